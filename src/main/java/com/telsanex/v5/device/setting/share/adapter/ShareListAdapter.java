/*
 * Shows a list of InternetShare records as swipeable rows, each with an icon chosen by the
 * adapter's share action, a reformatted start time, a duration label and a delete button.
 * onCreateViewHolder inflates a row and links its swipe state to recyclability. onBindViewHolder
 * fills the row from getDataSetList. A tap on delete closes the row and passes the position and
 * record to the handler through sendMessage, so the code that owns the handler performs the
 * removal.
 */
package com.telsanex.v5.device.setting.share.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.utils.TimeUtils;
import com.telsanex.networkmodule.bean.share.InternetShare;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSwipeAdapter;

public class ShareListAdapter extends BaseSwipeAdapter<InternetShare> {
    /**
     * Message code for a delete request; the handler given to the constructor has to test for this
     * same value.
     */
    public static final int MSG_LISTITEM_ITEM_DELETE = 16;
    /**
     * Compared against the two action strings on every bind, so a null value passed to the
     * constructor makes binding throw. Any other string leaves ivShare with whatever image it
     * already had.
     */
    String shareAction = "";

    public ShareListAdapter(Context context, Handler handler, String shareAction) {
        super(context, handler);
        this.shareAction = shareAction;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, whatever its position.
        return R.id.swipe_layout;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ShareHolder shareHolder = (ShareHolder) holder;

        // Separators depend on position. With 3 items, row 0 shows the top line and the short
        // line, row 1 shows only the short line, and row 2 shows the full bottom line instead of
        // the short one. With a single item, row 0 shows both the top line and the full bottom
        // line.
        if (position == 0) {
            shareHolder.vLineAllTop.setVisibility(View.VISIBLE);
        } else {
            shareHolder.vLineAllTop.setVisibility(View.GONE);

        }
        if (position == getItemCount() - 1) {
            shareHolder.vLineAll.setVisibility(View.VISIBLE);
            shareHolder.vLine.setVisibility(View.GONE);
        } else {
            shareHolder.vLineAll.setVisibility(View.GONE);
            shareHolder.vLine.setVisibility(View.VISIBLE);
        }
        final InternetShare shareInfo = getDataSetList().get(position);
        if (shareAction.equals("action_wechat")) {
            shareHolder.ivShare.setImageResource(R.drawable.icon_equipment_default_wechat);
        } else if (shareAction.equals("action_wechat_moments")) {
            shareHolder.ivShare.setImageResource(R.drawable.icon_equipment_default_circleoffriends);
        }
        // Parses the stored start time as "yyyy/MM/dd HH:mm:ss" and re-renders it as "yyyy.MM.dd
        // HH:mm", which drops the seconds and changes the separators.
        String shareTimeStart = TimeUtils.date2String(TimeUtils.string2Date(shareInfo.getShareStartTime(), "yyyy/MM/dd HH:mm:ss"), "yyyy.MM.dd HH:mm");
        shareHolder.tvShareStart.setText(context.getString(R.string.start_time_arg, shareTimeStart));
        // getWechatTimeIndex turns the limit into an index into the share_wechat_time_options
        // array, so that index has to fall inside the array.
        shareHolder.tvShareTime.setText(context.getResources().getStringArray(R.array.share_wechat_time_options)[InternetShare.getWechatTimeIndex(shareInfo.getShareLimitTime())]);
        // The listener captures the position and record from this bind, and those are the values
        // sent when it is tapped.
        shareHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is closed before the message is sent, so its open state does not outlive
                // the delete request.
                closeItem(position);
                sendMessage(MSG_LISTITEM_ITEM_DELETE, position, shareInfo);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ShareHolder holder = new ShareHolder(LayoutInflater.from(context).inflate(R.layout.item_internetshare, parent, false));
        // Only onOpen and onClose act; the other callbacks are left empty.
        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // An open row is kept out of recycling so its swiped-open state does not appear on
                // another item.
                holder.setIsRecyclable(false);
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Once the row is closed it can be reused again.
                holder.setIsRecyclable(true);
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
        return holder;
    }

    /**
     * Row views filled by ButterKnife.bind through the generated binding class. The fields are
     * package-visible so that class can assign them directly.
     */
    public class ShareHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete_image)
        ImageView deleteImage;
        @BindView(R.id.see_layout)
        RelativeLayout seeLayout;
        @BindView(R.id.v_line_all_top)
        View vLineAllTop;
        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.v_line_all)
        View vLineAll;
        @BindView(R.id.iv_share)
        ImageView ivShare;
        @BindView(R.id.tv_share_time)
        TextView tvShareTime;
        @BindView(R.id.tv_share_start)
        TextView tvShareStart;
        @BindView(R.id.cl_time)
        ConstraintLayout clTime;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;

        public ShareHolder(@NonNull View itemView) {
            super(itemView);
            // Must run before onCreateViewHolder touches swipeLayout, because that field is null
            // until this call.
            ButterKnife.bind(this, itemView);
        }
    }
}
