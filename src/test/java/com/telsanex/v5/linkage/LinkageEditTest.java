/*
 * Tests the linkage screens after SignIn.demo() has logged in and synced house H1 into the local
 * database. Each screen is built straight from an Intent carrying the extras its caller would set,
 * since no parent screen launches it. Screens are driven by clicks, by messages posted on their
 * private baseHandler through send, and by a reflective NumberPicker call. The saved linkages are
 * then read back from the server with Session.call and LinkageRequestUtils.getLinkages for H1.
 * shown and find first lay a view tree out at a fixed 480 by 6000 size so RecyclerView rows exist,
 * then collect the views or their text.
 */
package com.telsanex.v5.linkage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.networkmodule.network.request.LinkageRequestUtils;
import com.telsanex.networkmodule.network.request.TimeSettingRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v3.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.launch.SignIn;
import com.telsanex.v5.main.home.Session;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkageEditTest {

    @Test
    public void aLinkageGetsASunTimeFromTheHousesPlaceAndADeviceConditionSavedUnderANewNameThenDeleted() throws Exception {
        // The returned application context serves both as the Intents' source and as the context
        // for the read-back requests.
        Context c = SignIn.demo();
        // the way the edit screen's "add condition" row opens the condition screen
        Intent add = new Intent(c, AddLinkageConditionActivity.class).putExtra("linkagetrigger", "L11").putExtra("category", 0)
                .putExtra("linkage_belong_no", "").putExtra("linkage_player_type", true).putExtra("linkage_type", true)
                .putExtra("linkage_add_condition_show_switch_binding", true);
        // the seed's house has the place a phone set (31.230000:121.470000)
        AddLinkageConditionActivity cond = Robolectric.buildActivity(AddLinkageConditionActivity.class, add).setup().get();
        // Lets the requests the condition screen sends during setup answer before any message
        // reaches it.
        SignIn.settle();
        // Posted on the screen's handler as its adapter would post it, so no row view has to
        // exist; send itself settles afterwards.
        send(cond, 49, 0, 1);
        // its device group (after leave or arrive) offers the house's devices a condition can watch, across its floors
        ((android.widget.ExpandableListView) cond.findViewById(R.id.expand_listview)).performItemClick(null, 3, 3);
        SignIn.settle();
        // shown lays the device area out first, so its list rows are bound before their text is
        // read.
        java.util.List<String> shown = shown(cond.findViewById(R.id.fl_device));
        assertTrue(shown.toString(), shown.contains("Air conditioner") && shown.contains("Door lock"));
        // a light (type 00001, 00002, 00009) is a state condition only ("D"), which starts nothing: the door sensor starts it
        TbDevice door = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D4");
        // The device is ticked before it is handed over, matching the state a picked row is in.
        door.setChecked(true);
        send(cond, 64, 1, door);
        // The toolbar's right text confirms the choice; the screen finishes with a result Intent,
        // which is kept to hand to the editor later.
        cond.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(cond.isFinishing());
        Intent picked = shadowOf(cond).getResultIntent();

        JsonObject list = Session.call(c, o -> LinkageRequestUtils.getLinkages(c, "H1", "4", "", o));
        // Index 2 relies on the order in which the server lists the seed's linkages.
        Linkage l11 = new Gson().fromJson(list.getAsJsonArray("linkages").get(2), Linkage.class); // L11: door opens, dimmer on
        l11.setName("DoorSun"); // renamed (names take no spaces)
        LinkageEditActivity edit = Robolectric.buildActivity(LinkageEditActivity.class, new Intent(c, LinkageEditActivity.class)
                .putExtra("type", 1).putExtra("linkage_type", "0").putExtra("linkage_belong_no", "").putExtra("linkage", l11)
                .putExtra("category", 0)).setup().get();
        SignIn.settle();
        // startActivityForResult records the request, so receiveResult can route the kept result
        // to the editor's onActivityResult as if the condition screen had returned to it.
        edit.startActivityForResult(add, BaseLinkageEditActivity.RESULT_ADD_CONDITION_SUCCESS); // as its "add condition" row does
        shadowOf(edit).receiveResult(add, Activity.RESULT_OK, picked);
        SignIn.settle();
        // Saving sends the renamed linkage, with its added conditions, to the server.
        edit.findViewById(R.id.toolbar_right_text).performClick();
        SignIn.settle();

        list = Session.call(c, o -> LinkageRequestUtils.getLinkages(c, "H1", "4", "", o));
        Linkage saved = new Gson().fromJson(list.getAsJsonArray("linkages").get(2), Linkage.class);
        assertEquals("DoorSun", saved.getName());
        LinkageCondition sun = null, device = null;
        // Finds the sun condition by its type and the door condition by its device number; the
        // last match of each wins.
        for (LinkageCondition k : saved.getConditions()) {
            if ("U".equals(k.getType())) sun = k;
            if ("D4".equals(k.getTypeNo())) device = k;
        }
        // The door condition is saved with type R, not the D that the comment above names for
        // lights.
        assertEquals("R", device.getType());
        // sunrise to sunset of the day at the house's place, as the cloud tells them (clock part only)
        JsonObject day = Session.call(c, o -> TimeSettingRequestUtils.getSunTime(c, "H1", "31.230000", "121.470000", "", o)).getAsJsonObject("sunTime");
        // substring(11, 16) keeps the HH:mm part of a "yyyy-MM-dd HH:mm:ss" value. For a sunrise
        // at 05:51:30, for example, the condition must hold "05:51".
        assertEquals(day.get("sunriseTime").getAsString().substring(11, 16), sun.getStartTime());
        assertEquals(day.get("sunsetTime").getAsString().substring(11, 16), sun.getEndTime());
        assertEquals("1", sun.getStartType());
        assertEquals("2", sun.getEndType());

        android.support.v7.widget.RecyclerView all = edit.findViewById(R.id.rv_linkage_all);
        all.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(6000, android.view.View.MeasureSpec.EXACTLY));
        // Without a measure and layout the RecyclerView binds no rows, so the footer's delete row
        // could not be found.
        all.layout(0, 0, 480, 6000);
        android.view.View delete = all.findViewById(R.id.rl_linkage_delete); // the footer's delete row, labelled
        java.util.List<android.view.View> label = new java.util.ArrayList<>();
        // With id 0, find collects the delete row itself first and then its descendants, so index
        // 1 is its first child, read here as the label.
        find(delete, 0, label);
        assertEquals("Delete", ((android.widget.TextView) label.get(1)).getText().toString());
        delete.performClick();
        SignIn.settle();
        AlertDialog ask = null;
        // Keeps the last AlertDialog among those shown, which is the delete confirmation.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) ask = (AlertDialog) d;
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignIn.settle();
        assertTrue(edit.isFinishing());
        list = Session.call(c, o -> LinkageRequestUtils.getLinkages(c, "H1", "4", "", o));
        // The check is textual: the quoted number must appear nowhere in the returned JSON.
        assertFalse(list.toString(), list.toString().contains("\"L11\""));
    }

    @Test
    public void aLinkageShowsItsConditionAndActionByTheirNamesAndAnActionTurnedOffIsSaved() throws Exception {
        Context c = SignIn.demo();
        JsonObject list = Session.call(c, o -> LinkageRequestUtils.getLinkages(c, "H1", "4", "", o));
        // The linkage whose belong type and number are passed below as the editor's extras, with
        // category as that type's integer.
        Linkage l1 = new Gson().fromJson(list.getAsJsonArray("linkages").get(0), Linkage.class); // door opens, light on: the whole house's
        // the Smart tab's linkage list hands the editor its rows' devices from the local database
        l1.getConditions().get(0).setDevice(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D4"));
        l1.getExecutes().get(0).setDevice(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1"));
        LinkageEditActivity edit = Robolectric.buildActivity(LinkageEditActivity.class, new Intent(c, LinkageEditActivity.class)
                .putExtra("type", 1).putExtra("linkage_type", l1.getBelongType()).putExtra("linkage_belong_no", l1.getBelongTypeNo())
                .putExtra("linkage", l1).putExtra("category", Integer.valueOf(l1.getBelongType()))).setup().get();
        SignIn.settle();
        // A second settle gives the editor's follow-up requests time to answer before the layout.
        SignIn.settle();
        android.support.v7.widget.RecyclerView all = edit.findViewById(R.id.rv_linkage_all);
        all.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(6000, android.view.View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 480, 6000);
        java.util.List<android.view.View> rows = new java.util.ArrayList<>(), status = new java.util.ArrayList<>();
        find(all, R.id.item_layout, rows);
        find(all, R.id.tv_linkage_status, status);
        assertEquals(2, rows.size()); // the door sensor's condition, the light's action
        // Index 1 is the action row's status, since the condition row comes first.
        assertEquals("On", ((android.widget.TextView) status.get(1)).getText().toString()); // the action named by the linkage's commands
        java.util.List<android.view.View> startup = new java.util.ArrayList<>();
        find(all, R.id.tv_linkage_action, startup);
        assertEquals("When it starts", ((android.widget.TextView) startup.get(0)).getText().toString()); // the door's trigger (isStartup 1)

        // Clicking the action row opens a PickerDialog tagged "pd2" in the editor's fragment
        // manager.
        rows.get(1).performClick();
        SignIn.settle();
        PickerDialog picker = (PickerDialog) edit.getSupportFragmentManager().findFragmentByTag("pd2");
        // setValueInternal is private. Called with notify true, it fires the value-change listener
        // as a user's scroll would, which the public setValue does not.
        java.lang.reflect.Method turn = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        turn.invoke(picker.np2, 1, true); // "Off"
        picker.getDialog().findViewById(R.id.tv_ok).performClick();
        SignIn.settle();
        ((android.widget.EditText) all.findViewById(R.id.et_main_linkage_name)).setText("DoorLightOff"); // names take no spaces
        // Saving must finish the screen, so the test waits for the server's answer and then checks
        // isFinishing.
        edit.findViewById(R.id.toolbar_right_text).performClick();
        SignIn.settle();
        assertTrue(edit.isFinishing());
        list = Session.call(c, o -> LinkageRequestUtils.getLinkages(c, "H1", "4", "", o));
        Linkage saved = new Gson().fromJson(list.getAsJsonArray("linkages").get(0), Linkage.class);
        assertEquals("D1", saved.getExecutes().get(0).getTypeNo());
        // The action read back from the server must hold what the picker chose.
        assertEquals("0", saved.getExecutes().get(0).getAction());
    }

    /** A system time condition's row reads its days as day names, and an end before its start as tomorrow's. */
    @Test
    public void aSystemTimeRowReadsItsDaysByName() throws Exception {
        Context c = SignIn.demo();
        JsonObject list = Session.call(c, o -> LinkageRequestUtils.getLinkages(c, "H1", "4", "", o));
        Linkage l1 = new Gson().fromJson(list.getAsJsonArray("linkages").get(0), Linkage.class);
        l1.getConditions().get(0).setDevice(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D4"));
        l1.getExecutes().get(0).setDevice(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1"));
        LinkageCondition time = new LinkageCondition(); // as the system time page leaves it: Mon, Wed, Fri, 22:44 to 09:23
        time.setType("T");
        time.setTypeNo("");
        time.setRelation("1");
        time.setConditionKey("");
        time.setOrderNo("0");
        time.setIsStartup("0");
        time.setStartTime("22:44");
        time.setEndTime("09:23");
        // Seven characters, one per weekday from Monday: the 1s at positions 0, 2 and 4 give Mon,
        // Wed and Fri.
        time.setRepeat("1010100");
        // Added after l1's own door condition, so the editor shows both rows.
        l1.getConditions().add(time);
        LinkageEditActivity edit = Robolectric.buildActivity(LinkageEditActivity.class, new Intent(c, LinkageEditActivity.class)
                .putExtra("type", 1).putExtra("linkage_type", l1.getBelongType()).putExtra("linkage_belong_no", l1.getBelongTypeNo())
                .putExtra("linkage", l1).putExtra("category", Integer.valueOf(l1.getBelongType()))).setup().get();
        SignIn.settle();
        java.util.List<String> shown = shown(edit.findViewById(R.id.rv_linkage_all));
        // 09:23 is earlier than 22:44, so the row reads the end as tomorrow's.
        assertTrue(shown.toString(), shown.contains("Every Mon,Wed,Fri") && shown.contains("22:44 To tomorrow 09:23"));
    }

    /** A linkage holding a condition whose type is missing still shows its other rows. */
    @Test
    public void aLinkageWithATypelessConditionShowsItsRows() throws Exception {
        Context c = SignIn.demo();
        JsonObject list = Session.call(c, o -> LinkageRequestUtils.getLinkages(c, "H1", "4", "", o));
        Linkage l1 = new Gson().fromJson(list.getAsJsonArray("linkages").get(0), Linkage.class);
        l1.getConditions().get(0).setDevice(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D4"));
        l1.getExecutes().get(0).setDevice(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1"));
        LinkageCondition typeless = new LinkageCondition(); // no type
        typeless.setRelation("1");
        typeless.setIsStartup("0");
        typeless.setOrderNo("1");
        // With no type or device number set, the row builder must skip this condition rather than
        // stop the list from showing.
        l1.getConditions().add(typeless);
        LinkageEditActivity edit = Robolectric.buildActivity(LinkageEditActivity.class, new Intent(c, LinkageEditActivity.class)
                .putExtra("type", 1).putExtra("linkage_type", l1.getBelongType()).putExtra("linkage_belong_no", l1.getBelongTypeNo())
                .putExtra("linkage", l1).putExtra("category", Integer.valueOf(l1.getBelongType()))).setup().get();
        SignIn.settle();
        java.util.List<String> shown = shown(edit.findViewById(R.id.rv_linkage_all));
        // Passes only if the door's trigger row and the light's action row are still laid out and
        // showing.
        assertTrue(shown.toString(), shown.contains("When it starts") && shown.contains("On"));
    }

    /** A phone reminder action that has no contacts yet opens its page, whose add row opens the reminder editor. */
    @Test
    public void aReminderActionWithoutContactsAddsItsFirstContact() throws Exception {
        Context c = SignIn.demo();
        com.telsanex.networkmodule.bean.linkage.LinkageExecute reminder = new com.telsanex.networkmodule.bean.linkage.LinkageExecute();
        // The contact list is left unset, so the page has to start from no contacts.
        reminder.setType("V"); // no contact list yet
        ReminderSettingActivity page = Robolectric.buildActivity(ReminderSettingActivity.class,
                new Intent(c, ReminderSettingActivity.class).putExtra("linkage_execute", reminder)).setup().get();
        SignIn.settle();
        page.findViewById(R.id.ll_add_reminder).performClick();
        // Read from the page's shadow, so only screens started by this page count.
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals(EditReminderActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives an empty list rather than no extra; a missing extra would make
        // size() throw here.
        assertEquals(0, editor.getParcelableArrayListExtra("linkage_reminders").size());
    }

    /** The texts under v, laid out 480 wide and tall enough for all its rows. */
    private static java.util.List<String> shown(android.view.View v) {
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(6000, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 6000);
        java.util.List<android.view.View> views = new java.util.ArrayList<>();
        find(v, 0, views);
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Unlike texts in StartPathTest, there is no isShown filter here, so text in hidden views
        // counts too.
        for (android.view.View t : views) if (t instanceof android.widget.TextView) shown.add(((android.widget.TextView) t).getText().toString());
        return shown;
    }

    /** The views of one id under v (id 0: all of them). */
    private static void find(android.view.View v, int id, java.util.List<android.view.View> out) {
        // Id 0 matches every view; v itself goes in before its children.
        if (id == 0 || v.getId() == id) out.add(v);
        // The instanceof test is part of the loop condition, so a plain View ends the recursion at
        // once.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            find(((android.view.ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** Hands the screen the message its list adapter sends for a tick, a picked device or a row's button. */
    private static void send(Activity screen, int what, int arg1, Object obj) throws Exception {
        // The field is read from BaseActivity, so this works for any screen that extends it.
        Field f = BaseActivity.class.getDeclaredField("baseHandler");
        f.setAccessible(true);
        Handler h = (Handler) f.get(screen);
        // The message is only queued on the main looper; nothing handles it until settle idles
        // that looper.
        h.sendMessage(h.obtainMessage(what, arg1, 0, obj));
        SignIn.settle();
    }
}
