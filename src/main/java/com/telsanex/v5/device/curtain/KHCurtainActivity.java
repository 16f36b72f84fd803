/*
 * Controls a two-panel curtain whose two horizontal seek bars mirror each other. Their progress is
 * inverted: 0 is fully open and 100 fully closed, so a stored open degree d is shown as 100 - d.
 * Dragging either bar sends the open percentage on release through sendValue. The open and close
 * buttons send a command and run a linear ValueAnimator that moves the bars toward the end stop;
 * pause stops the animation and sends the current position. Touching a bar, starting a new
 * animation and onStop all cancel any running animation.
 */
package com.telsanex.v5.device.curtain;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.v5.R;

public class KHCurtainActivity extends BaseCurtainActivity implements ValueAnimator.AnimatorUpdateListener {

    /**
     * This is 5000 ms; it is passed together with RECHECKNUM to sendCheckCodeCommand.
     */
    private static final int milliseconds = 500 * 10;
    private static final int RECHECKNUM = 8;
    private int curTime = RECHECKNUM;

    @BindView(R.id.seek_bar_horizontal_left)
    public SeekBar leftSeekBar;

    @BindView(R.id.seek_bar_horizontal_right)
    public SeekBar rightSeekBar;

    @BindView(R.id.tv_percent)
    public TextView tvPercent;

    private ValueAnimator animatorClose;
    private ValueAnimator animatorOpen;

    /**
     * Creates initial animators from the current progress; startOpenAnimator and
     * startCloseAnimator replace them with configured ones each time.
     */
    private void initAnimator() {
        //设置属性动画属性
        animatorOpen = ValueAnimator.ofInt(leftSeekBar.getProgress(), 0);
        animatorClose = ValueAnimator.ofInt(leftSeekBar.getProgress(), 100);
    }

    /**
     * 停止动画
     */
    private void cancelAnimator() {
        if (animatorClose != null)
            animatorClose.cancel();
        if (animatorOpen != null)
            animatorOpen.cancel();
    }

    /**
     * 向上移动打开动画
     */
    private void startOpenAnimator() {
        cancelAnimator();
        // The duration is 100 ms per step, so a full 0-100 travel takes 10 s; for example, Y = 40
        // opens in 4000 ms.
        int Y = leftSeekBar.getProgress();
        animatorOpen = ValueAnimator.ofInt(Y, 0);
        animatorOpen.setRepeatCount(0);//设置重复次数
        animatorOpen.setDuration(Y * 10000 / 100);//动画时间
        animatorOpen.addUpdateListener(this);//动画监听
        animatorOpen.setInterpolator(new LinearInterpolator());//插值器
        animatorOpen.start();//开始动画
    }

    /**
     * 向下移动关闭动画
     */
    private void startCloseAnimator() {
        cancelAnimator();
        int Y = leftSeekBar.getProgress();
        animatorClose = ValueAnimator.ofInt(Y, 100);
        animatorClose.setRepeatCount(0);//设置重复次数
        // Closing covers the remaining distance to 100; for example, Y = 40 gives 60 * 100 = 6000
        // ms.
        animatorClose.setDuration((100 - Y) * 10000 / 100);//动画时间
        animatorClose.addUpdateListener(this);//动画监听
        animatorClose.setInterpolator(new LinearInterpolator());//插值器
        animatorClose.start();//开始动画
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Only the left bar is set; its listener copies the value to the right bar and updates the
        // percent label.
        int curPos = (Integer) valueAnimator.getAnimatedValue();
        if (leftSeekBar != null)
            leftSeekBar.setProgress(curPos);
    }

    private void initDeviceStatus() {
        // No device means a group screen; the bars keep their current positions.
        if (device == null) return;
        String progressStr = device.getValue("opendegree");
        if (progressStr.contains(".")) progressStr = progressStr.split("\\.")[0];
        // For example, "35.0" gives 35 and progress 65. State "0" gives progress 100, fully
        // closed. A non-zero state with degree "0" gives progress 0, fully open.
        if (!device.getState().equals("0"))
            leftSeekBar.setProgress(100 - (progressStr.equals("0") ? 100 : Integer.parseInt(progressStr)));
        else leftSeekBar.setProgress(100 - 0);
    }

    /**
     * percent is the open percentage, already converted from bar progress by the caller.
     */
    private void sendValue(int percent) {
        if (deviceGroup != null) {
            actionControlDeviceGroup(deviceGroup,
                    "16", "5", String.valueOf(percent));
            return;
        }
        // The check-code dialog appears only for subtypes "9020" and "2101"; other devices fall
        // through to the online check.
        if (device != null && device.isNeedCheckCode() &&
                (device.getSubType().equals("9020") ||
                        device.getSubType().equals("2101"))) {
            DialogUtil.showMessageDialog(this, R.string.prompt, R.string.check_code_message, R.string.cancel, R.string.check_code,
                    (dialog, which) -> {
                        dialog.dismiss();
                    },
                    (dialog, which) -> {
                        // Shared devices are refused with a toast; otherwise the check code is
                        // requested with action "1", the 5000 ms interval and 8 retries.
                        if (devSetting != null && devSetting.isSharedDevice()) {
                            ToastUtils.myToast(KHCurtainActivity.this, R.string.invalid_operator_shared_device, false);
                        } else {
                            sendCheckCodeCommand("1", milliseconds, RECHECKNUM);
                        }
                        dialog.dismiss();
                    });
        } else if (device != null && device.isOnline()) {
            setOpenDegree(String.valueOf(percent));
        } else ToastUtils.myToast(this, getString(R.string.device_19997_error), false);
    }

    private void initSeekBar() {
        leftSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The two bars copy each other, and the loop stops because setting a SeekBar to
                // its current progress does not notify the listener again.
                rightSeekBar.setProgress(progress);
                // The label shows the open percentage, so progress 30 is displayed as "70".
                tvPercent.setText(getString(R.string.percentage, (100 - progress) + ""));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancelling on touch stops a running animator from pulling the bar away from the
                // user's finger.
                cancelAnimator();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts back to the open percentage; releasing at progress 25 sends 75.
                sendValue(100 - seekBar.getProgress());
            }
        });
        rightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                leftSeekBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelAnimator();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendValue(100 - seekBar.getProgress());
            }
        });
    }

    @Override
    public void initView() {
        initSeekBar();

        initDeviceStatus();

        // Listeners are set before initDeviceStatus so that the initial value also updates the
        // label and the right bar; initAnimator runs last so it starts from that value.
        verifyCheckCodeOrPrompt();

        initAnimator();
    }

    @OnClick({R.id.iv_curtain_close, R.id.iv_curtain_pause, R.id.iv_curtain_open})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_curtain_pause:
                // For a group, pause stops the animation and sends action "2" with an empty value,
                // skipping the per-device checks.
                if (deviceGroup != null) {
                    cancelAnimator();
                    actionControlDeviceGroup(deviceGroup,
                            "16", "2", "");
                    return;
                }
                if (!verifyCheckCodeOrPrompt() || device == null) return;
                if (device.isOnline()) {
                    cancelAnimator();
                    // Pause reports the current open percentage derived from where the animation
                    // stopped.
                    sendCurtainCommand("2", 100 - leftSeekBar.getProgress());
                } else
                    ToastUtils.myToast(KHCurtainActivity.this, getString(R.string.device_19997_error), false);
                break;
            case R.id.iv_curtain_open:
                if (deviceGroup != null) {
                    // For a group, the animation starts at once and action "1" is sent with an
                    // empty value.
                    startOpenAnimator();
                    actionControlDeviceGroup(deviceGroup,
                            "16", "1", "");
                    return;
                }
                if (!verifyCheckCodeOrPrompt() || device == null) return;
                if (device.isOnline()) {
                    startOpenAnimator();
                    // Open and close send 0 as the value; the animation alone predicts the bar's
                    // travel until the next refresh overwrites it.
                    sendCurtainCommand("1", 0);
                } else
                    ToastUtils.myToast(KHCurtainActivity.this, getString(R.string.device_19997_error), false);
                break;
            case R.id.iv_curtain_close:
                if (deviceGroup != null) {
                    startCloseAnimator();
                    actionControlDeviceGroup(deviceGroup,
                            "16", "3", "");
                    return;
                }
                if (!verifyCheckCodeOrPrompt() || device == null) return;
                if (device.isOnline()) {
                    startCloseAnimator();
                    sendCurtainCommand("3", 0);
                } else
                    ToastUtils.myToast(KHCurtainActivity.this, getString(R.string.device_19997_error), false);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops animator updates from reaching the bars while the activity is not
        // visible.
        cancelAnimator();
    }

    @Override
    protected void refreshDevice() {
        initDeviceStatus();
    }

    @Override
    public void refeshView() {
        initDeviceStatus();
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_khcurtain;
    }

    @Override
    public boolean isNeedSecondBtn() {
        return true;
    }
}
