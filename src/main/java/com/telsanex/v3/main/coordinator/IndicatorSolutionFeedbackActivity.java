/*
 * Lets the user toggle which feedback entries are enabled for one coordinator terminal. Stored
 * records are loaded into mSettings, and their values are fed to the list adapter. The adapter
 * writes each toggle back into those same record objects, so the save task sends the edited
 * mSettings to CoordAct. The restore button asks CoordAct to restore the feedback and, on success,
 * rebuilds the list from stored records. A successful save closes the screen; any failure from
 * either task shows an alert dialog.
 */
package com.telsanex.v3.main.coordinator;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.IndicatorAttributeSettings;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.widget.HelveticaTextView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class IndicatorSolutionFeedbackActivity extends ToolbarActivity {

    private ListView mListView;
    private ProgressBar mProgressBar;
    private Coordinator mCoordinator;
    /**
     * Shared with the adapter and edited in place by row taps. It is replaced wholesale whenever
     * setFeedbackView runs.
     */
    private List<IndicatorAttributeSettings> mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isHomePage = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator_solution_feedback);
        init();
        enablePanel();
    }

    @Override
    public void init() {

        initToolbar();
        setToolbarTitle(R.string.indicator_solution_feedback);
        setToolbarLeftButton();
        // Save is wired both to the toolbar right text here and to the menu item in
        // onCreateOptionsMenu; either one starts the same task.
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveFeedbackTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        HelveticaTextView mTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        mTextView.setText(getString(R.string.indicator_solution_feedback));
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mCoordinator = (Coordinator) getIntent().getSerializableExtra("coordinator");
        mListView = (ListView) findViewById(R.id.listView);

        // The footer is added before setFeedbackView sets the adapter, because older Android
        // versions require footers to be added before setAdapter.
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_indicator_solution_feedback, null);
        mListView.addFooterView(footerView);
        setFeedbackView();
        // Restore runs without confirmation; a successful restore reloads the list and discards
        // unsaved toggles.
        findViewById(R.id.btn_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RestoreFeedbackTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

    }

    /**
     * Reloads the records and builds a parallel list of their values. The adapter's row count
     * comes from the string list, but each row is bound from mSettings at the same index, so both
     * lists must keep the same length and order.
     */
    private void setFeedbackView() {
        mSettings = IndicatorAttributeSettings.find(IndicatorAttributeSettings.class, "terminal_sequence = ?",
                mCoordinator.getTerminalSequence());
        List<String> strings = new ArrayList<>();
        for (IndicatorAttributeSettings indicatorAttributeSettings : mSettings){
            strings.add(indicatorAttributeSettings.getValue());
        }
        mListView.setAdapter(new IndicatorSolutionFeedbackAdapter(IndicatorSolutionFeedbackActivity.this, strings, mSettings));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_indicator_solution, menu);

        // A second save entry point through the options menu, starting the same SaveFeedbackTask
        // as the toolbar text.
        setRightText(menu.findItem(R.id.action_save), R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveFeedbackTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Sends a restore request for this terminal and yields the HTTP status code.
     */
    class RestoreFeedbackTask extends AsyncTask<Void, Void, Integer>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct act = new UserAct(IndicatorSolutionFeedbackActivity.this);
            User user = act.getUser();
            return new CoordAct(IndicatorSolutionFeedbackActivity.this).restoreIndicatorSolutionFeedback(user.getUserAccount(),
                    user.getPassword(), mCoordinator.getTerminalSequence());
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);

            if (integer == HttpURLConnection.HTTP_OK){
                // Re-reads the stored records and replaces the adapter, so the list shows whatever
                // the store holds after the restore.
                setFeedbackView();
            }
            else {
                AlertUtil.showDialog(IndicatorSolutionFeedbackActivity.this, integer);
            }

        }

    }

    /**
     * Sends every record in mSettings, including the adapter's in-place edits.
     */
    class SaveFeedbackTask extends AsyncTask<Void, Void, Integer>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct act = new UserAct(IndicatorSolutionFeedbackActivity.this);
            User user = act.getUser();
            // Passes the whole list at once, not just the changed entries.
            return new CoordAct(IndicatorSolutionFeedbackActivity.this).saveIndicatorSolutionFeedback(user.getUserAccount(),
                    user.getPassword(), mCoordinator.getTerminalSequence(), mSettings);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer == HttpURLConnection.HTTP_OK){
                // Closing returns to the summary screen, whose onResume recounts the enabled
                // entries.
                finish();
            }
            else {
                AlertUtil.showDialog(IndicatorSolutionFeedbackActivity.this, integer);
            }
        }
    }


}
