/*
 * Lists the scenes kept by the coordinator passed in, through an adapter that reads them by the
 * coordinator's sequence and shares this screen's progress bar. On start, and whenever the add or
 * edit screen returns RESULT_OK, a background task fetches the scenes from the server into the
 * database. When that task gets status 200, the adapter reloads and the result intent is rewritten
 * with the new count. The result is also set before the first fetch, so leaving early still
 * reports the count the adapter held at that moment.
 */
package com.telsanex.v3.main.coordinator;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.LocalSceneAdapter;
import com.telsanex.v3.main.pattern.AddSceneActivity;
import com.telsanex.v3.main.pattern.LocalPatternSettingActivity;
import com.telsanex.v3.util.AlertUtil;

/**
 * The scenes a coordinator ("coordinator" extra) keeps itself: run, open, or add one. The result
 * carries their number as "local_scene_size".
 */
public class LocalSceneActivity extends ToolbarActivity {

    /**
     * Adding a scene and opening one share this code, because either result leads to the same
     * refetch.
     */
    private static final int SCENE_REQUEST_CODE = 401;

    private Coordinator mCoordinator;
    private LocalSceneAdapter mAdapter;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_option);
        init();
    }

    @Override
    public void init() {
        // The extra must be present, because every later step reads the coordinator's sequence.
        mCoordinator = (Coordinator) getIntent().getSerializableExtra("coordinator");
        initToolbar();
        setToolbarTitle(R.string.local_scene);
        setToolbarLeftButton();
        setToolbarRightButton(R.drawable.button_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocalSceneActivity.this, AddSceneActivity.class);
                // The new scene is tied to this coordinator through its sequence.
                intent.putExtra("local_pattern_belong_coord_sequence", mCoordinator.getCoordSequence());
                startActivityForResult(intent, SCENE_REQUEST_CODE);
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mAdapter = new LocalSceneAdapter(this, mCoordinator.getCoordSequence(), mProgressBar);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LocalSceneActivity.this, LocalPatternSettingActivity.class);
                intent.putExtra("local_pattern", (LocalPattern) mAdapter.getItem(position));
                intent.putExtra("coordinator", mCoordinator);
                startActivityForResult(intent, SCENE_REQUEST_CODE);
            }
        });
        // Reports the count known before the fetch, so going back before the task finishes still
        // returns RESULT_OK with a number.
        setSceneCount();
        // Runs on the thread pool instead of the default serial executor, so it does not wait
        // behind other AsyncTasks in the app.
        new GetLocalScenesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setSceneCount() {
        // setResult replaces any earlier result, so the caller receives the count from the latest
        // successful reload.
        setResult(RESULT_OK, new Intent().putExtra("local_scene_size", mAdapter.getCount()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves the list and the reported count as they were.
        if (requestCode == SCENE_REQUEST_CODE && resultCode == RESULT_OK) {
            new GetLocalScenesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /** Fetches the coordinator's scenes (type "1", belonging to its sequence) into the database. */
    class GetLocalScenesTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The stored user's account and password authenticate the request.
            User user = new UserAct(LocalSceneActivity.this).getUser();
            // Answers a status code rather than the scenes; the scenes themselves reach the
            // adapter through the database.
            return new PatternAct(LocalSceneActivity.this).getLocalPatterns(user.getUserAccount(), user.getPassword(),
                    "1", mCoordinator.getCoordSequence());
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            // Only 200 counts as success. Any other code is shown in a dialog, and the list and
            // the result stay unchanged.
            if (result == 200) {
                // The adapter rereads from the database what the task has just stored there.
                mAdapter.setData(mCoordinator.getCoordSequence());
                setSceneCount();
            } else {
                AlertUtil.showDialog(LocalSceneActivity.this, result);
            }
        }
    }
}
