/*
 * Shows timing entries grouped by device in an expandable, swipeable list. Each group header names
 * a device with its floor and room, and each child row shows one TimeSetting whose switch, delete
 * and tap actions go to an OnTimeExpandListListener. Two filters, chosen by setSearchMode at each
 * getFilter call, narrow the groups either to the selected rooms or to a search key. Both filters
 * fill mFilterList and set isFilter on the UI thread, then expand every group and redraw. From
 * then on, every group accessor reads mFilterList instead of mList.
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
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.bean.timesetting.TimeSetting;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.uimodule.expendableAdapter.BaseExpandableRecyclerViewAdapter;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.main.time.alltiming.expendableBean.GroupDevice;
import com.telsanex.v5.main.time.alltiming.itemview.AllTimeDeviceItem;
import com.telsanex.v5.main.time.alltiming.itemview.AllTimeItem;

import java.util.ArrayList;
import java.util.List;

public class DeviceTimeExpandableAdapter
        extends BaseExpandableRecyclerViewAdapter<GroupDevice, TimeSetting, DeviceTimeExpandableAdapter.GroupVH, DeviceTimeExpandableAdapter.ChildVH>
        implements Filterable {
    private Context mContext;

    /**
     * The caller's list, kept by reference: removeDeviceGroup edits it in place, and both filters
     * search it even while a filtered view is shown.
     */
    private List<GroupDevice> mList;
    /**
     * One instance that each publishResults clears and refills, so it is never null.
     */
    private List<GroupDevice> mFilterList = new ArrayList<>();
    /**
     * True while a filter result is on screen; it picks which list the group accessors read.
     */
    private boolean isFilter = false;
    private boolean isSearchMode = false;
    private boolean isOrdinaryMembers = false;
    private boolean isGuestUser = false;
    private OnTimeExpandListListener listListener;

    public DeviceTimeExpandableAdapter(Context context, List<GroupDevice> list, boolean isOrdinaryMembers, boolean isGuestUser) {
        this.mContext = context;
        this.mList = list;
        this.isOrdinaryMembers = isOrdinaryMembers;
        this.isGuestUser = isGuestUser;
    }

    /**
     * Like getGroupCount and getGroupItem, this switches on isFilter, so the count, the items and
     * the full list always come from the same list.
     */
    @Override
    public List<GroupDevice> getAllGroupBean() {
        if (isFilter) {
            return mFilterList;
        }
        return mList;
    }

    @Override
    public Filter getFilter() {
        // A new filter is built on each call, so setSearchMode has to be set before getFilter for
        // the chosen mode to apply.
        if (isSearchMode) {
            return new SearchFilter();
        }
        return new RoomFilter();
    }

    @Override
    public int getGroupCount() {
        if (isFilter) {
            return mFilterList.size();
        }
        return mList.size();
    }

    @Override
    public GroupDevice getGroupItem(int groupPosition) {
        if (isFilter) {
            return mFilterList.get(groupPosition);
        }
        return mList.get(groupPosition);
    }

    @Override
    public void onBindChildViewHolder(ChildVH childViewHolder, final GroupDevice groupItem, TimeSetting childItem, int groupPosition, int childPosition) {
        // Hands the row and its group position to the inherited mItemManger, so every child of a
        // group is bound under that group's position.
        mItemManger.bind(childViewHolder.itemView, groupPosition);
        // Only the last child of a group draws its line at full width: with 3 children,
        // childPosition 2 gets true and positions 0 and 1 get false.
        if (childPosition == groupItem.getChildCount() - 1) {
            childViewHolder.allTimeDeviceItem.setLineFull(true);
        } else {
            childViewHolder.allTimeDeviceItem.setLineFull(false);
        }
        childViewHolder.allTimeDeviceItem.setTimeSetting(childItem, isOrdinaryMembers, isGuestUser);
        // Listeners are replaced on every bind, so a recycled row reports the item it now shows;
        // the listener gets the item, not isChecked.
        childViewHolder.allTimeDeviceItem.setSwitchChangeChecked(new AllTimeItem.OnSwitchChangeChecked() {
            @Override
            public void onSwitchChange(boolean isChecked) {
                if (listListener != null) {
                    listListener.onUseTimeSetting(childViewHolder.allTimeDeviceItem);
                }
            }
        });
        // closeAllItems runs before the listener hears of the delete, and neither happens when no
        // listener is set; the group item is passed along with the row.
        childViewHolder.allTimeDeviceItem.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listListener != null) {
                    closeAllItems();
                    listListener.onDeleteTimeSetting(groupItem,childViewHolder.allTimeDeviceItem);
                }
            }
        });
        // Same rule as the delete button: the tap is dropped when no listener is set.
        childViewHolder.allTimeDeviceItem.clTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listListener!=null){
                    listListener.onClickTimeSetting(childViewHolder.allTimeDeviceItem);
                }
            }
        });
    }

    @Override
    public void onBindGroupViewHolder(GroupVH groupViewHolder, GroupDevice item, boolean isExpand, int groupPosition) {
        // The first group sits flush at the top, and every later group gets a dp_10 top margin.
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) groupViewHolder.llDrop.getLayoutParams();
        if (groupPosition == 0) {
            layoutParams.topMargin = 0;
            groupViewHolder.itemView.setLayoutParams(layoutParams);
        } else {
            layoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.dp_10);
            groupViewHolder.itemView.setLayoutParams(layoutParams);
        }
        // With no default room in the database, the title, colour and arrow are left as the
        // recycled view had them.
        TbRoom defaultRoomFromDB = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        if (defaultRoomFromDB != null) {
            // The title is the parsed floor label plus the room name, then a space and the device
            // name; a device in the default room drops the prefix and shows as " Lamp" with a
            // leading space.
            String groupName = FloorRoomNameParse.parseFloorNo(mContext, item.getDevice().getFloorNo()) + item.getDevice().getRoomName();
            if (item.getDevice().getRoomNo().equals(defaultRoomFromDB.getRoomNo())) {
                groupName = "";
            }
            groupViewHolder.tvDeviceCombinations.setText(groupName + " " + item.getDevice().getName());
            // Groups whose settings are all unused are shown in grey.
            if (item.isAllUnused()) {
                groupViewHolder.tvDeviceCombinations.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            } else {
                groupViewHolder.tvDeviceCombinations.setTextColor(Color.BLACK);
            }
            if (item.isExpandable()) {
                groupViewHolder.cbDropDevice.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the arrow's space in the layout.
                groupViewHolder.cbDropDevice.setVisibility(View.INVISIBLE);

            }
            // The arrow turns 180 degrees for expanded groups, matching onExpandStatusChanged.
            if (isExpand) {
                groupViewHolder.cbDropDevice.setRotation(180);
            } else {
                groupViewHolder.cbDropDevice.setRotation(0);
            }
        }
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup viewGroup, int childViewType) {
        return new ChildVH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_time_time_device_all, viewGroup, false));
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup viewGroup, int groupViewType) {
        return new GroupVH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_drop, viewGroup, false));
    }

    /**
     * Every group uses the same swipe layout id.
     */
    @Override
    public int getSwipeLayoutResourceId(int groupPosition) {
        return R.id.swipe_layout;
    }

    static class ChildVH extends RecyclerView.ViewHolder {
        @BindView(R.id.item_time_device_all)
        AllTimeDeviceItem allTimeDeviceItem;

        ChildVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * onExpandStatusChanged turns the arrow as a group opens or closes, so the arrow follows the
     * state between full rebinds.
     */
    static class GroupVH extends BaseGroupViewHolder {
        @BindView(R.id.cb_drop_device)
        ImageView cbDropDevice;
        @BindView(R.id.tv_device_combinations)
        TextView tvDeviceCombinations;
        @BindView(R.id.ll_drop)
        LinearLayout llDrop;

        GroupVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter adapter, boolean isExpanding) {
            if (isExpanding) {
                cbDropDevice.setRotation(180);
            } else {
                cbDropDevice.setRotation(0);
            }
        }
    }

    class RoomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // performFiltering normally runs off the UI thread, so it fills a list of its own;
            // publishResults sets mFilterList and isFilter on the UI thread.
            List<GroupDevice> filterList = new ArrayList<>();
            FilterResults result = new FilterResults();
            // An empty constraint returns no values, so publishResults clears the filter and the
            // full list shows again.
            if (TextUtils.isEmpty(constraint.toString())) {
                return result;
            } else {
                Gson gson = new Gson();
                // the constraint carries the selected rooms as a JSON list
                List<TbRoom> roomList = gson.fromJson(constraint.toString(), new TypeToken<List<TbRoom>>() {
                }.getType());
                // Matching goes per room entry: a whole-house entry picks devices whose floor
                // number is the empty string, and any other entry picks devices with the same room
                // number. An item is added once for each entry it matches, so overlapping entries
                // list it more than once, and entries without a room number match nothing.
                if (roomList != null) {
                    for (GroupDevice item : mList) {
                        for (TbRoom room : roomList) {
                            if (room.getType().equals(mContext.getResources().getString(R.string.whole_house))) {
                                if ("".equals(item.getDevice().getFloorNo())) {
                                    filterList.add(item);
                                }
                            } else {
                                if (room.getRoomNo() != null) {
                                    if (room.getRoomNo().equals(item.getDevice().getRoomNo())) {
                                        filterList.add(item);
                                    }
                                }
                            }
                        }
                    }
                    result.values = filterList;
                    result.count = filterList.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // isFilter follows the constraint, not the count, so a room selection that matches
            // nothing shows an empty list.
            isFilter = !TextUtils.isEmpty(constraint.toString());
            mFilterList.clear();
            if (results.values != null) {
                mFilterList.addAll((List<GroupDevice>) results.values);
            }
            // The listener is told only after all groups are expanded and the list is redrawn.
            expandAll();
            notifyDataSetChanged();
            if (listListener != null) {
                listListener.onFilterListener();
            }
        }
    }

    /**
     * Removes the group from both lists but does not notify, so the view changes only after a
     * later notify; because mList is the caller's list, the caller's copy shrinks too.
     */
    public void removeDeviceGroup(GroupDevice device) {
        if (mList != null) mList.remove(device);
        if (mFilterList != null) mFilterList.remove(device);
    }

    class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<GroupDevice> filterList = new ArrayList<>();
            FilterResults results = new FilterResults();
            // An empty key gives an empty list, not null, and this publishResults always sets
            // isFilter, so an empty search shows no groups.
            if (TextUtils.isEmpty(constraint)) {
                results.values = filterList;
                results.count = filterList.size();
                return results;
            }
            String key = constraint.toString();
            for (GroupDevice item : mList) {
                String firstSpell;
                String pinYin;
                TbDevice device = item.getDevice();
                // The current name is checked along with getFirstSpell and getPingYin of the
                // default name; key "ab" matches if any of the three contains "ab", and
                // String.contains is case-sensitive.
                firstSpell = ChineseCharToEnUtil.getFirstSpell(device.getDefaultName());
                pinYin = ChineseCharToEnUtil.getPingYin(device.getDefaultName());
                if (device.getName().contains(key) || firstSpell.contains(key) || pinYin.contains(key)) {
                    filterList.add(item);
                }
            }
            results.values = filterList;
            results.count = filterList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Unlike RoomFilter, this always sets isFilter and reads values without a null check;
            // it relies on performFiltering never returning null values.
            isFilter = true;
            mFilterList.clear();
            mFilterList.addAll((List<GroupDevice>) results.values);
            expandAll();
            notifyDataSetChanged();
            if (listListener != null) {
                listListener.onFilterListener();
            }
        }
    }

    public void setSearchMode(boolean mode) {
        this.isSearchMode = mode;
    }

    public OnTimeExpandListListener getListListener() {
        return listListener;
    }

    /**
     * Null is allowed, and every callback is skipped while no listener is set.
     */
    public void setListListener(OnTimeExpandListListener listListener) {
        this.listListener = listListener;
    }
}
