/*
 * Lets the user change the current account's email address on the shared setting-edit screen,
 * which starts with the account's existing mail and focuses the input field. Saving goes through
 * an optional password check first. The entered value is held in newName until the check succeeds,
 * and checkPassWordState then submits it. Submission checks the address against a regex, sends it
 * to the server, and on success writes it into the inherited data object, stores that object
 * through UserTaskHandler and closes the screen.
 */
package com.telsanex.v5.main.my.accountset;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.UserRequestUtils;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSettingEditActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountEmailEditActivity extends BaseSettingEditActivity<TbAccount> {
    private String newName = "";

    @Override
    protected int getTitleRes() {
        return R.string.edit_email;
    }

    @Override
    protected TbAccount loadData() {
        return UserTaskHandler.getInstance().getCurAccount(this);
    }

    @Override
    protected String getInitialText() {
        return loadData().getMail();
    }

    @Override
    protected String getHint() {
        return getResources().getString(R.string.please_input_eamil);
    }

    @Override
    protected void onEditViewReady() {
        etSetting.requestFocus();
    }

    public static boolean emailFormat(String email) {
        boolean tag = true;
        final String pattern1 = "^[a-z0-9A-Z_+]+([-.][a-z0-9A-Z_+]+)*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        final Pattern pattern = Pattern.compile(pattern1);
        final Matcher mat = pattern.matcher(email);
        if (!mat.find()) {
            tag = false;
        }
        return tag;
    }

    @Override
    protected void saveName(String name) {
        this.newName = name;
        // When a password check is needed, nothing is sent yet; newName is kept for
        // checkPassWordState. The keyboard is hidden so it does not cover the password page.
        // toggleSoftInput flips the keyboard's state, so it runs only when the inherited
        // isShowSoftKeyBoard flag says the keyboard is up.
        if (shouldCheckPassword()) {
            if (isShowSoftKeyBoard) {
                // 隐藏软键盘
                InputMethodManager inputMethodManager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
                inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }
            showPassWordPage();
        } else {
            updateAccountForName(newName);
        }
    }

    @Override
    public void checkPassWordState(boolean ok) {
        // The base class handles the password result first, and only a successful check submits
        // the value saved by saveName.
        super.checkPassWordState(ok);
        if (ok) {
            updateAccountForName(newName);
        }
    }

    private void updateAccountForName(final String email) {
        // Empty input is dropped with no message, while a badly formed address shows the error
        // toast below and sends no request.
        if (TextUtils.isEmpty(email)) {
            return;
        }
        if (emailFormat(email)) {
            showWaitDialog(R.string.loading_text_setting);
            UserRequestUtils.updateAccountForEmail(this, email, new MyObserver(this) {
                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
                    // The local account is changed only after the server accepts the update.
                    // onFail just closes the wait dialog, so the screen stays open with the typed
                    // text.
                    data.setMail(email);
                    UserTaskHandler.getInstance().update(data);
                    onBackPressed();
                }

                @Override
                public void onFail(Throwable e, String errorMsg) {
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {
                }
            });
        } else {
            ToastUtils.myToast(AccountEmailEditActivity.this, getResources().getString(R.string.email_is_wrong), false);

        }
    }
}
