/*
 * Shows energy statistics for a house, or for the floor or room given by the intent extras, as a
 * day/week/month/year top tab bar over a row of bottom tabs that each own one chart fragment. init
 * first counts energy-capable devices to decide whether floor, room and device ranking tabs exist,
 * then builds mData and fragmentList in the same order so one position indexes both.
 * initEnergyData runs the network loads on pool threads: four trend requests (type codes 1, 5, 2,
 * 3 for day, week, month, year) joined by a CountDownLatch, then, for each enabled ranking, four
 * more. Results land in per-range fields, are turned into padded series, three-slice sums and
 * three RankBeans, and are pushed on the UI thread to the visible fragment and the bottom tab
 * labels. PAGE_INDEX picks which of the three periods in each series (oldest, middle, newest) the
 * bottom tab labels summarize.
 */
package com.telsanex.v5.main.home.energy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.NetWorkUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ThreadPoolUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.bean.statistics.EnergyBody;
import com.telsanex.networkmodule.bean.statistics.EnergyChartRecord;
import com.telsanex.networkmodule.bean.statistics.EnergyRecord;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.StatisticsRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.FloorTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.uimodule.tablayout.listener.CustomTabEntity;
import com.telsanex.uimodule.tablayout.listener.OnTabSelectListener;
import com.telsanex.uimodule.tablayout.utils.TabEntity;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.main.home.energy.bean.BottomTabBean;
import com.telsanex.v5.main.home.energy.bean.RankBean;
import com.telsanex.v5.main.home.energy.fragment.BaseChartFragment;
import com.telsanex.v5.main.home.energy.fragment.ElectricityFragment;
import com.telsanex.v5.main.home.energy.fragment.EnergyProportionFragment;
import com.telsanex.v5.main.home.energy.fragment.EnergyRankFragment;
import com.telsanex.v5.main.home.energy.setting.EnergySettingActivity;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;
import com.videogo.util.ConnectionDetector;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * onClick(int) of OnBottomTabClickListener receives bottom tab positions; BottomTabAdapter is
 * built with this activity and the shared mData list.
 */
public class BaseEnergyActivity extends BaseActivity implements OnBottomTabClickListener {

    /**
     * Slice indexes into every three-period series: 0 is the oldest period, 1 the middle, 2 the
     * newest. PAGE_THIRD is also the first mData position that can hold a ranking tab, which
     * initPageData relies on.
     */
    private static final int PAGE_FIRST = 0; //能耗统计界面
    private static final int PAGE_SECOND = 1; //能耗统计界面
    private static final int PAGE_THIRD = 2; //能耗统计界面

    @BindView(R.id.nav_back)
    ImageView navBack;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.nav_set)
    ImageView navSet;
    @BindView(R.id.framelayout)
    FrameLayout framelayout;
    @BindView(R.id.rv_bottom_tab)
    RecyclerView rvBottomTab;


    /**
     * Request code for EnergySettingActivity; onActivityResult reloads all data only when this
     * code comes back with result code 1026.
     */
    private static final int REQUEST_DEVICE_SETTING = 0x0101;

    /**
     * Server record type code of the range being drawn: 1 day, 5 week, 2 month, 3 year. The
     * *DataByType methods set it from the top tab index, and loadEnergyChartRecords also writes it
     * from its response callback.
     */
    private volatile int mRecordType = 1;

    /**
     * Bottom tab beans: 0 electricity, 1 energy proportion, then floor, room and device ranking in
     * that order, each only if enabled, so positions after 1 shift with the enabled set.
     */
    private List<BottomTabBean> mData = new ArrayList<>();

    BottomTabBean electricityTabBean, energyTabBean, floorRankTabBean, roomRankTabBean, deviceRankTabBean;
    private BottomTabAdapter bottomTabAdapter;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Fragments in the same order as mData; curFragmentPosition indexes both lists, so an item
     * added to one must be added to the other at the same position.
     */
    private final ArrayList<BaseChartFragment> fragmentList = new ArrayList<>();

    /**
     * 标记当前的FragmentPostion
     */
    private volatile int curFragmentPosition = 0;
    /**
     * Selected top tab: 0 day, 1 week, 2 month, 3 year. The *DataByType methods map it to type
     * codes 1, 5, 2 and 3.
     */
    private volatile int curTipPosition = 0;

    /**
     * Raw trend bodies per range, filled by initChartData from each response. They stay null when
     * a request fails, and initBottomTabData refuses to build anything unless all four are set.
     */
    public EnergyBody energyBodyDay = null;
    public EnergyBody energyBodyWeek = null;
    public EnergyBody energyBodyMonth = null;
    public EnergyBody energyBodyYear = null;

    /**
     * Per-point values of each range, padded with zeros to the range's point count by
     * initChartValuesData; getSumValues sums one third of them for the electricity tab.
     */
    public List<Float> energyRecordDays = new ArrayList<>();
    public List<Float> energyRecordWeeks = new ArrayList<>();
    public List<Float> energyRecordMonths = new ArrayList<>();
    public List<Float> energyRecordYears = new ArrayList<>();

    /**
     * For each range exactly three one-element lists, oldest period first, each holding the summed
     * ten C-values of that period; they feed the energy tab label.
     */
    private ArrayList<ArrayList<Float>> dataListDays = new ArrayList<>();
    private ArrayList<ArrayList<Float>> dataListWeeks = new ArrayList<>();
    private ArrayList<ArrayList<Float>> dataListMonths = new ArrayList<>();
    private ArrayList<ArrayList<Float>> dataListYears = new ArrayList<>();

    /**
     * Floor ranking records per range as returned by the server, sorted with Collections.sort;
     * initRankChartData swaps in a new list on each successful response.
     */
    public List<EnergyChartRecord> energyChartRecordsBodyFloorDay = new ArrayList<>();
    public List<EnergyChartRecord> energyChartRecordsBodyFloorWeek = new ArrayList<>();
    public List<EnergyChartRecord> energyChartRecordsBodyFloorMonth = new ArrayList<>();
    public List<EnergyChartRecord> energyChartRecordsBodyFloorYear = new ArrayList<>();

    /**
     * Three RankBeans per range, two periods ago first and the current period last, built by
     * sortListByDate; room and device lists below follow the same layout.
     */
    private ArrayList<RankBean> dataListFloorDays = new ArrayList<>();
    private ArrayList<RankBean> dataListFloorWeeks = new ArrayList<>();
    private ArrayList<RankBean> dataListFloorMonths = new ArrayList<>();
    private ArrayList<RankBean> dataListFloorYears = new ArrayList<>();

    public List<EnergyChartRecord> energyChartRecordsBodyRoomDay = new ArrayList<>();
    public List<EnergyChartRecord> energyChartRecordsBodyRoomWeek = new ArrayList<>();
    public List<EnergyChartRecord> energyChartRecordsBodyRoomMonth = new ArrayList<>();
    public List<EnergyChartRecord> energyChartRecordsBodyRoomYear = new ArrayList<>();

    private ArrayList<RankBean> dataListRoomDays = new ArrayList<>();
    private ArrayList<RankBean> dataListRoomWeeks = new ArrayList<>();
    private ArrayList<RankBean> dataListRoomMonths = new ArrayList<>();
    private ArrayList<RankBean> dataListRoomYears = new ArrayList<>();

    public List<EnergyChartRecord> energyChartRecordsBodyDeviceDay = new ArrayList<>();
    public List<EnergyChartRecord> energyChartRecordsBodyDeviceWeek = new ArrayList<>();
    public List<EnergyChartRecord> energyChartRecordsBodyDeviceMonth = new ArrayList<>();
    public List<EnergyChartRecord> energyChartRecordsBodyDeviceYear = new ArrayList<>();

    private ArrayList<RankBean> dataListDeviceDays = new ArrayList<>();
    private ArrayList<RankBean> dataListDeviceWeeks = new ArrayList<>();
    private ArrayList<RankBean> dataListDeviceMonths = new ArrayList<>();
    private ArrayList<RankBean> dataListDeviceYears = new ArrayList<>();

    /**
     * Scope of the statistics from the "belong_type" extra: "1" all devices, "2" the floor and "3"
     * the room given by mTypeNo, as initTabView selects its device list.
     */
    private String belongType = "1";
    private String mTypeNo = "";
    /**
     * Set by initTabView, which must run before the tab beans and fragments are built, since each
     * flag decides whether a ranking tab and its four requests exist.
     */
    private boolean showFloorSort = false;
    private boolean showRoomSort = false;
    private boolean showDeviceSort = false;


    private EnergyRankFragment rankFloorFragment;
    private EnergyRankFragment rankRoomFragment;
    private EnergyRankFragment rankDeviceFragment;

    private ElectricityFragment electricityFragment;
    private EnergyProportionFragment energyProportionFragment;


    /**
     * Which period the bottom tab labels summarize, one of the PAGE_* slice indexes; it starts at
     * the newest period and only updateBottomTabType changes it.
     */
    private int PAGE_INDEX = PAGE_THIRD;



    /**
     * Number of requests a full load issues: four for the trend data plus four for each enabled
     * ranking, added in init.
     */
    private int loadCount = 4;

    /**
     * Lets only the first load that finds no current house hide the wait dialog; every load method
     * posts this check, so later ones find it false.
     */
    private boolean isFail = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_energy);
        // Views must be bound before init, which configures tabLayout, rvBottomTab and the nav
        // buttons.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared pool that initEnergyData posts its loads to, once the screen is
        // gone.
        ThreadPoolUtils.getInstance().releaseNow();
    }

    //能耗数据
    @Override
    public void init() {

        // Both extras are optional; mTypeNo may be null and belongType keeps its default "1"
        // unless a non-empty value arrives.
        String stringExtra = getIntent().getStringExtra("belong_type");
        mTypeNo = getIntent().getStringExtra("type_no");
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);

        if (!TextUtils.isEmpty(stringExtra)) {
            belongType = stringExtra;
        }

        // Must come before the fragment and tab setup, because it sets the showFloorSort,
        // showRoomSort and showDeviceSort flags tested below.
        initTabView();

        electricityFragment = new ElectricityFragment();
        energyProportionFragment = new EnergyProportionFragment();

        // The electricity and proportion fragments always take positions 0 and 1, matching the
        // first two entries of mData.
        fragmentList.add(electricityFragment);
        fragmentList.add(energyProportionFragment);

        // 设置底部item列表
        electricityTabBean = new BottomTabBean("0.00kWh", getString(R.string.electricity_consumption_today), R.mipmap.icon_energystatistics_yongdianliang_unselected, R.mipmap.icon_energystatistics_yongdianliang_selected, getString(R.string.power_consumption_chart));
        mData.add(electricityTabBean);
        energyTabBean = new BottomTabBean("0.00kWh", getString(R.string.energy_consumption_today), R.mipmap.icon_energystatistics_nenghaobili_unselected, R.mipmap.icon_energystatistics_nenghaobili_selected, getString(R.string.energy_consumption_ratio_of_equipment_type));
        mData.add(energyTabBean);

        //楼层排名
        if (showFloorSort) {
            // Each enabled ranking adds four requests, one fragment and one tab bean; floor, room
            // and device are appended in that fixed order, which updateBottomTabType repeats when
            // it locates their beans.
            loadCount = loadCount + 4;
            rankFloorFragment = EnergyRankFragment.newInstance("1");
            fragmentList.add(rankFloorFragment);
            floorRankTabBean = new BottomTabBean("0.00kWh", getString(R.string.floor_energy_consumption), R.mipmap.icon_energystatistics_nenghaopaiming_unselected, R.mipmap.icon_energystatistics_nenghaopaiming_selected, getString(R.string.floor_energy_consumption_ranking));
            mData.add(floorRankTabBean);
        }
        //房间排名
        if (showRoomSort) {
            loadCount = loadCount + 4;
            rankRoomFragment = EnergyRankFragment.newInstance("2");
            fragmentList.add(rankRoomFragment);
            roomRankTabBean = new BottomTabBean("0.00kWh", getString(R.string.room_energy_consumption), R.mipmap.icon_energystatistics_nenghaopaiming_unselected, R.mipmap.icon_energystatistics_nenghaopaiming_selected, getString(R.string.room_energy_consumption_ranking));
            mData.add(roomRankTabBean);
        }

        if (showDeviceSort) {
            loadCount = loadCount + 4;
            rankDeviceFragment = EnergyRankFragment.newInstance("3");
            fragmentList.add(rankDeviceFragment);
            deviceRankTabBean = new BottomTabBean("0.00kWh", getString(R.string.device_energy_consumption), R.mipmap.icon_energystatistics_nenghaopaiming_unselected, R.mipmap.icon_energystatistics_nenghaopaiming_selected, getString(R.string.device_energy_consumption_ranking));
            mData.add(deviceRankTabBean);
        }

        // Bottom tabs scroll horizontally with 8dp spacing between items and no extra edge space.
        rvBottomTab.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        int dpWidth = DensityUtils.dip2px(this, 8);
        int edgeWidth = DensityUtils.dip2px(this, 0);
        rvBottomTab.addItemDecoration(new SpacesItemDecoration(dpWidth, edgeWidth));
        bottomTabAdapter = new BottomTabAdapter(this, mData);
        rvBottomTab.setAdapter(bottomTabAdapter);


        // Tab order here defines curTipPosition: 0 day, 1 week, 2 month, 3 year.
        tabEntities.add(new TabEntity(getString(R.string.day), 0, 0));
        tabEntities.add(new TabEntity(getString(R.string.week), 0, 0));
        tabEntities.add(new TabEntity(getString(R.string.month), 0, 0));
        tabEntities.add(new TabEntity(getString(R.string.year), 0, 0));

        tabLayout.setTabData(tabEntities);
        // curTipPosition is still 0 at this point, so the day tab starts selected.
        tabLayout.setCurrentTab(curTipPosition);

        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Guest users get neither the settings button nor its container, so they cannot open
        // EnergySettingActivity.
        boolean isGuestUser = SharedPreferenceUtils.getIsGuestUser(this);
        navSet.setVisibility(isGuestUser ? View.GONE : View.VISIBLE);
        ((View) navSet.getParent()).setVisibility(isGuestUser ? View.GONE : View.VISIBLE);

        navSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps so only one settings screen is started.
                if (isFastClick()) {
                    return;
                }
                Intent intent = new Intent(BaseEnergyActivity.this, EnergySettingActivity.class);
                intent.putExtra("belong_type", belongType);
                intent.putExtra("type_no", mTypeNo);
                // Passes the same scope so the settings screen works on the same house, floor or
                // room.
                startActivityForResult(intent, REQUEST_DEVICE_SETTING);
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A new range re-renders the visible fragment and relabels the bottom tabs using
                // data already loaded; it does not issue new requests.
                curTipPosition = position;
                initPageData(curFragmentPosition);
                updateBottomTabType(PAGE_INDEX);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // fragment page 切换
        switchFragmentPage(curFragmentPosition);

        // Attaches the first fragment before any data arrives; the load then fills it when the
        // trend requests finish.
        initEnergyData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled settings screen, keeps the current data.
        if (requestCode == REQUEST_DEVICE_SETTING && resultCode == 1026) {
            initEnergyData();
        }

    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of popping any fragment back stack.
        finish();
    }

    private void switchFragmentPage(int curFragmentPosition) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace keeps a single fragment in the container; the position must be within
        // fragmentList, which holds two to five fragments.
        fragmentTransaction.replace(R.id.framelayout, fragmentList.get(curFragmentPosition));
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(int postion) {

        // Tapping the tab that is already shown does nothing, so the fragment is not replaced and
        // redrawn.
        if (curFragmentPosition == postion) return;

        curFragmentPosition = postion;
        switchFragmentPage(curFragmentPosition);
        initPageData(postion);
        updateBottomTabType(PAGE_INDEX);

    }


    private void initEnergyData() {
        //网络不可用时提示并直接返回
        if (!NetWorkUtils.isNetworkConnected(this) || !ConnectionDetector.isNetworkAvailable(this)) {
            ToastUtils.myToast(this, R.string.connect_error, false);
            return;
        }
        //Show 加载自定义
        showWaitDialog(R.string.loading);
        // The outer task blocks on latches, so it runs on a pool thread instead of the UI thread;
        // the UI is only touched through runOnUiThread.
        ThreadPoolUtils.getInstance().post(() -> {
            //加载日、周、月、年的能耗记录数据，用于曲线图表
            CountDownLatch countDownLatch = new CountDownLatch(4);
            // The four trend requests run in parallel, one per range in the order day, week,
            // month, year; each writes only its own energyBody* field.
            ThreadPoolUtils.getInstance().post(() -> loadEnergyRecords(1, countDownLatch));
            ThreadPoolUtils.getInstance().post(() -> loadEnergyRecords(5, countDownLatch));
            ThreadPoolUtils.getInstance().post(() -> loadEnergyRecords(2, countDownLatch));
            ThreadPoolUtils.getInstance().post(() -> loadEnergyRecords(3, countDownLatch));
            try {
                // Returns once each request has counted down, which both onFail and onSuccess do,
                // so a failed request still lets the load continue.
                countDownLatch.await();
                // Runs on this pool thread; it only fills lists, and its error toast is posted to
                // the UI thread.
                initBottomTabData();
                // Fragments and the adapter are only touched on the UI thread, after the lists are
                // filled.
                runOnUiThread(() -> {
                    //Hide 加载自定义
                    hideWaitDialog();
                    initPageData(curFragmentPosition);
                    updateBottomTabType(PAGE_INDEX);
                });

            } catch (Exception e) {
                // Any failure while waiting or building still closes the wait dialog; ranking
                // loads below then run as usual.
                runOnUiThread(() -> hideWaitDialog());
                e.printStackTrace();
            }


            //辅助计数，用于统计接口是否完成
            if (showFloorSort) {

                // Rankings load one category after another, floor first, and each category
                // refreshes the screen as soon as its four ranges arrive, without waiting for the
                // others.
                CountDownLatch countDownLatch1 = new CountDownLatch(4);
                //加载楼层能耗排名信息
                ThreadPoolUtils.getInstance().post(() -> loadEnergyChartRecords(1, "1", countDownLatch1));
                ThreadPoolUtils.getInstance().post(() -> loadEnergyChartRecords(5, "1", countDownLatch1));
                ThreadPoolUtils.getInstance().post(() -> loadEnergyChartRecords(2, "1", countDownLatch1));
                ThreadPoolUtils.getInstance().post(() -> loadEnergyChartRecords(3, "1", countDownLatch1));
                try {
                    countDownLatch1.await();
                    floorBottomTabData();
                    runOnUiThread(() -> {
                        initPageData(curFragmentPosition);
                        updateBottomTabType(PAGE_INDEX);
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (showRoomSort) {
                // Same pattern for rooms; this wait starts only after the floor ranking has
                // finished.
                CountDownLatch countDownLatch1 = new CountDownLatch(4);
                //加载房间能耗排名信息
                ThreadPoolUtils.getInstance().post(() -> loadEnergyChartRecords(1, "2", countDownLatch1));
                ThreadPoolUtils.getInstance().post(() -> loadEnergyChartRecords(5, "2", countDownLatch1));
                ThreadPoolUtils.getInstance().post(() -> loadEnergyChartRecords(2, "2", countDownLatch1));
                ThreadPoolUtils.getInstance().post(() -> loadEnergyChartRecords(3, "2", countDownLatch1));
                try {
                    countDownLatch1.await();
                    roomBottomTabData();
                    runOnUiThread(() -> {
                        initPageData(curFragmentPosition);
                        updateBottomTabType(PAGE_INDEX);
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (showDeviceSort) {
                // Same pattern for devices, which load last.
                CountDownLatch countDownLatch1 = new CountDownLatch(4);
                //加载设备能耗排名信息
                ThreadPoolUtils.getInstance().post(() -> loadEnergyChartRecords(1, "3", countDownLatch1));
                ThreadPoolUtils.getInstance().post(() -> loadEnergyChartRecords(5, "3", countDownLatch1));
                ThreadPoolUtils.getInstance().post(() -> loadEnergyChartRecords(2, "3", countDownLatch1));
                ThreadPoolUtils.getInstance().post(() -> loadEnergyChartRecords(3, "3", countDownLatch1));
                try {
                    countDownLatch1.await();
                    deviceBottomTabData();
                    runOnUiThread(() -> {
                        initPageData(curFragmentPosition);
                        updateBottomTabType(PAGE_INDEX);
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 处理底部tab数据
     */
    private void initBottomTabData() {
        // The bottom tab data is built only when every range loaded; otherwise the series lists
        // keep their previous contents, which are empty on the first load.
        if (energyBodyDay == null || energyBodyWeek == null || energyBodyMonth == null || energyBodyYear == null) {
            // called on the loading pool thread; the message is shown on the UI thread
            runOnUiThread(() -> ToastUtils.myToast(this, R.string.connect_error, false));
            return;
        }

        // Each range is turned into a zero-padded point series for the chart and the electricity
        // sums.
        initChartValuesData(1, energyBodyDay.getEnergyRecords(), energyRecordDays);
        initChartValuesData(5, energyBodyWeek.getEnergyRecords(), energyRecordWeeks);
        initChartValuesData(2, energyBodyMonth.getEnergyRecords(), energyRecordMonths);
        initChartValuesData(3, energyBodyYear.getEnergyRecords(), energyRecordYears);

        // And into three period sums for the energy tab; after this each dataList* holds exactly
        // three entries.
        initPieChartValuesData(1, energyBodyDay.getEnergyRecords(), dataListDays);
        initPieChartValuesData(5, energyBodyWeek.getEnergyRecords(), dataListWeeks);
        initPieChartValuesData(2, energyBodyMonth.getEnergyRecords(), dataListMonths);
        initPieChartValuesData(3, energyBodyYear.getEnergyRecords(), dataListYears);


    }

    /**
     * Builds the three floor RankBeans per range from the stored records; the flag check repeats
     * the caller's, so the method does nothing when floors are not ranked.
     */
    private void floorBottomTabData() {
        if (showFloorSort) {
            initDateEnergyChartRecordMap(1, "1", energyChartRecordsBodyFloorDay, dataListFloorDays);
            initDateEnergyChartRecordMap(5, "1", energyChartRecordsBodyFloorWeek, dataListFloorWeeks);
            initDateEnergyChartRecordMap(2, "1", energyChartRecordsBodyFloorMonth, dataListFloorMonths);
            initDateEnergyChartRecordMap(3, "1", energyChartRecordsBodyFloorYear, dataListFloorYears);
        }
    }

    private void roomBottomTabData() {
        if (showRoomSort) {
            initDateEnergyChartRecordMap(1, "2", energyChartRecordsBodyRoomDay, dataListRoomDays);
            initDateEnergyChartRecordMap(5, "2", energyChartRecordsBodyRoomWeek, dataListRoomWeeks);
            initDateEnergyChartRecordMap(2, "2", energyChartRecordsBodyRoomMonth, dataListRoomMonths);
            initDateEnergyChartRecordMap(3, "2", energyChartRecordsBodyRoomYear, dataListRoomYears);
        }
    }

    private void deviceBottomTabData() {
        if (showDeviceSort) {
            initDateEnergyChartRecordMap(1, "3", energyChartRecordsBodyDeviceDay, dataListDeviceDays);
            initDateEnergyChartRecordMap(5, "3", energyChartRecordsBodyDeviceWeek, dataListDeviceWeeks);
            initDateEnergyChartRecordMap(2, "3", energyChartRecordsBodyDeviceMonth, dataListDeviceMonths);
            initDateEnergyChartRecordMap(3, "3", energyChartRecordsBodyDeviceYear, dataListDeviceYears);
        }
    }

    /**
     * 按记录时间分组后生成排名列表
     */
    private void initDateEnergyChartRecordMap(int type, String typeNo, List<EnergyChartRecord> records, ArrayList<RankBean> rankBeans) {
        // Groups records by their exact recordTime string; records keep their sorted order within
        // each group.
        Map<String, ArrayList<EnergyChartRecord>> dateMap = new HashMap<>();
        for (EnergyChartRecord record : records) {
            ArrayList<EnergyChartRecord> dateRecords = dateMap.get(record.getRecordTime());
            if (dateRecords == null) {
                dateRecords = new ArrayList<>();
                dateMap.put(record.getRecordTime(), dateRecords);
            }
            dateRecords.add(record);
        }
        // HashMap order is arbitrary, but sortListByDate picks groups by matching time, so the
        // result does not depend on this order.
        ArrayList<ArrayList<EnergyChartRecord>> dataList = new ArrayList<>();
        for (Map.Entry<String, ArrayList<EnergyChartRecord>> entry : dateMap.entrySet()) {
            Log.e("lake", "initDateEnergyChartRecordMap: " + entry.getKey());
            dataList.add(entry.getValue());
        }
        // Rebuilds rankBeans as three entries, two periods ago first and the current period last.
        sortListByDate(type, typeNo, dataList, rankBeans);
        Log.e("lake", "initDateEnergyChartRecordMap: " + rankBeans.size());
    }

    /**
     * Two decimals with half-up rounding, for example 3.14159 gives "3.14"; callers append "kWh".
     */
    private String getFormatValue(Float value) {
        return String.format("%.2f", value);
    }

    /**
     * Sums the whole list; an empty list gives 0.
     */
    private Float getSimpleSumValues(List<Float> data) {


        Float sum = 0.0f;

        for (Float value : data) {
            sum = (sum + value);
        }

        return sum;

    }

    /**
     * Sums one third of a series. For the padded sizes 72, 21, 93 and 36 the slices are 24, 7, 31
     * and 12 long, so for 72 points index 0 sums points 0-23, index 1 points 24-47 and index 2
     * points 48-71. An index outside 0-2 sums nothing and returns 0.
     */
    private Float getSumValues(int index, List<Float> data) {

        List<Float> valuesList = new ArrayList<>();

        switch (index) {
            case PAGE_FIRST:
                // A three-point series uses one point per slice, which is the same split the
                // general formula gives.
                if (data.size() == 3) {
                    valuesList = data.subList(0, 1);
                } else {
                    // Integer division: for a 73-point series the first slice is 0-23.
                    int length = data.size() / 3;
                    valuesList = data.subList(0, length);
                }

                break;

            case PAGE_SECOND:
                if (data.size() == 3) {
                    valuesList = data.subList(1, 2);
                } else {
                    int length1 = data.size() / 3;
                    // With 73 points this slice covers 24-47, since 73*2/3 is 48.
                    int length2 = data.size() * 2 / 3;
                    valuesList = data.subList(length1, length2);
                }

                break;
            case PAGE_THIRD:
                if (data.size() == 3) {
                    valuesList = data.subList(2, 3);
                } else {
                    // The last slice runs to the end, so it takes any remainder: with 73 points it
                    // spans 48-72, 25 points.
                    int length1 = data.size() * 2 / 3;
                    int length2 = data.size();
                    valuesList = data.subList(length1, length2);
                }

                break;
        }

        // Accumulates in a primitive float and boxes it on return.
        float sums = 0.0f;

        for (Float sum : valuesList) {
            sums = (sums + sum);
        }

        return sums;
    }

    /**
     * Chooses the trend body and type code for the top tab index; any index outside 0-3 leaves
     * mRecordType unchanged and passes null to the fragment.
     */
    private void initDataByType(int index) {

        EnergyBody energyBody = null;

        switch (index) {
            case 0:
                energyBody = energyBodyDay;
                mRecordType = 1;
                break;
            case 1:
                energyBody = energyBodyWeek;
                mRecordType = 5;

                break;
            case 2:
                energyBody = energyBodyMonth;
                mRecordType = 2;

                break;
            case 3:
                energyBody = energyBodyYear;
                mRecordType = 3;

                break;
        }
        // The body may still be null when its request failed or has not returned.
        initChartView(energyBody);
    }

    /**
     * Floor version of the range selection: picks the stored floor records for the top tab index
     * and sets mRecordType to the matching code.
     */
    private void initRankFloorDataByType(int index) {

        List<EnergyChartRecord> data = null;

        switch (index) {
            case 0:
                data = energyChartRecordsBodyFloorDay;
                mRecordType = 1;
                break;
            case 1:
                data = energyChartRecordsBodyFloorWeek;
                mRecordType = 5;

                break;
            case 2:
                data = energyChartRecordsBodyFloorMonth;
                mRecordType = 2;

                break;
            case 3:
                data = energyChartRecordsBodyFloorYear;
                mRecordType = 3;

                break;
        }


        initRankChartView(data);

    }

    /**
     * Room version; same index-to-code mapping as the floor one.
     */
    private void initRankRoomDataByType(int index) {

        List<EnergyChartRecord> data = null;

        switch (index) {
            case 0:
                data = energyChartRecordsBodyRoomDay;
                mRecordType = 1;
                break;
            case 1:
                data = energyChartRecordsBodyRoomWeek;
                mRecordType = 5;

                break;
            case 2:
                data = energyChartRecordsBodyRoomMonth;
                mRecordType = 2;

                break;
            case 3:
                data = energyChartRecordsBodyRoomYear;
                mRecordType = 3;

                break;
        }


        initRankChartView(data);

    }

    /**
     * Device version; same index-to-code mapping as the floor one.
     */
    private void initRankDeviceDataByType(int index) {

        List<EnergyChartRecord> data = null;
        switch (index) {
            case 0:
                data = energyChartRecordsBodyDeviceDay;
                mRecordType = 1;
                break;
            case 1:
                data = energyChartRecordsBodyDeviceWeek;
                mRecordType = 5;

                break;
            case 2:
                data = energyChartRecordsBodyDeviceMonth;
                mRecordType = 2;

                break;
            case 3:
                data = energyChartRecordsBodyDeviceYear;
                mRecordType = 3;

                break;
        }
        initRankChartView(data);

    }

    /**
     * Draws into the fragment at curFragmentPosition, passing the slice index the bottom tab
     * labels use.
     */
    private void initChartView(EnergyBody energyBody) {
        fragmentList.get(curFragmentPosition).setChartData(mRecordType, energyBody, PAGE_INDEX);
    }

    /**
     * Also passes belongType so the ranking fragment knows the scope of the statistics.
     */
    private void initRankChartView(List<EnergyChartRecord> data) {
        fragmentList.get(curFragmentPosition).setRankChartData(mRecordType, belongType, data, PAGE_INDEX);

    }

    /**
     * Stores a trend body under the range that matches its type code. An unknown code leaves every
     * field unchanged, so initBottomTabData shows the connection error.
     */
    private void initChartData(int type, EnergyBody energyBody) {

        // Each code writes its own field, so the four parallel trend responses never overwrite
        // each other.
        switch (type) {
            case 1:
                this.energyBodyDay = energyBody;
                break;
            case 5:
                this.energyBodyWeek = energyBody;

                break;
            case 2:
                this.energyBodyMonth = energyBody;

                break;
            case 3:
                this.energyBodyYear = energyBody;

                break;

        }


    }

    /**
     * typeNo chooses the category ("1" floor, "2" room, "3" device) and type the range; the
     * matching field is replaced by the given list, and any other pair changes nothing.
     */
    private void initRankChartData(int type, String typeNo, List<EnergyChartRecord> energyChartRecords) {
        switch (type) {
            case 1:
                if ("1".equals(typeNo)) {
                    this.energyChartRecordsBodyFloorDay = energyChartRecords;
                }
                if ("2".equals(typeNo)) {
                    this.energyChartRecordsBodyRoomDay = energyChartRecords;
                }
                if ("3".equals(typeNo)) {
                    this.energyChartRecordsBodyDeviceDay = energyChartRecords;
                }

                break;
            case 5:
                if ("1".equals(typeNo)) {
                    this.energyChartRecordsBodyFloorWeek = energyChartRecords;
                }
                if ("2".equals(typeNo)) {
                    this.energyChartRecordsBodyRoomWeek = energyChartRecords;
                }
                if ("3".equals(typeNo)) {
                    this.energyChartRecordsBodyDeviceWeek = energyChartRecords;
                }

                break;
            case 2:
                if ("1".equals(typeNo)) {
                    this.energyChartRecordsBodyFloorMonth = energyChartRecords;
                }
                if ("2".equals(typeNo)) {
                    this.energyChartRecordsBodyRoomMonth = energyChartRecords;
                }
                if ("3".equals(typeNo)) {
                    this.energyChartRecordsBodyDeviceMonth = energyChartRecords;
                }

                break;
            case 3:
                if ("1".equals(typeNo)) {
                    this.energyChartRecordsBodyFloorYear = energyChartRecords;
                }
                if ("2".equals(typeNo)) {
                    this.energyChartRecordsBodyRoomYear = energyChartRecords;
                }
                if ("3".equals(typeNo)) {
                    this.energyChartRecordsBodyDeviceYear = energyChartRecords;
                }

                break;

        }

    }


    /**
     * 更新底部tab日、周、月、年所有type的ELECTRICITY、NENGHAO值
     */
    public void updateBottomTabType(int index) {
        // Stored first so later calls from tab switches and reloads label the same period.
        PAGE_INDEX = index;

        // Positions 0 and 1 are fixed; ranking beans are located from the enabled flags because
        // disabled rankings leave no tab.
        BottomTabBean electricityBean = mData.get(0);
        BottomTabBean energyBean = mData.get(1);
        BottomTabBean floorBean = null;
        BottomTabBean roomBean = null;
        BottomTabBean deviceBean = null;

        if (showFloorSort) {
            floorBean = mData.get(2);
        }
        if (showRoomSort) {
            if (showFloorSort) {
                roomBean = mData.get(3);
            } else {
                roomBean = mData.get(2);
            }
        }

        // The device bean comes after every enabled floor or room bean: for example with floors
        // off and rooms on it is at position 3, with both off at position 2.
        if (showDeviceSort) {
            if (showFloorSort) {
                if (showRoomSort) {
                    deviceBean = mData.get(4);
                } else {
                    deviceBean = mData.get(3);
                }
            } else if (showRoomSort) {
                deviceBean = mData.get(3);
            } else {
                deviceBean = mData.get(2);
            }
        }


        // Each case labels one period (two ago, previous, current); inside it the range blocks run
        // day, week, month, year and only the one matching curTipPosition writes.
        switch (index) {
            case PAGE_FIRST:
                // Every dataList* holds either nothing or exactly three entries, so these guards
                // only stop the update, including notifyDataSetChanged, before the first
                // successful trend load.
                if (dataListDays.size() == 0) return;
                if (curTipPosition == 0) {
                    electricityBean.setTypeName(getString(R.string.electricity_consumption_the_day_before_yesterday));
                    energyBean.setTypeName(getString(R.string.energy_consumption_the_day_before_yesterday));
                    // Electricity sums the selected third of the point series, while the energy
                    // tab uses the precomputed sum for the same period.
                    electricityBean.setValues(getFormatValue(getSumValues(PAGE_INDEX, energyRecordDays)) + "kWh");
                    energyBean.setValues(getFormatValue(getSimpleSumValues(dataListDays.get(0))) + "kWh");
                    // A ranking bean is updated only if its category exists and that period has an
                    // entry; an empty name falls back to the localized period label.
                    if (floorBean != null && showFloorSort && dataListFloorDays.size() > 0) {
                        floorBean.setTypeName(dataListFloorDays.get(0).getName().isEmpty() ?
                                getString(R.string.floor_energy_consumption_ranking_the_day_before_yesterday) :
                                dataListFloorDays.get(0).getName());
                        floorBean.setValues(getFormatValue(dataListFloorDays.get(0).getValue()) + "kWh");

                    }
                    if (roomBean != null && showRoomSort && dataListRoomDays.size() > 0) {
                        roomBean.setTypeName(dataListRoomDays.get(0).getName().isEmpty() ?
                                getString(R.string.room_energy_consumption_ranking_the_day_before_yesterday) :
                                dataListRoomDays.get(0).getName());
                        roomBean.setValues(getFormatValue(dataListRoomDays.get(0).getValue()) + "kWh");

                    }
                    if (deviceBean != null && showDeviceSort && dataListDeviceDays.size() > 0) {
                        deviceBean.setTypeName(dataListDeviceDays.get(0).getName().isEmpty() ?
                                getString(R.string.device_energy_consumption_ranking_the_day_before_yesterday) :
                                dataListDeviceDays.get(0).getName());
                        deviceBean.setValues(getFormatValue(dataListDeviceDays.get(0).getValue()) + "kWh");

                    }
                }
                // A missing week series ends the method here, so month and year labels are not
                // reached either.
                if (dataListWeeks.size() == 0) return;
                if (curTipPosition == 1) {
                    electricityBean.setTypeName(getString(R.string.electricity_consumption_the_week_before_last));
                    energyBean.setTypeName(getString(R.string.energy_consumption_the_week_before_last));
                    electricityBean.setValues(getFormatValue(getSumValues(PAGE_INDEX, energyRecordWeeks)) + "kWh");
                    energyBean.setValues(getFormatValue(getSimpleSumValues(dataListWeeks.get(0))) + "kWh");
                    if (floorBean != null && showFloorSort && dataListFloorWeeks.size() > 0) {
                        floorBean.setTypeName(dataListFloorWeeks.get(0).getName().isEmpty() ?
                                getString(R.string.floor_energy_consumption_ranking_the_week_before_last) :
                                dataListFloorWeeks.get(0).getName());
                        floorBean.setValues(getFormatValue(dataListFloorWeeks.get(0).getValue()) + "kWh");

                    }
                    if (roomBean != null && showRoomSort && dataListRoomWeeks.size() > 0) {
                        roomBean.setTypeName(dataListRoomWeeks.get(0).getName().isEmpty() ?
                                getString(R.string.room_energy_consumption_ranking_the_week_before_last) :
                                dataListRoomWeeks.get(0).getName());
                        roomBean.setValues(getFormatValue(dataListRoomWeeks.get(0).getValue()) + "kWh");

                    }
                    if (deviceBean != null && showDeviceSort && dataListDeviceWeeks.size() > 0) {
                        deviceBean.setTypeName(dataListDeviceWeeks.get(0).getName().isEmpty() ?
                                getString(R.string.device_energy_consumption_ranking_the_week_before_last) :
                                dataListDeviceWeeks.get(0).getName());
                        deviceBean.setValues(getFormatValue(dataListDeviceWeeks.get(0).getValue()) + "kWh");

                    }
                }
                if (dataListMonths.size() == 0) return;
                if (curTipPosition == 2) {
                    electricityBean.setTypeName(getString(R.string.electricity_consumption_the_month_before_last));
                    energyBean.setTypeName(getString(R.string.energy_consumption_the_month_before_last));
                    electricityBean.setValues(getFormatValue(getSumValues(PAGE_INDEX, energyRecordMonths)) + "kWh");
                    energyBean.setValues(getFormatValue(getSimpleSumValues(dataListMonths.get(0))) + "kWh");
                    if (floorBean != null && showFloorSort && dataListFloorMonths.size() > 0) {
                        floorBean.setTypeName(dataListFloorMonths.get(0).getName().isEmpty() ?
                                getString(R.string.floor_energy_consumption_ranking_the_month_before_last) :
                                dataListFloorMonths.get(0).getName());
                        floorBean.setValues(getFormatValue(dataListFloorMonths.get(0).getValue()) + "kWh");

                    }
                    if (roomBean != null && showRoomSort && dataListRoomMonths.size() > 0) {
                        roomBean.setTypeName(dataListRoomMonths.get(0).getName().isEmpty() ?
                                getString(R.string.room_energy_consumption_ranking_the_month_before_last) :
                                dataListRoomMonths.get(0).getName());
                        roomBean.setValues(getFormatValue(dataListRoomMonths.get(0).getValue()) + "kWh");

                    }
                    if (deviceBean != null && showDeviceSort && dataListDeviceMonths.size() > 0) {
                        deviceBean.setTypeName(dataListDeviceMonths.get(0).getName().isEmpty() ?
                                getString(R.string.device_energy_consumption_ranking_the_month_before_last) :
                                dataListDeviceMonths.get(0).getName());
                        deviceBean.setValues(getFormatValue(dataListDeviceMonths.get(0).getValue()) + "kWh");

                    }
                }
                if (dataListYears.size() == 0) return;
                if (curTipPosition == 3) {
                    electricityBean.setTypeName(getString(R.string.electricity_consumption_the_year_before_last));
                    energyBean.setTypeName(getString(R.string.energy_consumption_the_year_before_last));
                    electricityBean.setValues(getFormatValue(getSumValues(PAGE_INDEX, energyRecordYears)) + "kWh");
                    energyBean.setValues(getFormatValue(getSimpleSumValues(dataListYears.get(0))) + "kWh");
                    if (floorBean != null && showFloorSort && dataListFloorYears.size() > 0) {
                        floorBean.setTypeName(dataListFloorYears.get(0).getName().isEmpty() ?
                                getString(R.string.floor_energy_consumption_ranking_the_year_before_last) :
                                dataListFloorYears.get(0).getName());
                        floorBean.setValues(getFormatValue(dataListFloorYears.get(0).getValue()) + "kWh");

                    }
                    if (roomBean != null && showRoomSort && dataListRoomYears.size() > 0) {
                        roomBean.setTypeName(dataListRoomYears.get(0).getName().isEmpty() ?
                                getString(R.string.room_energy_consumption_ranking_the_year_before_last) :
                                dataListRoomYears.get(0).getName());
                        roomBean.setValues(getFormatValue(dataListRoomYears.get(0).getValue()) + "kWh");

                    }
                    if (deviceBean != null && showDeviceSort && dataListDeviceYears.size() > 0) {
                        deviceBean.setTypeName(dataListDeviceYears.get(0).getName().isEmpty() ?
                                getString(R.string.device_energy_consumption_ranking_the_year_before_last) :
                                dataListDeviceYears.get(0).getName());
                        deviceBean.setValues(getFormatValue(dataListDeviceYears.get(0).getValue()) + "kWh");

                    }
                }
                break;
            case PAGE_SECOND:
                // Middle period: entry 1 of each three-entry list, labelled as yesterday, last
                // week, last month and last year.
                if (dataListDays.size() < 2) return;
                if (curTipPosition == 0) {
                    electricityBean.setTypeName(getString(R.string.electricity_consumption_yesterday));
                    energyBean.setTypeName(getString(R.string.energy_consumption_yesterday));
                    electricityBean.setValues(getFormatValue(getSumValues(PAGE_INDEX, energyRecordDays)) + "kWh");
                    energyBean.setValues(getFormatValue(getSimpleSumValues(dataListDays.get(1))) + "kWh");
                    if (floorBean != null && showFloorSort && dataListFloorDays.size() > 1) {
                        floorBean.setTypeName(dataListFloorDays.get(1).getName().isEmpty() ?
                                getString(R.string.floor_energy_consumption_ranking_yesterday) :
                                dataListFloorDays.get(1).getName());
                        floorBean.setValues(getFormatValue(dataListFloorDays.get(1).getValue()) + "kWh");

                    }
                    if (roomBean != null && showRoomSort && dataListRoomDays.size() > 1) {
                        roomBean.setTypeName(dataListRoomDays.get(1).getName().isEmpty() ?
                                getString(R.string.room_energy_consumption_ranking_yesterday) :
                                dataListRoomDays.get(1).getName());
                        roomBean.setValues(getFormatValue(dataListRoomDays.get(1).getValue()) + "kWh");

                    }
                    if (deviceBean != null && showDeviceSort && dataListDeviceDays.size() > 1) {
                        deviceBean.setTypeName(dataListDeviceDays.get(1).getName().isEmpty() ?
                                getString(R.string.device_energy_consumption_ranking_yesterday) :
                                dataListDeviceDays.get(1).getName());
                        deviceBean.setValues(getFormatValue(dataListDeviceDays.get(1).getValue()) + "kWh");

                    }
                }
                if (dataListWeeks.size() < 2) return;
                if (curTipPosition == 1) {
                    electricityBean.setTypeName(getString(R.string.electricity_consumption_last_week));
                    energyBean.setTypeName(getString(R.string.energy_consumption_last_week));
                    electricityBean.setValues(getFormatValue(getSumValues(PAGE_INDEX, energyRecordWeeks)) + "kWh");
                    energyBean.setValues(getFormatValue(getSimpleSumValues(dataListWeeks.get(1))) + "kWh");
                    if (floorBean != null && showFloorSort && dataListFloorWeeks.size() > 1) {
                        floorBean.setTypeName(dataListFloorWeeks.get(1).getName().isEmpty() ?
                                getString(R.string.floor_energy_consumption_ranking_last_week) :
                                dataListFloorWeeks.get(1).getName());
                        floorBean.setValues(getFormatValue(dataListFloorWeeks.get(1).getValue()) + "kWh");

                    }
                    if (roomBean != null && showRoomSort && dataListRoomWeeks.size() > 1) {
                        roomBean.setTypeName(dataListRoomWeeks.get(1).getName().isEmpty() ?
                                getString(R.string.room_energy_consumption_ranking_last_week) :
                                dataListRoomWeeks.get(1).getName());
                        roomBean.setValues(getFormatValue(dataListRoomWeeks.get(1).getValue()) + "kWh");

                    }
                    if (deviceBean != null && showDeviceSort && dataListDeviceWeeks.size() > 1) {
                        deviceBean.setTypeName(dataListDeviceWeeks.get(1).getName().isEmpty() ?
                                getString(R.string.device_energy_consumption_ranking_last_week) :
                                dataListDeviceWeeks.get(1).getName());
                        deviceBean.setValues(getFormatValue(dataListDeviceWeeks.get(1).getValue()) + "kWh");

                    }
                }
                if (dataListMonths.size() < 2) return;
                if (curTipPosition == 2) {
                    electricityBean.setTypeName(getString(R.string.electricity_consumption_last_month));
                    energyBean.setTypeName(getString(R.string.energy_consumption_last_month));
                    electricityBean.setValues(getFormatValue(getSumValues(PAGE_INDEX, energyRecordMonths)) + "kWh");
                    energyBean.setValues(getFormatValue(getSimpleSumValues(dataListMonths.get(1))) + "kWh");
                    if (floorBean != null && showFloorSort && dataListFloorMonths.size() > 1) {
                        floorBean.setTypeName(dataListFloorMonths.get(1).getName().isEmpty() ?
                                getString(R.string.floor_energy_consumption_ranking_last_month) :
                                dataListFloorMonths.get(1).getName());
                        floorBean.setValues(getFormatValue(dataListFloorMonths.get(1).getValue()) + "kWh");

                    }
                    if (roomBean != null && showRoomSort && dataListRoomMonths.size() > 1) {
                        roomBean.setTypeName(dataListRoomMonths.get(1).getName().isEmpty() ?
                                getString(R.string.room_energy_consumption_ranking_last_month) :
                                dataListRoomMonths.get(1).getName());
                        roomBean.setValues(getFormatValue(dataListRoomMonths.get(1).getValue()) + "kWh");

                    }
                    if (deviceBean != null && showDeviceSort && dataListDeviceMonths.size() > 1) {
                        deviceBean.setTypeName(dataListDeviceMonths.get(1).getName().isEmpty() ?
                                getString(R.string.device_energy_consumption_ranking_last_month) :
                                dataListDeviceMonths.get(1).getName());
                        deviceBean.setValues(getFormatValue(dataListDeviceMonths.get(1).getValue()) + "kWh");

                    }
                }
                if (dataListYears.size() < 2) return;
                if (curTipPosition == 3) {
                    electricityBean.setTypeName(getString(R.string.electricity_consumption_last_year));
                    energyBean.setTypeName(getString(R.string.energy_consumption_last_year));
                    electricityBean.setValues(getFormatValue(getSumValues(PAGE_INDEX, energyRecordYears)) + "kWh");
                    energyBean.setValues(getFormatValue(getSimpleSumValues(dataListYears.get(1))) + "kWh");
                    if (floorBean != null && showFloorSort && dataListFloorYears.size() > 1) {
                        floorBean.setTypeName(dataListFloorYears.get(1).getName().isEmpty() ?
                                getString(R.string.floor_energy_consumption_ranking_last_year) :
                                dataListFloorYears.get(1).getName());
                        floorBean.setValues(getFormatValue(dataListFloorYears.get(1).getValue()) + "kWh");

                    }
                    if (roomBean != null && showRoomSort && dataListRoomYears.size() > 1) {
                        roomBean.setTypeName(dataListRoomYears.get(1).getName().isEmpty() ?
                                getString(R.string.room_energy_consumption_ranking_last_year) :
                                dataListRoomYears.get(1).getName());
                        roomBean.setValues(getFormatValue(dataListRoomYears.get(1).getValue()) + "kWh");

                    }
                    if (deviceBean != null && showDeviceSort && dataListDeviceYears.size() > 1) {
                        deviceBean.setTypeName(dataListDeviceYears.get(1).getName().isEmpty() ?
                                getString(R.string.device_energy_consumption_ranking_last_year) :
                                dataListDeviceYears.get(1).getName());
                        deviceBean.setValues(getFormatValue(dataListDeviceYears.get(1).getValue()) + "kWh");

                    }
                }
                break;
            case PAGE_THIRD:
                // Newest period: entry 2 of each list, labelled as today, this week, this month
                // and this year, the default PAGE_INDEX.
                if (dataListDays.size() < 3) return;
                if (curTipPosition == 0) {
                    electricityBean.setTypeName(getString(R.string.electricity_consumption_today));
                    energyBean.setTypeName(getString(R.string.energy_consumption_today));
                    electricityBean.setValues(getFormatValue(getSumValues(PAGE_INDEX, energyRecordDays)) + "kWh");
                    energyBean.setValues(getFormatValue(getSimpleSumValues(dataListDays.get(2))) + "kWh");
                    if (floorBean != null && showFloorSort && dataListFloorDays.size() > 2) {
                        floorBean.setTypeName(dataListFloorDays.get(2).getName().isEmpty() ?
                                getString(R.string.floor_energy_consumption_ranking_today) :
                                dataListFloorDays.get(2).getName());
                        floorBean.setValues(getFormatValue(dataListFloorDays.get(2).getValue()) + "kWh");

                    }
                    if (roomBean != null && showRoomSort && dataListRoomDays.size() > 2) {
                        roomBean.setTypeName(dataListRoomDays.get(2).getName().isEmpty() ?
                                getString(R.string.room_energy_consumption_ranking_today) :
                                dataListRoomDays.get(2).getName());
                        roomBean.setValues(getFormatValue(dataListRoomDays.get(2).getValue()) + "kWh");

                    }
                    if (deviceBean != null && showDeviceSort && dataListDeviceDays.size() > 2) {
                        deviceBean.setTypeName(dataListDeviceDays.get(2).getName().isEmpty() ?
                                getString(R.string.device_energy_consumption_ranking_today) :
                                dataListDeviceDays.get(2).getName());
                        deviceBean.setValues(getFormatValue(dataListDeviceDays.get(2).getValue()) + "kWh");

                    }
                }
                if (dataListWeeks.size() < 3) return;
                if (curTipPosition == 1) {
                    electricityBean.setTypeName(getString(R.string.electricity_consumption_the_week));
                    energyBean.setTypeName(getString(R.string.energy_consumption_the_week));
                    electricityBean.setValues(getFormatValue(getSumValues(PAGE_INDEX, energyRecordWeeks)) + "kWh");
                    energyBean.setValues(getFormatValue(getSimpleSumValues(dataListWeeks.get(2))) + "kWh");
                    if (floorBean != null && showFloorSort && dataListFloorWeeks.size() > 2) {
                        floorBean.setTypeName(dataListFloorWeeks.get(2).getName().isEmpty() ?
                                getString(R.string.floor_energy_consumption_ranking_the_week) :
                                dataListFloorWeeks.get(2).getName());
                        floorBean.setValues(getFormatValue(dataListFloorWeeks.get(2).getValue()) + "kWh");

                    }
                    if (roomBean != null && showRoomSort && dataListRoomWeeks.size() > 2) {
                        roomBean.setTypeName(dataListRoomWeeks.get(2).getName().isEmpty() ?
                                getString(R.string.room_energy_consumption_ranking_the_week) :
                                dataListRoomWeeks.get(2).getName());
                        roomBean.setValues(getFormatValue(dataListRoomWeeks.get(2).getValue()) + "kWh");

                    }
                    if (deviceBean != null && showDeviceSort && dataListDeviceWeeks.size() > 2) {
                        deviceBean.setTypeName(dataListDeviceWeeks.get(2).getName().isEmpty() ?
                                getString(R.string.device_energy_consumption_ranking_the_week) :
                                dataListDeviceWeeks.get(2).getName());
                        deviceBean.setValues(getFormatValue(dataListDeviceWeeks.get(2).getValue()) + "kWh");

                    }

                }
                if (dataListMonths.size() < 3) return;
                if (curTipPosition == 2) {
                    electricityBean.setTypeName(getString(R.string.electricity_consumption_the_month));
                    energyBean.setTypeName(getString(R.string.energy_consumption_the_month));
                    electricityBean.setValues(getFormatValue(getSumValues(PAGE_INDEX, energyRecordMonths)) + "kWh");
                    energyBean.setValues(getFormatValue(getSimpleSumValues(dataListMonths.get(2))) + "kWh");
                    if (floorBean != null && showFloorSort && dataListFloorMonths.size() > 2) {
                        floorBean.setTypeName(dataListFloorMonths.get(2).getName().isEmpty() ?
                                getString(R.string.floor_energy_consumption_ranking_the_month) :
                                dataListFloorMonths.get(2).getName());
                        floorBean.setValues(getFormatValue(dataListFloorMonths.get(2).getValue()) + "kWh");

                    }
                    if (roomBean != null && showRoomSort && dataListRoomMonths.size() > 2) {
                        roomBean.setTypeName(dataListRoomMonths.get(2).getName().isEmpty() ?
                                getString(R.string.room_energy_consumption_ranking_the_month) :
                                dataListRoomMonths.get(2).getName());
                        roomBean.setValues(getFormatValue(dataListRoomMonths.get(2).getValue()) + "kWh");

                    }
                    if (deviceBean != null && showDeviceSort && dataListDeviceMonths.size() > 2) {
                        deviceBean.setTypeName(dataListDeviceMonths.get(2).getName().isEmpty() ?
                                getString(R.string.device_energy_consumption_ranking_the_month) :
                                dataListDeviceMonths.get(2).getName());
                        deviceBean.setValues(getFormatValue(dataListDeviceMonths.get(2).getValue()) + "kWh");

                    }

                }
                if (dataListYears.size() < 3) return;
                if (curTipPosition == 3) {
                    electricityBean.setTypeName(getString(R.string.electricity_consumption_the_year));
                    energyBean.setTypeName(getString(R.string.energy_consumption_the_year));
                    electricityBean.setValues(getFormatValue(getSumValues(PAGE_INDEX, energyRecordYears)) + "kWh");
                    energyBean.setValues(getFormatValue(getSimpleSumValues(dataListYears.get(2))) + "kWh");
                    if (floorBean != null && showFloorSort && dataListFloorYears.size() > 2) {
                        floorBean.setTypeName(dataListFloorYears.get(2).getName().isEmpty() ?
                                getString(R.string.floor_energy_consumption_ranking_the_year) :
                                dataListFloorYears.get(2).getName());
                        floorBean.setValues(getFormatValue(dataListFloorYears.get(2).getValue()) + "kWh");

                    }
                    if (roomBean != null && showRoomSort && dataListRoomYears.size() > 2) {
                        roomBean.setTypeName(dataListRoomYears.get(2).getName().isEmpty() ?
                                getString(R.string.room_energy_consumption_ranking_the_year) :
                                dataListRoomYears.get(2).getName());
                        roomBean.setValues(getFormatValue(dataListRoomYears.get(2).getValue()) + "kWh");

                    }
                    if (deviceBean != null && showDeviceSort && dataListDeviceYears.size() > 2) {
                        deviceBean.setTypeName(dataListDeviceYears.get(2).getName().isEmpty() ?
                                getString(R.string.device_energy_consumption_ranking_the_year) :
                                dataListDeviceYears.get(2).getName());
                        deviceBean.setValues(getFormatValue(dataListDeviceYears.get(2).getValue()) + "kWh");

                    }
                }
                break;
        }


        // The beans were changed in place, so the adapter only needs to rebind.
        bottomTabAdapter.notifyDataSetChanged();

    }


    /**
     * Requests the trend records of one range for the current house and scope. Every path that
     * reaches the request counts the latch down exactly once, on success or failure.
     */
    protected void loadEnergyRecords(int type, CountDownLatch countDownLatch) {
        // Without a current house nothing is requested; only the first such call hides the wait
        // dialog, guarded by isFail.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFail) {
                        hideWaitDialog();
                        isFail = false;
                    }
                }
            });
            return;
        }

        // Read once so the request uses the scope present when it is issued.
        final String typeNo = mTypeNo;
        // The request carries the local current time, formatted with the device default time zone.
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String host = mCurHouseInfo.getHomeID();

        // The range code is sent as text; the other string arguments are passed unchanged for
        // every range.
        StatisticsRequestUtils.getEnergyRecordsInX(this, host, "1", belongType, typeNo, String.valueOf(type), "1", "2", nowTime, new MyObserver<THResult<JsonObject>>(this, false) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                // A failed request leaves the range's energyBody* field as it was, which is null
                // before the first successful load.
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(THResult<JsonObject> response) {

                if (response != null && response.getBody() != null) {
                    JsonObject jsonObject = response.getBody();
                    // The whole response body maps onto EnergyBody; a body that maps to null is
                    // dropped.
                    EnergyBody body = new Gson().fromJson(jsonObject, EnergyBody.class);
                    if (body != null) {
                        initChartData(type, body);
                    }
                }
                // Counted down even for an empty body, so the waiting thread goes on and
                // initBottomTabData reports the missing range.
                countDownLatch.countDown();
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Requests one range of ranking records for one category ("1" floor, "2" room, "3" device)
     * within the current scope, counting the latch down once on success or failure.
     */
    protected void loadEnergyChartRecords(int type, String typeNo, CountDownLatch countDownLatch) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFail) {
                        hideWaitDialog();
                        isFail = false;
                    }
                }
            });
            return;

        }

        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String host = mCurHouseInfo.getHomeID();

        // Sends both the scope number mTypeNo and the ranking category typeNo.
        StatisticsRequestUtils.getEnergyRecordsForChartInX(this, host, "1", belongType, mTypeNo, String.valueOf(type), typeNo, "1", "2", nowTime, new MyObserver<THResult<JsonObject>>(this, false) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(THResult<JsonObject> response) {

                if (response != null && response.getBody() != null) {
                    JsonObject jsonAll = response.getBody();
                    // Leaves mRecordType at this response's code until a tab handler sets it
                    // again.
                    mRecordType = type;
                    // Only the "energyChartRecords" array is read; a response without it leaves
                    // the stored records unchanged.
                    JsonElement jsonElements = jsonAll.get("energyChartRecords");
                    if (jsonElements != null) {
                        Type listType = new TypeToken<List<EnergyChartRecord>>() {
                        }.getType();
                        List<EnergyChartRecord> records = new Gson().fromJson(jsonElements, listType);
                        if (records != null) {
                            // Sorted with EnergyChartRecord's own ordering; grouping keeps that
                            // order, and initListData takes the last record of each group.
                            Collections.sort(records);
                            initRankChartData(type, typeNo, records);
                        }
                    }
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFinish() {

            }
        });

    }


    /**
     * Pushes the stored data for the current range into the fragment at the given bottom tab
     * position.
     */
    private void initPageData(int index) {

        // Positions 0 and 1 are the trend pages; anything from PAGE_THIRD on is a ranking page.
        if (index < PAGE_THIRD) {
            initDataByType(curTipPosition);
        } else {
            // Ranking pages are told apart by their bottom name, since their positions shift with
            // the enabled set: with floors off and rooms on, position 2 carries the room ranking
            // name and goes to initRankRoomDataByType.
            String name = mData.get(index).getBottomName();
            if (getString(R.string.floor_energy_consumption_ranking).equals(name)) {
                initRankFloorDataByType(curTipPosition);
            } else if (getString(R.string.room_energy_consumption_ranking).equals(name)) {
                initRankRoomDataByType(curTipPosition);
            } else if (getString(R.string.device_energy_consumption_ranking).equals(name)) {
                initRankDeviceDataByType(curTipPosition);
            }

        }

    }


    /**
     * Clears the target, then appends one bean per date in the order given.
     */
    private void setSortedData(String typeNo, ArrayList<ArrayList<EnergyChartRecord>> dataList, ArrayList<RankBean> rankBeans, String... dates) {
        rankBeans.clear();
        for (String date : dates) {
            addDataList(typeNo, dataList, rankBeans, date);
        }

    }

    /**
     * Builds the keys of the current and two previous periods in the same text form as the
     * records' recordTime, then fills rankBeans oldest first.
     */
    private void sortListByDate(int type, String typeNo, ArrayList<ArrayList<EnergyChartRecord>> dataList, ArrayList<RankBean> rankBeans) {
        String dateNow = "";
        String datePreOne = "";
        String datePreTwo = "";

        Calendar calendar = Calendar.getInstance();

        switch (type) {
            case 1:
                // Days use "yyyy-M-d" with no zero padding, so month 3 day 9 ends in "-3-9"; each
                // step goes back one calendar day.
                dateNow = new SimpleDateFormat("yyyy-M-d").format(calendar.getTime());
                calendar.add(Calendar.DATE, -1);
                datePreOne = new SimpleDateFormat("yyyy-M-d").format(calendar.getTime());
                calendar.add(Calendar.DATE, -1);
                datePreTwo = new SimpleDateFormat("yyyy-M-d").format(calendar.getTime());
                break;
            case 5:
                // Weeks use "year/week number" with weeks starting on Monday, stepping back a week
                // at a time.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                dateNow = calendar.get(Calendar.YEAR) + "/" + calendar.get(Calendar.WEEK_OF_YEAR);

                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                datePreOne = calendar.get(Calendar.YEAR) + "/" + calendar.get(Calendar.WEEK_OF_YEAR);

                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                datePreTwo = calendar.get(Calendar.YEAR) + "/" + calendar.get(Calendar.WEEK_OF_YEAR);

                break;
            case 2:
                // Months use "yyyy-M", again without zero padding.
                dateNow = new SimpleDateFormat("yyyy-M").format(calendar.getTime());
                calendar.add(Calendar.MONTH, -1);
                datePreOne = new SimpleDateFormat("yyyy-M").format(calendar.getTime());
                calendar.add(Calendar.MONTH, -1);
                datePreTwo = new SimpleDateFormat("yyyy-M").format(calendar.getTime());

                break;
            case 3:
                // Years use the four-digit year alone.
                dateNow = new SimpleDateFormat("yyyy").format(calendar.getTime());
                calendar.add(Calendar.YEAR, -1);
                datePreOne = new SimpleDateFormat("yyyy").format(calendar.getTime());
                calendar.add(Calendar.YEAR, -1);
                datePreTwo = new SimpleDateFormat("yyyy").format(calendar.getTime());

                break;
        }

        // Oldest first, so rankBeans entries 0, 1 and 2 match the PAGE_FIRST, PAGE_SECOND and
        // PAGE_THIRD slices that updateBottomTabType reads.
        setSortedData(typeNo, dataList, rankBeans, datePreTwo, datePreOne, dateNow);

    }

    /**
     * Adds the bean for one period. Groups are keyed by record time, so at most one group matches
     * a date; without a match an empty RankBean keeps the period's slot.
     */
    private void addDataList(String typeNo, ArrayList<ArrayList<EnergyChartRecord>> dataList, ArrayList<RankBean> rankBeans, String date) {
        boolean isExisted = false;
        for (ArrayList<EnergyChartRecord> records : dataList) {
            if (records == null || records.size() == 0) {
                continue;
            }
            // Records whose floor, room or device no longer exists locally are dropped before
            // matching, so a group with none left cannot match.
            ArrayList<EnergyChartRecord> data = resetData(typeNo, records);
            if (data.size() != 0 && data.get(0).getRecordTime().equals(date)) {
                isExisted = true;
                RankBean bean = initListData(typeNo, data);
                rankBeans.add(bean);
            }
        }
        // The placeholder keeps exactly one entry per date, so positions 0-2 stay aligned with the
        // three periods.
        if (!isExisted) {
            //当前时间记录无数据时，增加默认列表项
            rankBeans.add(new RankBean());
        }
    }


    /**
     * Keeps only records whose typeNo still resolves in the local database for the category;
     * returns a new list and leaves the input as it was.
     */
    private ArrayList<EnergyChartRecord> resetData(String typeNo, ArrayList<EnergyChartRecord> records) {
        ArrayList<EnergyChartRecord> datas = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            EnergyChartRecord record = records.get(i);
            String typeNoTemp = record.getTypeNo();
            //type_no等于“2”时，为房间
            if ("2".equals(typeNo)) {
                TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(typeNoTemp);
                if (room != null) {
                    datas.add(record);
                }
            } else if ("3".equals(typeNo)) {
                TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(typeNoTemp);
                if (device != null) {
                    datas.add(record);
                }
            } else {
                // Any category other than "2" and "3", including "1", is checked as a floor.
                if (FloorTaskHandler.getInstance().get(typeNoTemp) != null) {
                    datas.add(record);
                }
            }
        }
        return datas;
    }

    /**
     * Turns one period's filtered records into a RankBean named after the floor, room or device
     * and valued from the last record; an empty list gives a default bean.
     */
    private RankBean initListData(String typeNo, ArrayList<EnergyChartRecord> datasList) {

        RankBean bean = new RankBean();
        if (datasList.size() <= 0) {
            return bean;
        }

        String dataName = "";
        // The last record is the greatest under EnergyChartRecord's ordering, since groups keep
        // the sorted order.
        EnergyChartRecord value = datasList.get(datasList.size() - 1);
        String typeNoTemp = value.getTypeNo();

        //type_no等于“1”时，为楼层
        if ("1".equals(typeNo)) {
            // A floor name is the parsed floor number cut to at most four characters, for example
            // "ABCDE" becomes "ABCD".
            if (!TextUtils.isEmpty(typeNoTemp)) {
                dataName = FloorRoomNameParse.parseFloorNo(this, typeNoTemp);
            }
            if (dataName.length() > 4) {
                dataName = dataName.substring(0, 4);
            }
        } else if ("2".equals(typeNo)) {
            //type_no等于“2”时，为房间
            TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(typeNoTemp);
            // resetData already dropped records whose room is missing, so this lookup is expected
            // to find the room.
            String floorNo = room.getFloorNo();
            if (!TextUtils.isEmpty(floorNo)) {
                dataName = FloorRoomNameParse.parseFloorNo(this, floorNo);
            }
            if (dataName.length() > 4) {
                dataName = dataName.substring(0, 4);
            }

            String roomName = room.getName();
            // The default room is shown as "not assigned" instead of its stored name; the room
            // part is also cut to four characters.
            if (room.isDefault()) {
                roomName = getString(R.string.not_assigned);
            }
            if (roomName.length() > 4) {
                roomName = roomName.substring(0, 4);
            }

            // With a single floor only the room part is shown; otherwise the floor part comes
            // first, for example "ABCD" + "Kitc" gives "ABCDKitc".
            int floorCount = SharedPreferenceUtils.getSharedPreferenceInt(this, "floor_count_name", "floor_count_key");
            if (floorCount == 1) {
                dataName = roomName;
            } else {
                dataName = dataName + roomName;
            }

        } else if ("3".equals(typeNo)) {
            //type_no等于“3”时，为设备
            TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(typeNoTemp);
            // resetData already dropped records whose device is missing, so this lookup is
            // expected to find the device.
            String floorNo = device.getFloorNo();
            String floorName = "";
            if (!TextUtils.isEmpty(floorNo)) {
                floorName = FloorRoomNameParse.parseFloorNo(this, floorNo);
            }

            dataName = device.getRoomName();
            TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
            // A device in the default room gets no floor or room prefix, only its name.
            if (defaultRoom != null && device.getRoomNo().equals(defaultRoom.getRoomNo())) {
                floorName = "";
                dataName = "";
            }
            int floorCount = SharedPreferenceUtils.getSharedPreferenceInt(this, "floor_count_name", "floor_count_key");
            if (floorCount != 1) {
                dataName = floorName + dataName;
            }

            // The floor-and-room prefix and the device name are each cut to four characters, so a
            // name has at most eight.
            String deviceName = device.getName();
            if (deviceName.length() > 4) {
                deviceName = deviceName.substring(0, 4);
            }

            if (dataName.length() > 4) {
                dataName = dataName.substring(0, 4);
            }
            dataName = dataName + deviceName;
        }


        // The value is formatted by Utils and parsed back to a Float, so the bean holds the
        // rounded figure shown in the list.
        String energyValue = Utils.getTelsaNexFormatDecimalNumber(String.valueOf(value.getFloatValue()));
        bean.setName(dataName);
        bean.setValue(Float.valueOf(energyValue));

        return bean;
    }

    /**
     * Rebuilds the point series of one range from its records, clearing the target first.
     */
    private void initChartValuesData(int type, List<EnergyRecord> records, List<Float> energyRecords) {
        energyRecords.clear();

        // Point counts per range: 72 for day, 21 for week, 93 for month and 36 for year, each
        // three equal slices of 24, 7, 31 or 12 points for getSumValues and
        // initPieChartValuesData.
        int MAX_SUM = 72;
        if (type == 5) {
            MAX_SUM = 21;
        }
        if (type == 2) {
            MAX_SUM = 93;
        }
        if (type == 3) {
            MAX_SUM = 36;
        }

        Log.e("lake", "initChartValuesData: " + records.size());

        List<EnergyRecord> allRecords = new ArrayList<>();
        // Month records are first laid out in three 31-slot blocks so each month fills exactly one
        // third.
        if (type == 2) {
            allRecords = getMonthListData(records);
        } else {
            allRecords.addAll(records);
        }

        Float maxValue = 0f;
        //取列表中第一个大于0的值作为初始值
        for (int i = 0; i < allRecords.size(); i++) {
            EnergyRecord record = allRecords.get(i);
            float value = record.getFloatValue1();
            if (value > 0.00001) {
                maxValue = value;
                break;
            }
        }

        for (int i = 0; i < allRecords.size(); i++) {
            EnergyRecord record = allRecords.get(i);
            float value = record.getFloatValue1();
            maxValue = Math.max(value, maxValue);
            // Values below 0.00001, negatives included, are stored as 0.
            if (value < 0.00001) {
                value = 0f;
            }
            energyRecords.add(value);
        }

        int size = allRecords.size();
        // Shorter series are padded with zeros; longer ones are kept in full, so getSumValues then
        // slices the actual length.
        if (size < MAX_SUM) {
            for (int i = size; i < MAX_SUM; i++) {
                Float recordValue = 0.0f;
                energyRecords.add(recordValue);
            }
        }
    }

    /**
     * Builds three period sums for one range: the records are padded to the range's point count
     * and split into equal thirds, each sum stored as a one-element list.
     */
    private void initPieChartValuesData(int type, List<EnergyRecord> records, ArrayList<ArrayList<Float>> dataList) {

        dataList.clear();

        int MAX_SUM = 72;
        if (type == 5) {
            MAX_SUM = 21;
        }
        if (type == 2) {
            MAX_SUM = 93;
        }
        if (type == 3) {
            MAX_SUM = 36;
        }


        List<EnergyRecord> allRecords = new ArrayList<>();
        if (type == 2) {
            allRecords = getMonthListData(records);
        } else {
            allRecords.addAll(records);
        }

        // Padding uses blank EnergyRecord objects, so every index read below exists.
        int size = allRecords.size();
        if (size < MAX_SUM) {
            for (int i = size; i < MAX_SUM; i++) {
                allRecords.add(new EnergyRecord());
            }
        }

        Log.e("lake", "initPieChartValuesData MAX_SUM: " + MAX_SUM);
        // Slice length is a third of the point count: 24, 7, 31 or 12.
        int pageSize = MAX_SUM / 3;
        Log.e("lake", "initPieChartValuesData pageSize: " + pageSize);
        for (int j = 0; j < 3; j++) {
            Float sum = 0f;
            ArrayList<Float> values = new ArrayList<>();
            for (int i = j * pageSize; i < (j + 1) * pageSize; i++) {
                // Each point contributes its ten C-values; for a week, slice 0 sums points 0-6,
                // slice 1 points 7-13 and slice 2 points 14-20. Records beyond the point count are
                // not summed.
                sum = sum + allRecords.get(i).getFloatCValue1() + allRecords.get(i).getFloatCValue2() + allRecords.get(i).getFloatCValue3() + allRecords.get(i).getFloatCValue4() + allRecords.get(i).getFloatCValue5()
                        + allRecords.get(i).getFloatCValue6() + allRecords.get(i).getFloatCValue7() + allRecords.get(i).getFloatCValue8() + allRecords.get(i).getFloatCValue9() + allRecords.get(i).getFloatCValue10();
            }
            values.add(sum);
            dataList.add(values);
        }

        Log.e("lake", "initPieChartValuesData: " + allRecords.size());
        Log.e("lake", "dataLists: " + dataList.size());
    }


    /**
     * Decides which rankings to show from the devices in scope that have energy data, as judged by
     * Utils.hasEnergy on their sub type.
     */
    private void initTabView() {
        int deviceCount = 0;
        int floorCount = 0;
        int roomCount = 0;
        List<TbDevice> deviceList = new ArrayList<>();
        List<String> roomList = new ArrayList<>();
        List<String> floorList = new ArrayList<>();

        // Any other belongType leaves the list empty, so no ranking tab appears.
        if ("1".equals(belongType)) {
            deviceList = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB();
        } else if ("2".equals(belongType)) {
            deviceList = DeviceTaskHandler.getInstance().getFloorDevicesFromDB(mTypeNo);
        } else if ("3".equals(belongType)) {
            deviceList = DeviceTaskHandler.getInstance().getRoomDevicesFromDB(mTypeNo);
        }

        // Rooms and floors are counted by distinct number among energy devices only.
        for (TbDevice device : deviceList) {
            if (Utils.hasEnergy(device.getSubType())) {
                deviceCount++;
                if (!roomList.contains(device.getRoomNo())) {
                    roomList.add(device.getRoomNo());
                }

                if (!floorList.contains(device.getFloorNo())) {
                    floorList.add(device.getFloorNo());
                }

            }
        }

        floorCount = floorList.size();
        roomCount = roomList.size();

        // A ranking needs more than one entry to compare: three energy devices in one room on one
        // floor enable only the device ranking.
        if (floorCount > 1) {
            showFloorSort = true;
        }
        if (roomCount > 1) {
            showRoomSort = true;
        }
        if (deviceCount > 1) {
            showDeviceSort = true;
        }

    }


    /**
     * Returns the number of days in the month of a "yyyy-MM-dd HH:mm:ss" timestamp, for example 29
     * for a leap-year February.
     */
    public int getMaxMonthValues(String recordTime) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(recordTime));
            return calendar.getActualMaximum(Calendar.DATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A time that cannot be parsed counts as a 30-day month.
        return 30;
    }

    public List<EnergyRecord> getMonthListData(List<EnergyRecord> energyRecords) {
        List<EnergyRecord> list = new ArrayList<>();
        // 每个月固定占31项，不足的天数补空记录
        int temp1 = getMaxMonthValues(energyRecords.get(0).getRecordTime());
        // The first block takes as many records as the first record's month has days and pads the
        // rest with blank records up to 31; with a 30-day month, records 0-29 and one blank.
        for (int i = 0; i < 31; i++) {
            if (i > temp1 - 1) {
                list.add(new EnergyRecord());
            } else {
                EnergyRecord record = energyRecords.get(i);
                list.add(record);
            }
        }
        // temp2 is where the third month starts: after months of 30 and 31 days it is 61, and the
        // second block takes records 30-60. The list needs at least temp2 records, since both
        // blocks read up to index temp2 - 1.
        int temp2 = temp1 + getMaxMonthValues(energyRecords.get(temp1).getRecordTime());
        for (int i = temp1; i < temp1 + 31; i++) {
            if (i - temp1 > temp2 - temp1 - 1) {
                list.add(new EnergyRecord());
            } else {
                EnergyRecord record = energyRecords.get(i);
                list.add(record);
            }
        }
        // The third block takes records from temp2 up to 31 slots and pads past the end: with 89
        // records it takes 61-88 and adds three blanks.
        for (int i = temp2; i < temp2 + 31; i++) {
            if (i > energyRecords.size() - 1) {
                list.add(new EnergyRecord());
            } else {
                EnergyRecord record = energyRecords.get(i);
                list.add(record);
            }
        }
        // Always 93 entries, three 31-slot blocks, matching the month point count in
        // initChartValuesData.
        return list;
    }


}
