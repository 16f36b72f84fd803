/*
 * Lets the user set a new password for an account by entering a verification code, the new
 * password and a confirmation. The account comes in as the "account" extra, and its middle digits
 * are masked for display. A repeating Timer posts messages to the main-thread handler, which
 * counts down on the "get code" view and re-enables it once the count runs out. Tapping the view
 * runs GetVerifyCodeTask to request another code and restart the countdown. The modify button runs
 * ChangePasswordTask. On success that task clears the task stack and opens IntroActivity; any
 * other result code goes to AlertUtil.showDialog.
 */
package com.telsanex.v3.launch;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telsanex.core.act.UserAct;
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

public class ChangePasswordActivity extends ToolbarActivity {

    private HelveticaTextView mCountryTextView;
    private HelveticaTextView mPhoneTextView;
    private HelveticaButton mModifyButton;
    private HelveticaTextView mVerifyCodeTextView;
    private HelveticaEditText mVerifyEditText;
    private HelveticaEditText mNewPassowrdEditText;
    private HelveticaEditText mConfirmPasswordEditText;
    private ProgressBar mProgressBar;
    private String mAccount;
    private String mNewPassword;
    private String mConfirmPassword;
    private String mVerifyNumber;
    private String mPassword;
    /**
     * Seconds left on the countdown. The handler resets it to 60 once it drops below zero, and
     * stopTimer sets it to 0.
     */
    private int mCount = 60;
    /**
     * startTimer cancels and replaces this timer, so a resend never leaves two timers ticking.
     */
    private Timer mTimer;
    private TimerTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        init();
    }

    public void init()
    {
        initToolbar();
        setToolbarTitle(R.string.get_password_verification);
        setToolbarLeftButton();

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.get_password_verification);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        mVerifyCodeTextView = (HelveticaTextView) findViewById(R.id.findpswdvrf_text2);
        // Stays disabled until the first countdown ends, because the previous screen has just sent
        // a code.
        mVerifyCodeTextView.setEnabled(false);
        mModifyButton = (HelveticaButton) findViewById(R.id.btn_modify);
        ColorUtils.setDrawableColor(this, mModifyButton.getBackground(), true);
        mVerifyEditText = (HelveticaEditText) findViewById(R.id.et_verify_code);
        mNewPassowrdEditText = (HelveticaEditText) findViewById(R.id.et_new_password);
        mConfirmPasswordEditText = (HelveticaEditText) findViewById(R.id.et_confirm_password);
        mCountryTextView = (HelveticaTextView) findViewById(R.id.country);
        mPhoneTextView = (HelveticaTextView) findViewById(R.id.phonenum);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Must be at least 3 characters: the masking below reads indices 0-2 and up to 7-10.
        mAccount = getIntent().getExtras().getString("account");

        mCountryTextView.setText(Utils.getZipCode(this));
        // With account "13812345678", start is "138" and end is substring(7, 11) "5678", so the
        // view shows "138****5678". A 5-character account gives an empty end and shows "123****".
        String start = mAccount.substring(0, 3);
        String end = mAccount.substring(Math.min(7, mAccount.length()), Math.min(11, mAccount.length()));
        mPhoneTextView.setText(start + "****" + end);

        mModifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mVerifyNumber = mVerifyEditText.getText().toString();
                mNewPassword = mNewPassowrdEditText.getText().toString();
                mConfirmPassword = mConfirmPasswordEditText.getText().toString();
                // The task is only started when Utils.isValidInput accepts the new password. The
                // task then runs its own checks on all three fields.
                if (Utils.isValidInput(ChangePasswordActivity.this,mNewPassword)) {
                    new ChangePasswordTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        // The countdown starts at once, since this screen is opened right after a code was sent.
        startTimer();
    }


    /**
     * Get verify code ui timer
     */
    private void startTimer() {
        // Cancelling first stops an older timer from still posting ticks after the countdown is
        // restarted.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTask = new TimerTask() {
            public void run() {
                // when time is accompish,it will send a message to main thread,the main thread will
                // process the message
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                mCount--;
            }
        };

        // The first tick comes after 500 ms, then one each second. Each tick posts what=1 to the
        // handler and then decrements mCount, so a full run from 60 takes about 61 ticks before
        // the count goes negative.
        mTimer.schedule(mTask, 500, 1000);
        // Set again on every restart. Clicks only have an effect while the view is enabled, which
        // is after the countdown ends.
        mVerifyCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetVerifyCodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Handle the message to update the textUI,for the Main thread can change the UI
     */
    Handler handler = new Handler() {
        // Runs on the main thread, so it can change the views that the timer thread must not
        // touch.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // While the count is zero or above, the view shows the remaining seconds on
                    // the grey timer background.
                    if (mCount >= 0) {
                        mVerifyCodeTextView.setText(mCount + getResources().getString(R.string.coding));
                        mVerifyCodeTextView.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.bg_login_timer_grey));
                    } else {
                        mVerifyCodeTextView.setText(getResources().getString(R.string.getcode));
                        mVerifyCodeTextView.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.bg_login_timer));
                        ColorUtils.setDrawableColor(ChangePasswordActivity.this, mVerifyCodeTextView.getBackground(), true);
                        mVerifyCodeTextView.setEnabled(true);
                        // Once the count is negative, the view switches to the tinted "get code"
                        // style and is enabled. The timer is cancelled, and mCount goes back to 60
                        // so the next startTimer counts from a full minute.
                        mTimer.cancel();
                        mCount = 60;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Called from onDestroy to cancel both the timer and its task and drop the references. This
     * keeps ticks from reaching views after the activity is gone.
     */
    private void stopTimer(){
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mCount = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }
    /**
     * Validates the fields off the main thread and asks UserAct to reset the password. It returns
     * 1 on success, or a code that onPostExecute passes to AlertUtil.showDialog.
     */
    class ChangePasswordTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            // Checks run in this order, so the first failure wins. Differing passwords give 105, a
            // blank new password 103, a blank confirmation 104, fewer than 6 characters 106, and a
            // code that is not exactly 6 characters 109.
            if (!mNewPassword.equals(mConfirmPassword)) {
                return 105;
            }else if (mNewPassword == null || mNewPassword.trim().equals("")) {
                return 103;
            } else if (mConfirmPassword == null || mConfirmPassword.trim().equals("")) {
                return 104;
            } else if (mNewPassword.length() < 6) {
                return 106;
            } else if (mVerifyNumber.equals("") || mVerifyNumber.length() != 6) {
                return 109;
            }else {
                mPassword = mNewPassword;
                UserAct user = new UserAct(ChangePasswordActivity.this);
                return user.resetPassword(mAccount, mPassword, mVerifyNumber);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // Blocks repeat submits while the request runs. onPostExecute makes the button
            // clickable again whatever the result.
            mModifyButton.setClickable(false);
        }



        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            mModifyButton.setClickable(true);
            if(result == 1){
                Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.change_password_success), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(ChangePasswordActivity.this, IntroActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                // IntroActivity cannot return to the password screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent, false);
            }else{
                AlertUtil.showDialog(ChangePasswordActivity.this, result);
            }
        }
    }

    /**
     * Requests a new reset code for mAccount. On result 1 it disables the view, shows a toast and
     * restarts the countdown; other codes go to AlertUtil.showDialog.
     */
    class GetVerifyCodeTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(ChangePasswordActivity.this);
            return userAct.getVertifyCodeForResetPwd(mAccount);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            if (result == 1) {
                mVerifyCodeTextView.setEnabled(false);
                Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.sent), Toast.LENGTH_LONG)
                        .show();
                startTimer();
            } else {
                AlertUtil.showDialog(ChangePasswordActivity.this, result);
            }
        }
    }
}
