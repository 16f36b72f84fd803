/*
 * Shows a list of nearby Wi-Fi networks with one row per SSID, and returns the row the user taps
 * as the activity result. initView seeds scanResultList from the "wifi_list_data" extra through
 * getScanList. initWifiState then builds the broadcast receiver and hands that same list to a
 * WifiListAdapter. onResume and onPause register and unregister the receiver, so scan broadcasts
 * refill the list in place while the screen is showing. A tap in the adapter posts message what 1
 * to baseHandler, and mainHandlerMessage turns it into a RESULT_OK intent carrying the chosen
 * ScanResult under "wifi_list_selected".
 */
package com.telsanex.v5.main.my.coor.add.networks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class WifiListActivity extends BaseSmallToolbarActivity {


    @BindView(R.id.wifi_list)
    RecyclerView wifiList;
    @BindView(R.id.show_no_wifi)
    HelveticaTextView noWifiShow;


    private WifiManager wifiManager;
    private IntentFilter mWifiIntentFilter;
    private BroadcastReceiver mWifiSearchBroadcastReceiver;


    private String selectWifiName = "";
    private WifiListAdapter wifiListAdapter;

    /**
     * This object is only cleared and refilled, never reassigned, and it is the object handed to
     * the adapter in initWifiState.
     */
    List<ScanResult> scanResultList = new ArrayList<>();



    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.wifi_select);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_wifi_list;
    }

    @Override
    protected void initView() {
        setRightTextColor(true);
        // This is null when the caller sends no "ssid" extra, and then the adapter marks no row
        // until one is tapped.
        selectWifiName = getIntent().getStringExtra("ssid");
        // The button only asks for a scan; rows change later, when SCAN_RESULTS_AVAILABLE_ACTION
        // reaches the receiver. The lambda reads wifiManager at click time, so assigning it on the
        // next line is early enough.
        setToolbarRightTextView(R.string.wifi_refresh, view -> wifiManager.startScan());
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> temp = getIntent().getParcelableArrayListExtra("wifi_list_data");
        // The extra is optional: a null or empty list leaves scanResultList empty, so
        // showNoWifiList shows the empty-state text until a scan arrives.
        if (temp != null && temp.size() != 0) {
            scanResultList.clear();
            scanResultList.addAll(getScanList(temp,wifiManager));
        }
        showNoWifiList();
        // This has to run after scanResultList is seeded, because the adapter is attached to that
        // list here. onResume registers the receiver and filter that this creates.
        initWifiState();


    }

    @Override
    protected void initData() {

    }

    /**
     * Matches on SSID only and returns the first matching index, or -1. getScanList keeps SSIDs
     * unique in the list it builds, so the first match is the only one.
     */
    private int getItemPosition(List<ScanResult> list, ScanResult scanResult) {
        for (int i = 0; i < list.size(); i++) {
            if (scanResult.SSID.equals(list.get(i).SSID)) {
                return i;
            }
        }
        return -1;
    }

    private void initWifiState() {
        mWifiIntentFilter = new IntentFilter();
        mWifiIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mWifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mWifiIntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        mWifiSearchBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The state-change and RSSI-change actions in the filter also reach onReceive, but
                // only scan results change the list.
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                    scanResultList.clear();
                    scanResultList.addAll(getScanList(wifiManager.getScanResults(),wifiManager));
                    if (wifiListAdapter != null){
                        wifiListAdapter.notifyDataSetChanged();
                    }
                    showNoWifiList();
                }

            }
        };

        // baseHandler receives the what=1 message that the adapter sends on a tap, and
        // mainHandlerMessage handles it.
        wifiListAdapter = new WifiListAdapter(this, baseHandler, selectWifiName);
        wifiListAdapter.setDataSetList(scanResultList);
        wifiList.setLayoutManager(new LinearLayoutManager(this));
        wifiList.addItemDecoration(new RecycleViewDivider(0,false,this));
        wifiList.setAdapter(wifiListAdapter);
        wifiListAdapter.notifyDataSetChanged();
    }

    private void showNoWifiList() {
        // scanResultList is initialised at declaration and never set to null, so in practice this
        // is "empty shows the text, otherwise hide it".
        if (scanResultList != null && scanResultList.size() == 0){
            noWifiShow.setVisibility(View.VISIBLE);
        }else {
            noWifiShow.setVisibility(View.GONE);
        }
    }

    /**
     * Drops entries without SSID and keeps, per SSID, the one with the strongest signal.
     */
    public List<ScanResult> getScanList(List<ScanResult> temp, WifiManager wifiManager) {
        List<ScanResult> newData;
        if (temp != null) {
            newData = new ArrayList<>();
            wifiManager.getConnectionInfo();
            // Example: inputs A(-70), B(-60), A(-50) and one with an empty SSID give [A(-50),
            // B(-60)]. The empty one is skipped, and the second A replaces the first at index 0
            // because -50 > -70.
            for (int j = 0; j < temp.size(); j++) {
                if ("".equals(temp.get(j).SSID)) {
                    continue;
                }
                int listPosition = getItemPosition(newData, temp.get(j));
                if (listPosition != -1){
                    if (newData.get(listPosition).level < temp.get(j).level){
                        // Removing and adding at the same index keeps the SSID in the position
                        // where it was first seen.
                        newData.remove(listPosition);
                        newData.add(listPosition,temp.get(j));
                    }
                }else {
                    newData.add(temp.get(j));
                }

            }
        } else {
            // A null input gives a null result; initView calls this only with a non-null list.
            newData = null;
        }
        return newData;
    }


    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // what 1 is the code set by WifiListAdapter's click listener. Other codes get only the
        // base handling above.
        if (msg.what == 1) {
            ScanResult scanResult = (ScanResult) msg.obj;
            Intent i = new Intent();
            // Only msg.obj is used; the row position the adapter puts in arg1 is ignored here.
            i.putExtra("wifi_list_selected", scanResult);
            setResult(RESULT_OK, i);
            onBackPressed();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so the receiver is registered only while
        // the activity is in the resumed state.
        unregisterReceiver(mWifiSearchBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mWifiSearchBroadcastReceiver, mWifiIntentFilter);
    }
}
