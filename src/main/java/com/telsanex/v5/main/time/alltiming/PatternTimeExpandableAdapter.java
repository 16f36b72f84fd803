/*
 * Feeds pattern groups, each with its TimeSetting children, into an expandable RecyclerView whose
 * rows have a swipe layout, and filters those groups by a text search or by a JSON list of rooms
 * and floors. Both filters scan the full mList in performFiltering, which Android runs off the UI
 * thread, and publish into mFilterList. The isFilter flag then decides which of the two lists the
 * count, item and bean lookups read. setSearchMode has to be called before getFilter, because that
 * call picks the filter kind. Child rows forward switch, delete and tap events to the
 * OnTimeExpandListListener, and every published filter result calls its onFilterListener.
 */
package com.telsanex.v5.main.time.alltiming;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.ChineseCharToEnUtil;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.bean.timesetting.TimeSetting;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.uimodule.expendableAdapter.BaseExpandableRecyclerViewAdapter;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.main.time.alltiming.expendableBean.GroupPattern;
import com.telsanex.v5.main.time.alltiming.itemview.AllTimeItem;
import com.telsanex.v5.main.time.alltiming.itemview.AllTimePatternItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 伸缩
 */

public class PatternTimeExpandableAdapter extends BaseExpandableRecyclerViewAdapter<GroupPattern, TimeSetting, PatternTimeExpandableAdapter.GroupVH, PatternTimeExpandableAdapter.ChildVH> implements Filterable {
    /**
     * The constructor keeps the caller's list itself, so removals made here also change that list.
     */
    private List<GroupPattern> mList; // 所有模式组数据
    /**
     * Holds the last published filter result and is read only while isFilter is true.
     */
    private List<GroupPattern> mFilterList = new ArrayList<>(); // 过滤列表
    private Context mContext;
    /**
     * SearchFilter always sets this to true; RoomFilter sets it only for a non-empty constraint.
     */
    private boolean isFilter = false;
    private boolean isSearchMode = false;
    private OnTimeExpandListListener listListener;
    /**
     * This flag and isGuestUser are passed unchanged to each child item in setTimeSetting.
     */
    private boolean isOrdinaryMembers = false;
    private boolean isGuestUser = false;

    public PatternTimeExpandableAdapter(Context context, List<GroupPattern> list, boolean isOrdinaryMembers, boolean isGuestUser) {
        this.mContext = context;
        this.mList = list;
        this.isOrdinaryMembers = isOrdinaryMembers;
        this.isGuestUser = isGuestUser;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is created on each call, so isSearchMode is read here and not when filter()
        // runs.
        return this.isSearchMode ? new SearchFilter() : new RoomFilter();
    }

    @Override
    public int getGroupCount() {
        return this.isFilter ? this.mFilterList.size() : this.mList.size();
    }

    @Override
    public GroupPattern getGroupItem(int groupPosition) {
        return this.isFilter ? this.mFilterList.get(groupPosition) : this.mList.get(groupPosition);
    }

    @Override
    public List<GroupPattern> getAllGroupBean() {
        return this.isFilter ? this.mFilterList : this.mList;
    }

    /**
     * Removes the group from both lists, so it is gone whether or not a filter is active. There is
     * no notify call here, so the caller must refresh the view.
     */
    public void removePatternGroup(GroupPattern pattern) {
        if (mList != null) {
            mList.remove(pattern);
        }
        if (mFilterList != null) {
            mFilterList.remove(pattern);
        }
    }

    @Override
    public void onBindGroupViewHolder(GroupVH holder, final GroupPattern groupPattern, boolean expand, int flatPosition) {

        // The margin is read from llDrop's params but then set on itemView, so llDrop's params
        // must be RecyclerView.LayoutParams for this cast to hold.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.llDrop.getLayoutParams();
        // The first flat row gets no top margin, and each later group row gets dp_10 of spacing
        // above it.
        if (flatPosition == 0) {
            layoutParams.topMargin = 0;
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            layoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.dp_10);
            holder.itemView.setLayoutParams(layoutParams);
        }

        TbPattern pattern = groupPattern.getPattern();
        // Belong type "1" puts the room's floor text and name in front of the pattern name, and
        // type "3" puts only the floor text. Any other type, or a room number not found in the
        // database, leaves the prefix empty, so the title starts with a space.
        String belongName = "";
        if ("1".equals(pattern.getBelongType())) {
            TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(pattern.getBelongTypeNo());
            if (room != null) {
                String floorStr = FloorRoomNameParse.parseFloorNo(mContext, room.getFloorNo());
                belongName = floorStr + room.getName();
            }
        } else if ("3".equals(pattern.getBelongType())) {
            belongName = FloorRoomNameParse.parseFloorNo(mContext, pattern.getBelongTypeNo());
        }

        holder.tvDeviceCombinations.setText(belongName + " " + groupPattern.getPattern().getName());

        // A group whose settings are all unused is shown in grey, and any other group in black.
        holder.tvDeviceCombinations.setTextColor(groupPattern.isAllUnused() ? mContext.getResources().getColor(R.color.color_999999) : Color.BLACK);

        // INVISIBLE keeps the arrow's space in the row even when the group cannot expand.
        if (groupPattern.isExpandable()) {
            holder.cbDropDevice.setVisibility(View.VISIBLE);
        } else {
            holder.cbDropDevice.setVisibility(View.INVISIBLE);
        }

        //旋转箭头
        if (expand) {
            // The rotation is set on every bind as well as in onExpandStatusChanged, so a recycled
            // holder shows the current expand state.
            holder.cbDropDevice.setRotation(180);
        } else
            holder.cbDropDevice.setRotation(0);

    }

    @Override
    public void onBindChildViewHolder(final ChildVH holder, final GroupPattern groupWrapper, final TimeSetting timeSetting, int flatPosition, int childPosition) {

        mItemManger.bind(holder.itemView, flatPosition);

        // Only a group's last child draws a full-width line. For example, with 3 children only
        // childPosition 2 gets setLineFull(true).
        if (childPosition == groupWrapper.getChildCount() - 1) {
            holder.itemTimePatternAll.setLineFull(true);
        } else {
            holder.itemTimePatternAll.setLineFull(false);
        }

        //绑定数据
        holder.itemTimePatternAll.setTimeSetting(timeSetting, isOrdinaryMembers, isGuestUser);

        //开关切换监听
        holder.itemTimePatternAll.setSwitchChangeChecked(new AllTimeItem.OnSwitchChangeChecked() {
            @Override
            public void onSwitchChange(boolean checked) {
                if (listListener != null) {
                    listListener.onUseTimeSetting(holder.itemTimePatternAll);
                }
            }
        });

        //删除按钮监听
        holder.itemTimePatternAll.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listListener != null) {
                    // closeAllItems runs before the delete callback, which receives both the group
                    // and the item.
                    closeAllItems();
                    listListener.onDeleteTimeSetting(groupWrapper, holder.itemTimePatternAll);
                }
            }
        });

        //时间条目监听
        holder.itemTimePatternAll.clTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listListener != null) {
                    listListener.onClickTimeSetting(holder.itemTimePatternAll);
                }
            }
        });
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to parent, since RecyclerView adds them itself.
        return new GroupVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drop, parent, false));
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_time_time_pattern_all, parent, false));
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position uses the same swipe_layout id.
        return R.id.swipe_layout;
    }

    /**
     * Keeps a group when the query is a substring of the pattern name, of its getFirstSpell string
     * or of its getPingYin string. String.contains is case-sensitive.
     */
    class SearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<GroupPattern> filterList = new ArrayList<>();
            FilterResults results = new FilterResults();

            // An empty query returns an empty list, and publishResults still sets isFilter, so
            // clearing the search shows no groups.
            if (TextUtils.isEmpty(charSequence)) {
                results.values = filterList;
                results.count = filterList.size();
                return results;
            }

            String text = charSequence.toString();
            for (GroupPattern pattern : mList) {

                TbPattern tbPattern = pattern.getPattern();
                String firstSpell = ChineseCharToEnUtil.getFirstSpell(tbPattern.getName());
                String pingYin = ChineseCharToEnUtil.getPingYin(tbPattern.getName());

                if (tbPattern.getName().contains(text) || firstSpell.contains(text) || pingYin.contains(text)) {
                    filterList.add(pattern);
                }
            }

            results.values = filterList;
            results.count = filterList.size();

            return results;

        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            isFilter = true;
            mFilterList.clear();
            mFilterList.addAll((List<GroupPattern>) filterResults.values);
            // Expands every group so the matching children show at once, then redraws the whole
            // list.
            expandAll();
            notifyDataSetChanged();

            if (null != listListener) {
                listListener.onFilterListener();
            }
        }
    }

    /**
     * Expects the constraint to be a JSON array of TbRoom. A room whose type equals the floor_name
     * string keeps type "3" patterns with that floor number, and one equal to whole_house keeps
     * all type "0" patterns. Any other room keeps type "1" patterns with its room number.
     */
    class RoomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<GroupPattern> filterList = new ArrayList<>();
            FilterResults results = new FilterResults();

            // An empty constraint returns results with null values and count 0, which
            // publishResults handles by turning the filter off.
            if (TextUtils.isEmpty(charSequence.toString())) {
                return results;
            } else {

                Type type = new TypeToken<List<TbRoom>>() {
                }.getType();
                List<TbRoom> tbRooms = new Gson().fromJson(charSequence.toString(), type);
                if (tbRooms != null) {

                    for (GroupPattern pattern : mList) {
                        TbPattern item = pattern.getPattern();
                        // A pattern is added once for each room it matches, so repeated or
                        // overlapping rooms in the JSON add the same group more than once.
                        for (TbRoom room : tbRooms) {
                            if (room.getType().equals(mContext.getResources().getString(R.string.floor_name))) {
                                if ("3".equals(item.getBelongType()) && room.getFloorNo().equals(item.getBelongTypeNo())) {
                                    filterList.add(pattern);
                                }
                            } else if (room.getType().equals(mContext.getResources().getString(R.string.whole_house))) {
                                if ("0".equals(item.getBelongType())) {
                                    filterList.add(pattern);
                                }
                            } else {
                                if ("1".equals(item.getBelongType()) && room.getRoomNo().equals(item.getBelongTypeNo()))
                                    filterList.add(pattern);
                            }
                        }
                    }

                    results.values = filterList;
                    results.count = filterList.size();

                }

            }


            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // A non-empty constraint leaves the filter on even if no pattern matched, which shows
            // an empty list. An empty constraint falls back to mList.
            isFilter = !TextUtils.isEmpty(charSequence.toString());
            mFilterList.clear();
            // values is null when the constraint was empty or Gson returned null, so the null
            // check leaves mFilterList empty in those cases.
            if (filterResults.values != null) {
                mFilterList.addAll((List<GroupPattern>) filterResults.values);
            }
            expandAll();
            notifyDataSetChanged();

            if (null != listListener) {
                listListener.onFilterListener();
            }
        }
    }

    public OnTimeExpandListListener getListListener() {
        return listListener;
    }

    public void setListListener(OnTimeExpandListListener listListener) {
        this.listListener = listListener;
    }

    public void setSearchMode(boolean searchMode) {
        isSearchMode = searchMode;
    }

    /**
     * Keeps the arrow in step when a group is toggled: onExpandStatusChanged turns it to 180
     * degrees when expanded and back to 0 when collapsed.
     */
    static class GroupVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {

        @BindView(R.id.cb_drop_device)
        ImageView cbDropDevice;

        @BindView(R.id.tv_device_combinations)
        TextView tvDeviceCombinations;

        @BindView(R.id.ll_drop)
        LinearLayout llDrop;

        GroupVH(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the BindView fields through this holder's ViewBinding class
            // and fails if a required id is missing.
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter adapter, boolean b) {
            //旋转箭头
            if (b) {
                cbDropDevice.setRotation(180);
            } else {
                cbDropDevice.setRotation(0);
            }
        }
    }

    static class ChildVH extends RecyclerView.ViewHolder {

        @BindView(R.id.item_time_pattern_all)
        AllTimePatternItem itemTimePatternAll;

        ChildVH(View itemView) {
            super(itemView);
            // The ChildVH binding fills itemTimePatternAll here, before onBindChildViewHolder uses
            // it.
            ButterKnife.bind(this, itemView);
        }
    }

}
