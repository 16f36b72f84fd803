/*
 * Lets the user pick one of three night-show options for a coordinator terminal. Stored
 * IndicatorAttributeSetting records are loaded and handed, with mIsR7, to the adapter. The adapter
 * edits the first record's value in place and calls setRightTextColor(true) on this screen. Saving
 * sends only that first record through CoordAct, finishes on HTTP 200 and otherwise shows an alert
 * dialog.
 */
package com.telsanex.v3.main.coordinator;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.IndicatorAttributeSetting;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.widget.HelveticaTextView;

import java.net.HttpURLConnection;
import java.util.List;

public class IndicatorSolutionNightShowActivity extends ToolbarActivity {

    private Coordinator mCoordinator;
    /**
     * The adapter edits the first element of this list in place; that element is what gets saved.
     */
    private List<IndicatorAttributeSetting> mSettings;
    /**
     * Same model check as the summary screen, so the labels shown here match the text shown there.
     */
    private boolean mIsR7;
    private ListView mListView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isHomePage = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator_solution_night_show);
        init();
        enablePanel();
    }

    @Override
    public void init() {

        initToolbar();
        setToolbarTitle(R.string.indicator_solution_night_show);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        HelveticaTextView mTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        mTextView.setText(getString(R.string.indicator_solution_night_show));
        // With no stored records the tap does nothing, which keeps the task from calling get(0) on
        // an empty list.
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSettings.size() > 0)
                    new SaveNightShowTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // The save text starts with setRightTextColor(false), and the adapter switches it to true
        // on the first row tap.
        setRightTextColor(false);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mCoordinator = (Coordinator) getIntent().getSerializableExtra("coordinator");
        mIsR7 = mCoordinator.getProductModel().equals("THR-R7");
        mListView = (ListView) findViewById(R.id.listView);

        initView();

    }

    /**
     * Loads this terminal's records and binds them to a new adapter. The list always shows three
     * options whether or not any records exist.
     */
    private void initView() {
        mSettings = IndicatorAttributeSetting.find(IndicatorAttributeSetting.class, "terminal_sequence = ?",
                mCoordinator.getTerminalSequence());

        mListView.setAdapter(new IndicatorSolutionNightShowAdapter(this, mSettings, mIsR7));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_indicator_solution, menu);

        // The menu save has the same empty-list guard as the toolbar text.
        setRightText(menu.findItem(R.id.action_save), R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSettings.size() > 0)
                new SaveNightShowTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    class SaveNightShowTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct act = new UserAct(IndicatorSolutionNightShowActivity.this);
            User user = act.getUser();
            // Only the first record is sent; both call sites have already checked that the list is
            // not empty.
            return new CoordAct(IndicatorSolutionNightShowActivity.this).saveIndicatorSolutionNightShow(user.getUserAccount(),
                    user.getPassword(), mSettings.get(0));
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer == HttpURLConnection.HTTP_OK){
                // Finishing returns to the summary screen, which re-reads the night-show value in
                // onResume.
                finish();
            }
            else {
                AlertUtil.showDialog(IndicatorSolutionNightShowActivity.this, integer);
            }
        }
    }


}
