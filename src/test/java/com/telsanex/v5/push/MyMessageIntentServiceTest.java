package com.telsanex.v5.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyMessageIntentServiceTest {

    @Test
    public void aNotificationWhileTheAppIsOpenIsHandedToTheOpenScreensPopup() {
        Application app = RuntimeEnvironment.getApplication();
        MyMessageIntentService service = Robolectric.buildService(MyMessageIntentService.class).create().get();
        service.onNotificationReceivedInApp(app, "Alarm", "Door opened", Collections.singletonMap("Type", "3"), 1, null, null);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent popup = sent.get(sent.size() - 1);
        // BaseActivity's receiver shows message_type in a dialog on whichever screen is open
        assertEquals("com.telsanex.v3.shownotification", popup.getAction());
        assertEquals("Door opened", popup.getStringExtra("message_type"));
        assertEquals("3", popup.getStringExtra("type"));
    }

    /** Opening a notification with no extra, or one that is not JSON, does not stop the app; a JSON one stores its Type. */
    @Test
    public void openingANotificationWithoutAJsonExtraDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        MyMessageIntentService service = Robolectric.buildService(MyMessageIntentService.class).create().get();
        service.onNotificationOpened(app, "Alarm", "Door opened", null);
        service.onNotificationOpened(app, "Alarm", "Door opened", "Door opened");
        service.onNotificationOpened(app, "Alarm", "Door opened", "{\"Type\":\"3\"}");
        assertEquals("3", SharedPreferenceUtils.getSharedPreferenceString(app, "ali_notice_name", "ali_notice_key"));
    }
}
