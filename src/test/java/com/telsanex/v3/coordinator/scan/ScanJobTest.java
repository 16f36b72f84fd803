/*
 * Robolectric tests of the add-gateway flow, reached by a decoded QR text, by a short code, and by
 * manual input. Each test logs in through V3Session, opens the scan screen for device D1, drives
 * it, and then polls with V3Session.until. It waits either for the next screen that the background
 * lookup starts or for the dialog that the lookup shows. The helper next pulls the started intent
 * from the screen's shadow, checks its class and builds that screen through its full Robolectric
 * setup. The helper names then reads the gateway names off the list's adapter.
 */
package com.telsanex.v3.coordinator.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;
import com.telsanex.v3.main.coordinator.CoordinatorActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScanJobTest {

    @Test
    public void aCameraQrTextFindsTheFreeCoordinatorAndGoesOnToItsSetup() throws Exception {
        V3Session.login();
        // The scan screen is opened for the seeded device D1, which each test here uses.
        ScanActivity scan = V3Session.open(ScanActivity.class, V3Session.device("D1"));
        // a camera's QR text: a prefix, the serial (the seed's coordinator in no house yet), the verify code
        scan.handleDecode(new Result("ys\rTNX0000000002\rABCDEF", null, null, BarcodeFormat.QR_CODE), null);
        ShadowActivity shadow = shadowOf(scan);
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled, because
        // getNextStartedActivity takes the intent off the shadow's queue, and a second call would
        // not return it again.
        V3Session.until(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(ScanManuallyStep2Activity.class.getName(), next[0].getComponent().getClassName());
        // The coordinator that the lookup found for the serial travels to step 2 as the
        // serializable extra "coordinator_result".
        assertEquals("New gateway", ((CoordResult) next[0].getSerializableExtra("coordinator_result")).getCoord().getName());
    }

    @Test
    public void aShortCodeWithTheApPrefixIsLookedUpAndAnsweredAsNoMatchingGateway() throws Exception {
        V3Session.login();
        ScanActivity scan = V3Session.open(ScanActivity.class, V3Session.device("D1"));
        // the AP prefix without the "|"-separated fields of its ThinkID
        scan.handleDecode(new Result("0117C1234567", null, null, BarcodeFormat.QR_CODE), null);
        // The message is read from resources before the wait, so the comparison is against the
        // text the screen would show.
        String mismatch = scan.getString(R.string.gateway_id_does_not_match);
        // The wait needs both a dialog and this message, since the latest dialog could still be
        // one from earlier.
        V3Session.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && mismatch.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(mismatch, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void manualInputAddsTheGatewayThatTheGatewayListThenShows() throws Exception {
        V3Session.login();
        ScanActivity scan = V3Session.open(ScanActivity.class, V3Session.device("D1"));
        // The settings button opens a list dialog of ways to add a gateway.
        scan.findViewById(R.id.toolbar_btn_setting).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Smart link | AP mode | Manual input
        ManuallyEnterActivity manual = next(scan, ManuallyEnterActivity.class);
        // the seed's gateway in no house yet
        ((EditText) manual.findViewById(R.id.manually_enter_id)).setText("TNX0000000002");
        // OK submits the id; next then waits for the lookup to start step 2.
        manual.findViewById(R.id.btn_ok).performClick();
        ScanManuallyStep2Activity step2 = next(manual, ScanManuallyStep2Activity.class);
        step2.findViewById(R.id.btn_active).performClick();
        ScanManuallyStep3Activity step3 = next(step2, ScanManuallyStep3Activity.class);
        assertEquals("Model: Gateway", ((TextView) step3.findViewById(R.id.coord_model)).getText().toString());
        // The activate key on step 3 finishes the screen with RESULT_OK once the add completes.
        step3.findViewById(R.id.btn_active).performClick();
        V3Session.until(step3::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(step3).getResultCode());
        // A fresh list screen is opened, so it loads its rows after the gateway was added.
        CoordinatorActivity list = V3Session.open(CoordinatorActivity.class, V3Session.device("D1"));
        V3Session.until(() -> names(list).contains("New gateway"));
        // The names go in as the failure message, so a failed run shows what the list held.
        assertTrue(names(list).toString(), names(list).contains("New gateway"));
    }

    /** The screen the given one started (waiting for its background task), opened as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent[] next = new Intent[1];
        V3Session.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // If no intent was caught, the null check makes the assertion fail against null instead of
        // throwing NullPointerException.
        assertEquals(screen.getName(), next[0] == null ? null : next[0].getComponent().getClassName());
        // setup() takes the screen through create, start and resume, as Android would on launch.
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** The gateways the gateway list shows. */
    static List<String> names(CoordinatorActivity list) {
        ListAdapter rows = ((ListView) list.findViewById(R.id.xlistView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only Coordinator rows count; any other item the adapter holds is skipped.
            if (rows.getItem(i) instanceof Coordinator) names.add(((Coordinator) rows.getItem(i)).getName());
        }
        return names;
    }
}
