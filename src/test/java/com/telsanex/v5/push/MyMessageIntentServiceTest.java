package com.telsanex.v5.push;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import com.telsanex.v3.R;
import com.telsanex.v5.launch.SignIn;
import com.telsanex.v5.main.WebViewActivity;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyMessageIntentServiceTest {

    @Test
    public void aNotificationWhileTheAppIsOpenPopsUpOnTheScreen() throws Exception {
        Context c = SignIn.demo();
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, new Intent(c, WebViewActivity.class)
                .putExtra("webview_url", "http://127.0.0.1/").putExtra("can_back", true)).setup().get();
        // Android hands a receiver the activity that registered it; Robolectric hands its base context
        screen.getBaseContext().setTheme(R.style.AppTheme);
        MyMessageIntentService service = Robolectric.buildService(MyMessageIntentService.class).create().get();
        service.onNotificationReceivedInApp(c, "Alarm", "Door opened", Collections.singletonMap("Type", "3"), 1, null, null);
        SignIn.settle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Door opened", ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
    }
}
