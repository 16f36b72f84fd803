/*
 * Shows and edits the settings of one device received through the launching intent's "device"
 * extra. On start it fills the header and setting rows from the first locally stored DeviceSetting
 * for that device number, or from the Device itself when there is none. It then runs
 * GetDeviceSettingTask to ask the server for the settings; on code 200 it reloads the device from
 * the database and redraws. Room, password and hide choices open SettingOptionActivity under
 * request code 800, and onActivityResult reloads the device and updates the matching row by the
 * returned option_type. The static sNeedUpdate flag lets other screens ask for a quiet refresh on
 * the next onResume; deleting the device and adding a home-screen shortcut are also handled here.
 */
package com.telsanex.v3.voice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceSetting;
import com.telsanex.core.model.Resource;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.core.result.DeviceSettingResult;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.coordinator.icon.IconListActivity;
import com.telsanex.v3.coordinator.info.InfoActivity;
import com.telsanex.v3.main.MainActivity;
import com.telsanex.v3.main.coordinator.CoordinatorDeviceActivity;
import com.telsanex.v3.main.coordinator.TimingListActivity;
import com.telsanex.v3.main.home.ButtonSettingActivity;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.main.home.SettingOptionActivity;
import com.telsanex.v3.main.setting.message.MessageListActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemDeviceSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the header icon, the delete button, the shortcut row and the
 * setting rows registered in init, so onClick dispatches on the clicked view's id; a row only
 * reaches its case if init registers it.
 */
public class XZVoiceSettingActivity extends ToolbarActivity implements View.OnClickListener {

    private ImageView mLogoImageView;
    private ImageView mCustomImageView;
    private HelveticaTextView mNameTextView;
    /**
     * Device being edited; after a successful server fetch or a returned option it is replaced by
     * a fresh copy read from the database, so it can differ from the object in the intent.
     */
    private Device mDevice;
    private ItemDeviceSetting mDeviceInfoSetting;
    private ItemDeviceSetting mVoiceChoiceSetting;
    private ItemDeviceSetting mHideDeviceSetting;
    private ItemDeviceSetting mPasswordSetting;
    private ItemDeviceSetting mCoordinatorSetting;
    private ItemDeviceSetting mRoomSetting;
    private ItemDeviceSetting mMessageSetting;
    private ProgressBar mProgressBar;
    /**
     * Coordinator found by the DeviceSetting's sequence in initValue; it stays null when there is
     * no setting or no match, and the coordinator row then ignores clicks.
     */
    private Coordinator mCoordinator;
    private HelveticaTextView mRoomTextView;
    private HelveticaTextView mCoordinatorTextView;
    private HelveticaTextView mPasswordTextView;
    /**
     * Room labels built when the room row is clicked, with the unset-room label last;
     * onActivityResult indexes into them with the returned selected_index, so they are saved and
     * restored across recreation.
     */
    private String[] mRoomValues;
    /**
     * Request for a silent refresh, set from outside this class; onResume consumes and clears it,
     * and init resets it to false.
     */
    public static boolean sNeedUpdate;
    private NumberPicker mNumberPicker;
    private HelveticaTextView mHideLabelTextView;
    /**
     * Hidden type from the intent, 0 when the extra is absent; it is passed to the hide option
     * screen and to Device.isHidden to pick the preselected index.
     */
    private int mHiddenType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_setting);
        // init reads the intent and starts the first fetch before mRoomValues is restored; the
        // restored labels only matter for a room result delivered after recreation.
        init();
        if (savedInstanceState != null) {
            mRoomValues = savedInstanceState.getStringArray("room_values");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null when the room row was never opened; getStringArray then restores null as
        // well.
        outState.putStringArray("room_values", mRoomValues);
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.device_setting);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.device_setting);

        //获取传递过来的具体设备
        mHiddenType = getIntent().getIntExtra("hidden_type", 0);
        // initValue and the click handlers use this device without a null check, so the intent
        // must carry it.
        mDevice = (Device) getIntent().getSerializableExtra("device");

        mRoomSetting = (ItemDeviceSetting) findViewById(R.id.setting_room);
        mVoiceChoiceSetting = (ItemDeviceSetting) findViewById(R.id.setting_voice);
        mCoordinatorSetting = (ItemDeviceSetting) findViewById(R.id.setting_coordinator);
        mPasswordSetting = (ItemDeviceSetting) findViewById(R.id.setting_password);
        mMessageSetting = (ItemDeviceSetting) findViewById(R.id.setting_message);
        mDeviceInfoSetting = (ItemDeviceSetting) findViewById(R.id.setting_device_info);
        mHideDeviceSetting = (ItemDeviceSetting) findViewById(R.id.setting_hide_device);

        // The value and name labels are looked up inside each ItemDeviceSetting row, because every
        // row reuses the same child ids; a lookup from the activity would find only the first
        // row's label.
        mPasswordTextView = (HelveticaTextView) mPasswordSetting.findViewById(R.id.value);
        mCoordinatorTextView = (HelveticaTextView) mCoordinatorSetting.findViewById(R.id.value);
        mHideLabelTextView = (HelveticaTextView) mHideDeviceSetting.findViewById(R.id.name);
        mCustomImageView = (ImageView) findViewById(R.id.img_icon_custom);
        mLogoImageView = (ImageView) findViewById(R.id.img_icon);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mNameTextView = (HelveticaTextView) findViewById(R.id.tv_name);
        mRoomTextView = (HelveticaTextView) mRoomSetting.findViewById(R.id.value);


        //设置监听
        findViewById(R.id.icon_layout).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.setting_add_shortcut).setOnClickListener(this);


        mRoomSetting.setOnClickListener(this);
        mVoiceChoiceSetting.setOnClickListener(this);
        mCoordinatorSetting.setOnClickListener(this);
        mPasswordSetting.setOnClickListener(this);
        mMessageSetting.setOnClickListener(this);
        mDeviceInfoSetting.setOnClickListener(this);
        mHideDeviceSetting.setOnClickListener(this);

        // Cleared before the first fetch so that a flag left set by an earlier instance does not
        // start a second refresh in the onResume that follows onCreate.
        sNeedUpdate = false;
        // Draws from local data at once; the task below draws again after the server copy is
        // stored.
        initValue();
        // The no-argument constructor leaves background false, so this fetch shows the progress
        // bar and reports failures in a dialog.
        new GetDeviceSettingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * 显示删除窗口
     */
    private void showDeleteDialog() {
        // On confirm, when Utils.isExpiredPassword is true and the stored user has lock setting
        // enabled, the DeleteDeviceTask is handed to DialogUtils.showPasswordDialog and the method
        // returns. In every other case the task runs at once.
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (Utils.isExpiredPassword(XZVoiceSettingActivity.this)) {
                            UserAct userAct = new UserAct(XZVoiceSettingActivity.this);
                            User user = userAct.getUser();
                            if (user.isLockSetting()) {
                                DialogUtils.showPasswordDialog(XZVoiceSettingActivity.this, 1, new DeleteDeviceTask(mDevice), null, null, null);
                                return;
                            }
                        }
                        //进行删除
                        new DeleteDeviceTask(mDevice).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (sNeedUpdate) {
            sNeedUpdate = false;
            // Background variant: the progress bar stays hidden and a failed refresh is not
            // reported, and the flag is cleared first so that one request gives exactly one fetch.
            new GetDeviceSettingTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * The first DeviceSetting stored for the device number supplies the color, icon, name, room
     * label and coordinator. Without one, only the name, color and icon come from the Device, and
     * the room and coordinator labels keep their earlier text.
     */
    private void initValue() {
        // The logo view's background must be a GradientDrawable for this cast to succeed; its fill
        // color is set from the device class of the view type.
        GradientDrawable bgShape = (GradientDrawable) mLogoImageView.getBackground();


        //设置隐藏文字
        mHideLabelTextView.setText(R.string.hide_device);

        //判断是否含有密码
        if (mDevice.isPasswordLock()) {
            mPasswordTextView.setText(R.string.power_on);
        } else {
            mPasswordTextView.setText(R.string.not_used);
        }

        List<DeviceSetting> deviceSettings = DeviceSetting.find(DeviceSetting.class, "device_no = ?", mDevice.getDeviceNo());
        if (deviceSettings.size() > 0) {
            DeviceSetting deviceSetting = deviceSettings.get(0);
            bgShape.setColor(Utils.getDeviceColor(this, Utils.getClass(deviceSetting.getViewType())));
            int defaultImageRes = Utils.getDeviceImage(deviceSetting.getViewType());
            DisplayImageOptions options = Utils.getImageOptions(defaultImageRes, 10000);
            ImageLoader imageLoader = MyApplication.getImageLoader(this);
            if (deviceSetting.isCustomImage() && !deviceSetting.getImage().isEmpty()) {
                mCustomImageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(ImageUtils.getImageUrl(deviceSetting.getImage()), mCustomImageView, options);
            } else {
                mCustomImageView.setVisibility(View.GONE);
                imageLoader.displayImage("drawable://" + defaultImageRes, mLogoImageView, options);
            }
            mNameTextView.setText(deviceSetting.getName());

            // A device in the overall room shows the unset-room label. Any other room shows the
            // floor text from arabic2ChineseFloor followed by the room name, the same format the
            // room picker entries use.
            if (deviceSetting.getRoomName().equals(new RoomAct(this).getOverallRoom().getName())) {
                mRoomTextView.setText(R.string.unset_room);
            } else {
                mRoomTextView.setText(Utils.arabic2ChineseFloor(this, deviceSetting.getFloor()) + deviceSetting.getRoomName());
            }

            mCoordinator = new CoordAct(this).getCoordFromDBWithTerminalSequence(deviceSetting.getSequence());
            if (mCoordinator != null) {
                mCoordinatorTextView.setText(mCoordinator.getName());
            }
        } else {
            // Fallback when no setting is stored: the same color and icon rules are applied to the
            // Device's own fields.
            mNameTextView.setText(mDevice.getName());
            bgShape.setColor(Utils.getDeviceColor(this, Utils.getClass(mDevice.getViewType())));
            int defaultImageRes = Utils.getDeviceImage(mDevice.getViewType());
            DisplayImageOptions options = Utils.getImageOptions(defaultImageRes, 10000);
            ImageLoader imageLoader = MyApplication.getImageLoader(this);
            if (mDevice.isCustomImage() && !mDevice.getImage().isEmpty()) {
                mCustomImageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(ImageUtils.getImageUrl(mDevice.getImage()), mCustomImageView, options);
            } else {
                mCustomImageView.setVisibility(View.GONE);
                imageLoader.displayImage("drawable://" + defaultImageRes, mLogoImageView, options);
            }
        }
    }

    /**
     * The picker range comes from values, indices 0 to length minus 1, so values must be non-empty
     * and currentIndex must lie within that range.
     */
    private void showNumberPicker(String[] values, int type, int currentIndex, final List<Room> rooms, final HelveticaTextView hideLabelTextView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.single_number_picker, null);
        mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // bringing up the keyboard.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPicker.setDisplayedValues(values);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(values.length - 1);
        builder.setView(view);

        mNumberPicker.setValue(currentIndex);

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
            }
        });

        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_layout:
                // modify icon
                if (mDevice.isSharedDevice()) {
                    AlertUtil.showAlert(XZVoiceSettingActivity.this, R.string.invalid_operator_shared_device);
                } else {
                    Intent iconIntent = new Intent(this, IconListActivity.class);
                    iconIntent.putExtra("device", mDevice);
                    startActivity(iconIntent);
                }
                break;
            case R.id.btn_delete:
                // delete device from coordinator
                // change status of resource
                showDeleteDialog();
                break;
            case R.id.setting_room:
                // Builds one label per single room plus a trailing unset-room entry. selectedIndex
                // starts at that last slot and moves to the room whose number matches the
                // device's. For example, with rooms A and B and the device in B, the array holds 3
                // labels and index 1 is preselected; a device in neither room preselects index 2.
                RoomAct roomAct = new RoomAct(this);
                List<Room> rooms = roomAct.getSingleRoomsFromDB();
                mRoomValues = new String[rooms.size() + 1];
                int selectedIndex = mRoomValues.length - 1;
                for (int i = 0; i < rooms.size(); i++) {
                    mRoomValues[i] = Utils.arabic2ChineseFloor(this, rooms.get(i).getFloor()) + rooms.get(i).getName();
                    if (rooms.get(i).getRoomNo().equals(mDevice.getRoomNo())) {
                        selectedIndex = i;
                    }
                }
                mRoomValues[mRoomValues.length - 1] = getString(R.string.unset_room);
                Intent settingIntent = new Intent(this, SettingOptionActivity.class);
                settingIntent.putExtra("title", getString(R.string.room));
                settingIntent.putExtra("device", mDevice);
                settingIntent.putExtra("options", mRoomValues);
                settingIntent.putExtra("option_type", 2);
                settingIntent.putExtra("selected_index", selectedIndex);
                // Request code 800 is shared by the room, password and hide options;
                // onActivityResult tells them apart by the returned option_type, which is 2 for
                // rooms.
                startActivityForResult(settingIntent, 800);
                break;
            case R.id.setting_home_page_showing:
                // Opens the button settings only when a DeviceSetting is stored locally for the
                // device.
                List<DeviceSetting> deviceButtonSettings = DeviceSetting.find(DeviceSetting.class, "device_no = ?", mDevice.getDeviceNo());
                if (deviceButtonSettings.size() != 0) {
                    Intent buttonSettingIntent = new Intent(this, ButtonSettingActivity.class);
                    buttonSettingIntent.putExtra("device_setting", deviceButtonSettings.get(0));
                    startActivity(buttonSettingIntent);
                }
                break;
            case R.id.setting_password:
                Intent pwdSettingIntent = new Intent(this, SettingOptionActivity.class);
                pwdSettingIntent.putExtra("title", getString(R.string.device_password));
                pwdSettingIntent.putExtra("device", mDevice);
                pwdSettingIntent.putExtra("options", getResources().getStringArray(R.array.password_options));
                pwdSettingIntent.putExtra("option_type", 6);
                // Index 0 of password_options means enabled and 1 means not used; onActivityResult
                // reads option_type 6 with the same mapping.
                pwdSettingIntent.putExtra("selected_index", mDevice.isPasswordLock() ? 0 : 1);
                startActivityForResult(pwdSettingIntent, 800);
                break;

            case R.id.setting_coordinator:
                // Does nothing when initValue found no coordinator.
                if (mCoordinator != null) {
                    Intent coordinatorForDeviceIntent = new Intent(this, CoordinatorDeviceActivity.class);
                    coordinatorForDeviceIntent.putExtra("coordinator", mCoordinator);
                    startActivity(coordinatorForDeviceIntent);
                }
                break;
            case R.id.setting_device_info:
                Intent infoIntent = new Intent(this, InfoActivity.class);
                infoIntent.putExtra("device", mDevice);
                startActivity(infoIntent);
                break;
            case R.id.setting_hide_device:
                String[] hiddenValues = getResources().getStringArray(R.array.device_hidden_choices);
                Intent hideDeviceIntent = new Intent(this, SettingOptionActivity.class);
                hideDeviceIntent.putExtra("title", getString(R.string.hide_device));
                hideDeviceIntent.putExtra("device", mDevice);
                hideDeviceIntent.putExtra("options", hiddenValues);
                hideDeviceIntent.putExtra("option_type", 5);
                hideDeviceIntent.putExtra("hidden_type", mHiddenType);
                // Same 0/1 mapping as the password row: index 0 is preselected when the device is
                // hidden for mHiddenType.
                hideDeviceIntent.putExtra("selected_index", mDevice.isHidden(mHiddenType) ? 0 : 1);
                startActivityForResult(hideDeviceIntent, 800);
                break;
            case R.id.setting_add_shortcut:
                addShortcut();
                break;
            case R.id.setting_message:
                Intent deviceMessageIntent = new Intent(this, MessageListActivity.class);
                deviceMessageIntent.putExtra("title", mDevice.getName());
                deviceMessageIntent.putExtra("color", Utils.getDeviceColor(this, Utils.getClass(mDevice.getViewType())));
                deviceMessageIntent.putExtra("type", 4);
                deviceMessageIntent.putExtra("type_no", mDevice.getDeviceNo());
                startActivity(deviceMessageIntent);
                break;
            case R.id.setting_voice:
                Intent voiceIntent = new Intent(this, VoiceChoiceActivity.class);
                voiceIntent.putExtra("device", mDevice);
                startActivity(voiceIntent);
            default:
                break;
        }
    }

    /**
     * Sends the launcher INSTALL_SHORTCUT broadcast for a shortcut that starts MainActivity with
     * the device number as an extra. The icon is the custom image from the image loader's disk
     * cache, scaled to 128 by 128, when it decodes. Otherwise it is the default device drawable
     * painted over the device color.
     */
    private void addShortcut() {
        Intent shortcutIntent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK makes the shortcut start MainActivity in a fresh task,
        // replacing any task that already exists.
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        shortcutIntent.putExtra("device_no", mDevice.getDeviceNo());
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mDevice.getName());
        int defaultImageResource = Utils.getDeviceImage(mDevice.getViewType());
        int deviceColor = Utils.getDeviceColor(this, Utils.getClass(mDevice.getViewType()));
        List<DeviceSetting> deviceSettingList = DeviceSetting.find(DeviceSetting.class, "device_no = ?", mDevice.getDeviceNo());
        // The stored setting's view type overrides the device's own when choosing the color, as
        // initValue does.
        if (deviceSettingList.size() > 0)
            deviceColor = Utils.getDeviceColor(this, Utils.getClass(deviceSettingList.get(0).getViewType()));
        Bitmap defaultBitmap = overlay(BitmapFactory.decodeResource(getResources(), defaultImageResource), deviceColor);
        // The custom-image check reads the Device, but the disk-cache key comes from the stored
        // setting's image when a setting exists, and from the device's image name otherwise.
        if (mDevice.isCustomImage() && !mDevice.getImage().isEmpty()) {
            File file = null;
            if (deviceSettingList.size() > 0) {
                DeviceSetting setting = deviceSettingList.get(0);
                file = MyApplication.getImageLoader(this).getDiskCache().get(ImageUtils.getImageUrl(setting.getImage()));
            } else {
                file = MyApplication.getImageLoader(this).getDiskCache().get(ImageUtils.getImageUrl(mDevice.getImageName()));
            }

            // decodeFile returns null for a file it cannot decode, and the colored default icon is
            // used in that case.
            Bitmap customIcon = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (customIcon != null) {
                customIcon = Bitmap.createScaledBitmap(customIcon, 128, 128, true);
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, customIcon);
            } else {
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, defaultBitmap);
            }
        } else {
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, defaultBitmap);
        }

        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(intent);
        // The broadcast gives no reply, so this toast is shown as soon as it is sent.
        Toast.makeText(this, R.string.added_to_home_screen, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a new bitmap with the same size and config as bmp1, filled with deviceColor, with
     * bmp1 drawn on top at the origin through an identity matrix, so transparent areas of the
     * drawable show the color. bmp1 itself is only read.
     */
    public static Bitmap overlay(Bitmap bmp1, int deviceColor) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);

        Paint paint = new Paint();
        paint.setColor(deviceColor);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(0, 0, bmp1.getWidth(), bmp1.getHeight(), paint);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        return bmOverlay;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful results from the option screens. The device is reloaded from the
        // database first so that mDevice matches what is stored before the row labels change.
        if (resultCode == RESULT_OK && requestCode == 800) {
            if (data != null) {
                DeviceAct deviceAct = new DeviceAct(this);
                mDevice = deviceAct.getDeviceFromDB(mDevice.getDeviceNo());
                int optionType = data.getIntExtra("option_type", -1);
                int selectedIndex = data.getIntExtra("selected_index", 0);
                if (optionType == 5) {
                    // hidden state is not shown on this screen
                } else if (optionType == 6) {
                    // Index 0 means the password is on, matching the preselection in onClick; the
                    // flag is also set on the reloaded device.
                    if (selectedIndex == 0) {
                        mPasswordTextView.setText(R.string.power_on);
                        mDevice.setIsPasswordLock(true);
                    } else {
                        mPasswordTextView.setText(R.string.not_used);
                        mDevice.setIsPasswordLock(false);
                    }
                } else if (optionType == 2) {
                    // Uses mRoomValues from the room click or from saved state; for example,
                    // selected_index 2 of a three-entry array shows the unset-room label.
                    mRoomTextView.setText(mRoomValues[selectedIndex]);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so the toolbar navigation button and the system back key behave the
        // same.
        finish();
    }

    /**
     * Asks the server for the device's settings with linkages. On code 1 it marks the home screen
     * for refresh, reloads the device and opens TimingListActivity with the result under request
     * code 900. Any other code is shown through AlertUtil, and a null result, which happens when
     * no user is stored, is shown as code 204.
     */
    class GetTimingTask extends AsyncTask<Void, Void, DeviceSettingResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected DeviceSettingResult doInBackground(Void... params) {
            UserAct userAct = new UserAct(XZVoiceSettingActivity.this);
            User user = userAct.getUser();
            DeviceSettingResult deviceSettingResult = null;
            if (user != null) {
                DeviceAct deviceAct = new DeviceAct(XZVoiceSettingActivity.this);
                deviceSettingResult = deviceAct.getDeviceSettingWithLinkagesFromServer(user.getUserAccount(), user.getPassword(), mDevice.getDeviceNo());
            }
            return deviceSettingResult;
        }

        @Override
        protected void onPostExecute(DeviceSettingResult deviceSettingResult) {
            mProgressBar.setVisibility(View.GONE);
            if (deviceSettingResult != null && deviceSettingResult.getCode() == 1) {
                HomeFragment.sNeedUpdate = true;
                DeviceAct deviceAct = new DeviceAct(XZVoiceSettingActivity.this);
                mDevice = deviceAct.getDeviceFromDB(mDevice.getDeviceNo());
                if (mDevice != null) {
                    Intent intent = new Intent(XZVoiceSettingActivity.this, TimingListActivity.class);
                    intent.putExtra("timing_setting_result", deviceSettingResult);
                    intent.putExtra("device", mDevice);
                    startActivityForResult(intent, 900);
                }
            } else if (deviceSettingResult != null) {
                AlertUtil.showDialog(XZVoiceSettingActivity.this, deviceSettingResult.getCode());
            } else {
                AlertUtil.showDialog(XZVoiceSettingActivity.this, 204);
            }

        }
    }

    /**
     * Removes the device on the server and, when the server reports success, closes this screen.
     * The device to remove is fixed when the task is built.
     */
    class DeleteDeviceTask extends AsyncTask<Void, Integer, Integer> {
        Device deleteDevice;

        public DeleteDeviceTask(Device device) {
            this.deleteDevice = device;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected Integer doInBackground(Void... params) {
            List<Resource> mResources = new ArrayList<>();
            Resource resource = new Resource();
            // A one-item resource list copies the device's fields with isUse set to "0", and this
            // list is what the coordinator update receives.
            resource.setResourceNo(String.valueOf(deleteDevice.getResourceNo()));
            resource.setIsUse("0");
            resource.setName(deleteDevice.getName());
            resource.setLocation(deleteDevice.getLocation());
            resource.setRoomNo(deleteDevice.getRoomNo());
            resource.setRoomName(deleteDevice.getRoomName());
            resource.setImage(deleteDevice.getImage());
            resource.setViewType(deleteDevice.getViewType());
            resource.setIsCustomImage(deleteDevice.getIsCustomImage());
            mResources.add(resource);

            UserAct userAct = new UserAct(XZVoiceSettingActivity.this);
            User user = userAct.getUser();
            int code = 0;
            //如果是共享设备走取消共享接口
            if (deleteDevice.getShareState().equals("2")) {
                DeviceAct deviceAct = new DeviceAct(XZVoiceSettingActivity.this);
                code = deviceAct.cancelShareApp(user.getUserAccount(), user.getPassword(), "0", deleteDevice.getDeviceNo(), "", "", "");
            } else {
                CoordAct coordAct = new CoordAct(XZVoiceSettingActivity.this);
                code = coordAct.updateCoordResourcesFromServer(user.getUserAccount(), user.getPassword(), 3136, deleteDevice.getCoordSequence(), mResources, deleteDevice);
            }

            return code;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Either 200 or 1 counts as success: the home screen is flagged for refresh and this
            // screen closes. Code 268 gets its own message, and any other code goes to AlertUtil's
            // code dialog.
            if (integer == 200 || integer == 1) {
                HomeFragment.sNeedUpdate = true;
                XZVoiceSettingActivity.this.finish();
            } else if (integer == 268) {
                AlertUtil.showDialog(XZVoiceSettingActivity.this, getResources().getString(R.string.single_error_268));
            } else {
                AlertUtil.showDialog(XZVoiceSettingActivity.this, integer);
            }
        }
    }

    /**
     * Fetches the device's settings through DeviceAct and returns its status code. Only 200
     * triggers a reload from the database and a redraw through initValue. The background flag
     * suppresses the progress bar and the failure dialog, although onPostExecute hides the bar in
     * both modes.
     */
    class GetDeviceSettingTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Stays false when the no-argument constructor is used.
         */
        boolean background;

        public GetDeviceSettingTask(boolean background) {
            this.background = background;
        }

        public GetDeviceSettingTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!background)
                mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(XZVoiceSettingActivity.this);
            // Each request uses the credentials of the locally stored user.
            User user = userAct.getUser();
            DeviceAct deviceAct = new DeviceAct(XZVoiceSettingActivity.this);
            return deviceAct.getDeviceSetting(user.getUserAccount(), user.getPassword(), mDevice.getDeviceNo());

        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer == 200) {
                DeviceAct deviceAct = new DeviceAct(XZVoiceSettingActivity.this);
                mDevice = deviceAct.getDeviceFromDB(mDevice.getDeviceNo());
                initValue();
            } else {
                if (!background)
                    AlertUtil.showDialog(XZVoiceSettingActivity.this, integer);
            }
        }
    }
}
