package com.telsanex.v5.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsanex.networkmodule.Constants;

import java.util.UUID;

/**
 * The id of this phone in location linkages, so a linkage set on one phone can be told from
 * another phone's.
 */
public class PhoneUUIDUtils {

    /**
     * A random UUID made on first use and kept in the app's preferences from then on.
     */
    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(Constants.UNIQUE_UUID, Context.MODE_PRIVATE);
        String uuid = preferences.getString(Constants.UNIQUE_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(Constants.UNIQUE_UUID, uuid).apply();
        }
        return uuid;
    }
}
