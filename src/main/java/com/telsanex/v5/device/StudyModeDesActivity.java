/*
 * Shows the study-mode explanation page with a "don't show again" toggle. Whether the page shows
 * the TV variant is read from the starting intent. Pressing confirm with the toggle on saves a
 * preference, and BaseWirelessKeysActivity checks that preference before opening this page again.
 */
package com.telsanex.v5.device;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;

public class StudyModeDesActivity extends ToolbarActivity {
    /**
     * Kept only in memory until confirm is pressed; leaving by the back button discards it.
     */
    boolean dontShowAgain = false;
    private Unbinder bind;
    @BindView(R.id.htv_button_study)
    HelveticaTextView htvButtonStudy;
    @BindView(R.id.ll_button_change)
    LinearLayout llButtonChange;
    @BindView(R.id.checkbox)
    AppCompatImageView checkbox;
    @BindView(R.id.sure_btn)
    HelveticaTextView sureBtn;
    private boolean tvStudyMode;


    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        // The TV variant swaps the button description text and hides the button-change section.
        if (tvStudyMode) {
            htvButtonStudy.setText(R.string.btn_study_tv_des);
            llButtonChange.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.checkbox, R.id.sure_btn})
    void itemClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox:
                dontShowAgain = !dontShowAgain;
                checkbox.setImageDrawable(getDrawable(dontShowAgain ? R.drawable.icon_tableviewcell_select : R.drawable.icon_tableviewcell_unselect));
                break;
            case R.id.sure_btn:
                // Only a checked toggle writes the preference, and only as true; nothing here
                // writes it back to false.
                if (dontShowAgain)
                    SharedPreferenceUtils.saveIsStudyModeTipNotShowCode(this, true);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_mode_des);
        // Read before init, because init decides the layout variant from it.
        tvStudyMode = getIntent().getBooleanExtra("tv_study_mode", false);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }
}
