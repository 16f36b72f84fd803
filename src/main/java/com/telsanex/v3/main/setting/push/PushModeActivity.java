/*
 * Shows on/off switches for app, email and SMS notifications, seeded from the stored User, and
 * sends each toggle to the server. Each switch carries its type constant as a tag.
 * onCheckedChanged starts an UpdatePushModeTask for that type. The task flips the matching "0"/"1"
 * field on the shared mUser before the request, and flips it back if the server code is not 1 or
 * the task is cancelled. init must run after setContentView because it looks up views in that
 * layout.
 */
package com.telsanex.v3.main.setting.push;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemSwitch;

public class PushModeActivity extends ToolbarActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Tag values for the switches; they must match the case labels 0, 1 and 2 in
     * UpdatePushModeTask.setChecked.
     */
    private static final int TYPE_APP = 0;
    private static final int TYPE_EMAIL = 1;
    private static final int TYPE_SMS = 2;

    private ProgressBar mProgressBar;

    private UserAct mUserAct;
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push_mode);

        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.push_mode);
        setToolbarLeftButton();

        HelveticaTextView toolbarTitle = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.push_mode);

        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mUserAct = new UserAct(this);
        // One User object shared by every update task; each task toggles only its own field on it.
        mUser = mUserAct.getUser();

        Switch onOff_app = ((ItemSwitch) findViewById(R.id.item_app)).getSwitch();
        Switch onOff_email = ((ItemSwitch) findViewById(R.id.item_email)).getSwitch();
        Switch onOff_sms = ((ItemSwitch) findViewById(R.id.item_sms)).getSwitch();

        // Initial states are set before the listeners are attached, so seeding the switches does
        // not start an update task.
        onOff_app.setChecked(mUser.isAppNotify());
        onOff_email.setChecked(mUser.isMailNotify());
        onOff_sms.setChecked(mUser.isSMSNotify());

        onOff_app.setTag(TYPE_APP);
        onOff_email.setTag(TYPE_EMAIL);
        onOff_sms.setTag(TYPE_SMS);
        onOff_app.setOnCheckedChangeListener(this);
        onOff_email.setOnCheckedChangeListener(this);
        onOff_sms.setOnCheckedChangeListener(this);
        ((ItemSwitch) findViewById(R.id.item_email)).setDescription(mUser.getMail());
        // The SMS row is hidden, so its switch keeps its listener but cannot be touched while
        // gone.
        findViewById(R.id.item_sms).setVisibility(View.GONE);

    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // setTag boxed the type constant as an Integer, and the cast unboxes it. Every change
        // starts a new task on the thread pool, so quick toggles can run concurrently against the
        // same mUser.
        new UpdatePushModeTask((Integer) view.getTag())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class UpdatePushModeTask extends AsyncTask<Void, Integer, Integer> {
        private int type;

        public UpdatePushModeTask(int type) {
            this.type = type;
        }

        /**
         * Flips the field: "0" becomes "1" and any other value becomes "0", so two calls restore a
         * "0"/"1" value. An unknown type leaves the user unchanged.
         */
        private void setChecked() {
            switch (this.type) {
                case 0:
                    mUser.setIsAppNotify(mUser.getIsAppNotify().equals("0") ? "1" : "0");
                    break;
                case 1:
                    mUser.setIsMailNotify(mUser.getIsMailNotify().equals("0") ? "1" : "0");
                    break;
                case 2:
                    mUser.setIsSmsNotify(mUser.getIsSmsNotify().equals("0") ? "1" : "0");
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressBar.setVisibility(View.VISIBLE);

            // The flip runs on the UI thread before doInBackground, so the request carries the new
            // value.
            setChecked();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // The whole User is sent, so all notification flags go to the server, not only the
            // toggled one.
            int code = mUserAct.updateUserSetting(mUser.getUserAccount(), mUser.getPassword(), mUser);

            return code;
        }

        @Override
        protected void onPostExecute(Integer code) {
            mProgressBar.setVisibility(View.GONE);

            // Only code 1 counts as success; any other code shows a dialog for that code and
            // undoes the flip on mUser.
            if (code != 1) {
                AlertUtil.showDialog(PushModeActivity.this, code);

                setChecked();
            }
        }

        /**
         * Cancellation also undoes the optimistic flip, like a failed request.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();

            mProgressBar.setVisibility(View.GONE);

            setChecked();
        }

        @Override
        protected void onCancelled(Integer code) {

            super.onCancelled(code);

            mProgressBar.setVisibility(View.GONE);

            setChecked();
        }
    }
}
