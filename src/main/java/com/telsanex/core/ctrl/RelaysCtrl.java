/*
 * Switches and adjusts a relay through the action web service and, after a reported success,
 * updates the local Device record. close and open send RELAYS_CLOSE or RELAYS_OPEN and store state
 * "0" or "1". adjust sends RELAYS_ADJUST with the integer as text and sets the stored state by
 * whether that integer is above zero. Every method returns 1 on success, the service's code on
 * failure, or 10000 if anything in the try throws.
 */
package com.telsanex.core.ctrl;

import android.content.Context;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.handler.ActionHandler;
import com.telsanex.core.model.Device;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

/**
 * 继电器功能实现类
 *
 */
public class RelaysCtrl {
	private static final String RELAYS_CLOSE = "0"; // 继电器关

	private static final String RELAYS_OPEN = "1"; // 继电器开

	private static final String RELAYS_ADJUST = "2"; // 继电器调节

	private Context context = null;

	/**
	 * 继电器功能列表实现类
	 *
	 * @param context
	 */
	public RelaysCtrl(Context context) {
		this.context = context;
	}

	/**
	 * 继电器关闭
	 *
	 * @param account
	 *            帐号
	 * @param md5Pwd
	 *            密码
	 * @param deviceNo
	 *            继电器编号
	 * @return 执行结果
	 */
	public int close(String account, String md5Pwd, String deviceNo) {
		// Left as the result when any exception is thrown in the try, since the catch does not
		// assign it.
		int rtn = 10000;
		try {
			ActionHandler actionHandler = new ActionHandler(account, md5Pwd,
					"5", deviceNo,
					"0", RELAYS_CLOSE, "");
			WebServiceClient sc = new WebServiceClient();
			TelsaNexVO vo = sc.execute("https://m.smarthome-cloud.example/wsi/action/ActionWebService.asmx?wsdl",
					"service", new Object[][] { {
							"json", actionHandler.makeUpJsonStr(120) } },
					actionHandler);
			if (vo.isSuccess()) {

				// 更新数据库保存本地状态
				Device device = new DeviceAct(context)
						.getDeviceFromDB(deviceNo);
				// A device not found locally is skipped, and the call still counts as a success.
				if (device != null) {
					device.setState("0");
					new DeviceAct(context).updateDevice(device);
				}
				// Set only after the local write, so a database exception here still yields 10000.
				rtn = 1;
			} else {
				rtn = vo.getCode();
			}
		} catch (Exception e) {

		}
		return rtn;
	}

	/**
	 * 继电器开启
	 *
	 * @param account
	 *            帐号
	 * @param md5Pwd
	 *            密码
	 * @param deviceNo
	 *            继电器编号
	 * @return 执行结果
	 */
	public int open(String account, String md5Pwd, String deviceNo) {
		int rtn = 10000;
		try {
			// Same request as close except RELAYS_OPEN, and success stores state "1".
			ActionHandler actionHandler = new ActionHandler(account, md5Pwd,
					"5", deviceNo,
					"0", RELAYS_OPEN, "");
			WebServiceClient sc = new WebServiceClient();
			TelsaNexVO vo = sc.execute("https://m.smarthome-cloud.example/wsi/action/ActionWebService.asmx?wsdl",
					"service", new Object[][] { {
							"json", actionHandler.makeUpJsonStr(120) } },
					actionHandler);
			if (vo.isSuccess()) {

				// 更新数据库保存本地状态
				Device device = new DeviceAct(context)
						.getDeviceFromDB(deviceNo);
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
	 * 继电器调节
	 *
	 * @param account
	 *            帐号
	 * @param md5Pwd
	 *            密码
	 * @param deviceNo
	 *            继电器编号
	 * @param val
	 *            调节值
	 * @return 执行结果
	 */
	public int adjust(String account, String md5Pwd, String deviceNo, int val) {
		int rtn = 10000;
		try {
			// The int is sent as decimal text in the last slot; for example 60 becomes "60".
			ActionHandler actionHandler = new ActionHandler(account, md5Pwd,
					"5", deviceNo,
					"0", RELAYS_ADJUST,
					String.valueOf(val));
			WebServiceClient sc = new WebServiceClient();
			TelsaNexVO vo = sc.execute("https://m.smarthome-cloud.example/wsi/action/ActionWebService.asmx?wsdl",
					"service", new Object[][] { {
							"json", actionHandler.makeUpJsonStr(120) } },
					actionHandler);
			if (vo.isSuccess()) {

				// 更新数据库保存本地状态
				Device device = new DeviceAct(context)
						.getDeviceFromDB(deviceNo);
				if (device != null) {
					// Above zero marks the relay on and stores the number as the entire value
					// string; for example 60 gives state "1" and value "60".
					if (val > 0) {
						device.setState("1");
						device.setValue(String.valueOf(val));
					} else {
						// Zero or a negative number marks it off and keeps the previous value, so
						// the stored value still holds the last positive setting.
						device.setState("0");
					}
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
}
