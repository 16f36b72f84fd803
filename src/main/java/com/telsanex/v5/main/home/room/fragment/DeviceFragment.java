/*
 * Shows the device tiles of one list (a room, a quick-device category, a coordinator's devices or
 * the device-ownership screen) in a three-column grid. It turns taps, icon taps and long presses
 * on those tiles into device commands, detail screens or a radial sub-menu drawn over a blurred
 * screenshot. The list comes from the hosting activity, picked by its concrete type in onResume
 * and updateData, and is handed to DeviceListAdapter. Command results are written back through
 * DeviceTaskHandler, and the adapter is told which device number changed. Sort mode, entered from
 * the long-press menu, stops list refreshes until actionSortScene succeeds. Camera tiles first
 * fetch a token, then run an AsyncTask that finds the camera in the EZOpenSDK device list before
 * starting a floating-video service or a live-play screen.
 */
package com.telsanex.v5.main.home.room.fragment;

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
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.basemodule.view.ShadowLayout;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevCountDown;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.AnotherRequestUtils;
import com.telsanex.networkmodule.network.request.CountDownRequestUtils;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.request.YSRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.blursubaction.views.BlurMaskLayout;
import com.telsanex.uimodule.blursubaction.views.BlurMaskView;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.device.AmplifierActivity.AmplifierActivity;
import com.telsanex.v5.device.airconditioner.AirConditionPageActivity;
import com.telsanex.v5.device.airfresh.AirFresh2PageActivity;
import com.telsanex.v5.device.airfresh.AirFreshPageActivity;
import com.telsanex.v5.device.airfresh.AirFreshPowerActivity;
import com.telsanex.v5.device.bichromatic.BichromaticTempActivity;
import com.telsanex.v5.device.curtain.BlindCurtainActivity;
import com.telsanex.v5.device.curtain.KHCurtainActivity;
import com.telsanex.v5.device.curtain.RollerCurtainActivity;
import com.telsanex.v5.device.doorlock.DoorLockActivity;
import com.telsanex.v5.device.floorheating.FloorHeatingPageActivity;
import com.telsanex.v5.device.infrared.Infrared1KeysActivity;
import com.telsanex.v5.device.infrared.Infrared3KeysActivity;
import com.telsanex.v5.device.infrared.Infrared7KeysActivity;
import com.telsanex.v5.device.infrared.Infrared9KeysActivity;
import com.telsanex.v5.device.infrared.InfraredAirConditionerActivity;
import com.telsanex.v5.device.infrared.InfraredTvKeysActivity;
import com.telsanex.v5.device.infrared.InfraredTypesKeysActivity;
import com.telsanex.v5.device.iot.JDDetailActivity;
import com.telsanex.v5.device.lamp.DimmerLightsActivity;
import com.telsanex.v5.device.lamp.colorlampnew.ColorLampNewActivity;
import com.telsanex.v5.device.lamp.controller.ColorSelectorController;
import com.telsanex.v5.device.music.MusicDeviceActivity;
import com.telsanex.v5.device.music.TelsaNexMusicActivity;
import com.telsanex.v5.device.player.PlayerActivity;
import com.telsanex.v5.device.powersupply.PowerSupplyActivity;
import com.telsanex.v5.device.powersupply.PowerSupplyPageActivity;
import com.telsanex.v5.device.projector.ProjectorActivity;
import com.telsanex.v5.device.quantized.QuantizedBarActivity;
import com.telsanex.v5.device.quantized.QuantizedLineActivity;
import com.telsanex.v5.device.sequencer.SequencerActivity;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import com.telsanex.v5.device.setting.belong.DeviceBelongActivity;
import com.telsanex.v5.device.wireless.Wireless1KeysActivity;
import com.telsanex.v5.device.wireless.Wireless2KeysActivity;
import com.telsanex.v5.device.wireless.Wireless3KeysActivity;
import com.telsanex.v5.device.wireless.Wireless7KeysActivity;
import com.telsanex.v5.device.wireless.WirelessKHCurtainsActivity;
import com.telsanex.v5.device.wireless.WirelessRollerCurtainsActivity;
import com.telsanex.v5.device.ys.EZRealPlayActivity;
import com.telsanex.v5.device.ys.YSFloatVideoService;
import com.telsanex.v5.device.ys.YSLivePlayActivity;
import com.telsanex.v5.device.ys.YSVerifySMSActivity;
import com.telsanex.v5.main.CoordinatorProductModel;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.main.comon.CommonDeviceCallBack;
import com.telsanex.v5.main.comon.CommonDeviceUtils;
import com.telsanex.v5.main.home.OnRecyclerCallback;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.home.activity.QuickDevicesActivity;
import com.telsanex.v5.main.home.room.adapter.DeviceItemTouchHelpCallback;
import com.telsanex.v5.main.home.room.adapter.DeviceListAdapter;
import com.telsanex.v5.main.my.coor.CoordinatorDeviceActivity;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;
import com.telsanex.v5.service.DeviceListEvent;
import com.telsanex.v5.util.ColorUtils;
import com.telsanex.v5.util.DeviceInfoUtils;
import com.telsanex.v5.util.EZUtils;
import com.telsanex.v5.util.NumberUtil;
import com.telsanex.v5.util.StringDesignUtil;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.util.YSErrorInfo;
import com.telsanex.v5.widget.itemview.DeviceItemView;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间的碎片
 */
public class DeviceFragment extends BaseFragment {
    private static final String TAG = "DeviceFragment";
    @BindView(R.id.rv_room_device_list)
    RecyclerView rvRoomList;
    @BindView(R.id.sl_device_close)
    ShadowLayout slDeviceClose;

    @BindView(R.id.show_no_device)
    HelveticaTextView showNoDevice;
    @BindView(R.id.tv_device_num)
    TextView tvDeviceNum;
    @BindView(R.id.ll_device)
    LinearLayout llDevice;
    private DeviceListAdapter deviceListAdapter;
    private List<TbDevice> tbDevices;
    private Activity activity;
    private BlurMaskLayout blurMaskLayout;
    /**
     * Set to false when the menu starts to open and to true in onOpen. A tap on the blurred
     * background only closes the menu once this is true, and onResume closes a menu left open. It
     * is volatile because it is written from listener callbacks and read elsewhere.
     */
    volatile boolean subMenuOpen = false;
    private Unbinder bind;
    /**
     * Sent as the "hidden_type" extra when amplifier and curtain detail screens are opened.
     */
    private int hiddenType = 0;
    /**
     * Becomes true only when the host is DeviceBelongActivity. While true, tile taps do not switch
     * devices and long presses do not open the menu, and the adapter is put into hide-set mode.
     */
    private boolean canHideSet = false;
    /**
     * While true, tile taps, list refreshes, device events and onResume reloads are all ignored,
     * so the order the user is dragging is not overwritten before actionSortScene sends it.
     */
    private boolean isSortState = false;
    /**
     * Sort category sent with the sort request and given to the adapter. onResume forces it to "4"
     * on the coordinator screen, and setSortType overwrites it with the number it is given.
     */
    public String sortType = "0";
    /**
     * Created by setSort when sort mode begins, and detached and cleared after the sort request
     * succeeds. Long-press drags only start while it is non-null.
     */
    private ItemTouchHelper helper;
    /**
     * Value given to the adapter in onResume and to each long-press tile clone.
     */
    private int deviceFlag = 0;
    /**
     * Read from the "device_type" argument. It selects which category QuickDevicesActivity
     * returns.
     */
    private String deviceType="";
    /**
     * Output of parseValueRgb, in the form "r:g:b". It is read right after by
     * showDeviceColorSetPage, together with brightness.
     */
    String rgbValue;
    int brightness;
    final int spanCount = 4;

    public DeviceFragment() {
    }

    /**
     * Stores the category in the arguments Bundle, so initView can read it back under the same
     * "device_type" key.
     */
    public static DeviceFragment newInstance(String deviceType) {
        DeviceFragment fragment = new DeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_type",deviceType);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getFragmentView(R.layout.fragment_home_device, inflater, container);
        initView(view);
        return view;
    }

    /**
     * Binds the views, reads the arguments, and sets up the grid, the adapter and the listeners.
     * The adapter is built from tbDevices, which may still be null at this point; the real list
     * arrives in onResume or updateData.
     */
    private void initView(View view) {
        bind = ButterKnife.bind(this, view);

        // With no arguments, deviceType stays "".
        if(getArguments()!=null){
            deviceType = getArguments().getString("device_type");
        }

        activity = getActivity();
        showNoDevice.setText(R.string.no_device);
        // Inside these hosts the grid is embedded in other scrolling content, so its own nested
        // scrolling is turned off.
        if (activity instanceof DeviceBelongActivity || activity instanceof CoordinatorDeviceActivity || activity instanceof QuickDevicesActivity) {
            rvRoomList.setNestedScrollingEnabled(false); //设置不滚动
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        // Both branches of each ternary give 0 dp, so every host gets the same spacing.
        int horizontalSpacing = DensityUtils.dip2px(getActivity(), activity instanceof QuickDevicesActivity ? 0 : 0);
        int verticalSpacing = DensityUtils.dip2px(getActivity(), activity instanceof QuickDevicesActivity ? 0 : 0);
        rvRoomList.setHasFixedSize(true);
        // Skips adding a second decoration when the RecyclerView already has one, so spacing does
        // not stack.
        if(rvRoomList.getItemDecorationCount()==0)
            rvRoomList.addItemDecoration(new SpacesItemDecoration(horizontalSpacing, verticalSpacing));
        deviceListAdapter = new DeviceListAdapter(getActivity(), tbDevices);
        // The adapter's hide position fills a whole row of three; every other item takes one
        // column. For example, a hide position of 4 puts item 4 on its own row and pushes item 5
        // to the next one.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (deviceListAdapter.getHidePosition() == position) {
                    return 3;
                } else {
                    return 1;
                }

            }
        });
        rvRoomList.setLayoutManager(gridLayoutManager);
        rvRoomList.setAdapter(deviceListAdapter);
        initEvent();
    }

    private void initEvent() {
        // The three callbacks are a plain tap (switch or open), a tap on the icon (always open
        // details), and a long press (drag in sort mode, otherwise the radial menu).
        deviceListAdapter.setItemClickListener(new OnRecyclerCallback.OnPositionCallback<TbDevice>() {
            @Override
            public void onItemClickListener(View view, TbDevice tbDevice, int position) {
                // Taps do nothing in hide-set mode or sort mode.
                if (!canHideSet && !isSortState) {
                    //执行设备点开关
                    if (tbDevice == null || TextUtils.isEmpty(tbDevice.getDeviceNo())) {
                        return;
                    }
                    // Tiles with subtype 9149 ignore taps here, and ignore icon taps below as
                    // well.
                    if(!TextUtils.isEmpty(tbDevice.getSubType()) && tbDevice.getSubType().equals("9149")){
                        return;
                    }
                    deviceOperate(view, tbDevice, position);
                }
            }

            @Override
            public void onItemIconClickListener(View v, TbDevice tbDevice) {
                if (tbDevice == null || TextUtils.isEmpty(tbDevice.getDeviceNo()) || isSortState) {
                    return;
                }
                if(!TextUtils.isEmpty(tbDevice.getSubType()) && tbDevice.getSubType().equals("9149")){
                    return;
                }
                // When the device needs a password, the detail screen opens only after the
                // password page reports success.
                if (shouldCheckPassword(tbDevice)) {
                    showPassWordPageWithListener(success -> {
                        if (success) {
                            showDeviceActivity(tbDevice);
                        }
                    });
                } else {
                    showDeviceActivity(tbDevice);
                }
            }

            @Override
            public void onItemLongClickListener(View view, TbDevice tbDevice, int position, RecyclerView.ViewHolder holder) {
                Log.e(TAG, "onItemLongClickListener: "+tbDevice.getName() );
                // In sort mode, a drag starts only when the holder's adapter position lies inside
                // the adapter's sort list. For example, with 6 sortable devices, a press on
                // position 6 does not drag.
                if (isSortState) {//排序模式下拖动
                    if (helper != null && deviceListAdapter.getSortDevice()!=null && holder.getAdapterPosition() < deviceListAdapter.getSortDevice().size()) {
                        helper.startDrag(holder);
                    }
                }


                // The menu is offered only outside hide-set and sort modes, and it is blocked with
                // a toast while MyApp.NeedUDP is set.
                if (!canHideSet && !isSortState) {
                    if (MyApp.NeedUDP) {
                        ToastUtils.myToast(activity, R.string.udp_conntected, false);
                        return;
                    }

                    deviceLongOperate(view,tbDevice,position);
                }
            }
        });

        // Scrolls so that the tile being expanded (showPos) or collapsed (hidePos) stays in view.
        deviceListAdapter.setShowOrHideItemListener((show,showPos, hidePos) -> { //滑动效果
            if(show) {
                rvRoomList.smoothScrollToPosition(showPos);
            }else {
                rvRoomList.smoothScrollToPosition(hidePos);
            }
        });
    }

    /**
     * Stored here and handed to the adapter in onResume and to long-press tile clones.
     */
    public void setDeviceFlag(int deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    /**
     * Devices that support tap switching, and clickable wireless or infrared devices, are switched
     * in place after a series of blocking checks. Any other device opens its detail screen
     * instead. Type and subtype are parsed with Integer.parseInt, so they must be numeric strings.
     */
    private void deviceOperate(View view, TbDevice tbDevice, int position) {

        //支持点击开关的设备直接操作，其余跳转详情
        if(DeviceInfoUtils.isSupportTouchOpen(tbDevice.getSubType(),Integer.parseInt(tbDevice.getType())) || DeviceInfoUtils.isWirelessOrInfraredCanClick(Integer.parseInt(tbDevice.getSubType()))){
            // An offline device only gets a toast, and no request is sent.
            if(!tbDevice.isOnline()){
                ToastUtils.myToast(getActivity(),getResources().getString(R.string.device_19997_error),false);
                return;
            }

            //处理峰值电源
            if(Utils.isP9(tbDevice.getSubType())){
                // For this power-supply family, an overload state of 1 or a lock setting of 1
                // stops the command with a toast.
                int overloadState = tbDevice.getIntegerValue("overloadstate");
                int lockSetting = tbDevice.getIntegerValue("locksetting");

                if(overloadState == 1) { //电源已经过载
                    ToastUtils.myToast(getActivity(), getString(R.string.overload_message), false);
                    return;
                }

                if(lockSetting == 1){ //电源已锁死
                    ToastUtils.myToast(getActivity(), getString(R.string.lock_message), false);
                    return;
                }
            }

            // Subtype 9056 refuses commands while its "malfunctionstate" value is "1".
            if(tbDevice.getSubType().equals("9056")){ //判断其是否有故障

                String version = tbDevice.getValue("malfunctionstate");
                if(!TextUtils.isEmpty(version) && version.equals("1")){ //设备有故障
                    ToastUtils.myToast(getActivity(), getString(R.string.trouble_warn), false);
                    return ;
                }
            }

            //处理如果是窗帘，需要判断有没有校准过
            if(Utils.getDeviceClass(tbDevice.getType())==7){
                // Curtains (device class 7) that still need calibration get a warning instead of a
                // command.
                if(tbDevice.isNeedCheckCode()){
                    ToastUtils.myToast(getActivity(), getString(R.string.check_code_warning), false);
                    return;
                }
            }


            // Subtype 9099 does not send a switch command. It toggles the floating video window
            // instead, which is refused while NeedUDP is set.
            if (tbDevice.getSubType().equals("9099")) {
                if (MyApp.NeedUDP) {
                    ToastUtils.myToast(activity, R.string.udp_conntected, false);
                    return;
                }
                playFloatScreen((DeviceItemView) view, tbDevice);
                return;
            }

            // The command's key and values are read from the tile view, so only DeviceItemView
            // tiles can be switched.
            if (view instanceof DeviceItemView) {

                DeviceItemView itemView = (DeviceItemView) view;
                // Subtypes 9106 and 9255 first check their switch-panel binding, in mode 0. All
                // others go straight to actionOperateDevice. The password page, when needed, runs
                // before either path.
                if (shouldCheckPassword(tbDevice)) {
                    showPassWordPageWithListener(success -> {
                        if (success) {
                            if ("9106".equals(tbDevice.getSubType()) || "9255".equals(tbDevice.getSubType())) {
                                checkSwitchPanelBindingInfo(view, tbDevice, position, 0, true);
                            } else {
                                actionOperateDevice(itemView, tbDevice, position,true);
                            }
                        }
                    });
                } else {
                    if ("9106".equals(tbDevice.getSubType()) || "9255".equals(tbDevice.getSubType())) {
                        checkSwitchPanelBindingInfo(view, tbDevice, position, 0, false);
                    } else {
                        actionOperateDevice(itemView, tbDevice, position,false);
                    }
                }
            }
        }else{
            // Devices that cannot be switched by a tap open their detail screen, behind the
            // password page when required.
            if (shouldCheckPassword(tbDevice)) {
                showPassWordPageWithListener(success -> {
                    if (success) {
                        showDeviceActivity(tbDevice);
                    }
                });
            } else {
                showDeviceActivity(tbDevice);
            }
        }

    }

    /**
     * 长按操作
     */
    private void deviceLongOperate(View view,TbDevice tbDevice,int position){

        // Called on the device before getSetting() is read on the next line.
        NetWorkModule.getInstance().setDaoSession(tbDevice);
        TbDevSetting tbDevSetting = tbDevice.getSetting();
        int isHidden = 0;

        // A device counts as hidden only when a setting exists, it has a hidden setting, and
        // isHidden() is true. Hidden devices are never offered the sort option.
        if (tbDevSetting != null && tbDevSetting.getHiddenSetting() != null && tbDevSetting.isHidden()) {
            isHidden = 1;
        } else {
            isHidden = 0;
        }

        // A screenshot of the current screen is blurred and becomes the menu's backdrop.
        Bitmap scrBitmap = captureScreen();
        BlurMaskView blurMaskView = new BlurMaskView(getActivity());
        blurMaskView.blurMaskBitmap(scrBitmap);

        int colorInt = 0;
        int startAngle = -90, endAngle = 0;
        boolean isLeft = true;

        // The arc is chosen by grid column. The right column (position % 3 == 2) opens from -180
        // to -90 degrees with isLeft false. The left column (0) and the middle column (1) both use
        // -90 to 0 with isLeft true. For example, position 5 gives 5 % 3 = 2, which is the right
        // column.
        if (position % 3 == 2) {
            startAngle = -180;
            endAngle = -90;
            isLeft = false;
        } else if (position % 3 == 0) {
            startAngle = -90;
            endAngle = 0;
            isLeft = true;
        }

        // A fresh tile for the same device is drawn above the blur. Its isSupportChangeColor and
        // isSupportCountDown answers decide which menu buttons appear.
        DeviceItemView deviceItemView = new DeviceItemView(getActivity());

        deviceItemView.setDeviceFlag(deviceFlag);
        deviceItemView.setTbDevice(tbDevice);


        // Screen coordinates let the cloned tile sit exactly over the original one.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // The sort option appears only for visible devices, only on the floor/room or coordinator
        // screens, only when more than one device is sortable, and only for users who are not
        // ordinary members.
        blurMaskLayout = new BlurMaskLayout(getActivity())
                .setBackView(blurMaskView)
                .setRoate(startAngle, endAngle)
                .setRaduis(getResources().getDimensionPixelSize(R.dimen.dp_94))
                .setShowSort(isHidden == 0 && (activity instanceof FloorAndRoomActivity || activity instanceof CoordinatorDeviceActivity) && deviceListAdapter.getSortDevice().size() > 1 && !isOrdinaryMember);

        blurMaskLayout.setDisplayColor(!isOrdinaryMember && deviceItemView.isSupportChangeColor());
        blurMaskLayout.setDisplayTimeShutdown(deviceItemView.isSupportCountDown());

        String colorStr = tbDevice.getValue("colorvalue");

        // Only a "colorvalue" containing ':' is converted to a colour int for the menu. Any other
        // value leaves colorInt unused.
        if(colorStr.contains(":")){
            colorInt = ColorUtils.rgbToColor(colorStr);
            blurMaskLayout.setColorValue(colorInt);
        }


        // Clickable wireless or infrared tiles are drawn at 24/25 of their size, shifted up and
        // left by 1/25. For example, a 250 px wide tile is placed 10 px further left and drawn 240
        // px wide.
        if (DeviceInfoUtils.isWirelessOrInfraredCanClick(Integer.parseInt(tbDevice.getSubType()))) {
            blurMaskLayout.addCircleSubView(deviceItemView,
                    location[0] - view.getWidth()/25,
                    location[1] - view.getHeight()/25,
                    view.getWidth() *24/25, view.getHeight()*24/25, isLeft);
        } else {
            blurMaskLayout.addCircleSubView(deviceItemView, location[0], location[1], view.getWidth(), view.getHeight(), isLeft);
        }

        // Both -1 values are MATCH_PARENT, so the overlay covers the whole activity content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        getActivity().addContentView(blurMaskLayout, layoutParams);


        blurMaskLayout.setOnSubBtnStateListener(new BlurMaskLayout.OnSubBtnStateListener() {
            @Override
            public void onClose() {
                // The overlay removes itself from its parent on close, so each long press adds a
                // fresh one and none pile up.
                if (blurMaskLayout != null && blurMaskLayout.getParent() != null) {
                    ViewGroup parent = (ViewGroup) blurMaskLayout.getParent();
                    parent.removeView(blurMaskLayout);
                }
            }

            @Override
            public void onOpen() {
                subMenuOpen = true;
            }
        });

        // Opening is posted so it runs after the overlay is attached and laid out. The flag is
        // reset first, so background taps are ignored until onOpen fires.
        blurMaskLayout.post(() -> {
            Log.e("lake", "onItemLongClickListener: ");
            subMenuOpen = false;
            blurMaskLayout.showSub(true);
        });
        // A tap on the blur closes the menu only once it has fully opened.
        blurMaskView.setListener(() -> {
            if (!subMenuOpen)
                return;
            blurMaskLayout.showSub(false);
        });

        blurMaskLayout.setOnSubActionClickListener(new BlurMaskLayout.OnSubActionClickListener() {
            @Override
            public void onClick(View v, int flag) {
                // Flags from the menu are 0 for sort, 1 for switch on with countdown, 2 for
                // colour, and 3 for device settings.
                if (flag == 0) {
                    //排序
                    if (llDevice.getVisibility() == View.VISIBLE) {
                        ToastUtils.myToast(activity, R.string.sort_fail_info, false );
                        return;
                    }
                    // Any running floating video is stopped before the list enters sort mode.
                    YSFloatVideoService ysFloatVideoService = YSFloatVideoService.getInstance();
                    if (ysFloatVideoService != null) {
                        ysFloatVideoService.stopService();
                    }
                    // Enters sort mode. The floor/room host stops pager swiping and shows its sort
                    // UI, the coordinator host is told too, and setSort attaches the drag helper.
                    isSortState = true;
                    if (activity instanceof FloorAndRoomActivity) {
                        ((FloorAndRoomActivity) activity).dragPager(false);
                        ((FloorAndRoomActivity) activity).setSortState();
                    }
                    if (activity instanceof CoordinatorDeviceActivity) {
                        ((CoordinatorDeviceActivity) activity).setSortState(true);
                    }
                    deviceListAdapter.setSortState(isSortState);
                    deviceListAdapter.setSortType(sortType);
                    setSort();
                    blurMaskLayout.showSub(false);
                }

                if (flag == 1) {

                    //开关
                    blurMaskLayout.showSub(false);
                    // Waits 300 ms after asking the menu to close, then sends the command.
                    // Subtypes 9106 and 9255 go through the binding check in mode 1.
                    new Handler().postDelayed(()->{
                        if("9106".equals(tbDevice.getSubType()) || "9255".equals(tbDevice.getSubType())){ //需要校验开关面板绑定信息
                            checkSwitchPanelBindingInfo(view, tbDevice, flag, 1,false);
                        }else{
                            actionOperateDeviceAndSetCountDown((DeviceItemView) view, tbDevice, position);
                        }
                    },300);

                }
                if (flag == 2) {
                    //改色
                    showDeviceColorSetPage(tbDevice);

                }
                if (flag == 3) {
                    //详情
                    showDeviceSettingView(tbDevice);

                }
            }
        });

    }
    /**
     * 校验 单 双路 开关
     */
    private void checkSwitchPanelBindingInfo(View view, TbDevice tbDevice, int position,int flag,boolean needCheckPass) {
        // Does nothing unless the tile is a DeviceItemView. The wait dialog stays up until the
        // binding check calls back.
        if(view instanceof DeviceItemView){

            showWaitDialog(R.string.loading_waiting);
            DeviceItemView itemView = (DeviceItemView) view;

            CommonDeviceUtils.checkSwitchPanelBindingInfo(getActivity(), tbDevice.getDeviceNo(), flag, new CommonDeviceCallBack() {
                @Override
                public void onCallBack(int result) {
                    hideWaitDialog();
                    // A result of 0 switches the device normally. A result of 1 forces it on and
                    // starts its countdown. Any other result only dismisses the dialog.
                    if(result == 0){ //可以操作
                        actionOperateDevice(itemView, tbDevice, position,needCheckPass);
                    }else if(result == 1){ //不可以操作，不可以操作时，强制开灯

                        actionOperateDeviceAndSetCountDown((DeviceItemView) view, tbDevice, position);
                    }
                }
            });
        }
    }

    /**
     * 操作设备开关
     */
    public void actionOperateDevice(DeviceItemView deviceItemView, TbDevice tbDevice, int position,boolean needCheckPass) {
        // Reads the command from the tile: index 0 is the key, 1 is the command value, and 2 is
        // the value to send.
        String[] pattern_nos = deviceItemView.getActionKeyValue();

        if (tbDevice == null || mCurHouseInfo == null || pattern_nos == null || pattern_nos.length < 2 || pattern_nos[0] == null) {
            Log.e(TAG, "setPatternHide: tbPattern == null || mCurHouseInfo == null");
            return;
        }
        final String house_no = mCurHouseInfo.getHomeID();
        final String device_key = tbDevice.getDeviceNo(); //设备号
        final String key = pattern_nos[0]; //
        final String value = pattern_nos[1]; //命令
        String postValue = pattern_nos[2]; //设置值
        //窗帘打开时，先将中间变量开度设为100，再以该值作为设置值
        if (Integer.parseInt(tbDevice.getType()) == 7) {
            // Opening a curtain (command value "1") first sets the local "opendegree" to 100, then
            // sends the device's whole value string as the set value.
            if ("1".equals(value)) {
                tbDevice.setValue("100", "opendegree");
                //然后再设置开度值
                postValue = tbDevice.getValue(); //将开度设为中间变量开度的值
            }
        }
        // A final copy is needed because the value is read inside the anonymous observer.
        final String finalPostValue = postValue;
        if (TextUtils.isEmpty(device_key) || TextUtils.isEmpty(house_no)) {
            return ;
        }
        Utils.buttonEffect(getContext());
        showWaitDialog(R.string.wait_info);

        // Local state changes only after the server accepts the command. Before that, the tile
        // keeps its old state behind the wait dialog.
        OperateRequestUtils.operateDevice(activity, house_no, device_key, key, value, finalPostValue, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
                Log.e(TAG, "执行设备开关 onSuccess: ");
                hideWaitDialog();
                // Wireless or infrared keys only record the pressed key as the device state.
                if (DeviceInfoUtils.isWirelessOrInfraredCanClick(Integer.parseInt(tbDevice.getSubType()))) { //无线按键直接返回

                    tbDevice.setState(key);
                } else {
                    // For subtype 9091, on/off follows the sent value ("0" means off), not the
                    // command value.
                    if ("9091".equals(tbDevice.getSubType())) { //彩色灯

                        if("0".equals(finalPostValue)){ //关
                            tbDevice.setOpen(false);
                            //修改本地确保关掉，删除定时
                            TbDevCountDown countDown= tbDevice.getCountDown();
                            if(countDown!=null){
                                countDown.setIsUse("0");
                                tbDevice.setCountDown(countDown);
                                DeviceTaskHandler.getInstance().put(tbDevice);
                            }
                        }else{
                            tbDevice.setOpen(true);

                        }
                    } else {
                        // Other devices follow the command value: "1" means on, and anything else
                        // is treated as off, with the countdown cleared the same way.
                        if ("1".equals(value)) {

                            tbDevice.setOpen(true);
                        } else {
                            //如果是关，关闭与本地关闭一样
                            tbDevice.setOpen(false);

                            //修改本地确保关掉，删除定时
                            TbDevCountDown countDown = tbDevice.getCountDown();
                            if (countDown != null) {
                                countDown.setIsUse("0");
                                tbDevice.setCountDown(countDown);
                                DeviceTaskHandler.getInstance().put(tbDevice);
                            }
                        }
                    }
                }
                // The state is saved, then the adapter refreshes the tile with this device number.
                DeviceTaskHandler.getInstance().putJustState(tbDevice);
                deviceListAdapter.setDevice(device_key);
            }

            @Override
            public void onFail(Throwable t, String errCode) {
                hideWaitDialog();
                // Error codes 10030 and 10031 remove every entry with this device number from the
                // list and from storage, then redraw the grid.
                if ("10030".equals(errCode) || "10031".equals(errCode)) {
                    for (Iterator<TbDevice> it = tbDevices.iterator(); it.hasNext(); ) {
                        TbDevice item = it.next();
                        if (item.getDeviceNo().equals(tbDevice.getDeviceNo())) {
                            it.remove();
                            DeviceTaskHandler.getInstance().removeDeviceByNo(tbDevice.getDeviceNo());
                        }
                    }
                    deviceListAdapter.setDevices(tbDevices);
                    deviceListAdapter.notifyDataSetChanged();
                } else if ("19997".equals(errCode)) { //19997表示设备离线
                    tbDevice.setIsOnline("0");
                    DeviceTaskHandler.getInstance().putJustState(tbDevice);
                    deviceListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 执行开关和定时操作
     */
    public void actionOperateDeviceAndSetCountDown(DeviceItemView deviceItemView, TbDevice tbDevice, int position) {

        // An offline device gets a toast. A device that is already on skips the switch command and
        // only has its countdown set.
        if(!tbDevice.isOnline()){
            ToastUtils.myToast(getActivity(),R.string.device_19997_error,false);
            return ;
        }

        if(tbDevice.isOnline() && tbDevice.isOpen()){ //如果是开着的
            actionSetCountDown(tbDevice);
            return ;
        }

        // Only the key is taken from the tile. The command sent below is always "1" with an empty
        // value, so this path can only switch the device on.
        String[] pattern_nos = deviceItemView.getActionKeyValue();
        if (tbDevice == null || mCurHouseInfo == null || pattern_nos == null || pattern_nos.length < 2) {
            Log.e(TAG, "setPatternHide: tbPattern == null || mCurHouseInfo == null");
            return;
        }

        final String house_no = mCurHouseInfo.getHomeID();
        final String device_key = tbDevice.getDeviceNo(); //设备号
        final String key = pattern_nos[0]; //

        if (TextUtils.isEmpty(device_key) || TextUtils.isEmpty(house_no)) {
            return ;
        }
        Utils.buttonEffect(getContext());
        OperateRequestUtils.operateDevice(getActivity(), house_no, device_key, key, "1", "", new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
                Log.e(TAG, "执行设备开关 onSuccess: ");
                // The device is marked on and saved before the countdown is set, so
                // actionSetCountDown sees it as open.
                tbDevice.setOpen(true);
                DeviceTaskHandler.getInstance().putJustState(tbDevice);
                //处理定时
                actionSetCountDown(tbDevice);
            }

            @Override
            public void onFail(Throwable t, String errCode) {
                // On failure the tile's toggle is flipped back.
                deviceItemView.toggle();
                // Error 10030 removes this device object from the list and from storage, then
                // refreshes every remaining position after the removal animation.
                if ("10030".equals(errCode)) {
                    tbDevices.remove(tbDevice);
                    DeviceTaskHandler.getInstance().removeDeviceByNo(tbDevice.getDeviceNo());
                    deviceListAdapter.notifyItemRemoved(position);
                    deviceListAdapter.notifyItemRangeChanged(0, tbDevices.size());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 设置定时关闭
     * @param tbDevice
     */
    private void actionSetCountDown( TbDevice tbDevice) {
        // A device without a countdown object returns early together with the other checks.
        if(mCurHouseInfo==null || mCurHouseInfo.getHomeID()==null || tbDevice ==null || tbDevice.getDeviceNo()==null || tbDevice.getCountDown()==null){ //信息不全，直接返回
            return ;
        }

        // The delay stored in the device's countdown is sent back with use flag "1", which re-arms
        // the countdown on the server.
        String countDownTime = tbDevice.getCountDown().getDelayTime();

        String homeId = mCurHouseInfo.getHomeID();
        String deviceNo = tbDevice.getDeviceNo();

        CountDownRequestUtils.setCountDown(getActivity(), homeId, deviceNo, countDownTime, "1", new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {

                // Only curtains (type 7) change locally on success. A closed curtain gets
                // opendegree 100, and the curtain is then marked open, saved and redrawn. Other
                // types are left as they are.
                if (Integer.parseInt(tbDevice.getType()) == 7) { //如有是窗帘，没开，开启之后，要更新开度值
                    if (!tbDevice.isOpen()) {
                        tbDevice.setValue("100", "opendegree"); //本地修改开度值
                    }

                    tbDevice.setOpen(true);
                    DeviceTaskHandler.getInstance().putJustState(tbDevice);
                    deviceListAdapter.setDevice(deviceNo);
                }
            }

            @Override
            public void onFail(Throwable t, String errCode) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Sends the adapter's current sort list and sortType. On success it leaves sort mode, detaches
     * the drag helper, gives swiping back to the floor/room pager, and writes the new order
     * numbers to storage. On failure the dialog closes but sort mode stays on.
     */
    public void actionSortScene() {

        if(mCurHouseInfo==null ||mCurHouseInfo.getHomeID()==null || deviceListAdapter.getSortDevice()==null){
            return;
        }

        showWaitDialog(R.string.wait_info);
        List<TbDevice> tempList = deviceListAdapter.getSortDevice();
        // This is the same list reference that is sent, so storage gets exactly the order the
        // server accepted.
        final List<TbDevice> tbDevicesOrders = tempList;
        RequestUtils.deviceSort(activity, sortType, mCurHouseInfo.getHomeID(), tempList, new MyObserver(activity) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                isSortState = false;
                deviceListAdapter.setSortState(isSortState);
                if (helper != null) {
                    helper.attachToRecyclerView(null);
                    helper = null;
                }
                if (activity instanceof FloorAndRoomActivity) {
                    ((FloorAndRoomActivity) activity).dragPager(true);
                }
                if (activity instanceof CoordinatorDeviceActivity) {
                    ((CoordinatorDeviceActivity) activity).setSortState(false);
                }
                //更新order
                DeviceTaskHandler.getInstance().putInTxJustOrderNo(tbDevicesOrders, sortType);

            }

            @Override
            public void onFail(Throwable t, String errCode) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Stores the number as a string, for example 2 becomes "2", which is the form sent in the sort
     * request.
     */
    public void setSortType(int type) {
        sortType = String.valueOf(type);
    }


    /**
     * Full list updates are skipped during sort mode so the dragged order is kept.
     */
    @Override
    public void deviceListUpdate(DeviceListEvent event) {
        super.deviceListUpdate(event);
        if (isSortState) {
            return;
        }
        updateData();
    }

    /**
     * Also skipped while the open-devices bar is visible, so its rearranged order survives. The
     * reload is posted to the UI thread because it changes views.
     */
    @Override
    protected void onDeviceListChanged() {
        super.onDeviceListChanged();
        if (isSortState) {
            return;
        }
        if (llDevice.getVisibility() == View.VISIBLE) { //显示关按钮
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(this::updateData);
        }
    }


    /**
     * The close-all button casts the host to FloorAndRoomActivity and asks it to switch off every
     * device.
     */
    @OnClick(R.id.sl_device_close)
    public void onViewClicked(View v) {
        switch (v.getId()) {

            case R.id.sl_device_close:
                FloorAndRoomActivity act = (FloorAndRoomActivity) activity;
                act.closeAllDevice();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Single-device events redraw only the tile with that number, and are ignored in sort mode or
     * when the number is empty.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDevice(DeviceEvent deviceEvent) {
        if (isSortState) {

            return;
        }
        String deviceNo = deviceEvent.getDeviceNo();
        if (TextUtils.isEmpty(deviceNo)) {
            return ;
        }
        deviceListAdapter.setDevice(deviceNo);
    }

    /**
     * Reloads the list from the host. For each host type that matches, the later check wins;
     * DeviceBelongActivity also turns hide-set mode on. Admins see devices on YSV_A coordinators
     * forced online. Ordinary members get subtype 9099 removed from the list they were handed.
     */
    public synchronized void updateData() {

        synchronized ("DeviceFragment") {
            if (activity instanceof FloorAndRoomActivity) {
                tbDevices = ((FloorAndRoomActivity) activity).getDeviceData();
            }
            if(activity instanceof QuickDevicesActivity){
                tbDevices = ((QuickDevicesActivity)activity).getDeviceData(deviceType);
            }
            if (activity instanceof CoordinatorDeviceActivity) {
                tbDevices = ((CoordinatorDeviceActivity) activity).getDeviceData();
            }
            if (activity instanceof DeviceBelongActivity) {
                canHideSet = true;
                tbDevices = ((DeviceBelongActivity) activity).getDeviceData();
            }
            if(!Utils.judgeIsOrdinaryMembers(mCurHouseInfo)){ //不是普通成员

                for(int i = 0;i<tbDevices.size();i++){
                    TbCoordinator tbCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(tbDevices.get(i).getTerminalSequence());
                    if(tbCoordinator!=null){
                        if(tbCoordinator.getProductModel().equals(CoordinatorProductModel.YSV_A.getProductModel())){
                            tbDevices.get(i).setIsOnline("1");
                        }
                    }
                }
            }else{ //去除设备


                List<TbDevice> list = tbDevices;
                for (Iterator<TbDevice> it = list.iterator(); it.hasNext(); ) {
                    TbDevice item = it.next();
                    if (item.getSubType().equals("9099")) {
                        it.remove();
                    }
                }
            }


            // The adapter is only refreshed when both it and the list exist.
            if (deviceListAdapter != null && tbDevices!=null) {
                deviceListAdapter.setDevices(tbDevices);
                deviceListAdapter.setHideSet(canHideSet);
                deviceListAdapter.notifyDataSetChanged();
            }



            // The empty-list text is shown only when the list is empty and the host is not the
            // coordinator screen.
            showNoDevice.setVisibility(tbDevices.size() == 0 && !(activity instanceof CoordinatorDeviceActivity) ? View.VISIBLE : View.GONE);
        }
    }

    //====================================================== 设备界面跳转及操作 ==============================================================

    private void showDeviceActivity(TbDevice tbDevice) {
        // Repeated fast taps are dropped, so only one detail screen opens.
        if (!isFastClick()) {
            startDeviceActivity(tbDevice, tbDevice.getType());
        }
    }

    /**
     * Empty types are ignored. The numeric type picks the screen family, for example "7" opens a
     * curtain screen. Types 10001 and 10002, and any type not listed, open nothing.
     */
    private void startDeviceActivity(TbDevice tbDevice, String deviceType) {
        if(TextUtils.isEmpty(deviceType)) return;
        switch (Integer.parseInt(deviceType)) {
            case 1: //电源
                showPowerSupply(tbDevice);
                break;
            case 2:
                showLightDevice(tbDevice);
                break;
            case 3:
                showWirelessDevice(tbDevice);
                break;
            case 4:
                showInfraredDevice(tbDevice);
                break;
            case 5:
                showQuantizedBarDevice(tbDevice);
                break;
            case 6:
                showQuantizedDevice(tbDevice);
                break;
            case 7:
                showElectricMachineDevice(tbDevice);
                break;
            case 9:
                showAdjustLightDevice(tbDevice);
                break;

            case 10003:
                showDoorLockDevice(tbDevice);
                break;
            case 10004:
                //新风
                showAirFreshDevice(tbDevice);
                break;
            case 10005:
                //空调风机盒
                showAirConditionDevice(tbDevice);
                break;
            case 10006:
                //地暖
                showFloorHeatingDevice(tbDevice);
                break;
            case 10007: //跳转到气感详情页
                showGasDevicePage(tbDevice);
                break;
            case 10001:
            case 10002:
                break;
            case 10095: //京东设备
            case 10096:
            case 10097:
                showIOTPage(tbDevice);
                break;
            case 10009:
                showAmplifierDevice(tbDevice);
                break;
            case 10099:
                // Type 10099 stops any floating video, then opens the camera full screen (liveBtn
                // false) instead of as a floating window.
                YSFloatVideoService ysFloatVideoService = YSFloatVideoService.getInstance();
                if (ysFloatVideoService != null) {
                    ysFloatVideoService.stopService();
                }
                startFloatScreen(tbDevice, false);
                break;


        }
    }

    /**
     * Subtype strings choose the audio-video screen. An unmatched subtype leaves the intent null,
     * so nothing opens.
     */
    private void showAmplifierDevice(TbDevice tbDevice) {
        String type = tbDevice.getSubType();
        Intent intent = null;
        if (type.equals("9009") || type.equals("9019") || type.equals("9029") || type.equals("9039") || type.equals("9049") || type.equals("9059") || type.equals("9069") || type.equals("9109") || type.equals("9119")
                || type.equals("9079") || type.equals("9129") || type.equals("9139") || type.equals("9199")) {//功放
            intent = new Intent(activity, MusicDeviceActivity.class);
        } else if (type.equals("9089")) {//音乐
            intent = new Intent(activity, TelsaNexMusicActivity.class);
        } else if (type.equals("9159")) {//播放器
            intent = new Intent(activity, PlayerActivity.class);
        }else if(type.equals("9169")){//mini功放
            intent = new Intent(activity, AmplifierActivity.class);
        }else if(type.equals("9179")){
            intent = new Intent(activity, ProjectorActivity.class);
        }else if(type.equals("9189")){
            intent = new Intent(activity, SequencerActivity.class);
        }

        if (intent != null) {
            intent.putExtra("device_no", tbDevice.getDeviceNo());
            intent.putExtra("hidden_type", hiddenType);
            activity.startActivity(intent);
        }
    }

    /**
     * Opening these devices takes two requests. The first fetches an owner token and registers it
     * with AuthorizeManager. queryRobotID then fetches the device ID and opens the detail page.
     * The wait dialog stays up across both until the second returns or either one fails.
     */
    private void showIOTPage(TbDevice tbDevice) {

        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.wait_info);
        AnotherRequestUtils.getDeviceOwnerToken(activity, homeId, tbDevice.getDeviceNo(), "1", new MyObserver(activity) {
            @Override
            public void onSuccess(THResult result) {
                // The response body is read as a string map, and only its "token" entry is used.
                Map<String, String> map = new Gson().fromJson(result.getBody(), Map.class);
                AuthorizeManager.getInstance().registerAccessToken(map.get("token"));
                queryRobotID(homeId, tbDevice);
            }

            @Override
            public void onFail(Throwable t, String errCode) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void queryRobotID(String homeId, TbDevice tbDevice) {
        AnotherRequestUtils.queryDeviceID(activity, homeId, tbDevice.getDeviceNo(), "1", new MyObserver(activity) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // The "ID" entry becomes the "device_feed_id" extra of the detail page.
                Map<String, String> map = new Gson().fromJson(result.getBody(), Map.class);
                jdDevicePage(tbDevice, map.get("ID"));

            }

            @Override
            public void onFail(Throwable t, String errCode) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void jdDevicePage(TbDevice tbDevice, String deviceId) {
        Intent intent = new Intent(activity, JDDetailActivity.class);
        intent.putExtra("device_feed_id", deviceId);
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        startActivity(intent);
    }

    /**
     * 气感界面
     *
     * @param tbDevice
     */
    private void showGasDevicePage(TbDevice tbDevice) {
        // The subtype is parsed before the UDP check. Only subtypes 9017 and 9007 open a screen.
        int type = Integer.parseInt(tbDevice.getSubType());
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
            return;
        }

        if (type == 9017 || type == 9007) { //跳转

            Intent intent = new Intent(activity, QuantizedBarActivity.class);
            intent.putExtra("device_no", tbDevice.getDeviceNo());
            startActivity(intent);
        }
    }

    private void showPowerSupply(TbDevice tbDevice) {

        // Power supplies that pass Utils.isP9 get the paged screen; all others get the plain one.
        // Both receive only the device number.
        if(Utils.isP9(tbDevice.getSubType())){
            Intent intent = new Intent(activity, PowerSupplyPageActivity.class);
            intent.putExtra("device_no", tbDevice.getDeviceNo());
            activity.startActivity(intent);
        }else{
            Intent intent = new Intent(activity, PowerSupplyActivity.class);
            intent.putExtra("device_no", tbDevice.getDeviceNo());
            activity.startActivity(intent);
        }

    }

    private void showDeviceSettingView(TbDevice tbDevice) {
        Intent intent = new Intent(activity, DeviceSettingActivity.class);
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        startActivity(intent);
    }

    private void showAirConditionDevice(TbDevice tbDevice) {
        Intent intent = new Intent(activity, AirConditionPageActivity.class);
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        // The air-conditioner screen is always opened with "do_not_need_replay" set to true.
        intent.putExtra("do_not_need_replay",true);
        activity.startActivity(intent);
    }

    private void showFloorHeatingDevice(TbDevice tbDevice) {
        Intent intent;
        // In the floor-heating family, subtype 9106 opens AirFreshPowerActivity instead of the
        // floor-heating page.
        if(Integer.parseInt(tbDevice.getSubType())==9106){
            intent = new Intent(activity, AirFreshPowerActivity.class);
        }else{
            intent = new Intent(activity, FloorHeatingPageActivity.class);
        }

        intent.putExtra("device_no", tbDevice.getDeviceNo());
        activity.startActivity(intent);
    }

    private void showElectricMachineDevice(TbDevice tbDevice) {

        Intent intent = null;
        String type = tbDevice.getSubType();

        // Each curtain screen is chosen by a set of subtype strings. Any other subtype opens
        // nothing.
        if (type.equals("2102") || type.equals("9021")) {//卷帘
            intent = new Intent(activity, RollerCurtainActivity.class);
        } else if (type.equals("2101") || type.equals("9020") || type.equals("9030")) {
            intent = new Intent(activity, KHCurtainActivity.class);
        } else if (type.equals("2103") || type.equals("9022")) {
            intent = new Intent(activity, BlindCurtainActivity.class);
        }

        if (intent != null) {
            intent.putExtra("device_no", tbDevice.getDeviceNo());
            intent.putExtra("hidden_type", hiddenType);
            activity.startActivity(intent);
        }
    }

    private void showInfraredDevice(TbDevice tbDevice) {
        String subType = tbDevice.getSubType();
        Intent intent = null;
        // Subtypes 4029 and 4028, like any unlisted subtype, yield no intent, so nothing opens.
        // Subtypes 4024 and 4018 share one screen that is told its key layout through the TYPE
        // extra.
        if (subType.equals("4003") || subType.equals("4032")) {//返回普通红外空调界面
            intent = new Intent(activity, InfraredAirConditionerActivity.class);
        } else if (subType.equals("4006") || subType.equals("4030")) {//1路红外
            intent = new Intent(activity, Infrared1KeysActivity.class);
        } else if (subType.equals("4007") || subType.equals("4025") || subType.equals("4027")) {//7路红外
            intent = new Intent(activity, Infrared7KeysActivity.class);
        } else if (subType.equals("4029") || subType.equals("4028")) {
            intent = null;
        } else if (subType.equals("4026")) {
            intent = new Intent(activity, Infrared3KeysActivity.class);
        } else if (subType.equals("4024")) {
            intent = new Intent(activity, InfraredTypesKeysActivity.class);
            intent.putExtra(InfraredTypesKeysActivity.TYPE, InfraredTypesKeysActivity.INFRARED_24_KEYS);
        } else if (subType.equals("4002")) {
            intent = new Intent(activity, InfraredTvKeysActivity.class);
        } else if (subType.equals("4009")) {
            intent = new Intent(activity, Infrared9KeysActivity.class);
        } else if (subType.equals("4018")) {
            intent = new Intent(activity, InfraredTypesKeysActivity.class);
            intent.putExtra(InfraredTypesKeysActivity.TYPE, InfraredTypesKeysActivity.INFRARED_18_KEYS);
        }
        if (intent != null) {
            intent.putExtra("device_no", tbDevice.getDeviceNo());
            activity.startActivity(intent);
        }
    }

    private void showWirelessDevice(TbDevice tbDevice) {
        String subType = tbDevice.getSubType();
        Intent intent = null;
        // Any wireless subtype that is not listed falls back to the two-key screen, so this method
        // always opens a screen.
        if (subType.equals("5001")) {
            intent = new Intent(activity, WirelessKHCurtainsActivity.class);
        } else if (subType.equals("5002")) {
            intent = new Intent(activity, Wireless1KeysActivity.class);

        } else if (subType.equals("5005")) {
            intent = new Intent(activity, Wireless3KeysActivity.class);
        } else if (subType.equals("5006")) {
            intent = new Intent(activity, Wireless7KeysActivity.class);
        } else if (subType.equals("5010")) {
            intent = new Intent(activity, WirelessRollerCurtainsActivity.class);
        } else {
            intent = new Intent(activity, Wireless2KeysActivity.class);
        }
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        activity.startActivity(intent);
    }

    private void showQuantizedDevice(TbDevice tbDevice) {

        // Both quantized screens are blocked with a toast while NeedUDP is set.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
            return;
        }

        Intent intent = new Intent(activity, QuantizedLineActivity.class);
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        startActivity(intent);
    }

    private void showQuantizedBarDevice(TbDevice tbDevice) {

        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
            return;
        }

        Intent intent = new Intent(activity, QuantizedBarActivity.class);
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        startActivity(intent);
    }

    private void showLightDevice(TbDevice tbDevice) {
        Intent intent;
        intent = new Intent(activity, DimmerLightsActivity.class);
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        activity.startActivity(intent);
    }

    private void showAdjustLightDevice(TbDevice tbDevice) {
        Intent intent;
        // Subtype 9091 opens the two-colour-temperature screen; every other adjustable light opens
        // the colour lamp screen.
        if ("9091".equals(tbDevice.getSubType())) { //双色温灯
            intent = new Intent(activity, BichromaticTempActivity.class);
        } else {
            intent = new Intent(activity, ColorLampNewActivity.class);
        }

        intent.putExtra("device_no", tbDevice.getDeviceNo());
        activity.startActivity(intent);
    }



    private void showDeviceColorSetPage(TbDevice tbDevice) {
        // Fills rgbValue and brightness, which are passed to the colour selector with mode 0 and
        // no extra data.
        parseValueRgb(tbDevice);
        ColorSelectorController.start2ColorSelectorActivity(getActivity(), 0, null, tbDevice,brightness,rgbValue);
    }



    private void parseValueRgb(TbDevice tbDevice) { //处理彩灯的亮度
        String values = tbDevice.getValue();

        String rgba;
        // Picks the colour source. An empty value gives "255:255:255:100". A value mentioning
        // "colorvalue" uses that field. Anything else uses the raw value.
        if(values == null || values.isEmpty() ){
            rgba = "255:255:255:100";
        }else if(values.contains("colorvalue")){
            rgba = tbDevice.getValue("colorvalue");
        }else{
            rgba = tbDevice.getValue();
        }

        try {
            // "10:20:30:40" gives rgbValue "10:20:30" and brightness 40. "10:20:30" has fewer than
            // four parts, so brightness is 100. Any parse exception falls back to white at 100.
            String[] split = rgba.split(":");
            int alpha  = split.length<4?100: NumberUtil.toInt(split[3]);
            rgbValue = NumberUtil.toInt(split[0])+":"+NumberUtil.toInt(split[1])+":"+NumberUtil.toInt(split[2]);

            brightness = alpha;
        }catch (Exception e){
            e.printStackTrace();
            rgbValue = "255:255:255";
            brightness = 100;
        }

        // A device whose state is "0" always reports brightness 0, whatever its stored colour.
        if(tbDevice.getState().equals("0")){
            brightness = 0;
        }
    }


    private void showDoorLockDevice(TbDevice tbDevice) {


        Intent intent = new Intent(activity, DoorLockActivity.class);
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        activity.startActivity(intent);
    }

    private void showAirFreshDevice(TbDevice tbDevice) {
        Intent intent;
        int type = Integer.parseInt(tbDevice.getSubType());

        // Subtype 9134 opens the power screen, 9044 and 9154 open the second air-fresh page, and
        // every other subtype opens the default page.
        if (type ==9134) { //新风控制器
            intent = new Intent(activity, AirFreshPowerActivity.class);
        }else if(type ==9044 || type ==9154){ //新风控制器
            intent = new Intent(activity, AirFresh2PageActivity.class);
        }else{
            intent = new Intent(activity, AirFreshPageActivity.class);
        }
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        activity.startActivity(intent);
    }

    //====================================================== 设备界面跳转及操作 ==============================================================

    /**
     * 悬浮窗开关：已开启则关闭，否则开启
     */
    private void playFloatScreen(DeviceItemView deviceItemView, TbDevice tbDevice) {
        // If a floating video is already running, it is stopped and its own device is marked "0",
        // whichever camera was tapped. Only when none is running does the tapped camera start.
        YSFloatVideoService ysFloatVideoService = YSFloatVideoService.getInstance();
        if (ysFloatVideoService != null) {
            TbDevice currentDevice = ysFloatVideoService.getCurrentDevice();
            ysFloatVideoService.stopService();
            if (currentDevice != null) {
                currentDevice.setState("0");
            }
            DeviceTaskHandler.getInstance().putJustState(currentDevice);
            updateYSDevice(currentDevice);
        } else {
            // The tapped camera is marked "1" as soon as starting begins. The play tasks set it
            // back to "0" on their failure paths.
            startFloatScreen(tbDevice, true);
            tbDevice.setState("1");
            DeviceTaskHandler.getInstance().putJustState(tbDevice);
            updateYSDevice(tbDevice);
        }
    }

    /**
     * 开启悬浮窗
     *
     * @param tbDevice
     * @param liveBtn
     */
    private void startFloatScreen(TbDevice tbDevice, boolean liveBtn) {

        // Returns early, after a toast or dialog where shown, when NeedUDP is set, the network is
        // down, the home or device is missing, or no coordinator matches the device's terminal
        // sequence.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
            return;
        }

        if (!ConnectionDetector.isNetworkAvailable(activity)) {
            DialogUtil.showPormptDialog(activity, R.string.connect_error, (di, which) -> {
                di.dismiss();
            });
            return;
        }


        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String homeId = mCurHouseInfo.getHomeID();
        if (tbDevice == null) {
            return;
        }
        String deviceMac = tbDevice.getDeviceNo();
        //同步萤石AccessToken
        TbCoordinator tbCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(tbDevice.getTerminalSequence());

        if (tbCoordinator == null) {
            ToastUtils.myToast(activity, getString(R.string.ERROR_CODE_10023), false);
            return;
        }

        String product = tbCoordinator.getProductModel();

        showWaitDialog(R.string.loading_waiting);

        // YSV_A coordinators initialise the SDK with the app key and fetch camera details from the
        // home server with event "0". Other coordinators fetch a client token instead. The wait
        // dialog shown here is closed by whichever path finishes.
        if (product.equals(CoordinatorProductModel.YSV_A.getProductModel())) {
            EZOpenSDK.initLib((Application) MyApp.getContext(), getResources().getString(R.string.YingShi_AppKey));
            syncForYSC(tbDevice, homeId, deviceMac, liveBtn, "0");
        } else {
            syncForYSB(tbDevice, liveBtn);
        }
    }

    /**
     * 创建异步任务，同步萤石Token
     */
    private void syncForYSB(TbDevice tbDevice, boolean isFloatScreen) {
        YSRequestUtils.getClientAccessToken(activity, new MyObserver(activity, true) {
            @Override
            public void onSuccess(THResult result) {
                // The token is read from the "serverYSInfo" object of the body.
                JsonElement jsonElement = result.getBody().get("serverYSInfo");
                Map<String, String> map = new Gson().fromJson(jsonElement, Map.class);
                // A response without a usable token dismisses the wait dialog and returns.
                if (map == null || map.isEmpty() || TextUtils.isEmpty(map.get("ysAccessToken"))) {
                    hideWaitDialog();
                    return;
                }
                String ysAccessToken = map.get("ysAccessToken");
                // Runs on the thread-pool executor, so the lookup does not wait behind other
                // AsyncTasks on the default serial executor. The task hides the wait dialog when
                // it finishes.
                new StartYSBPlayTask(tbDevice, ysAccessToken, isFloatScreen).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onFail(Throwable t, String errCode) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * eventString is "0" on the first attempt and "1" when StartYSCPlayTask retries after error
     * 110002.
     */
    private void syncForYSC(TbDevice tbDevice, String homeId, String deviceMac, boolean isFloatScreen, String eventString) {
        YSRequestUtils.syncForYS(activity, homeId, deviceMac, eventString, new MyObserver(activity, true) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                JsonElement jsonElement = result.getBody().get("ysInfo");
                // Only a "ysInfo" JSON object starts the play task. Otherwise nothing further
                // happens after the dialog closes.
                JsonObject jsonObject = jsonElement != null && jsonElement.isJsonObject() ? jsonElement.getAsJsonObject() : null;
                if (jsonObject != null) {
                    new StartYSCPlayTask(tbDevice, homeId, isFloatScreen, jsonObject).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            }

            @Override
            public void onFail(Throwable t, String errCode) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 更新萤石摄像头
     */
    private void updateYSDevice(TbDevice tbDevice) {
        // First drops null entries from the list. Then it copies the given device's state onto
        // every entry with the same number and redraws, if the list is not empty.
        if(tbDevice ==null)
            return;
        List<TbDevice> list = tbDevices;
        for (Iterator<TbDevice> it = list.iterator(); it.hasNext(); ) { //排除空数据
            TbDevice item = it.next();
            if (item == null) {
                it.remove();
            }
        }
        if (tbDevices.size() > 0) {
            for (TbDevice tbDevice1 : tbDevices) {
                if (tbDevice1.getDeviceNo().equals(tbDevice.getDeviceNo())) {
                    tbDevice1.setState(tbDevice.getState());
                }
            }
            deviceListAdapter.setDevices(tbDevices);
            deviceListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Background lookup for cameras on YSV_A coordinators. The token, serial and channel come from
     * the server's "ysInfo" object. doInBackground returns 1 when the lookup ran, even if no
     * camera matched; -1 when the token or serial is empty; or the SDK error code.
     */
    class StartYSCPlayTask extends AsyncTask<Void, Void, Integer> {
        private EZDeviceInfo deviceInfo = null;
        private EZCameraInfo cameraInfo = null;
        private TbDevice tbDevice;
        private String deviceSerial, channelNo;
        private String accessToken;
        private String homeId;
        private boolean isFloatScreen;

        public StartYSCPlayTask(TbDevice tbDevice, String homeId, boolean isFloatScreen, JsonObject jsonObject) {
            this.tbDevice = tbDevice;
            this.homeId = homeId;
            this.isFloatScreen = isFloatScreen;
            this.accessToken = jsonObject.get("accessToken").getAsString();
            this.deviceSerial = jsonObject.get("deviceSerial").getAsString();
            this.channelNo = jsonObject.get("channelNo").getAsString();
        }

        @Override
        protected Integer doInBackground(Void... paramMemberIdParams) {
            try {
                if (accessToken != null && !accessToken.isEmpty()) {
                    // 设置accessToken，若如果该accessToken有效则无需再次设置
                    EZOpenSDK.getInstance().setAccessToken(accessToken);

                    // 设备序列号
                    if (deviceSerial == null || deviceSerial.isEmpty()) {
                        return -1;
                    }
                    // Only the first page of 20 devices is searched. A matching serial takes the
                    // camera at index 0 of that device.
                    List<EZDeviceInfo> list = EZOpenSDK.getInstance().getDeviceList(0, 20);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            //找到对应的摄像头设备
                            if (list.get(i).getDeviceSerial().equals(deviceSerial)) {
                                deviceInfo = list.get(i);
                                cameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, 0);
                                break;
                            }
                        }
                    }
                } else {
                    return -1;
                }
            } catch (BaseException e1) {
                e1.printStackTrace();
                return e1.getErrorCode();
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            super.onPostExecute(errorCode);
            // A result of 1 with no matching camera only shows a connection-error toast.
            if (errorCode == 1) {
                if (deviceInfo != null && cameraInfo != null && EZOpenSDK.getInstance() != null) {
                    if (isFloatScreen) { //开启悬浮窗
                        // From API 23 on, the floating window needs overlay permission. Without it
                        // a dialog offers a help page, and the camera is marked "0" again.
                        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
                            DialogUtil.showMessageDialog(activity, getString(R.string.float_window_error_title), getString(R.string.float_window_error_message), getString(R.string.float_window_btn_text), (di, which) -> {
                                di.dismiss();
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtra("webview_title", getResources().getString(R.string.float_window_permission_title));
                                intent.putExtra("can_back", true);
                                intent.putExtra("webview_url", "http://docs.example/YS-Setting/SettingMainPage.html");
                                startActivity(intent);
                            });
                            tbDevice.setState("0");
                            DeviceTaskHandler.getInstance().putJustState(tbDevice);
                            updateYSDevice(tbDevice);
                        } else {
                            // With permission, the camera and device info are handed to the
                            // floating-video service.
                            Intent localIntent = new Intent(activity, YSFloatVideoService.class);
                            localIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                            localIntent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                            localIntent.putExtra("device_no", tbDevice.getDeviceNo());
                            activity.startService(localIntent);
                        }
                    } else {
                        // A full-screen request opens EZRealPlayActivity with the same camera and
                        // device info.
                        Intent localIntent = new Intent(activity, EZRealPlayActivity.class);
                        localIntent.putExtra("device_no", tbDevice.getDeviceNo());
                        localIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                        localIntent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                        startActivity(localIntent);
                    }

                } else {
                    ToastUtils.myToast(activity, getResources().getString(R.string.connect_error), false);
                }
            } else if (errorCode == 110002) {
                syncForYSC(tbDevice, homeId, tbDevice.getDeviceNo(), isFloatScreen, "1");
            } else {
                // Any other failure resets a floating camera to "0" first.
                if (isFloatScreen) {
                    tbDevice.setState("0");
                    DeviceTaskHandler.getInstance().putJustState(tbDevice);
                    updateYSDevice(tbDevice);
                }
                if (accessToken != null && !accessToken.isEmpty()) {
                    // A token with no serial means the camera is not bound. The room, quick-room
                    // or coordinator key is saved depending on the host (the other two are
                    // cleared), the settings keys are cleared, and the QR scan screen opens in
                    // manual-input mode.
                    if (deviceSerial == null || deviceSerial.isEmpty()) {

                        //将萤石C绑定的房间或者光源添加的信息保存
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

                        Intent it = new Intent(activity, QrcodeScanActivity.class);
                        it.putExtra("is_manual_input", true);
                        it.putExtra("device_no", tbDevice.getDeviceNo());
                        it.putExtra("ys_c_device", true);
                        startActivity(it);
                    }
                } else {
                    Intent intent = new Intent(activity, YSVerifySMSActivity.class);
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * 使用萤石AccessToken打开摄像头
     */
    class StartYSBPlayTask extends AsyncTask<Void, Void, Integer> {
        private EZDeviceInfo deviceInfo = null;
        private EZCameraInfo cameraInfo = null;
        private TbDevice tbDevice;
        private String deviceSerial;
        private String accessToken;
        private boolean isFloatScreen;

        /**
         * Variant for other coordinators. The SDK is initialised with the release app key, and the
         * serial is the coordinator's think ID. SDK errors are shown on the UI thread and reported
         * as -1.
         */
        public StartYSBPlayTask(TbDevice tbDevice, String ysAccessToken, boolean isFloatScreen) {
            this.tbDevice = tbDevice;
            this.accessToken = ysAccessToken;
            this.isFloatScreen = isFloatScreen;
        }

        @Override
        protected Integer doInBackground(Void... paramMemberIdParams) {
            try {
                if (accessToken != null && !accessToken.isEmpty()) {
                    // 萤石sdk的appKey
                    String appKey = getResources().getString(R.string.YingShi_AppKey_Main_Release);
                    EZOpenSDK.initLib((Application) MyApp.getContext(), appKey);
                    // 设置accessToken，若如果该accessToken有效则无需再次设置
                    EZOpenSDK.getInstance().setAccessToken(accessToken);
                    // With no coordinator for the device's terminal sequence, the task returns -1.
                    TbCoordinator tbCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(tbDevice.getTerminalSequence());

                    if (tbCoordinator != null) {
                        deviceSerial = tbCoordinator.getThinkID();

                        // 设备序列号
                        if (deviceSerial == null || deviceSerial.isEmpty()) {
                            return -1;
                        }
                        List<EZDeviceInfo> list = EZOpenSDK.getInstance().getDeviceList(0, 20);
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                //找到对应的摄像头设备
                                if (list.get(i).getDeviceSerial().equals(deviceSerial)) {
                                    deviceInfo = list.get(i);
                                    cameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, 0);
                                    break;
                                }
                            }
                        }
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } catch (BaseException e1) {
                e1.printStackTrace();
                activity.runOnUiThread(() -> YSErrorInfo.showErrorInfo(activity, e1.getErrorCode()));
                return -1;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            super.onPostExecute(errorCode);
            // Always hides the wait dialog left by startFloatScreen, whatever the result.
            hideWaitDialog();
            if (errorCode == 1) {
                if (deviceInfo != null && cameraInfo != null && EZOpenSDK.getInstance() != null) {
                    if (isFloatScreen) {//开启悬浮窗
                        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
                            DialogUtil.showMessageDialog(activity, getString(R.string.float_window_error_title), getString(R.string.float_window_error_message), getString(R.string.float_window_btn_text), (di, which) -> {
                                di.dismiss();
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtra("webview_title", getResources().getString(R.string.float_window_permission_title));
                                intent.putExtra("can_back", true);
                                intent.putExtra("webview_url", "http://docs.example/YS-Setting/SettingMainPage.html");
                                startActivity(intent);
                            });

                            tbDevice.setState("0");
                            DeviceTaskHandler.getInstance().putJustState(tbDevice);
                            updateYSDevice(tbDevice);
                        } else {
                            Intent localIntent = new Intent(activity, YSFloatVideoService.class);
                            localIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                            localIntent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                            localIntent.putExtra("device_no", tbDevice.getDeviceNo());
                            activity.startService(localIntent);
                        }
                    } else {
                        // The live-play screen gets the device number, whether the camera supports
                        // pan-tilt, and the current home ID.
                        Intent intent = new Intent(activity, YSLivePlayActivity.class);
                        intent.putExtra("device_no", tbDevice.getDeviceNo());
                        intent.putExtra("is_support_ptz", deviceInfo.isSupportPTZ());//是否支持云台
                        intent.putExtra("home_id", mCurHouseInfo.getHomeID());
                        startActivity(intent);
                    }

                } else {
                    ToastUtils.myToast(activity, getResources().getString(R.string.connect_error), false);
                }
            } else {
                // On failure a floating camera is reset to "0". A token without a serial opens the
                // QR scan in manual-input mode after clearing the room key. With no token, SMS
                // verification opens.
                if (isFloatScreen) {
                    tbDevice.setState("0");
                    DeviceTaskHandler.getInstance().putJustState(tbDevice);
                    updateYSDevice(tbDevice);
                }
                if (accessToken != null && !accessToken.isEmpty()) {
                    if (deviceSerial == null || deviceSerial.isEmpty()) {

                        //将萤石B绑定的信息保存
                        SharedPreferenceUtils.saveSharedPreference(activity, "coordinator_add_room_name", "coordinator_add_room_key", "");

                        Intent it = new Intent(activity, QrcodeScanActivity.class);
                        it.putExtra("is_manual_input", true);
                        it.putExtra("device_no", tbDevice.getDeviceNo());
                        startActivity(it);
                    }
                } else {
                    Intent intent = new Intent(activity, YSVerifySMSActivity.class);
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * Reloads the list on every resume unless sort mode is on, and closes a radial menu that is
     * still open. On the coordinator screen it also forces sortType to "4".
     */
    @Override
    public void onResume() {
        super.onResume();


        if (isSortState) return;

        if (activity == null) {
            return;
        }
        // Guest users, like ordinary members, get subtype 9099 removed below.
        boolean isGuestUser = SharedPreferenceUtils.getIsGuestUser(activity);



        if (blurMaskLayout != null && blurMaskLayout.getParent() != null && subMenuOpen) {
            blurMaskLayout.showSub(false);
        }
        if (activity instanceof FloorAndRoomActivity) {
            tbDevices = ((FloorAndRoomActivity) activity).getDeviceData();
        }

        if(activity instanceof QuickDevicesActivity){
            tbDevices = ((QuickDevicesActivity)activity).getDeviceData(deviceType);
        }
        if (activity instanceof CoordinatorDeviceActivity) {
            tbDevices = ((CoordinatorDeviceActivity) activity).getDeviceData();
            sortType = "4";
        }
        if (activity instanceof DeviceBelongActivity) {
            canHideSet = true;
            tbDevices = ((DeviceBelongActivity) activity).getDeviceData();
        }

        // A host that returns no list leaves the adapter and the empty text unchanged.
        if (tbDevices == null) {
            return;
        }

        if (Utils.judgeIsOrdinaryMembers(mCurHouseInfo) || isGuestUser) { //去除设备

            List<TbDevice> list = tbDevices;
            for (Iterator<TbDevice> it = list.iterator(); it.hasNext(); ) {
                TbDevice item = it.next();
                if (item.getSubType().equals("9099")) {
                    it.remove();
                }
            }
        }

        // Subtype 9099 devices on YSV_A coordinators are shown online, whatever state was stored.
        for (TbDevice tbDevice : tbDevices) {
            if ("9099".equals(tbDevice.getSubType())) {
                TbCoordinator tbCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(tbDevice.getTerminalSequence());
                if (tbCoordinator != null) {
                    if (tbCoordinator.getProductModel().equals(CoordinatorProductModel.YSV_A.getProductModel())) {
                        tbDevice.setIsOnline("1");
                    }
                }
            }
        }

        // deviceFlag is passed on here, so a flag set before resume takes effect on the next
        // redraw.
        if (deviceListAdapter != null) {

            deviceListAdapter.setDevices(tbDevices);
            deviceListAdapter.setHideSet(canHideSet);
            deviceListAdapter.setDeviceFlag(deviceFlag);
            deviceListAdapter.notifyDataSetChanged();
        }


        // The empty-list text is shown only for an empty list, and never on the coordinator
        // screen.
        showNoDevice.setVisibility(tbDevices.size() == 0 && !(activity instanceof CoordinatorDeviceActivity) ? View.VISIBLE : View.GONE);
    }

    /**
     * Swipe and built-in drag are both turned off in the callback, so drags start only from the
     * long-press handler's startDrag call.
     */
    private void setSort() {
        DeviceItemTouchHelpCallback callback = new DeviceItemTouchHelpCallback(deviceListAdapter);

        callback.setSwipeEnable(false);
        callback.setDragEnable(false);
        helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rvRoomList);

    }


    /**
     * Counts the adapter's sort list, or returns 0 before the adapter exists.
     */
    public int getShowDevicesCount() { //获取显示的设备数量
        if (deviceListAdapter == null) {
            return 0;
        }
        return deviceListAdapter.getSortDevice().size();
    }


    /**
     * Toggles the open-devices view. When the bar is hidden, devices that are online, open,
     * visible, not of the "another device" kind and tap-switchable go first, and everything else
     * follows, each group in its original order. Pressing again restores the original list and
     * hides the bar.
     */
    public void sortOnlineDevices() { //排序在线的设备
        if (llDevice.getVisibility() == View.GONE) { //显示关按钮

            List<TbDevice> list = new ArrayList<>();
            List<TbDevice> openList = new ArrayList<>();
            List<TbDevice> offLineList = new ArrayList<>();

            for (TbDevice tbDevice : tbDevices) {


                if (tbDevice == null) continue;
                NetWorkModule.getInstance().setDaoSession(tbDevice);
                TbDevSetting tbDevSetting = tbDevice.getSetting();

                // A device with no setting or no hidden setting always lands in the second group.
                if (tbDevice.isOnline() && tbDevice.isOpen() && tbDevSetting != null && tbDevSetting.getHiddenSetting() != null
                        && !tbDevSetting.isHidden() && !DeviceInfoUtils.isAnotherDevice(Integer.parseInt(tbDevice.getType())) &&
                        DeviceInfoUtils.isSupportTouchOpen(tbDevice.getSubType(), Integer.parseInt(tbDevice.getType()))) {

                    openList.add(tbDevice);
                } else {
                    offLineList.add(tbDevice);
                }
            }

            list.addAll(openList); //在线开的设备在前
            list.addAll(offLineList); //没开的设备在后
            rvRoomList.smoothScrollToPosition(0);
            deviceListAdapter.setDevices(list);
            deviceListAdapter.notifyDataSetChanged();

            // The open count is formatted into the text. The highlight runs from index 5 to three
            // characters before the end.
            String number = String.format(getString(R.string.device_num_info), openList.size());
            SpannableStringBuilder spb = StringDesignUtil.getSpannableStringBuilder(number, activity.getResources().getColor(R.color.color_FFA200), 5, number.length() - 3);
            tvDeviceNum.setText(spb);
            llDevice.setVisibility(View.VISIBLE);
        } else {
            deviceListAdapter.setDevices(tbDevices);
            deviceListAdapter.notifyDataSetChanged();
            llDevice.setVisibility(View.GONE);
        }

        ((FloorAndRoomActivity) activity).refreshComplete();
    }

    /**
     * Hides the open-devices bar without reloading the adapter, and does nothing before the view
     * is bound.
     */
    public void hideAllClose() {
        if (llDevice != null)
            llDevice.setVisibility(View.GONE);
    }
}
