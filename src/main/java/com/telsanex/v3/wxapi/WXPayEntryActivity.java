package com.telsanex.v3.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telsanex.basemodule.view.HelveticaTextView;

/**
 * WeChat's and Alipay's entry point for paying for a package. No payment service is reachable from
 * this build, so every purchase is answered as unpaid.
 */
public class WXPayEntryActivity extends Activity {

    RecyclerView rvPackage;
    HelveticaTextView tvSelectedPackage;
    HelveticaTextView tvPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answerUnpaid();
    }

    public void onViewClicked(View view) {
        answerUnpaid();
    }

    private void answerUnpaid() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
