/*
 * Asks the server for the firmware state of the coordinator passed in the intent, shows a screen
 * for that state and can start an upgrade. init resets the views and starts CheckUpdateTask, whose
 * JSON result goes to setLayouts; from there the state-1 button or the state-3 retry dialog starts
 * UpdateVersionTask. A successful update writes the new version into the matching local
 * TerminalSetting, while a failed one calls init again so the status is checked afresh. newVersion
 * is the state shared between these steps: it is set from each check and from the state-1 reply,
 * used as a fallback version, and saved after an update.
 */
package com.telsanex.v3.main.coordinator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.BaseResponse;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.TerminalSetting;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareUpdateActivity extends ToolbarActivity {
    private HelveticaTextView mMessageTextView;
    private HelveticaTextView mPercentageTextView;
    private ProgressBar mProgressBar;
    private Coordinator mCoordinator;
    private ProgressBar mDownloadProgressBar;
    private HelveticaButton mUpdateButton;
    private HelveticaTextView mCurrentVersionTextView;
    private HelveticaTextView mUpdateVersionTextView;
    private HelveticaTextView mUpdateMessageTextView;
    /**
     * Holds the upgrade version from the last check; it is the fallback for the version text when
     * state 0 has a blank FCurVersion, and it is saved to TerminalSetting after a successful
     * update.
     */
    private String newVersion = "";
    private ImageView mUpdatedImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update);
        init();
    }

    @Override
    public void init() {
        // Setting toolbar layout resource.
        initToolbar();
        setToolbarTitle(R.string.firmware_update);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.firmware_update);

        // Must be present before the tasks run, since both read its terminal sequence.
        mCoordinator = (Coordinator) getIntent().getSerializableExtra("coordinator");
        mMessageTextView = (HelveticaTextView) findViewById(R.id.tv_message);
        mPercentageTextView = (HelveticaTextView) findViewById(R.id.tv_percentage);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mDownloadProgressBar = (ProgressBar) findViewById(R.id.download_progress);
        mUpdateButton = (HelveticaButton) findViewById(R.id.btn_update);
        mCurrentVersionTextView = (HelveticaTextView) findViewById(R.id.tv_current_version);
        mUpdateVersionTextView = (HelveticaTextView) findViewById(R.id.tv_update_version);
        mUpdateMessageTextView = (HelveticaTextView) findViewById(R.id.tv_update_message);
        mUpdatedImageView = (ImageView) findViewById(R.id.img);

        mMessageTextView.setText(R.string.firmware_check_updating);
        mPercentageTextView.setVisibility(View.GONE);
        mDownloadProgressBar.setVisibility(View.GONE);
        mUpdateButton.setVisibility(View.GONE);
        mUpdateButton.setTextColor(ColorUtils.getColor(this, 0));

        // init also runs after a failed update, which resets the screen to the checking message
        // and repeats the check.
        new CheckUpdateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Chooses the screen from the FUpgradeState string: 0 records that no upgrade is pending, 1
     * offers the download, 2 shows progress and 3 asks whether to retry; any other value leaves
     * the views as they are. A missing key throws JSONException to the caller.
     */
    public void setLayouts(JSONObject json, boolean isUpdated) throws JSONException {
        String state = json.getString("FUpgradeState");
        // With isUpdated set, state 0 shows only the updated image and a confirm button that
        // closes the screen; the button is hidden with the rest first and then shown again.
        if (isUpdated && state.equals("0")) {
            mMessageTextView.setVisibility(View.GONE);
            mUpdateButton.setVisibility(View.GONE);
            mDownloadProgressBar.setVisibility(View.GONE);
            mCurrentVersionTextView.setVisibility(View.GONE);
            mUpdateVersionTextView.setVisibility(View.GONE);
            mUpdateMessageTextView.setVisibility(View.GONE);
            mPercentageTextView.setVisibility(View.GONE);

            mUpdateButton.setVisibility(View.VISIBLE);
            mUpdatedImageView.setVisibility(View.VISIBLE);
            mUpdateButton.setText(R.string.confirm);
            mUpdateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        } else if (state.equals("0")) {
            mMessageTextView.setVisibility(View.VISIBLE);
            mUpdateButton.setVisibility(View.GONE);
            mDownloadProgressBar.setVisibility(View.GONE);
            mCurrentVersionTextView.setVisibility(View.GONE);
            mUpdateVersionTextView.setVisibility(View.GONE);
            mUpdateMessageTextView.setVisibility(View.GONE);
            mPercentageTextView.setVisibility(View.GONE);
            mUpdatedImageView.setVisibility(View.GONE);

            // Marks no pending upgrade both on the coordinator, saved through CoordAct, and on the
            // first local TerminalSetting with the same terminal sequence.
            mCoordinator.setHasUpgrade("0");
            // A blank or whitespace-only FCurVersion falls back to newVersion, which
            // CheckUpdateTask read from FUpgradeVersion just before this call.
            if (json.getString("FCurVersion") != null && !json.getString("FCurVersion").trim().isEmpty()){
                mMessageTextView.setText(String.format(getString(R.string.firmware_version_state), json.getString("FCurVersion")));
                mCoordinator.setCurrentVersion(json.getString("FCurVersion"));

            } else {
                mMessageTextView.setText(String.format(getString(R.string.firmware_version_state), newVersion));
                mCoordinator.setCurrentVersion(newVersion);
            }
            new CoordAct(this).updateCoord(mCoordinator);

            // Only the first matching row is changed; with no match, nothing local is saved.
            List<TerminalSetting> list = TerminalSetting.find(TerminalSetting.class, "terminal_sequence = ?", mCoordinator.getTerminalSequence());
            if (list.size() > 0) {
                TerminalSetting setting = list.get(0);
                setting.setHasUpgrade("0");
                setting.save();
            }
        } else if (state.equals("1")) {
            mMessageTextView.setVisibility(View.GONE);
            mUpdateButton.setVisibility(View.VISIBLE);
            mUpdateButton.setText(R.string.firmware_download_and_update);
            mCurrentVersionTextView.setVisibility(View.VISIBLE);
            mUpdateVersionTextView.setVisibility(View.VISIBLE);
            mUpdateMessageTextView.setVisibility(View.VISIBLE);
            mDownloadProgressBar.setVisibility(View.GONE);
            mPercentageTextView.setVisibility(View.GONE);
            mUpdatedImageView.setVisibility(View.GONE);

            mCurrentVersionTextView.setText(String.format(getString(R.string.firmware_current_version), json.getString("FCurVersion")));
            mUpdateVersionTextView.setText(String.format(getString(R.string.firmware_update_version), json.getString("FUpgradeVersion")));
            mUpdateMessageTextView.setText(String.format(getString(R.string.firmware_update_message), json.getString("FUpdateContent")));
            // Kept so that a successful update started from this button can save this version to
            // TerminalSetting.
            newVersion = json.getString("FUpgradeVersion");

            Log.d("test", "content: " + json.getString("FUpdateContent"));
            Log.d("test", "content: " + json.toString());
            // Each tap starts a new UpdateVersionTask, whose onPreExecute hides this button.
            mUpdateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new UpdateVersionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        } else if (state.equals("2")) {
            // Progress is shown only when the reported FTerminalSequence matches this coordinator;
            // otherwise the screen is left unchanged.
            if (mCoordinator.getTerminalSequence().equals(json.getString("FTerminalSequence"))) {
                mUpdateButton.setVisibility(View.GONE);
                mCurrentVersionTextView.setVisibility(View.GONE);
                mUpdateVersionTextView.setVisibility(View.GONE);
                mUpdateMessageTextView.setVisibility(View.GONE);
                mMessageTextView.setVisibility(View.VISIBLE);
                mMessageTextView.setText(getString(R.string.firmware_updating));
                mDownloadProgressBar.setVisibility(View.VISIBLE);
                // FUpdatePercent is parsed as an integer string; e.g. "45" sets the bar to 45 and
                // the label to 45%.
                mDownloadProgressBar.setProgress(Integer.valueOf(json.getString("FUpdatePercent")));
                mPercentageTextView.setVisibility(View.VISIBLE);
                mUpdatedImageView.setVisibility(View.GONE);
                mPercentageTextView.setText(json.getString("FUpdatePercent") + "%");
            }
        } else if (state.equals("3")) {
            // Retry starts the update again directly; Cancel only dismisses the dialog and leaves
            // the current views.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.prompt)
                    .setMessage(R.string.firmware_update_failed_message)
                    .setPositiveButton(R.string.retry_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new UpdateVersionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    class CheckUpdateTask extends AsyncTask<Void, Void, BaseResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is visible only while the check runs, and onPostExecute hides it first.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected BaseResponse doInBackground(Void... voids) {
            User user = new UserAct(FirmwareUpdateActivity.this).getUser();
            // Sends the stored user's account and password with the terminal sequence; the
            // response carries a status code and a JSON message.
            return new CoordAct(FirmwareUpdateActivity.this).checkFirmwareStatus(user.getUserAccount(), user.getPassword(), mCoordinator.getTerminalSequence());
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            super.onPostExecute(response);
            mProgressBar.setVisibility(View.GONE);

            if (response.getCode() == HttpURLConnection.HTTP_OK) {
                try {
                    JSONObject json = new JSONObject(response.getMessage());
                    // Read before setLayouts so that state 0 can fall back to it; a missing key
                    // throws here, the error is only printed, and the checking message stays on
                    // screen.
                    newVersion = json.getString("FUpgradeVersion");
                    setLayouts(json, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Non-200 codes are passed to AlertUtil unchanged, and the screen keeps its
                // checking state.
                AlertUtil.showDialog(FirmwareUpdateActivity.this, response.getCode());
            }
        }
    }

    class UpdateVersionTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Switches to the progress view at 0% before the request, the same layout setLayouts
            // uses for state 2.
            mUpdateButton.setVisibility(View.GONE);
            mCurrentVersionTextView.setVisibility(View.GONE);
            mUpdateVersionTextView.setVisibility(View.GONE);
            mUpdateMessageTextView.setVisibility(View.GONE);
            mMessageTextView.setVisibility(View.VISIBLE);
            mMessageTextView.setText(getString(R.string.firmware_updating));
            mDownloadProgressBar.setVisibility(View.VISIBLE);
            mDownloadProgressBar.setProgress(0);
            mPercentageTextView.setVisibility(View.VISIBLE);
            mPercentageTextView.setText("0%");
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            User user = new UserAct(FirmwareUpdateActivity.this).getUser();
            // Returns only a status code; this task does not report progress.
            return new CoordAct(FirmwareUpdateActivity.this).updateFirmware(user.getUserAccount(), user.getPassword(), mCoordinator.getTerminalSequence());
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            // On success only local data changes: the first matching TerminalSetting gets
            // hasUpgrade 0 and newVersion, and the screen stays on the progress view.
            if (code == HttpURLConnection.HTTP_OK) {
                List<TerminalSetting> list = TerminalSetting.find(TerminalSetting.class, "terminal_sequence = ?", mCoordinator.getTerminalSequence());
                if (list.size() > 0) {
                    TerminalSetting setting = list.get(0);
                    setting.setHasUpgrade("0");
                    setting.setCurrentVersion(newVersion);
                    setting.save();
                }
            } else {
                // Rebuilding with init restores the checking screen and runs CheckUpdateTask again
                // before the error dialog shows the code.
                init();
                AlertUtil.showDialog(FirmwareUpdateActivity.this, code);
            }
        }
    }
}
