/*
 * Final step of the device-linking flow: shows the current Wi-Fi SSID with any saved password and,
 * on the start button, broadcasts the credentials through the multicast smart linker behind a
 * blocking progress dialog. The linker answers through the OnSmartLinkListener callbacks, which
 * are posted to the main thread. onLinked records the device MAC, and onCompleted launches
 * RegisterTask, which looks up the coordinator by that MAC and registers it for the user,
 * optionally in a room. The dialog's dismiss listener stops the linker and clears the busy flag,
 * and a connectivity receiver keeps the SSID field current while the screen is open.
 */
package com.telsanex.v3.coordinator.scan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.core.model.WiFiModel;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class SmartLinkFinalActivity extends ToolbarActivity implements OnSmartLinkListener {

	private Room mRoom;
	private String mDeviceId;
	private CoordResult mCoordResult;
	private User mUser;
	private ProgressDialog mWaitingDialog;
	private TextView mSsidEditText;
	private EditText mPasswordEditText;
	private Button mStartButton;
	/**
	 * Shared instance from MulticastSmartLinker.getInstance(); this activity attaches itself as
	 * listener only for the length of a run.
	 */
	protected ISmartLinker mSnifferSmartLinker;
	
	/**
	 * Stops the start button from launching a second run; it is set after start succeeds and
	 * cleared on dismiss, timeout or completion.
	 */
	private boolean mIsConncting = false;
	private BroadcastReceiver mWifiChangedReceiver;
	/**
	 * Created on the main thread, so the linker callbacks post their work onto the UI thread
	 * through it.
	 */
	private Handler mViewHandler = new Handler();
	/**
	 * Formatted MAC from the latest onLinked call; RegisterTask reads it after onCompleted, which
	 * works because both callbacks post to this one handler in order.
	 */
	private String mMacAddress = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mRoom = (Room) getIntent().getSerializableExtra("room");
		mDeviceId = getIntent().getStringExtra("ThinkID");
		mCoordResult = (CoordResult) getIntent().getSerializableExtra("coordinator_result");
		
		UserAct act = new UserAct(this);
		mUser = act.getUser();
		
		mSnifferSmartLinker = MulticastSmartLinker.getInstance();
		mWaitingDialog = new ProgressDialog(this);
		// Back presses and outside touches cannot close it, so a run ends only through its button
		// or an explicit dismiss.
		mWaitingDialog.setCancelable(false);
		mWaitingDialog.setMessage(getString(R.string.hiflying_smartlinker_waiting));
		mWaitingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		// The timeout, Wi-Fi loss, registration result and cancel button all end by dismissing
		// this dialog, so stopping the linker and detaching the listener here keeps the linker
		// from calling back into a finished run.
		mWaitingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mSnifferSmartLinker.setOnSmartLinkListener(null);
				mSnifferSmartLinker.stop();
				mIsConncting = false;
			}
		});
		setContentView(R.layout.activity_smart_link_step3);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        HelveticaTextView mTitleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        mTitleTextView.setText(R.string.link_title3);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        initToolbar();
        setToolbarTitle(R.string.link_title3);
        setToolbarLeftButton();
        
		mSsidEditText = (TextView) findViewById(R.id.ssid);
		mPasswordEditText = (EditText) findViewById(R.id.pwd);
		mStartButton = (Button) findViewById(R.id.smartlinkstep3_btn);
		
		String ssid = getSSid();
		
		mSsidEditText.setText(ssid);
		getWiFiPassword();
		mStartButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After the receiver sees the connection drop, the SSID field holds the no-Wi-Fi
				// message; the user is then sent to the system Wi-Fi settings instead of starting
				// a run.
				if(SmartLinkFinalActivity.this.mSsidEditText.getText() == null || SmartLinkFinalActivity.this.mSsidEditText.getText().equals(getString(R.string.hiflying_smartlinker_no_wifi_connectivity))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(SmartLinkFinalActivity.this).setTitle(R.string.prompt)
				    .setMessage(R.string.no_wifi_connectivity_please_connectivity)
				    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
						}
					});
					 builder.create().show();
				} else {
					if(!mIsConncting) {
						try {
							mSnifferSmartLinker.setOnSmartLinkListener(SmartLinkFinalActivity.this);
							
							// The credentials are saved before the run so that getWiFiPassword can
							// prefill them the next time the same SSID appears.
							final WiFiModel model = new WiFiModel();
							model.setSsid(SmartLinkFinalActivity.this.mSsidEditText.getText().toString().trim());
							model.setPassword(SmartLinkFinalActivity.this.mPasswordEditText.getText().toString().trim());
							model.save();
							
							// If start throws, the flag stays false and the dialog is never shown,
							// so the button can be pressed again.
							mSnifferSmartLinker.start(getApplicationContext(), model.getPassword(), model.getSsid());
							mIsConncting = true;
							mWaitingDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		
		// Refreshes the SSID and stored password whenever Wi-Fi reconnects; on loss it writes the
		// no-Wi-Fi text that the start button checks and dismisses any running dialog, which stops
		// the linker.
		mWifiChangedReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if(info != null && info.isConnected()) {
					mSsidEditText.setText(getSSid());
					getWiFiPassword();

					mStartButton.setEnabled(true);
				} else {
					mSsidEditText.setText(getString(R.string.hiflying_smartlinker_no_wifi_connectivity));
					mSsidEditText.requestFocus();
					if(mWaitingDialog.isShowing()) {
						mWaitingDialog.dismiss();
					}
				}
			}
		};
		registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		
		ColorUtils.setDrawableColor(SmartLinkFinalActivity.this, mStartButton.getBackground(), true);
	}

	@Override
	public void init() {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches from the shared linker so late callbacks cannot reach a destroyed activity.
		mSnifferSmartLinker.setOnSmartLinkListener(null);
		try {
			// Wrapped so that an unregister call for a receiver that is not registered cannot
			// crash teardown.
			unregisterReceiver(mWifiChangedReceiver);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLinked(final SmartLinkedModule module) {
		mViewHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread, so this write comes before the onCompleted runnable
				// that starts registration.
				mMacAddress = formatMac(module.getMac());
			}
		});
	}
	
	/**
	 * If the MAC has no colons, inserts one after every second character except at the end; for
	 * example ACCF23A1B2C3 becomes AC:CF:23:A1:B2:C3. A value that already has colons is returned
	 * unchanged.
	 */
	private String formatMac(String mac) {
		if (!mac.contains(":")) {
			String temp = "";
			char[] chas = mac.toCharArray();
			for (int index = 0; index < chas.length; index++) {
				temp += chas[index];
				if (index % 2 == 1 && index != chas.length - 1) {
					temp += ":";
				}
			}
			mac = temp;
		}
		return mac;
	}

	@Override
	public void onCompleted() {
		mViewHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), getString(R.string.hiflying_smartlinker_completed), Toast.LENGTH_SHORT).show();
				// The dialog stays up here; RegisterTask dismisses it once the server calls
				// finish.
				mIsConncting = false;
				
				RegisterTask task = new RegisterTask();
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
	}

	@Override
	public void onTimeOut() {
		mViewHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), getString(R.string.hiflying_smartlinker_timeout), Toast.LENGTH_SHORT).show();
				mWaitingDialog.dismiss();
				mIsConncting = false;
			}
		});
	}
	
	/**
	 * Reads the connected SSID and strips the double quotes that WifiManager puts around plain
	 * names, so a quoted Home becomes Home. Returns an empty string when there is no manager or no
	 * connection info.
	 */
	private String getSSid() {
		String ssid = "";
		WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		if (wm != null) {
			WifiInfo wi = wm.getConnectionInfo();
			if (wi != null) {
				ssid = wi.getSSID();
				if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")){
					ssid = ssid.substring(1, ssid.length() - 1);
				}
			}
		}
		return ssid;
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
	}
	
	/**
	 * Looks up WiFiModel records whose ssid matches the field text and copies the first match into
	 * the password box, with the cursor at its end. If the box is still empty afterwards, focus
	 * moves there so the user can type a password.
	 */
	private void getWiFiPassword() {
		String ssid = mSsidEditText.getText().toString().trim();
        List<WiFiModel> wiFiModels = WiFiModel.find(WiFiModel.class, "ssid = ?", ssid);
        
        if (wiFiModels != null && wiFiModels.size() > 0) {
        	mPasswordEditText.setText(wiFiModels.get(0).getPassword());
        	mPasswordEditText.setSelection(wiFiModels.get(0).getPassword().length());
        }
        
        if (mPasswordEditText.getText().toString().trim().isEmpty()) {
        	mPasswordEditText.requestFocus();
        }
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
	
	/**
	 * Maps the linked device's MAC to a coordinator on the server, then registers that coordinator
	 * to the user. Returns the lookup code when that code is not 1, and the registration code
	 * otherwise.
	 */
	class RegisterTask extends AsyncTask<Void, Integer, Integer> {

		String productNo = "";
		
    	@Override
    	protected Integer doInBackground(Void... params) {
    		CoordAct coordAct = new CoordAct(SmartLinkFinalActivity.this);
            CoordResult result = coordAct.getCoordNoByMAC(mUser.getUserAccount(), mUser.getPassword(), mMacAddress);
            int code = 0;

            if (result.getCode() == 1) {
                productNo = result.getCoord().getProductNo();
                // With no room, the coordinator is registered with an empty room number.
                if (mRoom == null) {
                	code = coordAct.regCoord(mUser.getUserAccount(), mUser.getPassword(), result.getCoord().getProductNo(), "");
                } else {
                	code = coordAct.regCoord(mUser.getUserAccount(), mUser.getPassword(), result.getCoord().getProductNo(), mRoom.getRoomNo());
                }
            } else {
                code = result.getCode();
            }
            
            return code;
    	}
    	
    	@Override
    	protected void onPostExecute(Integer result) {
    		// Dismissing also fires the dismiss listener, which stops the linker.
    		mWaitingDialog.dismiss();

            // Codes 1 and 221 both store the coordinator state as true for its product number and
            // return RESULT_OK with add_devices set; they differ only in the toast shown. That
            // result then passes back through each step's onActivityResult.
            if (result == 1) {
                SharedPreferenceUtils.saveCoordinatorState(SmartLinkFinalActivity.this, productNo, true);
                Toast.makeText(getApplicationContext(), getString(R.string.toast_adddevice_success), Toast.LENGTH_SHORT).show();
                Intent intent = getIntent();
                intent.putExtra("add_devices", true);
                setResult(RESULT_OK, intent);
                finish();
            } else if (result == 221) {
                SharedPreferenceUtils.saveCoordinatorState(SmartLinkFinalActivity.this, productNo, true);
                Toast.makeText(getApplicationContext(), getString(R.string.toast_reconnect_success), Toast.LENGTH_SHORT).show();
                Intent intent = getIntent();
                intent.putExtra("add_devices", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                AlertUtil.showDialog(SmartLinkFinalActivity.this, 114);
            }
    	}
    }	
}
