/*
 * Sends infrared execute and learn requests for a device and key to the action web service. The
 * two methods build the same ActionHandler except for the sixth argument, which is
 * INFRARED_EXECUTE or INFRARED_LEARN. Each returns 1 on success, the service's code on failure, or
 * 10000 if anything in the try throws, and neither updates the local device database.
 */
package com.telsanex.core.ctrl;

import android.content.Context;

import com.telsanex.core.handler.ActionHandler;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

/**
 * 红外功能实现类
 *
 */
public class InfraredCtrl {

	private static final String INFRARED_EXECUTE = "1"; // 执行红外

	private static final String INFRARED_LEARN = "2"; // 学习红外

	private Context context = null;

	/**
	 * 红外功能列表实现类
	 *
	 * @param context
	 */
	public InfraredCtrl(Context context) {
		this.context = context;
	}

	/**
	 * 执行红外功能
	 *
	 * @param account
	 *            帐号
	 * @param md5Pwd
	 *            密码
	 * @param deviceNo
	 *            红外编号
	 * @param key
	 *            开关值大键值
	 * @return 执行结果
	 */
	public int execute(String account, String md5Pwd, String deviceNo,
			String key) {
		// Returned unchanged when any exception is thrown inside the try, since the catch leaves
		// it as is.
		int rtn = 10000;
		try {
			// The caller's key fills the fifth slot, where the on/off controllers send a fixed
			// code.
			ActionHandler actionHandler = new ActionHandler(account, md5Pwd,
					"5", deviceNo, key,
					INFRARED_EXECUTE, "");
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
	 * 学习红外功能
	 *
	 * @param account
	 *            帐号
	 * @param md5Pwd
	 *            密码
	 * @param deviceNo
	 *            红外编号
	 * @param key
	 *            开关值大键值
	 * @return 执行结果
	 */
	public int learn(String account, String md5Pwd, String deviceNo,
			String key) {
		int rtn = 10000;
		try {
			// Differs from execute only in INFRARED_LEARN, and the reply is mapped to the result
			// the same way.
			ActionHandler actionHandler = new ActionHandler(account, md5Pwd,
					"5", deviceNo, key,
					INFRARED_LEARN, "");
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
