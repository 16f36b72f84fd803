/*
 * Shows the model and product number of a coordinator passed in through the intent. When the user
 * taps the activate button, it registers that coordinator to the logged-in user's account on a
 * pool thread. Registration is only attempted after a connection check returns 1, and only a final
 * code of 1 counts as success. On success the coordinator is marked active in shared preferences
 * and the launching intent is returned with an add_devices flag; any other code is shown in an
 * alert.
 */
package com.telsanex.v3.coordinator.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.widget.HelveticaTextView;

public class ScanManuallyStep3Activity extends ToolbarActivity {

    /**
     * Optional target room read from the intent; when it is null the coordinator is registered
     * with an empty room number.
     */
    private Room mRoom;
    /**
     * Scan result carrying the coordinator; it must be present, because init reads its coordinator
     * without a null check.
     */
    private CoordResult mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_manually_step_3);
        init();
    }

    @Override
    public void init() {
        initToolbar();

        setToolbarTitle(R.string.scan_manually_step_2_title);
        setToolbarLeftButton();

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.scan_manually_step_2_title);

        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both extras come from the launching intent; a missing coordinator_result makes the text
        // setup just below throw a NullPointerException.
        mResult = (CoordResult) getIntent().getSerializableExtra("coordinator_result");
        mRoom = (Room) getIntent().getSerializableExtra("room");

        TextView coorCode = (TextView) findViewById(R.id.coord_model);
        coorCode.setText(getString(R.string.label_value, getString(R.string.coord_Model), mResult.getCoord().getModel()));

        TextView coorNo = (TextView) findViewById(R.id.coord_no);
        coorNo.setText(getString(R.string.label_value, getString(R.string.coord_No), mResult.getCoord().getProductNo()));


        findViewById(R.id.btn_active).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // executeOnExecutor with THREAD_POOL_EXECUTOR runs this task on the shared pool
                // instead of the serial default executor, so the server calls stay off the main
                // thread.
                new AsyncTask<Void, Integer, Integer>() {

                    @Override
                    protected Integer doInBackground(Void... params) {
                        // The stored user's account and password authenticate both the connection
                        // check and the registration call.
                        UserAct mAct = new UserAct(ScanManuallyStep3Activity.this);
                        User user = mAct.getUser();

                        CoordAct coordAct = new CoordAct(ScanManuallyStep3Activity.this);

                        int result = coordAct.checkCoordIsConnected(user.getUserAccount(), user.getPassword(),
                                mResult.getCoord().getProductNo());

                        // Only a reply of 1 lets registration proceed; any other code is returned
                        // unchanged and ends up in the alert shown by onPostExecute.
                        if (result == 1) {
                            // Without a room an empty string is sent as the room number; otherwise
                            // the room's own number is sent.
                            if (mRoom == null) {
                                result = coordAct.regCoord(user.getUserAccount(), user.getPassword(),
                                        mResult.getCoord().getProductNo(), "");
                            } else {
                                result = coordAct.regCoord(user.getUserAccount(), user.getPassword(),
                                        mResult.getCoord().getProductNo(), mRoom.getRoomNo());
                            }
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Integer integer) {
                        super.onPostExecute(integer);
                        // Runs on the main thread after doInBackground; 1 is the only code treated
                        // as success.
                        if (integer == 1) {
                            SharedPreferenceUtils.saveCoordinatorState(ScanManuallyStep3Activity.this,
                                    mResult.getCoord().getProductNo(), true);
                            // Reusing the launching intent hands its original extras back to the
                            // caller, with add_devices added.
                            Intent intent = getIntent();
                            intent.putExtra("add_devices", true);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            AlertUtil.showDialog(ScanManuallyStep3Activity.this, integer);
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        ColorUtils.setDrawableColor(this, findViewById(R.id.btn_active).getBackground(), true);
    }

    @Override
    public void onBackPressed() {
        // Finishing without calling setResult leaves the default RESULT_CANCELED, so the caller
        // does not see add_devices.
        finish();
    }
}
