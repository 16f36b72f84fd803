package com.telsanex.v3.main.setting;

import android.content.Intent;
import android.os.Bundle;

import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;

/**
 * The settings tab: the account, messages, gateways and the app's settings, in the tab screens'
 * frame. Not a home-style screen (BaseFragment names those), so no network banner.
 */
public class SettingActivity extends ToolbarActivity {

    private SettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.setting);
        settingFragment = new SettingFragment();
        replaceFragment(settingFragment, R.id.content, false);
    }

    /** The fragment starts its pages from this screen (the account page's answer refreshes it). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        settingFragment.onActivityResult(requestCode, resultCode, data);
    }
}
