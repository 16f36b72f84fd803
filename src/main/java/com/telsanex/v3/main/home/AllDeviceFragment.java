/*
 * Lists the user's devices in a pull-to-refresh, drag-sortable list inside a HomeActivity, reading
 * them from the local database through DeviceAct and showing them through a DeviceAdapter.
 * mAllDevices holds the device list in the saved sort order, and setListView turns it into
 * deviceList, the rows actually shown; most methods rebuild these two lists and then the adapter.
 * initView sets up the list, adapter callbacks, the add button and mActivity, and most later
 * methods depend on that setup. Pulling the list switches between the normal list and a "not
 * closed" list that offers closing all devices. Long presses open per-device option menus or start
 * drag sorting, and moved rows are uploaded by SortDeviceListTask. A share notification in the
 * launching intent is fetched by GetShareTask and answered through HandleShareMessageTask.
 */
package com.telsanex.v3.main.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.BaseResponse;
import com.telsanex.core.model.DelaySetting;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.MaxOnTime;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.Share;
import com.telsanex.core.model.User;
import com.telsanex.core.util.EncryptUtil;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.common.Constants;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.coordinator.icon.IconListActivity;
import com.telsanex.v3.coordinator.info.InfoActivity;
import com.telsanex.v3.coordinator.scan.ScanActivity;
import com.telsanex.v3.deviceblock.ys.YSFragment;
import com.telsanex.v3.dynamicpicture.DynamicPictureDownloadActivity;
import com.telsanex.v3.dynamicpicture.DynamicPictureIntroductionsActivity;
import com.telsanex.v3.dynamicpicture.DynamicPictureSettingActivity;
import com.telsanex.v3.launch.IntroActivity;
import com.telsanex.v3.main.MainActivity;
import com.telsanex.v3.main.category.CategoryDeviceActivity;
import com.telsanex.v3.main.room.FloorDeviceActivity;
import com.telsanex.v3.main.room.RoomSettingActivity;
import com.telsanex.v3.share.ShareSourceActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.voice.XBVoiceSettingActivity;
import com.telsanex.v3.voice.XZVoiceSettingActivity;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.XListView;
import com.telsanex.v3.widget.observalview.ObservableListView;
import com.videogo.openapi.EZOpenSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment behind the device list. It takes pull-to-refresh and load-more callbacks from XListView
 * and refresh requests from DeviceAdapter, and reports scroll events through
 * ScrollListViewInterface. Server work runs in the AsyncTask subclasses below, and each of them
 * hides or shows the host activity's progress bar.
 */
public class AllDeviceFragment extends BaseFragment implements XListView.IXListViewListener,
        ScrollListViewInterface, DeviceAdapter.RefreshListInterface {

    /**
     * Shared across instances. onActivityResult reloads the list whenever this flag is set,
     * whatever the result code, and then clears it, so whichever code sets it gets exactly one
     * reload on the next returned result.
     */
    public static boolean isShared = false;

    private static final String TAG = "AllDeviceFragment";
    /**
     * Passed to the adapter on every rebuild in setListView, so assigning it takes effect at the
     * next rebuild.
     */
    public YSFragment ysFragment;
    /**
     * Set in onCreateOptionsMenu and null until then; getMenuItem reads the scan item from it.
     */
    public Menu deviceMenu;
    /**
     * Selects which sequence field SortDeviceListTask writes after a successful upload and is also
     * sent to the server with the new order; TYPE_ALL writes the "A" sequence.
     */
    public int type = TYPE_ALL;
    /**
     * Argument for showSortDialog: SORT_TYPE_NAME builds the display-choice dialog from
     * sort_name_choices, SORT_TYPE_SORT builds the ordering dialog from sort_choices.
     */
    public int SORT_TYPE_NAME = 0;
    public int SORT_TYPE_SORT = 1;
    /**
     * isRoomDevice moves the custom-sorting entry of the title menu from index 3 to 2, adds a
     * room-settings entry, and makes deleteDevice move a device out of the room instead of
     * deleting it; both flags are also passed to every new adapter.
     */
    protected boolean isRoomDevice, isFloorDevice;
    /**
     * Request code for the timing screen; onActivityResult copies the returned "device" extra into
     * the adapter.
     */
    public static final int TIME_SETTING_REQUEST_CODE = 900;
    /**
     * Request code for device and room settings; a "delete_device" result finishes the host
     * activity.
     */
    public static final int DEVICE_SETTING_REQUEST_CODE = 800;
    private ImageButton mAddDeviceButton;
    /**
     * Sorting types stored through SharedPreferenceUtils.saveSortingType and passed to
     * getAllDevices as its type: 0 custom order, 1 by room, 2 by category.
     */
    public static final int SORT_BY_CATEGORY = 2;

    public static final int SORT_BY_ROOM = 1;
    public static final int SORT_BY_CUSTOM = 0;
    /**
     * List kinds that decide which sequence field SortDeviceListTask updates after a successful
     * upload.
     */
    public static final int TYPE_ROOM = 128;
    public static final int TYPE_CATEGORY = 129;
    public static final int TYPE_FLOOR = 3243;
    public static final int TYPE_COORD = 137;
    public static final int TYPE_ALL = 3242;
    /**
     * Filled only when onRefresh enters the "not closed" view; the close-all button reads
     * notClosedDevices.size() to decide whether to ask for confirmation first.
     */
    public List<Device> notClosedDevices = new ArrayList<>();
    public List<Device> closedDevices = new ArrayList<>();
    /**
     * moreItems is loaded in initView and then edited in place by showSortTitleDialog, which
     * rewrites the custom-sorting label at index 2 or 3 before each showing.
     */
    protected String[] moreItems, sortItems;
    /**
     * When non-empty, scanQRCode passes its first room to the scan screen.
     */
    protected List<Room> rooms;
    /**
     * Time of the last accepted row tap; taps within 300 ms of it are dropped by onItemClickEvent.
     */
    private long mLastClickMilleSeconds;

    /**
     * State value for reporting a share; HandleShareMessageTask compares against it to add the
     * master account and the "3227" code to the request.
     */
    private static final String REPORT_HOURS = "12";
    /**
     * These values match the option positions in showOptions: 0 accepts, 1 refuses, 2 reports a
     * share.
     */
    private static final int TYPE_ACCEPT = 0;
    private static final int TYPE_REFUSE = 1;
    private static final int TYPE_REPORT = 2;
    /**
     * Set when a device update arrives while the list is scrolling; the next scroll state change
     * then restarts timers, redraws and clears it.
     */
    private boolean mNotifyAdapter;
    /**
     * Last scroll state seen; updateListView redraws immediately only while it is
     * SCROLL_STATE_IDLE, and onResume resets it to idle.
     */
    private int mScrollState;

    /**
     * Same object as activity, cast in initView; hiddenType, imageType, typeNo, name and
     * showPopupWindow are read through it.
     */
    private HomeActivity mActivity;
    /**
     * Devices in the saved sort order before setListView adds the hidden-row split; onRefresh
     * replaces it with not-closed devices first, then the rest.
     */
    private List<Device> mAllDevices;

    @SuppressLint("ValidFragment")
    public AllDeviceFragment(UpdateRadioGroupStatus ejListener) {
    }

    /**
     * Android recreates fragments through the public no-argument constructor, so it must stay.
     */
    public AllDeviceFragment() {

    }
    /**
     * Handles results from screens this fragment or its host started. Apart from the isShared
     * reload, everything below runs only for RESULT_OK while the view exists: a device returned
     * from timing updates its row; coordinator delete or replace, or a device delete, closes the
     * host activity; and devices added through the scanner (request 100) trigger a reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the result code, so even a cancelled screen triggers the pending reload.
        if (isShared) {
            refreshData();
            isShared = false;
        }
        if (resultCode == Activity.RESULT_OK && rootView != null) {
            if (requestCode == TIME_SETTING_REQUEST_CODE && data != null
                    && data.getSerializableExtra("device") != null) {
                Device device = (Device) data.getSerializableExtra("device");
                if (device != null) {
                    adapter.updateDevice(device);
                }
            }
            // 999 is handled by two separate checks, for "delete_coordinator" and
            // "replace_device"; either extra being true finishes the host.
            if (requestCode == 999 && data != null) {
                if (data.getBooleanExtra("delete_coordinator", false)) {
                    activity.finish();
                }
            }
            if (requestCode == DEVICE_SETTING_REQUEST_CODE && data != null) {
                if (data.getBooleanExtra("delete_device", false)) {
                    activity.finish();
                }
            }
            if (requestCode == 999 && data != null) {
                if (data.getBooleanExtra("replace_device", false)) {
                    activity.finish();
                }
            }

            // 100 is the request code scanQRCode uses when starting ScanActivity.
            if (requestCode == 100 && data != null) {
                if (data.getBooleanExtra("add_devices", false)) {
                    // Without a network the reload is not attempted; updateSocketStatus(false)
                    // marks the connection as down instead.
                    if (!Utils.isNetworkAvailable(activity)) {
                        updateSocketStatus(false);
                    } else {
                        loadData();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment in MyApplication's shared list; the contains check keeps a
        // second onCreate from adding it twice, and onDestroy removes it again.
        if (!MyApplication.sDeviceFragments.contains(this)) {
            MyApplication.sDeviceFragments.add(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (MyApplication.sDeviceFragments.contains(this)) {
            MyApplication.sDeviceFragments.remove(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the shared XListView layout; init and initView later look up the list, add
        // button and progress bar from the views.
        return getFragmentView(R.layout.fragment_xlistview, inflater, container);
    }

    /**
     * Builds the list UI once the view exists: picks the title-menu labels, finds the add button
     * and the host's progress bar, enables pull refresh without load more, installs scroll and
     * click handlers, shows the devices when the host is on the home page, and starts fetching a
     * share if the launching intent carries one. Nothing happens while rootView is null.
     */
    public void initView() {
        Log.d("Tste", "TEST: " + activity.isHomePage);
        if (rootView != null) {
            if (isRoomDevice) {
                moreItems = getResources().getStringArray(R.array.sort_room_setting_title_choices);
            } else {
                moreItems = getResources().getStringArray(R.array.sort_setting_title_choices);
            }
            mActivity = (HomeActivity) activity;
            // The progress bar belongs to the host activity, not to this fragment's view, so every
            // task below toggles the bar shown by the host.
            progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
            mAddDeviceButton = (ImageButton) rootView.findViewById(R.id.btn_add_device);
            ColorUtils.setDrawableColor(activity, mAddDeviceButton.getBackground(), true);
            listView = (ObservableListView) rootView.findViewById(R.id.scroll);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(false);
            listView.setXListViewListener(this);
            // The pull header starts invisible.
            listView.getHeaderView().setVisibility(View.INVISIBLE);

            listView.setOnListViewScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // The adapter pauses or resumes image loading according to the scroll state.
                    adapter.setImageLoaderStatus(scrollState);
                    Log.d("setOnScrollListener", "onScrollStateChanged: " + scrollState);
                    mScrollState = scrollState;
                    // Applies a redraw that updateListView deferred because the list was moving,
                    // once the scroll state changes.
                    if (mNotifyAdapter && adapter != null) {
                        adapter.initTimers();
                        adapter.notifyDataSetChanged();
                        mNotifyAdapter = false;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    Log.d("setOnScrollListener", "onScroll");
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                    // Rows whose adapter item is null are ignored here; the separator row is a
                    // real Device with no device number and is filtered later in onItemClickEvent.
                    if (adapterView.getAdapter().getItem(position) != null)
                        onItemClickEvent(adapterView, view, position, id);
                }
            });

            // The view is about to be built from the database, so any pending home update request
            // is treated as handled.
            HomeFragment.sNeedUpdate = false;

            if (activity instanceof HomeActivity && mActivity.isHomePage) {
                // MainActivity.sInitData lets only the first fragment to get here start the
                // network load; updateView then shows what the database already holds while that
                // load runs.
                if (!MainActivity.sInitData) {
                    MainActivity.sInitData = true;
                    executeGetDevicesTask();
                }
                updateView();
            }

            // The launching intent may carry a share notification as a JSON string; only
            // notifications whose "Type" is "2" start GetShareTask, with "TypeNo" as the share id.
            String shareNotification = activity.getIntent().getStringExtra("share_notification");
            if (shareNotification != null && !shareNotification.isEmpty()) {
                try {
                    JSONObject notification = new JSONObject(shareNotification);
                    if (notification.getString("Type").equals("2")
                            && notification.getString("TypeNo") != null) {
                        new GetShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, notification.getString("TypeNo"));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Entry point from the base fragment: builds the view first, then opens the device named by a
     * "device_no" extra, then asks for the lock-screen password after an account switch. initView
     * must run first because mActivity is assigned there.
     */
    @Override
    public void init() {
        initView();
        setPadding();

        if (mActivity.getIntent() != null && mActivity.getIntent().getExtras() != null) {
            String deviceNo = mActivity.getIntent().getExtras().getString("device_no");
            if (deviceNo != null) {
                DeviceAct deviceAct = new DeviceAct(mActivity);
                Device device = deviceAct.getDeviceFromDB(deviceNo);
                if (device != null) {
                    // Opening a device directly from the intent uses the same rule as tapping it:
                    // an expired password, single-device lock enabled and a locked device require
                    // the password dialog in mode 3 first; otherwise the device popup opens at
                    // once.
                    if (Utils.isExpiredPassword(mActivity)
                            && new UserAct(mActivity).getUser().isLockSingle() && device.isPasswordLock()) {
                        DialogUtils.showPasswordDialog(mActivity, 3, null, null, device, AllDeviceFragment.this);
                    } else {
                        mActivity.showPopupWindow(device, AllDeviceFragment.this);
                    }
                }
            }
        }

        // Check whether need to initialize or input password.
        if (mActivity.getParent() != null && mActivity.getParent().getIntent() != null
                && mActivity.getParent().getIntent().getBooleanExtra("switch_account", false)) {
            UserAct userAct = new UserAct(activity);
            User user = userAct.getUser();
            // After an account switch the lock-screen password is asked for only if the user has
            // screen lock enabled.
            if (user.isLockScreen()) {
                DialogUtils.showPasswordDialog(mActivity, 0, null, null, null, null, false);
            }
        }
    }

    /**
     * Opens a tapped device. Rows near the top edge are ignored: with first visible position 5, a
     * tap on position 6 is dropped because 6 < 5 + 2, while position 7 is accepted; positions 0 to
     * 2 are dropped only when already scrolled above the first visible row.
     */
    public void onItemClickEvent(AdapterView<?> adapterView, View view,
                                 int position, long id) {

        if ((position <= 2 && position < listView.getFirstVisiblePosition())
                || (position > 2 && position < listView.getFirstVisiblePosition() + 2)) {
            return;
        }

        // Recorded before the debounce below, so even dropped double taps update the
        // application-wide last-click time.
        MyApplication.sLastTimeClick = System.currentTimeMillis();
        final Device device = (Device) adapterView.getAdapter().getItem(position);
        // Drops a second tap within 300 ms of the last accepted one and rows without a device
        // number, such as the blank separator. Accepted at 1000 ms, a tap at 1200 ms is dropped,
        // one at 1350 ms is accepted (350 ms later).
        if (mLastClickMilleSeconds != 0
                && System.currentTimeMillis() - mLastClickMilleSeconds < 300) {
            return;
        } else if (device == null || device.getDeviceNo() == null) {
            return;
        } else {
            mLastClickMilleSeconds = System.currentTimeMillis();
        }

        UserAct userAct = new UserAct(mActivity);
        User user = userAct.getUser();
        // Devices of view type "9099" need an EZOpenSDK instance; they go through the adapter's
        // SyncYingShiAccessTokenTask, run directly with true, or handed to the password dialog
        // with false when a password is required. Without the SDK instance an alert is shown.
        if (device.getViewType().equals("9099")) {
            if (EZOpenSDK.getInstance() != null) {
                if (Utils.isExpiredPassword(activity)
                        && user.isLockSingle() && device.isPasswordLock()) {
                    DialogUtils.showPasswordDialog(activity, 1, adapter.new SyncYingShiAccessTokenTask(device, false), null, null, null);
                } else {
                    adapter.new SyncYingShiAccessTokenTask(device, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                AlertUtil.showAlert(activity, R.string.not_support_yingshi);
            }
        } else if (Utils.isExpiredPassword(mActivity) && user.isLockSingle() && device.isPasswordLock()) {
            DialogUtils.showPasswordDialog(mActivity, 3, null, null, device, AllDeviceFragment.this);
        } else {
            mActivity.showPopupWindow(device, AllDeviceFragment.this);
        }
        adapter.notifyDataSetChanged();
    }

    public void executeGetDevicesTask() {
        // Starts a full load on the thread pool so it can run beside the other tasks of this
        // fragment.
        new GetDataTask(true, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    /**
     * Loads devices from the database in the order chosen by type: 0 uses custom order (or room
     * order when restoreSorting is set), 1 room order, 2 category order, and any other value
     * behaves like 0 but always passes show type 0. restoreSorting()'s call getAllDevices(0, true,
     * null, 0) therefore returns getAllDevicesByRoom(null).
     */
    public List<Device> getAllDevices(int type, boolean restoreSorting, String selection, int showType) {
        List<Device> rooms = new ArrayList<>();

        if (type == 0) {
            if (restoreSorting) {
                rooms = new DeviceAct(activity).getAllDevicesByRoom(selection);
            } else {
                rooms = new DeviceAct(activity).getAllDevices(selection, showType);
            }
        } else if (type == 1) {
            rooms = new DeviceAct(activity).getAllDevicesByRoom(selection);
        } else if (type == 2) {
            rooms = new DeviceAct(activity).getAllDevicesByCategory(selection);
        } else {
            if (restoreSorting) {
                rooms = new DeviceAct(activity).getAllDevicesByRoom(selection);
            } else {
                rooms = new DeviceAct(activity).getAllDevices(selection, 0);
            }
        }
        return rooms;
    }

    public void upDateForBase() {
        // Unlike the other loaders this uses execute(), which runs the task on AsyncTask's serial
        // executor.
        new GetDataTask(false, false, false).execute();
    }

    @Override
    public void updateView() {
        if (!isAdded() || listView == null) {
            return;
        }

        mAllDevices = getAllDevices(SharedPreferenceUtils.getSortingType(activity), false, null, 0);

        setListView(false);
        activity.setUpdateStatusInterface(this);
        activity.setDevices(deviceList);
    }

    /**
     * A true argument hides the add button; setListView passes true whenever there are devices, so
     * the button appears only on an empty list, where it opens the scanner.
     */
    public void setHiddenView(boolean isShow) {
        if (isShow) {
            mAddDeviceButton.setVisibility(View.GONE);
        } else {
            mAddDeviceButton.setVisibility(View.VISIBLE);
            mAddDeviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scanQRCode();
                }
            });
        }
    }

    @Override
    public void updateListView(Device device) {
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i) == null) {
                    continue;
                } else if (deviceList.get(i) != null && device != null
                        && deviceList.get(i).getDeviceNo() != null
                        && device.getDeviceNo() != null
                        && deviceList.get(i).getResourceNo() == device.getResourceNo()) {
                    deviceList.set(i, device);
                    if (adapter != null) {
                        if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            adapter.initTimers();
                            adapter.notifyDataSetChanged();
                            mNotifyAdapter = false;
                        } else {
                            mNotifyAdapter = true;
                        }
                    }
                    // Stops after the first match, so only one row is replaced even if more share
                    // the resource number.
                    return;
                } else {
                    continue;
                }
            }
        }
    }

    @Override
    public void refreshListView(Device device) {
        updateListView(device);
    }

    @Override
    public void loadData() {
        refreshData();
    }

    @Override
    public void refreshListView() {
        updateView();
    }

    @Override
    public void scrollTo(int position) {
        listView.setSelection(position);
    }

    @Override
    public void refreshData() {
        new GetDataTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    @Override
    public void setMenuListener() {
        super.setMenuListener();
        if (activity == null)
            activity = (ToolbarActivity) getActivity();
        if (activity != null) {
            activity.setToolbarRightButton(R.drawable.button_sb, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scanQRCode();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        activity.refreshToolbar();
        if (HomeFragment.sNeedUpdate || needUpdate) {
            refreshOnBackground();
            HomeFragment.sNeedUpdate = false;
            needUpdate = false;
        } else {
            updateView();
        }

        if (isSorting) {
            isSorting = false;
            setListViewSortingType(adapter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On the home page, the title text is cleared while the title image is showing.
        if (activity.isHomePage) {
            if (activity.titleImageView.getVisibility() == View.VISIBLE) {
                activity.titleTextView.setText(R.string.empty);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (activity.findViewById(R.id.toolbar_loading_layout).getVisibility() != View.VISIBLE) {
            // The pull animation is stopped at once; the list is rebuilt from the database without
            // waiting on the network.
            listView.stopRefresh();
            if (showOpenDevices > 0) {
                notClosedDevices = new ArrayList<>();
                closedDevices = new ArrayList<Device>();
                activity.toolbarRightButton.setVisibility(View.GONE);
                ((View) activity.toolbarRightButton.getParent()).setVisibility(View.GONE);
                activity.setToolbarRightTextView(R.string.close_all,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closing 15 or more devices asks for confirmation first; with 14
                                // or fewer they are closed at once.
                                if (notClosedDevices.size() >= 15) {
                                    AlertUtil.showDialog(activity, R.string.close_all_message, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            closeAllDevice();
                                        }
                                    });
                                } else {
                                    closeAllDevice();
                                }
                            }
                        });
                // Set before the list is built, so the next pull returns to the normal view.
                showOpenDevices = 0;

                mAllDevices = getAllDevices(SharedPreferenceUtils.getSortingType(activity), false, null, 0);

                for (Device device : mAllDevices) {
                    String viewType = device.getViewType();
                    boolean isNotClosed = false;
                    boolean isHidden = false;

                    if (activity instanceof HomeActivity) {
                        isHidden = device.isHidden(mActivity.hiddenType);
                    }

                    // A device lands in closedDevices when it is offline, not reported as left on,
                    // hidden, has value "L" equal to 1, has one of the listed view types, or
                    // belongs to device class "00003" to "00006". For example an online device
                    // left on, visible, with "L" 0 and an unlisted type goes to notClosedDevices.
                    if (!device.isOnline()
                            || !device.isNotClosed()
                            || isHidden
                            || device.getIntegerValue("L") == 1
                            || viewType.equals("9004")
                            || viewType.equals("9020")
                            || viewType.equals("9030")
                            || viewType.equals("9021")
                            || viewType.equals("9022")
                            || viewType.equals("9120")
                            || Utils.getDeviceClass(viewType).equals("00003")
                            || Utils.getDeviceClass(viewType).equals("00004")
                            || Utils.getDeviceClass(viewType).equals("00005")
                            || Utils.getDeviceClass(viewType).equals("00006")) {
                        isNotClosed = true;
                    }

                    if (viewType.equals("9003")
                            || viewType.equals("9013")
                            || viewType.equals("9023")
                            || viewType.equals("9033")
                            || viewType.equals("9043")
                            || viewType.equals("9053")) {
                        isNotClosed = true;
                    }

                    if (isNotClosed) {
                        closedDevices.add(device);
                    } else {
                        notClosedDevices.add(device);
                    }
                }
                activity.titleImageView.setVisibility(View.GONE);
                // The left-on devices are put first, so they head the list and their count matches
                // the title.
                mAllDevices = new ArrayList<>();
                mAllDevices.addAll(notClosedDevices);
                mAllDevices.addAll(closedDevices);
                setListView(true);
                String title = getString(R.string.not_closed) + "(" + notClosedDevices.size() + ")";
                activity.titleTextView.setText(title);
                activity.titleTextView.setVisibility(View.VISIBLE);
            } else if (showOpenDevices == 0) {
                activity.toolbarRightTextView.setVisibility(View.GONE);
                // The scan button stays hidden when the host is a category or floor screen.
                if (activity instanceof CategoryDeviceActivity
                        || activity instanceof FloorDeviceActivity) {
                    activity.toolbarRightButton.setVisibility(View.GONE);
                    ((View) activity.toolbarRightButton.getParent()).setVisibility(View.GONE);
                } else {
                    activity.toolbarRightButton.setVisibility(View.VISIBLE);
                    ((View) activity.toolbarRightButton.getParent()).setVisibility(View.VISIBLE);
                }
                activity.invalidateOptionsMenu();

                setTitle();

                if (type == TYPE_ROOM) {

                } else if (type == TYPE_CATEGORY) {

                } else if (type == TYPE_FLOOR) {

                } else if (type == TYPE_COORD) {

                }

                // Reloads in the saved sort order and builds a new adapter.
                sortDevices(true);

                showOpenDevices = 1;
                // Drag and drop is enabled here again only for custom order (sorting type 0).
                if (SharedPreferenceUtils.getSortingType(activity) == 0) {
                    listView.enableDragAndDrop();
                }
                listView
                        .setDraggableManager(new TouchViewDraggableManager(
                                R.id.list_row_draganddrop_touchview));
                listView.setOnItemMovedListener(onItemMovedListener);
                listView.setOnItemLongClickListener(new MyOnItemLongClickListener(listView));
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                                   int position, long id) {
                        // Same top-edge rule as onItemClickEvent; in sorting mode a long press
                        // starts dragging the row at its index without header rows, otherwise it
                        // opens the option menu for the device.
                        if ((position <= 2 && position < listView.getFirstVisiblePosition())
                                || (position > 2 && position < listView.getFirstVisiblePosition() + 2)) {
                            return false;
                        } else if (isSorting) {
                            listView.startDragging(position - listView.getHeaderViewsCount());
                        } else {
                            if (adapterView.getAdapter().getItem(position) != null)
                                showLongClickItems(adapterView, view, position, id);
                        }
                        return true;
                    }
                });
            }
        }
    }

    public void setTitle() {
        // Restores the normal title, the image in place of the count text shown by the not-closed
        // view.
        activity.titleImageView.setVisibility(View.VISIBLE);
        activity.titleTextView.setVisibility(View.GONE);
    }

    public MenuItem getMenuItem() {
        // Requires onCreateOptionsMenu to have run, since deviceMenu is null before then.
        return deviceMenu.findItem(R.id.action_scan);
    }

    public void closeAllDevice() {
        // Switches every device off on the server; CloseAllDeviceTask then rebuilds the list
        // through onRefresh.
        new CloseAllDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    private void refreshOnBackground() {
        new GetDataTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    // Hidden devices are listed after a blank separator row.
    private void setListView(boolean isRefresh) {
        // Always starts a new row list, so the adapter never shares the previous one.
        deviceList = new ArrayList<>();

        DeviceAct deviceAct = new DeviceAct(activity);
        // getDevices(true, …) supplies the rows before the separator and getDevices(false, …)
        // those after it. With 3 and 2 rows the list has 6 entries and the blank separator sits at
        // index 3; when the false call returns nothing, mAllDevices is shown as it is.
        int countHidden = deviceAct.getDevices(false, mAllDevices, mActivity.hiddenType).size();

        if (countHidden > 0) {
            deviceList.addAll(deviceAct.getDevices(true, mAllDevices, mActivity.hiddenType));
            // The blank Device has no device number; the click, long-click and sorting code all
            // skip rows without one.
            deviceList.add(new Device());
            deviceList.addAll(deviceAct.getDevices(false, mAllDevices, mActivity.hiddenType));
        } else {
            deviceList.addAll(mAllDevices);
        }

        boolean needAddButton = mAllDevices.size() <= 0 ? false : true;
        setHiddenView(needAddButton);

        // A new adapter is built when none exists or a refresh is requested, which resets its
        // state; otherwise the existing adapter just receives the new rows and count.
        if (adapter == null || isRefresh) {
            adapter = new DeviceAdapter(activity, deviceList, countHidden, this, progressBar, this);
            adapter.isRoomDevice(isRoomDevice);
            adapter.isFloorDevice(isFloorDevice);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(deviceList, countHidden);
        }
        adapter.setYSFragment(ysFragment);

        // Dragging, the moved-row listener and the long-click handling are installed again on
        // every rebuild, so they follow each new adapter.
        listView.enableDragAndDrop();
        onItemMovedListener = new MyOnItemMovedListener(listView);
        listView.setDraggableManager(new TouchViewDraggableManager(R.id.list_row_draganddrop_touchview));
        listView.setOnItemMovedListener(new MyOnItemMovedListener(listView));
        listView.setOnItemLongClickListener(new MyOnItemLongClickListener(listView));
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                           int position, long id) {
                // Long-press rule for the normal list: the same top-edge check as taps, drag in
                // sorting mode, otherwise the option menu.
                if ((position <= 2 && position < listView.getFirstVisiblePosition())
                        || (position > 2 && position < listView.getFirstVisiblePosition() + 2)) {
                    return false;
                } else if (isSorting) {
                    listView.startDragging(position - listView.getHeaderViewsCount());
                } else {
                    showLongClickItems(adapterView, view, position, id);
                }
                return true;
            }
        });
    }

    /**
     * Menu for the header's dynamic pictures: 0 creates new ones, 1 downloads after a storage
     * check and confirmation, 2 turns them on if stored pictures exist for this user, type and id,
     * and 3 deletes them after confirmation. The fourth entry is drawn in red.
     */
    protected void showDynamicDialog() {
        final String[] moreItems = getResources().getStringArray(
                R.array.dynamic_picture_choices);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                mActivity, R.layout.item_image_option, moreItems) {
            @Override
            public String getItem(int position) {
                return moreItems[position];
            }

            @Override
            public int getCount() {
                return moreItems.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The freshly inflated view is passed to ArrayAdapter as convertView, so
                // ArrayAdapter fills in that same view and keeps the red text set just above.
                View view = LayoutInflater.from(mActivity).inflate(
                        R.layout.item_image_option, null);
                HelveticaTextView itemId = (HelveticaTextView) view.findViewById(R.id.item_id);
                if (position == 3) {
                    itemId.setTextColor(getResources().getColor(R.color.red));
                }
                view = super.getView(position, view, parent);

                return view;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setAdapter(
                arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                makeDynamicPictures();
                                break;
                            case 1:
                                if (Utils.isValidStorage(activity)) {
                                    AlertUtil.showDialog(activity, R.string.dynamic_pictures_download_alert,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    downloadDynamicPictures();
                                                }
                                            });

                                }
                                break;
                            case 2:
                                // Only records with usage "1" count as pictures that can be turned
                                // on; without any, the user is offered to download or make some
                                // instead.
                                List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class,
                                        "user_account = ? and type = ? and type_no = ? and usage = ?", new UserAct(activity).getUser().getUserAccount(),
                                        mActivity.imageType, mActivity.typeNo, "1");
                                if (dynamicPictures.size() > 0) {
                                    SharedPreferenceUtils.saveDynamicState(activity,
                                            mActivity.typeNo, true);
                                    mActivity.setDynamicImage();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                            .setTitle(R.string.prompt)
                                            .setMessage(R.string.no_dynamic_picture_message)
                                            .setNegativeButton(R.string.dynamic_picture_download,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            if (Utils.isValidStorage(activity)) {
                                                                downloadDynamicPictures();
                                                            }
                                                        }
                                                    })
                                            .setPositiveButton(R.string.dynamic_picture_make,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            makeDynamicPictures();
                                                        }
                                                    })
                                            .setNeutralButton(R.string.cancel,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                    builder.create().show();
                                }
                                break;
                            case 3:
                                AlertUtil.showDialog(activity,
                                        R.string.clear_dynamic_pictures_message,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                User user = new UserAct(activity).getUser();
                                                List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class,
                                                        "user_account = ? and type = ? and type_no = ?", user.getUserAccount(),
                                                        mActivity.imageType, mActivity.typeNo);
                                                // Image files are deleted from the user's folder
                                                // under the dynamic image path first, then the
                                                // database records, and finally the header is
                                                // switched back off.
                                                for (DynamicPicture picture : dynamicPictures) {
                                                    File file = new File(Constants.getDynamicImagePath(activity) + "/" + user.getUserAccount()
                                                            + "/" + picture.getImageName());
                                                    file.delete();
                                                }
                                                for (DynamicPicture picture : dynamicPictures) {
                                                    picture.delete();
                                                }
                                                AlertUtil.showAlert(activity, R.string.clear_dynamic_picture_success);

                                                SharedPreferenceUtils.saveDynamicState(activity, mActivity.typeNo, false);
                                                mActivity.setDynamicImage();
                                            }
                                        });
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Opens the creation flow only when storage is usable; the result comes back under request
     * code 666.
     */
    private void makeDynamicPictures() {
        if (Utils.isValidStorage(activity)) {
            Intent intent = new Intent(activity, DynamicPictureIntroductionsActivity.class);
            intent.putExtra("type", mActivity.imageType);
            intent.putExtra("type_no", mActivity.typeNo);
            activity.startActivityForResult(intent, 666);
        }
    }

    /**
     * Makes no storage check itself; the callers in showDynamicDialog check storage before calling
     * it.
     */
    private void downloadDynamicPictures() {
        Intent intent = new Intent(activity, DynamicPictureDownloadActivity.class);
        intent.putExtra("type", mActivity.imageType);
        intent.putExtra("type_no", mActivity.typeNo);
        activity.startActivityForResult(intent, 666);
    }

    @Override
    public void onLoadMore() {
    }

    public void showHomepageToast() {
        // Tells the user the "all" view is now the home page, using the set_home_page format
        // string.
        Toast.makeText(activity,
                String.format(activity.getString(R.string.set_home_page),
                        getString(R.string.all)),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Title menu for the list. The custom-sorting entry sits at index 2 for room lists and 3
     * otherwise, and its label shows whether choosing it will start or end sorting. Room lists
     * offer top image, restore order, sorting toggle, home page and room settings; other lists
     * offer top image, display choice, restore order, sorting toggle and home page.
     */
    protected void showSortTitleDialog() {
        if (isSorting) {
            if (isRoomDevice) {
                moreItems[2] = getResources().getString(R.string.cancel_custom_sorting);
            } else {
                moreItems[3] = getResources().getString(R.string.cancel_custom_sorting);
            }
        } else {
            if (isRoomDevice) {
                moreItems[2] = getResources().getString(R.string.custom_sorting);
            } else {
                moreItems[3] = getResources().getString(R.string.custom_sorting);
            }
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                mActivity, R.layout.item_image_option, moreItems) {
            @Override
            public String getItem(int position) {
                return moreItems[position];
            }

            @Override
            public int getCount() {
                return moreItems.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(mActivity).inflate(
                        R.layout.item_image_option, null);
                view = super.getView(position, view, parent);

                return view;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setAdapter(
                arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isRoomDevice) {
                            switch (which) {
                                case 0:
                                    setTopImage();
                                    break;
                                case 1:
                                    restoreSorting();
                                    break;
                                case 2:
                                    // Flips sorting mode and tells the adapter, which changes how
                                    // rows react to long presses.
                                    isSorting = isSorting ? false : true;
                                    setListViewSortingType(adapter);
                                    break;
                                case 3:
                                    setHomePage();
                                    break;
                                case 4:
                                    // Room settings get the room from the host's intent and report
                                    // back under DEVICE_SETTING_REQUEST_CODE, so a "delete_device"
                                    // result closes the host in onActivityResult.
                                    Intent intent = new Intent(activity, RoomSettingActivity.class);
                                    intent.putExtra("room", activity.getIntent().getSerializableExtra("room"));
                                    activity.startActivityForResult(intent, AllDeviceFragment.DEVICE_SETTING_REQUEST_CODE);
                                    break;
                                default:
                                    dialog.dismiss();
                                    break;
                            }
                        } else {
                            switch (which) {
                                case 0:
                                    setTopImage();
                                    break;
                                case 1:
                                    showSortDialog(SORT_TYPE_NAME);
                                    break;
                                case 2:
                                    restoreSorting();
                                    break;
                                case 3:
                                    isSorting = isSorting ? false : true;
                                    setListViewSortingType(adapter);
                                    break;
                                case 4:
                                    setHomePage();
                                    break;
                                default:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Opens the header picture settings, unless the password has expired while setting lock is on,
     * in which case showPasswordDialog runs first and opens the same screen on success.
     */
    private void setTopImage() {
        if (Utils.isExpiredPassword(activity)
                && new UserAct(activity).getUser().isLockSetting()) {
            showPasswordDialog();
        } else {
            Intent intent = new Intent(activity, DynamicPictureSettingActivity.class);
            intent.putExtra("type", mActivity.imageType);
            intent.putExtra("type_no", mActivity.typeNo);
            intent.putExtra("name", mActivity.name);
            intent.putExtra("image_type_no", mActivity.imageTypeNo);
            activity.startActivity(intent);
        }
    }

    /**
     * Asks for the 4-digit lock password before the picture settings. The input is checked once
     * four characters are typed, by comparing its MD5 case-insensitively with the stored hash. The
     * wrong-attempt counter lives in shared preferences and starts at 5: four misses leave 1, and
     * the fifth logs the user out, deletes the stored users and restarts at the intro screen.
     */
    public void showPasswordDialog() {
        final View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_password, null);
        final AlertDialog dialog = Utils.getPasswordDialog(activity, dialogView);
        final HelveticaEditText editText = (HelveticaEditText) dialogView.findViewById(R.id.et_password);

        editText.requestFocus();
        Utils.showKeyboard(activity);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                // Shorter input is never checked, and longer input only if it reaches 4 characters
                // exactly on some change.
                if (password.length() == 4) {
                    UserAct userAct = new UserAct(activity);
                    String md5LockPassword = userAct.getUser().getPassWordLock();
                    if (md5LockPassword != null
                            && EncryptUtil.getMD5ofStr(password).equalsIgnoreCase(md5LockPassword)) {
                        //input the right password.
                        dialog.dismiss();
                        Utils.hideSoftKeyboard(activity);
                        // First save "wrong_times" to 5 times.
                        SharedPreferenceUtils.saveSharedPreference(activity, "wrong_times_name",
                                "wrong_times_key", 5);
                        // Then save "lock_time" to current time.
                        SharedPreferenceUtils.saveSharedPreference(activity, "lock_name",
                                "lock_key", System.currentTimeMillis());

                        Intent intent = new Intent(activity, DynamicPictureSettingActivity.class);
                        intent.putExtra("type", mActivity.imageType);
                        intent.putExtra("type_no", mActivity.typeNo);
                        intent.putExtra("name", mActivity.name);
                        intent.putExtra("image_type_no", mActivity.imageTypeNo);
                        activity.startActivity(intent);
                    } else {
                        // input the wrong password.
                        HelveticaTextView wrongText = (HelveticaTextView) dialogView.findViewById(R.id.wrong_password_hint);
                        wrongText.setVisibility(View.VISIBLE);
                        // The counter defaults to 5 when nothing is stored, so the first miss of a
                        // fresh session shows 4 attempts left.
                        int wrong_times = SharedPreferenceUtils.getSharedPreferenceInt(activity, "wrong_times_name",
                                "wrong_times_key", 5);
                        wrong_times--;
                        if (wrong_times != 0) {
                            wrongText.setText(getResources().getString(R.string.password_wrong_hint, wrong_times));
                            SharedPreferenceUtils.saveSharedPreference(activity, "wrong_times_name",
                                    "wrong_times_key", wrong_times);
                            // Clears the field so the next four digits form a new attempt.
                            editText.setText("");
                        } else {
                            // No attempts left, log out.
                            Utils.logout(activity);
                            Utils.hideSoftKeyboard(activity);
                            SharedPreferenceUtils.saveSharedPreference(activity, "wrong_times_name",
                                    "wrong_times_key", 5);
                            // Delete user.
                            User.deleteAll(User.class);

                            Intent intent = new Intent(activity, IntroActivity.class);
                            // Clearing the task removes every screen of the session from the back
                            // stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        }
                    }
                }
            }

        });

        dialog.setCancelable(true);
        // Opens the keyboard with the dialog so the user can type at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Makes this list the home page: "room" in the "homePage" preferences is set to 0, and the
     * "general" preferences store getPage(), sub page index 0 and getSubPage() under the keys
     * SharedPreferenceUtils supplies.
     */
    private void setHomePage() {
        SharedPreferences sp = getContext().getSharedPreferences("homePage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("room", 0);
        editor.apply();

        SharedPreferenceUtils.saveSharedPreference(activity,
                "general",
                SharedPreferenceUtils.getHomePageValue(activity), getPage());
        SharedPreferenceUtils.saveSharedPreference(activity,
                "general",
                SharedPreferenceUtils.getHomeSubPageIndex(activity), 0);
        SharedPreferenceUtils.saveSharedPreference(activity,
                "general",
                SharedPreferenceUtils.getHomeSubPageValue(activity), getSubPage());
        showHomepageToast();
    }

    /**
     * After confirmation, reloads devices in room order, shows them in a new adapter, uploads that
     * order, stores custom sorting (0) and allows dragging. setListView runs before sortDeviceList
     * because SortDeviceListTask reads the rows from the adapter.
     */
    private void restoreSorting() {
        AlertUtil.showDialog(activity, R.string.restore_default_sorting_message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAllDevices = getAllDevices(0, true, null, 0);
                        setListView(true);
                        sortDeviceList();
                        SharedPreferenceUtils.saveSortingType(activity, 0);
                        listView.enableDragAndDrop();
                    }
                });
    }

    /**
     * Dialog for the display choice (SORT_TYPE_NAME) or the sort order (SORT_TYPE_SORT), with the
     * current value drawn in the theme colour. A choice is saved only when it differs from the
     * stored one, and the dialog is dismissed after any choice. The type parameter hides the type
     * field inside this method.
     */
    protected void showSortDialog(final int type) {
        if (type == SORT_TYPE_NAME) {
            sortItems = getResources().getStringArray(R.array.sort_name_choices);
        } else {
            sortItems = getResources().getStringArray(R.array.sort_choices);
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                mActivity, R.layout.item_image_option, sortItems) {
            @Override
            public String getItem(int position) {
                return sortItems[position];
            }

            @Override
            public int getCount() {
                return sortItems.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(mActivity).inflate(
                        R.layout.item_image_option, null);
                HelveticaTextView itemId = (HelveticaTextView) view.findViewById(R.id.item_id);

                if (type == SORT_TYPE_NAME) {
                    int sort = SharedPreferenceUtils.getShowType(activity);
                    if (sort == position) {
                        itemId.setTextColor(ColorUtils.getColor(activity, 0));
                    }
                } else if (type == SORT_TYPE_SORT) {
                    int sort = SharedPreferenceUtils.getSortingType(activity);
                    if (position == sort) {
                        itemId.setTextColor(ColorUtils.getColor(activity, 0));
                    }
                }
                view = super.getView(position, view, parent);
                return view;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setAdapter(
                arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == SORT_TYPE_NAME) {
                            // The last display entry does nothing; the others are stored as the
                            // show type and the list is rebuilt.
                            if (which == sortItems.length - 1) {
                            } else {
                                int sortingChange = SharedPreferenceUtils.getShowType(activity);
                                if (sortingChange != which) {
                                    SharedPreferenceUtils.saveShowType(activity, which);
                                    updateView();
                                }
                            }
                        } else if (type == SORT_TYPE_SORT) {
                            // Entries 0 to 2 are the sorting types used by getAllDevices; entry 3
                            // restores room order after confirmation, as restoreSorting does.
                            if (which == 0 || which == 1 || which == 2) {
                                if (SharedPreferenceUtils.getSortingType(activity) != which) {
                                    SharedPreferenceUtils.saveSortingType(activity, which);
                                    sortDevices(true);
                                }
                            } else if (which == 3) {
                                AlertUtil.showDialog(activity,
                                        R.string.restore_default_sorting_message,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mAllDevices = getAllDevices(0, true, null, 0);
                                                setListView(true);
                                                sortDeviceList();
                                                SharedPreferenceUtils.saveSortingType(activity, 0);
                                                listView.enableDragAndDrop();
                                            }
                                        });
                            }
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    protected void sortDevices(boolean sysn) {
        // Reloads in the saved sort order and builds a new adapter through setListView(true); the
        // argument does not change this.
        mAllDevices = getAllDevices(SharedPreferenceUtils.getSortingType(activity), false, null, 0);
        if (sysn) {
            setListView(true);
        } else {
            setListView(true);
        }
    }

    protected void sortDeviceList() {
        // Uploads the adapter's current row order; see SortDeviceListTask.
        new SortDeviceListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    protected void stopListViewRefresh() {
        listView.stopRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_all_devices, menu);
        // Kept so getMenuItem can find the scan action later.
        deviceMenu = menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves the menu click to other handlers.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar actions click
        if (item.getItemId() == R.id.action_scan) {
            scanQRCode();
        }

        return true;
    }

    /**
     * Opens the scanner under request code 100, which onActivityResult checks for the
     * "add_devices" result.
     */
    public void scanQRCode() {
        Intent intent = new Intent();
        intent.setClass(activity, ScanActivity.class);
        if (rooms != null && rooms.size() > 0) {
            intent.putExtra("room", rooms.get(0));
        }
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Called after a drag ends. The leading block is the rows returned by getDevices(true, …). If
     * both positions are inside it the new order is uploaded; otherwise updateView rebuilds from
     * the database and the move is dropped. With 3 such rows, moving 0 to 2 uploads, while moving
     * 1 to 4 reloads.
     */
    public class MyOnItemMovedListener implements OnItemMovedListener {
        private XListView listView;

        public MyOnItemMovedListener(final XListView listView) {
            this.listView = listView;
        }

        @Override
        public void onItemMoved(final int originalPosition, final int newPosition) {
            Log.d("onItemMoved", "originalPosition: " + originalPosition + ", " + newPosition);

            int countHidden = new DeviceAct(activity).getDevices(true, mAllDevices, mActivity.hiddenType).size();
            if (originalPosition < countHidden && newPosition < countHidden) {
                sortDeviceList();
            } else {
                updateView();
            }
        }

        public void onNothing(int originalPosition, int newPosition) {
        }

    }

    /**
     * Long-press listener that starts dragging. When drag and drop is already on it calls
     * disableMove. Otherwise, for room or category order, it shows a prompt naming the current
     * order and offering to change it. In every case past the top-edge check it starts dragging,
     * e.g. position 4 with one header row drags index 3.
     */
    public class MyOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
        private ObservableListView listView;

        public MyOnItemLongClickListener(final ObservableListView listView) {
            this.listView = listView;
        }

        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            if ((position <= 2 && position < listView.getFirstVisiblePosition())
                    || (position > 2 && position < listView.getFirstVisiblePosition() + 2)) {
                return false;
            }
            if (listView.isDragAndDropEnabled()) {
                listView.disableMove();
            } else if (!activity.isFinishing()) {
                int sortingType = SharedPreferenceUtils.getSortingType(activity);
                if (sortingType == 1
                        || sortingType == 2) {
                    // sort_choices is indexed by sorting type, so the prompt names the order
                    // currently in use.
                    String sorting = activity.getResources().getStringArray(R.array.sort_choices)[sortingType];
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                            .setTitle(R.string.prompt)
                            .setMessage(String.format(getString(R.string.drag_message), sorting))
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(R.string.change,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            showSortDialog(SORT_TYPE_SORT);
                                        }
                                    });
                    builder.create().show();
                }
            }
            listView.startDragging(position - listView.getHeaderViewsCount());
            return true;
        }
    }

    /**
     * Callback type accepted by the one-argument constructor.
     */
    public interface UpdateRadioGroupStatus {
        void updateRadioGroupStatus(List<Device> devices);
    }

    /**
     * Switches all devices off on the server with the current user's credentials. A result of 1
     * means success; any other value is shown as an error dialog. On success it calls onRefresh,
     * which switches back to the normal list because the not-closed view showing this button left
     * showOpenDevices at 0.
     */
    class CloseAllDeviceTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(mActivity);
            User user = userAct.getUser();
            return new RoomAct(mActivity).handleRoomAllDevices(user.getUserAccount(),
                    user.getPassword(), 4, "", 1);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

            if (result != 1) {
                AlertUtil.showDialog(mActivity, result);
            } else {
                onRefresh();
            }
        }
    }

    /**
     * Sends the user's answer to a share. The id sent depends on the share type: "0" device, "1"
     * room, "2" floor, anything else pattern, which also sets SceneFragment.sLocalSceneCopied. A
     * report (state REPORT_HOURS) includes the master account and code "3227"; any other state
     * sends an empty account and "3226".
     */
    class HandleShareMessageTask extends AsyncTask<Void, Void, Integer> {

        Share share;
        String state;

        public HandleShareMessageTask(Share share,
                                      String state) {
            this.share = share;
            this.state = state;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(activity);
            User user = userAct.getUser();
            String shareType = share.getShareType();
            String typeNo;
            if (shareType.equals("0"))
                typeNo = share.getDeviceNo();
            else if (shareType.equals("1"))
                typeNo = share.getRoomNo();
            else if (shareType.equals("2"))
                typeNo = share.getFloor();
            else {
                SceneFragment.sLocalSceneCopied = true;
                typeNo = share.getPatternNo();
            }

            if (state.equals(REPORT_HOURS)) {
                return new DeviceAct(activity).handleShareMessage(user.getUserAccount(),
                        user.getPassword(), shareType, typeNo, state, share.getMasterAccount(),
                        "3227");
            } else {
                return new DeviceAct(activity).handleShareMessage(user.getUserAccount(),
                        user.getPassword(), shareType, typeNo, state, "",
                        "3226");
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Only 200 counts as success here. Accepting (state "1") reloads the devices, and a
            // copied scene makes the host's scene fragment rebuild its view.
            if (result != 200) {
                AlertUtil.showDialog(activity, result);
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                if (state.equals("1")) {
                    executeGetDevicesTask();
                }
                if (SceneFragment.sLocalSceneCopied && mActivity != null && mActivity.sceneFragment != null) {
                    mActivity.sceneFragment.initView();
                }
            }
        }
    }

    /**
     * Fetches the share named by the notification's TypeNo. On a 200 response it builds a title
     * from the master account, the share-time option at the share's index and a name chosen by
     * share type: device name for "0" and "3", room name for "1", floor name otherwise. It then
     * offers the answers; any other response shows nothing.
     */
    class GetShareTask extends AsyncTask<String, Void, BaseResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected BaseResponse doInBackground(String... params) {
            UserAct userAct = new UserAct(activity);
            User user = userAct.getUser();
            return new DeviceAct(activity).getShareSourceFromServer(user.getUserAccount(), user.getPassword(),
                    "1", params[0]);
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            super.onPostExecute(response);
            if (response.getCode() == 200) {
                Share share = HttpUtils.getJsonData(response.getMessage(), Share.class);
                String title = "";

                if (share.getShareType().equals("0")) {
                    title = String.format(getString(R.string.share_message_title), share
                            .getMasterAccount(), getResources().getStringArray(
                            R.array.share_time_options)[share.getShareTimeIndex()], share
                            .getName());
                } else if (share.getShareType().equals("1")) {
                    title = String.format(getString(R.string.share_message_title), share
                            .getMasterAccount(), getResources().getStringArray(
                            R.array.share_time_options)[share.getShareTimeIndex()], share
                            .getRoomName());
                } else if (share.getShareType().equals("3")) {
                    title = String.format(getString(R.string.share_message_title), share
                            .getMasterAccount(), getResources().getStringArray(
                            R.array.share_time_options)[share.getShareTimeIndex()], share
                            .getName());
                } else {
                    title = String.format(getString(R.string.share_message_title), share
                                    .getMasterAccount(),
                            getResources().getStringArray(R.array.share_time_options)[share
                                    .getShareTimeIndex()],
                            Utils.getFloorName(activity, share.getFloor()));
                }

                AllDeviceFragment.this.showOptions(share, title);
            }
        }
    }

    /**
     * Answer dialog for a share: 0 accepts (state "1"), 1 refuses (state "0"), 2 reports after a
     * confirmation (state REPORT_HOURS); each choice closes the dialog before the task starts.
     */
    private void showOptions(final Share share, String title) {
        final String[] options = getResources().getStringArray(R.array.share_message_options);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity,
                R.layout.item_image_option, options) {
            @Override
            public String getItem(int position) {
                return options[position];
            }

            @Override
            public int getCount() {
                return options.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(activity).inflate(
                        R.layout.item_image_option, null);
                view = super.getView(position, view, parent);

                return view;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(arrayAdapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        dialog.dismiss();
                                        new HandleShareMessageTask(share, "1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
                                        break;
                                    case 1:
                                        dialog.dismiss();
                                        new HandleShareMessageTask(share, "0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
                                        break;
                                    case 2:
                                        dialog.dismiss();
                                        AlertUtil.showDialog(activity, R.string.report_alert,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.dismiss();
                                                        new HandleShareMessageTask(share,
                                                                REPORT_HOURS)
                                                                .executeOnExecutor(
                                                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                                                        new Void[]{});
                                                    }
                                                });
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Uploads the adapter's row order for the list kind in type. On server result 1, each row with
     * a device number gets its 1-based position in the sequence field for that kind, and every row
     * is saved to the database. With TYPE_ALL and rows A, B, C, they get sequences 1, 2, 3.
     */
    class SortDeviceListTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // 203 is returned when the server call did not report success or when anything throws,
            // and is then shown as an error.
            int result = 203;
            try {
                DeviceAct roomAction = new DeviceAct(activity);
                UserAct userAct = new UserAct(activity);
                User user = userAct.getUser();
                List<Device> deviceList = adapter.getDevices();
                result = roomAction.sortRoomDevicesFromServer(
                        user.getUserAccount(), user.getPassword(), deviceList, type);
                if (result == 1) {
                    for (int i = 0; i < deviceList.size(); i++) {
                        Device device = deviceList.get(i);

                        if (device.getDeviceNo() != null) {
                            switch (type) {
                                case TYPE_CATEGORY: {
                                    device.setCSeq(i + 1);
                                    break;
                                }
                                case TYPE_ROOM: {
                                    device.setDSeq(i + 1);
                                    break;
                                }
                                case TYPE_FLOOR: {
                                    device.setFSeq(i + 1);
                                    break;
                                }
                                case TYPE_COORD: {
                                    device.setKSeq(i + 1);
                                    break;
                                }
                                case TYPE_ALL: {
                                    device.setASeq(i + 1);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        new DeviceAct(activity).updateDevice(device);
                    }
                    return result;
                }
            } catch (Exception e) {
                result = 203;
                return result;
            }
            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled(Integer result) {
            super.onCancelled(result);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressBar.setVisibility(View.GONE);
            // Any result other than 1 is shown to the user through AlertUtil.
            if (result != 1) {
                AlertUtil.showDialog(activity, result);
            }
        }
    }

    /**
     * Option menu for a long-pressed device; the separator and rows without a device number are
     * ignored. The switch below works by position, so each branch must match the order entries are
     * added here. Special devices get Info, Share or Share source (left out for types "9098" and
     * "9108"), Icon, Setting and Delete. Others get Timing, then Countdown and Max-on (left out
     * for classes "00003" and "00004"), then Icon and Setting.
     */
    private void showLongClickItems(AdapterView<?> parent, View view, int position, long id) {
        final Device device = (Device) parent.getAdapter().getItem(position);
        if (device == null
                || device.getDeviceNo() == null) {
            return;
        }
        final String viewType = device.getViewType();
        ArrayList<String> optionsArray = new ArrayList<String>();

        if (adapter.isSpecialLeftRightText(device)) {
            optionsArray.add(activity.getResources().getString(R.string.info));
            if (!viewType.equals("9098") && !viewType.equals("9108")) {
                if (device.isSharedDevice()) {
                    optionsArray.add(activity.getResources().getString(R.string.share_source));
                } else {
                    optionsArray.add(activity.getResources().getString(R.string.share));
                }
            }
            optionsArray.add(activity.getResources().getString(R.string.icon1));
            optionsArray.add(activity.getResources().getString(R.string.setting1));
            optionsArray.add(activity.getResources().getString(R.string.delete));
        } else {
            List<DelaySetting> delaySettings = DelaySetting.find(DelaySetting.class, "type_no = ?", device.getDeviceNo());
            String delayTime;
            if (delaySettings.size() > 0) {
                DelaySetting delay = delaySettings.get(0);
                // The stored time is divided by 60, then shown in whole hours once that reaches
                // 60: "5400" gives 90, shown as "1h", while "600" gives "10min". "15min" is shown
                // when nothing is stored.
                int time = (Integer.valueOf(delay.getTime()) / 60);
                if (time / 60 > 0) {
                    delayTime = time / 60 + "h";
                } else {
                    delayTime = time + "min";
                }
            } else {
                delayTime = "15min";
            }

            List<MaxOnTime> maxOnTimes = MaxOnTime.find(MaxOnTime.class, "device_no = ?", device.getDeviceNo());
            String maxTime;
            if (maxOnTimes.size() > 0) {
                // A non-zero limit is shown in whole hours from 60 on, else in minutes, inside
                // parentheses: 90 gives "(1h)", 45 gives "(45min)". Zero or no record shows the
                // no-limit text.
                int max = Integer.valueOf(maxOnTimes.get(0).getTime());
                if (max != 0) {
                    if (max / 60 > 0) {
                        maxTime = max / 60 + "h";
                    } else {
                        maxTime = max + "min";
                    }
                    maxTime = "(" + maxTime + ")";
                } else {
                    maxTime = activity.getResources().getString(R.string.no_limit);
                }
            } else {
                maxTime = activity.getResources().getString(R.string.no_limit);
            }

            optionsArray.add(activity.getResources().getString(R.string.timing1));
            if (!Utils.getDeviceClass(viewType).equals("00003")
                    && !Utils.getDeviceClass(viewType).equals("00004")) {
                optionsArray.add(String.format(activity.getResources().getString(R.string.countdown1), delayTime));
                optionsArray.add(activity.getResources().getString(R.string.label_value,
                        activity.getResources().getString(R.string.max_on), maxTime));
            }
            optionsArray.add(activity.getResources().getString(R.string.icon1));
            optionsArray.add(activity.getResources().getString(R.string.setting1));
        }

        final String[] options = optionsArray.toArray(new String[optionsArray.size()]);
        // Row index in deviceList, used to fetch the row view and as the row for the countdown
        // picker.
        final int index = deviceList.indexOf(device);
        final View maxOnTimeRoot = adapter.getView(index, view, parent);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity,
                R.layout.item_image_option, options) {
            @Override
            public String getItem(int position) {
                return options[position];
            }

            @Override
            public int getCount() {
                return options.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(activity).inflate(
                        R.layout.item_image_option, null);
                HelveticaTextView itemId = (HelveticaTextView) view.findViewById(R.id.item_id);
                // The Delete entry is drawn in red.
                if (options[position].equals(activity.getString(R.string.delete))) {
                    itemId.setTextColor(activity.getResources().getColor(R.color.red));
                }

                view = super.getView(position, view, parent);

                return view;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setAdapter(arrayAdapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Branches follow the option order above, e.g. 1 is Share, Icon or
                                // Countdown depending on the device, and every action on a shared
                                // non-special device shows the shared-device alert instead.
                                switch (which) {
                                    case 0:
                                        if (adapter.isSpecialLeftRightText(device)) {
                                            intent2Info(device);
                                        } else if (device.isSharedDevice()) {
                                            AlertUtil.showAlert(activity,
                                                    R.string.invalid_operator_shared_device);
                                        } else {
                                            adapter.new GetTimingTask(device).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
                                        }
                                        break;
                                    case 1:
                                        if (adapter.isSpecialLeftRightText(device)) {
                                            if (viewType.equals("9098") || viewType.equals("9108")) {
                                                if (device.isSharedDevice()) {
                                                    AlertUtil.showAlert(activity,
                                                            R.string.invalid_operator_shared_device);
                                                } else {
                                                    intent2Icon(device);
                                                }
                                            } else {
                                                if (device.isSharedDevice()) {
                                                    Intent intent = new Intent(activity, ShareSourceActivity.class);
                                                    intent.putExtra("device", device);
                                                    startActivity(intent);
                                                } else {
                                                    intent2Share(device);
                                                }
                                            }
                                        } else if (device.isSharedDevice()) {
                                            AlertUtil.showAlert(activity,
                                                    R.string.invalid_operator_shared_device);
                                        } else if (Utils.getDeviceClass(viewType).equals("00003")
                                                || Utils.getDeviceClass(viewType).equals("00004")) {
                                            Intent intent = new Intent(activity, IconListActivity.class);
                                            intent.putExtra("device", device);
                                            activity.startActivity(intent);
                                        } else {
                                            // The countdown picker is opened for the pressed row
                                            // with the delay options.
                                            adapter.showNumberPicker(index, activity.getResources().getStringArray(R.array.delay_options), 0, 2, null);
                                        }
                                        break;
                                    case 2:
                                        if (adapter.isSpecialLeftRightText(device)) {
                                            if (device.isSharedDevice()) {
                                                AlertUtil.showAlert(activity,
                                                        R.string.invalid_operator_shared_device);
                                            } else if (viewType.equals("9098") || viewType.equals("9108")) {
                                                intent2Setting(device);
                                            } else {
                                                intent2Icon(device);
                                            }
                                        } else if (Utils.getDeviceClass(viewType).equals("00003")
                                                || Utils.getDeviceClass(viewType).equals("00004")) {
                                            Intent intent = new Intent(activity, DeviceSettingActivity.class);
                                            intent.putExtra("device", device);
                                            if (activity instanceof HomeActivity)
                                                intent.putExtra("hidden_type", mActivity.hiddenType);
                                            activity.startActivityForResult(intent, DEVICE_SETTING_REQUEST_CODE);
                                        } else if (device.isSharedDevice()) {
                                            AlertUtil.showAlert(activity,
                                                    R.string.invalid_operator_shared_device);
                                        } else {
                                            // The max-on picker gets the id of the row view
                                            // fetched above and the max-on-time options.
                                            adapter.showNumberPicker(maxOnTimeRoot.getId(), activity.getResources().getStringArray(R.array.max_on_time_options), 1, 0, null);
                                        }
                                        break;
                                    case 3:
                                        if (adapter.isSpecialLeftRightText(device)) {
                                            if (viewType.equals("9098") || viewType.equals("9108")) {
                                                deleteDevice(device);
                                            } else {
                                                intent2Setting(device);
                                            }
                                        } else if (device.isSharedDevice()) {
                                            AlertUtil.showAlert(activity,
                                                    R.string.invalid_operator_shared_device);
                                        } else {
                                            Intent intent = new Intent(activity, IconListActivity.class);
                                            intent.putExtra("device", device);
                                            activity.startActivity(intent);
                                        }
                                        break;
                                    case 4:
                                        if (adapter.isSpecialLeftRightText(device)) {
                                            // For special type "9008" the fifth entry only closes
                                            // the dialog; other special devices are deleted.
                                            if (viewType.equals("9008")) {
                                                dialog.dismiss();
                                            } else {
                                                deleteDevice(device);
                                            }
                                        } else {
                                            // For ordinary devices with five entries, the fifth is
                                            // Setting, and the result returns under
                                            // DEVICE_SETTING_REQUEST_CODE.
                                            Intent intent = new Intent(activity, DeviceSettingActivity.class);
                                            intent.putExtra("device", device);
                                            if (activity instanceof HomeActivity)
                                                intent.putExtra("hidden_type", mActivity.hiddenType);
                                            activity.startActivityForResult(intent, DEVICE_SETTING_REQUEST_CODE);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();


    }

    private void intent2Info(Device device) {
        Intent intent = new Intent(activity, InfoActivity.class);
        intent.putExtra("device", device);
        activity.startActivity(intent);
    }

    /**
     * Sharing is carried out by the adapter.
     */
    private void intent2Share(Device device) {
        adapter.shareTo(device);
    }

    private void intent2Icon(Device device) {
        Intent iconIntent = new Intent(activity, IconListActivity.class);
        iconIntent.putExtra("device", device);
        activity.startActivity(iconIntent);
    }

    /**
     * Opens the settings screen matching the view type, "9098" and "9108" having their own voice
     * screens. The hidden type is passed only when the host is a HomeActivity, and a null device
     * does nothing.
     */
    private void intent2Setting(Device device) {
        if (device != null) {
            Intent intent;
            if (device.getViewType().equals("9098")) {
                intent = new Intent(activity, XZVoiceSettingActivity.class);
            } else if (device.getViewType().equals("9108")) {
                intent = new Intent(activity, XBVoiceSettingActivity.class);
            } else {
                intent = new Intent(activity, DeviceSettingActivity.class);
            }
            intent.putExtra("device", device);
            if (activity instanceof HomeActivity) {
                intent.putExtra("hidden_type", mActivity.hiddenType);
            }
            activity.startActivityForResult(intent, DEVICE_SETTING_REQUEST_CODE);
        }
    }

    /**
     * Inside a room list the device is moved to the room from getOverallRoom instead of being
     * deleted. Elsewhere deletion needs confirmation and, when the password has expired with
     * setting lock on, the password dialog, which then runs the delete task.
     */
    private void deleteDevice(final Device device) {
        if (isRoomDevice) {
            Room room = new RoomAct(activity).getOverallRoom();
            adapter.new AddRoomDeviceTask(device, room).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.delete)
                    .setMessage(R.string.delete_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (Utils.isExpiredPassword(activity)
                                    && new UserAct(activity).getUser().isLockSetting()) {
                                DialogUtils.showPasswordDialog(activity, 1, adapter.new DeleteDeviceTask(device), null, null, null);
                            } else {
                                adapter.new DeleteDeviceTask(device).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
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
    }

    /**
     * Page index stored by setHomePage; this list uses 0.
     */
    public int getPage() {
        return 0;
    }

    /**
     * Sub-page value stored by setHomePage.
     */
    public String getSubPage() {
        return "";
    }
}
