/*
 * Shows one power-supply device as an on/off switch page and sends toggle commands for it. The
 * device number passed in the arguments selects a TbDevice, which onCreate loads from
 * DeviceTaskHandler. initView and setBackground draw the switch, the text and the colours from
 * whether the device is online and open, and they also recolour the hosting
 * PowerSupplyPageActivity. A switch tap runs guard checks and then actionControlDevice, which
 * starts the animation and sets operating; the request's success or failure callback restores the
 * view and clears operating. While operating is set, updateDevice skips reloading the device, so a
 * refresh cannot overwrite the pending state.
 */
package com.telsanex.v5.device.powersupply;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.util.systembar.StatusBarUtil;
import com.telsanex.v5.widget.itemview.PowerView;

public class PowerSupplyFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the device number that onCreate reads back.
     */
    private static final String DEVICE_NO = "device_no";
    /**
     * Epoch milliseconds of the latest switch tap or successful operation.
     */
    protected long lastOperateTime;
    @BindView(R.id.power_view)
    PowerView powerView;
    @BindView(R.id.power_tv)
    HelveticaTextView powerTv;
    @BindView(R.id.power_layout)
    FrameLayout powerRootLayout;//电源背景布局
    @BindView(R.id.up_image)
    AppCompatImageView upImage;

    /**
     * Current device snapshot. It is null when no device number was passed or the store has no
     * match, and the UI methods check for that.
     */
    private TbDevice device;
    public boolean isHandling;
    private String deviceNo;
    /**
     * True from sending a command until its success or failure callback runs. While true,
     * updateDevice leaves device untouched.
     */
    boolean operating = false;

    /**
     * Stores the device number as a fragment argument so it is still there when the fragment is
     * re-created.
     */
    public static PowerSupplyFragment newInstance(String deviceNo) {
        PowerSupplyFragment fragment = new PowerSupplyFragment();
        Bundle args = new Bundle();
        args.putString(DEVICE_NO, deviceNo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no exception the error code selects the string resource "ERROR_CODE_<code>". Any
     * exception, a non-numeric code or one with no such resource falls back to ERROR_CODE_99.
     */
    private void showErrorInfo(Throwable e, String errorCode) {
        String errorMsg;//错误信息
        int id = 0;
        if (e == null) {
            // The code is parsed only when there is no exception. For example, errorCode "12"
            // looks up ERROR_CODE_12 in the package named by AmsGlobalHolder, and getIdentifier
            // gives 0 if no such string exists.
            try {
                int code = Integer.parseInt(errorCode);
                id = this.getResources().getIdentifier("ERROR_CODE_" + code, "string", AmsGlobalHolder.getPackageName());
            } catch (NumberFormatException ignored) {
            }
        }
        if (id != 0) {
            errorMsg = this.getResources().getString(id);
        } else {
            errorMsg = this.getResources().getString(this.getResources().getIdentifier("ERROR_CODE_99", "string", AmsGlobalHolder.getPackageName()));
        }
        ToastUtils.myToast(getActivity(), errorMsg, false);
    }

    /**
     * 设备操作指令通用的控制方法
     */
    public void actionControlDevice(final String action, final String newState, String successToastText) {
        // A command needs both a home id and a device number. Without either, the method returns
        // before any animation starts.
        if (null == mCurHouseInfo || null == mCurHouseInfo.getHomeID()) {
            return;
        }
        final String homeId = mCurHouseInfo.getHomeID();
        if (null == device || null == device.getDeviceNo()) {
            return;
        }
        final String deviceNo = device.getDeviceNo();
        // The animation starts from the state before the command, where online and open means
        // running.
        boolean isRunning = device.isOnline() && device.isOpen();
        powerView.startAnim(isRunning);
        // Set before the request so that an updateDevice arriving meanwhile cannot replace device
        // with the stored copy.
        operating = true;
        // Whether the request succeeds or fails, the callbacks below stop the animation, repaint
        // and clear operating; onFinish does nothing.
        OperateRequestUtils.operateDevice(getActivity(), homeId, deviceNo, action, newState,
                successToastText, new MyObserver(getActivity()) {
                    @Override
                    public void onSuccess(THResult thResult) {
                        lastOperateTime = System.currentTimeMillis();
                        // The requested state is applied to the local device and passed to
                        // DeviceTaskHandler before the view is repainted from it.
                        device.setState(newState);
                        DeviceTaskHandler.getInstance().put(device);
                        boolean isRunning = device.isOnline() && device.isOpen();
                        powerView.stopAnim(isRunning);
                        setBackground();
                        operating = false;   //操作结束 打开轮询
                    }

                    @Override
                    public void onFail(Throwable e, String errorCode) {
                        //错误信息
                        showErrorInfo(e, errorCode);
                        // On failure, device keeps its old state, so the switch settles back to
                        // what it showed before the tap.
                        boolean isRunning = device.isOnline() && device.isOpen();
                        powerView.stopAnim(isRunning);
                        setBackground();
                        operating = false;
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Runs when the view is created and again from updateDevice when the stored state differs from
     * the switch. Each call registers the click listener again and starts the arrow animation if
     * it is idle.
     */
    public void initView() {
        // The up arrow's background must be an AnimationDrawable, or this cast throws.
        startDrawableAnim((AnimationDrawable) upImage.getBackground());
        //更新电源背景
        setBackground();
        boolean on = device != null && device.isOnline() && device.isOpen();
        powerView.setData(on);
        powerView.setOnPowerClickListener(new PowerView.OnPowerClickListener() {
            @Override
            public void onClick(View view) {
                // The tap time is recorded even when isFastClick rejects the tap.
                lastOperateTime = System.currentTimeMillis();
                if (!isFastClick()) {

                    // isDeviceOnline2 shows its own toast when the device is offline, so no
                    // message is needed here.
                    if (device != null && isDeviceOnline2()) {
                        // For subtypes that Utils.isP9 accepts, an overload state of 1 is checked
                        // before a lock setting of 1. So a device that is both overloaded and
                        // locked shows only the overload toast.
                        if (Utils.isP9(device.getSubType())) {
                            int overloadstate = device.getIntegerValue("overloadstate");
                            int lockSetting = device.getIntegerValue("locksetting");
                            if (overloadstate == 1) {
                                ToastUtils.myToast(getActivity(), getString(R.string.overload_message), false);
                                return;
                            } else if (lockSetting == 1) {
                                ToastUtils.myToast(getActivity(), getString(R.string.lock_message), false);
                                return;
                            }
                        }
                        // Sends action "0" with the opposite of the current state: an open device
                        // gets "0" and a closed one gets "1". The success text is empty.
                        actionControlDevice("0", device.isOpen() ? "0" : "1", "");
                    }
                }
            }

        });
    }

    /**
     * Returns true only for a non-null online device. Otherwise it shows the offline toast and
     * returns false.
     */
    public boolean isDeviceOnline2() {
        if (device != null && device.isOnline()) {
            return true;
        } else {
            String toastText = getString(R.string.device_19997_error);
            ToastUtils.myToast(getActivity(), toastText, false);
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument or an empty device number leaves device null, so the page shows the
        // closed state.
        if (getArguments() != null) {
            deviceNo = getArguments().getString(DEVICE_NO);
            if (!TextUtils.isEmpty(deviceNo)) {
                device = DeviceTaskHandler.getInstance()
                        .getDeviceFromDBByDeviceNo(deviceNo);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_power_supply,
                container, false);
        // Views must be bound before initView, which uses upImage, powerView and the layout
        // fields.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns the immersive status bar back on when this page is destroyed.
        StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the device on every resume by sending itself an event with its own device
        // number.
        updateDevice(new DeviceEvent(deviceNo));
    }


    @OnClick(R.id.up_image)
    void onViewClick() {
        // While MyApp.NeedUDP is set, the arrow only shows a toast and the second pager page
        // cannot be opened.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
            return;
        }
        // Index 1 is the energy fragment in the host's pager. This cast assumes the host is
        // PowerSupplyPageActivity.
        if (getActivity() != null) {
            ((PowerSupplyPageActivity) getActivity()).setViewPagerCurrentItem(1);
        }

    }

    /**
     * 设置电源背景
     */
    public void setBackground() {
        // The instanceof check lets the fragment run in another host without recolouring the
        // toolbar.
        if (getActivity() instanceof PowerSupplyPageActivity && device != null) {
            ((PowerSupplyPageActivity) getActivity()).setBackToolBarBg((device.isOnline() && device.isOpen()));
        }
        // Only online and open counts as on. An offline device shows as off even if its stored
        // state is open.
        if (device != null && device.isOnline() && device.isOpen()) {
            //设备在线并且打开 显示打开的背景
            powerRootLayout.setBackgroundColor(getResources().getColor(R.color.color_FFA200));
            powerTv.setText("已开启");
            powerTv.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        } else {
            powerRootLayout.setBackgroundColor(getResources().getColor(R.color.color_494848));
            powerTv.setText("已关闭");
            powerTv.setTextColor(getResources().getColor(R.color.color_CECECE));
        }
    }

    @Override
    public void updateDevice(DeviceEvent deviceEvent) {
        super.updateDevice(deviceEvent);
        // Events for other devices are ignored, and so is every event when deviceNo is empty.
        if (!(!TextUtils.isEmpty(deviceNo) && deviceNo.equals(deviceEvent.getDeviceNo()))){
            return;
        }

        long currentTime = System.currentTimeMillis();
        long updateTime = lastOperateTime;
        // No reload happens while a command is pending; the command's callback repaints instead.
        if (!operating ) {
            device = DeviceTaskHandler.getInstance()
                    .getDeviceFromDBByDeviceNo(deviceNo);
            if (device != null ) {
                boolean show = device.isOnline() && device.isOpen();
                // initView runs only when the stored on-state differs from the switch, so repeated
                // events with no change do not redraw.
                if (show != powerView.isOn()) {
                    initView();
                }
            }
        }
    }

    /**
     * Accepts null, and leaves an animation that is already running as it is.
     */
    protected void startDrawableAnim(AnimationDrawable animationDrawable) {
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }
}
