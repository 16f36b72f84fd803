/*
 * Lets the user choose the page the app opens on: fixed entries (big picture, list, and the
 * pattern, timing and voice rows from the layout) plus one row per room loaded from the room
 * database. initData builds the room rows, reads the saved start page, maps it to a row title and
 * checks that row. onClick keeps one row checked and turns the save text on when the choice
 * differs from lastPageName. On save, the title is mapped back through R.array.start_first_page, a
 * matching room label is swapped for its room number, and the value is stored with
 * SharedPreferenceUtils. itemCheckList is shared state: initView adds the bound rows, newItemView
 * adds each created row, and clearCheck and the checking loop walk it.
 */
package com.telsanex.v5.main.my.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.widget.ItemTextCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * 开机首页
 */
public class StartFirstPageActivity extends BaseSmallToolbarActivity implements View.OnClickListener {

    /**
     * 开机首页布局
     */
    @BindView(R.id.first_page_layout)
    LinearLayout firstPageLayout;
    /**
     * 模式条目
     */
    @BindView(R.id.pattern_item_first)
    ItemTextCheck patternItemFirst;
    /**
     * 定时条目
     */
    @BindView(R.id.timing_item_first)
    ItemTextCheck timingItemFirst;
    /**
     * 语音条目
     */
    @BindView(R.id.voice_first_item)
    ItemTextCheck voiceFirstItem;
    /**
     * 总的条目选择列表
     */
    private final List<ItemTextCheck> itemCheckList = new ArrayList<>();
    /**
     * 房间编号列表
     */
    private ArrayList<String> roomNameList = new ArrayList<>();
    /**
     * Loaded in initData and iterated by the save handler, so it must be loaded before save is
     * pressed.
     */
    private List<TbRoom> roomList;
    /**
     * 默认为大图
     */
    private String curPageName;
    /**
     * Selection found at load time. onClick enables the save text only when the chosen title
     * differs from it.
     */
    private String lastPageName;

    {
        // Runs at construction, while curPageName is still null, so lastPageName starts null.
        // While it stays null, any click counts as a change in onClick.
        lastPageName = curPageName;
    }

    /**
     * 清除选中项
     */
    private void clearCheck() {
        // Unchecks every tracked row, both those bound from the layout and those created in
        // newItemView.
        for (ItemTextCheck itemTextCheck : itemCheckList) {
            itemTextCheck.setChecked(false);
        }
    }

    /**
     * 设置全屋房间的类型
     */
    private void customRooms(List<TbRoom> roomList) {
        // 选出whole house的room
        for (int i = 0; i < roomList.size(); i++) {
            TbRoom room = roomList.get(i);
            // Only the first room flagged default gets the whole-house type; the break leaves any
            // later default rooms unchanged.
            if (room.isDefault()) {
                room.setType(getResources().getString(R.string.whole_house));
                break;
            }
        }
    }

    /**
     * 数据参考R.array.start_first_page
     *
     * @return 获取选中的内容
     */
    private String getSelectedItem(String pageName) {
        // Each array entry has the form "item|page" and must contain '|'. Returns the item part of
        // the last entry whose page part equals pageName, or pageName itself when none match. For
        // example, with entries "A|x" and "B|y", "y" gives "B" and "z" gives "z".
        String[] items = getResources().getStringArray(R.array.start_first_page);
        String result = pageName;
        for (String item : items) {
            if (pageName.equals(item.split("\\|")[1])) {
                result = item.split("\\|")[0];
            }
        }
        return result;
    }

    /**
     * 数据参考R.array.start_first_page
     *
     * @return 获取选中的页面
     */
    private String getSelectedPage(String pageName) {
        // Inverse of getSelectedItem: it matches the item part and returns the page part. With
        // "A|x", "A" gives "x"; an unmatched value, such as a room number, is returned unchanged.
        String[] items = getResources().getStringArray(R.array.start_first_page);
        String result = pageName;
        for (String item : items) {
            if (pageName.equals(item.split("\\|")[0])) {
                result = item.split("\\|")[1];
            }
        }
        return result;
    }

    private ItemTextCheck newItemView(String title, boolean isChecked, boolean nolineTag) {
        // The nolineTag flag is passed through to ItemTextCheck as given.
        ItemTextCheck itemTextCheck = new ItemTextCheck(this, title, isChecked, nolineTag);
        itemTextCheck.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_50)));
        // Rows do not toggle themselves; checking is driven only by onClick, which clears the
        // others first.
        itemTextCheck.setCheckable(false);
        // Registering the row here is what lets clearCheck and the initial checking loop see it.
        itemCheckList.add(itemTextCheck);
        return itemTextCheck;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_start_first_page;
    }

    @Override
    protected void initView() {
        //默认是大图
        curPageName = getResources().getString(R.string.home_big_pic);
        // The default title is overwritten in initData by the saved start page.
        setToolbarRightTextView(R.string.save, v -> {

            // Converts the chosen row title into the value that is stored.
            String startPageVo = getSelectedItem(curPageName);
            //房间转换
            for(TbRoom room:roomList){
                // This label has the same form as roomStatus in initData: the home string, "-",
                // the floor name for non-default rooms only, then the room name. The two must stay
                // in sync or saved labels stop matching.
                String startPage = getResources().getString(R.string.home) + "-" +
                        (room.isDefault() ? "" : FloorRoomNameParse.parseFloorNo(this, room.getFloorNo())) +
                        room.getName();
                if(startPage.equals(startPageVo)){
                    startPageVo = room.getRoomNo();
                }
            }

            SharedPreferenceUtils.saveFirstStartPage(StartFirstPageActivity.this, startPageVo);
            onBackPressed();
        });
        // Save starts in its unchanged state until onClick sees a different selection.
        setRightTextColor(false);
        itemCheckList.add(patternItemFirst);
        itemCheckList.add(timingItemFirst);
        itemCheckList.add(voiceFirstItem);
        // The bound rows are made non-checkable for the same reason as the created rows.
        patternItemFirst.setCheckable(false);
        timingItemFirst.setCheckable(false);
        voiceFirstItem.setCheckable(false);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.open_home_page_setting);
    }

    @Override
    protected void initData() {
        // 通过次序画view
        firstPageLayout.removeAllViews();//清空一下，避免添加多次
        roomList = RoomTaskHandler.getInstance().getAllRoomsFromDB();
        customRooms(roomList);
        // The big-picture row is created checked as the visible default.
        firstPageLayout.addView(newItemView(getResources().getString(R.string.home_big_pic), true, false));
        ItemTextCheck itemTextCheck1 =
                newItemView(getResources().getString(R.string.home_list), false,
                        roomList == null || roomList.size() == 0);
        firstPageLayout.addView(itemTextCheck1);

        //获取开机首页
        curPageName = SharedPreferenceUtils.getFirstStartPage(this);
        //房间处理
        for (int i = 0; i < roomList.size(); i++) {
            TbRoom room = roomList.get(i);
            String roomStatus = getResources().getString(R.string.home) + "-"
                    + (room.isDefault() ? "" : FloorRoomNameParse.parseFloorNo(this, room.getFloorNo()))
                    + room.getName();
            // The last room is added with nolineTag set and the loop exits. For that room, the
            // label comparison and roomNameList.add below are skipped.
            if (i == roomList.size() - 1) {
                //最后一个
                ItemTextCheck itemTextCheck =
                        newItemView(room.getRoomNo(), false, true);
                firstPageLayout.addView(itemTextCheck);
                break;
            }
            if (!TextUtils.isEmpty(roomStatus)) {
                ItemTextCheck itemTextCheck =
                        newItemView(room.getRoomNo(), false, false);
                firstPageLayout.addView(itemTextCheck);
            }
            // A saved room label is replaced by that room's number so it can match the row title,
            // which is the room number.
            if (curPageName.equals(roomStatus)) {
                curPageName = room.getRoomNo();
            }

            roomNameList.add(room.getRoomNo());
        }
        // lastPageName is set only when the saved value resolved to a room number collected in
        // roomNameList.
        if (roomNameList.contains(curPageName)) {
            lastPageName = curPageName;
        }
        // Maps an array page value to its row title; room numbers pass through unchanged.
        curPageName = getSelectedPage(curPageName);
        for (ItemTextCheck itemTextCheck : itemCheckList) {
            // Checks the row whose title matches and makes this activity the click handler for
            // every row.
            if (curPageName.equals(itemTextCheck.getTitle())) {
                itemTextCheck.setChecked(true);
            }
            itemTextCheck.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ItemTextCheck) {
            ItemTextCheck itemTextCheck = (ItemTextCheck) v;
            clearCheck();
            itemTextCheck.setChecked(true);
            curPageName = itemTextCheck.getTitle();
            // Save turns on only when the new title differs from the one recorded at load.
            setRightTextColor(!curPageName.equals(lastPageName));
        }
    }
}
