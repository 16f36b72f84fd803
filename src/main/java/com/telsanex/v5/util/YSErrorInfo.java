package com.telsanex.v5.util;

import android.content.Context;
import android.os.Message;

import com.telsanex.v5.R;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.util.Utils;

/**
 * Tells the user about failed EZVIZ camera calls, with the SDK's error code.
 */
public class YSErrorInfo {

    public static void showErrorInfo(Context context, int errorCode) {
        Utils.showToast(context, R.string.ys_fail_info, errorCode);
    }

    /**
     * msg.arg1 is the error code; 160002 to 160005 mean the camera cannot turn further up, down,
     * left or right.
     */
    public static void handlePtzControlFail(Context context, Message msg) {
        int resId;
        switch (msg.arg1) {
            case 160002:
                resId = R.string.ys_ptz_up_fail_info;
                break;
            case 160003:
                resId = R.string.ys_ptz_down_fail_info;
                break;
            case 160004:
                resId = R.string.ys_ptz_left_fail_info;
                break;
            case 160005:
                resId = R.string.ys_ptz_right_fail_info;
                break;
            default:
                resId = R.string.ys_fail_info;
                break;
        }
        Utils.showToast(context, resId, msg.arg1);
    }

    public static void handleVoiceTalkFailed(Context context, ErrorInfo errorInfo) {
        Utils.showToast(context, R.string.ys_voice_video_fail_info, errorInfo.errorCode);
    }
}
