/*
 * Reads and writes device records and their companion tables (device settings, longest-open-time
 * records, device setting rows and auto-generate configs) through greenDAO DAOs taken from the
 * NetWorkModule session. A single lazily created instance holds those DAOs, and all methods share
 * them. Writes match rows by deviceNo: put(TbDevice) first saves the device's setting and
 * longest-open-time children, copies their row ids and the hidden flag onto the device, updates
 * the subtype for type 7, then saves the device. Partial writes reload the stored row and copy
 * only state or one order column. Reads mostly keep rows with IsUse "1", and many exclude or
 * special-case the default room supplied by RoomTaskHandler.
 */
package com.telsanex.networkmodule.network.task;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.automaticdevicegenerate.TbAutomaticDeviceGenerateConfig;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.TbDevLongestOpenTime;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.TbDeviceSetting;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.greendao.TbAutomaticDeviceGenerateConfigDao;
import com.telsanex.networkmodule.greendao.TbDevLongestOpenTimeDao;
import com.telsanex.networkmodule.greendao.TbDevSettingDao;
import com.telsanex.networkmodule.greendao.TbDeviceDao;
import com.telsanex.networkmodule.greendao.TbDeviceSettingDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DeviceTaskHandler {
    private final String TAG = DeviceTaskHandler.class.getSimpleName();
    /**
     * DAOs are fetched once in the constructor and reused by every method, so the NetWorkModule
     * session must be ready before the first getInstance call.
     */
    private final TbDeviceDao tbDeviceDao;
    private final TbDevLongestOpenTimeDao tbDevLongestOpenTimeDao;
    private final TbDevSettingDao tbDevSettingDao;
    private final TbDeviceSettingDao tbDeviceSettingDao;
    private final TbAutomaticDeviceGenerateConfigDao tbAutomaticDeviceGenerateConfigDao;

    /**
     * Lock object that guards creation of the single instance.
     */
    private static final Object object = new Object();
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance never sees a partly
     * constructed instance, as the Java memory model requires for double-checked locking.
     */
    private static volatile DeviceTaskHandler instance = null;

    private DeviceTaskHandler() {
        this.tbDeviceDao = NetWorkModule.getInstance().getDaoSession().getTbDeviceDao();
        this.tbDevLongestOpenTimeDao = NetWorkModule.getInstance().getDaoSession().getTbDevLongestOpenTimeDao();
        this.tbDevSettingDao = NetWorkModule.getInstance().getDaoSession().getTbDevSettingDao();
        this.tbDeviceSettingDao = NetWorkModule.getInstance().getDaoSession().getTbDeviceSettingDao();
        this.tbAutomaticDeviceGenerateConfigDao = NetWorkModule.getInstance().getDaoSession().getTbAutomaticDeviceGenerateConfigDao();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static DeviceTaskHandler getInstance() {
        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new DeviceTaskHandler();
                }
            }
        }
        return instance;
    }

    // ==============================================================================
    // DB AutomaticDeviceGenerateConfig
    // ==============================================================================

    /**
     * Get AutomaticDeviceGenerateConfig from DB by subtype
     *
     * @param subtype 虚拟子类子类型
     */
    public TbAutomaticDeviceGenerateConfig getDeviceConfigFromDbBySubtype(String subtype) {
        // Returns null when no config has this subtype; greenDAO's unique() throws if several rows
        // share it.
        return tbAutomaticDeviceGenerateConfigDao.queryBuilder().where(TbAutomaticDeviceGenerateConfigDao.Properties.SubType.eq(subtype)).unique();
    }

    /**
     * update AutomaticDeviceGenerateConfig
     *
     * @param config AutomaticDeviceGenerateConfig
     */
    public void updateAutomaticDeviceGenerateConfig(TbAutomaticDeviceGenerateConfig config) {
        if (config != null) {
            // insertOrReplace works on the primary key, so a config without an id is inserted as a
            // new row rather than matched by subtype; a null config is ignored.
            tbAutomaticDeviceGenerateConfigDao.insertOrReplace(config);
        }
    }

    // ==============================================================================
    // DB Device
    // ==============================================================================

    /**
     * Get Devices from DB
     *
     * @return List<TbDevice>
     */
    public List<TbDevice> getDevicesAllOrderFromDB() {
        Cursor cursor = tbDeviceDao.queryBuilder().orderAsc(TbDeviceDao.Properties.OrderNo).orderAsc(TbDeviceDao.Properties.ResourceNo).buildCursor().query();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // Any query failure yields null instead of an exception, so callers must handle null as
        // well as an empty list.
        try {
            // Keeps only in-use rows, sorted by OrderNo and then ResourceNo.
            return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.IsUse.eq("1")).orderAsc(TbDeviceDao.Properties.OrderNo).orderAsc(TbDeviceDao.Properties.ResourceNo).list();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get Devices Without Attribute from DB
     *
     * @return List<TbDevice>
     */
    public List<TbDevice> getDevicesNoAttrOrderFromDB() {
        // With no default room the key becomes the empty string, so the query below then matches
        // only rows whose RoomNo is empty or null.
        TbRoom defautRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        String roomNo = defautRoom != null ? defautRoom.getRoomNo() : "";
        // Matches devices in the default room or with no room at all, whether in use or not,
        // sorted by OrderNo and then Name.
        return tbDeviceDao.queryBuilder().whereOr(TbDeviceDao.Properties.RoomNo.eq(roomNo), TbDeviceDao.Properties.RoomNo.eq(""), TbDeviceDao.Properties.RoomNo.isNull())
                .orderAsc(TbDeviceDao.Properties.OrderNo).orderAsc(TbDeviceDao.Properties.Name).list();
    }

    /**
     * Get One Device by deviceNo
     *
     * @param deviceNo deviceNo
     * @return TbDevice
     */
    public TbDevice getDeviceFromDBByDeviceNo(String deviceNo) {
        // Null when absent; unique() throws if two rows share the deviceNo.
        return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.DeviceNo.eq(deviceNo)).unique();
    }

    /**
     * Get One Device by terminalSequence
     *
     * @return TbDevice
     */
    public TbDevice getDeviceFromDB(String terminalSequence) {
        Cursor cursor = tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.TerminalSequence.eq(terminalSequence)).buildCursor().query();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        try {
            // The catch also covers unique() failing on duplicate terminal sequences, which
            // returns null just like a missing device.
            return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.TerminalSequence.eq(terminalSequence)).unique();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get Device by terminalSequence and routeNum
     *
     * @param terminalSequence terminal sequence
     * @param routeNum         routeNum
     * @return TbDevice
     */
    public TbDevice getDeviceForDbByCoordtionRouteNum(String terminalSequence, String routeNum) {
        // Unlike the list variant below, this lookup ignores IsUse and throws through unique() if
        // several rows match.
        return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.TerminalSequence.eq(terminalSequence), TbDeviceDao.Properties.RouteNum.eq(routeNum)).unique();
    }

    /**
     * Get Devices by terminalSequence and routeNum
     *
     * @param terminalSequence terminal sequence
     * @param routeNum         routeNum
     * @return List<TbDevice>
     */
    public List<TbDevice> getDevicesForDbByCoordtionRouteNum(String terminalSequence, String routeNum) {
        return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.TerminalSequence.eq(terminalSequence), TbDeviceDao.Properties.RouteNum.eq(routeNum), TbDeviceDao.Properties.IsUse.eq(String.valueOf(1))).list();
    }

    /**
     * Put Device into DB
     *
     * @param td TbDevice
     */
    public void put(TbDevice td) {
        // deviceNo is the key used to match the device and its child records, so a device without
        // one is not stored.
        if (td == null || TextUtils.isEmpty(td.getDeviceNo())) {
            return;
        }
        String deviceNo = td.getDeviceNo();
        TbDevice oldTd = tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.DeviceNo.eq(deviceNo)).unique();
        if (oldTd != null) {
            // Reusing the stored id makes the save below update the existing row instead of
            // inserting a second row with the same deviceNo.
            td.setId(oldTd.getId());
        }
        // save setting
        TbDevSetting deviceSetting = td.setting;
        if (deviceSetting != null) {
            // The child record takes the device's deviceNo so that put(TbDevSetting) finds and
            // overwrites that device's existing setting row.
            deviceSetting.setDeviceNo(deviceNo);
            long settingId = put(deviceSetting);
            // The hidden flag always follows the setting; -1 is what put returns only for a null
            // record, so the id is copied only after a real write.
            td.setHidden(deviceSetting.getHiddenSetting());
            if (settingId != -1) td.setSettingId(settingId);
        }
        // save longestOpenTime
        TbDevLongestOpenTime livingTime = td.longestOpenTime;
        if (livingTime != null) {
            livingTime.setDeviceNo(deviceNo);
            long longestOpenTimeId = put(livingTime);
            // Links the device to the saved longest-open-time row by its id.
            if (longestOpenTimeId != -1) td.setLongestOpenTimeId(longestOpenTimeId);
        }
        // save realType
        updateRealType(td);
        // save device
        tbDeviceDao.save(td);
    }

    /**
     * Put Devices into DB
     *
     * @param devices List<TbDevice>
     */
    public void put(List<TbDevice> devices) {
        // All puts run in one transaction, so if one throws the whole batch, child records
        // included, is rolled back.
        tbDeviceDao.getSession().runInTx(() -> {
            for (TbDevice device : devices) {
                put(device);
            }
        });
    }

    /**
     * Put List<TbDevice> into DB with (value,subvalue)
     *
     * @param devices List<TbDevice>
     */
    public void put(List<TbDevice> devices, String value, String subValue) {
        tbDeviceDao.getSession().runInTx(() -> {
            for (TbDevice device : devices) {
                // Each device gets the same value pair before going through the full put path.
                device.setValue(value, subValue);
                put(device);
            }
        });
    }

    /**
     * Mark all devices offline, then update value/isOnline/state of the given devices that already exist in DB
     *
     * @param devices List<TbDevice>
     */
    public void putUDPDevice(List<TbDevice> devices) {
        // Inside one transaction, every in-use device is first set offline, then the listed
        // devices restore their own online flag, state and value. Devices in the list that are not
        // already stored are not inserted.
        tbDeviceDao.getSession().runInTx(() -> {
            updateAnotherDevice();
            for (TbDevice td : devices) {
                putDevice(td);
            }
        });
    }

    /**
     * Copies only isOnline, state and value onto the stored row; an unknown or empty deviceNo
     * changes nothing.
     */
    private void putDevice(TbDevice td) {
        if (td != null && !TextUtils.isEmpty(td.getDeviceNo())) {
            TbDevice oldTbDevice;
            String deviceNo = td.getDeviceNo();
            oldTbDevice = tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.DeviceNo.eq(deviceNo)).unique();
            if (oldTbDevice != null) {
                oldTbDevice.setIsOnline(td.getIsOnline());
                oldTbDevice.setState(td.getState());
                oldTbDevice.setValue(td.getValue());
                tbDeviceDao.update(oldTbDevice);
            }
        }
    }

    /**
     * Sets isOnline to "0" on each in-use device; rows whose IsUse is not "1" keep their flag.
     */
    private void updateAnotherDevice() {
        List<TbDevice> tbDevices = getDevicesAllOrderFromDB();
        for (TbDevice tbDevice : tbDevices) {
            tbDevice.setIsOnline("0");
            tbDeviceDao.update(tbDevice);
        }
    }

    /**
     * Put just state into DB. ignore device change
     *
     * @param tbDevice TbDevice
     */
    public void putJustState(TbDevice tbDevice) {
        // Updates only the online flag, state and value of an existing row; a device not yet
        // stored is not inserted.
        if (tbDevice == null) {
            return;
        }
        TbDevice oldTbDevice = null;
        oldTbDevice = tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.DeviceNo.eq(tbDevice.getDeviceNo())).unique();
        if (oldTbDevice != null) {
            oldTbDevice.setIsOnline(tbDevice.getIsOnline());
            oldTbDevice.setState(tbDevice.getState());
            oldTbDevice.setValue(tbDevice.getValue());
            tbDeviceDao.save(oldTbDevice);
        }
    }

    /**
     * Put (List<TbDevice>) just orderNo into DB
     *
     * @param tbDevicesJustOrder
     */
    public void putInTxJustOrderNo(List<TbDevice> tbDevicesJustOrder, String orderType) {
        // Runs in a NetWorkModule transaction, so either all order changes are stored or none are.
        NetWorkModule.getInstance().runInTx(() -> {
            for (int i = 0; i < tbDevicesJustOrder.size(); i++) {
                putJustOrderNo(tbDevicesJustOrder.get(i), orderType);
            }
        });
    }

    /**
     * Put just orderNo into DB. ignore device change
     *
     * @param tbDevice TbDevice
     * @param type     order type
     */
    private void putJustOrderNo(TbDevice tbDevice, String type) {
        // type picks one order column: "0" OrderNo (all-devices list), "1" OrderNoF (floor lists),
        // "2" OrderNoD (room lists), "4" OrderNoK (terminal lists). Any other value changes no
        // column but still saves the row, and type must be non-null because equals is called on
        // it.
        if (tbDevice == null) {
            return;
        }
        Cursor cursor = tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.DeviceNo.eq(tbDevice.getDeviceNo())).buildCursor().query();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        TbDevice oldTbDevice = tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.DeviceNo.eq(tbDevice.getDeviceNo())).unique();
        if (oldTbDevice != null) {
            if (type.equals("0"))
                oldTbDevice.setOrderNo(tbDevice.getOrderNo());
            if (type.equals("1"))
                oldTbDevice.setOrderNoF(tbDevice.getOrderNoF());
            if (type.equals("2"))
                oldTbDevice.setOrderNoD(tbDevice.getOrderNoD());
            if (type.equals("4"))
                oldTbDevice.setOrderNoK(tbDevice.getOrderNoK());
            tbDeviceDao.save(oldTbDevice);
        }
    }

    /**
     * Applies only to type 7: when td.getValue("subtype") is not "0" and differs from the current
     * subtype, it becomes the new subtype and true is returned. For example, type "7" with value
     * subtype "12" and current subtype "5" gives subtype "12". A non-numeric type makes parseInt
     * throw.
     */
    private boolean updateRealType(TbDevice td) {
        if (TextUtils.isEmpty(td.getType())) {
            return false;
        }
        // Note： 只针对 type 7
        if (7 == Integer.parseInt(td.getType())) {
            String subtype = td.getValue("subtype");
            if (!subtype.equals("0") && !subtype.equals(td.getSubType())) {
                td.setSubType(subtype);
                return true;
            }
        }
        return false;
    }

    /**
     * Exposes the shared DAO for queries not covered by this class.
     */
    public TbAutomaticDeviceGenerateConfigDao getTbAutomaticDeviceGenerateConfigDao() {
        return tbAutomaticDeviceGenerateConfigDao;
    }

    // ==============================================================================
    // DB LongestOpenTime
    // ==============================================================================

    /**
     * Get DevLongestOpenTime from DB
     *
     * @param deviceNo deviceNo
     * @return TbDevLongestOpenTime
     */
    public TbDevLongestOpenTime getDevLongestOpenTimeByDeviceNo(String deviceNo) {
        // Null or empty deviceNo returns null without querying.
        if (TextUtils.isEmpty(deviceNo)) {
            return null;
        }
        return tbDevLongestOpenTimeDao.queryBuilder().where(TbDevLongestOpenTimeDao.Properties.DeviceNo.eq(deviceNo)).unique();
    }

    /**
     * update/insert DevLongestOpenTime
     *
     * @param setting TbDevLongestOpenTime
     */
    public long put(TbDevLongestOpenTime setting) {
        // Keeps at most one record per deviceNo: taking the stored id makes insertOrReplace
        // overwrite that row. Returns the row id, or -1 for a null record.
        long id = -1;
        if (setting != null) {
            TbDevLongestOpenTime temp = tbDevLongestOpenTimeDao.queryBuilder().where(TbDevLongestOpenTimeDao.Properties.DeviceNo.eq(setting.getDeviceNo())).unique();
            if (temp != null) {
                setting.setId(temp.getId());
            }
            id = tbDevLongestOpenTimeDao.insertOrReplace(setting);
        }
        return id;
    }

    /**
     * Delete all DevLongestOpenTime from DB
     */
    public void clearDevLongestOpenTimeFromDB() {
        // Removes every longest-open-time row for all devices.
        tbDevLongestOpenTimeDao.deleteAll();
    }

    public TbDevLongestOpenTimeDao getTbDevLongestOpenTimeDao() {
        return tbDevLongestOpenTimeDao;
    }

    // ==============================================================================
    // DB DevSetting
    // ==============================================================================

    /**
     * Get DevSetting(IDevice params) from DB
     *
     * @param deviceNo deviceNo
     * @return TbDevSetting
     */
    public TbDevSetting getDevSettingFromDBByDeviceNo(String deviceNo) {
        return tbDevSettingDao.queryBuilder().where(TbDevSettingDao.Properties.DeviceNo.eq(deviceNo)).unique();
    }

    /**
     * Get all DevSettings from DB
     *
     * @return List<TbDevSetting>
     */
    public List<TbDevSetting> getDevSettingAllOrderFromDB() {
        // Rows come back in the database's default order, since no sort is applied.
        List<TbDevSetting> dev = tbDevSettingDao.queryBuilder().list();
        return dev;
    }

    /**
     * update/insert DevSetting List
     *
     * @param tbDevSettings List<TbDevSetting>
     */
    public void putInTxTbDevSetting(List<TbDevSetting> tbDevSettings) {
        // One NetWorkModule transaction for all settings, each written by the upsert below.
        NetWorkModule.getInstance().runInTx(() -> {
            for (TbDevSetting tb : tbDevSettings) {
                put(tb);
            }
        });
    }

    /**
     * update/insert DevSetting
     *
     * @param setting DevSetting
     */
    public long put(TbDevSetting setting) {
        // Same upsert by deviceNo as the longest-open-time put: the stored id is reused so the row
        // is replaced, and -1 is returned only for null.
        long id = -1;
        if (setting != null) {
            TbDevSetting temp = tbDevSettingDao.queryBuilder().where(TbDevSettingDao.Properties.DeviceNo.eq(setting.getDeviceNo())).unique();
            if (temp != null) {
                setting.setId(temp.getId());
            }
            id = tbDevSettingDao.insertOrReplace(setting);
        }
        return id;
    }

    /**
     * Delete all DevSettings from DB
     */
    public void clearDevSettingFromDB() {
        tbDevSettingDao.deleteAll();
    }

    public TbDevSettingDao getTbDevSettingDao() {
        return tbDevSettingDao;
    }

    // ==============================================================================
    // DB DeviceSetting
    // ==============================================================================

    /**
     * Get DeviceSetting from DB
     *
     * @param deviceNo deviceNo
     * @return TbDeviceSetting
     */
    public TbDeviceSetting getDeviceSettingFromDBByDeviceNo(String deviceNo) {
        return tbDeviceSettingDao.queryBuilder().where(TbDeviceSettingDao.Properties.DeviceNo.eq(deviceNo)).unique();
    }

    /**
     * update/insert DeviceSetting
     *
     * @param tbDeviceSetting TbDeviceSetting
     */
    public long put(TbDeviceSetting tbDeviceSetting) {
        // Upsert keyed on deviceNo: the stored id is reused so insertOrReplace replaces that row;
        // -1 means the argument was null.
        long id = -1;
        if (tbDeviceSetting != null) {
            TbDeviceSetting temp = tbDeviceSettingDao.queryBuilder().where(TbDeviceSettingDao.Properties.DeviceNo.eq(tbDeviceSetting.getDeviceNo())).unique();
            if (temp != null) {
                tbDeviceSetting.setId(temp.getId());
            }
            id = tbDeviceSettingDao.insertOrReplace(tbDeviceSetting);
        }
        return id;
    }

    /**
     * Delete all DeviceSetting from DB
     */
    public void cleanDeviceSettingFromDB() {
        tbDeviceSettingDao.deleteAll();
    }

    public TbDeviceSettingDao getTbDeviceSettingDao() {
        return tbDeviceSettingDao;
    }


    // ==============================================================================
    public void putInTxJustStates(List<TbDevice> tbDevices) {
        // Applies putJustState to each device inside one NetWorkModule transaction.
        NetWorkModule.getInstance().runInTx(() -> {
            for (int i = 0; i < tbDevices.size(); i++) {
                putJustState(tbDevices.get(i));
            }
        });
    }

    /**
     * Same work as put(devices, value, subValue) but with no surrounding transaction, so each
     * device is committed on its own and a failure midway leaves the earlier devices saved.
     */
    public void putOutInx(List<TbDevice> devices, String value, String subValue) {
        for (TbDevice device : devices) {
            device.setValue(value, subValue);
            put(device);
        }
    }

    /**
     * Get Room Devices
     *
     * @param roomNo roomNo
     * @return List<TbDevice>
     */
    public List<TbDevice> getRoomDevicesFromDB(String roomNo) {
        // In-use devices of the room, sorted by the room order column OrderNoD and then
        // ResourceNo.
        return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.RoomNo.eq(roomNo), TbDeviceDao.Properties.IsUse.eq("1")).orderAsc(TbDeviceDao.Properties.OrderNoD).orderAsc(TbDeviceDao.Properties.ResourceNo).list();
    }

    /**
     * Get Floor Devices with room
     *
     * @param floorNo floorNo
     * @return List<TbDevice>
     */
    public List<TbDevice> getFloorDevicesFromDB(String floorNo) {
        // floorNo must be non-null; "10000" is mapped to the empty string, so it selects devices
        // stored with an empty FloorNo. In SQL, notEq on RoomNo also drops rows whose RoomNo is
        // null.
        floorNo = floorNo.equals(String.valueOf(10000)) ? "" : floorNo;
        TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        String defaultRoomNo = defaultRoom != null ? defaultRoom.getRoomNo() : "";
        return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.FloorNo.eq(floorNo), TbDeviceDao.Properties.RoomNo.notEq(defaultRoomNo), TbDeviceDao.Properties.IsUse.eq("1")).orderAsc(TbDeviceDao.Properties.OrderNoF).orderAsc(TbDeviceDao.Properties.ResourceNo).list();
    }

    /**
     * Get RoomNo device count
     *
     * @param roomNo roomNo
     * @return device count
     */
    public long getRoomDeviceCountFromDB(String roomNo) {
        // Counts every row in the room, including devices not in use.
        return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.RoomNo.eq(roomNo)).count();
    }

    /**
     * Get in-use Devices of a room, excluding subtype 9099
     *
     * @param roomNo roomNo
     * @return List<TbDevice>
     */
    public List<TbDevice> getRoomDevicesReYSFromDB(String roomNo) {
        // Rows whose SubType is null are also dropped, since SQL's <> comparison with null is
        // never true.
        return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.RoomNo.eq(roomNo), TbDeviceDao.Properties.SubType.notEq("9099"), TbDeviceDao.Properties.IsUse.eq("1")).list();
    }

    /**
     * Get Devices From DB By Type
     *
     * @param type
     * @return List<TbDevice>
     */
    public List<TbDevice> getDeviceFromDBByType(String type) {
        return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.Type.eq(type), TbDeviceDao.Properties.IsUse.eq("1")).list();
    }

    /**
     * Delete All Devices From DB
     */
    public void clearDevicesFromDB() {
        tbDeviceDao.deleteAll();
    }

    /**
     * Empties the device, setting, longest-open-time and device setting tables one after another
     * outside a transaction; auto-generate configs are kept.
     */
    public void clearAllDBData() {
        clearDevicesFromDB();
        clearDevSettingFromDB();
        clearDevLongestOpenTimeFromDB();
        cleanDeviceSettingFromDB();
    }

    /**
     * Moves the in-use devices whose RoomNo equals the given value onto the current default room's
     * number, name and floor, then saves them in one transaction through the full put path. A
     * default room must exist, since its fields are read without a null check.
     */
    public void deviceUpdateRoom(String defaultRoomNo) {
        List<TbDevice> tbDevices = getRoomDevicesFromDB(defaultRoomNo);
        TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        for (TbDevice device : tbDevices) {
            device.setRoomNo(defaultRoom.getRoomNo());
            device.setRoomName(defaultRoom.getName());
            device.setFloorNo(defaultRoom.getFloorNo());
        }
        put(tbDevices);
    }

    public List<TbDevice> getCoordDevicesFromDB(String terminalSequence) {
        // In-use devices of one terminal, sorted by the terminal order column OrderNoK and then
        // ResourceNo.
        return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.TerminalSequence.eq(terminalSequence), TbDeviceDao.Properties.IsUse.eq("1")).orderAsc(TbDeviceDao.Properties.OrderNoK).orderAsc(TbDeviceDao.Properties.ResourceNo).list();
    }

    public List<TbDevice> getCoordDevicesFromDBByCoordSequence(String coordSequence) {
        return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.CoordSequence.eq(coordSequence), TbDeviceDao.Properties.IsUse.eq("1")).orderAsc(TbDeviceDao.Properties.OrderNo).orderAsc(TbDeviceDao.Properties.Type).list();
    }

    /**
     * Turns the "devices" array in the response body into a map keyed by deviceNo. It returns null
     * when the body or array is missing or empty, skips elements without a deviceNo, and lets a
     * later element replace an earlier one with the same deviceNo. Gson's getAsJsonArray throws if
     * "devices" is not an array.
     */
    public Map<String, DeviceCmdsResult> parseCmdsResult2Map(THResult res) {
        if (res == null || res.getBody() == null || res.getBody().get("devices") == null) {
            return null;
        }
        JsonArray jsonArray = res.getBody().get("devices").getAsJsonArray();
        if (jsonArray == null || jsonArray.size() <= 0) {
            return null;
        }
        Map<String, DeviceCmdsResult> result = new HashMap<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            DeviceCmdsResult deviceCmdsResult = new Gson().fromJson(jsonArray.get(i), DeviceCmdsResult.class);
            if (deviceCmdsResult == null || deviceCmdsResult.getDeviceNo() == null) {
                continue;
            }
            result.put(deviceCmdsResult.getDeviceNo(), deviceCmdsResult);
        }
        return result;
    }

    /**
     * Deletes only the device row; its setting and longest-open-time rows stay in their tables.
     */
    public void removeDeviceByNo(String deviceNo) {
        if (TextUtils.isEmpty(deviceNo)) {
            return;
        }
        TbDevice tbDevice = tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.DeviceNo.eq(deviceNo)).unique();
        if (tbDevice != null) {
            tbDeviceDao.delete(tbDevice);
        }
    }

    /**
     * Removes the terminal's in-use devices one by one through removeDeviceByNo; any exception is
     * printed and swallowed, which can leave some devices already deleted.
     */
    public void removeDevicesByTerminal(String terminalSequence) {
        if (TextUtils.isEmpty(terminalSequence)) {
            return;
        }
        Cursor cursor = tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.TerminalSequence.eq(terminalSequence), TbDeviceDao.Properties.IsUse.eq("1")).buildCursor().query();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        try {
            List<TbDevice> tbDevices = tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.TerminalSequence.eq(terminalSequence), TbDeviceDao.Properties.IsUse.eq(String.valueOf(1))).list();
            if (tbDevices != null) {
                for (TbDevice device : tbDevices) {
                    removeDeviceByNo(device.getDeviceNo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first element whose key equals the given key, or null for a null or empty list
     * or when nothing matches.
     */
    public UiCustom getUiCustomWithKey(List<UiCustom> list, String key) {
        if (list != null && list.size() > 0) {
            for (UiCustom uiCustom : list) {
                if (uiCustom.getKey().equals(key)) {
                    return uiCustom;
                }
            }
        }
        return null;
    }

    /**
     * Same search as getUiCustomWithKey, but matching on value.
     */
    public UiCustom getUiCustomWithValue(List<UiCustom> list, String value) {
        if (list != null && list.size() > 0) {
            for (UiCustom uiCustom : list) {
                if (uiCustom.getValue().equals(value)) {
                    return uiCustom;
                }
            }
        }
        return null;
    }

    /**
     * In-use devices of class "01" or "03" on the floor, excluding the default room. The default
     * room must exist, and rows with a null RoomNo fail the notEq test.
     */
    public List<TbDevice> getDynamicDeviceFromDBByFloorNo(String floorNo) {
        TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        QueryBuilder<TbDevice> tmpQuery = tbDeviceDao.queryBuilder();
        tmpQuery.where(tmpQuery.or(TbDeviceDao.Properties.DeviceClass.eq("01"), TbDeviceDao.Properties.DeviceClass.eq("03")),
                tmpQuery.and(TbDeviceDao.Properties.FloorNo.eq(floorNo), TbDeviceDao.Properties.RoomNo.notEq(defaultRoom.getRoomNo())),
                TbDeviceDao.Properties.IsUse.eq("1"));
        // Returns a new ArrayList copy of the query result.
        return new ArrayList<TbDevice>(tmpQuery.list());
    }

    /**
     * When roomNo is the default room, the room filter is dropped. For example, passing the
     * default room's number returns every in-use class "01" or "03" device in any room, while any
     * other roomNo returns only that room's devices.
     */
    public List<TbDevice> getDynamicDeviceFromDBByRoomNo(String roomNo) {
        TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        QueryBuilder<TbDevice> tmpQuery = tbDeviceDao.queryBuilder();
        if (roomNo.equals(defaultRoom.getRoomNo())) {
            tmpQuery.whereOr(TbDeviceDao.Properties.DeviceClass.eq("01"),
                    TbDeviceDao.Properties.DeviceClass.eq("03")).where(TbDeviceDao.Properties.IsUse.eq("1"));
        } else {
            tmpQuery.where(tmpQuery.or(TbDeviceDao.Properties.DeviceClass.eq("01"), TbDeviceDao.Properties.DeviceClass.eq("03")),
                    TbDeviceDao.Properties.RoomNo.eq(roomNo),
                    TbDeviceDao.Properties.IsUse.eq("1"));

        }

        return new ArrayList<TbDevice>(tmpQuery.list());
    }

    /**
     * Class "01" only, with the same floor and default-room rules as
     * getDynamicDeviceFromDBByFloorNo.
     */
    public List<TbDevice> getDynamicLampFromDBByFloorNo(String floorNo) {
        TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        QueryBuilder<TbDevice> tmpQuery = tbDeviceDao.queryBuilder();
        tmpQuery.where(TbDeviceDao.Properties.DeviceClass.eq("01"),
                tmpQuery.and(TbDeviceDao.Properties.FloorNo.eq(floorNo), TbDeviceDao.Properties.RoomNo.notEq(defaultRoom.getRoomNo())),
                TbDeviceDao.Properties.IsUse.eq("1"));
        return new ArrayList<TbDevice>(tmpQuery.list());
    }

    /**
     * Class "01" only; the default room again stands for every room.
     */
    public List<TbDevice> getDynamicLampFromDBByRoomNo(String roomNo) {
        TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        QueryBuilder<TbDevice> tmpQuery = tbDeviceDao.queryBuilder();
        if (roomNo.equals(defaultRoom.getRoomNo())) {
            tmpQuery.where(TbDeviceDao.Properties.DeviceClass.eq("01"), TbDeviceDao.Properties.IsUse.eq("1"));
        } else {
            tmpQuery.where(TbDeviceDao.Properties.DeviceClass.eq("01"),
                    TbDeviceDao.Properties.RoomNo.eq(roomNo),
                    TbDeviceDao.Properties.IsUse.eq("1"));
        }
        return new ArrayList<TbDevice>(tmpQuery.list());
    }

    /**
     * Class "03" only, on the floor and outside the default room.
     */
    public List<TbDevice> getDynamicCurtainFromDBByFloorNo(String floorNo) {
        TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        QueryBuilder<TbDevice> tmpQuery = tbDeviceDao.queryBuilder();
        tmpQuery.where(TbDeviceDao.Properties.DeviceClass.eq("03"),
                tmpQuery.and(TbDeviceDao.Properties.FloorNo.eq(floorNo), TbDeviceDao.Properties.RoomNo.notEq(defaultRoom.getRoomNo())),
                TbDeviceDao.Properties.IsUse.eq("1"));
        return new ArrayList<TbDevice>(tmpQuery.list());
    }

    /**
     * Class "03" only; passing the default room lists that class across all rooms.
     */
    public List<TbDevice> getDynamicCurtainFromDBByRoomNo(String roomNo) {
        TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        QueryBuilder<TbDevice> tmpQuery = tbDeviceDao.queryBuilder();
        if (roomNo.equals(defaultRoom.getRoomNo())) {
            tmpQuery.where(TbDeviceDao.Properties.DeviceClass.eq("03"),
                    TbDeviceDao.Properties.IsUse.eq("1"));
        } else {
            tmpQuery.where(TbDeviceDao.Properties.DeviceClass.eq("03"),
                    TbDeviceDao.Properties.RoomNo.eq(roomNo),
                    TbDeviceDao.Properties.IsUse.eq("1"));
        }
        return new ArrayList<TbDevice>(tmpQuery.list());
    }

    /**
     * Unlike the list methods, this count has no IsUse filter, so devices not in use are counted
     * too.
     */
    public long getLampDeviceFromDBByFloorNo(String floorNo) {
        TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.DeviceClass.eq("01"),
                TbDeviceDao.Properties.FloorNo.eq(floorNo),
                TbDeviceDao.Properties.RoomNo.notEq(defaultRoom.getRoomNo())).count();
    }

    /**
     * Counts class "03" rows on the floor outside the default room, in use or not.
     */
    public long getCurtainDeviceFromDBByFloorNo(String floorNo) {
        TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.DeviceClass.eq("03"),
                TbDeviceDao.Properties.FloorNo.eq(floorNo),
                TbDeviceDao.Properties.RoomNo.notEq(defaultRoom.getRoomNo())).count();
    }

    /**
     * For the default room this counts every class "01" row in the table; otherwise only that
     * room's rows, in both cases regardless of IsUse.
     */
    public long getLampDeviceFromDBByRoomNo(String roomNo) {
        TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        if (roomNo.equals(defaultRoom.getRoomNo())) {
            return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.DeviceClass.eq("01")).count();
        }
        return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.DeviceClass.eq("01"),
                TbDeviceDao.Properties.RoomNo.eq(roomNo)).count();
    }

    /**
     * Same rule as the lamp count, for class "03".
     */
    public long getCurtainDeviceFromDBByRoomNo(String roomNo) {
        TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        if (roomNo.equals(defaultRoom.getRoomNo())) {
            return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.DeviceClass.eq("03")).count();
        }
        return tbDeviceDao.queryBuilder().where(TbDeviceDao.Properties.DeviceClass.eq("03"),
                TbDeviceDao.Properties.RoomNo.eq(roomNo)).count();
    }

    public TbDevice getDeviceFromDBByDeviceNameAndFloor(String deviceName, String floorNo) {
        // Raw SQL condition using SQLite's NOCASE collation, so the name matches regardless of
        // ASCII letter case. unique() throws if several in-use devices on the floor match.
        String collateLocale = TbDeviceDao.Properties.Name.columnName + "=? COLLATE NOCASE";
        WhereCondition.StringCondition stringCondition = new WhereCondition.StringCondition(collateLocale, deviceName);
        return tbDeviceDao.queryBuilder().where(stringCondition,
                TbDeviceDao.Properties.FloorNo.eq(floorNo),
                TbDeviceDao.Properties.IsUse.eq("1"))
                .unique();
    }

    public TbDevice getDeviceFromDBByDeviceNameAndRoom(String deviceName, String roomNo) {
        String collateLocale = TbDeviceDao.Properties.Name.columnName + "=? COLLATE NOCASE";
        WhereCondition.StringCondition stringCondition = new WhereCondition.StringCondition(collateLocale, deviceName);
        // The plain Name.eq is combined with the NOCASE condition, so only exact-case matches
        // pass; the first match of the list is returned.
        QueryBuilder<TbDevice> tmpQuery = tbDeviceDao.queryBuilder()
                .where(stringCondition, TbDeviceDao.Properties.Name.eq(deviceName),
                        TbDeviceDao.Properties.RoomNo.eq(roomNo),
                        TbDeviceDao.Properties.IsUse.eq("1"));
        List<TbDevice> tmp = tmpQuery.build().list();
        if (tmp != null && tmp.size() > 0) {
            return tmp.get(0);
        }
        return null;
    }

    public long getDeviceFromDBByDeviceNameAndRoomCount(String deviceName, String roomNo) {
        String collateLocale = TbDeviceDao.Properties.Name.columnName + "=? COLLATE NOCASE";
        WhereCondition.StringCondition stringCondition = new WhereCondition.StringCondition(collateLocale, deviceName);
        // Exact-case name count within the room, including devices not in use.
        return tbDeviceDao.queryBuilder().where(stringCondition, TbDeviceDao.Properties.Name.eq(deviceName),
                TbDeviceDao.Properties.RoomNo.eq(roomNo)).count();
    }

    public long getDeviceFromDBByDeviceNameCount(String deviceName) {
        String collateLocale = TbDeviceDao.Properties.Name.columnName + "=? COLLATE NOCASE";
        WhereCondition.StringCondition stringCondition = new WhereCondition.StringCondition(collateLocale, deviceName);
        // Case-insensitive count across all rooms, floors and use states.
        return tbDeviceDao.queryBuilder().where(stringCondition).count();
    }

    /**
     * No room filter is applied despite the name. Among in-use devices with exactly this name,
     * sorted by OrderNo, the first one reporting online is returned, or null if none is online.
     */
    public TbDevice getOnlineDeviceFromDBByDeviceNameAndRoom(String deviceName) {
        String collateLocale = TbDeviceDao.Properties.Name.columnName + "=? COLLATE NOCASE";
        WhereCondition.StringCondition stringCondition = new WhereCondition.StringCondition(collateLocale, deviceName);
        QueryBuilder<TbDevice> tmpQuery = tbDeviceDao.queryBuilder()
                .where(stringCondition, TbDeviceDao.Properties.Name.eq(deviceName),
                        TbDeviceDao.Properties.IsUse.eq("1")).orderAsc(TbDeviceDao.Properties.OrderNo);
        List<TbDevice> tmp = tmpQuery.build().list();
        if (tmp != null && tmp.size() > 0) {
            for (TbDevice mDevice : tmp) {
                if (mDevice.isOnline()) {//information with the same name, find online device
                    return mDevice;
                }
            }
        }
        return null;
    }

    /**
     * Here only the NOCASE condition applies to the name, so differently cased names match; the
     * first in-use match on the given floor and room is returned.
     */
    public TbDevice getDeviceFromDBByDeviceNameFloorAndRoom(String deviceName, String floorNo, String roomNo) {
        String collateLocale = TbDeviceDao.Properties.Name.columnName + "=? COLLATE NOCASE";
        WhereCondition.StringCondition stringCondition = new WhereCondition.StringCondition(collateLocale, deviceName);
        QueryBuilder<TbDevice> tmpQuery = tbDeviceDao.queryBuilder()
                .where(stringCondition, TbDeviceDao.Properties.FloorNo.eq(floorNo),
                        TbDeviceDao.Properties.RoomNo.eq(roomNo),
                        TbDeviceDao.Properties.IsUse.eq("1"));
        List<TbDevice> tmp = tmpQuery.build().list();
        if (tmp != null && tmp.size() > 0) {
            return tmp.get(0);
        }
        return null;
    }
}
