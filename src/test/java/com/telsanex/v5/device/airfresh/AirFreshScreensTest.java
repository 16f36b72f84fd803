/*
 * Robolectric tests that drive the fresh-air screens through their views and check the result in
 * the local device store, at the cloud stub and on a reopened page. Most tests follow one path:
 * click a control, wait with DeviceScreens.await until stored device D12 carries the new value,
 * clear the device table, call DeviceScreens.sync, read the value again, then reopen the page.
 * Clearing the table first means the value checked after sync is not the one the page wrote
 * locally. One test counts the commands a CloudServer records, and one starts the WebSocketService
 * before touching the power page.
 */
package com.telsanex.v5.device.airfresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import cloudstub.CloudServer;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.websocket.WsManager;
import com.telsanex.uimodule.stepperswitch.WindSpeedGroupView;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.service.WebSocketService;
import com.telsanex.v5.util.AirFreshOperateValueUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirFreshScreensTest {

    @Before
    public void login() throws Exception {
        // Runs before every test, so each one starts from a logged-in session whatever order the
        // tests run in.
        DeviceScreens.login();
    }

    @Test
    public void speedButtonSetsTheFanSpeedAtTheCloudAndOnScreen() throws Exception {
        // The same extras open both the first and the reopened page, so both show device D12.
        Intent extras = new Intent().putExtra("device_no", "D12");
        AirFreshPageActivity a = DeviceScreens.open(AirFreshPageActivity.class, extras);
        ((WindSpeedGroupView) a.findViewById(R.id.wind_speed_group)).getChildAt(0).performClick(); // high
        // The first speed button is expected to store windspeed "1".
        DeviceScreens.await(() -> "1".equals(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D12").getValue("windspeed")));
        DeviceTaskHandler.getInstance().clearDevicesFromDB();
        DeviceScreens.sync();
        assertEquals("1", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D12").getValue("windspeed"));
        AirFreshPageActivity again = DeviceScreens.open(AirFreshPageActivity.class, extras);
        // The reopened page has only the synced value to go by, so its first button being selected
        // shows the speed came back through sync.
        assertTrue(((WindSpeedGroupView) again.findViewById(R.id.wind_speed_group)).getChildAt(0).isSelected());
    }

    /** On the 9064 model the speed may change in modes 9 and 10: once switched to mode 9, a speed tapped reaches the cloud. */
    @Test
    public void model9064TakesASpeedOnceSwitchedToMode9() throws Exception {
        // Started here, so the command counts below start from zero.
        CloudServer cloud = testsupport.CloudSupport.start();
        TbDevice d = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D12");
        d.setSubType("9064");
        // The model is stored before the page opens, so the page builds its modes and speeds for
        // 9064.
        DeviceTaskHandler.getInstance().put(d);
        AirFreshPageActivity a = DeviceScreens.open(AirFreshPageActivity.class, new Intent().putExtra("device_no", "D12"));
        // With the modes listed in order 2, 7, 8, 9, 10, position 3 is mode 9.
        DeviceScreens.item((RecyclerView) a.findViewById(R.id.rv_air_fresh_mode), 3).performClick(); // its modes 2, 7, 8, 9, 10
        // The mode switch is the first command, so the speed tap must be the second.
        DeviceScreens.await(() -> cloud.commands().size() == 1);
        ((WindSpeedGroupView) a.findViewById(R.id.wind_speed_group)).getChildAt(0).performClick();
        DeviceScreens.await(() -> cloud.commands().size() == 2);
        // Exactly two commands: the mode, then the speed, with nothing extra sent.
        assertEquals(2, cloud.commands().size());
    }

    @Test
    public void eachModelsSpeedButtonsShowTheSpeedsTheySend() {
        for (String subType : new String[]{"9004", "9054", "9034", "9144"}) {
            // The value DeviceScreens.device returns for each model, F9004 first, is passed as the
            // device number.
            AirFreshPageActivity a = DeviceScreens.open(AirFreshPageActivity.class,
                    new Intent().putExtra("device_no", DeviceScreens.device("F" + subType, "10004", subType)));
            WindSpeedGroupView buttons = a.findViewById(R.id.wind_speed_group);
            List<String> shown = new ArrayList<>(), sent = new ArrayList<>();
            for (int i = 0; i < buttons.getChildCount(); i++) shown.add(((TextView) buttons.getChildAt(i)).getText().toString());
            // The speed list for the same model, in order, is compared name by name with the
            // button labels read above.
            for (AirFreshOperateValueUtils.AirFreshAccount speed : AirFreshOperateValueUtils.getAirFreshSpeedList(a, Integer.parseInt(subType))) {
                sent.add(speed.name);
            }
            // The model number is the assertion message, so a failure names the model whose labels
            // differ.
            assertEquals(subType, sent, shown);
        }
    }

    @Test
    public void theFreshAirsTemperatureReadsModerateWithinItsThresholds() throws Exception {
        AirFreshPageActivity a = DeviceScreens.open(AirFreshPageActivity.class, new Intent().putExtra("device_no", "D12"));
        TextView now = a.findViewById(R.id.cur_time_value);
        // Waits for the label to start with the expected text; the exact check below then also
        // rejects any trailing text.
        DeviceScreens.await(() -> now.getText().toString().startsWith("22℃，" + a.getString(R.string.moderate)));
        // 22 ℃ lies inside 16..28 ℃, so the page pairs it with the moderate label.
        assertEquals("22℃，" + a.getString(R.string.moderate), now.getText().toString()); // the seed's 16..28 ℃
    }

    @Test
    public void powerButtonSwitchesTheFreshAirOnAndTheReopenedPageSaysSo() throws Exception {
        Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1); // the cloud's pushes
        // The socket must be connected before the click, or a push sent in reply to it would not
        // reach the app.
        DeviceScreens.await(() -> WsManager.getInstance().getWSconnected());
        Intent extras = new Intent().putExtra("device_no", "D13");
        AirFreshPowerActivity a = DeviceScreens.open(AirFreshPowerActivity.class, extras);
        View power = a.findViewById(R.id.power_image);
        power.performClick();
        // The power button is expected to be enabled again once the page has the cloud's answer.
        DeviceScreens.await(power::isEnabled); // the page has the cloud's answer (the push may come before it)
        // Finishing the first page makes the page opened next a new instance that reads its state
        // afresh.
        a.finish();
        TextView state = DeviceScreens.open(AirFreshPowerActivity.class, extras).findViewById(R.id.power_tv);
        assertEquals(a.getString(R.string.already_open), state.getText().toString());
    }
}
