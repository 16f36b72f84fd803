/*
 * Shows a power button whose outline and icon reflect an on/off state, plus a pulsing line image
 * played while a change is pending. setData and stopAnim store the state and redraw through
 * initValue. startAnim disables the button and starts an endlessly repeating scale animation,
 * which stopAnim cancels before enabling the button again. Clicks go to onPowerClickListener, and
 * the view does not change isOn on a click.
 */
package com.telsanex.v5.widget.itemview;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.utils.AnimationHelper;
import com.telsanex.v5.R;

public class PowerView extends FrameLayout {
    private static final String TAG = PowerView.class.getName();

    @BindView(R.id.power_bg_layout)
    RelativeLayout powerBgLayout;
    @BindView(R.id.power_image)
    AppCompatImageButton powerImage;
    @BindView(R.id.line_image)
    AppCompatImageView lineImage;

    /**
     * Kept so that initValue and startAnim can load drawables.
     */
    private Context context;
    Animation lineAnimation;
    Handler handler;

    private boolean isOn;



    public OnPowerClickListener onPowerClickListener;

    public PowerView(@NonNull Context context) {
        this(context, null);
    }

    public PowerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PowerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.power_view, this);
        ButterKnife.bind(this, view);
        handler = new Handler();
        // The listener field is read when the click happens, so it can be set after construction.
        powerImage.setOnClickListener(v -> {
            onPowerClickListener.onClick(v);
        });

        setFocusable(true);
        setClickable(true);
    }

    private void initValue() {
        // Hides the pulsing line and picks the outline and icon from isOn.
        lineImage.setVisibility(GONE);
        powerImage.setBackground(context.getDrawable(isOn ? R.drawable.power_outline_on : R.drawable.power_outline_off));
        powerImage.setImageDrawable(context.getDrawable(isOn ? R.drawable.icon_devicecontrol_power_on : R.drawable.icon_devicecontrol_power_off));
    }

    public void setData(boolean isOn) {
        this.isOn = isOn;
        initValue();
    }

    public boolean isOn(){
        return isOn;
    }

    public void setOnPowerClickListener(OnPowerClickListener onPowerClickListener) {
        this.onPowerClickListener = onPowerClickListener;
    }

    public interface OnPowerClickListener {
        void onClick(View view);
    }

    /**
     * The isOn argument only chooses drawables; the stored state changes when stopAnim is called.
     */
    public void startAnim(boolean isOn) {
        // A disabled button receives no clicks, so no new toggle can start while one is pending.
        powerImage.setEnabled(false);
        powerImage.setBackground(null);
        lineImage.setImageDrawable(getResources().getDrawable(isOn ? R.drawable.power_anim_line_on : R.drawable.power_anim_line_off));
        lineImage.setVisibility(VISIBLE);
        // Scales from 0.65 to 1 with a duration argument of 400 and restarts forever until
        // stopAnim.
        lineAnimation = AnimationHelper.makeScaleAnimation(0.65f, 1f, 400);
        lineAnimation.setRepeatMode(Animation.RESTART);
        lineAnimation.setRepeatCount(Animation.INFINITE);
        lineImage.startAnimation(lineAnimation);
        powerImage.setImageDrawable(context.getDrawable(isOn ? R.drawable.icon_devicecontrol_power_white : R.drawable.icon_devicecontrol_power_off));
    }

    public void stopAnim(boolean isOn) {
        // Cancels only when an animation was created. After that the new state is stored and the
        // normal look is restored.
        if (lineAnimation != null) {
            lineImage.clearAnimation();
            lineAnimation.cancel();
            lineAnimation.reset();
            lineImage.animate().cancel();
        }
        this.isOn = isOn;
        powerImage.setEnabled(true);
        initValue();
    }


}
