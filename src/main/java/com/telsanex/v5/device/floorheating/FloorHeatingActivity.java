/*
 * Runs the screen for a floor-heating group. init closes at once when the group has no online
 * device. Otherwise it builds the mode or lock buttons and the temperature range from the stored
 * config, then draws the state. showStatus redraws everything from the representative device's
 * values. Every change goes through operate, which sends the command to all devices of the group.
 * On success, operate writes the new value into each device and into the representative before
 * redrawing. Temperature changes come from the scroller coming to rest, mode or lock from an
 * adapter message, and power from the power button.
 */
package com.telsanex.v5.device.floorheating;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.automaticdevicegenerate.TbAutomaticDeviceGenerateConfig;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbDeviceGroup;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.bubbleupview.BubbleUpView;
import com.telsanex.uimodule.bubbleupview.FloorNumberScroller;
import com.telsanex.uimodule.bubbleupview.ScrollRuleView;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.util.FloorHeatingValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Floor heating of a device group (the "device_group" extra): power, target temperature and
 * mode or panel lock go to every device of the group; the group's first online device stands for
 * its state.
 */
public class FloorHeatingActivity extends BaseActivity {

    /** The adapter's message for a picked mode or lock. */
    private static final int MSG_SOURCE = 257;

    @BindView(R.id.floor_heating_bubble_bg)
    BubbleUpView bubbleUpView;
    @BindView(R.id.floor_heating_number)
    FloorNumberScroller numberScroller;
    @BindView(R.id.scroll_rule_view)
    ScrollRuleView scrollRuleView;
    @BindView(R.id.floor_heating_back)
    ImageView btnBack;
    @BindView(R.id.floor_heating_set)
    ImageView btnSet;
    @BindView(R.id.floor_heating_title)
    HelveticaTextView title;
    @BindView(R.id.floor_heating_waring)
    HelveticaTextView waring;
    @BindView(R.id.floor_heating_toolbar_divider)
    ImageView dividerView;
    @BindView(R.id.floor_heating_fullbg)
    ConstraintLayout constraintLayout;
    @BindView(R.id.floor_heating_toolbar)
    LinearLayout toolbar;
    @BindView(R.id.floor_heating_info)
    HelveticaTextView info;
    @BindView(R.id.rv_floor_heating_mode)
    RecyclerView recyclerView;
    @BindView(R.id.floor_heating_power)
    HelveticaButton power;

    private Unbinder bind;
    private TbDeviceGroup deviceGroup;
    private TbDevice device;
    private FloorHeatingDeviceAdapter adapter;
    private final List<FloorHeatingValueUtils.FloorHeatingSource> sources = new ArrayList<>();
    /**
     * This is the device subtype. 9006 switches the scale to half degrees, and 9006 or 9016 makes
     * the buttons set "mode" rather than "panellock".
     */
    private int subType;
    /**
     * These range defaults are kept when the device has no stored config.
     */
    private int minTemp = 5;
    private int maxTemp = 35;
    /**
     * These hold power and target temperature as last drawn by showStatus. Scroller rests and
     * adapter picks are not sent while isOpen is false.
     */
    private boolean isOpen;
    private float tempSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_heating);
        bind = ButterKnife.bind(this);
        init();
    }

    @Override
    public void init() {
        deviceGroup = getIntent().getParcelableExtra("device_group");
        if (deviceGroup == null || deviceGroup.getFirstOnlineDevice() == null) {
            finish();
            return;
        }
        device = deviceGroup.getFirstOnlineDevice();
        subType = Integer.parseInt(device.getSubType());
        title.setText(deviceGroup.getName());
        // A group has no device settings of its own.
        btnSet.setVisibility(View.GONE);
        // baseHandler carries the adapter's picks, which arrive in mainHandlerMessage as
        // MSG_SOURCE.
        adapter = new FloorHeatingDeviceAdapter(this, baseHandler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // The order matters. readConfig sets the range that initNumberScroller builds its labels
        // from, and the button list in which showStatus marks the selection.
        readConfig();
        initNumberScroller();
        showStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) bind.unbind();
    }

    /**
     * Range and mode or lock buttons from the device's config style; the lock list serves the
     * thermostats whose style is "0".
     */
    private void readConfig() {
        TbAutomaticDeviceGenerateConfig config = DeviceTaskHandler.getInstance().getDeviceConfigFromDbBySubtype(device.getSubType());
        // Without a config the range stays 5 to 35 and no buttons are listed.
        if (config == null) return;
        minTemp = FloorHeatingValueUtils.getMinTemperature(device);
        maxTemp = FloorHeatingValueUtils.getMaxTemperature(device);
        // The style JSON is read as a plain map, and its "mode" entry is used only through its
        // string form.
        Map map = new Gson().fromJson(config.getStyle(), Map.class);
        Object modes = map.get("mode");
        if (modes == null || modes.toString().equals("[]")) return;
        // Lock buttons apply when the "style" entry reads "0", except for subtype 9006, which
        // always gets mode buttons.
        boolean lockStyle = map.containsKey("style") && map.get("style").toString().equals("0") && subType != 9006;
        Map<String, FloorHeatingValueUtils.FloorHeatingSource> sourceMap = lockStyle
                ? FloorHeatingValueUtils.getLockSourceMap() : FloorHeatingValueUtils.getModeSourceMap();
        // The list's string form is stripped of brackets and spaces and split on commas. Keys
        // missing from the chosen map are skipped, so a list printing as [1, 3] with only key "1"
        // mapped gives one button.
        for (String key : modes.toString().replace("[", "").replace("]", "").replace(" ", "").split(",")) {
            if (sourceMap.get(key) != null) sources.add(sourceMap.get(key));
        }
        adapter.setDataSetList(sources);
        // Type 0 goes with the lock list and type 1 with the mode list.
        adapter.initType(lockStyle ? 0 : 1);
    }

    /**
     * The scroller lists the temperatures from the highest down, by half degrees for 9006 and by
     * whole degrees otherwise.
     */
    private void initNumberScroller() {
        // Index 0 is maxTemp. With a range of 5 to 35, subtype 9006 gets 60 steps labelled 35.0,
        // 34.5 … 5.0, and other subtypes get 30 steps labelled 35.0, 34.0 … 5.0.
        int steps = subType == 9006 ? (maxTemp - minTemp) * 2 : maxTemp - minTemp;
        String[] numbers = new String[steps + 1];
        for (int i = 0; i <= steps; i++) {
            numbers[i] = String.valueOf(temperatureAt(i));
        }
        // The old labels are cleared before the range changes and the new ones are set afterwards,
        // so labels and range change together.
        numberScroller.setDisplayedValues(null);
        numberScroller.setMinValue(0);
        numberScroller.setMaxValue(steps);
        numberScroller.setDisplayedValues(numbers);
        numberScroller.setOnTouchListener(new FloorNumberScroller.OnTouchListener() {
            @Override
            public void onActionDown(float y) {
                scrollRuleView.setStartY(y);
            }

            @Override
            public void onActionMove(float y) {
                scrollRuleView.updateLineView(y);
            }

            @Override
            public void onActionUpOrCancel() {
                scrollRuleView.cancelScroll();
            }
        });
        numberScroller.setOnScrollListener(new FloorNumberScroller.OnScrollListener() {
            @Override
            public void onScrollStateChange(FloorNumberScroller view, int scrollState) {
                // 0: the scroller has come to rest on a value.
                if (scrollState != 0) return;
                // While the heating is off, a rest only shows the offline message. Nothing is sent
                // and the scroller stays where it was left.
                if (!isOpen) {
                    ToastUtils.myToast(FloorHeatingActivity.this, R.string.device_offline_error, false);
                    return;
                }
                float value = temperatureAt(numberScroller.getValue());
                // Resting on the value already set sends nothing.
                if (value != tempSetting) setTemperature(value);
            }
        });
    }

    /** The temperature at a scroller index. */
    float temperatureAt(int index) {
        // With maxTemp 35, index 25 is 22.5 for subtype 9006 and 10 for other subtypes.
        return subType == 9006 ? maxTemp - index * 0.5f : maxTemp - index;
    }

    private void showStatus() {
        isOpen = device.isOpen();
        tempSetting = Float.parseFloat(device.getValue("temperature"));
        // This is the inverse of temperatureAt. On 9006, 22.5 gives (35 - 22.5) * 2 = 25. On other
        // subtypes the cast truncates, so 22.5 gives 12, which displays 23.
        numberScroller.setValue((int) (subType == 9006 ? (maxTemp - tempSetting) * 2 : maxTemp - tempSetting));
        String current = device.getValue("currenttemp");
        info.setText(getString(R.string.temp_inside) + ":  " + current + "℃");
        waring.setVisibility(View.GONE);
        if (isOpen) bubbleUpView.startBubbleAnimation();
        else bubbleUpView.stopBubbleAnimation();
        bubbleUpView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        if (isOpen) constraintLayout.setBackgroundResource(R.drawable.floor_heating_bg);
        else constraintLayout.setBackgroundColor(Color.parseColor("#f9f9f9"));
        dividerView.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        toolbar.setBackgroundColor(isOpen ? Color.TRANSPARENT : Color.WHITE);
        btnBack.setImageResource(isOpen ? R.drawable.btn_nav_icon_back_white : R.drawable.btn_nav_icon_back);
        title.setTextColor(isOpen ? Color.WHITE : Color.BLACK);
        info.setTextColor(isOpen ? Color.WHITE : Color.parseColor("#4b4b4b"));
        numberScroller.showOpenTextColor(isOpen);
        scrollRuleView.showOpenLineColor(isOpen);
        power.setBackgroundResource(isOpen ? R.mipmap.btn_devicecontrol_power_on2 : R.mipmap.btn_devicecontrol_power_off);
        // 9006 and 9016 select a button by the "mode" value, and other subtypes by "panellock",
        // the same names mainHandlerMessage writes. With no matching button, the adapter's
        // selection is left as it was.
        String mode = subType == 9006 || subType == 9016 ? device.getValue("mode") : device.getValue("panellock");
        for (FloorHeatingValueUtils.FloorHeatingSource source : sources) {
            if (source.getValue().equals(mode)) {
                adapter.setSelectSource(source);
                break;
            }
        }
        adapter.showOpenStatus(isOpen);
        // The group is drawn as online on every call, since init only continues when it has an
        // online device.
        adapter.showOnline(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends one command to every device of the group; on success each takes the new value under
     * the given name (null for power) and the screen shows it.
     */
    private void operate(String key, String action, String value, String valueName) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        showWaitDialog(R.string.loading_waiting);
        // The same key, action and value go to every device of the group in one request.
        OperateRequestUtils.actionOperateDevices(this, mCurHouseInfo.getHomeID(), deviceGroup.getDevices(), key, action, value,
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        // Local copies change only after the request succeeds. A null valueName is
                        // the power command, where action "1" means on. Otherwise the value is
                        // stored under valueName.
                        for (TbDevice d : deviceGroup.getDevices()) {
                            if (valueName == null) d.setOpen("1".equals(action));
                            else d.setValue(value, valueName);
                        }
                        // The representative device is updated too, because showStatus reads from
                        // it.
                        if (valueName == null) device.setOpen("1".equals(action));
                        else device.setValue(value, valueName);
                        DeviceTaskHandler.getInstance().put(deviceGroup.getDevices());
                        showStatus();
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        // Nothing was changed, so redrawing moves the scroller and the buttons
                        // back to the stored values.
                        showStatus();
                    }

                    @Override
                    public void onFinish() {
                        // The wait dialog is hidden here rather than in onSuccess or onFail.
                        hideWaitDialog();
                    }
                });
    }

    /** Address 6 sets the target temperature. */
    private void setTemperature(float value) {
        operate("6", "1", String.valueOf(value), "temperature");
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // Picks are ignored while the heating is off. Any other message is handled only by the
        // base class.
        if (msg.what != MSG_SOURCE || !isOpen) return;
        FloorHeatingValueUtils.FloorHeatingSource source = (FloorHeatingValueUtils.FloorHeatingSource) msg.obj;
        // The source's key is the address and its value is the new setting. On success the value
        // is stored under the same name showStatus reads it from.
        operate(source.getKey(), "1", source.getValue(), subType == 9006 || subType == 9016 ? "mode" : "panellock");
    }

    @OnClick(R.id.floor_heating_back)
    void onBack() {
        finish();
    }

    /** Not shown for a group, which has no settings page. */
    @OnClick(R.id.floor_heating_set)
    void showSetting() {
    }

    /** Address 4 switches the devices on ("1") or off ("0"). */
    @OnClick(R.id.floor_heating_power)
    void openClick() {
        // The action is the opposite of the drawn state. operate gets a null name, so on success
        // only the open flag of each device changes.
        operate("4", isOpen ? "0" : "1", "0", null);
    }
}
