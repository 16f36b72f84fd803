package com.telsanex.v3.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.v3.V3Session;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.deviceblock.lamp.DimmerLightsActivity;
import com.telsanex.v3.main.home.EnergySettingActivity;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.main.room.RoomActivity;
import com.telsanex.v3.main.room.RoomSettingActivity;
import com.telsanex.v3.main.setting.SettingActivity;
import com.telsanex.v3.main.setting.account.AccountActivity;
import com.telsanex.v3.main.setting.account.ChangeNameActivity;
import com.telsanex.v3.main.setting.message.MessageCategoryActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    private static String title(TabHost tabs) {
        return ((TextView) shadowOf(shadowOf(tabs).getSpecByTag("setting")).getIndicatorAsView()).getText().toString();
    }

    /** The screen of the tab, opened with the intent the host gives it. */
    private static <T extends Activity> T content(TabHost tabs, String tag, Class<T> screen) {
        tabs.setCurrentTabByTag(tag);
        Intent content = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(screen.getName(), content.getComponent().getClassName());
        return Robolectric.buildActivity(screen, content).setup().get();
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v.isShown();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static TabHost open() {
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("device_no", "D1");
        return Robolectric.buildActivity(MainActivity.class, shortcut).setup().get().getTabHost();
    }

    /** The home tab hosts the home screen with the shortcut's device; the settings tab is marked while the cloud holds unread messages. */
    @Test
    public void theHomeTabOpensTheHomeScreenAndMarksUnreadMessages() throws Exception {
        V3Session.login();
        TabHost tabs = open();
        assertEquals("home", tabs.getCurrentTabTag());
        Intent home = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("D1", home.getStringExtra("device_no"));
        assertEquals("Setting \u2022", title(tabs)); // the seed's messages are unread
        // the message screen's "all read" at the cloud; back on that screen, it counts what is unread
        UserAct act = new UserAct(RuntimeEnvironment.getApplication());
        User user = act.getUser();
        assertEquals(1, act.markMessagesRead(user.getUserAccount(), user.getPassword(), "0", "", "3"));
        MessageCategoryActivity messages = V3Session.open(MessageCategoryActivity.class, V3Session.device("D1"));
        V3Session.until(() -> messages.findViewById(R.id.progress).getVisibility() == View.GONE); // the categories read from the cloud
        assertEquals("Setting", title(open()));
    }

    /** The rooms tab lists the house's rooms; the settings tab's account row opens the account page, and a house name changed there is the cloud's and shows on the tab. */
    @Test
    public void theRoomsTabListsTheRoomsAndTheSettingsTabShowsTheNameChangedOnTheAccountPage() throws Exception {
        V3Session.login();
        TabHost tabs = open();
        RoomActivity rooms = content(tabs, "room", RoomActivity.class);
        V3Session.until(() -> shows(rooms.getWindow().getDecorView(), "Bedroom"));
        assertTrue(shows(rooms.getWindow().getDecorView(), "Bedroom"));

        SettingActivity settings = content(tabs, "setting", SettingActivity.class);
        settings.findViewById(R.id.account_layout).performClick();
        Intent account = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
        Intent name = new Intent(settings, ChangeNameActivity.class).putExtra("title", settings.getString(R.string.house_name));
        ChangeNameActivity change = Robolectric.buildActivity(ChangeNameActivity.class, name).setup().get();
        ((EditText) change.findViewById(R.id.name)).setText("Sea house");
        change.findViewById(R.id.toolbar_right_text).performClick();
        V3Session.until(change::isFinishing);
        shadowOf(settings).receiveResult(account, Activity.RESULT_OK, account); // the account page's back
        assertEquals("Sea house", ((TextView) settings.findViewById(R.id.name)).getText().toString());
        V3Session.login();
        assertEquals("Sea house", new UserAct(settings).getUser().getFamilyName());
    }

    /** A long press on the bedroom of the rooms tab lists what its cases run, and its first item turns the room's lights on at the cloud. */
    @Test
    public void theBedroomsLongPressMenuNamesItsActionsAndItsFirstTurnsTheLightsOn() throws Exception {
        V3Session.login();
        RoomActivity rooms = content(open(), "room", RoomActivity.class);
        V3Session.until(() -> shows(rooms.getWindow().getDecorView(), "Bedroom"));
        ListView list = ((com.telsanex.v3.widget.StickyHeadersXListView) rooms.findViewById(R.id.stickyListView)).getWrappedList();
        int bedroom = 0;
        while (!(list.getAdapter().getItem(bedroom) instanceof com.telsanex.core.model.Room)
                || !((com.telsanex.core.model.Room) list.getAdapter().getItem(bedroom)).getName().equals("Bedroom")) bedroom++;
        list.getOnItemLongClickListener().onItemLongClick(list, null, bedroom, 0);
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) items.add(menu.getAdapter().getItem(i));
        assertEquals(Arrays.asList("Lights on", "Lights off", "All devices off", "Room type", "Room settings"), items);
        menu.performItemClick(null, 0, 0);
        // the devices synced from the cloud until the bedroom's energy lamp (a light, off in the seed) is on
        V3Session.until(() -> new UserAct(rooms).login("13800000000", "demo1234") == 1 && "1".equals(V3Session.device("D80").getState()));
        assertEquals("1", V3Session.device("D80").getState());
    }

    /** The rooms tab's room icon opens the room's settings, whose rows name what they hold beside their values. */
    @Test
    public void theRoomSettingsRowsReadTheirTitles() throws Exception {
        V3Session.login();
        RoomActivity rooms = content(open(), "room", RoomActivity.class);
        V3Session.until(() -> shows(rooms.getWindow().getDecorView(), "Bedroom"));
        rooms.findViewById(R.id.left_image).performClick();
        Intent setting = shadowOf(rooms).getNextStartedActivity();
        assertEquals(RoomSettingActivity.class.getName(), setting.getComponent().getClassName());
        RoomSettingActivity room = Robolectric.buildActivity(RoomSettingActivity.class, setting).setup().get();
        assertTrue(shows(room.findViewById(R.id.setting_floor), "Floor"));
        assertTrue(shows(room.findViewById(R.id.setting_share), "Share"));
        assertTrue(shows(room.findViewById(R.id.setting_bookmark), "Bookmark"));
    }

    /** A finger's tap on a device tile's name opens the device's page (the tile's status button lay over the whole tile and took it). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aTapOnTheDimmerTileOpensItsPage() throws Exception {
        V3Session.login();
        HomeActivity home = content(open(), "home", HomeActivity.class);
        V3Session.until(() -> V3Session.named(home.getWindow().getDecorView(), "Dimmer") != null);
        while (shadowOf(home).getNextStartedActivity() != null) ; // what opened before the tap (the D1 shortcut's page) is not the tap's
        Intent[] opened = new Intent[1];
        // tapped again while the list, refreshed by a late answer, has not laid out its rows yet (it takes no tap then)
        V3Session.until(() -> {
            View name = V3Session.named(home.getWindow().getDecorView(), "Dimmer");
            if (name == null) return false;
            int[] at = new int[2];
            name.getLocationInWindow(at);
            long t = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                name.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + name.getWidth() / 2f, at[1] + name.getHeight() / 2f, 0));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (opened[0] = shadowOf(home).getNextStartedActivity()) != null;
        });
        assertEquals(DimmerLightsActivity.class.getName(), opened[0].getComponent().getClassName());
    }

    /** The home's setting button offers, in the order it runs them, the pictures, the name sort and the sorting restored; the second opens the name sort. */
    @Test
    public void theHomeMenuNamesWhatItRuns() throws Exception {
        V3Session.login();
        HomeActivity home = content(open(), "home", HomeActivity.class);
        home.findViewById(R.id.img_setting).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < 3; i++) words.add((String) menu.getAdapter().getItem(i));
        assertEquals(Arrays.asList("Picture settings", "Sort by name", "Restore default sorting"), words);
        menu.performItemClick(null, 1, 1);
        ListView sort = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(Arrays.asList(home.getResources().getStringArray(R.array.sort_name_choices)).get(0), sort.getAdapter().getItem(0));
    }

    /** The host opens the device push link, which the home screen signs in; a light switched at the cloud reaches its devices by a push, which the screen takes from no other app. */
    @Test
    public void theHomeScreenGetsALightSwitchedElsewhereByThePushLink() throws Exception {
        V3Session.login();
        HomeActivity home = content(open(), "home", HomeActivity.class);
        V3Session.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                String.valueOf(i.getStringExtra("socket_string")).contains("\"status\":\"200\"")));
        assertTrue(MyApplication.sHasSocket);
        User user = new UserAct(home).getUser();
        assertEquals(1, new PlugAct(home).handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "5", "D1", "1", "1", ""));
        V3Session.until(() -> V3Session.device("D1").isOpen());
        assertTrue(V3Session.device("D1").isOpen());
        // the screen takes the push broadcasts only from the app itself, not from other apps
        List<ShadowApplication.Wrapper> push = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("com.telsanex.v3.updatedevicestcp")).collect(Collectors.toList());
        assertFalse(push.isEmpty());
        for (ShadowApplication.Wrapper w : push) assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
    }

    /** The energy tab's settings (the whole house, type 1): all devices in use are counted, and no price is set yet. */
    @Test
    public void theEnergySettingsCountTheHousesDevicesAndHaveNoPriceYet() throws Exception {
        V3Session.login();
        Intent energy = new Intent(RuntimeEnvironment.getApplication(), EnergySettingActivity.class).putExtra("type", "1").putExtra("type_no", "");
        EnergySettingActivity a = Robolectric.buildActivity(EnergySettingActivity.class, energy).setup().get();
        TextView count = a.findViewById(R.id.setting_device).findViewById(R.id.value);
        V3Session.until(() -> count.getText().toString().contains("/"));
        String[] counted = count.getText().toString().split("/");
        assertTrue(count.getText().toString(), Integer.parseInt(counted[1]) > 0);
        assertEquals(counted[1], counted[0]);
        assertEquals(a.getString(R.string.not_set), ((TextView) a.findViewById(R.id.setting_price_setting).findViewById(R.id.value)).getText().toString());
    }
}
