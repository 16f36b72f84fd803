package com.telsanex.v3.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Pictures of the v3 screens: server picture addresses, Base64 for uploads, and round or tinted
 * copies of bitmaps and drawables.
 */
public class ImageUtils extends com.telsanex.v5.util.ImageUtils {

    /** Where the server keeps uploaded pictures. */
    private static final String IMAGE_HOST = "http://img.vendor.example";

    /**
     * The address of a picture the server names; a full address is kept. With the setting
     * telsanex.ws.host (see core.ws.TelsaNexHttpTransport) pictures come from that host too.
     */
    public static String getImageUrl(String image) {
        if (image == null || image.startsWith("http://") || image.startsWith("https://")) {
            return image;
        }
        return System.getProperty("telsanex.ws.host", IMAGE_HOST) + "/" + image;
    }

    public static String imgToBase64(Bitmap bitmap) {
        return com.telsanex.core.util.Utils.imgToBase64(bitmap);
    }

    public static Bitmap getRoundedCornerBitmap(Context context, int resId, int radius) {
        return getRoundedCornerBitmap(BitmapFactory.decodeResource(context.getResources(), resId), radius);
    }

    /** The bitmap scaled to size x size and cut to the circle inside. */
    public static Bitmap getCroppedBitmap(Bitmap bitmap, int size) {
        Bitmap scaled = bitmap.getWidth() == size && bitmap.getHeight() == size ? bitmap
                : Bitmap.createScaledBitmap(bitmap, size, size, true);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    /** The drawable centred on a circle of color half again as wide as the drawable. */
    public static Bitmap getCircleBitmap(Context context, int resId, int color) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), resId);
        int size = Math.max(icon.getWidth(), icon.getHeight()) * 3 / 2;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        canvas.drawBitmap(icon, (size - icon.getWidth()) / 2f, (size - icon.getHeight()) / 2f, null);
        return result;
    }

    /**
     * The drawable with every pixel at least minAlpha opaque turned to the colour red, green,
     * blue, keeping its opacity; fainter pixels are left as they are.
     */
    public static Bitmap changeColor(int resId, int red, int green, int blue, int minAlpha, Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int alpha = Color.alpha(pixels[i]);
            if (alpha >= minAlpha) {
                pixels[i] = Color.argb(alpha, red, green, blue);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
