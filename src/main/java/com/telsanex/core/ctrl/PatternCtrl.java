/*
 * Triggers a scene by number through the action web service and returns 1 on success, the
 * service's code on failure, or 10000 if anything in the try throws; it reads and writes no local
 * data.
 */
package com.telsanex.core.ctrl;

import android.content.Context;

import com.telsanex.core.handler.ActionHandler;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

/**
 * 情景模块实现类
 *
 */
public class PatternCtrl {
	private static final String PATTERN_EXECUTE = "1"; // 执行情景

	private Context context = null;

	/**
	 * 情景列表实现类
	 *
	 * @param context
	 */
	public PatternCtrl(Context context) {
		this.context = context;
	}

	/**
	 * 执行情景功能调用
	 *
	 * @param account
	 *            帐号
	 * @param md5Pwd
	 *            密码
	 * @param patternNo
	 *            情景编号
	 * @return 执行结果
	 */
	public int execute(String account, String md5Pwd, String patternNo) {
		int rtn = 10000;
		try {
			// Scene requests use "2" as the third argument and a fixed "0" in the fifth slot, with
			// PATTERN_EXECUTE after it.
			ActionHandler actionHandler = new ActionHandler(account, md5Pwd,
					"2", patternNo, "0",
					PATTERN_EXECUTE, "");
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
