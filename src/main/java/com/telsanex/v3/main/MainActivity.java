package com.telsanex.v3.main;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TabHost;
import android.widget.TextView;

import com.telsanex.core.model.MessageCategory;
import com.telsanex.v3.R;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.util.SharedPreferenceUtils;

/**
 * The screen a session starts on: it hosts the home screen, which gets this screen's extras
 * (a shortcut's "device_no", "switch_account", "share_notification"), and marks the tab while
 * messages are unread.
 */
public class MainActivity extends TabActivity {

    /** Set once the home screen has fetched the devices of this session from the server. */
    public static boolean sInitData;

    /** The home tab's name, shown in the tab widget (a view of its own, so a tab host without one still opens). */
    private TextView homeTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInitData = false;
        TabHost tabHost = getTabHost();
        Intent home = new Intent(getIntent()).setClass(this, HomeActivity.class);
        homeTab = new TextView(this);
        homeTab.setGravity(Gravity.CENTER);
        tabHost.addTab(tabHost.newTabSpec("home").setIndicator(homeTab).setContent(home));
        setMessageDot();
    }

    /** A dot after the tab's name while any message is unread. */
    public void setMessageDot() {
        boolean unread = Integer.valueOf(SharedPreferenceUtils.getMessageCount(this)) > 0;
        for (MessageCategory category : MessageCategory.find(MessageCategory.class, "is_category = ?", "1")) {
            unread |= category.getAllUnreadMessageCount() > 0;
        }
        homeTab.setText(getString(R.string.home) + (unread ? " \u2022" : ""));
    }
}
