/*
 * Checks that a scanned QR text too short to be a gateway id stops at a refusal dialog. The text
 * is fed straight to the scan screen and the looper is run; then the test reads the latest
 * dialog's message and checks every intent the screen started.
 */
package com.telsanex.v5.main.my.coor.add;

import static com.telsanex.v5.main.my.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Adding a gateway by its QR code: the scanned text as the scanner hands it over. */
@RunWith(RobolectricTestRunner.class)
public class QrcodeAddTest {

    @Before
    public void logIn() throws Exception {
        Screens.login();
    }

    @Test
    public void aCodeOfNoGatewayIdLengthIsRefusedWithoutAsking() throws Exception {
        QrcodeScanActivity scan = open(QrcodeScanActivity.class);
        // C0002 has five characters, against the thirteen of the code QrcodeBindTest scans; the
        // raw bytes, result points and camera image are all null.
        scan.barcodeResult(new BarcodeResult(new Result("C0002", null, null, BarcodeFormat.QR_CODE), null));
        Screens.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The message is read from android.R.id.message, the view in which a standard AlertDialog
        // shows its text.
        assertTrue(d.isShowing());
        assertEquals(scan.getString(R.string.gateway_id_does_not_match),
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // The queue is drained until it is empty, so a registration screen started after the
        // permission intent still fails the test.
        for (android.content.Intent in; (in = shadowOf(scan).getNextStartedActivity()) != null; )
            assertNull("no registration step opens", in.getComponent()); // only the camera permission ask
    }
}
