package com.telsanex.v3.coordinator.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.V3Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanJobTest {

    @Test
    public void aCameraQrTextFindsTheFreeCoordinatorAndGoesOnToItsSetup() throws Exception {
        V3Session.login();
        ScanActivity scan = V3Session.open(ScanActivity.class, V3Session.device("D1"));
        // a camera's QR text: a prefix, the serial (the seed's coordinator in no house yet), the verify code
        scan.handleDecode(new Result("ys\rTNX0000000002\rABCDEF", null, null, BarcodeFormat.QR_CODE), null);
        ShadowActivity shadow = shadowOf(scan);
        Intent[] next = new Intent[1];
        V3Session.until(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(ScanManuallyStep2Activity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("New gateway", ((CoordResult) next[0].getSerializableExtra("coordinator_result")).getCoord().getName());
    }
}
