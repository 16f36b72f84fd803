/*
 * Drives the room page, FloorAndRoomActivity, and the screens it opens against the server that
 * CloudSupport starts, and checks the device commands that server records, values read back
 * through the request helpers, or what is drawn on screen. Each test logs in and starts the server
 * in @Before; @After waits until AsyncTask's pool is idle so database work from one test does not
 * run into the next. Helpers open the living room, bedroom or whole house page with the extras the
 * home list passes, find tab fragments, lay lists out so view holders exist, and search view trees
 * for cards, menu discs, words and pixel colours.
 */
package com.telsanex.v5.main.home.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cloudstub.CloudServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.request.CountDownRequestUtils;
import com.telsanex.networkmodule.network.request.LinkageRequestUtils;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.device.curtain.KHCurtainActivity;
import com.telsanex.v5.device.powersupply.DGPowerSupplyActivity;
import com.telsanex.v5.dynamicpicture.DynamicPictureActivity;
import com.telsanex.v5.dynamicpicture.DynamicPictureDownloadActivity;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.home.room.activity.RoomIconActivity;
import com.telsanex.v5.main.home.room.activity.RoomNameActivity;
import com.telsanex.v5.main.home.room.activity.RoomSettingActivity;
import com.telsanex.v5.main.home.room.adapter.DeviceListAdapter;
import com.telsanex.v5.main.home.room.fragment.DeviceFragment;
import com.telsanex.v5.main.home.room.fragment.LinkageFragment;
import com.telsanex.v5.main.home.room.fragment.SceneFragment;
import com.telsanex.v5.main.house.manager.rooms.RoomAddDeviceActivity;
import com.telsanex.v5.main.my.common.manager.SystemPasswordPreferenceManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import testsupport.CloudSupport;
import testsupport.Sounds;

/** The room page's jobs: its light and close buttons, its indoor readings, its tabs' devices, scenes, linkages, and the room's name. */
@RunWith(RobolectricTestRunner.class)
public class RoomPageJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String homeID;
    /**
     * The server started for the current test; commands() lists the device commands it received,
     * in order, as strings such as "D2/0/0/0".
     */
    private CloudServer cloud;

    @Before
    public void logIn() throws Exception {
        homeID = Session.logIn(app);
        // A server started in each test, so commands() starts empty for every test.
        cloud = CloudSupport.start();
    }

    /** The pages' database tasks end before the next test. */
    @After
    public void settle() {
        // AsyncTask's shared executor is a ThreadPoolExecutor; both the active count and the queue
        // must be zero, since a queued task has not started yet.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Session.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /** The living room's page, with the extras the home list passes. */
    private static FloorAndRoomActivity livingRoom() {
        // The room number extra and the room row from the database are both passed, as the home
        // list passes them.
        return Session.open(FloorAndRoomActivity.class, new Intent().putExtra("floorNo", "1").putExtra("roomNo", "R000000000000000000000001")
                .putExtra("allRoomsFromDB", RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001")));
    }

    /** The whole house's page, as the home list opens it: its default room retyped, no room number. */
    private FloorAndRoomActivity wholeHouse() {
        // The room whose number ends in 0 is the one opened as the whole house.
        TbRoom house = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000000");
        house.setType(app.getString(R.string.whole_house));
        // Only the floor and the room row are passed; the whole house page gets no roomNo extra.
        return Session.open(FloorAndRoomActivity.class, new Intent().putExtra("floorNo", house.getFloorNo()).putExtra("allRoomsFromDB", house));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(FloorAndRoomActivity page, Class<T> kind) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // The first fragment of the class is returned; none found fails with the class's name.
            if (kind.isInstance(f)) return (T) f;
        }
        throw new AssertionError(kind.getSimpleName());
    }

    private static RecyclerView laidOut(Fragment tab, int list) {
        RecyclerView rv = tab.getView().findViewById(list);
        rv.measure(0, 0);
        // 4000 pixels tall so every row of the room's list is laid out and
        // findViewHolderForAdapterPosition does not return null.
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static TbDevice device(String no) {
        // Read from the database on each call, so states written when the server answers are seen.
        return DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(no);
    }

    @Test
    public void theLightButtonSwitchesTheRoomsLightsOffAtTheCloud() {
        FloorAndRoomActivity page = livingRoom();
        View light = page.findViewById(R.id.iv_home_light);
        // The light button is shown only while a light in the room is on.
        assertEquals(View.VISIBLE, light.getVisibility()); // the dimmer is on
        light.performClick();
        // Waits for the command and for the button to hide; the button hides only after the
        // answer.
        Session.await(() -> !cloud.commands().isEmpty() && light.getVisibility() != View.VISIBLE);
        // only the lights: the air conditioner, fresh air and music of the room stay on
        assertEquals(Collections.singletonList("D2/0/0/0"), cloud.commands());
        assertEquals(View.INVISIBLE, light.getVisibility());
    }

    @Test
    public void theHousesAllLightsPicturesDoubleTappedSwitchItsLightsOnAndOff() {
        // the house's pictures at the cloud: all lights on, all lights off; fetched as the picture screen does
        TbRoom house = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000000");
        house.setType(app.getString(R.string.whole_house));
        DynamicPictureActivity pictures = Session.open(DynamicPictureActivity.class, new Intent().putExtra("room", house));
        // Pressing download starts the download screen; the test waits for its "success" fragment
        // so the pictures are in the database before the house page opens.
        pictures.findViewById(R.id.btn_download_server_data).performClick();
        DynamicPictureDownloadActivity download = next(pictures, DynamicPictureDownloadActivity.class);
        Session.await(() -> download.getSupportFragmentManager().findFragmentByTag("success") != null);

        ViewPager shown = wholeHouse().findViewById(R.id.vp_dynamic);
        // The house has two pictures: position 0 is all lights on, position 1 all lights off.
        assertEquals(2, shown.getAdapter().getCount());
        shown.setCurrentItem(0);
        doubleTap(shown);
        // At least two commands: only the lights that were off are switched on.
        Session.await(() -> cloud.commands().size() >= 2);
        // the lights of the house that were off: the ceiling light and the energy lamp
        assertEquals(Arrays.asList("D1/0/1/0", "D80/0/1/0"), cloud.commands());
        shown.setCurrentItem(1);
        doubleTap(shown);
        // Seven commands in all: the two from the first picture and five from the second, which
        // subList(2, 7) picks out.
        Session.await(() -> cloud.commands().size() >= 7);
        assertEquals(Arrays.asList("D1/0/0/0", "D2/0/0/0", "D14/0/0/0", "D80/0/0/0", "D82/0/0/0"), cloud.commands().subList(2, 7));
    }

    @Test
    public void aHousePictureOfTwoLightsDoubleTappedLeavesOutALightNoLongerInTheHouse() {
        // the two-lights template on the ceiling light and the dimmer: its pictures at the cloud, fetched as the picture screen does
        Session.call(app, o -> com.telsanex.networkmodule.network.request.DynamicBgRequestUtil.useTemplate(app, homeID, "DT2", "0", "", "D1;D2", o));
        // The house row is retyped as the whole house, as in wholeHouse, before being passed to
        // the picture screen.
        TbRoom house = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000000");
        house.setType(app.getString(R.string.whole_house));
        DynamicPictureActivity pictures = Session.open(DynamicPictureActivity.class, new Intent().putExtra("room", house));
        pictures.findViewById(R.id.btn_download_server_data).performClick();
        DynamicPictureDownloadActivity download = next(pictures, DynamicPictureDownloadActivity.class);
        Session.await(() -> download.getSupportFragmentManager().findFragmentByTag("success") != null);
        TbDevice dimmer = device("D2");
        // Removed only after the download, so the pictures still name the dimmer while the device
        // table no longer holds it.
        DeviceTaskHandler.getInstance().removeDeviceByNo("D2"); // the dimmer has left the house
        try {
            ViewPager shown = wholeHouse().findViewById(R.id.vp_dynamic);
            // The two-lights template gives four pictures.
            assertEquals(4, shown.getAdapter().getCount());
            shown.setCurrentItem(3); // both lights on
            doubleTap(shown);
            Session.await(() -> !cloud.commands().isEmpty());
            // Only the ceiling light is commanded; the removed dimmer is left out.
            assertEquals(Collections.singletonList("D1/0/1/0"), cloud.commands());
        } finally { // the house's pictures and devices as the other tests find them
            com.telsanex.networkmodule.network.task.DynamicBgTaskHandler.getInstance().deleteDynamicBackgroundsFromDB(homeID, "0", "");
            DeviceTaskHandler.getInstance().put(dimmer);
        }
    }

    private static void doubleTap(ViewPager pager) {
        // Two clicks in a row on the pager's first child view are how this helper gives a double
        // tap.
        View page = pager.getChildAt(0);
        page.performClick();
        page.performClick();
    }

    @Test
    public void theDeviceTabsCloseBarSwitchesTheRoomsOpenDevicesOff() {
        FloorAndRoomActivity page = livingRoom();
        DeviceFragment devices = tab(page, DeviceFragment.class);
        devices.sortOnlineDevices(); // the device tab's pull to refresh: the open devices first, with the close bar
        // The close bar shows while at least one device of the room is on.
        assertEquals(View.VISIBLE, devices.getView().findViewById(R.id.ll_device).getVisibility());
        devices.getView().findViewById(R.id.sl_device_close).performClick();
        // Waits for five commands, one for each open device, and for the bar to hide.
        Session.await(() -> cloud.commands().size() >= 5 && devices.getView().findViewById(R.id.ll_device).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("D2/0/0/0", "D10/0/0/0", "D12/0/0/0", "D23/0/0/0", "D24/0/0/0"), cloud.commands());
        assertEquals(View.GONE, devices.getView().findViewById(R.id.ll_device).getVisibility());
    }

    @Test
    public void theIndoorHumidityAndPmOfTheAreaAreShown() {
        FloorAndRoomActivity room = livingRoom();
        TextView humidity = room.findViewById(R.id.htv_humidity), pm = room.findViewById(R.id.htv_pm);
        // The readings arrive asynchronously; the humidity view becomes visible once they are
        // shown.
        Session.await(() -> humidity.getVisibility() == View.VISIBLE);
        assertEquals("46%", humidity.getText().toString());
        assertEquals("35", pm.getText().toString());
        // the whole house also has the hall's sensor (70%)
        FloorAndRoomActivity house = wholeHouse();
        TextView all = house.findViewById(R.id.htv_humidity);
        Session.await(() -> all.getVisibility() == View.VISIBLE);
        // 58% is the mean of the two sensors: (46 + 70) / 2 = 58.
        assertEquals("58%", all.getText().toString());
    }

    @Test
    public void aDeviceTappedInTheDeviceTabIsSwitchedAtTheCloud() {
        DeviceFragment devices = tab(livingRoom(), DeviceFragment.class);
        RecyclerView list = laidOut(devices, R.id.rv_room_device_list);
        List<TbDevice> shown = ((DeviceListAdapter) list.getAdapter()).getSortDevice();
        // Stays -1 if D1 is not listed; findViewHolderForAdapterPosition(-1) then returns null and
        // the next click throws.
        int row = -1;
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getDeviceNo().equals("D1")) row = i;
        }
        assertEquals(14, shown.size()); // the living room's devices
        // A tap on the card toggles the device; D1 was off, so the command switches it on.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.device_item).performClick();
        // Waits for the local row's state, which is written when the server answers.
        Session.await(() -> "1".equals(device("D1").getState()));
        assertEquals(Collections.singletonList("D1/0/1/0"), cloud.commands());
        assertEquals("1", device("D1").getState());
    }

    @Test
    public void aDeviceTappedInTheDeviceTabSoundsOnlyWithTheKeySoundOn() {
        RecyclerView list = laidOut(tab(livingRoom(), DeviceFragment.class), R.id.rv_room_device_list);
        // The first card in the list, whatever device it holds.
        View card = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.device_item);
        card.performClick(); // the key sound is off until switched on
        // The wait on the command makes sure the tap's handling has run before the sound list is
        // checked.
        Session.await(() -> cloud.commands().size() == 1);
        // Sounds.played lists the sound files played so far.
        assertEquals(Collections.emptyList(), Sounds.played());
        // Turns the key sound on for the app.
        SystemPasswordPreferenceManager.setAudio(app, true);
        card.performClick();
        // The second tap sends a second command, so the count is 2.
        Session.await(() -> cloud.commands().size() == 2);
        assertEquals(Collections.singletonList("sound/device_action.wav"), Sounds.played());
    }

    @Test
    public void theCardMenusCountdownSetsTheAirConditionersCountdownAtTheCloud() {
        DeviceFragment devices = tab(livingRoom(), DeviceFragment.class);
        // A long press on the air conditioner's card opens its menu.
        card(laidOut(devices, R.id.rv_room_device_list), "D10").performLongClick();
        Session.settle(); // the card's menu opens
        // The menu's discs are searched from the window's decor view, since they are not inside
        // the list.
        disc(devices.getActivity().getWindow().getDecorView(), R.drawable.sub_countdown_selector).performClick();
        // 300 ms on the main looper's clock lets the menu's action run before the settle.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Session.settle(); // the air conditioner is on already: only its countdown is set, at the settings page's 15 min
        // The device list is read back from the server, not from the local rows.
        JsonObject list = Session.call(app, o -> RequestUtils.getDevices(app, homeID, o));
        for (JsonElement d : list.getAsJsonArray("devices")) {
            if (d.getAsJsonObject().get("deviceNo").getAsString().equals("D10")) {
                JsonObject c = d.getAsJsonObject().getAsJsonObject("countDown");
                // 900 seconds is the 15 minutes, and isUse "1" marks the countdown as in use;
                // joined as "900/1".
                assertEquals("900/1", c.get("delayTime").getAsString() + "/" + c.get("isUse").getAsString());
            }
        }
    }

    @Test
    public void anAirConditionersCountdownInUseShowsItsTimeLeftOnItsCard() {
        // The countdown is set at the server before the page opens, so it arrives with the device
        // list.
        Session.call(app, o -> CountDownRequestUtils.setCountDown(app, homeID, "D10", "900", "1", o));
        Session.load(app, homeID); // logged in again, the countdown comes with the device list
        TextView left = card(laidOut(tab(livingRoom(), DeviceFragment.class), R.id.rv_room_device_list), "D10").findViewById(R.id.htv_device_temp);
        Session.settle();
        // The card counts down from 900 seconds, so any time shown from 14:00 to 15:00 passes,
        // however many seconds have gone by.
        assertTrue(left.getText().toString(), left.getText().toString().matches("14:[0-5]\\d|15:00"));
    }

    @Test
    public void aCurtainClosedOnItsPageReadsClosedOnItsCard() {
        FloorAndRoomActivity page = bedroom();
        // The card's settings icon opens the device's own page.
        card(laidOut(tab(page, DeviceFragment.class), R.id.rv_room_device_list), "D3").findViewById(R.id.iv_device_setting).performClick();
        KHCurtainActivity curtain = next(page, KHCurtainActivity.class);
        curtain.findViewById(R.id.iv_curtain_open).performClick();
        // Each button is followed by a wait on the command count, so the open and the close reach
        // the server in that order.
        Session.await(() -> cloud.commands().size() == 1);
        curtain.findViewById(R.id.iv_curtain_close).performClick();
        Session.await(() -> cloud.commands().size() == 2);
        // The reload brings the curtain's last state from the server before the card is drawn
        // again.
        Session.load(app, homeID);
        View card = card(laidOut(tab(bedroom(), DeviceFragment.class), R.id.rv_room_device_list), "D3");
        // texts gathers the card's non-empty texts in tree order: the device name, then its state.
        assertEquals(Arrays.asList("Curtain", app.getString(R.string.device_close)), texts(card, new java.util.ArrayList<>()));
    }

    private static FloorAndRoomActivity bedroom() {
        return Session.open(FloorAndRoomActivity.class, new Intent().putExtra("floorNo", "2").putExtra("roomNo", "R000000000000000000000002")
                .putExtra("allRoomsFromDB", RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000002")));
    }

    /** The card of a device in a laid out device list. */
    private static View card(RecyclerView list, String no) {
        List<TbDevice> shown = ((DeviceListAdapter) list.getAdapter()).getSortDevice();
        for (int i = 0; i < shown.size(); i++) {
            // findViewHolderForAdapterPosition returns null if the card is not laid out; a device
            // not listed fails with its number.
            if (shown.get(i).getDeviceNo().equals(no)) return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.device_item);
        }
        throw new AssertionError(no);
    }

    /** The card menu's disc showing this picture. */
    private static View disc(View v, int picture) {
        // A match is a SubActionButton whose first child is an ImageView drawn from the given
        // resource id, which Robolectric's shadow records.
        if (v instanceof com.telsanex.uimodule.blursubaction.SubActionButton && ((android.view.ViewGroup) v).getChildAt(0) instanceof android.widget.ImageView
                && shadowOf(((android.widget.ImageView) ((android.view.ViewGroup) v).getChildAt(0)).getDrawable()).getCreatedFromResId() == picture) return v;
        // Depth-first over the children; the first match is returned, and null if none is found.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = disc(((android.view.ViewGroup) v).getChildAt(i), picture);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theAirPurifierTappedInTheDeviceTabOpensItsSmartCloudPage() {
        FloorAndRoomActivity page = Session.open(FloorAndRoomActivity.class, new Intent().putExtra("floorNo", "2").putExtra("roomNo", "R000000000000000000000002")
                .putExtra("allRoomsFromDB", RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000002")));
        RecyclerView list = tab(page, DeviceFragment.class).getView().findViewById(R.id.rv_room_device_list);
        list.measure(0, 0);
        // 8000 pixels tall, since the bedroom's list is longer than the living room's.
        list.layout(0, 0, 1080, 8000);
        List<TbDevice> shown = ((DeviceListAdapter) list.getAdapter()).getSortDevice();
        // Stays -1 if D60 is not listed, and the click below then throws.
        int row = -1;
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getDeviceNo().equals("D60")) row = i;
        }
        // The settings icon opens the device's page instead of switching it.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_device_setting).performClick(); // its page
        // the device's owner token, then its cloud id, are asked of the cloud before its page opens
        com.telsanex.v5.device.iot.JDDetailActivity jd = next(page, com.telsanex.v5.device.iot.JDDetailActivity.class);
        // The feed id is the cloud id the server returned for D60.
        assertEquals("600060", jd.getIntent().getStringExtra("device_feed_id"));
        assertEquals("D60", jd.getIntent().getStringExtra("device_no"));
    }

    /** The camera D28 tapped in the bedroom's device tab: the account's EZVIZ token, then the EZVIZ cloud's cameras, open its live page. */
    @Test
    public void theCameraTappedInTheDeviceTabOpensItsLivePage() {
        com.telsanex.v5.device.ys.YSLivePlayActivity live = cameraLivePage();
        // the cloud's camera, online and open (its lens cover control shown): the page starts its video, which needs the camera itself
        Session.await(() -> live.findViewById(R.id.lay_ys_play_info).getVisibility() == View.GONE && live.findViewById(R.id.pb_load).getVisibility() == View.GONE);
        assertEquals("Camera", ((TextView) live.findViewById(R.id.toolbar_middle_name)).getText().toString());
        assertEquals(View.GONE, live.findViewById(R.id.lay_ys_play_info).getVisibility()); // not the offline panel
        assertEquals(View.VISIBLE, live.findViewById(R.id.ys_camera_occlusion).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.ll_video_fail).getVisibility());
        // its controls carry their names, e.g. the alarm list's
        assertEquals(live.getString(R.string.alarm_information), ((TextView) ((android.view.ViewGroup) live.findViewById(R.id.ys_alarm_information)).getChildAt(1)).getText().toString());
    }

    /** The camera's Multi-screen: a tap on the place of a tile with no camera leaves the page open. */
    @Test
    public void aTapOnAnEmptyMultiScreenTileLeavesThePageOpen() {
        com.telsanex.v5.device.ys.YSLivePlayActivity live = cameraLivePage();
        Session.await(() -> live.findViewById(R.id.lay_ys_play_info).getVisibility() == View.GONE && live.findViewById(R.id.pb_load).getVisibility() == View.GONE); // the camera's info loaded
        live.findViewById(R.id.img_multi_screen).performClick();
        Activity multi = next(live, com.telsanex.v5.device.ys.MultiYSPlayActivity.class);
        // The tile sv_ys_2 is one with no camera.
        View tile = multi.findViewById(R.id.sv_ys_2), root = multi.getWindow().getDecorView();
        int[] at = new int[2];
        tile.getLocationInWindow(at);
        // The tile's middle in window coordinates, which match the decor view's own coordinates.
        float x = at[0] + tile.getWidth() / 2f, y = at[1] + tile.getHeight() / 2f;
        // Sent to the root so the touch is dispatched to whatever view lies under the point, as a
        // finger's would be.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Runs the handling the touch posted before finishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(multi.isFinishing());
    }

    /** The camera D28 tapped in the bedroom's device tab opens its live page. */
    private com.telsanex.v5.device.ys.YSLivePlayActivity cameraLivePage() {
        FloorAndRoomActivity page = Session.open(FloorAndRoomActivity.class, new Intent().putExtra("floorNo", "2").putExtra("roomNo", "R000000000000000000000002")
                .putExtra("allRoomsFromDB", RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000002")));
        RecyclerView list = tab(page, DeviceFragment.class).getView().findViewById(R.id.rv_room_device_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        List<TbDevice> shown = ((DeviceListAdapter) list.getAdapter()).getSortDevice();
        // Stays -1 if D28 is not listed, and the click below then throws.
        int row = -1;
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getDeviceNo().equals("D28")) row = i;
        }
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_device_setting).performClick(); // its page
        return next(page, com.telsanex.v5.device.ys.YSLivePlayActivity.class);
    }

    @Test
    public void aSceneTappedInTheSceneTabRunsAtTheCloud() {
        SceneFragment scenes = tab(wholeHouse(), SceneFragment.class);
        RecyclerView list = laidOut(scenes, R.id.rv_room_scene_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.scenne_item).performClick();
        // The first scene sends two commands.
        Session.await(() -> cloud.commands().size() == 2);
        // "Good night": the ceiling light off, the curtain closed
        assertEquals(Arrays.asList("D1/1/0/", "D3/1/0/opendegree:0"), cloud.commands());
    }

    @Test
    public void theHousesLightsGroupInTheSceneTabSwitchesItsLightsAtTheCloud() {
        FloorAndRoomActivity page = wholeHouse();
        RecyclerView list = laidOut(tab(page, SceneFragment.class), R.id.rv_room_scene_list);
        // after "Good night", the group of the house's lights of type 00001, class 01: the ceiling light and the energy lamp
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.scenne_item).performClick();
        // The lights group opens its own screen instead of running like a scene.
        DGPowerSupplyActivity group = next(page, DGPowerSupplyActivity.class);
        group.findViewById(R.id.tv_on_text).performClick();
        // Waits until both lights' local states are "1", written when the server answers.
        Session.await(() -> "1".equals(device("D1").getState()) && "1".equals(device("D80").getState()));
        assertEquals(Arrays.asList("D1/0/1/", "D80/0/1/"), cloud.commands());
        assertEquals("1", device("D80").getState());
    }

    @Test
    public void aLinkageSwitchedOffInTheLinkageTabIsStoppedAtTheCloudAndDeletedByItsRowsDeleteWord() {
        FloorAndRoomActivity page = wholeHouse();
        LinkageFragment linkages = tab(page, LinkageFragment.class);
        // The linkage tab loads its list only when this is called.
        page.initLinkageTab(); // its tab
        RecyclerView list = linkages.getView().findViewById(R.id.rv_room_list);
        // The list fills asynchronously, so the test waits for at least one row.
        Session.await(() -> list.getAdapter().getItemCount() > 0);
        View row = laidOut(linkages, R.id.rv_room_list).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Door-opens,light-on", ((TextView) row.findViewById(R.id.linkage_text_tv)).getText().toString());
        assertTrue(isUse("L1"));
        row.findViewById(R.id.linkage_switch).performClick();
        // isUse asks the server each time, so the wait ends when the stop is stored.
        Session.await(() -> !isUse("L1"));
        assertFalse(isUse("L1"));

        row = laidOut(linkages, R.id.rv_room_list).findViewHolderForAdapterPosition(0).itemView; // the list shown anew
        ((com.daimajia.swipe.SwipeLayout) row.findViewById(R.id.swipe_layout)).open(false, com.daimajia.swipe.SwipeLayout.DragEdge.Right); // swiped left
        tapOn(row, app.getString(R.string.delete)); // a finger on the delete key's word
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // hasLinkage asks the server each time, so the wait ends when the deletion is stored.
        Session.await(() -> !hasLinkage("L1"));
        assertFalse(hasLinkage("L1"));
    }

    /** A finger's tap on {@code row} at the middle of the word it shows (as the row is laid out in the list). */
    private static void tapOn(View row, String word) {
        View shown = find(row, word);
        org.junit.Assert.assertNotNull(word + " shown in the row", shown);
        // Starts at the middle of the word's view, then adds each parent's left and top up to the
        // row; e.g. a word 100 wide at left 20 in a child at left 800 gives x = 50 + 20 + 800 =
        // 870.
        float x = shown.getWidth() / 2f, y = shown.getHeight() / 2f;
        for (View v = shown; v != row; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // A down and an up at the same point 50 ms apart make a tap.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View find(View v, String word) {
        // Hidden and gone subtrees are skipped, so a copy of the word not on screen is never
        // chosen.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Only an exact match of the whole text counts.
        if (v instanceof TextView && word.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = find(((android.view.ViewGroup) v).getChildAt(i), word);
            if (f != null) return f;
        }
        return null;
    }

    private boolean hasLinkage(String linkageNo) {
        // The home's linkages are asked of the server on each call.
        for (JsonElement l : Session.call(app, o -> LinkageRequestUtils.getLinkages(app, homeID, "0", "", o)).getAsJsonArray("linkages")) {
            if (l.getAsJsonObject().get("linkageNo").getAsString().equals(linkageNo)) return true;
        }
        return false;
    }

    private boolean isUse(String linkageNo) {
        for (JsonElement l : Session.call(app, o -> LinkageRequestUtils.getLinkages(app, homeID, "0", "", o)).getAsJsonArray("linkages")) {
            // "1" means in use; an unknown linkage number fails the test rather than reading as
            // off.
            if (l.getAsJsonObject().get("linkageNo").getAsString().equals(linkageNo)) return "1".equals(l.getAsJsonObject().get("isUse").getAsString());
        }
        throw new AssertionError(linkageNo);
    }

    @Test
    public void theRoomRenamedFromItsPageIsSavedAtTheCloud() {
        FloorAndRoomActivity page = livingRoom();
        page.findViewById(R.id.toolbar_right_two_btn).performClick();
        RoomSettingActivity settings = next(page, RoomSettingActivity.class);
        ((android.view.ViewGroup) settings.findViewById(R.id.ll_rows)).getChildAt(0).performClick();
        RoomNameActivity name = next(settings, RoomNameActivity.class);
        ((EditText) name.findViewById(R.id.et_setting)).setText("Lounge");
        name.findViewById(R.id.toolbar_right_text).performClick();
        Session.await(name::isFinishing);
        assertTrue(name.isFinishing());
        Session.load(app, homeID);
        // Read from the database after the reload, so the name is the server's.
        assertEquals("Lounge", RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001").getName());
    }

    @Test
    public void theRoomsTabsAndAddMenuSayWhatTheyHold() {
        FloorAndRoomActivity page = livingRoom();
        // The tab strip's texts in order from left to right.
        assertEquals("[Scenes, Devices, Linkage]", texts(page.findViewById(R.id.room_fragment_tab), new java.util.ArrayList<>()).toString());
        page.findViewById(R.id.toolbar_right_btn).performClick();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dg_list);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 2000);
        List<String> entries = new java.util.ArrayList<>();
        // Each row's texts are added to the same list, in row order.
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) texts(menu.findViewHolderForAdapterPosition(i).itemView, entries);
        assertEquals("[Add scene, Add scene automatically, Add device, Add linkage, Add gateway]", entries.toString());
        // Position 2 is "Add device".
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The start happens after the dialog's click handling, so the test waits for it.
        Session.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(RoomAddDeviceActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The room icon picker marks the icon tapped, and the room's icon when it opens again after a save. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRoomIconPickerMarksTheRoomsIcon() {
        RoomIconActivity icons = roomIcons();
        // Position 2 is the room's icon and the only one marked.
        assertEquals(Collections.singletonList(2), marked(icons)); // the room's own icon, Living room
        ((RecyclerView) icons.findViewById(R.id.rv_icon)).findViewHolderForAdapterPosition(6).itemView.performClick(); // Study
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the pick reaches the page
        assertEquals(Collections.singletonList(6), marked(icons));
        icons.findViewById(R.id.toolbar_right_text).performClick();
        Session.await(icons::isFinishing);
        // After the reload, the picker is opened anew from the room page to read the saved icon.
        Session.load(app, homeID);
        assertEquals(Collections.singletonList(6), marked(roomIcons()));
    }

    private static RoomIconActivity roomIcons() {
        FloorAndRoomActivity page = livingRoom();
        page.findViewById(R.id.toolbar_right_two_btn).performClick();
        RoomSettingActivity settings = next(page, RoomSettingActivity.class);
        ((android.view.ViewGroup) settings.findViewById(R.id.ll_rows)).getChildAt(1).performClick();
        return next(settings, RoomIconActivity.class);
    }

    /** The positions of the picker's icons shown on another ground than the page's (the space under the first one). */
    private static List<Integer> marked(RoomIconActivity icons) {
        RecyclerView grid = icons.findViewById(R.id.rv_icon);
        // With native graphics the screen is drawn to real pixel colours.
        Bitmap shown = shown(icons);
        View first = grid.getChildAt(0);
        // The page's ground is read one pixel under the first cell, where no icon is drawn.
        int ground = pixel(shown, first, 1, first.getHeight() + 1);
        List<Integer> marked = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            if (pixel(shown, grid.getChildAt(i), 1, 1) != ground) marked.add(grid.getChildAdapterPosition(grid.getChildAt(i)));
        return marked;
    }

    /** Each tab's name reads on the tabs' ground, and only the chosen one has a line under it that shows there. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRoomsTabsAndTheChosenOnesLineReadOnTheirGround() {
        FloorAndRoomActivity page = livingRoom();
        CommonTabLayout tabs = page.findViewById(R.id.room_fragment_tab);
        Bitmap shown = shown(page);
        int ground = pixel(shown, tabs, 1, 1);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // The text colour must have a contrast ratio of at least 2.5 against the tab strip's
            // ground.
            assertTrue(tab.getText() + " on its ground", ColorUtils.calculateContrast(tab.getCurrentTextColor(), ground) >= 2.5);
            // The pixel in the strip's bottom row under the tab's middle is where its line would
            // show.
            int line = pixel(shown, tabs, tab.getLeft() + tab.getWidth() / 2, tabs.getHeight() - 1);
            // The line's contrast reaches 1.5 exactly when the tab is the current one.
            assertEquals(tab.getText() + "'s line", i == tabs.getCurrentTab(), ColorUtils.calculateContrast(line, ground) >= 1.5);
        }
    }

    /** The screen as a phone draws it. */
    private static Bitmap shown(Activity a) {
        View root = a.getWindow().getDecorView();
        // Sized from the decor view's laid-out size; a zero size would make createBitmap throw.
        Bitmap shown = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The whole window is drawn into the bitmap, as the screen shows it.
        root.draw(new Canvas(shown));
        return shown;
    }

    /** The colour shown at the point x, y of the view. */
    private static int pixel(Bitmap shown, View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The view's place in the window plus the offset; a point outside the bitmap makes
        // getPixel throw.
        return shown.getPixel(at[0] + x, at[1] + y);
    }

    private static List<String> texts(View v, List<String> out) {
        // Empty texts are skipped, so only words shown on screen are collected.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Opens the screen the last one started, as the app starts it. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Waits for the start, since some screens start another only after the server answers; the
        // screen built is not settled afterwards.
        Session.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }
}
