/*
 * Shows a modal dialog that asks for a four-digit lock password and, once the right code is typed,
 * runs the follow-up action the caller picked. That action can be an AsyncTask, an Activity to
 * open or a device popup. The number of attempts left and the unlock time are kept in shared
 * preferences, so they hold across dialogs. When the attempts run out, the user is logged out and
 * the app restarts at the intro screen.
 */
package com.telsanex.v3.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.User;
import com.telsanex.core.util.EncryptUtil;
import com.telsanex.v3.R;
import com.telsanex.v3.common.BaseActivity;
import com.telsanex.v3.launch.IntroActivity;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.main.setting.password.LockPasswordActivity;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

public class DialogUtils {

    /**
     * These values pick the follow-up action after a correct password. Any other value, including
     * OPERATOR_NOTHING, only dismisses the dialog.
     */
    public static final int OPERATOR_NOTHING = 0;
    public static final int OPERATOR_ASYNCTASK = 1;
    public static final int OPERATOR_ACTIVITY = 2;
    public static final int OPERATOR_SHOWPOPUP = 3;

    public static AlertDialog showPasswordDialog(final Context context,
                                                 final int operatorType, final AsyncTask<Void, ?, ?> task,
                                                 final Class<?> cls, final Object device,
                                                 final BaseActivity.UpdateListViewInterface updateListViewInterface) {
        // Defaults to a dialog the user can cancel.
        return showPasswordDialog(context, operatorType, task, cls, device, updateListViewInterface, true);
    }

    public static AlertDialog showPasswordDialog(final Context context,
                                                 final int operatorType, final AsyncTask<Void, ?, ?> task,
                                                 final Class<?> cls, final Object device,
                                                 final BaseActivity.UpdateListViewInterface updateListViewInterface, boolean cancelable) {

        // The context must be an Activity, because it is cast to one on both the success and
        // lockout paths. For OPERATOR_SHOWPOPUP it must be a HomeActivity.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_password, null);
        final AlertDialog dialog = Utils.getPasswordDialog(context, dialogView);
        final HelveticaEditText editText = (HelveticaEditText) dialogView.findViewById(R.id.et_password);

        editText.requestFocus();
        Utils.showKeyboard(context);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String pwd = editable.toString();
                // The check runs only when the field holds exactly four characters, so shorter
                // input waits for more typing.
                if (pwd.length() == 4) {
                    String md5LockPassword = new UserAct(context).getUser().getPassWordLock();
                    // The typed code is hashed and compared, ignoring case, with the stored
                    // digest. If no lock password is stored, any entry counts as wrong.
                    if (md5LockPassword != null && EncryptUtil.getMD5ofStr(pwd).equalsIgnoreCase(md5LockPassword)) {
                        dialog.dismiss();
                        Utils.hideSoftKeyboard((Activity) context);
                        // On success the attempt counter goes back to its full value of 5 and the
                        // unlock time is recorded.
                        SharedPreferenceUtils.saveSharedPreference(context, "wrong_times_name", "wrong_times_key", 5);
                        SharedPreferenceUtils.saveSharedPreference(context, "lock_name", "lock_key", System.currentTimeMillis());

                        if (operatorType == OPERATOR_ASYNCTASK) {
                            if (task != null) {
                                // The task is run on the shared thread pool, so it does not queue
                                // behind other AsyncTasks on the serial executor.
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else if (operatorType == OPERATOR_ACTIVITY) {
                            if (cls != null) {
                                // Opening the lock password settings resets the stored lock time
                                if (cls == LockPasswordActivity.class) {
                                    SharedPreferenceUtils.saveSharedPreference(context, "lock_name", "lock_key", 0);
                                }

                                Intent intent = new Intent(context, cls);
                                context.startActivity(intent);
                            }
                        }else if (operatorType == OPERATOR_SHOWPOPUP){
                            // The popup opens only when both the item and the listener are given.
                            // Items that are neither a Device nor a DeviceGroup are ignored.
                            if (device != null && updateListViewInterface != null){
                                if(device instanceof Device)
                                    ((HomeActivity) context).showPopupWindow((Device)device, updateListViewInterface);
                                else if (device instanceof DeviceGroup)
                                    ((HomeActivity) context).showPopupWindow((DeviceGroup)device, updateListViewInterface);

                            }

                        }
                    } else {
                        HelveticaTextView hintTextVeiw = (HelveticaTextView) dialogView.findViewById(R.id.wrong_password_hint);
                        hintTextVeiw.setVisibility(View.VISIBLE);

                        // The counter defaults to 5 when nothing is stored. Wrong entries save 4,
                        // 3, 2 and then 1, each shown in the hint, so the fifth wrong entry in a
                        // row reaches 0 and triggers the lockout.
                        int times = SharedPreferenceUtils.getSharedPreferenceInt(context, "wrong_times_name", "wrong_times_key", 5);
                        times = times - 1;
                        if (times != 0) {
                            hintTextVeiw.setText(context.getResources().getString(R.string.password_wrong_hint, times));
                            SharedPreferenceUtils.saveSharedPreference(context, "wrong_times_name", "wrong_times_key", times);
                            // Clearing the field lets the user type four fresh digits, which
                            // starts the check again.
                            editText.setText("");
                        } else {
                            // Out of attempts: log out and return to the intro screen
                            Utils.logout(context);
                            Utils.hideSoftKeyboard((Activity) context);
                            // The counter is reset here so that the next login starts with a full
                            // five attempts.
                            SharedPreferenceUtils.saveSharedPreference(context, "wrong_times_name", "wrong_times_key", 5);
                            User.deleteAll(User.class);
                            Intent intent = new Intent(context,
                                    IntroActivity.class);
                            // These flags clear the whole back stack, so the user cannot go back
                            // to screens from the logged-out session.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });

        // The input mode is set before show() so the keyboard is visible as soon as the dialog
        // opens.
        dialog.setCancelable(cancelable);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

        return dialog;
    }
}
