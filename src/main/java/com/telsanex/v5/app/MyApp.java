/*
 * Sets up the app's SDKs in a fixed order when the process starts: networking and Sugar ORM, cloud
 * push with Xiaomi, Huawei and OPPO channels, Bugly crash reporting, iFlytek speech, the JD smart
 * SDK and Retrofit. It then starts and binds WebSocketService. It holds process-wide static flags
 * that other screens read and write, and exposes the application context through getContext().
 * Background location goes through one lazily created AMapLocationClient: enableBackgroundLocation
 * attaches a notification made by buildNotification, and disableBackgroundLocation acts only after
 * an enable has run.
 */
package com.telsanex.v5.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.amap.api.location.AMapLocationClient;
import com.iflytek.cloud.SpeechUtility;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import com.telsanex.v5.R;
import com.telsanex.v5.push.MyMessageIntentService;
import com.telsanex.v5.service.WebSocketService;
import com.telsanex.v5.util.Utils;

public class MyApp extends com.telsanex.v3.application.MyApplication {

    private static final String TAG = "MyApp";

    //初始化当前方案的Index
    public static int selectedPlanIndex = -1;
    //用于判断是检索数据还是查询数据
    public static boolean NeedUDP = false;

    //是否选择了房间
    public static boolean isSelectedHouse = false;
    public static boolean isSwitchHouse = false;
    public static boolean isSwitchAccount = false;

    /**
     * Gates enableBackgroundLocation: while this is false, no background location is started.
     */
    public static boolean appAlive = true;

    public static boolean isBackground = false;
    public static final String BROADCAST_PRIVACYPOLICYPOPPOPUPWINDOW_ACTION =
            "com.telsanex.v3.privacypolicypoppopupwindow";

    //用于区分语音识别是否因为账号不存在而退出的
    public static boolean isNonExistent = false;

    //通知广播
    public static final String BROADCAST_SHOWNOTIFICATION_ACTION = "com.telsanex.v3.shownotification";

    //高德地图
    private AMapLocationClient locationClient = null;

    private NotificationManager notificationManager = null;

    /**
     * Set once the package-named channel exists, so buildNotification creates it at most once per
     * process.
     */
    boolean notificationChannelCreated = false;

    /**
     * Becomes true on the first enableBackgroundLocation that passes the appAlive check and is not
     * reset in this class, so every later disableBackgroundLocation call reaches the client.
     */
    private boolean isBackgroundServiceEnable = false;

    public static final String YS_VERIFY_CODE = "com.telsanex.v3.ys.verify.code";

    public static boolean isHomeActivityPopWindowShow = false;

    /**
     * Filled at the start of onCreate and null before that, so getContext() returns null if called
     * earlier.
     */
    private static Context sApplicationContext;

    /**
     * 后台定位通知渠道的名字
     */
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";

    /**
     * Returns the context stored in onCreate; initVoiceSdk and initCloudChannel read their string
     * resources through it.
     */
    public static Context getContext() {
        return sApplicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before initCloudChannel and initVoiceSdk, which call getContext() and would
        // get null otherwise.
        sApplicationContext = getApplicationContext();

        //网络框架初始化
        NetWorkModule.getInstance().init(this);

        // the v3 widgets of shared layouts read the v3 user through Sugar (DOMAIN_PACKAGE_NAME in the manifest)
        com.orm.SugarContext.init(this);

        //阿里云推送SDK
        initCloudChannel(this);

        //Bugly初始化
        try {
            // Wrapped so a crash-reporter setup failure cannot stop the rest of onCreate.
            // Reports go to the setting bugly.url, on this machine unless given.
            CrashReport.setServerUrl(System.getProperty("bugly.url", "http://127.0.0.1:8090/rqd/async"));
            // The app key comes from the bugly_release string resource, and false turns off
            // Bugly's debug mode.
            CrashReport.initCrashReport(getApplicationContext(), getResources().getString(R.string.bugly_release), false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //讯飞语音识别SDK
        initVoiceSdk();

        //设置JD SDK连接的服务器，0为release服务器
        JDSmartSDK.getInstance().setServer(0);
        JDSmartSDK.getInstance().init(this, getString(R.string.jd_sdk_AppKey_Release));

        //关闭日志打印
        LogUtils.isDebug = false;

        //初始化retrofit
        RetrofitUtil.getInstance();

        // On Android 8 and later, startService can throw IllegalStateException when a background
        // service may not be started; the catch lets application start finish anyway.
        try {
            bindWebSocketService();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both callbacks only log; the binder is not kept, so nothing in this class calls into the
     * service.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {


            LogUtils.i("websocket", "Activity onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            LogUtils.i("websocket", "Activity onServiceDisconnected");
        }
    };

    /**
     * Starting before binding keeps the service running after the binding ends; BIND_AUTO_CREATE
     * creates it if it is not already running.
     */
    private void bindWebSocketService() {
        Intent intent = new Intent(this, WebSocketService.class);
        startService(intent);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 初始化语音服务
     */
    private void initVoiceSdk() {
        // 参数间使用“,”分隔。
        String param = "appid=" + getContext().getResources().getString(R.string.XunFei_AppId);
        // With an app id X the finished string is "appid=X,engine_mode=msc".
        param += "," + "engine_mode=msc";
        SpeechUtility.createUtility(MyApp.this, param);
    }

    /**
     * 初始化阿里推送
     */
    private void initCloudChannel(final Context applicationContext) {

        //创建一个 Notification Channel
        createNotificationChannel();

        // 创建 PushServiceFactory
        PushServiceFactory.init(applicationContext);

        // 获取云推送的Service对象
        final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();

        // Registration is asynchronous: the rest of this method continues at once and the callback
        // runs later.
        cloudPushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(TAG, "init cloudchannel success");
                // The device id is read only after a successful registration and saved with
                // "device_id" as both string arguments, for other code to read back.
                String deviceId = cloudPushService.getDeviceId();
                SharedPreferenceUtils.saveSharedPreference(applicationContext, "device_id",
                        "device_id", deviceId);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.i(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

        // 注册接收推送消息和通知的服务
        cloudPushService.setPushIntentService(MyMessageIntentService.class);

        // 设置自定义普通样式通知
        BasicCustomPushNotification basicCustomPushNotification = new BasicCustomPushNotification();
        basicCustomPushNotification.setRemindType(3); //设置通知到达提醒方式，3表示震动和声音都提醒
        basicCustomPushNotification.setBuildWhenAppInForeground(false); //应用在前台是否弹通知
        basicCustomPushNotification.setStatusBarDrawable(R.mipmap.ic_launcher_app);
        // Registers this style under id 1 in the push SDK's notification builder.
        CustomNotificationBuilder.getInstance().setCustomNotification(1, basicCustomPushNotification);


        //接入小米推送
        MiPushRegister.register(applicationContext, getContext().getResources().getString(R.string.xm_ID)
                , getContext().getResources().getString(R.string.xm_Key));
        //接入华为推送
        HuaWeiRegister.register(this);
        //接入OPPO推送
        OppoRegister.register(applicationContext,
                getContext().getResources().getString(R.string.oppo_Key),
                getContext().getResources().getString(R.string.oppo_Secret));
    }

    /**
     * 创建推送通知渠道
     */
    private void createNotificationChannel() {
        // Notification channels exist only from Android 8 (O); older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses channel id "101" with high importance. Creating a channel whose id already
            // exists does not change its importance or vibration, so edits here reach only
            // installs where the channel is new.
            NotificationChannel channel = new NotificationChannel("101",
                    "notification channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("notification description");
            // VISIBILITY_SECRET keeps these notifications off a secure lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.enableLights(true); //开启指示灯
            channel.setLightColor(Color.RED); //指示灯颜色
            // The pattern that follows alternates off and on times in milliseconds: wait 100,
            // vibrate 200, pause 300, vibrate 400, and so on.
            channel.enableVibration(true);
            // 设置震动频率
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 获取高德地图client
     */
    public AMapLocationClient getLocationClient() {
        // The client is created on the first call and reused. If the constructor throws, the error
        // is printed and null is returned, and the next call tries again.
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return locationClient;
    }

    /**
     * 建立后台服务
     */
    public void enableBackgroundLocation() {
        // Does nothing while appAlive is false, leaving isBackgroundServiceEnable unchanged.
        if (appAlive) {
            // 启动后台定位
            getLocationClient().enableBackgroundLocation(1999, buildNotification());
            isBackgroundServiceEnable = true;
        }
    }

    /**
     * 去掉后台服务
     */
    public void disableBackgroundLocation(boolean b) {
        // The flag only shows that an enable ran at some point; b is passed to the client
        // unchanged.
        if (isBackgroundServiceEnable)
            getLocationClient().disableBackgroundLocation(b);
    }

    /*
     * 创建后台定位使用的Notification
     */
    @SuppressLint("NewApi")
    private Notification buildNotification() {
        Notification.Builder builder = null;
        Notification notification = null;
        // Android 8 and later need a channel; its id is the package name, separate from the "101"
        // push channel.
        if (Build.VERSION.SDK_INT >= 26) {
            // The manager is fetched once and cached in the field.
            if (null == notificationManager) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = getPackageName();
            // The flag lives only as long as the process, so after a restart the channel is
            // created again; the platform treats that as a no-op for an existing id.
            if (!notificationChannelCreated) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationChannelCreated = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.mipmap.ic_launcher_app)
                .setContentTitle(Utils.getAppName(this))
                .setContentText("正在后台运行")
                .setWhen(System.currentTimeMillis());

        // build() exists from API 16; older versions use getNotification() instead.
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        return notification;
    }

}
