/*
 * Swipeable message-log row. The content area shows an entry's type name with icons for unread and
 * push state. Swiping reveals delete and read buttons that report to one OnClickItemListener.
 * setValues fills the row from a MessageSecond, closing any open swipe first.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.log.MessageSecond;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;

public class ItemLogView extends FrameLayout {

    @BindView(R.id.item_log_icon_red)
    ImageView iconRed;
    @BindView(R.id.item_log_icon)
    ImageView icon;
    @BindView(R.id.item_content)
    HelveticaTextView itemContent;
    @BindView(R.id.img_read_icon)
    ImageView readIcon;
    @BindView(R.id.message_delete_image)
    ImageView deleteBtn;
    @BindView(R.id.message_read_image)
    ImageView readBtn;
    @BindView(R.id.message_swipe_layout)
    SwipeLayout swipeLayout;
    @BindView(R.id.cl_message_item)
    LinearLayout linearLayout;

    private OnClickItemListener listener;

    public void setItemClickListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * type 1 means the delete button was tapped and 0 the read button.
     */
    public interface OnClickItemListener {
        void onClick(int type);
    }


    public ItemLogView(Context context) {
        this(context, null);
    }

    public ItemLogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemLogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views must be bound before initEvent attaches listeners to the buttons.
        initView(context);
        initEvent();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_log_view, this);
        ButterKnife.bind(this, view);
    }

    private void initEvent() {
        deleteBtn.setClickable(true);
        // The listener is read at click time, so setItemClickListener may be called after
        // construction.
        deleteBtn.setOnClickListener(v -> {
            if (listener != null)
                listener.onClick(1);
        });

        readBtn.setClickable(true);
        readBtn.setOnClickListener(v -> {
            if (listener != null)
                listener.onClick(0);
        });
    }

    public void addSwipeListener(SimpleSwipeListener swipeListener) {
        this.swipeLayout.addSwipeListener(swipeListener);
    }

    public void closeOpenSwipeLayout() {
        // close is called only when the layout is not already closed.
        if (swipeLayout != null && swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
            swipeLayout.close();
        }
    }

    /**
     * Row clicks go to the inner content layout rather than to this FrameLayout, so the listener
     * responds to taps on that content area.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        linearLayout.setClickable(true);
        linearLayout.setOnClickListener(l);
    }

    public void setRead(boolean isRead) {
        // Read rows hide the red dot and use the read icon. Unread rows show the dot with the
        // plain icon.
        iconRed.setVisibility(isRead? GONE : VISIBLE);
        icon.setImageResource(isRead? R.drawable.icon_log_linkageread : R.drawable.icon_log_linkage);
    }

    public void setReceiveState(boolean isReceive){
        // When isReceive is true, the read button shows the alert icon and readIcon is visible.
        // When it is false, the button shows the mute icon and readIcon is hidden.
        readBtn.setImageResource(isReceive? R.drawable.icon_edit_alert:R.drawable.icon_edit_mute);
        readIcon.setVisibility(isReceive?VISIBLE : GONE);
    }

    public void setValues(MessageSecond entry) {
        closeOpenSwipeLayout();
        itemContent.setText(entry.getTypeName());
        // A row counts as read when its unread count is 0. setReceiveState gets the negation of
        // isAppPush, so an entry with isAppPush true shows the mute icon and hides readIcon.
        setRead(entry.getUnreadNumCount()==0);
        setReceiveState(!entry.isAppPush());
    }
}
