/*
 * Signals that some data for a home should be refreshed, together with the push date. The nested
 * DataUpdateBean says whether an update applies and what it concerns. All values stay raw strings,
 * so interpreting them is left to the reader.
 */
package com.telsanex.networkmodule.websocket.bean;

public class SocketDataUpdate {

    private String homeID;
    private String pushDate;
    private DataUpdateBean dataUpdate;

    public DataUpdateBean getDataUpdate() {
        return dataUpdate;
    }

    public String getHomeID() {
        return homeID;
    }

    public String getPushDate() {
        return pushDate;
    }

    public void setDataUpdate(DataUpdateBean dataUpdate) {
        this.dataUpdate = dataUpdate;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    public static class DataUpdateBean {

        /**
         * A string flag, not a boolean. Its accepted values are not enforced here, so callers
         * decide which text counts as true.
         */
        private String isUpdate;
        private String type;
        /**
         * Read together with type. The class does not tie a particular typeValue to a particular
         * type.
         */
        private String typeValue;

        public String getIsUpdate() {
            return isUpdate;
        }

        public String getType() {
            return type;
        }

        public String getTypeValue() {
            return typeValue;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeValue(String typeValue) {
            this.typeValue = typeValue;
        }
    }
}
