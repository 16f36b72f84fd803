/*
 * Builds the JSON request strings for switch-binding operations and turns the server's replies
 * into model objects. Every request has a "head" object holding an operation code and a "body"
 * object holding the authentication object from super.getUserIdentity() plus one
 * operation-specific object. parserJsonObj checks which top-level keys a reply contains and hands
 * each one to a private parser, which stores its result in a field that callers read through the
 * getters. The values passed to the constructors are used only by makeUpStartSwitchBindingJsonStr,
 * through getSwitchBindingRequestStr. Building or parsing failures are rethrown as
 * TelsaNexException.
 */
package com.telsanex.core.handler;

import android.util.Log;

import com.telsanex.core.ex.TelsaNexException;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.DevActChild;
import com.telsanex.core.model.Devact;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.SwitchBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchBindingHandler  extends JsonBaseHandler {

    /**
     * Set only by parserDevice. It stays null until a reply with a non-null "device" object is
     * parsed, and it is replaced on each later one.
     */
    private Device device;
    /**
     * Replaced only when a reply has a non-empty "switchsettings" array. A reply without that key
     * leaves the earlier list in place.
     */
    private List<SwitchBinding> bindings;
    /**
     * Filled by parserTerminals from a non-empty "terminals" array. It can also be replaced from
     * outside through the public setter.
     */
    private List<Coordinator> coordinators;
    /**
     * Filled by parserDevacts from a non-empty "devacts" array. Like coordinators, it also has a
     * public setter.
     */
    private List<Devact> devacts;
    /**
     * The single binding from a "switchsetting" object. It is kept apart from the bindings list,
     * which comes from the plural key.
     */
    private SwitchBinding binding;
    /**
     * FType through FIsAutoChange are fixed at construction and sent as-is in the "switchsetting"
     * object of the start request.
     */
    private String FType;
    private String FTypeNo;
    private String FDeviceKey;
    private String FDeviceValue;
    private String FIsAutoChange;


    public SwitchBinding getBinding() {
        return binding;
    }

    /**
     * Private because only the parsers may replace the parsed binding. Callers get read access
     * alone.
     */
    private void setBinding(SwitchBinding binding) {
        this.binding = binding;
    }

    public List<SwitchBinding> getBindings() {
        return bindings;
    }

    private void setBindings(List<SwitchBinding> bindings) {
        this.bindings = bindings;
    }

    public List<Coordinator> getCoordinators() {
        return coordinators;
    }

    public Device getDevice() { return device; }

    public void setCoordinators(List<Coordinator> coordinators) {
        this.coordinators = coordinators;
    }

    public List<Devact> getDevacts() {
        return devacts;
    }

    public void setDevacts(List<Devact> devacts) {
        this.devacts = devacts;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Leaves FIsAutoChange null. JSONObject.put removes or skips a key whose value is null, so the
     * start request then carries no "FIsAutoChange" key at all.
     */
    public SwitchBindingHandler(String account, String md5Pwd, String FType, String FTypeNo, String FDeviceKey, String FDeviceValue) {
        super(account, md5Pwd);
        this.FType=FType;
        this.FTypeNo=FTypeNo;
        this.FDeviceKey=FDeviceKey;
        this.FDeviceValue=FDeviceValue;
        this.FIsAutoChange=null;
    }

    /**
     * Same as the six-argument constructor, except FIsAutoChange is sent with the start request
     * whenever it is non-null.
     */
    public SwitchBindingHandler(String account, String md5Pwd, String FType, String FTypeNo, String FDeviceKey, String FDeviceValue,String FIsAutoChange) {
        super(account, md5Pwd);
        this.FType=FType;
        this.FTypeNo=FTypeNo;
        this.FDeviceKey=FDeviceKey;
        this.FDeviceValue=FDeviceValue;
        this.FIsAutoChange=FIsAutoChange;
    }

    /**
     * The caller picks the head code, so one builder serves any operation that takes the full
     * switch setting. "" + code turns, for example, 3180 into "3180", because the server expects a
     * string. The whole request is logged at error level before it is returned.
     */
    public String makeUpStartSwitchBindingJsonStr(int code){
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication",super.getUserIdentity());
            // The nested object is built from the constructor's fields, so each request made by
            // one handler carries the same setting.
            jsonBody.put("switchsetting",getSwitchBindingRequestStr());
            jsonObj.put("body", jsonBody);
            Log.e("Switch send",jsonObj.toString());
            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }

    /**
     * Uses the fixed code "3186" and sends only the given terminal sequence under "terminal". It
     * does not depend on any constructor field.
     */
    public String makeUpChangeSwitchBindingCoordinatorJsonStr(String FTerminalSequence){
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3186");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", super.getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FTerminalSequence", FTerminalSequence);
            jsonBody.put("terminal", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ",e);
        }
    }

    /**
     * The FTypeNo parameter shadows the field of the same name, so this request sends the argument
     * and ignores the value given to the constructor.
     */
    public String makeUpRefreshSwitchBindingJsonStr(int code, String FTypeNo){
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication",super.getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FTypeNo", FTypeNo);
            jsonBody.put("switchsetting",obj);
            jsonObj.put("body", jsonBody);
            // Logs under the same tag as the check-and-delete builder, so the log tag alone does
            // not show which of the two requests was sent.
            Log.e("Test delete",jsonObj.toString());
            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }



/**
 * Built the same way as the refresh request, with FSwitchNo in place of FTypeNo.
 * String.valueOf(code) gives the same text as "" + code.
 */
public String makeUpCheckAndDelSwitchBindingJsonStr(int code,String FSwitchNo){
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code",String.valueOf(code));
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication",super.getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FSwitchNo",FSwitchNo);
            jsonBody.put("switchsetting",obj);
            jsonObj.put("body", jsonBody);
            Log.e("Test delete",jsonObj.toString());
            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }

    /**
     * Uses the fixed code "3244" and wraps the payload in "typecontent" rather than
     * "switchsetting". The switch number goes under the key "Content", next to "Type".
     */
    public String makeUpCoverSwitchBindingJsonStr(String Type, String FSwitchNo){
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3244");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication",super.getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("Content", FSwitchNo);
            obj.put("Type", Type);
            jsonBody.put("typecontent",obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }






    /**
     * isNull is true both for a missing key and for an explicit JSON null, so either one skips its
     * parser. The checks are independent, so a single reply can fill several fields at once, in
     * the order devacts, terminals, switchsetting, switchsettings, device. If a key holds the
     * wrong JSON type, getJSONArray or getJSONObject throws, and that is rethrown as a new
     * TelsaNexException without the original cause. The same happens to exceptions thrown by the
     * nested parsers.
     */
    @Override
    public void parserJsonObj(JSONObject jsonObj) {
        Log.e("Switch Binding",jsonObj.toString());
        try {
            if(!jsonObj.isNull("devacts")){
                JSONArray jsonArray = jsonObj.getJSONArray("devacts");
                this.parserDevacts(jsonArray);
            }
            if(!jsonObj.isNull("terminals")){
                JSONArray jsonArray = jsonObj.getJSONArray("terminals");
                this.parserTerminals(jsonArray);
            }
            if(!jsonObj.isNull("switchsetting")){
                JSONObject object = jsonObj.getJSONObject("switchsetting");
                this.parserSwitchBinding(object);
            }
            if(!jsonObj.isNull("switchsettings")){
                JSONArray jsonArray = jsonObj.getJSONArray("switchsettings");
                this.parserSwitchBindings(jsonArray);
            }
            if(!jsonObj.isNull("device")){
                JSONObject object = jsonObj.getJSONObject("device");
                this.parserDevice(object);
            }
        }catch (Exception e){
            throw new TelsaNexException();
        }
    }

    /**
     * A fresh SwitchBinding is built on each call, so fields missing from this reply keep the
     * model's defaults instead of values from an earlier reply.
     */
    private void parserSwitchBinding(JSONObject jsonObj) {
        try{
            SwitchBinding binding = new SwitchBinding();
            if(!jsonObj.isNull("FSwitchNo")) {
                binding.setSwitchNo(jsonObj.getString("FSwitchNo"));
            }
            if(!jsonObj.isNull("FInfo")){
                binding.setInfo(jsonObj.getString("FInfo"));
            }
            if(!jsonObj.isNull("FState")){
                binding.setState(jsonObj.getString("FState"));
            }
            this.setBinding(binding);
        }catch (Exception e){
            throw new TelsaNexException();
        }
    }

    /**
     * Copies each key that is present onto a new Device and then replaces the stored device.
     * Absent sort-order fields (FDSeq, FCSeq, FKSeq, FASeq, FFSeq) default to 99, Currency
     * defaults to "1", Cost to "0" and FIsMuti to "1". Other absent fields keep the model's
     * defaults.
     */
    private void parserDevice(JSONObject jsonObj){
        try{
            Device device=new Device();

            if(!jsonObj.isNull("FDeviceNo")) {
                device.setDeviceNo(jsonObj.getString("FDeviceNo"));
            }
            if(!jsonObj.isNull("FName")) {
                device.setName(jsonObj.getString("FName"));
            }
            if(!jsonObj.isNull("FResName")){
                device.setResName(jsonObj.getString("FResName"));
            }
            if(!jsonObj.isNull("FRoomNo")) {
                device.setRoomNo(jsonObj.getString("FRoomNo"));
            }
            if(!jsonObj.isNull("FRoomName")){
                device.setRoomName(jsonObj.getString("FRoomName"));
            }
            if(!jsonObj.isNull("FResTypeCode")){
                device.setResTypeCode(jsonObj.getString("FResTypeCode"));
            }
            if(!jsonObj.isNull("FLocation")){
                device.setLocation(jsonObj.getString("FLocation"));
            }
            if(!jsonObj.isNull("FSelUICustomKey")){
                device.setSelUICustomKey(jsonObj.getString("FSelUICustomKey"));
            }
            if(!jsonObj.isNull("FImage")){
                device.setImage(jsonObj.getString("FImage"));
            }
            if(!jsonObj.isNull("FValue")){
                device.setValue(jsonObj.getString("FValue"));
            }
            if(!jsonObj.isNull("FDeviceClass")){
                device.setDeviceClass(jsonObj.getString("FDeviceClass"));
            }
            // FIsMuti is read again further down. That later block sets the same value when the
            // key is present and "1" when it is not, so the later block decides the result.
            if(!jsonObj.isNull("FIsMuti")){
                device.setIsMuti(jsonObj.getString("FIsMuti"));
            }
            if(!jsonObj.isNull("FIsViewEditable")){
                device.setIsViewEditable(jsonObj.getString("FIsViewEditable"));
            }
            if(!jsonObj.isNull("FIsFavorties")){
                device.setIsFavorties(jsonObj.getString("FIsFavorties"));
            }
            if(!jsonObj.isNull("FDSeq")){
                // getInt accepts a JSON number or a numeric string, so "3" yields 3. A non-numeric
                // value throws, and the whole device parse then fails with TelsaNexException.
                device.setDSeq(jsonObj.getInt("FDSeq"));
            }else{
                // 99 stands in for an absent sequence value. The same default is used for all five
                // sequence fields.
                device.setDSeq(99);
            }
            if(!jsonObj.isNull("FCSeq")){
                device.setCSeq(jsonObj.getInt("FCSeq"));
            }else {
                device.setCSeq(99);
            }
            if(!jsonObj.isNull("FKSeq")){
                device.setKSeq(jsonObj.getInt("FKSeq"));
            }else{
                device.setKSeq(99);
            }
            if(!jsonObj.isNull("FViewType")){
                device.setViewType(jsonObj.getString("FViewType"));
            }
            if(!jsonObj.isNull("FIsCustomImage")){
                device.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
            }
            if(!jsonObj.isNull("FProductModel")){
                device.setProductModel(jsonObj.getString("FProductModel"));
            }
            if(!jsonObj.isNull("FCoordSequence")){
                device.setCoordSequence(jsonObj.getString("FCoordSequence"));
            }
            if(!jsonObj.isNull("FResourceNo")){
                // FResourceNo is parsed as an int like the sequence fields, but it has no fallback
                // value when absent.
                device.setResourceNo(jsonObj.getInt("FResourceNo"));
            }
            if(!jsonObj.isNull("FState")){
                device.setState(jsonObj.getString("FState"));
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
            if(!jsonObj.isNull("FIsPassWordLock")){
                device.setIsPassWordLock(jsonObj.getString("FIsPassWordLock"));
            }
            if(!jsonObj.isNull("Currency")){
                device.setCurrency(jsonObj.getString("Currency"));
            }else{
                // The Currency and Cost keys have no "F" prefix, unlike the other device keys, so
                // they must be matched exactly as written.
                device.setCurrency("1");
            }
            if(!jsonObj.isNull("Cost")){
                device.setCost(jsonObj.getString("Cost"));
            }else{
                device.setCost("0");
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
            this.setDevice(device);
        }catch (Exception e)
        {
            throw new TelsaNexException();
        }

    }

    /**
     * Entries without FSwitchNo are skipped. For example, three entries where the middle one lacks
     * FSwitchNo give a list of two. If every entry is skipped, an empty list is still stored. An
     * empty or absent array leaves bindings unchanged.
     */
    private void parserSwitchBindings(JSONArray jsonArray) {
        try{
            if(jsonArray != null && jsonArray.length() > 0){
                List<SwitchBinding> list = new ArrayList<SwitchBinding>();
                for(int i = 0; i < jsonArray.length(); i++){
                    // The cast throws ClassCastException if an element is not an object. The catch
                    // below turns that into TelsaNexException.
                    JSONObject jsonObj = (JSONObject)jsonArray.get(i);
                    SwitchBinding sb = new SwitchBinding();
                    if(!jsonObj.isNull("FSwitchNo")){
                        sb.setSwitchNo(jsonObj.getString("FSwitchNo"));
                    } else {
                        continue;
                    }
                    if(!jsonObj.isNull("FInfo")){
                        sb.setInfo(jsonObj.getString("FInfo"));
                    }
                    if(!jsonObj.isNull("FState")){
                        sb.setState(jsonObj.getString("FState"));
                    }
                    list.add(sb);
                }
                this.setBindings(list);
            }
        }catch (Exception e){
            throw new TelsaNexException();
        }
    }

    /**
     * FValue is required for each entry and FKey is optional. Nested FChilds are parsed per entry,
     * and they get the entry's key as their parent key.
     */
    private void parserDevacts(JSONArray jsonArray){
        try{
            if(jsonArray != null && jsonArray.length() > 0){
                List<Devact> devacts=new ArrayList<Devact>();
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObj = (JSONObject)jsonArray.get(i);
                    Devact devact =new Devact();
                    if(!jsonObj.isNull("FValue")){
                        devact.setValue(jsonObj.getString("FValue"));
                    } else {
                        continue;
                    }
                    if(!jsonObj.isNull("FKey")){
                        devact.setKey(jsonObj.getString("FKey"));
                    }
                    if(!jsonObj.isNull("FChilds")){
                        // The parent key is passed as null when FKey is absent or null, since
                        // FKey itself is optional above.
                        devact.setChildren(parserFChilds(jsonObj.getJSONArray("FChilds"),jsonObj.isNull("FKey") ? null : jsonObj.getString("FKey")));
                    }
                  devacts.add(devact);
                }
                // Stored only when the array was non-empty, so an empty "devacts" array keeps the
                // earlier list.
                this.setDevacts(devacts);
            }
        }catch (Exception e){
            throw new TelsaNexException();
        }

    }
    /**
     * Always returns a list, never null: an empty or null array gives an empty list. Only children
     * that have both FValue and FKey are kept.
     */
    private ArrayList<DevActChild> parserFChilds(JSONArray jsonArray,String ParentKey){
        ArrayList<DevActChild> FChilds=new ArrayList<DevActChild>();
        if(jsonArray != null && jsonArray.length() > 0){
        try{
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObj = (JSONObject)jsonArray.get(i);
                if(!jsonObj.isNull("FValue") && !jsonObj.isNull("FKey")){
                    DevActChild devActChild= new DevActChild();
                    devActChild.setKey(jsonObj.getString("FKey"));
                    devActChild.setValue(jsonObj.getString("FValue"));
                    // With a null parent key the child's parent key is left at the model's
                    // default, rather than being set to null explicitly.
                    if(ParentKey!=null)
                       devActChild.setParentKey(ParentKey);
                    FChilds.add(devActChild);
                } else {
                    continue;
                }

            }
        }catch (Exception e){
            throw new TelsaNexException();
        }
        }
        return FChilds;
    }
    /**
     * A Coordinator is only kept when FTerminalSequence is present. That value is what
     * makeUpChangeSwitchBindingCoordinatorJsonStr later sends to pick a terminal.
     */
    private void parserTerminals(JSONArray jsonArray){
        try{
            if(jsonArray != null && jsonArray.length() > 0){
                List<Coordinator> list = new ArrayList<Coordinator>();
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObj = (JSONObject)jsonArray.get(i);
                    Coordinator coord = new Coordinator();
                    if(!jsonObj.isNull("FTerminalSequence")){
                        coord.setTerminalSequence(jsonObj.getString("FTerminalSequence"));
                    } else {
                        continue;
                    }
                    if(!jsonObj.isNull("FName")){
                        coord.setName(jsonObj.getString("FName"));
                    }
                    if(!jsonObj.isNull("FPrefix")){
                        coord.setPrefix(jsonObj.getString("FPrefix"));
                    }
                    if(!jsonObj.isNull("FProductImgNew")){
                        coord.setProductImgNew(jsonObj.getString("FProductImgNew"));
                    }
                    if(!jsonObj.isNull("FIsRecommend")){
                        coord.setIsRecommend(jsonObj.getString("FIsRecommend"));
                    }
                    if(!jsonObj.isNull("FIsBindingWS")){
                        // The reply key "FIsBindingWS" maps to setIsBindingWs. The capitalisation
                        // differs between the key and the setter.
                        coord.setIsBindingWs(jsonObj.getString("FIsBindingWS"));
                    }
                    if(!jsonObj.isNull("FThinkID")){
                        coord.setThinkId(jsonObj.getString("FThinkID"));
                    }
                    list.add(coord);
                }
                // As with the other list parsers, an empty array leaves the earlier coordinators
                // in place.
                this.setCoordinators(list);
            }
        }catch (Exception e){
            throw new TelsaNexException();
        }
    }

    /**
     * Returns a JSONObject, not a string, and it is placed straight into the request body. Any
     * constructor field that is null is left out of the object, because put with a null value
     * stores no key.
     */
    private JSONObject getSwitchBindingRequestStr(){
        JSONObject actionJsObj = new JSONObject();
        try {
            actionJsObj.put("FType", FType);
            actionJsObj.put("FTypeNo", FTypeNo);
            actionJsObj.put("FDeviceKey", FDeviceKey);
            actionJsObj.put("FDeviceValue",  FDeviceValue);
            actionJsObj.put("FIsAutoChange",  FIsAutoChange);
        } catch (JSONException e) {
            throw new TelsaNexException(" make up identity jsonObject failure : ", e);
        }
        return actionJsObj;
    }
}
