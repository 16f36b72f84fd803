/*
 * Runs the main device screen: a collapsible header with a pager of dynamic pictures and weather
 * details sits above a tabbed pager of device, scene, linkage and energy fragments. onCreate calls
 * init for the home page, and updateRadioGroupStatus decides which tabs exist and builds both
 * pagers. onResume reapplies the colour scheme and toolbar images, installs the overlay touch
 * handler, and re-evaluates the dynamic pictures. Pictures are DynamicPicture rows keyed by
 * account, imageType, typeNo and usage "1", ordered by sequence; setDynamicImage and updateDevice
 * pick the picture whose stored actions match the live open/closed state of its devices, and save
 * that per typeNo. Network work runs as AsyncTasks on the thread pool and updates views in
 * onPostExecute. Beacon scanning starts from setDevices only on API 18+ when Bluetooth devices are
 * present, and instanceof checks change the toolbar and tabs for the category, floor and
 * coordinator screens.
 */
package com.telsanex.v3.main.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.midarel.beacon.kit.Beacon;
import com.midarel.beacon.kit.BeaconManagerListener;
import com.midarel.cloud.MidarelManager;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.gson.weather.AreaSetting;
import com.telsanex.core.gson.weather.LocationInfoResult;
import com.telsanex.core.gson.weather.WeatherHint;
import com.telsanex.core.gson.weather.WeatherHintResult;
import com.telsanex.core.model.ColorScheme;
import com.telsanex.core.model.Config;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.DynamicPictureResult;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.BaseActivity;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.common.Constants;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.deviceblock.GasValveActivity;
import com.telsanex.v3.deviceblock.communication.AOSmithActivity;
import com.telsanex.v3.deviceblock.communication.AirConditionerActivity;
import com.telsanex.v3.deviceblock.communication.BluetoothLockActivity;
import com.telsanex.v3.deviceblock.communication.HeatingActivity;
import com.telsanex.v3.deviceblock.communication.LockActivity;
import com.telsanex.v3.deviceblock.communication.MusicActivity;
import com.telsanex.v3.deviceblock.communication.NewWindActivity;
import com.telsanex.v3.deviceblock.communication.PowerActivity;
import com.telsanex.v3.deviceblock.communication.TelsaNexMusicActivity;
import com.telsanex.v3.deviceblock.communication.WarmActivity;
import com.telsanex.v3.deviceblock.electricmachinery.DuyaCurtainsActitivy;
import com.telsanex.v3.deviceblock.electricmachinery.DuyaCurtainsSettingActivity;
import com.telsanex.v3.deviceblock.electricmachinery.ElectricMachineryActivity;
import com.telsanex.v3.deviceblock.electricmachinery.KHCurtainsActivity;
import com.telsanex.v3.deviceblock.electricmachinery.LBBlockActivity;
import com.telsanex.v3.deviceblock.infrared.Infrared18KeysActivity;
import com.telsanex.v3.deviceblock.infrared.Infrared1KeysActivity;
import com.telsanex.v3.deviceblock.infrared.Infrared24KeysActivity;
import com.telsanex.v3.deviceblock.infrared.Infrared3KeysActivity;
import com.telsanex.v3.deviceblock.infrared.Infrared7KeysActivity;
import com.telsanex.v3.deviceblock.infrared.Infrared9KeysActivity;
import com.telsanex.v3.deviceblock.infrared.InfraredAirConditionerActivity;
import com.telsanex.v3.deviceblock.infrared.InfraredAmplifierActivity;
import com.telsanex.v3.deviceblock.infrared.InfraredMusicActivity;
import com.telsanex.v3.deviceblock.infrared.InfraredTV24KeysActivity;
import com.telsanex.v3.deviceblock.lamp.ColorLampActivity;
import com.telsanex.v3.deviceblock.lamp.DimmerLightsActivity;
import com.telsanex.v3.deviceblock.lamp.colorlampNew.ColorLampNewActivity;
import com.telsanex.v3.deviceblock.powersupply.PowerSupplyActivity;
import com.telsanex.v3.deviceblock.quantizedsensor.QuantizedSensorActivity;
import com.telsanex.v3.deviceblock.triggersensor.HengBoActivity;
import com.telsanex.v3.deviceblock.triggersensor.TriggerSensorActivity;
import com.telsanex.v3.deviceblock.watermeter.WaterMeterActivity;
import com.telsanex.v3.deviceblock.wireless.Wireless1KeysActivity;
import com.telsanex.v3.deviceblock.wireless.Wireless2KeysActivity;
import com.telsanex.v3.deviceblock.wireless.Wireless3KeysActivity;
import com.telsanex.v3.deviceblock.wireless.Wireless7KeysActivity;
import com.telsanex.v3.deviceblock.wireless.WirelessCurtainsActivity;
import com.telsanex.v3.deviceblock.wireless.WirelessShutterActivity;
import com.telsanex.v5.device.ys.YSFloatVideoService;
import com.telsanex.v3.devicegroupblock.communication.DGAirConditionerActivity;
import com.telsanex.v3.devicegroupblock.communication.DGHeatingActivity;
import com.telsanex.v3.devicegroupblock.communication.DGMusicActivity;
import com.telsanex.v3.devicegroupblock.communication.DGNewWindActivity;
import com.telsanex.v3.devicegroupblock.communication.DGTelsaNexMusicActivity;
import com.telsanex.v3.devicegroupblock.communication.DGWarmActivity;
import com.telsanex.v3.devicegroupblock.electricmachinery.DGElectricMachineryActivity;
import com.telsanex.v3.devicegroupblock.electricmachinery.DGKHCurtainsActivity;
import com.telsanex.v3.devicegroupblock.electricmachinery.DGLBBlockActivity;
import com.telsanex.v3.devicegroupblock.infrared.DGInfraredAirConditionerActivity;
import com.telsanex.v3.devicegroupblock.lamp.DGDimmerLightsActivity;
import com.telsanex.v3.devicegroupblock.powersupply.DGPowerSupplyActivity;
import com.telsanex.v3.devicegroupblock.wireless.DGWireless1KeysActivity;
import com.telsanex.v3.devicegroupblock.wireless.DGWireless2KeysActivity;
import com.telsanex.v3.devicegroupblock.wireless.DGWireless3KeysActivity;
import com.telsanex.v3.devicegroupblock.wireless.DGWireless7KeysActivity;
import com.telsanex.v3.devicegroupblock.wireless.DGWirelessCurtainsActivity;
import com.telsanex.v3.devicegroupblock.wireless.DGWirelessShutterActivity;
import com.telsanex.v3.dynamicpicture.DynamicPictureDownloadActivity;
import com.telsanex.v3.launch.IntroActivity;
import com.telsanex.v3.main.category.CategoryDeviceActivity;
import com.telsanex.v3.main.coordinator.CoordinatorActivity;
import com.telsanex.v3.main.coordinator.CoordinatorDeviceActivity;
import com.telsanex.v3.main.room.FloorDeviceActivity;
import com.telsanex.v3.main.room.HouseChartActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.LocationUtils;
import com.telsanex.v3.util.PhotoUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.voice.VoiceBlockActivity;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.XListView;
import com.telsanex.v3.widget.observalview.CacheFragmentStatePagerAdapter;
import com.telsanex.v3.widget.observalview.FlexibleSpaceWithImageBaseFragment;
import com.telsanex.v3.widget.observalview.ScrollUtils;
import com.telsanex.v3.widget.observalview.Scrollable;
import com.telsanex.v3.widget.observalview.SlidingTabLayout;
import com.telsanex.v3.widget.viewpagerindicator.LinePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onRefresh and onLoadMore from the list listener interface are empty here. AllDeviceFragment
 * calls updateRadioGroupStatus through its callback interface, which rebuilds the tab set after
 * the device list changes.
 */
public class HomeActivity extends ToolbarActivity implements XListView.IXListViewListener, AllDeviceFragment.UpdateRadioGroupStatus {

    /**
     * Suffix of uploaded header images; UploadImageTask prefixes it with the current time in
     * milliseconds, so a value of 123 gives "123_home_image.jpg".
     */
    public static final String IMAGE_FILE_NAME = "_home_image.jpg";
    private static final String TAG = "HomeActivity";

    public static final int RESET_DYNAMIC_PICTURE_REQUEST_CODE = 777;
    public static final int SET_TEMPLATE_DYNAMIC_PICTURE_REQUEST_CODE = 888;

    /**
     * Added between the scheme logo base URL and the stored home image name when loading the large
     * title image; the toolbar image uses the bare name with no prefix.
     */
    private static final String URL_HEADER = "ads_";
    /**
     * A stored home image name equal to this value is treated like an empty one: the bundled
     * drawables are shown and nothing is loaded from the network.
     */
    public static final String DEFAULT_URL = "888888.png";
    /**
     * One interval serves three timings: the gap that makes two taps a double tap, the delay
     * before a single tap is acted on, and the delay before the page indicator is hidden again.
     */
    public static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds
    /**
     * The image type values are passed to DynamicPicture queries and server calls as the "type"
     * column. The switch in the overlay handler maps them to the numeric room-action type: home
     * gives 4, room 1 and floor 2.
     */
    public static final String TYPE_HOME_IMAGE = "0";
    public static final String TYPE_ROOM_IMAGE = "1";
    public static final String TYPE_FLOOR_IMAGE = "2";
    public static final String TYPE_CATEGORY_IMAGE = "3";
    public TextSwitcher textSwitcher;
    public ViewPager topViewPager;
    public ProgressBar mProgressBar;
    public HomeViewpagerAdapter homeViewpagerAdapter;
    public HelveticaTextView nameTextView;
    public HelveticaTextView weatherTextView;
    public HelveticaTextView temperatureTextView;
    public HelveticaTextView humilityTextView;
    public HelveticaTextView PMTextView;
    public HelveticaTextView energyTextView;
    public HelveticaTextView noNetworkTextView;
    /**
     * Whether a picture currently matches the live device state. setDynamicImage and updateDevice
     * write it and also save it to preferences per typeNo; updateDevice only runs its matching
     * while this is true.
     */
    public boolean hasDynamicImage;
    /**
     * True while the pager shows the page matched to device state, or just after a reset.
     * changeImageIndex clears it. While set, the first swipe jumps to an end instead of stepping,
     * and setCurrentPageTitle shows the normal title for currentSetPage.
     */
    public boolean startFromBeginning;
    /**
     * Page counter for the autoplay timer; the handler advances it and shows that page.
     */
    public int imageCount;
    public Timer imageTimer;
    public TimerTask imageTask;
    /**
     * Last scroll state reported by the top image pager's listener.
     */
    public int imagePagerState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * imageTypeNo, imageType and typeNo select this screen's picture set. An empty typeNo marks
     * the home page, because onResume sets isHomePage from typeNo.isEmpty().
     */
    public String imageTypeNo = "";
    public String imageType = TYPE_HOME_IMAGE;
    public String typeNo = "";
    public View slidingMarginView;
    /**
     * Index of the picture being shown. It starts at -1, and setCurrentPageTitle does nothing
     * while it is negative.
     */
    public int currentIndex = -1;
    public ImageView settingImage;
    public User user;
    public AllDeviceFragment allDeviceFragment;
    public SceneFragment sceneFragment;
    public LinkageFragment linkageFragment;
    public EnergyFragment energyFragment;
    public List<String> weatherHints;
    public Timer weatherHintsTimer;

    //参数1：处于什么样的页面
    public int hiddenType = TYPE_HOME_HIDDEN;

    public static final int TYPE_HOME_HIDDEN = 0;
    public static final int TYPE_CATEGORY_HIDDEN = 1;
    public static final int TYPE_FLOOR_HIDDEN = 2;
    public static final int TYPE_ROOM_HIDDEN = 3;
    public static final int TYPE_TERMINAL_HIDDEN = 4;

    public boolean scrollable = true;
    private Uri mImageUri;
    private File mUploadImageFile;
    /**
     * Tab label to fragment. Insertion order is the tab order, and NavigationAdapter and the page
     * listeners find a fragment by walking the keys to the wanted position.
     */
    public LinkedHashMap<String, BaseFragment> tabMap = new LinkedHashMap<>();
    /**
     * Time of the last recognised tap. The next tap compares against it to detect a double tap.
     */
    public long lastClickTime = 0;
    /**
     * Touch anchor and latest touch point. A horizontal swipe resets startX/startY to the current
     * point after each step, so every further changeWidth pixels moves one more page.
     */
    public float startX, startY, endX, endY;
    public long lastTouchDown;
    /**
     * Index of the picture matched to device state. The toolbar "back" action and the room-action
     * tasks return the pager to it.
     */
    public int currentSetPage = 0;
    public String name = "";
    private MidarelManager midarelManager;
    private BeaconManagerListener beaconManagerListener;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mFlag;
    private SharedPreferences.Editor mYzStateEditor;
    /**
     * Lets the next beacon update bypass the 15-second throttle. It is set when a beacon appears
     * or disappears and when beacon devices are reset in setDevices.
     */
    public boolean isBeaconUpdate = true;
    /**
     * Keeps the beacon and Bluetooth setup in setDevices to one run per activity instance.
     */
    private boolean mInitSensor;
    private BroadcastReceiver mReceiver;
    /**
     * Time of the last beacon update passed to the fragments; the throttle measures from it.
     */
    private long mLastSensorUpdate;
    /**
     * Stops a second "Bluetooth not open" dialog from stacking while one is showing; each way of
     * closing the dialog clears it.
     */
    private boolean mShowBluetoothDialog;
    private View mDialogView;
    /**
     * Shared between ACTION_UP and the delayed single-tap runnable. A second tap inside the window
     * sets it, and the pending single-tap action then does nothing.
     */
    private boolean mIsDoubleClick;
    /**
     * Base64 form of the cropped image that UploadImageTask sends.
     */
    private String mIcon;
    public static final int BLOCK_REQUEST_CODE = 333;
    public static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    public static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int IMAGE_REQUEST_CODE = 0;
    public static final int CROP_REQUEST_CODE = 2;
    public static final int SET_DYNAMIC_PICTURE_REQUEST_CODE = 666;
    public static final int GET_PATTERN_DEVICE_REQUEST_CODE = 100;
    public static final int GET_PATTERN_LINKAGE_REQUEST_CODE = 200;
    public static final int CODE_GALLERY_REQUEST = 160;
    public static final int CODE_CAMERA_REQUEST = 161;
    public static final int CODE_RESULT_REQUEST = 162;
    /**
     * While a press is held, the picture steps one page each time this many milliseconds pass.
     */
    private static final int MIN_CLICK_DURATION = 500;

    protected static final float MAX_TEXT_SCALE_DELTA = 0.3f;

    public ViewPager pager;
    /**
     * Scroll offset stored by NavigationAdapter.setScrollY. It is static, so every instance of
     * this activity shares it.
     */
    public static int sScrollY;
    public NavigationAdapter pagerAdapter;
    /**
     * Height of the collapsible header in pixels, read from a dimension in init. The tab, title
     * and overlay translations are computed from it.
     */
    public int flexibleSpaceHeight;
    public int tabHeight;
    public View overlayView;
    public SlidingTabLayout mSlidingTabLayout;
    /**
     * Long-press state: set on ACTION_DOWN and cleared on ACTION_UP. mStartClickTime is the start
     * of the current 500 ms step.
     */
    private boolean mLongClickActive;
    private long mStartClickTime;

    public LinePageIndicator topViewPagerIndictor;

    private Uri cropImageUri;
    /**
     * Static camera output URI. The CODE_CAMERA_REQUEST result crops the image at this URI.
     */
    public static Uri imageUri;
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    /**
     * The crop destination on external storage. Gallery and camera crops both write here, and
     * CODE_RESULT_REQUEST reads the bitmap back.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    /**
     * Last scroll value handed to translateTab. The overlay accepts a new touch only while this is
     * below the collapse limit.
     */
    private int scrollYToolbar = 0;
    /**
     * Set when a NavigationAdapter is created.
     */
    private long mLastResumeTime;
    /**
     * Screen metrics, filled in init; setHasDynamicImage spaces the page indicator across
     * widthPixels.
     */
    public DisplayMetrics metric;
    /**
     * Index of the selected main tab. updateRadioGroupStatus restores it after rebuilding the
     * tabs, and onPageSelected updates it.
     */
    private int mainActivityShowNum = 0;


    /**
     * Reads the preferences before anything else, so later callbacks can use the editors. init and
     * disablePanel run here only when isHomePage is already true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_list_device);
        midarelManager = MidarelManager.getInstance(getApplicationContext());
        // "yzstate" holds a state string per beacon device number. In "bluettooth", flag 0 lets
        // setDevices offer to enable Bluetooth and 1 suppresses it after the user declined.
        mYzStateEditor = getSharedPreferences("yzstate", 0).edit();
        mFlag = getSharedPreferences("bluettooth", 0);
        mEditor = mFlag.edit();
        if (isHomePage) {
            init();
            disablePanel();
        }
    }

    /**
     * Runs on every return to the screen: reconnects the push service, registers the Bluetooth
     * receiver again, refreshes location and weather, reapplies the colour scheme and header
     * images, then reinstalls the overlay touch handler and dynamic picture state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // the device push link of the session (none yet after a login or an account change); its frames reach this screen
        ((MyApplication) getApplication()).connectService();
        initBroadcast();
        if (user != null) {
            // Neither a progress bar nor a new location fix is requested; if the user already has
            // a stored location, only the area info is fetched again.
            new GetLocationInfoTask(false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // update color scheme
        final User user = new UserAct(this).getUser();
        // Only schemes with is_use "1" for this account are examined. The first one with a
        // non-empty scheme id is applied, and the break below stops the loop after it.
        List<ColorScheme> colorSchemes = ColorScheme.find(ColorScheme.class, "account = ? and is_use = ?", user.getUserAccount(), "1");
        if (colorSchemes != null && colorSchemes.size() > 0) {
            for (ColorScheme scheme : colorSchemes) {
                if (!scheme.getSchemeId().isEmpty()) {
                    // The scheme is marked in use and made the default colour when the user is not
                    // configured ("0"), when the account has no schemes at all, or when the stored
                    // default colour is -1.
                    if (user.getIsConfig().equals("0") || ColorScheme.find(ColorScheme.class, "account = ?", user.getUserAccount()).size() == 0 ||
                            SharedPreferenceUtils.getSharedPreferenceInt(this, ColorUtils.DEFAULT_COLOR_NAME + new UserAct(this).getUser().getUserAccount(), ColorUtils.DEFAULT_COLOR_KEY + "1") == -1) {
                        scheme.setIsUse("1");
                        scheme.save();
                        ColorUtils.setDefaultColor(this, scheme);
                    }
                    // Preset find image if it's null
                    if (user.getIsConfig().equals("0") || SharedPreferenceUtils.getLocalFindUrl(this) == null || SharedPreferenceUtils.getLocalFindUrl(this).trim().isEmpty()) {
                        SharedPreferenceUtils.saveDefaultFindUrl(this, scheme.getUrl());
                    }
                    // Preset home image if it's null
                    if (user.getIsConfig().equals("0") || SharedPreferenceUtils.getLocalHomeUrl(this) == null || SharedPreferenceUtils.getLocalHomeUrl(this).trim().isEmpty()) {
                        SharedPreferenceUtils.saveDefaultHomeUrl(this, scheme.getMLogo());
                    }
                    // Preset room image if it's null
                    if (user.getIsConfig().equals("0") || SharedPreferenceUtils.getLocalRoomUrl(this) == null || SharedPreferenceUtils.getLocalRoomUrl(this).trim().isEmpty()) {
                        SharedPreferenceUtils.saveDefaultRoomUrl(this, scheme.getSLogo());
                    }
                    break;
                }
            }
        }
        // Set ToolBar image
        if (imageType.equals(TYPE_HOME_IMAGE) && toolbarImage != null && findViewById(R.id.title_image) != null) {
            // A missing, blank or DEFAULT_URL home image falls back to the two bundled drawables;
            // otherwise both images are loaded from the first Config row's scheme logo base URL.
            if (SharedPreferenceUtils.getHomeUrl(this) == null || SharedPreferenceUtils.getHomeUrl(this).trim().isEmpty() ||
                    SharedPreferenceUtils.getHomeUrl(this).equals(DEFAULT_URL)) {
                setToolbarImage(R.drawable.img_th);
                ((ImageView) this.findViewById(R.id.title_image)).setImageResource(R.drawable.image_think);
            } else {
                MyApplication.getImageLoader(this).displayImage(Config.listAll(Config.class).get(0).getSchemeLogoUrl() +
                        SharedPreferenceUtils.getHomeUrl(this), toolbarImage);

                MyApplication.getImageLoader(this).displayImage(Config.listAll(Config.class).get(0).getSchemeLogoUrl() + URL_HEADER +
                        SharedPreferenceUtils.getHomeUrl(this), (ImageView) this.findViewById(R.id.title_image));
            }
        }
        // Home, room and floor screens draw their header image behind a transparent toolbar.
        if (toolbarView != null && (imageType.equals(TYPE_HOME_IMAGE) || imageType.equals(TYPE_ROOM_IMAGE) || imageType.equals(TYPE_FLOOR_IMAGE))) {
            toolbarView.setBackgroundColor(0);
        }
        if (mSlidingTabLayout != null) {
            mSlidingTabLayout.setSelectedIndicatorColors(ColorUtils.getColor(this, 0));
            mSlidingTabLayout.setTextColors();
        }

        // Recomputed here, so a screen with a non-empty typeNo is not treated as the home page.
        isHomePage = typeNo.isEmpty();
        overlayView = findViewById(R.id.overlay);
        if (overlayView != null) {
            overlayView.setBackgroundColor(ColorUtils.getColor(this, 0));
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            final int width = size.x;
            // One page step per 1/30 of the screen width: on a 1080-pixel screen, each 36 pixels
            // of horizontal drag moves one picture.
            final int changeWidth = width / 30;
            // Tablets get no custom touch handling on the overlay.
            if (!MyApplication.sIsTablet) {
                overlayView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // When dynamic pictures are not in use, events go straight to the image
                        // pager and false is returned, so normal paging applies.
                        if (homeViewpagerAdapter.isSetDynamicImage()) {
                            switch (motionEvent.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // A gesture starts only while the header is not collapsed,
                                    // that is while scrollYToolbar is below the header height
                                    // minus the toolbar height. Returning false otherwise makes
                                    // the view ignore the rest of the gesture.
                                    if (scrollYToolbar < (flexibleSpaceHeight - getResources().getDimensionPixelSize(R.dimen.toolbar_size))) {

                                        if (!mLongClickActive) {
                                            mLongClickActive = true;
                                            mStartClickTime = System.currentTimeMillis();
                                        }
                                        lastTouchDown = System.currentTimeMillis();
                                        startX = motionEvent.getX();
                                        startY = motionEvent.getY();
                                    } else {
                                        return false;
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    topViewPagerIndictor.setVisibility(View.GONE);
                                    mLongClickActive = false;
                                    endX = motionEvent.getX();
                                    endY = motionEvent.getY();
                                    mIsDoubleClick = false;
                                    // Movement and duration decide whether the lift counts as a
                                    // tap. Swipes and long holds fail the check and skip all tap
                                    // handling.
                                    if (isAClick(startX, endX, startY, endY)) {
                                        long currentTime = System.currentTimeMillis();
                                        // Taps less than DOUBLE_CLICK_TIME_DELTA apart count as a
                                        // double tap, which runs the action bound to the current
                                        // picture instead of changing page.
                                        if ((currentTime - lastClickTime) < DOUBLE_CLICK_TIME_DELTA) {
                                            //根据规则执行相应的操作
                                            mIsDoubleClick = true;
                                            // Reloads the in-use pictures in sequence order. The
                                            // picture at the pager's current index is the one
                                            // whose bound action runs.
                                            List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class, "user_account = ? and type = ? and type_no = ? and usage = ?", new String[]{user.getUserAccount(), imageType, typeNo, "1"}, null, "sequence", null);
                                            if (dynamicPictures.size() > 0 && homeViewpagerAdapter.isSetDynamicImage()) {
                                                int index = topViewPager.getCurrentItem();
                                                DynamicPicture dynamicPicture = dynamicPictures.get(index);
                                                // dbType selects the action: "R" sends stored device
                                                // actions, "P" executes the pattern numbered in
                                                // dbValues, and "A" runs a whole-area task chosen by
                                                // dbValues.
                                                if (dynamicPicture.getDbType().equals("R")) {
                                                    // 操作设备
                                                    new HandleDevices(dynamicPicture).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } else if (dynamicPicture.getDbType().equals("P")) {
                                                    // 情景
                                                    new ControlPatternTask(dynamicPicture.getDbValues()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } else if (dynamicPicture.getDbType().equals("A")) {
                                                    // 操作房间
                                                    int type;
                                                    // Converts the screen's image type into the numeric
                                                    // area type the room-action tasks send; unknown
                                                    // types are treated like home (4).
                                                    switch (imageType) {
                                                        case TYPE_HOME_IMAGE:
                                                            type = 4;
                                                            break;
                                                        case TYPE_ROOM_IMAGE:
                                                            type = 1;
                                                            break;
                                                        case TYPE_FLOOR_IMAGE:
                                                            type = 2;
                                                            break;
                                                        default:
                                                            type = 4;
                                                            break;
                                                    }
                                                    if (dynamicPicture.getDbValues().equals("A001")) {
                                                        // 关闭所有灯
                                                        new CloseAllLightsTask(type, typeNo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    } else if (dynamicPicture.getDbValues().equals("A002")) {
                                                        // 打开所有灯
                                                        new OpenAllLightsTask(type, typeNo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    } else if (dynamicPicture.getDbValues().equals("A003")) {
                                                        // 关闭所有设备
                                                        new CloseAllDeviceTask(type, typeNo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    }
                                                }
                                            }
                                        }

                                        // A single tap is acted on only after the double-tap
                                        // window passes, because a second tap would have set
                                        // mIsDoubleClick by then and cancelled it.
                                        if (!mIsDoubleClick) {
                                            // 进入单击判断
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 双击的需要判断时间间隔
                                                    if (!mIsDoubleClick) {
                                                        // Tapping the left half goes back one picture and
                                                        // the right half goes forward: with a width of 1080,
                                                        // a tap at x=400 goes back. currentIndex is kept
                                                        // inside 0 to count-1 before changeImageIndex
                                                        // adjusts it further.
                                                        if (endX < width / 2) {
                                                            if (currentIndex == 0) {
                                                                currentIndex = 0;
                                                            } else {
                                                                currentIndex = currentIndex - 1;
                                                            }
                                                            changeImageIndex(-1);
                                                        } else {
                                                            if (currentIndex < homeViewpagerAdapter.getCount() - 1) {
                                                                currentIndex = currentIndex + 1;
                                                            } else {
                                                                currentIndex = homeViewpagerAdapter.getCount() - 1;
                                                            }
                                                            changeImageIndex(1);
                                                        }

                                                        // 隐藏滑动条
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                long currentTime = System.currentTimeMillis();
                                                                if ((currentTime - mStartClickTime) > DOUBLE_CLICK_TIME_DELTA) {
                                                                    topViewPagerIndictor.setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }, DOUBLE_CLICK_TIME_DELTA);

                                                    } else if (mIsDoubleClick) {
                                                        // 那么该事件已被处理
                                                        mIsDoubleClick = false;
                                                    }


                                                }
                                            }, DOUBLE_CLICK_TIME_DELTA);
                                        }
                                        // 更新上次点击记录
                                        lastClickTime = currentTime;

                                    }
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    // A held press steps the picture every MIN_CLICK_DURATION. It
                                    // uses endX from the previous event: x below width/5 goes back
                                    // and above 4/5 of the width goes forward, so on a 1080-pixel
                                    // screen x<216 or x>864; the middle does nothing.
                                    if (mLongClickActive) {
                                        // if long press detected:
                                        if ((System.currentTimeMillis() - mStartClickTime) >= MIN_CLICK_DURATION) {
                                            if (endX < width / 5) {
                                                if (currentIndex == 0) {
                                                    currentIndex = 0;
                                                } else {
                                                    currentIndex = currentIndex - 1;
                                                }
                                                changeImageIndex(-1);

                                            } else if (endX > width / 5 * 4) {
                                                if (currentIndex < homeViewpagerAdapter.getCount() - 1) {
                                                    currentIndex = currentIndex + 1;
                                                } else {
                                                    currentIndex = homeViewpagerAdapter.getCount() - 1;
                                                }
                                                changeImageIndex(1);
                                            }
                                            // Restarting the step timer makes the next step wait
                                            // another full 500 ms.
                                            mStartClickTime = System.currentTimeMillis();
                                        }

                                    }
                                    endX = motionEvent.getX();
                                    endY = motionEvent.getY();
                                    // Only mostly horizontal drags page; vertical movement is left
                                    // alone.
                                    if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
                                        // 左右
                                        if (startX < endX) {
                                            float distance = Math.abs(endX - startX);
                                            int number = (int) (distance / changeWidth);
                                            if (number > 0) {
                                                // Zeroing lastTouchDown makes isAClick fail when the
                                                // finger lifts, so a swipe is never also treated as
                                                // a tap.
                                                lastTouchDown = 0;
                                                startX = endX;
                                                startY = endY;
                                                // The first swipe away from the matched page jumps
                                                // to an end: dragging right goes to index 0 and
                                                // dragging left to the last page, instead of a
                                                // relative step.
                                                if (startFromBeginning) {
                                                    currentIndex = 0;
                                                } else {
                                                    currentIndex = currentIndex + 1;
                                                }
                                                changeImageIndex(1);
                                            }
                                        } else {
                                            float distance = Math.abs(endX - startX);
                                            int number = (int) (distance / changeWidth);
                                            if (number > 0) {
                                                lastTouchDown = 0;
                                                startX = endX;
                                                startY = endY;
                                                if (startFromBeginning && homeViewpagerAdapter != null && homeViewpagerAdapter.getCount() > 0) {
                                                    currentIndex = homeViewpagerAdapter.getCount() - 1;
                                                } else {
                                                    currentIndex = currentIndex - 1;
                                                }
                                                changeImageIndex(-1);
                                            }
                                        }
                                    }
                                    break;
                            }

                            // Consuming every event keeps the pager from also scrolling while this
                            // handler moves pages itself.
                            return true;
                        } else {
                            topViewPager.onTouchEvent(motionEvent);
                            return false;
                        }
                    }
                });
            }
            setDynamicImage();
        }

        // The settings icon and its parent are hidden on tablets and on the tab at position 3;
        // elsewhere they are shown.
        if (settingImage != null) {
            if (MyApplication.sIsTablet) {
                settingImage.setVisibility(View.GONE);
                ((View) settingImage.getParent()).setVisibility(View.GONE);
            } else {
                if (pager.getCurrentItem() != 3) {
                    settingImage.setVisibility(View.VISIBLE);
                    ((View) settingImage.getParent()).setVisibility(View.VISIBLE);
                } else {
                    settingImage.setVisibility(View.GONE);
                    ((View) settingImage.getParent()).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Moves the pager toward currentIndex and skips hidden pictures in the direction of
     * positionState (+1 or -1). The index is clamped to the adapter range first. A hidden picture
     * moves the index one more step and the method calls itself again. Past either end, it
     * searches for the first visible picture from the start, or the last visible one from the end.
     * With pictures [visible, hidden, visible], currentIndex 1 and positionState 1, the index
     * becomes 2 and that page is shown.
     */
    public void changeImageIndex(int positionState) {
        // Any manual move leaves the state-matched page, so the swipe jump and the title override
        // stop applying.
        startFromBeginning = false;

        if (homeViewpagerAdapter.getCount() > 0) {
            topViewPagerIndictor.setVisibility(View.VISIBLE);
        }
        if (positionState > 0) {
            if (currentIndex >= homeViewpagerAdapter.getCount()) {
                currentIndex = homeViewpagerAdapter.getCount() - 1;
            }
        } else {
            if (currentIndex <= 0) {
                currentIndex = 0;
            }
        }
        boolean needExecuteSetCurrentIndex = false;
        if (homeViewpagerAdapter.getDynamicPictures() != null && homeViewpagerAdapter.getDynamicPictures().size() > currentIndex &&
                homeViewpagerAdapter.getDynamicPictures().get(currentIndex).isHidden()) {
            currentIndex = currentIndex + positionState;
            if (currentIndex < 0) {
                for (int i = 0; i < homeViewpagerAdapter.getDynamicPictures().size(); i++) {
                    if (!homeViewpagerAdapter.getDynamicPictures().get(i).isHidden()) {
                        currentIndex = i;
                        break;
                    }
                }
                // Still negative means the search found no visible picture, so nothing is shown.
                if (currentIndex < 0) {
                    return;
                }
            } else if (currentIndex >= homeViewpagerAdapter.getCount()) {
                for (int i = homeViewpagerAdapter.getDynamicPictures().size() - 1; i >= 0; i--) {
                    if (!homeViewpagerAdapter.getDynamicPictures().get(i).isHidden()) {
                        currentIndex = i;
                        break;
                    }
                }
                // The backward search found no visible picture, so the pager is left where it is.
                if (currentIndex >= homeViewpagerAdapter.getCount()) {
                    return;
                }
            }
            changeImageIndex(positionState);
        } else if (homeViewpagerAdapter.getDynamicPictures() != null) {
            needExecuteSetCurrentIndex = true;
        }
        if (needExecuteSetCurrentIndex) {
            setTopImageIndex(currentIndex);
        }
    }

    /**
     * Jumps without animation, keeps currentIndex in step with the pager and refreshes the title
     * for the new page.
     */
    public void setTopImageIndex(int index) {
        topViewPager.setCurrentItem(index, false);
        currentIndex = index;
        setCurrentPageTitle();
    }

    /**
     * Chooses between two header modes. The normal title is the logo on the home page or the
     * screen name elsewhere. The action title names what a double tap on the current picture would
     * do and shows a "back" text button.
     */
    public void setCurrentPageTitle() {
        if (currentIndex >= 0) {
            // The normal title shows when the matched page is displayed after a reset, when the
            // index is beyond the picture list, or when dynamic pictures are off for this typeNo.
            if ((startFromBeginning && currentIndex == currentSetPage) || (homeViewpagerAdapter != null && currentIndex >= homeViewpagerAdapter.getDynamicPictures().size()) || !SharedPreferenceUtils.getDynamicState(this, typeNo)) {
                if (isHomePage) {
                    findViewById(R.id.title_image).setVisibility(View.VISIBLE);
                    findViewById(R.id.title_text).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.title_text).setVisibility(View.VISIBLE);
                    ((HelveticaTextView) findViewById(R.id.title_text)).setText(name);
                    findViewById(R.id.title_image).setVisibility(View.GONE);
                }
                // On the first tab of the category and floor screens the toolbar's right button
                // and its container are hidden; otherwise they are shown.
                if ((this instanceof CategoryDeviceActivity || this instanceof FloorDeviceActivity) && pager.getCurrentItem() == 0) {
                    toolbarRightButton.setVisibility(View.GONE);
                    ((View) toolbarRightButton.getParent()).setVisibility(View.GONE);
                } else {
                    toolbarRightButton.setVisibility(View.VISIBLE);
                    ((View) toolbarRightButton.getParent()).setVisibility(View.VISIBLE);
                }
                toolbarRightTextView.setVisibility(View.GONE);
            } else {
                findViewById(R.id.title_image).setVisibility(View.GONE);
                findViewById(R.id.title_text).setVisibility(View.VISIBLE);
                // Starts from a "double tap to set" prompt, which stays when the bound pattern is
                // not in the database or the area code is not one of A001, A002 and A003.
                String pictureName = getString(R.string.dynamic_picture_double_click_to_set);
                DynamicPicture dynamicPicture = homeViewpagerAdapter.getDynamicPictures().get(currentIndex);
                if (dynamicPicture.getDbType().equals("P")) {
                    // A "P" picture shows the pattern's local name followed by the scene string.
                    Pattern pattern = new PatternAct(this).getPatternFromDB(dynamicPicture.getDbValues());
                    if (pattern != null) {
                        pictureName = pattern.getName() + getString(R.string.scene);
                    }
                } else if (dynamicPicture.getDbType().equals("A")) {
                    String patternNumber = dynamicPicture.getDbValues();
                    if (patternNumber.equals("A001")) {
                        pictureName = getString(R.string.scene_close_all_lights);
                    } else if (patternNumber.equals("A002")) {
                        pictureName = getString(R.string.scene_open_all_lights);
                    } else if (patternNumber.equals("A003")) {
                        pictureName = getString(R.string.scene_close_all_devices);
                    }
                }

                ((HelveticaTextView) findViewById(R.id.title_text)).setText(pictureName);
                toolbarRightButton.setVisibility(View.GONE);
                ((View) toolbarRightButton.getParent()).setVisibility(View.GONE);
                toolbarRightTextView.setVisibility(View.VISIBLE);

                // When the device list is in the state where showOpenDevices is 0, it is refreshed
                // and the toolbar rebuilt as the picture changes.
                if (allDeviceFragment != null && allDeviceFragment.isAdded() && allDeviceFragment.showOpenDevices == 0) {
                    allDeviceFragment.onRefresh();
                    refreshToolbar();
                }
                // The back text button re-arms startFromBeginning and returns the pager to
                // currentSetPage, the picture matched to device state.
                if (imageType.equals(TYPE_HOME_IMAGE) || imageType.equals(TYPE_ROOM_IMAGE) || imageType.equals(TYPE_FLOOR_IMAGE)) {
                    setToolbarRightTextView(R.string.dynamic_picture_back, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (topViewPager != null) {
                                startFromBeginning = true;
                                setTopImageIndex(currentSetPage);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * A tap moves at most 15 pixels on each axis and lasts at most 200 ms after the touch-down. A
     * 10-pixel move after 150 ms is a click; a 20-pixel move or a 250 ms hold is not.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        long currentTime = System.currentTimeMillis();
        if (differenceX > 15 || differenceY > 15 || (currentTime - lastTouchDown) > 200) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs when a device reports a change. If the changed device is in the first "R" picture of
     * this screen's set, the live states of that picture's devices are matched against each
     * picture's stored actions, and the pager jumps to the matching page.
     */
    @Override
    public void updateDevice(Device dev) {
        super.updateDevice(dev);
        int currentPage = -1;
        // The local holds the saved state for this typeNo. The field this.hasDynamicImage is the
        // in-memory flag that gates the work and is rewritten below.
        boolean hasDynamicImage = SharedPreferenceUtils.getDynamicState(this, typeNo);
        if (topViewPager != null && this.hasDynamicImage && !MyApplication.sIsTablet) {
            List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class, "user_account = ? and type = ? and type_no = ? and usage = ?", new String[]{new UserAct(this).getUser().getUserAccount(), imageType, typeNo, "1"}, null, "sequence", null);
            if (hasDynamicImage && dynamicPictures.size() > 0) {
                // Only the first "R" picture is examined; the break after the check ends the loop
                // there whether or not the device was in its list.
                for (DynamicPicture dynamicPicture : dynamicPictures) {
                    if (dynamicPicture.getDbType().equals("R")) {
                        // The device list is one string of device numbers separated by ";", and
                        // the check is a substring test on it.
                        if (dynamicPicture.getDeviceList().contains(dev.getDeviceNo())) {
                            String actionsString = "";
                            DeviceAct deviceAct = new DeviceAct(this);
                            String[] devices = dynamicPicture.getDeviceList().split(";");
                            // The first listed device fixes the room and floor the rest are
                            // compared against. If it no longer exists, the flag is turned off and
                            // the loop ends.
                            Device device0 = new DeviceAct(this).getDeviceFromDB(devices[0]);
                            if (device0 == null) {
                                this.hasDynamicImage = false;
                                break;
                            }
                            String room_No = device0.getRoomNo();
                            String floor = device0.getFloor();
                            boolean matchAllDevices = true;
                            for (String device_No : devices) {
                                Device device = deviceAct.getDeviceFromDB(device_No);
                                // Outside the home image every device must share the first
                                // device's room and floor. A single-device picture must also be in
                                // the room or floor given by the picture's own typeNo.
                                if (device == null || (!imageType.equals(TYPE_HOME_IMAGE) && (!device.getRoomNo().equals(room_No) || !device.getFloor().equals(floor)))) {
                                    matchAllDevices = false;
                                    break;
                                } else if (devices.length == 1 && !imageType.equals(TYPE_HOME_IMAGE) && (!device.getRoomNo().equals(dynamicPicture.getTypeNo()) && !device.getFloor().equals(dynamicPicture.getTypeNo()))) {
                                    matchAllDevices = false;
                                    break;
                                }
                                // Builds one character per device, "1" for open and "0" for
                                // closed, in list order: device A open and B closed gives "10".
                                if (device.isOpen()) {
                                    actionsString += "1";
                                } else {
                                    actionsString += "0";
                                }
                            }
                            // On a mismatch, every picture in this set is dropped: image files
                            // under the dynamic-image path for this account are deleted first,
                            // then the database rows.
                            if (!matchAllDevices) {
                                this.hasDynamicImage = false;
                                for (DynamicPicture dynamicPicture1 : dynamicPictures) {
                                    File file = new File(Constants.getDynamicImagePath(this) + "/" + user.getUserAccount() + "/" + dynamicPicture1.getImageName());
                                    file.delete();
                                }
                                for (DynamicPicture dynamicPicture1 : dynamicPictures) {
                                    dynamicPicture1.delete();
                                }

                            } else {
                                // The first picture whose stored actions equal the live string
                                // becomes the page to show, and its index is kept for the jump
                                // below.
                                for (DynamicPicture dynamicPicture1 : dynamicPictures) {
                                    if (dynamicPicture1.getActions().equals(actionsString) && topViewPager != null) {
                                        currentPage = dynamicPictures.indexOf(dynamicPicture1);
                                        this.hasDynamicImage = true;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            } else {
                this.hasDynamicImage = false;
            }
            // The outcome is saved per typeNo, so setCurrentPageTitle and setDynamicImage see the
            // same state.
            SharedPreferenceUtils.saveDynamicState(this, typeNo, this.hasDynamicImage);
            if (currentPage >= 0) {
                startFromBeginning = true;
                currentSetPage = currentPage;
                setTopImageIndex(currentSetPage);
            }
        }
    }

    /**
     * Makes index the matched page and shows it. The room and device tasks call this with
     * currentIndex after success, so the picture just acted on becomes the state-matched one.
     */
    public void setCurrentIndex(int index) {
        currentSetPage = index;
        setTopImageIndex(currentSetPage);
    }

    /**
     * Rebuilds the picture state when the screen resumes or after a new image is added. It uses
     * the same matching as updateDevice, then recreates the adapter and shows currentSetPage.
     * Tablets are skipped.
     */
    public void setDynamicImage() {
        if (!MyApplication.sIsTablet) {
            boolean setDynamicPicture = SharedPreferenceUtils.getDynamicState(this, typeNo);
            if (topViewPager != null) {
                List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class, "user_account = ? and type = ? and type_no = ? and usage = ?", new String[]{new UserAct(this).getUser().getUserAccount(), imageType, typeNo, "1"}, null, "sequence", null);
                if (setDynamicPicture && dynamicPictures.size() > 0) {
                    for (DynamicPicture dynamicPicture : dynamicPictures) {
                        if (dynamicPicture.getDbType().equals("R")) {
                            String actionsString = "";
                            DeviceAct deviceAct = new DeviceAct(this);
                            String[] devices = dynamicPicture.getDeviceList().split(";");
                            // A missing first device only turns dynamic pictures off; unlike a
                            // mismatch further on, no files or rows are deleted.
                            Device device0 = new DeviceAct(this).getDeviceFromDB(devices[0]);
                            // 删除已经删除的设备
                            if (device0 != null) {
                                String room_No = device0.getRoomNo();
                                String floor = device0.getFloor();

                                boolean matchAllDevices = true;
                                for (String device_No : devices) {
                                    Device device = deviceAct.getDeviceFromDB(device_No);
                                    if (device == null || (!imageType.equals(TYPE_HOME_IMAGE) && (!device.getRoomNo().equals(room_No) || !device.getFloor().equals(floor)))) {
                                        matchAllDevices = false;
                                        break;
                                    } else if (devices.length == 1 && !imageType.equals(TYPE_HOME_IMAGE) && (!device.getRoomNo().equals(dynamicPicture.getTypeNo()) && !device.getFloor().equals(dynamicPicture.getTypeNo()))) {
                                        matchAllDevices = false;
                                        break;
                                    }
                                    if (device.isOpen()) {
                                        actionsString += "1";
                                    } else {
                                        actionsString += "0";
                                    }
                                }
                                if (!matchAllDevices) {
                                    hasDynamicImage = false;
                                    for (DynamicPicture dynamicPicture1 : dynamicPictures) {
                                        File file = new File(Constants.getDynamicImagePath(this) + "/" + user.getUserAccount() + "/" + dynamicPicture1.getImageName());
                                        file.delete();
                                    }
                                    for (DynamicPicture dynamicPicture1 : dynamicPictures) {
                                        dynamicPicture1.delete();
                                    }
                                } else {
                                    for (DynamicPicture dynamicPicture1 : dynamicPictures) {
                                        if (dynamicPicture1.getActions().equals(actionsString) && topViewPager != null) {
                                            currentSetPage = dynamicPictures.indexOf(dynamicPicture1);
                                            hasDynamicImage = true;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                hasDynamicImage = false;
                            }
                            break;
                        }
                    }
                } else {
                    hasDynamicImage = false;
                }
                // Saves the state before setHasDynamicImage recreates the adapter, because the
                // adapter and title read it from preferences.
                SharedPreferenceUtils.saveDynamicState(this, typeNo, hasDynamicImage);
                setHasDynamicImage();
                setTopImageIndex(currentSetPage);
            }
        }
    }

    /**
     * Recreates the picture adapter for the current keys. When there are pages, it spaces the line
     * indicator so the lines cover the screen width: 1080 / 4 pages - 40 line width leaves gaps of
     * 230. It also starts or stops the autoplay timer.
     */
    public void setHasDynamicImage() {
        if (topViewPagerIndictor != null) {
            homeViewpagerAdapter = new HomeViewpagerAdapter(this, imageType, imageTypeNo, typeNo);
            topViewPager.setAdapter(homeViewpagerAdapter);
            if (metric != null && homeViewpagerAdapter.getCount() != 0) {
                topViewPagerIndictor = (LinePageIndicator) findViewById(R.id.line_indicator);
                topViewPagerIndictor.setGapWidth(metric.widthPixels / homeViewpagerAdapter.getCount() - topViewPagerIndictor.getLineWidth());
                topViewPagerIndictor.setViewPager(topViewPager);
            }
            topViewPager.setCurrentItem(currentIndex, false);
            List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class, "user_account = ? and type = ? and type_no = ? and usage = ?", new UserAct(this).getUser().getUserAccount(), imageType, typeNo, "1");
            // Autoplay starts only when no in-use pictures exist while the saved state for this
            // typeNo is on; otherwise any running timer is stopped.
            if (dynamicPictures.size() <= 0 && SharedPreferenceUtils.getDynamicState(this, typeNo)) {
                startImageTimer();
            } else {
                stopImageTimer();
            }
        }
    }

    /**
     * Stops any running timer first, so at most one exists. The TimerTask runs on the timer's own
     * thread, so it only posts message 1 and the handler changes pages on the main thread: first
     * after 2 s, then every 2 s.
     */
    public void startImageTimer() {
        stopImageTimer();
        imageTimer = new Timer();
        imageTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        imageTimer.schedule(imageTask, 2000, 2000);
    }

    public void stopImageTimer() {
        if (imageTimer != null) {
            imageTimer.cancel();
            imageTimer = null;
        }
        if (imageTask != null) {
            imageTask.cancel();
            imageTask = null;
        }
    }

    /**
     * Main-thread receiver for the autoplay ticks. Each tick increments imageCount while it is
     * below the page count and below 6, otherwise wraps it to 0, then shows that page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (homeViewpagerAdapter.getCount() > imageCount && imageCount < 6) {
                        imageCount++;
                    } else {
                        imageCount = 0;
                    }
                    setTopImageIndex(imageCount);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Asks to enable Bluetooth at most once per process, guarded by MyApplication.sAlertBluetooth.
     * The answer comes back under GET_PATTERN_LINKAGE_REQUEST_CODE, where onActivityResult stores
     * the flag and starts scanning on success.
     */
    @Override
    public void initBluetooth() {
        super.initBluetooth();
        // Ensures Bluetooth is available on the device and it is enabled. If not,
        // displays a dialog requesting user permission to enable Bluetooth.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled() && !MyApplication.sAlertBluetooth) {
            Log.i("HomeActivity", "onResume - BT not enabled yet");
            MyApplication.sAlertBluetooth = true;
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, GET_PATTERN_LINKAGE_REQUEST_CODE);
        }
    }

    public ViewPager getViewPager() {
        return pager;
    }

    /**
     * Prepares the dialog view with the old-password field hidden.
     */
    public void initView() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_change_password, null);
        mDialogView.findViewById(R.id.et_old_password).setVisibility(View.GONE);
    }

    /**
     * One-time setup of the home screen: binds header views, sends a user with no account to the
     * intro screen, checks for local pictures, wires the header click handlers and text switcher,
     * loads the header images and creates the four tab fragments on the home page.
     */
    @Override
    public void init() {
        initToolbar();
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        startFromBeginning = true;
        mProgressBar = ((ProgressBar) findViewById(R.id.progressBar));

        nameTextView = (HelveticaTextView) findViewById(R.id.tv_city);
        weatherTextView = (HelveticaTextView) findViewById(R.id.tv_weather);
        textSwitcher = (TextSwitcher) findViewById(R.id.textSwitcher);
        temperatureTextView = (HelveticaTextView) findViewById(R.id.tv_temperature);
        humilityTextView = (HelveticaTextView) findViewById(R.id.tv_humidity);
        PMTextView = (HelveticaTextView) findViewById(R.id.tv_pm);
        energyTextView = (HelveticaTextView) findViewById(R.id.tv_price);
        settingImage = (ImageView) findViewById(R.id.img_setting);
        overlayView = findViewById(R.id.overlay);
        overlayView.setBackgroundColor(ColorUtils.getColor(this, 0));
        user = new UserAct(this).getUser();
        // With no stored user the intro screen starts in a new, cleared task and this activity
        // finishes, so none of the setup below runs.
        if (user == null) {
            Intent intent = new Intent(this, IntroActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class, "user_account = ? and type = ? and type_no = ? and usage = ?", user.getUserAccount(), imageType, typeNo, "1");
            // With no local in-use pictures, the server is asked for picture info;
            // DownloadDynamicPicturesInfoTask may then offer a download. Tablets skip both.
            if (!MyApplication.sIsTablet) {
                if (dynamicPictures.size() > 0) {
                    hasDynamicImage = true;
                } else {
                    hasDynamicImage = false;
                    new DownloadDynamicPicturesInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            if (imageType.equals(TYPE_HOME_IMAGE) || imageType.equals(TYPE_ROOM_IMAGE) || imageType.equals(TYPE_FLOOR_IMAGE)) {
                setToolbarRightTextView(R.string.dynamic_picture_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (topViewPager != null) {
                            startFromBeginning = true;
                            setTopImageIndex(currentSetPage);
                        }
                    }
                });
            }
            // The settings icon opens the sort dialog of the fragment on the current tab
            // (positions 0 to 2), and only if that fragment is attached.
            settingImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (pager.getCurrentItem() == 0) {
                        if (allDeviceFragment.isAdded()) {
                            allDeviceFragment.showSortTitleDialog();
                        }
                    } else if (pager.getCurrentItem() == 1) {
                        if (sceneFragment.isAdded()) {
                            sceneFragment.showSortTitleDialog();
                        }
                    } else if (pager.getCurrentItem() == 2) {
                        if (linkageFragment.isAdded()) {
                            linkageFragment.showSortTitleDialog();
                        }
                    }
                }
            });
            // Tapping the city asks for confirmation, then fetches a new location and shows
            // progress. If the user has lock settings and the password has expired, the password
            // dialog runs the task instead.
            nameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtil alertUtil = new AlertUtil();
                    alertUtil.showDialog(HomeActivity.this, R.string.relocation_message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (new UserAct(HomeActivity.this).getUser().isLockSetting() && Utils.isExpiredPassword(HomeActivity.this)) {
                                DialogUtils.showPasswordDialog(HomeActivity.this, 1, new GetLocationInfoTask(true, true), null, null, null);
                            } else {
                                new GetLocationInfoTask(true, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    });
                }
            });
            // The switcher builds its two TextViews from this factory; hints slide in from the
            // bottom and out at the top.
            textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView textView = new TextView(HomeActivity.this);
                    textView.setTextSize(15);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.WHITE);
                    return textView;
                }

            });
            Animation in = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
            Animation out = AnimationUtils.loadAnimation(this, R.anim.top_out);
            textSwitcher.setInAnimation(in);
            textSwitcher.setOutAnimation(out);
            flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
            toolbarView.setBackgroundColor(0);
            // The toolbar's image and title views become titleImageView and titleTextView, which
            // translateTab fades as the header collapses.
            titleImageView = toolbarImage;
            titleTextView = toolbarTitleTextView;
            if (SharedPreferenceUtils.getHomeUrl(this) == null || SharedPreferenceUtils.getHomeUrl(this).trim().isEmpty() ||
                    SharedPreferenceUtils.getHomeUrl(this).equals(DEFAULT_URL)) {
                setToolbarImage(R.drawable.img_th);
                ((ImageView) this.findViewById(R.id.title_image)).setImageResource(R.drawable.image_think);
            } else {
                MyApplication.getImageLoader(this).displayImage(Config.listAll(Config.class).get(0).getSchemeLogoUrl() +
                        SharedPreferenceUtils.getHomeUrl(this), toolbarImage);

                MyApplication.getImageLoader(this).displayImage(Config.listAll(Config.class).get(0).getSchemeLogoUrl() + URL_HEADER +
                        SharedPreferenceUtils.getHomeUrl(this), (ImageView) this.findViewById(R.id.title_image));
            }

            initView();
            noNetworkTextView = (HelveticaTextView) findViewById(R.id.tv_no_network);

            // Only the home page creates the four fragments and builds the tabs now; other screens
            // only choose which title view shows.
            if (isHomePage) {
                findViewById(R.id.title_text).setVisibility(View.GONE);
                findViewById(R.id.title_image).setVisibility(View.VISIBLE);
                allDeviceFragment = new AllDeviceFragment();
                sceneFragment = new SceneFragment();
                linkageFragment = new LinkageFragment();
                energyFragment = new EnergyFragment();
                setRadioGroupVisibility();
            } else {
                findViewById(R.id.title_text).setVisibility(View.VISIBLE);
                findViewById(R.id.title_image).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers a beacon callback that forwards beacon lists to every attached device fragment.
     * Updates are throttled to one per 15 s unless a beacon appeared or disappeared since the last
     * one.
     */
    private void initMidarelListener() {
        beaconManagerListener = new BeaconManagerListener() {
            @Override
            public void onUpdateBeacon(final ArrayList<Beacon> beacons) {
                Log.d("SENSOR", "PERIOD: " + (System.currentTimeMillis() - mLastSensorUpdate));
                // With 5-second scans, the fragments are refreshed about every third scan; a new
                // or gone beacon lets the very next scan through.
                if (isBeaconUpdate || (System.currentTimeMillis() - mLastSensorUpdate) > 15000) {
                    isBeaconUpdate = false;
                    mLastSensorUpdate = System.currentTimeMillis();
                    // Covers all device fragments the application tracks, not only this screen's,
                    // and posts each update to the UI thread.
                    for (final AllDeviceFragment allDeviceFragment : MyApplication.sDeviceFragments) {
                        if (allDeviceFragment != null && allDeviceFragment.isAdded()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    allDeviceFragment.updateBeacon(beacons);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onNewBeacon(Beacon beacon) {
                Log.d("Beacon", "new Beacon: " + beacon);
                isBeaconUpdate = true;
            }

            /**
             * When a Beacon become gone, this callback will be called
             */
            @Override
            public void onGoneBeacon(Beacon beacon) {
                Log.d("Beacon", "gone Beacon: " + beacon);
                isBeaconUpdate = true;
            }
        };
        midarelManager.setBeaconManagerListener(beaconManagerListener);
    }

    /**
     * Beacon scanning needs API 18 (Bluetooth LE). It scans every 5 s in the foreground with the
     * cloud service on; a failure to start is only logged.
     */
    private void startMidarelService() {
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                midarelManager.setForegroundScanPeriod(5000L);
                Log.d("flag", "-------------->startMidarelService: " + beaconManagerListener);
                midarelManager.setCloudServiceEnable(true);
                midarelManager.startService();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reloads every attached device fragment the application tracks with a new GetDataTask.
     */
    @Override
    public void updateDevices() {
        super.updateDevices();
        for (AllDeviceFragment fragment : MyApplication.sDeviceFragments) {
            if (fragment != null && fragment.isAdded()) {
                AllDeviceFragment.GetDataTask task = fragment.new GetDataTask(false, false, false);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Forwards the changed device to each of the four tab fragments that exists.
     */
    @Override
    public void updateListView(Device updateDevice) {
        super.updateListView(updateDevice);
        if (allDeviceFragment != null) {
            allDeviceFragment.updateListView(updateDevice);
        }
        if (sceneFragment != null) {
            sceneFragment.updateListView(updateDevice);
        }
        if (linkageFragment != null) {
            linkageFragment.updateListView(updateDevice);
        }
        if (energyFragment != null) {
            energyFragment.updateListView(updateDevice);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unregisters the Bluetooth receiver; onResume registers it again. An error saying it was not
     * registered is ignored, and any other error is rethrown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != mReceiver) {
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
                String message = e.getMessage();
                if (message.contains("Receiver not registered")) {

                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Stops beacon scanning, both timers and the floating video service when one is running, so
     * none of them outlives the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (midarelManager != null) {
            midarelManager.stopService();
            midarelManager = null;
        }
        stopImageTimer();
        if (weatherHintsTimer != null) {
            weatherHintsTimer.cancel();
            weatherHintsTimer = null;
        }
        YSFloatVideoService ysFloatVideoService = YSFloatVideoService.getInstance();
        if (ysFloatVideoService != null) {
            stopService(new Intent(this, YSFloatVideoService.class));
            ysFloatVideoService.stopService();
        }
    }

    //device
    public void showPopupWindow(Device dev, BaseActivity.UpdateListViewInterface updateListViewInterface) {
        // Opens the control screen for a device and stores the callback the result path uses. The
        // database copy is preferred over the passed one. Single view types are checked before the
        // device classes from Utils.getDeviceClass. If no branch matches, nothing opens.
        this.updateListViewInterface = updateListViewInterface;
        Intent intent = null;
        Device device = new DeviceAct(this).getDeviceFromDB(dev.getDeviceNo());
        if (device == null) {
            device = dev;
        }
        String viewType = device.getViewType();
        // For view types 9020, 9021 and 9022, a non-zero "T" value that differs from the view type
        // replaces it and is saved, and the screen is then chosen by the new type.
        if (viewType.equals("9020") || viewType.equals("9021") || viewType.equals("9022")) {
            String t = device.getValue("T");
            if (!t.equals("0") && !t.equals(viewType)) {
                device.setViewType(t);
                new DeviceAct(this).updateDevice(device);
                viewType = t;
            }
        }
        if (viewType.equals("6011")) {
            intent = new Intent(this, HengBoActivity.class);
        } else if (viewType.equals("9027")) {
            intent = new Intent(this, GasValveActivity.class);
        } else if (viewType.equals("9092") || Utils.getDeviceClass(viewType).equals("00009")) {
            intent = new Intent(this, ColorLampNewActivity.class);
        } else if (viewType.equals("9090")) {
            intent = new Intent(this, ColorLampActivity.class);
        } else if (Utils.getDeviceClass(viewType).equals("00001")) {
            intent = new Intent(this, PowerSupplyActivity.class);
        } else if (Utils.getDeviceClass(viewType).equals("00002")) {
            intent = new Intent(this, DimmerLightsActivity.class);
        } else if (Utils.getDeviceClass(viewType).equals("00003")) {
            // Inside class "00003", five view types have their own screens and every other type
            // opens the two-key screen.
            if (viewType.equals("5001")) {
                intent = new Intent(this, WirelessCurtainsActivity.class);
            } else if (viewType.equals("5002")) {
                intent = new Intent(this, Wireless1KeysActivity.class);
            } else if (viewType.equals("5005")) {
                intent = new Intent(this, Wireless3KeysActivity.class);
            } else if (viewType.equals("5006")) {
                intent = new Intent(this, Wireless7KeysActivity.class);
            } else if (viewType.equals("5010")) {
                intent = new Intent(this, WirelessShutterActivity.class);
            } else {
                intent = new Intent(this, Wireless2KeysActivity.class);
            }
        } else if (Utils.getDeviceClass(viewType).equals("00004")) {
            // Infrared types not listed here leave the intent null, so no screen opens for them.
            if (viewType.equals("4003") || viewType.equals("4032")) {
                intent = new Intent(this, InfraredAirConditionerActivity.class);
            } else if (viewType.equals("4006") || viewType.equals("4030")) {
                intent = new Intent(this, Infrared1KeysActivity.class);
            } else if (viewType.equals("4007") || viewType.equals("4025") || viewType.equals("4027")) {
                intent = new Intent(this, Infrared7KeysActivity.class);
            } else if (viewType.equals("4029")) {
                intent = new Intent(this, InfraredMusicActivity.class);
            } else if (viewType.equals("4028")) {
                intent = new Intent(this, InfraredAmplifierActivity.class);
            } else if (viewType.equals("4026")) {
                intent = new Intent(this, Infrared3KeysActivity.class);
            } else if (viewType.equals("4024")) {
                intent = new Intent(this, Infrared24KeysActivity.class);
            } else if (viewType.equals("4002")) {
                intent = new Intent(this, InfraredTV24KeysActivity.class);
            } else if (viewType.equals("4009")) {
                intent = new Intent(this, Infrared9KeysActivity.class);
            } else if (viewType.equals("4018")) {
                intent = new Intent(this, Infrared18KeysActivity.class);
            }
        } else if (Utils.getDeviceClass(viewType).equals("00005")) {

            intent = new Intent(this, TriggerSensorActivity.class);
        } else if (Utils.getDeviceClass(viewType).equals("00006")) {
            // Class "00006" opens the quantized sensor screen unless the type is 9017, which
            // replaces it with the water meter screen.
            intent = new Intent(this, QuantizedSensorActivity.class);

            if (viewType.equals("9017")) {
                intent = new Intent(this, WaterMeterActivity.class);
            }

        } else if (Utils.getDeviceClass(viewType).equals("00007")) {
            if (viewType.equals("9004")) {
                intent = new Intent(this, ElectricMachineryActivity.class);
            } else if (viewType.equals("9020") || viewType.equals("9030")) {
                intent = new Intent(this, KHCurtainsActivity.class);
            } else if (viewType.equals("9022") || viewType.equals("9021")) {
                // 9021 and 9022 open the curtain screen when a check code is needed, and the
                // settings screen otherwise.
                if (device.isNeedCheckCode()) {
                    intent = new Intent(this, DuyaCurtainsActitivy.class);
                } else {
                    intent = new Intent(this, DuyaCurtainsSettingActivity.class);
                }
            } else if (viewType.equals("9120")) {
                intent = new Intent(this, LBBlockActivity.class);
            }
        } else if (Utils.getDeviceClass(viewType).equals("00008")) {
            if (viewType.equals("9005") || viewType.equals("9008") || viewType.equals("9011") || viewType.equals("9012") || viewType.equals("9015") || viewType.equals("9018") || viewType.equals("9025") ||
                    viewType.equals("9035") || viewType.equals("9045") || viewType.equals("9055") || viewType.equals("9065") || viewType.equals("9075") || viewType.equals("9095") || viewType.equals("9105")) {
                intent = new Intent(this, AirConditionerActivity.class);
            } else if (viewType.equals("9016") || viewType.equals("9026") || viewType.equals("9036") || viewType.equals("9046")) {
                intent = new Intent(this, WarmActivity.class);
            } else if (viewType.equals("9006")) {
                intent = new Intent(this, HeatingActivity.class);
            } else if (viewType.equals("9009") || viewType.equals("9019") || viewType.equals("9029") || viewType.equals("9039") || viewType.equals("9049") || viewType.equals("9059") || viewType.equals("9069") ||
                    viewType.equals("9109") || viewType.equals("9119") || viewType.equals("9079") || viewType.equals("9129") || viewType.equals("9139")) {
                intent = new Intent(this, MusicActivity.class);
            } else if (viewType.equals("9089")) {
                intent = new Intent(this, TelsaNexMusicActivity.class);
            } else if (viewType.equals("9010")) {
                intent = new Intent(this, InfraredAmplifierActivity.class);
            } else if (viewType.equals("9003") || viewType.equals("9013") || viewType.equals("9023") || viewType.equals("9053") || viewType.equals("9043")) {
                intent = new Intent(this, LockActivity.class);
            } else if (viewType.equals("9033")) {
                // The Bluetooth lock needs API 18; below that an alert is shown and no screen
                // opens. On API 18+ the device is handed to bluetoothHelper before the screen
                // starts.
                if (Build.VERSION.SDK_INT >= 18) {
                    bluetoothHelper.setPopupDevice(device);
                    intent = new Intent(this, BluetoothLockActivity.class);
                } else {
                    AlertUtil.showAlert(this, R.string.bluetooth4_not_supported);
                }
            } else if (viewType.equals("9007")) {
                intent = new Intent(this, PowerActivity.class);
            } else if (viewType.equals("9014") || viewType.equals("9034") || viewType.equals("9044") ||
                    viewType.equals("9054") || viewType.equals("9064")) {
                intent = new Intent(this, NewWindActivity.class);
            } else if (viewType.equals("9001")) {
                intent = new Intent(this, AOSmithActivity.class);
            }
        } else if (viewType.equals("9098") || viewType.equals("9108")) {
            intent = new Intent(this, VoiceBlockActivity.class);
        }

        // The screen gets the device and hiddenType. Its result comes back with
        // BLOCK_REQUEST_CODE, and onActivityResult passes it to the fragments.
        if (intent != null) {
            intent.putExtra("device", device);
            intent.putExtra("hidden_type", hiddenType);
            startActivityForResult(intent, BLOCK_REQUEST_CODE);
        }
    }

    //device group
    public void showPopupWindow(DeviceGroup deviceGroup, BaseActivity.UpdateListViewInterface updateListViewInterface) {
        // Group counterpart of the device dispatcher. The view type comes from the group's first
        // online device, or from its first device when that type is null, and the chosen screen
        // receives the group as "device_group".
        this.updateListViewInterface = updateListViewInterface;
        Intent intent = null;
        String viewType = deviceGroup.getFirstOnlineDevice().getViewType();
        if (viewType == null) {
            viewType = deviceGroup.getDevices().get(0).getViewType();
        }
        if (Utils.getDeviceClass(viewType).equals("00001")) {
            intent = new Intent(this, DGPowerSupplyActivity.class);
        } else if (Utils.getDeviceClass(viewType).equals("00002")) {
            intent = new Intent(this, DGDimmerLightsActivity.class);
        } else if (Utils.getDeviceClass(viewType).equals("00003")) {
            if (viewType.equals("5001")) {
                intent = new Intent(this, DGWirelessCurtainsActivity.class);
            } else if (viewType.equals("5002")) {
                intent = new Intent(this, DGWireless1KeysActivity.class);
            } else if (viewType.equals("5005")) {
                intent = new Intent(this, DGWireless3KeysActivity.class);
            } else if (viewType.equals("5006")) {
                intent = new Intent(this, DGWireless7KeysActivity.class);
            } else if (viewType.equals("5010")) {
                intent = new Intent(this, DGWirelessShutterActivity.class);
            } else {
                intent = new Intent(this, DGWireless2KeysActivity.class);
            }
        } else if (Utils.getDeviceClass(viewType).equals("00004")) {
            if (viewType.equals("4003") || viewType.equals("4032")) {
                intent = new Intent(this, DGInfraredAirConditionerActivity.class);
            }
        } else if (Utils.getDeviceClass(viewType).equals("00007")) {
            if (viewType.equals("9004")) {
                intent = new Intent(this, DGElectricMachineryActivity.class);
            } else if (viewType.equals("9020") || viewType.equals("9030")) {
                intent = new Intent(this, DGKHCurtainsActivity.class);
            } else if (viewType.equals("9022") || viewType.equals("9021")) {
                // Groups of 9021 or 9022 open the single-device curtain settings screen, as there
                // is no group screen for them here.
                intent = new Intent(this, DuyaCurtainsSettingActivity.class);
            } else if (viewType.equals("9120")) {
                intent = new Intent(this, DGLBBlockActivity.class);
            }
        } else if (Utils.getDeviceClass(viewType).equals("00008")) {
            if (viewType.equals("9005") || viewType.equals("9008") || viewType.equals("9011") || viewType.equals("9012") || viewType.equals("9015") || viewType.equals("9018") || viewType.equals("9025") ||
                    viewType.equals("9035") || viewType.equals("9045") || viewType.equals("9055") || viewType.equals("9065") || viewType.equals("9075") || viewType.equals("9095") || viewType.equals("9105")) {
                intent = new Intent(this, DGAirConditionerActivity.class);
            } else if (viewType.equals("9016") || viewType.equals("9026") || viewType.equals("9036") || viewType.equals("9046")) {
                intent = new Intent(this, DGWarmActivity.class);
            } else if (viewType.equals("9006")) {
                intent = new Intent(this, DGHeatingActivity.class);
            } else if (viewType.equals("9009") || viewType.equals("9019") || viewType.equals("9029") || viewType.equals("9039") || viewType.equals("9049") || viewType.equals("9059") || viewType.equals("9069") ||
                    viewType.equals("9109") || viewType.equals("9119") || viewType.equals("9079") || viewType.equals("9129") || viewType.equals("9139")) {
                intent = new Intent(this, DGMusicActivity.class);
            } else if (viewType.equals("9089")) {
                intent = new Intent(this, DGTelsaNexMusicActivity.class);
            } else if (!viewType.equals("9010") && (viewType.equals("9014") || viewType.equals("9034") || viewType.equals("9044") ||
                    viewType.equals("9054") || viewType.equals("9064"))) {
                intent = new Intent(this, DGNewWindActivity.class);
            }
        }

        if (intent != null) {
            intent.putExtra("device_group", deviceGroup);
            intent.putExtra("hidden_type", hiddenType);
            startActivityForResult(intent, BLOCK_REQUEST_CODE);
        }
    }

    /**
     * Loads the device list that updateRadioGroupStatus uses to decide which tabs exist.
     */
    protected List<Device> getDevices() {
        DeviceAct deviceAct = new DeviceAct(this);
        return deviceAct.getAllDevices(null);
    }

    public void setRadioGroupVisibility() {
        updateRadioGroupStatus(getDevices());
    }

    /**
     * Every result goes to the four fragments first, so their own request codes are handled there.
     * The codes below then run only for RESULT_OK, except the Bluetooth request, which also
     * records a refusal.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != allDeviceFragment) {
            allDeviceFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != sceneFragment) {
            sceneFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != linkageFragment) {
            linkageFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != energyFragment) {
            energyFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) {
            Uri currentUri;
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    try {
                        // Prefers a file URI built from the real path; if that lookup throws, the
                        // content URI is cropped instead. The crop output is 990×680.
                        String realPathFromURI = Utils.getRealPathFromURI(this, data.getData());
                        currentUri = Uri.fromFile(new File(realPathFromURI));
                    } catch (Exception e) {
                        e.printStackTrace();
                        currentUri = data.getData();
                    }
                    Utils.startPhotoZoom(this, currentUri, CROP_REQUEST_CODE, 990, 680);
                    break;
                case CROP_REQUEST_CODE:
                    if (data != null) {
                        // The cropped bitmap comes back in the "data" extra. It is encoded to
                        // base64 in mIcon and uploaded, after the password dialog when the
                        // password has expired and lock settings are on.
                        Bitmap bmp = data.getExtras().getParcelable("data");
                        if (null != bmp) {
                            mIcon = ImageUtils.imgToBase64(bmp);
                            if (Utils.isExpiredPassword(this) && new UserAct(this).getUser().isLockSetting()) {
                                DialogUtils.showPasswordDialog(this, 1, new UploadImageTask(), null, null, null);
                            } else {
                                new UploadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                    break;
                case CODE_GALLERY_REQUEST:
                    // The cropped result is written to fileCropUri. On API 24+ the picked file is
                    // wrapped by the FileProvider, whose authority must match the provider
                    // declared for this app, because plain file URIs may not be passed to other
                    // apps there.
                    if (HouseChartActivity.hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile(this, "com.telsanex.v3", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 990, 680, CODE_RESULT_REQUEST);
                    } else {
                        com.telsanex.v3.slap.Utils.toast(HomeActivity.this, getString(R.string.device_has_no_SD_card_or_read_permissions));
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 990, 680, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // Reads back the crop written to cropImageUri. A null bitmap, for example when
                    // the crop wrote nothing, skips the upload.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        mIcon = ImageUtils.imgToBase64(bitmap);
                        if (Utils.isExpiredPassword(this) && new UserAct(this).getUser().isLockSetting()) {
                            DialogUtils.showPasswordDialog(this, 1, new UploadImageTask(), null, null, null);
                        } else {
                            new UploadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    }
                    break;

                case CAMERA_REQUEST_CODE:
                    if (Utils.hasSDCard()) {
                        // The camera wrote to the picture adapter's upload file, which is then
                        // cropped like a gallery image.
                        mUploadImageFile = homeViewpagerAdapter.getUploadImageFile();
                        currentUri = Uri.fromFile(mUploadImageFile);
                        Utils.startPhotoZoom(this, currentUri, CROP_REQUEST_CODE, 990, 680);
                    } else {
                        Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_LONG).show();
                    }
                    break;

                case GET_PATTERN_LINKAGE_REQUEST_CODE:
                    // Flag 0 records that Bluetooth was enabled, so the enable dialog may be
                    // offered again later; scanning then starts.
                    mEditor.putInt("flag", 0);
                    mEditor.apply();
                    startMidarelService();
                    break;
            }
            // After devices are added, screens other than the home page restart themselves with
            // their original intent to reload.
            if (requestCode == GET_PATTERN_DEVICE_REQUEST_CODE) {
                if (data != null && data.getBooleanExtra("add_devices", false)) {
                    if (!isHomePage) {
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                }
            } else if (requestCode == 1342) {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            } else if (requestCode == 123) {
                String fileName = data.getStringExtra("select_image");
                homeViewpagerAdapter.addImage(fileName);
                SharedPreferenceUtils.saveDynamicState(HomeActivity.this, typeNo, false);
                setDynamicImage();
            }
        } else {
            switch (requestCode) {
                case GET_PATTERN_LINKAGE_REQUEST_CODE:
                    // Flag 1 records a refusal, so the dialog in setDevices, which only shows when
                    // the flag is 0, is not shown again.
                    mEditor.putInt("flag", 1);
                    mEditor.apply();
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * In right-to-left layouts on API 17+ the pivot is the content's right edge; otherwise it is
     * the left edge. Scaling and motion then anchor at the start side. The three methods below do
     * the same for the title text, settings icon and info layout.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setPivotXToTitle(View view) {
        View title = view.findViewById(R.id.title_image);
        Configuration config = getResources().getConfiguration();
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
                && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ViewHelper.setPivotX(title, view.findViewById(android.R.id.content).getWidth());
        } else {
            ViewHelper.setPivotX(title, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setPivotXToTitleText(View view) {
        View title = view.findViewById(R.id.title_text);
        Configuration config = getResources().getConfiguration();
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
                && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ViewHelper.setPivotX(title, view.findViewById(android.R.id.content).getWidth());
        } else {
            ViewHelper.setPivotX(title, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setPivotXToSettingImage(View view) {
        View image = view.findViewById(R.id.img_setting);
        Configuration config = getResources().getConfiguration();
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
                && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ViewHelper.setPivotX(image, view.findViewById(android.R.id.content).getWidth());
        } else {
            ViewHelper.setPivotX(image, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setPivotXToInfoLayout(View view) {
        View infoLayout = view.findViewById(R.id.info_layout);
        Configuration config = getResources().getConfiguration();
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
                && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ViewHelper.setPivotX(infoLayout, view.findViewById(android.R.id.content).getWidth());
        } else {
            ViewHelper.setPivotX(infoLayout, 0);
        }
    }

    /**
     * Copies the current tab's scroll to every other tab whose view exists, so switching tabs
     * shows the header and list at the same collapse position.
     */
    private void propagateScroll(int scrollY) {
        if (pagerAdapter != null) {
            pagerAdapter.setScrollY(scrollY);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (i == pager.getCurrentItem()) {
                    continue;
                }

                FlexibleSpaceWithImageBaseFragment f = (FlexibleSpaceWithImageBaseFragment) pagerAdapter.getItemAt(i);
                if (f != null) {
                    View view = f.getView();
                    if (view == null) {
                        continue;
                    }
                    f.setScrollY(scrollY, flexibleSpaceHeight);
                    f.updateFlexibleSpace(scrollY);
                }
            }
        }

    }

    /**
     * Only scrolls from the current tab's own scroll view move the header. A reported 0 is
     * replaced by the list's stored mScrollY, and the value is clamped to the collapse limit and
     * then to the header height minus the tab height.
     */
    public void onScrollChanged(int scrollY, Scrollable s) {
        if (pagerAdapter != null) {

            BaseFragment f = (BaseFragment) pagerAdapter.getItemAt(pager.getCurrentItem());
            if (f != null) {
                if (scrollY == 0) {
                    if (f.listView != null) {
                        scrollY = f.listView.mScrollY;
                    }
                }
            }

            int maxImageScroll = flexibleSpaceHeight - getResources().getDimensionPixelSize(R.dimen.toolbar_size);
            if (scrollY >= maxImageScroll) {
                scrollY = maxImageScroll;
            }

            FlexibleSpaceWithImageBaseFragment fragment = (FlexibleSpaceWithImageBaseFragment) pagerAdapter.getItemAt(pager.getCurrentItem());

            if (fragment != null) {
                View view = fragment.getView();
                if (view != null) {
                    Scrollable scrollable = (Scrollable) view.findViewById(R.id.scroll);
                    if (scrollable != null && scrollable == s) {
                        int adjustedScrollY = Math.min(scrollY, flexibleSpaceHeight - tabHeight);
                        translateTab(adjustedScrollY, false);
                        propagateScroll(adjustedScrollY);
                    }
                }
            }
        }
    }

    /**
     * Lays out the collapsing header for scroll offset scrollY. It moves the overlay, video area
     * and image (the image at half speed), fades the overlay in, moves the title and info views
     * up, slides the tab strip and sets title opacities. The result is stored in scrollYToolbar.
     */
    public void translateTab(int scrollY, boolean animated) {
        if (pagerAdapter != null) {
            scrollYToolbar = scrollY;
            int maxImageScroll = flexibleSpaceHeight - getResources().getDimensionPixelSize(R.dimen.toolbar_size);
            BaseFragment f = (BaseFragment) pagerAdapter.getItemAt(pager.getCurrentItem());
            if (f != null) {
                // As in onScrollChanged, a 0 offset is replaced by the current list's own scroll,
                // so a layout pass does not reset a collapsed header.
                if (scrollY == 0) {
                    if (f.listView != null) {
                        scrollY = f.listView.mScrollY;
                    }
                }
            }
            if (scrollY >= maxImageScroll) {
                scrollY = maxImageScroll;
            }

            int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
            int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
            int actionBarSize = getResources().getDimensionPixelSize(R.dimen.toolbar_size);
            View imageView = findViewById(R.id.image_viewpager);
            View indicator = findViewById(R.id.line_indicator);

            View videoContent = findViewById(R.id.content1);

            View titleView = findViewById(R.id.title_image);
            View imageTitleTextView = findViewById(R.id.title_text);
            View settingImage = (View) findViewById(R.id.img_setting).getParent();
            View infoLayout = findViewById(R.id.info_layout);

            float flexibleRange = flexibleSpaceImageHeight - actionBarSize;

            // The overlay can move up until only tabHeight of it stays visible, and the video area
            // and image pager use the same lower bound.
            int minOverlayTransitionY = tabHeight - overlayView.getHeight();
            ViewHelper.setTranslationY(overlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
            ViewHelper.setTranslationY(videoContent, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
            ViewHelper.setTranslationY(imageView, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));
            ViewHelper.setTranslationY(indicator, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));
            // Overlay opacity grows linearly with scroll: with a 400-pixel range, a 200-pixel
            // scroll gives 0.5.
            ViewHelper.setAlpha(overlayView, ScrollUtils.getFloat((float) scrollY / flexibleRange, 0, 1));

            float scale = 1 + ScrollUtils.getFloat((flexibleRange - scrollY - tabHeight) / flexibleRange, 0, MAX_TEXT_SCALE_DELTA);
            setPivotXToTitle(titleView);
            setPivotXToTitleText(imageTitleTextView);
            setPivotXToInfoLayout(infoLayout);
            setPivotXToSettingImage(settingImage);
            ViewHelper.setPivotY(titleView, 0);
            ViewHelper.setPivotY(imageTitleTextView, 0);
            ViewHelper.setPivotY(infoLayout, 0);
            ViewHelper.setPivotY(settingImage, 0);
            // The title views start at the bottom of the flexible range and rise one pixel per
            // pixel scrolled.
            int maxTitleTranslationY = flexibleSpaceImageHeight - actionBarSize;
            int titleTranslationY = maxTitleTranslationY - scrollY;
            ViewHelper.setTranslationY(titleView, titleTranslationY);
            ViewHelper.setTranslationY(imageTitleTextView, titleTranslationY);
            ViewHelper.setTranslationY(infoLayout, titleTranslationY);
            ViewHelper.setTranslationY(settingImage, titleTranslationY);

            ViewPropertyAnimator.animate(findViewById(R.id.sliding_tabs_layout)).cancel();
            // The tab strip sits at the header's bottom and rises with the scroll, kept between 0
            // and header height minus tab height. Any running animation on it is cancelled first.
            float translationY = ScrollUtils.getFloat(-scrollY + flexibleSpaceHeight - this.tabHeight, 0, flexibleSpaceHeight - this.tabHeight);
            if (animated) {
                ViewPropertyAnimator.animate(findViewById(R.id.sliding_tabs_layout))
                        .translationY(translationY)
                        .setDuration(200)
                        .start();
            } else {
                ViewHelper.setTranslationY(findViewById(R.id.sliding_tabs_layout), translationY);
            }

            float alpha = Math.min(1, (float) (scrollY) / (flexibleRange));
            float TITLE_ALPHA_PERCENTAGE = 0.8f;

            float titleAlpha = 0;
            // The toolbar title stays invisible until 80% of the range is scrolled, then fades in
            // over the rest: alpha 0.9 gives 1 - 0.1/0.2 = 0.5.
            if (alpha > TITLE_ALPHA_PERCENTAGE) {
                titleAlpha = 1 - (1 - alpha) / (1 - TITLE_ALPHA_PERCENTAGE);
            }


            if (mLastResumeTime != 0 && (System.currentTimeMillis() - mLastResumeTime > 300) && alpha > 0) {
            }

            int titleMaxScroll = maxImageScroll - getResources().getDimensionPixelSize(R.dimen.image_height);
            float imageA;
            // Header title and info views stay opaque up to 30% collapse, then fade: alpha 0.5
            // gives 0.5/0.7 - 0.3 ≈ 0.41. After titleMaxScroll they are fully transparent.
            if (scrollY < titleMaxScroll) {
                float TITLE_IMAGE_ALPHA_PERCENTAGE = 0.3f;
                float percent = 0.0f;
                if (alpha > TITLE_IMAGE_ALPHA_PERCENTAGE) {
                    percent = (1 - alpha) / (1 - TITLE_IMAGE_ALPHA_PERCENTAGE);
                    imageA = percent - TITLE_IMAGE_ALPHA_PERCENTAGE;
                } else {
                    imageA = 1;
                }
            } else {
                imageA = 0;
            }
            ViewHelper.setAlpha(findViewById(R.id.title_image), ScrollUtils.getFloat(imageA, 0, 1));
            ViewHelper.setAlpha(findViewById(R.id.title_text), ScrollUtils.getFloat(imageA, 0, 1));
            ViewHelper.setAlpha((View) findViewById(R.id.img_setting).getParent(), ScrollUtils.getFloat(imageA, 0, 1));
            ViewHelper.setAlpha(findViewById(R.id.info_layout), ScrollUtils.getFloat(imageA, 0, 1));

            // On the home page the toolbar logo fades in with titleAlpha, unless a non-empty
            // toolbar title text is showing, in which case the logo is hidden.
            if (isHomePage) {
                titleImageView.setVisibility(View.VISIBLE);
                if (titleTextView.getVisibility() == View.VISIBLE && !titleTextView.getText().toString().isEmpty()) {
                    ViewHelper.setAlpha(titleImageView, 0);
                } else {
                    ViewHelper.setAlpha(titleImageView, ScrollUtils.getFloat(titleAlpha, 0, 1));
                }
                if (findViewById(R.id.toolbar_loading_layout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.toolbar_loading_layout).setVisibility(View.GONE);
                }
            } else {
                if (imageType.equals(TYPE_ROOM_IMAGE) || imageType.equals(TYPE_FLOOR_IMAGE)) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleImageView.setVisibility(View.GONE);
                    if (findViewById(R.id.toolbar_loading_layout).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.toolbar_loading_layout).setVisibility(View.GONE);
                    }
                    // Room and floor screens keep the toolbar title fully opaque when
                    // showOpenDevices is 0, and fade it with titleAlpha otherwise.
                    if (allDeviceFragment.showOpenDevices == 0) {
                        ViewHelper.setAlpha(titleTextView, 1);
                    } else {
                        ViewHelper.setAlpha(titleTextView, ScrollUtils.getFloat(titleAlpha, 0, 1));
                    }
                }

            }

            Log.d("ALAPH", "imageA: " + imageA + ", " + titleAlpha + ", " + (scrollY / flexibleRange));
        }
    }

    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver exists only once setDevices has created it. onPause unregisters it and
        // onResume registers it again.
        if (mReceiver != null) {
            registerReceiver(mReceiver, filter);
        }
    }

    /**
     * On the first call with Bluetooth devices on API 18+, beacon devices get an "unknown" value
     * until the first scan. Then the beacon callback and a Bluetooth state receiver are installed,
     * and scanning starts, or the user is asked to enable Bluetooth.
     */
    @Override
    public void setDevices(List<Device> devices) {
        super.setDevices(devices);

        if (Build.VERSION.SDK_INT >= 18 && hasBluetoothDevices(devices)) {
            if (!mInitSensor) {
                mInitSensor = true;
                for (int i = 0; i < devices.size(); i++) {
                    // Each beacon's unknown value is also written to "yzstate" under its device
                    // number, and isBeaconUpdate lets the first scan through the throttle.
                    if (devices.get(i).isBeacon()) {
                        devices.get(i).setValue(getString(R.string.beacon_unknow));
                        mYzStateEditor.putString(devices.get(i).getDeviceNo(), getString(R.string.beacon_unknow));
                        mYzStateEditor.apply();
                        isBeaconUpdate = true;
                    }
                }
                initMidarelListener();
                mReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                            // Bluetooth turning on resets the flag and starts scanning; any other
                            // state change sets flag 1.
                            if (blueState == BluetoothAdapter.STATE_ON) {
                                mEditor.putInt("flag", 0);
                                mEditor.apply();
                                startMidarelService();
                            } else {
                                mEditor.putInt("flag", 1);
                                mEditor.apply();
                            }
                        }
                    }
                };
                initBroadcast();
                BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                boolean isBTEnable = bluetoothAdapter.isEnabled();
                if (isBTEnable) {
                    startMidarelService();
                } else {
                    // The prompt appears only when no dialog is already showing, the user has not
                    // declined before (flag 0) and the activity is not finishing.
                    if (!mShowBluetoothDialog && mFlag.getInt("flag", 0) == 0 && !isFinishing()) {
                        mShowBluetoothDialog = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(R.string.device_bluetooth_not_open)
                                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mShowBluetoothDialog = false;
                                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                        startActivityForResult(enableBtIntent, GET_PATTERN_LINKAGE_REQUEST_CODE);
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mShowBluetoothDialog = false;
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mShowBluetoothDialog = false;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Chooses the tabs from the device list, rebuilds tabMap and both pagers, and wires the tab
     * strip and page listeners. All devices is always first; scene, linkage and energy are added
     * only when their conditions hold and their fragment exists.
     */
    @Override
    public void updateRadioGroupStatus(List<Device> devices) {
        hasSceneDevice = false;
        hasLinkageDevice = false;
        hasEnergyDevice = false;

        int deviceSize = devices.size();

        // An "add_devices" extra on the parent activity's intent forces the scene tab.
        if (null != getParent() && null != getParent().getIntent() && getParent().getIntent().getBooleanExtra("add_devices", false))
            hasSceneDevice = true;

        // With at most one device, the scene tab depends on the overall room having patterns.
        // Energy stays off, and linkage depends on that device.
        if (deviceSize <= 1) {
            for (Device device : devices) {
                if (Utils.isLinkageCondition(device)) {
                    hasLinkageDevice = true;
                    break;
                }
            }

            RoomAct rmAct = new RoomAct(HomeActivity.this);
            Room room = rmAct.getOverallRoomFromDB();
            if (room != null) {
                List<Pattern> patterns = rmAct.getRoomPatternsFromDB(room.getRoomNo());
                if (patterns != null && patterns.size() > 0) {
                    hasSceneDevice = true;
                }
            }
        } else {
            hasSceneDevice = true;

            for (Device device : devices) {
                Log.d("DEVICE", "DEVICE: " + device.getViewType());
                if (Utils.isLinkageCondition(device)) {
                    hasLinkageDevice = true;
                    break;
                }
            }
            for (Device device : devices) {
                // The energy tab needs a device whose view type passes Utils.isP9 or equals 9007.
                if (Utils.isP9(device.getViewType()) || device.getViewType().equals("9007")) {
                    hasEnergyDevice = true;
                    break;
                }
            }
        }
        // Any non-empty list turns the scene tab on, whatever the checks above found.
        if (devices.size() >= 1) {
            hasSceneDevice = true;
        }
        if (null != tabMap) {
            tabMap.clear();
        }
        tabMap = new LinkedHashMap<>();
        tabMap.put(getString(R.string.main_all_device), allDeviceFragment);
        if (hasSceneDevice && null != sceneFragment)
            tabMap.put(getString(R.string.main_all_scene), sceneFragment);
        // Category screens never get a linkage tab.
        if (hasLinkageDevice && !imageType.equals(TYPE_CATEGORY_IMAGE) && null != linkageFragment) {
            tabMap.put(getString(R.string.linkage), linkageFragment);
        }
        if (hasEnergyDevice && null != energyFragment) {
            tabMap.put(getString(R.string.energy), energyFragment);
        }
        // A new adapter is created each time, so the pager asks the rebuilt tabMap for its pages;
        // the previous tab index is then restored.
        pagerAdapter = new NavigationAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        pager.setCurrentItem(mainActivityShowNum);

        tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        // Except on category screens, the first tab of floor screens and coordinator device
        // screens, the restored tab's fragment installs its toolbar menu; on category and floor
        // screens the right button is hidden instead.
        if (!(this instanceof CategoryDeviceActivity || (this instanceof FloorDeviceActivity && pager.getCurrentItem() == 0))) {
            if (!(this instanceof CoordinatorDeviceActivity)) {
                if (tabMap != null) {
                    int i = 0;
                    Iterator<String> it = tabMap.keySet().iterator();
                    while (it.hasNext()) {
                        String s = it.next();
                        if (i == mainActivityShowNum) {
                            BaseFragment baseFragment = tabMap.get(s);
                            baseFragment.setMenuListener();
                            break;
                        }
                        i++;
                    }
                }
            }
        } else {
            toolbarRightButton.setVisibility(View.GONE);
            ((View) toolbarRightButton.getParent()).setVisibility(View.GONE);
        }
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        mSlidingTabLayout.setSelectedIndicatorColors(ColorUtils.getColor(this, 0));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(pager);

        slidingMarginView = findViewById(R.id.sliding_margin);

        // With only one tab the strip, overlay and divider are hidden; the divider uses INVISIBLE
        // so its space is kept.
        if (tabMap.size() == 1) {
            mSlidingTabLayout.setVisibility(View.GONE);
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
            findViewById(R.id.tab_divider).setVisibility(View.INVISIBLE);
        } else {
            mSlidingTabLayout.setVisibility(View.VISIBLE);
            if (overlayView != null) {
                overlayView.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.tab_divider).setVisibility(View.VISIBLE);
        }

        // Once the tab strip has been laid out, the header is placed at scroll 0, because the
        // translations need measured view heights.
        ScrollUtils.addOnGlobalLayoutListener(mSlidingTabLayout, new Runnable() {
            @Override
            public void run() {
                translateTab(0, false);
            }
        });

        topViewPager = (ViewPager) findViewById(R.id.image_viewpager);

        homeViewpagerAdapter = new HomeViewpagerAdapter(this, imageType, imageTypeNo, typeNo);
        topViewPager.setAdapter(homeViewpagerAdapter);
        topViewPagerIndictor = (LinePageIndicator) findViewById(R.id.line_indicator);
        topViewPagerIndictor.setViewPager(topViewPager);

        topViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("TEST", "position: " + position + ", " + positionOffset + ", " + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                imagePagerState = state;
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mainActivityShowNum = position;
                if (tabMap != null) {
                    int i = 0;
                    Iterator<String> it = tabMap.keySet().iterator();
                    while (it.hasNext()) {
                        String s = it.next();
                        if (i == position) {
                            BaseFragment baseFragment = tabMap.get(s);
                            baseFragment.setMenuListener();
                            if (baseFragment instanceof LinkageFragment) {
                                baseFragment.updateView();
                            }

                            break;
                        }
                        i++;
                    }
                }
                if (position != 0) {
                    if (allDeviceFragment != null && allDeviceFragment.isAdded()) {
                        if (allDeviceFragment.showOpenDevices == 0) {
                            allDeviceFragment.onRefresh();
                            refreshToolbar();
                        }
                    }
                }
                if (null != allDeviceFragment && allDeviceFragment.isAdded() && allDeviceFragment.isSorting) {
                    allDeviceFragment.isSorting = false;
                    allDeviceFragment.setListViewSortingType(allDeviceFragment.adapter);
                } else if (null != sceneFragment && sceneFragment.isAdded() && sceneFragment.isSorting) {
                    sceneFragment.isSorting = false;
                    sceneFragment.setListViewSortingType(sceneFragment.sceneAdapter);
                } else if (null != linkageFragment && linkageFragment.isAdded() && linkageFragment.isSorting) {
                    linkageFragment.isSorting = false;
                    linkageFragment.setListViewSortingType(linkageFragment.linkageTriggerAdapter);
                }
                if (null != settingImage) {
                    if (pager.getCurrentItem() != 3) {
                        settingImage.setVisibility(View.VISIBLE);
                        ((View) settingImage.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        settingImage.setVisibility(View.GONE);
                        ((View) settingImage.getParent()).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * After the base rebuild the text button is hidden. On the first tab, category and floor
     * screens hide the right button, and other screens except coordinator ones let the device
     * fragment install its menu. The title is then chosen again.
     */
    @Override
    public void refreshToolbar() {
        super.refreshToolbar();
        toolbarRightTextView.setVisibility(View.GONE);
        if (pager != null) {
            if (pager.getCurrentItem() == 0) {
                if (!(this instanceof CoordinatorActivity)) {
                    if (this instanceof CategoryDeviceActivity || this instanceof FloorDeviceActivity) {
                        toolbarRightButton.setVisibility(View.GONE);
                        ((View) toolbarRightButton.getParent()).setVisibility(View.GONE);
                    } else {
                        allDeviceFragment.setMenuListener();
                    }
                }
            }
        }
        setCurrentPageTitle();
    }

    /**
     * Shows and removes the first queued hint. An empty or missing queue hides the switcher and
     * cancels the timer, so the hints run once each.
     */
    public void setWeatherHint() {
        if (null != weatherHints && weatherHints.size() > 0) {
            textSwitcher.setText(weatherHints.get(0));
            weatherHints.remove(0);
        } else {
            textSwitcher.setVisibility(View.GONE);
            if (weatherHintsTimer != null) {
                weatherHintsTimer.cancel();
                weatherHintsTimer = null;
            }
        }
    }

    /**
     * Shows a hint at once and then every 5 s. The TimerTask runs off the main thread, so the
     * switcher is updated through runOnUiThread.
     */
    public void startTimer() {
        weatherHintsTimer = new Timer();
        weatherHintsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setWeatherHint();
                    }
                });
            }
        }, 0, 5000);
    }

    /**
     * Sets the picture keys to "-1" and marks the screen as not the home page, so later picture
     * queries use those values.
     */
    public void disableDynamicPicture() {
        isHomePage = false;
        imageType = "-1";
        imageTypeNo = "-1";
        typeNo = "-1";
    }

    /**
     * Downloads the weather hints for the current image type and typeNo, then starts the rotating
     * display.
     */
    public class GetWeatherHintTask extends AsyncTask<Void, Void, WeatherHintResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected WeatherHintResult doInBackground(Void... params) {
            User u = new UserAct(HomeActivity.this).getUser();
            return new DeviceAct(HomeActivity.this).getWeatherHint(u.getUserAccount(), u.getPassword(), imageType, typeNo);
        }

        @Override
        protected void onPostExecute(WeatherHintResult result) {
            super.onPostExecute(result);
            // Hints load only on success and when no hint timer exists, so a second result does
            // not start a second rotation.
            if (result.isSuccess() && weatherHintsTimer == null) {
                textSwitcher.setVisibility(View.VISIBLE);
                weatherHints = new ArrayList<>();
                for (WeatherHint hint : result.getBody().getWeatherHints()) {
                    weatherHints.add(hint.getHint());
                }
                startTimer();
            }
        }
    }

    /**
     * Refreshes the area information in the header. With showProgress it shows a spinner and
     * reports errors. With reset it gets a new device location and stores it on the server before
     * fetching.
     */
    public class GetLocationInfoTask extends AsyncTask<Void, Void, LocationInfoResult> {
        Location location;
        boolean showProgress;
        boolean reset;

        public GetLocationInfoTask(boolean showProgress, boolean reset) {
            this.showProgress = showProgress;
            this.reset = reset;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showProgress && mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            Log.d("ssssss LOCATION ", "getLocation ");
            // A location is requested on the UI thread when the user has none stored or a reset
            // was asked for; the background step reads the result a second later.
            if (user.getLocation().isEmpty() || reset) {
                LocationUtils.getCNBylocation(HomeActivity.this);
                location = LocationUtils.location;
            }
        }

        @Override
        protected LocationInfoResult doInBackground(Void... params) {
            User u = new UserAct(HomeActivity.this).getUser();
            DeviceAct deviceAct = new DeviceAct(HomeActivity.this);
            LocationInfoResult locationInfo;
            // With a stored location and no reset, the area info is fetched directly.
            if (!u.getLocation().isEmpty() && !reset) {
                locationInfo = deviceAct.getLocationInfo(u.getUserAccount(), u.getPassword(), imageType, typeNo);
            } else {
                // wait for the location to be resolved
                try {
                    // Waits one second so the location request started in onPreExecute can produce
                    // a fix.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A null location or a longitude of exactly 0.0 counts as no fix and gives code
                // 100.
                if (location != null && location.getLongitude() != 0.0) {
                    // Sent as "latitude:longitude", for example "31.2:121.5". A 200 reply saves it
                    // on the local user; the home image then fetches info for the overall room's
                    // number.
                    String locationStr = location.getLatitude() + ":" + location.getLongitude();
                    int result = deviceAct.updateLocation(u.getUserAccount(), u.getPassword(), locationStr);
                    if (result == 200) {
                        u.setLocation(locationStr);
                        new UserAct(HomeActivity.this).updateUser(u);
                        if (imageType.equals(TYPE_HOME_IMAGE)) {
                            locationInfo = deviceAct.getLocationInfo(u.getUserAccount(), u.getPassword(), TYPE_HOME_IMAGE,
                                    new RoomAct(HomeActivity.this).getOverallRoom().getRoomNo());
                        } else {
                            locationInfo = deviceAct.getLocationInfo(u.getUserAccount(), u.getPassword(), imageType, typeNo);
                        }
                    } else {
                        // Any other reply code is wrapped in an empty result, and onPostExecute
                        // reports it.
                        locationInfo = new LocationInfoResult(result);
                    }
                } else {
                    locationInfo = new LocationInfoResult(100);
                }
            }
            return locationInfo;
        }

        @Override
        protected void onPostExecute(LocationInfoResult result) {
            super.onPostExecute(result);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            // Code 100 (no fix) only hides the spinner. A successful result fills the header, and
            // other failures are shown only when the user started the refresh.
            if (result.getHead().getCode() != 100) {
                if (result.isSuccess()) {
                    // The hint download starts only while the switcher is hidden, meaning no hints
                    // are shown yet.
                    if (textSwitcher != null && textSwitcher.getVisibility() == View.GONE) {
                        new GetWeatherHintTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    if (findViewById(R.id.info_layout) != null) {
                        findViewById(R.id.info_layout).setVisibility(View.VISIBLE);
                        AreaSetting areaSetting = result.getBody().getAreaSetting();
                        nameTextView.setText(areaSetting.getCity());
                        weatherTextView.setText(areaSetting.getWeather());
                        temperatureTextView.setText(areaSetting.getTemperature(HomeActivity.this));
                        humilityTextView.setText(areaSetting.getHumility(HomeActivity.this));
                        PMTextView.setText(areaSetting.getPM(HomeActivity.this));
                        String power = areaSetting.getPower(HomeActivity.this);
                        // Power is shown with a "W" suffix unless it is empty or the area setting
                        // calls it empty; then its view becomes INVISIBLE.
                        if (!power.isEmpty() && !areaSetting.isEmptyPower(power)) {
                            Log.i(TAG, "power:" + power);
                            energyTextView.setText(power + "W");
                        } else {
                            energyTextView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (showProgress) {
                    AlertUtil.showDialog(HomeActivity.this, result.getHead().getCode());
                }
            }
            LocationUtils.moveCNBylocation();
        }
    }

    /**
     * Supplies the main tabs from tabMap in insertion order, with the keys as tab titles.
     */
    public class NavigationAdapter extends CacheFragmentStatePagerAdapter {
        boolean notify = false;

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
            mLastResumeTime = System.currentTimeMillis();
        }

        public void setScrollY(int scrollY) {
            sScrollY = scrollY;
        }

        /**
         * Returns the fragment at position by walking tabMap's keys to that index, and sets notify
         * so the next getCount call refreshes the adapter.
         */
        @Override
        protected Fragment createItem(int position) {
            notify = true;
            FlexibleSpaceWithImageBaseFragment f = null;
            int i = 0;
            Iterator<String> it = tabMap.keySet().iterator();
            while (it.hasNext()) {
                String s = it.next();
                if (i == position) {
                    return tabMap.get(s);
                }
                i++;
            }
            f.setArguments(sScrollY);
            return f;
        }

        @Override
        public int getCount() {
            // After an item is created, the next getCount call runs notifyDataSetChanged once and
            // clears the flag.
            if (notify) {
                notify = false;
                notifyDataSetChanged();
            }
            return tabMap.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int i = 0;
            Iterator<String> it = tabMap.keySet().iterator();
            while (it.hasNext()) {
                String s = it.next();
                if (i == position) {
                    return s;
                }
                i++;
            }
            return "";
        }

        /**
         * A NullPointerException from the base finishUpdate is caught and logged, so paging
         * continues.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Log.d(" HomeActivity ", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }
    }

    /**
     * Asks the server for the picture set of this screen. If one exists, it offers to download it
     * in DynamicPictureDownloadActivity, which returns with SET_DYNAMIC_PICTURE_REQUEST_CODE.
     */
    class DownloadDynamicPicturesInfoTask extends AsyncTask<Void, Void, DynamicPictureResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DynamicPictureResult doInBackground(Void... params) {
            UserAct userAct = new UserAct(HomeActivity.this);
            User user = userAct.getUser();
            return userAct.downloadDynamicPictureInfo(user.getUserAccount(), user.getPassword(), imageType, typeNo);
        }

        @Override
        protected void onPostExecute(DynamicPictureResult dynamicPictureResult) {
            super.onPostExecute(dynamicPictureResult);
            // The prompt appears only for code 200 with a non-empty list while the activity is not
            // finishing. Confirming also requires Utils.isValidStorage to pass.
            if (dynamicPictureResult.getCode() == 200 && dynamicPictureResult.getDynamicPictures() != null) {
                if (dynamicPictureResult.getDynamicPictures() != null && dynamicPictureResult.getDynamicPictures().length > 0 && !isFinishing()) {
                    new AlertDialog.Builder(HomeActivity.this).setTitle(R.string.prompt).setMessage(R.string.download_dynamic_pictures_tips)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Utils.isValidStorage(HomeActivity.this)) {
                                        Intent intent = new Intent(HomeActivity.this, DynamicPictureDownloadActivity.class);
                                        intent.putExtra("type", imageType);
                                        intent.putExtra("type_no", typeNo);
                                        startActivityForResult(intent, SET_DYNAMIC_PICTURE_REQUEST_CODE);
                                    }
                                }
                            }).create().show();
                }
            }
        }
    }

    /**
     * Sends the whole-area command with operation code 3 for the area type and content from the
     * double-tap handler. Result 1 is success, and makes the current picture the state-matched
     * page; other results are shown as an error.
     */
    class OpenAllLightsTask extends AsyncTask<Void, Void, Integer> {
        int type;
        String content;

        public OpenAllLightsTask(int type, String content) {
            this.type = type;
            this.content = content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // For the floor type a null content is sent as an empty string.
            if (type == 2 && content == null) {
                content = "";
            }
            return new RoomAct(HomeActivity.this).handleRoomAllDevices(user.getUserAccount(), user.getPassword(), type, content, 3);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer != 1) {
                AlertUtil.showDialog(HomeActivity.this, integer);
            } else {
                setCurrentIndex(currentIndex);
            }
        }
    }

    /**
     * Sends the whole-area command with operation code 2; result handling is the same as
     * OpenAllLightsTask.
     */
    class CloseAllLightsTask extends AsyncTask<Void, Void, Integer> {
        int type;
        String content;

        public CloseAllLightsTask(int type, String content) {
            this.type = type;
            this.content = content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // A null content becomes empty. For the floor type, content 10000, 20000 or a
            // non-numeric value is also sent as empty.
            if (content == null) {
                content = "";
            }
            if (type == 2) {
                try {
                    int f = Integer.valueOf(content);
                    if (f == 10000 || f == 20000) {
                        content = "";
                    }
                } catch (Exception e) {
                    content = "";
                }
            }
            return new RoomAct(HomeActivity.this).handleRoomAllDevices(user.getUserAccount(), user.getPassword(), type, content, 2);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer != 1) {
                AlertUtil.showDialog(HomeActivity.this, integer);
            } else {
                setCurrentIndex(currentIndex);
            }
        }
    }


    /**
     * Sends the whole-area command with operation code 1 and passes content unchanged; result
     * handling matches the two light tasks.
     */
    class CloseAllDeviceTask extends AsyncTask<String, Void, Integer> {
        int type;
        String content;

        public CloseAllDeviceTask(int type, String content) {
            this.type = type;
            this.content = content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            return new RoomAct(HomeActivity.this).handleRoomAllDevices(user.getUserAccount(), user.getPassword(), type, content, 1);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer != 1) {
                AlertUtil.showDialog(HomeActivity.this, integer);
            } else {
                setCurrentIndex(currentIndex);
            }
        }
    }


    /**
     * Runs the pattern numbered patternNo for the current user. Result 1 is success; any exception
     * becomes 203, which the error dialog reports.
     */
    class ControlPatternTask extends AsyncTask<Void, Void, Integer> {
        String patternNo;

        public ControlPatternTask(String patternNo) {
            this.patternNo = patternNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Integer result;
            try {
                User user = new UserAct(HomeActivity.this).getUser();
                PatternAct patternAct = new PatternAct(HomeActivity.this);
                result = patternAct.execute(user.getUserAccount(), user.getPassword(), patternNo);
            } catch (Exception e) {
                result = 203;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            mProgressBar.setVisibility(View.GONE);
            if (result == 1) {
                setCurrentIndex(currentIndex);
            } else {
                AlertUtil.showDialog(HomeActivity.this, result);
            }
        }
    }

    /**
     * Replays the stored actions of an "R" picture on its devices in one request and treats 200 as
     * success. Each device still in the database adds one entry to each of the parallel lists.
     */
    class HandleDevices extends AsyncTask<Void, Void, Integer> {
        DynamicPicture dynamicPicture;

        public HandleDevices(DynamicPicture dynamicPicture) {
            this.dynamicPicture = dynamicPicture;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            ArrayList<String> actionTypes = new ArrayList<>();
            ArrayList<String> selectDeviceNumbers = new ArrayList<>();
            ArrayList<String> actions = new ArrayList<>();
            List<String> keyNums = new ArrayList<>();
            List<String> values = new ArrayList<>();
            // The action for a device is the character at its position in the list: with list
            // "D1;D2" and actions "10", D1 gets "1" and D2 gets "0". Positions follow the full
            // list, so a missing device is skipped without shifting the others.
            String[] deviceList = dynamicPicture.getDeviceList().split(";");
            String action = dynamicPicture.getActions();
            for (int i = 0; i < deviceList.length; i++) {
                Device device = new DeviceAct(HomeActivity.this).getDeviceFromDB(deviceList[i]);
                if (device != null) {
                    selectDeviceNumbers.add(deviceList[i]);
                    actionTypes.add("5");
                    String act = String.valueOf(action.charAt(i));
                    String viewType = device.getViewType();

                    // 5001 and 5010 send action "1" with key "1" for open or "3" for closed. 9004
                    // sends action "1" or "3" with key "1". The four curtain types send the raw
                    // action with key "16", and every other device sends the raw action with value
                    // and key "0".
                    if (viewType.equals("5001") || viewType.equals("5010")) {
                        actions.add("1");
                        values.add("");
                        keyNums.add(act.equals("1") ? "1" : "3");
                    } else if (viewType.equals("9004")) {
                        actions.add(act.equals("1") ? "1" : "3");
                        values.add("");
                        keyNums.add("1");
                    } else if (viewType.equals("9020") || viewType.equals("9021") || viewType.equals("9022") || viewType.equals("9030")) {
                        actions.add(act);
                        values.add("");
                        keyNums.add("16");
                    } else {
                        actions.add(act);
                        values.add("0");
                        keyNums.add("0");
                    }
                }
            }
            return new DeviceAct(HomeActivity.this).handleDevices(user.getUserAccount(), user.getPassword(), actionTypes, actions, keyNums, values, selectDeviceNumbers);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer != 200) {
                AlertUtil.showDialog(HomeActivity.this, integer);
            } else {
                setCurrentIndex(currentIndex);
            }
        }
    }

    /**
     * 上传图片到服务器
     */
    class UploadImageTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * Field initializers run when the task is built on the UI thread: the file name is
         * timestamped there, and the image being replaced is read from the adapter.
         */
        String fileName = System.currentTimeMillis() + IMAGE_FILE_NAME;
        String oldImage = homeViewpagerAdapter.getOldImage();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User u = new UserAct(HomeActivity.this).getUser();
            // For the home image the type sent is "1" with the overall room's number; other
            // screens send their own imageType and typeNo.
            if (imageType.equals(TYPE_HOME_IMAGE)) {
                return new DeviceAct(HomeActivity.this).uploadHomeImage(u.getUserAccount(),
                        u.getPassword(), "1", new RoomAct(HomeActivity.this).getOverallRoom().getRoomNo(), fileName, mIcon, "", oldImage);
            } else {
                return new DeviceAct(HomeActivity.this).uploadHomeImage(u.getUserAccount(),
                        u.getPassword(), imageType, typeNo, fileName, mIcon, "", oldImage);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            if (result != 200) {
                AlertUtil.showDialog(HomeActivity.this, result);
            } else {
                // A 200 reply adds the new image to the adapter, clears the saved state for typeNo
                // and rebuilds the pictures through setDynamicImage.
                homeViewpagerAdapter.addImage(fileName);
                SharedPreferenceUtils.saveDynamicState(HomeActivity.this, typeNo, false);
                setDynamicImage();
            }
        }

    }
}
