/*
 * Checks password and guest flows under Robolectric against the demo account. The system password
 * is reset through a code and then tested on the lock screen, where five wrong tries log the
 * account out. Other tests cover a guest logging in with a code, two refused registrations and the
 * verify page of a forgotten password. type fills the code boxes one character each, enter saves a
 * new password twice, and both let background work settle so the latest toast or started screen
 * can be read.
 */
package com.telsanex.v5.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v3.R;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.SystemPwdActivity;
import com.telsanex.v5.main.my.common.systempassword.SystemPwdSettingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordAndGuestTest {

    @Test
    public void aForgottenSystemPasswordIsResetByCodeAndTheLockScreenChecksIt() throws Exception {
        Context c = SignIn.demo();
        SystemPwdActivity lock = Robolectric.buildActivity(SystemPwdActivity.class, new Intent(c, SystemPwdActivity.class)).setup().get();
        lock.findViewById(R.id.forget_password).performClick();
        SignIn.settle();
        Intent sent = shadowOf(lock).getNextStartedActivity();
        // A forgotten system password sends request code "2".
        assertEquals("2", sent.getStringExtra("requestCode"));
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, sent).setup().get();
        type(verify, "123456");
        verify.findViewById(R.id.btn_verify_code).performClick();
        SignIn.settle();
        Intent change = shadowOf(verify).getNextStartedActivity();
        // The change screen opens with page type 2 on this path.
        assertEquals(2, change.getIntExtra("password_page_type", 0));

        ChangePasswordActivity pwd = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
        // "567" is refused with the ERROR_CODE_400 toast, and two entries that differ are refused
        // with the ERROR_CODE_105 toast.
        assertEquals(c.getString(R.string.ERROR_CODE_400), enter(pwd, "567", "567"));
        assertEquals(c.getString(R.string.ERROR_CODE_105), enter(pwd, "5678", "5679"));
        // Four matching digits are accepted.
        enter(pwd, "5678", "5678");
        assertEquals(SystemPwdSettingActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        SignIn.demo(); // the new password comes back from the cloud with the house
        // The stored lock password is a 32-character string, not the four digits that were typed.
        assertTrue(HomeTaskHandler.getInstance().getCurHouseSetting(c).getLockPassword().length() == 32);

        lock = Robolectric.buildActivity(SystemPwdActivity.class, new Intent(c, SystemPwdActivity.class)).setup().get();
        // The lock screen checks the code as soon as the boxes are full, with no button press.
        type(lock, "1111");
        TextView hint = lock.findViewById(R.id.wrong_password_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // After one wrong try, the hint is formatted with 4.
        assertEquals(c.getString(R.string.password_wrong_hint, 4), hint.getText().toString());
        type(lock, "5678");
        assertTrue(lock.isFinishing());
        // The right code finishes the screen with RESULT_MSG set to true.
        assertTrue(shadowOf(lock).getResultIntent().getBooleanExtra(SystemPwdActivity.RESULT_MSG, false));

        // five wrong tries log the account out
        lock = Robolectric.buildActivity(SystemPwdActivity.class, new Intent(c, SystemPwdActivity.class)).setup().get();
        // This uses a new lock screen, and each call of type is one wrong try.
        for (int i = 0; i < 5; i++) type(lock, "0000");
        SignIn.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestGetsACodeAndLogsInWithTheTrialAccount() throws Exception {
        Context c = SignIn.demo();
        GuestLoginActivity guest = Robolectric.buildActivity(GuestLoginActivity.class, new Intent(c, GuestLoginActivity.class)).setup().get();
        ((EditText) guest.findViewById(R.id.et_account)).setText("13700000000");
        guest.findViewById(R.id.btn_get_verify_code).performClick();
        SignIn.settle();
        Intent sent = shadowOf(guest).getNextStartedActivity();
        // A guest code sends request code "4".
        assertEquals("4", sent.getStringExtra("requestCode"));
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, sent).setup().get();
        type(verify, "123456");
        verify.findViewById(R.id.btn_verify_code).performClick();
        Intent main = null;
        // The guest login takes more than one round of background work, so the test settles up to
        // 20 times until the main screen is started.
        for (int i = 0; i < 20 && main == null; i++) {
            SignIn.settle();
            main = shadowOf(verify).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The message shows the user name if the check fails.
        assertTrue(SharedPreferenceUtils.getUsername(c), SharedPreferenceUtils.getUsername(c).startsWith("guest"));
        // The guest lands in house H1.
        assertEquals("H1", HomeTaskHandler.getInstance().getCurHouse(c).getHomeID());
    }

    @Test
    public void aRegistrationWithAWrongCodeIsToldTheCodeIsWrong() throws Exception {
        Context c = SignIn.demo();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent(c, RegisterActivity.class)).setup().get();
        ((EditText) register.findViewById(R.id.et_account)).setText("13700000001");
        ((EditText) register.findViewById(R.id.et_verify_code)).setText("654321");
        ((EditText) register.findViewById(R.id.et_pwd)).setText("secret12");
        register.findViewById(R.id.btn_register).performClick();
        SignIn.settle();
        // The code "654321" is refused with this toast.
        assertEquals("The verification code is wrong.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRegistrationWithANumberThatIsNoMobileNumberIsRefused() throws Exception {
        Context c = SignIn.demo();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent(c, RegisterActivity.class)).setup().get();
        ((EditText) register.findViewById(R.id.et_account)).setText("12345678901");
        ((EditText) register.findViewById(R.id.et_verify_code)).setText("123456");
        ((EditText) register.findViewById(R.id.et_pwd)).setText("secret12");
        register.findViewById(R.id.btn_register).performClick();
        SignIn.settle();
        assertEquals(c.getString(R.string.ERROR_CODE_101), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForgottenPasswordsVerifyPageTellsWhereTheCodeWentAndThatAWrongOneIsWrong() throws Exception {
        Context c = SignIn.demo();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent(c, FindPasswordActivity.class).putExtra("user_account", "13800000000")).setup().get();
        find.findViewById(R.id.btn_get_verify_code).performClick();
        SignIn.settle();
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, shadowOf(find).getNextStartedActivity()).setup().get();
        // The verify page names the account the code was sent to.
        assertEquals("The code was sent to 13800000000", ((TextView) verify.findViewById(R.id.tv_phone_num)).getText().toString());
        type(verify, "111111");
        verify.findViewById(R.id.btn_verify_code).performClick();
        SignIn.settle();
        assertEquals("The verification code is wrong.", ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity screen, String code) throws InterruptedException {
        ViewGroup boxes = screen.findViewById(R.id.verificationcodeview);
        // The i-th character goes in the i-th box, so code needs at least as many characters as
        // there are boxes.
        for (int i = 0; i < boxes.getChildCount(); i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        // Settling lets whatever a full entry sets off finish before the caller checks.
        SignIn.settle();
    }

    /** Types the new password twice and saves; the toast the screen shows. */
    private static String enter(ChangePasswordActivity screen, String password, String again) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_password_again)).setText(again);
        screen.findViewById(R.id.btn_modify_code).performClick();
        SignIn.settle();
        // Returns the latest toast, which is an earlier one if this save showed none.
        return ShadowToast.getTextOfLatestToast();
    }
}
