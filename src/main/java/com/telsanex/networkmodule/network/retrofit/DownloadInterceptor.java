/*
 * An OkHttp interceptor that wraps each response body passing through the client in a
 * CallbackResponseBody bound to one DownloadListener.
 */
package com.telsanex.networkmodule.network.retrofit;

import com.telsanex.networkmodule.network.callback.DownloadListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Gives every response body a progress-reporting wrapper bound to the listener.
 */
public class DownloadInterceptor implements Interceptor {

    private final DownloadListener downloadListener;

    public DownloadInterceptor(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request goes on first, so the wrapper is put around the real response.
        Response response = chain.proceed(chain.request());
        // Only the body is swapped; the status and headers stay as received.
        return response.newBuilder()
                .body(new CallbackResponseBody(response.body(), downloadListener))
                .build();
    }
}
