package com.telsanex.v5.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.telsanex.v5.R;

/**
 * Saves what a view shows as a picture in the phone's album.
 */
public class ScreenshotUtil {

    /**
     * Draws the view into a bitmap, adds it to the album and tells the user whether that worked.
     */
    public static Bitmap getBitmapByView(Activity activity, View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // A view that was never laid out (e.g. gone) is measured at its own size first.
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "qrcode_" + System.currentTimeMillis(), null);
        Toast.makeText(activity, uri != null ? R.string.success : R.string.save_failed, Toast.LENGTH_SHORT).show();
        return bitmap;
    }
}
