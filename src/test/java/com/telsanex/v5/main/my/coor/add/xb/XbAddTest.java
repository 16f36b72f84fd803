/*
 * Drives the robot's add flow end to end. After login and a Wi-Fi connection named Home, it types
 * the robot's serial and passes the confirmation steps and the Wi-Fi step. It then reads the QR
 * payload the pairing screen received in its intent and sends that payload back as the device's
 * own report. The pairing screen is then expected to start the add-state screen with the serial
 * and type "9", whose name field holds the gzxb string.
 */
package com.telsanex.v5.main.my.coor.add.xb;

import static com.telsanex.v5.main.my.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.add.InputByHandsActivity;
import com.telsanex.v5.main.my.coor.add.steps.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The robot: its serial typed by hand, the Wi-Fi it gets by the QR code the app shows, then the app waits for it. */
@RunWith(RobolectricTestRunner.class)
public class XbAddTest {

    /**
     * The serial typed on the hand-input screen is also put into the device's report under sn, so
     * the coordinator the app later finds must carry this same value.
     */
    private static final String ROBOT = "TNX0000000122";

    @Test
    public void theRobotReadsTheCodeAndTheAppSeesItBound() throws Exception {
        Screens.login();
        Steps.onWifi("Home");
        InputByHandsActivity hands = Steps.family(R.id.setting_boy_white_robot);
        Steps.type(hands, ROBOT);
        Activity step1 = Screens.next(hands);
        assertEquals(XBCoordinatorAddStep1Activity.class, step1.getClass());
        // Two confirmations: the first step's Next opens another confirm step, whose Next opens
        // the Wi-Fi screen; the class check below pins that count.
        Activity wifi = Steps.confirm(Steps.confirm(step1));
        assertEquals(XBSetNetWorkWifiActivity.class, wifi.getClass());
        Activity step3 = Steps.wifi(wifi, "secret12");
        Activity pair = Steps.confirm(step3);
        assertEquals(XBPairNetWorkStateActivity.class, pair.getClass());

        // The pairing screen gets the QR contents as a JSON string extra; its ssid and psw must be
        // the ones given by onWifi and the Wi-Fi step.
        JsonObject code = JsonParser.parseString(pair.getIntent().getStringExtra("qrcode")).getAsJsonObject();
        assertEquals("Home", code.get("ssid").getAsString());
        assertEquals("secret12", code.get("psw").getAsString());
        JsonObject robot = code.getAsJsonObject("data"); // the robot reports with the house it read
        robot.addProperty("sn", ROBOT);
        // The test only requires the reply text to contain 10000; any other reply fails here,
        // before the app's polling is checked.
        assertTrue(Steps.report("xb/scanned", "{\"data\":" + robot + "}").contains("10000"));

        // started skips permission requests and waits for a real screen, so this passes only once
        // the pairing screen reacts to the report.
        Intent result = Steps.started(pair); // the app's next poll finds it bound
        assertEquals(DeviceAddStateActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(ROBOT, result.getStringExtra("coordinator"));
        assertEquals("9", result.getStringExtra("type"));
        Activity done = open(result);
        assertEquals(done.getString(R.string.gzxb), ((EditText) done.findViewById(R.id.tv_add_device_name)).getText().toString());
    }
}
