/*
 * Shows a QR code built from the "qrcode" extra and, unless "is_config_wifi" is true, polls the
 * server until the voice device named by "ThinkID" is bound. A Timer starts CheckBinding on the UI
 * thread every 5 s after a 2 s delay. Each check calls checkVoiceBinding in the background and
 * counts the attempt in onPostExecute. A result of 1 stops the timer, saves the Wi-Fi ssid and
 * password and the coordinator state, and returns RESULT_OK. After more than 60 failed checks the
 * timer stops and a single timeout alert closes the page. onDestroy cancels the timer so polling
 * ends with the page.
 */
package com.telsanex.v3.voice;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v5.util.CodeUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceAddActivity extends ToolbarActivity {
    private ProgressBar mProgressBar;
    private Timer mRegisterTimer;
    private TimerTask mRegisterTask;
    private CoordResult mCoordResult;
    /**
     * Counts completed checks of any result; only read on the failure path.
     */
    private int mRetryTimes;
    /**
     * Set once the timeout alert is shown, so checks still finishing later cannot open a second
     * alert.
     */
    private boolean mShowDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_add);
        init();
    }

    @Override
    public void init() {
        //初始化Toolbar
        initToolbar();
        //设置标题
        setToolbarTitle(R.string.scan_qrcode);
        setToolbarLeftButton();
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        HelveticaTextView toolbar_title = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.scan_qrcode);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCoordResult = (CoordResult) getIntent().getSerializableExtra("coordinator_result");
        try {
            // The timer is created inside the same try, so if QR generation throws, only the toast
            // is shown and no polling starts.
            Bitmap bm = CodeUtils.createCode(this, getIntent().getStringExtra("qrcode"));
            ImageView imageView = (ImageView) findViewById(R.id.image);
            imageView.setImageBitmap(bm);
            // The extra defaults to false, so polling runs unless the caller explicitly passes
            // true.
            if (!getIntent().getBooleanExtra("is_config_wifi", false)) {
                mRegisterTimer = new Timer();
                mRegisterTask = new TimerTask() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // AsyncTask must be started on the UI thread, so the timer thread
                                // hands off through runOnUiThread. The thread-pool executor lets a
                                // slow check overlap the next one instead of queuing serially.
                                new CheckBinding().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        });
                    }
                };
                // Checks fire at 2 s, 7 s, 12 s and so on. The 61st failed result, from the check
                // scheduled at 2 + 60 × 5 = 302 s, trips the timeout.
                mRegisterTimer.schedule(mRegisterTask, 2000, 5000);
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.generate_qrcode_failed, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * The binding poll stops with the page.
     */
    @Override
    protected void onDestroy() {
        // The timer is null when polling never started or was already stopped by success or
        // timeout.
        if (mRegisterTimer != null) {
            mRegisterTimer.cancel();
            mRegisterTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 退出Activity
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private class CheckBinding extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            User u = new UserAct(VoiceAddActivity.this).getUser();
            // Binding is checked for the id in "ThinkID" using the stored user's credentials.
            return new CoordAct(VoiceAddActivity.this).checkVoiceBinding(u.getUserAccount(), u.getPassword(), getIntent().getStringExtra("ThinkID"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            mRetryTimes++;
            // Only 1 counts as bound; any other value is treated as a failed attempt.
            if (result == 1) {
                if (mRegisterTask != null) {
                    mRegisterTask.cancel();
                    mRegisterTask = null;
                }
                if (mRegisterTimer != null) {
                    mRegisterTimer.cancel();
                    mRegisterTimer = null;
                }

                // Saves the "ssid" and "password" extras the caller passed along with this screen.
                SharedPreferenceUtils.saveWifiPassword(VoiceAddActivity.this, getIntent().getStringExtra("ssid"), getIntent().getStringExtra("password"));
                // The chain guards each level, so the coordinator state is saved only when a
                // product number exists.
                if (mCoordResult != null && mCoordResult.getCoord() != null && mCoordResult.getCoord().getProductNo() != null) {
                    SharedPreferenceUtils.saveCoordinatorState(VoiceAddActivity.this, mCoordResult.getCoord().getProductNo(), true);
                }
                Toast.makeText(VoiceAddActivity.this, R.string.add_device_success, Toast.LENGTH_LONG).show();
                // The launching intent itself is returned as result data, so the caller gets back
                // its own extras.
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            } else {
                if (mRetryTimes > 60 && !mShowDialog) {
                    if (mRegisterTask != null) {
                        mRegisterTask.cancel();
                        mRegisterTask = null;
                    }
                    if (mRegisterTimer != null) {
                        mRegisterTimer.cancel();
                        mRegisterTimer = null;
                    }

                    mShowDialog = true;

                    AlertUtil.showAlert(VoiceAddActivity.this, R.string.voice_add_timeout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Finishing here without setResult gives the caller RESULT_CANCELED.
                            finish();
                        }
                    });
                }
            }
        }
    }
}
