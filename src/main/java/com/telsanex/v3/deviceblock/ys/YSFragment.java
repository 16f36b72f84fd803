/*
 * Plays one camera's live stream on a SurfaceView that the fragment builds itself. The
 * two-argument constructor stores the device and camera info as parcelable arguments, so they are
 * still there when the framework recreates the fragment through the empty constructor. Playback
 * follows the surface rather than the fragment: a player is created and started when the surface
 * appears, and it is stopped and released when the surface goes.
 */
package com.telsanex.v3.deviceblock.ys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * Live picture of one camera, played while the fragment's surface exists.
 */
public class YSFragment extends Fragment implements SurfaceHolder.Callback {

    private static final String CAMERA_INFO = "com.videogo.EXTRA_CAMERA_INFO";
    private static final String DEVICE_INFO = "com.videogo.EXTRA_DEVICE_INFO";

    /**
     * Null while no surface exists; set in surfaceCreated and cleared in surfaceDestroyed.
     */
    private EZPlayer mPlayer;

    /**
     * The framework uses this when it recreates the fragment; the camera then comes from the saved
     * arguments.
     */
    public YSFragment() {
    }

    public YSFragment(EZDeviceInfo deviceInfo, EZCameraInfo cameraInfo) {
        Bundle args = new Bundle();
        args.putParcelable(DEVICE_INFO, deviceInfo);
        args.putParcelable(CAMERA_INFO, cameraInfo);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView surfaceView = new SurfaceView(getActivity());
        surfaceView.getHolder().addCallback(this);
        return surfaceView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player needs only the camera's serial and camera number from the stored camera info.
        EZCameraInfo camera = getArguments().getParcelable(CAMERA_INFO);
        mPlayer = EZOpenSDK.getInstance().createPlayer(camera.getDeviceSerial(), camera.getCameraNo());
        mPlayer.setSurfaceHold(holder);
        mPlayer.startRealPlay();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is stopped before it is released, and the field is cleared so that the next
        // surfaceCreated builds a fresh player.
        if (mPlayer != null) {
            mPlayer.stopRealPlay();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
