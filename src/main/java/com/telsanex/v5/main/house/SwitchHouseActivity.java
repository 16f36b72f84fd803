/*
 * Shows the houses from the local database at once, then replaces them with the cloud's list.
 * Every list action comes from SwitchHouseAdapter as a baseHandler message. An item tap goes to
 * selectHouse and a switch tap goes to setAutoSwitch. A foot tap goes to addHouse, which fetches
 * the house types, opens AddHouseActivity, and on RESULT_OK looks the new homeID up in the
 * database and selects that house. selectHouse runs the full data sync, and only a complete result
 * reaches openHouse. openHouse resets app-wide flags and then either finishes with RESULT_OK in
 * account-switch mode or restarts MainActivity in a fresh task.
 */
package com.telsanex.v5.main.house;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.Constants;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.HouseBody;
import com.telsanex.networkmodule.bean.house.HouseClasss;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.event.CloseAndReconnectEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.request.SwitchHouseRequestUtils;
import com.telsanex.networkmodule.network.request.UserRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.adapter.house.SwitchHouseAdapter;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.map.MapGeoFenceManager;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.util.dbmanager.AsyncDBManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Picks the house to open, after log-in with several houses or none saved, after a house is left
 * or removed, and when switching account ("isSwitchAccountActivity"). The chosen house's data is
 * synced as on start-up, then the main screen opens on it, or the account screen gets RESULT_OK. The header
 * switches the account's automatic house switching. The foot row adds a house (AddHouseActivity,
 * given the account's house types), which is then opened as a chosen one.
 */
public class SwitchHouseActivity extends BaseSmallToolbarActivity {

    /**
     * Request code used to match AddHouseActivity's result in onActivityResult.
     */
    private static final int REQUEST_ADD_HOUSE = 1;

    private SwitchHouseAdapter adapter;
    /**
     * Read once from the intent, passed to the adapter, and used by openHouse to choose between
     * returning a result and launching the main screen.
     */
    private boolean isSwitchAccount;

    @Override
    protected String getTitleText() {
        return getString(R.string.house_change);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_switch_house;
    }

    @Override
    protected void initView() {
        isSwitchAccount = getIntent().getBooleanExtra("isSwitchAccountActivity", false);
        // The switch starts on only for the stored value "1"; with no current account it starts
        // off.
        boolean autoSwitch = mCurAccount != null && "1".equals(mCurAccount.getHouseIsAutoSwitchOpen());
        RecyclerView houseList = findViewById(R.id.rv_house_list);
        houseList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SwitchHouseAdapter(this, baseHandler, autoSwitch, isSwitchAccount);
        houseList.setAdapter(adapter);
        // The stored list is shown first so the page is not empty while the cloud answers.
        adapter.updateData(HomeTaskHandler.getInstance().getHouseListFromDB());
        // The stored list may still hold a house that is gone; the cloud's list replaces it.
        getNewHomes();
    }

    @Override
    protected void initData() {
    }

    /**
     * Reads the account's houses from the cloud, stores them and lists them.
     */
    public void getNewHomes() {
        RequestUtils.getHomes(this, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                HouseBody body = new Gson().fromJson(result.getBody(), HouseBody.class);
                // With no body or no list the stored houses stay, both in the database and on
                // screen.
                if (body == null || body.getHouseListInfoList() == null) return;
                // Cleared before the put, so houses removed in the cloud also leave the database;
                // an empty cloud list empties both.
                HomeTaskHandler.getInstance().clearHouseListInfoFromDB();
                HomeTaskHandler.getInstance().putHouseListInfo(body.getHouseListInfoList());
                adapter.updateData(body.getHouseListInfoList());
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // Item and foot taps are filtered by isFastClick, which starts one sync or one add at a
        // time; switch toggles always pass.
        if (msg.what == SwitchHouseAdapter.MSG_LISTITEM_ITEM_CLICK && !isFastClick()) {
            selectHouse((TbHouseListInfo) msg.obj);
        } else if (msg.what == SwitchHouseAdapter.MSG_LISTITEM_SWITCH_CLICK) {
            setAutoSwitch((Boolean) msg.obj);
        } else if (msg.what == SwitchHouseAdapter.MSG_LISTITEM_FOOTVIEW_CLICK && !isFastClick()) {
            addHouse();
        }
    }

    /**
     * Reads the house types the account may add and opens the add house page with them.
     */
    private void addHouse() {
        SwitchHouseRequestUtils.getUserHouseClass(this, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                // A missing "houseClasss" member makes Gson return null, which AddHouseActivity
                // treats as having no types.
                ArrayList<HouseClasss> classes = new Gson().fromJson(result.getBody().get("houseClasss"),
                        new TypeToken<ArrayList<HouseClasss>>() {
                        }.getType());
                Intent intent = new Intent(SwitchHouseActivity.this, AddHouseActivity.class);
                intent.putExtra(Constants.HOUSE_CLASSS, classes);
                startActivityForResult(intent, REQUEST_ADD_HOUSE);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back or cancel brings no RESULT_OK and no data, so nothing happens.
        if (requestCode == REQUEST_ADD_HOUSE && resultCode == RESULT_OK && data != null) {
            // AddHouseActivity stored the house before returning; if it cannot be found, nothing
            // is selected.
            TbHouseListInfo house = HomeTaskHandler.getInstance().getHouseListByHomeIdFromDB(data.getStringExtra("homeID"));
            if (house != null) selectHouse(house);
        }
    }

    private void setAutoSwitch(boolean on) {
        // "1" and "0" are the same values initView compares against.
        String state = on ? "1" : "0";
        UserRequestUtils.setHouseAutoSwitch(this, state, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                // The local account changes only after the cloud accepts the new state.
                if (mCurAccount != null) {
                    mCurAccount.setHouseIsAutoSwitchOpen(state);
                    UserTaskHandler.getInstance().update(mCurAccount);
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // The adapter already shows the tapped state, so on failure the switch is set back
                // to !on, its value before the tap.
                adapter.setDefaultSwitch(!on);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Syncs the house's data as start-up does, which makes it the current house, then opens it.
     */
    private void selectHouse(TbHouseListInfo house) {
        // The ordinary-member flag is judged from the chosen house and saved before its sync
        // starts.
        SharedPreferenceUtils.saveOrdinaryMember(this, Utils.judgeIsOrdinaryMembers(house));
        MyApp.isBackground = false;
        AsyncDBManager.setIsSwitch(false);
        AsyncDBManager.syncDataFromServer(this, house.getHomeID(), null, AsyncDBManager.SYNCS_DEFAULT_UNDER_HOME_ITEMS, true,
                new AsyncDBManager.SyncDataListener() {
                    @Override
                    public void onPrepare() {
                        showWaitDialog(R.string.loading);
                    }

                    @Override
                    public void onResult(int result) {
                        hideWaitDialog();
                        // The sync result is compared with AsyncDBManager.getTypeCount(); only an
                        // equal value opens the house, and any other value shows sync_error and
                        // keeps this page.
                        if (result == AsyncDBManager.getTypeCount()) {
                            openHouse();
                        } else {
                            ToastUtils.myToast(SwitchHouseActivity.this, R.string.sync_error, false);
                        }
                    }
                });
    }

    private void openHouse() {
        // These app-wide flags are set before either exit path, so they hold for the account
        // screen and for the new main screen alike.
        MyApp.isSelectedHouse = true;
        EventBus.getDefault().post(new CloseAndReconnectEvent());
        MapGeoFenceManager.getInstance(this).deleteLinkageGeoFence();
        MainActivity.sShowPasswordDialog = false;
        if (isSwitchAccount) {
            // The account screen finishes the switch and stays open.
            setResult(RESULT_OK);
            finish();
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the task, this page and any older
        // main screen included, so MainActivity starts fresh on the new house and Back does not
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("switch_house", true);
        intent.putExtra("isSyncData", true);
        startActivity(intent);
        finish();
    }
}
