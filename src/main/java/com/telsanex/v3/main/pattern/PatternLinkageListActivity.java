/*
 * Shows the linkage items of the pattern named by the "pattern_no" extra and lets the user add,
 * edit and delete them. init wires up the toolbar and list listeners, then starts
 * GetPatternLinkagesTask, which fetches the items off the main thread and builds a new adapter
 * over the sorted list. Tapping a row opens a dialog with two pickers that write into the item at
 * once; OK sends the change with EditPatternItemTask. A long press offers a delete run by
 * DeletePatternItemTask. onBackPressed reports the item count to the caller and saves it in the
 * locally stored pattern.
 */
package com.telsanex.v3.main.pattern;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.PatternItem;
import com.telsanex.core.model.User;
import com.telsanex.core.result.PatternResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/*联动组合*/
public class PatternLinkageListActivity extends ToolbarActivity {
	private List<String> mOperateOptions;
	private ListView mListView;
	/**
	 * Replaced by each successful fetch. The adapter wraps this same list, so a clicked position
	 * indexes both of them.
	 */
	private List<PatternItem> mPatternItems;
	private ProgressBar mProgressbar;
	private PatterCombinationsAdapter mAdapter;
	private String mPatternNo;
	/**
	 * Request code for the add screen; onActivityResult acts only on this code.
	 */
	public static final int ADD_PATTERN_LINKAGE_REQUEST_CODE = 200;
	/**
	 * Labels of the action picker, kept in a field so its change listener can map a picker value
	 * back to a label.
	 */
	private String[] mTimingModelOptions;
	/**
	 * Labels of the delay picker; each one pairs by index with pattern_delay_values_options.
	 */
	private String[] mTimingModelValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout must provide the progressBar and listView ids that init looks up.
		setContentView(R.layout.activity_add_room_device);
		init();
	}

	@Override
	public void init() {
		initToolbar();
		setToolbarTitle(R.string.linkage_combinations);
		setToolbarLeftButton();
		setToolbarRightTextView(R.string.add_linkage, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("Test", "linkageType: 1linkage_type, "
						+ getIntent().getStringExtra("linkage_type"));
				Log.d("Test", "linkageType: 2"
						+ getIntent().getExtras().get("linkage_type"));
				Log.d("Test", "linkageType: 3"
						+ getIntent().getExtras().get("linkage_type"));
				// The add screen gets this pattern's number plus the linkage_type and belong_no
				// extras this activity received.
				Intent intent = new Intent(PatternLinkageListActivity.this,
						AddPatternLinkageActivity.class);
				intent.putExtra("pattern_no", mPatternNo);
				intent.putExtra("linkage_type",
						getIntent().getStringExtra("linkage_type"));
				intent.putExtra("belong_no",
						getIntent().getStringExtra("belong_no"));
				startActivityForResult(intent, ADD_PATTERN_LINKAGE_REQUEST_CODE);
			}
		});
		HelveticaTextView titleTextView = (HelveticaTextView) toolbar
				.findViewById(R.id.toolbar_title);
		titleTextView.setText(R.string.linkage_combinations);
		toolbar.setNavigationIcon(R.drawable.ic_action_back1);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mPatternItems = new ArrayList<PatternItem>();
		mPatternNo = getIntent().getStringExtra("pattern_no");
		mProgressbar = (ProgressBar) findViewById(R.id.progressBar);
		mListView = (ListView) findViewById(R.id.listView);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position is a valid index here because the adapter shows this same
						// list.
						showDoublePickers(mPatternItems.get(position));
					}

				});
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Returning true consumes the long press, so the row's click listener does
						// not also run and open the pickers.
						if (parent.getAdapter().getItem(position) != null) {
							showLongClickItems(parent, view, position, id);
						}
						return true;
					}
				});

		new GetPatternLinkagesTask().executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void showLongClickItems(AdapterView<?> parent, View view,
			int position, final long id) {
		final PatternItem patternItem = (PatternItem) parent.getAdapter()
				.getItem(position);
		final String[] choices = getResources().getStringArray(
				R.array.delete_choices);
		// getView inflates a new row, colours the first choice red, then passes that row to
		// super.getView to be reused, so ArrayAdapter fills in the text and the red colour stays.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.item_image_option, choices) {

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
				View view = LayoutInflater
						.from(PatternLinkageListActivity.this).inflate(
								R.layout.item_image_option, null);
				HelveticaTextView deleteTextView = (HelveticaTextView) view
						.findViewById(R.id.item_id);
				if (position == 0) {
					deleteTextView.setTextColor(getResources().getColor(
							R.color.red));
				}
				return super.getView(position, view, parent);
			}

		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setAdapter(adapter,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choice 0 deletes the item; every other choice just closes the dialog.
						switch (which) {
						case 0:
							// When the user has a lock setting and the password has expired, the
							// delete task is passed to the password dialog without being started.
							// Otherwise it runs at once.
							if (new UserAct(PatternLinkageListActivity.this)
									.getUser().isLockSetting()
									&& Utils.isExpiredPassword(PatternLinkageListActivity.this)) {
								DialogUtils.showPasswordDialog(
										PatternLinkageListActivity.this, 1,
										new DeletePatternItemTask(patternItem),
										null, null, null);
							} else {
								new DeletePatternItemTask(patternItem).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
							break;
						default:
							dialog.dismiss();
							break;
						}

					}
				});

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Offers the same add action as the toolbar's right text, with the same extras.
		getMenuInflater().inflate(R.menu.menu_account, menu);
		menu.findItem(R.id.action_change_account).setTitle(R.string.add_linkage);
		setRightText(menu.findItem(R.id.action_change_account),
				R.string.add_linkage, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								PatternLinkageListActivity.this,
								AddPatternLinkageActivity.class);
						intent.putExtra("pattern_no", mPatternNo);
						intent.putExtra("linkage_type",
								getIntent().getStringExtra("linkage_type"));
						intent.putExtra("belong_no",
								getIntent().getStringExtra("belong_no"));
						startActivityForResult(intent,
								ADD_PATTERN_LINKAGE_REQUEST_CODE);

					}
				});
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == ADD_PATTERN_LINKAGE_REQUEST_CODE) {
				// A "finish" flag from the add screen closes this screen through onBackPressed, so
				// the count is still reported; otherwise the list is fetched again.
				if (data != null && data.getBooleanExtra("finish", false)) {
					onBackPressed();
				} else {
					new GetPatternLinkagesTask()
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				}
			}
		}
	}

	/**
	 * Shows the progress bar, fetches the pattern's linkage items with the stored account and
	 * password, then hides the bar.
	 */
	class GetPatternLinkagesTask extends
			AsyncTask<Void, Void, PatternResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected PatternResult doInBackground(Void... params) {
			User user = new UserAct(PatternLinkageListActivity.this).getUser();
			return new PatternAct(PatternLinkageListActivity.this)
					.getPatternAddedLinkageItemsFromServerNew(
							user.getUserAccount(), user.getPassword(),
							mPatternNo);
		}

		@Override
		protected void onPostExecute(PatternResult result) {
			super.onPostExecute(result);
			mProgressbar.setVisibility(View.GONE);
			// Code 1 is success. The items are sorted by their natural order and wrapped in a new
			// adapter, so mAdapter always matches mPatternItems. On any other code the old list
			// stays and AlertUtil shows a message for the code.
			if (result.getCode() == 1) {
				mPatternItems = result.getPatternItems();
				if (mPatternItems != null) {
					Collections.sort(mPatternItems);
				}

				mAdapter = new PatterCombinationsAdapter(
						PatternLinkageListActivity.this, mPatternItems);
				mListView.setAdapter(mAdapter);
			} else
				AlertUtil.showDialog(
						PatternLinkageListActivity.this, result.getCode());
		}
	}

	/**
	 * The left picker chooses the action index and the right picker the delay. Both write into the
	 * item while the user turns them, so the first act name, action and delay are kept here to
	 * restore on cancel.
	 */
	private void showDoublePickers(final PatternItem patternItem) {
		final String leftValue = patternItem.getActName();
		final String leftKey = patternItem.getAction();
		final String rightValue = patternItem.getDelay();
		mTimingModelOptions = getResources().getStringArray(
				R.array.pattern_item_enable);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.double_number_picker, null);
		final NumberPicker numberPicker1 = (NumberPicker) view
				.findViewById(R.id.number_picker1);
		final NumberPicker numberPicker2 = (NumberPicker) view
				.findViewById(R.id.number_picker2);
		numberPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		numberPicker1.setDisplayedValues(mTimingModelOptions);
		numberPicker1.setMaxValue(mTimingModelOptions.length - 1);
		numberPicker1.setMinValue(0);

		builder.setView(view);
		// The action is stored as a number string that is the index into pattern_item_enable.
		numberPicker1.setValue(Integer.valueOf(leftKey));
		
		mTimingModelValues = getResources().getStringArray(
				R.array.pattern_delay_options);
		// setDisplayedValues and setMaxValue are called in an order that depends on whether the
		// range grows, so the labels and the range stay in step between the two calls.
		if ((mTimingModelValues.length - 1) > numberPicker2.getMaxValue()) {
			numberPicker2.setDisplayedValues(mTimingModelValues);
			numberPicker2.setMaxValue(mTimingModelValues.length - 1);
		} else {
			numberPicker2.setMaxValue(mTimingModelValues.length - 1);
			numberPicker2.setDisplayedValues(mTimingModelValues);
		}
		
		try {
			numberPicker2.setDisplayedValues(mTimingModelValues);
			numberPicker2.setMaxValue(mTimingModelValues.length - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The picker starts at the position of the item's delay string in
		// pattern_delay_values_options; a delay equal to the third value selects index 2.
		numberPicker2.setValue(new ArrayList<String>(
				Arrays.asList(getResources().getStringArray(
						R.array.pattern_delay_values_options))).indexOf(patternItem
				.getDelay()));


		// Cancel puts back the values kept at open, sets keyNum to "0" as the listeners do, and
		// redraws the rows.
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						patternItem.setActName(leftValue);
						patternItem.setAction(leftKey);
						patternItem.setDelay(rightValue);
						patternItem.setKeyNum("0");
						mAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				});

		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The item already holds the picked values. A lock setting with an expired
						// password routes the update through the password dialog, and cancelling
						// that dialog restores the old values just as Cancel does.
						if (new UserAct(PatternLinkageListActivity.this)
								.getUser().isLockSetting()
								&& Utils.isExpiredPassword(PatternLinkageListActivity.this)) {
							AlertDialog alertDialog = DialogUtils
									.showPasswordDialog(
											PatternLinkageListActivity.this,
											1,
											new EditPatternItemTask(
													patternItem), null, null,
											null);
							alertDialog
									.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
											patternItem.setActName(leftValue);
											patternItem.setAction(leftKey);
											patternItem.setDelay(rightValue);
											patternItem.setKeyNum("0");
											mAdapter.notifyDataSetChanged();
											dialog.dismiss();
										}
									});
						} else {
							new EditPatternItemTask(patternItem)
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				});

		numberPicker1
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						// A change in the action also copies the right picker's current delay, so
						// both fields match what the dialog shows.
						patternItem.setActName(mTimingModelOptions[picker
								.getValue()]);
						patternItem.setKeyNum("0");
						patternItem
								.setDelay(getResources().getStringArray(R.array.pattern_delay_values_options)[numberPicker2
										.getValue()]);
						patternItem.setAction(String.valueOf(picker.getValue()));
						mAdapter.notifyDataSetChanged();
					}

				});

		numberPicker2
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker,
							int oldVal, int newVal) {
						// Only the delay changes; its value is taken from the values array at the
						// same index as the displayed label.
						patternItem.setDelay(getResources().getStringArray(R.array.pattern_delay_values_options)[picker.getValue()]);
						mAdapter.notifyDataSetChanged();
					}
				});

		builder.create().show();
	}

	@Override
	public void onBackPressed() {
		// The incoming intent is reused as the result. The count is added, and written to the
		// stored pattern, only once an adapter exists, which is after a successful fetch.
		Intent intent = getIntent();
		if (mAdapter != null) {
			intent.putExtra("pattern_linkage_number",
					String.valueOf(mAdapter.getCount()));
			Pattern pattern = new PatternAct(this)
					.getPatternFromDB(mPatternNo);
			if (pattern != null) {
				pattern.setLinkageItemNum(String.valueOf(mAdapter.getCount()));
				new PatternAct(this).updatePattern(pattern);
			}
		}
		setResult(RESULT_OK, intent);
		finish();

	}

	/**
	 * Sends one edited item to the server with the progress bar shown; any result other than 1
	 * shows an alert, and the item keeps its edited values.
	 */
	class EditPatternItemTask extends AsyncTask<Void, Void, Integer> {
		PatternItem patternItem;

		public EditPatternItemTask(PatternItem patternItem) {
			this.patternItem = patternItem;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			User user = new UserAct(PatternLinkageListActivity.this).getUser();
			return new PatternAct(PatternLinkageListActivity.this)
					.updatePatternLinkageItemFromServer(user.getUserAccount(),
							user.getPassword(), patternItem);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			mProgressbar.setVisibility(View.GONE);
			if (result != 1)
				AlertUtil.showDialog(PatternLinkageListActivity.this,
						result);
		}
	}

	/**
	 * Deletes one item on the server without a progress bar. An empty list gives the fixed code
	 * 10000 and makes no server call. Only result 1 removes the item through the adapter, which
	 * also removes it from mPatternItems; other results show nothing.
	 */
	class DeletePatternItemTask extends AsyncTask<Void, Void, Integer> {
		PatternItem patternItem;

		public DeletePatternItemTask(PatternItem patternItem) {
			this.patternItem = patternItem;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			User user = new UserAct(PatternLinkageListActivity.this).getUser();

			Object result;
			if (mPatternItems.size() == 0) {
				result = 10000;
			} else {
				result = new PatternAct(PatternLinkageListActivity.this)
						.delPatternItemFromServer(user.getUserAccount(),
								user.getPassword(),
								patternItem.getPatternItemNo());
			}
			return (Integer) result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 1) {
				mAdapter.removeItem(patternItem);
			}

		}
	}
}
