/*
 * Shows and edits the settings of one device passed in the "device" intent extra: its icon, name,
 * room, coordinator and hidden state. initValue draws these from the first locally stored
 * DeviceSetting for the device number, or from the Device itself when none exists. init draws from
 * local data first, then starts GetDeviceSettingTask; on status 200 that task rereads the device
 * from the database and calls initValue again. Room and hide choices return through
 * onActivityResult with request code 800, delete runs DeleteDeviceTask after a confirm dialog, and
 * a true sNeedUpdate on resume triggers a silent refresh.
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
import android.view.View;
import android.widget.ImageView;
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
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.coordinator.icon.IconListActivity;
import com.telsanex.v3.coordinator.info.InfoActivity;
import com.telsanex.v3.coordinator.scan.ScanActivity;
import com.telsanex.v3.main.MainActivity;
import com.telsanex.v3.main.coordinator.CoordinatorDeviceActivity;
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

public class XBVoiceSettingActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Checked in onResume; when true it is cleared and a background refresh runs. init resets it
     * because it has already started its own fetch, so the first onResume does not start a second
     * one.
     */
    public static boolean sNeedUpdate = false;

    private Device mDevice;
    /**
     * Read from the "hidden_type" extra (default 0); passed to Device.isHidden and forwarded to
     * the hide-option screen so both use the same kind of hiding.
     */
    private int mHiddenType;

    private ImageView mCustomImageView, mLogoImageView;
    private ProgressBar mProgressBar;
    private HelveticaTextView mNameTextView, mCoordinatorTextView, mHideLabelTextView, mRoomTextView;
    private ItemDeviceSetting mRoomSetting, mCoordinatorSetting, mMessageSetting, mDeviceInfoSetting,
            mHideDeviceSetting, mWifiConfigSetting;

    /**
     * Built when the room row is tapped and indexed by the returned selected_index in
     * onActivityResult. It is saved in the instance state so that lookup still works if the
     * activity is recreated while the option screen is open.
     */
    private String[] mRoomValues;
    /**
     * Set only by initValue when a stored DeviceSetting exists and its sequence resolves; while
     * null, tapping the coordinator row does nothing.
     */
    private Coordinator mCoordinator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb_voice_setting);
        init();
        if (savedInstanceState != null) {
            // Restored after init, which does not read mRoomValues, so the order does not matter.
            mRoomValues = savedInstanceState.getStringArray("room_values");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("room_values", mRoomValues);
    }

    /**
     * Initial resources and control
     */
    @Override
    public void init() {
        initToolbar();

        setToolbarTitle(R.string.device_setting);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        // The navigation arrow goes through onBackPressed, which only calls finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.device_setting);

        mHiddenType = getIntent().getIntExtra("hidden_type", 0);
        // Every later step dereferences mDevice, so callers must supply this extra.
        mDevice = (Device) getIntent().getSerializableExtra("device");

        mRoomSetting = (ItemDeviceSetting) findViewById(R.id.setting_room);
        mCoordinatorSetting = (ItemDeviceSetting) findViewById(R.id.setting_coordinator);
        mMessageSetting = (ItemDeviceSetting) findViewById(R.id.setting_message);
        mDeviceInfoSetting = (ItemDeviceSetting) findViewById(R.id.setting_device_info);
        mHideDeviceSetting = (ItemDeviceSetting) findViewById(R.id.setting_hide_device);
        mWifiConfigSetting = (ItemDeviceSetting) findViewById(R.id.setting_wifi);

        mCoordinatorTextView = (HelveticaTextView) mCoordinatorSetting.findViewById(R.id.value);
        // The hide row's label view is reused to show the hide title, set in initValue.
        mHideLabelTextView = (HelveticaTextView) mHideDeviceSetting.findViewById(R.id.name);
        mCustomImageView = (ImageView) findViewById(R.id.img_icon_custom);
        mLogoImageView = (ImageView) findViewById(R.id.img_icon);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mNameTextView = (HelveticaTextView) findViewById(R.id.tv_name);
        mRoomTextView = (HelveticaTextView) mRoomSetting.findViewById(R.id.value);

        findViewById(R.id.icon_layout).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.setting_add_shortcut).setOnClickListener(this);
        mRoomSetting.setOnClickListener(this);
        mCoordinatorSetting.setOnClickListener(this);
        mMessageSetting.setOnClickListener(this);
        mDeviceInfoSetting.setOnClickListener(this);
        mHideDeviceSetting.setOnClickListener(this);
        mWifiConfigSetting.setOnClickListener(this);

        // Initial basic value
        sNeedUpdate = false;
        initValue();
        // The no-argument constructor leaves background false, so this first fetch shows the
        // progress bar and reports errors in a dialog.
        new GetDeviceSettingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Display delete warning dialog.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // A password check comes first only when the password has expired and the
                        // user has lock setting enabled; the dialog gets a new DeleteDeviceTask
                        // instead of running it here.
                        if (Utils.isExpiredPassword(XBVoiceSettingActivity.this) && new UserAct(XBVoiceSettingActivity.this).getUser().isLockSetting()) {
                            DialogUtils.showPasswordDialog(XBVoiceSettingActivity.this, 1, new DeleteDeviceTask(mDevice), null, null, null);
                        } else {
                            // Otherwise the delete runs at once on the shared thread pool.
                            new DeleteDeviceTask(mDevice).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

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

            // Passing true hides no spinner and shows no error dialog, so a refresh caused by
            // another screen stays silent.
            new GetDeviceSettingTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Initial device data
     */
    private void initValue() {

        // The logo view's background must be a shape drawable, or this cast throws
        // ClassCastException; its fill colour marks the device class.
        GradientDrawable bgShape = (GradientDrawable) mLogoImageView.getBackground();
        mHideLabelTextView.setText(R.string.hide_device);

        // Only the first row matching the device number is used; with none, the else branch falls
        // back to the Device fields.
        List<DeviceSetting> deviceSettings = DeviceSetting.find(DeviceSetting.class,
                "device_no = ?", mDevice.getDeviceNo());

        if (deviceSettings.size() > 0) {
            DeviceSetting deviceSetting = deviceSettings.get(0);
            bgShape.setColor(Utils.getDeviceColor(this, Utils.getClass(deviceSetting.getViewType())));
            int defaultImageRes = Utils.getDeviceImage(deviceSetting.getViewType());

            DisplayImageOptions options = Utils.getImageOptions(defaultImageRes, 10000);
            ImageLoader imageLoader = MyApplication.getImageLoader(this);

            if (deviceSetting.isCustomImage() && !deviceSetting.getImage().isEmpty()) {
                mCustomImageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(ImageUtils.getImageUrl(
                        deviceSetting.getImage()), mCustomImageView, options);
            } else {

                mCustomImageView.setVisibility(View.GONE);
                imageLoader.displayImage("drawable://" + defaultImageRes, mLogoImageView, options);
            }

            mNameTextView.setText(deviceSetting.getName());

            // A device in the overall room is shown as unset. Otherwise the converted floor text
            // is joined directly to the room name, with no separator.
            if (deviceSetting.getRoomName().equals(new RoomAct(this).getOverallRoom().getName())) {
                mRoomTextView.setText(R.string.unset_room);
            } else {
                mRoomTextView.setText(
                        Utils.arabic2ChineseFloor(this, deviceSetting.getFloor()) + deviceSetting.getRoomName());
            }

            // The coordinator is found by the setting's sequence; if it is not found, mCoordinator
            // stays null and the row text is left unchanged.
            mCoordinator = new CoordAct(this).getCoordFromDBWithTerminalSequence(deviceSetting.getSequence());

            if (mCoordinator != null) {
                mCoordinatorTextView.setText(mCoordinator.getName());
            }

        } else {

            // Without a stored setting only the name, colour and icon are refreshed; room and
            // coordinator text keep what the layout or an earlier call set.
            mNameTextView.setText(mDevice.getName());
            bgShape.setColor(Utils.getDeviceColor(this, Utils.getClass(mDevice.getViewType())));
            int defaultImageRes = Utils.getDeviceImage(mDevice.getViewType());

            DisplayImageOptions options = Utils.getImageOptions(defaultImageRes, 10000);
            ImageLoader imageLoader = MyApplication.getImageLoader(this);

            if (mDevice.isCustomImage() && !mDevice.getImage().isEmpty()) {
                mCustomImageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(ImageUtils.getImageUrl(
                        mDevice.getImage()), mCustomImageView, options);
            } else {

                mCustomImageView.setVisibility(View.GONE);
                imageLoader.displayImage("drawable://" + defaultImageRes, mLogoImageView, options);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.icon_layout:

                // Icons of shared devices cannot be changed, so an alert is shown instead of
                // opening the icon list.
                if (mDevice.isSharedDevice()) {
                    AlertUtil.showAlert(this, R.string.invalid_operator_shared_device);
                } else {
                    Intent intent = new Intent(this, IconListActivity.class);
                    intent.putExtra("device", mDevice);
                    startActivity(intent);
                }
                break;

            case R.id.setting_wifi:

                Intent intent = new Intent(this, ScanActivity.class);
                intent.putExtra("is_config_wifi", true);
                // Request code 100 is not handled in onActivityResult, so nothing is refreshed
                // when the scan screen returns.
                startActivityForResult(intent, 100);
                break;

            case R.id.btn_delete:

                showDeleteDialog();
                break;

            case R.id.setting_room:

                List<Room> rooms = new RoomAct(this).getSingleRoomsFromDB();
                // The array has one slot per single room plus a final slot for the unset-room
                // label.
                mRoomValues = new String[rooms.size() + 1];

                // The default is the unset entry; it moves to the room whose number matches the
                // device's room, and if several match the last one wins. Example: with three rooms
                // and the device in the second, the array has length 4 and index 1 is selected;
                // with no match, index 3 is selected.
                int defaultIndex = mRoomValues.length - 1;
                for (int i = 0; i < rooms.size(); i++) {

                    mRoomValues[i] = Utils.arabic2ChineseFloor(this, rooms.get(i).getFloor()) + rooms.get(i).getName();
                    if (rooms.get(i).getRoomNo().equals(mDevice.getRoomNo())) {
                        defaultIndex = i;
                    }
                }
                mRoomValues[mRoomValues.length - 1] = getString(R.string.unset_room);

                intent = new Intent(this, SettingOptionActivity.class);
                intent.putExtra("title", getString(R.string.room));
                intent.putExtra("device", mDevice);
                intent.putExtra("options", mRoomValues);
                // The option screen returns option type 2, which tells onActivityResult to update
                // the room text.
                intent.putExtra("option_type", 2);
                intent.putExtra("selected_index", defaultIndex);

                startActivityForResult(intent, 800);
                break;

            case R.id.setting_home_page_showing:

                List<DeviceSetting> deviceButtonSettings = DeviceSetting.find(DeviceSetting.class,
                        "device_no = ?", mDevice.getDeviceNo());

                // Opens the button settings only when a stored setting exists; otherwise the tap
                // does nothing.
                if (deviceButtonSettings.size() != 0) {
                    intent = new Intent(this, ButtonSettingActivity.class);
                    intent.putExtra("device_setting", deviceButtonSettings.get(0));
                    startActivity(intent);
                }
                break;

            case R.id.setting_coordinator:
                // A coordinator that could not be resolved leaves this row inert.
                if (mCoordinator != null) {
                    intent = new Intent(this, CoordinatorDeviceActivity.class);
                    intent.putExtra("coordinator", mCoordinator);
                    startActivity(intent);
                }
                break;

            case R.id.setting_device_info:

                Intent settingIntent = new Intent(this, InfoActivity.class);
                settingIntent.putExtra("device", mDevice);
                startActivity(settingIntent);
                break;

            case R.id.setting_hide_device:

                String[] options = getResources().getStringArray(R.array.device_hidden_choices);

                intent = new Intent(this, SettingOptionActivity.class);
                intent.putExtra("title", getString(R.string.hide_device));
                intent.putExtra("device", mDevice);
                intent.putExtra("options", options);
                intent.putExtra("option_type", 5);
                intent.putExtra("hidden_type", mHiddenType);
                // Index 0 is preselected when the device is hidden for mHiddenType and 1
                // otherwise, so the first entry of device_hidden_choices stands for hidden.
                intent.putExtra("selected_index", mDevice.isHidden(mHiddenType) ? 0 : 1);

                startActivityForResult(intent, 800);
                break;

            case R.id.setting_add_shortcut:

                addShortcut();
                break;

            case R.id.setting_message:
                intent = new Intent(this, MessageListActivity.class);
                intent.putExtra("title", mDevice.getName());
                intent.putExtra("color", Utils.getDeviceColor(this, Utils.getClass(mDevice.getViewType())));
                // The message list gets the device name, class colour, type 4 and the device
                // number.
                intent.putExtra("type", 4);
                intent.putExtra("type_no", mDevice.getDeviceNo());
                startActivity(intent);
                break;
        }
    }

    /**
     * Add current item to home screen.
     */
    private void addShortcut() {

        // Shortcut intent
        Intent shortcutIntent = new Intent(getApplicationContext(), MainActivity.class);
        // These flags make the shortcut start MainActivity in a fresh task with any older task
        // cleared; device_no tells it which device the shortcut belongs to.
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        shortcutIntent.putExtra("device_no", mDevice.getDeviceNo());
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        // 添加快捷方式
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mDevice.getName());

        // The icon resource always comes from the Device's view type, but the colour is replaced
        // by the stored setting's class colour when a setting exists.
        int defaultImageRes = Utils.getDeviceImage(mDevice.getViewType());
        int color = Utils.getDeviceColor(this, Utils.getClass(mDevice.getViewType()));
        List<DeviceSetting> deviceSettings = DeviceSetting.find(DeviceSetting.class,
                "device_no = ?", mDevice.getDeviceNo());

        if (deviceSettings.size() > 0) {
            color = Utils.getDeviceColor(this, Utils.getClass(deviceSettings.get(0).getViewType()));
        }

        // The fallback icon is the bundled image drawn over a square of the device colour, made by
        // overlay.
        Bitmap defaultBitmap = overlay(BitmapFactory.decodeResource(getResources(), defaultImageRes), color);

        // The custom branch reads the image from the loader's disk cache: the setting's image URL
        // when a setting exists, otherwise the URL built from the device's image name.
        if (!mDevice.isCustomImage() || mDevice.getImage().isEmpty()) {
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, defaultBitmap);

        } else {

            File file;
            if (deviceSettings.size() > 0) {
                DeviceSetting deviceSetting = deviceSettings.get(0);
                file = MyApplication.getImageLoader(this)
                        .getDiskCache().get(ImageUtils.getImageUrl(deviceSetting.getImage()));
            } else {
                file = MyApplication.getImageLoader(this)
                        .getDiskCache().get(ImageUtils.getImageUrl(mDevice.getImageName()));
            }

            // decodeFile returns null when the file cannot be decoded, and the coloured default
            // icon is then used instead.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                // The image is forced to 128 by 128 pixels, so a non-square image is stretched.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, scaledBitmap);

            } else {
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, defaultBitmap);
            }
        }

        // The legacy launcher install broadcast is sent and the toast is shown regardless of
        // whether a launcher acts on it.
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);

        Toast.makeText(this, R.string.added_to_home_screen, Toast.LENGTH_SHORT).show();
    }

    /**
     * Override image with specific color.
     *
     * @param srcBitmap source bitmap data
     * @param color     specific color
     * @return temp bitmap data
     */
    public static Bitmap overlay(Bitmap srcBitmap, int color) {

        // The new bitmap has the source's size and config. The colour fills it first and the
        // source is drawn on top at the origin, so transparent parts of the source show the
        // colour.
        Bitmap bmOverlay = Bitmap.createBitmap(srcBitmap.getWidth(),
                srcBitmap.getHeight(), srcBitmap.getConfig());

        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), paint);
        canvas.drawBitmap(srcBitmap, new Matrix(), null);
        return bmOverlay;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 800 results, from both the room and hide option screens, are handled, and
        // only when data is present.
        if (resultCode == RESULT_OK && requestCode == 800 && data != null) {

            // Update device data
            mDevice = new DeviceAct(this).getDeviceFromDB(mDevice.getDeviceNo());
            // The device is reread first so that isHidden and the room number reflect what the
            // option screen changed.
            int type = data.getIntExtra("option_type", -1);
            int selectedIndex = data.getIntExtra("selected_index", 0);
            if (type == 2) {
                // selected_index defaults to 0, so a missing extra shows the first room entry.
                mRoomTextView.setText(mRoomValues[selectedIndex]);
            }
        }
    }

    /**
     * Press system_back button
     */
    @Override
    public void onBackPressed() {

        // Finishes directly without calling super.
        finish();
    }

    /**
     * @Description Delete device net task
     */
    class DeleteDeviceTask extends AsyncTask<Void, Integer, Integer> {

        /**
         * The device is captured when the task is built, so a later change to mDevice does not
         * affect a task that is already queued.
         */
        Device deleteDevice;

        public DeleteDeviceTask(Device device) {

            this.deleteDevice = device;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // The spinner is hidden only by finish on success; failure paths show a dialog.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            List<Resource> mResources = new ArrayList<>();
            Resource resource = new Resource();
            // The device is sent as a single resource with isUse "0", carrying its name, location,
            // room, image and type.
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

            // Credentials are read on the background thread and sent with either request.
            User user = new UserAct(XBVoiceSettingActivity.this).getUser();
            //是否是分享的设备，分享的设备删除走删除分享的接口，非分享的设备走修改协调器设备的接口
            return deleteDevice.getShareState().equals("2") ?
                    new DeviceAct(XBVoiceSettingActivity.this).cancelShareApp(user.getUserAccount(), user.getPassword(),
                            "0", deleteDevice.getDeviceNo(), "", "", "") :
                    new CoordAct(XBVoiceSettingActivity.this).
                            updateCoordResourcesFromServer(user.getUserAccount(), user.getPassword(), 3136,
                                    deleteDevice.getCoordSequence(), mResources, deleteDevice);
        }

        @Override
        protected void onPostExecute(Integer integer) {

            super.onPostExecute(integer);
            // Both 200 and 1 count as success: the home screen is flagged for a reload and this
            // screen closes.
            if (integer == 200 || integer == 1) {
                HomeFragment.sNeedUpdate = true;
                finish();
            } else if (integer == 268) {
                // Code 268 gets its own message; any other code is passed to AlertUtil as it is.
                AlertUtil.showDialog(XBVoiceSettingActivity.this,
                        XBVoiceSettingActivity.this.getResources().getString(R.string.single_error_268));
            } else {
                AlertUtil.showDialog(XBVoiceSettingActivity.this, integer);
            }
        }
    }

    /**
     * @Description Get device setting net task
     */
    class GetDeviceSettingTask extends AsyncTask<Void, Void, Integer> {

        /**
         * False unless set by the one-argument constructor; when true, the spinner and error
         * dialog are suppressed.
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
            if (!background) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {

            User user = new UserAct(XBVoiceSettingActivity.this).getUser();
            // Returns only a status code; on 200, onPostExecute rereads the device from the
            // database and redraws from local storage.
            return new DeviceAct(XBVoiceSettingActivity.this).getDeviceSetting(
                    user.getUserAccount(), user.getPassword(), mDevice.getDeviceNo());
        }

        @Override
        protected void onPostExecute(Integer result) {

            super.onPostExecute(result);
            // Hidden in every outcome, even in background mode where it was never shown.
            mProgressBar.setVisibility(View.GONE);
            if (result == 200) {

                mDevice = new DeviceAct(XBVoiceSettingActivity.this).getDeviceFromDB(mDevice.getDeviceNo());
                // initValue redraws from the newly stored setting, or from the Device if none was
                // stored.
                initValue();
            } else if (!background) {
                // Failures of a silent refresh are ignored; only the first foreground fetch
                // reports them.
                AlertUtil.showDialog(XBVoiceSettingActivity.this, result);
            }
        }
    }
}
