/*
 * Binds one hour's recorded files into the horizontal strip of a YSVideoExpandaleAdapter group
 * row. Each position shows the file's start time as "HH:mm" with its period, and picks the
 * outlined or plain background from the flag at the same index of mStatusList, which the owning
 * adapter shares and updates. Clicks go to the RecyclerViewHorOnClickListener with the position
 * from bind time.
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

public class YSVideoHorAdapter extends RecyclerView.Adapter<YSVideoHorAdapter.HorViewHolder>{

    private List<EZDeviceRecordFile> mPartInfoFiles;
    private Context mContext;
    private RecyclerViewHorOnClickListener listener;
    /**
     * One flag per file; every entry must be non-null, since each is unboxed directly when bound.
     */
    private List<Boolean> mStatusList;
    private LayoutInflater layoutInflater;
    private int selectedP = 0;

    public interface RecyclerViewHorOnClickListener {
        void onClickItem(HorViewHolder v, int position);
    }

    public YSVideoHorAdapter(Context context, List<EZDeviceRecordFile> mPartInfoFiles, List<Boolean> mStatusList) {
        this.mContext = context;
        this.mPartInfoFiles = mPartInfoFiles;
        this.mStatusList = mStatusList;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A null file list shows an empty strip instead of throwing.
        if(mPartInfoFiles == null)
            return 0;
        return mPartInfoFiles.size();
    }

    public void setRecyclerViewOnClick(RecyclerViewHorOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the flag list without notifying, so rows show the new flags only when they are bound
     * again.
     */
    public void setStatus(List<Boolean> list){
        this.mStatusList = list;
    }

    @Override
    public HorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.ys_item_hor_layout, parent, false);
        HorViewHolder viewHolder = new HorViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HorViewHolder holder, final int position) {
        // Unlike the grid, every file here must have a start time, or this throws; hour 9 and
        // minute 5 show "09:05".
        int hour = mPartInfoFiles.get(position).getStartTime().get(Calendar.HOUR_OF_DAY);
        String h = String.valueOf(hour);
        if (h.length()<2){
            h="0"+h;
        }
        int minute = mPartInfoFiles.get(position).getStartTime().get(Calendar.MINUTE);
        String m = String.valueOf(minute);
        if (m.length()<2){
            m="0"+m;
        }
        String time = h+":"+m;
        holder.fileTime.setText(time);

        Calendar mStartCalendar = mPartInfoFiles.get(position).getStartTime();
        Calendar mStopCalendar = mPartInfoFiles.get(position).getStopTime();
        // A file with no stop time shows a blank period.
        String mTimePeriod = mStopCalendar == null ? "" : CalendarUtils.getDatePoor(mStopCalendar.getTime(),mStartCalendar.getTime());
        holder.filePeriod.setText(mTimePeriod);

        // A true flag draws the outline that marks the selected file.
        if(mStatusList.get(position)){
            holder.itemLayout.setBackgroundResource(R.drawable.ys_sv_outline);
        }else{
            holder.itemLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ys_storage_video_bg));
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Reports the position captured at bind time, which the owner uses to index
                    // mStatusMap.
                    listener.onClickItem(holder,position);
                }
                selectedP = position;
            }
        });
    }

    public class HorViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        TextView fileTime;
        TextView filePeriod;
        RelativeLayout itemLayout;

        public HorViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemLayout = (RelativeLayout) this.itemView.findViewById(R.id.rl_ys_hor_bg);
            fileTime = (TextView) this.itemView.findViewById(R.id.tv_video_file_time);
            filePeriod = (TextView) this.itemView.findViewById(R.id.tv_video_file_period);
        }
    }
}
