/*
 * Sends a device's longest-open-time setting to the server in one static call. It reads the stored
 * access token and nests deviceNo, the time value and isUse under "longestOpenTime". It then adds
 * accessToken and homeID, passes the object through NetConstants.getJsonObject and posts it as
 * application/json via postSetLongestOpenTime. The outcome reaches the caller only through
 * myObserver.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import com.telsanex.networkmodule.network.retrofit.RxHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LongestOpenTimeRequestUtil {

    public static void setLongestOpenTime(Context context, String homeID, String deviceNo, String longestOpenTime, String isUse, MyObserver myObserver) {
        try {
            JSONObject jsonObjectBean = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject longestOpenTimeObject = new JSONObject();

            longestOpenTimeObject.put("deviceNo", deviceNo);
            // The time goes under the short key "lot", not the parameter's name, and is sent as
            // the given string with no parsing or range check.
            longestOpenTimeObject.put("lot", longestOpenTime);
            longestOpenTimeObject.put("isUse", isUse);

            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeID);
            jsonObjectBean.put("longestOpenTime", longestOpenTimeObject);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postSetLongestOpenTime(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            // A JSONException stops the call before any request is made, and myObserver then gets
            // no callback.
            e.printStackTrace();
        }
    }
}
