/*
 * Requests the client version by passing an empty JSONObject through NetConstants.getJsonObject
 * and posting the result. Unlike the other helpers in this package, it sends no access token or
 * homeID and has no try/catch.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import com.telsanex.networkmodule.network.retrofit.RxHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Description:app版本接口
 */
public class AppVersionRequestUtils {

    public static void getClientVersion(Context context, MyObserver observer) {
        JSONObject jRootObject = new JSONObject();
        JSONObject jsonObject = NetConstants.getJsonObject(jRootObject);
        // This is the string-first create overload; it gives the same application/json body as the
        // media-type-first form.
        RequestBody body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
        RetrofitUtil.getInstance().getRetrofit()
                .getClientVersion(body)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);

    }
}
