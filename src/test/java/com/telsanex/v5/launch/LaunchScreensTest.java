/*
 * Checks the launch screens under Robolectric with the demo account signed in. One test only opens
 * each screen with the extras its callers pass. The other follows the forgotten-password path:
 * getting a code opens the verify screen, entering the code passes it on to the change screen, and
 * changing the password there is checked by logging in.
 */
package com.telsanex.v5.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import com.telsanex.v3.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreensTest {

    @Test
    public void everyScreenOpensWithTheExtrasItsCallerPasses() throws Exception {
        Context c = SignIn.demo();
        SignIn.open(
                new Intent(c, GuideActivity.class),
                new Intent(c, RegisterActivity.class),
                new Intent(c, GuestLoginActivity.class),
                new Intent(c, FindPasswordActivity.class).putExtra("user_account", "13800000000"),
                new Intent(c, VerifyCodeActivity.class).putExtra("requestCode", "1").putExtra("user_account", "13800000000"),
                new Intent(c, ChangePasswordActivity.class).putExtra("password_page_type", 1)
                        .putExtra("user_account", "13800000000").putExtra("verifyCode", "123456"));
    }

    @Test
    public void findPasswordSendsAVerifyCodeAndTheCodeResetsThePassword() throws Exception {
        Context c = SignIn.demo();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent(c, FindPasswordActivity.class).putExtra("user_account", "13800000000")).setup().get();
        find.findViewById(R.id.btn_get_verify_code).performClick();
        SignIn.settle();
        Intent sent = shadowOf(find).getNextStartedActivity();
        // Asking for a code opens the verify screen.
        assertEquals(VerifyCodeActivity.class.getName(), sent.getComponent().getClassName());

        // The verify screen is built from the exact intent that was sent, so it gets its extras.
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, sent).setup().get();
        ViewGroup boxes = verify.findViewById(R.id.verificationcodeview);
        // The boxes get 1 to 6 in turn, which makes the code "123456".
        for (int i = 0; i < boxes.getChildCount(); i++) ((EditText) boxes.getChildAt(i)).setText(String.valueOf(i + 1));
        verify.findViewById(R.id.btn_verify_code).performClick();
        SignIn.settle();
        Intent change = shadowOf(verify).getNextStartedActivity();
        // The code entered is handed on to the change screen.
        assertEquals("123456", change.getStringExtra("verifyCode"));

        // Before the reset, the new password does not log in.
        assertFalse(SignIn.login("13800000000", "newpass99"));
        // The second round sets the password back to demo1234, so the account ends this test with
        // that password.
        for (String password : new String[]{"newpass99", "demo1234"}) {
            // Both rounds reuse the same change intent.
            ChangePasswordActivity reset = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
            ((EditText) reset.findViewById(R.id.et_password)).setText(password);
            ((EditText) reset.findViewById(R.id.et_password_again)).setText(password);
            reset.findViewById(R.id.btn_modify_code).performClick();
            SignIn.settle();
            assertTrue(SignIn.login("13800000000", password));
        }
    }
}
