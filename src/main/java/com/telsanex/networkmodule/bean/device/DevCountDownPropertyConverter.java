/*
 * Converts a TbDevCountDown to and from a JSON string for a greenDAO column, creating a new Gson
 * on each call. A null value maps to null in both directions, so an absent countdown stays absent
 * in storage.
 */
package com.telsanex.networkmodule.bean.device;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DevCountDownPropertyConverter implements PropertyConverter<TbDevCountDown, String> {

  @Override
  public TbDevCountDown convertToEntityProperty(String databaseValue) {
    if (databaseValue == null) {
      return null;
    } else {
      return new Gson().fromJson(databaseValue, TbDevCountDown.class);
    }
  }

  @Override
  public String convertToDatabaseValue(TbDevCountDown entityProperty) {
    if (entityProperty == null) {
      return null;
    } else {
      return new Gson().toJson(entityProperty);
    }
  }
}
