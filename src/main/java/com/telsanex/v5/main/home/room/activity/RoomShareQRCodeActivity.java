/*
 * Shows the QR code and details of one room share and lets the user change the share, save a
 * picture of it or send it on. onCreate sets the layout and calls init, which binds the views and
 * runs initShare. initShare reads the intent extras and looks up the room, then initShareInfo
 * writes the name, room and time into both the visible views and their "_share" copies inside
 * screenShotShareImg and draws the code for qrCodeUrl. onViewClicked handles the buttons, and an
 * edit comes back through onActivityResult, which either closes this screen or reloads it from the
 * returned intent.
 */
package com.telsanex.v5.main.home.room.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.WriterException;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.TimeUtils;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v3.wxapi.WXEntryActivity;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.main.home.room.bean.ShareInfo;
import com.telsanex.v5.main.home.room.bean.ShareRooms;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.CodeUtils;
import com.telsanex.v5.util.ScreenshotUtil;
import com.telsanex.v5.util.systembar.StatusBarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 二维码创建
 */
public class RoomShareQRCodeActivity extends BaseActivity {


    /**
     * Serves as the request code for RoomShareActivity and as the result this screen returns on OK
     * or back; same value as RoomShareListActivity.ROOM_INFO_FLAG.
     */
    public static final int EDIT_SHARE_ROOM_FLAG = 48;
    /**
     * Result from RoomShareActivity meaning the share changed and the returned intent carries the
     * new extras to show.
     */
    public static final int UPDATE_SHARE_ROOM_FLAG = 49;
    @BindView(R.id.iv_qr_code)
    ImageView ivQRCode;
    @BindView(R.id.qr_code_share_name)
    TextView qrCodeShareName;
    @BindView(R.id.qr_code_stay_room)
    TextView qrCodeStayRoom;
    @BindView(R.id.qr_code_share_time)
    TextView qrCodeShareTime;
    @BindView(R.id.screen_shot_share_img)
    ConstraintLayout screenShotShareImg;
    @BindView(R.id.iv_qr_code_share)
    ImageView ivQRCodeShare;
    @BindView(R.id.qr_code_share_name_share)
    TextView qrCodeShareNameShare;
    @BindView(R.id.qr_code_stay_room_share)
    TextView qrCodeStayRoomShare;
    @BindView(R.id.qr_code_share_time_share)
    TextView qrCodeShareTimeShare;
    @BindView(R.id.tv_ok)
    TextView tvOK;

    /**
     * From the "shareInfo" extra; its text is used only when the room was also found.
     */
    private ShareInfo shareInfo;
    /**
     * Present when opened from the list; its presence hides the OK button.
     */
    private ArrayList<ShareRooms> shareInfoList;
    private ShareRooms shareRoom;
    private TbRoom room;
    /**
     * Text encoded in the QR code; starts as the "shareLink" extra and is replaced whenever a
     * "shareRooms" extra is present.
     */
    private String qrCodeUrl;

    private Unbinder bind;

    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, false);
        initShare(getIntent());
    }

    private void createQRCode(String url) {
        //生成二维码
        try {
            // Both image views get the same bitmap, 200 dp square converted to pixels for this
            // screen.
            Bitmap bm = CodeUtils.createCode(this, url, CodeUtils.dp2px(this, 200f), CodeUtils.dp2px(this, 200f));
            ivQRCode.setImageBitmap(bm);
            ivQRCodeShare.setImageBitmap(bm);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void initShare(Intent intent) {

        shareRoom = intent.getParcelableExtra("shareRooms");
        shareInfoList = intent.getParcelableArrayListExtra("shareInfoList");
        shareInfo = intent.getParcelableExtra("shareInfo");
        qrCodeUrl = intent.getStringExtra("shareLink");

        String roomNo = intent.getStringExtra("room_no");
        RoomTaskHandler roomTaskHandler = RoomTaskHandler.getInstance();
        // A null result makes initShareInfo skip the shareInfo block and may send it to the
        // share's own room number instead.
        room = roomTaskHandler.getRoomFromDbByRoomNo(roomNo);

        initShareInfo();
        // The list screen passes shareInfoList, so OK is hidden there; opened without it, OK lets
        // the user finish with EDIT_SHARE_ROOM_FLAG.
        if (shareInfoList == null) {
            tvOK.setVisibility(View.VISIBLE);
        } else {
            tvOK.setVisibility(View.GONE);
        }
    }

    private void initShareInfo() {
        // Each text is set twice, once on screen and once in the layout used for the saved
        // picture.
        if (room != null && shareInfo != null) {
            qrCodeShareName.setText(shareInfo.getShareName());
            qrCodeShareNameShare.setText(shareInfo.getShareName());
            qrCodeStayRoom.setText(FloorRoomNameParse.parseRoomName(this, room));
            qrCodeStayRoomShare.setText(FloorRoomNameParse.parseRoomName(this, room));

            // Times are read with getHFormat and shown with getMDHFormat, joined by the
            // start_to_end string; if either parse gives null the time views keep their old text.
            Date start = TimeUtils.string2Date(shareInfo.getStartTime(), TimeUtils.getHFormat());
            Date end = TimeUtils.string2Date(shareInfo.getEndTime(), TimeUtils.getHFormat());
            Calendar startTimeInstance = Calendar.getInstance();
            Calendar endTimeInstance = Calendar.getInstance();

            if (start != null && end != null) {
                startTimeInstance.setTime(start);
                endTimeInstance.setTime(end);
                String shareTime = TimeUtils.date2String(start, TimeUtils.getMDHFormat()) + getResources().getString(R.string.start_to_end)
                        + TimeUtils.date2String(end, TimeUtils.getMDHFormat());
                qrCodeShareTime.setText(shareTime);
                qrCodeShareTimeShare.setText(shareTime);
            }
        }

        // When both shareInfo and shareRoom are given, this block runs second, so its name, room
        // and time overwrite the earlier ones.
        if (shareRoom != null) {
            // With share link L and share key K the code text becomes "L&key=K".
            qrCodeUrl = shareRoom.getShareLink() + "&key=" + shareRoom.getShareKey();
            qrCodeShareName.setText(shareRoom.getShareName());
            qrCodeShareNameShare.setText(shareRoom.getShareName());
            // A room missing locally is looked up again by the share's own room number, but only
            // when the share has a non-empty name.
            if (room == null && !TextUtils.isEmpty(shareRoom.getName())) {
                RoomTaskHandler roomTaskHandler = RoomTaskHandler.getInstance();
                TbRoom tbRoom = roomTaskHandler.getRoomFromDbByRoomNo(shareRoom.getRoomNo());
                if (tbRoom != null) {
                    qrCodeStayRoom.setText(FloorRoomNameParse.parseRoomName(this, tbRoom));
                    qrCodeStayRoomShare.setText(FloorRoomNameParse.parseRoomName(this, tbRoom));
                }
            } else {
                qrCodeStayRoom.setText(FloorRoomNameParse.parseRoomName(this, room));
                qrCodeStayRoomShare.setText(FloorRoomNameParse.parseRoomName(this, room));
            }

            Date start = TimeUtils.string2Date(shareRoom.getStartTime(), TimeUtils.getHFormat());
            Date end = TimeUtils.string2Date(shareRoom.getEndTime(), TimeUtils.getHFormat());
            Calendar startTimeInstance = Calendar.getInstance();
            Calendar endTimeInstance = Calendar.getInstance();

            if (start != null && end != null) {
                startTimeInstance.setTime(start);
                endTimeInstance.setTime(end);
                String shareTime = TimeUtils.date2String(start, TimeUtils.getMDHFormat()) + getResources().getString(R.string.start_to_end)
                        + TimeUtils.date2String(end, TimeUtils.getMDHFormat());
                qrCodeShareTime.setText(shareTime);
                qrCodeShareTimeShare.setText(shareTime);
            }
        }
        // Runs even when neither extra was given; then the code is drawn from whatever "shareLink"
        // held.
        createQRCode(qrCodeUrl);
    }

    private boolean readWritePermissionIsGranted() {
        //checkSelfPermission会直接返回授权结果 首先检查权限,这亦清单列表权限
        if (Build.VERSION.SDK_INT >=23 //6.0以上才需要检查
                && getApplicationInfo().targetSdkVersion >= 23 //targetSdkVersion 6.0以上才需要检查
                && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED)) {//需要询问权限

            // The prompt only opens the app settings; the save is not retried, so the user has to
            // tap save again after granting.
            DialogUtil.showPormptDialog(this, R.string.voice_permission_ungranted, R.string.ys_open, (dialog, which) -> {
                openAppSettings();
                dialog.dismiss();
            });
            return false;
        } else {//获得授权
            return true;
        }
    }
    @OnClick({R.id.iv_back, R.id.tv_change, R.id.save_qr_code_image, R.id.wechat_share_to_friends, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_change:
                showEditShareRoom();
                break;
            case R.id.save_qr_code_image:
                saveQRCodeToCream();
                break;
            case R.id.wechat_share_to_friends:
                showWeChat();
                break;
            case R.id.tv_ok:
                // OK and back both return EDIT_SHARE_ROOM_FLAG, so the caller gets the same result
                // code for either.
                setResult(EDIT_SHARE_ROOM_FLAG);
                finish();
                break;
        }
    }

    private void saveQRCodeToCream() {
        if(readWritePermissionIsGranted()) {
            // Captures screenShotShareImg, the layout with the "_share" copies, not the visible
            // views.
            ScreenshotUtil.getBitmapByView(this, screenShotShareImg);
        }
    }

    private void showWeChat() {
        Intent weChatIntent = new Intent(this, WXEntryActivity.class);
        weChatIntent.putExtra("share_type", 1);
        weChatIntent.putExtra("room", room);
        weChatIntent.putExtra("URL", qrCodeUrl);
        // The text sent along is the shown time range, read from the view rather than worked out
        // again.
        weChatIntent.putExtra("shareInfo", qrCodeShareTime.getText().toString());
        startActivityForResult(weChatIntent, 0x2b67);
    }

    private void showEditShareRoom() {
        Intent intent = new Intent(this, RoomShareActivity.class);
        // If the room is not known locally, the share's own room number is passed instead.
        intent.putExtra("room_no", room != null ? room.getRoomNo() : (shareRoom != null ? shareRoom.getRoomNo() : null));
        intent.putExtra("shareInfo", shareRoom);
        intent.putExtra("shareInfoList", shareInfoList);
        startActivityForResult(intent, EDIT_SHARE_ROOM_FLAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, including the one used for WXEntryActivity, are
        // ignored.
        if (requestCode == EDIT_SHARE_ROOM_FLAG) {
            // The edit screen's EDIT_SHARE_ROOM_FLAG is passed straight on, so the same code
            // travels back to the list screen.
            if (resultCode == EDIT_SHARE_ROOM_FLAG) {
                setResult(EDIT_SHARE_ROOM_FLAG);
                finish();
            } else if (resultCode == UPDATE_SHARE_ROOM_FLAG) {
                // The returned intent is read as a new set of extras, so any extra it lacks
                // becomes null and the room is looked up again.
                initShare(data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_share_qr_code);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind is null only if init never ran.
        if(bind != null) {
            bind.unbind();
        }
        // Reverses the status bar change made in init.
        StatusBarUtil.setImmersiveStatusBar(this, true);
    }

    @Override
    public void onBackPressed() {
        // Back always ends with EDIT_SHARE_ROOM_FLAG instead of the default result.
        setResult(EDIT_SHARE_ROOM_FLAG);
        finish();
    }
}
