/*
 * Shows and edits one room's settings: the Room from the "room" extra supplies the room number and
 * floor, while the name, share count, bookmark state and icon come from local RoomSetting records.
 * init builds the floor label table, fills the views from those records and starts
 * GetRoomInfoTask, which redraws them when the server answers 200. The icon, bookmark and share
 * rows open other screens for a result, and each return reruns GetRoomInfoTask without a progress
 * bar. The floor row opens a picker whose OK runs UpdateRoom, and the delete button runs
 * DeleteRoomTask. All three tasks share mProgressBar and mRoom.
 */
package com.telsanex.v3.main.room;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.RoomSetting;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.share.ShareActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemDeviceSetting;

import java.util.Arrays;
import java.util.List;

/**
 * 修改房间
 */
public class RoomSettingActivity extends ToolbarActivity implements View.OnClickListener {

    private ProgressBar mProgressBar;
    private ItemDeviceSetting mFloorSetting, mShareSetting, mBookmarkSetting;
    private HelveticaTextView mNameTextView, mFloorTextView, mShareTextView, mBookmarkTextView;
    private Room mRoom;
    private ImageLoader mImageLoader;
    private ImageView mLogoImageView;
    /**
     * One request code is shared by all three child screens, so onActivityResult cannot tell which
     * one returned and refreshes the same way for each.
     */
    private static final int UPDATE_SETTING_REQUEST_CODE = 123;
    /**
     * Labels shown by the floor picker; getFloor turns a picked label back into the stored floor
     * string.
     */
    private String[] mFloorValues;// 楼层列表
    /**
     * Set each time showNumberPicker runs and read later by getFloor, so getFloor depends on the
     * picker dialog having been opened first.
     */
    private NumberPicker mNumberPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.room_setting);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.room_setting);

        mImageLoader = MyApplication.getImageLoader(this);
        // Every later step reads mRoom, so the caller must put a Room under the "room" key.
        mRoom = (Room) getIntent().getSerializableExtra("room");
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mFloorSetting = (ItemDeviceSetting) findViewById(R.id.setting_floor);
        mShareSetting = (ItemDeviceSetting) findViewById(R.id.setting_share);
        mBookmarkSetting = (ItemDeviceSetting) findViewById(R.id.setting_bookmark);
        mFloorTextView = (HelveticaTextView) mFloorSetting.findViewById(R.id.value);
        mShareTextView = (HelveticaTextView) mShareSetting.findViewById(R.id.value);
        mBookmarkTextView = (HelveticaTextView) mBookmarkSetting.findViewById(R.id.value);
        mNameTextView = (HelveticaTextView) findViewById(R.id.tv_name);
        mLogoImageView = (ImageView) findViewById(R.id.img_icon);

        mFloorSetting.setOnClickListener(this);
        mShareSetting.setOnClickListener(this);
        mBookmarkSetting.setOnClickListener(this);
        findViewById(R.id.icon_layout).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);

        // A share state of "2" hides the share row completely, so that room cannot reach
        // ShareActivity from here.
        if (mRoom.getShareState().equals("2")) {
            mShareSetting.setVisibility(View.GONE);
        }
        // The size is 1 + 5 + 1 + 100 = 107, indexes 0 to 106, and floor n lands at index n + 6:
        // -5 at 1, G at 6, 100 at 106.
        mFloorValues = new String[101 + 5 + 1];// [无楼层, -5,-4,-3,-2,-1, G, 1..100]
        int i, j = 0;
        // j is the next free slot; the no-floor label, five basement labels, G and the hundred
        // upper floors advance it to exactly 107.
        mFloorValues[j++] = getResources().getString(R.string.no_floor);// 无楼层=""
        for (i = -5; i < 0; i++) mFloorValues[j++] = i + "F";
        mFloorValues[j++] = "G";
        for (i = 1; i <= 100; i++) mFloorValues[j++] = i + "F";

        // Local values are drawn first, so the screen is filled before the network call returns.
        setLayouts();
        new GetRoomInfoTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only the first RoomSetting whose room_no matches is used; with no match the views keep
     * whatever they showed before. The floor text comes from mRoom, not from the setting record.
     */
    private void setLayouts() {
        List<RoomSetting> settings = RoomSetting.find(RoomSetting.class, "room_no = ?", mRoom.getRoomNo());
        if (settings.size() > 0) {
            RoomSetting setting = settings.get(0);
            mNameTextView.setText(setting.getName());
            mShareTextView.setText(String.format(getString(R.string.count_size), setting.getShareNumber()));
            mFloorTextView.setText(Utils.arabic2ChineseFloor(this, mRoom.getFloor()));
            mBookmarkTextView.setText(setting.getIsFavorite().equals("1") ? R.string.bookmarked : R.string.unbookmarked);
            //用户自定义的图片
            if (!TextUtils.isEmpty(setting.getImage()) && setting.getIsCustomImage().equals("1")) {
                // The preset icon for identifyIcon is still handed to the image options here,
                // alongside the custom image URL.
                mImageLoader.displayImage(ImageUtils.getImageUrl(setting.getImage()), mLogoImageView,
                        Utils.getImageOptions(Utils.getRoomImageRes(setting.getIdentifyIcon()), 0));
            } else {//用预置图标
                Utils.setRoomIcon(this, setting.getIdentifyIcon(), mLogoImageView);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, triggers the refresh, so edits saved on the child
        // screen appear here.
        if (requestCode == UPDATE_SETTING_REQUEST_CODE) {
            new GetRoomInfoTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Fetches the room with the stored account and password on a pool thread; showProgress is true
     * only for the first load from init.
     */
    class GetRoomInfoTask extends AsyncTask<Void, Void, Integer> {
        boolean showProgress;

        public GetRoomInfoTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showProgress)
                mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(RoomSettingActivity.this).getUser();
            return new RoomAct(RoomSettingActivity.this).getRoomInfo(user.getUserAccount(), user.getPassword(), mRoom.getRoomNo());
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // 200 is success for this call; any other code is passed to AlertUtil to show an
            // error.
            if (result == 200) {
                setLayouts();
            } else {
                AlertUtil.showDialog(RoomSettingActivity.this, result);
            }
        }
    }

    /**
     * Builds a new dialog on every tap and preselects the room's current floor.
     */
    private void showNumberPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.single_number_picker, null);
        mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        // Blocking descendant focus keeps the picker's text field from taking focus, so the labels
        // cannot be typed over.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPicker.setDisplayedValues(mFloorValues);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(mFloorValues.length - 1);

        builder.setView(view);
        builder.setTitle(R.string.add_floor);
        // "0" is the ground floor G at index 6; an empty floor selects the no-floor entry at index
        // 0.
        if (mRoom.getFloor().equals("0")) {
            mNumberPicker.setValue(6);//G
        } else if (!TextUtils.isEmpty(mRoom.getFloor())) {
            mNumberPicker.setValue(Arrays.asList(mFloorValues).indexOf(mRoom.getFloor()));
            // Worked example: floor "-3" gives -3 + 1 + 5 = 3, the "-3F" label; floor "12" gives
            // 18, the "12F" label.
            mNumberPicker.setValue(Integer.valueOf(mRoom.getFloor()) + 1 + 5);//地上地下下标移动
        } else {
            mNumberPicker.setValue(0);//显示无楼层
        }

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The chosen floor is not read here but inside UpdateRoom, through getFloor and
                // the same picker.
                new UpdateRoom(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRoom);
            }
        });
        builder.create().show();
    }

    /**
     * Reverses the label table: the no-floor label gives "", "G" gives "0", and any other label
     * loses its trailing "F", so "-3F" gives "-3".
     */
    private String getFloor() {
        String floor = mFloorValues[mNumberPicker.getValue()];
        return floor.equals(getResources().getString(R.string.no_floor)) ? "" : (floor.equals("G") ? "0" : floor.substring(0, floor.length() - 1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_layout:
                Intent iconIntent = new Intent(this, RoomTypeActivity.class);
                iconIntent.putExtra("room", mRoom);
                // Room icon choice; the return reloads the room through onActivityResult.
                startActivityForResult(iconIntent, UPDATE_SETTING_REQUEST_CODE);
                break;
            case R.id.setting_bookmark:
                Intent roomBookmarkIntent = new Intent(this, RoomSettingOptionActivity.class);
                roomBookmarkIntent.putExtra("room", mRoom);
                startActivityForResult(roomBookmarkIntent, UPDATE_SETTING_REQUEST_CODE);
                break;
            case R.id.setting_floor:
                // Floor is edited in place with a dialog rather than a child screen.
                showNumberPicker();
                break;
            case R.id.setting_share:
                Intent shareIntent = new Intent(this, ShareActivity.class);
                shareIntent.putExtra("share_type", 0);
                shareIntent.putExtra("room", mRoom);
                startActivityForResult(shareIntent, UPDATE_SETTING_REQUEST_CODE);
                break;
            case R.id.btn_delete:
                UserAct userAct = new UserAct(RoomSettingActivity.this);
                User user = userAct.getUser();
                // With locked settings and an expired password, the delete task is handed to the
                // password dialog; otherwise deletion starts at once.
                if (user.isLockSetting() && Utils.isExpiredPassword(this)) {
                    DialogUtils.showPasswordDialog(this, 1, new DeleteRoomTask(), null, null, null);
                } else {
                    new DeleteRoomTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
        }
    }

    class DeleteRoomTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(RoomSettingActivity.this).getUser();
            return new RoomAct(RoomSettingActivity.this).delRoomFromServer(user.getUserAccount(), user.getPassword(), mRoom.getRoomNo());
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // Both 1 and 200 count as success here. The home screen is flagged to reload, and the
            // launching intent is returned with "delete_device" set and RESULT_OK before closing.
            if (result == 1 || result == 200) {
                HomeFragment.sNeedUpdate = true;
                Intent intent = getIntent();
                intent.putExtra("delete_device", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                AlertUtil.showDialog(RoomSettingActivity.this, result);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves without setting a result.
        finish();
    }

    /**
     * type 0 flips the favorite flag; type 1 writes the picked floor and sets seq to 99. The Room
     * passed in is mRoom, so onPostExecute shows the changed values.
     */
    class UpdateRoom extends AsyncTask<Room, Void, Integer> {
        int type;// 0 = 收藏，1 = 楼层

        public UpdateRoom(int type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Room... rooms) {
            Room room = rooms[0];
            UserAct userAct = new UserAct(RoomSettingActivity.this);
            User user = userAct.getUser();
            if (type == 0)
                room.setFavorite(!room.isFavorite());
            else {
                room.setSeq(99);
                room.setFloor(getFloor());
                room.setFloorInteger(getFloor());
            }
            return new RoomAct(RoomSettingActivity.this).updateRoomFromServer(user.getUserAccount(), user.getPassword(), room);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // Only 1 counts as success for the update; other codes go to AlertUtil.
            if (result == 1) {
                mFloorTextView.setText(Utils.arabic2ChineseFloor(RoomSettingActivity.this, mRoom.getFloor()));
                // The bookmark label reads mRoom's string flag, where "1" means bookmarked.
                mBookmarkTextView.setText(mRoom.getIsFavorties().equals("1") ? R.string.bookmarked : R.string.unbookmarked);
            } else
                AlertUtil.showDialog(RoomSettingActivity.this, result);
        }
    }
}
