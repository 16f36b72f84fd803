package com.telsanex.v5.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: the screen's context and the handler that row events are sent
 * to, and the rows as a list. Subclasses read these under several names (context, mContext;
 * handler, mHandler; dataList, mDataList, dataSet), which always hold the same objects.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected Context mContext;
    protected Handler handler;
    protected Handler mHandler;
    protected List<T> dataList = new ArrayList<>();
    protected List<T> mDataList = dataList;
    protected List<T> dataSet = dataList;

    public BaseAdapter(Context context, Handler handler) {
        this.context = mContext = context;
        this.handler = mHandler = handler;
    }

    public List<T> getDataSetList() {
        return dataList;
    }

    /**
     * Shows the list as the rows. The list is kept, not copied, so the caller's later changes to
     * it show after a notifyDataSetChanged.
     */
    public void setDataSetList(List<T> list) {
        dataList = mDataList = dataSet = list;
        notifyDataSetChanged();
    }

    /**
     * Drops the row at the position from the list (the same list the caller handed in) and
     * redraws the rows.
     */
    public void removeData(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Sends a row event to the screen's handler: what names the event, arg1 the position or a
     * flag, obj the row's data.
     */
    public void sendMessage(int what, int arg1, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * Binds nothing itself: subclasses bind their rows and call this first.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
