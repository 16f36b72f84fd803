/*
 * Turns server responses into Coordinator, Device, Resource and Manufacturer objects, and builds
 * the JSON request strings sent to the server. parserJsonObj is the entry point for responses. It
 * passes each top-level key that is present to a private parser, which stores its result in a
 * field read through the public getters, so callers parse first and read afterwards. On each parse
 * the coordinator, coordinator list, resource list and manufacturer are replaced, while the device
 * list only grows, deduplicated by device number, across calls on the same instance. Every request
 * builder returns the same envelope: a "head" object with the request code as a string, and a
 * "body" object with the base class's user identity under "authentication", plus at most one named
 * section.
 */
package com.telsanex.core.handler;

import android.util.Log;

import com.telsanex.core.ex.TelsaNexException;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.IndicatorAttributeSetting;
import com.telsanex.core.model.IndicatorAttributeSettings;
import com.telsanex.core.model.Manufacturer;
import com.telsanex.core.model.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoordHandler extends JsonBaseHandler {
	
	private int code;
	
	/**
	 * Starts as an empty list, not null, so getCoords returns an empty list before any parse;
	 * parserCoords swaps in a new list rather than adding to this one.
	 */
	private List<Coordinator> coords = new ArrayList<>();
	/**
	 * Null until a "manufacturer" object is parsed, unless a caller sets it through the public
	 * setter.
	 */
	private Manufacturer manufacturer;
	/**
	 * Shared accumulator: parserDevices merges into it through addDevices, both for the top-level
	 * "devices" key and for device arrays nested in coordinator entries. Nothing in this class
	 * clears it, so a reused handler keeps devices from earlier responses.
	 */
	private List<Device> devices=new ArrayList<>();
	/**
	 * Null until a "coord" or "terminal" object has been parsed; each later one replaces it.
	 */
	private Coordinator coord;
	/**
	 * Null, not empty, until the first non-empty "resources" array arrives.
	 */
	private List<Resource> resources;
	
	
	public CoordHandler(String account, String md5Pwd) {
		super(account, md5Pwd);
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Returns the internal list itself, so changes a caller makes show up in later reads from this
	 * handler.
	 */
	public List<Coordinator> getCoords() {
		return coords;
	}

	private void setCoords(List<Coordinator> coords) {
		this.coords = coords;
	}

	public Manufacturer getManufacturer() {
		return manufacturer;
	}
	
	public void setManufacturer(Manufacturer manufacturer) {
		this.manufacturer = manufacturer;
	}
	
	/**
	 * Returns the internal list itself; devices a caller adds here also take part in the duplicate
	 * check of later merges.
	 */
	public List<Device> getDevices() {
		return devices;
	}

	private void setDevices(List<Device> devices) {
		this.devices = devices;
	}

	/**
	 * Merges devs into devices and keeps the first device seen for each device number. The check
	 * runs against this.devices, which grows inside the loop, so duplicates within one batch are
	 * dropped as well. For example, merging devices numbered [A, B, A] into a list holding [A]
	 * leaves [A, B], with the old A kept. Cost grows with the product of both list sizes. It
	 * expects non-null device numbers, which parserDevices guarantees for the entries it supplies.
	 */
	private void addDevices(List<Device> devs) {
		for (Device dev : devs) {
			boolean hasDevice = false;
			for (Device device : this.devices) {
				if (dev.getDeviceNo().equals(device.getDeviceNo())) 
					hasDevice = true;
			}
			if (!hasDevice) this.devices.add(dev);
			
		}
	}
	
	public Coordinator getCoord() {
		return coord;
	}

	private void setCoord(Coordinator coord) {
		this.coord = coord;
	}
	
	public List<Resource> getResources() {
		return resources;
	}

	private void setResources(List<Resource> resources) {
		this.resources = resources;
	}

	/**
	 * Returns whatever the base class builds for code; this class adds no section.
	 */
	@Override
	public String makeUpJsonStr(int code) {
		return super.makeUpJsonStr(code);
	}

	/**
	 * Keys are applied in a fixed order. When both "coord" and "terminal" appear, "terminal" is
	 * parsed second and overwrites the single coordinator. Likewise "terminals" replaces the list
	 * from "coords". Devices accumulate across keys and calls instead of being replaced. Any
	 * failure, including a wrong type under a key, surfaces as a TelsaNexException with no cause
	 * attached.
	 */
	@Override
	public void parserJsonObj(JSONObject jsonObj) {
		// isNull is true both when a key is absent and when it maps to JSON null, so either form
		// skips that section.
		try {
            if (!jsonObj.isNull("coord")) {
                JSONObject coordJsObj = jsonObj.getJSONObject("coord");
                this.parserCoord(coordJsObj);
            }
            if (!jsonObj.isNull("coords")) {
                JSONArray coordsJsArr = jsonObj.getJSONArray("coords");
                this.parserCoords(coordsJsArr);
            }
            if (!jsonObj.isNull("terminal")) {
                JSONObject coordJsObj = jsonObj.getJSONObject("terminal");
                this.parserCoord(coordJsObj);
            }
            if (!jsonObj.isNull("terminals")) {
                JSONArray coordsJsArr = jsonObj.getJSONArray("terminals");
                this.parserCoords(coordsJsArr);
            }
            // Top-level devices are merged after coords and terminals. Devices nested in
            // coordinator entries therefore arrive first and win over a top-level entry with the
            // same device number.
            if (!jsonObj.isNull("devices")) {
                JSONArray devicesJsArr = jsonObj.getJSONArray("devices");
                this.parserDevices(devicesJsArr);
            }
            if (!jsonObj.isNull("resources")) {
                JSONArray resourcesJsArr = jsonObj.getJSONArray("resources");
                this.parserResources(resourcesJsArr);
            }
            if (!jsonObj.isNull("manufacturer")) {
                JSONObject manufacturerJsObj = jsonObj.getJSONObject("manufacturer");
                this.parserManufacturer(manufacturerJsObj);
            }
	        
		} catch (Exception e) {
			throw new TelsaNexException();
		} 
	}
	
	 /**
	  * Each element must be a JSON object, or the cast throws and the whole parse fails as
	  * TelsaNexException. An entry without FDeviceNo is skipped entirely. Null or empty arrays
	  * leave the device list untouched.
	  */
	 private void parserDevices(JSONArray  jsonArray) {
			try {
				if(jsonArray != null  &&  jsonArray.length() > 0){
					// Entries are collected locally and merged only after the whole array has been
					// read, so an exception midway adds none of this array's devices.
					List<Device> list=new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
					
						JSONObject  jsonObj = (JSONObject) jsonArray.get(i);
						Device device=new Device();
						
						if(!jsonObj.isNull("FDeviceNo")){
							// Android's getString returns the text form of any non-null value, so
							// a numeric FDeviceNo such as 1024 becomes "1024"; that string is the
							// key addDevices compares.
							device.setDeviceNo(jsonObj.getString("FDeviceNo"));
							if(!jsonObj.isNull("FName")){
								device.setName(jsonObj.getString("FName"));
							}
							if(!jsonObj.isNull("FRoomNo")){
								device.setRoomNo(jsonObj.getString("FRoomNo"));
							}
							if(!jsonObj.isNull("FRoomName")){
								device.setRoomName(jsonObj.getString("FRoomName"));
							}
							if(!jsonObj.isNull("FProductModel")){
								device.setProductModel(jsonObj.getString("FProductModel"));
							}
							if(!jsonObj.isNull("FCoordSequence")){
								device.setCoordSequence(jsonObj.getString("FCoordSequence"));
							}
							if(!jsonObj.isNull("FResourceNo")){
								// getInt accepts a number or a numeric string, such as 7 or "7";
								// any other value throws and fails the whole parse.
								device.setResourceNo(jsonObj.getInt("FResourceNo"));
							}
							if(!jsonObj.isNull("FResTypeCode")){
								device.setResTypeCode(jsonObj.getString("FResTypeCode"));
							}
							if(!jsonObj.isNull("FViewType")){
								device.setViewType(jsonObj.getString("FViewType"));
							}
							if(!jsonObj.isNull("FIsCustomImage")){
								device.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
							}
							if(!jsonObj.isNull("FImage")){
								device.setImage(jsonObj.getString("FImage"));
							}
							if(!jsonObj.isNull("FLocation")){
								device.setLocation(jsonObj.getString("FLocation"));
							}
							if(!jsonObj.isNull("FDeviceClass")){
								device.setDeviceClass(jsonObj.getString("FDeviceClass"));
							}
							if(!jsonObj.isNull("FIsViewEditable")){
								device.setIsViewEditable(jsonObj.getString("FIsViewEditable"));
							}
							if(!jsonObj.isNull("FState")){
								device.setState(jsonObj.getString("FState"));
							}
							if(!jsonObj.isNull("FValue")){
								device.setValue(jsonObj.getString("FValue"));
							}
							if(!jsonObj.isNull("FIsFavorties")){
								device.setIsFavorties(jsonObj.getString("FIsFavorties"));
							}
							if(!jsonObj.isNull("FIsTimeSetting")){
								device.setIsTimeSetting(jsonObj.getString("FIsTimeSetting"));
							}
							if(!jsonObj.isNull("FIsDelaySetting")){
								device.setIsDelaySetting(jsonObj.getString("FIsDelaySetting"));
							}
							if(!jsonObj.isNull("FIsSwitchBind")){
								device.setIsSwitchBind(jsonObj.getString("FIsSwitchBind"));
							}
							if(!jsonObj.isNull("FIsLinkageTrigger")){
								device.setIsLinkageTrigger(jsonObj.getString("FIsLinkageTrigger"));
							}
							if(!jsonObj.isNull("FIsEditVisible")){
								device.setIsEditVisible(jsonObj.getString("FIsEditVisible"));
							}
							if(!jsonObj.isNull("FIsOnline")){
								device.setIsOnline(jsonObj.getString("FIsOnline"));
							}
							if(!jsonObj.isNull("FShareState")){
								device.setShareState(jsonObj.getString("FShareState"));
							}
							if(!jsonObj.isNull("FIbeaconShareState")){
								device.setIbeaconShareState(jsonObj.getString("FIbeaconShareState"));
							}
							// Each of the five sequence fields falls back to 99 when its key is
							// absent, so every parsed device carries a value for all of them.
							if(!jsonObj.isNull("FASeq")){
								device.setASeq(jsonObj.getInt("FASeq"));
							}else{
								device.setASeq(99);
							}
							if(!jsonObj.isNull("FFSeq")){
								device.setFSeq(jsonObj.getInt("FFSeq"));
							}else{
								device.setFSeq(99);
							}
							if(!jsonObj.isNull("FDSeq")){
								device.setDSeq(jsonObj.getInt("FDSeq"));
							}else{
								device.setDSeq(99);
							}
							if(!jsonObj.isNull("FCSeq")){
								device.setCSeq(jsonObj.getInt("FCSeq"));
							}else{
								device.setCSeq(99);
							}
							if(!jsonObj.isNull("FKSeq")){
								device.setKSeq(jsonObj.getInt("FKSeq"));
							}else{
								device.setKSeq(99);
							}
							if(!jsonObj.isNull("FIsPassWordLock")){
								device.setIsPassWordLock(jsonObj.getString("FIsPassWordLock"));
							}
							// Currency and Cost fall back to "1" and "0", and FIsMuti below falls
							// back to "1"; these keys, unlike the rest, lack the F prefix.
							if(!jsonObj.isNull("Currency")){
								device.setCurrency(jsonObj.getString("Currency"));
							}else{
								device.setCurrency("1");
							}
							if(!jsonObj.isNull("Cost")){
								device.setCost(jsonObj.getString("Cost"));
							}else{
								device.setCost("0");
							}
							if(!jsonObj.isNull("FSelUICustomKey")){
								device.setSelUICustomKey(jsonObj.getString("FSelUICustomKey"));
							}
							if(!jsonObj.isNull("FIsMuti")){
								device.setIsMuti(jsonObj.getString("FIsMuti"));
							}else{
								device.setIsMuti("1");
							}
							if(!jsonObj.isNull("FSequence")){
								device.setSequence(jsonObj.getString("FSequence"));
							}
							if(!jsonObj.isNull("FLastDateTime")){
								device.setLastDateTime(jsonObj.getString("FLastDateTime"));
							}
							if(!jsonObj.isNull("FSensorStateValue")){
								device.setSensorStateValue(jsonObj.getString("FSensorStateValue"));
							}
							if(!jsonObj.isNull("FSensorState")){
								device.setSensorState(jsonObj.getString("FSensorState"));
							}
							if(!jsonObj.isNull("FRouteNum")){
								device.setRouteNum(jsonObj.getString("FRouteNum"));
							}
							if(!jsonObj.isNull("FFloor")){
								device.setFloor(jsonObj.getString("FFloor"));
							}
							if(!jsonObj.isNull("FCalibrateVal")){
								device.setCalibrateVal(jsonObj.getString("FCalibrateVal"));
							}
							if(!jsonObj.isNull("FHiddenSetting")){
								device.setHiddenSetting(jsonObj.getString("FHiddenSetting"));
							}
							if(!jsonObj.isNull("FTimeSettingTotalNum")){
								device.setTimeSettingTotalNum(jsonObj.getString("FTimeSettingTotalNum"));
							}
							if(!jsonObj.isNull("FTimeSettingUseNum")){
								device.setTimeSettingUseNum(jsonObj.getString("FTimeSettingUseNum"));
							}
							if(!jsonObj.isNull("FIsReversal")){
								device.setIsReversal(jsonObj.getString("FIsReversal"));
							}
							if(!jsonObj.isNull("FOptNumber")){
								device.setOptNumber(jsonObj.getString("FOptNumber"));
							}
							if(!jsonObj.isNull("FDefaultName")){
								device.setDefaultName(jsonObj.getString("FDefaultName"));
							}
							// FBattery goes into setYzBattery; both coordinator parsers map the
							// same key to the coordinator's setYzBattery.
							if(!jsonObj.isNull("FBattery")){
								device.setYzBattery(jsonObj.getString("FBattery"));
							}

							// Only entries that passed the FDeviceNo check reach this list.
							list.add(device);
						}
					}
					// See addDevices for which of two devices with the same number survives.
					addDevices(list);
				}
						
			} catch (Exception e) {
		    	throw new TelsaNexException(); 
			}	
    } 
	 
	private void parserCoords(JSONArray jsonArray) {
		try {
			// A null or empty array leaves coords unchanged. A non-empty one replaces it, even
			// when every entry is filtered out and the new list ends up empty.
			if (jsonArray != null  &&  jsonArray.length() > 0) {
				List<Coordinator> list=new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {

					// Each element must be a JSON object; otherwise the cast throws and the whole
					// parse fails.
					JSONObject  jsonObj = (JSONObject) jsonArray.get(i);

					// Some keys are read by only one of the two coordinator parsers. FPrefix,
					// FSeq, FProductImgNew, FProductLogoNew, FCurVersion, FHasUpgrade, FISP and
					// FSIM are read only here; FRegWay, FIsActive and FNotEnableCount only in
					// parserCoord.
					Coordinator coord=new Coordinator();
					if(!jsonObj.isNull("FMappingType")){
						coord.setMappingType(jsonObj.getString("FMappingType"));
					}
					if(!jsonObj.isNull("FMappingValue")){
						coord.setMappingValue(jsonObj.getString("FMappingValue"));
					}
					// An entry is kept only if FProductLogoscsNew, FCoordSequence,
					// FTerminalSequence, FPrefix, FProductModel and FProductNo are all present.
					// FName, FLocation, FModel and every field below FProductNo are optional. An
					// entry lacking only FPrefix builds a Coordinator that is then discarded
					// without error.
					if(!jsonObj.isNull("FProductLogoscsNew")){
						coord.setProductScsLogoNew(jsonObj.getString("FProductLogoscsNew"));
						if(!jsonObj.isNull("FCoordSequence")){
							coord.setCoordSequence(jsonObj.getString("FCoordSequence"));
							if(!jsonObj.isNull("FTerminalSequence")){
								coord.setTerminalSequence(jsonObj.getString("FTerminalSequence"));
								if(!jsonObj.isNull("FName")){
									coord.setName(jsonObj.getString("FName"));
								}
								if(!jsonObj.isNull("FPrefix")){
									coord.setPrefix(jsonObj.getString("FPrefix"));
									if(!jsonObj.isNull("FLocation")){
										coord.setLocation(jsonObj.getString("FLocation"));
									}
									if(!jsonObj.isNull("FProductModel")){
										coord.setProductModel(jsonObj.getString("FProductModel"));
										if(!jsonObj.isNull("FModel")){
											coord.setModel(jsonObj.getString("FModel"));
										}
										if(!jsonObj.isNull("FProductNo")){
											coord.setProductNo(jsonObj.getString("FProductNo"));
											if(!jsonObj.isNull("FImageFrom")){
												coord.setImageFrom(jsonObj.getString("FImageFrom"));
											}
											if(!jsonObj.isNull("FProductType")){
												coord.setProductType(jsonObj.getString("FProductType"));
											}
											if(!jsonObj.isNull("FProductLogo")){
												coord.setProductLogo(jsonObj.getString("FProductLogo"));
											}
											if(!jsonObj.isNull("FProductSelLogo")){
												coord.setProductSelLogo(jsonObj.getString("FProductSelLogo"));
											}
											if(!jsonObj.isNull("FProductImg")){
												coord.setProductImg(jsonObj.getString("FProductImg"));
											}
											if(!jsonObj.isNull("FPercent")){
												coord.setPercentage(jsonObj.getString("FPercent"));
											}
											// FSeq is read with getInt, so a non-numeric value
											// fails the whole parse rather than being skipped.
											if(!jsonObj.isNull("FSeq")){
												coord.setSequence(jsonObj.getInt("FSeq"));
											}
											if(!jsonObj.isNull("FProductImgNew")){
												coord.setProductImgNew(jsonObj.getString("FProductImgNew"));
											}
											if(!jsonObj.isNull("FProductLogoNew")){
												coord.setProductLogoNew(jsonObj.getString("FProductLogoNew"));
											}
											if(!jsonObj.isNull("FCurVersion")){
												coord.setCurrentVersion(jsonObj.getString("FCurVersion"));
											}
											if(!jsonObj.isNull("FHasUpgrade")){
												coord.setHasUpgrade(jsonObj.getString("FHasUpgrade"));
											}

											if(!jsonObj.isNull("FSiteImage")){
												coord.setSiteImage(jsonObj.getString("FSiteImage"));
											}
											if(!jsonObj.isNull("FDescribe")){
												coord.setDescribe(jsonObj.getString("FDescribe"));
											}
											if(!jsonObj.isNull("FIsSlave")){
												coord.setIsSlave(jsonObj.getString("FIsSlave"));
											}

											if(!jsonObj.isNull("IsRestriction")){
												coord.setIsRestriction(jsonObj.getString("IsRestriction"));
											}

											if(!jsonObj.isNull("FThinkID")){
												coord.setThinkId(jsonObj.getString("FThinkID"));
											}

											// Nested devices are merged into the shared device
											// list at once, before this entry is added to the
											// list, and nothing here links them to this
											// Coordinator. Devices under an entry that fails the
											// required-key chain are never read.
											if(!jsonObj.isNull("devices")){
												JSONArray devArray = jsonObj.getJSONArray("devices");
												parserDevices(devArray);
											}

                                            if(!jsonObj.isNull("FISP")){
                                            coord.setIsp(jsonObj.getString("FISP"));
                                            }
                                            if(!jsonObj.isNull("FSIM")){
                                            coord.setSim(jsonObj.getString("FSIM"));
                                            }
                                            if(!jsonObj.isNull("FBattery")){
                                            coord.setYzBattery(jsonObj.getString("FBattery"));
                                            }
                                            if(!jsonObj.isNull("FYZSN")){
                                            coord.setYzSn(jsonObj.getString("FYZSN"));
                                            }

											list.add(coord);

										}
									}
								}
							}
						}

						
					}
				}
				// Installs the freshly built list in one step, so a failure during the loop leaves
				// the previous coords in place.
				setCoords(list);
			}
		} catch (Exception e) {
	    	throw new TelsaNexException(); 
		}
	}
	
	 private void parserCoord(JSONObject coordJsObj) {
	    	try {
				// Unlike parserCoords, every key is optional here, so even an empty object yields
				// a Coordinator that replaces coord.
				Coordinator coord=new Coordinator();
				if(!coordJsObj.isNull("FMappingType")){
					coord.setMappingType(coordJsObj.getString("FMappingType"));
				}
				if(!coordJsObj.isNull("FMappingValue")){
					coord.setMappingValue(coordJsObj.getString("FMappingValue"));
				}
				if(!coordJsObj.isNull("FProductLogoscsNew")){
					coord.setProductScsLogoNew(coordJsObj.getString("FProductLogoscsNew"));
				}
				if(!coordJsObj.isNull("FCoordSequence")){
            		coord.setCoordSequence(coordJsObj.getString("FCoordSequence"));
				}
				if(!coordJsObj.isNull("FTerminalSequence")){
            		coord.setTerminalSequence(coordJsObj.getString("FTerminalSequence"));
				}
				if(!coordJsObj.isNull("FName")){
            		coord.setName(coordJsObj.getString("FName"));
				}
				if(!coordJsObj.isNull("FLocation")){
            		coord.setLocation(coordJsObj.getString("FLocation"));
				}
				if(!coordJsObj.isNull("FProductModel")){
            		coord.setProductModel(coordJsObj.getString("FProductModel"));
				}
				if(!coordJsObj.isNull("FModel")){
            		coord.setModel(coordJsObj.getString("FModel"));
				}
				if(!coordJsObj.isNull("FProductNo")){
            		coord.setProductNo(coordJsObj.getString("FProductNo"));
				}
				if(!coordJsObj.isNull("FImageFrom")){
            		coord.setImageFrom(coordJsObj.getString("FImageFrom"));
				}
				if(!coordJsObj.isNull("FProductType")){
            		coord.setProductType(coordJsObj.getString("FProductType"));
				}
				if(!coordJsObj.isNull("FProductLogo")){
            		coord.setProductLogo(coordJsObj.getString("FProductLogo"));
				}
				if(!coordJsObj.isNull("FProductSelLogo")){
            		coord.setProductSelLogo(coordJsObj.getString("FProductSelLogo"));
				}
				if(!coordJsObj.isNull("FProductImg")){
            		coord.setProductImg(coordJsObj.getString("FProductImg"));
				}
				if(!coordJsObj.isNull("FPercent")){
            		coord.setPercentage(coordJsObj.getString("FPercent"));
				}
				if(!coordJsObj.isNull("FRegWay")){
            		coord.setRegWay(coordJsObj.getString("FRegWay"));
				}
				if(!coordJsObj.isNull("FIsActive")){
            		coord.setIsActive(coordJsObj.getString("FIsActive"));
				}
				if(!coordJsObj.isNull("FNotEnableCount")){
            		// Read with getInt, so a non-numeric count fails the whole parse.
            		coord.setNotEnableCount(coordJsObj.getInt("FNotEnableCount"));
				}
				if(!coordJsObj.isNull("FSiteImage")){
            		coord.setSiteImage(coordJsObj.getString("FSiteImage"));
				}
				if(!coordJsObj.isNull("FDescribe")){
            		coord.setDescribe(coordJsObj.getString("FDescribe"));
				}
				if(!coordJsObj.isNull("FIsSlave")){
            		coord.setIsSlave(coordJsObj.getString("FIsSlave"));
				}
				if(!coordJsObj.isNull("IsRestriction")){
            		coord.setIsRestriction(coordJsObj.getString("IsRestriction"));
				}

				if(!coordJsObj.isNull("FThinkID")){
            		coord.setThinkId(coordJsObj.getString("FThinkID"));
				}

				if(!coordJsObj.isNull("FBattery")){
					coord.setYzBattery(coordJsObj.getString("FBattery"));
				}

				if(!coordJsObj.isNull("FYZSN")){
					coord.setYzSn(coordJsObj.getString("FYZSN"));
				}
				
				// Assigned only after all fields are read, so a failure midway leaves the previous
				// coord in place.
				setCoord(coord);
			} catch (Exception e) {
		    	throw new TelsaNexException(); 
			}
	} 
	
	private void parserResources(JSONArray jsonArray) {
	    	try {
				// A null or empty array leaves resources unchanged, possibly still null; a
				// non-empty one replaces it.
				if(jsonArray != null  &&  jsonArray.length() > 0){
					List<Resource> list=new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {

						// A non-object element makes this cast throw, and the whole parse fails.
						JSONObject  jsonObj = (JSONObject) jsonArray.get(i);
						
						Resource resource=new Resource();
						// A Resource is kept only when all nine keys from FResourceNo through
						// FRoomName are present. An entry lacking just FLocation is dropped, and
						// if every entry is dropped, resources becomes an empty list.
						if(!jsonObj.isNull("FResourceNo")){
							// Stored as a string here, whereas parserDevices reads a device's
							// FResourceNo with getInt.
							resource.setResourceNo(jsonObj.getString("FResourceNo"));
							if(!jsonObj.isNull("FName")){
								resource.setName(jsonObj.getString("FName"));
								if(!jsonObj.isNull("FViewType")){
									resource.setViewType(jsonObj.getString("FViewType"));
									if(!jsonObj.isNull("FIsUse")){
										resource.setIsUse(jsonObj.getString("FIsUse"));
										if(!jsonObj.isNull("FIsCustomImage")){
											resource.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
											if(!jsonObj.isNull("FImage")){
												resource.setImage(jsonObj.getString("FImage"));
												if(!jsonObj.isNull("FLocation")){
													resource.setLocation(jsonObj.getString("FLocation"));
													if(!jsonObj.isNull("FRoomNo")){
														resource.setRoomNo(jsonObj.getString("FRoomNo"));
														if(!jsonObj.isNull("FRoomName")){
															resource.setRoomName(jsonObj.getString("FRoomName"));
															list.add(resource);
														}
													}
												}
											}
										}
									}
								}
							}
						}
						
					}
					setResources(list);
				}
			} catch (Exception e) {
		    	throw new TelsaNexException(); 
			}
	}
	
	private void parserManufacturer(JSONObject manufacturerJsObj) {
		Log.e("Test", manufacturerJsObj.toString());
		try {
			// Every field is optional, so an empty object still replaces manufacturer. The object
			// is complete before setManufacturer runs, so a failure keeps the previous one.
			Manufacturer manufacturer=new Manufacturer();
			if(!manufacturerJsObj.isNull("FName")){
				manufacturer.setName(manufacturerJsObj.getString("FName"));
			}
			if(!manufacturerJsObj.isNull("FManufacturerNo")){
				manufacturer.setManufacturerNo(manufacturerJsObj.getString("FManufacturerNo"));
			}
			if(!manufacturerJsObj.isNull("FManufacturerName")){
				manufacturer.setManufacturerName(manufacturerJsObj.getString("FManufacturerName"));
			}
			if(!manufacturerJsObj.isNull("FManufacturerImage")){
				manufacturer.setManufacturerImage(manufacturerJsObj.getString("FManufacturerImage"));
			}
			if(!manufacturerJsObj.isNull("FManufacturerDescribe")){
				manufacturer.setManufacturerDescribe(manufacturerJsObj.getString("FManufacturerDescribe"));
			}
			if(!manufacturerJsObj.isNull("FManufacturerURL")){
				manufacturer.setManufacturerURL(manufacturerJsObj.getString("FManufacturerURL"));
			}
			if(!manufacturerJsObj.isNull("FDate")){
				manufacturer.setDate(manufacturerJsObj.getString("FDate"));
			}
			setManufacturer(manufacturer);
		} catch (Exception e) {
	    	throw new TelsaNexException(); 
		}
	}

	 public String makeUpCoordSNJsonStr(int code,String FSN) {
	        try {
	            JSONObject jsonObj = new JSONObject();
	            JSONObject jsonHead = new JSONObject();
	            // String.valueOf(code) and the ""+code form used elsewhere give the same text; for
	            // example, 103 becomes "103".
	            jsonHead.put("code", String.valueOf(code));
	            jsonObj.put("head", jsonHead);

	            JSONObject jsonBody = new JSONObject();
	            jsonBody.put("authentication", getUserIdentity());

	            JSONObject obj = new JSONObject();
	            obj.put("FSN", FSN);
				// FZoneName is the default time zone ID at call time, such as "Europe/London", so
				// a change to the system zone changes later requests.
				TimeZone tz = TimeZone.getDefault();
				obj.put("FZoneName",tz.getID());

				jsonBody.put("coord", obj);

	            jsonObj.put("body", jsonBody);

	            return jsonObj.toString();
	        } catch (JSONException e) {
	            throw new TelsaNexException(" make up string failure : ", e);
	        }
	    }

	/**
	 * Same body as the two-argument overload plus FRoomNo in the "coord" section.
	 */
	public String makeUpCoordSNJsonStr(int code,String FSN,String roomNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FSN", FSN);
			TimeZone tz = TimeZone.getDefault();
			obj.put("FZoneName",tz.getID());
			// Android's put with a null value removes the key, so a null roomNo yields the same
			// body as the two-argument overload.
			obj.put("FRoomNo", roomNo);

			jsonBody.put("coord", obj);

			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	 /**
	  * Identifies the coordinator by FMAC alone in the "coord" section, with no time zone.
	  */
	 public String makeUpCoordMACJsonStr(int code,String FMAC) {
	        try {
	            JSONObject jsonObj = new JSONObject();
	            JSONObject jsonHead = new JSONObject();
	            jsonHead.put("code", String.valueOf(code));
	            jsonObj.put("head", jsonHead);

	            JSONObject jsonBody = new JSONObject();
	            jsonBody.put("authentication", getUserIdentity());

	            JSONObject obj = new JSONObject();
	            obj.put("FMAC", FMAC);
	            jsonBody.put("coord", obj);

	            jsonObj.put("body", jsonBody);

	            return jsonObj.toString();
	        } catch (JSONException e) {
	            throw new TelsaNexException(" make up string failure : ", e);
	        }
	    }

	 /**
	  * Sends one FTerminalSequence in a "terminal" section under the caller's code.
	  */
	 public String makeUpCoordSequenceJsonStr(int code,String FTerminalSequence) {
	        try {
	            JSONObject jsonObj = new JSONObject();
	            JSONObject jsonHead = new JSONObject();
	            jsonHead.put("code", ""+code);
	            jsonObj.put("head", jsonHead);

	            JSONObject jsonBody = new JSONObject();
	            jsonBody.put("authentication", getUserIdentity());

	            JSONObject obj = new JSONObject();
	            obj.put("FTerminalSequence", FTerminalSequence);

	            jsonBody.put("terminal", obj);

	            jsonObj.put("body", jsonBody);

	            return jsonObj.toString();
	        } catch (JSONException e) {
	            throw new TelsaNexException(" make up string failure : ", e);
	        }
	    }
	 
	 /**
	  * Body carries only the authentication, with no section.
	  */
	 public String makeUpCoordSequenceJsonStr(int code) {
	        try {
	            JSONObject jsonObj = new JSONObject();
	            JSONObject jsonHead = new JSONObject();
	            jsonHead.put("code", ""+code);
	            jsonObj.put("head", jsonHead);

	            JSONObject jsonBody = new JSONObject();
	            jsonBody.put("authentication", getUserIdentity());

	            jsonObj.put("body", jsonBody);
	            return jsonObj.toString();
	        } catch (JSONException e) {
	            throw new TelsaNexException(" make up string failure : ", e);
	        }
	    }
	 
	 /**
	  * Both values go into a "product" section, not "terminal".
	  */
	 public String makeUpCoordProductJsonStr(int code,String FProductModel,String FTerminalSequence ) {
		 try {
			 JSONObject jsonObj = new JSONObject();
			 JSONObject jsonHead = new JSONObject();
			 jsonHead.put("code", ""+code);
			 jsonObj.put("head", jsonHead);
			 
			 JSONObject jsonBody = new JSONObject();
			 jsonBody.put("authentication", getUserIdentity());
			 
			 JSONObject obj = new JSONObject();
			 obj.put("FProductModel", FProductModel);
			 obj.put("FTerminalSequence", FTerminalSequence);
			 
			 jsonBody.put("product", obj);
			 
			 jsonObj.put("body", jsonBody);
			 
			 return jsonObj.toString();
		 } catch (JSONException e) {
			 throw new TelsaNexException(" make up string failure : ", e);
		 }
	 }

	 /**
	  * The coord parameter is sent as FCoordSequence in a "coord" section, the same shape
	  * searchCoordinatorJsonStr builds with its fixed code.
	  */
	 public String makeUpGHomaCoordSequenceJsonStr(int code,String coord) {
		 try {
			 JSONObject jsonObj = new JSONObject();
			 JSONObject jsonHead = new JSONObject();
			 jsonHead.put("code", ""+code);
			 jsonObj.put("head", jsonHead);

			 JSONObject jsonBody = new JSONObject();
			 jsonBody.put("authentication", getUserIdentity());

			 JSONObject obj = new JSONObject();
			 obj.put("FCoordSequence", coord);

			 jsonBody.put("coord", obj);

			 jsonObj.put("body", jsonBody);

			 return jsonObj.toString();
		 } catch (JSONException e) {
			 throw new TelsaNexException(" make up string failure : ", e);
		 }
	 }

	 /**
	  * Only terminal sequence, name and location are taken from coord. A null coord throws
	  * NullPointerException, which is not caught, because only JSONException is wrapped.
	  */
	 public String makeUpUpdateCoordinatorJsonStr(int code,Coordinator coord) {
	        try {
	            JSONObject jsonObj = new JSONObject();
	            JSONObject jsonHead = new JSONObject();
	            jsonHead.put("code", ""+code);
	            jsonObj.put("head", jsonHead);

	            JSONObject jsonBody = new JSONObject();
	            jsonBody.put("authentication", getUserIdentity());

	            JSONObject obj = new JSONObject();
	            obj.put("FTerminalSequence", coord.getTerminalSequence());
	            obj.put("FName", coord.getName());
	            obj.put("FLocation", coord.getLocation());
	            jsonBody.put("terminal", obj);

	            jsonObj.put("body", jsonBody);

	            return jsonObj.toString();
	        } catch (JSONException e) {
	            throw new TelsaNexException(" make up string failure : ", e);
	        }
	    }

	 public String makeUpUpdateCoordinatorDevicesJsonStr(String FTerminalSequence) {
	        try {
	            JSONObject jsonObj = new JSONObject();
	            JSONObject jsonHead = new JSONObject();
	            // The head code is fixed here, not passed in as in the neighbouring builders.
	            jsonHead.put("code", "13130");
	            jsonObj.put("head", jsonHead);

	            JSONObject jsonBody = new JSONObject();
	            jsonBody.put("authentication", getUserIdentity());

	            JSONObject obj = new JSONObject();
	            obj.put("FTerminalSequence", FTerminalSequence);
	            
	            jsonBody.put("terminal", obj);

	            jsonObj.put("body", jsonBody);

	            return jsonObj.toString();
	        } catch (JSONException e) {
	            throw new TelsaNexException(" make up string failure : ", e);
	        }
	    }

	 public String makeUpUpdateCoordsSortJsonStr(int code,List<Coordinator> coords) {
	        try {
	            JSONObject jsonObj = new JSONObject();
	            JSONObject jsonHead = new JSONObject();
	            jsonHead.put("code", ""+code);
	            jsonObj.put("head", jsonHead);

	            JSONObject jsonBody = new JSONObject();
	            jsonBody.put("authentication", getUserIdentity());
	            
	            JSONArray jsonArr = new JSONArray();
	            // List order is kept in the array; for example, coordinators with sequences s1 and
	            // s2 give [{"FCoordSequence":"s1"},{"FCoordSequence":"s2"}]. A null or empty list
	            // still sends "coords" as an empty array.
	            if(coords != null && coords.size() > 0){
	            	for(int i = 0;i < coords.size();i++){
	            		Coordinator item = coords.get(i);
	            		JSONObject itemJsObj = new JSONObject();
	            		itemJsObj.put("FCoordSequence", item.getCoordSequence());
	            		jsonArr.put(itemJsObj);
	            	}
	            }
	            
	            jsonBody.put("coords", jsonArr);

	            jsonObj.put("body", jsonBody);

	            return jsonObj.toString();
	        } catch (JSONException e) {
	            throw new TelsaNexException(" make up string failure : ", e);
	        }
	    }
	 public String makeUpUpdateCoordResourcesJsonStr(int code,String FCoordSequence,List<Resource> resources) {
		 try {
			 JSONObject jsonObj = new JSONObject();
			 JSONObject jsonHead = new JSONObject();
			 jsonHead.put("code", ""+code);
			 jsonObj.put("head", jsonHead);
			 
			 JSONObject jsonBody = new JSONObject();
			 jsonBody.put("authentication", getUserIdentity());
			 
			 JSONObject obj = new JSONObject();
			 // The FCoordSequence parameter is written under the key FTerminalSequence inside the
			 // "terminal" section.
			 obj.put("FTerminalSequence", FCoordSequence);
			 jsonBody.put("terminal", obj);
			 
			 JSONArray jsonArr = new JSONArray();
			 // Each resource is written with the same nine keys parserResources requires. A null
			 // or empty list sends an empty "resources" array next to the terminal section.
			 if(resources != null && resources.size() > 0){
				 for(int i = 0;i < resources.size();i++){
					 Resource item = resources.get(i);
					 JSONObject itemJsObj = new JSONObject();
					 itemJsObj.put("FResourceNo", item.getResourceNo());
					 itemJsObj.put("FImage", item.getImage());
					 itemJsObj.put("FViewType", item.getViewType());
					 itemJsObj.put("FIsCustomImage", item.getIsCustomImage());
					 itemJsObj.put("FName", item.getName());
					 itemJsObj.put("FIsUse", item.getIsUse());
					 itemJsObj.put("FRoomNo", item.getRoomNo());
					 itemJsObj.put("FRoomName", item.getRoomName());
					 itemJsObj.put("FLocation", item.getLocation());
					 jsonArr.put(itemJsObj);
				 }
			 }
			 
			 jsonBody.put("resources", jsonArr);
			 
			 jsonObj.put("body", jsonBody);
			 
			 return jsonObj.toString();
		 } catch (JSONException e) {
			 throw new TelsaNexException(" make up string failure : ", e);
		 }
	 }
	 
	 public String makeUpUpdateSiteImageAndDescribeJsonStr(int code,String FTerminalSequence,List<String> img,List<String> imgBase64,String FDescribe){
		 try {
			 JSONObject jsonObj = new JSONObject();
			 JSONObject jsonHead = new JSONObject();
			 jsonHead.put("code", ""+code);
			 jsonObj.put("head", jsonHead);

			 JSONObject jsonBody = new JSONObject();
			 jsonBody.put("authentication", getUserIdentity());

			 JSONObject obj = new JSONObject();
			 obj.put("FTerminalSequence", FTerminalSequence);
			 obj.put("FDescribe", FDescribe);

			 // All three image slots and their base64 partners are always present, empty unless
			 // filled below.
			 obj.put("Image1", "");
			 obj.put("Image1base64", "");
			 obj.put("Image2", "");
			 obj.put("Image2base64", "");
			 obj.put("Image3", "");
			 obj.put("Image3base64", "");

			 // Slots fill in pairs and stop at the first index missing from either list. For
			 // example, with three names and two base64 strings, slots 1 and 2 are filled and slot
			 // 3 stays "". Null lists throw NullPointerException, which is not caught.
			 if(img.size() > 0 && imgBase64.size() > 0){
				 obj.put("Image1", img.get(0));
				 obj.put("Image1base64", imgBase64.get(0));

				 if(img.size() > 1 && imgBase64.size() > 1){
					 obj.put("Image2", img.get(1));
					 obj.put("Image2base64", imgBase64.get(1));

					 if(img.size() > 2 && imgBase64.size() > 2){
						 obj.put("Image3", img.get(2));
						 obj.put("Image3base64", imgBase64.get(2));
					 }
				 }
			 }

			 jsonBody.put("terminal", obj);

			 jsonObj.put("body", jsonBody);

			 return jsonObj.toString();
		 } catch (JSONException e) {
			 throw new TelsaNexException(" make up string failure : ", e);
		 }
	 }
	 
	public String updateYingShiAccessTokenJsonStr() {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			// The fixed head code makes this builder take no arguments; the body holds only the
			// authentication.
			jsonHead.put("code", "3220");
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();
			
			jsonBody.put("authentication", getUserIdentity());
			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	public String mappingYingShiJsonStr(String deviceNo, String deviceSerial) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3221");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Both identifiers go into an "ysdevicemapping" section under a fixed code.
			obj.put("FDeviceNo", deviceNo);
			obj.put("FYSDeviceSerial", deviceSerial);
			jsonBody.put("ysdevicemapping", obj);

			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	public String verifyYingShiJsonStr(String content) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3222");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Content goes into a "typecontent" section, the same section name several of the
			// builders below use with other codes.
			obj.put("Content", content);
			jsonBody.put("typecontent", obj);

			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	public String getYingShiSMSJsonStr(String type) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3223");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Here the section carries Type instead of Content.
			obj.put("Type", type);
			jsonBody.put("typecontent", obj);

			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	public String syncYingShiAccessTokenJsonStr(String content) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3247");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Same shape as verifyYingShiJsonStr; only the head code differs.
			obj.put("Content", content);
			jsonBody.put("typecontent", obj);

			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	
	public String getYingShiInfoJsonStr(String content) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3238");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("Content", content);
			// Type is fixed to "1" alongside the caller's content.
			obj.put("Type", "1");
			jsonBody.put("typecontent", obj);

			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String getYingShiDirection(String deviceSerial,String channelNo,String command,String accessToken) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3302");
			jsonObj.put("head", jsonHead);

			
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// All four values are passed through as given in a "ysdevice" section; none is checked
			// here.
			obj.put("accessToken", accessToken);
			obj.put("deviceSerial", deviceSerial);
			obj.put("channelNo", channelNo);
			obj.put("command", command);
			jsonBody.put("ysdevice", obj);

			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}


	// 检查固件升级接口
	public String checkFirmwareUpdateJsonStr(String terminalSequence) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3257");
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();

			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// The body goes into a "firmwareinfo" section rather than "terminal".
			obj.put("FTerminalSequence", terminalSequence);

			jsonBody.put("firmwareinfo", obj);

			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

    // 固件升级接口
    public String updateFirmwareJsonStr(String terminalSequence) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3258");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();

            jsonBody.put("authentication", getUserIdentity());

            JSONObject obj = new JSONObject();
            // Identical body to checkFirmwareUpdateJsonStr; only the head code differs.
            obj.put("FTerminalSequence", terminalSequence);

            jsonBody.put("firmwareinfo", obj);

            jsonObj.put("body", jsonBody);

            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }

	public String getTerminalInfoJsonStr(String terminalSequence) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3259");
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();

			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// FTerminalSequence goes into a "terminal" section under a fixed code.
			obj.put("FTerminalSequence", terminalSequence);

			jsonBody.put("terminal", obj);

			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String getIndicatorSolutionJsonStr(String terminalSequence) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3266");
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();

			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Same body as getTerminalInfoJsonStr under a different fixed code.
			obj.put("FTerminalSequence", terminalSequence);

			jsonBody.put("terminal", obj);

			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String restoreIndicatorSolutionFeedbackJsonStr(String terminalSequence) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3269");
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();

			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Same terminal-only body again, with its own fixed code.
			obj.put("FTerminalSequence", terminalSequence);

			jsonBody.put("terminal", obj);

			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String getIndicatorSolutionFeedbackJsonStr(String terminalSequence) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			// For the same argument, the output is the same as getTerminalInfoJsonStr's, code
			// included.
			jsonHead.put("code", "3259");
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();

			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FTerminalSequence", terminalSequence);

			jsonBody.put("terminal", obj);

			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String saveIndicatorSolutionFeedbackJsonStr(List<IndicatorAttributeSettings> settings) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3267");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONArray jsonArr = new JSONArray();
			// A null or empty list still sends "attributesettings" as an empty array.
			if (settings != null && settings.size() > 0) {
				for (int i = 0; i < settings.size(); i++) {
					IndicatorAttributeSettings item = settings.get(i);
					JSONObject itemJsObj = new JSONObject();
					// FTypeNo is filled from each item's getResourceNo.
					itemJsObj.put("FTypeNo", item.getResourceNo());
					itemJsObj.put("FValue", item.getValue());
					jsonArr.put(itemJsObj);
				}
			}
			jsonBody.put("attributesettings", jsonArr);

			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}

	}

	public String getIndicatorSolutionNightShowJsonStr(String terminalSequence) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			// For the same argument, the output is again the same as getTerminalInfoJsonStr's.
			jsonHead.put("code", "3259");
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();

			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("FTerminalSequence", terminalSequence);

			jsonBody.put("terminal", obj);

			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String saveIndicatorSolutionNightShowJsonStr(IndicatorAttributeSetting setting) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3268");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			// Sends a single object under "attributesetting", singular, unlike the array built by
			// saveIndicatorSolutionFeedbackJsonStr. FTypeNo comes from getTypeNo here.
			JSONObject obj = new JSONObject();
			obj.put("FTypeNo", setting.getTypeNo());
			obj.put("FValue", setting.getValue());

			jsonBody.put("attributesetting", obj);

			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}

	}

	public String replaceCoordinatorJsonStr(String oldSequence, String newSequence) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "103");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			obj.put("oldSequence", oldSequence);
			// The newSequence argument is sent under the key newThinkID inside a "terminalchange"
			// section.
			obj.put("newThinkID", newSequence);

			jsonBody.put("terminalchange", obj);

			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	public String searchCoordinatorJsonStr(String coordSequence) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3279");
			jsonObj.put("head", jsonHead);
			JSONObject jsonBody = new JSONObject();

			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Looks up by FCoordSequence in a "coord" section under a fixed code.
			obj.put("FCoordSequence", coordSequence);

			jsonBody.put("coord", obj);

			jsonObj.put("body", jsonBody);
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}

	// 语音绑定网关
	public String checkVoiceBindingJsonStr(String fsn) {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "127");
			jsonObj.put("head", jsonHead);

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());

			JSONObject obj = new JSONObject();
			// Sends only FSN in the "coord" section, without the FZoneName that
			// makeUpCoordSNJsonStr adds.
			obj.put("FSN", fsn);

			jsonBody.put("coord", obj);

			jsonObj.put("body", jsonBody);

			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}


}
