/*
 * Shows alarm messages as a grouped, swipeable list. Each group is a map holding a date string
 * under "alarmTime" and a list of AlarmMessageList under "alarmMessageList". The group is drawn as
 * a date header followed by one row per alarm. addAll replaces all groups, and BaseGroupAdapter
 * uses getParentCount and getChildCountForParent to lay them out before calling the two bind
 * methods for headers and rows. In edit mode each row shows a check box; toggling it flips the
 * alarm's isCheck flag, moves countSelect and reports the new count to the host activity, and
 * getAlarmIDIsSelectList later reads those flags back. A swipe delete posts a message to the
 * supplied Handler instead of removing data here.
 */
package com.telsanex.v5.device.ys.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.device.ys.bean.AlarmMessageList;
import com.telsanex.v5.util.EZUtils;
import com.telsanex.v5.util.MyRecycleview;
import com.telsanex.v5.widget.ys.BaseGroupAdapter;
import com.telsanex.v5.widget.ys.LRecyclerView;
import com.telsanex.v5.widget.ys.LucklyRecyclerView;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 萤石云的报警群组适配器
 */
public class YSAlarmMessageGroupAdapter extends BaseGroupAdapter<YSAlarmMessageGroupAdapter.GroupViewHolder, YSAlarmMessageGroupAdapter.ChildViewHolder> {
    /**
     * Each entry is one date group; the adapter reads only the keys "alarmTime" (a String) and
     * "alarmMessageList" (an ArrayList of AlarmMessageList), so both must be present in every
     * group.
     */
    private ArrayList<HashMap<String, Object>> mAlarmMessageListMap; //存储报警信息群组数据
    private mActivityUpdataUI mInterfaceUpdataUI; //声明接口
    private Context context;
    private String mDeviceSerial; //从整个的布局中传递过来的
    private String roomName;
    private OnYSAlarmItemClickListener listener;
    /**
     * Read on each child bind to decide whether check boxes show and how far the picture is
     * indented; only setEditShowFlag changes it, and it redraws everything.
     */
    private Boolean editShowFlag = false; //标签 点击编辑时，显示删除框
    /**
     * Running count of checked rows, raised and lowered by check box clicks. It is never
     * recomputed from the isCheck flags, so whenever those flags are reset elsewhere this count
     * has to be reset through setCountSelect too.
     */
    private int countSelect = 0; //标签 选择item的次数
    private LucklyRecyclerView mRVAlarmList;
    private MyRecycleview mLinearLayoutManager;
    private Handler mHandler;

    /**
     * The context is cast to mActivityUpdataUI, so the caller must pass something implementing
     * that interface or construction throws ClassCastException. The list view and layout manager
     * are kept so each child bind can attach scroll handling to them.
     */
    public YSAlarmMessageGroupAdapter(Context context, String deviceSerial, String roomName, Handler handler, LucklyRecyclerView mRVAlarmList, MyRecycleview mLinearLayoutManager) {
        this.context = context;
        this.mAlarmMessageListMap = new ArrayList<>();
        this.mDeviceSerial = deviceSerial;
        this.mInterfaceUpdataUI = (mActivityUpdataUI) context;
        this.roomName = roomName;
        this.mHandler = handler;
        this.mRVAlarmList = mRVAlarmList;
        this.mLinearLayoutManager = mLinearLayoutManager;
    }

    /**
     * Builds a message on the supplied Handler: what and arg1 go in their own fields, while arg2
     * is boxed into obj, so the receiver reads the second value from obj. The message is then
     * posted to that Handler.
     */
    private void sendMessage(int what, int arg1, int arg2) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.obj = arg2;
        message.sendToTarget();
    }


    /**
     * Replaces rather than appends: the list is cleared first, so passing the same data twice
     * leaves one copy, and an empty argument empties the adapter.
     */
    public void addAll(ArrayList<HashMap<String, Object>> alarmMessageListTemp) {
        mAlarmMessageListMap.clear(); //每次添加前清空
        mAlarmMessageListMap.addAll(alarmMessageListTemp);
        notifyDataSetChanged();
    }

    /**
     * Returns one {"alarmID": id} map per selected alarm. It first sums the child counts of all
     * groups; when countSelect equals that total, every alarm is returned without reading its
     * flag. For example, groups of 3 and 2 rows with countSelect 5 return all five IDs. Otherwise
     * only alarms whose isCheck is TRUE are collected. With no groups the total is 0, and a
     * countSelect of 0 then yields an empty list.
     */
    public ArrayList<HashMap<String, String>> getAlarmIDIsSelectList() {
        int eachAlarmSize = 0; //所有信息的数量
        for (int i = 0; i < mAlarmMessageListMap.size(); i++) {
            eachAlarmSize = eachAlarmSize + getChildCountForParent(i);
        }
        if (countSelect == eachAlarmSize) { //如果count的数量和总信息数量一致，则说明全选了
            ArrayList<HashMap<String, String>> allAlarmList = new ArrayList<>();
            for (int i = 0; i < mAlarmMessageListMap.size(); i++) {
                ArrayList<AlarmMessageList> alarmMessageList = (ArrayList<AlarmMessageList>) mAlarmMessageListMap
                        .get(i).get("alarmMessageList");
                for (int j = 0; j < alarmMessageList.size(); j++) {
                    HashMap<String, String> mAlarmMap = new HashMap<>();
                    mAlarmMap.put("alarmID", alarmMessageList.get(j).getAlarmID());
                    allAlarmList.add(mAlarmMap);
                }
            }
            return allAlarmList;
        } else { //如果选了部分的信息
            ArrayList<HashMap<String, String>> allAlarmList = new ArrayList<>();
            for (int i = 0; i < mAlarmMessageListMap.size(); i++) {
                ArrayList<AlarmMessageList> alarmMessageList = (ArrayList<AlarmMessageList>) mAlarmMessageListMap
                        .get(i).get("alarmMessageList");
                for (int j = 0; j < alarmMessageList.size(); j++) {
                    AlarmMessageList mAlarmMsg = alarmMessageList.get(j);
                    // A child not yet bound may still hold a null flag, which counts as
                    // unchecked here.
                    if (Boolean.TRUE.equals(mAlarmMsg.getIsCheck())) //判断当前的是否是true
                    {
                        HashMap<String, String> mAlarmMap = new HashMap<>();
                        mAlarmMap.put("alarmID", mAlarmMsg.getAlarmID());
                        allAlarmList.add(mAlarmMap);
                    }
                }
            }
            return allAlarmList;
        }
    }

    @Override
    public int getChildCountForParent(int groupPosition) {
        // An empty adapter reports 0 without indexing the list; otherwise groupPosition must be a
        // valid group index.
        if (getParentCount() == 0) {
            return 0;
        }
        ArrayList<AlarmMessageList> mAlarmMessageList = (ArrayList<AlarmMessageList>) mAlarmMessageListMap.get(groupPosition)
                .get("alarmMessageList");
        return mAlarmMessageList.size();
    }

    @Override
    public int getParentCount() {
        return mAlarmMessageListMap.size();
    }

    //ChildViewHolders, 这里是报警信息的界面
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;//侧滑删除
        LinearLayout hiddenRightLayout;//隐藏布局
        ImageView deleteButton; //侧滑删除按钮
        RelativeLayout itemLayout;//每个报警信息的布局，点击跳转到报警信息详情页面
        CheckedTextView chooseCheckBox; //选择框
        ImageView pictureView; //图片视图
        ImageView readFlagView;//已读标志图片
        TextView typeText; //报警信息类型
        TextView sourceText; //报警信息设备
        TextView timeText; //报警信息时间

        public ChildViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            hiddenRightLayout = (LinearLayout) itemView.findViewById(R.id.ll_right_hidden);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_del_btn);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            chooseCheckBox = (CheckedTextView) itemView.findViewById(R.id.iv_choose_alarm);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_alarm_information_picture);
            readFlagView = (ImageView) itemView.findViewById(R.id.iv_alarm_read_flag);
            typeText = (TextView) itemView.findViewById(R.id.alarm_type);
            sourceText = (TextView) itemView.findViewById(R.id.alarm_come_from);
            timeText = (TextView) itemView.findViewById(R.id.alarm_time);
        }
    }

    //GroupViewHolders，这里是时间的界面
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;//显示日期

        public GroupViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.alarm_data_tv);
        }
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ys_alarm_message_list, parent, false));
    }

    @Override
    public GroupViewHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ys_alarm_message_date, parent, false));
    }

    public void setEditShowFlag(Boolean editShowFlag) { //点击了编辑按钮
        this.editShowFlag = editShowFlag;
        notifyDataSetChanged();
    }

    public interface OnYSAlarmItemClickListener {
        void onItemClickListener(View v, int groupPosition, int position);
    }

    public interface mActivityUpdataUI {
        //通过接口的方式传递数据
        void updateUI(int countSelect);
    }

    public void setOnYSAlarmItemClickListener(OnYSAlarmItemClickListener listener) {
        this.listener = listener;
    }

    public void setCountSelect(int countSelect) {
        this.countSelect = countSelect;
    }

    public int getCountSelect() {
        return countSelect;
    }

    //绑定群组ViewHolder
    @Override
    public void onBindParentViewHolder(GroupViewHolder groupViewHolder, int groupPosition) {
        // "alarmTime" is expected as yyyy-MM-dd. It is compared as a string with today, yesterday
        // and the day before, each formatted in the same pattern from the current clock minus 0, 1
        // or 2 spans of 86,400,000 ms.
        String targetDate = (String) mAlarmMessageListMap.get(groupPosition).get("alarmTime");
        long todayTimeTemp = System.currentTimeMillis();
        String todayTime = new java.text.SimpleDateFormat("yyyy-MM-dd")
                .format(todayTimeTemp);
        String yesterdayTime = new java.text.SimpleDateFormat("yyyy-MM-dd")
                .format(todayTimeTemp - Long.valueOf(1000 * 60 * 60 * 24));
        String beforeYesterdayTime = new java.text.SimpleDateFormat("yyyy-MM-dd")
                .format(todayTimeTemp - Long.valueOf(1000 * 60 * 60 * 24 * 2));
        if (targetDate.equals(todayTime)) { //是今天
            groupViewHolder.dateText.setText(context.getResources().getString(R.string.today));
        } else if (targetDate.equals(yesterdayTime)) { //是昨天
            groupViewHolder.dateText.setText(context.getResources().getString(R.string.yesterday));
        } else if (targetDate.equals(beforeYesterdayTime)) { //前天
            groupViewHolder.dateText.setText(context.getResources().getString(R.string.day_before_yesterday));
        } else { //再之前的天数，显示为x月x日
            // Older dates keep only the second and third "-"-separated fields, month and day, each
            // followed by its localized word, so the year is not shown.
            String month = targetDate.split("-")[1];
            String day = targetDate.split("-")[2];
            String monthTemp = context.getResources().getString(R.string.month);
            String dayTemp = context.getResources().getString(R.string.day);
            targetDate = month + monthTemp + day + dayTemp;
            groupViewHolder.dateText.setText(targetDate);
        }

    }

    //绑定子控件ViewHolder
    @Override
    public void onBindChildViewHolder(final ChildViewHolder childViewHolder, final int groupPosition, final int position) {
        // The group map and its alarm list are captured as finals because the check box listener
        // below writes back into them.
        final HashMap lastTime = mAlarmMessageListMap.get(groupPosition);
        final ArrayList<AlarmMessageList> mListTemp = (ArrayList<AlarmMessageList>) lastTime.get("alarmMessageList");
        final AlarmMessageList alarmMessageTemp = mListTemp.get(position);
        childViewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, childViewHolder.hiddenRightLayout);
        String alarmPointPicUrl = alarmMessageTemp.getAlarmPicUrl();
        EZUtils.loadImage(context, childViewHolder.pictureView, alarmPointPicUrl, mDeviceSerial, null);

        // An isRead of "1" hides the unread marker, and any other value shows it. The value must
        // be non-null because equals is called on it.
        String readFlag = alarmMessageTemp.getIsRead();
        if (readFlag.equals("1")) {//已读标志
            childViewHolder.readFlagView.setVisibility(View.INVISIBLE);
        } else {
            childViewHolder.readFlagView.setVisibility(View.VISIBLE);
        }
        String alarmTypeTemp = alarmMessageTemp.getDescription();
        childViewHolder.typeText.setText(alarmTypeTemp);
        String alarmTimeTemp = alarmMessageTemp.getAlarmTime();
        // alarmTime is split on a space and only the second part, the time of day, is shown, since
        // the date already appears in the group header.
        String time = alarmTimeTemp.split(" ")[1];
        childViewHolder.timeText.setText(time);
        String roomNameTemp = context.getString(R.string.ys_alarm_room_name) + roomName;
        childViewHolder.sourceText.setText(roomNameTemp);
        // The margin is set in both branches because holders are recycled. A row bound in edit
        // mode would otherwise keep its 40 dp indent after editing ends.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childViewHolder.pictureView.getLayoutParams();  // 图片视图的LayoutParams
        if (editShowFlag) { //编辑状态 图片视图向后移动，显示CB,通过布局代码设置
            childViewHolder.chooseCheckBox.setVisibility(View.VISIBLE);//显示选择框
            params.leftMargin = Utils.dip2px(context, 40);
            childViewHolder.pictureView.setLayoutParams(params);

        } else { //恢复编辑前的状态，图片视图回到原来位置，不显示CB
            childViewHolder.chooseCheckBox.setVisibility(View.GONE);//去掉选择框
            params.leftMargin = Utils.dip2px(context, 15);
            childViewHolder.pictureView.setLayoutParams(params);
        }
        childViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {//侧滑删除按钮
            @Override
            public void onClick(View view) {
                // Posts what 1 with the group in arg1 and the row position in obj; the Handler's
                // owner performs the delete. All open rows are then closed.
                sendMessage(1, groupPosition, position);
                mItemManger.closeAllItems();

            }
        });
        childViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {//每个报警信息的布局 点击
            @Override
            public void onClick(View view) { //点击进入报警信息详情

                // While any row is swiped open, a tap only closes it. The detail listener fires
                // only when nothing is open.
                if (mItemManger.hasOpen()) { //有打开的条目时，先全部关闭
                    mItemManger.closeAllItems();
                } else {
                    if (listener != null) {
                        listener.onItemClickListener(childViewHolder.itemView, groupPosition, position);
                    }
                }
            }
        });
        mItemManger.bind(childViewHolder.itemView, position); //横滑删除
        // setChecked takes a primitive boolean, so a null flag becomes false before it is unboxed.
        // This also stores false in the alarm itself, so later reads of this row see a value.
        if (alarmMessageTemp.getIsCheck() == null) {
            alarmMessageTemp.setIsCheck(false); //如果是空，则给一个false的值
        }
        childViewHolder.chooseCheckBox.setChecked(alarmMessageTemp.getIsCheck());
        final HashMap<String, String> alarmIDMap = new HashMap();
        alarmIDMap.put("alarmID", alarmMessageTemp.getAlarmID());
        childViewHolder.chooseCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag, mirrors it on the box and moves countSelect one step in the
                // same direction. For example, checking two rows and then unchecking one leaves 1,
                // which is passed to updateUI.
                alarmMessageTemp.setIsCheck(!alarmMessageTemp.getIsCheck());
                childViewHolder.chooseCheckBox.setChecked(alarmMessageTemp.getIsCheck());
                if (alarmMessageTemp.getIsCheck()) { //为true
                    countSelect++;
                } else {
                    countSelect--;
                }
                mInterfaceUpdataUI.updateUI(countSelect);
                // The same alarm, list and group objects are stored back at their own positions,
                // so the group structure read by getAlarmIDIsSelectList stays unchanged.
                mListTemp.set(position, alarmMessageTemp);
                lastTime.put("alarmMessageList", mListTemp);
                mAlarmMessageListMap.set(groupPosition, lastTime);
                HashMap<String, String> alarmMap = new HashMap<>();
                alarmMap.put("alarmID", alarmMessageTemp.getAlarmID());

            }
        });

        // The scroll callback is installed again on every child bind, each time with the same
        // behaviour. Idle re-enables scrolling. When a drag starts while a row is open, scrolling
        // is switched off and all rows close, so that drag shuts the row instead of moving the
        // list.
        mRVAlarmList.setOnScrollCallback(new LucklyRecyclerView.OnScrollCallback() {
            @Override
            public void onStateChanged(LRecyclerView rv, int state) {
                switch (state) {
                    case RecyclerView.SCROLL_STATE_IDLE://0 静止
                        mLinearLayoutManager.setScrollEnabled(true);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://1
                        if (mItemManger.hasOpen()) {
                            mLinearLayoutManager.setScrollEnabled(false);
                            mItemManger.closeAllItems();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrollDown(LRecyclerView rv, int dy) {

            }

            @Override
            public void onScrollUp(LRecyclerView rv, int dy) {

            }
        });
    }

    /**
     * Every position uses the same swipe_layout id from the child layout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        //侧滑布局
        return R.id.swipe_layout;
    }
}
