/*
 * Lets the signed-in user set a new password. Both input views must be non-empty before the OK
 * button looks and acts enabled, and the pair is then checked for length and equality before a
 * change request is sent with the stored username and old password. On success the new password
 * goes into the current account and the preferences, a returned access token is stored, and the
 * screen closes with RESULT_OK. Touching outside an input clears both inputs' focus and hides the
 * keyboard.
 */
package com.telsanex.v5.main.my.accountset;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.UserRequestUtils;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemInputView;

public class NewPwdActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.new_input)
    ItemInputView password;
    @BindView(R.id.new_input_again)
    ItemInputView passwordAgain;
    @BindView(R.id.btn_change_pwd_ok)
    Button btnOk;
    @BindView(R.id.tv_change_pwd_cancel)
    TextView cancel;

    /**
     * Loaded in initData; if it is null, OK sends nothing.
     */
    TbAccount account;
    /**
     * Updated by both inputs' value listeners; OnClick ignores OK while it is false.
     */
    private boolean isCanOk = false;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_new_pwd;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.set_new_pwd);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only ACTION_DOWN runs the hide-keyboard check; other events go to the window first and
        // then to onTouchEvent.
        if (action == MotionEvent.ACTION_DOWN) {//dispatch touchevent to firedview only  MotionEvent.ACTION_DOWN
            View view = getCurrentFocus();
            // isShouldHideInput and isShowSoftKeyBoard are inherited; when both hold, both inputs
            // lose focus before the keyboard is hidden.
            if (isShouldHideInput(view, event)) {
                if (isShowSoftKeyBoard) {
                    password.setFocus(false);
                    passwordAgain.setFocus(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }


    @Override
    protected void initData() {
       account = UserTaskHandler.getInstance().getCurAccount(this);
    }

    @Override
    protected void initView() {
        // Focusing one input unfocuses the other, so only one shows as focused.
        password.setOnFocusChangeListener(new ItemInputView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                passwordAgain.setFocus(false);
            }
        });
        passwordAgain.setOnFocusChangeListener(new ItemInputView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                password.setFocus(false);
            }
        });

        password.setOnValueChangeListener(new ItemInputView.OnValueChangeListener() {
            @Override
            public void onCurValue(String value) {
                // Each listener checks its own new value together with the other input's current
                // value, so typing into the first while the second is empty keeps the button
                // disabled.
                isCanOk = !TextUtils.isEmpty(value) && !TextUtils.isEmpty(passwordAgain.getValue());
                btnOk.setBackground(isCanOk ?
                        getResources().getDrawable(R.drawable.btn_shadow_bg) :
                        getResources().getDrawable(R.drawable.btn_bg_unclikable));
            }
        });
        passwordAgain.setOnValueChangeListener(new ItemInputView.OnValueChangeListener() {
            @Override
            public void onCurValue(String value) {
                isCanOk = !TextUtils.isEmpty(value) && !TextUtils.isEmpty(password.getValue());
                btnOk.setBackground(isCanOk ?
                        getResources().getDrawable(R.drawable.btn_shadow_bg) :
                        getResources().getDrawable(R.drawable.btn_bg_unclikable));
            }
        });
    }

    @OnClick({R.id.btn_change_pwd_ok, R.id.tv_change_pwd_cancel})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_change_pwd_ok:
                // Matches the button's look: a button that looks disabled ignores taps.
                if (!isCanOk) return;
                if (checkInput(password.getValue(), passwordAgain.getValue())) {
                    changeAccountPwd(password.getValue());
                }
                break;
            case R.id.tv_change_pwd_cancel:
                onBackPressed();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: first value
     * empty, second value empty, either length outside 6 to 20, then a mismatch. For example,
     * "abc12" twice fails the length rule before equality is checked.
     */
    private boolean checkInput(String pwd, String pwdAgain) {
        if (pwd == null || pwd.isEmpty()) {
            // The message resource is looked up by name at runtime.
            ToastUtils.myToast(this, getResources().getString(getResources().
                    getIdentifier("ERROR_CODE_103", "string", getPackageName())), false);
            return false;
        }
        if (pwdAgain == null || pwdAgain.isEmpty()) {
            ToastUtils.myToast(this,getResources().getString(getResources().
                    getIdentifier("ERROR_CODE_104", "string", getPackageName())), false);
            return false;
        }
        if (pwd.length() < 6 || pwd.length() > 20 || pwdAgain.length() < 6 || pwdAgain.length() > 20) {
            ToastUtils.myToast(this,R.string.password_not_variable,false);
            return false;
        }
        if (!pwd.equals(pwdAgain)) {
            ToastUtils.myToast(this, getResources().getString(getResources().
                    getIdentifier("ERROR_CODE_105", "string", getPackageName())), false);
            return false;
        }
        return true;
    }


    private void changeAccountPwd(final String password) {
        // The old password and the username come from preferences, not from the loaded account.
        String oldPwd = SharedPreferenceUtils.getPassword(this);
        final String username = SharedPreferenceUtils.getUsername(this);
        // Returns here only when both the stored old password and the new one are empty.
        if(TextUtils.isEmpty(oldPwd) && TextUtils.isEmpty(password))
            return;
        if (account == null ) {
            return;
        }
        showWaitDialog(R.string.loading_text_setting);

        UserRequestUtils.changePassword(this, username, oldPwd, password, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                // Updates only the in-memory account object.
                account.setPassword(password);
                //保存新的token
                String token = result.getBody().get("accessToken").toString().replaceAll("^\"|\"$","");

                // One leading and one trailing double quote are first stripped from the token's
                // string form, so "\"abc\"" becomes abc; an empty result leaves the stored token
                // unchanged.
                if(!TextUtils.isEmpty(token)){
                    SharedPreferenceUtils.saveAccessToken(getApplicationContext(), token);
                }
                // The saved value becomes the old password for the next change.
                SharedPreferenceUtils.savePassword(NewPwdActivity.this, password);

                // Tells the caller that the change went through before the screen closes.
                setResult(RESULT_OK);
                onBackPressed();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // On failure the screen stays open with the inputs as typed.
                hideWaitDialog();
                ToastUtils.myToast(NewPwdActivity.this
                        , getResources().getString(R.string.change_pwd_failed)
                        , false);
            }

            @Override
            public void onFinish() {
            }
        });

    }
}
