/*
 * Shows one scene or device-group entry as a rounded tile. setPattern stores the pattern and fills
 * the icon, name and optional floor text through initValue. translationAnimation plays a run
 * effect in which a shade slides across the tile while the setting icon spins. The view is its own
 * listener for both animations, so their start and end callbacks chain the two effects. The shared
 * animating flag stops a second run from starting until the reset that follows the end of the
 * spin.
 */
package com.telsanex.v5.widget.itemview;

import android.annotation.SuppressLint;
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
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
import com.telsanex.networkmodule.bean.pattern.TbDeviceGroup;
import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.PatternIconUtil;

/**控制主页，scene列表item
 *
 */

public class SceneItemView extends FrameLayout implements Animation.AnimationListener{

    private static final String TAG = SceneItemView.class.getName();

    /**
     * Null until setPattern runs. isFavourite and isHide check for null, but initValue does not,
     * so initValue must run only after a pattern is set.
     */
    private volatile TbPattern tbPattern = null;
    private Context context;

    //bg
    @BindView(R.id.rl_scenne_bg)
    RelativeLayout sceneBg;

    @BindView(R.id.scene_shade)
    ImageView shade;

    //scene icon
    @BindView(R.id.item_icon)
    ImageView icon;

    @BindView(R.id.item_scene_setting)
    ImageView settingIcon;

    //scene name
    @BindView(R.id.item_scene_text)
    HelveticaTextView sceneTv;
    @BindView(R.id.scene_floor_text)
    HelveticaTextView floorText;
    /**
     * Set in onSizeChanged and 0 before the first layout; translationAnimation will not run while
     * it is 0, because the shade would slide zero pixels.
     */
    private int width;//view width
    Animation translateAnimation;
    Animation rotateAnimation;
    private OnSettingClickListener settingClickListener;
    /**
     * True from the start of a run until 300 ms after the spin ends, and cleared at once on
     * detach; it blocks overlapping runs and gates showAnimationEndStatus.
     */
    boolean animating = false;
    private boolean isShowFloor = false;
    /**
     * Remembered so the setting icon can be shown during a run and hidden again after it.
     */
    private boolean hideSet = false;

    public SceneItemView(Context context) {
        this(context, null);
    }

    public SceneItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initValue() {
        floorText.setVisibility(isShowFloor?VISIBLE:GONE);
        //区分情景和控制组
        String type = tbPattern.getType();
        // A pattern counts as a control group either by its class or by a pattern number
        // containing "qz_". Groups get a group icon and no setting button; everything else gets a
        // white scene icon chosen by type and a visible setting button.
        if (tbPattern instanceof TbDeviceGroup || tbPattern.getPatternNo().contains("qz_")) {
            icon.setImageResource(PatternIconUtil.getGroupIcon(tbPattern.getPatternNo()));
            settingIcon.setVisibility(GONE);
        }else {
            icon.setImageResource(PatternIconUtil.getSceneIconWhite(type));
            settingIcon.setVisibility(VISIBLE);
        }
        if(isShowFloor){
            String roomOrFloorNameString = FloorRoomNameParse.parseSceneBelongType(context, tbPattern);
            floorText.setText(roomOrFloorNameString);
        }
        sceneTv.setText(tbPattern.getName());
    }

    private void initView(Context context) {
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.item_scene, this));
        setFocusable(true);
        setClickable(true);
        settingIcon.setImageResource(R.drawable.btn_scene_edit_activatelight);
        shade.setVisibility(GONE);
    }

    /**
     * 圆角处理
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clips every child to the view's measured bounds with 2 dp rounded corners, so the
        // sliding shade and the background never draw past the rounded edge.
        Path path = new Path();
        float sx = 0.0F, sy = 0.0F, ex = getMeasuredWidth(), ey = getMeasuredHeight();
        @SuppressLint("DrawAllocation")
        RectF rect = new RectF(sx, sy, ex, ey);
        //四个角弧度
        float px = DensityUtils.dip2px(context, 2.0F);
        float py = DensityUtils.dip2px(context, 2.0F);
        path.addRoundRect(rect, px, py, Path.Direction.CW);
        // From API 28 clipPath only accepts intersect-style ops, so the Region.Op overload
        // is kept for older releases only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.INTERSECT);
        }
        super.dispatchDraw(canvas);
    }

    public void hideSet(boolean hideSet){
        this.hideSet = hideSet;
        // Only hides the icon; passing false records the flag but leaves the current visibility as
        // it is.
        if(hideSet){
            settingIcon.setVisibility(INVISIBLE);
        }
    }

    public boolean isFavourite() {
        if (tbPattern != null) {
            TbPattSetting tbPattSetting = tbPattern.getSetting();
            // Only the favourite flag decides; a setting without that flag reports not favourite.
            if (tbPattSetting != null && tbPattSetting.getIsFavorties() != null) {
                // Only the exact string "1" counts; "0", "true" or any other value gives false.
                return "1".equals(tbPattSetting.getIsFavorties());
            }
        }
        return false;
    }

    public boolean isHide() {
        if (tbPattern != null) {
            TbPattSetting tbPattSetting = tbPattern.getSetting();
            if (tbPattSetting != null && tbPattSetting.getIsHidden() != null) {
                // Same rule as isFavourite: the hidden flag is true only for "1", and a missing
                // pattern, setting or flag gives false.
                return "1".equals(tbPattSetting.getIsHidden());
            }
        }
        return false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The slide's start triggers the spin, so both begin together from the single startNow
        // call in translationAnimation.
        if (animation instanceof TranslateAnimation) {
            rotateAnimation.startNow();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation instanceof TranslateAnimation) {
            shade.setVisibility(GONE);
        }
        // With infinite repeats the rotation ends only through cancel, from showAnimationEndStatus
        // or onDetachedFromWindow. The 300 ms delay leaves the result icon visible briefly before
        // the idle icon comes back and a new run is allowed.
        if (animation instanceof RotateAnimation) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    animating = false;
                    settingIcon.setImageResource(R.drawable.btn_scene_edit_activatelight);
                    if(hideSet){
                        settingIcon.setVisibility(INVISIBLE);
                    }
                }
            }, 300);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the spin also fires onAnimationEnd, which still posts the delayed icon reset;
        // animating is cleared here straight away instead of waiting for that reset.
        if (translateAnimation != null) {
            translateAnimation.cancel();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (shade != null) {
            shade.setVisibility(GONE);
        }
        animating = false;
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.item_scene_setting)
    void onSettingClick() {
        Log.e(TAG, "onClick: setting");
        if (settingClickListener != null) {
            settingClickListener.onClick(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept as the slide distance, so the shade travels exactly one view width.
        width = w;
    }

    public void setPattern(TbPattern pattern, boolean isShowFloor) {
        this.tbPattern = pattern;
        this.isShowFloor = isShowFloor;
        initValue();
    }

    public void setSettingClickListener(OnSettingClickListener listener) {
        this.settingClickListener = listener;
    }

    public void showAnimationEndStatus(boolean readOnly){
        // Does nothing unless a run is in progress. Cancelling the spin ends it through
        // onAnimationEnd, then the succeed icon (readOnly true) or the failed icon (false) shows
        // until the delayed reset 300 ms later.
        if(!animating){
            return;
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        settingIcon.setImageResource(readOnly?R.drawable.btn_scene_edit_succeed:R.mipmap.btn_scene_edit_failed);
    }

    public void translationAnimation() {
        // A zero width means no layout has happened yet, and a run already in progress is not
        // restarted.
        if (width==0 || animating) {
            return;
        }
        animating = true;
        shade.setVisibility(VISIBLE);
        if(hideSet){
            settingIcon.setVisibility(VISIBLE);
        }
        // Moves linearly from x 0 to x = width over 800 ms; on a 300 px tile the shade moves 300
        // px right, fully past the visible area.
        translateAnimation = new TranslateAnimation(0, width, 0, 0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(800);
        translateAnimation.setAnimationListener(this);
        shade.setAnimation(translateAnimation);

        settingIcon.setImageResource(R.drawable.btn_scene_edit_run);
        // One turn every 500 ms, repeating until cancelled, around a pivot moved 1.5 px left and 1
        // px up from the icon's pivot.
        rotateAnimation = new RotateAnimation(0, 359, settingIcon.getPivotX()-1.5f, settingIcon.getPivotY()-1.0f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setAnimationListener(this);
        settingIcon.setAnimation(rotateAnimation);

        // Only the slide is started here; onAnimationStart then starts the spin.
        translateAnimation.startNow();
    }

}
