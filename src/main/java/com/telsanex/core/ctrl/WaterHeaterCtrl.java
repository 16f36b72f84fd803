/*
 * Sends water-heater commands (off, on, temperature) to the action web service and, after a
 * reported success, copies the result into the local Device record. Each method builds an
 * ActionHandler from the account, md5Pwd and device number, hands its JSON to
 * WebServiceClient.execute, and returns 1 on success, the service's code on failure, or 10000 if
 * anything throws. On/off change the stored state. Temperature rewrites the T item of the
 * "|"-separated value string through setDeviceValue.
 */
package com.telsanex.core.ctrl;

import android.content.Context;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.handler.ActionHandler;
import com.telsanex.core.model.Device;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

/**
 * 热水器功能实现类
 *
 */
public class WaterHeaterCtrl {

	private static final String WATER_HEATER_CLOSE = "0"; // 热水器关

	private static final String WATER_HEATER_OPEN = "1"; // 热水器开

	private Context context = null;

	/**
	 * 热水器功能列表实现类
	 *
	 * @param context
	 */
	public WaterHeaterCtrl(Context context) {
		this.context = context;
	}

	/**
	 * 热水器关闭
	 *
	 * @param account
	 *            帐号
	 * @param md5Pwd
	 *            密码
	 * @param deviceNo
	 *            热水器编号
	 * @return 执行结果
	 */
	public int close(String account, String md5Pwd, String deviceNo) {
		// Stays the result when anything inside the try throws, because the catch leaves it
		// untouched.
		int rtn = 10000;
		try {
			ActionHandler actionHandler = new ActionHandler(account, md5Pwd,
					"5", deviceNo,
					"1", WATER_HEATER_CLOSE, "");
			WebServiceClient sc = new WebServiceClient();
			TelsaNexVO vo = sc.execute("https://m.smarthome-cloud.example/wsi/action/ActionWebService.asmx?wsdl",
					"service", new Object[][] { {
							"json", actionHandler.makeUpJsonStr(120) } },
					actionHandler);
			if (vo.isSuccess()) {

				// 更新数据库保存本地状态
				Device device = new DeviceAct(context)
						.getDeviceFromDB(deviceNo);
				// A device missing from the local database is skipped, and 1 is still returned.
				if (device != null) {
					device.setState("0");
					new DeviceAct(context).updateDevice(device);
				}
				// Set after the database update, so an exception while reading or writing the
				// record yields 10000 despite a successful command.
				rtn = 1;
			} else {
				rtn = vo.getCode();
			}
		} catch (Exception e) {

		}
		return rtn;
	}

	/**
	 * 热水器开启
	 *
	 * @param account
	 *            帐号
	 * @param md5Pwd
	 *            密码
	 * @param deviceNo
	 *            热水器编号
	 * @return 执行结果
	 */
	public int open(String account, String md5Pwd, String deviceNo) {
		int rtn = 10000;
		try {
			// Identical to close except for WATER_HEATER_OPEN, and success stores state "1".
			ActionHandler actionHandler = new ActionHandler(account, md5Pwd,
					"5", deviceNo,
					"1", WATER_HEATER_OPEN, "");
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
	 * 热水器温度控制
	 *
	 * @param account
	 *            帐号
	 * @param md5Pwd
	 *            密码
	 * @param deviceNo
	 *            热水器编号
	 * @param val
	 *            温度值
	 * @return 执行结果
	 */
	public int setTemperature(String account, String md5Pwd,
			String deviceNo, String val) {
		int rtn = 10000;
		try {
			// Temperature requests use "2" in the fifth slot and "0" in the sixth, and carry the
			// caller's val as the final argument.
			ActionHandler actionHandler = new ActionHandler(account, md5Pwd,
					"5", deviceNo,
					"2", "0", val);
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
					// Only the T item is replaced and the on/off state is not changed; for example
					// "T:50" with val "55" becomes "T:55", and any other items follow it.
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

		// The new key:val item always comes first, and the kept items follow in their old order.
		StringBuilder FNewValue = new StringBuilder();
		FNewValue.append(key);
		FNewValue.append(":");
		FNewValue.append(val);

		// Null or empty input gives just the new item, such as "T:55".
		if (FValue != null && !"".equals(FValue)) {
			String[] arrValue = FValue.split("\\|");
			if (arrValue != null && arrValue.length > 0) {
				for (int i = 0; i < arrValue.length; i++) {
					// This is a prefix test, so any item beginning with the key text is dropped,
					// not only an exact key match, and all such items go.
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
