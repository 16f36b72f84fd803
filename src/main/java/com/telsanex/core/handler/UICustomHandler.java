/*
 * Builds one request string for a UI customization. It uses the usual envelope, with the code as a
 * string in head and the inherited identity under authentication in body, and puts the
 * customization fields under uicustom.
 */
package com.telsanex.core.handler;

import com.telsanex.core.ex.TelsaNexException;
import com.telsanex.core.model.UICustom;

import org.json.JSONException;
import org.json.JSONObject;

public class UICustomHandler extends JsonBaseHandler {
	
	public UICustomHandler(String account, String md5Pwd) {
		super(account, md5Pwd);
	}
	
	public String makeUpUICustomJsonStr(int code,UICustom uic) {
		try {
			JSONObject json = new JSONObject();
			JSONObject head = new JSONObject();
			head.put("code", "" + code);
			json.put("head", head);

			JSONObject body = new JSONObject();
			body.put("authentication", getUserIdentity());

			JSONObject cobj = new JSONObject();
			cobj.put("FDeviceNo", uic.getDeviceNo());
			// The view type is sent under the FProductClassNo key, so the JSON key and the getter
			// name differ.
			cobj.put("FProductClassNo", uic.getViewType());
			cobj.put("FKey", uic.getKey());
			cobj.put("FName", uic.getName());
			cobj.put("FImage", uic.getImage());
			cobj.put("FAction", uic.getAction());
			cobj.put("FKeyNum", uic.getKeyNum());
			cobj.put("FValue", uic.getValue());
			cobj.put("FIsHidden", uic.getIsHidden());
			body.put("uicustom", cobj);
			json.put("body", body);
			return json.toString();
		} catch (JSONException e) {
			// A JSON error is rethrown with its cause kept.
			throw new TelsaNexException(
					" make up string failure : ", e);
		}
	}
}
