/*
 * Builds JSON request strings for time and delay settings and turns a time-setting response into a
 * stored TimeSetting. Every builder produces the same envelope: a head object holding the request
 * code as a string, and a body holding the inherited user identity under authentication plus one
 * payload object under timesetting or delaysetting. The builders keep no state of their own. Only
 * a parse or setTimeSetting writes the timeSetting field, which getTimeSetting returns.
 */
package com.telsanex.core.handler;

import com.telsanex.core.ex.TelsaNexException;
import com.telsanex.core.model.DelaySetting;
import com.telsanex.core.model.TimeSetting;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSettingHandler extends JsonBaseHandler{
	/**
	 * Stays null until a parse succeeds or setTimeSetting is called. A parse that fails, or that
	 * lacks a required key, leaves it as it was.
	 */
	private TimeSetting timeSetting;
	
	public TimeSetting getTimeSetting(){
		return this.timeSetting;
	}
	
	/**
	 * parserTimeSetting calls this only after all three required keys were found, so a parsed
	 * value always has a number, type and type number.
	 */
	public void setTimeSetting(TimeSetting ts){
		this.timeSetting = ts;
	}
	
	/**
	 * The account and password hash go to the superclass, and this class keeps no credentials of
	 * its own.
	 */
	public TimeSettingHandler(String account, String md5Pwd) {
		super(account, md5Pwd);
	}

	/**
	 * Adds nothing to the inherited envelope and simply delegates to the superclass.
	 */
	@Override
	public String makeUpJsonStr(int code) {
		return super.makeUpJsonStr(code);
	}
	
	/**
	 * 
	 * @param code request code
	 * @param ts TimeSetting
	 */
	public String makeUpAddOrUpdateTimeSettingJsonStr(int code, 
			TimeSetting ts){
		// Copies every outgoing field of the setting, including both action slots (the plain keys
		// and the keys ending in 1). A getter that returns null leaves its key out, because
		// org.json's put removes a key when given a null value.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject head = new JSONObject();
			// String concatenation turns the int into text, so a code of 12 goes out as "12"
			// rather than as a JSON number.
			head.put("code", "" +code );
			jsonObj.put("head", head);
			JSONObject body = new JSONObject();
			body.put("authentication", getUserIdentity());
			
			JSONObject timeSettingObj = new JSONObject();
			timeSettingObj.put("FTimeSettingNo",ts.getTimeSettingNo());
			timeSettingObj.put("FType",ts.getType());
			timeSettingObj.put("FTypeNo",ts.getTypeNo());
			timeSettingObj.put("FAction",ts.getAction());
			timeSettingObj.put("FValue", ts.getValue());
			timeSettingObj.put("FIsUseSunTime", ts.getIsUseSunTime());
			timeSettingObj.put("FPrecision", ts.getPrecision());
			timeSettingObj.put("FShowTime", ts.getShowTime());
			timeSettingObj.put("FIsActionUse", ts.getIsActionUse());
			timeSettingObj.put("FAction1", ts.getAction1());
			timeSettingObj.put("FValue1", ts.getValue1());
			timeSettingObj.put("FIsUseSunTime1", ts.getIsUseSunTime1());
			timeSettingObj.put("FPrecision1", ts.getPrecision1());
			timeSettingObj.put("FShowTime1", ts.getShowTime1());
			timeSettingObj.put("FIsActionUse1", ts.getIsActionUse1());
			timeSettingObj.put("FTrigger", ts.getTrigger());
			timeSettingObj.put("FLatitude", ts.getLatitude());
			timeSettingObj.put("FLongitude", ts.getLongitude());
			// The zone value is written under FZoneName, whereas parserTimeSetting reads a zone
			// only from FZoneInfo.
			timeSettingObj.put("FZoneName", ts.getZoneInfo());
			timeSettingObj.put("FIsUse",ts.getIsUse());
			timeSettingObj.put("FIsFavorties",ts.getIsFavorties());
			timeSettingObj.put("FKeyNum", ts.getKeyNum());
			timeSettingObj.put("FKeyNum1", ts.getKeyNum1());
			body.put("timesetting", timeSettingObj);
			jsonObj.put("body", body);
			return jsonObj.toString();
		} catch (JSONException e) {
			// The fixed message and the JSONException as cause are both passed on, unlike the
			// parse path, which drops both.
			throw new TelsaNexException(
					" make up string failure : ",e);
		}
	}
	
	/**
	 * The payload carries only the setting number, so the code argument is the only other thing
	 * that varies between calls.
	 */
	public String makeUpGetOrDelTimeSettingJsonStr(int code,
			String timeSettingNo ){
		try{
			JSONObject jsonObj = new JSONObject();
			JSONObject head = new JSONObject();
			head.put("code", ""+ code);
			jsonObj.put("head", head);
			JSONObject body = new JSONObject();
			body.put("authentication", getUserIdentity());
			
			JSONObject timeSettingObj = new JSONObject();
			timeSettingObj.put("FTimeSettingNo", timeSettingNo);
			body.put("timesetting", timeSettingObj);
			jsonObj.put("body", body);
			return jsonObj.toString();
		}catch(JSONException e)
		{
			throw new TelsaNexException(
					" make up string failure : ",e);
		}
	}
	/**
	 * Sends the setting number and use flag as given, plus the JVM's default time-zone ID (for
	 * example Europe/Berlin), not a zone stored on any TimeSetting.
	 */
	public String makeUpUpdateTimeSettingStateJsonStr(int code,
			String timeSettingNo, String isUse){
		try{
			JSONObject jsonObj = new JSONObject();
			JSONObject head = new JSONObject();
			head.put("code", ""+ code);
			jsonObj.put("head", head);
			JSONObject body = new JSONObject();
			body.put("authentication", getUserIdentity());
			
			JSONObject timeSettingObj = new JSONObject();
			timeSettingObj.put("FTimeSettingNo", timeSettingNo);
			timeSettingObj.put("FIsUse", isUse);
			timeSettingObj.put("FZoneName", TimeZone.getDefault().getID());
			body.put("timesetting", timeSettingObj);
			jsonObj.put("body", body);
			return jsonObj.toString();
		}catch(JSONException e)
		{
			throw new TelsaNexException(
					" make up string failure : ",e);
		}
	}

	/**
	 * Sends no FDelaySettingNo; the other delay fields are copied from the object.
	 */
	public String makeUpAddDelayTimeSettingJsonStr(int code,DelaySetting delaySetting)
    {
		 try{
			JSONObject jsonObj = new JSONObject();
			JSONObject head = new JSONObject();
			head.put("code", String.valueOf(code));
			jsonObj.put("head", head);
			
			JSONObject body = new JSONObject();
			body.put("authentication", getUserIdentity());
			
			JSONObject settingObj = new JSONObject();
			settingObj.put("FType",delaySetting.getType());
			settingObj.put("FTypeNo",delaySetting.getTypeNo());
			settingObj.put("FAction",delaySetting.getAction());
			settingObj.put("FDelayTime", delaySetting.getTime());
			// The boolean becomes a string: true is sent as "1" and false as "0".
			settingObj.put("FIsUse", delaySetting.getIsUse() == true?"1":"0");
			settingObj.put("FIsCountDown",delaySetting.getCountDown());
			settingObj.put("FIsFavorties",delaySetting.getFavorites());
			body.put("delaysetting", settingObj);
			jsonObj.put("body", body);
			
			return jsonObj.toString();
			}catch(JSONException e){
				throw new TelsaNexException(
						" make up string failure : ",e);
			}
    }

	/**
	 * Differs from makeUpAddDelayTimeSettingJsonStr in three ways. FValue is fixed to "0", FAction
	 * is fixed to "4" whatever the setting's own action is, and FIsUse is not sent at all.
	 */
	public String makeUpAddDelayTimeSettingJsonStrForJiankun(int code,DelaySetting delaySetting)
    {
		 try{
			JSONObject jsonObj = new JSONObject();
			JSONObject head = new JSONObject();
			head.put("code", String.valueOf(code));
			jsonObj.put("head", head);
			
			JSONObject body = new JSONObject();
			body.put("authentication", getUserIdentity());
			
			JSONObject Keybindvalue = new JSONObject();
			Keybindvalue.put("FType",delaySetting.getType());
			Keybindvalue.put("FTypeNo",delaySetting.getTypeNo());
            Keybindvalue.put("FValue", "0");
			Keybindvalue.put("FAction", "4");
			Keybindvalue.put("FDelayTime", delaySetting.getTime());
			Keybindvalue.put("FIsCountDown",delaySetting.getCountDown());
			Keybindvalue.put("FIsFavorties",delaySetting.getFavorites());
			body.put("delaysetting", Keybindvalue);
			jsonObj.put("body", body);
			return jsonObj.toString();
			}catch(JSONException e){
				throw new TelsaNexException(
						" make up string failure : ",e);
			}
    }
	
	/**
	 * Only the setting number, delay time and action are sent. Other fields on the DelaySetting
	 * are not part of this request.
	 */
	public String makeUpEditDelayTimeSettingJsonStr(int code,DelaySetting delaySetting)
    {
		try{
			JSONObject jsonObj = new JSONObject();
			JSONObject head = new JSONObject();
			head.put("code", String.valueOf(code));
			jsonObj.put("head", head);
			
			JSONObject body = new JSONObject();
			body.put("authentication", getUserIdentity());
			
			JSONObject settingObj = new JSONObject();
			settingObj.put("FDelaySettingNo", delaySetting.getSettingNo());
			settingObj.put("FDelayTime", delaySetting.getTime());
			settingObj.put("FAction", delaySetting.getAction());
			body.put("delaysetting", settingObj);
			jsonObj.put("body",body);
			return jsonObj.toString();
		}catch(JSONException e){
			throw new TelsaNexException(
					" make up string failure : ",e);
		}
    }
	
	/**
	 * Only the setting number is read from the DelaySetting, and all its other fields are ignored.
	 */
	public String makeUpDeleteDelayTimeSettingJsonStr(int code,DelaySetting delaySetting)
    {
        try{
			JSONObject jsonObj = new JSONObject();
			JSONObject head = new JSONObject();
			head.put("code", String.valueOf(code));
			jsonObj.put("head", head);
			
			JSONObject body = new JSONObject();
			body.put("authentication", getUserIdentity());

			JSONObject settingObj = new JSONObject();
			settingObj.put("FDelaySettingNo", delaySetting.getSettingNo());
			body.put("delaysetting", settingObj);
			jsonObj.put("body", body);
			return jsonObj.toString();
		}catch(JSONException e){
			throw new TelsaNexException(
				" make up string failure : ",e);
		}
    }

	/**
	 * A missing or null "timesetting" key leaves the stored setting unchanged. Any failure is
	 * rethrown as a TelsaNexException with no message or cause.
	 */
	@Override
	public void parserJsonObj(JSONObject jsonObj) {
		try{
			if(!jsonObj.isNull("timesetting"))
			{
				parserTimeSetting(jsonObj.getJSONObject("timesetting"));
			}
		}catch(Exception e){
			throw new TelsaNexException();
		}
	}
	
	/**
	 * Fills a new TimeSetting only when FTimeSettingNo, FType and FTypeNo are all present and
	 * non-null; every later key is optional and is copied only if it is non-null. For example, a
	 * response with FTimeSettingNo and FType but no FTypeNo changes nothing. Several keys read
	 * here, such as FExecuteTime, FSunriseTime and FUTCFireTime, are never written by this class's
	 * builders.
	 */
	private void parserTimeSetting(JSONObject jsonObj){
		try{
			TimeSetting ts = new TimeSetting();
			if(!jsonObj.isNull("FTimeSettingNo"))
			{
				ts.setTimeSettingNo(jsonObj.getString("FTimeSettingNo"));
				if(!jsonObj.isNull("FType"))
				{
					ts.setType(jsonObj.getString("FType"));
					if(!jsonObj.isNull("FTypeNo"))
					{
						ts.setTypeNo(jsonObj.getString("FTypeNo"));
						if(!jsonObj.isNull("FExecuteTime"))
						{
							ts.setExecuteTime(jsonObj.getString("FExecuteTime"));
						}
						if(!jsonObj.isNull("FTrigger"))
						{
							ts.setTrigger(jsonObj.getString("FTrigger"));
						}
						if(!jsonObj.isNull("FKeyNum"))
						{
							// FKeyNum is read as an int, while FKeyNum1 below is read as a string.
							// getInt throws on a value it cannot convert, and the catch then
							// discards the whole parse.
							ts.setKeyNum(jsonObj.getInt("FKeyNum"));
						}					
						if(!jsonObj.isNull("FAction"))
						{
							ts.setAction(jsonObj.getString("FAction"));
						}
						if(!jsonObj.isNull("FValue"))
						{
							ts.setValue(jsonObj.getString("FValue"));
						}
						if(!jsonObj.isNull("FIsUse"))
						{
							ts.setIsUse(jsonObj.getString("FIsUse"));
						}
						if(!jsonObj.isNull("FUserAccount"))
						{
							ts.setUserAccount(jsonObj.getString("FUserAccount"));
						}
						if(!jsonObj.isNull("FIsUseSunTime"))
						{
							ts.setIsUseSunTime(jsonObj.getString("FIsUseSunTime"));
						}
						if(!jsonObj.isNull("FPrecision"))
						{
							ts.setPrecision(jsonObj.getString("FPrecision"));
						}
						if(!jsonObj.isNull("FShowTime"))
						{
							ts.setShowTime(jsonObj.getString("FShowTime"));
						}
						if(!jsonObj.isNull("FIsActionUse"))
						{
							ts.setIsActionUse(jsonObj.getString("FIsActionUse"));
						}
						if(!jsonObj.isNull("FKeyNum1"))
						{
							ts.setKeyNum1(jsonObj.getString("FKeyNum1"));
						}
						if(!jsonObj.isNull("FIsUseSunTime1"))
						{
							ts.setIsUseSunTime1(jsonObj.getString("FIsUseSunTime1"));
						}
						if(!jsonObj.isNull("FPrecision1"))
						{
							ts.setPrecision1(jsonObj.getString("FPrecision1"));
						}
						if(!jsonObj.isNull("FShowTime1"))
						{
							ts.setShowTime1(jsonObj.getString("FShowTime1"));
						}
						if(!jsonObj.isNull("FIsActionUse1"))
						{
							ts.setIsActionUse1(jsonObj.getString("FIsActionUse1"));
						}
						if(!jsonObj.isNull("FAction1"))
						{
							ts.setAction1(jsonObj.getString("FAction1"));
						}
						if(!jsonObj.isNull("FLatitude"))
						{
							ts.setLatitude(jsonObj.getString("FLatitude"));
						}
						if(!jsonObj.isNull("FLongitude"))
						{
							ts.setLongitude(jsonObj.getString("FLongitude"));
						}
						if(!jsonObj.isNull("FZoneInfo"))
						{
							ts.setZoneInfo(jsonObj.getString("FZoneInfo"));
						}
						if(!jsonObj.isNull("FSunriseTime"))
						{
							ts.setSunriseTime(jsonObj.getString("FSunriseTime"));
						}
						if(!jsonObj.isNull("FSunsetTime"))
						{
							ts.setSunsetTime(jsonObj.getString("FSunsetTime"));
						}
						if(!jsonObj.isNull("FIsFavorties"))
						{
							ts.setIsFavorties(jsonObj.getString("FIsFavorties"));
						}
						if(!jsonObj.isNull("FValue1"))
						{
							ts.setValue1(jsonObj.getString("FValue1"));
						}
						if(!jsonObj.isNull("FActName1"))
						{
							ts.setActName1(jsonObj.getString("FActName1"));
						}
						if(!jsonObj.isNull("FActType1"))
						{
							ts.setActType1(jsonObj.getString("FActType1"));
						}
						if(!jsonObj.isNull("FActType"))
						{
							ts.setActType(jsonObj.getString("FActType"));
						}
						if(!jsonObj.isNull("FActName"))
						{
							ts.setActName(jsonObj.getString("FActName"));
						}
                        if(!jsonObj.isNull("FUTCFireTime"))
						{
							ts.setUTCFireTime(jsonObj.getString("FUTCFireTime"));
						}
						if(!jsonObj.isNull("FStartDate"))
						{
							ts.setStartDate(jsonObj.getString("FStartDate"));
						}
						if(!jsonObj.isNull("FUTCFireWeek"))
						{
							ts.setUTCFireWeek(jsonObj.getString("FUTCFireWeek"));
						}
						// This is stored last, so an exception from any earlier getter leaves the
						// previous timeSetting in place instead of a half-filled one.
						setTimeSetting(ts);
					}
				}
			}
		}catch(Exception e){
			// The exception is unchecked, so parserJsonObj's catch takes it and throws a fresh
			// TelsaNexException in its place.
			throw new TelsaNexException();
		}
	}
}
