/*
 * Fetches the user's floor plan templates and lets the user pick one. init sets up the toolbar and
 * list, then runs GetImagesTask on the thread pool executor. The task queries the server with the
 * stored account and password off the main thread. Back on the main thread, it fills the list
 * through setImages or shows an alert. A confirmed pick from the preview arrives in
 * onActivityResult and is passed on unchanged as this activity's own result.
 */
package com.telsanex.v3.main.room;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.FloorPlanTemplateResult;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;

public class FloorPlanTemplateSelectorActivity extends ToolbarActivity {

    private RecyclerView mRecyclerView;
    private FloorPlanRecycleViewAdapter mAdapter;
    private ProgressBar mProgressBar;
    private User mUser;
    private UserAct mUserAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_selector);
        init();
    }

    @Override
    public void init() {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        initToolbar();
        setToolbarLeftButton();
        setToolbarTitle(R.string.floor_plan_templates);

        mUserAct = new UserAct(this);
        // The user must be loaded before the task starts, since doInBackground reads its account
        // and password.
        mUser = mUserAct.getUser();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        new GetImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setImages(FloorPlanTemplateResult result) {
        mAdapter = new FloorPlanRecycleViewAdapter(this, result.getTemplateGroups());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 3 is forwarded; a cancelled preview leaves this
        // screen open for another choice.
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class GetImagesTask extends AsyncTask<Void, Void, FloorPlanTemplateResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected FloorPlanTemplateResult doInBackground(Void... params) {
            return mUserAct.getFloorPlanTemplates(mUser.getUserAccount(), mUser.getPassword());
        }

        @Override
        protected void onPostExecute(FloorPlanTemplateResult result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // Code 200 with no groups shows a "no templates" alert; any other code goes to the
            // shared error dialog.
            if (result.getCode() == 200) {
                if (result.getTemplateGroups() != null && result.getTemplateGroups().length > 0) {
                    setImages(result);
                } else {
                    AlertUtil.showAlert(FloorPlanTemplateSelectorActivity.this,
                            R.string.no_dynamic_picture_templates);
                }
            } else {
                AlertUtil.showDialog(FloorPlanTemplateSelectorActivity.this, result.getCode());
            }
        }
    }
}
