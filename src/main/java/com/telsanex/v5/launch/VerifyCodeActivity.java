/*
 * Runs the verify-code step of a flow. initView reads the account and flow type from the intent,
 * starts the resend countdown and enables the verify button only when the code view is full. The
 * countdown uses count, tvSendAgain and one Handler, and resend() shares them, restarting the
 * countdown after a fresh code is sent; onDestroy removes the pending tick. verify() picks the
 * trial-account check or the plain code check by type. onCodeChecked then either signs the guest
 * in or opens the password page, passing that page's RESULT_OK back in the system-password flow.
 */
package com.telsanex.v5.launch;

import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.event.CloseAndReconnectEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.util.dbmanager.AsyncDBManager;
import com.telsanex.v5.widget.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes the 6-digit code sent to "user_account" and goes on with the flow named by "requestCode",
 * which is also the captcha type it was sent with: "1" find password and "2" system password open
 * the new-password page once the code checks out, "4" signs in as a guest with the trial account
 * the check returns.
 */
public class VerifyCodeActivity extends BaseSmallToolbarActivity {

    /**
     * These values are both the "requestCode" extra and the captcha type that resend() sends, so
     * changing one changes the type of code asked for again.
     */
    public static final String TYPE_FIND_PASSWORD = "1";
    public static final String TYPE_SYSTEM_PASSWORD = "2";
    public static final String TYPE_GUEST = "4";
    /**
     * Request code of the password page in the system-password flow; onActivityResult matches on
     * it.
     */
    private static final int REQUEST_SYSTEM_PASSWORD = 1;
    /**
     * Seconds before a code can be asked for again; the label counts 60 down to 1, one tick per
     * second.
     */
    private static final int RESEND_SECONDS = 60;

    private TextView tvSendAgain;
    private HelveticaButton btnVerifyCode;
    private VerificationCodeView codeView;
    private String account;
    private String type;
    /**
     * Empty until the code view reports input; verify() sends whatever it holds.
     */
    private String code = "";
    private int count;
    /**
     * Built on the thread that creates the activity, so tick runs on the UI thread and may touch
     * views.
     */
    private final Handler countdown = new Handler();
    /**
     * With count at 60 the label reads (60), (59) down to (1) over 60 ticks; the next tick finds 0
     * and restores the plain, clickable label.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (count > 0) {
                // Post-decrement: the number shown is the value before it is lowered.
                tvSendAgain.setText(getString(R.string.send_again) + "(" + count-- + ")");
                countdown.postDelayed(this, 1000);
            } else {
                tvSendAgain.setText(R.string.send_again);
                // Only here does tapping the label become able to resend again.
                tvSendAgain.setClickable(true);
            }
        }
    };

    @Override
    protected int getItemLayout() {
        return R.layout.activity_transfer_verify;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.security_code_btn);
    }

    @Override
    protected void initView() {
        // With no type extra, verify() uses the plain code check and onCodeChecked opens the
        // find-password page.
        account = getIntent().getStringExtra("user_account");
        type = getIntent().getStringExtra("requestCode");
        ((TextView) findViewById(R.id.tv_phone_num)).setText(getString(R.string.send_to_phone) + account);
        tvSendAgain = findViewById(R.id.tv_send_again);
        btnVerifyCode = findViewById(R.id.btn_verify_code);
        codeView = findViewById(R.id.verificationcodeview);
        codeView.setOnCodeFinishListener(content -> {
            code = content;
            // The button turns on only when the entered length equals the view's child count, and
            // turns off again when it drops below.
            btnVerifyCode.setEnabled(content.length() == codeView.getChildCount());
        });
        // Disabled until the listener above sees a full code.
        btnVerifyCode.setEnabled(false);
        btnVerifyCode.setOnClickListener(v -> verify());
        tvSendAgain.setOnClickListener(v -> resend());
        // The code was sent by the screen before, so the resend wait starts now.
        startCountdown();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so it cannot run against the views of a destroyed screen.
        countdown.removeCallbacks(tick);
        super.onDestroy();
    }

    private void startCountdown() {
        count = RESEND_SECONDS;
        tvSendAgain.setClickable(false);
        // Removing before posting keeps a single tick chain; without it, a second start would run
        // two chains and count down twice as fast.
        countdown.removeCallbacks(tick);
        countdown.post(tick);
    }

    private void resend() {
        // Sends again with the flow's own captcha type; the countdown restarts only on success, so
        // after a failure the label stays clickable.
        RequestUtils.sendCaptcha(this, account, type, new MyObserver<THResult>(this, true) {
            @Override
            public void onSuccess(THResult result) {
                startCountdown();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                ToastUtils.myToast(VerifyCodeActivity.this, R.string.get_sms_code_fail, false);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void verify() {
        MyObserver<THResult> observer = new MyObserver<THResult>(this, true) {
            @Override
            public void onSuccess(THResult result) {
                onCodeChecked(result);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                codeView.clearEditText();
                ToastUtils.myToast(VerifyCodeActivity.this, R.string.verify_code_fail, false);
            }

            @Override
            public void onFinish() {
            }
        };
        // The guest flow checks against the trial-account request, whose reply carries the account
        // to sign in with; the other flows only validate the code.
        if (TYPE_GUEST.equals(type)) {
            RequestUtils.checkTrialAccount(this, account, code, observer);
        } else {
            RequestUtils.checkCode(this, account, code, observer);
        }
    }

    private void onCodeChecked(THResult result) {
        if (TYPE_GUEST.equals(type)) {
            JsonObject body = result.getBody();
            // Reads "userAccount" and "password" from the reply body and hands them to loginGuest.
            loginGuest(body.get("userAccount").getAsString(), body.get("password").getAsString());
            return;
        }
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        // Page type 2 for the system password, 1 for every other type, find password included; the
        // checked code goes along with the account.
        intent.putExtra("password_page_type", TYPE_SYSTEM_PASSWORD.equals(type) ? 2 : 1);
        intent.putExtra("user_account", account);
        intent.putExtra("verifyCode", code);
        if (TYPE_SYSTEM_PASSWORD.equals(type)) {
            // Waits for the page's result, handled in onActivityResult; the other flows finish
            // this screen at once.
            startActivityForResult(intent, REQUEST_SYSTEM_PASSWORD);
        } else {
            startActivity(intent);
            finish();
        }
    }

    /**
     * Signs in with the trial account and opens the main screen once its houses are synced.
     */
    private void loginGuest(String guestAccount, String guestPassword) {
        // The wait dialog stays up until the sync listener reports a result.
        showWaitDialog(R.string.logining);
        AsyncDBManager.loginAccount(this, AsyncDBManager.TYPE_LOGIN_GUEST, guestAccount, guestPassword, null,
                new AsyncDBManager.SyncDataListener() {
                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onResult(int result) {
                        hideWaitDialog();
                        // A result equal to the type count counts as every sync type done; any
                        // other value shows the sync error and leaves this screen open.
                        if (result == AsyncDBManager.getTypeCount()) {
                            EventBus.getDefault().post(new CloseAndReconnectEvent()); // the house is synced: link the push socket to it
                            // The guest flag is saved before the main screen opens.
                            SharedPreferenceUtils.saveIsGuestUser(VerifyCodeActivity.this, true);
                            Intent intent = new Intent(VerifyCodeActivity.this, MainActivity.class);
                            // Clears the task so back cannot return to the sign-in screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("isSyncData", true);
                            startActivity(intent);
                        } else {
                            ToastUtils.myToast(VerifyCodeActivity.this, R.string.sync_error, false);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new system password is set: the screen that asked for the code is told so.
        if (requestCode == REQUEST_SYSTEM_PASSWORD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
