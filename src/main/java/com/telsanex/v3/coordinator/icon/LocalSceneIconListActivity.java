/*
 * Lists the scene categories from the scene_options string array, so the user can pick an identify
 * icon for the local scene in the launching intent; the scene's current icon is shown checked.
 * Choosing a row, or pressing next step, stores an identify icon in the pattern and opens
 * LocalSceneIconActivity for it. When that screen returns RESULT_OK, mNeedUpdate is set and back
 * is triggered, so this screen passes RESULT_OK with its original intent to its caller. Otherwise
 * back closes it without a result.
 */
package com.telsanex.v3.coordinator.icon;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.Pattern;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;

public class LocalSceneIconListActivity extends ToolbarActivity {
	public static final int UPDATE_SCENE_REQUEST_CODE = 300;

	private LocalPattern mLocalPattern;
	/**
	 * The icon code the scene had on entry; the next-step buttons write it back, so they keep the
	 * current category.
	 */
	private String mIdentifyIcon;
	/**
	 * Set only after a successful LocalSceneIconActivity result; decides whether onBackPressed
	 * reports RESULT_OK.
	 */
	private boolean mNeedUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_room_device);
		init();
	}

	@Override
	public void init() {
		mLocalPattern = (LocalPattern) getIntent().getSerializableExtra(
				"local_pattern");

		initToolbar();
		setToolbarLeftButton();
		setToolbarTitle(R.string.typeselect);
		setToolbarRightTextView(R.string.nextstep, new OnClickListener() {

			@Override
			public void onClick(View v) {

				mLocalPattern.setIdentifyIcon(mIdentifyIcon);
				intent2SceneIconActivity(mLocalPattern);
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
		mIdentifyIcon = mLocalPattern.getIdentifyIcon();
		ArrayList<Pattern> mPatterns = new ArrayList<Pattern>();
		String[] names = getResources().getStringArray(R.array.scene_options);
		// Each code is the 1-based position zero-padded to three digits, so entry 1 gives "001"
		// and entry 12 gives "012". From the hundredth entry on, the code has four characters.
		for (int i = 1; i <= names.length; ++i) {
			Pattern p = new Pattern();
			if (i < 10) {
				p.setIdentifyIcon("00" + i);
			} else {
				p.setIdentifyIcon("0" + i);
			}
			p.setName(names[i - 1]);

			mPatterns.add(p);
		}

		listView.setAdapter(new SceneCategoryAdapter(this, mLocalPattern
				.getIdentifyIcon(), mPatterns));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Overwrites the scene's identify icon with the chosen category before opening the
				// edit screen.
				mLocalPattern.setIdentifyIcon(mPatterns.get(position)
						.getIdentifyIcon());
				intent2SceneIconActivity(mLocalPattern);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_account, menu);

		menu.findItem(R.id.action_change_account).setTitle(R.string.ok);
		setRightText(menu.findItem(R.id.action_change_account),
				R.string.nextstep, new OnClickListener() {

					@Override
					public void onClick(View v) {
						mLocalPattern.setIdentifyIcon(mIdentifyIcon);
						intent2SceneIconActivity(mLocalPattern);
					}
				});
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other outcome leaves this screen open with mNeedUpdate unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case UPDATE_SCENE_REQUEST_CODE:
				mNeedUpdate = true;
				onBackPressed();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (mNeedUpdate) {
			Intent i = getIntent();
			setResult(RESULT_OK, i);
		}
		finish();
	}

	/**
	 * Every caller passes mLocalPattern itself, so the extra carries that object with the identify
	 * icon the caller just set.
	 */
	private void intent2SceneIconActivity(LocalPattern pattern) {
		Intent intent = new Intent(this, LocalSceneIconActivity.class);
		pattern.setName(mLocalPattern.getName());
		intent.putExtra("local_pattern", mLocalPattern);
		startActivityForResult(intent, UPDATE_SCENE_REQUEST_CODE);
	}
}
