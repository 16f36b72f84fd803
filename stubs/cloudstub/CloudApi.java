// Stands in for the smart-home cloud server: answers the app's REST paths from state kept in memory.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The paths and their state. Every answer is the envelope {"id", "result": {"code", "msg", "body"}}
 * that BaseResponse/THResult read; a result is a success only with code 10000.
 */
final class CloudApi {
    static final String OK = "10000";
    /** Access token unknown or logged out: the app logs the user out on this code. */
    static final String TOKEN_INVALID = "10008";
    /** The account is not registered (the app's "no account" message). */
    static final String NO_ACCOUNT = "10011";
    /** Account and password do not match (the app's login message for a bad account or password). */
    static final String WRONG_PASSWORD = "10013";
    /** The house is not there or not the caller's (the app then reloads its house list). */
    static final String NO_HOUSE = "10015";
    /** Any other refusal: unknown item, wrong verify code, taken account, a read this stand-in does not hold. */
    static final String FAILED = "99";

    /** Sends a WebSocket message to the clients linked to a house. */
    interface Pusher {
        void push(String homeID, String namespace, JsonObject body);
    }

    private interface Handler {
        JsonObject handle(JsonObject p);
    }

    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code) {
            super(code, null, false, false);
            this.code = code;
        }
    }

    /** Verbs whose unknown paths only acknowledge: nothing is read back from their answer. */
    private static final List<String> WRITE_VERBS = Arrays.asList("set", "update", "delete", "add", "sort", "save",
            "upload", "cancel", "reset", "restore", "open", "stop", "enable", "hidden", "clear", "use", "sync", "exit",
            "invite", "accept", "role", "trigger", "switch", "transfer", "is", "calibrate", "recover", "time", "auto",
            "cover", "start", "change", "create", "warehousing", "imageOverturn", "firmware", "global");

    final JsonObject state;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Handler> paths = new HashMap<>();
    private final Pusher pusher;
    private int seq = 1000;
    /** Runs out the devices' countdowns in use (cancelled when the seed is loaded again). */
    final Timer countDowns = new Timer("cloudstub-countdown", true);
    /** The device commands carried out since the seed was loaded, in order. */
    final List<JsonObject> commands = new ArrayList<>();

    CloudApi(JsonObject seed, Pusher pusher) {
        this.state = seed;
        this.pusher = pusher;
        for (String kind : new String[]{"accounts", "homes", "floors", "rooms", "terminals", "devices", "patterns",
                "linkages", "timeSettings", "messages", "energy"}) {
            if (!state.has(kind)) state.add(kind, new JsonArray());
        }
        for (JsonObject a : all("accounts")) {
            if (a.has("password")) {
                a.addProperty("passwordHash", hash(s(a, "phone"), s(a, "password")));
                a.remove("password");
            }
        }
        userPaths();
        homePaths();
        devicePaths();
        patternPaths();
        linkagePaths();
        timeAndMessagePaths();
        energyPaths();
        energyRankPaths();
        houseMemberPaths();
        roomFloorPaths();
        memberPaths();
        localPatternPaths();
        // a coordinator's data sync: no gateway hardware stands behind the stand-in, so it is done at once (100%)
        on("terminal/syncHostData", p -> obj("terminal", obj("terminalSequence",
                s(item("terminals", p, "terminalSequence", o(p, "terminal")), "terminalSequence"), "state", "100")));
        sunTimePaths();
        patternDevicePaths();
        commandValuePaths();
        sensorRecordPaths();
        sensorSettingPaths();
        keyNamePaths();
        cameraSettingPaths();
        sceneEditPaths();
        lockAndTrialPaths();
        coordinatorSettingPaths();
        positionLinkagePaths();
        myRestPaths();
        gatewayRegisterPaths();
        jdPaths();
        memberMemoPaths();
        memberPermissionPaths();
        autoUpgradePaths();
        deviceCmdPaths();
        thirdPartyAuthPaths();
        addFlowPaths();
        productConfigPaths();
        lockCodePaths();
        flyMenuPaths();
        devicePatternPaths();
        switchBindingPaths();
        localPatternCopyPaths();
        deviceSettingRowPaths();
        deviceSettingPaths();
        dynamicBackgroundPaths();
        areaShareAndPushPaths();
        switchPanelPaths();
        localPatternSettingPaths();
        cameraRemindPaths();
        coordinatorJobPaths();
        gatewayReplacePaths();
        indicatorPaths();
        iotProductPaths();
        iotTokenPaths();
        areaPaths();
        transferCaptchaPaths();
        passwordLockPaths();
        floorPlanPaths();
        purchaseRecordPaths();
        recommendPaths();
        patternSettingPaths();
        patternItemPaths();
        localPatternItemPaths();
        deviceJobPaths();
        dynamicPictureJobPaths();
        floorPlanJobPaths();
        virtualAccountPaths();
        homeBackgroundPaths();
        linkageJobPaths();
        iotOwnerPaths();
        cameraAccessPaths();
        cameraViewPaths();
        cameraAlarmPaths();
        timeLinePaths();
        panelTypePaths();
        indicatorRestorePaths();
        energyDevicePaths();
        switchControllerPaths();
        accountSwitchPaths();
        phoneTrialPaths();
        invitePermissionPaths();
        registerFaultPaths();
        deviceSettingCountPaths();
        ezvizPaths();
    }

    /**
     * A device's setting also counts what holds it, as its setting page shows them: its timers, the wall switches
     * bound to it, the linkages whose conditions or executes name it and the scenes holding it (no beacon shares).
     */
    private void deviceSettingCountPaths() {
        Handler getSetting = paths.get("device/getSetting");
        on("device/getSetting", p -> {
            JsonObject out = getSetting.handle(p), h = home(p), setting = o(out, "setting");
            String no = s(item("devices", p, "deviceNo", o(p, "device")), "deviceNo");
            long timers = of("timeSettings", h).stream().filter(t -> s(t, "typeNo").equals(no)).count();
            long switches = of("switchSettings", h).stream().filter(b -> s(b, "type").equals("R") && s(b, "typeNo").equals(no)).count();
            long linkages = of("linkages", h).stream().filter(l -> names(l, "conditions", no) || names(l, "executes", no)).count();
            long scenes = of("patterns", h).stream().filter(pt -> names(pt, "items", no)).count();
            setting.addProperty("timeSettingNum", String.valueOf(timers));
            setting.addProperty("switchSettingNum", String.valueOf(switches));
            setting.addProperty("linkageNum", String.valueOf(linkages));
            setting.addProperty("patternsNum", String.valueOf(scenes));
            setting.addProperty("beaconShareNum", "0");
            out.add("setting", setting);
            return out;
        });
    }

    /** Whether an entry of the item's list names the device (as typeNo or deviceNo). */
    private static boolean names(JsonObject item, String list, String deviceNo) {
        for (JsonElement e : a(item, list)) {
            if (s(e.getAsJsonObject(), "typeNo").equals(deviceNo) || s(e.getAsJsonObject(), "deviceNo").equals(deviceNo)) return true;
        }
        return false;
    }

    /**
     * A registration's faults as the register page words them (it shows ERROR_CODE_<code>; REST has no code of its
     * own for these): a number already registered 212 ("The account is already registered."), a wrong verify code 206
     * ("The verification code is wrong.").
     */
    private void registerFaultPaths() {
        Handler register = paths.get("user/register");
        on("user/register", p -> {
            JsonObject auth = o(p, "authentication");
            if (first("accounts", "phone", s(auth, "userAccount")) != null) throw new Fail("212");
            if (!s(auth, "verifyCode").equals(s(state, "captcha"))) throw new Fail("206");
            return register.handle(p);
        });
    }

    // ---------------------------------------------------------------- recommendations, scene and device jobs, cameras, panels and settings

    /**
     * What the house's people used, rows {homeID, type P (a scene run) or R (a device operated), typeNo, time} (the seed's
     * "uses" count back from the start by hoursAgo): home/getRecommendData lists the scenes and devices used in the asked
     * half-hours of the day (start..end, 0-47, in this machine's time zone), the most used first.
     */
    private void recommendPaths() {
        if (!state.has("uses")) state.add("uses", new JsonArray());
        stampTimes("uses", System.currentTimeMillis());
        Handler pattern = paths.get("operate/pattern"), device = paths.get("operate/device");
        on("operate/pattern", p -> used(p, "P", s(o(p, "command"), "patternNo"), pattern.handle(p)));
        on("operate/device", p -> used(p, "R", s(o(p, "command"), "deviceNo"), device.handle(p)));
        on("home/getRecommendData", p -> {
            int start = Integer.parseInt(s(p, "start")), end = Integer.parseInt(s(p, "end"));
            Map<String, Integer> counts = new LinkedHashMap<>();
            java.util.Calendar c = java.util.Calendar.getInstance();
            for (JsonObject u : of("uses", home(p))) {
                c.setTimeInMillis(Long.parseLong(s(u, "time")));
                int slot = c.get(java.util.Calendar.HOUR_OF_DAY) * 2 + (c.get(java.util.Calendar.MINUTE) < 30 ? 0 : 1);
                if (start <= end ? slot >= start && slot <= end : slot >= start || slot <= end) {
                    counts.merge(s(u, "type") + "/" + s(u, "typeNo"), 1, Integer::sum);
                }
            }
            List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
            ranked.sort((x, y) -> y.getValue() - x.getValue());
            JsonArray patterns = new JsonArray(), devices = new JsonArray();
            for (Map.Entry<String, Integer> e : ranked) {
                String[] k = e.getKey().split("/", 2);
                JsonArray to = k[0].equals("P") ? patterns : devices;
                to.add(obj(k[0].equals("P") ? "patternNo" : "deviceNo", k[1], "seq", to.size() + 1));
            }
            return obj("patterns", patterns, "devices", devices);
        });
    }

    private JsonObject used(JsonObject p, String type, String typeNo, JsonObject answer) {
        list("uses").add(obj("homeID", s(home(p), "homeID"), "type", type, "typeNo", typeNo, "time", System.currentTimeMillis()));
        return answer;
    }

    /**
     * A scene's own settings kept on it: hidden (pattern/setHidden) and usual (setFrequentlyDeviceAndPattern, a scene not in
     * the house answers 10071), read back by pattern/getSetting and with each scene of pattern/getPatterns.
     */
    private void patternSettingPaths() {
        Handler setting = paths.get("pattern/getSetting"), patterns = paths.get("pattern/getPatterns");
        on("pattern/getSetting", p -> {
            JsonObject out = setting.handle(p), pt = item("patterns", p, "patternNo", o(p, "pattern"));
            for (String k : new String[]{"isHidden", "isFavorties"}) o(out, "setting").addProperty(k, pt.has(k) ? s(pt, k) : "0");
            return out;
        });
        on("pattern/getPatterns", p -> {
            JsonObject out = patterns.handle(p);
            for (JsonElement e : a(out, "patterns")) {
                JsonObject q = p.deepCopy();
                q.add("pattern", obj("patternNo", s(e.getAsJsonObject(), "patternNo")));
                e.getAsJsonObject().add("setting", o(paths.get("pattern/getSetting").handle(q), "setting"));
            }
            return out;
        });
        on("pattern/setHidden", p -> update(item("patterns", p, "patternNo", o(p, "pattern")), o(p, "pattern"), "isHidden"));
        on("pattern/setFrequentlyDeviceAndPattern", p -> {
            if (!s(p, "type").equals("P")) throw new Fail(FAILED);
            for (JsonElement e : a(p, "typeInfos")) {
                JsonObject in = e.getAsJsonObject(), pt = null;
                for (JsonObject x : of("patterns", home(p))) if (s(x, "patternNo").equals(s(in, "typeNo"))) pt = x;
                if (pt == null) throw new Fail("10071");
                pt.addProperty("isFavorties", s(in, "actionType"));
            }
            return new JsonObject();
        });
    }

    /**
     * A scene's devices dropped, a scene made from its area's devices (autoAdd: each device in use of the house, room or
     * floor with its present on/off state), and the linkages a scene opens or stops (its "linkageItems" {patternItemNo,
     * linkageNo, key, action, value, delayTime}; running the scene sets each linkage's isUse to the item's action).
     */
    private void patternItemPaths() {
        on("pattern/deleteDevices", p -> {
            JsonObject pt = item("patterns", p, "patternNo", o(p, "pattern"));
            for (JsonElement e : a(o(p, "pattern"), "patternItems")) {
                String no = s(e.getAsJsonObject(), "patternItemNo");
                for (Iterator<JsonElement> it = a(pt, "items").iterator(); it.hasNext(); ) {
                    if (s(it.next().getAsJsonObject(), "patternItemNo").equals(no)) it.remove();
                }
            }
            return new JsonObject();
        });
        on("pattern/autoAdd", p -> {
            JsonObject in = o(p, "pattern"), h = home(p);
            JsonObject out = paths.get("pattern/add").handle(p);
            JsonObject pt = item("patterns", p, "patternNo", o(out, "pattern"));
            String type = s(in, "belongType").equals("3") ? "2" : s(in, "belongType");
            for (JsonObject d : sorted(area(h, type, s(in, "belongTypeNo")))) {
                a(pt, "items").add(obj("patternItemNo", next("PI"), "deviceNo", s(d, "deviceNo"), "key", "1",
                        "action", s(d, "state").equals("1") ? "1" : "0", "value", "", "delayTime", "0"));
            }
            return out;
        });
        on("pattern/getAddedLinkages", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : linkageItems(item("patterns", p, "patternNo", o(p, "pattern")))) {
                JsonObject it = e.getAsJsonObject().deepCopy();
                for (JsonObject l : of("linkages", home(p))) if (s(l, "linkageNo").equals(s(it, "linkageNo"))) linkageRow(it, l);
                out.add(it);
            }
            return obj("patternItems", out);
        });
        on("pattern/getAddableLinkages", p -> {
            JsonArray held = linkageItems(item("patterns", p, "patternNo", o(p, "pattern"))), out = new JsonArray();
            for (JsonObject l : sorted(of("linkages", home(p)))) {
                if (!held.toString().contains("\"" + s(l, "linkageNo") + "\"")) out.add(linkageRow(obj("linkageNo", s(l, "linkageNo")), l));
            }
            return obj("patternItems", out);
        });
        on("pattern/addLinkages", p -> {
            JsonObject pt = item("patterns", p, "patternNo", o(p, "pattern"));
            for (JsonElement e : a(o(p, "pattern"), "patternItems")) {
                JsonObject it = e.getAsJsonObject().deepCopy();
                item("linkages", p, "linkageNo", it);
                it.addProperty("patternItemNo", next("PL"));
                linkageItems(pt).add(it);
            }
            return new JsonObject();
        });
        on("pattern/updateLinkages", p -> {
            JsonObject pt = item("patterns", p, "patternNo", o(p, "pattern"));
            for (JsonElement e : a(o(p, "pattern"), "patternItems")) {
                for (JsonElement it : linkageItems(pt)) {
                    if (s(it.getAsJsonObject(), "patternItemNo").equals(s(e.getAsJsonObject(), "patternItemNo"))) {
                        update(it.getAsJsonObject(), e.getAsJsonObject(), "key", "action", "value", "delayTime");
                    }
                }
            }
            return new JsonObject();
        });
        on("pattern/deleteLinkages", p -> {
            JsonObject pt = item("patterns", p, "patternNo", o(p, "pattern"));
            for (JsonElement e : a(o(p, "pattern"), "patternItems")) {
                for (Iterator<JsonElement> it = linkageItems(pt).iterator(); it.hasNext(); ) {
                    if (s(it.next().getAsJsonObject(), "patternItemNo").equals(s(e.getAsJsonObject(), "patternItemNo"))) it.remove();
                }
            }
            return new JsonObject();
        });
        Handler run = paths.get("operate/pattern");
        on("operate/pattern", p -> {
            JsonObject out = run.handle(p);
            for (JsonElement e : linkageItems(item("patterns", p, "patternNo", o(p, "command")))) {
                for (JsonObject l : of("linkages", home(p))) {
                    if (s(l, "linkageNo").equals(s(e.getAsJsonObject(), "linkageNo"))) l.addProperty("isUse", s(e.getAsJsonObject(), "action"));
                }
            }
            return out;
        });
    }

    private static JsonArray linkageItems(JsonObject pattern) {
        if (!pattern.has("linkageItems")) pattern.add("linkageItems", new JsonArray());
        return pattern.getAsJsonArray("linkageItems");
    }

    /** A scene's linkage row as the app lists it: the linkage's name, order and first condition. */
    private static JsonObject linkageRow(JsonObject row, JsonObject linkage) {
        JsonArray conditions = a(linkage, "conditions");
        JsonObject first = conditions.size() > 0 ? conditions.get(0).getAsJsonObject() : new JsonObject();
        row.addProperty("linkageName", s(linkage, "name"));
        row.addProperty("orderNo", s(linkage, "orderNo"));
        row.addProperty("firstConditionType", s(first, "type"));
        row.addProperty("firstConditionTypeNo", s(first, "typeNo"));
        return row;
    }

    /**
     * A gateway's local scene: made (addLocalPattern), deleted, its devices ("items" {localPatternItemNo, deviceNo, key,
     * action, value, delayTime}) added, changed, dropped and listed, the gateway's devices it may still take, run, and
     * synced to the gateway: a change leaves it to be synced (syncState empty, the app's state 3), a sync is done at once
     * (no gateway stands behind the stand-in: state 0, 100%) and pushed.
     */
    private void localPatternItemPaths() {
        on("pattern/addLocalPattern", p -> {
            JsonObject h = home(p), in = o(p, "localPattern");
            item("terminals", p, "terminalSequence", obj("terminalSequence", s(in, "belongTypeNo")));
            JsonObject lp = obj("homeID", s(h, "homeID"), "localPatternNo", next("LP"), "type", s(in, "type"), "belongType", s(in, "belongType"),
                    "belongTypeNo", s(in, "belongTypeNo"), "name", s(in, "name"), "isCustomImage", s(in, "isCustomImage"), "customImageURL", "",
                    "orderNo", of("localPatterns", h).size() + 1);
            list("localPatterns").add(lp);
            return obj("localPattern", view(lp, "homeID"));
        });
        on("pattern/deleteForLocal", p -> {
            list("localPatterns").remove(item("localPatterns", p, "localPatternNo", o(p, "localPattern")));
            return new JsonObject();
        });
        on("pattern/getAddedDevicesForLocal", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : localItems(item("localPatterns", p, "localPatternNo", o(p, "localPattern")))) {
                JsonObject it = e.getAsJsonObject().deepCopy(), d = first("devices", "deviceNo", s(it, "deviceNo"));
                if (d != null) it.add("device", view(d, "homeID"));
                out.add(it);
            }
            return obj("localPatternItems", out);
        });
        on("pattern/getAddableDevicesForLocal", p -> {
            JsonObject lp = item("localPatterns", p, "localPatternNo", o(p, "localPattern"));
            String held = localItems(lp).toString();
            JsonArray out = new JsonArray();
            for (JsonObject d : sorted(of("devices", home(p)))) {
                if (s(d, "coordSequence").equals(s(lp, "belongTypeNo")) && s(d, "isUse").equals("1")
                        && !held.contains("\"" + s(d, "deviceNo") + "\"")) out.add(obj("deviceNo", s(d, "deviceNo")));
            }
            return obj("localPatternItems", out);
        });
        on("pattern/AddDevicesForLocal", p -> {
            JsonObject lp = item("localPatterns", p, "localPatternNo", o(p, "localPattern"));
            for (JsonElement e : a(o(p, "localPattern"), "localPatternItems")) {
                JsonObject it = e.getAsJsonObject().deepCopy();
                item("devices", p, "deviceNo", it);
                it.addProperty("localPatternItemNo", next("LPI"));
                localItems(lp).add(it);
            }
            lp.remove("syncState");
            return new JsonObject();
        });
        on("pattern/UpdateDevicesForLocal", p -> {
            JsonObject lp = item("localPatterns", p, "localPatternNo", o(p, "localPattern"));
            for (JsonElement e : a(o(p, "localPattern"), "localPatternItems")) {
                for (JsonElement it : localItems(lp)) {
                    if (s(it.getAsJsonObject(), "localPatternItemNo").equals(s(e.getAsJsonObject(), "localPatternItemNo"))) {
                        update(it.getAsJsonObject(), e.getAsJsonObject(), "key", "action", "value", "delayTime");
                    }
                }
            }
            lp.remove("syncState");
            return new JsonObject();
        });
        on("pattern/deleteDevicesForLocal", p -> {
            JsonObject lp = item("localPatterns", p, "localPatternNo", o(p, "localPattern"));
            for (JsonElement e : a(o(p, "localPattern"), "localPatternItems")) {
                for (Iterator<JsonElement> it = localItems(lp).iterator(); it.hasNext(); ) {
                    if (s(it.next().getAsJsonObject(), "localPatternItemNo").equals(s(e.getAsJsonObject(), "localPatternItemNo"))) it.remove();
                }
            }
            lp.remove("syncState");
            return new JsonObject();
        });
        on("operate/localPattern", p -> {
            JsonObject h = home(p);
            for (JsonElement e : localItems(item("localPatterns", p, "localPatternNo", o(p, "command")))) command(h, e.getAsJsonObject());
            return new JsonObject();
        });
        on("pattern/getSyncInfoForLocal", p -> {
            JsonObject lp = item("localPatterns", p, "localPatternNo", o(p, "localPattern"));
            String state = s(lp, "syncState").isEmpty() ? "3" : s(lp, "syncState");
            return obj("syncInfo", obj("localPatternNo", s(lp, "localPatternNo"), "state", state, "updatePercent", state.equals("0") ? "100" : "0"));
        });
        on("pattern/syncForLocal", p -> {
            JsonObject lp = item("localPatterns", p, "localPatternNo", o(p, "localPattern"));
            lp.addProperty("syncState", "0");
            pusher.push(s(lp, "homeID"), "TelsaNex.RTM.LocalPatternSyncPush", obj("homeID", s(lp, "homeID"), "pushDate", now(),
                    "localPattern", obj("localPatternNo", s(lp, "localPatternNo"), "updateState", "0", "updatePercent", "100")));
            return new JsonObject();
        });
    }

    private static JsonArray localItems(JsonObject localPattern) {
        if (!localPattern.has("items")) localPattern.add("items", new JsonArray());
        return localPattern.getAsJsonArray("items");
    }

    /**
     * A device's countdown started (countDown/set, kept as the countDown the device list carries), whether a panel is bound
     * to it (the panels' bindings naming its gateway and route), its sensor thresholds put back to the seed's, the key a
     * colour lamp shows and the colour kept for a key, its light control type and its hidden setting.
     */
    private void deviceJobPaths() {
        JsonArray sensorDefaults = list("sensorSettings").deepCopy();
        on("countDown/set", p -> {
            JsonObject in = o(p, "countDown"), d = item("devices", p, "deviceNo", in);
            JsonObject c = obj("deviceNo", s(d, "deviceNo"), "delayTime", s(in, "delayTime"), "isUse", s(in, "isUse"));
            return obj("countDown", countDown(home(p), d, c));
        });
        on("device/getswitchPanelBindingInfo", p -> {
            JsonObject d = item("devices", p, "deviceNo", o(p, "device"));
            JsonArray out = new JsonArray();
            for (JsonObject t : of("terminals", home(p))) {
                for (JsonElement b : a(o(t, "setting"), "switchPanelBindings")) {
                    JsonObject x = b.getAsJsonObject();
                    if (s(x, "boundTypeNo").equals(s(d, "terminalSequence")) && s(x, "boundTypeValue").equals(s(d, "routeNum"))) {
                        JsonObject v = x.deepCopy();
                        v.addProperty("terminalSequence", s(t, "terminalSequence"));
                        out.add(v);
                    }
                }
            }
            return obj("switchPanelBindings", out);
        });
        on("device/recoverDefaultSensorSettings", p -> {
            JsonObject h = home(p);
            String no = s(item("devices", p, "deviceNo", o(p, "device")), "deviceNo");
            removeIf("sensorSettings", r -> s(r, "homeID").equals(s(h, "homeID")) && s(r, "deviceNo").equals(no));
            JsonArray out = new JsonArray();
            for (JsonElement e : sensorDefaults) {
                JsonObject r = e.getAsJsonObject();
                if (s(r, "homeID").equals(s(h, "homeID")) && s(r, "deviceNo").equals(no)) {
                    list("sensorSettings").add(r.deepCopy());
                    out.add(view(r, "homeID", "deviceNo"));
                }
            }
            return obj("sensorSettings", out);
        });
        on("device/selectKeyUICustom", p -> update(item("devices", p, "deviceNo", o(p, "uiCustom")), obj("selUICustomKey", s(o(p, "uiCustom"), "key")), "selUICustomKey"));
        paths.put("device/setKeyUICustomForRGB", paths.get("device/updateKeyUICustomForName"));
        on("device/setDeviceControlType", p -> update(item("devices", p, "deviceNo", o(p, "device")),
                obj("lightControlType", s(o(p, "device"), "controlType")), "lightControlType"));
        on("device/setHidden", p -> {
            JsonObject d = item("devices", p, "deviceNo", o(p, "device"));
            String hidden = s(o(o(p, "device"), "setting"), "hiddenSetting");
            deviceSetting(d).addProperty("hiddenSetting", hidden);
            d.addProperty("hidden", hidden);
            return new JsonObject();
        });
        Handler devices = paths.get("device/getDevices");
        on("device/getDevices", p -> {
            JsonObject out = devices.handle(p);
            for (JsonElement e : a(out, "devices")) {
                JsonObject kept = o(item("devices", p, "deviceNo", e.getAsJsonObject()), "deviceSetting");
                if (kept.has("hiddenSetting")) o(e.getAsJsonObject(), "setting").addProperty("hiddenSetting", s(kept, "hiddenSetting"));
                JsonObject d = e.getAsJsonObject();
                if (!d.has("countDown") && countsDown(d)) d.add("countDown", obj("deviceNo", s(d, "deviceNo"), "delayTime", "900", "isUse", "0"));
                JsonObject c = o(d, "countDown");
                if (s(c, "isUse").equals("1")) c.addProperty("surplus", String.valueOf(Math.max(0,
                        (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(c, "executeTime"), new ParsePosition(0)).getTime() - System.currentTimeMillis()) / 1000)));
            }
            return out;
        });
    }

    /**
     * The device's countdown kept: in use, it gets its number, its end (executeTime) and its seconds left (surplus),
     * and is pushed; at its end the device is switched off as by a command and the countdown, unused again, is pushed.
     */
    private JsonObject countDown(JsonObject home, JsonObject d, JsonObject c) {
        d.add("countDown", c);
        if (s(c, "isUse").equals("1")) {
            long ms = Long.parseLong(s(c, "delayTime")) * 1000;
            c.addProperty("countDownNo", next("CD"));
            c.addProperty("surplus", s(c, "delayTime"));
            c.addProperty("executeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + ms)));
            countDowns.schedule(new TimerTask() {
                public void run() {
                    synchronized (CloudApi.this) {
                        if (d.get("countDown") != c || !s(c, "isUse").equals("1")) return;
                        command(home, obj("deviceNo", s(d, "deviceNo"), "key", "0", "action", "0", "value", "0"));
                        c.addProperty("isUse", "0");
                        c.addProperty("surplus", "0");
                        pushCountDown(home, c);
                    }
                }
            }, ms);
            pushCountDown(home, c);
        }
        return c;
    }

    private void pushCountDown(JsonObject home, JsonObject c) {
        pusher.push(s(home, "homeID"), "TelsaNex.RTM.CountDownInfoPush", obj("homeID", s(home, "homeID"), "pushDate", now(), "countDown",
                obj("countDownNo", s(c, "countDownNo"), "type", "R", "typeNo", s(c, "deviceNo"), "delayTime", s(c, "delayTime"), "surplus", s(c, "surplus"), "isUse", s(c, "isUse"))));
    }

    /** Whether the app offers the device a countdown (Utils.hasCountDown); one not yet set is unused, at 15 min. */
    private static boolean countsDown(JsonObject d) {
        String st = s(d, "subType");
        int c = s(d, "type").matches("\\d+") ? Integer.parseInt(s(d, "type")) : -1;
        if (st.matches("9099|9149|9501|9601|9701") || c == 5 || c == 6) return false;
        return c >= 10004 && c <= 10006 || st.matches("11(0[1-9]|1[0-5])|31(0[1-9]|1[01]|[2-5]0|21|99)")
                || !st.matches("9007|9017") && (st.equals("9027") || c != 3 && c != 4 && !st.matches("90[0-5]3|91[5-8]9"));
    }

    /**
     * An area's dynamic pictures sorted, hidden, cleared, and one replaced by an upload (kept and served back at its name).
     */
    private void dynamicPictureJobPaths() {
        on("dynamicBackground/sort", p -> {
            for (JsonElement e : a(p, "dynamicBackgrounds")) {
                dynamicPicture(p, s(e.getAsJsonObject(), "dbNo")).addProperty("orderNo", (int) Double.parseDouble(s(e.getAsJsonObject(), "orderNo")));
            }
            return new JsonObject();
        });
        on("dynamicBackground/hidden", p -> {
            for (JsonElement e : a(p, "dynamicBackgrounds")) update(dynamicPicture(p, s(e.getAsJsonObject(), "dbNo")), e.getAsJsonObject(), "isHidden");
            return new JsonObject();
        });
        on("dynamicBackground/clear", p -> {
            JsonObject h = home(p), in = o(p, "dynamicBackground");
            removeIf("dynamicPictures", e -> inArea(e, h, in));
            return new JsonObject();
        });
        on("dynamicBackground/updateImage", p -> {
            JsonObject in = o(p, "dynamicBackground"), e = dynamicPicture(p, s(in, "dbNo"));
            String name = next("DB") + ".jpg";
            images.put("files/dynamic/" + name, java.util.Base64.getMimeDecoder().decode(s(in, "imageBase64")));
            e.addProperty("imageName", name);
            return new JsonObject();
        });
    }

    private JsonObject dynamicPicture(JsonObject p, String no) {
        for (JsonObject e : of("dynamicPictures", home(p))) {
            if (s(e, "no").equals(no)) return e;
        }
        throw new Fail(FAILED);
    }

    /** A floor's plan cleared (with its areas) or stopped/used again (its isUse, which home/getHome lists). */
    private void floorPlanJobPaths() {
        on("floorplan/deleteFloorplan", p -> {
            String homeID = s(home(p), "homeID"), floor = s(o(p, "floorplan"), "floorNo").replace("999", "");
            floorPlan(p, floor);
            removeIf("floorPlans", e -> s(e, "homeID").equals(homeID) && s(e, "floorNo").equals(floor));
            removeIf("floorAreas", e -> s(e, "homeID").equals(homeID) && s(e, "floorNo").equals(floor));
            return new JsonObject();
        });
        on("floorplan/stopOrUseFloorplan", p -> update(floorPlan(p, s(o(p, "floorplan"), "floorNo").replace("999", "")), o(p, "floorplan"), "isUse"));
    }

    private JsonObject floorPlan(JsonObject p, String floorNo) {
        for (JsonObject f : of("floorPlans", home(p))) {
            if (s(f, "floorNo").equals(floorNo)) return f;
        }
        throw new Fail(FAILED);
    }

    /**
     * A virtual account (seed "virtual": "1", e.g. made for a panel) cannot log in by itself: its login answers 10078 and
     * the app moves it to a phone number. The number gets the verify code (a registered number answers 10089), the code
     * is checked, and registerAndTransfer makes the number an account with the password given that takes the virtual
     * account's place in its houses.
     */
    private void virtualAccountPaths() {
        Handler login = paths.get("user/login");
        on("user/login", p -> {
            JsonObject auth = o(p, "authentication"), a = first("accounts", "phone", s(auth, "userAccount"));
            if (a != null && s(a, "virtual").equals("1") && s(a, "passwordHash").equalsIgnoreCase(s(auth, "password"))) throw new Fail("10078");
            return login.handle(p);
        });
        on("hac/sendCaptchaForHAC", p -> {
            String phone = s(o(p, "account"), "phone");
            if (first("accounts", "phone", phone) != null) throw new Fail("10089");
            System.out.println("cloudstub: verify code for " + phone + " is " + s(state, "captcha"));
            return new JsonObject();
        });
        on("hac/checkCode", p -> {
            JsonObject in = o(p, "account");
            if (first("accounts", "phone", s(in, "phone")) != null) throw new Fail("10089");
            if (!s(in, "code").equals(s(state, "captcha"))) throw new Fail(FAILED);
            return new JsonObject();
        });
        on("hac/registerAndTransfer", p -> {
            JsonObject in = o(p, "account"), v = first("accounts", "phone", s(in, "virtualAccount"));
            String phone = s(in, "phone");
            if (v == null || !s(v, "virtual").equals("1")) throw new Fail(NO_ACCOUNT);
            if (first("accounts", "phone", phone) != null) throw new Fail("10089");
            if (!s(in, "code").equals(s(state, "captcha"))) throw new Fail(FAILED);
            list("accounts").add(obj("phone", phone, "name", phone, "email", "", "imageUrl", "", "passwordHash", s(in, "password")));
            for (JsonObject h : all("homes")) {
                if (s(h, "owner").equals(s(v, "phone"))) h.addProperty("owner", phone);
                JsonArray members = a(h, "members");
                if (members.remove(new JsonPrimitive(s(v, "phone")))) members.add(phone);
            }
            list("accounts").remove(v);
            return new JsonObject();
        });
    }

    /**
     * The house's background: the pictures it may take (the seed's "homeBackgrounds", drawn here as placeholders) and one
     * uploaded, kept, served back and named as the house's backGroundImage.
     */
    private void homeBackgroundPaths() {
        on("home/getBackgroundImages", p -> {
            home(p);
            JsonArray out = new JsonArray();
            for (JsonElement name : state.has("homeBackgrounds") ? list("homeBackgrounds") : new JsonArray()) {
                images.computeIfAbsent("homebg/" + name.getAsString(), k -> placeholder("jpg"));
                out.add(obj("seq", out.size() + 1, "imageUrl", root + "homebg/" + name.getAsString()));
            }
            return obj("images", out);
        });
        on("home/updateBackGroundImage", p -> {
            JsonObject h = home(p);
            String name = "homebg/" + next("HB") + ".jpg";
            images.put(name, java.util.Base64.getMimeDecoder().decode(s(o(p, "home"), "imageBase64")));
            h.addProperty("backGroundImage", root + name);
            return obj("home", obj("homeID", s(h, "homeID"), "imageUrl", root + name));
        });
    }

    /**
     * The commands a linkage's executes take (the devices' switch commands, an empty value given as "0" as a linkage
     * execute holds it); a linkage's child linkages ("linkageSCs" {homeID, linkageNo, linkageSCNo, name, isUse, orderNo,
     * conditions, executes}), saved with it by linkage/updateNew and read back by getLinkageSCs; its wall switch
     * conditions dropped; a switch linkage triggered from the app (its device and scene executes run); the devices in use
     * a linkage of the house (0), a room (1) or a floor (3) may run; a message group's app push switch (kept per
     * messageType/type/typeNo in the house's "appPush", read back by getMessageListForTwo).
     */
    private void linkageJobPaths() {
        if (!state.has("linkageSCs")) state.add("linkageSCs", new JsonArray());
        Handler cmds = paths.get("device/getDeviceCmdsByHome");
        on("device/getDeviceCmdsByHome", p -> {
            JsonObject out = cmds.handle(p);
            if (!s(o(p, "cmdUseInfo"), "useType").equals("L")) return out;
            for (JsonElement d : a(out, "devices")) {
                for (JsonElement act : a(d.getAsJsonObject(), "devacts")) {
                    for (JsonElement c : a(act.getAsJsonObject(), "children")) {
                        if (s(c.getAsJsonObject(), "value").isEmpty()) c.getAsJsonObject().addProperty("value", "0");
                    }
                }
            }
            return out;
        });
        Handler update = paths.get("linkage/updateNew");
        on("linkage/updateNew", p -> {
            JsonObject out = update.handle(p);
            if (p.has("linkageSCs")) {
                String homeID = s(home(p), "homeID"), no = s(o(out, "linkage"), "linkageNo");
                removeIf("linkageSCs", x -> s(x, "homeID").equals(homeID) && s(x, "linkageNo").equals(no));
                for (JsonElement e : a(p, "linkageSCs")) {
                    JsonObject sc = e.getAsJsonObject().deepCopy();
                    sc.addProperty("homeID", homeID);
                    sc.addProperty("linkageNo", no);
                    sc.addProperty("linkageSCNo", next("LS"));
                    list("linkageSCs").add(sc);
                }
            }
            return out;
        });
        on("linkage/getLinkageSCs", p -> {
            String no = s(item("linkages", p, "linkageNo", o(p, "linkageSC")), "linkageNo");
            JsonArray out = new JsonArray();
            for (JsonObject sc : sorted(of("linkageSCs", home(p)))) {
                if (s(sc, "linkageNo").equals(no)) out.add(view(sc, "homeID"));
            }
            return obj("linkageSCs", out);
        });
        on("linkage/deleteLinkageSwitchConditions", p -> {
            JsonObject l = item("linkages", p, "linkageNo", o(p, "linkage"));
            for (JsonElement e : a(o(p, "linkage"), "conditions")) {
                for (Iterator<JsonElement> it = a(l, "conditions").iterator(); it.hasNext(); ) {
                    if (s(it.next().getAsJsonObject(), "conditionNo").equals(s(e.getAsJsonObject(), "conditionNo"))) it.remove();
                }
            }
            return new JsonObject();
        });
        on("linkage/triggerSwitchSettingLinkage", p -> {
            JsonObject h = home(p), l = item("linkages", p, "linkageNo", p);
            if (!s(l, "isUse").equals("1")) throw new Fail(FAILED);
            for (JsonElement e : a(l, "executes")) {
                JsonObject x = e.getAsJsonObject();
                if (s(x, "type").equals("R")) command(h, obj("deviceNo", s(x, "typeNo"), "key", s(x, "key"), "action", s(x, "action"), "value", s(x, "value")));
                if (s(x, "type").equals("P")) {
                    for (JsonElement it : a(item("patterns", p, "patternNo", obj("patternNo", s(x, "typeNo"))), "items")) command(h, it.getAsJsonObject());
                }
            }
            return new JsonObject();
        });
        on("linkage/getAddableDevices", p -> {
            JsonObject in = o(p, "linkage");
            String type = s(in, "belongType").equals("1") ? "1" : s(in, "belongType").equals("3") ? "2" : "0";
            JsonArray out = new JsonArray();
            for (JsonObject d : sorted(area(home(p), type, s(in, "belongTypeNo")))) out.add(obj("deviceNo", s(d, "deviceNo")));
            return obj("devices", out);
        });
        on("message/isAppPush", p -> {
            JsonObject m = o(p, "message");
            keyed(home(p), "appPush").addProperty(s(m, "messageType") + "/" + s(m, "type") + "/" + s(m, "typeNo"), s(m, "isAppPush"));
            return new JsonObject();
        });
        Handler groups = paths.get("message/getMessageListForTwo");
        on("message/getMessageListForTwo", p -> {
            JsonObject out = groups.handle(p), push = keyed(home(p), "appPush");
            for (JsonElement e : a(out, "messages")) {
                JsonObject g = e.getAsJsonObject();
                String key = s(g, "messageType") + "/" + s(g, "type") + "/" + s(g, "typeNo");
                if (push.has(key)) g.addProperty("isAppPush", s(push, key));
            }
            return out;
        });
    }

    /** A page (index, count) of the house's phone reminder purchases ("purchaseRecords": none in the seed, nothing is bought). */
    private void purchaseRecordPaths() {
        on("voiceMessage/getPurchaseRecords", p -> {
            List<JsonObject> all = of("purchaseRecords", home(p));
            int index = Integer.parseInt(s(p, "index")), count = Integer.parseInt(s(p, "count"));
            JsonArray data = new JsonArray();
            all.stream().skip((long) (index - 1) * count).limit(count).forEach(data::add);
            JsonObject out = obj("pageInfo", obj("startIndex", String.valueOf(index), "count", String.valueOf(count),
                    "total", String.valueOf(all.size()), "totalPage", String.valueOf((all.size() + count - 1) / count)));
            out.add("data", data);
            return out;
        });
    }

    /**
     * A smart-cloud (IoT) device's owner token (type "1": the token the device was bound with, its "ownerToken") and its
     * cloud id ("feedId"), which the app registers with the SDK before it opens the device's page; adding a device bound
     * at the IoT cloud (its product from the seed's "iotProducts" by uuid: model, device type) as a gateway of the house
     * with its device, in the room given. A feed the house holds already answers 10020.
     */
    private void iotOwnerPaths() {
        on("thirdparty/getDeviceOwnerToken", p -> {
            JsonObject d = item("devices", p, "deviceNo", p);
            if (!s(p, "type").equals("1") || s(d, "ownerToken").isEmpty()) throw new Fail(FAILED);
            return obj("token", s(d, "ownerToken"));
        });
        on("thirdparty/queryDeviceID", p -> {
            JsonObject d = item("devices", p, "deviceNo", p);
            if (!s(p, "type").equals("1") || s(d, "feedId").isEmpty()) throw new Fail(FAILED);
            return obj("ID", s(d, "feedId"));
        });
        on("thirdparty/addJDSmartDevice", p -> {
            JsonObject h = home(p), in = o(p, "jdDevice"), product = first("iotProducts", "puid", s(in, "fJDUUID"));
            if (product == null || s(in, "feedID").isEmpty()) throw new Fail(FAILED);
            if (of("devices", h).stream().anyMatch(d -> s(d, "feedId").equals(s(in, "feedID")))) throw new Fail("10020");
            JsonObject room = first("rooms", "roomNo", s(in, "roomNo"));
            String sequence = next("JD"), name = s(in, "deviceName").isEmpty() ? s(product, "name") : s(in, "deviceName");
            JsonObject t = obj("homeID", s(h, "homeID"), "terminalSequence", sequence, "coordSequence", sequence, "name", name,
                    "productType", "9", "productModel", s(product, "productModel"), "modelName", s(product, "name"),
                    "thinkID", s(in, "deviceMac"), "masterSequence", "", "isSlave", "0", "curVersion", "1.0", "hasUpgrade", "0",
                    "orderNo", of("terminals", h).size() + 1, "regWay", "9", "mappingType", "1");
            JsonObject d = obj("homeID", s(h, "homeID"), "deviceNo", next("D"), "name", name, "type", s(product, "deviceType"),
                    "subType", s(product, "deviceType"), "roomNo", s(in, "roomNo"), "floorNo", s(room, "floorNo"),
                    "terminalSequence", sequence, "coordSequence", sequence, "state", "0", "value", "", "isOnline", "1", "isUse", "1",
                    "deviceClass", s(product, "deviceType"), "feedId", s(in, "feedID"), "ownerToken", s(in, "accessToken"));
            list("terminals").add(t);
            list("devices").add(d);
            return obj("terminalInfo", view(t, "homeID"), "devices", views(Arrays.asList(d), "ownerToken"));
        });
    }

    /**
     * The EZVIZ side of the cameras: the account's client token (B cameras, kept on the account); a house camera's sync
     * (C cameras): the house's EZVIZ token (as thirdparty/getYSAccessToken makes it), the serial the device is mapped to
     * ("ysSerial", empty until updateMappingForYS) and its channel; an image flip sent to a mapped camera (kept as a
     * command); the SMS code that opens the house's EZVIZ service (the seed's "ysSmsCode", checked: the house's token is
     * there already); a scanned camera put in storage (a camera the cloud holds free) and a B camera added to the house
     * as terminal/reg adds a gateway.
     */
    private void cameraAccessPaths() {
        on("serverYSDevice/getClientAccessToken", p -> {
            JsonObject a = account(p);
            if (!a.has("ysClientToken")) a.addProperty("ysClientToken", "ysc." + UUID.randomUUID().toString().replace("-", ""));
            return obj("serverYSInfo", obj("ysAccessToken", s(a, "ysClientToken")));
        });
        on("thirdparty/syncForYS", p -> {
            JsonObject h = home(p), d = item("devices", p, "deviceNo", o(p, "ysInfo"));
            return obj("ysInfo", obj("accessToken", "ys." + s(h, "homeID"), "deviceSerial", s(d, "ysSerial"), "channelNo", "1"));
        });
        on("thirdparty/imageOverturnForYS", p -> {
            JsonObject h = home(p), in = o(p, "ysInfo");
            JsonObject d = s(in, "deviceSerial").isEmpty() ? null : of("devices", h).stream()
                    .filter(e -> s(e, "ysSerial").equals(s(in, "deviceSerial"))).findFirst().orElse(null);
            if (d == null || !s(in, "accessToken").equals("ys." + s(h, "homeID"))) throw new Fail(FAILED);
            commands.add(obj("deviceNo", s(d, "deviceNo"), "key", "overturn", "action", "control", "value", s(in, "command")));
            return new JsonObject();
        });
        on("thirdparty/getCaptchaForYS", p -> {
            System.out.println("cloudstub: EZVIZ SMS code for " + s(account(p), "phone") + " is " + s(state, "ysSmsCode"));
            return new JsonObject();
        });
        on("thirdparty/openServiceForYS", p -> {
            home(p);
            if (s(state, "ysSmsCode").isEmpty() || !s(o(p, "ysInfo"), "smsCode").equals(s(state, "ysSmsCode"))) throw new Fail(FAILED);
            return new JsonObject();
        });
        on("thirdparty/warehousingForYS", p -> {
            home(p);
            unbound(s(o(p, "ysInfo"), "sn"));
            return new JsonObject();
        });
        Handler reg = paths.get("terminal/reg");
        on("serverYSDevice/add", p -> {
            JsonObject q = p.deepCopy();
            q.add("terminal", obj("sn", s(o(p, "serverYSInfo"), "sn")));
            return reg.handle(q);
        });
        on("thirdparty/updateMappingForYS", p -> {
            JsonObject in = o(p, "ysInfo");
            item("devices", p, "deviceNo", in).addProperty("ysSerial", s(in, "deviceSerial"));
            return new JsonObject();
        });
    }

    /**
     * The EZVIZ open API's side (the camera SDK's cloud, ezviz.cloud.url; form posts to "api/lapp/...", answered
     * {"code" "200" or the error, "msg", "data"}: see ezvizAnswer): the cameras an EZVIZ token holds. A client token
     * (serverYSDevice/getClientAccessToken, kept on the account) holds the cameras of the account's houses, a house token
     * ("ys." and the house, thirdparty/getYSAccessToken) those of the house; a camera is a gateway of type 10 with its
     * serial (thinkID), online as its device is, encrypted as its setting says, its one channel (1). Another token is
     * 10002, a serial the token does not hold 20018. A search for a serial (the SDK's probe) finds any camera the cloud
     * knows, set on Wi-Fi by smart config (supportWifi 3), with the code of its state: free and online 200, free and
     * offline 20023; in a house the token holds, online 20020, offline 20029; in another's, online 20022, offline 20024;
     * no such camera 20002.
     */
    private void ezvizPaths() {
        ezviz.put("api/lapp/device/list", p -> {
            List<JsonObject> all = ezvizCameras(s(p, "accessToken"));
            int start = s(p, "pageStart").isEmpty() ? 0 : Integer.parseInt(s(p, "pageStart"));
            int size = s(p, "pageSize").isEmpty() ? 10 : Integer.parseInt(s(p, "pageSize"));
            JsonArray data = new JsonArray();
            all.stream().skip((long) start * size).limit(size).forEach(t -> data.add(ezvizCamera(t)));
            JsonObject out = obj("page", obj("total", all.size(), "page", start, "size", size));
            out.add("data", data);
            return out;
        });
        ezviz.put("api/lapp/device/info", p -> {
            JsonObject t = ezvizCameras(s(p, "accessToken")).stream().filter(c -> s(c, "thinkID").equals(s(p, "deviceSerial")))
                    .findFirst().orElseThrow(() -> new Fail("20018"));
            return obj("data", ezvizCamera(t));
        });
        ezviz.put("api/lapp/device/search", p -> {
            List<JsonObject> held = ezvizCameras(s(p, "accessToken"));
            JsonObject t = all("terminals").stream().filter(c -> s(c, "productType").equals("10") && !s(c, "thinkID").isEmpty()
                    && s(c, "thinkID").equals(s(p, "deviceSerial"))).findFirst().orElseThrow(() -> new Fail("20002"));
            boolean online = s(ezvizCamera(t), "status").equals("1"), added = !s(t, "homeID").isEmpty(), own = held.contains(t);
            return obj("code", !added ? (online ? "200" : "20023") : own ? (online ? "20020" : "20029") : online ? "20022" : "20024",
                    "data", obj("deviceSerial", s(t, "thinkID"), "model", s(t, "productModel"), "supportWifi", "3", "supportAP", "0"));
        });
    }

    private final Map<String, Handler> ezviz = new HashMap<>();

    /** The camera gateways of the houses the EZVIZ token belongs to. */
    private List<JsonObject> ezvizCameras(String token) {
        JsonObject a = token.isEmpty() ? null : first("accounts", "ysClientToken", token);
        JsonObject h = token.startsWith("ys.") ? first("homes", "homeID", token.substring(3)) : null;
        if (a == null && h == null) throw new Fail("10002");
        List<JsonObject> out = sorted(all("terminals"));
        out.removeIf(t -> {
            JsonObject home = first("homes", "homeID", s(t, "homeID"));
            return !s(t, "productType").equals("10") || s(t, "thinkID").isEmpty() || home == null
                    || (h != null ? !s(home, "homeID").equals(s(h, "homeID")) : !isMember(home, s(a, "phone")));
        });
        return out;
    }

    private JsonObject ezvizCamera(JsonObject t) {
        JsonObject d = first("devices", "terminalSequence", s(t, "terminalSequence"));
        String status = d != null && s(d, "isOnline").equals("1") ? "1" : "0";
        String encrypt = s(o(o(t, "setting"), "serverYSInfo"), "isEncrypt").equals("1") ? "1" : "0";
        JsonObject out = obj("deviceSerial", s(t, "thinkID"), "deviceName", s(t, "name"), "model", s(t, "productModel"),
                "status", status, "isEncrypt", encrypt, "supportPtz", s(t, "supportPtz").equals("1") ? "1" : "0");
        JsonArray cameras = new JsonArray();
        cameras.add(obj("deviceSerial", s(t, "thinkID"), "channelNo", 1, "channelName", s(t, "name"), "status", status,
                "isShared", "0", "isEncrypt", encrypt));
        out.add("cameras", cameras);
        return out;
    }

    /** The EZVIZ open API's answer for one of its paths (a form post), or null for a path of the app's own interface. */
    synchronized String ezvizAnswer(String path, String form) {
        Handler h = ezviz.get(path);
        if (h == null) return null;
        JsonObject p = new JsonObject();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.addProperty(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        try {
            JsonObject out = h.handle(p);
            if (!out.has("code")) out.addProperty("code", "200");
            out.addProperty("msg", s(out, "code").equals("200") ? "Operation succeeded" : s(out, "code"));
            return out.toString();
        } catch (Fail f) {
            return obj("code", f.code, "msg", f.code).toString();
        }
    }

    /**
     * A camera's live view settings, kept in its setting's "serverYSInfo" like its alarm settings: the lens cover
     * ("sceneSwitchStatus", 0 open until covered), motion alarms (checkRemindStatus) and their messages (isMessageRemind);
     * an image flip sent to it is kept as a command.
     */
    private void cameraViewPaths() {
        on("serverYSDevice/getSceneSwitch", p -> {
            JsonObject t = camera(p);
            String status = s(o(o(t, "setting"), "serverYSInfo"), "sceneSwitchStatus");
            return obj("serverYSInfo", obj("sceneSwitchStatus", status.isEmpty() ? "0" : status, "channelNo", "1", "sn", s(t, "thinkID")));
        });
        on("serverYSDevice/setSceneSwitch", p -> cameraSetting(p, "sceneSwitchStatus", s(o(p, "serverYSInfo"), "sceneSwitchStatus")));
        on("serverYSDevice/setCheckRemindSwitch", p -> cameraSetting(p, "checkRemindStatus", s(o(p, "serverYSInfo"), "swithStatus")));
        on("serverYSDevice/setMessageRemind", p -> cameraSetting(p, "isMessageRemind", s(o(p, "serverYSInfo"), "remindMessageStatus")));
        on("serverYSDevice/setMirrorChange", p -> {
            JsonObject t = camera(p), d = first("devices", "terminalSequence", s(t, "terminalSequence"));
            commands.add(obj("deviceNo", d == null ? s(t, "terminalSequence") : s(d, "deviceNo"), "key", "mirror",
                    "action", "control", "value", s(o(p, "serverYSInfo"), "mirrorCommand")));
            return new JsonObject();
        });
    }

    /** The camera (terminal) the request names, of a house of the caller. */
    private JsonObject camera(JsonObject p) {
        JsonObject t = first("terminals", "terminalSequence", s(o(p, "terminal"), "terminalSequence"));
        JsonObject home = t == null ? null : first("homes", "homeID", s(t, "homeID"));
        if (home == null || !isMember(home, s(account(p), "phone"))) throw new Fail(FAILED);
        return t;
    }

    /**
     * A camera's alarm messages ("cameraAlarms" {homeID, alarmID, terminalSequence, sn, alarmType, description, channelNo,
     * encryptType, isRead, hoursAgo}; more come in through CloudServer.receive), newest first, those between the times
     * asked, a page of them after the last one the app holds; marking them read and deleting them (operateType 1: the ones
     * listed, else all of the camera's). Each alarm's picture is a placeholder served under "ysalarm/".
     */
    private void cameraAlarmPaths() {
        if (!state.has("cameraAlarms")) state.add("cameraAlarms", new JsonArray());
        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonObject m : all("cameraAlarms")) {
            if (m.has("hoursAgo")) m.addProperty("alarmTime", at.format(new Date(System.currentTimeMillis()
                    - (long) (Double.parseDouble(s(m, "hoursAgo")) * 3600_000L))));
            m.remove("hoursAgo");
        }
        on("serverYSDevice/getAlarmMessageList", p -> {
            JsonObject t = camera(p), in = o(p, "serverYSInfo");
            String from = s(in, "startTime").replaceAll("\\s+", " "), to = s(in, "endTime").replaceAll("\\s+", " ");
            List<JsonObject> alarms = of("cameraAlarms", t);
            alarms.removeIf(m -> !s(m, "terminalSequence").equals(s(t, "terminalSequence"))
                    || (!from.isEmpty() && s(m, "alarmTime").compareTo(from) < 0) || (!to.isEmpty() && s(m, "alarmTime").compareTo(to) > 0));
            alarms.sort(Comparator.comparing((JsonObject m) -> s(m, "alarmTime")).reversed());
            int size = s(in, "pageSize").isEmpty() ? 20 : Integer.parseInt(s(in, "pageSize")), start = 0;
            for (int i = 0; i < alarms.size(); i++) {
                if (s(alarms.get(i), "alarmID").equals(s(in, "lastRecordID"))) start = i + 1;
            }
            JsonArray out = new JsonArray();
            for (JsonObject m : alarms.subList(Math.min(start, alarms.size()), Math.min(start + size, alarms.size()))) {
                images.computeIfAbsent("ysalarm/" + s(m, "alarmID") + ".jpg", k -> placeholder("jpg"));
                JsonObject v = view(m, "homeID");
                v.addProperty("alarmPicUrl", root + "ysalarm/" + s(m, "alarmID") + ".jpg");
                out.add(v);
            }
            return obj("alarmMessageList", out);
        });
        on("serverYSDevice/setAlarmMsgIsRead", p -> {
            for (JsonObject m : cameraAlarms(p)) m.addProperty("isRead", "1");
            return new JsonObject();
        });
        on("serverYSDevice/deleteAlarmMsg", p -> {
            List<JsonObject> gone = cameraAlarms(p);
            removeIf("cameraAlarms", gone::contains);
            return new JsonObject();
        });
    }

    /** The alarms a read or delete names: of the house's camera with the thinkID sent, those listed (operateType 1) or all (the lists send 2 or 3). */
    private List<JsonObject> cameraAlarms(JsonObject p) {
        JsonObject t = item("terminals", p, "thinkID", p);
        List<String> ids = new ArrayList<>();
        for (JsonElement e : a(p, "alarmMessages")) ids.add(s(e.getAsJsonObject(), "alarmID"));
        List<JsonObject> out = of("cameraAlarms", t);
        out.removeIf(m -> !s(m, "terminalSequence").equals(s(t, "terminalSequence"))
                || (s(p, "operateType").equals("1") && !ids.contains(s(m, "alarmID"))));
        return out;
    }

    /**
     * The Time tab's time line: for each of the next recentDays days from today ({week, date "yyyy年MM月dd日", timeAxisInfoes}),
     * the house's timers' actions in use on that day (trigger: a leading 1 runs once, on the first day its time is still to
     * come; else the Monday..Sunday flags that follow) and the linkages started at a time (a startup condition of type T,
     * its repeat Monday..Sunday), each with its time, place, name, command and switch, in time order.
     */
    private void timeLinePaths() {
        on("timeSetting/GetTimeSettingsInRecentDays", p -> {
            JsonObject h = home(p);
            int days = s(p, "recentDays").isEmpty() ? 1 : Integer.parseInt(s(p, "recentDays"));
            java.util.Calendar day = java.util.Calendar.getInstance();
            String nowTime = new SimpleDateFormat("HH:mm").format(day.getTime());
            List<String> onceDone = new ArrayList<>();
            JsonArray out = new JsonArray();
            for (int n = 0; n < days; n++, day.add(java.util.Calendar.DATE, 1)) {
                int weekday = (day.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7; // Monday 0 .. Sunday 6
                List<JsonObject> entries = new ArrayList<>();
                for (JsonObject t : of("timeSettings", h)) {
                    String trigger = s(t, "trigger");
                    boolean once = trigger.startsWith("1");
                    for (int i = 1; i <= 2; i++) {
                        String time = s(t, "showTime_" + i), key = s(t, "timeSettingNo") + "/" + i;
                        if (!s(t, "isActionUse_" + i).equals("1") || time.isEmpty()) continue;
                        if (once ? onceDone.contains(key) || (n == 0 && time.compareTo(nowTime) <= 0)
                                : trigger.length() <= weekday + 1 || trigger.charAt(weekday + 1) != '1') continue;
                        if (once) onceDone.add(key);
                        JsonObject e = timeEntry(h, s(t, "type"), s(t, "typeNo"), time, s(t, "isUse"));
                        if (e == null) continue;
                        update(e, obj("key", s(t, "key_" + i), "action", s(t, "action_" + i), "value", s(t, "value_" + i),
                                "timeSettingNo", s(t, "timeSettingNo")), "key", "action", "value", "timeSettingNo");
                        entries.add(e);
                    }
                }
                for (JsonObject l : of("linkages", h)) {
                    for (JsonElement c : a(l, "conditions")) {
                        JsonObject k = c.getAsJsonObject();
                        String repeat = s(k, "repeat");
                        if (!s(k, "type").equals("T") || !s(k, "isStartup").equals("1") || s(k, "startTime").isEmpty()
                                || repeat.length() <= weekday || repeat.charAt(weekday) != '1') continue;
                        JsonObject e = obj("time", s(k, "startTime"), "floor", "", "room", "", "name", s(l, "name"), "isUse", s(l, "isUse"),
                                "type", "L", "typeNo", s(l, "linkageNo"), "isSwitchSettingLinkage", "0");
                        entries.add(e);
                    }
                }
                entries.sort(Comparator.comparing(e -> s(e, "time")));
                JsonArray list = new JsonArray();
                entries.forEach(list::add);
                out.add(obj("week", new SimpleDateFormat("EEEE", java.util.Locale.ENGLISH).format(day.getTime()),
                        "date", new SimpleDateFormat("yyyy年MM月dd日").format(day.getTime()), "timeAxisInfoes", list));
            }
            return obj("timeAxis", out);
        });
    }

    /** A time line entry of a device (R: its floor and room) or scene (P: its room, if it belongs to one), or null for neither. */
    private JsonObject timeEntry(JsonObject h, String type, String typeNo, String time, String isUse) {
        String floor = "", room = "", name;
        if (type.equals("R")) {
            JsonObject d = of("devices", h).stream().filter(e -> s(e, "deviceNo").equals(typeNo)).findFirst().orElse(null);
            if (d == null) return null;
            JsonObject r = first("rooms", "roomNo", s(d, "roomNo"));
            floor = s(d, "floorNo");
            room = s(r, "name");
            name = s(d, "name");
        } else if (type.equals("P")) {
            JsonObject pt = of("patterns", h).stream().filter(e -> s(e, "patternNo").equals(typeNo)).findFirst().orElse(null);
            if (pt == null) return null;
            if (s(pt, "belongType").equals("1")) {
                JsonObject r = first("rooms", "roomNo", s(pt, "belongTypeNo"));
                floor = s(r, "floorNo");
                room = s(r, "name");
            }
            name = s(pt, "name");
        } else {
            return null;
        }
        return obj("time", time, "floor", floor, "room", room, "name", name, "isUse", isUse, "type", type, "typeNo", typeNo);
    }

    /**
     * A panel gateway's (P9X family) type: the brands and their protocols its model can take (the seed's "pxBrands", each
     * with its productModel), the brand and protocol it is set to ("pxTypeChange" on the terminal; its setting's
     * typeSelectName becomes "brand-protocol"). No module stands behind the stand-in, so a change is taken at once.
     */
    private void panelTypePaths() {
        if (!state.has("pxBrands")) state.add("pxBrands", new JsonArray());
        on("terminal/getBrandAndProtocolForPX", p -> {
            JsonObject t = item("terminals", p, "terminalSequence", o(p, "terminal"));
            JsonArray out = new JsonArray();
            for (JsonObject b : all("pxBrands")) {
                if (s(b, "productModel").equals(s(t, "productModel"))) out.add(view(b, "productModel"));
            }
            return obj("xBrands", out);
        });
        on("terminal/typeSelectInfoForPX", p -> {
            JsonObject t = item("terminals", p, "terminalSequence", o(p, "terminal"));
            return t.has("pxTypeChange") ? obj("pxTypeChange", t.get("pxTypeChange").deepCopy()) : new JsonObject();
        });
        on("terminal/setTypeForPX", p -> {
            JsonObject t = item("terminals", p, "terminalSequence", o(p, "terminal")), in = o(p, "pxTypeChange");
            for (JsonObject b : all("pxBrands")) {
                if (!s(b, "productModel").equals(s(t, "productModel")) || !s(b, "xBrandNo").equals(s(in, "xBrandNo"))) continue;
                for (JsonElement e : a(b, "xProtocols")) {
                    if (!s(e.getAsJsonObject(), "xProtocolNo").equals(s(in, "xProtocolNo"))) continue;
                    t.add("pxTypeChange", obj("operateType", "1", "xBrandNo", s(b, "xBrandNo"), "xProtocolNo", s(in, "xProtocolNo")));
                    if (t.has("setting")) o(t, "setting").addProperty("typeSelectName",
                            s(b, "xBrandName") + "-" + s(e.getAsJsonObject(), "xProtocolName"));
                    return new JsonObject();
                }
            }
            throw new Fail(FAILED);
        });
    }

    /**
     * Restoring a panel's default colours (the first preset pair of the seed's "switchPanelTemplates", background T0002 and
     * sign T0003, for the whole house) and a gateway's indicator feedback (every device's switch on again).
     */
    private void indicatorRestorePaths() {
        Handler set = paths.get("terminal/setSwitchPanelLightGlobalSetting");
        on("terminal/reSetSwitchPanelLightGlobalSetting", p -> {
            home(p);
            JsonObject pair = all("switchPanelTemplates").isEmpty() ? null
                    : a(all("switchPanelTemplates").get(0), "detail").get(0).getAsJsonObject();
            if (pair == null) throw new Fail(FAILED);
            for (String[] k : new String[][]{{"T0002", "backLightValue"}, {"T0003", "signLightValue"}}) {
                JsonObject q = p.deepCopy();
                q.add("switchPanelBinding", obj("attrSerial", k[0], "value", s(pair, k[1])));
                set.handle(q);
            }
            return new JsonObject();
        });
        on("terminal/restoreRSeriesFeedbackOption", p -> {
            JsonObject t = item("terminals", p, "terminalSequence", o(p, "terminal"));
            for (JsonObject d : of("devices", t)) {
                if (s(d, "terminalSequence").equals(s(t, "terminalSequence"))) d.remove("feedback");
            }
            return obj("feedbackOptions", feedbackOptions(t));
        });
    }

    /** Which devices in use of the scope asked (the house, a floor, room or device) the energy statistics count (isStatic, counted unless 0). */
    private void energyDevicePaths() {
        on("statistics/getIsDeviceStatic", p -> {
            JsonObject q = o(p, "energySetting");
            JsonArray out = new JsonArray();
            for (JsonObject d : sorted(of("devices", home(p)))) {
                if (inScope(d, s(q, "belongTypeNo")) && s(d, "isUse").equals("1")) {
                    out.add(obj("deviceNo", s(d, "deviceNo"), "isStatic", s(d, "isStatic").equals("0") ? "0" : "1"));
                }
            }
            return obj("settings", out);
        });
        on("statistics/setIsDeviceStatic", p -> {
            for (JsonElement e : a(o(p, "energySetting"), "settings")) {
                item("devices", p, "deviceNo", e.getAsJsonObject()).addProperty("isStatic", s(e.getAsJsonObject(), "isStatic"));
            }
            return new JsonObject();
        });
    }

    /**
     * The controller the house's next wall switch bindings go to, picked from its gateways ("bindingTerminal"); a binding
     * that found its switch taken: kept over the old one (operate 1, which then leaves that switch) or dropped (0).
     */
    private void switchControllerPaths() {
        on("switchSetting/changeTerminal", p -> {
            JsonObject t = item("terminals", p, "terminalSequence", o(p, "terminal"));
            if (!s(t, "productType").equals("1")) throw new Fail(FAILED);
            home(p).addProperty("bindingTerminal", s(t, "terminalSequence"));
            return new JsonObject();
        });
        on("switchSetting/coverBind", p -> {
            JsonObject in = o(p, "switchSetting"), b = item("switchSettings", p, "switchNo", in);
            if (s(in, "operate").equals("1")) {
                removeIf("switchSettings", e -> e != b && s(e, "terminalSequence").equals(s(b, "terminalSequence"))
                        && s(e, "switchNum").equals(s(b, "switchNum")));
                b.addProperty("state", "1");
            } else {
                list("switchSettings").remove(b);
            }
            return new JsonObject();
        });
    }

    /** Whether the account's current house follows the phone's place (houseIsAutoSwitch, read back with the account). */
    private void accountSwitchPaths() {
        on("user/setHouseAutoSwitch", p -> {
            account(p).addProperty("houseIsAutoSwitch", s(p, "houseIsAutoSwitch"));
            return new JsonObject();
        });
    }

    /**
     * The phone reminder's trial calls (the house's balanceDetail.tryCallCount, one less each; none left answers 20000,
     * the app's "no trials left"; the call itself reaches no phone) and a page of its usage records ("usageRecords":
     * none in the seed, nothing is bought).
     */
    private void phoneTrialPaths() {
        if (!state.has("usageRecords")) state.add("usageRecords", new JsonArray());
        on("voiceMessage/tryCall", p -> {
            JsonObject b = first("voiceMessages", "homeID", s(home(p), "homeID"));
            JsonObject detail = b == null ? new JsonObject() : o(b, "balanceDetail");
            int left = s(detail, "tryCallCount").isEmpty() ? 0 : Integer.parseInt(s(detail, "tryCallCount"));
            if (left <= 0) throw new Fail("20000");
            detail.addProperty("tryCallCount", String.valueOf(left - 1));
            return new JsonObject();
        });
        on("voiceMessage/getUsageRecords", p -> {
            List<JsonObject> all = of("usageRecords", home(p));
            int index = Integer.parseInt(s(p, "index")), count = Integer.parseInt(s(p, "count"));
            JsonArray data = new JsonArray();
            all.stream().skip((long) (index - 1) * count).limit(count).forEach(r -> data.add(view(r, "homeID")));
            JsonObject out = obj("pageInfo", obj("startIndex", String.valueOf(index), "count", String.valueOf(count),
                    "total", String.valueOf(all.size()), "totalPage", String.valueOf((all.size() + count - 1) / count)));
            out.add("data", data);
            return out;
        });
    }

    /**
     * The house's floor plans (one a floor) with the rooms' areas on them, as home/getHome lists them; a plan picture
     * uploaded (kept as sent, served back) replaces the floor's plan and drops its areas; the seed's templates
     * ("floorPlanTemplates") that a plan may be picked from, drawn here as plain placeholders.
     */
    private void floorPlanPaths() {
        Handler getHome = paths.get("home/getHome");
        on("home/getHome", p -> {
            JsonObject out = getHome.handle(p);
            JsonArray plans = new JsonArray();
            for (JsonObject f : of("floorPlans", home(p))) {
                JsonArray areas = new JsonArray();
                for (JsonObject a : of("floorAreas", home(p))) {
                    if (s(a, "floorNo").equals(s(f, "floorNo"))) areas.add(obj("floorareaNo", s(a, "areaNo"), "floorNo", s(a, "floorNo"),
                            "roomNo", s(a, "roomNo"), "selectArea", s(a, "selectedArea")));
                }
                JsonObject plan = obj("floorplanNo", s(f, "planNo"), "floorNo", s(f, "floorNo"), "isUse", s(f, "isUse"),
                        "floorplanImageURL", root + "files/floorplan/" + s(f, "image"));
                plan.add("floorareas", areas);
                plans.add(plan);
            }
            o(out, "home").add("floorplans", plans);
            return out;
        });
        on("floorplan/floorplanTemplates", p -> {
            home(p);
            JsonArray out = new JsonArray();
            for (JsonObject t : all("floorPlanTemplates")) {
                JsonArray pictures = new JsonArray();
                for (JsonElement name : a(t, "images")) pictures.add(obj("imageUrl", root + "files/fptemplate/" + name.getAsString()));
                JsonObject template = obj("templateName", s(t, "name"));
                template.add("templateImages", pictures);
                out.add(template);
            }
            return obj("templates", out);
        });
        on("floorplan/upload", p -> {
            JsonObject in = o(p, "floorplan");
            String homeID = s(home(p), "homeID"), floor = s(in, "floorNo").replace("999", ""), no = next("FP");
            images.put("files/floorplan/" + no + ".jpg", java.util.Base64.getMimeDecoder().decode(s(in, "imageBase64")));
            removeIf("floorPlans", e -> s(e, "homeID").equals(homeID) && s(e, "floorNo").equals(floor));
            removeIf("floorAreas", e -> s(e, "homeID").equals(homeID) && s(e, "floorNo").equals(floor));
            list("floorPlans").add(obj("homeID", homeID, "planNo", no, "floorNo", floor, "image", no + ".jpg", "isUse", "1", "time", now()));
            return obj("floorplan", obj("imageURL", root + "files/floorplan/" + no + ".jpg"));
        });
        // the whole list of areas of the floors it names
        on("floorplan/areaSelect", p -> {
            String homeID = s(home(p), "homeID");
            JsonArray in = a(p, "floorplans");
            for (JsonElement e : in) {
                String floor = s(e.getAsJsonObject(), "floorNo").replace("999", "");
                removeIf("floorAreas", x -> s(x, "homeID").equals(homeID) && s(x, "floorNo").equals(floor));
            }
            for (JsonElement e : in) {
                JsonObject a = e.getAsJsonObject();
                list("floorAreas").add(obj("homeID", homeID, "areaNo", next("FA"), "floorNo", s(a, "floorNo").replace("999", ""),
                        "roomNo", s(a, "roomNo"), "selectedArea", s(a, "selectArea"), "time", now()));
            }
            return new JsonObject();
        });
    }

    /** A house's token at the IoT cloud: none until the house is authorised there (the authorisation's code is kept as it); deleteIotToken unbinds it (refused when none). */
    private void iotTokenPaths() {
        on("thirdparty/getIotAccessToken", p -> {
            JsonObject h = home(p), in = o(p, "iotInfo");
            if (!s(in, "code").isEmpty()) h.addProperty("iotAccessToken", s(in, "code"));
            return obj("iotInfo", obj("iotAccessToken", s(h, "iotAccessToken")));
        });
        on("thirdparty/deleteIotToken", p -> {
            if (home(p).remove("iotAccessToken") == null) throw new Fail(FAILED);
            return new JsonObject();
        });
    }

    /** Which devices (type R) ask for the system password: kept on the device and listed in its setting row. */
    private void passwordLockPaths() {
        on("home/enableDevicesAndPatternsIsPassWordLock", p -> {
            for (JsonElement e : a(p, "types")) {
                JsonObject t = e.getAsJsonObject();
                if (s(t, "type").equals("R")) item("devices", p, "deviceNo", obj("deviceNo", s(t, "typeNo"))).addProperty("passwordLock", s(t, "isPasswordLock"));
            }
            return new JsonObject();
        });
        Handler devices = paths.get("device/getDevices");
        on("device/getDevices", p -> {
            JsonObject out = devices.handle(p);
            for (JsonElement e : a(out, "devices")) {
                JsonObject d = e.getAsJsonObject(), kept = item("devices", p, "deviceNo", d);
                if (kept.has("passwordLock")) o(d, "setting").addProperty("isUsePasswordLock", s(kept, "passwordLock"));
            }
            return out;
        });
    }

    /**
     * A TV remote's channel keys: device/setFlyMenu binds a key (flymenuNo) of the remote to a channel number
     * (flymenuKey); operate/flyto of a key then has the remote send its bound channel (the command's value).
     */
    private void flyMenuPaths() {
        if (!state.has("flyMenus")) state.add("flyMenus", new JsonArray());
        on("device/setFlyMenu", p -> {
            JsonObject in = o(p, "flymenu");
            String no = s(item("devices", p, "deviceNo", in), "deviceNo");
            removeIf("flyMenus", m -> s(m, "deviceNo").equals(no) && s(m, "flymenuNo").equals(s(in, "flymenuNo")));
            list("flyMenus").add(in);
            return new JsonObject();
        });
        on("operate/flyto", p -> {
            JsonObject c = o(p, "command");
            for (JsonObject m : all("flyMenus")) {
                if (s(m, "deviceNo").equals(s(c, "deviceNo")) && s(m, "flymenuNo").equals(s(c, "key"))) c.addProperty("value", s(m, "flymenuKey"));
            }
            command(home(p), c);
            return new JsonObject();
        });
    }

    /**
     * A door lock's code: key 160 has the lock apply (action "1") or clear ("0") it without switching the lock; the
     * lock then reports that as its matchcodestate, which device/checkLockCode reads back as the lock's state.
     */
    private void lockCodePaths() {
        Handler operate = paths.get("operate/device");
        on("operate/device", p -> {
            JsonObject c = o(p, "command");
            // key 160 also carries other devices' settings (over current, dimming cycle): only a lock's is its code
            if (!s(c, "key").equals("160") || !s(item("devices", p, "deviceNo", c), "type").equals("10003")) return operate.handle(p);
            command(home(p), obj("deviceNo", s(c, "deviceNo"), "key", "160", "value", "matchcodestate:" + s(c, "action")));
            return new JsonObject();
        });
        on("device/checkLockCode", p -> {
            String value = ";" + s(item("devices", p, "deviceNo", o(p, "device")), "value");
            int i = value.indexOf(";matchcodestate:");
            return obj("elock", obj("state", i < 0 ? "0" : value.substring(i + 16).split(";")[0]));
        });
    }

    /**
     * The product configs of the seed's "productConfigs" {subType, type, name, group, style}, keyed by subType: a
     * model's modes, lock states, wind speeds and temperature range, which the device screens build their buttons from.
     */
    private void productConfigPaths() {
        if (!state.has("productConfigs")) state.add("productConfigs", new JsonArray());
        on("system/getProductTypeConfigString", p -> {
            JsonObject out = new JsonObject();
            for (JsonObject c : all("productConfigs")) out.add(s(c, "subType"), view(c, "subType"));
            return obj("lastTimeStamp", "0", "configContent", out);
        });
    }

    /**
     * A device's own settings (calibration, overtime reminder, hiddenSetting: 00000 until device/setHidden) kept on it
     * as "deviceSetting" and read back with its
     * count of WeChat shares per way (the seed's "internetShares": shareWay 0 friends WF, 1 moments WM) and the
     * house's price; its no-operation countdown and longest open time kept as the countDown and longestOpenTime the
     * device list carries; the house's electricity price as its "powerPricing" (calculation type 0, not set, before);
     * the house's home page buttons in its setting; a device's type (icon) and reversal.
     */
    private void deviceSettingPaths() {
        if (!state.has("internetShares")) state.add("internetShares", new JsonArray());
        on("device/getSetting", p -> {
            JsonObject d = item("devices", p, "deviceNo", o(p, "device")), out = deviceSetting(d).deepCopy();
            if (!out.has("hiddenSetting")) out.addProperty("hiddenSetting", "00000");
            int[] ways = new int[2];
            for (JsonObject s : of("internetShares", home(p))) {
                if (s(s, "typeNo").equals(s(d, "deviceNo"))) ways[s(s, "shareWay").equals("1") ? 1 : 0]++;
            }
            out.addProperty("internetShareNum", "WF:" + ways[0] + "|WM:" + ways[1]);
            update(out, powerPricing(home(p)), "calculationType", "unitPrice");
            return obj("setting", out);
        });
        on("device/calibrate", p -> update(deviceSetting(item("devices", p, "deviceNo", o(p, "device"))), o(p, "device"), "calibrateValue"));
        on("device/timeOutRemind", p -> update(deviceSetting(item("devices", p, "deviceNo", o(p, "device"))), o(o(p, "device"), "setting"), "timeOutRemind"));
        on("countDown/setForNoOperate", p -> {
            JsonObject c = o(p, "countDown").deepCopy();
            c.addProperty("isUse", s(c, "delayTime").equals("0") ? "0" : "1");
            return obj("countDown", countDown(home(p), item("devices", p, "deviceNo", c), c));
        });
        on("longestOpenTime/set", p -> {
            JsonObject l = o(p, "longestOpenTime").deepCopy();
            item("devices", p, "deviceNo", l).add("longestOpenTime", l);
            return obj("longestOpenTime", l);
        });
        on("statistics/getElectricPowerPricing", p -> obj("powerPricing", powerPricing(home(p)).deepCopy()));
        on("statistics/setElectricPowerPricing", p -> {
            home(p).add("powerPricing", o(p, "powerPricing").deepCopy());
            // the house's currency is the price's, as the price pages keep it in their house setting
            o(home(p), "setting").addProperty("currency", s(o(p, "powerPricing"), "currency"));
            return new JsonObject();
        });
        on("share/getInternetShares", p -> {
            JsonObject q = o(p, "internetShare");
            JsonArray out = new JsonArray();
            for (JsonObject s : of("internetShares", home(p))) {
                if (s(s, "type").equals(s(q, "type")) && s(s, "typeNo").equals(s(q, "typeNo")) && s(s, "shareWay").equals(s(q, "shareWay"))) {
                    out.add(view(s, "homeID"));
                }
            }
            return obj("internetShares", out);
        });
        on("share/cancelInternetShare", p -> {
            String homeID = s(home(p), "homeID"), no = s(o(p, "internetShare"), "internetShareNo");
            if (first("internetShares", "internetShareNo", no) == null) throw new Fail(FAILED);
            removeIf("internetShares", s -> s(s, "homeID").equals(homeID) && s(s, "internetShareNo").equals(no));
            return new JsonObject();
        });
        on("home/setEnergyButtonShow", p -> update(o(home(p), "setting"), o(p, "setting"), "isEnergyButtonShow", "energyButtonTopShow", "energyButtonBelowShow"));
        on("home/setWaterButtonShow", p -> update(o(home(p), "setting"), o(p, "setting"), "waterButtonShow"));
        on("device/updateTypeAndImage", p -> update(item("devices", p, "deviceNo", o(p, "device")), o(p, "device"), "subType", "imageLocation", "isReversal"));
    }

    private static JsonObject deviceSetting(JsonObject device) {
        if (!device.has("deviceSetting")) device.add("deviceSetting", new JsonObject());
        return device.getAsJsonObject("deviceSetting");
    }

    private static JsonObject powerPricing(JsonObject home) {
        return home.has("powerPricing") ? home.getAsJsonObject("powerPricing")
                : obj("calculationType", "0", "currency", "1", "unitPrice", "0", "powerPricingItems", new JsonArray());
    }
    /**
     * The house's phone reminder (its package from the seed's "voiceMessages", switched on/off by isUse), the
     * newest app version (the seed's "clientVersion") and the house's floor plan switch (setting isUseFloorPlan).
     */
    private void myRestPaths() {
        on("user/getBalance", p -> {
            JsonObject b = first("voiceMessages", "homeID", s(home(p), "homeID"));
            return b == null ? new JsonObject() : b.deepCopy();
        });
        on("voiceMessage/openOrClose", p -> {
            JsonObject b = first("voiceMessages", "homeID", s(home(p), "homeID"));
            if (b == null || !s(b, "isEnable").equals("1")) throw new Fail(FAILED);
            return update(b, p, "isUse");
        });
        on("system/getClientVersion", p -> state.has("clientVersion") ? o(state, "clientVersion").deepCopy() : new JsonObject());
        on("floorplan/isUseSetting", p -> {
            o(home(p), "setting").addProperty("isUseFloorPlan", s(o(p, "floorplan"), "isUseFloorplan"));
            return new JsonObject();
        });
    }

    /** Adding a gateway: how an unbound one joins (looked up by its serial number), then binding it to the house. */
    private void gatewayRegisterPaths() {
        on("terminal/registerWay", p -> {
            home(p);
            JsonObject t = unbound(s(o(p, "terminal"), "sn"));
            return obj("terminal", obj("regWay", s(t, "regWay"), "productModel", s(t, "productModel"),
                    "thinkID", s(t, "thinkID"), "isActive", "0"));
        });
        on("terminal/reg", p -> {
            JsonObject h = home(p), t = unbound(s(o(p, "terminal"), "sn"));
            t.addProperty("orderNo", of("terminals", h).size() + 1);
            t.addProperty("homeID", s(h, "homeID"));
            JsonArray out = new JsonArray();
            out.add(views(Arrays.asList(t)).get(0));
            List<JsonObject> devices = all("devices"); // the gateway's own devices come along with it
            devices.removeIf(d -> !s(d, "terminalSequence").equals(s(t, "terminalSequence")));
            for (JsonObject d : devices) d.addProperty("homeID", s(h, "homeID"));
            out.get(0).getAsJsonObject().add("devices", views(devices));
            return obj("terminals", out);
        });
        // a module that took the wifi settings by smart link reports its MAC; the cloud knows it by that MAC
        on("terminal/thinkIDByMac", p -> {
            home(p);
            JsonObject t = first("terminals", "mac", s(o(p, "terminal"), "mac"));
            if (t == null || !s(t, "homeID").isEmpty()) throw new Fail(FAILED);
            return obj("terminal", obj("thinkID", s(t, "thinkID")));
        });
    }

    /**
     * The add flows: a robot that read the app's QR code (house in its "username") reports with its serial number, then
     * the app asks whether it is bound; a camera's EZVIZ tokens; a door sensor joins its gateway while it is pairing.
     */
    private void addFlowPaths() {
        on("xb/scanned", p -> {
            JsonObject h = first("homes", "homeID", s(p, "username")), t = unbound(s(p, "sn"));
            if (h == null) throw new Fail(NO_HOUSE);
            t.addProperty("orderNo", of("terminals", h).size() + 1);
            t.addProperty("homeID", s(h, "homeID"));
            return new JsonObject();
        });
        on("thirdparty/checkBindingForXB", p -> {
            JsonObject h = home(p), t = first("terminals", "thinkID", s(o(p, "xbInfo"), "sn"));
            boolean bound = t != null && s(t, "homeID").equals(s(h, "homeID"));
            return obj("xbInfo", obj("terminalSequence", bound ? s(t, "terminalSequence") : ""));
        });
        // a camera not yet set up holds no token of its own; the house's token is made from the house
        on("serverYSDevice/getNetWorkAccessToken", p -> {
            account(p);
            JsonObject t = first("terminals", "thinkID", s(o(p, "serverYSInfo"), "sn"));
            return obj("serverYSInfo", t != null && t.has("ysAccessToken") ? obj("ysAccessToken", s(t, "ysAccessToken")) : new JsonObject());
        });
        on("thirdparty/getYSAccessToken", p -> obj("ysInfo", obj("accessToken", "ys." + s(home(p), "homeID"))));
        on("terminal/findDeviceOfSensorDoor", p -> {
            item("terminals", p, "coordSequence", o(p, "terminal")).addProperty("pairingSince", System.currentTimeMillis() / 1000);
            return new JsonObject();
        });
        on("sensor/joined", p -> { // the sensor's own report (its serial number and model); only a pairing gateway takes it
            JsonObject g = first("terminals", "coordSequence", s(p, "coordSequence"));
            if (g == null || !g.has("pairingSince")) throw new Fail(FAILED);
            list("terminals").add(obj("homeID", s(g, "homeID"), "terminalSequence", s(p, "sn"), "thinkID", s(p, "sn"),
                    "coordSequence", s(g, "coordSequence"), "name", s(p, "name"), "productModel", s(p, "productModel"), "masterSequence", s(g, "terminalSequence"), "isSlave", "1",
                    "regWay", "1", "mappingType", "1", "orderNo", of("terminals", g).size() + 1, "joinedAt", System.currentTimeMillis() / 1000));
            list("devices").add(obj("homeID", s(g, "homeID"), "deviceNo", next("D"), "name", s(p, "name"), "type", "00010", "subType", "10",
                    "terminalSequence", s(p, "sn"), "coordSequence", s(g, "coordSequence"), "isOnline", "1", "isUse", "1"));
            return new JsonObject();
        });
        // the sensor that joined the gateway since the time given, with its devices; state 0 while none has
        on("terminal/checkPairDoorOfSensorState", p -> {
            String gateway = s(item("terminals", p, "coordSequence", o(p, "terminal")), "coordSequence");
            long since = (long) Double.parseDouble(s(p, "startCheckTimeStamp"));
            for (JsonObject t : all("terminals")) {
                if (!s(t, "coordSequence").equals(gateway) || !t.has("joinedAt") || t.get("joinedAt").getAsLong() < since) continue;
                List<JsonObject> devices = all("devices");
                devices.removeIf(d -> !s(d, "terminalSequence").equals(s(t, "terminalSequence")));
                JsonObject v = view(t, "homeID", "joinedAt");
                v.add("devices", views(devices));
                return obj("state", "1", "terminal", v);
            }
            return obj("state", "0");
        });
    }

    /** The gateway of no house whose serial number or ThinkID is the given one; a bound one is refused. */
    private JsonObject unbound(String sn) {
        for (JsonObject t : all("terminals")) {
            if (!sn.isEmpty() && s(t, "homeID").isEmpty() && (s(t, "terminalSequence").equals(sn) || s(t, "thinkID").equals(sn))) return t;
        }
        throw new Fail(FAILED);
    }
    /** The scenes holding a device among their items. */
    private void devicePatternPaths() {
        on("pattern/getPatternsInDevice", p -> {
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject pt : of("patterns", home(p))) {
                for (JsonElement e : a(pt, "items")) {
                    if (s(e.getAsJsonObject(), "deviceNo").equals(s(p, "deviceNo")) && !in.contains(pt)) in.add(pt);
                }
            }
            return obj("patterns", views(sorted(in), "items"));
        });
    }
    /**
     * Wall switches bound to a device (R), scene (P/N) or linkage (L): rows {homeID, switchNo, type, typeNo, key, action,
     * value, isAutoChange, terminalSequence, name, switchNum, state}, listed with their action's name (actName). No switch
     * hardware stands behind the stand-in, so a pairing takes the controller's next switch at once (state 1) and an
     * unbinding is done at once.
     */
    private void switchBindingPaths() {
        if (!state.has("switchSettings")) state.add("switchSettings", new JsonArray());
        on("switchSetting/getSwitchSettingsAndInit", p -> {
            JsonObject q = o(p, "switchSetting");
            JsonArray out = new JsonArray(), terminals = new JsonArray();
            for (JsonObject b : of("switchSettings", home(p))) {
                if (s(b, "type").equals(s(q, "type")) && s(b, "typeNo").equals(s(q, "typeNo"))) out.add(actNamed(view(b, "homeID")));
            }
            String recommended = switchTerminal(p, q);
            for (JsonObject t : of("terminals", home(p))) {
                if (!s(t, "productType").equals("1")) continue;
                JsonObject v = view(t, "homeID", "setting");
                v.addProperty("isRecommend", s(t, "terminalSequence").equals(recommended) ? "1" : "0");
                terminals.add(v);
            }
            return obj("switchSettings", out, "terminals", terminals);
        });
        on("switchSetting/startBind", p -> {
            JsonObject b = o(p, "switchSetting").deepCopy();
            JsonObject t = first("terminals", "terminalSequence", switchTerminal(p, b));
            if (t == null) throw new Fail(FAILED);
            int n = 1;
            for (JsonObject e : of("switchSettings", home(p))) {
                if (s(e, "terminalSequence").equals(s(t, "terminalSequence"))) n = Math.max(n, Integer.parseInt(s(e, "switchNum")) + 1);
            }
            b.addProperty("homeID", s(home(p), "homeID"));
            b.addProperty("switchNo", next("S"));
            b.addProperty("terminalSequence", s(t, "terminalSequence"));
            b.addProperty("name", s(t, "name"));
            b.addProperty("switchNum", String.valueOf(n));
            b.addProperty("state", "1");
            list("switchSettings").add(b);
            return obj("switchSetting", obj("switchNo", s(b, "switchNo")));
        });
        on("switchSetting/checkBind", p -> obj("switchSetting",
                view(item("switchSettings", p, "switchNo", o(p, "switchSetting")), "homeID")));
        on("switchSetting/delete", p -> {
            list("switchSettings").remove(item("switchSettings", p, "switchNo", o(p, "switchSetting")));
            return new JsonObject();
        });
        // a switch no longer bound answers state 0 (unbound); -1 while it is still there
        on("switchSetting/checkDeleteBind", p -> {
            String no = s(o(p, "switchSetting"), "switchNo");
            boolean held = of("switchSettings", home(p)).stream().anyMatch(b -> s(b, "switchNo").equals(no));
            return obj("switchSetting", obj("switchNo", no, "state", held ? "-1" : "0"));
        });
    }

    /** A binding with its action named as the app's option page names it: a device's command by its key and action, a scene's (P, N) or linkage's action 1 "Activate". */
    private JsonObject actNamed(JsonObject b) {
        b.addProperty("actName", !s(b, "type").equals("R") && s(b, "action").equals("1") ? "Activate" : "");
        JsonObject d = s(b, "type").equals("R") ? first("devices", "deviceNo", s(b, "typeNo")) : null;
        for (JsonElement act : d == null ? new JsonArray() : a(switchCmds(d), "devacts")) {
            for (JsonElement c : a(act.getAsJsonObject(), "children")) {
                JsonObject x = c.getAsJsonObject();
                if (s(act.getAsJsonObject(), "key").equals(s(b, "key")) && s(x, "action").equals(s(b, "action")) && s(x, "value").equals(s(b, "value"))) b.addProperty("actName", s(x, "name"));
            }
        }
        return b;
    }
    /** The controller a binding goes to: the one picked for the house (changeTerminal), else the bound device's own gateway, else the house's first gateway. */
    private String switchTerminal(JsonObject p, JsonObject target) {
        JsonObject picked = first("terminals", "terminalSequence", s(home(p), "bindingTerminal"));
        if (picked != null && s(picked, "homeID").equals(s(home(p), "homeID"))) return s(picked, "terminalSequence");
        if (s(target, "type").equals("R")) return s(item("devices", p, "deviceNo", obj("deviceNo", s(target, "typeNo"))), "terminalSequence");
        for (JsonObject t : sorted(of("terminals", home(p)))) {
            if (s(t, "productType").equals("1")) return s(t, "terminalSequence");
        }
        return "";
    }
    /**
     * Copying a gateway's local scene to the cloud: the house's floors and rooms it may go to, and the copy, a scene of
     * the whole house (belongType 2), a floor (3) or a room (1) with the local scene's name and type.
     */
    private void localPatternCopyPaths() {
        on("pattern/getCopyLocalPatternRoomsAndFloors", p -> {
            item("localPatterns", p, "localPatternNo", p);
            JsonArray floors = new JsonArray();
            for (JsonObject f : of("floors", home(p))) {
                JsonArray rooms = new JsonArray();
                for (JsonObject r : sorted(of("rooms", home(p)))) {
                    if (s(r, "floorNo").equals(s(f, "floorNo")) && !s(r, "isDefault").equals("1")) {
                        rooms.add(obj("roomNo", s(r, "roomNo"), "roomName", s(r, "name"), "enable", "1"));
                    }
                }
                floors.add(obj("floorNo", s(f, "floorNo"), "enable", "1", "rooms", rooms));
            }
            return obj("floorRooms", floors);
        });
        on("pattern/copyForLocal", p -> {
            JsonObject lp = item("localPatterns", p, "localPatternNo", o(p, "localPattern")), h = home(p);
            String roomNo = s(p, "roomNo"), floorNo = s(p, "floorNo");
            if (!roomNo.isEmpty()) item("rooms", p, "roomNo", p);
            JsonObject pt = obj("homeID", s(h, "homeID"), "patternNo", next("P"), "name", s(lp, "name"), "type", s(lp, "type"),
                    "belongType", !roomNo.isEmpty() ? "1" : !floorNo.isEmpty() ? "3" : "2", "belongTypeNo", !roomNo.isEmpty() ? roomNo : floorNo,
                    "isCustomImage", "0", "customImageURL", "", "orderNo", of("patterns", h).size() + 1);
            pt.add("items", new JsonArray());
            list("patterns").add(pt);
            return obj("pattern", view(pt, "homeID", "items"));
        });
    }
    /** Each listed device carries its setting row: shown and unlocked (the stand-in keeps neither), with or without timers, wall switches, linkages. */
    private void deviceSettingRowPaths() {
        Handler devices = paths.get("device/getDevices");
        on("device/getDevices", p -> {
            JsonObject out = devices.handle(p);
            for (JsonElement e : a(out, "devices")) {
                String no = s(e.getAsJsonObject(), "deviceNo");
                boolean bound = of("switchSettings", home(p)).stream().anyMatch(b -> s(b, "type").equals("R") && s(b, "typeNo").equals(no));
                boolean timed = of("timeSettings", home(p)).stream().anyMatch(t -> s(t, "type").equals("R") && s(t, "typeNo").equals(no));
                boolean linked = of("linkages", home(p)).stream().anyMatch(l -> l.toString().contains("\"" + no + "\""));
                e.getAsJsonObject().add("setting", obj("hiddenSetting", "00000", "isHaveTimeSetting", timed ? "1" : "0",
                        "isUsePasswordLock", "0", "isHaveSwitchSetting", bound ? "1" : "0", "isHaveLinkage", linked ? "1" : "0",
                        "isHaveBIShare", "0", "battery", "", "isPowerLow", "0", "shareState", "0"));
            }
            return out;
        });
    }
    /** The smart-cloud SDK's paths (an IoT device found by its "feedId"), answered {"status", "result"}: see jdAnswer. */
    private final Map<String, Handler> jd = new HashMap<>();

    private void jdPaths() {
        jd.put("app/validate", p -> obj("code", 200));
        jd.put("device/detail", p -> {
            JsonObject d = first("devices", "feedId", s(p, "feed_id"));
            return obj("device", obj("feed_id", s(d, "feedId"), "device_name", s(d, "name"), "status", s(d, "isOnline").equals("1") ? "0" : "1"),
                    "h5", obj("url", s(d, "h5")), "streams", a(d, "streams").deepCopy());
        });
        jd.put("device/snapshot", p -> obj("feed_id", s(p, "feed_id"), "streams", a(first("devices", "feedId", s(p, "feed_id")), "streams").deepCopy()));
        jd.put("device/control", p -> {
            JsonObject d = first("devices", "feedId", s(p, "feed_id"));
            for (JsonElement e : a(p, "command")) {
                JsonObject c = e.getAsJsonObject();
                for (JsonElement st : a(d, "streams")) {
                    if (s(st.getAsJsonObject(), "stream_id").equals(s(c, "stream_id"))) st.getAsJsonObject().add("current_value", c.get("current_value"));
                }
                commands.add(obj("deviceNo", s(d, "deviceNo"), "key", s(c, "stream_id"), "action", "control", "value", s(c, "current_value")));
            }
            return obj("feed_id", s(d, "feedId"));
        });
    }

    /** The SDK's answer for one of its paths, or null for a path of the app's own interface; a device not held is status 1. */
    synchronized String jdAnswer(String path, String text) {
        Handler h = jd.get(path);
        if (h == null) return null;
        try {
            JsonObject r = h.handle(JsonParser.parseString(text.isEmpty() ? "{}" : text).getAsJsonObject());
            JsonObject out = obj("result", path.equals("product/desc") ? new JsonPrimitive(r.toString()) : r); // a product's description comes as text
            out.addProperty("status", 0);
            return path.equals("app/validate") ? r.toString() : out.toString();
        } catch (RuntimeException e) {
            JsonObject out = obj("error", obj("errorCode", 1, "errorInfo", "no such device"));
            out.addProperty("status", 1);
            return out.toString();
        }
    }
    /** A coordinator's settings (a camera's under "serverYSInfo"), and the camera's move tracking switch. */
    private void cameraSettingPaths() {
        on("terminal/getSetting", p -> {
            JsonObject t = item("terminals", p, "terminalSequence", o(p, "terminal"));
            JsonObject setting = t.has("setting") ? t.getAsJsonObject("setting").deepCopy() : new JsonObject();
            setting.addProperty("terminalSequence", s(t, "terminalSequence"));
            setting.addProperty("name", s(t, "name")); // the name terminal/updateName writes
            update(setting, t, "curVersion", "hasUpgrade"); // the terminal's own, which a firmware upgrade writes
            int[] n = new int[2]; // its devices in use (terminal/devicesStopOrEnable switches them) and all of them
            for (JsonObject d : of("devices", home(p))) {
                if (s(d, "terminalSequence").equals(s(t, "terminalSequence"))) n[s(d, "isUse").equals("1") ? 0 : 1]++;
            }
            setting.addProperty("deviceUseNum", String.valueOf(n[0]));
            setting.addProperty("deviceAllNum", String.valueOf(n[0] + n[1]));
            return obj("setting", setting);
        });
        on("serverYSDevice/setMoveTraceSwitch", p -> {
            JsonObject t = first("terminals", "terminalSequence", s(o(p, "terminal"), "terminalSequence"));
            JsonObject home = t == null ? null : first("homes", "homeID", s(t, "homeID"));
            if (home == null || !t.has("setting") || !isMember(home, s(account(p), "phone"))) throw new Fail(FAILED);
            t.getAsJsonObject("setting").getAsJsonObject("serverYSInfo").addProperty("isMoveTrace", s(o(p, "serverYSInfo"), "moveTraceSwitchStatus"));
            return new JsonObject();
        });
    }
    /** A remote's key names: the names given to a device's keys, kept per device and key (and value, where the keys share one key code). */
    private void keyNamePaths() {
        if (!state.has("uiCustoms")) state.add("uiCustoms", new JsonArray());
        on("device/getKeyUICustoms", p -> {
            JsonObject d = item("devices", p, "deviceNo", o(p, "uiCustom"));
            JsonArray out = new JsonArray();
            for (JsonObject u : of("uiCustoms", home(p))) {
                if (s(u, "deviceNo").equals(s(d, "deviceNo"))) out.add(view(u, "homeID", "deviceNo"));
            }
            return obj("device", obj("isSupport", s(d, "isSupport"), "selUICustomKey", s(d, "selUICustomKey")), "uiCustoms", out);
        });
        on("device/updateKeyUICustomForName", p -> {
            JsonObject u = o(p, "uiCustom").deepCopy(), d = item("devices", p, "deviceNo", u);
            String deviceNo = s(d, "deviceNo");
            // the amplifier's, projector's and sequencer's keys share one key code and differ by value (BaseBlockActivity.isP9XYY)
            boolean byValue = Arrays.asList("9169", "9179", "9189").contains(s(d, "subType"));
            removeIf("uiCustoms", e -> s(e, "deviceNo").equals(deviceNo) && s(e, "key").equals(s(u, "key"))
                    && (!byValue || s(e, "value").equals(s(u, "value"))));
            u.addProperty("homeID", s(home(p), "homeID"));
            list("uiCustoms").add(u);
            return new JsonObject();
        });
    }
    /** The house's linkages with an arrive/leave (L) condition for the phone's fences, and running one when the phone crosses its fence. */
    private void positionLinkagePaths() {
        on("linkage/getPositionLinkageCondition", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : of("linkages", home(p))) {
                for (JsonElement e : a(l, "conditions")) {
                    JsonObject k = e.getAsJsonObject();
                    if (s(k, "type").equals("L")) out.add(obj("linkageNo", s(l, "linkageNo"), "conditionNo", s(k, "conditionNo"),
                            "type", s(k, "conditionKey"), "mac", s(k, "mac"), "longitudeAndLatitude", s(k, "longitudeAndlatitude"),
                            "geographicalPosition", s(k, "geographicalPosition")));
                }
            }
            return obj("geographicalLinkages", out);
        });
        on("linkage/triggerPositionLinkage", p -> {
            JsonObject h = home(p), l = item("linkages", p, "linkageNo", o(p, "geographicalLinkages"));
            for (JsonElement e : a(l, "executes")) {
                JsonObject x = e.getAsJsonObject();
                if (s(x, "type").equals("R") && s(l, "isUse").equals("1")) command(h, obj("deviceNo", s(x, "typeNo"),
                        "key", s(x, "key"), "action", s(x, "action"), "value", s(x, "value")));
            }
            return new JsonObject();
        });
    }
    /**
     * The house's lock: type 1 sets its password (the app's MD5), types 2/3/4/7 switch the use/screen/settings/single
     * flags of "U:x|S:x|T:x|G:x". A trial (guest) login: the verify code checked, a new account that sees the first house.
     */
    private void lockAndTrialPaths() {
        on("home/setLockSetting", p -> {
            JsonObject set = o(home(p), "setting"), in = o(p, "lockSetting");
            if (s(in, "type").equals("1")) return update(set, obj("lockPassword", s(in, "content")), "lockPassword");
            String flags = s(set, "lockSetting").split("\\|").length == 4 ? s(set, "lockSetting") : "U:0|S:0|T:0|G:0";
            int i = "2347".indexOf(s(in, "type"));
            if (i >= 0 && s(in, "content").isEmpty()) {
                char f = "USTG".charAt(i);
                set.addProperty("lockSetting", flags.replaceAll(f + ":.", f + ":" + s(in, "state")));
            }
            return new JsonObject();
        });
        on("user/checkTrialAccount", p -> {
            checkCaptcha(o(p, "authentication"));
            String phone = next("guest"), password = UUID.randomUUID().toString().substring(0, 8);
            list("accounts").add(obj("phone", phone, "name", phone, "email", "", "imageUrl", "", "passwordHash", hash(phone, password)));
            a(all("homes").get(0), "members").add(phone);
            return obj("userAccount", phone, "password", password);
        });
    }
    /** The commands each device of the house takes in a scene or a linkage (switch on/off, key 1), and editing a scene's items. */
    private void sceneEditPaths() {
        on("device/getDeviceCmdsByHome", p -> {
            if (!Arrays.asList("P", "L").contains(s(o(p, "cmdUseInfo"), "useType"))) throw new Fail(FAILED); // a scene's and a linkage's commands are held
            JsonArray out = new JsonArray();
            for (JsonObject d : of("devices", home(p))) out.add(switchCmds(d));
            return obj("devices", out);
        });
        on("pattern/updateDevices", p -> {
            JsonObject pt = item("patterns", p, "patternNo", o(p, "pattern"));
            for (JsonElement e : a(o(p, "pattern"), "patternItems")) {
                for (JsonElement it : a(pt, "items")) {
                    if (s(it.getAsJsonObject(), "patternItemNo").equals(s(e.getAsJsonObject(), "patternItemNo"))) {
                        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) it.getAsJsonObject().add(f.getKey(), f.getValue());
                    }
                }
            }
            return new JsonObject();
        });
    }
    /** A gateway's indicator night display (kept on the terminal) and feedback list, and a local scene's name. */
    private void coordinatorSettingPaths() {
        on("terminal/getRSeriesSettingInfo", p -> {
            JsonObject t = item("terminals", p, "terminalSequence", o(p, "terminal"));
            if (!t.has("nightShowSetting")) t.add("nightShowSetting", obj("terminalSequence", s(t, "terminalSequence"), "showType", "1"));
            return obj("nightShowSetting", t.get("nightShowSetting").deepCopy(), "feedbackOptions", feedbackOptions(t));
        });
        on("terminal/updateRSeriesNightShowSetting", p -> {
            JsonObject in = o(p, "nightShowSetting");
            item("terminals", p, "terminalSequence", in).add("nightShowSetting", in.deepCopy());
            return new JsonObject();
        });
        on("pattern/updateNameForLocal", p -> update(item("localPatterns", p, "localPatternNo", o(p, "localPattern")),
                o(p, "localPattern"), "name"));
    }
    /** The house's devices in use that a scene does not hold yet, and adding picked ones to it. */
    private void patternDevicePaths() {
        on("pattern/getAddableDevices", p -> {
            JsonObject pt = item("patterns", p, "patternNo", o(p, "pattern"));
            JsonArray out = new JsonArray();
            for (JsonObject d : of("devices", home(p))) {
                boolean held = false;
                for (JsonElement e : a(pt, "items")) held |= s(e.getAsJsonObject(), "deviceNo").equals(s(d, "deviceNo"));
                if (!held && s(d, "isUse").equals("1")) out.add(obj("deviceNo", s(d, "deviceNo")));
            }
            return obj("patternItems", out);
        });
        on("pattern/addDevices", p -> {
            JsonObject pt = item("patterns", p, "patternNo", o(p, "pattern"));
            for (JsonElement e : a(o(p, "pattern"), "patternItems")) {
                JsonObject it = e.getAsJsonObject().deepCopy();
                it.addProperty("patternItemNo", next("PI"));
                a(pt, "items").add(it);
            }
            return new JsonObject();
        });
    }
    /** Today's sunrise and sunset at the asked place, in the time zone of this machine. */
    private void sunTimePaths() {
        on("tool/getSunTime", p -> {
            JsonObject at = o(p, "sunTime");
            com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator sun = new com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator(
                    new com.luckycatlabs.sunrisesunset.dto.Location(s(at, "latitude"), s(at, "longitude")), java.util.TimeZone.getDefault());
            java.util.Calendar day = java.util.Calendar.getInstance();
            SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            return obj("sunTime", obj("sunriseTime", f.format(sun.getOfficialSunriseCalendarForDate(day).getTime()),
                    "sunsetTime", f.format(sun.getOfficialSunsetCalendarForDate(day).getTime())));
        });
    }

    /** Answers one request: the path below the base URL and the JSON body as the app sent it. */
    synchronized String answer(String path, String text) {
        JsonObject root;
        try {
            JsonElement e = JsonParser.parseString(text == null || text.isEmpty() ? "{}" : text);
            root = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            root = new JsonObject();
        }
        JsonObject p = root;
        // The app's envelope (NetConstants.getJsonObject) may wrap the fields in one object.
        for (String k : new String[]{"params", "param", "data", "request", "body"}) {
            if (root.get(k) != null && root.get(k).isJsonObject()) p = root.getAsJsonObject(k);
        }
        JsonObject result = new JsonObject();
        Handler h = paths.get(path);
        try {
            JsonObject body;
            if (h != null) {
                body = h.handle(p);
            } else if (isWrite(path)) {
                if (p.has("accessToken")) account(p);
                body = new JsonObject();
            } else {
                throw new Fail(FAILED);
            }
            result.addProperty("success", true);
            result.addProperty("code", OK);
            result.addProperty("msg", "OK");
            result.add("body", body);
        } catch (Fail f) {
            result.addProperty("success", false);
            result.addProperty("code", f.code);
            result.addProperty("msg", f.code);
            result.add("body", new JsonObject());
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", root.has("id") ? s(root, "id") : String.valueOf(System.currentTimeMillis()));
        out.add("result", result);
        return out.toString();
    }

    /** A WebSocket LINK: the token must be live and the house the account's. */
    synchronized boolean link(String accessToken, String homeID) {
        String phone = tokens.get(accessToken);
        JsonObject home = phone == null ? null : first("homes", "homeID", homeID);
        return home != null && isMember(home, phone);
    }

    private static boolean isWrite(String path) {
        if (path.startsWith("operate/")) return true;
        String verb = path.substring(path.lastIndexOf('/') + 1);
        for (String w : WRITE_VERBS) {
            if (verb.startsWith(w)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- user and house

    private void userPaths() {
        on("user/login", p -> {
            JsonObject auth = o(p, "authentication");
            JsonObject a = first("accounts", "phone", s(auth, "userAccount"));
            if (a == null) throw new Fail(NO_ACCOUNT);
            if (!s(a, "passwordHash").equalsIgnoreCase(s(auth, "password"))) throw new Fail(WRONG_PASSWORD);
            return login(a);
        });
        on("user/register", p -> {
            JsonObject auth = o(p, "authentication");
            String phone = s(auth, "userAccount");
            if (phone.isEmpty() || first("accounts", "phone", phone) != null) throw new Fail(FAILED);
            checkCaptcha(auth);
            JsonObject a = obj("phone", phone, "name", phone, "email", "", "imageUrl", "",
                    "passwordHash", s(auth, "password"));
            list("accounts").add(a);
            return login(a);
        });
        on("user/resetPassword", p -> {
            JsonObject auth = o(p, "authentication");
            JsonObject a = first("accounts", "phone", s(auth, "userAccount"));
            if (a == null) throw new Fail(NO_ACCOUNT);
            checkCaptcha(auth);
            a.addProperty("passwordHash", s(auth, "password"));
            tokens.values().removeIf(v -> v.equals(s(a, "phone")));
            return new JsonObject();
        });
        on("user/changePassword", p -> {
            JsonObject a = account(p);
            JsonObject auth = o(p, "authentication");
            if (!s(a, "passwordHash").equalsIgnoreCase(s(auth, "password"))) throw new Fail(WRONG_PASSWORD);
            a.addProperty("passwordHash", s(auth, "newPassword"));
            return login(a); // the app keeps the new token it is given
        });
        on("user/sendCaptcha", p -> {
            String phone = s(o(p, "authentication"), "userAccount");
            System.out.println("cloudstub: verify code for " + phone + " is " + s(state, "captcha"));
            return new JsonObject();
        });
        on("user/checkCode", p -> {
            JsonObject acc = o(p, "account");
            if (!s(acc, "code").equals(s(state, "captcha"))) throw new Fail(FAILED);
            return new JsonObject();
        });
        on("user/logout", p -> {
            tokens.remove(s(p, "accessToken"));
            return new JsonObject();
        });
        on("user/getAccount", p -> {
            JsonObject out = view(account(p), "passwordHash", "owner");
            for (JsonObject b : all("voiceMessages")) { // its house's phone reminder package, as user/getBalance answers it
                JsonObject h = first("homes", "homeID", s(b, "homeID"));
                if (!out.has("balance") && h != null && isMember(h, s(out, "phone"))) out.add("balance", b.deepCopy());
            }
            return obj("account", out);
        });
        on("user/updateAccountForName", p -> update(account(p), o(p, "account"), "name"));
        on("user/updateAccountForEmail", p -> update(account(p), o(p, "account"), "email"));
        on("user/getHomes", p -> {
            String phone = s(account(p), "phone");
            JsonArray homes = new JsonArray();
            for (JsonObject h : all("homes")) {
                if (isMember(h, phone)) homes.add(houseInfo(h, phone));
            }
            return obj("homes", homes);
        });
    }

    private JsonObject login(JsonObject a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(a, "phone"));
        return obj("accessToken", token, "userAccount", s(a, "phone"));
    }

    private void checkCaptcha(JsonObject auth) {
        if (!s(auth, "verifyCode").equals(s(state, "captcha"))) throw new Fail(FAILED);
    }

    private void homePaths() {
        on("home/getHome", p -> {
            JsonObject h = home(p);
            JsonObject out = houseInfo(h, s(account(p), "phone"));
            out.addProperty("backGroundImage", s(h, "backGroundImage"));
            out.addProperty("overallRoomName", s(h, "overallRoomName"));
            JsonObject setting = o(h, "setting").deepCopy();
            setting.addProperty("homeID", s(h, "homeID"));
            setting.addProperty("messageNum", unread(s(h, "homeID")));
            out.add("setting", setting);
            out.add("floorplans", new JsonArray());
            return obj("home", out);
        });
        // The house types (seed "houseClasses"), each with the count of the account's own houses of it.
        if (!state.has("houseClasses")) state.add("houseClasses", new JsonArray());
        on("user/getUserHouseClass", p -> {
            String phone = s(account(p), "phone");
            JsonArray classes = new JsonArray();
            for (JsonObject c : all("houseClasses")) {
                JsonObject out = c.deepCopy();
                long own = all("homes").stream().filter(h -> s(h, "owner").equals(phone)
                        && s(h, "houseClassID").equals(s(c, "houseClassID"))).count();
                out.addProperty("existNumber", String.valueOf(own));
                classes.add(out);
            }
            return obj("houseClasss", classes);
        });
        on("home/addHome", p -> {
            String phone = s(account(p), "phone");
            JsonObject in = o(p, "home");
            JsonArray members = new JsonArray();
            members.add(phone);
            JsonObject type = first("houseClasses", "houseClassID", s(in, "houseClassID"));
            JsonObject h = obj("homeID", next("H"), "name", s(in, "name"), "owner", phone, "imageUrl", "",
                    "isDefault", "0", "houseClassID", s(in, "houseClassID"), "houseClassName",
                    type == null ? "" : s(type, "houseClassName"), "location", "",
                    "locationCN", "", "allowRadius", "200");
            h.add("members", members);
            h.add("setting", obj("isDefault", "0", "isConfig", "1", "configAuth", "1"));
            list("homes").add(h);
            list("floors").add(obj("homeID", s(h, "homeID"), "floorNo", "1"));
            return obj("home", houseInfo(h, phone), "homeID", s(h, "homeID"));
        });
        on("home/updateName", p -> update(home(p), o(p, "home"), "name"));
        on("home/setAllowRadius", p -> update(home(p), p, "allowRadius"));
        on("home/location", p -> update(home(p), o(p, "setting"), "location", "locationCN"));
        on("home/delete", p -> {
            JsonObject h = home(p);
            String phone = s(account(p), "phone");
            if (s(h, "owner").equals(phone)) {
                String homeID = s(h, "homeID");
                for (String kind : new String[]{"homes", "floors", "rooms", "terminals", "devices", "patterns",
                        "linkages", "timeSettings", "messages"}) {
                    removeIf(kind, e -> s(e, "homeID").equals(homeID));
                }
            } else {
                a(h, "members").remove(new JsonPrimitive(phone));
            }
            return new JsonObject();
        });
        on("floor/getFloors", p -> {
            JsonArray floors = new JsonArray();
            for (JsonObject f : of("floors", home(p))) floors.add(view(f, "homeID"));
            return obj("floors", floors);
        });
        on("room/getRooms", p -> obj("rooms", views(sorted(of("rooms", home(p)))), "isTransfer", "0"));
        on("room/add", p -> {
            String homeID = s(home(p), "homeID");
            JsonObject in = o(p, "room");
            JsonObject r = obj("homeID", homeID, "roomNo", next("R", 25), "name", s(in, "name"), "type", s(in, "type"),
                    "floorNo", s(in, "floorNo"), "isCustomImage", s(in, "isCustomImage"), "customImageUrl", "",
                    "isDefault", "0", "isFavorties", "0");
            r.addProperty("orderNo", of("rooms", home(p)).size() + 1);
            addFloor(homeID, s(r, "floorNo"));
            list("rooms").add(r);
            return obj("room", view(r, "homeID"), "roomNo", s(r, "roomNo"));
        });
        on("room/updateName", p -> update(item("rooms", p, "roomNo", o(p, "room")), o(p, "room"), "name"));
        on("room/updateTypeAndImage", p -> update(item("rooms", p, "roomNo", o(p, "room")), o(p, "room"),
                "type", "isCustomImage"));
        on("room/changeFloor", p -> {
            JsonObject r = item("rooms", p, "roomNo", o(p, "room"));
            addFloor(s(r, "homeID"), s(o(p, "room"), "floorNo"));
            update(r, o(p, "room"), "floorNo");
            for (JsonObject d : of("devices", home(p))) {
                if (s(d, "roomNo").equals(s(r, "roomNo"))) d.addProperty("floorNo", s(r, "floorNo"));
            }
            return new JsonObject();
        });
        on("room/delete", p -> {
            JsonObject r = item("rooms", p, "roomNo", o(p, "room"));
            list("rooms").remove(r);
            for (JsonObject d : of("devices", home(p))) {
                if (s(d, "roomNo").equals(s(r, "roomNo"))) d.addProperty("roomNo", "");
            }
            return new JsonObject();
        });
        on("room/sort", p -> sort("rooms", p, "rooms", "roomNo"));
        on("room/addDevices", p -> {
            JsonObject r = item("rooms", p, "roomNo", o(p, "room"));
            for (JsonElement e : a(p, "devices")) {
                JsonObject d = item("devices", p, "deviceNo", e.getAsJsonObject());
                d.addProperty("roomNo", s(r, "roomNo"));
                d.addProperty("floorNo", s(r, "floorNo"));
            }
            return new JsonObject();
        });
        on("terminal/getTerminals", p -> obj("terminals", views(sorted(of("terminals", home(p))))));
        on("terminal/getTerminal", p -> obj("terminal",
                view(item("terminals", p, "terminalSequence", o(p, "terminal")), "homeID")));
        on("terminal/updateName", p -> update(item("terminals", p, "terminalSequence", o(p, "terminal")),
                o(p, "terminal"), "name"));
        on("terminal/deleteNew", p -> {
            JsonObject t = item("terminals", p, "terminalSequence", o(p, "terminal"));
            list("terminals").remove(t);
            removeIf("devices", e -> s(e, "terminalSequence").equals(s(t, "terminalSequence"))
                    && s(e, "homeID").equals(s(t, "homeID")));
            return new JsonObject();
        });
    }

    private JsonObject houseInfo(JsonObject h, String phone) {
        JsonObject out = view(h, "owner", "members", "roles", "setting", "backGroundImage", "overallRoomName");
        // the app's relations: 0 the owner's own house, 1 an admin member, 2 an ordinary member
        String role = s(o(h, "roles"), phone);
        out.addProperty("relation", s(h, "owner").equals(phone) ? "0" : role.isEmpty() ? "2" : role);
        return out;
    }

    void addFloor(String homeID, String floorNo) {
        if (floorNo.isEmpty()) return;
        for (JsonObject f : all("floors")) {
            if (s(f, "homeID").equals(homeID) && s(f, "floorNo").equals(floorNo)) return;
        }
        list("floors").add(obj("homeID", homeID, "floorNo", floorNo));
    }

    // ---------------------------------------------------------------- devices and commands

    private void devicePaths() {
        on("device/getDevices", p -> {
            JsonArray out = views(sorted(of("devices", home(p))));
            for (JsonElement e : out) {
                JsonObject r = first("rooms", "roomNo", s(e.getAsJsonObject(), "roomNo"));
                e.getAsJsonObject().addProperty("roomName", s(r, "name"));
                if (e.getAsJsonObject().has("sensorState")) e.getAsJsonObject().addProperty("sensorState", level(first("devices", "deviceNo", s(e.getAsJsonObject(), "deviceNo"))));
            }
            return obj("devices", out);
        });
        on("device/getDevicesForTerminal", p -> {
            String seqNo = s(o(p, "terminal"), "terminalSequence");
            JsonArray out = new JsonArray();
            for (JsonObject d : sorted(of("devices", home(p)))) {
                if (s(d, "terminalSequence").equals(seqNo)) out.add(view(d, "homeID"));
            }
            return obj("devices", out);
        });
        on("device/getStatesByHomeID", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : of("devices", home(p))) out.add(stateOf(d));
            return obj("devices", out);
        });
        on("device/getState", p -> obj("device", stateOf(item("devices", p, "deviceNo", o(p, "device")))));
        on("device/updateName", p -> update(item("devices", p, "deviceNo", o(p, "device")), o(p, "device"), "name"));
        on("device/updateRoomNew", p -> {
            JsonObject d = item("devices", p, "deviceNo", o(p, "device"));
            JsonObject r = item("rooms", p, "roomNo", o(p, "device"));
            d.addProperty("roomNo", s(r, "roomNo"));
            d.addProperty("floorNo", s(r, "floorNo"));
            return new JsonObject();
        });
        on("device/stopOrEnable", p -> update(item("devices", p, "deviceNo", o(p, "device")), o(p, "device"), "isUse"));
        on("device/sort", p -> sort("devices", p, "devices", "deviceNo"));
        on("operate/device", p -> {
            command(home(p), o(p, "command"));
            return new JsonObject();
        });
        on("operate/devices", p -> {
            JsonObject h = home(p);
            for (JsonElement c : a(p, "commands")) command(h, c.getAsJsonObject());
            return new JsonObject();
        });
    }

    private JsonObject stateOf(JsonObject d) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"deviceNo", "state", "value", "isOnline", "sensorState", "isUse"}) {
            if (d.has(k)) out.add(k, d.get(k));
        }
        if (d.has("sensorState")) out.addProperty("sensorState", level(d));
        return out;
    }

    /**
     * A sensor's level (its sensorState) as its reading (the number of its value, e.g. "temperature:22") and its
     * thresholds make it: the sensorKey of the range holding the reading (from its start, below its end, an empty
     * bound open); the device's own sensorState without a reading or a bounded range.
     */
    String level(JsonObject d) {
        String[] v = s(d, "value").split(":");
        double reading;
        try {
            reading = Double.parseDouble(v[v.length - 1]);
        } catch (NumberFormatException e) {
            return s(d, "sensorState");
        }
        for (JsonObject r : of("sensorSettings", d)) {
            String from = s(r, "sensorStartVal"), to = s(r, "sensorEndVal");
            if (!s(r, "deviceNo").equals(s(d, "deviceNo")) || from.isEmpty() && to.isEmpty()) continue;
            if ((from.isEmpty() || reading >= Double.parseDouble(from)) && (to.isEmpty() || reading < Double.parseDouble(to))) {
                return s(r, "sensorKey");
            }
        }
        return s(d, "sensorState");
    }

    /**
     * Carries out one device command {deviceNo, key, action, value}: action "1"/"0" switches the
     * device on or off, a value of "name:value;" parts is merged into the device's value (a dimmable
     * lamp's key 160 sets its periodvalue and switches nothing; a meter's key 164 sets its variableratio; a curtain's key 16 opens (1), pauses (2) at the
     * value sent or closes (3) it, setting its state and opendegree); the new
     * state is pushed to the house's WebSocket clients.
     */
    void command(JsonObject home, JsonObject c) {
        String homeID = s(home, "homeID");
        JsonObject d = null;
        for (JsonObject e : of("devices", home)) {
            if (s(e, "deviceNo").equals(s(c, "deviceNo"))) d = e;
        }
        if (d == null) throw new Fail(FAILED);
        commands.add(c.deepCopy());
        String action = s(c, "action");
        String value = s(c, "value");
        if (s(c, "key").equals("160") && (s(d, "type").equals("00002") || s(d, "subType").equals("9091"))) {
            action = ""; // a dimmable lamp's key 160 sets its dimming cycle, no switch
            value = "periodvalue:" + value;
        }
        if (s(c, "key").equals("164") && !value.contains(":")) value = "variableratio:" + value;
        if (s(c, "key").equals("16") && s(d, "value").contains("opendegree:") && action.matches("[123]") && !value.contains(":")) {
            value = action.equals("1") ? "100" : action.equals("3") ? "0" : value; // a curtain's open, close, or pause where it stands
            if (value.matches("\\d+(\\.\\d+)?")) {
                action = Double.parseDouble(value) > 0 ? "1" : "0";
                value = "opendegree:" + value;
            }
        }
        if (action.equals("0") || action.equals("1")) d.addProperty("state", action);
        if (value.contains(":")) d.addProperty("value", merge(s(d, "value"), value));
        JsonObject push = obj("homeID", homeID, "pushDate", now());
        push.add("device", stateOf(d));
        pusher.push(homeID, "TelsaNex.RTM.DeviceInfoPush", push);
    }

    private static String merge(String old, String update) {
        Map<String, String> parts = new LinkedHashMap<>();
        for (String src : new String[]{old, update}) {
            for (String part : src.split(";")) {
                int i = part.indexOf(':');
                if (i > 0) parts.put(part.substring(0, i), part.substring(i + 1));
            }
        }
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : parts.entrySet()) {
            if (b.length() > 0) b.append(';');
            b.append(e.getKey()).append(':').append(e.getValue());
        }
        return b.toString();
    }

    // ---------------------------------------------------------------- scenes

    private void patternPaths() {
        on("pattern/getPatterns", p -> obj("patterns", views(sorted(of("patterns", home(p))), "items")));
        on("pattern/add", p -> {
            JsonObject h = home(p);
            JsonObject in = o(p, "pattern");
            JsonObject pt = obj("homeID", s(h, "homeID"), "patternNo", next("P"), "name", s(in, "name"),
                    "type", s(in, "type"), "belongType", s(in, "belongType"), "belongTypeNo", s(in, "belongTypeNo"),
                    "isCustomImage", s(in, "isCustomImage"), "customImageURL", "");
            pt.addProperty("orderNo", of("patterns", h).size() + 1);
            pt.add("items", new JsonArray());
            list("patterns").add(pt);
            return obj("pattern", view(pt, "homeID", "items"));
        });
        on("pattern/updateName", p -> update(item("patterns", p, "patternNo", o(p, "pattern")), o(p, "pattern"), "name"));
        on("pattern/updateTypeAndImage", p -> update(item("patterns", p, "patternNo", o(p, "pattern")),
                o(p, "pattern"), "type", "isCustomImage"));
        on("pattern/delete", p -> {
            list("patterns").remove(item("patterns", p, "patternNo", o(p, "pattern")));
            return new JsonObject();
        });
        on("pattern/sort", p -> sort("patterns", p, "patterns", "patternNo"));
        on("pattern/getSetting", p -> {
            JsonObject pt = item("patterns", p, "patternNo", o(p, "pattern"));
            int linkages = 0;
            for (JsonObject l : of("linkages", home(p))) {
                for (JsonElement e : a(l, "executes")) {
                    if (s(e.getAsJsonObject(), "typeNo").equals(s(pt, "patternNo"))) linkages++;
                }
            }
            // the scene's timers and wall switches (type P) as its More setting page counts them; no beacon shares
            long timers = of("timeSettings", home(p)).stream().filter(t -> s(t, "type").equals("P") && s(t, "typeNo").equals(s(pt, "patternNo"))).count();
            long switches = of("switchSettings", home(p)).stream().filter(b -> s(b, "type").equals("P") && s(b, "typeNo").equals(s(pt, "patternNo"))).count();
            return obj("setting", obj("patternNo", s(pt, "patternNo"), "devicesNum", String.valueOf(a(pt, "items").size()),
                    "isHidden", "0", "isFavorties", "0", "isUsePasswordLock", "0", "isHaveTimeSetting", timers > 0 ? "1" : "0",
                    "isHaveSwitchSetting", switches > 0 ? "1" : "0", "linkagesNum", String.valueOf(linkages),
                    "timeSettingNum", String.valueOf(timers), "switchSettingNum", String.valueOf(switches), "beaconShareNum", "0"));
        });
        on("pattern/getAddedDevices", p -> {
            JsonObject pt = item("patterns", p, "patternNo", o(p, "pattern"));
            JsonArray out = new JsonArray();
            for (JsonElement e : a(pt, "items")) {
                JsonObject it = e.getAsJsonObject().deepCopy();
                JsonObject d = first("devices", "deviceNo", s(it, "deviceNo"));
                if (d != null) it.add("device", view(d, "homeID"));
                out.add(it);
            }
            return obj("patternItems", out);
        });
        on("pattern/getAddedLinkages", p -> obj("patternItems", new JsonArray()));
        on("operate/pattern", p -> {
            JsonObject h = home(p);
            JsonObject pt = item("patterns", p, "patternNo", o(p, "command"));
            for (JsonElement e : a(pt, "items")) command(h, e.getAsJsonObject());
            return new JsonObject();
        });
    }

    // ---------------------------------------------------------------- linkages

    private void linkagePaths() {
        on("linkage/getLinkagesNew", p -> {
            JsonObject in = o(p, "linkage");
            JsonArray out = new JsonArray();
            for (JsonObject l : sorted(of("linkages", home(p)))) {
                // belongTypeNo names the room or floor asked for; empty asks for the whole house
                if (s(in, "belongTypeNo").isEmpty() || s(in, "belongTypeNo").equals(s(l, "belongTypeNo"))) {
                    out.add(view(l, "homeID"));
                }
            }
            return obj("linkages", out);
        });
        on("linkage/getLinkagesInDevice", p -> {
            String deviceNo = s(p, "deviceNo");
            JsonArray out = new JsonArray();
            for (JsonObject l : sorted(of("linkages", home(p)))) {
                if (l.toString().contains("\"" + deviceNo + "\"")) out.add(view(l, "homeID"));
            }
            return obj("linkages", out);
        });
        on("linkage/updateNew", p -> {
            JsonObject h = home(p);
            JsonObject in = o(p, "linkage");
            JsonObject l = null;
            for (JsonObject e : of("linkages", h)) {
                if (s(e, "linkageNo").equals(s(in, "linkageNo"))) l = e;
            }
            if (l == null) {
                l = obj("homeID", s(h, "homeID"), "linkageNo", next("L"), "isHidden", "0",
                        "orderNo", String.valueOf(of("linkages", h).size() + 1));
                list("linkages").add(l);
            }
            for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                if (!e.getKey().equals("linkageNo")) l.add(e.getKey(), e.getValue());
            }
            return obj("linkage", view(l, "homeID"));
        });
        on("linkage/addDefault", p -> {
            JsonObject h = home(p);
            JsonObject in = o(p, "linkage");
            JsonObject l = obj("homeID", s(h, "homeID"), "linkageNo", next("L"), "name", "",
                    "belongType", s(in, "belongType"), "belongTypeNo", s(in, "belongTypeNo"), "isHidden", "0",
                    "isUse", s(in, "isUse").isEmpty() ? "1" : s(in, "isUse"),
                    "orderNo", String.valueOf(of("linkages", h).size() + 1));
            l.add("conditions", new JsonArray());
            l.add("executes", new JsonArray());
            list("linkages").add(l);
            return obj("linkage", view(l, "homeID"));
        });
        on("linkage/copy", p -> {
            JsonObject l = item("linkages", p, "linkageNo", o(p, "linkage")).deepCopy();
            l.addProperty("linkageNo", next("L"));
            list("linkages").add(l);
            return obj("linkage", view(l, "homeID"));
        });
        on("linkage/openOrStop", p -> update(item("linkages", p, "linkageNo", o(p, "linkage")), o(p, "linkage"), "isUse"));
        on("linkage/hidden", p -> update(item("linkages", p, "linkageNo", o(p, "linkage")), o(p, "linkage"), "isHidden"));
        on("linkage/delete", p -> {
            list("linkages").remove(item("linkages", p, "linkageNo", o(p, "linkage")));
            return new JsonObject();
        });
        on("linkage/sort", p -> sort("linkages", p, "linkages", "linkageNo"));
    }

    // ---------------------------------------------------------------- timers and messages

    private void timeAndMessagePaths() {
        on("timeSetting/getTimeSettings", p -> {
            JsonObject in = o(p, "timeSetting");
            JsonArray out = new JsonArray();
            for (JsonObject t : of("timeSettings", home(p))) {
                if ((s(in, "type").isEmpty() || s(in, "type").equals(s(t, "type")))
                        && (s(in, "typeNo").isEmpty() || s(in, "typeNo").equals(s(t, "typeNo")))) {
                    out.add(view(t, "homeID"));
                }
            }
            return obj("timeSettings", out);
        });
        paths.put("timeSetting/getTimeSettingsByType", paths.get("timeSetting/getTimeSettings"));
        on("timeSetting/add", p -> {
            JsonObject t = o(p, "timeSetting").deepCopy();
            t.addProperty("homeID", s(home(p), "homeID"));
            t.addProperty("timeSettingNo", next("T"));
            list("timeSettings").add(t);
            return obj("timeSetting", view(t, "homeID"), "timeSettingNo", s(t, "timeSettingNo"));
        });
        on("timeSetting/update", p -> {
            JsonObject in = o(p, "timeSetting");
            JsonObject t = item("timeSettings", p, "timeSettingNo", in);
            for (Map.Entry<String, JsonElement> e : in.entrySet()) t.add(e.getKey(), e.getValue());
            return obj("timeSetting", view(t, "homeID"));
        });
        on("timeSetting/updateState", p -> update(item("timeSettings", p, "timeSettingNo", o(p, "timeSetting")),
                o(p, "timeSetting"), "isUse"));
        on("timeSetting/delete", p -> {
            list("timeSettings").remove(item("timeSettings", p, "timeSettingNo", o(p, "timeSetting")));
            return new JsonObject();
        });
        on("message/getMessages", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : messages(p)) out.add(view(m, "homeID", "typeName"));
            return obj("messages", out);
        });
        on("message/getMessageListForTwo", p -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            String only = s(o(p, "message"), "messageType");
            for (JsonObject m : of("messages", home(p))) {
                if (!only.isEmpty() && !only.equals(s(m, "messageType"))) continue;
                String key = s(m, "messageType") + "/" + s(m, "type") + "/" + s(m, "typeNo");
                JsonObject g = groups.get(key);
                if (g == null) {
                    g = obj("messageType", s(m, "messageType"), "type", s(m, "type"), "typeNo", s(m, "typeNo"),
                            "typeName", s(m, "typeName"), "belongType", s(m, "type"), "belongTypeNo", s(m, "typeNo"),
                            "isAppPush", "1", "unreadNum", "0");
                    groups.put(key, g);
                }
                if (s(m, "pubTime").compareTo(s(g, "pubTime")) >= 0) {
                    g.addProperty("pubTime", s(m, "pubTime"));
                    g.addProperty("content", s(m, "content"));
                }
                if (!s(m, "isReaded").equals("1")) {
                    g.addProperty("unreadNum", String.valueOf(Integer.parseInt(s(g, "unreadNum")) + 1));
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject g : groups.values()) out.add(g);
            return obj("messages", out);
        });
        on("message/setReaded", p -> {
            for (JsonObject m : messages(p)) {
                m.addProperty("isReaded", "1");
                m.addProperty("readTime", now());
            }
            return new JsonObject();
        });
        on("message/deleteMessages", p -> {
            List<JsonObject> gone = messages(p);
            removeIf("messages", gone::contains);
            return new JsonObject();
        });
        on("system/getProductTypeConfigString", p -> obj("lastTimeStamp", "0", "configContent", new JsonObject()));
        on("system/GetLaunchImage", p -> obj("galleries", new JsonArray()));
        on("system/getClientVersion", p -> new JsonObject());
    }

    // ---------------------------------------------------------------- energy statistics

    /**
     * The time a meter's and a sensor's seed readings count back from: now, or the setting cloudstub.readingsUntil
     * ("HH:mm" of today), which the tests set so that the readings lie within today at any hour they run.
     */
    private static long readingsUntil() {
        String until = System.getProperty("cloudstub.readingsUntil");
        if (until == null) return System.currentTimeMillis();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(until.substring(0, 2)));
        c.set(java.util.Calendar.MINUTE, Integer.parseInt(until.substring(3, 5)));
        c.set(java.util.Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    /** Gives each reading of the list the time its seed "hoursAgo" names, counted back from the given time. */
    private void stampTimes(String list, long start) {
        for (JsonObject r : all(list)) {
            if (r.has("hoursAgo")) {
                r.addProperty("time", start - (long) (Double.parseDouble(s(r, "hoursAgo")) * 3600_000L));
                r.remove("hoursAgo");
            }
        }
    }

    /**
     * Consumption readings {homeID, deviceNo, kWh, hoursAgo} (hoursAgo counts back from the start of the
     * stand-in) summed per hour (recordType 1: three days), day (5: three weeks; 2: three months) or
     * month (3: three years), for the whole house or the devices of the room, floor or device asked for;
     * each record also holds the sums per kind of device (cValue1..10, see energyKind) and what its readings
     * cost at the house's price (sValue2, see cost), and the answer the price's currency as its powerPricing.
     */
    private void energyPaths() {
        stampTimes("energy", readingsUntil());
        on("statistics/getEnergyRecords", p -> {
            JsonObject q = o(p, "energyStatistics");
            String type = s(q, "recordType");
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.set(java.util.Calendar.MINUTE, 0);
            c.set(java.util.Calendar.SECOND, 0);
            c.set(java.util.Calendar.MILLISECOND, 0);
            int unit = java.util.Calendar.HOUR_OF_DAY;
            int n = 72;
            if (type.equals("1")) {
                c.set(unit, 0);
                c.add(java.util.Calendar.DATE, -2);
            } else {
                c.set(unit, 0);
                unit = java.util.Calendar.DATE;
                if (type.equals("5")) {
                    c.setFirstDayOfWeek(java.util.Calendar.MONDAY);
                    c.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
                    c.add(unit, -14);
                    n = 21;
                } else {
                    c.set(unit, 1);
                    c.add(java.util.Calendar.MONTH, type.equals("3") ? -24 : -2);
                    if (type.equals("3")) {
                        c.set(java.util.Calendar.MONTH, 0);
                        unit = java.util.Calendar.MONTH;
                        n = 36;
                    } else {
                        java.util.Calendar end = (java.util.Calendar) c.clone();
                        end.add(java.util.Calendar.MONTH, 3);
                        n = (int) Math.round((end.getTimeInMillis() - c.getTimeInMillis()) / 86400_000.0);
                    }
                }
            }
            String scope = s(q, "belongTypeNo");
            JsonArray out = new JsonArray();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JsonObject price = powerPricing(home(p));
            for (int i = 0; i < n; i++) {
                long from = c.getTimeInMillis();
                c.add(unit, 1);
                double sum = 0, cost = 0;
                double[] kinds = new double[10];
                for (JsonObject r : of("energy", home(p))) {
                    long t = Long.parseLong(s(r, "time"));
                    JsonObject d = first("devices", "deviceNo", s(r, "deviceNo"));
                    boolean in = scope.isEmpty() || (d != null && (scope.equals(s(d, "roomNo"))
                            || scope.equals(s(d, "floorNo")) || scope.equals(s(d, "deviceNo"))));
                    if (in && t >= from && t < c.getTimeInMillis()) {
                        sum += Double.parseDouble(s(r, "kWh"));
                        cost += cost(price, r);
                        kinds[energyKind(d) - 1] += Double.parseDouble(s(r, "kWh"));
                    }
                }
                JsonObject rec = obj("recordTime", f.format(new Date(from)), "sValue1", String.format(java.util.Locale.ROOT, "%.2f", sum),
                        "sValue2", String.format(java.util.Locale.ROOT, "%.4f", cost));
                for (int k = 0; k < kinds.length; k++) {
                    if (kinds[k] > 0) rec.addProperty("cValue" + (k + 1), String.format(java.util.Locale.ROOT, "%.2f", kinds[k]));
                }
                out.add(rec);
            }
            return obj("energyRecords", out, "powerPricing", price.deepCopy());
        });
    }

    /**
     * What a reading {kWh, time} costs at the house's price as saved (statistics/setElectricPowerPricing): a static
     * price (calculationType 1) at its unitPrice, a dynamic one (2) at the unitPrice of its powerPricingItems' range
     * ("HH:mm" startTime to endTime, past midnight when the end comes first, the whole day when it equals the start)
     * holding the reading's time of day;
     * 0 before a price is saved. A price is read as typed, with a decimal comma in a comma locale.
     */
    private static double cost(JsonObject price, JsonObject r) {
        double kWh = Double.parseDouble(s(r, "kWh"));
        if (s(price, "calculationType").equals("1")) return kWh * Double.parseDouble(s(price, "unitPrice").replace(',', '.'));
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(Long.parseLong(s(r, "time")));
        int at = c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE);
        for (JsonElement e : a(price, "powerPricingItems")) {
            JsonObject item = e.getAsJsonObject();
            int from = minuteOfDay(s(item, "startTime")), to = minuteOfDay(s(item, "endTime"));
            if (s(price, "calculationType").equals("2") && (from < to ? at >= from && at < to : at >= from || at < to)) {
                return kWh * Double.parseDouble(s(item, "unitPrice").replace(',', '.'));
            }
        }
        return 0;
    }

    /** "HH:mm" as minutes from midnight ("24:00" is 1440). */
    private static int minuteOfDay(String hhmm) {
        String[] t = hhmm.split(":");
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    /**
     * The kind a device's consumption is counted under on the proportion page (cValue1..10, as its pie names them), by
     * its icon type (subType): 1 lights, 2 socket, 3 air conditioner, 4 water heater, 5 heater, 6 refrigerator,
     * 7 washing machine, 10 others.
     */
    private static int energyKind(JsonObject d) {
        String t = s(d, "subType");
        if (t.matches("1[01](0[1-9]|1[0-5])|20(0[1-9]|1[0-5]|99)")) return 1;
        switch (t) {
            case "3001": case "3101": return 2;
            case "3130": return 3;
            case "3008": case "3140": return 4;
            case "3150": return 5;
            case "3107": return 6;
            case "3108": return 7;
            default: return 10;
        }
    }

    // ---------------------------------------------------------------- named command values and sensor readings

    /**
     * A command with a plain value (no "name:value" parts) is kept under the value name that the seed's
     * commandValues {type, key, name} give the device's type and the command's key, e.g. an air
     * conditioner's key 64 sets "temperature"; an entry naming an action holds for that action alone (a dimmer's
     * key 0 sets "brightnessvalue" with action 2, while its on/off actions carry no level).
     */
    private void commandValuePaths() {
        if (!state.has("commandValues")) state.add("commandValues", new JsonArray());
        on("operate/device", p -> {
            JsonObject c = o(p, "command");
            String type = s(item("devices", p, "deviceNo", c), "type");
            for (JsonObject k : all("commandValues")) {
                if (s(k, "type").equals(type) && s(k, "key").equals(s(c, "key")) && !s(c, "value").contains(":")
                        && (!k.has("action") || s(k, "action").equals(s(c, "action")))) {
                    c.addProperty("value", s(k, "name") + ":" + s(c, "value"));
                }
            }
            command(home(p), c);
            return new JsonObject();
        });
    }

    /**
     * A sensor's readings {homeID, deviceNo, value, hoursAgo} as statistics records: per hour of three days
     * (recordType 1), per day of three weeks (5) or three months (2), per month of three years (3). A record
     * holds the sum (value1, e.g. a door sensor's openings), lowest (value2), highest (value3) and mean (value4)
     * reading of its time, empty without one; for a counting sensor's bar chart (resourceType 0, or 11 for a gas
     * meter) value2 is the time of its newest reading instead ("yyyy-MM-dd HH:mm:ss", the last trigger the page
     * shows). A device's consumption (resourceType 1, a metered device's power page)
     * is summed from its energy readings {homeID, deviceNo, kWh, hoursAgo} instead, as value1, with their cost at the
     * house's price as value2 (see cost).
     */
    private void sensorRecordPaths() {
        if (!state.has("sensorReadings")) state.add("sensorReadings", new JsonArray());
        stampTimes("sensorReadings", readingsUntil());
        on("statistics/getRecords", p -> {
            JsonObject q = o(p, "statistics");
            JsonObject d = item("devices", p, "deviceNo", q);
            String type = s(q, "recordType");
            boolean energy = s(q, "resourceType").equals("1"), bar = s(q, "resourceType").matches("0|11");
            java.util.Calendar c = java.util.Calendar.getInstance();
            for (int f : new int[]{java.util.Calendar.HOUR_OF_DAY, java.util.Calendar.MINUTE, java.util.Calendar.SECOND, java.util.Calendar.MILLISECOND}) c.set(f, 0);
            int unit = java.util.Calendar.DATE, n;
            if (type.equals("1")) {
                c.add(unit, -2);
                unit = java.util.Calendar.HOUR_OF_DAY;
                n = 72;
            } else if (type.equals("5")) {
                c.setFirstDayOfWeek(java.util.Calendar.MONDAY);
                c.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
                c.add(unit, -14);
                n = 21;
            } else if (type.equals("2")) {
                c.set(unit, 1);
                c.add(java.util.Calendar.MONTH, -2);
                java.util.Calendar end = (java.util.Calendar) c.clone();
                end.add(java.util.Calendar.MONTH, 3);
                n = (int) Math.round((end.getTimeInMillis() - c.getTimeInMillis()) / 86400_000.0);
            } else {
                c.set(java.util.Calendar.DAY_OF_YEAR, 1);
                c.add(java.util.Calendar.YEAR, -2);
                unit = java.util.Calendar.MONTH;
                n = 36;
            }
            JsonArray out = new JsonArray();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (int i = 0; i < n; i++) {
                long from = c.getTimeInMillis();
                c.add(unit, 1);
                List<Double> in = new ArrayList<>();
                double cost = 0;
                long last = 0;
                for (JsonObject r : of(energy ? "energy" : "sensorReadings", home(p))) {
                    long t = Long.parseLong(s(r, "time"));
                    if (s(r, "deviceNo").equals(s(d, "deviceNo")) && t >= from && t < c.getTimeInMillis()) {
                        in.add(Double.parseDouble(s(r, energy ? "kWh" : "value")));
                        last = Math.max(last, t);
                        if (energy) cost += cost(powerPricing(home(p)), r);
                    }
                }
                JsonObject rec = obj("recordTime", f.format(new Date(from)));
                if (!in.isEmpty()) {
                    rec.addProperty("value1", String.valueOf(in.stream().mapToDouble(Double::doubleValue).sum()));
                }
                if (!in.isEmpty() && energy) rec.addProperty("value2", String.format(java.util.Locale.ROOT, "%.4f", cost));
                if (!in.isEmpty() && !energy) {
                    rec.addProperty("value2", bar ? f.format(new Date(last)) : String.valueOf(java.util.Collections.min(in)));
                    rec.addProperty("value3", String.valueOf(java.util.Collections.max(in)));
                    rec.addProperty("value4", String.valueOf(in.stream().mapToDouble(Double::doubleValue).average().getAsDouble()));
                }
                out.add(rec);
            }
            return obj("records", out, "device", stateOf(d));
        });
    }

    /** A sensor's thresholds, rows {homeID, deviceNo, sensorKey, sensorName, sensorStartVal, sensorEndVal, senstivity}. */
    private void sensorSettingPaths() {
        if (!state.has("sensorSettings")) state.add("sensorSettings", new JsonArray());
        on("device/getSensorSettings", p -> {
            String no = s(item("devices", p, "deviceNo", o(p, "device")), "deviceNo");
            JsonArray out = new JsonArray();
            for (JsonObject r : of("sensorSettings", home(p))) {
                if (s(r, "deviceNo").equals(no)) out.add(view(r, "homeID", "deviceNo"));
            }
            return obj("sensorSettings", out);
        });
        on("device/setSensorSettings", p -> {
            String homeID = s(home(p), "homeID"), no = s(item("devices", p, "deviceNo", o(p, "device")), "deviceNo");
            removeIf("sensorSettings", r -> s(r, "homeID").equals(homeID) && s(r, "deviceNo").equals(no));
            for (JsonElement e : a(o(o(p, "device"), "setting"), "sensorSettings")) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("homeID", homeID);
                r.addProperty("deviceNo", no);
                list("sensorSettings").add(r);
            }
            return new JsonObject();
        });
    }

    // ---------------------------------------------------------------- energy ranking and settings

    /**
     * The readings of the current period and the two before it (recordType 1 day, 5 week, 2 month, 3 year),
     * summed per floor (searchType 1), room (2) or device (3), keyed by the period as the app writes it.
     */
    private void energyRankPaths() {
        on("statistics/getEnergyRecordsForChart", p -> {
            JsonObject q = o(p, "energyStatistics");
            String type = s(q, "recordType"), by = s(q, "searchType").equals("1") ? "floorNo"
                    : s(q, "searchType").equals("2") ? "roomNo" : "deviceNo";
            java.util.Calendar c = java.util.Calendar.getInstance();
            List<String> periods = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                periods.add(periodKey(type, c));
                c.add(type.equals("1") ? java.util.Calendar.DATE : type.equals("5") ? java.util.Calendar.WEEK_OF_YEAR
                        : type.equals("2") ? java.util.Calendar.MONTH : java.util.Calendar.YEAR, -1);
            }
            Map<String, Double> sums = new LinkedHashMap<>();
            for (JsonObject r : energyIn(p, s(q, "belongTypeNo"))) {
                c.setTimeInMillis(Long.parseLong(s(r, "time")));
                String key = periodKey(type, c) + "|" + s(first("devices", "deviceNo", s(r, "deviceNo")), by);
                if (periods.contains(key.substring(0, key.indexOf('|')))) {
                    sums.merge(key, Double.parseDouble(s(r, "kWh")), Double::sum);
                }
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Double> e : sums.entrySet()) {
                String[] k = e.getKey().split("\\|", 2);
                out.add(obj("recordTime", k[0], "typeNo", k[1], "value",
                        String.format(java.util.Locale.ROOT, "%.2f", e.getValue())));
            }
            return obj("energyChartRecords", out);
        });
        on("statistics/getEnergySetting", p -> {
            JsonObject q = o(p, "energySetting");
            int all = 0, counted = 0;
            for (JsonObject d : of("devices", home(p))) {
                if (!inScope(d, s(q, "belongTypeNo")) || !s(d, "isUse").equals("1")) continue;
                all++;
                if (!s(d, "isStatic").equals("0")) counted++;
            }
            // the house's electricity price as saved (statistics/setElectricPowerPricing; type 0, not set, before)
            JsonObject out = obj("staticNum", counted, "staticTotalNum", all);
            update(out, powerPricing(home(p)), "calculationType", "currency", "unitPrice");
            return obj("energySetting", out);
        });
        on("statistics/reset", p -> {
            List<JsonObject> gone = energyIn(p, s(o(p, "energySetting"), "belongTypeNo"));
            removeIf("energy", gone::contains);
            return new JsonObject();
        });
    }

    /** A period as the app's ranking names it: "yyyy-M-d", year "/" week (weeks from Monday), "yyyy-M", "yyyy". */
    private static String periodKey(String type, java.util.Calendar at) {
        java.util.Calendar c = (java.util.Calendar) at.clone();
        c.setFirstDayOfWeek(java.util.Calendar.MONDAY);
        switch (type) {
            case "1": return new SimpleDateFormat("yyyy-M-d").format(c.getTime());
            case "5": return c.get(java.util.Calendar.YEAR) + "/" + c.get(java.util.Calendar.WEEK_OF_YEAR);
            case "2": return new SimpleDateFormat("yyyy-M").format(c.getTime());
            default: return new SimpleDateFormat("yyyy").format(c.getTime());
        }
    }

    /** The house's readings of devices in the room, floor or device named (all of them for an empty scope). */
    private List<JsonObject> energyIn(JsonObject p, String scope) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : of("energy", home(p))) {
            if (inScope(first("devices", "deviceNo", s(r, "deviceNo")), scope)) out.add(r);
        }
        return out;
    }

    private static boolean inScope(JsonObject d, String scope) {
        return scope.isEmpty() || (d != null && (scope.equals(s(d, "roomNo")) || scope.equals(s(d, "floorNo"))
                || scope.equals(s(d, "deviceNo"))));
    }

    // ---------------------------------------------------------------- house members and transfer

    /**
     * A member's id is "MM" and the phone; roles live in the house's "roles" (phone to "1" admin, "2" ordinary).
     * The transfer's verify code is the seed's captcha.
     */
    private void houseMemberPaths() {
        if (!state.has("invites")) state.add("invites", new JsonArray());
        // the invitee's answer ("1" joins); homeID is the invitee's own current house
        on("memberManagement/acceptOrRejectInvitation", p -> {
            String phone = s(account(p), "phone");
            JsonObject i = first("invites", "mmID", s(o(p, "member"), "mmID"));
            if (i == null || !s(i, "memberAccount").equals(phone)) throw new Fail(FAILED);
            list("invites").remove(i);
            JsonObject h = first("homes", "homeID", s(i, "homeID"));
            if (h != null && s(o(p, "member"), "acceptOrReject").equals("1") && !isMember(h, phone)) {
                a(h, "members").add(phone);
                roles(h).addProperty(phone, s(i, "role"));
            }
            return obj("member", obj("mmID", "MM" + phone, "homeID", s(i, "homeID")));
        });
        on("memberManagement/getInfos", p -> {
            JsonObject h = home(p);
            JsonArray out = new JsonArray();
            for (JsonElement e : a(h, "members")) {
                String phone = e.getAsString();
                if (phone.equals(s(h, "owner"))) continue;
                String role = s(roles(h), phone);
                out.add(obj("mmID", "MM" + phone, "memberAccount", phone, "memberAccountName",
                        s(first("accounts", "phone", phone), "name"), "role", role.isEmpty() ? "2" : role, "memo", s(memos(h), "MM" + phone)));
            }
            return obj("members", out);
        });
        // operate "0" removes the member, "1"/"2" sets the role
        on("memberManagement/roleOperate", p -> {
            JsonObject h = home(p), m = o(p, "member");
            String phone = s(m, "mmID").replaceFirst("^MM", "");
            if (phone.equals(s(h, "owner")) || !isMember(h, phone)) throw new Fail(FAILED);
            if (s(m, "operate").equals("0")) {
                a(h, "members").remove(new JsonPrimitive(phone));
                roles(h).remove(phone);
            } else {
                roles(h).addProperty(phone, s(m, "operate"));
            }
            return new JsonObject();
        });
        on("memberManagement/exit", p -> {
            JsonObject h = home(p);
            String phone = s(account(p), "phone");
            if (phone.equals(s(h, "owner"))) throw new Fail(FAILED);
            a(h, "members").remove(new JsonPrimitive(phone));
            return new JsonObject();
        });
        on("home/transfer", p -> {
            JsonObject h = home(p), t = o(p, "transfer");
            String to = s(t, "userAccount");
            if (!s(h, "owner").equals(s(account(p), "phone"))) throw new Fail(FAILED);
            // a wrong verify code answers as registration's does: 206, the app's "The verification code is wrong."
            if (!s(t, "verifyCode").equals(s(state, "captcha"))) throw new Fail("206");
            if (first("accounts", "phone", to) == null) throw new Fail(NO_ACCOUNT);
            a(h, "members").remove(new JsonPrimitive(s(h, "owner")));
            if (!isMember(h, to)) a(h, "members").add(to);
            h.addProperty("owner", to);
            return new JsonObject();
        });
    }

    /** A member's remark, kept in the house by member id. */
    private void memberMemoPaths() {
        on("memberManagement/updateMemo", p -> {
            JsonObject h = home(p), m = o(p, "member");
            if (!isMember(h, s(m, "mmID").replaceFirst("^MM", ""))) throw new Fail(FAILED);
            memos(h).addProperty(s(m, "mmID"), s(m, "memo"));
            return new JsonObject();
        });
    }

    /** The devices an ordinary member is granted, as the app sends them, kept in the house by member id. */
    private void memberPermissionPaths() {
        on("memberManagement/getPermissions", p -> {
            JsonElement grants = keyed(home(p), "permissions").get(s(o(p, "member"), "mmID"));
            return obj("devicePermissions", grants == null ? new JsonArray() : grants);
        });
        on("memberManagement/updatePermissions", p -> {
            JsonObject h = home(p), m = o(p, "member");
            if (!isMember(h, s(m, "mmID").replaceFirst("^MM", ""))) throw new Fail(FAILED);
            keyed(h, "permissions").add(s(m, "mmID"), a(m, "devicePermissions"));
            return new JsonObject();
        });
    }

    /** The house's window for automatic firmware upgrades (every day 01:00 to 05:00, off, until one is saved). */
    private void autoUpgradePaths() {
        on("firmware/getAutoUpgradeSetting", p -> {
            JsonObject h = home(p);
            if (!h.has("firmwareSetting")) {
                return obj("firmwareSetting", obj("startTime", "01:00", "endTime", "05:00", "isUse", "0", "week", "1111111"));
            }
            return obj("firmwareSetting", h.get("firmwareSetting"));
        });
        on("firmware/setAutoUpgradeSetting", p -> {
            home(p).add("firmwareSetting", o(p, "firmwareSetting"));
            return new JsonObject();
        });
    }

    /** A device's commands: switch on/off on key 1. */
    private static JsonObject switchCmds(JsonObject device) {
        JsonArray children = new JsonArray();
        children.add(obj("name", "On", "action", "1", "value", ""));
        children.add(obj("name", "Off", "action", "0", "value", ""));
        JsonArray acts = new JsonArray();
        acts.add(obj("key", "1", "name", "Switch", "children", children));
        return obj("deviceNo", s(device, "deviceNo"), "isMuti", "0", "devacts", acts);
    }

    /** One device's commands, for its timers. */
    private void deviceCmdPaths() {
        on("device/getDeviceCmd", p -> obj("device", switchCmds(item("devices", p, "deviceNo", o(p, "device")))));
    }

    /** Whether a third party (type "1", the IoT platform) may control the account's devices. */
    private void thirdPartyAuthPaths() {
        on("user/saveAccountThirdPartyAuthUse", p -> {
            JsonObject a = account(p), auth = o(p, "thirdPartyAuth");
            if (!a.has("thirdPartyAuth")) a.add("thirdPartyAuth", new JsonArray());
            JsonArray all = a.getAsJsonArray("thirdPartyAuth");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (s(all.get(i).getAsJsonObject(), "type").equals(s(auth, "type"))) all.remove(i);
            }
            all.add(auth);
            return new JsonObject();
        });
    }

    private static JsonObject keyed(JsonObject home, String key) {
        if (!home.has(key)) home.add(key, new JsonObject());
        return home.getAsJsonObject(key);
    }

    private static JsonObject memos(JsonObject home) {
        return keyed(home, "memos");
    }

    private static JsonObject roles(JsonObject home) {
        if (!home.has("roles")) home.add("roles", new JsonObject());
        return home.getAsJsonObject("roles");
    }

    // ---------------------------------------------------------------- room shares and floors

    /** Room lists carry each room's share count (none shared here); a floor goes with its last room. */
    private void roomFloorPaths() {
        Handler rooms = paths.get("room/getRooms"), delete = paths.get("room/delete");
        on("room/getRooms", p -> {
            JsonObject out = rooms.handle(p);
            for (JsonElement r : a(out, "rooms")) {
                if (!r.getAsJsonObject().has("homestayShareCount")) r.getAsJsonObject().addProperty("homestayShareCount", "0");
            }
            return out;
        });
        on("room/delete", p -> {
            String floorNo = s(item("rooms", p, "roomNo", o(p, "room")), "floorNo");
            JsonObject out = delete.handle(p);
            JsonObject h = home(p);
            if (of("rooms", h).stream().noneMatch(r -> s(r, "floorNo").equals(floorNo))) {
                removeIf("floors", f -> s(f, "homeID").equals(s(h, "homeID")) && s(f, "floorNo").equals(floorNo));
            }
            return out;
        });
    }

    /** The house's messages that match the request's message filter (empty fields match all). */
    private List<JsonObject> messages(JsonObject p) {
        JsonObject f = o(p, "message");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : of("messages", home(p))) {
            boolean match = true;
            for (String k : new String[]{"messageNo", "messageType", "type", "typeNo"}) {
                if (!s(f, k).isEmpty() && !s(f, k).equals(s(m, k))) match = false;
            }
            if (match) out.add(m);
        }
        out.sort(Comparator.comparing((JsonObject m) -> s(m, "pubTime")).reversed());
        return out;
    }

    int unread(String homeID) {
        int n = 0;
        for (JsonObject m : all("messages")) {
            if (s(m, "homeID").equals(homeID) && !s(m, "isReaded").equals("1")) n++;
        }
        return n;
    }

    // ---------------------------------------------------------------- member invitations

    private void memberPaths() {
        on("memberManagement/invite", p -> {
            JsonObject home = home(p), m = o(p, "member");
            if (first("accounts", "phone", s(m, "memberAccount")) == null) throw new Fail(NO_ACCOUNT);
            if (!state.has("invites")) state.add("invites", new JsonArray());
            state.getAsJsonArray("invites").add(obj("mmID", "MM" + (++seq), "homeID", s(home, "homeID"),
                    "memberAccount", s(m, "memberAccount"), "role", s(m, "role"), "inviteInfo", s(home, "name")));
            return new JsonObject();
        });
        // the invitations waiting for the caller
        on("memberManagement/getInviteRecords", p -> {
            JsonArray out = new JsonArray();
            String phone = s(account(p), "phone");
            for (JsonObject i : state.has("invites") ? all("invites") : new ArrayList<JsonObject>()) {
                if (s(i, "memberAccount").equals(phone)) out.add(i);
            }
            return obj("members", out);
        });
    }

    /** The devices granted with an invitation (as the app sends them with it) are the member's once it accepts. */
    private void invitePermissionPaths() {
        Handler invite = paths.get("memberManagement/invite"), answer = paths.get("memberManagement/acceptOrRejectInvitation");
        on("memberManagement/invite", p -> {
            JsonObject out = invite.handle(p);
            JsonArray all = list("invites");
            all.get(all.size() - 1).getAsJsonObject().add("devicePermissions", a(o(p, "member"), "devicePermissions"));
            return out;
        });
        on("memberManagement/acceptOrRejectInvitation", p -> {
            JsonObject i = first("invites", "mmID", s(o(p, "member"), "mmID")), out = answer.handle(p);
            JsonObject h = first("homes", "homeID", s(i, "homeID"));
            if (h != null && s(o(p, "member"), "acceptOrReject").equals("1")) {
                keyed(h, "permissions").add("MM" + s(account(p), "phone"), a(i, "devicePermissions"));
            }
            return out;
        });
    }

    // ---------------------------------------------------------------- a coordinator's local patterns

    private void localPatternPaths() {
        on("pattern/getLocalPatterns", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject lp : of("localPatterns", home(p))) {
                if (s(lp, "belongTypeNo").equals(s(o(p, "localPattern"), "belongTypeNo"))) out.add(view(lp, "homeID"));
            }
            return obj("localPatterns", out);
        });
    }

    // ---------------------------------------------------------------- area pictures, room shares, linkage push

    /** The stand-in's own address (set by the server): the pictures it serves are named under it. */
    String root = "";
    /** Where the pictures the seed names are kept (set by the server: files/ beside the seed file). */
    java.io.File files = new java.io.File("stubs/cloudstub/files");
    /** The uploaded area pictures by path. */
    final Map<String, byte[]> images = new java.util.concurrent.ConcurrentHashMap<>();

    /** The picture served at the path (the gallery's plain grey placeholders, also under SOAP's files/, the uploaded ones, also in their "@5p" size), or null. */
    byte[] image(String path) {
        return path.matches("(files/)?gallery/.*") ? placeholder("png") : images.get(path.replaceFirst("@5p$", ""));
    }

    /** A plain grey 16x9 picture in the format (png, jpg), or null if it cannot be written. */
    private static byte[] placeholder(String format) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.awt.image.BufferedImage grey = new java.awt.image.BufferedImage(16, 9, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = grey.getGraphics();
        g.setColor(java.awt.Color.GRAY);
        g.fillRect(0, 0, 16, 9);
        try {
            javax.imageio.ImageIO.write(grey, format, out);
        } catch (java.io.IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * The gallery's picture types (seed "galleryTypes", each picture served here), an area's uploaded picture
     * (belongType 1 a room, 2 a floor) kept as its areaSettingImageURL, a room's homestay shares (made, listed,
     * changed, cancelled; the room's share count follows), the house's linkage push switch and its messages by page.
     */
    private void areaShareAndPushPaths() {
        if (!state.has("homestayShares")) state.add("homestayShares", new JsonArray());
        on("areaSetting/downloadGallery", p -> {
            home(p);
            JsonArray types = state.has("galleryTypes") ? list("galleryTypes").deepCopy() : new JsonArray();
            for (JsonElement t : types) {
                for (JsonElement g : a(t.getAsJsonObject(), "gallerys")) {
                    g.getAsJsonObject().addProperty("imageURL", root + "gallery/" + s(g.getAsJsonObject(), "galleryNo") + ".png");
                }
            }
            return obj("galleryTypes", types);
        });
        on("areaSetting/upload", p -> {
            JsonObject in = o(p, "areaSetting");
            String key = "1".equals(s(in, "belongType")) ? "roomNo" : "floorNo";
            JsonObject area = item("1".equals(s(in, "belongType")) ? "rooms" : "floors", p, key, obj(key, s(in, "belongTypeNo")));
            String name = "area/" + next("A") + ".jpg";
            images.put(name, java.util.Base64.getMimeDecoder().decode(s(in, "imageBase64")));
            area.addProperty("areaSettingImageURL", root + name);
            return obj("areaSetting", obj("belongType", s(in, "belongType"), "belongTypeNo", s(in, "belongTypeNo"),
                    "imageURL", root + name));
        });
        on("homestayShare/createQRcode", p -> {
            JsonObject room = item("rooms", p, "roomNo", o(p, "room")), in = o(p, "shareInfo");
            String no = next("S");
            JsonObject share = obj("homeID", s(room, "homeID"), "shareNo", no, "roomNo", s(room, "roomNo"),
                    "floorNo", s(room, "floorNo"), "name", s(room, "name"), "type", s(room, "type"),
                    "shareName", s(in, "shareName"), "shareMemo", s(in, "shareMemo"), "startTime", s(in, "startTime"),
                    "endTime", s(in, "endTime"), "state", "1", "shareKey", UUID.randomUUID().toString().substring(0, 8),
                    "shareLink", root + "homestayShare?shareNo=" + no);
            list("homestayShares").add(share);
            shareCount(room);
            return obj("homestayShare", view(share, "homeID"));
        });
        on("homestayShare/getSharingRooms", p -> {
            JsonArray out = new JsonArray();
            for (JsonObject sh : of("homestayShares", home(p))) {
                if (s(sh, "roomNo").equals(s(o(p, "room"), "roomNo"))) out.add(view(sh, "homeID"));
            }
            return obj("shareRooms", out);
        });
        on("homestayShare/updateShareInfo", p -> update(item("homestayShares", p, "shareNo", o(p, "shareInfo")),
                o(p, "shareInfo"), "shareName", "shareMemo", "startTime", "endTime"));
        on("homestayShare/cancelHomestayShare", p -> {
            JsonObject sh = item("homestayShares", p, "shareNo", p);
            list("homestayShares").remove(sh);
            shareCount(item("rooms", p, "roomNo", sh));
            return new JsonObject();
        });
        // a page of the house's messages: at most seachNum of them, older than seachTime (the last one shown, in the
        // messages' 2024/02/01 08:20:00; the first page's "now" comes as 2024-02-01 08:20:00)
        Handler messages = paths.get("message/getMessages");
        on("message/getMessages", p -> {
            JsonObject f = o(p, "message");
            JsonArray page = new JsonArray();
            for (JsonElement m : a(messages.handle(p), "messages")) {
                if ((s(f, "seachNum").isEmpty() || page.size() < Integer.parseInt(s(f, "seachNum")))
                        && (s(f, "seachTime").isEmpty() || s(m.getAsJsonObject(), "pubTime").replace('-', '/').compareTo(s(f, "seachTime").replace('-', '/')) < 0)) {
                    page.add(m);
                }
            }
            return obj("messages", page);
        });
        on("message/isAppBatchPush", p -> {
            JsonObject h = home(p), setting = o(h, "setting");
            setting.addProperty("isLinkageAppPush", s(o(p, "message"), "isAppPush"));
            h.add("setting", setting);
            return new JsonObject();
        });
    }

    private void shareCount(JsonObject room) {
        room.addProperty("homestayShareCount", String.valueOf(all("homestayShares").stream()
                .filter(sh -> s(sh, "homeID").equals(s(room, "homeID")) && s(sh, "roomNo").equals(s(room, "roomNo"))).count()));
    }

    // ---------------------------------------------------------------- state helpers

    private void on(String path, Handler h) {
        paths.put(path, h);
    }

    private JsonObject account(JsonObject p) {
        String phone = tokens.get(s(p, "accessToken"));
        JsonObject a = phone == null ? null : first("accounts", "phone", phone);
        if (a == null) throw new Fail(TOKEN_INVALID);
        return a;
    }

    /** The request's house, which the caller must belong to. */
    private JsonObject home(JsonObject p) {
        String phone = s(account(p), "phone");
        JsonObject h = first("homes", "homeID", s(p, "homeID"));
        if (h == null || !isMember(h, phone)) throw new Fail(NO_HOUSE);
        return h;
    }

    static boolean isMember(JsonObject home, String phone) {
        return s(home, "owner").equals(phone) || a(home, "members").contains(new JsonPrimitive(phone));
    }

    /** The item of the request's house whose key field equals the same field of the given object. */
    private JsonObject item(String kind, JsonObject p, String key, JsonObject ref) {
        for (JsonObject e : of(kind, home(p))) {
            if (s(e, key).equals(s(ref, key))) return e;
        }
        throw new Fail(FAILED);
    }

    private JsonObject sort(String kind, JsonObject p, String arrayKey, String key) {
        for (JsonElement e : a(p, arrayKey)) {
            JsonObject ref = e.getAsJsonObject();
            item(kind, p, key, ref).addProperty("orderNo", (int) Double.parseDouble(s(ref, "orderNo")));
        }
        return new JsonObject();
    }

    private static JsonObject update(JsonObject target, JsonObject from, String... keys) {
        for (String k : keys) {
            if (from.has(k)) target.addProperty(k, s(from, k));
        }
        return new JsonObject();
    }

    JsonArray list(String kind) {
        return state.getAsJsonArray(kind);
    }

    void removeIf(String kind, Predicate<JsonObject> test) {
        for (Iterator<JsonElement> it = list(kind).iterator(); it.hasNext(); ) {
            if (test.test(it.next().getAsJsonObject())) it.remove();
        }
    }

    List<JsonObject> all(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(kind)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> of(String kind, JsonObject home) {
        List<JsonObject> out = all(kind);
        out.removeIf(e -> !s(e, "homeID").equals(s(home, "homeID")));
        return out;
    }

    JsonObject first(String kind, String key, String value) {
        for (JsonObject e : all(kind)) {
            if (s(e, key).equalsIgnoreCase(value)) return e;
        }
        return null;
    }

    static List<JsonObject> sorted(List<JsonObject> items) {
        items.sort(Comparator.comparingDouble(e -> e.has("orderNo") ? Double.parseDouble(s(e, "orderNo")) : 0));
        return items;
    }

    private static JsonArray views(List<JsonObject> items, String... hidden) {
        JsonArray out = new JsonArray();
        for (JsonObject e : items) {
            JsonObject v = view(e, hidden);
            v.remove("homeID");
            out.add(v);
        }
        return out;
    }

    /** A copy of the item without the fields kept for the stand-in's own use. */
    private static JsonObject view(JsonObject e, String... hidden) {
        JsonObject v = e.deepCopy();
        for (String k : hidden) v.remove(k);
        return v;
    }

    String next(String prefix) {
        return next(prefix, 0);
    }

    /** The next free number, its digits padded with zeros to width characters (a room number has 25). */
    String next(String prefix, int width) {
        String id;
        do {
            String n = String.valueOf(++seq);
            while (prefix.length() + n.length() < width) n = "0" + n;
            id = prefix + n;
        } while (state.toString().contains("\"" + id + "\""));
        return id;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject o(JsonObject p, String k) {
        JsonElement e = p.get(k);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ignored) {
                e = null;
            }
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray a(JsonObject p, String k) {
        JsonElement e = p.get(k);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ignored) {
                e = null;
            }
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The password digest the app sends: MD5 of the lower-cased account followed by the password, upper-case hex. */
    static String hash(String account, String password) {
        try {
            byte[] d = MessageDigest.getInstance("MD5")
                    .digest((account.toLowerCase() + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An area's dynamic pictures (belongType/belongTypeNo), kept in "dynamicPictures" in the form the SOAP calls keep:
     * the templates the area's lights and curtains ("lights,curtains") can fill, a template filled with the area's
     * devices (its pictures, one per on/off combination of them, replace the area's), a picture uploaded, and the area's
     * pictures with where each is served (under root).
     */
    private void dynamicBackgroundPaths() {
        on("dynamicBackground/getTemplateList", p -> {
            home(p);
            String[] counts = s(o(p, "dbTemplate"), "type").split(",");
            JsonArray out = new JsonArray();
            for (JsonObject t : all("dynamicTemplates")) {
                String sort = s(t, "typeSort");
                if (sort.replace("C", "").length() <= Integer.parseInt(counts[0]) && sort.replace("R", "").length() <= Integer.parseInt(counts[1])) {
                    out.add(obj("dbTemplateNo", s(t, "templateNo"), "name", s(t, "name"), "deviceTypeSort", sort,
                            "mapURL", root + "files/template/" + s(t, "mapName")));
                }
            }
            return obj("dbTemplates", out);
        });
        on("dynamicBackground/useTemplate", p -> {
            JsonObject h = home(p), in = o(p, "dbTemplate"), t = first("dynamicTemplates", "templateNo", s(in, "dbTemplateNo"));
            int n = s(in, "deviceList").split(";").length;
            if (t == null || n != s(t, "typeSort").length()) throw new Fail(FAILED);
            removeIf("dynamicPictures", e -> inArea(e, h, in));
            for (int i = 0; i < 1 << n; i++) {
                String actions = String.format("%" + n + "s", Integer.toBinaryString(i)).replace(' ', '0');
                list("dynamicPictures").add(obj("homeID", s(h, "homeID"), "no", next("DB"), "type", s(in, "belongType"),
                        "typeNo", s(in, "belongTypeNo"), "dbType", "R", "deviceList", s(in, "deviceList"), "actions", actions,
                        "values", "", "imageName", s(t, "templateNo") + "_" + actions + ".jpg", "orderNo", i + 1, "isHidden", "0"));
            }
            return new JsonObject();
        });
        // one picture of a set (the picture itself is not kept; a placeholder is served for its name)
        on("dynamicBackground/upload", p -> {
            JsonObject h = home(p), in = o(p, "dynamicBackground");
            JsonObject e = obj("homeID", s(h, "homeID"), "no", next("DB"), "type", s(in, "belongType"), "typeNo", s(in, "belongTypeNo"),
                    "dbType", s(in, "type"), "deviceList", s(in, "deviceList"), "actions", s(in, "actions"), "values", s(in, "values"),
                    "imageName", s(in, "imageName"), "orderNo", s(in, "orderNo"), "isHidden", "0");
            list("dynamicPictures").add(e);
            return obj("dynamicBackground", obj("dbNo", s(e, "no")));
        });
        on("dynamicBackground/download", p -> {
            JsonObject h = home(p), in = o(p, "dynamicBackground");
            JsonArray out = new JsonArray();
            for (JsonObject e : sorted(all("dynamicPictures"))) {
                if (!inArea(e, h, in)) continue;
                out.add(obj("dbNo", s(e, "no"), "type", s(e, "dbType"), "belongType", s(e, "type"), "belongTypeNo", s(e, "typeNo"),
                        "deviceList", s(e, "deviceList"), "actions", s(e, "actions"), "values", s(e, "values"),
                        "imageName", s(e, "imageName"), "imageURL", root + "files/dynamic/" + s(e, "imageName"),
                        "orderNo", s(e, "orderNo"), "isHidden", s(e, "isHidden")));
            }
            return obj("dynamicBackgrounds", out);
        });
    }

    private static boolean inArea(JsonObject picture, JsonObject home, JsonObject area) {
        return s(picture, "homeID").equals(s(home, "homeID")) && s(picture, "type").equals(s(area, "belongType"))
                && s(picture, "typeNo").equals(s(area, "belongTypeNo"));
    }

    /**
     * A GET of files/...: a picture uploaded for it; files/floorplan/NAME or files/fptemplate/NAME that a floor plan
     * or plan template of the seed names: its file under {@link #files}; files/template/NAME or files/dynamic/NAME
     * that a template or picture names: a plain placeholder JPEG drawn here; else null.
     */
    synchronized byte[] file(String path) {
        if (path.startsWith("files/") && images.containsKey(path)) return images.get(path);
        String name = path.substring(path.lastIndexOf('/') + 1);
        boolean template = false;
        for (JsonObject t : all("floorPlanTemplates")) template |= a(t, "images").contains(new JsonPrimitive(name));
        String kind = path.startsWith("files/floorplan/") && first("floorPlans", "image", name) != null ? "floorplan/"
                : path.startsWith("files/fptemplate/") && template ? "fptemplate/" : null;
        if (kind != null) {
            try {
                return java.nio.file.Files.readAllBytes(new java.io.File(files, kind + name).toPath());
            } catch (java.io.IOException e) {
                return null;
            }
        }
        if (!(path.startsWith("files/template/") && first("dynamicTemplates", "mapName", name) != null)
                && !(path.startsWith("files/dynamic/") && first("dynamicPictures", "imageName", name) != null)) return null;
        return placeholder("jpg");
    }

    /**
     * What a K8 or MB panel is bound to, kept in its terminal's setting as "switchPanelBindings" (terminal/getSetting
     * reads it back): a K8 panel holds one binding per bound type, an MB panel (ForPX) one per bound type and panel
     * route. No panel stands behind the stand-in, so a binding is in place (state 1) at once and an unbinding done.
     */
    private void switchPanelPaths() {
        on("terminal/switchPanelBinding", p -> panelBinding(p, true));
        on("terminal/switchPanelBindingForPX", p -> panelBinding(p, true));
        on("terminal/switchPanelCancelBinding", p -> panelBinding(p, false));
        on("terminal/switchPanelCancelBindingForPX", p -> panelBinding(p, false));
        // type 1 asks whether the route is bound, type 2 whether it is unbound: state 1 when so
        on("terminal/checkSwitchPanelBindingForPX", p -> {
            JsonObject in = o(p, "switchPanelBinding");
            boolean held = false;
            for (JsonElement b : panelBindings(item("terminals", p, "terminalSequence", in))) {
                held |= s(b.getAsJsonObject(), "boundType").equals(s(p, "boundType")) && s(b.getAsJsonObject(), "panelRouteNum").equals(s(in, "panelRouteNum"));
            }
            return obj("state", held == s(p, "type").equals("1") ? "1" : "0");
        });
    }

    private JsonObject panelBinding(JsonObject p, boolean bind) {
        JsonObject in = o(p, "switchPanelBinding");
        JsonArray held = panelBindings(item("terminals", p, "terminalSequence", in));
        for (Iterator<JsonElement> it = held.iterator(); it.hasNext(); ) {
            JsonObject b = it.next().getAsJsonObject();
            if (s(b, "boundType").equals(s(in, "boundType")) && s(b, "panelRouteNum").equals(s(in, "panelRouteNum"))) it.remove();
        }
        if (bind) {
            JsonObject b = view(in, "terminalSequence");
            b.addProperty("state", "1");
            held.add(b);
        }
        return new JsonObject();
    }

    private static JsonArray panelBindings(JsonObject terminal) {
        if (!terminal.has("setting")) terminal.add("setting", new JsonObject());
        JsonObject setting = terminal.getAsJsonObject("setting");
        if (!setting.has("switchPanelBindings")) setting.add("switchPanelBindings", new JsonArray());
        return setting.getAsJsonArray("switchPanelBindings");
    }

    /** A local scene's more settings (the wall switches bound to it, its devices) and its icon (type). */
    private void localPatternSettingPaths() {
        on("pattern/getSettingForLocal", p -> {
            JsonObject lp = item("localPatterns", p, "localPatternNo", o(p, "localPattern"));
            long switches = of("switchSettings", home(p)).stream()
                    .filter(b -> s(b, "type").equals("N") && s(b, "typeNo").equals(s(lp, "localPatternNo"))).count();
            return obj("setting", obj("localPatternNo", s(lp, "localPatternNo"), "switchSettingNum", String.valueOf(switches),
                    "devicesNum", String.valueOf(lp.has("items") ? a(lp, "items").size() : 0)));
        });
        on("pattern/updateTypeAndImageForLocal", p -> update(item("localPatterns", p, "localPatternNo", o(p, "localPattern")),
                o(p, "localPattern"), "type", "isCustomImage"));
    }

    /** A camera's alarm settings, kept in its terminal's "serverYSInfo" (terminal/getSetting reads them back). */
    private void cameraRemindPaths() {
        on("serverYSDevice/setSensitivity", p -> cameraSetting(p, "remindValue", s(o(p, "serverYSInfo"), "sensitivityValue")));
        on("serverYSDevice/setRemindVoice", p -> cameraSetting(p, "remindVoiceType", s(o(p, "serverYSInfo"), "remindVoiceType")));
        on("serverYSDevice/setNotifySwitch", p -> cameraSetting(p, "isOfflineNotify", s(o(p, "serverYSInfo"), "notifyStatus")));
    }

    private JsonObject cameraSetting(JsonObject p, String key, String value) {
        JsonObject t = first("terminals", "terminalSequence", s(o(p, "terminal"), "terminalSequence"));
        JsonObject home = t == null ? null : first("homes", "homeID", s(t, "homeID"));
        if (home == null || !t.has("setting") || !isMember(home, s(account(p), "phone"))) throw new Fail(FAILED);
        t.getAsJsonObject("setting").getAsJsonObject("serverYSInfo").addProperty(key, value);
        return new JsonObject();
    }

    /**
     * A gateway's devices and their use switches, its firmware (the seed's "firmware": the version it can go to), its
     * maker (its producerNo in "manufacturers"), its site (describe, up to three pictures) and a voice box's control
     * area (kept in its setting). No gateway stands behind the stand-in: an upgrade is done at once and pushed.
     */
    private void coordinatorJobPaths() {
        on("terminal/getAllDevices", p -> {
            JsonObject t = item("terminals", p, "terminalSequence", o(p, "terminal"));
            JsonArray out = new JsonArray();
            for (JsonObject d : sorted(of("devices", home(p)))) {
                if (s(d, "terminalSequence").equals(s(t, "terminalSequence"))) out.add(view(d, "homeID"));
            }
            return obj("devices", out);
        });
        on("terminal/devicesStopOrEnable", p -> {
            JsonObject t = item("terminals", p, "terminalSequence", o(p, "terminal"));
            JsonArray out = new JsonArray();
            for (JsonElement e : a(o(p, "terminal"), "devices")) {
                JsonObject d = item("devices", p, "deviceNo", e.getAsJsonObject());
                if (!s(d, "terminalSequence").equals(s(t, "terminalSequence"))) throw new Fail(FAILED);
                update(d, e.getAsJsonObject(), "isUse");
                out.add(obj("deviceNo", s(d, "deviceNo"), "isUse", s(d, "isUse")));
            }
            return obj("devices", out);
        });
        on("firmware/getFirmwareInfo", p -> {
            JsonObject t = item("terminals", p, "terminalSequence", o(p, "terminal"));
            String next = s(o(t, "firmware"), "upgradeVersion"), cur = s(t, "curVersion");
            boolean newer = !next.isEmpty() && !next.equals(cur);
            return obj("firmwareinfo", obj("terminalSequence", s(t, "terminalSequence"), "curVersion", cur,
                    "upgradeVersion", newer ? next : cur, "updateContent", s(o(t, "firmware"), "updateContent"),
                    "upgradeState", newer ? "1" : "0", "updatePercent", newer ? "0" : "100"));
        });
        on("firmware/firmwareUpgrade", p -> {
            JsonObject t = item("terminals", p, "terminalSequence", o(p, "terminal"));
            String old = s(t, "curVersion"), next = s(o(t, "firmware"), "upgradeVersion");
            if (next.isEmpty() || next.equals(old)) throw new Fail(FAILED);
            t.addProperty("curVersion", next);
            t.addProperty("hasUpgrade", "0");
            pusher.push(s(t, "homeID"), "TelsaNex.RTM.FirmwareUpdatePush", obj("homeID", s(t, "homeID"), "pushDate", now(),
                    "firmwareInfo", obj("terminalSequence", s(t, "terminalSequence"), "curVersion", old,
                            "updateContent", s(o(t, "firmware"), "updateContent"), "UpdatePercent", "100",
                            "UpdateState", "0", "UpdateVersion", next)));
            return new JsonObject();
        });
        on("terminal/getManufacturerInfo", p -> {
            JsonObject m = first("manufacturers", "no", s(item("terminals", p, "terminalSequence", o(p, "terminal")), "producerNo"));
            if (m == null) throw new Fail(FAILED);
            return obj("manufacturer", m.deepCopy());
        });
        on("terminal/getSiteDescribe", p -> {
            JsonObject t = item("terminals", p, "terminalSequence", o(p, "terminal"));
            JsonObject out = obj("terminalSequence", s(t, "terminalSequence"), "describe", s(t, "describe"));
            for (int i = 1; i <= 3; i++) out.addProperty("imageURL_" + i, s(t, "imageURL_" + i));
            return obj("terminal", out);
        });
        on("terminal/updateSiteDescribe", p -> {
            JsonObject in = o(p, "terminal"), t = item("terminals", p, "terminalSequence", in);
            t.addProperty("describe", s(in, "describe"));
            for (int i = 1; i <= 3; i++) {
                String pic = s(in, "imageBase64_" + i), name = pic.isEmpty() ? "" : "site/" + next("P") + ".jpg";
                if (!pic.isEmpty()) images.put(name, java.util.Base64.getMimeDecoder().decode(pic));
                t.addProperty("imageURL_" + i, pic.isEmpty() ? "" : root + name);
            }
            return new JsonObject();
        });
        on("thirdparty/areaLimitForXB", p -> {
            JsonObject in = o(p, "xbInfo"), t = item("terminals", p, "terminalSequence", in);
            JsonObject setting = o(t, "setting");
            update(setting, in, "xbalType", "xbalTypeNo");
            t.add("setting", setting);
            return new JsonObject();
        });
    }

    /**
     * A panel's light colours, one value per attrSerial (T0002 the background, T0003 the sign colour) for the whole
     * house, as setSwitchPanelLightGlobalSetting keeps them; getSwitchPanelLightSetting reads them back for a gateway of
     * the house; getSwitchPanelLightTemplates lists the preset colour pairs. updateRSeriesFeedbackOption switches a
     * device's indicator feedback (isUse), which getRSeriesSettingInfo lists per device of the gateway.
     */
    private void indicatorPaths() {
        on("terminal/getSwitchPanelLightTemplates", p -> {
            home(p);
            return obj("switchPanelTemplates", views(all("switchPanelTemplates")));
        });
        on("terminal/getSwitchPanelLightSetting", p -> {
            JsonObject in = o(p, "switchPanelBinding");
            item("terminals", p, "terminalSequence", in);
            JsonObject light = panelLight(home(p), s(in, "attrSerial"));
            return light == null ? new JsonObject() : obj("switchPanelBinding", view(light, "homeID"));
        });
        on("terminal/setSwitchPanelLightGlobalSetting", p -> {
            JsonObject in = o(p, "switchPanelBinding");
            JsonObject h = home(p);
            JsonObject light = panelLight(h, s(in, "attrSerial"));
            if (light == null) {
                light = obj("homeID", s(h, "homeID"), "FAttrSettingNo", next(""), "attrSerial", s(in, "attrSerial"));
                list("switchPanelLights").add(light);
            }
            light.addProperty("value", s(in, "value"));
            return new JsonObject();
        });
        on("terminal/updateRSeriesFeedbackOption", p -> {
            for (JsonElement e : a(p, "feedbackOptions")) {
                item("devices", p, "deviceNo", e.getAsJsonObject()).addProperty("feedback", s(e.getAsJsonObject(), "isUse"));
            }
            return new JsonObject();
        });
    }

    private JsonObject panelLight(JsonObject home, String attrSerial) {
        for (JsonObject e : of("switchPanelLights", home)) {
            if (s(e, "attrSerial").equals(attrSerial)) return e;
        }
        return null;
    }

    /** A gateway's devices in use, each with its feedback switch (on until switched off). */
    private JsonArray feedbackOptions(JsonObject terminal) {
        JsonArray out = new JsonArray();
        for (JsonObject d : sorted(of("devices", terminal))) {
            if (s(d, "terminalSequence").equals(s(terminal, "terminalSequence")) && s(d, "isUse").equals("1")) {
                out.add(obj("deviceNo", s(d, "deviceNo"), "subType", s(d, "subType"), "isUse", d.has("feedback") ? s(d, "feedback") : "1"));
            }
        }
        return out;
    }

    /**
     * A gateway replaced by another one given by its thinkID (terminal/hostChange a master by its oldThinkID,
     * terminal/slaveChange a slave by its terminalSequence): the new gateway takes the old one's place in the house
     * (name, order, a slave's master), the old one's devices move to it (and a master's slaves), the old one leaves the
     * house. A thinkID of no gateway free to take the place answers 10020. checkTerminalOnline: the gateway's online flag.
     */
    private void gatewayReplacePaths() {
        on("terminal/hostChange", p -> {
            JsonObject old = item("terminals", p, "thinkID", obj("thinkID", s(o(p, "terminal"), "oldThinkID")));
            JsonObject n = replaceGateway(old, s(o(p, "terminal"), "newThinkID"));
            for (String kind : new String[]{"terminals", "devices"}) {
                for (JsonObject e : of(kind, home(p))) {
                    if (s(e, "coordSequence").equals(s(old, "coordSequence"))) e.addProperty("coordSequence", s(n, "coordSequence"));
                    if (s(e, "masterSequence").equals(s(old, "terminalSequence"))) e.addProperty("masterSequence", s(n, "terminalSequence"));
                }
            }
            return obj("terminal", obj("newTerminalSequence", s(n, "terminalSequence"), "coordSequence", s(n, "coordSequence")));
        });
        on("terminal/slaveChange", p -> {
            JsonObject old = item("terminals", p, "terminalSequence", o(p, "terminal"));
            JsonObject n = replaceGateway(old, s(o(p, "terminal"), "newThinkID"));
            n.add("coordSequence", old.get("coordSequence"));
            return obj("terminal", obj("terminalSequence", s(n, "terminalSequence")));
        });
        on("terminal/checkTerminalOnline", p -> obj("terminal",
                view(item("terminals", p, "terminalSequence", o(p, "terminal")), "homeID")));
    }

    private JsonObject replaceGateway(JsonObject old, String newThinkID) {
        JsonObject n = first("terminals", "thinkID", newThinkID);
        if (n == null || !s(n, "homeID").isEmpty()) throw new Fail("10020");
        for (String k : new String[]{"homeID", "name", "orderNo", "isSlave", "masterSequence"}) {
            if (old.has(k)) n.add(k, old.get(k));
        }
        for (JsonObject d : of("devices", old)) {
            if (s(d, "terminalSequence").equals(s(old, "terminalSequence"))) d.addProperty("terminalSequence", s(n, "terminalSequence"));
        }
        old.addProperty("homeID", "");
        return n;
    }

    /** The smart-cloud SDK's product catalogue (the seed's "iotProducts"), read by a device's Wi-Fi set-up by product uuid. */
    private void iotProductPaths() {
        jd.put("product/info", p -> first("iotProducts", "puid", s(p, "puid")).deepCopy());
        jd.put("product/desc", p -> o(first("iotProducts", "puid", s(p, "puid")), "desc").deepCopy());
    }

    /**
     * An area of the house (its devices in use): type/belongType 0 the house, 1 a room (typeNo its roomNo), 2 a floor
     * (its floorNo).
     * operate/globalOperate {type, typeNo, state}: state 1 switches the area's devices off, 2 its lights off, 3 its
     * lights on. Switched are the devices the app switches by a tap and closes with their area (DeviceInfoUtils
     * isShouldClose: types 1, 2, 9, 10001, 10002, 10004-10006, 10009, 10099 but not sub types 9149, 9169, 9179,
     * 9189), lights among them as the room page counts them (Utils.hasLight: sub type up to 2099, 9091, 9092); each
     * change is an on/off command (key 0). areaSetting/getEnvironmentInfo: the area's indoor temperature, humidity
     * and PM2.5, the mean of its sensors' readings (type 6, the "temperature", "humidity" and "pm25" of their values),
     * as "weather_temperature:..|weather_humidity:..|air_pm25:.."; the house's place as the app saved it (location,
     * and its locationCN "detail|name" as "location_name:name|location_name_detail:detail"); no outdoor weather.
     */
    private void areaPaths() {
        on("operate/globalOperate", p -> {
            JsonObject h = home(p), c = o(p, "command");
            String state = s(c, "state"), action = state.equals("3") ? "1" : "0";
            for (JsonObject d : area(h, s(c, "type"), s(c, "typeNo"))) {
                int type = Integer.parseInt(s(d, "type")), sub = Integer.parseInt(s(d, "subType"));
                boolean switched = Arrays.asList(1, 2, 9, 10001, 10002, 10004, 10005, 10006, 10009, 10099).contains(type)
                        && !Arrays.asList(9149, 9169, 9179, 9189).contains(sub);
                boolean light = sub <= 2099 || sub == 9091 || sub == 9092;
                if (switched && (light || state.equals("1")) && !s(d, "state").equals(action)) {
                    command(h, obj("deviceNo", s(d, "deviceNo"), "key", "0", "action", action, "value", "0"));
                }
            }
            return new JsonObject();
        });
        on("areaSetting/getEnvironmentInfo", p -> {
            JsonObject h = home(p), in = o(p, "areaSetting");
            StringBuilder indoor = new StringBuilder();
            for (String[] k : new String[][]{{"temperature", "weather_temperature"}, {"humidity", "weather_humidity"}, {"pm25", "air_pm25"}}) {
                List<Double> readings = new ArrayList<>();
                for (JsonObject d : area(h, s(in, "belongType"), s(in, "belongTypeNo"))) {
                    if (!s(d, "type").equals("00006")) continue;
                    for (String part : s(d, "value").split(";")) {
                        if (part.startsWith(k[0] + ":")) readings.add(Double.parseDouble(part.substring(k[0].length() + 1)));
                    }
                }
                if (readings.isEmpty()) continue;
                if (indoor.length() > 0) indoor.append('|');
                indoor.append(k[1]).append(':').append(readings.stream().mapToDouble(Double::doubleValue).average().getAsDouble());
            }
            String cn = s(h, "locationCN"), name = cn.substring(cn.indexOf('|') + 1);
            return obj("environmentInfo", obj("location", s(h, "location"), "indoorInfo", indoor.toString(), "outdoorInfo", "",
                    "locationInfo", cn.isEmpty() ? "" : "location_name:" + name + "|location_name_detail:" + cn.split("\\|")[0]));
        });
    }

    private List<JsonObject> area(JsonObject home, String type, String no) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : of("devices", home)) {
            // a stopped device (isUse 0) is left out, as the app leaves it out of its rooms
            if (!s(d, "isUse").equals("0") && (type.equals("0") || s(d, type.equals("2") ? "floorNo" : "roomNo").equals(no))) out.add(d);
        }
        return out;
    }

    /** A code for a house transfer (type 3) goes only to a registered account (the app's "not registered" message). */
    private void transferCaptchaPaths() {
        Handler send = paths.get("user/sendCaptcha");
        on("user/sendCaptcha", p -> {
            String phone = s(o(p, "authentication"), "userAccount");
            if (s(o(p, "captcha"), "type").equals("3") && first("accounts", "phone", phone) == null) throw new Fail(NO_ACCOUNT);
            return send.handle(p);
        });
    }
}
