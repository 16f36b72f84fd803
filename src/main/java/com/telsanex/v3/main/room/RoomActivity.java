package com.telsanex.v3.main.room;

import android.os.Bundle;
import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.main.home.HomeActivity;

/**
 * The rooms of the house, in the home screen's frame with a back button.
 */
public class RoomActivity extends HomeActivity {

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
        toolbar.setVisibility(View.VISIBLE);
        setToolbarTitle(R.string.room);
        setToolbarLeftButton();
        replaceFragment(new RoomFragment(), R.id.content, false);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
