/*
 * Sends wireless RF execute and learn requests for a device and key to the action web service. The
 * two methods differ only in the sixth ActionHandler argument, WIRELESS_EXECUTE or WIRELESS_LEARN.
 * Each returns 1 on success, the service's code on failure, or 10000 if anything in the try
 * throws, and neither touches the local device database.
 */
package com.telsanex.core.ctrl;

import android.content.Context;

import com.telsanex.core.handler.ActionHandler;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

/**
 * 无线射频功能实现类
 *
 */
public class WirelessCtrl {
	private static final String WIRELESS_EXECUTE = "1"; // 执行无线射频

	private static final String WIRELESS_LEARN = "2"; // 学习无线射频

	private Context context = null;

	/**
	 * 无线射频功能列表实现类
	 *
	 * @param context
	 */
	public WirelessCtrl(Context context) {
		this.context = context;
	}

	/**
	 * 无线射频执行
	 *
	 * @param account
	 *            帐号
	 * @param md5Pwd
	 *            密码
	 * @param deviceNo
	 *            无线射频编号
	 * @param key
	 *            开关值大键值
	 * @return 执行结果
	 */
	public int execute(String account, String md5Pwd, String deviceNo,
			String key) {
		// Returned unchanged if any exception is thrown inside the try, since the catch does not
		// assign it.
		int rtn = 10000;
		try {
			// The caller's key fills the fifth slot, where on/off devices send a fixed code.
			ActionHandler actionHandler = new ActionHandler(account, md5Pwd,
					"5", deviceNo, key,
					WIRELESS_EXECUTE, "");
			WebServiceClient sc = new WebServiceClient();
			TelsaNexVO vo = sc.execute("https://m.smarthome-cloud.example/wsi/action/ActionWebService.asmx?wsdl",
					"service", new Object[][] { {
							"json", actionHandler.makeUpJsonStr(120) } },
					actionHandler);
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
	 * 无线射频学习
	 *
	 * @param account
	 *            帐号
	 * @param md5Pwd
	 *            密码
	 * @param deviceNo
	 *            无线射频编号
	 * @param key
	 *            开关值大键值
	 * @return 执行结果
	 */
	public int learn(String account, String md5Pwd, String deviceNo,
			String key) {
		int rtn = 10000;
		try {
			// Differs from execute only in WIRELESS_LEARN, and the reply maps to the result in the
			// same way.
			ActionHandler actionHandler = new ActionHandler(account, md5Pwd,
					"5", deviceNo, key,
					WIRELESS_LEARN, "");
			WebServiceClient sc = new WebServiceClient();
			TelsaNexVO vo = sc.execute("https://m.smarthome-cloud.example/wsi/action/ActionWebService.asmx?wsdl",
					"service", new Object[][] { {
							"json", actionHandler.makeUpJsonStr(120) } },
					actionHandler);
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
