/*
 * Lets greenDAO keep a PackageBalance in one text column as Gson JSON, with null mapped to null
 * both ways.
 */
package com.telsanex.networkmodule.bean.phone;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class PackageBalancePropertyConverter implements PropertyConverter<PackageBalance,String> {

    @Override
    public PackageBalance convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }

        // Malformed JSON makes Gson throw.
        return new Gson().fromJson(databaseValue, PackageBalance.class);
    }

    @Override
    public String convertToDatabaseValue(PackageBalance entityProperty) {
        if (entityProperty == null) {
            return null;
        }

        return new Gson().toJson(entityProperty);
    }

}
