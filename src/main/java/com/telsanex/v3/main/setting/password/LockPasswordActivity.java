/*
 * Shows the user's password-lock settings: four header switches, a list of per-device and
 * per-pattern switches, and a dialog for changing the four-character lock password. Every change
 * goes through UpdateUserLockTask, which sends a numeric lock type, the on/off state and any
 * content to the server in the background. On success, a device or pattern change only refreshes
 * the list, while any other change removes the header and reruns init, so all switches are rebuilt
 * from the user UserAct returns. setItems decides whether the item list has rows, based on the
 * user's account and single-item lock flags.
 */
package com.telsanex.v3.main.setting.password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.core.util.EncryptUtil;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemSwitch;

public class LockPasswordActivity extends ToolbarActivity implements CompoundButton.OnCheckedChangeListener, LockAdapter.UpdateDeviceLockInterface {
	private HelveticaEditText mOldPasswordEditText;
	private HelveticaEditText mNewPasswordEditText;
	private HelveticaEditText mConfirmPasswordEditText;

	private HelveticaTextView mErrorTextView;
	private UserAct mUserAct;
	private User mUser;

	private ProgressBar mProgressBar;
	private ListView mListView;
	private View mListViewHeader;
	private AlertDialog mDialog;
	private ViewGroup mDialogView;
	private LockAdapter mLockAdapter;

	/**
	 * These are tags for the header switches, used in onCheckedChanged to pick the server lock
	 * type. They are not the server codes themselves.
	 */
	public static final int TYPE_PASSWORD_LOCK = 100;
	public static final int TYPE_PASSWORD_ALL = 200;
	public static final int TYPE_PASSWORD_APP = 300;
	public static final int TYPE_PASSWORD_SYSTEM = 400;
	public static final int TYPE_PASSWORD_DEVICE = 500;
	public static final int TYPE_PASSWORD_PATTERN = 600;
	public static final int TYPE_PASSWORD_SINGLE = 700;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_password_list);
		init();
	}

	@Override
	public void init() {
		initToolbar();
		setToolbarTitle(R.string.system_password);
		setToolbarLeftButton();
		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		HelveticaTextView mToolbarTitleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
		mToolbarTitleTextView.setText(R.string.system_password);

		mListViewHeader = LayoutInflater.from(this).inflate(R.layout.activity_system_header, null);
		Switch allSwitch = ((ItemSwitch) mListViewHeader.findViewById(R.id.pwd_all)).getSwitch();
		Switch appSwitch = ((ItemSwitch) mListViewHeader.findViewById(R.id.pwd_app)).getSwitch();
		Switch systemSwitch = ((ItemSwitch) mListViewHeader.findViewById(R.id.pwd_system)).getSwitch();
		Switch singleItemSwitch = ((ItemSwitch) mListViewHeader.findViewById(R.id.pwd_single_item)).getSwitch();

		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

		mListView = (ListView) findViewById(R.id.device_list);

		mUserAct = new UserAct(this);
		mUser = mUserAct.getUser();
		// The switch states are set before the listeners are attached, so restoring them here
		// sends nothing to the server.
		allSwitch.setChecked(mUser.isUserLock());
		appSwitch.setChecked(mUser.getIsLockScreen().equals("1"));
		systemSwitch.setChecked(mUser.getIsLockSetting().equals("1"));
		singleItemSwitch.setChecked(mUser.getIsLockSingle().equals("1"));
		
		allSwitch.setOnCheckedChangeListener(this);
		appSwitch.setOnCheckedChangeListener(this);
		systemSwitch.setOnCheckedChangeListener(this);
		singleItemSwitch.setOnCheckedChangeListener(this);
		
		allSwitch.setTag(TYPE_PASSWORD_ALL);
		appSwitch.setTag(TYPE_PASSWORD_APP);
		systemSwitch.setTag(TYPE_PASSWORD_SYSTEM);
		singleItemSwitch.setTag(TYPE_PASSWORD_SINGLE);

		
		// The header is added before setItems calls setAdapter.
		mListView.addHeaderView(mListViewHeader);
		setItems();

		findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog's views are inflated anew on each click, and the fields point at them
				// before changePassword builds or reuses the dialog.
				mDialogView = (ViewGroup) LayoutInflater.from(LockPasswordActivity.this).inflate(R.layout.dialog_change_password, null);
				mOldPasswordEditText = (HelveticaEditText) mDialogView.findViewById(R.id.et_old_password);
				mNewPasswordEditText = (HelveticaEditText) mDialogView.findViewById(R.id.et_new_password);
				mConfirmPasswordEditText = (HelveticaEditText) mDialogView.findViewById(R.id.et_confirm_password);
				mErrorTextView = (HelveticaTextView) mDialogView.findViewById(R.id.wrong_password_hint);
				
				changePassword();
			}
		});
	}

	private void changePassword() {
		// A dialog that is already showing is reused rather than rebuilt.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = new AlertDialog.Builder(this).setTitle(R.string.change_password).setView(mDialogView)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mDialog = null;
						}
					}).create();
		}

		// Each opening starts with blank fields and a hidden error.
		mErrorTextView.setVisibility(View.INVISIBLE);
		mOldPasswordEditText.setText("");
		mNewPasswordEditText.setText("");
		mConfirmPasswordEditText.setText("");
		mOldPasswordEditText.requestFocus();
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		mDialog.show();

		// getButton returns the button only once the dialog is shown. Replacing its click listener
		// keeps the dialog open when input is rejected, instead of the default dismiss on click.
		mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the MD5 of the new password is sent, with type 1 and isLock false.
				if (validPassword()) {
					if (Utils.isValidInput(LockPasswordActivity.this, mNewPasswordEditText.getText())) {
						// 1 = change lock password on the server
						new UpdateUserLockTask(1, false, EncryptUtil.getMD5ofStr(mNewPasswordEditText.getText().toString())).executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
		});
	}

	/**
	 * The checks run in order and only the first failure is shown. The MD5 of the old entry must
	 * match the stored lock password, ignoring case. The new password must be exactly 4
	 * characters, and the confirmation must equal it. Example: a correct old password with new
	 * "12345" fails on length before the confirmation is read.
	 */
	private boolean validPassword() {
		boolean isValid = true;
		if (!EncryptUtil.getMD5ofStr(mOldPasswordEditText.getText().toString()).equalsIgnoreCase(mUserAct.getUser().getPassWordLock())) {
			showError(R.string.wrong_old_password);
			isValid = false;
		} else if (mNewPasswordEditText.getText().toString().length()!=4) {
			showError(R.string.password_size_hint);
			isValid = false;
		}else if (mNewPasswordEditText.getText().toString().isEmpty()) {
			showError(R.string.wrong_new_password);
			isValid = false;
		} else if (!mConfirmPasswordEditText.getText().toString().equals(mNewPasswordEditText.getText().toString())) {
			showError(R.string.not_matched_password);
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Clears all three fields on any error, so the user retypes everything.
	 */
	private void showError(int errorResId) {
		mErrorTextView.setVisibility(View.VISIBLE);
		mErrorTextView.setText(errorResId);
		mOldPasswordEditText.setText("");
		mNewPasswordEditText.setText("");
		mConfirmPasswordEditText.setText("");
		mOldPasswordEditText.requestFocus();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each header switch carries one of the TYPE_PASSWORD_ tags set in init.
		int type = (Integer) buttonView.getTag();
		// switch tags map to the server's lock types 2, 3, 4 and 7
		if (type == TYPE_PASSWORD_ALL) {
			new UpdateUserLockTask(2, isChecked, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else if(type == TYPE_PASSWORD_APP){
			new UpdateUserLockTask(3, isChecked, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else if(type == TYPE_PASSWORD_SYSTEM){
			new UpdateUserLockTask(4, isChecked, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else if(type == TYPE_PASSWORD_SINGLE){
			new UpdateUserLockTask(7, isChecked, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Adapter callback in which lockType is 5 for a device or 6 for a pattern, and lockContent is
	 * that item's number.
	 */
	@Override
	public void updateDevicePatternLock(int lockType, String lockContent, boolean isLock) {
		new UpdateUserLockTask(lockType, isLock, lockContent).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Holds one lock change; its fields are read again in onPostExecute to decide how to refresh.
	 */
	public class UpdateUserLockTask extends AsyncTask<Void, Integer, Integer> {
		int type;
		boolean isLock;
		String lockContent;

		public UpdateUserLockTask(int type, boolean isLock, String lockContent) {
			this.type = type;
			this.isLock = isLock;
			this.lockContent = lockContent;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Runs off the UI thread, and the server call carries the user's account and login
			// password along with the change.
			return LockPasswordActivity.this.mUserAct.updateUserLockToServer(mUser.getUserAccount(), mUser.getPassword(), type, isLock, lockContent);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			mProgressBar.setVisibility(View.GONE);
			// A result of 1 counts as success; any other result leaves the local state untouched.
			if (result == 1) {
				// Updates the adapter's flag for a device or pattern with a matching number.
				mLockAdapter.setItemCheck(lockContent, isLock);
				HomeFragment.sNeedUpdate = true;
				// 5 = device lock, 6 = pattern lock
				if(type == 5 || type == 6){
					mLockAdapter.notifyDataSetChanged();
				}else{
					// init inflates and adds a new header, so the old one is removed first to
					// avoid showing two headers.
					mListView.removeHeaderView(mListViewHeader);
					init();
				}
			}

			// While the password dialog is open, success closes it and failure clears the fields
			// and shows an error. Either way mDialog is reset, so the next click builds a new
			// dialog.
			if (mDialog != null && mDialog.isShowing()) {
				if (result == 1) {
					mDialog.dismiss();
				} else {
					showError(R.string.change_password_failed);
				}
				mDialog = null;
			}
		}
	};

	/**
	 * Rows appear only when both the account lock and the single-item lock are on; otherwise the
	 * adapter is built locked and reports none. The header's single-item section shows whenever
	 * the account lock is on.
	 */
	private void setItems() {
		
		User user = mUserAct.getUser();
		
		if (user.isUserLock()) {
			findViewById(R.id.single_items).setVisibility(View.VISIBLE);
			if(user.isLockSingle()){
				mLockAdapter = new LockAdapter(this, this, false);
			}else{
				mLockAdapter = new LockAdapter(this, this, true);
			}
			mListViewHeader.findViewById(R.id.single_items).setVisibility(View.VISIBLE);
		} else {
			mLockAdapter = new LockAdapter(this, this, true);
			mListViewHeader.findViewById(R.id.single_items).setVisibility(View.GONE);
		}
		mListView.setAdapter(mLockAdapter);
	}

	@Override
	public void onBackPressed() {
		// Back only finishes the activity.
		finish();
	}
	
}
