/*
 * Offers two actions on a device taken from the launching intent, checking and clearing its code
 * match. Each tap starts a CheckCodeTask carrying action "1" or "0", which sends a device-switch
 * request through PlugAct using the stored user's credentials. A progress bar shows while the
 * request runs. Only a failed result is reported, through AlertUtil.
 */
package com.telsanex.v3.main.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.widget.HelveticaTextView;

public class CodeMatchActivity extends ToolbarActivity implements View.OnClickListener {
    private Device mDevice;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_code_match);

        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.code_match);
        setToolbarLeftButton();

        mDevice = (Device) getIntent().getSerializableExtra("device");

        // The navigation icon and click handler set here send the back arrow through
        // onBackPressed, which only finishes the activity.
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        HelveticaTextView mTitleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        mTitleTextView.setText(R.string.code_match);

        findViewById(R.id.item_check_code).setOnClickListener(this);
        findViewById(R.id.item_clear_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.item_check_code:
                // executeOnExecutor runs tasks on the thread pool instead of the default serial
                // queue, so repeated taps can have several requests in flight at once.
                new CheckCodeTask("1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.item_clear_code:
                new CheckCodeTask("0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public class CheckCodeTask extends AsyncTask<Void, Void, Integer> {
        String action;
        public CheckCodeTask(String action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... args) {
            PlugAct plugAct = new PlugAct(CodeMatchActivity.this);
            UserAct userAct = new UserAct(CodeMatchActivity.this);
            User user = userAct.getUser();

            // The action string set by the constructor is the only argument that differs between
            // check and clear; all other arguments are the same for both.
            return plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "5", mDevice.getDeviceNo(), "212", "1", action);
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);

            // Success is silent. Any result other than 1 opens an alert, and the progress bar is
            // hidden in both cases.
            if (result != 1) {
                AlertUtil.showDialog(CodeMatchActivity.this, result);
            }
        }
    }
}
