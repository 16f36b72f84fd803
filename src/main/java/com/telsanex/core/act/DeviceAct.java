/*
 * Serves as the device data layer: local queries and writes on Device and related record tables,
 * plus wrappers for the remote sync, search, action, log and user web services. Local list reads
 * build SQL from a caller's where clause and a sort order, and then pass the rows through unique.
 * Each remote method makes a DeviceHandler from the account and hashed password to build the JSON
 * request and sends it with a new WebServiceClient. Calls through execute report success as 1,
 * while calls through getJsonStr report the status from getResponseStatus, where 200 means
 * success. Local tables change only after that success check, and exceptions map to 10001 for
 * WSExecuteException and 10000 for anything else. The only instance state is the context, which is
 * passed on to the UICustomAct and DeviceAct helpers these methods create.
 */
package com.telsanex.core.act;

import android.content.Context;
import android.util.Log;

import com.telsanex.core.ex.WSExecuteException;
import com.telsanex.core.gson.log.LogResult;
import com.telsanex.core.gson.power.EnergyDevice;
import com.telsanex.core.gson.power.EnergyDeviceResult;
import com.telsanex.core.gson.power.EnergyResult;
import com.telsanex.core.gson.power.EnergySetting;
import com.telsanex.core.gson.power.EnergyStatisticsResult;
import com.telsanex.core.gson.power.PowerPrice;
import com.telsanex.core.gson.power.PowerPriceResult;
import com.telsanex.core.gson.power.PowerResult;
import com.telsanex.core.gson.weather.LocationInfoResult;
import com.telsanex.core.gson.weather.WeatherHintResult;
import com.telsanex.core.handler.DeviceHandler;
import com.telsanex.core.model.BaseResponse;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceSetting;
import com.telsanex.core.model.IBeaconShare;
import com.telsanex.core.model.IBeaconShared;
import com.telsanex.core.model.MaxOnTime;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.SensorSetting;
import com.telsanex.core.model.Share;
import com.telsanex.core.model.ShareManagementDevice;
import com.telsanex.core.model.ShareManagementPattern;
import com.telsanex.core.model.UICustom;
import com.telsanex.core.model.YZDevice;
import com.telsanex.core.result.DeviceSettingResult;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAct extends BaseAct {
    /**
     * Context kept for creating UICustomAct and extra DeviceAct instances inside the remote
     * methods; no local query reads it.
     */
    private Context context = null;

    /**
     * Stores the context only and does no other set-up, so any method may be called right after
     * construction.
     */
    public DeviceAct(Context context) {
        this.context = context;
    }

    /**
     * Returns the first stored row whose device_no matches, or null when none does. Unlike the
     * list queries, it does not go through unique, so a row with view type 9108 or an empty device
     * number can still be returned.
     */
    public Device getDeviceFromDB(String FDeviceNo) {
        List<Device> devices = Device.find(Device.class, "device_no = ?", FDeviceNo);
        if (devices != null && devices.size() > 0)
            return devices.get(0);
        else
            return null;
    }

    /**
     * 添加多个设备到数据库
     */
    public void addDevices(List<Device> devices) {
        // A null list is ignored and each device is saved on its own, so an exception part way
        // through leaves the earlier devices already stored.
        if (devices != null) {
            for (Device device : devices) {
                device.save();
            }
        }
    }

    /**
     * 根据设备编号删除设备
     */
    public void deleteDeviceByDeviceNo(String deviceNo) {
        // Removes every local row with this device number; nothing happens when there is no match.
        Device.deleteAll(Device.class, "device_no = ?", deviceNo);
    }

    /**
     * 根据房间号删除设备
     */
    public void deleteDeviceByRoomNo(String RoomNo) {
        // Removes every device in the given room, whatever its floor or class.
        Device.deleteAll(Device.class, "room_no = ?", RoomNo);
    }

    /**
     * 修改设备（本地）
     */
    public void updateDevice(Device device) {
        // Local-only write through Device.updateDevice; this one-argument overload is the one the
        // server methods call after success, and it is separate from updateDevice(account, md5Pwd,
        // device) further down.
        device.updateDevice();
    }

    /**
     * 根据资源编码查询设备
     */
    public Device getDeviceByResourceNoFromDB(String FResourceNo) {
        // First row by resource number, or null; no unique filtering is applied here.
        List<Device> devices = Device.find(Device.class, "resource_no = ?", FResourceNo);
        if (devices != null && devices.size() > 0)
            return devices.get(0);
        else
            return null;
    }

    /**
     * 根据 coordSequence 查询设备
     */
    public List<Device> getDevicesByCoordSequenceFromDB(String coordSequence) {
        // Passing the query result through unique drops view type 9108 and empty device numbers,
        // and a null result from find stays null.
        List<Device> devices = Device.find(Device.class, "coord_sequence = ?", coordSequence);
        return unique(devices);
    }

    /**
     * 根据路由序号和设备序号查找设备
     */
    public Device getDevicesByFSequenceFromDB(String FSequence, String routeNumber) {
        // Matches on both sequence and route number and returns the first hit or null, so the same
        // sequence on two routes does not collide.
        List<Device> devices = Device.find(Device.class, "sequence = ? and route_num = ?", FSequence, routeNumber);
        if (devices != null && devices.size() > 0)
            return devices.get(0);
        else
            return null;
    }

    /**
     * 根据设备序号查找设备
     */
    public List<Device> getDevicesByFSequenceFromDB(String FSequence) {
        // Same filter as the coordSequence query: all rows with this sequence on any route, passed
        // through unique.
        List<Device> devices = Device.find(Device.class, "sequence = ?", FSequence);
        return unique(devices);
    }

    /**
     * Selectors for the sort column in getAllDevices: ALL uses a_seq, ROOM d_seq, FLOOR f_seq,
     * CATEGORY c_seq and COORD k_seq, each followed by resource_no.
     */
    public static final int ALL = 0;
    public static final int ROOM = 1;
    public static final int FLOOR = 2;
    public static final int CATEGORY = 3;
    public static final int COORD = 4;

    /**
     * The where text is appended raw right after "FROM device b", so it must begin with the WHERE
     * keyword and refer to columns of the device table. The sort is chosen from the type, and the
     * rows then pass through unique.
     */
    public List<Device> getAllDevices(String where, int type) {
        List<Device> devices = new ArrayList<>();
        // Fallback order, kept only when the type matches none of the five cases; for example type
        // 9 sorts by a_seq, d_seq, f_seq, k_seq and then resource_no.
        String order = " ORDER BY b.a_seq, b.d_seq, b.f_seq, b.k_seq, b.resource_no";
        switch (type) {
            case ALL:
                order = " ORDER BY b.a_seq, b.resource_no";
                break;
            case ROOM:
                order = " ORDER BY b.d_seq, b.resource_no";
                break;
            case FLOOR:
                order = " ORDER BY b.f_seq, b.resource_no";
                break;
            // CATEGORY sorts by c_seq, the column the class sort writes.
            case CATEGORY:
                order = " ORDER BY b.c_seq, b.resource_no";
                break;
            case COORD:
                order = " ORDER BY b.k_seq, b.resource_no";
                break;
        }
        // A null where runs the query with no filter, so every stored device is read.
        if (where == null)
            devices = Device.findWithQuery(Device.class, "SELECT * FROM device b " + order);
        else
            devices = Device.findWithQuery(Device.class, "SELECT * FROM device b " + where + order);
        // unique runs last, after SQL sorting, so it drops only duplicates that end up next to
        // each other in this order.
        devices = unique(devices);
        return devices;
    }

    /**
     * Shortcut that uses the a_seq order of ALL.
     */
    public List<Device> getAllDevices(String where) {
        return getAllDevices(where, ALL);
    }

    /**
     * Joins room to device, so devices whose room_no has no room row are left out. "a.floor+0"
     * makes SQLite compare floors as numbers, so floor "10" sorts after "2" instead of before it.
     * The where text may use alias a or b.
     */
    public List<Device> getAllDevicesByRoom(String where) {
        List<Device> devices = new ArrayList<Device>();
        if (where == null)
            devices = Device.findWithQuery(Device.class, "SELECT * FROM room a INNER JOIN device b ON a.room_no=b.room_no ORDER BY a.floor+0, b.room_name, b.device_class, b.name");
        else
            devices = Device.findWithQuery(Device.class, "SELECT * FROM room a INNER JOIN device b ON a.room_no=b.room_no " + where + " ORDER BY a.floor+0, b.room_name, b.device_class, b.name");

        // 楼层为空的设备放到后面
        List<Device> devs = new ArrayList<Device>();
        // Collects devices whose floor is the empty string, so they can be placed after all
        // devices that have a floor.
        List<Device> engineeringDevices = new ArrayList<Device>();
        for (Device device : devices) {
            // 跳过视图类型为 9108 的设备
            if (!device.getViewType().equals("9108")) {
                // Expects getFloor to return a non-null string; only an exactly empty floor counts
                // as having no floor.
                if (!device.getFloor().isEmpty())
                    devs.add(device);
                else
                    engineeringDevices.add(device);
            }
        }
        // Rebuilds the list as devices with a floor, in query order, followed by those without
        // one; for example floors "1", "", "2" come out as "1", "2", "".
        devices = new ArrayList<Device>();
        devices.addAll(devs);
        devices.addAll(engineeringDevices);

        // unique runs after the regrouping, so two copies of one device number are merged only
        // when they are adjacent in this final list.
        devices = unique(devices);
        return devices;
    }

    /**
     * Reads the devices on one floor, sorted by f_seq and then resource_no, through getAllDevices.
     */
    public List<Device> getDevicesByFloor(Context context, String floorNo) {
        // 楼层编号 10000 对应空楼层
        if (floorNo.equals(String.valueOf(10000)))
            floorNo = "";
        // Doubling each quote keeps the floor inside the SQL string literal; for example 2"A
        // becomes where floor = "2""A".
        String where = "where floor = \"" + floorNo.replace("\"", "\"\"") + "\"";
        // FLOOR selects the f_seq order; the result is also passed through unique.
        return getAllDevices(where, FLOOR);
    }

    /**
     * Same join as getAllDevicesByRoom, so roomless devices drop out here too. The sort is by
     * c_seq first, so the order written by sortClassDevicesFromServer decides the order of this
     * list. There is no empty-floor regrouping.
     */
    public List<Device> getAllDevicesByCategory(String where) {
        List<Device> devices = new ArrayList<Device>();
        if (where == null)
            devices = Device.findWithQuery(Device.class, "SELECT * FROM room a INNER JOIN device b ON a.room_no=b.room_no ORDER BY b.c_seq, b.resource_no, b.device_class, a.floor+0, b.room_name, b.name");
        else
            devices = Device.findWithQuery(Device.class, "SELECT * FROM room a INNER JOIN device b ON a.room_no=b.room_no " + where + " ORDER BY b.c_seq, b.resource_no, b.device_class, a.floor+0, b.room_name, b.name");
        devices = unique(devices);
        return devices;
    }

    /**
     * Filters an already loaded list without a query. It keeps devices whose hidden flag for
     * hiddenType is the opposite of visible, and always skips view type 9108.
     */
    public List<Device> getDevices(boolean visible, List<Device> allDevices, int hiddenType) {
        List<Device> devs = new ArrayList<Device>();
        for (Device device : allDevices) {
            // 跳过视图类型为 9108 的设备
            if (!device.getViewType().equals("9108")) {
                // With visible true the test keeps devices where isHidden returns false; with
                // visible false it keeps only the hidden ones.
                if (device.isHidden(hiddenType) == !visible) {
                    devs.add(device);
                }
            }
        }
        return devs;
    }

    /**
     * Drops view type 9108 and empty device numbers, and keeps a device only when its number
     * differs from the last one kept. For [A, A, B, A] the result is [A, B, A]: only runs of the
     * same number collapse, so callers must sort if they need full deduplication.
     */
    public List<Device> unique(List<Device> devices) {
        List<Device> newDevices = new ArrayList<>();
        // Null input returns null rather than an empty list, and the list callers above pass that
        // null on to their own callers.
        if (devices == null)
            return null;
        // Holds the last kept device number; it starts as empty, and empty numbers are never kept,
        // so the first non-empty device always gets in.
        String resourceNo = "";
        for (Device d : devices) {
            // 跳过视图类型为 9108 的设备
            if (!d.getViewType().equals("9108")) {
                String resNo = d.getDeviceNo();
                // Expects getDeviceNo to be non-null. An empty number is skipped without resetting
                // the tracker, so in [A, "", A] the second A is dropped.
                if (!resNo.isEmpty() && !resNo.equals(resourceNo)) {
                    newDevices.add(d);
                    resourceNo = resNo;
                }
            }
        }
        return newDevices;
    }

    /**
     * 根据设备编码，从服务器获取设备相关设置
     */
    public DeviceSettingResult getDeviceSettingFromServer(String account, String md5Pwd, String FDeviceNo) {
        // Result holder whose code is 1 on success, the service code on a rejected reply, or
        // 10001/10000 on exceptions.
        DeviceSettingResult baseResult = new DeviceSettingResult();
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            // The handler both builds the request and is handed to execute; its getters (device,
            // timers, linkages and so on) are read only after isSuccess, so they are meant to be
            // used after this call.
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeUpDeviceSettingJsonStr(3123, FDeviceNo)}}, deviceHandler);
            // 服务返回的代码
            if (vo.isSuccess()) {
                // The server copy is not saved directly. Its fields are copied onto the stored row
                // so that the existing local record is updated in place.
                Device device = getDeviceFromDB(FDeviceNo);
                if (device != null) {
                    // 更新有变化的设备信息
                    Device tDevice = deviceHandler.getDevice();
                    device.setName(tDevice.getName());
                    device.setResName(tDevice.getResName());
                    device.setRoomNo(tDevice.getRoomNo());
                    device.setRoomName(tDevice.getRoomName());
                    device.setResTypeCode(tDevice.getResTypeCode());
                    device.setViewType(tDevice.getViewType());
                    device.setValue(tDevice.getValue());
                    device.setDeviceClass(tDevice.getDeviceClass());
                    device.setIsMuti(tDevice.getIsMuti());
                    device.setIsEditVisible(tDevice.getIsEditVisible());
                    device.setIsFavorties(tDevice.getIsFavorties());
                    device.setASeq(tDevice.getASeq());
                    device.setFSeq(tDevice.getFSeq());
                    device.setDSeq(tDevice.getDSeq());
                    device.setKSeq(tDevice.getKSeq());
                    device.setCSeq(tDevice.getCSeq());
                    device.setCost(tDevice.getCost());
                    device.setCurrency(tDevice.getCurrency());

                    // The device is set in the result only when a local row exists, so callers
                    // must expect a null device together with code 1.
                    baseResult.setDevice(device);
                    updateDevice(device);
                }
                // 定时器
                baseResult.setTimeSettings(deviceHandler.getTimeSettings());
                // 联动设置
                baseResult.setLinkages(deviceHandler.getLinkages());
                baseResult.setDevacts(deviceHandler.getDevacts());
                baseResult.setBindings(deviceHandler.getBindings());
                // 删除该设备原有的自定义配置
                UICustomAct uiCustomAct = new UICustomAct(context);
                // The old UI customisations are deleted before the new ones are added; in the
                // other order the fresh entries for this device would be removed as well.
                uiCustomAct.deleteUICustomByDeviceNo(FDeviceNo);
                // 保存新的自定义配置
                uiCustomAct.addUICustoms(deviceHandler.getUICustoms());

                baseResult.setProducer(deviceHandler.getProducer());
                // 1 marks success for this execute-based call; a rejected reply takes the code
                // from the TelsaNexVO instead.
                baseResult.setCode(1);
            } else
                baseResult.setCode(vo.getCode());
        } catch (WSExecuteException e) {
            // Web-service transport or parsing failures reported through WSExecuteException map to
            // 10001.
            baseResult.setCode(10001);
        } catch (Exception e) {
            // Any other exception maps to 10000, including ones thrown during the local writes, so
            // some local changes may already be stored when 10000 comes back.
            baseResult.setCode(10000);
        }
        return baseResult;
    }

    /**
     * 根据设备编码，从服务器获取设备相关设置
     */
    public DeviceSettingResult getDeviceSettingWithLinkagesFromServer(String account, String md5Pwd, String FDeviceNo) {
        // Lighter fetch with a different request code. It copies only name, resource name, room
        // number and the multi flag onto the local row, returns only timers and linkages, and
        // leaves UI customisations untouched.
        DeviceSettingResult baseResult = new DeviceSettingResult();
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeUpDeviceSettingJsonStr(31231, FDeviceNo)}}, deviceHandler);
            // 服务返回的代码
            if (vo.isSuccess()) {
                Device device = getDeviceFromDB(FDeviceNo);
                if (device != null) {
                    // 更新有变化的设备信息
                    Device tDevice = deviceHandler.getDevice();
                    device.setName(tDevice.getName());
                    device.setResName(tDevice.getResName());
                    device.setRoomNo(tDevice.getRoomNo());
                    device.setIsMuti(tDevice.getIsMuti());

                    baseResult.setDevice(device);
                    updateDevice(device);
                }

                // 定时器
                baseResult.setTimeSettings(deviceHandler.getTimeSettings());
                // 联动设置
                baseResult.setLinkages(deviceHandler.getLinkages());

                baseResult.setCode(1);
            } else
                baseResult.setCode(vo.getCode());
        } catch (WSExecuteException e) {
            baseResult.setCode(10001);
        } catch (Exception e) {
            baseResult.setCode(10000);
        }
        return baseResult;
    }

    /**
     * The request carries the caller's device; the local write happens only when the service
     * reports success.
     */
    public int updateDeviceFromServer(String account, String md5Pwd, Device device) {
        int code = 1;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeUpUpdateDeviceJsonStr(121, device)}}, deviceHandler);
            // 服务返回的代码
            if (vo.isSuccess()) {
                // The row written back is the one read again by device number, not the caller's
                // object, so values set only on the caller's Device are not saved locally by this
                // step.
                DeviceAct deviceAct = new DeviceAct(context);
                Device deviceTemp = deviceAct.getDeviceFromDB(device.getDeviceNo());
                updateDevice(deviceTemp);
            } else
                code = vo.getCode();
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Sends the display fields of the device, then mirrors image, custom-image flag, view type,
     * location and name onto the stored row after success.
     */
    public int updateDeviceCustomImageFromServer(String account, String md5Pwd, Device device) {
        int code = 1;
        try {
            // Returns 202 before any network call when any of the four fields is exactly the empty
            // string; a null field does not trigger this, because "".equals(null) is false.
            if ("".equals(device.getDeviceNo()) || "".equals(device.getViewType()) || "".equals(device.getImageName()) || "".equals(device.getIsCustomImage()))
                return 202;
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeUpUpdateDeviceJsonStr(1212, device)}}, deviceHandler);
            // 服务返回的代码
            if (vo.isSuccess()) {
                Device deviceTemp = getDeviceFromDB(device.getDeviceNo());
                if (deviceTemp != null) {
                    // The image name is copied only for a custom image, so switching back keeps
                    // the old image value while the flag and the other fields still update.
                    if (device.isCustomImage())
                        deviceTemp.setImage(device.getImageName());
                    deviceTemp.setIsCustomImage(device.getIsCustomImage());
                    deviceTemp.setViewType(device.getViewType());
                    deviceTemp.setLocation(device.getLocation());
                    deviceTemp.setName(device.getName());
                    updateDevice(deviceTemp);
                }
            } else
                code = vo.getCode();
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * 对设备进行排序上传到服务器
     */
    public int sortRoomDevicesFromServer(String account, String md5Pwd, List<Device> devices, int type) {
        // Uploads the order of the given list. After success it writes each position into d_seq,
        // whatever type the caller passed for the request.
        int code = 1;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            // The caller's type becomes the request code, unlike the class and coord sorts, which
            // use fixed codes.
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeUpUpdateDevicesSortJsonStr(type, devices)}}, deviceHandler);
            // 服务返回的代码
            if (vo.isSuccess()) {
                // An empty or null list still sends the request, but no local row changes.
                if (devices != null && devices.size() > 0) {
                    for (int i = 0; i < devices.size(); i++) {
                        Device deviceTemp = devices.get(i);
                        Device device = getDeviceFromDB(deviceTemp.getDeviceNo());
                        if (device != null) {
                            // Positions are one-based: for [X, Y, Z], X gets d_seq 1, Y 2 and Z 3.
                            // A device with no local row keeps its index, so the others do not
                            // shift.
                            device.setDSeq(i + 1);
                            updateDevice(device);
                        }
                    }
                }
            } else
                code = vo.getCode();
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * 对设备进行排序上传到服务器
     */
    public int sortClassDevicesFromServer(String account, String md5Pwd, List<Device> devices) {
        // Same flow as the room sort but with a fixed request code; positions go into c_seq, which
        // is the key that orders CATEGORY lists.
        int code = 1;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeUpUpdateDevicesSortJsonStr(129, devices)}}, deviceHandler);
            // 服务返回的代码
            if (vo.isSuccess()) {
                if (devices != null && devices.size() > 0) {
                    for (int i = 0; i < devices.size(); i++) {
                        Device deviceTemp = devices.get(i);
                        Device device = getDeviceFromDB(deviceTemp.getDeviceNo());
                        if (device != null) {
                            // For example the third device in the list gets c_seq 3.
                            device.setCSeq(i + 1);
                            updateDevice(device);
                        }
                    }
                }
            } else
                code = vo.getCode();
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * 从服务器获取日志
     */
    public int getLogsFromServer(String account, String md5Pwd, String deviceNo, int logType, int logNumber) {
        // Returns only the status code. Any log data the reply carries stays with the handler,
        // which is discarded when the method returns.
        int code = 1;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/log/LogWebService.asmx?op=service", "service", new Object[][]{{"json", deviceHandler.makeUpLogsJsonStr(130, deviceNo, logType, logNumber)}}, deviceHandler);
            // Success is 1; otherwise the code from the service is returned unchanged.
            code = vo.isSuccess() ? 1 : vo.getCode();
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Same request as getLogsFromServer, but the raw reply is parsed into LogResult. The failure
     * codes here are 1001/1000, not the 10001/10000 used elsewhere.
     */
    public LogResult getLogsJsonFromServer(String account, String md5Pwd, String deviceNo, int logType, int logNumber) {
        LogResult logResult;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            String jsonStr = wsc.getJsonStr("https://m.iotcloud.example/wsi/log/LogWebService.asmx?op=service", "service", new Object[][]{{"json", deviceHandler.makeUpLogsJsonStr(130, deviceNo, logType, logNumber)}});
            logResult = HttpUtils.getJsonData(jsonStr, LogResult.class);
        } catch (WSExecuteException e) {
            logResult = new LogResult(1001);
        } catch (Exception e) {
            logResult = new LogResult(1000);
        }
        return logResult;
    }

    /**
     * Posts one log entry for a device on the log service and returns 1 or the service code.
     */
    public int uploadLog(String account, String md5Pwd, String deviceNo, int logType, int action) {
        int code = 1;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/log/LogWebService.asmx?op=service", "service", new Object[][]{{"json", deviceHandler.makeUpUploadLogsJsonStr(131, deviceNo, logType, action)}}, deviceHandler);
            code = vo.isSuccess() ? 1 : vo.getCode();
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Sends a title, content and time text as a trace log; no device is involved.
     */
    public int uploadTraceLog(String account, String md5Pwd, String title, String content, String time) {
        int code = 1;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/log/LogWebService.asmx?op=service", "service", new Object[][]{{"json", deviceHandler.makeUploadTraceLogsJsonStr(133, title, content, time)}}, deviceHandler);
            code = vo.isSuccess() ? 1 : vo.getCode();
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * 对设备进行排序上传到服务器
     */
    public int sortCoordDevicesFromServer(String account, String md5Pwd, List<Device> devices) {
        // Coord sort: same flow as the room sort, with a fixed request code, writing positions
        // into k_seq, which orders COORD lists.
        int code = 1;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeUpUpdateDevicesSortJsonStr(137, devices)}}, deviceHandler);
            // 服务返回的代码
            if (vo.isSuccess()) {
                if (devices != null && devices.size() > 0) {
                    for (int i = 0; i < devices.size(); i++) {
                        Device deviceTemp = devices.get(i);
                        Device device = getDeviceFromDB(deviceTemp.getDeviceNo());
                        if (device != null) {
                            // For example the first device gets k_seq 1.
                            device.setKSeq(i + 1);
                            updateDevice(device);
                        }
                    }
                }
            } else
                code = vo.getCode();
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * 根据设备编码，从服务器删除设备
     */
    public int delDeviceFromServer(String account, String md5Pwd, String FDeviceNo) {
        // Deletes the device on the server and then locally; on any failure the local row stays.
        int code = 1;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeUpDeviceSettingJsonStr(122, FDeviceNo)}}, deviceHandler);
            // 服务返回的代码
            if (vo.isSuccess()) {
                // The local delete runs only after the server accepts it, so a failed call leaves
                // both sides with the device.
                deleteDeviceByDeviceNo(FDeviceNo);
            } else
                code = vo.getCode();
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * 根据设备编码，从服务器删除设备
     */
    public int delRealDeviceFromServer(String account, String md5Pwd, String FDeviceNo) {
        // Same local effect as delDeviceFromServer; the two differ only in the request code sent.
        int code = 1;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeUpDeviceSettingJsonStr(3213, FDeviceNo)}}, deviceHandler);
            // 服务返回的代码
            if (vo.isSuccess()) {
                deleteDeviceByDeviceNo(FDeviceNo);
            } else
                code = vo.getCode();
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * 将是否隐藏设备设置上传到服务器
     */
    public int hideDeviceFromServer(String account, String md5Pwd, Device device) {
        // The caller sets the hidden flags on the device before calling; those flags are sent, and
        // the same object is saved locally only after success.
        int code = 1;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeUpHiddenDeviceInfo(device)}}, deviceHandler);
            // 服务返回的代码
            if (vo.isSuccess()) {
                // The caller's object is saved as it is, not reloaded, so every field it holds is
                // written.
                updateDevice(device);
            } else
                code = vo.getCode();
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * 将设备校准信息上传到服务器
     */
    public int updateCalibrationFromServer(String account, String md5Pwd, String deviceNo, String value) {
        // Sends a calibration value; after success it is stored on the local row.
        int code = 1;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.updateCalibration(deviceNo, value)}}, deviceHandler);
            // 服务返回的代码
            if (vo.isSuccess()) {
                DeviceAct deviceAct = new DeviceAct(context);
                // Expects the device to exist locally; otherwise the exception lands in the
                // generic catch and the method returns 10000 even though the server already
                // accepted the value.
                Device deviceTemp = deviceAct.getDeviceFromDB(deviceNo);
                deviceTemp.setCalibrateVal(value);
                updateDevice(deviceTemp);
            } else
                code = vo.getCode();
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * 设置最长开启时间
     */
    public int setMaxOnTimeFromServer(String account, String md5Pwd, String deviceNo, String time, String isUse) {
        // Uses getJsonStr, so success is status 200, not 1. After success the stored MaxOnTime for
        // the device is replaced with the one the reply returns.
        int code;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeSetMaxOnTimeRequest(deviceNo, time, isUse)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            if (code == 200) { //更新或上传成功
                try {
                    // Inner try: if body.longestopentime is missing or malformed, the error is
                    // only printed and the method still returns 200 with the local MaxOnTime
                    // unchanged.
                    String result = jsonObject.getJSONObject("body").getJSONObject("longestopentime").toString();
                    MaxOnTime maxOnTime = HttpUtils.getJsonData(result, MaxOnTime.class);
                    // Existing rows for the device are deleted before the save, so at most the
                    // newly returned record remains for that device number, provided its own
                    // device_no matches.
                    MaxOnTime.deleteAll(MaxOnTime.class, "device_no = ?", deviceNo);
                    maxOnTime.save();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * 设置超时时间
     */
    public int setOvertimeFromServer(String account, String md5Pwd, String deviceNo, String overtime) {
        // Returns the service status only; no local table changes.
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeSetOvertimeRequest(deviceNo, overtime)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);

        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * On status 200 the whole reply string, head included, is parsed into PowerResult; on any
     * other status a PowerResult holding that status or the exception code is returned.
     */
    public PowerResult getPowerStatisticsFromServer(String account, String md5Pwd, int resourceNo, int recordType, String datetime, String weekType, String requestCode) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/search/SearchWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makePowerStatisticsJsonStr(resourceNo, recordType, datetime, weekType, requestCode)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            if (code == 200)
                return HttpUtils.getJsonData(str, PowerResult.class);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return new PowerResult(code);
    }

    /**
     * Same pattern as the power statistics call: the full reply is parsed on 200, and otherwise a
     * PowerPriceResult carrying the code is returned.
     */
    public PowerPriceResult getPowerPrice(String account, String md5Pwd, int type, String deviceNo, String requestCode) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/search/SearchWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makePowerPriceJsonStr(type, deviceNo, requestCode)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            if (code == 200)
                return HttpUtils.getJsonData(str, PowerPriceResult.class);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return new PowerPriceResult(code);
    }

    /**
     * Category-level energy statistics from the search service; a failure result carries the
     * status or 10001/10000.
     */
    public EnergyStatisticsResult getCategoryEnergyStatistics(String account, String md5Pwd, String energyType, String statisticsType, String typeNo, String datetime, String recordType, String timeLength, String weekType) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/search/SearchWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeEnergyCategoryStatisticsJsonStr(energyType, statisticsType, typeNo, datetime, recordType, timeLength, weekType)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            if (code == 200)
                return HttpUtils.getJsonData(str, EnergyStatisticsResult.class);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return new EnergyStatisticsResult(code);
    }

    /**
     * Energy statistics with an extra searchType. The whole reply is parsed into EnergyResult only
     * when the status is 200.
     */
    public EnergyResult getEnergyStatistics(String account, String md5Pwd, String energyType, String statisticsType, String typeNo, String datetime, String recordType, String timeLength, String weekType, String searchType) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/search/SearchWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeEnergyStatisticsJsonStr(energyType, statisticsType, typeNo, datetime, recordType, timeLength, weekType, searchType)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            if (code == 200)
                return HttpUtils.getJsonData(str, EnergyResult.class);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return new EnergyResult(code);
    }

    /**
     * Lists the devices counted in an energy group; the whole reply is parsed on 200.
     */
    public EnergyDeviceResult getEnergyDevices(String account, String md5Pwd, String type, String typeNo, String energyType) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/search/SearchWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeEnergyDevicesJsonStr(type, typeNo, energyType)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            if (code == 200)
                return HttpUtils.getJsonData(str, EnergyDeviceResult.class);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return new EnergyDeviceResult(code);
    }

    /**
     * Unlike the other energy calls, only body.energysetting is parsed, so the status is set on
     * the result by hand.
     */
    public EnergySetting getEnergyData(String account, String md5Pwd, String type, String typeNo, String energyType) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeEnergyDataJsonStr(type, typeNo, energyType)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            if (code == 200) {
                // The sub-object does not include the head, so without setCode the caller would
                // not see 200 on this result.
                String data = jsonObject.getJSONObject("body").getJSONObject("energysetting").toString();
                EnergySetting energySetting = HttpUtils.getJsonData(data, EnergySetting.class);
                energySetting.setCode(code);
                return energySetting;
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return new EnergySetting(code);
    }

    /**
     * Clears statistics on the search service and returns the status only; nothing local is
     * touched.
     */
    public int clearStatistics(String account, String md5Pwd, String type, String typeNo, String energyType) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/search/SearchWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.clearEnergyDataJsonStr(type, typeNo, energyType)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Uploads the chosen energy devices for a group and returns the status only.
     */
    public int saveEnergyDevices(String account, String md5Pwd, String type, String typeNo, String energyType, ArrayList<EnergyDevice> devices) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/search/SearchWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.saveEnergyDevicesJsonStr(type, typeNo, energyType, devices)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Sends the new price and, on 200, returns the reply parsed as PowerPriceResult, so the caller
     * gets the server's view of the prices.
     */
    public PowerPriceResult updatePrice(String account, String md5Pwd, PowerPrice powerPrice) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/search/SearchWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeUpdatePowerPriceJsonStr(powerPrice)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            if (code == 200)
                return HttpUtils.getJsonData(str, PowerPriceResult.class);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return new PowerPriceResult(code);
    }

    /**
     * After status 200 the chosen UI customisation key is stored and the local state is set to
     * "1".
     */
    public int updateColorLampKey(String account, String md5Pwd, String deviceNo, String key) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeColorLampKeyJsonStr(deviceNo, key)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            // 服务返回的代码
            if (code == 200) {
                DeviceAct deviceAct = new DeviceAct(context);
                Device deviceTemp = deviceAct.getDeviceFromDB(deviceNo);
                // Expects the local row to exist; otherwise the generic catch returns 10000 after
                // the server change.
                deviceTemp.setSelUICustomKey(key);
                deviceTemp.setState("1");
                updateDevice(deviceTemp);
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Sends a mode action to the action service. On 200 the local state becomes "1"; the value is
     * not stored locally.
     */
    public int updateColorLampMode(String account, String md5Pwd, String deviceNo, String value, String keyNumber, String actionType, String action) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            // The handler's operator time for this device is updated before the request is built.
            deviceHandler.updateDeviceOperatorTime(deviceNo);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/action/ActionWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeColorLampModeJsonStr(deviceNo, value, keyNumber, actionType, action)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            // 服务返回的代码
            if (code == 200) {
                DeviceAct deviceAct = new DeviceAct(context);
                Device deviceTemp = deviceAct.getDeviceFromDB(deviceNo);
                deviceTemp.setState("1");
                updateDevice(deviceTemp);
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Like the mode call, but on 200 the sent value is also stored locally along with state "1".
     */
    public int updateColorLampColor(String account, String md5Pwd, String deviceNo, String value, String actionType, String action, String keyNumber) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            deviceHandler.updateDeviceOperatorTime(deviceNo);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/action/ActionWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeColorLampColorJsonStr(deviceNo, value, actionType, action, keyNumber)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            // 服务返回的代码
            if (code == 200) {
                DeviceAct deviceAct = new DeviceAct(context);
                Device deviceTemp = deviceAct.getDeviceFromDB(deviceNo);
                deviceTemp.setState("1");
                // The value saved is the one the caller sent, not one read from the reply.
                deviceTemp.setValue(value);
                updateDevice(deviceTemp);
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Saves a colour preset's value, key, name and image on the server and returns the status; the
     * local tables are not changed.
     */
    public int updateColorLamp(String account, String md5Pwd, Device device, String value, String key, String name, String image, String imageName) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeColorLampJsonStr(device, value, key, name, image, imageName)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * After status 200 the matching local UICustom is removed; if none matches, only the server
     * side changes.
     */
    public int restoreColorLamp(String account, String md5Pwd, Device device, String key) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeColorLampJsonStr(device, key)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            // 服务返回的代码
            if (code == 200) {
                UICustomAct uiCustomAct = new UICustomAct(context);
                // The entry is found by device number, view type and key together, so the same key
                // under another view type stays.
                UICustom uiCustomTemp = uiCustomAct.getUICustomFromDB(device.getDeviceNo(), device.getViewType(), key);
                if (uiCustomTemp != null)
                    uiCustomAct.deleteUICustom(uiCustomTemp);
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Returns 200 only when the reported lock state equals the requested action. Otherwise it
     * returns -101 when the state is "2" and -100 for any other mismatch.
     */
    public int checkCode(String account, String md5Pwd, String deviceNo, String action) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeCheckCodeJsonStr(deviceNo)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            // 服务返回的代码
            if (code == 200) {
                // Reads body.elock.FCState; if that path is missing, org.json throws and the
                // result is 10000.
                String state = jsonObject.getJSONObject("body").getJSONObject("elock").getString("FCState");
                // The else belongs to the inner if: action "1" with state "2" gives -101, action
                // "1" with state "0" gives -100, and action "2" with state "2" keeps 200.
                if (!action.equals(state))
                    if (state.equals("2"))
                        code = -101;
                    else
                        code = -100;
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Overload that pulls the live value and state from the server into the local row; the
     * one-argument updateDevice it calls only writes locally.
     */
    public int updateDevice(String account, String md5Pwd, Device device) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeGetDeviceInfoJsonStr(device.getDeviceNo())}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            // 服务返回的代码
            if (code == 200) {
                DeviceAct deviceAct = new DeviceAct(context);
                Device deviceTemp = deviceAct.getDeviceFromDB(device.getDeviceNo());
                // FValue and FState are copied as strings from body.device; a missing key throws
                // and the method returns 10000 with nothing saved.
                deviceTemp.setValue(jsonObject.getJSONObject("body").getJSONObject("device").getString("FValue"));
                deviceTemp.setState(jsonObject.getJSONObject("body").getJSONObject("device").getString("FState"));
                updateDevice(deviceTemp);
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * After status 200 the local share list for one scope is replaced with the server's list.
     * shareType "0" is the device scope, "1" room, "2" floor and "3" pattern.
     */
    public int getAppSharedListFromServer(String account, String md5Pwd, String shareType, String deviceNo, String roomNo, String floor, String patternNo) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeGetAppSharedListJsonStr(shareType, deviceNo, roomNo, floor, patternNo)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            if (code == 200) {
                // Only the rows of the matching scope are cleared; any other shareType deletes
                // nothing before the inserts, so repeated calls would add rows again.
                if (shareType.equals("0"))
                    Share.deleteAll(Share.class, "device_no = ? and share_type = 0", deviceNo);
                else if (shareType.equals("1"))
                    Share.deleteAll(Share.class, "room_no = ? and share_type = 1", roomNo);
                else if (shareType.equals("2"))
                    Share.deleteAll(Share.class, "share_type = 2 and floor = ?", floor);
                else if (shareType.equals("3"))
                    Share.deleteAll(Share.class, "share_type = 3 and pattern_no = ?", patternNo);
                // Each entry is parsed and then stamped with the caller's shareType and floor, so
                // these values do not depend on the reply.
                JSONArray jArray = jsonObject.getJSONObject("body").getJSONArray("shares");
                for (int i = 0; i < jArray.length(); i++) {
                    Share share = HttpUtils.getJsonData(jArray.get(i).toString(), Share.class);
                    share.setShareType(shareType);
                    // Every row from this list gets value "2"; getInternetSharedListFromServer
                    // instead stores the caller's value, which keeps the two lists apart in the
                    // same table.
                    share.setValue("2");
                    share.setFloor(floor);
                    share.save();
                }
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Replaces local IBeaconShare rows for the device, the pattern or both, then saves every entry
     * in body.ibeaconshares.
     */
    public int getIBeaconSharedListFromServer(String account, String md5Pwd, String type, String deviceNo, String patternNo) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeGetIBeaconSharedListJsonStr(type, deviceNo, patternNo)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            if (code == 200) {
                // Both deletes run when both numbers are given; when neither is given nothing is
                // deleted and the new rows are simply added.
                if (deviceNo != null && !deviceNo.isEmpty())
                    IBeaconShare.deleteAll(IBeaconShare.class, "device_no = ?", deviceNo);
                if (patternNo != null && !patternNo.isEmpty())
                    IBeaconShare.deleteAll(IBeaconShare.class, "pattern_no = ?", patternNo);
                JSONArray jArray = jsonObject.getJSONObject("body").getJSONArray("ibeaconshares");
                for (int i = 0; i < jArray.length(); i++) {
                    IBeaconShare share = HttpUtils.getJsonData(jArray.get(i).toString(), IBeaconShare.class);
                    share.save();
                }
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * A non-null deviceNo selects the device scope, share type "0"; otherwise the pattern scope,
     * "3". The caller's value is part of the delete filter and is stored on each row.
     */
    public int getInternetSharedListFromServer(String account, String md5Pwd, String deviceNo, String patternNo, String type, String value) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeInternetSharedListJsonStr(deviceNo, patternNo, type, value)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            if (code == 200) {
                // Because value is in the filter, lists saved under different values for the same
                // device or pattern do not replace each other.
                if (deviceNo != null)
                    Share.deleteAll(Share.class, "device_no = ? and share_type = ? and value = ?", deviceNo, "0", value);
                else
                    Share.deleteAll(Share.class, "pattern_no = ? and share_type = ? and value = ?", patternNo, "3", value);
                JSONArray jArray = jsonObject.getJSONObject("body").getJSONArray("internetshares");
                for (int i = 0; i < jArray.length(); i++) {
                    Share share = HttpUtils.getJsonData(jArray.get(i).toString(), Share.class);
                    // If both numbers are null, the share type parsed from the reply is kept as it
                    // is.
                    if (deviceNo != null)
                        share.setShareType("0");
                    else if (patternNo != null)
                        share.setShareType("3");
                    share.setValue(value);
                    share.save();
                }
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Grants a share to another account and returns the status; no local rows change until the
     * list is fetched again.
     */
    public int shareToApp(String account, String md5Pwd, String shareType, String slaveAccount, String deviceNo, String patternNo, String roomNo, String floor, String limitTime) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.shareAppJsonStr(shareType, slaveAccount, deviceNo, patternNo, roomNo, floor, limitTime)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Sends a batch of beacon share entries with a type and returns the status only.
     */
    public int shareToIBeacon(String account, String md5Pwd, List<IBeaconShare> iBeaconShares, String type) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.shareIBeaconJsonStr(iBeaconShares, type)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * On 200 it returns body.internetshare as JSON text with the status; otherwise the status with
     * an empty string. Exceptions return 10001 or 10000 with an empty string.
     */
    public BaseResponse shareToWeChat(String account, String md5Pwd, String typeNo, String shareLimit, String userPassword, String sharePassword, String type, String shareType) {
        int code;
        BaseResponse baseResponse;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.shareInternetJsonStr(typeNo, shareLimit, userPassword, sharePassword, type, shareType)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
            if (code == 200) {
                // A missing internetshare object throws and the method returns 10000, even though
                // the server answered 200.
                JSONObject data = jsonObject.getJSONObject("body").getJSONObject("internetshare");
                baseResponse = new BaseResponse(getResponseStatus(jsonObject), data.toString());
            } else {
                baseResponse = new BaseResponse(getResponseStatus(jsonObject), "");
            }
        } catch (WSExecuteException e) {
            baseResponse = new BaseResponse(10001, "");
        } catch (Exception e) {
            baseResponse = new BaseResponse(10000, "");
        }
        return baseResponse;
    }

    /**
     * Sends the reply to a share message. Any patterns in the reply are saved before the status is
     * read, whatever that status is.
     */
    public int handleShareMessage(String account, String md5Pwd, String shareType, String content, String state, String value, String requestCode) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeHandleMessageJsonStr(shareType, content, state, value, requestCode)}});
            JSONObject jsonObject = new JSONObject(str);
            // org.json getters throw when a key is absent, so a reply without body.patterns goes
            // to the generic catch and returns 10000 even when its status is 200.
            if (jsonObject.getJSONObject("body") != null && jsonObject.getJSONObject("body").getJSONArray("patterns") != null) {
                Pattern[] patterns = HttpUtils.getJsonData(jsonObject.getJSONObject("body").getJSONArray("patterns").toString(), Pattern[].class);
                for (Pattern pattern : patterns) {
                    pattern.save();
                }
            }
            // The status is taken only after the patterns are saved, so a failure during saving
            // replaces it with 10000.
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * After status 200 the share rows with this number are deleted, together with any local device
     * whose device number equals the share number.
     */
    public int cancelShareApp(String account, String md5Pwd, String shareType, String shareNo, String roomNo, String floor, String slaveAccount) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeCancelShareJsonStr(shareType, shareNo, roomNo, floor, slaveAccount)}});
            JSONObject jsonObject = new JSONObject(str);
            if (getResponseStatus(jsonObject) == 200) {
                Share.deleteAll(Share.class, "share_no = ?", shareNo);
                DeviceAct deviceAct = new DeviceAct(context);
                // The share number is used as a device number here, so a shared device copied into
                // the local table is removed with its share.
                Device deviceTemp = deviceAct.getDeviceFromDB(shareNo);
                if (deviceTemp != null) {
                    deleteDeviceByDeviceNo(deviceTemp.getDeviceNo());
                }
            }
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * After status 200 the local Share rows with this share number are deleted; the IBeaconShare
     * table is left alone.
     */
    public int cancelBeaconShareApp(String account, String md5Pwd, String shareNo) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeCancelBeaconStr(shareNo)}});
            JSONObject jsonObject = new JSONObject(str);
            if (getResponseStatus(jsonObject) == 200) {
                Share.deleteAll(Share.class, "share_no = ?", shareNo);
            }
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Deletes the internet share on the server and, after status 200, the matching local Share
     * rows.
     */
    public int cancelShareInternet(String account, String md5Pwd, String shareNo) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeCancelInternetShareJsonStr(shareNo)}});
            JSONObject jsonObject = new JSONObject(str);
            if (getResponseStatus(jsonObject) == 200) {
                Share.deleteAll(Share.class, "share_no = ?", shareNo);
            }
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Looks up what a share code points to: body.share as JSON text on 200, or an empty string
     * otherwise.
     */
    public BaseResponse getShareSourceFromServer(String account, String md5Pwd, String type, String content) {
        BaseResponse baseResponse;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeShareSourceJsonStr(type, content)}});
            JSONObject jsonObject = new JSONObject(str);
            if (getResponseStatus(jsonObject) == 200) {
                JSONObject data = jsonObject.getJSONObject("body").getJSONObject("share");
                baseResponse = new BaseResponse(getResponseStatus(jsonObject), data.toString());
            } else {
                baseResponse = new BaseResponse(getResponseStatus(jsonObject), "");
            }
        } catch (WSExecuteException e) {
            baseResponse = new BaseResponse(10001, "");
        } catch (Exception e) {
            baseResponse = new BaseResponse(10000, "");
        }
        return baseResponse;
    }

    /**
     * Reads the status from head.status directly instead of through getResponseStatus. On 200 it
     * returns body.firmwareinfo as text.
     */
    public BaseResponse getFirmwareInfo(String account, String md5Pwd, String deviceNo) {
        BaseResponse baseResponse;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeFirmwareInfoJsonStr(deviceNo)}});
            JSONObject jsonObject = new JSONObject(str);
            JSONObject head = jsonObject.getJSONObject("head");
            // A reply without head or status throws here and gives 10000.
            int code = head.getInt("status");
            if (code == 200) {
                try {
                    JSONObject firmwareInfo = jsonObject.getJSONObject("body").getJSONObject("firmwareinfo");
                    baseResponse = new BaseResponse(code, firmwareInfo.toString());
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            baseResponse = new BaseResponse(code, "");
        } catch (WSExecuteException e) {
            baseResponse = new BaseResponse(10001, "");
        } catch (Exception e) {
            baseResponse = new BaseResponse(10000, "");
        }
        return baseResponse;
    }

    /**
     * Same flow as getFirmwareInfo with a different request: 200 with the firmwareinfo text, 200
     * with an empty string when it is missing, or the head status.
     */
    public BaseResponse checkFirmwareStatus(String account, String md5Pwd, String deviceNo) {
        BaseResponse baseResponse;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.checkFirmwareStatusJsonStr(deviceNo)}});
            JSONObject jsonObject = new JSONObject(str);
            JSONObject head = jsonObject.getJSONObject("head");
            int code = head.getInt("status");
            if (code == 200) {
                try {
                    JSONObject firmwareInfo = jsonObject.getJSONObject("body").getJSONObject("firmwareinfo");
                    baseResponse = new BaseResponse(code, firmwareInfo.toString());
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            baseResponse = new BaseResponse(code, "");
        } catch (WSExecuteException e) {
            baseResponse = new BaseResponse(10001, "");
        } catch (Exception e) {
            baseResponse = new BaseResponse(10000, "");
        }
        return baseResponse;
    }

    /**
     * Asks the server to start a firmware update and returns head.status, or 10001/10000 on
     * exceptions.
     */
    public int updateFirmware(String account, String md5Pwd, String deviceNo) {
        int code = 10001;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.updateFirmwareJsonStr(deviceNo)}});
            JSONObject jsonObject = new JSONObject(str);
            JSONObject head = jsonObject.getJSONObject("head");
            code = head.getInt("status");
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Uploads a device image and, on 200, returns body.firmwareinfo as text in the same way as the
     * firmware calls, falling back to an empty string when it is absent.
     */
    public BaseResponse updateDeviceImage(String account, String md5Pwd, String deviceNo, String image, String isCustom, String imageName) {
        BaseResponse baseResponse;
        try {
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            WebServiceClient wsc = new WebServiceClient();
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.updateDeviceImageJsonStr(deviceNo, image, isCustom, imageName)}});
            JSONObject jsonObject = new JSONObject(str);
            JSONObject head = jsonObject.getJSONObject("head");
            int code = head.getInt("status");
            if (code == 200) {
                try {
                    JSONObject firmwareInfo = jsonObject.getJSONObject("body").getJSONObject("firmwareinfo");
                    baseResponse = new BaseResponse(code, firmwareInfo.toString());
                    return baseResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            baseResponse = new BaseResponse(code, "");
        } catch (WSExecuteException e) {
            baseResponse = new BaseResponse(10001, "");
        } catch (Exception e) {
            baseResponse = new BaseResponse(10000, "");
        }
        return baseResponse;
    }

    /**
     * Registers the push token and channel on the user service and returns the status.
     */
    public int registerPushNotification(String account, String md5Pwd, String version, String token, String channelId) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/user/UserWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeRegisterPushNotificationJsonStr(version, token, channelId)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Unregisters the push token on the user service; the status is returned unchanged.
     */
    public int logoutPushNotification(String account, String md5Pwd, String version, String token) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/user/UserWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeLogoutPushNotificationJsonStr(version, token)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Sends an isUse flag for an internet share and returns the status; local Share rows are not
     * updated.
     */
    public int verifyInternetShare(String account, String md5Pwd, String shareNo, String isUse) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeVerifyInternetShareJsonStr(shareNo, isUse)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * On 200 it returns body.sensorsettings as JSON array text for the caller to parse; otherwise
     * an empty string.
     */
    public BaseResponse getLinkageParameters(String account, String md5Pwd, String deviceNo) {
        BaseResponse baseResponse;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeLinkageParametersJsonStr(deviceNo)}});
            JSONObject jsonObject = new JSONObject(str);
            if (getResponseStatus(jsonObject) == 200) {
                JSONArray jArray = jsonObject.getJSONObject("body").getJSONArray("sensorsettings");
                baseResponse = new BaseResponse(getResponseStatus(jsonObject), jArray.toString());
            } else {
                baseResponse = new BaseResponse(getResponseStatus(jsonObject), "");
            }
        } catch (WSExecuteException e) {
            baseResponse = new BaseResponse(10001, "");
        } catch (Exception e) {
            baseResponse = new BaseResponse(10000, "");
        }
        return baseResponse;
    }

    /**
     * Same reply shape as getLinkageParameters, but the request asks for the default settings.
     */
    public BaseResponse restoreParameters(String account, String md5Pwd, String deviceNo) {
        BaseResponse baseResponse;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeDefaultParametersJsonStr(deviceNo)}});
            JSONObject jsonObject = new JSONObject(str);
            if (getResponseStatus(jsonObject) == 200) {
                JSONArray jArray = jsonObject.getJSONObject("body").getJSONArray("sensorsettings");
                baseResponse = new BaseResponse(getResponseStatus(jsonObject), jArray.toString());
            } else {
                baseResponse = new BaseResponse(getResponseStatus(jsonObject), "");
            }
        } catch (WSExecuteException e) {
            baseResponse = new BaseResponse(10001, "");
        } catch (Exception e) {
            baseResponse = new BaseResponse(10000, "");
        }
        return baseResponse;
    }

    /**
     * Uploads sensor settings and returns the status; nothing is saved locally.
     */
    public Integer updateParameters(String account, String md5Pwd, SensorSetting[] sensorSettings) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeUpdateParametersJsonStr(sensorSettings)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Sends a variable-ratio action through execute, so success is 1 rather than 200.
     */
    public Integer updateVariableRatio(String account, String md5Pwd, String deviceNo, String actionType, String action, String keyNo, String value) {
        int code = 1;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            TelsaNexVO vo = wsc.execute("https://m.iotcloud.example/wsi/action/ActionWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeVariableRatioJsonStr(deviceNo, actionType, action, keyNo, value)}}, deviceHandler);
            // 服务返回的代码
            if (vo.isSuccess()) {
                code = 1;
            } else
                code = vo.getCode();
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * On 200 it returns body.internetshare as JSON text; otherwise the status with an empty
     * string.
     */
    public BaseResponse getShareInfo(String account, String md5Pwd, String shareNo) {
        BaseResponse baseResponse;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeGetShareJsonStr(shareNo)}});
            JSONObject jsonObject = new JSONObject(str);
            if (getResponseStatus(jsonObject) == 200) {
                JSONObject internetShare = jsonObject.getJSONObject("body").getJSONObject("internetshare");
                baseResponse = new BaseResponse(getResponseStatus(jsonObject), internetShare.toString());
            } else {
                baseResponse = new BaseResponse(getResponseStatus(jsonObject), "");
            }
        } catch (WSExecuteException e) {
            baseResponse = new BaseResponse(10001, "");
        } catch (Exception e) {
            baseResponse = new BaseResponse(10000, "");
        }
        return baseResponse;
    }

    /**
     * Returns a single string that is either the body.Ibeaconshare JSON text on 200, or a status
     * number as text. JSON object text starts with "{", which tells the cases apart.
     */
    public String getShareManagementInfo(String account, String md5Pwd, String deviceNo) {
        String code = "10001";
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            // The device number is trimmed before sending; a null deviceNo throws here and the
            // method returns "10000".
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeGetShareManagementJsonStr(deviceNo.trim())}});
            JSONObject jsonObject = new JSONObject(str);
            if (getResponseStatus(jsonObject) == 200) {
                JSONObject internetShare = jsonObject.getJSONObject("body").getJSONObject("Ibeaconshare");
                code = internetShare.toString();
            } else {
                code = String.valueOf(getResponseStatus(jsonObject));
            }
        } catch (WSExecuteException e) {
            code = "10001";
        } catch (Exception e) {
            code = "10000";
        }
        return code;
    }

    /**
     * Shares beacon entries for a typed target (type plus typeNo) and returns the status.
     */
    public int shareToIBeaconYZ(String account, String md5Pwd, List<IBeaconShared> iBeaconShares, String type, String typeNo) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.shareIBeaconYZJsonStr(iBeaconShares, type, typeNo)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Only the share numbers go to the server. dpNo and tp choose which local table to clear after
     * success: tp 0 clears ShareManagementDevice by device number, tp 1 clears
     * ShareManagementPattern by pattern number.
     */
    public Integer getCancelShareManagementInfo(String account, String md5Pwd, List<String> ibeaconShareNo, String dpNo, int tp) {
        Integer code;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeGetCancelShareManagementJsonStr(ibeaconShareNo)}});
            JSONObject jsonObject = new JSONObject(str);
            // The raw reply is written to the debug log before it is checked.
            Log.d("flag", "-------------->getCancelShareManagementInfo: status" + str);
            if (getResponseStatus(jsonObject) == 200) {
                if (tp == 0) {
                    ShareManagementDevice.deleteAll(ShareManagementDevice.class, "device_no=?", dpNo);
                } else if (tp == 1) {
                    ShareManagementPattern.deleteAll(ShareManagementPattern.class, "pattern_no=?", dpNo);
                }
                // Success returns 1 and any other status returns 0, so the server's status is not
                // passed on; an unknown tp still returns 1 with nothing deleted.
                code = Integer.valueOf(1);
            } else {
                code = Integer.valueOf(0);
            }
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;

    }

    /**
     * Sends a hardware update action and reports nothing back: exceptions are printed and the
     * reply is ignored.
     */
    public void updateHardware(String account, String md5Pwd, String actionNo) {
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            wsc.execute("https://m.iotcloud.example/wsi/action/ActionWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeUpUpdateHardwareJsonStr(actionNo)}}, deviceHandler);
        } catch (WSExecuteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same request as updateParameters on the same endpoint and returns the status.
     */
    public Integer handleGroupDevices(String account, String md5Pwd, SensorSetting[] sensorSettings) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeUpdateParametersJsonStr(sensorSettings)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Returns the body JSON text on 200, or otherwise the status as text; exceptions give "10001"
     * or "10000".
     */
    public String getBeaconDevices(String account, String md5Pwd, ArrayList<String> sequences) {
        String jsonObject = "10001";
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.makeBeaconDevicesJsonStr(sequences)}});
            JSONObject job = new JSONObject(str);
            if (200 == getResponseStatus(job)) {
                Log.d("flag", "-------------->getBeaconDevices: 222222" + job.getJSONObject("body").toString());
                jsonObject = job.getJSONObject("body").toString();
            } else {
                jsonObject = String.valueOf(getResponseStatus(job));
            }
        } catch (WSExecuteException e) {
            jsonObject = "10001";
        } catch (Exception e) {
            jsonObject = "10000";
        }
        return jsonObject;
    }

    public int updateBeaconDevices(String account, String md5Pwd, ArrayList<String> deviceNoList, ArrayList<String> datas) {
        // The WSExecuteException catch is empty, so this initial 10001 is what the caller gets for
        // that failure.
        int status = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/action/ActionWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.updateBeaconDevicesJsonStr(deviceNoList, datas)}});
            JSONObject jb = new JSONObject(str);
            status = getResponseStatus(jb);
        } catch (WSExecuteException e) {

        } catch (Exception e) {
            status = 10000;
        }
        return status;
    }

    /**
     * On 200 the DeviceSetting row for the device is replaced and its calibration and hidden
     * settings are copied onto the local Device. It returns the status, or 10001 from the initial
     * value when a WSExecuteException occurs.
     */
    public int getDeviceSetting(String account, String md5Pwd, String deviceNo) {
        int state = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.getDeviceSetting(deviceNo)}});
            JSONObject job = new JSONObject(str);
            if (200 == getResponseStatus(job)) {
                String settingStr = job.getJSONObject("body").getJSONObject("devicesetting").toString();
                DeviceSetting setting = HttpUtils.getJsonData(settingStr, DeviceSetting.class);
                if (setting != null) {
                    // Delete then save keeps one stored setting per device number.
                    DeviceSetting.deleteAll(DeviceSetting.class, "device_no = ?", deviceNo);
                    // The device number comes from the parameter, not the reply, so the saved row
                    // always matches the requested device.
                    setting.setDeviceNo(deviceNo);
                    setting.save();
                    DeviceAct deviceAct = new DeviceAct(context);
                    // Expects the device to exist locally; otherwise the generic catch returns
                    // 10000 after the setting row has already been replaced.
                    Device deviceTemp = deviceAct.getDeviceFromDB(deviceNo);
                    deviceTemp.setCalibrateVal(setting.getCalibrationValue());
                    deviceTemp.setHiddenSetting(setting.getHiddenSetting());
                    updateDevice(deviceTemp);
                }
            }

            // The status is read again after the local writes; a failure during those writes
            // replaces it with 10000.
            state = getResponseStatus(job);
        } catch (WSExecuteException e) {

        } catch (Exception e) {
            state = 10000;
        }
        return state;
    }

    /**
     * On 200 with a non-empty body.ibeaconshares, every stored YZDevice row is replaced with the
     * returned list. An empty list leaves the existing rows as they are.
     */
    public int getYZDevices(String account, String md5Pwd, String typeNo, String type) {
        int status = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.getYZDevices(typeNo, type)}});
            JSONObject job = new JSONObject(str);
            if (200 == getResponseStatus(job)) {
                JSONArray ja = job.getJSONObject("body").getJSONArray("ibeaconshares");
                if (ja.length() > 0) {
                    // The delete has no filter, so rows saved for any other typeNo are also
                    // removed.
                    YZDevice.deleteAll(YZDevice.class);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = (JSONObject) ja.get(i);
                        YZDevice device = new YZDevice();
                        // opt returns null for a missing key, which casts to String without error;
                        // a non-string value throws ClassCastException and the method returns
                        // 10000.
                        device.setDeviceNo((String) jo.opt("FDeviceNo"));
                        device.setName((String) jo.opt("FName"));
                        device.setIsShare((String) jo.opt("FIsShare"));
                        device.save();
                        Log.d("flag", "-------------->getYZDevices: " + device.toString());
                    }
                }
            }
            status = getResponseStatus(job);
        } catch (WSExecuteException e) {

        } catch (Exception e) {
            status = 10000;
        }
        return status;
    }

    /**
     * Sends a pattern action for a YZ device to the action service. The WSExecuteException catch
     * is empty, so that failure returns the initial 10001.
     */
    public int getYZDevicePatternAction(String account, String md5Pwd, String type, String deviceNo, String action, String keyNum, String value) {
        int status = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/action/ActionWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.getYZDevicePatternAction(type, deviceNo, action, keyNum, value)}});
            JSONObject jsonObject = new JSONObject(str);
            status = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
        } catch (Exception e) {
            status = 10000;
        }
        return status;
    }

    /**
     * Pushes position data for a device; the raw reply is logged, then the status is returned.
     */
    public int getYZPositionAction(String account, String md5Pwd, String deviceNo, String data) {
        int status = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/action/ActionWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.getYZPositionPush(deviceNo, data)}});
            JSONObject jsonObject = new JSONObject(str);
            Log.d("flag", "-------------->getYZPositionAction: pppppp" + str);
            status = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
        } catch (Exception e) {
            status = 10000;
        }
        return status;
    }

    /**
     * Reports a terminal's battery level to the sync service; the raw reply is logged, then the
     * status is returned.
     */
    public int getYZBatteryAction(String account, String md5Pwd, String terminalSequence, String battery) {
        int status = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.getYZBatteryPush(terminalSequence, battery)}});
            JSONObject jsonObject = new JSONObject(str);
            Log.d("flag", "-------------->getYZBatteryAction: bbbbbb" + str);
            status = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
        } catch (Exception e) {
            status = 10000;
        }
        return status;
    }

    /**
     * Saves which top and bottom buttons are shown; returns the status, or 10001 from the initial
     * value on WSExecuteException.
     */
    public int setButtonShowing(String account, String md5Pwd, String isShow, String topButton, String bottomButton) {
        int status = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.getDeviceButtonShowingSetting(isShow, topButton, bottomButton)}});
            JSONObject jsonObject = new JSONObject(str);
            status = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {

        } catch (Exception e) {
            status = 10000;
        }
        return status;
    }

    /**
     * 设置水位显示类型
     */
    public int setWaterTypeShowing(String account, String md5Pwd, String waterShowType) {
        // Same pattern as setButtonShowing: status only, initial 10001 on WSExecuteException.
        int status = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.getWaterTypeShowingSetting(waterShowType)}});
            JSONObject jsonObject = new JSONObject(str);
            status = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {

        } catch (Exception e) {
            status = 10000;
        }
        return status;
    }

    /**
     * Uploads a home image as Base64 text along with the selected and old image names, and returns
     * the status.
     */
    public int uploadHomeImage(String account, String md5Pwd, String type, String typeNo, String imageName, String imageBase64, String selectedImage, String oldImage) {
        int status = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.uploadHomeImage(type, typeNo, imageName, imageBase64, selectedImage, oldImage)}});
            JSONObject jsonObject = new JSONObject(str);
            status = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
        } catch (Exception e) {
            status = 10000;
        }
        return status;
    }

    /**
     * Deletes the home image of a typed target on the server and returns the status only.
     */
    public int deleteHomeImage(String account, String md5Pwd, String type, String typeNo) {
        int status = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.deleteHomeImage(type, typeNo)}});
            JSONObject jsonObject = new JSONObject(str);
            status = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
        } catch (Exception e) {
            status = 10000;
        }
        return status;
    }

    /**
     * Chooses the default home image for a typed target; status only.
     */
    public int setDefaultHomeImage(String account, String md5Pwd, String type, String typeNo, String selectedImage) {
        int status = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.setDefaultHomeImage(type, typeNo, selectedImage)}});
            JSONObject jsonObject = new JSONObject(str);
            status = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
        } catch (Exception e) {
            status = 10000;
        }
        return status;
    }

    /**
     * Sends the user's location to the user service; status only, with 10001 kept on
     * WSExecuteException.
     */
    public int updateLocation(String account, String md5Pwd, String location) {
        int status = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/user/UserWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.updateLocationJsonStr(location)}});
            JSONObject jsonObject = new JSONObject(str);
            status = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
        } catch (Exception e) {
            status = 10000;
        }
        return status;
    }

    /**
     * The whole reply is parsed into LocationInfoResult; exceptions give 1001/1000, not
     * 10001/10000.
     */
    public LocationInfoResult getLocationInfo(String account, String md5Pwd, String settingType, String typeNo) {
        LocationInfoResult result;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.getLocationInfoJsonStr(settingType, typeNo)}});
            result = HttpUtils.getJsonData(str, LocationInfoResult.class);
        } catch (WSExecuteException e) {
            result = new LocationInfoResult(1001);
        } catch (Exception e) {
            result = new LocationInfoResult(1000);
        }
        return result;
    }

    /**
     * Same shape as getLocationInfo: the full reply is parsed into WeatherHintResult, with
     * 1001/1000 on exceptions.
     */
    public WeatherHintResult getWeatherHint(String account, String md5Pwd, String settingType, String typeNo) {
        WeatherHintResult result;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.getWeatherHintJsonStr(settingType, typeNo)}});
            result = HttpUtils.getJsonData(str, WeatherHintResult.class);
        } catch (WSExecuteException e) {
            result = new WeatherHintResult(1001);
        } catch (Exception e) {
            result = new WeatherHintResult(1000);
        }
        return result;
    }

    /**
     * Sends menu shortcut settings (image, key, menu number, class, type, interval, name) and
     * returns the status.
     */
    public int updateFlyTo(String account, String md5Pwd, String image, String key, String menuNo, String menuClass, String resourceNo, String menuType, String interval, String name) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.updateFlyToJsonStr(image, key, menuNo, menuClass, resourceNo, menuType, interval, name)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }

    /**
     * Sends several device actions in one request built from the five lists, and returns one
     * status for the whole batch.
     */
    public int handleDevices(String account, String md5Pwd, List<String> actionTypes, List<String> actions, List<String> keyNums, List<String> values, List<String> deviceNumbers) {
        int code = 10001;
        try {
            WebServiceClient wsc = new WebServiceClient();
            DeviceHandler deviceHandler = new DeviceHandler(account, md5Pwd);
            String str = wsc.getJsonStr("https://m.iotcloud.example/wsi/action/ActionWebService.asmx?wsdl", "service", new Object[][]{{"json", deviceHandler.handleDevicesJsonStr(actionTypes, actions, keyNums, values, deviceNumbers)}});
            JSONObject jsonObject = new JSONObject(str);
            code = getResponseStatus(jsonObject);
        } catch (WSExecuteException e) {
            code = 10001;
        } catch (Exception e) {
            code = 10000;
        }
        return code;
    }
}
