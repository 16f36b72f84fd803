/*
 * Screen for setting a new password in one of two modes chosen by the "password_page_type" extra.
 * Mode 1 resets the login password using the account and verify code from the intent. Any other
 * value sets the current home's 4-character system lock password, sent as an MD5 hash. Text
 * watchers on both fields keep the submit button and the eye icons in step with the input. A
 * submit click runs checkInput and then the matching request. On login success a handler message
 * returns to a fresh login task after 2 seconds; on system success the cached house setting is
 * updated and SystemPwdSettingActivity opens.
 */
package com.telsanex.v5.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.EncryptUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.my.common.systempassword.SystemPwdSettingActivity;

public class ChangePasswordActivity extends ToolbarActivity {

    @BindView(R.id.et_password)
    EditText etPwd;

    @BindView(R.id.et_password_again)
    EditText etPwdAgain;
    @BindView(R.id.btn_modify_code)
    Button btnModifyCode;

    /**
     * Sent with a 2-second delay after a login reset succeeds; handleMessage ignores msg.what, so
     * any message on mHandler leads to turnLogin.
     */
    private final static int CHANGE_SUCCESS = 100;
    // 1: 登录密码, 2: 系统密码
    private int changeType;

    private String mAccount;
    /**
     * Trimmed copies of the two fields, kept up to date by TextChangedListener; they stay null
     * until their field is first edited, which is why checkInput tests for null.
     */
    private String mNewPassword, mConfirmPassword, mVerifyNumber;

    /**
     * Set from the untrimmed text length, so a field holding only spaces still enables the button,
     * and checkInput then rejects it because the trimmed copy is empty.
     */
    private boolean etPwdFlag, etPwdAgainFlag;

    @BindView(R.id.iv_pwd)
    ImageView ivPwd;
    @BindView(R.id.iv_pwd_again)
    ImageView ivPwdAgain;

    /**
     * True while the matching field shows plain text; both start false, so the first eye click
     * reveals the password.
     */
    private boolean isEyeOpen, isEyeOpenAgain;
    @BindView(R.id.rl_new_pwd)
    RelativeLayout rlNewPwd;
    @BindView(R.id.rl_new_repwd)
    RelativeLayout rlNewRepwd;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the activity.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            turnLogin();
        }
    };

    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_code);
        Intent intent = getIntent();
        // A missing extra gives 0. onClick and checkInput treat every value other than 1 as
        // system-password mode.
        changeType = intent.getIntExtra("password_page_type",0);
        mAccount = intent.getStringExtra("user_account");
        mVerifyNumber = intent.getStringExtra("verifyCode");
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the views and click listeners bound in init; bind is set there, which onCreate
        // always reaches.
        bind.unbind();
    }

    @Override
    public void init() {
        // Binding must come first, because every line below uses the injected views.
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(false);
        initToolbar();
        setToolbarLeftButton(R.drawable.btn_nav_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setToolbarLeftTextView(R.string.change_password);
        etPwd.addTextChangedListener(new TextChangedListener(1));
        // The first field starts with a hidden cursor and a normal underline until it is touched.
        etPwd.setCursorVisible(false);
        rlNewPwd.setBackgroundResource(R.drawable.line_et_normal);

        etPwdAgain.addTextChangedListener(new TextChangedListener(2));
        if (changeType == 2) etPwd.setHint(R.string.login_sys_code_hint);
        // Returns false so the EditText still handles the touch itself; the listener only shows
        // the cursor and moves the focus underline to this field.
        etPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etPwd.setCursorVisible(true);
                    rlNewPwd.setBackgroundResource(R.drawable.line_et_focus);
                    rlNewRepwd.setBackgroundResource(R.drawable.line_et_normal);
                }
                return false;
            }
        });
        etPwdAgain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etPwdAgain.setCursorVisible(true);
                    rlNewPwd.setBackgroundResource(R.drawable.line_et_normal);
                    rlNewRepwd.setBackgroundResource(R.drawable.line_et_focus);
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, when isShouldHideInput accepts the tap and isShowSoftKeyBoard is set, both
        // fields lose their cursor and focus underline and the keyboard is hidden. The press is
        // still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev) && isShowSoftKeyBoard) {
                etPwd.setCursorVisible(false);
                rlNewPwd.setBackgroundResource(R.drawable.line_et_normal);
                etPwdAgain.setCursorVisible(false);
                rlNewRepwd.setBackgroundResource(R.drawable.line_et_normal);
                //获得输入法管理对象
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //隐藏输入法窗口
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and then to onTouchEvent if the window does not
        // consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * mID 1 tracks etPwd and 2 tracks etPwdAgain; other ids only refresh the button.
     */
    private class TextChangedListener implements TextWatcher {

        private int mID;

        public TextChangedListener(int ID) {
            this.mID = ID;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (mID) {
                case 1:
                    if (s.toString().length() == 0) {
                        ivPwd.setVisibility(View.GONE);
                        etPwdFlag = false;
                    } else {
                        ivPwd.setVisibility(View.VISIBLE);
                        etPwdFlag = true;
                    }
                    // Reads the field itself rather than s and trims it, so " abc " is stored as
                    // "abc".
                    mNewPassword = etPwd.getText().toString().trim();
                    break;
                case 2:
                    if (s.toString().length() == 0) {
                        ivPwdAgain.setVisibility(View.GONE);
                        etPwdAgainFlag = false;
                    } else {
                        ivPwdAgain.setVisibility(View.VISIBLE);
                        etPwdAgainFlag = true;
                    }
                    mConfirmPassword = etPwdAgain.getText().toString().trim();
                    break;
            }

            // The button state is recomputed after every edit of either field.
            setBtnRegisterClikable();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.tv_cancel, R.id.btn_modify_code, R.id.iv_pwd, R.id.iv_pwd_again})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Starts LoginActivity without finishing this screen or clearing the task, unlike
                // turnLogin.
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.iv_pwd:
                if (!isEyeOpen) {
                    isEyeOpen = true;
                    // 显示密码
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isEyeOpen = false;
                    // 隐藏密码
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation moves the cursor, so it is set back by the trimmed
                // length. For text "abc  " it lands after "abc", before the trailing spaces.
                etPwd.setSelection(mNewPassword.length());//将光标移至文字末尾
                break;
            case R.id.iv_pwd_again:
                if (!isEyeOpenAgain) {
                    isEyeOpenAgain = true;
                    // 显示密码
                    etPwdAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isEyeOpenAgain = false;
                    // 隐藏密码
                    etPwdAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etPwdAgain.setSelection(mConfirmPassword.length());//将光标移至文字末尾
                break;
            case R.id.btn_modify_code:
                // Only changeType 1 takes the login reset path; any other value goes to the system
                // password.
                if (changeType == 1) {
                    actionResetPassword();//开始重置密码
                } else {
                    actionResetSysPwd();
                }
                break;
        }
    }

    /**
     * 判断输入
     */
    private boolean checkInput() {
        // Checks run in a fixed order and stop at the first failure: empty new password (103),
        // empty confirmation (104), length (106 or 400), mismatch (105), then the verify code in
        // mode 1 (108). Each message is found by string name at run time.
        String pwd = mNewPassword;
        if (pwd == null || pwd.isEmpty()) {
            ToastUtils.myToast(this,
                    getResources().getString(getResources().
                    getIdentifier("ERROR_CODE_103", "string", getPackageName())), false);
            return false;
        }
        String confirmPwd = mConfirmPassword;
        if (confirmPwd == null || confirmPwd.isEmpty()) {
            ToastUtils.myToast(this,
                    getResources().getString(getResources().
                    getIdentifier("ERROR_CODE_104", "string", getPackageName())), false);
            return false;
        }
        if (changeType == 1) {
            // Login mode accepts 6 to 20 characters in each field. For example, "12345" fails here
            // with ERROR_CODE_106, while in system mode it fails the exactly-4 rule with
            // ERROR_CODE_400.
            if (mNewPassword.length() < 6 || mNewPassword.length() > 20
                    || mConfirmPassword.length() < 6 || mConfirmPassword.length() > 20) {
                ToastUtils.myToast(this, getResources().getString(getResources()
                        .getIdentifier("ERROR_CODE_106", "string", getPackageName())), false);
                return false;
            }
        } else {
            if (mNewPassword.length() != 4 || mConfirmPassword.length() != 4) {
                ToastUtils.myToast(this, getResources().getString(getResources()
                        .getIdentifier("ERROR_CODE_400", "string", getPackageName())), false);
                return false;
            }
        }

        if (!mNewPassword.equals(mConfirmPassword)) {
            ToastUtils.myToast(this,
                    getResources().getString(getResources().
                    getIdentifier("ERROR_CODE_105", "string", getPackageName())), false);
            return false;
        }
        if (1 == changeType) {
            if (mVerifyNumber == null || mVerifyNumber.isEmpty()) {
                ToastUtils.myToast(this,
                        getResources().getString(getResources().
                        getIdentifier("ERROR_CODE_108", "string", getPackageName())), false);
                return false;
            }
        }
        return true;
    }

    private void setBtnRegisterClikable() {
        // The button is clickable only while both fields are non-empty; its background switches
        // with it.
        if (etPwdFlag && etPwdAgainFlag) {
            btnModifyCode.setClickable(true);
            btnModifyCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_shadow_bg));
        } else {
            btnModifyCode.setClickable(false);
            btnModifyCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_unclikable));
        }
    }

    private void actionResetPassword() {
        if (checkInput()) {
            // The wait dialog is hidden in both onFail and onSuccess, because onFinish is empty.
            showWaitDialog(R.string.loading_text_setting);

            RequestUtils.resetPassword(this, mAccount, mNewPassword, mVerifyNumber, new MyObserver(this, true) {
                @Override
                public void onFail(Throwable e, String errorMsg) {
                    hideWaitDialog();
                    String errorText = "";
                    if (e == null) {
                        // Without a throwable, errorMsg is taken as a numeric server code and
                        // mapped to string "ERROR_CODE_<n>". Non-numeric text or an unknown code
                        // falls back to ERROR_CODE_99.
                        int resourceId = 0;
                        try {
                            int ERROR_CODE = Integer.parseInt(errorMsg);//将字符转换为对应的Integer变量

                            //通过ERRORCODE + 服务器返回的值匹配string对应id
                            resourceId = getResources().getIdentifier("ERROR_CODE_" + ERROR_CODE, "string", getPackageName());
                        } catch (NumberFormatException ignored) {
                        }
                        if (resourceId == 0) {
                            resourceId = getResources().getIdentifier("ERROR_CODE_99", "string", getPackageName());
                        }
                        errorText = getResources().getString(resourceId);
                    } else {
                        // When a throwable is present, errorMsg is ignored and the generic
                        // ERROR_CODE_99 text is always shown.
                        int resourceId = getResources().getIdentifier("ERROR_CODE_99", "string", getPackageName());
                        errorText = getResources().getString(resourceId);
                    }
                    ToastUtils.myToast(ChangePasswordActivity.this, errorText, false);

                }

                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
                    ToastUtils.myToast(ChangePasswordActivity.this, getString(R.string.change_password_success), true);
                    // The 2-second delay keeps the success toast on screen before turnLogin
                    // replaces the task.
                    mHandler.sendEmptyMessageDelayed(CHANGE_SUCCESS, 2000);
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    private void actionResetSysPwd() {
        if (checkInput()) {
            String home = mCurHouseInfo.getHomeID();
            // An empty home id stops here, before the wait dialog appears, so the click has no
            // visible effect.
            if (TextUtils.isEmpty(home)) return;

            showWaitDialog(R.string.loading_text_setting);

            // The trimmed new password is hashed with EncryptUtil.getMD5ofStr before sending; the
            // plain text is not passed to the request.
            RequestUtils.setLockSetting(this, home, "1", "1", EncryptUtil.getMD5ofStr(mNewPassword), new MyObserver(this, true) {

                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
                    // The hash is recomputed from the same mNewPassword, so the cached value
                    // equals the one sent.
                    setDeviceLockSuccess(EncryptUtil.getMD5ofStr(mNewPassword));
                }

                @Override
                public void onFail(Throwable e, String errorMsg) {
                    // A failure only hides the dialog; no message is shown and the screen stays
                    // open for another try.
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    private void setDeviceLockSuccess(String password) {
        // Writes the new hash into the cached house setting and saves it through HomeTaskHandler,
        // so local data matches what the server accepted.
        mCurHouseSetting.getSetting().setLockPassword(password);
        HomeTaskHandler.getInstance().putHouseSetting(mCurHouseSetting);

        Intent sysPwdIntent = new Intent(ChangePasswordActivity.this, SystemPwdSettingActivity.class);
        startActivity(sysPwdIntent);
        // RESULT_OK tells the caller the system password changed before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 跳转登录页面
     */
    private void turnLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so login becomes
        // the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
