/*
 * Builds the request strings that a room and device service expects and turns its responses into
 * model lists. Every builder emits the same shape, a "head" object with the request code as a
 * string and a "body" object carrying getUserIdentity() under "authentication" plus call-specific
 * data; only the two builders at the end fix their code instead of taking one. parserJsonObj
 * splits one response into sections and hands each array to a private parser, which replaces the
 * matching list field. Delay settings and longest-open times are not kept in fields; they replace
 * the stored rows of their model types. Getters return null until a parse has filled the matching
 * field, so parserJsonObj has to run first.
 */
package com.telsanex.core.handler;

import android.util.Log;

import com.telsanex.core.ex.TelsaNexException;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.DelaySetting;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.MaxOnTime;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Resource;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.UICustom;
import com.telsanex.core.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the lists from the latest parsed response. The builder methods read none of this state, so
 * they can be called on a handler that has never parsed anything.
 */
public class RoomHandler extends JsonBaseHandler {


    /**
     * Assigned only by parserRooms, and only when the response has a non-empty "rooms" array; the
     * new list replaces the old one rather than merging. A later response whose "rooms" is
     * missing, null or empty leaves the earlier list in place.
     */
    private List<Room> rooms;
    /**
     * Filled from the "devices" section by parserDevices under the same
     * replace-only-when-non-empty rule as rooms.
     */
    private List<Device> devices;
    /**
     * Filled from the "patterns" section by parserPatterns; stays null until a response has at
     * least one pattern element.
     */
    private List<Pattern> patterns;
    /**
     * Filled from the "uicustoms" section, one entry per element that has a device number.
     */
    private List<UICustom> customs;
    /**
     * Filled from the response key "terminals", not "coords"; parserCoords keeps every element of
     * that array.
     */
    private List<Coordinator> coords;
    /**
     * Filled from the "resources" section; each parsed entry has its in-use flag set to "1"
     * whatever the response says.
     */
    private List<Resource> resources;

    /**
     * Returns the field itself, so a caller that edits the list edits the handler's state, and may
     * get null before any rooms were parsed.
     */
    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * Private like the other setters, so outside code can change these lists only through a parse.
     */
    private void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    public List<Device> getDevices() {
        return devices;
    }

    private void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public List<Pattern> getPatterns() {
        return patterns;
    }

    private void setPatterns(List<Pattern> patterns) {
        this.patterns = patterns;
    }

    public List<UICustom> getCustoms() {
        return customs;
    }

    private void setCustoms(List<UICustom> customs) {
        this.customs = customs;
    }

    public List<Coordinator> getCoords() {
        return coords;
    }

    private void setCoords(List<Coordinator> coords) {
        this.coords = coords;
    }

    public List<Resource> getResources() {
        return resources;
    }

    private void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    /**
     * Both credentials go unchanged to the base constructor; nothing in this class reads them
     * directly.
     */
    public RoomHandler(String account, String md5Pwd) {
        super(account, md5Pwd);
    }

    /**
     * Adds nothing to the base behaviour; it passes the code through and returns the base result
     * unchanged.
     */
    @Override
    public String makeUpJsonStr(int code) {
        return super.makeUpJsonStr(code);
    }

    /**
     * Add and update share one payload, so the caller picks the operation through code alone. A
     * null room throws NullPointerException at the first getter; that is not a JSONException, so
     * the catch below does not wrap it.
     */
    public String makeUpAddAndUpdateRoomJsonStr(int code, Room room) {
        try {
            // creating JSON Object
            JSONObject jsonObj = new JSONObject();

            // creating JSON HEAD
            JSONObject jsonHead = new JSONObject();
            // Concatenating with an empty string sends the code as JSON text, so 3261 goes out as
            // "3261" and not as a number; every builder here does the same.
            jsonHead.put("code", "" + code);
            // append head
            jsonObj.put("head", jsonHead);

            // creating JSON Body
            JSONObject jsonBody = new JSONObject();

            // append indentity
            jsonBody.put("authentication", getUserIdentity());

            // append room info
            JSONObject obj = new JSONObject();
            // With org.json, putting a null value removes the key, so any room getter that returns
            // null leaves its key out of the payload instead of sending a JSON null.
            obj.put("FRoomNo", room.getRoomNo());
            obj.put("FName", room.getName());
            obj.put("FFloor", room.getFloor());
            obj.put("FImageName", room.getImageName());
            obj.put("FImage", room.getImage());
            obj.put("FIsCustomImage", room.getIsCustomImage());
            obj.put("FIdentifyIcon", room.getIdentifyIcon());
            obj.put("FIdentifyColor", room.getIdentifyColor());
            obj.put("FViewPriority", room.getViewPriority());
            obj.put("FIsFavorties", room.getIsFavorties());
            obj.put("FShareState", room.getShareState());
            obj.put("FSeq", room.getSeq());
            obj.put("FIsOverall", room.getIsOverall());
            obj.put("FCustomAreaImg", room.getCustomAreaImg());
            // The key name and the getter name differ; the key matches the one parserRooms reads
            // back into setCustomAreaLMT.
            obj.put("FCustomAreaImgLMT", room.getCustomAreaLMT());
            obj.put("FCustomAreaSelectionImg", room.getSelectionImg());

            // append room json obj to body
            jsonBody.put("room", obj);

            // append body
            jsonObj.put("body", jsonBody);

            // return string
            return jsonObj.toString();
        } catch (JSONException e) {
            // Every builder wraps a JSONException from put as a TelsaNexException that keeps the
            // cause.
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }

    /**
     * The body key is "Floor" with a capital F while the other builders use lower-case keys; JSON
     * keys are case-sensitive, so the spelling has to stay as it is.
     */
    public String makeUpFloorJsonStr(int code, String fFloorMark) {
        try {
            // creating JSON Object
            JSONObject jsonObj = new JSONObject();

            // creating JSON HEAD
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            // append head
            jsonObj.put("head", jsonHead);

            // creating JSON Body
            JSONObject jsonBody = new JSONObject();

            // append indentity
            jsonBody.put("authentication", getUserIdentity());

            // append floor info
            JSONObject obj = new JSONObject();
            // A null floor mark removes the key, which leaves "Floor" as an empty object rather
            // than dropping it.
            obj.put("FFloorMark", fFloorMark);

            // append floor json obj to body
            jsonBody.put("Floor", obj);

            // append body
            jsonObj.put("body", jsonBody);

            // return string
            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }

    /**
     * Carries only the room number; for example code 3261 with "R1" gives head code "3261" and
     * body room {"FRoomNo":"R1"}.
     */
    public String makeUpRoomJsonStr(int code, String fRoomNo) {
        try {
            // creating JSON Object
            JSONObject jsonObj = new JSONObject();

            // creating JSON HEAD
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            // append head
            jsonObj.put("head", jsonHead);

            // creating JSON Body
            JSONObject jsonBody = new JSONObject();

            // append indentity
            jsonBody.put("authentication", getUserIdentity());

            // append room info
            JSONObject obj = new JSONObject();
            obj.put("FRoomNo", fRoomNo);

            // append room json obj to body
            jsonBody.put("room", obj);

            // append body
            jsonObj.put("body", jsonBody);

            // return string
            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }

    /**
     * 自定义区域 添加多个设备
     */
    public String makeUpAddRoomDevicesJsonStr(int code, String fRoomNo, List<Resource> resources) {
        // The body sends the target room once, and then the resources as a separate array next to
        // it, not nested inside the room object.
        try {
            // creating JSON Object
            JSONObject jsonObj = new JSONObject();

            // creating JSON HEAD
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            // append head
            jsonObj.put("head", jsonHead);

            // creating JSON Body
            JSONObject jsonBody = new JSONObject();

            // append indentity
            jsonBody.put("authentication", getUserIdentity());

            // append room info
            JSONObject obj = new JSONObject();
            obj.put("FRoomNo", fRoomNo);

            // append room json obj to body
            jsonBody.put("room", obj);

            // The array is added even when no resources are passed, so null or an empty list still
            // sends "resources":[] and the key is never absent.
            JSONArray jsonArr = new JSONArray();
            if (resources != null && resources.size() > 0) {
                for (int i = 0; i < resources.size(); i++) {
                    Resource item = resources.get(i);
                    JSONObject itemJsObj = new JSONObject();
                    // Sends the same three fields that parserResources reads, with the view type
                    // going out under "FDefViewType" just as it comes in.
                    itemJsObj.put("FResourceNo", item.getResourceNo());
                    itemJsObj.put("FName", item.getName());
                    itemJsObj.put("FDefViewType", item.getViewType());
                    jsonArr.put(itemJsObj);
                }
            }
            jsonBody.put("resources", jsonArr);

            // append body
            jsonObj.put("body", jsonBody);

            // return string
            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }

    /**
     * 其它房间 拖动多个设备 到自定义房间
     */
    public String makeUpRoomDevicesJsonStr(int code, String fRoomNo, List<Device> devices) {
        // Same layout as the resource variant, but each array entry carries nothing except the
        // device number.
        try {
            // creating JSON Object
            JSONObject jsonObj = new JSONObject();

            // creating JSON HEAD
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            // append head
            jsonObj.put("head", jsonHead);

            // creating JSON Body
            JSONObject jsonBody = new JSONObject();

            // append indentity
            jsonBody.put("authentication", getUserIdentity());

            // append room info
            JSONObject obj = new JSONObject();
            obj.put("FRoomNo", fRoomNo);

            // append room json obj to body
            jsonBody.put("room", obj);

            JSONArray jsonArr = new JSONArray();
            // The null test guards the loop; the size test only skips an empty loop. Either way an
            // empty "devices" array is still written below.
            if (devices != null && devices.size() > 0) {
                for (int i = 0; i < devices.size(); i++) {
                    Device device = devices.get(i);
                    JSONObject itemJsObj = new JSONObject();
                    // A device whose number is null becomes an empty object {} in the array,
                    // because put with null drops the key.
                    itemJsObj.put("FDeviceNo", device.getDeviceNo());
                    jsonArr.put(itemJsObj);
                }
            }
            jsonBody.put("devices", jsonArr);

            // append body
            jsonObj.put("body", jsonBody);

            // return string
            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }

    /**
     * Unlike the other builders, these keys have no F prefix and are capitalised, and type and
     * status go out as strings, so type 2 with status 1 gives "Type":"2" and "State":"1".
     */
    public String makeUpHandleAllDevice(int code, int type, String content, int status) {
        try {
            // creating JSON Object
            JSONObject jsonObj = new JSONObject();

            // creating JSON HEAD
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", String.valueOf(code));
            // append head
            jsonObj.put("head", jsonHead);

            // creating JSON Body
            JSONObject jsonBody = new JSONObject();

            // append indentity
            jsonBody.put("authentication", getUserIdentity());

            // append type content info
            JSONObject obj = new JSONObject();
            obj.put("Type", String.valueOf(type));
            // A null content drops "Content" from the typecontent object while Type and State are
            // still sent.
            obj.put("Content", content);
            obj.put("State", String.valueOf(status));
            jsonBody.put("typecontent", obj);

            // append body
            jsonObj.put("body", jsonBody);

            // return string
            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }

    /**
     * Sends only room numbers; the order of the list is the order of the array, and no explicit
     * sequence is attached, unlike makeUpUpdateRoomsSortJsonStr.
     */
    public String makeUpSortRoomsJsonStr(int code, List<Room> rooms) {
        try {
            // creating JSON Object
            JSONObject jsonObj = new JSONObject();

            // creating JSON HEAD
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            // append head
            jsonObj.put("head", jsonHead);

            // creating JSON Body
            JSONObject jsonBody = new JSONObject();

            // append indentity
            jsonBody.put("authentication", getUserIdentity());

            JSONArray jsonArr = new JSONArray();
            if (rooms != null && rooms.size() > 0) {
                for (int i = 0; i < rooms.size(); i++) {
                    Room item = rooms.get(i);
                    JSONObject itemJsObj = new JSONObject();
                    itemJsObj.put("FRoomNo", item.getRoomNo());
                    jsonArr.put(itemJsObj);
                }
            }
            jsonBody.put("rooms", jsonArr);

            // append body
            jsonObj.put("body", jsonBody);

            // return string
            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }

    /**
     * The sections run in a fixed order, and each one runs only if its key is present and not JSON
     * null. Once a section throws, the later ones are skipped, while the fields already replaced
     * by earlier sections keep their new values.
     */
    @Override
    public void parserJsonObj(JSONObject jsonObj) {
        try {
            // Logs the whole response at error level under the tag "Room Handler" before any
            // section is parsed.
            Log.e("Room Handler", jsonObj.toString());
            // isNull is true both for a missing key and for JSON null; getJSONArray throws if the
            // value is not an array, which ends up in the catch at the bottom.
            if (!jsonObj.isNull("rooms")) {
                parserRooms(jsonObj.getJSONArray("rooms"));
            }
            if (!jsonObj.isNull("devices")) {
                parserDevices(jsonObj.getJSONArray("devices"));
            }
            if (!jsonObj.isNull("patterns")) {
                parserPatterns(jsonObj.getJSONArray("patterns"));
            }
            if (!jsonObj.isNull("uicustoms")) {
                parserUICustoms(jsonObj.getJSONArray("uicustoms"));
            }
            if (!jsonObj.isNull("terminals")) {
                // The response calls this section "terminals", but it fills the coords field.
                parserCoords(jsonObj.getJSONArray("terminals"));
            }
            if (!jsonObj.isNull("resources")) {
                parserResources(jsonObj.getJSONArray("resources"));
            }
            // The array is turned back into text and handed to HttpUtils.getJsonData with the
            // array class, so each element becomes a DelaySetting instead of being mapped field by
            // field.
            if (!jsonObj.isNull("delaysettings")) {
                DelaySetting[] delays = HttpUtils.getJsonData(
                        jsonObj.getJSONArray("delaysettings").toString(), DelaySetting[].class);
                try {
                    // Clearing comes before saving, so the stored delay settings end up as exactly
                    // the saved items from this response; saving first would have the delete wipe
                    // them again.
                    DelaySetting.deleteAll(DelaySetting.class);
                    for (DelaySetting item : delays) {
                        // Items with no setting number are left out, so an array of three where
                        // one lacks it stores two rows.
                        if (item.getSettingNo() != null) {
                            item.save();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            if (!jsonObj.isNull("longestopentime")) {
                MaxOnTime[] maxs = HttpUtils.getJsonData(
                        jsonObj.getJSONArray("longestopentime").toString(), MaxOnTime[].class);
                // Same replace-all order as the delay settings, but every element is saved with no
                // key check, and a NullPointerException here reaches the outer catch.
                MaxOnTime.deleteAll(MaxOnTime.class);
                for (MaxOnTime item : maxs) {
                    item.save();
                }
            }
        } catch (Exception e) {
            // Every failure, including the TelsaNexException thrown by a section parser, becomes a
            // new TelsaNexException with no message and no cause, so the original reason is not
            // carried upward.
            throw new TelsaNexException();
        }
    }

    /**
     * Builds a whole new list and assigns it only after the loop ends, so a failure part-way
     * leaves the previous rooms untouched.
     */
    private void parserRooms(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                List<Room> list = new ArrayList<Room>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    // The cast assumes every element is a JSON object. Any other element throws
                    // ClassCastException, which the catch turns into TelsaNexException, so the
                    // whole rooms section fails.
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    Room item = new Room();

                    // room Number
                    if (!jsonObj.isNull("FRoomNo")) {
                        // All other room fields sit inside this check, so an element without a
                        // room number is dropped entirely. getString turns numbers into text, so
                        // 12 is stored as "12".
                        item.setRoomNo(jsonObj.getString("FRoomNo"));

                        // room name
                        if (!jsonObj.isNull("FName")) {
                            item.setName(jsonObj.getString("FName"));
                        }

                        // room floor
                        if (!jsonObj.isNull("FFloor")) {
                            // Both setters get the same raw string; what setFloorInteger does with
                            // it happens in Room.
                            item.setFloor(jsonObj.getString("FFloor"));
                            item.setFloorInteger(jsonObj.getString("FFloor"));
                            System.out.println(jsonObj);
                        }

                        // room use custom image ?
                        if (!jsonObj.isNull("FIsCustomImage")) {
                            item.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
                        }

                        // room image
                        if (!jsonObj.isNull("FImage")) {
                            item.setImage(jsonObj.getString("FImage"));
                        }

                        // room Identify Icon
                        if (!jsonObj.isNull("FIdentifyIcon")) {
                            item.setIdentifyIcon(jsonObj.getString("FIdentifyIcon"));
                        }

                        // room Identify Color
                        if (!jsonObj.isNull("FIdentifyColor")) {
                            item.setIdentifyColor(jsonObj.getString("FIdentifyColor"));
                        }

                        // room View Priority
                        if (!jsonObj.isNull("FViewPriority")) {
                            item.setViewPriority(jsonObj.getString("FViewPriority"));
                        }

                        // room is Favorites
                        if (!jsonObj.isNull("FIsFavorties")) {
                            item.setIsFavorties(jsonObj.getString("FIsFavorties"));
                        }

                        // room is OverAll
                        if (!jsonObj.isNull("FIsOverall")) {
                            item.setIsOverall(jsonObj.getString("FIsOverall"));
                        }

                        // room sequence
                        if (!jsonObj.isNull("FSeq")) {
                            // getInt accepts a number or numeric text, so "3" gives 3, but
                            // non-numeric text throws and fails the whole rooms section. A missing
                            // or null FSeq gives 99.
                            item.setSeq(jsonObj.getInt("FSeq"));
                        } else {
                            // default room sequence
                            item.setSeq(99);
                        }

                        // room share staus
                        if (!jsonObj.isNull("FShareState")) {
                            item.setShareState(jsonObj.getString("FShareState"));
                        }

                        // room shortcut image
                        if (!jsonObj.isNull("FCustomAreaImg")) {
                            item.setCustomAreaImg(jsonObj.getString("FCustomAreaImg"));
                        }

                        // room shortcut image latest modify date
                        if (!jsonObj.isNull("FCustomAreaImgLMT")) {
                            item.setCustomAreaLMT(jsonObj.getString("FCustomAreaImgLMT"));
                        }

                        // rom shortcut selected image
                        if (!jsonObj.isNull("FSelectionImg")) {
                            // Reads the key "FSelectionImg", the one this parser uses for the
                            // selection image.
                            item.setSelectionImg(jsonObj.getString("FSelectionImg"));
                        }

                        // append room
                        list.add(item);
                    }
                }
                this.setRooms(list);
            }
        } catch (Exception e) {
            throw new TelsaNexException();
        }
    }

    /**
     * Same gating as rooms: an element without FDeviceNo is skipped, and the list replaces the
     * field only when the array is non-empty.
     */
    private void parserDevices(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                List<Device> list = new ArrayList<Device>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    Device item = new Device();

                    // device number
                    if (!jsonObj.isNull("FDeviceNo")) {
                        item.setDeviceNo(jsonObj.getString("FDeviceNo"));

                        // device name
                        if (!jsonObj.isNull("FName")) {
                            item.setName(jsonObj.getString("FName"));
                        }
                        // device room number
                        if (!jsonObj.isNull("FRoomNo")) {
                            item.setRoomNo(jsonObj.getString("FRoomNo"));
                        }
                        // device room name
                        if (!jsonObj.isNull("FRoomName")) {
                            item.setRoomName(jsonObj.getString("FRoomName"));
                        }
                        // product model
                        if (!jsonObj.isNull("FProductModel")) {
                            item.setProductModel(jsonObj.getString("FProductModel"));
                        }
                        // product coord sequence
                        if (!jsonObj.isNull("FCoordSequence")) {
                            item.setCoordSequence(jsonObj.getString("FCoordSequence"));
                        }
                        // resource number
                        if (!jsonObj.isNull("FResourceNo")) {
                            // The resource number is read as an int here, so non-numeric text
                            // fails the whole devices section, while parserResources reads the
                            // same key as a string.
                            item.setResourceNo(jsonObj.getInt("FResourceNo"));
                        }
                        // resource type code
                        if (!jsonObj.isNull("FResTypeCode")) {
                            item.setResTypeCode(jsonObj.getString("FResTypeCode"));
                        }
                        // view type
                        if (!jsonObj.isNull("FViewType")) {
                            item.setViewType(jsonObj.getString("FViewType"));
                        }
                        // is custom image
                        if (!jsonObj.isNull("FIsCustomImage")) {
                            item.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
                        }
                        // image
                        if (!jsonObj.isNull("FImage")) {
                            item.setImage(jsonObj.getString("FImage"));
                        }
                        // device location?
                        if (!jsonObj.isNull("FLocation")) {
                            item.setLocation(jsonObj.getString("FLocation"));
                        }
                        // device class
                        if (!jsonObj.isNull("FDeviceClass")) {
                            item.setDeviceClass(jsonObj.getString("FDeviceClass"));
                        }
                        // is view editable?
                        if (!jsonObj.isNull("FIsViewEditable")) {
                            item.setIsViewEditable(jsonObj.getString("FIsViewEditable"));
                        }

                        // device status
                        if (!jsonObj.isNull("FState")) {
                            item.setState(jsonObj.getString("FState"));
                        }

                        // device value
                        if (!jsonObj.isNull("FValue")) {
                            item.setValue(jsonObj.getString("FValue"));
                        }

                        // is favorite
                        if (!jsonObj.isNull("FIsFavorties")) {
                            item.setIsFavorties(jsonObj.getString("FIsFavorties"));
                        }

                        // is time setting
                        if (!jsonObj.isNull("FIsTimeSetting")) {
                            item.setIsTimeSetting(jsonObj.getString("FIsTimeSetting"));
                        }
                        // is delay setting
                        if (!jsonObj.isNull("FIsDelaySetting")) {
                            item.setIsDelaySetting(jsonObj.getString("FIsDelaySetting"));
                        }
                        // is swich binding
                        if (!jsonObj.isNull("FIsSwitchBind")) {
                            item.setIsSwitchBind(jsonObj.getString("FIsSwitchBind"));
                        }
                        // is linkage trigger
                        if (!jsonObj.isNull("FIsLinkageTrigger")) {
                            item.setIsLinkageTrigger(jsonObj.getString("FIsLinkageTrigger"));
                        }

                        // is edit visible
                        if (!jsonObj.isNull("FIsEditVisible")) {
                            item.setIsEditVisible(jsonObj.getString("FIsEditVisible"));
                        }

                        // is online
                        if (!jsonObj.isNull("FIsOnline")) {
                            item.setIsOnline(jsonObj.getString("FIsOnline"));
                        }

                        // device share state
                        if (!jsonObj.isNull("FShareState")) {
                            item.setShareState(jsonObj.getString("FShareState"));
                        }

                        if (!jsonObj.isNull("FIbeaconShareState")) {
                            item.setIbeaconShareState(jsonObj.getString("FIbeaconShareState"));
                        }

                        // device All Floor sequence
                        if (!jsonObj.isNull("FASeq")) {
                            // The five sequence fields FASeq, FFSeq, FDSeq, FCSeq and FKSeq are
                            // independent; each one missing or null falls back to 99 on its own,
                            // so a device with only FFSeq 4 gets 4 for that field and 99 for the
                            // other four.
                            item.setASeq(jsonObj.getInt("FASeq"));
                        } else {
                            // default sequence
                            item.setASeq(99);
                        }

                        // device floor sequence
                        if (!jsonObj.isNull("FFSeq")) {
                            item.setFSeq(jsonObj.getInt("FFSeq"));
                        } else {
                            // default sequence
                            item.setFSeq(99);
                        }

                        if (!jsonObj.isNull("FDSeq")) {
                            item.setDSeq(jsonObj.getInt("FDSeq"));
                        } else {
                            // default sequence
                            item.setDSeq(99);
                        }

                        if (!jsonObj.isNull("FCSeq")) {
                            item.setCSeq(jsonObj.getInt("FCSeq"));
                        } else {
                            // default sequence
                            item.setCSeq(99);
                        }

                        if (!jsonObj.isNull("FKSeq")) {
                            item.setKSeq(jsonObj.getInt("FKSeq"));
                        } else {
                            // default sequence
                            item.setKSeq(99);
                        }

                        // device is locked?
                        if (!jsonObj.isNull("FIsPassWordLock")) {
                            item.setIsPassWordLock(jsonObj.getString("FIsPassWordLock"));
                        }

                        // currency
                        if (!jsonObj.isNull("Currency")) {
                            // Currency, cost and the FIsMuti flag are the only string fields here
                            // with defaults; when absent they become "1", "0" and "1", and every
                            // other absent string stays as the Device default.
                            item.setCurrency(jsonObj.getString("Currency"));
                        } else {
                            item.setCurrency("1");
                        }

                        // cost
                        if (!jsonObj.isNull("Cost")) {
                            item.setCost(jsonObj.getString("Cost"));
                        } else {
                            item.setCost("0");
                        }

                        // key
                        if (!jsonObj.isNull("FSelUICustomKey")) {
                            item.setSelUICustomKey(jsonObj.getString("FSelUICustomKey"));
                        }

                        // is muti ?
                        if (!jsonObj.isNull("FIsMuti")) {
                            item.setIsMuti(jsonObj.getString("FIsMuti"));
                        } else {
                            item.setIsMuti("1");
                        }

                        //FSequence 嵌入属性
                        if (!jsonObj.isNull("FSequence")) {
                            item.setSequence(jsonObj.getString("FSequence"));
                        }
                        //FLastDateTime 事件产生时间
                        if (!jsonObj.isNull("FLastDateTime")) {
                            item.setLastDateTime(jsonObj.getString("FLastDateTime"));
                        }
                        //FSensorStateValue 第一个参数 属性值
                        if (!jsonObj.isNull("FSensorStateValue")) {
                            item.setSensorStateValue(jsonObj.getString("FSensorStateValue"));
                        }
                        //FSensorState  第二个参数确定矩形状态
                        if (!jsonObj.isNull("FSensorState")) {
                            item.setSensorState(jsonObj.getString("FSensorState"));
                        }
                        //FRouteNum 中继数量
                        if (!jsonObj.isNull("FRouteNum")) {
                            item.setRouteNum(jsonObj.getString("FRouteNum"));
                        }
                        //FFloor   设备楼层
                        if (!jsonObj.isNull("FFloor")) {
                            // Unlike parserRooms, only setFloor is called for a device floor.
                            item.setFloor(jsonObj.getString("FFloor"));
                        }
                        //FCalibrateVal  三相电量校准值
                        if (!jsonObj.isNull("FCalibrateVal")) {
                            item.setCalibrateVal(jsonObj.getString("FCalibrateVal"));
                        }
                        //FHiddenSetting 隐藏定时设置
                        if (!jsonObj.isNull("FHiddenSetting")) {
                            item.setHiddenSetting(jsonObj.getString("FHiddenSetting"));
                        }
                        //FTimeSettingTotalNum 计时总数
                        if (!jsonObj.isNull("FTimeSettingTotalNum")) {
                            item.setTimeSettingTotalNum(jsonObj.getString("FTimeSettingTotalNum"));
                        }
                        //FTimeSettingUseNum 正在使用数量
                        if (!jsonObj.isNull("FTimeSettingUseNum")) {
                            item.setTimeSettingUseNum(jsonObj.getString("FTimeSettingUseNum"));
                        }
                        //FIsReversal 是否启动反转
                        if (!jsonObj.isNull("FIsReversal")) {
                            item.setIsReversal(jsonObj.getString("FIsReversal"));
                        }
                        //FOptNumber 当前设备绑定情景，联动数量
                        if (!jsonObj.isNull("FOptNumber")) {
                            item.setOptNumber(jsonObj.getString("FOptNumber"));
                        }
                        //FDefaultName 默认名称
                        if (!jsonObj.isNull("FDefaultName")) {
                            item.setDefaultName(jsonObj.getString("FDefaultName"));
                        }

                        list.add(item);
                    }
                }

                this.setDevices(list);
            }
        } catch (Exception e) {
            throw new TelsaNexException();
        }
    }

    /**
     * Elements without FPatternNo are skipped; FSeq is the only field with a default, 99, and goes
     * through the same getInt rules as rooms.
     */
    private void parserPatterns(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                List<Pattern> list = new ArrayList<Pattern>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    Pattern item = new Pattern();

                    // pattern number
                    if (!jsonObj.isNull("FPatternNo")) {
                        item.setPatternNo(jsonObj.getString("FPatternNo"));

                        // pattern type
                        if (!jsonObj.isNull("FType")) {
                            item.setType(jsonObj.getString("FType"));
                        }
                        // pattern belong no
                        if (!jsonObj.isNull("FBelongNo")) {
                            item.setBelongNo(jsonObj.getString("FBelongNo"));
                        }
                        // pattern name
                        if (!jsonObj.isNull("FName")) {
                            item.setName(jsonObj.getString("FName"));
                        }
                        // pattern image name
                        if (!jsonObj.isNull("FImageName")) {
                            item.setImageName(jsonObj.getString("FImageName"));
                        }
                        // pattern device count
                        if (!jsonObj.isNull("FDevCount")) {
                            item.setDevCount(jsonObj.getString("FDevCount"));
                        }
                        // pattern linkage count
                        if (!jsonObj.isNull("FLkgCount")) {
                            item.setLkgCount(jsonObj.getString("FLkgCount"));
                        }
                        // pattern icon
                        if (!jsonObj.isNull("FIdentifyIcon")) {
                            item.setIdentifyIcon(jsonObj.getString("FIdentifyIcon"));
                        }
                        // pattern is custom image?
                        if (!jsonObj.isNull("FIsCustomImage")) {
                            item.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
                        }
                        // pattern image
                        if (!jsonObj.isNull("FImage")) {
                            item.setImage(jsonObj.getString("FImage"));
                        }
                        // pattern image name
                        if (!jsonObj.isNull("FImageName")) {
                            // These three keys are read a second time with the same setters, so
                            // the values already set above are written again unchanged.
                            item.setImageName(jsonObj.getString("FImageName"));
                        }
                        // pattern device count
                        if (!jsonObj.isNull("FDevCount")) {
                            item.setDevCount(jsonObj.getString("FDevCount"));
                        }
                        // pattern linkage count
                        if (!jsonObj.isNull("FLkgCount")) {
                            item.setLkgCount(jsonObj.getString("FLkgCount"));
                        }
                        // is favorite
                        if (!jsonObj.isNull("FIsFavorties")) {
                            item.setIsFavorties(jsonObj.getString("FIsFavorties"));
                        }

                        // is time setting
                        if (!jsonObj.isNull("FIsTimeSetting")) {
                            item.setIsTimeSetting(jsonObj.getString("FIsTimeSetting"));
                        }
                        // is delay setting
                        if (!jsonObj.isNull("FIsDelaySetting")) {
                            item.setIsDelaySetting(jsonObj.getString("FIsDelaySetting"));
                        }
                        // is swich binding
                        if (!jsonObj.isNull("FIsSwitchBind")) {
                            item.setIsSwitchBind(jsonObj.getString("FIsSwitchBind"));
                        }

                        // is edit visible?
                        if (!jsonObj.isNull("FIsEditVisible")) {
                            item.setIsEditVisible(jsonObj.getString("FIsEditVisible"));
                        }

                        // has item ?
                        if (!jsonObj.isNull("FHasItem")) {
                            item.setHasItem(jsonObj.getString("FHasItem"));
                        }

                        // pattern sequence
                        if (!jsonObj.isNull("FSeq")) {
                            item.setSeq(jsonObj.getInt("FSeq"));
                        } else {
                            // default sequence
                            item.setSeq(99);
                        }

                        // pattern is locked?
                        if (!jsonObj.isNull("FIsPassWordLock")) {
                            item.setIsPassWordLock(jsonObj.getString("FIsPassWordLock"));
                        }

                        // pattern device item number
                        if (!jsonObj.isNull("FDeviceItemNum")) {
                            item.setDeviceItemNum(jsonObj.getString("FDeviceItemNum"));
                        }

                        // pattern linkage item number
                        if (!jsonObj.isNull("FLinkageItemNum")) {
                            item.setLinkageItemNum(jsonObj.getString("FLinkageItemNum"));
                        }

                        // time setting total number
                        if (!jsonObj.isNull("FTimeSettingTotalNum")) {
                            item.setTimeSettingTotalNum(jsonObj.getString("FTimeSettingTotalNum"));
                        }

                        // time setting use number
                        if (!jsonObj.isNull("FTimeSettingUseNum")) {
                            item.setTimeSettingUseNum(jsonObj.getString("FTimeSettingUseNum"));
                        }

                        if (!jsonObj.isNull("FShareState")) {
                            item.setShareState(jsonObj.getString("FShareState"));
                        }

                        if (!jsonObj.isNull("FIbeaconShareState")) {
                            // The response key carries "Ibeacon" but the value goes into
                            // setBeaconShareState.
                            item.setBeaconShareState(jsonObj.getString("FIbeaconShareState"));
                        }

                        list.add(item);
                    }
                }

                this.setPatterns(list);
            }
        } catch (Exception e) {
            throw new TelsaNexException();
        }
    }

    /**
     * Gated on FDeviceNo like devices; every other key is optional and read as a string.
     */
    private void parserUICustoms(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                List<UICustom> list = new ArrayList<UICustom>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    UICustom item = new UICustom();

                    // device number
                    if (!jsonObj.isNull("FDeviceNo")) {
                        item.setDeviceNo(jsonObj.getString("FDeviceNo"));

                        // view type
                        if (!jsonObj.isNull("FViewType")) {
                            item.setViewType(jsonObj.getString("FViewType"));
                        }

                        // device key
                        if (!jsonObj.isNull("FKey")) {
                            item.setKey(jsonObj.getString("FKey"));
                        }

                        // device key name
                        if (!jsonObj.isNull("FName")) {
                            item.setName(jsonObj.getString("FName"));
                        }

                        // device key image
                        if (!jsonObj.isNull("FImage")) {
                            item.setImage(jsonObj.getString("FImage"));
                        }

                        // device key action
                        if (!jsonObj.isNull("FAction")) {
                            item.setAction(jsonObj.getString("FAction"));
                        }

                        // device number of key
                        if (!jsonObj.isNull("FKeyNum")) {
                            item.setKeyNum(jsonObj.getString("FKeyNum"));
                        }

                        // device key value
                        if (!jsonObj.isNull("FValue")) {
                            item.setValue(jsonObj.getString("FValue"));
                        }

                        // device key is hidden ?
                        if (!jsonObj.isNull("FIsHidden")) {
                            item.setIsHidden(jsonObj.getString("FIsHidden"));
                        }

                        // append list
                        list.add(item);
                    }
                }
                this.setCustoms(list);
            }
        } catch (Exception e) {
            throw new TelsaNexException();
        }
    }

    /**
     * Unlike the other parsers there is no gating key, so every array element becomes a
     * Coordinator, even one with none of the listed keys.
     */
    private void parserCoords(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                List<Coordinator> list = new ArrayList<Coordinator>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    Coordinator item = new Coordinator();

                    // mapping type
                    if (!jsonObj.isNull("FMappingType")) {
                        item.setMappingType(jsonObj.getString("FMappingType"));
                    }

                    // mapping value
                    if (!jsonObj.isNull("FMappingValue")) {
                        item.setMappingValue(jsonObj.getString("FMappingValue"));
                    }

                    // product scs new logo
                    if (!jsonObj.isNull("FProductLogoscsNew")) {
                        item.setProductScsLogoNew(jsonObj.getString("FProductLogoscsNew"));
                    }

                    if (!jsonObj.isNull("FCoordSequence")) {
                        item.setCoordSequence(jsonObj.getString("FCoordSequence"));
                    }

                    if (!jsonObj.isNull("FTerminalSequence")) {
                        item.setTerminalSequence(jsonObj.getString("FTerminalSequence"));
                    }

                    // coordinator name
                    if (!jsonObj.isNull("FName")) {
                        item.setName(jsonObj.getString("FName"));
                    }

                    // coordinator prefix
                    if (!jsonObj.isNull("FPrefix")) {
                        item.setPrefix(jsonObj.getString("FPrefix"));
                    }

                    // coordinator location
                    if (!jsonObj.isNull("FLocation")) {
                        item.setLocation(jsonObj.getString("FLocation"));
                    }

                    // product model
                    if (!jsonObj.isNull("FProductModel")) {
                        item.setProductModel(jsonObj.getString("FProductModel"));
                    }

                    // model
                    if (!jsonObj.isNull("FModel")) {
                        item.setModel(jsonObj.getString("FModel"));
                    }

                    // product number
                    if (!jsonObj.isNull("FProductNo")) {
                        item.setProductNo(jsonObj.getString("FProductNo"));
                    }

                    // image from ?
                    if (!jsonObj.isNull("FImageFrom")) {
                        item.setImageFrom(jsonObj.getString("FImageFrom"));
                    }

                    // product type
                    if (!jsonObj.isNull("FProductType")) {
                        item.setProductType(jsonObj.getString("FProductType"));
                    }

                    // product logo
                    if (!jsonObj.isNull("FProductLogo")) {
                        item.setProductLogo(jsonObj.getString("FProductLogo"));
                    }

                    // product selected logo
                    if (!jsonObj.isNull("FProductSelLogo")) {
                        item.setProductSelLogo(jsonObj.getString("FProductSelLogo"));
                    }

                    // product image
                    if (!jsonObj.isNull("FProductImg")) {
                        item.setProductImg(jsonObj.getString("FProductImg"));
                    }

                    // product percentage
                    if (!jsonObj.isNull("FPercent")) {
                        item.setPercentage(jsonObj.getString("FPercent"));
                    }

                    // coordinator sequence
                    if (!jsonObj.isNull("FSeq")) {
                        // FSeq is read as an int with no default, so a coordinator without it
                        // keeps whatever sequence the Coordinator constructor gives.
                        item.setSequence(jsonObj.getInt("FSeq"));
                    }

                    // product img new
                    if (!jsonObj.isNull("FProductImgNew")) {
                        item.setProductImgNew(jsonObj.getString("FProductImgNew"));
                    }

                    // product Logo New
                    if (!jsonObj.isNull("FProductLogoNew")) {
                        item.setProductLogoNew(jsonObj.getString("FProductLogoNew"));
                    }

                    // coordinator current version
                    if (!jsonObj.isNull("FCurVersion")) {
                        item.setCurrentVersion(jsonObj.getString("FCurVersion"));
                    }

                    // has upgrade ?
                    if (!jsonObj.isNull("FHasUpgrade")) {
                        item.setHasUpgrade(jsonObj.getString("FHasUpgrade"));
                    }

                    // site image
                    if (!jsonObj.isNull("FSiteImage")) {
                        item.setSiteImage(jsonObj.getString("FSiteImage"));
                    }

                    // describe
                    if (!jsonObj.isNull("FDescribe")) {
                        item.setDescribe(jsonObj.getString("FDescribe"));
                    }

                    if (!jsonObj.isNull("FIsSlave")) {
                        item.setIsSlave(jsonObj.getString("FIsSlave"));
                    }

                    // is Restriction ?
                    if (!jsonObj.isNull("IsRestriction")) {
                        // This key is read without the F prefix that the other coordinator keys
                        // carry.
                        item.setIsRestriction(jsonObj.getString("IsRestriction"));
                    }

                    // FThinkID
                    if (!jsonObj.isNull("FThinkID")) {
                        item.setThinkId(jsonObj.getString("FThinkID"));
                    }

                    // FISP
                    if (!jsonObj.isNull("FISP")) {
                        item.setIsp(jsonObj.getString("FISP"));
                    }

                    // FSIM
                    if (!jsonObj.isNull("FSIM")) {
                        item.setSim(jsonObj.getString("FSIM"));
                    }

                    list.add(item);
                }
                this.setCoords(list);
            }
        } catch (Exception e) {
            throw new TelsaNexException();
        }
    }

    /**
     * Elements without FResourceNo are skipped. Every resource that is kept gets its in-use flag
     * set to "1", because the response does not carry that value.
     */
    private void parserResources(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                List<Resource> list = new ArrayList<Resource>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    Resource item = new Resource();

                    // Resource number
                    if (!jsonObj.isNull("FResourceNo")) {
                        // Read as a string here, while parserDevices reads FResourceNo with
                        // getInt.
                        item.setResourceNo(jsonObj.getString("FResourceNo"));

                        // Resource name
                        if (!jsonObj.isNull("FName")) {
                            item.setName(jsonObj.getString("FName"));
                        }

                        // Device default view type
                        if (!jsonObj.isNull("FDefViewType")) {
                            item.setViewType(jsonObj.getString("FDefViewType"));
                        }

                        // current is use ?
                        item.setIsUse("1");

                        list.add(item);
                    }
                }

                this.setResources(list);
            }
        } catch (Exception e) {
            throw new TelsaNexException();
        }
    }

    /**
     * The code is fixed at "3261", so the result is the same string makeUpRoomJsonStr(3261,
     * roomNo) builds.
     */
    public String getTerminalInfoJsonStr(String roomNo) {
        try {
            //creating JSON Object
            JSONObject jsonObj = new JSONObject();

            //creating JSON HEAD
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3261");
            //append head
            jsonObj.put("head", jsonHead);

            //creating JSON Body
            JSONObject jsonBody = new JSONObject();

            //append indentity
            jsonBody.put("authentication", getUserIdentity());

            //append room info
            JSONObject obj = new JSONObject();
            obj.put("FRoomNo", roomNo);

            //append room json obj to body
            jsonBody.put("room", obj);

            //append body
            jsonObj.put("body", jsonBody);

            //return string
            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }

    /**
     * The code is fixed at "3277", and unlike makeUpSortRoomsJsonStr each room carries an explicit
     * position taken from its place in the list.
     */
    public String makeUpUpdateRoomsSortJsonStr(List<Room> rooms) {
        try {
            // creating JSON Object
            JSONObject jsonObj = new JSONObject();

            // creating JSON HEAD
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3277");
            // append head
            jsonObj.put("head", jsonHead);

            // creating JSON Body
            JSONObject jsonBody = new JSONObject();

            // append indentity
            jsonBody.put("authentication", getUserIdentity());

            // append rooms info
            JSONArray jsonArr = new JSONArray();
            if (rooms != null && rooms.size() > 0) {
                for (int i = 0; i < rooms.size(); i++) {
                    Room item = rooms.get(i);
                    JSONObject itemJsObj = new JSONObject();
                    itemJsObj.put("FRoomNo", item.getRoomNo());
                    // The sequence is the zero-based list index, sent as a JSON number rather than
                    // text, so rooms [A, B, C] go out with FSeq 0, 1 and 2. This differs from the
                    // 99 that parserRooms uses when FSeq is missing.
                    itemJsObj.put("FSeq", i);
                    jsonArr.put(itemJsObj);
                }
            }
            // append rooms json obj to body
            jsonBody.put("rooms", jsonArr);

            // append body
            jsonObj.put("body", jsonBody);

            // return string
            return jsonObj.toString();
        } catch (JSONException e) {
            throw new TelsaNexException(" make up string failure : ", e);
        }
    }
}
