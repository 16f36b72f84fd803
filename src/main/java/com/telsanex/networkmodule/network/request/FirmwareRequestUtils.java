/*
 * Sends firmware requests for one terminal: fetching upgrade information and starting an upgrade.
 * Both methods build the same body, {accessToken, homeID, terminal:{terminalSequence}}, and pass
 * it through NetConstants.getJsonObject. They post it as JSON, differing only in the Retrofit
 * endpoint they call. The result reaches the given MyObserver after RxHelper.observableIO2Main is
 * applied.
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

/**
 * 固件请求
 */
public class FirmwareRequestUtils {

    /**
     * 获取固件升级信息
     *
     * @param context
     * @param homeNo
     * @param terminalNo
     * @param observer
     */
    public static void getFirmwareInfo(Context context, String homeNo, String terminalNo,
                                       MyObserver observer) {
        JSONObject requestMsg = new JSONObject();
        JSONObject jsonObject = null;
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject params = new JSONObject();
        try {
            // terminalNo is sent under the key terminalSequence.
            params.put("terminalSequence", terminalNo);
            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeNo);
            requestMsg.put("terminal", params);
            jsonObject = NetConstants.getJsonObject(requestMsg);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            // Subscribing the observer here is what sends the request.
            RetrofitUtil.getInstance().getRetrofit().postGetFirmwareInfo(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  固件升级
     *
     * @param context
     * @param homeNo
     * @param terminalNo
     * @param observer
     */
    public static void firmwareUpgrade(Context context, String homeNo, String terminalNo,
                                       MyObserver observer) {
        JSONObject requestMsg = new JSONObject();
        JSONObject jsonObject = null;
        String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        JSONObject params = new JSONObject();
        try {
            // The body is identical to the one getFirmwareInfo builds. Only the endpoint below
            // differs, so the server tells a query from an upgrade by the endpoint.
            params.put("terminalSequence", terminalNo);
            requestMsg.put("accessToken", accessToken);
            requestMsg.put("homeID", homeNo);
            requestMsg.put("terminal", params);
            jsonObject = NetConstants.getJsonObject(requestMsg);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postFirmwareUpgrade(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            // If building the JSON fails, the error is only printed; no upgrade request goes out
            // and the observer is not called.
            e.printStackTrace();
        }
    }

}
