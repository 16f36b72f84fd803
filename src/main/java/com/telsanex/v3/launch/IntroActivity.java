/*
 * Runs the entry screen: a looping full-screen video behind an account and password form, with
 * links to registration, guest login and password recovery. onClick copies the typed credentials
 * into fields and starts LoginTask. LoginTask validates them, signs in off the main thread, and on
 * success saves a UserHistory row, updates analytics and opens MainActivity with a fresh task.
 * onResume uses the last typed account to choose between enablePanel and disablePanel.
 */
package com.telsanex.v3.launch;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.DeviceAct;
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
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v5.launch.RegisterActivity;

import java.util.List;

public class IntroActivity extends ToolbarActivity implements View.OnClickListener {

    private VideoView mVideoView;

    /**
     * Video position in milliseconds kept across onPause and onResume, the same way the guest
     * screen keeps it.
     */
    private int mStopPosition;

    private HelveticaEditText mAccount;

    private HelveticaEditText mPassword;

    private ProgressDialog mProgressDialog;

    /**
     * Trimmed account from the last login tap; it stays null until the first attempt, and onResume
     * checks it.
     */
    private String mUserText;

    private String mPasswordText;

    private String mFamilyNameText;

    private String mFamilyImageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mVideoView.isPlaying()) {
            mVideoView.seekTo(mStopPosition);
            mVideoView.start();
        }
        // Calls enablePanel only when a login has been tried on this screen and a history row
        // exists for that account; otherwise it calls disablePanel.
        if (mUserText != null) {
            List<UserHistory> userHistories = UserHistory.find(UserHistory.class, "user_account = ?",
                    mUserText);
            if (userHistories != null && userHistories.size() > 0) {

                enablePanel();
            } else {
                disablePanel();
            }
        } else {
            disablePanel();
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
        DeviceAct mDeviceAct = new DeviceAct(this);
        // When no devices are stored, both image caches are cleared, so no images cached for
        // devices remain.
        if(mDeviceAct.getAllDevices(null).size()==0) {
            ImageLoader imageLoader = MyApplication.getImageLoader(this);
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();
        }
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro_new));
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.requestFocus();
        // The controller is set and then cleared, so the video plays with no playback controls.
        mVideoView.setMediaController(null);
        mVideoView.start();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the video to the display in pixels; the cast assumes the VideoView sits in a
        // RelativeLayout.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        linearParams.width = dm.widthPixels;
        linearParams.height = dm.heightPixels;
        mVideoView.setLayoutParams(linearParams);

        mAccount = (HelveticaEditText) findViewById(R.id.et_account);
        mPassword = (HelveticaEditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_guest_login).setOnClickListener(this);
        findViewById(R.id.tv_forgot_password).setOnClickListener(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.logining));
        mProgressDialog.setIndeterminate(true);
        // Tints the login button's background drawable with ColorUtils at startup.
        ColorUtils.setDrawableColor(this, findViewById(R.id.btn_login).getBackground(), true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Both values are trimmed here, so the same trimmed strings are validated, sent to
                // the server and stored in UserHistory.
                mUserText = mAccount.getText().toString().trim();
                mPasswordText = mPassword.getText().toString().trim();
                new LoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.tv_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_guest_login:
                Intent guestIntent = new Intent(this, GuestLoginActivity.class);
                startActivity(guestIntent);
                break;
            case R.id.tv_forgot_password:
                Intent findPasswordIntent = new Intent(this, FindPasswordActivity.class);
                startActivity(findPasswordIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns 1 on success or a code that AlertUtil.showDialog displays. The progress dialog stays
     * up from onPreExecute until onPostExecute.
     */
    class LoginTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Integer result = 1;
            boolean isMobileNO = mUserText.matches("^1[2|3|4|5|7|8|9][0-9]\\d{4,8}$");

            // Order matters: blank account gives 101, blank password 103, a password under 6
            // characters 106 (so "12345" fails), and a bad account format 211. Only a valid
            // account reaches the server.
            if (mUserText == null || mUserText.trim().equals("")) {
                result = 101;
            } else if (mPasswordText == null || mPasswordText.trim().equals("")) {
                result = 103;
            } else if (mPasswordText.length() < 6) {
                result = 106;
            } else if (isMobileNO) {
                UserAct mUserAct = new UserAct(IntroActivity.this);
                result = mUserAct.login(mUserText, mPasswordText, LocationUtils.countryName,
                        LocationUtils.provinceName);
                // Server code 204 is mapped to 2041 before it reaches AlertUtil, as in the guest
                // verify-code task.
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
            mProgressDialog.dismiss();

            if (result == 1) {
                new RegisterPushNotificationTask(IntroActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            if (result == 1) {
                MyApplication application = (MyApplication) getApplication();
                // Calls the application's disconnectService before the new session's user data is
                // read and MainActivity starts.
                application.disconnectService();
                //保存用户登录信息
                UserAct mUserAct = new UserAct(IntroActivity.this);
                User user = mUserAct.getUser();
                // If getUser returns null, the family name and image keep their earlier values and
                // are written to history as they are.
                if (user != null) {
                    mFamilyNameText = user.getFamilyName();
                    mFamilyImageText = user.getFamilyImage();
                }
                // Reuses the first history row for this account or creates one, then overwrites
                // its name, image and password, so each account keeps one row.
                List<UserHistory> userHistories = UserHistory.find(UserHistory.class, "user_account = ?",
                        mUserText);
                UserHistory userHistory;
                if (userHistories != null && userHistories.size() > 0) {
                    userHistory = userHistories.get(0);
                } else {
                    userHistory = new UserHistory();
                }
                userHistory.setUserAccount(mUserText);
                userHistory.setFamilyName(mFamilyNameText);
                userHistory.setFamilyImage(mFamilyImageText);
                userHistory.setPassword(mPasswordText);
                userHistory.save();

                MANService manService = MANServiceProvider.getService();
                // Passes the signed-in user's account as both arguments to the analytics service's
                // updateUserAccount.
                manService.getMANAnalytics().updateUserAccount(user.getUserAccount(), user.getUserAccount());
                Intent intent = new Intent(IntroActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK drops this screen from the back stack, so Back from
                // MainActivity does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent, false);
                finish();
            } else {
                AlertUtil.showDialog(IntroActivity.this, result);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // When opened with the from_switch_account extra set to true, Back just closes this
        // screen; otherwise the default back handling runs.
        if (getIntent() != null && getIntent().getBooleanExtra("from_switch_account", false)) {
            finish();
            return;
        }
        super.onBackPressed();
    }
}
