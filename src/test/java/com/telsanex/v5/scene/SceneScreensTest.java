/*
 * Opens the scene screens on the demo data and checks what they write. Every screen starts with
 * its callers' extras, and adding a scene or a room automation puts it among the demo room's
 * scenes. Running a scene sets its devices, the more-settings switch makes a scene usual, and the
 * more-settings counts show timers and switches. Results are read after SignIn.demo() from the
 * local database, from the cloud through Session.call, or from the screen's ItemTextArrow values.
 */
package com.telsanex.v5.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.timesetting.TimeSetting;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.request.SceneRequestUtils;
import com.telsanex.networkmodule.network.request.TimeSettingRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v3.R;
import com.telsanex.v5.launch.SignIn;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.widget.ItemTextArrow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneScreensTest {

    @Test
    public void everyScreenOpensWithTheExtrasItsCallerPasses() throws Exception {
        Context c = SignIn.demo();
        // One intent per screen, with SelectPatternIconActivity started once by scene number and
        // once by the ACTION_SELECT_ICON action with a pattern type.
        SignIn.open(
                new Intent(c, AddPatternActivity.class).putExtra("room", RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001"))
                        .putExtra("pattern_add_type", 1),
                new Intent(c, PatternSettingActivity.class).putExtra("pattern_no", "P1"),
                new Intent(c, PatternEditActivity.class).putExtra("pattern_no", "P1"),
                new Intent(c, PatternMoreSettingActivity.class).putExtra("pattern_no", "P1"),
                new Intent(c, SelectPatternIconActivity.class).putExtra("pattern_no", "P1"),
                new Intent(c, SelectPatternIconActivity.class).setAction("ACTION_SELECT_ICON").putExtra("pattern_type", "1"));
    }

    @Test
    public void aSceneAddedShowsInTheNextListAndRunningOneSetsItsDevices() throws Exception {
        Context c = SignIn.demo();
        // pattern_add_type 0 adds a plain scene, while the last test uses 1, whose scene takes the
        // room's devices in their current states.
        AddPatternActivity add = Robolectric.buildActivity(AddPatternActivity.class, new Intent(c, AddPatternActivity.class)
                .putExtra("room", RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001")).putExtra("pattern_add_type", 0)).setup().get();
        ((EditText) add.findViewById(R.id.et_pattern_name)).setText("Movie");
        add.findViewById(R.id.toolbar_right_text).performClick();
        SignIn.settle();
        assertTrue(add.isFinishing());

        // D1 is first set to 1, so the "0" checked at the end can only come from running P1.
        OperateRequestUtils.operateDevice(c, "H1", "D1", "1", "1", "", SignIn.quiet(c));
        SignIn.settle();
        // "Good night" switches the light off again
        OperateRequestUtils.operatePattern(c, "H1", "P1", "", SignIn.quiet(c));
        SignIn.settle();
        // Signing in again reloads the data, so both the new scene and D1's state are read as the
        // next list shows them.
        SignIn.demo();
        List<String> names = new ArrayList<>();
        for (TbPattern p : PatternTaskHandler.getInstance().getRoomSceneFromDB("R000000000000000000000001")) names.add(p.getName());
        assertTrue(names.toString(), names.contains("Movie"));
        assertEquals("0", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1").getState());
    }

    @Test
    public void aSceneSwitchedToUsualInItsMoreSettingsIsAUsualSceneAfterTheNextSync() throws Exception {
        Context c = SignIn.demo();
        PatternMoreSettingActivity more = Robolectric.buildActivity(PatternMoreSettingActivity.class,
                new Intent(c, PatternMoreSettingActivity.class).putExtra("pattern_no", "P1")).setup().get();
        SignIn.settle();
        // The click goes to the first Switch found inside the it_normal item.
        switchIn(more.findViewById(R.id.it_normal)).performClick();
        SignIn.settle();
        SignIn.demo();
        List<String> usual = new ArrayList<>();
        for (TbPattern p : PatternTaskHandler.getInstance().getFrequentlySceneFromDBByOrder(2)) usual.add(p.getPatternNo());
        // Only P1 may be in the usual list compared here, so any other usual scene would fail the
        // test.
        assertEquals("[P1]", usual.toString());
    }

    @Test
    public void aScenesMoreSettingsCountItsTimersAndSwitches() throws Exception {
        Context c = SignIn.demo();
        // A timer for scene P1 is added in the cloud before the screen opens, so the count it
        // loads is 1. No switch is bound, so that count is 0.
        TimeSetting t = new TimeSetting();
        t.setType("P");
        t.setTypeNo("P1");
        t.setTrigger("1111111");
        t.setShowTime_1("22:00");
        t.setIsUse("1");
        Session.call(c, o -> TimeSettingRequestUtils.addTimeSetting(c, "H1", t, o));
        PatternMoreSettingActivity more = Robolectric.buildActivity(PatternMoreSettingActivity.class,
                new Intent(c, PatternMoreSettingActivity.class).putExtra("pattern_no", "P1")).setup().get();
        SignIn.settle();
        assertEquals("1", ((ItemTextArrow) more.findViewById(R.id.it_pattern_timing)).getValue());
        assertEquals("0", ((ItemTextArrow) more.findViewById(R.id.it_pattern_switch_bind)).getValue());
    }

    @Test
    public void aRoomAutomationAddedHoldsTheRoomsDevicesInTheStatesTheyAreIn() throws Exception {
        Context c = SignIn.demo();
        AddPatternActivity add = Robolectric.buildActivity(AddPatternActivity.class, new Intent(c, AddPatternActivity.class)
                .putExtra("room", RoomTaskHandler.getInstance().getRoomFromDbByRoomNo("R000000000000000000000001")).putExtra("pattern_add_type", 1)).setup().get();
        ((EditText) add.findViewById(R.id.et_pattern_name)).setText("Evening");
        add.findViewById(R.id.toolbar_right_text).performClick();
        SignIn.settle();
        assertTrue(add.isFinishing());
        String no = null;
        // The new scene's number is looked up by name, and without a match no stays null.
        for (TbPattern p : PatternTaskHandler.getInstance().getRoomSceneFromDB("R000000000000000000000001")) if (p.getName().equals("Evening")) no = p.getPatternNo();
        // A copy is needed because the lambda takes only an effectively final variable, and no is
        // assigned inside the loop.
        String scene = no;
        String items = Session.call(c, o -> SceneRequestUtils.getAddedDevices(c, "H1", scene, o)).toString();
        // the living room's ceiling light is off and its dimmer on
        assertTrue(items, items.contains("\"deviceNo\":\"D1\",\"key\":\"1\",\"action\":\"0\"")
                && items.contains("\"deviceNo\":\"D2\",\"key\":\"1\",\"action\":\"1\""));
    }

    /**
     * Returns the first Switch found depth-first in v's tree, or null. A view that is neither a
     * Switch nor a ViewGroup ends the loop at once.
     */
    private static android.view.View switchIn(android.view.View v) {
        if (v instanceof android.widget.Switch) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View s = switchIn(((android.view.ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }
}
