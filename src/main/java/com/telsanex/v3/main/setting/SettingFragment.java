/*
 * Builds the settings screen: it shows the stored user's name, account and profile image, marks
 * unread messages with a red dot, and sends each row's tap to its settings activity. The
 * system-password row either hands an existing lock code to the shared password dialog or opens a
 * local dialog that checks a four-digit code and sends three lock updates to the server through
 * UpdateUserLockTask. The guest row runs GuestLoginTask, which logs out of push, logs in with
 * userText and passwordText, saves a history row and restarts MainActivity in a fresh task. init
 * needs rootView and activity, and it runs again after an OK account result or when a lock update
 * finishes with the dialog closed.
 */
package com.telsanex.v3.main.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.MessageCategory;
import com.telsanex.core.model.User;
import com.telsanex.core.model.UserHistory;
import com.telsanex.core.util.EncryptUtil;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.main.MainActivity;
import com.telsanex.v3.main.category.CategoryActivity;
import com.telsanex.v3.main.coordinator.CoordinatorActivity;
import com.telsanex.v3.main.setting.account.AccountActivity;
import com.telsanex.v3.main.setting.beacon.ShakeViewActivity;
import com.telsanex.v3.main.setting.feedback.FeedbackActivity;
import com.telsanex.v3.main.setting.general.GeneralActivity;
import com.telsanex.v3.main.setting.message.MessageCategoryActivity;
import com.telsanex.v3.main.setting.password.LockPasswordActivity;
import com.telsanex.v3.main.setting.push.PushModeActivity;
import com.telsanex.v3.push.GuestRecordTask;
import com.telsanex.v3.push.LogoutPushNotificationTask;
import com.telsanex.v3.push.RegisterPushNotificationTask;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.LocationUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SettingFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Created in init and read by both task classes, so neither task may run before init.
     */
    private UserAct mUserAct;
    /**
     * Matched in onActivityResult to tell account-screen results apart from others.
     */
    private static final int ACCOUNT_REQUEST_CODE = 100;

    /**
     * Built once on the first set-password tap and reused for every later one.
     */
    private AlertDialog mDialog;
    /**
     * Inflated once, so the edit texts below stay bound to the view the cached dialog shows.
     */
    private View mDialogView;

    private HelveticaEditText mPasswordEditText;
    private HelveticaEditText mConfirmPasswordEditText;
    private HelveticaTextView mErrorTextView;

    /**
     * Account sent by the guest login and used to look up its history row; init compares the
     * current account with this same literal.
     */
    private String userText = "10000000000";
    /**
     * Sent with the guest login and written into the saved history entry.
     */
    private String passwordText = "GUEST_PASSWORD";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getFragmentView(R.layout.fragment_setting, inflater, container);
    }

    @Override
    public void init() {
        mUserAct = new UserAct(activity);
        // Looked up in the activity's layout, not rootView; GuestLoginTask shows and hides it.
        progressBar = (ProgressBar)activity.findViewById(R.id.progressBar);
        User user = mUserAct.getUser();
        ImageView imageView = (ImageView)rootView.findViewById(R.id.profile);
        HelveticaTextView name = (HelveticaTextView)rootView.findViewById(R.id.name);
        HelveticaTextView account = (HelveticaTextView)rootView.findViewById(R.id.account);
        name.setText(user.getFamilyName());
        // The account_title string is used as a format pattern with the account inserted.
        account.setText(String.format(getString(R.string.account_title), user.getUserAccount()));
        ColorUtils.setDrawableColor(activity, imageView.getBackground(), true);

        ImageLoader imageLoader = MyApplication.getImageLoader(activity);
        imageLoader.displayImage(ImageUtils.getImageUrl(user.getFamilyImage()), imageView, Utils.getImageOptions(7));

        rootView.findViewById(R.id.account_layout).setOnClickListener(this);
        rootView.findViewById(R.id.message).setOnClickListener(this);
        rootView.findViewById(R.id.shake).setOnClickListener(this);
        rootView.findViewById(R.id.linkage_assembly).setOnClickListener(this);
        rootView.findViewById(R.id.linkage_assembly).setVisibility(View.GONE);
        rootView.findViewById(R.id.coordinator).setOnClickListener(this);
        rootView.findViewById(R.id.system_password).setOnClickListener(this);
        rootView.findViewById(R.id.general).setOnClickListener(this);
        rootView.findViewById(R.id.push).setOnClickListener(this);
        rootView.findViewById(R.id.push_mode).setOnClickListener(this);
        rootView.findViewById(R.id.feedback).setOnClickListener(this);
        rootView.findViewById(R.id.guest).setOnClickListener(this);
        rootView.findViewById(R.id.category).setOnClickListener(this);

        // Hides the guest row when the stored account already equals the one guest login would
        // use.
        if (user.getUserAccount().equals("10000000000")) {
            rootView.findViewById(R.id.guest).setVisibility(View.GONE);
        }

        // init can run several times, from onActivityResult and from UpdateUserLockTask. Inflating
        // again would leave the cached mDialog showing the old view while these fields pointed at
        // a new one.
        if (mDialogView == null) {
            mDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_change_password, null);
            // This dialog only sets a new code, so the old-password field is hidden.
            mDialogView.findViewById(R.id.et_old_password).setVisibility(View.GONE);
            mPasswordEditText = (HelveticaEditText)mDialogView.findViewById(R.id.et_new_password);
            mConfirmPasswordEditText = (HelveticaEditText)mDialogView.findViewById(R.id.et_confirm_password);
            mErrorTextView = (HelveticaTextView)mDialogView.findViewById(R.id.wrong_password_hint);
        }

        // Only turns the dot on; onResume also turns it off.
        if(hasMessage()){
            rootView.findViewById(R.id.message).findViewById(R.id.img_red_dot).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true at the first category row (is_category = "1") with unread messages. Only when
     * none has any does it fall back to the stored count, e.g. a stored count of 3 gives true and
     * 0 gives false.
     */
    public boolean hasMessage(){
        List<MessageCategory> messageCategories = MessageCategory.find(MessageCategory.class,
                        "is_category = ?", "1");
        for(MessageCategory messageCategory: messageCategories){
            if(messageCategory.getAllUnreadMessageCount() > 0){
                return true;
            }
        }
        int messageCount = Integer.valueOf(SharedPreferenceUtils.getMessageCount(activity));
        return messageCount > 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, both ways, so the dot clears once messages are read on another
        // screen.
        if(hasMessage()){
            rootView.findViewById(R.id.message).findViewById(R.id.img_red_dot).setVisibility(View.VISIBLE);
        } else{
            rootView.findViewById(R.id.message).findViewById(R.id.img_red_dot).setVisibility(View.GONE);
        }
        // The category row shows only for a non-blank stored URL; null, "" or "  " hide it.
        String url = SharedPreferenceUtils.getLocalFindUrl(activity);
        if(url != null && !url.trim().isEmpty()){
            rootView.findViewById(R.id.category).setVisibility(View.VISIBLE);
        } else{
            rootView.findViewById(R.id.category).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // No menu items are handled here, so the event passes on.
        return false;
    }

    private void setPassword() {
        // setView uses mDialogView, so the texts checked in validPassword are the ones shown here.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.set_password)
                    .setView(mDialogView)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        // Replaced after show() so the dialog stays open on invalid input
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        }

        mDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mDialog.show();
        // getButton returns the button only after show(). The listener is set again on each call,
        // replacing the one from the previous showing, and clicks no longer dismiss the dialog on
        // their own.
        Button button = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Short-circuit: isValidInput runs only after validPassword passes, and a failed
                // validPassword has already cleared both fields.
                if (validPassword() && Utils.isValidInput(activity, mPasswordEditText.getText())) {
                    // The three updates run at once on the thread pool, in no fixed order. Type 1
                    // carries the MD5 of the new code with isLock false; types 2 and 3 send isLock
                    // true with empty content. Only type 1's result changes the dialog.
                    new UpdateUserLockTask(1, false,
                            EncryptUtil.getMD5ofStr(mPasswordEditText.getText().toString())).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                    new UpdateUserLockTask(2, true, "").executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                    new UpdateUserLockTask(3, true, "").executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        mPasswordEditText.requestFocus();
        Utils.showKeyboard(activity);
    }

    /**
     * Checks run in order and the first failure shows its message. "123" fails the length check;
     * "1234" confirmed as "1243" fails the match check; "1234" twice passes.
     */
    private boolean validPassword() {
        boolean isValid = true;
        if (mPasswordEditText.getText().toString().length() != 4) {
            showError(R.string.password_size_hint);
            isValid = false;
        } else if (mPasswordEditText.getText().toString().isEmpty()) {
            showError(R.string.wrong_new_password);
            isValid = false;
        } else if (!mConfirmPasswordEditText.getText().toString().equals(
                mPasswordEditText.getText().toString())) {
            showError(R.string.not_matched_password);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Clears both fields on any error, so the user must type the code and its confirmation again.
     */
    private void showError(int resId) {
        mErrorTextView.setVisibility(View.VISIBLE);
        mErrorTextView.setText(resId);
        mPasswordEditText.setText("");
        mConfirmPasswordEditText.setText("");
        mPasswordEditText.requestFocus();
    }

    /**
     * Sends one lock update to the server; its three fields are passed straight to
     * updateUserLockToServer.
     */
    public class UpdateUserLockTask extends AsyncTask<Void, Integer, Integer> {

        int lockType;
        boolean isLock;
        String lockContent;

        public UpdateUserLockTask(int lockType, boolean isLock, String lockContent) {
            this.lockType = lockType;
            this.isLock = isLock;
            this.lockContent = lockContent;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Account and password come from the stored user when the task runs, on the background
            // thread.
            return mUserAct.updateUserLockToServer(mUserAct.getUser().getUserAccount(),
                    mUserAct.getUser().getPassword(), lockType, isLock, lockContent);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // While the dialog is open, a type 1 result of 1 dismisses it, saves 0 under
            // lock_name/lock_key and shows a toast. Any other type 1 result shows the failure
            // message, and types 2 and 3 do nothing. Once the dialog is closed, e.g. type 1
            // succeeded before type 2 finished, the later task calls init to reload the screen.
            if (mDialog != null && mDialog.isShowing()) {
                if (integer == 1 && lockType == 1) {
                    mDialog.dismiss();
                    if (lockType == 1) {
                        SharedPreferenceUtils.saveSharedPreference(activity,
                                "lock_name", "lock_key", 0);
                        Toast.makeText(activity, R.string.change_password_success,
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (lockType == 1) {
                    showError(R.string.change_password_failed);
                }
            } else {
                init();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_layout: {
                Intent accountIntent = new Intent(activity, AccountActivity.class);
                // Started through the host activity with ACCOUNT_REQUEST_CODE, the code
                // onActivityResult checks.
                activity.startActivityForResult(accountIntent, ACCOUNT_REQUEST_CODE);
            } break;
            case R.id.system_password: {
                // A stored lock code goes to the shared password dialog; only an empty one opens
                // this fragment's set-password dialog.
                if (!mUserAct.getUser().getPassWordLock().isEmpty()) {
                    DialogUtils.showPasswordDialog(activity, 2, null, LockPasswordActivity.class,
                            null, null);
                } else {
                    setPassword();
                }
            } break;
            case R.id.linkage_assembly: {
            } break;
            case R.id.category: {
                Intent intent = new Intent(activity, CategoryActivity.class);
                activity.startActivity(intent);
            } break;
            case R.id.general: {
                Intent generalIntent = new Intent(activity, GeneralActivity.class);
                activity.startActivity(generalIntent);
            } break;
            case R.id.message: {
                Intent messageIntent = new Intent(activity, MessageCategoryActivity.class);
                activity.startActivity(messageIntent);
            } break;
            case R.id.push: {

            } break;
            case R.id.push_mode: {
                Intent pushModeIntent = new Intent(activity, PushModeActivity.class);
                activity.startActivity(pushModeIntent);
            } break;
            case R.id.feedback: {
                Intent feedbackIntent = new Intent(activity, FeedbackActivity.class);
                activity.startActivity(feedbackIntent);
            } break;
            case R.id.shake: {
                Intent shakeIntent = new Intent(activity, ShakeViewActivity.class);
                activity.startActivity(shakeIntent);
            } break;
            case R.id.coordinator: {
                Intent coordIntent = new Intent(activity, CoordinatorActivity.class);
                activity.startActivity(coordIntent);
            }break;
            case R.id.guest: {
                // Showing a dialog on a finishing activity can fail, so the tap is ignored then.
                if (!activity.isFinishing()) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.guest_login_title)
                            .setMessage(R.string.guest_login_message)
                            .setPositiveButton(R.string.guest_login_button,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();

                                            // The confirm dialog is dismissed before the login
                                            // task starts.
                                            new GuestLoginTask().executeOnExecutor(
                                                    AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    })
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    })
                            .create().show();
                }
            } break;
        }
    }

    /**
     * onPreExecute logs the current account out of push, doInBackground performs the login, and
     * onPostExecute either switches the app over or reports the error.
     */
    class GuestLoginTask extends AsyncTask<Void, Integer, Integer>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

            // Saves the outgoing account in MyApplication.sGuestAccount before the switch. The
            // push logout runs in parallel and is not awaited.
            MyApplication.sGuestAccount = new UserAct(activity).getUser().getUserAccount();
            new LogoutPushNotificationTask(activity, new UserAct(activity).getUser())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            UserAct userAct = new UserAct(activity);
            // Uses the static country and province from LocationUtils; onPostExecute treats 1 as
            // success.
            return userAct.login(userText, passwordText, LocationUtils.countryName, LocationUtils.provinceName);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            if (result == 1) {
                // The start time is local time formatted to the second and sent with
                // GuestRecordTask.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String startTime = fmt.format(new Date());
                MyApplication.sVerify = false;
                new GuestRecordTask(activity, "1", startTime, "")
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                new RegisterPushNotificationTask(activity)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                UserHistory userHistory;
                // Reuses the first history row for this account, or creates one. Name and image
                // are read from mUserAct after the login has run.
                List<UserHistory> userHistories = UserHistory.find(UserHistory.class,
                        "user_account = ?", userText);

                if (userHistories != null && userHistories.size() > 0) {
                    userHistory = userHistories.get(0);
                } else {
                    userHistory = new UserHistory();
                }
                User user = mUserAct.getUser();
                userHistory.setUserAccount(userText);
                userHistory.setFamilyName(user.getFamilyName());
                userHistory.setFamilyImage(user.getFamilyImage());
                userHistory.setPassword(passwordText);
                userHistory.save();

                try {
                    // The flag is cleared before the app service is disconnected.
                    MyApplication.sAlertBluetooth = false;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                ((MyApplication)activity.getApplication()).disconnectService();

                Intent intent = new Intent(activity, MainActivity.class);
                // NEW_TASK with CLEAR_TASK drops the whole back stack, so MainActivity starts
                // fresh; finish then closes this activity too.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent, false);

                activity.finish();
            } else {
                // On failure, push is registered again, after onPreExecute logged it out, and
                // AlertUtil shows a dialog for the result code.
                new RegisterPushNotificationTask(activity)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                AlertUtil.showDialog(activity, result);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the account screen reloads the header through init, which also
        // rebinds every row listener.
        if (resultCode == Activity.RESULT_OK && requestCode == ACCOUNT_REQUEST_CODE) {
            this.init();
        }
    }
}
