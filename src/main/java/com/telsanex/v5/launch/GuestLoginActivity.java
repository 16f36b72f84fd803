/*
 * Screen that takes a phone number, requests a verification code for it and passes the number to
 * VerifyCodeActivity, starting from an empty field with the send button disabled. onCreate
 * inflates the layout and calls init, which binds views, sets up the toolbar and attaches
 * listeners. Typing keeps mAccount trimmed and enables the button only for numbers
 * Utils.checkPhoneNumMatched accepts. A click refreshes mAccount, checkInputPhone revalidates it,
 * and RequestUtils.sendCaptcha runs with code "4". dispatchTouchEvent hides the keyboard and
 * resets the field's look on taps outside the input.
 */
package com.telsanex.v5.launch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.util.Utils;

public class GuestLoginActivity extends ToolbarActivity {
    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    @BindView(R.id.et_account)
    HelveticaEditText etAccount;
    @BindView(R.id.btn_get_verify_code)
    HelveticaButton btnGetVerifyCode;
    @BindView(R.id.iv_account)
    ImageView ivAccount;


    /**
     * 发送验证码时账号
     */
    private String mAccount;


    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourist_login);

        init();
    }

    @OnClick({R.id.btn_get_verify_code, R.id.iv_account})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verify_code:
                // The trimmed text must be stored before actionSendCaptcha, because
                // checkInputPhone in this class validates mAccount as already set and does not
                // read the field.
                mAccount = etAccount.getText().toString().trim();
                actionSendCaptcha();
                break;
            case R.id.iv_account:
                // Clearing the text also fires the text watcher with an empty string; the lines
                // below then force the clear icon hidden and the button disabled.
                etAccount.setText("");
                ivAccount.setVisibility(View.GONE);
                btnGetVerifyCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_unclikable));
                btnGetVerifyCode.setClickable(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields and detaches the click listeners from ButterKnife.bind in
        // init.
        bind.unbind();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly with finish(); the toolbar back arrow calls this too.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isShouldHideInput and isShowSoftKeyBoard come from ToolbarActivity and decide
            // whether this finger-down should dismiss the keyboard.
            if (isShouldHideInput(v, ev)) {
                if (isShowSoftKeyBoard) {
                    // Puts the field back in its unfocused look, undoing what the touch listener
                    // in initListener sets.
                    etAccount.setCursorVisible(false);
                    ivAccount.setVisibility(View.GONE);
                    rlAccount.setBackgroundResource(R.drawable.line_et_normal);

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }
            // Down events still take the normal Activity path, so the tap reaches its target after
            // the keyboard is hidden.
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go to the window first and fall back to onTouchEvent, matching Activity's
        // own dispatch order for them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    @Override
    public void init() {
        // Must run before anything touching the views, and only after setContentView has inflated
        // the layout.
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(false);
        initToolbar();
        setToolbarLeftButton(R.drawable.btn_nav_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setToolbarLeftTextView(R.string.guest_login_button);

        // The button starts disabled because the field starts empty and the watcher has not run
        // yet; from the first edit on, the watcher sets its state.
        btnGetVerifyCode.setClickable(false);
        etAccount.setCursorVisible(false);
        initListener();
    }

    /**
     * 发送验证码
     */
    private void actionSendCaptcha() {
        if (checkInputPhone()) {
            showWaitDialog(R.string.wait_info);
            // The "4" sent with the captcha request is repeated as the requestCode extra, so
            // VerifyCodeActivity sees the same code.
            RequestUtils.sendCaptcha(this, mAccount, "4", new MyObserver<THResult>(this, true) {
                @Override
                public void onSuccess(THResult thResult) {
                    hideWaitDialog();
                    Intent intent = new Intent(GuestLoginActivity.this, VerifyCodeActivity.class);
                    intent.putExtra("requestCode", "4");
                    intent.putExtra("user_account", mAccount);
                    startActivity(intent);
                }

                @Override
                public void onFail(Throwable e, String errorCode) {
                    // Only the wait dialog is closed; the user stays on this screen to retry.
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * @Desc 检查输入的手机号是否正确
     */
    private boolean checkInputPhone() {
        // Example: a field of "   " becomes "" after trimming in onClick and gives the
        // ERROR_CODE_101 toast; text that Utils.checkPhoneNumMatched rejects gives ERROR_CODE_102.
        if (mAccount == null || mAccount.trim().equals("")) {
            // Messages are found by resource name at runtime, so strings named ERROR_CODE_101 and
            // ERROR_CODE_102 must exist.
            int resourceID = getResources().getIdentifier("ERROR_CODE_101", "string", getPackageName());
            String message = getResources().getString(resourceID);
            ToastUtils.myToast(this, message, false);
            return false;
        } else {
            if (!Utils.checkPhoneNumMatched(mAccount)) {
                int resourceID = getResources().getIdentifier("ERROR_CODE_102", "string", getPackageName());
                String message = getResources().getString(resourceID);
                ToastUtils.myToast(this, message, false);
                return false;
            }
        }
        return true;
    }

    private void initListener() {
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon tracks the raw text, so spaces alone still show it.
                if (s.toString().length() == 0) {
                    ivAccount.setVisibility(View.GONE);
                } else {
                    ivAccount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This is where mAccount is updated on each edit, trimmed, so the button state
                // matches the value a click would send.
                mAccount = s.toString().trim();
                if (Utils.checkPhoneNumMatched(mAccount)) {
                    btnGetVerifyCode.setBackgroundResource(R.drawable.btn_shadow_bg);
                    btnGetVerifyCode.setClickable(true);
                } else {
                    btnGetVerifyCode.setBackgroundResource(R.drawable.btn_bg_unclikable);
                    btnGetVerifyCode.setClickable(false);
                }
            }
        });

        etAccount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etAccount.setCursorVisible(true);
                    rlAccount.setBackgroundResource(R.drawable.line_et_focus);
                    if (!(etAccount.getText().toString().length() == 0)) {
                        ivAccount.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves normal EditText touch handling, such as focus and cursor
                // placement, in place.
                return false;
            }
        });
    }

}
