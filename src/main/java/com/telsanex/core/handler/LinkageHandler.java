/*
 * Turns server JSON responses about linkages into model objects, and builds the JSON request
 * strings for linkage operations. parserJsonObj is the entry point for responses. It checks each
 * known top-level key and passes it to a private parser, which stores its result in a field that
 * the getters read back. Nested arrays such as devices, device actions and patterns go through
 * helper parsers that return lists. Parsing never clears a field, so a key missing from a later
 * response leaves the earlier value in place. Every makeUp method builds a head holding the
 * numeric code as a string and a body holding the authentication value plus one operation-specific
 * object, then returns the serialized text.
 */
package com.telsanex.core.handler;

import com.telsanex.core.ex.TelsaNexException;
import com.telsanex.core.model.DevActChild;
import com.telsanex.core.model.Devact;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Linkage;
import com.telsanex.core.model.LinkageCondition;
import com.telsanex.core.model.LinkageDevice;
import com.telsanex.core.model.LinkageExecute;
import com.telsanex.core.model.LinkagePattern;
import com.telsanex.core.model.LinkageTrigger;
import com.telsanex.core.model.Pattern;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All parsed results live in the instance fields below, so one instance holds the combined result
 * of every response passed to parserJsonObj, not just the latest one.
 */
public class LinkageHandler extends JsonBaseHandler {
	/**
	 * Taken from linkagestate.openorpause; stays null until a response carries that value.
	 */
	private String linkageState;
	/**
	 * Replaced only when a linkagedevs array is non-empty; it can then become an empty list if
	 * every element lacked a required key.
	 */
	private List<LinkageDevice> linkageDevices;
	private List<LinkagePattern> linkagePatterns;
	
	/**
	 * Written both by the linkage key (one-element list) and by the linkages key; whichever
	 * parserJsonObj handles last and actually stores wins.
	 */
	private List<LinkageTrigger> linkages;
	private List<LinkageCondition> conditions;
	/**
	 * Set only when a linkagetrigger object has FLinkageNo, FName and FDeviceNo; otherwise the
	 * previous value stays.
	 */
	private Linkage linkage;
	/**
	 * Written by every parserLinkageExecutes call that gets a non-empty array, including calls
	 * nested inside linkage and linkages, so it holds the last non-empty execute list parsed.
	 */
	private List<LinkageExecute> executes;
	
	
	public Linkage getLinkage() {
		return linkage;
	}


	private void setLinkage(Linkage linkage) {
		this.linkage = linkage;
	}


	public List<LinkageExecute> getExecutes() {
		return executes;
	}


	private void setExecutes(List<LinkageExecute> executes) {
		this.executes = executes;
	}

	public String getLinkageState() {
		return linkageState;
	}

	public List<LinkageDevice> getLinkageDevices() {
		return linkageDevices;
	}

	private void  setLinkageDevices(List<LinkageDevice> linkageDevices) {
		this.linkageDevices = linkageDevices;
	}

	public List<LinkagePattern> getLinkagePatterns() {
		return linkagePatterns;
	}
	
	private void setLinkagePatterns(List<LinkagePattern> linkagePatterns) {
		this.linkagePatterns = linkagePatterns;
	}
	
	public List<LinkageTrigger> getLinkages() {
		return linkages;
	}
	public void setLinkages(List<LinkageTrigger> linkages) {
		this.linkages = linkages;
	}
	public List<LinkageCondition> getConditions() {
		return conditions;
	}
	public void setConditions(List<LinkageCondition> conditions) {
		this.conditions = conditions;
	}
	/**
	 * Passes both values straight to JsonBaseHandler; this class keeps no copy of them.
	 */
	public LinkageHandler (String account, String md5Pwd) {
		super(account, md5Pwd);
		
	}

	
	
	/**
	 * Each key is optional and handled only when present and non-null; the fixed order below
	 * decides which parser's writes to shared fields survive.
	 */
	@Override
	public void parserJsonObj(JSONObject jsonObj) {
		try {
			
			if (!jsonObj.isNull("linkagestate")) {
				parserLinkageState(jsonObj.getJSONObject("linkagestate"));
			}
			
			if (!jsonObj.isNull("linkage")) {
				parserLinkage(jsonObj.getJSONObject("linkage"));
			}
			
			// Runs after linkage, so a non-empty linkages array replaces the one-element list
			// built from linkage; an empty array stores nothing and leaves that list in place.
			if (!jsonObj.isNull("linkages")) {
				parserLinkages(jsonObj.getJSONArray("linkages"));
			}
			
			// Fills the separate linkage field, not linkages, so the two can hold different
			// records after one call.
			if (!jsonObj.isNull("linkagetrigger")) {
				parserLinkageTrigger(jsonObj.getJSONObject("linkagetrigger"));
			}
			
			// Runs after the linkage parsers, so a non-empty top-level array overwrites any
			// executes list they stored while parsing nested FLinkageExecutes.
			if (!jsonObj.isNull("linkageexecutes")) {
				parserLinkageExecutes(jsonObj.getJSONArray("linkageexecutes"));
			}
			
			if (!jsonObj.isNull("linkagedevs")) {
				parserLinkageDevices(jsonObj.getJSONArray("linkagedevs"));
			}
			if (!jsonObj.isNull("linkagepats")) {
				parserLinkagePatterns(jsonObj.getJSONArray("linkagepats"));
			}
		} catch (Exception e) {
			// Any failure, including a TelsaNexException from a helper, becomes a new
			// TelsaNexException with no message or cause. Fields set by keys handled earlier in
			// this call stay set.
			throw new TelsaNexException();
		}
	}
	
	
	/**
	 * FLinkageNo, FName and FDeviceNo gate each other in nesting order, and the other keys are
	 * optional. For example, an object with FLinkageNo and FName but no FDeviceNo produces
	 * nothing, and the field keeps its prior value.
	 */
	private void parserLinkageTrigger(JSONObject jsonObj){
		try {
			Linkage linkage = new Linkage();
			if (!jsonObj.isNull("FLinkageNo")) {
				linkage.setLinkageNo(jsonObj.getString("FLinkageNo"));
				if (!jsonObj.isNull("FName")) {
					linkage.setName(jsonObj.getString("FName"));
					if (!jsonObj.isNull("FDeviceNo")) {
						linkage.setDeviceNo(jsonObj.getString("FDeviceNo"));
						if (!jsonObj.isNull("FAttr")) {
							linkage.setAttr(jsonObj.getString("FAttr"));
						}
						if (!jsonObj.isNull("FCondition")) {
							linkage.setCondition(jsonObj.getString("FCondition"));
						}
						if (!jsonObj.isNull("FBound")) {
							linkage.setBound(jsonObj.getString("FBound"));
						}
						if (!jsonObj.isNull("FIsTimeRegion")) {
							linkage.setIsTimeRegion(jsonObj.getString("FIsTimeRegion"));
						}
						if (!jsonObj.isNull("FStartTime")) {
							linkage.setStartTime(jsonObj.getString("FStartTime"));
						}
						
						if (!jsonObj.isNull("FEndTime")) {
							linkage.setEndTime(jsonObj.getString("FEndTime"));
						}
						if (!jsonObj.isNull("FIsAppNotify")) {
							linkage.setIsAppNotify(jsonObj.getString("FIsAppNotify"));
						}
						
						if (!jsonObj.isNull("FIsEmailNotify")) {
							linkage.setIsEmailNotify(jsonObj.getString("FIsEmailNotify"));
						}
	
						if (!jsonObj.isNull("FIsSMSNotify")) {
							linkage.setIsSMSNotify(jsonObj.getString("FIsSMSNotify"));
						}
						
						if (!jsonObj.isNull("FMsgContent")) {
							linkage.setMsgContent(jsonObj.getString("FMsgContent"));
						}
						
						if (!jsonObj.isNull("FIsUse")) {
							linkage.setIsUse(jsonObj.getString("FIsUse"));
						}
						// Reached only inside all three required checks, so a partial object never
						// replaces a stored linkage.
						setLinkage(linkage);
					}
				}
			}
		} catch (Exception e) {
			throw new TelsaNexException();
		}
	}
	
	
	
	/**
	 * Returns null, not an empty list, for a null or empty array, and callers store that null on
	 * the trigger as-is. The non-null list is also written to the executes field, so nested calls
	 * from the linkage parsers change getExecutes() as a side effect.
	 */
	private List<LinkageExecute> parserLinkageExecutes (JSONArray jsonArray) {
		try {
			List<LinkageExecute> list = null;
			if (jsonArray != null && jsonArray.length() > 0) {
				    list = new ArrayList<LinkageExecute>();
				    for (int i = 0; i < jsonArray.length(); i++) {
				    	// Every element must be a JSON object. Any other element throws
				    	// ClassCastException, which is rethrown as TelsaNexException and aborts
				    	// the whole parse.
				    	JSONObject jsonObj = (JSONObject)jsonArray.get(i);
				    	LinkageExecute ex = new LinkageExecute();
					    // FType is the only required key. An element without it is skipped, so the
					    // result can be shorter than the array, or empty but non-null.
					    if(!jsonObj.isNull("FType")) {
					    	ex.setType(jsonObj.getString("FType"));
					    	if (!jsonObj.isNull("FSeq")) {
					    		ex.setSeq(jsonObj.getString("FSeq"));
					    	}
					    	if (!jsonObj.isNull("FLinkageNo")) {
					    		ex.setLinkageNo(jsonObj.getString("FLinkageNo"));
					    	}
					    	if (!jsonObj.isNull("FLocation")) {
					    		ex.setLocation(jsonObj.getString("FLocation"));
					    	}
					    	if (!jsonObj.isNull("FExecuteNo")) {
					    		ex.setExecuteNo(jsonObj.getString("FExecuteNo"));
					    	}
					    	
					    	if (!jsonObj.isNull("FTypeNo")) {
					    		ex.setTypeNo(jsonObj.getString("FTypeNo"));
					    	}
					    	if (!jsonObj.isNull("FKeyNum")) {
					    		ex.setKeyNum(jsonObj.getString("FKeyNum"));
					    	}
					    	if (!jsonObj.isNull("FAction")) {
					    		ex.setAction(jsonObj.getString("FAction"));
					    	}
					    	
					    	if (!jsonObj.isNull("FValue")) {
					    		ex.setValue(jsonObj.getString("FValue"));
					    	}
					    	if (!jsonObj.isNull("FDelay")) {
					    		ex.setDelay(jsonObj.getString("FDelay"));
					    	}
					    	if (!jsonObj.isNull("FName")) {
					    		ex.setName(jsonObj.getString("FName"));
					    	}
					    	
					    	if (!jsonObj.isNull("FIdentifyIcon")) {
					    		ex.setIdentifyIcon(jsonObj.getString("FIdentifyIcon"));
					    	}
					    	if (!jsonObj.isNull("FIsMuti")) {
					    		ex.setIsMuti(jsonObj.getString("FIsMuti"));
					    	}
					    	if (!jsonObj.isNull("FViewType")) {
					    		ex.setViewType(jsonObj.getString("FViewType"));
					    	}
					    	if (!jsonObj.isNull("FRoomName")) {
					    		ex.setRoomName(jsonObj.getString("FRoomName"));
					    	}
					    	if (!jsonObj.isNull("FSelUICustomKey")) {
					    		ex.setSelUICustomKey(jsonObj.getString("FSelUICustomKey"));
					    	}
					    	if (!jsonObj.isNull("FActName")) {
					    		ex.setActName(jsonObj.getString("FActName"));
					    	}
					    	if (!jsonObj.isNull("FImage")) {
							    ex.setImage(jsonObj.getString("FImage"));
					    	}
					    	if (!jsonObj.isNull("FIsCustomImage")) {
					    		ex.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
					    	}
					    	if (!jsonObj.isNull("FMessage")) {
					    		ex.setMessage(jsonObj.getString("FMessage"));
					    	}
					    	if (!jsonObj.isNull("FRoomNo")) {
					    		ex.setRoomNo(jsonObj.getString("FRoomNo"));
					    	}
					    	if (!jsonObj.isNull("FBelongNo")) {
					    		ex.setBelongNo(jsonObj.getString("FBelongNo"));
					    	}
					    	
					    	// parserDevacts returns an empty list rather than null for an empty
					    	// array, so a present but empty devacts gives an empty list here.
					    	if (!jsonObj.isNull("devacts")) {
						    	ex.setDevacts(parserDevacts(jsonObj.getJSONArray("devacts")));
						    }
				    		list.add(ex);
					    }
				    
				    }
				    setExecutes(list);
			}
			return list;
		} catch (Exception e) {
			throw new TelsaNexException();
		}
	}
	
	/**
	 * Each room group needs FRoomName, FIsOverall and FIdentifyIcon in that nested order; devices
	 * is optional. A non-empty array always replaces the field, even when every element was
	 * skipped, while a null or empty array leaves the field untouched.
	 */
	private void parserLinkageDevices(JSONArray jsonArray) {
		try {
				if (jsonArray != null && jsonArray.length() > 0) {
					List<LinkageDevice> list = new ArrayList<LinkageDevice>();
					for (int i = 0; i < jsonArray.length(); i++) {
					    JSONObject jsonObj = (JSONObject)jsonArray.get(i);
					    LinkageDevice lkgDev = new LinkageDevice();
					    if(!jsonObj.isNull("FRoomName")) {
					    	lkgDev.setRoomName(jsonObj.getString("FRoomName"));
					    	if (!jsonObj.isNull("FIsOverall")) {
					    		lkgDev.setIsOverall(jsonObj.getString("FIsOverall"));
					    		if (!jsonObj.isNull("FIdentifyIcon")) {
					    			lkgDev.setIdentifyIcon(jsonObj.getString("FIdentifyIcon"));
					    			if (!jsonObj.isNull("devices")) {
					    				lkgDev.setDevices(parserDevices(jsonObj.getJSONArray("devices")));
					    			}
					    			list.add(lkgDev);
					    		}
					    	}
					    }
					   
					}
					// Reached for any non-empty array, so the stored list may be empty.
					setLinkageDevices(list);
				}
		
				
		} catch (Exception e) {
			throw new TelsaNexException();
		}
	}
	
	/**
	 * Same shape as parserLinkageDevices but with only two required keys, FRoomName and
	 * FIdentifyIcon; patterns is optional and goes through parserPatterns.
	 */
	private void parserLinkagePatterns(JSONArray jsonArray) {
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				List<LinkagePattern> list = new ArrayList<LinkagePattern>();
				for (int i = 0; i < jsonArray.length(); i++) {
				    JSONObject jsonObj = (JSONObject)jsonArray.get(i);
				    LinkagePattern lkgPat = new LinkagePattern();
				    if(!jsonObj.isNull("FRoomName")) {
				    	lkgPat.setRoomName(jsonObj.getString("FRoomName"));
				    			if (!jsonObj.isNull("FIdentifyIcon")) {
				    				lkgPat.setIdentifyIcon(jsonObj.getString("FIdentifyIcon"));
				    				if (!jsonObj.isNull("patterns")) {
				    					lkgPat.setPatterns(parserPatterns(jsonObj.getJSONArray("patterns")));
				    				}
				    				list.add(lkgPat);
				    			}
				    }
				   
				}
				setLinkagePatterns(list);
			}
		} catch (Exception e) {
			throw new TelsaNexException();
		}
	}
	
	/**
	 * Returns an empty list, never null, for null or empty input. A device is added only when
	 * FDeviceNo, FName, FRoomName, FViewType and FIsMuti are all present. Optional fields set
	 * before the FIsMuti check are discarded with the device when FIsMuti is missing.
	 */
	private List<Device> parserDevices(JSONArray jsonArray) {
		List<Device> list = new ArrayList<Device>();
		if (jsonArray != null && jsonArray.length() > 0) {
			try {
				 for (int i = 0; i < jsonArray.length(); i++) {
				     // Elements are cast to JSONObject, so a non-object element throws here and
				     // the catch below converts it, ending the whole parse.
				     JSONObject jsonObj = (JSONObject)jsonArray.get(i);
				     Device device = new Device();
				    
				     if (!jsonObj.isNull("FDeviceNo")) {
				    	 device.setDeviceNo(jsonObj.getString("FDeviceNo")); 
				    	 
						 if (!jsonObj.isNull("FName")) {
						    device.setName(jsonObj.getString("FName"));
						    
						    if (!jsonObj.isNull("FRoomName")) {
						    	device.setRoomName(jsonObj.getString("FRoomName"));
						    	if (!jsonObj.isNull("FViewType")) {
								   device.setViewType(jsonObj.getString("FViewType"));
								   if(!jsonObj.isNull("FIsCustomImage")) {
								      device.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
								   }
								   if(!jsonObj.isNull("FImage")) {
							    	  device.setImage(jsonObj.getString("FImage"));
							       }
								   if (!jsonObj.isNull("FLocation")) {
								      device.setLocation(jsonObj.getString("FLocation"));
								   }
								   if (!jsonObj.isNull("FIsMuti")) {
								      device.setIsMuti(jsonObj.getString("FIsMuti"));
								      // Device actions and every later optional field are read
								      // only after FIsMuti has been confirmed.
								      if (!jsonObj.isNull("devacts")) {
								    	  device.setDevacts(parserDevacts(jsonObj.getJSONArray("devacts")));
								      }
								      
								      if (!jsonObj.isNull("FIsPassWordLock")) {
				 				    	 device.setIsPassWordLock(jsonObj.getString("FIsPassWordLock"));
				 				      }
								      // An absent or null Currency defaults to "1" and Cost to
								      // "0", so both are non-null on every added device. For
								      // example, an element without Cost yields cost "0".
								      if (!jsonObj.isNull("Currency")) {
				 				    	 device.setCurrency(jsonObj.getString("Currency"));
				 				      } else {
				 				    	device.setCurrency("1");
				 				      }
								      if (!jsonObj.isNull("Cost")) {
				 				    	 device.setCost(jsonObj.getString("Cost"));
				 				      } else {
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
			} catch (Exception e) {
				throw new TelsaNexException();
			}
		}
		return list;
	}
	
	/**
	 * Returns an empty list for null or empty input. An action needs both FKey and FValue, and its
	 * FChilds entries are kept only when each has both keys too. For example, FKey "a", FValue "1"
	 * with children {FKey "b", FValue "2"} and {FKey "c"} yields one action with the single child
	 * b.
	 */
	private List<Devact> parserDevacts(JSONArray jsonArray) {
		List<Devact> list = new ArrayList<Devact>();
		if (jsonArray != null && jsonArray.length() > 0) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
				   JSONObject jsonObj = (JSONObject)jsonArray.get(i);
				   Devact act = new Devact();
				   if (!jsonObj.isNull("FKey")) {
					   act.setKey(jsonObj.getString("FKey"));
					   if (!jsonObj.isNull("FValue")) {
						   act.setValue(jsonObj.getString("FValue"));
						   
						   if (!jsonObj.isNull("FChilds")) {
							   JSONArray childArray = jsonObj.getJSONArray("FChilds");
							   if (childArray != null && childArray.length() > 0) {
								   for (int j = 0; j < childArray.length(); j++) {
									   JSONObject childObj = (JSONObject)childArray.get(j);
									   if (!childObj.isNull("FKey") && !childObj.isNull("FValue")) {
										   DevActChild child = new DevActChild();
										   child.setKey(childObj.getString("FKey"));
										   child.setValue(childObj.getString("FValue"));
										   // Each kept child records its parent action's FKey,
										   // which lets a child be traced back to its action.
										   child.setParentKey(jsonObj.getString("FKey"));
										   // Children are appended in FChilds order to the list
										   // the Devact itself returns.
										   act.getChildren().add(child);
									   }
								   }
							   }
						   }
						   list.add(act);
					   }
				   }
				   
				   
				}
			} catch (Exception e) {
				throw new TelsaNexException();
			}
		}
		
		return list;
	}
	
	/**
	 * Returns an empty list for null or empty input. A pattern is kept only with FPatternNo, FName
	 * and FIdentifyIcon present; the other six keys are optional.
	 */
	private List<Pattern> parserPatterns(JSONArray jsonArray) {
		List<Pattern> list = new ArrayList<Pattern>();
		if (jsonArray != null && jsonArray.length() > 0) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
				   JSONObject jsonObj = (JSONObject)jsonArray.get(i);
				   Pattern pat = new Pattern();
				   if (!jsonObj.isNull("FPatternNo")) {
					   pat.setPatternNo(jsonObj.getString("FPatternNo"));
					   if (!jsonObj.isNull("FName")) {
						   pat.setName(jsonObj.getString("FName"));
						   if (!jsonObj.isNull("FIdentifyIcon")) {
							   pat.setIdentifyIcon(jsonObj.getString("FIdentifyIcon"));
							   if (!jsonObj.isNull("FImage")) {
								   pat.setImage(jsonObj.getString("FImage"));
							   }
							   if (!jsonObj.isNull("FIsPassWordLock")) {
								   pat.setIsPassWordLock(jsonObj.getString("FIsPassWordLock"));
							   }
							   if (!jsonObj.isNull("FDeviceItemNum")) {
								   pat.setDeviceItemNum(jsonObj.getString("FDeviceItemNum"));
							   }
							   if (!jsonObj.isNull("FLinkageItemNum")) {
								   pat.setLinkageItemNum(jsonObj.getString("FLinkageItemNum"));
							   }
							   if (!jsonObj.isNull("FTimeSettingTotalNum")) {
								   pat.setTimeSettingTotalNum(jsonObj.getString("FTimeSettingTotalNum"));
							   }
							   if (!jsonObj.isNull("FTimeSettingUseNum")) {
								   pat.setTimeSettingUseNum(jsonObj.getString("FTimeSettingUseNum"));
							   }
							   if (!jsonObj.isNull("FShareState")) {
								   pat.setShareState(jsonObj.getString("FShareState"));
							   }
							   if (!jsonObj.isNull("FIbeaconShareState")) {
								   // The server key FIbeaconShareState is stored through
								   // setBeaconShareState.
								   pat.setBeaconShareState(jsonObj.getString("FIbeaconShareState"));
							   }
							   list.add(pat);
						   }
					   }
				   }
				}
			} catch (Exception e) {
				throw new TelsaNexException();
			}
		}
		return list;
	}
	
	/**
	 * The body carries the authentication value and a linkagetrigger object holding only
	 * FLinkageNo. With org.json, putting a null value removes the key, so a null FLinkageNo sends
	 * an empty linkagetrigger object.
	 */
	public String makeUpLinkageJsonStr(int code, String FLinkageNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			
			JSONObject jsonHead = new JSONObject();
			// The code is sent as a JSON string, not a number; for example, 12 becomes "12".
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			
			JSONObject obj = new JSONObject();
			obj.put("FLinkageNo", FLinkageNo);
			
			jsonBody.put("linkagetrigger", obj);
			jsonObj.put("body", jsonBody);
			
			return jsonObj.toString();
			
		} catch(JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	/**
	 * Builds the same request as makeUpLinkageJsonStr plus FIsUse in the linkagetrigger object; a
	 * null argument drops its key.
	 */
	public String makeUpUpdateLinkageStateJsonStr(int code, String FLinkageNo, String FIsUse) {
		try {
			JSONObject jsonObj = new JSONObject();
			
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			
			JSONObject obj = new JSONObject();
			obj.put("FLinkageNo", FLinkageNo);
			obj.put("FIsUse", FIsUse);
			
			jsonBody.put("linkagetrigger", obj);
			jsonObj.put("body", jsonBody);
			
			return jsonObj.toString();
			
		} catch(JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	/**
	 * Unlike makeUpUpdateLinkageStateJsonStr, this puts the object under linkage rather than
	 * linkagetrigger.
	 */
	public String makeUpUpdateLinkageFIsUseJsonStr(int code, String FLinkageNo, String FIsUse) {
		try {
			JSONObject jsonObj = new JSONObject();
			
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			
			JSONObject obj = new JSONObject();
			obj.put("FLinkageNo", FLinkageNo);
			// Leaves FIsUse out entirely when it is null or empty, so a blank value sends only
			// FLinkageNo.
			if (FIsUse != null && !FIsUse.isEmpty())
				obj.put("FIsUse", FIsUse);
			
			jsonBody.put("linkage", obj);
			jsonObj.put("body", jsonBody);
			
			return jsonObj.toString();
			
		} catch(JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	public String makeUpHideLinkageJsonStr(int code, String FLinkageNo, boolean isHidden) {
		try {
			JSONObject jsonObj = new JSONObject();
			
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			
			JSONObject obj = new JSONObject();
			obj.put("FLinkageNo", FLinkageNo);
			// The flag travels as a string: true sends "1", false sends "0".
			obj.put("FIsHidden", isHidden ? "1" : "0");
			
			jsonBody.put("linkage", obj);
			jsonObj.put("body", jsonBody);
			
			return jsonObj.toString();
			
		} catch(JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	/**
	 * Puts the three strings under typecontent as Type, Content and State without checking them; a
	 * null argument drops its key.
	 */
	public String makeUpHideAllLinkagesJsonStr(int code, String type, String content, String state) {
		try {
			JSONObject jsonObj = new JSONObject();
			
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", String.valueOf(code));
			jsonObj.put("head", jsonHead);
			
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			
			JSONObject obj = new JSONObject();
			obj.put("Type", type);
			obj.put("Content", content);
			obj.put("State", state);
			
			jsonBody.put("typecontent", obj);
			jsonObj.put("body", jsonBody);
			
			return jsonObj.toString();
			
		} catch(JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	

	/**
	 * Sends the Linkage fields under linkagetrigger and the items under linkageexecutes. The array
	 * is always present, and empty when items is null or empty. Only JSONException is caught, so a
	 * null linkage or a null item throws NullPointerException unwrapped.
	 */
	public String makeUpAddOrUpdateLinkageJsonStr(int code, Linkage linkage, List<LinkageExecute> items) {
		try {
			JSONObject jsonObj = new JSONObject();
			
			JSONObject jsonHead = new JSONObject();
			// Concatenating with an empty string gives the same text as String.valueOf(code) in
			// the other builders.
			jsonHead.put("code", ""+ code);
			jsonObj.put("head", jsonHead);
			
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			
			JSONObject obj = new JSONObject();
			// Any getter returning null drops its key, so only fields set on the Linkage appear in
			// the request.
			obj.put("FLinkageNo", linkage.getLinkageNo());
			obj.put("FName", linkage.getName());
			obj.put("FDeviceNo", linkage.getDeviceNo());
			obj.put("FAttr", linkage.getAttr());
			obj.put("FCondition", linkage.getCondition());
			obj.put("FBound", linkage.getBound());
			obj.put("FIsDateRegion", linkage.getIsDateRegion());
			obj.put("FStartDate", linkage.getStartDate());
			obj.put("FEndDate", linkage.getEndDate());
			obj.put("FIsTimeRegion", linkage.getIsTimeRegion());
			obj.put("FStartTime", linkage.getStartTime());
			obj.put("FEndTime", linkage.getEndTime());
			obj.put("FIsAppNotify", linkage.getIsAppNotify());
			obj.put("FIsEmailNotify", linkage.getIsEmailNotify());
			obj.put("FIsPhoneNotify", linkage.getIsPhoneNotify());
			obj.put("FIsSMSNotify", linkage.getIsSMSNotify());
			obj.put("FMsgContent", linkage.getMsgContent());
			obj.put("FIsFavorties", linkage.getIsFavorties());
			obj.put("FIsUse", linkage.getIsUse());
			
			jsonBody.put("linkagetrigger", obj);
			
			
			JSONArray exJsonArr = new JSONArray();
			
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					LinkageExecute item = items.get(i);
					JSONObject itemJsObj = new JSONObject();
					
					// Each item contributes just these seven keys. Other LinkageExecute fields,
					// such as message and seq, are not sent by this overload.
					itemJsObj.put("FLinkageNo", item.getLinkageNo());
					itemJsObj.put("FType", item.getType());
					itemJsObj.put("FTypeNo", item.getTypeNo());
					itemJsObj.put("FKeyNum", item.getKeyNum());
					itemJsObj.put("FAction", item.getAction());
					itemJsObj.put("FValue", item.getValue());
					itemJsObj.put("FDelay", item.getDelay());
					exJsonArr.put(itemJsObj);
				}
			}
			
			jsonBody.put("linkageexecutes", exJsonArr);
			
			jsonObj.put("body", jsonBody);
			
			return jsonObj.toString();
			
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	/**
	 * Builds the same linkagetrigger object as the Linkage-based makeUpAddOrUpdateLinkageJsonStr,
	 * but the body has no linkageexecutes key at all.
	 */
	public String makeUpAddOrUpdateLinkageForEverFlourishJsonStr(int code, Linkage linkage) {
		try {
			JSONObject jsonObj = new JSONObject();
			
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", ""+ code);
			jsonObj.put("head", jsonHead);
			
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			
			JSONObject obj = new JSONObject();
			obj.put("FLinkageNo", linkage.getLinkageNo());
			obj.put("FName", linkage.getName());
			obj.put("FDeviceNo", linkage.getDeviceNo());
			obj.put("FAttr", linkage.getAttr());
			obj.put("FCondition", linkage.getCondition());
			obj.put("FBound", linkage.getBound());
			obj.put("FIsDateRegion", linkage.getIsDateRegion());
			obj.put("FStartDate", linkage.getStartDate());
			obj.put("FEndDate", linkage.getEndDate());
			obj.put("FIsTimeRegion", linkage.getIsTimeRegion());
			obj.put("FStartTime", linkage.getStartTime());
			obj.put("FEndTime", linkage.getEndTime());
			obj.put("FIsAppNotify", linkage.getIsAppNotify());
			obj.put("FIsEmailNotify", linkage.getIsEmailNotify());
			obj.put("FIsPhoneNotify", linkage.getIsPhoneNotify());
			obj.put("FIsSMSNotify", linkage.getIsSMSNotify());
			obj.put("FMsgContent", linkage.getMsgContent());
			obj.put("FIsFavorties", linkage.getIsFavorties());
			obj.put("FIsUse", linkage.getIsUse());
			
			jsonBody.put("linkagetrigger", obj);
			
			jsonObj.put("body", jsonBody);
			
			return jsonObj.toString();
			
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	
	/**
	 * Same typecontent shape as makeUpHideAllLinkagesJsonStr with an added Value key.
	 */
	public String makeUpLinkageJsonStr(int code, String type, String content, String state, String value) {
		try {
			JSONObject jsonObj = new JSONObject();
			
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "" + code);
			jsonObj.put("head", jsonHead);
			
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			
			JSONObject obj = new JSONObject();
			obj.put("Type", type);
			obj.put("Content", content);
			obj.put("State", state);
			obj.put("Value", value);
			
			jsonBody.put("typecontent", obj);
			jsonObj.put("body", jsonBody);
			
			return jsonObj.toString();
			
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	/**
	 * Reads only openorpause; when it is absent or null, linkageState keeps the value from an
	 * earlier response.
	 */
	private void parserLinkageState(JSONObject jsonObj){
		try {
			
			if (!jsonObj.isNull("openorpause")) {
				linkageState = jsonObj.getString("openorpause");
			}
		} catch (Exception e) {
			throw new TelsaNexException();
		}
	}
	
	/**
	 * Builds one LinkageTrigger for each element that has FLinkageNo, including its nested execute
	 * and condition arrays. The field is replaced only when the array is non-empty.
	 */
	private void parserLinkages(JSONArray jsonArray) {
		try {
				if (jsonArray != null && jsonArray.length() > 0) {
					List<LinkageTrigger> list = new ArrayList<LinkageTrigger>();
					for (int i = 0; i < jsonArray.length(); i++) {
					    JSONObject jsonObj = (JSONObject)jsonArray.get(i);
					    LinkageTrigger linkageTrigger = new LinkageTrigger();
					    if(!jsonObj.isNull("FLinkageNo")) {
					    	linkageTrigger.setLinkageNo(jsonObj.getString("FLinkageNo"));
							if (!jsonObj.isNull("FSeq")) {
						    	linkageTrigger.setSeq(jsonObj.getString("FSeq"));
							}
							
							if (!jsonObj.isNull("FType")) {
					    		linkageTrigger.setType(jsonObj.getString("FType"));
					    	}
							
							if (!jsonObj.isNull("FBelongNo")) {
					    		linkageTrigger.setBelongNo(jsonObj.getString("FBelongNo"));
					    	}
							
							if (!jsonObj.isNull("FIsHidden")) {
					    		linkageTrigger.setIsHidden(jsonObj.getString("FIsHidden"));
					    	}
							
							if (!jsonObj.isNull("FPreExeDate")) {
					    		linkageTrigger.setPreExeDate(jsonObj.getString("FPreExeDate"));
					    	}
							
							if (!jsonObj.isNull("FIsFired")) {
					    		linkageTrigger.setIsFired(jsonObj.getString("FIsFired"));
					    	}
							
							if (!jsonObj.isNull("FRoomNo")) {
					    		linkageTrigger.setRoomNo(jsonObj.getString("FRoomNo"));
					    	}
							
							if (!jsonObj.isNull("FLinkageName")) {
					    		linkageTrigger.setLinkageName(jsonObj.getString("FLinkageName"));
					    	}
							
							if (!jsonObj.isNull("FIsUse")) {
					    		linkageTrigger.setIsUse(jsonObj.getString("FIsUse"));
					    	}
							
							if (!jsonObj.isNull("FIsFavorties")) {
							   linkageTrigger.setIsFavorties(jsonObj.getString("FIsFavorties"));
						    }
						    
						    if (!jsonObj.isNull("FLinkageExecutes")) {
						    	// An empty FLinkageExecutes array stores null on the trigger.
						    	// Because that helper also writes the executes field, each trigger
						    	// with executes overwrites it in turn.
						    	linkageTrigger.setLinkageExecutes(parserLinkageExecutes(jsonObj.getJSONArray("FLinkageExecutes")));
						    }
						    
						    if (!jsonObj.isNull("FLinkageConditions")) {
						    	linkageTrigger.setLinkageConditions(parserLinkageConditions(jsonObj.getJSONArray("FLinkageConditions")));
						    }
						    
						    list.add(linkageTrigger);
					    }
					}
					setLinkages(list);
				}
			} catch (Exception e) {
				throw new TelsaNexException();
			}
	}
	
	/**
	 * Returns null for a null or empty array; FLinkageNo is the only required key. Unlike
	 * parserLinkageExecutes, it writes no instance field, so its result reaches callers only
	 * through the trigger.
	 */
	private List<LinkageCondition> parserLinkageConditions(JSONArray jsonArray) {
		try {
				List<LinkageCondition> list = null;
				if (jsonArray != null && jsonArray.length() > 0) {
					list = new ArrayList<LinkageCondition>();
					for (int i = 0; i < jsonArray.length(); i++) {
					    JSONObject jsonObj = (JSONObject)jsonArray.get(i);
					    LinkageCondition condition = new LinkageCondition();
					    if(!jsonObj.isNull("FLinkageNo")) {
					    	condition.setLinkageNo(jsonObj.getString("FLinkageNo"));
					    			if (!jsonObj.isNull("FConditionKey")) {
					    				condition.setConditionKey(jsonObj.getString("FConditionKey"));
								    }
					    			if (!jsonObj.isNull("FSeq")) {
					    				condition.setSeq(jsonObj.getString("FSeq"));
								    }
					    			if (!jsonObj.isNull("FStartTime")) {
					    				condition.setStartTime(jsonObj.getString("FStartTime"));
					    			}
								    if (!jsonObj.isNull("FLocation")) {
								    	condition.setLocation(jsonObj.getString("FLocation"));
								    }
								    if (!jsonObj.isNull("FRepeat")) {
								    	condition.setRepeat(jsonObj.getString("FRepeat"));
								    }
								    if (!jsonObj.isNull("FRoomName")) {
								    	condition.setRoomName(jsonObj.getString("FRoomName"));
								    }
								    if (!jsonObj.isNull("FSelUICustomKey")) {
								    	condition.setSelUICustomKey(jsonObj.getString("FSelUICustomKey"));
								    }
								    if (!jsonObj.isNull("FIsMuti")) {
								        condition.setIsMuti(jsonObj.getString("FIsMuti"));
								    }
								    if (!jsonObj.isNull("FImage")) {
									    condition.setImage(jsonObj.getString("FImage"));
								    }
								    if (!jsonObj.isNull("FViewType")) {
								    	condition.setViewType(jsonObj.getString("FViewType"));
								    }
								    if (!jsonObj.isNull("FIsCustomImage")) {
								    	condition.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
								    }
								    if (!jsonObj.isNull("FRoomNo")) {
								    	condition.setRoomNo(jsonObj.getString("FRoomNo"));
								    }
								    if (!jsonObj.isNull("FEndTime")) {
								    	condition.setEndTime(jsonObj.getString("FEndTime"));
								    }
								    if (!jsonObj.isNull("FConditionType")) {
								        condition.setConditionType(jsonObj.getString("FConditionType"));
								    }
								    if (!jsonObj.isNull("FRelationType")) {
								    	condition.setRelationType(jsonObj.getString("FRelationType"));
								    }
								    if (!jsonObj.isNull("FConditionNo")) {
								    	condition.setConditionNo(jsonObj.getString("FConditionNo"));
								    }
								    if (!jsonObj.isNull("FIsStartup")) {
								    	condition.setIsStartup(jsonObj.getString("FIsStartup"));
								    }
								    if (!jsonObj.isNull("FDeviceNo")) {
								    	condition.setDeviceNo(jsonObj.getString("FDeviceNo"));
								    }
					    			list.add(condition);
					    }
					}
				}
				return list;
				} catch (Exception e) {
				throw new TelsaNexException();
			}
	
	}
	
	/**
	 * Builds a full linkage save request under the linkage key, with FLinkageConditions and
	 * FLinkageExecutes arrays that are always present and empty when the trigger's lists are null
	 * or empty. FType and FBelongNo come from the arguments, not from the trigger.
	 */
	public String makeUpAddOrUpdateLinkageJsonStr(int code, LinkageTrigger linkage, String linkageType, String belongNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "" + code);
			jsonObj.put("head", jsonHead);
			
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			
			JSONObject obj = new JSONObject();
			obj.put("FLinkageNo", linkage.getLinkageNo());
			obj.put("FLinkageName", linkage.getLinkageName());
			obj.put("FIsUse", linkage.getIsUse());
			obj.put("FIsFavorties", linkage.getIsFavorties());
			obj.put("FSeq", linkage.getSeq());
			obj.put("FType", linkageType);
			obj.put("FBelongNo", belongNo);
			obj.put("FIsHidden", linkage.getIsHidden());
			
			
			JSONArray conJsonArr = new JSONArray();
			List<LinkageCondition> conditions = linkage.getLinkageConditions();
			if (conditions != null && conditions.size() > 0) {
				for (int i = 0; i < conditions.size(); i++) {
					LinkageCondition item = conditions.get(i);
					JSONObject itemJsObj = new JSONObject();
					
					// Each condition sends ten of its fields; fields such as room or image details
					// are not included.
					itemJsObj.put("FLinkageNo", item.getLinkageNo());
					itemJsObj.put("FConditionType", item.getConditionType());
					itemJsObj.put("FRelationType", item.getRelationType());
					itemJsObj.put("FIsStartup", item.getIsStartup());
					itemJsObj.put("FDeviceNo", item.getDeviceNo());
					itemJsObj.put("FConditionKey", item.getConditionKey());
					itemJsObj.put("FStartTime", item.getStartTime());
					itemJsObj.put("FEndTime", item.getEndTime());
					itemJsObj.put("FRepeat", item.getRepeat());
					itemJsObj.put("FSeq", item.getSeq());
					conJsonArr.put(itemJsObj);
				}
			}
			
			obj.put("FLinkageConditions", conJsonArr);
			
			JSONArray exJsonArr = new JSONArray();
			List<LinkageExecute> executes = linkage.getLinkageExecutes();
			if (executes != null && executes.size() > 0) {
				for (int i = 0; i < executes.size(); i++) {
					LinkageExecute item = executes.get(i);
					JSONObject itemJsObj = new JSONObject();
					
					itemJsObj.put("FLinkageNo", item.getLinkageNo());
					itemJsObj.put("FType", item.getType());
					itemJsObj.put("FTypeNo", item.getTypeNo());
					// When FIsMuti is "2", the key number goes into FAction instead of the action.
					// For example, keyNum "3" with action "on" sends FAction "3". Any other or
					// null FIsMuti sends the action.
					if (item.getIsMuti() != null && item.getIsMuti().equals("2")) {
						itemJsObj.put("FAction", item.getKeyNum());
					} else {
						itemJsObj.put("FAction", item.getAction());
					}
					itemJsObj.put("FValue", item.getValue());
					itemJsObj.put("FDelay", item.getDelay());
					itemJsObj.put("FMessage", item.getMessage());
					itemJsObj.put("FSeq", item.getSeq());
					exJsonArr.put(itemJsObj);
				}
			}
			
			obj.put("FLinkageExecutes", exJsonArr);
			
			jsonBody.put("linkage", obj);
			jsonObj.put("body", jsonBody);
			
			return jsonObj.toString();
			
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	/**
	 * Parses one linkage object the same way as an element of linkages. Without FLinkageNo nothing
	 * is stored, and the linkages field keeps its previous value.
	 */
	private void parserLinkage(JSONObject jsonObj) {
		try {
			
			// Both objects are created before the FLinkageNo check and are simply dropped when it
			// fails.
			LinkageTrigger linkageTrigger = new LinkageTrigger();
			List<LinkageTrigger> list = new ArrayList<LinkageTrigger>();
			if(!jsonObj.isNull("FLinkageNo")) {
				linkageTrigger.setLinkageNo(jsonObj.getString("FLinkageNo"));
				if (!jsonObj.isNull("FSeq")) {
			    	linkageTrigger.setSeq(jsonObj.getString("FSeq"));
				}
				
				if (!jsonObj.isNull("FType")) {
		    		linkageTrigger.setType(jsonObj.getString("FType"));
		    	}
				
				if (!jsonObj.isNull("FBelongNo")) {
		    		linkageTrigger.setBelongNo(jsonObj.getString("FBelongNo"));
		    	}
				
				if (!jsonObj.isNull("FIsHidden")) {
		    		linkageTrigger.setIsHidden(jsonObj.getString("FIsHidden"));
		    	}
				
				if (!jsonObj.isNull("FPreExeDate")) {
		    		linkageTrigger.setPreExeDate(jsonObj.getString("FPreExeDate"));
		    	}
				
				if (!jsonObj.isNull("FIsFired")) {
		    		linkageTrigger.setIsFired(jsonObj.getString("FIsFired"));
		    	}
				
				if (!jsonObj.isNull("FRoomNo")) {
		    		linkageTrigger.setRoomNo(jsonObj.getString("FRoomNo"));
		    	}
				
				if (!jsonObj.isNull("FLinkageName")) {
		    		linkageTrigger.setLinkageName(jsonObj.getString("FLinkageName"));
		    	}
				
				if (!jsonObj.isNull("FIsUse")) {
		    		linkageTrigger.setIsUse(jsonObj.getString("FIsUse"));
		    	}
				
				if (!jsonObj.isNull("FIsFavorties")) {
				   linkageTrigger.setIsFavorties(jsonObj.getString("FIsFavorties"));
			    }
			    
			    if (!jsonObj.isNull("FLinkageExecutes")) {
			    	linkageTrigger.setLinkageExecutes(parserLinkageExecutes(jsonObj.getJSONArray("FLinkageExecutes")));
			    }
			    
			    if (!jsonObj.isNull("FLinkageConditions")) {
			    	linkageTrigger.setLinkageConditions(parserLinkageConditions(jsonObj.getJSONArray("FLinkageConditions")));
			    }
			    list.add(linkageTrigger);
			    // Replaces linkages with a one-element list, discarding any list stored by an
			    // earlier response.
			    setLinkages(list);
		    }
			
		} catch (Exception e) {
			throw new TelsaNexException();
		}
	}
	
	/**
	 * The body holds a device object with only FDeviceNo, under the same head and authentication
	 * as the linkage requests.
	 */
	public String makeUpUpdateLinkageCustomSettingJsonStr(int code, String FDeviceNo) {
		try {
			JSONObject jsonObj = new JSONObject();
			
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "" + code);
			jsonObj.put("head", jsonHead);
			
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			
			JSONObject obj = new JSONObject();
			obj.put("FDeviceNo", FDeviceNo);
			
			jsonBody.put("device", obj);
			jsonObj.put("body", jsonBody);
			
			return jsonObj.toString();
			
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	/**
	 * Uses a fixed head code rather than a parameter. Only triggers with a non-null belong number
	 * are listed, each as an object holding just FLinkageNo. For example, three triggers where one
	 * has a null belong number give a two-element array.
	 */
	public String makeUpUpdateLinkageListJsonStr(List<LinkageTrigger> linkageTriggers) {
		try {
			JSONObject jsonObj = new JSONObject();
			
			JSONObject jsonHead = new JSONObject();
			jsonHead.put("code", "3212");
			jsonObj.put("head", jsonHead);
			
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("authentication", getUserIdentity());
			
			JSONArray jsonArr = new JSONArray();
			if (linkageTriggers != null && linkageTriggers.size() > 0) {
				for (int i = 0; i < linkageTriggers.size(); i++) {
					LinkageTrigger item = linkageTriggers.get(i);
					// A null element in the list throws NullPointerException here, which the
					// JSONException catch does not wrap.
					if (item.getBelongNo() != null) {
						JSONObject itemJsObj = new JSONObject();
						itemJsObj.put("FLinkageNo", item.getLinkageNo());
						
						jsonArr.put(itemJsObj);
					}

				}
			}
			
			// Sent even when no trigger qualifies, as an empty array.
			jsonBody.put("linkages", jsonArr);
			jsonObj.put("body", jsonBody);
			
			return jsonObj.toString();
		} catch (JSONException e) {
			throw new TelsaNexException(" make up string failure : ", e);
		}
	}
	
	
	
	
}
