/*
 * Checks how MyMessageIntentService passes push notifications on to the app. A notification that
 * arrives while the app runs is rebroadcast under the show-notification action with its body and
 * Type. An open screen turns that broadcast into a dialog through a receiver registered as not
 * exported. Opening a notification copes with a missing, plain-text or JSON extra. Results are
 * read from the shadow application's broadcasts and receivers, from the latest dialog or from
 * shared preferences.
 */
package com.telsanex.v5.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.main.home.message.MessageActivity;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyMessageIntentServiceTest {

    @Test
    public void aNotificationWhileTheAppIsOpenIsHandedToTheOpenScreensPopup() {
        Application app = RuntimeEnvironment.getApplication();
        MyMessageIntentService service = Robolectric.buildService(MyMessageIntentService.class).create().get();
        // The extras map's Type value "3" should come back as the broadcast's type extra, and the
        // body as its message_type.
        service.onNotificationReceivedInApp(app, "Alarm", "Door opened", Collections.singletonMap("Type", "3"), 1, null, null);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is taken, so broadcasts sent earlier in the run don't change which
        // one is checked.
        Intent popup = sent.get(sent.size() - 1);
        // BaseActivity's receiver shows message_type in a dialog on whichever screen is open
        assertEquals("com.telsanex.v3.shownotification", popup.getAction());
        assertEquals("Door opened", popup.getStringExtra("message_type"));
        assertEquals("3", popup.getStringExtra("type"));
    }

    /** An open screen shows the notification the app rebroadcasts in a dialog, and its receiver takes no other app's broadcasts. */
    @Test
    public void anOpenScreenShowsTheAppsOwnNotificationAndTakesNoOtherAppsBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A signed-in session with MessageActivity open supplies the screen whose receiver should
        // pick up the broadcast.
        Session.logIn(app);
        Session.open(MessageActivity.class, new Intent());
        MyMessageIntentService service = Robolectric.buildService(MyMessageIntentService.class).create().get();
        service.onNotificationReceivedInApp(app, "Alarm", "Door opened", Collections.singletonMap("Type", "3"), 1, null, null);
        // Idling the main looper delivers the queued broadcast to the receiver before the dialog
        // is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        // the receiver builds the dialog with its message (Robolectric's receiver context has no AppCompat theme to show it)
        Field alert = android.support.v7.app.AlertDialog.class.getDeclaredField("mAlert");
        // The support AlertDialog keeps its message in a private controller, mAlert, whose own
        // mMessage field is read by reflection.
        alert.setAccessible(true);
        Object controller = alert.get(ShadowDialog.getLatestDialog());
        Field message = controller.getClass().getDeclaredField("mMessage");
        message.setAccessible(true);
        assertEquals("Door opened", String.valueOf(message.get(controller)));
        // Every receiver registered for the show-notification action is checked, not just the
        // first.
        List<ShadowApplication.Wrapper> push = shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("com.telsanex.v3.shownotification")).collect(Collectors.toList());
        assertFalse(push.isEmpty());
        // Masking with RECEIVER_NOT_EXPORTED keeps other flag bits out of the comparison, and each
        // matching receiver must carry that bit.
        for (ShadowApplication.Wrapper w : push) assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
    }

    /** Opening a notification with no extra, or one that is not JSON, does not stop the app; a JSON one stores its Type. */
    @Test
    public void openingANotificationWithoutAJsonExtraDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        MyMessageIntentService service = Robolectric.buildService(MyMessageIntentService.class).create().get();
        // A null extra and a non-JSON string go first, and neither call may throw.
        service.onNotificationOpened(app, "Alarm", "Door opened", null);
        service.onNotificationOpened(app, "Alarm", "Door opened", "Door opened");
        service.onNotificationOpened(app, "Alarm", "Door opened", "{\"Type\":\"3\"}");
        // Only the third call's extra has a Type, so the "3" in ali_notice_key comes from it.
        assertEquals("3", SharedPreferenceUtils.getSharedPreferenceString(app, "ali_notice_name", "ali_notice_key"));
    }
}
