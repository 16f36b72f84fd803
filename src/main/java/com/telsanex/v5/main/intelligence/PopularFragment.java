/*
 * Shows the current house's frequently used scenes and devices in one grid, merging a
 * recommendation response for the current half-hour slot with scenes and devices read from the
 * local database. onResume calls initRecommendData, whose response goes through
 * initDeviceAndPattern and initDeviceData into allPatterns and allDevices; initPopularState then
 * hands both lists to PopularListAdapter on the main thread. Adapter callbacks are split by
 * whether they carry a device or a pattern. Each path may ask for a password first, then sends an
 * operate request, opens a detail or settings page, or shows a blurred overlay menu. Camera
 * devices fetch an access token and run an AsyncTask that looks the camera up in EZOpenSDK before
 * starting a floating video service or a live-play screen.
 */
package com.telsanex.v5.main.intelligence;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.TimeUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevCountDown;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.PopularBody;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.AnotherRequestUtils;
import com.telsanex.networkmodule.network.request.CountDownRequestUtils;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.request.SceneRequestUtils;
import com.telsanex.networkmodule.network.request.UserRequestUtils;
import com.telsanex.networkmodule.network.request.YSRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.uimodule.blursubaction.views.BlurMaskLayout;
import com.telsanex.uimodule.blursubaction.views.BlurMaskView;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.device.iot.JDDetailActivity;
import com.telsanex.v5.device.lamp.controller.ColorSelectorController;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import com.telsanex.v5.device.ys.EZRealPlayActivity;
import com.telsanex.v5.device.ys.YSFloatVideoService;
import com.telsanex.v5.device.ys.YSLivePlayActivity;
import com.telsanex.v5.device.ys.YSVerifySMSActivity;
import com.telsanex.v5.main.CoordinatorProductModel;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.main.comon.CommonDeviceCallBack;
import com.telsanex.v5.main.comon.CommonDeviceUtils;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.home.activity.QuickDevicesActivity;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;
import com.telsanex.v5.scene.PatternSettingActivity;
import com.telsanex.v5.setting.TimeListActivity;
import com.telsanex.v5.util.ColorUtils;
import com.telsanex.v5.util.DeviceInfoUtils;
import com.telsanex.v5.util.EZUtils;
import com.telsanex.v5.util.IntentUtils;
import com.telsanex.v5.util.NumberUtil;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.util.YSErrorInfo;
import com.telsanex.v5.widget.itemview.DeviceItemView;
import com.telsanex.v5.widget.itemview.SceneItemView;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能-常用
 */

public class PopularFragment extends BaseFragment {

    /**
     * Request code for PatternSettingActivity; onActivityResult reloads the list only when this
     * code returns together with result code 100.
     */
    private static final int REQUEST_PATTERN = 10;

    @BindView(R.id.rv_popular_list)
    RecyclerView rvPopularList;
    /**
     * The empty-state text and image; initPopularState chooses their content and visibility after
     * each reload.
     */
    @BindView(R.id.show_no_scene)
    HelveticaTextView showNoScene;
    @BindView(R.id.show_no_scene_img)
    ImageView noSceneImg;

    /**
     * Created once in initView while allPatterns and allDevices are still null; real data reaches
     * it later through setAllData, setDevices and setDevice.
     */
    private PopularListAdapter popularListAdapter;

    /**
     * Host activity cached in initView; when it is null, initView returns before building the list
     * and initRecommendData does nothing.
     */
    private Activity activity;

    /**
     * Holds only the overlay from the latest device long press, so onResume can close it; pattern
     * overlays are kept in locals and are not reached from here.
     */
    private BlurMaskLayout blurMaskLayout;
    /**
     * Rebuilt as new lists on each recommendation response, so they stay null until the first
     * successful response arrives.
     */
    private List<TbPattern> allPatterns;
    private List<TbDevice> allDevices;

    /**
     * Filled by parseValueRgb just before the color selector opens, which receives both values as
     * its starting color and brightness.
     */
    private String curRGB;
    private int curLightness;
    /**
     * Set true by a device overlay's onOpen and reset to false just before that overlay is asked
     * to show; taps on the blurred background and onResume close the overlay only while this is
     * true.
     */
    private boolean isDeviceOpened = false;
    /**
     * Same role as isDeviceOpened, but for the scene overlay built in patternItemLongClick.
     */
    private boolean isPattenOpened = false;
    /**
     * Pattern numbers from the latest server response, in response order; actionOperatePattern
     * sends the common-use flag "1" only for scenes whose number is in this list.
     */
    private List<String> allPatternsNo = new ArrayList<>();
    /**
     * Base value for the span sizes in initView; the grid itself has 6 spans per row, so this is
     * not the column count.
     */
    final int defaultSpanCount = 4;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated by getFragmentView and then bound in initView, which also creates
        // the adapter and its listeners.
        View view = getFragmentView(R.layout.fragment_popular, inflater, container);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        // Runs each time the fragment becomes visible again, including after returning from the
        // detail, settings and timing pages opened here, so the list is always reloaded from the
        // server.
        super.onResume();
        // Closes a device overlay that is still attached and open, so it is not left over the list
        // when the user comes back to this screen.
        if (blurMaskLayout != null && blurMaskLayout.getParent() != null && isDeviceOpened)
            blurMaskLayout.showSub(false);
        initRecommendData();

    }

    /**
     * EventBus subscriber run on the main thread; events without a device number are ignored,
     * otherwise the adapter refreshes the entry for that number.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDevice(DeviceEvent deviceEvent) {
        String deviceNo = deviceEvent.getDeviceNo();
        if (TextUtils.isEmpty(deviceNo)) return;
        popularListAdapter.setDevice(deviceNo);
    }

    private void initView(View view) {
        // Binding must come before any use of rvPopularList, showNoScene or noSceneImg.
        ButterKnife.bind(this, view);
        activity = getActivity();
        if (activity == null) {
            return;
        }

        // Six spans per row; getSpanSize below decides how many of them each cell takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 6, GridLayoutManager.VERTICAL, false);
        // Both margins are 0 dp, so the spacing decoration adds no gap while the margins stay 0.
        int middleMargin = DensityUtils.dip2px(activity, 0f);
        int bottomMargin = DensityUtils.dip2px(activity, 0f);

        rvPopularList.setHasFixedSize(true);
        // Adds the spacing decoration only when the RecyclerView has none, so repeated setup does
        // not stack gaps.
        if (rvPopularList.getItemDecorationCount() == 0) {
            rvPopularList.addItemDecoration(new SpacesItemDecoration(middleMargin, bottomMargin));
        }

        // Both lists are still null here; the adapter receives the loaded data later in
        // initPopularState.
        popularListAdapter = new PopularListAdapter(activity, allPatterns, allDevices);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With defaultSpanCount 4, view type 0 takes 4/2 + 4/4 = 3 of the 6 spans, which
                // is half a row; every other type takes 4/2 = 2 spans, a third of a row.
                if (popularListAdapter.getItemViewType(position) == 0) {
                    return defaultSpanCount / 2 + defaultSpanCount / 4;
                } else {
                    return defaultSpanCount / 2;
                }
            }
        });

        rvPopularList.setLayoutManager(gridLayoutManager);
        rvPopularList.setAdapter(popularListAdapter);
        initEvent();
    }

    private void initEvent() {
        // The adapter reports either a device or a pattern for each callback. When the pattern is
        // null the device path runs, even if the device is also null, and the device handlers
        // check for that. When both are non-null, none of the three callbacks does anything.
        popularListAdapter.setItemClickListener(new OnPopularRecyclerCallback.OnPositionCallback<TbDevice, TbPattern>() {


            @Override
            public void onItemClickListener(View view, TbDevice device, TbPattern pattern, int position) {
                if (pattern == null) {
                    deviceItemClick(view, device, position);
                } else if (device == null) {
                    patternItemClick(view, pattern);
                }
            }

            @Override
            public void onItemIconClickListener(View view, TbDevice device, TbPattern pattern) {
                if (pattern == null) {
                    deviceIconClick(device);
                } else if (device == null) {
                    patternIconClick(pattern);
                }
            }

            @Override
            public void onItemLongClickListener(View view, TbDevice device, TbPattern pattern, int position, RecyclerView.ViewHolder viewHolder) {
                if (pattern == null) {
                    deviceItemLongClick(view, device, position);
                } else if (device == null) {
                    patternItemLongClick(view, pattern);
                }
            }
        });

    }


    /***
     * 设置常用设备和常用场景
     */
    private void initDeviceAndPattern(List<PopularBody.PatternInfo> patterns, List<PopularBody.DeviceInfo> deviceInfos) {
        // New lists are created on every response so that entries from the previous load do not
        // linger; the adapter keeps the old lists until initPopularState passes these on.
        allPatterns = new ArrayList<>();
        allDevices = new ArrayList<>();
        // Cleared before the loop below so the common-use numbers match only the current response.
        allPatternsNo.clear();
        // Local frequent scenes in the order the database query returns for argument 2; they
        // always come first in the grid.
        List<TbPattern> patternDate = getPatternData();
        List<TbPattern> addPatterns = new ArrayList<>();

        // Each non-null server pattern is added only when it is not already among the local
        // frequent scenes and the database has a scene with that number. Its number goes into
        // allPatternsNo either way, even when no local scene is found.
        for (PopularBody.PatternInfo info : patterns) {
            boolean isContain = false;
            if (info == null) {
                continue;
            }
            // The inner loop has no break and only sets a flag, so a number that appears twice in
            // the response and is absent locally is looked up and appended twice.
            for (TbPattern pattern : patternDate) {
                if (pattern.getPatternNo().equals(info.getPatternNo())) {
                    isContain = true;
                }
            }

            if (!isContain) {
                TbPattern tbPattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(info.getPatternNo());
                if (tbPattern != null) {
                    addPatterns.add(tbPattern);
                }
            }
            allPatternsNo.add(info.getPatternNo());
        }

        // Local frequent scenes come first, then the server-only ones. Example: local [A, B] and
        // server [B, C] give [A, B, C], which initDeviceData then pads to four entries.
        allPatterns.addAll(patternDate);
        allPatterns.addAll(addPatterns);
        initDeviceData(deviceInfos);
    }

    private void initDeviceData(List<PopularBody.DeviceInfo> deviceInfos) {
        // Device numbers already accepted; they drop repeats from the response while keeping the
        // first-seen order.
        List<String> filterDevices = new ArrayList<>();
        for (PopularBody.DeviceInfo info : deviceInfos) {
            // Devices come from the local database; numbers the database does not know are
            // skipped, as are devices whose isUse is "0".
            TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(info.getDeviceNo());
            if (tbDevice == null) {
                continue;
            }
            if (!"0".equals(tbDevice.getIsUse())) {
                boolean isContain = filterDevices.contains(info.getDeviceNo());
                if (!isContain) {
                    filterDevices.add(info.getDeviceNo());
                    allDevices.add(tbDevice);
                }
            }
        }
        //场景数为奇数时补一个空场景
        if (allPatterns.size() % 2 == 1) {
            // The filler is a bare new TbPattern with no fields set. Example: three scenes become
            // four, and the fourth cell is this blank one.
            allPatterns.add(new TbPattern());
        }
        // The view update is posted to the RecyclerView's queue, so it runs on the main thread
        // after the current work, whatever thread delivered the response.
        rvPopularList.post(new Runnable() {
            @Override
            public void run() {
                initPopularState();
            }
        });
    }


    private void initPopularState() {
        // hasPatternData is true only when the local database holds no scenes at all, so the first
        // message means there are no scenes anywhere and the second means scenes exist but none
        // are frequent.
        boolean hasData = hasPatternData();
        showNoScene.setText(hasData ? R.string.no_all_scene_intelligence : allPatterns.size() == 0 ? R.string.no_scene_intelligence : R.string.empty);
        // Because && binds tighter than ||, the empty-state views are hidden when devices exist,
        // or when the database has scenes and the list is non-empty. Example: 5 scenes in the
        // database, no frequent scenes and no devices leaves them visible with the
        // no_scene_intelligence text.
        showNoScene.setVisibility(!hasData && allPatterns.size() != 0 || allDevices.size() != 0 ? View.GONE : View.VISIBLE);
        noSceneImg.setImageResource(hasData ? R.mipmap.img_nocommonladdscene : R.mipmap.img_nocommonlusedscene);
        noSceneImg.setVisibility(!hasData && allPatterns.size() != 0 || allDevices.size() != 0 ? View.GONE : View.VISIBLE);
        // From here on the adapter and this fragment share the same list objects, so later
        // in-place edits to allDevices reach the adapter.
        popularListAdapter.setAllData(allPatterns, allDevices);
        popularListAdapter.notifyDataSetChanged();
        // The list is redrawn once more 3000 ms later; the check skips this when the fragment has
        // been detached or the adapter is gone by then.
        getmHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || activity == null || popularListAdapter == null) {
                    return;
                }
                popularListAdapter.notifyDataSetChanged();
            }
        }, 3000);

    }

    /**
     * Returns true only when the database's scene query comes back empty, which is the reverse of
     * what the name suggests; initPopularState depends on this meaning.
     */
    public boolean hasPatternData() {
        List<TbPattern> allData = PatternTaskHandler.getInstance().getSceneAllFromDB();
        return allData.size() == 0;
    }

    /***
     * 获取所有常用场景
     */
    public List<TbPattern> getPatternData() {
        // Passes 2 to the database's ordered frequent-scene query; the result always forms the
        // head of allPatterns.
        return PatternTaskHandler.getInstance().getFrequentlySceneFromDBByOrder(2);
    }

    /***
     * 调取智能常用场景
     */

    private void initRecommendData() {
        // Nothing is requested until initView has set activity and a house with a home ID is
        // selected.
        if (activity == null) {
            return;
        }
        //获取所有常用操作
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String houseId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.wait_info);
        String nowTime = TimeUtils.getNowString(TimeUtils.getDefFormat());
        String hour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(Calendar.getInstance().get(Calendar.MINUTE));
        // Half-hour slot of the day: hour * 2, plus 1 from minute 30 onward. Example: 14:45 gives
        // 29, 00:10 gives 0 and 23:59 gives 47. The same slot is sent as both period arguments.
        String period = String.valueOf(Integer.valueOf(hour) * 2 + (Integer.valueOf(minute) < 30 ? 0 : 1));
        UserRequestUtils.getRecommendData(activity, houseId, nowTime, period, period, new MyObserver(activity) {
            @Override
            public void onSuccess(THResult kjfdData) {
                hideWaitDialog();
                Gson mGson = new Gson();
                // The response body is mapped onto PopularBody by Gson; if that yields null the
                // previous grid stays as it was, and the wait dialog is still hidden.
                PopularBody bodyDto = mGson.fromJson(kjfdData.getBody(), PopularBody.class);
                if (bodyDto != null) {
                    initDeviceAndPattern(bodyDto.getPatterns(), bodyDto.getDevices());
                }
            }

            @Override
            public void onFail(Throwable errorMsg, String errorCode) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from showPatternSettingView with result code 100 triggers a reload; any
        // other result leaves the list unchanged.
        if (requestCode == REQUEST_PATTERN && resultCode == 100) {
            initRecommendData();
        }
    }


    /**
     * A tap must carry a device with a number. Subtype "9149" ignores taps here and in
     * deviceIconClick.
     */
    private void deviceItemClick(View view, TbDevice device, int position) {
        if (device == null || TextUtils.isEmpty(device.getDeviceNo()))
            return;

        if (!TextUtils.isEmpty(device.getSubType()) && device.getSubType().equals("9149")) {
            return;
        }
        deviceOperate(view, device, position);
    }

    private void deviceIconClick(TbDevice device) {
        if (device == null || TextUtils.isEmpty(device.getDeviceNo()))
            return;

        if (!TextUtils.isEmpty(device.getSubType()) && device.getSubType().equals("9149")) {
            return;
        }
        // When a password is required, the detail page opens only after a successful check;
        // isFastClick then drops repeated taps that arrive in quick succession.
        boolean check = shouldCheckPassword(device);
        if (check) {
            showPassWordPageWithListener(new OnCheckPassWordResultListener() {
                @Override
                public void checkPassWordState(boolean isSuccess) {
                    if (!isSuccess)
                        return;
                    if (!isFastClick())
                        showDeviceActivity(device);
                }
            });
        } else {
            if (!isFastClick())
                showDeviceActivity(device);
        }
    }

    /**
     * The device type and subtype must be numeric strings, because parseInt throws
     * NumberFormatException otherwise. Devices that neither support touch-open nor are wireless or
     * infrared clickable open their detail page instead of being switched.
     */
    private void deviceOperate(View view, final TbDevice device, final int position) {
        if (!DeviceInfoUtils.isSupportTouchOpen(device.getSubType(), Integer.parseInt(device.getType())) && !DeviceInfoUtils.isWirelessOrInfraredCanClick(Integer.parseInt(device.getSubType()))) {
            boolean check = shouldCheckPassword(device);
            if (check) {
                showPassWordPageWithListener(new OnCheckPassWordResultListener() {
                    @Override
                    public void checkPassWordState(boolean isSuccess) {
                        if (!isSuccess)
                            return;
                        showDeviceActivity(device);
                    }
                });
            } else {
                showDeviceActivity(device);
            }
        } else {
            // Every switchable device must be online; offline ones only show the 19997 error
            // toast.
            if (!device.isOnline()) {
                ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_19997_error), false);
                return;
            }
            // For P9 devices, overloadstate 1 or locksetting 1 blocks the operation with a toast,
            // and overload is checked first.
            if (Utils.isP9(device.getSubType())) {
                int overload = device.getIntegerValue("overloadstate");
                int lock = device.getIntegerValue("locksetting");
                if (overload == 1) {
                    ToastUtils.myToast(getActivity(), getString(R.string.overload_message), false);
                    return;
                }
                if (lock == 1) {
                    ToastUtils.myToast(getActivity(), getString(R.string.lock_message), false);
                    return;
                }
            }

            // Subtype "9056" with malfunctionstate "1" is blocked with a warning toast; an empty
            // or other value lets it through.
            if (device.getSubType().equals("9056")) {
                String fault = device.getValue("malfunctionstate");
                if (!TextUtils.isEmpty(fault)) {
                    if (fault.equals("1")) {
                        ToastUtils.myToast(getActivity(), getString(R.string.trouble_warn), false);
                        return;
                    }
                }
            }

            // Devices whose class is 7 are blocked while they still need a check code.
            int deviceClass = Utils.getDeviceClass(device.getType());
            if (deviceClass == 7) {
                if (device.isNeedCheckCode()) {
                    ToastUtils.myToast(getActivity(), getString(R.string.check_code_warning), false);
                    return;
                }
            }

            // Subtype "9099" toggles the floating video window instead of sending a switch
            // command, and skips the password check.
            if (device.getSubType().equals("9099")) {
                playFloatScreen(device);
                return;
            }

            // Only DeviceItemView cells can be switched, because the key and value sent come from
            // the view's getActionKeyValue; any other view type makes the tap do nothing.
            if (view instanceof DeviceItemView) {
                final DeviceItemView itemview = (DeviceItemView) view;

                //判断是否需要密码确认，如果是要先密码确认，然后进行操作
                boolean need = shouldCheckPassword(device);
                if (need) {
                    showPassWordPageWithListener(new OnCheckPassWordResultListener() {
                        @Override
                        public void checkPassWordState(boolean isSuccess) {
                            if (isSuccess) {
                                // Subtypes "9106" and "9255" first go through
                                // checkSwitchPanelBindingInfo with flag 0, whose result code
                                // chooses between a plain switch and switch-plus-countdown.
                                if ("9106".equals(device.getSubType()) || "9255".equals(device.getSubType())) {
                                    checkSwitchPanelBindingInfo(view, device, position, 0, true);
                                } else {
                                    actionOperateDevice(itemview, device, position, true);
                                }
                            }
                        }
                    });

                } else {
                    if ("9106".equals(device.getSubType()) || "9255".equals(device.getSubType())) {
                        checkSwitchPanelBindingInfo(view, device, position, 0, false);
                    } else {
                        actionOperateDevice(itemview, device, position, false);
                    }
                }
            }
        }
    }


    private void deviceItemLongClick(final View view, final TbDevice device, final int position) {
        // The current screen is captured and blurred to form the overlay's backdrop, and a fresh
        // DeviceItemView copy of the pressed device is drawn on top of it.
        Bitmap bmp = captureScreen();
        final BlurMaskView blurMaskView = new BlurMaskView(activity);
        blurMaskView.blurMaskBitmap(bmp);

        int roate = -90;
        int endRoate = 0;
        boolean isClockWise = true;
        // The menu arc depends on position % 3. Example: position 4 gives 1, an arc from -90 to 0
        // going clockwise; position 5 gives 2, an arc from -180 to -90 going anticlockwise.
        int count = position % 3;
        switch (count) {
            case 0:
            case 1:
                roate = -90;
                endRoate = 0;
                isClockWise = true;
                break;
            case 2:
                roate = -180;
                endRoate = -90;
                isClockWise = false;
                break;
            // A negative position yields a negative remainder, which falls through to here and
            // keeps the starting values of -90, 0 and clockwise.
            default:
        }
        final DeviceItemView v = new DeviceItemView(getActivity());
        v.setDeviceFlag(0);
        v.setTbDevice(device);

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // Stored in the field so onResume can close this overlay; the menu radius is the dp_94
        // dimension, and sorting is hidden.
        blurMaskLayout = new BlurMaskLayout(getActivity()).setBackView(blurMaskView).setRoate(roate, endRoate).setRaduis(getResources().getDimensionPixelSize(R.dimen.dp_94)).setShowSort(false);
        // The color and countdown buttons are shown only when the preview copy reports support for
        // them.
        boolean isShowColor = v.isSupportChangeColor();
        blurMaskLayout.setDisplayColor(isShowColor);

        boolean isShowCountDown = v.isSupportCountDown();
        blurMaskLayout.setDisplayTimeShutdown(isShowCountDown);
        String colorValue = device.getValue("colorvalue");
        // A colorvalue containing ":" is converted into the picker's starting color; otherwise the
        // picker keeps its own default.
        if (colorValue.contains(":")) {
            int lastColor = ColorUtils.rgbToColor(colorValue);
            blurMaskLayout.setColorValue(lastColor);
        }
        // Wireless or infrared devices get a preview shifted up and left by 1/25 of the cell and
        // scaled to 24/25. Example: a 100x100 cell at (200, 300) becomes a 96x96 preview at (196,
        // 296).
        if (DeviceInfoUtils.isWirelessOrInfraredCanClick(Integer.parseInt(device.getSubType()))) {
            blurMaskLayout.addCircleSubView(v, location[0] - view.getWidth() * 1 / 25, location[1] - view.getHeight() * 1 / 25, view.getWidth() * 24 / 25, view.getHeight() * 24 / 25, isClockWise);
        } else {
            blurMaskLayout.addCircleSubView(v, location[0], location[1], view.getWidth(), view.getHeight(), isClockWise);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The overlay is added over the whole activity content, not inside the RecyclerView, so it
        // covers the full screen.
        getActivity().addContentView(blurMaskLayout, lp);

        initDeviceBlurMaskClick(view, device, position, blurMaskLayout, blurMaskView);
    }

    private void initDeviceBlurMaskClick(View view, TbDevice device, int position, BlurMaskLayout maskLayout, BlurMaskView blurMaskView) {
        // onClose removes the overlay from its parent, and the parent check makes a second close
        // harmless; onOpen marks the menu as open so that closing becomes possible.
        maskLayout.setOnSubBtnStateListener(new BlurMaskLayout.OnSubBtnStateListener() {
            @Override
            public void onClose() {
                if (maskLayout != null && maskLayout.getParent() != null) {
                    ViewGroup parentView = (ViewGroup) maskLayout.getParent();
                    parentView.removeView(maskLayout);
                }
            }

            @Override
            public void onOpen() {
                isDeviceOpened = true;
            }
        });
        // Opening is posted so it runs after the overlay has been attached and laid out; the flag
        // is reset just before, so background taps during the opening animation are ignored.
        maskLayout.post(() -> {
            Log.e("PopularFragment", "onItemLongClickListener: ");
            isDeviceOpened = false;
            maskLayout.showSub(true);
        });
        blurMaskView.setListener(() -> {
            if (!isDeviceOpened) {
                return;
            }
            maskLayout.showSub(false);
        });
        maskLayout.setOnSubActionClickListener(new BlurMaskLayout.OnSubActionClickListener() {
            @Override
            public void onClick(View paramView, int which) {
                // Action 1 closes the menu, then 300 ms later either checks the switch-panel
                // binding with flag 1 for subtypes 9106 and 9255, or switches the device on and
                // starts its countdown.
                if (which == 1) {
                    maskLayout.showSub(false);
                    new Handler().postDelayed(() -> {
                        if ("9106".equals(device.getSubType()) || "9255".equals(device.getSubType())) {
                            checkSwitchPanelBindingInfo(view, device, which, 1, false);
                        } else {
                            actionOperateDeviceAndSetCountDown((DeviceItemView) view, device, position);
                        }

                    }, 300);
                }
                // Action 2 opens the color selector and action 3 opens device settings; both leave
                // the menu as it is.
                if (which == 2) {
                    showDeviceColorSetPage(device);
                }
                if (which == 3) {
                    showDeviceSettingView(device);
                }
            }
        });
    }


    /**
     * 检查开关面板绑定信息
     *
     * @param flag 1:设置延时  0:打开关闭
     */
    private void checkSwitchPanelBindingInfo(final View view, final TbDevice device, final int position, int flag,
                                             final boolean isCheckPassword) {
        // Views that are not DeviceItemView do nothing here, and no wait dialog is shown for them.
        if (view instanceof DeviceItemView) {
            showWaitDialog(R.string.loading_waiting);
            final DeviceItemView itemView = (DeviceItemView) view;
            CommonDeviceUtils.checkSwitchPanelBindingInfo(getActivity(), device.getDeviceNo(), flag, new CommonDeviceCallBack() {

                @Override
                public void onCallBack(int code) {
                    hideWaitDialog();
                    if (code == 0) {
                        actionOperateDevice(itemView, device, position, isCheckPassword);
                    } else if (code == 1) {
                        actionOperateDeviceAndSetCountDown((DeviceItemView) view, device, position);
                    }
                }
            });
        }
    }

    private void patternItemClick(View view, TbPattern pattern) {
        final TbPattern curPattern = pattern;
        // The adapter must pass a SceneItemView for pattern cells, otherwise this cast throws
        // ClassCastException.
        final SceneItemView itemView = (SceneItemView) view;
        boolean need = shouldCheckPassword(pattern);
        if (need) {
            showPassWordPageWithListener(new OnCheckPassWordResultListener() {
                @Override
                public void checkPassWordState(boolean isSuccess) {
                    if (!isSuccess)
                        return;
                    // The scene runs only after a successful password check; a failed check leaves
                    // the scene untouched.
                    actionOperatePattern(itemView, curPattern);
                }
            });
        } else {
            actionOperatePattern(itemView, curPattern);
        }
    }

    private void patternIconClick(TbPattern pattern) {
        final TbPattern curPattern = pattern;
        // A password-protected scene opens its settings only after the check succeeds.
        boolean isNeed = shouldCheckPassword(pattern);
        if (isNeed) {
            showPassWordPageWithListener(new OnCheckPassWordResultListener() {
                @Override
                public void checkPassWordState(boolean isSuccess) {
                    if (!isSuccess)
                        return;
                    showPatternSettingView(curPattern);
                }
            });
        } else {
            showPatternSettingView(curPattern);
        }
    }

    private void patternItemLongClick(View view, final TbPattern pattern) {
        Bitmap bmp = captureScreen();
        final BlurMaskView blurMaskView = new BlurMaskView(activity);
        blurMaskView.blurMaskBitmap(bmp);
        final SceneItemView v = new SceneItemView(getActivity());
        v.setPattern(pattern, true);

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // The menu direction is chosen by screen half. Example: on a 2000 px screen, a cell whose
        // top is at y = 600 is above 1000, so the value is -1; at y = 1400 it stays 0.
        int halfScreenHeight = DensityUtils.getScreenHeight(activity) / 2;
        int roate = 0;
        if (location[1] < halfScreenHeight) {
            roate = -1;
        }

        // The member role and the preview's favourite and hidden states are passed to the overlay,
        // which uses them to set up its menu items.
        boolean isOrdinaryMember = Utils.judgeIsOrdinaryMembers(mCurHouseInfo);
        BlurMaskLayout maskLayout = new BlurMaskLayout(activity).setBackView(blurMaskView).setRoate(roate, roate).setRaduis(getResources().getDimensionPixelSize(R.dimen.dp_180)).setCurrentPage(false).setFavourite(v.isFavourite()).setHideMode(v.isHide()).addListSubView(v, location[0], location[1], view.getWidth(), view.getHeight(), isOrdinaryMember);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Unlike device overlays, this one is not stored in blurMaskLayout, so onResume does not
        // close it.
        activity.addContentView(maskLayout, lp);

        initPatternBlurMaskClick(v, pattern, maskLayout, blurMaskView);
    }

    private void initPatternBlurMaskClick(SceneItemView view, TbPattern pattern, BlurMaskLayout maskLayout, BlurMaskView blurMaskView) {
        maskLayout.setOnSubBtnStateListener(new BlurMaskLayout.OnSubBtnStateListener() {
            @Override
            public void onClose() {
                if (maskLayout != null && maskLayout.getParent() != null) {
                    ViewGroup parentView = (ViewGroup) maskLayout.getParent();
                    parentView.removeView(maskLayout);
                }
            }

            @Override
            public void onOpen() {
                isPattenOpened = true;
            }
        });
        maskLayout.post(() -> {
            Log.e("PopularFragment", "onItemLongClickListener: ");
            isPattenOpened = false;
            maskLayout.showSub(true);
        });
        blurMaskView.setListener(() -> {
            if (!isPattenOpened) {
                return;
            }
            maskLayout.showSub(false);
        });
        // Action 0 toggles the favourite flag based on the preview copy's current state; action 2
        // opens scene timing. After any action the menu closes, but only if it had finished
        // opening.
        maskLayout.setOnSubActionClickListener((paramView, which) -> {
            if (which == 0) {
                setFrequentlyPattern(pattern, !view.isFavourite());
            } else if (which == 2) {
                //场景定时
                showSceneTimingPage(pattern);
            }
            if (!isPattenOpened) {
                return;
            }
            maskLayout.showSub(false);
        });
    }

    /***
     * 扫灯延时
     */
    private void actionSetCountDown(final TbDevice device) {
        // Reads the delay only after the device and its countdown record are known to exist.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String houseId = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null || device.getCountDown() == null) {
            return;
        }
        // The delay is sent with type "1"; failures are ignored without feedback.
        final String operateValue = device.getCountDown().getDelayTime();
        final String deviceNo = device.getDeviceNo();
        String type = "1";
        CountDownRequestUtils.setCountDown(activity, houseId, deviceNo, operateValue, type, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult kjfdData) {
                // Only devices of type 7 update local state after the countdown is set: they are
                // marked open, opendegree is set to "100" if they were closed, the state is saved
                // and the cell is redrawn.
                if (Integer.parseInt(device.getType()) == 7) {
                    if (!device.isOpen()) {
                        device.setValue("100", "opendegree");
                    }
                    device.setOpen(true);
                    DeviceTaskHandler.getInstance().putJustState(device);
                    popularListAdapter.setDevice(deviceNo);
                }
            }

            @Override
            public void onFail(Throwable errorMsg, String errorCode) {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void actionOperateDevice(final DeviceItemView itemView, TbDevice device, int position, final boolean isCheckPassword) {
        // The item view supplies the command as an array of key, operate value and full value; the
        // guards below stop on a null device, no house, or a missing key.
        String[] valueStrings = itemView.getActionKeyValue();
        if (device == null)
            return;
        if (mCurHouseInfo == null)
            return;
        if (valueStrings == null || valueStrings.length < 2 || valueStrings[0] == null)
            return;
        String houseId = mCurHouseInfo.getHomeID();
        final TbDevice curDevice = device;
        final String deviceNo = device.getDeviceNo();
        final String deviceKey = valueStrings[0];
        final String operateValue = valueStrings[1];
        String value = valueStrings[2];
        // Opening a type 7 device first forces opendegree to "100" and then sends the device's
        // whole updated value string instead of the view's value.
        if (Integer.parseInt(device.getType()) == 7
                && "1".equals(operateValue)) {
            device.setValue("100", "opendegree");
            value = device.getValue();
        }
        if (TextUtils.isEmpty(deviceNo) || TextUtils.isEmpty(houseId)) {
            return;
        }
        Utils.buttonEffect(getContext());
        showWaitDialog(R.string.wait_info);
        OperateRequestUtils.operatePopularDevice(activity, houseId, deviceNo, deviceKey, operateValue, value,new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult kjfdData) {
                hideWaitDialog();
                // Wireless or infrared devices store the sent key as their state; all others are
                // marked open when the operate value is "1" and closed for anything else.
                if (DeviceInfoUtils.isWirelessOrInfraredCanClick(Integer.parseInt(device.getSubType())))
                    device.setState(deviceKey);
                else {
                    if ("1".equals(operateValue)) {
                        device.setOpen(true);
                    } else {
                        // When the device is closed, its countdown record is disabled and the
                        // whole device is saved, so a running countdown is not shown as active.
                        device.setOpen(false);
                        TbDevCountDown countDown = device.getCountDown();
                        if (countDown != null) {
                            countDown.setIsUse("0");  //关闭状态下，强制关闭定时
                            device.setCountDown(countDown);
                            DeviceTaskHandler.getInstance().put(device);
                        }
                    }
                }

                // The switch state is saved for every successful command, then the adapter redraws
                // the entry for this device number.
                DeviceTaskHandler.getInstance().putJustState(device);

                popularListAdapter.setDevice(deviceNo);

            }

            @Override
            public void onFail(Throwable errorMsg, String errorCode) {
                hideWaitDialog();
                // For errors 10030 and 10031 the device is removed both from allDevices and from
                // the database, matching on device number, and the whole list is redrawn.
                if ("10030".equals(errorCode) || "10031".equals(errorCode)) {
                    //删除本地设备数据
                    Iterator<TbDevice> deviceIterator = allDevices.iterator();
                    while (deviceIterator.hasNext()) {
                        TbDevice tempDevice = deviceIterator.next();
                        if (tempDevice.getDeviceNo().equals(curDevice.getDeviceNo())) {
                            deviceIterator.remove();
                            DeviceTaskHandler.getInstance().removeDeviceByNo(curDevice.getDeviceNo());
                        }
                    }
                    popularListAdapter.setDevices(allDevices);
                    popularListAdapter.notifyDataSetChanged();
                } else if ("19997".equals(errorCode)) {
                    device.setIsOnline("0");
                    DeviceTaskHandler.getInstance().putJustState(device);
                    popularListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 扫灯逻辑
     */
    public void actionOperateDeviceAndSetCountDown(final DeviceItemView itemView, final TbDevice device, int position) {
        if (!device.isOnline()) {
            ToastUtils.myToast(getActivity(), R.string.device_19997_error, false);
            return;
        }
        // A device that is already open only gets its countdown set; a closed one is switched on
        // first and gets the countdown only after the switch succeeds.
        if (device.isOnline() && device.isOpen()) {
            actionSetCountDown(device);
            return;
        }
        String[] valueStrings = itemView.getActionKeyValue();
        if (device == null)
            return;
        if (mCurHouseInfo == null)
            return;
        if (valueStrings == null || valueStrings.length < 2)
            return;
        String houseId = mCurHouseInfo.getHomeID();
        final TbDevice curDevice = device;
        final String deviceNo = device.getDeviceNo();
        final String deviceKey = valueStrings[0];
        if (TextUtils.isEmpty(deviceNo) || TextUtils.isEmpty(houseId)) {
            return;
        }
        Utils.buttonEffect(getContext());
        // Always sends operate value "1" with an empty value string, so this path can only switch
        // the device on.
        OperateRequestUtils.operateDevice(activity, houseId, deviceNo, deviceKey, "1", "", new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult kjfdData) {
                actionSetCountDown(device);
            }

            @Override
            public void onFail(Throwable errorMsg, String errorCode) {
                // On any failure the item view's toggle is called. For error 10030 the device is
                // also removed from allDevices and from the database, and the adapter is told
                // about the removal at the tapped position.
                itemView.toggle();
                if ("10030".equals(errorCode)) {
                    allDevices.remove(device);
                    DeviceTaskHandler.getInstance().removeDeviceByNo(device.getDeviceNo());
                    popularListAdapter.notifyItemRemoved(position);
                    popularListAdapter.notifyItemRangeChanged(0, popularListAdapter.getItemCount());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 执行场景
     *
     * @param itemView 点击场景view
     * @param pattern 点击的场景
     */
    public void actionOperatePattern(final SceneItemView itemView, final TbPattern pattern) {
        // Locks on the fragment only while the request is built and sent; the callbacks arrive
        // later, outside this block.
        synchronized (this) {
            if (pattern == null || mCurHouseInfo == null || getActivity() == null)
                return;
            final String houseId = mCurHouseInfo.getHomeID();
            final String patternNo = pattern.getPatternNo();
            if (TextUtils.isEmpty(patternNo) || TextUtils.isEmpty(houseId)) {
                return;
            }
            itemView.translationAnimation();
            // Scenes listed in the server response are sent with "1", and all other scenes with an
            // empty flag.
            String isCommonUse = allPatternsNo.contains(patternNo) ? "1" : "";
            OperateRequestUtils.operatePattern(getActivity(), houseId, patternNo, isCommonUse, new MyObserver(getActivity()) {
                @Override
                public void onSuccess(THResult kjfdData) {
                    // Success and failure each end the item's running animation with the matching
                    // result and play the matching sound.
                    itemView.showAnimationEndStatus(true);
                    Utils.sceneFinishSound(activity);
                }

                @Override
                public void onFail(Throwable errorMsg, String errorCode) {
                    itemView.showAnimationEndStatus(false);
                    Utils.sceneErrorSound(activity);
                }

                @Override
                public void onFinish() {
                }
            });
        }

    }

    /**
     * Runs in the background the device lookup for cameras whose coordinator is not YSV_A.
     * onPostExecute closes the wait dialog that startFloatScreen opened, because syncForYSB leaves
     * it up.
     */
    class StartYSBPlayTask extends AsyncTask<Void, Void, Integer> {

        private EZDeviceInfo deviceInfo;
        private EZCameraInfo cameraInfo;
        private TbDevice tbDevice;
        private boolean isFloatScreen;
        private String accessToken;
        private String deviceSerial;

        public StartYSBPlayTask(TbDevice tbDevice, String accessToken, boolean isFloatScreen) {
            this.tbDevice = tbDevice;
            this.accessToken = accessToken;
            this.isFloatScreen = isFloatScreen;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // Any early return of -1 leaves deviceSerial null unless it was already set, and
                // onPostExecute uses that to choose between SMS verification and the QR scan page.
                if (accessToken == null || accessToken.isEmpty()) {
                    return -1;
                }
                String ysAppKey = getResources().getString(R.string.YingShi_AppKey_Main_Release);
                // The SDK is set up with the release app key and the given token each time the
                // task runs.
                EZOpenSDK.initLib((Application) MyApp.getContext(), ysAppKey);
                EZOpenSDK.getInstance().setAccessToken(accessToken);
                // The camera serial is the coordinator's thinkID, found through the device's
                // terminal sequence; a missing coordinator or an empty thinkID returns -1.
                TbCoordinator coor = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(tbDevice.getTerminalSequence());
                if (coor != null) {
                    deviceSerial = coor.getThinkID();
                } else {
                    return -1;
                }
                if (deviceSerial == null || deviceSerial.isEmpty()) {
                    return -1;
                }
                // Only the devices returned by getDeviceList(0, 20) are searched; the first one
                // with a matching serial wins, and channel 0 of it is used.
                List<EZDeviceInfo> devices = EZOpenSDK.getInstance().getDeviceList(0, 20);
                if (devices != null && devices.size() > 0) {
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).getDeviceSerial().equals(deviceSerial)) {
                            deviceInfo = devices.get(i);
                            cameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, 0);
                            break;
                        }
                    }
                }
            } catch (BaseException e) {
                e.printStackTrace();
                // The SDK error is shown on the UI thread because doInBackground runs on a worker
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int errorCode = e.getErrorCode();
                        YSErrorInfo.showErrorInfo(activity, errorCode);
                    }
                });
                return -1;
            }
            // Returns 1 even when no device matched; onPostExecute then sees null deviceInfo or
            // cameraInfo and shows connect_error.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            hideWaitDialog();
            if (result == 1) {
                if (deviceInfo == null || cameraInfo == null) {
                    ToastUtils.myToast(activity, getResources().getString(R.string.connect_error), false);
                    return;
                }
                if (isFloatScreen) {
                    // On Android M and later, a floating window needs overlay permission. Without
                    // it, a dialog offers a help page, and the device's state goes back to "0" so
                    // the cell does not stay marked as playing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(activity)) {
                            DialogUtil.showMessageDialog(activity,
                                    getString(R.string.float_window_error_title), getString(R.string.float_window_error_message), getString(R.string.float_window_btn_text),
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        Intent webIntent = new Intent(activity, WebViewActivity.class);
                                        webIntent.putExtra("webview_title", getResources().getString(R.string.float_window_permission_title));
                                        webIntent.putExtra("can_back", true);
                                        webIntent.putExtra("webview_url", "http://docs.example/YS-Setting/SettingMainPage.html");
                                        startActivity(webIntent);
                                    });
                            tbDevice.setState("0");
                            DeviceTaskHandler.getInstance().putJustState(tbDevice);
                            updateYSDevice(tbDevice);
                        } else {
                            Intent service = new Intent(activity, YSFloatVideoService.class);
                            service.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                            service.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                            service.putExtra("device_no", tbDevice.getDeviceNo());
                            activity.startService(service);
                        }
                    } else {
                        Intent service = new Intent(activity, YSFloatVideoService.class);
                        service.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                        service.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                        service.putExtra("device_no", tbDevice.getDeviceNo());
                        activity.startService(service);
                    }
                } else {
                    // Full-screen playback passes the device's PTZ support and the current home ID
                    // to YSLivePlayActivity.
                    Intent intent = new Intent(activity, YSLivePlayActivity.class);
                    intent.putExtra("device_no", tbDevice.getDeviceNo());
                    intent.putExtra("is_support_ptz", deviceInfo.isSupportPTZ());
                    intent.putExtra("home_id", mCurHouseInfo.getHomeID());
                    startActivity(intent);
                }
            } else {
                // When the task fails in floating mode, the state "1" set in playFloatScreen is
                // set back to "0".
                if (isFloatScreen) {
                    tbDevice.setState("0");
                    DeviceTaskHandler.getInstance().putJustState(tbDevice);
                    updateYSDevice(tbDevice);
                }

                // A missing token leads to SMS verification. A missing serial clears the saved
                // room key and opens manual QR input for this device.
                if (accessToken == null || accessToken.isEmpty()) {
                    Intent intent = new Intent(activity, YSVerifySMSActivity.class);
                    startActivity(intent);
                } else if (deviceSerial == null || deviceSerial.isEmpty()) {
                    SharedPreferenceUtils.saveSharedPreference(activity, "coordinator_add_room_name", "coordinator_add_room_key", "");
                    Intent intent = new Intent(activity, QrcodeScanActivity.class);
                    intent.putExtra("is_manual_input", true);
                    intent.putExtra("device_no", tbDevice.getDeviceNo());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Background lookup for YSV_A cameras. The token, serial and channel come from the server's
     * ysInfo, and the wait dialog has already been closed by syncForYSC.
     */
    class StartYSCPlayTask extends AsyncTask<Void, Void, Integer> {

        private String accessToken;
        private String deviceSerial;
        private String channelNo;
        private EZDeviceInfo deviceInfo;
        private EZCameraInfo cameraInfo;
        private TbDevice tbDevice;
        private String homeId;
        private boolean isFloatScreen;

        public StartYSCPlayTask(TbDevice tbDevice, String homeId, boolean isFloatScreen, JsonObject ysInfo) {
            this.tbDevice = tbDevice;
            this.homeId = homeId;
            this.isFloatScreen = isFloatScreen;
            // ysInfo must contain all three keys, because get on a missing key returns null and
            // calling getAsString on it throws.
            accessToken = ysInfo.get("accessToken").getAsString();
            deviceSerial = ysInfo.get("deviceSerial").getAsString();
            channelNo = ysInfo.get("channelNo").getAsString();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                if (accessToken == null || accessToken.isEmpty()) {
                    return -1;
                }
                EZOpenSDK.getInstance().setAccessToken(accessToken);
                if (deviceSerial == null || deviceSerial.isEmpty()) {
                    return -1;
                }

                List<EZDeviceInfo> devices = EZOpenSDK.getInstance().getDeviceList(0, 20);
                if (devices != null && devices.size() > 0) {
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).getDeviceSerial().equals(deviceSerial)) {
                            deviceInfo = devices.get(i);
                            cameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, 0);
                            break;
                        }
                    }
                }
            } catch (BaseException e) {
                e.printStackTrace();
                // Returns the SDK's error code instead of -1, so onPostExecute can react to
                // specific codes.
                return e.getErrorCode();
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1) {
                if (deviceInfo == null || cameraInfo == null) {
                    ToastUtils.myToast(activity, getResources().getString(R.string.connect_error), false);
                    return;
                }
                if (isFloatScreen) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(activity)) {
                            DialogUtil.showMessageDialog(activity, getString(R.string.float_window_error_title), getString(R.string.float_window_error_message), getString(R.string.float_window_btn_text), (dialog, which) -> {
                                dialog.dismiss();
                                Intent webIntent = new Intent(activity, WebViewActivity.class);
                                webIntent.putExtra("webview_title", getResources().getString(R.string.float_window_permission_title));
                                webIntent.putExtra("can_back", true);
                                webIntent.putExtra("webview_url", "http://docs.example/YS-Setting/SettingMainPage.html");
                                startActivity(webIntent);
                            });
                            tbDevice.setState("0");
                            DeviceTaskHandler.getInstance().putJustState(tbDevice);
                            updateYSDevice(tbDevice);
                        } else {
                            Intent service = new Intent(activity, YSFloatVideoService.class);
                            service.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                            service.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                            service.putExtra("device_no", tbDevice.getDeviceNo());
                            activity.startService(service);
                        }
                    } else {
                        Intent service = new Intent(activity, YSFloatVideoService.class);
                        service.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                        service.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                        service.putExtra("device_no", tbDevice.getDeviceNo());
                        activity.startService(service);
                    }
                } else {
                    Intent intent = new Intent(activity, EZRealPlayActivity.class);
                    intent.putExtra("device_no", tbDevice.getDeviceNo());
                    intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                    startActivity(intent);
                }
            } else if (result == 110002) {
                // Error 110002 makes syncForYSC run again with needActivity "1" instead of "0",
                // and that call starts a new task with fresh ysInfo.
                syncForYSC(tbDevice, homeId, tbDevice.getDeviceNo(), isFloatScreen, "1");
            } else {
                if (isFloatScreen) {
                    tbDevice.setState("0");
                    DeviceTaskHandler.getInstance().putJustState(tbDevice);
                    updateYSDevice(tbDevice);
                }

                if (accessToken == null || accessToken.isEmpty()) {
                    Intent intent = new Intent(activity, YSVerifySMSActivity.class);
                    startActivity(intent);
                } else if (deviceSerial == null || deviceSerial.isEmpty()) {
                    // The saved keys depend on the host activity. FloorAndRoomActivity stores the
                    // device's room under the room key, QuickDevicesActivity stores it under the
                    // quick-room key, and any other host stores the terminal sequence under the
                    // coordinator-device key; the other keys are cleared.
                    if (activity instanceof FloorAndRoomActivity) {
                        SharedPreferenceUtils.saveSharedPreference(activity, "coordinator_add_room_name", "coordinator_add_room_key", tbDevice.getRoomNo());
                        SharedPreferenceUtils.saveSharedPreference(activity, "coordinator_add_quick_room_name", "coordinator_add_quick_room_key", "");
                        SharedPreferenceUtils.saveSharedPreference(activity, "coordinator_add_coor_device_name", "coordinator_add_coor_device_key", "");
                    } else if (activity instanceof QuickDevicesActivity) {
                        SharedPreferenceUtils.saveSharedPreference(activity, "coordinator_add_room_name", "coordinator_add_room_key", "");
                        SharedPreferenceUtils.saveSharedPreference(activity, "coordinator_add_quick_room_name", "coordinator_add_quick_room_key", tbDevice.getRoomNo());
                        SharedPreferenceUtils.saveSharedPreference(activity, "coordinator_add_coor_device_name", "coordinator_add_coor_device_key", "");
                    } else {
                        SharedPreferenceUtils.saveSharedPreference(activity, "coordinator_add_room_name", "coordinator_add_room_key", "");
                        SharedPreferenceUtils.saveSharedPreference(activity, "coordinator_add_quick_room_name", "coordinator_add_quick_room_key", "");
                        SharedPreferenceUtils.saveSharedPreference(activity, "coordinator_add_coor_device_name", "coordinator_add_coor_device_key", tbDevice.getTerminalSequence());
                    }
                    SharedPreferenceUtils.saveSharedPreference(activity, "ys_c_setting_name", "ys_c_setting_key", "");
                    SharedPreferenceUtils.saveSharedPreference(activity, "ys_c_coor_setting_name", "ys_c_coor_setting_key", "");
                    Intent intent = new Intent(activity, QrcodeScanActivity.class);
                    intent.putExtra("is_manual_input", true);
                    intent.putExtra("device_no", tbDevice.getDeviceNo());
                    intent.putExtra("ys_c_device", true);
                    startActivity(intent);
                }
            }
        }
    }

    /***
     * 萤石直播
     */
    private void startFloatScreen(TbDevice tbDevice, boolean isFloatScreen) {
        // Playback is refused while MyApp.NeedUDP is set, and a missing network connection shows a
        // prompt dialog instead.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(activity)) {
            DialogUtil.showPormptDialog(activity, R.string.connect_error, (dialog, which) -> {
                dialog.dismiss();
            });
            return;
        }
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (tbDevice != null) {
            String deviceNo = tbDevice.getDeviceNo();
            TbCoordinator coor = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(tbDevice.getTerminalSequence());
            // The coordinator's product model picks the path: YSV_A sets up the SDK with the
            // non-release app key and uses syncForYSC with needActivity "0"; every other model
            // uses syncForYSB. A device without a coordinator gets the 10023 error toast.
            if (coor != null) {
                String productModel = coor.getProductModel();
                // This wait dialog is closed by whichever later step finishes first: a sync
                // failure, the empty-token checks, syncForYSC's success, or StartYSBPlayTask's
                // onPostExecute.
                showWaitDialog(R.string.loading_waiting);
                if (productModel.equals(CoordinatorProductModel.YSV_A.getProductModel())) {
                    EZOpenSDK.initLib((Application) MyApp.getContext(), getResources().getString(R.string.YingShi_AppKey));
                    syncForYSC(tbDevice, homeId, deviceNo, isFloatScreen, "0");
                } else {
                    syncForYSB(tbDevice, isFloatScreen);
                }
            } else {
                ToastUtils.myToast(activity, getString(R.string.ERROR_CODE_10023), false);
            }
        }
    }

    private void syncForYSB(TbDevice tbDevice, boolean isFloatScreen) {
        YSRequestUtils.getClientAccessToken(activity, new MyObserver(activity, true) {
            @Override
            public void onSuccess(THResult kjfdData) {
                // The serverYSInfo object is read into a map; an empty map or a missing or empty
                // ysAccessToken closes the dialog and stops there.
                JsonElement ysInfoTree = kjfdData.getBody().get("serverYSInfo");
                Gson gson = new Gson();
                Map<String, String> infoMap = gson.fromJson(ysInfoTree, Map.class);
                if (infoMap == null || infoMap.isEmpty()) {
                    hideWaitDialog();
                    return;
                }
                String ysAccessToken = infoMap.get("ysAccessToken");
                if (ysAccessToken == null || ysAccessToken.isEmpty()) {
                    hideWaitDialog();
                    return;
                }

                StartYSBPlayTask task = new StartYSBPlayTask(tbDevice, ysAccessToken, isFloatScreen);
                // Runs on the thread pool executor so it does not wait behind other AsyncTasks.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onFail(Throwable errorMsg, String errorCode) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });

    }

    private void syncForYSC(TbDevice tbDevice, String homeId, String deviceNo, boolean isFloatScreen, String needActivity) {
        YSRequestUtils.syncForYS(activity, homeId, deviceNo, needActivity, new MyObserver(activity, true) {
            @Override
            public void onSuccess(THResult kjfdData) {
                hideWaitDialog();

                JsonElement ysElement = kjfdData.getBody().get("ysInfo");
                // Only an ysInfo that is a JSON object starts the task; anything else ends
                // silently, with the dialog already closed.
                JsonObject ysInfoTree = ysElement != null && ysElement.isJsonObject() ? ysElement.getAsJsonObject() : null;
                if (ysInfoTree == null) {
                    return;
                }
                StartYSCPlayTask task = new StartYSCPlayTask(tbDevice, homeId, isFloatScreen, ysInfoTree);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onFail(Throwable errorMsg, String errorCode) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void updateYSDevice(TbDevice tbDevice) {
        // Copies the state to every entry with the same device number, then gives the list back to
        // the adapter and redraws everything.
        for (TbDevice device : allDevices) {
            if (device.getDeviceNo().equals(tbDevice.getDeviceNo())) {
                device.setState(tbDevice.getState());
            }
        }

        popularListAdapter.setDevices(allDevices);
        popularListAdapter.notifyDataSetChanged();
    }

    private void playFloatScreen(TbDevice tbDevice) {
        // Works as a toggle. If a floating service exists, it is stopped and its previous device
        // is set to "0", whichever camera was tapped, and no new stream starts on that tap.
        YSFloatVideoService service = YSFloatVideoService.getInstance();
        if (service != null) {
            TbDevice oldDevice = service.getCurrentDevice();
            service.stopService();
            if (oldDevice != null) {
                oldDevice.setState("0");
                DeviceTaskHandler.getInstance().putJustState(oldDevice);
                updateYSDevice(oldDevice);
            }
        } else {
            // The cell is marked playing ("1") right away, before the asynchronous lookup
            // finishes; the failure paths in the play tasks set it back to "0".
            startFloatScreen(tbDevice, true);
            tbDevice.setState("1");
            DeviceTaskHandler.getInstance().putJustState(tbDevice);
            updateYSDevice(tbDevice);
        }
    }

    private void showDeviceActivity(TbDevice device) {
        if (TextUtils.isEmpty(device.getType()))
            return;
        // The device type must be numeric, or parseInt throws NumberFormatException.
        int deviceType = Integer.parseInt(device.getType());
        // Type 10099 stops any floating video first, then starts full-screen playback through
        // startFloatScreen with isFloatScreen false.
        if (deviceType == 10099) {
            YSFloatVideoService service = YSFloatVideoService.getInstance();
            if (service != null) {
                service.stopService();
            }
            startFloatScreen(device, false);
        } else if (deviceType == 10097
                || deviceType == 10096
                || deviceType == 10095) {
            // Types 10097, 10096 and 10095 go through the token and ID chain in showIOTPage; all
            // other types open through IntentUtils.
            showIOTPage(device);
        } else {
            //跳转详情页
            IntentUtils.startDeviceActivity(activity, device, device.getType());
        }
    }

    private void showIOTPage(final TbDevice device) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        final String homeId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.wait_info);
        // First of two chained requests. The returned token is registered with AuthorizeManager
        // before queryRobotID runs, and the wait dialog stays open until that second request
        // finishes or either one fails.
        AnotherRequestUtils.getDeviceOwnerToken(activity, homeId, device.getDeviceNo(), "1", new MyObserver(activity) {
            @Override
            public void onSuccess(THResult kjfdData) {
                Gson mGson = new Gson();
                Map<String, String> body = mGson.fromJson(kjfdData.getBody(), Map.class);
                AuthorizeManager.getInstance().registerAccessToken(body.get("token"));
                queryRobotID(homeId, device);

            }

            @Override
            public void onFail(Throwable errorMsg, String errorCode) {
                hideWaitDialog();

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void queryRobotID(String homeId, final TbDevice device) {
        AnotherRequestUtils.queryDeviceID(activity, homeId, device.getDeviceNo(), "1", new MyObserver(activity) {
            @Override
            public void onSuccess(THResult kjfdData) {
                hideWaitDialog();
                Gson mGson = new Gson();
                // The body's "ID" value is passed to JDDetailActivity as the device feed ID.
                Map<String, String> body = mGson.fromJson(kjfdData.getBody(), Map.class);
                jdDevicePage(device, body.get("ID"));
            }

            @Override
            public void onFail(Throwable errorMsg, String errorCode) {
                hideWaitDialog();

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void jdDevicePage(TbDevice device, String feedId) {
        Intent intent = new Intent(activity, JDDetailActivity.class);
        intent.putExtra("device_feed_id", feedId);
        intent.putExtra("device_no", device.getDeviceNo());
        startActivity(intent);
    }

    /***
     * 设置常用场景
     */
    private void setFrequentlyPattern(final TbPattern pattern, final boolean isFrequently) {
        if (mCurHouseInfo == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(homeId)) {
            return;
        }
        showWaitDialog(R.string.loading_text_setting);
        // The request uses type "P" with "1" to mark the scene frequent or "0" to unmark it; error
        // 10071 shows the scene_not_add toast.
        SceneRequestUtils.setFrequentlyDeviceAndPattern(activity, homeId, pattern.getPatternNo(), "P", isFrequently ? "1" : "0", new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult kjfdData) {
                hideWaitDialog();
                // The setting is read before setDaoSession is called on the pattern, and it is
                // saved only when the pattern has one.
                TbPattSetting tbPattSetting = pattern.getSetting();
                NetWorkModule.getInstance().setDaoSession(pattern);
                if (tbPattSetting != null) {
                    tbPattSetting.setIsFavorties(isFrequently ? "1" : "0");
                    if (!isFrequently) {
                        tbPattSetting.setIsHidden("0");        //常用取消操作时，隐藏自动关闭
                    }
                    PatternTaskHandler.getInstance().put(tbPattSetting);
                }
                // The scene is refreshed in place and the empty-state views are recomputed from
                // the current lists, without a new server request.
                popularListAdapter.setPattern(pattern);
                initPopularState();
            }

            @Override
            public void onFail(Throwable errorMsg, String errorCode) {
                hideWaitDialog();
                if ("10071".equals(errorCode)) {
                    ToastUtils.myToast(getActivity(), R.string.scene_not_add, false);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showDeviceColorSetPage(TbDevice device) {
        // Must run first, because the selector takes curLightness and curRGB as its starting
        // values.
        parseValueRgb(device);
        ColorSelectorController.start2ColorSelectorActivity(getActivity(), 0, null, device, curLightness, curRGB);
    }

    private void parseValueRgb(TbDevice tbDevice) {
        String value = null;
        // An empty value defaults to white at full brightness. When the value string contains the
        // key "colorvalue", that field is used; otherwise the whole value is parsed.
        if (tbDevice.getValue() == null || tbDevice.getValue().isEmpty())
            value = "255:255:255:100";
        else {
            if (tbDevice.getValue().contains("colorvalue")) {
                value = tbDevice.getValue("colorvalue");
            } else
                value = tbDevice.getValue();
        }
        try {
            String[] values = value.split(":");
            // Example: "255:128:0:60" gives curRGB "255:128:0" and lightness 60, while "10:20:30"
            // gives lightness 100. Fewer than three parts throws, and the catch falls back to
            // "255:255:255" at 100.
            int lightness = values.length < 4 ? 100 : NumberUtil.toInt(values[3]);
            curRGB = NumberUtil.toInt(values[0]) + ":" + NumberUtil.toInt(values[1]) + ":"
                    + NumberUtil.toInt(values[2]);
            curLightness = lightness;

        } catch (Exception e) {
            e.printStackTrace();
            curRGB = "255:255:255";
            curLightness = 100;
        }

        // A device whose state is "0" always opens the selector at brightness 0, with its parsed
        // color kept.
        if (tbDevice.getState().equals("0")) {
            curLightness = 0;
        }
    }

    /***
     * 场景设置
     */
    private void showPatternSettingView(TbPattern tbPattern) {
        if (!isFastClick()) {
            Intent intent = new Intent(getActivity(), PatternSettingActivity.class);
            intent.putExtra("pattern_no", tbPattern.getPatternNo());
            // Started for a result with REQUEST_PATTERN so that onActivityResult can reload the
            // list when the page returns 100.
            startActivityForResult(intent, REQUEST_PATTERN);
        }
    }

    /***
     * 场景定时
     */
    private void showSceneTimingPage(TbPattern tbPattern) {
        // Opens the scene's timing list by pattern number; nothing is reloaded on return except
        // through onResume.
        Intent intent = new Intent(getActivity(), TimeListActivity.class);
        intent.putExtra("pattern_no", tbPattern.getPatternNo());
        startActivity(intent);
    }

    /***
     * 设备设置
     */
    private void showDeviceSettingView(TbDevice device) {
        // Opens device settings by device number; changes made there show up when onResume reloads
        // the list.
        Intent intent = new Intent(activity, DeviceSettingActivity.class);
        intent.putExtra("device_no", device.getDeviceNo());
        startActivity(intent);
    }


}
