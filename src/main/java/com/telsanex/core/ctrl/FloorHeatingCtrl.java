/*
 * Sends floor-heating commands (off, on, mode, temperature) to the action web service and, after
 * the service reports success, copies the outcome into the locally stored Device record. Each
 * public method builds an ActionHandler from the account, md5Pwd and device number plus fixed
 * codes. It passes that handler's JSON to WebServiceClient.execute and returns 1 on success or the
 * service's own code otherwise. Mode and temperature live as key:value items inside the device's
 * "|"-separated value string, which setDeviceValue rewrites.
 */
package com.telsanex.core.ctrl;

import android.content.Context;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.handler.ActionHandler;
import com.telsanex.core.model.Device;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

/**
 * 地暖功能实现类
 *
 */
public class FloorHeatingCtrl {

    /**
     * Sent as the sixth ActionHandler argument by close; the local state close stores on success
     * is the matching literal "0".
     */
    private static final String FLOOR_HEATING_CLOSE = "0";				// 地暖关

    private static final String FLOOR_HEATING_OPEN = "1";				// 地暖开

    /**
     * Handed to each DeviceAct created after a successful command, so it must be usable for
     * database access whenever a method runs.
     */
    private Context context = null;

    /**
     * 地暖功能列表实现类
     *
     * @param context
     */
    public FloorHeatingCtrl(Context context) {
        this.context = context;
    }

    /**
     * 地暖关闭
     *
     * @param account
     *            帐号
     * @param md5Pwd
     *            密码
     * @param deviceNo
     *            地暖编号
     * @return 执行结果
     */
    public int close(String account, String md5Pwd, String deviceNo) {
        // Stays the result when anything inside the try throws, because the catch block leaves
        // this value in place.
        int rtn = 10000;
        try {
            ActionHandler actionHandler = new ActionHandler(account, md5Pwd, "5", deviceNo,
                    "4", FLOOR_HEATING_CLOSE, "");
            WebServiceClient sc = new WebServiceClient();
            // The same handler supplies the JSON payload and is also passed to execute, which
            // returns the TelsaNexVO whose success flag picks the branch below.
            TelsaNexVO vo = sc.execute("https://m.smarthome-cloud.example/wsi/action/ActionWebService.asmx?wsdl", "service",
                    new Object[][] { { "json", actionHandler.makeUpJsonStr(120) } }, actionHandler);
            if (vo.isSuccess()) {

                // 更新数据库保存本地状态
                Device device = new DeviceAct(context).getDeviceFromDB(deviceNo);
                // A device missing from the local database is skipped, and the method still
                // returns 1.
                if (device != null) {
                    device.setState("0");
                    new DeviceAct(context).updateDevice(device);
                }
                // Set after the local update, so an exception in getDeviceFromDB or updateDevice
                // leaves 10000 even though the service already accepted the command.
                rtn = 1;
            } else {
                // A non-success reply passes the service's own code through unchanged.
                rtn = vo.getCode();
            }
        } catch (Exception e) {

        }
        return rtn;
    }

    /**
     * 地暖开启
     *
     * @param account
     *            帐号
     * @param md5Pwd
     *            密码
     * @param deviceNo
     *            地暖编号
     * @return 执行结果
     */
    public int open(String account, String md5Pwd, String deviceNo) {
        int rtn = 10000;
        try {
            // Identical to close except for FLOOR_HEATING_OPEN here and state "1" stored on
            // success.
            ActionHandler actionHandler = new ActionHandler(account, md5Pwd, "5", deviceNo,
                    "4", FLOOR_HEATING_OPEN, "");
            WebServiceClient sc = new WebServiceClient();
            TelsaNexVO vo = sc.execute("https://m.smarthome-cloud.example/wsi/action/ActionWebService.asmx?wsdl", "service",
                    new Object[][] { { "json", actionHandler.makeUpJsonStr(120) } }, actionHandler);
            if (vo.isSuccess()) {

                // 更新数据库保存本地状态
                Device device = new DeviceAct(context).getDeviceFromDB(deviceNo);
                if (device != null) {
                    device.setState("1");
                    new DeviceAct(context).updateDevice(device);
                }
                rtn = 1;
            } else {
                rtn = vo.getCode();
            }
        } catch (Exception e) {

        }
        return rtn;
    }

    /**
     * 地暖模式调节
     *
     * @param account
     *            帐号
     * @param md5Pwd
     *            密码
     * @param deviceNo
     *            地暖编号
     * @param mode
     *           模式
     * @return 执行结果
     */
    public int setMode(String account, String md5Pwd, String deviceNo, String mode) {
        int rtn = 10000;
        try {
            // Mode requests put "0" in the sixth slot and carry the mode string as the last
            // argument, where on/off requests leave it empty.
            ActionHandler actionHandler = new ActionHandler(account, md5Pwd, "5", deviceNo,
                    "5", "0", mode);
            WebServiceClient sc = new WebServiceClient();
            TelsaNexVO vo = sc.execute("https://m.smarthome-cloud.example/wsi/action/ActionWebService.asmx?wsdl", "service",
                    new Object[][] { { "json", actionHandler.makeUpJsonStr(120) } }, actionHandler);
            if (vo.isSuccess()) {

                // 更新数据库保存本地状态
                Device device = new DeviceAct(context).getDeviceFromDB(deviceNo);
                if (device != null) {
                    // Only the M item of the value string is replaced and the on/off state is left
                    // alone; for example "T:26|M:1" with mode "3" becomes "M:3|T:26".
                    device.setValue(setDeviceValue(device.getValue(), "M", mode));
                    new DeviceAct(context).updateDevice(device);
                }

                rtn = 1;
            } else {
                rtn = vo.getCode();
            }
        } catch (Exception e) {

        }
        return rtn;
    }

    /**
     * 地暖温度调节
     *
     * @param account
     *            帐号
     * @param md5Pwd
     *            密码
     * @param deviceNo
     *            地暖编号
     * @param val
     *           温度
     * @return 执行结果
     */
    public int setTemperature(String account, String md5Pwd, String deviceNo, String val) {
        int rtn = 10000;
        try {
            // Same shape as setMode, with "6" in the fifth slot and the temperature string as the
            // final argument.
            ActionHandler actionHandler = new ActionHandler(account, md5Pwd, "5", deviceNo,
                    "6", "0", val);
            WebServiceClient sc = new WebServiceClient();
            TelsaNexVO vo = sc.execute("https://m.smarthome-cloud.example/wsi/action/ActionWebService.asmx?wsdl", "service",
                    new Object[][] { { "json", actionHandler.makeUpJsonStr(120) } }, actionHandler);
            if (vo.isSuccess()) {

                // 更新数据库保存本地状态
                Device device = new DeviceAct(context).getDeviceFromDB(deviceNo);
                if (device != null) {
                    // Rewrites the T item; for example "M:3|T:26" with val "28" becomes
                    // "T:28|M:3".
                    device.setValue(setDeviceValue(device.getValue(), "T", val));
                    new DeviceAct(context).updateDevice(device);
                }

                rtn = 1;
            } else {
                rtn = vo.getCode();
            }
        } catch (Exception e) {

        }
        return rtn;
    }

    // 以 "key:val" 替换 "|" 分隔的值中以 key 开头的项
    private String setDeviceValue(String FValue, String key, String val) {

        // The new key:val item is always written first, and the surviving old items follow in
        // their original order.
        StringBuilder FNewValue = new StringBuilder();
        FNewValue.append(key);
        FNewValue.append(":");
        // A null val is appended by StringBuilder as the text "null".
        FNewValue.append(val);

        // Null or empty input yields only the new item; for example key "T" with val "28" gives
        // "T:28".
        if (FValue != null && !"".equals(FValue)) {
            String[] arrValue = FValue.split("\\|");
            if (arrValue != null && arrValue.length > 0) {
                for (int i = 0; i < arrValue.length; i++) {
                    // This is a prefix test, not an exact key match: with key "T" an item such as
                    // "TX:5" is dropped too, and every matching item is removed, not just the
                    // first.
                    if (!arrValue[i].startsWith(key)) {
                        FNewValue.append("|");
                        FNewValue.append(arrValue[i]);
                    }
                }
            }
        }
        return FNewValue.toString();
    }
}
