/*
 * Base class for fragments that list devices under a collapsible header image. It inflates and
 * caches its root view once, shows a banner and pushes device lists down when the network or
 * socket is lost, and merges beacon scan results into the device list, local preferences and
 * server uploads. A data refresh runs as a chain: GetDataTask logs in on a background thread, then
 * UpdateLoginInfoForDB stores Wi-Fi and home-page state and, for result 1, redraws the view and
 * reports the socket as connected. Subclasses and the host ToolbarActivity share fields such as
 * refreshData, isSorting and deviceList, and onCreate must run before the handler, activity or
 * preference editors are used.
 */
package com.telsanex.v3.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.nineoldandroids.view.ViewHelper;
import com.midarel.beacon.kit.Beacon;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.TerminalSetting;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.dynamicpicture.DynamicPictureSettingActivity;
import com.telsanex.v3.main.MainActivity;
import com.telsanex.v3.main.category.CategoryDeviceActivity;
import com.telsanex.v3.main.category.CategoryDeviceFragment;
import com.telsanex.v3.main.coordinator.CoordinatorActivity;
import com.telsanex.v3.main.coordinator.CoordinatorDeviceFragment;
import com.telsanex.v3.main.home.AllDeviceFragment;
import com.telsanex.v3.main.home.DeviceAdapter;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.main.home.SceneAdapter;
import com.telsanex.v3.main.linkagetrigger.LinkageTriggerAdapter;
import com.telsanex.v3.main.room.FloorDeviceActivity;
import com.telsanex.v3.main.room.RoomActivity;
import com.telsanex.v3.main.setting.beacon.BeaconDeviceActivity;
import com.telsanex.v3.util.LocationUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.util.VoiceUtils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.observalview.FlexibleSpaceWithImageBaseFragment;
import com.telsanex.v3.widget.observalview.ObservableListView;
import com.telsanex.v3.widget.observalview.ScrollUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses fill deviceList, adapter and listView, and override init, updateView, refreshData and
 * updateListView, which do nothing here.
 */
public class BaseFragment extends FlexibleSpaceWithImageBaseFragment<ObservableListView>
        implements Toolbar.OnMenuItemClickListener, BaseActivity.UpdateListViewInterface {

    /**
     * Set to true whenever an activity started from this fragment returns RESULT_OK; nothing in
     * this class sets it back to false.
     */
    public boolean needUpdate;
    /**
     * Host activity, cast in onCreate and again in getFragmentView, so this fragment can only be
     * attached to a ToolbarActivity.
     */
    public ToolbarActivity activity;
    /**
     * Bound to the main looper so that delayed banner checks and runnables posted from background
     * tasks touch views on the UI thread.
     */
    public Handler handler;
    public ObservableListView listView;
    /**
     * Guards against overlapping refreshes: GetDataTask sets it in onPreExecute, and it is cleared
     * on cancellation or at the end of UpdateLoginInfoForDB.onPostExecute.
     */
    public boolean refreshData;
    public boolean hasSetPadding;
    public boolean initView;
    public DeviceAdapter adapter;
    public boolean isSorting;
    protected ProgressBar progressBar;
    protected AlertDialog dialog;
    protected HelveticaTextView noNetworkTextView;
    public OnItemMovedListener onItemMovedListener;
    /**
     * 1 while idle and -1 from GetDataTask.onPreExecute until its onPostExecute.
     */
    public int showOpenDevices = 1;
    /**
     * Must be set before setBluetoothStatus is called, because that method loops over it without a
     * null check; updateBeacon returns early when it is null.
     */
    protected List<Device> deviceList;
    /**
     * Kept across view destruction, so the layout is inflated and init() runs once per fragment
     * instance rather than once per view creation.
     */
    public View rootView;
    /**
     * Timestamp written when the no-network banner appears or the connection is confirmed, and
     * reset to 0 in onResume.
     */
    private long showNotNetWorkTime;
    /**
     * Counts onResume calls made while there is no socket; after five increments, later resumes
     * refresh the banner. It goes back to 0 when updateSocketStatus is called with true.
     */
    private int showNotWorkTimes;
    /**
     * Editors for the "yzstate" and "yzbattery" preference files, keyed by device number; each
     * write is followed by apply().
     */
    private SharedPreferences.Editor mYzStateEditor;
    private SharedPreferences.Editor mYzbattery;
    /**
     * Whether the last "6010" beacon in the database pass had a known proximity. An immediate
     * upload fires only on the change from unknown to known.
     */
    private boolean mLastBeaconDistance;
    /**
     * Per proximity UUID counter that throttles uploads of beacon readings in updateBeacon.
     */
    private HashMap<String, Long> mBeaconCountdownTimeMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Main-looper handler, so it works the same whichever thread later posts to it.
        handler = new Handler(Looper.getMainLooper());
        activity = (ToolbarActivity) getActivity();
        // The editors are created once here and reused by every updateBeacon call.
        mYzStateEditor = getActivity().getSharedPreferences("yzstate",
                Context.MODE_PRIVATE).edit();
        mYzbattery = getActivity().getSharedPreferences("yzbattery",
                Context.MODE_PRIVATE).edit();
    }

    public void init() {
        //fragment初始化
    }

    /**
     * Returns the cached root view. Only the first call inflates resId, enables the options menu
     * and runs init(); every call registers this fragment with the host activity.
     */
    public View getFragmentView(int resId, LayoutInflater inflater, ViewGroup container) {
        activity = (ToolbarActivity) getActivity();
        activity.setFragment((this));
        Log.d("TEST", "class: " + getClass());
        if (rootView == null) {
            rootView = inflater.inflate(resId, container, false);
            // A clickable root consumes touches, so they do not fall through to views stacked
            // beneath this fragment.
            rootView.setClickable(true);
            setHasOptionsMenu(true);
            init();
        }
        // The cached view may still sit in the container of a previous view creation, and a view
        // that already has a parent cannot be added again, so it is detached first.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Pushes hint_layout down by the given margin, which setPadding passes as the header height,
     * so the hint shows below the flexible space. Does nothing when the layout has no hint_layout.
     */
    public void initHintLayout(int margin) {
        RelativeLayout hintLayout = (RelativeLayout) rootView.findViewById(R.id.hint_layout);
        if (hintLayout != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) hintLayout.getLayoutParams();
            params.setMargins(0, margin, 0, 0);
        }
    }

    /**
     * Shows or hides the connection banner. With no network, or with a network but no socket, it
     * waits 2000 ms and acts only if MyApplication.sHasSocket is still false. With a connection it
     * hides the banner at once. Returns early when the activity, the fragment or the banner view
     * is missing.
     */
    public void updateSocketStatus(final boolean isConnected) {
        if (activity == null || !isAdded())
            return;
        noNetworkTextView = (HelveticaTextView) activity.findViewById(R.id.tv_no_network);
        if (noNetworkTextView == null)
            return;
        if (!Utils.isNetworkAvailable(activity)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //没有无线网络连接，并且SOCKET没有连接上2S后，显示无网络
                    if (!MyApplication.sHasSocket && !Utils.isNetworkAvailable(activity) && isAdded()) {
                        showNotNetWorkTime = System.currentTimeMillis();
                        noNetworkTextView.setVisibility(View.VISIBLE);
                        noNetworkTextView.setText(R.string.network_error_message);
                        // Shifts every registered device list down by the banner height so the
                        // banner does not cover the first rows, then marks all devices offline.
                        setListViewTopMargin(getResources().getDimensionPixelSize(R.dimen.no_network_height));
                        Log.d("test", "shakehander: 1");
                        activity.setAllDeviceOffline();
                    }
                }
            }, 2000);
        } else {
            if (!isConnected) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //有网络但SOCKET没有连接上2S后，显示连接错误
                        if (!MyApplication.sHasSocket && isAdded()) {
                            noNetworkTextView.setVisibility(View.VISIBLE);
                            noNetworkTextView.setText(R.string.socket_error_message);
                            setListViewTopMargin(getResources().getDimensionPixelSize(R.dimen.no_network_height));
                            Log.d("test", "shakehander: 2");
                            activity.setAllDeviceOffline();
                        }
                    }
                }, 2000);
            } else {
                // With a live connection the counters are reset, the banner is hidden, the lists
                // go back to a zero top margin and any open dialog is dismissed.
                showNotNetWorkTime = System.currentTimeMillis();
                showNotWorkTimes = 0;
                if (!isAdded())
                    return;
                noNetworkTextView.setVisibility(View.GONE);
                setListViewTopMargin(0);

                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            }
        }
    }

    /**
     * Applies a top margin to the list of every registered AllDeviceFragment. Null, detached and
     * CoordinatorDeviceFragment entries are skipped. Layout params are replaced only when the
     * current top margin differs, so repeated calls with the same value do not trigger a new
     * layout.
     */
    private void setListViewTopMargin(int margin) {
        for (AllDeviceFragment fragment : MyApplication.sDeviceFragments) {
            if (fragment == null || !fragment.isAdded() || fragment instanceof CoordinatorDeviceFragment) {
                continue;
            }
            if (fragment.listView != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) fragment.listView.getLayoutParams();
                Log.d("TEST", "margin: " + params1.topMargin + ", " + margin);
                if (params1.topMargin != margin) {
                    params.setMargins(0, margin, 0, 0);
                    fragment.listView.setLayoutParams(params);
                    fragment.listView.requestLayout();
                }
            }
        }
    }

    /**
     * 反馈蓝牙设备连接状态
     */
    public Device setBluetoothStatus(String coordSequence, boolean connected) {
        // Returns the first device whose coordinator sequence equals coordSequence, or equals it
        // after every "010AE" is replaced by "010AC". Its checked state is set to connected, the
        // adapter is refreshed and the activity is told. Returns null when coordSequence is null
        // or nothing matches.
        Device device = null;
        if (coordSequence != null) {
            for (Device d : deviceList) {
                // Devices without a coordinator sequence cannot match and are skipped, which also
                // avoids calling equals on null.
                if (d.getCoordSequence() == null) {
                    continue;
                }
                if (d.getCoordSequence().equals(coordSequence) || (coordSequence.replace("010AE", "010AC")).equals(d.getCoordSequence())) {
                    device = d;
                    break;
                }
            }
            if (device != null) {
                device.setChecked(connected);
                adapter.notifyDataSetChanged();
                activity.setStatus(device);
            }
        }
        return device;
    }

    public void updateView() {
        //更新后改变界面
    }

    /**
     * Works in two passes. The first updates the in-memory beacon devices (online flag, proximity,
     * battery, temperature, light) and preferences. The second looks up the database devices for
     * each scanned beacon and uploads their readings through UpdateBeaconDevicesTask. Returns
     * early until the adapter, list, device list and attachment are all in place.
     */
    public void updateBeacon(ArrayList<Beacon> beaconArray) {
        
        if (adapter == null || listView == null || deviceList == null || !isAdded()) {
            return;
        }
        Log.d("BEACON", "size: " + beaconArray.size());

        // update beacon
        for (Device d : deviceList) {
            if (!d.isBeacon()) {
                continue;
            }
            boolean isOnline = false;
            for (Beacon beacon : beaconArray) {
                // The key is the serial number followed by the minor in lowercase hex. For
                // example, minor 26 gives "1a", and it is compared to the coordinator sequence
                // ignoring case.
                String sequence = beacon.getSerialNumber() + Integer.toString(beacon.getMinor(), 16);
                if (d.getCoordSequence().equalsIgnoreCase(sequence)) {
                    isOnline = true;
                    String type = d.getViewType();
                    // The view type decides which beacon reading is used: proximity and battery
                    // for "6010", temperature for "7003", light for "7007".
                    if (type.equals("6010")) {
                        int level = beacon.getBatteryLevel();
                        Log.d("flag", "-------------->updateBeacon: beacon" + level);
                        d.setYzBattery(level + "");
                        // The battery level goes both onto the device and into the "yzbattery"
                        // preferences under the device number.
                        mYzbattery.putString(d.getDeviceNo(),String.valueOf(level));
                        mYzbattery.apply();
                        if (beacon == null || beaconArray == null || beaconArray.size() <= 0) {
                            d.setValue(getString(R.string.beacon_unknow));
                            mYzStateEditor.putString(d.getDeviceNo(),getString(R.string.beacon_unknow));
                            mYzStateEditor.apply();
                        }
                        // Each proximity value maps to a string resource. Null and
                        // PROXIMITY_UNKNOWN both map to beacon_unknow, and that string is also
                        // saved in "yzstate".
                        if(beacon.getProximity() == null){
                            d.setValue(getString(R.string.beacon_unknow));
                            mYzStateEditor.putString(d.getDeviceNo(),getString(R.string.beacon_unknow));
                            mYzStateEditor.apply();
                        }else if(beacon.getProximity() == Beacon.Proximity.PROXIMITY_FAR){
                            d.setValue(getString(R.string.beacon_far));
                            mYzStateEditor.putString(d.getDeviceNo(),getString(R.string.beacon_far));
                            mYzStateEditor.apply();
                        }else if(beacon.getProximity() == Beacon.Proximity.PROXIMITY_IMMEDIATE){
                            d.setValue(getString(R.string.beacon_immediate));
                            mYzStateEditor.putString(d.getDeviceNo(),getString(R.string.beacon_immediate));
                            mYzStateEditor.apply();
                        }else if(beacon.getProximity() == Beacon.Proximity.PROXIMITY_NEAR){
                            d.setValue(getString(R.string.beacon_near));
                            mYzStateEditor.putString(d.getDeviceNo(),getString(R.string.beacon_near));
                            mYzStateEditor.apply();
                        }else if(beacon.getProximity() == Beacon.Proximity.PROXIMITY_UNKNOWN){
                            d.setValue(getString(R.string.beacon_unknow));
                            mYzStateEditor.putString(d.getDeviceNo(),getString(R.string.beacon_unknow));
                            mYzStateEditor.apply();
                        }
                        // Every stored coordinator with the same sequence gets a position upload
                        // on each scan. A battery upload happens only while its stored battery is
                        // null or empty, so the level is sent once per coordinator.
                        List<Coordinator> coordinatorList = Coordinator.listAll(Coordinator.class);
                        if (coordinatorList != null && coordinatorList.size() > 0) {
                            for (int i1 = 0; i1 < coordinatorList.size(); i1++) {
                                Coordinator c = coordinatorList.get(i1);
                                if (c.getCoordSequence().equals(d.getCoordSequence())) {
                                    if (c.getYzBattery() == null || c.getYzBattery().equals("")) {
                                        c.setYzBattery(String.valueOf(level));
                                        new UpdateBatteryAction(c).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                    new UpdatePositionAction(d).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    TerminalSetting.listAll(TerminalSetting.class);
                                }
                            }
                        }
                        
                    } else if (type.equals("7003")) {
                        if (beacon.getTemperature() == null) {
                            d.setValue(null);
                        } else {
                            d.setValue(String.valueOf(beacon.getTemperature()));
                        }
                    } else if (type.equals("7007")) {
                        if (beacon.getLight() == null) {
                            d.setValue(null);
                        } else {
                            // Light is rounded to a whole number for display. The database pass
                            // below uploads it divided by 100.0 instead.
                            d.setValue(String.valueOf(Math.round(beacon.getLight())));
                        }
                    }
                }
            }
            d.setIsOnline(isOnline ? "1" : "0");
            // only refresh the list when the beacon device is visible
            int index = deviceList.indexOf(d);
            // The adapter is refreshed only when this device's index lies in the visible range,
            // which avoids redrawing for off-screen changes.
            if (index >= listView.getFirstVisiblePosition() && index <= listView.getLastVisiblePosition()) {
                adapter.notifyDataSetChanged();
            }
        }


        // update beacon to db
        DeviceAct deviceAct = new DeviceAct(activity);
        for (Beacon beacon : beaconArray) {
            String sequence = beacon.getSerialNumber() + Integer.toString(beacon.getMinor(), 16);
            List<Device> deviceDbList = deviceAct.getDevicesByCoordSequenceFromDB(sequence.toUpperCase());
            if (deviceDbList.size() > 0) {
                ArrayList<String> deviceNoList = new ArrayList<>();
                ArrayList<String> data = new ArrayList<>();

                for (Device d : deviceDbList) {
                    String type = d.getViewType();
                    if (type.equals("6010")) {
                        // For "6010", an unknown proximity adds nothing to the upload and clears
                        // mLastBeaconDistance. Any known proximity adds the reading "1".
                        if (beacon.getProximity() == null || beacon.getProximity() == Beacon.Proximity.PROXIMITY_UNKNOWN) {
                            mLastBeaconDistance = false;
                        } else if (beacon.getProximity() == Beacon.Proximity.PROXIMITY_FAR || beacon.getProximity() == Beacon.Proximity.PROXIMITY_IMMEDIATE || beacon.getProximity() == Beacon.Proximity.PROXIMITY_NEAR) {
                            data.add("1");
                            deviceNoList.add(d.getDeviceNo());
                            // On the change from unknown to known, the counter for this UUID is
                            // reset to 1 and an upload starts at once instead of waiting for the
                            // throttle.
                            if (!mLastBeaconDistance) {
                                mLastBeaconDistance = true;
                                String uuid = beacon.getProximityUUID();
                                mBeaconCountdownTimeMap.put(uuid, 1L);
                                new UpdateBeaconDevicesTask(deviceNoList, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    } else if (type.equals("7003")) {
                        if (beacon.getTemperature() != null) {
                            deviceNoList.add(d.getDeviceNo());
                            data.add(String.valueOf(beacon.getTemperature()));
                        }
                    } else if (type.equals("7007")) {
                        if (beacon.getLight() != null) {
                            deviceNoList.add(d.getDeviceNo());
                            // Light is uploaded as hundredths. For example, a reading of 250 is
                            // sent as "2.5".
                            data.add(String.valueOf(beacon.getLight() / 100.0));
                        }
                    }
                }

                // Throttle per UUID: a new UUID starts at 1 and each call that finds database
                // devices adds 1. When the count reaches a multiple of 10 it uploads and goes back
                // to 1. From 1, the ninth following call reaches 10, so uploads then come every
                // nine calls.
                String uuid = beacon.getProximityUUID();
                if (mBeaconCountdownTimeMap.containsKey(uuid)) {
                    mBeaconCountdownTimeMap.put(uuid, mBeaconCountdownTimeMap.get(uuid) + 1);
                } else {
                    mBeaconCountdownTimeMap.put(uuid, 1L);
                }
                if (mBeaconCountdownTimeMap.get(uuid) % 10 == 0) {
                    new UpdateBeaconDevicesTask(deviceNoList, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    mBeaconCountdownTimeMap.put(uuid, 1L);
                }
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves menu clicks unhandled here so that other handlers can process
        // them.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume makes this fragment the activity's update target and gives the activity its
        // current device list.
        activity.setUpdateStatusInterface(this);
        activity.setDevices(deviceList);
        // Banner logic runs only for HomeActivity hosts that are not
        // DynamicPictureSettingActivity, CoordinatorActivity or RoomActivity.
        if (activity instanceof HomeActivity && !(activity instanceof DynamicPictureSettingActivity) && !(activity instanceof CoordinatorActivity) && !(activity instanceof RoomActivity)) {
            if (!Utils.isNetworkAvailable(activity)) {
                updateSocketStatus(false);
            }
            if (!MyApplication.sHasSocket) {
                // While the socket is down, the first five resumes only count up. The sixth and
                // later resumes call updateSocketStatus(false), which starts the delayed banner
                // check.
                if (showNotWorkTimes < 5) {
                    showNotWorkTimes++;
                } else {
                    updateSocketStatus(MyApplication.sHasSocket);
                    showNotNetWorkTime = 0;
                }
            } else {
                updateSocketStatus(MyApplication.sHasSocket);
                showNotNetWorkTime = 0;
            }
        }
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void updateListView(Device device) {
        //更新单个item时调用
    }

    @Override
    public void setScrollY(int scrollY, int threshold) {
        // Scrolls the list with id scroll so that it matches a scroll offset given from outside.
        // Below the threshold it stays on row 0, shifted by scrollY. Above it the offset is split
        // by the first child's height. For example, scrollY 500 with rows 120 high gives row 4
        // shifted by 20.
        View view = getView();
        if (view != null) {
            ObservableListView listView = (ObservableListView) view.findViewById(R.id.scroll);
            if (listView != null) {
                View child = listView.getChildAt(0);
                if (child != null) {
                    int firstVisiblePosition = 0;
                    int offset = scrollY;
                    if (threshold < scrollY) {
                        int baseHeight = child.getHeight();
                        firstVisiblePosition = scrollY / baseHeight;
                        offset = scrollY % baseHeight;
                    }
                    listView.setSelectionFromTop(firstVisiblePosition, -offset);
                }
            }
        }
    }

    @Override
    public void updateFlexibleSpace(int scrollY, View view) {
        // Translate the list background

        int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        View backImageView = view.findViewById(R.id.list_background);
        if (backImageView != null) {
            // The background follows the header as it collapses. With a header 240 high, scrollY
            // 100 moves it to 140, and any scrollY of 240 or more pins it at 0.
            ViewHelper.setTranslationY(backImageView, Math.max(0, -scrollY + flexibleSpaceImageHeight));
        }
        if (getActivity() != null) {
            if (getActivity() instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) getActivity();
                // The scrollbar stays hidden until the scroll passes the header plus tab height,
                // and the offset is forwarded to whichever of the two host activities scrolls with
                // the header.
                if (scrollY < getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height) + getResources().getDimensionPixelSize(R.dimen.tab_height)) {
                    listView.setVerticalScrollBarEnabled(false);
                } else {
                    listView.setVerticalScrollBarEnabled(true);
                }
                homeActivity.onScrollChanged(scrollY, (ObservableListView) view.findViewById(R.id.scroll));
            } else if (getActivity() instanceof BeaconDeviceActivity) {
                BeaconDeviceActivity homeActivity = (BeaconDeviceActivity) getActivity();
                if (scrollY < getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height) + getResources().getDimensionPixelSize(R.dimen.tab_height)) {
                    listView.setVerticalScrollBarEnabled(false);
                } else {
                    listView.setVerticalScrollBarEnabled(true);
                }
                homeActivity.onScrollChanged(scrollY, (ObservableListView) view.findViewById(R.id.scroll));
            }
        }
    }

    /**
     * Adds a header spacer as tall as the flexible space, and optionally a footer spacer that lets
     * a short list scroll far enough to collapse the header. It then restores a saved scroll
     * offset and attaches the scroll callbacks. Needs listView and rootView to be set.
     */
    public void setPadding(boolean addHeader, boolean addFooter) {

        // The tab strip counts only when the activity has energy, linkage or scene devices. With
        // no tab height no footer is added at all.
        int tabHeight = (activity.hasEnergyDevice || activity.hasLinkageDevice || activity.hasSceneDevice) ? getResources().getDimensionPixelSize(R.dimen.tab_height) : 0;
        // Header height is the image height plus the tab height plus the fading height, and it is
        // used for both the spacer and the hint margin.
        final int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height) + tabHeight + getResources().getDimensionPixelSize(R.dimen.fading_height);
        if (addHeader) {
            // add padding view
            View paddingView = new View(getActivity());
            initHintLayout(flexibleSpaceImageHeight);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, flexibleSpaceImageHeight);
            paddingView.setLayoutParams(params);

            // This is required to disable header's list selector effect
            paddingView.setClickable(true);

            listView.addHeaderView(paddingView);
            listView.setTouchInterceptionViewGroup((ViewGroup) rootView.findViewById(R.id.fragment_root));
        }
        // add footer padding view
        if (addFooter && tabHeight != 0) {
            DeviceAct deviceAct = new DeviceAct(activity);
            List<Device> deviceList = deviceAct.getAllDevices(null);
            if (deviceList.size() != 0) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int displayHeight = size.y;
                if (listView.getAdapter() != null && listView.getAdapter().getCount() <= 15 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    int listHeight = Utils.getTotalItemHeightOfListView(listView, getResources().getDimensionPixelSize(R.dimen.item_height));
                    int toolBarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_size);
                    int bottomTabHeight = getResources().getDimensionPixelSize(R.dimen.bottom_tab_size);
                    // The bottom tab bar takes space only on the home page, so it is counted as
                    // zero elsewhere.
                    if (!activity.isHomePage) {
                        bottomTabHeight = 0;
                    }
                    if (listHeight < (displayHeight - tabHeight - bottomTabHeight - toolBarHeight)) {
                        View paddingView = new View(getActivity());

                        // The footer fills the remaining screen height. For example, display 1920,
                        // list 800, tab 100, bottom tab 150 and toolbar 168 give a 702-pixel
                        // footer.
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displayHeight - listHeight - tabHeight - bottomTabHeight - toolBarHeight);
                        paddingView.setLayoutParams(params);

                        // This is required to disable footer's list selector effect
                        paddingView.setClickable(true);

                        listView.addFooterView(paddingView);
                    }
                }
            }
        }

        // Scroll to the specified offset after layout
        Bundle args = getArguments();
        // A saved ARG_SCROLL_Y is applied after the first layout, when rows have sizes. Only the
        // remainder modulo the header height is used, as an offset on row 0.
        if (args != null && args.containsKey("ARG_SCROLL_Y")) {
            final int scrollY = args.getInt("ARG_SCROLL_Y", 0);
            ScrollUtils.addOnGlobalLayoutListener(listView, new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    int offset = scrollY % flexibleSpaceImageHeight;
                    listView.setSelectionFromTop(0, -offset);
                }
            });
            updateFlexibleSpace(scrollY, rootView);
        } else {
            updateFlexibleSpace(0, rootView);
        }
        listView.setScrollViewCallbacks(this);
        // After the callbacks are attached, the header is laid out once more for scroll 0.
        updateFlexibleSpace(0, rootView);
    }

    public void setPadding() {
        setPadding(true, true);
    }

    public void setMenuListener() {
        Log.d("TEST", "");
    }

    /**
     * Switches the list between sorting and normal mode from isSorting. Sorting turns off item
     * movement, turns on drag-and-drop through the row's handle view with scroll speed 4, and
     * replaces the toolbar's right button with an OK text whose click leaves sorting by calling
     * this method again.
     */
    public void setListViewSortingType(final BaseAdapter baseAdapter) {
        if (isSorting) {
            listView.disableMove();
            listView.enableDragAndDrop();
            listView.setDraggableManager(new TouchViewDraggableManager(R.id.list_row_draganddrop_touchview));
            if (onItemMovedListener != null) {
                listView.setOnItemMovedListener(onItemMovedListener);
            }
            listView.setScrollSpeed(4f);
        } else {
            listView.enableMove();
            listView.disableDragAndDrop();
        }

        // The sorting flag is passed to the adapter only when it is one of these three adapter
        // types. Any other adapter is left unchanged.
        if (baseAdapter instanceof SceneAdapter) {
            ((SceneAdapter) baseAdapter).setIsSorting(isSorting);
        } else if (baseAdapter instanceof DeviceAdapter) {
            ((DeviceAdapter) baseAdapter).setIsSorting(isSorting);
        } else if (baseAdapter instanceof LinkageTriggerAdapter) {
            ((LinkageTriggerAdapter) baseAdapter).setIsSorting(isSorting);
        }
        if (isSorting) {
            activity.toolbarRightTextView.setVisibility(View.VISIBLE);
            activity.toolbarRightButton.setVisibility(View.GONE);
            ((View) activity.toolbarRightButton.getParent()).setVisibility(View.GONE);
            activity.setToolbarRightTextView(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSorting = false;
                    setListViewSortingType(baseAdapter);
                }
            });
        } else {
            activity.toolbarRightTextView.setVisibility(View.GONE);
            // When sorting ends, the right button stays hidden on CategoryDeviceActivity and on
            // the first page of FloorDeviceActivity, and is shown on every other host.
            if (activity instanceof CategoryDeviceActivity || (activity instanceof FloorDeviceActivity && ((FloorDeviceActivity) activity).getViewPager().getCurrentItem() == 0)) {
                activity.toolbarRightButton.setVisibility(View.GONE);
                ((View) activity.toolbarRightButton.getParent()).setVisibility(View.GONE);
            } else {
                activity.toolbarRightButton.setVisibility(View.VISIBLE);
                ((View) activity.toolbarRightButton.getParent()).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            needUpdate = true;
        }
    }

    /**
     * Second stage of a refresh, started by GetDataTask.onPostExecute with the login result.
     * Background work and the view update run only for result 1, while the ending steps (stop the
     * refresh animation, clear refreshData, broadcast) always run.
     */
    private class UpdateLoginInfoForDB extends AsyncTask<Integer, Void, Integer> {
        private boolean showDialog;

        public UpdateLoginInfoForDB(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Integer... result) {
            if (1 == result[0]) {
                WifiManager mWifiManager = (WifiManager) MyApplication.sApplicationContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
                String ssid = mWifiInfo.getSSID();
                // The current SSID is saved unless, after quotes are removed, it equals the
                // device's setting access point SSID.
                if (activity != null && !com.telsanex.v3.slap.Utils.removeDoubleQuotes(ssid).equals(com.telsanex.v3.slap.Utils.getSettingApSSID(activity))) {
                    SharedPreferenceUtils.saveWifi(activity, ssid);
                }
                // On the home page, the radio group is shown if the parent intent carries the
                // add_devices extra, or else if the overall room has at least one pattern. The
                // change is posted to the main handler because this code runs off the UI thread.
                if (activity != null && activity.isHomePage && (activity instanceof HomeActivity)) {
                    if (activity.getParent() != null && activity.getParent().getIntent() != null && activity.getParent().getIntent().getBooleanExtra("add_devices", false)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((HomeActivity)activity).setRadioGroupVisibility();
                            }
                        });
                    } else {
                        RoomAct rmAct = new RoomAct(activity);
                        Room room = rmAct.getOverallRoomFromDB();
                        if (room != null) {
                            List<Pattern> patterns = rmAct.getRoomPatternsFromDB(room.getRoomNo());
                            if (patterns != null && patterns.size() > 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((HomeActivity)activity).setRadioGroupVisibility();
                                    }
                                });
                            }
                        }
                    }
                }
            }
            return result[0];
        }

        @Override
        protected void onPostExecute(final Integer aVoid) {
            // For result 1, the view is redrawn, this fragment is registered again with the
            // activity, the socket is reported as connected, and the message dot is updated when
            // the parent is MainActivity.
            if (1 == aVoid && activity != null) {
                updateView();
                activity.setUpdateStatusInterface(BaseFragment.this);
                activity.setDevices(deviceList);
                updateSocketStatus(true);
                if (activity.getParent() != null && activity.getParent() instanceof MainActivity) {
                    ((MainActivity) activity.getParent()).setMessageDot();
                }
            } else if (isAdded() && showDialog) {
            }
            if (listView != null) {
                listView.stopRefresh();
            }
            refreshData = false;

            if (activity != null) {
                // Tells receivers listening for "upDataRoomDeviceActivity" that the refresh has
                // finished, whatever the result.
                activity.sendBroadcast(new Intent("upDataRoomDeviceActivity"));
            }
        }


    }

    /**
     * First stage of a refresh: logs in again in the background, then chains to
     * UpdateLoginInfoForDB. showProgress swaps the toolbar title for a loading indicator, and
     * updateFromBackground also reinitialises the status bar at the end.
     */
    public class GetDataTask extends AsyncTask<Void, Void, Integer> {

        boolean showDialog;
        boolean showProgress;
        boolean updateFromBackground;

        public GetDataTask(boolean showDialog) {
            this(showDialog, false, false);
        }

        public GetDataTask(boolean showDialog, boolean showProgress) {
            this(showDialog, showProgress, false);
        }

        public GetDataTask(boolean showDialog, boolean showProgress, boolean updateFromBackground) {
            this.showDialog = showDialog;
            this.showProgress = showProgress;
            this.updateFromBackground = updateFromBackground;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Only one refresh claims refreshData. A task that finds it already set cancels
            // itself, so its doInBackground result is never delivered to onPostExecute.
            if (!refreshData) {
                refreshData = true;
                showOpenDevices = -1;

                if (activity != null) {
                    if (activity.titleTextView != null && activity.isHomePage) {
                        activity.titleTextView.setText(R.string.empty);
                    }
                }
                if (showProgress) {
                    if (activity instanceof HomeActivity) {
                        activity.findViewById(R.id.toolbar_loading_layout).setVisibility(View.VISIBLE);
                        activity.titleImageView.setVisibility(View.GONE);
                        activity.titleTextView.setVisibility(View.GONE);
                        HomeActivity homeActivity = (HomeActivity) activity;
                        if (homeActivity.textSwitcher != null) {
                            // The weather hint is fetched only while the home activity's text
                            // switcher is hidden.
                            if (homeActivity.textSwitcher.getVisibility() == View.GONE) {
                                homeActivity.new GetWeatherHintTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }

                    }
                }
                if (activity instanceof HomeActivity)
                    ((HomeActivity) activity).setDynamicImage();
            } else {
                cancel(true);
            }
            if (activity != null) {
                // Runs whether or not this task claimed the refresh, so the options menu is
                // rebuilt in both cases.
                activity.invalidateOptionsMenu();
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Integer result;
            try {
                UserAct userAct = new UserAct(activity);
                // Logs in with the stored account, password and current location names. Any
                // exception, including a missing stored user, gives the result 203 instead.
                result = userAct.login(userAct.getUser().getUserAccount(), userAct.getUser().getPassword(), LocationUtils.countryName, LocationUtils.provinceName, true);
            } catch (Exception e) {
                result = 203;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            showOpenDevices = 1;

            if (BaseFragment.this instanceof CategoryDeviceFragment) {
                ((CategoryDeviceFragment) BaseFragment.this).setTitle();
            }

            // Undoes the loading state: the home page shows the title image again, and other pages
            // show the title text.
            if (showProgress) {
                activity.findViewById(R.id.toolbar_loading_layout).setVisibility(View.GONE);
                if (activity.isHomePage) {
                    activity.titleImageView.setVisibility(View.VISIBLE);
                } else {
                    activity.titleTextView.setVisibility(View.VISIBLE);
                }
            }
            if (updateFromBackground) {
                activity.initStatusBar();
            }
            // Voice grammar is reset only after a result of 1.
            if (1 == result) {
                VoiceUtils.getInstance(activity).setVoiceGrammar(false);
            }
            // The login result is always passed on, so UpdateLoginInfoForDB decides what happens
            // for each result.
            new UpdateLoginInfoForDB(showDialog).execute(result, result);
        }

        /**
         * Both cancel callbacks release refreshData and stop the pull-to-refresh animation. The
         * framework calls the one that takes a result, and its super call reaches the no-argument
         * one.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            refreshData = false;
            if (listView != null) {
                listView.stopRefresh();
            }
        }

        @Override
        protected void onCancelled(Integer integer) {
            super.onCancelled(integer);
            refreshData = false;
            if (listView != null) {
                listView.stopRefresh();
            }
        }
    }

    /**
     * Uploads the parallel device-number and reading lists with the stored credentials; the
     * returned code is not used.
     */
    class UpdateBeaconDevicesTask extends AsyncTask<Void, Void, Integer> {

        ArrayList<String> deviceNoList;
        ArrayList<String> datas;

        public UpdateBeaconDevicesTask(ArrayList<String> deviceNoList, ArrayList<String> datas) {
            this.deviceNoList = deviceNoList;
            this.datas = datas;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(activity).getUser();
            return new DeviceAct(activity).updateBeaconDevices(user.getUserAccount(), user.getPassword(), deviceNoList, datas);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends this device's number with the value "1" to the position action using the stored
     * credentials; the result is ignored.
     */
    class UpdatePositionAction extends AsyncTask<Void, Void, Integer> {

        Device mYZDevice;
        UpdatePositionAction(Device yzDevice) {
            mYZDevice = yzDevice;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(getContext()).getUser();
            return new DeviceAct(getContext()).getYZPositionAction(user.getUserAccount(), user.getPassword(),mYZDevice.getDeviceNo(),"1");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Sends the coordinator's terminal sequence and its stored battery level with the stored
     * credentials; the result is ignored.
     */
    class UpdateBatteryAction extends AsyncTask<Void, Void, Integer> {

        Coordinator mCoordinator;
        UpdateBatteryAction(Coordinator coordinator) {
            mCoordinator = coordinator;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(getContext()).getUser();
            return new DeviceAct(getContext()).getYZBatteryAction(user.getUserAccount(), user.getPassword(),mCoordinator.getTerminalSequence(),mCoordinator.getYzBattery());
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
    }

}
