/*
 * Collects the Wi-Fi name and password that the next setup step needs, and passes them on. Each
 * time the screen resumes it checks that the phone is on Wi-Fi. If it is not, a dialog leads to
 * the system settings; if it is, the shown network name is refreshed. The Next button checks the
 * password, then starts YingShiRegisterStep3Activity with the network details and the ThinkID and
 * device_no extras this screen received. A successful result from that step goes back to this
 * screen's caller, and this screen closes.
 */
package com.telsanex.v3.coordinator.scan.yingshi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.hikvision.wifi.configuration.BaseUtil;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;
import com.videogo.util.ConnectionDetector;

public class YingShiRegisterStep2Activity extends ToolbarActivity {
    private HelveticaButton mConfirmBtn;
    private HelveticaTextView mWifiNameText;
    private HelveticaEditText mPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_ying_shi_step2);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connection type 3 is Wi-Fi in ConnectionDetector
        if (ConnectionDetector.getConnectionType(this) != 3) {
            showWifiRequiredDialog();
        } else {
            // The name is read again on every resume, so a network chosen in the system settings
            // after leaving through the dialog shows up on return.
            mWifiNameText.setText(BaseUtil.getWifiSSID(this));
        }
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

        mWifiNameText = (HelveticaTextView) findViewById(R.id.tv_wifi);
        mWifiNameText.setText(BaseUtil.getWifiSSID(this));
        mPasswordEditText = (HelveticaEditText) findViewById(R.id.et_password);
        // The saved password is looked up by the SSID text set just above, so it matches the
        // network shown when the screen was created. It is not looked up again when onResume
        // changes the name.
        mPasswordEditText.setText(SharedPreferenceUtils.getWifiPassword(this, mWifiNameText.getText().toString()));
        // Puts the cursor after any prefilled password, so typing adds to it.
        mPasswordEditText.setSelection(mPasswordEditText.getText().length());
        mConfirmBtn = (HelveticaButton) findViewById(R.id.btn_next);
        mConfirmBtn.setText(R.string.nextstep);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A password of only whitespace counts as empty, but the untrimmed text is what
                // gets sent, so " pass " travels with its spaces.
                if (mPasswordEditText.getText().toString().trim().isEmpty())
                    AlertUtil.showAlert(YingShiRegisterStep2Activity.this, R.string.wifi_password_cannot_empty);
                else {
                    Intent intent = new Intent(YingShiRegisterStep2Activity.this, YingShiRegisterStep3Activity.class);
                    intent.putExtra("com.videogo.EXTRA_WIFI_SSID", mWifiNameText.getText().toString());
                    intent.putExtra("com.videogo.EXTRA_WIFI_PASSWORD", mPasswordEditText.getText().toString());
                    // Both ids are copied from the intent that opened this screen; if either is
                    // absent, getStringExtra gives null and the next step receives null too.
                    intent.putExtra("ThinkID",getIntent().getStringExtra("ThinkID"));
                    intent.putExtra("device_no",getIntent().getStringExtra("device_no"));
                    startActivityForResult(intent, 100);

                }
            }
        });
        ColorUtils.setDrawableColor(this, mConfirmBtn.getBackground(), true);

    }

    private void showWifiRequiredDialog() {
        // Back and outside taps cannot close this dialog, so the user must choose settings or
        // cancel. Cancel leaves the screen as it is, and the check runs again on the next resume.
        new AlertDialog.Builder(this)
                .setTitle(R.string.auto_wifi_dialog_title_wifi_required)
                .setMessage(R.string.please_open_wifi_network)
                .setNegativeButton(
                        R.string.auto_wifi_dialog_btn_wifi,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();
                                // Above API level 10 the general settings screen opens; older
                                // releases go straight to the wireless settings.
                                if (android.os.Build.VERSION.SDK_INT > 10) {
                                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                                } else {
                                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                                }
                            }
                        }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: any RESULT_OK is forwarded with its data, so a finished
        // later step closes this screen too and its caller gets the same result.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }
}
