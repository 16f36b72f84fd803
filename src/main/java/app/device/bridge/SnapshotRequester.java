/*
 * Posts a body to a URL through the SDK's NetManager and passes the raw response text to a web
 * bridge callback. When the caller tag is "getSnapshot" and the reply is a success, it also merges
 * the reply's streams into cachedStreams, which persists on this instance. The first merge, while
 * the cache is null or empty, is seeded with deviceId; later merges use the previous result.
 * Failures reach the callback as a fixed error JSON whose status and errorCode are -100.
 */
package app.device.bridge;

import app.auth.web.ConfigPackets;

import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnapshotRequester {
    public String token;
    public String deviceId;
    public JSONArray cachedStreams; // 缓存上一次返回的streams

    public void postWithCallback(final WVJBResponseCallback callback,final String jdCallBackFunc,final String url, String postBody){
        NetManager.post(url,postBody,new ResponseCallback() {
            @Override
            public void onSuccess(String responseStr) {
                String text = " url = " + url + "\n response = " + responseStr;
                if ("getSnapshot".equals(jdCallBackFunc)) {
                    try {
                        if (CommonUtil.isSuccess(responseStr)) {
                            String resultStr = new JSONObject(responseStr).optString("result");
                            // The result field is a JSON string that is parsed a second time. When
                            // it is absent, optString gives "" and parsing throws; the catch below
                            // prints the error so the callback still runs.
                            JSONObject resultObj = new JSONObject(resultStr);
                            JSONArray streams;
                            if ((cachedStreams == null || cachedStreams.length() <= 0)) { // 当为空时即第一次开启时
                                streams = ConfigPackets.mergeStreamValues(resultObj.optJSONArray("streams"), null, true, deviceId);
                            } else {
                                streams = ConfigPackets.mergeStreamValues(resultObj.optJSONArray("streams"), cachedStreams, false, null);
                            }
                            cachedStreams = streams;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (callback != null){
                    // The callback gets the unchanged response; the merged streams are kept only
                    // in cachedStreams.
                    callback.callback(responseStr);
                }
            }

            @Override
            public void onFailure(String error) {
                String jsonStr = "{\"status\": -100,\"error\": {\"errorCode\": -100,\"errorInfo\":\"网络异常，请检查您的网络\"}}";
                if (callback != null){
                    try {
                        JSONObject jo = new JSONObject(jsonStr);
                        callback.callback(jo.toString());
                    } catch (Throwable e) {
                    }
                }
            }
        });
    }
}
