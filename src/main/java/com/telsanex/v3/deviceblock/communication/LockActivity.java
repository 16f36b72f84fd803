/*
 * Shows a lock control popup whose image, status text and buttons depend on the device's view type
 * string. initPopupWindow binds the views, sets up the buttons, calls updateViews and, for most
 * view types, starts GetInfoTask, which reloads the shared device field from the local database
 * once the server request returns. Lock and unlock clicks send a command either through
 * ControlDeviceTask on key "16" or through udpSocket.control, chosen by Utils.isDeviceOnline. A
 * successful task result sets the device's open flag, saves the device and redraws. The edit
 * dialog's first option starts CheckCodeTask with arguments chosen by view type.
 */
package com.telsanex.v3.deviceblock.communication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.electricmachinery.DuyaCurtainsActitivy;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

/**
 * 电子锁
 */
public class LockActivity extends DuyaCurtainsActitivy {

    /**
     * Bound in initPopupWindow; updateViews dereferences the status text and image views, so it
     * needs them bound first, as initPopupWindow does before its own updateViews call.
     */
    private ImageView mImageView;
    private HelveticaTextView mStatusTextView;
    private HelveticaButton mLockButton;
    private HelveticaButton mUnlockButton;

    @Override
    public void initPopupWindow() {
        setupPopupWindow(R.layout.popup_window_lock);
        mStatusTextView = (HelveticaTextView) findViewById(R.id.tv_lock_status);
        mImageView = (ImageView) findViewById(R.id.image);
        mLockButton = (HelveticaButton) findViewById(R.id.btn_lock);
        mUnlockButton = (HelveticaButton) findViewById(R.id.btn_unlock);
        mLockButton.setOnClickListener(this);
        mUnlockButton.setOnClickListener(this);

        // Only these four view types get the edit button. 9013 instead loses both lock buttons,
        // and any other type keeps the layout's defaults.
        if (device.getViewType().equals("9003") || device.getViewType().equals("9053")
            ||device.getViewType().equals("9023") ||device.getViewType().equals("9043")) {
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(this);
        } else if (device.getViewType().equals("9013")) {
            mLockButton.setVisibility(View.GONE);
            mUnlockButton.setVisibility(View.GONE);
        }

        updateViews();
        // 9023 and 9043 skip the server fetch, and updateViews leaves their status text empty in
        // any case.
        if (!device.getViewType().equals("9023") && !device.getViewType().equals("9043")) {
            new GetInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        ColorUtils.setLayerDrawable(this, mUnlockButton, R.drawable.bg_circle_main_color, R.drawable.bg_thin_outline_white);
        ColorUtils.setLayerDrawable(this, mLockButton, R.drawable.bg_circle_main_color, R.drawable.bg_thin_outline_white);
    }

    @Override
    public void updateViews() {
        // For 9023, 9043 and 9013 no lock state is shown. For other types, isOpen true shows
        // unlocked; for example, a successful unlock task sets open to true before calling this.
        if (device.getViewType().equals("9023") || device.getViewType().equals("9043") || device.getViewType().equals("9013")) {
            mStatusTextView.setText(R.string.empty);
        } else {
            if (device.isOpen()) {
                mStatusTextView.setText(R.string.door_unlocked);
            } else {
                mStatusTextView.setText(R.string.door_locked);
            }
        }
        // View types with no branch here keep whatever image the layout provides.
        if (device.getViewType().equals("9003")) {
            mImageView.setImageResource(R.drawable.pop_sb_ms_800);
        } else if (device.getViewType().equals("9053")) {
            mImageView.setImageResource(R.drawable.pop_sb_ms_ciyet);
        } else if(device.getViewType().equals("9013")){
            mImageView.setImageResource(R.drawable.pop_sb_ms_yale);
        }else if (device.getViewType().equals("9023")) {
            mImageView.setImageResource(R.drawable.pop_sb_ms_yale);
        } else if (device.getViewType().equals("9043")) {
            mImageView.setImageResource(R.drawable.pop_sb_ms_probuck);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_edit:
                // 9003 and 9053 choose their options by isNeedCheckCode; every other type that
                // reaches here gets the check-code list.
                String[] items = null;
                if(device.getViewType().equals("9003")||device.getViewType().equals("9053")){
                    if (device.isNeedCheckCode()) {
                        items = getResources().getStringArray(R.array.check_codes_options);
                    } else {
                        items = getResources().getStringArray(R.array.clear_codes_options);
                    }
                }else {
                    items = getResources().getStringArray(R.array.check_codes_options);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_image_option, items);
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the action entry and index 1 only closes the dialog; any
                        // other index does nothing.
                        switch (which) {
                            case 0:
                                // Shared devices are refused before any check-code request is
                                // started.
                                if (device.isSharedDevice()) {
                                    AlertUtil.showAlert(LockActivity.this, R.string.invalid_operator_shared_device);
                                } else {
                                    if (device.getViewType().equals("9003")||device.getViewType().equals("9053")) {
                                        // The arguments depend on whether a code check is pending:
                                        // ("1", 5000, 8) when it is, and ("0", 3000, 4) when it is
                                        // not.
                                        if (device.isNeedCheckCode()) {
                                            new CheckCodeTask("1", 5000, 8).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else {
                                            new CheckCodeTask("0", 3000, 4).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    } else if (device.getViewType().equals("9023") ||device.getViewType().equals("9043")) {
                                        // 9023 and 9043 always use the pending-check arguments;
                                        // any other view type starts no task here.
                                        new CheckCodeTask("1", 5000, 8).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                }
                                break;
                            case 1:
                                dialog.dismiss();
                                break;
                        }
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.btn_unlock:
                Utils.addButtonSound(this, "sound/sb.WAV");

                // Offline devices, and devices with a pending code check, return here before any
                // command is sent.
                if (!device.isOnline()) {
                    AlertUtil.showAlert(this, R.string.ERROR_CODE_208);
                    return;
                }

                if (device.isNeedCheckCode()) {
                    AlertUtil.showAlert(this, R.string.check_code_first);
                    return;
                }
                // When Utils.isDeviceOnline is true the command goes to the server; otherwise it
                // goes through udpSocket, with "01" for unlock matching action "1".
                if (Utils.isDeviceOnline(device)) {
                    new ControlDeviceTask("16", "1", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    udpSocket.control("01", "01");
                }
                break;
            case R.id.btn_lock:
                Utils.addButtonSound(this, "sound/sb.WAV");

                if (!device.isOnline()) {
                    AlertUtil.showAlert(this, R.string.ERROR_CODE_208);
                    return;
                }

                if (device.isNeedCheckCode()) {
                    AlertUtil.showAlert(this, R.string.check_code_first);
                    return;
                }
                // Same routing as unlock, using action "0" on the server path and "00" on the UDP
                // path.
                if (Utils.isDeviceOnline(device)) {
                    new ControlDeviceTask("16", "0", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    udpSocket.control("01", "00");
                }
                break;
        }
    }

    /**
     * Sends one switch command (keyNo, action, value) through PlugAct on a background thread, then
     * applies the result to device on the UI thread.
     */
    class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {
        String keyNo;
        String action;
        String value;

        public ControlDeviceTask(String keyNo, String action, String value) {
            this.keyNo = keyNo;
            this.action = action;
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lastUpdateTime = System.currentTimeMillis();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int code;
            try {
                PlugAct plugAct = new PlugAct(LockActivity.this);
                User user = new UserAct(LockActivity.this).getUser();
                int handlerFlag = 5;
                // The handler flag is sent as the string "5", together with the stored account and
                // password.
                code = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "" + handlerFlag, device.getDeviceNo(), keyNo, action, value);
            } catch (Exception e) {
                // Any exception, including one from a null user, becomes code 203, which
                // onPostExecute then passes to AlertUtil.showDialog.
                code = 203;
            }

            return code;
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressBar.setVisibility(View.GONE);
            lastUpdateTime = System.currentTimeMillis();

            // Only 1 counts as success. For key "16" the open flag follows action, so "1" marks
            // the lock unlocked and "0" marks it locked, before the device is saved and redrawn.
            if (result == 1) {
                if (keyNo.equals("16")) {
                    device.setOpen(action.equals("1"));
                }
                new DeviceAct(LockActivity.this).updateDevice(device);
                updateViews();
            } else {
                AlertUtil.showDialog(LockActivity.this, result);
            }
        }
    }

    /**
     * Requests the device settings from the server, then replaces device with the copy read from
     * the database, whatever code was returned.
     */
    class GetInfoTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(LockActivity.this).getUser();
            DeviceAct deviceAct = new DeviceAct(LockActivity.this);
            return deviceAct.getDeviceSettingFromServer(user.getUserAccount(), user.getPassword(), device.getDeviceNo()).getCode();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            progressBar.setVisibility(View.GONE);
            // device is reassigned here, so later clicks and redraws use this database copy.
            device = new DeviceAct(LockActivity.this).getDeviceFromDB(device.getDeviceNo());
            updateViews();
        }
    }
}
