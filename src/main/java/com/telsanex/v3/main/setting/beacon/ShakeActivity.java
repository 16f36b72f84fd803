/*
 * Screen built on HomeActivity that shows a ShakeDeviceFragment under a toolbar with a back arrow
 * and the nearby-sharing title. disableDynamicPicture runs both before creation and on every
 * resume, so it still applies after the user returns to the screen. Back first closes an open
 * popup window, and only a second back finishes the activity.
 */
package com.telsanex.v3.main.setting.beacon;

import android.os.Bundle;
import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.widget.HelveticaTextView;

public class ShakeActivity extends HomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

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
        setToolbarTitle(R.string.arround_us_share);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.arround_us_share);
        ShakeDeviceFragment fragment = new ShakeDeviceFragment();
        // Put into the R.id.content container of the activity_tab layout; the layout must be set
        // before this runs.
        replaceFragment(fragment, R.id.content, false);

    }

    @Override
    public void onBackPressed() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {

            finish();
        }
    }
}
