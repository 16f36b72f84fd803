/*
 * Shows one local scene pattern as a tile clipped to 2 dp rounded corners, with an icon, a name
 * and a settings icon that also acts as a run indicator. Views are bound in the constructor
 * through ButterKnife.bind, so they exist before any setter runs. translationAnimation starts a
 * one-shot shade sweep across the width and, from its start callback, an endlessly spinning
 * settings icon; showAnimationEndStatus stops the spin and shows a success or failure icon. When
 * the spin ends, a 300 ms delay restores the edit icon and clears animating, the flag that blocks
 * overlapping runs; detaching cancels both animations.
 */
package com.telsanex.v5.widget.itemview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
import com.telsanex.v5.R;
import com.telsanex.v5.util.PatternIconUtil;

public class LocalPatternItemView extends FrameLayout implements Animation.AnimationListener {

    private static final String TAG = LocalPatternItemView.class.getName();

    /**
     * Set by setPattern; initValue reads it without a null check, so a non-null pattern must be
     * passed.
     */
    private volatile TbLocalPattern tbPattern = null;
    private OnSettingClickListener settingClickListener;

    private Context context;

    @BindView(R.id.scene_floor_text)
    HelveticaTextView floorText;
    @BindView(R.id.item_icon)
    ImageView icon;
    @BindView(R.id.item_scene_text)
    HelveticaTextView sceneTv;
    @BindView(R.id.rl_scenne_bg)
    RelativeLayout sceneBg;
    @BindView(R.id.scene_shade)
    ImageView shade;
    @BindView(R.id.item_scene_setting)
    ImageView settingIcon;

    /**
     * Width from the last onSizeChanged; 0 until the view is laid out, which makes
     * translationAnimation return early.
     */
    private int width;

    Animation rotateAnimation;
    Animation translateAnimation;
    /**
     * True from translationAnimation until 300 ms after the spin ends, or reset at once on detach.
     */
    boolean animating = false;

    private boolean hideSet = false;

    private void initValue() {

        String type = tbPattern.getType();
        icon.setImageResource(PatternIconUtil.getSceneIconWhite(type));
        settingIcon.setVisibility(View.VISIBLE);
        // The settings icon is made visible here even when hideSet(true) was called earlier.
        sceneTv.setText(tbPattern.getName());
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_scene, this);
        ButterKnife.bind(this, v);
        setFocusable(true);
        setClickable(true);
        settingIcon.setImageResource(R.drawable.btn_scene_edit_activatelight);
        shade.setVisibility(GONE);
    }

    public LocalPatternItemView(Context context) {
        this(context, null);
    }

    public LocalPatternItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalPatternItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Passing false only records the flag; the icon becomes visible again on the next setPattern.
     */
    public void hideSet(boolean hide) {
        hideSet = hide;

        if (hide) {
            settingIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path covers the measured bounds with 2 dp corner radii, so children are drawn inside
        // rounded corners.
        Path path = new Path();
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.addRoundRect(rect, DensityUtils.dip2px(context, 2), DensityUtils.dip2px(context, 2), Path.Direction.CW);
        // From API 26 the one-argument clipPath is used, which intersects by default; older levels
        // pass INTERSECT explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.INTERSECT);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The sweep's start launches the spin so both begin together; the spin's own start
        // callback matches neither branch.
        if (animation instanceof TranslateAnimation){
            rotateAnimation.startNow();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation instanceof TranslateAnimation) {
            shade.setVisibility(GONE);
        }
        if (animation instanceof RotateAnimation) {
            // The spin repeats forever, so this runs only after cancel; cancelling a started
            // Animation still fires onAnimationEnd. Example: showAnimationEndStatus(true) shows
            // the succeed icon, then 300 ms later the edit icon returns and animating is false.
            new Handler().postDelayed(() -> {
                animating = false;
                settingIcon.setImageResource(R.drawable.btn_scene_edit_activatelight);
                if (hideSet) {
                    settingIcon.setVisibility(View.INVISIBLE);
                }
            }, 300);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the spin here can still queue the delayed restore from onAnimationEnd.
        if (translateAnimation!=null)
            translateAnimation.cancel();

        if (rotateAnimation!=null)
            rotateAnimation.cancel();

        if (shade!=null)
            shade.setVisibility(GONE);

        // Cleared at once so a reattached view can start a new run.
        animating = false;
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.item_scene_setting)
    void onSettingClick() {
        Log.e(TAG, "onClick: setting");
        if (settingClickListener != null)
            settingClickListener.onClick(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
    }

    public void setPattern(TbLocalPattern pattern, boolean succeed) {
        tbPattern = pattern;
        initValue();
    }

    public void setSettingClickListener(OnSettingClickListener onSettingClickListener) {
        settingClickListener = onSettingClickListener;
    }

    /**
     * Only acts during a run; the success icon comes from drawables and the failure icon from
     * mipmaps.
     */
    public void showAnimationEndStatus(boolean succeed) {
        if (!animating)
            return;
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }

        settingIcon.setImageResource(succeed ? R.drawable.btn_scene_edit_succeed : R.mipmap.btn_scene_edit_failed);
    }

    public void translationAnimation() {
        // Without a measured width the shade would travel 0 px, so the call is dropped.
        if (width == 0 || animating)
            return;
        animating = true;
        shade.setVisibility(VISIBLE);
        // A hidden settings icon is shown for the spin and hidden again in the delayed restore.
        if (hideSet) {
            settingIcon.setVisibility(View.VISIBLE);
        }
        // Slides the shade right by the full width, e.g. 360 px over 800 ms.
        translateAnimation = new TranslateAnimation(0, width, 0, 0);
        translateAnimation.setDuration(800);
        translateAnimation.setAnimationListener(this);

        // setAnimation only attaches the animation; startNow below starts the sweep, and the spin
        // starts from onAnimationStart.
        shade.setAnimation(translateAnimation);

        settingIcon.setImageResource(R.drawable.btn_scene_edit_run);
        // Pivots are absolute pixels around the icon's pivot point, nudged 1.5 px left and 1 px
        // up.
        rotateAnimation = new RotateAnimation(0, 359,
                settingIcon.getPivotX() - 1.5f, settingIcon.getPivotY() - 1);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setAnimationListener(this);
        settingIcon.setAnimation(rotateAnimation);

        translateAnimation.startNow();
    }
}
