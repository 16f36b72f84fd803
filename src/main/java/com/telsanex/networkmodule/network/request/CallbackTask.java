/*
 * Declares a Retrofit download call: @Url gives the full address per call, and @Streaming leaves
 * the body unbuffered for the caller.
 */
package com.telsanex.networkmodule.network.request;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CallbackTask {
    @Streaming
    @GET
    Call<ResponseBody> download (@Url String url);
}
