/*
 * Builds and posts energy-statistics requests: meter resets, record queries for lists and charts,
 * electricity price reads and writes, energy settings, and which devices count as static. Each
 * method reads the access token from SharedPreferenceUtils and nests its arguments under homeID
 * and one sub-object (energySetting, statistics, energyStatistics or powerPricing). It passes the
 * object through NetConstants.getJsonObject and posts it as application/json via the RetrofitUtil
 * singleton. Most calls compose RxHelper.observableIO2Main before subscribing the caller's
 * MyObserver, while the two InX variants compose observableIO2Thread instead. getRecords alone
 * consults HomeTaskHandler to replace the home ID, and setElectricPowerPricing and
 * setIsDeviceStatic return early without any request when their input is null or empty.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.statistics.EnergyDeviceSetting;
import com.telsanex.networkmodule.bean.statistics.PowerPrice;
import com.telsanex.networkmodule.bean.statistics.PowerPriceItem;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import com.telsanex.networkmodule.network.retrofit.RxHelper;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 能源统计的网络请求
 */
public class StatisticsRequestUtils {


    /**
     * 电表或区域电表用电记录时 --- 充值，结算，复位。
     *
     * @param context context
     */
    public static void reset(Context context, String homeId, String type, String belongType,
                             String belongTypeNo, MyObserver observer) {
        // jsonObject stays null until the try block assigns it; if a put throws JSONException the
        // request is never sent and the observer gets no callback.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            // The sub-object holds type, belongType and belongTypeNo; getEnergySetting and
            // getIsDeviceStatic build the same energySetting shape but call different endpoints.
            JSONObject energySetting = new JSONObject();
            energySetting.put("type", type);
            energySetting.put("belongType", belongType);
            energySetting.put("belongTypeNo", belongTypeNo);

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject.put("energySetting", energySetting);

            // The reference is replaced by NetConstants.getJsonObject's result, so the body on the
            // next line is serialized from that returned object; other methods do the same inline.
            jsonObject = NetConstants.getJsonObject(jsonObject);
            // This is OkHttp's create(MediaType, String) argument order; it yields the same JSON
            // content type as the create(String, MediaType) form used by other methods in this
            // class.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            retrofitUtil.getRetrofit().postSetElectricReset(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取记录
     *
     * @param context context
     */
    public static void getRecords(Context context, String homeId, String recordType, String weekType,
                                  String resourceType, String deviceNo, String timeLength,
                                  String startTime, MyObserver observer) {
        try {
            // The current house from HomeTaskHandler takes priority over the caller's homeId. For
            // example, homeId "A" with current house ID "B" sends "B"; with no current house, or a
            // house whose ID is null, "A" is sent unchanged.
            TbHouseListInfo house = HomeTaskHandler.getInstance().getCurHouse(context);
            if (house != null) {
                String tempHomeId = house.getHomeID();
                if (tempHomeId != null && !homeId.equals(tempHomeId)) {
                    homeId = tempHomeId;
                }
            }

            JSONObject jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject energySetting = new JSONObject();
            energySetting.put("recordType", recordType);
            energySetting.put("weekType", weekType);
            energySetting.put("resourceType", resourceType);
            energySetting.put("deviceNo", deviceNo);
            energySetting.put("timeLength", timeLength);
            energySetting.put("startTime", startTime);

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            // The sub-object is built in a variable named energySetting but is sent under the key
            // "statistics", holding recordType, weekType, resourceType, deviceNo, timeLength and
            // startTime.
            jsonObject.put("statistics", energySetting);

            RequestBody body = RequestBody.create(NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            // Only JSONException is caught below, so any other exception thrown while reading the
            // current house propagates to the caller.
            retrofitUtil.getRetrofit().getRecords(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取电价信息
     *
     * @param context context
     */
    public static void getElectricPowerPricing(Context context, String homeId, MyObserver observer) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // The price query carries only the token and homeID; there is no nested object, so
            // prices are requested for the whole home.
            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject = NetConstants.getJsonObject(jsonObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            retrofitUtil.getRetrofit().postGetElectricPowerPricing(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用电记录
     *
     * @param context context
     */
    public static void getEnergyRecords(Context context, String homeId, String type, String belongType,
                                        String belongTypeNo, String recordType, String weekType,
                                        String timeLength, String startTime, MyObserver observer) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            // Seven caller strings go under energyStatistics; getEnergyRecordsInX builds the
            // identical body and sends it to the same endpoint.
            JSONObject energyStatistics = new JSONObject();
            energyStatistics.put("type", type);
            energyStatistics.put("belongType", belongType);
            energyStatistics.put("belongTypeNo", belongTypeNo);
            energyStatistics.put("recordType", recordType);
            energyStatistics.put("weekType", weekType);
            energyStatistics.put("timeLength", timeLength);
            energyStatistics.put("startTime", startTime);

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject.put("energyStatistics", energyStatistics);

            RequestBody body = RequestBody.create(NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            // getEnergyRecords and getEnergyRecordsInX both use this Retrofit method; the composed
            // transformer is the only thing that differs between them.
            retrofitUtil.getRetrofit().getEnergyRecords(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于异步请求 -- chart
     * 获取用电记录
     *
     * @param context context
     */
    public static void getEnergyRecordsForChart(Context context, String homeId, String type, String belongType,
                                                String belongTypeNo, String recordType, String searchType, String weekType,
                                                String timeLength, String startTime, MyObserver observer) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject energyStatistics = new JSONObject();
            energyStatistics.put("type", type);
            energyStatistics.put("belongType", belongType);
            energyStatistics.put("belongTypeNo", belongTypeNo);
            energyStatistics.put("recordType", recordType);
            // searchType is the only field added over getEnergyRecords, and this body is posted to
            // the separate getEnergyRecordsForChart endpoint.
            energyStatistics.put("searchType", searchType);
            energyStatistics.put("weekType", weekType);
            energyStatistics.put("timeLength", timeLength);
            energyStatistics.put("startTime", startTime);

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject.put("energyStatistics", energyStatistics);

            RequestBody body = RequestBody.create(NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            retrofitUtil.getRetrofit().getEnergyRecordsForChart(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // ============================================= 以下为线程请求 ================================================

    /**
     * 用于线程请求 -- chart
     * 获取用电记录
     *
     * @param context context
     */
    public static void getEnergyRecordsForChartInX(Context context, String homeId, String type, String belongType,
                                                   String belongTypeNo, String recordType, String searchType, String weekType,
                                                   String timeLength, String startTime, MyObserver observer) {
        // The body is built exactly as in getEnergyRecordsForChart, field for field, including
        // searchType.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject energyStatistics = new JSONObject();
            energyStatistics.put("type", type);
            energyStatistics.put("belongType", belongType);
            energyStatistics.put("belongTypeNo", belongTypeNo);
            energyStatistics.put("recordType", recordType);
            energyStatistics.put("searchType", searchType);
            energyStatistics.put("weekType", weekType);
            energyStatistics.put("timeLength", timeLength);
            energyStatistics.put("startTime", startTime);

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject.put("energyStatistics", energyStatistics);

            RequestBody body = RequestBody.create(NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            // This calls the same endpoint as getEnergyRecordsForChart; only the composed
            // transformer differs, observableIO2Thread instead of observableIO2Main.
            retrofitUtil.getRetrofit().getEnergyRecordsForChart(body)
                    .compose(RxHelper.observableIO2Thread(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于线程请求，不在主线程中 用于曲线图
     * 获取用电记录
     *
     * @param context context
     */
    public static void getEnergyRecordsInX(Context context, String homeId, String type, String belongType,
                                           String belongTypeNo, String recordType, String weekType,
                                           String timeLength, String startTime, MyObserver observer) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject energyStatistics = new JSONObject();
            energyStatistics.put("type", type);
            energyStatistics.put("belongType", belongType);
            energyStatistics.put("belongTypeNo", belongTypeNo);
            energyStatistics.put("recordType", recordType);
            energyStatistics.put("weekType", weekType);
            energyStatistics.put("timeLength", timeLength);
            energyStatistics.put("startTime", startTime);

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject.put("energyStatistics", energyStatistics);

            RequestBody body = RequestBody.create(NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            // This calls the same endpoint as getEnergyRecords, with observableIO2Thread composed
            // in place of observableIO2Main before the caller's observer subscribes.
            retrofitUtil.getRetrofit().getEnergyRecords(body)
                    .compose(RxHelper.observableIO2Thread(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询能源的统计设置
     *
     * @param context context
     */
    public static void getEnergySetting(Context context, String homeId, String type, String belongType,
                                        String belongTypeNo, MyObserver observer) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            // The body is identical to the one getIsDeviceStatic builds; only the Retrofit method
            // called below tells the two requests apart.
            JSONObject energySetting = new JSONObject();
            energySetting.put("type", type);
            energySetting.put("belongType", belongType);
            energySetting.put("belongTypeNo", belongTypeNo);

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject.put("energySetting", energySetting);

            RequestBody body = RequestBody.create(NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            retrofitUtil.getRetrofit().getEnergySetting(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置电价信息
     *
     * @param context context
     */
    public static void setElectricPowerPricing(Context context, String homeId, PowerPrice powerPrice,
                                               MyObserver observer) {
        // A null powerPrice returns before anything is built, so no request is made and the
        // observer is never subscribed or notified.
        if (powerPrice == null) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject powerPricing = new JSONObject();
            // calculationType, currency and the flat unitPrice are always sent, and the time-band
            // items below are added only when present.
            powerPricing.put("calculationType", powerPrice.getCalculationType());
            powerPricing.put("currency", powerPrice.getCurrency());
            powerPricing.put("unitPrice", powerPrice.getUnitPrice());
            // Time bands are optional: when the list is null or empty the powerPricingItems key is
            // left out entirely rather than sent as an empty array.
            List<PowerPriceItem> powerPricingItems = powerPrice.getPowerPricingItems();
            if (powerPricingItems != null && powerPricingItems.size() > 0) {
                JSONArray array = new JSONArray();
                // Each item becomes one array entry in list order; orderNo is copied as given, not
                // renumbered from the loop position.
                for (PowerPriceItem powerPricingItem : powerPricingItems) {
                    JSONObject item = new JSONObject();
                    item.put("unitPrice", powerPricingItem.getUnitPrice());
                    item.put("startTime", powerPricingItem.getStartTime());
                    // An end time of "24:00" is rewritten as "00:00". For example, a band from
                    // 18:00 to 24:00 is sent as startTime "18:00" and endTime "00:00"; any other
                    // end time passes through unchanged.
                    item.put("endTime", powerPricingItem.getEndTime().equals("24:00")
                            ? "00:00" : powerPricingItem.getEndTime());
                    item.put("orderNo", powerPricingItem.getOrderNo());
                    array.put(item);
                }
                powerPricing.put("powerPricingItems", array);
            }

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject.put("powerPricing", powerPricing);

            // The reassignment serializes the object returned by NetConstants.getJsonObject, using
            // the same (MediaType, String) create order as reset.
            jsonObject = NetConstants.getJsonObject(jsonObject);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            retrofitUtil.getRetrofit().postSetElectricPowerPricing(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询能源的统计设置 --- 是否属于静态设备
     *
     * @param context context
     */
    public static void getIsDeviceStatic(Context context, String homeId, String type, String belongType,
                                         String belongTypeNo, MyObserver observer) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Same token-plus-energySetting body as getEnergySetting, with the result delivered to
            // the observer through observableIO2Main.
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            JSONObject energySetting = new JSONObject();
            energySetting.put("type", type);
            energySetting.put("belongType", belongType);
            energySetting.put("belongTypeNo", belongTypeNo);

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject.put("energySetting", energySetting);

            RequestBody body = RequestBody.create(NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            retrofitUtil.getRetrofit().getIsDeviceStatic(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否属于静态设备
     *
     * @param context context
     */
    public static void setIsDeviceStatic(Context context, String homeId, String type, String belongType, String belongTypeNo,
                                         List<EnergyDeviceSetting> deviceSettingList, MyObserver observer) {
        // A null or empty device list returns before any request, so the observer is never
        // subscribed; an empty settings array is never sent.
        if (deviceSettingList == null || deviceSettingList.isEmpty()) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String token = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());

            // The sub-object carries the same type, belongType and belongTypeNo keys as
            // getIsDeviceStatic plus a settings array, and is sent under the singular key
            // energySetting.
            JSONObject energySettings = new JSONObject();
            energySettings.put("type", type);
            energySettings.put("belongType", belongType);
            energySettings.put("belongTypeNo", belongTypeNo);

            JSONArray array = new JSONArray();
            // Each device becomes one {deviceNo, isStatic} entry in list order; a device number
            // appearing twice in the list is sent as two separate entries.
            for (EnergyDeviceSetting deviceSetting : deviceSettingList) {
                JSONObject setting = new JSONObject();
                setting.put("deviceNo", deviceSetting.getDeviceNo());
                setting.put("isStatic", deviceSetting.getIsStatic());
                array.put(setting);
            }

            energySettings.put("settings", array);

            jsonObject.put("accessToken", token);
            jsonObject.put("homeID", homeId);
            jsonObject.put("energySetting", energySettings);

            RequestBody body = RequestBody.create(NetConstants.getJsonObject(jsonObject).toString(), MediaType.parse("application/json"));
            RetrofitUtil retrofitUtil = RetrofitUtil.getInstance();
            retrofitUtil.getRetrofit().setIsDeviceStatic(body)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(observer);
        } catch (JSONException e) {
            // Only JSONException is caught; it is printed and the observer receives no callback
            // because subscribe was never reached.
            e.printStackTrace();
        }
    }
}
