// Stand-in for the EZVIZ camera SDK's EZPlayer: no camera is reachable, so it plays nothing.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

/**
 * Takes the surface, handler and verify code like the real player, and answers each start through
 * the handler with a failure carrying {@link #ERROR_CONNECT_DEVICE}: live view fails with 103,
 * talk with 114 and playback with 206.
 */
public class EZPlayer {
    public static final int ERROR_CONNECT_DEVICE = 400034;
    static final int MSG_REALPLAY_PLAY_FAIL = 103;
    static final int MSG_REALPLAY_VOICETALK_FAIL = 114;
    static final int MSG_REMOTEPLAYBACK_PLAY_FAIL = 206;

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    private void fail(int what) {
        if (handler != null) {
            handler.obtainMessage(what, new ErrorInfo(ERROR_CONNECT_DEVICE,
                    "camera " + deviceSerial + "/" + cameraNo + " not reachable")).sendToTarget();
        }
    }

    public void startRealPlay() {
        fail(MSG_REALPLAY_PLAY_FAIL);
    }

    public void stopRealPlay() {
    }

    public void startPlayback(EZDeviceRecordFile file) {
        fail(MSG_REMOTEPLAYBACK_PLAY_FAIL);
    }

    public void stopPlayback() {
    }

    public void pausePlayback() {
    }

    public void resumePlayback() {
    }

    public void seekPlayback(Calendar time) {
    }

    public void startVoiceTalk() {
        fail(MSG_REALPLAY_VOICETALK_FAIL);
    }

    public void stopVoiceTalk() {
    }

    public void setVoiceTalkStatus(boolean speaking) {
    }

    public void openSound() {
    }

    public void closeSound() {
    }

    /** Nothing is playing, so there is no frame to capture. */
    public Bitmap capturePicture() {
        return null;
    }

    /** Nothing is playing, so there is nothing to record. */
    public boolean startLocalRecordWithFile(String path) {
        return false;
    }

    public void stopLocalRecord() {
    }

    /** The time shown on the stream; there is no stream. */
    public Calendar getOSDTime() {
        return null;
    }

    public void release() {
        handler = null;
        surfaceHolder = null;
    }
}
