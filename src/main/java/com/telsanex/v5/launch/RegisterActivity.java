package com.telsanex.v5.launch;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.util.Utils;

/**
 * Creates an account: the phone number gets a verify code, and number, code and a password of 6
 * to 20 characters register it; the new account is then signed in through the login screen.
 */
public class RegisterActivity extends BaseSmallToolbarActivity {

    /** Captcha type of a registration. */
    public static final String CAPTCHA_REGISTER = "0";

    protected EditText etAccount;
    protected EditText etCode;
    protected EditText etPwd;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initView() {
        etAccount = findViewById(R.id.et_account);
        etCode = findViewById(R.id.et_verify_code);
        etPwd = findViewById(R.id.et_pwd);
        Button getCode = findViewById(R.id.btn_get_code);
        getCode.setOnClickListener(v -> {
            String phone = etAccount.getText().toString().trim();
            if (checkPhone(phone)) sendCode(phone, done(null));
        });
        findViewById(R.id.btn_register).setOnClickListener(v -> {
            String phone = etAccount.getText().toString().trim();
            String code = etCode.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();
            if (checkInput(phone, code, pwd)) submit(phone, code, pwd);
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Checks the number, the code and the password, naming the first fault in a toast.
     */
    boolean checkInput(String phone, String code, String pwd) {
        if (!checkPhone(phone)) return false;
        if (code.isEmpty()) {
            ToastUtils.myToast(this, R.string.ERROR_CODE_108, false);
            return false;
        }
        if (pwd.isEmpty()) {
            ToastUtils.myToast(this, R.string.ERROR_CODE_103, false);
            return false;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            ToastUtils.myToast(this, R.string.ERROR_CODE_106, false);
            return false;
        }
        return true;
    }

    private boolean checkPhone(String phone) {
        if (!Utils.checkPhoneNumMatched(phone)) {
            ToastUtils.myToast(this, R.string.ERROR_CODE_101, false);
            return false;
        }
        return true;
    }

    protected void sendCode(String phone, MyObserver<THResult> observer) {
        RequestUtils.sendCaptcha(this, phone, CAPTCHA_REGISTER, observer);
    }

    protected void submit(String phone, String code, String pwd) {
        RequestUtils.register(this, phone, pwd, code, done(() -> signIn(phone, pwd)));
    }

    /**
     * Opens the login screen, which signs in with the number and password it is given.
     */
    protected void signIn(String phone, String pwd) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("user_account", phone);
        intent.putExtra("user_password", pwd);
        startActivity(intent);
        finish();
    }

    /**
     * A request's observer that runs next on success and shows the server's error otherwise.
     */
    protected MyObserver<THResult> done(Runnable next) {
        return new MyObserver<THResult>(this, true) {
            @Override
            public void onSuccess(THResult result) {
                if (next != null) next.run();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                int id = e == null && errorMsg != null
                        ? getResources().getIdentifier("ERROR_CODE_" + errorMsg, "string", getPackageName()) : 0;
                ToastUtils.myToast(RegisterActivity.this, id != 0 ? id : R.string.ERROR_CODE_99, false);
            }

            @Override
            public void onFinish() {
            }
        };
    }
}
