/*
 * Builds the JSON request strings for one account's server calls and parses the server's responses
 * back into model objects. Nearly every builder makes a head object carrying a code and a body
 * object carrying the inherited authentication object plus one payload object, and returns the
 * serialized text; a JSONException while building is rethrown as TelsaNexException. Responses go
 * through parserJsonObj, which checks each known section key in a fixed order. Some sections fill
 * the in-memory fields that the getters return, and others replace stored model rows by deleting
 * and then saving. The handler keeps the latest parsed state between calls, so a section missing
 * from a response leaves its earlier value in place.
 */
package com.telsanex.core.handler;

import android.util.Log;

import com.google.gson.Gson;
import com.telsanex.core.ex.TelsaNexException;
import com.telsanex.core.model.AppDeviceSetting;
import com.telsanex.core.model.ColorScheme;
import com.telsanex.core.model.Config;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.DefaultImage;
import com.telsanex.core.model.DelaySetting;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.Floor;
import com.telsanex.core.model.FloorArea;
import com.telsanex.core.model.FloorPlan;
import com.telsanex.core.model.MaxOnTime;
import com.telsanex.core.model.Message;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.Share;
import com.telsanex.core.model.SwitchScan;
import com.telsanex.core.model.UICustom;
import com.telsanex.core.model.User;
import com.telsanex.core.util.EncryptUtil;
import com.telsanex.core.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends JsonBaseHandler and takes from it the account and md5Pwd fields, getUserIdentity,
 * getContentJson, getTypeJson and the base makeUpJsonStr. Each instance is bound to the account
 * and password given to its constructor, and one instance both builds requests and parses replies.
 */
public class UserHandler extends JsonBaseHandler {

    /**
     * Set only by parserUser, and only when the response's user block has both FUserAccount and
     * FName. It stays null before that, and the scheme branch of parserJsonObj reads it.
     */
    private User user = null;
    /**
     * Starts null and is replaced as a whole by parserRooms when a response has a non-empty rooms
     * array. The getter hands out the stored list itself, so a caller that changes it changes the
     * handler's state.
     */
    private List<Room> rooms = null;
    /**
     * Same rule as rooms: null until the first non-empty devices array, then replaced as a whole
     * by each later non-empty one.
     */
    private List<Device> devices = null;
    private List<Pattern> patterns = null;
    private List<UICustom> customs = null;
    /**
     * Filled from the response key terminals, not coords. It can also be replaced from outside
     * through the public setCoords.
     */
    private List<Coordinator> coords = null;
    /**
     * Filled by parserMessages; it holds only messages that had all four required keys.
     */
    private List<Message> messages = null;
    /**
     * Replaced from the schemes array of any response that has one. Unlike the single scheme
     * section, this array is kept only in memory and never saved.
     */
    private ColorScheme colorSchemes[] = null;
    /**
     * Filled from the records key; each element needed both FRecordNo and FInfo.
     */
    private List<SwitchScan> records = null;
    /**
     * Defaults to "1" and changes only when a response's cversion object has FVersionCode, so it
     * reports "1" until the server sends a version.
     */
    private String versionCode = "1";

    /**
     * Hands the account and the password value named md5Pwd to the base handler. The register
     * builders read them back as the account and md5Pwd fields, while the guest builders take
     * their account as a parameter instead.
     */
    public UserHandler(final String account, final String md5Pwd) {
        super(account, md5Pwd);
    }

    /**
     * Returns null until a response has carried a user block with both required keys; a later
     * block missing either key leaves the earlier user in place.
     */
    public User getUser() {
        return user;
    }

    private void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns the live list, not a copy, or null if no non-empty rooms array has been parsed yet.
     */
    public List<Room> getRooms() {
        return rooms;
    }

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

    /**
     * Public, unlike most setters here, so code outside the handler can replace the terminal list
     * that parserCoords otherwise fills.
     */
    public void setCoords(List<Coordinator> coords) {
        this.coords = coords;
    }

    public List<Message> getMessages() {
        return messages;
    }

    private void setMessages(List<Message> messages) {
        this.messages = messages;
    }


    public List<SwitchScan> getRecords() {
        return records;
    }

    private void setRecords(List<SwitchScan> records) {
        this.records = records;
    }

    /**
     * Always text, never null, because it starts as "1" and is only ever set from getString.
     */
    public String getVersionCode() {
        return versionCode;
    }

    private void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public ColorScheme[] getColorSchemes() {
        return colorSchemes;
    }

    /**
     * Also public; whatever is set here is overwritten the next time a response has a schemes
     * array.
     */
    public void setColorSchemes(ColorScheme[] colorSchemes) {
        this.colorSchemes = colorSchemes;
    }

    /**
     * Passes the code straight to the base implementation and adds nothing to the request.
     */
    @Override
    public String makeUpJsonStr(int code) {
        return super.makeUpJsonStr(code);
    }

    /**
     * Takes the head code as a string, unlike the int-code builders that prepend "" to turn it
     * into text. The typecontent payload is whatever the inherited getContentJson builds from
     * content.
     */
    public String makeUpSortingChangeStr(String code, String content) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonBody.put("typecontent", getContentJson(content));
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Two overloads share this layout and differ only in the typecontent object: this one passes
     * only the type to the inherited getTypeJson, the next one passes content as well.
     */
    public String makeUpLockPasswordStr(String code, String type) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonBody.put("typecontent", getTypeJson(type));
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Same request as the two-argument overload, except that the typecontent object is built from
     * both type and content.
     */
    public String makeUpLockPasswordStr(String code, String type, String content) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonBody.put("typecontent", getTypeJson(type, content));
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * FZoneName is read from the device's default time zone at call time, for example an id such
     * as "Europe/Paris", so a change of the system zone changes what the next request sends.
     * Nation and city names are passed through as given.
     */
    public String makeUpLocalJsonStr(String FNationName, String FCityName, int code) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FZoneName", TimeZone.getDefault().getID());
            obj.put("FNationName", FNationName);
            obj.put("FCityName", FCityName);
            jsonBody.put("user", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Sends the same user object as makeUpLocalJsonStr but with FZoneName only, so no nation or
     * city keys appear.
     */
    public String makeUpZoneJsonStr(int code) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FZoneName", TimeZone.getDefault().getID());
            jsonBody.put("user", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Builds authentication by hand from the account and md5Pwd fields instead of calling
     * getUserIdentity, so FInvitationCode can sit inside that authentication object. The body has
     * no other member.
     */
    public String makeUpEverFlourishRegisterJsonStr(int code, String FInvitationCode) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);
            JSONObject obj = new JSONObject();
            obj.put("FUserAccount", account);
            obj.put("FPassword", md5Pwd);
            obj.put("FInvitationCode", FInvitationCode);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Uses the same hand-built authentication as the invitation request, with the verification
     * code under the key FVertify, spelled as it stands.
     */
    public String makeUpRegisterAndResetPwdJsonStr(int code, String verfityCode) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);
            JSONObject obj = new JSONObject();
            obj.put("FUserAccount", account);
            obj.put("FPassword", md5Pwd);
            obj.put("FVertify", verfityCode);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Each field goes out only when it is neither null nor empty. A User with only a name set
     * therefore sends just FName, and the user object can be empty. The user argument itself must
     * be non-null; calling its getters on null throws a NullPointerException, which the
     * JSONException catch does not intercept.
     */
    public String makeUpUpdateUserInfoJsonStr(int code, User user) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            if (user.getPassword() != null && !"".equals(user.getPassword())) {
                // The password is never sent as typed. The account is prepended to it, the
                // concatenation goes through EncryptUtil.getMD5ofStr and the result is uppercased;
                // for account "a" and password "p" the hashed input is "ap".
                obj.put("FPassword", EncryptUtil.getMD5ofStr((account + user.getPassword())).toUpperCase());
            }
            if (user.getName() != null && !"".equals(user.getName())) {
                obj.put("FName", user.getName());
            }
            if (user.getMail() != null && !"".equals(user.getMail())) {
                obj.put("FMail", user.getMail());
            }
            if (user.getFamilyName() != null && !"".equals(user.getFamilyName())) {
                obj.put("FFamilyName", user.getFamilyName());
            }
            if (user.getTel() != null && !"".equals(user.getTel())) {
                obj.put("FTel", user.getTel());
            }
            jsonBody.put("user", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * The three image fields are put without a null check. org.json's put removes a key whose
     * value is null, so a missing image name or image simply does not appear. The family name,
     * when present, goes out under FName, not FFamilyName, inside a family object rather than a
     * user object.
     */
    public String makeUpUpdateUserImageJsonStr(int code, User user) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FIsCustomImage", user.getIsCustomImage());
            obj.put("FImageName", user.getFamilyImageName());
            obj.put("FImage", user.getFamilyImage());
            if (user.getFamilyName() != null && !"".equals(user.getFamilyName())) {
                obj.put("FName", user.getFamilyName());
            }
            jsonBody.put("family", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Always sends head code 3160. The result field depends on lockType: for 1 it is the empty
     * string whatever isLock is, and for any other type it is "1" when isLock is true and "0"
     * otherwise. For example, lockType 2 with isLock false gives PasswordLockType "2" and
     * PasswordLockResult "0", while lockType 1 with isLock true gives "1" and "".
     */
    public String getPasswordLockJsonStr(int lockType, boolean isLock, String lockContent) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3160");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("PasswordLockType", String.valueOf(lockType));
            if (lockType == 1)
                obj.put("PasswordLockResult", "");
            else
                obj.put("PasswordLockResult", isLock ? "1" : "0");
            obj.put("PasswordLockContent", lockContent);
            jsonBody.put("passwordlock", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Same request as the three-argument overload, but the result is the empty string for every
     * lockType, which is what that overload sends for lockType 1.
     */
    public String getPasswordLockJsonStr(int lockType, String lockContent) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3160");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("PasswordLockType", String.valueOf(lockType));
            obj.put("PasswordLockResult", "");
            obj.put("PasswordLockContent", lockContent);
            jsonBody.put("passwordlock", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Fixes the typecontent Type at "2" and puts the device number in Content under head code
     * 3161, so the caller supplies only the number.
     */
    public String getOpenDeviceOrSceneLockJsonStr(String deviceNo) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3161");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("Type", "2");
            obj.put("Content", deviceNo);
            jsonBody.put("typecontent", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Head code here is "128". The type and type number go out under the FXBAL keys, together with
     * the terminal sequence, inside a terminalsetting object.
     */
    public String setControlAreaJsonStr(String terminalSequence, String type, String typeNo) {
        try {

            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "128");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FTerminalSequence", terminalSequence);
            obj.put("FXBALType", type);
            obj.put("FXBALTypeNo", typeNo);
            jsonBody.put("terminalsetting", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * All four phone values pass through unchecked; a null argument drops its key because
     * org.json's put removes null values.
     */
    public String makeUpPhoneTokenJsonStr(int code, String FType, String FVersion, String FToken, String FChannelId) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FType", FType);
            obj.put("FVersion", FVersion);
            obj.put("FToken", FToken);
            obj.put("FChannelId", FChannelId);
            jsonBody.put("phone", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Applies the same skip-if-null-or-empty rule as the user info update, but to the setting
     * fields, so a User with every setting empty sends an empty usersetting object.
     */
    public String makeUpUpdateUserSettingJsonStr(int code, User user) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            if (user.getIsEditable() != null && !"".equals(user.getIsEditable())) {
                obj.put("FIsEditable", user.getIsEditable());
            }
            if (user.getIntervalTime() != null && !"".equals(user.getIntervalTime())) {
                obj.put("FIntervalTime", user.getIntervalTime());
            }
            if (user.getIsAppNotify() != null && !"".equals(user.getIsAppNotify())) {
                obj.put("FIsAppNotify", user.getIsAppNotify());
            }
            if (user.getIsSmsNotify() != null && !"".equals(user.getIsSmsNotify())) {
                obj.put("FIsSmsNotify", user.getIsSmsNotify());
            }
            if (user.getIsMailNotify() != null && !"".equals(user.getIsMailNotify())) {
                obj.put("FIsMailNotify", user.getIsMailNotify());
            }
            jsonBody.put("usersetting", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * The feedback text goes into FContent as given, inside a feedback object.
     */
    public String makeUpFeedbackJsonStr(int code, String content) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FContent", content);
            jsonBody.put("feedback", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }


    /**
     * startDate goes into FDate unchanged; nothing here checks or formats it.
     */
    public String makeUpGetMessagesJsonStr(int code, String startDate) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FDate", startDate);
            jsonBody.put("message", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Deletes by the FNotifyNo value that parserMessages stores on each Message, sent inside a
     * message object.
     */
    public String makeUpDelMessageJsonStr(int code, String FNotifyNo) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FNotifyNo", FNotifyNo);
            jsonBody.put("message", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Uses the same cversion key that parserJsonObj later reads FVersionCode from.
     */
    public String makeUpClientVersionJsonStr(int code, String FCType) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "" + code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FCType", FCType);
            jsonBody.put("cversion", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Handles each section independently in a fixed order, starting with user. Keys that are
     * missing or JSON null are skipped, since isNull is true for both. Any exception in any
     * section is replaced by a bare TelsaNexException with no cause, and sections already handled
     * keep their effects: fields already set and rows already deleted or saved stay that way.
     */
    @Override
    public void parserJsonObj(JSONObject jsonObj) {
        try {
            // Parsed before the scheme block, so that a response carrying both a user and a scheme
            // ties the scheme to that response's account.
            if (!jsonObj.isNull("user")) {
                parserUser(jsonObj.getJSONObject("user"));
            }
            if (!jsonObj.isNull("scheme")) {
                // A null result from getJsonData skips the whole block, so stored schemes are
                // deleted only when a replacement has been mapped.
                ColorScheme colorScheme = HttpUtils.getJsonData(jsonObj.getJSONObject("scheme"), ColorScheme.class);
                if (colorScheme != null) {
                    // Removes every row whose custom column is "0", across all accounts since the
                    // query has no account filter, and leaves rows with other custom values alone.
                    // The new scheme is then marked 0 itself, so after a successful save exactly
                    // one such row is stored.
                    List<ColorScheme> schemes = ColorScheme.find(ColorScheme.class, "custom = ?", "0");
                    for (ColorScheme scheme : schemes) {
                        scheme.delete();
                    }
                    colorScheme.setCustom(0);
                    // This relies on the user field already being set, either by the "user" block
                    // above in the same response or by an earlier call. If the user is still null
                    // here, the resulting NullPointerException surfaces as TelsaNexException and
                    // the new scheme is not saved.
                    colorScheme.setAccount(user.getUserAccount());
                    colorScheme.save();
                }
            }
            if (!jsonObj.isNull("schemes")) {
                // The array is turned back into text and mapped in one call. The field takes
                // whatever getJsonData returns on every response that has the key, even for an
                // empty array, unlike the list parsers below, which ignore empty arrays.
                ColorScheme colorSchemes[] = HttpUtils.getJsonData(jsonObj.getJSONArray("schemes").toString(), ColorScheme[].class);
                this.colorSchemes = colorSchemes;
            }
            // Rooms, devices and patterns are kept only in memory through their list fields, while
            // several blocks after them write straight to stored tables.
            if (!jsonObj.isNull("rooms")) {
                parserRooms(jsonObj.getJSONArray("rooms"));
            }
            if (!jsonObj.isNull("devices")) {
                parserDevices(jsonObj.getJSONArray("devices"));
            }
            if (!jsonObj.isNull("patterns")) {
                parserPatterns(jsonObj.getJSONArray("patterns"));
            }
            if (!jsonObj.isNull("areadefaultimgs")) {
                // The table is emptied before the array is parsed, so a malformed array leaves it
                // empty and stops the remaining sections, and an empty array leaves it empty with
                // nothing saved. Gson is called directly here rather than through HttpUtils.
                DefaultImage.deleteAll(DefaultImage.class);
                DefaultImage[] defaultImages = new Gson().fromJson(jsonObj.getJSONArray("areadefaultimgs").toString(),DefaultImage[].class);
                for (DefaultImage di : defaultImages)
                    di.save();
            }
            if (!jsonObj.isNull("floorplans")) {
                // Same delete-then-parse order as the default images, but mapped through
                // HttpUtils; each of these tables is replaced only when its own key is present.
                FloorPlan.deleteAll(FloorPlan.class);
                FloorPlan[] floorPlans = HttpUtils.getJsonData(jsonObj.getJSONArray("floorplans").toString(), FloorPlan[].class);
                for (FloorPlan fp : floorPlans)
                    fp.save();
            }
            if (!jsonObj.isNull("floorareas")) {
                FloorArea.deleteAll(FloorArea.class);
                FloorArea[] floorAreas = HttpUtils.getJsonData(jsonObj.getJSONArray("floorareas").toString(), FloorArea[].class);
                for (FloorArea fa : floorAreas)
                    fa.save();
            }
            if (!jsonObj.isNull("floors")) {
                // Floors follow the same clear, parse and save order, again with Gson directly.
                Floor.deleteAll(Floor.class);
                Floor[] floors = new Gson().fromJson(jsonObj.getJSONArray("floors").toString(),Floor[].class);
                for (Floor fp : floors)
                    fp.save();
            }
            if (!jsonObj.isNull("config")) {
                // Config is a single object: all stored rows are deleted and the one parsed object
                // is saved, so one row remains after a successful save.
                Config.deleteAll(Config.class);
                Config config = new Gson().fromJson(jsonObj.getJSONObject("config").toString(),Config.class);
                config.save();
            }
            // Debug output only: it loads every stored default image, floor and config row on each
            // call, so it costs more as those tables grow, but it changes nothing.
            Log.d("TEST","defaultImages: "+(DefaultImage.listAll(DefaultImage.class))+", "+Floor.listAll(Floor.class)+", "+Config.listAll(Config.class));

            /**
             * 延时设置
             */
            if (!jsonObj.isNull("delaysettings")) {
                // Parsed before the delete, but the delete and the saves sit inside their own
                // NullPointerException handler. If parsing yields null, the loop's exception is
                // printed and parsing moves on to the next section instead of stopping, with the
                // table left empty.
                DelaySetting[] delaySettings = HttpUtils.getJsonData(jsonObj.getJSONArray("delaysettings").toString(), DelaySetting[].class);
                try {
                    DelaySetting.deleteAll(DelaySetting.class);
                    for (DelaySetting delay : delaySettings) {
                        // Entries whose setting number is null are not saved, so the table can end
                        // up with fewer rows than the array had.
                        if (delay.getSettingNo() != null) {
                            delay.save();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
/**
 * 保存最大开启时间
 */
            if (!jsonObj.isNull("longestopentime")) {
                // Parsing happens before the delete, so a malformed array leaves the stored values
                // intact. A null result from getJsonData, however, fails in the loop after the
                // delete and is reported as TelsaNexException.
                MaxOnTime[] maxOnTimes = HttpUtils.getJsonData(jsonObj.getJSONArray("longestopentime").toString(), MaxOnTime[].class);
                MaxOnTime.deleteAll(MaxOnTime.class);

                for (MaxOnTime m : maxOnTimes) {
                    m.save();
                }
            }

            // UI customs, terminals, messages and switch records follow the in-memory pattern of
            // rooms: a non-empty array replaces the list, an empty one leaves it.
            if (!jsonObj.isNull("uicustoms")) {
                parserUICustoms(jsonObj.getJSONArray("uicustoms"));
            }
            if (!jsonObj.isNull("terminals")) {
                parserCoords(jsonObj.getJSONArray("terminals"));
            }
            if (!jsonObj.isNull("messages")) {
                parserMessages(jsonObj.getJSONArray("messages"));
            }
            if (!jsonObj.isNull("records")) {
                parserSwitchScans(jsonObj.getJSONArray("records"));
            }
            if (!jsonObj.isNull("cversion")) {
                JSONObject obj = jsonObj.getJSONObject("cversion");
                // getString turns a numeric value such as 12 into "12", so the stored version
                // stays text whatever JSON type the server uses.
                if (!obj.isNull("FVersionCode")) {
                    setVersionCode(obj.getString("FVersionCode"));
                }
            }

            if (!jsonObj.isNull("buttonshowsetting")) {
                // The table is cleared before the single object is parsed. If getJsonData returns
                // null, the save call throws, the catch turns that into TelsaNexException and the
                // table stays empty.
                AppDeviceSetting.deleteAll(AppDeviceSetting.class);
                AppDeviceSetting appDeviceSetting = HttpUtils.getJsonData(jsonObj.getJSONObject("buttonshowsetting").toString(), AppDeviceSetting.class);
                appDeviceSetting.save();
            }


        } catch (Exception e) {
            // Callers get the same exception type for every section and every kind of failure; the
            // original exception is not attached.
            throw (new TelsaNexException());
        }
    }


    /**
     * Builds a fresh User and assigns it only at the end, so a failure or an early return leaves
     * the previous user rather than a half-filled one. FUserAccount and FName are required, and a
     * block missing either returns without touching the field. Every other key is optional and
     * copied with getString, which turns numbers and booleans into their text form.
     */
    private void parserUser(JSONObject jsonObj) {
        try {
            User u = new User();
            if (!jsonObj.isNull("FUserAccount")) {
                u.setUserAccount(jsonObj.getString("FUserAccount"));
            } else {
                return;
            }
            if (!jsonObj.isNull("FName")) {
                u.setName(jsonObj.getString("FName"));
            } else {
                return;
            }
            if (!jsonObj.isNull("FMail")) {
                u.setMail(jsonObj.getString("FMail"));
            }
            if (!jsonObj.isNull("FIsCustomImage")) {
                u.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
            }
            if (!jsonObj.isNull("FFamilyImageName")) {
                u.setFamilyImageName(jsonObj.getString("FFamilyImageName"));
            }

            if (!jsonObj.isNull("FIsEditable")) {
                u.setIsEditable(jsonObj.getString("FIsEditable"));
            }
            if (!jsonObj.isNull("FIntervalTime")) {
                u.setIntervalTime(jsonObj.getString("FIntervalTime"));
            }
            if (!jsonObj.isNull("FIsAppNotify")) {
                u.setIsAppNotify(jsonObj.getString("FIsAppNotify"));
            }
            if (!jsonObj.isNull("FIsSmsNotify")) {
                u.setIsSmsNotify(jsonObj.getString("FIsSmsNotify"));
            }
            if (!jsonObj.isNull("FIsMailNotify")) {
                u.setIsMailNotify(jsonObj.getString("FIsMailNotify"));
            }
            if (!jsonObj.isNull("FFamilyName")) {
                u.setFamilyName(jsonObj.getString("FFamilyName"));
            }
            if (!jsonObj.isNull("FTel")) {
                u.setTel(jsonObj.getString("FTel"));
            }
            if (!jsonObj.isNull("FFamilyImage")) {
                u.setFamilyImage(jsonObj.getString("FFamilyImage"));
            }
            if (!jsonObj.isNull("FPassword")) {
                u.setPassword(jsonObj.getString("FPassword"));
            }
            if (!jsonObj.isNull("FPassWordLock")) {
                u.setPassWordLock(jsonObj.getString("FPassWordLock"));
            }
            if (!jsonObj.isNull("FIsUseLock")) {
                u.setIsUseLock(jsonObj.getString("FIsUseLock"));
            }
            if (!jsonObj.isNull("FIsLockScreen")) {
                u.setIsLockScreen(jsonObj.getString("FIsLockScreen"));
            }
            if (!jsonObj.isNull("FIsLockSetting")) {
                u.setIsLockSetting(jsonObj.getString("FIsLockSetting"));
            }
            if (!jsonObj.isNull("FIsLockSingle")) {
                u.setIsLockSingle(jsonObj.getString("FIsLockSingle"));
            }
            if (!jsonObj.isNull("FIsSortingChange")) {
                u.setIsSortingChange(jsonObj.getString("FIsSortingChange"));
            }
            if (!jsonObj.isNull("FIsSortingType")) {
                u.setIsSortingType(jsonObj.getString("FIsSortingType"));
            }
            if (!jsonObj.isNull("FAccessToken")) {
                u.setAccessToken(jsonObj.getString("FAccessToken"));
            }

            if (!jsonObj.isNull("FLocation")) {
                u.setLocation(jsonObj.getString("FLocation"));
            }
            if (!jsonObj.isNull("FIsConfig")) {
                u.setIsConfig(jsonObj.getString("FIsConfig"));
            }
            if (!jsonObj.isNull("FConfigAuth")) {
                u.setConfigAuth(jsonObj.getString("FConfigAuth"));
            }
            if (!jsonObj.isNull("FSchemeID")) {
                u.setSchemeID(jsonObj.getString("FSchemeID"));
            }
            if (!jsonObj.isNull("FIsFloorPlan")) {
                u.setIsFloorPlan(jsonObj.getString("FIsFloorPlan"));
            }
            if (!jsonObj.isNull("FIsVoiceAuth")) {
                u.setIsVoiceAuth(jsonObj.getString("FIsVoiceAuth"));
            }
            // Reached only when both required keys were present; this is the only place a response
            // sets the user field.
            setUser(u);
        } catch (Exception e) {
            throw (new TelsaNexException());
        }
    }


    /**
     * This replaces the rooms list only when the array is non-empty. An empty array leaves the
     * previous list as it was, not cleared. Elements that are not JSON objects fail the cast and
     * abort the whole parse as TelsaNexException.
     */
    private void parserRooms(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                List<Room> list = new ArrayList<Room>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    Room room = new Room();
                    // A room without FRoomNo or FName is skipped and the others go on. The new
                    // list can therefore be shorter than the array, or even empty, and an empty
                    // list still replaces the old one here.
                    if (!jsonObj.isNull("FRoomNo")) {
                        room.setRoomNo(jsonObj.getString("FRoomNo"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FName")) {
                        room.setName(jsonObj.getString("FName"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FFloor")) {
                        // The same FFloor text goes to two setters, setFloor and setFloorInteger;
                        // what the second stores is up to Room.
                        room.setFloor(jsonObj.getString("FFloor"));
                        room.setFloorInteger(jsonObj.getString("FFloor"));
                    }
                    if (!jsonObj.isNull("FIsCustomImage")) {
                        room.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
                    }
                    if (!jsonObj.isNull("FImage")) {
                        room.setImage(jsonObj.getString("FImage"));
                    }
                    if (!jsonObj.isNull("FIdentifyIcon")) {
                        room.setIdentifyIcon(jsonObj.getString("FIdentifyIcon"));
                    }
                    if (!jsonObj.isNull("FIdentifyColor")) {
                        room.setIdentifyColor(jsonObj.getString("FIdentifyColor"));
                    }
                    if (!jsonObj.isNull("FViewPriority")) {
                        room.setViewPriority(jsonObj.getString("FViewPriority"));
                    }
                    if (!jsonObj.isNull("FIsFavorties")) {
                        room.setIsFavorties(jsonObj.getString("FIsFavorties"));
                    }
                    if (!jsonObj.isNull("FIsOverall")) {
                        room.setIsOverall(jsonObj.getString("FIsOverall"));
                    }
                    if (!jsonObj.isNull("FSeq")) {
                        // getInt accepts a number or a numeric string, so 3 and "3" both give 3. A
                        // value such as "x" throws and, through the catch, ends the whole room
                        // list. A missing FSeq becomes 99.
                        room.setSeq(jsonObj.getInt("FSeq"));
                    } else {
                        room.setSeq(99);
                    }
                    if (!jsonObj.isNull("FShareState")) {
                        room.setShareState(jsonObj.getString("FShareState"));
                    }
                    if (!jsonObj.isNull("FCustomAreaImg")) {
                        room.setCustomAreaImg(jsonObj.getString("FCustomAreaImg"));
                    }
                    if (!jsonObj.isNull("FCustomAreaImgLMT")) {
                        // The value is read from FCustomAreaImgLMT but stored through
                        // setCustomAreaLMT; the key and the setter names differ.
                        room.setCustomAreaLMT(jsonObj.getString("FCustomAreaImgLMT"));
                    }
                    if (!jsonObj.isNull("FSelectionImg")) {
                        room.setSelectionImg(jsonObj.getString("FSelectionImg"));
                    }
                    list.add(room);
                }
                setRooms(list);
            }
        } catch (Exception e) {
            throw (new TelsaNexException());
        }
    }

    /**
     * Only FDeviceNo is required; a device without it is skipped. Several optional keys get fixed
     * fallbacks when absent: all five sequence fields 99, Currency "1", Cost "0" and FIsMuti "1".
     * An empty array leaves the previous device list, while a non-empty one replaces it even if
     * every element is skipped.
     */
    private void parserDevices(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                List<Device> list = new ArrayList<Device>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    Device device = new Device();
                    if (!jsonObj.isNull("FDeviceNo")) {
                        device.setDeviceNo(jsonObj.getString("FDeviceNo"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FName")) {
                        device.setName(jsonObj.getString("FName"));
                    }
                    if (!jsonObj.isNull("FRoomNo")) {
                        device.setRoomNo(jsonObj.getString("FRoomNo"));
                    }
                    if (!jsonObj.isNull("FRoomName")) {
                        device.setRoomName(jsonObj.getString("FRoomName"));
                    }
                    if (!jsonObj.isNull("FProductModel")) {
                        device.setProductModel(jsonObj.getString("FProductModel"));
                    }
                    if (!jsonObj.isNull("FCoordSequence")) {
                        device.setCoordSequence(jsonObj.getString("FCoordSequence"));
                    }
                    if (!jsonObj.isNull("FResourceNo")) {
                        // FResourceNo is read as an int, so a non-numeric value throws and fails
                        // the whole device list, not just this device.
                        device.setResourceNo(jsonObj.getInt("FResourceNo"));
                    }
                    if (!jsonObj.isNull("FResTypeCode")) {
                        device.setResTypeCode(jsonObj.getString("FResTypeCode"));
                    }
                    if (!jsonObj.isNull("FViewType")) {
                        device.setViewType(jsonObj.getString("FViewType"));
                    }
                    if (!jsonObj.isNull("FIsCustomImage")) {
                        device.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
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
                        device.setIsViewEditable(jsonObj.getString("FIsViewEditable"));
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
                        device.setIsTimeSetting(jsonObj.getString("FIsTimeSetting"));
                    }
                    if (!jsonObj.isNull("FIsDelaySetting")) {
                        device.setIsDelaySetting(jsonObj.getString("FIsDelaySetting"));
                    }
                    if (!jsonObj.isNull("FIsSwitchBind")) {
                        device.setIsSwitchBind(jsonObj.getString("FIsSwitchBind"));
                    }
                    if (!jsonObj.isNull("FIsLinkageTrigger")) {
                        device.setIsLinkageTrigger(jsonObj.getString("FIsLinkageTrigger"));
                    }
                    if (!jsonObj.isNull("FIsEditVisible")) {
                        device.setIsEditVisible(jsonObj.getString("FIsEditVisible"));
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
                    // The five sequence keys fall back to 99 independently; a device with only
                    // FASeq 4 ends with ASeq 4 and FSeq, DSeq, CSeq and KSeq all at 99.
                    if (!jsonObj.isNull("FASeq")) {
                        device.setASeq(jsonObj.getInt("FASeq"));
                    } else {
                        device.setASeq(99);
                    }
                    if (!jsonObj.isNull("FFSeq")) {
                        device.setFSeq(jsonObj.getInt("FFSeq"));
                    } else {
                        device.setFSeq(99);
                    }
                    if (!jsonObj.isNull("FDSeq")) {
                        device.setDSeq(jsonObj.getInt("FDSeq"));
                    } else {
                        device.setDSeq(99);
                    }
                    if (!jsonObj.isNull("FCSeq")) {
                        device.setCSeq(jsonObj.getInt("FCSeq"));
                    } else {
                        device.setCSeq(99);
                    }
                    if (!jsonObj.isNull("FKSeq")) {
                        device.setKSeq(jsonObj.getInt("FKSeq"));
                    } else {
                        device.setKSeq(99);
                    }
                    if (!jsonObj.isNull("FIsPassWordLock")) {
                        device.setIsPassWordLock(jsonObj.getString("FIsPassWordLock"));
                    }
                    // Currency and Cost are read without the F prefix the other keys use. When
                    // absent they default to "1" and "0", so a parsed device always carries a
                    // value for both.
                    if (!jsonObj.isNull("Currency")) {
                        device.setCurrency(jsonObj.getString("Currency"));
                    }else{
                        device.setCurrency("1");
                    }
                    if (!jsonObj.isNull("Cost")) {
                        device.setCost(jsonObj.getString("Cost"));
                    }else{
                        device.setCost("0");
                    }

                    if (!jsonObj.isNull("FSelUICustomKey")) {
                        device.setSelUICustomKey(jsonObj.getString("FSelUICustomKey"));
                    }
                    // A missing FIsMuti defaults to "1", so this field is also always set on a
                    // parsed device.
                    if (!jsonObj.isNull("FIsMuti")) {
                        device.setIsMuti(jsonObj.getString("FIsMuti"));
                    }else{
                        device.setIsMuti("1");
                    }
                    if (!jsonObj.isNull("FSequence")) {
                        device.setSequence(jsonObj.getString("FSequence"));
                    }
                    if (!jsonObj.isNull("FLastDateTime")) {
                        device.setLastDateTime(jsonObj.getString("FLastDateTime"));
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
                setDevices(list);
            }
        } catch (Exception e) {
            throw (new TelsaNexException());
        }
    }
    /**
     * A pattern needs FPatternNo, FType, FName and FIdentifyIcon; missing any one skips it. The
     * checks are mixed in with optional fields, so FBelongNo or FImageName may already be set on a
     * pattern that is then dropped, and that has no effect because the object is discarded.
     */
    private void parserPatterns(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                List<Pattern> list = new ArrayList<Pattern>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    Pattern pattern = new Pattern();
                    if (!jsonObj.isNull("FPatternNo")) {
                        pattern.setPatternNo(jsonObj.getString("FPatternNo"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FType")) {
                        pattern.setType(jsonObj.getString("FType"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FBelongNo")) {
                        pattern.setBelongNo(jsonObj.getString("FBelongNo"));
                    }
                    if (!jsonObj.isNull("FName")) {
                        pattern.setName(jsonObj.getString("FName"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FImageName")) {
                        pattern.setImageName(jsonObj.getString("FImageName"));
                    }
                    if (!jsonObj.isNull("FDevCount")) {
                        pattern.setDevCount(jsonObj.getString("FDevCount"));
                    }
                    if (!jsonObj.isNull("FLkgCount")) {
                        pattern.setLkgCount(jsonObj.getString("FLkgCount"));
                    }
                    if (!jsonObj.isNull("FIdentifyIcon")) {
                        pattern.setIdentifyIcon(jsonObj.getString("FIdentifyIcon"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FIsCustomImage")) {
                        pattern.setIsCustomImage(jsonObj.getString("FIsCustomImage"));
                    }
                    if (!jsonObj.isNull("FImage")) {
                        pattern.setImage(jsonObj.getString("FImage"));
                    }
                    if (!jsonObj.isNull("FIsFavorties")) {
                        pattern.setIsFavorties(jsonObj.getString("FIsFavorties"));
                    }
                    if (!jsonObj.isNull("FIsTimeSetting")) {
                        pattern.setIsTimeSetting(jsonObj.getString("FIsTimeSetting"));
                    }
                    if (!jsonObj.isNull("FIsDelaySetting")) {
                        pattern.setIsDelaySetting(jsonObj.getString("FIsDelaySetting"));
                    }
                    if (!jsonObj.isNull("FIsSwitchBind")) {
                        pattern.setIsSwitchBind(jsonObj.getString("FIsSwitchBind"));
                    }
                    if (!jsonObj.isNull("FIsEditVisible")) {
                        pattern.setIsEditVisible(jsonObj.getString("FIsEditVisible"));
                    }
                    if (!jsonObj.isNull("FHasItem")) {
                        pattern.setHasItem(jsonObj.getString("FHasItem"));
                    }
                    // As with rooms, a missing FSeq becomes 99 and a non-numeric one ends the
                    // whole pattern list.
                    if (!jsonObj.isNull("FSeq")) {
                        pattern.setSeq(jsonObj.getInt("FSeq"));
                    } else {
                        pattern.setSeq(99);
                    }
                    if (!jsonObj.isNull("FIsPassWordLock")) {
                        pattern.setIsPassWordLock(jsonObj.getString("FIsPassWordLock"));
                    }
                    if (!jsonObj.isNull("FDeviceItemNum")) {
                        pattern.setDeviceItemNum(jsonObj.getString("FDeviceItemNum"));
                    }
                    if (!jsonObj.isNull("FLinkageItemNum")) {
                        pattern.setLinkageItemNum(jsonObj.getString("FLinkageItemNum"));
                    }
                    if (!jsonObj.isNull("FTimeSettingTotalNum")) {
                        pattern.setTimeSettingTotalNum(jsonObj.getString("FTimeSettingTotalNum"));
                    }
                    if (!jsonObj.isNull("FShareState")) {
                        pattern.setShareState(jsonObj.getString("FShareState"));
                    }
                    if (!jsonObj.isNull("FIbeaconShareState")) {
                        // The JSON key FIbeaconShareState goes to setBeaconShareState here, while
                        // parserDevices passes the same key to setIbeaconShareState.
                        pattern.setBeaconShareState(jsonObj.getString("FIbeaconShareState"));
                    }
                    list.add(pattern);
                }
                setPatterns(list);
            }
        } catch (Exception e) {
            throw (new TelsaNexException());
        }
    }
    /**
     * A UI custom needs FDeviceNo, FViewType and FKey, and is skipped without any of them; every
     * other key is an optional string. The list replaces the old one only when the array is
     * non-empty.
     */
    private void parserUICustoms(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                List<UICustom> list = new ArrayList<UICustom>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    UICustom custom = new UICustom();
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
                    if (!jsonObj.isNull("FValue")) {
                        custom.setValue(jsonObj.getString("FValue"));
                    }
                    if (!jsonObj.isNull("FIsHidden")) {
                        custom.setIsHidden(jsonObj.getString("FIsHidden"));
                    }
                    list.add(custom);
                }
                setCustoms(list);
            }
        } catch (Exception e) {
            throw (new TelsaNexException());
        }
    }

    /**
     * Six keys are required: FProductLogoscsNew, FCoordSequence, FTerminalSequence, FPrefix,
     * FProductModel and FProductNo. Missing any of them skips the terminal. FMappingType and
     * FMappingValue are read before those checks and are optional.
     */
    private void parserCoords(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                List<Coordinator> list = new ArrayList<Coordinator>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    Coordinator coord = new Coordinator();
                    if (!jsonObj.isNull("FMappingType")) {
                        coord.setMappingType(jsonObj.getString("FMappingType"));
                    }
                    if (!jsonObj.isNull("FMappingValue")) {
                        coord.setMappingValue(jsonObj.getString("FMappingValue"));
                    }
                    if (!jsonObj.isNull("FProductLogoscsNew")) {
                        coord.setProductScsLogoNew(jsonObj.getString("FProductLogoscsNew"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FCoordSequence")) {
                        coord.setCoordSequence(jsonObj.getString("FCoordSequence"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FTerminalSequence")) {
                        coord.setTerminalSequence(jsonObj.getString("FTerminalSequence"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FName")) {
                        coord.setName(jsonObj.getString("FName"));
                    }
                    if (!jsonObj.isNull("FPrefix")) {
                        coord.setPrefix(jsonObj.getString("FPrefix"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FLocation")) {
                        coord.setLocation(jsonObj.getString("FLocation"));
                    }
                    if (!jsonObj.isNull("FProductModel")) {
                        coord.setProductModel(jsonObj.getString("FProductModel"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FModel")) {
                        coord.setModel(jsonObj.getString("FModel"));
                    }
                    if (!jsonObj.isNull("FProductNo")) {
                        coord.setProductNo(jsonObj.getString("FProductNo"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FImageFrom")) {
                        coord.setImageFrom(jsonObj.getString("FImageFrom"));
                    }
                    if (!jsonObj.isNull("FProductType")) {
                        coord.setProductType(jsonObj.getString("FProductType"));
                    }
                    if (!jsonObj.isNull("FProductLogo")) {
                        coord.setProductLogo(jsonObj.getString("FProductLogo"));
                    }
                    if (!jsonObj.isNull("FProductSelLogo")) {
                        coord.setProductSelLogo(jsonObj.getString("FProductSelLogo"));
                    }
                    if (!jsonObj.isNull("FProductImg")) {
                        coord.setProductImg(jsonObj.getString("FProductImg"));
                    }
                    if (!jsonObj.isNull("FPercent")) {
                        coord.setPercentage(jsonObj.getString("FPercent"));
                    }
                    if (!jsonObj.isNull("FSeq")) {
                        // FSeq is read as an int with no fallback here, unlike rooms and patterns,
                        // so a terminal without it keeps whatever value Coordinator starts with.
                        coord.setSequence(jsonObj.getInt("FSeq"));
                    }
                    if (!jsonObj.isNull("FProductImgNew")) {
                        coord.setProductImgNew(jsonObj.getString("FProductImgNew"));
                    }
                    if (!jsonObj.isNull("FProductLogoNew")) {
                        coord.setProductLogoNew(jsonObj.getString("FProductLogoNew"));
                    }
                    if (!jsonObj.isNull("FCurVersion")) {
                        coord.setCurrentVersion(jsonObj.getString("FCurVersion"));
                    }
                    if (!jsonObj.isNull("FHasUpgrade")) {
                        coord.setHasUpgrade(jsonObj.getString("FHasUpgrade"));
                    }
                    if (!jsonObj.isNull("FThinkID")) {
                        coord.setThinkId(jsonObj.getString("FThinkID"));
                    }
                    if (!jsonObj.isNull("FISP")) {
                        coord.setIsp(jsonObj.getString("FISP"));
                    }
                    if (!jsonObj.isNull("FSIM")) {
                        coord.setSim(jsonObj.getString("FSIM"));
                    }
                    if (!jsonObj.isNull("FIsSlave")) {
                        coord.setIsSlave(jsonObj.getString("FIsSlave"));
                    }
                    list.add(coord);
                }
                setCoords(list);
            }
        } catch (Exception e) {
            throw (new TelsaNexException());
        }
    }


    /**
     * A message needs FNotifyNo, FType, FContent and FDate and is skipped without any of them.
     * FNotifyType and FShare are optional, and FShare is read as a string and mapped on its own.
     */
    private void parserMessages(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                List<Message> list = new ArrayList<Message>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    Message msg = new Message();
                    if (!jsonObj.isNull("FNotifyNo")) {
                        msg.setNotifyNo(jsonObj.getString("FNotifyNo"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FType")) {
                        msg.setType(jsonObj.getString("FType"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FContent")) {
                        msg.setContent(jsonObj.getString("FContent"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FDate")) {
                        msg.setDate(jsonObj.getString("FDate"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FNotifyType")) {
                        msg.setNotifyType(jsonObj.getString("FNotifyType"));
                    }
                    if (!jsonObj.isNull("FShare")) {
                        // The share is mapped inside its own try, so a share that fails to map
                        // only prints a stack trace and the message is still added, without a
                        // share, instead of failing the list.
                        try {
                            Share share = HttpUtils.getJsonData(jsonObj.getString("FShare"), Share.class);
                            msg.setShare(share);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    list.add(msg);
                }
                setMessages(list);
            }
        } catch (Exception e) {
            throw (new TelsaNexException());
        }
    }

    /**
     * Keeps only records that have both FRecordNo and FInfo and reads no other keys; like the
     * other list parsers, an empty array leaves the previous records.
     */
    private void parserSwitchScans(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                List<SwitchScan> list = new ArrayList<SwitchScan>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    SwitchScan record = new SwitchScan();
                    if (!jsonObj.isNull("FRecordNo")) {
                        record.setRecordNo(jsonObj.getString("FRecordNo"));
                    } else {
                        continue;
                    }
                    if (!jsonObj.isNull("FInfo")) {
                        record.setInfo(jsonObj.getString("FInfo"));
                    } else {
                        continue;
                    }
                    list.add(record);
                }
                setRecords(list);
            }
        } catch (Exception e) {
            throw (new TelsaNexException());
        }
    }


    /**
     * The int type is sent as decimal text, so 2 goes out as "2", under head code 3250.
     */
    public String makeUpSortTypeJsonStr(int type) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3250");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("Type", String.valueOf(type));
            jsonBody.put("typecontent", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Sends only the given head code and the authentication, for requests that need no payload
     * object.
     */
    public String makeUpSimpleJsonStr(String code) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", code);
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * The type string goes into typecontent.Type unchanged, under head code 3142.
     */
    public String makeUpSubMessageCategoryJsonStr(String type) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3142");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("Type", type);
            jsonBody.put("typecontent", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Splits its input across two objects: count becomes typecontent.Content as text, and the
     * type, type number and last publish time form the message object. For count 20 and lastTime
     * T, typecontent is {Content:"20"} and message carries FPubTime T.
     */
    public String makeUpMessagesJsonStr(String type, String typeNo, String lastTime, int count) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3143");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("Content", String.valueOf(count));
            JSONObject obj1 = new JSONObject();
            obj1.put("FMessageType", type);
            obj1.put("FTypeNo", typeNo);
            obj1.put("FPubTime", lastTime);
            jsonBody.put("message", obj1);
            jsonBody.put("typecontent", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Puts type in typecontent.Type, and the message type, message number and type number in a
     * separate message object, under head code 3144.
     */
    public String makeUpDeleteMessageJsonStr(String messageType, String messageNo, String typeNo, String type) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3144");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("Type", type);
            JSONObject obj1 = new JSONObject();
            obj1.put("FMessageType", messageType);
            obj1.put("FMessageNo", messageNo);
            obj1.put("FTypeNo", typeNo);
            jsonBody.put("message", obj1);
            jsonBody.put("typecontent", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Marks messages by message type and type number; unlike the delete request, FType goes inside
     * the message object rather than into typecontent.
     */
    public String makeUpMarkMessagesReadJsonStr(String messageType, String typeNo, String type) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3145");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject object3 = new JSONObject();
            object3.put("FMessageType", messageType);
            object3.put("FTypeNo", typeNo);
            object3.put("FType", type);
            jsonBody.put("message", object3);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Uses a messageauthority object with FMA-prefixed keys; isPush is passed through as a string,
     * with no conversion from a boolean.
     */
    public String makeUpPushMessageJsonStr(String messageType, String typeNo, String isPush) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3146");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject object3 = new JSONObject();
            object3.put("FMAType", messageType);
            object3.put("FMATypeNo", typeNo);
            object3.put("FIsAppPush", isPush);
            jsonBody.put("messageauthority", object3);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Authentication carries only the account passed in, without a password and without
     * getUserIdentity. The parameter shadows the inherited account field, so the caller's value is
     * the one sent.
     */
    public String makeUpGetGuestCodeJsonStr(String account) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3262");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            JSONObject object2 = new JSONObject();
            object2.put("FUserAccount", account);
            jsonBody.put("authentication", object2);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Same account-only authentication as the guest code request, with the code placed in
     * typecontent.Content.
     */
    public String makeUpGuestLoginJsonStr(String account, String code) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3263");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            JSONObject object2 = new JSONObject();
            object2.put("FUserAccount", account);
            jsonBody.put("authentication", object2);
            JSONObject obj = new JSONObject();
            obj.put("Content", code);
            jsonBody.put("typecontent", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Sends an operation type with its start and end times inside a trialaccountlog object, again
     * with account-only authentication; the times pass through as given strings.
     */
    public String makeUpGuestLoginRecordJsonStr(String account, String type, String startTime, String endTime) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3264");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            JSONObject object2 = new JSONObject();
            object2.put("FUserAccount", account);
            jsonBody.put("authentication", object2);
            JSONObject obj = new JSONObject();
            obj.put("FOperateType", type);
            obj.put("FStartTime", startTime);
            obj.put("FEndTime", endTime);
            jsonBody.put("trialaccountlog", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Head code 191 with authentication only; no other body member identifies what is affected.
     */
    public String makeDeleteAccountJsonStr() {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "191");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * The body is attached to the root before its payload is filled. This works because org.json
     * keeps a reference to the object itself, so the dynamicbackground object added later still
     * appears in the output. The image travels inline as the given base64 text alongside the
     * picture's descriptors.
     */
    public String uploadDynamicPictureJsonStr(DynamicPicture dynamicPicture, String imageBase64) {

        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "100");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonObj.put("body", jsonBody);
            JSONObject obj = new JSONObject();
            obj.put("FDBType", dynamicPicture.getDbType());
            obj.put("FType", dynamicPicture.getType());
            obj.put("FTypeNo", dynamicPicture.getTypeNo());
            obj.put("FDeviceList", dynamicPicture.getDeviceList());
            obj.put("FActions", dynamicPicture.getActions());
            obj.put("FValues", dynamicPicture.getDbValues());
            obj.put("FImageName", dynamicPicture.getImageName());
            obj.put("FImageBase64", imageBase64);
            obj.put("FSeq", dynamicPicture.getSequence());
            jsonBody.put("dynamicbackground", obj);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Sends only the new base64 image and the picture number from getNumber, under head code 107.
     */
    public String replaceDynamicPictureJsonStr(DynamicPicture dynamicPicture, String imageBase64) {

        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "107");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonObj.put("body", jsonBody);
            JSONObject obj = new JSONObject();
            obj.put("FImageBase64", imageBase64);
            obj.put("FNo", dynamicPicture.getNumber());
            jsonBody.put("dynamicbackground", obj);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Shares its payload layout with the download request that follows; the two differ only in
     * head code, 102 here and 101 there.
     */
    public String clearDynamicPicturesJsonStr(String type, String typeNo) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "102");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonObj.put("body", jsonBody);
            JSONObject obj = new JSONObject();
            obj.put("FType", type);
            obj.put("FTypeNo", typeNo);
            jsonBody.put("dynamicbackground", obj);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    public String downloadDynamicPictureInfoJsonStr(String type, String typeNo) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "101");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonObj.put("body", jsonBody);
            JSONObject obj = new JSONObject();
            obj.put("FType", type);
            obj.put("FTypeNo", typeNo);
            jsonBody.put("dynamicbackground", obj);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Each picture adds its number and its sequence as text, in list order. A null or empty list
     * sends an empty dynamicbackgrounds array instead of leaving the key out. Two pictures
     * numbered A and B with sequences 1 and 2 give [{FNo:A,FSeq:"1"},{FNo:B,FSeq:"2"}].
     */
    public String sortDynamicPictureInfoJsonStr(List<DynamicPicture> dynamicPictures) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "104");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonObj.put("body", jsonBody);
            JSONObject obj = new JSONObject();
            JSONArray jsonArr = new JSONArray();
            if (dynamicPictures != null && dynamicPictures.size() > 0) {
                for (int i = 0; i < dynamicPictures.size(); i++) {
                    DynamicPicture item = dynamicPictures.get(i);
                    JSONObject itemJsObj = new JSONObject();
                    itemJsObj.put("FNo", item.getNumber());
                    itemJsObj.put("FSeq", String.valueOf(item.getSequence()));
                    jsonArr.put(itemJsObj);
                }
            }
            jsonBody.put("dynamicbackgrounds", jsonArr);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    public String hideDynamicPictureInfoJsonStr(List<DynamicPicture> dynamicPictures) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "106");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonObj.put("body", jsonBody);
            JSONArray jsonArr = new JSONArray();
            if (dynamicPictures != null && dynamicPictures.size() > 0) {
                for (int i = 0; i < dynamicPictures.size(); i++) {
                    DynamicPicture item = dynamicPictures.get(i);
                    JSONObject itemJsObj = new JSONObject();
                    itemJsObj.put("FNo", item.getNumber());
                    // A picture whose isHidden is true is sent with FIsHidden "0", and one whose
                    // isHidden is false with "1".
                    itemJsObj.put("FIsHidden", item.isHidden() ? "0" : "1");
                    jsonArr.put(itemJsObj);
                }
            }
            jsonBody.put("dynamicbackgrounds", jsonArr);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Head code 105 with authentication only.
     */
    public String getImageGalleryJsonStr() {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "105");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }


    /**
     * Head code 3287 with authentication only.
     */
    public String getFloorPlanTemplatesJsonStr() {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3287");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * The template type goes inside a dbTemplate object under head code 108; the next method uses
     * the same object name with code 109.
     */
    public String getDynamicPictureTemplatesJsonStr(String type) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "108");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FType", type);
            jsonBody.put("dbTemplate", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Links a template number to the owning type, type number and device list, all passed through
     * as strings.
     */
    public String generateDynamicPictureTemplatesJsonStr(String templateNo, String type, String typeNo, String deviceList) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "109");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FDBTemplateNo", templateNo);
            obj.put("FBelongType", type);
            obj.put("FBelongTypeNo", typeNo);
            obj.put("FDeviceList", deviceList);
            jsonBody.put("dbTemplate", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * enable is sent as given under the same FIsFloorPlan key that parserUser reads back into the
     * user.
     */
    public String enableFloorPlanJsonStr(String enable) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3281");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            obj.put("FIsFloorPlan", enable);
            jsonBody.put("user",obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * An empty floorId is replaced by the number 999, sent as a JSON number, while any other id
     * goes out as a string: "" gives FFloorID 999 and "2" gives FFloorID "2". floorId must not be
     * null, because isEmpty would throw a NullPointerException that the JSONException catch does
     * not handle.
     */
    public String deleteFloorPlanJsonStr(String floorId) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3285");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            if(floorId.isEmpty())
                obj.put("FFloorID", 999);
            else
                obj.put("FFloorID", floorId);
            jsonBody.put("floorplan",obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Uses the same empty-id rule as the delete request, adding the FIsUse value as given.
     */
    public String setFloorPlanJsonStr(String floorId, String enable) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3286");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            if(floorId.isEmpty())
                obj.put("FFloorID", 999);
            else
                obj.put("FFloorID", floorId);
            obj.put("FIsUse", enable);
            jsonBody.put("floorplan",obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Same empty-id rule; the image name and base64 text go into the floorplan object unchanged.
     */
    public String addFloorPlanImageJsonStr(String floorId, String imageName, String base64) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3282");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            if(floorId.isEmpty())
                obj.put("FFloorID", 999);
            else
                obj.put("FFloorID", floorId);
            obj.put("FImgName", imageName);
            obj.put("FImgBase64", base64);
            jsonBody.put("floorplan",obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Applies the empty-id rule to each area, so every item's floor id must be non-null. A null or
     * empty list sends an empty floorareas array.
     */
    public String setFloorPlanAreaJsonStr(List<FloorArea> floorAreas) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3283");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());

            JSONArray jsonArr = new JSONArray();
            if (floorAreas != null && floorAreas.size() > 0) {
                for (int i = 0; i < floorAreas.size(); i++) {
                    FloorArea item = floorAreas.get(i);
                    JSONObject itemJsObj = new JSONObject();
                    if(item.getFloorId().isEmpty())
                        itemJsObj.put("FFloorID", 999);
                    else
                        itemJsObj.put("FFloorID", item.getFloorId());
                    itemJsObj.put("FRoomNo", item.getRoomNo());
                    itemJsObj.put("FSelArea", item.getSelectedArea());
                    jsonArr.put(itemJsObj);
                }
            }
            jsonBody.put("floorareas", jsonArr);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Same empty-id rule, with the room number, inside a floorarea object rather than floorplan.
     */
    public String deleteFloorPlanRoomJsonStr(String floorId, String roomNo) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3284");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            JSONObject obj = new JSONObject();
            if(floorId.isEmpty())
                obj.put("FFloorID", 999);
            else
                obj.put("FFloorID", floorId);
            obj.put("FRoomNo", roomNo);
            jsonBody.put("floorarea",obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Head code 3288 with authentication only.
     */
    public String getXZAccessTokenJsonStr() {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3288");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Pairs a device number with an FXZSerial value inside a voice object, under head code 3289.
     */
    public String mappingXZJsonStr(String deviceNo, String serial) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3289");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());

            JSONObject obj = new JSONObject();
            obj.put("FDeviceNo", deviceNo);
            obj.put("FXZSerial", serial);
            jsonBody.put("voice", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Only the device number is sent, in the same voice object that the set request below fills
     * with FBCSetting as well.
     */
    public String getVoiceSettingsJsonStr(String deviceNo) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3290");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());

            JSONObject obj = new JSONObject();
            obj.put("FDeviceNo", deviceNo);
            jsonBody.put("voice", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    public String setVoiceSettingsJsonStr(String deviceNo, String setting) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "3291");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());

            JSONObject obj = new JSONObject();
            obj.put("FDeviceNo", deviceNo);
            obj.put("FBCSetting", setting);
            jsonBody.put("voice", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * The boolean isUse becomes "1" or "0"; the start and end times pass through as given inside a
     * setting object.
     */
    public String setDeviceAutoUpdateJsonStr(String startTime, String endTime, boolean isUse) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "113");
            jsonObj.put("head", jsonHead);

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());

            JSONObject obj = new JSONObject();
            obj.put("FStartTime", startTime);
            obj.put("FEndTime", endTime);
            obj.put("FIsUse", isUse ? "1" : "0");
            jsonBody.put("setting", obj);
            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

    /**
     * Head code 112 with authentication only; the matching update request above uses 113.
     */
    public String getDeviceAutoUpdateJsonStr() {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("code", "112");
            jsonObj.put("head", jsonHead);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("authentication", getUserIdentity());

            jsonObj.put("body", jsonBody);
            return jsonObj.toString();
        } catch (JSONException e) {
            throw (new TelsaNexException(" make up string failure : ", e));
        }
    }

}
