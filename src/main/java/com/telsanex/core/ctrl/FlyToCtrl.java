/*
 * Sends one execute request for a resource number and key to the action web service and returns 1
 * on success, the service's code on failure, or 10000 if anything in the try throws; no local
 * device record is touched.
 */
package com.telsanex.core.ctrl;

import android.content.Context;

import com.telsanex.core.handler.ActionHandler;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

/**
 * 飞行指令功能实现类
 *
 */
public class FlyToCtrl {
	private Context context = null;

	/**
	 * 飞行指令功能列表实现类
	 *
	 * @param context
	 */
	public FlyToCtrl(Context context) {
		this.context = context;
	}

	/**
	 * 执行飞行指令功能
	 *
	 * @param account
	 *            帐号
	 * @param md5Pwd
	 *            密码
	 * @param resourceNo
	 *            飞行指令资源编号
	 * @param key
	 *            开关值大键值
	 * @return 执行结果
	 */
	public int execute(String account, String md5Pwd, String resourceNo,
			String key) {
		int rtn = 10000;
		try {
			// Unlike the device controllers, the third argument is "3" and the caller's key goes
			// in the fifth slot, followed by a fixed "0".
			ActionHandler actionHandler = new ActionHandler(account, md5Pwd,
					"3", resourceNo, key, "0", "");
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
