package net.rentarex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;

/**
 * Turns CallbackRequest's messages into callback calls on the looper's thread: 0 start, 1 finish,
 * 2 success with the response, 3 failure with the reason.
 */
public class ResponseHandler extends Handler {
    public final ResponseCallback callback;

    public ResponseHandler(Looper looper, ResponseCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                callback.onStart();
                break;
            case 1:
                callback.onFinish();
                break;
            case 2:
                callback.onSuccess((String) msg.obj);
                break;
            case 3:
                callback.onFailure((String) msg.obj);
                break;
        }
    }
}
