/*
 * Robolectric tests that drive the house screens for a session logged in before each test. Most
 * tests either open a screen with Session.open and tap its views, or send a cloud request with
 * Session.call and check what the task-handler singletons then hold. A RecyclerView is measured
 * and laid out before its rows are looked up by position, because findViewHolderForAdapterPosition
 * returns holders only for rows that have been bound. Asynchronous results are waited for with
 * Session.await, which takes a condition to poll.
 */
package com.telsanex.v5.main.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.house.HouseBody;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.request.RoomRequestUtils;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.request.SwitchHouseRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.home.Session;
import com.telsanex.v5.main.house.manager.DefaultHomeIconActivity;
import com.telsanex.v5.main.house.manager.HouseInfoActivity;
import com.telsanex.v5.main.house.manager.HouseManagerActivity;
import com.telsanex.v5.main.house.manager.location.HouseLocationActivity;
import com.telsanex.v5.main.house.manager.rooms.AddRoomActivity;
import com.telsanex.v5.main.house.manager.rooms.RoomAddDeviceActivity;
import com.telsanex.v5.main.house.manager.rooms.RoomListActivity;
import com.telsanex.v5.main.house.manager.transfer.TransferGuideActivity;
import com.telsanex.v5.main.house.manager.transfer.TransferPhoneActivity;
import com.telsanex.v5.main.house.manager.transfer.TransferSuccessActivity;
import com.telsanex.v5.main.house.manager.transfer.TransferVerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseScreensTest {

    /**
     * Shared by the request helpers, the shared preferences and the task handlers that each test
     * calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Id of the house the session logs into, set anew before each test; tests use it as the
     * expected current house and as the house that room requests target.
     */
    private String homeID;

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so each one starts logged in with its own returned house id.
        homeID = Session.logIn(app);
    }

    /**
     * Reads rooms from the local database through the RoomTaskHandler singleton, not from the
     * cloud, so a test must reload after a cloud change before it checks names; names keep
     * database order and duplicates.
     */
    private static List<String> roomNames() {
        List<String> names = new ArrayList<>();
        for (TbRoom r : RoomTaskHandler.getInstance().getAllRoomsFromDB()) names.add(r.getName());
        return names;
    }

    @Test
    public void everyScreenOpensWithItsCallersExtras() {
        // Each screen gets the extras its callers pass: house_existent for the switch page, a room
        // number for the add-device page and a user_account for the verify page.
        Activity[] screens = {
                Session.open(SwitchHouseActivity.class, new Intent().putExtra("house_existent", true)),
                Session.open(HouseManagerActivity.class, new Intent()),
                Session.open(HouseInfoActivity.class, new Intent()),
                Session.open(DefaultHomeIconActivity.class, new Intent()),
                Session.open(HouseLocationActivity.class, new Intent()),
                Session.open(RoomListActivity.class, new Intent()),
                Session.open(AddRoomActivity.class, new Intent()),
                Session.open(RoomAddDeviceActivity.class, new Intent().putExtra("room_no", "R000000000000000000000001")),
                Session.open(TransferGuideActivity.class, new Intent()),
                Session.open(TransferPhoneActivity.class, new Intent()),
                Session.open(TransferVerifyActivity.class, new Intent().putExtra("user_account", "13800000001")),
                Session.open(TransferSuccessActivity.class, new Intent()),
        };
        // The simple class name is the assertion message, so a failure names the screen that
        // finished itself on opening.
        for (Activity screen : screens) assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
    }

    /** A transfer ends on a page that says so, and its OK button leads to the house change page. */
    @Test
    public void transferSuccessSaysSoAndOkLeadsToTheHouseChange() {
        TransferSuccessActivity screen = Session.open(TransferSuccessActivity.class, new Intent());
        ArrayList<android.view.View> message = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects the views whose text holds the
        // phrase, and exactly one must match.
        screen.getWindow().getDecorView().findViewsWithText(message, "The house has been transferred.", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, message.size());
        android.widget.Button ok = screen.findViewById(R.id.btn_tranfer_success);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        // getNextStartedActivity returns the intent that the click started, and only its target
        // class is compared.
        assertEquals(SwitchHouseActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingHouseReloadsThatHousesRooms() {
        // Adds a second house through the cloud; the response carries the new house's homeID.
        JsonObject added = Session.call(app, o -> SwitchHouseRequestUtils.addHome(app, "Cottage", "", "1", o));
        String cottage = added.get("homeID").getAsString();
        // Attic goes into the Cottage house, not into the current one, so it can only appear after
        // a switch.
        Session.call(app, o -> RoomRequestUtils.addRoom(app, cottage, "Attic", "3", "1", "0", "", o));
        // Before the switch, the local rooms are still the current house's, which include Living
        // room.
        assertTrue(roomNames().contains("Living room"));

        SwitchHouseActivity screen = Session.open(SwitchHouseActivity.class, new Intent().putExtra("house_existent", true));
        RecyclerView list = screen.findViewById(R.id.rv_house_list);
        Session.await(() -> list.getAdapter().getItemCount() == 4); // header, two houses, the add-house foot row
        // A measure spec of 0 is UNSPECIFIED; the fixed layout bounds then let the RecyclerView
        // bind its rows so that holders exist.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 2 is the second house row, after the header at 0 and the first house at 1; the
        // test expects it to be Cottage.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The switch finishes asynchronously, so this waits until the preferences name Cottage as
        // the current house.
        Session.await(() -> cottage.equals(SharedPreferenceUtils.getCurHouse(app)));

        assertEquals(cottage, SharedPreferenceUtils.getCurHouse(app));
        // Only Attic remains, so the switch replaces the stored rooms rather than adding to them.
        assertEquals(List.of("Attic"), roomNames());
    }

    @Test
    public void refreshingTheHouseListKeepsTheCurrentHousesSettings() {
        // Fetches the house list from the cloud and stores it with putHouseListInfo, as a refresh
        // of the list does.
        JsonObject homes = Session.call(app, o -> RequestUtils.getHomes(app, o));
        HomeTaskHandler.getInstance().putHouseListInfo(new Gson().fromJson(homes, HouseBody.class).getHouseListInfoList());
        // After the list is rewritten, the current-house setting must still point at the logged-in
        // house.
        assertEquals(homeID, HomeTaskHandler.getInstance().getCurHouseSetting(app).getHomeID());
    }

    @Test
    public void aHouseListWithAnEntryLackingItsIdKeepsTheStoredHouses() {
        // An entry whose homeID is empty; the update must leave the stored list as it was, so the
        // first stored house is still the logged-in one.
        TbHouseListInfo nameless = new TbHouseListInfo();
        nameless.setHomeID("");
        HomeTaskHandler.getInstance().updateHouseListInfoFromServer(List.of(nameless));
        assertEquals(homeID, HomeTaskHandler.getInstance().getHouseListFromDB().get(0).getHomeID());
    }

    @Test
    public void aNewAccountAddsItsHouseFromTheSwitchPageAndMainOpensOnIt() {
        // A newly registered account has no house, so the switch page shows only the header and
        // the Add house row.
        Session.call(app, o -> RequestUtils.register(app, "13711112222", "demo1234", "123456", o));
        Session.logInAs(app, "13711112222");
        SwitchHouseActivity screen = Session.open(SwitchHouseActivity.class, new Intent().putExtra("house_existent", true));
        RecyclerView list = screen.findViewById(R.id.rv_house_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // no house: the header, then Add house
        // Tapping Add house starts AddHouseActivity for a result; this waits until that start has
        // been recorded.
        Session.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        // Takes the recorded start, and its intent is later used to build the page and to match
        // the result.
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity(); // the same start, in the plain list
        // Builds the add-house page from the captured intent; setup takes it through create, start
        // and resume.
        AddHouseActivity page = Robolectric.buildActivity(AddHouseActivity.class, add.intent).setup().get();
        RecyclerView types = page.findViewById(R.id.rv_house_type);
        types.measure(0, 0);
        types.layout(0, 0, 1080, 1920);
        assertEquals(2, types.getAdapter().getItemCount()); // the cloud's house types
        // Position 1 is the second house type, which the last assertion expects to be Holiday
        // house.
        android.view.View holiday = types.findViewHolderForAdapterPosition(1).itemView;
        holiday.performClick();
        // The check box updates after the click, so this waits for it.
        Session.await(() -> ((android.widget.CheckBox) holiday.findViewById(R.id.check_select)).isChecked());
        ((EditText) page.findViewById(R.id.et_house_name)).setText("First home");
        // The toolbar's right text is the save action; the page finishes when the house is added.
        page.findViewById(R.id.toolbar_right_text).performClick();
        Session.await(page::isFinishing);
        // Robolectric does not pass a finished activity's result back by itself, so the page's
        // result code and intent are handed to the switch page here, paired with the original
        // request intent.
        shadowOf(screen).receiveResult(add.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // A one-element array lets the polling lambda store the intent it finds, because captured
        // locals must be effectively final.
        Intent[] main = {null};
        Session.await(() -> (main[0] = shadowOf(screen).getNextStartedActivity()) != null);

        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        // The new house became the current one, with the typed name and the picked type.
        assertEquals("First home", HomeTaskHandler.getInstance().getCurHouse(app).getName());
        assertEquals("Holiday house", HomeTaskHandler.getInstance().getCurHouse(app).getHouseClassName());
    }

    @Test
    public void anEmptyHouseNameIsRefusedWithTheAppsMessage() {
        // Opened without any name typed.
        AddHouseActivity page = Session.open(AddHouseActivity.class, new Intent());
        page.findViewById(R.id.toolbar_right_text).performClick();
        // ShadowToast keeps the latest toast text, which must be the app's refusal message.
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
        // The refused page stays open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void automaticHouseSwitchTurnedOnIsKeptWithTheAccount() {
        Session.call(app, o -> SwitchHouseRequestUtils.addHome(app, "Cottage", "", "1", o)); // the switch shows with two houses
        SwitchHouseActivity screen = Session.open(SwitchHouseActivity.class, new Intent().putExtra("house_existent", true));
        RecyclerView list = screen.findViewById(R.id.rv_house_list);
        Session.await(() -> list.getAdapter().getItemCount() == 4); // header, two houses, the add-house foot row
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The auto-switch toggle sits in the header row at position 0, which exists only because
        // the account has two houses.
        android.widget.CompoundButton auto = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_view);
        // The toggle starts off for this account.
        assertFalse(auto.isChecked());
        auto.performClick();
        JsonObject[] account = {null};
        // Each poll sends a fresh account-info request until houseIsAutoSwitch reads "1"; the last
        // reply is kept in account[0] so that a failure can show it.
        Session.await(() -> (account[0] = Session.call(app, o -> com.telsanex.networkmodule.network.request.RequestUtils.getAccountInfo(app, o)))
                .toString().contains("\"houseIsAutoSwitch\":\"1\""));
        assertTrue(account[0].toString(), account[0].toString().contains("\"houseIsAutoSwitch\":\"1\""));
    }

    @Test
    public void addingRenamingAndDeletingARoomChangesTheNextList() {
        // The response carries the new room's roomNo, which the rename and the delete below need.
        JsonObject added = Session.call(app, o -> RoomRequestUtils.addRoom(app, homeID, "Study", "3", "1", "0", "", o));
        String roomNo = added.get("roomNo").getAsString();
        // Reloads the house into the local database; without this, roomNames would still show the
        // old rooms.
        Session.load(app, homeID);
        assertTrue(roomNames().contains("Study"));

        Session.call(app, o -> RoomRequestUtils.updateName(app, homeID, roomNo, "Library", o));
        Session.load(app, homeID);
        assertTrue(roomNames().contains("Library"));
        assertFalse(roomNames().contains("Study"));

        Session.call(app, o -> RoomRequestUtils.delete(app, homeID, roomNo, o));
        Session.load(app, homeID);
        assertFalse(roomNames().contains("Library"));
        // Deleting only the new room leaves the house's other rooms, such as Living room.
        assertTrue(roomNames().contains("Living room"));
    }

    @Test
    public void aBackgroundPickedForTheHouseIsItsBackgroundAtTheCloud() throws Exception {
        DefaultHomeIconActivity pick = Session.open(DefaultHomeIconActivity.class, new Intent());
        RecyclerView pictures = pick.findViewById(R.id.rv_bg);
        Session.await(() -> pictures.getAdapter().getItemCount() == 2); // the cloud's two pictures
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1080, 1920);
        // getChildAt(1) is the second laid-out picture view, which the click selects.
        pictures.getChildAt(1).performClick();
        // The toolbar's right text saves the picked picture and finishes the page.
        pick.findViewById(R.id.toolbar_right_text).performClick();
        Session.await(pick::isFinishing);
        assertTrue(pick.isFinishing());
        // Reads the house H1 back from the cloud to see what was stored.
        JsonObject home = Session.call(app, o -> com.telsanex.networkmodule.network.request.RequestUtils.getHome(app, "H1", o));
        // The stored background's path must hold /homebg/; the reply is the assertion message.
        assertTrue(home.toString(), home.getAsJsonObject("home").get("backGroundImage").getAsString().contains("/homebg/"));
    }

    @Test
    public void houseManagerRowsShowTheirLabels() {
        HouseManagerActivity manager = Session.open(HouseManagerActivity.class, new Intent());
        // Each manager row is an included layout whose inner name TextView carries its label.
        assertEquals("Room manager", ((TextView) manager.findViewById(R.id.is_room_manager).findViewById(R.id.name)).getText().toString());
        assertEquals("Transfer", ((TextView) manager.findViewById(R.id.is_transfer).findViewById(R.id.name)).getText().toString());
        assertEquals("Delete house", ((TextView) manager.findViewById(R.id.tv_delete)).getText().toString());
    }
}
