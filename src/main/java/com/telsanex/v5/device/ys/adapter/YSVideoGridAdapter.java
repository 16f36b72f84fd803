/*
 * Binds one hour's recorded files into a grid three cells wide, the expanded child of
 * YSVideoExpandaleAdapter. Each position reads a file from mPartInfoFiles and a flag from
 * mStatusList at the same index. A file with no start time or a null flag is drawn as a hidden
 * cell, a true flag draws the outline background, and false the plain one. Clicks go to the
 * RecyclerViewGridOnClickListener with the position from bind time, and the owner updates the
 * shared flag list.
 */
package com.telsanex.v5.device.ys.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsanex.v5.R;
import com.telsanex.v5.util.CalendarUtils;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;
import java.util.List;

public class YSVideoGridAdapter extends RecyclerView.Adapter<YSVideoGridAdapter.GridViewHolder>{

    private List<EZDeviceRecordFile> mPartInfoFiles;
    private Context mContext;
    private RecyclerViewGridOnClickListener listener;
    private LayoutInflater layoutInflater;
    /**
     * The "HH:00" label of the last left-column cell that showed a new hour; it carries across
     * binds, so its value depends on the order in which cells are bound.
     */
    private String hourTime;
    private int selectedP = 0;
    private  boolean isFirst = false;
    /**
     * Shared with the owning adapter; it must have at least as many entries as mPartInfoFiles.
     */
    private List<Boolean> mStatusList;

    public interface RecyclerViewGridOnClickListener {
        void onClickItem(YSVideoGridAdapter.GridViewHolder holder, int position);
    }

    public YSVideoGridAdapter(Context context, List<EZDeviceRecordFile> mPartInfoFiles,List<Boolean> mStatusList) {
        this.mContext = context;
        this.mPartInfoFiles = mPartInfoFiles;
        this.mStatusList = mStatusList;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A null file list shows an empty grid instead of throwing.
        if(mPartInfoFiles == null)
            return 0;
        return mPartInfoFiles.size();
    }

    public void setRecyclerViewOnClick(RecyclerViewGridOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the cell's layout params come from the
        // grid.
        View v = layoutInflater.inflate(R.layout.video_grid_child_item, parent, false);
        GridViewHolder viewHolder = new GridViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position) {
        Calendar mCalendar = mPartInfoFiles.get(position).getStartTime();
        // The flag is kept boxed here; the null check below must come before it is used as a
        // boolean.
        Boolean status = mStatusList.get(position);

        if(mCalendar==null || status == null){
            holder.topPoint.setVisibility(View.GONE);
            holder.bottomPoint.setVisibility(View.GONE);
            holder.gridItem.setVisibility(View.GONE);
        }else {
            // The start time is shown as zero-padded "HH:mm", e.g. hour 9 and minute 5 give
            // "09:05".
            int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            String h = String.valueOf(hour);
            if (h.length()<2){
                h="0" + h;
            }
            int minute = mCalendar.get(Calendar.MINUTE);
            String m = String.valueOf(minute);
            if (m.length()<2){
                m="0"+m;
            }
            String time = h+":"+m;

            holder.gridItem.setVisibility(View.VISIBLE);
            holder.fileTime.setText(time);

            Calendar mStartCalendar = mPartInfoFiles.get(position).getStartTime();
            Calendar mStopCalendar = mPartInfoFiles.get(position).getStopTime();
            // The period is worked out from stop and start time; a file with a start time but
            // no stop time shows no period.
            String mTimePeriod = mStopCalendar == null ? "" : CalendarUtils.getDatePoor(mStopCalendar.getTime(),mStartCalendar.getTime());
            holder.filePeriod.setText(mTimePeriod);

            // The file's hour label, used to tell whether this cell starts a new hour.
            String gridTime = h+":00";

            // The column within the row of three: 0 is the left cell, and 1 and 2 are the others.
            int location = position % 3;
            if(location==1 || location==2){
                if(gridTime.equals(hourTime)){
                    if (isFirst){
                        holder.topPoint.setVisibility(View.GONE);
                    }else {
                        holder.topPoint.setVisibility(View.GONE);
                    }
                }else {
                    holder.topPoint.setVisibility(View.GONE);
                }
                holder.bottomPoint.setVisibility(View.GONE);
            }else {
                if(gridTime.equals(hourTime)){
                    holder.topPoint.setVisibility(View.GONE);
                    int postion3;
                    String h1 = "";
                    // The cell three positions on sits directly below in the next row; its hour is
                    // read only when it exists and has a start time, otherwise h1 stays empty.
                    if (position+3<mPartInfoFiles.size() && mPartInfoFiles.get(position+3).getStartTime() != null) {
                        postion3 = position + 3;
                        h1 = String.valueOf(mPartInfoFiles.get(postion3).getStartTime().get(Calendar.HOUR_OF_DAY));
                        if (h1.length()<2){
                            h1 = "0" + h1;
                        }
                    }
                    if(position+3<mPartInfoFiles.size() && ((h1+":00").equals(gridTime))){
                        holder.bottomPoint.setVisibility(View.GONE);
                    }else if(position+3>=mPartInfoFiles.size()){
                        holder.bottomPoint.setVisibility(View.GONE);
                    }else {
                        holder.bottomPoint.setVisibility(View.GONE);
                    }
                    isFirst = false;
                }else{
                    // A left-column cell whose hour differs from hourTime shows that hour in
                    // gridTime and becomes the new hourTime. For example, after "09:00", a left
                    // cell at 10:15 shows "10:00".
                    isFirst = true;
                    holder.gridTime.setText(gridTime);
                    holder.topPoint.setVisibility(View.GONE);
                    int postion3;
                    String h1 = "";
                    if (position+3<mPartInfoFiles.size() && mPartInfoFiles.get(position+3).getStartTime() != null) {
                        postion3 = position + 3;
                        h1 = String.valueOf(mPartInfoFiles.get(postion3).getStartTime().get(Calendar.HOUR_OF_DAY));
                        if (h1.length()<2){
                            h1 = "0"+h1;
                        }
                    }
                    if(position+3<mPartInfoFiles.size() && ((h1+":00").equals(gridTime))){
                        holder.bottomPoint.setVisibility(View.GONE);
                    }else if(position+3>=mPartInfoFiles.size()){
                        holder.bottomPoint.setVisibility(View.GONE);
                    }else {
                        holder.bottomPoint.setVisibility(View.GONE);
                    }
                    hourTime = gridTime;
                }
            }

            // The flag is non-null here because of the first check.
            if(status){
                holder.gridItem.setBackgroundResource(R.drawable.ys_sv_outline);
            }else{
                holder.gridItem.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ys_storage_video_bg));
            }

            // The captured position is the one at bind time, and the owner uses it to index the
            // flag lists.
            holder.gridItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onClickItem(holder,position);
                    }
                    selectedP = position;
                }
            });
        }
    }
    /**
     * Holds the views of one grid cell; gridItem is the clickable area that carries the outline.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        TextView fileTime;
        TextView gridTime;
        TextView filePeriod;
        RelativeLayout gridItem;
        RelativeLayout topPoint;
        RelativeLayout bottomPoint;

        public GridViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            fileTime = (TextView) this.itemView.findViewById(R.id.tv_video_file_time);
            filePeriod = (TextView) this.itemView.findViewById(R.id.tv_video_file_period);
            gridTime = (TextView) this.itemView.findViewById(R.id.tv_grid_video_time);
            topPoint = (RelativeLayout) this.itemView.findViewById(R.id.rl_top_point);
            bottomPoint = (RelativeLayout) this.itemView.findViewById(R.id.rl_bottom_point);
            gridItem = (RelativeLayout) this.itemView.findViewById(R.id.rl_video_grid);
        }
    }
}
