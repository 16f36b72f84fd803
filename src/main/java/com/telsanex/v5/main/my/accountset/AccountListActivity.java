/*
 * Lists the accounts saved on the device and lets the user delete one, add one through the login
 * page, or switch to another. A switch stops any floating video service, clears AsyncDBManager
 * work and logs out. It then chains login, account-info and home-list requests, and finally either
 * syncs the only home and restarts MainActivity or opens SwitchHouseActivity. The chained
 * callbacks share data through the static accessToken, accountHistoryOld and tbAccountNew and the
 * houseListInfoList field. Each request reports -1 to the SyncDataListener on failure and
 * AsyncDBManager.getTypeCount() once the home list is stored.
 */
package com.telsanex.v5.main.my.accountset;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.ChineseCharToEnUtil;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.HouseBody;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.event.AsyncDataEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.device.ys.YSFloatVideoService;
import com.telsanex.v5.launch.LoginActivity;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.house.SwitchHouseActivity;
import com.telsanex.v5.map.MapGeoFenceManager;
import com.telsanex.v5.util.FileUtils;
import com.telsanex.v5.util.dbmanager.AsyncDBManager;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountListActivity extends BaseSmallToolbarActivity {
    /**
     * Request code for SwitchHouseActivity, checked in onActivityResult.
     */
    private static final int SWITCH_ACCOUNT = 0x10;
    /**
     * Token from the latest login on this screen. It is static so that the static saveLoginData
     * and getHouseList can use it.
     */
    public static String accessToken;
    @BindView(R.id.account_recycler_list)
    RecyclerView accountRecyclerList;

    private AccountListAdapter accountListAdapter;
    private final List<TbAccount> accountList = new ArrayList<>();
    /**
     * The account being switched to, set before login; saveLoginData reads its phone and password.
     */
    private static TbAccount accountHistoryOld;
    /**
     * Filled from the account-info response, and only when parsing gives a non-null account.
     */
    public static TbAccount tbAccountNew;
    /**
     * Assigned only when a home-list response actually carries a list.
     */
    private List<TbHouseListInfo> houseListInfoList;
    /**
     * Account that was logged in when the list loaded. It is used to mark the selected row, to
     * ignore taps on that row and as the account to log back into.
     */
    private TbAccount curAccount;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.account_change);
    }

    @Override
    protected void initData() {
        curAccount = UserTaskHandler.getInstance().getCurAccount(this);
        // The field list is cleared and refilled rather than replaced, because the adapter built
        // in initView holds this same list object. That means initView must have run before
        // initData.
        accountList.clear();
        List<TbAccount> accountList = FileUtils.loadAccountsFromFile(this, "accountList.txt");
        // If the file gives an empty list, the current account is added and written back so the
        // list is never shown empty. A null result leaves the list empty.
        if (accountList != null && accountList.size() == 0) {
            accountList.add(curAccount);
            FileUtils.saveToSdCard(this, accountList, "accountList.txt");
        }
        if (accountList != null && accountList.size() != 0) {
            this.accountList.addAll(accountList);
        }

        // Accounts are ordered by name, using HouseComparator.
        Collections.sort(this.accountList, new AccountListActivity.HouseComparator());
        if (curAccount == null) {
            return;
        }
        accountListAdapter.setSelected(curAccount.getPhone());
        accountListAdapter.notifyDatasetChanged();
        // The wait dialog shown during an account switch stays up until asyncDataEvent hides it.
        if (MyApp.isSwitchAccount) {
            showWaitDialog(R.string.loading);
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_account_list;
    }

    @Override
    protected void initView() {
        setToolbarRightButton(R.drawable.btn_nav_icon_add, v -> showLoginPage());

        accountRecyclerList.setLayoutManager(new LinearLayoutManager(this));
        accountListAdapter = new AccountListAdapter(this, accountList);
        accountRecyclerList.setAdapter(accountListAdapter);
        accountListAdapter.setOnItemClickListener(new AccountListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, TbAccount tbAccount) {
                // Taps on the current account do nothing, and isFastClick drops repeated taps so
                // only one logout and login chain starts.
                if (!tbAccount.getPhone().equals(curAccount.getPhone())) {
                    if (!isFastClick()) {
                        switchAccountPage(tbAccount);
                    }
                }
            }

            @Override
            public void onDeleteItem(int position, TbAccount tbAccount) {
                showDeleteDialog(tbAccount);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void asyncDataEvent(AsyncDataEvent event) {
        // Any AsyncDataEvent hides the wait dialog 1.5 seconds later, on the handler supplied by
        // the base class.
        getmHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideWaitDialog();
            }
        }, 1500);
    }

    private class HouseComparator implements Comparator<TbAccount> {
        @Override
        public int compare(TbAccount tbAccount, TbAccount t1) {
            // Names are turned into ChineseCharToEnUtil.getFullSpell strings and compared with a
            // Collator for Locale.CHINA.
            return Collator.getInstance(java.util.Locale.CHINA).compare(ChineseCharToEnUtil.getFullSpell(tbAccount.getName()), ChineseCharToEnUtil.getFullSpell(t1.getName()));
        }
    }

    private void switchAccountPage(TbAccount tbAccount) {//切换账户
        // The floating video service and pending AsyncDBManager work are stopped before logging
        // out of the current account.
        YSFloatVideoService ysFloatVideoService = YSFloatVideoService.getInstance();
        if (ysFloatVideoService != null) {
            ysFloatVideoService.stopService();
        }
        AsyncDBManager.clearDisposable();
        actionLogoutAndLoginAnotherAccount(tbAccount);
    }

    private void actionLogoutAndLoginAnotherAccount(final TbAccount tbAccount) {
        // The other account is logged in only after logout succeeds. A failed logout does nothing
        // further.
        RequestUtils.logout(this, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                actionSwitchLogin(tbAccount, true);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void actionSwitchLogin(TbAccount tbAccount, final boolean launchHouseSelect) {
        final String account = tbAccount.getPhone();
        final String password = tbAccount.getPassword();
        // Accounts without a stored phone or password cannot be switched to, and nothing happens
        // for them.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            // Recorded here for saveLoginData, which persists these credentials once a single home
            // is found.
            AccountListActivity.accountHistoryOld = tbAccount;
            SharedPreferenceUtils.saveSwitchHouse(this, true);
            loginAccount(account, password, new AsyncDBManager.SyncDataListener() {
                @Override
                public void onPrepare() {

                }

                @Override
                public void onResult(int result) {
                    hideWaitDialog();
                    MyApp.isSwitchAccount = false;
                    // Only getTypeCount(), sent by getHouseList after the home list is stored,
                    // means every step succeeded. A -1 from any step ends here after the dialog is
                    // hidden and isSwitchAccount is cleared.
                    if (result == AsyncDBManager.getTypeCount()) {
                        // With exactly one home there is no need for a picker. That home is synced
                        // directly, and the login data is saved first.
                        if (houseListInfoList != null && houseListInfoList.size() == 1) {
                            String selectHouseId = houseListInfoList.get(0).getHomeID();
                            MyApp.isBackground = false;
                            saveLoginData();
                            AsyncDBManager.syncDataFromServer(AccountListActivity.this, selectHouseId, null, AsyncDBManager.SYNCS_DEFAULT_UNDER_HOME_ITEMS,
                                    true, new AsyncDBManager.SyncDataListener() {
                                        @Override
                                        public void onPrepare() {
                                            showWaitDialog(R.string.loading);
                                        }

                                        @Override
                                        public void onResult(int result) {
                                            hideWaitDialog();
                                            // A re-login of the original account
                                            // (launchHouseSelect false) stops after the sync and
                                            // starts no screen.
                                            if (!launchHouseSelect) {
                                                return;
                                            }
                                            if (result == AsyncDBManager.getTypeCount()) {
                                                MainActivity.sShowPasswordDialog = false;
                                                MapGeoFenceManager.getInstance(AccountListActivity.this).deleteLinkageGeoFence();
                                                SharedPreferenceUtils.saveAccountSwitchState(AccountListActivity.this, true);
                                                Intent mainIntent = new Intent(AccountListActivity.this, MainActivity.class);
                                                // NEW_TASK together with CLEAR_TASK removes the
                                                // existing activity stack, so MainActivity starts
                                                // fresh for the new account.
                                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                mainIntent.putExtra("switch_house", getIntent().getBooleanExtra("switch_house", false));
                                                mainIntent.putExtra("isSyncData", true);
                                                startActivity(mainIntent);
                                            } else if (result == -1) {
                                                actionSwitchLogin(curAccount, false);
                                            }
                                        }
                                    });
                        } else {
                            if (!launchHouseSelect) {
                                // With several homes during a re-login, only the inherited
                                // mCurHouseInfo is refreshed from the stored current house.
                                mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(AccountListActivity.this);
                                return;
                            }
                            MyApp.isSelectedHouse = false;
                            SharedPreferenceUtils.saveAccountSwitchState(AccountListActivity.this, true);
                            Intent houseSelect = new Intent(AccountListActivity.this, SwitchHouseActivity.class);
                            houseSelect.putExtra("isSwitchAccountActivity", true);
                            houseSelect.setAction("action_change");
                            // With several homes, the user picks one in SwitchHouseActivity, and
                            // its result comes back through onActivityResult.
                            startActivityForResult(houseSelect, SWITCH_ACCOUNT);
                        }
                    }
                }
            });
        }
    }

    public void loginAccount(final String account, final String password, final AsyncDBManager.SyncDataListener listener) {
        // Missing credentials return without calling the listener, so a caller waiting for
        // onResult gets no callback.
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            return;
        }
        showWaitDialog(R.string.loading);
        RequestUtils.postUserLogin(this, account, password, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                // The regex strips one leading and one trailing double quote, so a body value of
                // "\"abc\"" becomes abc. The token and credentials are stored before the account
                // info is requested.
                String token = result.getBody().get("accessToken").getAsString().replaceAll("^\"|\"$", "");
                accessToken = token;
                SharedPreferenceUtils.saveAccessToken(MyApp.getContext().getApplicationContext(), token);
                SharedPreferenceUtils.saveUsername(MyApp.getContext().getApplicationContext(), account);
                SharedPreferenceUtils.savePassword(MyApp.getContext().getApplicationContext(), password);
                getAccountInfo(accessToken, listener);
            }

            @Override
            public void onFail(Throwable t, String errorMsg) {
                // Only this failure path hides the wait dialog itself. The later steps rely on the
                // listener's onResult to do that.
                hideWaitDialog();
                if (listener != null) {
                    listener.onResult(-1);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void getAccountInfo(final String accessToken, final AsyncDBManager.SyncDataListener listener) {
        RequestUtils.getAccountInfo(this, accessToken, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                JsonObject body = result.getBody();
                JsonElement accountElement = body.get("account");
                // A missing "account" element leaves tbAccountNew as it was, and the home list is
                // requested either way.
                if (accountElement != null) {
                    final TbAccount newTbAccount = new Gson().fromJson(accountElement, TbAccount.class);
                    if (newTbAccount != null) {
                        tbAccountNew = newTbAccount;
                    }
                }
                getHouseList(listener);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * accountHistoryOld must already be set, which actionSwitchLogin does. The current time is
     * stored in the "yyyy-MM-dd HH:mm:ss" format under guest_record_key, the token and the
     * switched-to credentials are persisted, and an account-level sync is started whose results
     * are not used.
     */
    public static void saveLoginData() {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now = sdf1.format(new Date());
        SharedPreferenceUtils.saveSharedPreference(MyApp.getContext(), "guest_record_name", "guest_record_key", now);
        SharedPreferenceUtils.saveAccessToken(MyApp.getContext().getApplicationContext(), accessToken);
        SharedPreferenceUtils.saveUsername(MyApp.getContext().getApplicationContext(), accountHistoryOld.getPhone());
        SharedPreferenceUtils.savePassword(MyApp.getContext().getApplicationContext(), accountHistoryOld.getPassword());
        AsyncDBManager.syncDataFromServer(MyApp.getContext(), null,
                AsyncDBManager.SYNCS_DEFAULT_UNDER_ACCOUNT_ITEMS, null, true, new AsyncDBManager.SyncDataListener() {
                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onResult(int result) {
                    }
                });
    }

    public void getHouseList(final AsyncDBManager.SyncDataListener listener) {
        // Uses the static accessToken from the latest login, not a parameter.
        RequestUtils.getHomes(this, accessToken, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                JsonObject body = result.getBody();
                HouseBody houseBody = new Gson().fromJson(body, HouseBody.class);
                if (houseBody != null && houseBody.getHouseListInfoList() != null) {
                    houseListInfoList = houseBody.getHouseListInfoList();
                }
                // A missing or empty home list reports -1 and leaves the stored homes untouched.
                // Otherwise the stored list is cleared and replaced before success is reported.
                if (houseListInfoList == null || houseListInfoList.size() < 1) {
                    if (listener != null) {
                        listener.onResult(-1);
                    }
                    return;
                }
                HomeTaskHandler.getInstance().clearHouseListInfoFromDB();
                HomeTaskHandler.getInstance().putHouseListInfo(houseListInfoList);
                if (listener != null) {
                    listener.onResult(AsyncDBManager.getTypeCount());
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showDeleteDialog(final TbAccount tbAccount) {
        DialogUtil.showWarningDialog(this, R.string.prompt, R.string.delete_account_info, (dialog, which) -> {
            dialog.dismiss();
        }, (dialog, which) -> {
            dialog.dismiss();
            UserTaskHandler.getInstance().remove(tbAccount);
            FileUtils.saveToSdCard(AccountListActivity.this, UserTaskHandler.getInstance().getAccountAll(), "accountList.txt");
            initData();
        });
    }

    private void showLoginPage() {
        YSFloatVideoService ysFloatVideoService = YSFloatVideoService.getInstance();
        if (ysFloatVideoService != null) {
            ysFloatVideoService.stopService();
        }
        Intent intent = new Intent(this, LoginActivity.class);
        // The floating video service is stopped first, and LoginActivity is opened with
        // switch_account set to true.
        intent.putExtra("switch_account", true);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the house picker is handled. The original account's credentials
        // are written back, its row is selected again, the switch state is cleared, and that
        // account is logged in again without launching any screen.
        if (requestCode == SWITCH_ACCOUNT && resultCode == Activity.RESULT_OK) {
            SharedPreferenceUtils.saveUsername(this, curAccount.getPhone());
            SharedPreferenceUtils.savePassword(this, curAccount.getPassword());
            accountListAdapter.setSelected(curAccount.getPhone());
            accountListAdapter.notifyDatasetChanged();
            SharedPreferenceUtils.saveAccountSwitchState(AccountListActivity.this, false);
            actionSwitchLogin(curAccount, false);
        }
    }
}
