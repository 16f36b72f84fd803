/*
 * Two static helpers: one judges the JSON status of a cloud reply, the other checks whether the
 * SDK's context currently has a connected Wi-Fi network.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import org.json.JSONObject;

public class CommonUtil {

    /**
     * A cloud answer succeeded when its "status" is 0, as in {"status":0,"error":null,"result":...}.
     * Anything unparsable or without a status counts as failed.
     */
    public static boolean isSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // The has check makes a missing status fail explicitly instead of relying on the -1
            // default.
            return object.has("status") && object.optInt("status", -1) == 0;
        } catch (Exception e) {
            // Any exception while parsing counts as a failed answer.
            return false;
        }
    }

    /**
     * False when there is no context, no connectivity service, no active network, no connection,
     * or a non-Wi-Fi network.
     */
    public static boolean isWifiConnected() {
        Context context = JDSmartSDK.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
