/*
 * Shows one alarm message: device name, alarm description, time, room and the alarm picture, plus
 * buttons for live view and recorded playback. initData reads the device number and alarm from
 * intent extras and looks up the device and current house. initView then fills the bound views.
 * The activity passes itself to EZUtils.loadImage as the verify listener. verifyCodeError and
 * verifyCodeSuccess set isDecrypt, which gates the picture and playback clicks. A receiver
 * registered in onResume saves a new six-character code and reloads the picture.
 */
package com.telsanex.v5.device.ys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.device.ys.bean.AlarmMessageList;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.EZUtils;

public class YSAlarmLivePlayActivity extends BaseActivity implements YSVerifyCodeErrorListener {

    private static final int FINISH_ALARM = 3;

    @BindView(R.id.alarm_message_picture)
    ImageView alarmMessagePicture;
    @BindView(R.id.tv_alarm_title)
    TextView tvAlarmTitle;
    @BindView(R.id.tv_alarm_info_type)
    TextView tvAlarmInfoType;
    @BindView(R.id.tv_alarm_info_time)
    TextView tvAlarmInfoTime;
    @BindView(R.id.tv_alarm_info_position)
    TextView tvAlarmInfoPosition;
    @BindView(R.id.tv_message_video)
    TextView tvMessageVideo;


    /**
     * Returned by ButterKnife.bind in init and released in onDestroy.
     */
    private Unbinder bind;
    /**
     * Defaults to 1 when the intent has no yingshi_camera_no extra. It is only passed on to the
     * playback screen.
     */
    private int cameraNo;
    private String thinkID;
    private AlarmMessageList alarmMessage;
    private TbDevice device;
    private TbHouseListInfo mCurHouseInfo;
    //是否带有云台
    private boolean isSupportPTZ;
    private String roomName;
    /**
     * Set when the user chooses retry in the error dialog and cleared on cancel. When the stored
     * code is empty it stops decryptPic from opening the verify screen a second time.
     */
    private boolean isReset;
    //验证码是否正确
    private boolean isDecrypt = true;
    /**
     * Defaults to true when the extra is absent. Together with device.isOnline it decides whether
     * playback is offered.
     */
    private boolean hasSDCard;
    /**
     * Set true in onResume and false when the playback click unregisters the receiver. It lets
     * onDestroy skip a second unregister.
     */
    private boolean isReceiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_alarm_info_activity);
        init();
    }

    @Override
    public void init() {
        // Binding must come first: initView writes to the @BindView fields, which are null until
        // ButterKnife.bind runs.
        bind = ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly. The title-bar back button routes here too, through
        // onViewClicked.
        finish();
    }

    /**
     * Missing extras fall back to defaults: PTZ support true, camera 1, SD card true. The device
     * is looked up in the local database by the device_no extra, and the room name is derived from
     * that device.
     */
    private void initData() {
        Intent intent = getIntent();
        String sn = intent.getStringExtra("device_no");
        isSupportPTZ = intent.getBooleanExtra("is_support_ptz", true);
        device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(sn);
        thinkID = intent.getStringExtra("ThinkIDYS");
        cameraNo = intent.getIntExtra("yingshi_camera_no", 1);
        alarmMessage = intent.getParcelableExtra("alarmMessage");
        hasSDCard = intent.getBooleanExtra("hasSDCard", true);
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
        //获取当前设备所在房间
        roomName = FloorRoomNameParse.getDeviceFloorRoom(this, device);
    }


    private void initView() {
        tvAlarmTitle.setText(device.getName());
        tvAlarmInfoType.setText(alarmMessage.getDescription());
        // Every hyphen in the alarm time becomes a slash, so "a-b-c" is shown as "a/b/c".
        tvAlarmInfoTime.setText(alarmMessage.getAlarmTime().replace("-", "/"));
        tvAlarmInfoPosition.setText(getString(R.string.ys_alarm_room_name) + roomName);
        EZUtils.loadImage(this, alarmMessagePicture, alarmMessage.getAlarmPicUrl(), thinkID, this);
        // Playback needs both an SD card and an online device. Otherwise the button is disabled
        // with the unclickable background, so its click case never runs.
        if (hasSDCard && device.isOnline()) {
            tvMessageVideo.setEnabled(true);
            tvMessageVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_shadow_bg));
        } else {
            tvMessageVideo.setEnabled(false);
            tvMessageVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_unclikable));
        }
    }


    @OnClick({R.id.hb_alarm_btn_back, R.id.tv_live_video, R.id.tv_message_video, R.id.alarm_message_picture})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // A picture tap only matters while the code is wrong. It then opens the verify screen;
            // with a valid code it does nothing.
            case R.id.alarm_message_picture:
                if (!isDecrypt) {
                    startActivity(new Intent(this, YSVerifyCodeActivity.class));
                    return;
                }
                break;
            case R.id.hb_alarm_btn_back:
                onBackPressed();
                break;
            case R.id.tv_live_video:
                //直播
                intent = new Intent(this, YSLivePlayActivity.class);
                intent.putExtra("device_no", device.getDeviceNo());
                intent.putExtra("is_support_ptz", isSupportPTZ);
                // The home id comes from the current house read in initData, not from the intent.
                intent.putExtra("home_id", mCurHouseInfo.getHomeID());
                startActivity(intent);
                break;
            case R.id.tv_message_video:
                //消息中心报警回放
                if (!isDecrypt) {
                    startActivity(new Intent(this, YSVerifyCodeActivity.class));
                    return;
                }
                // The receiver is unregistered here because it was registered in onResume.
                // onDestroy only unregisters it while it is still registered.
                if (ysReceiver != null) {
                    unregisterReceiver(ysReceiver);
                    isReceiverRegistered = false;
                }
                // The playback screen gets the camera number, the verify key thinkID, the alarm
                // itself and the device number.
                intent = new Intent(this, YSAlarmFullVideoActivity.class);
                intent.putExtra("yingshi_camera_no", cameraNo);
                intent.putExtra("ThinkIDYS", thinkID);
                intent.putExtra("alarmMessage", alarmMessage);
                intent.putExtra("device_no", device.getDeviceNo());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
        // Unregisters only if the playback click has not already done so.
        if (ysReceiver != null && isReceiverRegistered) {
            unregisterReceiver(ysReceiver);
        }
    }

    /**
     * Created with the activity and registered on every onResume. It ignores intents without an
     * action and any other action.
     */
    private BroadcastReceiver ysReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            //验证码验证成功
            if (action.equals("com.telsanex.v3.ys.verify.code")) {
                String verifyCode = intent.getStringExtra("ys_verify_code");
                // Only a non-null code of exactly six characters is accepted. It is stored under
                // thinkID, then the picture is reloaded with it; other lengths are ignored.
                if (verifyCode != null && verifyCode.length() == 6) {
                    //设置应用安全密钥
                    SharedPreferenceUtils.saveYSCode(YSAlarmLivePlayActivity.this, thinkID, verifyCode);
                    //加载图片
                    EZUtils.loadImage(YSAlarmLivePlayActivity.this, alarmMessagePicture, alarmMessage.getAlarmPicUrl(), thinkID, YSAlarmLivePlayActivity.this);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telsanex.v3.ys.verify.code");
        // On API 33 and later the receiver is registered as not exported, so only broadcasts from
        // this app reach it. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(ysReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(ysReceiver, filter);
        }
        isReceiverRegistered = true;
    }

    /**
     * Handles a wrong code in two ways. If no code is stored, it opens the verify screen unless
     * the user already chose retry. If a code is stored, it shows a cancel/retry dialog and then
     * erases that code. Example: a stored six-digit code fails, so the dialog shows and the code
     * becomes "". On the next failure, decryptPic opens the verify screen after a cancel, but
     * returns quietly after a retry.
     */
    private void decryptPic() {
        String verifyCode = SharedPreferenceUtils.getYSCode(YSAlarmLivePlayActivity.this, thinkID);
        if (verifyCode == null || verifyCode.length() <= 0) {
            if (isReset) {
                return;
            }
            startActivity(new Intent(YSAlarmLivePlayActivity.this, YSVerifyCodeActivity.class));
            return;
        }
        DialogUtil.showMessageDialog(YSAlarmLivePlayActivity.this, R.string.prompt, R.string.ys_verify_error, R.string.cancel, R.string.ys_verify_retry, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            isReset = false;
        }, (dialogInterface, i) -> {
            isReset = true;
            dialogInterface.dismiss();
            // 设置验证码
            startActivity(new Intent(YSAlarmLivePlayActivity.this, YSVerifyCodeActivity.class));
        });
        // Runs right after the dialog is shown, not inside a button handler. The stored code is
        // cleared whichever button the user picks.
        SharedPreferenceUtils.saveYSCode(YSAlarmLivePlayActivity.this, thinkID, "");
    }

    @Override
    public void verifyCodeError() {
        // Posted to the UI thread because it shows a dialog, starts an activity and changes view
        // state read by onViewClicked.
        runOnUiThread(() -> {
            isDecrypt = false;
            decryptPic();
            // Makes the picture clickable, so tapping it opens the verify screen while isDecrypt
            // is false.
            alarmMessagePicture.setClickable(true);
        });
    }

    @Override
    public void verifyCodeSuccess() {
        runOnUiThread(() -> {
            isDecrypt = true;
            // A successful decrypt turns the picture back into a plain image that ignores taps.
            alarmMessagePicture.setClickable(false);
        });
    }
}
