package com.telsanex.v5.main.my.coor.add.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.add.InputByHandsActivity;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;
import com.telsanex.v5.main.my.coor.add.steps.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A camera scanned from the camera family: registered with the house, given the house's EZVIZ token, then set on the
 * Wi-Fi through the EZVIZ SDK, which reaches no camera here: the flow takes its failure page.
 */
@RunWith(RobolectricTestRunner.class)
public class YsAddTest {

    @Test
    public void aScannedCameraIsBoundThenItsWifiSetupFails() throws Exception {
        Screens.login();
        Steps.onWifi("Home");
        Activity family = Steps.family(R.id.setting_ys_camera);
        family.findViewById(R.id.setting_ys_camera_s3w).performClick();
        QrcodeScanActivity scan = Screens.next(family);
        scan.barcodeResult(new BarcodeResult(new Result("ys7\rE00000123\rABCDEF\rCS-C6", null, null, BarcodeFormat.QR_CODE), null));
        Intent in;
        do in = Steps.started(scan); while (in.getComponent() == null); // past the camera permission ask
        Activity step1 = Screens.open(in);
        assertEquals(YSCoordinatorAddStep1Activity.class, step1.getClass());
        Activity step2 = Steps.confirm(step1);
        step2.findViewById(R.id.tv_activation).performClick(); // registers the camera with the house
        Activity step3 = Screens.open(Steps.started(step2));
        assertEquals("D123", step3.getIntent().getStringExtra("device_no"));
        assertEquals("E00000123", CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq("D123").getThinkID());

        Activity wifi = Steps.confirm(step3);
        assertEquals(YSSetNetWorkWifiActivity.class, wifi.getClass());
        Activity pair = Steps.wifi(wifi, "secret12");
        assertEquals(YSPairNetWorkStateActivity.class, pair.getClass());
        Intent result = Steps.started(pair);
        assertEquals(DeviceAddStateActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("coordinator_result", -1));
        assertTrue(Screens.texts(Screens.open(result)).contains(pair.getString(R.string.tip_add_device_fail)));
    }

    @Test
    public void aCameraTypedInByHandIsRegisteredWithItsSerial() throws Exception {
        Screens.login();
        Activity hands = Screens.open(InputByHandsActivity.class); // as the scan page's "manual input" opens it
        assertTrue(Screens.texts(hands).contains(hands.getString(R.string.nextstep)));
        Steps.type(hands, "E00000123");
        Activity step1 = Screens.open(Steps.started(hands));
        assertTrue(Screens.texts(step1).containsAll(java.util.Arrays.asList(
                step1.getString(R.string.coor_add_power_confirm), step1.getString(R.string.nextstep))));
        Activity step2 = Steps.confirm(step1);
        step2.findViewById(R.id.tv_activation).performClick(); // registers the camera with the house
        assertEquals("D123", Steps.started(step2).getStringExtra("device_no"));
        assertEquals("E00000123", CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq("D123").getThinkID());
    }
}
