/*
 * Lists device categories from a string array resource, where each entry holds a class id and a
 * display name separated by "|", and shows for each category how many devices are online and not
 * closed out of all stored devices. init builds the list and may jump straight into one category.
 * onResume recounts from the database and hands the counts to CategoryAdapter. Tapping a row opens
 * CategoryDeviceActivity with the raw category entry as the "category" extra.
 */
package com.telsanex.v3.main.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telsanex.core.act.NavClassAct;
import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.widget.XListView;

import java.util.List;

public class CategoryActivity extends ToolbarActivity {

	private String[] mCategories;
	private NavClassAct mNavClassAct;

	private XListView mListView;
	private CategoryAdapter mAdapter;
	private String[] mCountStrings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_type);

		init();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mAdapter == null) {
			mAdapter = new CategoryAdapter(this, mCategories);
			mListView.setAdapter(mAdapter);
		}
		// Counts are rebuilt on every resume, so they pick up changes made on the device screen.
		// For an entry like "3|Name" with 5 stored devices, 2 of them online and not closed, the
		// row shows "2/5".
		mCountStrings = new String[mCategories.length];
		for (int i = 0; i < mCategories.length; i++) {
			// split takes a regex, so the pipe must be escaped. Index 0 is the class id used for
			// the database lookup.
			List<Device> allNavDevices = mNavClassAct.getNavClassDevicesFromDB(mCategories[i].split("\\|")[0]);
			mCountStrings[i] = mNavClassAct.getOnlineNotClosedNavDevices(allNavDevices).size() + "/"
					+ allNavDevices.size();
		}
		mAdapter.setCountStrings(mCountStrings);
	}

	@Override
	public void init() {
		initToolbar();
		setToolbarTitle(R.string.category);
		toolbarTitleTextView.setText(R.string.category);
		String url = SharedPreferenceUtils.getFindUrl(this);
		// The left toolbar button appears only when a non-blank find URL has been saved.
		if (url != null && !url.trim().isEmpty()) setToolbarLeftButton();

		mNavClassAct = new NavClassAct(this);
		mCategories = getResources().getStringArray(R.array.device_category_options);

		mListView = (XListView) findViewById(R.id.xlistView);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.disableMove();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String category = (String) parent.getAdapter().getItem(position);
				// A row opens only when more than 300 ms have passed since
				// MyApplication.sLastTimeClick.
				if (category != null && System.currentTimeMillis() - MyApplication.sLastTimeClick > 300) {
					Intent intent = new Intent(CategoryActivity.this, CategoryDeviceActivity.class);
					intent.putExtra("category", category);
					startActivity(intent);
				}
			}
		});

		// When started with a preferred category name, each entry whose name part equals it opens
		// CategoryDeviceActivity at once, leaving this list beneath it.
		String initCategoryName = getIntent().getStringExtra("init_main_page_setting_value");
		if (initCategoryName != null) {
			for (int i = 0; i < mCategories.length; i++) {
				String initCategory = mCategories[i].split("\\|")[1];
				if (initCategory.equals(initCategoryName)) {
					Intent intent = new Intent(this, CategoryDeviceActivity.class);
					intent.putExtra("category", mCategories[i]);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
