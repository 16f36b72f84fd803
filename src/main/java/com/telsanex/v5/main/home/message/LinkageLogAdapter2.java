/*
 * Swipeable RecyclerView adapter for linkage message rows, backed by a MessageSecond list the
 * caller supplies. Each bound row shows the message's type name, unread state and push state,
 * draws separator lines by position, and turns delete, read and row taps into Handler messages
 * that carry the position and the message. The inherited item manager mItemManger tracks open
 * rows: opening one closes the others, and each tap closes all of them before the message is sent.
 */
package com.telsanex.v5.main.home.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.log.MessageSecond;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;
import com.telsanex.v5.R;

import java.util.List;

public class LinkageLogAdapter2 extends RecyclerSwipeAdapter {

    public static final int MSG_LISTITEM_ITEM_DELETE_MESSAGE = 112;
    public static final int MSG_LISTITEM_ITEM_READ_MESSAGE = 113;
    public static final int MSG_LISTITEM_ITEM_CLICK = 114;
    private Context context;
    /**
     * Held by reference, not copied, so the caller must notify the adapter after changing it.
     */
    private List<MessageSecond> mData;
    private Handler mHandler;


    public LinkageLogAdapter2(List<MessageSecond> linkageList, Context context, Handler handler) {
        this.mData = linkageList;
        this.context = context;
        mHandler = handler;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LinkageViewHolder holder = (LinkageViewHolder) viewHolder;
        MessageSecond messageBean = mData.get(position);
        holder.setValues(messageBean);
        // With three items, row 0 shows the full top line and the top view, rows 0 and 1 show the
        // half bottom line, and only row 2 shows the full bottom line.
        holder.fullTopLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.topView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.fullBottomLine.setVisibility(position == mData.size() - 1 ? View.VISIBLE : View.GONE);
        holder.halfBottomLine.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);
        // arg1 is the position captured at bind time, not read again at click time.
        holder.deleteBtn.setOnClickListener(v -> {
            // Closes any open row before the message goes out.
            mItemManger.closeAllItems();
            Message message = mHandler.obtainMessage();
            message.what = MSG_LISTITEM_ITEM_DELETE_MESSAGE;
            message.arg1 = position;
            message.obj = messageBean;
            message.sendToTarget();
        });
        holder.readBtn.setOnClickListener(v -> {
            mItemManger.closeAllItems();
            Message message = mHandler.obtainMessage();
            message.what = MSG_LISTITEM_ITEM_READ_MESSAGE;
            message.arg1 = position;
            message.obj = messageBean;
            message.sendToTarget();
        });
        holder.linearLayout.setOnClickListener(v -> {
            mItemManger.closeAllItems();
            // Marks the message read in the data before the click is reported. The icon changes
            // only when the row is bound again, since setValues reads the count then.
            messageBean.setUnreadNum("0");

            Message message = mHandler.obtainMessage();
            message.what = MSG_LISTITEM_ITEM_CLICK;
            message.arg1 = position;
            message.obj = messageBean;
            message.sendToTarget();
        });
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {
                // A closed row may be recycled again.
                holder.setIsRecyclable(true);
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // An open row is made non-recyclable so RecyclerView does not hand its swiped-open
                // view to another position.
                mItemManger.closeAllExcept(layout);
                holder.setIsRecyclable(false);
            }
        });
        // Lets the swipe manager restore this position's open or closed state on the recycled
        // view.
        mItemManger.bind(holder.itemView, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_message_adapter_view, viewGroup, false);
        return new LinkageViewHolder(inflate);
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.message_swipe_layout;
    }


    class LinkageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.full_top_line)
        ImageView fullTopLine;
        @BindView(R.id.full_bottom_line)
        ImageView fullBottomLine;
        @BindView(R.id.half_bottom_line)
        ImageView halfBottomLine;
        @BindView(R.id.message_delete_image)
        ImageView deleteBtn;
        @BindView(R.id.message_read_image)
        ImageView readBtn;
        @BindView(R.id.item_log_icon_red)
        ImageView iconRed;
        @BindView(R.id.item_log_icon)
        ImageView icon;
        @BindView(R.id.item_content)
        HelveticaTextView itemContent;
        @BindView(R.id.img_read_icon)
        ImageView readIcon;
        @BindView(R.id.message_swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.cl_message_item)
        LinearLayout linearLayout;
        @BindView(R.id.top_view)
        ImageView topView;

        public LinkageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * An unread row shows the red dot and the plain linkage icon; a read row hides the dot and
         * uses the read icon.
         */
        public void setRead(boolean isRead) {
            iconRed.setVisibility(isRead ? View.GONE : View.VISIBLE);
            icon.setImageResource(isRead ? R.drawable.icon_log_linkageread : R.drawable.icon_log_linkage);
        }

        /**
         * true puts the alert image on the read button and shows the read icon; false shows the
         * mute image and hides the icon.
         */
        public void setReceiveState(boolean receive_state) {
            readBtn.setImageResource(receive_state ? R.drawable.icon_edit_alert : R.drawable.icon_edit_mute);
            readIcon.setVisibility(receive_state ? View.VISIBLE : View.GONE);
        }

        /**
         * A row counts as read only when the unread count is exactly 0, and the receive state is
         * the inverse of isAppPush.
         */
        public void setValues(MessageSecond messageBean) {
            itemContent.setText(messageBean.getTypeName());
            setRead(messageBean.getUnreadNumCount() == 0);
            setReceiveState(! messageBean.isAppPush());
        }
    }
}
