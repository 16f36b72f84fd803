/*
 * Shows the video clips stored on a device's local storage as a strip of the last 30 days, with a
 * pager that has one page per day. When the activity is created, initData builds the day list and,
 * if the device is online, GetStorageStatusTask checks that storage exists and then
 * QueryLocalVideoListAsyncTask searches startData..endData through EZOpenSDK. The found clips
 * build up in convertCalendarFiles and are split by day into itemMap. They are then padded hour by
 * hour into runs of three before being handed to YSStorageFragment pages. Changing page, tapping a
 * day or picking a date in CalendarSelectVideoActivity moves startData/endData and reruns the same
 * two-task chain; the isInit flag decides whether every page is rebuilt or only the current one is
 * updated.
 */
package com.telsanex.v5.device.ys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.device.ys.adapter.YSStorageCalendarAdapter;
import com.telsanex.v5.device.ys.fragment.YSStorageFragment;
import com.telsanex.v5.util.CalendarUtils;
import com.telsanex.v5.widget.date.SimpleMonthAdapter;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;
import com.videogo.util.CollectionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YSVideoStorageActivity2 extends BaseActivity {
    private Unbinder bind;

    @BindView(R.id.iv_ys_storage_calendar)
    ImageView ivYSStorageCalendar;
    @BindView(R.id.rv_ys_calendar)
    RecyclerView rvYSCalendar;
    @BindView(R.id.vp_ys_video)
    ViewPager vpYSVideo;
    @BindView(R.id.tv_video_info)
    TextView tvVideoInfo;

    private TbDevice tbDevice;
    private int cameraNo;//通道号
    private String thinkID;
    /**
     * Request code shared by both ways of opening CalendarSelectVideoActivity (the calendar icon
     * and scrolling the strip to its start); onActivityResult only handles results carrying this
     * code.
     */
    private final int REQUEST_OK = 100;


    /**
     * All records found by searchLocalFile, kept sorted newest first. Each search appends to this
     * list, and only onActivityResult clears it, so later day queries add to what earlier ones
     * found.
     */
    private List<EZDeviceRecordFile> convertCalendarFiles = new ArrayList<EZDeviceRecordFile>();
    /**
     * Day keys in "yyyy/MM/dd" form, as parsed by querySelectedCalendarData; pager page p shows
     * calendarList.get(p).
     */
    private ArrayList<String> calendarList = new ArrayList<>();
    private List<String> groupList = new ArrayList<>();

    private HashMap<String, List<EZDeviceRecordFile>> calendarFileMap = new HashMap();
    /**
     * Day key to that day's records, filled by queryLocalSuccess; an empty list marks a day whose
     * records have not been loaded yet.
     */
    private HashMap<String, List<EZDeviceRecordFile>> itemMap = new HashMap();
    private HashMap<String, List<Boolean>> statusMap = new HashMap();
    private HashMap<String, List<EZDeviceRecordFile>> gridMap = new HashMap();
    private HashMap<String, List<Boolean>> gridStatusMap = new HashMap();

    private Calendar startData;
    private Calendar endData;
    private Calendar calendarData;
    private YSStorageCalendarAdapter calendarAdapter;
    /**
     * One-based position in the calendar strip; the matching pager page is selectedP - 1, and
     * onPageSelected keeps the two in step by adding 1.
     */
    private int selectedP = 0;
    /**
     * True means the next query result rebuilds every pager page; false means it only refreshes
     * the page at selectedP - 1.
     */
    private boolean isInit = true;
    /**
     * Last day queried from onPageSelected, so swiping back onto a day that is still empty does
     * not fire the same query again.
     */
    private String tempCalendar = "";
    private FragmentPageAdapter fragmentPageAdapter;
    private ArrayList<YSStorageFragment> fragments = new ArrayList<>();
    /**
     * Records whether the last onScrolled step had a positive dx; the strip's scroll listener
     * opens the date picker only when this is false.
     */
    boolean hasScrolled = false;

    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        initData();
    }

    /**
     * Reads the device identity from the launching intent and sets the first search window: from
     * midnight today until now, with the strip starting 29 days before today.
     */
    private void initData() {
        Intent intent = getIntent();
        thinkID = intent.getStringExtra("ThinkIDYS");
        cameraNo = intent.getIntExtra("yingshi_camera_no", 1);
        String deviceNo = getIntent().getStringExtra("device_no");
        tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);

        // 获取当前日期
        endData = Calendar.getInstance();
        // startData and calendarData are cut to midnight by hour and minute only, so seconds and
        // milliseconds keep the current time's values.
        startData = Calendar.getInstance();
        startData.set(Calendar.HOUR_OF_DAY,0);
        startData.set(Calendar.MINUTE,0);
        calendarData = Calendar.getInstance();
        calendarData.set(Calendar.HOUR_OF_DAY,0);
        calendarData.set(Calendar.MINUTE,0);
        // Going back 29 days from today gives a window of 30 days, today included, for
        // CalendarUtils to list.
        calendarData.add(Calendar.DATE, - 29);

        // The day strip is built in both branches, but only an online device starts the storage
        // query; an offline one just shows the offline text.
        if (!tbDevice.isOnline()) {
            vpYSVideo.setVisibility(View.GONE);
            tvVideoInfo.setVisibility(View.VISIBLE);
            tvVideoInfo.setText(getText(R.string.offline_no_data));
            initCalendarList();
        } else {
            initCalendarList();
            showWaitDialog(R.string.loading);
            new GetStorageStatusTask().execute();
        }
    }

    /**
     * 初始化日历列表
     */
    private void initCalendarList() {
        // Rebuilds the day list and gives each day an empty itemMap entry, which erases records
        // already grouped for those days.
        calendarList = CalendarUtils.getPeriodTime(calendarData);
        for (String current : calendarList) {
            itemMap.put(current, new ArrayList<EZDeviceRecordFile>());
        }
        // Selecting size() points at the newest day, whose pager page is size() - 1.
        selectedP = calendarList.size();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvYSCalendar.setLayoutManager(layoutManager);
        if (calendarAdapter == null) {
            calendarAdapter = new YSStorageCalendarAdapter(this,calendarList);
        } else {
            calendarAdapter.setData(calendarList);
            calendarAdapter.setSelectedP(calendarList.size());
        }
        // Scrolling to size() puts the strip at its newest end before the adapter is attached.
        rvYSCalendar.scrollToPosition(calendarList.size());
        rvYSCalendar.setAdapter(calendarAdapter);
        // Listeners are cleared first because this method runs again after each date pick;
        // otherwise each call would stack another listener.
        rvYSCalendar.clearOnScrollListeners();
        rvYSCalendar.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    // When the strip comes to rest with position 0 fully visible and the last step
                    // was not to the right, the user has pulled past the oldest day, so the full
                    // date picker opens.
                    if (firstCompletelyVisibleItemPosition == 0) {
                        if (!hasScrolled) {
                            // 跳转到日历选择界面
                            Intent intent = new Intent(YSVideoStorageActivity2.this, CalendarSelectVideoActivity.class);
                            startActivityForResult(intent, REQUEST_OK);
                        }
                    }
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    hasScrolled = true;// 往右滑动
                } else {
                    hasScrolled = false;// 往左滑动
                }
            }
        });
        // A tapped strip position p moves the pager to page p - 1; the page change listener then
        // brings selectedP back to p.
        calendarAdapter.setRecyclerViewOnClick(selectedPosition -> {
            selectedP = selectedPosition;
            vpYSVideo.setCurrentItem(selectedPosition - 1);
        });
        // Cleared for the same reason as the scroll listeners: initCalendarList is called more
        // than once.
        vpYSVideo.clearOnPageChangeListeners();
        vpYSVideo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Syncs the strip to the page and loads records lazily, only for a day that has
                // none yet. isInit is set to false so the result refreshes just this page instead
                // of rebuilding the pager.
                selectedP = position + 1;
                rvYSCalendar.scrollToPosition(selectedP);
                calendarAdapter.setSelectedP(selectedP);
                calendarAdapter.notifyDataSetChanged();
                String cuDate = calendarList.get(position);
                // For example, swiping to an empty day D sets tempCalendar to D; swiping away and
                // back onto D while it is still empty skips a second query.
                if (itemMap.get(cuDate).size() == 0 && !tempCalendar.equals(cuDate)){
                    isInit = false;
                    tempCalendar = cuDate;
                    querySelectedCalendarData(cuDate);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 根据日历查询日期的数据
     */
    private void querySelectedCalendarData(String day) {
        // Turns a "yyyy/MM/dd" key into a window from 00:00 to 23:59 of that day and runs the same
        // status-then-search chain used at startup. If parsing fails, only the stack trace is
        // printed and no query or wait dialog is started.
        try {
            Calendar instance1 = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            instance1.setTime(simpleDateFormat.parse(day));
            startData = instance1;
            startData.set(Calendar.HOUR_OF_DAY,0);
            startData.set(Calendar.MINUTE,0);
            Calendar instance2 = Calendar.getInstance();
            instance2.setTime(simpleDateFormat.parse(day));
            endData = instance2;
            // parse gives a time of midnight, so after setting hour and minute the end is
            // 23:59:00, not 23:59:59.
            endData.set(Calendar.HOUR_OF_DAY,23);
            endData.set(Calendar.MINUTE,59);
            showWaitDialog(R.string.loading);
            new GetStorageStatusTask().execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_video_storage);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned intent under REQUEST_OK is used. It must carry a
        // CalendarDay under "day" and a time string under "date".
        if (requestCode == REQUEST_OK && data != null) {
            try {
                SimpleMonthAdapter.CalendarDay day = (SimpleMonthAdapter.CalendarDay) data.getSerializableExtra("day");
                String date = data.getStringExtra("date");
                // The "date" extra is split after its first two characters, so "0830" becomes
                // "08:30" and is parsed with the "yyyy/MM/dd H:m" pattern.
                String startStime = new SimpleDateFormat("yyyy/MM/dd").format(day.getDate()) + " " + date.substring(0, 2) + ":" + date.substring(2);
                Calendar instance1 = Calendar.getInstance();
                instance1.setTime(new SimpleDateFormat("yyyy/MM/dd H:m").parse(startStime));
                startData = instance1;
                calendarData = instance1;
                calendarData.add(Calendar.DATE, - 29);

                String endStime = new SimpleDateFormat("yyyy/MM/dd").format(day.getDate()) + " " + date.substring(0, 2) + ":" + date.substring(2);
                Calendar instance2 = Calendar.getInstance();
                instance2.setTime(new SimpleDateFormat("yyyy/MM/dd H:m").parse(endStime));
                // The end keeps the picked day but is moved to 23:59, so the search runs from the
                // picked time to the end of that day.
                instance2.set(Calendar.HOUR_OF_DAY,23);
                instance2.set(Calendar.MINUTE,59);
                endData = instance2;
                showWaitDialog(R.string.loading);
                String date1 = new SimpleDateFormat("yyyy/MM/dd").format(day.getDate());
                // Resets the picked day's bucket and clears the accumulated records so the new
                // search starts from nothing.
                itemMap.put(date1, new ArrayList<EZDeviceRecordFile>());
                // initCalendarList then rebuilds the strip from calendarData, which is the 30-day
                // window ending on the picked day.
                convertCalendarFiles.clear();
                initCalendarList();
                isInit = true;
                // isInit is true here, so the result rebuilds every page instead of updating one.
                new GetStorageStatusTask().execute();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(bind != null)
            bind.unbind();
    }

    @OnClick({R.id.hb_alarm_btn_back, R.id.iv_ys_storage_calendar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hb_alarm_btn_back:
                finish();
                break;
            case R.id.iv_ys_storage_calendar:// 日历选择
                // isFastClick comes from BaseActivity and stops repeated taps from opening the
                // picker more than once.
                if (isFastClick()) return;
                startActivityForResult(new Intent(this, CalendarSelectVideoActivity.class), REQUEST_OK);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the background thread of QueryLocalVideoListAsyncTask. It searches the device for
     * clips between startData and endData and adds them to convertCalendarFiles. It returns 4 when
     * the accumulated list holds anything and 2 when it is empty, even if this search found
     * nothing new.
     */
    public int searchLocalFile(String thinkID, int cameraNo) throws InnerException {
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        // Copies of the window are passed, so the SDK call cannot change startData or endData.
        startTime.setTime(startData.getTime());
        endTime.setTime(endData.getTime());
        // 从设备存储中搜索录像片段
        List<EZDeviceRecordFile> list = null;
        try {
            // A BaseException is printed and leaves list null, which is treated the same as an
            // empty result.
            list = EZOpenSDK.getInstance().searchRecordFileFromDevice(thinkID, cameraNo, startTime, endTime);
        } catch (BaseException e) {
            e.printStackTrace();
            e.getObject();
        }
        CloudPartInfoFile cloudPartInfoFile = null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                EZDeviceRecordFile record = list.get(i);
                cloudPartInfoFile = new CloudPartInfoFile();
                convertEZDeviceRecordFile2CloudPartInfoFile(cloudPartInfoFile, record, i);
                // Records are appended to the shared list without removing duplicates, so a day
                // searched twice adds its clips twice.
                convertCalendarFiles.add(record);
            }
        }
        if (CollectionUtil.isNotEmpty(convertCalendarFiles)) {
            // Sorted newest first (o2 before o1); the grouping in queryLocalSuccess,
            // getSelectedDateFiles and getNewFileData depends on records with the same day and
            // hour being next to each other.
            Collections.sort(convertCalendarFiles, new Comparator<EZDeviceRecordFile>() {
                @Override
                public int compare(EZDeviceRecordFile o1, EZDeviceRecordFile o2) {
                    long analyseTime1 = o2.getStartTime().getTime().getTime();
                    long analyseTime2 = o1.getStartTime().getTime().getTime();
                    return Long.compare(analyseTime1, analyseTime2);
                }
            });
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * Copies the record's start and stop times as yyyyMMddHHmmss strings and its index into the
     * given CloudPartInfoFile.
     */
    private void convertEZDeviceRecordFile2CloudPartInfoFile(CloudPartInfoFile cloudPartInfoFile, EZDeviceRecordFile record, int position) {
        cloudPartInfoFile.setStartTime(calendar2String(record.getStartTime()));
        cloudPartInfoFile.setEndTime(calendar2String(record.getStopTime()));
        cloudPartInfoFile.setPosition(position);
    }

    private String calendar2String(Calendar calendar) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime());
    }

    /**
     * First step of every query: asks EZOpenSDK for the device's storage status. Only a non-empty
     * status list leads on to the record search; otherwise the pager is replaced by a message.
     */
    private class GetStorageStatusTask extends AsyncTask<Void, Void, List<EZStorageStatus>> {
        @Override
        protected List<EZStorageStatus> doInBackground(Void... params) {
            // 传递thinkID
            List<EZStorageStatus> ezStorageStatuses = null;
            try {
                // Runs off the main thread; an SDK error is printed and returned as null, which
                // onPostExecute handles like an empty list.
                ezStorageStatuses = EZOpenSDK.getInstance().getStorageStatus(thinkID);
            } catch (BaseException e) {
                e.printStackTrace();
            }
            return ezStorageStatuses;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<EZStorageStatus> list) {
            // The result may arrive after the user has left the screen, so views are touched only
            // while the activity is alive.
            if (!YSVideoStorageActivity2.this.isFinishing() && !YSVideoStorageActivity2.this.isDestroyed()) {

                if (list != null && !list.isEmpty()) {
                    ivYSStorageCalendar.setEnabled(true);
                    ivYSStorageCalendar.setAlpha(1f);
                    // The wait dialog shown by the caller stays up; QueryLocalVideoListAsyncTask
                    // hides it when the search ends.
                    new QueryLocalVideoListAsyncTask().execute(String.valueOf(100000));
                } else {
                    if (!tbDevice.isOnline()) {
                        vpYSVideo.setVisibility(View.GONE);
                        tvVideoInfo.setVisibility(View.VISIBLE);
                        tvVideoInfo.setText(getText(R.string.offline_no_data));
                    } else {
                        vpYSVideo.setVisibility(View.GONE);
                        tvVideoInfo.setVisibility(View.VISIBLE);
                        tvVideoInfo.setText(getText(R.string.unmount_sd));
                    }
                    // This branch ends the chain here, so the dialog must be hidden here.
                    hideWaitDialog();
                }
            }
        }
    }

    /**
     * Second step of a query: runs searchLocalFile in the background, then groups the results and
     * fills the pager.
     */
    private class QueryLocalVideoListAsyncTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... strings) {
            int deviceFileListStatus;
            try {
                deviceFileListStatus = searchLocalFile(thinkID, cameraNo);
            } catch (BaseException e) {
                e.printStackTrace();
                // A failed search yields status 10000; onPostExecute does not read the status, so
                // whatever is already in convertCalendarFiles is shown.
                deviceFileListStatus = 10000;
            }
            return deviceFileListStatus;

        }

        @Override
        protected void onPostExecute(Integer status) {
            if (!YSVideoStorageActivity2.this.isFinishing() && !YSVideoStorageActivity2.this.isDestroyed()) {
                // This always shows the pager and hides the message text, whatever the search
                // found.
                hideWaitDialog();
                vpYSVideo.setVisibility(View.VISIBLE);
                tvVideoInfo.setVisibility(View.GONE);
                // Grouping must run before the pages are built, because initVideoFiles reads its
                // records from itemMap.
                queryLocalSuccess(convertCalendarFiles);
                if (isInit) {
                    initVideoFiles();
                } else {
                    // Only the page at selectedP - 1 is refreshed, using a copy of all accumulated
                    // records filtered to that page's day.
                    YSStorageFragment currentItem = (YSStorageFragment) fragmentPageAdapter.getItem(selectedP - 1);
                    // 更新视频列表
                    currentItem.updateData(getSelectedDateFiles(calendarList.get(selectedP- 1), new ArrayList<EZDeviceRecordFile>(convertCalendarFiles)));
                }
            }
        }
    }

    /**
     * 设置某日对应的视频列表集合
     */
    private void initVideoFiles() {
        // Builds one page for each day in calendarList, with that day's hour-padded records passed
        // to the fragment as JSON, and opens the pager on selectedP - 1, which is the newest day
        // after initCalendarList.
        ArrayList<String> tempCalendarList = new ArrayList<>(calendarList);
        if (fragmentPageAdapter != null) {
            // Old fragments have to be removed from the FragmentManager first.
            // FragmentPagerAdapter finds fragments by tag and would reattach the old ones instead
            // of asking for the new list.
            fragmentPageAdapter.clear(vpYSVideo);
        }
        fragments.clear();
        for (String time : tempCalendarList) {
            List<EZDeviceRecordFile> selectedDateFiles = getSelectedDateFiles(time, new ArrayList<EZDeviceRecordFile>(itemMap.get(time)));
            // Each fragment receives a Gson JSON copy of its list rather than the list itself.
            YSStorageFragment ysStorageFragment = YSStorageFragment.newInstance(time,new Gson().toJson(new ArrayList(selectedDateFiles)));
            fragments.add(ysStorageFragment);
        }
        fragmentPageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
        vpYSVideo.setAdapter(fragmentPageAdapter);
        fragmentPageAdapter.notifyDataSetChanged();
        vpYSVideo.setCurrentItem(selectedP - 1);
    }

    /**
     * Pager adapter over a fixed list of fragments that can also remove from the FragmentManager
     * every fragment it has placed in a given container.
     */
    private static class FragmentPageAdapter extends FragmentPagerAdapter {
        private FragmentManager mFragmentManager;
        private List<YSStorageFragment> fragmentList;
        private FragmentTransaction mCurTransaction;

        public FragmentPageAdapter(FragmentManager fm, List<YSStorageFragment> fragmentList) {
            super(fm);
            this.mFragmentManager = fm;
            this.fragmentList = fragmentList;
        }

        /**
         * Builds the tag that FragmentPagerAdapter gives each fragment it adds: the container id
         * and the item id, which by default is the position.
         */
        private static String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }

        /**
         * Looks up each position's fragment by that tag in the given container and removes any
         * that are found, all in one transaction.
         */
        public void clear(ViewGroup container) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            for (int i = 0; i < fragmentList.size(); i++) {
                final long itemId = getItemId(i);
                String name = makeFragmentName(container.getId(), itemId);
                Fragment fragment = mFragmentManager.findFragmentByTag(name);
                if (fragment != null) {
                    mCurTransaction.remove(fragment);
                }
            }
            // The commit runs at once, so the removal is done before the new adapter is attached,
            // and it is allowed even after the state has been saved.
            mCurTransaction.commitNowAllowingStateLoss();
        }

        @Override
        public int getCount() { return fragmentList.size(); }
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    /**
     * 日历查询本地录像成功
     */
    private void queryLocalSuccess(List<EZDeviceRecordFile> result) {
        // Splits the newest-first records into itemMap buckets by their start day. A run of
        // records with the same day goes into one list, which is stored under that day's key.
        List<EZDeviceRecordFile> selectedFiles = new ArrayList<>();
        List<Boolean> statusList = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            EZDeviceRecordFile ezDeviceRecordFile = result.get(i);
            Calendar startTime = ezDeviceRecordFile.getStartTime();
            int year = startTime.get(Calendar.YEAR);
            // 月从0开始
            int month = startTime.get(Calendar.MONTH) + 1;
            int day = startTime.get(Calendar.DAY_OF_MONTH);
            // Month and day are padded to two digits so keys match the "yyyy/MM/dd" strings in
            // calendarList.
            String date = year + "/" + (month < 10 ? "0" + month : month) + "/" + (day < 10 ? "0" + day : day);
            // groupList is shared with getSelectedDateFiles, which replaces it with a new list. A
            // day found here stays "seen" until that happens, so later records of that day go into
            // the current local list.
            if (groupList.contains(date)) {
                selectedFiles.add(ezDeviceRecordFile);
                statusList.add(false);
                itemMap.put(date, selectedFiles);
            } else {
                groupList.add(date);
                selectedFiles = new ArrayList<>();
                selectedFiles.add(ezDeviceRecordFile);
                statusList = new ArrayList<>();
                statusList.add(false);
                itemMap.put(date, selectedFiles);
            }
        }
    }

/**
     * @param date 选中日历的某一天
     * @param files 需要插入空数据的视频列表（模式为插1/2）
     */
    private List<EZDeviceRecordFile> getSelectedDateFiles(String date, ArrayList<EZDeviceRecordFile> files) {
        // Picks from files the records whose start day contains date, putting each run of matching
        // records into a list, and returns that list padded by getNewFileData.
        List<EZDeviceRecordFile> selectedFiles = new ArrayList<>();
        // Resetting the shared groupList here also clears what queryLocalSuccess remembered about
        // seen days.
        groupList = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            EZDeviceRecordFile ezDeviceRecordFile = files.get(i);
            Calendar startTime = ezDeviceRecordFile.getStartTime();
            int year = startTime.get(Calendar.YEAR);
            // 月从0开始
            int month = startTime.get(Calendar.MONTH) + 1;
            int day = startTime.get(Calendar.DAY_OF_MONTH);
            String monthString = month < 10 ? "0" + month : String.valueOf(month);
            String dayString = day  < 10 ? "0" + day : String.valueOf(day);
            String d = year + "/" + monthString + "/" + dayString;
            // Both day strings use the same padded format, so contains works as an equality test
            // here.
            if (groupList.contains(d) && d.contains(date)) {
                selectedFiles.add(ezDeviceRecordFile);
            } else if(d.contains(date)) {
                groupList.add(d);
                selectedFiles = new ArrayList<>();
                selectedFiles.add(ezDeviceRecordFile);
            }
        }
        // 将selectedFiles按开始小时分组，并将每组格式化成1/2模式
        return getNewFileData(selectedFiles);
    }

    /**
     * @return 按开始时间的小时分组（倒序），每组按1/2模式补齐后的列表
     */
    private List<EZDeviceRecordFile> getNewFileData(List<EZDeviceRecordFile> selectedFiles) {
        // 按小时组装
        calendarFileMap = new HashMap<>();
        // Cuts the records into runs of the same start hour, orders the hours latest first and
        // pads each hour's run up to a multiple of three with empty EZDeviceRecordFile objects.
        // For example, four clips at 10:00 and three at 09:00 give 10:00 with six items, then
        // 09:00 with three, nine in all.
        List<EZDeviceRecordFile> files = new ArrayList<>();
        String startHourKey = "";
        for (int i = 0; i < selectedFiles.size(); i++) {

            EZDeviceRecordFile ezDeviceRecordFile = selectedFiles.get(i);
            Calendar startime = ezDeviceRecordFile.getStartTime();
            // Hours are padded to two digits, so the key for 9 o'clock is "09:00".
            String startHour = String.valueOf(startime.get(Calendar.HOUR_OF_DAY));
            startHour = startHour.length() < 2 ? "0" + startHour : startHour;
            String time = startHour + ":00";
            // Only the current run's key is compared, so one hour coming back after another hour
            // would replace its earlier map entry; the newest-first sort keeps each hour together.
            if (startHourKey.equals(time)) {
                files.add(ezDeviceRecordFile);
                calendarFileMap.put(startHourKey, files);
            } else {
                startHourKey = time;
                files = new ArrayList<>();
                files.add(ezDeviceRecordFile);
                calendarFileMap.put(time, files);
            }
        }
        List<Map.Entry<String, List<EZDeviceRecordFile>>> list = new ArrayList<>(calendarFileMap.entrySet());
        //倒序排列
        if (CollectionUtil.isNotEmpty(list)) {
            // Sorts by the hour before the colon, latest first; the LinkedHashMap below keeps this
            // order.
            Collections.sort(list, (o1, o2) -> Integer.parseInt(o2.getKey().split(":")[0]) - Integer.parseInt(o1.getKey().split(":")[0]));
        }
        // 转化成LinkedHashMap,保留原顺序存储
        calendarFileMap = new LinkedHashMap<String, List<EZDeviceRecordFile>>() {{
            for (Map.Entry<String, List<EZDeviceRecordFile>> entry : list) {
                put(entry.getKey(), entry.getValue());
            }
        }};
        // 将calendarFileMap转换成列表数据
        List<EZDeviceRecordFile> selectedFiles2 = new ArrayList<>();
        for (Map.Entry<String, List<EZDeviceRecordFile>> entry : calendarFileMap.entrySet()) {
            List<EZDeviceRecordFile> entryValue = entry.getValue();
            // A run of one gets two blanks and a run of two gets one, so every hour begins on a
            // fresh row of three. The blanks are added to the lists inside calendarFileMap
            // themselves.
            if (entryValue.size() % 3 == 1) {
                entryValue.add(new EZDeviceRecordFile());
                entryValue.add(new EZDeviceRecordFile());
            } else if (entryValue.size() % 3 == 2) {
                entryValue.add(new EZDeviceRecordFile());
            }
            selectedFiles2.addAll(entryValue);
        }
        return selectedFiles2;
    }

    /**
     * @param selectedFiles 按小时格式化（1/2模式）
     * @return 通过设置状态，折叠已存在片段
     */
    private List<Boolean> getNewStatus(List<EZDeviceRecordFile> selectedFiles) {
        // Works through the records like getNewData, but returns only the status list: false for
        // each real record and null for each blank added. The two lists line up one-for-one with
        // getNewData's output on the same input.
        List<EZDeviceRecordFile> files1 = new ArrayList<>();
        List<Boolean> statusList1 = new ArrayList<>();
        Boolean status = false;
        String startHourM = "";
        for (int i = 0; i < selectedFiles.size(); i++) {
            EZDeviceRecordFile ezDeviceRecordFile = selectedFiles.get(i);
            Calendar startime = ezDeviceRecordFile.getStartTime();
            String startHour = String.valueOf(startime.get(Calendar.HOUR_OF_DAY));
            if (startHourM.equals(startHour)) {
                files1.add(ezDeviceRecordFile);
                statusList1.add(status);
            } else {
                // When the hour changes, the list so far is padded to a multiple of three; earlier
                // hours were already padded, so this pads exactly the run that just ended.
                if (i != 0) {
                    if (files1.size() % 3 == 1) {
                        files1.add(new EZDeviceRecordFile());
                        files1.add(new EZDeviceRecordFile());
                        statusList1.add(null);
                        statusList1.add(null);
                    } else if (files1.size() % 3 == 2) {
                        files1.add(new EZDeviceRecordFile());
                        statusList1.add(null);
                    }
                }
                files1.add(ezDeviceRecordFile);
                statusList1.add(status);
                startHourM = startHour;
            }
        }
        // The last run is padded only when the whole list holds one or two items.
        if (files1.size() == 1) {
            files1.add(new EZDeviceRecordFile());
            files1.add(new EZDeviceRecordFile());
            statusList1.add(null);
            statusList1.add(null);
        } else if (files1.size() == 2) {
            files1.add(new EZDeviceRecordFile());
            statusList1.add(null);
        }
        return statusList1;
    }

    /**
     * @return 按小时格式化（1/2模式）
     */
    private List<EZDeviceRecordFile> getNewData(List<EZDeviceRecordFile> selectedFiles) {
        // Pads each run of records with the same start hour to a multiple of three with blank
        // records, keeping the input order. Hours are compared as unpadded strings, so "9" and
        // "10" are different keys. The last run is padded only when the whole list holds one or
        // two items.
        List<EZDeviceRecordFile> files1 = new ArrayList<>();
        String startHourM = "";
        for (int i = 0; i < selectedFiles.size(); i++) {
            EZDeviceRecordFile ezDeviceRecordFile = selectedFiles.get(i);
            Calendar startime = ezDeviceRecordFile.getStartTime();
            String startHour = String.valueOf(startime.get(Calendar.HOUR_OF_DAY));
            if (startHourM.equals(startHour)) {
                files1.add(ezDeviceRecordFile);
            } else {
                if (i != 0) {
                    if (files1.size() % 3 == 1) {
                        files1.add(new EZDeviceRecordFile());
                        files1.add(new EZDeviceRecordFile());
                    } else if (files1.size() % 3 == 2) {
                        files1.add(new EZDeviceRecordFile());
                    }
                }
                files1.add(ezDeviceRecordFile);
                startHourM = startHour;
            }
        }
        // For example, a single clip returns three items: the clip and two blanks.
        if (files1.size() == 1) {
            files1.add( new EZDeviceRecordFile());
            files1.add( new EZDeviceRecordFile());
        } else if (files1.size() == 2) {
            files1.add(new EZDeviceRecordFile());
        }
        return files1;
    }

    public void startVideoActivity(EZDeviceRecordFile ezDeviceRecordFile) {
        // Opens YSVideoPlayActivity for a clip with the same device extras this activity was
        // started with, plus the clip and its whole day as the play window.
        Calendar instance1 = Calendar.getInstance();
        instance1.setTime(ezDeviceRecordFile.getStartTime().getTime());
        instance1.set(Calendar.HOUR_OF_DAY,0);
        instance1.set(Calendar.MINUTE,0);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTime(ezDeviceRecordFile.getStartTime().getTime());
        // The end is set to 23:59 of the clip's own start day; seconds keep the value from the
        // clip's start time.
        instance2.set(Calendar.HOUR_OF_DAY,23);
        instance2.set(Calendar.MINUTE,59);
        Intent intent = new Intent(this, YSVideoPlayActivity.class);
        intent.putExtra("ThinkIDYS", thinkID);
        intent.putExtra("yingshi_camera_no", cameraNo);
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        // Calendar is Serializable, so the two bounds travel through the intent as extras.
        intent.putExtra("startData", instance1);
        intent.putExtra("endData", instance2);
        intent.putExtra("file", ezDeviceRecordFile);
        startActivity(intent);
    }

}
