/*
 * Robolectric tests that open each page of the my tab to check that it starts. Several pages are
 * also driven end to end: renaming the account, saving under a settings lock, a new password, the
 * auto upgrade days, the start page, the device control switch and member invitations. logIn gives
 * every test a logged-in start. Outcomes are checked by a fresh Screens.login, a sync,
 * SignIn.login or a direct cloud request. typeCode and typeNewPassword fill their pages' boxes and
 * let the looper run.
 */
package com.telsanex.v5.main.my;

import static com.telsanex.v5.main.my.Screens.intent;
import static com.telsanex.v5.main.my.Screens.open;
import static com.telsanex.v5.main.my.Screens.openAll;
import static com.telsanex.v5.main.my.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telsanex.basemodule.utils.EncryptUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.MemberManagementRequestUtils;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.launch.SignIn;
import com.telsanex.v5.widget.ItemSwitch;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.SystemPwdActivity;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.main.my.aboutinfo.AboutActivity;
import com.telsanex.v5.main.my.aboutinfo.BusinessActivity;
import com.telsanex.v5.main.my.accountset.AccountEmailEditActivity;
import com.telsanex.v5.main.my.accountset.AccountListActivity;
import com.telsanex.v5.main.my.accountset.AccountNameEditActivity;
import com.telsanex.v5.main.my.accountset.JDAccountBindActivity;
import com.telsanex.v5.main.my.accountset.NewPwdActivity;
import com.telsanex.v5.main.my.common.DeviceAutoUpgradeTimeActivity;
import com.telsanex.v5.main.my.common.EcologicalDeviceControlActivity;
import com.telsanex.v5.main.my.common.FeedbackStartupActivity;
import com.telsanex.v5.main.my.common.StartFirstPageActivity;
import com.telsanex.v5.main.my.common.floorplan.FloorPlanImageListActivity;
import com.telsanex.v5.main.my.common.floorplan.FloorPlanImageScaleActivity;
import com.telsanex.v5.main.my.common.floorplan.FloorPlanRoomListActivity;
import com.telsanex.v5.main.my.common.floorplan.FloorPlanSetActivity;
import com.telsanex.v5.main.my.common.floorplan.FloorPlansActivity;
import com.telsanex.v5.main.my.common.systempassword.ChangeSystemPasswordActivity;
import com.telsanex.v5.main.my.common.systempassword.SystemPwdSearchDeviceActivity;
import com.telsanex.v5.main.my.common.systempassword.SystemPwdSettingActivity;
import com.telsanex.v5.main.my.member.DevicePermissionsActivity;
import com.telsanex.v5.main.my.member.InviteMemberActivity;
import com.telsanex.v5.main.my.member.ModifyRemarkActivity;
import com.telsanex.v5.main.my.phone.PhoneReminderActivity;
import com.telsanex.v5.main.my.phone.PurchaseRecordsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "my" tab's account, about, common, floor plan, system password, member and phone pages. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

    /**
     * Runs before every test, so each page opens with an account and its house.
     */
    @Before
    public void logIn() throws Exception {
        Screens.login();
    }

    @Test
    public void aboutAndAccountPagesOpen() throws Exception {
        // openAll receives plain classes, or intents built by intent from a class followed by key
        // and value pairs.
        openAll(AboutActivity.class, BusinessActivity.class);
        openAll(AccountEmailEditActivity.class, AccountListActivity.class, AccountNameEditActivity.class,
                JDAccountBindActivity.class, NewPwdActivity.class);
    }

    @Test
    public void commonPagesOpen() throws Exception {
        openAll(DeviceAutoUpgradeTimeActivity.class, EcologicalDeviceControlActivity.class,
                FeedbackStartupActivity.class, StartFirstPageActivity.class);
        // The floor plan pages read a floor, image or room from their extras. Floor "1" and room
        // R...1 come from the seed data that the other floor plan tests also use.
        openAll(FloorPlansActivity.class, intent(FloorPlanImageListActivity.class, "floor_no", "1"),
                intent(FloorPlanImageScaleActivity.class, "image_name", "1F", "floor_no", "1"),
                intent(FloorPlanRoomListActivity.class, "floor", "1"),
                intent(FloorPlanSetActivity.class, "floor_no", "1", "room_no", "R000000000000000000000001"));
        // password_page_type is passed as an int, not a string.
        openAll(SystemPwdSettingActivity.class, SystemPwdSearchDeviceActivity.class,
                intent(ChangeSystemPasswordActivity.class, "password_page_type", 1));
    }

    @Test
    public void memberAndPhonePagesOpen() throws Exception {
        openAll(InviteMemberActivity.class, DevicePermissionsActivity.class, ModifyRemarkActivity.class);
        openAll(PhoneReminderActivity.class, PurchaseRecordsActivity.class);
    }

    @Test
    public void renamedAccountReachesTheCloudAndShowsOnTheMyTab() throws Exception {
        // The page is opened directly, renamed and saved. The screen finishes only after the save.
        Activity edit = open(AccountNameEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_setting)).setText("Alice");
        edit.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(edit::isFinishing));

        Screens.login(); // a fresh login reads the account back from the cloud
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_my).performClick();
        Screens.idle();
        // After a fresh login and the my tab is shown, the header name reads "Alice".
        assertEquals("Alice", main.<android.widget.TextView>findViewById(R.id.tv_my_name).getText().toString());
    }

    @Test
    public void nameTypedWithTheSettingsLockOnIsSavedOnceTheSystemCodeIsRight() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Each row is sent as setLockSetting's three values for house H1. The first row stores the
        // MD5 of "1234", the code typed below.
        String[][] lock = {{"1", "", EncryptUtil.getMD5ofStr("1234")}, {"2", "1", ""}, {"4", "1", ""}}; // the code, U:1, T:1
        for (String[] l : lock) Session.call(c, o -> RequestUtils.setLockSetting(c, "H1", l[0], l[1], l[2], o));
        // The sync brings the lock into the app before the name page opens.
        Screens.sync();
        Activity edit = open(AccountNameEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_setting)).setText("Alice");
        edit.findViewById(R.id.toolbar_right_text).performClick();
        // With the lock on, saving starts the code screen for a result instead of saving.
        Intent ask = shadowOf(edit).getNextStartedActivityForResult().intent;
        SystemPwdActivity code = open(ask);
        typeCode(code, "0000");
        // "0000" is refused and the wrong-code hint becomes visible.
        assertEquals(View.VISIBLE, code.findViewById(R.id.wrong_password_hint).getVisibility());
        typeCode(code, "1234");
        // The code screen's result is handed back by hand, and the name page then saves and
        // finishes.
        shadowOf(edit).receiveResult(ask, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        assertTrue(until(edit::isFinishing));
        Screens.login(); // a fresh login reads the account back from the cloud
        assertEquals("Alice", UserTaskHandler.getInstance().getCurAccount(c).getName());
    }

    private static void typeCode(Activity screen, String code) throws InterruptedException {
        ViewGroup boxes = screen.findViewById(R.id.verificationcodeview);
        // One character goes into each box, so the code needs at least as many characters as there
        // are boxes or substring throws.
        for (int i = 0; i < boxes.getChildCount(); i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        Screens.idle();
    }

    @Test
    public void newPasswordTypedTwiceAlikeIsTheOneTheNextLoginTakes() throws Exception {
        NewPwdActivity pwd = open(NewPwdActivity.class);
        // The page must show both input titles and the ok text.
        assertTrue(Screens.texts(pwd).containsAll(java.util.Arrays.asList(pwd.getString(R.string.new_pwd_title),
                pwd.getString(R.string.new_pwd_again_title), pwd.getString(R.string.ok))));
        // "fresh567" differs from "fresh5678", so nothing is sent and the old password still logs
        // in.
        typeNewPassword(pwd, "fresh5678", "fresh567");
        assertFalse(pwd.isFinishing()); // the two differ: nothing is sent
        assertTrue(SignIn.login("13800000000", "demo1234"));

        typeNewPassword(pwd, "fresh5678", "fresh5678");
        assertTrue(until(pwd::isFinishing));
        // After a matching pair the old password fails and the new one succeeds.
        assertFalse(SignIn.login("13800000000", "demo1234"));
        assertTrue(SignIn.login("13800000000", "fresh5678"));
    }

    private static void typeNewPassword(Activity screen, String password, String again) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.new_input).findViewById(R.id.et_input_values)).setText(password);
        ((EditText) screen.findViewById(R.id.new_input_again).findViewById(R.id.et_input_values)).setText(again);
        screen.findViewById(R.id.btn_change_pwd_ok).performClick();
        Screens.idle();
    }

    @Test
    public void autoUpgradeWindowSavedOnWorkdaysIsReadBackFromTheCloud() throws Exception {
        DeviceAutoUpgradeTimeActivity upgrade = open(DeviceAutoUpgradeTimeActivity.class);
        // The auto upgrade switch is turned on and the Saturday and Sunday boxes are cleared.
        upgrade.<ItemSwitch>findViewById(R.id.auto_upgrade_switch).setChecked(true);
        ((CheckBox) upgrade.findViewById(R.id.cb_repeat7)).setChecked(false); // Saturday
        ((CheckBox) upgrade.findViewById(R.id.cb_repeat1)).setChecked(false); // Sunday
        upgrade.findViewById(R.id.toolbar_right_text).performClick();
        assertTrue(until(upgrade::isFinishing));

        // Reopening reads the setting back. The switch is on, and the repeat text is the workday
        // string.
        DeviceAutoUpgradeTimeActivity again = open(DeviceAutoUpgradeTimeActivity.class);
        assertTrue(again.<ItemSwitch>findViewById(R.id.auto_upgrade_switch).isChecked());
        assertEquals(again.getString(R.string.timing_workday),
                again.<android.widget.TextView>findViewById(R.id.tv_time_repeat).getText().toString());
    }

    @Test
    public void startPageChosenIsTheTabMainOpensOn() throws Exception {
        StartFirstPageActivity start = open(StartFirstPageActivity.class);
        // The first timing item is chosen, which saves the start page as "3".
        start.findViewById(R.id.timing_item_first).performClick();
        start.findViewById(R.id.toolbar_right_text).performClick();
        assertEquals("3", SharedPreferenceUtils.getFirstStartPage(start));

        // The flag is stored false before Main opens. With it, Main shows the saved tab, rb_time.
        SharedPreferenceUtils.saveSharedPreference(start, "intelligence_guide_name", "intelligence_guide_key", false);
        MainActivity main = open(MainActivity.class);
        assertTrue(main.<android.widget.RadioButton>findViewById(R.id.rb_time).isChecked());
    }

    @Test
    public void startPageRoomChosenByNameOpensThatRoom() throws Exception {
        StartFirstPageActivity start = open(StartFirstPageActivity.class);
        ViewGroup rows = start.findViewById(R.id.first_page_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The row is matched by its full text, which joins house, floor and room names.
            if ("Home-二FBedroom".equals(((android.widget.TextView) row.findViewById(R.id.left_text)).getText().toString())) row.performClick();
        }
        start.findViewById(R.id.toolbar_right_text).performClick();

        SharedPreferenceUtils.saveSharedPreference(start, "intelligence_guide_name", "intelligence_guide_key", false);
        // Main itself starts the room screen, and its roomNo must be R...2, the chosen room.
        Intent room = shadowOf(open(MainActivity.class)).getNextStartedActivity();
        assertEquals("R000000000000000000000002", room.getStringExtra("roomNo"));
    }

    @Test
    public void deviceControlByTheIotPlatformSwitchedOnIsKeptAtTheCloud() throws Exception {
        EcologicalDeviceControlActivity control = open(EcologicalDeviceControlActivity.class);
        // The device control switch starts off and is tapped on through its inner right_switch.
        assertFalse(control.<ItemSwitch>findViewById(R.id.it_device_control).isChecked());
        control.findViewById(R.id.right_switch).performClick();
        Screens.idle();

        Screens.login(); // a fresh login reads the account back from the cloud
        // After a fresh login the reopened page shows it on.
        assertTrue(open(EcologicalDeviceControlActivity.class).<ItemSwitch>findViewById(R.id.it_device_control).isChecked());
    }

    @Test
    public void inviteMembersFromTheMyTabShowsItsInviteButton() throws Exception {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_my).performClick();
        Screens.idle();
        ViewGroup rows = main.findViewById(R.id.ll_rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView title = rows.getChildAt(i).findViewById(R.id.left_text);
            // Rows without a left_text view are skipped by the null check; only the "Invite
            // members" row is tapped.
            if (title != null && "Invite members".contentEquals(title.getText())) rows.getChildAt(i).performClick();
        }
        Activity invite = Screens.next(main);
        // The texts are the failure message, so a wrong page shows what it did hold.
        assertTrue(Screens.texts(invite).toString(), Screens.texts(invite).contains("Invite"));
    }

    @Test
    public void invitedMemberFindsTheInvitation() throws Exception {
        Activity invite = open(InviteMemberActivity.class);
        ((EditText) invite.findViewById(R.id.et_account)).setText("13900000000");
        // Inviting 13900000000 finishes the page once the cloud accepts it.
        invite.findViewById(R.id.tv_invite_member).performClick();
        assertTrue(until(invite::isFinishing));

        // The invited account then logs in and asks for its invite records.
        Screens.logIn("13900000000");
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        // A one-slot array, so the observer's callbacks can set a value the test reads.
        String[] got = {null};
        MemberManagementRequestUtils.getInviteRecords(c, "", new MyObserver(c) {
            public void onSuccess(THResult t) {
                // Success stores the members as text and failure stores its message, so got[0] is
                // set either way and the wait ends.
                got[0] = t.getBody().get("members").toString();
            }

            public void onFail(Throwable e, String m) {
                got[0] = m;
            }

            public void onFinish() {
            }
        });
        // until's result is not checked; the assertion below reports the text, or the failure
        // message.
        until(() -> got[0] != null);
        // The records must name house H1.
        assertTrue(got[0], got[0].contains("\"homeID\":\"H1\""));
    }

    @Test
    public void aClearedAccountSendsNoInvitation() throws Exception {
        Activity invite = open(InviteMemberActivity.class);
        EditText account = invite.findViewById(R.id.et_account);
        account.setText("13900000000");
        // The typed account is cleared again, so the tap starts with an empty box.
        account.setText("");
        invite.findViewById(R.id.tv_invite_member).performClick();
        // The page must not finish within until's whole wait.
        assertFalse(until(invite::isFinishing));
    }
}
