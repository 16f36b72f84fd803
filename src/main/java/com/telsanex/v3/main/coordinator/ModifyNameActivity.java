/*
 * Lets the user edit the name of a coordinator that arrives as a serialized intent extra, then
 * saves the change to the server. init builds the toolbar, fills the field with the current name
 * and wires the confirm handlers. When text is confirmed, it is validated and
 * UpdateCoordinatorTask starts, either directly or through a password dialog if the password has
 * expired and the user's lock setting is on. The task reads the text on the UI thread, updates the
 * coordinator in the background and, on a result of 1, signals CoordinatorFragment and closes.
 */
package com.telsanex.v3.main.coordinator;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v5.widget.EditTextLengthFilter;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

public class ModifyNameActivity extends ToolbarActivity {
	private static final String COORDINATOR = "coordinator";
	private Coordinator mCoordinator;
	private HelveticaEditText mNameEditText;
	private HelveticaTextView mRightTextView;
	public ProgressBar progressBar;
	public static final int UPDATE_COORDINATOR_NAME = 100;
	private String mName;
	private UserAct mUserAct;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_name);
		init();
	}

	/**
	 * Initialize UI and data
	 */
	@Override
	public void init() {
		mCoordinator = (Coordinator)getIntent().getSerializableExtra(COORDINATOR);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// init toolbar
		initToolbar();
		setToolbarTitle(R.string.modify_name);
		setToolbarLeftButton();
		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
		titleTextView.setText(R.string.modify_name);
		mRightTextView = (HelveticaTextView) toolbar.findViewById(R.id.right_text);
		mRightTextView.setText(R.string.ok);
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only text such as "   " passes the first check but fails the trimmed
				// one, so the empty-name alert is shown.
				if (!mNameEditText.getText().toString().isEmpty()
						&& !mNameEditText.getText().toString().trim().isEmpty()) {
					// If isValidInput returns false, this handler does nothing further.
					if (Utils.isValidInput(ModifyNameActivity.this, mNameEditText.getText())) {
						// mUserAct is assigned later in init, but clicks can only arrive after
						// init returns, so it is set by then.
						if (Utils.isExpiredPassword(ModifyNameActivity.this) && mUserAct.getUser().isLockSetting()) {
							DialogUtils.showPasswordDialog(ModifyNameActivity.this, 1, new UpdateCoordinatorTask(), null, null, null);
						} else {
							new UpdateCoordinatorTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				} else {
					AlertUtil.showAlert(ModifyNameActivity.this, R.string.empty_name);
				}
			}
		});

		// Same validation and dispatch as the handler above, registered through the base class
		// helper.
		setToolbarRightTextView(R.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mNameEditText.getText().toString().isEmpty()
						&& !mNameEditText.getText().toString().trim().isEmpty()) {
					if (Utils.isValidInput(ModifyNameActivity.this, mNameEditText.getText())) {
						if (Utils.isExpiredPassword(ModifyNameActivity.this) && mUserAct.getUser().isLockSetting()) {
							DialogUtils.showPasswordDialog(ModifyNameActivity.this, 1, new UpdateCoordinatorTask(), null, null, null);
						} else {
							new UpdateCoordinatorTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				} else {
					AlertUtil.showAlert(ModifyNameActivity.this, R.string.empty_name);
				}
			}
		});

		mUserAct = new UserAct(this);
		mNameEditText = (HelveticaEditText) findViewById(R.id.tv_name);
		mNameEditText.setText(getName());

		// Puts the cursor after the prefilled name.
		mNameEditText.setSelection(mNameEditText.getText().length());
		// Confirm starts in the inactive colour because the text still equals the stored name.
		setRightTextColor(false);
		mNameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Compares against the coordinator's current name, so typing back the original
				// text turns the confirm colour inactive again; this only affects colour, not
				// clicks.
				if (s.toString().equals(getName())) {
					setRightTextColor(false);
				} else {
					setRightTextColor(true);
				}
			}
		});
		// setFilters replaces any filters already on the field with this single length filter.
		int maxLength = getResources().getInteger(R.integer.edit_text_name_max_length);
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new EditTextLengthFilter(maxLength);
		mNameEditText.setFilters(filters);
	}

	public String getNameText() {
		return mNameEditText.getText().toString();
	}

	public String getName() {
		return mCoordinator.getName();
	}

	class UpdateCoordinatorTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			// The text is copied on the UI thread into mName so that doInBackground does not touch
			// the view.
			mName = mNameEditText.getText().toString();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The coordinator object is changed in place before the server call, so it keeps the
			// new name whatever the call returns.
			mCoordinator.setName(mName);
			CoordAct coordAct = new CoordAct(ModifyNameActivity.this);
			return coordAct.updateCoordInfoFromServer(mUserAct.getUser().getUserAccount(), mUserAct.getUser().getPassword(), mCoordinator);
		}

		@Override
		protected void onPostExecute(Integer result) {
			progressBar.setVisibility(View.GONE);
			// Only 1 counts as success; any other code goes to AlertUtil.showDialog and the screen
			// stays open.
			if (result != 1) {
				AlertUtil.showDialog(ModifyNameActivity.this, result);
			} else {
				if (CoordinatorFragment.handler != null) {
					CoordinatorFragment.handler.sendEmptyMessage(1);
				}
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen without saving, so unsent edits are lost.
		finish();
	}
}
