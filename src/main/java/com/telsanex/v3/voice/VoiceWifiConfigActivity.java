/*
 * Lets the user choose a Wi-Fi network and password, then hands them to VoiceAddActivity. The
 * screen starts with the SSID of the current connection and the password stored for it. It also
 * lists the SSIDs from the WifiManager scan results, and tapping a row swaps in that SSID and its
 * stored password. Next builds a JSON payload holding the account name, SSID and password, copies
 * several incoming extras, and starts VoiceAddActivity. An OK result from that screen is passed
 * back up and this screen closes.
 */
package com.telsanex.v3.voice;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telsanex.core.act.UserAct;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VoiceWifiConfigActivity extends ToolbarActivity {
    /**
     * Holds the chosen SSID. Next reads the network name from this text at click time, not from a
     * separate field.
     */
    private HelveticaTextView mWifiTextView;
    private ListView mListView;
    private HelveticaEditText mPasswordEditText;
    private HelveticaButton mNextButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_wifi_config);
        // Runs after setContentView, because the findViewById lookups in init need the inflated
        // layout.
        init();

    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.configure_wifi);
        setToolbarLeftButton();
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.configure_wifi);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWifiTextView = (HelveticaTextView) findViewById(R.id.tv_wifi);
        mNextButton = (HelveticaButton) findViewById(R.id.btn_next);
        mPasswordEditText = (HelveticaEditText) findViewById(R.id.et_password);
        mListView = (ListView) findViewById(R.id.list_view);

        mWifiTextView.setText(getSSid());

        mPasswordEditText.setText(SharedPreferenceUtils.getWifiPassword(this,getSSid()));
        // Puts the cursor after the restored password. If nothing was stored, the text is empty
        // and the cursor sits at 0.
        mPasswordEditText.setSelection(mPasswordEditText.getText().length());

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        // Final so the click listener can read it. It is also the adapter's backing list, so a row
        // position indexes the same SSID that row shows.
        final List<String> ssids = new ArrayList<String>();
        for (ScanResult result : scanResults) {
            ssids.add(result.SSID);
        }

        mListView.setAdapter(new ArrayAdapter(this,R.layout.item_list,ssids));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mWifiTextView.setText(ssids.get(position));
                // Looks up the stored password by the tapped SSID. This replaces whatever the user
                // had typed for the previous network.
                mPasswordEditText.setText(SharedPreferenceUtils.getWifiPassword(VoiceWifiConfigActivity.this,ssids.get(position)));
                mPasswordEditText.setSelection(mPasswordEditText.getText().length());
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read from the widgets when Next is clicked, so a hand-edited
                // password is sent even if it differs from the stored one.
                String ssid = mWifiTextView.getText().toString();
                String password = mPasswordEditText.getText().toString();
                JSONObject jsonObject = new JSONObject();
                JSONObject data = new JSONObject();
                try {
                    // The account name goes into a nested data object. The top-level object holds
                    // company, ssid, psw and that nested object.
                    data.put("username", new UserAct(VoiceWifiConfigActivity.this).getUser().getUserAccount());
                    jsonObject.put("company", "TelsaNex");
                    jsonObject.put("ssid", ssid);
                    jsonObject.put("psw", password);
                    jsonObject.put("data", data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(VoiceWifiConfigActivity.this, VoiceAddActivity.class);
                intent.putExtra("qrcode", jsonObject.toString());
                // These extras are copied unchanged from the intent that started this screen.
                // is_config_wifi defaults to false when absent.
                intent.putExtra("ThinkID", getIntent().getStringExtra("ThinkID"));
                intent.putExtra("ssid",ssid);
                intent.putExtra("password",password);
                intent.putExtra("coordinator_result",getIntent().getSerializableExtra("coordinator_result"));
                intent.putExtra("is_config_wifi",getIntent().getBooleanExtra("is_config_wifi",false));
                // onActivityResult does not check this request code; only the result code decides
                // what happens.
                startActivityForResult(intent, 100);
            }
        });
        ColorUtils.setDrawableColor(VoiceWifiConfigActivity.this, mNextButton.getBackground(), true);
    }

    private String getSSid() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                String ssid = wi.getSSID();
                // Strip the surrounding quotes from the reported SSID
                if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                return ssid;
            }
        }
        // Returned when there is no WifiManager or no connection info.
        return "";
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result is forwarded with its data intent and this screen closes. Any other result
        // code leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
