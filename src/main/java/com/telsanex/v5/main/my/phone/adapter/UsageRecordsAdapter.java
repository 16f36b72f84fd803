/*
 * Shows usage records as RecyclerView rows with a time column, plus a footer row that reports load
 * state once the list reaches 20 entries. getItemViewType and getItemCount follow the same footer
 * rule: the footer is the position equal to the record count. Rows are bound from the list held by
 * BaseAdapter, and the time shown is cut down by parseTimeHMS. loadOver chooses the footer text,
 * and closeOpenSwipeLayout closes and forgets any remembered open swipe layout.
 */
package com.telsanex.v5.main.my.phone.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.phone.UsageRecordData;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;

public class UsageRecordsAdapter extends BaseAdapter<UsageRecordData> {

    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_USAGE_RECORDS_FOOTER = 2;

    /**
     * Swipe layout remembered as open. closeOpenSwipeLayout closes it if needed and then resets it
     * to null.
     */
    private SwipeLayout openSwipeLayout;
    private boolean loadOver = false;
    /**
     * RecyclerView passed in at construction and kept for the adapter's lifetime.
     */
    private RecyclerView rvUsageRecords;

    public UsageRecordsAdapter(Context context, RecyclerView recyclerView, Handler handler) {
        super(context, handler);
        this.rvUsageRecords = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the footer type gets a record row.
        if (viewType == TYPE_USAGE_RECORDS_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_log_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_usage_records_list, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_USAGE_RECORDS_FOOTER) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.footer.setText(loadOver ? context.getString(R.string.all_loaded) : context.getString(R.string.all_loading));
        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            UsageRecordData entity = getDataSetList().get(position);
            viewHolder.logTitle.setText(entity.getTitle());
            viewHolder.logContent.setText(entity.getContent());
            // The raw time is reduced to its HH:mm part; a value that fails parseTimeHMS's checks
            // shows as empty text.
            viewHolder.logTime.setText(parseTimeHMS(entity.getTime()));
        }
    }

    // Takes the "HH:mm" part out of a "yyyy-MM-dd HH:mm..." timestamp.
    public static String parseTimeHMS(String time) {
        // "2020-01-05 14:30:00" gives "14:30". The length check needs at least 16 chars, so a
        // shorter value shows an empty time; a null time throws.
        if (time.contains("-") && time.contains(":") && time.length() > 15)
            return time.substring(11, 16);
        // Reached when the value has no dash, has no colon, or is 15 characters or shorter.
        return "";
    }

    @Override
    public int getItemViewType(int position) {
        // With 20 records, position 20 is the footer, and getItemCount only makes that position
        // exist from 20 records up.
        if (position == dataList.size()) {
            return TYPE_USAGE_RECORDS_FOOTER;
        }
        return TYPE_CONTENT;
    }

    // The footer row is only added once at least 20 records are shown.
    @Override
    public int getItemCount() {
        if (dataList.size() >= 20)
            return dataList.size() + 1;
        return dataList.size();
    }

    public boolean isLoadOver() {
        return loadOver;
    }

    public void setLoadOver(boolean loadOver) {
        // notifyDataSetChanged rebinds all rows, so the footer text switches between all_loading
        // and all_loaded.
        this.loadOver = loadOver;
        notifyDataSetChanged();
    }

    public void closeOpenSwipeLayout() {
        // close runs only when the layout is not already in the Close state. The reference is
        // dropped either way, so a second call does nothing.
        if (openSwipeLayout != null && openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
            openSwipeLayout.close();
        }
        openSwipeLayout = null;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.log_icon)
        ImageView icon;
        @BindView(R.id.log_title)
        HelveticaTextView logTitle;
        @BindView(R.id.log_content)
        HelveticaTextView logContent;
        @BindView(R.id.log_time)
        HelveticaTextView logTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Every record row uses the same phone icon. It is set once when the holder is
            // created, not on each bind.
            icon.setImageResource(R.mipmap.icon_log_phone);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.footer_text)
        HelveticaTextView footer;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
