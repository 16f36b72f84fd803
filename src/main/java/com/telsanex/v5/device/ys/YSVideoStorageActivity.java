/*
 * Lists the recordings stored on a camera's own storage for a time window and opens a chosen one
 * in a player screen. On start the window runs from midnight two days back to now, and a calendar
 * pick replaces it with one chosen day, from a chosen hour:minute to 23:59. Loading runs in two
 * background steps. The first is a storage status check; only if it returns entries does a device
 * record search run, and the UI thread turns the search's result code into a message or a grouped
 * list. Results are grouped per day into a plain list and a grid padded to rows of three, each
 * with a parallel selection-status list that the click handlers keep in step and hand to the
 * adapter.
 */
package com.telsanex.v5.device.ys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.device.ys.adapter.YSVideoExpandaleAdapter;
import com.telsanex.v5.widget.LevitateHeaderExpandListView;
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
import java.util.List;
import java.util.Map;

public class YSVideoStorageActivity extends BaseActivity {
    @BindView(R.id.hb_alarm_btn_back)
    HelveticaButton hbAlarmBtnBack;
    @BindView(R.id.iv_ys_storage_calendar)
    ImageView ivYSStorageCalendar;
    @BindView(R.id.tv_video_info)
    TextView tvVideoInfo;
    @BindView(R.id.elv_ys_storage_list)
    LevitateHeaderExpandListView elvYSStorageList;
    private TbDevice tbDevice;
    private int cameraNo;
    private String thinkID;
    private Unbinder bind;
    private Calendar endData;
    private Calendar startData;
    /**
     * Search result from searchLocalFile, written on the background thread and read in
     * QueryLocalVideoListAsyncTask.onPostExecute; it is sorted newest first.
     */
    private List<EZDeviceRecordFile> convertCalendarFiles;
    /**
     * Request code for the calendar picker; onActivityResult reacts only to this code.
     */
    private final int REQUEST_OK = 100;
    /**
     * Day keys in first-seen order, which is newest day first because the input is sorted; group
     * positions in the adapter and in the click callbacks index into this list.
     */
    private List<String> groupList = new ArrayList<>();
    /**
     * Maps a day key to that day's files; statusMap holds one Boolean per file at the same index,
     * set true only for the selected one.
     */
    private HashMap<String, List<EZDeviceRecordFile>> itemMap = new HashMap<>();
    private HashMap<String, List<Boolean>> statusMap = new HashMap<>();
    /**
     * Holds the padded per-day list from getNewData; gridStatusMap holds the parallel list from
     * getNewStatus, with null at each padding slot so the indices match.
     */
    private HashMap<String, List<EZDeviceRecordFile>> gridMap = new HashMap<>();
    private HashMap<String, List<Boolean>> gridStatusMap = new HashMap<>();
    /**
     * Time of the last accepted calendar tap, used for the 1200 ms debounce.
     */
    private long frontTimeMillis = 0;
    private YSVideoExpandaleAdapter mAdapter;
    private GetStorageStatusTask statusTask;
    private QueryLocalVideoListAsyncTask queryLocalVideoListAsyncTask;

    /**
     * Formats as yyyyMMddHHmmss, so a time of 9:05:07 ends the string in 090507.
     */
    private String calendar2String(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(calendar.getTime());
    }

    private void convertEZDeviceRecordFile2CloudPartInfoFile(CloudPartInfoFile cloudPartInfoFile,
                                                             EZDeviceRecordFile recordFile, int position) {
        cloudPartInfoFile.setStartTime(calendar2String(recordFile.getStartTime()));
        cloudPartInfoFile.setEndTime(calendar2String(recordFile.getStopTime()));
        cloudPartInfoFile.setPosition(position);
    }

    /**
     * Builds the grid list for one day by walking the files in order and splitting them into runs
     * with the same start hour. Before a new hour starts, the list is topped up with empty
     * EZDeviceRecordFile placeholders so each hour begins a fresh row of three. Because earlier
     * runs are already padded, newItem.size() % 3 equals the current run's count mod 3. Example:
     * four files at hour 10 then one at hour 9 give size 4; 4 % 3 == 1, so two blanks are added,
     * then the hour-9 file makes size 7.
     */
    private  List<EZDeviceRecordFile> getNewData( List<EZDeviceRecordFile> datas) {
        List<EZDeviceRecordFile> newItem = new ArrayList<>();
        String str = "";
        for (int i = 0; i < datas.size(); i++) {
            EZDeviceRecordFile ezDeviceRecordFile = datas.get(i);
            String hour = String.valueOf(ezDeviceRecordFile.getStartTime().get(Calendar.HOUR_OF_DAY));
            // str starts empty, so the first file always takes the else branch and sets the hour.
            if (str.equals(hour)) { //小时相同
                newItem.add(ezDeviceRecordFile);
            } else { //小时不同
                // Skips padding before the first run, while the list is still empty.
                if (i != 0) { //不是第一次
                    if (newItem.size() % 3 == 1) { //被三整除余1
                        newItem.add(new EZDeviceRecordFile());
                        newItem.add(new EZDeviceRecordFile());
                    } else  if (newItem.size() % 3 == 2){ //被三整除余2
                        newItem.add(new EZDeviceRecordFile());
                    }
                }
                newItem.add(ezDeviceRecordFile);
                str = hour;
            }
        }
        // After the loop only a total of one or two entries is padded; the last run of a longer
        // list keeps its length, e.g. the size-7 list above stays at 7.
        if (newItem.size() == 1) { //只有1个
            newItem.add(new EZDeviceRecordFile());
            newItem.add(new EZDeviceRecordFile());
        } else  if (newItem.size() == 2){ //只有2个
            newItem.add(new EZDeviceRecordFile());
        }
        return newItem;
    }

    /**
     * Repeats getNewData's walk step for step but returns the status list: false for each real
     * file and null for each placeholder, so status index i describes grid entry i. Any change to
     * the padding rules has to be made in both methods to keep them aligned.
     */
    private  List<Boolean> getNewStatus( List<EZDeviceRecordFile> datas) {
        List<EZDeviceRecordFile> newItem = new ArrayList<>();
        List<Boolean> newStatus = new ArrayList<>();
        Boolean status = false;
        String str = "";
        for (int i = 0; i < datas.size(); i++) {
            EZDeviceRecordFile ezDeviceRecordFile = datas.get(i);
            String hour = String.valueOf(ezDeviceRecordFile.getStartTime().get(Calendar.HOUR_OF_DAY));
            if (str.equals(hour)) { //小时相同
                newItem.add(ezDeviceRecordFile);
                newStatus.add(status);
            } else { //小时不同
                if (i != 0) { //不是第一次
                    if (newItem.size() % 3 == 1) { //被三整除余1
                        newItem.add(new EZDeviceRecordFile());
                        newItem.add(new EZDeviceRecordFile());
                        newStatus.add(null);
                        newStatus.add(null);
                    } else  if (newItem.size() % 3 == 2){ //被三整除余2
                        newItem.add(new EZDeviceRecordFile());
                        newStatus.add(null);
                    }
                }
                newItem.add(ezDeviceRecordFile);
                newStatus.add(status);
                str = hour;
            }
        }
        if (newItem.size() == 1) { //只有1个
            newItem.add(new EZDeviceRecordFile());
            newItem.add(new EZDeviceRecordFile());
            newStatus.add(null);
            newStatus.add(null);
        } else  if (newItem.size() == 2){ //只有2个
            newItem.add(new EZDeviceRecordFile());
            newStatus.add(null);
        }
        return newStatus;
    }

    /**
     * Maps a position in one view's day list to the matching position in the other. The entry at
     * childPosition in map1 gives a key of its hour and minute digits joined, so 10:05 gives
     * "105", and map2's list for the same day is scanned for that key. The last match wins, and 0
     * is returned when none matches.
     */
    private int getSameIndex(HashMap<String, List<EZDeviceRecordFile>> map1, HashMap<String
            , List<EZDeviceRecordFile>> map2, int groupPosition, int childPosition) {
        Calendar calendar = map1.get(groupList.get(groupPosition)).get(childPosition)
                .getStartTime();
        String startStr = "" + calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE);
        List<EZDeviceRecordFile> list1 = map2.get(groupList.get(groupPosition));
        int num = 0;
        for (int i = 0; i< list1.size(); i++) {
            Calendar calendar1 = list1.get(i).getStartTime();
            // Entries without a start time are skipped.
            if (calendar1 != null) {
                String str1 = "" + calendar1.get(Calendar.HOUR_OF_DAY) + calendar1.get(Calendar.MINUTE);
                if (startStr.equals(str1)) {
                    num = i;
                }
            }
        }
        return num;
    }

    /**
     * Expects datas sorted newest first, as searchLocalFile leaves it, so all files of one day
     * arrive together: a known key appends to itemList, which is still the list of the latest new
     * day. Keys are year-month-day with a 1-based month and no zero padding. After grouping, the
     * grid and grid-status maps are derived from itemMap, a new adapter is built over all five
     * collections, and the click handlers are attached.
     */
    private void queryLocalSuccess(List<EZDeviceRecordFile> datas) {

        List<EZDeviceRecordFile> itemList = new ArrayList<>();
        List<Boolean> itemStatusList = new ArrayList<>();
        Boolean status = false;
        for (int i = 0; i < datas.size(); i++) {
            EZDeviceRecordFile ezDeviceRecordFile = datas.get(i);
            Calendar startTime = ezDeviceRecordFile.getStartTime();
            String dateKey = startTime.get(Calendar.YEAR) + "-" + (startTime.get(Calendar.MONTH) + 1) + "-" + startTime.get(Calendar.DAY_OF_MONTH);
            if (groupList.contains(dateKey)) {
                itemList.add(ezDeviceRecordFile);
                itemStatusList.add(status);
                // Re-puts the same list object, since the map entry already points to it.
                itemMap.put(dateKey, itemList);
                statusMap.put(dateKey, itemStatusList);
            } else {
                groupList.add(dateKey);
                itemList = new ArrayList<>();
                itemList.add(ezDeviceRecordFile);
                itemStatusList = new ArrayList<>();
                itemStatusList.add(status);
                itemMap.put(dateKey, itemList);
                statusMap.put(dateKey, itemStatusList);
            }
        }
        // Each day is rebuilt from itemMap, so gridMap and gridStatusMap get one entry per day
        // key.
        for (Map.Entry<String, List<EZDeviceRecordFile>> entry : itemMap.entrySet()) {
            List<EZDeviceRecordFile> list = entry.getValue();
            gridMap.put(entry.getKey(), getNewData(list));
        }
        for (Map.Entry<String, List<EZDeviceRecordFile>> entry : itemMap.entrySet()) {
            List<EZDeviceRecordFile> list = entry.getValue();
            gridStatusMap.put(entry.getKey(), getNewStatus(list));
        }
        mAdapter = new YSVideoExpandaleAdapter(this, elvYSStorageList, groupList, itemMap, statusMap
                , gridMap, gridStatusMap, null);
        elvYSStorageList.setHeaderView(getLayoutInflater().inflate(R.layout.ys_item_header, elvYSStorageList, false));
        elvYSStorageList.setAdapter(mAdapter);
        // The two callbacks mirror each other. A tap in one layout is translated with getSameIndex
        // and marks the match in the other layout's status map, clearing every other flag in all
        // days.
        mAdapter.setRecyclerViewOnClick(new YSVideoExpandaleAdapter.RVOnClickListener() {
            @Override
            public void onClickChildItem(int groupPosition, int childPosition) {
                Boolean status = false;
                for (int i = 0; i < groupList.size(); i++) {
                    for (int j = 0; j < itemMap.get(groupList.get(i)).size(); j++) {
                        if (i == groupPosition) {
                            // Recomputed for each j, with the same result every time within one
                            // group.
                            int num = getSameIndex(gridMap, itemMap, i, childPosition);
                            if (j == num) {
                                statusMap.get(groupList.get(i)).set(num, true);
                            } else {
                                statusMap.get(groupList.get(i)).set(j, status);
                            }
                        } else {
                            statusMap.get(groupList.get(i)).set(j, status);
                        }
                    }
                }
                mAdapter.setStatusMap(statusMap);
                mAdapter.notifyDataSetChanged();
                startVideoActivity(groupPosition, gridMap.get(groupList.get(groupPosition))
                        .get(childPosition));
            }

            @Override
            public void onClickParentItem(int groupPosition, int childPosition) {
                Boolean status = false;
                for (int i = 0; i < groupList.size(); i++) {
                    for (int j = 0; j < gridMap.get(groupList.get(i)).size(); j++) {
                        if (i != groupPosition) {
                            gridStatusMap.get(groupList.get(i)).set(j, status);
                        } else {
                            int num = getSameIndex(itemMap, gridMap, i, childPosition);
                            if (j == num) {
                                gridStatusMap.get(groupList.get(i)).set(num, true);
                            } else {
                                gridStatusMap.get(groupList.get(i)).set(j, status);
                            }
                        }
                    }
                }
                mAdapter.setGridStatusMap(gridStatusMap);
                mAdapter.notifyDataSetChanged();
                startVideoActivity(groupPosition, itemMap.get(groupList.get(groupPosition))
                        .get(childPosition));
            }
        });
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Passes the current search window along with the chosen file, so the player gets the same
     * startData and endData that produced the list; the Calendar extras go in as Serializable.
     */
    private void startVideoActivity(int parentPosition, EZDeviceRecordFile ezDeviceRecordFile) {
        Intent intent = new Intent(YSVideoStorageActivity.this, YSVideoPlayActivity.class);
        intent.putExtra("ThinkIDYS", thinkID);
        intent.putExtra("yingshi_camera_no", cameraNo);
        intent.putExtra("parentItemPosition", parentPosition);
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        intent.putExtra("startData", startData);
        intent.putExtra("endData", endData);
        intent.putExtra("file",ezDeviceRecordFile);
        startActivity(intent);
    }

    @Override
    public void init() {
        // Binding must come first because initData writes to tvVideoInfo.
        bind = ButterKnife.bind(this);
        initData();
    }


    /**
     * Example window: opened at 15:40, startData is 00:00 two days earlier, with seconds and
     * milliseconds kept from the current time, and endData is 15:40 today. For an offline device
     * both tasks are skipped and a message is shown.
     */
    private void initData() {
        Intent intent = getIntent();
        thinkID = intent.getStringExtra("ThinkIDYS");
        // Falls back to camera number 1 when the extra is absent.
        cameraNo = intent.getIntExtra("yingshi_camera_no", 1);
        String deviceNo = getIntent().getStringExtra("device_no");
        tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        endData = Calendar.getInstance();
        startData = Calendar.getInstance();
        startData.set(Calendar.HOUR_OF_DAY, 0);
        startData.set(Calendar.MINUTE, 0);
        startData.add(Calendar.DAY_OF_MONTH,-2);
        if (!tbDevice.isOnline()) {
            tvVideoInfo.setVisibility(View.VISIBLE);
            tvVideoInfo.setText(getText(R.string.offline_no_data));
        } else {
            showWaitDialog(R.string.loading);
            statusTask = new GetStorageStatusTask();
            statusTask.execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OK && data != null) {
            try {
                SimpleMonthAdapter.CalendarDay day = (SimpleMonthAdapter.CalendarDay) data
                        .getSerializableExtra("day");
                String date = data.getStringExtra("date");
                String start = new SimpleDateFormat("yyyy/MM/dd").format(day.getDate()) + " "
                        + date.substring(0, 2) + ":" + date.substring(2);
                Calendar startCalendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd H:m");
                startCalendar.setTime(sdf.parse(start));
                startData = startCalendar;
                String end = new SimpleDateFormat("yyyy/MM/dd").format(day.getDate()) + " 23:59";
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(sdf.parse(end));
                endData = endCalendar;
                showWaitDialog(R.string.loading);
                statusTask = new GetStorageStatusTask();
                statusTask.execute();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_video_storage_layout);
        init();
    }

    @Override
    protected void onDestroy() {
        // cancel(false) lets a running doInBackground finish, but AsyncTask then calls onCancelled
        // instead of onPostExecute, so no view is touched after destroy.
        if (statusTask != null) {
            statusTask.cancel(false);
        }
        if (queryLocalVideoListAsyncTask != null) {
            queryLocalVideoListAsyncTask.cancel(false);
        }
        super.onDestroy();
        // Views are unbound only after both tasks are cancelled.
        if (bind != null) {
            bind.unbind();
        }
    }

    @OnClick({R.id.hb_alarm_btn_back, R.id.iv_ys_storage_calendar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hb_alarm_btn_back:
                finish();
                break;
            case R.id.iv_ys_storage_calendar:
                long currentTimeMillis = System.currentTimeMillis();
                // Taps within 1200 ms of the last accepted one are ignored, so the picker does not
                // open twice.
                if (currentTimeMillis - frontTimeMillis < 1200) {
                    return;
                }
                frontTimeMillis = currentTimeMillis;
                Intent intent = new Intent(YSVideoStorageActivity.this, CalendarSelectVideoActivity.class);
                startActivityForResult(intent, REQUEST_OK);
                break;
        }
    }

    /**
     * Runs before the record search. A null or empty storage list ends loading with a message;
     * otherwise the calendar icon is enabled and the search starts. The wait dialog stays up until
     * the search task hides it.
     */
    private class GetStorageStatusTask extends AsyncTask<Void, Void, List<EZStorageStatus>> {

        @Override
        protected List<EZStorageStatus> doInBackground(Void... voids) {
            List<EZStorageStatus> storageStatusList = null;
            try {
                // On BaseException the list stays null and is handled like an empty one.
                storageStatusList = EZOpenSDK.getInstance().getStorageStatus(thinkID);
            } catch (BaseException e) {
                e.printStackTrace();
            }
            return storageStatusList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(List<EZStorageStatus> ezStorageStatuses) {
            if (ezStorageStatuses != null && !ezStorageStatuses.isEmpty()) {
                ivYSStorageCalendar.setEnabled(true);
                ivYSStorageCalendar.setAlpha(1f);

                queryLocalVideoListAsyncTask = new QueryLocalVideoListAsyncTask();
                queryLocalVideoListAsyncTask.execute(String.valueOf(100000));

            } else {
                // Online state comes from the device record loaded in initData.
                if (!tbDevice.isOnline()) {
                    tvVideoInfo.setVisibility(View.VISIBLE);
                    tvVideoInfo.setText(getText(R.string.offline_no_data));
                } else {
                    tvVideoInfo.setVisibility(View.VISIBLE);
                    tvVideoInfo.setText(getText(R.string.unmount_sd));
                }
                hideWaitDialog();
            }
        }
    }

    /**
     * Result codes: 4 means files were found, 2 means none were, and 10000 means searchLocalFile
     * threw.
     */
    private class QueryLocalVideoListAsyncTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {

            int resultState = 10000;
            try {
                resultState = searchLocalFile(thinkID, cameraNo);
            } catch (BaseException e) {
                e.printStackTrace();
            }
            return resultState;
        }

        @Override
        protected void onPostExecute(Integer rsp) {
            hideWaitDialog();
            if (rsp == 4) { //成功
                tvVideoInfo.setVisibility(View.GONE);
                // Old lists are cleared only when an adapter exists from an earlier load, such as
                // after a new day is picked; queryLocalSuccess then rebuilds them under a new
                // adapter.
                if (mAdapter != null) {
                    groupList.clear();
                    itemMap.clear();
                    statusMap.clear();
                    gridMap.clear();
                    mAdapter.notifyDataSetChanged();
                }
                queryLocalSuccess(convertCalendarFiles);
            } else if (rsp == 2) { //没有视频
                if (mAdapter != null) {
                    groupList.clear();
                    itemMap.clear();
                    statusMap.clear();
                    gridMap.clear();
                    mAdapter.notifyDataSetChanged();
                }
                tvVideoInfo.setVisibility(View.VISIBLE);
                tvVideoInfo.setText(getText(R.string.no_video));
            } else if (rsp == 10000) {//异常错误
                tvVideoInfo.setVisibility(View.VISIBLE);
                tvVideoInfo.setText(getText(R.string.no_video));
            }
        }
    }

    /**
     * Searches the device for the current window and stores the result in convertCalendarFiles.
     * That list is replaced on each call and is empty when the search throws or finds nothing.
     * startData and endData are copied into fresh Calendars before the SDK call. Returns 4 when at
     * least one file was found and 2 otherwise.
     */
    public int searchLocalFile(String deviceSerial, int channelNo) throws InnerException {
        List<EZDeviceRecordFile> calendarFiles = null;
        Calendar startCal1 = Calendar.getInstance();
        Calendar endCal1 = Calendar.getInstance();
        startCal1.setTime(startData.getTime());
        endCal1.setTime(endData.getTime());
        try {
            calendarFiles = EZOpenSDK.getInstance()
                    .searchRecordFileFromDevice(deviceSerial, channelNo, startCal1, endCal1);
        } catch (BaseException e) {
            e.printStackTrace();
            e.getObject();
        }

        convertCalendarFiles = new ArrayList<>();
        if (calendarFiles != null && calendarFiles.size() > 0) {
            for (int i = 0; i < calendarFiles.size(); i++) {
                EZDeviceRecordFile ezDeviceRecordFile1 = calendarFiles.get(i);
                CloudPartInfoFile cloudPartInfoFile = new CloudPartInfoFile();

                convertEZDeviceRecordFile2CloudPartInfoFile(cloudPartInfoFile, ezDeviceRecordFile1
                        , i);
                convertCalendarFiles.add(ezDeviceRecordFile1);
            }
        }

        if (CollectionUtil.isNotEmpty(convertCalendarFiles)) {
            // newest recordings first
            Collections.sort(convertCalendarFiles, new Comparator<EZDeviceRecordFile>() {
                @Override
                public int compare(EZDeviceRecordFile o1, EZDeviceRecordFile o2) {
                    // Compares start times in milliseconds as o2 minus o1, so a later start sorts
                    // first: o1 at 10:00 and o2 at 10:05 give +300000, placing o2 before o1.
                    long currentTimeStart = o1.getStartTime().getTime().getTime();
                    long lastTimeStart = o2.getStartTime().getTime().getTime();
                    long result = lastTimeStart - currentTimeStart;
                    return (int) result;
                }
            });
            return 4;//展示
        }
        return 2; //没有视频

    }

}
