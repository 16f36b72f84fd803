/*
 * Robolectric tests for Home-tab jobs: the message screen's warning and linkage-log tabs, the home
 * panes' picture and list modes, a visit to a device's settings, the house's place texts and taps
 * on the floor plan. Each test signs in with Session.logIn, which returns the house id the cloud
 * calls use, then opens screens with Session.open. The tests drive screens by clicks, by raw touch
 * events or by a refresh listener reached through reflection. Cloud changes are made outside the
 * screen through CloudSupport or LogRequestUtils, and one test checks that a new warning stays
 * unseen until a pull to refresh. The helpers page, shown, laidOut, texts and row find fragments,
 * lay lists out, and read or pick rows by their text.
 */
package com.telsanex.v5.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.uimodule.touchimageview.GridLineImageNoScaleView;
import com.telsanex.networkmodule.network.request.LogRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.home.fragment.HomeLeftFragment;
import com.telsanex.v5.main.home.fragment.HomeRightFragment;
import com.telsanex.v5.device.setting.log.ItemAdapter;
import com.telsanex.v5.device.setting.log.LogListActivity;
import com.telsanex.v5.main.home.message.LinkageLogFragment;
import com.telsanex.v5.main.home.message.LinkageWaringFragment;
import com.telsanex.v5.main.home.message.MessageActivity;
import com.telsanex.v5.main.house.manager.HouseManagerActivity;
import com.telsanex.v5.main.my.common.floorplan.FloorPlansActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.CloudSupport;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set before each test by logIn, and used as homeID in the cloud records and requests.
     */
    private String homeID;

    @Before
    public void logIn() throws Exception {
        homeID = Session.logIn(app);
    }

    /**
     * Returns the first fragment of the given type in the manager. Failing with the type's simple
     * name makes a missing page plain in the report.
     */
    private static <T extends Fragment> T page(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * measure(0, 0) is unspecified in both directions; the fixed 1080 by 5000 layout then binds
     * the rows that fit.
     */
    private static RecyclerView laidOut(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The texts of one view id in each row of the list shown. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // Rows without the view are skipped rather than adding nulls, so the list holds only
            // rows that have it.
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    @Test
    public void aWarningThatReachesTheCloudLaterShowsAfterPullingToRefresh() throws Exception {
        MessageActivity screen = Session.open(MessageActivity.class, new Intent());
        ((ViewPager) screen.findViewById(R.id.vp_message_content)).setCurrentItem(1);
        Session.settle();
        View warnings = page(screen.getSupportFragmentManager(), LinkageWaringFragment.class).getView();
        ItemAdapter adapter = (ItemAdapter) ((RecyclerView) warnings.findViewById(R.id.rv_log_waring_list)).getAdapter();
        // The warnings load asynchronously, so the wait is for a first item, and the seed's latest
        // warning must come first.
        Session.await(() -> adapter.getItemCount() > 0);
        assertEquals("Door opened 21", adapter.getDataSetList().get(0).getContent());

        // the door sensor's gateway reports a new opening to the cloud
        String aMinuteAgo = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60_000));
        JsonObject alarm = JsonParser.parseString("{homeID: '" + homeID + "', messageNo: M1102, messageType: '1', type: R, typeNo: D4,"
                + " typeName: 'Door sensor', content: 'Door opened again', pubTime: '" + aMinuteAgo + "', readTime: '', isReaded: '0'}").getAsJsonObject();
        // The record goes straight to the cloud. The first item is checked unchanged after
        // settling, so the tab must not pick it up without a refresh.
        CloudSupport.start().receive("messages", alarm);
        Session.settle();
        assertEquals("Door opened 21", adapter.getDataSetList().get(0).getContent());

        SwipeRefreshLayout pull = warnings.findViewById(R.id.log_refresh_waring_layout);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling its
        // onRefresh runs what a pull would trigger, without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        Session.await(() -> "Door opened again".equals(adapter.getDataSetList().get(0).getContent()));
        assertEquals("Door opened again", adapter.getDataSetList().get(0).getContent());
        // The new warning comes first and the earlier one moves to index 1.
        assertEquals("Door opened 21", adapter.getDataSetList().get(1).getContent());
    }

    @Test
    public void warningsClearedFromAnotherPhoneLeaveTheWarningsTabEmptyAfterPullingToRefresh() throws Exception {
        MessageActivity screen = Session.open(MessageActivity.class, new Intent());
        ((ViewPager) screen.findViewById(R.id.vp_message_content)).setCurrentItem(1);
        Session.settle();
        View warnings = page(screen.getSupportFragmentManager(), LinkageWaringFragment.class).getView();
        RecyclerView list = warnings.findViewById(R.id.rv_log_waring_list);
        Session.await(() -> list.getAdapter().getItemCount() > 0);

        // another phone of the house clears all warnings
        Session.call(app, o -> LogRequestUtils.deleteAllMessagesByType(app, homeID, "0", MessageActivity.TYPE_MESSAGE_ALERT, o));
        SwipeRefreshLayout pull = warnings.findViewById(R.id.log_refresh_waring_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        Session.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        // An empty warnings list hides the RecyclerView as well as leaving it without rows.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void linkageLogTabListsTheCloudsLinkageAndSceneLogsAndOpensOne() {
        MessageActivity screen = Session.open(MessageActivity.class, new Intent());
        LinkageLogFragment log = page(screen.getSupportFragmentManager(), LinkageLogFragment.class);
        // The seed gives two groups, the linkage L1 and the scene P1, and the wait is on that
        // size.
        Session.await(() -> log.getMessageSize() == 2);
        RecyclerView list = laidOut(log.getView(), R.id.message_list);
        // the seed's linkage L1 ran once (unread), its scene P1 twice (read)
        assertEquals(List.of("Door-opens,light-on", "Good night"), texts(list, R.id.item_content));
        // The red dot marks the unread group: it is shown on the linkage's row and gone from the
        // scene's.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_log_icon_red).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.item_log_icon_red).getVisibility());

        list.getChildAt(1).findViewById(R.id.cl_message_item).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can take
        // it on the next line.
        Session.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(LogListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Good night", open.getStringExtra("title"));
        // The scene's log list opens with message type 3, the same type 3 that
        // getMessageListForTwo is called with in the next test.
        assertEquals(3, open.getIntExtra("message_type", 0));
        assertEquals("P", open.getStringExtra("type"));
        assertEquals("P1", open.getStringExtra("type_no"));
    }

    @Test
    public void aLinkagesPushSwitchedOffInTheLinkageLogStaysOffInTheNextList() {
        MessageActivity screen = Session.open(MessageActivity.class, new Intent());
        LinkageLogFragment log = page(screen.getSupportFragmentManager(), LinkageLogFragment.class);
        Session.await(() -> log.getMessageSize() == 2);
        RecyclerView list = laidOut(log.getView(), R.id.message_list);
        list.getChildAt(0).findViewById(R.id.message_read_image).performClick(); // the door linkage's row: its push off
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the fragment sends it a moment later
        // The condition turns true only after a second of wall-clock time, so the await serves as
        // a timed wait before the cloud is read back.
        long end = System.currentTimeMillis() + 1000;
        Session.await(() -> System.currentTimeMillis() > end);
        String groups = Session.call(app, o -> LogRequestUtils.getMessageListForTwo(app, homeID, "3", o)).toString();
        // The cloud's group list must show the linkage's isAppPush as 0 while the scene's stays 1.
        // The match is on exact text, so it depends on the order of fields in the serialised body.
        assertTrue(groups, groups.contains("\"typeNo\":\"L1\",\"typeName\":\"Door-opens,light-on\",\"belongType\":\"L\",\"belongTypeNo\":\"L1\",\"isAppPush\":\"0\""));
        assertTrue(groups, groups.contains("\"typeNo\":\"P1\",\"typeName\":\"Good night\",\"belongType\":\"P\",\"belongTypeNo\":\"P1\",\"isAppPush\":\"1\""));
    }

    /** The page the pager of a home pane shows (a picture or list page of one floor, or of all). */
    private static Fragment shown(Fragment pane) {
        ViewPager pager = pane.getView().findViewById(R.id.vp_left_content);
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so the
        // current item's page is found by that tag in the pane's child manager.
        return pane.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
    }

    /**
     * Returns the laid-out row whose room name equals the given text. The failure lists the names
     * that were found.
     */
    private static View row(RecyclerView list, String room) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_room_name);
            if (t != null && t.getText().toString().equals(room)) return list.getChildAt(i);
        }
        throw new AssertionError(room + " not in " + texts(list, R.id.tv_room_name));
    }

    @Test
    public void pictureAndListModesShowTheHousesRoomsAndOpenTheOneTapped() {
        MainActivity main = Session.open(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_home).performClick(); // a first start opens on the Smart tab, Home hidden
        Session.settle();
        HomeFragment home = page(main.getSupportFragmentManager(), HomeFragment.class);
        FragmentManager panes = home.getChildFragmentManager();
        // The left pane is picture mode, and its shown page holds the room list.
        RecyclerView pictures = laidOut(shown(page(panes, HomeLeftFragment.class)).getView(), R.id.rv_room_list);
        // the house's rooms under their floors' rows, after the whole house's
        List<String> rows = List.of("Whole house", "\u4e00F", "Living room", "\u4e8cF", "Bedroom");
        assertEquals(rows, texts(pictures, R.id.tv_room_name));
        row(pictures, "Living room").performClick();
        // In picture mode the room screen is started for a result, so the intent comes from that
        // record. List mode below uses a plain start.
        Intent room = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FloorAndRoomActivity.class.getName(), room.getComponent().getClassName());
        // floorNo and roomNo are joined: floor 1 and the Living room's number.
        assertEquals("1/R000000000000000000000001", room.getStringExtra("floorNo") + "/" + room.getStringExtra("roomNo"));
        assertEquals("Living room", room.<TbRoom>getParcelableExtra("allRoomsFromDB").getName());

        // icon_switch changes to list mode, which the right pane shows.
        main.findViewById(R.id.icon_switch).performClick();
        Session.settle();
        RecyclerView list = laidOut(shown(page(panes, HomeRightFragment.class)).getView(), R.id.rv_room_list);
        assertEquals(rows, texts(list, R.id.tv_room_name));
        row(list, "Bedroom").performClick();
        room = shadowOf(main).getNextStartedActivity();
        assertEquals(FloorAndRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("2/R000000000000000000000002", room.getStringExtra("floorNo") + "/" + room.getStringExtra("roomNo"));
        assertEquals("Bedroom", room.<TbRoom>getParcelableExtra("allRoomsFromDB").getName());

        // a floor's row opens that floor's page: no room is named
        Session.settle();
        row(list, "\u4e8cF").performClick();
        room = shadowOf(main).getNextStartedActivity();
        // The floor row's intent has no roomNo, so getStringExtra returns null and the joined text
        // is 2/null.
        assertEquals("2/null", room.getStringExtra("floorNo") + "/" + room.getStringExtra("roomNo"));
    }

    @Test
    public void aThermometerReportingAnEmptyTemperatureLeavesBothHomeModesShowingTheRooms() throws Exception {
        // a new thermometer in the Living room whose first report carries no temperature yet
        CloudSupport.start().receive("devices", JsonParser.parseString("{homeID: '" + homeID + "', deviceNo: D900, resourceNo: '900', name: 'New thermometer',"
                + " type: '00006', subType: '7003', roomNo: R000000000000000000000001, floorNo: '1', terminalSequence: C0001, coordSequence: C0001,"
                + " state: '1', value: 'temperature:', sensorState: '0', isOnline: '1', isUse: '1', deviceClass: '05', orderNo: 900}").getAsJsonObject());
        // Session.load runs after the device reaches the cloud and before MainActivity opens, so
        // the home panes start with the new thermometer.
        Session.load(app, homeID);
        MainActivity main = Session.open(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_home).performClick();
        Session.settle();
        FragmentManager panes = page(main.getSupportFragmentManager(), HomeFragment.class).getChildFragmentManager();
        // Both modes must list the same five rows as the earlier test, untouched by the new
        // device.
        List<String> rows = List.of("Whole house", "\u4e00F", "Living room", "\u4e8cF", "Bedroom");
        assertEquals(rows, texts(laidOut(shown(page(panes, HomeLeftFragment.class)).getView(), R.id.rv_room_list), R.id.tv_room_name));
        main.findViewById(R.id.icon_switch).performClick();
        Session.settle();
        assertEquals(rows, texts(laidOut(shown(page(panes, HomeRightFragment.class)).getView(), R.id.rv_room_list), R.id.tv_room_name));
    }

    @Test
    public void aDevicesSettingsPageLeavesItCountedOnInItsRoom() {
        // the air conditioner D10 is on: its settings page opened over the Home tab keeps the Living room's 5 of 14 on
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent().setClassName("com.telsanex.v3", MainActivity.class.getName())).setup();
        c.get().findViewById(R.id.rb_home).performClick();
        Session.settle();
        // Paused and stopped, as it would be while another activity covers it.
        c.pause().stop();
        Session.open(DeviceSettingActivity.class, new Intent().putExtra("device_no", "D10")).finish();
        // restart, start and resume bring it back, as returning from the settings page does.
        c.restart().start().resume();
        Session.settle();
        Fragment pane = page(page(c.get().getSupportFragmentManager(), HomeFragment.class).getChildFragmentManager(), HomeLeftFragment.class);
        View room = row(laidOut(shown(pane).getView(), R.id.rv_room_list), "Living room");
        // The room's devices read as on over total.
        assertEquals("5/14", ((TextView) room.findViewById(R.id.tv_room_devices)).getText().toString());
    }

    @Test
    public void theHomeTabShowsTheHousesPlaceAndHomeManagerStillReadsIt() {
        MainActivity main = Session.open(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_home).performClick();
        Session.settle(); // the area's environment, with the place the house was saved with
        assertEquals("\u9ec4\u6d66", ((TextView) main.findViewById(R.id.htv_geography_info)).getText().toString());
        HouseManagerActivity manager = Session.open(HouseManagerActivity.class, new Intent());
        // The home tab's geography text is the leading part of the manager's location text, and
        // both come from the place saved with the house.
        assertEquals("\u9ec4\u6d66\u533a\u4eba\u6c11\u5e7f\u573a", ((TextView) manager.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void aTouchOnACellOfTheFloorPlanOpensThatCellsRoom() {
        // plans in use, as Me → House chart's switch sets them; the seed's Living room holds cells 1 and 2 of 一F's plan
        Session.open(FloorPlansActivity.class, new Intent()).findViewById(R.id.floor_plan_open).findViewById(R.id.right_switch).performClick();
        Session.settle();
        MainActivity main = Session.open(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.icon_switch).performClick();
        Session.settle();
        HomeFragment home = page(main.getSupportFragmentManager(), HomeFragment.class);
        RecyclerView list = laidOut(shown(page(home.getChildFragmentManager(), HomeRightFragment.class)).getView(), R.id.rv_room_list);
        GridLineImageNoScaleView plan = list.findViewById(R.id.iv_floor_plan);
        // getCurImgRect gives the image's rectangle on the view, so the touch point follows where
        // the plan is actually drawn.
        RectF image = plan.getCurImgRect();
        // With the image split into 40 by 40, x at 1.5 fortieths of the width and y at 0.5
        // fortieths of the height is the centre of the second column's top cell.
        float x = image.left + image.width() * 1.5f / 40, y = image.top + image.height() * 0.5f / 40; // cell 1
        plan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        plan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The tap must already have started FloorAndRoomActivity, with no settling in between, and
        // the intent must carry the Living room.
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(FloorAndRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("Living room", room.<TbRoom>getParcelableExtra("allRoomsFromDB").getName());
    }
}
