/*
 * Robolectric smoke tests that start each screen of the gateway add flows, family by family. A
 * test passes when none of its screens throws while opening. Every screen but one gets the same
 * intent built from STEP, a flat list in which each extra key is followed by its value. A screen
 * therefore finds whichever extras it reads, wherever it sits in its flow. One further test clicks
 * through the X series flow from the add screen to its first step and checks the class of each
 * activity started on the way.
 */
package com.telsanex.v5.main.my.coor.add;

import static com.telsanex.v5.main.my.Screens.intent;
import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.CoordinatorAddActivity;
import com.telsanex.v5.main.my.coor.add.dimming.DimmerListActivity;
import com.telsanex.v5.main.my.coor.add.door.DoorPairConnectActivity;
import com.telsanex.v5.main.my.coor.add.door.DoorPairCoorAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.door.DoorPairNetWorkStateActivity;
import com.telsanex.v5.main.my.coor.add.door.DoorPairStateActivity;
import com.telsanex.v5.main.my.coor.add.homekit.HomeKitCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.homekit.HomeKitCoorAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.host.HostConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.host.HostCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.iot.JDIOTActivity;
import com.telsanex.v5.main.my.coor.add.iot.RobotAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.iot.RobotAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.iot.RobotSetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.add.iot.RobotSmartActivity;
import com.telsanex.v5.main.my.coor.add.iot.RobotSoftAPActivity;
import com.telsanex.v5.main.my.coor.add.iot.RobotWIFIConfigActivity;
import com.telsanex.v5.main.my.coor.add.nbiot.NbIotYGConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.networks.WifiListActivity;
import com.telsanex.v5.main.my.coor.add.p9s.P9sCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.p9s.P9sCoorAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.p9s.P9sCoorConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.p9s.P9sCoorListActivity;
import com.telsanex.v5.main.my.coor.add.p9s.P9sSetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesActivity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesCoorAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesCoorAddStep3Activity;
import com.telsanex.v5.main.my.coor.add.pseries.PSeriesSetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;
import com.telsanex.v5.main.my.coor.add.rseries.RSeriesListActivity;
import com.telsanex.v5.main.my.coor.add.rseries.smartap.RSeriesSmartAPActivity;
import com.telsanex.v5.main.my.coor.add.rseries.smartlink.RSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.rseries.smartlink.RSeriesCoorAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.rseries.smartlink.RSeriesPairNetWorkStateActivity;
import com.telsanex.v5.main.my.coor.add.rseries.smartlink.RSeriesSetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.add.smp.SMPCoordinatorAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.smp.SMPStep1Activity;
import com.telsanex.v5.main.my.coor.add.xb.XBCoordinatorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.xb.XBCoordinatorAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.xb.XBCoordinatorAddStep3Activity;
import com.telsanex.v5.main.my.coor.add.xb.XBPairNetWorkStateActivity;
import com.telsanex.v5.main.my.coor.add.xb.XBSetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesActivity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesConnectLineActivity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesCoorAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.xseries.XSeriesSetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.add.ys.YSCoordinatorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.ys.YSCoordinatorAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.ys.YSCoordinatorAddStep3Activity;
import com.telsanex.v5.main.my.coor.add.ys.YSPairNetWorkStateActivity;
import com.telsanex.v5.main.my.coor.add.ys.YSSetNetWorkWifiActivity;
import com.telsanex.v5.main.my.coor.add.zhineng.ChazuoCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.zhineng.ChazuoCoorAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.zhineng.DianNuanQiAddStep2Activity;
import com.telsanex.v5.main.my.coor.add.zhineng.DianNuanQiCoorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.zhineng.ZhinengActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The add flows of every gateway family. */
@RunWith(RobolectricTestRunner.class)
public class AddFlowPagesTest {

    /** The extras the flows hand from step to step (each screen reads the ones it needs). */
    private static final Object[] STEP = {"coor_type", 13, "wifi_config_type", 1, "is_config_wifi", true,
            "coordinator", "C0001", "extra_wifi_ssid", "home", "extra_wifi_password", "pw123456", "ThinkID", "T1",
            "qrcode", "XB0001", "device_no", "C0009", "scan_result", "ys7\rC0009\rABCDEF\rCS-C6", "robot_c_id", "1", "robot_type", 1113};

    /**
     * Each test starts logged in, so the flows are opened as a signed-in user.
     */
    @Before
    public void logIn() throws Exception {
        Screens.login();
    }

    /**
     * Opens the given screens in order, each with its own intent built from STEP. An exception
     * from any of them fails the calling test and leaves the screens after it unopened.
     */
    static void openAll(Class<?>... screens) throws Exception {
        // STEP is read as key, value, key, value. A new extra needs both entries appended, or
        // every later pair shifts by one.
        for (Class<?> s : screens) open(intent(s, STEP));
    }

    /**
     * Screens reached before a family is chosen. DeviceAddStateActivity is kept out of openAll
     * because it is given its own extras.
     */
    @Test
    public void addPagesOpen() throws Exception {
        openAll(AddCoorStateActivity.class, InputByHandsActivity.class, SelectAddCoorNetWayActivity.class,
                SelectAddCoorTypeActivity.class, SelectAddYSCoorActivity.class, QrcodeScanActivity.class,
                WifiListActivity.class, DimmerListActivity.class);
        // This screen gets a coordinator_result of 0 and a type of "7" instead of STEP's extras;
        // the test only requires that it opens.
        open(intent(DeviceAddStateActivity.class, "coordinator", "C0001", "coordinator_result", 0, "type", "7"));
    }

    /**
     * Two openAll calls: a throw in the first leaves the robot and JD IoT screens unopened, so
     * their result is then unknown.
     */
    @Test
    public void doorHomekitHostIotPagesOpen() throws Exception {
        openAll(DoorPairConnectActivity.class, DoorPairCoorAddStep2Activity.class, DoorPairNetWorkStateActivity.class,
                DoorPairStateActivity.class, HomeKitCoorAddStep1Activity.class, HomeKitCoorAddStep2Activity.class,
                HostConnectLineActivity.class, HostCoorAddStep1Activity.class, NbIotYGConnectLineActivity.class);
        // STEP's robot_c_id, the string "1", and robot_type, the int 1113, are the robot-related
        // extras on offer to these screens.
        openAll(JDIOTActivity.class, RobotAddStep1Activity.class, RobotAddStep2Activity.class,
                RobotSetNetWorkWifiActivity.class, RobotSmartActivity.class, RobotSoftAPActivity.class,
                RobotWIFIConfigActivity.class);
    }

    /**
     * Three families in one test. Because openAll stops at the first exception, a failing P9s
     * screen hides whether the P and R series screens open.
     */
    @Test
    public void p9sPseriesRseriesPagesOpen() throws Exception {
        openAll(P9sCoorAddStep1Activity.class, P9sCoorAddStep2Activity.class, P9sCoorConnectLineActivity.class,
                P9sCoorListActivity.class, P9sSetNetWorkWifiActivity.class);
        openAll(PSeriesActivity.class, PSeriesConnectLineActivity.class, PSeriesCoorAddStep1Activity.class,
                PSeriesCoorAddStep2Activity.class, PSeriesCoorAddStep3Activity.class, PSeriesSetNetWorkWifiActivity.class);
        openAll(RSeriesListActivity.class, RSeriesSmartAPActivity.class, RSeriesCoorAddStep1Activity.class,
                RSeriesCoorAddStep2Activity.class, RSeriesPairNetWorkStateActivity.class, RSeriesSetNetWorkWifiActivity.class);
    }

    /**
     * Five families, one openAll call each, run in order within a single test, with the same
     * stop-at-first-failure rule.
     */
    @Test
    public void smpXbXseriesYsZhinengPagesOpen() throws Exception {
        openAll(SMPStep1Activity.class, SMPCoordinatorAddStep2Activity.class);
        openAll(XBCoordinatorAddStep1Activity.class, XBCoordinatorAddStep2Activity.class, XBCoordinatorAddStep3Activity.class,
                XBPairNetWorkStateActivity.class, XBSetNetWorkWifiActivity.class);
        openAll(XSeriesActivity.class, XSeriesConnectLineActivity.class, XSeriesCoorAddStep1Activity.class,
                XSeriesCoorAddStep2Activity.class, XSeriesSetNetWorkWifiActivity.class);
        openAll(YSCoordinatorAddStep1Activity.class, YSCoordinatorAddStep2Activity.class, YSCoordinatorAddStep3Activity.class,
                YSPairNetWorkStateActivity.class, YSSetNetWorkWifiActivity.class);
        openAll(ZhinengActivity.class, ChazuoCoorAddStep1Activity.class, ChazuoCoorAddStep2Activity.class,
                DianNuanQiCoorAddStep1Activity.class, DianNuanQiAddStep2Activity.class);
    }

    /**
     * Unlike the smoke tests, this one clicks through the flow and checks that each click starts
     * the expected screen.
     */
    @Test
    public void xSeriesFlowWalksFromTheFamilyToItsFirstSteps() throws Exception {
        // Started with no extras, as the entry point of the add flows.
        Activity add = open(CoordinatorAddActivity.class);
        add.findViewById(R.id.setting_x_series_cloud_controller).performClick();
        // next yields the activity started by the click, so its class shows where the X series
        // entry leads.
        Activity family = next(add);
        assertEquals(XSeriesActivity.class, family.getClass());
        // add_x on the family page leads to the network-way page, the same page the heater flow in
        // the other test reaches.
        family.findViewById(R.id.add_x).performClick();
        Activity way = next(family);
        assertEquals(SelectAddCoorNetWayActivity.class, way.getClass());
        // Choosing the access-point way leads to the X series first step; the heater flow picks
        // is_smartlink on this page instead.
        way.findViewById(R.id.is_smartap).performClick();
        Activity step1 = next(way);
        // Only the first step's class is checked here; the other test walks the rest of the X
        // series flow.
        assertEquals(XSeriesCoorAddStep1Activity.class, step1.getClass());
    }
}
