/*
 * Shows and controls a blind with two inputs: a vertical seek bar for how far it is open and a
 * circular seek bar for the slat angle. Both are filled from the device's "opendegree" and
 * "anglecontrol" values, first in initView and again from refreshDevice and refeshView. Releasing
 * either bar sends its value once, either to the whole device group when deviceGroup is set, or to
 * the single device after the check-code and online checks.
 */
package com.telsanex.v5.device.curtain;

import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.CircularSeekBar;
import com.telsanex.v5.widget.VerticalSeekbar;

public class BlindCurtainActivity extends BaseCurtainActivity {

    @BindView(R.id.tv_angle)
    public TextView tvAngle;

    @BindView(R.id.cs_angle)
    public CircularSeekBar scAngle;

    @BindView(R.id.tv_percent)
    public TextView tvPercent;

    @BindView(R.id.vs_roller)
    public VerticalSeekbar vsRoller;

    /**
     * Rebuilds both bars from the stored device values; it is called again on each refresh, so it
     * must only set views and must not send commands.
     */
    private void initData() {
        // roller set
        String progressStr = device.getValue("opendegree");
        // Keeps only the whole part of a decimal value, so "60.5" becomes "60" before parsing.
        if (progressStr.contains(".")) progressStr = progressStr.split("\\.")[0];
        // A non-zero state with degree "0" is shown as 100, and state "0" forces 0 whatever degree
        // is stored; for example state "1" with "40" gives 40.
        if (!device.getState().equals("0"))
            vsRoller.setProgress(progressStr.equals("0") ? 100 : Integer.parseInt(progressStr));
        else vsRoller.setProgress(0);

        // tilt set
        int tiltProgress = Integer.valueOf(device.getValue("anglecontrol"));
        scAngle.setProgress(tiltProgress);

        // The angle label is set here as well, because the circular bar's listener may not fire
        // when the progress does not change.
        tvAngle.setText(getString(R.string.angle, tiltProgress + ""));
    }

    @Override
    public void initView() {
        initSeekBar();

        initData();

        verifyCheckCodeOrPrompt();
    }

    private void initSeekBar() {
        // The label follows every change, including setProgress calls from initData, but a command
        // goes out only on release, so one drag sends one value.
        vsRoller.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvPercent.setText(getString(R.string.percentage, progress + ""));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The group path skips the check-code and online checks that the single-device
                // path applies.
                if (deviceGroup != null) {
                    actionControlDeviceGroup(deviceGroup,
                            "16", "5", String.valueOf(seekBar.getProgress()));
                } else {
                    // verifyCheckCodeOrPrompt returning false ends the handler, so nothing is sent
                    // until the check code is confirmed.
                    if (!verifyCheckCodeOrPrompt()) return;
                    if (device.isOnline())
                        setOpenDegree(String.valueOf(seekBar.getProgress()));
                    else ToastUtils.myToast(BlindCurtainActivity.this, getString(R.string.device_19997_error), false);
                }
            }
        });

        // Works like the roller bar but sends code "32" with action "1" and the angle as its
        // value.
        scAngle.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
                tvAngle.setText(getString(R.string.angle, progress + ""));
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
                // For a group, the angle goes to all members without any per-device checks.
                if (deviceGroup != null) {
                    actionControlDeviceGroup(deviceGroup,
                            "32", "1", String.valueOf(seekBar.getProgress()));
                } else {
                    if (!verifyCheckCodeOrPrompt()) return;
                    if (device.isOnline())
                        actionControlDevice("32", "1", String.valueOf(seekBar.getProgress()));
                    else ToastUtils.myToast(BlindCurtainActivity.this, getString(R.string.device_19997_error), false);
                }
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {

            }
        });
    }

    @Override
    protected void refreshDevice() {
        initData();
    }

    @Override
    public void refeshView() {
        initData();
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_blind_curtain;
    }

    @Override
    public boolean isNeedSecondBtn() {
        return true;
    }
}
