/*
 * Lists recorded video clips as tiles, each showing the clip's start hour and minute and its
 * duration. Binding reads the start and stop Calendar of the clip at that position; a clip missing
 * either value is hidden. Tile margins depend on position modulo 3, which places tiles as left,
 * middle and right columns. Tile clicks are passed with their position to an optional
 * OnStorageVideoClickListener.
 */
package com.telsanex.v5.device.ys.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.util.CalendarUtils;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;
import java.util.List;

/**
 * 萤石云的存储适配器类
 */
public class YSStorageAdapter extends RecyclerView.Adapter<YSStorageAdapter.ChildViewHolder> {
    /**
     * May be null; getItemCount then reports 0, so nothing is bound.
     */
    private List<EZDeviceRecordFile> calendarFileList;
    private Context context;
    private OnStorageVideoClickListener listener;
    private String hourTime="";
    public final static int STORAGE_ITEM_TYPE = 0x20;
    public YSStorageAdapter(Context context,List<EZDeviceRecordFile> calendarFileList){
        this.context  = context;
        this.calendarFileList = calendarFileList;
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout videoLayout;//整个布局，包含视频布局和类型布局
        RelativeLayout videoFileLayout;//视频布局
        TextView periodText;//视频时长，秒显示
        TextView timeText;//视频时间 时分显示
        public ChildViewHolder(View itemView) {
            super(itemView);
            videoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video);
            videoFileLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video_file);
            timeText = (TextView) itemView.findViewById(R.id.tv_video_file_time);
            periodText = (TextView) itemView.findViewById(R.id.tv_video_file_period);
        }
    }


    @Override
    public int getItemCount() {
        return calendarFileList == null ? 0 : calendarFileList.size();//返回数量
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     * <p>
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        return  super.getItemViewType(position);//返回类型的回来
    }
    /**
     * Only swaps the reference, so nothing redraws until the caller notifies the adapter.
     */
    public void setData(List<EZDeviceRecordFile> calendarFileList){
        this.calendarFileList = calendarFileList;
    }
    public void setOnStorageVideoClickListener(OnStorageVideoClickListener listener){
        this.listener = listener;
    }
    public interface OnStorageVideoClickListener{
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, final int position) {
        //绑定视图 position 列表的位置
        final  Calendar startTimeCal = calendarFileList.get(position).getStartTime();//开始
        final  Calendar stopTimeCal = calendarFileList.get(position).getStopTime();
        // A clip missing either time hides the whole item layout and clears the tile background,
        // so a recycled holder does not keep an earlier clip's look.
        if(startTimeCal!=null && stopTimeCal!= null) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            // Duration text comes from CalendarUtils.getDatePoor, which is given the stop time
            // first and the start time second.
            String periodTime = CalendarUtils.getDatePoor(stopTimeCal.getTime(), startTimeCal.getTime());//开始时间和结束时间的差
            holder.periodText.setText(periodTime);
            // Hour and minute are zero-padded to two digits. For example, 7 h and 5 min become
            // "07:05", and 14 h 30 min stays "14:30".
            String timeLong = String.valueOf(startTimeCal.get(Calendar.HOUR_OF_DAY));
            if (timeLong.length() < 2) {
                timeLong = "0" + timeLong;
            }
            int timeMinuteTemp = startTimeCal.get(Calendar.MINUTE);
            String timeMinute = "";
            if (timeMinuteTemp < 10) {
                timeMinute = "0" + timeMinuteTemp;
            } else {
                timeMinute = String.valueOf(timeMinuteTemp);
            }
            String time = timeLong + ":" + timeMinute;
            holder.timeText.setText(time);
            // The listener is read at click time, so it can be set or changed after binding.
            holder.videoFileLayout.setOnClickListener(new View.OnClickListener() {
                //设置点击事件  视频布局点击
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }

                }
            });
            // The column is position % 3. Column 0 gets 12 dp left and 1 dp right, column 1 gets 1
            // dp on both sides, and column 2 gets 1 dp left and 12 dp right. For example, position
            // 5 gives 2, the right column.
            if (position % 3 == 0) {
                //最左边
                RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) holder.videoFileLayout.getLayoutParams();
                params.leftMargin = DensityUtils.dip2px(context,12);//设置视频布局左边距
                params.rightMargin = DensityUtils.dip2px(context,1);//设置视频布局右边距
            } else if (position % 3 == 1) {
                RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) holder.videoFileLayout.getLayoutParams();
                params.leftMargin = DensityUtils.dip2px(context,1);
                params.rightMargin = DensityUtils.dip2px(context,1);
            } else if(position % 3 == 2) {
                //最右边
                RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) holder.videoFileLayout.getLayoutParams();
                params.leftMargin = DensityUtils.dip2px(context,1);
                params.rightMargin = DensityUtils.dip2px(context,12);
            }
            // The background is restored here because the hidden-item branch removes it from
            // recycled holders.
            holder.videoFileLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ys_storage_video_bg));
        }else{
            holder.videoLayout.setVisibility(View.GONE);
            holder.videoFileLayout.setBackgroundDrawable(null);
        }

    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建条目的视图
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_storage_video_grid, parent, false));
    }
}
