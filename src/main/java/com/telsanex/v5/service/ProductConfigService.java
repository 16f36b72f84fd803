/*
 * Downloads the automatic device-generation config and stores its lastTimeStamp as the current
 * version. Each entry of configContent is then written to the database as a
 * TbAutomaticDeviceGenerateConfig on an io thread. The request sends "5.0" and the saved version.
 * onSuccess hands the result to praseResult, which stops the service once the database writes
 * finish or fail; onError also stops it.
 */
package com.telsanex.v5.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.automaticdevicegenerate.TbAutomaticDeviceGenerateConfig;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ProductConfigService extends IntentService {

    /**
     * Created in onCreate, which runs before any onHandleIntent, so it is set by the time a result
     * is parsed.
     */
    private Gson mGson;

    public ProductConfigService() {
        super("ProductConfigService");
    }

    /**
     * 获取自动入网配置
     */
    private void getProductTypeConfigString() {
        // The request runs asynchronously and onHandleIntent returns right away, so the callbacks
        // decide when stopSelf is called.
        RequestUtils.getProductTypeConfigString(this,
                "5.0",
                SharedPreferenceUtils.getAutomaticDeviceGenerationSavedVersion(this),
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult thResult) {
                        praseResult(thResult);
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base class handles the error first, then the service stops.
                        super.onError(e);
                        ProductConfigService.this.stopSelf();
                    }
                });
    }

    /**
     * 解析下载结果
     */
    private void praseResult(THResult thResult) {
        try {
            // With a null result or body, nothing is saved or written.
            if (thResult == null || thResult.getBody() == null) {
                return;
            }
            //版本号
            String lastTimeStamp = thResult.getBody().get("lastTimeStamp").getAsString();
            if (lastTimeStamp != null) {
                SharedPreferenceUtils.saveAutomaticDeviceGenerationCurrentVersion(this, lastTimeStamp);
            }
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    // configContent maps each subtype to an object. For example,
                    // {"A":{"type":"1","name":"n","group":"g","style":{}}} yields subType "A",
                    // type "1", name "n", group "g" and style "{}".
                    Map<String, Map<String, Object>> jsonObject = mGson.fromJson(thResult.getBody().get("configContent"), Map.class);
                    for (Map.Entry<String, Map<String, Object>> entry : jsonObject.entrySet()) {
                        Map<String, Object> value = entry.getValue();
                        TbAutomaticDeviceGenerateConfig tbAutomaticDeviceGenerateConfig
                                = new TbAutomaticDeviceGenerateConfig();
                        tbAutomaticDeviceGenerateConfig.setSubType(entry.getKey().toString());
                        tbAutomaticDeviceGenerateConfig.setType((String) value.get("type"));
                        tbAutomaticDeviceGenerateConfig.setName((String) value.get("name"));
                        tbAutomaticDeviceGenerateConfig.setGroup((String) value.get("group"));
                        // style may be any nested JSON, so it is stored as serialised text.
                        tbAutomaticDeviceGenerateConfig.setStyle(mGson.toJson(value.get("style")));
                        // One database update is made per entry, all inside this subscription on
                        // the io thread.
                        DeviceTaskHandler.getInstance().updateAutomaticDeviceGenerateConfig(tbAutomaticDeviceGenerateConfig);
                    }
                    // The emitted 0 only signals that every entry was written.
                    e.onNext(0);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            stopSelf();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any exception from parsing or the database also stops the service.
                            throwable.printStackTrace();
                            stopSelf();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGson = new Gson();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getProductTypeConfigString();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it returns no binder.
        return null;
    }
}
