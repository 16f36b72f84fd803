/*
 * Lists the locally saved account histories and lets the user switch to, add, or swipe away an
 * account. init builds a fresh list of UserHistory copies from the database, with the logged-in
 * account taking its name and image from the live User. A tap starts a background login with the
 * stored password. Push is unregistered for the old user first and registered again afterwards. On
 * success the history row is refreshed, image caches are cleared, the service is disconnected, and
 * MainActivity is restarted in a new task. A swipe removes entries from the list and the database,
 * and removing the current account either logs in as the last remaining entry or wipes the user
 * and opens the intro screen.
 */
package com.telsanex.v3.main.setting.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.core.model.UserHistory;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ListViewSwipeGesture;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.launch.IntroActivity;
import com.telsanex.v3.main.MainActivity;
import com.telsanex.v3.push.LogoutPushNotificationTask;
import com.telsanex.v3.push.RegisterPushNotificationTask;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.LocationUtils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountActivity extends ToolbarActivity {
    private ListView mListView;
    private SwitchAccountAdapter mAdapter;
    /**
     * These are copies built in init, not the database rows, so removing one here does not touch
     * storage. onDismiss deletes the rows separately.
     */
    private List<UserHistory> mHistoryUsers;
    private ProgressBar mProgressBar;
    private User mUser;
    private UserAct mUserAct;
    /**
     * Only onDismiss and OnClickListView react. The other swipe callbacks are left empty.
     */
    ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {

        @Override
        public void FullSwipeListView(int position) {

        }

        @Override
        public void HalfSwipeListView(int position) {

        }

        @Override
        public void LoadDataForScroll(int count) {

        }

        @Override
        public void onDismiss(ListView listview, int[] reverseSortedPositions) {
            String account = null;
            // The positions arrive in reverse sorted order, so removing the higher index first
            // keeps the lower ones valid. For positions {3, 1}, 3 is removed and then 1. account
            // ends up holding the last one processed.
            for (int position : reverseSortedPositions) {
                account = mHistoryUsers.get(position).getUserAccount();
                mHistoryUsers.remove(position);

            }
            // A new adapter is set so the ListView redraws from the shortened list.
            mAdapter = new SwitchAccountAdapter(SwitchAccountActivity.this, mHistoryUsers);
            mListView.setAdapter(mAdapter);

            if (account.equals(mUserAct.getUser().getUserAccount())) {
                if (mHistoryUsers.size() == 0) {
                    // Once the last account is gone, the stored User is cleared and the intro
                    // screen replaces the whole task.
                    User.deleteAll(User.class);
                    Intent intent = new Intent(SwitchAccountActivity.this, IntroActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent, false);
                } else {
                    // Switches to the last remaining entry. The current account's entry has
                    // already been removed, so OnClickListView's same-account guard does not stop
                    // it.
                    OnClickListView(mHistoryUsers.size() - 1);
                }
            }

            // This runs after any switch has started. The login runs asynchronously, so the row
            // for the removed account is deleted right away.
            UserHistory.deleteAll(UserHistory.class, "user_account = ?", account);
        }

        @Override
        public void OnClickListView(int position) {

            final UserHistory userHistory = mHistoryUsers.get(position);
            // Tapping the logged-in account, or an entry with no account, does nothing.
            if (userHistory == null || userHistory.getUserAccount() == null || userHistory.getUserAccount().equals(mUser.getUserAccount())) {
                return;
            }
            mProgressBar.setVisibility(View.VISIBLE);
            new AsyncTask<String, Integer, Integer>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Starts the push logout for the current user before the new login is sent.
                    new LogoutPushNotificationTask(SwitchAccountActivity.this, mUser).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                @Override
                protected Integer doInBackground(String... params) {
                    // Logs in with the password saved in history and the country and province
                    // currently held by LocationUtils.
                    return mUserAct.login(userHistory.getUserAccount(), userHistory.getPassword(), LocationUtils.countryName, LocationUtils.provinceName);
                }

                @Override
                protected void onPostExecute(Integer result) {
                    mProgressBar.setVisibility(View.GONE);
                    if (result == 1) {
                        // Push is registered again on both success and failure, so a failed switch
                        // still restores registration for whichever account is stored.
                        new RegisterPushNotificationTask(SwitchAccountActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        Class c = UserHistory.class;
                        // After login, UserAct is read again so the fields below come from the
                        // newly stored account, not from mUser.
                        User user = new UserAct(SwitchAccountActivity.this).getUser();
                        List<UserHistory> userHistories = UserHistory.find(c, "user_account = ?", user.getUserAccount());
                        UserHistory userHistory;
                        if (userHistories != null && userHistories.size() > 0) {
                            userHistory = userHistories.get(0);
                        } else {
                            userHistory = new UserHistory();
                        }

                        userHistory.setUserAccount(user.getUserAccount());
                        userHistory.setFamilyName(user.getFamilyName());
                        userHistory.setFamilyImage(user.getFamilyImage());
                        userHistory.setPassword(userHistory.getPassword());
                        userHistory.save();

                        MANService manService = MANServiceProvider.getService();
                        manService.getMANAnalytics().updateUserAccount(user.getUserAccount(), user.getUserAccount());

                        // The image caches are cleared so images cached for the previous account
                        // are not shown to the new one.
                        ImageLoader imageLoader = MyApplication.getImageLoader(SwitchAccountActivity.this);
                        imageLoader.clearDiskCache();
                        imageLoader.clearMemoryCache();
                        ((MyApplication)getApplication()).disconnectService();

                        // The switch_account flag and the cleared task make MainActivity start
                        // fresh for the new account.
                        Intent intent = new Intent(SwitchAccountActivity.this, MainActivity.class);
                        intent.putExtra("switch_account", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent, false);

                    } else {
                        new RegisterPushNotificationTask(SwitchAccountActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        AlertUtil.showDialog(SwitchAccountActivity.this, result);
                    }
                }

                // Both cancel callbacks hide the progress bar so it is not left spinning.
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                protected void onCancelled(Integer integer) {
                    super.onCancelled(integer);
                    mProgressBar.setVisibility(View.GONE);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_account);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.switch_account);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.switch_account);

        mUserAct = new UserAct(this);
        mUser = mUserAct.getUser();
        mListView = (ListView) findViewById(R.id.account_list);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mHistoryUsers = new ArrayList<>();
        List<UserHistory> userHistories = UserHistory.listAll(UserHistory.class);
        for (UserHistory userHistory : userHistories) {
            String account = userHistory.getUserAccount();
            // For the logged-in account, the name and image come from the live User, which may be
            // newer than the history row. The password still comes from history.
            if (account.equals(mUser.getUserAccount())) {

                UserHistory user = new UserHistory();
                user.setUserAccount(mUser.getUserAccount());
                user.setFamilyName(mUser.getFamilyName());
                user.setPassword(userHistory.getPassword());
                user.setFamilyImage(mUser.getFamilyImage());

                mHistoryUsers.add(user);
            } else {

                UserHistory user = new UserHistory();
                user.setUserAccount(account);
                user.setFamilyName(userHistory.getFamilyName());
                user.setPassword(userHistory.getPassword());
                user.setFamilyImage(userHistory.getFamilyImage());

                mHistoryUsers.add(user);

                Log.d("test", "user: " + user.toString());
            }
        }

        mAdapter = new SwitchAccountAdapter(this, mHistoryUsers);

        View footerView = LayoutInflater.from(this).inflate(R.layout.item_switch_account_footer, null);
        HelveticaTextView addText = (HelveticaTextView)footerView.findViewById(R.id.add_text);
        addText.setTextColor(ColorUtils.getColor(this, 0));
        Drawable drawable = getResources().getDrawable(R.drawable.button_add3);
        ColorUtils.makeImageColor(this, drawable);
        View addImg = footerView.findViewById(R.id.add_img);
        addImg.setBackgroundDrawable(drawable);
        // The footer is added before setAdapter, which older ListView versions require.
        mListView.addFooterView(footerView);
        mListView.setAdapter(mAdapter);

        // The footer opens the intro screen with from_switch_account set, to add another account
        // without clearing this task.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SwitchAccountActivity.this, IntroActivity.class);
                intent.putExtra("from_switch_account", true);
                startActivity(intent, false);
            }
        });


        // Dismiss mode routes swipes to onDismiss and taps to OnClickListView on swipeListener.
        ListViewSwipeGesture touchListener = new ListViewSwipeGesture(mListView, swipeListener, this);
        touchListener.setEnabled(true);
        touchListener.SwipeType = ListViewSwipeGesture.Dismiss;
        mListView.setOnTouchListener(touchListener);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }



    @Override
    public void onBackPressed() {
        finish();
    }

}
