/*
 * Runs the guest sign-in screen: a phone number gets a verification code, and the code unlocks a
 * sign-in to one shared guest account. The looping background video keeps its position across
 * pause and resume through mStopPosition. Clicking the countdown link runs GetVerifyCodeTask,
 * which on success starts a one-second Timer whose messages the handler turns into countdown text.
 * The login button runs GuestLoginTask, which checks the code, signs in as the shared account,
 * records the visit and opens MainActivity.
 */
package com.telsanex.v3.launch;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.core.model.UserHistory;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.MainActivity;
import com.telsanex.v3.push.RegisterPushNotificationTask;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.LocationUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuestLoginActivity extends ToolbarActivity {

    private VideoView mVideoView;

    /**
     * Playback position in milliseconds, saved by onPause and used by onResume to seek back, so
     * the video continues from where it stopped.
     */
    private int mStopPosition;

    private HelveticaButton mLoginButton;

    private HelveticaEditText mPhoneEditText;

    private HelveticaEditText mVerifyEditText;

    private HelveticaTextView mVerifyCodeTextView;

    private ProgressBar mProgressBar;

    private String mVerifyNumber;

    /**
     * Seconds left before a new code can be requested. The timer thread decrements it, the handler
     * displays it, and the handler resets it to 60 when the countdown ends.
     */
    private int mCount = 60;

    private Timer mTimer;

    private TimerTask mTask;

    /**
     * Account and password of the shared account that every verified guest is signed in as; the
     * account also keys the UserHistory row written after login.
     */
    private String userText = "13800000000";

    private String passwordText = "GUEST_PASSWORD";

    private String mFamilyNameText;

    private String mFamilyImageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_verify);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video may already be playing if init just started it, so the seek only happens when
        // playback is stopped.
        if (!mVideoView.isPlaying()) {
            mVideoView.seekTo(mStopPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mStopPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
    }

    @Override
    public void init() {
        mVideoView = (VideoView) findViewById(R.id.video_view);
        // Builds an android.resource URI from the package name and raw resource id, so the video
        // plays from the APK with no network access.
        mVideoView.setVideoURI(Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.intro_new));
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.requestFocus();
        // Attaching a controller and then clearing it leaves the video with no on-screen playback
        // controls.
        mVideoView.setMediaController(null);
        mVideoView.start();
        // Looping is set only once the player is prepared, because the MediaPlayer is not
        // available before this callback.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });

        // Stretches the video to the full display size in pixels; the cast requires the
        // VideoView's parent to be a RelativeLayout.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        linearParams.width = dm.widthPixels;
        linearParams.height = dm.heightPixels;
        mVideoView.setLayoutParams(linearParams);

        mLoginButton = (HelveticaButton) findViewById(R.id.btn_login);
        mPhoneEditText = (HelveticaEditText) findViewById(R.id.et_phone);
        mVerifyEditText = (HelveticaEditText) findViewById(R.id.et_veryfy);
        mVerifyCodeTextView = (HelveticaTextView) findViewById(R.id.tv_countdown);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVerifyNumber = mVerifyEditText.getText().toString();
                // The task reads the phone and code fields again in onPreExecute, so it uses what
                // is on screen at the moment it starts.
                new GuestLoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        mVerifyCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new GetVerifyCodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code link enables at 11 or more characters, for example "13800000000". The
                // format itself is checked only later, by the regex in each task.
                if (editable.length() >= 11) {
                    mVerifyCodeTextView.setEnabled(true);
                } else {
                    mVerifyCodeTextView.setEnabled(false);
                }
            }
        });
        mVerifyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty code gives the button its coloured background and enables it;
                // clearing the field greys it out and disables it again.
                if (!TextUtils.isEmpty(editable) && editable.length() > 0) {
                    mLoginButton.setBackgroundResource(R.drawable.btn_bg);
                    ColorUtils.setDrawableColor(GuestLoginActivity.this, mLoginButton.getBackground(), true);
                    mLoginButton.setEnabled(true);
                } else {
                    mLoginButton.setBackgroundResource(R.drawable.btn_bg_gray);
                    mLoginButton.setEnabled(false);
                }
            }
        });
    }


    /**
     * Two-step login: guestLogin checks the phone number and code, then a normal login with the
     * shared credentials runs only if that check returns 1.
     */
    class GuestLoginTask extends AsyncTask<Void, Integer, Integer> {
        String account;
        String code;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // Stops a second tap from starting another task while this one runs; onPostExecute
            // makes the button clickable again whatever the result.
            mLoginButton.setClickable(false);
            this.account = mPhoneEditText.getText().toString();
            this.code = mVerifyEditText.getText().toString();
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            Integer result = 1;
            // Accepts a 1, one character from the bracket class, a digit, then 4 to 8 more digits,
            // so 7 to 11 characters in all. "13800000000" matches with 8 trailing digits.
            boolean isNumberMatched = account.matches("^1[2|3|4|5|7|8|9][0-9]\\d{4,8}$");
            // Checks run in a fixed order: a blank phone gives 101, then a blank code gives 108,
            // then a bad format gives 211. Only a well-formed number reaches the server.
            if (account == null || account.trim().isEmpty()) {
                result = 101;
            } else if (code == null || code.trim().isEmpty()) {
                result = 108;
            } else if (isNumberMatched) {
                UserAct mUserAct = new UserAct(GuestLoginActivity.this);
                result = mUserAct.guestLogin(account, code);
                // A verified guest is signed in with the shared guest account
                if (result == 1) {
                    result = mUserAct.login(userText, passwordText, LocationUtils.countryName,
                            LocationUtils.provinceName);
                }

            } else {
                result = 211;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            mLoginButton.setClickable(true);
            if (result == 1) {
                // Saves the local time of this guest login as a "yyyy-MM-dd HH:mm:ss" string under
                // the guest record preference name and key.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String str = dateFormat.format(new Date());
                SharedPreferenceUtils.saveSharedPreference(GuestLoginActivity.this, "guest_record_name",
                        "guest_record_key", str);
                // Static application fields hold the guest's real phone number and a verified
                // flag, since the session itself belongs to the shared account.
                MyApplication.sGuestAccount = account;
                MyApplication.sVerify = true;

                new RegisterPushNotificationTask(GuestLoginActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                // Reuses the first history row for the shared account or creates one, so repeated
                // guest logins update one record instead of adding duplicates.
                List<UserHistory> userHistories = UserHistory.find(UserHistory.class, "user_account = ?",
                        userText);
                UserHistory userHistory;
                if (userHistories != null && userHistories.size() > 0) {
                    userHistory = userHistories.get(0);
                } else {
                    userHistory = new UserHistory();
                }
                UserAct mUserAct = new UserAct(GuestLoginActivity.this);
                User user = mUserAct.getUser();
                userHistory.setUserAccount(userText);
                userHistory.setFamilyName(user.getFamilyName());
                userHistory.setFamilyImage(user.getFamilyImage());
                userHistory.setPassword(passwordText);
                userHistory.save();
                Intent intent = new Intent(GuestLoginActivity.this, MainActivity.class);
                // Clearing the task removes this screen and the intro screen from the back stack,
                // so Back from MainActivity does not return to login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent, false);
                finish();
            } else {
                AlertUtil.showDialog(GuestLoginActivity.this, result);
            }
        }
    }

    /**
     * Asks the server to send a code to the typed number, using the same blank and format checks
     * as the login task. Success starts the resend countdown.
     */
    class GetVerifyCodeTask extends AsyncTask<Void, Integer, Integer> {
        String account;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            this.account = mPhoneEditText.getText().toString();
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            Integer result = 1;
            boolean isNumberMatched = account.matches("^1[2|3|4|5|7|8|9][0-9]\\d{4,8}$");
            if (account == null || account.trim().equals("")) {
                result = 101;
            } else if (isNumberMatched) {
                UserAct mUserAct = new UserAct(GuestLoginActivity.this);
                result = mUserAct.getGuestCode(account);
                // Maps the server's 204 to 2041 before AlertUtil shows it, the same mapping
                // IntroActivity's LoginTask uses for its login result.
                if (result == 204) {
                    result = 2041;
                }

            } else {
                result = 211;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            if (result == 1) {
                // Keeps the link disabled while the countdown runs; the handler enables it again
                // when mCount drops below zero.
                mVerifyCodeTextView.setEnabled(false);
                Toast.makeText(GuestLoginActivity.this, getResources().getString(R.string.sent), Toast.LENGTH_LONG).show();
                startTimer();
            } else {
                AlertUtil.showDialog(GuestLoginActivity.this, result);
            }
        }
    }

    /**
     * Ticks first after 500 ms and then every 1000 ms on the Timer's own thread. Each tick only
     * posts a message, because the countdown text can only be changed on the main thread.
     */
    private void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                mCount--;
            }
        };
        mTimer.schedule(mTask, 500, 1000);
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and its handleMessage can touch views.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // While the count is 0 or more it is shown with the countdown suffix. Once it
                    // goes below zero, the label and link are restored, the timer is cancelled and
                    // the count resets to 60 for the next startTimer.
                    if (mCount >= 0) {
                        mVerifyCodeTextView.setText(mCount + getResources().getString(R.string.coding));
                    } else {
                        mVerifyCodeTextView.setText(getResources().getString(R.string.get_verify_code));
                        mVerifyCodeTextView.setEnabled(true);
                        mTimer.cancel();
                        mCount = 60;
                    }

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onBackPressed() {
        // Only closes this screen, so the activity that opened it, such as IntroActivity, shows
        // again.
        finish();
    }
}
