/*
 * Second transfer step: takes the receiving account's phone number, asks the server to send it a
 * captcha, and on success opens TransferVerifyActivity with the number in the "user_account"
 * extra. The next button stays disabled until the input holds exactly 11 characters. A tap then
 * passes the fast-click guard, rejects the signed-in account's own number, shows a wait dialog and
 * sends the request. The request's callbacks hide the dialog and either move on or show an error
 * toast.
 */
package com.telsanex.v5.main.house.manager.transfer;

import android.content.Intent;
import android.text.InputType;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemInputView;

public class TransferPhoneActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.et_phone)
    ItemInputView etPhone;
    @BindView(R.id.btn_tranfer_next)
    Button btnTranferNext;

    @Override
    protected void initView() {

        initEditText();

    }

    private void initEditText() {
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etPhone.setOnValueChangeListener(new ItemInputView.OnValueChangeListener() {
            @Override
            public void onCurValue(String value) {
                // Length is the only check here: any 11-character value enables the button, and
                // every edit re-evaluates it, so deleting one character disables it again.
                if (value.length() == 11) {
                    btnTranferNext.setEnabled(true);
                } else {
                    btnTranferNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_tranfer_phone;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.transfer_title);
    }

    @OnClick(R.id.btn_tranfer_next)
    public void onViewClicked() {
        if (isFastClick()) {
            return;
        }
        actionSendCaptcha();
    }

    private void actionSendCaptcha() {
        final String phone = etPhone.getValue();
        // Transferring to the current account's own phone is refused locally, before any request
        // is sent or wait dialog is shown.
        if (mCurAccount.getPhone().equals(phone)) {
            ToastUtils.myToast(TransferPhoneActivity.this, R.string.transfer_fail_sameaccount, false);
            return;
        }

        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        RequestUtils.sendCaptcha(this, phone, "3", new MyObserver<THResult>(this, false) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                Intent intent = new Intent(TransferPhoneActivity.this, TransferVerifyActivity.class);
                // TransferVerifyActivity reads this key in initView() as the account to verify and
                // transfer to.
                intent.putExtra("user_account", phone);
                startActivity(intent);
            }

            @Override
            public void onFail(Throwable e, String code) {
                hideWaitDialog();
                // Error codes map to string resources by name: code "10011" has its own message,
                // and any other code, say "42", is looked up as ERROR_CODE_42.
                if ("10011".equals(code)) {
                    ToastUtils.myToast(TransferPhoneActivity.this, R.string.error_transefer_notrehister, false);
                } else {
                    // getIdentifier returns 0 when no such resource exists; that falls back to
                    // ERROR_CODE_99.
                    int codeId = getResources().getIdentifier("ERROR_CODE_" + code, "string", getPackageName());
                    ToastUtils.myToast(TransferPhoneActivity.this, codeId != 0 ? codeId : R.string.ERROR_CODE_99, false);
                }
            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void showCaptchaView() {
    }
}
