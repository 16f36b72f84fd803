/*
 * Shows a lock screen that takes either a four-digit password or, when fingerprint lock is on for
 * the current house, a fingerprint, and tells the caller the outcome through setResultData. Digits
 * from the code view go to parseCode. It compares their MD5 with the house setting's lock password
 * and counts the tries left in shared preferences; when they run out, it calls actionLogout. The
 * "password_page_type" extra decides whether the toolbar offers logout and whether back is
 * blocked. The forgot-password flow sends a captcha, then opens the verification screen for a
 * result that restores the logout button. Views bound in init are released in onDestroy.
 */
package com.telsanex.v5.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.os.CancellationSignal;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.telsanex.basemodule.utils.EncryptUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.utils.finger.FingerprintManagerUtil;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.launch.LoginActivity;
import com.telsanex.v5.launch.VerifyCodeActivity;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.VerificationCodeView;

/**
 * 解锁/系统密码界面
 */
public class SystemPwdActivity extends ToolbarActivity {
    private Unbinder bind;

    @BindView(R.id.cl_number_pwd)
    ConstraintLayout clNumberPwd;
    @BindView(R.id.verificationcodeview)
    VerificationCodeView mVerifyCodeEditText;
    @BindView(R.id.wrong_password_hint)
    HelveticaTextView wrongPasswordHint;
    @BindView(R.id.forget_password)
    HelveticaTextView forgetPassword;
    @BindView(R.id.cl_finger_pwd)
    ConstraintLayout clFingerPwd;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    /**
     * Stays LOGIN_TYPE until init reads the "password_page_type" extra; it decides the toolbar
     * buttons and whether back can close the screen.
     */
    private int TYPE = LOGIN_TYPE;
    /**
     * Key of the boolean extra that holds the outcome; callers read it to tell success from
     * cancel, since both use the same result code.
     */
    public static final String RESULT_MSG = "result_state";
    public static final int INPUT_RESULT = 601;
    public static final int LOGIN_TYPE = 0;
    public static final int DEVICE_TYPE = 1;

    /* 指纹相关 */

    private static final int REQUEST_FORGOT_SYS_PWD = 16;
    /**
     * A new instance is built on each tap of the fingerprint area, so stopFingerprintListen only
     * stops the most recent one.
     */
    private FingerprintManagerUtil fingerprintManagerUtil;
    /**
     * True only when a house is known, the "password_type" extra is false and the stored
     * fingerprint flag for that house is set; it picks the panel and the title.
     */
    private boolean fingerLockState = false;
    private CancellationSignal mCancellationSignal;

    /**
     * 指纹监听
     */
    public class MyAuthCallbackListener implements FingerprintManagerUtil.AuthenticationCallbackListener {

        /**
         * Errors and help messages are ignored, so the user stays on the fingerprint panel and can
         * tap again or switch to the number pad.
         */
        @Override
        public void onAuthenticationError(int errorCode, String errString) {

        }

        @Override
        public void onAuthenticationHelp(String helpMsgString) {

        }

        @Override
        public void onAuthenticationFailed() {
            // A failed match only shows a toast; the screen stays open.
            ToastUtils.myToast(SystemPwdActivity.this, R.string.fingerprint_auth_fail, false);

        }

        @Override
        public void onAuthenticationSucceeded(boolean haveEnrolledFingerprints) {
            // Unlike the password path, a fingerprint unlock does not reset the wrong-attempt
            // counter or store the unlock time.
            setResultData(true);
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Listening stops whenever the activity leaves the screen; a new tap on the fingerprint
        // area starts it again.
        stopFingerprintListen();
        super.onStop();
    }

    /**
     * 停止监听
     */
    private void stopFingerprintListen() {
        if (fingerprintManagerUtil != null) {
            fingerprintManagerUtil.stopsFingerprintListen();
        }
    }

    private void beginAuthenticate() {
        // Results from the sensor come back through MyAuthCallbackListener, which either toasts or
        // finishes with a true result.
        fingerprintManagerUtil = new FingerprintManagerUtil(this, () -> {

        }, new MyAuthCallbackListener());
        try {
            fingerprintManagerUtil.beginAuthenticate();
        } catch (RuntimeException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        // If no house is set yet, the stored current house is used so that the fingerprint flag
        // can be looked up by its home ID.
        if (mCurHouseInfo == null) {
            mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
        }
        // A true "password_type" forces the number pad and the system-password title, even when
        // fingerprint lock is enabled.
        boolean password_type = getIntent().getBooleanExtra("password_type", false);
        if (mCurHouseInfo != null && !password_type) {
            fingerLockState = SharedPreferenceUtils.getFingerLockState(this, mCurHouseInfo.getHomeID());
        }
        selectedStandradToolbar(true);
        initToolbar();
        // Title precedence: fingerprint title first, then system password, otherwise the plain
        // unlock title.
        setToolbarTitle(fingerLockState ? R.string.finger_title : password_type ? R.string.system_password : R.string.unlock);
        clNumberPwd.setVisibility(fingerLockState ? View.GONE : View.VISIBLE);
        clFingerPwd.setVisibility(fingerLockState ? View.VISIBLE : View.GONE);
        TYPE = getIntent().getIntExtra("password_page_type", LOGIN_TYPE);
        if (TYPE == LOGIN_TYPE) {
            setRightTextColor(true);
            setToolbarRightTextView(R.string.logout, v -> {
                // Logging out by hand resets the attempt counter to 5, so the next unlock starts
                // with the full count.
                SharedPreferenceUtils.saveSharedPreference(this, "wrong_times_name", "wrong_times_key", 5);
                actionLogout();
            });
        }

        // The device variant gets a left toolbar button; it can also be dismissed with back, which
        // reports false.
        if (TYPE == DEVICE_TYPE) {
            setToolbarLeftButton();
        }
        mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(this);
        // parseCode runs each time the code view reports a finished entry.
        mVerifyCodeEditText.setOnCodeFinishListener(parseCode -> {
            parseCode(parseCode);
        });
        TbAccount curAccount = UserTaskHandler.getInstance().getCurAccount(this);
        if (curAccount != null) {
            // The avatar is loaded as a centre-cropped bitmap and shown as a circle from
            // onResourceReady; the default avatar covers both loading and failure.
            Glide.with(this)
                    .load(curAccount.getImageUrl())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.img_avatar_default)
                    .error(R.drawable.img_avatar_default)
                    .into(new BitmapImageViewTarget(ivIcon) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivIcon.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning OK from the verification screen re-adds the logout button, whatever TYPE this
        // screen was opened with.
        if (requestCode == REQUEST_FORGOT_SYS_PWD && resultCode == RESULT_OK) {
            setRightTextColor(true);
            setToolbarRightTextView(R.string.logout, v -> {
                SharedPreferenceUtils.saveSharedPreference(this, "wrong_times_name", "wrong_times_key", 5);
                actionLogout();
            });

        }
    }

    /**
     * 解析输入的密码是否正确
     */
    private void parseCode(String parseCode) {
        // Only input whose trimmed length is exactly 4 is checked; other lengths do nothing.
        if (parseCode.trim().length() == 4) {
            // The setting is read again here, so a password changed since init is the one
            // compared.
            mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(this);
            if (mCurHouseSetting == null) {
                return;
            }
            String validLockPassword = mCurHouseSetting.getLockPassword();
            // The MD5 string of the digits is compared with the stored value ignoring case; if no
            // password is stored, every entry counts as wrong.
            if (validLockPassword != null && EncryptUtil.getMD5ofStr(parseCode).equalsIgnoreCase(validLockPassword)) {
                Utils.hideSoftKeyboard(this);
                SharedPreferenceUtils.saveSharedPreference(this, "wrong_times_name", "wrong_times_key", 5);
                // Records the unlock time in milliseconds under "lock_name"/"lock_key".
                SharedPreferenceUtils.saveSharedPreference(this, "lock_name", "lock_key", System.currentTimeMillis());

                setResultData(true);
                finish();
            } else {
                wrongPasswordHint.setVisibility(View.VISIBLE);
                // Counter defaults to 5. With a stored 5, the first wrong entry leaves 4, shows it
                // in the hint and clears the boxes. When the stored value is 1, leftTime becomes 0
                // and the user is logged out.
                int leftTime = SharedPreferenceUtils.getSharedPreferenceInt(this, "wrong_times_name",
                        "wrong_times_key", 5) - 1;
                if (leftTime != 0) {
                    wrongPasswordHint.setText(getResources().getString(R.string.password_wrong_hint, leftTime));
                    SharedPreferenceUtils.saveSharedPreference(this, "wrong_times_name", "wrong_times_key", leftTime);
                    mVerifyCodeEditText.clearEditText();
                } else {
                    Utils.hideSoftKeyboard(this);
                    // The counter is reset before logging out, so the next account starts with 5
                    // tries.
                    SharedPreferenceUtils.saveSharedPreference(this, "wrong_times_name", "wrong_times_key", 5);
                    //退出登录
                    actionLogout();
                }
            }
        }
    }

    /**
     * 退出登录
     */
    private void actionLogout() {
        RequestUtils.logout(this, new MyObserver(this, true) {
            @Override
            public void onFail(Throwable e, String msg) {
                String errorMsg;
                int id = 0;
                // With no exception, msg is read as a numeric server code and mapped to the string
                // resource "ERROR_CODE_<code>"; for example, "12" looks up ERROR_CODE_12. A
                // non-numeric msg or a missing resource falls back to ERROR_CODE_99.
                if (e == null) {
                    try {
                        int errorCode = Integer.parseInt(msg);
                        id = SystemPwdActivity.this.getResources()
                                .getIdentifier("ERROR_CODE_" + errorCode, "string", SystemPwdActivity.this.getPackageName());
                    } catch (NumberFormatException ignored) {
                    }
                }
                if (id != 0) {
                    errorMsg = SystemPwdActivity.this.getResources().getString(id);
                } else {
                    errorMsg = SystemPwdActivity.this.getResources().getString(SystemPwdActivity.this.getResources()
                            .getIdentifier("ERROR_CODE_99", "string", SystemPwdActivity.this.getPackageName()));
                }
                ToastUtils.myToast(SystemPwdActivity.this, errorMsg, false);
            }

            @Override
            public void onSuccess(THResult thResult) {
                // Cached account data is cleared first. The login screen then starts with NEW_TASK
                // and CLEAR_TASK, which removes every activity in the task, so back cannot return
                // to a locked screen.
                UserTaskHandler.getInstance().clearAccountCacheInfo(SystemPwdActivity.this.getApplicationContext());
                Intent intent = new Intent(SystemPwdActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SystemPwdActivity.this.startActivity(intent);
                SystemPwdActivity.this.finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The result code is always INPUT_RESULT; only the boolean extra separates unlock from cancel.
     */
    private void setResultData(boolean result) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_MSG, result);
        setResult(INPUT_RESULT, intent);
    }

    private void showForgetPwd() {
        showWaitDialog(R.string.wait_info);
        // The captcha goes to the stored username with request type "2"; the same "2" is passed to
        // VerifyCodeActivity so both steps use the same flow.
        String account = SharedPreferenceUtils.getUsername(getApplicationContext());
        RequestUtils.sendCaptcha(this, account, "2", new MyObserver(this) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable e, String msg) {
                // On failure the wait dialog is only hidden; no message is shown.
                SystemPwdActivity.this.hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult thResult) {
                SystemPwdActivity.this.hideWaitDialog();
                showVerify(account);
            }
        });
    }

    private void showVerify(String account) {
        Intent intent = new Intent(SystemPwdActivity.this, VerifyCodeActivity.class);
        intent.putExtra("user_account", account);
        intent.putExtra("requestCode", "2");
        // If the soft keyboard is open, it is hidden first and the verification screen starts 400
        // ms later; otherwise it starts at once.
        if (isShowSoftKeyBoard) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(intent, REQUEST_FORGOT_SYS_PWD);
                }
            }, 400);

        } else {
            startActivityForResult(intent, REQUEST_FORGOT_SYS_PWD);
        }
    }

    @Override
    public void onBackPressed() {
        // On the login lock, back is ignored, so the screen closes only by unlocking or logging
        // out.
        if (TYPE == LOGIN_TYPE) {
            return;
        }
        Utils.hideSoftKeyboard(this);
        // Other types hide the keyboard and report false before closing.
        setResultData(false);
        finish();
    }

    @OnClick({R.id.forget_password, R.id.cl_finger, R.id.tv_finger_to_number})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_password:
                //忘记系统密码
                showForgetPwd();
                break;
            case R.id.cl_finger:
                beginAuthenticate();
                break;
            // Switches from fingerprint to number pad, gives the code view focus and forces the
            // keyboard open.
            case R.id.tv_finger_to_number:
                clNumberPwd.setVisibility(View.VISIBLE);
                clFingerPwd.setVisibility(View.GONE);
                setToolbarTitle(R.string.unlock);
                mVerifyCodeEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_pwd_layout);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in init; after this the view fields are null.
        bind.unbind();
        Utils.hideSoftKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
