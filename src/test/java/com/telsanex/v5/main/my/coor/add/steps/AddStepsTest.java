/*
 * Covers screens every family passes through, each test starting logged in. A typed serial of the
 * wrong length must raise the error dialog and start nothing, while a 13-character serial starts
 * its family's first step as the cloud decides. The result page must show a default name, keep its
 * field and OK button on screen, and rename the gateway at the cloud, as read back after a sync.
 */
package com.telsanex.v5.main.my.coor.add.steps;

import static com.telsanex.v5.main.my.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.CoorManagerActivity;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.add.InputByHandsActivity;
import com.telsanex.v5.main.my.coor.add.xb.XBCoordinatorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesConnectLineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The steps every family shares: the typed serial with no family chosen, and the result page. */
@RunWith(RobolectricTestRunner.class)
public class AddStepsTest {

    @Before
    public void logIn() throws Exception {
        Screens.login();
    }

    @Test
    public void aTypedSerialOfNoIdLengthIsRefusedAndARobotsIsAskedForItsWay() throws Exception {
        InputByHandsActivity hands = open(InputByHandsActivity.class);
        Steps.type(hands, "TNX0000012"); // 10 characters: no id length
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(hands.getString(R.string.toast_deviceID_error), ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        // Nothing is started, so the refused serial leaves the user on the input page with only
        // the dialog.
        assertNull(shadowOf(hands).getNextStartedActivity());

        Steps.type(hands, "TNX0000000122"); // the cloud names the robot's way (9)
        // The same input page is reused after the dialog, so this also shows a refusal does not
        // block a valid second entry.
        Activity step1 = Screens.open(Steps.started(hands));
        assertEquals(XBCoordinatorAddStep1Activity.class, step1.getClass());
    }

    @Test
    public void theSeedsFreeGatewayTypedInGoesOnToItsSeriesFirstStep() throws Exception {
        // TNX0000000002: 13 characters, an id length; its model (GW1) is of no named series, so the X series' way
        InputByHandsActivity hands = open(InputByHandsActivity.class);
        Steps.type(hands, "TNX0000000002");
        assertEquals(XSeriesConnectLineActivity.class, Screens.open(Steps.started(hands)).getClass());
    }

    @Test
    public void theNewGatewayIsRenamedAtTheCloudFromItsResultPage() throws Exception {
        // Opened straight with the extras the flows pass: serial "C0001", result 0 (success), and
        // type "10" as a string.
        DeviceAddStateActivity done = open(DeviceAddStateActivity.class, "coordinator", "C0001", "coordinator_result", 0, "type", "10");
        EditText name = done.findViewById(R.id.tv_add_device_name);
        assertEquals("Gateway", name.getText().toString());
        View ok = done.findViewById(R.id.tv_add_device_state);
        // getGlobalVisibleRect is false for a view off screen or hidden, so this checks that the
        // user can actually reach both views, not just that they exist.
        assertTrue("the name field and OK lie on the screen", name.getGlobalVisibleRect(new Rect()) && ok.getGlobalVisibleRect(new Rect()));
        name.setText("Hall gateway");
        ok.performClick();
        assertEquals(CoorManagerActivity.class.getName(), Steps.started(done).getComponent().getClassName());
        // The rename is sent to the cloud, and the local record only shows the new name after this
        // sync.
        Screens.sync();
        assertEquals("Hall gateway", CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq("C0001").getName());
    }
}
