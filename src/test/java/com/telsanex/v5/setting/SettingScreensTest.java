package com.telsanex.v5.setting;

import android.content.Context;
import android.content.Intent;
import com.telsanex.v5.launch.SignIn;
import com.telsanex.v5.setting.general.CommonBusinessWebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Test
    public void everyScreenOpensWithTheExtrasItsCallerPasses() throws Exception {
        Context c = SignIn.demo();
        SignIn.open(
                new Intent(c, TimeListActivity.class).putExtra("device_no", "D1"),
                new Intent(c, TimeListActivity.class).putExtra("pattern_no", "P1"),
                new Intent(c, AddTimeActivity.class).putExtra("device_no", "D1"),
                new Intent(c, ParameterAdjustmentActivity.class).putExtra("device_no", "D2"),
                new Intent(c, OverVoltageActivity.class).putExtra("device_no", "D1"),
                new Intent(c, CommonBusinessWebViewActivity.class).putExtra("webview_url", "http://127.0.0.1/")
                        .putExtra("webview_title", "Terms"));
    }
}
