/*
 * Runs a coordinator search request for the coordinator passed in the intent while a progress bar
 * and a rotating image are animated. A Timer posts message 1 to the handler every 10 ms; the
 * handler advances the bar and, after it has filled twice, switches to the success result and
 * stops the timer. CoordinatorSearchTask resets count and the bar, starts the timer, and sends the
 * request in the background; a non-200 code stops the timer and shows the failure result with a
 * retry button that runs a new task. The timer fields and count are shared by the task, the
 * handler and onDestroy.
 */
package com.telsanex.v3.main.coordinator;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

public class CoordinatorSearchActivity extends ToolbarActivity {
    private Timer mTimer;
    /**
     * Number of times the bar has filled during the current search; reset to 0 in onPreExecute and
     * compared with 2 in the handler.
     */
    private int count;
    private ProgressBar mProgressBar;
    private ImageView mImageView;
    private HelveticaTextView mTextView;
    private Coordinator mCoordinator;
    private TimerTask mTask;

    /**
     * Built as an instance field on the main thread, so its messages run there and the timer
     * thread's ticks update views on the main thread.
     */
    Handler handler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:

                    // Each tick adds 2; with a max of 100, a full pass takes 50 ticks, about 500
                    // ms at the 10 ms period.
                    int progress = mProgressBar.getProgress() + 2;

                    if(progress >= mProgressBar.getMax()) {
                        count++;
                        // The first fill (count 1) wraps the bar back to 0 and the second (count
                        // 2) shows success, so the search screen lasts two passes unless
                        // onPostExecute reports a failure first.
                        if (count < 2) {
                            progress = 0;
                        } else {
                            findViewById(R.id.search_layout).setVisibility(View.GONE);
                            findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
                            mImageView.setImageResource(R.drawable.image_sousuo_cg);
                            mTextView.setText(R.string.coordinator_search_success);
                            findViewById(R.id.btn_retry).setVisibility(View.GONE);
                            stopTimer();
                            // Leaves the switch before setProgress, so the bar keeps its last
                            // value.
                            break;
                        }
                    }

                    mProgressBar.setProgress(progress);
                    // Turns the image by 0.36 degrees per progress point plus 1, in steps of 0.72
                    // degrees: at progress 50 it rotates from 19 to 19.72 degrees about its
                    // centre.
                    RotateAnimation anim = new RotateAnimation(mProgressBar.getProgress() * 0.72f / 2 * 1.0f + 1,
                            mProgressBar.getProgress() * 0.72f / 2 * 1.0f + 1 + 0.72f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                    anim.setInterpolator(new LinearInterpolator());
                    anim.setRepeatCount(1);
                    anim.setDuration(5);

                    ImageView splash = (ImageView) findViewById(R.id.image_view);
                    splash.startAnimation(anim);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordinator_search);
        init();
    }

    @Override
    public void init() {
        // Setting toolbar layout resource.
        initToolbar();
        setToolbarTitle(R.string.search);
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.search);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mImageView = (ImageView) findViewById(R.id.image);
        mTextView = (HelveticaTextView) findViewById(R.id.tv_status);
        // The coordinator and the views must be set before the task starts, because onPreExecute
        // uses mProgressBar and doInBackground reads the coordinator sequence.
        mCoordinator = (Coordinator) getIntent().getSerializableExtra("coordinator");
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        new CoordinatorSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void startTimer(){
        // Cancels any earlier timer first, so a retry does not leave two timers ticking the same
        // bar.
        stopTimer();
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The first tick comes after 10 ms, then one every 10 ms.
        mTimer.schedule(mTask, 10, 10);
    }

    public void stopTimer(){
        // The null checks and resetting to null let this run more than once, from the handler,
        // onPostExecute and onDestroy, without error.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so the handler no longer updates views of a destroyed activity.
        stopTimer();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    class CoordinatorSearchTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.result_layout).setVisibility(View.GONE);
            // Resets the pass counter and the bar so that a retry again runs two full passes.
            count = 0;
            mProgressBar.setProgress(0);
            startTimer();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            User user = new UserAct(CoordinatorSearchActivity.this).getUser();
            // Sends the stored user's account and password with the coordinator sequence; the
            // result is compared with HTTP status codes.
            return new CoordAct(CoordinatorSearchActivity.this).searchCoordinator(user.getUserAccount(), user.getPassword(), mCoordinator.getCoordSequence());
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            // Only failures are handled here; on HTTP 200 the timer keeps running and the handler
            // shows success after the second pass.
            if (code != HttpURLConnection.HTTP_OK) {
                stopTimer();
                findViewById(R.id.search_layout).setVisibility(View.GONE);
                findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
                mImageView.setImageResource(R.drawable.image_sousuo_sb);
                // Looks up a string resource named after the code, e.g. 404 gives ERROR_CODE_404;
                // if no such resource exists, the raw number is shown.
                int resId = getResources().getIdentifier("ERROR_CODE_" + code, "string", getPackageName());
                if (resId != 0) {
                    mTextView.setText(resId);
                } else {
                    mTextView.setText(String.valueOf(code));
                }
                findViewById(R.id.btn_retry).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A fresh task is needed because an AsyncTask instance can execute only
                        // once.
                        new CoordinatorSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
                ColorUtils.setDrawableColor(CoordinatorSearchActivity.this, findViewById(R.id.btn_retry).getBackground(), true);
            }
        }
    }
}
