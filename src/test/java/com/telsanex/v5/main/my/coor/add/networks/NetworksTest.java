/*
 * Tests the Wi-Fi step of the XB add flow against scan results and Wi-Fi state broadcasts from
 * Robolectric shadows. The first test fills the scan with duplicate and nameless networks, opens
 * the network list from the step, reads its rows and picks one. It then hands the list's result
 * back to the step. The second test makes Next clickable on a connected network with a password,
 * then switches Wi-Fi off and checks that the step shows the no-Wi-Fi text and disables Next.
 */
package com.telsanex.v5.main.my.coor.add.networks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.add.steps.Steps;
import com.telsanex.v5.main.my.coor.add.xb.XBSetNetWorkWifiActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

/** The networks around: the Wi-Fi step lists them (one row a name, nameless ones left out) and takes the one picked. */
@RunWith(RobolectricTestRunner.class)
public class NetworksTest {

    /**
     * Creates and binds a fresh holder for position i through the adapter, so a row can be read or
     * clicked whether or not the RecyclerView has laid it out.
     */
    @SuppressWarnings("unchecked")
    private static android.view.View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    @Test
    public void aNetworkPickedFromTheListIsTheOneTheStepUses() throws Exception {
        Screens.login();
        Steps.onWifi("Office");
        WifiManager wifi = (WifiManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Four scans: "Home" at -70 and at -40, "Office" at -60, and one with an empty name. The
        // list below must show exactly ["Home", "Office"], and the picked "Home" must carry level
        // -40.
        shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Home", "00:00:00:00:00:01", "", -70, 2412),
                ShadowScanResult.newInstance("Office", "00:00:00:00:00:02", "", -60, 2437),
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:03", "", -40, 5180),
                ShadowScanResult.newInstance("", "00:00:00:00:00:04", "", -30, 2462)));
        Activity step = Screens.open(XBSetNetWorkWifiActivity.class);
        // The step reads the scan only after this broadcast; without it the list page would have
        // nothing to show.
        step.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Screens.idle();
        step.findViewById(R.id.wifi_name_layout).performClick();
        // The intent that opened the list is kept, because receiveResult below needs it to route
        // the list's answer back to the step.
        Intent toList = shadowOf(step).getNextStartedActivity();
        WifiListActivity list = Screens.open(toList);

        RecyclerView rows = list.findViewById(R.id.wifi_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(rows, i).findViewById(R.id.wifi_name)).getText().toString());
        assertEquals(Arrays.asList("Home", "Office"), names);
        // Clicks the item view inside row 0 (R.id.wifi_item), not the row root, since that is the
        // view the test expects to take the click.
        row(rows, 0).findViewById(R.id.wifi_item).performClick();
        Screens.idle();
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals(-40, ((ScanResult) picked.getParcelableExtra("wifi_list_selected")).level); // the stronger of the two

        // Delivers the list's RESULT_OK intent to the step as an activity result, which must set
        // the shown name to "Home".
        shadowOf(step).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("Home", ((TextView) step.findViewById(R.id.wifi_name)).getText().toString());
    }

    @Test
    public void nextTurnsOffWhenWifiIsSwitchedOffOnTheStep() throws Exception {
        Screens.login();
        Steps.onWifi("Office");
        Activity step = Screens.open(XBSetNetWorkWifiActivity.class);
        // Uses ConnectivityManager.TYPE_WIFI with a connected state, so the step treats the phone
        // as on Wi-Fi before the password is entered.
        step.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)));
        Screens.idle();
        ((EditText) step.findViewById(R.id.wifi_pwd)).setText("secret123");
        // With a network and an 8-or-more character password, Next must be clickable; this is the
        // baseline the switch-off must undo.
        assertTrue(step.findViewById(R.id.tv_next).isClickable());

        WifiManager wifi = (WifiManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Both the manager's enabled flag and the WIFI_STATE_DISABLED broadcast are set, so
        // whichever one the step reads agrees that Wi-Fi is off.
        wifi.setWifiEnabled(false);
        step.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        Screens.idle();
        assertEquals(step.getString(R.string.no_wifi_state), ((TextView) step.findViewById(R.id.wifi_name)).getText().toString());
        assertFalse(step.findViewById(R.id.tv_next).isClickable());
    }
}
