/*
 * Lets the user pick one of three alarm sensitivity levels for one coordinator terminal on a seek
 * bar and sends the choice to the server. init reads the terminal and the current level from the
 * launching intent, loads that terminal's stored settings record and positions the bar. Dragging
 * only changes the hint text. Releasing the bar maps its position to a level code and calls
 * setSenditivity, which sends the code and, on success, writes it into the stored record. Back
 * closes the screen without a prompt, since each release has already sent its own request.
 */
package com.telsanex.v5.main.my.coor.ys;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbServerYSInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.YSRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.widget.CustomTextView;
import com.telsanex.v5.widget.SeekBarWithFloatText;

public class YSRemindValueActivity extends BaseActivity {

    @BindView(R.id.sbwt_seek)
    SeekBarWithFloatText sbwtSeek;
    @BindView(R.id.tv_sensitivity)
    CustomTextView tvSensitivity;
    private Unbinder bind;
    /**
     * Settings record for this terminal, loaded from the local database; setSenditivity changes
     * its remind value only after the server accepts a new level.
     */
    private TbServerYSInfo serverYSInfo;
    private String terminal;
    /**
     * Last known level code: starts at "0", takes the intent value in init, and takes the sent
     * code after a successful request.
     */
    private String mSensitivity = "0";

    @Override
    public void init() {
        // Runs after setContentView in onCreate, so the bound views already exist.
        bind = ButterKnife.bind(this);
        terminal = getIntent().getStringExtra("coordinator");
        serverYSInfo = CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq(terminal);
        String remindValue = getIntent().getStringExtra("remindValue");
        if (remindValue != null) {
            // Values up to 1, including 0 or negatives, show the low position, and a non-numeric
            // value throws NumberFormatException here. Values such as 2, 4 or 5 match no branch,
            // so the bar keeps its layout default while mSensitivity still takes the value.
            if (Integer.parseInt(remindValue) <= 1) {
                sbwtSeek.setProgress(0);
                sbwtSeek.setTextView(0, getString(R.string.low));
                tvSensitivity.setText(getResources().getString(R.string.adjust_sensitivity_low_text));
            } else if (remindValue.equals("3")) {
                // Positions 0, 50 and 100 fall in the low, middle and high bands used below, so
                // releasing at the same spot sends back 1, 3 or 6.
                sbwtSeek.setProgress(50);
                sbwtSeek.setTextView(50, getString(R.string.middle));
                tvSensitivity.setText(getResources().getString(R.string.adjust_sensitivity_middle_text));
            } else if (remindValue.equals("6")) {
                sbwtSeek.setProgress(100);
                sbwtSeek.setTextView(100, getString(R.string.high));
                tvSensitivity.setText(getResources().getString(R.string.adjust_sensitivity_high_text));
            }
            mSensitivity = remindValue;

        }
        sbwtSeek.setFloatSeekBarChangeListener(new SeekBarWithFloatText.OnFloatSeekBarChangeListener() {
            @Override
            public void onFloatProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is an int, so the bands are 0 to 22 low, 23 to 72 middle, and 73 and
                // above high; for example 22 shows low and 23 shows middle. No request is made
                // while dragging.
                if (progress < 22.5) {
                    tvSensitivity.setText(getResources().getString(R.string.adjust_sensitivity_low_text));
                } else if (progress >= 22.5 && progress < 72.5) {
                    tvSensitivity.setText(getResources().getString(R.string.adjust_sensitivity_middle_text));
                } else if (progress >= 72.5) {
                    tvSensitivity.setText(getResources().getString(R.string.adjust_sensitivity_high_text));
                }

            }

            @Override
            public void onFloatStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onFloatStopTrackingTouch(SeekBar seekBar) {
                // Uses the same bands as onFloatProgressChanged and sends level code 1, 3 or 6.
                // Each release sends a request, even when the level has not changed.
                int progress = seekBar.getProgress();
                if (progress < 22.5) {
                    tvSensitivity.setText(getResources().getString(R.string.adjust_sensitivity_low_text));
                    setSenditivity("1");
                } else if (progress >= 22.5 && progress < 72.5) {
                    tvSensitivity.setText(getResources().getString(R.string.adjust_sensitivity_middle_text));
                    setSenditivity("3");
                } else if (progress >= 72.5) {
                    tvSensitivity.setText(getResources().getString(R.string.adjust_sensitivity_high_text));
                    setSenditivity("6");
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly with no save prompt, because every release of the bar has already been
        // sent.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_remind_value_layout);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
    }

    @OnClick(R.id.hb_alarm_btn_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hb_alarm_btn_back:
                onBackPressed();
                break;
        }
    }

    private void setSenditivity(String senditivity){
        // The wait dialog is hidden in both onFail and onSuccess, so it closes whichever way the
        // request ends.
        showWaitDialog(R.string.setting_sensitivity);
        // The fixed "1" goes in the third argument on every call; the chosen level code goes in
        // the fourth.
        YSRequestUtils.setSensitivity(this, terminal, "1", senditivity, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                // On failure the bar and text keep the new position, while mSensitivity and the
                // stored record keep the old level.
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult response) {
                hideWaitDialog();
                mSensitivity = senditivity;
                // The in-memory record is changed first and then written back to the database, so
                // later reads of this terminal's settings see the new level.
                serverYSInfo.setRemindValue(senditivity);
                ToastUtils.myToast(YSRemindValueActivity.this, R.string.toast_interval_success, true);
                CoordinatorTaskHandler.getInstance().updateServerYSInfo(serverYSInfo);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
