/*
 * Renders one smart-home device as a tile, showing its icon, name, value text, temperature or
 * countdown, a background and a settings button, all driven by a TbDevice. setTbDevice copies the
 * device's type, subtype and online state into fields and then repaints everything. First the
 * background and text colours are painted from the online and open state; then a per-class method
 * fills in the text and may repaint the background with warning states. The showOpen flag is the
 * tile's own idea of open or closed, and the open and close animations, toggle and the countdown
 * timer all change it without touching the device. getActionKeyValue turns the class, subtype and
 * showOpen into a three-string command for scene actions.
 */
package com.telsanex.v5.widget.itemview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.AnimationHelper;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.TimeUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.device.TbDevCountDown;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.uimodule.shadowLayout.ShadowLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.AdjustableLightUtil;
import com.telsanex.v5.main.home.room.utils.AirConditioningUtil;
import com.telsanex.v5.main.home.room.utils.AmplifierUtil;
import com.telsanex.v5.main.home.room.utils.DoorLookUtil;
import com.telsanex.v5.main.home.room.utils.ElectricMachineUtil;
import com.telsanex.v5.main.home.room.utils.FloorHeatingUtil;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.main.home.room.utils.FreshAirUtil;
import com.telsanex.v5.main.home.room.utils.GasCheckUtil;
import com.telsanex.v5.main.home.room.utils.IOTUtil;
import com.telsanex.v5.main.home.room.utils.InfraredUtil;
import com.telsanex.v5.main.home.room.utils.LightUtil;
import com.telsanex.v5.main.home.room.utils.OtherUtil;
import com.telsanex.v5.main.home.room.utils.QuantizedSensorUtil;
import com.telsanex.v5.main.home.room.utils.SpeechRecognitionUtil;
import com.telsanex.v5.main.home.room.utils.TriggerSensorUtil;
import com.telsanex.v5.main.home.room.utils.TypePowerSupplyUtil;
import com.telsanex.v5.main.home.room.utils.WirelessUtil;
import com.telsanex.v5.main.home.room.utils.YsVideoUtil;
import com.telsanex.v5.util.DeviceInfoUtils;
import com.telsanex.v5.util.Utils;

/**
 * 设备
 */
public class DeviceItemView extends FrameLayout {
    private static final String TAG = "DeviceItemView";
    /**
     * These three fields are only set together in setTbDevice. Every render method reads them, so
     * setTbDevice must run before any other public method that renders. subType must be a numeric
     * string, because many calls pass it through Integer.parseInt, which throws
     * NumberFormatException otherwise.
     */
    private volatile TbDevice tbDevice = null;
    private volatile String subType = "";
    private volatile int deviceType = -1;
    /**
     * ButterKnife fills these annotated fields in initView. It writes them directly, which is why
     * they are package-visible rather than private.
     */
    @BindString(R.string.device_close)
    String close;
    @BindString(R.string.device_open)
    String open;
    @BindString(R.string.device_offline_title)
    String offlinetitle;
    @BindView(R.id.htv_device_type)
    HelveticaTextView htvDeviceType;
    @BindView(R.id.htv_device_value)
    HelveticaTextView htvDeviceValue;
    @BindView(R.id.htv_device_temp)
    HelveticaTextView htvDeviceTemp;
    @BindView(R.id.rl_device_bg)
    ImageView rlDeviceBg;
    @BindView(R.id.iv_device_icon)
    ImageView ivDeviceIcon;
    /**
     * This is the overlay that the open and close animations run on. It is made visible only for
     * the length of one animation and hidden again in onAnimationEnd.
     */
    @BindView(R.id.rl_device_bg2)
    ImageView bg2;//用于关闭时动画
    @BindView(R.id.iv_device_setting)
    ImageView ivDeviceSetting;
    @BindView(R.id.device_item_bg)
    ShadowLayout deviceItemBg;
    @BindView(R.id.htv_device_add)
    HelveticaTextView htvDeviceAdd;
    @BindView(R.id.iv_device_add)
    ImageView ivDeviceAdd;

    @BindColor(R.color.color_333333)
    int color333333;
    @BindColor(R.color.color_666666)
    int color666666;
    @BindColor(R.color.color_999999)
    int color999999;

    @BindColor(R.color.color_FFFFFF)
    int colorFFFFFF;
    @BindColor(R.color.color_15000000)
    int color15000000;

    @BindDrawable(R.drawable.device_bg_open)
    Drawable dopen;
    @BindDrawable(R.drawable.device_bg_close)
    Drawable dclose;
    @BindDrawable(R.drawable.device_bg_offline)
    Drawable doffline;
    @BindDrawable(R.drawable.device_p9xyy_bg_open)
    Drawable dp9xyyopen;

    @BindString(R.string.device_online)
    String online;

    /**
     * In showStateBg, the type-name text takes this colour when either voltage flag is set, and
     * colorProblem when only overload is set. Both apply only while the tile is shown closed.
     */
    @BindColor(R.color.below_voltage)//低电压
    int colorVoltage;
    @BindColor(R.color.red)
    int colorProblem;//超载
    /**
     * These three warning backgrounds replace the plain closed background in showStateBg when a
     * warning flag is set.
     */
    @BindDrawable(R.drawable.item_device_belowvoltage_bg)
    Drawable belowVoltage;
    @BindDrawable(R.drawable.item_device_overvoltage_bg)
    Drawable overVoltage;
    @BindDrawable(R.drawable.item_device_overload_bg)
    Drawable overLoad;
    @BindDrawable(R.drawable.btn_equipment_control_gray)
    Drawable becgray;//灰色控制按钮
    @BindDrawable(R.drawable.btn_equipment_control_white)
    Drawable becwhite;//白色控制按钮

    /**
     * At most one timer is live at a time. showCountDownTimeView cancels and clears any existing
     * one before deciding whether to start another.
     */
    private CountDownTimer countDownTimer = null;
    private Context context;
    /**
     * This flag blocks a second open or close animation from starting until the running one
     * reaches onAnimationEnd.
     */
    boolean animating = false;//true动画中，false动画完成
    /**
     * This value is only passed on to FloorRoomNameParse.getDeviceTemp. It takes effect on the
     * next repaint, such as setTbDevice, not at the moment it is set.
     */
    private int deviceFlag = 0;
    /**
     * Stays 0 until the first onSizeChanged. Both scale animations return early while it is 0, so
     * a tile that is not yet laid out never animates.
     */
    private int width;
    private OnSettingClickListener settingListener;
    private View itemView;
    /**
     * This is the displayed open state. It starts from tbDevice.isOpen() in
     * setViewBackgroundStateShow, but later the animations, toggle and the countdown's onFinish
     * flip it locally.
     */
    private volatile boolean showOpen = false;
    private volatile boolean isOnline = false;
    /**
     * The three warning flags are reset in setTbDevice. powerSupplyType and floorHeating set them
     * again while values are filled in.
     */
    private volatile boolean belowVol = false;//低电压
    private volatile boolean overVol = false;//过压电压
    private volatile boolean overload = false;//过载

    public DeviceItemView(Context context) {
        this(context, null);
    }

    public DeviceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }


    private void initView(Context context) {
        // Because a non-null root is passed, the layout is attached to this view and inflate
        // returns this view. So itemView is the tile itself, and it is what the settings listener
        // receives.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_device, this);
        ButterKnife.bind(this, itemView);
    }

    /**
     * 初始化所有值和状态
     */
    private void initValueAndState() {
        // The order matters here. The value methods for power supplies and floor heating may set
        // warning flags and call showStateBg again. If the background were painted after them, it
        // would overwrite those warning backgrounds.
        setViewBackgroundStateShow();
        setViewDeviceValues();
    }

    /**
     * 设置背景状态显示
     */
    private void setViewBackgroundStateShow() {
        if (isOnline) {//判断设备在线状态
            //设备在线
            if (DeviceInfoUtils.isSupportTouchOpen(subType, deviceType) || DeviceInfoUtils.isWirelessOrInfraredCanClick(Integer.parseInt(tbDevice.getSubType()))) {
                showOpen = tbDevice.isOpen();
                if (deviceType == 7) {
                    // For class 7 the tile shows open only when the device is open and needs no
                    // check code. An open device that still needs a code is drawn closed.
                    showOpen = tbDevice.isOpen() && !tbDevice.isNeedCheckCode();
                }
                showStateBg(showOpen);
            } else {
                int valDeviceColor = color666666;//数值颜色
                if (deviceType == 6) {//特殊：量化传感器
                    // Quantized sensors take their value colour from QuantizedSensorUtil, using
                    // the device and its numeric subtype. All other non-clickable classes keep the
                    // default grey.
                    valDeviceColor = QuantizedSensorUtil.getQuantizedSensorTextColor(context, tbDevice, Integer.parseInt(subType));
                }
                setViewBackgroundState(dp9xyyopen, null, color666666, color333333
                        , valDeviceColor);
            }
        } else {
            if (DeviceInfoUtils.isSupportTouchOpen(subType, deviceType) || DeviceInfoUtils.isWirelessOrInfraredCanClick(Integer.parseInt(tbDevice.getSubType()))) {
                // Offline tiles are all grey. Clickable ones still show the grey settings image so
                // the button keeps its place, while non-clickable ones clear it by passing null.
                setViewBackgroundState(doffline, becgray, color999999, color999999
                        , color999999);
            } else {
                setViewBackgroundState(doffline, null, color999999, color999999
                        , color999999);
            }
        }
    }

    /**
     * 显示设备背景
     *
     * @param showOpen
     */
    private void showStateBg(boolean showOpen) {
        // Wireless/infrared clickable subtypes ignore the showOpen argument and always get the
        // closed-style look with dark text. The flags are tested in the order overVol, belowVol,
        // overload, and the first one that is set picks the warning drawable.
        if (DeviceInfoUtils.isWirelessOrInfraredCanClick(Integer.parseInt(tbDevice.getSubType()))) {
            Drawable rlbg = dclose;
            if (overVol) {
                rlbg = belowVoltage;
            } else if (belowVol) {
                rlbg = overVoltage;
            } else if (overload) {
                rlbg = overLoad;
            }
            rlDeviceBg.setBackground(rlbg);
            ivDeviceSetting.setImageDrawable(becgray);
            htvDeviceTemp.setTextColor(color666666);
            htvDeviceType.setTextColor(color333333);
            htvDeviceValue.setTextColor(color666666);
        } else {
            Drawable rlbg = showOpen ? dopen : dclose;
            // When the tile is open, the open background always wins. Warning backgrounds are only
            // chosen while it is shown closed.
            if (showOpen) {//打开时显示打开背景
                rlbg = dopen;
            } else {
                if (overVol) {
                    rlbg = belowVoltage;
                } else if (belowVol) {
                    rlbg = overVoltage;
                } else if (overload) {
                    rlbg = overLoad;
                }
            }
            rlDeviceBg.setBackground(rlbg);
            ivDeviceSetting.setImageDrawable(showOpen ? becwhite : becgray);
            htvDeviceTemp.setTextColor(showOpen ? Color.WHITE : color999999);

            // Worked example: showOpen false with overload true and both voltage flags false gives
            // colorProblem. If belowVol is also true, colorVoltage is used instead, because the
            // voltage test comes first. Any tile shown open uses white whatever the flags are.
            int badeviceColor = color999999;
            if (showOpen) {
                badeviceColor = Color.WHITE;
            } else {
                if (belowVol || overVol) {
                    badeviceColor = colorVoltage;
                } else if (overload) {
                    badeviceColor = colorProblem;
                }
            }

            htvDeviceType.setTextColor(badeviceColor);
            htvDeviceValue.setTextColor(showOpen ? Color.WHITE : color999999);
        }
    }


    /**
     * 设置要显示的view颜色和状态
     * <p>
     * 背景、右侧上按钮切换；
     * 温度
     * 设备文字
     * 设备值颜色
     *
     * @param bgFlag  右侧大背景状态
     * @param ivFlag  右侧上按钮图片状态
     * @param tmFlag  设备温度
     * @param typFlag 设备类型文字
     * @param valFlag 右侧下方的状态值
     */
    private void setViewBackgroundState(Drawable bgFlag, Drawable ivFlag, int tmFlag, int typFlag, int valFlag) {
        // Passing a null ivFlag clears the settings image; it does not keep the previous image.
        rlDeviceBg.setBackground(bgFlag);
        ivDeviceSetting.setImageDrawable(ivFlag);
        htvDeviceTemp.setTextColor(tmFlag);
        htvDeviceType.setTextColor(typFlag);
        htvDeviceValue.setTextColor(valFlag);
    }

    /**
     * 设置设备的值
     */
    private void setViewDeviceValues() {
        // deviceType is the class that Utils.getDeviceClass returns. 10002 and 10005 both use the
        // air-conditioning renderer, 10095 to 10097 share the IOT renderer, and any class not
        // listed falls to otherType.
        switch (deviceType) {
            case 1:
                powerSupplyType();
                break;
            case 2:
                lightType();
                break;
            case 3:
                wirelessType();
                break;
            case 4:
                infraredType();
                break;
            case 5:
                triggerSensor();
                break;
            case 6:
                quantizedSensor();
                break;
            case 7:
                electricMachineryType();
                break;
            case 10002://空调
                airConditioning();
                break;
            case 10003:
                doorLook();
                break;
            case 10004:
                freshAir();
                break;
            case 10005:
                airConditioning();
                break;
            case 10006:
                floorHeating();
                break;
            case 10007:
                gasValueType();
                break;
            case 10099:
                videoType();
                break;


            case 10095://IOT
            case 10096:
            case 10097:
                iotType();
                break;
            case 9://可调灯
                adjustableLight();
                break;
            case 10009://晶体
                amplifier();
                break;
            case 10098://语音识别模块
                speechRecognition();
                break;
            default:
                otherType();
                break;
        }
    }

    //视频
    private void videoType() {
        // Every per-class renderer follows the same four steps: pick an icon, get the temperature
        // text, pick the name, get the value text. It then hands all four to setDeviceValue, which
        // also decides between showing the temperature and a countdown.
        int typeImgResource = YsVideoUtil.getInstance().getTypeIcon(isOnline, showOpen, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = YsVideoUtil.getInstance().getDeviceValue(context, isOnline, tbDevice.getState());
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the device's
        // default name.
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    private void triggerSensor() {
        int typeImgResource = TriggerSensorUtil.getInstance().getTypeIcon(isOnline, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = TriggerSensorUtil.getInstance().getDeviceValue(context, tbDevice, isOnline, Integer.parseInt(subType));
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    private void speechRecognition() {
        int typeImgResource = SpeechRecognitionUtil.getInstance().getTypeIcon(isOnline, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = SpeechRecognitionUtil.getInstance().getDeviceValue(context, isOnline);
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    private void iotType() {
        int typeImgResource = IOTUtil.getInstance().getTypeIcon(isOnline, showOpen, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = IOTUtil.getInstance().getDeviceValue(context, isOnline, showOpen, Integer.parseInt(subType));
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    /**
     * 门口机
     */
    private void doorLook() {
        int typeImgResource = DoorLookUtil.getInstance().getTypeIcon(isOnline, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = DoorLookUtil.getInstance().getDeviceValue(context, tbDevice, isOnline);
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    /**
     * 安防（气感）
     */
    private void gasValueType() {
        int typeImgResource = GasCheckUtil.getInstance().getTypeIcon(isOnline, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = GasCheckUtil.getInstance().getDeviceValue(context, isOnline, tbDevice, Integer.parseInt(subType));
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    /**
     * 地暖
     */
    private void floorHeating() {
        int typeImgResource = FloorHeatingUtil.getInstance().getTypeIcon(isOnline, showOpen, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        // Unlike the one-line fallback in the other renderers, the name is resolved first here.
        // That way a fault prefix can be put in front of the final name.
        if (TextUtils.isEmpty(name)) {
            name = tbDevice.getDefaultName();
        }
        String bt = FloorHeatingUtil.getInstance().getDeviceValue(context, tbDevice, isOnline, showOpen, Integer.parseInt(subType));
        if (isOnline) {
            // The fault check runs only while online. A fault reuses the overload flag, so the
            // closed tile gets the overload background and the red name colour.
            boolean hasProblem = FloorHeatingUtil.getInstance().hasProblem(tbDevice, subType);//故障
            if (hasProblem) {
                overload = true;
                // The background was already painted in initValueAndState before this flag was
                // set, so it has to be repainted here for the fault to show.
                showStateBg(showOpen);
                name = "故障" + "|" + name;
            }
        }
        setDeviceValue(typeImgResource, temp, name, bt);
    }

    /**
     * 晶体
     */
    private void amplifier() {
        int typeImgResource = AmplifierUtil.getInstance().getTypeIcon(isOnline, showOpen, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = AmplifierUtil.getInstance().getDeviceValue(context, tbDevice, isOnline, showOpen, Integer.parseInt(subType));
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    /**
     * 可调灯
     */
    private void adjustableLight() {
        int typeImgResource = AdjustableLightUtil.getInstance().getTypeIcon(isOnline, showOpen, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = AdjustableLightUtil.getInstance().getDeviceValueForAdjustableLight(context, tbDevice, isOnline, showOpen);
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    /**
     * 设置设备上的值
     *
     * @param typeImgResource 图标
     * @param temp            温度
     * @param name            设备名称
     * @param bt              状态值
     */
    private void setDeviceValue(int typeImgResource, String temp, String name, String bt) {
        // The temperature field is not set here directly. showCountDownTimeView either writes temp
        // into it or starts a timer that overwrites it every second.
        ivDeviceIcon.setImageResource(typeImgResource);
        htvDeviceType.setText(name);//显示设备名称
        htvDeviceValue.setText(bt);
        showCountDownTimeView(temp);
    }

    /**
     * 空调
     */
    private void airConditioning() {
        int typeImgResource = AirConditioningUtil.getInstance().getTypeIcon(isOnline, showOpen);
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = AirConditioningUtil.getInstance().getDeviceValue(context, tbDevice, isOnline, showOpen);
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    /**
     * 新风
     */
    private void freshAir() {
        int typeImgResource = FreshAirUtil.getInstance().getTypeIcon(isOnline, showOpen);
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = FreshAirUtil.getInstance().getDeviceValue(context, tbDevice, isOnline, showOpen);
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    /**
     * 其他
     */
    private void otherType() {
        int typeImgResource = OtherUtil.getInstance().getTypeIcon(isOnline, showOpen, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = OtherUtil.getInstance().getDeviceValue(context, tbDevice, isOnline, showOpen, Integer.parseInt(subType));
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    /**
     * 电源类型
     */
    private void powerSupplyType() {
        int typeImgResource = TypePowerSupplyUtil.getInstance().getTypeIcon(isOnline, showOpen, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        if (TextUtils.isEmpty(name)) {
            name = tbDevice.getDefaultName();
        }
        String bt = TypePowerSupplyUtil.getInstance().getDeviceValue(context, isOnline, showOpen);
        //带电能的电源
        if (Utils.hasEnergy(subType)) {
            bt = TypePowerSupplyUtil.getInstance().getP9DeviceValue(context, tbDevice, HomeTaskHandler.getInstance().getCurHouseSetting(context), isOnline, showOpen);
            if (isOnline) {
                boolean[] b = TypePowerSupplyUtil.getInstance().getP9SpecialState(tbDevice);
                // The array is read as b[0] below voltage, b[1] over voltage, b[2] overload and
                // b[3] locked. Each later check overwrites the prefix, so only one label is shown,
                // with priority over voltage, then below voltage, then overload, then lock.
                // Example: {true, false, true, false} sets both overload and belowVol, but the
                // name gets only the below-voltage prefix.
                String statePrefix = b[3] ? getResources().getString(R.string.device_lock) + "|" : "";
                if (b[2]) {
                    overload = true;
                    statePrefix = getResources().getString(R.string.over_load) + "|";
                }
                if (b[0]) {
                    belowVol = true;
                    statePrefix = getResources().getString(R.string.below_voltage) + "|";
                }
                if (b[1]) {
                    overVol = true;
                    statePrefix = getResources().getString(R.string.over_voltage) + "|";
                }
                name = statePrefix + name;
                // The warning flags were set after the first background pass, so the background is
                // repainted to pick them up.
                showStateBg(showOpen);
            }
        }
        setDeviceValue(typeImgResource, temp, name, bt);
    }

    /**
     * 量化传感器
     */
    private void quantizedSensor() {
        int typeImgResource = QuantizedSensorUtil.getInstance().getTypeIcon(isOnline, showOpen, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = QuantizedSensorUtil.getInstance().getDeviceValue(context, tbDevice, isOnline, Integer.parseInt(subType));
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    /**
     * 红外
     */
    private void infraredType() {
        int typeImgResource = InfraredUtil.getInstance().getTypeIcon(isOnline, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = InfraredUtil.getInstance().getDeviceValue(context, tbDevice, isOnline, showOpen, Integer.parseInt(subType));
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    /**
     * 灯类型
     */
    private void lightType() {
        int typeImgResource = LightUtil.getInstance().getTypeIcon(isOnline, showOpen, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = LightUtil.getInstance().getDeviceValue(context, tbDevice, isOnline, showOpen);
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    /**
     * 电器类型
     */
    private void electricMachineryType() {
        int typeImgResource = ElectricMachineUtil.getInstance().getTypeIcon(isOnline, showOpen, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = ElectricMachineUtil.getInstance().getDeviceValue(context, tbDevice, isOnline, showOpen);
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    /**
     * 判断是量化传感器的几种设备
     *
     * @param subType
     * @return
     */
    private boolean isQuantizedBar(String subType) {
        // Returns true only for the five listed subtype strings. A null subType gives false,
        // because equals is called on the literals.
        boolean isQ = false;
        if ("1101".equals(subType)
                || "3001".equals(subType)
                || "3021".equals(subType)
                || "3101".equals(subType)
                || "3121".equals(subType)) {
            isQ = true;
        }
        return isQ;
    }

    /**
     * 无线
     */
    private void wirelessType() {
        int typeImgResource = WirelessUtil.getInstance().getTypeIcon(isOnline, Integer.parseInt(subType));
        String temp = FloorRoomNameParse.getDeviceTemp(context, tbDevice, DeviceInfoUtils.isSupportTouchOpen(subType, deviceType), isOnline, deviceFlag);
        String name = tbDevice.getName();
        String bt = WirelessUtil.getInstance().getDeviceValue(context, tbDevice, isOnline, Integer.parseInt(subType));
        setDeviceValue(typeImgResource, temp, !TextUtils.isEmpty(name) ? name : tbDevice.getDefaultName(), bt);
    }

    public void setDeviceFlag(int deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
    }

    public void openScaleAnimation() {
        if (0 == width)
            return;
        if (animating)
            return;
        if (showOpen)
            return;
        animating = true;
        bg2.setVisibility(View.VISIBLE);
        // showOpen is not changed when the animation starts. It flips only in onAnimationEnd, so
        // isOpenState and getActionKeyValue still report closed while the animation runs.
        Animator animator = AnimationHelper.getDeviceOpenAnimation(bg2);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                showOpen = true;
                // Only the background and the per-class values are redrawn here.
                // setViewBackgroundStateShow is not run again, so a non-clickable device's fixed
                // background would be replaced by the open/closed one.
                showStateBg(true);
                setViewDeviceValues();
                bg2.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    public boolean isOpenState() {
        return showOpen;
    }

    public void closeScaleAnimation() {
        if (0 == width)
            return;
        if (animating)
            return;
        if (!showOpen)
            return;

        animating = true;
        bg2.setVisibility(View.VISIBLE);
        // When closing, the closed background is painted at once, and bg2 runs its animation on
        // top of it. The icon and value text switch only when the animation ends.
        showStateBg(false);
        Animator animator = AnimationHelper.getDeviceCloseAnimation2(bg2);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                showOpen = false;
                setViewDeviceValues();
                bg2.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    @OnClick({R.id.iv_device_setting})
    void onClick() {
        if (null != settingListener) {
            // Because itemView is this tile, the listener receives the DeviceItemView itself.
            settingListener.onClick(itemView);
        }
    }

    public void setSettingListener(OnSettingClickListener settingListener) {
        this.settingListener = settingListener;
    }

    public void setTbDevice(TbDevice curDev) {
        // The warning flags are cleared before the new device is read. Without this, a recycled
        // tile would keep the previous device's overload or voltage look, since only the power and
        // floor-heating renderers ever set the flags.
        belowVol = false;
        overload = false;
        overVol = false;
        tbDevice = curDev;
        subType = tbDevice.getSubType();
        deviceType = Utils.getDeviceClass(tbDevice.getType());
        isOnline = tbDevice.isOnline();
        //判断是否显示设置按钮
        boolean isSupportSet = DeviceInfoUtils.isSupportTouchOpen(subType, deviceType);
        // The settings button is hidden only when the device is neither touch-openable nor a
        // clickable wireless/infrared subtype. This uses the same test that chooses the clickable
        // background.
        if (!isSupportSet && !DeviceInfoUtils.isWirelessOrInfraredCanClick(Integer.parseInt(tbDevice.getSubType()))) {
            ivDeviceSetting.setVisibility(View.GONE);
        } else {
            ivDeviceSetting.setVisibility(View.VISIBLE);
        }

        initValueAndState();
    }


    /**
     * 倒计时时间
     *
     * @param temp
     */
    public void showCountDownTimeView(String temp) {
        // The old timer is cancelled on every call, even when no new one will start. This stops a
        // timer from an earlier device or state from writing into this tile.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // A countdown is shown only when the device supports one, is online and is shown open. In
        // every other case the plain temperature text is written and the method ends.
        if (!Utils.hasCountDown(tbDevice) || !isOnline || !showOpen) {
            htvDeviceTemp.setText(temp);
            return;
        }

        TbDevCountDown countDownInfo = tbDevice.getCountDown();

        if (countDownInfo != null && countDownInfo.isUse()) {
            String executeTime = countDownInfo.getExecuteTime();
            // surplus comes in seconds and is scaled to milliseconds. The time span that TimeUtils
            // gives for executeTime is capped at that value. Example: surplus "300" gives 300000
            // ms, so a span of 420000 ms is cut to 300000.
            long surplus = Long.parseLong(countDownInfo.getSurplus()) * 1000;
            long betweenTimeByNow = TimeUtils.getBetweenTimeByNow(TimeUtils.string2Millis(executeTime));
            if (betweenTimeByNow > surplus) {
                betweenTimeByNow = surplus;
            }
            if (betweenTimeByNow > 0) {
                Log.e(TAG, betweenTimeByNow + "=" + surplus + "=====" + executeTime);
                // The timer fires every 1000 ms, and its total length is the capped span.
                countDownTimer = new CountDownTimer(betweenTimeByNow, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String timeValue;
                        // Spans of one hour (3600000 ms) or more are shown as hours, minutes and
                        // seconds; shorter ones as minutes and seconds. For example, 3599000 ms
                        // takes the shorter format. All-zero strings are not written, so the final
                        // tick leaves the last shown value in place.
                        if (millisUntilFinished >= 60 * 60 * 1000) {  //大于等于1小时
                            timeValue = TimeUtils.getTimeHMS(millisUntilFinished);
                        } else {
                            timeValue = TimeUtils.getTimeMS(millisUntilFinished);
                        }
                        Log.e(TAG, "onTick: " + timeValue);
                        if (!timeValue.equals("00:00") && !timeValue.equals("00:00:00")) {
                            htvDeviceTemp.setText(timeValue);
                        }
                    }

                    @Override
                    public void onFinish() {
                        Log.e(TAG, "onFinish: " + temp);
                        htvDeviceTemp.setText(temp);
                        // When the countdown ends, the tile is marked closed locally and the
                        // temperature text comes back.
                        showOpen = false;
                        //电器类型需本地修改为关闭
                        if (Integer.parseInt(tbDevice.getType()) == 7) {
                            tbDevice.setOpen(false);
                            DeviceTaskHandler.getInstance().putJustState(tbDevice);
                        }
                        // A full repaint, background then values, reflects the closed state. For
                        // type 7 the background uses the device's isOpen, which has just been set
                        // to false.
                        initValueAndState();
                    }
                };

                countDownTimer.start();
            }
        } else {
            htvDeviceTemp.setText(temp);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final Path path = new Path();
        // Children are clipped to a rectangle with 2dp rounded corners, within the parent's clip.
        path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), DensityUtils.dip2px(context, 2), DensityUtils.dip2px(context, 2), Path.Direction.CW);
        // From API 28 the one-argument clipPath is used, which intersects with the current clip.
        // Older versions pass INTERSECT explicitly, so the children are clipped the same way on
        // both.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.P) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.INTERSECT);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * 获取执行场景{type,value,flag}
     *
     * @return type-命令类型；value-设备value值；flag-区分是否是触摸屏
     */
    public String[] getActionKeyValue() {
        // The slots start as null. Classes 5, 6, 10002, 10003 and 10007, class 10001 with any
        // subtype other than 9001, and unlisted classes return all three as null. Wherever a value
        // is set from showOpen, it is the reverse of the displayed state: "0" while shown open and
        // "1" while shown closed.
        String[] result = new String[3];
        switch (deviceType) {
            case 1://电源
            case 2://灯
            case 9://可调灯
                result[0] = "0";
                result[1] = showOpen ? "0" : "1";
                result[2] = "0";

                // Subtype 9091 replaces the general on/off command. It uses command "3" and value
                // "1", and puts "0" or the stored brightness value into the third slot.
                if ("9091".equals(subType)) {//可调灯普通开关类型
                    result[0] = "3";
                    result[1] = "1";
                    result[2] = showOpen ? "0" : tbDevice.getValue("brightnessvalue");
                }
                break;
            case 3://无线
                result[0] = "1";
                // For these two subtypes the command depends on the device state: 0 or 1 gives
                // "2", 2 gives "3", and any other state gives "1".
                if ("5001".equals(subType) || "5010".equals(subType)) {
                    //暂停/恢复
                    int state = tbDevice.getStateInt();
                    switch (state) {
                        case 0:
                        case 1:
                            result[0] = "2";
                            break;
                        case 2:
                            result[0] = "3";
                            break;
                        default:
                            result[0] = "1";
                            break;
                    }
                } else if ("5002".equals(subType)) {
                    //播放
                    result[0] = "1";
                } else {
                    // For other wireless subtypes, only state 1 gives command "2"; every other
                    // state gives "1".
                    if (tbDevice.getStateInt() == 1) {
                        result[0] = "2";
                    } else {
                        result[0] = "1";
                    }
                }
                result[1] = "1";
                result[2] = "";
                break;
            case 4://红外
                result[0] = "1";
                if ("4026".equals(subType)) {
                    switch (tbDevice.getStateInt()) {
                        case 0:
                        case 1:
                            result[0] = "2";
                            break;
                        case 2:
                            result[0] = "3";
                            break;
                        default:
                            result[0] = "1";
                            break;
                    }
                } else if ("4002".equals(subType)) {
                    // Subtype 4002 always uses command "17", whatever the state.
                    result[0] = "17";
                } else if ("4032".equals(subType)) {
                    if (tbDevice.getStateInt() == 1) {
                        result[0] = "3";
                    } else {
                        result[0] = "1";
                    }
                } else {
                    result[0] = "1";
                }
                result[1] = "1";
                result[2] = "0";
                break;
            case 5://触发传感器
            case 6://量化传感器
                break;
            case 7://电器
                result[0] = "16";
                // The listed subtypes use value "3" instead of "0" while shown open. The closed
                // value stays "1".
                if ("2101".equals(subType) || "2102".equals(subType) || "2103".equals(subType) || "9020".equals(subType) || "9021".equals(subType) || "9022".equals(subType) || "9120".equals(subType)) {
                    result[1] = showOpen ? "3" : "1";
                } else {
                    result[1] = showOpen ? "0" : "1";
                }
                result[2] = "0";
                break;
            case 10009://晶体
            case 10005://空调
            case 10004://新风
                if ("9169".equals(subType) || "9179".equals(subType) || "9189".equals(subType)) {
                    // These three subtypes return null instead of an array, so callers must check
                    // for null before reading any slot.
                    return null;
                }
                result[0] = "16";
                result[1] = showOpen ? "0" : "1";
                result[2] = "0";
                break;
            case 10001://其他
                if ("9001".equals(subType)) {
                    result[0] = "1";
                    result[1] = showOpen ? "0" : "1";
                    result[2] = "0";
                }
                break;
            case 10006://地暖
                result[0] = "4";
                result[1] = showOpen ? "0" : "1";
                result[2] = "0";
                break;
            case 10002://空调
            case 10003://门口机
            case 10007://安防
                break;
            case 10097:
            case 10096:
            case 10095:
                result[0] = "16";
                result[1] = showOpen ? "0" : "1";
                result[2] = "0";
                break;
        }
        return result;
    }


    public boolean isSupportCountDown() {
        return Utils.hasCountDown(tbDevice);
    }

    public boolean isSupportChangeColor() {
        // True only for adjustable lights, class 9, and never for their 9091 on/off subtype.
        return (9 == deviceType) && !"9091".equals(subType);
    }

    public void hideSet(boolean isPlay) {
        // This method only ever hides the button. It becomes visible again only when setTbDevice
        // runs again for a clickable device.
        if (isPlay) {//隐藏设置按钮
            ivDeviceSetting.setVisibility(GONE);
        }
    }


    public void toggle() {
        // Clickable wireless/infrared subtypes change state at once, with no animation. For these
        // subtypes showStateBg paints the same background whatever showOpen is, so the close path
        // only redraws the values.
        if (DeviceInfoUtils.isWirelessOrInfraredCanClick(Integer.parseInt(tbDevice.getSubType()))) {
            if (showOpen) {
                showOpen = false;
                setViewDeviceValues();
            } else {
                showOpen = true;
                showStateBg(true);
                setViewDeviceValues();
            }
        } else {
            if (showOpen) {
                // All other devices go through the animations, which ignore the call while one is
                // running, while the view has no width yet, or when the tile is already in the
                // requested state.
                closeScaleAnimation();
            } else {
                openScaleAnimation();
            }
        }
    }
}
