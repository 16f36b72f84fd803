/*
 * Carries one custom UI entry that Gson maps from JSON through the @SerializedName keys; the class
 * implements Serializable. The name, value and imageURL getters return an empty string in place of
 * null or empty text. Key, action and keyNum are returned exactly as stored and may be null.
 */
package com.telsanex.networkmodule.bean.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Android表Ui_Custom的Bean
 */
public class UiCustom implements Serializable{
    /**
     * The field name starts with a capital letter but maps to the lowercase JSON key "key"; getKey
     * and setKey are its accessors.
     */
    @SerializedName("key")
    private String Key;
    @SerializedName("action")
    private String action;
    @SerializedName("imageURL")
    private String imageURL;
    @SerializedName("keyNum")
    private String keyNum;
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getImageURL() {
        if (imageURL != null && !imageURL.isEmpty()){
            return imageURL;
        }else {
            return "";
        }
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(String keyNum) {
        this.keyNum = keyNum;
    }

    public String getName() {
        if (name != null && !name.isEmpty()){
            return name;
        }else {
            return "";
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        if (value != null && !value.isEmpty()){
            return value;
        }else {
            return "";
        }

    }

    public void setValue(String value) {
        this.value = value;
    }
}
