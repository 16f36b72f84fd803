/*
 * Lets the user enter a new id that replaces the coordinator passed in the "coordinator" intent
 * extra. The toolbar confirm text is dimmed or lit as the field becomes empty or non-empty.
 * Confirm rechecks the text and, if it passes validation, runs UpdateSequenceTask, which calls
 * CoordAct.replaceCoordinator with the stored user's credentials. A 200 response sets mReplaced
 * and shows a success alert that leads back through onBackPressed. That method then returns
 * RESULT_OK with the coordinator's terminal sequence; a 208 response or any other code shows an
 * alert and keeps the screen open.
 */
package com.telsanex.v3.main.coordinator;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

public class ReplaceCoordinatorActivity extends ToolbarActivity {

    /**
     * Read from the "coordinator" extra in init and used at once for the info line, so the
     * launching intent must carry it.
     */
    private Coordinator mCoordinator;
    private HelveticaEditText mEditText;
    private ProgressBar mProgressBar;

    /**
     * Set only after the server answers 200; onBackPressed reads it to decide whether the caller
     * gets a result.
     */
    private boolean mReplaced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordinator_replace);

        init();
    }

    @Override
    public void init() {
        mCoordinator = (Coordinator) getIntent().getSerializableExtra("coordinator");
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        initToolbar();
        setToolbarTitle(R.string.replace);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Confirm starts dimmed because the field starts empty; the text watcher below switches it
        // from then on.
        setRightTextColor(false);
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.replace);


        HelveticaTextView bindResultTextView = (HelveticaTextView) findViewById(R.id.tv_info);
        bindResultTextView.setText(mCoordinator.getName() + "    " + mCoordinator.getThinkId());

        mEditText = (HelveticaEditText) findViewById(R.id.edit_text_view);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so typing "   " keeps confirm dimmed.
                if (s == null || s.toString().trim().isEmpty()) {
                    setRightTextColor(false);
                } else {
                    setRightTextColor(true);
                }
            }
        });

        setToolbarRightTextView(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dimmed color does not block clicks, so emptiness is checked again here. Only
                // text that also passes Utils.isValidInput starts the replace task.
                if (mEditText.getText() == null || mEditText.getText().toString().trim().isEmpty()) {
                    AlertUtil.showAlert(ReplaceCoordinatorActivity.this, R.string.empty_content);
                } else if (Utils.isValidInput(ReplaceCoordinatorActivity.this, mEditText.getText())) {
                    new UpdateSequenceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        if (mReplaced) {
            // Reuses the launching intent, so the caller gets its own extras back with
            // "terminal_sequence" added.
            Intent intent = getIntent();
            intent.putExtra("terminal_sequence", mCoordinator.getTerminalSequence());
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    /**
     * Shows the progress bar and reads the typed id on the UI thread, then runs the replace call
     * off it. It handles the returned status code back on the UI thread.
     */
    class UpdateSequenceTask extends AsyncTask<Void, Void, Integer> {

        String thinkId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // Captured before doInBackground, because the view must only be read on the UI thread.
            thinkId = mEditText.getText().toString();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(ReplaceCoordinatorActivity.this).getUser();
            return new CoordAct(ReplaceCoordinatorActivity.this).replaceCoordinator(user.getUserAccount(), user.getPassword(),
                    mCoordinator, thinkId);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            // 200 means replaced and 208 has its own message. Every other code goes to the generic
            // AlertUtil.showDialog.
            if (integer == 200) {
                mReplaced = true;
                AlertUtil.showAlert(ReplaceCoordinatorActivity.this, R.string.coordinator_replace_success,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closing the success alert goes through onBackPressed, so
                                // RESULT_OK and the sequence are set before the activity finishes.
                                onBackPressed();
                            }
                        });
            } else if (integer == 208) {
                AlertUtil.showAlert(ReplaceCoordinatorActivity.this, R.string.coordinator_208_error);
            } else {
                AlertUtil.showDialog(ReplaceCoordinatorActivity.this, integer);
            }
        }
    }

}
