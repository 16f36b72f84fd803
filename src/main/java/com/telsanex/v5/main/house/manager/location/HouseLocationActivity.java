/*
 * Lets the user pick a point on a map, either for the current house or, when a linkage condition
 * arrives in the launching intent, for that condition, and also edits the house's allowed radius.
 * The map's camera centre is the chosen point: when the camera stops moving, its centre is
 * reverse-geocoded, and the answer fills the address hint and names the point when it is saved. A
 * flag blocks saving until that query answers. Typing in the address box asks for input tips, and
 * a tapped tip comes back as message 1 on the base handler and moves the camera there. On resume
 * the activity checks location permissions, starts a one-shot location client, and uses the fix to
 * centre the map when no stored point exists. Saving either posts the house location to the server
 * and adds a geofence, or writes the point into the linkage condition and returns it as the
 * activity result.
 */
package com.telsanex.v5.main.house.manager.location;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.request.HomeRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.uimodule.rulescroll.PopProgressView;
import com.telsanex.uimodule.shadowLayout.ShadowLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.map.MapGeoFenceManager;
import com.telsanex.v5.util.LocationUtil;
import com.telsanex.v5.util.PhoneUUIDUtils;
import com.telsanex.v5.util.systembar.StatusBarCompat;
import com.telsanex.v5.util.systembar.StatusBarUtil;
import com.telsanex.v5.widget.MapOverlyView;
import com.telsanex.v5.widget.RecycleViewDivider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HouseLocationActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener, PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener {
    private Marker locationMarker;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.et_addr)
    EditText etAddr;
    @BindView(R.id.map_over)
    MapOverlyView mapOver;
    @BindView(R.id.tv_range)
    TextView tvRange;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.loc_list)
    RecyclerView locList;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pop_progress_rule)
    PopProgressView popProgressRule;
    @BindView(R.id.cl_range)
    ConstraintLayout clRange;
    @BindView(R.id.ll_range)
    LinearLayout llRange;
    @BindView(R.id.cl_title)
    ConstraintLayout clTitle;
    @BindView(R.id.linkage_con_ly)
    View linkageConLy;
    @BindView(R.id.tv_search_no_data)
    TextView tvSearchNoData;
    @BindView(R.id.sl_search_no_data)
    ShadowLayout slSearchNoData;
    @BindView(R.id.phone_name)
    TextView phoneName;

    private AMap aMap;

    private HouseLocationAdapter houseLocationAdapter;
    /**
     * Chosen radius in meters, set from the slider and the saved setting; 0 on the slider is
     * stored on the server as -1, and -1 from the server is shown as 0 on the slider.
     */
    private int range = 0;
    /**
     * Radius as actually sent by saveAllowRadious, kept in a field so the success callback stores
     * the same value, e.g. range 0 gives -1.
     */
    private int truthRange = 0;
    private GeocodeSearch geocodeSearch;
    /**
     * Last successful reverse-geocode result for the camera centre, or null when the last query
     * failed; both save paths refuse to save while it is null.
     */
    private RegeocodeResult regeocodeResult;
    /**
     * True from the moment the camera starts moving until the reverse-geocode answer arrives, so
     * updateLocation will not save a point whose address is stale.
     */
    private Boolean isSearching = false;
    /**
     * Set when there is no stored point, so the next location fix in onLocationChanged centres the
     * map.
     */
    private boolean isNeedMoveToNowLocation = false;
    /**
     * Set when the locate button had to ask for permission; while it is true, onResume skips
     * initLocationStr so the map is not pulled back to the stored point.
     */
    private boolean isMoveToLocation = false;
    private PoiSearch poiSearch;
    /**
     * While false, findDeniedPermissions leaves the background-location permission out of each
     * request.
     */
    private boolean needCheckBackLocation = false;
    /**
     * Gates the permission check in onResume; cleared once a request has been answered, and set
     * again when the user goes to the app settings from the denial dialog, so returning from
     * settings checks again.
     */
    private boolean isNeedCheck = true;
    /**
     * Permissions requested together; initPermission appends the background-location permission on
     * newer platform levels.
     */
    protected String[] locationPermissions = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
    private AMapLocationClient locationClient = null;
    /**
     * 定位参数设置
     */
    private AMapLocationClientOption locationOption = null;
    /**
     * Linkage condition passed in under "linkage_condition"; when non-null the screen works in
     * linkage mode, where the chosen point is returned to the caller instead of saved for the
     * house.
     */
    private LinkageCondition condition;
    /**
     * Index received under "position" and put back into the result so the caller can tell which
     * condition was edited.
     */
    private int conditionPosition;
    private static final int PERMISSON_REQUESTCODE = 0;
    private static final int PERMISSON_REQUESTCODE_LOCATION = 1;
    private static String BACKGROUND_LOCATION_PERMISSION =
            "android.permission.ACCESS_BACKGROUND_LOCATION";
    /**
     * Latest fix from the location client, null until one arrives; moveToNowLocation only centres
     * the map when it is set.
     */
    private AMapLocation aMapLocation;
    /**
     * Last text typed in the address box, used in the no-results message; when it is empty that
     * message stays hidden.
     */
    private String inputStr = "";
    private Context mContext;

    @Override
    public void checkPassWordState(boolean state) {
        // Called when the password page reports back; only a passing check (true) goes on to save
        // the location.
        super.checkPassWordState(state);
        if (state) {
            updateLocation();
        }
    }

    @Override
    public void init() {
        // Order matters: aMap must exist before the listeners and the overlay width use it, and
        // the slider setup calls refeshOverlayWidth, which reads the map scale.
        aMap = map.getMap();
        initMapListener();
        initGeocodeSearch();
        initPermission();
        initRangeProgess();
        initPoiSearch();
        initPoilist();
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        switch (msg.what) {
            // Message 1 carries the Tip chosen in the suggestion list; the adapter gets
            // baseHandler in initPoilist.
            case 1:
                Tip tip = (Tip) msg.obj;
                // The watcher is detached while the box is filled with the tip name, otherwise
                // afterTextChanged would start a new tip search for the text just set; it is
                // attached again after the keyboard is closed.
                etAddr.removeTextChangedListener(textWatcher);
                etAddr.setText(tip.getName());
                etAddr.clearFocus();
                closeKeyboard();
                etAddr.addTextChangedListener(textWatcher);
                locList.setVisibility(View.GONE);
                if (tip != null) {
                    // Moving the camera to the tip's point at zoom 16 ends in
                    // onCameraChangeFinish, which reverse-geocodes the new centre.
                    LatLng targetMaker = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(targetMaker, 16);
                    aMap.animateCamera(update);
                }
                break;
            default:
                break;
        }
    }

    private void initPoilist() {
        locList.setLayoutManager(new LinearLayoutManager(this));
        locList.setItemAnimator(new DefaultItemAnimator());
        locList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, R.color.divider_color));
        // The adapter receives baseHandler so that a tapped suggestion returns here as message 1
        // in mainHandlerMessage.
        houseLocationAdapter = new HouseLocationAdapter(this, baseHandler);
        locList.setAdapter(houseLocationAdapter);
    }

    private void initPoiSearch() {
        // Search is driven only by this watcher; each edit of the address box can issue an
        // input-tips request.
        etAddr.addTextChangedListener(textWatcher);

    }

    private void initPermission() {
        // Background location is a separate permission from API 29, so above 28, both on the
        // device and as target, it is added to the request list; findDeniedPermissions may still
        // drop it.
        if (Build.VERSION.SDK_INT > 28 && getApplicationContext().getApplicationInfo().targetSdkVersion > 28) {
            locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, BACKGROUND_LOCATION_PERMISSION};
        }
    }

    private void initRangeProgess() {


        // Reads the saved radius from the house setting; a null setting or an empty value falls
        // back to 200 m.
        String allowRadious = mCurHouseSetting == null ? "" : mCurHouseSetting.getAllowRadius();
        if (TextUtils.isEmpty(allowRadious)) {
            range = 200;
            popProgressRule.setValue(200);
        } else {
            // A stored -1 stays -1 in range but shows as 0 on the slider; any other value, e.g.
            // "300", sets both to 300. Integer.parseInt throws on a non-numeric string.
            range = Integer.parseInt(allowRadious);
            if (range == -1) {
                popProgressRule.setValue(0);
            } else {
                popProgressRule.setValue(range);
            }
        }
        // Each slider move updates range and resizes the circle overlay at once; the listener is
        // set again every time this method runs.
        popProgressRule.setOnProgressChangedListener(new PopProgressView.OnProgressChangedListener() {
            @Override
            public void onValueChanged(float progress) {
                range = (int) progress;
                refeshOverlayWidth();
            }
        });

        // In linkage mode the circle is drawn at 200 m whatever the saved radius, while the slider
        // keeps the saved value.
        if (condition != null) {
            range = 200;
            refeshOverlayWidth();
        }

    }

    private void initGeocodeSearch() {
        // Results come back asynchronously to onRegeocodeSearched on this activity.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_location);
        ButterKnife.bind(this);
        mContext = this;
        // ButterKnife.bind has already filled the view fields; the MapView gets its onCreate
        // before init calls getMap on it.
        map.onCreate(savedInstanceState);
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        Intent intent = getIntent();
        condition = intent.getParcelableExtra("linkage_condition");
        // House info and setting are loaded before init because initRangeProgess reads the
        // setting, and onResume later reads the house info in initLocationStr.
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
        mCurHouseSetting=HomeTaskHandler.getInstance().getCurHouseSetting(getApplication());
        init();
        conditionPosition = intent.getIntExtra("position", 0);
        // The range button is hidden in linkage mode, where only the point matters; the phone name
        // row shows the device name that will be recorded.
        tvRange.setVisibility(condition == null ? View.VISIBLE : View.GONE);
        if (condition != null) {
            linkageConLy.setVisibility(View.VISIBLE);
            phoneName.setText(NetConstants.getDeviceName());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        // Releases the location client after the map view.
        destroyLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
        // Permissions are checked here only on API 23 and above with a target of 23 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // 定位权限检测
            if (isNeedCheck) {
                // Both coarse and fine must be granted. If they are, the client is started again
                // on each resume while isNeedCheck is true. Otherwise a request is made with
                // PERMISSON_REQUESTCODE and answered in onRequestPermissionsResult.
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    initLocation();
                } else {
                    checkPermissions(PERMISSON_REQUESTCODE, locationPermissions);
                }
            }
        }

        // Reloads the stored point on each resume unless the locate button is waiting on a
        // permission request.
        if (!isMoveToLocation) {
            initLocationStr();
            isMoveToLocation = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @OnClick({R.id.tv_range, R.id.tv_back, R.id.tv_range_save, R.id.fl_back, R.id.iv_location, R.id.tv_save, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_range:
                // Opens the radius panel; changes are only persisted through tv_range_save.
                llRange.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_back:
            case R.id.fl_back:
                // Going back from the panel discards unsaved slider changes by reloading the saved
                // radius and redrawing the circle.
                initRangeProgess();
                refeshOverlayWidth();
                llRange.setVisibility(View.GONE);
                break;
            case R.id.tv_range_save:
                saveAllowRadious();
                break;
            case R.id.iv_location:
                // The locate button needs permission. If it is missing, the request goes out with
                // PERMISSON_REQUESTCODE_LOCATION, and a grant there centres the map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    // 定位权限检测
                    if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        moveToNowLocation();
                    } else {
                        checkPermissions(PERMISSON_REQUESTCODE_LOCATION, locationPermissions);
                        isMoveToLocation = true;
                    }
                } else moveToNowLocation();
                break;
            case R.id.tv_save:
                // A password check applies only to the house location, never in linkage mode; a
                // passing check returns through checkPassWordState.
                if (shouldCheckPassword() && condition == null) {
                    showPassWordPage();
                } else updateLocation();
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否开启了允许获取地理位置权限
     */
    private void checkPermissions(final int code, String... permissions) {
        // Requests only the permissions findDeniedPermissions reports, calling requestPermissions
        // by reflection; an empty list requests nothing, and any exception is swallowed so no
        // request is made.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> needRequestPermissonList = findDeniedPermissions(permissions);
                if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});

                    method.invoke(this, array, code);
                }
            }
        } catch (Throwable e) {
        }
    }
    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // A permission is listed when checkSelfPermission does not report it granted or when
        // shouldShowRequestPermissionRationale returns false. The background permission is skipped
        // while needCheckBackLocation is false. A reflection error returns the list as built so
        // far.
        List<String> needRequestPermissonList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= 23 && getApplicationInfo().targetSdkVersion >= 23) {
            try {
                for (String perm : permissions) {
                    Method checkSelfMethod = getClass().getMethod("checkSelfPermission", String.class);
                    Method shouldShowRequestPermissionRationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale",
                            String.class);
                    if ((Integer) checkSelfMethod.invoke(this, perm) != PackageManager.PERMISSION_GRANTED
                            || !(Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, perm)) {
                        if (!needCheckBackLocation
                                && BACKGROUND_LOCATION_PERMISSION.equals(perm)) {
                            continue;
                        }
                        needRequestPermissonList.add(perm);
                    }
                }
            } catch (Throwable e) {
            }
        }
        return needRequestPermissonList;
    }

    private void moveToNowLocation() {
        // Centres on the last fix at zoom 16 only when location services are on and a fix has
        // arrived; both other cases show the same toast.
        if (LocationUtil.isOPen(this)) {
            if (aMapLocation != null) {
                LatLng targetMaker = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(targetMaker, 16);
                aMap.animateCamera(update);
            } else {
                ToastUtils.myToast(this, R.string.no_location_alert, false);
            }
        } else {
            ToastUtils.myToast(this, R.string.no_location_alert, false);
        }

    }

    private void saveAllowRadious() {
        // Without a house ID there is nothing to update, so the call returns before any dialog is
        // shown.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeUid = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        // The slider's 0 is sent as -1; e.g. range 0 sends "-1" and range 150 sends "150".
        truthRange = range == 0 ? -1 : range;
        HomeRequestUtils.setAllowRadious(this, homeUid, truthRange + "", new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                // On success the new radius is written into both the cached house info and the
                // house setting, so reopening the panel through initRangeProgess shows it.
                mCurHouseInfo.setAllowRadius(truthRange + "");
                if (mCurHouseSetting != null) mCurHouseSetting.setAllowRadius(truthRange + "");
                HomeTaskHandler.getInstance().putHouseListInfo(mCurHouseInfo);
                if (mCurHouseSetting != null) HomeTaskHandler.getInstance().putHouseSetting(mCurHouseSetting);
                llRange.setVisibility(View.GONE);
            }

            @Override
            public void onFail(Throwable throwable, String s) {
                // On failure the wait dialog is hidden and the panel stays open; onFinish hides
                // the dialog again.
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    private void refeshOverlayWidth() {
        // Converts the radius in meters to screen pixels for the overlay: e.g. 200 m at 2 m per
        // pixel gives a 100 px circle. It runs on every camera change because the scale changes
        // with zoom.
        float meterPerPixel = aMap.getScalePerPixel();
        float pixRadious = range / meterPerPixel;
        if (mapOver != null) {
            mapOver.setRadius((int) pixRadious);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Keeps the result only when the code is success and an address is present; any other
        // answer clears it, which blocks saving until a later query succeeds.
        this.regeocodeResult = (i == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null
                && regeocodeResult.getRegeocodeAddress() != null) ? regeocodeResult : null;
        // Clears the moving flag even on failure, so a save attempt then fails on the null result
        // rather than on isSearching.
        isSearching = false;
        if (this.regeocodeResult != null) etAddr.setHint(regeocodeResult.getRegeocodeAddress().getFormatAddress());
    }

    private void initMapListener() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Any camera movement marks the address as stale and rescales the circle to the
                // new zoom.
                isSearching = true;
                refeshOverlayWidth();
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // When movement stops, the new centre is reverse-geocoded; that answer clears
                // isSearching.
                refeshLocationInfo(cameraPosition.target);
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
            }
        });
    }

    public void refeshLocationInfo(LatLng target) {
        LatLonPoint lpSearch = new LatLonPoint(target.latitude, target.longitude);
        // Looks up addresses within 200 m of the point, with coordinates in the AMap system.
        RegeocodeQuery query = new RegeocodeQuery(lpSearch, 200,
                GeocodeSearch.AMAP);
        if (null != geocodeSearch)
            geocodeSearch.getFromLocationAsyn(query);
    }

    private void initLocationStr() {
        // Without cached house info nothing is loaded, in either mode.
        if (mCurHouseInfo != null) {
            String location = mCurHouseInfo.getLocation();
            if (condition != null) {
                // A condition with no place name centres on the device location, right away if a
                // fix exists, or else when onLocationChanged receives one.
                if (condition.getGeographicalPosition().isEmpty()) {
                    isNeedMoveToNowLocation = true;
                    if (aMapLocation != null)
                        moveToNowLocation();
                } else {
                    // ":" marks an empty coordinate pair. Otherwise the two parts split on ':' are
                    // parsed and used in the same order for both the camera and the
                    // reverse-geocode query. Double.parseDouble throws on a malformed part.
                    if (!condition.getLongitudeAndlatitude().equals(":")) {
                        double longitude = Double.parseDouble(condition.getLongitudeAndlatitude().split(":")[0]);
                        double latitude = Double.parseDouble(condition.getLongitudeAndlatitude().split(":")[1]);
                        LatLng llSearch = new LatLng(longitude, latitude);
                        LatLonPoint lpSearch = new LatLonPoint(longitude, latitude);
                        RegeocodeQuery query = new RegeocodeQuery(lpSearch, 200, GeocodeSearch.AMAP);
                        if (null != geocodeSearch) geocodeSearch.getFromLocationAsyn(query);
                        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(llSearch, 16);
                        aMap.animateCamera(update);
                    }
                }
            } else {
                // The house location is two parts separated by ':', the first passed as latitude
                // and the second as longitude, e.g. "30.1:120.2" gives latitude 30.1 and longitude
                // 120.2.
                if ((location != null && !TextUtils.isEmpty(location))) {
                    String[] lls = location.split(":");
                    LatLng llSearch = new LatLng(Float.valueOf(lls[0]), Float.valueOf(lls[1]));
                    LatLonPoint lpSearch = new LatLonPoint(Float.valueOf(lls[0]), Float.valueOf(lls[1]));
                    RegeocodeQuery query = new RegeocodeQuery(lpSearch, 200, GeocodeSearch.AMAP);
                    if (null != geocodeSearch) geocodeSearch.getFromLocationAsyn(query);
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(llSearch, 16);
                    aMap.animateCamera(update);
                } else {
                    // Without a stored location the map falls back to the device location, as in
                    // linkage mode.
                    isNeedMoveToNowLocation = true;
                    if (aMapLocation != null) moveToNowLocation();
                }
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each fix replaces the previous one. The map follows it only when no stored point exists
        // or the condition holds an empty ":" pair.
        this.aMapLocation = aMapLocation;
        if (isNeedMoveToNowLocation || (condition != null && condition.getLongitudeAndlatitude().equals(":"))) {
            moveToNowLocation();
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 0 comes from onResume. A denial turns off the onResume check and shows a dialog
        // whose button opens the app settings and turns the check back on. A grant starts the
        // location client once.
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(grantResults)) {
                isNeedCheck = false;
                DialogUtil.showGpsPermissionDialog(getSupportFragmentManager(), (thDialogFragment) -> {
                            openAppSettings();
                            isNeedCheck = true;
                            thDialogFragment.dismiss();
                        }
                );
            } else {
                isNeedCheck = false;
                initLocation();
            }

        } else if (requestCode == PERMISSON_REQUESTCODE_LOCATION) {
            // Code 1 comes from the locate button: a grant centres the map, which still needs a
            // fix in aMapLocation.
            if (!verifyPermissions(grantResults)) {
                DialogUtil.showGpsPermissionDialog(getSupportFragmentManager(), (thDialogFragment) -> {
                            openAppSettings();
                            isNeedCheck = true;
                            thDialogFragment.dismiss();
                        }
                );
            } else {
                moveToNowLocation();
            }
        }
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty results array counts as all granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void initLocation() {
        //初始化client
        destroyLocation();
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            // The location SDK refuses to start until its privacy terms are accepted.
            e.printStackTrace();
            return;
        }
        // The listener is this activity, so fixes arrive in onLocationChanged.
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 启动定位
        locationClient.startLocation();
    }


    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Configured for a single high-accuracy fix that includes the address.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setInterval(2000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
        return mOption;
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        if (null != locationClient) {
            // Nulls the fields so a later initLocation or onDestroy does not touch a destroyed
            // client.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // With no results the suggestions are hidden and the no-data card shows only if something
        // was typed; otherwise the list is shown and the adapter gets the box text.
        if (houseLocationAdapter != null) {
            int size = result.getPois().size();
            if (size == 0) {
                locList.setVisibility(View.GONE);
                slSearchNoData.setVisibility(inputStr.isEmpty() ? View.GONE : View.VISIBLE);
                tvSearchNoData.setText(getString(R.string.selected_no_data, inputStr));
            } else {
                slSearchNoData.setVisibility(View.GONE);
                locList.setVisibility(View.VISIBLE);
                houseLocationAdapter.setSearchStr(etAddr.getText().toString());
                houseLocationAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the text before searching so the no-data message can name it; clearing the
            // box hides the list without sending a request.
            inputStr = s.toString();
            if (!TextUtils.isEmpty(s.toString())) {
                searchPoi(s.toString());
            } else {
                locList.setVisibility(View.GONE);
            }
        }

    };

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if (houseLocationAdapter != null) {
            // Only tips with coordinates and a non-empty name or address are kept, since selecting
            // one moves the camera to its point; a null list counts as empty.
            List<Tip> realTips = new ArrayList<>();
            if (tipList == null) tipList = new ArrayList<>();
            for (Tip t : tipList) {
                if ((!TextUtils.isEmpty(t.getAddress()) || !TextUtils.isEmpty(t.getName())) && t.getPoint() != null) {
                    //筛选poi实现需要位置的poi
                    realTips.add(t);
                }
            }
            int size = realTips.size();
            if (size == 0) {
                locList.setVisibility(View.GONE);
                // With no usable tips the list is hidden, and the no-data card, naming the typed
                // text, shows only for non-empty input.
                slSearchNoData.setVisibility(inputStr.isEmpty() ? View.GONE : View.VISIBLE);
                tvSearchNoData.setText(getString(R.string.selected_no_data, inputStr));
            } else {
                slSearchNoData.setVisibility(View.GONE);
                locList.setVisibility(View.VISIBLE);
                houseLocationAdapter.setSearchStr(etAddr.getText().toString());
                // The filtered tips replace the adapter's data, and the current box text goes to
                // the adapter with them.
                houseLocationAdapter.setDataSetList(realTips);
                houseLocationAdapter.notifyDataSetChanged();
            }

        }
    }

    private void searchPoi(String newText) {
        PoiSearch.Query query = new PoiSearch.Query(newText, "", "");
        InputtipsQuery inputquery = new InputtipsQuery(newText, "");
        // Each edit sends a new request; its answer comes back to onGetInputtips.
        Inputtips inputTips = new Inputtips(HouseLocationActivity.this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();

    }

    private void closeKeyboard() {
        // peekDecorView can return null before the window is set up; the keyboard is then left as
        // it is.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void updateLocation() {
        // Refuses to save while the camera is moving or its reverse-geocode query is still
        // pending.
        if (isSearching) {
            ToastUtils.myToast(this, R.string.house_location_search_fail, false);
            return;
        }
        if (condition != null) {
            if (regeocodeResult == null) {
                ToastUtils.myToast(this, R.string.house_location_search_fail, false);
                return;
            }
            // A condition that already holds another phone's identifier is overwritten only after
            // the user confirms; an empty or matching identifier saves directly.
            if (condition.getMac() != null && !condition.getMac().isEmpty() && !condition.getMac().equals(PhoneUUIDUtils.getDeviceUUID(mContext))) {
                DialogUtil.showPormptDialog(mContext, R.string.overwrite_linkage_loaction, R.string.ok, (dialog, which) -> {
                    updateLinkageConLocation(true);
                });
            } else updateLinkageConLocation(true);
            return;
        }
        if (regeocodeResult != null) {
            // The saved point is the camera centre, not the last device fix, and its name comes
            // from the last reverse-geocode result.
            String locationStr = LocationUtil.getLocationStr(aMap.getCameraPosition().target);
            String locationNameStr = LocationUtil.getLocationName(regeocodeResult);
            actionUpdateLocation(locationStr, locationNameStr);
        } else {
            ToastUtils.myToast(this, R.string.house_location_search_fail, false);
        }

    }

    private void updateLinkageConLocation(boolean isMultiple) {
        // Writes the camera centre and its address name into the condition, which is returned as
        // the activity result together with the original position.
        String locationStr = LocationUtil.getLocationStr(aMap.getCameraPosition().target);
        String locationName = LocationUtil.getLocationName(regeocodeResult);
        Intent intent = new Intent();
        condition.setLongitudeAndlatitude(locationStr);
        condition.setGeographicalPosition(locationName);
        if (isMultiple) {
            String mac = PhoneUUIDUtils.getDeviceUUID(mContext);
            String phoneName = NetConstants.getDeviceName();
            // Without both the phone identifier and the name, the condition keeps its new
            // coordinates but nothing is returned and the activity stays open.
            if (mac == null || phoneName == null) {
                DialogUtil.showPormptDialog(this, R.string.get_phone_msg_fail);
                return;
            }
            condition.setMac(mac);
            condition.setPhoneName(phoneName);
        }
        intent.putExtra("linkage_condition", condition);
        intent.putExtra("position", conditionPosition);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void actionUpdateLocation(final String location, String locationNamestr) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeUid = mCurHouseInfo.getHomeID();
        // An empty location string sends nothing.
        if (location == null || location.isEmpty()) {
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        HomeRequestUtils.location(this, homeUid, location, locationNamestr, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                // On success the two parts of the location string are cached as latitude and
                // longitude, and the cached location info is cleared.
                SharedPreferenceUtils.saveSharedPreference(HouseLocationActivity.this, "latitude", "latitude", location.split(":")[0]);
                SharedPreferenceUtils.saveSharedPreference(HouseLocationActivity.this, "longitude", "longitude", location.split(":")[1]);
                SharedPreferenceUtils.saveSharedPreference(HouseLocationActivity.this, "locationInfo", "locationInfo", "");
                mCurHouseInfo.setLocationCN(locationNamestr);
                mCurHouseInfo.setLocation(location);
                HomeTaskHandler.getInstance().putHouseListInfo(mCurHouseInfo);
                // The geofence is added before leaving and uses the camera centre, which still
                // holds the saved point.
                addNewGeoFence();
                setResult(RESULT_OK, new Intent());
                onBackPressed();
            }

            @Override
            public void onFail(Throwable throwable, String s) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    private void addNewGeoFence() {
        if (mCurAccount != null && mCurHouseInfo != null) {
            // A geofence is added only when the account has automatic house switching on. Its
            // radius comes from the house's stored allowRadius, or 0 when that is empty, and the
            // fence is keyed by the house ID.
            if (mCurAccount.ishouseIsAutoSwitchOpen()) {
                String allowRadius = mCurHouseInfo.getAllowRadius();
                int radius = 0;
                if (!TextUtils.isEmpty(allowRadius)) radius = Integer.parseInt(allowRadius);
                LatLng targetLatLng = aMap.getCameraPosition().target;
                MapGeoFenceManager.getInstance(getApplicationContext()).addGeoFence(new DPoint(targetLatLng.latitude, targetLatLng.longitude), radius, mCurHouseInfo.getHomeID());
            }
        }
    }
}
