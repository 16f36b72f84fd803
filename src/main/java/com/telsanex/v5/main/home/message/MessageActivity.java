/*
 * Shows a message center with three tabs: linkage log, linkage warning and security alert. Each
 * tab is backed by its own fragment in a pager, and the toolbar carries an edit button for bulk
 * actions and a button that opens MessageSettingActivity. The edit dialog's choices depend on the
 * selected tab, and both "mark all read" and "delete all" may pass through a password page first.
 * flag and deleteType remember the pending action so that checkPassWordState can resume it, and
 * each action sends a LogRequestUtils request for the current home, then refreshes the matching
 * fragment on success.
 */
package com.telsanex.v5.main.home.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.SettingBean;
import com.telsanex.networkmodule.bean.log.MessageSecond;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LogRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.home.room.adapter.RoomFragmentPageAdapter;
import com.telsanex.v5.widget.EnhanceTabLayout;
import com.telsanex.v5.widget.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends ToolbarActivity {

    private List<MessageSecond> mMessageSecondList;
    /**
     * Type codes sent to the server, chosen per tab in initDialogSetWindow: tab 0 maps to
     * TYPE_MESSAGE_LINKAGE (3), tab 1 to TYPE_MESSAGE_ALERT (1) and tab 2 to TYPE_SECURITY_ALERT
     * (12).
     */
    public final static int TYPE_MESSAGE_ALERT = 1;
    public final static int TYPE_MESSAGE_LINKAGE = 3;
    public final static int TYPE_SECURITY_ALERT = 12;

    public View rootView;
    public FrameLayout itemFragment;
    public View itemView;

    @BindView(R.id.message_tab)
    EnhanceTabLayout messageFragmentTab;
    @BindView(R.id.vp_message_content)
    ViewPagerSlide vpContent;

    private String[] tabTitle;
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();
    private RoomFragmentPageAdapter pageAdapter;


    private LinkageLogFragment linkageLogFragment;
    private LinkageWaringFragment linkageWaringFragment;
    private SecurityAlertFragment securityAlertFragment;
    /**
     * Pending action waiting on the password page: 0 means mark all read and 1 means delete all;
     * -1 is the starting value.
     */
    private int flag = -1;
    /**
     * Type code chosen in the delete confirmation, kept here so checkPassWordState can pass it to
     * deleteMessage after the password succeeds.
     */
    private int deleteType = -1;

    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void init() {
        // The shell layout holds the toolbar, and the message layout is inflated separately and
        // placed into its item_fragment container.
        setContentView(R.layout.base_setting);
        rootView = LayoutInflater.from(this).inflate(R.layout.base_setting, null);
        selectedStandradToolbar(true);//设置Toolbar标准样式
        initToolbar();
        setToolbarLeftButton();
        itemFragment = (FrameLayout) findViewById(R.id.item_fragment);
        itemView = LayoutInflater.from(this).inflate(getItemLayout(), null);
        // Binding must use itemView because the tab layout and pager live in the separately
        // inflated layout, and it must happen before messageFragmentTab or vpContent is touched
        // below.
        ButterKnife.bind(this, itemView);
        itemFragment.addView(itemView);
        // Hides the header bar inside the message layout so that only the activity's own toolbar
        // is shown.
        itemView.findViewById(R.id.toolbar_header).setVisibility(View.GONE);
        setToolbarTitle(R.string.message_center);
        final List<String> list = new ArrayList<>();
        list.add(getString(R.string.all_read));
        list.add(getString(R.string.all_delete));
        // Initial edit dialog for page 0, which is the starting page, so "delete all" targets
        // linkage messages; initDialogSetWindow replaces this listener whenever a page is
        // selected.
        setToolbarRightTwoButton(R.drawable.btn_nav_icon_edit, v -> {
            DialogUtil.showListDialog(MessageActivity.this, list, (position, dialog) -> {
                Log.e("lake", "eidt: " + list.get(position));
                dialog.dismiss();
                if (getString(R.string.all_read).equals(list.get(position))) {
                    if (shouldCheckPassword()) {
                        flag = 0;
                        showPassWordPage();
                    } else {
                        setAllReaded();
                    }
                } else if (getString(R.string.all_delete).equals(list.get(position))) {


                    deleteAllMessage(TYPE_MESSAGE_LINKAGE);
                }
            });
        });
        setToolbarRightButton(R.drawable.btn_nav_icon_set, v -> {
            // Ignores rapid repeat taps so the settings screen is not opened twice.
            if (isFastClick()) {
                return;
            }
            startActivity(new Intent(MessageActivity.this, MessageSettingActivity.class));
        });
        // Title order must match the order of fragments added to fragmentList, because the tab
        // index and the pager index are used interchangeably.
        tabTitle = new String[]{getResources().getString(R.string.linkage_log), getResources().getString(R.string.linkage_waring), getResources().getString(R.string.security_alert)};

        messageFragmentTab.bringToFront();
        for (int i = 0; i < tabTitle.length; i++) {
            messageFragmentTab.addTabWithoutRipple(tabTitle[i]);
        }


        linkageLogFragment = new LinkageLogFragment();
        linkageWaringFragment = new LinkageWaringFragment();
        securityAlertFragment = new SecurityAlertFragment();
        fragmentList.add(linkageLogFragment);
        fragmentList.add(linkageWaringFragment);
        fragmentList.add(securityAlertFragment);
        pageAdapter = new RoomFragmentPageAdapter(getSupportFragmentManager(), tabTitle, fragmentList);
        vpContent.setAdapter(pageAdapter);

        //监听ViewPage页面改变同步TabLayout
        vpContent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(messageFragmentTab.getTabLayout()));
        //关联ViewPageer和TabLayout控件
        messageFragmentTab.setupWithViewPager(vpContent);
        vpContent.setCurrentItem(0);
        vpContent.setSlide(false);
        // Each page selection rebuilds the edit dialog for that page, passing the page index as
        // the tab type.
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.e("lake", "onPageSelected: " + position);

                initDialogSetWindow(position);
            }
        });
    }

    /**
     * Builds the edit menu for page index type. Only page 0 offers "mark all read", so the list
     * length varies, and choices are matched by their text rather than by position. For example,
     * on page 2 the list is just [delete all], and picking position 0 calls deleteAllMessage(12).
     */
    private void initDialogSetWindow(int type) {

        final List<String> list = new ArrayList<>();

        if (type == 0) {
            list.add(getString(R.string.all_read));
        }

        list.add(getString(R.string.all_delete));
        setToolbarRightTwoButton(R.drawable.btn_nav_icon_edit, v -> {
            DialogUtil.showListDialog(MessageActivity.this, list, (position, dialog) -> {
                Log.e("lake", "eidt: " + list.get(position));
                dialog.dismiss();
                if (getString(R.string.all_read).equals(list.get(position))) {
                    if (shouldCheckPassword()) {
                        flag = 0;
                        showPassWordPage();
                    } else {
                        setAllReaded();
                    }
                } else if (getString(R.string.all_delete).equals(list.get(position))) {


                    deleteAllMessage(type == 2 ? TYPE_SECURITY_ALERT : type == 1 ? TYPE_MESSAGE_ALERT : TYPE_MESSAGE_LINKAGE);
                }
            });
        });
    }

    /**
     * Marks linkage messages as read for the current home. It stops with a toast when the linkage
     * log fragment reports no messages, and silently when there is no current house or home ID.
     */
    private void setAllReaded() {
        if (linkageLogFragment != null && linkageLogFragment.getMessageSize() == 0) {
            ToastUtils.myToast(this, "该消息类型暂无任何消息，无需进行全部已读操作", false);
            return;
        }
        if (null == mCurHouseInfo) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(homeID)) {
            return;
        }
        String messageType = String.valueOf(TYPE_MESSAGE_LINKAGE);
        showWaitDialog(R.string.loading_text_setting);

        // Passes the linkage type code (3) as a string; on success, the cached unread count is
        // reset and the linkage log list is reloaded from the server.
        LogRequestUtils.setReaded(this, homeID, "0", messageType, "", "", new MyObserver(this) {
            @Override
            public void onFail(Throwable throwable, String errorMsg) {
                hideWaitDialog();
                ToastUtils.myToast(MessageActivity.this, getString(R.string.set_failed), false);
            }

            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                if (mCurHouseSetting != null) {
                    // setDaoSession is called with the house setting before getSetting, the same
                    // order used in MessageSettingActivity.
                    NetWorkModule.getInstance().setDaoSession(mCurHouseSetting);
                    SettingBean setting = mCurHouseSetting.getSetting();
                    setting.setMessageNum(0);
                    // Stores the setting with its count set to zero under this home ID, so other
                    // screens reading house settings see no unread messages.
                    HomeTaskHandler.getInstance().putHouseSettingBeans(homeID, setting);
                }

                if (null != linkageLogFragment) {
                    linkageLogFragment.initMessageDataList();
                }
            }

            @Override
            public void onFinish() {

            }

        });

    }

    /**
     * Same shell layout that init passes to setContentView.
     */
    public int getLayout() {
        return R.layout.base_setting;
    }

    private int getItemLayout() {
        return R.layout.activity_message;
    }

    /**
     * 密码成功之后的回调
     */
    @Override
    public void checkPassWordState(boolean b) {
        super.checkPassWordState(b);
        if (b) {
            // Only a successful check resumes work: flag 0 repeats the mark-all-read request and
            // flag 1 deletes using the saved deleteType; any other value does nothing.
            if (flag == 0) {
                setAllReaded();
            } else if (flag == 1) {
                deleteMessage(deleteType);
            }

        }
    }

    /**
     * 删除所有
     **/
    private void deleteAllMessage(int type) {
        // Asks for confirmation first. Cancelling does nothing, while confirming either goes
        // straight to the delete or, when a password is required, shows the password page with
        // flag set to 1.
        DialogUtil.showMessageDialog(MessageActivity.this, R.string.prompt, R.string.delete_all_log, (dialog, which) -> {
            //Nothing need to do
        }, (dialog, which) -> {
            deleteType = type;

            if (shouldCheckPassword()) {
                flag = 1;
                showPassWordPage();
            } else {
                deleteMessage(type);
            }

        });
    }

    /**
     * Deletes all messages of one type code for the current home, returning silently when there is
     * no house or home ID.
     */
    private void deleteMessage(int type) {
        if (null == mCurHouseInfo) {
            return;
        }
        final String homeID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(homeID)) {
            return;
        }

        showWaitDialog(R.string.loading_delete);
        LogRequestUtils.deleteAllMessagesByType(this, homeID, "0", type, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();

                // On success, only the fragment for the deleted type is updated. Types 1 and 12
                // clear their fragment's list locally, while type 3 makes the linkage log fragment
                // reload through initData.
                if (type == TYPE_MESSAGE_ALERT) {
                    if (linkageWaringFragment != null) {
                        linkageWaringFragment.removeAllList();
                    }
                }

                if (type == TYPE_SECURITY_ALERT) {
                    if (securityAlertFragment != null) {
                        securityAlertFragment.removeAllList();
                    }
                }

                if (type == TYPE_MESSAGE_LINKAGE) {
                    if (null != linkageLogFragment) {
                        linkageLogFragment.initData(null);
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable e, String msg) {
                // On failure the fragments keep their lists; only the wait dialog is closed and a
                // toast is shown.
                hideWaitDialog();
                ToastUtils.myToast(MessageActivity.this, getString(R.string.delete_failed), false);
            }
        });
    }
}
