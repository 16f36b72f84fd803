/*
 * Lets the user replace a home's master coordinator by typing an 8-character id. initView loads
 * the current coordinator from the database by the "coordinator" extra and shows its name and id,
 * and the code view enables the next button only at 8 characters. Pressing it sends hostChange
 * with the old and new id. On success the coordinator record takes the new terminal and coord
 * sequences and the new id, its child devices are fetched again, and one second later both
 * sequences are saved and CoordinatorDataSyncActivity is opened. Back presses are ignored after
 * success.
 */
package com.telsanex.v5.main.my.coor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemTextArrow;
import com.telsanex.v5.widget.VerificationCodeView;

import java.util.List;

public class MasterReplaceCoordinatorActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.it_coordinator_name)
    ItemTextArrow itCoordinatorName;
    @BindView(R.id.it_coordinator_id)
    ItemTextArrow itCoordinatorId;
    @BindView(R.id.tv_coor_id)
    TextView tvCoorId;
    @BindView(R.id.verificationcodeview)
    VerificationCodeView verificationcodeview;
    @BindView(R.id.tv_replace)
    TextView tvReplace;
    @BindView(R.id.btn_tranfer_next)
    HelveticaButton btnTranferNext;

    private TbCoordinator mCoordinator;
    /**
     * Latest text from the code view; the button that sends it is enabled only while it has 8
     * characters.
     */
    private String mNewThinkId = "";
    /**
     * Set on success; blocks back presses while the delayed hand-off is pending.
     */
    private boolean isSuccess = false;

    private void actionHostChange() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        // Without a stored coordinator and its ThinkID there is no old id to send, so nothing
        // happens.
        if (mCoordinator == null || mCoordinator.getThinkID() == null) {
            return;
        }
        String oldCoorId = mCoordinator.getThinkID();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        CoordinatorRequestUtils.hostChange(this, homeID, oldCoorId, mNewThinkId, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                isSuccess = true;
                // Both sequences are read from body.terminal of the reply.
                String newTerminalSequence = thResult.getBody().get("terminal").getAsJsonObject().get("newTerminalSequence").getAsString();
                String coordSequence = thResult.getBody().get("terminal").getAsJsonObject().get("coordSequence").getAsString();

                // The record is changed in place and written through CoordinatorTaskHandler before
                // its child devices are fetched with the new terminal sequence.
                if (mCoordinator != null) {
                    mCoordinator.setTerminalSequence(newTerminalSequence);
                    mCoordinator.setCoordSequence(coordSequence);
                    mCoordinator.setThinkID(mNewThinkId);
                    CoordinatorTaskHandler.getInstance().put(mCoordinator);

                    //同步协调器子设备
                    updateCoordinatorDevice(newTerminalSequence);
                }
                ToastUtils.myToast(MasterReplaceCoordinatorActivity.this, R.string.coordinator_master_replace_success, true);
                // The 1 s delay lets the success toast show before backRunnable leaves the screen.
                getmHandler().postDelayed(backRunnable, 1000);
            }

            @Override
            public void onFail(Throwable throwable, String message) {
                // Only error "10020" gets a toast, with its string looked up by resource name at
                // run time; other failures just end with the wait dialog closed.
                if (message.equals("10020")) {
                    ToastUtils.myToast(MasterReplaceCoordinatorActivity.this, getResources().getIdentifier("ERROR_CODE_100201", "string",
                            getPackageName()), false);
                }
            }

            @Override
            public void onFinish() {
                // Runs after success and after failure alike.
                hideWaitDialog();
            }
        });
    }

    /**
     * Saves both new sequences under their own preference names, passes the same values as extras
     * to the sync screen, then closes this one.
     */
    private Runnable backRunnable = () -> {
        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_data_sync_name", "coordinator_data_sync_key", mCoordinator.getTerminalSequence());
        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_data_sync_seq_name", "coordinator_data_sync_seq_key", mCoordinator.getCoordSequence());

        Intent intent = new Intent(this, CoordinatorDataSyncActivity.class);
        intent.putExtra("coordinator", mCoordinator.getTerminalSequence());
        intent.putExtra("coordinator_sequence", mCoordinator.getCoordSequence());

        startActivity(intent);
        finish();
    };


    //关闭键盘
    private void closeKeyboard() {
        // peekDecorView returns null when the window has no decor yet; then there is nothing to
        // hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //配置view
    private void initThinkIdView() {
        verificationcodeview.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                mNewThinkId = content;
                // Exactly 8 characters enables the button and closes the keyboard; any other
                // length disables it again.
                if (content.length() == 8) {
                    closeKeyboard();
                    btnTranferNext.setEnabled(true);
                } else {
                    btnTranferNext.setEnabled(false);
                }
            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as soon as the code view is set up.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    //更新子设备
    private void updateCoordinatorDevice(String newSequence) {
        //更改协调器后，重新获取子设备
        RequestUtils.getDevicesForTerminal(this, mCurHouseInfo.getHomeID(), newSequence, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                // A reply without a "devices" entry leaves the stored devices untouched.
                if (thResult == null || thResult.getBody() == null || thResult.getBody().get("devices") == null) {
                    return;
                }
                JsonElement allDevicesRequest = thResult.getBody().get("devices");
                // The TypeToken carries the generic List type so Gson builds TbDevice elements.
                List<TbDevice> mDeviceList = new Gson().fromJson(allDevicesRequest, new TypeToken<List<TbDevice>>() {
                }.getType());
                // An empty list writes nothing.
                if (mDeviceList.size() > 0) {
                    DeviceTaskHandler.getInstance().put(mDeviceList);
                }

            }

            @Override
            public void onFail(Throwable throwable, String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_replace_coordinator;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        itCoordinatorName.setTitle(R.string.coordinator_master_replace_name);
        itCoordinatorId.setTitle(R.string.coordinator_master_replace_id);
        tvCoorId.setText(R.string.input_master_coordinator_id);
        tvReplace.setText(R.string.master_replace_text);
        Intent intent = getIntent();
        String mTermialID = intent.getStringExtra("coordinator");
        // An absent or empty extra leaves mCoordinator null, so the name and id rows stay blank
        // and actionHostChange sends nothing.
        if (mTermialID != null && !TextUtils.isEmpty(mTermialID)) {
            //从数据库中查询当前页面对应的协调器数据
            mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(mTermialID);
            if (mCoordinator != null) {
                itCoordinatorName.setValue(mCoordinator.getName());
                itCoordinatorId.setValue(mCoordinator.getThinkID());
            }
        }
        //配置ThinkID view
        initThinkIdView();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.coordinator_master_replace);
    }

    @Override
    public void onBackPressed() {
        // After a successful replace, back does nothing; the delayed runnable closes the screen.
        if (isSuccess) {
            return;
        } else {
            super.onBackPressed();
            //关闭键盘
            closeKeyboard();
        }

    }

    @OnClick({R.id.btn_tranfer_next})
    public void onViewClicked() {
        // Taps that isFastClick reports are dropped before any request is sent.
        if (isFastClick()) {
            return;
        }
        actionHostChange();
    }
}
