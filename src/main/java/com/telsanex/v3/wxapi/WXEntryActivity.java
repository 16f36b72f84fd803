package com.telsanex.v3.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * WeChat's entry point for sharing and sign-in. No WeChat service is reachable from this build,
 * so a share or sign-in started here is answered as cancelled at once.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
