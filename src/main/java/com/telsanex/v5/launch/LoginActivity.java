/*
 * Runs the account and password login screen. Two text watchers keep trimmed copies of the fields
 * in accountStr and pwdStr. The click handler checks them, and login() then calls
 * AsyncDBManager.loginAccount. A full sync rewrites the saved account list file, stores the
 * credentials in preferences, and then either syncs the single bound house and opens MainActivity,
 * or clears the current house and opens SwitchHouseActivity. Touch handling moves the focus
 * underline between the two input rows and can hide the keyboard. onCreate reads extras for
 * switch-account mode and for an automatic login with supplied credentials.
 */
package com.telsanex.v5.launch;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.event.CloseAndReconnectEvent;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.launch.virtual.VirtualPhoneActivity;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.house.SwitchHouseActivity;
import com.telsanex.v5.map.MapGeoFenceManager;
import com.telsanex.v5.util.FileUtils;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.util.dbmanager.AsyncDBManager;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoginActivity extends ToolbarActivity {
    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.rl_pwd)
    RelativeLayout rlPwd;
    @BindView(R.id.et_password)
    EditText etPwd;
    @BindView(R.id.iv_account)
    ImageView ivAccount;
    @BindView(R.id.iv_pwd)
    ImageView ivPwd;
    @BindView(R.id.btn_login)
    HelveticaButton btnLogin;
    @BindView(R.id.btn_register)
    HelveticaButton btnRegister;
    @BindView(R.id.tv_forgot_password)
    TextView tvForgotPassword;
    @BindView(R.id.tv_guest_login)
    TextView tvGuestLogin;
    /**
     * Each permission result in requestPermission overwrites this flag, so it holds the outcome of
     * the last result that was either granted or denied with a rationale.
     */
    private boolean isGranted = false;
    /**
     * Holds each permission result that was neither granted nor eligible for a rationale prompt.
     */
    private List<Permission> mPermissionList = new ArrayList<>();
    private boolean isEyeOpen = false;//是否显示密码字符
    /**
     * accountStr and pwdStr are normally refreshed by the watchers in init(). onCreate assigns
     * them directly after calling setText, so values from extras replace the watchers' trimmed
     * copies.
     */
    private String accountStr = "";
    private String pwdStr = "";
    /**
     * Binding handle returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder bind;
    /**
     * Read from the switch_account extra in onCreate. Only onBackPressed reads it.
     */
    private boolean switchAccount = false;//是否是切换账号登陆的

    /**
     * Checks the account first, then the password, and stops at the first empty one. The message
     * is found by resource name at runtime. Example: account "138" with password "" shows
     * ERROR_CODE_103 and returns false.
     */
    private boolean checkInput() {//检查输入的合法性
        Utils.checkPhoneNumMatched(accountStr);

        if (accountStr == null || accountStr.isEmpty()) {
            ToastUtils.myToast(this, getResources().getString(getResources().getIdentifier("ERROR_CODE_101", "string", getPackageName())), false);
            return false;
        } else if (pwdStr == null || pwdStr.isEmpty()) {
            ToastUtils.myToast(this, getResources().getString(getResources().getIdentifier("ERROR_CODE_103", "string", getPackageName())), false);
            return false;
        }
        return true;
    }

    /**
     * Without both strings it shows a toast and returns before any dialog appears. Sync is turned
     * off with setIsSync(false) before loginAccount starts. The listener reports a number: only a
     * value equal to getTypeCount() counts as success, and any other value is handled as a failure
     * code.
     */
    private void login() {//登入服务器
        if ((accountStr == null || accountStr.isEmpty()) || (pwdStr == null || pwdStr.isEmpty())) {
            ToastUtils.myToast(this, R.string.ERROR_CODE_10013, false);
            return;
        }
        showWaitDialog(R.string.logining);
        AsyncDBManager.setIsSync(false);
        AsyncDBManager.loginAccount(this, 1, accountStr, pwdStr, null, new AsyncDBManager.SyncDataListener() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onResult(int result) {
                if (result == AsyncDBManager.getTypeCount()) {//同步数据库完成
                    //保存对应手机号下帐号和密码

                    List<TbAccount> list = FileUtils.loadAccountsFromFile(LoginActivity.this, "accountList.txt");//从本地读取保存的帐号密码列表
                    // Makes the saved list unique by phone. Null entries, entries with a null
                    // phone, and the entry with the current phone are removed, then the current
                    // account is added at the end. Example: saved [A(111), B(222)] with login as
                    // 111 gives [B(222), A(111)].
                    TbAccount account = UserTaskHandler.getInstance().getCurAccount(LoginActivity.this);
                    if (list != null && list.size() > 0 && null != account) {
                        Iterator<TbAccount> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            TbAccount item = iterator.next();
                            //当存储的帐号是空或者存储的帐号phone是当前登陆的帐号时移除
                            if (item == null || item.getPhone() == null || item.getPhone().equals(account.getPhone())) {
                                iterator.remove();
                            }
                        }
                    } else {
                        // A missing or empty file starts a fresh list, and so does a null current
                        // account. In the null case nothing is added, so an empty list is written
                        // to the file.
                        list = new ArrayList<>();
                    }
                    if (null != account) {
                        list.add(account);
                    }
                    FileUtils.saveToSdCard(LoginActivity.this, list, "accountList.txt");//向应用私有目录保存帐号密码列表

                    SharedPreferenceUtils.saveUsername(LoginActivity.this, accountStr);
                    SharedPreferenceUtils.savePassword(LoginActivity.this, pwdStr);
                    List<TbHouseListInfo> items = HomeTaskHandler.getInstance().getHouseListFromDB();
                    // A null house list is handled like zero or several houses and goes to the
                    // else branch.
                    if (items != null && items.size() == 1) {//用户绑定的房屋只有一个,自动跳进主界面
                        String houseId = items.get(0).getHomeID();
                        TbHouseListInfo houseListInfo = items.get(0);
                        // The single house's ordinary-member flag is saved before its data sync
                        // starts.
                        final boolean isMember = Utils.judgeIsOrdinaryMembers(houseListInfo);
                        SharedPreferenceUtils.saveOrdinaryMember(LoginActivity.this, isMember);
                        // This second sync loads the default under-home items for the chosen
                        // house, and the wait dialog stays up until its callback runs.
                        AsyncDBManager.syncDataFromServer(LoginActivity.this, houseId, null, AsyncDBManager.SYNCS_DEFAULT_UNDER_HOME_ITEMS, true, new AsyncDBManager.SyncDataListener() {
                            @Override
                            public void onPrepare() {

                            }

                            @Override
                            public void onResult(int currentNum) {
                                // The dialog is hidden on every callback, including partial
                                // counts. Only a count equal to getTypeCount() opens MainActivity.
                                // A count of -1 shows sync_error, and any other value leaves the
                                // user on this screen.
                                hideWaitDialog();
                                if (currentNum == AsyncDBManager.getTypeCount()) {
                                    EventBus.getDefault().post(new CloseAndReconnectEvent());
                                    MainActivity.sShowPasswordDialog = false;
                                    SharedPreferenceUtils.saveAccountSwitchState(LoginActivity.this, true);
                                    MapGeoFenceManager.getInstance(LoginActivity.this).deleteLinkageGeoFence();
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    // NEW_TASK combined with CLEAR_TASK clears the existing task,
                                    // which removes this activity without a finish() call.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // Passes on the switch_house flag this screen was started
                                    // with, or false if it was not given.
                                    intent.putExtra("switch_house", getIntent().getBooleanExtra("switch_house", false));
                                    intent.putExtra("isSyncData", true);
                                    startActivity(intent);
                                } else if (currentNum == -1) {
                                    ToastUtils.myToast(LoginActivity.this, getResources().getString(R.string.sync_error), false);
                                }

                            }
                        });
                    } else {//用户绑定的房屋不止一个或没有，进入切换房屋界面
                        hideWaitDialog();
                        // Clears the saved current house and marks the account switch before the
                        // house-choice screen opens.
                        SharedPreferenceUtils.saveCurHouse(LoginActivity.this, "");
                        SharedPreferenceUtils.saveAccountSwitchState(LoginActivity.this, true);
                        Intent intent = new Intent(LoginActivity.this, SwitchHouseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("house_existent", true);
                        startActivity(intent);
                        finish();
                    }
                } else {//同步数据库失败
                    // A value of -1 shows sync_error. 10078 opens VirtualPhoneActivity with the
                    // typed account and keeps this screen. Any other code is looked up as a string
                    // named ERROR_CODE_<code>, so 10013 reads ERROR_CODE_10013. getIdentifier
                    // returns 0 for an unknown name, which falls back to sync_error.
                    hideWaitDialog();
                    if (result == -1) {
                        ToastUtils.myToast(LoginActivity.this, R.string.sync_error, false);
                    } else if (result == 10078) {
                        Intent intent = new Intent(LoginActivity.this, VirtualPhoneActivity.class);
                        intent.putExtra("virtual_account", accountStr);
                        startActivity(intent);
                    } else {
                        String codeStr = "ERROR_CODE_" + result;
                        int resId = getResources().getIdentifier(codeStr, "string", getPackageName());
                        String message = resId != 0 ? getResources().getString(resId) : getResources().getString(R.string.sync_error);
                        ToastUtils.myToast(LoginActivity.this, message, false);
                    }

                }
            }
        });

    }

    /**
     * Asks for read and write storage at once. requestEach sends one Permission per request to the
     * consumer, so each answer is handled on its own as it arrives.
     */
    private void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            isGranted = true;
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            isGranted = false;
                        } else {//禁止并勾选了不再提示
                            mPermissionList.add(permission);
                        }
                    }
                });
    }

    /**
     * On ACTION_DOWN, the touched field shows its cursor and its row gets the focus underline. The
     * account clear icon appears only when the account text is non-empty and is hidden when the
     * password field is touched. Both listeners return false, so the EditText still gets the touch
     * for focus and editing.
     */
    private void softKeyBoardListener() {//点击change光标事件
        etAccount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etAccount.setCursorVisible(true);
                    rlAccount.setBackgroundResource(R.drawable.line_et_focus);
                    rlPwd.setBackgroundResource(R.drawable.line_et_normal);
                    if (etAccount.getText().toString().length() != 0) {
                        ivAccount.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        etPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etPwd.setCursorVisible(true);
                    rlAccount.setBackgroundResource(R.drawable.line_et_normal);
                    rlPwd.setBackgroundResource(R.drawable.line_et_focus);
                    ivAccount.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    /**
     * On ACTION_DOWN, if isShouldHideInput approves the tap and isShowSoftKeyBoard is set, both
     * fields lose their cursor and highlight before the keyboard is hidden, and the event is then
     * dispatched normally. Other actions go to the window first and fall back to onTouchEvent when
     * the window does not consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(getCurrentFocus(), ev)) {
                if (isShowSoftKeyBoard) {
                    etAccount.setCursorVisible(false);
                    rlAccount.setBackgroundResource(R.drawable.line_et_normal);
                    ivAccount.setVisibility(View.GONE);
                    etPwd.setCursorVisible(false);
                    rlPwd.setBackgroundResource(R.drawable.line_et_normal);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Must run after setContentView because binding looks up views in the window. onCreate calls
     * it before setting text from extras, so the watchers already see that text.
     */
    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the account text: it is hidden when the text is empty and
                // shown otherwise.
                if (s.toString().length() == 0) {
                    ivAccount.setVisibility(View.GONE);
                } else {
                    ivAccount.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed on every edit, so spaces at either end never reach login. Example: " 138
                // " becomes "138".
                accountStr = s.toString().trim();
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The eye icon is shown only while the password field has text.
                if (s.toString().length() == 0) {
                    ivPwd.setVisibility(View.GONE);
                } else {
                    ivPwd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password is trimmed the same way, so a password with spaces at either end is
                // sent without them.
                pwdStr = s.toString().trim();
            }
        });
        softKeyBoardListener();
    }

    @Override
    public void onBackPressed() {//切换账号返回键时finish
        // Outside switch-account mode, the back press is left to ToolbarActivity.
        if (switchAccount) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One handler serves all six views. Each click arrives through the debouncing listener set up
     * by the binding class.
     */
    @OnClick({R.id.iv_account, R.id.iv_pwd, R.id.btn_login, R.id.btn_register, R.id.tv_forgot_password, R.id.tv_guest_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_account://点击叉号清空账号输入
                etAccount.setText("");
                ivAccount.setVisibility(View.GONE);
                break;
            case R.id.iv_pwd:
                // Switches between plain and masked display, then puts the cursor after the
                // trimmed password's last character.
                if (!isEyeOpen) {
                    isEyeOpen = true;
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示字符
                } else {
                    isEyeOpen = false;
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//密码默认显示形式
                }
                etPwd.setSelection(pwdStr.length());
                break;
            case R.id.tv_forgot_password://忘记密码转跳操作
                // Passes on the current account. If the keyboard is showing, it is hidden first
                // and the screen opens 400 ms later; otherwise it opens at once.
                final Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
                intent.putExtra("user_account", accountStr);
                if (isShowSoftKeyBoard) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(intent);
                        }
                    }, 400);
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.btn_login:
                // isFastClick is checked only after the input check passes, so every tap with an
                // empty field still shows its toast.
                if (checkInput()) {
                    if (isFastClick()) {
                        return;
                    }
                    login();
                }
                break;
            case R.id.btn_register://注册界面转跳跳操作
                // Uses the same hide-then-delay pattern, but waits 800 ms instead of 400.
                final Intent intent1 = new Intent(LoginActivity.this, RegisterActivity.class);
                if (isShowSoftKeyBoard) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //隐藏键盘有了隐藏的过程，后就加了延时
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //注册界面转跳事件
                            startActivity(intent1);
                        }
                    }, 800);
                } else {
                    startActivity(intent1);
                }
                break;
            case R.id.tv_guest_login://游客登陆界面转跳
                // Uses the same pattern as the forgot-password case, with a 400 ms delay while the
                // keyboard hides.
                final Intent intent2 = new Intent(LoginActivity.this, GuestLoginActivity.class);
                if (isShowSoftKeyBoard) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //隐藏键盘有了隐藏的过程，后就加了延时
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(intent2);
                        }
                    }, 400);
                } else {
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: layout first, then the switch_account flag, then init() to bind
        // views, then permissions.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        switchAccount = getIntent().getBooleanExtra("switch_account", false);
        init();
        requestPermission();
        //传入账号时自动登录
        Intent intent = getIntent();
        String userAccount = intent.getStringExtra("user_account");
        String userPassword = intent.getStringExtra("user_password");
        // Auto-login runs only for a non-empty user_account. It clears MyApp.isSelectedHouse and
        // calls login() directly, without checkInput or the fast-click guard.
        if (userAccount != null && !userAccount.isEmpty()) {
            MyApp.isSelectedHouse = false;
            etAccount.setText(userAccount);
            etPwd.setText(userPassword);
            accountStr = userAccount;
            pwdStr = userPassword;
            login();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this call, the bound views are null and their click listeners are detached.
        bind.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
