package com.telsanex.v3.widget.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecodeThreadTest {

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    /**
     * A camera frame with a QR code under the scan frame is relayed as DECODE_SUCCEEDED with the
     * code's text; a blank frame as DECODE_FAILED.
     */
    @Test
    public void decodedFramesAreRelayed() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        CameraManager.init(context);
        final List<Message> results = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                results.add(Message.obtain(message));
            }
        };
        DecodeThread thread = new DecodeThread(handler, null, null);

        byte[] blank = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(blank, (byte) 0xff);
        thread.decode(blank.clone(), WIDTH, HEIGHT);
        thread.decode(frameWithCode("coordinator-42"), WIDTH, HEIGHT);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, results.size());
        assertEquals(CaptureActivityHandler.DECODE_FAILED, results.get(0).what);
        assertEquals(CaptureActivityHandler.DECODE_SUCCEEDED, results.get(1).what);
        assertEquals("coordinator-42", ((Result) ((Object[]) results.get(1).obj)[0]).getText());
    }

    /**
     * A landscape frame that, turned to portrait as the screen shows it, has the code at the
     * centre of the screen's scan frame.
     */
    private static byte[] frameWithCode(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 150, 150);
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        // Portrait picture: HEIGHT columns by WIDTH rows; screen pixel (px, py) lies at column
        // px * HEIGHT / screen width and row py * WIDTH / screen height.
        android.util.DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        android.graphics.Rect scan = CameraManager.get().getFramingRect();
        int centreColumn = scan.centerX() * HEIGHT / metrics.widthPixels;
        int centreRow = scan.centerY() * WIDTH / metrics.heightPixels;
        for (int row = 0; row < code.getHeight(); row++) {
            for (int column = 0; column < code.getWidth(); column++) {
                if (code.get(column, row)) {
                    int portraitColumn = centreColumn - code.getWidth() / 2 + column;
                    int portraitRow = centreRow - code.getHeight() / 2 + row;
                    // Inverse of the decoder's turn: portrait (row x, column HEIGHT - 1 - y)
                    // comes from landscape (x, y).
                    int x = portraitRow;
                    int y = HEIGHT - 1 - portraitColumn;
                    frame[x + y * WIDTH] = 0;
                }
            }
        }
        return frame;
    }
}
