/*
 * The constructor turns the format and character-set choices into zxing hints. run gives this
 * thread a looper and a handler, then opens a one-count latch, so getHandler calls from other
 * threads wait until the handler exists. DECODE messages carry frame bytes with arg1 as width and
 * arg2 as height; decode turns the frame upright, crops it to the scan frame through CameraManager
 * and reports back. QUIT stops the looper, which ends run and lets a join on this thread return.
 */
package com.telsanex.v3.widget.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Looper thread that decodes the preview frames sent to its handler, one at a time, and tells
 * the result handler DECODE_SUCCEEDED with {Result, greyscale picture of the scan frame} or
 * DECODE_FAILED.
 */
final class DecodeThread extends Thread {
    private final Handler mResultHandler;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final CountDownLatch mReady = new CountDownLatch(1);
    private Handler mHandler;

    DecodeThread(Handler resultHandler, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        mResultHandler = resultHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // If both choices are null, the hints map is empty.
        mReader.setHints(hints);
    }

    Handler getHandler() {
        try {
            // Blocks until run has created mHandler. If the wait is interrupted, the interrupt
            // flag is set again and the handler may still be null.
            mReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare, so it is bound to this thread's looper and its messages
        // run here.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == CaptureActivityHandler.DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == CaptureActivityHandler.QUIT) {
                    Looper.myLooper().quit();
                }
            }
        };
        mReady.countDown();
        Looper.loop();
    }

    /** Frames come landscape from the camera; they are turned to portrait to match the screen. */
    void decode(byte[] data, int width, int height) {
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates the first width*height bytes (the luminance plane) a quarter turn
                // clockwise; the rest of the array stays zero. Pixel (x, y) goes to row x, column
                // height-1-y. With width 4 and height 2, (0,0) lands at index 1 and (3,1) at index
                // 6.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height are swapped because the rotated frame is height pixels wide.
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, height, width);
        Result result = null;
        try {
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Clears the reader's state after every frame, whether or not it found a code.
            mReader.reset();
        }
        if (result == null) {
            Message.obtain(mResultHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
            return;
        }
        // The picture is a greyscale thumbnail of the cropped scan-frame area only.
        Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        Message.obtain(mResultHandler, CaptureActivityHandler.DECODE_SUCCEEDED, new Object[]{result, barcode}).sendToTarget();
    }
}
