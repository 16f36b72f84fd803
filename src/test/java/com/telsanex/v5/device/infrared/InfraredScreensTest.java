/*
 * Tests three infrared remotes: the nine-key D20, the TV remote D90 and the 18-key D91. A fresh
 * cloud stub is started after login before each test and held in a field, and its commands read as
 * device/key/action/value. key lays out the nine-key grid at a fixed size so that positions can be
 * looked up. tap finds a shown TextView by its word and dispatches a touch to the window's root at
 * that word's centre, so the touch goes to whichever view lies on top there. Naming and binding
 * screens are built by hand from the intents the remote pages start.
 */
package com.telsanex.v5.device.infrared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import cloudstub.CloudServer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.shadowbtn.ShadowBtnView;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceKeyNameActivity;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.device.StudyModeDesActivity;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The nine-key remote D20: its keys send their codes to the cloud, study mode learns them, keys are named at the cloud. */
@RunWith(RobolectricTestRunner.class)
public class InfraredScreensTest {

    /**
     * Replaced before every test, so command counts start at zero in each one.
     */
    private CloudServer cloud;

    @Before
    public void login() throws Exception {
        DeviceScreens.login();
        cloud = testsupport.CloudSupport.start();
    }

    private static ShadowBtnView key(Infrared9KeysActivity a, int position) {
        RecyclerView grid = a.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition only finds laid-out holders, so the grid is measured
        // and laid out at 900 × 1200 first.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 1200);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.key_btn);
    }

    /** Power is key 1, the grid keys 2 to 10; a key sends action 1, in study mode action 2 (learn). */
    @Test
    public void keysSendTheirCodesAndStudyModeLearnsThem() throws Exception {
        Infrared9KeysActivity a = DeviceScreens.open(Infrared9KeysActivity.class, new Intent().putExtra("device_no", "D20"));
        a.findViewById(R.id.power_btn).performClick();
        DeviceScreens.await(() -> cloud.commands().size() == 1);
        // Grid position 0 is key 2, sent as D20/2/1/.
        key(a, 0).performClick();
        DeviceScreens.await(() -> cloud.commands().size() == 2);
        // Position 8 is key 10.
        key(a, 8).performClick();
        DeviceScreens.await(() -> cloud.commands().size() == 3);
        a.toolbarRightTwoBtn.performClick();
        // In study mode, position 2 is key 4, sent with action 2.
        key(a, 2).performClick();
        DeviceScreens.await(() -> cloud.commands().size() == 4);
        assertEquals(Arrays.asList("D20/1/1/", "D20/2/1/", "D20/10/1/", "D20/4/2/"), cloud.commands());

        // entering study mode explains it, until the user ticks "do not show again" there
        Intent explained = shadowOf(a).getNextStartedActivity();
        // The first entry into study mode starts the explanation screen.
        assertEquals(StudyModeDesActivity.class.getName(), explained.getComponent().getClassName());
        StudyModeDesActivity des = Robolectric.buildActivity(StudyModeDesActivity.class, explained).setup().get();
        des.findViewById(R.id.checkbox).performClick();
        // Lets a frame pass, so the next button accepts its click.
        DeviceScreens.await(() -> true); // the screen's buttons take one click per frame
        des.findViewById(R.id.sure_btn).performClick();
        DeviceScreens.await(des::isFinishing);
        // Leaves study mode and enters it again; with the box ticked, the second entry must start
        // no screen.
        a.toolbarRightTwoBtn.performClick();
        a.toolbarRightTwoBtn.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aKeyNamedOnTheNameScreenIsShownNextTime() throws Exception {
        Infrared9KeysActivity a = DeviceScreens.open(Infrared9KeysActivity.class, new Intent().putExtra("device_no", "D20"));
        // A long click starts the name screen for a result.
        key(a, 1).performLongClick();
        Intent named = shadowOf(a).getNextStartedActivityForResult().intent;
        DeviceKeyNameActivity n = Robolectric.buildActivity(DeviceKeyNameActivity.class, named).setup().get();
        ((HelveticaEditText) n.findViewById(R.id.name_et)).setText("Fan");
        n.toolbarRightTextView.performClick();
        DeviceScreens.await(n::isFinishing);
        Infrared9KeysActivity again = DeviceScreens.open(Infrared9KeysActivity.class, new Intent().putExtra("device_no", "D20"));
        // The name is awaited, not read at once, because the reopened page shows it only after
        // loading.
        DeviceScreens.await(() -> "Fan".equals(key(again, 1).getText()));
        assertEquals("Fan", key(again, 1).getText());
    }

    /**
     * A TV remote's channel key is bound to a channel number in study mode (InfraredTvKeyBindActivity); outside study
     * mode the key then flies to that channel at the cloud. Nothing in the app reads a binding back.
     */
    @Test
    public void aChannelKeyBoundToANumberSendsThatChannel() throws Exception {
        InfraredTvKeysActivity tv = DeviceScreens.open(InfraredTvKeysActivity.class, new Intent().putExtra("device_no", "D90"));
        // Opens the channel popup directly.
        tv.showPopup(); // what the remote's channel key does
        View popup = tv.popupWindow.getContentView();
        RecyclerView channels = popup.findViewById(R.id.pop_recyclerview);
        // Turns study mode on, so the channel key opens the bind screen.
        popup.findViewById(R.id.study_image).performClick();
        DeviceScreens.item(channels, 2).findViewById(R.id.key_btn).performClick();
        Intent bind = shadowOf(tv).getNextStartedActivityForResult().intent;
        InfraredTvKeyBindActivity b = Robolectric.buildActivity(InfraredTvKeyBindActivity.class, bind).setup().get();
        ((HelveticaEditText) b.findViewById(R.id.name_et)).setText("12");
        b.toolbarRightTextView.performClick();
        DeviceScreens.await(b::isFinishing);
        // Turns study mode off again, so the same key now sends its bound channel.
        popup.findViewById(R.id.study_image).performClick();
        DeviceScreens.item(channels, 2).findViewById(R.id.key_btn).performClick();
        DeviceScreens.await(() -> "1".equals(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D90").getState()));
        // Only one command: key 3 with channel 12; the press in study mode sent nothing to the
        // cloud.
        assertEquals(Collections.singletonList("D90/3/1/12"), cloud.commands());
    }

    /**
     * The TV remote's first page on a phone's screen: a finger on a key's word sends that key (its image key lies under
     * the older screen's word, which takes no touch here).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aFingerOnTheTvRemotesWordsSendsTheirKeys() throws Exception {
        InfraredTvKeysActivity tv = DeviceScreens.open(InfraredTvKeysActivity.class, new Intent().putExtra("device_no", "D90"));
        DeviceScreens.await(() -> true);
        for (String word : new String[] {"Power", "Volume up", "Channel down", "OK"}) {
            // Each tap waits for the count to grow before the next, so the commands arrive in word
            // order.
            int n = cloud.commands().size();
            tap(tv, word);
            DeviceScreens.await(() -> cloud.commands().size() > n);
        }
        // Power, volume up, channel down and OK map to keys 17, 15, 14 and 25.
        assertEquals(Arrays.asList("D90/17/1/", "D90/15/1/", "D90/14/1/", "D90/25/1/"), cloud.commands());
    }

    private static void tap(InfraredTvKeysActivity a, String word) {
        // The search starts from the decor view, so it covers the whole window.
        View root = a.getWindow().getDecorView(), shown = find(root, word);
        int[] at = new int[2];
        // Window coordinates, since the touch is dispatched to the root of that window.
        shown.getLocationInWindow(at);
        float x = at[0] + shown.getWidth() / 2f, y = at[1] + shown.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 50 ms after down, with no move between them.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View find(View v, String word) {
        // Matches a shown TextView whose text equals the word, ignoring case; the search is depth
        // first and returns the first match, or null when none is found.
        if (v instanceof TextView && v.isShown() && word.equalsIgnoreCase(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = find(((android.view.ViewGroup) v).getChildAt(i), word);
            if (f != null) return f;
        }
        return null;
    }

    /** A key of the 18-key remote named on the name screen is named at the cloud and shown when the screen opens again. */
    @Test
    public void aKeyOfThe18KeyRemoteNamedIsShownNextTime() throws Exception {
        InfraredTypesKeysActivity a = DeviceScreens.open(InfraredTypesKeysActivity.class, new Intent().putExtra("device_no", "D91"));
        DeviceScreens.await(() -> true);
        // Position 3 of the grid is key 13.
        grid(a, 3).performLongClick(); // key 13
        Intent named = shadowOf(a).getNextStartedActivityForResult().intent;
        DeviceKeyNameActivity n = Robolectric.buildActivity(DeviceKeyNameActivity.class, named).setup().get();
        ((HelveticaEditText) n.findViewById(R.id.name_et)).setText("Fan");
        n.toolbarRightTextView.performClick();
        DeviceScreens.await(n::isFinishing);
        InfraredTypesKeysActivity again = DeviceScreens.open(InfraredTypesKeysActivity.class, new Intent().putExtra("device_no", "D91"));
        DeviceScreens.await(() -> "Fan".equals(grid(again, 3).getText()));
        assertEquals("Fan", grid(again, 3).getText());
    }

    private static ShadowBtnView grid(InfraredTypesKeysActivity a, int position) {
        // Unlike key, this helper does not lay the grid out itself first.
        return DeviceScreens.item(a.findViewById(R.id.recyclerview), position).findViewById(R.id.key_btn);
    }
}
