/*
 * Wraps each remote operation on patterns (scenes or services), their device and linkage items,
 * and phone-side local patterns, and mirrors the results into the local database tables behind
 * Pattern, LocalPattern and their related models. Most remote methods follow one path: a
 * PatternHandler or ActionHandler is built from the user name and password, the handler renders
 * the JSON request for a numeric command, WebServiceClient.execute sends it to the sync, advanced
 * or action service with that same handler as the response parser, and the method then branches on
 * isSuccess. On success the method may read parsed data back from the handler (getPattern,
 * getPatternItems, getLinkages) or parse the raw response body itself, then delete, save or update
 * local rows. It maps the outcome to an int code or a PatternResult. Failures return the server
 * code, and exceptions mostly become 10000. Success is 1 for some methods and 200 for others, so
 * each caller must compare against that method's own value.
 */
package com.telsanex.core.act;

import android.content.Context;

import com.telsanex.core.ex.WSExecuteException;
import com.telsanex.core.handler.ActionHandler;
import com.telsanex.core.handler.PatternHandler;
import com.telsanex.core.model.BaseResponse;
import com.telsanex.core.model.DevActChild;
import com.telsanex.core.model.Devact;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.LocalPatternItem;
import com.telsanex.core.model.LocalPatternSetting;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.PatternItem;
import com.telsanex.core.model.PatternSetting;
import com.telsanex.core.result.PatternResult;
import com.telsanex.core.util.GUIDUtil;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.core.ws.TelsaNexVO;
import com.telsanex.core.ws.WebServiceClient;

import java.util.List;

import org.json.JSONObject;

/**
 * Apart from the context, each method builds its own handler and client per call, so calls share
 * no request state; only the database tables are shared between them.
 */
public class PatternAct {
	
	//情景执行
	private final static String PATTERN_EXECUTE 		= "1";

	
	/**
	 * Only getPatternSettingInfo reads this, to build a second PatternAct; no other method uses
	 * it.
	 */
	private Context context = null;
	
	public PatternAct(Context context) {
		this.context = context;
	}
	
	/**
	 * 按所属编号和类型查询情景
	 * @param type
	 * @param value 所属编号
	 */
	public List<Pattern> queryPatterns(String type, String value) {
		// The arguments are bound in placeholder order, so value fills belong_no and type fills
		// type, the reverse of the parameter order.
		return Pattern.find(Pattern.class, "belong_no = ? and type = ?", value, type);
	}
	public Pattern getPatternFromDB(String FPatternNo) {
		List<Pattern> patterns = Pattern.find(Pattern.class, "pattern_no = ?", FPatternNo);
		// Returns only the first row when several share the number, and null when none match.
		return patterns != null && patterns.size() > 0 ? patterns.get(0) : null;
	}
	
	public LocalPattern getLocalPatternFromDB(String FPatternNo) {
		// Same first-or-null rule as getPatternFromDB, but against the LocalPattern table.
		List<LocalPattern> localPatterns = LocalPattern.find(LocalPattern.class, "pattern_no = ?", FPatternNo);
		return localPatterns != null && localPatterns.size() > 0 ? localPatterns.get(0) : null;
	}
	
	/**
	 * 保存情景信息
	 * @param pattern
	 */
	public void updatePattern(Pattern pattern) {
		// Every local pattern write in this class that goes through updatePattern ends up here, so
		// a change to the persistence call affects all the server methods below.
		pattern.updatePattern();
	}
	
	/**
	 * 删除情景信息
	 * @param FPatternNo
	 */
	public void deleteByPatternNo(String FPatternNo){
		// Removes every row with this number, not just one.
		Pattern.deleteAll(Pattern.class, "pattern_no = ?", FPatternNo);
	}
	
	
	/**
	 * 增加服务或者场景
	 * @param userName	
	 * @param pwd
	 * @param pattern	场景或服务 对象
	 * @return 10000 未知异常
	 * 		   其他 服务端返回码
	 * 		   1 成功
	 */
	public int addPatternFromServer(final String userName, final String pwd, final Pattern pattern) {
		// A one-element array serves as the result holder; the method simply returns its only
		// element.
		final int[] intValue = new int[1];
		try {
			// A fresh GUID is written into the caller's object before the request, so the server
			// and the later local save use the same number; any number the caller set is
			// overwritten even if the request then fails.
			pattern.setPatternNo(GUIDUtil.getRandomGUID(true));
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 161 on the sync service; the handler both builds the JSON and parses the
			// reply.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl","service", new Object[][]{{"json",ph.makeUpAddOrUpdatePatternJsonStr(161,pattern)}}, ph);
			if(!model.isSuccess()) {
				intValue[0] = model.getCode();
			} else {
				// The local row is written only after the server accepts the pattern, so a failed
				// request leaves the table untouched.
				pattern.save();
				intValue[0] = 1;
			}
		} catch (Exception e) {
			// Any exception, whether from building the request, the call itself or the local save,
			// returns 10000.
			intValue[0] = 10000;
		}
		return intValue[0];
	}
	
	/**
	 * 增加服务或场景, 成功后保存服务端返回的情景
	 * @param userName	
	 * @param pwd
	 * @param pattern	场景或服务 对象
	 * @return 10000 未知异常
	 * 		   其他 服务端返回码
	 * 		   1 成功
	 */
	public int addCurrentPatternFromServer(final String userName, final String pwd, final Pattern pattern) {
		final int[] intValue = new int[1];
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Unlike addPatternFromServer, no number is assigned here and the command is 1631; the
			// reply, not the argument, is what gets stored.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl","service", new Object[][]{{"json",ph.makeUpAddOrUpdatePatternJsonStr(1631,pattern)}}, ph);
			if(!model.isSuccess()) {
				intValue[0] = model.getCode();
			} else {
				// The saved object is the pattern the handler parsed from the response; if it
				// parsed none, nothing is stored but the method still returns 1.
				if(ph.getPattern() != null) {
					ph.getPattern().save();
				}
				intValue[0] = 1;
			}
		} catch (Exception e) {
			intValue[0] = 10000;
		}
		return intValue[0];
	}
	
	/**
	 * 更新服务或者情景
	 * @param userName	
	 * @param pwd
	 * @param pattern	场景或服务 对象
	 * @return 10000 未知异常
	 * 		   其他 服务端返回码
	 * 		   1 成功
	 */
	public int updatePatternFromServer(final String userName, final String pwd,
			final Pattern pattern) {
		final int[] intValue = new int[1];

		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 162; on success the caller's object, not a server copy, is written locally.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl","service", new Object[][]{{"json",ph.makeUpAddOrUpdatePatternJsonStr(162,pattern)}}, ph);
			if(!model.isSuccess()) {
				intValue[0] = model.getCode();
			} else {
				updatePattern(pattern);
				intValue[0] = 1;
			}
		} catch (Exception e) {
			intValue[0] = 10000;
		}
		return intValue[0];
	}
	
	
	/**
	 * Sends the pattern exactly as the caller prepared it with command 162, the same as
	 * updatePatternFromServer, so whatever visibility flag the caller set is what reaches the
	 * server and the local row on success.
	 */
	public int hidePatternFromServer(final String userName, final String pwd,
			final Pattern pattern) {
		final int[] intValue = new int[1];

		try {
			pattern.setIsEditVisible(pattern.getIsEditVisible());
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl","service", new Object[][]{{"json",ph.makeUpAddOrUpdatePatternJsonStr(162,pattern)}}, ph);
			if(!model.isSuccess()) {
				intValue[0] = model.getCode();
			} else {
				updatePattern(pattern);
				intValue[0] = 1;
			}
		} catch (Exception e) {
			intValue[0] = 10000;
		}
		return intValue[0];
	}
	
	/**
	 * 更新自定义图标
	 * @param userName	
	 * @param pwd
	 * @param pattern
	 * @return 10000 未知异常
	 * 		   202 数据为空
	 * 		   其他 服务端返回码
	 * 		   1 成功
	 */
	public int updatePatternCustomImageFromServer(final String userName, final String pwd, final Pattern pattern) {
		 // A one-element array holds the result code, which starts at 0 and is always overwritten
		 // below.
		 int on[]=new int[1];
		
		try {
			//验证下必传字段
			if( "".equals(pattern.getPatternNo())  ||  "".equals(pattern.getIdentifyIcon())
					|| "".equals(pattern.getImageName()) || "".equals(pattern.getIsCustomImage())){
				// Only an empty string triggers 202; a null field passes this check because
				// "".equals(null) is false, so null values go on to the request.
				on[0]=202;
			}
			else{
				PatternHandler ph = new PatternHandler(userName, pwd);
				WebServiceClient wsClient = new WebServiceClient();
				// Command 1628 on the sync service.
				TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl","service", new Object[][]{{"json",ph.makeUpAddOrUpdatePatternJsonStr(1628,pattern)}}, ph);
				if(!model.isSuccess()) {
					on[0] = model.getCode();
				} else {
					// The stored row is reloaded and patched rather than the argument saved, so
					// fields the caller did not touch keep their local values; with no local row
					// nothing is written, yet the result is still 1.
					Pattern patterndb = getPatternFromDB(pattern.getPatternNo());
					if(patterndb != null) {
						// Example: isCustomImage "1" copies imageName into the stored image; "0"
						// or null leaves the stored image as it was while the flag itself is still
						// updated below.
						if(pattern.getIsCustomImage() != null && "1".equals(pattern.getIsCustomImage())){
							patterndb.setImage(pattern.getImageName());
						}
						patterndb.setName(pattern.getName());
						patterndb.setIsCustomImage(pattern.getIsCustomImage());
						patterndb.setIdentifyIcon(pattern.getIdentifyIcon());
						updatePattern(patterndb);
					}
					on[0] = 1;
				}
			}	
		} catch (Exception e) {
			on[0] = 10000;
		}
		return on[0];
	}
	
	
	/**
	 * 情景/服务统一方法
	 * @param userName
	 * @param pwd
	 * @param FPatternNo
	 */
	public PatternResult getPatternFromServer(final String userName, final String pwd, final String FPatternNo) {
		// Uses command 165 by default; the four-argument form lets callers pick another command
		// with the same request shape.
		return getPatternFromServer(userName, pwd, FPatternNo, 165);
	}
	public PatternResult getPatternFromServer(final String userName, final String pwd, final String FPatternNo, final int cmd) {
		PatternResult result = new PatternResult();
		
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// The request carries only the pattern number; the handler fills its pattern, time
			// settings and bindings from the reply.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json",ph.makeUpPatternSettingJsonStr(cmd,FPatternNo)}}, ph);
			if(model.isSuccess()) {
				// The local copy is refreshed from the server's header fields only; other stored
				// fields such as seq and image are kept as they are.
				Pattern pattern = getPatternFromDB(FPatternNo);
				if(pattern != null) {
					pattern.setType(ph.getPattern().getType());
					pattern.setBelongNo(ph.getPattern().getBelongNo());
					pattern.setName(ph.getPattern().getName());
					pattern.setIdentifyIcon(ph.getPattern().getIdentifyIcon());
					pattern.setIsEditVisible(ph.getPattern().getIsEditVisible());
					pattern.setIsCustomImage(ph.getPattern().getIsCustomImage());
					updatePattern(pattern);
				}
				// The result carries the handler's objects even when no local row existed, and
				// code 1 marks success.
				result.setPattern(ph.getPattern());
				result.setTimeSettings(ph.getTimeSettings());
				result.setBindings(ph.getBindings());
				result.setCode(1);
			} else {
				result.setCode(model.getCode());
			}
		} catch (Exception e) {
			result.setCode(10000);
		}
		
		return result;
	}
	
	
	/**
	 * 删除情景/服务
	 * @param userName
	 * @param pwd
	 * @param FPatternNo
	 */
	public int delPatternFromServer(final String userName, final String pwd, final String FPatternNo) {
		final int[] intValue = new int[1];
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json",ph.makeUpPatternSettingJsonStr(163,FPatternNo)}}, ph);
			if(model.isSuccess()) {
				// The local delete runs only after the server confirms with command 163.
				deleteByPatternNo(FPatternNo);
				intValue[0] = 1;
			} else {
				intValue[0] = model.getCode();
			}
		} catch (Exception e) {
			intValue[0] = 10000;
		}
		return intValue[0];
	}
	
	/**
	 * 获取情景(场景)已添加设备列表
	 */
	public PatternResult getPatternAddedDeviceItemsFromServer(final String userName, final String pwd, final String FPatternNo) {
		PatternResult result = new PatternResult();
		
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 1610; the items come only from the handler and nothing is stored locally.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json",ph.makeUpPatternSettingJsonStr(1610,FPatternNo)}}, ph);
			if(model.isSuccess()) {
				result.setCode(1);
				result.setPatternItems(ph.getPatternItems());
			} else {
				result.setCode(model.getCode());
			}
		} catch (Exception e) {
			result.setCode(10000);
		}
		
		return result;
	}
	
	/**
	 * 获取已添加的情景(场景)联动列表
	 */
	public PatternResult getPatternAddedLinkageItemsFromServer(final String userName, final String pwd, final String FPatternNo) {
		PatternResult result = new PatternResult();
		
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 1620; same shape as the added-device query, with the handler's pattern items
			// as the result.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json",ph.makeUpPatternSettingJsonStr(1620,FPatternNo)}}, ph);
			if(model.isSuccess()) {
				result.setCode(1);
				result.setPatternItems(ph.getPatternItems());
			} else {
				result.setCode(model.getCode());
			}
		} catch (Exception e) {
			result.setCode(10000);
		}
		
		return result;
	}
	
	/**
	 * 获取已添加的情景(场景)联动列表
	 */
	public PatternResult getPatternAddedLinkageItemsFromServerNew(final String userName, final String pwd, final String FPatternNo) {
		PatternResult result = new PatternResult();
		
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 3215; otherwise identical to getPatternAddedLinkageItemsFromServer,
			// including filling patternItems rather than linkages.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json",ph.makeUpPatternSettingJsonStr(3215,FPatternNo)}}, ph);
			if(model.isSuccess()) {
				result.setCode(1);
				result.setPatternItems(ph.getPatternItems());
			} else {
				result.setCode(model.getCode());
			}
		} catch (Exception e) {
			result.setCode(10000);
		}
		
		return result;
	}
	
	
	public PatternResult getPatternAddableDeviceItemsFromServer(final String userName, final String pwd, final String FPatternNo) {
		// Delegates with command 1611.
		return getPatternAddableDeviceItemsFromServer(userName, pwd, FPatternNo, 1611);
	}
	/**
	 * Builds the request from a type and a content string instead of a pattern number, with
	 * command 3216, and returns linkages rather than pattern items.
	 */
	public PatternResult getPatternAddableDeviceItemsFromServerNew(final String userName, final String pwd, final String type,
																   final String content) {
		PatternResult result = new PatternResult();
		
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", 
					new Object[][]{{"json",ph.makeUpLinkageAddJsonStr(3216,type,content)}}, ph);
			if(model.isSuccess()) {
				result.setCode(1);
				result.setLinkages(ph.getLinkages());
			} else {
				result.setCode(model.getCode());
			}
		} catch (Exception e) {
			result.setCode(10000);
		}
		
		return result;
	}
	
	/**
	 * 获取当前情景可添加设备列表
	 * @param userName
	 * @param pwd
	 * @param FPatternNo
	 * @param cmd
	 */
	public PatternResult getPatternAddableDeviceItemsFromServer(final String userName, final String pwd, final String FPatternNo, final int cmd) {
		PatternResult result = new PatternResult();
		
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// The command is the caller's choice; the three-argument overload passes 1611.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json",ph.makeUpPatternSettingJsonStr(cmd,FPatternNo)}}, ph);
			if(model.isSuccess()) {
				result.setCode(1);
				result.setPatternItems(ph.getPatternItems());
			} else {
				result.setCode(model.getCode());
			}
		} catch (Exception e) {
			result.setCode(10000);
		}
		
		return result;
	}
	
	/**
	 * 获取当前情景可添加的联动列表
	 * @param userName
	 * @param pwd
	 * @param FPatternNo
	 */
	public PatternResult getPatternAddableLinkageItemsFromServer(final String userName, final String pwd, final String FPatternNo)  {
		PatternResult result = new PatternResult();
		
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 1621; the result fills linkages, not patternItems.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json",ph.makeUpPatternSettingJsonStr(1621,FPatternNo)}}, ph);
			if(model.isSuccess()) {
				result.setCode(1);
				result.setLinkages(ph.getLinkages());
			} else {
				result.setCode(model.getCode());
			}
		} catch (Exception e) {
			result.setCode(10000);
		}
		
		return result;
	}
	
	/**
	 * 添加情景设备
	 * @param userName
	 * @param pwd
	 * @param FPatternNo
	 * @param patternItems
	 */
	public int addPatternDeviceItemsFromServer(final String userName, final String pwd, final String FPatternNo,
			final List<PatternItem> patternItems) {
		// Starts at 10000 so that every path below replaces it; success returns 1.
		int intValue = 10000;
		
		try {

			// Each item is stamped with the pattern number and type "R" before serialising, which
			// changes the caller's objects; a null or empty list is sent unchanged.
			if(patternItems != null && patternItems.size() > 0) {
				for(int i = 0; i < patternItems.size(); i++) {
					patternItems.get(i).setPatternNo(FPatternNo);
					patternItems.get(i).setType("R");
				}
			}
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 1612 on the sync service; no local rows are written on success.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json",ph.makeUpAddPatternItemsJsonStr(1612,FPatternNo,patternItems)}}, ph);
			if(model.isSuccess()) {
				intValue = 1;
			} else {
				intValue = model.getCode();
			}
		} catch (Exception e) {
			intValue = 10000;
		}

		return intValue;
	}
	
	/**
	 * 添加联动设备
	 * @param userName
	 * @param pwd
	 * @param FPatternNo
	 * @param patternItems
	 */
	public int addPatternLinkageItemsFromServer(final String userName, final String pwd, final String FPatternNo,
			final List<PatternItem> patternItems) {
		int intValue = 10000;
		
		try {

			// Same as the device variant except the items get type "L".
			if(patternItems != null && patternItems.size() > 0) {
				for(int i = 0; i < patternItems.size(); i++) {
					patternItems.get(i).setPatternNo(FPatternNo);
					patternItems.get(i).setType("L");
				}
			}
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 1622 for linkage items.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json",ph.makeUpAddPatternItemsJsonStr(1622,FPatternNo,patternItems)}}, ph);
			if(model.isSuccess()) {
				intValue = 1;
			} else {
				intValue = model.getCode();
			}
		} catch (Exception e) {
			intValue = 10000;
		}

		return intValue;
	}
	
	/**
	 * 更新情景设备
	 * @param userName
	 * @param pwd
	 * @param patternItem
	 */
	public int updatePatternDeviceItemFromServer(final String userName, final String pwd, final PatternItem patternItem) {
		final int[] intValue = new int[1];
		
		try {
			
			// Forces type "R" on the caller's item before it is serialised with command 1615.
			patternItem.setType("R");
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json",ph.makeUpUpdatePatternItemJsonStr(1615,patternItem)}}, ph);
			if(model.isSuccess()) {
				intValue[0] = 1;
			} else {
				intValue[0] = model.getCode();
			}

		} catch (Exception e) {
			intValue[0] = 10000;
		}

		return intValue[0];
	}
	
	/**
	 * 更新联动设备
	 * @param userName
	 * @param pwd
	 * @param patternItem
	 */
	public int updatePatternLinkageItemFromServer(final String userName, final String pwd, final PatternItem patternItem) {
		final int[] intValue = new int[1];
		
		try {

			// Forces type "L" and uses command 1625; otherwise the same as
			// updatePatternDeviceItemFromServer.
			patternItem.setType("L");
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json",ph.makeUpUpdatePatternItemJsonStr(1625,patternItem)}}, ph);
			if(model.isSuccess()) {
				intValue[0] = 1;
			} else {
				intValue[0] = model.getCode();
			}

		} catch (Exception e) {
			intValue[0] = 10000;
		}

		return intValue[0];
	}
	
	/**
	 * 删除设备联动
	 * @param userName
	 * @param pwd
	 * @param FPatternItemNo
	 */
	public int delPatternItemFromServer(final String userName, final String pwd, final String FPatternItemNo) {
		final int[] intValue = new int[1];

		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Deletes by item number with command 1630; no local table is touched.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json",ph.makeUpDelPatternItemJsonStr(1630,FPatternItemNo)}}, ph);
			if(model.isSuccess()) {
				intValue[0] = 1;
			} else {
				intValue[0] = model.getCode();
			}

		} catch (Exception e) {
			intValue[0] = 10000;
		}

		return intValue[0];
	}
	
	/**
	 * 场景、服务排序
	 * @param userName
	 * @param pwd
	 * @param patterns
	 */
	public int sortPatternsFromServer(final String userName, final String pwd, final List<Pattern> patterns) {
		final int[] intValue = new int[1];
		
		try {
			
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 168 sends the list in its current order.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json",ph.makeUpSortPatternsJsonStr(168,patterns)}}, ph);
			if(model.isSuccess()) {
				// Each stored pattern gets its position plus one as seq: for a list [A, B, C], A
				// gets 1, B 2 and C 3. Entries with no local row are skipped, but the numbering
				// still counts them.
				if(patterns != null && patterns.size() > 0) {
					for(int i = 0; i < patterns.size(); i++) {
						Pattern pattern = getPatternFromDB(patterns.get(i).getPatternNo());
						if(pattern != null) {
							pattern.setSeq(i + 1);
							updatePattern(pattern);
						}
					}
				}
				intValue[0] = 1;
			} else {
				intValue[0] = model.getCode();
			}
		} catch (WSExecuteException e) {
			// A WSExecuteException is reported as 10001, separate from the 10000 used for every
			// other exception.
			intValue[0] = 10001;
		} catch (Exception e) {
			intValue[0] = 10000;
		}
		
		return intValue[0];
	}
	
	/**
	 * 执行情景/服务
	 * @param userName
	 * @param pwd
	 * @param FPatternNo
	 */
	public int execute(final String userName, final String pwd, final String FPatternNo) {
		// Defaults the action type to "2".
		return execute(userName, pwd, FPatternNo, "2");
	}
	public int execute(final String userName, final String pwd, final String FPatternNo, final String actionType) {
		int i = 10000;
		try {
			// Key number "0", action PATTERN_EXECUTE and an empty value fix this as a plain
			// pattern run; the pattern number goes in the action-number slot.
			ActionHandler ah = new ActionHandler(userName, pwd, actionType, FPatternNo, "0", PATTERN_EXECUTE, "");
			WebServiceClient wsClient = new WebServiceClient();
			// Command 120 on the action service; any exception leaves i at its initial 10000.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/action/ActionWebService.asmx?wsdl", "service", new Object[][]{{"json",ah.makeUpJsonStr(120)}}, ah);
			if(model.isSuccess()) {
				i = 1;
			} else {
				i = model.getCode();
			}
		} catch (Exception e) {
		}
		return i;
	}
	
	/**
	 * 执行分组控制
	 * @param userName
	 * @param pwd
	 * @param actionType
	 * @param FActionNo
	 * @param FKeyNum
	 * @param FAction
	 * @param FValue
	 */
	public int executeDeviceGroup(final String userName, final String pwd, final String actionType,
			final String FActionNo, final String FKeyNum, final String FAction, final String FValue) {
		int i = 10000;
		try {
			// All fields are passed through unchanged, so the caller fully decides what the
			// command 120 request asks for.
			ActionHandler ah = new ActionHandler(userName, pwd, actionType, FActionNo, FKeyNum, FAction, FValue);
			WebServiceClient wsClient = new WebServiceClient();
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/action/ActionWebService.asmx?wsdl", "service", new Object[][]{{"json",ah.makeUpJsonStr(120)}}, ah);
			if(model.isSuccess()) {
				i = 1;
			} else {
				i = model.getCode();
			}
		} catch (Exception e) {
		}
		return i;
	}
	
	/**
	 * 获取情景设置信息
	 * @param userName
	 * @param pwd
	 * @param FPatternNo
	 */
	public int getPatternSettingInfo(final String userName, final String pwd, final String FPatternNo) {
		int on = 10000;
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// This request builder takes no command number, unlike the others in this class.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/sync/SyncWebService.asmx?wsdl", "service", new Object[][]{{"json",ph.makeUpPatternInfoJsonStr(FPatternNo)}}, ph);
			if(model.isSuccess()) {
				// The setting is parsed from the raw response body rather than from the handler.
				JSONObject jsonObj = new JSONObject(model.getResponse());
				jsonObj = jsonObj.getJSONObject("body");
				PatternSetting patternSetting = HttpUtils.getJsonData(jsonObj.getString("pattern"), PatternSetting.class);
				// Old setting rows for this number are deleted before the new one is saved, so
				// after success exactly one setting row is stored for the pattern.
				PatternSetting.deleteAll(PatternSetting.class, "pattern_no = ?", FPatternNo);
				patternSetting.setPatternNo(FPatternNo);
				patternSetting.save();
				
				// A new PatternAct gives the same lookup as this instance, since getPatternFromDB
				// reads no instance state.
				Pattern pattern = new PatternAct(context).getPatternFromDB(FPatternNo);
				if(pattern != null) {
					pattern.setIsCustomImage(patternSetting.getIsCustomImage());
					pattern.setIdentifyIcon(patternSetting.getIdentifyIcon());
					pattern.setImage(patternSetting.getImage());
					pattern.setIsEditVisible(patternSetting.getIsEditVisible());
					pattern.setTimeSettingTotalNum(patternSetting.getTimingNumber());
					pattern.setDeviceItemNum(patternSetting.getDeviceNumber());
					pattern.setLinkageItemNum(patternSetting.getLinkageNumber());
					// The switch count is reduced to a flag: "0" stays "0" and any other count,
					// such as "3", becomes "1".
					pattern.setIsSwitchBind(patternSetting.getSwitchNumber().equals("0") ? "0" : "1");
					updatePattern(pattern);
				}
				on = 1;
			} else {
				on = model.getCode();
			}
		} catch (Exception e) {
		}
		return on;
	}

	
	/**
	 * 获取手机端情景列表、
	 * @param userName
	 * @param pwd
	 * @param type
	 * @param belong
	 */
	public int getLocalPatterns(final String userName, final String pwd, final String type, final String belong) {
		int on = 10000;
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 114 on the advanced service, which, unlike the other services, is addressed
			// without the wsdl suffix.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/advanced/AdvancedWebService.asmx", "service", 
					new Object[][]{{"json",ph.makeUpGetLocalPatternsJsonStr(114, type, belong)}}, ph);
			if(model.isSuccess()) {
				JSONObject jsonObj = new JSONObject(model.getResponse());
				jsonObj = jsonObj.getJSONObject("body");
				LocalPattern[] localPatterns = HttpUtils.getJsonData(jsonObj.getString("localPatterns"), LocalPattern[].class);
				// Rows for this belong value are replaced only when parsing gives an array; an
				// empty array clears them, while a null result keeps the old rows.
				if(localPatterns != null) {
					LocalPattern.deleteAll(LocalPattern.class, "belong = ?", belong);
					for(LocalPattern localPattern : localPatterns) {
						localPattern.save();
					}
				}
				// Success is reported as 200 here, not 1.
				on = 200;
			} else {
				on = model.getCode();
			}
		} catch (Exception e) {
		}
		return on;
	}
	
	/**
	 * 新增手机端情景
	 * @param userName
	 * @param pwd
	 * @param localPattern
	 */
	public int addLocalPattern(final String userName, final String pwd, final LocalPattern localPattern) {
		int on = 10000;
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/advanced/AdvancedWebService.asmx", "service", 
					new Object[][]{{"json",ph.makeUpAddLocalPatternJsonStr(115, localPattern)}}, ph);
			if(model.isSuccess()) {
				JSONObject jsonObj = new JSONObject(model.getResponse());
				jsonObj = jsonObj.getJSONObject("body");
				// The server's version of the new local pattern is stored, not the argument.
				LocalPattern pattern = HttpUtils.getJsonData(jsonObj.getString("localPattern"), LocalPattern.class);
				if(pattern != null) {
					pattern.save();
				}
				on = 1;
			} else {
				on = model.getCode();
			}
		} catch (Exception e) {
		}
		return on;
	}
	
	/**
	 * 获取手机端某个情景已经添加的设备列表
	 * @param userName
	 * @param pwd
	 * @param patternNo
	 */
	public LocalPatternItem[] getLocalPatternAddedDeviceItemsFromServer(final String userName, final String pwd, String patternNo) {
		// Null means an exception, an empty array means the server refused, and on success the
		// parsed array is returned as is.
		LocalPatternItem[] patternItems = null;
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/advanced/AdvancedWebService.asmx", "service", 
					new Object[][]{{"json",ph.makeUpLocalPatternAddedDeviceJsonStr(121, patternNo)}}, ph);
			if(model.isSuccess()) {
				JSONObject jsonObj = new JSONObject(model.getResponse());
				jsonObj = jsonObj.getJSONObject("body");
				patternItems = HttpUtils.getJsonData(jsonObj.getString("localPatternItems"), LocalPatternItem[].class);
				LocalPatternItem localPatternItem;
				if(patternItems != null) {
					// Clears every stored LocalPatternItem, not only this pattern's, so the table
					// holds just the list fetched last.
					LocalPatternItem.deleteAll(LocalPatternItem.class);
					for (int i = 0, len = patternItems.length; i < len; i++) {
						localPatternItem = patternItems[i];
						localPatternItem.setPatternNo(patternNo);
						localPatternItem.setType("R");
						// typeNo mirrors the device number for these device items.
						localPatternItem.setTypeNo(localPatternItem.getDeviceNo());
						localPatternItem.save();
						
						List<Devact> devacts = localPatternItem.getDevacts();
						if(devacts != null) {
							// A device's stored actions are replaced only when the item carries an
							// action list; child rows are replaced per parent key, and only when
							// that action has children.
							Devact.deleteAll(Devact.class, "device_no = ?", localPatternItem.getDeviceNo());
							for (Devact devact : devacts) {
								devact.setDeviceNo(localPatternItem.getDeviceNo());
								devact.save();
								if(devact.getChildren() != null && devact.getChildren().size() > 0) {
									DevActChild.deleteAll(DevActChild.class, "parent_key = ?", devact.getKey());
									for(DevActChild devActChild : devact.getChildren()) {
										devActChild.setParentKey(devact.getKey());
										devActChild.save();
									}
								}
							}
						}
					}
				}
			} else {
				patternItems = new LocalPatternItem[0];
			}
		} catch (Exception e) {
			patternItems = null;
		}
		// Returns whatever was assigned above; callers must handle null as well as an empty array.
		return patternItems;
	}
	
	/**
	 * 获取手机端某个情景可添加设备列表
	 * @param userName
	 * @param pwd
	 * @param type
	 * @param coordSequence
	 */
	public int getLocalPatternAddableDeviceItemsFromServer(final String userName, final String pwd, String type, String coordSequence) {
		int on = 10000;
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 124, with a type and a coordinate sequence instead of a pattern number.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/advanced/AdvancedWebService.asmx", "service", 
					new Object[][]{{"json",ph.makeUpLocalPatternAddableDevicesJsonStr(124, type, coordSequence)}}, ph);
			if(model.isSuccess()) {
				JSONObject jsonObj = new JSONObject(model.getResponse());
				jsonObj = jsonObj.getJSONObject("body");
				LocalPatternItem[] localPatternItems = HttpUtils.getJsonData(jsonObj.getString("localPatternItems"), LocalPatternItem[].class);
				LocalPatternItem localPatternItem;
				if(localPatternItems != null) {
					// As in the added-items query, the whole LocalPatternItem table is cleared
					// before the new list is saved.
					LocalPatternItem.deleteAll(LocalPatternItem.class);
					for (int i = 0, len = localPatternItems.length; i < len; i++) {
						localPatternItem = localPatternItems[i];
						localPatternItem.setType("R");
						localPatternItem.setTypeNo(localPatternItem.getDeviceNo());
						// Each addable item gets defaults: key number "0" and delay "0".
						localPatternItem.setKeyNum("0");
						localPatternItem.setDelayTime("0");
						
						// The first action becomes the default. Example: actions [k1, k2] with
						// isMulti "2" and k1 having children [c1, c2] give action k1 and value c1;
						// with isMulti "1" the value is reset to "". With no actions at all, the
						// action is "0".
						if(localPatternItem.getDevacts() != null && localPatternItem.getDevacts().size() > 0) {
							localPatternItem.setAction(localPatternItem.getDevacts().get(0).getKey());
							Devact _devact = localPatternItem.getDevacts().get(0);
							if(localPatternItem.getIsMulti().equals("2") &&
									_devact.getChildren() != null && _devact.getChildren().size() > 0) {
								localPatternItem.setValue(_devact.getChildren().get(0).getKey());
							} else {
								localPatternItem.setValue("");//重置value
							}
						} else {
							localPatternItem.setAction("0");
							localPatternItem.setValue("");//重置value
						}
						
						// The item row is saved before its actions, and the actions before their
						// children, each linked by device number or parent key.
						localPatternItem.save();
						List<Devact> devacts = localPatternItem.getDevacts();
						if(devacts != null) {
							Devact.deleteAll(Devact.class, "device_no = ?", localPatternItem.getDeviceNo());
							for (Devact devact : devacts) {
								devact.setDeviceNo(localPatternItem.getDeviceNo());
								devact.save();
								if(devact.getChildren() != null && devact.getChildren().size() > 0) {
									DevActChild.deleteAll(DevActChild.class, "parent_key = ?", devact.getKey());
									for(DevActChild devActChild : devact.getChildren()) {
										devActChild.setParentKey(devact.getKey());
										devActChild.save();
									}
								}
							}
						}
					}
				}
				// Returns 200 on success; the items themselves are only stored, not returned.
				on = 200;
			} else {
				on = model.getCode();
			}
		} catch (Exception e) {
		}
		return on;
	}
	
	/**
	 * 添加情景(场景)控制设备
	 * @param userName
	 * @param pwd
	 * @param patternNo
	 * @param patternItems
	 */
	public int addLocalPatternDeviceItems(final String userName, final String pwd, String patternNo, List<LocalPatternItem> patternItems) {
		int on = 10000;
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 117; nothing is written locally on success, and success is 200.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/advanced/AdvancedWebService.asmx", "service", 
					new Object[][]{{"json",ph.makeUpAddLocalPatternItemsJsonStr(117, patternNo, patternItems)}}, ph);
			if(model.isSuccess()) {
				on = 200;
			} else {
				on = model.getCode();
			}
		} catch (Exception e) {
		}
		return on;
	}

	
	/**
	 * 删除情景(场景)
	 * @param userName
	 * @param pwd
	 * @param patternNo
	 */
	public int delLocalPatternFromServer(final String userName, final String pwd, final String patternNo) {
		final int[] intValue = new int[1];
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 120 on the advanced service; the local rows go only after the server
			// confirms, and success is 1.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/advanced/AdvancedWebService.asmx", "service", 
					new Object[][]{{"json",ph.makeUpDeleteLocalPatternSettingJsonStr(120,patternNo)}}, ph);
			if(model.isSuccess()) {
				LocalPattern.deleteAll(LocalPattern.class, "pattern_no = ?", patternNo);
				intValue[0] = 1;
			} else {
				intValue[0] = model.getCode();
			}
		} catch (Exception e) {
			intValue[0] = 10000;
		}
		return intValue[0];
	}
	
	/**
	 * 执行手机端情景
	 * @param userName
	 * @param pwd
	 * @param patternNo
	 */
	public int executeLocalPattern(final String userName, final String pwd, String patternNo) {
		int i = 10000;
		try {
			// Action type "8" marks a phone-side pattern, but the JSON sent comes from
			// makeUpExecuteLocalPatternJsonStr, not makeUpJsonStr.
			ActionHandler ah = new ActionHandler(userName, pwd, "8", patternNo, "0", PATTERN_EXECUTE, "");
			WebServiceClient wsClient = new WebServiceClient();
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/action/ActionWebService.asmx?wsdl", "service", new Object[][]{{"json",ah.makeUpExecuteLocalPatternJsonStr(120, patternNo)}}, ah);
			if(model.isSuccess()) {
				i = 1;
			} else {
				i = model.getCode();
			}
		} catch (Exception e) {
		}
		return i;
	}
	
	
	/**
	 * 获取情景(场景)设置信息
	 * @param userName
	 * @param pwd
	 * @param patternNo
	 */
	public int getLocalPatternSetting(final String userName, final String pwd, String patternNo) {
		int on = 10000;
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 119; the stored setting is replaced the same way as in
			// getPatternSettingInfo, and success is 200.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/advanced/AdvancedWebService.asmx", "service", 
					new Object[][]{{"json",ph.makeUpGetLocalPatternSettingJsonStr(119, patternNo)}}, ph);
			if(model.isSuccess()) {
				JSONObject jsonObj = new JSONObject(model.getResponse());
				jsonObj = jsonObj.getJSONObject("body");
				LocalPatternSetting patternSetting = HttpUtils.getJsonData(jsonObj.getString("localPatternSetting"), LocalPatternSetting.class);
				LocalPatternSetting.deleteAll(LocalPatternSetting.class, "pattern_no = ?", patternNo);
				patternSetting.setPatternNo(patternNo);
				patternSetting.save();
				on = 200;
			} else {
				on = model.getCode();
			}
		} catch (Exception e) {
		}
		return on;
	}

	/**
	 * 更新自定义图标
	 * @param userName
	 * @param pwd
	 * @param localPattern
	 * @param base64
	 * @return
	 */
	public int updateLocalPatternCustomImageFromServer(final String userName, final String pwd, final LocalPattern localPattern, final String base64) {
		int on = 10000;
		
		try {
			//验证下必传字段
			if( "".equals(localPattern.getPatternNo())  ||  "".equals(localPattern.getIdentifyIcon())){
				on=202;
			}
			else{
				PatternHandler ph = new PatternHandler(userName, pwd);
				WebServiceClient wsClient = new WebServiceClient();
				TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/advanced/AdvancedWebService.asmx","service", 
						new Object[][]{{"json",ph.makeUpAddOrUpdateLocalPatternJsonStr(116, localPattern, base64)}}, ph);
				if(model.isSuccess()) {
					JSONObject jsonObj = new JSONObject(model.getResponse());
					LocalPattern la = HttpUtils.getJsonData(jsonObj.getJSONObject("body").getString("localPattern"), LocalPattern.class);
					// The local row is found by the number the server returned, and the image,
					// name and icon come from the reply, while the custom flag comes from the
					// caller's object.
					LocalPattern patterndb = getLocalPatternFromDB(la.getPatternNo());
					if(patterndb != null) {
						if(localPattern.getIsCustomImage() != null && "1".equals(localPattern.getIsCustomImage())){
							patterndb.setImage(la.getImage());
						}
						patterndb.setName(la.getName());
						patterndb.setIsCustomImage(localPattern.getIsCustomImage());
						patterndb.setIdentifyIcon(la.getIdentifyIcon());
						// Persisted with save() directly, since updatePattern works only on
						// Pattern.
						patterndb.save();
					}
					on = 1;
				} else {
					on =  model.getCode();
				}
			}
			
		} catch (Exception e) {}
		return on;
	}
	
	
	/**
	 * 删除情景设备
	 * @param userName
	 * @param pwd
	 * @param patternItemNo 情景设备ID
	 * @param patternNo
	 * @return
	 */
	public int delLocalPatternItemFromServer(final String userName, final String pwd, String patternItemNo, String patternNo) {
		int on = 10000;
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 123 sends both the item and pattern numbers; no local row is removed, and
			// success is 1.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/advanced/AdvancedWebService.asmx", "service", 
					new Object[][]{{"json",ph.makeUpDelLocalPatternItemJsonStr(123, patternItemNo, patternNo)}}, ph);
			if(model.isSuccess()) {
				on = 1;
			} else {
				on = model.getCode();
			}
		} catch (Exception e) {
		}
		return on;
	}
	
	/**
	 * 更新手机端情景设备设置数据
	 * @param userName
	 * @param pwd
	 * @param localPatternItem
	 */
	public int updateLocalPatternDeviceItemFromServer(final String userName, final String pwd, final LocalPatternItem localPatternItem) {
		int on = 10000;
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 122; success is 200, and nothing local is updated.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/advanced/AdvancedWebService.asmx", "service", 
					new Object[][]{{"json",ph.makeUpUpdateLocalPatternItemJsonStr(122, localPatternItem)}}, ph);
			if(model.isSuccess()) {
				on =200;
			} else {
				on = model.getCode();
			}
		} catch (Exception e) {
		}
		return on;
	}
	
	/**
	 * 检查手机端情景是否有同步信息
	 * @param userName
	 * @param pwd
	 * @param patternNo
	 */
	public BaseResponse checkLocalPatternSyncFromServer(final String userName, final String pwd, String patternNo) {
		BaseResponse response = null;
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/advanced/AdvancedWebService.asmx", "service", 
					new Object[][]{{"json",ph.makeUpCheckLocalPatternSyncJsonStr(125, patternNo)}}, ph);
			// The head status is read straight from the response instead of through isSuccess, so
			// it is returned as given.
			JSONObject jsonObject = new JSONObject(model.getResponse());
			int status = jsonObject.getJSONObject("head").getInt("status");
			// For status 200 the body's syncInfo object comes back as JSON text; if it is missing,
			// the status stays 200 with empty text.
			if(status == 200) {
				try {
					response = new BaseResponse(status, jsonObject.getJSONObject("body").getJSONObject("syncInfo").toString());
				} catch (Exception e) {
					e.printStackTrace();
					response = new BaseResponse(status, "");
				}
			} else {
				response = new BaseResponse(status, "");
			}
		} catch (WSExecuteException e) {
			response = new BaseResponse(10001, "");
		} catch (Exception e) {
			response = new BaseResponse(10000, "");
		}
		return response;
	}
	
	/**
	 * 同步手机端情景
	 * @param userName
	 * @param pwd
	 * @param patternNo
	 */
	public int syncLocalPatternFromServer(final String userName, final String pwd, String patternNo) {
		int on = 10000;
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 118; success is 200, and no local data changes here.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/advanced/AdvancedWebService.asmx", "service", 
					new Object[][]{{"json",ph.syncLocalPatternJsonStr(118, patternNo)}}, ph);
			if(model.isSuccess()) {
				on = 200;
			} else {
				on = model.getCode();
			}
		} catch (Exception e) {
		}
		return on;
	}
	
	/**
	 * 复制手机端情景, 成功后保存返回的情景
	 * @param userName
	 * @param pwd
	 * @param patternNo
	 */
	public int copyLocalPatterns(final String userName, final String pwd, String patternNo) {
		int on = 10000;
		try {
			PatternHandler ph = new PatternHandler(userName, pwd);
			WebServiceClient wsClient = new WebServiceClient();
			// Command 126 on the advanced service.
			TelsaNexVO model = wsClient.execute("https://m.telsanex.example/wsi/advanced/AdvancedWebService.asmx", "service", 
					new Object[][]{{"json",ph.makeUpCopyLocalPatternsJsonStr(126, patternNo)}}, ph);
			if(model.isSuccess()) {
				JSONObject jsonObject = new JSONObject(model.getResponse());
				// The copy is parsed as a Pattern, not a LocalPattern, and saved into the Pattern
				// table; success is 200.
				Pattern pattern = HttpUtils.getJsonData(jsonObject.getJSONObject("body").getString("pattern"), Pattern.class);
				if(pattern != null) {
					pattern.save();
				}
				on = 200;
			} else {
				on = model.getCode();
			}
		} catch (Exception e) {
		}
		return on;
	}

}
