package com.telsanex.v3.main.coordinator;

import android.os.Bundle;

import com.telsanex.v3.R;
import com.telsanex.v3.main.home.HomeActivity;

/**
 * The user's coordinators, in the home screen's frame with a back button.
 */
public class CoordinatorActivity extends HomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the home screen builds itself, and again on each return.
        disableDynamicPicture();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        init();
        enablePanel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        disableDynamicPicture();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.coordinator_manager);
        setToolbarLeftButton();
        replaceFragment(new CoordinatorFragment(), R.id.content, false);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
