/*
 * Turns geofence broadcasts into local fence state and server linkage triggers. Each broadcast
 * first loads the current house and stops if there is none, then reads the "customId" and "event"
 * extras. Ids containing ":" are linkage fences. The text after the colon is a key into a stored
 * inside/outside flag. An enter or leave that flips that flag, arriving at least 60 seconds after
 * the last recorded trigger, goes to linkageTriggerPosition. That method checks the linkage type
 * and records the new trigger time before sending the request. Other ids are plain fences whose
 * state is kept in MapGeoFenceManager; entering one that was not marked inside posts a
 * GeoFenceStateEvent.
 */
package com.telsanex.v5.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.linkage.GeographicalLinkages;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LinkageRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.map.MapGeoFenceManager;
import com.telsanex.v5.util.PhoneUUIDUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles fence broadcasts with action "com.telsanex.v5.geofence.round"; any other action is
 * ignored.
 */
public class GeoFenceReceiver extends BroadcastReceiver {
    private static final String TAG = "GeoFenceReceiver";
    /**
     * Reloaded at the start of every matching broadcast and read again by linkageTriggerPosition,
     * so it always reflects the house that was current when the broadcast arrived.
     */
    private TbHouseListInfo mCurHouseInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.telsanex.v5.geofence.round")){
            LogUtils.d(TAG, "收到围栏广播");
            // The house is fetched before the extras are read, so with no current house nothing is
            // recorded and no linkage fires, even for plain fences.
            mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(context);
            if(mCurHouseInfo == null){
                return;
            }
            Bundle bundle = intent.getExtras();
            if(bundle == null){
                return;
            }
            // The id decides which branch runs: linkage ids carry a ":" and plain fence ids do
            // not. A broadcast without it is dropped.
            String customId = bundle.getString("customId");
            if(customId == null){
                return;
            }
            bundle.getString("fenceid");
            int event = bundle.getInt("event");
            StringBuffer sb = new StringBuffer();
            // 1: 进入, 2: 离开, 3: 停留, 4: 定位失败
            switch (event) {
                case 1:
                {
                    sb.append("进入围栏 ");
                    LogUtils.e("进入围栏 ", "onReceive:===========" + customId);

                    if (customId.contains(":")) {
                        long nowTime = System.currentTimeMillis();
                        // The last trigger time is keyed by customId plus "GeoFence", the same key
                        // linkageTriggerPosition writes. For example, a stored 1,000,000 ms and a
                        // now of 1,045,000 ms give a diftime of 45, which is under 60, so no
                        // request is sent.
                        long time = MapGeoFenceManager.getInstance(context).getLinkageFence(customId + "GeoFence");
                        int diftime = (int) ((nowTime - time) / 1000);  //多少秒
                        String alias = customId.split(":")[1];
                        // 进入围栏
                        boolean flag = SharedPreferenceUtils.getSharedPreferenceBoolean(context, alias, alias, false);
                        if (!flag) {
                            // The flag is saved before the 60-second check. An entry suppressed by
                            // that window is therefore not retried on a later enter event, because
                            // the flag already reads inside.
                            SharedPreferenceUtils.saveSharedPreference(context, alias, alias, true);
                        }

                        if (diftime >= 60 && !flag) {
                            linkageTriggerPosition(context, customId, 1, nowTime);
                        }
                    } else {
                        // Only the transition from not-inside posts the event, so repeated enter
                        // events while already inside post nothing.
                        if (!MapGeoFenceManager.getInstance(context).getFence(customId)) {
                            MapGeoFenceManager.getInstance(context).putFence(customId, true);
                            EventBus.getDefault().post(new GeoFenceStateEvent(customId));
                        }
                    }
                }
                    break;
                case 2:
                    sb.append("离开围栏 ");
                    LogUtils.e("离开围栏 ", "onReceive:+==========" + customId);
                    if (customId.contains(":")) {
                        long nowTime = System.currentTimeMillis();
                        long time = MapGeoFenceManager.getInstance(context).getLinkageFence(customId + "GeoFence");
                        int diftime = (int) ((nowTime - time) / 1000);
                        String alias = customId.split(":")[1];
                        // 离开围栏
                        boolean flag = SharedPreferenceUtils.getSharedPreferenceBoolean(context, alias, alias, true);
                        if (flag) {
                            SharedPreferenceUtils.saveSharedPreference(context, alias, alias, false);
                        }

                        if (diftime >= 60 && flag) {
                            linkageTriggerPosition(context, customId, 2, nowTime);
                        }
                    } else {
                        // Marking the fence outside lets the next enter event post a
                        // GeoFenceStateEvent again.
                        MapGeoFenceManager.getInstance(context).putFence(customId, false);
                    }
                    break;
                case 3:
                    sb.append("停留在围栏内 ");
                    break;
                case 4:
                    sb.append("定位失败");
                    break;

                default:
                    break;
            }
        }
    }

    private void linkageTriggerPosition(Context context, String customId, int type, long nowTime) {
        // Linkage definitions are looked up by the full customId; an id with no entry in the map
        // sends nothing.
        GeographicalLinkages geographicalLinkages = MapGeoFenceManager.geographicalLinkagesMap.get(customId);
        if (geographicalLinkages != null) {
            // The linkage's type string must match the event: "1" fires only on enter (type 1) and
            // "2" fires only on leave (type 2). A mismatch leaves the stored trigger time
            // unchanged.
            if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null && ((geographicalLinkages.getType().equals("1") && type == 1) || (geographicalLinkages.getType().equals("2") && type == 2))) {
                // The trigger time is stored before the request is sent, so the 60-second window
                // counts from this attempt whatever the server answers.
                MapGeoFenceManager.getInstance(context).putLinkageFence(customId + "GeoFence", nowTime);
                // The device UUID is sent only when the linkage has a non-empty mac; otherwise an
                // empty string is passed. All three observer callbacks are empty, so the result is
                // ignored.
                LinkageRequestUtils.triggerPositionLinkage(context, mCurHouseInfo.getHomeID(), (geographicalLinkages.getMac() != null && !geographicalLinkages.getMac().isEmpty()) ? PhoneUUIDUtils.getDeviceUUID(context) : "", geographicalLinkages.getLinkageNo(), new MyObserver(context) {
                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(THResult result) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        }
    }
}
