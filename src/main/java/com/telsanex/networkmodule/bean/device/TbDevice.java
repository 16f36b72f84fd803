/*
 * Represents one device record: who it is (gateway and sub-address), where it sits (room and
 * floor), and its live readings. Most readings live in a single `value` string of `key:value`
 * entries joined by `;`, which `getValue(key)` parses and `setValue(newValue, key)` rewrites in
 * place. The record crosses process boundaries through `writeToParcel` and the `Parcel`
 * constructor, which must keep the same field order. Database work uses a `DaoSession` injected by
 * `__setDaoSession`. `getSetting` and `getLongestOpenTime` load and cache their related rows
 * lazily through that session. `delete`, `refresh` and `update` forward to the device DAO and
 * throw `DaoException` while the record is detached.
 */
package com.telsanex.networkmodule.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.greendao.DaoSession;
import com.telsanex.networkmodule.greendao.TbDevLongestOpenTimeDao;
import com.telsanex.networkmodule.greendao.TbDevSettingDao;
import com.telsanex.networkmodule.greendao.TbDeviceDao;

import org.greenrobot.greendao.DaoException;

public class TbDevice implements Parcelable {
    /**
     * The `KEY_` constants name entries inside `value`, passed to `getValue(key)` and
     * `setValue(newValue, key)`. Two constants with the same text address the same entry.
     */
    public static final String KEY_ACSETTING = "acsetting";

    // 光照自动调节百叶窗默认开度
    public static final String KEY_ANGLECONTROL = "anglecontrol";

    //数字电表
    public static final String KEY_ELECTALARM = "electalarm"; //报警

    public static final String KEY_CURRENT = "current";  //	电流;float;保留两位小数;A;

    public static final String KEY_CURRENTCAPACITY = "currentcapacity";  //	剩余容量	电池电量	float	两位小数	%

    public static final String KEY_FREQUENCY = "frequency";  //	频率	float	2位小数	Hz
    /**
     * `getCurrentIntegerTemperature` depends on this text being exactly 11 characters, because it
     * matches entries by their first 11 characters.
     */
    public static final String KEY_CURRENTTEMP = "currenttemp"; //房间温度
    public static final String KEY_MUTE = "mute";

    // 智能排气参数
    public static final String KEY_BYPASSCONTROL = "bypasscontrol";    // 旁通控制
    public static final String KEY_REVERSECONTROL = "reversecontrol";    // 正反控制
    public static final String KEY_NEGATIVEIONSCONTROL = "negativeionscontrol";    // 负离子控制
    public static final String KEY_AIRDRYCONTROL = "airdrycontrol";    // 空气会干控制
    public static final String KEY_DISINFECTIONCONTROL = "disinfectioncontrol";    // 杀菌灭毒控制
    public static final String KEY_LIGHTINGCONTROL = "lightingcontrol";    // 照明控制
    //新风
    public static final String KEY_FILTERSTATE = "filterstate";
    public static final String KEY_HIGHVOLUME = "highvolume";
    public static final String KEY_LOWVOLUME = "lowvolume";
    public static final String KEY_EXHAUSTWINDSPEED = "exhaustwindspeed";
    public static final String KEY_WINDSPEED = "windspeed";
    public static final String KEY_TRIPSETTING = "tripsetting";

    public static final String KEY_DRYCONTROL = "drycontrol";

    public static final String KEY_OXYGEN = "oxygen";
    // CO2
    public static final String KEY_CARBONDIOXIDE = "carbondioxide";
    /**
     * Same text as `KEY_WINDSPEED`, so both constants read and write one shared `windspeed` entry.
     */
    public static final String KEY_NEWAIRWINDSPEED = "windspeed";
    // 站点
    public static final String KEY_WINDDIRECTION = "winddirection";
    // 累计降雨量
    public static final String KEY_PCPTOTAL = "pcptotal";
    // 今日降雨
    public static final String KEY_PCPTODAY = "pcptoday";
    // 本月降雨
    public static final String KEY_PCPMONTH = "pcpmonth";
    // 本周降雨
    public static final String KEY_PCPWEEK = "pcpweek";
    // 本年降雨
    public static final String KEY_PCPYEAR = "pcpyear";
    // 开合度
    public static final String KEY_OPENDEGREE = "opendegree";
    public static final String KEY_METHANAL = "methanal";
    public static final String KEY_PHENOL = "phenol";
    public static final String KEY_HUMIDITY = "humidity";
    public static final String KEY_TEMPERATURE = "temperature";
    public static final String KEY_ILLUMINANCE = "illuminance";
    // 户外参数
    public static final String KEY_OUTDOORHUMIDITY = "outdoorhumidity";
    public static final String KEY_OUTDOORTEMP = "outdoortemp";
    public static final String KEY_PANELLOCK = "panellock";
    /**
     * Same text as `KEY_PANELLOCK`, so reading or writing either touches the same entry.
     */
    public static final String KEY_PANELCONTROL = "panellock";

    public static final String KEY_WORKTIMEOUTSTATE = "worktimeoutstate";
    public static final String KEY_VOVERRUNSTATE = "voverrunstate";
    public static final String KEY_VOVERRUNACTION = "voverrunaction";
    public static final String KEY_VOVERVALUE = "vovervalue";
    public static final String KEY_OVERLOADVALUE = "overloadvalue";
    public static final String KEY_OVERLOADSTATE = "overloadstate";
    public static final String KEY_VARIABLERATIO = "variableratio";
    public static final String KEY_FILTEPRESSURE = "filterpressure";
    public static final String KEY_MALFUNCTIONCODE = "malfunctioncode";
    public static final String KEY_MALFUNCTIONSTATE = "malfunctionstate";
    public static final String KEY_PM25 = "pm25";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_SUBTYPE = "subtype";
    public static final String KEY_DIMMING_V = "brightnessvalue";// 亮度
    public static final String KEY_COLOR_TEMP_V = "colortempvalue";// 色温
    public static final String KEY_COLOR_V = "colorvalue";// 色彩调节
    //热开关控制器
    public static final String KEY_MODE = "mode";
    public static final String KEY_LOADSETTING = "loadsetting";
    public static final String KEY_WORKTIMESETTING = "worktimesetting";
    public static final String KEY_HANDSETTING = "handsetting";
    public static final String KEY_VUPPERSETTING = "vuppersetting";
    public static final String KEY_VLOWERSETTING = "vlowersetting";
    public static final String KEY_LOCKSETTING = "locksetting";
    public static final String KEY_ELECTRICITYTODAY = "electricitytoday";//用电量
    public static final String KEY_ELECTRICITYWEEK = "electricityweek";
    public static final String KEY_ELECTRICITYYEAR = "electricityyear";
    public static final String KEY_POWERSTATE = "powerstate";//用电功率
    public static final String KEY_VOLTAGE = "voltage";//电压
    public static final String KEY_ELECTRICITYMONTH = "electricitymonth";//月用电量
    public static final String KEY_PERIODVALUE = "periodvalue";//周期用电量
    public static final String KEY_WATER_CONTROL = "watercontrol";//用水量
    public static final String KEY_WCPTODAY = "wcptoday";
    public static final String KEY_WCPMONTH = "wcpmonth";

    //音频设备
    public static final String KEY_SOUNDSOURCE = "soundsource";//信号源
    public static final String KEY_VOLUME = "volume";
    public static final String KEY_SOUNDEFFECT = "soundeffect";//音效
    public static final String KEY_PLAYMODE = "playmode";//播放模式
    public static final String KEY_PLAYSTATE = "playstate";

    public static final String KEY_MATCHCODESTATE = "matchcodestate";
    //2、设备状态 显示预热中：当值为0或者空时
    public static final String KEY_WARMSTATE = "warmstate";
    public static final String KEY_NO_HEATINGMODEL = "heatingmodel";
    //3、设重故障  故障代码设备为0 正常 其它 故障 故障状态如果两种显示为故障&故障代码，否则：进一步独立显示故障代码和状态
    public static final String KEY_NO_MALFUNCTIONSTATE = "malfunctionstate";

    public static final String KEY_NOISE = "noise";//噪音
    /**
     * Same text as `KEY_MALFUNCTIONCODE`.
     */
    public static final String KEY_NO_MALFUNCTIONCODE = "malfunctioncode";

    public static final String KEY_SONGNAME = "songname";

    static final long serialVersionUID = 42L;
    /**
     * The no-argument constructor leaves all five order fields at 99. The full constructor and the
     * `Parcel` constructor overwrite them.
     */
    private int orderNo = 99;                       //排序字段
    private int orderNoF = 99;
    private int orderNoC = 99;
    private int orderNoD = 99;
    private int orderNoK = 99;
    /**
     * `setting` and `longestOpenTime` act as caches filled by their getters or setters.
     * `countDown` is only stored and returned; no session lookup touches it.
     */
    public TbDevSetting setting;
    public TbDevCountDown countDown;
    public TbDevLongestOpenTime longestOpenTime;
    private Long id;
    private String deviceNo;                        //网关ID（逻辑地址）
    private String resourceNo;                      //网关内子设备地址
    private String name;                            //设备名称由网关下发
    private String type;                                //0x0000：开关设备  0x0001：红外功能
    private String subType;
    private String roomNo;                          //房间号
    private String roomName;                           //房间名称
    private String floorNo;                         //楼层号
    private String terminalSequence;                //mac地址
    private String coordSequence;                            //全局唯一ID clusterId

    /**
     * Holds entries shaped like `temperature:23.5;humidity:40`, which the keyed accessors parse.
     * `null` is tolerated by those accessors, which then fall back to defaults.
     */
    private String value;                           //实时数据
    private String isOnline;                            //0:不在线；1:在线
    private String state;                           //设备状态view:0代表关，1代表开（或者值1～99）；net:0代表开，1代表关（或者值1～99）。
    private String defaultName;                           //设备默认名称--本地
    private String isCustomImage;                         //是否为个性化设定  0:表示默认图片  1:表示自定义图片
    private String customImageURL;                    //自定义图片url
    private String imageLocation;                       //图片在本地的地址
    private String isUse;                               //设置为场景时 是否为首次操作，1：首次；2：非首次
    private String deviceClass;                            //由服务器指定，2或空：普通设备；3：光波设备，不可控。4:普通面板符合的开关ID（非绑定出来） 定时设备：7 Big:  大盂设备:8  UI:10 LED:11
    private String sensorState;                            //11：门磁有人、12：门磁无人、21：人体感应有人、22：人体感应无人、51：烟雾报警、52：漏水报警、53：燃气报警(液化气)、54：天然气报警
    private String routeNum;                            //路由数量(方便查看路由)
    private String isReversal;                            //开关状态是否翻转,是否需要翻转（0:无，1:有）
    private String selUICustomKey;
    private String isSupport;                                  //硬件是否支持 0：不支持 1：支持
    private String hidden;                                  //隐藏
    private String lightControlType;                                  //控制方式
    /**
     * A primitive, so it can never be `null`. The `Long` overload of `setSettingId` unboxes its
     * argument and throws `NullPointerException` on `null`.
     */
    private long settingId;

    /**
     * Same rules as `settingId`: primitive, and unboxed by the `Long` setter overload.
     */
    private long longestOpenTimeId;

    private boolean isChecked;

    private boolean isEmpty;

    private boolean isOnlineTem;

    /**
     * Copies every column but not the `setting` or `longestOpenTime` objects. Their resolved keys
     * stay `null`, so the first getter call on an attached record loads them from the session.
     */
    public TbDevice(TbDevCountDown countDown, Long id, String deviceNo, String resourceNo, String name, String type, String subType,
                    String roomNo, String roomName, String floorNo, String terminalSequence, String coordSequence, String value, String isOnline, String state,
                    String defaultName, String isCustomImage, String customImageURL, String imageLocation, int orderNo, int orderNoF, int orderNoC,
                    int orderNoD, int orderNoK, String isUse, String deviceClass, String sensorState, String routeNum, String isReversal,
                    String selUICustomKey, String isSupport, String hidden, long settingId, long longestOpenTimeId, boolean isChecked,
                    boolean isEmpty, boolean isOnlineTem, String lightControlType) {
        this.countDown = countDown;
        this.id = id;
        this.deviceNo = deviceNo;
        this.resourceNo = resourceNo;
        this.name = name;
        this.type = type;
        this.subType = subType;
        this.roomNo = roomNo;
        this.roomName = roomName;
        this.floorNo = floorNo;
        this.terminalSequence = terminalSequence;
        this.coordSequence = coordSequence;
        this.value = value;
        this.isOnline = isOnline;
        this.state = state;
        this.defaultName = defaultName;
        this.isCustomImage = isCustomImage;
        this.customImageURL = customImageURL;
        this.imageLocation = imageLocation;
        this.orderNo = orderNo;
        this.orderNoF = orderNoF;
        this.orderNoC = orderNoC;
        this.orderNoD = orderNoD;
        this.orderNoK = orderNoK;
        this.isUse = isUse;
        this.deviceClass = deviceClass;
        this.sensorState = sensorState;
        this.routeNum = routeNum;
        this.isReversal = isReversal;
        this.selUICustomKey = selUICustomKey;
        this.isSupport = isSupport;
        this.hidden = hidden;
        this.settingId = settingId;
        this.longestOpenTimeId = longestOpenTimeId;
        this.isChecked = isChecked;
        this.isEmpty = isEmpty;
        this.isOnlineTem = isOnlineTem;
        this.lightControlType = lightControlType;
    }

    public TbDevice() {
    }

    /**
     * Reads fields in exactly the order `writeToParcel` writes them; any change to one side must
     * be mirrored in the other. `id` is preceded by a presence byte: 0 means `null`, 1 means a
     * long follows.
     */
    protected TbDevice(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        deviceNo = in.readString();
        resourceNo = in.readString();
        name = in.readString();
        type = in.readString();
        subType = in.readString();
        roomNo = in.readString();
        roomName = in.readString();
        floorNo = in.readString();
        terminalSequence = in.readString();
        coordSequence = in.readString();
        value = in.readString();
        isOnline = in.readString();
        state = in.readString();
        defaultName = in.readString();
        isCustomImage = in.readString();
        customImageURL = in.readString();
        imageLocation = in.readString();
        orderNo = in.readInt();
        orderNoF = in.readInt();
        orderNoC = in.readInt();
        orderNoD = in.readInt();
        orderNoK = in.readInt();
        isUse = in.readString();
        deviceClass = in.readString();
        sensorState = in.readString();
        routeNum = in.readString();
        isReversal = in.readString();
        selUICustomKey = in.readString();
        isSupport = in.readString();
        hidden = in.readString();
        lightControlType = in.readString();
        settingId = in.readLong();
        // The nested objects may come back `null` when `null` was written. The copy has no session
        // and no resolved keys, so calling `getSetting` or `getLongestOpenTime` on it throws
        // `DaoException`.
        setting = in.readParcelable(TbDevSetting.class.getClassLoader());
        countDown = in.readParcelable(TbDevCountDown.class.getClassLoader());
        longestOpenTimeId = in.readLong();
        longestOpenTime = in.readParcelable(TbDevLongestOpenTime.class.getClassLoader());
        // The three booleans travel as single bytes: nonzero is `true`.
        isChecked = in.readByte() != 0;
        isEmpty = in.readByte() != 0;
        isOnlineTem = in.readByte() != 0;
    }

    public static final Creator<TbDevice> CREATOR = new Creator<TbDevice>() {
        @Override
        public TbDevice createFromParcel(Parcel in) {
            return new TbDevice(in);
        }

        @Override
        public TbDevice[] newArray(int size) {
            return new TbDevice[size];
        }
    };

    public boolean isBeacon() {
        // A `null` `coordSequence` gives `false`; otherwise only the fixed prefix decides.
        return coordSequence != null && coordSequence.startsWith("0117C");
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCoordSequence() {
        return coordSequence;
    }

    public TbDevCountDown getCountDown() {
        return countDown;
    }

    /**
     * Example: `value` = `humidity:40;currenttemp:23.7`. The second entry is longer than 11
     * characters and starts with `currenttemp`. It is split on `:` to give `23.7`, which is
     * floored to 23, returning `23℃`. Flooring rounds negatives down, so -0.5 becomes -1. A `null`
     * `value`, an unparsable number, or no matching entry all end in `0℃`.
     */
    public String getCurrentIntegerTemperature() {
        try {
            String[] split = value.split(";");
            for (String str : split) {
                if (str.length() > 11 && str.substring(0, 11).equals(KEY_CURRENTTEMP)) {
                    String[] s = str.split(":");
                    float floatV = Float.valueOf(s[1]);// 9.9
                    int intV = (int) Math.floor(floatV);//9
                    return intV + "℃";
                }
            }
        } catch (Exception ignored) {
        }
        return 0 + "℃";
    }

    public String getCustomImageURL() {
        return customImageURL;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public String getDeviceClass() {
        return deviceClass;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public String getHidden() {
        return hidden;
    }

    public Long getId() {
        return id;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    /**
     * Rounds half up, so `23.5` gives 24 and `23.4` gives 23. A missing key yields `0` through
     * `getValue`. A non-numeric entry throws `NumberFormatException` to the caller, since nothing
     * here catches it.
     */
    public int getIntegerValue(String key) {
        float dimTem = Float.valueOf(getValue(key));
        return Math.round(dimTem);
    }

    public boolean getIsChecked() {
        return this.isChecked;
    }

    public String getIsCustomImage() {
        return isCustomImage;
    }

    public boolean getIsEmpty() {
        return this.isEmpty;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public boolean getIsOnlineTem() {
        return isOnlineTem;
    }

    public String getIsReversal() {
        // An unset flag reads as `0`, so callers never see `null` here.
        if (isReversal == null) {
            return "0";
        }
        return isReversal;
    }

    public String getIsSupport() {
        return isSupport;
    }

    public String getIsUse() {
        return isUse;
    }

    public String getLightControlType() {
        return lightControlType;
    }

    /** To-one relationship, resolved on first access. */
    public TbDevLongestOpenTime getLongestOpenTime() {
        // Reloads whenever the cached key is `null` or differs from the current
        // `longestOpenTimeId`. Changing the id with its setter therefore makes the next call fetch
        // again.
        long __key = this.longestOpenTimeId;
        if (longestOpenTime__resolvedKey == null || !longestOpenTime__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // Without an injected session nothing can be loaded, so a detached record fails here
            // instead of returning a stale or empty cache.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TbDevLongestOpenTimeDao targetDao = daoSession.getTbDevLongestOpenTimeDao();
            TbDevLongestOpenTime longestOpenTimeNew = targetDao.load(__key);
            // The object and its key are assigned together under the record's lock, so another
            // thread calling the setter never sees one updated without the other.
            synchronized (this) {
                longestOpenTime = longestOpenTimeNew;
                longestOpenTime__resolvedKey = __key;
            }
        }
        return longestOpenTime;
    }

    public Long getLongestOpenTimeId() {
        return longestOpenTimeId;
    }

    public String getName() {
        return name;
    }

    public String getNotNullFValue() {
        // Unlike `getValue()`, substitutes `0` for both `null` and the empty string. The full
        // string is returned unparsed otherwise.
        if (value == null || value.isEmpty()) {
            return "0";
        } else {
            return value;
        }
    }

    public int getOrderNo() {
        return orderNo;
    }

    public int getOrderNoC() {
        return orderNoC;
    }

    public int getOrderNoD() {
        return orderNoD;
    }

    public int getOrderNoF() {
        return orderNoF;
    }

    public int getOrderNoK() {
        return orderNoK;
    }

    /**
     * The raw field, which may be `null`. `getState` instead maps `null` to `0` but passes an
     * empty string through.
     */
    public String getOriginalState() {
        return state;
    }

    public String getResourceNo() {
        return resourceNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getRouteNum() {
        return routeNum;
    }

    public String getSelUICustomKey() {
        return selUICustomKey;
    }

    public String getSensorState() {
        return sensorState;
    }

    public TbDevSetting getSetting() {
        // To-one relationship, resolved on first access.
        long __key = this.settingId;
        // Same lazy-load rule as `getLongestOpenTime`: a load happens when nothing is cached or
        // `settingId` has changed since the last load.
        if (setting__resolvedKey == null || !setting__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TbDevSettingDao targetDao = daoSession.getTbDevSettingDao();
            TbDevSetting settingNew = targetDao.load(__key);
            synchronized (this) {
                setting = settingNew;
                setting__resolvedKey = __key;
            }
        }
        return setting;
    }

    public  Long getSettingId(){
        return settingId;
    }

    public String getState() {
        if (state == null) {
            return "0";
        }
        return state;
    }

    public int getStateInt() {
        // `null` and empty map to 0. Any other non-integer text, such as `1.5`, throws
        // `NumberFormatException`.
        if (state == null || state.isEmpty()) {
            return 0;
        }
        return Integer.valueOf(state);
    }

    public String getSubType() {
        return subType;
    }

    public String getTerminalSequence() {
        return terminalSequence;
    }

    public String getType() {
        return type;
    }

    public int getUICustomKey() {
        // Same parsing rules as `getStateInt`: empty or `null` gives 0, and non-integer text
        // throws.
        if (selUICustomKey == null || selUICustomKey.isEmpty()) {
            return 0;
        } else {
            return Integer.valueOf(selUICustomKey);
        }
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans entries in order and returns the text after the first `:` of the first entry whose key
     * matches exactly. With `mode:1;color:12:30`, key `color` returns `12:30`. A missing key, or a
     * `null` `value` (whose exception is caught and printed), returns `0`. An empty string comes
     * back only when the entry exists with nothing after its colon.
     */
    public String getValue(String key) {
        try {

            String[] split = value.split(";");
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                // Skips empty pieces such as the one between `;;`, so they can never match a key.
                if (s != null && !s.isEmpty()) {
                    String[] s1 = s.split(":");
                    if (s1[0].equals(key)) {
                        return s.substring(s.indexOf(":") + 1, s.length());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public int getVariableRatio() {
        try {

            // Example: `variableratio:4` gives 4, while `0` or `-3` are raised to 1. Non-integer
            // text and a missing entry (read as `0`) also end at 1, so the result is always at
            // least 1.
            String value = getValue("variableratio");
            int i = Integer.valueOf(value);
            if (i < 1) {
                i = 1;
            }
            return i;
        } catch (Exception e) {

        }
        return 1;
    }

    public boolean isCustomImage() {
        // Only the exact text `1` counts; `null`, `0` or anything else is `false`.
        return isCustomImage != null && isCustomImage.equals("1");
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public boolean isHidden() {
        try {
            // Only the exact text `11111` means hidden. A `null` field raises an exception that is
            // caught, giving `false`.
            return this.hidden.equals("11111");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isNeedCheckCode() {
        // `getValue` returns `0` for a missing entry, so a device without the entry counts as
        // needing the check. So does one whose entry holds `0` or an empty value.
        return getValue(KEY_MATCHCODESTATE).isEmpty() || getValue(KEY_MATCHCODESTATE).equals("0");
    }

    public boolean isNotClosed() {
        // Requires `state` to be non-null; unlike `isOpen`, only the exact text `1` counts as not
        // closed.
        return state.equals("1");
    }

    public boolean isOnline() {
        // Adds a check on the shared `NetWorkModule` instance to the stored flag: any
        // `getNetWorkStart()` result of 1 reports offline. `onlineState` skips that check and
        // reads the flag alone.
        return isOnline != null && isOnline.equals("1") && NetWorkModule.getInstance().getNetWorkStart() != 1;
    }

    public boolean isOnlineTem() {
        return isOnlineTem;
    }

    public void setOnlineTem(boolean onlineTem) {
        isOnlineTem = onlineTem;
    }

    public boolean isOpen() {
        // Any non-empty state other than `0` counts as open, so both `1` and `50` are open.
        return state != null && !state.isEmpty() && !state.equals("0");
    }

    public boolean isSupport() {
        return isSupport != null && isSupport.equals("1");
    }

    /**
     * 设备的在线状态
     *
     * @return true：在线，false：不在线
     */
    public boolean onlineState() {
        return isOnline != null && isOnline.equals("1");
    }

    public void setCoordSequence(String coordSequence) {
        this.coordSequence = coordSequence;
    }

    public void setCountDown(TbDevCountDown countDown) {
        this.countDown = countDown;
    }

    public void setCustomImageURL(String customImageURL) {
        this.customImageURL = customImageURL;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public void setDeviceClass(String deviceClass) {
        this.deviceClass = deviceClass;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsCustomImage(boolean customImage) {
        // Stores the same `1`/`0` text that `isCustomImage()` tests for.
        isCustomImage = customImage ? "1" : "0";
    }

    public void setIsCustomImage(String isCustomImage) {
        this.isCustomImage = isCustomImage;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public void setIsOnlineTem(boolean isOnlineTem) {
        this.isOnlineTem = isOnlineTem;
    }

    public void setIsReversal(String isReversal) {
        this.isReversal = isReversal;
    }

    public void setIsSupport(String isSupport) {
        this.isSupport = isSupport;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setLightControlType(String lightControlType) {
        this.lightControlType = lightControlType;
    }

    /** To-one relationship, returned entity is not updated, call {@link #refresh} to fetch the new entity if needed. */
    public void setLongestOpenTime(TbDevLongestOpenTime longestOpenTime) {
        // Setting `null` is refused because the id column is a primitive and cannot represent "no
        // row".
        if (longestOpenTime == null) {
            throw new DaoException("To-one property 'longestOpenTimeId' has not-null constraint; cannot set to-one to null");
        }
        // Updating the object, its id and the resolved key together means the next
        // `getLongestOpenTime` returns this object without touching the database.
        synchronized (this) {
            this.longestOpenTime = longestOpenTime;
            longestOpenTimeId = longestOpenTime.getId();
            longestOpenTime__resolvedKey = longestOpenTimeId;
        }
    }

    public void setLongestOpenTimeId(Long longestOpenTimeId){
        // Unboxes, so `null` throws `NullPointerException`. The cached object stays until the next
        // getter call sees the changed id and reloads.
        this.longestOpenTimeId = longestOpenTimeId;
    }

    public void setLongestOpenTimeId(long longestOpenTimeId) {
        this.longestOpenTimeId = longestOpenTimeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        // Writes `1` or `0`, the values `isOpen`, `isNotClosed` and `getStateInt` interpret.
        this.state = open ? "1" : "0";
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderNoC(int orderNoC) {
        this.orderNoC = orderNoC;
    }

    public void setOrderNoD(int orderNoD) {
        this.orderNoD = orderNoD;
    }

    public void setOrderNoF(int orderNoF) {
        this.orderNoF = orderNoF;
    }

    public void setOrderNoK(int orderNoK) {
        this.orderNoK = orderNoK;
    }

    public void setResourceNo(String resourceNo) {
        this.resourceNo = resourceNo;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setRouteNum(String routeNum) {
        this.routeNum = routeNum;
    }

    public void setSelUICustomKey(String selUICustomKey) {
        this.selUICustomKey = selUICustomKey;
    }

    public void setSensorState(String sensorState) {
        this.sensorState = sensorState;
    }

    /** To-one relationship, returned entity is not updated, call {@link #refresh} to fetch the new entity if needed. */
    public void setSetting(TbDevSetting setting) {
        // Same not-null rule as `setLongestOpenTime`, for the same reason.
        if (setting == null) {
            throw new DaoException("To-one property 'settingId' has not-null constraint; cannot set to-one to null");
        }
        // Keeps `setting`, `settingId` and the resolved key consistent, so `getSetting` skips the
        // database until the id changes.
        synchronized (this) {
            this.setting = setting;
            settingId = setting.getId();
            setting__resolvedKey = settingId;
        }
    }

    public void setSettingId(Long settingId){
        // Unboxes, so `null` throws `NullPointerException`.
        this.settingId = settingId;
    }

    public void setSettingId(long settingId) {
        this.settingId = settingId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTerminalSequence(String terminalSequence) {
        this.terminalSequence = terminalSequence;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Rebuilds `value` entry by entry, replacing the first matching key's value and appending the
     * key when absent. Example: `a:1;b:2` with key `b` and `5` becomes `a:1;b:5`. The same string
     * with key `c` and `7` becomes `a:1;b:2;c:7`. A `null` `value` raises an exception that is
     * caught, leaving the field unchanged.
     */
    public void setValue(String newValue, String Key) {

        try {

            // `String.split` drops trailing empty pieces. Together with the length check below,
            // this discards empty entries, so `a:1;;b:2` is rewritten as `a:1;b:2`.
            String[] split = value.split(";");
            String s2 = "";
            boolean found = false;
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (s.length() > 0) {
                    String[] s1 = s.split(":");
                    if (s1[0].equals(Key)) {
                        // keep the key part, swap only the value after the first ':'
                        s = s.substring(0, s.indexOf(":") + 1) + newValue;
                        found = true;
                    }
                    // A separator follows every kept entry except the one at the last index, so no
                    // trailing `;` is produced.
                    if (i != split.length - 1)
                        s = s + ";";
                    s2 = s2 + s;
                }
            }
            value = s2;
            // An empty result means the old string had no entries, so the new pair becomes the
            // whole value without a leading `;`.
            if (value.isEmpty()) {
                value = Key + ":" + newValue;
            } else if (!found) {
                value = value + ";" + Key + ":" + newValue;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setValue(String value) {
        // Replaces the whole encoded string; callers must supply the `key:value;...` format for
        // the keyed accessors to work.
        this.value = value;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(deviceNo);
        dest.writeString(resourceNo);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(subType);
        dest.writeString(roomNo);
        dest.writeString(roomName);
        dest.writeString(floorNo);
        dest.writeString(terminalSequence);
        dest.writeString(coordSequence);
        dest.writeString(value);
        dest.writeString(isOnline);
        dest.writeString(state);
        dest.writeString(defaultName);
        dest.writeString(isCustomImage);
        dest.writeString(customImageURL);
        dest.writeString(imageLocation);
        dest.writeInt(orderNo);
        dest.writeInt(orderNoF);
        dest.writeInt(orderNoC);
        dest.writeInt(orderNoD);
        dest.writeInt(orderNoK);
        dest.writeString(isUse);
        dest.writeString(deviceClass);
        dest.writeString(sensorState);
        dest.writeString(routeNum);
        dest.writeString(isReversal);
        dest.writeString(selUICustomKey);
        dest.writeString(isSupport);
        dest.writeString(hidden);
        dest.writeString(lightControlType);
        dest.writeLong(settingId);
        // Writes only objects already cached in memory. It does not load them, so a relation never
        // fetched travels as `null` even when its id is set.
        dest.writeParcelable(setting, flags);
        dest.writeParcelable(countDown, flags);
        dest.writeLong(longestOpenTimeId);
        dest.writeParcelable(longestOpenTime, flags);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isEmpty ? 1 : 0));
        dest.writeByte((byte) (isOnlineTem ? 1 : 0));
    }

    public int getDefaultOverVoltage() {
        // Fixed values that do not depend on any field of the record.
        return 242;
    }

    public int getDefaultBelowVoltage() {
        return 198;
    }

    /**
     * These keys are digit strings, separate from the named `value`-string keys of the outer
     * class.
     */
    public static class Warm {
        //infraredValueStr
        public static final String KEY_NO_SWITCH = "4";
        public static final String KEY_NO_MODE = "5";
        public static final String KEY_NO_TEMPERATURE = "6";
        public static final String KEY_NO_HEATING_STATUS = "7";
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Needs the DAO set by `__setDaoSession`; a record never attached, or one passed a `null`
        // session, throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Same attachment rule as `delete`. The DAO reloads the record's columns from the database
        // into this object.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Same attachment rule; writes the current field values back to this record's row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing `null` detaches the record: the DAO is cleared too, so the lazy getters and
        // `delete`/`refresh`/`update` all throw `DaoException` afterwards.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTbDeviceDao() : null;
    }

    /** To-one relationship, resolved on first access. */
    private transient Long setting__resolvedKey;
    /**
     * `null` until `longestOpenTime` is loaded or set; compared against `longestOpenTimeId` to
     * decide whether to reload. Like the other transient fields it is never written to a parcel.
     */
    private transient Long longestOpenTime__resolvedKey;
    /** Used for active entity operations. */
    private transient DaoSession daoSession;
    /**
     * Derived from the session in `__setDaoSession` and used by `delete`, `refresh` and `update`.
     */
    private transient TbDeviceDao myDao;

}
