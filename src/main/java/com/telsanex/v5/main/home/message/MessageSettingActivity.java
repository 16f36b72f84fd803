/*
 * Settings screen with one switch that controls whether linkage messages are pushed to the app.
 * onResume sets the switch from the cached house setting, where "1" means on. A click sends the
 * switch state to the server, possibly after a password check. Success writes "1" or "0" back into
 * the cached setting, while failure shows a toast and flips the switch back.
 */
package com.telsanex.v5.main.home.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.SettingBean;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LogRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.widget.ItemSwitch;

public class MessageSettingActivity extends ToolbarActivity {

    public View rootView;
    public FrameLayout itemFragment;
    public View itemView;

    @BindView(R.id.switch_receiver_msg)
    ItemSwitch itemSwitch;


    public int getLayout() {
        return R.layout.base_setting;
    }

    private int getItemLayout() {
        return R.layout.activity_message_setting;
    }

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
        if (mCurHouseSetting != null) {
            NetWorkModule.getInstance().setDaoSession(mCurHouseSetting);
            SettingBean setting = mCurHouseSetting.getSetting();
            if (setting != null) {
                // Calling equals on the literal treats a null value as off; any value other than
                // "1" also leaves the switch unchecked.
                itemSwitch.setChecked("1".equals(setting.getIsLinkageAppPush()));
            }
        }
    }

    @Override
    public void init() {
        setContentView(R.layout.base_setting);
        rootView = LayoutInflater.from(this).inflate(R.layout.base_setting, null);
        selectedStandradToolbar(true);//设置Toolbar标准样式
        initToolbar();
        setToolbarLeftButton();
        itemFragment = (FrameLayout) findViewById(R.id.item_fragment);
        itemView = LayoutInflater.from(this).inflate(getItemLayout(), null);
        // Binds against the inflated item layout, because the switch lives there and not in the
        // shell layout.
        ButterKnife.bind(this, itemView);
        itemFragment.addView(itemView);
        setToolbarTitle(R.string.message_set);
        // The switch's current checked state is sent as the requested value, either directly or
        // after the password page succeeds.
        itemSwitch.setOnClickListener(v -> {
            if (shouldCheckPassword()) {
                showPassWordPage();
            } else {
                setAppPush(itemSwitch.isChecked());
            }
        });
    }

    /**
     * 密码成功之后的回调
     */
    @Override
    public void checkPassWordState(boolean b) {
        super.checkPassWordState(b);
        if (b) {
            // After a successful password check, the state the switch shows at that moment is
            // sent; a failed check sends nothing.
            setAppPush(itemSwitch.isChecked());
        }
    }

    /**
     * Sends the push preference for the current home, returning silently when there is no house or
     * home ID.
     */
    private void setAppPush(boolean check) {
        if (null == mCurHouseInfo) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(homeID)) {
            return;
        }
        showWaitDialog(R.string.loading_text_setting);
        LogRequestUtils.isAppBatchPush(MessageSettingActivity.this, homeID, check, new MyObserver(this) {
            @Override
            public void onFail(Throwable throwable, String errorMsg) {
                hideWaitDialog();
                ToastUtils.myToast(MessageSettingActivity.this, R.string.set_failed, false);
                // Inverts the switch so it again shows the state the server still holds.
                itemSwitch.setChecked(!itemSwitch.isChecked());
            }

            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                if (mCurHouseSetting != null) {
                    NetWorkModule.getInstance().setDaoSession(mCurHouseSetting);
                    SettingBean setting = mCurHouseSetting.getSetting();
                    if (setting != null) {
                        // Stored as "1" or "0", the same encoding that onResume reads back.
                        setting.setIsLinkageAppPush(check ? "1" : "0");
                    }
                    // Saves the updated setting under this home ID so later screens read the new
                    // push state.
                    HomeTaskHandler.getInstance().putHouseSettingBeans(homeID, setting);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
