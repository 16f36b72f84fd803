/*
 * Backs a swipe-to-delete RecyclerView of alarm messages for one device, with a footer row
 * appended once a full page is present. Rows show the alarm picture, read flag, description, time
 * and room, and an edit mode shows a check mark on each row and shifts the picture right. User
 * actions are not handled here but posted as Messages to the owner's Handler with the row position
 * in arg1: 1 for delete, 2 for a row tap and 3 for a selection change carrying the selected count.
 * The owner supplies data through setDataSetList and paging state through setLoadOver and
 * setLoadOverFinished.
 */
package com.telsanex.v5.device.ys.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;
import com.telsanex.v5.R;
import com.telsanex.v5.device.ys.bean.AlarmMessageList;
import com.telsanex.v5.util.EZUtils;
import com.telsanex.v5.util.MyRecycleview;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class YSAlarmMessageAdapter extends RecyclerSwipeAdapter {
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CONTENT = 1;
    /**
     * Size of one page; the footer row appears only when at least this many messages are held.
     */
    public static final int PAGE_COUNT = 20;
    private Context mContext;
    /**
     * In edit mode rows show their check mark and the footer text is hidden.
     */
    private Boolean editShowFlag = false;
    private Handler mHandler;
    /**
     * Running count of checked rows, raised or lowered by each check-mark tap; the owner can reset
     * it through setCountSelect.
     */
    private int countSelect = 0;
    /**
     * Chooses between the all-loaded and loading footer texts, unless loadFinished overrides both.
     */
    private boolean loadOver = false;
    private boolean loadFinished = false;
    private ArrayList<AlarmMessageList> mAlarmMessageList = new ArrayList<AlarmMessageList>();
    private ArrayList<HashMap<String, Object>> mAlarmMessageListMap;
    private String mDeviceSerial;
    private String roomName;
    private RecyclerView mRVAlarmList;
    private MyRecycleview mLinearLayoutManager;
    /**
     * The single scroll listener currently registered on the list; each bind swaps it for a fresh
     * one, so at most one is attached at a time.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * The handler receives all row actions, and the RecyclerView and layout manager are kept so
     * that scrolling can close open rows and lock scrolling.
     */
    public YSAlarmMessageAdapter(Context context, String deviceSerial, String roomName, Handler handler, RecyclerView rv, MyRecycleview linearLayoutManager) {
        this.mContext = context;
        mHandler = handler;
        mAlarmMessageListMap = new ArrayList<>();
        mDeviceSerial = deviceSerial;
        this.roomName = roomName;
        mRVAlarmList = rv;
        mLinearLayoutManager = linearLayoutManager;
    }

    /**
     * Every action is sent through this method: what is the action code, arg1 the row position and
     * obj any extra value, such as the selected count for code 3.
     */
    private void sendMessage(int what, int pos, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = pos;
        msg.obj = obj;
        msg.sendToTarget();
    }

    public int getCountSelect() {
        return countSelect;
    }

    @Override
    public int getItemCount() {
        // 满一页时+1，用于底部加载提示
        return mAlarmMessageList.size() >= PAGE_COUNT ? mAlarmMessageList.size() + 1 : mAlarmMessageList.size();
    }

    //根据position返回需要的type
    @Override
    public int getItemViewType(int position) {
        // The footer is the position just past the last message; with fewer than a page of
        // messages that position is never requested.
        return position == mAlarmMessageList.size() ? TYPE_FOOTER : TYPE_CONTENT;
    }

    public boolean isLoadOver() {
        return loadOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The no-more-data text takes priority over the loadOver state when both are set.
            if (loadFinished) {
                ((FooterViewHolder) holder).footerText.setText(mContext.getString(R.string.ys_alarm_no_more_data));
            } else {
                ((FooterViewHolder) holder).footerText.setText(
                        loadOver ? mContext.getString(R.string.all_loaded) : mContext.getString(R.string.all_loading));
            }
            //编辑模式隐藏
            if (editShowFlag) {
                ((FooterViewHolder) holder).footerText.setVisibility(View.GONE);
            } else {
                ((FooterViewHolder) holder).footerText.setVisibility(View.VISIBLE);
            }
        } else {
            final ChildViewHolder childHolder = (ChildViewHolder) holder;
            final AlarmMessageList alarmMessage = mAlarmMessageList.get(position);
            // Registers the hidden layout holding the delete button as the panel revealed by
            // swiping from the right edge.
            childHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, childHolder.rightHiddenLayout);

            String alarmPicUrl = alarmMessage.getAlarmPicUrl();
            EZUtils.loadImage(mContext, childHolder.pictureImage, alarmPicUrl, mDeviceSerial, null);
            // The read flag is hidden only when isRead is exactly "1"; any other value shows the
            // unread mark.
            if (alarmMessage.getIsRead().equals("1")) {
                childHolder.readFlagImage.setVisibility(View.INVISIBLE);
            } else {
                childHolder.readFlagImage.setVisibility(View.VISIBLE);
            }
            childHolder.typeText.setText(alarmMessage.getDescription());
            String alarmTime = alarmMessage.getAlarmTime();
            // alarmTime is expected as a date and a time separated by a space; only the second
            // token, the time, is shown.
            String[] time_str = alarmTime.split(" ");
            childHolder.timeText.setText(time_str[1]);
            //报警信息来自哪个房间
            String alarmCount = mContext.getString(R.string.ys_alarm_room_name) + roomName;
            childHolder.comeFromText.setText(alarmCount);
            //编辑模式下图片向右移动
            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) childHolder.pictureImage.getLayoutParams();
            // Edit mode shows the check mark and pushes the picture to a 40dp left margin to make
            // room for it, while normal mode uses 15dp.
            if (editShowFlag) {
                childHolder.chooseCheckBox.setVisibility(View.VISIBLE);
                imageLayoutParams.leftMargin = Utils.dip2px(mContext, 40);//设置margin值
                childHolder.pictureImage.setLayoutParams(imageLayoutParams);
            } else {
                childHolder.chooseCheckBox.setVisibility(View.GONE);
                imageLayoutParams.leftMargin = Utils.dip2px(mContext, 15);//设置margin值
                childHolder.pictureImage.setLayoutParams(imageLayoutParams);
            }
            // 删除按钮
            childHolder.deleteButton.setOnClickListener((v) -> {
                // Code 1 asks the owner to delete the message at this position; any open swipe row
                // is then closed.
                sendMessage(1, position, null);
                mItemManger.closeAllItems();
            });
            childHolder.itemLayout.setOnClickListener((v) -> {
                // While any row is swiped open, a tap only closes it; the row-tap message, code 2,
                // is sent only when nothing is open.
                if (mItemManger.hasOpen()) {
                    mItemManger.closeAllItems();
                } else {
                    sendMessage(2, position, null);
                }
            });
            // Lets the swipe item manager track this row's open or closed state by position.
            mItemManger.bind(childHolder.itemView, position);

            // A null check state would break the unboxing on the next line, so it is treated as
            // unchecked and stored as false.
            if(alarmMessage.getIsCheck() == null) {
                //getIsCheck为null时默认未选中
                alarmMessage.setIsCheck(false);
            }
            childHolder.chooseCheckBox.setChecked(alarmMessage.getIsCheck());

            HashMap<String, Object> alarmMessageMap = new HashMap<String, Object>();
            alarmMessageMap.put("alarmID", alarmMessage.getAlarmID());
            // 对勾的点击效果
            childHolder.chooseCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the stored state on the message itself, so the check survives
                    // rebinding, and then adjusts countSelect to match.
                    alarmMessage.setIsCheck(!alarmMessage.getIsCheck());
                    childHolder.chooseCheckBox.setChecked(alarmMessage.getIsCheck());
                    if (alarmMessage.getIsCheck()) {
                        countSelect++;
                    } else {
                        countSelect--;
                    }
                    // Code 3 carries the new selected count as the message object.
                    sendMessage(3, position, countSelect);
                }
            });
            //拖动列表时若有打开的条目则禁用滑动并关闭条目，停止后恢复滑动
            if (mScrollListener != null) {
                // Removing the previous listener before adding the new one keeps repeated binds
                // from stacking listeners on the list.
                mRVAlarmList.removeOnScrollListener(mScrollListener);
            }
            mScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Scrolling is re-enabled once the list settles, undoing the lock applied
                    // below when a drag began with a row open.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mLinearLayoutManager.setScrollEnabled(true);
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // Dragging the list while a row is swiped open locks scrolling and closes
                        // all rows, so the drag only closes the row.
                        if (mItemManger.hasOpen()) {
                            mLinearLayoutManager.setScrollEnabled(false);
                            mItemManger.closeAllItems();//这里关闭条目
                        }
                    }
                }
            };
            mRVAlarmList.addOnScrollListener(mScrollListener);
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever its position.
        return R.id.swipe_layout;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footer rows use the shared footer layout, and every other view type gets an alarm
        // message row.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_log_footer, parent, false);
            return new FooterViewHolder(view);
        }
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_ys_alarm_message_list, parent, false);
        return new ChildViewHolder(item);
    }

    public void setCountSelect(int count) {
        countSelect = count;
    }

    /**
     * Replaces the held messages with a copy of the given list's elements, so later changes to
     * that list do not reach the adapter.
     */
    public void setDataSetList(ArrayList<AlarmMessageList> list) {
        mAlarmMessageList.clear();
        mAlarmMessageList.addAll(list);
        notifyDatasetChanged();
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        HelveticaTextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = (HelveticaTextView) itemView.findViewById(R.id.footer_text);
        }
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        LinearLayout rightHiddenLayout;
        ImageView deleteButton;
        RelativeLayout itemLayout;
        ImageView readFlagImage;
        CheckedTextView chooseCheckBox;
        ImageView pictureImage;
        TextView typeText;
        TextView timeText;
        //报警信息来自的房间
        TextView comeFromText;

        public ChildViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            rightHiddenLayout = (LinearLayout) itemView.findViewById(R.id.ll_right_hidden);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_del_btn);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            readFlagImage = (ImageView) itemView.findViewById(R.id.iv_alarm_read_flag);
            chooseCheckBox = (CheckedTextView) itemView.findViewById(R.id.iv_choose_alarm);
            pictureImage = (ImageView) itemView.findViewById(R.id.iv_alarm_information_picture);
            typeText = (TextView) itemView.findViewById(R.id.alarm_type);
            comeFromText = (TextView) itemView.findViewById(R.id.alarm_come_from);
            timeText = (TextView) itemView.findViewById(R.id.alarm_time);
        }
    }

    /**
     * Only stores the flag; rows pick it up when they are next bound.
     */
    public void setEditShowFlag(Boolean editShowFlag) {
        this.editShowFlag = editShowFlag;
    }

    /**
     * Refreshes all rows so the footer shows the new text at once.
     */
    public void setLoadOver(boolean loadOver) {
        this.loadOver = loadOver;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; the footer shows it when it is next bound.
     */
    public void setLoadOverFinished(boolean loadOverFinished) {
        this.loadFinished = loadOverFinished;
    }
}
