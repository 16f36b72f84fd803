/*
 * Shows a full-screen, swipeable set of guide images and, when the last page's button is tapped,
 * decides where the user goes from the stored access token and current house. With no token it
 * opens login, and with a current house it opens the main screen. Otherwise it reads a house saved
 * in a local file: with no usable house it opens house selection, and with one it syncs that
 * home's data before opening the main screen. Alongside that sync it refreshes the house list and
 * account info from the server. The page listener keeps the scrollbar indicator in step with the
 * pager.
 */
package com.telsanex.v5.launch;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.ChineseCharToEnUtil;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.HouseBody;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.event.CloseAndReconnectEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.house.SwitchHouseActivity;
import com.telsanex.v5.map.MapGeoFenceManager;
import com.telsanex.v5.util.FileUtils;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.util.dbmanager.AsyncDBManager;
import com.telsanex.v5.util.systembar.StatusBarUtil;
import com.telsanex.v5.widget.HorizontalScrollbar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.vp_guide)
    ViewPager vpGuide;
    @BindView(R.id.hs_guide)
    HorizontalScrollbar hsGuide;
    private GuidePagerAdapter mAdapter;
    private TbHouseListInfo mCurHouse;
    private String accessToken;
    ArrayList<Integer> guideImageIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置全屏模式
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);

        SharedPreferenceUtils.saveGuidePage(getApplicationContext(), 490);// 保存当前引导页版本号

        // 设置沉浸式
        StatusBarUtil.setImmersiveStatusBar(this, true);// 设置状态栏字体颜色为深色
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect; with a
        // transparent colour the guide image shows beneath the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // window; vpGuide and hsGuide stay null until this call and are used just below.
        ButterKnife.bind(this);

        // Either branch adds exactly two ids, so the pager has two pages and the continue button
        // appears on page index 1.
        if (DensityUtils.isAllScreenDevice(this)) {
            guideImageIds.add(R.mipmap.guide_1_all);
            guideImageIds.add(R.mipmap.guide_2_all);
        } else {
            guideImageIds.add(R.mipmap.guide_1);
            guideImageIds.add(R.mipmap.guide_2);
        }

        // The token and house are read once here, and the click callback below uses these values
        // rather than reading fresh ones.
        accessToken = SharedPreferenceUtils.getAccessToken(this);// 获取授权码
        mCurHouse = HomeTaskHandler.getInstance().getCurHouse(this);// 获取当前家庭信息

        mAdapter = new GuidePagerAdapter(this, guideImageIds);
        // A limit of 2 keeps up to two pages on each side alive, so with two pages neither is
        // destroyed while swiping.
        vpGuide.setOffscreenPageLimit(2);
        vpGuide.setAdapter(mAdapter);
        hsGuide.setShowLeftColor(true);
        hsGuide.setCurrent(0);
        hsGuide.setSum(5);
        vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected index is forwarded to the indicator; the scroll callbacks are
                // left empty.
                hsGuide.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Fired only from the last page's button. An empty or null token goes to login, and a
        // token with no current house goes to the local file check. Any other case goes to the
        // main screen. The file-check path does not finish here; it finishes later, on opening
        // house selection or after a successful sync.
        mAdapter.setOnClickListener(() -> {
            if (accessToken == null || accessToken.isEmpty()) {
                Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else if(mCurHouse == null){
                isUpdateFromLowVersion();
            }else{
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void init() {

    }

    /**
     * 判断是否是从低版本升级
     * 通过家庭数据本地文件是否非空来驱动判断
     */
    private void isUpdateFromLowVersion() {
        // A null result, a null home ID or an empty home ID all count as having no saved house.
        TbHouseListInfo curHouse = FileUtils.loadTbHouseListInfoFromFile(this, "currentHouse.txt");
        // 如果当前家庭本地文件为空
        if (curHouse == null || curHouse.getHomeID() == null || curHouse.getHomeID().isEmpty()) {
            Intent intent = new Intent(this, SwitchHouseActivity.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so backing out of house selection
            // does not return to the guide.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {// 当前家庭本地文件已存在
            // The three calls start asynchronous work one after another without waiting, so their
            // callbacks can arrive in any order.
            selectedHouse(curHouse);// 默认选中上次进入的家庭并进入进入主页，后续请求更新最新的家庭信息
            getHomes();// 获取最新的家庭信息
            getAccountInfo();// 获取最新用户信息
        }
    }

    /**
     * 请求最新的账号信息
     */
    private void getAccountInfo(){
        // The failure and finish callbacks are empty, so a failed request leaves the cached
        // account and saved username unchanged.
        RequestUtils.getAccountInfo(this, new MyObserver(this, true) {
            @Override
            public void onSuccess(THResult response) {
                // Only the "account" member of the body is read; when it is absent nothing is
                // saved.
                JsonElement jsonElement = response.getBody().get("account");
                if (jsonElement != null) {
                    TbAccount account = new Gson().fromJson(jsonElement, TbAccount.class);
                    if(account != null){
                        // The password from the server object is replaced with the locally stored
                        // one before saving, and the saved username becomes the account's phone
                        // number.
                        String oldPwd = SharedPreferenceUtils.getPassword(GuideActivity.this);// 读取本地文件缓存保存的旧密码
                        SharedPreferenceUtils.saveUsername(GuideActivity.this, account.getPhone());// 手机号
                        account.setPassword(oldPwd);// 密码不变

                        UserTaskHandler.getInstance().updateAccountInfoFromServer(GuideActivity.this, account);
                        updateAccountList(account);
                    }
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取家庭信息。
     * 调用获取家庭列表接口成功后调用异步更新到内存和本地
     */
    private void getHomes() {
        RequestUtils.getHomes(this, new MyObserver(this, true) {
            @Override
            public void onSuccess(THResult response) {
                // A null body returns early, so the sort-and-store task never starts.
                if (response.getBody() == null) return;
                try {
                    // A parse error is caught and printed here, and then no house list update
                    // happens.
                    HouseBody body = new Gson().fromJson(response.getBody(), HouseBody.class);
                    // 在线程池里执行任务
                    new HouseListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 切换家庭并同步数据
     */
    private void selectedHouse(final TbHouseListInfo curHouse) {
        final String homeID = curHouse.getHomeID();
        // The member flag is derived from the saved house and stored before the sync starts.
        SharedPreferenceUtils.saveOrdinaryMember(this, Utils.judgeIsOrdinaryMembers(curHouse));
        MyApp.isBackground = false;
        AsyncDBManager.setIsSwitch(false);
        // onPrepare shows the wait dialog and onResult always hides it before checking the result
        // count.
        AsyncDBManager.syncDataFromServer(this, homeID, null, AsyncDBManager.SYNCS_DEFAULT_UNDER_HOME_ITEMS, true, new AsyncDBManager.SyncDataListener() {
            @Override
            public void onPrepare() {
                showWaitDialog(R.string.loading);
            }

            @Override
            public void onResult(int count) {
                hideWaitDialog();
                // A count equal to getTypeCount means every type synced, and -1 means a generic
                // sync error. Any other value is treated as an error code looked up as a string
                // resource, e.g. a count of 3 reads "ERROR_CODE_3". If looking up or showing that
                // string throws, the generic sync_error text is shown instead.
                if (count == AsyncDBManager.getTypeCount()) {// 同步成功
                    EventBus.getDefault().post(new CloseAndReconnectEvent());

                    // 删除联动地理围栏
                    MapGeoFenceManager.getInstance(GuideActivity.this).deleteLinkageGeoFence();
                    // 重置MainActivity.sShowPasswordDialog变量为false
                    MainActivity.sShowPasswordDialog = false;
                    finish();
                    Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // switch_house is forwarded from this activity's own intent, defaulting to
                    // false when absent, and isSyncData is always true on this path.
                    intent.putExtra("switch_house", getIntent().getBooleanExtra("switch_house", false));
                    intent.putExtra("isSyncData", true);
                    startActivity(intent);
                } else if (count == -1) {
                    ToastUtils.myToast(GuideActivity.this, getResources().getString(R.string.sync_error), false);
                } else {
                    try {
                        int textResId = getResources().getIdentifier("ERROR_CODE_" + count, "string", getPackageName());
                        ToastUtils.myToast(GuideActivity.this, textResId, false);
                    } catch (Exception e) {
                        ToastUtils.myToast(GuideActivity.this, R.string.sync_error, false);
                    }
                }
            }
        });
    }

    /**
     * 更新加载到内存的帐号
     */
    private void updateAccountList(TbAccount account) {
        List<TbAccount> accountList = FileUtils.loadAccountsFromFile(GuideActivity.this, "accountList.txt");// 读取本地文件缓存的帐号列表
        // A missing or empty file starts a new list holding only this account. That list is
        // written to the file but is not passed to UserTaskHandler.put.
        if (accountList == null || accountList.size() == 0) {// 如果帐号列表为空
            accountList = new ArrayList<>();
            accountList.add(account);
        } else {
            Iterator<TbAccount> iterator = accountList.iterator();
            // Every kept entry has its id cleared, and entries with the same phone are removed.
            // Re-adding the account afterwards leaves exactly one entry per phone, with this
            // account last.
            while (iterator.hasNext()) {
                TbAccount next = iterator.next();
                next.setId(null);// 清空id
                if (next.getPhone().equals(account.getPhone())) {
                    iterator.remove();
                }
            }

            accountList.add(account);
            // 重新添加入帐号列表，并更新到内存中
            UserTaskHandler.getInstance().put(accountList);
        }
        FileUtils.saveToSdCard(GuideActivity.this, accountList, "accountList.txt");// 更新帐号列表
    }

    /**
     * 构造比较器
     */
    private class HouseComparator implements Comparator<TbHouseListInfo> {
        @Override
        public int compare(TbHouseListInfo lhs, TbHouseListInfo rhs) {
            // Each name is first turned into its full-spell form by getFullSpell, and those
            // strings are compared with a Chinese-locale Collator. A new Collator is created on
            // every comparison.
            Collator instance = Collator.getInstance(Locale.CHINA);
            return instance.compare(ChineseCharToEnUtil.getFullSpell(lhs.getName()),
                    ChineseCharToEnUtil.getFullSpell(rhs.getName()));
        }
    }

    /**
     * 请求家庭列表后将消息体转成集合，然后在线程池里进行保存
     */
    class HouseListTask extends AsyncTask<HouseBody, Void, List<TbHouseListInfo>> {
        @Override
        protected List<TbHouseListInfo> doInBackground(HouseBody... params) {
            // Missing params yield null. A list is sorted only when it has two or more entries,
            // and after an exception the list is returned as far as it was obtained, possibly
            // unsorted or null.
            if (params == null || params.length <= 0)
                return null;
            List<TbHouseListInfo> list = null;
            try {
                list = params[0].getHouseListInfoList();
                if (list != null && list.size() >= 2) {
                    Collections.sort(list, new HouseComparator());// 集合排序，字母排序
                }
                return list;
            } catch (Exception e) {
                Log.e("", "");
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<TbHouseListInfo> result) {
            super.onPostExecute(result);
            // Runs on the UI thread. A non-empty list is stored in HomeTaskHandler, and a null or
            // empty result only hides the wait dialog.
            if (result != null && result.size() > 0) {
                HomeTaskHandler.getInstance().putHouseListInfo(result);
            } else {
                hideWaitDialog();
            }
        }
    }

}
