/*
 * Shows the sync state of one local scene and starts a sync on request. On start, CheckUpdateTask
 * fetches the state from the server, parses the JSON fields FState and FUpdatePercent and passes
 * them to setLayouts. setLayouts shows one of four views: synced text, syncing progress,
 * need-sync, or the finish layout. The sync button runs UpdateVersionTask, which first switches to
 * syncing at 0%, calls the server, and on a non-200 code returns to the need-sync view with an
 * alert. Back and confirm both return RESULT_OK with the original intent.
 */
package com.telsanex.v3.main.pattern;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.BaseResponse;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPatternSyncActivity extends ToolbarActivity implements View.OnClickListener {

    private ProgressBar mProgressBar, mDownloadProgressBar;
    private HelveticaTextView mSyncedTextView, mProgressTextView;
    private HelveticaButton mConfirmButton;
    private ImageButton mSyncButton;

    private LinearLayout mNeedSyncLayout, mSyncingLayout;
    private RelativeLayout mSyncFinishLayout;

    private LocalPattern mLocalPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_scene_sync);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.sync_local_scene);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                onBackPressed();
            }
        });

        HelveticaTextView tv = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
        tv.setText(R.string.sync_local_scene);

        mLocalPattern = (LocalPattern) getIntent().getSerializableExtra("local_pattern");

        mNeedSyncLayout = (LinearLayout)findViewById(R.id.need_sync_layout);
        mSyncingLayout = (LinearLayout)findViewById(R.id.syncing_layout);
        mSyncFinishLayout = (RelativeLayout)findViewById(R.id.sync_finish_layout);

        mSyncedTextView = (HelveticaTextView)findViewById(R.id.tv_synced);

        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        mDownloadProgressBar = (ProgressBar)findViewById(R.id.download_progress);
        mProgressTextView = (HelveticaTextView)findViewById(R.id.tv_progress);

        mConfirmButton = (HelveticaButton)findViewById(R.id.btn_confirm);
        mSyncButton = (ImageButton)findViewById(R.id.btn_add_local_scene);

        mConfirmButton.setOnClickListener(this);
        mSyncButton.setOnClickListener(this);

        ColorUtils.setDrawableColor(this, mSyncButton.getBackground(), true);

        (new CheckUpdateTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public String getPatternNo(){
        return mLocalPattern.getPatternNo();
    }

    /**
     * State codes: "0" synced text, "1" syncing with progress, "2" need-sync plus a failure alert,
     * "3" need-sync only; an unknown state changes nothing. When force is true and percent is
     * "100", the finish layout wins over any state. Example: ("1", "45", false) shows the syncing
     * layout with the bar at 45 and "45%".
     */
    public void setLayouts(String state, String percent, boolean force){
        try {
            // Percent is compared first, so a null percent throws here and is caught below before
            // any view changes.
            if(percent.equals("100") && force){
                mNeedSyncLayout.setVisibility(View.GONE);
                mSyncingLayout.setVisibility(View.GONE);
                mSyncFinishLayout.setVisibility(View.VISIBLE);
                mSyncedTextView.setVisibility(View.GONE);
            }else if(state.equals("0")){
                mNeedSyncLayout.setVisibility(View.GONE);
                mSyncingLayout.setVisibility(View.GONE);
                mSyncFinishLayout.setVisibility(View.GONE);
                mSyncedTextView.setVisibility(View.VISIBLE);
            }else if(state.equals("1")){
                mNeedSyncLayout.setVisibility(View.GONE);
                mSyncingLayout.setVisibility(View.VISIBLE);
                mSyncFinishLayout.setVisibility(View.GONE);
                mSyncedTextView.setVisibility(View.GONE);

                // A non-integer percent such as "45.5" makes valueOf throw after the syncing
                // layout is already visible; the catch leaves the bar and text as they were.
                mProgressBar.setProgress(Integer.valueOf(percent));
                mProgressTextView.setText(percent + "%");
            }else if(state.equals("2")){
                mNeedSyncLayout.setVisibility(View.VISIBLE);
                mSyncingLayout.setVisibility(View.GONE);
                mSyncFinishLayout.setVisibility(View.GONE);
                mSyncedTextView.setVisibility(View.GONE);

                AlertUtil.showAlert(this, R.string.scene_sync_failed);
            }else if(state.equals("3")){
                mNeedSyncLayout.setVisibility(View.VISIBLE);
                mSyncingLayout.setVisibility(View.GONE);
                mSyncFinishLayout.setVisibility(View.GONE);
                mSyncedTextView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                onBackPressed();
                break;
            case R.id.btn_add_local_scene:
                (new UpdateVersionTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
        }
    }

    @Override
    public void onBackPressed(){
        // The original intent is always returned with RESULT_OK, so the settings screen refreshes
        // whichever way this screen is left.
        Intent i = getIntent();
        setResult(RESULT_OK, i);
        finish();
    }


    class CheckUpdateTask extends AsyncTask<Void,Void,BaseResponse> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected BaseResponse doInBackground(Void... params) {
            User user = (new UserAct(LocalPatternSyncActivity.this)).getUser();
            PatternAct patternAct = new PatternAct(LocalPatternSyncActivity.this);
            return patternAct.checkLocalPatternSyncFromServer(user.getUserAccount(), user.getPassword(), mLocalPattern.getPatternNo());
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            super.onPostExecute(response);
            mProgressBar.setVisibility(View.GONE);
            // The response must not be null; on code 200 its message is parsed as a JSON object.
            if(response.getCode() == 200){
                try {
                    JSONObject jsonObject = new JSONObject(response.getMessage());

                    // A missing key makes getString throw; the catch only logs it, so the spinner
                    // is hidden and no layout is chosen.
                    String state = jsonObject.getString("FState");
                    String downloadPercent = jsonObject.getString("FUpdatePercent");

                    // An empty state becomes "0" and shows the synced text; an empty percent
                    // becomes "0".
                    if(state == null || state.isEmpty()){
                        state = "0";
                    }

                    if(downloadPercent == null || downloadPercent.isEmpty()){
                        downloadPercent = "0";
                    }
                    setLayouts(state, downloadPercent, false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }else{
                AlertUtil.showDialog(LocalPatternSyncActivity.this, response.getCode());
            }
        }
    }


    class UpdateVersionTask extends AsyncTask<Void,Void,Integer> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Switches to the syncing layout at 0% before the request, so the sync button's layout
            // is hidden while it runs.
            setLayouts("1", "0", false);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            User user = (new UserAct(LocalPatternSyncActivity.this)).getUser();
            PatternAct patternAct = new PatternAct(LocalPatternSyncActivity.this);
            return patternAct.syncLocalPatternFromServer(user.getUserAccount(), user.getPassword(), mLocalPattern.getPatternNo());
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            super.onPostExecute(responseCode);
            // On success nothing is redrawn, so the view stays at syncing 0% until the state is
            // checked again. On failure an alert is shown and the need-sync layout returns.
            if(responseCode != 200){
                setLayouts("3", "0", false);
                AlertUtil.showDialog(LocalPatternSyncActivity.this, responseCode);

            }

        }
    }
}
