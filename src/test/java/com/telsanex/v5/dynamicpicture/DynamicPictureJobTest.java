/*
 * Runs the dynamic-picture screens end to end against the demo house, walking from screen to
 * screen with the next helper, which opens whatever activity the last one started. One test fills
 * a template with the living room's lights and checks the saved pictures and the room page.
 * Another selects the lights, shoots each planned state while recording the commands sent to the
 * cloud, uploads the set and checks the room page again. A third shows the camera being released
 * in the background and the series resuming afterwards. The helpers poll through Session.await,
 * and idle waits until no AsyncTask work is left, so nothing from a test spills into the next.
 */
package com.telsanex.v5.dynamicpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.request.DynamicBgRequestUtil;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.launch.SignIn;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.util.DynamicPictureUtils;
import com.telsanex.v5.util.dbmanager.AsyncDBManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import testsupport.CloudSupport;

@RunWith(RobolectricTestRunner.class)
public class DynamicPictureJobTest {

    @Test
    public void aTemplateFilledWithTheRoomsLightsIsShownOnTheRoomPage() throws Exception {
        Context c = SignIn.demo();
        TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001");
        DynamicPictureActivity main = Session.open(DynamicPictureActivity.class, new Intent().putExtra("room", room));
        // The device classes that decide which templates fit come with the sync, so templates are
        // opened only after it ends.
        synced();
        main.findViewById(R.id.is_template).performClick();

        // the living room has two lights and no curtain: the light-and-curtain template is left out
        DynamicPictureTemplatesActivity templates = next(main);
        // laidOut waits for items and then lays the list out; a RecyclerView has no child rows to
        // click until it is laid out.
        RecyclerView list = laidOut(templates.findViewById(R.id.rv_template));
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the second template, and it is the one used from here on.
        assertEquals("Two lights", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        list.getChildAt(1).findViewById(R.id.iv_template).performClick();
        DynamicTemplatesPreviewActivity preview = next(templates);
        preview.findViewById(R.id.toolbar_right_text).performClick();

        // the dimmer moved from the first light to the second leaves the first empty: the template is not used yet
        DynamicPictureDeviceSettingActivity setting = next(preview);
        RecyclerView devices = setting.findViewById(R.id.rv_devices);
        // Putting the dimmer in slot 0 and then in slot 1 moves it rather than copying it, which
        // leaves slot 0 without a device.
        place(setting, devices, "Dimmer", 0);
        place(setting, devices, "Dimmer", 1);
        setting.findViewById(R.id.toolbar_right_text).performClick();
        // The message is the string that asks for every slot to be filled, and it comes up instead
        // of moving on.
        assertEquals(setting.getString(R.string.dynamic_picture_selected_device_all),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        place(setting, devices, "Ceiling light", 0);
        setting.findViewById(R.id.toolbar_right_text).performClick();
        // The confirm dialog may be built after the click returns, so the test waits until it is
        // an AlertDialog that is showing before pressing OK.
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        DynamicPictureDownloadActivity download = next(setting);
        // The download screen adds a fragment tagged "success" when it finishes.
        Session.await(() -> download.getSupportFragmentManager().findFragmentByTag("success") != null);
        List<TbDynamicBackground> saved = DynamicPictureUtils.getDynamicBackgrounds(c, "H1", room);
        // Four pictures, one for each on/off combination of the two lights; their actions read 00,
        // 01, 10 and 11.
        assertEquals(4, saved.size());
        // The devices are joined with ";" in slot order: D1 is the ceiling light in slot 0 and D2
        // is the dimmer in slot 1.
        assertEquals("D1;D2", saved.get(1).getDeviceList());
        assertTrue(new File(saved.get(1).getImageURL().replace("file://", "")).length() > 0);

        // the ceiling light is off and the dimmer on: the room page opens on their picture ("01"), one of four
        FloorAndRoomActivity page = Session.open(FloorAndRoomActivity.class, new Intent().putExtra("floorNo", "1")
                .putExtra("roomNo", "R000000000000000000000001").putExtra("allRoomsFromDB", room));
        ViewPager pictures = page.findViewById(R.id.vp_dynamic);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(4, pictures.getAdapter().getCount());
        // Index 1 is the picture whose actions are "01", meaning D1 is off and D2 is on, in the
        // order listed above.
        assertEquals(1, pictures.getCurrentItem());
        assertEquals("01", saved.get(pictures.getCurrentItem()).getActions());
        // Waits until the AsyncTasks the room page started have ended before the test returns.
        idle();
    }

    @Test
    public void aPictureSetOfTheLightsIsTakenUploadedAndShownOnTheRoomPage() throws Exception {
        Context c = SignIn.demo();
        TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001");
        DynamicPictureActivity main = Session.open(DynamicPictureActivity.class, new Intent().putExtra("room", room));
        synced();
        main.findViewById(R.id.btn_make).performClick();
        DynamicPictureGuideActivity guide = next(main);
        guide.findViewById(R.id.btn_make).performClick();

        // the room's class "01" devices are offered (the wireless switch too); both lights and "close all lights":
        // that state first, then all off, one on (each), both on
        DynamicPictureSelectActivity select = next(guide);
        RecyclerView list = select.findViewById(R.id.rv_dynamic_select);
        // A tall layout of 6000 px, unlike laidOut's 1920, makes every row a child, so the loop
        // sees all devices and patterns.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        List<String> offered = new ArrayList<>();
        // Rows with a device_item are devices: each one's type is recorded and each is ticked
        // except the wireless switch. Among the pattern rows, only "close all lights" is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView pattern = item.findViewById(R.id.pattern_name);
            View device = item.findViewById(R.id.device_item);
            if (device != null) {
                offered.add(((TextView) device.findViewById(R.id.htv_device_type)).getText().toString());
                if (!offered.get(offered.size() - 1).equals("Wireless switch")) device.performClick();
            } else if (pattern != null && pattern.getText().toString().equals(select.getString(R.string.scene_close_all_lights))) item.performClick();
        }
        assertEquals(Arrays.asList("Ceiling light", "Dimmer", "Wireless switch"), offered);
        select.findViewById(R.id.toolbar_right_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_ok).performClick();
        // The camera permission is granted before the camera screen is opened, so it can open the
        // camera.
        shadowOf(select.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DynamicPictureCameraActivity camera = next(select);
        List<String> shots = new ArrayList<>();
        // The extra key is spelled as the screens use it.
        ArrayList<TbDynamicBackground> plan = camera.getIntent().getParcelableArrayListExtra("dymanic_picture_background_list");
        for (TbDynamicBackground b : plan) {
            // Each entry joins the order number, type, values and actions with no separator;
            // "1AA001" is order 1, type "A", values "A001" and empty actions.
            shots.add(b.getOrderNo() + b.getType() + b.getDbValues() + b.getActions());
        }
        assertEquals(Arrays.asList("1AA001", "2R00", "3R01", "4R10", "5R11"), shots);

        // the camera's preview surface (Robolectric makes none), then one picture each 5 s as the room takes each state
        TextureView preview = camera.findViewById(R.id.af_textureview);
        SurfaceTexture surface = new SurfaceTexture(0);
        preview.setSurfaceTexture(surface);
        // Calling the listener by hand starts the path that opens the camera and its preview.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 320, 240);
        camera.findViewById(R.id.btn_action).performClick();
        // There are five pictures, so five rounds: each round lets background work finish, then
        // moves the clock 5 s to the next shot.
        for (int i = 0; i < 5; i++) {
            SignIn.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        // the first picture's "all lights off" switches the dimmer, the room's light that is on, off
        assertEquals(Arrays.asList("D2/0/0/0", "D1/0/0/0", "D2/0/0/0", "D1/0/0/0", "D2/0/1/0", "D1/0/1/0", "D2/0/0/0", "D1/0/1/0", "D2/0/1/0"),
                CloudSupport.start().commands());
        DynamicPictureSingleEditActivity edit = next(camera);
        edit.findViewById(R.id.toolbar_right_btn).performClick();
        DynamicPictureUploadActivity upload = next(edit);
        Session.await(() -> upload.getSupportFragmentManager().findFragmentByTag("success") != null);
        // The set is downloaded again from the cloud for house H1, floor "1" and this room.
        JsonArray held = Session.call(c, o -> DynamicBgRequestUtil.download(c, "H1", "1", "R000000000000000000000001", o)).getAsJsonArray("dynamicBackgrounds");
        assertEquals(5, held.size());
        // The local copy holds the same dbNo as the cloud for the last picture, so the upload
        // stored the cloud's numbers locally.
        assertEquals(s(held, 4, "dbNo"), DynamicPictureUtils.getDynamicBackgrounds(c, "H1", room).get(4).getDbNo());

        // the room page opens on the picture of the lights' states as the app knows them
        FloorAndRoomActivity page = Session.open(FloorAndRoomActivity.class, new Intent().putExtra("floorNo", "1")
                .putExtra("roomNo", "R000000000000000000000001").putExtra("allRoomsFromDB", room));
        ViewPager pictures = page.findViewById(R.id.vp_dynamic);
        assertEquals(5, pictures.getAdapter().getCount());
        // The key is built in the same D1-then-D2 order as the actions, from the states in the
        // local device table.
        String states = (light("D1").isOpen() ? "1" : "0") + (light("D2").isOpen() ? "1" : "0");
        assertEquals(states, DynamicPictureUtils.getDynamicBackgrounds(c, "H1", room).get(pictures.getCurrentItem()).getActions());
        idle();
    }

    /** A series left for the background lets the camera go until the screen is back, and then takes its picture. */
    @Test
    public void theCameraIsLetGoWhileTheSeriesIsInTheBackground() throws Exception {
        Context c = SignIn.demo();
        TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001");
        // A one-picture plan whose type and values match the first planned picture of the test
        // above.
        TbDynamicBackground allOff = new TbDynamicBackground();
        allOff.setType("A");
        allOff.setDbValues("A001");
        allOff.setImageName("away.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera screen is built directly in multi mode; setup takes it through create, start
        // and resume.
        ActivityController<DynamicPictureCameraActivity> controller = Robolectric.buildActivity(DynamicPictureCameraActivity.class,
                new Intent(c, DynamicPictureCameraActivity.class).setAction(DynamicPictureCameraActivity.ACTION_MULTI)
                        .putExtra("room", room).putParcelableArrayListExtra("dymanic_picture_background_list",
                        new ArrayList<>(Arrays.asList(allOff)))).setup();
        DynamicPictureCameraActivity camera = controller.get();
        TextureView preview = camera.findViewById(R.id.af_textureview);
        SurfaceTexture surface = new SurfaceTexture(0);
        preview.setSurfaceTexture(surface);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 320, 240);
        // The private camera field is read so the instance open before the pause can be checked
        // after it.
        Camera first = ReflectionHelpers.getField(camera, "camera");
        camera.findViewById(R.id.btn_action).performClick();

        controller.pause().stop();
        assertTrue(shadowOf(first).isReleased());
        // 5 s pass while the screen is stopped, and the count stays at 0/1, so no picture was
        // taken in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0/1", ((TextView) camera.findViewById(R.id.tv_count)).getText().toString());

        // Restart and resume open a new camera and show it previewing.
        controller.restart().resume();
        Camera again = ReflectionHelpers.getField(camera, "camera");
        assertTrue(again != null && shadowOf(again).isPreviewing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("1/1", ((TextView) camera.findViewById(R.id.tv_count)).getText().toString());
        // After the last picture of the series, the screen opens the single-picture edit screen.
        assertEquals(DynamicPictureSingleEditActivity.class.getName(),
                shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        idle();
    }

    /**
     * Returns the text value of key in the i-th object of a JSON array.
     */
    private static String s(JsonArray items, int i, String key) {
        return items.get(i).getAsJsonObject().get(key).getAsString();
    }

    /** Once the house sync that the first screen starts has ended (the lights' classes come from the cloud). */
    private static void synced() {
        Session.await(() -> !AsyncDBManager.isSync());
        // idle also waits for AsyncTask work that the sync left queued.
        idle();
    }

    private static TbDevice light(String no) {
        // Reads the device from the local database, so its state is what the app knows and not
        // what the cloud holds.
        return DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(no);
    }

    private static void idle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Both the running count and the queue are checked, because a task can wait in the queue
        // while none is running.
        Session.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /** Opens the screen the activity started, with the intent it passed. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) {
        // peek leaves the intent in place for the get below, which takes it, so a later call waits
        // for a newer start.
        Session.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, and the same intent is passed on, so
            // the screen gets the extras its caller set.
            return Session.open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            // A missing class fails the test instead of being thrown as a checked exception.
            throw new AssertionError(e);
        }
    }

    private static RecyclerView laidOut(RecyclerView list) {
        Session.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps the device's row and picks the template's slot for it. */
    private static void place(AppCompatActivity screen, RecyclerView devices, String name, int slot) {
        laidOut(devices);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < devices.getChildCount(); i++) {
            // Names are collected by child index, so indexOf gives the row to tap for a device
            // name.
            names.add(((TextView) devices.getChildAt(i).findViewById(R.id.tv_device_name)).getText().toString());
        }
        devices.getChildAt(names.indexOf(name)).performClick();
        // The slot picker is a dialog fragment tagged "pd1".
        Session.await(() -> screen.getSupportFragmentManager().findFragmentByTag("pd1") != null);
        PickerDialog picker = (PickerDialog) screen.getSupportFragmentManager().findFragmentByTag("pd1");
        // Slot indexes start at 0, as the calls above show.
        picker.setSelected1(slot);
        picker.getDialog().findViewById(R.id.tv_ok).performClick();
        // Waiting for the picker to go away keeps the next place call from finding the old one.
        Session.await(() -> screen.getSupportFragmentManager().findFragmentByTag("pd1") == null);
    }
}
