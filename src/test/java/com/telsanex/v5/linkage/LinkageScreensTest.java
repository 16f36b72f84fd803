/*
 * Robolectric tests for the linkage screens. Each test builds a Linkage from the JSON fixture L1
 * with Gson and hands it, or one of its conditions, executes or contacts, to an activity as intent
 * extras. The test then drives that screen by clicks, touches or direct edits to its views. The
 * checks read the views drawn, the result intent a screen sets, the dialogs shown and what
 * LinkageRequestUtils returns after a save. A call to SignIn.settle sits between each action and
 * the assertion that depends on it. The helpers layOut and count give a view a fixed size and
 * count the list rows that hold a given view id.
 */
package com.telsanex.v5.linkage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import com.google.gson.Gson;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LinkageRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v3.R;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import com.telsanex.v5.launch.SignIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkageScreensTest {

    /**
     * One linkage in the loose JSON form Gson's fromJson accepts: unquoted keys and single quotes.
     * It has three conditions in order: a device condition on D4 at index 0, a time window T at
     * index 1 and a sun-time condition U at index 2. It has two executes: a device action on D1 at
     * index 0 and a V execute with one contact at index 1. The tests pick these by index, so
     * reordering either array changes which object each screen receives.
     */
    static final String L1 = "{linkageNo:'L1',name:'Door-opens,light-on',belongType:'1',belongTypeNo:'R000000000000000000000001',isHidden:'0',isUse:'1',"
            + "conditions:[{conditionNo:'LC1',type:'R',typeNo:'D4',relation:'0',isStartup:'1',conditionKey:'1',startConditionVal:'1'},"
            + "{type:'T',typeNo:'',relation:'1',isStartup:'0',conditionKey:'',startTime:'00:00',endTime:'23:59',repeat:'1111111'},"
            + "{type:'U',typeNo:'',relation:'1',isStartup:'0',startConditionVal:'0',endConditionVal:'0',startTime:'06:10',endTime:'18:20',"
            + "startType:'1',endType:'2',repeat:'1111111'}],"
            + "executes:[{executeNo:'LE1',type:'R',typeNo:'D1',key:'1',action:'1',value:'',delayTime:'0'},"
            + "{executeNo:'LE2',type:'V',contacts:[{phone:'13800000001',name:'Mum',seq:'1'}]}]}";

    @Test
    public void everyScreenOpensWithTheExtrasItsCallerPasses() throws Exception {
        Context c = SignIn.demo(); // a sunrise trigger needs the house's place: the seed's house has it
        Linkage l = new Gson().fromJson(L1, Linkage.class);
        // Execute 0, execute 1, condition 1 and condition 2 of L1 are the device execute, the V
        // execute, the time window and the sun-time condition, each passed to the screen that
        // edits that kind. EditReminderActivity gets the V execute's first contact.
        Intent[] intents = {
                new Intent(c, LinkageEditActivity.class).putExtra("type", 1).putExtra("linkage_type", "1")
                        .putExtra("linkage_belong_no", "R000000000000000000000001").putExtra("linkage", l).putExtra("category", 1),
                new Intent(c, AddLinkageConditionActivity.class).putExtra("linkagetrigger", "L1").putExtra("category", 1)
                        .putExtra("linkage_belong_no", "R000000000000000000000001").putExtra("linkage_player_type", true).putExtra("linkage_type", true),
                new Intent(c, AddLinkageExecuteActivity.class).putExtra("linkagetrigger", "L1").putExtra("category", 1)
                        .putExtra("linkage_belong_no", "R000000000000000000000001").putExtra("linkage_player_type", false),
                new Intent(c, EditMessageActivity.class).putExtra("linkage_execute", l.getExecutes().get(0)),
                new Intent(c, ReminderSettingActivity.class).putExtra("linkage_execute", l.getExecutes().get(1)),
                new Intent(c, EditReminderActivity.class).putExtra("linkage_reminder", l.getExecutes().get(1).getContacts().get(0)),
                new Intent(c, LinkageEditTimeActivity.class).putExtra("linkage_time", l.getConditions().get(1)).putExtra("position", 0),
                new Intent(c, LinkageEditSunTimeActivity.class).putExtra("linkage_sun_time", l.getConditions().get(2)).putExtra("position", 0),
        };
        SignIn.open(intents);
    }

    @Test
    public void aLinkageWithATimeConditionSavesAndShowsInTheNextList() throws Exception {
        Context c = SignIn.demo();
        Linkage l = new Gson().fromJson(L1, Linkage.class);
        // Belong type 4 with an empty belong number matches the linkage_type and linkage_belong_no
        // extras below and the later getLinkages query for type 4 with an empty number.
        l.setBelongType("4");
        l.setBelongTypeNo("");
        // Removing index 2 drops the sun-time condition and leaves the device condition and the
        // time window, which the row count below relies on.
        l.getConditions().remove(2);
        l.setName("DoorLight"); // names take no spaces
        // the room's linkage list hands the editor its rows' devices from the local database
        l.getConditions().get(0).setDevice(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D4"));
        l.getExecutes().get(0).setDevice(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1"));
        Intent edit = new Intent(c, LinkageEditActivity.class).putExtra("type", 1).putExtra("linkage_type", "4")
                .putExtra("linkage_belong_no", "").putExtra("linkage", l).putExtra("category", 4);
        // setup() takes the activity through create, start and resume to visible before any view
        // is read.
        LinkageEditActivity screen = Robolectric.buildActivity(LinkageEditActivity.class, edit).setup().get();
        SignIn.settle();
        // the edit list drawn: a linkage without child linkages shows its main linkage's condition and execute rows
        android.support.v7.widget.RecyclerView all = screen.findViewById(R.id.rv_linkage_all);
        // The list has no parent layout pass here; layOut gives it 480 by 6000 pixels so its rows
        // are bound as children and count can see them.
        layOut(all);
        android.support.v7.widget.RecyclerView rows = all.findViewById(R.id.rv_linkage_edit);
        assertEquals(2 + 2, count(rows, R.id.tv_linkage_name)); // the door and time conditions, the light and reminder executes
        // The toolbar's right text saves the edited linkage, and settling lets that request finish
        // before the list is read back.
        screen.findViewById(R.id.toolbar_right_text).performClick();
        SignIn.settle();

        // The results are collected from inside the anonymous observer, so the holder is a final
        // list rather than a local variable that would need reassigning.
        final List<String> types = new ArrayList<>();
        // Queries house H1 for linkages of type 4 with an empty belong number. onFail and onFinish
        // do nothing, so a failed request leaves types empty and the assertions below fail with
        // the empty list as their message.
        LinkageRequestUtils.getLinkages(c, "H1", "4", "", new MyObserver<THResult>(c) {
            public void onSuccess(THResult result) {
                types.add(result.getBody().toString());
            }

            public void onFail(Throwable e, String errorMsg) {
            }

            public void onFinish() {
            }
        });
        SignIn.settle();
        // The body's text must contain the saved time window's type T and its start 00:00.
        assertTrue(types.toString(), types.toString().contains("\"type\":\"T\""));
        assertTrue(types.toString(), types.toString().contains("\"startTime\":\"00:00\""));
    }

    @Test
    public void aSunTimeConditionFromSunriseToHalfAnHourAfterSunsetSaves() throws Exception {
        Context c = SignIn.demo();
        Linkage l = new Gson().fromJson(L1, Linkage.class);
        // In L1 the sun-time condition at index 2 has startType 1 and endType 2.
        LinkageEditSunTimeActivity screen = Robolectric.buildActivity(LinkageEditSunTimeActivity.class,
                new Intent(c, LinkageEditSunTimeActivity.class).putExtra("linkage_sun_time", l.getConditions().get(2)).putExtra("position", 0)).setup().get();
        assertEquals("At sunrise", ((android.widget.TextView) screen.findViewById(R.id.tv_start_sun_time)).getText().toString());
        // each value lies in the row that a tap opens its picker from
        assertSame(screen.findViewById(R.id.rl_start_sun_time), screen.findViewById(R.id.tv_start_sun_time).getParent());
        assertSame(screen.findViewById(R.id.rl_end_sun_time), screen.findViewById(R.id.tv_end_sun_time).getParent());
        ((android.widget.TextView) screen.findViewById(R.id.tv_end_sun_time)).setText("30 min after sunset"); // as its picker sets it
        screen.findViewById(R.id.toolbar_right_text).performClick();
        // The edited condition comes back in the result intent under the same key the screen was
        // opened with.
        com.telsanex.networkmodule.bean.linkage.LinkageCondition saved = org.robolectric.Shadows.shadowOf(screen).getResultIntent().getParcelableExtra("linkage_sun_time");
        // Saving reads the shown texts back into the condition. At sunrise gives start type 1 with
        // value 0, and 30 min after sunset gives end type 2 with value 30, so the four fields join
        // to 1 0 2 30.
        assertEquals("1 0 2 30", saved.getStartType() + " " + saved.getStartConditionVal() + " " + saved.getEndType() + " " + saved.getEndConditionVal());
    }

    @Test
    public void aFingerOnTheSystemTimesStartOpensItsPicker() throws Exception {
        Context c = SignIn.demo();
        Linkage l = new Gson().fromJson(L1, Linkage.class);
        LinkageEditTimeActivity screen = Robolectric.buildActivity(LinkageEditTimeActivity.class,
                new Intent(c, LinkageEditTimeActivity.class).putExtra("linkage_time", l.getConditions().get(1)).putExtra("position", 0)).setup().get();
        // The whole decor view is laid out so the start time's window position is real. The touch
        // goes to the root and travels down the view tree as a finger's would, instead of calling
        // a click listener.
        android.view.View root = screen.getWindow().getDecorView(), start = screen.findViewById(R.id.tv_system_time_point);
        layOut(root);
        assertEquals("00:00", ((android.widget.TextView) start).getText().toString());
        int[] at = new int[2];
        start.getLocationInWindow(at);
        // The tap lands at the centre of the start time view: its window position plus half its
        // width and half its height.
        float x = at[0] + start.getWidth() / 2f, y = at[1] + start.getHeight() / 2f;
        // A down followed by an up at the same point makes a tap.
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        SignIn.settle();
        // The picker is searched for among the activity's support fragments, so it must have been
        // shown through that fragment manager.
        assertTrue("no time picker", screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.telsanex.basemodule.dialog.TimePickerDialog));
    }

    @Test
    public void aPhoneReminderOfTheUnpaidHouseAsksToActivateItFromAFreshStart() throws Exception {
        Context c = SignIn.demo(); // no visit to Me → Phone reminder first
        AddLinkageExecuteActivity screen = Robolectric.buildActivity(AddLinkageExecuteActivity.class, new Intent(c, AddLinkageExecuteActivity.class)
                .putExtra("linkagetrigger", "L1").putExtra("category", 1).putExtra("linkage_belong_no", "R000000000000000000000001")).setup().get();
        SignIn.settle();
        // The dialog is read only after both the phone reminder row's click and the save click.
        screen.findViewById(R.id.rl_system_phone).performClick();
        screen.findViewById(R.id.toolbar_right_text).performClick();
        // getLatestDialog gives the last dialog shown. Its message and its positive button text
        // are compared with string resources, so the check holds for any locale.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no prompt", d instanceof android.support.v7.app.AlertDialog && d.isShowing());
        assertEquals(c.getString(R.string.linkage_phone_reminder_not_opening), ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertEquals(c.getString(R.string.activate_now), ((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void theSceneListOpenSurvivesTheScreenTurning() throws Exception {
        turnWithOpen(R.id.rl_execute_pattern);
    }

    @Test
    public void theDeviceListOpenSurvivesTheScreenTurning() throws Exception {
        turnWithOpen(R.id.rl_execute_device);
    }

    /**
     * Opens the given row's panel, recreates the activity as a rotation would, then opens the same
     * row again. The content frame must then hold exactly one child: a panel kept across the
     * recreate and added again by the second click would make it two.
     */
    private static void turnWithOpen(int row) throws Exception {
        Context c = SignIn.demo();
        org.robolectric.android.controller.ActivityController<AddLinkageExecuteActivity> screen = Robolectric.buildActivity(AddLinkageExecuteActivity.class,
                new Intent(c, AddLinkageExecuteActivity.class).putExtra("linkagetrigger", "L1").putExtra("category", 1)
                        .putExtra("linkage_belong_no", "R000000000000000000000001")).setup();
        SignIn.settle();
        screen.get().findViewById(row).performClick();
        SignIn.settle();
        // recreate() tears down the activity and rebuilds it from its saved state, as a
        // configuration change does. screen.get() afterwards returns the new instance.
        screen.recreate();
        SignIn.settle();
        screen.get().findViewById(row).performClick();
        SignIn.settle();
        assertEquals(1, ((android.view.ViewGroup) screen.get().findViewById(R.id.fl_content_execute)).getChildCount());
    }

    /**
     * Measures and lays out a view at exactly 480 by 6000 pixels, so a tall list binds the rows
     * that fit in that height.
     */
    private static void layOut(android.view.View v) {
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(6000, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 6000);
    }

    /**
     * Counts the list's direct children that contain a view with the given id at any depth. A
     * child that is itself that view also counts, because findViewById checks the view first.
     */
    private static int count(android.view.ViewGroup list, int id) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(id) != null) n++;
        return n;
    }
}
