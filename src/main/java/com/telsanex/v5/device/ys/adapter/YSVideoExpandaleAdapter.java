/*
 * Shows a device's recorded files grouped by hour in an expandable list. Each group is keyed by an
 * "HH:00" string from mGroupList. Its row shows a date header and a horizontal strip of that
 * hour's files from mItemMap, and its single child is a three-column grid of the files under the
 * same key in mGridMap. Selection lives in two maps of Boolean lists, mStatusMap for the strips
 * and mGridStatusMap for the grids, indexed like the file lists under the same key. A click
 * rewrites these flags across all groups and then calls the RVOnClickListener, while each bind of
 * a group row re-marks its flags from the selected file. The adapter also supplies the text and
 * state of the floating header for LevitateHeaderExpandListView.
 */
package com.telsanex.v5.device.ys.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.LevitateHeaderExpandListView;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class YSVideoExpandaleAdapter extends BaseExpandableListAdapter implements LevitateHeaderExpandListView.HeaderAdapter{

    private LayoutInflater mInflater;
    private LayoutInflater mInflaterChild;
    private List<String> mGroupList;
    private HashMap<String,List<EZDeviceRecordFile>> mItemMap;
    /**
     * Per-hour flags at the same indexes as the mItemMap lists; a true entry draws that strip item
     * with the outline.
     */
    private HashMap<String,List<Boolean>> mStatusMap;
    private HashMap<String,List<EZDeviceRecordFile>> mGridMap;
    /**
     * Per-hour flags at the same indexes as the mGridMap lists; a null entry makes
     * YSVideoGridAdapter hide that cell.
     */
    private HashMap<String,List<Boolean>> mGridStatusMap;
    private Context mContext;
    /**
     * The file to mark as selected; when it is null, getGroupView leaves the flags as they are.
     */
    private EZDeviceRecordFile mDeviceRecordFile;
    private LevitateHeaderExpandListView mListView;
    private RVOnClickListener listener;
    /**
     * onClickParentItem reports a click in a group row's horizontal strip and onClickChildItem a
     * click in the expanded grid; both receive the group index and the item index within that
     * hour's list.
     */
    public interface RVOnClickListener {
        void onClickParentItem(int groPosition,int childPosition);
        void onClickChildItem(int groPosition,int childPosition);
    }

    public YSVideoExpandaleAdapter(Context context, LevitateHeaderExpandListView mListView,List<String> mGroupList, HashMap<String, List<EZDeviceRecordFile>> mItemMap,
                                   HashMap<String, List<Boolean>> mStatusMap,HashMap<String,List<EZDeviceRecordFile>> mGridMap,HashMap<String,List<Boolean>> mGridStatusMap,
                                   EZDeviceRecordFile mDeviceRecordFile) {
        // The lists and maps are kept by reference, so flags written here are seen by any caller
        // holding the same maps.
        this.mContext = context;
        this.mListView = mListView;
        mInflater = LayoutInflater.from(context);
        mInflaterChild = LayoutInflater.from(context);
        this.mGroupList = mGroupList;
        this.mItemMap = mItemMap;
        this.mStatusMap = mStatusMap;
        this.mGridMap = mGridMap;
        this.mGridStatusMap = mGridStatusMap;
        this.mDeviceRecordFile = mDeviceRecordFile;
    }


    /**
     * Scrolls to the group of the hour in which the selected file starts
     */
    private void smoothToPosition(){
        // Zero-pads the hour to match the group keys, e.g. hour 7 gives "07:00" and hour 14 gives
        // "14:00"; a group with that key is scrolled to by its index in mGroupList.
        int hour = mDeviceRecordFile.getStartTime().get(Calendar.HOUR_OF_DAY);
        String h = String.valueOf(hour);
        String hours ;
        if (h.length()<2){
            hours = "0" + h + ":00";
        }else {
            hours = h + ":00";
        }
        for (String groupTime : mGroupList) {
            if (hours.equals(groupTime)) {
                mListView.smoothScrollToPosition(mGroupList.indexOf(groupTime));
            }
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each hour has exactly one child row, the grid that holds all of that hour's files.
        return 1;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A hour key missing from mItemMap makes get return null and this call throw.
        return mItemMap.get(mGroupList.get(groupPosition)).get(childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void configureHeader(View header, int groupPosition, int chidPosition, int alpha) {
        // The date comes from the first file's start time in the group, so each hour's list must
        // be non-empty. For example, month 3 and day 7 in the current year give "03/07 14:00" for
        // group "14:00"; in another year the year is put in front.
        Calendar groupTime = mItemMap.get(mGroupList.get(groupPosition)).get(0).getStartTime();
        Calendar calendarNow = Calendar.getInstance();
        int year = calendarNow.get(Calendar.YEAR);
        int year1 = groupTime.get(Calendar.YEAR);
        int month1 = groupTime.get(Calendar.MONTH)+1;
        int day1 = groupTime.get(Calendar.DAY_OF_MONTH);
        String sd;
        if (year1 != year) {
            sd = year1 + "/" + (month1 < 10 ? "0" + month1 : month1) + "/" + (day1<10?"0"+day1:day1);
        } else {
            sd = (month1 < 10 ? "0" + month1 : month1) + "/" + (day1<10?"0"+day1:day1);
        }
        // Compares calendar days, not elapsed 24-hour periods. A file from 23:00 yesterday
        // viewed at 08:00 shows its own date.
        String groupDate;
        if(year1 == year && groupTime.get(Calendar.DAY_OF_YEAR) == calendarNow.get(Calendar.DAY_OF_YEAR)){
            groupDate = mContext.getString(R.string.today) +" "+ mGroupList.get(groupPosition);
        }else{
            groupDate = sd +" "+ mGroupList.get(groupPosition);
        }
        // The floating header must contain a view with id htv_parent_date, as the group row layout
        // does.
        HelveticaTextView date = (HelveticaTextView) header.findViewById(R.id.htv_parent_date);
        date.setText(groupDate);
    }

    /**
     * load items
     *
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if(convertView == null){
            convertView = mInflaterChild.inflate(R.layout.video_child_item,null);
            holder = new ChildViewHolder();
            holder.recyclerView = (RecyclerView)convertView.findViewById(R.id.rv_video_grid);

            // The grid is set up only when the row is first inflated; adding the spacing
            // decoration on every reuse would stack another 5dp gap each time.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
            int spacingInPixels1 = dip2px(5);
            int spacingInPixels2 = dip2px(5);
            holder.recyclerView.setHasFixedSize(false);
            holder.recyclerView.setNestedScrollingEnabled(false);
            holder.recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels1, spacingInPixels2));
            holder.recyclerView.setLayoutManager(layoutManager);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder)convertView.getTag();
        }

        // A new grid adapter is built on each bind over this hour's grid files and flags; the flag
        // list is shared, so writes to mGridStatusMap are what the grid draws when it next binds.
        List<EZDeviceRecordFile> mPartInfoFiles = mGridMap.get(mGroupList.get(groupPosition));
        final YSVideoGridAdapter gridAdapter = new YSVideoGridAdapter(mContext,mPartInfoFiles,mGridStatusMap.get(mGroupList.get(groupPosition)));
        holder.recyclerView.setAdapter(gridAdapter);

        gridAdapter.setRecyclerViewOnClick(new YSVideoGridAdapter.RecyclerViewGridOnClickListener() {
            @Override
            public void onClickItem(YSVideoGridAdapter.GridViewHolder holder, int position) {
                if(listener!=null){
                    // Clears every grid flag in other hours and all but the clicked cell in this
                    // hour, so at most one grid cell ends up selected. Null entries are skipped so
                    // placeholder cells stay hidden. Positions come from the mGridMap list but
                    // index the mGridStatusMap list, so both lists under a key must be the same
                    // length. Nothing changes unless a listener is set.
                    for (int m = 0; m < mGroupList.size(); m++) {
                        for (int n = 0; n < mGridMap.get(mGroupList.get(m)).size(); n++) {
                            if (mGridStatusMap.get(mGroupList.get(m)).get(n) == null) continue;
                            if(m!=groupPosition){
                                mGridStatusMap.get(mGroupList.get(m)).set(n,false);
                            }else {
                                if(n==position){
                                    mGridStatusMap.get(mGroupList.get(m)).set(position,true);
                                }else {
                                    mGridStatusMap.get(mGroupList.get(m)).set(n,false);
                                }
                            }
                        }
                    }
                    listener.onClickChildItem(groupPosition,position);
                }
            }
        });

        return convertView;
    }

    /**
     * Builds the group row: date header and horizontal list of the hour's files
     *
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.video_partent_item, parent, false);
            holder = new GroupViewHolder();
            holder.dateText = (HelveticaTextView) convertView.findViewById(R.id.htv_parent_date);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_parent_arrow);
            holder.horList = (RecyclerView) convertView.findViewById(R.id.rv_hor_list);
            convertView.setTag(holder);
        }else{
            holder = (GroupViewHolder)convertView.getTag();
        }

        // Builds the same date label as configureHeader, from the first file of the hour.
        Calendar groupTime = mItemMap.get(mGroupList.get(groupPosition)).get(0).getStartTime();
        Calendar calendarNow = Calendar.getInstance();
        int year = calendarNow.get(Calendar.YEAR);
        int year1 = groupTime.get(Calendar.YEAR);
        int month1 = groupTime.get(Calendar.MONTH)+1;
        int day1 = groupTime.get(Calendar.DAY_OF_MONTH);
        String sd;
        if (year1 != year) {
            sd = year1 + "/" + (month1 < 10 ? "0" + month1 : month1) + "/" + (day1<10?"0"+day1:day1);
        } else {
            sd = (month1 < 10 ? "0" + month1 : month1) + "/" + (day1<10?"0"+day1:day1);
        }
        String groupDate;
        if(year1 == year && groupTime.get(Calendar.DAY_OF_YEAR) == calendarNow.get(Calendar.DAY_OF_YEAR)){
            groupDate = mContext.getString(R.string.today) +" "+ mGroupList.get(groupPosition);
        }else{
            groupDate = sd +" "+ mGroupList.get(groupPosition);
        }
        holder.dateText.setText(groupDate);

        int childCount = mItemMap.get(mGroupList.get(groupPosition)).size();

        // The expand arrow shows only when the hour has four or more files: 3 files hide it and 4
        // show it.
        if(childCount<4)
            holder.arrowImage.setVisibility(View.GONE);
        else
            holder.arrowImage.setVisibility(View.VISIBLE);

        // When the group is expanded, the strip is hidden because the grid child below lists the
        // same hour, and the arrow turns 180 degrees.
        if(isExpanded){
            holder.arrowImage.setRotation(180);
            holder.horList.setVisibility(View.GONE);
        }else{
            holder.arrowImage.setRotation(0);
            holder.horList.setVisibility(View.VISIBLE);
        }

        List<EZDeviceRecordFile> mPartInfoFiles = mItemMap.get(mGroupList.get(groupPosition));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.horList.setLayoutManager(layoutManager);
        final YSVideoHorAdapter videoAdapter = new YSVideoHorAdapter(mContext,mPartInfoFiles,mStatusMap.get(mGroupList.get(groupPosition)));
        // Re-marks this hour from mDeviceRecordFile on every bind. A strip item is selected only
        // when its start time equals the selected file's to the millisecond, and the strip scrolls
        // to it. Flags set by a click are therefore overwritten on the next bind unless the
        // selected file matches.
        if(mDeviceRecordFile != null){
            for (int i = 0; i < mPartInfoFiles.size(); i++) {
                Calendar mCalendar = mPartInfoFiles.get(i).getStartTime();
                if ((mDeviceRecordFile.getStartTime().getTime().getTime()-mCalendar.getTime().getTime()) == 0){
                    holder.horList.scrollToPosition(i);
                    mStatusMap.get(mGroupList.get(groupPosition)).set(i,true);
                }else{
                    mStatusMap.get(mGroupList.get(groupPosition)).set(i,false);
                }
            }
            // Grid flags follow the same rule; a grid entry with no start time gets null, which
            // the grid adapter draws as a hidden cell.
            List<EZDeviceRecordFile> mPartList = mGridMap.get(mGroupList.get(groupPosition));
            for (int i = 0; i < mPartList.size(); i++) {
                Calendar mCalendar = mPartList.get(i).getStartTime();
                if(mCalendar!=null){
                    if ((mDeviceRecordFile.getStartTime().getTime().getTime()-mCalendar.getTime().getTime()) == 0){
                        mGridStatusMap.get(mGroupList.get(groupPosition)).set(i,true);
                    }else {
                        mGridStatusMap.get(mGroupList.get(groupPosition)).set(i,false);
                    }
                }else {
                    mGridStatusMap.get(mGroupList.get(groupPosition)).set(i,null);
                }
            }
        }
        holder.horList.setAdapter(videoAdapter);

        // Toggles using the expanded state captured at bind time, then rebinds all rows so the
        // arrow rotation and strip visibility follow the new state.
        holder.arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isExpanded) {
                    mListView.collapseGroup(groupPosition);
                } else {
                    mListView.expandGroup(groupPosition);
                }
                notifyDataSetChanged();
            }
        });

        videoAdapter.setRecyclerViewOnClick(new YSVideoHorAdapter.RecyclerViewHorOnClickListener() {
            @Override
            public void onClickItem(YSVideoHorAdapter.HorViewHolder holder, int childPosition) {
                if(listener!=null){
                    // Uses the same one-selection sweep as the grid click, but over mStatusMap;
                    // only strip flags change here and grid flags keep their values.
                    for (int m = 0; m < mGroupList.size(); m++) {
                        for (int n = 0; n < mItemMap.get(mGroupList.get(m)).size(); n++) {
                            if(m==groupPosition){
                                if(n ==  childPosition){
                                    mStatusMap.get(mGroupList.get(m)).set(childPosition,true);
                                }else {
                                    mStatusMap.get(mGroupList.get(m)).set(n,false);
                                }
                            }else {
                                mStatusMap.get(mGroupList.get(m)).set(n,false);
                            }
                        }
                    }
                    listener.onClickParentItem(groupPosition,childPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // With one child per group, childPosition 0 returns 2, -1 on a collapsed group returns 0,
        // and anything else returns 1; LevitateHeaderExpandListView reads these values.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1&& !mListView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    private int dip2px(float dpValue) {
        // Scales dp by the screen density and truncates the result, e.g. 5dp gives 10 at density
        // 2.0 and 7 at density 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }

    class ChildViewHolder {
        RecyclerView recyclerView;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    class GroupViewHolder {
        HelveticaTextView dateText;
        ImageView arrowImage;
        RecyclerView horList;
    }

    /**
     * Replaces only the map reference. Strips already on screen keep the old lists until their
     * group row is bound again, since each bind builds a new strip adapter.
     */
    public void setStatusMap(HashMap<String, List<Boolean>> allStatusMap) {
        this.mStatusMap = allStatusMap;
    }

    public void setGridStatusMap(HashMap<String, List<Boolean>> gridStatusMap) {
        // Grids pick up the new lists the same way, only when their child row is next bound.
        this.mGridStatusMap = gridStatusMap;
    }

    public void setRecyclerViewOnClick(RVOnClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedFile(EZDeviceRecordFile mSelectedFile){
        // Takes effect on the next getGroupView, which recomputes the flags of that group from
        // this file.
        this.mDeviceRecordFile = mSelectedFile;
    }


    /**
     * Calculate the difference between 2 days
     *
     */
    public static Long getDay(Calendar startCal,Calendar nowCal){
        // Subtracts milliseconds and divides by 86,400,000 with integer division, so the result
        // truncates toward zero. Files 36 hours apart give 1, and a nowCal earlier than startCal
        // gives a negative count. This counts elapsed 24-hour periods, not calendar days as
        // configureHeader does.
        long time1 = startCal.getTimeInMillis();
        long time2 = nowCal.getTimeInMillis();
        long betweenDays=(time2-time1)/(1000*3600*24);
        return betweenDays;
    }
}
