package com.telsanex.networkmodule.bean.house;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.greenrobot.greendao.converter.PropertyConverter;

public class SettingBeanPropertyConverter implements PropertyConverter<SettingBean, String> {
    @Override
    public SettingBean convertToEntityProperty(String databaseValue) {
        // Text must contain both "isConfig" and "isUseFloorPlan" to be decoded. Anything else,
        // including null, older JSON without those keys, or unrelated text, loads as null instead
        // of a partly filled bean.
        if (databaseValue != null && databaseValue.contains("isConfig") && databaseValue.contains("isUseFloorPlan")) {
            Gson gson = new Gson();
            // The key check is a substring match only, so malformed JSON that still contains both
            // words can make Gson throw here.
            SettingBean settingBean = gson.fromJson(databaseValue, SettingBean.class);
            return settingBean;
        }
        return null;
    }

    @Override
    public String convertToDatabaseValue(SettingBean entityProperty) {
        // A null bean is stored as null, which reads back as null through the check above.
        if (entityProperty == null) {
            return null;
        } else {
            Gson gson = new GsonBuilder().serializeNulls().create();
            // All fields are written, including null ones, so both checked keys are always
            // present and the bean reads back through the check above.
            return gson.toJson(entityProperty);
        }
    }
}
