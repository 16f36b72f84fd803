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
 * homeID as room number), holding the devices that have no room. Values use "|" between parts where
 * the state uses ";"; a device's value goes out in the older screens' form (olderValue) and comes back in the state's.
 */
final class SoapApi {
    static final int OK = 200;
    /** A wrong verify code (the app's "The verification code is wrong."). */
    static final int VERIFY_ERROR = 206;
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
            "FIsFavorties", "isFavorties", "FSeq", "orderNo", "FCustomAreaImg", "customAreaImage",
            "FCustomAreaLMT", "customAreaTime", "FSelectionImg", "selectionImage"};
    private static final String[] DEVICE = {"FDeviceNo", "deviceNo", "FResourceNo", "resourceNo", "FName", "name", "FResName", "name", "FRoomNo", "roomNo",
            "FCoordSequence", "coordSequence", "FViewType", "subType", "FResTypeCode", "type", "FState", "state",
            "FValue", "value", "FIsOnline", "isOnline", "FSensorState", "sensorState", "FFloor", "floorNo",
            "FIsFavorties", "isFavorties", "FASeq", "orderNo", "FDSeq", "orderNo", "FCSeq", "cSeq", "FFSeq", "fSeq",
            "FKSeq", "kSeq", "FIsPassWordLock", "passwordLock", "FSelUICustomKey", "selUICustomKey",
            "FHiddenSetting", "hiddenSetting"};
    private static final String[] PATTERN = {"FPatternNo", "patternNo", "FName", "name", "FType", "belongType",
            "FBelongNo", "belongTypeNo", "FIdentifyIcon", "type", "FIsCustomImage", "isCustomImage",
            "FImage", "customImageURL", "FIsFavorties", "isFavorties", "FSeq", "orderNo", "FIsPassWordLock", "passwordLock"};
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
            "FPrecision", "precision_1", "FShowTime", "showTime_1", "FExecuteTime", "showTime_1", "FIsActionUse", "isActionUse_1",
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
            "FIsSortingChange", "isSortingChange", "FPassWordLock", "lockPassword"};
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
                String password = s(auth, "FPassword");
                // a showroom account also takes the guest password the app carries for its guests
                boolean guest = !s(a, "guestPassword").isEmpty()
                        && CloudApi.hash(s(a, "phone"), s(a, "guestPassword")).equalsIgnoreCase(password);
                if (!s(a, "passwordHash").equalsIgnoreCase(password) && !guest) throw new Fail(WRONG_PASSWORD);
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
        sensorDefaults = api.state.has("sensorSettings") ? api.list("sensorSettings").deepCopy() : new JsonArray();
        userCalls();
        roomAndDeviceCalls();
        coordinatorCalls();
        patternCalls();
        timerAndLinkageCalls();
        actionCalls();
        dynamicPictureCalls();
        floorPlanCalls();
        olderAppCalls();
        guestAndAccountCalls();
        areaCalls();
        localPatternCalls();
        coordinatorSettingCalls();
        deviceSettingCalls();
        shareCalls();
        energyCalls();
        sceneAndLinkageCalls();
        switchBindingCalls();
        schemeAndVoiceCalls();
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

    /** The push link's sign-in ("#LINK#" and {"head", "body": {"authentication"}}): the house of a known account, else null. */
    String link(String json) {
        synchronized (api) {
            try {
                return new Call(o(JsonParser.parseString(json).getAsJsonObject(), "body"), "100000").homeID();
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    /** A device's new state as the push link sends it (head 100001): its F-keys, its value in the older form. */
    JsonObject pushed(String deviceNo) {
        JsonObject d = api.first("devices", "deviceNo", deviceNo);
        JsonObject v = map(d, DEVICE);
        v.addProperty("FValue", olderValue(d));
        return v;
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
            String since = s(c.in("message"), "FDate").replace('/', '-');
            JsonArray out = new JsonArray();
            for (JsonObject m : messages(c, m -> since.isEmpty() || s(m, "pubTime").replace('/', '-').compareTo(since) > 0)) {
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
            // the list's times in the older screens' form (2024/02/01 08:20:00), a page's "before" taken in either form
            String before = s(f, "FPubTime").replace('/', '-');
            JsonArray out = new JsonArray();
            for (JsonObject m : messages(c, m -> s(m, "messageType").equals(s(f, "FMessageType"))
                    && (s(f, "FTypeNo").isEmpty() || s(m, "typeNo").equals(s(f, "FTypeNo")))
                    && (before.isEmpty() || s(m, "pubTime").replace('/', '-').compareTo(before) < 0))) {
                if (out.size() < count(s(c.in("typecontent"), "Content"))) {
                    JsonObject o = map(m, MESSAGE);
                    o.addProperty("FLastTime", s(m, "pubTime").replace('-', '/'));
                    out.add(o);
                }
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
        user.addProperty("FFamilyImageName", s(h, "familyImageName"));
        user.addProperty("FIsCustomImage", s(h, "isCustomImage").isEmpty() ? "0" : s(h, "isCustomImage"));
        user.addProperty("FLocation", s(a, "location").isEmpty() ? s(h, "location") : s(a, "location"));
        lockView(o(h, "setting"), user);
        for (Map.Entry<String, JsonElement> e : map(a, NOTIFY).entrySet()) user.add(e.getKey(), e.getValue());
        JsonObject out = obj("user", user, "rooms", rooms(c), "devices", devices(c, d -> true),
                "patterns", patterns(c, p -> true), "terminals", terminals(c), "uicustoms", new JsonArray());
        out.add("message", obj("FMessageNum", api.unread(c.homeID())));
        pictureSettings(c, out);
        return out;
    }

    /**
     * The picture settings of the login answer: where the pictures are kept (files/ at the stand-in's own
     * address, which serves the floor plans, plan templates and dynamic pictures) and each area kind's
     * default picture, named by the area's icon type.
     */
    private void pictureSettings(Call c, JsonObject out) {
        String base = api.root + "files/";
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
        JsonArray floors = new JsonArray(); // each floor with its own picture (3270), as the Floor table keeps it
        for (JsonObject f : c.of("floors")) floors.add(obj("FFloor", s(f, "floorNo"), "FCustomAreaImg", s(f, "customAreaImage"),
                "FCustomAreaSelectionImg", s(f, "selectionImage"), "FCustomAreaLMT", s(f, "customAreaTime")));
        out.add("floors", floors);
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
        // 3282 a floor's plan picture (its name kept; the picture itself is not), which drops the floor's areas; 3284
        // drops a room's area; 3287 the seed's plan templates
        on("sync", c -> {
            JsonObject in = c.in("floorplan");
            String floor = s(in, "FFloorID").replace("999", "");
            api.removeIf("floorPlans", x -> s(x, "homeID").equals(c.homeID()) && s(x, "floorNo").equals(floor));
            api.removeIf("floorAreas", x -> s(x, "homeID").equals(c.homeID()) && s(x, "floorNo").equals(floor));
            api.list("floorPlans").add(obj("homeID", c.homeID(), "planNo", api.next("FP"), "floorNo", floor,
                    "image", s(in, "FImgName"), "isUse", "1", "time", now()));
            return new JsonObject();
        }, 3282);
        on("sync", c -> {
            JsonObject in = c.in("floorarea");
            String floor = s(in, "FFloorID").replace("999", "");
            api.removeIf("floorAreas", x -> s(x, "homeID").equals(c.homeID()) && s(x, "floorNo").equals(floor)
                    && s(x, "roomNo").equals(s(in, "FRoomNo")));
            return new JsonObject();
        }, 3284);
        on("sync", c -> {
            c.home();
            JsonArray out = new JsonArray();
            for (JsonObject t : api.all("floorPlanTemplates")) {
                JsonArray pictures = new JsonArray();
                for (JsonElement name : a(t, "images")) pictures.add(obj("FImageName", name.getAsString()));
                out.add(obj("FName", s(t, "name"), "templates", pictures));
            }
            return obj("fptemplates", out);
        }, 3287);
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
        // In this stub the verify code is only printed to standard output and is never sent to the
        // phone; it is the seed's single "captcha" value, the same for every phone number, where a
        // real code service sends the phone a code of its own.
        System.out.println("cloudstub: verify code for " + phone + " is " + s(api.state, "captcha"));
        return new JsonObject();
    }

    private void checkCode(JsonObject auth) {
        // Registration (101) and password reset (104) in this stub accept that one seed captcha
        // for any phone, with nothing tying the code to the number that asked for it; the guest
        // login (3263) and the lock's code check (3110) compare against the same value.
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
        v.addProperty("FDeviceClass", s(d, "deviceClass"));
        String roomNo = s(d, "roomNo");
        JsonObject room = api.first("rooms", "roomNo", roomNo);
        v.addProperty("FRoomNo", roomNo.isEmpty() ? c.homeID() : roomNo);
        v.addProperty("FRoomName", roomNo.isEmpty() || room == null ? overallName(c.home()) : s(room, "name"));
        v.addProperty("FImage", s(d, "customImageUrl"));
        if (!v.has("FImage")) v.addProperty("FImage", ""); // no custom picture
        v.addProperty("FValue", olderValue(d));
        return v;
    }

    /** The older screens' letter (Device.getValue(letter)) of each of the state's value keys. */
    private static final Map<String, String> LETTERS = new HashMap<>();

    static {
        String[] k = {"brightnessvalue", "V", "opendegree", "V", "currenttemp", "V", "volume", "V", "matchcodestate", "C",
                "temperature", "T", "mode", "M", "playmode", "M", "windspeed", "F", "winddirection", "W", "panellock", "S",
                "variableratio", "R", "humidity", "H", "pm25", "P", "playstate", "P", "mute", "Q", "songname", "N"};
        for (int i = 0; i < k.length; i += 2) LETTERS.put(k[i], k[i + 1]);
    }

    /**
     * The device's value as the older screens read it: a sensor's (type 00005, 00006) its plain number,
     * a colour lamp's (00009) "r:g:b:brightness", another's its parts with the letters for keys
     * ("brightnessvalue:60;matchcodestate:1" is "V:60|C:1").
     */
    private static String olderValue(JsonObject d) {
        String value = s(d, "value");
        if (s(d, "type").matches("0000[56]")) return value.substring(value.indexOf(':') + 1).split(";")[0];
        if (s(d, "type").equals("00009")) { // "r:g:b:brightness", its colour 2700K (warm white) to 6500K (cool white)
            double t = Math.max(0, Math.min(1, (number(value.replaceAll(".*colortempvalue:([^;]*).*", "$1")) - 2700) / 3800));
            return Math.round(255 - 51 * t) + ":" + Math.round(169 + 50 * t) + ":" + Math.round(87 + 168 * t) + ":"
                    + value.replaceAll(".*brightnessvalue:([^;]*).*", "$1");
        }
        StringBuilder b = new StringBuilder();
        for (String part : value.split(";")) {
            String key = part.split(":")[0];
            b.append(b.length() > 0 ? "|" : "").append(LETTERS.getOrDefault(key, key)).append(part.substring(key.length()));
        }
        return b.toString();
    }

    /**
     * An older screen's value in the state's form: a letter is the device's key of that letter, a plain number
     * sent without a key (a dimmer's level, a curtain's opening) is its first key's; a colour lamp's colour its temperature.
     */
    private static String stateValue(JsonObject d, String key, String value) {
        String[] own = s(d, "value").split(";"), rgb = value.split(":");
        if (s(d, "type").equals("00009") && rgb.length > 2) { // a colour lamp's "r:g:b[:brightness]", its blue the temperature
            return "brightnessvalue:" + (rgb.length > 3 ? rgb[3] : "100") + ";colortempvalue:"
                    + Math.round(Math.max(2700, Math.min(6500, 2700 + 3800 * (number(rgb[2]) - 87) / 168)) / 100) * 100;
        }
        if (!value.contains(":")) return key.isEmpty() && !value.isEmpty() && own[0].contains(":") ? own[0].split(":")[0] + ":" + value : value;
        StringBuilder b = new StringBuilder();
        for (String part : value.split("\\|")) {
            String letter = part.split(":")[0];
            for (String o : own) {
                if (letter.equals(LETTERS.get(o.split(":")[0]))) part = o.split(":")[0] + part.substring(letter.length());
            }
            b.append(b.length() > 0 ? ";" : "").append(part);
        }
        return b.toString();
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
                    v.addProperty("FName", s(dv, "FName")); // the scene's device list shows this one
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
            String no = s(c.in("patternitem"), "FPatternItemNo");
            for (JsonObject p : c.of("patterns")) { // a linkage item of the scene (its linkage list) goes the same way
                for (JsonElement e : linkageItems(p)) {
                    if (s(e.getAsJsonObject(), "patternItemNo").equals(no)) {
                        linkageItems(p).remove(e);
                        return new JsonObject();
                    }
                }
            }
            JsonObject[] found = patternItem(c, no);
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
                if (content.isEmpty() || s(l, "belongTypeNo").equals(content)) out.add(linkageView(c, l));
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
        // 3123 also names the device's maker (the model of its coordinator), gives the device's commands, and gives
        // the timers' days as the older app reads them: a once flag before the seven days, with the names of their
        // actions by the commands' keys
        Handler settings = calls.get("sync/3123");
        on("sync", c -> {
            JsonObject out = settings.handle(c);
            out.add("devacts", a(addCommands(new JsonObject(), o(out, "device")), "devacts"));
            for (JsonElement e : a(out, "timesettings")) {
                String days = s(e.getAsJsonObject(), "FTrigger");
                e.getAsJsonObject().addProperty("FCTrigger", days.length() == 7 ? "0" + days : days);
                for (String k : new String[]{"", "1"}) {
                    e.getAsJsonObject().addProperty("FActName" + k, actName(out, s(e.getAsJsonObject(), "FAction" + k)));
                }
            }
            JsonObject t = api.first("terminals", "coordSequence", s(o(out, "device"), "FCoordSequence"));
            if (t != null) out.add("producer", obj("FBrand", s(t, "modelName"), "FProductModel", s(t, "productModel"),
                    "FProductNo", s(t, "terminalSequence"), "FService", ""));
            return out;
        }, 3123);
        // 1610's scene items also carry their device's commands and name their action by its key, as the older app reads them;
        // the older app's key of an item is its command (its editor starts on it, its own local scenes set the two alike)
        Handler items = calls.get("sync/1610");
        on("sync", c -> {
            JsonObject out = items.handle(c);
            for (JsonElement e : a(out, "patternitems")) {
                JsonObject v = e.getAsJsonObject(), d = api.first("devices", "deviceNo", s(v, "FTypeNo"));
                if (d != null) addCommands(v, device(c, d));
                v.addProperty("FKeyNum", s(v, "FAction"));
                v.addProperty("FActName", actName(v, s(v, "FAction")));
            }
            return out;
        }, 1610);
        // 3256: a device's settings, with the shares made of it (to other accounts and by WeChat)
        on("sync", c -> {
            JsonObject d = c.item("devices", "deviceNo", s(c.in("device"), "FDeviceNo"), DEVICE_UNKNOWN);
            JsonObject v = device(c, d);
            long app = c.of("appShares").stream().filter(x -> s(x, "shareType").equals("0") && s(x, "typeNo").equals(s(d, "deviceNo"))).count();
            int[] ways = new int[2];
            for (JsonObject x : c.of("internetShares")) {
                if (s(x, "typeNo").equals(s(d, "deviceNo"))) ways[s(x, "shareWay").equals("1") ? 1 : 0]++;
            }
            v.addProperty("FShareNum", String.valueOf(app + ways[0] + ways[1]));
            v.addProperty("FAPPShareNum", String.valueOf(app));
            v.addProperty("FWeiXinShareNum", String.valueOf(ways[0]));
            v.addProperty("FWeixinCircleShareNum", String.valueOf(ways[1]));
            v.addProperty("FIbeaconShareNum", "0");
            v.addProperty("FTimeSettingNum", String.valueOf(timers(c, s(d, "deviceNo")).size()));
            v.addProperty("FSequence", s(d, "terminalSequence"));
            JsonObject set = o(c.home(), "setting"), own = o(d, "deviceSetting");
            v.addProperty("FIsShow", s(set, "isEnergyButtonShow"));
            v.addProperty("FButtonTop", s(set, "energyButtonTopShow"));
            v.addProperty("FButtonBelow", s(set, "energyButtonBelowShow"));
            v.addProperty("FWaterShowType", s(set, "waterButtonShow"));
            v.addProperty("FCalibrateVal", s(own, "calibrateValue"));
            v.addProperty("FTimeOutRemind", s(own, "timeOutRemind"));
            v.addProperty("FHiddenSetting", s(d, "hiddenSetting").isEmpty() ? "00000" : s(d, "hiddenSetting"));
            v.addProperty("FLongestOpenTime", s(o(d, "longestOpenTime"), "longestOpenTime"));
            v.addProperty("FCountDownTime", s(o(d, "countDown"), "delayTime"));
            return obj("devicesetting", v);
        }, 3256);
        // 3222: a camera's serial is verified as a coordinator the caller may add
        on("sync", c -> {
            findTerminal(c, s(c.in("typecontent"), "Content"));
            return new JsonObject();
        }, 3222);
        // 3210: the devices a linkage may run, each with the commands it takes
        on("sync", c -> {
            JsonArray out = devices(c, d -> true);
            for (JsonElement e : out) addCommands(e.getAsJsonObject(), e.getAsJsonObject());
            return obj("devices", out);
        }, 3210);
        // 3200: a linkage with its conditions and executes
        on("sync", c -> {
            JsonObject in = c.in("linkage");
            JsonObject l = obj("homeID", c.homeID(), "linkageNo", api.next("L"), "name", s(in, "FLinkageName"),
                    "belongType", s(in, "FType"), "belongTypeNo", s(in, "FBelongNo"), "isHidden", "0",
                    "isUse", s(in, "FIsUse"), "orderNo", String.valueOf(c.of("linkages").size() + 1));
            linkageParts(l, in);
            api.list("linkages").add(l);
            return obj("linkage", linkageView(c, l));
        }, 3200);
        // local scenes of a coordinator (114), their sync state (125) and a sync started (118)
        on("advanced", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : c.of("localPatterns")) {
                if (s(p, "belongTypeNo").equals(s(c.in("localPattern"), "FBelong"))) {
                    out.add(obj("FLPatternNo", s(p, "localPatternNo"), "FName", s(p, "name"), "FType", s(p, "type"),
                            "FBelong", s(p, "belongTypeNo"), "FIdentifyIcon", s(p, "type"), "FImage", s(p, "customImageURL"),
                            "FIsCustomImage", s(p, "isCustomImage"), "FDeviceItemNum", String.valueOf(items(p).size()),
                            "FIsSync", s(p, "syncState").equals("0") ? "1" : "0"));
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
            if (!s(t, "typeNo").equals(typeNo)) continue;
            JsonObject v = map(t, TIMER);
            v.addProperty("FCTrigger", s(t, "trigger")); // the days as the app saved them, read by its timing list
            // the app sends no names, only the scene's one action (FAction 1), named as the older screens name it
            v.addProperty("FActName", s(t, "action_1").equals("1") ? "Execute" : "");
            v.addProperty("FActName1", "");
            out.add(v);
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
                        || (type.equals("3") && s(d, "deviceClass").equals(content));
                boolean light = s(d, "type").equals("00001") || s(d, "type").equals("00002");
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
     * One action {FActionType, FActionNo, FKeyNum, FAction, FValue}: type 5 commands a device (type 1 the device
     * of that resource number, type 9 each device of a group, their numbers joined by ","), type 2 (and 10, a scene run from a device group's page) runs a scene's items (its
     * linkage items switch their linkages on or off), type 8 a coordinator's local scene; a motor's key 16 (open,
     * close, go to a %, stop) sets its opendegree; each device change is pushed
     * as the REST control path pushes it. Key 160 has a device match its code (action 1) or clear it (0) without
     * switching, which the device reports as its matchcodestate (read back by 185), as the REST side does for a lock.
     */
    private void act(Call c, JsonObject action) {
        String type = s(action, "FActionType");
        String no = s(action, "FActionNo");
        if (type.equals("5") || type.equals("1")) {
            JsonObject d = null;
            for (JsonObject e : c.of("devices")) {
                if (s(e, type.equals("5") ? "deviceNo" : "resourceNo").equals(no)) d = e;
            }
            if (d == null) throw new Fail(DEVICE_UNKNOWN);
            if (s(action, "FKeyNum").equals("160")) {
                api.command(c.home(), obj("deviceNo", s(d, "deviceNo"), "key", "160", "value", "matchcodestate:" + s(action, "FAction")));
            } else if (s(action, "FKeyNum").equals("16") && s(d, "value").contains("opendegree:")) {
                // a motor's key: 1 opens it fully, 3 (0 from the home list) closes it, 5 moves it to FValue %,
                // 2 stops it where it is (here it has already arrived)
                String a = s(action, "FAction");
                String to = a.equals("1") ? "100" : a.equals("3") || a.equals("0") ? "0" : a.equals("5") ? s(action, "FValue") : "";
                api.command(c.home(), obj("deviceNo", s(d, "deviceNo"), "key", "16",
                        "action", to.isEmpty() ? a : number(to) > 0 ? "1" : "0", "value", to.isEmpty() ? "" : "opendegree:" + to));
            } else {
                // a level sent without a key (action 2) switches the device on at that level
                String key = s(action, "FKeyNum");
                api.command(c.home(), obj("deviceNo", s(d, "deviceNo"), "key", key,
                        "action", key.isEmpty() && s(action, "FAction").equals("2") ? "1" : s(action, "FAction"),
                        "value", stateValue(d, key, s(action, "FValue"))));
            }
        } else if (type.equals("2") || type.equals("10")) {
            JsonObject p = c.item("patterns", "patternNo", no, DATA_ERROR);
            for (JsonElement e : items(p)) api.command(c.home(), e.getAsJsonObject());
            for (JsonElement e : linkageItems(p)) {
                JsonObject it = e.getAsJsonObject();
                c.item("linkages", "linkageNo", s(it, "linkageNo"), DATA_ERROR).addProperty("isUse", s(it, "action"));
            }
        } else if (type.equals("9")) {
            for (String deviceNo : no.split(",")) {
                JsonObject one = action.deepCopy();
                one.addProperty("FActionType", "5");
                one.addProperty("FActionNo", deviceNo);
                act(c, one);
            }
        } else if (type.equals("8")) {
            for (JsonElement e : items(localPattern(c, no))) {
                JsonObject it = e.getAsJsonObject();
                api.command(c.home(), obj("deviceNo", s(it, "deviceNo"), "key", s(it, "key"), "action", s(it, "action"),
                        "value", s(it, "value")));
            }
        } else {
            throw new Fail(UNSUPPORTED);
        }
    }

    // ---------------------------------------------------------------- guests, account settings and locks

    private static final String[] NOTIFY = {"FIsEditable", "isEditable", "FIntervalTime", "intervalTime",
            "FIsAppNotify", "isAppNotify", "FIsSmsNotify", "isSmsNotify", "FIsMailNotify", "isMailNotify"};

    /**
     * A guest (any phone number) asks for a code (3262, sent to the phone as the verify code) and logs in with it
     * (3263; a wrong code answers 206), then the app logs in to the showroom account with the password it carries
     * (the account's "guestPassword"); 3264 keeps the guest's use of it. The account's notify settings (121), the
     * house's name and picture name (108; the picture itself is not kept), the house's lock (3160: type 1 its
     * password, 2/3/4/7 the use/screen/settings/single flags of "U:x|S:x|T:x|G:x" as the REST side keeps them, 5/6
     * a device's or scene's lock; 3161 locks one device), the lock's verify code (3110) and the phone's place (3147).
     */
    private void guestAndAccountCalls() {
        if (!api.state.has("guestRecords")) api.state.add("guestRecords", new JsonArray());
        on("sync", c -> verifyCode(s(c.in("authentication"), "FUserAccount")), 3262);
        on("sync", c -> {
            if (!s(c.in("typecontent"), "Content").equals(s(api.state, "captcha"))) throw new Fail(VERIFY_ERROR);
            return new JsonObject();
        }, 3263);
        on("sync", c -> {
            JsonObject in = c.in("trialaccountlog");
            api.list("guestRecords").add(obj("phone", s(c.in("authentication"), "FUserAccount"),
                    "type", s(in, "FOperateType"), "startTime", s(in, "FStartTime"), "endTime", s(in, "FEndTime")));
            return new JsonObject();
        }, 3264);
        on("user", c -> {
            put(c.account(), c.in("usersetting"), NOTIFY);
            return new JsonObject();
        }, 121);
        on("user", c -> {
            put(c.home(), c.in("family"), new String[]{"FName", "name", "FIsCustomImage", "isCustomImage",
                    "FImageName", "familyImageName"});
            return new JsonObject();
        }, 108);
        on("user", c -> {
            JsonObject in = c.in("passwordlock");
            String type = s(in, "PasswordLockType"), on = s(in, "PasswordLockResult"), content = s(in, "PasswordLockContent");
            JsonObject set = setting(c.home());
            if (type.equals("1")) {
                set.addProperty("lockPassword", content);
            } else if (type.equals("5") || type.equals("6")) {
                c.item(type.equals("5") ? "devices" : "patterns", type.equals("5") ? "deviceNo" : "patternNo", content,
                        type.equals("5") ? DEVICE_UNKNOWN : DATA_ERROR).addProperty("passwordLock", on);
                // locking one of them switches on the single lock (a device's, the lock's use too), as the app records it
                if (on.equals("1")) lockFlags(set, type.equals("5") ? "27" : "7", "1");
            } else {
                lockFlags(set, type, on);
            }
            return new JsonObject();
        }, 3160);
        on("user", c -> {
            c.item("devices", "deviceNo", s(c.in("typecontent"), "Content"), DEVICE_UNKNOWN).addProperty("passwordLock", "1");
            lockFlags(setting(c.home()), "27", "1");
            return new JsonObject();
        }, 3161);
        on("user", c -> {
            c.account();
            if (!s(c.in("typecontent"), "Content").equals(s(api.state, "captcha"))) throw new Fail(VERIFY_ERROR);
            return new JsonObject();
        }, 3110);
        on("user", c -> {
            c.account().addProperty("location", s(c.in("usersetting"), "FLocation"));
            return new JsonObject();
        }, 3147);
    }

    /** The house's setting, made when it has none. */
    private static JsonObject setting(JsonObject home) {
        if (!home.has("setting")) home.add("setting", new JsonObject());
        return home.getAsJsonObject("setting");
    }

    /** Sets the lock flags of the types given ("2" use, "3" screen, "4" settings, "7" single) to the value. */
    private static void lockFlags(JsonObject setting, String types, String value) {
        String flags = s(setting, "lockSetting").split("\\|").length == 4 ? s(setting, "lockSetting") : "U:0|S:0|T:0|G:0";
        for (char t : types.toCharArray()) {
            int i = "2347".indexOf(t);
            if (i >= 0) flags = flags.replaceAll("USTG".charAt(i) + ":.", "USTG".charAt(i) + ":" + value);
        }
        setting.addProperty("lockSetting", flags);
    }

    /** The lock flags as the older app's user reads them. */
    private static void lockView(JsonObject setting, JsonObject user) {
        String flags = s(setting, "lockSetting").split("\\|").length == 4 ? s(setting, "lockSetting") : "U:0|S:0|T:0|G:0";
        String[] keys = {"FIsUseLock", "FIsLockScreen", "FIsLockSetting", "FIsLockSingle"};
        for (int i = 0; i < 4; i++) user.addProperty(keys[i], flags.split("\\|")[i].substring(2));
    }

    // ---------------------------------------------------------------- an area's picture, place and pictures

    /**
     * An area (FSettingType 0 the house, its overall room as FSTypeNo, 1 a room, 2 a floor, 3 a device class): its
     * indoor temperature, humidity and PM2.5 and the house's place (3273, the mean of its sensors' readings and the
     * place, as the REST side gives them; no outdoor weather is held, so none and no weather hints, 3274), its own
     * picture (3270, served under files/custom/; 3271 drops its name); an area's dynamic pictures cleared (102), sorted (104) or hidden (106), a template filled
     * with the area's devices (109: one picture per on/off combination of them, as the REST side makes them), the
     * gallery's pictures (105, the seed's "galleryTypes") and the house's automatic upgrade window (112/113).
     */
    private void areaCalls() {
        on("sync", c -> {
            JsonObject in = c.in("areasetting");
            StringBuilder indoor = new StringBuilder();
            for (String[] k : new String[][]{{"temperature", "weather_temperature"}, {"humidity", "weather_humidity"}, {"pm25", "air_pm25"}}) {
                double sum = 0;
                int n = 0;
                for (JsonObject d : area(c, s(in, "FSettingType"), s(in, "FSTypeNo"))) {
                    if (!s(d, "type").equals("00006")) continue;
                    for (String part : s(d, "value").split(";")) {
                        if (part.startsWith(k[0] + ":")) {
                            sum += Double.parseDouble(part.substring(k[0].length() + 1));
                            n++;
                        }
                    }
                }
                if (n == 0) continue;
                if (indoor.length() > 0) indoor.append('|');
                indoor.append(k[1]).append(':').append(sum / n);
            }
            String place = s(c.account(), "location").isEmpty() ? s(c.home(), "location") : s(c.account(), "location");
            String cn = s(c.home(), "locationCN"), name = cn.substring(cn.indexOf('|') + 1);
            return obj("areasetting", obj("FIndoorInfo", indoor.toString(), "FOutdoorInfo", "", "FLocation", place,
                    "FLocationInfo", cn.isEmpty() ? "" : "location_name:" + name + "|location_name_detail:" + cn.split("\\|")[0],
                    "FEnergyInfo", "", "FPowerInfo", ""));
        }, 3273);
        on("sync", c -> {
            area(c, s(c.in("areasetting"), "FSettingType"), s(c.in("areasetting"), "FSTypeNo"));
            return obj("CueWords", new JsonArray());
        }, 3274);
        on("sync", c -> {
            JsonObject in = c.in("areasetting");
            JsonObject a = areaItem(c, s(in, "FSettingType"), s(in, "FSTypeNo"));
            a.addProperty("customAreaImage", s(in, "FImgName"));
            api.images.put("files/custom/" + s(in, "FImgName"), java.util.Base64.getMimeDecoder().decode(s(in, "FImgBase64")));
            a.addProperty("selectionImage", s(in, "FSelectionImg"));
            a.addProperty("customAreaTime", now());
            return new JsonObject();
        }, 3270);
        on("sync", c -> {
            JsonObject in = c.in("areasetting");
            JsonObject a = areaItem(c, s(in, "FSettingType"), s(in, "FSTypeNo"));
            for (String k : new String[]{"customAreaImage", "selectionImage", "customAreaTime"}) a.remove(k);
            return new JsonObject();
        }, 3271);
        on("advanced", c -> {
            JsonObject in = c.in("dynamicbackground");
            api.removeIf("dynamicPictures", p -> s(p, "homeID").equals(c.homeID()) && s(p, "type").equals(s(in, "FType"))
                    && s(p, "typeNo").equals(s(in, "FTypeNo")));
            return new JsonObject();
        }, 102);
        on("advanced", c -> {
            for (JsonElement e : a(c.body, "dynamicbackgrounds")) {
                JsonObject in = e.getAsJsonObject();
                JsonObject p = c.item("dynamicPictures", "no", s(in, "FNo"), DATA_ERROR);
                put(p, in, DYNAMIC_PICTURE, c.code.equals("104") ? "FSeq" : "FIsHidden");
            }
            return new JsonObject();
        }, 104, 106);
        on("advanced", c -> {
            JsonObject in = c.in("dbTemplate");
            JsonObject t = api.first("dynamicTemplates", "templateNo", s(in, "FDBTemplateNo"));
            int n = s(in, "FDeviceList").split(";").length;
            if (t == null || n != s(t, "typeSort").length()) throw new Fail(DATA_ERROR);
            api.removeIf("dynamicPictures", p -> s(p, "homeID").equals(c.homeID()) && s(p, "type").equals(s(in, "FBelongType"))
                    && s(p, "typeNo").equals(s(in, "FBelongTypeNo")));
            for (int i = 0; i < 1 << n; i++) {
                String actions = String.format("%" + n + "s", Integer.toBinaryString(i)).replace(' ', '0');
                api.list("dynamicPictures").add(obj("homeID", c.homeID(), "no", api.next("DB"), "type", s(in, "FBelongType"),
                        "typeNo", s(in, "FBelongTypeNo"), "dbType", "R", "deviceList", s(in, "FDeviceList"), "actions", actions,
                        "values", "", "imageName", s(t, "templateNo") + "_" + actions + ".jpg", "orderNo", i + 1, "isHidden", "0"));
            }
            return new JsonObject();
        }, 109);
        on("advanced", c -> {
            c.home();
            JsonArray out = new JsonArray();
            for (JsonObject t : CloudApi.sorted(api.all("galleryTypes"))) {
                JsonArray pictures = new JsonArray();
                for (JsonElement g : a(t, "gallerys")) {
                    pictures.add(obj("FImageName", s(g.getAsJsonObject(), "galleryNo") + ".png", "FTypeNo", s(t, "galleryTypeNo")));
                }
                out.add(obj("FTypeNo", s(t, "galleryTypeNo"), "FTypeName", s(t, "galleryTypeName"), "gallerys", pictures));
            }
            return obj("gallerytypes", out);
        }, 105);
        on("advanced", c -> {
            JsonObject f = o(c.home(), "firmwareSetting");
            return obj("setting", obj("FStartTime", f.has("startTime") ? s(f, "startTime") : "01:00",
                    "FEndTime", f.has("endTime") ? s(f, "endTime") : "05:00", "FIsUse", f.has("isUse") ? s(f, "isUse") : "0"));
        }, 112);
        on("advanced", c -> {
            JsonObject in = c.in("setting");
            c.home().add("firmwareSetting", obj("startTime", s(in, "FStartTime"), "endTime", s(in, "FEndTime"),
                    "isUse", s(in, "FIsUse"), "week", "1111111"));
            return new JsonObject();
        }, 113);
    }

    /** The house's devices in use in an area: 0 the house, 1 a room (the overall room: the house), 2 a floor, 3 a class. */
    private List<JsonObject> area(Call c, String type, String no) {
        List<JsonObject> out = c.of("devices");
        out.removeIf(d -> s(d, "isUse").equals("0") || !(type.equals("0") || (type.equals("1") && (no.equals(c.homeID())
                || s(d, "roomNo").equals(no))) || (type.equals("2") && s(d, "floorNo").equals(no))
                || (type.equals("3") && s(d, "deviceClass").equals(no))));
        if (type.equals("1") && !no.equals(c.homeID())) c.item("rooms", "roomNo", no, DATA_ERROR);
        return out;
    }

    /** The item that keeps an area's picture: the house (its overall room), a room or a floor. */
    private JsonObject areaItem(Call c, String type, String no) {
        if (type.equals("0") || (type.equals("1") && no.equals(c.homeID()))) return c.home();
        return type.equals("1") ? c.item("rooms", "roomNo", no, DATA_ERROR) : c.item("floors", "floorNo", no, DATA_ERROR);
    }

    // ---------------------------------------------------------------- a coordinator's local scenes

    private static final String[] LOCAL_ITEM = {"FLPatternItemNo", "localPatternItemNo", "FKeyNum", "key",
            "FAction", "action", "FValue", "value", "FDelayTime", "delayTime"};

    /**
     * A local scene of a coordinator (kept in "localPatterns" with its "items"): added (115), renamed or given
     * another icon (116), its devices added (117), listed (121, each with the commands it takes) and changed (122),
     * its setting (119: the wall switches bound to it, its sync state), deleted (120); the devices of the
     * coordinator it may hold (124). A change leaves the scene to be synced to its coordinator again.
     */
    private void localPatternCalls() {
        on("advanced", c -> {
            JsonObject in = c.in("localPattern");
            c.item("terminals", "coordSequence", s(in, "FBelong"), COORD_UNKNOWN);
            JsonObject p = obj("homeID", c.homeID(), "localPatternNo", api.next("LP"), "type", s(in, "FIdentifyIcon"),
                    "belongType", s(in, "FType"), "belongTypeNo", s(in, "FBelong"), "name", s(in, "FName"),
                    "isCustomImage", s(in, "FIsCustomImage"), "customImageURL", "", "orderNo", c.of("localPatterns").size() + 1);
            p.add("items", new JsonArray());
            api.list("localPatterns").add(p);
            return obj("localPattern", localPattern(p));
        }, 115);
        on("advanced", c -> {
            JsonObject in = c.in("localPattern");
            JsonObject p = localPattern(c, s(in, "FLPatternNo"));
            put(p, in, new String[]{"FName", "name", "FIdentifyIcon", "type", "FIsCustomImage", "isCustomImage"});
            return obj("localPattern", localPattern(p));
        }, 116);
        on("advanced", c -> {
            JsonObject p = localPattern(c, s(c.in("localPattern"), "FLPatternNo"));
            for (JsonElement e : a(c.body, "localPatternItems")) {
                JsonObject in = e.getAsJsonObject();
                c.item("devices", "deviceNo", s(in, "FTypeNo"), DEVICE_UNKNOWN);
                JsonObject it = obj("localPatternItemNo", api.next("LPI"), "deviceNo", s(in, "FTypeNo"));
                put(it, in, LOCAL_ITEM, "FKeyNum", "FAction", "FValue", "FDelayTime");
                items(p).add(it);
            }
            p.remove("syncState");
            return new JsonObject();
        }, 117);
        on("advanced", c -> {
            JsonObject p = localPattern(c, s(c.in("localPattern"), "FLPatternNo"));
            long switches = c.of("switchSettings").stream().filter(b -> s(b, "type").equals("N")
                    && s(b, "typeNo").equals(s(p, "localPatternNo"))).count();
            return obj("localPatternSetting", obj("FLPatternNo", s(p, "localPatternNo"), "FSwitchNum", String.valueOf(switches),
                    "FIsSync", s(p, "syncState").equals("0") ? "1" : "0"));
        }, 119);
        on("advanced", c -> {
            api.list("localPatterns").remove(localPattern(c, s(c.in("localPattern"), "FLPatternNo")));
            return new JsonObject();
        }, 120);
        on("advanced", c -> {
            JsonObject p = localPattern(c, s(c.in("localPattern"), "FLPatternNo"));
            JsonArray out = new JsonArray();
            for (JsonElement e : items(p)) {
                JsonObject it = e.getAsJsonObject(), v = map(it, LOCAL_ITEM);
                v.addProperty("FLPatternNo", s(p, "localPatternNo"));
                JsonObject d = api.first("devices", "deviceNo", s(it, "deviceNo"));
                if (d != null) addCommands(v, device(c, d));
                v.addProperty("FActName", actName(v, s(v, "FAction"))); // its list shows the command that the item's action names
                out.add(v);
            }
            return obj("localPatternItems", out);
        }, 121);
        on("advanced", c -> {
            JsonObject p = localPattern(c, s(c.in("localPattern"), "FLPatternNo"));
            for (JsonElement e : a(c.body, "localPatternItems")) {
                JsonObject in = e.getAsJsonObject();
                boolean found = false;
                for (JsonElement it : items(p)) {
                    if (s(it.getAsJsonObject(), "localPatternItemNo").equals(s(in, "FLPatternItemNo"))) {
                        put(it.getAsJsonObject(), in, LOCAL_ITEM, "FKeyNum", "FAction", "FValue", "FDelayTime");
                        found = true;
                    }
                }
                if (!found) throw new Fail(DATA_ERROR);
            }
            p.remove("syncState");
            return new JsonObject();
        }, 122);
        on("advanced", c -> {
            String coord = s(c.in("localPattern"), "FBelong");
            c.item("terminals", "coordSequence", coord, COORD_UNKNOWN);
            JsonArray out = new JsonArray();
            for (JsonObject d : c.of("devices")) {
                if (s(d, "coordSequence").equals(coord) && !s(d, "isUse").equals("0")) out.add(addCommands(new JsonObject(), device(c, d)));
            }
            return obj("localPatternItems", out);
        }, 124);
    }

    private JsonObject localPattern(Call c, String no) {
        return c.item("localPatterns", "localPatternNo", no, DATA_ERROR);
    }

    private static JsonArray items(JsonObject scene) {
        if (!scene.has("items")) scene.add("items", new JsonArray());
        return scene.getAsJsonArray("items");
    }

    /** A local scene as the older app reads it. */
    private static JsonObject localPattern(JsonObject p) {
        return obj("FLPatternNo", s(p, "localPatternNo"), "FName", s(p, "name"), "FType", s(p, "belongType"),
                "FBelong", s(p, "belongTypeNo"), "FIdentifyIcon", s(p, "type"), "FImage", s(p, "customImageURL"),
                "FIsCustomImage", s(p, "isCustomImage"), "FDeviceItemNum", String.valueOf(items(p).size()),
                "FIsSync", s(p, "syncState").equals("0") ? "1" : "0");
    }

    /**
     * A device's name, picture and the commands it takes in a scene: switching on (action 1) or off (0), the
     * commands this stand-in carries out for every device.
     */
    /** The name of the command (among v's "devacts") whose key is the one given; "" for none. */
    private static String actName(JsonObject v, String key) {
        String name = "";
        for (JsonElement act : a(v, "devacts")) {
            if (s(act.getAsJsonObject(), "FKey").equals(key)) name = s(act.getAsJsonObject(), "FValue");
        }
        return name;
    }

    private static JsonObject addCommands(JsonObject v, JsonObject device) {
        for (String k : new String[]{"FDeviceNo", "FName", "FViewType", "FImage", "FIsCustomImage"}) {
            if (device.has(k)) v.add(k, device.get(k));
        }
        JsonArray acts = new JsonArray();
        acts.add(obj("FKey", "1", "FValue", "On"));
        acts.add(obj("FKey", "0", "FValue", "Off"));
        v.addProperty("FIsMuti", "1");
        v.add("devacts", acts);
        return v;
    }

    // ---------------------------------------------------------------- a coordinator's settings, site and camera

    /**
     * A coordinator of the house by its terminal sequence or coordinator sequence.
     */
    private JsonObject terminalOf(Call c, String seq) {
        for (JsonObject t : c.of("terminals")) {
            if (!seq.isEmpty() && (s(t, "terminalSequence").equals(seq) || s(t, "coordSequence").equals(seq))) return t;
        }
        throw new Fail(COORD_UNKNOWN);
    }

    /** A device as a resource of its coordinator. */
    private JsonObject resource(Call c, JsonObject d) {
        JsonObject v = device(c, d);
        return obj("FResourceNo", s(d, "resourceNo"), "FName", s(d, "name"), "FViewType", s(d, "subType"),
                "FResTypeCode", s(d, "type"), "FIsUse", s(d, "isUse").isEmpty() ? "1" : s(d, "isUse"),
                "FImage", s(v, "FImage"), "FIsCustomImage", s(d, "isCustomImage").isEmpty() ? "0" : s(d, "isCustomImage"),
                "FLocation", "", "FRoomNo", s(v, "FRoomNo"), "FRoomName", s(v, "FRoomName"));
    }

    /**
     * A coordinator found by its MAC (107; the stand-in's coordinators carry one only where the seed names it), its
     * devices (13130) and resources (3135) and their names, use and rooms changed (3136), its maker (3158, its
     * producerNo in "manufacturers"; one without a maker on record answers none), its site (3159), its firmware (3257,
     * the seed's "firmware" it can go to; 3258 upgrades at once, no gateway stands behind the stand-in), its setting
     * (3259), its indicators (3266: each device's feedback and the night display, kept as the REST side keeps them;
     * 3267/3268 set them, 3269 restores the feedback), a gateway replaced by a free one (103), whether a voice box is
     * in the house (127) and a voice box's control area (128). A camera (EZVIZ): its serial mapped to its device
     * (3221), the house's EZVIZ token with the camera's mapping (3238, 3247; the token as the REST side makes it), and
     * the SDK sign (3223: none, no EZVIZ cloud is reached).
     */
    private void coordinatorSettingCalls() {
        on("sync", c -> {
            String mac = s(c.in("coord"), "FMAC");
            for (JsonObject t : api.all("terminals")) {
                if (!mac.isEmpty() && s(t, "mac").equalsIgnoreCase(mac)) return obj("coord", terminal(findTerminal(c, s(t, "terminalSequence"))));
            }
            throw new Fail(COORD_UNKNOWN);
        }, 107);
        on("sync", c -> {
            JsonObject t = terminalOf(c, s(c.in("terminal"), "FTerminalSequence"));
            return obj("devices", devices(c, d -> s(d, "terminalSequence").equals(s(t, "terminalSequence"))));
        }, 13130);
        on("sync", c -> {
            JsonObject t = terminalOf(c, s(c.in("terminal"), "FTerminalSequence"));
            JsonArray out = new JsonArray();
            for (JsonObject d : c.of("devices")) {
                if (s(d, "coordSequence").equals(s(t, "coordSequence"))) out.add(resource(c, d));
            }
            return obj("resources", out);
        }, 3135);
        on("sync", c -> {
            JsonObject t = terminalOf(c, s(c.in("terminal"), "FTerminalSequence"));
            for (JsonElement e : a(c.body, "resources")) {
                JsonObject in = e.getAsJsonObject(), d = null;
                for (JsonObject x : c.of("devices")) {
                    if (s(x, "coordSequence").equals(s(t, "coordSequence")) && s(x, "resourceNo").equals(s(in, "FResourceNo"))) d = x;
                }
                if (d == null) throw new Fail(DEVICE_UNKNOWN);
                put(d, in, new String[]{"FName", "name", "FIsUse", "isUse"});
                if (!s(in, "FRoomNo").isEmpty()) {
                    JsonObject r = c.room(s(in, "FRoomNo"));
                    d.addProperty("roomNo", s(r, "roomNo"));
                    d.addProperty("floorNo", s(r, "floorNo"));
                }
            }
            return new JsonObject();
        }, 3136);
        on("sync", c -> {
            JsonObject m = api.first("manufacturers", "no", s(terminalOf(c, s(c.in("product"), "FTerminalSequence")), "producerNo"));
            return m == null ? new JsonObject() : obj("manufacturer", obj("FManufacturerNo", s(m, "no"),
                    "FManufacturerName", s(m, "name"), "FName", s(m, "storageName"), "FManufacturerImage", s(m, "imageURL"),
                    "FManufacturerDescribe", s(m, "describe"), "FManufacturerURL", s(m, "website"), "FDate", ""));
        }, 3158);
        on("sync", c -> {
            JsonObject in = c.in("terminal"), t = terminalOf(c, s(in, "FTerminalSequence"));
            t.addProperty("describe", s(in, "FDescribe"));
            StringBuilder names = new StringBuilder(); // the pictures' names; the pictures themselves are not kept
            for (int i = 1; i <= 3; i++) {
                if (s(in, "Image" + i).isEmpty()) continue;
                if (names.length() > 0) names.append(';');
                names.append(s(in, "Image" + i));
            }
            t.addProperty("siteImage", names.toString());
            return new JsonObject();
        }, 3159);
        on("sync", c -> {
            JsonObject t = terminalOf(c, s(c.in("firmwareinfo"), "FTerminalSequence"));
            String next = s(o(t, "firmware"), "upgradeVersion"), cur = s(t, "curVersion");
            boolean newer = !next.isEmpty() && !next.equals(cur);
            return obj("firmwareinfo", obj("FTerminalSequence", s(t, "terminalSequence"), "FCurVersion", cur,
                    "FUpgradeVersion", newer ? next : cur, "FUpdateContent", s(o(t, "firmware"), "updateContent"),
                    "FUpgradeState", newer ? "1" : "0", "FUpdatePercent", newer ? "0" : "100"));
        }, 3257);
        on("sync", c -> {
            JsonObject t = terminalOf(c, s(c.in("firmwareinfo"), "FTerminalSequence"));
            String next = s(o(t, "firmware"), "upgradeVersion");
            if (next.isEmpty() || next.equals(s(t, "curVersion"))) throw new Fail(DATA_ERROR);
            t.addProperty("curVersion", next);
            t.addProperty("hasUpgrade", "0");
            return new JsonObject();
        }, 3258);
        on("sync", c -> {
            JsonObject t = terminalOf(c, s(c.in("terminal"), "FTerminalSequence"));
            int scenes = 0, unsynced = 0, used = 0, all = 0;
            for (JsonObject p : c.of("localPatterns")) {
                if (!s(p, "belongTypeNo").equals(s(t, "coordSequence"))) continue;
                scenes++;
                if (!s(p, "syncState").equals("0")) unsynced++;
            }
            for (JsonObject d : c.of("devices")) {
                if (!s(d, "terminalSequence").equals(s(t, "terminalSequence"))) continue;
                all++;
                if (!s(d, "isUse").equals("0")) used++;
            }
            JsonObject set = o(t, "setting"), v = terminal(t);
            return obj("terminalsetting", obj("FTerminalSequence", s(t, "terminalSequence"), "FName", s(t, "name"),
                    "FDescribe", s(t, "describe"), "FSIM", "", "FMAC", s(t, "mac"), "FBattery", s(t, "battery"), "FYZSN", "",
                    "FXBALType", s(set, "xbalType"), "FXBALTypeNo", s(set, "xbalTypeNo"), "FLocalPatternNum", scenes,
                    "FIsSupportLocalPattern", s(t, "productType").equals("1") ? "1" : "0", "FProductLogoNew", s(v, "FProductLogoscsNew"),
                    "FProductLogoscsNew", s(v, "FProductLogoscsNew"), "FProductImgNew", "", "FResourceUseNum", used,
                    "FResourceAllNum", all, "FCurVersion", s(t, "curVersion"), "FHasUpgrade", s(t, "hasUpgrade"), "FISP", "",
                    "FLocalPatternNotSyncNum", unsynced));
        }, 3259);
        on("sync", c -> {
            JsonObject t = terminalOf(c, s(c.in("terminal"), "FTerminalSequence"));
            return obj("attributesettings", feedback(c, t), "attributesetting", obj("FTerminalSequence", s(t, "terminalSequence"),
                    "FTypeNo", s(t, "terminalSequence"), "FValue", t.has("nightShowSetting") ? s(o(t, "nightShowSetting"), "showType") : "1"));
        }, 3266);
        on("sync", c -> {
            for (JsonElement e : a(c.body, "attributesettings")) {
                JsonObject in = e.getAsJsonObject();
                c.item("devices", "deviceNo", s(in, "FTypeNo"), DEVICE_UNKNOWN).addProperty("feedback", s(in, "FValue"));
            }
            return new JsonObject();
        }, 3267);
        on("sync", c -> {
            JsonObject in = c.in("attributesetting"), t = terminalOf(c, s(in, "FTypeNo"));
            t.add("nightShowSetting", obj("terminalSequence", s(t, "terminalSequence"), "showType", s(in, "FValue")));
            return new JsonObject();
        }, 3268);
        on("sync", c -> {
            JsonObject t = terminalOf(c, s(c.in("terminal"), "FTerminalSequence"));
            for (JsonObject d : c.of("devices")) {
                if (s(d, "terminalSequence").equals(s(t, "terminalSequence"))) d.remove("feedback");
            }
            return obj("attributesettings", feedback(c, t));
        }, 3269);
        on("advanced", c -> {
            JsonObject in = c.in("terminalchange"), old = terminalOf(c, s(in, "oldSequence"));
            JsonObject n = api.first("terminals", "thinkID", s(in, "newThinkID"));
            if (n == null || s(in, "newThinkID").isEmpty()) throw new Fail(COORD_UNKNOWN);
            if (!s(n, "homeID").isEmpty()) throw new Fail(COORD_TAKEN);
            for (String k : new String[]{"homeID", "name", "orderNo", "isSlave", "masterSequence"}) {
                if (old.has(k)) n.add(k, old.get(k));
            }
            for (JsonObject e : c.of("devices")) {
                if (s(e, "terminalSequence").equals(s(old, "terminalSequence"))) e.addProperty("terminalSequence", s(n, "terminalSequence"));
                if (s(e, "coordSequence").equals(s(old, "coordSequence"))) e.addProperty("coordSequence", s(n, "coordSequence"));
            }
            old.addProperty("homeID", "");
            return obj("terminalchange", obj("newSequence", s(n, "terminalSequence")));
        }, 103);
        on("advanced", c -> {
            JsonObject t = api.first("terminals", "thinkID", s(c.in("coord"), "FSN"));
            return obj("state", t != null && s(t, "homeID").equals(c.homeID()) ? 1 : 0);
        }, 127);
        on("advanced", c -> {
            JsonObject in = c.in("terminalsetting"), t = terminalOf(c, s(in, "FTerminalSequence"));
            JsonObject set = o(t, "setting");
            set.addProperty("xbalType", s(in, "FXBALType"));
            set.addProperty("xbalTypeNo", s(in, "FXBALTypeNo"));
            t.add("setting", set);
            return new JsonObject();
        }, 128);
        on("sync", c -> {
            JsonObject in = c.in("ysdevicemapping");
            JsonObject d = c.item("devices", "deviceNo", s(in, "FDeviceNo"), DEVICE_UNKNOWN);
            JsonObject t = api.first("terminals", "thinkID", s(in, "FYSDeviceSerial"));
            if (t == null || !s(t, "homeID").equals(c.homeID())) throw new Fail(DEVICE_UNKNOWN);
            d.addProperty("ysDeviceSerial", s(t, "thinkID"));
            return new JsonObject();
        }, 3221);
        on("sync", c -> {
            c.account();
            return new JsonObject();
        }, 3223);
        on("sync", c -> {
            String token = "ys." + c.homeID();
            JsonObject d = api.first("devices", "deviceNo", s(c.in("typecontent"), "Content"));
            JsonObject t = d == null || !s(d, "homeID").equals(c.homeID()) ? null : api.first("terminals", "terminalSequence", s(d, "terminalSequence"));
            JsonObject mapping = t == null || !s(t, "productType").equals("10") ? new JsonObject()
                    : obj("FMappingNo", s(d, "deviceNo"), "FDeviceId", s(d, "deviceNo"), "FDeviceSerial", s(t, "thinkID"),
                    "FCameraName", s(d, "name"), "FCameraNum", "1", "FAccessToken", token);
            return obj("ysaccesstoken", obj("FAccessToken", token), "ysdevicemapping", mapping);
        }, 3238, 3247);
    }

    /** Each device of a gateway with its indicator feedback (on until switched off). */
    private JsonArray feedback(Call c, JsonObject t) {
        JsonArray out = new JsonArray();
        for (JsonObject d : c.of("devices")) {
            if (!s(d, "terminalSequence").equals(s(t, "terminalSequence"))) continue;
            out.add(obj("FTerminalSequence", s(t, "terminalSequence"), "FTypeNo", s(d, "deviceNo"), "FViewType", s(d, "subType"),
                    "FValue", s(d, "feedback").isEmpty() ? "1" : s(d, "feedback")));
        }
        return out;
    }

    // ---------------------------------------------------------------- a device's settings

    private static final String[] UI_CUSTOM = {"FKey", "key", "FName", "name", "FValue", "value", "FImageName", "imageName",
            "FIsCustomImage", "isCustomImage", "FAction", "action", "FKeyNum", "keyNum", "FIsHidden", "isHidden",
            "FProductClassNo", "productClassNo"};
    private static final String[] SENSOR = {"FKey", "sensorKey", "FName", "sensorName", "FStartVal", "sensorStartVal",
            "FEndVal", "sensorEndVal", "FSenstivity", "senstivity"};
    /** The sensors' thresholds as the seed gives them: what restoring a sensor's defaults goes back to. */
    private final JsonArray sensorDefaults;

    /**
     * A device's own settings, kept as the REST side keeps them: a key's name, picture and value (125, in the REST
     * side's "uiCustoms"; 1253 drops it) and the key in use (1251), a remote's channel key (141, "flyMenus"), a code
     * matching's state (185, the matchcodestate the device reported), a sensor's thresholds (3206, 3208; 3209 back to
     * the seed's), the longest open time (3218), calibration (3275), hidden parts (3276), overtime reminder (3292), the
     * house's energy and water buttons (3255, 3301), the no-operation countdown (3249) and a room's setting (3261).
     */
    private void deviceSettingCalls() {
        if (!api.state.has("uiCustoms")) api.state.add("uiCustoms", new JsonArray());
        if (!api.state.has("flyMenus")) api.state.add("flyMenus", new JsonArray());
        on("sync", c -> {
            JsonObject in = c.in("uicustom");
            String no = s(c.item("devices", "deviceNo", s(in, "FDeviceNo"), DEVICE_UNKNOWN), "deviceNo");
            api.removeIf("uiCustoms", u -> s(u, "deviceNo").equals(no) && s(u, "key").equals(s(in, "FKey")));
            JsonObject u = obj("homeID", c.homeID(), "deviceNo", no);
            put(u, in, UI_CUSTOM);
            api.list("uiCustoms").add(u);
            return new JsonObject();
        }, 125);
        on("sync", c -> {
            JsonObject in = c.in("uicustom");
            String no = s(c.item("devices", "deviceNo", s(in, "FDeviceNo"), DEVICE_UNKNOWN), "deviceNo");
            api.removeIf("uiCustoms", u -> s(u, "deviceNo").equals(no) && s(u, "key").equals(s(in, "FKey")));
            return new JsonObject();
        }, 1253);
        on("sync", c -> {
            JsonObject in = c.in("uicustom"), d = c.item("devices", "deviceNo", s(in, "FDeviceNo"), DEVICE_UNKNOWN);
            d.addProperty("selUICustomKey", s(in, "FKey"));
            d.addProperty("state", "1");
            return new JsonObject();
        }, 1251);
        on("sync", c -> {
            JsonObject in = c.in("flymenu");
            JsonObject d = null;
            for (JsonObject x : c.of("devices")) {
                if (s(x, "resourceNo").equals(s(in, "FResourceNo"))) d = x;
            }
            if (d == null) throw new Fail(DEVICE_UNKNOWN);
            String no = s(d, "deviceNo");
            api.removeIf("flyMenus", m -> s(m, "deviceNo").equals(no) && s(m, "flymenuNo").equals(s(in, "FFlyMenuNo")));
            api.list("flyMenus").add(obj("deviceNo", no, "flymenuNo", s(in, "FFlyMenuNo"), "flymenuKey", s(in, "FKeys"),
                    "name", s(in, "FName"), "menuClass", s(in, "FMenuClass"), "menuType", s(in, "FMenuType")));
            return new JsonObject();
        }, 141);
        on("sync", c -> {
            String value = ";" + s(c.item("devices", "deviceNo", s(c.in("device"), "FDeviceNo"), DEVICE_UNKNOWN), "value");
            int i = value.indexOf(";matchcodestate:");
            return obj("elock", obj("FCState", i < 0 ? "0" : value.substring(i + 16).split(";")[0]));
        }, 185);
        on("sync", c -> {
            String no = s(c.item("devices", "deviceNo", s(c.in("device"), "FDeviceNo"), DEVICE_UNKNOWN), "deviceNo");
            if (c.code.equals("3209")) {
                api.removeIf("sensorSettings", r -> s(r, "homeID").equals(c.homeID()) && s(r, "deviceNo").equals(no));
                for (JsonElement e : sensorDefaults) {
                    if (s(e.getAsJsonObject(), "homeID").equals(c.homeID()) && s(e.getAsJsonObject(), "deviceNo").equals(no)) {
                        api.list("sensorSettings").add(e.deepCopy());
                    }
                }
            }
            return obj("sensorsettings", sensorSettings(c, no));
        }, 3206, 3209);
        on("sync", c -> {
            JsonArray in = a(c.body, "sensorsettings");
            if (in.size() == 0) return new JsonObject();
            String no = s(c.item("devices", "deviceNo", s(in.get(0).getAsJsonObject(), "FDeviceNo"), DEVICE_UNKNOWN), "deviceNo");
            api.removeIf("sensorSettings", r -> s(r, "homeID").equals(c.homeID()) && s(r, "deviceNo").equals(no));
            for (JsonElement e : in) {
                JsonObject r = obj("homeID", c.homeID(), "deviceNo", no);
                put(r, e.getAsJsonObject(), SENSOR);
                api.list("sensorSettings").add(r);
            }
            return new JsonObject();
        }, 3208);
        on("sync", c -> {
            JsonObject in = c.in("longestopentime");
            JsonObject d = c.item("devices", "deviceNo", s(in, "FDeviceNo"), DEVICE_UNKNOWN);
            d.add("longestOpenTime", obj("deviceNo", s(d, "deviceNo"), "longestOpenTime", s(in, "FLOT"), "isUse", s(in, "FIsUse")));
            return obj("longestopentime", obj("FDeviceNo", s(d, "deviceNo"), "FLOT", s(in, "FLOT")));
        }, 3218);
        on("sync", c -> {
            JsonObject in = c.in("calibration");
            deviceSetting(c.item("devices", "deviceNo", s(in, "FDeviceNo"), DEVICE_UNKNOWN)).addProperty("calibrateValue", s(in, "FCValue"));
            return new JsonObject();
        }, 3275);
        on("sync", c -> {
            JsonObject in = c.in("device");
            c.item("devices", "deviceNo", s(in, "FDeviceNo"), DEVICE_UNKNOWN).addProperty("hiddenSetting", s(in, "FHiddenSetting"));
            return new JsonObject();
        }, 3276);
        on("sync", c -> {
            JsonObject in = c.in("deviceSetting");
            deviceSetting(c.item("devices", "deviceNo", s(in, "FDeviceNo"), DEVICE_UNKNOWN)).addProperty("timeOutRemind", s(in, "FTimeOutRemind"));
            return new JsonObject();
        }, 3292);
        on("sync", c -> {
            put(setting(c.home()), c.in("buttonshowsetting"), new String[]{"FIsShow", "isEnergyButtonShow",
                    "FButtonTop", "energyButtonTopShow", "FButtonBelow", "energyButtonBelowShow", "FWaterShowType", "waterButtonShow"});
            return new JsonObject();
        }, 3255, 3301);
        on("sync", c -> {
            JsonObject in = c.in("delaysetting");
            JsonObject d = c.item("devices", "deviceNo", s(in, "FTypeNo"), DEVICE_UNKNOWN);
            String no = d.has("countDown") && !s(o(d, "countDown"), "delaySettingNo").isEmpty()
                    ? s(o(d, "countDown"), "delaySettingNo") : api.next("DS");
            d.add("countDown", obj("deviceNo", s(d, "deviceNo"), "delaySettingNo", no, "delayTime", s(in, "FDelayTime"),
                    "action", s(in, "FAction"), "isUse", s(in, "FIsUse"), "isCountDown", s(in, "FIsCountDown")));
            return obj("delaysetting", obj("FDelaySettingNo", no, "FType", s(in, "FType"), "FTypeNo", s(d, "deviceNo"),
                    "FDelayTime", s(in, "FDelayTime"), "FSurplus", s(in, "FDelayTime"), "FIsUse", s(in, "FIsUse"),
                    "FAction", s(in, "FAction"), "FIsCountDown", s(in, "FIsCountDown"), "FIsFavorties", s(in, "FIsFavorties")));
        }, 3249);
        on("sync", c -> {
            String roomNo = s(c.in("room"), "FRoomNo");
            boolean overall = roomNo.equals(c.homeID());
            JsonObject r = overall ? obj("name", overallName(c.home()), "type", "0") : c.item("rooms", "roomNo", roomNo, DATA_ERROR);
            long shares = c.of("appShares").stream().filter(x -> s(x, "shareType").equals("1") && s(x, "typeNo").equals(roomNo)).count();
            return obj("room", obj("FRoomNo", roomNo, "FName", s(r, "name"), "FShareNum", String.valueOf(shares),
                    "FIsFavorties", s(r, "isFavorties").isEmpty() ? "0" : s(r, "isFavorties"), "FImage", s(r, "customImageUrl"),
                    "FIsCustomImage", s(r, "isCustomImage").isEmpty() ? "0" : s(r, "isCustomImage"), "FIdentifyIcon", s(r, "type")));
        }, 3261);
    }

    private JsonArray sensorSettings(Call c, String deviceNo) {
        JsonArray out = new JsonArray();
        for (JsonObject r : c.of("sensorSettings")) {
            if (!s(r, "deviceNo").equals(deviceNo)) continue;
            JsonObject v = map(r, SENSOR);
            v.addProperty("FDeviceNo", deviceNo);
            v.addProperty("FSettingNo", s(r, "sensorKey"));
            out.add(v);
        }
        return out;
    }

    private static JsonObject deviceSetting(JsonObject device) {
        if (!device.has("deviceSetting")) device.add("deviceSetting", new JsonObject());
        return device.getAsJsonObject("deviceSetting");
    }

    // ---------------------------------------------------------------- shares

    private static final String[] APP_SHARE = {"FShareNo", "shareNo", "FShareType", "shareType", "FUserAccountMaster", "master",
            "FUserAccountSlave", "slave", "FShareTimeLimit", "limit", "FShareStartTime", "startTime", "FShareEndTime", "endTime",
            "FShareState", "state"};

    /**
     * A device (share type 0), room (1), floor (2) or scene (3) shared with another account ("appShares": 3225 makes
     * one waiting for the other account, which gets a message of it; 3224 lists them, 3229 cancels one, 3228 reads
     * one from its message, 3226 accepts or refuses it, 3227 reports it), the WeChat shares ("internetShares" as the
     * REST side keeps them: 3240 lists, 3241 cancels, 3248 switches one), a scene's settings (3260) and the beacon
     * shares: no beacon stands behind the stand-in, so none is listed (3233, 3296, 3297, 3300) and sharing to one
     * (3295), cancelling (3236, 3298) and its reports (3299, action 123) only check what they name.
     */
    private void shareCalls() {
        if (!api.state.has("appShares")) api.state.add("appShares", new JsonArray());
        on("sync", c -> {
            JsonObject in = c.in("share");
            String type = s(in, "FShareType"), typeNo = shareTarget(c, in);
            JsonArray out = new JsonArray();
            for (JsonObject x : c.of("appShares")) {
                if (s(x, "shareType").equals(type) && s(x, "typeNo").equals(typeNo)) out.add(share(c, x));
            }
            return obj("shares", out);
        }, 3224);
        on("sync", c -> {
            JsonObject in = c.in("share");
            String slave = s(in, "FUserAccountSlave");
            if (api.first("accounts", "phone", slave) == null) throw new Fail(NO_USER);
            JsonObject x = obj("homeID", c.homeID(), "shareNo", api.next("AS"), "shareType", s(in, "FShareType"),
                    "typeNo", shareTarget(c, in), "master", s(c.account(), "phone"), "slave", slave,
                    "limit", s(in, "FShareTimeLimit"), "startTime", now(), "endTime", "", "state", "0");
            api.list("appShares").add(x);
            api.list("messages").add(obj("homeID", c.homeID(), "messageNo", api.next("M"), "messageType", "3",
                    "type", "S", "typeNo", s(x, "shareNo"), "typeName", s(share(c, x), "FName"),
                    "content", s(c.account(), "phone") + " shared " + s(share(c, x), "FName"), "pubTime", now().replace('-', '/'), "isReaded", "0"));
            return new JsonObject();
        }, 3225);
        on("sync", c -> {
            api.list("appShares").remove(c.item("appShares", "shareNo", s(c.in("share"), "FShareNo"), DATA_ERROR));
            return new JsonObject();
        }, 3229);
        on("sync", c -> obj("share", share(c, c.item("appShares", "shareNo", s(c.in("typecontent"), "Content"), DATA_ERROR))), 3228);
        on("sync", c -> {
            JsonObject in = c.in("typecontent"), x = c.item("appShares", "shareNo", s(in, "Content"), DATA_ERROR);
            if (c.code.equals("3227")) {
                x.addProperty("reportedTo", s(in, "Value"));
            } else if (s(in, "State").equals("1")) {
                x.addProperty("state", "1");
            } else {
                api.list("appShares").remove(x);
            }
            return obj("patterns", new JsonArray());
        }, 3226, 3227);
        on("sync", c -> {
            JsonObject in = c.in("internetshare");
            String typeNo = s(in, "FDeviceNo").isEmpty() ? s(in, "FPatternNo") : s(in, "FDeviceNo");
            JsonArray out = new JsonArray();
            for (JsonObject x : c.of("internetShares")) {
                if (!s(x, "typeNo").equals(typeNo) || !s(x, "shareWay").equals(s(in, "FValue").equals("2") ? "1" : "0")) continue;
                out.add(obj("FShareNo", s(x, "internetShareNo"), "FShareTimeLimit", s(x, "shareLimitTime"),
                        "FShareStartTime", s(x, "shareStartTime"), "FShareEndTime", s(x, "shareEndTime"),
                        "FShareState", s(x, "isUse").equals("0") ? "0" : "1", "FDeviceNo", s(in, "FDeviceNo"),
                        "FPatternNo", s(in, "FPatternNo"), "FUserAccountMaster", s(c.account(), "phone")));
            }
            return obj("internetshares", out);
        }, 3240);
        on("sync", c -> {
            api.list("internetShares").remove(c.item("internetShares", "internetShareNo", s(c.in("internetshare"), "FShareNo"), DATA_ERROR));
            return new JsonObject();
        }, 3241);
        on("sync", c -> {
            JsonObject in = c.in("internetshare");
            c.item("internetShares", "internetShareNo", s(in, "FShareNo"), DATA_ERROR).addProperty("isUse", s(in, "FIsUse"));
            return new JsonObject();
        }, 3248);
        on("sync", c -> {
            JsonObject p = c.item("patterns", "patternNo", s(c.in("pattern"), "FPatternNo"), DATA_ERROR);
            String no = s(p, "patternNo");
            int linkages = linkageItems(p).size(), devices = items(p).size();
            long switches = c.of("switchSettings").stream().filter(b -> s(b, "type").equals("P") && s(b, "typeNo").equals(no)).count();
            long shares = c.of("appShares").stream().filter(x -> s(x, "shareType").equals("3") && s(x, "typeNo").equals(no)).count();
            int[] ways = new int[2];
            for (JsonObject x : c.of("internetShares")) {
                if (s(x, "typeNo").equals(no)) ways[s(x, "shareWay").equals("1") ? 1 : 0]++;
            }
            return obj("pattern", obj("FPatternNo", no, "FName", s(p, "name"), "FIsCustomImage", s(p, "isCustomImage"),
                    "FIdentifyIcon", s(p, "type"), "FImage", s(p, "customImageURL"), "FIsEditVisible", "1",
                    "FTimeSettingTotalNum", String.valueOf(timers(c, no).size()), "FDeviceItemNum", String.valueOf(devices),
                    "FLinkageItemNum", String.valueOf(linkages), "FSwitchNum", String.valueOf(switches),
                    "FShareNum", String.valueOf(shares + ways[0] + ways[1]), "FAPPShareNum", String.valueOf(shares),
                    "FWeiXinShareNum", String.valueOf(ways[0]), "FWeixinCircleShareNum", String.valueOf(ways[1]), "FIbeaconShareNum", "0"));
        }, 3260);
        on("sync", c -> {
            JsonObject in = c.in("ibeaconshare");
            if (!s(in, "FDeviceNo").isEmpty()) c.item("devices", "deviceNo", s(in, "FDeviceNo"), DEVICE_UNKNOWN);
            if (!s(in, "FPatternNo").isEmpty()) c.item("patterns", "patternNo", s(in, "FPatternNo"), DATA_ERROR);
            return obj("ibeaconshares", new JsonArray());
        }, 3233);
        on("sync", c -> {
            c.home();
            throw new Fail(DATA_ERROR); // no beacon share is held
        }, 3236);
        on("sync", c -> {
            c.item("devices", "deviceNo", s(c.in("ibeaconshare"), "FDeviceNo"), DEVICE_UNKNOWN);
            return obj("Ibeaconshare", obj("devices", new JsonArray(), "patterns", new JsonArray()));
        }, 3297);
        on("sync", c -> {
            if (a(c.body, "ibeaconshares").size() > 0) throw new Fail(DATA_ERROR); // no beacon share is held
            return new JsonObject();
        }, 3298);
        on("sync", c -> {
            terminalOf(c, s(c.in("shareInfo"), "FTypeNo"));
            return obj("ibeaconshares", new JsonArray());
        }, 3296);
        on("sync", c -> {
            terminalOf(c, s(c.in("shareInfo"), "FTypeNo"));
            for (JsonElement e : a(c.body, "ibeaconshares")) c.item("devices", "deviceNo", s(e.getAsJsonObject(), "FDeviceNo"), DEVICE_UNKNOWN);
            return new JsonObject();
        }, 3295);
        on("sync", c -> {
            JsonObject in = c.in("sensors");
            terminalOf(c, s(in, "FTerminalSequence")).addProperty("battery", s(in, "FPower"));
            return new JsonObject();
        }, 3299);
        on("sync", c -> {
            c.home();
            return obj("Ibeaconshares", new JsonArray());
        }, 3300);
        on("action", c -> {
            for (JsonElement e : a(c.body, "sensors")) c.item("devices", "deviceNo", s(e.getAsJsonObject(), "FDeviceNo"), DEVICE_UNKNOWN);
            return new JsonObject();
        }, 123);
    }

    /** What a share names: a device, room, floor or scene of the house. */
    private String shareTarget(Call c, JsonObject in) {
        switch (s(in, "FShareType")) {
            case "0":
                return s(c.item("devices", "deviceNo", s(in, "FDeviceNo"), DEVICE_UNKNOWN), "deviceNo");
            case "1":
                return s(in, "FRoomNo").equals(c.homeID()) ? c.homeID() : s(c.item("rooms", "roomNo", s(in, "FRoomNo"), DATA_ERROR), "roomNo");
            case "2":
                return s(c.item("floors", "floorNo", s(in, "FFloor"), DATA_ERROR), "floorNo");
            case "3":
                return s(c.item("patterns", "patternNo", s(in, "FPatternNo"), DATA_ERROR), "patternNo");
            default:
                throw new Fail(DATA_ERROR);
        }
    }

    /** A share as the older app reads it, with the name of what it shares. */
    private JsonObject share(Call c, JsonObject x) {
        JsonObject v = map(x, APP_SHARE);
        String typeNo = s(x, "typeNo");
        JsonObject h = api.first("homes", "homeID", s(x, "homeID"));
        v.addProperty("FFamilyImage", s(h, "familyImageName"));
        switch (s(x, "shareType")) {
            case "0":
                JsonObject d = api.first("devices", "deviceNo", typeNo);
                v.addProperty("FDeviceNo", typeNo);
                v.addProperty("FName", s(d, "name"));
                JsonObject r = api.first("rooms", "roomNo", s(d, "roomNo"));
                v.addProperty("FRoomName", r == null ? overallName(h) : s(r, "name"));
                break;
            case "1":
                JsonObject room = api.first("rooms", "roomNo", typeNo);
                v.addProperty("FRoomNo", typeNo);
                v.addProperty("FName", room == null ? overallName(h) : s(room, "name"));
                v.addProperty("FRoomName", s(v, "FName"));
                break;
            case "2":
                v.addProperty("FFloor", typeNo);
                v.addProperty("FName", typeNo);
                break;
            default:
                v.addProperty("FPatternNo", typeNo);
                v.addProperty("FName", s(api.first("patterns", "patternNo", typeNo), "name"));
        }
        return v;
    }

    // ---------------------------------------------------------------- energy

    /**
     * Consumption (the REST side's "energy" readings {deviceNo, kWh, time}) summed per hour (record type 1: three
     * days), day (5: three weeks; 2: three months) or month (3: three years), as the REST side sums them: a device's
     * (134, by its resource number), an area's (136: the house, FStatiType 1, or the floor or room
     * of FStatiType 2/3 that FSTypeNo names) and each device's share of it (140); an area's devices counted or not (137,
     * 138: kept on the device as "isStatic"; 3278 the counts with the price), its readings cleared (139), and the
     * house's electricity price (132, 133: its "powerPricing" as the REST side keeps it). No lock keeps a log here
     * (130: none).
     */
    private void energyCalls() {
        on("search", c -> obj("powerpricing", powerPrice(c)), 132);
        on("search", c -> {
            JsonObject in = c.in("powerpricing");
            JsonArray items = new JsonArray();
            for (JsonElement e : a(in, "FPowerPricingItems")) {
                JsonObject i = e.getAsJsonObject();
                items.add(obj("startTime", s(i, "FStartTime"), "endTime", s(i, "FEndTime"), "unitPrice", s(i, "FUnitPrice")));
            }
            JsonObject p = obj("calculationType", s(in, "FCalculationType"), "currency", s(in, "FCurrency"),
                    "unitPrice", s(in, "FUnitPrice"), "powerPricingItems", items);
            c.home().add("powerPricing", p);
            return obj("powerpricing", powerPrice(c));
        }, 133);
        on("search", c -> {
            JsonObject in = c.in("resquantifystatistics");
            JsonObject d = null;
            for (JsonObject x : c.of("devices")) {
                if (s(x, "resourceNo").equals(s(in, "ResourceNo"))) d = x;
            }
            if (d == null) throw new Fail(DEVICE_UNKNOWN);
            String no = s(d, "deviceNo");
            JsonArray records = new JsonArray();
            double total = 0;
            for (long[] b : buckets(s(in, "RecordType"))) {
                double kWh = energy(c, r -> s(r, "deviceNo").equals(no), b);
                total += kWh;
                records.add(obj("Time", stamp(b[0]), "RecordValue", kWh(kWh)));
            }
            double price = number(s(pricing(c), "unitPrice"));
            return obj("realtimedata", obj("FValue", olderValue(d), "FSensorState", api.level(d)),
                    "powerpricing", obj("FElectricity", kWh(total), "FCost", kWh(total * price), "FCurrency", s(pricing(c), "currency"),
                            "FUnitPrice", s(pricing(c), "unitPrice")), "records", records);
        }, 134);
        on("search", c -> {
            JsonObject in = c.in("energystatistics");
            List<JsonObject> devices = area(c, statiType(s(in, "FStatiType")), s(in, "FSTypeNo"));
            double price = number(s(pricing(c), "unitPrice")), total = 0;
            JsonArray records = new JsonArray();
            for (long[] b : buckets(s(in, "FRecordType"))) {
                double kWh = energy(c, r -> inList(devices, s(r, "deviceNo")), b);
                total += kWh;
                records.add(obj("Time", stamp(b[0]), "FSValue1", kWh(kWh), "FCValue1", kWh(kWh * price)));
            }
            return obj("records", records, "powerpricing", obj("FElectricity", kWh(total), "FCost", kWh(total * price),
                    "FCurrency", s(pricing(c), "currency"), "FUnitPrice", s(pricing(c), "unitPrice")));
        }, 136);
        on("search", c -> {
            JsonObject in = c.in("energystatistics");
            List<long[]> all = buckets(s(in, "FRecordType"));
            long[] range = {all.get(0)[0], all.get(all.size() - 1)[1]};
            JsonArray out = new JsonArray();
            for (JsonObject d : area(c, statiType(s(in, "FStatiType")), s(in, "FSTypeNo"))) {
                out.add(obj("FTypeNo", s(d, "deviceNo"), "FValue", kWh(energy(c, r -> s(r, "deviceNo").equals(s(d, "deviceNo")), range)),
                        "Time", stamp(range[0])));
            }
            return obj("starecords", out);
        }, 140);
        on("search", c -> {
            JsonObject in = c.in("energysetting");
            JsonArray out = new JsonArray();
            for (JsonObject d : area(c, statiType(s(in, "FStatiType")), s(in, "FSTypeNo"))) {
                out.add(obj("FDeviceNo", s(d, "deviceNo"), "FIsStati", s(d, "isStatic").equals("0") ? "0" : "1"));
            }
            return obj("devicesettings", out);
        }, 137);
        on("search", c -> {
            for (JsonElement e : a(c.body, "devicesettings")) {
                JsonObject in = e.getAsJsonObject();
                c.item("devices", "deviceNo", s(in, "FDeviceNo"), DEVICE_UNKNOWN).addProperty("isStatic", s(in, "FIsStati"));
            }
            return new JsonObject();
        }, 138);
        on("search", c -> {
            JsonObject in = c.in("energysetting");
            List<JsonObject> devices = area(c, statiType(s(in, "FStatiType")), s(in, "FSTypeNo"));
            api.removeIf("energy", r -> s(r, "homeID").equals(c.homeID()) && inList(devices, s(r, "deviceNo")));
            return new JsonObject();
        }, 139);
        on("sync", c -> {
            JsonObject in = c.in("energysetting");
            List<JsonObject> devices = area(c, statiType(s(in, "FStatiType")), s(in, "FSTypeNo"));
            long counted = devices.stream().filter(d -> !s(d, "isStatic").equals("0")).count();
            return obj("energysetting", obj("FCalculationType", s(pricing(c), "calculationType"), "FStatisticsNumber",
                    String.valueOf(counted), "FStatisticsTotalNumber", String.valueOf(devices.size()),
                    "FUnitPrice", s(pricing(c), "unitPrice"), "FCurrency", s(pricing(c), "currency")));
        }, 3278);
        on("log", c -> {
            c.item("devices", "deviceNo", s(c.in("locklog"), "FDeviceNo"), DEVICE_UNKNOWN);
            return obj("logs", new JsonArray());
        }, 130);
    }

    /** An energy page's area (FStatiType 1 the house, 2 a floor, 3 a room) as area() takes it. */
    private static String statiType(String type) {
        return type.equals("3") ? "1" : type.equals("2") ? "2" : "0";
    }

    private static boolean inList(List<JsonObject> devices, String deviceNo) {
        for (JsonObject d : devices) {
            if (s(d, "deviceNo").equals(deviceNo)) return true;
        }
        return false;
    }

    /** The house's price as the REST side keeps it (calculation type 0, not set, before). */
    private JsonObject pricing(Call c) {
        JsonObject h = c.home();
        return h.has("powerPricing") ? h.getAsJsonObject("powerPricing")
                : obj("calculationType", "0", "currency", "1", "unitPrice", "0", "powerPricingItems", new JsonArray());
    }

    private JsonObject powerPrice(Call c) {
        JsonObject p = pricing(c);
        JsonArray items = new JsonArray();
        int seq = 1;
        for (JsonElement e : a(p, "powerPricingItems")) {
            JsonObject i = e.getAsJsonObject();
            items.add(obj("FStartTime", s(i, "startTime"), "FEndTime", s(i, "endTime"), "FUnitPrice", s(i, "unitPrice"),
                    "FSeq", String.valueOf(seq++)));
        }
        return obj("FPowerPricingNo", c.homeID(), "FType", "1", "FUserAccount", s(c.account(), "phone"), "FDeviceNo", "",
                "FCalculationType", s(p, "calculationType"), "FCurrency", s(p, "currency"), "FUnitPrice", s(p, "unitPrice"),
                "FMemo", "", "FPowerPricingItems", items);
    }

    /** The time buckets of a record type: from two days ago hour by hour, three weeks, three months by day, three years by month. */
    private static List<long[]> buckets(String type) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        int unit = java.util.Calendar.DATE, n;
        if (type.equals("1")) {
            c.add(java.util.Calendar.DATE, -2);
            unit = java.util.Calendar.HOUR_OF_DAY;
            n = 72;
        } else if (type.equals("5")) {
            c.setFirstDayOfWeek(java.util.Calendar.MONDAY);
            c.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
            c.add(unit, -14);
            n = 21;
        } else if (type.equals("3")) {
            c.set(java.util.Calendar.DATE, 1);
            c.add(java.util.Calendar.MONTH, -24);
            c.set(java.util.Calendar.MONTH, 0);
            unit = java.util.Calendar.MONTH;
            n = 36;
        } else {
            c.set(java.util.Calendar.DATE, 1);
            c.add(java.util.Calendar.MONTH, -2);
            java.util.Calendar end = (java.util.Calendar) c.clone();
            end.add(java.util.Calendar.MONTH, 3);
            n = (int) Math.round((end.getTimeInMillis() - c.getTimeInMillis()) / 86400_000.0);
        }
        java.util.List<long[]> out = new java.util.ArrayList<>();
        for (int i = 0; i < n; i++) {
            long from = c.getTimeInMillis();
            c.add(unit, 1);
            out.add(new long[]{from, c.getTimeInMillis()});
        }
        return out;
    }

    private double energy(Call c, Predicate<JsonObject> test, long[] range) {
        double sum = 0;
        for (JsonObject r : c.of("energy")) {
            long t = Long.parseLong(s(r, "time"));
            if (test.test(r) && t >= range[0] && t < range[1]) sum += Double.parseDouble(s(r, "kWh"));
        }
        return sum;
    }

    private static String stamp(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(time));
    }

    private static String kWh(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- a scene's linkages and devices, linkages

    /**
     * A scene's linkage items (a linkage the scene switches on or off, kept in its "linkageItems" as the REST side keeps
     * them; 1622 adds, 1625 changes, 3215 lists them), the linkages it may hold (3216), the devices it may hold (31611: those in use it does not hold yet, each
     * with the commands it takes, in a group per room and one of the whole house), a linkage changed (3201, its conditions and executes replaced; answered with the
     * linkage as saved, which the editor hands back to the list) and the linkages' order (3212).
     */
    private void sceneAndLinkageCalls() {
        on("sync", c -> {
            JsonObject p = c.item("patterns", "patternNo", s(c.in("pattern"), "FPatternNo"), DATA_ERROR);
            for (JsonElement e : a(c.body, "patternitems")) {
                JsonObject in = e.getAsJsonObject();
                c.item("linkages", "linkageNo", s(in, "FTypeNo"), DATA_ERROR);
                JsonObject it = obj("patternItemNo", api.next("PI"), "linkageNo", s(in, "FTypeNo"), "key", "0",
                        "action", s(in, "FAction"), "value", s(in, "FValue"), "delayTime", s(in, "FDelay").isEmpty() ? "0" : s(in, "FDelay"));
                linkageItems(p).add(it);
            }
            return new JsonObject();
        }, 1622);
        on("sync", c -> {
            JsonObject in = c.in("patternitem");
            for (JsonObject p : c.of("patterns")) {
                for (JsonElement e : linkageItems(p)) {
                    if (s(e.getAsJsonObject(), "patternItemNo").equals(s(in, "FPatternItemNo"))) {
                        put(e.getAsJsonObject(), in, ITEM, "FAction", "FValue", "FDelay");
                        return new JsonObject();
                    }
                }
            }
            throw new Fail(DATA_ERROR);
        }, 1625);
        on("sync", c -> {
            JsonObject p = c.item("patterns", "patternNo", s(c.in("pattern"), "FPatternNo"), DATA_ERROR);
            JsonArray out = new JsonArray();
            for (JsonElement e : linkageItems(p)) {
                JsonObject it = e.getAsJsonObject();
                JsonObject v = itemView(p, it);
                v.addProperty("FType", "L");
                v.addProperty("FTypeNo", s(it, "linkageNo"));
                v.addProperty("FName", s(api.first("linkages", "linkageNo", s(it, "linkageNo")), "name"));
                out.add(v);
            }
            return obj("patternitems", out);
        }, 3215);
        on("sync", c -> {
            JsonObject in = c.in("typecontent");
            JsonArray out = new JsonArray();
            for (JsonObject l : c.of("linkages")) {
                if (s(in, "Content").isEmpty() || s(l, "belongTypeNo").equals(s(in, "Content")) || s(in, "Content").equals(c.homeID())) {
                    JsonObject v = map(l, LINKAGE);
                    v.addProperty("FName", s(l, "name"));
                    // the list keeps a linkage that names its first condition's kind and device (none for a time or place)
                    JsonObject first = a(l, "conditions").size() > 0 ? a(l, "conditions").get(0).getAsJsonObject() : new JsonObject();
                    JsonObject d = api.first("devices", "deviceNo", s(first, "typeNo"));
                    JsonObject dv = d == null ? new JsonObject() : device(c, d);
                    v.addProperty("FConditionType", s(first, "type"));
                    v.addProperty("FDeviceName", s(dv, "FName"));
                    v.addProperty("FRoomName", s(dv, "FRoomName"));
                    v.addProperty("FViewType", s(dv, "FViewType"));
                    out.add(v);
                }
            }
            return obj("linkages", out);
        }, 3216);
        on("sync", c -> {
            JsonObject p = c.item("patterns", "patternNo", s(c.in("pattern"), "FPatternNo"), DATA_ERROR);
            JsonArray all = new JsonArray();
            Map<String, JsonArray> byRoom = new HashMap<>();
            for (JsonObject d : c.of("devices")) {
                boolean held = false;
                for (JsonElement e : items(p)) held |= s(e.getAsJsonObject(), "deviceNo").equals(s(d, "deviceNo"));
                if (held || s(d, "isUse").equals("0")) continue;
                JsonObject dv = device(c, d), v = addCommands(new JsonObject(), dv);
                v.addProperty("FRoomName", s(dv, "FRoomName"));
                all.add(v);
                byRoom.computeIfAbsent(s(d, "roomNo"), k -> new JsonArray()).add(v);
            }
            // a group per room (the whole house first, holding them all), its devices in "devices"
            JsonArray out = new JsonArray();
            for (JsonElement e : rooms(c)) {
                JsonObject g = e.getAsJsonObject();
                JsonArray devices = s(g, "FIsOverall").equals("1") ? all : byRoom.get(s(g, "FRoomNo"));
                if (devices == null) continue;
                g.addProperty("FRoomName", s(g, "FName"));
                g.add("devices", devices);
                out.add(g);
            }
            return obj("patternitems", out);
        }, 31611);
        on("sync", c -> {
            JsonObject in = c.in("linkage");
            JsonObject l = c.item("linkages", "linkageNo", s(in, "FLinkageNo"), DATA_ERROR);
            l.addProperty("name", s(in, "FLinkageName"));
            put(l, in, LINKAGE, "FIsUse", "FIsHidden");
            linkageParts(l, in);
            JsonArray out = new JsonArray();
            out.add(linkageView(c, l));
            return obj("linkages", out);
        }, 3201);
        on("sync", c -> {
            JsonArray list = a(c.body, "linkages");
            for (int i = 0; i < list.size(); i++) {
                c.item("linkages", "linkageNo", s(list.get(i).getAsJsonObject(), "FLinkageNo"), DATA_ERROR).addProperty("orderNo", i + 1);
            }
            return new JsonObject();
        }, 3212);
    }

    private static JsonArray linkageItems(JsonObject scene) {
        if (!scene.has("linkageItems")) scene.add("linkageItems", new JsonArray());
        return scene.getAsJsonArray("linkageItems");
    }

    /** A linkage's conditions and executes as the older app sends them (FLinkageConditions, FLinkageExecutes). */
    private void linkageParts(JsonObject l, JsonObject in) {
        JsonArray conditions = new JsonArray();
        for (JsonElement e : a(in, "FLinkageConditions")) {
            JsonObject f = e.getAsJsonObject();
            conditions.add(obj("conditionNo", api.next("LC"), "type", s(f, "FConditionType"), "typeNo", s(f, "FDeviceNo"),
                    "relation", s(f, "FRelationType"), "isStartup", s(f, "FIsStartup"), "conditionKey", s(f, "FConditionKey"),
                    "startTime", s(f, "FStartTime"), "endTime", s(f, "FEndTime"), "repeat", s(f, "FRepeat"), "orderNo", s(f, "FSeq")));
        }
        JsonArray executes = new JsonArray();
        for (JsonElement e : a(in, "FLinkageExecutes")) {
            JsonObject f = e.getAsJsonObject();
            // the older app sends a device's command key as its action (FIsMuti "2": the key number)
            executes.add(obj("executeNo", api.next("LE"), "type", s(f, "FType"), "typeNo", s(f, "FTypeNo"), "key", s(f, "FAction"),
                    "action", s(f, "FAction"), "value", s(f, "FValue"), "delayTime", s(f, "FDelay"), "message", s(f, "FMessage"),
                    "orderNo", s(f, "FSeq")));
        }
        l.add("conditions", conditions);
        l.add("executes", executes);
    }

    private static final String[] LINKAGE_CONDITION = {"FConditionNo", "conditionNo", "FConditionType", "type",
            "FDeviceNo", "typeNo", "FRelationType", "relation", "FIsStartup", "isStartup", "FConditionKey", "conditionKey",
            "FStartTime", "startTime", "FEndTime", "endTime", "FRepeat", "repeat", "FSeq", "orderNo"};
    private static final String[] LINKAGE_EXECUTE = {"FExecuteNo", "executeNo", "FType", "type", "FTypeNo", "typeNo",
            "FKeyNum", "key", "FAction", "action", "FValue", "value", "FDelay", "delayTime", "FMessage", "message", "FSeq", "orderNo"};

    /**
     * A linkage as the older app reads it (3203, 3200, 3201): its conditions (FLinkageConditions) and executes
     * (FLinkageExecutes), each with the device or scene as its screens show it and an execute with its command's name.
     */
    private JsonObject linkageView(Call c, JsonObject l) {
        JsonObject v = map(l, LINKAGE);
        JsonArray conditions = new JsonArray(), executes = new JsonArray();
        for (JsonElement e : a(l, "conditions")) {
            JsonObject k = e.getAsJsonObject(), x = linkagePart(c, s(k, "type"), s(k, "typeNo"));
            for (Map.Entry<String, JsonElement> f : map(k, LINKAGE_CONDITION).entrySet()) x.add(f.getKey(), f.getValue());
            x.addProperty("FLinkageNo", s(l, "linkageNo"));
            conditions.add(x);
        }
        for (JsonElement e : a(l, "executes")) {
            JsonObject k = e.getAsJsonObject(), x = linkagePart(c, s(k, "type"), s(k, "typeNo"));
            for (Map.Entry<String, JsonElement> f : map(k, LINKAGE_EXECUTE).entrySet()) x.add(f.getKey(), f.getValue());
            x.addProperty("FLinkageNo", s(l, "linkageNo"));
            x.addProperty("FActName", actName(x, s(k, "action")));
            executes.add(x);
        }
        v.add("FLinkageConditions", conditions);
        v.add("FLinkageExecutes", executes);
        return v;
    }

    /** The device (R) or scene (P) a linkage's condition or execute names, as the older screens show it. */
    private JsonObject linkagePart(Call c, String type, String no) {
        JsonObject d = type.equals("R") ? api.first("devices", "deviceNo", no) : null, p = type.equals("P") ? api.first("patterns", "patternNo", no) : null;
        JsonObject v = obj("FImage", "", "FIsCustomImage", "0");
        if (d != null) {
            JsonObject dv = device(c, d);
            addCommands(v, dv);
            v.addProperty("FIsCustomImage", s(d, "isCustomImage").isEmpty() ? "0" : s(d, "isCustomImage"));
            v.addProperty("FRoomNo", s(dv, "FRoomNo"));
            v.addProperty("FRoomName", s(dv, "FRoomName"));
        } else if (p != null) {
            JsonObject pv = pattern(c, p);
            for (String k : new String[]{"FName", "FIdentifyIcon", "FImage", "FIsCustomImage", "FBelongNo"}) {
                if (pv.has(k)) v.add(k, pv.get(k));
            }
        }
        return v;
    }

    // ---------------------------------------------------------------- wall switches

    private static final String[] SWITCH = {"FSwitchNo", "switchNo", "FType", "type", "FTypeNo", "typeNo",
            "FDeviceKey", "key", "FDeviceValue", "action", "FState", "state"};

    /**
     * Wall switches bound to a device (R), scene (P/N) or linkage (L), kept in "switchSettings" as the REST side keeps
     * them: the bindings of what is asked with the gateways one may go to and the commands (3184), a pairing (180:
     * no switch hardware stands behind the stand-in, so the controller's next switch is taken at once), its state
     * (3181), the gateway for new pairings (3186), an unbinding done at once (182; 3187 drops a failed one) and its
     * check (183: state 0 once gone, -1 while still there), a binding that found its switch taken kept over the other
     * (3244, Type 1) or dropped, and a target's bindings read again (3245). The gateway chosen for new pairings is the
     * house's "bindingTerminal", as the REST side keeps it.
     */
    private void switchBindingCalls() {
        if (!api.state.has("switchSettings")) api.state.add("switchSettings", new JsonArray());
        on("sync", c -> {
            JsonObject q = c.in("switchsetting");
            JsonArray terminals = new JsonArray();
            for (JsonObject t : c.of("terminals")) {
                if (!s(t, "productType").equals("1")) continue;
                JsonObject v = terminal(t);
                v.addProperty("FIsRecommend", s(t, "terminalSequence").equals(switchTerminal(c, q)) ? "1" : "0");
                terminals.add(v);
            }
            JsonObject out = obj("switchsettings", bindings(c, s(q, "FType"), s(q, "FTypeNo")), "terminals", terminals);
            if (s(q, "FType").equals("R")) {
                JsonObject d = device(c, c.item("devices", "deviceNo", s(q, "FTypeNo"), DEVICE_UNKNOWN));
                out.add("device", d);
                out.add("devacts", a(addCommands(new JsonObject(), d), "devacts"));
            }
            return out;
        }, 3184);
        on("sync", c -> {
            JsonObject in = c.in("switchsetting");
            JsonObject t = api.first("terminals", "terminalSequence", switchTerminal(c, in));
            if (t == null) throw new Fail(COORD_UNKNOWN);
            int n = 1;
            for (JsonObject e : c.of("switchSettings")) {
                if (s(e, "terminalSequence").equals(s(t, "terminalSequence"))) n = Math.max(n, Integer.parseInt(s(e, "switchNum")) + 1);
            }
            JsonObject b = obj("homeID", c.homeID(), "switchNo", api.next("S"), "type", s(in, "FType"), "typeNo", s(in, "FTypeNo"),
                    "key", s(in, "FDeviceKey"), "action", s(in, "FDeviceValue"), "value", "", "isAutoChange", s(in, "FIsAutoChange"),
                    "terminalSequence", s(t, "terminalSequence"), "name", s(t, "name"), "switchNum", String.valueOf(n), "state", "1");
            api.list("switchSettings").add(b);
            return obj("switchsetting", binding(b));
        }, 180);
        on("sync", c -> obj("switchsetting", binding(c.item("switchSettings", "switchNo",
                s(c.in("switchsetting"), "FSwitchNo"), DATA_ERROR))), 3181);
        on("sync", c -> {
            String seq = s(terminalOf(c, s(c.in("terminal"), "FTerminalSequence")), "terminalSequence");
            c.home().addProperty("bindingTerminal", seq);
            return new JsonObject();
        }, 3186);
        on("sync", c -> {
            api.list("switchSettings").remove(c.item("switchSettings", "switchNo", s(c.in("switchsetting"), "FSwitchNo"), DATA_ERROR));
            return new JsonObject();
        }, 182, 3187);
        on("sync", c -> {
            String no = s(c.in("switchsetting"), "FSwitchNo");
            boolean held = c.of("switchSettings").stream().anyMatch(b -> s(b, "switchNo").equals(no));
            return obj("switchsetting", obj("FSwitchNo", no, "FState", held ? "-1" : "0"));
        }, 183);
        on("sync", c -> {
            JsonObject in = c.in("typecontent");
            JsonObject b = c.item("switchSettings", "switchNo", s(in, "Content"), DATA_ERROR);
            if (s(in, "Type").equals("1")) {
                api.removeIf("switchSettings", e -> e != b && s(e, "terminalSequence").equals(s(b, "terminalSequence"))
                        && s(e, "switchNum").equals(s(b, "switchNum")));
                b.addProperty("state", "1");
            } else {
                api.list("switchSettings").remove(b);
            }
            return new JsonObject();
        }, 3244);
        on("sync", c -> {
            String typeNo = s(c.in("switchsetting"), "FTypeNo");
            JsonArray out = new JsonArray();
            for (JsonObject b : c.of("switchSettings")) {
                if (s(b, "typeNo").equals(typeNo)) out.add(binding(b));
            }
            return obj("switchsettings", out);
        }, 3245);
    }

    private JsonArray bindings(Call c, String type, String typeNo) {
        JsonArray out = new JsonArray();
        for (JsonObject b : c.of("switchSettings")) {
            if (s(b, "type").equals(type) && s(b, "typeNo").equals(typeNo)) out.add(binding(b));
        }
        return out;
    }

    /** A binding as the older app reads it: which switch of which gateway. */
    private static JsonObject binding(JsonObject b) {
        JsonObject v = map(b, SWITCH);
        v.addProperty("FInfo", s(b, "name") + " " + s(b, "switchNum"));
        return v;
    }

    /** The gateway a binding goes to: the one chosen for new pairings, else the bound device's own, else the first. */
    private String switchTerminal(Call c, JsonObject target) {
        String chosen = s(c.home(), "bindingTerminal");
        if (!chosen.isEmpty()) return chosen;
        if (s(target, "FType").equals("R")) {
            JsonObject d = api.first("devices", "deviceNo", s(target, "FTypeNo"));
            if (d != null && s(d, "homeID").equals(c.homeID())) return s(d, "terminalSequence");
        }
        for (JsonObject t : c.of("terminals")) {
            if (s(t, "productType").equals("1")) return s(t, "terminalSequence");
        }
        return "";
    }

    // ---------------------------------------------------------------- colour schemes and voice boxes

    /**
     * The colour schemes the app offers (3280, the seed's "colorSchemes"); a voice box's broadcasts (3290/3291: which
     * of devices, scenes, linkages and timers it announces, four flags kept on the device, none until set); the
     * voice service's token for adding a voice box (3288): the stand-in reaches no such service, so the account has
     * none (FType 0).
     */
    private void schemeAndVoiceCalls() {
        on("sync", c -> {
            c.home();
            JsonArray out = new JsonArray();
            for (JsonObject e : CloudApi.sorted(api.state.has("colorSchemes") ? api.all("colorSchemes") : new java.util.ArrayList<>())) {
                JsonObject v = obj("FSchemeID", s(e, "schemeID"), "FName", s(e, "name"), "FSeq", s(e, "orderNo"), "FIsUse", "0",
                        "FMLogo", "", "FSLogo", "", "FUrl", "");
                JsonArray colors = a(e, "colors");
                for (int i = 0; i < colors.size(); i++) v.add("FColor" + (i + 1), colors.get(i));
                out.add(v);
            }
            return obj("schemes", out);
        }, 3280);
        on("sync", c -> {
            c.home();
            return obj("voice", obj("FType", "0", "FAccessToken", ""));
        }, 3288);
        on("sync", c -> {
            JsonObject d = c.item("devices", "deviceNo", s(c.in("voice"), "FDeviceNo"), DEVICE_UNKNOWN);
            if (c.code.equals("3291")) d.addProperty("broadcast", s(c.in("voice"), "FBCSetting"));
            return obj("voice", obj("FDeviceNo", s(d, "deviceNo"), "FBCSetting", s(d, "broadcast").isEmpty() ? "0000" : s(d, "broadcast")));
        }, 3290, 3291);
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
