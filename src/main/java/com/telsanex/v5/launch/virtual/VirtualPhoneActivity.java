package com.telsanex.v5.launch.virtual;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.v5.launch.RegisterActivity;

/**
 * Moves a virtual account (the "virtual_account" extra, which cannot sign in by itself) to a phone
 * number: the number gets a verify code, the code is checked, and number, code and a new password
 * take over the virtual account's devices; the phone account is then signed in.
 */
public class VirtualPhoneActivity extends RegisterActivity {

    @Override
    protected void sendCode(String phone, MyObserver<THResult> observer) {
        RequestUtils.sendCaptchaForHac(this, phone, observer);
    }

    @Override
    protected void submit(String phone, String code, String pwd) {
        String virtualAccount = getIntent().getStringExtra("virtual_account");
        RequestUtils.checkbindingAccount(this, phone, code, done(() ->
                RequestUtils.registerBinding(this, virtualAccount, phone, code, pwd, done(() -> signIn(phone, pwd)))));
    }
}
