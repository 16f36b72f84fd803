/*
 * Wraps one product record in the same status, cookie and error envelope that the other holders
 * use, keeping the record as a nested static ResultBean instead of a list or string. The nested
 * bean only stores values: each getter returns what its setter last stored, with no conversion,
 * range checks or defaults beyond Java's own zero, false and null.
 */
package com.telsanex.networkmodule.bean.iot;

public class IOTProductInfo {

    private int status;
    private Object cookie;
    private Object error;
    /**
     * A single object, not a list; it is null until setResult runs, so reading any product field
     * through getResult() needs a null check first.
     */
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getCookie() {
        return cookie;
    }

    public void setCookie(Object cookie) {
        this.cookie = cookie;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an enclosing IOTProductInfo instance; its
     * twenty-four fields are fourteen strings, nine ints and one boolean.
     */
    public static class ResultBean {

        /**
         * A primitive int, so an unset product id reads as 0 rather than null, and callers cannot
         * tell a missing id from a real 0.
         */
        private int product_id;
        private String name;
        private String description;
        private String img_url;
        /**
         * device_type is a String while config_type and main_sub_type next to it are ints, so
         * compare it with equals, not ==.
         */
        private String device_type;
        private int config_type;
        private int main_sub_type;
        private String token;
        private String challenge_c2d;
        private String protocol_version;
        /**
         * Stored as an int, not a boolean, so any integer is kept as is; only is_support below
         * uses a real boolean.
         */
        private int is_iot_alpha;
        /**
         * Defaults to false when unset; its getter is named isIs_support, keeping the whole field
         * name after the is prefix.
         */
        private boolean is_support;
        /**
         * cid, transtype and public_flag are raw ints with no allowed set enforced, so any int,
         * negatives included, is accepted.
         */
        private int cid;
        private int transtype;
        private int device_activate_type;
        /**
         * script_url and img_url are held as raw strings, so no URL format is checked when they
         * are set.
         */
        private String script_url;
        /**
         * version and protocol_version are separate strings; neither is parsed or compared here.
         */
        private String version;
        private int public_flag;
        private String devicegw_server;
        /**
         * Camel case unlike its neighbours; its getter and setter keep the same spelling,
         * getSupportMiniProgram.
         */
        private int supportMiniProgram;
        private String ble_protocol;
        private String lancon;
        private String newdesc;
        /**
         * soft_apname is the last field; every field here has its own getter and setter pair, so a
         * new field needs both.
         */
        private String soft_apname;

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public int getConfig_type() {
            return config_type;
        }

        public void setConfig_type(int config_type) {
            this.config_type = config_type;
        }

        public int getMain_sub_type() {
            return main_sub_type;
        }

        public void setMain_sub_type(int main_sub_type) {
            this.main_sub_type = main_sub_type;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getChallenge_c2d() {
            return challenge_c2d;
        }

        public void setChallenge_c2d(String challenge_c2d) {
            this.challenge_c2d = challenge_c2d;
        }

        public String getProtocol_version() {
            return protocol_version;
        }

        public void setProtocol_version(String protocol_version) {
            this.protocol_version = protocol_version;
        }

        public int getIs_iot_alpha() {
            return is_iot_alpha;
        }

        public void setIs_iot_alpha(int is_iot_alpha) {
            this.is_iot_alpha = is_iot_alpha;
        }

        public boolean isIs_support() {
            return is_support;
        }

        public void setIs_support(boolean is_support) {
            this.is_support = is_support;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getTranstype() {
            return transtype;
        }

        public void setTranstype(int transtype) {
            this.transtype = transtype;
        }

        public int getDevice_activate_type() {
            return device_activate_type;
        }

        public void setDevice_activate_type(int device_activate_type) {
            this.device_activate_type = device_activate_type;
        }

        public String getScript_url() {
            return script_url;
        }

        public void setScript_url(String script_url) {
            this.script_url = script_url;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getPublic_flag() {
            return public_flag;
        }

        public void setPublic_flag(int public_flag) {
            this.public_flag = public_flag;
        }

        public String getDevicegw_server() {
            return devicegw_server;
        }

        public void setDevicegw_server(String devicegw_server) {
            this.devicegw_server = devicegw_server;
        }

        public int getSupportMiniProgram() {
            return supportMiniProgram;
        }

        public void setSupportMiniProgram(int supportMiniProgram) {
            this.supportMiniProgram = supportMiniProgram;
        }

        public String getBle_protocol() {
            return ble_protocol;
        }

        public void setBle_protocol(String ble_protocol) {
            this.ble_protocol = ble_protocol;
        }

        public String getLancon() {
            return lancon;
        }

        public void setLancon(String lancon) {
            this.lancon = lancon;
        }

        public String getNewdesc() {
            return newdesc;
        }

        public void setNewdesc(String newdesc) {
            this.newdesc = newdesc;
        }

        public String getSoft_apname() {
            return soft_apname;
        }

        public void setSoft_apname(String soft_apname) {
            this.soft_apname = soft_apname;
        }
    }
}
