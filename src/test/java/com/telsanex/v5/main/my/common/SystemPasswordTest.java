package com.telsanex.v5.main.my.common;

import static com.telsanex.v5.main.my.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telsanex.basemodule.utils.EncryptUtil;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.setting.options.SettingRows;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.common.systempassword.ChangeSystemPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void systemCodeSetFromTheMyTabIsKeptAtTheCloud() throws Exception {
        MainActivity main = open(MainActivity.class);
        System.gc(); // a collection while the home tab is shown, as a busy phone has
        main.findViewById(R.id.rb_my).performClick();
        Screens.idle();
        SettingRows.tap(main, main.getString(R.string.system_code));
        Activity setting = Screens.next(main);
        assertTrue(Screens.texts(setting).contains(setting.getString(R.string.change_system_code)));
        setting.findViewById(R.id.ita_pwd_change).performClick();
        Activity change = Screens.next(setting);
        ViewGroup boxes = change.findViewById(R.id.ver_system_code);
        assertTrue(boxes.getChildAt(3).getLeft() > boxes.getChildAt(0).getLeft()); // side by side, in one row
        type(change, "1234");
        type(change, "1234");
        assertTrue(Screens.until(change::isFinishing));
        Screens.login(); // a fresh login reads the house back from the cloud
        assertEquals(EncryptUtil.getMD5ofStr("1234"),
                HomeTaskHandler.getInstance().getCurHouseSetting(RuntimeEnvironment.getApplication()).getLockPassword());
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

    @Test
    public void aFirstCodeTypedAgainWrongAsksForTheNewCodeAgain() throws Exception {
        Activity page = open(ChangeSystemPasswordActivity.class); // no code yet
        type(page, "1234");
        type(page, "4321");
        assertEquals(page.getString(R.string.please_input_new_system_password),
                page.<TextView>findViewById(R.id.ver_tip).getText().toString()); // not the old one, there is none
        type(page, "1234");
        type(page, "1234");
        assertTrue(Screens.until(page::isFinishing));
    }
}
