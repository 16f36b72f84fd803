package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telsanex.v5.launch.LoginActivity;
import com.telsanex.v5.main.MainActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Logs the stand-in's seed account in through the app's own LoginActivity, the way Splash does for
 * a saved account (extras user_account and user_password), so the token, account, current house
 * and its rooms and devices are stored as the app stores them.
 */
public final class Login {
    public static final String PHONE = "13800000000", PASSWORD = "demo1234";

    private Login() {
    }

    /**
     * Starts the stand-in, logs the seed account in and waits until LoginActivity opens
     * MainActivity; returns that intent (build it to open Main). LoginActivity is then
     * destroyed, as the intent's CLEAR_TASK flag would do.
     */
    public static Intent seed() throws Exception {
        CloudSupport.start();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent login = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("user_account", PHONE).putExtra("user_password", PASSWORD);
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, login).setup();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            for (Intent next; (next = app.getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                    c.pause().stop().destroy();
                    return next;
                }
            }
        }
        throw new AssertionError("the seed login did not open MainActivity; last toast: " + ShadowToast.getTextOfLatestToast());
    }
}
