package com.telsanex.uimodule.blursubaction.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * A screenshot drawn blurred and dimmed behind a BlurMaskLayout's menu. The blur comes from
 * shrinking the picture to an eighth and stretching it back with filtering. A tap on it tells
 * the listener.
 */
public class BlurMaskView extends View {
    private static final int SCALE = 8;

    public interface OnMaskClickListener {
        void onClick();
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private Bitmap blurred;

    public BlurMaskView(Context context) {
        super(context);
    }

    public void blurMaskBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            blurred = null;
        } else {
            blurred = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / SCALE),
                    Math.max(1, bitmap.getHeight() / SCALE), true);
        }
        invalidate();
    }

    public void setListener(OnMaskClickListener listener) {
        setOnClickListener(listener == null ? null : v -> listener.onClick());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (blurred != null) {
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(blurred, null, dst, paint);
        }
        canvas.drawColor(Color.parseColor("#66FFFFFF"));
    }
}
