/*
 * Builds the JSON request strings a client sends for device, sharing, energy, firmware,
 * push-notification and home-image operations, and parses device-related responses into fields
 * that callers read back through getters. Every request builder follows one pattern: a head object
 * holding the request code as a string, and a body holding the inherited getUserIdentity() value
 * under "authentication", usually with one named payload object or array beside it. A
 * JSONException in a builder is wrapped in TelsaNexException. Parsing starts at parserJsonObj,
 * which hands each present top-level key to a private parser that stores its result in an instance
 * field, so the getters reflect the last response parsed. A key that is absent leaves its field at
 * the earlier value, and two branches also rewrite locally stored DevactModel, DevActChild and
 * MaxOnTime records.
 */
package com.telsanex.core.handler;

import android.util.Log;

import com.telsanex.core.ex.TelsaNexException;
import com.telsanex.core.gson.power.EnergyDevice;
import com.telsanex.core.gson.power.PowerPrice;
import com.telsanex.core.model.DevActChild;
import com.telsanex.core.model.Devact;
import com.telsanex.core.model.DevactModel;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceOperatorTime;
import com.telsanex.core.model.IBeaconShare;
import com.telsanex.core.model.IBeaconShared;
import com.telsanex.core.model.Linkage;
import com.telsanex.core.model.MaxOnTime;
import com.telsanex.core.model.Producer;
import com.telsanex.core.model.SensorSetting;
import com.telsanex.core.model.ShareManagementDevice;
import com.telsanex.core.model.ShareManagementPattern;
import com.telsanex.core.model.SwitchBinding;
import com.telsanex.core.model.TimeSetting;
import com.telsanex.core.model.UICustom;
import com.telsanex.core.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备协议处理
 */
@SuppressWarnings("ALL")
public class DeviceHandler extends JsonBaseHandler {
	/**
	 * Single device from a response, set only when its object carries FDeviceNo, FName, FResName,
	 * FRoomNo and FRoomName; otherwise it keeps whatever it held before.
	 */
	private Device device;
	/**
	 * Filled by parserDevices from a non-empty devices array or by the public setter; an empty or
	 * absent array leaves the earlier list in place.
	 */
	private List<Device> devices;
	/**
	 * Filled from a top-level devacts array by parserDevacts called with a null device; devacts
	 * nested inside a device object go onto that Device instead.
	 */
	private List<Devact> devacts;
	/**
	 * Null until a non-empty timesettings array parses completely, because parserTimeSettings
	 * abandons the whole array when any entry lacks FTimeSettingNo.
	 */
	private List<TimeSetting> timeSettings;
	/**
	 * Parsed from the switchsettings key; entries without FSwitchNo are skipped.
	 */
	private List<SwitchBinding> bindings;
	/**
	 * Parsed from linkages; an entry lacking FLinkageNo or FName is skipped.
	 */
	private List<Linkage> linkages;
	/**
	 * Parsed from uicustoms; an entry lacking FDeviceNo, FViewType or FKey is skipped.
	 */
	private List<UICustom> uicustoms;
	/**
	 * No parser in this class assigns the two share-management lists; they change only through
	 * their public setters.
	 */
	private List<ShareManagementDevice> shareManagementDevices;
	private List<ShareManagementPattern> shareManagementPatterns;
	/**
	 * Set only when the producer object carries all of FBrand, FProductModel, FProductNo and
	 * FService.
	 */
	private Producer producer;

	public List<ShareManagementDevice> getShareManagementDevices() {
		return shareManagementDevices;
	}

	public void setShareManagementDevices(List<ShareManagementDevice> shareManagementDevices) {
		this.shareManagementDevices = shareManagementDevices;
	}

	public List<ShareManagementPattern> getShareManagementPatterns() {
		return shareManagementPatterns;
	}

	public void setShareManagementPatterns(List<ShareManagementPattern> shareManagementPatterns) {
		this.shareManagementPatterns = shareManagementPatterns;
	}

	public Device getDevice() {
		return device;
	}

	/**
	 * Like the other private setters, this is called only by the parsers, so outside code can read
	 * these results but cannot replace them; setDevices and the share-management setters are the
	 * public exceptions.
	 */
	private void setDevice(Device device) {
		this.device = device;
	}

	public List<Device> getDevices() {
		return devices;
	}

	@SuppressWarnings("unused")
	public void setDevices(List<Device> devices) {
		this.devices = devices;
	}

	public List<TimeSetting> getTimeSettings() {
		return timeSettings;
	}

	private void setTimeSettings(List<TimeSetting> timeSettings) {
		this.timeSettings = timeSettings;
	}

	public List<Linkage> getLinkages() {
		return linkages;
	}

	private void setLinkages(List<Linkage> linkages) {
		this.linkages = linkages;
	}

	public List<Devact> getDevacts() {
		return devacts;
	}

	private void setDevacts(List<Devact> devacts) {
		this.devacts = devacts;
	}

	public List<SwitchBinding> getBindings() {
		return bindings;
	}

	private void setBindings(List<SwitchBinding> bindings) {
		this.bindings = bindings;
	}

	public List<UICustom> getUICustoms() {
		return uicustoms;
	}

	private void setUICustoms(List<UICustom> uicustoms) {
		this.uicustoms = uicustoms;
	}

	public Producer getProducer() {
		return producer;
	}

	private void setProducer(Producer producer) {
		this.producer = producer;
	}

	/**
	 * 构造函数
	 * 
	 * @param account
	 *            用户名
	 * @param md5Pwd
	 *            用户密码的MD5值
	 */
	public DeviceHandler(String account, String md5Pwd) {
		// The credentials go to the base class; every builder below gets its authentication block
		// through the inherited getUserIdentity().
		super(account, md5Pwd);
	}

	@Override
	public String makeUpJsonStr(int code) {
		// Plain delegation to the base class, so a head-only request built through this handler
		// looks the same as one built by the base class.
		return super.makeUpJsonStr(code);
	}

	/**
	 * 生成获取设备的JSON字符串
	 * 
	 * @param code
	 *            请求码
	 * @param FDeviceNo
	 *            设备No
	 * @return JSON字符串
	 */
	public String makeUpDeviceSettingJsonStr(int code, String FDeviceNo) {
		// Builds {head:{code}, body:{authentication, device:{FDeviceNo}}}; code + "" turns the int
		// into its decimal string, so 7 is sent as "7".
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", code + "");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造设备部分
			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", FDeviceNo);

			jsonBody.put("device", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			// Only JSONException is caught, and it is rethrown with a message and the original
			// cause; the parsers further down drop the cause instead.
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 生成获取设备信息的JSON字符串
	 * 
	 * @param code
	 *            请求码
	 * @param device
	 *            设备
	 * @return JSON字符串
	 */
	public String makeUpDeviceInfo(int code, Device device) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", code + "");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造设备部分
			JSONObject obj = new JSONObject();
			// The device must be non-null; a null device throws NullPointerException, which this
			// catch does not handle. A getter that returns null leaves its key out, because
			// JSONObject.put with a null value removes the mapping instead of writing JSON null.
			obj.put("FDeviceNo", device.getDeviceNo());
			obj.put("FRoomNo", device.getRoomNo());
			obj.put("FName", device.getName());
			obj.put("FViewType", device.getViewType());
			obj.put("FIsEditVisible", device.getIsEditVisible());
			obj.put("FIsFavorties", device.getIsFavorties());
			// Of the sort fields only DSeq is sent, together with name, room, view type, edit
			// visibility and favorite flag.
			obj.put("FDSeq", device.getDSeq());
			
			
			jsonBody.put("device", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeUpHiddenDeviceInfo(Device device) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			// The head code is fixed in this method instead of being passed in, and the body
			// carries only the device number and its hidden-setting value.
			jsonHead.put("code", "3276");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造设备部分
			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", device.getDeviceNo());
			obj.put("FHiddenSetting", device.getHiddenSetting());

			jsonBody.put("device", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String updateCalibration(String deviceNO, String value) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			// Fixed code; the payload goes under "calibration" rather than "device", with the
			// caller's value string sent unchanged as FCValue.
			jsonHead.put("code", "3275");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造设备部分
			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", deviceNO);
			obj.put("FCValue", value);

			jsonBody.put("calibration", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 生成修改设备的JSON字符串
	 * 
	 * @param code
	 *            请求码
	 * @param device
	 *            设备
	 * @return JSON字符串
	 */
	public String makeUpUpdateDeviceJsonStr(int code, Device device) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", code + "");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造设备部分
			JSONObject obj = new JSONObject();
			// Sends more than makeUpDeviceInfo: custom-image flag, image name, image data and
			// location travel as well.
			obj.put("FDeviceNo", device.getDeviceNo());
			obj.put("FName", device.getName());
			obj.put("FRoomNo", device.getRoomNo());
			obj.put("FViewType", device.getViewType());
			obj.put("FIsCustomImage", device.getIsCustomImage());
			obj.put("FImageName", device.getImageName());
			obj.put("FImage", device.getImage());
			obj.put("FLocation", device.getLocation());
			obj.put("FIsEditVisible", device.getIsEditVisible());
			obj.put("FIsFavorties", device.getIsFavorties());
			obj.put("FDSeq", device.getDSeq());
			// FIsReversal is added only when the device holds a non-empty value. For example, a
			// reversal of "" or null leaves the key out entirely instead of sending an empty
			// string.
			String reverse = device.getIsReversal();
			if (reverse != null && !reverse.isEmpty()) {
				obj.put("FIsReversal", reverse);
			}
			jsonBody.put("device", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 生成修改设备排序的JSON字符串
	 * 
	 * @param code
	 *            请求码
	 * @param devices
	 *            设备
	 * @return JSON字符串
	 */
	public String makeUpUpdateDevicesSortJsonStr(int code, List<Device> devices) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", code + "");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造设备部分
			JSONArray jsonArr = new JSONArray();
			// Entries keep the list's order and each carries only FDeviceNo; a null or empty list
			// still sends "devices" as an empty array rather than omitting the key.
			if (devices != null && devices.size() > 0) {
				for (int i = 0; i < devices.size(); i++) {
					Device item = devices.get(i);

					// 构造设备部分
					JSONObject itemJsObj = new JSONObject();
					itemJsObj.put("FDeviceNo", item.getDeviceNo());

					jsonArr.put(itemJsObj);
				}
			}
			jsonBody.put("devices", jsonArr);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}		
	
	/**
	 * 生成刷新设备的JSON字符串
	 * 
	 * @param code
	 *            请求码
	 * @param devices
	 *            设备
	 * @return JSON字符串
	 */
	public String makeUpLogJsonStr(int code, List<Device> devices) {
		// Produces the same body shape as makeUpUpdateDevicesSortJsonStr; the two differ only in
		// the code the caller passes.
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", code + "");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造设备部分
			JSONArray jsonArr = new JSONArray();
			if (devices != null && devices.size() > 0) {
				for (int i = 0; i < devices.size(); i++) {
					Device item = devices.get(i);

					// 构造设备部分
					JSONObject itemJsObj = new JSONObject();
					itemJsObj.put("FDeviceNo", item.getDeviceNo());

					jsonArr.put(itemJsObj);
				}
			}
			jsonBody.put("devices", jsonArr);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 生成获取日志的json
	 * 
	 * @param code
	 *            请求码
	 * @return JSON 字符串
	 */
	public String makeUpLogsJsonStr(int code, String deviceNo, int logType,
			int logNumber) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			// The locklog payload comes from getLogs, which is not defined in this class;
			// deviceNo, logType and logNumber pass to it unchanged.
			jsonBody.put("locklog", getLogs(deviceNo, logType, logNumber));
			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeUpUploadLogsJsonStr(int code, String deviceNo,
			int logType, int action) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			// Same pattern as makeUpLogsJsonStr, but the payload comes from getUploadLogs and sits
			// under the plural key "locklogs".
			jsonBody.put("locklogs", getUploadLogs(deviceNo, logType, action));
			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeUploadTraceLogsJsonStr(int code, String title,
			String content, String time) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject jsonLog = new JSONObject();
			// Log type, level and notify flag are fixed strings; only subject, content and record
			// time vary, and time is passed through without any formatting.
			jsonLog.put("FLogType", "3");
			jsonLog.put("FLogLevel", "1");
			jsonLog.put("FSubject", title);
			jsonLog.put("FContent", content);
			jsonLog.put("FIsNotify", "0");
			jsonLog.put("FRecordTime", time);

			jsonBody.put("monitorlog", jsonLog);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * Parsing entry point. Each recognized key that is present and not JSON null goes to its
	 * parser in the order below, so one response can fill several fields at once. Keys not listed
	 * here are ignored.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void parserJsonObj(JSONObject jsonObj) {
		try {
			if (!jsonObj.isNull("device")) {
				parserDevice(jsonObj.getJSONObject("device"));
			}
			if (!jsonObj.isNull("devices")) {
				parserDevices(jsonObj.getJSONArray("devices"));
			}
			if (!jsonObj.isNull("timesettings")) {
				parserTimeSettings(jsonObj.getJSONArray("timesettings"));
			}
			// devacts is read twice. This first pass replaces the stored DevactModel and
			// DevActChild records, and the second pass below fills the in-memory devacts list.
			if (!jsonObj.isNull("devacts")) {
				parseDevacts(jsonObj.getJSONArray("devacts"));
			}
			if (!jsonObj.isNull("switchsettings")) {
				parserSwtichSettings(jsonObj.getJSONArray("switchsettings"));
			}
			if (!jsonObj.isNull("linkages")) {
				parserLinkages(jsonObj.getJSONArray("linkages"));
			}
			// Second pass over the same array; parserDevacts with a null device stores the list in
			// the devacts field instead of on a Device.
			if (!jsonObj.isNull("devacts")) {
				parserDevacts(jsonObj.getJSONArray("devacts"), null);
			}
			if (!jsonObj.isNull("uicustoms")) {
				parserUICustoms(jsonObj.getJSONArray("uicustoms"));
			}
			if (!jsonObj.isNull("producer")) {
				parserProducer(jsonObj.getJSONObject("producer"));
			}
			if (!jsonObj.isNull("longestopentime")) {
				// The device number is read before mapping so the rows belonging to that device
				// can be found below; a longestopentime object without FDeviceNo makes getString
				// throw here.
				String deviceNo = jsonObj.getJSONObject("longestopentime").getString("FDeviceNo");
				MaxOnTime maxOnTime = HttpUtils.getJsonData(jsonObj.getJSONObject("longestopentime").toString(),
						MaxOnTime.class);
				// Clearing every stored MaxOnTime first means the table holds only the record
				// saved below afterwards, whatever device it belongs to.
				MaxOnTime.deleteAll(MaxOnTime.class);
				// The query runs again on every pass, so the loop deletes one matching row at a
				// time until no row with this device number remains.
				while (MaxOnTime.find(MaxOnTime.class, "device_no = ?", deviceNo).size()>0) {
					MaxOnTime.find(MaxOnTime.class, "device_no = ?", deviceNo).get(0).delete();
				}
				// The freshly mapped record is saved last, after the deletions, so it is the one
				// that survives.
				maxOnTime.save();
			}
		} catch (Exception e) {
			// Any exception, including a TelsaNexException from a nested parser, is replaced by a
			// new TelsaNexException without message or cause, so callers see one exception type
			// for every parse failure.
			throw new TelsaNexException();
		}
	}

	private void parserDevice(JSONObject jsonObj) {
		try {
			Device device = new Device();
			// The five outer keys are nested, and the device is published only at the innermost
			// level. For example, an object with FDeviceNo and FName but no FResName returns
			// without calling setDevice, and getDevice() keeps returning the previous device.
			if (!jsonObj.isNull("FDeviceNo")) {
				device.setDeviceNo(jsonObj.getString("FDeviceNo"));
				if (!jsonObj.isNull("FName")) {
					device.setName(jsonObj.getString("FName"));
					if (!jsonObj.isNull("FResName")) {
						device.setResName(jsonObj.getString("FResName"));
						if (!jsonObj.isNull("FRoomNo")) {
							// getString also accepts non-string JSON values and converts them, so
							// a room number sent as the number 12 is stored as "12".
							device.setRoomNo(jsonObj.getString("FRoomNo"));
							if (!jsonObj.isNull("FRoomName")) {
								device.setRoomName(jsonObj
										.getString("FRoomName"));

								if (!jsonObj.isNull("devacts")) {
									// Nested devacts are attached to this Device rather than the
									// handler's devacts field, because a non-null device is
									// passed.
									parserDevacts(
											jsonObj.getJSONArray("devacts"),
											device);
								}

								if (!jsonObj.isNull("FProductModel")) {
									device.setProductModel(jsonObj
											.getString("FProductModel"));
								}

								if (!jsonObj.isNull("FCoordSequence")) {
									device.setCoordSequence(jsonObj
											.getString("FCoordSequence"));
								}

								if (!jsonObj.isNull("FBattery")) {
									device.setYzBattery(jsonObj
											.getString("FBattery"));
								}

								if (!jsonObj.isNull("FResourceNo")) {
									// getInt accepts a number or a numeric string; any other value
									// throws JSONException, which the catch turns into
									// TelsaNexException and which discards the whole device.
									device.setResourceNo(jsonObj
											.getInt("FResourceNo"));
								}

								if (!jsonObj.isNull("FResTypeCode")) {
									device.setResTypeCode(jsonObj
											.getString("FResTypeCode"));
								}
								if (!jsonObj.isNull("FViewType")) {
									device.setViewType(jsonObj
											.getString("FViewType"));
								}
								if (!jsonObj.isNull("FIsCustomImage")) {
									device.setIsCustomImage(jsonObj
											.getString("FIsCustomImage"));
								}

								if (!jsonObj.isNull("FImage")) {
									device.setImage(jsonObj.getString("FImage"));
								}

								if (!jsonObj.isNull("FLocation")) {
									device.setLocation(jsonObj
											.getString("FLocation"));
								}
								if (!jsonObj.isNull("FDeviceClass")) {
									device.setDeviceClass(jsonObj
											.getString("FDeviceClass"));
								}

								// FIsMuti is read here and again further down, and the later read
								// decides the stored value.
								if (!jsonObj.isNull("FIsMuti")) {
									device.setIsMuti(jsonObj
											.getString("FIsMuti"));
								}

								if (!jsonObj.isNull("FIsViewEditable")) {
									device.setIsViewEditable(jsonObj
											.getString("FIsViewEditable"));
								}

								if (!jsonObj.isNull("FState")) {
									device.setState(jsonObj.getString("FState"));
								}
								if (!jsonObj.isNull("FValue")) {
									device.setValue(jsonObj.getString("FValue"));
								}
								if (!jsonObj.isNull("FIsFavorties")) {
									device.setIsFavorties(jsonObj
											.getString("FIsFavorties"));
								}
								if (!jsonObj.isNull("FIsTimeSetting")) {
									device.setIsTimeSetting(jsonObj
											.getString("FIsTimeSetting"));
								}
								if (!jsonObj.isNull("FIsDelaySetting")) {
									device.setIsDelaySetting(jsonObj
											.getString("FIsDelaySetting"));
								}
								if (!jsonObj.isNull("FIsSwitchBind")) {
									device.setIsSwitchBind(jsonObj
											.getString("FIsSwitchBind"));
								}
								if (!jsonObj.isNull("FIsLinkageTrigger")) {
									device.setIsLinkageTrigger(jsonObj
											.getString("FIsLinkageTrigger"));
								}
								if (!jsonObj.isNull("FIsEditVisible")) {
									device.setIsEditVisible(jsonObj
											.getString("FIsEditVisible"));
								}
								if (!jsonObj.isNull("FIsOnline")) {
									device.setIsOnline(jsonObj
											.getString("FIsOnline"));
								}
								if (!jsonObj.isNull("FShareState")) {
									device.setShareState(jsonObj
											.getString("FShareState"
													));
								}

								if (!jsonObj.isNull("FIbeaconShareState")) {
									device.setIbeaconShareState(jsonObj
											.getString("FIbeaconShareState"
													));
								}
								
								// Each of the five sequence fields falls back to 99 when its key
								// is absent or JSON null. For example, a missing FASeq with FDSeq
								// 2 gives ASeq 99 and DSeq 2.
								if (!jsonObj.isNull("FASeq")) {
									device.setASeq(jsonObj
											.getInt("FASeq"));
								} else {
									device.setASeq(99);
									}
								if (!jsonObj.isNull("FFSeq")) {
									device.setFSeq(jsonObj
											.getInt("FFSeq"));
								}	else {
									device.setFSeq(99);
									}
								if (!jsonObj.isNull("FDSeq")) {
									device.setDSeq(jsonObj
											.getInt("FDSeq"));
								}	else {
									device.setDSeq(99);
									}
								if (!jsonObj.isNull("FCSeq")) {
									device.setCSeq(jsonObj
											.getInt("FCSeq"));
								} else {
									device.setCSeq(99);
									}
								if (!jsonObj.isNull("FKSeq")) {
									device.setKSeq(jsonObj
											.getInt("FKSeq"));
								}	else {
									device.setKSeq(99);
									}
								
								if (!jsonObj.isNull("FIsPassWordLock")) {
									device.setIsPassWordLock(jsonObj
											.getString("FIsPassWordLock"));
								}
								// Currency and Cost are read without the F prefix used by the
								// other keys, and they default to "1" and "0" when missing.
								if (!jsonObj.isNull("Currency")) {
									device.setCurrency(jsonObj
											.getString("Currency"));
								} else {
									device.setCurrency("1");
								}
								if (!jsonObj.isNull("Cost")) {
									device.setCost(jsonObj
											.getString("Cost"));
								} else {
									device.setCost("0");
								}
								if (!jsonObj.isNull("FSelUICustomKey")) {
									device.setSelUICustomKey(jsonObj
											.getString("FSelUICustomKey"));
								}
								// When FIsMuti is absent this branch writes the default "1". When
								// it is present, both reads store the same value, so the default
								// is the only effect this second read adds.
								if (!jsonObj.isNull("FIsMuti")) {
									device.setIsMuti(jsonObj
											.getString("FIsMuti"));
								} else {
									device.setIsMuti("1");
								}
								if (!jsonObj.isNull("FSequence")) {
									device.setSequence(jsonObj
											.getString("FSequence"));
								}

								if (!jsonObj.isNull("FLastDateTime")) {
									device.setLastDateTime(jsonObj
											.getString("FLastDateTime"));
								}

								if (!jsonObj.isNull("FSensorStateValue")) {
									device.setSensorStateValue(jsonObj
											.getString("FSensorStateValue"));
								}

								if (!jsonObj.isNull("FSensorState")) {
									device.setSensorState(jsonObj
											.getString("FSensorState"));
								}

								if (!jsonObj.isNull("FRouteNum")) {
									device.setRouteNum(jsonObj
											.getString("FRouteNum"));
								}

								if (!jsonObj.isNull("FFloor")) {
									device.setFloor(jsonObj.getString("FFloor"));
								}

								if (!jsonObj.isNull("FCalibrateVal")) {
									device.setCalibrateVal(jsonObj
											.getString("FCalibrateVal"));
								}

								if (!jsonObj.isNull("FHiddenSetting")) {
									device.setHiddenSetting(jsonObj
											.getString("FHiddenSetting"));
								}

								if (!jsonObj.isNull("FTimeSettingTotalNum")) {
									device.setTimeSettingTotalNum(jsonObj
											.getString("FTimeSettingTotalNum"));
								}

								if (!jsonObj.isNull("FTimeSettingUseNum")) {
									device.setTimeSettingUseNum(jsonObj
											.getString("FTimeSettingUseNum"));
								}

								if (!jsonObj.isNull("FIsReversal")) {
									device.setIsReversal(jsonObj
											.getString("FIsReversal"));
								}

								if (!jsonObj.isNull("FOptNumber")) {
									device.setOptNumber(jsonObj
											.getString("FOptNumber"));
								}

								if (!jsonObj.isNull("FDefaultName")) {
									device.setDefaultName(jsonObj
											.getString("FDefaultName"));
								}
								
								if (!jsonObj.isNull("FIbeaconShareNo")) {
									device.setIbeaconShareNo(jsonObj
											.getString("FIbeaconShareNo"));
								}
								
								// Reached only when all five outer keys are present; this is the
								// only place the device field is assigned.
								setDevice(device);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			throw new TelsaNexException();
		}
	}


	private void parseDevacts(JSONArray jsonArray) {
		// Unlike the other parsers, this one maps the whole array to DevactModel objects through
		// HttpUtils.getJsonData and persists them instead of storing them in a field. It has no
		// try block, so any failure propagates to parserJsonObj's catch.
		DevactModel[] deviceActs = HttpUtils.getJsonData(jsonArray.toString(), DevactModel[].class);
		// Both tables are emptied before any save, so after a successful call they hold exactly
		// the records from this array.
		DevactModel.deleteAll(DevactModel.class);
		DevActChild.deleteAll(DevActChild.class);

		for (DevactModel model : deviceActs) {
			if (model.getDevActChildren() != null) {
				for (DevActChild child : model.getDevActChildren()) {
					// Each child is given its parent's key before it is saved, which is what links
					// the two tables; children are saved before their parent model.
					child.setParentKey(model.getKey());
					child.save();
				}
			}
			model.save();
		}
	}


	private void parserTimeSettings(JSONArray jsonArray) {
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				List<TimeSetting> list = new ArrayList<TimeSetting>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element must be a JSON object; any other element type throws
					// ClassCastException, which the catch converts like every other failure.
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					TimeSetting ts = new TimeSetting();
					// A time setting without FTimeSettingNo ends the whole method: entries read so
					// far are dropped and timeSettings keeps its earlier value. For example, in a
					// three-entry array whose second entry lacks the number, nothing is stored,
					// whereas the switch, linkage and UI parsers would skip only that entry.
					if (!jsonObj.isNull("FTimeSettingNo")) {
						ts.setTimeSettingNo(jsonObj.getString("FTimeSettingNo"));
					} else {
						return;
					}
					if (!jsonObj.isNull("FType")) {
						ts.setType(jsonObj.getString("FType"));
					}
					if (!jsonObj.isNull("FTypeNo")) {
						ts.setTypeNo(jsonObj.getString("FTypeNo"));
					}
					if (!jsonObj.isNull("FExecuteTime")) {
						ts.setExecuteTime(jsonObj.getString("FExecuteTime"));
					}
					if (!jsonObj.isNull("FTrigger")) {
						ts.setTrigger(jsonObj.getString("FTrigger"));
					}
					if (!jsonObj.isNull("FCTrigger")) {
						ts.setcTrigger(jsonObj.getString("FCTrigger"));
					}
					if (!jsonObj.isNull("FKeyNum")) {
						// FKeyNum is read as an int, while FKeyNum1 further down is read as a
						// string.
						ts.setKeyNum(jsonObj.getInt("FKeyNum"));
					}
					if (!jsonObj.isNull("FAction")) {
						ts.setAction(jsonObj.getString("FAction"));
					}
					if (!jsonObj.isNull("FValue")) {
						ts.setValue(jsonObj.getString("FValue"));
					}
					if (!jsonObj.isNull("FIsUse")) {
						ts.setIsUse(jsonObj.getString("FIsUse"));
					}
					if (!jsonObj.isNull("FUserAccount")) {
						ts.setUserAccount(jsonObj.getString("FUserAccount"));
					}
					if (!jsonObj.isNull("FIsUseSunTime")) {
						ts.setIsUseSunTime(jsonObj.getString("FIsUseSunTime"));
					}
					if (!jsonObj.isNull("FPrecision")) {
						ts.setPrecision(jsonObj.getString("FPrecision"));
					}
					if (!jsonObj.isNull("FShowTime")) {
						ts.setShowTime(jsonObj.getString("FShowTime"));
					}
					if (!jsonObj.isNull("FIsActionUse")) {
						ts.setIsActionUse(jsonObj.getString("FIsActionUse"));
					}
					if (!jsonObj.isNull("FKeyNum1")) {
						ts.setKeyNum1(jsonObj.getString("FKeyNum1"));
					}
					if (!jsonObj.isNull("FIsUseSunTime1")) {
						ts.setIsUseSunTime1(jsonObj.getString("FIsUseSunTime1"));
					}
					if (!jsonObj.isNull("FPrecision1")) {
						ts.setPrecision1(jsonObj.getString("FPrecision1"));
					}
					if (!jsonObj.isNull("FShowTime1")) {
						ts.setShowTime1(jsonObj.getString("FShowTime1"));
					}
					if (!jsonObj.isNull("FIsActionUse1")) {
						ts.setIsActionUse1(jsonObj.getString("FIsActionUse1"));
					}
					if (!jsonObj.isNull("FAction1")) {
						ts.setAction1(jsonObj.getString("FAction1"));
					}
					if (!jsonObj.isNull("FLatitude")) {
						ts.setLatitude(jsonObj.getString("FLatitude"));
					}
					if (!jsonObj.isNull("FLongitude")) {
						ts.setLongitude(jsonObj.getString("FLongitude"));
					}
					if (!jsonObj.isNull("FZoneInfo")) {
						ts.setZoneInfo(jsonObj.getString("FZoneInfo"));
					}
					if (!jsonObj.isNull("FSunriseTime")) {
						ts.setSunriseTime(jsonObj.getString("FSunriseTime"));
					}
					if (!jsonObj.isNull("FSunsetTime")) {
						ts.setSunsetTime(jsonObj.getString("FSunsetTime"));
					}
					if (!jsonObj.isNull("FIsFavorties")) {
						ts.setIsFavorties(jsonObj.getString("FIsFavorties"));
					}
					if (!jsonObj.isNull("FValue1")) {
						ts.setValue1(jsonObj.getString("FValue1"));
					}
					if (!jsonObj.isNull("FActName1")) {
						ts.setActName1(jsonObj.getString("FActName1"));
					}
					if (!jsonObj.isNull("FActType1")) {
						ts.setActType1(jsonObj.getString("FActType1"));
					}
					if (!jsonObj.isNull("FActType")) {
						ts.setActType(jsonObj.getString("FActType"));
					}
					if (!jsonObj.isNull("FActName")) {
						ts.setActName(jsonObj.getString("FActName"));
					}
					// The UTC fire time, start date and UTC fire week are kept as the raw strings
					// from the response; no date parsing happens here.
					if (!jsonObj.isNull("FUTCFireTime")) {
						ts.setUTCFireTime(jsonObj.getString("FUTCFireTime"));
					}
					if (!jsonObj.isNull("FStartDate")) {
						ts.setStartDate(jsonObj.getString("FStartDate"));
					}
					if (!jsonObj.isNull("FUTCFireWeek")) {
						ts.setUTCFireWeek(jsonObj.getString("FUTCFireWeek"));
					}

					list.add(ts);
				}

				// Published only after every entry has parsed, so a failure part-way through
				// leaves the earlier list in place.
				setTimeSettings(list);
			}
		} catch (Exception e) {
			throw new TelsaNexException();
		}
	}

	private void parserSwtichSettings(JSONArray jsonArray) {
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				List<SwitchBinding> list = new ArrayList<SwitchBinding>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					SwitchBinding sb = new SwitchBinding();
					// An entry without FSwitchNo is skipped, and the rest of the array is still
					// parsed.
					if (!jsonObj.isNull("FSwitchNo")) {
						sb.setSwitchNo(jsonObj.getString("FSwitchNo"));
					} else {
						continue;
					}
					if (!jsonObj.isNull("FInfo")) {
						sb.setInfo(jsonObj.getString("FInfo"));
					}
					list.add(sb);
				}

				// If every entry was skipped, bindings is still replaced, by an empty list.
				setBindings(list);
			}
		} catch (Exception e) {
			throw new TelsaNexException();
		}
	}

	private void parserLinkages(JSONArray jsonArray) {
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				List<Linkage> list = new ArrayList<Linkage>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					Linkage lkg = new Linkage();
					// FLinkageNo and FName are both required; an entry missing either is dropped
					// and parsing moves to the next entry.
					if (!jsonObj.isNull("FLinkageNo")) {
						lkg.setLinkageNo(jsonObj.getString("FLinkageNo"));
					} else {
						continue;
					}
					if (!jsonObj.isNull("FName")) {
						lkg.setName(jsonObj.getString("FName"));
					} else {
						continue;
					}
					if (!jsonObj.isNull("FDeviceName")) {
						lkg.setDeviceName(jsonObj.getString("FDeviceName"));
					}
					if (!jsonObj.isNull("FConditionType")) {
						lkg.setConditionType(jsonObj.getString("FConditionType"));
					}

					if (!jsonObj.isNull("FSelUICustomKey")) {
						lkg.setSelUICustomKey(jsonObj.getString("FSelUICustomKey"));
					}
					if (!jsonObj.isNull("FRoomName")) {
						lkg.setRoomName(jsonObj.getString("FRoomName"));
					}
					if (!jsonObj.isNull("FViewType")) {
						lkg.setViewType(jsonObj.getString("FViewType"));
					}
					if (!jsonObj.isNull("FAct")) {
						// The response key FAct is stored as the linkage's action name.
						lkg.setActName(jsonObj.getString("FAct"));
					}
					if (!jsonObj.isNull("FMsgContent")) {
						lkg.setMsgContent(jsonObj.getString("FMsgContent"));
					}
					if (!jsonObj.isNull("FIsUse")) {
						lkg.setIsUse(jsonObj.getString("FIsUse"));
					}

					list.add(lkg);
				}

				setLinkages(list);
			}
		} catch (Exception e) {
			throw new TelsaNexException();
		}
	}

	/**
	 * 注意：如果device不为空，结果存入device的Devacts；如果device为空，结果存入Devacts变量。两种情况都返回list
	 */
	private List<Devact> parserDevacts(JSONArray jsonArray, Device device) {
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				List<Devact> list = new ArrayList<Devact>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					Devact act = new Devact();
					// FKey and FValue are both required; a devact missing either is left out of
					// the list along with all of its children.
					if (!jsonObj.isNull("FKey")) {
						act.setKey(jsonObj.getString("FKey"));
					} else {
						continue;
					}
					if (!jsonObj.isNull("FValue")) {
						act.setValue(jsonObj.getString("FValue"));
					} else {
						continue;
					}
					if (!jsonObj.isNull("FChilds")) {
						JSONArray childArray = jsonObj.getJSONArray("FChilds");
						if (childArray != null && childArray.length() > 0) {
							for (int j = 0; j < childArray.length(); j++) {
								JSONObject childObj = (JSONObject) childArray
										.get(j);
								// A child needs both FKey and FValue; an incomplete child is
								// skipped without dropping its parent.
								if (childObj.isNull("FKey")
										|| childObj.isNull("FValue"))
									continue;
								DevActChild child = new DevActChild();
								child.setKey(childObj.getString("FKey"));
								child.setValue(childObj.getString("FValue"));
								// The parent key is the enclosing entry's FKey, the same link
								// parseDevacts sets on the persisted DevActChild rows.
								child.setParentKey(jsonObj.getString("FKey"));
								act.getChildren().add(child);
							}
						}

					}
					list.add(act);
				}
				if (device == null) {
					setDevacts(list);
				} else {
					device.setDevacts(list);
				}
				return list;
			}
			// A null or empty array returns null and assigns nothing, so neither the device's
			// devacts nor the handler's devacts are cleared.
			return null;
		} catch (Exception e) {
			throw new TelsaNexException();
		}
	}

	private void parserUICustoms(JSONArray jsonArray) {
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				List<UICustom> list = new ArrayList<UICustom>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					UICustom custom = new UICustom();
					// FDeviceNo, FViewType and FKey are all required; missing any one skips only
					// that entry.
					if (!jsonObj.isNull("FDeviceNo")) {
						custom.setDeviceNo(jsonObj.getString("FDeviceNo"));
					} else {
						continue;
					}
					if (!jsonObj.isNull("FViewType")) {
						custom.setViewType(jsonObj.getString("FViewType"));
					} else {
						continue;
					}
					if (!jsonObj.isNull("FKey")) {
						custom.setKey(jsonObj.getString("FKey"));
					} else {
						continue;
					}
					if (!jsonObj.isNull("FName")) {
						custom.setName(jsonObj.getString("FName"));
					}
					if (!jsonObj.isNull("FImage")) {
						custom.setImage(jsonObj.getString("FImage"));
					}
					if (!jsonObj.isNull("FAction")) {
						custom.setAction(jsonObj.getString("FAction"));
					}

					if (!jsonObj.isNull("FKeyNum")) {
						custom.setKeyNum(jsonObj.getString("FKeyNum"));
					}

					// FValue and FIsHidden are optional and stay unset on the UICustom when
					// absent.
					if (!jsonObj.isNull("FValue")) {
						custom.setValue(jsonObj.getString("FValue"));
					}
					
					if (!jsonObj.isNull("FIsHidden")) {
						custom.setIsHidden(jsonObj.getString("FIsHidden"));
					}

					list.add(custom);
				}

				setUICustoms(list);
			}
		} catch (Exception e) {
			throw new TelsaNexException();
		}
	}

	private void parserProducer(JSONObject jsonObj) {
		try {
			Producer producer = new Producer();
			// All four fields are required. The first one missing returns early and the producer
			// field keeps its earlier value, so a partly filled producer is never published.
			if (!jsonObj.isNull("FBrand")) {
				producer.setBrand(jsonObj.getString("FBrand"));
			} else {
				return;
			}
			if (!jsonObj.isNull("FProductModel")) {
				producer.setProductModel(jsonObj.getString("FProductModel"));
			} else {
				return;
			}
			if (!jsonObj.isNull("FProductNo")) {
				producer.setProductNo(jsonObj.getString("FProductNo"));
			} else {
				return;
			}
			if (!jsonObj.isNull("FService")) {
				producer.setService(jsonObj.getString("FService"));
			} else {
				return;
			}

			setProducer(producer);
		} catch (Exception e) {
			throw new TelsaNexException();
		}
	}

	public String makeMaxOnTimeRequest(String deviceNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			// Requests one device's longest-open-time setting under the key name
			// "longestopentime", the same key parserJsonObj looks for when parsing.
			jsonHead.put("code", "3219");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", deviceNo);

			jsonBody.put("longestopentime", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeSetMaxOnTimeRequest(String deviceNo, String time, String isUse) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			// Shares the longestopentime payload name with the query above; FLOT carries the time
			// string and FIsUse the caller's isUse value, both unchanged.
			jsonHead.put("code", "3218");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", deviceNo);
			obj.put("FLOT", time);
			obj.put("FIsUse", isUse);

			jsonBody.put("longestopentime", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeSetOvertimeRequest(String deviceNo, String overtime) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3292");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", deviceNo);
			// The overtime value is sent as FTimeOutRemind inside a deviceSetting object.
			obj.put("FTimeOutRemind", overtime);


			jsonBody.put("deviceSetting", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makePowerStatisticsJsonStr(int resourceNo, int recordType,
			String datetime, String weekType, String requestCode) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", requestCode);
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// ResourceNo is left out when the request code is "135". For example, resourceNo 5
			// with code "135" sends only RecordType, DateTime and WeekType. requestCode must be
			// non-null, because equals is called on it.
			if (!(requestCode.equals("135")))
				obj.put("ResourceNo", String.valueOf(resourceNo));
			// The int arguments are turned into strings, so recordType 2 is sent as "2".
			obj.put("RecordType", String.valueOf(recordType));
			obj.put("DateTime", datetime);
			obj.put("WeekType", weekType);

			jsonBody.put("resquantifystatistics", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makePowerPriceJsonStr(int type, String deviceNo,
			String requestCode) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", requestCode);
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// The int type is sent as a string, so 3 becomes "3".
			obj.put("FType", String.valueOf(type));
			obj.put("FDeviceNo", deviceNo);

			jsonBody.put("powerpricing", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeEnergyCategoryStatisticsJsonStr(String energyType,
													  String statisticsType, String typeNo, String datetime,
													  String recordType, String timeLength, String weekType) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			// Fixed code, with the same energystatistics fields as makeEnergyStatisticsJsonStr
			// except FSearchType.
			jsonHead.put("code", "136");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FEnergyType", energyType);
			obj.put("FStatiType", statisticsType);
			obj.put("FSTypeNo", typeNo);
			obj.put("DateTime", datetime);
			obj.put("FRecordType", recordType);
			obj.put("TimeLength", timeLength);
			obj.put("WeekType", weekType);

			jsonBody.put("energystatistics", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeEnergyStatisticsJsonStr(String energyType,
			String statisticsType, String typeNo, String datetime,
			String recordType, String timeLength, String weekType,
			String searchType) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "140");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FEnergyType", energyType);
			obj.put("FStatiType", statisticsType);
			obj.put("FSTypeNo", typeNo);
			// Adds FSearchType to the fields that makeEnergyCategoryStatisticsJsonStr sends, under
			// a different fixed code.
			obj.put("FSearchType", searchType);
			obj.put("DateTime", datetime);
			obj.put("FRecordType", recordType);
			obj.put("TimeLength", timeLength);
			obj.put("WeekType", weekType);

			jsonBody.put("energystatistics", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeEnergyDevicesJsonStr(String type, String typeNo,
			String energyType) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			// makeEnergyDevicesJsonStr, clearEnergyDataJsonStr and makeEnergyDataJsonStr build
			// identical energysetting bodies and differ only in their fixed head code.
			jsonHead.put("code", "137");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FStatiType", type);
			obj.put("FSTypeNo", typeNo);
			obj.put("FEnergyType", energyType);

			jsonBody.put("energysetting", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String clearEnergyDataJsonStr(String type, String typeNo,
			String energyType) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "139");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FStatiType", type);
			obj.put("FSTypeNo", typeNo);
			obj.put("FEnergyType", energyType);

			jsonBody.put("energysetting", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeEnergyDataJsonStr(String type, String typeNo,
			String energyType) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3278");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FStatiType", type);
			obj.put("FSTypeNo", typeNo);
			obj.put("FEnergyType", energyType);

			jsonBody.put("energysetting", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String saveEnergyDevicesJsonStr(String type, String typeNo,
			String energyType, ArrayList<EnergyDevice> devices) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "138");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FStatiType", type);
			obj.put("FSTypeNo", typeNo);
			obj.put("FEnergyType", energyType);

			// The selector object and the devicesettings array sit side by side in the body; a
			// null or empty device list still sends an empty array.
			jsonBody.put("energysetting", obj);

			// 构造设备部分
			JSONArray jsonArr = new JSONArray();
			if (devices != null && devices.size() > 0) {
				for (int i = 0; i < devices.size(); i++) {
					EnergyDevice item = devices.get(i);

					// 构造设备部分
					JSONObject itemJsObj = new JSONObject();
					itemJsObj.put("FDeviceNo", item.getDeviceNo());
					// The boolean isStatistics() is encoded as the string "1" for true and "0" for
					// false.
					itemJsObj.put("FIsStati",
							item.isStatistics() ? ("1") : ("0"));

					jsonArr.put(itemJsObj);
				}
			}
			jsonBody.put("devicesettings", jsonArr);

			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeUpdatePowerPriceJsonStr(PowerPrice powerPrice) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "133");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FPowerPricingNo", powerPrice.getPriceNo());
			obj.put("FType", powerPrice.getType());
			obj.put("FDeviceNo", powerPrice.getDeviceNo());
			obj.put("FResourceNo", powerPrice.getResourceNo());
			obj.put("FCalculationType", powerPrice.getCalculationType());
			obj.put("FCurrency", powerPrice.getCurrency());
			obj.put("FUnitPrice", powerPrice.getUnitPrice());
			obj.put("FMemo", powerPrice.getMemo());
			// FPowerPricingItems takes whatever getPriceItemsJsonStr returns, as-is; no conversion
			// happens in this method.
			obj.put("FPowerPricingItems", powerPrice.getPriceItemsJsonStr());

			jsonBody.put("powerpricing", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeColorLampKeyJsonStr(String deviceNo, String key) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "1251");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造设备部分
			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", deviceNo);
			// Sends only device number and key under uicustom, with its own fixed code.
			obj.put("FKey", key);

			jsonBody.put("uicustom", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeColorLampModeJsonStr(String deviceNo, String value,
			String keyNumber, String actionType, String action) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			// makeColorLampModeJsonStr, makeColorLampColorJsonStr, makeVariableRatioJsonStr and
			// getYZDevicePatternAction all build the same action payload under this one fixed
			// code. The device or action number is sent as FActionNo.
			jsonHead.put("code", "120");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FActionNo", deviceNo);
			obj.put("FValue", value);
			obj.put("FKeyNum", keyNumber);
			obj.put("FActionType", actionType);
			obj.put("FAction", action);

			jsonBody.put("action", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeColorLampColorJsonStr(String deviceNo, String value,
			String actionType, String action, String keyNumber) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "120");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FActionNo", deviceNo);
			obj.put("FValue", value);
			obj.put("FActionType", actionType);
			obj.put("FAction", action);
			obj.put("FKeyNum", keyNumber);

			jsonBody.put("action", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeColorLampJsonStr(Device device, String value, String key,
			String name, String image, String imageName) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "125");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FValue", value);
			obj.put("FImage", image);
			// FIsCustomImage is derived from the image: "" gives "0", any other string gives "1".
			// A null image throws NullPointerException, which this catch does not handle.
			obj.put("FIsCustomImage", (image.isEmpty()) ? ("0") : ("1"));

			obj.put("FDeviceNo", device.getDeviceNo());
			obj.put("FImageName", imageName);
			obj.put("FKey", key);
			// The device's view type is sent as FProductClassNo, both here and in the two-argument
			// overload below.
			obj.put("FProductClassNo", device.getViewType());
			obj.put("FName", name);

			jsonBody.put("uicustom", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeColorLampJsonStr(Device device, String key) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			// This overload sends only key, view type and device number, under a different fixed
			// code from the six-argument version.
			jsonHead.put("code", "1253");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FKey", key);
			obj.put("FProductClassNo", device.getViewType());
			obj.put("FDeviceNo", device.getDeviceNo());

			jsonBody.put("uicustom", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeCheckCodeJsonStr(String deviceNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			// This method and the other builders that send only FDeviceNo under "device" (device
			// info, firmware info, firmware status, firmware update, linkage parameters, default
			// parameters and device setting) share one body shape and differ only in head code.
			jsonHead.put("code", "185");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", deviceNo);

			jsonBody.put("device", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeGetDeviceInfoJsonStr(String deviceNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "124");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", deviceNo);

			jsonBody.put("device", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeGetAppSharedListJsonStr(String shareType,
			String deviceNo, String roomNo, String floor, String patternNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3224");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// All five filters go into the share object; a null argument drops its key, following
			// JSONObject.put's rule for null values.
			obj.put("FShareType", shareType);
			obj.put("FDeviceNo", deviceNo);
			obj.put("FRoomNo", roomNo);
			obj.put("FFloor", floor);
			obj.put("FPatternNo", patternNo);

			jsonBody.put("share", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeGetIBeaconSharedListJsonStr(String type,
			String deviceNo, String patternNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3233");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Type, device number and pattern number go under ibeaconshare; as above, a null
			// argument leaves its key out.
			obj.put("FType", type);
			obj.put("FDeviceNo", deviceNo);
			obj.put("FPatternNo", patternNo);

			jsonBody.put("ibeaconshare", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String shareAppJsonStr(String shareType, String slaveAccount,
			String deviceNo, String patternNo, String roomNo, String floor,
			String limitTime) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3225");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FShareType", shareType);
			// The slave account and the time limit are sent unchanged, next to the same type,
			// device, pattern, room and floor keys that the share-list query uses.
			obj.put("FUserAccountSlave", slaveAccount);
			obj.put("FDeviceNo", deviceNo);
			obj.put("FPatternNo", patternNo);
			obj.put("FRoomNo", roomNo);
			obj.put("FFloor", floor);
			obj.put("FShareTimeLimit", limitTime);

			jsonBody.put("share", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String shareIBeaconJsonStr(List<IBeaconShare> ibeaconShares, String type) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3234");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造设备序列
			JSONArray jsonArr = new JSONArray();
			if (ibeaconShares != null && ibeaconShares.size() > 0) {
				for (int i = 0; i < ibeaconShares.size(); i++) {
					IBeaconShare item = ibeaconShares.get(i);

					// 构造设备部分
					JSONObject itemJsObj = new JSONObject();
					itemJsObj.put("FDeviceNo", item.getDeviceNo());
					itemJsObj.put("FPatternNo", item.getPatternNo());
					itemJsObj.put("FSequence", item.getSequence());
					itemJsObj.put("FDescribe", item.getDescribe());
					// The single type argument is copied into every entry's FType, so all shares
					// in one request carry the same type.
					itemJsObj.put("FType", type);

					jsonArr.put(itemJsObj);
				}
			}
			jsonBody.put("ibeaconshares", jsonArr);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String shareIBeaconYZJsonStr(List<IBeaconShared> ibeaconShares, String type, String typeNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3295");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造分享类型和分享id
			JSONObject jsonShareInfo = new JSONObject();
			// Type and type number go once into shareInfo rather than into each entry, unlike
			// shareIBeaconJsonStr, which repeats FType in every item.
			jsonShareInfo.put("FType", type);
			jsonShareInfo.put("FTypeNo", typeNo);
			jsonBody.put("shareInfo", jsonShareInfo);

			// 构造设备序列
			JSONArray jsonArr = new JSONArray();
			if (ibeaconShares != null && ibeaconShares.size() > 0) {
				for (int i = 0; i < ibeaconShares.size(); i++) {
					IBeaconShared item = ibeaconShares.get(i);

					// 构造设备部分
					JSONObject itemJsObj = new JSONObject();
					itemJsObj.put("FDeviceNo", item.getDeviceNo());
					// Each entry carries only the device number and that item's getIsShare()
					// value.
					itemJsObj.put("FIsShare", item.getIsShare());

					jsonArr.put(itemJsObj);
				}
			}
			jsonBody.put("ibeaconshares", jsonArr);
			jsonObj.put("body", jsonBody);

			// 日志中不输出认证信息
			Log.d("flag","-------------->shareIBeaconYZJsonStr: "+jsonArr.toString());

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String shareInternetJsonStr(String typeNo, String shareLimit,
			String userPassword, String sharePassword, String type,
			String shareType) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3230");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FType", shareType);
			// shareType selects the key for typeNo: "R" sends it as FDeviceNo, "P" as FPatternNo,
			// and any other value sends no number at all. shareType must be non-null.
			if (shareType.equals("R")) {
				obj.put("FDeviceNo", typeNo);
			} else if (shareType.equals("P")) {
				obj.put("FPatternNo", typeNo);
			}
			obj.put("FShareTimeLimit", shareLimit);
			obj.put("FIsUsePassWord", userPassword);
			obj.put("FSharePassWord", sharePassword);
			// The type argument goes to FValue, while shareType fills FType above.
			obj.put("FValue", type);

			jsonBody.put("internetshare", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeInternetSharedListJsonStr(String deviceNo,
			String patternNo, String type, String value) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3240");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FType", type);
			obj.put("FDeviceNo", deviceNo);
			obj.put("FPatternNo", patternNo);
			obj.put("FValue", value);

			jsonBody.put("internetshare", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeHandleMessageJsonStr(String shareType, String content,
			String state, String value, String requestCode) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", requestCode);
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("Type", shareType);
			obj.put("Content", content);
			obj.put("State", state);
			// Value is added only for request code "3227"; for any other code the value argument
			// is ignored. requestCode must be non-null.
			if (requestCode.equals("3227"))
				obj.put("Value", value);

			jsonBody.put("typecontent", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeCancelShareJsonStr(String shareType, String shareNo,
			String roomNo, String floor, String slaveAccount) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3229");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FShareType", shareType);
			// The share number identifies the share; room, floor and slave account are sent
			// alongside it unchanged.
			obj.put("FShareNo", shareNo);
			obj.put("FRoomNo", roomNo);
			obj.put("FFloor", floor);
			obj.put("FUserAccountSlave", slaveAccount);

			jsonBody.put("share", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeCancelBeaconStr(String shareNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3236");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Cancels one iBeacon share by its number; makeGetCancelShareManagementJsonStr sends
			// several such numbers in one request.
			obj.put("FIbeaconShareNo", shareNo);

			jsonBody.put("ibeaconshare", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeCancelInternetShareJsonStr(String shareNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3241");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Internet shares are cancelled by FShareNo alone, under the internetshare payload.
			obj.put("FShareNo", shareNo);

			jsonBody.put("internetshare", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeShareSourceJsonStr(String type, String content) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3228");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Same typecontent shape as makeHandleMessageJsonStr, but without State and Value and
			// under its own fixed code.
			obj.put("Type", type);
			obj.put("Content", content);

			jsonBody.put("typecontent", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeFirmwareInfoJsonStr(String deviceNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3158");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", deviceNo);

			jsonBody.put("device", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String checkFirmwareStatusJsonStr(String deviceNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3160");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", deviceNo);

			jsonBody.put("device", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String updateFirmwareJsonStr(String deviceNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3159");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", deviceNo);

			jsonBody.put("device", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String updateDeviceImageJsonStr(String deviceNo, String image,
			String isCustom, String imageName) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3161");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FImage", image);
			// isCustom is sent exactly as given; unlike makeColorLampJsonStr, nothing here derives
			// it from the image.
			obj.put("FIsCustomImage", isCustom);
			obj.put("FDeviceNo", deviceNo);
			obj.put("FImageName", imageName);

			jsonBody.put("device", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeRegisterPushNotificationJsonStr(String version,
			String token, String channelId) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "106");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// FType and FPlatform are fixed strings; the caller supplies only version, token and
			// channel id.
			obj.put("FType", "2");
			obj.put("FVersion", version);
			obj.put("FToken", token);
			obj.put("FChannelId", channelId);
			obj.put("FPlatform", "1");

			jsonBody.put("phone", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeLogoutPushNotificationJsonStr(String version, String token) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "107");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Sends only version and token, without the fixed type, platform and channel fields of
			// the register request.
			obj.put("FVersion", version);
			obj.put("FToken", token);

			jsonBody.put("phone", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeVerifyInternetShareJsonStr(String shareNo, String isUse) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3248");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FShareNo", shareNo);
			// Share number and isUse flag are sent unchanged under internetshare.
			obj.put("FIsUse", isUse);

			jsonBody.put("internetshare", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	private void parserDevices(JSONArray jsonArray) {
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				List<Device> list = new ArrayList<Device>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArray.get(i);
					Device device = new Device();
					// Per-device rules are looser than in parserDevice: only FDeviceNo and FName
					// are required, and an entry missing either is skipped rather than ending the
					// parse.
					if (!jsonObj.isNull("FDeviceNo")) {
						device.setDeviceNo(jsonObj.getString("FDeviceNo"));
					} else {
						continue;
					}
					if (!jsonObj.isNull("FName")) {
						device.setName(jsonObj.getString("FName"));
					} else {
						continue;
					}

					if (!jsonObj.isNull("devacts")) {
						// Each device's nested devacts are attached to that Device; a missing or
						// empty array leaves its devacts unset.
						parserDevacts(jsonObj.getJSONArray("devacts"), device);
					}

					if (!jsonObj.isNull("FRoomNo")) {
						device.setRoomNo(jsonObj.getString("FRoomNo"));
					}
					if (!jsonObj.isNull("FRoomName")) {
						device.setRoomName(jsonObj.getString("FRoomName"));
					}

					if (!jsonObj.isNull("FProductModel")) {
						device.setProductModel(jsonObj
								.getString("FProductModel"));
					}

					if (!jsonObj.isNull("FCoordSequence")) {
						device.setCoordSequence(jsonObj
								.getString("FCoordSequence"));
					}

					if (!jsonObj.isNull("FResourceNo")) {
						device.setResourceNo(jsonObj.getInt("FResourceNo"));
					}
					if (!jsonObj.isNull("FResTypeCode")) {
						device.setResTypeCode(jsonObj.getString("FResTypeCode"));
					}

					if (!jsonObj.isNull("FViewType")) {
						device.setViewType(jsonObj.getString("FViewType"));
					}

					if (!jsonObj.isNull("FIsCustomImage")) {
						device.setIsCustomImage(jsonObj
								.getString("FIsCustomImage"));
					}

					if (!jsonObj.isNull("FImage")) {
						device.setImage(jsonObj.getString("FImage"));
					}

					if (!jsonObj.isNull("FLocation")) {
						device.setLocation(jsonObj.getString("FLocation"));
					}

					if (!jsonObj.isNull("FDeviceClass")) {
						device.setDeviceClass(jsonObj.getString("FDeviceClass"));
					}

					if (!jsonObj.isNull("FIsViewEditable")) {
						device.setIsViewEditable(jsonObj
								.getString("FIsViewEditable"));
					}

					if (!jsonObj.isNull("FState")) {
						device.setState(jsonObj.getString("FState"));
					}
					if (!jsonObj.isNull("FValue")) {
						device.setValue(jsonObj.getString("FValue"));
					}
					if (!jsonObj.isNull("FIsFavorties")) {
						device.setIsFavorties(jsonObj.getString("FIsFavorties"));
					}
					if (!jsonObj.isNull("FIsTimeSetting")) {
						device.setIsTimeSetting(jsonObj
								.getString("FIsTimeSetting"));
					}
					if (!jsonObj.isNull("FIsDelaySetting")) {
						device.setIsDelaySetting(jsonObj
								.getString("FIsDelaySetting"));
					}
					if (!jsonObj.isNull("FIsSwitchBind")) {
						device.setIsSwitchBind(jsonObj.getString("FIsSwitchBind"));
					}
					if (!jsonObj.isNull("FIsLinkageTrigger")) {
						device.setIsLinkageTrigger(jsonObj
								.getString("FIsLinkageTrigger"));
					}
					if (!jsonObj.isNull("FIsEditVisible")) {
						device.setIsEditVisible(jsonObj
								.getString("FIsEditVisible"));
					}
					if (!jsonObj.isNull("FIsOnline")) {
						device.setIsOnline(jsonObj.getString("FIsOnline"));
					}

					if (!jsonObj.isNull("FShareState")) {
						device.setShareState(jsonObj.getString("FShareState"));
					}
					if (!jsonObj.isNull("FIbeaconShareState")) {
						device.setIbeaconShareState(jsonObj.getString("FIbeaconShareState"));
					}
					
					// Defaults match parserDevice: 99 for each sequence field, "1" for Currency,
					// "0" for Cost and "1" for FIsMuti.
					if (!jsonObj.isNull("FASeq")) {
						device.setASeq(jsonObj
								.getInt("FASeq"));
					}	else {
						device.setASeq(99);
						}
					if (!jsonObj.isNull("FFSeq")) {
						device.setFSeq(jsonObj
								.getInt("FFSeq"));
					}	else {
						device.setFSeq(99);
						}
					if (!jsonObj.isNull("FDSeq")) {
						device.setDSeq(jsonObj
								.getInt("FDSeq"));
					} else {
						device.setDSeq(99);
						}
					if (!jsonObj.isNull("FCSeq")) {
						device.setCSeq(jsonObj
								.getInt("FCSeq"));
					}	else {
						device.setCSeq(99);
						}
					if (!jsonObj.isNull("FKSeq")) {
						device.setKSeq(jsonObj
								.getInt("FKSeq"));
					}	else {
						device.setKSeq(99);
						}
					
					if (!jsonObj.isNull("FIsPassWordLock")) {
						device.setIsPassWordLock(jsonObj.getString("FIsPassWordLock"));
					}
					
					if (!jsonObj.isNull("Currency")) {
						device.setCurrency(jsonObj
								.getString("Currency"));
					}	else {
						device.setCurrency("1");
						}
					if (!jsonObj.isNull("Cost")) {
						device.setCost(jsonObj
								.getString("Cost"));
					}	else {
						device.setCost("0");
						}
					
					
					if (!jsonObj.isNull("FSelUICustomKey")) {
						device.setSelUICustomKey(jsonObj
								.getString("FSelUICustomKey"));
					}
					if (!jsonObj.isNull("FIsMuti")) {
						device.setIsMuti(jsonObj
								.getString("FIsMuti"));
					}	else {
						device.setIsMuti("1");
						}
					if (!jsonObj.isNull("FSequence")) {
						device.setSequence(jsonObj
								.getString("FSequence"));
					}
					if (!jsonObj.isNull("FLastDateTime")) {
						device.setLastDateTime(jsonObj
								.getString("FLastDateTime"));
					}
					if (!jsonObj.isNull("FSensorStateValue")) {
						device.setSensorStateValue(jsonObj
								.getString("FSensorStateValue"));
					}
					if (!jsonObj.isNull("FSensorState")) {
						device.setSensorState(jsonObj
								.getString("FSensorState"));
					}

					if (!jsonObj.isNull("FRouteNum")) {
						device.setRouteNum(jsonObj.getString("FRouteNum"));
					}

					if (!jsonObj.isNull("FFloor")) {
						device.setFloor(jsonObj.getString("FFloor"));
					}

					if (!jsonObj.isNull("FCalibrateVal")) {
						device.setCalibrateVal(jsonObj
								.getString("FCalibrateVal"));
					}

					if (!jsonObj.isNull("FHiddenSetting")) {
						device.setHiddenSetting(jsonObj
								.getString("FHiddenSetting"));
					}

					if (!jsonObj.isNull("FTimeSettingTotalNum")) {
						device.setTimeSettingTotalNum(jsonObj
								.getString("FTimeSettingTotalNum"));
					}

					if (!jsonObj.isNull("FTimeSettingUseNum")) {
						device.setTimeSettingUseNum(jsonObj
								.getString("FTimeSettingUseNum"));
					}
					
					if (!jsonObj.isNull("FIsReversal")) {
						device.setIsReversal(jsonObj
								.getString("FIsReversal"));
					}
					
					if (!jsonObj.isNull("FOptNumber")) {
						device.setOptNumber(jsonObj
								.getString("FOptNumber"));
					}
					
					if (!jsonObj.isNull("FDefaultName")) {
						device.setDefaultName(jsonObj
								.getString("FDefaultName"));
					}
					
					// Unlike parserDevice, this list parser does not read FResName or
					// FIbeaconShareNo.
					if (!jsonObj.isNull("FBattery")) {
						device.setYzBattery(jsonObj
								.getString("FBattery"));
					}
					
					list.add(device);
				}

				// Reached only for a non-empty array, so an empty array keeps the previous list;
				// an array whose entries were all skipped replaces it with an empty list.
				setDevices(list);
			}
		} catch (Exception e) {
			throw new TelsaNexException();
		}
	}

	/**
	 * 生成获取用户信息的JSON字符串
	 * 
	 * @param code
	 *            请求码
	 * @return JSON字符串
	 */
	public String makeUpAccountJsonStr(int code) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", code + "");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			// The body holds only the authentication block, so the head code alone decides what is
			// requested.
			jsonBody.put("authentication", getUserIdentity());

			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 生成获取联动条件参数JSON字符串
	 * 
	 * @param deviceNo
	 * @return JSON字符串
	 */
	public String makeLinkageParametersJsonStr(String deviceNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3206");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Same FDeviceNo-only device body as the other single-device builders, under its own
			// fixed code.
			obj.put("FDeviceNo", deviceNo);

			jsonBody.put("device", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 生成默认参数JSON字符串
	 * 
	 * @param deviceNo
	 * @return JSON字符串
	 */
	public String makeDefaultParametersJsonStr(String deviceNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3209");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", deviceNo);

			jsonBody.put("device", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	/**
	 * 生成修改灵敏度参数JSON字符串
	 * 
	 * @param settings
	 * @return JSON字符串
	 */
	public String makeUpdateParametersJsonStr(SensorSetting[] settings) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3208");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造设备部分
			JSONArray jsonArr = new JSONArray();
			// Each SensorSetting becomes one entry, in array order; a null or empty array sends an
			// empty sensorsettings array.
			if (settings != null && settings.length > 0) {
				for (int i = 0; i < settings.length; i++) {
					SensorSetting item = settings[i];

					// 构造设备部分
					JSONObject itemJsObj = new JSONObject();
					itemJsObj.put("FSettingNo", item.getSettingNo());
					itemJsObj.put("FSettingType", item.getSettingType());
					itemJsObj.put("FViewType", item.getViewType());
					itemJsObj.put("FDeviceNo", item.getDeviceNo());
					itemJsObj.put("FResourceNo", item.getResourceNo());
					itemJsObj.put("FKey", item.getKey());
					itemJsObj.put("FName", item.getName());
					itemJsObj.put("FStartVal", item.getStartValue());
					itemJsObj.put("FEndVal", item.getEndValue());
					itemJsObj.put("FSenstivity", item.getSensitivity());

					// The first entry's start value and the last entry's end value are overwritten
					// with "". For example, with three settings entry 0 sends FStartVal "", entry
					// 2 sends FEndVal "", and entry 1 keeps both of its values; a single setting
					// sends both as "".
					if (i == 0) {
						itemJsObj.put("FStartVal", "");
					}
					if (i == (settings.length - 1)) {
						itemJsObj.put("FEndVal", "");
					}

					jsonArr.put(itemJsObj);
				}
			}
			jsonBody.put("sensorsettings", jsonArr);
			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeGetShareJsonStr(String shareNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3232");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FShareNo", shareNo);
			// FSharePassWord is always sent empty from this builder.
			obj.put("FSharePassWord", "");

			jsonBody.put("internetshare", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();

		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeGetShareManagementJsonStr(String deviceNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3297");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Asks for share-management data of one device under ibeaconshare; the cancel request
			// below takes share numbers rather than a device number.
			obj.put("FDeviceNo", deviceNo);

			jsonBody.put("ibeaconshare", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();

		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeGetCancelShareManagementJsonStr(List<String> ibeaconShareNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3298");
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			JSONArray obj = new JSONArray();
			if (ibeaconShareNo != null && ibeaconShareNo.size() > 0) {
				for (int i = 0; i < ibeaconShareNo.size(); i++) {

					JSONObject object3 = new JSONObject();
					// One object per share number, in list order; a null or empty list sends an
					// empty ibeaconshares array.
					object3.put("FIbeaconShareNo", ibeaconShareNo.get(i));
					obj.put(object3);
				}
			}

			jsonBody.put("ibeaconshares", obj);
			jsonObj.put("body", jsonBody);
			// 日志中不输出认证信息
			Log.d("flag", "-------------->makeGetCancelShareManagementJsonStr: Cancel" + obj.toString());
			return jsonObj.toString();

		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeVariableRatioJsonStr(String deviceNo, String actionType,
			String action, String keyNo, String value) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "120");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FActionType", actionType);
			// Same action payload as the color-lamp builders above; only the parameter order
			// differs.
			obj.put("FActionNo", deviceNo);
			obj.put("FAction", action);
			obj.put("FKeyNum", keyNo);
			obj.put("FValue", value);

			jsonBody.put("action", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();

		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String makeUpUpdateHardwareJsonStr(String actionNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "123");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FActionNo", actionNo);
			// An empty action number selects FActionType "G", any other value selects "R". A null
			// actionNo throws a NullPointerException rather than a TelsaNexException.
			if (actionNo.isEmpty()) {
				obj.put("FActionType", "G");
			} else {
				obj.put("FActionType", "R");
			}

			jsonBody.put("action", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}


	public String makeBeaconDevicesJsonStr(ArrayList<String> sequences) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3300");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造设备序列
			JSONArray jsonArr = new JSONArray();
			if (sequences != null && sequences.size() > 0) {
				for (int i = 0; i < sequences.size(); i++) {
					String sequence = sequences.get(i);

					// 构造设备部分
					JSONObject itemJsObj = new JSONObject();
					// Each sequence string becomes its own object with a single FCoordSequence
					// key, keeping the list's order.
					itemJsObj.put("FCoordSequence", sequence);

					jsonArr.put(itemJsObj);
				}
			}
			jsonBody.put("ibeaconshares", jsonArr);
			jsonObj.put("body", jsonBody);
			// 日志中不输出认证信息
			Log.d("flag","-------------->makeBeaconDevicesJsonStr: 111111" +jsonArr.toString());
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String updateBeaconDevicesJsonStr(ArrayList<String> deviceNoList, ArrayList<String> datas) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "123");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造设备序列
			JSONArray jsonArr = new JSONArray();
			if (deviceNoList != null && deviceNoList.size() > 0) {
				for (int i = 0; i < deviceNoList.size(); i++) {

					// 构造设备部分
					JSONObject itemJsObj = new JSONObject();
					itemJsObj.put("FDeviceNo", deviceNoList.get(i));
					// deviceNoList and datas are parallel, and index i of each forms one entry.
					// datas must be at least as long as deviceNoList, or get(i) throws
					// IndexOutOfBoundsException, which is not caught here; extra items in datas
					// are ignored.
					itemJsObj.put("FData", datas.get(i));

					jsonArr.put(itemJsObj);
				}
			}
			jsonBody.put("sensors", jsonArr);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String getDeviceSetting(String deviceNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3256");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Same device-number-only body as the other single-device requests, under its own
			// fixed code.
			obj.put("FDeviceNo", deviceNo);

			jsonBody.put("device", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String getYZDevices(String typeNo, String type) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3296");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Type number and type go under shareInfo, the same object name and keys
			// shareIBeaconYZJsonStr uses.
			obj.put("FTypeNo", typeNo);
			obj.put("FType", type);

			jsonBody.put("shareInfo", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String getYZDevicePatternAction(String actionType, String actionNo, String action, String keyNum,
										   String value) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "120");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FActionType", actionType);
			// The action fields pass through as given, in the same layout as
			// makeVariableRatioJsonStr.
			obj.put("FActionNo", actionNo);
			obj.put("FAction", action);
			obj.put("FKeyNum", keyNum);
			obj.put("FValue", value);

			jsonBody.put("action", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();

		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}


	public String getYZPositionPush(String deviceNo, String data) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "123");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造设备序列
			JSONArray jarr = new JSONArray();
			// Wraps one device's data in a one-element sensors array, the same shape and code
			// updateBeaconDevicesJsonStr uses for several devices.
			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", deviceNo);
			obj.put("FData", data);
			jarr.put(obj);

			jsonBody.put("sensors", jarr);
			jsonObj.put("body", jsonBody);
			// 日志中不输出认证信息
			Log.d("flag","-------------->getYZPositionPush: 2222==="+jarr.toString());
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String getYZBatteryPush(String terminalSequence, String battery) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3299");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FPower", battery);
			obj.put("FTerminalSequence", terminalSequence);

			// Here "sensors" holds a single object rather than an array, unlike the two position
			// builders.
			jsonBody.put("sensors", obj);
			jsonObj.put("body", jsonBody);
			// 日志中不输出认证信息
			Log.d("flag","-------------->getYZBatteryPush:cccccc "+obj.toString());
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String getDeviceButtonShowingSetting(String isShow, String topButton, String bottomButton) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3255");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// No device number is sent; the three values go under buttonshowsetting unchanged.
			obj.put("FIsShow", isShow);
			obj.put("FButtonTop", topButton);
			obj.put("FButtonBelow", bottomButton);

			jsonBody.put("buttonshowsetting", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String getWaterTypeShowingSetting(String waterShowType) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3301");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Shares the buttonshowsetting payload name with getDeviceButtonShowingSetting but
			// carries only FWaterShowType.
			obj.put("FWaterShowType", waterShowType);

			jsonBody.put("buttonshowsetting", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public void updateDeviceOperatorTime(String deviceNo) {
		// Not a request builder: it rewrites a local DeviceOperatorTime record. Deleting matching
		// rows first means that after the save only the new record exists for this device number.
		DeviceOperatorTime.deleteAll(DeviceOperatorTime.class, "device_no = ?", deviceNo);

		DeviceOperatorTime deviceOperatorTime = new DeviceOperatorTime();
		deviceOperatorTime.setDeviceNO(deviceNo);
		// The timestamp is the current wall-clock time in epoch milliseconds.
		deviceOperatorTime.setUpdateTime(System.currentTimeMillis());
		deviceOperatorTime.save();
	}

	public String uploadHomeImage(String type, String typeNo, String imageName, String imageBase64, String selectedImage,
								  String oldImage) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3270");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造区域参数
			JSONObject obj = new JSONObject();
			obj.put("FSettingType", type);
			obj.put("FSTypeNo", typeNo);
			obj.put("FImgName", imageName);
			// The image travels inline as the caller's base64 string; the selected and old image
			// names pass through unchanged.
			obj.put("FImgBase64", imageBase64);
			obj.put("FSelectionImg", selectedImage);
			obj.put("FOldImgName", oldImage);

			jsonBody.put("areasetting", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String deleteHomeImage(String type, String typeNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3271");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造区域参数
			JSONObject obj = new JSONObject();
			// Identifies the area by setting type and type number only; no image data is sent.
			obj.put("FSettingType", type);
			obj.put("FSTypeNo", typeNo);

			jsonBody.put("areasetting", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String setDefaultHomeImage(String type, String typeNo, String selectedImage) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3272");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造区域参数
			JSONObject obj = new JSONObject();
			obj.put("FSettingType", type);
			obj.put("FSTypeNo", typeNo);
			// Same area selector as deleteHomeImage, plus the name of the selected image.
			obj.put("FSelectionImg", selectedImage);

			jsonBody.put("areasetting", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String updateLocationJsonStr(String location) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3147");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Only the location string is sent, under usersetting rather than under an area
			// selector.
			obj.put("FLocation", location);

			jsonBody.put("usersetting", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String getLocationInfoJsonStr(String settingType, String typeNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3273");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造区域参数
			JSONObject obj = new JSONObject();
			// getLocationInfoJsonStr and getWeatherHintJsonStr build the same areasetting body and
			// differ only in head code.
			obj.put("FSettingType", settingType);
			obj.put("FSTypeNo", typeNo);

			jsonBody.put("areasetting", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String getWeatherHintJsonStr(String settingType, String typeNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3274");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造区域参数
			JSONObject obj = new JSONObject();
			obj.put("FSettingType", settingType);
			obj.put("FSTypeNo", typeNo);

			jsonBody.put("areasetting", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String updateFlyToJsonStr(String image, String key, String menuNo, String menuClass, String resourceNo,
									 String menuType, String interval, String name) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "141");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FImage", image);
			// The key argument is sent under the plural name FKeys.
			obj.put("FKeys", key);
			obj.put("FFlyMenuNo", menuNo);
			obj.put("FMenuClass", menuClass);
			obj.put("FResourceNo", resourceNo);
			obj.put("FMenuType", menuType);
			obj.put("FInterval", interval);
			obj.put("FName", name);

			jsonBody.put("flymenu", obj);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String handleDevicesJsonStr(List<String> actionTypes,
									   List<String> actions, List<String> keyNums, List<String> values,
									   List<String> deviceNumbers) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "127");
			jsonObj.put("head", jsonHead);

			// 构造body部分
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// 构造设备序列
			JSONArray jsonArr = new JSONArray();
			// The five lists are parallel and walked by the size of deviceNumbers; each index i
			// yields one action entry. A shorter list throws IndexOutOfBoundsException, which is
			// not caught, while a null or empty deviceNumbers sends an empty actions array.
			if (deviceNumbers != null && deviceNumbers.size() > 0) {
				for (int i = 0; i < deviceNumbers.size(); i++) {

					// 构造设备部分
					JSONObject itemJsObj = new JSONObject();
					itemJsObj.put("FActionType", actionTypes.get(i));
					itemJsObj.put("FAction", actions.get(i));
					itemJsObj.put("FKeyNum", keyNums.get(i));
					itemJsObj.put("FValue", values.get(i));
					// The device number for entry i goes to FActionNo, matching the single-action
					// builders' use of that key.
					itemJsObj.put("FActionNo", deviceNumbers.get(i));

					jsonArr.put(itemJsObj);
				}
			}
			jsonBody.put("actions", jsonArr);
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

}
