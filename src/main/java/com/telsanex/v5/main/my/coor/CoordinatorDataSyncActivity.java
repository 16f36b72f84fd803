/*
 * Lets the user either go back into the add-coordinator flow or start a data sync for one
 * coordinator. initView takes the terminal and coordinator sequences from intent extras and falls
 * back to saved preferences when either one is missing. The next button first asks whether the
 * terminal is online, and only a reply with "isOnline" equal to "1" leads to the host-sync
 * request. The "state" from that reply goes to DataSyncActivity, which is started for a result,
 * and an OK result closes this screen. The saved terminal preference is cleared when the view
 * starts and written back on back press.
 */
package com.telsanex.v5.main.my.coor;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

import java.util.Map;

public class CoordinatorDataSyncActivity extends BaseSmallToolbarActivity {

    /**
     * Request code for DataSyncActivity; onActivityResult reacts only to this code.
     */
    private static final int DATA_SYNC_FLAG = 100;
    private String terminalSeq = "";
    private String coordSequence = "";

    @Override
    protected int getItemLayout() {
        return R.layout.activity_coor_data_sync;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Sent as "coordinator" and later passed to both the online check and the sync request.
        terminalSeq = getIntent().getStringExtra("coordinator");
        coordSequence = getIntent().getStringExtra("coordinator_sequence");

        // Clears the saved terminal value every time the view starts; onBackPressed writes the
        // current one back.
        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_terminal_name", "coordinator_terminal_key", "");

        // If either extra is null or empty, both values are reloaded from preferences together,
        // even when one extra was present.
        if (terminalSeq == null || terminalSeq.isEmpty() || coordSequence == null || coordSequence.isEmpty()){
            terminalSeq = SharedPreferenceUtils.getSharedPreferenceString(this, "coordinator_data_sync_name", "coordinator_data_sync_key");
            coordSequence = SharedPreferenceUtils.getSharedPreferenceString(this, "coordinator_data_sync_seq_name", "coordinator_data_sync_seq_key");
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.data_sync_title);
    }

    @OnClick({R.id.tv_sync_info, R.id.btn_tranfer_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sync_info:
                if (isFastClick()){
                    return;
                }
                // Marks a sync as requested and empties the room, device and camera setting keys
                // before the add screen opens again. This screen is not finished, so it stays on
                // the back stack.
                SharedPreferenceUtils.saveSharedPreference(this,"coordinator_sync_name","coordinator_sync_key",true);
                SharedPreferenceUtils.saveSharedPreference(this,"coordinator_add_room_name","coordinator_add_room_key","");
                SharedPreferenceUtils.saveSharedPreference(this,"coordinator_add_quick_room_name","coordinator_add_quick_room_key","");
                SharedPreferenceUtils.saveSharedPreference(this,"coordinator_add_coor_device_name","coordinator_add_coor_device_key","");
                SharedPreferenceUtils.saveSharedPreference(this,"ys_c_setting_name","ys_c_setting_key","");
                SharedPreferenceUtils.saveSharedPreference(this,"ys_c_coor_setting_name","ys_c_coor_setting_key","");

                Intent mIntent_Sync = new Intent(CoordinatorDataSyncActivity.this, CoordinatorAddActivity.class);
                startActivity(mIntent_Sync);
                break;
            case R.id.btn_tranfer_next:
                if (isFastClick()){
                    return;
                }
                // Starts the two-step chain: the online check, then the host sync.
                getCoordinatorState();
                break;
        }
    }

    private void getCoordinatorState() {
        // Without a current house that has a home id, the tap does nothing.
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {

            CoordinatorRequestUtils.checkTerminalOnline(CoordinatorDataSyncActivity.this,
                    mCurHouseInfo.getHomeID(), terminalSeq
                    , new MyObserver(CoordinatorDataSyncActivity.this) {
                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onSuccess(THResult data) {

                            if (data != null && data.getBody() != null) {

                                JsonElement element = data.getBody().get("terminal");
// 转换的目标类型
                                Gson gson = new Gson();
                                // Gson returns null for a null element, which the check below
                                // catches. The comparison only passes when isOnline arrives as the
                                // JSON string "1"; a number would come back as a Double and fail.
                                Map<String, String> mapper = gson.fromJson(element, Map.class);

                                // A missing terminal or a missing isOnline value shows nothing,
                                // not even the error toast.
                                if (element == null || mapper == null || mapper.get("isOnline") == null) {
                                } else {
                                    if ("1".equals(mapper.get("isOnline"))) {
                                        coorSyncData();
                                    } else {
                                        ToastUtils.myToast(CoordinatorDataSyncActivity.this, R.string.coor_sync_error, false);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(Throwable e, String errCode) {
                        }
                    });
        }
    }

    private void coorSyncData(){
        // Also requires a non-empty coordinator sequence, since the sync request sends it along
        // with the terminal sequence.
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null && ! coordSequence.isEmpty()) {
            // The wait dialog is hidden in both onSuccess and onFail, so it is closed whichever
            // way the request ends.
            showWaitDialog(R.string.loading);
            CoordinatorRequestUtils.syncHostData(CoordinatorDataSyncActivity.this,
                    mCurHouseInfo.getHomeID(), coordSequence, terminalSeq
                    , new MyObserver(CoordinatorDataSyncActivity.this) {
                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onSuccess(THResult data) {

                            hideWaitDialog();
                            // Expects the body to carry a "terminal" object with a "state" field;
                            // if either is absent the reply is handled like a failed request.
                            JsonElement terminal = (data == null || data.getBody() == null) ? null : data.getBody().get("terminal");
                            if (terminal == null || !terminal.isJsonObject()) {
                                return;
                            }
                            JsonObject datas = terminal.getAsJsonObject();

                            JsonElement state = datas.get("state");
                            if (state == null || state.isJsonNull()) {
                                return;
                            }
                            // getAsString accepts a string or a number. For example, 2 becomes
                            // "2".
                            String syncState = state.getAsString();

                            showSyncData(syncState);
                        }

                        @Override
                        public void onFail(Throwable e, String errCode) {
                            hideWaitDialog();
                        }
                    });
        }
    }

    private void showSyncData(String syncState) {

        // Passes on the state along with both sequences under the same extra keys this screen
        // reads.
        Intent mIntent_Sync = new Intent(CoordinatorDataSyncActivity.this, DataSyncActivity.class);
        mIntent_Sync.putExtra("sync_state",syncState);
        mIntent_Sync.putExtra("coordinator_sequence",coordSequence);
        mIntent_Sync.putExtra("coordinator",terminalSeq);
        startActivityForResult(mIntent_Sync, DATA_SYNC_FLAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as the user backing out of DataSyncActivity, leaves this screen
        // open.
        if(requestCode == DATA_SYNC_FLAG && resultCode == RESULT_OK){
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Runs after the default back handling has started closing the screen. The activity is
        // still alive while this method finishes, so the terminal value is still saved for the
        // next start.
        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_terminal_name", "coordinator_terminal_key", terminalSeq);
    }
}
