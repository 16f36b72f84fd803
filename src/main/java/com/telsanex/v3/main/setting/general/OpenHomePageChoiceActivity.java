/*
 * Builds a two-level list for choosing the page shown at startup: two fixed groups (all, room)
 * come first, then one group per floor found in stored rooms, and each floor group lists the names
 * of the rooms on that floor. init reads the floors and fills two structures side by side: mFloors
 * holds the group labels and childData holds the child names by group index. It then hands both to
 * the nested adapter, which renders them. Click listeners keep at most one group open and record
 * the last chosen group and child in fields of the activity.
 */
package com.telsanex.v3.main.setting.general;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class OpenHomePageChoiceActivity extends ToolbarActivity {

    private List<String> mFloors = new ArrayList<>();
    /**
     * Indexed by group position, parallel to mFloors; slots 0 and 1 stay null so the two fixed
     * groups have no children.
     */
    private String[][] childData;
    private ExpandableListView mListView;
    private ChoiceHomePageAdapter mAdapter;
    private List<Room> mRooms;
    /**
     * Last chosen child and group; both 0 means nothing is chosen, and clicking the same child
     * again resets them to 0.
     */
    private int childSelect = 0;
    private int parentSelect = 0;
    /**
     * When 1, choosing a different child shows an alert before the choice is recorded.
     */
    private int select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_home_page_choice);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.open_home_page_choice);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setToolbarRightTextView(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.open_home_page_choice);

        mListView = (ExpandableListView) findViewById(R.id.floor_list);


        //处理楼层数据
        mFloors.add(getString(R.string.all));
        mFloors.add(getString(R.string.room));
        ArrayList<String> floors = new ArrayList<>();
        // Only rooms whose floor is non-null and not "0" add a floor, one entry per qualifying
        // room in the returned list, in that order.
        mRooms = new RoomAct(this).getFloorRoomsFromDB();
        if (mRooms != null && mRooms.size() > 0) {
            for (int i = 0; i < mRooms.size(); i++) {
                String floor = mRooms.get(i).getFloor();
                if (floor != null && !floor.equals("0")) {//不为楼层为0的房间
                    floors.add(floor);//添加楼层存入集合
                }
            }
        }
        // Two extra slots are reserved at the front for the fixed groups, so floor i lands at
        // index i + 2, matching its position in mFloors after the two fixed labels. Example:
        // floors ["1","3"] give length 4, with childData[2] for floor 1 and childData[3] for floor
        // 3.
        childData = new String[floors.size() + 2][]; //二维数组
        // Children come from all stored rooms, not only from mRooms, matched to a floor by exact
        // string equality.
        List<Room> rooms = Room.listAll(Room.class);
        for (int i = 0; i < floors.size(); i++) {
            String floor = floors.get(i);
            StringBuffer sb = new StringBuffer();//将楼层下面的房间添加进去
            for (int j = 0; j < rooms.size(); j++) {
                Room room = rooms.get(j);
                String s = room.getFloor();
                if (floor.equals(s)) {
                    sb.append(room.getName() + ",");//添加楼层下面房间
                }
            }
            // Names are joined with trailing commas and split back; split drops the trailing empty
            // piece, so "A,B," yields [A, B]. A floor with no matching room gives "", which splits
            // to one empty string and so one blank child row. A room name containing a comma
            // becomes several rows.
            childData[i + 2] = (sb.toString().trim().split(","));//将数据添加到二维数组
            // The floor string is converted to a display label; the log line only traces the
            // result.
            String s = Utils.arabic3ChineseFloor(this,floor);
            Log.d("flag", "-------------->init: floors"+s);
            // The converted label is used when it is non-empty; otherwise the raw floor value is shown.
            if(s!=null&&!s.equals("")){
                mFloors.add(s);//添加楼层到集合
            } else {
                mFloors.add(floor);
            }
        }
        // Hides the built-in expand indicator; the group layout's own arrow image shows the state
        // instead.
        mListView.setGroupIndicator(null);
        mAdapter = new ChoiceHomePageAdapter(this, childData, mFloors);
        mListView.setAdapter(mAdapter);

        //设置父Group点击事件，点击父group其他子group全部关闭
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Collapses every group but the clicked one so at most one stays open; returning
                // false then lets the list toggle the clicked group as usual.
                for (int i = 0; i < mListView.getExpandableListAdapter().getGroupCount(); i++) {
                    if (groupPosition != i) {// 关闭其他分组
                        mListView.collapseGroup(i);
                    }
                }
                return false;
            }
        });

        //设置子group点击事件
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                // Clicking the already chosen child clears the choice back to group 0, child 0;
                // any other child becomes the new choice.
                if (groupPosition == parentSelect && childPosition == childSelect) {
                    parentSelect = 0;
                    childSelect = 0;
                    select = 0;
                } else {
                    if (select == 1)
                        AlertUtil.showAlert(OpenHomePageChoiceActivity.this,
                                getString(R.string.choice_child_home_page));
                    parentSelect = groupPosition;
                    childSelect = childPosition;
                }
                // Returning false leaves the default click handling to the list.
                return false;
            }
        });
    }

    /**
     * Back finishes the screen directly rather than running the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 选择首页适配器
     */
    class ChoiceHomePageAdapter extends BaseExpandableListAdapter {

        private Context mContext;
        private String[][] childData;
        private List<String> mFloors;

        /**
         * Keeps references to the activity's array and list, so the adapter reads the same data
         * init filled.
         */
        public ChoiceHomePageAdapter(Context context, String[][] childData, List<String> floors) {
            this.mContext = context;
            this.childData = childData;
            this.mFloors = floors;
        }

        /** 取得分级的总数 */
        @Override
        public int getGroupCount() {
            Log.d("flag", "-------------->getGroupCount: "+mFloors.size());
            // The group count follows mFloors, which has two more entries than there are floors,
            // matching childData's length.
            return mFloors == null ? 0 : mFloors.size();
        }

        /** 取得每一个级别的子类个数 */
        @Override
        public int getChildrenCount(int groupPosition) {
            // Null slots, which are the fixed groups at 0 and 1, report zero children, so those
            // groups never expand into rows.
            return childData[groupPosition] != null && childData[groupPosition].length > 0 ?
                    childData[groupPosition].length : 0;
        }

        /** 取得与给定分组关联的数据 */
        @Override
        public Object getGroup(int groupPosition) {
            return mFloors.get(groupPosition);
        }

        /** 取得与给定分组中的给定子项关联的数据 */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // No bounds check; the list only asks for positions below getChildrenCount.
            return childData[groupPosition][childPosition];
        }

        /** 取得分组ID */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /** 取得给定分组中给定子项组ID */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids repeat across groups; the list pairs each with its group id to tell them
            // apart.
            return childPosition;
        }

        /**
         * 组和子元素是否持有稳定的ID
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * 分组布局
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupViewHolder gvHolder = null;
            // A new row is inflated and its views cached in a holder stored as the tag; recycled
            // rows reuse that holder.
            if (convertView == null) {
                gvHolder = new GroupViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_choice_home_page, null);
                gvHolder.floorName = (HelveticaTextView) convertView.findViewById(R.id.tv_floor_name);
                gvHolder.arrowImg = (ImageView) convertView.findViewById(R.id.arrow);
                convertView.setTag(gvHolder);
            } else {
                gvHolder = (GroupViewHolder) convertView.getTag();
            }
            gvHolder.floorName.setText(mFloors.get(groupPosition));
            // The first group is drawn in the accent colour and every other group in black; the
            // colour is set each time because rows are recycled.
            if (groupPosition == 0) {
                ((HelveticaTextView) convertView.findViewById(R.id.tv_floor_name))
                        .setTextColor(getResources().getColor(R.color.accent));
            } else {
                ((HelveticaTextView) convertView.findViewById(R.id.tv_floor_name))
                        .setTextColor(getResources().getColor(R.color.black));
            }
            // The two fixed groups have no children, so their arrow is hidden.
            if (groupPosition == 1 || groupPosition == 0) {
                ((ImageView) convertView.findViewById(R.id.arrow)).setVisibility(View.GONE);
            } else {
                ((ImageView) convertView.findViewById(R.id.arrow)).setVisibility(View.VISIBLE);
            }

            //设置按钮图片
            if (isExpanded) {
                ((ImageView) convertView.findViewById(R.id.arrow))
                        .setImageResource(R.drawable.icon_yz_sq);
            } else {
                ((ImageView) convertView.findViewById(R.id.arrow))
                        .setImageResource(R.drawable.icon_yz_zk);
            }


            return convertView;
        }

        /**
         * 子项布局
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ChildViewHolder cvHolder = null;

            if (convertView == null) {
                cvHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_expandable_child, null);
                cvHolder.roomName = (HelveticaTextView) convertView.findViewById(R.id.tv_room_name);

                convertView.setTag(cvHolder);
            } else {

                cvHolder = (ChildViewHolder) convertView.getTag();
            }

            // Shows the room name string, which may be empty for a floor with no rooms, as built
            // in init.
            cvHolder.roomName.setText(childData[groupPosition][childPosition]);

            return convertView;
        }

        /** 子项是否可选的 */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets child clicks reach the listener set in init.
            return true;
        }

        //group布局文件
        class GroupViewHolder {
            HelveticaTextView floorName;
            ImageView arrowImg;
        }

        /**
         * 子项的布局
         */
        class ChildViewHolder {
            HelveticaTextView roomName;
        }

    }
}
