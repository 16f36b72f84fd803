/*
 * Lets the user choose a reminder voice mode for one coordinator terminal (long, short or mute)
 * and sends it to the server. init reads the terminal and the stored mode from the intent, checks
 * the matching box and greys out the save text. Each row tap in onViewClicked checks one box,
 * stores that row's code in selectedType, and enables saving only when the choice differs from the
 * mode the screen opened with. Both the save text and the back prompt end in setVoiceType, which
 * updates the stored settings record and closes the screen on success.
 */
package com.telsanex.v5.main.my.coor.ys;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbServerYSInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.YSRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;

public class YSVoiceTypeActivity extends BaseActivity {

    @BindView(R.id.tv_ys_voice_mode)
    TextView tvYSVoiceMode;
    @BindView(R.id.cb_long_voice_mode)
    CheckBox cbLongVoiceMode;
    @BindView(R.id.cb_short_voice_mode)
    CheckBox cbShortVoiceMode;
    @BindView(R.id.cb_mute_mode)
    CheckBox cbMuteMode;
    private Unbinder bind;
    /**
     * Index of the mode the screen opened with (0 short, 1 long, 2 mute). It is set only in init,
     * and each row tap compares against it to tell whether anything changed.
     */
    private int selectedIndex = 0;
    /**
     * Code of the last tapped row: "0" short, "1" long, "2" mute. It stays null until a row is
     * tapped.
     */
    private String selectedType;
    private TbServerYSInfo serverYSInfo;
    private String terminal;

    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        terminal = getIntent().getStringExtra("coordinator");
        serverYSInfo = CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq(terminal);
        // Must follow ButterKnife.bind, because attaching a click listener makes a view clickable
        // again. This clickable state also serves as the unsaved-change flag that onBackPressed
        // reads.
        tvYSVoiceMode.setClickable(false);
        tvYSVoiceMode.setTextColor(getResources().getColor(R.color.color_D6D6D6));
        String voiceType = getIntent().getStringExtra("voiceType");
        if (voiceType != null) {
            if (voiceType.equals("0")) {
                selectedIndex = 0;
                cbShortVoiceMode.setChecked(true);
            } else if (voiceType.equals("1")) {
                selectedIndex = 1;
                cbLongVoiceMode.setChecked(true);
            } else {
                selectedIndex = 2;
                cbMuteMode.setChecked(true);
            }
        }
        // The boxes ignore direct taps, so only the row handlers in onViewClicked change them, and
        // exactly one box is checked after any row tap.
        cbLongVoiceMode.setClickable(false);
        cbShortVoiceMode.setClickable(false);
        cbMuteMode.setClickable(false);

    }

    @Override
    public void onBackPressed() {
        // Saving is disabled when the current choice equals the opened mode, so the screen closes
        // without asking.
        if (! tvYSVoiceMode.isClickable()){
            finish();
            return;
        }
        // Cancel discards the choice and closes. Save sends selectedType, which is non-null here
        // because the save text becomes clickable only in the branch that also sets it.
        DialogUtil.showMessageDialog(this, R.string.prompt, R.string.save_or_not,
                R.string.cancel, R.string.save, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }, (dialog, which) -> {
                    dialog.dismiss();
                    setVoiceType(selectedType);
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_voice_type_layout);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
    }

    @OnClick({R.id.hb_alarm_btn_back, R.id.tv_ys_voice_mode, R.id.cl_long_voice,
            R.id.cl_short_voice, R.id.cl_mute})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hb_alarm_btn_back:
                onBackPressed();
                break;
            case R.id.tv_ys_voice_mode:
                saveVoiceMode();
                break;
            case R.id.cl_long_voice:
                // Tapping the row of the opened mode disables saving again; for example, opening
                // on long, tapping short, then tapping long greys the save text out.
                if (selectedIndex == 1) {
                    tvYSVoiceMode.setClickable(false);
                    tvYSVoiceMode.setTextColor(getResources().getColor(R.color.color_D6D6D6));
                } else {
                    tvYSVoiceMode.setClickable(true);
                    tvYSVoiceMode.setTextColor(getResources().getColor(R.color.color_FFA200));
                }
                selectedType = "1";
                cbLongVoiceMode.setChecked(true);
                cbShortVoiceMode.setChecked(false);
                cbMuteMode.setChecked(false);
                break;
            case R.id.cl_short_voice:
                if (selectedIndex == 0) {
                    tvYSVoiceMode.setClickable(false);
                    tvYSVoiceMode.setTextColor(getResources().getColor(R.color.color_D6D6D6));
                } else {
                    tvYSVoiceMode.setClickable(true);
                    tvYSVoiceMode.setTextColor(getResources().getColor(R.color.color_FFA200));
                }
                selectedType = "0";
                cbLongVoiceMode.setChecked(false);
                cbShortVoiceMode.setChecked(true);
                cbMuteMode.setChecked(false);
                break;
            case R.id.cl_mute:
                if (selectedIndex == 2) {
                    tvYSVoiceMode.setClickable(false);
                    tvYSVoiceMode.setTextColor(getResources().getColor(R.color.color_D6D6D6));
                } else {
                    tvYSVoiceMode.setClickable(true);
                    tvYSVoiceMode.setTextColor(getResources().getColor(R.color.color_FFA200));
                }
                selectedType = "2";
                cbLongVoiceMode.setChecked(false);
                cbShortVoiceMode.setChecked(false);
                cbMuteMode.setChecked(true);
                break;
        }
    }

    /**
     * Reads the boxes in long, short, mute order and sends the first checked one; if none is
     * checked, nothing is sent.
     */
    private void saveVoiceMode() {
        boolean isLong = cbLongVoiceMode.isChecked();
        boolean isShort = cbShortVoiceMode.isChecked();
        boolean isMute = cbMuteMode.isChecked();
        if (isLong) {
            setVoiceType("1");
        } else if (isShort) {
            setVoiceType("0");
        } else if (isMute) {
            setVoiceType("2");
        }

    }

    private void setVoiceType(String _voiceType) {
        showWaitDialog(R.string.loading_waiting);
        // On failure only the dialog is hidden, so the screen stays open with the choice still
        // pending.
        YSRequestUtils.setRemindVoice(this, terminal, _voiceType, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult response) {
                hideWaitDialog();
                // The stored record is updated and written to the database only after the server
                // accepts; then the screen closes.
                serverYSInfo.setRemindVoiceType(_voiceType);
                CoordinatorTaskHandler.getInstance().updateServerYSInfo(serverYSInfo);
                finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
