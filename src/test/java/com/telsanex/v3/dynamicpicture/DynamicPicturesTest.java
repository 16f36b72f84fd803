/*
 * Drives three dynamic-picture screens under Robolectric, each opened for device D1 after
 * V3Session.login(). One test compares the stored templates' names with the template grid's item
 * count. Another taps a row at its centre with real touch events and reads which activity was
 * started. The last saves two picture rows, fires the camera preview's surface callbacks by hand,
 * picks an interval, then checks that a press of the action button returns within two seconds and
 * moves the counter on.
 */
package com.telsanex.v3.dynamicpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.DynamicPictureTemplate;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DynamicPicturesTest {

    @Test
    public void templatesOfARoomComeFromTheCloud() throws Exception {
        V3Session.login();
        DynamicPictureTemplateSelectorActivity screen = V3Session.open(DynamicPictureTemplateSelectorActivity.class,
                V3Session.device("D1"));
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // The adapter is only checked once it is set; reading getItemCount() on a null adapter
        // would throw.
        V3Session.until(() -> grid.getAdapter() != null);
        // the living room has lights and no curtain: the light-and-curtain template is left out
        List<String> names = new ArrayList<>();
        // Names are collected in the order listAll returns them, so the list comparison below
        // depends on that order as well as on the contents.
        for (DynamicPictureTemplate t : DynamicPictureTemplate.listAll(DynamicPictureTemplate.class)) names.add(t.getName());
        assertEquals(Arrays.asList("One light", "Two lights"), names);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /** The static pictures' rows lie on the screen below the header, and a finger's tap on one opens the picture library. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPictureRowLiesOnTheScreenAndItsTapOpensTheLibrary() throws Exception {
        V3Session.login();
        DynamicPictureSettingActivity screen = V3Session.open(DynamicPictureSettingActivity.class, V3Session.device("D1"));
        View row = V3Session.named(screen.getWindow().getDecorView(), screen.getString(R.string.take_from_picture_library));
        Rect shown = new Rect();
        // The visible rect having the view's full height means the row is not clipped at the top
        // or bottom of the 640dp screen, so a tap at its centre lands on the row itself.
        assertTrue("the row lies on the screen", row != null && row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        long t = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same point and time make one tap, sent through the root view so
        // the normal hit-testing of the view tree decides which view receives it.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, shown.exactCenterX(), shown.exactCenterY(), 0));
        }
        // The view posts its click rather than running it inside the UP event, so the main looper
        // is advanced before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** In manual mode each press of the action button takes the step's picture and hands the screen back at once. */
    @Test
    public void aManualRetakesPressesLeaveTheScreenFree() throws Exception {
        V3Session.login();
        // the living room's two pictures, as an earlier take saved them
        for (String actions : new String[]{"00", "01"}) {
            DynamicPicture picture = new DynamicPicture();
            picture.setImageName("R1_" + actions + ".jpg");
            picture.setType("1");
            picture.setTypeNo("R000000000000000000000001");
            picture.setDeviceList("D1;D2");
            picture.setActions(actions);
            picture.save();
        }
        V3Session.allowCamera();
        DynamicRePictureActivity screen = V3Session.open(DynamicRePictureActivity.class, V3Session.device("D1"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
        SurfaceView preview = screen.findViewById(R.id.preview_view);
        // Robolectric's SurfaceView never creates a real surface, so each registered callback's
        // surfaceCreated is called by hand to run the screen's preview setup.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        screen.findViewById(R.id.tv_interval).performClick();
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(2); // the manual choice
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks queued by the picker's positive button before the counter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = screen.findViewById(R.id.tv_count);
        assertEquals("1/2", count.getText().toString());

        // Wall-clock time around performClick measures how long the press holds the main thread;
        // more than 2000 ms fails the test.
        long start = System.currentTimeMillis();
        screen.findViewById(R.id.btn_action).performClick();
        assertTrue("the press holds the screen " + (System.currentTimeMillis() - start) + " ms",
                System.currentTimeMillis() - start < 2000);
        assertEquals("2/2", count.getText().toString());
    }
}
