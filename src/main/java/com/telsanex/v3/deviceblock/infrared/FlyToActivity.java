/*
 * Lets the user type a key for one device and sends it through DeviceAct.updateFlyTo. The device
 * comes from the "device" intent extra, and the second label shows the "name" extra. The confirm
 * button rejects blank text, checks the rest with Utils.isValidInput, then runs UpdateFlyToTask,
 * which sends the key with the stored user credentials, the "key_no" extra and the device's
 * resource numbers. The screen closes on a result of 200 and shows a dialog for any other code.
 */
package com.telsanex.v3.deviceblock.infrared;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.DeviceSettingActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

public class FlyToActivity extends ToolbarActivity {
	private Device mDevice;
	private HelveticaEditText mEditText;
	private CharSequence mKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flyto);

		init();
	}

	@Override
	public void init() {
		mDevice = (Device) getIntent().getSerializableExtra("device");
		mEditText = (HelveticaEditText) findViewById(R.id.ed_key);
		((HelveticaTextView) findViewById(R.id.tv_name)).setText(mDevice
				.getName());
		((HelveticaTextView) findViewById(R.id.tv_fly2_name))
				.setText(getIntent().getStringExtra("name"));
		findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.tv_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// mKey is kept in a field because UpdateFlyToTask reads it on the worker
						// thread.
						mKey = mEditText.getText();
						// Text made only of spaces counts as empty and gets the empty-content
						// alert. Other text starts the task only if Utils.isValidInput accepts it.
						if (mKey == null || mKey.toString().trim().isEmpty())
							AlertUtil.showAlert(FlyToActivity.this,
									R.string.empty_content);
						else if (Utils.isValidInput(FlyToActivity.this, mKey)) {
							new UpdateFlyToTask()
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				});
		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.btn_setting).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The settings screen receives the device and hidden_type, which defaults
						// to 0 when the extra is absent, and is started with request code 800.
						if (mDevice != null) {
							Intent intent = new Intent(FlyToActivity.this,
									DeviceSettingActivity.class);
							intent.putExtra("device", mDevice);
							intent.putExtra("hidden_type",
									getIntent().getIntExtra("hidden_type", 0));
							startActivityForResult(intent, 800);
						}
					}
				});
		getWindow().setSoftInputMode(4);
		mEditText.requestFocus();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public class UpdateFlyToTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			UserAct userAct = new UserAct(FlyToActivity.this);
			User user = userAct.getUser();
			DeviceAct deviceAct = new DeviceAct(FlyToActivity.this);
			// key_no is read from the launching intent when the task runs, and the remaining fixed
			// arguments are passed as they stand.
			return deviceAct.updateFlyTo(user.getUserAccount(), user.getPassword(), "", mKey.toString(), getIntent().getStringExtra("key_no"), "1", mDevice.getResourceNoStr(), "S", "500", "");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Success here is 200, which closes the screen. Any other code is shown in a dialog
			// and the screen stays open for another try.
			if (result == 200)
				finish();
			else AlertUtil.showDialog(FlyToActivity.this, result);
		}
	}
}
