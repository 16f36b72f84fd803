/*
 * Exercises the login screens against a local server whose port, from CloudSupport.start(), is
 * written into the telsanex.ws.host property before IntroActivity is built. Each flow starts at
 * IntroActivity. A follow-on screen is built from the intent the previous screen started, so its
 * extras carry over. The test then polls V3Session.until for a dialog, a toast or a started
 * activity. Before every test a static error-dialog flag in AlertUtil is cleared by reflection,
 * because it outlives a single test in the same JVM.
 */
package com.telsanex.v3.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;
import com.telsanex.v3.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.CloudSupport;

/** The older app's login (its launcher, IntroActivity) against the stand-in's SOAP login. */
@RunWith(RobolectricTestRunner.class)
public class IntroLoginTest {

    /**
     * The app shows one error dialog at a time (AlertUtil's flag, cleared when that dialog goes): a dialog that an
     * earlier test's screen left open in this JVM would keep the answer's dialog from showing.
     */
    @Before
    public void noErrorDialogLeftOpen() throws Exception {
        // getDeclaredField finds the field whatever its access, and setAccessible lets the
        // reflective write go through.
        java.lang.reflect.Field shown = com.telsanex.v5.util.AlertUtil.class.getDeclaredField("isShowError");
        shown.setAccessible(true);
        // The field is static, so the instance argument is null.
        shown.set(null, false);
    }

    @Test
    public void aWrongPasswordIsNamedUnderTheFieldsHints() throws Exception {
        System.setProperty("telsanex.ws.host", "http://127.0.0.1:" + CloudSupport.start().port());
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are read.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TextView account = intro.findViewById(R.id.et_account);
        TextView password = intro.findViewById(R.id.et_password);
        assertEquals("Account", account.getHint().toString());
        assertEquals("Password", password.getHint().toString());
        assertEquals("Log in", ((TextView) intro.findViewById(R.id.btn_login)).getText().toString());
        account.setText("13800000000");
        password.setText("wrong12");
        intro.findViewById(R.id.btn_login).performClick();
        // the progress dialog shows first, then the answer's
        V3Session.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // the stand-in's code 111 (core's CODE_PWDERROR)
        assertEquals("The account or password is wrong.", shadowOf(shown).getMessage().toString());
    }

    @Test
    public void aGuestGetsACodeOnTheirPhoneAndIsLoggedInWithIt() throws Exception {
        System.setProperty("telsanex.ws.host", "http://127.0.0.1:" + CloudSupport.start().port());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.tv_guest_login).performClick();
        // Building GuestLoginActivity from the intent IntroActivity started keeps whatever extras
        // that intent carries.
        GuestLoginActivity guest = Robolectric.buildActivity(GuestLoginActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        assertEquals("Get code", ((TextView) guest.findViewById(R.id.tv_countdown)).getText().toString());
        ((TextView) guest.findViewById(R.id.et_phone)).setText("13700000000");
        guest.findViewById(R.id.tv_countdown).performClick();
        // String.valueOf turns a missing toast into the text "null", so the comparison never meets
        // a null.
        V3Session.until(() -> "Sent".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("Sent", ShadowToast.getTextOfLatestToast());
        ((TextView) guest.findViewById(R.id.et_veryfy)).setText("123456"); // the stand-in's verify code
        guest.findViewById(R.id.btn_login).performClick();
        // A one-element array lets the lambda store the intent it finds, since a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the assignment keeps it for
        // the assertion after the loop.
        V3Session.until(() -> (next[0] = shadowOf(guest).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentToThePhone() throws Exception {
        System.setProperty("telsanex.ws.host", "http://127.0.0.1:" + CloudSupport.start().port());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.tv_forgot_password).performClick();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        TextView phone = find.findViewById(R.id.et_find_password);
        assertEquals("Mobile", phone.getHint().toString());
        assertEquals("Get code", ((TextView) find.findViewById(R.id.btn_get_password)).getText().toString());
        phone.setText("13800000000");
        find.findViewById(R.id.btn_get_password).performClick();
        Intent[] next = new Intent[1];
        V3Session.until(() -> (next[0] = shadowOf(find).getNextStartedActivity()) != null);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next[0]).setup().get();
        ((TextView) change.findViewById(R.id.et_verify_code)).setText("123456"); // the stand-in's verify code
        ((TextView) change.findViewById(R.id.et_new_password)).setText("newpass1");
        ((TextView) change.findViewById(R.id.et_confirm_password)).setText("newpass1");
        change.findViewById(R.id.btn_modify).performClick();
        // The toast text is polled because the reset answer comes back asynchronously after the
        // modify button is clicked.
        V3Session.until(() -> "The password has been changed.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("The password has been changed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingInAgainKeepsOneRowPerDevice() throws Exception {
        V3Session.login();
        // A second login must not add rows, so the device count taken after the first login is
        // compared with the count after the second.
        int devices = Device.listAll(Device.class).size();
        V3Session.login();
        assertEquals(devices, Device.listAll(Device.class).size());
    }

    /** An eight-digit phone, which the find-password page accepts, opens the password change with its number masked. */
    @Test
    public void anEightDigitPhoneOpensThePasswordChangeWithItsNumberMasked() throws Exception {
        // No server is started here; the screen is built straight from an intent whose "account"
        // extra holds the phone number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class).putExtra("account", "13800000");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // Worked example: "13800000" keeps its first three digits "138", the next four become
        // "****", and its last digit "0" stays, giving "138****0".
        assertEquals("138****0", ((TextView) change.findViewById(R.id.phonenum)).getText().toString());
    }
}
