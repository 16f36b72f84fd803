/*
 * Draws black-on-white QR code bitmaps: the short createCode turns 200 dp into pixels with dp2px
 * and passes them to the sized overload, which encodes the text with ZXing and copies each matrix
 * cell into a new bitmap.
 */
package com.telsanex.v5.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes for sharing and pairing.
 */
public class CodeUtils {

    /**
     * A QR code 200 dp square.
     */
    public static Bitmap createCode(Context context, String content) throws WriterException {
        int size = dp2px(context, 200f);
        return createCode(context, content, size, size);
    }

    /**
     * A black on white QR code of the given pixel size, encoded as UTF-8 with a one-module margin.
     */
    public static Bitmap createCode(Context context, String content, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // The matrix can come back larger than asked when the code needs more room, so the size is
        // read back from it below.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Cells are laid out row by row: with w = 200, cell (3, 2) is pixel 403.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static int dp2px(Context context, float dp) {
        // The added 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, giving 5 rather
        // than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
