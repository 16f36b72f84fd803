/*
 * Sends room-management requests. Each static method reads the stored access token and builds a
 * "room" object, or a "rooms" or "devices" array, beside "accessToken" and "homeID". It passes
 * that object through NetConstants.getJsonObject and posts the returned JSON as an
 * application/json body through the matching call on the Retrofit service. Every call is composed
 * with RxHelper.observableIO2Main(context), and its outcome reaches the caller only through the
 * supplied MyObserver. The methods keep no state of their own and can be called in any order.
 */
package com.telsanex.networkmodule.network.request;

import android.content.Context;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.room.TbRoom;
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
 * 房间相关的请求
 * */
public class RoomRequestUtils {

    /**
     * 房间添加设备
     * @param homeID 家庭ID
     * @param roomNo 房间号
     * @param deviceList 设备列表
     * */
    public static  void addDevices(Context context, String homeID, String roomNo, List<TbDevice> deviceList, MyObserver myObserver){
        try {
            JSONObject jsonObject = new JSONObject();
            // The token is read through the application context, so context must not be null; a
            // null context throws NullPointerException here, which the JSONException handler does
            // not catch.
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject room = new JSONObject();
            room.put("roomNo", roomNo);

            JSONArray devices = new JSONArray();
            // A null or empty deviceList is not rejected: the request still goes out with
            // "devices" as an empty array. Each device contributes only its deviceNo, e.g. two
            // devices a and b give [{"deviceNo":a},{"deviceNo":b}].
            if (deviceList != null && deviceList.size() > 0) {
                for (int i = 0; i < deviceList.size(); i++) {
                    TbDevice tbDevice = deviceList.get(i);
                    JSONObject device = new JSONObject();
                    device.put("deviceNo", tbDevice.getDeviceNo());
                    devices.put(device);
                }
            }
            // With Android's org.json, putting a null value removes the key, so a null homeID or
            // roomNo leaves that field out of the body rather than sending JSON null; the same
            // holds for every put in this class.
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeID);
            jsonObject.put("room", room);
            jsonObject.put("devices", devices);
            // The object actually sent is whatever NetConstants.getJsonObject returns for the
            // assembled request, not jsonObject itself.
            JSONObject jsonObject1 = NetConstants.getJsonObject(jsonObject);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject1.toString());
            // Subscribing is what starts the request; without subscribe the Observable returned by
            // the service would never run.
            RetrofitUtil.getInstance().getRetrofit()
                    .postAddDevices(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            // On JSONException nothing is posted, so myObserver receives no callback for this
            // call; the same holds in every method below.
            e.printStackTrace();
        }
    }
    /**
     * 新增房间
     * @param homeID 家庭ID
     * @param name 房间名称
     * @param type 房间类型
     * @param floorNo 楼层编号
     * @param iscustomimage 是否使用自定义图片
     * @param customImageBase64 自定义图片
     * */
    public static void addRoom(Context context, String homeID, String name, String type, String floorNo, String iscustomimage, String customImageBase64, MyObserver myObserver){
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject room = new JSONObject();
            room.put("name", name);
            room.put("type", type);
            room.put("floorNo", floorNo);
            room.put("isCustomImage", iscustomimage);
            // The image key is sent only for a non-empty string, so both "" and null omit
            // customImageBase64 while "isCustomImage" still goes out as the caller's string.
            if (customImageBase64 != null && !customImageBase64.isEmpty()) {
                room.put("customImageBase64", customImageBase64);
            }
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeID);
            jsonObject.put("room", room);
            JSONObject jsonObject1 = NetConstants.getJsonObject(jsonObject);
            // This factory takes the content first and the media type second; the resulting body
            // is the same JSON text as in the other methods.
            RequestBody requestBody = RequestBody.create(jsonObject1.toString(), MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit()
                    .postAddRoom(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 改变房间楼层
     * @param context 上下文对象
     * @param homeID 家庭ID
     * @param roomNo 房间编号
     * @param floorNo 楼层编号
     * @param myObserver 网络请求结果监听
     * */
    public static void changeFloor(Context context, String homeID, String roomNo, String floorNo, MyObserver myObserver) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject room = new JSONObject();
            room.put("roomNo", roomNo);
            // floorNo is sent as the string given, with no local check of its value, alongside
            // roomNo inside the "room" object.
            room.put("floorNo", floorNo);
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeID);
            jsonObject.put("room", room);
            JSONObject jsonObject1 = NetConstants.getJsonObject(jsonObject);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject1.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postChangeRoomFloor(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 删除房间
     * @param context 上下文 对象
     * @param homeID 家庭ID
     * @param roomNo 要删除的房间编号
     * @param myObserver 网络请求结果监听
     * */
    public static void delete(Context context, String homeID, String roomNo, MyObserver myObserver) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject room = new JSONObject();
            // Only roomNo identifies the room to delete; no other room fields are sent.
            room.put("roomNo", roomNo);
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeID);
            jsonObject.put("room", room);
            JSONObject jsonObject1 = NetConstants.getJsonObject(jsonObject);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject1.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postDeleteRoom(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 房间排序
     * @param context 上下文 对象
     * @param homeID 家庭ID
     * @param roomList 房间列表
     * @param myObserver 网络请求结果监听
     * */
    public static void sort(Context context, String homeID, List<TbRoom> roomList, MyObserver myObserver){
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            // The token is read before this check, but a null or empty roomList returns with no
            // request and no callback to myObserver, so a caller waiting on the observer must
            // handle that case itself.
            if (roomList == null || roomList.isEmpty()) {
                return;
            }
            JSONArray rooms = new JSONArray();
            // Each room is sent as its roomNo with an explicit orderNo, in list order. For
            // example, rooms A with orderNo 2 and B with orderNo 1 produce
            // [{"roomNo":A,"orderNo":2},{"roomNo":B,"orderNo":1}], so the values, not the array
            // positions, carry the order.
            for (TbRoom r: roomList) {
                JSONObject room = new JSONObject();
                room.put("roomNo", r.getRoomNo());
                room.put("orderNo", r.getOrderNo());
                rooms.put(room);
            }
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeID);
            jsonObject.put("rooms", rooms);
            JSONObject jsonObject1 = NetConstants.getJsonObject(jsonObject);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject1.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postRoomSort(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改房间名称
     * @param context 上下文对象
     * @param homeID 家庭ID
     * @param roomNo 房间编号
     * @param roomName 房间名称
     * @param myObserver 网络请求结果监听
     * */
    public static void updateName(Context context, String homeID, String roomNo, String roomName, MyObserver myObserver) {
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject room = new JSONObject();
            room.put("roomNo", roomNo);
            // A null roomName removes the "name" key, so the body then carries only roomNo inside
            // "room".
            room.put("name", roomName);
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeID);
            jsonObject.put("room", room);
            JSONObject jsonObject1 = NetConstants.getJsonObject(jsonObject);
            RequestBody requestBody = RequestBody.create(jsonObject1.toString(), MediaType.parse("application/json"));
            RetrofitUtil.getInstance().getRetrofit()
                    .postUpdateRoomName(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改房间图片和类型
     * @param context 上下文对象
     * @param homeID 家庭ID
     * @param roomNo 房间编号
     * @param type 房间类型
     * @param customImageBase64 自定义图片 base64
     * @param myObserver 网络请求结果监听
     * */
    public static void updateTypeAndImage(Context context, String homeID, String roomNo, String type, String customImageBase64, MyObserver myObserver){
        try {
            JSONObject jsonObject = new JSONObject();
            String accessToken = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
            JSONObject room = new JSONObject();
            room.put("roomNo", roomNo);
            room.put("type", type);
            // isCustomImage is sent as 1 when an image string is supplied and 0 otherwise.
            // This differs from addRoom, where the caller chooses the value.
            room.put("isCustomImage", customImageBase64 != null && !customImageBase64.isEmpty() ? 1 : 0);
            // With a null or empty image the body carries isCustomImage 0 and no customImageBase64
            // key. With an image string such as "abc" it carries isCustomImage 1 plus
            // customImageBase64 "abc", so both fields always agree.
            if (customImageBase64 != null && !customImageBase64.isEmpty()) {
                room.put("customImageBase64", customImageBase64);
            }
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("homeID", homeID);
            jsonObject.put("room", room);
            JSONObject jsonObject1 = NetConstants.getJsonObject(jsonObject);
            // Like every method here, the request goes through the shared RetrofitUtil instance,
            // and results are delivered via the same IO-to-main transformer built from context.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject1.toString());
            RetrofitUtil.getInstance().getRetrofit()
                    .postUpdateTypeAndImage(requestBody)
                    .compose(RxHelper.observableIO2Main(context))
                    .subscribe(myObserver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
