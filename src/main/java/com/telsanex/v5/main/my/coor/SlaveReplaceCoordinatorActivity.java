/*
 * Moves a coordinator's record onto a replacement device whose eight-character ID the user types
 * in. The terminal sequence from the intent selects the local coordinator whose name and ID are
 * shown. The next button is enabled only once the code view holds eight characters. On server
 * success the coordinator and every device stored under the old terminal sequence are rewritten to
 * the sequence the server returns. After two seconds the user is taken back to
 * CoorManagerActivity, and back presses are ignored from then on.
 */
package com.telsanex.v5.main.my.coor;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemTextArrow;
import com.telsanex.v5.widget.VerificationCodeView;

import java.util.List;

/**
 * 从机换网关
 */
public class SlaveReplaceCoordinatorActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.it_coordinator_name)
    ItemTextArrow itCoordinatorName;
    @BindView(R.id.it_coordinator_id)
    ItemTextArrow itCoordinatorId;
    @BindView(R.id.verificationcodeview)
    VerificationCodeView verificationcodeview;
    @BindView(R.id.btn_tranfer_next)
    HelveticaButton btnTranferNext;

    private String mNewThinkId = "";
    private TbCoordinator mCoordinator;
    /**
     * Set on server success; it makes onBackPressed ignore back presses while the delayed return
     * is pending.
     */
    private boolean isSuccess = false;

    private Runnable backRunnable = () -> {
        Intent intent = new Intent(this, CoorManagerActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing CoorManagerActivity to the front and
        // removes the activities above it, this one included, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    };

    @Override
    protected int getItemLayout() {
        return R.layout.activity_replace_coordinator;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.coordinator_slave_replace);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        String terminalSequence = getIntent().getStringExtra("coordinator");
        if(terminalSequence != null && !TextUtils.isEmpty(terminalSequence)){
            mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(terminalSequence);
            // If no coordinator is found, the fields stay empty and mCoordinator remains null, so
            // actionSlaveChange never sends a request.
            if(mCoordinator != null){
                itCoordinatorName.setValue(mCoordinator.getName());
                itCoordinatorId.setValue(mCoordinator.getThinkID());
            }
        }

        initThinkIdView();
    }

    private void initThinkIdView() {
        verificationcodeview.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                mNewThinkId = content;
                // The button is enabled only for exactly eight characters; any other length
                // disables it again.
                if (mNewThinkId.length() == 8){
                    closeKeyboard();
                    btnTranferNext.setEnabled(true);
                }else{
                    btnTranferNext.setEnabled(false);
                }
            }
        });

        InputMethodManager inputMethod = (InputMethodManager) this.getSystemService(
                INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open when the screen starts so the code can be typed right
        // away.
        inputMethod.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void closeKeyboard() {
        View view = getWindow().peekDecorView();
        // peekDecorView returns null if the window has no decor view yet, so there is nothing to
        // hide the keyboard from.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.btn_tranfer_next)
    public void onViewClicked() {
        actionSlaveChange();
    }

    private void actionSlaveChange(){
        if(mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null){
            String homeId = mCurHouseInfo.getHomeID();
            // Both a home ID and a known terminal sequence are needed; otherwise the click does
            // nothing.
            if(mCoordinator != null && mCoordinator.getTerminalSequence() != null){
                String terminalSequence = mCoordinator.getTerminalSequence();
                showWaitDialog(R.string.hiflying_smartlinker_waiting);
                CoordinatorRequestUtils.slaveChange(this, homeId, terminalSequence, mNewThinkId, new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        isSuccess = true;
                        // The new terminal sequence is read from body.terminal.terminalSequence in
                        // the response.
                        String coordTerminalID = result.getBody().get("terminal").getAsJsonObject().
                                get("terminalSequence").getAsString();
                        // Devices are looked up under the old terminalSequence held by this
                        // method, before the coordinator record is changed, so all of them can be
                        // moved to the new sequence.
                        List<TbDevice> devices = DeviceTaskHandler.getInstance().getCoordDevicesFromDB(terminalSequence);
                        if(mCoordinator != null){
                            mCoordinator.setTerminalSequence(coordTerminalID);
                            mCoordinator.setThinkID(mNewThinkId);
                            CoordinatorTaskHandler.getInstance().put(mCoordinator);
                        }
                        if(devices != null){
                            for (TbDevice device : devices) {
                                device.setTerminalSequence(coordTerminalID);
                                DeviceTaskHandler.getInstance().put(device);
                            }
                        }
                        ToastUtils.myToast(SlaveReplaceCoordinatorActivity.this, R.string.coordinator_replace_success, true);
                        // The delay keeps the success toast visible before returning to the
                        // coordinator list.
                        getmHandler().postDelayed(backRunnable, 2000);
                    }

                    @Override
                    public void onFinish() {
                        // The wait dialog is hidden only here, so it relies on onFinish running
                        // once the request ends.
                        hideWaitDialog();
                    }

                    @Override
                    public void onFail(Throwable throwable, String returnCode) {
                        // Only code "10020" shows a message, whose text is looked up by resource
                        // name; other failures close the dialog without feedback.
                        if(returnCode.equals("10020")){
                            ToastUtils.myToast(SlaveReplaceCoordinatorActivity.this,
                                    getResources().getIdentifier("ERROR_CODE_10020", "string", getPackageName()), false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(isSuccess){
            return;
        }
        // The keyboard is hidden after the default back handling runs.
        super.onBackPressed();
        closeKeyboard();
    }
}
