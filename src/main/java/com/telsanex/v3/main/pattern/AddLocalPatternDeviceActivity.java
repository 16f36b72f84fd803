/*
 * Lets the user pick devices to add to a locally stored pattern. On creation it reads the
 * coordinator and pattern number from the launching intent and starts GetPatternDevicesTask. That
 * task calls the server and, on code 200, fills the list with an AddLocalPatternDeviceAdapter.
 * Pressing OK runs AddPatternDevicesTask, which sends the adapter's selected items for mPatternNo
 * and closes with RESULT_OK on code 200. Both tasks share mAdapter, so an add only proceeds after
 * a successful load.
 */
package com.telsanex.v3.main.pattern;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.LocalPatternItem;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class AddLocalPatternDeviceActivity extends ToolbarActivity {

	/**
	 * Set from the "coordinator" intent extra; GetPatternDevicesTask reads its sequence in the
	 * background, so the launcher has to supply it.
	 */
	private Coordinator mCoordinator;
	private ListView mListView;
	/**
	 * Pattern number from the "pattern_no" extra; it names the pattern that the selected items are
	 * added to.
	 */
	private String mPatternNo;
	/**
	 * Null until a load returns 200; AddPatternDevicesTask checks it before doing any work.
	 */
	private AddLocalPatternDeviceAdapter mAdapter;
	private ProgressBar mProgressbar;
	
	private List<LocalPatternItem> mPatternItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_local_pattern_device);
		init();
	}
	@Override
	public void init() {
		initToolbar();
        setToolbarTitle(R.string.add_device_combinations);
        setToolbarLeftButton();
        // OK handler. When the account has lock setting on and Utils.isExpiredPassword reports
        // expiry, a new unstarted task is handed to the password dialog instead of being run here;
        // otherwise the add starts at once.
        setToolbarRightTextView(R.string.ok, 
        		new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						UserAct userAct = new UserAct(AddLocalPatternDeviceActivity.this);
						User user = userAct.getUser();
						if (user.isLockSetting() && Utils.isExpiredPassword(AddLocalPatternDeviceActivity.this)) {
							DialogUtils.showPasswordDialog(AddLocalPatternDeviceActivity.this, 1, new AddPatternDevicesTask(), null, null, null);
						} else {
							new AddPatternDevicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				});
		HelveticaTextView textView = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
		textView.setText(R.string.add_device_combinations);
		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// These reads must come before the load task below, because its background work uses
		// mCoordinator.
		mCoordinator = (Coordinator) getIntent().getSerializableExtra("coordinator");
		mPatternItems = new ArrayList<LocalPatternItem>();
		mPatternNo = getIntent().getStringExtra("pattern_no");
		mProgressbar = (ProgressBar)findViewById(R.id.progressBar);
		mListView = (ListView)findViewById(R.id.listview);
		// The parallel executor keeps this network call from queuing behind other AsyncTasks,
		// which the default serial execute would do.
		new GetPatternDevicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_account, menu);
		menu.findItem(R.id.action_change_account).setTitle(R.string.ok);
		// Same OK behaviour as the toolbar text above, attached to the menu item, so either
		// control triggers an add.
		setRightText(menu.findItem(R.id.action_change_account), R.string.ok, 
				new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						UserAct userAct = new UserAct(AddLocalPatternDeviceActivity.this);
						User user = userAct.getUser();
						if (user.isLockSetting() && Utils.isExpiredPassword(AddLocalPatternDeviceActivity.this)) {
							DialogUtils.showPasswordDialog(AddLocalPatternDeviceActivity.this, 1, new AddPatternDevicesTask(), null, null, null);
						} else {
							new AddPatternDevicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				});
		return true;
	}
    
    class GetPatternDevicesTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			UserAct userAct = new UserAct(AddLocalPatternDeviceActivity.this);
			User user = userAct.getUser();
			// The literal "1" and the coordinator sequence are passed through as given; the
			// returned integer is a status where 200 is treated as success.
			return new PatternAct(AddLocalPatternDeviceActivity.this)
					.getLocalPatternAddableDeviceItemsFromServer(user.getUserAccount(), user.getPassword(), "1", mCoordinator.getCoordSequence());
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			mProgressbar.setVisibility(View.GONE);
			if (result == 200) {
				// The adapter builds its rows from stored LocalPatternItem records, not from this
				// task's return value, so it is created only after the request reports 200.
				mAdapter = new AddLocalPatternDeviceAdapter(AddLocalPatternDeviceActivity.this);
				mListView.setAdapter(mAdapter);
			} else {
				AlertUtil.showDialog(AddLocalPatternDeviceActivity.this, result);
			}
		}
	}
    
    class AddPatternDevicesTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Without a loaded adapter there are no selections to read; cancelling before
			// doInBackground means no add request is sent and onPostExecute is not called.
			if (mAdapter == null) {
				cancel(true);
				return;
			}
			mProgressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			UserAct userAct = new UserAct(AddLocalPatternDeviceActivity.this);
			User user = userAct.getUser();
			// Only the stored items whose device rows are checked in the list are sent.
			return new PatternAct(AddLocalPatternDeviceActivity.this)
					.addLocalPatternDeviceItems(user.getUserAccount(), user.getPassword(), mPatternNo, mAdapter.getSelectedItems());
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			mProgressbar.setVisibility(View.GONE);
			if (result == 200) {
				Intent intent = getIntent();
				// The launching intent is returned unchanged as the result data.
				setResult(RESULT_OK, intent);
				finish();
			} else {
				AlertUtil.showDialog(AddLocalPatternDeviceActivity.this, result);
			}
		}
	}
    @Override
    public void onBackPressed() {
    	Intent intent = getIntent();
		setResult(RESULT_OK, intent);
		finish();
    }
	
}
