/*
 * Holds the SDK's cloud endpoint addresses as string constants. Each one is the base server
 * address plus a fixed path, grouped by area: app validation and OAuth, product information,
 * devices, gateway sub-devices and smart locks. The base is read from a system property once, when
 * the class loads, so every address follows that one setting.
 */
package net.rentarex;

/**
 * Every cloud address of the SDK. The server is a setting: the system property "jd.cloud.url",
 * which defaults to a server on this machine.
 */
public class ApiUrls {
    /**
     * The property is read during class initialisation. It must therefore be set, by -D or
     * System.setProperty, before any of these constants is first used; a later change has no
     * effect.
     */
    public static final String BASE_URL = System.getProperty("jd.cloud.url", "http://127.0.0.1:8090");

    public static final String VALIDATE_APP = BASE_URL + "/app/validate";
    public static final String OPEN_API_URL = BASE_URL + "/openapi";
    public static final String AUTHORIZE_PAGE = BASE_URL + "/oauth/authorize";
    public static final String ACCESS_TOKEN = BASE_URL + "/oauth/token";
    public static final String CONFIG_LOG_URL = BASE_URL + "/log/config";

    /**
     * Product information, description and manual endpoints.
     */
    public static final String PRODUCT_INFO = BASE_URL + "/product/info";
    public static final String PRODUCT_DESC = BASE_URL + "/product/desc";
    public static final String PRODUCT_MANUAL = BASE_URL + "/product/manual";

    /**
     * Device lifecycle and data endpoints: activation, binding, listing, control, timed tasks and
     * history.
     */
    public static final String URL_ACTIVATE_DEVICE = BASE_URL + "/device/activate";
    public static final String URL_REMOVE_BIND_AND_AUTH = BASE_URL + "/device/removeBindAndAuth";
    public static final String DEVICE_BY_TOKEN = BASE_URL + "/device/byToken";
    public static final String CHECK_JAVS_STATUS_URL = BASE_URL + "/device/javsStatus";
    public static final String BIND_STATUS = BASE_URL + "/device/bindStatus";
    public static final String UNBIND_DEVICE = BASE_URL + "/device/unbind";
    public static final String DEVICE_LIST = BASE_URL + "/device/list";
    public static final String DEVICE_DETAIL_URL = BASE_URL + "/device/detail";
    public static final String EDIT_DEVICE_NAME = BASE_URL + "/device/editName";
    public static final String SNAPSHOT = BASE_URL + "/device/snapshot";
    public static final String CONTROL_DEVICE = BASE_URL + "/device/control";
    public static final String DEVICE_TIME_TASK = BASE_URL + "/device/timeTask";
    public static final String DEVICE_HISTORY_DATA_URL = BASE_URL + "/device/history";
    public static final String CLEAN_DEVICE_HISTORY_URL = BASE_URL + "/device/history/clean";
    public static final String WIFI_HISTORY_URL = BASE_URL + "/device/wifiHistory";
    public static final String IFTTT_INFO_URL = BASE_URL + "/device/ifttt";
    public static final String USER_ID_URL = BASE_URL + "/user/id";

    /**
     * Gateway endpoints for listing, batch-activating and binding sub-devices.
     */
    public static final String SUB_DEVICES = BASE_URL + "/gateway/subDevices";
    public static final String SEND_DEVICES_BATCH = BASE_URL + "/gateway/batchActive";
    public static final String BIND_SUB_DEVICES = BASE_URL + "/gateway/bindSubDevices";

    /**
     * Smart lock endpoints for key users, key aliases, unbinding, and open records and their
     * deletion.
     */
    public static final String KEY_USERS_URL = BASE_URL + "/lock/keyUsers";
    public static final String WRITE_KEY_ALIAS_URL = BASE_URL + "/lock/keyAlias";
    public static final String UNBIND_KEYS_URL = BASE_URL + "/lock/unbindKeys";
    public static final String CLEAR_KEYS_HISTORY_URL = BASE_URL + "/lock/clearKeysHistory";
    public static final String SMART_LOCK_RECORDS_URL = BASE_URL + "/lock/records";
    public static final String DELETE_SMART_LOCK_RECORDS_URL = BASE_URL + "/lock/records/delete";
}
