package com.telsanex.v5.main.my.coor.add.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.InputByHandsActivity;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;
import com.telsanex.v5.main.my.coor.add.steps.Steps;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A camera of the camera family, scanned or typed in: registered with the house, given the house's EZVIZ token, then
 * set on the Wi-Fi through the EZVIZ SDK, which reaches no camera here; the cloud then finds it online in the house and
 * the flow maps it.
 */
@RunWith(RobolectricTestRunner.class)
public class YsAddTest {

    @Test
    public void aScannedCameraIsRegisteredWithItsSerial() throws Exception {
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
        assertEquals("D123", Steps.started(step2).getStringExtra("device_no"));
        assertEquals("E00000123", CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq("D123").getThinkID());
    }

    @Test
    public void aCameraTypedInByHandIsAddedToTheHouse() throws Exception {
        Screens.login();
        Steps.onWifi("Home");
        Activity hands = Screens.open(InputByHandsActivity.class); // as the scan page's "manual input" opens it
        assertTrue(Screens.texts(hands).contains(hands.getString(R.string.nextstep)));
        Steps.type(hands, "E00000123");
        Activity step1 = Screens.open(Steps.started(hands));
        assertTrue(Screens.texts(step1).containsAll(java.util.Arrays.asList(
                step1.getString(R.string.coor_add_power_confirm), step1.getString(R.string.nextstep))));
        Activity step2 = Steps.confirm(step1);
        step2.findViewById(R.id.tv_activation).performClick(); // registers the camera with the house
        Activity step3 = Screens.open(Steps.started(step2));
        assertEquals("D123", step3.getIntent().getStringExtra("device_no"));
        assertEquals("E00000123", CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq("D123").getThinkID());
        Activity pair = Steps.wifi(Steps.confirm(step3), "secret12"); // with the house's EZVIZ token
        assertEquals(YSPairNetWorkStateActivity.class, pair.getClass());
        Screens.idle(); // the probe: the cloud knows the camera, set on Wi-Fi by smart config
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // no camera joins; probed again, online in the house
        Activity added = Screens.open(Steps.started(pair));
        assertTrue(Screens.texts(added).contains(added.getString(R.string.coor_add_success)));
    }

    /** The pairing page's count-down ring leaves its instruction on the screen, whole. */
    @Test
    public void thePairingPagesInstructionLiesOnTheScreen() throws Exception {
        Screens.login();
        Steps.onWifi("Home");
        Activity hands = Screens.open(InputByHandsActivity.class);
        Steps.type(hands, "E00000123");
        Activity step2 = Steps.confirm(Screens.open(Steps.started(hands)));
        step2.findViewById(R.id.tv_activation).performClick();
        Activity pair = Steps.wifi(Steps.confirm(Screens.open(Steps.started(step2))), "secret12");
        TextView tip = pair.findViewById(R.id.tip_content);
        assertEquals(pair.getString(R.string.pair_keep_near), tip.getText().toString());
        Rect shown = new Rect();
        assertTrue(tip.getGlobalVisibleRect(shown));
        assertTrue(shown.height() >= tip.getLayout().getHeight()); // each of its lines
    }
}
