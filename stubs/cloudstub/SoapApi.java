// Stands in for the cloud's SOAP services (/wsi/<service>/*.asmx): answers the older app's calls from the cloud stand-in's state.
package cloudstub;

import static cloudstub.CloudApi.a;
import static cloudstub.CloudApi.now;
import static cloudstub.CloudApi.o;
import static cloudstub.CloudApi.obj;
import static cloudstub.CloudApi.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A call is a SOAP 1.1 envelope whose method element (the app's "service") holds one "json"
 * parameter: {"head": {"code"}, "body": {"authentication": {"FUserAccount", "FPassword"}, ...}}.
 * The answer is &lt;serviceResponse&gt;&lt;serviceResult&gt; with {"head": {"code", "status"}, "body"}:
 * status 200 is a success, any other status is one of the app's error codes. The service (user,
 * sync, action, ...) and the head code pick the call. Items go out with the app's F-keys mapped
 * from the state's keys by the tables below; the house's overall room is the house itself (its
 * homeID as room number), holding the devices that have no room. Device values use "|" between
 * parts where the state uses ";".
 */
final class SoapApi {
    static final int OK = 200;
    static final int VERIFY_ERROR = 109;
    static final int WRONG_PASSWORD = 111;
    /** An unknown item or a request the stand-in cannot read. */
    static final int DATA_ERROR = 202;
    /** The account has no house. */
    static final int ACCESS_DENIED = 205;
    static final int USER_REGISTERED = 212;
    static final int NO_USER = 216;
    static final int COORD_TAKEN = 220;
    static final int COORD_UNKNOWN = 222;
    static final int DEVICE_UNKNOWN = 223;
    /** A call this stand-in does not serve. */
    static final int UNSUPPORTED = 251;

    private static final String[] ROOM = {"FRoomNo", "roomNo", "FName", "name", "FFloor", "floorNo",
            "FIdentifyIcon", "type", "FIsCustomImage", "isCustomImage", "FImage", "customImageUrl",
            "FIsFavorties", "isFavorties", "FSeq", "orderNo"};
    private static final String[] DEVICE = {"FDeviceNo", "deviceNo", "FName", "name", "FResName", "name", "FRoomNo", "roomNo",
            "FCoordSequence", "coordSequence", "FViewType", "subType", "FState", "state",
            "FValue", "value", "FIsOnline", "isOnline", "FSensorState", "sensorState", "FFloor", "floorNo",
            "FIsFavorties", "isFavorties", "FASeq", "orderNo", "FDSeq", "orderNo", "FCSeq", "cSeq", "FFSeq", "fSeq",
            "FKSeq", "kSeq"};
    private static final String[] PATTERN = {"FPatternNo", "patternNo", "FName", "name", "FType", "belongType",
            "FBelongNo", "belongTypeNo", "FIdentifyIcon", "type", "FIsCustomImage", "isCustomImage",
            "FImage", "customImageURL", "FIsFavorties", "isFavorties", "FSeq", "orderNo"};
    private static final String[] ITEM = {"FPatternItemNo", "patternItemNo", "FTypeNo", "deviceNo", "FKeyNum", "key",
            "FAction", "action", "FValue", "value", "FDelay", "delayTime"};
    private static final String[] TERMINAL = {"FTerminalSequence", "terminalSequence", "FCoordSequence",
            "coordSequence", "FProductNo", "terminalSequence", "FName", "name", "FLocation", "location",
            "FProductModel", "productModel", "FMappingValue", "productModel", "FModel", "modelName",
            "FProductType", "productType", "FThinkID", "thinkID", "FIsSlave", "isSlave", "FCurVersion", "curVersion",
            "FHasUpgrade", "hasUpgrade", "FRegWay", "regWay", "FMappingType", "mappingType", "FSeq", "orderNo",
            "FPrefix", "prefix", "FProductLogoscsNew", "productLogo"};
    private static final String[] TIMER = {"FTimeSettingNo", "timeSettingNo", "FType", "type", "FTypeNo", "typeNo",
            "FTrigger", "trigger", "FZoneName", "zone", "FZoneInfo", "zone", "FIsUse", "isUse",
            "FKeyNum", "key_1", "FAction", "action_1", "FValue", "value_1", "FIsUseSunTime", "isUseSuntime_1",
            "FPrecision", "precision_1", "FShowTime", "showTime_1", "FIsActionUse", "isActionUse_1",
            "FKeyNum1", "key_2", "FAction1", "action_2", "FValue1", "value_2", "FIsUseSunTime1", "isUseSuntime_2",
            "FPrecision1", "precision_2", "FShowTime1", "showTime_2", "FIsActionUse1", "isActionUse_2"};
    private static final String[] LINKAGE = {"FLinkageNo", "linkageNo", "FLinkageName", "name", "FName", "name",
            "FType", "belongType", "FBelongNo", "belongTypeNo", "FIsHidden", "isHidden", "FIsUse", "isUse",
            "FSeq", "orderNo"};
    private static final String[] MESSAGE = {"FMessageNo", "messageNo", "FMessageType", "messageType",
            "FTypeNo", "typeNo", "FType", "type", "FName", "typeName", "FContent", "content", "FLastTime", "pubTime",
            "FPubTime", "pubTime"};
    private static final String[] NOTICE = {"FNotifyNo", "messageNo", "FType", "messageType",
            "FNotifyType", "messageType", "FContent", "content", "FDate", "pubTime"};
    private static final String[] USER_SETTING = {"FIsConfig", "isConfig", "FConfigAuth", "configAuth",
            "FIsVoiceAuth", "isVoiceAuth", "FIsFloorPlan", "isUseFloorPlan", "FIsSortingType", "isSortingType",
            "FIsSortingChange", "isSortingChange", "FIsUseLock", "lockSetting", "FPassWordLock", "lockPassword"};
    /** The sequence each device sort code sets: all/room, category, floor, coordinator. */
    private static final Map<String, String> DEVICE_SORTS = new HashMap<>();

    static {
        for (String[] e : new String[][]{{"128", "orderNo"}, {"3242", "orderNo"}, {"129", "cSeq"},
                {"3243", "fSeq"}, {"137", "kSeq"}}) {
            DEVICE_SORTS.put(e[0], e[1]);
        }
    }

    private interface Handler {
        JsonObject handle(Call c);
    }

    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status) {
            super(null, null, false, false);
            this.status = status;
        }
    }

    /** One request: its body, and the caller's account and house once asked for. */
    private final class Call {
        final JsonObject body;
        final String code;
        private JsonObject account;
        private JsonObject home;

        Call(JsonObject body, String code) {
            this.body = body;
            this.code = code;
        }

        JsonObject account() {
            if (account == null) {
                JsonObject auth = o(body, "authentication");
                JsonObject a = api.first("accounts", "phone", s(auth, "FUserAccount"));
                if (a == null) throw new Fail(NO_USER);
                if (!s(a, "passwordHash").equalsIgnoreCase(s(auth, "FPassword"))) throw new Fail(WRONG_PASSWORD);
                account = a;
            }
            return account;
        }

        /** The account's default house, else its first one. */
        JsonObject home() {
            if (home == null) {
                String phone = s(account(), "phone");
                for (JsonObject h : api.all("homes")) {
                    if (CloudApi.isMember(h, phone) && (home == null || s(h, "isDefault").equals("1"))) home = h;
                }
                if (home == null) throw new Fail(ACCESS_DENIED);
            }
            return home;
        }

        String homeID() {
            return s(home(), "homeID");
        }

        JsonObject in(String key) {
            return o(body, key);
        }

        /** The house's item whose key equals the value. */
        JsonObject item(String kind, String key, String value, int failure) {
            for (JsonObject e : api.of(kind, home())) {
                if (s(e, key).equals(value)) return e;
            }
            throw new Fail(failure);
        }

        /** The room with the number; no number or the house's own is the overall room (no room, no floor). */
        JsonObject room(String roomNo) {
            return roomNo.isEmpty() || roomNo.equals(homeID()) ? obj("roomNo", "", "floorNo", "")
                    : item("rooms", "roomNo", roomNo, DATA_ERROR);
        }

        List<JsonObject> of(String kind) {
            return CloudApi.sorted(api.of(kind, home()));
        }
    }

    private final CloudApi api;
    private final Map<String, Handler> calls = new HashMap<>();

    SoapApi(CloudApi api) {
        this.api = api;
        userCalls();
        roomAndDeviceCalls();
        coordinatorCalls();
        patternCalls();
        timerAndLinkageCalls();
        actionCalls();
        dynamicPictureCalls();
        floorPlanCalls();
        olderAppCalls();
    }

    /** Answers one SOAP request posted to the path (below the host, without query) with the envelope text. */
    String answer(String path, String xml) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element body = (Element) f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
                    .getElementsByTagNameNS("*", "Body").item(0);
            Element method = firstElement(body);
            Element json = firstElement(method);
            while (json != null && !"json".equals(json.getLocalName())) json = nextElement(json);
            String[] parts = path.split("/");
            String result = call(parts.length > 1 ? parts[parts.length - 2] : "", json == null ? "" : json.getTextContent());
            String ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
            String name = method.getLocalName();
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><" + name + "Response xmlns=\"" + escape(ns) + "\"><" + name + "Result>" + escape(result)
                    + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
        } catch (Exception e) {
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        }
    }

    /** Answers the JSON request of a service with the JSON response. */
    String call(String service, String json) {
        synchronized (api) {
            JsonObject req;
            try {
                JsonElement e = JsonParser.parseString(json);
                req = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                req = new JsonObject();
            }
            String code = s(o(req, "head"), "code");
            JsonObject head = obj("code", code);
            JsonObject body;
            try {
                Handler h = calls.get(service + "/" + code);
                if (h == null) throw new Fail(UNSUPPORTED);
                body = h.handle(new Call(o(req, "body"), code));
                head.addProperty("status", OK);
            } catch (Fail f) {
                head.addProperty("status", f.status);
                body = new JsonObject();
            } catch (RuntimeException e) {
                head.addProperty("status", DATA_ERROR);
                body = new JsonObject();
            }
            JsonObject out = new JsonObject();
            out.add("head", head);
            out.add("body", body);
            return out.toString();
        }
    }

    // ---------------------------------------------------------------- account and messages

    private void userCalls() {
        on("user", this::login, 102, 13102);
        on("user", c -> {
            boolean known = api.first("accounts", "phone", s(c.in("authentication"), "FUserAccount")) != null;
            // 100 asks a code for a new account, 103 for resetting a known one's password
            if (known == c.code.equals("100")) throw new Fail(known ? USER_REGISTERED : NO_USER);
            return verifyCode(s(c.in("authentication"), "FUserAccount"));
        }, 100, 103);
        on("user", c -> verifyCode(s(c.account(), "phone")), 3103);
        on("user", c -> {
            JsonObject auth = c.in("authentication");
            String phone = s(auth, "FUserAccount");
            if (phone.isEmpty() || api.first("accounts", "phone", phone) != null) throw new Fail(USER_REGISTERED);
            checkCode(auth);
            api.list("accounts").add(obj("phone", phone, "name", phone, "email", "", "imageUrl", "",
                    "passwordHash", s(auth, "FPassword")));
            // an account of the older app comes with its house
            JsonObject h = obj("homeID", api.next("H"), "name", phone, "owner", phone, "imageUrl", "", "isDefault", "1",
                    "houseClassID", "", "houseClassName", "", "location", "", "locationCN", "", "allowRadius", "200");
            JsonArray members = new JsonArray();
            members.add(phone);
            h.add("members", members);
            h.add("setting", obj("isDefault", "1", "isConfig", "1", "configAuth", "1"));
            api.list("homes").add(h);
            api.addFloor(s(h, "homeID"), "1");
            return new JsonObject();
        }, 101);
        on("user", c -> {
            JsonObject auth = c.in("authentication");
            JsonObject a = api.first("accounts", "phone", s(auth, "FUserAccount"));
            if (a == null) throw new Fail(NO_USER);
            checkCode(auth);
            a.addProperty("passwordHash", s(auth, "FPassword"));
            return new JsonObject();
        }, 104);
        on("user", c -> {
            JsonObject a = c.account();
            JsonObject u = c.in("user");
            put(a, u, new String[]{"FPassword", "passwordHash", "FName", "name", "FMail", "email"});
            put(c.home(), u, new String[]{"FFamilyName", "name"});
            return new JsonObject();
        }, 105);
        // push tokens, feedback and push switches are taken and not kept
        on("user", c -> {
            c.account();
            return new JsonObject();
        }, 106, 107, 123, 3146);
        on("user", c -> {
            String since = s(c.in("message"), "FDate");
            JsonArray out = new JsonArray();
            for (JsonObject m : messages(c, m -> since.isEmpty() || s(m, "pubTime").compareTo(since) > 0)) {
                out.add(map(m, NOTICE));
            }
            return obj("messages", out);
        }, 140, 3140);
        on("user", c -> {
            String no = s(c.in("message"), "FNotifyNo");
            api.removeIf("messages", m -> s(m, "homeID").equals(c.homeID()) && s(m, "messageNo").equals(no));
            return new JsonObject();
        }, 141);
        on("user", c -> obj("messagetypes", groups(messages(c, m -> true), m -> s(m, "messageType"))), 3141);
        on("user", c -> {
            String type = s(c.in("typecontent"), "Type");
            return obj("messagetypes", groups(messages(c, m -> s(m, "messageType").equals(type)),
                    m -> s(m, "type") + "/" + s(m, "typeNo")));
        }, 3142);
        on("user", c -> {
            JsonObject f = c.in("message");
            String before = s(f, "FPubTime");
            JsonArray out = new JsonArray();
            for (JsonObject m : messages(c, m -> s(m, "messageType").equals(s(f, "FMessageType"))
                    && (s(f, "FTypeNo").isEmpty() || s(m, "typeNo").equals(s(f, "FTypeNo")))
                    && (before.isEmpty() || s(m, "pubTime").compareTo(before) < 0))) {
                if (out.size() < count(s(c.in("typecontent"), "Content"))) out.add(map(m, MESSAGE));
            }
            return obj("messages", out);
        }, 3143);
        on("user", c -> {
            JsonObject f = c.in("message");
            String type = s(c.in("typecontent"), "Type");
            api.removeIf("messages", m -> s(m, "homeID").equals(c.homeID()) && matches(m, f, type, "0", "2"));
            return new JsonObject();
        }, 3144);
        on("user", c -> {
            JsonObject f = c.in("message");
            for (JsonObject m : messages(c, m -> matches(m, f, s(f, "FType"), "1", "-"))) {
                m.addProperty("isReaded", "1");
                m.addProperty("readTime", now());
            }
            return new JsonObject();
        }, 3145);
    }

    /** The login answer: the account, its house's rooms, devices, scenes and coordinators, and the unread count. */
    private JsonObject login(Call c) {
        JsonObject a = c.account();
        JsonObject h = c.home();
        JsonObject user = map(o(h, "setting"), USER_SETTING);
        user.addProperty("FUserAccount", s(a, "phone"));
        user.addProperty("FName", s(a, "name"));
        user.addProperty("FMail", s(a, "email"));
        user.addProperty("FFamilyName", s(h, "name"));
        user.addProperty("FLocation", s(h, "location"));
        JsonObject out = obj("user", user, "rooms", rooms(c), "devices", devices(c, d -> true),
                "patterns", patterns(c, p -> true), "terminals", terminals(c), "uicustoms", new JsonArray());
        out.add("message", obj("FMessageNum", api.unread(c.homeID())));
        pictureSettings(c, out);
        return out;
    }

    /**
     * The picture settings of the login answer: where the pictures are kept (this machine, which
     * holds none of them) and each area kind's default picture, named by the area's icon type.
     */
    private void pictureSettings(Call c, JsonObject out) {
        String base = "http://127.0.0.1/files/";
        out.add("config", obj("FPTemplateURL", base + "fptemplate/", "FloorPlanURL", base + "floorplan/",
                "SchemeLogoURL", base + "logo/", "DBTemplateURL", base + "template/", "GalleryURL", base + "gallery/",
                "DynamicBackgroundURL", base + "dynamic/", "AreaSettingOSSCustomURL", base + "custom/",
                "AreaSettingOSSDefaultURL", base + "default/"));
        JsonArray images = new JsonArray();
        images.add(obj("FType", "0", "FTypeNo", "", "FDefaultImg", "home.jpg"));
        images.add(obj("FType", "2", "FTypeNo", "", "FDefaultImg", "floor.jpg"));
        for (JsonObject r : c.of("rooms")) {
            images.add(obj("FType", "1", "FTypeNo", s(r, "type"), "FDefaultImg", "room" + s(r, "type") + ".jpg"));
        }
        out.add("areadefaultimgs", images);
        out.add("floorplans", floorItems(c, "floorPlans", FLOOR_PLAN));
        out.add("floorareas", floorItems(c, "floorAreas", FLOOR_AREA));
    }

    // ---------------------------------------------------------------- floor plans

    private static final String[] FLOOR_PLAN = {"FFPNo", "planNo", "FFloorID", "floorNo", "FFPImage", "image",
            "FIsUse", "isUse", "FLMT", "time"};
    private static final String[] FLOOR_AREA = {"FAreaNo", "areaNo", "FFloorID", "floorNo", "FRoomNo", "roomNo",
            "FSelArea", "selectedArea", "FLMT", "time"};

    /** The house's floor plans or the rooms' areas on them (the nameless floor, 999 for the app, is kept as ""). */
    private JsonArray floorItems(Call c, String kind, String[] keys) {
        JsonArray out = new JsonArray();
        for (JsonObject e : c.of(kind)) out.add(map(e, keys));
        return out;
    }

    private void floorPlanCalls() {
        // 3283 sets the rooms' areas on the floors it names
        on("sync", c -> {
            JsonArray in = a(c.body, "floorareas");
            for (JsonElement e : in) {
                String floor = s(e.getAsJsonObject(), "FFloorID").replace("999", "");
                api.removeIf("floorAreas", x -> s(x, "homeID").equals(c.homeID()) && s(x, "floorNo").equals(floor));
            }
            for (JsonElement e : in) {
                JsonObject area = obj("homeID", c.homeID(), "areaNo", api.next("FA"), "time", now());
                put(area, e.getAsJsonObject(), FLOOR_AREA, "FFloorID", "FRoomNo", "FSelArea");
                area.addProperty("floorNo", s(area, "floorNo").replace("999", ""));
                api.list("floorAreas").add(area);
            }
            return new JsonObject();
        }, 3283);
    }

    private JsonObject verifyCode(String phone) {
        System.out.println("cloudstub: verify code for " + phone + " is " + s(api.state, "captcha"));
        return new JsonObject();
    }

    private void checkCode(JsonObject auth) {
        if (!s(auth, "FVertify").equals(s(api.state, "captcha"))) throw new Fail(VERIFY_ERROR);
    }

    private List<JsonObject> messages(Call c, Predicate<JsonObject> test) {
        List<JsonObject> out = api.of("messages", c.home());
        out.removeIf(test.negate());
        out.sort(Comparator.comparing((JsonObject m) -> s(m, "pubTime")).reversed());
        return out;
    }

    /** Whether a message matches the filter at the request's depth: the whole type, one source, or one message. */
    private static boolean matches(JsonObject m, JsonObject f, String depth, String typeDepth, String messageDepth) {
        if (!s(m, "messageType").equals(s(f, "FMessageType")) && !depth.equals("3")) return false;
        if (depth.equals(messageDepth)) return s(m, "messageNo").equals(s(f, "FMessageNo"));
        return depth.equals(typeDepth) || depth.equals("3") || s(m, "typeNo").equals(s(f, "FTypeNo"));
    }

    /** Messages (newest first) grouped by the key: the latest content and time and the unread counts. */
    private static JsonArray groups(List<JsonObject> messages, Function<JsonObject, String> key) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject m : messages) {
            JsonObject g = groups.get(key.apply(m));
            if (g == null) {
                g = map(m, MESSAGE);
                g.remove("FMessageNo");
                g.addProperty("FIsAppPush", "1");
                g.addProperty("FUnreadMessage", 0);
                groups.put(key.apply(m), g);
            }
            if (!s(m, "isReaded").equals("1")) g.addProperty("FUnreadMessage", g.get("FUnreadMessage").getAsInt() + 1);
            g.addProperty("FAllUnreadMessage", s(g, "FUnreadMessage"));
            g.addProperty("FIsRead", s(g, "FUnreadMessage").equals("0") ? "1" : "0");
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return out;
    }

    private static int count(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    // ---------------------------------------------------------------- dynamic pictures

    /** The area has no dynamic pictures yet. */
    static final int NO_PICTURES = 274;
    private static final String[] DYNAMIC_PICTURE = {"FNo", "no", "FType", "type", "FTypeNo", "typeNo",
            "FDBType", "dbType", "FDeviceList", "deviceList", "FActions", "actions", "FValues", "values",
            "FImageName", "imageName", "FSeq", "orderNo", "FIsHidden", "isHidden"};

    private void dynamicPictureCalls() {
        // 100 keeps one picture of an area's set (the picture itself is not kept), 101 lists the set
        on("advanced", c -> {
            JsonObject in = c.in("dynamicbackground");
            JsonObject p = obj("homeID", c.homeID(), "no", api.next("DB"), "isHidden", "0");
            put(p, in, DYNAMIC_PICTURE, "FType", "FTypeNo", "FDBType", "FDeviceList", "FActions", "FValues", "FImageName");
            p.addProperty("orderNo", pictures(c, in).size() + 1);
            api.list("dynamicPictures").add(p);
            return obj("dynamicbackground", obj("FNo", s(p, "no")));
        }, 100);
        on("advanced", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : pictures(c, c.in("dynamicbackground"))) {
                JsonObject v = map(p, DYNAMIC_PICTURE);
                v.addProperty("FUserAccount", s(c.account(), "phone"));
                out.add(v);
            }
            if (out.size() == 0) throw new Fail(NO_PICTURES);
            return obj("dynamicbackgrounds", out);
        }, 101);
        // 108 lists the templates that the area's lights and curtains ("lights,curtains") can fill
        on("advanced", c -> {
            String[] counts = s(c.in("dbTemplate"), "FType").split(",");
            JsonArray out = new JsonArray();
            for (JsonObject t : api.all("dynamicTemplates")) {
                String sort = s(t, "typeSort");
                if (sort.replace("C", "").length() <= count(counts[0]) && sort.replace("R", "").length() <= count(counts[1])) {
                    out.add(obj("FTemplateNo", s(t, "templateNo"), "FName", s(t, "name"), "FMapName", s(t, "mapName"),
                            "FTypeSort", sort));
                }
            }
            return obj("dbTemplates", out);
        }, 108);
    }

    /** The house's pictures of the request's area (FType, FTypeNo) in their order. */
    private List<JsonObject> pictures(Call c, JsonObject area) {
        List<JsonObject> out = c.of("dynamicPictures");
        out.removeIf(p -> !s(p, "type").equals(s(area, "FType")) || !s(p, "typeNo").equals(s(area, "FTypeNo")));
        return out;
    }

    // ---------------------------------------------------------------- rooms and devices

    private void roomAndDeviceCalls() {
        on("sync", c -> obj("rooms", rooms(c)), 113, 3113);
        on("sync", c -> {
            JsonObject in = c.in("room");
            JsonObject r = obj("homeID", c.homeID(), "roomNo", s(in, "FRoomNo"), "name", s(in, "FName"),
                    "type", s(in, "FIdentifyIcon"), "floorNo", s(in, "FFloor"), "isCustomImage", "0",
                    "customImageUrl", "", "isDefault", "0", "isFavorties", "0");
            if (s(r, "roomNo").isEmpty()) throw new Fail(DATA_ERROR);
            put(r, in, ROOM, "FIsCustomImage", "FImage", "FIsFavorties");
            r.addProperty("orderNo", c.of("rooms").size() + 1);
            api.addFloor(c.homeID(), s(r, "floorNo"));
            api.list("rooms").add(r);
            return new JsonObject();
        }, 115);
        on("sync", c -> {
            JsonObject in = c.in("room");
            if (s(in, "FRoomNo").equals(c.homeID())) {
                put(c.home(), in, new String[]{"FName", "overallRoomName"});
                return new JsonObject();
            }
            JsonObject r = c.item("rooms", "roomNo", s(in, "FRoomNo"), DATA_ERROR);
            put(r, in, ROOM, "FName", "FIdentifyIcon", "FIsCustomImage", "FImage", "FIsFavorties", "FFloor");
            api.addFloor(c.homeID(), s(r, "floorNo"));
            for (JsonObject d : c.of("devices")) {
                if (s(d, "roomNo").equals(s(r, "roomNo"))) d.addProperty("floorNo", s(r, "floorNo"));
            }
            return new JsonObject();
        }, 116, 1162);
        on("sync", c -> {
            JsonObject r = c.item("rooms", "roomNo", s(c.in("room"), "FRoomNo"), DATA_ERROR);
            api.list("rooms").remove(r);
            for (JsonObject d : c.of("devices")) {
                if (s(d, "roomNo").equals(s(r, "roomNo"))) d.addProperty("roomNo", "");
            }
            return new JsonObject();
        }, 117);
        on("sync", c -> {
            for (JsonElement e : a(c.body, "rooms")) {
                JsonObject in = e.getAsJsonObject();
                if (s(in, "FRoomNo").equals(c.homeID())) continue;
                c.item("rooms", "roomNo", s(in, "FRoomNo"), DATA_ERROR).addProperty("orderNo", count(s(in, "FSeq")) + 1);
            }
            return new JsonObject();
        }, 3277);
        on("sync", c -> {
            String roomNo = s(c.in("room"), "FRoomNo");
            boolean overall = roomNo.equals(c.homeID());
            if (!overall) c.item("rooms", "roomNo", roomNo, DATA_ERROR);
            return roomContent(c, d -> overall || s(d, "roomNo").equals(roomNo), p -> belongNo(c, p).equals(roomNo));
        }, 118, 3118, 13118);
        on("sync", c -> {
            String floor = s(c.in("Floor"), "FFloorMark");
            return roomContent(c, d -> s(d, "floorNo").equals(floor),
                    p -> s(p, "belongType").equals("3") && s(p, "belongTypeNo").equals(floor));
        }, 112, 3112, 131183);
        on("sync", c -> {
            // new resources (the other form of the call) are not held by this stand-in
            if (c.body.has("resources")) throw new Fail(UNSUPPORTED);
            JsonObject r = c.room(s(c.in("room"), "FRoomNo"));
            for (JsonElement e : a(c.body, "devices")) {
                JsonObject d = c.item("devices", "deviceNo", s(e.getAsJsonObject(), "FDeviceNo"), DEVICE_UNKNOWN);
                d.addProperty("roomNo", s(r, "roomNo"));
                d.addProperty("floorNo", s(r, "floorNo"));
            }
            return new JsonObject();
        }, 120, 1211);
        on("sync", c -> {
            JsonObject in = c.in("device");
            JsonObject d = c.item("devices", "deviceNo", s(in, "FDeviceNo"), DEVICE_UNKNOWN);
            String roomNo = s(in, "FRoomNo");
            if (c.code.equals("121") && !roomNo.isEmpty()) {
                JsonObject r = c.room(roomNo);
                d.addProperty("roomNo", s(r, "roomNo"));
                d.addProperty("floorNo", s(r, "floorNo"));
            }
            put(d, in, DEVICE, "FName", "FIsFavorties");
            return new JsonObject();
        }, 121, 1212);
        on("sync", c -> {
            api.list("devices").remove(c.item("devices", "deviceNo", s(c.in("device"), "FDeviceNo"), DEVICE_UNKNOWN));
            return new JsonObject();
        }, 122, 3213);
        on("sync", c -> {
            String deviceNo = s(c.in("device"), "FDeviceNo");
            JsonObject d = c.item("devices", "deviceNo", deviceNo, DEVICE_UNKNOWN);
            JsonArray linkages = new JsonArray();
            for (JsonObject l : c.of("linkages")) {
                if (l.toString().contains("\"" + deviceNo + "\"")) linkages.add(map(l, LINKAGE));
            }
            return obj("device", device(c, d), "timesettings", timers(c, deviceNo), "linkages", linkages);
        }, 124, 3123, 31231);
        on("sync", c -> {
            String key = DEVICE_SORTS.get(c.code);
            JsonArray list = a(c.body, "devices");
            for (int i = 0; i < list.size(); i++) {
                c.item("devices", "deviceNo", s(list.get(i).getAsJsonObject(), "FDeviceNo"), DEVICE_UNKNOWN)
                        .addProperty(key, i + 1);
            }
            return new JsonObject();
        }, 128, 129, 137, 3242, 3243);
    }

    /** A room's or floor's devices and scenes, with the coordinators, as the room screens read them. */
    private JsonObject roomContent(Call c, Predicate<JsonObject> device,
                                   Predicate<JsonObject> pattern) {
        return obj("devices", devices(c, device), "patterns", patterns(c, pattern), "terminals", terminals(c),
                "uicustoms", new JsonArray());
    }

    private JsonArray rooms(Call c) {
        JsonObject h = c.home();
        JsonArray out = new JsonArray();
        out.add(obj("FRoomNo", c.homeID(), "FName", overallName(h), "FIsOverall", "1", "FSeq", "0"));
        for (JsonObject r : c.of("rooms")) {
            JsonObject v = map(r, ROOM);
            v.addProperty("FIsOverall", "0");
            out.add(v);
        }
        return out;
    }

    private static String overallName(JsonObject home) {
        return s(home, "overallRoomName").isEmpty() ? s(home, "name") : s(home, "overallRoomName");
    }

    private JsonArray devices(Call c, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonObject d : c.of("devices")) {
            if (test.test(d)) out.add(device(c, d));
        }
        return out;
    }

    private JsonObject device(Call c, JsonObject d) {
        JsonObject v = map(d, DEVICE);
        v.addProperty("FDeviceClass", deviceClass(d));
        String roomNo = s(d, "roomNo");
        JsonObject room = api.first("rooms", "roomNo", roomNo);
        v.addProperty("FRoomNo", roomNo.isEmpty() ? c.homeID() : roomNo);
        v.addProperty("FRoomName", roomNo.isEmpty() || room == null ? overallName(c.home()) : s(room, "name"));
        v.addProperty("FImage", s(d, "customImageUrl"));
        if (!v.has("FImage")) v.addProperty("FImage", ""); // no custom picture
        return v;
    }

    /**
     * The class as the SOAP callers compare it: the device's type in five digits ("00001" lights up to "00009"
     * colour lamps, "10005"...); REST's deviceClass is the two-digit group the v5 screens compare.
     */
    private static String deviceClass(JsonObject d) {
        String type = s(d, "type");
        return type.length() < 5 ? "00000".substring(type.length()) + type : type;
    }

    // ---------------------------------------------------------------- coordinators

    private void coordinatorCalls() {
        // 3279 starts a coordinator's search for new devices: the house's coordinator is known
        on("sync", c -> {
            c.item("terminals", "coordSequence", s(c.in("coord"), "FCoordSequence"), COORD_UNKNOWN);
            return new JsonObject();
        }, 3279);
        on("sync", c -> {
            return obj("coord", terminal(findTerminal(c, s(c.in("coord"), "FSN"))));
        }, 108, 3108);
        on("sync", c -> {
            findTerminal(c, s(c.in("coord"), "FSN"));
            return new JsonObject();
        }, 109);
        on("sync", c -> {
            JsonObject in = c.in("coord");
            JsonObject t = findTerminal(c, s(in, "FSN"));
            JsonObject room = c.room(s(in, "FRoomNo"));
            if (s(t, "homeID").isEmpty()) {
                t.addProperty("orderNo", c.of("terminals").size() + 1);
                // the coordinator's devices come into the house with it, into the chosen room
                for (JsonObject d : api.all("devices")) {
                    if (s(d, "homeID").isEmpty() && s(d, "terminalSequence").equals(s(t, "terminalSequence"))) {
                        d.addProperty("homeID", c.homeID());
                        d.addProperty("roomNo", s(room, "roomNo"));
                        d.addProperty("floorNo", s(room, "floorNo"));
                    }
                }
                t.addProperty("homeID", c.homeID());
            }
            JsonArray terminals = new JsonArray();
            terminals.add(terminal(t));
            return obj("terminals", terminals, "devices",
                    devices(c, d -> s(d, "terminalSequence").equals(s(t, "terminalSequence"))));
        }, 3110);
        on("sync", c -> obj("terminals", terminals(c), "devices", devices(c, d -> true)), 3138);
        on("sync", c -> {
            JsonObject in = c.in("terminal");
            put(c.item("terminals", "terminalSequence", s(in, "FTerminalSequence"), COORD_UNKNOWN), in, TERMINAL,
                    "FName", "FLocation");
            return new JsonObject();
        }, 3132);
        on("sync", c -> {
            String seq = s(c.in("terminal"), "FTerminalSequence");
            JsonObject t = null;
            for (JsonObject e : c.of("terminals")) {
                if (s(e, "terminalSequence").equals(seq) || s(e, "coordSequence").equals(seq)) t = e;
            }
            if (t == null) throw new Fail(COORD_UNKNOWN);
            String terminal = s(t, "terminalSequence");
            api.list("terminals").remove(t);
            api.removeIf("devices", d -> s(d, "homeID").equals(c.homeID()) && s(d, "terminalSequence").equals(terminal));
            return new JsonObject();
        }, 133, 3133);
        on("sync", c -> {
            JsonArray list = a(c.body, "coords");
            for (int i = 0; i < list.size(); i++) {
                c.item("terminals", "coordSequence", s(list.get(i).getAsJsonObject(), "FCoordSequence"), COORD_UNKNOWN)
                        .addProperty("orderNo", i + 1);
            }
            return new JsonObject();
        }, 134);
    }

    /** A coordinator by its serial (terminal sequence or ThinkID): the caller's or one in no house yet. */
    private JsonObject findTerminal(Call c, String serial) {
        for (JsonObject t : api.all("terminals")) {
            if (!serial.isEmpty() && (s(t, "terminalSequence").equalsIgnoreCase(serial)
                    || s(t, "thinkID").equalsIgnoreCase(serial))) {
                if (!s(t, "homeID").isEmpty() && !s(t, "homeID").equals(c.homeID())) throw new Fail(COORD_TAKEN);
                return t;
            }
        }
        throw new Fail(COORD_UNKNOWN);
    }

    private JsonArray terminals(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject t : c.of("terminals")) out.add(terminal(t));
        return out;
    }

    /** A coordinator as the app reads it: one without name prefix, logo, location or SIM operator is dropped, so those come empty. */
    private static JsonObject terminal(JsonObject t) {
        JsonObject v = map(t, TERMINAL);
        for (String k : new String[]{"FPrefix", "FProductLogoscsNew", "FLocation", "FModel", "FISP"}) {
            if (!v.has(k)) v.addProperty(k, "");
        }
        return v;
    }

    // ---------------------------------------------------------------- scenes

    private void patternCalls() {
        on("sync", c -> {
            JsonObject in = c.in("pattern");
            String no = s(in, "FPatternNo");
            for (JsonObject p : c.of("patterns")) {
                if (s(p, "patternNo").equals(no)) throw new Fail(DATA_ERROR);
            }
            JsonObject p = obj("homeID", c.homeID(), "patternNo", no.isEmpty() ? api.next("P") : no,
                    "name", s(in, "FName"), "type", s(in, "FIdentifyIcon"), "belongType", s(in, "FType"),
                    "belongTypeNo", s(in, "FBelongNo"), "isCustomImage", "0", "customImageURL", "");
            put(p, in, PATTERN, "FIsCustomImage", "FImage", "FIsFavorties");
            p.addProperty("orderNo", c.of("patterns").size() + 1);
            p.add("items", new JsonArray());
            api.list("patterns").add(p);
            return obj("pattern", pattern(c, p));
        }, 161, 1631);
        on("sync", c -> {
            JsonObject in = c.in("pattern");
            put(c.item("patterns", "patternNo", s(in, "FPatternNo"), DATA_ERROR), in, PATTERN,
                    "FName", "FIdentifyIcon", "FType", "FBelongNo", "FIsCustomImage", "FImage", "FIsFavorties");
            return new JsonObject();
        }, 162, 1628);
        on("sync", c -> {
            api.list("patterns").remove(c.item("patterns", "patternNo", s(c.in("pattern"), "FPatternNo"), DATA_ERROR));
            return new JsonObject();
        }, 163);
        on("sync", c -> {
            JsonObject p = c.item("patterns", "patternNo", s(c.in("pattern"), "FPatternNo"), DATA_ERROR);
            return obj("pattern", pattern(c, p), "timesettings", timers(c, s(p, "patternNo")));
        }, 165, 3165);
        on("sync", c -> {
            JsonObject p = c.item("patterns", "patternNo", s(c.in("pattern"), "FPatternNo"), DATA_ERROR);
            JsonArray out = new JsonArray();
            for (JsonElement e : a(p, "items")) {
                JsonObject v = itemView(p, e.getAsJsonObject());
                JsonObject d = api.first("devices", "deviceNo", s(v, "FTypeNo"));
                if (d != null) {
                    JsonObject dv = device(c, d);
                    v.addProperty("FDeviceName", s(dv, "FName"));
                    v.addProperty("FRoomName", s(dv, "FRoomName"));
                    v.addProperty("FViewType", s(dv, "FViewType"));
                }
                out.add(v);
            }
            return obj("patternitems", out);
        }, 1610);
        on("sync", c -> {
            JsonObject p = c.item("patterns", "patternNo", s(c.in("pattern"), "FPatternNo"), DATA_ERROR);
            for (JsonElement e : a(c.body, "patternitems")) {
                JsonObject in = e.getAsJsonObject();
                c.item("devices", "deviceNo", s(in, "FTypeNo"), DEVICE_UNKNOWN);
                JsonObject it = obj("patternItemNo", api.next("PI"), "deviceNo", "", "key", "", "action", "", "value", "",
                        "delayTime", "0");
                put(it, in, ITEM, "FTypeNo", "FKeyNum", "FAction", "FValue", "FDelay");
                a(p, "items").add(it);
            }
            return new JsonObject();
        }, 1612);
        on("sync", c -> {
            JsonObject in = c.in("patternitem");
            put(patternItem(c, s(in, "FPatternItemNo"))[1], in, ITEM, "FKeyNum", "FAction", "FValue", "FDelay");
            return new JsonObject();
        }, 1615);
        on("sync", c -> {
            JsonObject[] found = patternItem(c, s(c.in("patternitem"), "FPatternItemNo"));
            a(found[0], "items").remove(found[1]);
            return new JsonObject();
        }, 1630);
        on("sync", c -> {
            JsonArray list = a(c.body, "patterns");
            for (int i = 0; i < list.size(); i++) {
                c.item("patterns", "patternNo", s(list.get(i).getAsJsonObject(), "FPatternNo"), DATA_ERROR)
                        .addProperty("orderNo", i + 1);
            }
            return new JsonObject();
        }, 168);
    }

    /** The scene and the item with the number. */
    private JsonObject[] patternItem(Call c, String itemNo) {
        for (JsonObject p : c.of("patterns")) {
            for (JsonElement e : a(p, "items")) {
                if (s(e.getAsJsonObject(), "patternItemNo").equals(itemNo)) return new JsonObject[]{p, e.getAsJsonObject()};
            }
        }
        throw new Fail(DATA_ERROR);
    }

    private static JsonObject itemView(JsonObject pattern, JsonObject it) {
        JsonObject v = map(it, ITEM);
        v.addProperty("FPatternNo", s(pattern, "patternNo"));
        v.addProperty("FType", "R");
        return v;
    }

    private JsonArray patterns(Call c, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonObject p : c.of("patterns")) {
            if (test.test(p)) out.add(pattern(c, p));
        }
        return out;
    }

    private JsonObject pattern(Call c, JsonObject p) {
        JsonObject v = map(p, PATTERN);
        v.addProperty("FBelongNo", belongNo(c, p));
        v.addProperty("FDevCount", a(p, "items").size());
        v.addProperty("FDeviceItemNum", a(p, "items").size());
        return v;
    }

    /** The room a scene shows in: its room or floor, or the overall room for a whole-house scene. */
    private static String belongNo(Call c, JsonObject p) {
        return s(p, "belongTypeNo").isEmpty() ? c.homeID() : s(p, "belongTypeNo");
    }

    // ---------------------------------------------------------------- timers and linkages

    private void timerAndLinkageCalls() {
        on("sync", c -> {
            JsonObject in = c.in("timesetting");
            JsonObject t;
            if (c.code.equals("3150")) {
                t = obj("homeID", c.homeID(), "timeSettingNo", api.next("T"));
                api.list("timeSettings").add(t);
            } else {
                t = c.item("timeSettings", "timeSettingNo", s(in, "FTimeSettingNo"), DATA_ERROR);
            }
            in.remove("FTimeSettingNo");
            put(t, in, TIMER);
            return obj("timesetting", map(t, TIMER));
        }, 3150, 3151);
        on("sync", c -> {
            api.list("timeSettings").remove(c.item("timeSettings", "timeSettingNo",
                    s(c.in("timesetting"), "FTimeSettingNo"), DATA_ERROR));
            return new JsonObject();
        }, 152);
        on("sync", c -> {
            JsonObject in = c.in("timesetting");
            put(c.item("timeSettings", "timeSettingNo", s(in, "FTimeSettingNo"), DATA_ERROR), in, TIMER, "FIsUse");
            return new JsonObject();
        }, 153);
        on("sync", c -> obj("timesetting", map(c.item("timeSettings", "timeSettingNo",
                s(c.in("timesetting"), "FTimeSettingNo"), DATA_ERROR), TIMER)), 3155);
        on("sync", c -> {
            String content = s(c.in("typecontent"), "Content");
            JsonArray out = new JsonArray();
            for (JsonObject l : c.of("linkages")) {
                if (content.isEmpty() || s(l, "belongTypeNo").equals(content)) out.add(map(l, LINKAGE));
            }
            return obj("linkages", out);
        }, 3203);
        on("sync", c -> {
            JsonObject in = c.in(c.code.equals("177") ? "linkagetrigger" : "linkage");
            String no = s(in, "FLinkageNo");
            for (JsonObject l : no.isEmpty() && c.code.equals("3205") ? c.of("linkages")
                    : Arrays.asList(c.item("linkages", "linkageNo", no, DATA_ERROR))) {
                put(l, in, LINKAGE, "FIsUse", "FIsHidden");
            }
            return new JsonObject();
        }, 177, 3204, 3205, 3252);
        on("sync", c -> {
            api.list("linkages").remove(c.item("linkages", "linkageNo", s(c.in("linkage"), "FLinkageNo"), DATA_ERROR));
            return new JsonObject();
        }, 3202);
    }

    // ---------------------------------------------------------------- older app: settings, shares, linkages, local scenes

    private void olderAppCalls() {
        // 3123 also names the device's maker (the model of its coordinator), and gives the timers' days as the
        // older app reads them: a once flag before the seven days, with the names of their modes
        Handler settings = calls.get("sync/3123");
        on("sync", c -> {
            JsonObject out = settings.handle(c);
            for (JsonElement e : a(out, "timesettings")) {
                String days = s(e.getAsJsonObject(), "FTrigger");
                e.getAsJsonObject().addProperty("FCTrigger", days.length() == 7 ? "0" + days : days);
                for (String k : new String[]{"FActName", "FActName1"}) e.getAsJsonObject().addProperty(k, ""); // names not kept
            }
            JsonObject t = api.first("terminals", "coordSequence", s(o(out, "device"), "FCoordSequence"));
            if (t != null) out.add("producer", obj("FBrand", s(t, "modelName"), "FProductModel", s(t, "productModel"),
                    "FProductNo", s(t, "terminalSequence"), "FService", ""));
            return out;
        }, 3123);
        // 1610's scene items also name their actions, as the older app reads them (names not kept)
        Handler items = calls.get("sync/1610");
        on("sync", c -> {
            JsonObject out = items.handle(c);
            for (JsonElement e : a(out, "patternitems")) e.getAsJsonObject().addProperty("FActName", "");
            return out;
        }, 1610);
        // 3256: a device's settings, with the shares made of it
        on("sync", c -> {
            JsonObject d = c.item("devices", "deviceNo", s(c.in("device"), "FDeviceNo"), DEVICE_UNKNOWN);
            JsonObject v = device(c, d);
            String shares = String.valueOf(a(d, "shares").size());
            for (String k : new String[]{"FShareNum", "FAPPShareNum"}) v.addProperty(k, shares);
            for (String k : new String[]{"FWeiXinShareNum", "FWeixinCircleShareNum", "FIbeaconShareNum"}) v.addProperty(k, "0");
            v.addProperty("FTimeSettingNum", String.valueOf(timers(c, s(d, "deviceNo")).size()));
            v.addProperty("FSequence", s(d, "terminalSequence"));
            v.addProperty("FButtonTop", "1");
            v.addProperty("FButtonBelow", "3");
            return obj("devicesetting", v);
        }, 3256);
        // 3222: a camera's serial is verified as a coordinator the caller may add
        on("sync", c -> {
            findTerminal(c, s(c.in("typecontent"), "Content"));
            return new JsonObject();
        }, 3222);
        // 3210: the devices a linkage may run
        on("sync", c -> obj("devices", devices(c, d -> true)), 3210);
        // 3200: a linkage with its conditions and executes
        on("sync", c -> {
            JsonObject in = c.in("linkage");
            JsonObject l = obj("homeID", c.homeID(), "linkageNo", api.next("L"), "name", s(in, "FLinkageName"),
                    "belongType", s(in, "FType"), "belongTypeNo", s(in, "FBelongNo"), "isHidden", "0",
                    "isUse", s(in, "FIsUse"), "orderNo", String.valueOf(c.of("linkages").size() + 1));
            JsonArray conditions = new JsonArray();
            for (JsonElement e : a(in, "FLinkageConditions")) {
                JsonObject f = e.getAsJsonObject();
                conditions.add(obj("conditionNo", api.next("LC"), "type", s(f, "FConditionType"), "typeNo", s(f, "FDeviceNo"),
                        "relation", s(f, "FRelationType"), "conditionKey", s(f, "FConditionKey"),
                        "startTime", s(f, "FStartTime"), "endTime", s(f, "FEndTime"), "repeat", s(f, "FRepeat")));
            }
            JsonArray executes = new JsonArray();
            for (JsonElement e : a(in, "FLinkageExecutes")) {
                JsonObject f = e.getAsJsonObject();
                executes.add(obj("executeNo", api.next("LE"), "type", s(f, "FType"), "typeNo", s(f, "FTypeNo"),
                        "action", s(f, "FAction"), "value", s(f, "FValue"), "delayTime", s(f, "FDelay")));
            }
            l.add("conditions", conditions);
            l.add("executes", executes);
            api.list("linkages").add(l);
            return obj("linkage", map(l, LINKAGE));
        }, 3200);
        // local scenes of a coordinator (114), their sync state (125) and a sync started (118)
        on("advanced", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : c.of("localPatterns")) {
                if (s(p, "belongTypeNo").equals(s(c.in("localPattern"), "FBelong"))) {
                    out.add(obj("FLPatternNo", s(p, "localPatternNo"), "FName", s(p, "name"), "FType", s(p, "type"),
                            "FBelong", s(p, "belongTypeNo"), "FIdentifyIcon", s(p, "type"), "FImage", s(p, "customImageURL"),
                            "FIsCustomImage", s(p, "isCustomImage"), "FIsSync", s(p, "syncState").equals("0") ? "1" : "0"));
                }
            }
            return obj("localPatterns", out);
        }, 114);
        on("advanced", c -> {
            JsonObject p = c.item("localPatterns", "localPatternNo", s(c.in("localPattern"), "FLPatternNo"), DATA_ERROR);
            String state = s(p, "syncState").isEmpty() ? "3" : s(p, "syncState");
            return obj("syncInfo", obj("FState", state, "FUpdatePercent", state.equals("0") ? "100" : "0"));
        }, 125);
        on("advanced", c -> {
            c.item("localPatterns", "localPatternNo", s(c.in("localPattern"), "FLPatternNo"), DATA_ERROR)
                    .addProperty("syncState", "0");
            return new JsonObject();
        }, 118);
    }

    private JsonArray timers(Call c, String typeNo) {
        JsonArray out = new JsonArray();
        for (JsonObject t : c.of("timeSettings")) {
            if (s(t, "typeNo").equals(typeNo)) out.add(map(t, TIMER));
        }
        return out;
    }

    // ---------------------------------------------------------------- actions

    private void actionCalls() {
        on("action", c -> {
            act(c, c.in("action"));
            return new JsonObject();
        }, 120);
        on("action", c -> {
            if (c.body.has("actions")) {
                for (JsonElement e : a(c.body, "actions")) act(c, e.getAsJsonObject());
                return new JsonObject();
            }
            JsonArray affected = new JsonArray();
            // typecontent: Type 1 room, 2 floor, 3 device class, 4 whole house; State 1 all off,
            // 2 lights off, 3 lights on
            JsonObject tc = c.in("typecontent");
            String type = s(tc, "Type");
            String content = s(tc, "Content");
            String state = s(tc, "State");
            for (JsonObject d : c.of("devices")) {
                boolean in = type.equals("4") || (type.equals("1") && (content.equals(c.homeID())
                        || s(d, "roomNo").equals(content))) || (type.equals("2") && s(d, "floorNo").equals(content))
                        || (type.equals("3") && deviceClass(d).equals(content));
                boolean light = deviceClass(d).equals("00001") || deviceClass(d).equals("00002");
                if (in && (state.equals("1") || light)) {
                    api.command(c.home(), obj("deviceNo", s(d, "deviceNo"), "key", "1",
                            "action", state.equals("3") ? "1" : "0", "value", ""));
                    affected.add(device(c, d));
                }
            }
            return obj("devices", affected);
        }, 122, 127);
    }

    /**
     * One action {FActionType, FActionNo, FKeyNum, FAction, FValue}: type 5 commands a device,
     * type 2 runs a scene's items; each device change is pushed as the REST control path pushes it.
     */
    private void act(Call c, JsonObject action) {
        String type = s(action, "FActionType");
        String no = s(action, "FActionNo");
        if (type.equals("5")) {
            c.item("devices", "deviceNo", no, DEVICE_UNKNOWN);
            api.command(c.home(), obj("deviceNo", no, "key", s(action, "FKeyNum"), "action", s(action, "FAction"),
                    "value", s(action, "FValue").replace('|', ';')));
        } else if (type.equals("2")) {
            for (JsonElement e : a(c.item("patterns", "patternNo", no, DATA_ERROR), "items")) {
                api.command(c.home(), e.getAsJsonObject());
            }
        } else {
            throw new Fail(UNSUPPORTED);
        }
    }

    // ---------------------------------------------------------------- helpers

    private void on(String service, Handler h, int... codes) {
        for (int code : codes) calls.put(service + "/" + code, h);
    }

    /** The item's fields under the app's keys, only those the item has. */
    private static JsonObject map(JsonObject from, String[] keys) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < keys.length; i += 2) {
            JsonElement v = from.get(keys[i + 1]);
            if (v == null || v.isJsonNull()) continue;
            out.add(keys[i], keys[i + 1].equals("value") ? new JsonPrimitive(v.getAsString().replace(';', '|')) : v);
        }
        return out;
    }

    /** Copies the request's fields (the named app keys, or all of the table) into the state's item. */
    private static void put(JsonObject target, JsonObject in, String[] keys, String... only) {
        List<String> names = Arrays.asList(only);
        for (int i = 0; i < keys.length; i += 2) {
            if (in.has(keys[i]) && !in.get(keys[i]).isJsonNull() && (names.isEmpty() || names.contains(keys[i]))) {
                String v = s(in, keys[i]);
                target.addProperty(keys[i + 1], keys[i + 1].equals("value") ? v.replace('|', ';') : v);
            }
        }
    }

    private static Element firstElement(Node parent) {
        Node n = parent == null ? null : parent.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
        return (Element) n;
    }

    private static Element nextElement(Node node) {
        Node n = node.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
        return (Element) n;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
