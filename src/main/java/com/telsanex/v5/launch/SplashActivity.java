/*
 * Launch screen that animates the logo, holds entry until the privacy policy has been agreed, can
 * show a full-screen advert image once per day with a skippable countdown, and then sends the user
 * to the main screen, a house picker or login. The logo animation starts in onCreate. When it
 * ends, either the policy popup appears or startActivity() runs, which leads through advertAnim,
 * setAdImage and the timer, or straight to start2NoAdvert. Each onResume also requests the
 * launch-image list and stores the URL that matches this screen in preferences, which is where the
 * advert path reads it. start2NoAdvert picks the destination from the stored token, current house
 * and switch flag; a token without a house restores a saved house from file and syncs its data
 * through AsyncDBManager.
 */
package com.telsanex.v5.launch;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.dialog.WaitingDialog;
import com.telsanex.basemodule.utils.AnimationHelper;
import com.telsanex.basemodule.utils.ChineseCharToEnUtil;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.Galleries;
import com.telsanex.networkmodule.bean.coordinator.Images;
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
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.house.SwitchHouseActivity;
import com.telsanex.v5.map.MapGeoFenceManager;
import com.telsanex.v5.setting.general.CommonBusinessWebViewActivity;
import com.telsanex.v5.util.FileUtils;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.util.dbmanager.AsyncDBManager;
import com.telsanex.v5.util.systembar.StatusBarCompat;
import com.telsanex.v5.util.systembar.StatusBarUtil;
import com.telsanex.v5.widget.PrivacyPolicyPopPopupWindow;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends AppCompatActivity {
    /**
     * Built on first need in showPrivacyPolicyPopPopupWindowBase and reused afterwards.
     */
    private PrivacyPolicyPopPopupWindow popWindow;  //隐私政策POP窗口
    /**
     * Read once in onCreate; agreeing in the popup saves true to preferences but calls
     * startActivity() directly instead of updating this field.
     */
    private boolean privacyPolicy;                  //保存隐私政策同意状态
    @BindView(R.id.iv_splash)
    ImageView ivSplash;
    @BindView(R.id.iv_splash_bg)
    ImageView ivSplashBg;
    @BindView(R.id.ll_splash_text)
    LinearLayout llSplashText;
    @BindView(R.id.iv_splash_icon)
    ImageView ivSplashIcon;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.cl_splash)
    ConstraintLayout clSplash;
    /**
     * Gallery list parsed from the latest launch-image response; used only inside that response
     * handler.
     */
    private ArrayList<Galleries> mGalleriesList;

    private ArrayList<Images> mImagesArrayList;

    private Calendar calendar;

    private WaitingDialog waitingDialog;
    /**
     * Also tracks the remaining time, because onTick overwrites it; setAdImage's first label uses
     * whatever value it holds then.
     */
    private long mCount = 5000;         //倒计时的总时长，默认5秒

    /**
     * 启动界面动画开启关闭标记
     */
    private boolean isOpen = false;
    /**
     * Read fresh in start2NoAdvert; only a non-null, non-empty token opens the main or
     * house-restore paths.
     */
    private String accessToken;
    /**
     * 是否切换家庭
     */
    private boolean switchHouse;
    /**
     * Created once in onCreate; started by setAdImage and cancelled by the skip button, an advert
     * click and onStop.
     */
    private CountDownTimer timer;

    /**
     * URL actually loaded for the advert; showSplashAdvert reads it from preferences, and
     * getAdImageUrl writes it.
     */
    private String mSplashImageUrl;
    private String mNavigateUrl;

    /**
     * Snapshot of the stored splash URL taken in onResume; it only decides whether the advert path
     * is tried at all.
     */
    private String mPreSplashImageUrl;

    /**
     * 用户信息相关数据
     */
    private String userName;
    /**
     * 是否跳过广告标记
     */
    private boolean isAdvert = false;

    /**
     * 用于判断手机宽度
     */
    private int widthP;

    /**
     * Replaces any non-default font scale with a default configuration each time resources are
     * fetched, so this screen ignores the system font-size setting; e.g. a fontScale of 1.3 is
     * reset to 1 before the Resources are returned.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            //设置为默认值的配置
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Calling getResources() here applies the same reset when the font scale changes while the
     * activity is alive, before the superclass handles the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //如果字体大小发生变化
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //防止第三方跳转时出现双实例
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        calendar = Calendar.getInstance();          //获取日期

        initWindowPixel();          //获取分辨率
        initTimer();                //初始化倒计时计时器

        //适配状态栏
        StatusBarCompat.translucentStatusBar(SplashActivity.this, true);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        SharedPreferenceUtils.saveAccountSwitchState(SplashActivity.this, true);
        // Agreement state is read only here; later launches see the value the popup saved.
        privacyPolicy = SharedPreferenceUtils.getSharedPreferenceBoolean(SplashActivity.this, "privacy_policy_name", "privacy_policy_key", false);
        userName = SharedPreferenceUtils.getUsername(getApplicationContext());  //获取用户本地用户名

        isAdvert = false;

        //设置跳过监听
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops onFinish from firing a second navigation; isAdvert makes
                // the next screen open without the fade transition.
                if (null != timer) {
                    timer.cancel();
                }
                isAdvert = true;
                start2NoAdvert();
            }
        });

        //设置广告界面点击事件
        ivSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from preferences at click time, so it is whatever getAdImageUrl last saved.
                // Only a non-empty URL stops the countdown and opens it with ACTION_VIEW; onResume
                // then continues navigation because isOpen is already true.
                mNavigateUrl = SharedPreferenceUtils.getNavigateUrl(getApplicationContext());
                if (!mNavigateUrl.equals("")) {
                    timer.cancel();
                    Uri uri = Uri.parse(mNavigateUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
        // Clicks stay disabled until setAdImage shows an advert, so tapping the plain splash does
        // nothing.
        ivSplash.setClickable(false);       //设置点击事件监听为false
        initAnim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isOpen is set only in setAdImage, so coming back after the advert was shown, for example
        // from the advert link, continues navigation instead of replaying the splash.
        if (isOpen) start2NoAdvert();
        initYear();
        // getAdImageUrl only starts an asynchronous request, so the URL read just below is the one
        // stored before this resume; showSplashAdvert reads preferences again later and may see a
        // newer value.
        getAdImageUrl();

        //获取splash图片
        mPreSplashImageUrl = SharedPreferenceUtils.getSplashImageUrl(SplashActivity.this);
    }

    /**
     * 设置分辨率
     */
    private void initWindowPixel() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outPixels = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outPixels);
        widthP = outPixels.widthPixels;
        int heightPixels = outPixels.heightPixels;
        // Width is snapped to one of three values that are matched against image names in
        // getAdImageUrl: up to 900 px gives 720, 1260 px and above gives 1440, anything between
        // gives 1080. For example, a 1200 px wide screen maps to 1080.
        if (widthP <= 900){
            widthP = 720;
        } else if (widthP >= 1260){
            widthP = 1440;
        } else {
            widthP = 1080;
        }
    }

    /**
     * 倒计时初始化
     */
    private void initTimer() {
        // Duration is fixed here from mCount's initial 5000 ms, with ticks every 500 ms; onTick's
        // later writes to mCount do not change the timer length.
        timer = new CountDownTimer(mCount, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                //剩余多少秒
                mCount = millisUntilFinished;
                // One second is added before integer division so the label rounds up; e.g. 4499 ms
                // left shows 5 and 499 ms left shows 1, never 0.
                tvSkip.setText(getString(R.string.jump_over_second, (mCount + 1000) / 1000));
            }

            @Override
            public void onFinish() {
                // The end of the countdown disables advert clicks and sets isAdvert, then
                // navigates exactly as the skip button does.
                ivSplash.setClickable(false);
                isAdvert = true;
                start2NoAdvert();
            }
        };
    }

    /**
     * 初始化动画
     */
    private void initAnim() {
        // Moves the logo up by 26% of the screen height over 1000 ms, using integer arithmetic;
        // e.g. on a 2000 px tall screen the offset is -520 px.
        Animation logoAnim = AnimationHelper.splashTransAnimation(-DensityUtils.getScreenHeight(SplashActivity.this) * 26 / 100, 1.0f, 2.0f, 1000);
        ivSplashIcon.setAnimation(logoAnim);
        logoAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                //如果用户已经同意隐私政策，就直接跳转，否则显示隐私政策弹窗
                if (privacyPolicy) {
                    // Navigation waits for the logo animation to end; without agreement, the popup
                    // keeps the user here until one of its buttons is pressed.
                    startActivity();
                } else {
                    showPrivacyPolicyPopPopupWindowBase();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        logoAnim.start();

        //延迟透明动画播放0.5s
        llSplashText.setAlpha(0);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                llSplashText.setAlpha(1);
                Animation testAnim = AnimationHelper.makeAlphaAnimation(0.0f, 1.0f, 400);
                llSplashText.setAnimation(testAnim);
                testAnim.start();
            }
        }, 500);
    }

    /**
     * 显示下载SPLASH广告动画
     */
    private void advertAnim() {
        //初始化透明度变换方法
        //参数1：开始透明度、参数2：结束透明度、参数3：动画时间
        Animation alphaAnim = AnimationHelper.makeAlphaAnimation(1f, 0f,
               400);
        // One alpha animation instance is attached to all four splash views, so they fade out
        // together and its listener fires once.
        ivSplashBg.setAnimation(alphaAnim);         //设置SPLASH背景动画
        llSplashText.setAnimation(alphaAnim);
        ivSplashIcon.setAnimation(alphaAnim);
        tvText.setAnimation(alphaAnim);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // The advert image is loaded only after the fade-out ends; a load failure goes
            // straight to navigation, and a success hands the drawable to setAdImage, which starts
            // the countdown.
            @Override
            public void onAnimationEnd(Animation animation) {
                //显示下载图片
                Glide.with(SplashActivity.this)
                        .load(mSplashImageUrl)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                //跳转页面
                                start2NoAdvert();
                            }

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                setAdImage(resource);
                            }
                        });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        alphaAnim.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops navigation from firing while the activity is in the background;
        // onResume continues it if the advert had been shown.
        if (null != timer) {
            timer.cancel();
        }

    }

    /**
     * 显示初始化SPLASH广告
     * @param g 图片对象
     */
    private void setAdImage(Drawable g) {
        ivSplashIcon.setVisibility(View.GONE);
        tvText.setVisibility(View.GONE);
        ivSplash.setClickable(true);
        ivSplash.setImageDrawable(g);
        ivSplash.setScaleType(ImageView.ScaleType.FIT_XY); //将图片平铺充满控件
        // Before the first tick the label shows mCount / 1000, which is 5 with the default 5000
        // ms.
        tvSkip.setText(getString(R.string.jump_over_second, mCount / 1000));
        tvSkip.setVisibility(View.VISIBLE);
        // Marks the advert as displayed; onResume relies on this to navigate when the user
        // returns.
        isOpen = true;
        timer.start();          //启动倒计时计时器
    }

    /**
     * 获取SPLASH界面内容
     */
    private void getAdImageUrl() {
        RequestUtils.getLaunchImage(SplashActivity.this, new MyObserver(SplashActivity.this) {
            @Override
            public void onSuccess(THResult thResult) {
                // The body's "galleries" element is parsed into Galleries objects; a missing or
                // empty list clears the stored splash URL, so the next advert check finds nothing
                // to show.
                JsonElement galleries = thResult.getBody().get("galleries");
                mGalleriesList = new Gson().fromJson(galleries, new TypeToken<List<Galleries>>(){}.getType());

                if (mGalleriesList == null || mGalleriesList.size() == 0){
                    SharedPreferenceUtils.saveSplashImageUrl(SplashActivity.this,"");
                    return;
                }

                // Each gallery whose type is "Android" overwrites the navigate URL and the image
                // list, so the last such entry wins.
                for (int i = 0; i < mGalleriesList.size(); i++){
                    if (mGalleriesList.get(i).getType().equals("Android")){
                        mNavigateUrl = mGalleriesList.get(i).getNavigateUrl();
                        mImagesArrayList = (ArrayList<Images>) mGalleriesList.get(i).getImagesList();
                    }
                }

                // With no images, the stored splash URL is cleared and the stored navigate URL
                // keeps its earlier value, because saveNavigateUrl is not reached.
                if (null == mImagesArrayList || mImagesArrayList.size() == 0){
                    SharedPreferenceUtils.saveSplashImageUrl(SplashActivity.this,"");
                    return;
                }

                //保存NavigateUrl
                SharedPreferenceUtils.saveNavigateUrl(SplashActivity.this,mNavigateUrl);
                // For each name containing "_", the second underscore-separated part has its last
                // four characters removed. The rest is parsed as a number and compared with
                // widthP, or with 2280 on devices that DensityUtils reports as full-screen. For
                // example, "ad_1080abcd" gives "1080abcd", which is trimmed to "1080" and matches
                // widthP 1080.
                for (int i = 0; i < mImagesArrayList.size(); i++){
                    if(mImagesArrayList.get(i).getImageName().contains("_")){
                        String imageName = mImagesArrayList.get(i).getImageName();
                        String[] strings = imageName.split("_");
                        if(strings.length < 2) continue;
                        // Parts of four characters or fewer are skipped, so the trimmed value is
                        // never empty.
                        if(strings[1].length() > 4){
                            try {
                                String s = strings[1];
                                if(s.length() > 4){
                                    s = s.substring(0, s.length() - 4);
                                }

                                // Later matching images overwrite earlier ones, so the stored URL
                                // is the last match; if nothing matches, the previously stored URL
                                // stays in place.
                                if(DensityUtils.isAllScreenDevice(SplashActivity.this)){          //全面屏
                                    if(2280 == Integer.parseInt(s)){
                                        String imageUrl = mImagesArrayList.get(i).getImageUrl();
                                        if(imageUrl != null && !imageUrl.isEmpty()){
                                            mSplashImageUrl = imageUrl;
                                            //保存图片url
                                            SharedPreferenceUtils.saveSplashImageUrl(SplashActivity.this,mSplashImageUrl);
                                        }
                                    }
                                } else {
                                    if(widthP == Integer.parseInt(s)){
                                        String imageUrl = mImagesArrayList.get(i).getImageUrl();
                                        if(imageUrl != null && !imageUrl.isEmpty()){
                                            mSplashImageUrl = imageUrl;
                                            SharedPreferenceUtils.saveSplashImageUrl(SplashActivity.this,mSplashImageUrl);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A non-numeric trimmed part throws NumberFormatException, which
                                // is caught here, so that image is skipped and the loop continues.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // A failed request leaves the stored splash and navigate URLs unchanged.
            @Override
            public void onFail(Throwable e, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 初始化版权内容
     */
    private void initYear() {
        //获取年份
        int year = calendar.get(Calendar.YEAR);
        // Formats the year taken from the calendar captured in onCreate.
        tvText.setText(getString(R.string.splash_text, year));
    }

    /**
     * 开始跳转页面 SplashActivity
     */
    private void startActivity() {
        //如果本地存在Splash图片地址，则执行广告界面，否则直接跳转
        if (!TextUtils.isEmpty(mPreSplashImageUrl)) {
            // Only decides whether the advert path is tried; showSplashAdvert re-reads the URL it
            // actually loads.
            showSplashAdvert();
        } else {
            start2NoAdvert();
        }
    }

    /**
     * 显示广告页面
     */
    private void showSplashAdvert() {
        String curDate = SharedPreferenceUtils.getAppCurrentDate(SplashActivity.this);
        // The day key joins the year, the zero-based month and the day of month without
        // separators. The advert shows at most once per stored key, and the key is saved before
        // the image loads, so a failed load still counts as that day's showing.
        String date = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH);

        if(curDate.equals(date)){
            start2NoAdvert();
        } else {
            SharedPreferenceUtils.saveCurrentDate(SplashActivity.this,date);
            mSplashImageUrl = SharedPreferenceUtils.getSplashImageUrl(SplashActivity.this);
            if (mSplashImageUrl.equals("")) {
                start2NoAdvert();
            } else {
                advertAnim();
            }
        }
    }

    private void start2NoAdvert(){
        accessToken = SharedPreferenceUtils.getAccessToken(this);   //获取有无vf
        switchHouse = SharedPreferenceUtils.getSwitchHouse(this);   //获取是否直接进入登录界面的标志
        //如果没有登陆信息和要求直接进入登录界面的标志则转入登录界面
        String curHouse = SharedPreferenceUtils.getCurHouse(this);
        // A current house plus a non-empty token and no switch flag opens the main screen. A token
        // without a current house runs the house restore in isUpdateFromLowVersion. A missing
        // token or a set switch flag goes to login.
        if (curHouse != null && !curHouse.isEmpty() && accessToken != null  && !switchHouse && !accessToken.isEmpty()  ){ //有家庭
            switchActivity();              //转入主界面
        } else if (accessToken != null  && !switchHouse && !accessToken.isEmpty()){
            //从低版本更新需要重新获取房屋列表，让用户重新选择当前房屋
            isUpdateFromLowVersion();
        } else {
            switchLogin();          //转入登录界面
        }
    }

    /**
     * 转入引导界面
     */
    private void guideActivity(){
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        overridePendingTransition(0, R.anim.fade_out);
        finish();
    }

    private void switchActivity() {
        // The fade-out transition is used only when isAdvert is false, that is when neither the
        // skip button nor the end of the countdown led here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        //转场动画
        if(!isAdvert) {
            overridePendingTransition(0, R.anim.fade_out);
        }
        finish();
    }

    private void switchHouse() {
        Intent intent = new Intent(this, SwitchHouseActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the existing back stack, so the house picker
        // becomes the only activity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void switchLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The stored username and password are forwarded as extras for the login screen.
        intent.putExtra("user_account", SharedPreferenceUtils.getUsername(this));
        intent.putExtra("user_password", SharedPreferenceUtils.getPassword(this));
        startActivity(intent);
        //转场动画
        if(!isAdvert)
        overridePendingTransition(0,R.anim.fade_out);
        finish();
    }

    /**
     * 获取账户信息
     */
    private void getAccountInfo(){
        RequestUtils.getAccountInfo(SplashActivity.this, new MyObserver(SplashActivity.this, true) {
            @Override
            public void onSuccess(THResult thResult) {
                // The "account" element is parsed into a TbAccount and given the password from
                // preferences. Its phone number becomes the stored username before the account is
                // handed to the network module, the user task handler and the account file.
                JsonElement body;
                body = thResult.getBody().get("account");
                if (body != null) {
                    TbAccount accountInfo = new Gson().fromJson(body, TbAccount.class);
                    if (accountInfo != null) {
                        String password = SharedPreferenceUtils.getPassword(SplashActivity.this);
                        SharedPreferenceUtils.saveUsername(SplashActivity.this, accountInfo.getPhone());
                        accountInfo.setPassword(password);
                        NetWorkModule.getInstance().setDaoSession(accountInfo);
                        UserTaskHandler.getInstance().updateAccountInfoFromServer(SplashActivity.this, accountInfo);
                        updateAccountList(accountInfo);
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

    private void getHomes() {
        RequestUtils.getHomes(SplashActivity.this, new MyObserver(SplashActivity.this, true) {
            @Override
            public void onSuccess(THResult thResult) {
                if (thResult.getBody() == null) {
                    return;
                }
                try {
                    // The body is deserialised on the main thread and sorted on AsyncTask's
                    // thread-pool executor, so sorting can run alongside other tasks; a parsing
                    // exception is only printed.
                    final HouseBody houseListByChars = new Gson().fromJson(thResult.getBody(), HouseBody.class);
                    new HouseListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HouseBody[]{houseListByChars});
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
     * Sorts the fetched house list off the main thread and publishes it on the main thread; a null
     * or empty result hides the waiting dialog instead.
     */
    class HouseListTask extends AsyncTask<HouseBody, Void, List<TbHouseListInfo>> {

        @Override
        protected List<TbHouseListInfo> doInBackground(HouseBody... houseBodies) {
            if (houseBodies == null || houseBodies.length <= 0) return null;
            List<TbHouseListInfo> houseListInfoList = null;
            try {
                houseListInfoList = houseBodies[0].getHouseListInfoList();
                if (null != houseListInfoList) {
                    // Lists of fewer than two entries are left as they are; an exception during
                    // sorting is swallowed and whatever list was obtained is still returned.
                    if (houseListInfoList.size() >= 2) {
                        Collections.sort(houseListInfoList, new HouseComparator());
                    }
                }

            } catch (Exception e) {
                Log.e("", "");
            }

            return houseListInfoList;
        }

        @Override
        protected void onPostExecute(List<TbHouseListInfo> houseListInfos) {
            super.onPostExecute(houseListInfos);
            if (houseListInfos != null && houseListInfos.size() > 0) {
                HomeTaskHandler.getInstance().putHouseListInfo(houseListInfos);
            } else {
                hideWaitDialog();
            }
        }
    }



    /**
     * Orders houses by comparing the full spellings from ChineseCharToEnUtil with a Collator for
     * Locale.CHINA; a new Collator is fetched on every comparison.
     */
    private class HouseComparator implements Comparator<TbHouseListInfo> {
        @Override
        public int compare(TbHouseListInfo o1, TbHouseListInfo o2) {
            Collator com = Collator.getInstance(Locale.CHINA);
            return com.compare(ChineseCharToEnUtil.getFullSpell(o1.getName()), ChineseCharToEnUtil.getFullSpell(o2.getName()));
        }
    }

    // 将账户信息更新到文件中
    private void updateAccountList(TbAccount accountInfo) {
        // The account file is rewritten with the given account appended last. For an existing
        // list, every entry's id is cleared and entries with the same phone are removed, so each
        // phone appears once; that list is also passed to UserTaskHandler. A missing or empty file
        // yields a one-item list that is saved but not passed on.
        List<TbAccount> accountList = FileUtils.loadAccountsFromFile(SplashActivity.this, "accountList.txt");
        if (null == accountList || accountList.size() == 0) {
            accountList = new ArrayList<>();
            accountList.add(accountInfo);
        } else {
            Iterator<TbAccount> iterator = accountList.iterator();
            while (iterator.hasNext()) {
                TbAccount account = iterator.next();
                account.setId(null);
                if (account.getPhone().equals(accountInfo.getPhone())) {
                    iterator.remove();
                }
            }
            accountList.add(accountInfo);
            UserTaskHandler.getInstance().put(accountList);
        }
        FileUtils.saveToSdCard(SplashActivity.this, accountList, "accountList.txt");
    }

    /**
     * 版本更新是从低版本更新导致的问题解决
     */
    private void isUpdateFromLowVersion() {
        // A saved house with a non-empty home ID is selected and synced, while the house list and
        // the account record are requested at the same time; otherwise the user goes to the house
        // picker on a cleared task.
        TbHouseListInfo selectHouse = FileUtils.loadTbHouseListInfoFromFile(SplashActivity.this, "currentHouse.txt");
        if (selectHouse != null && selectHouse.getHomeID() != null && !selectHouse.getHomeID().isEmpty()) {
            selectedHouse(selectHouse);
            getHomes();
            getAccountInfo();
        } else {
            Intent intent = new Intent(this, SwitchHouseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }


    private void selectedHouse(final TbHouseListInfo selectHouse) {
        final String homeId = selectHouse.getHomeID();

        // The member flag is computed from the restored house and saved before syncing starts.
        SharedPreferenceUtils.saveOrdinaryMember(SplashActivity.this,Utils.judgeIsOrdinaryMembers(selectHouse));

        MyApp.isBackground = false;

        //设置切换家庭标记为false
        AsyncDBManager.setIsSwitch(false);
        // onPrepare shows the waiting dialog, and onResult hides it first, whatever the result.
        AsyncDBManager.syncDataFromServer(SplashActivity.this, homeId, null, AsyncDBManager.SYNCS_DEFAULT_UNDER_HOME_ITEMS, true, new AsyncDBManager.SyncDataListener() {
            @Override
            public void onPrepare() {
                showWaitDialog(R.string.loading);
            }

            @Override
            public void onResult(int result) {
                hideWaitDialog();

                // A result equal to AsyncDBManager.getTypeCount() counts as a complete sync. The
                // reconnect event is posted, linkage geofences are deleted and the password-dialog
                // flag is cleared. This activity then finishes and the main screen starts on a new
                // task, carrying the incoming switch_house extra and isSyncData true.
                if (result == AsyncDBManager.getTypeCount()) {           //如果同步成功，重新建立连接
                    EventBus.getDefault().post(new CloseAndReconnectEvent());
                    MapGeoFenceManager.getInstance(SplashActivity.this).deleteLinkageGeoFence();   //更新地理围栏

                    // 标记不用显示重新登录vf失败的dialog
                    MainActivity.sShowPasswordDialog = false;

                    finish();
                    //启动主界面
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("switch_house", getIntent().getBooleanExtra("switch_house", false));
                    intent.putExtra("isSyncData", true);
                    startActivity(intent);
                } else if (result == -1) {
                    ToastUtils.myToast(SplashActivity.this, getResources().getString(R.string.sync_error), false);
                    switchHouse();
                } else {
                    try {
                        ToastUtils.myToast(SplashActivity.this, getResources().getIdentifier("ERROR_CODE_" + result, "string", getPackageName()), false);
                    } catch (Exception e) {
                        ToastUtils.myToast(SplashActivity.this, R.string.sync_error, false);
                    }
                    switchHouse();
                }
            }
        });
    }

    /**
     * One WaitingDialog instance is reused. It is added under the tag "wt" only when it is not
     * already added and no fragment carries that tag; otherwise only its text changes.
     * commitAllowingStateLoss lets the add go through even after the activity state has been
     * saved.
     */
    public void showWaitDialog(int resId) {
        if (waitingDialog == null)
            waitingDialog = WaitingDialog.newInstance();
        Fragment dlg = getSupportFragmentManager().findFragmentByTag("wt");
        getSupportFragmentManager().executePendingTransactions();
        if (!waitingDialog.isAdded() && dlg == null) {
            waitingDialog.setText(getString(resId));
            getSupportFragmentManager().beginTransaction().add(waitingDialog, "wt").commitAllowingStateLoss();
        } else {
            waitingDialog.setText(getString(resId));
        }
    }

    /**
     * Dismissal is posted 100 ms later, and the null check is repeated inside the delayed task.
     */
    public void hideWaitDialog() {
        if (waitingDialog != null) {
            new Handler().postDelayed(() -> {
                if (waitingDialog != null) {
                    waitingDialog.dismissAllowingStateLoss();
                }
            }, 100);
        }
    }

    /**
     * 显示隐私协议弹窗
     */
    public void showPrivacyPolicyPopPopupWindowBase() {
        //只分配一次空间
        if (popWindow == null) {
            // A second call while the popup is showing returns before listeners are rebound or the
            // popup is shown again.
            popWindow = new PrivacyPolicyPopPopupWindow(this, R.layout.pop_win_privacy_policy);
        }

        if (popWindow.isShowing()) {
            return;
        }

        //设置不可获取焦点
        popWindow.setFocusable(false);
        //外部不可点击
        popWindow.setOutsideTouchable(false);

        // If getmPopView returns null, nothing is bound or shown.
        View view = popWindow.getmPopView();
        if (view != null) {
            TextView mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView mTvOk = (TextView) view.findViewById(R.id.tv_ok);
            TextView mTvContent = (TextView) view.findViewById(R.id.privacy_policy_text);

            //设置相应的字符串内容为不同颜色并赋予点击时间
            setSpannableString(mTvContent);

            //如果不同意隐私政策，直接退出App
            mTvCancel.setOnClickListener(v -> {
                // Declining closes the popup and finishes the activity without saving anything, so
                // the popup appears again on the next launch.
                popWindow.dismiss();
                finish();
            });

            //如果同意隐私政策，保存信息并继续跳转
            mTvOk.setOnClickListener(v -> {
                // Agreement is saved before continuing, so later launches go from the logo
                // animation straight to startActivity().
                SharedPreferenceUtils.saveSharedPreference(SplashActivity.this, "privacy_policy_name", "privacy_policy_key", true);
                startActivity();
            });

            // The popup is shown only while the activity is not finishing, anchored on the root
            // layout; a broadcast carrying 0.6f under key_no follows it.
            if (!isFinishing()) {
                popWindow.showPopWindow(clSplash);
                Intent alpha = new Intent();
                alpha.putExtra("key_no", 0.6f);
                alpha.setAction("com.telsanex.v3.privacypolicypoppopupwindow");
                sendBroadcast(alpha);
            }
        }
    }

    /**
     * 设置协议弹窗的文字
     *
     * @param textView 显示协议内容的控件
     */
    private void setSpannableString(TextView textView) {

        // Links sit at fixed character offsets in R.string.privacy_policy2: [55,61) and [151,157)
        // open the page titled software_agreement_title, and [62,68) and [158,164) open the page
        // titled privacy_policy_title. Every translation of that string must be at least 164
        // characters long, with the link words at those positions, or setSpan throws.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getString(R.string.privacy_policy2));
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, CommonBusinessWebViewActivity.class);
                intent.putExtra("webview_url", "http://docs.example/terms/software.html");
                intent.putExtra("webview_title", getResources().getString(R.string.software_agreement_title));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super.updateDrawState is not called, so neither an underline nor the default
                // link color is applied; the color_FFA200 foreground spans below supply the color.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, CommonBusinessWebViewActivity.class);
                intent.putExtra("webview_url", "http://docs.example/terms/software.html");
                intent.putExtra("webview_title", getResources().getString(R.string.software_agreement_title));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, CommonBusinessWebViewActivity.class);
                intent.putExtra("webview_url", "http://docs.example/terms/privacy.html");
                intent.putExtra("webview_title", getResources().getString(R.string.privacy_policy_title));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickSpan4 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, CommonBusinessWebViewActivity.class);
                intent.putExtra("webview_url", "http://docs.example/terms/privacy.html");
                intent.putExtra("webview_title", getResources().getString(R.string.privacy_policy_title));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        spannableStringBuilder.setSpan(clickSpan, 55, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickSpan2, 151, 157, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickSpan3, 62, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickSpan4, 158, 164, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);

        ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FFA200));
        ForegroundColorSpan textColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_FFA200));
        ForegroundColorSpan textColorSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.color_FFA200));
        ForegroundColorSpan textColorSpan4 = new ForegroundColorSpan(getResources().getColor(R.color.color_FFA200));
        spannableStringBuilder.setSpan(textColorSpan, 55, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(textColorSpan2, 151, 157, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(textColorSpan3, 62, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(textColorSpan4, 158, 164, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is required for the TextView to pass taps to the ClickableSpans; the
        // text is set again so that it carries the color spans added after the first setText.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
    }
}
