/*
 * Hosts a WebView device detail page driven by the smart-cloud SDK's DeviceControlManager. init
 * reads the feed ID and device number from the intent, looks the device up in the local database
 * for the toolbar title, and then calls initData. initData asks the SDK for device info; once a
 * Result with H5 data arrives, it hands the WebView and a DeviceControlHandler to the SDK. The
 * page's script then reaches back through that handler to retitle the toolbar, retag toolbar
 * buttons or switch to another feed. Toolbar button tags hold either fixed actions or JavaScript
 * function names that the WebView runs when the button is pressed.
 */
package com.telsanex.v5.device.iot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeCallback;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager;
import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.iot.IotInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.AnotherRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.device.setting.DeviceSettingActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 京东智能云设备详情页面
 */
public class JDDetailActivity extends ToolbarActivity {

    /**
     * Filled by ButterKnife in init; the SDK loads the device's H5 page into it, and onBackPressed
     * and showNextPage run script callbacks on it.
     */
    @BindView(R.id.wv_jd)
    WebView wvJD;
    /**
     * Handle returned by ButterKnife.bind, released in onDestroy after the WebView has been
     * destroyed.
     */
    private Unbinder bind;
    // 设备编号
    private String deviceNo;
    // 设备ID
    private String feedID;
    // 父设备ID
    private String pFeedID;
    // 设备信息对象
    private TbDevice device;
    // DeviceControlManager类的实例化
    private DeviceControlManager deviceControlManager;
    /**
     * The last device info that carried H5 data; onBack compares against its H5 URL to tell when
     * the page is at its start, and while it is null, back simply finishes.
     */
    private Result mResult;

    /**
     * Called from onCreate. The layout and ButterKnife binding must come before the toolbar setup
     * and initData, because initData later passes wvJD to the SDK. The tags "goBack" and "setting"
     * are defaults that configActionBarData may replace with script callback names.
     */
    @Override
    public void init() {
        setContentView(R.layout.activity_jd_detail);
        this.bind = ButterKnife.bind(this);
        Intent intent = getIntent();
        // This is the ID initData sends to getDeviceInfo; onRefresh and onBack may replace it
        // later.
        this.feedID = intent.getStringExtra("device_feed_id");
        this.deviceNo = intent.getStringExtra("device_no");
        // Null when the device is not stored locally; the title is then empty and the settings
        // button does nothing.
        this.device = DeviceTaskHandler.getInstance()
                .getDeviceFromDBByDeviceNo(this.deviceNo);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();
        setToolbarTitle(device == null ? "" : device.getName());
        toolbarLeftButton.setTag("goBack");
        toolbarRightButton.setTag("setting");
        setToolbarRightButton(R.drawable.btn_nav_icon_set,
                view -> showNextPage());
        initData();
    }

    /**
     * Only result code 19 with a delete_device extra of true acts, leaving through onBackPressed
     * so the same tag-based back handling applies; every other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 19:
                if (data != null
                        && data.getBooleanExtra("delete_device", false)) {
                    onBackPressed();
                }
                return;
            default:
        }
    }


    /**
     * Dispatches on the left button tag: an empty tag or "goBack" walks back through onBack, and
     * "close" finishes. Any other string is taken as a JavaScript function name; for example, the
     * tag "onLeft" runs "javascript:onLeft();" in the page.
     */
    @Override
    public void onBackPressed() {
        if (toolbarLeftButton.getTag() != null && !TextUtils.isEmpty((CharSequence) toolbarLeftButton.getTag())) {
            String tag = (String) toolbarLeftButton.getTag();
            if ("goBack".equals(tag)) {
                onBack();
            } else if ("close".equals(tag)) {
                finish();
            } else {
                wvJD.loadUrl("javascript:" + tag + "();");
            }
        } else {
            onBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * The WebView's children are removed and it is destroyed before the field is nulled, so the
     * null check prevents a second destroy.
     */
    @Override
    protected void onDestroy() {
        if (this.wvJD != null) {
            this.wvJD.removeAllViews();
            this.wvJD.destroy();
            this.wvJD = null;
        }
        super.onDestroy();
        if (this.bind != null) {
            this.bind.unbind();
        }
    }

    /**
     * Rereads the device from the database so a rename made on the settings page appears in the
     * title on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.deviceNo != null) {
            this.device = DeviceTaskHandler.getInstance()
                    .getDeviceFromDBByDeviceNo(this.deviceNo);
            setToolbarTitle(device == null ? "" : device.getName());
        }
    }

    private void resetActionBar() {
    }

    /**
     * Reads three parallel arrays, "what", "display" and "callBackName", indexed together; JSON
     * that fails to parse is ignored. A "button4" entry shows the right button, tagged with its
     * callback name, as a mapped icon when display starts with "drawable" and as text otherwise. A
     * "button1" entry only retags the left button. For example,
     * {"what":["button4"],"display":["drawable_more"],"callBackName":["openMore"]} shows the
     * settings icon, and a tap runs openMore().
     */
    private void configActionBarData(String config) {
        if (TextUtils.isEmpty(config)) {
            this.resetActionBar();
        } else {
            JSONArray what = null;
            JSONObject configObje = null;

            JSONArray displays;
            JSONArray carReg;
            try {
                configObje = new JSONObject(config);
            } catch (JSONException e) {
                return;
            }

            what = configObje.optJSONArray("what");
            displays = configObje.optJSONArray("display");
            carReg = configObje.optJSONArray("callBackName");
            if (what != null && what.length() > 0 && displays != null
                    && displays.length() > 0 && carReg != null
                    && carReg.length() > 0) {
                boolean flag = false;

                for (int i = 0; i < what.length(); ++i) {
                    // optString yields "" when display or callBackName is shorter than what, so a
                    // missing callback leaves an empty tag, which showNextPage ignores.
                    String display = displays.optString(i);
                    String callbackName = carReg.optString(i);
                    if ("button4".equals(what.optString(i))) {
                        this.toolbarRightButton.setVisibility(View.VISIBLE);
                        ((View) this.toolbarRightButton.getParent()).setVisibility(View.VISIBLE);
                        this.toolbarRightButton.setTag(callbackName);
                        if (display.startsWith("drawable")) {
                            this.setToolbarRightButtonImg(this.getResID(display));
                            this.toolbarRightButton.setText("");
                        } else {
                            this.setToolbarRightButtonImg(android.R.color.transparent);
                            this.toolbarRightButton.setText(display);
                            this.toolbarRightButton.setTextSize((float) DensityUtils.dip2px(this, 6.0F));
                        }
                        flag = true;
                    }

                    if ("button1".equals(what.optString(i))) {
                        this.toolbarLeftButton.setTag(callbackName);
                    }
                }

                // Without any "button4" entry, the right button and its parent container are
                // hidden and cleared.
                if (!flag) {
                    this.toolbarRightButton.setVisibility(View.GONE);
                    ((View) this.toolbarRightButton.getParent()).setVisibility(View.GONE);
                    this.toolbarRightButton.setBackgroundResource(android.R.color.transparent);
                    this.toolbarRightButton.setText("");
                }
            } else {
                this.resetActionBar();
            }

        }
    }

    /**
     * Maps a drawable name by substring: "drawable_back" or "drawable_close" give the back icon,
     * "drawable_setting" or "drawable_more" give the settings icon, and any other name gives the
     * add icon.
     */
    private int getResID(String drawableName) {
        return !drawableName.contains("drawable_back") && !drawableName.contains("drawable_close") ? ( //
                !drawableName.contains("drawable_setting") && !drawableName.contains("drawable_more") ? //
                        R.mipmap.btn_nav_icon_add : R.mipmap.btn_nav_icon_set) : //
                R.mipmap.btn_nav_icon_back;
    }

    private void jumpToGatewayList() {
        if (this.mResult != null && this.mResult.getDevice() != null) {
        }
    }

    /**
     * When the WebView is on the device's H5 start URL, a stored parent feed ID is moved into
     * feedID and reloaded. This goes up only one level, because pFeedID is cleared. With no
     * parent, the activity finishes. Elsewhere, back walks the WebView history and finishes once
     * there is none.
     */
    private void onBack() {
        if (this.mResult == null) {
            this.finish();
        } else {
            WebBackForwardList forwardList = this.wvJD.copyBackForwardList();
            if (forwardList.getCurrentItem() != null) {
                String backUrl = forwardList.getCurrentItem().getUrl();
                if (backUrl.equals(this.mResult.getH5().getUrl())
                        || backUrl.equals(this.mResult.getH5().getUrl() + "#")
                        && !this.wvJD.canGoBack()) {
                    if (!TextUtils.isEmpty(this.pFeedID)) {
                        this.feedID = this.pFeedID;
                        this.pFeedID = null;
                        initData();
                    } else {
                        this.finish();
                    }
                    return;
                }

                if (this.wvJD.canGoBack()) {
                    this.wvJD.goBack();
                } else {
                    this.finish();
                }
            } else {
                this.finish();
            }

        }
    }


    /**
     * Handles the SDK's config callback. A non-empty "titletext" becomes the title. An empty one
     * falls back to the SDK device name, cut to 10 characters plus "..."; for example, a
     * 14-character name shows its first 10 characters followed by "...". If the key is absent, the
     * title is left unchanged, and JSON errors are only logged.
     */
    private void configData(String config) {
        try {
            JSONObject configObje = new JSONObject(config);
            if (configObje.has("titletext")) {
                if (!TextUtils.isEmpty(configObje.optString("titletext"))) {
                    String titleText = configObje.optString("titletext");

                    // Titles containing any of these three strings are replaced with the local
                    // device name when the device is known locally.
                    if (this.device != null && (titleText.contains(getString(R.string.sdjqr))
                            || titleText.contains(getString(R.string.jdkqjhq))
                            || titleText.contains(getString(R.string.jdjsq)))) {
                        titleText = this.device.getName();
                    }
                    setToolbarTitle(titleText);
                } else {
                    String title = "";
                    if (this.mResult.getDevice() != null) {
                        title = this.mResult.getDevice().getDevice_name();
                        if (title.length() > 10) {
                            title = title.substring(0, 10) + "...";
                        }
                    }
                    setToolbarTitle(title);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "main" becomes the title, truncated past 10 characters as in configData; an absent
     * "main" gives an empty title.
     */
    private void setNavigationBarTitleData(String config) {
        JSONObject configObje = null;
        try {
            configObje = new JSONObject(config);
        } catch (JSONException e) {
            return;
        }

        String main = configObje.optString("main");
        String extra = configObje.optString("extra");
        if (!TextUtils.isEmpty(main) && main.length() > 10) {
            main = main.substring(0, 10) + "...";
        }
        setToolbarTitle(main);
    }

    /**
     * 管理京东智云数据请求的回调
     */
    private class DeviceControlHandler implements DeviceControlManager.OnDeviceControlListener {

        /**
         * Each callback runs when the page's script invokes it through the SDK; the ones that
         * affect the page forward to the activity's own methods.
         */
        @Override
        public void config(String config) {
            configData(config);
        }

        @Override
        public void showTitle(boolean isShow) {

        }

        /**
         * Uses the same wait dialog that initData's onStart and onFinish show and hide.
         */
        @Override
        public void showLoading(boolean isShowLoading) {
            if (isShowLoading) {
                showWaitDialog(R.string.wait_info);
            } else {
                hideWaitDialog();
            }
        }

        /**
         * Switches the page to another feed and remembers its parent so onBack can return to it;
         * initData creates a new manager for the new feed.
         */
        @Override
        public void onRefresh(String parentFeedId, String currentFeedId) {
            feedID = currentFeedId;
            pFeedID = parentFeedId;
            initData();
        }

        @Override
        public void alert(String msg, WVJBResponseCallback responseCallback) {
        }

        @Override
        public void notice(String msg) {
        }

        @Override
        public void setNavigationBarTitle(String config) {
            setNavigationBarTitleData(config);
        }

        @Override
        public void configActionBar(String config) {
            configActionBarData(config);
        }

        @Override
        public void onLanStatusChange(int isLan) {
            ToastUtils.myToast(JDDetailActivity.this, isLan + "");
        }

        @Override
        public void shareSTH(JSONObject para) {
        }

        @Override
        public void toast(String msg) {
        }

        /**
         * Qualified so that the activity's finish is called; an unqualified call would resolve to
         * this method itself.
         */
        @Override
        public void finish() {
            JDDetailActivity.this.finish();
        }

        @Override
        public void setNavigationBarRightItem(String config) {
            showRightPopMenu(config);
        }

        @Override
        public void jumpNativePage(String pageName) {
            ToastUtils.myToast(JDDetailActivity.this, pageName);
        }

        @Override
        public void addSubDevice() {
            jumpToGatewayList();
        }

        @Override
        public void openUrl(final String url) {
            ToastUtils.myToast(JDDetailActivity.this, url);
        }

        @Override
        public void onPageError() {
        }
    }

    private void showRightPopMenu(String config) {
        try {
            JSONObject configObje = new JSONObject(config);

            JSONArray carTypeJar = configObje.optJSONArray("menus");
            if (carTypeJar != null) {
                int le = carTypeJar.length();
                for (int i = 0; i < le; i++) {
                    JSONObject jobj = carTypeJar.getJSONObject(i);
                    String text = (String) jobj.get("text");
                    String icon = (String) jobj.get("icon");
                    String callback = (String) jobj.get("callback");
                    //TODO 增加右侧菜单
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh DeviceControlManager on each call, including on refresh, on return to a
     * parent and after token registration. It requests info for the current feedID as the
     * signed-in SDK user. Results that arrive while the activity is finishing are ignored. Only a
     * Result with H5 data is kept and wires the WebView to a new handler; a missing result or
     * missing H5 data shows its own failure toast.
     */
    private void initData() {
        this.deviceControlManager = new DeviceControlManager(this, AppManager.getInstance().getUserName());
        this.deviceControlManager.getDeviceInfo(this.feedID, false,
                new DeviceControlManager.OnDeviceDataLoadListener() {
                    @Override
                    public void onStart() {
                        showWaitDialog(R.string.wait_info);
                    }

                    @Override
                    public void onFinish() {
                        hideWaitDialog();
                    }

                    @Override
                    public void onDetailLoad(Result result) {
                        if (!JDDetailActivity.this.isFinishing()
                                && JDDetailActivity.this.deviceControlManager != null) {
                            if (result != null) {
                                if (result.getH5() != null) {
                                    mResult = result;
                                    deviceControlManager.initH5Data(wvJD, new DeviceControlHandler());
                                } else {
                                    ToastUtils.myToast(JDDetailActivity.this, R.string.device_jd_load_fail, false);
                                }
                            } else {
                                ToastUtils.myToast(JDDetailActivity.this, R.string.device_jd_h5_load_fail, false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        try {
                            JSONObject json = new JSONObject(error);
                            String status = json.getString("status");
                            if ("30014".equals(status)) {
                                showTokenFail();
                            } else {
                                JSONObject json2 = new JSONObject(json.getString("error"));
                                String errorInfo = json2.getString("errorInfo");
                                String errorCode = json2.getString("errorCode");
                                if ("0".equals(errorCode) || "2013".equals(errorCode)) {
                                    finish();
                                    return;
                                }
                                if (!errorInfo.isEmpty()) {
                                    ToastUtils.myToast(JDDetailActivity.this, errorInfo, false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Cancel only dismisses the dialog; the bind button dismisses it and starts authorization.
     */
    private void showTokenFail() {
        DialogUtil.showMessageDialog(this,
                R.string.prompt,
                R.string.jd_token_invalid,
                R.string.cancel,
                R.string.jd_token_bind,
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> {
                    dialog.dismiss();
                    showJDRegisterPage();
                }
        );
    }

    /**
     * Starts SDK authorization with the release app key; the code it returns is exchanged for an
     * access token in getIOTToken.
     */
    private void showJDRegisterPage() {
        AuthorizeManager.getInstance().authorize(getString(R.string.jd_sdk_AppKey_Release),
                "https://platform.example/common/iot/authorize",
                "", new AuthorizeCallback() {

                    @Override
                    public void onResponse(String code, String state) {
                        LogUtils.d("code = " + code + "; state = " + state);
                        getIOTToken(code);
                    }
                });
    }

    /**
     * 根据授权返回的code获取IOTToken，注册后重新加载设备数据
     *
     * @param code 根据授权返回的code
     */
    private void getIOTToken(String code) {
        // Without a home ID there is nothing to request the token for, so the authorization code
        // is dropped.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        AnotherRequestUtils.getIotAccessToken(
                this,
                mCurHouseInfo.getHomeID(),
                "1",
                code,
                "0",
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult t) {
                        if (t.getBody() == null) {
                            return;
                        }
                        // The token is read from the body's "iotInfo" element; a missing or empty
                        // token stops here without a reload.
                        IotInfo iotInfo = new Gson().fromJson(t.getBody().get("iotInfo"), IotInfo.class);
                        if (iotInfo == null || iotInfo.getIotAccessToken() == null ||
                                iotInfo.getIotAccessToken().isEmpty()) {
                            return;
                        }
                        String accessToken = iotInfo.getIotAccessToken();
                        // The token is registered with the SDK before initData, so the reload
                        // request can use it.
                        AuthorizeManager.getInstance().registerAccessToken(accessToken);
                        initData();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {

                    }
                });
    }

    /**
     * Uses the same tag dispatch as onBackPressed but for the right button, adding "setting" for
     * the native settings page; an empty tag does nothing.
     */
    private void showNextPage() {
        if (this.toolbarRightButton.getTag() == null || TextUtils.isEmpty((CharSequence) this.toolbarRightButton.getTag())) {
            return;
        }

        String tag = (String) this.toolbarRightButton.getTag();
        if ("goBack".equals(tag)) {
            onBack();
        } else if ("close".equals(tag)) {
            finish();
        } else if ("setting".equals(tag)) {
            showDeviceSettingView();
        } else {
            wvJD.loadUrl("javascript:" + tag + "();");
        }
    }

    private void showDeviceSettingView() {
        // isFastClick guards against repeated taps; without a device there is no device number to
        // send.
        if (isFastClick() || device == null) {
            return;
        }
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        intent.putExtra("device_no", device.getDeviceNo());
        intent.putExtra("do_not_need_replay", true);
        // Request code 19 pairs with the check in onActivityResult.
        startActivityForResult(intent, 19);
    }
}
