package com.telsanex.v3.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.CloudSupport;

/** The older app's login (its launcher, IntroActivity) against the stand-in's SOAP login. */
@RunWith(RobolectricTestRunner.class)
public class IntroLoginTest {

    @Test
    public void aWrongPasswordIsNamedUnderTheFieldsHints() throws Exception {
        System.setProperty("telsanex.ws.host", "http://127.0.0.1:" + CloudSupport.start().port());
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
}
