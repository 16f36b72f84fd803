/*
 * Shows the SMS-verification page for the Ezviz service. The get-code button runs GetSmsCodeTask,
 * which picks the SMS request from the launching intent's extras. On success it starts a
 * one-second timer that posts message 1 to the handler, which counts the button down from mCount.
 * The confirm button runs OpenYSServiceTask, which opens the service using the account phone and
 * the typed code. On success it shows a toast and finishes; some error codes send the user to the
 * login page.
 */
package com.telsanex.v3.coordinator.scan.yingshi;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telsanex.core.act.UserAct;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.deviceblock.ys.WaitDialog;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EzvizAPI;
import com.videogo.openapi.TransferAPI;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 获取短信验证码的页面
 */

public class YSVerifySMSActivity extends ToolbarActivity {
    private HelveticaEditText mSMSCodeEditText;
    private HelveticaButton mGetVerifyCodeBtn;
    private HelveticaButton mConfirmBtn;
    private TimerTask mTask;
    private Timer mTimer;
    private ProgressBar mProgressBar;
    /**
     * Seconds left before the get-code button is usable again; the handler resets it to 60 when
     * the countdown ends.
     */
    private int mCount = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_ying_shi_verify_sms);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.get_access_token_sms);
        setToolbarLeftButton();
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.get_access_token_sms);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mSMSCodeEditText = (HelveticaEditText) findViewById(R.id.et_verify);

        mConfirmBtn = (HelveticaButton) findViewById(R.id.btn_confirm);
        mGetVerifyCodeBtn = (HelveticaButton) findViewById(R.id.btn_countdown);
        ColorUtils.setDrawableColor(this, mConfirmBtn.getBackground(), true);
        mGetVerifyCodeBtn.setBackgroundColor(ColorUtils.getColor(this, 0));

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenYSServiceTask openYSServiceTask = new OpenYSServiceTask(mSMSCodeEditText.getText().toString());
                openYSServiceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        mGetVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetSmsCodeTask getSmsCodeTask = new GetSmsCodeTask(1);
                getSmsCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Created on the main thread, so timer ticks posted here update the button safely on the UI
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The timer decrements mCount after each post, so the button counts down until
                    // the handler sees a negative value, about 61 ticks, roughly a minute.
                    if (mCount >= 0) {
                        mGetVerifyCodeBtn.setText(mCount + getResources().getString(R.string.coding));
                        mGetVerifyCodeBtn.setClickable(false);
                        mGetVerifyCodeBtn.setBackgroundColor(getResources().getColor(R.color.dark_gray));
                    } else {
                        mGetVerifyCodeBtn.setText(getResources().getString(R.string.get_verify_code));
                        mGetVerifyCodeBtn.setClickable(true);
                        mGetVerifyCodeBtn.setBackgroundColor(ColorUtils.getColor(YSVerifySMSActivity.this, 0));
                        // Ends the countdown and resets mCount so the next successful request
                        // starts again from 60.
                        mTimer.cancel();
                        mCount = 60;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with the launching intent whether or not the service was opened.
        Intent intent = getIntent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private class OpenYSServiceTask extends AsyncTask<Void, Void, Boolean> {
        private String mSmsCode;
        private Dialog mWaitDialog;
        /**
         * Stays 0 unless a network check or a BaseException sets it; onPostExecute reads it to
         * decide between success and error.
         */
        private int mErrorCode = 0;

        public OpenYSServiceTask(String smsCode) {
            this.mSmsCode = smsCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(YSVerifySMSActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            if (!ConnectionDetector.isNetworkAvailable(YSVerifySMSActivity.this)) {
                // A missing network is reported through the same error path as a server error
                // code.
                mErrorCode = 120006;
                return false;
            }

            UserAct userAct = new UserAct(YSVerifySMSActivity.this);
            String phone = userAct.getUser().getUserAccount();
            try {
                EzvizAPI.getInstance().openEzvizService(phone, mSmsCode);

                Log.d("", "");
            } catch (Exception e) {
                // Only BaseException carries a code; any other exception leaves mErrorCode at 0,
                // so onPostExecute reports failure with code 0.
                if (e instanceof BaseException) {
                    mErrorCode = ((BaseException) e).getErrorCode();
                }
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            mWaitDialog.dismiss();
            // Both checks are needed: a non-BaseException failure returns false while mErrorCode
            // is still 0.
            if (mErrorCode == 0 && Boolean.TRUE.equals(success)) {
                Utils.showToast(YSVerifySMSActivity.this, R.string.open_ys_service_success);
                finish();
            } else {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            switch (errorCode) {
                // These three codes go to the login page instead of showing the failure toast.
                case 110002:
                case 110003:
                case 120004:
                    EzvizAPI.getInstance().gotoLoginPage(-1);
                    break;
                default:
                    Utils.showToast(YSVerifySMSActivity.this, R.string.open_ys_service_fail, mErrorCode);
                    break;
            }
        }
    }

    private class GetSmsCodeTask extends AsyncTask<String, Void, Void> {
        /**
         * Passed to getSmsCode only when neither service extra is set; the button always passes 1.
         */
        private int type;
        private int errorCode = 0;

        public GetSmsCodeTask(int type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {

            if (!ConnectionDetector.isNetworkAvailable(YSVerifySMSActivity.this)) {
                errorCode = 120006;
                return null;
            }

            try {
                UserAct userAct = new UserAct(YSVerifySMSActivity.this);
                String phone = userAct.getUser().getUserAccount();
                // The open-service extra takes priority over secure-validate; with neither set,
                // the signed getSmsCode request is used with the ying_shi_sign extra.
                if (getIntent().getBooleanExtra("ying_shi_open_service", false)
                        || getIntent().getBooleanExtra("ying_shi_secure_validate", false)) {
                    if (getIntent().getBooleanExtra("ying_shi_open_service", false)) {
                        TransferAPI.openYSServiceSmsCode(phone);
                    } else {
                        TransferAPI.getSecureSmcCode();
                    }
                } else {
                    EzvizAPI.getInstance().getSmsCode(type, getIntent().getStringExtra("ying_shi_sign"));
                }
            } catch (BaseException e) {
                errorCode = e.getErrorCode();
            } catch (JSONException e) {
                // A JSON parse failure is reported with the same code as a missing network.
                errorCode = 120006;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void ret) {
            super.onPostExecute(ret);
            mProgressBar.setVisibility(View.GONE);
            if (errorCode == 0) {
                Toast.makeText(YSVerifySMSActivity.this, getResources().getString(R.string.sent), Toast.LENGTH_LONG).show();
                mGetVerifyCodeBtn.setClickable(false);
                // Cancels any countdown still running so two timers never decrement mCount at
                // once.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTask = new TimerTask() {
                    @Override
                    public void run() {
                        //需要做一些时间的操作,使用message把标识传出去.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        mCount--;
                    }
                };
                // The first tick comes after 500 ms and then one every second.
                mTimer.schedule(mTask, 500, 1000);
            } else {
                onError(errorCode);
            }
        }

        protected void onError(int errorCode) {
            switch (errorCode) {
                default:
                    // Every code goes to the default branch, so any failure shows the fail toast
                    // with the stored code.
                    Utils.showToast(YSVerifySMSActivity.this, R.string.get_sms_code_fail, this.errorCode);
                    break;
            }
        }
    }
}
