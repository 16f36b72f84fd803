/*
 * Drives a single RecyclerView that edits one linkage. It shows a header row with an expand toggle
 * and a name field. When expanded, it adds an "if" label, one row per condition, an add-condition
 * row, a "then" label, one row per execute and an add-execute row. getItemCount and
 * getItemViewType derive that layout from the sizes of mConditions and mExecutes, and each bind
 * method turns a position back into a list index with the same offsets. The overridden
 * notifyDatasetChanged reorders the conditions and computes the state that condition rows read, so
 * it has to run before those rows are bound. Row actions leave as Handler messages or as
 * startActivityForResult calls.
 */
package com.telsanex.v5.linkage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.linkage.Contacts;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.networkmodule.bean.linkage.LinkageExecute;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;
import com.telsanex.v5.R;
import com.telsanex.v5.linkage.AddLinkageConditionActivity;
import com.telsanex.v5.linkage.AddLinkageExecuteActivity;
import com.telsanex.v5.linkage.BaseLinkageEditActivity;
import com.telsanex.v5.util.DataHolder;
import com.telsanex.v5.util.DeviceIconUtils;
import com.telsanex.v5.util.LinkageUtils;
import com.telsanex.v5.util.SceneIconUtils;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.EditTextLengthFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Swipeable rows come from RecyclerSwipeAdapter, whose mItemManger tracks which condition or
 * execute row is open; a tap on a row closes an open one instead of acting. Example layout with 2
 * conditions and 3 executes, expanded: position 0 is the header, 1 is "if", 2–3 are conditions, 4
 * adds a condition, 5 is "then", 6–8 are executes and 9 adds an execute, ten rows in all.
 */
public class LinkageEditAdapter extends RecyclerSwipeAdapter {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder. Any other
     * value, such as the one from super.getItemViewType for rows past the header while collapsed,
     * yields a DefaultViewHolder around a bare View.
     */
    private static final int ITEM_TYPE_LINKAGE_DROP = 1;
    private static final int ITEM_TYPE_LINKAGE_TEXT = 2;
    private static final int ITEM_TYPE_MAIN_LINKAGE_CONDITION = 3;
    private static final int ITEM_TYPE_MAIN_LINKAGE_EXECUTE = 4;
    private static final int ITEM_TYPE_LINKAGE_ADD = 5;
    /**
     * True collapses the list to the header plus four empty rows. It is read from the linkage's
     * isExpend value ("1" means true) in the constructor and at each header bind, and the header
     * tap flips it and writes it back.
     */
    public boolean isHideLinkageItem = true; //main linkage item  是否显示
    private Context mContext;
    private Handler mHandler;
    private Linkage mLinkage;
    /**
     * Holds the list returned by the linkage's getter. notifyDatasetChanged removes entries from
     * this same list object and rewrites its order in place.
     */
    private List<LinkageCondition> mConditions;
    /**
     * Holds the list returned by getExecutes. It is sorted in the constructor, and entries without
     * a type are removed from it in notifyDatasetChanged.
     */
    private List<LinkageExecute> mExecutes;
    /**
     * Passed unchanged to both add screens as the "category" extra.
     */
    private int mCategory;
    /**
     * Passed unchanged to both add screens as the "linkage_belong_no" extra.
     */
    private String mBelongNo;
    /**
     * Set by notifyDatasetChanged: true when exactly one non-startup condition has relation "0".
     * isStartUp then shows the top image, among typed non-startup rows, only on the last condition
     * row.
     */
    private boolean notIsStartupOrOnlyOne; // 非启动条件中只有一条且关系时置为true
    /**
     * Set by notifyDatasetChanged to the number of startup conditions plus the number of
     * non-startup conditions whose relation is not "0", minus one. After reordering, this is the
     * index of the last such condition. Example: 2 startup and 3 non-startup, of which 1 has
     * relation "0", give 2 + 2 - 1 = 3.
     */
    private int notIsStartUpRelationOrLast; //非启动条件中and条件或者最后一条and条件下标
    /**
     * Both lists are null until the first notifyDatasetChanged, which creates and refills them.
     * Condition rows are skipped while isStartUpList is null.
     */
    private List<LinkageCondition> isStartUpList;  //启动条件的集合
    private List<LinkageCondition> notIsStartUpList;  //非启动条件的集合
    /**
     * Handed to the add-execute screen through DataHolder and not read anywhere else here.
     */
    private Map<String, DeviceCmdsResult> mAllCmdsResultsMap;  //所有设备指令集的集合
    /**
     * Shown on a switch-panel ("S") condition row: 0 gives the no_bind text, and any other count
     * is formatted into count_size.
     */
    private int switchBindingCount;  //副控绑定数量
    /**
     * Decides, through Utils.judgeIsOrdinaryHouser, whether phone-reminder ("V") execute rows show
     * their arrow and their copy and delete buttons.
     */
    public TbHouseListInfo mCurHouseInfo; //房屋类型
    /**
     * Recomputed by notifyDatasetChanged: true when more than one non-startup condition has type
     * "T" or "U". A left-side tap on a "T" or "U" row then shows a prompt instead of sending its
     * message.
     */
    private boolean isMutilTime = false;  //是否是多选时间
    /**
     * Time in milliseconds of the last add tap that was acted on. Both add rows share it, so any
     * two accepted taps are at least 1200 ms apart.
     */
    private long frontTimeMillis = 0; //也面跳转的缓存时间
    /**
     * The same object as mContext, cast in the constructor, so the context passed in must be a
     * BaseLinkageEditActivity or construction throws ClassCastException.
     */
    private BaseLinkageEditActivity activity;

    /**
     * Keeps references to the linkage and its lists and reads the initial collapse state. After
     * the shown assignments, it sorts mExecutes once by their natural ordering. Executes added
     * later are not re-sorted by this class. Derived condition state is not built here, so
     * condition rows render nothing until notifyDatasetChanged has run.
     */
    public LinkageEditAdapter(Context context, Handler handler, Linkage linkage, int category, String belongNo,
                              Map<String, DeviceCmdsResult> allCmdsResultsMap, int bindingCount, TbHouseListInfo houseListInfo) {
        mContext = context;
        activity = (BaseLinkageEditActivity) context;
        mHandler = handler;
        mLinkage = linkage;
        mCategory = category;
        mAllCmdsResultsMap = allCmdsResultsMap;
        switchBindingCount = bindingCount;
        mBelongNo = belongNo;
        mConditions = mLinkage.getConditions();
        mExecutes = mLinkage.getExecutes();
        isHideLinkageItem = "1".equals(mLinkage.getIsExpend());
        mCurHouseInfo = houseListInfo;

        //根据执行的时间进行排序
        Collections.sort(mExecutes);
    }

    /**
     * Checks the conditions and returns 1 when no rule is broken. It returns -1 when exactly one
     * condition has both relation "0" and isStartup "0". It returns -2 when the first non-startup
     * entry has a type but no startup condition exists, and -3 when both hold. The second test
     * reads the lists left by the last notifyDatasetChanged and is skipped while they are null or
     * empty. With null mConditions the result is 1. Example: a single non-startup "and" condition
     * of type D gives count 1 (-1), then the missing startup condition turns it into -3.
     */
    public int getErrorCode(){
        int errorCode = 1;
        //首先非启动的条件有且只有一组and
        if (mConditions!=null){
            int count = 0;
            for (LinkageCondition condition : mConditions) {
                // Conditions with a null relation or a null isStartup are not counted.
                if (condition.getRelation()!=null && condition.getIsStartup()!=null){
                    if (condition.getRelation().equals("0") && condition.getIsStartup().equals("0")){
                        count++;
                    }
                }
            }
            if (count==1){
                errorCode = -1;
            }

            //其次，如果非启动条件存在，那么启动设备条件必须存在
            if (notIsStartUpList!=null && notIsStartUpList.size()>0 ){
                // A first non-startup entry with a null type does not trigger the startup check.
                if (notIsStartUpList.get(0).getType()!=null) {
                    if (isStartUpList==null || isStartUpList.size()==0){
                        errorCode = errorCode==-1 ? -3:-2;
                    }
                }
            }
        }
        return errorCode;
    }

    /**
     * set the drop header (expand state and linkage name)
     */
    @SuppressLint("ClickableViewAccessibility")
    private void onBindLinkageDropViewHolder(final LinkageDropViewHolder holder,
                                             final Linkage linkage, final int position) {

        // Only the header at position 0 is set up. The collapse flag is re-read from the linkage
        // so the arrow rotation (0 when collapsed, 180 when expanded) matches it after every
        // refresh.
        if (position == 0) {
            isHideLinkageItem = "1".equals(linkage.getIsExpend());
            holder.ivDropDevice.setRotation(isHideLinkageItem ? 0f : 180f);

            //设置下拉隐藏
            holder.llDrop.setOnClickListener((View v) -> {
                // Flipping the flag switches getItemCount between 5 and the full count. The
                // adapter's own notifyDatasetChanged is called, so conditions are regrouped before
                // the rows are rebuilt.
                isHideLinkageItem = !isHideLinkageItem;
                linkage.setIsExpend(isHideLinkageItem ? "1" : "0");
                notifyDatasetChanged();
            });

            // The name field is refilled from mLinkage on each header bind.
            holder.etMainLinkageName.setText(mLinkage.getName());

            //设置文字最大不得超过多少字节
            holder.etMainLinkageName.setOnTouchListener((v, event) -> {
                // The length filter from edit_text_name_max_length is installed on each touch
                // down. Returning false leaves the event unconsumed, so the EditText still handles
                // focus and the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.etMainLinkageName.setCursorVisible(true);
                    int maxLength = mContext.getResources().getInteger(R.integer.edit_text_name_max_length);
                    InputFilter[] filters = {new EditTextLengthFilter(maxLength)};
                    holder.etMainLinkageName.setFilters(filters);
                }
                return false;
            });

            // Only afterTextChanged does work, copying the full text into the linkage's name on
            // each change. The name saved later is therefore whatever the field holds.
            holder.etMainLinkageName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mLinkage.setName(s.toString());
                }
            });
        }
    }

    /**
     * Labels both text rows: position 1 gets text_if, and position mConditions.size() + 3 gets
     * text_then (position 5 with two conditions). Any other position leaves the text unchanged.
     */
    private void onBindLinkageTextViewHolder(LinkageTextViewHolder holder, int position) {
        if (position == 1) {
            holder.tvLinkageCondition.setText(R.string.text_if);
        } else if (position == (mConditions.size() + 2 + 1)) {
            holder.tvLinkageCondition.setText(R.string.text_then);
        }
    }

    /**
     * set MainLinkageCondition
     */
    private void onBindLinkageConditionViewHolder(final LinkageConditionViewHolder holder, final int position) {

        // The range check limits work to positions 2 through mConditions.size() + 1, and
        // conditionIndex = position - 2 turns position 3 into index 1. The method returns before
        // binding when the condition is null or when notifyDatasetChanged has not yet built
        // isStartUpList.
        if (position > 1 && position < (mConditions.size() + 2)) {

            final int conditionIndex = position - 2;
            final LinkageCondition condition = mConditions.get(conditionIndex);

            if(condition == null){
                return;
            }

            if(isStartUpList==null){
                return;
            }

            //部分逻辑 是否与上一条是启动设备的关系
            isStartUp(holder, condition, conditionIndex, isStartUpList.size());

            // updateConditionData switches on the type string, so it is called only when the type
            // is set.
            if (condition.getType()!=null) {
                //给holder赋值
                updateConditionData(holder, condition);
            }

            // The badge starts hidden. Below, the left drag edge is attached and the badge image
            // is chosen by relation: "1" gives btn_edit_or, and anything else gives btn_edit_and.
            holder.ivOR.setVisibility(View.GONE);

            if (conditionIndex < mConditions.size()) {
                holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.llLeftHidden);

                if (condition.getRelation().equals("1")) {
                    holder.ivOR.setBackgroundResource(R.drawable.btn_edit_or);
                } else {
                    holder.ivOR.setBackgroundResource(R.drawable.btn_edit_and);
                }
            }

            // Startup conditions (isStartup "1") never show the badge; every other condition does.
            if (holder.ivOR != null) {
                if (conditionIndex < mConditions.size()) {
                    if (mConditions.get(conditionIndex).getIsStartup().equals("1"))
                        holder.ivOR.setVisibility(View.GONE);
                    else
                        holder.ivOR.setVisibility(View.VISIBLE);
                } else holder.ivOR.setVisibility(View.GONE);
            }

            //设置监听
            if (holder.swipeListener != null) {
                // The holder may be recycled from another row. The listener added by the previous
                // bind is removed before a new one captures this row's index, the current
                // isStartUpList and the notIsStartupOrOnlyOne flag.
                holder.swipeLayout.removeSwipeListener(holder.swipeListener);
            }
            holder.swipeListener = new OnSwipeLayoutItemListener(holder, conditionIndex, isStartUpList, notIsStartupOrOnlyOne);
            holder.swipeLayout.addSwipeListener(holder.swipeListener);

            //设置复制
            holder.ivCopyImage.setOnClickListener(v -> {
                // Copy sends what 50 with the condition index and object to mHandler, then closes
                // any open rows.
                sendMessage(50, conditionIndex, condition);
                mItemManger.closeAllItems();
            });

            //设置删除
            holder.ivDelBtn.setOnClickListener(v -> {
                // Delete sends what 48 in the same way.
                sendMessage(48, conditionIndex, condition);
                mItemManger.closeAllItems();
            });

            //整个布局的监听
            holder.itemLayout.setOnClickListener(v -> {
                // A tap while any row is swiped open only closes it. Otherwise, what 1 goes to the
                // handler with this condition.
                if (mItemManger.hasOpen()) {
                    mItemManger.closeAllItems();
                } else {
                    sendMessage(1, conditionIndex, condition);
                }
            });
            holder.llLeftHidden.setOnClickListener(v -> {
                // The left panel closes open rows first. When isMutilTime is set and this
                // condition's type is "T" or "U", it shows the linkage_condition_or prompt and
                // stops; otherwise it sends what 3.
                if (mItemManger.hasOpen()) {
                    mItemManger.closeAllItems();
                }

                if (isMutilTime && condition.getType()!=null && (condition.getType().equals("T") || condition.getType().equals("U"))){
                    DialogUtil.showPormptDialog(activity, R.string.linkage_condition_or);
                    return;
                }
                sendMessage(3, conditionIndex, condition);
            });

            // Registers the row with the swipe item manager under its condition index so the open
            // state follows the item. The icon is then set only when the type is known.
            mItemManger.bind(holder.itemView, conditionIndex);
            if (condition.getType()!=null){
                updateLinkageIcon(condition.getType(), condition.getTypeNo(), "",
                        holder.itemView, holder.imgIcon, condition.getDevice(), null);
            }
        }
    }

    /**
     * Decides whether the top image shows; it starts visible. A startup condition hides it only
     * when it is the only startup condition. For a typed non-startup condition, when
     * notIsStartupOrOnlyOne is true, it is hidden on every row but the last. Otherwise, the row
     * whose index equals size (the first non-startup row) hides it when notIsStartUpRelationOrLast
     * <= size, and later rows hide it when their index is past that value. Example: 1 startup and
     * non-startup relations "1","1" give 2, so rows 1 and 2 keep it.
     */
    private void isStartUp(LinkageConditionViewHolder holder, LinkageCondition condition, int conditionIndex, int size) {
        holder.ivTopImage.setVisibility(View.VISIBLE);
        if ((isStartUpList.size()>0) && (condition.getIsStartup()!=null && condition.getIsStartup().equals("1"))) {
            if (isStartUpList.size() == 1)
                holder.ivTopImage.setVisibility(View.GONE);
        }else if (condition.getType()!=null) {
            if (notIsStartupOrOnlyOne){
                if (conditionIndex != mConditions.size()-1) {
                    holder.ivTopImage.setVisibility(View.GONE);
                }
            }else{
                if (size==conditionIndex) {
                    if (notIsStartUpRelationOrLast <=size) {
                        holder.ivTopImage.setVisibility(View.GONE);
                    }
                } else {
                    if (notIsStartUpRelationOrLast != conditionIndex && conditionIndex>notIsStartUpRelationOrLast) {
                        holder.ivTopImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void onBindLinkageExecuteViewHolder(final LinkageExecuteViewHolder holder, final int position) {

        // Handles positions mConditions.size() + 4 through mConditions.size() + mExecutes.size() +
        // 3. executeIndex = position - mConditions.size() - 4, so with 2 conditions, position 6 is
        // execute 0.
        if (position > (mConditions.size() + 2 + 1) && position < (mConditions.size() + 2 + 1 + mExecutes.size() + 1)) {

            final int executeIndex = position - mConditions.size() - 4;
            final LinkageExecute execute = mExecutes.get(executeIndex);
            // While the row is swiped open it is marked not recyclable, so RecyclerView keeps this
            // holder and its open state instead of reusing it for another position.
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onClose(SwipeLayout layout) {
                    holder.setIsRecyclable(true);
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    holder.setIsRecyclable(false);
                }
            });

            holder.ivCopyImage.setOnClickListener((View v) -> {
                // Copy sends what 51 with the execute index and object, then closes open rows.
                sendMessage(51, executeIndex, execute);
                mItemManger.closeAllItems();
            });

            holder.ivDelBtn.setOnClickListener((View v) -> {
                // Delete sends what 49 in the same way.
                sendMessage(49, executeIndex, execute);
                mItemManger.closeAllItems();
            });

            // A tap closes an open row if there is one; otherwise it sends what 2 for this
            // execute.
            holder.itemLayout.setOnClickListener((View v) -> {
                if (mItemManger.hasOpen()) {
                    mItemManger.closeAllItems();
                } else {
                    sendMessage(2, executeIndex, execute);
                }
            });

            mItemManger.bind(holder.itemView, executeIndex);

            // Phone-reminder executes outside an ordinary house lose their copy and delete
            // buttons, along with the parents that hold them. The else branch restores all four,
            // because a recycled holder may have had them hidden for an earlier row.
            if (!Utils.judgeIsOrdinaryHouser(mCurHouseInfo) && execute.getType().equals("V"))
            {
                holder.ivCopyImage.setVisibility(View.GONE);
                ((View) holder.ivCopyImage.getParent()).setVisibility(View.GONE);
                holder.ivDelBtn.setVisibility(View.GONE);
                ((View) holder.ivDelBtn.getParent()).setVisibility(View.GONE);
            }else {
                holder.ivCopyImage.setVisibility(View.VISIBLE);
                ((View) holder.ivCopyImage.getParent()).setVisibility(View.VISIBLE);
                holder.ivDelBtn.setVisibility(View.VISIBLE);
                ((View) holder.ivDelBtn.getParent()).setVisibility(View.VISIBLE);
            }

            // Text is filled before the icon, and the icon is set only for an execute whose type
            // is set.
            updateExecuteData(holder, execute);

            if (execute.getType()!=null){
                updateLinkageIcon(execute.getType(), "", execute.getValue(),
                    holder.itemView, holder.imgIcon, execute.getDevice(), execute.getPattern());
            }
        }
    }

    private void onBindLinkageAddViewHolder(LinkageAddViewHolder holder, final int position) {
        // Position mConditions.size() + 2 is the condition add row, the only one that shows
        // warnings. Position mConditions.size() + mExecutes.size() + 4 is the execute add row.
        // Each row uses the "add" text when its list is empty and the "continue add" text
        // otherwise.
        if (position == (mConditions.size() + 2)) {
            if (mConditions.size() == 0)
                holder.tvAddDevice.setText(R.string.add_linkage_condition);
            else
                holder.tvAddDevice.setText(R.string.continue_add_linkage_condition);
            setWarnViewVisiable(holder);
        } else if (position == (mConditions.size() + 2 + 1 + mExecutes.size() + 1)) {
            if (mExecutes.size() == 0)
                holder.tvAddDevice.setText(R.string.add_linkage_execute);
            else
                holder.tvAddDevice.setText(R.string.continue_add_linkage_execute);
        }

        holder.tvAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until 1200 ms have passed since the last accepted one. After an
                // accepted tap at 5000 ms, a tap at 5800 ms (difference 800) is dropped and one at
                // 6300 ms goes through. The bound position is then compared against the current
                // list sizes to choose the screen.
                long dclickTime = System.currentTimeMillis();
                long div = dclickTime - frontTimeMillis;
                if (div<1200){
                    return;
                }
                frontTimeMillis = dclickTime;
                if (position == (mConditions.size() + 2)) {
                    addLinkageConditionActivity();
                } else if (position == (mConditions.size() + 2 + 1 + mExecutes.size() + 1)) {
                    addLinkageExecuteActivity();
                }

            }
        });
    }

    /**
     * Maps getErrorCode to the warning block. -1 shows the icon and the first message, -2 shows
     * only the second message, and -3 shows the icon and both messages. Any other code hides the
     * whole block, which also resets a recycled row.
     */
    private void setWarnViewVisiable(LinkageAddViewHolder holder){
        if (getErrorCode()==-1){
            holder.clLinkageConditionWarning.setVisibility(View.VISIBLE);
            holder.tvLinkageWarningInfoOne.setVisibility(View.VISIBLE);
            holder.llLinkageWarningIcon.setVisibility(View.VISIBLE);
            holder.tvLinkageWarningInfoTwo.setVisibility(View.GONE);
        } else if (getErrorCode()==-2){
            holder.clLinkageConditionWarning.setVisibility(View.VISIBLE);
            holder.llLinkageWarningIcon.setVisibility(View.GONE);
            holder.tvLinkageWarningInfoOne.setVisibility(View.GONE);
            holder.tvLinkageWarningInfoTwo.setVisibility(View.VISIBLE);
        }else if (getErrorCode()==-3){
            holder.clLinkageConditionWarning.setVisibility(View.VISIBLE);
            holder.llLinkageWarningIcon.setVisibility(View.VISIBLE);
            holder.tvLinkageWarningInfoOne.setVisibility(View.VISIBLE);
            holder.tvLinkageWarningInfoTwo.setVisibility(View.VISIBLE);
        }else {
            holder.clLinkageConditionWarning.setVisibility(View.GONE);
            holder.llLinkageWarningIcon.setVisibility(View.GONE);
            holder.tvLinkageWarningInfoOne.setVisibility(View.GONE);
            holder.tvLinkageWarningInfoTwo.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The class of the returned holder is what onBindViewHolder dispatches on.
        switch (viewType) {
            case ITEM_TYPE_LINKAGE_DROP: {
                return onCreateLinkageDropViewHolder(viewGroup);
            }
            case ITEM_TYPE_LINKAGE_TEXT: {
                return onCreateLinkageTextViewHolder(viewGroup);
            }
            case ITEM_TYPE_MAIN_LINKAGE_CONDITION: {
                return onCreateLinkageConditionViewHolder(viewGroup);
            }
            case ITEM_TYPE_MAIN_LINKAGE_EXECUTE: {
                return onCreateLinkageExecuteViewHolder(viewGroup);
            }
            case ITEM_TYPE_LINKAGE_ADD: {
                return onCreateLinkageAddViewHolder(viewGroup);
            }
            default:
                // A bare View with no layout; onBindViewHolder does nothing with it.
                return new DefaultViewHolder(new View(mContext));

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Dispatches by holder class rather than by view type. DefaultViewHolder matches no branch
        // and stays empty.
        if (holder instanceof LinkageDropViewHolder) {
            final LinkageDropViewHolder linkageDropViewHolder = (LinkageDropViewHolder) holder;
            onBindLinkageDropViewHolder(linkageDropViewHolder, mLinkage, position);
        } else if (holder instanceof LinkageTextViewHolder) {
            final LinkageTextViewHolder menuTextHolder = (LinkageTextViewHolder) holder;
            onBindLinkageTextViewHolder(menuTextHolder, position);
        } else if (holder instanceof LinkageConditionViewHolder) {
            final LinkageConditionViewHolder linkageConditionViewHolder = (LinkageConditionViewHolder) holder;
            onBindLinkageConditionViewHolder(linkageConditionViewHolder, position);
        } else if (holder instanceof LinkageExecuteViewHolder) {
            final LinkageExecuteViewHolder linkageExecuteViewHolder = (LinkageExecuteViewHolder) holder;
            onBindLinkageExecuteViewHolder(linkageExecuteViewHolder, position);
        } else if (holder instanceof LinkageAddViewHolder) {
            final LinkageAddViewHolder linkageAddViewHolder = (LinkageAddViewHolder) holder;
            onBindLinkageAddViewHolder(linkageAddViewHolder, position);
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position reports swipe_layout, the id of the SwipeLayout in item_main_linkage
        // rows.
        return R.id.swipe_layout;
    }

    @Override
    public int getItemCount() {

        // Collapsed, the count is always 5 whatever the list sizes. Expanded, the header, two
        // labels and two add rows are the fixed 5 around the data rows, so 2 conditions and 3
        // executes give 10.
        if (isHideLinkageItem) {
            return 5;
        } else {
            return mConditions.size() + mExecutes.size() + 5;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header in both states. Expanded, the bounds mirror those in the bind
        // methods: with 2 conditions and 3 executes, 1 and 5 are text rows, 2–3 are conditions, 4
        // and 9 are add rows and 6–8 are executes.
        if (position == 0) {
            return ITEM_TYPE_LINKAGE_DROP;
        }

        if (!isHideLinkageItem) {
            if (position == 1) {
                return ITEM_TYPE_LINKAGE_TEXT;
            } else if ((position > 1) && (position < (mConditions.size() + 2))) {
                return ITEM_TYPE_MAIN_LINKAGE_CONDITION;
            } else if (position == (mConditions.size() + 2)) {
                return ITEM_TYPE_LINKAGE_ADD;
            } else if (position == (mConditions.size() + 2 + 1)) {
                return ITEM_TYPE_LINKAGE_TEXT;
            } else if ((position > (mConditions.size() + 2 + 1)) && (position < (mConditions.size() + 2 + 1 + mExecutes.size() + 1))) {
                return ITEM_TYPE_MAIN_LINKAGE_EXECUTE;
            } else if (position == (mConditions.size() + 2 + 1 + mExecutes.size() + 1)) {
                return ITEM_TYPE_LINKAGE_ADD;
            }

        }
        return super.getItemViewType(position);
    }

    /**
     * 刷新数据
     */
    @Override
    public void notifyDatasetChanged() {

        // The derived lists are refilled from scratch on every call. They are created here on
        // first use because nothing builds them earlier.
        if ( isStartUpList == null ) {
            isStartUpList = new ArrayList<>();
        }

        if ( notIsStartUpList == null ) {
            notIsStartUpList = new ArrayList<>();
        }

        isStartUpList.clear();
        notIsStartUpList.clear();
        // Conditions with a null original relation are removed from mConditions itself. The rest
        // are split by isStartup, where only "1" counts as startup and null goes to the
        // non-startup side.
        Iterator<LinkageCondition> it = mConditions.iterator();
        while (it.hasNext()) {
            LinkageCondition condition = it.next();
            if(condition.getRelationOriginal()==null){
                it.remove();
                continue;
            }

            if (condition.getIsStartup()!=null && condition.getIsStartup().equals("1")) {
                isStartUpList.add(condition);
            } else {
                notIsStartUpList.add(condition);
            }
        }

        // Executes with no type are dropped from mExecutes, which also shortens the count that
        // getItemCount uses.
        Iterator<LinkageExecute> executeIterator = mExecutes.iterator();
        while (executeIterator.hasNext()) {
            if (executeIterator.next().getType()==null){
                executeIterator.remove();
            }
        }

        // Non-startup conditions with no type are skipped; those of type "T" or "U" are collected.
        List<LinkageCondition> notIsStartupAndIsTime = new ArrayList<>();
        for (LinkageCondition notIsStartUp : notIsStartUpList) {
            if(notIsStartUp.getType()==null){
                continue;
            }
            if ((notIsStartUp.getType().equals("T") || notIsStartUp.getType().equals("U"))){
                notIsStartupAndIsTime.add(notIsStartUp);
            }
        }

        isMutilTime = false;
        // When two or more such time conditions exist, isMutilTime is raised and each one gets
        // relation "0", which moves it into the trailing group below.
        if (notIsStartupAndIsTime.size()>1){
            isMutilTime = true;
            for (LinkageCondition notIsStartUp : notIsStartupAndIsTime) {
                notIsStartUp.setRelation("0");
            }
        }

        //只有一条启动条件时，关系置为"1"
        if (isStartUpList.size() == 1) {
            // A single startup condition gets relation "1", while several get "0" each in the loop
            // below.
            isStartUpList.get(0).setRelation("1");
        }

        //多条启动条件时，它们之间的关系均为且
        if (isStartUpList.size() > 1)
            for (LinkageCondition condition : isStartUpList) {
                condition.setRelation("0");
            }

        //然后将非启动设备条件中的且放在一个集合中(去掉)
        List<LinkageCondition> isNotStartUpRelationZero = new ArrayList<>();
        // Non-startup conditions with relation "0" move out of notIsStartUpList into their own
        // list, leaving only the others in place.
        Iterator<LinkageCondition> it1 = notIsStartUpList.iterator();
        while ( it1.hasNext() ) {
            LinkageCondition condition = it1.next();
            if ( condition.getRelation()!=null &&condition.getRelation().equals("0") ) {
                isNotStartUpRelationZero.add(condition);
                it1.remove();
            }
        }

        //非启动条件中最后一条是且
        notIsStartUpRelationOrLast = isStartUpList.size() + notIsStartUpList.size() - 1;
        // Both branches append the "0" group after the others. They differ only in the flag, which
        // is set when that group has exactly one member.
        if (isNotStartUpRelationZero.size()==1){
            notIsStartUpList.addAll(isNotStartUpRelationZero);
            notIsStartupOrOnlyOne = true;
        }else{
            notIsStartUpList.addAll(notIsStartUpList.size(), isNotStartUpRelationZero);
            notIsStartupOrOnlyOne = false;
        }

        // mConditions is rewritten in place: startup conditions first, then non-startup ones
        // without relation "0", then those with it. Condition indexes sent in handler messages
        // refer to this order.
        mConditions.clear();
        mConditions.addAll(isStartUpList);
        mConditions.addAll(notIsStartUpList);

        // The parent refresh runs last, so rows rebind against the reordered list and the new
        // flags.
        super.notifyDatasetChanged();
    }

    /**
     * Returns the adapter's own list object in the order notifyDatasetChanged left it.
     */
    public List<LinkageCondition> getConditions() {
        return mConditions;
    }

    /**
     * Returns notIsStartupOrOnlyOne as of the last refresh.
     */
    public boolean getIsStartUp(){
        return notIsStartupOrOnlyOne;
    }

    /**
     * Returns notIsStartUpRelationOrLast as of the last refresh.
     */
    public int getNotIsStartUp(){
        return notIsStartUpRelationOrLast;
    }

    /**
     * Returns the startup list, which is null before the first refresh.
     */
    public List<LinkageCondition> getIsStartUpList(){
        return isStartUpList;
    }

    private LinkageDropViewHolder onCreateLinkageDropViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.linkage_item_drop, viewGroup, false);
        return new LinkageDropViewHolder(view);
    }

    private LinkageTextViewHolder onCreateLinkageTextViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.linkage_item_text, viewGroup, false);
        return new LinkageTextViewHolder(view);
    }

    private LinkageConditionViewHolder onCreateLinkageConditionViewHolder(ViewGroup viewGroup) {
        // Condition and execute rows inflate the same item_main_linkage layout. Their holders bind
        // different subsets, and only the condition holder takes tvLinkageMode and
        // setting_phone_name.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_linkage, viewGroup, false);
        return new LinkageConditionViewHolder(view);
    }

    private LinkageExecuteViewHolder onCreateLinkageExecuteViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_linkage, viewGroup, false);
        return new LinkageExecuteViewHolder(view);
    }

    private LinkageAddViewHolder onCreateLinkageAddViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_linkage_add, viewGroup, false);
        return new LinkageAddViewHolder(view);
    }

    private void sendMessage(int what, int position, Object object) {
        // Builds the message from mHandler, so it is delivered on that handler's thread. what is
        // the action code, arg1 is the index in mConditions or mExecutes, and obj is the item
        // itself.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = position;
        msg.obj = object;
        msg.sendToTarget();
    }

    class LinkageDropViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_device_combinations)
        TextView tvDeviceCombinations;
        @BindView(R.id.iv_drop_device)
        ImageView ivDropDevice;
        @BindView(R.id.ll_drop)
        LinearLayout llDrop;
        @BindView(R.id.et_main_linkage_name)
        EditText etMainLinkageName;

        public LinkageDropViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class LinkageTextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_linkage_condition)
        TextView tvLinkageCondition;

        public LinkageTextViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Besides its views, it keeps the swipe listener attached by the last bind, so the next bind
     * can detach it.
     */
    class LinkageConditionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_copy_image)
        ImageView ivCopyImage;
        @BindView(R.id.iv_del_btn)
        ImageView ivDelBtn;
        @BindView(R.id.ll_right_hidden)
        LinearLayout llRightHidden;
        @BindView(R.id.ll_left_hidden)
        LinearLayout llLeftHidden;
        @BindView(R.id.iv_or)
        ImageView ivOR;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        @BindView(R.id.ll_container)
        RelativeLayout llContainer;
        @BindView(R.id.ll_status)
        LinearLayout llStatus;
        @BindView(R.id.tv_linkage_name)
        HelveticaTextView tvLinkageName;
        @BindView(R.id.tv_linkage_room_name)
        HelveticaTextView tvLinkageRoomName;
        @BindView(R.id.tv_linkage_action)
        HelveticaTextView tvLinkageAction;
        @BindView(R.id.tv_linkage_mode)
        HelveticaTextView tvLinkageMode;
        @BindView(R.id.tv_linkage_status)
        HelveticaTextView tvLinkageStatus;
        @BindView(R.id.tv_linkage_time)
        HelveticaTextView tvLinkageTime;
        @BindView(R.id.tv_week_tab)
        HelveticaTextView tvWeekTab;
        @BindView(R.id.leave_arrive)
        HelveticaTextView leaveArrive;
        @BindView(R.id.setting_phone_name)
        HelveticaTextView phoneName;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.iv_top_image)
        ImageView ivTopImage;
        OnSwipeLayoutItemListener swipeListener;

        public LinkageConditionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Execute row views over the same layout as conditions, without the mode and phone-name
     * fields. Its swipe listeners are not stored.
     */
    class LinkageExecuteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_copy_image)
        ImageView ivCopyImage;
        @BindView(R.id.iv_del_btn)
        ImageView ivDelBtn;
        @BindView(R.id.ll_right_hidden)
        LinearLayout llRightHidden;
        @BindView(R.id.ll_left_hidden)
        LinearLayout llLeftHidden;
        @BindView(R.id.iv_or)
        ImageView ivOR;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        @BindView(R.id.ll_container)
        RelativeLayout llContainer;
        @BindView(R.id.ll_status)
        LinearLayout llStatus;
        @BindView(R.id.tv_linkage_name)
        HelveticaTextView tvLinkageName;
        @BindView(R.id.tv_linkage_room_name)
        HelveticaTextView tvLinkageRoomName;
        @BindView(R.id.tv_linkage_action)
        HelveticaTextView tvLinkageAction;
        @BindView(R.id.tv_linkage_status)
        HelveticaTextView tvLinkageStatus;
        @BindView(R.id.tv_linkage_time)
        HelveticaTextView tvLinkageTime;
        @BindView(R.id.tv_week_tab)
        HelveticaTextView tvWeekTab;
        @BindView(R.id.leave_arrive)
        HelveticaTextView leaveArrive;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.iv_top_image)
        ImageView ivTopImage;

        public LinkageExecuteViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Add-row views: the add text and the warning block that setWarnViewVisiable controls.
     */
    class LinkageAddViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_linkage_condition_warning)
        ConstraintLayout clLinkageConditionWarning;
        @BindView(R.id.tv_add_device)
        TextView tvAddDevice;
        @BindView(R.id.ll_linkage_warning_icon)
        LinearLayout llLinkageWarningIcon;
        @BindView(R.id.tv_linkage_warning_info_two)
        TextView tvLinkageWarningInfoTwo;
        @BindView(R.id.tv_linkage_warning_info_one)
        TextView tvLinkageWarningInfoOne;

        public LinkageAddViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Placeholder for view types outside 1–5, such as rows 1–4 while collapsed; it has no bound
     * fields.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    private void updateConditionData(LinkageConditionViewHolder holder, LinkageCondition condition) {
        // Every field is reset first: texts are cleared, colors set to color_FFA200 and optional
        // views hidden. Holders are recycled, and each case below sets only what it needs.
        holder.tvLinkageRoomName.setText("");
        holder.tvLinkageRoomName.setVisibility(View.GONE);

        holder.tvLinkageStatus.setTextColor(mContext.getResources().getColor(R.color.color_FFA200));
        holder.tvLinkageStatus.setText("");
        holder.tvLinkageStatus.setVisibility(View.GONE);

        holder.tvLinkageMode.setTextColor(mContext.getResources().getColor(R.color.color_FFA200));
        holder.tvLinkageMode.setText("");
        holder.tvLinkageMode.setVisibility(View.GONE);

        holder.tvLinkageAction.setTextColor(mContext.getResources().getColor(R.color.color_FFA200));
        holder.tvLinkageAction.setText("");
        holder.leaveArrive.setTextColor(mContext.getResources().getColor(R.color.color_FFA200));
        holder.leaveArrive.setText("");
        // leaveArrive is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        holder.leaveArrive.setVisibility(View.INVISIBLE);

        holder.phoneName.setTextColor(mContext.getResources().getColor(R.color.color_FFA200));
        holder.phoneName.setText("");
        holder.phoneName.setVisibility(View.GONE);

        holder.ivArrow.setVisibility(View.GONE);
        holder.llStatus.setVisibility(View.GONE);
        holder.tvWeekTab.setText("");

        // Range ends as strings, used by the "U", "D"/"R" and "E" cases. An empty string means
        // that end is unset.
        String conditionMin = condition.getStartConditionVal();
        String conditionMax = condition.getEndConditionVal();

        if ("S".equals(condition.getType())) {
            // Switch-panel conditions have no copy action, so the copy button and its parent are
            // hidden. Other types show them again.
            holder.ivCopyImage.setVisibility(View.GONE);
            ((View) holder.ivCopyImage.getParent()).setVisibility(View.GONE);
        } else {
            holder.ivCopyImage.setVisibility(View.VISIBLE);
            ((View) holder.ivCopyImage.getParent()).setVisibility(View.VISIBLE);
        }

        // The caller invokes this only with a non-null type.
        switch (condition.getType()) {
            case "T": //system time
                holder.tvLinkageStatus.setTextColor(mContext.getResources().getColor(R.color.color_4B4B4B));
                holder.tvLinkageAction.setTextColor(mContext.getResources().getColor(R.color.color_4B4B4B));

                holder.ivArrow.setVisibility(View.VISIBLE);
                holder.tvLinkageName.setText(R.string.system_time);

                // The action text comes from the startup array: index 0 when isStartup is 1 and
                // index 1 otherwise. "U", "E" and most device conditions use the same rule.
                String[] arry1 = mContext.getResources().getStringArray(R.array.startup);
                holder.tvLinkageAction.setText(arry1[(Integer.valueOf(condition.getIsStartup()) == 1) ? 0 : 1]);
                holder.llStatus.setVisibility(View.VISIBLE);
                holder.tvWeekTab.setText(Utils.transferWeek(mContext, condition.getRepeat()));

                // Times are split on ":" and compared hour first, then minute.
                String[] startTimes = condition.getStartTime().split(":");
                String[] endTimes = condition.getEndTime().split(":");

                //结束时间早于开始时间时，结束时间显示为隔天
                if (Integer.valueOf(condition.getIsStartup())==0) {
                    // A non-startup time condition shows a range and marks the end with
                    // tomorrow_time when the end is earlier than the start. For example, 22:00 and
                    // 06:30 give 22 > 6, so the end is shown as next day. A startup condition
                    // shows only its start time.
                    if (Integer.parseInt(startTimes[0]) > Integer.parseInt(endTimes[0]) || (Integer.parseInt(startTimes[0]) == Integer.parseInt(endTimes[0]) && Integer.parseInt(startTimes[1]) > Integer.parseInt(endTimes[1]))) {
                        String systemTime1 = condition.getStartTime() + " " + mContext.getResources().getString(R.string.to) + " " + mContext.getResources().getString(R.string.tomorrow_time) + condition.getEndTime();
                        holder.tvLinkageTime.setText(systemTime1);
                    } else {
                        String systemTime2 = condition.getStartTime() + " " + mContext.getResources().getString(R.string.to) + " " + condition.getEndTime();
                        holder.tvLinkageTime.setText(systemTime2);
                    }
                } else {
                    holder.tvLinkageTime.setText(condition.getStartTime());
                }
                break;
            case "U":  // sun system time
                holder.tvLinkageStatus.setTextColor(mContext.getResources().getColor(R.color.color_4B4B4B));
                holder.tvLinkageAction.setTextColor(mContext.getResources().getColor(R.color.color_4B4B4B));

                holder.ivArrow.setVisibility(View.VISIBLE);
                holder.tvLinkageName.setText(R.string.sun_system_time);
                String[] arry2 = mContext.getResources().getStringArray(R.array.startup);
                holder.tvLinkageAction.setText(arry2[(Integer.valueOf(condition.getIsStartup()) == 1) ? 0 : 1]);
                holder.llStatus.setVisibility(View.VISIBLE);
                holder.tvWeekTab.setText(Utils.transferWeek(mContext, condition.getRepeat()));

                // Stored sunrise and sunset instants in milliseconds, 0 when never stored.
                long sunRiseTime = SharedPreferenceUtils.getSharedPreferenceLong(mContext,
                        "sunRiseTime", "sunRiseTime", 0);
                long sunSetTime = SharedPreferenceUtils.getSharedPreferenceLong(mContext,
                        "sunSetTime", "sunSetTime", 0);

                String startTimeNew = "";
                // Each end is its base instant plus an offset in minutes, formatted as HH:mm in
                // the device's default time zone. A start or end type of "1" picks sunrise; any
                // other value picks sunset. Example: a sunrise at 06:10 with offset -15 gives
                // 05:55.
                if (!conditionMin.isEmpty()) {
                    if (condition.getStartType().equals("1")) {
                        startTimeNew = new SimpleDateFormat("HH:mm").format(new Date(sunRiseTime + Long.valueOf(conditionMin) * 1000 * 60));
                    } else {
                        startTimeNew = new SimpleDateFormat("HH:mm").format(new Date(sunSetTime + Long.valueOf(conditionMin) * 1000 * 60));
                    }
                }

                String endTimeNew = "";
                if (!conditionMax.isEmpty()) {
                    if (condition.getEndType().equals("1")) {
                        endTimeNew = new SimpleDateFormat("HH:mm").format(new Date(sunRiseTime + Long.valueOf(conditionMax) * 1000 * 60));
                    } else {
                        endTimeNew = new SimpleDateFormat("HH:mm").format(new Date(sunSetTime + Long.valueOf(conditionMax) * 1000 * 60));
                    }
                }

                String[] startTimeNews = startTimeNew.split(":");
                String[] endTimeNews = endTimeNew.split(":");

                // The two formatted times are then compared as in the "T" case to decide whether
                // the end is marked as next day.
                if (Integer.parseInt(startTimeNews[0]) > Integer.parseInt(endTimeNews[0]) || (Integer.parseInt(startTimeNews[0]) == Integer.parseInt(endTimeNews[0]) && Integer.parseInt(startTimeNews[1]) > Integer.parseInt(endTimeNews[1]))) {
                    String sunTime1 = startTimeNew + " " + mContext.getResources().getString(R.string.to) + " " + mContext.getResources().getString(R.string.tomorrow_time) + endTimeNew;
                    holder.tvLinkageTime.setText(sunTime1);
                } else {
                    String sunTime2 = startTimeNew + " " + mContext.getResources().getString(R.string.to) + " " + endTimeNew;
                    holder.tvLinkageTime.setText(sunTime2);
                }
                break;
            case "S":
                holder.tvLinkageName.setText(R.string.switch_panel);
                holder.tvLinkageStatus.setVisibility(View.VISIBLE);

                // 0 shows no_bind; any other count is placed into count_size, so 3 fills the
                // format with "3".
                String bindingMatch = switchBindingCount == 0 ? mContext.getString(R.string.no_bind) : String.format(mContext.getString(R.string.count_size), String.valueOf(switchBindingCount));
                holder.tvLinkageStatus.setText(bindingMatch);
                break;
            case "D":// 设备
            case "R":
                TbDevice device = condition.getDevice();
                // With no device attached, only the reset values remain.
                if (device != null) {
                    String deviceName = device.getName();
                    String roomName = device.getRoomName();
                    String floorNo = device.getFloorNo();
                    String subType = device.getSubType();
                    device.getCustomImageURL();

                    if (deviceName != null && !deviceName.isEmpty())
                        holder.tvLinkageName.setText(deviceName);
                    else {
                        holder.tvLinkageName.setText("");
                    }

                    // The room line shows the floor text from arabic3ChineseFloor followed by the
                    // room name, unless the room is null or equals the all_controll string.
                    if (roomName != null && !roomName.equals(mContext.getResources().getString(R.string.all_controll))) {
                        String floor = Utils.arabic3ChineseFloor(mContext, floorNo);
                        holder.tvLinkageRoomName.setText(floor + roomName);
                        holder.tvLinkageRoomName.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvLinkageRoomName.setText("");
                        holder.tvLinkageRoomName.setVisibility(View.GONE);
                    }

                    String[] arry = mContext.getResources().getStringArray(R.array.startup);
                    // Subtype 9027 or device type 10003 always takes the first startup text,
                    // whatever the condition's isStartup.
                    if (subType.equals("9027") || device.getType().equals("10003")) {
                        holder.tvLinkageAction.setText(arry[0]);
                    } else {
                        holder.tvLinkageAction.setText(arry[(Integer.valueOf(condition.getIsStartup()) == 1) ? 0 : 1]);
                    }

                    // 设备状态
                    String conditionKey = condition.getConditionKey(); //触发上条件
                    // The status text comes from LinkageUtils for this condition, subtype and key.
                    // When it is empty, the status stays hidden and none of the branches below
                    // run.
                    String resource = LinkageUtils.getLinkageStringRes(mContext, condition, subType, conditionKey);
                    if (!TextUtils.isEmpty(resource)) {
                        if (subType.equals("7003") || subType.equals("7004") || subType.equals("7007")) {
                            // For subtypes 7003, 7004 and 7007 in select mode "2", a range is
                            // built instead. 7003 uses ℃, with less_than_8 or greater_than_50 for
                            // an unset end; 7004 uses %; the rest (7007) use lux. For example, min
                            // "30" and max "60" under 7004 give 30% and 60% joined by the to
                            // string.
                            if (condition.getConditionSelectMode().equals("2")) {
                                //根据子型号选择单位
                                String result = "";
                                if (subType.equals("7003")) {
                                    String minTxt = conditionMin.isEmpty() ? mContext.getString(R.string.less_than_8) : conditionMin + "℃";
                                    String maxTxt = conditionMax.isEmpty() ? mContext.getString(R.string.greater_than_50) : conditionMax + "℃";
                                    result = minTxt + mContext.getResources().getString(R.string.to) + maxTxt;
                                } else if (subType.equals("7004")) {
                                    result = conditionMin + "%" + mContext.getResources().getString(R.string.to) + conditionMax + "%";
                                } else {
                                    result = conditionMin + "lux" + mContext.getResources().getString(R.string.to) + conditionMax + "lux";
                                }
                                holder.tvLinkageStatus.setText(result);
                            } else {
                                holder.tvLinkageStatus.setText(resource);
                            }
                        } else { // 其他子型号
                            // Devices of the listed types, or with a music subtype, also show a
                            // mode label: kt_kg for a "D" condition or subtype 9106, and wd for an
                            // "R" condition.
                            if (device.getType().equals("10006") || device.getType().equals("10004") ||
                                    device.getType().equals("10005") || device.getType().equals("00007") ||
                                    Utils.isMusicDevice(device.getSubType())) {

                                holder.tvLinkageMode.setVisibility(View.VISIBLE);

                                if (condition.getType().equals("D") || subType.equals("9106")) {
                                    holder.tvLinkageMode.setText(R.string.kt_kg);
                                } else if (condition.getType().equals("R")) {
                                    holder.tvLinkageMode.setText(R.string.wd);
                                }
                                holder.tvLinkageStatus.setText(resource);
                            } else {
                                holder.tvLinkageStatus.setText(resource);
                            }
                        }
                        holder.tvLinkageStatus.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "E": //外界情况 externalCondition

                String[] arry = mContext.getResources().getStringArray(R.array.startup);
                // External conditions pick their name by typeNo. "1" and "2" build a range in
                // select mode "2", as device ranges do. "3" and any other value use the
                // LinkageUtils text, and values other than 1–3 are labelled as weather.
                holder.tvLinkageAction.setText(arry[(Integer.valueOf(condition.getIsStartup()) == 1) ? 0 : 1]);

                String externalConditionString = LinkageUtils.getLinkageStringRes(mContext, condition, "E", condition.getConditionKey());
                if (condition.getTypeNo().equals("1")) {//温度 temperature
                    holder.tvLinkageName.setText(R.string.external_temperature);
                    if (!condition.getConditionSelectMode().equals("2")) {
                        holder.tvLinkageStatus.setText(externalConditionString);
                    } else {
                        String minTxt = conditionMin.isEmpty() ? mContext.getString(R.string.less_than_8) : conditionMin + "℃";
                        String maxTxt = conditionMax.isEmpty() ? mContext.getString(R.string.greater_than_50) : conditionMax + "℃";
                        String result = minTxt + mContext.getResources().getString(R.string.to) + maxTxt;
                        holder.tvLinkageStatus.setText(result);
                    }
                } else if (condition.getTypeNo().equals("2")) {//湿度 humidity
                    holder.tvLinkageName.setText(R.string.external_humidty);
                    if (!condition.getConditionSelectMode().equals("2")) {
                        holder.tvLinkageStatus.setText(externalConditionString);
                    } else {
                        String result = conditionMin + "%" + mContext.getResources().getString(R.string.to) + conditionMax + "%";
                        holder.tvLinkageStatus.setText(result);
                    }
                } else if (condition.getTypeNo().equals("3")) {//空气质量 Air quality
                    holder.tvLinkageName.setText(R.string.external_air_quality);
                    holder.tvLinkageStatus.setText(externalConditionString);
                } else {
                    holder.tvLinkageName.setText(R.string.weather);
                    holder.tvLinkageStatus.setText(externalConditionString);
                }
                holder.tvLinkageStatus.setVisibility(View.VISIBLE);
                break;

            case "L": //地理位置 Geographical position
                // The position text always shows; the phone name shows only when it is present.
                if (condition.getConditionKey().equals("1")) {
                    //条件值：1，到达，0：离开
                    holder.tvLinkageName.setText(R.string.arrive);
                } else {
                    //条件值：1，到达，0：离开
                    holder.tvLinkageName.setText(R.string.leave);
                }
                holder.leaveArrive.setVisibility(View.VISIBLE);
                holder.leaveArrive.setText(condition.getGeographicalPosition());
                if (condition.getPhoneName() != null && !condition.getPhoneName().isEmpty()) {
                    holder.phoneName.setVisibility(View.VISIBLE);
                    holder.phoneName.setText(condition.getPhoneName());
                }
                break;
            default:
                break;
        }
    }


    private void updateExecuteData(LinkageExecuteViewHolder holder, LinkageExecute execute) {
        // Resets the shared fields, then fills them by type: "R" and "F" for device commands, "M"
        // for messages, "V" for phone reminders and "P" for scenes. Other types get nothing beyond
        // this reset.
        holder.tvLinkageRoomName.setText("");
        holder.tvLinkageStatus.setTextColor(mContext.getResources().getColor(R.color.color_FFA200));
        holder.tvLinkageStatus.setVisibility(View.VISIBLE);
        // 17 is the default status size; message and reminder rows reduce it to 15.
        holder.tvLinkageStatus.setTextSize(17);
        holder.tvLinkageAction.setTextColor(mContext.getResources().getColor(R.color.color_FFA200));
        holder.ivArrow.setVisibility(View.GONE);
        holder.llStatus.setVisibility(View.GONE);

        if (execute.getType().equals("R") || execute.getType().equals("F")) {
            TbDevice device = execute.getDevice();
            DeviceCmdsResult result = execute.getDeviceCmdsResult();
            if (device != null) {
                String roomName = device.getRoomName();
                String floorNo = device.getFloorNo();
                String deviceName = device.getName();

                if (deviceName != null && !deviceName.isEmpty()) {
                    holder.tvLinkageName.setText(deviceName);
                }else {
                    holder.tvLinkageName.setText("");
                }

                if (roomName != null && !roomName.equals(mContext.getResources().getString(R.string.all_controll))) {
                    String floor = Utils.arabic3ChineseFloor(mContext, floorNo);
                    holder.tvLinkageRoomName.setText(floor + roomName);
                    holder.tvLinkageRoomName.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLinkageRoomName.setText("");
                    holder.tvLinkageRoomName.setVisibility(View.GONE);
                }
            }

            // The status text depends on the command result's isMuti. "0" shows the action name.
            // "1" shows the key name above the action name, cut to its first 10 characters plus
            // "..." when longer, so "LivingRoomLamp" becomes "LivingRoom...".
            if (result != null && result.getIsMuti() != null) {
                if (result.getIsMuti().equals("0")) {
                    if (!execute.getActName().isEmpty()) {
                        holder.tvLinkageStatus.setText(execute.getActName());
                    }else{
                        holder.tvLinkageStatus.setText("");
                    }
                } else if (result.getIsMuti().equals("1")) {
                    if (!execute.getKeyName().isEmpty() || !execute.getActName().isEmpty()) {
                        String keyName = execute.getKeyName();
                        if (execute.getKeyName().length() > 10)
                            keyName = execute.getKeyName().substring(0, 10) + "...";
                        holder.tvLinkageStatus.setText(keyName + "\n" + execute.getActName());
                    }else{
                        holder.tvLinkageStatus.setText("");
                    }
                }
            }
             //处理延时执行时间 0:立即执行，>0::延时执行时间 单位为:秒
            int delayTime = Integer.valueOf(execute.getDelayTime());
            // 0 shows immediately, under 180 shows seconds, under 3600 shows whole minutes, and
            // otherwise shows whole hours, both by integer division. So 150 gives 150 seconds, 600
            // gives 10 minutes and 5400 gives 1 hour.
            if (delayTime == 0) {
                holder.tvLinkageAction.setText(mContext.getString(R.string.immediately));
            } else if (delayTime < 180) {
                String delayTimeString = String.format(mContext.getString(R.string.seconds_later), String.valueOf(delayTime));
                holder.tvLinkageAction.setText(delayTimeString);
            } else if (delayTime < 3600) {
                String delayTimeString = String.format(mContext.getString(R.string.minutes_later), String.valueOf(delayTime / 60));
                holder.tvLinkageAction.setText(delayTimeString);
            } else {
                String delayTimeString = String.format(mContext.getString(R.string.hours_later), String.valueOf(delayTime / 3600));
                holder.tvLinkageAction.setText(delayTimeString);
            }
        } else if (execute.getType().equals("M")) {
            String type = execute.getValue();
            String message = execute.getMessage();
            // Value "1", "2" or "4" chooses the app, email or message name. An empty message text
            // is replaced by linkage_message_hint, shown smaller and grey with no action text.
            if (type.equals("1"))
                holder.tvLinkageName.setText(mContext.getResources().getString(R.string.linkage_app));
            else if (type.equals("2"))
                holder.tvLinkageName.setText(R.string.linkage_email);
            else if (type.equals("4"))
                holder.tvLinkageName.setText(R.string.linkage_message);

            if (message.isEmpty()) {
                message = mContext.getResources().getString(R.string.linkage_message_hint);
            }
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.tvLinkageStatus.setTextSize(15);
            holder.tvLinkageStatus.setText(message);
            holder.tvLinkageStatus.setTextColor(mContext.getResources().getColor(R.color.color_8E8E93));
            holder.tvLinkageAction.setText("");
        } else if (execute.getType().equals("V")) {
            holder.tvLinkageName.setText(R.string.phone_reminder);
            // The arrow shows only in an ordinary house, matching the copy and delete rule in
            // onBindLinkageExecuteViewHolder. The status shows the contact count or not_set.
            if(Utils.judgeIsOrdinaryHouser(mCurHouseInfo))
                        holder.ivArrow.setVisibility(View.VISIBLE);
                    else holder.ivArrow.setVisibility(View.GONE);
            holder.tvLinkageStatus.setTextSize(15);
            holder.tvLinkageStatus.setTextColor(mContext.getResources().getColor(R.color.color_8E8E93));
            List<Contacts> contacts = execute.getContacts();
            if (contacts != null && contacts.size() != 0) {
                holder.tvLinkageStatus.setText(String.format(mContext.getString(R.string.linkage_reminder_count), String.valueOf(contacts.size())));
            } else {
                holder.tvLinkageStatus.setText(R.string.not_set);
            }
        } else if (execute.getType().equals("P")) {
            TbPattern pattern = execute.getPattern();
            // Scenes show the pattern name, the execute text and the same delay wording as device
            // commands.
            if (pattern != null) {
                String patternName = pattern.getName();
                if (patternName != null && !patternName.isEmpty()) {
                    holder.tvLinkageName.setText(patternName);
                }else {
                    holder.tvLinkageName.setText("");
                }
            }
            holder.tvLinkageStatus.setText(mContext.getResources().getString(R.string.execute));
            int delayTime = Integer.valueOf(execute.getDelayTime());
            if (delayTime == 0) {
                holder.tvLinkageAction.setText(mContext.getString(R.string.immediately));
            } else if (delayTime < 180) {
                String delayTimeString = String.format(mContext.getString(R.string.seconds_later), String.valueOf(delayTime));
                holder.tvLinkageAction.setText(delayTimeString);
            } else if (delayTime < 3600) {
                String delayTimeString = String.format(mContext.getString(R.string.minutes_later), String.valueOf(delayTime / 60));
                holder.tvLinkageAction.setText(delayTimeString);
            } else {
                String delayTimeString = String.format(mContext.getString(R.string.hours_later), String.valueOf(delayTime / 3600));
                holder.tvLinkageAction.setText(delayTimeString);
            }
        }
    }


    /**
     * Picks the row icon by type. Fixed drawables cover time, sun time, location, switch panel and
     * phone reminder. External conditions choose by typeNo 1–4, and messages set an icon only for
     * value "1". Device and scene icons are resource ids looked up from the device's type and
     * subtype, or the pattern's type. They are loaded with Glide, which shows the default black
     * icon while loading and on error.
     */
    private void updateLinkageIcon(String type, String typeNo, String value, View itemView, ImageView imgIcon, TbDevice device, TbPattern pattern) {
        switch (type) {
            case "T":
                imgIcon.setImageResource(R.drawable.icon_equipment_timing_black);
                break;
            case "U":
                imgIcon.setImageResource(R.drawable.icon_equipment_timing_sunriseandsunset);
                break;
            case "L":  //地理位置
                imgIcon.setImageResource(R.drawable.icon_equipment_security_diliweizhi_black);
                break;
            case "E": //外界情况
                switch (typeNo) {
                    case "1":
                        imgIcon.setImageResource(R.drawable.icon_sense_temperature_black);
                        break;
                    case "2":
                        imgIcon.setImageResource(R.drawable.icon_sense_humidity_black);
                        break;
                    case "3":
                        imgIcon.setImageResource(R.drawable.icon_equipment_weather_kongqizhiliang);
                        break;
                    case "4":
                        imgIcon.setImageResource(R.drawable.icon_equipment_weather_tianqi);
                        break;
                }
                break;
            case "M": //message  消息
                if (value.equals("1")) {
                    imgIcon.setImageResource(R.drawable.icon_equipment_app_black);
                    imgIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else if (value.equals("2")) {

                } else if (value.equals("4")) {

                }
                break;
            case "D":
            case "R":
                // Both device fields are parsed as integers, so they must hold numeric text.
                int deviceResId = DeviceIconUtils.getDeviceIconRes(Integer.valueOf(device.getType()), Integer.parseInt(device.getSubType()));
                Glide.with(mContext)
                        .load(deviceResId)
                        .placeholder(R.drawable.icon_equipment_security_default_black)
                        .error(R.drawable.icon_equipment_security_default_black)
                        .into(imgIcon);
                break;
            case "S": //副控
                imgIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_equipment_other_switch_black));
                imgIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            case "P": //场景
                int resId = SceneIconUtils.getSceneDefalutIcon(pattern.getType());
                Glide.with(mContext)
                        .load(resId)
                        .placeholder(R.drawable.icon_equipment_security_default_black)
                        .error(R.drawable.icon_equipment_security_default_black)
                        .into(imgIcon);
                break;
            case "V":
                imgIcon.setImageResource(R.mipmap.icon_equipment_phone_black);
                break;

        }
    }

    private void addLinkageConditionActivity() {
        // The add screen offers switch binding only when no existing condition already has type
        // "S", compared case-insensitively.
        boolean isShowSwitchBindingFlag = true;
        // condition
        Intent intent = new Intent(mContext, AddLinkageConditionActivity.class);
        // Extras carry the linkage number, category, belong number and the two condition flags.
        intent.putExtra("linkagetrigger", mLinkage.getLinkageNo());
        intent.putExtra("category", mCategory);
        intent.putExtra("linkage_belong_no", mBelongNo);
        intent.putExtra("linkage_player_type", true); // Condition:true, other:false
        intent.putExtra("linkage_type", true);
        for (LinkageCondition condition : mConditions) {
            // Conditions with no type are skipped in this check.
            if(condition.getType()!=null) {
                String type = condition.getType().toUpperCase();
                if (type.equals("S")) {
                    isShowSwitchBindingFlag = false;
                    break;
                }
            }
        }
        // The result returns to the owning activity with request code 100; the context cast
        // requires a BaseLinkageEditActivity.
        intent.putExtra("linkage_add_condition_show_switch_binding", isShowSwitchBindingFlag);
        ((BaseLinkageEditActivity) mContext).startActivityForResult(intent, 100);
    }

    private void addLinkageExecuteActivity() {
        // operation
        Intent intent = new Intent(mContext, AddLinkageExecuteActivity.class);
        intent.putExtra("linkagetrigger", mLinkage.getLinkageNo());
        intent.putExtra("category", mCategory);
        intent.putExtra("linkage_belong_no", mBelongNo);
        intent.putExtra("linkage_player_type", false);
        // The command map goes through the DataHolder singleton under "device_cmds_result", not as
        // an extra. The result returns with request code 200.
        DataHolder.getInstance().setData("device_cmds_result", mAllCmdsResultsMap);
        ((BaseLinkageEditActivity) mContext).startActivityForResult(intent, 200);
    }

    /**
     * Optional; when it is null, swipe movement is not forwarded.
     */
    private OnLinkageSwipeLayoutItemListener mSwipelayoutListener;

    /**
     * onUpdate receives the SwipeLayout offsets together with the row's condition index, the
     * isStartUpList captured at bind and the notIsStartupOrOnlyOne flag.
     */
    public interface OnLinkageSwipeLayoutItemListener {
        public void onUpdate(SwipeLayout v, int x, int y, int postion, List<LinkageCondition> conditionList, boolean isOnlyOne);

        public void onHandRelease(SwipeLayout v, float xvel, float yvel);
    }

    public void setOnLinkageSwipelayoutItemListener(OnLinkageSwipeLayoutItemListener listener) {
        this.mSwipelayoutListener = listener;
    }

    /**
     * One instance per condition row, created at bind. It keeps the holder out of recycling while
     * open and forwards movement and release to mSwipelayoutListener.
     */
    private class OnSwipeLayoutItemListener implements SwipeLayout.SwipeListener {

        LinkageConditionViewHolder holder;
        int position;

        boolean isOnlyOne;

        List<LinkageCondition> conditions;

        /**
         * Captures the index, list and flag at bind time. After a refresh, the next bind replaces
         * it with a new listener.
         */
        private OnSwipeLayoutItemListener(LinkageConditionViewHolder holder, int position, List<LinkageCondition> conditions, boolean isOnlyOne) {
            this.holder = holder;
            this.position = position;
            this.conditions = conditions;
            this.isOnlyOne = isOnlyOne;
        }

        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {
        }

        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            // While the row is open it is kept out of recycling, so the open position stays with
            // this row; onClose releases it.
            holder.setIsRecyclable(false);
        }

        @Override
        public void onStartClose(SwipeLayout swipeLayout) {
        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            holder.setIsRecyclable(true);
        }

        @Override
        public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {

            // call back
            if (mSwipelayoutListener != null) {

                // Forwards each movement with the bound index, list and flag.
                mSwipelayoutListener.onUpdate(swipeLayout, leftOffset, topOffset, position, conditions, isOnlyOne);
            }
        }

        @Override
        public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {

            if (mSwipelayoutListener != null) {
                // Release velocities are forwarded unchanged.
                mSwipelayoutListener.onHandRelease(swipeLayout, xvel, yvel);
            }
        }
    }
}
