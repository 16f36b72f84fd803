/*
 * Builds Retrofit API proxies on top of OkHttp clients. A single UserTask proxy is created when
 * the singleton is constructed, using the base client with body logging. getCallRetrofit builds a
 * fresh CallbackTask proxy per listener, on a client whose interceptors are replaced by header
 * logging plus a DownloadInterceptor. Both kinds share NetConstants.BaseUrl, the RxJava2 call
 * adapter and CustomizeGsonConverterFactory. initInstance drops the singleton, so the next
 * getInstance rebuilds the client and the shared proxy.
 */
package com.telsanex.networkmodule.network.retrofit;

import android.support.annotation.NonNull;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.callback.DownloadListener;
import com.telsanex.networkmodule.network.factory.CustomizeGsonConverterFactory;
import com.telsanex.networkmodule.network.request.CallbackTask;
import com.telsanex.networkmodule.network.request.UserTask;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * RetrofitUtils
 * 获取构建好的Retrofit接口实例
 */
public class RetrofitUtil {

    private static final String TAG = "RetrofitUtils";

    private static RetrofitUtil instance = null;
    /**
     * Static and reassigned by every constructor run, so after a rebuild even references to an
     * older RetrofitUtil return the new proxy.
     */
    private static volatile UserTask mApiUrl;

    private RetrofitUtil() {
        mApiUrl = initRetrofit();
    }

    /**
     * 返回带日志拦截器和超时设置的OkHttpClient.Builder
     */
    private OkHttpClient.Builder baseOkHttpBuilder() {
        HttpLoggingInterceptor httpLoggingInterceptor=new HttpLoggingInterceptor();
        httpLoggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
        // Shared base for both clients: 20 second read, connect and write timeouts, full body
        // logging (headers only on the download client), and retry on connection failure.
        return new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true);
    }

    /**
     * 获取单例
     */
    public static RetrofitUtil getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtil.class) {
                if (instance == null) {
                    instance = new RetrofitUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化带下载监听的OkHttpClient
     */
    @NonNull
    private OkHttpClient initCallOkHttp(DownloadListener downloadListener) {
        HttpLoggingInterceptor headerLoggingInterceptor = new HttpLoggingInterceptor();
        headerLoggingInterceptor.level(HttpLoggingInterceptor.Level.HEADERS);
        OkHttpClient.Builder builder = baseOkHttpBuilder();
        // Removes the body-level logger added by the base builder, which would read the whole
        // download body into memory to print it. The timeouts and retry setting from the base
        // builder stay in place.
        builder.interceptors().clear();
        return builder
                .addInterceptor(headerLoggingInterceptor)
                .addInterceptor(new DownloadInterceptor(downloadListener))
                .build();
    }

    /**
     * 初始化OkHttpClient
     */
    @NonNull
    private OkHttpClient initOkHttp() {
        return baseOkHttpBuilder()
                .build();
    }

    /**
     * 创建UserTask实例
     *
     * @return UserTask
     */
    private UserTask initRetrofit() {
        Retrofit retrofit = initRetrofit(initOkHttp());
        return retrofit.create(UserTask.class);
    }

    /**
     * 创建带下载监听的CallbackTask实例
     *
     * @return CallbackTask
     */
    public CallbackTask getCallRetrofit(DownloadListener downloadListener) {
        // Each call builds a new client and Retrofit, and nothing is cached, so each listener only
        // sees progress for calls made through its own proxy.
        Retrofit retrofit = initRetrofit(initCallOkHttp(downloadListener));
        return retrofit.create(CallbackTask.class);
    }

    /**
     * 构建Retrofit实例
     */
    @NonNull
    private Retrofit initRetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(NetConstants.BaseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomizeGsonConverterFactory.create())
                .build();
    }

    /**
     * Returns the proxy built in the constructor; getInstance must have run at least once, or this
     * is still null.
     */
    public UserTask getRetrofit() {
        return mApiUrl;
    }

    //重置单例，下次获取时重新初始化
    public void initInstance() {
        // The next getInstance constructs a new instance, which builds a new client and overwrites
        // mApiUrl.
        instance = null;
    }
}
