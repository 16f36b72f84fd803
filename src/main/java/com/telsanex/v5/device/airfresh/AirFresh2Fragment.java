/*
 * Shows and controls one fresh-air device. The device number comes from the fragment arguments,
 * and the device itself is loaded from the local device store. Its state (online, power, supply
 * and exhaust speed, temperature, mode) is copied into fields in initView and again in
 * updateDevice on each DeviceEvent, then painted onto the two wind-speed groups, the power button,
 * the mode list and the info popup. Power taps, speed selections and mode taps (which arrive as
 * handler messages from the adapter) all go through actionOperateDevice. Observer callbacks then
 * write the new value into the cached device and store it with putJustState, or roll the selection
 * back.
 */
package com.telsanex.v5.device.airfresh;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.stepperswitch.WindSpeedGroupView;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.util.AirFreshOperateValueUtils;

import java.util.ArrayList;
import java.util.List;

public class AirFresh2Fragment extends BaseFragment {
    @BindView(R.id.air_fresh2_temp_value)
    HelveticaTextView tempValue;
    @BindView(R.id.air_fresh2_temp_view)
    HelveticaTextView tempView;
    @BindView(R.id.wind_speed_group1)
    WindSpeedGroupView windSpeedGroup1View;
    @BindView(R.id.wind_speed_group2)
    WindSpeedGroupView windSpeedGroup2View;
    @BindView(R.id.air_fresh2_show_info_btn)
    ImageView infoBtn;
    @BindView(R.id.up_image)
    AppCompatImageView upImage;
    /**
     * Not bound by ButterKnife: it is looked up in the popup layout by initPopWindow, so it stays
     * null until the first onResume.
     */
    HelveticaTextView popInfo;
    @BindView(R.id.rv_air_fresh2_mode)
    RecyclerView recyclerView;
    @BindView(R.id.air_fresh2_btn_open)
    ImageView btnOpen;
    @BindView(R.id.air_fresh2_btn_open_text)
    HelveticaTextView btnOpenText;

    /**
     * Recreated on every onResume; the info button reads it only at click time.
     */
    private PopupWindow popupWindow;
    // 设备类型
    private int subType;
    // 当前温度
    private String curTemp;
    // 设备编号
    private String deviceNo;
    /**
     * Cached power state. openDevice flips it before the request is sent and flips it back in
     * onFail. When false, actionOperateDevice refuses speed and mode commands.
     */
    private volatile boolean showOpen = false;
    /**
     * When false, openClick and actionOperateDevice stop with a toast instead of sending a
     * request.
     */
    private volatile boolean isOnline = false;
    //对应空气新风设备
    private TbDevice device;
    private static final String DEVICE_NO = "device_no";

    /**
     * Passed to showGroupType of both speed groups: 1 by default, 2 when subType is 9044.
     */
    private int windType = 1;

    /**
     * Index in airFreshAccountList of the last confirmed supply speed. It is restored on failure
     * or on a rejected selection; pCurPosition plays the same role for the exhaust list.
     */
    private volatile int curPosition = 0;
    private volatile int pCurPosition = 0;
    /**
     * Raw mode value read from the device; onSelected of the first group checks it before allowing
     * a speed change.
     */
    private String mode = "";

    private AirFreshDeviceAdapter airFreshDeviceAdapter;

    /**
     * Supply speed options whose indexes match the button positions of windSpeedGroup1View; the
     * list below serves windSpeedGroup2View.
     */
    private List<AirFreshOperateValueUtils.AirFreshAccount> airFreshAccountList = new ArrayList<>();
    private List<AirFreshOperateValueUtils.AirFreshAccount> pAirFreshAccountList = new ArrayList<>();

    /**
     * Raw "windspeed" and "exhaustwindspeed" values, mapped back to button indexes by
     * initSelector.
     */
    private String speed;
    private String pSpeed;

    /**
     * Stores the device number under DEVICE_NO so that onCreate can read it back.
     */
    public static AirFresh2Fragment newInstance(String deviceNo) {
        AirFresh2Fragment fragment = new AirFresh2Fragment();
        Bundle args = new Bundle();
        args.putString(DEVICE_NO, deviceNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device is looked up only for a non-empty number; otherwise it stays null and
        // initView skips copying state.
        if (this.getArguments() != null) {
            deviceNo = getArguments().getString(DEVICE_NO);
            if (!TextUtils.isEmpty(deviceNo)){
                device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_air_fresh2, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void initView() {
        // The cast requires upImage's background to be an AnimationDrawable.
        playAnimation((AnimationDrawable) upImage.getBackground());
        // The adapter gets this fragment's handler, so mode taps come back as messages to
        // mainHandleMessage.
        airFreshDeviceAdapter = new AirFreshDeviceAdapter(getActivity(), handler);
        initRecycler();
        TbDevice device = this.device;
        if (device != null) {
            // An empty subType becomes -1; a non-numeric one makes parseInt throw
            // NumberFormatException.
            subType = Integer.parseInt(TextUtils.isEmpty(device.getSubType()) ? "-1" : this.device.getSubType());
            isOnline = this.device.isOnline();
            showOpen = this.device.isOpen();
            deviceNo = this.device.getDeviceNo();
            speed = this.device.getValue("windspeed");
            pSpeed = this.device.getValue("exhaustwindspeed");
            curTemp = this.device.getValue("currenttemp");
            mode = this.device.getValue("mode");
            setCurrentTemp();
            //无图表的设备隐藏温度显示
            if (AirFreshOperateValueUtils.hasNoChart(subType)) {
                tempView.setVisibility(View.GONE);
                tempValue.setVisibility(View.GONE);
                upImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        //初始化悬浮窗
        initPopWindow();
        //设置模式列表
        initMode();
        initEvent();

        // updateDevice compares deviceNo with the event's number, so it is called only when a
        // number exists.
        if (!TextUtils.isEmpty(deviceNo)){
            //刷新设备状态
            updateDevice(new DeviceEvent(deviceNo));
        }
    }

    private void initData() {
        // Reset on each call: for example, subType 9044 gives 2 and any other subType gives 1.
        windType = 1;
        if (subType == 9044){
            windType = 2;
        }
        //初始化两个点击的view
        windSpeedGroup1View.showGroupType(windType);
        windSpeedGroup2View.showGroupType(windType);

        windSpeedGroup1View.showStateOpen(showOpen);
        windSpeedGroup2View.showStateOpen(showOpen);

        showBtnState(showOpen);

        // The option lists are rebuilt for the current subType before initSelector maps the cached
        // speed values onto their indexes.
        airFreshAccountList = AirFreshOperateValueUtils.getAirFreshSpeedList(getActivity(), subType);
        //保持选择
        initSelector(airFreshAccountList, speed, windSpeedGroup1View , 0);

        pAirFreshAccountList = AirFreshOperateValueUtils.getAirFreshPSpeedList(getActivity(), subType);
        //保持选择
        initSelector(pAirFreshAccountList , pSpeed , windSpeedGroup2View , 1);

    }

    private void initEvent() {
        //set on selected listener
        windSpeedGroup1View.setOnSelectChangedListener(new WindSpeedGroupView.OnSelectChangedListener() {
            @Override
            public void onDeviceNotOpen() {
                // Both branches show a toast and send nothing.
                if (!isOnline){
                    ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_19997_error), false);
                }else {
                    ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_offline_error), false);
                }
            }

            @Override
            public void onSelected(String text, int pos) {
                Log.e("lake" , "onSelected1: " + text + ":" + airFreshAccountList.get(pos).name);
                // While the device is on, a supply speed change is rejected when subType is 9044
                // in mode "12", or when subType is 9154 in any mode other than "9" or "10". For
                // example, 9154 in mode "2" is rejected, and the button snaps back to curPosition.
                // The exhaust group has no such check.
                if (showOpen && ((subType == 9044 && "12".equals(mode))
                        || (subType == 9154 && !"9".equals(mode) && !"10".equals(mode)))){
                    windSpeedGroup1View.selectBtn(curPosition);
                    ToastUtils.myToast(getActivity(), R.string.valid_mode_message, false);
                    return;
                }

                AirFreshOperateValueUtils.AirFreshAccount account = airFreshAccountList.get(pos);
                changeWindSpeed(account, pos, 0);
            }
        });

        windSpeedGroup2View.setOnSelectChangedListener(new WindSpeedGroupView.OnSelectChangedListener() {
            @Override
            public void onDeviceNotOpen() {
                if (!isOnline){
                    ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_19997_error), false);
                }else {
                    ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_offline_error), false);
                }
            }

            @Override
            public void onSelected(String text, int pos) {
                Log.e("lake" , "onSelected2: " + text + ":" + pAirFreshAccountList.get(pos).name);
                AirFreshOperateValueUtils.AirFreshAccount account = pAirFreshAccountList.get(pos);
                changeWindSpeed(account, pos, 1);
            }
        });

        //点击显示信息悬浮窗
        infoBtn.setOnClickListener(v -> {
            // A second tap does nothing while the popup is open; outside touches dismiss it.
            if (popupWindow.isShowing()){
                return;
            }
            // Centered at the top of the activity window, offset downward by the dp_135 dimension.
            popupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                    Gravity.TOP | Gravity.CENTER,
                    0,
                    (int) getResources().getDimension(R.dimen.dp_135));
        });

    }


    private void initMode() {
        // For subType 9154, the entry with value "2" gets the smart-mode name and icon, so it
        // matches the name that setModeAdapter and updateModeSelect select.
        recyclerView.setAdapter(airFreshDeviceAdapter);
        List<AirFreshOperateValueUtils.AirFreshModeAccount> modeAccounts =
                AirFreshOperateValueUtils.getAirfreshModeList(getActivity(), subType);

        for (AirFreshOperateValueUtils.AirFreshModeAccount account : modeAccounts) {
            if (subType == 9154 && account.getValue().equals("2")) {
                account.setName(getString(R.string.mode_smart));
                account.setImg(R.mipmap.icon_devicecontrol_freshair_zhineng);
            }
        }

        // The adapter gets data only when at least one mode exists.
        if (modeAccounts != null && modeAccounts.size() != 0){
            setModeAdapter(modeAccounts);
        }
    }

    //根据设备信息设置模式
    private void setModeAdapter(List<AirFreshOperateValueUtils.AirFreshModeAccount> mModeItemList) {
        // Selection is made by display name. The device's mode value is looked up in the mode
        // source map, and for subType 9064 or 9154 mode "2" is replaced by the smart-mode string.
        // If the value has no entry, the name is empty.
        airFreshDeviceAdapter.setDataSetList(mModeItemList);
        mode = device.getValue("mode");

        AirFreshOperateValueUtils.AirFreshAccount modeAccount =
            AirFreshOperateValueUtils.getAirFreshModeSourceMap(getActivity()).get(mode);
        String modeName = "";
        if (modeAccount != null){
            modeName = modeAccount.getName();
        }
        if ((subType == 9064 || subType == 9154) && mode.equals("2")) {
            modeName = getString(R.string.mode_smart);
        }
        airFreshDeviceAdapter.setSelectSource(modeName);
        airFreshDeviceAdapter.notifyDataSetChanged();
    }

    private void initPopWindow() {
        // The popup layout is inflated without a parent, and the popup wraps its content.
        View view = getLayoutInflater().inflate(R.layout.air_fresh2_pop_window, null);
        popInfo = view.findViewById(R.id.pop_info);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable is set together with outside touchability so that taps outside
        // the popup can close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        //更新文字
        updatePopInfo();
    }

    private void updatePopInfo() {
        String popInfos = "";
        // Each reading is added as two lines, and only when its value is not "0". For example, if
        // only humidity is "45", the text becomes "当前湿度：45%\n当前湿度均值：45%\n" before trimming.
        popInfos += device.getValue("currenttemp").equals("0")? "" : ("当前温度：" + device.getValue("currenttemp") + "℃\n");
        popInfos += device.getValue("currenttemp").equals("0")? "" : ("当前温度均值：" + device.getValue("currenttemp") + "℃\n");
        popInfos += device.getValue("outdoortemp").equals("0")? "" : ("室外温度：" + device.getValue("outdoortemp") + "℃\n");
        popInfos += device.getValue("outdoortemp").equals("0")? "" : ("室外温度均值：" + device.getValue("outdoortemp") + "℃\n");
        popInfos += device.getValue("humidity").equals("0")? "" : ("当前湿度：" + device.getValue("humidity") + "%\n");
        popInfos += device.getValue("humidity").equals("0")? "" : ("当前湿度均值：" + device.getValue("humidity") + "%\n");
        popInfos += device.getValue("outdoorhumidity").equals("0")? "" : ("室外湿度：" + device.getValue("outdoorhumidity") + "%\n");
        popInfos += device.getValue("outdoorhumidity").equals("0")? "" : ("室外湿度均值：" + device.getValue("outdoorhumidity") + "%\n");
        popInfos += device.getValue("pm25").equals("0")? "" : ("当前PM2.5：" + device.getValue("pm25") + "μg/m³\n");
        popInfos += device.getValue("pm25").equals("0")? "" : ("当前PM2.5均值：" + device.getValue("pm25") + "μg/m³");

        // When every reading is "0", a fixed placeholder text is shown instead.
        if (TextUtils.isEmpty(popInfos)){
            popInfo.setText("暂无数据");
            return;
        }
        // Every line except the PM2.5 mean ends in a newline, so a trailing newline is stripped
        // when that last line was skipped.
        if (popInfos.charAt(popInfos.length() - 1) == '\n'){
            popInfos = popInfos.substring(0 , popInfos.length() - 1);
        }
        popInfo.setText(popInfos);
    }

    private void initRecycler() {
        // Lays the mode list out horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    // 初始化Selector控件间选择关系
    private void initSelector(List<AirFreshOperateValueUtils.AirFreshAccount> list , String value , WindSpeedGroupView viewGroup , int pos) {
        // pos selects the source map and the index field: 0 for supply, 1 for exhaust. The raw
        // value is turned into an account and then into the index of the list entry with the same
        // value, which is selected and recorded.
        AirFreshOperateValueUtils.AirFreshAccount account;

        if (pos == 0){
            account = AirFreshOperateValueUtils.getAirFreshSpeedSourceMap(getActivity()).get(value);
        }else {
            account = AirFreshOperateValueUtils.getAirFreshPSpeedSourceMap(getActivity()).get(value);
        }
        // A value of "0" with no account selects the first button.
        if (account == null && "0".equals(value)){
            viewGroup.selectBtn(0);
            if (pos ==  0){
                curPosition = 0;
            }else {
                pCurPosition = 0;
            }
        }
        // If no list entry matches, the selection and the stored index stay as they were.
        if (account != null){
            for (int i = 0; i < list.size(); i++) {
                if (account.value.equals(list.get(i).value)) {
                    viewGroup.selectBtn(i);
                    if (pos == 0){
                        curPosition = i;
                    }else {
                        pCurPosition = i;
                    }
                    return;
                }
            }
        }
    }


    private void setCurrentTemp() {
        // Formats to one decimal, so "23" shows as "23.0℃". A value that is not a number makes
        // Float.valueOf throw.
        String tempValues = String.format("%.1f" , Float.valueOf(curTemp));
        tempValue.setText(tempValues + "℃");
    }

    @Override
    public void updateDevice(DeviceEvent event) {
        super.updateDevice(event);
        // Events for other devices are ignored.
        if (!deviceNo.equals(event.getDeviceNo())){
            return;
        }
        // The device is reloaded from the store only if one was loaded earlier; the view refresh
        // below runs either way from the cached fields.
        if (device != null){
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            subType = Integer.parseInt(TextUtils.isEmpty(device.getSubType()) ? "-1" : device.getSubType());
            isOnline = device.isOnline();
            showOpen = device.isOpen();
            deviceNo = device.getDeviceNo();
            speed = device.getValue("windspeed");
            pSpeed = device.getValue("exhaustwindspeed");
            curTemp = device.getValue("currenttemp");
            mode = device.getValue("mode");
            setCurrentTemp();
            updatePopInfo();
        }
        //更新开启状态
        windSpeedGroup1View.showStateOpen(showOpen);
        windSpeedGroup2View.showStateOpen(showOpen);

        showBtnState(showOpen);

        //更新风量模式
        initSelector(airFreshAccountList, speed, windSpeedGroup1View , 0);
        initSelector(pAirFreshAccountList, pSpeed, windSpeedGroup2View , 1);

        //更新模式
        updateModeSelect();
    }

    private void updateModeSelect(){
        // This local mode shadows the field. Unlike setModeAdapter, only subType 9154 maps "2" to
        // the smart-mode name.
        String mode = device.getValue("mode");

        AirFreshOperateValueUtils.AirFreshAccount modeAccount = AirFreshOperateValueUtils
                .getAirFreshModeSourceMap(getActivity()).get(mode);

        String modeName = "";

        if (modeAccount != null){
            modeName = modeAccount.getName();
        }
        if ((subType == 9154) && mode.equals("2")) {
            modeName = getString(R.string.mode_smart);
        }
        airFreshDeviceAdapter.setSelectSource(modeName);
        airFreshDeviceAdapter.notifyDataSetChanged();
    }


    @OnClick(R.id.air_fresh2_btn_open)
    void openClick(){
        // Toggles the power state, but only while the device is online.
        if (isOnline){
            openDevice(!showOpen);
        }else {
            ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_19997_error) , false);
        }
    }

    private void showBtnState(boolean open){
        // Both icon and label follow the given state: the power_off label is shown while the
        // device is on.
        btnOpen.setImageResource(open? R.mipmap.btn_equipmentcontrol_power_off2: R.mipmap.btn_equipmentcontrol_power_off);
        btnOpenText.setText(open? R.string.power_off:R.string.power_on);
    }


    protected void playAnimation(AnimationDrawable frameAnim) {
        // Starts the animation only if it is not already running, so repeated initView calls don't
        // restart it.
        if (frameAnim != null && !frameAnim.isRunning()) {
            frameAnim.start();
        }
    }

    @OnClick(R.id.up_image)
    void onViewClick(){
        // While MyApp.NeedUDP is set, only a toast is shown. Otherwise the host activity, which
        // must be an AirFresh2PageActivity, switches its pager to page 1.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected , false);
            return;
        }
        if (getActivity() != null){
            ((AirFresh2PageActivity)getActivity()).setViewPagerCurrentItem(1);
        }
    }

    private void openDevice(boolean open){
        // The button is repainted at once, before the reply. The request sends action "16" with
        // parameter name "1" or "0" and value "0". isOpen true skips the powered-off check, so the
        // device can also be turned on.
        showOpen = open;
        showBtnState(showOpen);
        actionOperateDevice("16", open? "1" : "0", "0",
            true, new MyObserver(getActivity()) {
            @Override
            public void onFail(Throwable e, String message) {
                //操作失败时，改回去
                showOpen = !showOpen;
            }

            @Override
            public void onSuccess(THResult result) {
                // On success, the new state is applied to both speed groups and written into the
                // cached device.
                windSpeedGroup1View.showStateOpen(showOpen);
                windSpeedGroup2View.showStateOpen(showOpen);
                device.setOpen(showOpen);
                DeviceTaskHandler.getInstance().putJustState(device);
            }

            @Override
            public void onFinish() {
                // Repaints the button after either result, so a failure shows the restored state.
                showBtnState(showOpen);
            }
        });
    }

    private void changeWindSpeed(AirFreshOperateValueUtils.AirFreshAccount account , final int pos , final int groupIndex) {
        // The account's key becomes the action, its action the parameter name, and its value the
        // parameter value. groupIndex 0 is the supply group and 1 the exhaust group.
        String windspeed = account.getKey();
        String speed = account.getAction();
        final String value = account.getValue();

        MyObserver myObserver = new MyObserver(getActivity()) {
            @Override
            public void onFail(Throwable e, String message) {
                // On failure, the tapped group snaps back to its last confirmed index.
                if (groupIndex == 1) {
                    windSpeedGroup2View.selectBtn(pCurPosition);
                }else{
                    windSpeedGroup1View.selectBtn(curPosition);
                }
            }

            @Override
            public void onSuccess(THResult result) {
                // On success, the tapped index becomes the confirmed one, and the value is stored
                // under "exhaustwindspeed" or "windspeed".
                if (groupIndex == 1) {
                    pCurPosition = pos;
                    device.setValue(value, "exhaustwindspeed");
                    DeviceTaskHandler.getInstance().putJustState(device);
                }else{
                    curPosition = pos;
                    device.setValue(value, "windspeed");
                    DeviceTaskHandler.getInstance().putJustState(device);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        actionOperateDevice(windspeed, speed, value,
                false, myObserver);
    }

    private void changeWindMode(AirFreshOperateValueUtils.AirFreshAccount account) {
        // Sent the same way as a speed change. Success stores the mode and refreshes the selected
        // entry; failure leaves the list as it was.
        String mode = account.getKey();
        String modeName = account.getAction();
        final String modeValue = account.getValue();

        MyObserver myObserver = new MyObserver(getActivity()) {
            @Override
            public void onFail(Throwable e, String message) {
            }

            @Override
            public void onSuccess(THResult result) {
                device.setValue(modeValue, "mode");
                DeviceTaskHandler.getInstance().putJustState(device);
                updateModeSelect();
            }

            @Override
            public void onFinish() {

            }
        };
        actionOperateDevice(mode, modeName, modeValue,
                false, myObserver);
    }

    public void actionOperateDevice(String action, String paraname, String paravalue, boolean isOpen,
                                    MyObserver myObserver) {
        // Checks in order: a missing device number, house info or home ID ends silently. Offline
        // ends with a toast. A powered-off device ends with a toast unless isOpen is true. Only
        // then is the request sent for the home given by mCurHouseInfo.
        if (TextUtils.isEmpty(deviceNo) || mCurHouseInfo == null) {
            return;
        }

        if (!isOnline){
            ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_19997_error), false);
            return;
        }

        if (!isOpen && !showOpen){
            ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_offline_error), false);
            return;
        }

        String mSceneUnitId = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(deviceNo) || TextUtils.isEmpty(mSceneUnitId)) {
            return;
        }
        OperateRequestUtils.operateDevice(getActivity(), mSceneUnitId, deviceNo, action, paraname, paravalue,
                myObserver);
    }

    /**
     * Message 257 comes from the mode adapter through handler, with the tapped account in
     * msg.obj.
     */
    @Override
    public void mainHandleMessage(Message msg) {
        super.mainHandleMessage(msg);
        // msg.obj is cast before the switch, for every message type.
        final AirFreshOperateValueUtils.AirFreshAccount account = (AirFreshOperateValueUtils.AirFreshAccount) msg.obj;

        switch (msg.what) {
            // 模式列表选中
            case AirFreshDeviceAdapter.MSG_AIRFRESH_MODE_CLICK:
                // The tapped mode is sent to the device; the list selection changes only after
                // success.
                changeWindMode(account);
                break;

            default:
                break;
        }
    }

}
