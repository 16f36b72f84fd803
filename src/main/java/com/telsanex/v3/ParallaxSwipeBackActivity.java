package com.telsanex.v3;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lets a screen be swiped away from its left edge: the screen slides right over a picture of the
 * screen below it, which follows at a third of the pace, and the screen finishes once fully open.
 * The picture is taken by {@link #screenshots} as a screen starts the next one.
 */
public abstract class ParallaxSwipeBackActivity extends AppCompatActivity implements SlidingPaneLayout.PanelSlideListener {

    /** The screen below the one being started; taken by the next screen's onCreate. */
    private static Bitmap sScreenshot;

    private ImageView mBehindView;
    private MySlidingPaneLayout mPane;
    private boolean mSwipeEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap behind = sScreenshot;
        sScreenshot = null;
        if (behind != null) {
            initSwipeBack(behind);
        }
    }

    private void initSwipeBack(Bitmap behind) {
        MySlidingPaneLayout pane = new MySlidingPaneLayout(this);
        mPane = pane;
        pane.setSlide(mSwipeEnabled);
        pane.setPanelSlideListener(this);
        pane.setSliderFadeColor(0);
        mBehindView = new ImageView(this);
        mBehindView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBehindView.setImageBitmap(behind);
        pane.addView(mBehindView, new SlidingPaneLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        // The screen needs its own background, or the picture below would show through it.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        content.setBackgroundResource(a.getResourceId(0, 0));
        a.recycle();
        pane.addView(content, new SlidingPaneLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(pane);
    }

    /** Lets the screen be swiped away (the default). */
    public void enablePanel() {
        setSwipe(true);
    }

    /** Keeps the screen from being swiped away, e.g. the first screen of the app. */
    public void disablePanel() {
        setSwipe(false);
    }

    private void setSwipe(boolean enabled) {
        mSwipeEnabled = enabled;
        if (mPane != null) {
            mPane.setSlide(enabled);
        }
    }

    /**
     * Takes the picture of activity that the next screen shows below itself while swiped.
     * Without a full-screen layout (wholeWindow false) the status bar's strip is left out.
     */
    public void screenshots(Activity activity, boolean wholeWindow) {
        View decor = activity.getWindow().getDecorView();
        sScreenshot = null;
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        if (!wholeWindow) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int top = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            if (top > 0 && top < bitmap.getHeight()) {
                bitmap = Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bitmap.getHeight() - top);
            }
        }
        sScreenshot = bitmap;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        mBehindView.setTranslationX(-mBehindView.getWidth() / 3f * (1 - slideOffset));
    }

    @Override
    public void onPanelOpened(View panel) {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPanelClosed(View panel) {
    }
}
