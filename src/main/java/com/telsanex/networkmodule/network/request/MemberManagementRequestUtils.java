/*
 * Builds and sends JSON requests for managing the members of a home: inviting, listing, reading
 * and updating permissions, answering invitations, changing roles, editing memos and leaving. Each
 * method reads the stored access token and puts member-specific fields in a nested "member" object
 * where there are any. It adds accessToken and homeID at the top level, passes the result through
 * NetConstants.getJsonObject and posts it as an application/json body through the matching
 * RetrofitUtil service call, with the caller's MyObserver subscribed after
 * RxHelper.observableIO2Main. invite and updatePermissions encode DevicePermissions the same way,
 * as a "devicePermissions" array. The methods keep no state, and a JSONException is printed and
 * leaves the observer without a callback.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.device.DevicePermissions;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import com.telsanex.networkmodule.network.retrofit.RxHelper;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains only static methods, so no instance is ever created.
 */
public class MemberManagementRequestUtils {

    /**
     * The invitation and the per-device permissions travel in one body, so the new member's device
     * access is set in the same request as the invite.
     */
    public static void invite(Context context, String homeId, String memberAccount, String role, List<DevicePermissions> devicePermissionsList, MyObserver myObserver) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObjectBean = new JSONObject();
            JSONObject memberObject = new JSONObject();
            memberObject.put("memberAccount", memberAccount);
            memberObject.put("role", role);

            // The array is created before the null check, so the "devicePermissions" key is always
            // present.
            JSONArray devices = new JSONArray();
            // A null list is accepted and sends an empty array. For example, two entries produce
            // two objects in list order, each holding deviceNo and isAuthorization.
            if (devicePermissionsList != null) {
                for (int i = 0; i < devicePermissionsList.size(); i++) {
                    DevicePermissions permissions = devicePermissionsList.get(i);
                    // Only these two getters are read; nothing else from DevicePermissions goes
                    // into the request.
                    String no = permissions.getDeviceNo();
                    String isAuthorization = permissions.getIsAuthorization();

                    JSONObject deviceData = new JSONObject();
                    deviceData.put("deviceNo", no);
                    deviceData.put("isAuthorization", isAuthorization);
                    devices.put(deviceData);

                }
            }
            memberObject.put("devicePermissions", devices);
            // Key order in the outer object does not matter: member, accessToken and homeID are
            // independent top-level keys.
            jsonObjectBean.put("member", memberObject);
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);

            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postInvite(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);

        } catch (JSONException e) {
            // Failing to build the JSON ends the call silently, so the caller's observer is never
            // subscribed.
            e.printStackTrace();
        }
    }


    /**
     * Sends no member object. The body is just accessToken and homeID, the same shape exit sends,
     * so only the service call differs between the two.
     */
    public static void getInfos(Context context, String homeId, MyObserver myObserver) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObjectBean = new JSONObject();
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetInfos(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Identifies one member by mmid, which is sent under the key "mmID" inside "member"; the
     * server-side key casing differs from the parameter name.
     */
    public static void getPermissions(Context context, String homeId, String mmid, MyObserver myObserver) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObjectBean = new JSONObject();
            JSONObject mmsObject = new JSONObject();
            mmsObject.put("mmID", mmid);
            jsonObjectBean.put("member", mmsObject);
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetPermissions(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the only method here that checks the token before sending.
     */
    public static void getInviteRecords(Context context, String homeID, MyObserver myObserver) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObjectBean = new JSONObject();

            // With an empty stored token, the method returns before any request is built.
            // myObserver is then never subscribed and receives no callback, so a caller waiting on
            // it sees nothing.
            if (accessToken.isEmpty()) {
                return;
            }
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeID);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postGetInviteRecords(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The mmID picks the invitation and acceptOrReject is sent as the given string; this method
     * defines no allowed values.
     */
    public static void acceptOrRejectInvitation(Context context, String homeID, String mmid, String acceptOrReject, MyObserver myObserver) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObjectBean = new JSONObject();
            JSONObject mmsObject = new JSONObject();

            mmsObject.put("mmID", mmid);
            mmsObject.put("acceptOrReject", acceptOrReject);

            jsonObjectBean.put("member", mmsObject);
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeID);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postAcceptOrRejectInvitation(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the full device-permission list for an existing member identified by mmid, using the
     * same per-device encoding as invite.
     */
    public static void updatePermissions(Context context, String homeID, String mmid, List<DevicePermissions> devicePermissions, MyObserver myObserver) {

        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObjectBean = new JSONObject();
            JSONObject mmsObject = new JSONObject();

            mmsObject.put("mmID", mmid);
            JSONArray devices = new JSONArray();
            // Unlike invite, the list is read with no null check, so callers must pass a non-null
            // list, possibly empty, which sends an empty array.
            for (int i = 0; i < devicePermissions.size(); i++) {
                DevicePermissions permissions = devicePermissions.get(i);
                String no = permissions.getDeviceNo();
                String isAuthorization = permissions.getIsAuthorization();

                JSONObject deviceData = new JSONObject();
                deviceData.put("deviceNo", no);
                deviceData.put("isAuthorization", isAuthorization);
                devices.put(deviceData);

            }
            mmsObject.put("devicePermissions", devices);
            jsonObjectBean.put("member", mmsObject);
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeID);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postUpdatePermissions(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only mmID and the operate string are sent; no role name goes into this body, so the operate
     * value alone carries the change.
     */
    public static void roleOperate(Context context, String homeId, String mmid, String operate, MyObserver myObserver) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObjectBean = new JSONObject();
            JSONObject mmsObject = new JSONObject();
            mmsObject.put("mmID", mmid);
            mmsObject.put("operate", operate);
            jsonObjectBean.put("member", mmsObject);
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postRoleOperate(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The memo is sent as given. A null memo removes the "memo" key, so the body then holds only
     * mmID.
     */
    public static void updateMemo(Context context, String homeId, String mmid, String memo, MyObserver myObserver) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObjectBean = new JSONObject();
            JSONObject mmsObject = new JSONObject();
            mmsObject.put("mmID", mmid);
            mmsObject.put("memo", memo);
            jsonObjectBean.put("member", mmsObject);
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().postUpdateMemo(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body holds no mmID; the only identifiers sent are the access token and homeID.
     */
    public static void exit(Context context, String homeId, MyObserver myObserver) {
        try {
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject jsonObjectBean = new JSONObject();
            jsonObjectBean.put("accessToken", accessToken);
            jsonObjectBean.put("homeID", homeId);
            JSONObject jsonObject = NetConstants.getJsonObject(jsonObjectBean);
            RequestBody bean = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            RetrofitUtil.getInstance().getRetrofit().exitHome(bean)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);

        } catch (JSONException e) {
            // As elsewhere, an exception here means no request and no observer callback.
            e.printStackTrace();
        }
    }

}
