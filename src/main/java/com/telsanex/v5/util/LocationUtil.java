/*
 * Gathers location data through static helpers that share no state and can be called in any order.
 * getLastKnownLocation reads the last GPS fix cached by Android's LocationManager after a
 * permission check. getLocationName builds a place label from an AMap reverse-geocoding result,
 * and getLocationStr formats a LatLng as a six-decimal "lat:lng" string. isOPen reports whether
 * GPS or network positioning is switched on.
 */
package com.telsanex.v5.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.math.BigDecimal;
import java.util.List;

/**
 * 获取定位信息
 */

public class LocationUtil {
    /**
     * 获取 GPS 信息
     */
    public static Location getLastKnownLocation(Context context) {
        // Returns null only when neither fine nor coarse permission is granted, so holding just
        // one of the two is enough to go on.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager mLocationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        List<String> providers = mLocationManager.getAllProviders();
        Location bestLocation = null;

        // Only the GPS provider is read and every other provider is skipped, so the result is null
        // when GPS has no cached fix even if the network provider has one.
        for (String provider : providers) {
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location == null) {
                    continue;
                }
                // The first non-null fix is kept; because only one provider name can match, at
                // most one fix is ever read.
                if (bestLocation == null) {
                    bestLocation = location;
                }
            }
        }
        return bestLocation;
    }
    /**
     * 获取地址信息
     */
    public static String getLocationName(RegeocodeResult regeocodeResult) {
        String rescult = regeocodeResult.getRegeocodeAddress().getDistrict();
        try{
            // Preferred label is district plus first AOI name, then "|" and the district with
            // every "区" removed; district "朝阳区" and AOI "X" give "朝阳区X|朝阳". A null or empty AOI
            // list makes get(0) throw, and the township is used in place of the AOI name.
            rescult = regeocodeResult.getRegeocodeAddress().getDistrict() + regeocodeResult.getRegeocodeAddress().getAois().get(0).getAoiName()+"|"+ regeocodeResult.getRegeocodeAddress().getDistrict().replace("区", "");
        }catch (Exception e){
            e.printStackTrace();
            try {
                rescult = regeocodeResult.getRegeocodeAddress().getDistrict() + regeocodeResult.getRegeocodeAddress().getTownship()+"|"+ regeocodeResult.getRegeocodeAddress().getDistrict().replace("区", "");
            }catch (Exception exception){
                rescult = regeocodeResult.getRegeocodeAddress().getDistrict() + regeocodeResult.getRegeocodeAddress().getTownship()+"|"+ regeocodeResult.getRegeocodeAddress().getDistrict().replace("区","");
            }
        }
        return rescult;
    }
    /**
     * 获取经纬度字符串
     */
    public static String getLocationStr(LatLng latLng) {
        BigDecimal lat = new BigDecimal(latLng.latitude);
        BigDecimal lng = new BigDecimal(latLng.longitude);
        // BigDecimal rounds half-up to six places and pads with zeros, so latitude 31.23041678 and
        // longitude 121.4737 give "31.230417:121.473700".
        return lat.setScale(6, BigDecimal.ROUND_HALF_UP).toString() + ":" + lng.setScale(6, BigDecimal.ROUND_HALF_UP).toString();
    }
    /**
     * 判断gps是否开启
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

        // Either provider being on is enough; false comes back only when both GPS and network
        // positioning are off.
        if (gps || network) {
            return true;
        }

        return false;
    }
}
