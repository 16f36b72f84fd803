/*
 * Lets the user reset a four-digit lock password with an SMS verification code. Tapping the code
 * label starts GetVerifyCodeTask and a one-second Timer. The timer only posts ticks to the handler
 * after the code has been sent, because a successful send disables the label. The handler shows
 * the countdown until mCount drops below zero, then re-enables the label. Tapping modify reads the
 * three fields into strings that VerifyCodeTask checks on a worker thread; a server result of 1
 * chains ChangePasswordTask, which uses mPassword set by the verify step.
 */
package com.telsanex.v3.main.setting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.core.util.EncryptUtil;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.Timer;
import java.util.TimerTask;

public class AppForgotPasswordActivity extends ToolbarActivity {

	private HelveticaTextView mCountryTextView;
	private HelveticaTextView mPhoneTextView;
	private HelveticaButton mModifyButton;
	private HelveticaEditText mNewPassowrdEditText;
	private HelveticaEditText mConfirmPasswordEditText;
	private HelveticaEditText mVerifyEditText;
	private ProgressBar mProgressBar;
	private Timer mTimer;
	private TimerTask mTask;
	private HelveticaTextView mVerifyCodeTextView;

	private String mNewPassword;
	private String mConfirmPassword;
	private String mVerifyNumber;
	/**
	 * Holds the new password only after every local check in VerifyCodeTask passes;
	 * ChangePasswordTask reads it.
	 */
	private String mPassword;

	private User mUser;
	/**
	 * Seconds left before another code may be requested. The timer thread decrements it, and the
	 * handler resets it to 60 once it is negative.
	 */
	private int mCount = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_change_password);
		init();
	}

	@Override
	public void init() {
		initToolbar();
		setToolbarTitle(R.string.forgot_password_title);
		setToolbarLeftButton();

		HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
		titleTextView.setText(R.string.forgot_password_title);

		toolbar.setNavigationIcon(R.drawable.ic_action_back1);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mUser = new UserAct(this).getUser();
		mVerifyCodeTextView = (HelveticaTextView) findViewById(R.id.findpswdvrf_text2);
		mModifyButton = (HelveticaButton) findViewById(R.id.btn_modify);
		ColorUtils.setDrawableColor(this, mModifyButton.getBackground(), true);
		mVerifyEditText = (HelveticaEditText) findViewById(R.id.et_verify_code);
		mNewPassowrdEditText = (HelveticaEditText) findViewById(R.id.et_new_password);
		mConfirmPasswordEditText = (HelveticaEditText) findViewById(R.id.et_confirm_password);

		mCountryTextView = (HelveticaTextView) findViewById(R.id.country);
		mPhoneTextView = (HelveticaTextView) findViewById(R.id.phonenum);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

		mCountryTextView.setText("+" + GetCountryZipCode());
		// Masks the middle of the account. For example, "13812345678" becomes "138" + "****" +
		// "5678". The account must have at least seven characters or substring throws.
		String prefix = mUser.getUserAccount().substring(0, 3);
		String suffix = mUser.getUserAccount().substring(7, mUser.getUserAccount().length());
		mPhoneTextView.setText(prefix + "****" + suffix);

		mModifyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mVerifyNumber = mVerifyEditText.getText().toString();
				mNewPassword = mNewPassowrdEditText.getText().toString();
				mConfirmPassword = mConfirmPasswordEditText.getText().toString();

				// Only the new-password text goes through Utils.isValidInput. The confirmation and
				// the code are checked later, inside the task.
				if (Utils.isValidInput(AppForgotPasswordActivity.this, mNewPassowrdEditText.getText())) {
					new VerifyCodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});

		// The countdown starts at once, but it only advances after GetVerifyCodeTask succeeds and
		// disables this label.
		mVerifyCodeTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetVerifyCodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				startTimer();
			}
		});
		mVerifyCodeTextView.setText(getResources().getString(R.string.get_verify_code));
		mVerifyCodeTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_timer));
		ColorUtils.setDrawableColor(this, mVerifyCodeTextView.getBackground(), true);
		this.mVerifyCodeTextView.setEnabled(true);
		// Starts each screen with a full 60-second countdown budget.
		mCount = 60;
	}

	
	private void startTimer() {
		// cancel any running countdown so only one timer ticks at a time
		stopTimer();
		mTimer = new Timer();
		mTask = new TimerTask() {
			public void run() {
				// Ticks while the label is enabled do nothing, so mCount stays put until a code
				// has actually been sent.
				if (!mVerifyCodeTextView.isEnabled()) {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);

					// This runs on the Timer thread after the message is queued, so the handler
					// may already see the decremented value.
					mCount--;
				}
			}
		};
		// No initial delay, then one tick every 1000 ms until stopTimer cancels it.
		mTimer.schedule(mTask, 0, 1000);
	}

	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}

	/**
	 * Runs tick messages on the main thread so the label can be updated safely from Timer
	 * callbacks.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mCount >= 0) {
					mVerifyCodeTextView.setText(mCount + getResources().getString(R.string.coding));
					mVerifyCodeTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_timer_grey));
				} else {
					mVerifyCodeTextView.setText(getResources().getString(R.string.getcode));
					mVerifyCodeTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_timer));
					ColorUtils.setDrawableColor(AppForgotPasswordActivity.this, mVerifyCodeTextView.getBackground(), true);
					mVerifyCodeTextView.setEnabled(true);
					stopTimer();
					mCount = 60;
				}

				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 获取国码
	 */
	private String GetCountryZipCode() {
		String CountryZipCode = "";
		TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// 获取SIM卡的国家代码
		String CountryID = manager.getSimCountryIso().toUpperCase();
		// Each entry is split on a comma: field 0 is the dial code, and field 1 is compared with
		// the upper-cased SIM ISO code. If nothing matches, "" is returned, so the label shows
		// just "+".
		String[] countryOptions = getResources().getStringArray(R.array.country_code_options);
		for (int i = 0; i < countryOptions.length; i++) {
			String[] countryies = countryOptions[i].split(",");
			if (countryies[1].trim().equals(CountryID.trim())) {
				CountryZipCode = countryies[0];
				break;
			}
		}
		return CountryZipCode;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so no further ticks are posted to a destroyed activity.
		stopTimer();
	}

	class ChangePasswordTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... arg0) {
			// Sends the stored account and password plus the new lock password collected by
			// VerifyCodeTask.
			return new UserAct(AppForgotPasswordActivity.this).changeLockPassword(mUser.getUserAccount(), mUser.getPassword(), mPassword);
		}

		@Override
		protected void onPostExecute(Integer result) {
			mProgressBar.setVisibility(View.GONE);
			mModifyButton.setClickable(true);
			if (result == 1) {
				// On success, records the MD5 of the new lock password on the freshly loaded user
				// before closing the screen.
				new UserAct(AppForgotPasswordActivity.this).getUser().setPassWordLock(EncryptUtil.getMD5ofStr(mPassword));
				Toast.makeText(AppForgotPasswordActivity.this, getResources().getString(R.string.change_password_success), Toast.LENGTH_LONG).show();
				finish();
			} else {
				// Any result other than 1 is handed to AlertUtil.showDialog, which picks the
				// message.
				AlertUtil.showDialog(AppForgotPasswordActivity.this, result);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			mProgressBar.setVisibility(View.VISIBLE);
			mModifyButton.setClickable(false);
			super.onPreExecute();
		}
	}

	class VerifyCodeTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {

			// Local checks run in a fixed order, and the first failure wins. For example, "1234"
			// with confirmation "1235" returns 105 even if the code field is empty. Then come
			// 103/104 for blank fields, 400 for a length other than four, and 109 for a code that
			// is not six characters.
			if (!mNewPassword.equals(mConfirmPassword)) {
				return 105;
			}
			if (mNewPassword == null || mNewPassword.trim().equals("")) {
				return 103;
			}
			if ((mConfirmPassword == null) || mConfirmPassword.trim().equals("")) {
				return 104;
			}

			if (mNewPassword.length() != 4) {
				return 400;
			}
			if ((mVerifyNumber.equals("") || mVerifyNumber.length() != 6)) {
				return 109;
			}

			mPassword = mNewPassword;
			
			UserAct userAct = new UserAct(AppForgotPasswordActivity.this);
			// Only reached when every local check passes; the server's answer becomes the task
			// result.
			return userAct.VerifyCodeForLocks(mUser.getUserAccount(), mUser.getPassword(), "2", mVerifyNumber);
		}

		@Override
		protected void onPostExecute(Integer result) {
			mProgressBar.setVisibility(View.GONE);
			mModifyButton.setClickable(true);
			// Restarts the countdown timer without resetting mCount, so an ongoing countdown
			// continues from its current value.
			startTimer();
			if (result == 1) {
				// Verification and the password change are separate requests; the change is only
				// sent after the server accepts the code.
				new ChangePasswordTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				AlertUtil.showDialog(AppForgotPasswordActivity.this, result);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			mProgressBar.setVisibility(View.VISIBLE);
			mModifyButton.setClickable(false);
			super.onPreExecute();
		}

	}

	class GetVerifyCodeTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... arg0) {
			UserAct userAct = new UserAct(AppForgotPasswordActivity.this);
			// Requests a code for the stored account, using the password reloaded from a second
			// UserAct.
			return userAct.getVerifyCodeForLocks(mUser.getUserAccount(), new UserAct(AppForgotPasswordActivity.this).getUser().getPassword(), "2");
		}

		@Override
		protected void onPostExecute(Integer result) {
			mProgressBar.setVisibility(View.GONE);
			if (result == 1) {
				// Disabling the label is what lets the running timer start counting down.
				mVerifyCodeTextView.setEnabled(false);
				Toast.makeText(AppForgotPasswordActivity.this, getResources().getString(R.string.sent), Toast.LENGTH_LONG).show();
			} else {
				AlertUtil.showDialog(AppForgotPasswordActivity.this, result);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			mProgressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
	}

	@Override
	public void onBackPressed() {
		// Back simply closes the screen; a running timer is stopped in onDestroy.
		finish();
	}
}
