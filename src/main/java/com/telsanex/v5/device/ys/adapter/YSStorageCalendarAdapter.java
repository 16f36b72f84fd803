/*
 * Shows a row of selectable days. Adapter position 0 is a fixed open-calendar entry, and positions
 * 1 to n show calendarList entries 0 to n-1. Each date string, in yyyy/MM/dd, is labelled as today
 * when getDay finds zero days from the current date, and otherwise by its month and day. selectedP
 * holds the highlighted adapter position; a click stores it, redraws all items and passes that
 * same position to the listener, and getSelectValues maps it back to a list entry.
 */
package com.telsanex.v5.device.ys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 萤石云的日历适配器
 */
public class YSStorageCalendarAdapter extends RecyclerView.Adapter<YSStorageCalendarAdapter.CalendarViewHolder> {
    private int selectedP = 0; //被选中的位置 0 ~
    private RecyclerViewOnClickListener listener;//点击监听器
    private LayoutInflater layoutInflater;//填充器
    private ArrayList<String> calendarList;//日历list
    private Context context;//上下文
    /**
     * Both the target and the current date go through the yyyy/MM/dd pattern, which drops the time
     * of day, so the difference is in whole days. Yesterday gives 1, today 0, and a later date a
     * negative count.
     */
    private static Long getDay(String strDate)//获取日期的时间差
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");//日期格式、转换器
        Calendar startDate = Calendar.getInstance();//日历对象，用来描述目标日期时间
        Calendar currentDate = Calendar.getInstance();//日历对象
        String currentDateString = format.format(currentDate.getTime());//当前日期，格式化后字符串
        try {
            startDate.setTime(format.parse(strDate));//目标时间
            currentDate.setTime(format.parse(currentDateString));//当前时间
        } catch (ParseException e) {
            e.printStackTrace();//打印异常信息
        }
        long currentDataToLong = currentDate.getTimeInMillis();//当前日期的毫秒单位的时间
        long startDataToLong = startDate.getTimeInMillis();//目标日期的毫秒的时间
        Long day = (currentDataToLong - startDataToLong)/ (1000 * 60 * 60 * 24);//时间差  天为单位
        return day;
    }
    public YSStorageCalendarAdapter(Context context,ArrayList<String> calendarList){
        this.context = context;//上下文
        this.calendarList = calendarList;//日历集合
        // Because position 0 is the calendar entry, size() is the adapter position of the last
        // date. For example, three dates give selectedP 3, which is list index 2.
        this.selectedP = calendarList.size();//默认选中最后一个日期
        this.layoutInflater = LayoutInflater.from(context);//填充器
    }

    @Override
    public int getItemCount() {
        // The extra item is the open-calendar entry at position 0.
        return calendarList.size()+1;//日历的数量
    }

    public class CalendarViewHolder extends RecyclerView.ViewHolder {
        HelveticaTextView dayText;
        public CalendarViewHolder(View itemView) {
            super(itemView);
            dayText = (HelveticaTextView) itemView.findViewById(R.id.htv_calendar);
        }
    }
    public String getSelectValues(){//获取数据
        // The adapter position is one ahead of the calendarList index, so subtract one to get the
        // selected date.
        return calendarList.get(selectedP - 1);
    }

    /**
     * Swaps the reference without redrawing, and selectedP is not adjusted to the new list.
     */
    public void setData(ArrayList<String> calendarList){//设置列表
        this.calendarList = calendarList;
    }

    public interface RecyclerViewOnClickListener {
        void onClickItem(int position);
    }
    public void setRecyclerViewOnClick(RecyclerViewOnClickListener listener){//设置监听器 列表监听器
        this.listener = listener;
    }

    /**
     * Takes an adapter position, where 1 is the first date; no redraw happens here.
     */
    public void setSelectedP(int position){//设置被选中的位置
        selectedP = position;
    }
    @Override
    public void onBindViewHolder(@NonNull CalendarViewHolder holder, final int position) {
        //绑定视图
        if(position == 0){//第一个条目
            // Position 0 gets no click listener in this branch.
            holder.dayText.setText(R.string.open_calendar);//第一个开启日历
            holder.dayText.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));//设置文字颜色
            holder.dayText.setTextSize(10);//设置文字尺寸
            holder.dayText.setBackgroundDrawable(null);
        }else{
            long minusTime = getDay(calendarList.get(position - 1));//获取时间差
            if(minusTime == 0){//当天的时间
                holder.dayText.setText(context.getResources().getString(R.string.today));
            }else{
                // substring(5) drops the "yyyy/" prefix, so a "yyyy/MM/dd" value shows as "MM/dd".
                holder.dayText.setText(calendarList.get(position-1).substring(5));
            }
            holder.dayText.setTextSize(12);
            // Background and text colour are both set on every bind, so a recycled view loses an
            // earlier highlight.
            holder.dayText.setBackgroundResource(selectedP==position?R.drawable.calendar_bg_selected:R.drawable.calendar_bg_unselected);
            holder.dayText.setTextColor(selectedP==position?Color.WHITE:context.getResources().getColor(R.color.color_4B4B4B));
            holder.dayText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                                // The listener receives the adapter position, which is one more
                                // than the list index.
                                if(listener!=null){
                                    listener.onClickItem(position);}
                                selectedP = position;
                                notifyDataSetChanged();//数据刷新

                }
            });
        }
    }

    @NonNull
    @Override
    public CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图
        View view = layoutInflater.inflate(R.layout.item_ys_calendar, parent, false);
        return new CalendarViewHolder(view);
    }
}
