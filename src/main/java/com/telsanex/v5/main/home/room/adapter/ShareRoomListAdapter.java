/*
 * Lists room shares, one row each with the share name and a start-to-end time range. Rows come
 * from the list given to setDataList; tapping a row's time area sends its position to the handler,
 * and the last row swaps its divider for a different bottom view.
 */
package com.telsanex.v5.main.home.room.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.utils.TimeUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.main.home.room.bean.ShareRooms;

import java.util.Date;
import java.util.List;

public class ShareRoomListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ShareRooms> shareInfoList;
    private Context context;
    private Handler handler;

    /**
     * The context and handler are kept here as well, for string lookup and messages in
     * onBindViewHolder.
     */
    public ShareRoomListAdapter(Context context, Handler handler) {
        super(context, handler);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        // An unset list counts as empty rather than failing.
        return shareInfoList == null ? 0 : shareInfoList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.room_share_item, parent, false);
        return new RoomShareHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoomShareHolder shareHolder = (RoomShareHolder) holder;
        ShareRooms shareRooms = shareInfoList.get(position);

        // Both times are read with the hour format; if either one fails to parse into a Date the
        // row shows an empty time instead of a partial range.
        Date start =  TimeUtils.string2Date(shareRooms.getStartTime(), TimeUtils.getHFormat());
        Date end =  TimeUtils.string2Date(shareRooms.getEndTime(), TimeUtils.getHFormat());

        String time = start == null || end == null ? "" : TimeUtils.date2String(start, TimeUtils.getMDHFormat())
                + context.getResources().getString(R.string.start_to_end)
                + TimeUtils.date2String(end, TimeUtils.getMDHFormat());

        shareHolder.tvShareName.setText(shareRooms.getShareName());
        shareHolder.tvShareTime.setText(time);

        shareHolder.clTime.setOnClickListener(view -> {
            // The message carries what 1 and the row position in arg1, with no object attached.
            Message message = handler.obtainMessage();
            message.what = 1;
            message.arg1 = position;
            message.sendToTarget();
        });

        // Only the last row hides the thin divider vLine and shows flLine instead.
        if (position == shareInfoList.size() - 1) {
            shareHolder.vLine.setVisibility(View.GONE);
            shareHolder.flLine.setVisibility(View.VISIBLE);
        } else {
            shareHolder.vLine.setVisibility(View.VISIBLE);
            shareHolder.flLine.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the list as given without notifying the view; callers must refresh the adapter
     * afterwards.
     */
    public void setDataList(List<ShareRooms> shareInfoList) {
        this.shareInfoList = shareInfoList;
    }

    public class RoomShareHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cl_time)
        ConstraintLayout clTime;
        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.tv_share_name)
        TextView tvShareName;
        @BindView(R.id.tv_share_time)
        TextView tvShareTime;
        @BindView(R.id.fl_line)
        FrameLayout flLine;

        public RoomShareHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
