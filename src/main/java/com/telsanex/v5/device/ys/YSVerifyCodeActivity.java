/*
 * Collects a verification code and returns it by broadcasting a package-scoped intent with action
 * com.telsanex.v3.ys.verify.code, then finishes. The code view's finish listener stores each entry
 * in mVerifyCode and enables the confirm button only at exactly 6 characters. Confirming and
 * pressing back both broadcast the stored code, while the toolbar close button broadcasts an empty
 * string.
 */
package com.telsanex.v5.device.ys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.widget.VerificationCodeView;

public class YSVerifyCodeActivity extends ToolbarActivity {

    @BindView(R.id.ver_system_code)
    VerificationCodeView verSystemCode;
    @BindView(R.id.btn_ys_verify)
    HelveticaButton btnYSVerify;
    private String mVerifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_verify_code_activity);
        // init is called after setContentView, because the ButterKnife binding inside it needs the
        // inflated layout.
        init();
    }

    /**
     * peekDecorView returns null if the window has no decor yet, in which case no keyboard can be
     * showing and the call is skipped.
     */
    private void closeKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void init() {
        // Binding must come first so that verSystemCode and btnYSVerify are non-null before the
        // listeners below use them.
        ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarRightButton(R.mipmap. btn_nav_icon_close, v -> {
                closeKeyboard();
                Intent intent = new Intent();
                intent.setAction("com.telsanex.v3.ys.verify.code");
                // Setting the package limits delivery to receivers inside this app.
                intent.setPackage(getPackageName());
                // An empty code tells receivers the user closed the screen without submitting a
                // code.
                intent.putExtra("ys_verify_code", "");
                sendBroadcast(intent);
                finish();
        });
        setToolbarTitleTextView(getString(R.string.ys_verify_code));
        verSystemCode.setOnCodeFinishListener(code -> {
                mVerifyCode = code;
                // For example, a 5-character entry leaves the button unclickable with the failure
                // background, and the sixth character makes it clickable with the login
                // background.
                if (code.length() == 6) {
                    closeKeyboard();
                    btnYSVerify.setClickable(true);
                    btnYSVerify.setBackgroundResource(R.drawable.bt_login_background);
                } else {
                    btnYSVerify.setClickable(false);
                    btnYSVerify.setBackgroundResource(R.drawable.bt_login_verify_failure);
                }
        });
        verSystemCode.clearEditText();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open or
        // closed.
        inputManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }

    @Override
    public void onBackPressed() {
        closeKeyboard();
        Intent intent = new Intent();
        intent.setAction("com.telsanex.v3.ys.verify.code");
        intent.setPackage(getPackageName());
        // mVerifyCode is still null if the code view never reported an entry, so receivers can get
        // a null extra here.
        intent.putExtra("ys_verify_code", mVerifyCode);
        sendBroadcast(intent);
        finish();
    }

    @OnClick(R.id.btn_ys_verify)
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("com.telsanex.v3.ys.verify.code");
        intent.setPackage(getPackageName());
        intent.putExtra("ys_verify_code", mVerifyCode);
        sendBroadcast(intent);
        finish();
    }
}
