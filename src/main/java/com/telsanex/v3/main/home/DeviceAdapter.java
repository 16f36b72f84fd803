/*
 * Backs the home screen's device list. Each Device in the shared list becomes a device row, or a
 * separator row when its device number is null; tapping the separator expands or collapses the
 * trailing hidden devices. getView rebuilds each recycled row from the Device, the local settings
 * tables and shared preferences: labels, small status icons, image and status control. It also
 * tags the clickable views with the row position, and onClick reads that position back to start
 * one of the inner AsyncTasks. Those tasks call the server or UDPUtils, show the shared
 * ProgressBar while running, and then update and persist the Device, redraw the list or call back
 * through RefreshListInterface. Delay countdown timers made during binding are kept in mTimerList
 * and cancelled by initTimers before each rebuild, and the dialog NumberPicker is kept in a field
 * that later tasks read.
 */
package com.telsanex.v3.main.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.GripView;
import com.nhaarman.listviewanimations.util.Swappable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.TimeSettingAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.BeaconDevice;
import com.telsanex.core.model.DelaySetting;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.MaxOnTime;
import com.telsanex.core.model.Resource;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.core.model.YSAccessToken;
import com.telsanex.core.model.YSDeviceMapping;
import com.telsanex.core.model.YingShi;
import com.telsanex.core.result.DeviceSettingResult;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.coordinator.scan.ScanActivity;
import com.telsanex.v3.coordinator.scan.yingshi.YSVerifySMSActivity;
import com.telsanex.v5.device.ys.EZRealPlayActivity;
import com.telsanex.v5.util.EZUtils;
import com.telsanex.v5.device.ys.YSFloatVideoService;
import com.telsanex.v3.deviceblock.ys.YSFragment;
import com.telsanex.v3.main.coordinator.TimingListActivity;
import com.telsanex.v3.main.setting.general.WebViewActivity;
import com.telsanex.v3.share.ShareActivity;
import com.telsanex.v3.share.ShareIBeaconActivity;
import com.telsanex.v3.socket.UDPUtils;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.voice.VoiceBlockActivity;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.observalview.ObservableListView;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter implements View.OnClickListener, Swappable {
    private static final String TAG = "DeviceAdapter";
    /**
     * Request code for the share screens started from shareTo; the host Activity's
     * onActivityResult receives it with that value.
     */
    public static final int SHARE_REQUEST_CODE = 700;
    /**
     * Picker kinds for showNumberPicker and getNumberPickerIndex; TYPE_DELAY and TYPE_MAX_ON_TIME
     * also decide which stored setting seeds the wheel, and TYPE_ROOM makes the OK button move the
     * device to the chosen room.
     */
    public static final int TYPE_DELAY = 0;
    public static final int TYPE_MAX_ON_TIME = 1;
    public static final int TYPE_ROOM = 2;
    /**
     * Share choices; each value equals the grid position of its entry in the shareTo dialog, and
     * onItemClick compares the clicked position against them.
     */
    public static final int TYPE_SHARE_APP = 0;
    public static final int TYPE_SHARE_WECHAT = 1;
    public static final int TYPE_SHARE_FRIENDS = 2;
    public static final int TYPE_SHARE_IBEACON = 3;

    // Context
    public Context context;

    public LayoutInflater inflater;

    /**
     * Rows in display order; entries with a null device number are separator rows. When collapsed,
     * getCount drops the last invisibleCount entries, so the hidden devices must sit at the end of
     * the list. The list object passed in is kept, so set calls here write into the caller's list.
     */
    private List<Device> mDevices;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    public RefreshListInterface refreshListInterface;
    /**
     * Shared spinner: every task shows it in onPreExecute and hides it when it finishes.
     */
    public ProgressBar progressBar;
    /**
     * Number of trailing entries hidden while showVisibleDevices is false; 0 means getCount never
     * collapses anything.
     */
    public int invisibleCount;
    public ScrollListViewInterface scrollListViewInterface;
    /**
     * Toggled by tapping the separator row; true shows every entry, false drops the trailing
     * invisibleCount entries.
     */
    public boolean showVisibleDevices;
    /**
     * While true, rows show only the drag grip in place of their status controls; changed through
     * setIsSorting, which also redraws.
     */
    public boolean isSorting;
    /**
     * Static, so it counts clicks handled by every adapter instance; incremented at the top of
     * onClick.
     */
    public static int sCount = 0;

    protected boolean showLeft1;
    protected boolean showLastRight;

    /**
     * Countdown timers started while binding rows with a running delay; initTimers cancels them
     * all and starts a new empty list.
     */
    private List<CountDownTimer> mTimerList;
    /**
     * Set through isRoomDevice; when true, labels show only the device name and the room line is
     * hidden.
     */
    private boolean mIsRoomDevice;
    /**
     * Set through isFloorDevice; when true, the floor prefix is dropped from every label.
     */
    private boolean mIsFloorDevice;

    /**
     * Wheel labels loaded from resources in the constructor; getNumberPickerIndex searches these
     * by exact text.
     */
    private String[] mDelayValues;
    private String[] mMaxOnTimeValues;
    /**
     * Picker of the most recent showNumberPicker dialog. SetMaxOnTimeTask and the delay chain in
     * ControlSwitchTask read its value later, so those tasks must run after that dialog has been
     * shown.
     */
    private NumberPicker mNumberPicker;
    /**
     * Loaded once in the constructor; devices whose room number equals its room number show only
     * their name.
     */
    private Room mOverallRoom;
    /**
     * Helper built with this adapter; binding uses it to create delay countdown timers and to draw
     * the normal status of online devices.
     */
    private DeviceAdapterImpl mImpl;
    /**
     * Set from the parent view on each getView call. onClick uses its first visible position to
     * ignore taps on recycled rows, so getView must have run before any status click.
     */
    private ObservableListView ObservablelistView;

    /**
     * Connection callbacks that only log the connect and disconnect events.
     */
    protected ServiceConnection mServerConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("SERVICE", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("SERVICE", "onServiceDisconnected");
        }
    };

    /**
     * Stops image loading while the list flings and resumes it for any other scroll state, so rows
     * flying past do not start loads.
     */
    public void setImageLoaderStatus(int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            imageLoader.stop();
        } else {
            imageLoader.resume();
        }
    }

    /**
     * Callbacks into the screen that hosts the list: DeleteDeviceTask calls refreshListView after
     * a delete, and AddRoomDeviceTask calls loadData after a device moves to another room.
     */
    public interface RefreshListInterface {
        void refreshListView();

        void refreshListView(Device device);

        void loadData();

    }

    /**
     * The context must be an Activity for the click paths that start activities for a result. Sets
     * up the image loader, loads both wheel label arrays and the overall room, and starts with an
     * empty timer list.
     */
    public DeviceAdapter(Context context, List<Device> devices, int count, ScrollListViewInterface listViewInterface,
                         ProgressBar mProgressBar, RefreshListInterface refreshListInterface) {
        super();
        this.context = context;
        mImpl = new DeviceAdapterImpl(context, this);
        this.refreshListInterface = refreshListInterface;
        this.progressBar = mProgressBar;
        this.mDevices = devices;
        this.invisibleCount = count;
        this.scrollListViewInterface = listViewInterface;
        this.inflater = LayoutInflater.from(context);
        imageLoader = MyApplication.getImageLoader(context);
        mDelayValues = context.getResources().getStringArray(R.array.delay_value_options);
        mMaxOnTimeValues = context.getResources().getStringArray(R.array.max_on_time_value_options);

        mOverallRoom = new RoomAct(context).getOverallRoom();

        initTimers();
    }

    public DeviceAdapter(Context context, List<Device> devices, int count, ScrollListViewInterface listViewInterface,
                         ProgressBar mProgressBar, RefreshListInterface refreshListInterface, boolean showUpDevices) {
        this(context, devices, count, listViewInterface, mProgressBar, refreshListInterface);
    }

    /**
     * Leaves every field unset. getCount returns 0 while the list is null, but binding and clicks
     * dereference the context and data, so those must be set first.
     */
    public DeviceAdapter() {
        super();
    }

    /**
     * Cancels every timer from earlier bindings before making a fresh list, so no old countdown
     * keeps writing into a recycled row's status view. Called before each redraw that rebuilds
     * rows and at the start of most task results.
     */
    public void initTimers() {
        if (mTimerList != null) {
            for (CountDownTimer timer : mTimerList) {
                timer.cancel();
            }
        }
        mTimerList = new ArrayList<CountDownTimer>();
    }

    public void isRoomDevice(boolean isRoomDevice) {
        mIsRoomDevice = isRoomDevice;
    }

    public void isFloorDevice(boolean isFloorDevice) {
        mIsFloorDevice = isFloorDevice;
    }

    /**
     * Replaces each entry whose device number matches. It prefers the copy reloaded from the local
     * database and falls back to the given object when none is stored. Separator rows are never
     * matched. set keeps the list size, so the loop can go on after a replacement. Timers are
     * reset and the list is redrawn even when nothing matched.
     */
    public void updateDevice(Device updatedDevice) {
        for (Device device : mDevices) {
            if (device.getDeviceNo() != null && device.getDeviceNo().equals(updatedDevice.getDeviceNo())) {
                Device devM =  new DeviceAct(context).getDeviceFromDB(updatedDevice.getDeviceNo());
                if(devM!=null){
                    mDevices.set(mDevices.indexOf(device), devM);
                }else{
                    mDevices.set(mDevices.indexOf(device), updatedDevice);
                }

            }
        }

        initTimers();
        this.notifyDataSetChanged();
    }

    /**
     * Returns a new list holding only device entries, dropping separator rows. Hidden trailing
     * devices are still included, since invisibleCount is not used here.
     */
    public List<Device> getDevices() {
        List<Device> devices = new ArrayList<Device>();
        for (Device device : mDevices) {
            if (device.getDeviceNo() != null) {
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * Takes the caller's list and the new hidden count, cancels old timers and redraws.
     */
    public void setData(List<Device> devices, int count) {
        mDevices = devices;
        this.invisibleCount = count;
        initTimers();
        this.notifyDataSetChanged();
    }

    /**
     * Camera fragment set by setYSFragment; SyncYingShiAccessTokenTask also overwrites it with the
     * fragment it builds for the matched camera.
     */
    public YSFragment ysFragment;
    //设置当前显示的监控摄像头
    public void setYSFragment(YSFragment fragment) {
        this.ysFragment = fragment;
    }

    public void setIsSorting(boolean flag) {
        this.isSorting = flag;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Example: 10 entries with invisibleCount 3 give 7 rows while collapsed and 10 after the
        // separator is tapped; with invisibleCount 0 all 10 show, and a null list gives 0.
        return mDevices == null ? 0 : this.invisibleCount == 0 ? mDevices.size()
                : this.showVisibleDevices ? mDevices.size() : mDevices.size() - this.invisibleCount;
    }

    @Override
    public Object getItem(int position) {
        final int size = mDevices.size();
        // Out-of-range positions fall back to the first entry: with 5 entries, position 7 returns
        // entry 0. swapItems reads its second item through this method.
        position = position < 0 || position >= size ? 0 : position;
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the Device's hashCode; because hasStableIds returns true, the list treats
        // equal ids as the same row across redraws.
        return getItem(position).hashCode();
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts, matching getItemViewType: type 0 for device rows and type 1 for
        // separators.
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // A null device number marks a separator row. This reads mDevices directly, so the
        // position must be in range.
        return mDevices.get(position).getDeviceNo() != null ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The user is loaded on every bind. A null user skips the name-over-room branches below
        // and falls through to the swapped labels.
        final User user = new UserAct(context).getUser();
        // The cast requires the list to be an ObservableListView; onClick needs this reference
        // later.
        ObservablelistView = (ObservableListView) parent;
        Log.d("ADAPTER", "posititon: " + position + ", " + convertView);
        // New rows are inflated per view type. A device row gets a ViewHolder stored as its tag,
        // so later binds reuse the looked-up views. A separator only needs its click listener,
        // wired once at inflation.
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.item_device, null);
                final ViewHolder holder = new ViewHolder();
                holder.deviceImage = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.status_images);
                holder.statusButton = (ImageButton) convertView.findViewById(R.id.btn_status);
                holder.bgButton = (HelveticaButton) convertView.findViewById(R.id.btn_bg);
                holder.sortingThumb = (GripView) convertView.findViewById(R.id.list_row_draganddrop_touchview);
                holder.roomTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_room);
                holder.deviceTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_device);
                holder.statusTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_status);
                holder.topValueTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_top_value);
                holder.bottomValueTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_bottom_value);
                holder.iconCustom = (ImageView) convertView.findViewById(R.id.img_icon_custom);
                holder.yzlBatteryImg = (ImageView) convertView.findViewById(R.id.yz_low_battery);
                convertView.setTag(holder);
            } else {
                convertView = inflater.inflate(R.layout.item_device_title, null);
                convertView.findViewById(R.id.separator_text).setOnClickListener(this);
            }
        }


        if (getItemViewType(position) == 0) {
            final Device device = mDevices.get(position);
            convertView.setId(position);
            // Floor text is computed for every row and cleared when the list shows a single
            // floor's devices.
            String floor = Utils.arabic2ChineseFloor(context, device.getFloor());
            if (mIsFloorDevice)
                floor = "";
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            // Recycled rows may still carry another device's visibility, so the battery image and
            // the room line are reset before the label branches.
            holder.yzlBatteryImg.setVisibility(View.GONE);
            holder.roomTextView.setVisibility(View.VISIBLE);
            // Label choice: room lists show only the name; show type 3 puts floor, room and name
            // on one line; show type 2 shows only the name; otherwise the result depends on
            // whether floor and name are empty. Example with show type 0, a logged-in user, a
            // floor and a name: the main text gets the name and the room line gets floor plus room
            // name.
            if (mIsRoomDevice) {
                holder.deviceTextView.setText(device.getName());
                holder.roomTextView.setVisibility(View.GONE);
            } else if (SharedPreferenceUtils.getShowType(context) == 3) {
                holder.deviceTextView.setText(floor + device.getRoomName() + device.getName());
                holder.roomTextView.setVisibility(View.GONE);
            } else if (SharedPreferenceUtils.getShowType(context) == 2) {
                holder.deviceTextView.setText(device.getName());
                holder.roomTextView.setVisibility(View.GONE);
            } else if (device.getFloor().isEmpty() && device.getName().isEmpty()) {
                if (device.getRoomName() != null) {
                    holder.roomTextView.setText(device.getRoomName());
                } else {
                    holder.roomTextView.setVisibility(View.GONE);
                }

                holder.deviceTextView.setText(device.getName());
            } else if (device.getFloor().isEmpty() && !device.getName().isEmpty()) {
                holder.roomTextView.setVisibility(View.VISIBLE);
                // Devices in the overall room show only their name. Otherwise show type 0 with a
                // user puts the name on top and the room below, and any other case swaps the two.
                if (mOverallRoom != null && device.getRoomNo() != null && device.getRoomNo().equals(mOverallRoom.getRoomNo())) {
                    holder.deviceTextView.setText(device.getName());
                    holder.roomTextView.setVisibility(View.GONE);
                } else if (user != null && SharedPreferenceUtils.getShowType(context) == 0) {
                    holder.deviceTextView.setText(device.getName());
                    holder.roomTextView.setText(device.getRoomName());
                } else {
                    holder.roomTextView.setText(device.getName());
                    holder.deviceTextView.setText(device.getRoomName());
                }
            } else {
                holder.roomTextView.setVisibility(View.VISIBLE);
                // Same swap rule as the branch above, with the floor prefix joined to the room
                // name.
                if (user != null && SharedPreferenceUtils.getShowType(context) == 0) {
                    holder.deviceTextView.setText(device.getName());
                    holder.roomTextView.setText(floor + device.getRoomName());
                } else {
                    holder.roomTextView.setText(device.getName());
                    holder.deviceTextView.setText(floor + device.getRoomName());
                }
            }
            // Tapping the icon opens DeviceSettingActivity with request code 800 for any device
            // that is not a BeaconDevice, and adds the hidden type when the host is HomeActivity.
            holder.deviceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (device != null && (device instanceof BeaconDevice) == false) {
                        Intent intent = new Intent(context, DeviceSettingActivity.class);
                        intent.putExtra("device", device);
                        if (context instanceof HomeActivity) {
                            intent.putExtra("hidden_type", ((HomeActivity) context).hiddenType);
                        }
                        ((Activity) context).startActivityForResult(intent,
                                800);
                    }
                }
            });
            holder.deviceImage.setTag(convertView);
            holder.statusTextView.setOnClickListener(this);
            holder.statusTextView.setClickable(true);
            holder.statusButton.setClickable(true);
            holder.statusButton.setOnClickListener(this);
            holder.bgButton.setOnClickListener(this);
            // The three status controls carry the row position as their tag; onClick reads it back
            // to find the Device, so the tag must be refreshed on every bind.
            holder.statusTextView.setTag(position);
            holder.statusButton.setTag(position);
            holder.bgButton.setTag(position);
            // Every status view is reset to the default off look before the type-specific
            // branches. A recycled row still holds the previous device's text, colours, drawables
            // and enabled state.
            holder.topValueTextView.setVisibility(View.GONE);
            holder.bottomValueTextView.setVisibility(View.GONE);
            holder.statusTextView
                    .setVisibility(View.VISIBLE);
            holder.bgButton
                    .setVisibility(View.VISIBLE);
            holder.sortingThumb.setVisibility(View.GONE);
            holder.statusTextView.setTextSize(18);
            holder.statusTextView.setText("");
            holder.statusButton.setVisibility(View.GONE);
            holder.statusButton.setEnabled(true);
            holder.statusTextView.setEnabled(true);
            holder.statusTextView.setTextColor(context.getResources()
                    .getColor(R.color.right_light_gray));
            holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.statusTextView.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.device_item_btn_off));
            holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.device_item_btn_close));

            ColorUtils.setDrawableColor(context, holder.statusButton.getBackground(), false);
            // Small icons are rebuilt from scratch on each bind; without removeAllViews they would
            // pile up on recycled rows.
            holder.layout.removeAllViews();

            // 设备详情小图标
            if (!(device instanceof BeaconDevice)) {
                // Small icons are added in a fixed order: timing; max-on-time when the first
                // stored row's time is not "0"; switch binding; sharing; shared; linkage trigger;
                // and the lock icon when the user locks single devices and this one is a password
                // lock.
                List<MaxOnTime> maxOnTimes = MaxOnTime.find(MaxOnTime.class, "device_no = ?", device.getDeviceNo());

                if (device.isTimeSetting()) {
                    addSmallIcon(R.drawable.icon_sb_timing, holder);
                }
                if (maxOnTimes.size() > 0) {
                    String zcky = maxOnTimes.get(0).getTime();
                    if (!zcky.equals("0"))
                        addSmallIcon(R.drawable.icon_sb_zckq, holder);
                }
                if (device.getIsSwitchBind().equals("1")) {
                    addSmallIcon(R.drawable.icon_sb_kgbd, holder);
                }
                if (device.isSharingDevice()) {
                    addSmallIcon(R.drawable.icon_sb_zfx, holder);
                }
                if (device.isSharedDevice()) {
                    addSmallIcon(R.drawable.icon_sb_cfx, holder);
                }
                if (device.getIsLinkageTrigger().equals("1"))
                    addSmallIcon(R.drawable.icon_sbn_ld, holder);
                if (user != null && user.isLockSingle() && device.isPasswordLock())
                    addSmallIcon(R.drawable.icon_sb_s, holder);
            }

            // The icon background is cast to GradientDrawable and tinted by device class, so the
            // layout must give the icon that drawable type.
            GradientDrawable bgShape = (GradientDrawable) holder.deviceImage.getBackground();
            bgShape.setColor(Utils.getDeviceColor(context, Utils.getClass(device.getViewType())));
            int resId = Utils.getDeviceImage(device.getViewType());
            // Overwrites the public options field on every bind, using the view type's default
            // drawable as the fallback image.
            options = Utils.getImageOptions(resId, 10 * 1000, Bitmap.Config.RGB_565);
            // Both image views are tagged with the custom image URL, and the loading listeners
            // compare this tag with the URI being loaded.
            holder.iconCustom.setTag(ImageUtils.getImageUrl(device.getImage()));
            holder.deviceImage.setTag(ImageUtils.getImageUrl(device.getImage()));
            // 检查自定义图片存在
            if (device.isCustomImage() && !device.getImage().isEmpty()) {

                // Custom images load into the overlay view. Otherwise the overlay is hidden and
                // the view type's default drawable loads into the icon itself.
                holder.iconCustom.setVisibility(View.VISIBLE);
                imageLoader.displayImage(
                        ImageUtils.getImageUrl(device
                                .getImage()), holder.iconCustom, options,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // A tag that differs from this URI means the view was rebound to
                                // another row; the cancel hook is then called.
                                if (!view.getTag().equals(imageUri)) {
                                    onLoadingCancelled(imageUri, view);
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            }


                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });

            } // 默认图片
            else {
                holder.iconCustom.setVisibility(View.GONE);
                imageLoader.displayImage("drawable://" + resId, holder.deviceImage,
                        options, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                if (!view.getTag().equals(imageUri)) {
                                    onLoadingCancelled(imageUri, view);
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            }


                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            }
            // Sorting mode hides all status controls and the battery image and shows only the drag
            // grip.
            if (isSorting) {
                holder.statusTextView.setVisibility(View.GONE);
                holder.statusButton.setVisibility(View.GONE);
                holder.bgButton.setVisibility(View.GONE);
                holder.sortingThumb.setVisibility(View.VISIBLE);
                holder.yzlBatteryImg.setVisibility(View.GONE);
            } else {
                // Status area by view type: 9098 and 9108 show a square button that opens
                // VoiceBlockActivity on click; 9099 shows a camera button; 9033 shows a bluetooth
                // icon; 6010 shows battery or state from shared preferences; every other type
                // shows on/off, delay or offline status.
                if (device.getViewType().equals("9098") || device.getViewType().equals("9108")) {
                    holder.statusTextView.setVisibility(View.GONE);
                    holder.statusButton.setVisibility(View.VISIBLE);
                    holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_square));
                    holder.statusButton.setImageResource(R.drawable.button_sy);
                } else if (device.getViewType().equals("9099")) {
                    holder.statusTextView.setVisibility(View.GONE);
                    holder.statusButton.setVisibility(View.VISIBLE);
                    // This cast requires the context to be HomeActivity for 9099 rows. The button
                    // gets the on icon and the close background when the content1 container holds
                    // a YSFragment, and the plain icon with the off background otherwise.
                    Fragment f = ((HomeActivity) context).getSupportFragmentManager().findFragmentById(R.id.content1);
                    if (f != null && f instanceof YSFragment) {
                        holder.statusButton.setImageResource(R.drawable.icon_sb_yl_on);
                        holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.device_item_btn_close));

                        ColorUtils.setDrawableColor(context, holder.statusButton.getBackground(), false);
                    } else {
                        holder.statusButton.setImageResource(R.drawable.icon_sb_yl);
                        holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.device_item_btn_off));
                    }

                } else if (device.getViewType().equals("9033")) {
                    // When checked, the icon is recoloured using the red, green and blue of
                    // ColorUtils colour 0 and the value 128; the button background is removed in
                    // both cases.
                    int color = ColorUtils.getColor(context, 0);
                    holder.statusTextView.setVisibility(View.GONE);
                    holder.statusButton.setVisibility(View.VISIBLE);
                    holder.statusButton.setBackgroundDrawable(null);
                    if (device.isChecked()) {
                        Bitmap bitmap = ImageUtils.changeColor(R.drawable.button_sb_bluetooth, Color.red(color), Color.green(color), Color.blue(color), 128, context);
                        holder.statusButton.setImageBitmap(bitmap);
                    } else {
                        holder.statusButton.setImageResource(R.drawable.button_sb_bluetooth);
                    }

                } else if (device.getViewType().equals("6010")) {
                    holder.statusButton.setVisibility(View.GONE);
                    //判断yzlBatteryImg是否显示
                    SharedPreferences preferences = context.getSharedPreferences("yzbattery",
                            Context.MODE_PRIVATE);
                    // Battery and state come from the "yzbattery" and "yzstate" preference files,
                    // keyed by device number. A stored battery of 10 or less shows only the
                    // low-battery image. A higher or missing value shows the stored state, or the
                    // unknown string, as large non-clickable text. Example: "8" shows the image;
                    // "45" or no value shows the state.
                    String battery = preferences.getString(device.getDeviceNo(), null);
                    Log.d("flag", "-------------->getView: yzbattery====" + battery);
                    if (battery != null && !battery.isEmpty() && Integer.valueOf(battery) <= 10) {
                        holder.bgButton.setVisibility(View.GONE);
                        holder.statusTextView.setVisibility(View.GONE);
                        holder.yzlBatteryImg.setVisibility(View.VISIBLE);
                    } else {
                        holder.bgButton.setVisibility(View.GONE);
                        holder.yzlBatteryImg.setVisibility(View.GONE);
                        holder.statusTextView.setVisibility(View.VISIBLE);
                        SharedPreferences pre = context.getSharedPreferences("yzstate",
                                Context.MODE_PRIVATE);
                        final String state = pre.getString(device.getDeviceNo(), context.getString(R.string.beacon_unknow));
                        holder.statusTextView.setText(state);
                        holder.statusTextView.setClickable(false);
                        holder.statusTextView.setTextSize(22);
                        holder.statusTextView.setTextColor(context.getResources().getColor(R.color.accent));
                        holder.statusTextView.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.device_item_btn_offline));
                        holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                } else {
                    // Online devices with the delay flag look up the stored delay. Only when
                    // seconds remain is the row drawn as open with a live countdown; otherwise
                    // mImpl draws the normal status.
                    if (device.isOnline()) {
                        if (position == 0)
                            Log.d(TAG, "debug");
                        if (device.isDelaySetting()) {
                            List<DelaySetting> delaySettings = DelaySetting.find(DelaySetting.class, "type_no = ?",
                                    device.getDeviceNo());
                            if (delaySettings.size() > 0) {
                                DelaySetting delaySetting = delaySettings.get(0);
                                if (delaySetting.getRemainedSeconds() > 0) {
                                    holder.statusTextView.setTextColor(context.getResources()
                                            .getColor(R.color.white));
                                    holder.statusTextView.setBackgroundDrawable(context.getResources().getDrawable(
                                            R.drawable.device_item_btn_open));
                                    ColorUtils.setDrawableColor(context, holder.statusTextView.getBackground(), true);
                                    // Update timer
                                    CountDownTimer timer = mImpl.getTimer(delaySetting, device, holder.statusTextView, position);
                                    // Keeping the timer in mTimerList lets initTimers cancel it
                                    // before this row is reused for another device.
                                    mTimerList.add(timer);
                                } else {
                                    mImpl.setStatus(holder, device);
                                }
                            } else {
                                mImpl.setStatus(holder, device);
                            }
                        } else {
                            mImpl.setStatus(holder, device);
                        }
                    } else {
                        // Offline rows keep the background button's space by using INVISIBLE
                        // rather than GONE, and show the offline text in grey.
                        holder.bgButton.setVisibility(View.INVISIBLE);
                        holder.statusTextView.setText(R.string.offline);
                        holder.statusTextView.setTextColor(context.getResources().getColor(R.color.right_light_gray));
                        holder.statusTextView.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.device_item_btn_offline));
                        holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                }

            }
        } else {
            // Separator rows only refresh their expand or collapse text.
            setSeparatorText((HelveticaTextView) convertView.findViewById(R.id.separator_text));
        }
        return convertView;
    }

    /**
     * Appends one small icon to the row's icon strip, with a 4-pixel right margin.
     */
    public void addSmallIcon(int resId, ViewHolder holder) {
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(context.getResources().getDrawable(resId));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 4, 0);
        icon.setLayoutParams(params);
        holder.layout.addView(icon);

    }

    /**
     * Text longer than two characters gets size 12 and shorter text gets 16; for example "100"
     * gets 12 and "50" gets 16.
     */
    public void setTextSize(HelveticaTextView statusTextView) {
        String value = statusTextView.getText().toString();
        if (value.length() > 2) {
            statusTextView.setTextSize(12);
        } else {
            statusTextView.setTextSize(16);
        }
    }

    /**
     * Formats the hidden count into the collapse string when expanded and into the expand string
     * when collapsed; with 3 hidden and collapsed, the expand string receives "3".
     */
    public void setSeparatorText(TextView separatorTextView) {
        if (showVisibleDevices) {
            separatorTextView.setText(String.format(context.getResources().getString(R.string.collapse),
                    String.valueOf(invisibleCount)));
        } else {
            separatorTextView.setText(String.format(context.getResources().getString(R.string.expand),
                    String.valueOf(invisibleCount)));
        }
    }

    /**
     * Views of one device row, looked up once at inflation and kept as the row's tag so recycled
     * rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView deviceImage;
        public HelveticaTextView roomTextView;
        public HelveticaTextView deviceTextView;
        public HelveticaTextView statusTextView;
        public HelveticaTextView topValueTextView;
        public HelveticaTextView bottomValueTextView;
        public ImageButton statusButton;
        public LinearLayout layout;
        public ImageView redImageView;
        public HelveticaButton bgButton;
        public GripView sortingThumb;
        public ImageView iconCustom;
        public ImageView yzlBatteryImg;
    }

    @Override
    public void onClick(final View v) {
        // Counts every click, separator taps included.
        sCount++;
        switch (v.getId()) {
            case R.id.btn_status:
            case R.id.btn_bg:
            case R.id.tv_status:
                // The tag was set in getView. Positions past the end of the current list are
                // ignored, which can happen if the list shrank after binding. Positions before the
                // first visible one are also ignored, except 0, since those views may already show
                // another device.
                int index = ((Integer) v.getTag());
                if (index >= mDevices.size()) {
                    return;
                }

                // item回收不能点击
                if (index > 0 && index < ObservablelistView.getFirstVisiblePosition()) {
                    return;
                }

                final Device device = mDevices.get((Integer) v.getTag());
                // Voice block rows open VoiceBlockActivity with request code 333 and send no
                // command.
                if (device.getViewType().equals("9098") || device.getViewType().equals("9108")) {
                    Intent intent = new Intent(context, VoiceBlockActivity.class);
                    intent.putExtra("device", device);
                    ((Activity) context).startActivityForResult(intent, 333);
                } else {
                    // For online P9 devices, a value of 1 in E or in L blocks the command and
                    // shows the matching dialog; E is checked first.
                    if (Utils.isP9(device.getViewType()) && device.isOnline()) {
                        // 超载或拔插锁定
                        int E = device.getIntegerValue("E");
                        int L = device.getIntegerValue("L");
                        if (E == 1) {
                            AlertUtil.showDialog(context, context.getString(R.string.overload_message), R.string.i_see);
                            return;
                        } else if (L == 1) {
                            AlertUtil.showDialog(context, context.getString(R.string.lock_message), R.string.i_see);
                            return;
                        }
                    }

                    Utils.addButtonSound(context, "sound/sb.WAV");
                    // The user is dereferenced in the password checks below, so a logged-in user
                    // is required here.
                    final User user = new UserAct(context).getUser();

                    // Camera rows need the SDK instance. After an optional password prompt they
                    // run SyncYingShiAccessTokenTask with fullScreen false, which leads to the
                    // floating player.
                    if (device.getViewType().equals("9099")) {

                        if (EZOpenSDK.getInstance() != null) {
                            // A password prompt comes first when the stored password has expired,
                            // the user locks single devices and this device is a password lock.
                            // The task is handed to the dialog helper instead of being started
                            // here.
                            if (Utils.isExpiredPassword(context) && user.isLockSingle() && device.isPasswordLock()) {
                                DialogUtils.showPasswordDialog(context, 1, new SyncYingShiAccessTokenTask(device, false),
                                        null, null, null);
                            } else {
                                new SyncYingShiAccessTokenTask(device, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                        } else {
                            AlertUtil.showAlert(context, R.string.not_support_yingshi);
                        }
                    } else {
                        // Other devices are switched with ControlSwitchTask only while online; an
                        // offline device shows the 208 error alert instead.
                        if (device.isOnline()) {
                            if (Utils.isExpiredPassword(context) && user.isLockSingle() && device.isPasswordLock()) {
                                DialogUtils.showPasswordDialog(
                                        context,
                                        1,
                                        new ControlSwitchTask(index), null,
                                        null, null);
                            } else {
                                new ControlSwitchTask(index).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                        } else {
                            AlertUtil.showAlert(context, R.string.ERROR_CODE_208);
                        }
                    }
                }
                break;

            case R.id.separator_text:
                // Flipping this changes getCount, so the redraw adds or removes the trailing
                // hidden rows.
                this.showVisibleDevices = !this.showVisibleDevices;
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Linear search of the label array for the type: TYPE_DELAY uses the delay labels and any
     * other type the max-on-time labels. It returns 0 when nothing matches, the same as a match on
     * the first entry.
     */
    public int getNumberPickerIndex(String value, int type) {
        String[] targetArray = null;
        if (type == TYPE_DELAY) {
            targetArray = mDelayValues;
        } else {
            targetArray = mMaxOnTimeValues;
        }

        for (int i = 0; i < targetArray.length; i++) {
            if (targetArray[i].equals(value))
                return i;
        }

        return 0;
    }

    /**
     * Maps a stored delay in seconds to its wheel index, from 60 at 0 up to 14400 at 6. Unknown
     * values land on index 2, the 900 entry; for example 1800 gives 3 and 120 gives 2.
     */
    private int getDelayWheelPosition(int time) {
        int position = 2;
        switch (time) {
            case 60:
                position = 0;
                break;
            case 300:
                position = 1;
                break;
            case 900:
                position = 2;
                break;
            case 1800:
                position = 3;
                break;
            case 3600:
                position = 4;
                break;
            case 7200:
                position = 5;
                break;
            case 14400:
                position = 6;
                break;
        }
        return position;
    }

    /**
     * Maps a stored max-on-time value to its wheel index, from 3 at 1 up to 720 at 18. Index 0 is
     * the off entry and also catches any unknown value; for example 45 gives 6 and 50 gives 0.
     */
    private int getMaxOnTimeWheelPosition(int time) {
        int position = 0;
        switch (time) {
            case 3:
                position = 1;
                break;
            case 5:
                position = 2;
                break;
            case 10:
                position = 3;
                break;
            case 15:
                position = 4;
                break;
            case 30:
                position = 5;
                break;
            case 45:
                position = 6;
                break;
            case 60:
                position = 7;
                break;
            case 120:
                position = 8;
                break;
            case 180:
                position = 9;
                break;
            case 240:
                position = 10;
                break;
            case 300:
                position = 11;
                break;
            case 360:
                position = 12;
                break;
            case 420:
                position = 13;
                break;
            case 480:
                position = 14;
                break;
            case 540:
                position = 15;
                break;
            case 600:
                position = 16;
                break;
            case 660:
                position = 17;
                break;
            case 720:
                position = 18;
                break;
        }
        return position;
    }

    /**
     * Inverse of getDelayWheelPosition: wheel index to seconds, with any out-of-range index giving
     * 900; for example index 4 gives 3600.
     */
    private int getDelayWheelTime(int position) {
        int time = 900;
        switch (position) {
            case 0:
                time = 60;
                break;
            case 1:
                time = 300;
                break;
            case 2:
                time = 900;
                break;
            case 3:
                time = 1800;
                break;
            case 4:
                time = 3600;
                break;
            case 5:
                time = 7200;
                break;
            case 6:
                time = 14400;
                break;
        }
        return time;
    }

    /**
     * Despite its parameter and variable names, turns a wheel index into the max-on-time value
     * sent to the server, the inverse of getMaxOnTimeWheelPosition. Index 0 or anything unmapped
     * gives 0. Example: index 5 gives 30, and getMaxOnTimeWheelPosition(30) gives 5 back.
     */
    private int getMaxOnTime(int time) {
        int position = 0;
        switch (time) {
            case 1:
                position = 3;
                break;
            case 2:
                position = 5;
                break;
            case 3:
                position = 10;
                break;
            case 4:
                position = 15;
                break;
            case 5:
                position = 30;
                break;
            case 6:
                position = 45;
                break;
            case 7:
                position = 60;
                break;
            case 8:
                position = 120;
                break;
            case 9:
                position = 180;
                break;
            case 10:
                position = 240;
                break;
            case 11:
                position = 300;
                break;
            case 12:
                position = 360;
                break;
            case 13:
                position = 420;
                break;
            case 14:
                position = 480;
                break;
            case 15:
                position = 540;
                break;
            case 16:
                position = 600;
                break;
            case 17:
                position = 660;
                break;
            case 18:
                position = 720;
                break;
        }
        return position;
    }

    /**
     * Opens a dialog with a grid of share targets. Devices of class 00001 or 00002 get all four
     * entries; any other class gets only the first, in-app share. Grid positions equal the
     * TYPE_SHARE constants, which onItemClick uses to pick the screen.
     */
    public void shareTo(final Device device) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        dialog.setTitle(R.string.share_to);
        View v = inflater.inflate(R.layout.dialog_share, null);
        dialog.setView(v);
        String deviceClass = Utils.getDeviceClass(device.getViewType());
        final boolean shareWechat = deviceClass.equals("00001") || deviceClass.equals("00002");

        GridView gridView = (GridView) v.findViewById(R.id.grid_view);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return shareWechat ? 4 : 1;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each cell is inflated fresh; the grid has at most four cells, so convertView is
                // not reused.
                final View view = inflater.inflate(R.layout.item_share, null);
                HelveticaTextView headerTextView = (HelveticaTextView) view.findViewById(R.id.tv_icon);
                if (position == 0) {
                    headerTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(
                            R.drawable.icon_sb_fx_app), null, null);
                    headerTextView.setText(R.string.share_app_title);

                } else if (position == 1) {
                    headerTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(
                            R.drawable.icon_sb_fx_wx), null, null);
                    headerTextView.setText(R.string.share_wechat_friends_title);

                } else if (position == 2) {
                    headerTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(
                            R.drawable.icon_sb_fx_pyq), null, null);
                    headerTextView.setText(R.string.share_wechat);
                } else if (position == 3) {
                    headerTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(
                            R.drawable.icon_sb_fx_ibeacon), null, null);
                    headerTextView.setText(R.string.share_ibeacon);
                }
                return view;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions 0 to 2 open ShareActivity with the position as the share type, and
                // position 3 opens ShareIBeaconActivity; both use SHARE_REQUEST_CODE.
                if (position == TYPE_SHARE_WECHAT || position == TYPE_SHARE_FRIENDS || position == TYPE_SHARE_APP) {
                    Intent intent = new Intent(context, ShareActivity.class);
                    intent.putExtra("share_type", position);
                    intent.putExtra("device", device);
                    ((Activity) context).startActivityForResult(intent, SHARE_REQUEST_CODE);
                    dialog.dismiss();
                } else if (position == TYPE_SHARE_IBEACON) {
                    Intent intent = new Intent(context, ShareIBeaconActivity.class);
                    intent.putExtra("device", device);
                    ((Activity) context).startActivityForResult(intent, SHARE_REQUEST_CODE);
                }
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shows a one-column wheel dialog for a delay, a max-on-time or a room. The picker is kept in
     * mNumberPicker because tasks started from OK read its value later. defaultValue applies when
     * no stored setting exists, and always for TYPE_ROOM; it must lie between 0 and
     * wheelData.length - 1.
     */
    public void showNumberPicker(final int index, final String[] wheelData, final int type, int defaultValue,
                                 final List<Room> roomList) {
        final Device device = mDevices.get(index);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.single_number_picker, null);
        mNumberPicker = (NumberPicker) dialogView.findViewById(R.id.number_picker);
        // Blocks focus on the picker's inner text field, so the wheel can only be scrolled, not
        // typed into.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPicker.setDisplayedValues(wheelData);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(wheelData.length - 1);
        builder.setView(dialogView);

        if (type == TYPE_DELAY) {
            // 判断是否存在延时设置
            List<DelaySetting> delaySettings = DelaySetting.find(DelaySetting.class, "type_no = ?",
                    device.getDeviceNo());
            if (delaySettings.size() > 0) {
                // Stored times are strings, parsed as integers and mapped to a wheel index; a
                // stored "3600" starts the wheel at 4.
                int time = Integer.valueOf(delaySettings.get(0).getTime());
                mNumberPicker.setValue(getDelayWheelPosition(time));
            } else {
                mNumberPicker.setValue(defaultValue);
            }
        } else if (type == TYPE_MAX_ON_TIME) {
            // 判断是否存在最长开启时间设置
            List<MaxOnTime> maxOnTimes = MaxOnTime.find(MaxOnTime.class, "device_no = ?", device.getDeviceNo());
            if (maxOnTimes.size() > 0) {
                int time = Integer.valueOf(maxOnTimes.get(0).getTime());
                mNumberPicker.setValue(getMaxOnTimeWheelPosition(time));
            } else {
                mNumberPicker.setValue(defaultValue);
            }
        } else {
            mNumberPicker.setValue(defaultValue);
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
                // A delay on an offline device is refused. A closed device is first switched on by
                // ControlSwitchTask, which gets the stored delay rows and then sets the delay. An
                // open device gets the delay directly through EditDelayTask. Both paths prompt for
                // a password first when the user locks settings and the password has expired.
                if (type == TYPE_DELAY) {
                    if (!device.isOnline()) {
                        AlertUtil.showMsgAlert(context, R.string.device_offline_title,
                                R.string.offline_reasons_message, R.string.ok);
                        return;
                    }
                    List<DelaySetting> delaySettings = DelaySetting.find(DelaySetting.class, "type_no = ?",
                            device.getDeviceNo());
                    User user = new UserAct(context).getUser();
                    if (!device.isOpen()) {
                        if (user.isLockSetting() && Utils.isExpiredPassword(context)) {
                            DialogUtils.showPasswordDialog(context, 1,
                                    new ControlSwitchTask(index, delaySettings), null, null, null);
                        } else {
                            new ControlSwitchTask(index, delaySettings).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    } else {
                        if (user.isLockSetting() && Utils.isExpiredPassword(context)) {
                            DialogUtils.showPasswordDialog(context, 1,
                                    new EditDelayTask(index, mNumberPicker.getValue(), true), null, null, null);
                        } else {
                            new EditDelayTask(index, mNumberPicker.getValue(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    }

                } else if (type == TYPE_MAX_ON_TIME) {
                    // The max-on-time is sent by SetMaxOnTimeTask, which reads the wheel value
                    // itself in onPreExecute.
                    User user = new UserAct(context).getUser();
                    if (user.isLockSetting() && Utils.isExpiredPassword(context)) {
                        DialogUtils.showPasswordDialog(context, 1,
                                new SetMaxOnTimeTask(device), null, null, null);
                    } else {
                        new SetMaxOnTimeTask(device).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                } else if (type == TYPE_ROOM) {
                    // The wheel index picks the room, so roomList must be in the same order as
                    // wheelData.
                    new AddRoomDeviceTask(device, roomList.get(mNumberPicker.getValue())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        builder.create().show();
    }

    /**
     * Moves one device into a room on the server. A result of 1 updates the Device's room number
     * and name in place, redraws, and asks the host to reload its data.
     */
    class AddRoomDeviceTask extends AsyncTask<Void, Void, Integer> {

        Device device;
        Room room;

        public AddRoomDeviceTask(Device device, Room room) {
            super();
            this.device = device;
            this.room = room;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(context).getUser();
            List<Device> deviceList = new ArrayList<Device>();
            deviceList.add(device);
            RoomAct roomAct = new RoomAct(context);
            // Requires a logged-in user; the list sent holds only this device.
            Integer status = roomAct.addRoomDevicesFromServer(user.getUserAccount(), user.getPassword(),
                    room.getRoomNo(), deviceList, 1211);
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            if (result == 1) {
                device.setRoomNo(room.getRoomNo());
                device.setRoomName(room.getName());
                notifyDataSetChanged();
                refreshListInterface.loadData();
            } else {
                AlertUtil.showDialog(context, result);
            }

        }
    }

    /**
     * Removes a device from the list on the server. Devices with share state "2" cancel the share;
     * others go to the coordinator resource update as one resource with isUse "0". Results 200 or
     * 1 ask the host to refresh, 268 shows its own message, and anything else shows the matching
     * error dialog.
     */
    class DeleteDeviceTask extends AsyncTask<Void, Integer, Integer> {

        Device deleteDevice;

        public DeleteDeviceTask(Device device) {
            super();
            this.deleteDevice = device;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            List<Resource> mResources = new ArrayList<Resource>();
            Resource resource = new Resource();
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
            User user = new UserAct(context).getUser();
            if (deleteDevice.getShareState().equals("2")) {
                DeviceAct devAct = new DeviceAct(context);
                return devAct.cancelShareApp(user.getUserAccount(), user.getPassword(), "0", deleteDevice.getDeviceNo(), "", "",
                        "");
            } else {
                CoordAct coordAct = new CoordAct(context);
                return coordAct.updateCoordResourcesFromServer(user.getUserAccount(), user.getPassword(),
                        3136, deleteDevice.getCoordSequence(), mResources, deleteDevice);
            }

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            initTimers();
            if (result == 200 || result == 1) {
                refreshListInterface.refreshListView();
            } else if (result == 268) {
                AlertUtil.showDialog(context, context.getResources().getString(R.string.single_error_268));
            } else {
                AlertUtil.showDialog(context, result);
            }

        }
    }

    /**
     * Loads the device's timing settings. Without a user the result stays null and the 204 error
     * dialog shows. On code 1 the device is reloaded from the local database and
     * TimingListActivity starts with request code 900; nothing starts if the reload finds no
     * device.
     */
    class GetTimingTask extends AsyncTask<Void, Void, DeviceSettingResult> {

        Device device;

        public GetTimingTask(Device mDevice) {
            super();
            this.device = mDevice;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected DeviceSettingResult doInBackground(Void... params) {
            UserAct userAct = new UserAct(context);
            User user = userAct.getUser();
            DeviceSettingResult result = null;
            if (user != null) {
                DeviceAct devAct = new DeviceAct(context);
                result = devAct.getDeviceSettingFromServer(user.getUserAccount(), user.getPassword(), device.getDeviceNo());
            }
            return result;
        }

        @Override
        protected void onPostExecute(DeviceSettingResult result) {
            progressBar.setVisibility(View.GONE);
            if (result != null && result.getCode() == 1) {
                device = new DeviceAct(context).getDeviceFromDB(device.getDeviceNo());
                if (device != null) {
                    Intent intent = new Intent(context, TimingListActivity.class);
                    intent.putExtra("timing_setting_result", result);
                    intent.putExtra("device", device);
                    ((Activity) context).startActivityForResult(intent, 900);
                }
            } else if (result != null) {
                AlertUtil.showDialog(context, result.getCode());
            } else {
                AlertUtil.showDialog(context, 204);
            }
        }
    }

    /**
     * Sends the max-on-time chosen on the shared picker. onPreExecute runs on the main thread and
     * copies the wheel value there, so later picker changes do not affect this task. Index 0 sends
     * flag "0" with time 0; index 5 sends time "30" with flag "1". Result 200 redraws.
     */
    class SetMaxOnTimeTask extends AsyncTask<Void, Void, Integer> {

        Device device;
        String value;
        int pickerValue;

        public SetMaxOnTimeTask(Device device) {
            super();
            this.device = device;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            pickerValue = mNumberPicker.getValue();
            value = pickerValue == 0 ? "0" : "1";
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(context);
            User user = userAct.getUser();
            DeviceAct deviceAct = new DeviceAct(context);
            Integer result = deviceAct.setMaxOnTimeFromServer(user.getUserAccount(), user.getPassword(),
                    device.getDeviceNo(), String.valueOf(getMaxOnTime(pickerValue)), value);
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            if (result == 200) {
                notifyDataSetChanged();
            } else {
                AlertUtil.showDialog(context, result);
            }
        }
    }

    /**
     * Builds and sends one switch command for the device at a list position. The constructor
     * derives the command key from device class, view type and current state. doInBackground picks
     * the call shape for the type, and onPostExecute stores the new state and handles delays.
     */
    class ControlSwitchTask extends AsyncTask<Void, Void, Integer> {
        int position;
        Device device;
        String key;
        String UDPType = "";
        String actionType = "";
        List<DelaySetting> delaySettings;

        public ControlSwitchTask(int position) {
            this.position = position;
            device = mDevices.get(position);
            // Beacon devices use action type "7" and all others "5".
            actionType = device instanceof BeaconDevice ? "7" : "5";
            String viewType = device.getViewType();
            String deviceClass = Utils.getDeviceClass(viewType);
            if (deviceClass.equals("00003")) {
                if (viewType.equals("5001") || viewType.equals("5010") || viewType.equals("5005")) {
                    // Three-state types cycle keys 1, 2, 3: state 0 gives 1, state 1 gives 2, and
                    // state 2 gives (2+1)%3 = 0, which becomes 3.
                    int value = (device.getStateInt() + 1) % 3;
                    if (value == 0) {
                        key = "3";
                    } else {
                        key = String.valueOf(value);
                    }

                } else if (viewType.equals("5002") || viewType.equals("5004") || viewType.equals("5006")) {
                    key = "1";
                } else {
                    // Other class 00003 types alternate: state 1 gives key 2 and anything else key
                    // 1.
                    key = device.getStateInt() == 1 ? "2" : "1";
                }

            } else if (deviceClass.equals("00004")) {
                if (viewType.equals("4026")) {
                    int value = (device.getStateInt() + 1) % 3;
                    if (value == 0) {
                        key = "3";
                    } else {
                        key = String.valueOf(value);
                    }
                } else if (viewType.equals("4002")) {
                    key = "17";
                } else if (viewType.equals("4003") || viewType.equals("4032")) {
                    key = device.getStateInt() == 1 ? "2" : "1";
                } else {
                    key = "1";
                }
            } else {
                // Classes other than 00003 and 00004 toggle, with key "0" when open and "1" when
                // closed. UDPType "02" marks them as switchable through UDPUtils.
                key = device.isOpen() ? "0" : "1";
                UDPType = "02";
            }

            // Overrides applied after the class rules: type 9089 flips its P value ("1" gives key
            // 2, anything else 1), and 9027 always sends key 0.
            if (deviceClass.equals("00008")) {
                if (viewType.equals("9089")) {
                    key = device.getValue("P").equals("1") ? "2" : "1";
                }
            } else if (viewType.equals("9027")) {
                key = "0";
            }
        }

        /**
         * Used from the delay dialog; a non-null delaySettings makes onPostExecute go on to set
         * the delay after a successful switch.
         */
        public ControlSwitchTask(int position, List<DelaySetting> delaySettings) {
            this(position);
            this.delaySettings = delaySettings;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Integer result;
            if (!isCancelled()) {
                // When UDP is in use, only UDPType "02" devices are switched, by toggling the open
                // state, and this counts as result 1 with no reply checked. Other types get 10000,
                // as do cancelled tasks.
                if (UDPUtils.needUDP(context)) {
                    if (UDPType.equals("02") == true) {
                        UDPUtils.switchControl(context, device, !device.isOpen());
                        result = 1;
                    } else {
                        result = 10000;
                    }
                } else {
                    try {
                        PlugAct plugAct = new PlugAct(context);
                        UserAct userAct = new UserAct(context);
                        User user = userAct.getUser();
                        String viewType = device.getViewType();
                        String deviceClass = Utils.getDeviceClass(viewType);

                        // Class 00008 types send different parameter sets: 9016, 9006, 9026, 9036
                        // and 9046 send "4" with the key; 9089 sends "80", "1" and the key as the
                        // extra value; 9001 sends "1" with the toggled open value; the rest send
                        // "16" with it.
                        if (deviceClass.equals("00008")) {
                            if (viewType.equals("9016") || viewType.equals("9006") || viewType.equals("9026")
                                    || viewType.equals("9036") || viewType.equals("9046")) {
                                result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                        actionType, device.getDeviceNo(), "4", key, "");
                            } else if (viewType.equals("9089")) {
                                result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                        actionType, device.getDeviceNo(), "80", "1", key);
                            } else if (viewType.equals("9001")) {
                                result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                        actionType, device.getDeviceNo(), "1", device.isOpen() ? "0" : "1", "");
                            } else {
                                result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                        actionType, device.getDeviceNo(), "16", device.isOpen() ? "0" : "1", "");
                            }
                        } else if (viewType.equals("9090") || viewType.equals("9092")
                                || "00009".equals(Utils.getDeviceClass(viewType))) {
                            result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                    actionType, device.getDeviceNo(), key);
                        } else if (Utils.getDeviceClass(viewType).equals("00003")
                                || Utils.getDeviceClass(viewType).equals("00004")) {
                            // For the three-state types the sent value swaps 1 and 3 relative to
                            // the key: key 1 sends 3, key 3 sends 1 and key 2 sends 2. The state
                            // stored afterwards is still the key.
                            if (viewType.equals("5001") || viewType.equals("5010") || viewType.equals("5005") || viewType.equals
                                    ("4026")) {
                                String value = "";
                                if (key.equals("1")) {
                                    value = "3";
                                } else if (key.equals("3")) {
                                    value = "1";
                                } else {
                                    value = "2";
                                }
                                result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                        actionType, device.getDeviceNo(), value, "1", "");

                            } else {
                                result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                        actionType, device.getDeviceNo(), key, "1", "");
                            }

                        } else if (Utils.getDeviceClass(viewType).equals("00007")) {
                            // Class 00007 recomputes the key here: 9004 and 9120 cycle 1, 2, 3
                            // from the current state, and 9020, 9021, 9022 and 9030 toggle open.
                            // That new key is what onPostExecute stores.
                            if (viewType.equals("9004")) {
                                int value = (device.getStateInt() + 1) % 3;
                                if (value == 0) {
                                    key = "3";
                                } else {
                                    key = String.valueOf(value);
                                }
                                result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                        actionType, device.getDeviceNo(), "1", key, "");
                            } else if (viewType.equals("9020") || viewType.equals("9021") || viewType.equals("9022")
                                    || viewType.equals("9030")) {
                                key = device.isOpen() ? "0" : "1";
                                result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                        actionType, device.getDeviceNo(), "16", key, "");
                            } else {
                                if (viewType.equals("9120")) {
                                    int value = (device.getStateInt() + 1) % 3;
                                    if (value == 0) {
                                        key = "3";
                                    } else {
                                        key = String.valueOf(value);
                                    }
                                }

                                result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                        actionType, device.getDeviceNo(), "16", key, "");
                            }

                        } else if (viewType.equals("9027")) {
                            result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                    actionType, device.getDeviceNo(), "33", key, "");
                        }
                        else {
                            result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                    actionType, device.getDeviceNo(), key);
                        }

                    } catch (Exception e) {
                        // Any exception during the call becomes result 203, which onPostExecute
                        // shows as an error dialog.
                        result = 203;
                    }

                }

            } else {
                result = 10000;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            initTimers();
            // Only result 1 counts as success. The key becomes the new state, or the P value for
            // 9089, and the device is saved locally. The Device is changed in place, so its row
            // shows the change on the next redraw.
            if (result == 1) {
                if (device.getViewType().equals("9089")) {
                    device.setValue(key, "P");
                } else {
                    device.setState(key);
                }
                final DeviceAct deviceAct = new DeviceAct(context);
                deviceAct.updateDevice(device);
            } else {
                AlertUtil.showDialog(context, result);
            }

            // A plain switch ends here: a stored delay that is in use is cleared on the server
            // through EditDelayTask with time 0, and one not in use is deleted locally.
            if (delaySettings == null) {
                progressBar.setVisibility(View.GONE);
                // 若已打开，则取消延时
                List<DelaySetting> delaySettings = DelaySetting.find(DelaySetting.class, "type_no = ?",
                        device.getDeviceNo());
                if (delaySettings.size() > 0) {
                    if (delaySettings.get(0).getIsUse())
                        new EditDelayTask(position, 0, false).executeOnExecutor(THREAD_POOL_EXECUTOR);
                    else {
                        DelaySetting.deleteAll(DelaySetting.class, "type_no = ?", device.getDeviceNo());
                    }
                }
                notifyDataSetChanged();
            } else if (result != 1) {
                progressBar.setVisibility(View.GONE);
            } else {
                // Delay chain: the device is now on, so the first stored delay is marked in use
                // and EditDelayTask sets the delay from the current picker value. The progress bar
                // stays visible until that task ends.
                if (delaySettings.size() > 0)
                    delaySettings.get(0).setIsUse(true);
                // 执行延时操作
                new EditDelayTask(position, mNumberPicker.getValue(), true).executeOnExecutor(THREAD_POOL_EXECUTOR);
            }

        }
    }

    /**
     * Sets or clears a device's delay on the server. With isAdd the picker index becomes seconds
     * (index 2 sends "900"); without it, time "0" and not-in-use are sent. On 200 the delay and
     * open flags both take isAdd, the device is saved, and updateDevice replaces its list entry
     * with the stored copy.
     */
    class EditDelayTask extends AsyncTask<Void, Void, Integer> {
        Device device;
        boolean isAdd;
        int position;
        int pickerValue;

        public EditDelayTask(int position, int pickerValule, boolean isAdd) {
            this.position = position;
            // The device is read when the task is built, so the position must still be valid at
            // that moment.
            this.device = mDevices.get(position);
            this.pickerValue = pickerValule;
            this.isAdd = isAdd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(context);
            User user = userAct.getUser();
            TimeSettingAct timeSettingAct = new TimeSettingAct(context);
            DelaySetting delaySetting = new DelaySetting();
            delaySetting.setTypeNo(device.getDeviceNo());
            if (isAdd) {
                delaySetting.setTime(String.valueOf(getDelayWheelTime(pickerValue)));
            } else {
                delaySetting.setTime("0");
            }
            delaySetting.setIsUse(isAdd);
            return timeSettingAct.addDelayTimeSetting(user.getUserAccount(), user.getPassword(), delaySetting, 3249);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            initTimers();
            if (result == 200) {
                device.setDelaySetting(isAdd);
                // 若开启延时，设备已被打开
                device.setOpen(isAdd);
                final DeviceAct deviceAct = new DeviceAct(context);
                deviceAct.updateDevice(device);
                updateDevice(device);
            } else {
                AlertUtil.showDialog(context, result);
            }
        }
    }

    /**
     * Prepares the camera for a 9099 row. In the background it fetches the access token and, on
     * status 200, hands it to EZOpenSDK and builds the device info, camera info and a YSFragment.
     * onPostExecute then plays the camera, starts registration or asks for SMS verification,
     * depending on the mapping and token returned.
     */
    class SyncYingShiAccessTokenTask extends AsyncTask<Void, Void, Integer> {
        Device device;
        EZDeviceInfo deviceInfo;
        EZCameraInfo cameraInfo;
        YingShi yingShi;
        String yingShiSign;
        boolean fullScreen;

        public SyncYingShiAccessTokenTask(final Device device, boolean fullScreen) {
            this.device = device;
            this.fullScreen = fullScreen;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            Integer status;
            // Without a network connection the result is 10001 and no request is made.
            if (ConnectionDetector.isNetworkAvailable(context)) {
                final User user = new UserAct(context).getUser();
                final CoordAct coordAct = new CoordAct(context);
                yingShi = coordAct.syncYingShiAccessToken(user.getUserAccount(), user.getPassword(), device.getDeviceNo());
                if (yingShi.getHead().getStatus().equals("200") && yingShi.getBody().getYsAccessToken().getAccessToken() != null) {
                    yingShiSign = coordAct.getYingShiSign(user.getUserAccount(), user.getPassword(), "1");
                    EZOpenSDK.getInstance().setAccessToken(yingShi.getBody().getYsAccessToken().getAccessToken());
                    if (yingShi == null) {
                        return 9099;
                    } else if (yingShi.getHead().getStatus().equals("200")) {
                        try {
                            if (!device.isSharedDevice() || yingShi.getBody().getYsDeviceMapping().getMappingNo() != null) {
                                // Own devices, and shared ones that have a mapping number, are
                                // searched for by serial in the list from getDeviceList(0, 100).
                                // The first match supplies camera 0 and the fragment; with no
                                // match both infos stay null.
                                List<EZDeviceInfo> deviceList = EZOpenSDK.getInstance().getDeviceList(0, 100);
                                for (int i = 0; i < deviceList.size(); i++) {
                                    if (deviceList.get(i).getDeviceSerial().equals(
                                            yingShi.getBody().getYsDeviceMapping().getDeviceSerial())) {
                                        deviceInfo = deviceList.get(i);
                                        cameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, 0);

                                        ysFragment = new YSFragment(deviceInfo, cameraInfo);

                                        break;
                                    }
                                }
                            } else {
                                // Shared devices without a mapping number fetch the YingShi info
                                // again and build the camera and device info by hand from the
                                // mapping. They use the mapping's own token, the HD video level,
                                // status 1 and encryption flag 1.
                                yingShi = new CoordAct(context).getYingShiInfo(user.getUserAccount(),
                                        user.getPassword(), device.getDeviceNo());
                                if (yingShi.getHead().getStatus().equals("200")
                                        && yingShi.getBody().getYsDeviceMapping().getAccessToken() != null) {
                                    YSAccessToken token = new YSAccessToken();
                                    token.setAccessToken(yingShi.getBody().getYsDeviceMapping().getAccessToken());
                                    EZOpenSDK.getInstance().setAccessToken(token.getAccessToken());
                                    yingShi.getBody().setYsAccessToken(token);
                                    YSDeviceMapping deviceMapping = yingShi.getBody().getYsDeviceMapping();
                                    cameraInfo = new EZCameraInfo();
                                    cameraInfo.setDeviceSerial(deviceMapping.getDeviceSerial());
                                    cameraInfo.setCameraNo(deviceMapping.getCameraNum());
                                    cameraInfo.setVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel());

                                    deviceInfo = new EZDeviceInfo();
                                    deviceInfo.setDeviceName(deviceMapping.getCameraName());
                                    deviceInfo.setDeviceSerial(deviceMapping.getDeviceSerial());
                                    deviceInfo.setStatus(1);
                                    deviceInfo.setIsEncrypt(1);
                                    deviceInfo.setCameraNum(deviceMapping.getCameraNum());
                                    List<EZCameraInfo> cameraInfoList = new ArrayList<EZCameraInfo>();
                                    cameraInfoList.add(cameraInfo);
                                    deviceInfo.setCameraInfoList(cameraInfoList);
                                    ysFragment = new YSFragment(deviceInfo, cameraInfo);
                                }


                            }
                        } catch (BaseException e1) {
                            e1.printStackTrace();
                            // SDK errors return 9099, which onPostExecute shows as the camera
                            // error dialog.
                            return 9099;
                        }
                    }
                    // Otherwise the header status is parsed as the result, so only "200" leads to
                    // playback or the follow-up screens.
                    status = Integer.valueOf(yingShi.getHead().getStatus());
                } else {
                    status = Integer.valueOf(yingShi.getHead().getStatus());
                }
            } else {
                status = 10001;
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            if (result == 200) {
                // With a mapping number the camera plays: full screen in EZRealPlayActivity, or in
                // YSFloatVideoService when the system is below API 23 or the overlay permission is
                // held. Without that permission a dialog offers a help page in WebViewActivity.
                if (yingShi.getBody().getYsDeviceMapping().getMappingNo() != null) {
                    if (fullScreen) {
                        Intent intent = new Intent(context, EZRealPlayActivity.class);
                        intent.putExtra("device", device);
                        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                        intent.putExtra("yingShi", yingShi);
                        context.startActivity(intent);
                    } else {
                        //6.0及以上版本需要弹出窗口浮动播放
                        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context)) {
                            device.setState("1");
                            Intent service = new Intent(context, YSFloatVideoService.class);
                            service.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                            service.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                            context.startService(service);
                        } else {
                            //没有悬浮窗权限需要提示
                            new AlertDialog.Builder(context)
                                    .setTitle(R.string.float_window_error_title)
                                    .setMessage(R.string.float_window_error_message)
                                    .setNeutralButton(R.string.float_window_btn_text, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(context, WebViewActivity.class);
                                            intent.putExtra("webview_title", context.getResources()
                                                    .getString(R.string.float_window_permission_title));
                                            intent.putExtra("webview_url", "http://apps-doc.vendor.example/YS-Setting/SettingMainPage.html");
                                            context.startActivity(intent);
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                    notifyDataSetChanged();
                } else if (yingShi.getBody().getYsAccessToken().getAccessToken() != null
                        && !yingShi.getBody().getYsAccessToken().getAccessToken().trim().isEmpty()) {
                    // No mapping number but a non-blank token opens ScanActivity to register a
                    // camera for this device number. Otherwise YSVerifySMSActivity starts with the
                    // sign fetched in the background.
                    Intent intent = new Intent(context, ScanActivity.class);
                    intent.putExtra("is_ying_shi_register", true);
                    intent.putExtra("device_no", device.getDeviceNo());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, YSVerifySMSActivity.class);
                    intent.putExtra("ying_shi_sign", yingShiSign);
                    context.startActivity(intent);
                }
            } else {
                // Every non-200 result, including 10001 for no network, shows the 9099 dialog.
                AlertUtil.showDialog(context, 9099);
            }

        }
    }

    /**
     * Drag-and-drop swap for the Swappable interface. A positionTwo at or past the list end is
     * ignored; positionOne must be a valid index. The item at positionTwo is read through getItem,
     * which clamps its index.
     */
    @Override
    public void swapItems(int positionOne, int positionTwo) {
        if (positionTwo < mDevices.size()) {
            final Device item1 = mDevices.set(positionOne, (Device) getItem(positionTwo));
            initTimers();
            notifyDataSetChanged();
            mDevices.set(positionTwo, item1);
        }
    }

    /**
     * True for device cell types 1, 3, 4, 5, 7 and 8, or for view type 9108. getDeviceCellType is
     * called again for each comparison until one matches.
     */
    public boolean isSpecialLeftRightText(Device device) {
        return Utils.getDeviceCellType(device) == 4 || Utils.getDeviceCellType(device) == 5
                || Utils.getDeviceCellType(device) == 1 || Utils.getDeviceCellType(device) == 3
                || Utils.getDeviceCellType(device) == 7 || Utils.getDeviceCellType(device) == 8
                || device.getViewType().equals("9108");
    }

}
