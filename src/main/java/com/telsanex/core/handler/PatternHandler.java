/*
 * Builds request strings for a scenario ("pattern") service and turns its responses into model
 * objects kept on the handler. Every builder except makeUpJsonStr assembles the same envelope: a
 * head holding the request code as a string, and a body holding the value of getUserIdentity()
 * under "authentication" plus one request-specific section; the result is returned serialized. A
 * JSONException during building becomes a TelsaNexException. For responses, the public
 * parserJsonObj override sends each present top-level key to a private parser, and those parsers
 * fill the pattern, patternItems, timeSettings, bindings and linkages fields that callers then
 * read through the getters. The fields persist between parses and change only when a response
 * carries data for them or a setter is called, so a getter reflects the latest response that held
 * that key.
 */
package com.telsanex.core.handler;

import android.util.Log;

import com.telsanex.core.ex.TelsaNexException;
import com.telsanex.core.model.DevActChild;
import com.telsanex.core.model.Devact;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Linkage;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.LocalPatternItem;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.PatternItem;
import com.telsanex.core.model.SwitchBinding;
import com.telsanex.core.model.TimeSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends JsonBaseHandler, which supplies getUserIdentity() and the base makeUpJsonStr. The
 * account and MD5 password given to the constructor go straight to it.
 */
public class PatternHandler  extends JsonBaseHandler {
	/**
	 * Last pattern stored by parserPattern or setPattern. parserPatternItem also writes the device
	 * and linkage counts onto whatever pattern this holds.
	 */
	private Pattern pattern;
	/**
	 * Items from the last non-empty "patternitems" array; null until one arrives or the setter is
	 * called.
	 */
	private List<PatternItem> patternItems;
	/**
	 * Time settings from the last non-empty "timesettings" array; a non-empty array whose entries
	 * all lack FTimeSettingNo leaves this as an empty list.
	 */
	private List<TimeSetting> timeSettings;
	/**
	 * Linkages from the last non-empty "linkages" array, replaced as a whole on each such
	 * response.
	 */
	private List<Linkage> linkages;
	/**
	 * Switch bindings from the last non-empty "switchsettings" array. Unlike the other fields its
	 * setter is private, so outside code can read it but only parsing fills it.
	 */
	private List<SwitchBinding> bindings;
	
	/**
	 * Getters return the stored references themselves, not copies, so a caller that changes a
	 * returned list or pattern changes the handler's state seen by later readers.
	 */
	public Pattern getPattern() {
		return pattern;
	}

	public void setPattern(Pattern pattern) {
		this.pattern = pattern;
	}

	public List<PatternItem> getPatternItems() {
		return patternItems;
	}

	public void setPatternItems(List<PatternItem> patternItems) {
		this.patternItems = patternItems;
	}

	public List<TimeSetting> getTimeSettings() {
		return timeSettings;
	}

	public void setTimeSettings(List<TimeSetting> timeSettings) {
		this.timeSettings = timeSettings;
	}

	public List<Linkage> getLinkages() {
		return linkages;
	}

	public void setLinkages(List<Linkage> linkages) {
		this.linkages = linkages;
	}
	
	public List<SwitchBinding> getBindings() {
		return bindings;
	}

	private void setBindings(List<SwitchBinding> bindings) {
		this.bindings = bindings;
	}

	/**
	 * Credentials go only to the base class; every result field starts null and stays so until a
	 * response is parsed or a setter is called.
	 */
	public PatternHandler(String account, String md5Pwd) {
		super(account, md5Pwd);
	}
	
	/**
	 * Delegates unchanged to JsonBaseHandler, so a generic request from this handler is whatever
	 * the base class builds for that code.
	 */
	@Override
	public String makeUpJsonStr(int code)
	{
		return super.makeUpJsonStr(code);
	}
	
	/**
	 * 生成 请求  配置 情景模式 报文
	 * @param code
	 * @param FPatternNo	情景模式编号
	 * @return
	 */
	public String makeUpPatternSettingJsonStr(int code,String FPatternNo)
	{
		// Envelope shared by every builder below:
		// {"head":{"code":"<code>"},"body":{"authentication":...,<section>}}. For code 42 the head
		// holds the string "42"; ""+code and String.valueOf(code), both used in this class, give
		// the same text.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", ""+code);
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			// Only the pattern number is sent, under the same "pattern" key that
			// makeUpPatternInfoJsonStr uses; the request code is what tells the two requests
			// apart.
			obj.put("FPatternNo", FPatternNo);
			jsonBody.put("pattern", obj);
		
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			// The JSONException is rethrown as TelsaNexException carrying a message and the cause.
			// Since no throws clause is declared, that exception is unchecked, so callers need no
			// checked-exception handling; the parsers below instead throw one with no cause.
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	/**
	 * 生成 请求  配置 新增联动 报文
	 * @param code
	 * @param type
	 * @param content
	 * @return
	 */
	public String makeUpLinkageAddJsonStr(int code,String type,String content)
	{
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			// This section uses the keys Type and Content, without the F prefix used elsewhere,
			// under "typecontent". The strings pass through unchanged, and a null argument drops
			// its key because JSONObject.put removes the mapping when the value is null.
			obj.put("Type", type);
			obj.put("Content", content);
			jsonBody.put("typecontent", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	/**
	 * 生成  添加和修改 情景模式 报文
	 * @param code
	 * @param pattern	情景模式对象上的属性名 要和 报文上的名同
	 * @return
	 */
	public String makeUpAddOrUpdatePatternJsonStr(int code,Pattern pattern)
	{
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", ""+code);
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			// pattern must be non-null; only JSONException is caught here. Each Pattern field goes
			// in under its F-prefixed name, and any getter returning null yields an object without
			// that key rather than a JSON null, since put removes null mappings.
			obj.put("FPatternNo", pattern.getPatternNo());
			obj.put("FType", pattern.getType());
			obj.put("FBelongNo", pattern.getBelongNo());
			obj.put("FName", pattern.getName());
			obj.put("FIdentifyIcon", pattern.getIdentifyIcon());
			obj.put("FIsCustomImage", pattern.getIsCustomImage());
			obj.put("FImageName", pattern.getImageName());
			obj.put("FImage", pattern.getImage());
			obj.put("FIsFavorties", pattern.getIsFavorties());
			obj.put("FIsTimeSetting", pattern.getIsTimeSetting());
			obj.put("FIsSwitchBind", pattern.getIsSwitchBind());
			obj.put("FIsEditVisible", pattern.getIsEditVisible());
			obj.put("FHasItem", pattern.getHasItem());
			// parserPattern reads FSeq back with getInt, so a sequence that goes out here must
			// come back as an integer or an integer string to be parsed.
			obj.put("FSeq", pattern.getSeq());
			jsonBody.put("pattern", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 更新情景模式顺序
	 * @param code
	 * @param patterns
	 * @return
	 */
	public String makeUpSortPatternsJsonStr(int code, List<Pattern> patterns)
	{
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", ""+code);
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONArray jsonArr = new JSONArray();
			// A null or empty list still produces an empty "patterns" array, never a missing key.
			// Only each pattern number and its position are sent: for patterns [A, B, C] the body
			// holds [{FPatternNo:A},{FPatternNo:B},{FPatternNo:C}] in that order.
			if(patterns!=null && patterns.size() > 0 )
			{
				for (int i = 0; i < patterns.size(); i++) {
					Pattern item = patterns.get(i);
					JSONObject itemJsObj = new JSONObject();
					itemJsObj.put("FPatternNo", item.getPatternNo());
					jsonArr.put(itemJsObj);
				}
			}
			jsonBody.put("patterns", jsonArr);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	/**
	 * 给情景增加新的子项
	 * @param code
	 * @param patternNo
	 * @param items
	 * @return
	 */
	public String makeUpAddPatternItemsJsonStr(int code, String patternNo, List<PatternItem> items)
	{
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", ""+code);
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			// The outer pattern number is sent apart from each item's own FPatternNo, which is
			// read from the item and not copied from patternNo, so the two can differ if the
			// caller lets them.
			obj.put("FPatternNo", patternNo);
			jsonBody.put("pattern", obj);
			//创建patternitems对象
			JSONArray piJsonArr = new JSONArray();
			// Null or empty items give an empty "patternitems" array. Each entry carries seven
			// fields taken from the item; no FPatternItemNo is included, unlike the update request
			// below.
			if(items!=null && items.size() > 0)
			{
				for (int i = 0; i < items.size(); i++) {
					PatternItem item = items.get(i);
					JSONObject itemJsObj = new JSONObject();
					itemJsObj.put("FPatternNo", item.getPatternNo());
					itemJsObj.put("FType", item.getType());
					itemJsObj.put("FTypeNo", item.getTypeNo());
					itemJsObj.put("FAction", item.getAction());
					itemJsObj.put("FKeyNum", item.getKeyNum());
					itemJsObj.put("FValue", item.getValue());
					itemJsObj.put("FDelay", item.getDelay());
					piJsonArr.put(itemJsObj);
				}
			}
			jsonBody.put("patternitems", piJsonArr);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	/**
	 * 编辑情景子项
	 * @param code
	 * @param item	PatternItem的属性 要与报文上的属性名对应
	 * @return
	 */
	public String makeUpUpdatePatternItemJsonStr(int code,PatternItem item)
	{
		// FKeyNum is sent from item.getKeyNum(), so the item keeps its own key number.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", ""+code);
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			// Unlike the add request, the item goes in a single "patternitem" object. It carries
			// its FPatternItemNo plus the image, location, custom-key and condition fields; item
			// must be non-null.
			obj.put("FPatternItemNo", item.getPatternItemNo());
			obj.put("FPatternNo", item.getPatternNo());
			obj.put("FType", item.getType());
			obj.put("FTypeNo", item.getTypeNo());
			obj.put("FKeyNum", item.getKeyNum());
			obj.put("FAction", item.getAction());
			obj.put("FValue", item.getValue());
			obj.put("FDelay", item.getDelay());
			
			obj.put("FIsCustomImage", item.getIsCustomImage());
			obj.put("FLocation", item.getLocation());
			obj.put("FImage", item.getImage());
			obj.put("FSelUICustomKey", item.getSelUICustomKey());
			obj.put("FConditionType", item.getConditionType());
			
			jsonBody.put("patternitem", obj);
			jsonObj.put("body", jsonBody);
			
			// log only the item, not the authentication data
			Log.i("devlog", "makeUpUpdatePatternItemJsonStr:"+obj.toString());
			
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 删除情景子项
	 * @param code
	 * @param patternItemNo PatternItemNo
	 * @return
	 */
	public String makeUpDelPatternItemJsonStr(int code,String patternItemNo)
	{
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", ""+code);
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			// Deletion sends only the item number; no pattern number goes with it.
			obj.put("FPatternItemNo", patternItemNo);
			jsonBody.put("patternitem", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	/**
	 * 解析情景模式数据
	 */
	@Override
	public void parserJsonObj(JSONObject jsonObj) {
		// Each key is handled only when present and non-null, since isNull is true for both a
		// missing key and JSON null, and always in this order. Any exception, here or in a nested
		// parser, leaves as a TelsaNexException with no cause. Fields already set before the
		// failure keep their new values.
		try {
			// 解析情景模式
			Log.e("PatternHandler", jsonObj.toString());
			if (!jsonObj.isNull("pattern"))
				parserPattern(jsonObj.getJSONObject("pattern"));
			// "patternitem" is a single object of counts, separate from the "patternitems" array
			// handled next. It comes after "pattern", so the counts land on the pattern parsed
			// from this same response whenever parserPattern stored one.
			if (!jsonObj.isNull("patternitem"))
				parserPatternItem(jsonObj.getJSONObject("patternitem"));
			if (!jsonObj.isNull("patternitems"))
				parserPatternItems(jsonObj.getJSONArray("patternitems"));
			if (!jsonObj.isNull("timesettings"))
				parserTimeSettings(jsonObj.getJSONArray("timesettings"));
			if (!jsonObj.isNull("switchsettings"))
				parserSwtichSettings(jsonObj.getJSONArray("switchsettings"));
			if (!jsonObj.isNull("linkages"))
				parserLinkages(jsonObj.getJSONArray("linkages"));
		} catch (Exception ex) {
			throw new TelsaNexException();
		}
	}
	
	/**
	 * A Pattern is stored only when FPatternNo, FType, FName and FIdentifyIcon are all present,
	 * because each later check nests inside the one before. Otherwise the handler keeps its
	 * previous pattern. FBelongNo is optional but is read only once FType is present; getString
	 * returns JSON numbers and booleans as text.
	 */
	private void parserPattern(JSONObject jsonObj)
	{
		try {
			Pattern pattern = new Pattern();
			if (!jsonObj.isNull("FPatternNo")) {
				pattern.setPatternNo(jsonObj.getString("FPatternNo"));
				if (!jsonObj.isNull("FType")) {
					pattern.setType(jsonObj.getString("FType"));
					if (!jsonObj.isNull("FBelongNo")) {
						pattern.setBelongNo(jsonObj.getString("FBelongNo"));
					}
					if (!jsonObj.isNull("FName")) {
						pattern.setName(jsonObj.getString("FName"));
						if (!jsonObj.isNull("FIdentifyIcon")) {
							pattern.setIdentifyIcon(jsonObj
									.getString("FIdentifyIcon"));
							if (!jsonObj.isNull("FIsCustomImage")) {
								pattern.setIsCustomImage(jsonObj
										.getString("FIsCustomImage"));
							}
							if (!jsonObj.isNull("FImage")) {
								pattern.setImage(jsonObj
										.getString("FImage"));
							}
							if (!jsonObj.isNull("FIsFavorties")) {
								pattern.setIsFavorties(jsonObj
										.getString("FIsFavorties"));
							}
							if (!jsonObj.isNull("FIsSwitchBind")) {
								pattern.setIsSwitchBind(jsonObj
										.getString("FIsSwitchBind"));
							}
							if (!jsonObj.isNull("FIsEditVisible")) {
								pattern.setIsEditVisible(jsonObj
										.getString("FIsEditVisible"));
							}
							if (!jsonObj.isNull("FHasItem")) {
								pattern.setHasItem(jsonObj
										.getString("FHasItem"));
							}
							if (!jsonObj.isNull("FDeviceItemNum")) {
								pattern.setDeviceItemNum(jsonObj
										.getString("FDeviceItemNum"));
							}
							if (!jsonObj.isNull("FIsPassWordLock")) {
								pattern.setIsPassWordLock(jsonObj
										.getString("FIsPassWordLock"));
							}
							if (!jsonObj.isNull("FLinkageItemNum")) {
								pattern.setLinkageItemNum(jsonObj
										.getString("FLinkageItemNum"));
							}
							if (!jsonObj.isNull("FTimeSettingTotalNum")) {
								pattern.setTimeSettingTotalNum(jsonObj
										.getString("FTimeSettingTotalNum"));
							}
							if (!jsonObj.isNull("FTimeSettingUseNum")) {
								pattern.setTimeSettingUseNum(jsonObj
										.getString("FTimeSettingUseNum"));
							}
							if (!jsonObj.isNull("FIsDelaySetting")) {
								pattern.setIsDelaySetting(jsonObj
										.getString("FIsDelaySetting"));
							}
							if (!jsonObj.isNull("FSeq")) {
								// getInt accepts a JSON number or a numeric string ("7" gives 7).
								// Anything else throws and aborts the whole pattern parse, so no
								// pattern is stored for that response.
								pattern.setSeq(jsonObj.getInt("FSeq"));
							}
							
							if (!jsonObj.isNull("FShareState")) {
								pattern.setShareState(jsonObj.getString("FShareState"));
							}
							if (!jsonObj.isNull("FIbeaconShareState")) {
								pattern.setBeaconShareState(jsonObj.getString("FIbeaconShareState"));
							}
							if (!jsonObj.isNull("FIbeaconShareNo")) {
								pattern.setIbeaconShareNo(jsonObj.getString("FIbeaconShareNo"));
							}
							
							
							// A fresh Pattern replaces the old one, and nothing carries over from
							// it, including devCount and lkgCount earlier set by
							// parserPatternItem.
							setPattern(pattern);
						}
					}
				}
			}

		} catch (Exception ex) {
			throw new TelsaNexException();
		}
	}
	
	/**
	 * Creates no pattern of its own; it writes onto getPattern(), so a pattern must already be
	 * stored by parserPattern or setPattern. The counts are kept as text as getString returns
	 * them.
	 */
	private void parserPatternItem(JSONObject jsonObj)
	{
		try {
			if (!jsonObj.isNull("devcount")) {
				getPattern().setDevCount(jsonObj.getString("devcount"));
			}
			if (!jsonObj.isNull("lkgcount")) {
				getPattern().setLkgCount(jsonObj.getString("lkgcount"));
			}
		} catch (Exception ex) {
			throw new TelsaNexException();
		}
	}
	
	/**
	 * Unlike the other list parsers, no key is required: every array entry becomes a PatternItem,
	 * with missing keys left unset. A null or empty array leaves patternItems as it was rather
	 * than clearing it.
	 */
	private void parserPatternItems(JSONArray jsonArray)
	{
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				List<PatternItem> list = new ArrayList<PatternItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// The cast expects each entry to be a JSON object. Any other entry throws
					// ClassCastException, which the catch turns into TelsaNexException, and no
					// list is stored.
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					PatternItem pi = new PatternItem();
					if (!jsonObj.isNull("FPatternItemNo"))
						pi.setPatternItemNo(jsonObj.getString("FPatternItemNo"));
					if (!jsonObj.isNull("FPatternNo"))
						pi.setPatternNo(jsonObj.getString("FPatternNo"));
					if (!jsonObj.isNull("FType"))
						pi.setType(jsonObj.getString("FType"));
					if (!jsonObj.isNull("FTypeNo"))
						pi.setTypeNo(jsonObj.getString("FTypeNo"));
					if (!jsonObj.isNull("FKeyNum"))
						pi.setKeyNum(jsonObj.getString("FKeyNum"));
					if (!jsonObj.isNull("FAction"))
						pi.setAction(jsonObj.getString("FAction"));
					if (!jsonObj.isNull("FValue"))
						pi.setValue(jsonObj.getString("FValue"));
					if (!jsonObj.isNull("FDelay"))
						pi.setDelay(jsonObj.getString("FDelay"));
					if (!jsonObj.isNull("FName"))
						pi.setName(jsonObj.getString("FName"));
					if (!jsonObj.isNull("FDeviceName"))
						pi.setDeviceName(jsonObj.getString("FDeviceName"));
					if (!jsonObj.isNull("FRoomName"))
						pi.setRoomName(jsonObj.getString("FRoomName"));
					if (!jsonObj.isNull("FIsMuti"))
						pi.setIsMuti(jsonObj.getString("FIsMuti"));
					if (!jsonObj.isNull("FViewType"))
						pi.setViewType(jsonObj.getString("FViewType"));
					if (!jsonObj.isNull("FActName"))
						pi.setActName(jsonObj.getString("FActName"));
					if (!jsonObj.isNull("FIsOverall"))
						pi.setIsOverall(jsonObj.getString("FIsOverall"));
					if (!jsonObj.isNull("FIdentifyIcon"))
						pi.setIdentifyIcon(jsonObj.getString("FIdentifyIcon"));
					// Nested arrays go to the shared helpers, which return a new list, empty for
					// an empty array. A failure inside them is caught below and rethrown as a new
					// TelsaNexException.
					if (!jsonObj.isNull("devices"))
						pi.setDevices(parserDevices(jsonObj
								.getJSONArray("devices")));
					if (!jsonObj.isNull("devacts"))
						pi.setDevacts(parserDevacts(jsonObj
								.getJSONArray("devacts")));
					if (!jsonObj.isNull("FIsCustomImage"))
						pi.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
					if (!jsonObj.isNull("FLocation"))
						pi.setLocation(jsonObj.getString("FLocation"));
					if (!jsonObj.isNull("FImage"))
						pi.setImage(jsonObj.getString("FImage"));
					if (!jsonObj.isNull("FSelUICustomKey"))
						pi.setSelUICustomKey(jsonObj.getString("FSelUICustomKey"));
					if (!jsonObj.isNull("FConditionType"))
						pi.setConditionType(jsonObj.getString("FConditionType"));
					
					list.add(pi);
				}

				setPatternItems(list);
			}
		} catch (Exception ex) {
			throw new TelsaNexException();
		}
	}
	
	/**
	 * A device is added only when FDeviceNo, FName, FRoomName, FViewType and FIsMuti are all
	 * present, since each check nests inside the one before. A device missing any of them is
	 * dropped while the loop goes on. A new list is returned on each call, possibly empty.
	 */
	private List<Device> parserDevices(JSONArray jsonArray) {
		List<Device> list = new ArrayList<Device>();
		if (jsonArray != null && jsonArray.length() > 0) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					Device device = new Device();
					if (!jsonObj.isNull("FDeviceNo")) {
						device.setDeviceNo(jsonObj.getString("FDeviceNo"));
						if (!jsonObj.isNull("FName")) {
							device.setName(jsonObj.getString("FName"));
							if (!jsonObj.isNull("FRoomName")) {
								device.setRoomName(jsonObj
										.getString("FRoomName"));
								if (!jsonObj.isNull("FViewType")) {
									device.setViewType(jsonObj
											.getString("FViewType"));
									if (!jsonObj
											.isNull("FIsCustomImage")) {
										device.setIsCustomImage(jsonObj
												.getString("FIsCustomImage"));
									}
									if (!jsonObj.isNull("FImage")) {
										device.setImage(jsonObj
												.getString("FImage"));
									}
									if (!jsonObj.isNull("FLocation")) {
										device.setLocation(jsonObj
												.getString("FLocation"));
									}
									if (!jsonObj.isNull("FIsMuti")) {
										device.setIsMuti(jsonObj
												.getString("FIsMuti"));
										// Device actions go through parserDevacts, the same helper
										// the pattern items use, so they follow the same
										// FKey/FValue rules.
										if (!jsonObj.isNull("devacts")) {
											device.setDevacts(parserDevacts(jsonObj
													.getJSONArray("devacts")));
										}
										
										if (!jsonObj.isNull("FIsPassWordLock")) {
											device.setIsPassWordLock(jsonObj
													.getString("FIsPassWordLock"));
										}
										// Currency and Cost are keys without the F prefix. When
										// absent they default to the strings "1" and "0", so both
										// fields are set on every device added to the list.
										if (!jsonObj.isNull("Currency")) {
											device.setCurrency(jsonObj
													.getString("Currency"));
										}else{
											device.setCurrency("1");
										}
										
										if (!jsonObj.isNull("Cost")) {
											device.setCost(jsonObj
													.getString("Cost"));
										}else{
											device.setCost("0");
										}
										
										if (!jsonObj.isNull("FSelUICustomKey")) {
											device.setSelUICustomKey(jsonObj.getString("FSelUICustomKey"));
										}
										
										if (!jsonObj.isNull("FSensorStateValue")) {
											device.setSensorStateValue(jsonObj.getString("FSensorStateValue"));
										}
										
										if (!jsonObj.isNull("FSensorState")) {
											device.setSensorState(jsonObj.getString("FSensorState"));
										}
										
										if (!jsonObj.isNull("FRouteNum")) {
											device.setRouteNum(jsonObj.getString("FRouteNum"));
										}
										
										if (!jsonObj.isNull("FFloor")) {
											device.setFloor(jsonObj.getString("FFloor"));
										}
										if (!jsonObj.isNull("FCalibrateVal")) {
											device.setCalibrateVal(jsonObj.getString("FCalibrateVal"));
										}
                                        if (!jsonObj.isNull("FHiddenSetting")) {
											device.setHiddenSetting(jsonObj.getString("FHiddenSetting"));
										}
                                        
                                        if (!jsonObj.isNull("FTimeSettingTotalNum")) {
                                        	device.setTimeSettingTotalNum(jsonObj.getString("FTimeSettingTotalNum"));
  										}
                                        if (!jsonObj.isNull("FTimeSettingUseNum")) {
                                        	device.setTimeSettingUseNum(jsonObj.getString("FTimeSettingUseNum"));
  										}
                                        
                                        if (!jsonObj.isNull("FIsReversal")) {
                                        	device.setIsReversal(jsonObj.getString("FIsReversal"));
  										}
                                        if (!jsonObj.isNull("FOptNumber")) {
                                        	device.setOptNumber(jsonObj.getString("FOptNumber"));
  										}
										
                                        if (!jsonObj.isNull("FDefaultName")) {
                                        	device.setDefaultName(jsonObj.getString("FDefaultName"));
  										}
									
										list.add(device);
									}
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				// Any failure, including a cast of a non-object entry, throws away the partial
				// list and throws TelsaNexException instead of returning.
				throw new TelsaNexException();
			}
		}
		return list;
	}
	
	/**
	 * Entries without FTimeSettingNo are skipped; all other keys are optional. The field is
	 * replaced only for a non-empty array, so [{FActType:"x"}] alone sets timeSettings to an empty
	 * list, while [] leaves it untouched.
	 */
	private void parserTimeSettings(JSONArray jsonArray)
	{
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				List<TimeSetting> list = new ArrayList<TimeSetting>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					TimeSetting ts = new TimeSetting();
					if (!jsonObj.isNull("FTimeSettingNo")) {
						ts.setTimeSettingNo(jsonObj.getString("FTimeSettingNo"));

						if (!jsonObj.isNull("FActType"))
							ts.setActType(jsonObj.getString("FActType"));
						if (!jsonObj.isNull("FActName"))
							ts.setActName(jsonObj.getString("FActName"));
						if (!jsonObj.isNull("FExecuteTime"))
							ts.setExecuteTime(jsonObj.getString("FExecuteTime"));
						if (!jsonObj.isNull("FTrigger"))
							ts.setTrigger(jsonObj.getString("FTrigger"));
						if (!jsonObj.isNull("FCTrigger"))
							ts.setcTrigger(jsonObj.getString("FCTrigger"));
						if (!jsonObj.isNull("FIsUse"))
							ts.setIsUse(jsonObj.getString("FIsUse"));
						if (!jsonObj.isNull("FActType1"))
							ts.setActType1(jsonObj.getString("FActType1"));
						if (!jsonObj.isNull("FActName1"))
							ts.setActName1(jsonObj.getString("FActName1"));
						if (!jsonObj.isNull("FIsUseSunTime1"))
							ts.setIsUseSunTime1(jsonObj
									.getString("FIsUseSunTime1"));
						if (!jsonObj.isNull("FAction1"))
							ts.setAction1(jsonObj.getString("FAction1"));
						if (!jsonObj.isNull("FShowTime"))
							ts.setShowTime(jsonObj.getString("FShowTime"));
						if (!jsonObj.isNull("FValue"))
							ts.setValue(jsonObj.getString("FValue"));
						if (!jsonObj.isNull("FIsActionUse"))
							ts.setIsActionUse(jsonObj.getString("FIsActionUse"));
						if (!jsonObj.isNull("FKeyNum1"))
							ts.setKeyNum1(jsonObj.getString("FKeyNum1"));
						if (!jsonObj.isNull("FPrecision1"))
							ts.setPrecision1(jsonObj.getString("FPrecision1"));
						if (!jsonObj.isNull("FZoneInfo"))
							ts.setZoneInfo(jsonObj.getString("FZoneInfo"));
						if (!jsonObj.isNull("FShowTime1"))
							ts.setShowTime1(jsonObj.getString("FShowTime1"));

						if (!jsonObj.isNull("FIsActionUse1"))
							ts.setIsActionUse1(jsonObj
									.getString("FIsActionUse1"));
						
						if (!jsonObj.isNull("FLongitude"))
							ts.setLongitude(jsonObj.getString("FLongitude"));
						if (!jsonObj.isNull("FLatitude"))
							ts.setLatitude(jsonObj.getString("FLatitude"));
						if (!jsonObj.isNull("FPrecision"))
							ts.setPrecision(jsonObj.getString("FPrecision"));
						// FKeyNum is stored through setKeyNumStr, while FKeyNum1 goes to
						// setKeyNum1. Both are kept as the text getString returns.
						if (!jsonObj.isNull("FKeyNum"))
							ts.setKeyNumStr(jsonObj.getString("FKeyNum"));
						if (!jsonObj.isNull("FValue1"))
							ts.setValue1(jsonObj.getString("FValue1"));
						if (!jsonObj.isNull("FIsUseSunTime"))
							ts.setIsUseSunTime(jsonObj
									.getString("FIsUseSunTime"));
						if (!jsonObj.isNull("FAction"))
							ts.setAction(jsonObj.getString("FAction"));
						// These two repeat the earlier reads of FActName1 and FActType1.
						if (!jsonObj.isNull("FActName1"))
							ts.setActName1(jsonObj.getString("FActName1"));
						if (!jsonObj.isNull("FActType1"))
							ts.setActType1(jsonObj.getString("FActType1"));
						
						list.add(ts);
					}

				}
				setTimeSettings(list);
			}
		} catch (Exception ex) {
			throw new TelsaNexException();
		}
	}
	
	/**
	 * FSwitchNo is required and FInfo optional. For example,
	 * [{FSwitchNo:"1",FInfo:"x"},{FInfo:"y"}] yields one binding, and bindings becomes that
	 * one-element list.
	 */
	private void parserSwtichSettings(JSONArray jsonArray)
	{
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				List<SwitchBinding> list = new ArrayList<SwitchBinding>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					SwitchBinding sb = new SwitchBinding();
					if (!jsonObj.isNull("FSwitchNo")) {
						sb.setSwitchNo(jsonObj.getString("FSwitchNo"));
						if (!jsonObj.isNull("FInfo"))
							sb.setInfo(jsonObj.getString("FInfo"));
						list.add(sb);
					}
				}
				setBindings(list);
			}
		} catch (Exception ex) {
			throw new TelsaNexException();
		}
	}
	
	/**
	 * FLinkageNo, FName and FDeviceName are required, checked in nested order; the display fields
	 * after them are optional. A non-empty array whose entries all fail these checks sets linkages
	 * to an empty list.
	 */
	private void parserLinkages(JSONArray jsonArray)
	{
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				List<Linkage> list = new ArrayList<Linkage>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					Linkage lkg = new Linkage();
					if (!jsonObj.isNull("FLinkageNo")) {
						lkg.setLinkageNo(jsonObj.getString("FLinkageNo"));
						if (!jsonObj.isNull("FName")) {
							lkg.setName(jsonObj.getString("FName"));
							if (!jsonObj.isNull("FDeviceName")) {
								lkg.setDeviceName(jsonObj
										.getString("FDeviceName"));
								if (!jsonObj.isNull("FConditionType"))
									lkg.setConditionType(jsonObj
											.getString("FConditionType"));
								if (!jsonObj.isNull("FSelUICustomKey"))
                                    lkg.setSelUICustomKey(jsonObj.getString("FSelUICustomKey"));
								if (!jsonObj.isNull("FRoomName"))
                                    lkg.setRoomName(jsonObj.getString("FRoomName"));
								if (!jsonObj.isNull("FViewType"))
                                    lkg.setViewType(jsonObj.getString("FViewType"));
								if (!jsonObj.isNull("FLocation"))
                                    lkg.setLocation(jsonObj.getString("FLocation"));
								if (!jsonObj.isNull("FIsCustomImage"))
                                    lkg.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
								if (!jsonObj.isNull("FImage"))
                                    lkg.setImage(jsonObj.getString("FImage"));
								
								list.add(lkg);
							}
						}
					}
				}
				setLinkages(list);
			}
		} catch (Exception ex) {
			throw new TelsaNexException();
		}
	}
	
	/**
	 * Builds one Devact per entry that has both FKey and FValue; entries missing either are
	 * skipped. Each child's parent key is copied from the enclosing entry's FKey. So
	 * {FKey:"k",FValue:"v",FChilds:[{FKey:"c",FValue:"1"}]} gives an act "k" with one child whose
	 * parent key is "k".
	 */
	private List<Devact> parserDevacts(JSONArray jsonArray) {
		List<Devact> list = new ArrayList<Devact>();
		if (jsonArray != null && jsonArray.length() > 0) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					Devact act = new Devact();
					if (!jsonObj.isNull("FKey")) {
						act.setKey(jsonObj.getString("FKey"));
						if (!jsonObj.isNull("FValue")) {
							act.setValue(jsonObj.getString("FValue"));
							
							//handle the 子项
							if(!jsonObj.isNull("FChilds"))
							{
								JSONArray childArray = jsonObj.getJSONArray("FChilds");
								if(childArray != null && childArray.length() > 0 )
								{
									for (int j = 0; j < childArray.length(); j++) {
										JSONObject childObj = (JSONObject)childArray.get(j);
										// A child lacking FKey or FValue is skipped without
										// affecting its parent, which is still added once its own
										// keys are present.
										if(!childObj.isNull("FKey") && !childObj.isNull("FValue"))
										{
											DevActChild child = new DevActChild();
											child.setKey(childObj.getString("FKey"));
											child.setValue(childObj.getString("FValue"));
											child.setParentKey(jsonObj.getString("FKey"));
											//add to act children
											act.getChildren().add(child);
										}
									}
								}
							}
							
							list.add(act);
						}
					}
				}
			} catch (Exception ex) {
				throw new TelsaNexException();
			}
		}
		return list;
	}
	
	/**
	 * 查看单个情景
	 * @param patternNo
	 * @return
	 */
	public String makeUpPatternInfoJsonStr(String patternNo)
	{
		// The head code is fixed to "3260" rather than passed in, so this request is always sent
		// under that code. The body is the same "pattern" section that makeUpPatternSettingJsonStr
		// builds.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3260");
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			obj.put("FPatternNo", patternNo);
			jsonBody.put("pattern", obj);

			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	//------------------------------------------------------------------------------------------------
	//--------------图片化情景管理---------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------

	/**
	 * 获取图片化房间/楼层列表
	 */
	public String makeUpGetLocalPatternsJsonStr(int code,String type, String coordSequence) {
		// The type and the room or floor number go under FType and FBelong in a "localPattern"
		// section. makeUpLocalPatternAddableDevicesJsonStr builds an identical body, so only the
		// code differs between the two.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			obj.put("FType", type);
			obj.put("FBelong", coordSequence);
			jsonBody.put("localPattern", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 添加图片化情景
	 * @param code
	 * @param localPattern
	 * @return
	 */
	public String makeUpAddLocalPatternJsonStr(int code, LocalPattern localPattern) {
		// localPattern must be non-null. No FLPatternNo is sent, and the image is read from
		// getImage() but placed under FImageBase64.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			obj.put("FName", localPattern.getName());
			obj.put("FType", localPattern.getType());
			obj.put("FBelong", localPattern.getBelong());
			obj.put("FIdentifyIcon", localPattern.getIdentifyIcon());
			obj.put("FIsCustomImage", localPattern.getIsCustomImage());
			obj.put("FImageBase64", localPattern.getImage());
			jsonBody.put("localPattern", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}


	/**
	 * 获取图片化情景添加设备size
	 * @param code
	 * @param patternNo
	 * @return
	 */
	public String makeUpLocalPatternAddedDeviceJsonStr(int code, String patternNo) {
		// This body, a single FLPatternNo in "localPattern", is also what the delete, get, check,
		// sync and copy builders below produce. They differ only in the code the caller passes.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			obj.put("FLPatternNo", patternNo);
			jsonBody.put("localPattern", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/***
	 * 获取图片化情景可以增加的设备列表
	 * @param code
	 * @param type-房间还是楼层
	 * @param coordSequence-房间/楼层号
	 * @return
	 */
	public String makeUpLocalPatternAddableDevicesJsonStr(int code, String type, String coordSequence) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			obj.put("FType", type);
			obj.put("FBelong", coordSequence);
			jsonBody.put("localPattern", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 给情景添加情景子项
	 * @param code
	 * @param patternNo
	 * @param items
	 * @return
	 */
	public String makeUpAddLocalPatternItemsJsonStr(int code, String patternNo, List<LocalPatternItem> items) {
		// Only the outer FLPatternNo names the target pattern; items carry no pattern number of
		// their own, unlike makeUpAddPatternItemsJsonStr. Delay is sent as FDelayTime rather than
		// FDelay.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			obj.put("FLPatternNo", patternNo);
			jsonBody.put("localPattern", obj);
			//创建patternitems对象
			JSONArray piJsonArr = new JSONArray();
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					LocalPatternItem item = items.get(i);
					JSONObject itemJsObj = new JSONObject();
					// FType is the literal "R" for every item, whatever the LocalPatternItem
					// holds; no type is read from the item.
					itemJsObj.put("FType", "R");
					itemJsObj.put("FTypeNo", item.getTypeNo());
					itemJsObj.put("FKeyNum", item.getKeyNum());
					itemJsObj.put("FAction", item.getAction());
					itemJsObj.put("FValue", item.getValue());
					itemJsObj.put("FDelayTime", item.getDelayTime());
					piJsonArr.put(itemJsObj);
				}
			}
			jsonBody.put("localPatternItems", piJsonArr);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 删除图片化情景
	 *
	 * @param code
	 * @param patternNo
	 * @return
	 */
	public String makeUpDeleteLocalPatternSettingJsonStr(int code, String patternNo) {
		// The body matches makeUpLocalPatternAddedDeviceJsonStr; the caller's code is the only
		// thing that marks this request as a delete.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			obj.put("FLPatternNo", patternNo);
			jsonBody.put("localPattern", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 获取图片化情景的详细包含情景信息
	 *
	 * @param code
	 * @param patternNo
	 * @return
	 */
	public String makeUpGetLocalPatternSettingJsonStr(int code, String patternNo) {
		// Another FLPatternNo-only body; everything besides the head code is the same as in the
		// delete request above.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			obj.put("FLPatternNo", patternNo);
			jsonBody.put("localPattern", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}


	/**
	 * 修改图片化情景
	 *
	 * @param code
	 * @param localPattern
	 * @param imgBase64
	 * @return
	 */
	public String makeUpAddOrUpdateLocalPatternJsonStr(int code, LocalPattern localPattern, String imgBase64) {
		// The image comes from the imgBase64 argument, not from localPattern, and FType and
		// FBelong are not sent. The section carries only number, name, icon, image and
		// custom-image flag, and a null imgBase64 leaves FImageBase64 out.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			obj.put("FLPatternNo", localPattern.getPatternNo());
			obj.put("FName", localPattern.getName());
			obj.put("FIdentifyIcon", localPattern.getIdentifyIcon());
			obj.put("FImageBase64", imgBase64);
			obj.put("FIsCustomImage", localPattern.getIsCustomImage());
			jsonBody.put("localPattern", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 删除图片化子项
	 *
	 * @param code
	 * @param patternItemNo
	 * @param patternNo
	 * @return
	 */
	public String makeUpDelLocalPatternItemJsonStr(int code, String patternItemNo, String patternNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// The item number is wrapped in an array that always holds exactly one object. The
			// pattern number goes beside it in its own "localPattern" section.
			JSONArray jsonArray = new JSONArray();
			JSONObject obj = new JSONObject();
			obj.put("FLPatternItemNo", patternItemNo);
			jsonArray.put(obj);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("FLPatternNo", patternNo);

			jsonBody.put("localPatternItems", jsonArray);
			jsonBody.put("localPattern", jsonObject);

			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 修改图片化子项
	 *
	 * @param code
	 * @param localPatternItem
	 * @return
	 */
	public String makeUpUpdateLocalPatternItemJsonStr(int code, LocalPatternItem localPatternItem) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// As with deletion, a one-element "localPatternItems" array is sent. The pattern
			// number comes from the item itself; if getPatternNo() returns null, the
			// "localPattern" section is an empty object.
			JSONArray jsonArray = new JSONArray();
			JSONObject obj = new JSONObject();
			obj.put("FLPatternItemNo", localPatternItem.getPatternItemNo());
			obj.put("FKeyNum", localPatternItem.getKeyNum());
			obj.put("FAction", localPatternItem.getAction());
			obj.put("FValue", localPatternItem.getValue());
			obj.put("FDelayTime", localPatternItem.getDelayTime());
			jsonArray.put(obj);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("FLPatternNo", localPatternItem.getPatternNo());

			jsonBody.put("localPattern", jsonObject);
			jsonBody.put("localPatternItems", jsonArray);

			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 检测图片化情景同步状况
	 *
	 * @param code
	 * @param patternNo
	 * @return
	 */
	public String makeUpCheckLocalPatternSyncJsonStr(int code, String patternNo) {
		// Same envelope and single-number body as the other FLPatternNo requests; only the code
		// differs.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			obj.put("FLPatternNo", patternNo);
			jsonBody.put("localPattern", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 同步图片化情景
	 *
	 * @param code
	 * @param patternNo
	 * @return
	 */
	public String syncLocalPatternJsonStr(int code, String patternNo) {
		// Despite lacking the makeUp prefix, this only builds and returns a string like the rest;
		// nothing is sent from here.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			obj.put("FLPatternNo", patternNo);
			jsonBody.put("localPattern", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 批量复制图片化情景
	 *
	 * @param code
	 * @param patternNo
	 * @return
	 */
	public String makeUpCopyLocalPatternsJsonStr(int code, String patternNo) {
		// Takes one pattern number and sends it as the only body field, in the same shape as the
		// sync and check requests.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONObject obj = new JSONObject();
			obj.put("FLPatternNo", patternNo);
			jsonBody.put("localPattern", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

}
