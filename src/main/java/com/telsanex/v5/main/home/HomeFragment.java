/*
 * Runs the home screen: house title and notice icon, an environment strip, floor tabs and a
 * two-page pager whose left and right child fragments show rooms for the chosen floor. Floor
 * titles are built from locally stored rooms, and the selected tab index selectedP is turned back
 * into a floor number for whichever page is shown. Environment data is fetched per house; without
 * a stored location, a device fix is posted first and the fetch follows its success. A house pick
 * arrives as a handler message, triggers a full sync and ends in refreshView. Most server calls
 * are skipped while MyApp.NeedUDP is set.
 */
package com.telsanex.v5.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.Constants.SpConstants;
import com.telsanex.basemodule.utils.NetWorkUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ThreadPoolUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.event.CloseAndReconnectEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.HomeRequestUtils;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.request.SwitchHouseRequestUtils;
import com.telsanex.networkmodule.network.request.TimeSettingRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.uimodule.iconswitch.IconSwitch;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.device.airconditioner.EnergyCommonPageAdapter;
import com.telsanex.v5.device.ys.YSFloatVideoService;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.SystemPwdActivity;
import com.telsanex.v5.main.home.adapter.FloorTitleAdapter;
import com.telsanex.v5.main.home.fragment.HomeLeftFragment;
import com.telsanex.v5.main.home.fragment.HomeRightFragment;
import com.telsanex.v5.main.home.message.MessageActivity;
import com.telsanex.v5.main.house.SwitchHouseView;
import com.telsanex.v5.main.house.manager.location.HouseLocationActivity;
import com.telsanex.v5.map.MapGeoFenceManager;
import com.telsanex.v5.service.RoomListEvent;
import com.telsanex.v5.util.DeviceInfoUtils;
import com.telsanex.v5.util.ParseNumToCN;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.util.dbmanager.AsyncDBManager;
import com.telsanex.v5.util.info.EnvironmentInfo;
import com.telsanex.v5.widget.viewpager.LazyViewPagerSlide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on inherited members such as activity, handler, mCurHouseInfo, mCurHouseSetting,
 * isOrdinaryMember and the wait dialog helpers, which several methods here both read and reassign.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Shows the current house name; onResume gives it a tap listener that opens the house switch
     * window.
     */
    @BindView(R.id.tv_home)
    TextView tvHome;
    /**
     * Horizontal floor tab strip, hidden when there are fewer than two real floors, in which case
     * oneRoom shows a single label instead.
     */
    @BindView(R.id.rv_floor_list)
    RecyclerView rvFloorList;
    /**
     * Two-sided toggle; LEFT maps to pager page 0 and RIGHT to page 1.
     */
    @BindView(R.id.icon_switch)
    IconSwitch iconSwitch;
    /**
     * Pager holding the two child fragments; syncFloors turns swiping off, so only iconSwitch
     * changes the page.
     */
    @BindView(R.id.vp_content)
    LazyViewPagerSlide vpContent;
    @BindView(R.id.htv_geography_info)
    TextView htvGeographyInfo;
    @BindView(R.id.htv_weather)
    HelveticaTextView htvWeather;
    @BindView(R.id.htv_temp)
    HelveticaTextView htvTemp;
    @BindView(R.id.htv_humidity)
    HelveticaTextView htvHumidity;
    @BindView(R.id.htv_pm)
    HelveticaTextView htvPM;
    @BindView(R.id.htv_power)
    HelveticaTextView htvPower;
    /**
     * Stands in for the floor strip: shows the generic room label when no room has a floor number,
     * or the one floor title when there is exactly one.
     */
    @BindView(R.id.one_room)
    HelveticaTextView oneRoom;
    /**
     * Notice button; its image switches to the active variant when the house setting reports
     * messages, and it and its parent are hidden for ordinary members and guests.
     */
    @BindView(R.id.iv_main_notice)
    ImageView ivMainNotice;
    @BindView(R.id.floor_layout)
    LinearLayout floorLayout;
    @BindView(R.id.layout)
    RelativeLayout layout;
    /**
     * Banner shown while MyApp.NeedUDP is set, by getHomeSettingInfo and by updateUDPUI with type
     * 0.
     */
    @BindView(R.id.ll_udp_info)
    LinearLayout llUDPInfo;

    Unbinder butterKnifeUnbinder;

    /**
     * Request codes for startActivityForResult; onActivityResult rebuilds geofences on an OK
     * result for REQUEST_CODE_SWITCH_HOUSE and has no branch for REQUEST_CODE_ROOM.
     */
    public static final int REQUEST_CODE_ROOM = 20;
    public static final int REQUEST_CODE_SWITCH_HOUSE = 30;


    /**
     * Read once in initView; a null or empty token suppresses the title, energy, house setting and
     * environment requests in onResume, getEnvironmentData and refreshView.
     */
    private String accessToken;

    /**
     * Rooms used to build floor titles; setting it to null makes the next syncFloors reread them
     * from the database.
     */
    private List<TbRoom> defaultAllRoomsFromDB;

    /**
     * Index into floors of the selected tab; with two or more floors index 0 is the "all" entry
     * and means no floor filter. Reset to 0 on a house switch and when refreshFloor finds it past
     * the end.
     */
    private int selectedP = 0;
    private FloorTitleAdapter floorTitleAdapter;

    /**
     * Floor tab titles, cleared and refilled by syncFloorTitle and then passed again to the tab
     * adapter and both child fragments.
     */
    private ArrayList<String> floors;

    /**
     * Child pages in pager order, left then right; filled only while empty, so repeated syncFloors
     * calls reuse the same two instances.
     */
    ArrayList<BaseFragment> fragments = new ArrayList<>();

    private HomeLeftFragment homeLeftFragment;
    private HomeRightFragment homeRightFragment;
    private EnergyCommonPageAdapter homePagerAdapter;

    private SwitchHouseView switchHouseView;

    private boolean isGuestUser;
    /**
     * Cached display strings that initView repaints from when the view is recreated; an empty
     * value hides its view.
     */
    private String powerValue = "";
    private String cityValue = "";
    private String weatherValue = "";
    private String tempValue = "";
    private String humidityValue = "";
    private String pmValue = "";

    /**
     * Request code for the house location screen; an OK result reloads environment data and
     * sunrise and sunset times.
     */
    private static final int SET_LOCATION_VALUE_REQUEST_CODE = 64;

    /**
     * Which pager side is showing; both child fragments are told whenever iconSwitch changes it.
     */
    private boolean selectedLeft = true;
    /**
     * True until initEvent first runs, so the saved start page is applied once per fragment
     * instance rather than on every syncFloors call.
     */
    private boolean initData = true;

    /**
     * Built lazily by getCurrentLocationLatLng; started in onStart, stopped in onPause and after
     * the first good fix, destroyed in onDestroy.
     */
    AMapLocationClient locationClient = null;

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Fixes are handled only while GPS is enabled; a fix with a nonzero error code is only
            // logged and location keeps running.
            if (NetWorkUtils.isGpsEnabled(activity.getApplicationContext()) && null != amapLocation) {
                if (amapLocation.getErrorCode() == 0) {
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    double currentLat = amapLocation.getLatitude();//获取纬度
                    double currentLon = amapLocation.getLongitude();//获取经度
                    LatLonPoint currentPoint = new LatLonPoint(currentLat, currentLon);
                    Log.i("currentLocation", "currentLat : " + currentLat + " currentLon : " + currentLon);
                    amapLocation.getAccuracy();//获取精度信息
                    // Encodes the fix as "lat:lon", the form actionGetSunTime later splits the
                    // house location on, e.g. 30.5 and 114.3 become "30.5:114.3".
                    String location = currentLat + ":" + currentLon;
                    // The server update is requested and location is then stopped, so one good fix
                    // ends updates until the next startLocation.
                    actionUpdateLocation(location);
                    //停止定位
                    locationClient.stopLocation();
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    String errorText = "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo();
                    android.util.Log.e("AmapError", errorText);
                }
            }
        }
    };

    //得到日出日落时间
    private void actionGetSunTime() {
        // Rereads the current house into the shared field first, so the request uses whatever
        // house is current at call time.
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(activity);
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null)
            return;
        String homeId = mCurHouseInfo.getHomeID();
        // Location is expected to be "lat:lon". A value without ":" returns here, and an empty
        // part is caught by the empty check below.
        if (!mCurHouseInfo.getLocation().contains(":"))
            return;
        // The -1 limit keeps trailing empty parts, so "30.5:" yields an empty longitude that the
        // check below rejects instead of an index error; "30.5:114.3" gives "30.5" and "114.3".
        String latitude = mCurHouseInfo.getLocation().split(":", -1)[0];
        String longitude = mCurHouseInfo.getLocation().split(":", -1)[1];
        // Current local time to the minute, sent as the date the server computes the times for.
        SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdff.format(new java.util.Date());
        if (latitude.isEmpty() || longitude.isEmpty())
            return;
        TimeSettingRequestUtils.getSunTime(activity, homeId, latitude, longitude, date, new MyObserver(activity, false) {

            @Override
            public void onSuccess(THResult result) {
                if (result == null || result.getBody() == null || result.getBody().get("sunTime") == null)
                    return;
                JsonObject sunTime = result.getBody().get("sunTime").getAsJsonObject();
                if (sunTime == null)
                    return;
                String sunrise = sunTime.get("sunriseTime").getAsString();
                String sunset = sunTime.get("sunsetTime").getAsString();
                if (sunrise == null || sunset == null)
                    return;
                try {
                    // Server times are parsed in the device's default time zone and stored as
                    // epoch milliseconds; a parse failure leaves the previously stored values
                    // untouched.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date sunriseDate = sdf.parse(sunrise);
                    Date sunsetDate = sdf.parse(sunset);
                    long sunRiseTime = sunriseDate.getTime();
                    long sunSetTime = sunsetDate.getTime();
                    // Each value is saved under the same name for both file and key.
                    SharedPreferenceUtils.saveSharedPreference(activity, "sunRiseTime", "sunRiseTime", sunRiseTime);
                    SharedPreferenceUtils.saveSharedPreference(activity, "sunSetTime", "sunSetTime", sunSetTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable e, String errorNo) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts the device location for the current house and, on success, reloads environment data so
     * the strip reflects the new place. Skipped under NeedUDP, without a current house or for an
     * empty location; the wait dialog is hidden in both onFinish and onFail.
     */
    private void actionUpdateLocation(String currentLatLng) {
        if (MyApp.NeedUDP)
            return;
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null)
            return;
        String homeId = mCurHouseInfo.getHomeID();
        if (currentLatLng == null || currentLatLng.isEmpty())
            return;
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        HomeRequestUtils.location(getActivity(), homeId, currentLatLng, "", new MyObserver(getActivity()) {

            @Override
            public void onSuccess(THResult result) {
                getLocationInfo();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String errorNo) {
                hideWaitDialog();
            }
        });
    }

    /**
     * 获取当前经纬度
     */
    private void getCurrentLocationLatLng() {
        // The client and its options are built only once; later calls just start location again.
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(activity.getApplicationContext());
            } catch (Exception e) {
                // The location SDK refuses to start until its privacy terms are accepted.
                e.printStackTrace();
                // Returns with locationClient still null, so the next call tries to build the
                // client again.
                return;
            }
            //设置定位监听
            locationClient.setLocationListener(mLocationListener);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // High-accuracy mode with a 1000 ms interval; the listener stops the client itself
            // after the first fix with error code 0.
            mLocationOption.setInterval(1000);
            mLocationOption.setOnceLocationLatest(true);

            //设置定位参数
            locationClient.setLocationOption(mLocationOption);
        }

        //启动定位
        locationClient.startLocation();
    }

    /**
     * Builds the power summary from every locally stored device and posts only the view update to
     * the UI thread, so it works both from the pool thread used by onResume and from refreshView
     * on the main thread. Ordinary members never get a power value.
     */
    private void getEnergyData() {
        if (isOrdinaryMember)
            return;
        final String powerInfo = DeviceInfoUtils.getPowerInfo(DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view may already be unbound when the posted runnable runs, hence the null
                // check.
                if (htvPower != null) {
                    htvPower.setVisibility(powerInfo.isEmpty() ? View.GONE : View.VISIBLE);
                    htvPower.setText(powerInfo);
                }
            }
        });
    }

    /**
     * Under NeedUDP this only shows the banner. Otherwise, with no current house it shows an error
     * toast and asks the activity to open house switching; with one it fetches the house from the
     * server, stores it through HomeTaskHandler, rereads the stored current setting and updates
     * the notice icon from it.
     */
    private void getHomeSettingInfo() {
        if (MyApp.NeedUDP) {
            llUDPInfo.setVisibility(View.VISIBLE);
            return;
        }
        llUDPInfo.setVisibility(View.GONE);
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            ToastUtils.myToast(activity, R.string.ERROR_CODE_10015, false);
            activity.showSwitchHouse();
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        RequestUtils.getHome(getActivity(), homeId, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
                JsonElement data = result.getBody().get("home");
                // isAdded stops the update when the fragment has left its activity while the
                // request was in flight.
                if (data == null || !isAdded())
                    return;
                TbHouseSetting mHouseSetting = new Gson().fromJson(data, TbHouseSetting.class);
                HomeTaskHandler.getInstance().updateHouseInfoFromServer(getActivity(), mHouseSetting);
                // The setting used for the icon is read back from HomeTaskHandler after the
                // update, not taken from the parsed object.
                TbHouseSetting houseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(getActivity());
                setMessageState(houseSetting);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable e, String errorNo) {

            }
        });
    }

    /**
     * Fetches environment info for the current house and fills the strip; weather, temperature,
     * humidity and PM each hide when their string is empty, and the city falls back to the
     * set-location label.
     */
    private void getLocationInfo() {
        if (MyApp.NeedUDP)
            return;
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null)
            return;
        String homeId = mCurHouseInfo.getHomeID();
        SwitchHouseRequestUtils.getEnvironmentInfo(getActivity(), homeId, "0", "", new MyObserver(getActivity()) {

            @Override
            public void onSuccess(THResult result) {
                JsonElement data = result.getBody().get("environmentInfo");
                if (data == null)
                    return;
                EnvironmentInfo environmentInfo = new Gson().fromJson(data, EnvironmentInfo.class);
                if (environmentInfo != null) {
                    environmentInfo.getLocation();
                    String cityDetail = environmentInfo.getCityNameDetail();
                    if (isAdded()) {
                        cityValue = environmentInfo.getCity();
                        weatherValue = environmentInfo.getWeather(getActivity());
                        tempValue = environmentInfo.getTemperature(getActivity());
                        humidityValue = environmentInfo.getHumility(getActivity(), true);
                        pmValue = environmentInfo.getPM(getActivity(), true);
                        // City names longer than four characters cap the view at five ems, e.g. a
                        // six-character name; shorter names keep the layout's width.
                        if (!cityValue.isEmpty() && cityValue.length() > 4)
                            htvGeographyInfo.setMaxEms(5);
                        htvGeographyInfo.setText(!cityValue.isEmpty() ? cityValue : getText(R.string.geography_setting));
                        htvWeather.setText(weatherValue);
                        htvWeather.setVisibility(weatherValue.isEmpty() ? View.GONE : View.VISIBLE);

                        htvTemp.setText(tempValue);
                        htvTemp.setVisibility(tempValue.isEmpty() ? View.GONE : View.VISIBLE);

                        htvHumidity.setText(humidityValue);
                        htvHumidity.setVisibility(humidityValue.isEmpty() ? View.GONE : View.VISIBLE);

                        htvPM.setText(pmValue);
                        htvPM.setVisibility(pmValue.isEmpty() ? View.GONE : View.VISIBLE);

                        // The detailed city name goes onto the shared house object only while
                        // attached, but the object is stored back into HomeTaskHandler either way.
                        mCurHouseInfo.setLocationCN(cityDetail);
                    }
                    HomeTaskHandler.getInstance().putHouseListInfo(mCurHouseInfo);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable e, String errorNo) {
                // Errors are shown only while attached, because showErrorInfo needs resources and
                // the activity.
                if (isAdded()) {
                    showErrorInfo(e, errorNo);
                }
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
        // The unbinder is kept so onDestroyView can release the bound view references.
        butterKnifeUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView only paints cached values; floors, adapters and pages are built later by
        // syncFloors from onResume.
        initView();
        // Resets the app-wide plan selection; refreshView does the same after a house switch.
        MyApp.selectedPlanIndex = -1;
    }


    /**
     * Wires the tab, location and switch listeners; syncFloors calls it every time it runs, after
     * the adapter and child fragments exist, so listeners are replaced on each call.
     */
    private void initEvent() {
        // A tab tap stores selectedP and forwards the floor only to the page currently showing;
        // the other page catches up when iconSwitch flips.
        floorTitleAdapter.setRecyclerViewOnClick(selectP -> {
            selectedP = selectP;
            if (vpContent.getCurrentItem() == 0) {
                selectedBigData(selectedP);
            } else {
                selectedListData(selectedP);
            }
        });
        // Weather and city taps open the house location screen for non-ordinary members; the
        // result comes back through SET_LOCATION_VALUE_REQUEST_CODE.
        htvWeather.setOnClickListener(view -> {
            if (isOrdinaryMember)
                return;
            if (MyApp.NeedUDP) {
                ToastUtils.myToast(activity, R.string.udp_conntected, false);
                return;
            }
            startActivityForResult(new Intent(getContext(), HouseLocationActivity.class), SET_LOCATION_VALUE_REQUEST_CODE);
        });
        htvGeographyInfo.setOnClickListener(view -> {
            if (isOrdinaryMember)
                return;
            if (MyApp.NeedUDP) {
                ToastUtils.myToast(activity, R.string.udp_conntected, false);
                return;
            }
            startActivityForResult(new Intent(getContext(), HouseLocationActivity.class), SET_LOCATION_VALUE_REQUEST_CODE);
        });

        // Moves the pager, pushes the current selectedP to the page just shown, then tells both
        // children which side is visible.
        iconSwitch.setCheckedChangeListener(new IconSwitch.CheckedChangeListener() {

            @Override
            public void onCheckChanged(IconSwitch.Checked current) {
                if (current == IconSwitch.Checked.LEFT) {
                    vpContent.setCurrentItem(0);
                    selectedBigData(selectedP);
                    selectedLeft = true;
                } else {
                    vpContent.setCurrentItem(1);
                    selectedListData(selectedP);
                    selectedLeft = false;
                }
                homeLeftFragment.setShowLeft(selectedLeft);
                homeRightFragment.setShowLeft(selectedLeft);
            }

        });

        if (initData) {
            initData = false;
            setFirstPage();
        }
    }

    /**
     * Applies the saved start page: "0" selects the left page and raises
     * SpConstants.initFirstSubPage, "1" selects the right page, and any other value leaves the
     * pager where it is.
     */
    private void setFirstPage() {
        String firstStartPage = SharedPreferenceUtils.getFirstStartPage(activity);
        if ("0".equals(firstStartPage)) {
            SpConstants.initFirstSubPage = true;
            vpContent.setCurrentItem(0);
            iconSwitch.setChecked(IconSwitch.Checked.LEFT);
        } else if ("1".equals(firstStartPage)) {
            vpContent.setCurrentItem(1);
            iconSwitch.setChecked(IconSwitch.Checked.RIGHT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SWITCH_HOUSE) {
            if (resultCode == Activity.RESULT_OK) {
                initGeoFence();
            }
        } else if (requestCode == SET_LOCATION_VALUE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                getLocationInfo();
                //得到日出日落时间
                actionGetSunTime();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void mainHandleMessage(Message msg) {
        super.mainHandleMessage(msg);
        // msg.obj is read as the house to switch to. If it is the current house, the method
        // returns without reloading. A null obj is ignored.
        TbHouseListInfo houseListInfo = (TbHouseListInfo) msg.obj;
        // The current house is read fresh from HomeTaskHandler rather than from the inherited
        // field.
        TbHouseListInfo mCurHouseInfoLocal = HomeTaskHandler.getInstance().getCurHouse(getActivity());
        if (mCurHouseInfoLocal != null) {
            if (houseListInfo != null && houseListInfo.getHomeID().equals(mCurHouseInfoLocal.getHomeID())) {
                return;
            }
        }
        if (houseListInfo != null) {
            // A running floating video service is stopped before switching houses.
            YSFloatVideoService serviceInstance = YSFloatVideoService.getInstance();
            if (serviceInstance != null) {
                serviceInstance.stopService();
            }
            setEnableDoubleClick(true);
            // sChangeHouse stays true until a complete sync finishes; if the sync comes up short
            // the flag stays set and only the wait dialog is dismissed.
            MainActivity.sChangeHouse = true;
            showWaitDialog(R.string.hiflying_smartlinker_waiting);
            String homeID = houseListInfo.getHomeID();
            boolean ordinaryMembers = Utils.judgeIsOrdinaryMembers(houseListInfo);
            // Membership is saved from the picked house before any of its data is synced.
            SharedPreferenceUtils.saveOrdinaryMember(activity, ordinaryMembers);

            Log.e("lake", "syncHomeDataFromServer: start");
            MyApp.isBackground = false;
            // Pending database work is cleared before the new sync starts.
            AsyncDBManager.clearDisposable();
            AsyncDBManager.syncDataFromServer(getActivity(), homeID, null, AsyncDBManager.SYNCS_DEFAULT_UNDER_HOME_ITEMS, true, new AsyncDBManager.SyncDataListener() {
                @Override
                public void onResult(int syncedCount) {
                    Log.e("lake", "syncHomeDataFromServer: end");
                    // Only a sync that reports every data type refreshes the screen; if
                    // getTypeCount() returns 5 and only 4 types synced, it goes straight to hiding
                    // the dialog.
                    if (syncedCount == AsyncDBManager.getTypeCount()) {
                        EventBus.getDefault().post(new CloseAndReconnectEvent());
                        MainActivity.sShowPasswordDialog = false;
                        MainActivity.sChangeHouse = false;
                        SpConstants.initFirstSubPage = false;
                        selectedP = 0;
                        // Unlike setFirstPage, any value other than "0" selects the right page
                        // here.
                        String firstStartPage = SharedPreferenceUtils.getFirstStartPage(activity);
                        if ("0".equals(firstStartPage)) {
                            vpContent.setCurrentItem(0);
                            iconSwitch.setChecked(IconSwitch.Checked.LEFT);
                        } else {
                            vpContent.setCurrentItem(1);
                            iconSwitch.setChecked(IconSwitch.Checked.RIGHT);
                        }
                        refreshView();
                        ((MainActivity) activity).updateMyData();
                        // refreshView has just reloaded mCurHouseSetting for the new house, so the
                        // lock-screen check uses the new house's setting.
                        if (mCurHouseSetting != null && mCurHouseSetting.isLockScreen()) {
                            startActivity(new Intent(activity, SystemPwdActivity.class));
                        }
                    }
                    hideWaitDialog();
                }

                @Override
                public void onPrepare() {

                }
            });
        }
    }

    /**
     * Rebuilds house geofences from the stored house list when the account has automatic switching
     * on and removes them otherwise; with no current account nothing happens.
     */
    private void initGeoFence() {
        TbAccount currentAccount = UserTaskHandler.getInstance().getCurAccount(getActivity());
        if (currentAccount != null) {
            if (currentAccount.ishouseIsAutoSwitchOpen()) {
                List<TbHouseListInfo> houseListFromDB = HomeTaskHandler.getInstance().getHouseListFromDB();
                activity.isFirstSwitch = true;
                MapGeoFenceManager.getInstance(getActivity()).addGeoFenceWithHouseList(houseListFromDB);
            } else {
                MapGeoFenceManager.getInstance(getActivity()).deleteHouseGeoFence();
            }
        }
    }

    /**
     * Skips null settings and guests; otherwise hands the setting to NetWorkModule and picks the
     * active notice image when messageNum is above 0, e.g. 3 gives the active icon and 0 the plain
     * one.
     */
    private void setMessageState(TbHouseSetting setting) {
        if (setting == null || isGuestUser)
            return;
        NetWorkModule.getInstance().setDaoSession(setting);
        if (setting.getSetting().getMessageNum() > 0) {
            setToolbarRightButtonImg(R.drawable.btn_nav_icon_noticeactive);
        } else {
            setToolbarRightButtonImg(R.drawable.btn_nav_icon_notice);
        }
    }

    /**
     * Turns double-click handling off, wires the notice button, which is blocked under NeedUDP and
     * for fast repeated taps, and repaints the strip from the cached strings.
     */
    private void initView() {
        setEnableDoubleClick(false);
        setToolbarRightButton(R.drawable.btn_nav_icon_notice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.NeedUDP) {
                    ToastUtils.myToast(activity, R.string.udp_conntected, false);
                    return;
                }
                if (isFastClick())
                    return;
                showMessagePage();
            }
        });
        accessToken = SharedPreferenceUtils.getAccessToken(getActivity());
        htvGeographyInfo.setText(!cityValue.isEmpty() ? cityValue : getText(R.string.geography_setting));
        htvWeather.setVisibility(weatherValue.isEmpty() ? View.GONE : View.VISIBLE);
        htvWeather.setText(weatherValue);
        htvTemp.setVisibility(tempValue.isEmpty() ? View.GONE : View.VISIBLE);
        htvTemp.setText(tempValue);
        htvHumidity.setVisibility(humidityValue.isEmpty() ? View.GONE : View.VISIBLE);
        htvHumidity.setText(humidityValue);
        htvPM.setVisibility(pmValue.isEmpty() ? View.GONE : View.VISIBLE);
        htvPM.setText(pmValue);
        htvPower.setVisibility(powerValue.isEmpty() ? View.GONE : View.VISIBLE);
        htvPower.setText(powerValue);
    }

    private void setToolbarRightButton(int id, View.OnClickListener listener) {
        ivMainNotice.setImageResource(id);
        ivMainNotice.setOnClickListener(listener);
    }

    private void setToolbarRightButtonImg(int id) {
        ivMainNotice.setImageResource(id);
    }

    /**
     * This overload also sets the title's tap listener; onResume uses it, while refreshView only
     * changes the text.
     */
    private void setToolbarTitleTextView(String titleStr, View.OnClickListener listener) {
        tvHome.setText(titleStr);
        tvHome.setOnClickListener(listener);
    }

    private void setToolbarTitleTextView(String titleStr) {
        tvHome.setText(titleStr);
    }

    /**
     * With no Throwable, errorNo is parsed and looked up as a string resource named ERROR_CODE_
     * plus the number, e.g. "10015" finds ERROR_CODE_10015; a non-numeric or unknown code falls
     * into the catch and the raw errorNo is shown. With a Throwable, the ERROR_CODE_99 text is
     * shown.
     */
    private void showErrorInfo(Throwable e, String errorNo) {
        String errStr;
        if (e == null) {
            try {
                Integer integer = Integer.parseInt(errorNo);
                errStr = getResources().getString(getResources().getIdentifier("ERROR_CODE_" + integer, "string", getActivity().getPackageName()));
            } catch (Exception e1) {
                errStr = errorNo;
            }
        } else {
            try {
                errStr = getResources().getString(getResources().getIdentifier("ERROR_CODE_99", "string", getActivity().getPackageName()));
            } catch (NumberFormatException ex) {
                ToastUtils.myToast(getActivity(), errorNo, false);
                return;
            }
        }
        try {
            ToastUtils.myToast(getActivity(), errStr, false);
        } catch (NumberFormatException ex) {
            ToastUtils.myToast(getActivity(), errorNo, false);
        }
    }

    /**
     * On a room list change, rereads floor rooms, rebuilds the titles and pushes them and the
     * current selection to the tab adapter and both pages.
     */
    @Override
    public void roomListUpdate(RoomListEvent event) {
        super.roomListUpdate(event);
        defaultAllRoomsFromDB = RoomTaskHandler.getInstance().getFloorRoomsFromDB();
        syncFloorTitle(defaultAllRoomsFromDB);
        if (floorTitleAdapter != null) {
            floorTitleAdapter.setFloors(floors);
            floorTitleAdapter.notifyDataSetChanged();
        }
        if (homeLeftFragment != null) {
            homeLeftFragment.setFloors(floors);
            homeLeftFragment.initPicData();
            selectedBigData(selectedP);
        }
        if (homeRightFragment != null) {
            homeRightFragment.setFloors(floors);
            homeRightFragment.initPicData();
            selectedListData(selectedP);
        }
        homePagerAdapter.notifyDataSetChanged();
    }

    private void showMessagePage() {
        startActivity(new Intent(getActivity(), MessageActivity.class));
    }

    private void showSelectHomeView() {
        // The window receives this fragment's handler, which mainHandleMessage processes.
        switchHouseView = new SwitchHouseView(getActivity(), handler);
        switchHouseView.showSwitchHouseWindow(getActivity().getWindow().getDecorView());
    }

    public void hideHouseView() {
        // Dismisses the switch window one second later, and only if it is still showing then.
        getmHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (switchHouseView != null && switchHouseView.isShowing()) {
                    switchHouseView.dismiss();
                }
            }
        }, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; code running later, such as posted runnables, sees null view
        // fields.
        butterKnifeUnbinder.unbind();
    }

    /**
     * Builds the floor strip, its adapter and the pager from local rooms; onResume calls it when
     * BaseActivity.homeNeedActive is set. Rooms are reread when none are held or while
     * MyApp.isBackground is true.
     */
    private void syncFloors() {
        if (activity == null)
            return;
        if (defaultAllRoomsFromDB == null || MyApp.isBackground) {
            defaultAllRoomsFromDB = RoomTaskHandler.getInstance().getFloorRoomsFromDB();
        }
        syncFloorTitle(defaultAllRoomsFromDB);
        isGuestUser = SharedPreferenceUtils.getIsGuestUser(activity);
        //楼层TAB
        rvFloorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
        // A new tab adapter and pager adapter are created on every call, while the two child
        // fragments are kept.
        floorTitleAdapter = new FloorTitleAdapter(getActivity(), rvFloorList, floors);
        rvFloorList.setAdapter(floorTitleAdapter);
        if (fragments.size() == 0) {
            homeLeftFragment = HomeLeftFragment.newInstance(floors);
            homeRightFragment = HomeRightFragment.newInstance(floors);
            fragments.add(homeLeftFragment);
            fragments.add(homeRightFragment);
        }
        homePagerAdapter = new EnergyCommonPageAdapter(getChildFragmentManager(), fragments);
        vpContent.setAdapter(homePagerAdapter);
        vpContent.setSlide(false);
        // Keeps the pager on the side iconSwitch currently shows.
        vpContent.setCurrentItem(iconSwitch.isLeftChecked() ? 0 : 1);
        initEvent();
        // Runs after initEvent, so the saved start page is already applied when both pages get
        // their floor.
        refreshFloor();
    }

    /**
     * Adds one title per room with a non-empty floor number. With no titles, floors becomes just
     * the "all" entry and oneRoom shows the room label; with one, that title alone is shown in
     * oneRoom; with more, "all" is inserted at index 0 and the strip is shown, e.g. floors -1 and
     * 2 give "all" then the two titles.
     */
    private void syncFloorTitle(List<TbRoom> rooms) {
        if (floors != null) {
            floors.clear();
        } else {
            floors = new ArrayList<>();
        }
        for (TbRoom room : rooms) {
            if (room.getFloorNo().isEmpty()) {
                continue;
            }
            String floorTitle = parseFloorNo(room.getFloorNo());
            floors.add(floorTitle);
        }
        // Saved before "all" is inserted, so it counts only real floor titles.
        SharedPreferenceUtils.saveSharedPreference(activity, "floor_count_name", "floor_count_key", floors.size());
        if (floors.size() == 0) {
            floors.add(0, getResources().getString(R.string.all));
            rvFloorList.setVisibility(View.GONE);
            oneRoom.setVisibility(View.VISIBLE);
            oneRoom.setText(R.string.room);
        } else if (floors.size() == 1) {
            rvFloorList.setVisibility(View.GONE);
            oneRoom.setVisibility(View.VISIBLE);
            oneRoom.setText(floors.get(0));
        } else {
            floors.add(0, getResources().getString(R.string.all));
            rvFloorList.setVisibility(View.VISIBLE);
            oneRoom.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a floor number to a title: negatives use the underground template with the absolute
     * value passed through ParseNumToCN.numberToChinese, 0 uses the ground-floor string, positives
     * use the floor template. Text that is not an integer throws NumberFormatException.
     */
    private String parseFloorNo(String floorNo) {
        int floor = Integer.parseInt(floorNo);
        if (floor < 0) {
            int absFloor = Math.abs(floor);
            String upFloor = ParseNumToCN.numberToChinese(absFloor);

            String formatFloor = String.format(getResources().getString(R.string.under_floor_lou), upFloor);
            return formatFloor;
        } else if (floor == 0) {
            return getResources().getString(R.string.g_floor);
        } else {
            String upFloor = ParseNumToCN.numberToChinese(Math.abs(floor));

            String formatFloor = String.format(getResources().getString(R.string.floor_lou), upFloor);
            return formatFloor;
        }
    }

    /**
     * Resets selectedP to 0 when the list has shrunk below it, e.g. selectedP 3 with two titles,
     * then reselects the tab, reloads both pages and sends the floor to both.
     */
    private void refreshFloor() {
        if (selectedP >= floors.size()) {
            selectedP = 0;
        }
        setFloorPosition(selectedP);
        if (homeLeftFragment != null) {
            homeLeftFragment.setFloors(floors);
            homeLeftFragment.initPicData();
        }
        if (homeRightFragment != null) {
            homeRightFragment.setFloors(floors);
            homeRightFragment.initPicData();
        }
        if (homePagerAdapter != null) {
            homePagerAdapter.notifyDataSetChanged();
        }
        selectedBigData(selectedP);
        selectedListData(selectedP);
    }

    public void setFloorPosition(int selectP) {
        selectedP = selectP;
        if (floorTitleAdapter != null) {
            floorTitleAdapter.setSelectedP(selectedP);
            floorTitleAdapter.notifyDataSetChanged();
        }
        // Scrolls the strip so the selected tab is visible.
        rvFloorList.scrollToPosition(selectP);
    }

    /**
     * Turns a tab index into a floor number string for the left page, undoing parseFloorNo. Index
     * 0 means all floors and sends an empty string. An underground title drops its first two and
     * last characters and gets a minus sign, the ground title becomes "0", and others drop the
     * last character before ParseNumToCN.cnNumber2Int. Out-of-range indexes read and report the
     * last title, e.g. position 5 with three titles uses index 2.
     */
    private void selectedBigData(int position) {
        if (homeLeftFragment != null) {
            if (position == 0) {
                homeLeftFragment.selectedFloor("", 0);
            } else {
                String floor = floors.get(position < floors.size() ? position : floors.size() - 1);
                String floorValue;
                if (floor.contains(getResources().getString(R.string.under_g))) {
                    floorValue = "-" + ParseNumToCN.cnNumber2Int(floor.substring(2, floor.length() - 1));
                } else if (floor.contains(getResources().getString(R.string.g_floor))) {
                    floorValue = "0";
                } else {
                    floorValue = "" + ParseNumToCN.cnNumber2Int(floor.substring(0, floor.length() - 1));
                }
                homeLeftFragment.selectedFloor(floorValue, position >= floors.size() ? floors.size() - 1 : position);
            }
        }
    }

    /**
     * Same conversion for the right page, except that index 0 while oneRoom is visible and floors
     * has exactly one entry selects that entry instead of sending the empty all-floors value.
     */
    private void selectedListData(int position) {
        if (homeRightFragment != null) {
            if (position == 0) {
                if (oneRoom.getVisibility() == View.VISIBLE && floors.size() == 1) {
                    String floor = floors.get(0);
                    String floorValue;
                    if (floor.contains(getResources().getString(R.string.under_g))) {
                        floorValue = "-" + ParseNumToCN.cnNumber2Int(floor.substring(2, floor.length() - 1));
                    } else if (floor.contains(getResources().getString(R.string.g_floor))) {
                        floorValue = "0";
                    } else {
                        floorValue = "" + ParseNumToCN.cnNumber2Int(floor.substring(0, floor.length() - 1));
                    }
                    homeRightFragment.selectedFloor(floorValue, position);
                } else {
                    homeRightFragment.selectedFloor("", 0);
                }
            } else {
                String floor = floors.get(position < floors.size() ? position : floors.size() - 1);
                String floorValue;
                if (floor.contains(getResources().getString(R.string.under_g))) {
                    floorValue = "-" + ParseNumToCN.cnNumber2Int(floor.substring(2, floor.length() - 1));
                } else if (floor.contains(getResources().getString(R.string.g_floor))) {
                    floorValue = "0";
                } else {
                    floorValue = "" + ParseNumToCN.cnNumber2Int(floor.substring(0, floor.length() - 1));
                }
                homeRightFragment.selectedFloor(floorValue, position >= floors.size() ? floors.size() - 1 : position);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Floors are rebuilt only when BaseActivity.homeNeedActive is set, dropping the held rooms
        // first so they are reread.
        if (BaseActivity.homeNeedActive) {
            defaultAllRoomsFromDB = null;
            syncFloors();
        }
        if (isGuestUser) {
            // Guests lose the title's compound drawables, and the title listener below ignores
            // their taps.
            tvHome.setCompoundDrawables(null, null, null, null);
        }
        if (accessToken != null && !accessToken.isEmpty()) {
            TbHouseListInfo houseListInfo = HomeTaskHandler.getInstance().getCurHouse(getActivity());
            String cHouseName = "";
            if (houseListInfo != null) {
                if (houseListInfo.getName() != null && !houseListInfo.getName().isEmpty()) {
                    cHouseName = houseListInfo.getName();
                }
            }

            setToolbarTitleTextView(cHouseName, view -> {
                if (MyApp.NeedUDP) {
                    ToastUtils.myToast(activity, R.string.udp_conntected, false);
                    return;
                }
                if (isGuestUser)
                    return;
                showSelectHomeView();
            });
            // Power is computed on a pool thread; getEnergyData posts its own view update back to
            // the UI thread.
            ThreadPoolUtils.getInstance().post(() ->getEnergyData());
            // House settings and environment data are fetched only when getNetWorkStart() is not
            // 1.
            if (NetWorkModule.getInstance().getNetWorkStart() != 1)
                getHomeSettingInfo();
        }
        if (NetWorkModule.getInstance().getNetWorkStart() != 1)
            getEnvironmentData();
        // notice icon is shown only to non-ordinary, non-guest members
        if (Utils.judgeIsOrdinaryMembers(mCurHouseInfo) || isGuestUser) {
            ivMainNotice.setVisibility(View.GONE);
            ((View) ivMainNotice.getParent()).setVisibility(View.GONE);
        } else {
            ivMainNotice.setVisibility(View.VISIBLE);
            ((View) ivMainNotice.getParent()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Stops location updates while paused; onStart restarts them only if a client was already
        // built.
        super.onPause();
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    /**
     * Launches a room screen with REQUEST_CODE_ROOM so its result returns to this fragment.
     */
    public void startRoomActivity(Intent intent) {
        startActivityForResult(intent, REQUEST_CODE_ROOM);
    }

    /**
     * Without a token nothing happens. When the house setting has no location, a device fix is
     * taken first, and posting it leads to the environment fetch; otherwise the environment is
     * fetched directly.
     */
    public void getEnvironmentData() {
        if (accessToken != null && !accessToken.isEmpty()) {
            if (mCurHouseSetting == null || mCurHouseSetting.getLocation() == null || mCurHouseSetting.getLocation().isEmpty()) {
                getCurrentLocationLatLng();
            } else {
                getLocationInfo();
            }
        }
    }

    //切换项目后更新数据
    public void refreshView() {
        // Resets the screen after a house switch: reapplies the start page, reloads the current
        // house and its setting, recomputes membership, rebuilds floors with the first tab
        // selected on both pages, blanks the environment strip, then refetches location, energy
        // and house settings when a token exists.
        MyApp.selectedPlanIndex = -1;
        defaultAllRoomsFromDB = null;
        ((MainActivity) activity).setFirstStatePage();
        setFirstPage();
        ((MainActivity) getActivity()).refreshCurHouse();
        setEnableDoubleClick(false);
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(getActivity());
        if (mCurHouseInfo != null) {
            mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(getActivity());
            String houseName = mCurHouseInfo.getName() != null && !mCurHouseInfo.getName().isEmpty() ? mCurHouseInfo.getName() : "";
            setToolbarTitleTextView(houseName);
            setMessageState(mCurHouseSetting);
            boolean isOrdinary = Utils.judgeIsOrdinaryMembers(mCurHouseInfo);
            SharedPreferenceUtils.saveOrdinaryMember(activity, isOrdinary);
            ivMainNotice.setVisibility((isOrdinary || isGuestUser) ? View.GONE : View.VISIBLE);
            ((View) ivMainNotice.getParent()).setVisibility((isOrdinary || isGuestUser) ? View.GONE : View.VISIBLE);
        }
        syncFloorTitle(RoomTaskHandler.getInstance().getFloorRoomsFromDB());
        rvFloorList.smoothScrollToPosition(0);
        if (floorTitleAdapter != null) {
            floorTitleAdapter.setSelectedP(0);
            floorTitleAdapter.notifyDataSetChanged();
        }
        if (homeLeftFragment != null) {
            homeLeftFragment.setFloors(floors);
            homeLeftFragment.initPicData();
            homeLeftFragment.selectedFloor("", 0);
        }
        if (homeRightFragment != null) {
            homeRightFragment.setFloors(floors);
            homeRightFragment.initPicData();
            homeRightFragment.selectedFloor("", 0);
        }
        if (homePagerAdapter != null) {
            homePagerAdapter.notifyDataSetChanged();
        }
        // cityValue is not cleared, so the previous city stays shown until getLocationInfo returns
        // for the new house.
        weatherValue = "";
        tempValue = "";
        humidityValue = "";
        pmValue = "";
        htvGeographyInfo.setText(!cityValue.isEmpty() ? cityValue : getText(R.string.geography_setting));
        htvWeather.setVisibility(View.GONE);
        htvTemp.setVisibility(View.GONE);
        htvHumidity.setVisibility(View.GONE);
        htvPM.setVisibility(View.GONE);
        htvPower.setVisibility(View.GONE);
        if (accessToken != null && !accessToken.isEmpty()) {
            getLocationInfo();
            getEnergyData();
            getHomeSettingInfo();
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Type 0 shows the banner and asks the activity to sync with false; any other type only hides
     * the banner. llUDPInfo is null-checked because this can be called while the view is unbound.
     */
    public void updateUDPUI(int type) {
        if (type == 0) {
            if (llUDPInfo != null) {
                llUDPInfo.setVisibility(View.VISIBLE);
            }
            activity.syncData(false);
        } else {
            if (llUDPInfo != null) {
                llUDPInfo.setVisibility(View.GONE);
            }
        }
    }
}
