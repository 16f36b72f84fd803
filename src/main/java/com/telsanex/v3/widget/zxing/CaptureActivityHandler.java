package com.telsanex.v3.widget.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.telsanex.v3.coordinator.scan.ScanActivity;

import java.util.Vector;

/**
 * Runs the scan: preview frames are decoded one at a time on a decode thread until one holds a
 * code, which goes to ScanActivity.handleDecode with a greyscale picture of the scan frame;
 * until then each failed frame asks for the next, and the camera refocuses every 1.5 s.
 */
public final class CaptureActivityHandler extends Handler {

    static final int AUTO_FOCUS = 1;
    static final int DECODE = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;
    static final int QUIT = 5;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final ScanActivity mActivity;
    private final DecodeThread mDecodeThread;
    private State mState;

    /** Null formats decode every format zxing reads; a null character set uses its default. */
    public CaptureActivityHandler(ScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        mActivity = activity;
        mDecodeThread = new DecodeThread(this, decodeFormats, characterSet);
        mDecodeThread.start();
        mState = State.PREVIEW;
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(mDecodeThread.getHandler(), DECODE);
        CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                if (mState == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                mState = State.SUCCESS;
                Object[] decoded = (Object[]) message.obj;
                mActivity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
                break;
            case DECODE_FAILED:
                if (mState == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(mDecodeThread.getHandler(), DECODE);
                }
                break;
        }
    }

    /** Stops the preview and the decode thread, and drops results still queued. */
    public void quitSynchronously() {
        mState = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(mDecodeThread.getHandler(), QUIT).sendToTarget();
        try {
            mDecodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
