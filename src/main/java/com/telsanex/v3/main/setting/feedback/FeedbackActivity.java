/*
 * Collects free-text feedback and sends it with the stored user's account and password on a
 * background thread. The send button first checks the text with Utils.isValidInput.
 * SendFeedbackTask then reads the text on the UI thread and submits it through the shared UserAct
 * off the UI thread. Back on the UI thread it closes the screen with a toast when the result is 1,
 * or shows a dialog for any other result code.
 */
package com.telsanex.v3.main.setting.feedback;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.telsanex.core.act.UserAct;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

public class FeedbackActivity extends ToolbarActivity {
    private UserAct mUserAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.feedback);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.feedback);
        // Created in init so that SendFeedbackTask can reuse it; the task dereferences this field,
        // so init must run before the send button can start a task.
        mUserAct = new UserAct(this);

        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that fails the check stops here and no task starts; the task still rejects
                // blank text on its own.
                if (Utils.isValidInput(FeedbackActivity.this, ((HelveticaEditText) findViewById(R.id.feedback)).getText())) {
                    new SendFeedbackTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        ColorUtils.setDrawableColor(this, findViewById(R.id.feedback_send).getBackground(), true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class SendFeedbackTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The text is read here because onPreExecute runs on the UI thread, while
            // doInBackground must not touch views.
            feedback = ((HelveticaEditText) findViewById(R.id.feedback)).getText().toString();
        }

        String feedback;

        @Override
        protected Integer doInBackground(Void... params) {
            // blank feedback is reported with error code 112
            if (feedback.isEmpty() || feedback.trim().isEmpty())
                return 112;
            // Credentials come from the locally stored user, and the returned code goes unchanged
            // to onPostExecute.
            return mUserAct.sendFeedback(mUserAct.getUser().getUserAccount(),
                    mUserAct.getUser().getPassword(), feedback);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only 1 is treated as success. Every other code, including the blank-text code, is
            // handed to AlertUtil.showDialog.
            if (result == 1) {
                FeedbackActivity.this.finish();
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.toast_feedback_success), Toast.LENGTH_LONG).show();
            } else {
                AlertUtil.showDialog(FeedbackActivity.this, result);
            }
        }
    }

}
