/*
 * Shows an SMS verification screen that requests a code for the current home, counts down before a
 * resend is allowed, and submits a four-character code to open the service. onCreate binds the
 * views, makes the code input enable or disable the confirm button, and then requests a code
 * straight away. A successful request starts a Timer whose ticks post messages to a main-thread
 * Handler, and that Handler redraws the resend label. The Timer thread and the Handler share
 * mCount. The Handler and the Timer are torn down in onDestroy, and the Handler is also dropped
 * after the service opens.
 */
package com.telsanex.v5.device.ys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.YSRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.widget.VerificationCodeView;
import com.videogo.util.ConnectionDetector;

import java.util.Timer;
import java.util.TimerTask;

public class YSVerifySMSActivity extends BaseActivity {

    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.verify_code_ys)
    VerificationCodeView verifyCodeYS;
    @BindView(R.id.tv_send_again)
    TextView tvSendAgain;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private Unbinder bind;
    private String mVerifyCode;
    private TimerTask mTask;
    private Timer mTimer;
    /**
     * Seconds left before a resend is allowed; the Timer thread decrements it and the Handler
     * resets it to 60 once it goes below zero.
     */
    private int mCount = 60;

    /**
     * Back only finishes the screen; the toolbar back button also comes here through
     * onViewClicked.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_verify_sms_layout);
        bind = ButterKnife.bind(this);

        // Fires as the user types, and mVerifyCode always holds the latest text; exactly four
        // characters hide the keyboard and enable confirm, and any other length disables it.
        verifyCodeYS.setOnCodeFinishListener(text -> {

            mVerifyCode = text;
            if (text.length() == 4) {
                closeKeyboard();
                tvConfirm.setClickable(true);
                tvConfirm.setBackgroundResource(R.drawable.bt_login_background);
            } else {
                tvConfirm.setClickable(false);
                tvConfirm.setBackgroundResource(R.drawable.bt_login_verify_failure);
            }
        });
        verifyCodeYS.clearEditText();

        String username = SharedPreferenceUtils.getUsername(getApplicationContext());
        // The saved username is appended directly to the prompt string, with no separator.
        String phoneTip = getResources().getString(R.string.send_to_phone) + username;
        tvPhoneNum.setText(phoneTip);
        // The first code is requested as soon as the screen opens, and on success this also starts
        // the countdown.
        actionGetCaptchaForYS();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages and nulling the handler keeps Timer ticks away from views that
        // unbind is about to clear.
        if (null != handler) {
            handler.removeMessages(1);
            handler = null;
        }
        if (null != mTimer) {
            mTimer.cancel();
        }
        if (null != bind) {
            bind.unbind();
        }
    }

    /**
     * When offline it only shows a toast, and with no current home ID it sends nothing; the
     * countdown starts only in onSuccess, so a failed request starts no countdown.
     */
    private void actionGetCaptchaForYS() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ToastUtils.myToast(this, R.string.get_sms_code_fail, false);
            return;
        }

        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            YSRequestUtils.getCaptchaForYS(this, mCurHouseInfo.getHomeID(), new MyObserver<THResult>(this, true) {
                @Override
                public void onFail(Throwable throwable, String errorInfo) {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(THResult baseResult) {
                    ToastUtils.myToast(YSVerifySMSActivity.this, R.string.sent, true);
                    updateTime();
                }
            });
        }
    }

    private void actionOpenServiceForYS(String code) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ToastUtils.myToast(this, R.string.get_sms_code_fail, false);
            return;
        }

        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            YSRequestUtils.openServiceForYS(this, mCurHouseInfo.getHomeID(), code, new MyObserver<THResult>(this, true) {
                @Override
                public void onFail(Throwable throwable, String errorInfo) {
                    ToastUtils.myToast(YSVerifySMSActivity.this, R.string.verify_code_fail, false);
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(THResult baseResult) {
                    // Dropping the handler before finishing means any further Timer ticks post
                    // nothing.
                    if (null != handler) {
                        handler.removeMessages(1);
                        handler = null;
                    }
                    ToastUtils.myToast(YSVerifySMSActivity.this, R.string.open_ys_service_success, true);
                    finish();
                }
            });
        }
    }

    @OnClick({R.id.toolbar_btn_back, R.id.tv_send_again,R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btn_back:
                onBackPressed();
                break;
            case R.id.tv_confirm:
                actionOpenServiceForYS(mVerifyCode);
                break;
            case R.id.tv_send_again:
                actionGetCaptchaForYS();
                break;
        }
    }

    @Override
    public void init() {

    }
    private void closeKeyboard() {
        // peekDecorView returns null when the window has no decor yet, and then there is no window
        // token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (null != view) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                // Example: with mCount at 60 the label shows the resend text plus "(60秒)" and
                // can't be clicked; once mCount reaches -1 the plain label and its colour return,
                // the Timer is cancelled, and mCount goes back to 60 for the next request.
                if (mCount >= 0) {
                    tvSendAgain.setText(getResources().getString(R.string.send_again) + "(" + mCount +"秒)");
                    tvSendAgain.setTextColor(getResources().getColor(R.color.color_forget_code_text));
                    tvSendAgain.setClickable(false);
                } else {
                    tvSendAgain.setText(getResources().getString(R.string.send_again));
                    tvSendAgain.setTextColor(getResources().getColor(R.color.color_register_text));
                    tvSendAgain.setClickable(true);
                    mTimer.cancel();
                    mCount = 60;
                }
            }
        }
    };

    /**
     * Each call creates a new Timer and task; the first tick comes after 500 ms and then one every
     * 1000 ms, each posting what=1 and then decrementing mCount.
     */
    private void updateTime() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                if (handler != null) {
                    handler.sendMessage(message);
                }
                mCount--;
            }
        };
        mTimer.schedule(mTask, 500, 1000);
    }

}
