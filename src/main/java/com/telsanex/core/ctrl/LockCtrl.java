/*
 * Sends smart-lock commands to the action web service: lock and unlock with code "16", and clear
 * or set the lock code with code "160". Each method builds an ActionHandler from the account,
 * md5Pwd and device number and hands its JSON to WebServiceClient.execute. It returns 1 on
 * success, the service's code on failure, or 10000 if anything throws. Only close and open copy a
 * success into the local Device record, writing state "0" or "1"; the two code operations leave
 * local data alone.
 */
package com.telsanex.core.ctrl;

import android.content.Context;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.handler.ActionHandler;
import com.telsanex.core.model.Device;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

public class LockCtrl {

    /**
     * LOCK_CLEAR_CODE and LOCK_CLOSE share the value "0", so the fifth argument ("160" versus
     * "16") is what tells the two requests apart.
     */
    private static final String LOCK_CLEAR_CODE = "0";  // 清除密码

    private static final String LOCK_SETTING_CODE = "1"; // 设置密码

    private static final String LOCK_CLOSE = "0";                // 闭锁状态

    private static final String LOCK_OPEN = "1";                // 开锁状态

    /**
     * Read only by close and open, which reach the local database through DeviceAct.
     */
    private Context context = null;

    /**
     * 智能门锁功能实现类
     *
     * @param context
     */
    public LockCtrl(Context context) {
        this.context = context;
    }

    /**
     * 关锁
     *
     * @param account
     *            帐号
     * @param md5Pwd
     *            密码
     * @param deviceNo
     *            智能门锁编号
     * @return 执行结果
     */
    public int close(String account, String md5Pwd, String deviceNo) {
        // Kept as the result when anything in the try throws, because the catch block does not
        // change it.
        int rtn = 10000;
        try {
            ActionHandler actionHandler = new ActionHandler(account, md5Pwd, "5", deviceNo,
                    "16", LOCK_CLOSE, "");
            WebServiceClient sc = new WebServiceClient();
            TelsaNexVO vo = sc.execute("https://m.smarthome-cloud.example/wsi/action/ActionWebService.asmx?wsdl", "service",
                    new Object[][] { { "json", actionHandler.makeUpJsonStr(120) } }, actionHandler);
            if (vo.isSuccess()) {

                // 更新数据库保存本地状态
                Device device = new DeviceAct(context).getDeviceFromDB(deviceNo);
                if (device != null) {
                    device.setState("0");
                    new DeviceAct(context).updateDevice(device);
                }
                // Assigned after the database write, so an exception while reading or updating the
                // record leaves 10000 even though the lock command succeeded.
                rtn = 1;
            } else {
                rtn = vo.getCode();
            }
        } catch (Exception e) {

        }
        return rtn;
    }

    /**
     * 开锁
     *
     * @param account
     *            帐号
     * @param md5Pwd
     *            密码
     * @param deviceNo
     *            智能门锁编号
     * @return 执行结果
     */
    public int open(String account, String md5Pwd, String deviceNo) {
        int rtn = 10000;
        try {
            // Same request as close apart from LOCK_OPEN, and the success path stores state "1".
            ActionHandler actionHandler = new ActionHandler(account, md5Pwd, "5", deviceNo,
                    "16", LOCK_OPEN, "");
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
     * 清除密码
     *
     * @param account
     *            帐号
     * @param md5Pwd
     *            密码
     * @param deviceNo
     *            智能门锁编号
     * @return 执行结果
     */
    public int clearCode(String account, String md5Pwd, String deviceNo) {
        int rtn = 10000;
        try {
            // No local update follows success here, so the stored Device state is not affected by
            // code operations.
            ActionHandler actionHandler = new ActionHandler(account, md5Pwd, "5", deviceNo,
                    "160", LOCK_CLEAR_CODE, "");
            WebServiceClient sc = new WebServiceClient();
            TelsaNexVO vo = sc.execute("https://m.smarthome-cloud.example/wsi/action/ActionWebService.asmx?wsdl", "service",
                    new Object[][] { { "json", actionHandler.makeUpJsonStr(120) } }, actionHandler);
            if (vo.isSuccess()) {
                rtn = 1;
            } else {
                rtn = vo.getCode();
            }
        } catch (Exception e) {

        }
        return rtn;
    }

    /**
     * 设置密码
     *
     * @param account
     *            帐号
     * @param md5Pwd
     *            密码
     * @param deviceNo
     *            智能门锁编号
     * @return 执行结果
     */
    public int settingCode(String account, String md5Pwd, String deviceNo) {
        int rtn = 10000;
        try {
            // Built like clearCode, with LOCK_SETTING_CODE in the sixth slot and an empty final
            // argument.
            ActionHandler actionHandler = new ActionHandler(account, md5Pwd, "5", deviceNo,
                    "160", LOCK_SETTING_CODE, "");
            WebServiceClient sc = new WebServiceClient();
            TelsaNexVO vo = sc.execute("https://m.smarthome-cloud.example/wsi/action/ActionWebService.asmx?wsdl", "service",
                    new Object[][] { { "json", actionHandler.makeUpJsonStr(120) } }, actionHandler);
            if (vo.isSuccess()) {
                rtn = 1;
            } else {
                rtn = vo.getCode();
            }
        } catch (Exception e) {

        }
        return rtn;
    }
}
