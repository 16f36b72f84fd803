/*
 * Draws a scan overlay over a barcode preview: a square frame sized from the canvas width, orange
 * corner brackets, a grey outline, a darkening mask around it, and either a result bitmap or an
 * animated gradient line. Each onDraw call recomputes the frame and draws every shape lifted by
 * half of frame.top. While no result bitmap is set, it also advances the line by 5 px and asks for
 * another repaint 16 ms later, so the animation runs as a self-repeating draw loop. The library's
 * framing rects only decide whether anything is drawn; the geometry comes from the canvas size.
 */
package com.telsanex.v5.main.my.coor.add.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class CustomViewfinderView extends ViewfinderView {
    /**
     * Rebuilt on every animated frame to follow the line's position; this field only keeps the
     * latest one.
     */
    public LinearGradient linearGradient;
    /**
     * Pixel offset of the moving line below the frame top. It advances before each draw and wraps
     * once it passes the frame height, so a 600 px frame draws it at 5, 10, ... 600 and then at 0.
     */
    public int laserLinePosition = 0;
    /**
     * Gradient stops for the line: the two edge colors are equal and the middle color matches the
     * bracket color, so the line fades toward both ends.
     */
    public float[] position = new float[]{0, 0.5f, 1};
    public int[] colors = new int[]{Color.parseColor("#b3a76b03"), Color.parseColor("#ffffa200"), Color.parseColor("#b3a76b03")};



    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Sizes must be refreshed first so the null check below sees the current framing rect and
        // preview framing rect.
        refreshSizes();
        if (framingRect == null || previewFramingRect == null) {
            // Called before PreviewView is laid out.
            return;
        }
        // The 250 size is overwritten below. With a canvas width of 800 the frame becomes left
        // 100, top 300, right 700 and bottom 900, a square whose side is 3/4 of the width.
        Rect frame = new Rect(0, 0, 250, 250);
        frame.left = (int) (canvas.getWidth()/8f);
        frame.top = (int) (canvas.getWidth()/8 + canvas.getWidth()/4f);
        frame.right = (int) (canvas.getWidth()*7/8f);
        frame.bottom = (int) (canvas.getWidth()*7/8 + canvas.getWidth()/4f);

        // The served library keeps only the preview framing rect, so its size stands for the preview.
        Size previewSize = new Size(previewFramingRect.width(), previewFramingRect.height());

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setColor(Color.parseColor("#ffffa200"));
        // Every shape is lifted by frame.top/2 (150 for width 800), so the drawn box spans y 150
        // to 750. Each bracket is an arm 70 px long and 5 px thick at one corner.
        canvas.drawRect(frame.left,frame.top-frame.top/2,frame.left+70,frame.top+5-frame.top/2,paint);//上左横
        canvas.drawRect(frame.left,frame.top-frame.top/2,frame.left+5,frame.top+70-frame.top/2,paint);//上左竖
        canvas.drawRect(frame.right-70,frame.top-frame.top/2,frame.right,frame.top+5-frame.top/2,paint);//上右横
        canvas.drawRect(frame.right-5,frame.top-frame.top/2,frame.right,frame.top+70-frame.top/2,paint);//上右竖
        canvas.drawRect(frame.left,frame.bottom-5-frame.top/2,frame.left+70,frame.bottom-frame.top/2,paint);//下左横
        canvas.drawRect(frame.left,frame.bottom-70-frame.top/2,frame.left+5,frame.bottom-frame.top/2,paint);//下左竖
        canvas.drawRect(frame.right-70,frame.bottom-5-frame.top/2,frame.right,frame.bottom-frame.top/2,paint);//下右横
        canvas.drawRect(frame.right-5,frame.bottom-70-frame.top/2,frame.right,frame.bottom-frame.top/2,paint);//下右竖
        paint.setColor(Color.parseColor("#979797"));
        // Grey outline of the lifted frame, drawn after the brackets and before the mask.
        canvas.drawLine(frame.left,frame.top-frame.top/2,frame.right,frame.top-frame.top/2,paint);//上
        canvas.drawLine(frame.left,frame.bottom-frame.top/2,frame.right,frame.bottom-frame.top/2,paint);//下
        canvas.drawLine(frame.left,frame.top-frame.top/2,frame.left,frame.bottom-frame.top/2,paint);
        canvas.drawLine(frame.right,frame.top-frame.top/2,frame.right,frame.bottom-frame.top/2,paint);
        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four bands cover everything outside the lifted frame: a top strip, left and right
        // strips, then everything below; the +1 keeps the right and bottom outline uncovered.
        canvas.drawRect(0, 0, width, frame.top-frame.top/2, paint);
        canvas.drawRect(0, frame.top-frame.top/2, frame.left, frame.bottom+1-frame.top/2, paint);
        canvas.drawRect(frame.right+1, frame.top-frame.top/2, width,frame.bottom+1 -frame.top/2, paint);
        canvas.drawRect(0, frame.bottom+1-frame.top/2, width, height, paint);
        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.setAlpha(CURRENT_POINT_OPACITY);
            // Stretched to fill frame at the library's point opacity; this branch schedules no
            // further repaint.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            // Draw a gradient "laser scanner" line moving down the frame to show decoding is active

//           渐变器
            int middle = frame.height() / 2;
            middle = frame.top+laserLinePosition;
            // Advancing before drawing makes the first drawn offset 5 rather than 0.
            laserLinePosition += 5;
            if (laserLinePosition > frame.height()) {
                laserLinePosition = 0;
            }

            // A new shader per frame, spanning the line's 5 px height, blends the colors from the
            // edges to the center.
            linearGradient = new LinearGradient(frame.left + 1, frame.top + laserLinePosition, frame.right - 1, frame.top + 5 + laserLinePosition, colors, position, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            canvas.drawRect(frame.left + 1,frame.top + laserLinePosition-frame.top/2,frame.right - 1,frame.top + 5 + laserLinePosition-frame.top/2, paint);
            // Cleared so that later fills with the shared paint are solid again.
            paint.setShader(null);

            float scaleX = frame.width()*0.8f / previewSize.width;
            float scaleY = frame.height()*0.8f / previewSize.height;

            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            // Candidate points gathered since the previous frame become the last set and a fresh
            // list starts collecting; when none were gathered, the last set is dropped.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
            }

            // Request another update at the animation interval, repainting only the framing area,
            // not the entire viewfinder mask.
            postInvalidateDelayed(16L,
                    frame.left,
                    frame.top,
                    frame.right,
                    frame.bottom);
        }
    }
}
