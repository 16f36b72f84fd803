/*
 * Displays contacts as swipe-to-reveal rows that can also be reordered by dragging. Taps and
 * deletes do not change the list here. They are posted to the supplied Handler with what 1 for a
 * tap or 2 for a delete, arg1 holding the adapter position and obj holding the contact, and the
 * owner acts on them. Long presses go to a listener instead. Drag steps from the touch helper
 * callback arrive in onMove, which swaps entries and rewrites seq for the affected range. Open
 * swipe menus are closed when the user starts dragging the list, on every bind, and through
 * setCloseItem.
 */
package com.telsanex.v5.linkage.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.linkage.Contacts;
import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;
import com.telsanex.uimodule.swipelayout.implments.SwipeItemMangerImpl;
import com.telsanex.v5.R;
import com.telsanex.v5.dynamicpicture.adapter.ItemTouchHelpInterface;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LinkageReminderAdapter extends RecyclerSwipeAdapter implements ItemTouchHelpInterface {
    private Context context;
    private RecyclerView recyclerView;
    private LayoutInflater layoutInflater;
    private List<Contacts> contacts;
    private Handler handler;
    private OnReminderItemClickListener listener;

    /**
     * handler must be non-null, because every tap and delete calls obtainMessage on it. The scroll
     * listener is attached to the given RecyclerView here, once per adapter instance.
     */
    public LinkageReminderAdapter(Context context, RecyclerView recyclerView, List<Contacts> contacts, Handler handler) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.contacts = contacts;
        this.handler = handler;
        layoutInflater = LayoutInflater.from(context);
        //列表滚动时关闭已打开的滑动菜单
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                // This runs only on entering the dragging state, so a fling that continues after
                // the finger lifts does not close menus again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//代表用户正在拖拽
                    if (mItemManger.hasOpen()) {
                        mItemManger.closeAllItems();
                    }
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow row slots rather than contacts.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ReminderViewHolder mHolder = (ReminderViewHolder) holder;
        // Guards the bind; getItemCount counts a null list as empty.
        if (contacts == null || contacts.size() == 0) {
            return;
        }
        final Contacts contact = contacts.get(position);
        // isEmpty is called on the result, so a null name would throw. With an empty name, the
        // phone number moves into the name slot and the phone line is hidden. For example, name ""
        // with phone "123" shows a single line reading "123".
        if (contact.getName().isEmpty()) {
            mHolder.htvReminderName.setText(contact.getPhone());
            mHolder.htvReminderPhone.setVisibility(View.GONE);
        } else {
            mHolder.htvReminderName.setText(contact.getName());
            mHolder.htvReminderPhone.setText(contact.getPhone());
            // Visibility is restored because a recycled holder may have hidden the phone line for
            // a nameless contact.
            mHolder.htvReminderPhone.setVisibility(View.VISIBLE);
        }
        mHolder.htvReminderName.setBold();
        // Registers this row's swipe layout, looked up through getSwipeLayoutResourceId, with the
        // inherited item manager at this position.
        mItemManger.bind(mHolder.itemView, position);
        if (mItemManger.hasOpen()) {
            mItemManger.closeAllItems();
        }
        //删除：先设置关闭滑动菜单监听，菜单关闭后再通知删除
        mHolder.delBtn.setOnClickListener(view -> {
            // The delete only goes ahead when a menu is open. The message is sent from the closed
            // callback, so the row finishes closing before the owner removes it. If no menu is
            // open, the tap does nothing.
            if (mItemManger.hasOpen()) {
                mItemManger.setClosedListener(new SwipeItemMangerImpl.ClosedListener() {
                    @Override
                    public void closed() {
                        // Uses the row's current adapter position, so it stays correct after moves.
                        sendMessage(2, mHolder.getAdapterPosition(), contact); //先关闭菜单再删除
                    }
                });
                mItemManger.closeAllItems();
            }
        });
        // A plain tap posts what 1 with the current adapter position and the contact captured at
        // bind time.
        mHolder.llReminderItem.setOnClickListener(view -> sendMessage(1, mHolder.getAdapterPosition(), contact));
        mHolder.llReminderItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClickListener(view, contact, mHolder);
                }
                // Returning true consumes the long press, so Android does not also fire the click
                // listener.
                return true;
            }
        });
    }

    /**
     * sendToTarget delivers the message on the handler's thread, so the owner handles it there
     * rather than inside this click.
     */
    final void sendMessage(int what, int position, Object data) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = position;
        message.obj = data;
        message.sendToTarget();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's XML layout parameters without
        // adding the view yet.
        View mScrollView = layoutInflater.inflate(R.layout.item_reminder_list, parent, false);
        return new ReminderViewHolder(mScrollView);
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        //Loop to assign a new value to seq
        Collections.swap(contacts, fromPosition, toPosition); //交换两个值
        refreshSort(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    //拖动排序后，为受影响范围内的条目重新赋值seq
    private void refreshSort(int fromPosition, int toPosition) {
        // Each contact in the inclusive range between the two positions gets seq set to its new
        // index as a string. For example, a move from 3 to 1 takes this branch and sets the seq
        // values at indexes 1, 2 and 3 to "1", "2" and "3". A move from 1 to 3 takes the else
        // branch and gives the same result.
        if (fromPosition >= toPosition) {
            while (toPosition <= fromPosition) {
                contacts.get(toPosition).setSeq(String.valueOf(toPosition));
                toPosition = toPosition + 1;
            }
        } else {
            while (fromPosition <= toPosition) {
                contacts.get(fromPosition).setSeq(String.valueOf(fromPosition));
                fromPosition = fromPosition + 1;
            }
        }
    }

    /**
     * 关闭已打开的滑动菜单
     */
    public void setCloseItem() {
        if (mItemManger.hasOpen()) {
            mItemManger.closeAllItems();
        }
    }

    /**
     * Called by the touch callback on every drag or swipe selection change. Nothing is done here.
     */
    @Override
    public void onSelectedChange(@Nullable RecyclerView.ViewHolder holder, int actionState) {

    }

    @Override
    public void onSwipe(int position) {
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, which the inherited item manager uses to find
        // the layout to open and close.
        return R.id.swipe_layout;
    }

    class ReminderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.del_btn)
        ImageView delBtn;
        @BindView(R.id.ll_reminder_item)
        LinearLayout llReminderItem;
        @BindView(R.id.htv_reminder_name)
        HelveticaTextView htvReminderName;
        @BindView(R.id.htv_reminder_phone)
        HelveticaTextView htvReminderPhone;

        public ReminderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only the list reference is replaced, with no notify. Callers must refresh the view
     * themselves.
     */
    public void setData(List<Contacts> contacts) {
        this.contacts = contacts;
    }

    public void setOnListener(OnReminderItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnReminderItemClickListener {
        void onItemLongClickListener(View view, Contacts contact, RecyclerView.ViewHolder holder);
    }
}
