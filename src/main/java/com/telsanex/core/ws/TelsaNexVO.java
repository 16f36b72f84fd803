/*
 * Wraps a web service reply shaped as a JSON object with "head" and "body" parts. The constructor
 * parses it, keeps the raw string and the head, fills an entity from the body through JsonHandler,
 * and, when the body carries a "user" object, copies its lock flags onto the first stored User and
 * saves it. isSuccess and getCode read head.status again on each call, so a bad status only fails
 * when one of them is called.
 */
package com.telsanex.core.ws;

import com.telsanex.core.ex.TelsaNexException;
import com.telsanex.core.handler.JsonHandler;
import com.telsanex.core.model.User;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回的VO，用于向表现层返回WebService返回来的结果
 */
public class TelsaNexVO {
	/**
	 * Set once in the constructor and read by isSuccess and getCode.
	 */
	private JSONObject headerObj;
	private String jsonResponse;
	private Object entityObj;

	public String getResponse() {
		return jsonResponse;
	}

	public Object getEntityObj() {
		return entityObj;
	}

	public TelsaNexVO(String jsonStr, Class<?> entityClazz, Object entityObj)
			throws JSONException, IllegalAccessException, InstantiationException {

		JSONObject jsonEntity = new JSONObject(jsonStr);

		// getJSONObject throws JSONException if "head" is missing or not an object, so
		// construction fails before the body is touched.
		headerObj = jsonEntity.getJSONObject("head");

		jsonResponse = jsonStr;

		JSONObject jsonBody = jsonEntity.getJSONObject("body");

		// 解析实体类
			// 根据Class实例化对象会抛出IllegalAccessException,但是返回结果应该由一个json数据解析得到
			if (entityObj != null) {
				// A supplied object takes precedence and entityClazz is then ignored; if both are
				// null, newInstance is called on null and throws NullPointerException.
				this.entityObj = entityObj;
			} else {
				this.entityObj = entityClazz.newInstance();
			}
			// The entity must implement JsonHandler, otherwise this cast throws
			// ClassCastException.
			JsonHandler jsonHandler = (JsonHandler) (this.entityObj);
			jsonHandler.parserJsonObj(jsonBody);
			
			// 解析用户实体类，更新到DB
			if (!jsonBody.isNull("user")) {
				JSONObject userObject =  jsonBody.getJSONObject("user");
				// Only the first stored User is updated; with no stored User the "user" data is
				// read but dropped.
				List<User> list = User.listAll(User.class);
				User user = null;
				if (list != null && list.size() > 0) {
					user = list.get(0);
				}
				if (user != null) {
					// Each flag is copied only when its key is present and not JSON null, so
					// absent keys keep the stored value.
					if (!userObject.isNull("FPassWordLock"))
						user.setPassWordLock( userObject.getString("FPassWordLock") );
					if (!userObject.isNull("FIsUseLock"))
						user.setIsUseLock( userObject.getString("FIsUseLock") );
					if (!userObject.isNull("FIsLockScreen"))
						user.setIsLockScreen( userObject.getString("FIsLockScreen") );
					if (!userObject.isNull("FIsLockSetting"))
						user.setIsLockSetting( userObject.getString("FIsLockSetting") );
					if (!userObject.isNull("FIsLockSingle"))
						user.setIsLockSingle( userObject.getString("FIsLockSingle") );
					user.updateUser();
				}
			}
		 


	}

	/**
	 * 返回信息是否正确，即head中的status是否为200
	 */
	public boolean isSuccess() {
		try {
			// True only for exactly 200; any other integer, such as 201, gives false.
			return headerObj.getInt("status") == 200;
		} catch (JSONException e) {
			throw new TelsaNexException(" head str is not parsed , because head str :  "
					+ headerObj.toString(), e);
		}
	}

	/**
	 * Reads head.status on every call; a missing or non-integer status becomes TelsaNexException
	 * rather than a checked JSONException.
	 */
	public int getCode() {
		try {
			return headerObj.getInt("status");
		} catch (JSONException e) {
			throw new TelsaNexException(" head str is not parsed , because head str :  "+ headerObj.toString(), e);
		}
	}

	
	
}
