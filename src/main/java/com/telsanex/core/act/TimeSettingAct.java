/*
 * Sends timed-setting and delay-setting requests to a remote sync web service and turns each reply
 * into a status code for the caller. Each method builds a fresh TimeSettingHandler from the
 * credentials, has it build a JSON request under a numeric command id, and sends that request
 * through a new WebServiceClient. Outcomes map to 1 or 200 on success, depending on the method, or
 * the server's code otherwise. A WSExecuteException becomes 10001 and any other exception becomes
 * 10000. The delay methods also rewrite local DelaySetting rows after a 200 reply, so the local
 * table follows the server.
 */
package com.telsanex.core.act;

import android.content.Context;

import com.telsanex.core.ex.WSExecuteException;
import com.telsanex.core.handler.TimeSettingHandler;
import com.telsanex.core.model.BaseResponse;
import com.telsanex.core.model.DelaySetting;
import com.telsanex.core.model.TimeSetting;
import com.telsanex.core.result.TimeSettingResult;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

import org.json.JSONObject;

import java.util.List;

/**
 * Extends BaseAct, whose getResponseStatus the delay methods use to read the status from a raw
 * reply.
 */
public class TimeSettingAct extends BaseAct {

	private Context context = null;
	
	public TimeSettingAct(Context context) {
		this.context = context;
	}
	
	/**
	 * 添加设备定时
	 * @param username
	 * @param md5Pwd
	 * @param ts
	 * @return
	 */
	public BaseResponse addDeviceTimeSetting(String username, String md5Pwd, TimeSetting ts) {
		BaseResponse br = null;
		TelsaNexVO vo = null;
		int status;
		
		try {
			// This changes the caller's TimeSetting before the request is built, so the JSON
			// carries type R. A null ts throws here and ends as 10000.
			ts.setType("R");
			TimeSettingHandler h = new TimeSettingHandler(username, md5Pwd);
			WebServiceClient sc = new WebServiceClient();
			// Sends under the same command id as addPatternTimeSetting; the two requests differ
			// only in the type set above.
			vo = sc.execute("https://m.sync-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service",
					new Object[][] { { "json", h.makeUpAddOrUpdateTimeSettingJsonStr(3150, ts) } }, h);
			// If the reply is not JSON or lacks head, the JSON exception reaches the generic catch
			// and the result is 10000.
			JSONObject jo = new JSONObject(vo.getResponse());
			JSONObject head = jo.getJSONObject("head");
			status = head.getInt("status");
			// A 200 with a missing body or timesetting still returns 200, but with an empty
			// number, so callers must check both status and number.
			if (status == 200) {
				try {
					JSONObject body = jo.getJSONObject("body");
					JSONObject time_setting = body.getJSONObject("timesetting");
					br = new BaseResponse(status, time_setting.getString("FTimeSettingNo"));
				} catch (Exception e) {
					e.printStackTrace(); 
					br = new BaseResponse(status, "");
				}
			} else {
				br = new BaseResponse(status, "");
			}
		} catch (WSExecuteException e) {
			// 10001 means the web service call itself failed, unlike 10000, which covers parsing
			// and any other failure.
			br = new BaseResponse(10001, "");
		} catch (Exception e) {
			br = new BaseResponse(10000, "");
		}
		
		return br;
	}
	
	/**
	 * 添加模式定时
	 * @param username
	 * @param md5Pwd
	 * @param ts
	 * @return
	 */
	public BaseResponse addPatternTimeSetting(String username, String md5Pwd, TimeSetting ts) {
		BaseResponse br = null;
		TelsaNexVO vo = null;
		int status;
		
		try {
			// Forces pattern type P; apart from that this method does exactly what
			// addDeviceTimeSetting does.
			ts.setType("P");
			TimeSettingHandler h = new TimeSettingHandler(username, md5Pwd);
			WebServiceClient sc = new WebServiceClient();
			vo = sc.execute("https://m.sync-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service",
					new Object[][] { { "json", h.makeUpAddOrUpdateTimeSettingJsonStr(3150, ts) } }, h);
			JSONObject jo = new JSONObject(vo.getResponse());
			JSONObject head = jo.getJSONObject("head");
			status = head.getInt("status");
			if (status == 200) {
				try {
					JSONObject body = jo.getJSONObject("body");
					JSONObject time_setting = body.getJSONObject("timesetting");
					br = new BaseResponse(status, time_setting.getString("FTimeSettingNo"));
				} catch (Exception e) {
					e.printStackTrace();
					br = new BaseResponse(status, "");
				}
			} else {
				br = new BaseResponse(status, "");
			}
		} catch (WSExecuteException e) {
			br = new BaseResponse(10001, "");
		} catch (Exception e) {
			br = new BaseResponse(10000, "");
		}
		
		return br;
	}
	
	/**
	 * 修改设备定时
	 * @param username
	 * @param md5Pwd
	 * @param ts
	 * @return
	 */
	public int updateDeviceTimeSetting(String username, String md5Pwd, TimeSetting ts) {
		int status;
		TelsaNexVO vo = null;
		
		try {
			// Unlike updatePatternTimeSetting, this does not set the type, so whatever type ts
			// already holds is sent. Success returns 1, not 200 as the add methods do.
			TimeSettingHandler h = new TimeSettingHandler(username, md5Pwd);
			WebServiceClient sc = new WebServiceClient();
			vo = sc.execute("https://m.sync-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service",
					new Object[][] { { "json", h.makeUpAddOrUpdateTimeSettingJsonStr(3151, ts) } }, h);
			if (vo.isSuccess()) {
				status = 1;
			} else {
				// Passes the server's failure code through from the reply object.
				status = vo.getCode();
			}
		} catch (WSExecuteException e) {
			status = 10001;
		} catch (Exception e) {
			status = 10000;
		}
		
		return status;
	}
	
	/**
	 * 修改模式定时
	 * @param username
	 * @param md5Pwd
	 * @param ts
	 * @return
	 */
	public int updatePatternTimeSetting(String username, String md5Pwd, TimeSetting ts) {
		int status;
		TelsaNexVO vo = null;
		
		try {
			// Forces type P on the caller's object before the update request is built.
			ts.setType("P");
			TimeSettingHandler h = new TimeSettingHandler(username, md5Pwd);
			WebServiceClient sc = new WebServiceClient();
			vo = sc.execute("https://m.sync-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service",
					new Object[][] { { "json", h.makeUpAddOrUpdateTimeSettingJsonStr(3151, ts) } }, h);
			if (vo.isSuccess()) {
				status = 1;
			} else {
				status = vo.getCode();
			}
		} catch (WSExecuteException e) {
			status = 10001;
		} catch (Exception e) {
			status = 10000;
		}
		
		return status;
	}
	
	/**
	 * 删除定时
	 * @param username
	 * @param md5Pwd
	 * @param timeSettingNo
	 * @return
	 */
	public int delTimeSetting(String username, String md5Pwd, String timeSettingNo) {
		int status;
		TelsaNexVO vo = null;
		
		try {
			TimeSettingHandler h = new TimeSettingHandler(username, md5Pwd);
			WebServiceClient sc = new WebServiceClient();
			vo = sc.execute("https://m.sync-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service",
					new Object[][] { { "json", h.makeUpGetOrDelTimeSettingJsonStr(152, timeSettingNo) } }, h);
			if (vo.isSuccess()) {
				status = 1;
			} else {
				status = vo.getCode();
			}
		} catch (WSExecuteException e) {
			status = 10001;
		} catch (Exception e) {
			status = 10000;
		}
		
		return status;
	}
	
	/**
	 * 更新时间表状态
	 * @param username
	 * @param md5Pwd
	 * @param timeSettingNo
	 * @param isUse
	 * @return
	 */
	public int updateTimeSettingState(String username, String md5Pwd, String timeSettingNo, String isUse) {
		// This starting value is replaced on every path.
		int status = 10001;
		TelsaNexVO vo = null;
		
		try {
			TimeSettingHandler h = new TimeSettingHandler(username, md5Pwd);
			WebServiceClient sc = new WebServiceClient();
			vo = sc.execute("https://m.sync-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service",
					new Object[][] { { "json", h.makeUpUpdateTimeSettingStateJsonStr(153, timeSettingNo, isUse) } }, h);
			if (vo.isSuccess()) {
				status = 1;
			} else {
				status = vo.getCode();
			}
		} catch (WSExecuteException e) {
			status = 10001;
		} catch (Exception e) {
			status = 10000;
		}
		
		return status;
	}
	
	/**
	 * 从服务器获取单条定时
	 * @param username
	 * @param md5Pwd
	 * @param timeSettingNo
	 * @return
	 */
	public TimeSettingResult getTimeSettingFromServer(String username, String md5Pwd, String timeSettingNo) {
		TimeSettingResult tsr = new TimeSettingResult();
		TelsaNexVO vo = null;
		
		try {
			TimeSettingHandler h = new TimeSettingHandler(username, md5Pwd);
			WebServiceClient sc = new WebServiceClient();
			vo = sc.execute("https://m.sync-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service",
					new Object[][] { { "json", h.makeUpGetOrDelTimeSettingJsonStr(3155, timeSettingNo) } }, h);
			if (vo.isSuccess()) {
				tsr.setCode(1);
				// The parsed setting is read back from h after execute, so the same handler
				// instance must be the one passed to execute.
				tsr.setTimeSetting(h.getTimeSetting());
			} else {
				tsr.setCode(vo.getCode());
			}
		} catch (WSExecuteException e) {
			tsr.setCode(10001);
		} catch (Exception e) {
			tsr.setCode(10000);
		}
		
		return tsr;
	}
	
	/**
	 * 修改延时设置
	 * @param username
	 * @param md5Pwd
	 * @param delaySetting
	 * @return
	 */
	public int updateDelayTimeSetting(String username, String md5Pwd, DelaySetting delaySetting) {
		int status;
		
		try {
			TimeSettingHandler h = new TimeSettingHandler(username, md5Pwd);
			WebServiceClient sc = new WebServiceClient();
			String jsonstr = sc.getJsonStr("https://m.sync-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service",
					new Object[][] { { "json", h.makeUpEditDelayTimeSettingJsonStr(158, delaySetting) } });
			JSONObject jo = new JSONObject(jsonstr);
			status = getResponseStatus(jo);
			if (status == 200) {
				try {
					// Looks up the local row by setting_no. If none exists, get(0) throws, the
					// catch prints it, and the method still returns 200 with no local change.
					List<DelaySetting> delaySettings = DelaySetting.find(DelaySetting.class, "setting_no = ?", delaySetting.getSettingNo());
					DelaySetting oldDelaySetting = delaySettings.get(0);
					oldDelaySetting.setTime(delaySetting.getTime());
					oldDelaySetting.setAction(delaySetting.getAction());
					oldDelaySetting.setIsUse(true);
					// The remaining count is reset to the full new time, and the row is marked in
					// use whatever the caller sent.
					oldDelaySetting.setSurplus(delaySetting.getTime());
					oldDelaySetting.save();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (WSExecuteException e) {
			status = 10001;
		} catch (Exception e) {
			status = 10000;
		}
		
		return status;
	}
	
	/**
	 * Matches addDelayTimeSetting with command 157 except for the builder. When isUse is false,
	 * the local rows for the type are deleted and nothing is saved.
	 */
	public int addDelayTimeSettingForJiankun(String username, String md5Pwd, DelaySetting delaySetting) {
		int status;
		
		try {
			TimeSettingHandler h = new TimeSettingHandler(username, md5Pwd);
			WebServiceClient sc = new WebServiceClient();
			String jsonstr = sc.getJsonStr("https://m.sync-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service",
					new Object[][] { { "json", h.makeUpAddDelayTimeSettingJsonStrForJiankun(157, delaySetting) } });
			JSONObject jo = new JSONObject(jsonstr);
			status = getResponseStatus(jo);
			if (status == 200) {
				try {
					// Clears every local row with this type number before saving, so a later save
					// replaces rather than adds to them.
					DelaySetting.deleteAll(DelaySetting.class, "type_no = ?", delaySetting.getTypeNo());
					if (delaySetting.getIsUse()) {
						JSONObject obj = jo.getJSONObject("body").getJSONObject("delaysetting");
						// Stores the server's copy of the setting from body.delaysetting, not the
						// caller's object.
						DelaySetting oldDelaySetting = HttpUtils.getJsonData(obj.toString(), DelaySetting.class);
						oldDelaySetting.save();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (WSExecuteException e) {
			status = 10001;
		} catch (Exception e) {
			status = 10000;
		}
		
		return status;
	}
	
	/**
	 * 添加延时设置
	 * @param username
	 * @param md5Pwd
	 * @param delaySetting
	 * @return
	 */
	public int addDelayTimeSetting(String username, String md5Pwd, DelaySetting delaySetting) {
		// Default command id 157; callers needing a different command use the overload below.
		return addDelayTimeSetting(username, md5Pwd, delaySetting, 157);
	}
	
	/**
	 * 添加延时设置
	 * @param username
	 * @param md5Pwd
	 * @param delaySetting
	 * @return
	 */
	public int addDelayTimeSetting(String username, String md5Pwd, DelaySetting delaySetting, int cmdId) {
		int status;
		
		try {
			TimeSettingHandler h = new TimeSettingHandler(username, md5Pwd);
			WebServiceClient sc = new WebServiceClient();
			String jsonstr = sc.getJsonStr("https://m.sync-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service",
					new Object[][] { { "json", h.makeUpAddDelayTimeSettingJsonStr(cmdId, delaySetting) } });
			JSONObject jo = new JSONObject(jsonstr);
			status = getResponseStatus(jo);
			if (status == 200) {
				try {
					// Deletes all local rows for the type number first, then saves one row: the
					// server's copy when in use, otherwise the caller's object as given.
					DelaySetting.deleteAll(DelaySetting.class, "type_no = ?", delaySetting.getTypeNo());
					if (delaySetting.getIsUse()) {
						JSONObject obj = jo.getJSONObject("body").getJSONObject("delaysetting");
						DelaySetting oldDelaySetting = HttpUtils.getJsonData(obj.toString(), DelaySetting.class);
						oldDelaySetting.save();
					} else {
						delaySetting.save();
					}
				} catch (Exception e) {
					// A local database or parse failure here does not change the returned 200.
					e.printStackTrace();
				}
			}
		} catch (WSExecuteException e) {
			status = 10001;
		} catch (Exception e) {
			status = 10000;
		}
		
		return status;
	}
	
	/**
	 * 删除延时设置
	 * @param username
	 * @param md5Pwd
	 * @param delaySetting
	 * @return
	 */
	public int deleteDelayTimeSetting(String username, String md5Pwd, DelaySetting delaySetting) {
		int status = 10001;
		
		try {
			TimeSettingHandler h = new TimeSettingHandler(username, md5Pwd);
			WebServiceClient sc = new WebServiceClient();
			String jsonstr = sc.getJsonStr("https://m.sync-service.example/wsi/sync/SyncWebService.asmx?wsdl", "service",
					new Object[][] { { "json", h.makeUpDeleteDelayTimeSettingJsonStr(159, delaySetting) } });
			JSONObject jo = new JSONObject(jsonstr);
			// Only the server is changed; local DelaySetting rows are left as they are.
			status = getResponseStatus(jo);
		} catch (WSExecuteException e) {
			status = 10001;
		} catch (Exception e) {
			status = 10000;
		}
		
		return status;
	}
}
