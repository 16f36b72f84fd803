/*
 * Final input step of the transfer: shows the phone number passed in "user_account", collects a
 * 6-character code, and sends the home ID, that account and the code to the transfer request. A
 * Timer thread ticks once a second and posts messages to countdownHandler on the main thread. The
 * handler shows the remaining seconds on the resend label and, once the count drops below zero,
 * makes the label clickable again. The resend label requests a new captcha and restarts the timer.
 * A successful transfer clears the saved current house and the local record of the home, then
 * opens TransferSuccessActivity. onDestroy() stops the timer.
 */
package com.telsanex.v5.main.house.manager.transfer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.HomeRequestUtils;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.VerificationCodeView;

import java.util.Timer;
import java.util.TimerTask;

public class TransferVerifyActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.verificationcodeview)
    VerificationCodeView verificationcodeview;
    @BindView(R.id.tv_send_again)
    TextView tvSendAgain;
    @BindView(R.id.btn_verify_code)
    HelveticaButton btnVerifyCode;
    /**
     * Created in startTimer() and cancelled either by the handler when the countdown ends or by
     * stopTimer().
     */
    private Timer mTimer;// 计时器
    private TimerTask mTask;
    /**
     * Decremented on the Timer thread after each posted tick, and read and reset on the main
     * thread by countdownHandler.
     */
    private int mCount = 60;// 倒计时的秒
    private String mAccount;
    /**
     * Holds the latest content from the code view, including partial input; actionTransfer() sends
     * it as it is.
     */
    private String mVerifyCode;// 短信验证码

    @SuppressLint("HandlerLeak")
    Handler countdownHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, which is the value startTimer()'s task posts on each
            // tick.
            switch (msg.what) {
                case 1:
                    // While mCount is 0 or more, the label shows it as remaining seconds and
                    // cannot be clicked. The first tick that sees a negative count restores the
                    // resend label, cancels the Timer and resets mCount to 60 for the next round.
                    if (mCount >= 0) {
                        tvSendAgain.setText(getResources().getString(R.string.send_again) + "(" + mCount + "秒)");
                        tvSendAgain.setTextColor(getResources().getColor(R.color.color_forget_code_text));
                        tvSendAgain.setClickable(false);
                    } else {
                        tvSendAgain.setText(getResources().getString(R.string.send_again));
                        tvSendAgain.setTextColor(getResources().getColor(R.color.color_register_text));
                        tvSendAgain.setClickable(true);
                        mTimer.cancel();
                        mCount = 60;
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void initView() {
        mAccount = getIntent().getStringExtra("user_account");
        verificationcodeview.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                mVerifyCode = content;
                // The button is enabled only for exactly 6 characters, and completing the code
                // also hides the keyboard.
                if (content.length() == 6) {
                    closeKeyboard();
                    btnVerifyCode.setEnabled(true);
                } else {
                    btnVerifyCode.setEnabled(false);
                }
            }
        });
        // Empties the code view and forces the soft keyboard open so the code can be typed right
        // away.
        verificationcodeview.clearEditText();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // The countdown starts at once because TransferPhoneActivity opens this screen only after
        // a captcha was sent successfully.
        startTimer();
        tvPhoneNum.setText(getResources().getString(R.string.send_to_phone) + mAccount);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_transfer_verify;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.security_code_btn);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the Timer and its task so no further ticks are posted to the handler once this
        // activity is destroyed.
        stopTimer();
    }

    private void closeKeyboard() {
        // peekDecorView() returns null while the window has no decor yet, and then there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void startTimer() {

        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {

                Message message = new Message();

                message.what = 1;
                countdownHandler.sendMessage(message);
                --mCount;
            }
        };

        // The first tick comes after 500 ms and then one every 1000 ms, so with mCount at 60 the
        // resend label unlocks after roughly a minute.
        mTimer.schedule(mTask, 500, 1000);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }

        mCount = 0;
    }

    @OnClick({R.id.tv_send_again, R.id.btn_verify_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send_again:
                actionSendCaptcha();
                break;
            case R.id.btn_verify_code:
                actionTransfer();
                break;
        }
    }

    private void actionTransfer() {

        // Without a current house or its home ID there is nothing to transfer, so the tap does
        // nothing and no wait dialog is shown.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        final String homeId = mCurHouseInfo.getHomeID();

        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        HomeRequestUtils.transfer(TransferVerifyActivity.this, homeId, mAccount, mVerifyCode, new MyObserver<THResult>(this, true) {
            @Override
            public void onSuccess(THResult result) {
                // Overwrites the saved current house with an empty value and then drops the local
                // record for homeId before moving to the success screen.
                SharedPreferenceUtils.saveCurHouse(getApplicationContext(), "");

                //删除对应的
                HomeTaskHandler.getInstance().removeTbHouseByHomeId(homeId);

                startActivity(new Intent(TransferVerifyActivity.this, TransferSuccessActivity.class));

            }

            @Override
            public void onFail(Throwable e, String code) {
                // On failure the entered code is cleared and the keyboard is reopened so a new
                // code can be typed. Here hideWaitDialog() runs only in onFinish().
                verificationcodeview.clearEditText();
                showSoftKeyboard();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    private void actionSendCaptcha() {

        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        // Uses the same "3" argument as TransferPhoneActivity. On success the countdown restarts
        // from mCount, which the handler reset to 60 when the previous countdown ended, the only
        // time the label is clickable.
        RequestUtils.sendCaptcha(this, mAccount, "3", new MyObserver<THResult>(this, true) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                startTimer();
            }

            @Override
            public void onFail(Throwable e, String code) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    public void showSoftKeyboard() {
        // The toggle is posted through the code view with a 100 ms delay, so it runs after the
        // current failure callback has finished.
        verificationcodeview.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }, 100);
    }
}
