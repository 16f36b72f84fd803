/*
 * Robolectric tests that open the home area's screens on a logged-in account and check what they
 * show. Before each test, Session.logIn logs the demo phone account in and syncs its first house
 * into the local database. Each test then opens activities through Session.open, with the same
 * intent extras their callers pass, and drives taps or page changes. Session.await or
 * Session.settle pumps the main looper so that replies arriving on other threads reach the views.
 * The tests then assert on fragments, chart data, texts, colours or laid-out bounds.
 */
package com.telsanex.v5.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.home.activity.QuickDevicesActivity;
import com.telsanex.v5.main.home.energy.BaseEnergyActivity;
import com.telsanex.v5.main.home.energy.setting.EnergySettingActivity;
import com.telsanex.v5.main.home.message.LinkageLogFragment;
import com.telsanex.v5.main.home.message.MessageActivity;
import com.telsanex.v5.main.home.message.MessageSettingActivity;
import com.telsanex.v5.main.home.room.activity.RoomBackgroundActivity;
import com.telsanex.v5.main.home.room.activity.RoomDefaultBgActivity;
import com.telsanex.v5.main.home.room.activity.RoomIconActivity;
import com.telsanex.v5.main.home.room.activity.RoomNameActivity;
import com.telsanex.v5.main.home.room.activity.RoomSettingActivity;
import com.telsanex.v5.main.home.room.activity.RoomShareActivity;
import com.telsanex.v5.main.home.room.activity.RoomShareListActivity;
import com.telsanex.v5.main.home.room.activity.RoomShareQRCodeActivity;
import com.telsanex.v5.main.home.room.bean.ShareRooms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * Robolectric's application for this test; it is the context handed to Session.logIn.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each one starts with the account logged in and its house's rooms,
     * devices and messages already synced into the local database.
     */
    @Before
    public void logIn() throws Exception {
        Session.logIn(app);
    }

    /**
     * Depth-first walk that adds each attached fragment's simple class name to the set and
     * recurses into its child manager, so pages nested inside another fragment are also recorded;
     * null entries in the list are skipped.
     */
    private static void collect(FragmentManager fm, Set<String> into) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) continue;
            into.add(f.getClass().getSimpleName());
            collect(f.getChildFragmentManager(), into);
        }
    }

    /**
     * Opens every screen at once with its callers' extras. Each screen must still be running
     * afterwards, and together they must have attached at least the listed fragments; extra names
     * do not fail the test.
     */
    @Test
    public void everyScreenOpensWithItsCallersExtras() {
        // Room read back from the database that the login sync filled; it becomes the "room" extra
        // and the FloorAndRoomActivity extra.
        TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001");
        // A share record built by hand, because only the QR code screen takes it as its
        // "shareRooms" extra.
        ShareRooms share = new ShareRooms();
        share.setShareNo("S1");
        share.setShareLink("http://127.0.0.1/share?room=R000000000000000000000001");
        share.setShareKey("K1");
        share.setStartTime("2024/01/01 08:00:00");
        share.setEndTime("2024/01/02 08:00:00");
        // A TreeSet drops duplicate names and keeps them sorted, so the failure message lists them
        // alphabetically.
        Set<String> fragments = new TreeSet<>();
        // Order matters: indexes 0, 3 and 5 are used below as the main, energy and message
        // screens. Each open call runs the activity through setup and then pumps the looper for
        // about one second.
        FragmentActivity[] hosts = {
                Session.open(MainActivity.class, new Intent()),
                Session.open(FloorAndRoomActivity.class, new Intent().putExtra("floorNo", "1").putExtra("roomNo", "R000000000000000000000001").putExtra("allRoomsFromDB", room)),
                Session.open(QuickDevicesActivity.class, new Intent().putExtra("room", room)),
                Session.open(BaseEnergyActivity.class, new Intent().putExtra("belong_type", "1").putExtra("type_no", "")),
                Session.open(EnergySettingActivity.class, new Intent().putExtra("belong_type", "1").putExtra("type_no", "")),
                Session.open(MessageActivity.class, new Intent()),
                Session.open(MessageSettingActivity.class, new Intent()),
                Session.open(RoomSettingActivity.class, new Intent().putExtra("room", room)),
                Session.open(RoomNameActivity.class, new Intent().putExtra("room", room)),
                Session.open(RoomIconActivity.class, new Intent(RoomIconActivity.ACTION_ADD).putExtra("room", room)),
                Session.open(RoomBackgroundActivity.class, new Intent().putExtra("room", room)),
                Session.open(RoomDefaultBgActivity.class, new Intent().putExtra("room", room)),
                Session.open(RoomShareListActivity.class, new Intent().putExtra("room", room)),
                Session.open(RoomShareActivity.class, new Intent().putExtra("room_no", "R000000000000000000000001").putExtra("addShareRooms", true)),
                Session.open(RoomShareQRCodeActivity.class, new Intent().putExtra("room_no", "R000000000000000000000001").putExtra("shareRooms", share)
                        .putExtra("shareLink", "http://127.0.0.1/share?room=R000000000000000000000001&key=K1").putExtra("isAdd", true)),
        };
        // The click has to come before the final collection pass, otherwise the Home tab's
        // fragments are not yet attached.
        hosts[0].findViewById(R.id.rb_home).performClick(); // a first start opens on the Smart tab, Home hidden
        // the pages behind the energy screen's bottom tabs and the message screen's third tab
        BaseEnergyActivity energy = (BaseEnergyActivity) hosts[3];
        // Thirty-six yearly records is what these tests take as the energy data having loaded.
        // Await stops after 30 s even if the condition never holds.
        Session.await(() -> energy.energyRecordYears.size() == 36);
        // The bottom tab adapter's item count gives the number of energy pages; page 0 is already
        // showing.
        int pages = ((android.support.v7.widget.RecyclerView) energy.findViewById(R.id.rv_bottom_tab)).getAdapter().getItemCount();
        // Page 0's fragments are recorded before switching away, in case switching replaces them.
        collect(energy.getSupportFragmentManager(), fragments);
        // Starting at page 1, each remaining page is clicked and collected in turn. With three
        // tabs, for example, pages 1 and 2 are visited, and each one's fragment is recorded after
        // a three-second settle and before the next switch.
        for (int page = 1; page < pages; page++) {
            energy.onClick(page);
            Session.settle();
            collect(energy.getSupportFragmentManager(), fragments);
        }
        ((android.support.v4.view.ViewPager) hosts[5].findViewById(R.id.vp_message_content)).setCurrentItem(2);
        // Lets the message pager build its third page before the last collection.
        Session.settle();
        for (FragmentActivity host : hosts) {
            // If a screen rejected its extras by finishing, it fails here under its class name.
            assertFalse(host.getClass().getSimpleName(), host.isFinishing());
            collect(host.getSupportFragmentManager(), fragments);
        }
        // containsAll only requires these names to be present; the whole set is printed on
        // failure.
        assertTrue(fragments.toString(), fragments.containsAll(Arrays.asList("HomeFragment", "HomeLeftFragment",
                "HomeRightFragment", "HomeListFragment", "HomePicFragment", "DeviceFragment", "SceneFragment",
                "LinkageFragment", "ElectricityFragment", "EnergyProportionFragment", "PieChartFragment",
                "LinkageLogFragment", "LinkageWaringFragment", "SecurityAlertFragment")));
    }

    /**
     * Loads the linkage log, which holds two messages with at least one unread. It marks all read,
     * then deletes the linkage messages and reloads to confirm the list stays empty.
     */
    @Test
    public void messagesListMarkReadAndDelete() throws Exception {
        MessageActivity screen = Session.open(MessageActivity.class, new Intent());
        // Takes the first fragment in the manager as the linkage log; the cast throws if another
        // page comes first.
        LinkageLogFragment log = (LinkageLogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        Session.await(() -> log.getMessageSize() > 0);
        assertEquals(2, log.getMessageSize());
        assertTrue(log.getMessageUnRead());

        // setAllReaded is reached by reflection. getDeclaredMethod only finds methods declared on
        // MessageActivity itself, and setAccessible lets a non-public one be invoked. Renaming it
        // makes this throw NoSuchMethodException.
        Method markRead = MessageActivity.class.getDeclaredMethod("setAllReaded");
        markRead.setAccessible(true);
        markRead.invoke(screen);
        Session.await(() -> !log.getMessageUnRead());
        // Marking messages read must not change how many are listed.
        assertEquals(2, log.getMessageSize());
        assertFalse(log.getMessageUnRead());

        // Same reflective route for deleteMessage(int), called with the linkage message type.
        Method delete = MessageActivity.class.getDeclaredMethod("deleteMessage", int.class);
        delete.setAccessible(true);
        delete.invoke(screen, MessageActivity.TYPE_MESSAGE_LINKAGE);
        Session.await(() -> log.getMessageSize() == 0);
        // Reloading the list and settling shows the deletion holds after a fresh load, not just in
        // the in-memory list.
        log.initMessageDataList();
        Session.settle();
        assertEquals(0, log.getMessageSize());
    }

    /**
     * Adds the boxed values, and an empty list gives 0. A null element would throw on unboxing.
     */
    private static float sum(java.util.List<Float> values) {
        float total = 0;
        for (Float v : values) total += v;
        return total;
    }

    /**
     * Checks the house-wide record counts per granularity and the summed values for day, month and
     * year. It then opens a single room (belong_type 3) and checks that its yearly total differs.
     */
    @Test
    public void energyPagesChartTheStandInsConsumption() {
        BaseEnergyActivity house = Session.open(BaseEnergyActivity.class, new Intent().putExtra("belong_type", "1").putExtra("type_no", ""));
        Session.await(() -> house.energyRecordYears.size() == 36);
        assertEquals(72, house.energyRecordDays.size());
        assertEquals(93, house.energyRecordMonths.size());
        // Float sums are compared within 0.001, so rounding from adding many small values does not
        // fail the check.
        assertEquals(2.5f, sum(house.energyRecordDays), 0.001f);
        assertEquals(7f, sum(house.energyRecordMonths), 0.001f);
        assertEquals(11f, sum(house.energyRecordYears), 0.001f);

        BaseEnergyActivity room = Session.open(BaseEnergyActivity.class, new Intent().putExtra("belong_type", "3").putExtra("type_no", "R000000000000000000000002"));
        Session.await(() -> room.energyRecordYears.size() == 36);
        assertEquals(3.25f, sum(room.energyRecordYears), 0.001f); // the energy lamp's
    }

    /** The Day page's chart leaves room for the day's value and its date, below it on the screen: "Dec 14". */
    @Test
    public void energyDayPageShowsItsValueAndDate() {
        // With belong_type "1" and an empty type_no, the screen shows the whole house.
        BaseEnergyActivity house = Session.open(BaseEnergyActivity.class, new Intent().putExtra("belong_type", "1").putExtra("type_no", ""));
        Session.await(() -> house.energyRecordYears.size() == 36);
        TextView date = house.findViewById(R.id.framelayout).findViewById(R.id.energy_date);
        // The expected text uses the current calendar in the US locale: %1$tb is the abbreviated
        // month and %1$te the unpadded day of month. The screen therefore has to show today's
        // date.
        assertEquals(String.format(java.util.Locale.US, "%1$tb %1$te", java.util.Calendar.getInstance()), date.getText().toString());
        View root = house.findViewById(android.R.id.content); // a phone's screen, 720 x 1280
        // Robolectric does not lay out views by itself here, so the content view is measured
        // exactly and laid out by hand to give real heights and bottoms.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // The date must have a height and end within its parent's height, which means it is not
        // pushed out below the chart.
        assertTrue(date.getHeight() > 0 && date.getBottom() <= ((View) date.getParent()).getHeight());
    }

    /** The proportion page totals the consumption of the kinds of devices: today's, as the power chart's card has it. */
    @Test
    public void proportionPageTotalsTheKindsOfDevices() {
        BaseEnergyActivity house = Session.open(BaseEnergyActivity.class, new Intent().putExtra("belong_type", "1").putExtra("type_no", ""));
        Session.await(() -> house.energyRecordYears.size() == 36);
        Session.settle();
        // The selected card's value is read after settling, so the loaded figure is compared
        // rather than a placeholder.
        String chart = ((TextView) house.findViewById(R.id.tab_item_layout).findViewById(R.id.energy_value)).getText().toString();
        // Bottom tab 1 is the proportion page.
        house.onClick(1);
        Session.settle();
        // The strings are compared exactly, so both pages must format the value the same way.
        assertEquals(chart, ((TextView) house.findViewById(R.id.energy_total)).getText().toString());
    }

    /** The house's devices with energy are lights (the ceiling light, the dimmer, the energy lamp): the year's pie has one slice. */
    @Test
    public void proportionPageCountsTheDimmerAsALight() {
        BaseEnergyActivity house = Session.open(BaseEnergyActivity.class, new Intent().putExtra("belong_type", "1").putExtra("type_no", ""));
        Session.await(() -> house.energyRecordYears.size() == 36);
        house.onClick(1);
        ((android.view.ViewGroup) house.findViewById(R.id.tab_layout)).getChildAt(3).performClick(); // Year
        Session.settle();
        com.github.mikephil.charting.charts.PieChart pie = house.findViewById(R.id.pie_chart);
        // Counts the entries in the pie's first data set: one entry means every device fell into a
        // single kind.
        assertEquals(1, pie.getData().getSet(0).getValues().size());
    }

    /** The energy page's chosen card writes its value in white: the card's face under it is coloured, not white. */
    @Test
    public void chosenEnergyCardValueIsReadable() {
        BaseEnergyActivity house = Session.open(BaseEnergyActivity.class, new Intent().putExtra("belong_type", "1").putExtra("type_no", ""));
        View card = house.findViewById(R.id.tab_item_layout);
        // The card is expected to be selected as soon as the screen opens, with no tap.
        assertTrue(card.isSelected());
        assertEquals(Color.WHITE, ((TextView) card.findViewById(R.id.energy_value)).getCurrentTextColor());
        // The background is a state list, and getCurrent returns the drawable for the card's
        // current state. The cast throws if that drawable is not a GradientDrawable.
        assertNotEquals(Color.WHITE, ((GradientDrawable) card.getBackground().getCurrent()).getColor().getDefaultColor());
    }

    /** The Home tab's floor tabs All, 一F and 二F lie whole on the strip side by side, and the one tapped shows marked there. */
    @Test
    public void floorTabsStandSideBySideOnTheStrip() {
        // Checks that the three floor tabs are attached in order, fully visible inside the strip
        // and left to right without overlap, and that only the tapped one has white text.
        MainActivity main = Session.open(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_home).performClick();
        RecyclerView strip = main.findViewById(R.id.rv_floor_list);
        // Waits until the strip has laid out exactly three floor tabs.
        Session.await(() -> strip.getChildCount() == 3);
        assertEquals("tabs on the strip", 3, strip.getChildCount());
        strip.getChildAt(1).findViewById(R.id.htv_floor).performClick();
        Session.settle();
        // shown holds the strip's visible bounds; tab is refilled with each tab's bounds in turn.
        Rect shown = new Rect(), tab = new Rect();
        assertTrue(strip.getGlobalVisibleRect(shown));
        String[] names = {"All", "一F", "二F"};
        // left starts at the strip's left edge and afterwards takes the previous tab's right edge.
        // Each tab must therefore start at or after the one before it ends.
        for (int i = 0, left = shown.left; i < names.length; i++, left = tab.right) {
            TextView floor = strip.getChildAt(i).findViewById(R.id.htv_floor);
            assertEquals(names[i], floor.getText().toString());
            // A visible width equal to the view's full width means no part of the tab is clipped,
            // and contains keeps it within the strip.
            assertTrue(names[i], floor.getGlobalVisibleRect(tab) && tab.width() == floor.getWidth() && tab.left >= left && shown.contains(tab));
            // Only index 1, the tab tapped above, may have white text.
            assertEquals(names[i], i == 1, floor.getCurrentTextColor() == Color.WHITE);
        }
    }
}
