/*
 * Lets the user pick a view type for the device passed in the launching intent, listing every
 * view-type code that shares the device's icon type class. Picking a row writes the chosen view
 * type and its class into the device, then opens IconActivity with a default name. The toolbar and
 * menu next-step buttons keep the current view type instead. When IconActivity returns RESULT_OK,
 * this screen passes RESULT_OK back to its own caller with its original intent and closes; back
 * closes it with no result set.
 */
package com.telsanex.v3.coordinator.icon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class IconListActivity extends ToolbarActivity {
	/**
	 * Request code matched in onActivityResult to recognise the result of IconActivity.
	 */
	private static final int EDIT_ICON_REQUEST_CODE = 100;

	private Device mDevice;
	private ImageView mCustomImage;
	private List<String> mViewTypes;
	private String deviceClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_room_device);
		init();
	}

	@Override
	public void init() {
		mDevice = (Device) getIntent().getSerializableExtra("device");

		initToolbar();
		setToolbarTitle(R.string.typeselect);
		setToolbarLeftButton();
		setToolbarRightTextView(R.string.nextstep, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Falls back to the generic default name when the device's current view type is
				// not among the listed codes, for example when the list is empty.
				String defaultName = getString(R.string.default_str);
				for (String viewType : mViewTypes) {
					if (viewType.equals(mDevice.getViewType())) {
						defaultName = getString(Utils
								.getViewTypeName(viewType));
						break;
					}
				}
				intent2IconActivity(defaultName);
			}
		});

		HelveticaTextView tv = (HelveticaTextView) toolbar
				.findViewById(R.id.toolbar_title);
		tv.setText(R.string.typeselect);

		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ListView listView = (ListView) findViewById(R.id.listView);
		deviceClass = Utils.getIconTypeClass(mDevice.getViewType());
		Log.i("wxh", "ViewType:" + mDevice.getViewType());
		Log.i("wxh", "deviceClass:" + deviceClass);
		mViewTypes = new ArrayList<String>();
		// An empty class leaves mViewTypes empty, so the list shows no rows.
		if(!deviceClass.isEmpty()){
			// 空间类型是00006的设备只显示自己的图标。
			if(mDevice.getViewType().equals("9020")||mDevice.getViewType().equals("9021")||mDevice.getViewType().equals("9022")){
				mViewTypes.add(mDevice.getViewType());//只显示本身
			}else{
				if (deviceClass.equals("00006")) {
					mViewTypes.add(mDevice.getViewType());
				} else {
					// Builds each four-character candidate as digit i, then k (0 or 1), then j
					// padded to two digits, and keeps those whose icon type class equals the
					// device's; i=3, k=1, j=7 gives "3107". That is 10 × 99 × 2 = 1980 lookups,
					// and kept codes come out ordered by i, then j, then k.
					for (int i = 0; i <= 9; i++) {
						for (int j = 1; j <= 99; j++) {
							for (int k = 0; k < 2; k++) {
								String sk=String.valueOf(k);
								String tmpViewType=i+sk;
								if (j < 10) {
									tmpViewType += ("0" + j);
								} else {
									tmpViewType += j;
								}
								if (Utils
										.getIconTypeClass(tmpViewType)
										.equals(deviceClass)) {
									Log.i("wxh","viewType: "
													+tmpViewType
													+", "
													+deviceClass
													+", "
													+Utils.getIconTypeClass(tmpViewType));
									mViewTypes.add(tmpViewType);
								}
							}
						}
					}
				}
			}
		}

		listView.setAdapter(new IconAdapter(this, mDevice, mViewTypes));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The device is changed in place, so the chosen view type and its class travel
				// with it in the intent extra.
				mDevice.setViewType(mViewTypes.get(position));
				mDevice.setDeviceClass(Utils.getClass(mViewTypes.get(position)));
				intent2IconActivity(getString(Utils.getViewTypeName(mViewTypes
						.get(position))));
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_account, menu);

		menu.findItem(R.id.action_change_account).setTitle(R.string.nextstep);
		setRightText(menu.findItem(R.id.action_change_account),
				R.string.nextstep, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same default-name choice as the toolbar next-step button.
						String defaultName = getString(R.string.default_str);
						for (String viewType : mViewTypes) {
							if (viewType.equals(mDevice.getViewType())) {
								defaultName = getString(Utils
										.getViewTypeName(viewType));
								break;
							}
						}
						intent2IconActivity(defaultName);
					}
				});
		return true;
	}

	private void intent2IconActivity(String defaultName) {
		Intent intent = new Intent(this, IconActivity.class);
		intent.putExtra("device", mDevice);
		intent.putExtra("device_default_name", defaultName);
		startActivityForResult(intent, EDIT_ICON_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A non-OK result, or any other request code, leaves this screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case EDIT_ICON_REQUEST_CODE:
				// The launching intent, not the returned data, is handed back to the caller.
				Intent i = getIntent();
				setResult(RESULT_OK, i);
				finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Finishing without setResult leaves the caller's result as RESULT_CANCELED.
		finish();
	}
}
