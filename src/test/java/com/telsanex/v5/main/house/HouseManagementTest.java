/*
 * Robolectric tests for managing a house and its members. They tap through house, transfer, member
 * and device-permission screens and check the result by querying the server again through
 * Session.call. The helper houses() lists the logged-in account's house names, and members() gives
 * the owner's member array. joinedGuest() invites GUEST and calls accepted(), which logs in as
 * GUEST to accept, then logs back in as the owner "13800000000" and reloads homeID. Tests that use
 * these helpers therefore carry on as the owner. The helper ticked() reopens a member's device
 * picker and reads which devices it marks.
 */
package com.telsanex.v5.main.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.member.TbMembers;
import com.telsanex.networkmodule.network.request.MemberManagementRequestUtils;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.request.SwitchHouseRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.device.setting.options.SettingRows;
import com.telsanex.v5.select.SelectDeviceAdapter;
import com.telsanex.v5.main.house.manager.HouseInfoActivity;
import com.telsanex.v5.main.house.manager.HouseManagerActivity;
import com.telsanex.v5.main.house.manager.location.HouseLocationActivity;
import com.telsanex.v5.main.house.manager.transfer.TransferSuccessActivity;
import com.telsanex.v5.main.house.manager.transfer.TransferVerifyActivity;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.my.member.DevicePermissionsActivity;
import com.telsanex.v5.main.my.member.InviteMemberActivity;
import com.telsanex.v5.main.my.member.MemberSettingActivity;
import com.telsanex.v5.main.my.member.ModifyRemarkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseManagementTest {

    /**
     * Second account used as the invitee and as the transfer target.
     */
    private static final String GUEST = "13900000000";
    private final Application app = RuntimeEnvironment.getApplication();
    private String homeID;

    @Before
    public void logIn() throws Exception {
        homeID = Session.logIn(app);
    }

    /** The names of the logged-in account's houses at the stand-in. */
    private List<String> houses() {
        // Collects the "name" of each entry in the response's "homes" array in the order the
        // response gives.
        List<String> names = new ArrayList<>();
        for (JsonElement h : Session.call(app, o -> RequestUtils.getHomes(app, o)).getAsJsonArray("homes")) {
            names.add(h.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    /**
     * Taps the positive button of the latest dialog, assumed to be an AlertDialog, then settles so
     * the request it starts can finish before the test checks anything.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.settle();
    }

    @Test
    public void houseIsAddedRenamedAndDeleted() throws Exception {
        // The new house is added at the server only, so logging in again is what brings it into
        // the session before the order "Demo home", "Cottage" is checked.
        Session.call(app, o -> SwitchHouseRequestUtils.addHome(app, "Cottage", "", "1", o));
        Session.logIn(app);
        assertEquals(List.of("Demo home", "Cottage"), houses());

        // The info screen edits the current house, which is the first one, so only that name
        // changes.
        HouseInfoActivity info = Session.open(HouseInfoActivity.class, new Intent());
        ((EditText) info.findViewById(R.id.et_house_name)).setText("Beach house");
        info.findViewById(R.id.toolbar_right_text).performClick();
        Session.await(info::isFinishing);
        assertEquals(List.of("Beach house", "Cottage"), houses());

        HouseManagerActivity manager = Session.open(HouseManagerActivity.class, new Intent());
        // Deleting the current house makes the app start SwitchHouseActivity; this is read from
        // the application's shadow, not from the manager's.
        manager.findViewById(R.id.ll_room_delete).performClick();
        confirm();
        Session.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SwitchHouseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("Cottage"), houses());
    }

    @Test
    public void transferWithTheTextedCodeHandsTheHouseToTheSecondAccount() {
        TransferVerifyActivity screen = Session.open(TransferVerifyActivity.class, new Intent().putExtra("user_account", GUEST));
        ViewGroup code = screen.findViewById(R.id.verificationcodeview);
        // Fills the code boxes in order with the digits 1, 2, 3 and so on, one digit per box.
        for (int i = 0; i < code.getChildCount(); i++) ((EditText) code.getChildAt(i)).setText(String.valueOf(i + 1));
        screen.findViewById(R.id.btn_verify_code).performClick();
        // A correct code starts TransferSuccessActivity from the application, after which the
        // owner holds no house.
        Session.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(TransferSuccessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(houses().isEmpty());

        // After logging in as GUEST, the transferred house is found in the local house table under
        // the owner's old homeID with its name kept.
        Session.logInAs(app, GUEST);
        TbHouseListInfo house = HomeTaskHandler.getInstance().getHouseListByHomeIdFromDB(homeID);
        assertEquals("Demo home", house.getName());
    }

    /** A wrong code is refused (the stand-in answers 206, a wrong verification code): the boxes are emptied, the house stays. */
    @Test
    public void transferWithAWrongCodeKeepsTheHouse() {
        TransferVerifyActivity screen = Session.open(TransferVerifyActivity.class, new Intent().putExtra("user_account", GUEST));
        ViewGroup code = screen.findViewById(R.id.verificationcodeview);
        // Fills the boxes with 9, 8, 7 and so on. The screen empties them when the code is
        // refused, so the test waits until the first box is empty.
        for (int i = 0; i < code.getChildCount(); i++) ((EditText) code.getChildAt(i)).setText(String.valueOf(9 - i));
        screen.findViewById(R.id.btn_verify_code).performClick();
        Session.await(() -> ((EditText) code.getChildAt(0)).getText().length() == 0);
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        assertEquals(List.of("Demo home"), houses());
    }

    /** The second account joins the house through an invitation; returns that member as the owner's list gives it. */
    private TbMembers joinedGuest() {
        // Invites GUEST to homeID with an empty device list, then has the invitation accepted.
        Session.call(app, o -> MemberManagementRequestUtils.invite(app, homeID, GUEST, "2", new ArrayList<>(), o));
        return accepted();
    }

    /** The second account accepts the invitation it was sent; returns that member as the owner's list gives it. */
    private TbMembers accepted() {
        Session.logInAs(app, GUEST);
        // Takes the first invitation record, so at least one pending invitation must exist, and
        // accepts it by its "mmID".
        JsonObject invite = Session.call(app, o -> MemberManagementRequestUtils.getInviteRecords(app, "", o))
                .getAsJsonArray("members").get(0).getAsJsonObject();
        Session.call(app, o -> MemberManagementRequestUtils.acceptOrRejectInvitation(app, "", invite.get("mmID").getAsString(), "1", o));
        // The joined house appears before GUEST's own house in the list.
        assertEquals(List.of("Demo home", "Guest home"), houses());

        // Back as the owner, the home is reloaded and the first member in its list is returned,
        // which is GUEST only while it is the house's sole member.
        Session.logInAs(app, "13800000000");
        Session.load(app, homeID);
        return new Gson().fromJson(members().get(0), TbMembers.class);
    }

    private JsonArray members() {
        return Session.call(app, o -> MemberManagementRequestUtils.getInfos(app, homeID, o)).getAsJsonArray("members");
    }

    @Test
    public void memberInvitedFromTheMyTabIsListedThereOnceJoinedAndItsRowOpensItsSettings() throws Exception {
        // The invitation is sent from the My tab's settings row, and that screen finishes once the
        // server accepts it.
        MainActivity main = Session.open(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_my).performClick();
        Screens.idle();
        SettingRows.tap(main, main.getString(R.string.invite_members));
        InviteMemberActivity invite = Session.open(InviteMemberActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) invite.findViewById(R.id.et_account)).setText(GUEST);
        invite.findViewById(R.id.tv_invite_member).performClick();
        Session.await(invite::isFinishing);

        Session.logInAs(app, GUEST); // the invited account, in its own house, is shown the invitation and accepts
        // GUEST's own house is loaded so that MainActivity opens in it and can offer the pending
        // invitation.
        Session.load(app, "H9900");
        Session.open(MainActivity.class, new Intent());
        // Advances the main looper one second so the delayed invitation check runs and its dialog
        // can appear.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // its invitation check
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog invitation = (AlertDialog) ShadowDialog.getLatestDialog();
        // The invitation dialog's message is the inviting house's name.
        assertEquals("Demo home", ((android.widget.TextView) invitation.findViewById(android.R.id.message)).getText().toString());
        invitation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Session.settle(); // the answer and the switch to the house joined
        assertEquals(List.of("Demo home", "Guest home"), houses());
        Session.logInAs(app, "13800000000");

        MainActivity again = Session.open(MainActivity.class, new Intent());
        again.findViewById(R.id.rb_my).performClick();
        Screens.idle();
        Session.await(() -> Screens.texts(again).contains("Guest"));
        // The joined member's row shows the third label of the member_type array.
        assertTrue(Screens.texts(again).contains(again.getResources().getStringArray(R.array.member_type)[2]));
        SettingRows.tap(again, "Guest");
        Intent settings = shadowOf(again).getNextStartedActivity();
        assertEquals(MemberSettingActivity.class.getName(), settings.getComponent().getClassName());
        // Tapping the row passes the member to its settings screen as the "members" parcel.
        assertEquals(GUEST, settings.<TbMembers>getParcelableExtra("members").getMemberAccount());
    }

    @Test
    public void removedMemberLosesTheHouse() {
        // Deleting the member and confirming removes it from the owner's list and leaves GUEST
        // with only its own house.
        MemberSettingActivity screen = Session.open(MemberSettingActivity.class, new Intent().putExtra("members", joinedGuest()));
        screen.findViewById(R.id.tv_delete_member).performClick();
        confirm();
        Session.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(0, members().size());
        Session.logInAs(app, GUEST);
        assertEquals(List.of("Guest home"), houses());
    }

    @Test
    public void memberRemarkIsSavedAtTheCloudAndShownOnTheMembersPage() {
        MemberSettingActivity member = Session.open(MemberSettingActivity.class, new Intent().putExtra("members", joinedGuest()));
        member.findViewById(R.id.ita_member_mark).performClick();
        // The remark editor is started for a result, so its intent is read from the
        // started-for-result record.
        Intent edit = shadowOf(member).getNextStartedActivityForResult().intent;
        ModifyRemarkActivity remark = Session.open(ModifyRemarkActivity.class, edit);
        ((EditText) remark.findViewById(R.id.et_member_mark)).setText("Grandpa");
        remark.findViewById(R.id.toolbar_right_text).performClick();
        Session.await(remark::isFinishing);
        assertEquals("Grandpa", members().get(0).getAsJsonObject().get("memo").getAsString());

        // Returning the editor's result to the member screen makes it show the new remark without
        // reopening.
        shadowOf(member).receiveResult(edit, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        assertTrue(Screens.texts(member).contains("Grandpa"));
    }

    @Test
    public void deviceGrantedToAMemberIsSavedAtTheCloudAndTickedNextTime() {
        TbMembers guest = joinedGuest();
        MemberSettingActivity member = Session.open(MemberSettingActivity.class, new Intent().putExtra("members", guest));
        member.findViewById(R.id.ita_member_device).performClick();
        DevicePermissionsActivity grant = Session.open(DevicePermissionsActivity.class,
                shadowOf(member).getNextStartedActivityForResult().intent);
        RecyclerView grid = grant.findViewById(R.id.rv_select_list); // as the screen lays it out
        grid.getChildAt(0).findViewById(R.id.device_item).performClick();
        // The granted device is the adapter's first entry, the same row that was tapped.
        String granted = ((SelectDeviceAdapter) grid.getAdapter()).getDataSetList().get(0).getDeviceNo();
        grant.findViewById(R.id.toolbar_right_text).performClick();
        Session.await(grant::isFinishing);

        JsonArray grants = Session.call(app, o -> MemberManagementRequestUtils.getPermissions(app, homeID, guest.getMmID(), o))
                .getAsJsonArray("devicePermissions");
        // Keeps only the device numbers whose "isAuthorization" is "1", so exactly the one tapped
        // device must be granted.
        List<String> authorized = new ArrayList<>();
        for (JsonElement g : grants) {
            if (g.getAsJsonObject().get("isAuthorization").getAsString().equals("1")) {
                authorized.add(g.getAsJsonObject().get("deviceNo").getAsString());
            }
        }
        assertEquals(List.of(granted), authorized);
        assertEquals(List.of(granted), ticked(guest));
    }

    /** The Bedroom's devices are left in no room once it is deleted; the device picker still lists every device. */
    @Test
    public void devicePickerOpensAfterARoomIsDeleted() throws Exception {
        // Deletes the Bedroom at the server, and the new login brings the change into local data
        // before the picker reads it.
        Session.call(app, o -> com.telsanex.networkmodule.network.request.RoomRequestUtils.delete(app, homeID, "R000000000000000000000002", o));
        Session.logIn(app);
        DevicePermissionsActivity grant = Session.open(DevicePermissionsActivity.class, new Intent());
        RecyclerView grid = grant.findViewById(R.id.rv_select_list);
        List<String> roomless = new ArrayList<>();
        // Counts the listed devices with an empty room number, which now include those the Bedroom
        // held.
        for (TbDevice d : ((SelectDeviceAdapter) grid.getAdapter()).getDataSetList()) if (d.getRoomNo().isEmpty()) roomless.add(d.getName());
        assertEquals(roomless.toString(), 18, roomless.size());
    }

    /** The devices ticked when the member's settings open its device picker. */
    private List<String> ticked(TbMembers member) {
        MemberSettingActivity again = Session.open(MemberSettingActivity.class, new Intent().putExtra("members", member));
        again.findViewById(R.id.ita_member_device).performClick();
        List<String> ticked = new ArrayList<>();
        // The picker gets its devices as the "device_list" parcel list, and a device is ticked
        // when isChecked is set on it.
        for (TbDevice d : shadowOf(again).getNextStartedActivityForResult().intent.<TbDevice>getParcelableArrayListExtra("device_list")) {
            if (d.isChecked()) ticked.add(d.getDeviceNo());
        }
        return ticked;
    }

    @Test
    public void deviceGrantedWithTheInvitationIsTheMembersOnceItJoins() {
        InviteMemberActivity invite = Session.open(InviteMemberActivity.class, new Intent());
        ((EditText) invite.findViewById(R.id.et_account)).setText(GUEST);
        invite.findViewById(R.id.ita_device_permissions).performClick();
        Intent pick = shadowOf(invite).getNextStartedActivityForResult().intent;
        DevicePermissionsActivity grant = Session.open(DevicePermissionsActivity.class, pick);
        RecyclerView grid = grant.findViewById(R.id.rv_select_list);
        // Laid out here so that getChildAt(0) finds a bound row to tap.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).findViewById(R.id.device_item).performClick();
        String granted = ((SelectDeviceAdapter) grid.getAdapter()).getDataSetList().get(0).getDeviceNo();
        grant.findViewById(R.id.toolbar_right_text).performClick();
        Session.await(grant::isFinishing);
        // Returning the picker's result to the invite screen makes the grant part of the
        // invitation that is sent next.
        shadowOf(invite).receiveResult(pick, shadowOf(grant).getResultCode(), shadowOf(grant).getResultIntent());
        invite.findViewById(R.id.tv_invite_member).performClick();
        Session.await(invite::isFinishing);

        // accepted() makes GUEST join, and the member it returns must have exactly the device
        // granted with the invitation ticked.
        assertEquals(List.of(granted), ticked(accepted()));
    }

    @Test
    public void dragRangeOfTheHouseLocationIsSaved() {
        HouseLocationActivity screen = Session.open(HouseLocationActivity.class, new Intent());
        screen.findViewById(R.id.tv_range).performClick();
        View rule = screen.findViewById(R.id.pop_progress_rule);
        // A press at 0 and a move of -100000 pixels drag far past the rule's left edge before the
        // range is saved.
        rule.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        rule.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -100000, 0, 0));
        Session.settle();
        screen.findViewById(R.id.tv_range_save).performClick();
        Session.settle();
        // The first home in the list is checked, and its saved "allowRadius" must be "1000".
        JsonObject home = Session.call(app, o -> RequestUtils.getHomes(app, o)).getAsJsonArray("homes").get(0).getAsJsonObject();
        assertEquals("1000", home.get("allowRadius").getAsString());
    }
}
