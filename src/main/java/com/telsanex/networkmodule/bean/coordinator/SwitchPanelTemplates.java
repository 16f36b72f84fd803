/*
 * Describes a switch panel template as Gson reads it: an image URL, a name and a list of
 * DetailBean entries that give names and values for the backlight and sign-light settings. The
 * outer fields have no SerializedName, so Gson maps them by its field naming policy, while
 * DetailBean names each key explicitly. Java serialization of a template carries the detail list
 * and its entries along with it.
 */
package com.telsanex.networkmodule.bean.coordinator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SwitchPanelTemplates implements Serializable {

    /**
     * imageUrl :
     * name : 4键超薄手镜彩色触摸开关面板
     * detail : [{"backLightName":"背景灯颜色","backLightValue":"0","signLightName":"标识灯颜色","signLightValue":"01"}]
     */

    private String imageUrl;
    private String name;
    /**
     * Stays null when the JSON has no detail array, and iterating a null list throws
     * NullPointerException.
     */
    private List<DetailBean> detail;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * A static nested class so that Gson can create it without an outer instance. It is
     * Serializable, so Java serialization works when detail is non-null.
     */
    public static class DetailBean implements Serializable {
        /**
         * backLightName : 背景灯颜色
         * backLightValue : 0
         * signLightName : 标识灯颜色
         * signLightValue : 01
         */
        @SerializedName("backLightName")
        private String backLightName;
        /**
         * backLightValue and signLightValue are kept as strings, so values such as 01 keep the
         * leading zero that a numeric type would lose.
         */
        @SerializedName("backLightValue")
        private String backLightValue;
        @SerializedName("signLightName")
        private String signLightName;
        @SerializedName("signLightValue")
        private String signLightValue;

        public String getBackLightName() {
            return backLightName;
        }

        public String getBackLightValue() {
            return backLightValue;
        }

        public String getSignLightName() {
            return signLightName;
        }

        public String getSignLightValue() {
            return signLightValue;
        }

        public void setBackLightName(String backLightName) {
            this.backLightName = backLightName;
        }

        public void setBackLightValue(String backLightValue) {
            this.backLightValue = backLightValue;
        }

        public void setSignLightName(String signLightName) {
            this.signLightName = signLightName;
        }

        public void setSignLightValue(String signLightValue) {
            this.signLightValue = signLightValue;
        }
    }
}
