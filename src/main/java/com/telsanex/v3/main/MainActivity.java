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
import com.telsanex.v3.main.room.RoomActivity;
import com.telsanex.v3.main.setting.SettingActivity;
import com.telsanex.v3.util.SharedPreferenceUtils;

/**
 * The screen a session starts on: its tabs host the home screen, which gets this screen's extras
 * (a shortcut's "device_no", "switch_account", "share_notification"), the rooms and the settings;
 * the settings tab is marked while messages are unread.
 */
public class MainActivity extends TabActivity {

    /** Set once the home screen has fetched the devices of this session from the server. */
    public static boolean sInitData;

    /** The settings tab's name, marked while messages are unread. */
    private TextView settingTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInitData = false;
        TabHost tabHost = getTabHost();
        Intent home = new Intent(getIntent()).setClass(this, HomeActivity.class);
        tabHost.addTab(tabHost.newTabSpec("home").setIndicator(tab(R.string.home)).setContent(home));
        tabHost.addTab(tabHost.newTabSpec("room").setIndicator(tab(R.string.room)).setContent(new Intent(this, RoomActivity.class)));
        settingTab = tab(R.string.setting);
        tabHost.addTab(tabHost.newTabSpec("setting").setIndicator(settingTab).setContent(new Intent(this, SettingActivity.class)));
        setMessageDot();
    }

    /** A tab's name, a view of its own (a tab host whose widget holds no tab views, as under Robolectric, still opens). */
    private TextView tab(int name) {
        TextView tab = new TextView(this);
        tab.setGravity(Gravity.CENTER);
        tab.setText(name);
        return tab;
    }

    /** A dot after the settings tab's name while any message is unread. */
    public void setMessageDot() {
        boolean unread = Integer.valueOf(SharedPreferenceUtils.getMessageCount(this)) > 0;
        for (MessageCategory category : MessageCategory.find(MessageCategory.class, "is_category = ?", "1")) {
            unread |= category.getAllUnreadMessageCount() > 0;
        }
        settingTab.setText(getString(R.string.setting) + (unread ? " \u2022" : ""));
    }
}
