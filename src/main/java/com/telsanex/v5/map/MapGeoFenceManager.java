/*
 * Keeps one shared AMap GeoFenceClient and registers two kinds of circular fences on it: house
 * fences, whose custom ID is the home ID, and linkage fences, whose custom ID is
 * "homeNo:linkageNo:conditionNo". Each bulk add first removes the existing fences of its kind and
 * clears its ID list, then rebuilds them from the given list, so calling it again replaces rather
 * than appends. The two kinds are told apart only by custom-ID length: 18 characters versus any
 * other length. Static maps hold linkage objects by key, plus per-home flags and per-key long
 * values that other code writes and reads through putFence, getFence, putLinkageFence and
 * getLinkageFence.
 */
package com.telsanex.v5.map;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.linkage.GeographicalLinkages;
import com.telsanex.v5.util.PhoneUUIDUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapGeoFenceManager implements GeoFenceListener {

    /**
     * Passed to createPendingIntent in initGeoFence; a receiver for fence events has to match this
     * exact string.
     */
    public static final String GEOFENCE_BROADCAST_ACTION = "com.telsanex.v5.geofence.round";
    /**
     * Linkage objects keyed by the same string that is passed as the fence custom ID. Nothing in
     * this class clears it, so entries from earlier lists stay until the same key is put again.
     */
    public static HashMap<String, GeographicalLinkages> geographicalLinkagesMap = new HashMap<>();
    /**
     * Per-home flag, written through putFence and read through getFence; cleared each time house
     * fences are rebuilt.
     */
    public static HashMap<String, Boolean> homeFence = new HashMap<>();
    /**
     * Per-linkage-key value, written through putLinkageFence and read through getLinkageFence;
     * cleared each time linkage fences are rebuilt.
     */
    public static HashMap<String, Long> LinkageFence = new HashMap<>();
    private static MapGeoFenceManager instance;
    private static final Object object = new Object();
    GeoFenceClient geoFenceClient;
    /**
     * 当前家的地理围栏
     */
    public List<String> houseGeoFence = new ArrayList<>();
    /**
     * 当前家的联动地理围栏
     */
    public List<String> linkageGeoFence = new ArrayList<>();
    private Context mContext;

    private MapGeoFenceManager(Context context){
        mContext = context;
        initGeoFence();
    }

    /**
     * Double-checked lazy singleton: the context from the first call builds the client and is
     * kept, and contexts passed on later calls are ignored.
     */
    public static MapGeoFenceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new MapGeoFenceManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Creates the client once, registers the broadcast action and routes creation results to
     * onGeoFenceCreateFinished. The null check keeps a second call from replacing the client.
     */
    private void initGeoFence() {
        //高德地图围栏
        if (null == geoFenceClient) {
            geoFenceClient = new GeoFenceClient(mContext);
            geoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
            geoFenceClient.setGeoFenceListener(this);
        }
    }

    /**
     * Adds a fence under whatever activate action the client last had set, and records the ID in
     * neither list.
     */
    public void addGeoFence(final DPoint dPoint, final int radius, final String customId) {
        geoFenceClient.addGeoFence(dPoint, radius, customId);
    }

    /**
     * 添加家的地理围栏
     *
     * @param list 家的列表
     */
    public void addGeoFenceWithHouseList(List<TbHouseListInfo> list) {
        // Old house fences are removed before re-adding, so repeated calls do not stack duplicate
        // fences for the same home.
        deleteHouseGeoFence();
        homeFence.clear();
        houseGeoFence.clear();
        for (int i = 0; i < list.size(); i++) {
            TbHouseListInfo info = list.get(i);
            // A radius of "-1" skips the home entirely, and a home with no location gets no fence.
            if (info.getLocation() != null && !"-1".equals(info.getAllowRadius())) {
                //高德地图围栏
                try {
                    // Location is split at the first colon, with any colons left in the second
                    // half stripped; for example, "120.15:30.28" gives "120.15" and "30.28". With
                    // no colon, substring(0, -1) throws and the catch skips only this home.
                    String location = info.getLocation();
                    String longitude = location.substring(0, location.indexOf(":"));
                    String latitude = location.substring(location.indexOf(":")).replace(":", "");
                    double longitudeDouble = Double.parseDouble(longitude);
                    double latitudeDouble = Double.parseDouble(latitude);
                    // An empty radius is written back into the caller's info object as "500", so
                    // that object is changed as a side effect.
                    if (TextUtils.isEmpty(info.getAllowRadius())) {
                        info.setAllowRadius("500");
                    }

                    String s = info.getAllowRadius();
                    int value = 0;
                    if (!TextUtils.isEmpty(s)) {
                        value = Integer.parseInt(s);
                    }

                    // The activate action is a client-wide setting, and the linkage fences set a
                    // different value, so it is set again before every add.
                    geoFenceClient.setActivateAction(1);
                    LogUtils.d("围栏", longitudeDouble + " " + latitudeDouble);
                    geoFenceClient.addGeoFence(new DPoint(longitudeDouble, latitudeDouble), value, info.getHomeID());
                    // The ID is recorded as soon as the add is requested; whether creation
                    // succeeded is only logged in onGeoFenceCreateFinished.
                    houseGeoFence.add(info.getHomeID());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加联动的地理围栏
     *
     * @param linkageList 联动的列表
     */
    public void addGeoFenceWithLinkageList(String homeNo, List<GeographicalLinkages> linkageList) {
        // Removes every fence whose ID is not 18 characters long and empties the key list, so the
        // new list replaces the previous linkage fences.
        deleteLinkageGeoFence();
        LinkageFence.clear();
        linkageGeoFence.clear();
        for (int i = 0; i < linkageList.size(); i++) {
            GeographicalLinkages linkages = linkageList.get(i);
            // Only linkages with no MAC, or with this phone's UUID, get a fence.
            if (linkages.getMac() == null || linkages.getMac().isEmpty() || linkages.getMac().equals(PhoneUUIDUtils.getDeviceUUID(mContext))) {
                // Example: homeNo "H1", linkage 7 and condition 2 give "H1:7:2", which is used
                // both as the map key and as the fence custom ID.
                String s = homeNo + ":" + linkages.getLinkageNo() + ":" + linkages.getConditionNo();
                // Stored before the coordinate check, so a linkage without usable coordinates is
                // still in the map but gets no fence.
                geographicalLinkagesMap.put(s, linkages);
                //高德地图围栏
                String longitudeAndLatitude = linkages.getLongitudeAndLatitude();
                if (longitudeAndLatitude == null || !longitudeAndLatitude.contains(":")) {
                    continue;
                }
                String longitude = longitudeAndLatitude.substring(0, longitudeAndLatitude.indexOf(":"));
                String latitude = longitudeAndLatitude.substring(longitudeAndLatitude.indexOf(":")).replace(":", "");
                // Unlike the house path there is no try here, so a non-numeric half throws out of
                // the method and the remaining entries are not processed.
                double longitudeDouble = Double.parseDouble(longitude);
                double latitudeDouble = Double.parseDouble(latitude);
                geoFenceClient.setActivateAction(3);
                // Every linkage fence uses the fixed radius 200 rather than a per-item value.
                geoFenceClient.addGeoFence(new DPoint(longitudeDouble, latitudeDouble), Float.parseFloat("200"), s);
                linkageGeoFence.add(s);
            }
        }
    }

    /**
     * Adds one linkage fence without deleting any others. The key s must not be 18 characters
     * long, or deleteHouseGeoFence would remove it as a house fence.
     */
    public void addSingleLinkageGeoFence(double longitudeDouble, double latitudeDouble, String s, GeographicalLinkages linkages) {
        geographicalLinkagesMap.put(s, linkages);
        geoFenceClient.setActivateAction(3);
        geoFenceClient.addGeoFence(new DPoint(longitudeDouble, latitudeDouble), Float.parseFloat("200"), s);
        linkageGeoFence.add(s);
    }

    /**
     * Removes every fence whose custom ID is exactly 18 characters long; deleteLinkageGeoFence
     * removes the rest, so together the two cover all fences.
     */
    public void deleteHouseGeoFence() {
        List<GeoFence> list = geoFenceClient.getAllGeoFence();
        for (GeoFence fence : list) {
            if (fence.getCustomId().length() == 18) {
                geoFenceClient.removeGeoFence(fence);
            }
        }
    }

    public void deleteLinkageGeoFence() {
        List<GeoFence> list = geoFenceClient.getAllGeoFence();
        if (list == null) return;
        for (GeoFence fence : list) {
            if (fence.getCustomId().length() != 18) {
                geoFenceClient.removeGeoFence(fence);
            }
        }
    }

    /**
     * Example: s "7" removes "H1:7:2" but not "H1:17:2", because the colons bound the match.
     */
    public void deleteSingleLinkageGeoFence(String s) {
        List<GeoFence> list = geoFenceClient.getAllGeoFence();
        if (list == null) return;
        for (GeoFence fence : list) {
            // Matches the linkage number between the colons of "owner:linkageNo:conditionNo".
            if (fence.getCustomId().length() != 18 && fence.getCustomId().contains(":" + s + ":")) {
                geoFenceClient.removeGeoFence(fence);
            }
        }
    }

    /**
     * A home that was never put returns false instead of unboxing null.
     */
    public boolean getFence(String homeNo) {
        if (homeFence.get(homeNo) == null) {
            return false;
        } else {
            return homeFence.get(homeNo);
        }
    }

    /**
     * A key that was never put returns 0 instead of unboxing null.
     */
    public long getLinkageFence(String key) {
        if (LinkageFence.get(key) == null) {
            return 0;
        } else {
            return LinkageFence.get(key);
        }
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> list, int i, String s) {
        // A code of 0 is logged as success and anything else as failure; nothing is retried.
        if (i == 0) {
            LogUtils.d("添加围栏成功!!" + s);
        } else {
            LogUtils.d("添加围栏失败!!" + s);
        }
    }

    /**
     * Pause and resume act on the one shared client, so house fences and linkage fences are
     * affected together.
     */
    public void pauseGeoFence() {
        if (geoFenceClient != null) {
            geoFenceClient.pauseGeoFence();
        }
    }

    public void putFence(String homeNo, boolean b) {
        homeFence.put(homeNo, b);
    }

    public void putLinkageFence(String key, long c) {
        LinkageFence.put(key, c);
    }

    public void resumeGeoFence() {
        if (geoFenceClient != null) {
            geoFenceClient.resumeGeoFence();
        }
    }
}
