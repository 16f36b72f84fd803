/*
 * Adds an NB-IoT alarm from a scanned code. A decoded QR result is fed straight to the scan
 * screen. The first started intent that names an activity is opened, and host.Steps.walk passes
 * the power-on step and stops on the result page. assertBound then checks the result extras and
 * the stored gateway.
 */
package com.telsanex.v5.main.my.coor.add.nbiot;

import static com.telsanex.v5.main.my.Screens.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.add.host.Steps;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An NB-IoT alarm scanned by its code: powered on, then registered with the house. */
@RunWith(RobolectricTestRunner.class)
public class NbIotAddTest {

    @Test
    public void aScannedNbIotAlarmIsBound() throws Exception {
        Screens.login();
        QrcodeScanActivity scan = open(QrcodeScanActivity.class);
        // Calls the scanner's result callback directly with a ready Result, so no camera frame is
        // needed.
        scan.barcodeResult(new BarcodeResult(new Result("TNX0000000115", null, null, BarcodeFormat.QR_CODE), null));
        Screens.idle();
        Intent in;
        while ((in = shadowOf(scan).getNextStartedActivity()) != null && in.getComponent() == null) ; // camera ask
        // The intent here is the first one with a component, after skipping those without one.
        // Opening it must yield NbIotYGConnectLineActivity.
        Activity result = Steps.walk(open(in), NbIotYGConnectLineActivity.class, DeviceAddStateActivity.class);
        Steps.assertBound(result, "TNX0000000115");
    }
}
