/*
 * Leads the user from a Bluetooth check to registering the coordinator. A tap on confirm shows an
 * alert when the phone has no Bluetooth adapter. When Bluetooth is off, the tap asks the system to
 * enable it and continues in onActivityResult. When it is on, the tap starts RegisterTask
 * directly. The task registers the coordinator with the stored user's credentials on a background
 * thread, then either records the coordinator and finishes or shows the error code.
 */
package com.telsanex.v3.coordinator.scan;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.SharedPreferenceUtils;

/**
 * Adds a Bluetooth coordinator found by its code ("coordinator_result" extra) to the account, in
 * the "room" extra's room when given. The phone's Bluetooth must be on; the user is asked to turn
 * it on first. Success returns RESULT_OK with "add_devices".
 */
public class BluetoothActivity extends ToolbarActivity {

    /**
     * Matched in onActivityResult to recognise the answer to the enable-Bluetooth request.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 201;

    private CoordResult mCoordResult;
    private Room mRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_ying_shi_step1);
        init();
    }

    @Override
    public void init() {
        // The coordinator extra must be present, because each RegisterTask reads its product
        // number when constructed.
        mCoordResult = (CoordResult) getIntent().getSerializableExtra("coordinator_result");
        mRoom = (Room) getIntent().getSerializableExtra("room");
        initToolbar();
        setToolbarTitle(R.string.bluetooth);
        setToolbarLeftButton();
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null default adapter means the phone has no Bluetooth hardware.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null) {
                    AlertUtil.showAlert(BluetoothActivity.this, R.string.bluetooth4_not_supported);
                } else if (!adapter.isEnabled()) {
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
                } else {
                    new RegisterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user declines, nothing happens, and a later tap asks again.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH && resultCode == RESULT_OK) {
            new RegisterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /** Registers the coordinator; 1 is added, 221 added again. */
    class RegisterTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Read on the UI thread when the task is built, so both the request and the saved state
         * use the same number.
         */
        private final String productNo = mCoordResult.getCoord().getProductNo();

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(BluetoothActivity.this).getUser();
            // Without a room, an empty room number is sent.
            return new CoordAct(BluetoothActivity.this).regCoord(user.getUserAccount(), user.getPassword(), productNo,
                    mRoom == null ? "" : mRoom.getRoomNo());
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The Integer unboxes for these comparisons. Both codes count as success and differ
            // only in the toast shown.
            if (result == 1 || result == 221) {
                SharedPreferenceUtils.saveCoordinatorState(BluetoothActivity.this, productNo, true);
                Toast.makeText(getApplicationContext(), result == 1 ? R.string.toast_adddevice_success : R.string.toast_reconnect_success,
                        Toast.LENGTH_SHORT).show();
                // The starting intent is returned with the extra added to it.
                setResult(RESULT_OK, getIntent().putExtra("add_devices", true));
                finish();
            } else {
                // Any other code stays on this screen and is shown as a dialog.
                AlertUtil.showDialog(BluetoothActivity.this, result);
            }
        }
    }
}
