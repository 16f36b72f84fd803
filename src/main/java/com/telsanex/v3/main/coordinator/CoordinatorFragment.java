/*
 * Lists coordinators in an XListView through CoordinatorAdapter, reloading them from the local
 * database on resume, after activity results and when the static handler gets message 1. A tap
 * opens the coordinator's device page, and a long press offers a dialog of actions. The toolbar
 * button and menu item start a QR scan with request 100. When that scan returns OK with
 * "add_devices" set, UpdateCoordsTask fetches from the server using the stored account and reloads
 * the adapter on success.
 */
package com.telsanex.v3.main.coordinator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.User;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.coordinator.scan.ScanActivity;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.XListView;

public class CoordinatorFragment extends BaseFragment implements XListView.IXListViewListener {
	
	private XListView mListView;
	private CoordinatorAdapter mAdapter;
	private ProgressBar mProgressBar;
	/**
	 * Static, and replaced on every resume; posting a message with what == 1 to it reloads the
	 * list from the database.
	 */
	public static Handler handler;
	private HelveticaTextView mTitleTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return this.getFragmentView(R.layout.fragment_xlistview_coordinator, inflater, container);
		
	}
	
	@Override
	public void init() {
		
		mListView = (XListView) rootView.findViewById(R.id.xlistView);
		// With both pull gestures off, the list does not start refreshes itself; onRefresh runs
		// after a scan result instead.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mProgressBar = progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
		setMenuListener();
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions where the list's adapter returns null are skipped, and the long press
				// is consumed either way.
				if (parent.getAdapter().getItem(position) != null) {
					showLongClickItems(parent, view, position, id);
				}
				return true;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (parent.getAdapter().getItem(position) != null) {
					Coordinator coordinator = (Coordinator) parent.getAdapter().getItem(position);
					if (coordinator != null) {
						Intent intent = new Intent(activity, CoordinatorDeviceActivity.class);
						intent.putExtra("coordinator", coordinator);
						activity.startActivity(intent);
					}
				}
			}
			
		});
		// The adapter reads the database in its constructor, so rows show as soon as it is
		// attached.
		mAdapter = new CoordinatorAdapter(activity, mProgressBar);
		mListView.setAdapter(mAdapter);
		
	}
	
	private void showLongClickItems(AdapterView<?> parent, View view, int position, long id) {
		final Coordinator coordinator = (Coordinator) parent.getAdapter().getItem(position);
		// The order of the choices array must match the cases below (position, rename,
		// manufacturer, resources, settings); any other index just closes the dialog.
		final String[] choices = getResources().getStringArray(R.array.coordinator_choices);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.item_image_option, choices) {

			@Override
			public String getItem(int position) {
				return choices[position];
			}

			@Override
			public int getCount() {
				return choices.length;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return super.getView(position, convertView, parent);
			}
			
		
		};
		AlertDialog.Builder builder2 = new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Intent intent0 = new Intent(activity, PositionActivity.class);
					intent0.putExtra("coordinator", coordinator);
					activity.startActivity(intent0);
					break;
				case 1:
					Intent intent1 = new Intent(activity, ModifyNameActivity.class);
					intent1.putExtra("coordinator", coordinator);
					activity.startActivity(intent1);
					break;
				case 2:
					Intent intent2 = new Intent(activity, ManufacturerActivity.class);
					intent2.putExtra("coordinator", coordinator);
					activity.startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent(activity, ResourceListActivity.class);
					intent3.putExtra("coordinator", coordinator);
					activity.startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent(activity, CoordinatorSettingActivity.class);
					intent4.putExtra("coordinator", coordinator);
					// Only the settings entry waits for a result, and its code 999 falls into the
					// plain database reload in onActivityResult.
					activity.startActivityForResult(intent4, 999);
					break;
				default:
					dialog.dismiss();
					break;
				}

			}
		});
		AlertDialog dialog = builder2.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK scan result (request 100) carrying "add_devices" triggers the server refresh.
		// Every other result, such as a cancelled scan or a return from settings, just reloads
		// from the database.
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			
			if (data != null && data.getBooleanExtra("add_devices", false)) {
				onRefresh();
			} else {
				mAdapter.setData(new CoordAct(activity).getCoordsFromDB());
			}
		} else {
			mAdapter.setData(new CoordAct(activity).getCoordsFromDB());
		}
	}

	
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void setMenuListener() {
		super.setMenuListener();
		
		if (activity == null) {
			activity = (ToolbarActivity)getActivity();
		}
		
		if (activity != null) {
			activity.setToolbarRightButton(R.drawable.button_sb, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					scanQRCode();
				}
			});
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// The title is reset on each resume because the toolbar belongs to the activity and other
		// screens may change it.
		mTitleTextView = (HelveticaTextView) activity.toolbar.findViewById(R.id.toolbar_title);
		mTitleTextView.setText(R.string.device_manager);
		// Reloading here picks up renames or settings changes made in screens opened from this
		// list.
		mAdapter.setData(new CoordAct(activity).getCoordsFromDB());
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mAdapter.setData(new CoordAct(activity).getCoordsFromDB());
					break;
				
				default:
					break;
				}
			}
			
		};
		activity.toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		activity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
			
		});
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		if (id == R.id.action_scan) {
			scanQRCode();
		} 
		return true;
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}
	
	private void scanQRCode() {
		Intent intent = new Intent();
        intent.setClass(activity, ScanActivity.class);
        // Started from the activity with code 100, the value that onActivityResult checks for a
        // scan.
        activity.startActivityForResult(intent, 100);
	}

	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.menu_all_devices, menu);
    }

	@Override
	public void onRefresh() {
		// Runs on the thread-pool executor, so it is not queued behind other AsyncTasks.
		new UpdateCoordsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}


	@Override
	public void onLoadMore() {
		
	}
	
	public class UpdateCoordsTask extends AsyncTask<Void, Void, CoordResult> {

		@Override
		protected CoordResult doInBackground(Void... params) {
			// The account and password are read from local storage on the background thread before
			// calling the server.
			User user = new UserAct(activity).getUser();
			CoordAct coordAct = new CoordAct(activity);
			CoordResult result = coordAct.getCoordDevicesFromServer(user.getUserAccount(), user.getPassword());
			return result;
		}

		@Override
		protected void onPostExecute(CoordResult result) {
			// A code of 1 means the server call succeeded, and the adapter then rereads the
			// database in place; otherwise the list is left as it was. The refresh indicator is
			// stopped in both cases.
			if (result != null && result.getCode() == 1) {
				mAdapter.refreshData();
			}
			mListView.stopRefresh();
		}
		
	}

	@Override
	public void setScrollY(int scrollY, int threshold) {
		
	}

	@Override
	public void updateFlexibleSpace(int scrollY, View view) {
		
	}

	@Override
	public void setPadding() {
		
	}

}
