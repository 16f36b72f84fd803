/*
 * Tests the linkage editor against seeded data in three cases: a new linkage built from condition
 * device D4 and execute device D2; the listed linkage L1 given one more execute; and L1 opened
 * with its conditions cleared. pick plays the part of a picker screen. It ticks one device by
 * number, confirms, and passes the picker's result straight into the editor's onActivityResult.
 * Request code 100 is used for conditions and 200 for executes. After a save, listed fetches the
 * server's linkage list through LinkageAct, so the checks see what was stored.
 */
package com.telsanex.v3.main.linkagetrigger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.telsanex.core.act.LinkageAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.LinkageTrigger;
import com.telsanex.core.model.User;
import com.telsanex.core.result.LinkageResult;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkageEditJobTest {

    /** Ticks the device in the screen's list, confirms, and hands the result to the editor as its request code. */
    private static void pick(Activity picker, String deviceNo, LinkageEditActivity edit, int requestCode) throws Exception {
        // The condition picker uses AddConditionAdapter and the execute picker uses
        // AddExecuteAdapter. The ternary casts to whichever one is present.
        ExpandableListView list = picker.findViewById(R.id.expand_listview);
        java.util.List<Device> devices = list.getExpandableListAdapter() instanceof AddConditionAdapter
                ? ((AddConditionAdapter) list.getExpandableListAdapter()).getDevices()
                : ((AddExecuteAdapter) list.getExpandableListAdapter()).getDevices();
        // The device list fills after loading, so ticking waits until it is non-empty.
        V3Session.until(() -> !devices.isEmpty());
        // This ticks only the matching device and clears every other one. If the number is absent,
        // nothing is ticked.
        for (Device d : devices) d.setChecked(d.getDeviceNo().equals(deviceNo));
        picker.findViewById(R.id.toolbar_right_text).performClick();
        // The picker's result is not routed back to the editor by Robolectric, so it is handed
        // over here. requestCode tells the editor whether it is a condition or an execute.
        edit.onActivityResult(requestCode, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void aNewLinkageWithASensorConditionAndADeviceExecuteIsSavedAtTheCloud() throws Exception {
        V3Session.login();
        LinkageEditActivity edit = V3Session.open(LinkageEditActivity.class, V3Session.device("D1"));
        pick(V3Session.open(AddConditionActivity.class, V3Session.device("D1")), "D4", edit, 100);
        pick(V3Session.open(AddExecuteActivity.class, V3Session.device("D1")), "D2", edit, 200);
        ((android.widget.EditText) edit.findViewById(R.id.et_name)).setText("Door, dimmer on");
        edit.findViewById(R.id.toolbar_right_text).performClick();
        V3Session.until(edit::isFinishing);
        // The editor's result carries the saved linkage under "linkagetrigger". Its number is used
        // to find it in the server's list.
        LinkageTrigger saved = (LinkageTrigger) shadowOf(edit).getResultIntent().getSerializableExtra("linkagetrigger");

        User user = new UserAct(RuntimeEnvironment.getApplication()).getUser();
        // the linkage list reads it back from the cloud, as the home screen's linkage tab does
        LinkageResult list = new LinkageAct(RuntimeEnvironment.getApplication())
                .getLinkageListFromServer(user.getUserAccount(), user.getPassword(), "", "", "0", "");
        LinkageTrigger back = null;
        // The last match wins. If the number is not listed, back stays null and the next line
        // throws a NullPointerException.
        for (LinkageTrigger l : list.getLinkages()) if (l.getLinkageNo().equals(saved.getLinkageNo())) back = l;
        assertEquals("Door, dimmer on", back.getLinkageName());
    }

    /**
     * Returns the server's linkage with the given number, read with the stored user's account and
     * password, or null when none matches.
     */
    private static LinkageTrigger listed(String linkageNo) {
        User user = new UserAct(RuntimeEnvironment.getApplication()).getUser();
        for (LinkageTrigger l : new LinkageAct(RuntimeEnvironment.getApplication())
                .getLinkageListFromServer(user.getUserAccount(), user.getPassword(), "", "", "0", "").getLinkages()) {
            if (l.getLinkageNo().equals(linkageNo)) return l;
        }
        return null;
    }

    @Test
    public void theListedLinkageOpensWithItsConditionAndExecuteAndKeepsAnAddedExecute() throws Exception {
        V3Session.login();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LinkageEditActivity.class)
                .putExtra(LinkageEditActivity.TYPE, LinkageEditActivity.TYPE_EDIT).putExtra(LinkageEditActivity.LINKAGE, listed("L1"))
                .putExtra(LinkageEditActivity.LINKAGE_TYPE, "0").putExtra(LinkageEditActivity.CATEGORY, 0);
        LinkageEditActivity edit = Robolectric.buildActivity(LinkageEditActivity.class, open).setup().get();
        pick(V3Session.open(AddExecuteActivity.class, V3Session.device("D1")), "D2", edit, 200);
        edit.findViewById(R.id.toolbar_right_text).performClick();
        V3Session.until(edit::isFinishing);

        LinkageTrigger back = listed("L1");
        assertEquals("D4", back.getLinkageConditions().get(0).getDeviceNo());
        // The added D2 is expected first and the seeded D1 second. Joining both type numbers
        // checks the order in one assertion: "D2 D1".
        assertEquals("D2 D1", back.getLinkageExecutes().get(0).getTypeNo() + " " + back.getLinkageExecutes().get(1).getTypeNo());
    }

    @Test
    public void aListedLinkageWithNoConditionListsTheAddConditionRowAndItsExecutes() throws Exception {
        V3Session.login();
        LinkageTrigger linkage = listed("L1");
        // The conditions are cleared on the fetched linkage before it goes into the intent.
        // Nothing saves this change to the server.
        linkage.getLinkageConditions().clear();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LinkageEditActivity.class)
                .putExtra(LinkageEditActivity.TYPE, LinkageEditActivity.TYPE_EDIT).putExtra(LinkageEditActivity.LINKAGE, linkage)
                .putExtra(LinkageEditActivity.LINKAGE_TYPE, "0").putExtra(LinkageEditActivity.CATEGORY, 0);
        LinkageEditActivity edit = Robolectric.buildActivity(LinkageEditActivity.class, open).setup().get();
        com.telsanex.v3.widget.StickyHeadersXListView list = edit.findViewById(R.id.stickyListView);
        android.widget.ListAdapter rows = list.getAdapter();
        // There is one add-condition row plus one row per execute. With two executes, the count is
        // 3.
        assertEquals(1 + linkage.getLinkageExecutes().size(), rows.getCount());
        // Every row is inflated so that each position, including the add-condition row, must
        // render without throwing.
        for (int i = 0; i < rows.getCount(); i++) rows.getView(i, null, list);
    }
}
