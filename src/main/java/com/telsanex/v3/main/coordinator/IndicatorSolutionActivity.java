/*
 * Shows a summary of one coordinator's indicator settings: one row with the count of enabled
 * feedback entries, one row with the current night-show option, and the device's model, id and
 * product image. The coordinator arrives as a serialized intent extra. A background task asks
 * CoordAct to fetch the indicator solution for its terminal sequence, and on HTTP 200 the rows are
 * re-read from stored records by setValues. Tapping a row opens the feedback or night-show editor
 * with the same coordinator. When an editor closes, onResume calls setValues again, so both
 * summaries are re-read from the stored records.
 */
package com.telsanex.v3.main.coordinator;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.IndicatorAttributeSetting;
import com.telsanex.core.model.IndicatorAttributeSettings;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemDeviceSetting;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Acts as its own click listener for the two setting rows; onClick tells them apart by view id.
 */
public class IndicatorSolutionActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Both editor launches use this same request code.
     */
    private static final int UPDATE_SETTING_REQUEST_CODE = 777;
    private Coordinator mCoordinator;
    private ItemDeviceSetting mFeedbackSetting, mNightShowSetting;
    private ProgressBar mProgressBar;
    private HelveticaTextView mFeedbackSettingTextView, mNightShowSettingTextView;
    /**
     * True only when the coordinator's product model equals the R7 model string exactly. It
     * chooses which set of night-show labels getValue returns, and must agree with the same check
     * in the night-show editor.
     */
    private boolean mIsR7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate runs, as the other screens in this flow also do.
        isHomePage = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator_solution);
        init();
        enablePanel();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.indicator_solutions);
        setToolbarLeftButton();
        HelveticaTextView mTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        mTextView.setText(getString(R.string.indicator_solutions));
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The launcher must put the coordinator under the "coordinator" key. The same key is used
        // when forwarding it to both editors.
        mCoordinator = (Coordinator) getIntent().getSerializableExtra("coordinator");
        mIsR7 = mCoordinator.getProductModel().equals("THR-R7");
        mFeedbackSetting = (ItemDeviceSetting) findViewById(R.id.setting_indicator_solutions_feedback);
        mNightShowSetting = (ItemDeviceSetting) findViewById(R.id.setting_indicator_solutions_night_show);

        mFeedbackSettingTextView = (HelveticaTextView) mFeedbackSetting.findViewById(R.id.value);
        mNightShowSettingTextView = (HelveticaTextView) mNightShowSetting.findViewById(R.id.value);

        mFeedbackSetting.setOnClickListener(this);
        mNightShowSetting.setOnClickListener(this);

        HelveticaTextView tv_version = (HelveticaTextView) findViewById(R.id.tv_version);
        HelveticaTextView tv_id = (HelveticaTextView) findViewById(R.id.tv_id);
        tv_version.setText(getResources().getString(R.string.product_model) + ": " + mCoordinator.getModel());
        tv_id.setText(getResources().getString(R.string.thinkid) + ": " + mCoordinator.getThinkId());
        ImageLoader imageLoader = MyApplication.getImageLoader(this);
        ImageView img_coord = (ImageView) findViewById(R.id.img);
        // The product image is looked up by the coordinator's product model with ".png" appended,
        // and is loaded asynchronously by the shared image loader.
        imageLoader.displayImage("http://img.example/controller/ProductImg/" + mCoordinator.getProductModel() + ".png",
                img_coord, Utils.getImageOptions(2));

        // Runs on the thread-pool executor so it does not wait behind other AsyncTasks on the
        // default serial executor.
        new GetIndicatorSolutionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. The first call therefore shows stored values
        // before the fetch finishes, and later calls pick up edits saved by the editors.
        setValues();
    }

    private void setValues() {
        // Counts only this terminal's records whose value is 1. For example, 5 stored records of
        // which 2 have value "1" display as count 2 through the count_size format.
        List<IndicatorAttributeSettings> settings = IndicatorAttributeSettings.find(IndicatorAttributeSettings.class,
                "terminal_sequence = ? and value = 1", mCoordinator.getTerminalSequence());
        mFeedbackSettingTextView.setText(String.format(getString(R.string.count_size), String.valueOf(settings.size())));

        List<IndicatorAttributeSetting> indicatorAttributeSettings = IndicatorAttributeSetting.find(IndicatorAttributeSetting.class,
                "terminal_sequence = ?", mCoordinator.getTerminalSequence());
        // Only the first matching record drives the night-show text. With no records, the view
        // keeps whatever text it already had.
        if (indicatorAttributeSettings.size() > 0){
            mNightShowSettingTextView.setText(getValue(indicatorAttributeSettings.get(0).getValue()));
        }
    }

    /**
     * Maps "1", "2" and "3" to the R7 or non-R7 label for that option. Any other value, such as
     * "0" written when the editor unchecks every option, gives an empty string. The value must not
     * be null.
     */
    private String getValue(String value) {
        return value.equals("1") ? (mIsR7 ? getString(R.string.indicator_solution_night_show_1_r7) : getString(R.string.indicator_solution_night_show_1_r8))
                : value.equals("2") ? (mIsR7 ? getString(R.string.indicator_solution_night_show_2_r7) : getString(R.string.indicator_solution_night_show_2_r8))
                : value.equals("3") ? (mIsR7 ? getString(R.string.indicator_solution_night_show_3_r7) : getString(R.string.indicator_solution_night_show_3_r8))
                : "";
    }

    @Override
    public void onClick(View v) {
        // Both branches pass the coordinator along, so each editor can load records for the same
        // terminal sequence.
        switch (v.getId()) {
            case R.id.setting_indicator_solutions_feedback:
                Intent intent1 = new Intent(this, IndicatorSolutionFeedbackActivity.class);
                intent1.putExtra("coordinator", mCoordinator);
                startActivityForResult(intent1, UPDATE_SETTING_REQUEST_CODE);
                break;
            case R.id.setting_indicator_solutions_night_show:
                Intent intent2 = new Intent(this, IndicatorSolutionNightShowActivity.class);
                intent2.putExtra("coordinator", mCoordinator);
                startActivityForResult(intent2, UPDATE_SETTING_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly; no result is set for the editors' request code.
        finish();
    }


    /**
     * Fetches the indicator solution in the background and yields the HTTP status code that
     * CoordAct returns.
     */
    class GetIndicatorSolutionTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The stored account and password are read on the background thread and sent with each
            // request.
            UserAct act = new UserAct(IndicatorSolutionActivity.this);
            User user = act.getUser();
            return new CoordAct(IndicatorSolutionActivity.this).getIndicatorSolution(user.getUserAccount(),
                    user.getPassword(), mCoordinator.getTerminalSequence());
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);

            // The Integer result is unboxed for this comparison. onPostExecute runs on the main
            // thread, so the views can be touched here.
            if (integer == HttpURLConnection.HTTP_OK){
                setValues();
            }
            else {
                // Any status other than 200 is handed to AlertUtil, which shows a dialog for that
                // code.
                AlertUtil.showDialog(IndicatorSolutionActivity.this, integer);
            }

        }
    }

}
