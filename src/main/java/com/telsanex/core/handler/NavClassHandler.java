/*
 * Builds a navigation-class request as a JSON string and parses a response object's "devices" and
 * "patterns" arrays into lists of Device and Pattern, which it keeps in two fields read through
 * getters. makeUpNavClassJsonStr puts a head with the code and a body holding the base class's
 * authentication and the requested class. parserJsonObj overrides the base handler hook and passes
 * each present array to a private parser. Each parser builds a fresh list, keeps only items that
 * carry its required keys, and replaces the field only when the array is non-empty. Any failure
 * surfaces as a TelsaNexException without a cause.
 */
package com.telsanex.core.handler;

import com.telsanex.core.ex.TelsaNexException;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the result of its latest parse, so reusing a handler for a second response
 * can leave a list from the first in place when the second response lacks that array or has it
 * empty.
 */
public class NavClassHandler extends JsonBaseHandler {
    
    /**
     * Stays null until a parse meets a non-empty "devices" array, and is then replaced as a whole,
     * never appended to.
     */
    private List<Device> devices;
    
    /**
     * Follows the same rule as devices: null until a non-empty "patterns" array is parsed, and
     * replaced whole on each such parse.
     */
    private List<Pattern> patterns;
    
    /**
     * Returns the field itself, so the caller gets the same list instance the parser built, or
     * null if none was built yet.
     */
    public List<Device> getDevices() {
        return devices;
    }
    
    /**
     * Private, so only parserDevices assigns the list.
     */
    private void setDevices(List<Device> devices) {
        this.devices = devices;
    }
    
    /**
     * Returns the stored list instance itself, or null before any non-empty "patterns" array has
     * been parsed.
     */
    public List<Pattern> getPatterns() {
        return patterns;
    }
    
    /**
     * Private, so only parserPatterns assigns the list.
     */
    private void setPatterns(List<Pattern> patterns) {
        this.patterns = patterns;
    }
    
    /**
     * Passes both arguments straight to the base constructor; this class keeps no credential
     * fields of its own.
     */
    public NavClassHandler(String account, String md5Pwd) {
        super(account, md5Pwd);
    }
    
    /**
     * Delegates unchanged to the base implementation.
     */
    public String makeUpJsonStr(int code) {
        return super.makeUpJsonStr(code);
    }
    
    /**
     * For code 3 and FNavClass "L" the result holds head {"code":"3"} and body {"authentication":
     * <getUserIdentity()>, "navigation": {"FDeviceClass":"L"}}; note that the parameter is written
     * under the key FDeviceClass.
     */
    public String makeUpNavClassJsonStr(int code, String FNavClass) {
        
        try {
            
            // json head
            JSONObject jsonObj = new JSONObject();
            
            JSONObject jsonHead = new JSONObject();
            // Appending "" turns the int into a string, so the head carries "3" rather than the
            // number 3.
            jsonHead.put("code", code + "");
            jsonObj.put("head", jsonHead);
            // json body
            JSONObject jsonBody = new JSONObject();
            // json authentication
            jsonBody.put("authentication", getUserIdentity());
            // json navigation
            JSONObject obj = new JSONObject();
            // With org.json, putting a null value removes the key, so a null FNavClass yields an
            // empty navigation object instead of an explicit null.
            obj.put("FDeviceClass", FNavClass);
            // The navigation object sits inside the body, next to authentication, not at the top
            // level.
            jsonBody.put("navigation", obj);
            
            jsonObj.put("body", jsonBody);
            
            // toString gives compact JSON with no whitespace; the caller gets text, not the
            // JSONObject.
            return jsonObj.toString();
            
        }
        catch (JSONException e) {
            
            // JSON building failures are rethrown as TelsaNexException with the cause attached,
            // unlike the parsing methods below.
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }
    
    /**
     * Called with the object that directly holds the "devices" and "patterns" keys; isNull is true
     * both for a missing key and for a JSON null, and either way the matching list is left as it
     * was.
     */
    @Override
    public void parserJsonObj(JSONObject jsonObj) {
        try {
            // json device
            if (!jsonObj.isNull("devices")) {
                
                // getJSONArray throws when "devices" holds something other than an array, such as
                // a string or object, and the catch below turns that into a TelsaNexException.
                JSONArray jsonArray = jsonObj.getJSONArray("devices");
                this.parserDevices(jsonArray);
            }
            // Runs only after device parsing has finished without throwing, so a bad devices array
            // leaves the patterns field untouched.
            if (!jsonObj.isNull("patterns")) {
                JSONArray jsonArray = jsonObj.getJSONArray("patterns");
                this.parserPatterns(jsonArray);
            }
            
        }
        catch (Exception e) {
            // This also catches the TelsaNexException thrown by parserDevices or parserPatterns
            // and throws a new one without a cause. If devices parsing fails, patterns are never
            // parsed.
            throw new TelsaNexException();
        }
    }
    
    /**
     * An item becomes a Device only if both FDeviceNo and FName are non-null; every other key is
     * optional and read only inside those two checks. For example, an array of three items where
     * one lacks FName yields a list of two, and the rejected item is dropped without any error.
     */
    private void parserDevices(JSONArray jsonArray) {
        try {
            // The null check guards direct calls; from parserJsonObj the array is never null. An
            // empty array skips the assignment, so the previous list survives.
            if (jsonArray != null && jsonArray.length() > 0) {

                // A new list is built on each call, so items from an earlier parse never mix with
                // this one.
                List<Device> list = new ArrayList<Device>();

                // json device list
                for (int i = 0; i < jsonArray.length(); i++) {
                    // json device item
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    // A Device is created for every element, but it is only kept if it passes both
                    // required-key checks below.
                    Device device = new Device();
                    
                    // FDeviceNo
                    if (!jsonObj.isNull("FDeviceNo")) {
                        // FDeviceNo is the first required key; without it nothing else of the item
                        // is read.
                        device.setDeviceNo(jsonObj.getString("FDeviceNo"));
                        
                        // FName
                        if (!jsonObj.isNull("FName")) {
                            // FName is the second required key; all remaining reads and the add to
                            // the list sit inside this block.
                            device.setName(jsonObj.getString("FName"));
                            
                            // FRoomNo
                            if (!jsonObj.isNull("FRoomNo")) {
                                // Optional string fields like this one keep the Device's own
                                // default when the key is absent or null.
                                device.setRoomNo(jsonObj.getString("FRoomNo"));
                            }
                            
                            // FRoomName
                            if (!jsonObj.isNull("FRoomName")) {
                                device.setRoomName(jsonObj.getString("FRoomName"));
                            }
                            
                            // FProductModel
                            if (!jsonObj.isNull("FProductModel")) {
                                device.setProductModel(jsonObj.getString("FProductModel"));
                            }
                            
                            // FCoordSequence
                            if (!jsonObj.isNull("FCoordSequence")) {
                                device.setCoordSequence(jsonObj.getString("FCoordSequence"));
                            }
                            
                            // FResourceNo
                            if (!jsonObj.isNull("FResourceNo")) {
                                // FResourceNo is read with getInt, unlike most fields here. A
                                // value that cannot be read as an int throws, and the catch below
                                // turns that into a TelsaNexException that fails the whole array,
                                // not just this device.
                                device.setResourceNo(jsonObj.getInt("FResourceNo"));
                            }
                            
                            // FResTypeCode
                            if (!jsonObj.isNull("FResTypeCode")) {
                                device.setResTypeCode(jsonObj.getString("FResTypeCode"));
                            }
                            // FViewType
                            if (!jsonObj.isNull("FViewType")) {
                                device.setViewType(jsonObj.getString("FViewType"));
                            }
                            
                            // FIsCustomImage
                            if (!jsonObj.isNull("FIsCustomImage")) {
                                device.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
                            }
                            
                            // FImage
                            if (!jsonObj.isNull("FImage")) {
                                device.setImage(jsonObj.getString("FImage"));
                            }
                            
                            // FLocation
                            if (!jsonObj.isNull("FLocation")) {
                                device.setLocation(jsonObj.getString("FLocation"));
                            }
                            
                            // FDeviceClass
                            if (!jsonObj.isNull("FDeviceClass")) {
                                device.setDeviceClass(jsonObj.getString("FDeviceClass"));
                            }
                            // FIsViewEditable
                            if (!jsonObj.isNull("FIsViewEditable")) {
                                device.setIsViewEditable(jsonObj.getString("FIsViewEditable"));
                            }
                            // FState
                            if (!jsonObj.isNull("FState")) {
                                device.setState(jsonObj.getString("FState"));
                            }
                            
                            // FValue
                            if (!jsonObj.isNull("FValue")) {
                                device.setValue(jsonObj.getString("FValue"));
                            }
                            // FIsFavorties
                            if (!jsonObj.isNull("FIsFavorties")) {
                                device.setIsFavorties(jsonObj.getString("FIsFavorties"));
                            }
                            // FIsTimeSetting
                            if (!jsonObj.isNull("FIsTimeSetting")) {
                                device.setIsTimeSetting(jsonObj.getString("FIsTimeSetting"));
                            }
                            // FIsDelaySetting
                            if (!jsonObj.isNull("FIsDelaySetting")) {
                                device.setIsDelaySetting(jsonObj.getString("FIsDelaySetting"));
                            }
                            // FIsSwitchBind
                            if (!jsonObj.isNull("FIsSwitchBind")) {
                                device.setIsSwitchBind(jsonObj.getString("FIsSwitchBind"));
                            }
                            // FIsLinkageTrigger
                            if (!jsonObj.isNull("FIsLinkageTrigger")) {
                                device.setIsLinkageTrigger(jsonObj.getString("FIsLinkageTrigger"));
                            }
                            // FIsEditVisible
                            if (!jsonObj.isNull("FIsEditVisible")) {
                                device.setIsEditVisible(jsonObj.getString("FIsEditVisible"));
                            }
                            
                            // FIsOnline
                            if (!jsonObj.isNull("FIsOnline")) {
                                device.setIsOnline(jsonObj.getString("FIsOnline"));
                            }
                            
                            // FShareState
                            if (!jsonObj.isNull("FShareState")) {
                                device.setShareState(jsonObj.getString("FShareState"));
                            }
                            // FIbeaconShareState
                            if (!jsonObj.isNull("FIbeaconShareState")) {
                                device.setIbeaconShareState(jsonObj.getString("FIbeaconShareState"));
                            }
                            // FASeq
                            if (!jsonObj.isNull("FASeq")) {
                                // The five sequence keys FASeq, FFSeq, FDSeq, FCSeq and FKSeq are
                                // read as ints and each falls back to 99 when absent or null, so
                                // the Device always ends with a value in all five.
                                device.setASeq(jsonObj.getInt("FASeq"));
                            }
                            else {
                                // Absent or null FASeq becomes 99; for example, an item with FFSeq
                                // 2 and no FASeq ends with ASeq 99 and FSeq 2.
                                device.setASeq(99);
                            }
                            // FFSeq
                            if (!jsonObj.isNull("FFSeq")) {
                                device.setFSeq(jsonObj.getInt("FFSeq"));
                            }
                            else {
                                device.setFSeq(99);
                            }
                            // FDSeq
                            if (!jsonObj.isNull("FDSeq")) {
                                device.setDSeq(jsonObj.getInt("FDSeq"));
                            }
                            else {
                                device.setDSeq(99);
                            }
                            // FCSeq
                            if (!jsonObj.isNull("FCSeq")) {
                                device.setCSeq(jsonObj.getInt("FCSeq"));
                            }
                            else {
                                device.setCSeq(99);
                            }
                            // FKSeq
                            if (!jsonObj.isNull("FKSeq")) {
                                device.setKSeq(jsonObj.getInt("FKSeq"));
                            }
                            else {
                                device.setKSeq(99);
                            }
                            // FIsPassWordLock
                            if (!jsonObj.isNull("FIsPassWordLock")) {
                                device.setIsPassWordLock(jsonObj.getString("FIsPassWordLock"));
                            }
                            // Currency
                            if (!jsonObj.isNull("Currency")) {
                                // The keys "Currency" and "Cost" have no F prefix and are read
                                // exactly as written.
                                device.setCurrency(jsonObj.getString("Currency"));
                            }
                            else {
                                // A missing or null Currency defaults to the string "1".
                                device.setCurrency("1");
                            }
                            
                            // Cost
                            if (!jsonObj.isNull("Cost")) {
                                device.setCost(jsonObj.getString("Cost"));
                            }
                            else {
                                // A missing or null Cost defaults to the string "0", kept as text
                                // rather than a number.
                                device.setCost("0");
                            }
                            
                            // FSelUICustomKey
                            if (!jsonObj.isNull("FSelUICustomKey")) {
                                device.setSelUICustomKey(jsonObj.getString("FSelUICustomKey"));
                            }
                            // FIsMuti
                            if (!jsonObj.isNull("FIsMuti")) {
                                device.setIsMuti(jsonObj.getString("FIsMuti"));
                            } 
                            else {
                                // A missing or null FIsMuti defaults to the string "1".
                                device.setIsMuti("1");
                            }
                            // FSequence
                            if (!jsonObj.isNull("FSequence")) {
                                device.setSequence(jsonObj.getString("FSequence"));
                            }
                            // FLastDateTime
                            if (!jsonObj.isNull("FLastDateTime")) {
                                device.setLastDateTime(jsonObj.getString("FLastDateTime"));
                            }
                            // FSensorStateValue
                            if (!jsonObj.isNull("FSensorStateValue")) {
                                device.setSensorStateValue(jsonObj.getString("FSensorStateValue"));
                            }
                            
                            // FSensorState
                            if (!jsonObj.isNull("FSensorState")) {
                                device.setSensorState(jsonObj.getString("FSensorState"));
                            }
                            // FRouteNum
                            if (!jsonObj.isNull("FRouteNum")) {
                                device.setRouteNum(jsonObj.getString("FRouteNum"));
                            }
                            // FFloor
                            if (!jsonObj.isNull("FFloor")) {
                                device.setFloor(jsonObj.getString("FFloor"));
                            }
                            // FCalibrateVal
                            if (!jsonObj.isNull("FCalibrateVal")) {
                                device.setCalibrateVal(jsonObj.getString("FCalibrateVal"));
                            }
                            // FHiddenSetting
                            if (!jsonObj.isNull("FHiddenSetting")) {
                                device.setHiddenSetting(jsonObj.getString("FHiddenSetting"));
                            }
                            // FTimeSettingTotalNum
                            if (!jsonObj.isNull("FTimeSettingTotalNum")) {
                                device.setTimeSettingTotalNum(jsonObj.getString("FTimeSettingTotalNum"));
                            }
                            // FTimeSettingUseNum
                            if (!jsonObj.isNull("FTimeSettingUseNum")) {
                                device.setTimeSettingUseNum(jsonObj.getString("FTimeSettingUseNum"));
                            }
                            // FIsReversal
                            if (!jsonObj.isNull("FIsReversal")) {
                                device.setIsReversal(jsonObj.getString("FIsReversal"));
                            }
                            // FOptNumber
                            if (!jsonObj.isNull("FOptNumber")) {
                                device.setOptNumber(jsonObj.getString("FOptNumber"));
                            }
                            //FDefaultName
                            if (!jsonObj.isNull("FDefaultName")) {
                                device.setDefaultName(jsonObj.getString("FDefaultName"));
                            }
                            // Reached only for items that passed both the FDeviceNo and FName
                            // checks.
                            list.add(device);
                            
                        }
                    }
                }

                // Assigned whenever the array was non-empty, even if every item was rejected; a
                // non-empty array of all-invalid items replaces the old list with an empty one.
                this.setDevices(list);
            }
        }
        catch (Exception e) {
            // The cause is not attached to this TelsaNexException, so a caller cannot tell which
            // field or element failed.
            throw new TelsaNexException();
        }
    }
    
    /**
     * A Pattern is kept only if FPatternNo, FType, FName and FIdentifyIcon are all non-null,
     * checked in that nested order. For example, an item with FPatternNo, FType and FName but no
     * FIdentifyIcon is dropped without any error, while one with all four is added even if every
     * other key is missing.
     */
    private void parserPatterns(JSONArray jsonArray) {
        
        try {
            // An empty array skips the assignment, so the previously stored patterns remain.
            if (jsonArray != null && jsonArray.length() > 0) {
                
                // A fresh list per call, so a new parse never appends to an earlier result.
                List<Pattern> list = new ArrayList<Pattern>();
                
                // json pattern list
                for (int i = 0; i < jsonArray.length(); i++) {
                    // json pattern item
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    
                    // Created for every element, but only added to the list once all four required
                    // keys are found.
                    Pattern pattern = new Pattern();
                    
                    // FPatternNo
                    if (!jsonObj.isNull("FPatternNo")) {
                        // FPatternNo is the outermost required key; without it the item is
                        // skipped.
                        pattern.setPatternNo(jsonObj.getString("FPatternNo"));
                        
                        // FType
                        if (!jsonObj.isNull("FType")) {
                            // FType is the second required key.
                            pattern.setType(jsonObj.getString("FType"));
                            
                            // FBelongNo
                            if (!jsonObj.isNull("FBelongNo")) {
                                // FBelongNo is read before the FName check, so it is set even on a
                                // pattern that a later required-key check rejects.
                                pattern.setBelongNo(jsonObj.getString("FBelongNo"));
                            }
                            // FName
                            if (!jsonObj.isNull("FName")) {
                                // FName is the third required key; everything below depends on it.
                                pattern.setName(jsonObj.getString("FName"));
                                
                                // FImageName
                                if (!jsonObj.isNull("FImageName")) {
                                    pattern.setImageName(jsonObj.getString("FImageName"));
                                }
                                // FDevCount
                                if (!jsonObj.isNull("FDevCount")) {
                                    pattern.setDevCount(jsonObj.getString("FDevCount"));
                                }
                                // FLkgCount
                                if (!jsonObj.isNull("FLkgCount")) {
                                    pattern.setLkgCount(jsonObj.getString("FLkgCount"));
                                }
                                // FIdentifyIcon
                                if (!jsonObj.isNull("FIdentifyIcon")) {
                                    // FIdentifyIcon is the fourth and last required key; all
                                    // remaining fields and the add to the list sit inside this
                                    // block.
                                    pattern.setIdentifyIcon(jsonObj.getString("FIdentifyIcon"));
                                    
                                    // FImage
                                    if (!jsonObj.isNull("FImage")) {
                                        pattern.setImage(jsonObj.getString("FImage"));
                                    }
                                    // FIsFavorties
                                    if (!jsonObj.isNull("FIsFavorties")) {
                                        pattern.setIsFavorties(jsonObj.getString("FIsFavorties"));
                                    }
                                    // FIsTimeSetting
                                    if (!jsonObj.isNull("FIsTimeSetting")) {
                                        pattern.setIsTimeSetting(jsonObj.getString("FIsTimeSetting"));
                                    }
                                    // FIsSwitchBind
                                    if (!jsonObj.isNull("FIsSwitchBind")) {
                                        pattern.setIsSwitchBind(jsonObj.getString("FIsSwitchBind"));
                                    }
                                    // FIsEditVisible
                                    if (!jsonObj.isNull("FIsEditVisible")) {
                                        pattern.setIsEditVisible(jsonObj.getString("FIsEditVisible"));
                                    }
                                    // FHasItem
                                    if (!jsonObj.isNull("FHasItem")) {
                                        pattern.setHasItem(jsonObj.getString("FHasItem"));
                                    }
                                    // FSeq
                                    if (!jsonObj.isNull("FSeq")) {
                                        // FSeq is read as an int; an absent or null FSeq becomes
                                        // 99, as for the device sequence fields.
                                        pattern.setSeq(jsonObj.getInt("FSeq"));
                                    }
                                    else {
                                        pattern.setSeq(99);
                                    }
                                    
                                    // FIsPassWordLock
                                    if (!jsonObj.isNull("FIsPassWordLock")) {
                                        pattern.setIsPassWordLock(jsonObj.getString("FIsPassWordLock"));
                                    }
                                    
                                    // FDeviceItemNum
                                    if (!jsonObj.isNull("FDeviceItemNum")) {
                                        pattern.setDeviceItemNum(jsonObj.getString("FDeviceItemNum"));
                                    }
                                    
                                    // FLinkageItemNum
                                    if (!jsonObj.isNull("FLinkageItemNum")) {
                                        pattern.setLinkageItemNum(jsonObj.getString("FLinkageItemNum"));
                                    }
                                    // FTimeSettingTotalNum
                                    if (!jsonObj.isNull("FTimeSettingTotalNum")) {
                                        pattern.setTimeSettingTotalNum(jsonObj.getString("FTimeSettingTotalNum"));
                                    }
                                    // FTimeSettingUseNum
                                    if (!jsonObj.isNull("FTimeSettingUseNum")) {
                                        pattern.setTimeSettingUseNum(jsonObj.getString("FTimeSettingUseNum"));
                                    }
                                    // FShareState
                                    if (!jsonObj.isNull("FShareState")) {
                                        pattern.setShareState(jsonObj.getString("FShareState"));
                                    }
                                    // FIbeaconShareState
                                    if (!jsonObj.isNull("FIbeaconShareState")) {
                                        // The value of key FIbeaconShareState is stored through
                                        // setBeaconShareState.
                                        pattern.setBeaconShareState(jsonObj.getString("FIbeaconShareState"));
                                    }
                                    
                                    // Only items that carry all four required keys reach this add.
                                    list.add(pattern);
                                    
                                }
                            }
                            
                        }
                        
                    }
                    
                }
                
                // Set whenever the array was non-empty, even if no item passed the checks, in
                // which case an empty list replaces the old one.
                this.setPatterns(list);
            }
            
        }
        catch (Exception e) {
            
            // As in parserDevices, the original exception is not attached, and parserJsonObj's
            // catch wraps this in yet another TelsaNexException.
            throw new TelsaNexException();
        }
    }
    
}
