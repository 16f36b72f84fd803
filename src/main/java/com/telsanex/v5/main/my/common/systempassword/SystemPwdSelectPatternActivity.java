/*
 * Lists every scene grouped under the floor or room it belongs to on the left, with a right-hand
 * index of group titles, and lets the user switch each scene's password lock on or off. initData
 * reads scenes, scene settings and rooms from the local store. parseRightData then turns the rooms
 * that have scenes into ordered group titles in mBelongTypes, and it must run before
 * parseLeftData. parseLeftData sorts the scenes, seeds selectedNOList with the stored switch
 * states and builds the header and item beans. initLeftAdapter and initRightData bind the two
 * lists and keep the right selection in step with left scrolling and right taps. Each toggle
 * writes its setting to the local store at once, and onSave sends the whole switch map to the
 * server.
 */
package com.telsanex.v5.main.my.common.systempassword;

import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.UserRequestUtils;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.linkage.adapter.DeviceLinkageConditionRightAdapter;
import com.telsanex.v5.linkage.bean.ScrollTbPatternBean;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.main.my.common.systempassword.adapter.SystemPwdLeftPatternAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SystemPwdSelectPatternActivity extends BaseSystemPwdSelectActivity<TbDevice> {

    /**
     * Request code for the search screen, matched in onActivityResult.
     */
    public static final int REQUEST_SEARCH_PATTERN = 0X10;
    /**
     * Scenes shown on the left; onActivityResult replaces this list with the search result.
     */
    private List<TbPattern> tbPatternList;
    /**
     * Settings changed in place by the left switches.
     */
    private List<TbPattSetting> tbPattSettingList;
    /**
     * Second read of the settings, handed to putInTxTbDevSetting in onBackPressed.
     */
    private List<TbPattSetting> tbPattSettingDefaultList;

    private List<TbRoom> allRoomsFromDB;
    private List<String> mBelongTypes = new ArrayList<>();//左侧分组名称
    private List<ScrollTbPatternBean> leftData = new ArrayList<>();

    /**
     * Pattern number mapped to "1" (locked) or "0", seeded from the settings and sent whole by
     * onSave.
     */
    private HashMap<String, String> selectedNOList = new HashMap<>();

    private HashMap<String, List<TbPattern>> leftMap = new HashMap<>();
    private LinearLayoutManager linearLayoutManager;
    /**
     * Index of the first visible left item seen by the last scroll event; initRightData also reads
     * it to pick defaultName.
     */
    private int first = 0;
    private DeviceLinkageConditionRightAdapter rightAdapter;
    /**
     * Left-list index of each header, parallel to keyList, so a tap on right entry i scrolls to
     * tPosition.get(i).
     */
    private List<Integer> tPosition = new ArrayList<>();
    /**
     * Index of the highlighted right entry, kept so a rebuild restores it.
     */
    private int selectP = 0;
    private List<String> keyList;
    /**
     * Group title of the item at the top of the left list.
     */
    private String defaultName = "";
    private SystemPwdLeftPatternAdapter leftAdapter;

    /**
     * Gives the default room the whole-house type and inserts a floor row before the first room of
     * each new floor. For example, [default, A(floor 1), B(floor 1), C(floor 2)] becomes [default,
     * floor1, A, B, floor2, C]. Only a change from the previous floor number adds a row, so rooms
     * must already be grouped by floor.
     */
    private void customRooms(List<TbRoom> mRooms) {
        String lastFloorNo = "";
        for (int i = 0; i < mRooms.size(); i++) {
            TbRoom room = mRooms.get(i);
            if (room.isDefault()) {
                room.setType(getResources().getString(R.string.whole_house));
            } else {
                String floorNo = room.getFloorNo();
                // After an insert at i, the original room moves to i+1 and is reached next. Its
                // floor now equals lastFloorNo, so it is not given a second floor row. The loop
                // bound is re-read each pass, so it covers the rows that were added.
                if (!floorNo.isEmpty() && !floorNo.equals(lastFloorNo)) {
                    TbRoom floorRm = new TbRoom();
                    floorRm.setFloorNo(floorNo);
                    floorRm.setType(getResources().getString(R.string.floor_name));
                    floorRm.setName(getString(R.string.whole));
                    mRooms.add(i, floorRm);

                    lastFloorNo = floorNo;
                }
            }
        }
    }

    /**
     * 初始化左侧列表
     */
    private void initLeftData() {
        // Builds one block per belong type: a header bean followed by its patterns. A pattern
        // whose parsed type is empty is filed under the default room's group title.
        for (int i = 0; i < mBelongTypes.size(); i++) {
            List<TbPattern> patterns = new ArrayList<>();
            List<ScrollTbPatternBean> skTitle = new ArrayList<>();
            skTitle.add(new ScrollTbPatternBean(true, mBelongTypes.get(i)));

            // Each scene is matched against the current title by its parsed belong type. This
            // makes the pass cost groups × scenes.
            for (TbPattern pattern : tbPatternList) {
                String typeX = FloorRoomNameParse.parseSystemPwdSceneBelongType(this, pattern);
                // An empty parsed type uses the same title parseRightData gives the default room,
                // so such scenes join that group.
                if (typeX.isEmpty()) {
                    typeX = getString(R.string.all_pattern_execute);
                }
                if (mBelongTypes.get(i).equals(typeX)) {
                    ScrollTbPatternBean skT=new ScrollTbPatternBean(new ScrollTbPatternBean.ScrollItemBean(pattern,mBelongTypes.get(i)));
                    skTitle.add(skT);
                    patterns.add(pattern);
                }
            }
            if (patterns.size() > 0) {  //只添加含有场景的分组
                leftMap.put(mBelongTypes.get(i), patterns);
                // The header goes in only with its items, so every header in leftData has at least
                // one scene and becomes a right-list anchor.
                leftData.addAll(skTitle);
            }
        }
        initLeftAdapter();
    }

    /**
     * The first call creates the layout manager and adapter. A later call, after a search result,
     * only refreshes the existing adapter.
     */
    private void initLeftAdapter() {
        if (leftAdapter == null) {
            linearLayoutManager = new LinearLayoutManager(SystemPwdSelectPatternActivity.this);
            rvLeftList.setLayoutManager(linearLayoutManager);
            rvLeftList.setHasFixedSize(false);
            rvLeftList.setNestedScrollingEnabled(false);
            // Data starts as null and is supplied by setNewData below.
            leftAdapter = new SystemPwdLeftPatternAdapter(R.layout.layout_item_pattern_left, R.layout.layout_item_left_title, null);
            rvLeftList.setAdapter(leftAdapter);
        } else {
            leftAdapter.notifyDataSetChanged();
        }
        //----------------------------------------1.初始化数据
        leftAdapter.setNewData(leftData);

        //----------------------------------------2.监听开关状态
        leftAdapter.setRecyclerViewOnClick((deTemp, isChecked) -> {
            // The switch state is recorded for onSave. Each setting with the same pattern number
            // is also updated and stored locally straight away.
            selectedNOList.put(deTemp.getPatternNo(), isChecked ? "1" : "0");
            for (TbPattSetting tbS : tbPattSettingList) {
                if (tbS.getPatternNo().equals(deTemp.getPatternNo())) {
                    tbS.setIsPasswordLock(isChecked);
                    PatternTaskHandler.getInstance().put(tbS);
                }
            }
        });
        //-----------------------------------------3.监听滑动，跟随左侧滑动变化
        rvLeftList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int newFirst = linearLayoutManager.findFirstVisibleItemPosition();// 列表中第一个可见的位置
                if (first != newFirst && newFirst >= 0) {
                    first = newFirst;
                    // For a header the title is read directly; for an item the title comes from
                    // the item bean's type.
                    if (leftData.get(first).isHeader) {
                        defaultName = leftData.get(first).header;
                    } else {
                        defaultName = leftData.get(first).t.getType();
                    }
                }
                // Every keyList entry equal to defaultName is selected in turn. Because the titles
                // in keyList come from distinct group titles, only one normally matches.
                for (int i = 0; i < keyList.size(); i++) {
                    if (keyList.get(i).equals(defaultName)) {
                        rightAdapter.selectItem(i);
                        selectP = i;
                    }
                }
                //----------最后一页时选择中设置
                int end;// 列表中最后一个完全可见的位置
                end = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Once the last left item is fully visible, the last group may be too short to
                // reach the top. The last right entry is therefore forced. For example, with 12
                // left rows, end 11 selects keyList.size()-1.
                if (end == leftData.size() - 1) {
                    rightAdapter.selectItem(keyList.size() - 1);
                    selectP = keyList.size() - 1;
                }
            }
        });

        initRightData();
    }

    /***
     * 右侧列表（由 左侧 计算）  keyList 为供右侧选择的KEYS
     */
    private void initRightData() {
        // With an empty leftData, first is 0 and size is 0, so this returns before indexing and
        // the right list is not set up.
        if (first >= leftData.size()){  //容错处理
            return;
        }
        //---------------------初始化左侧当前默认显示Item对应的Type
        if (leftData.get(first).isHeader) {
            defaultName = leftData.get(first).header;
        }

        //--------------------保证选择和左侧一致
        keyList = new ArrayList<>();
        tPosition.clear();
        // Collects header titles and positions in step. For example, [H Living, item, item, H Bed,
        // item] gives keyList [Living, Bed] and tPosition [0, 3].
        for (int i = 0; i < leftData.size(); i++) {
            if (leftData.get(i).isHeader) {
                tPosition.add(i);  //记录左侧headers的位置，供点击锚点使用
                keyList.add(leftData.get(i).header);
            }
        }

        if (rightAdapter == null) {
            rvRightList.setLayoutManager(new LinearLayoutManager(SystemPwdSelectPatternActivity.this, LinearLayoutManager.VERTICAL, false));
            rightAdapter = new DeviceLinkageConditionRightAdapter(R.layout.layout_linkage_item_device_right, null, this);
            rvRightList.setAdapter(rightAdapter);
        } else {
            rightAdapter.notifyDataSetChanged();
        }

        rightAdapter.setNewData(keyList);
        // Restores the previous selection after the data is replaced.
        rightAdapter.selectItem(selectP);
        rightAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_right_item) {
                selectP = position;
                rightAdapter.selectItem(position);
                // Offset 0 puts the tapped group's header at the top of the left list.
                linearLayoutManager.scrollToPositionWithOffset(tPosition.get(position), 0);
            }
        });
    }

    /**
     * Clears the derived state first so this can run again after a search.
     */
    private void parseLeftData() {  //左侧列表部分
        leftData.clear();
        selectedNOList.clear();
        leftMap.clear();
        // Sorts by numeric belong type ascending, with empty types last. For example, "3", "", "1"
        // sort to "1", "3", "". A non-empty type must be a decimal integer, or Integer.parseInt
        // throws NumberFormatException.
        Collections.sort(tbPatternList, (a1, a2) -> {  //分组排序
            if (a1.getBelongType().isEmpty() && a2.getBelongType().isEmpty()) {
                return 0;
            } else if (a1.getBelongType().isEmpty()) {
                return 1;
            } else if (a2.getBelongType().isEmpty()) {
                return -1;
            } else {
                return (Integer.parseInt(a1.getBelongType()) - Integer.parseInt(a2.getBelongType()));
            }
        });

        // 3.获取开关状态：
        for (TbPattSetting tbDS : tbPattSettingList) {
            // Stored states seed the map, and a duplicate pattern number keeps the last setting
            // read. After a search, the in-place changes from the toggles are carried over.
            selectedNOList.put(tbDS.getPatternNo(), tbDS.isPasswordLock() ? "1" : "0");
        }
        initLeftData();
    }

    private void parseRightData() {  //右侧列表部分
        // Floor rows are added first so they are checked and named below like rooms.
        customRooms(allRoomsFromDB);
        // Drops rooms with no scenes. A floor row is checked by floor scenes, an ordinary room by
        // room scenes, and the default room by all scenes. Iterator.remove avoids a
        // ConcurrentModificationException while the list is walked.
        for (Iterator<TbRoom> iterator = allRoomsFromDB.iterator(); iterator.hasNext(); ) {
            TbRoom room = iterator.next();
            if (!room.isDefault()) {
                if (getResources().getString(R.string.floor_name).equals(room.getType())) {
                    List<TbPattern> patterns = PatternTaskHandler.getInstance().getFloorSceneFromDB(room.getFloorNo());
                    if (patterns == null || patterns.size() == 0) {
                        iterator.remove();
                    }
                } else {
                    List<TbPattern> patterns = PatternTaskHandler.getInstance().getRoomSceneFromDB(room.getRoomNo());
                    if (patterns == null || patterns.size() == 0) {
                        iterator.remove();
                    }
                }
            } else {
                List<TbPattern> patternList = PatternTaskHandler.getInstance().getSceneAllOrderFromDB();
                if (patternList == null || patternList.size() == 0) {
                    iterator.remove();
                }
            }
        }

        // Turns the remaining rooms into distinct group titles in room order. contains keeps the
        // first occurrence of each title.
        for (TbRoom room : allRoomsFromDB) {
            String roomName = FloorRoomNameParse.parseRoomName(this, room);
            if (room.isDefault()) {
                roomName = getString(R.string.all_pattern_execute);
            }
            if (!mBelongTypes.contains(roomName)) {
                mBelongTypes.add(roomName);
            }
        }
    }

    @Override
    protected void initData() {
        tbPatternList = PatternTaskHandler.getInstance().getSceneAllFromDB();
        tbPattSettingList = PatternTaskHandler.getInstance().getTbPattSettingFromDB();
        tbPattSettingDefaultList = PatternTaskHandler.getInstance().getTbPattSettingFromDB();
        allRoomsFromDB = RoomTaskHandler.getInstance().getAllRoomsFromDB();
        // mBelongTypes is only appended to by parseRightData, so it is emptied before each build.
        mBelongTypes.clear();
        parseRightData();
        parseLeftData();
    }

    @Override
    protected int getTitleRes() {
        return R.string.scene_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The search screen's list replaces the scenes and the left side is rebuilt. mBelongTypes
        // is kept, so groups with no matching scene drop out of the left list.
        if (requestCode == REQUEST_SEARCH_PATTERN) {
            if (resultCode == RESULT_OK) {
                tbPatternList = data.getParcelableArrayListExtra("all_pattern_search");
                parseLeftData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (tbPattSettingDefaultList != null && tbPattSettingList != null) {
            // Passes the settings from initData's second read to putInTxTbDevSetting before
            // closing.
            PatternTaskHandler.getInstance().putInTxTbDevSetting(tbPattSettingDefaultList);
        }
        finish();
    }

    @Override
    protected void doSearch() {
        Intent intent = new Intent(this, SystemPwdSearchPatternActivity.class);
        // The cast requires tbPatternList to be an ArrayList at run time.
        intent.putParcelableArrayListExtra("all_pattern_search", (ArrayList<? extends Parcelable>) tbPatternList);
        startActivityForResult(intent, REQUEST_SEARCH_PATTERN);
    }

    @Override
    protected void onSave() {
        // Nothing is sent without a house id. On failure the dialog closes and the screen stays
        // open; on success the screen closes.
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {

            showWaitDialog(R.string.loading_text_setting);
            UserRequestUtils.enableDevicesAndPatternsIsPassWordLock(this, mCurHouseInfo.getHomeID(),"P", selectedNOList, new MyObserver(this) {
                @Override
                public void onFail(Throwable e, String errorMsg) {
                    hideWaitDialog();
                }

                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
                    finish();
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }
}
