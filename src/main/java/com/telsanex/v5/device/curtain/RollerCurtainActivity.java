/*
 * Drives a roller curtain screen where a vertical seek bar shows and sets the open degree as a
 * percentage, and a label follows the bar as it moves. initView attaches the listener before
 * loading the device state, so the label can follow the first setProgress, and refreshDevice
 * repeats that load. A command is sent only when the finger is released. It goes to the device
 * group when one is set, or else to the single device once its check code passes and it is online.
 */
package com.telsanex.v5.device.curtain;

import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.VerticalSeekbar;

public class RollerCurtainActivity extends BaseCurtainActivity implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.vs_roller)
    public VerticalSeekbar verticalSeekBar;
    @BindView(R.id.tv_percent)
    public TextView tvPercent;

    /**
     * opendegree may carry a fraction, so "45.0" becomes 45. A reading of 0 is shown as 100, and a
     * device whose state is "0" shows 0 whatever the reading. parseInt throws on any non-numeric
     * remainder.
     */
    private void initDeviceStatus() {
        if(device == null){
            return;
        }

        String openDegree = device.getValue("opendegree");
        if (openDegree.contains(".")){
            openDegree = openDegree.split("\\.")[0];
        }
        if (openDegree.equals("0")){
            openDegree = "100";
        }
        if (device.getState().equals("0")){
            openDegree = "0";
        }
        verticalSeekBar.setProgress(Integer.parseInt(openDegree));
    }

    private void initVerticalSeekBar(){
        // Placeholder text until the first progress change rewrites the label.
        tvPercent.setText(getString(R.string.percentage, "0"));
        verticalSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {
        initVerticalSeekBar();
        initDeviceStatus();
        verifyCheckCodeOrPrompt();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        tvPercent.setText(getString(R.string.percentage, ""+progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A group takes priority when set: command "16"/"5" with the progress goes to the group
        // with no online or check-code test.
        if(deviceGroup != null){
            actionControlDeviceGroup(deviceGroup, "16", "5", String.valueOf(seekBar.getProgress()));
            return;
        }

        // Single-device control goes ahead only when verifyCheckCodeOrPrompt returns true; a false
        // result sends nothing.
        if(verifyCheckCodeOrPrompt()){
            if(device == null){
                return;
            }
            // An offline device gets an error toast and no command, and the bar stays where the
            // user left it.
            if(device.isOnline()) {
                setOpenDegree(String.valueOf(seekBar.getProgress()));
            }else {
                ToastUtils.myToast(this, getString(R.string.device_19997_error), false);
            }
        }

    }

    /**
     * 更改UI
     */
    @Override
    public void refeshView() {

    }

    /**
     * 获取布局Id
     * @return  布局Id
     */
    @Override
    public int getItemLayout() {
        return R.layout.activity_roller_curtain;
    }

    /**
     * 刷新设备信息
     */
    @Override
    protected void refreshDevice() {
        initDeviceStatus();
    }

    /**
     * 是否需要第二图标
     * @return 第二图标
     */
    @Override
    public boolean isNeedSecondBtn() {
        return true;
    }
}
