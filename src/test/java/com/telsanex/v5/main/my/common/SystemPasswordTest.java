package com.telsanex.v5.main.my.common;

import static com.telsanex.v5.main.my.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.common.systempassword.ChangeSystemPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The system (lock) password of the house: a new one must be typed twice alike. */
@RunWith(RobolectricTestRunner.class)
public class SystemPasswordTest {

    @Before
    public void logIn() throws Exception {
        Screens.login();
    }

    /** Types a code into the page's code boxes, one character a box, as the keyboard does. */
    private static void type(Activity page, String code) throws Exception {
        ViewGroup boxes = page.findViewById(R.id.ver_system_code);
        for (int i = 0; i < code.length(); i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        Screens.idle();
    }

    @Test
    public void aNewPasswordMustBeTypedTwiceAlike() throws Exception {
        Activity page = open(ChangeSystemPasswordActivity.class, "password_page_type", 1);
        type(page, "1234");
        type(page, "4321");
        TextView error = page.findViewById(R.id.tv_password_error);
        assertEquals(page.getString(R.string.not_matched_pwd), error.getText().toString());
        assertEquals(page.getString(R.string.please_input_new_system_password),
                page.<TextView>findViewById(R.id.ver_tip).getText().toString()); // asked for the new one again
        assertFalse(page.isFinishing());
    }
}
