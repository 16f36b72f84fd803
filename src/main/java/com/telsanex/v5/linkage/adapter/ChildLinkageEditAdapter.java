/*
 * Drives one branch of the linkage editor as a swipeable RecyclerView list: an 'if' header, one
 * row per condition, an add-condition row, a 'then' header, one row per execute and an add-execute
 * row. The constructor sorts the condition and execute lists of the given LinkageSCs, and
 * notifyDatasetChanged prunes, normalises and reorders the conditions before each redraw, so row
 * positions always follow the current list sizes. Taps, swipe-panel buttons and the AND/OR toggle
 * become Handler messages carrying this adapter's UUID and parent index, while the two add rows
 * start picker activities for result on the hosting LinkageEditActivity.
 */
package com.telsanex.v5.linkage.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.networkmodule.bean.linkage.LinkageExecute;
import com.telsanex.networkmodule.bean.linkage.LinkageSCs;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;
import com.telsanex.v5.R;
import com.telsanex.v5.linkage.AddLinkageConditionActivity;
import com.telsanex.v5.linkage.AddLinkageExecuteActivity;
import com.telsanex.v5.linkage.BaseLinkageEditActivity;
import com.telsanex.v5.linkage.LinkageEditActivity;
import com.telsanex.v5.util.DataHolder;
import com.telsanex.v5.util.DeviceIconUtils;
import com.telsanex.v5.util.LinkageUtils;
import com.telsanex.v5.util.SceneIconUtils;
import com.telsanex.v5.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 描述：联动详情支线adapter
 */
public class ChildLinkageEditAdapter extends RecyclerSwipeAdapter
{
    /**
     * Random per-instance id sent in every Handler message and in both add-activity intents, so
     * whoever handles them can match a message or result to this adapter instance.
     */
    private final String UNIQUE_TAG = UUID.randomUUID().toString();


    /**
     * Used for inflation, resources and intents; it must be the hosting activity, because the
     * constructor and both add methods cast it.
     */
    private Context mContext;
    private BaseLinkageEditActivity activity;
    private LayoutInflater mInflater;
    /**
     * Source model; conditions and executes are read from it once in the constructor, and
     * getLinkageSCs returns it to callers.
     */
    private LinkageSCs mLinkage;
    /**
     * Forwarded unchanged as the "category" extra to both add activities.
     */
    private int mCategory;
    /**
     * Forwarded as the linkage_belong_no extra to both add activities.
     */
    private String mBelongNo;
    /**
     * Holds the list returned by mLinkage.getConditions(); sorting, removal and reordering below
     * all act on that list object.
     */
    private List<LinkageCondition> mConditions;
    /**
     * Holds the list returned by mLinkage.getExecutes(); notifyDatasetChanged removes untyped
     * entries from it in place.
     */
    private List<LinkageExecute> mExecutes;
    /**
     * Read by Utils.judgeIsOrdinaryHouser to decide whether phone-reminder ("V") executes show
     * their copy, delete and arrow controls.
     */
    public TbHouseListInfo mCurHouseInfo;

    /**
     * Row view types. getItemViewType here returns only types 2 to 5 or the superclass value; type
     * 1 and unknown types both yield an empty placeholder row.
     */
    private static final int ITEM_TYPE_LINKAGE_DROP = 1;
    private static final int ITEM_TYPE_LINKAGE_TEXT = 2;
    private static final int ITEM_TYPE_MAIN_LINKAGE_CONDITION = 3;
    private static final int ITEM_TYPE_MAIN_LINKAGE_EXECUTE = 4;
    private static final int ITEM_TYPE_LINKAGE_ADD = 5;
    /**
     * Index supplied by the creator, echoed back as child_linkage_tag in every Handler message and
     * add intent.
     */
    private int parentP;

    /**
     * Optional callback fired by updateListView after the data has been normalised.
     */
    private OnLinkageAdapterUpdateDataListener onLinkageAdapterUpdateDataListener;
    /**
     * Receives every row action built by sendMessage; it must be non-null before any row is
     * tapped.
     */
    private Handler mHandler;
    /**
     * Optional receiver of drag progress from condition rows; swipe events are dropped while it is
     * null.
     */
    private OnLinkageSwipeLayoutItemListener mSwipelayoutListener;
    /**
     * Command results for the branch's devices, handed to the execute picker through the
     * DataHolder singleton instead of the intent.
     */
    private  Map<String, DeviceCmdsResult> mAllCmdsResultsMap;

    /**
     * 互斥标志
     */
    private boolean isMutilTime = false;
    /**
     * When true, getItemCount reports four rows and getItemViewType defers to the superclass for
     * every position, so conditions and executes are not listed.
     */
    private boolean isHideLinkageItem = false;

    /**
     * Sorts both lists in place by their natural order before the first layout. The linkage and
     * both of its lists must be non-null, and the context must be a BaseLinkageEditActivity or the
     * cast below throws ClassCastException.
     */
    public ChildLinkageEditAdapter(Context context, Handler handler, LinkageSCs linkage,int category,String belongNo,Map<String, DeviceCmdsResult> mAllCmdsResultsMap,int parentP,TbHouseListInfo mCurHouseInfo) {
        this.mContext = context;
        this.activity = (BaseLinkageEditActivity) context;
        this.mHandler = handler;
        mInflater = LayoutInflater.from(context);
        this.mLinkage = linkage;
        mCategory=category;
        this.mBelongNo = belongNo;
        mExecutes = mLinkage.getExecutes();
        Collections.sort(mExecutes); // 执行 排序
        mConditions = mLinkage.getConditions();
        Collections.sort(mConditions); // 条件 排序
        this.mAllCmdsResultsMap =mAllCmdsResultsMap;
        this.parentP=parentP;
        this.mCurHouseInfo=mCurHouseInfo;
    }


    /**
     * Normalises the model in a fixed order before redrawing: startup flags are defaulted first so
     * later binds can compare them, conditions without an original relation and executes without a
     * type are dropped, time conflicts force relations, and AND conditions are moved to the end.
     * Running the reorder before the time rule would leave newly forced AND conditions outside the
     * trailing block.
     */
    @Override
    public void notifyDatasetChanged() {
        // A condition without a startup flag defaults to "0"; flags already set are kept.
        for (LinkageCondition lc : mConditions) {
            if (lc.getIsStartup() == null) {
                lc.setIsStartup("0");
            }
        }
        // Uses the iterator's remove so deleting while looping does not throw
        // ConcurrentModificationException; getErrorCode and getGroupType skip the same entries as
        // well.
        for (Iterator<LinkageCondition> iterator = mConditions.iterator(); iterator.hasNext(); ) {
            LinkageCondition condition = iterator.next();
            if (condition.getRelationOriginal() == null) {
                iterator.remove();
            }
        }
        // Untyped executes are removed so they no longer count toward the row positions derived
        // from mExecutes.size().
        for (Iterator<LinkageExecute> iterator = mExecutes.iterator(); iterator.hasNext(); ) {
            LinkageExecute execute = iterator.next();
            if (execute.getType() == null) {
                iterator.remove();
            }
        }

        // Collects the time-based conditions ("T" and "U"). With two or more, isMutilTime is set
        // and each is forced to relation "0", which the next step moves into the trailing AND
        // block; one "T" plus one "U" counts as two. A single time condition keeps its own
        // relation.
        List<LinkageCondition> tempMutilTimeList = new ArrayList();
        for (LinkageCondition lc : mConditions) { // 首先判断时间是否互斥
            if (lc.getType() != null && (lc.getType().equals("T") || lc.getType().equals("U"))) {
                tempMutilTimeList.add(lc);
            }
        }
        // Reset on every refresh, so once only one time condition remains the AND/OR toggle is
        // allowed again.
        isMutilTime = false;
        if (tempMutilTimeList.size() > 1) {// 存在互斥，要进行特殊处理
            isMutilTime = true;
            // 强行和前一个单元并并且
            for (LinkageCondition linkageCondition : tempMutilTimeList) {
                linkageCondition.setRelation("0");
            }
        }

        // Moves every relation "0" condition to the end while keeping both groups in their
        // existing order; for example relations [0,1,0,1] become [1,1,0,0]. setWarnViewVisible
        // reads the last condition, which after this step is an AND member whenever one exists.
        List<LinkageCondition> tempANDList = new ArrayList();
        for (Iterator<LinkageCondition> iterator = mConditions.iterator(); iterator.hasNext(); ) {
            LinkageCondition condition = iterator.next();

            if (condition.getRelation() != null && condition.getRelation().equals("0")) {
                tempANDList.add(condition);
                iterator.remove();
            }
        }
        mConditions.addAll(tempANDList);

        // Must follow all list edits, since every row position is computed from the final sizes of
        // mConditions and mExecutes.
        super.notifyDataSetChanged();
    }


    /**
     * Maps each view type to its holder. Type 1, and any type not handled here, gets a bare View
     * wrapped in DefaultViewHolder, which onBindViewHolder leaves untouched.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_LINKAGE_DROP:
                return new DefaultViewHolder(new View(mContext));
            case ITEM_TYPE_LINKAGE_TEXT:
                return onCreateLinkageTextViewHolder(viewGroup);
            case ITEM_TYPE_MAIN_LINKAGE_CONDITION:
                return onCreateLinkageConditionViewHolder(viewGroup);
            case ITEM_TYPE_MAIN_LINKAGE_EXECUTE:
                return onCreateLinkageExecuteViewHolder(viewGroup);
            case ITEM_TYPE_LINKAGE_ADD:
                return onCreateLinkageAddViewHolder(viewGroup);

            default:
                return new DefaultViewHolder(new View(mContext));
        }
    }

    private LinkageAddViewHolder onCreateLinkageAddViewHolder(ViewGroup group) {
        // attachToRoot is false so RecyclerView adds the row itself while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_linkage_add, group, false);
        return new LinkageAddViewHolder(view);
    }

    private LinkageConditionViewHolder onCreateLinkageConditionViewHolder(ViewGroup group) {
        // Condition and execute rows inflate the same layout; only the holder class differs, and
        // it decides which views are bound and which bind method runs.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_linkage, group, false);
        return new LinkageConditionViewHolder(view);
    }

    private LinkageExecuteViewHolder onCreateLinkageExecuteViewHolder(ViewGroup group) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_linkage, group, false);
        return new LinkageExecuteViewHolder(view);
    }

    private LinkageTextViewHolder onCreateLinkageTextViewHolder(ViewGroup group) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.linkage_item_text, group, false);
        return new LinkageTextViewHolder(view);
    }

    /**
     * Dispatches on the holder's class rather than on the view type; each bind method re-checks
     * the position range itself.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LinkageTextViewHolder) {
            onBindLinkageTextViewHolder((LinkageTextViewHolder) holder, position);
        } else if (holder instanceof LinkageConditionViewHolder) {
            onBindLinkageConditionViewHolder((LinkageConditionViewHolder) holder, position);
        } else if (holder instanceof LinkageExecuteViewHolder) {
            onBindLinkageExecuteViewHolder((LinkageExecuteViewHolder) holder, position);
        } else if (holder instanceof LinkageAddViewHolder) {
            onBindLinkageAddViewHolder((LinkageAddViewHolder) holder, position);
        }
    }


    /**
     * Same id for every row; it matches the swipe container bound in the condition and execute
     * holders.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    /**
     * Positions with c conditions and e executes: 0 'if' header, 1..c conditions, c+1
     * add-condition, c+2 'then' header, c+3..c+2+e executes, c+3+e add-execute. Example c=2, e=1:
     * 0 header, 1-2 conditions, 3 add, 4 header, 5 execute, 6 add, seven rows in all, which equals
     * getItemCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHideLinkageItem) {
            return super.getItemViewType(position);
        }
        if (position == 0) {
            return ITEM_TYPE_LINKAGE_TEXT;
        } else if (position > 0 && position < mConditions.size() + 1) {
            return ITEM_TYPE_MAIN_LINKAGE_CONDITION;
        } else if (position == mConditions.size() + 1) {
            return ITEM_TYPE_LINKAGE_ADD;
        } else if (position == mConditions.size() + 1 + 1) {
            return ITEM_TYPE_LINKAGE_TEXT;
        } else if (position > mConditions.size() + 1 + 1 && position < mConditions.size() + 1 + 1 + mExecutes.size() + 1) {
            return ITEM_TYPE_MAIN_LINKAGE_EXECUTE;
        } else if (position == mConditions.size() + 1 + 1 + mExecutes.size() + 1) {
            return ITEM_TYPE_LINKAGE_ADD;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (isHideLinkageItem) {
            return 4;
        }
        // Four fixed rows, the two headers and the two add rows, plus one per condition and one
        // per execute; with no conditions or executes the list still shows all four.
        return mConditions.size() + mExecutes.size() + 4;
    }

    /**
     * Starts the condition picker with request code 100. The context must be a
     * LinkageEditActivity, not just a BaseLinkageEditActivity, or the cast throws. The unique tag
     * and parent index are the same values sendMessage attaches; linkage_player_type is true here
     * and false in the execute picker, and the switch-binding, lock and location extras are all
     * false.
     */
    private void addLinkageConditionActivity() {
        Intent intent = new Intent(mContext, AddLinkageConditionActivity.class);
        intent.putExtra("linkagetrigger", mLinkage.getLinkageNo());
        intent.putExtra("category", mCategory);
        intent.putExtra("linkage_belong_no", mBelongNo);
        intent.putExtra("linkage_player_type", true);
        intent.putExtra("linkage_type", false);
        intent.putExtra("child_linkage_unique_tag", UNIQUE_TAG);
        intent.putExtra("child_linkage_tag", parentP);
        intent.putExtra("linkage_add_condition_show_switch_binding", false);
        intent.putExtra("linkage_add_condition_contain_lock", false);
        intent.putExtra("linkage_add_condition_contain_location", false);
        ((LinkageEditActivity) mContext).startActivityForResult(intent, 100);
    }

    /**
     * 描述    ：添加执行
     *
     */
    private void addLinkageExecuteActivity() {
        // Starts the execute picker with request code 200. The command-result map goes through the
        // DataHolder singleton under "device_cmds_result" rather than as an extra, and it is
        // stored before the activity is started.
        Intent intent = new Intent(mContext, AddLinkageExecuteActivity.class);
        intent.putExtra("linkagetrigger", mLinkage.getLinkageNo());
        intent.putExtra("category", mCategory);
        intent.putExtra("linkage_belong_no", mBelongNo);
        intent.putExtra("linkage_player_type", false);
        DataHolder.getInstance().setData("device_cmds_result",mAllCmdsResultsMap);
        intent.putExtra("child_linkage_unique_tag", UNIQUE_TAG);
        intent.putExtra("child_linkage_tag", parentP);
        ((LinkageEditActivity) mContext).startActivityForResult(intent, 200);
    }

    /**
     * 描述    ：判断条件是否取消联动（第一个）
     *
     * @param holder        holder
     * @param linkage_scond condiiton
     */
    private void isStartUp(LinkageConditionViewHolder holder, LinkageCondition linkage_scond) {
        // Shows the top image by default and hides it for a typed condition whose relation is "1"
        // or whose getGroupType is -1, the last or only member of the AND group; untyped
        // conditions keep it visible. A typed condition with a null relation throws here.
        holder.ivTopImage.setVisibility(View.VISIBLE);
        if (linkage_scond.getType() != null) {
            if (linkage_scond.getRelation().equals("1") || getGroupType(linkage_scond) < 0) {// 是否是第一个 或者 是否是最后一个
                holder.ivTopImage.setVisibility(View.GONE);
            }
        }
    }

    private void onBindLinkageAddViewHolder(LinkageAddViewHolder holder, final int position) {

        // One holder class serves both add rows, so the position picks the text and the click
        // target. The text switches from the add wording to the continue-adding wording once the
        // list is non-empty. Only the add-condition row updates the warning banner; the
        // add-execute row keeps whatever banner state the holder last had.
        if (position == mConditions.size() + 1) {
            if (mConditions.size() == 0) {
                holder.tvAddDevice.setText(R.string.add_sub_linkage_condition);
            } else {
                holder.tvAddDevice.setText(R.string.continue_add_sub_linkage_condition);
            }
            setWarnViewVisible(holder);
        } else if (position == mConditions.size() + 1 + 1 + mExecutes.size() + 1) {
            if (mExecutes.size() == 0) {
                holder.tvAddDevice.setText(R.string.add_sub_linkage_execute);
            } else {
                holder.tvAddDevice.setText(R.string.continue_add_sub_linkage_execute);
            }
        }

        // The click compares the position captured at bind time with the list sizes at click time;
        // if the sizes changed without a rebind, neither branch matches and the tap does nothing.
        holder.tvAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == mConditions.size() + 1) {
                    addLinkageConditionActivity();
                } else if (position == mConditions.size() + 1 + 1 + mExecutes.size() + 1) {
                    addLinkageExecuteActivity();
                }
            }
        });
    }

    /**
     * Resets icon visibility, fills the text, sets the relation icon, replaces the swipe listener
     * and wires four actions, each reporting the condition index through sendMessage.
     */
    private void onBindLinkageConditionViewHolder(LinkageConditionViewHolder holder, final int position) {

        // Rejects position 0, the 'if' header, and c+1 onward, so the index computed next always
        // lies within the list.
        if (position <= 0 || position >= mConditions.size() + 1) {
            return;
        }
        // Shifted by one for the header: position 3 maps to mConditions index 2. This index, not
        // the adapter position, is what the Handler messages carry.
        final int conditionPosition = position - 1;

        final LinkageCondition linkage_scond = mConditions.get(conditionPosition);

        isStartUp(holder, linkage_scond);// 判断条件是否取消联动（第一个）

        // Untyped conditions skip the text update and keep whatever the reused holder showed
        // before.
        if (linkage_scond.getType() != null) {
            updateConditionData(holder, linkage_scond);
        }

        // Registers the left hidden panel for a drag from the left edge, then shows the OR
        // drawable for relation "1" and the AND drawable for any other value.
        if (conditionPosition < mConditions.size()) {
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.llLeftHidden);
            if (linkage_scond.getRelation().equals("1")) {
                holder.ivOR.setBackgroundResource(R.drawable.btn_edit_or);
            } else {
                holder.ivOR.setBackgroundResource(R.drawable.btn_edit_and);
            }
        }
        if (holder.ivOR != null) {
            // A condition whose startup flag is "1" hides the relation icon; every other flag
            // shows it.
            if (conditionPosition < mConditions.size()) {
                // Assumes getIsStartup is non-null. The refresh defaults it to "0" when it was
                // unset.
                if (mConditions.get(conditionPosition).getIsStartup().equals("1")) {
                    holder.ivOR.setVisibility(View.GONE);
                } else {
                    holder.ivOR.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ivOR.setVisibility(View.GONE);
            }
        }

        //判断拖动
        if (holder.swipeListener != null) {
            // Holders are reused across positions, so the listener added on the previous bind is
            // removed before one capturing the current index is added; otherwise one holder would
            // collect listeners reporting old indices.
            holder.swipeLayout.removeSwipeListener(holder.swipeListener);
        }
        holder.swipeListener = new OnSwipeLayoutItemListener(holder, conditionPosition);
        holder.swipeLayout.addSwipeListener(holder.swipeListener);
        // 复制
        holder.ivCopyImage.setOnClickListener(view -> {
            // Condition message codes: copy icon 50, delete icon 48, row tap 1 and left panel 3.
            // Copy and delete also close every open row after sending.
            sendMessage(50, conditionPosition, linkage_scond);
            mItemManger.closeAllItems();
        });

        holder.ivDelBtn.setOnClickListener(view -> {
            sendMessage(48, conditionPosition, linkage_scond);
            mItemManger.closeAllItems();
        });


        // A tap while any row is swiped open only closes it; message 1 is sent only when nothing
        // is open.
        holder.itemLayout.setOnClickListener(view -> {
            if (mItemManger.hasOpen()) {
                mItemManger.closeAllItems();
            } else {
                sendMessage(1, conditionPosition, linkage_scond);
            }
        });


        // OR    AND 切换
        holder.llLeftHidden.setOnClickListener(view -> {
            // Unlike the row tap, closing open rows here does not stop the toggle from being sent.
            if (mItemManger.hasOpen()) {
                mItemManger.closeAllItems();
            }

            // While isMutilTime holds, a time condition may not leave the AND group, so a prompt
            // dialog is shown and no message is sent; other condition types can still be toggled.
            if (isMutilTime && linkage_scond.getType() != null) {
                if (linkage_scond.getType().equals("T") || linkage_scond.getType().equals("U")) {
                    DialogUtil.showPormptDialog(activity, R.string.linkage_condition_or);
                    return;
                }
            }

            sendMessage(3, conditionPosition, linkage_scond);


        });

        // 绑定
        mItemManger.bind(holder.itemView, conditionPosition);
        // The condition's typeNo is passed for the "E" icon choice, with an empty value; untyped
        // conditions keep the previous icon.
        if (linkage_scond.getType() != null) {
            updateLinkageIcon(linkage_scond.getType(), linkage_scond.getTypeNo(), "", holder.itemView, holder.imgIcon, linkage_scond.getDevice(), null);
        }

    }

    /**
     * Binds execute rows; only the phone-reminder rule below can hide the copy and delete buttons.
     */
    private void onBindLinkageExecuteViewHolder(LinkageExecuteViewHolder holder, final int position) {

        // Accepts positions c+3 through c+2+e only; headers and add rows end here.
        if (position <= mConditions.size() + 1 + 1 ||
                position >= mConditions.size() + 1 + 1 + mExecutes.size() + 1) {
            return;
        }


        // Subtracts the 'if' header, the c conditions, the add row and the 'then' header: with
        // c=2, position 5 gives index 0.
        final int executePosition = position - mConditions.size() - 3;

        final LinkageExecute execute = mExecutes.get(executePosition);

        // While a row is open the holder is kept out of recycling, and it is released again on
        // close.
        SimpleSwipeListener simpleSwipeListener = new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                holder.setIsRecyclable(false);

            }

            @Override
            public void onClose(SwipeLayout layout) {
                holder.setIsRecyclable(true);

            }
        };

        holder.swipeLayout.addSwipeListener(simpleSwipeListener);

        // 复制
        holder.ivCopyImage.setOnClickListener(view -> {
            // Execute message codes: copy icon 51, delete icon 49, row tap 2, each with the
            // execute index in arg1.
            sendMessage(51, executePosition, execute);
            mItemManger.closeAllItems();
        });

        holder.ivDelBtn.setOnClickListener(view -> {
            sendMessage(49, executePosition, execute);
            mItemManger.closeAllItems();
        });
        //编辑
        holder.itemLayout.setOnClickListener(view -> {
            // Same rule as condition rows: an open swipe is closed instead of sending message 2.
            if (mItemManger.hasOpen()) {
                mItemManger.closeAllItems();
            } else {
                sendMessage(2, executePosition, execute);
            }

        });

        // 绑定
        mItemManger.bind(holder.itemView, executePosition);

        // 更新执行
        if (execute.getType() != null) {
            //非普通用户不能点击删除和复制提醒用户
            if((Utils.judgeIsOrdinaryHouser(mCurHouseInfo)) || !execute.getType().equals("V")){
                // Copy and delete stay visible when Utils.judgeIsOrdinaryHouser returns true or
                // the type is not "V"; only a "V" execute with a false result hides both buttons
                // and their parent panels. Both states are set explicitly because holders are
                // reused.
                holder.ivCopyImage.setVisibility(View.VISIBLE);
                ((View) holder.ivCopyImage.getParent()).setVisibility(View.VISIBLE);
                holder.ivDelBtn.setVisibility(View.VISIBLE);
                ((View) holder.ivDelBtn.getParent()).setVisibility(View.VISIBLE);
            }else{
                holder.ivCopyImage.setVisibility(View.GONE);
                ((View) holder.ivCopyImage.getParent()).setVisibility(View.GONE);
                holder.ivDelBtn.setVisibility(View.GONE);
                ((View) holder.ivDelBtn.getParent()).setVisibility(View.GONE);
            }

            // Text first, then the icon, passing the execute value for the "M" icon choice and the
            // pattern for "P".
            updateExecuteData(holder, execute);
            updateLinkageIcon(execute.getType(), "", execute.getValue(), holder.itemView, holder.imgIcon, execute.getDevice(), execute.getPattern());
        }


    }

    /**
     * Position 0 gets the 'if' caption and c+2 the 'then' caption; with c=2 that is position 4.
     * Other positions leave the text unchanged.
     */
    private void onBindLinkageTextViewHolder(LinkageTextViewHolder holder, int position) {
        if (position == 0) {
            holder.tvLinkageCondition.setText(R.string.text_if);
        } else if (position == mConditions.size() + 1 + 1) {
            holder.tvLinkageCondition.setText(R.string.text_then);
        }
    }


    /**
     * 描述    ：添加提示
     *
     * @param holder holder
     */
    private void setWarnViewVisible(LinkageAddViewHolder holder) {

        //判断第二个条件是否and or关系 非法
        if (getErrorCode() == -1) {
            // Reached only when exactly one condition has relation "0", so the list is non-empty
            // and the last index is in range.
            LinkageCondition lcs = mConditions.get(mConditions.size() - 1);
            // Shows the banner with the first message when the last condition is the lone AND
            // member; for example relations [1,1,0] show it, [1,0,0] fail the error-code test and
            // [1,0,1] fail the last-relation test. The second message stays hidden in every case.
            if (mConditions != null && mConditions.size() > 0 && lcs.getRelation().equals("0") && getGroupType(lcs) == -1) {
                if (getGroupType(lcs) != 0) {
                    holder.clLinkageConditionWarning.setVisibility(View.VISIBLE);
                    holder.tvLinkageWarningInfoOne.setVisibility(View.VISIBLE);
                    holder.llLinkageWarningIcon.setVisibility(View.VISIBLE);
                    holder.tvLinkageWarningInfoTwo.setVisibility(View.GONE);
                } else {
                    holder.clLinkageConditionWarning.setVisibility(View.GONE);
                    holder.llLinkageWarningIcon.setVisibility(View.GONE);
                    holder.tvLinkageWarningInfoOne.setVisibility(View.GONE);
                    holder.tvLinkageWarningInfoTwo.setVisibility(View.GONE);
                }
            } else {
                holder.clLinkageConditionWarning.setVisibility(View.GONE);
                holder.llLinkageWarningIcon.setVisibility(View.GONE);
                holder.tvLinkageWarningInfoOne.setVisibility(View.GONE);
                holder.tvLinkageWarningInfoTwo.setVisibility(View.GONE);
            }
        } else {
            holder.clLinkageConditionWarning.setVisibility(View.GONE);
            holder.llLinkageWarningIcon.setVisibility(View.GONE);
            holder.tvLinkageWarningInfoOne.setVisibility(View.GONE);
            holder.tvLinkageWarningInfoTwo.setVisibility(View.GONE);
        }
    }

    private void updateConditionData(LinkageConditionViewHolder holder, LinkageCondition condition) {

        // Resets every field to its default text, colour and visibility first, because holders are
        // reused; each type branch below sets only what it needs.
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
        holder.leaveArrive.setVisibility(View.INVISIBLE);
        holder.ivArrow.setVisibility(View.GONE);
        holder.llStatus.setVisibility(View.GONE);
        holder.tvWeekTab.setText("");//默认
        // Local copies, so units or range labels can be added for display without changing the
        // model.
        String startConditionVal = condition.getStartConditionVal();
        String endConditionVal = condition.getEndConditionVal();

        // Switching on a null string throws, so callers check the type first; a type not listed
        // leaves the reset defaults.
        switch (condition.getType()) {
            case "D": {//设备 通用

                // Device-backed condition. Without a device the row keeps the reset defaults; with
                // one it shows the name, room, startup text and, if non-empty, a status line.
                TbDevice device = condition.getDevice();

                if (device != null) {
                    String name = device.getName();
                    String roomName = device.getRoomName();
                    String floorNo = device.getFloorNo();
                    String subType = device.getSubType();
                    String customImageURL = device.getCustomImageURL();

                    // 设备名称  不用判断显示名现在没有使用
                    if (name != null && !name.isEmpty()) {
                        holder.tvLinkageName.setText(name);
                    } else {
                        holder.tvLinkageName.setText("");
                    }


                    // Prefixes the room with the floor label derived from the floor number; a null
                    // room or the all-rooms string hides the line.
                    if (roomName != null && !roomName.equals(mContext.getResources().getString(R.string.all_controll))) {
                        String floorName = Utils.arabic3ChineseFloor(mContext, floorNo);
                        holder.tvLinkageRoomName.setText(floorName + roomName);
                        holder.tvLinkageRoomName.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvLinkageRoomName.setText("");
                        holder.tvLinkageRoomName.setVisibility(View.GONE);
                    }

                    // The startup array is indexed 0 when the flag is "1" and 1 otherwise; subtype
                    // 9027 and device type 10003 always use index 0. A non-numeric flag makes
                    // Integer.valueOf throw.
                    String[] tempArray = mContext.getResources().getStringArray(R.array.startup);

                    int startup = 0;
                    // getType is compared as a String, so subType 9027 or type 10003 takes this
                    // branch.
                    if (subType.equals("9027") || device.getType().equals("10003")) { // 门锁 网关  永远显示打开
                        startup = 0;
                        holder.tvLinkageAction.setText(tempArray[startup]);
                    } else {
                        startup = Integer.valueOf(condition.getIsStartup()) == 1 ? 0 : 1;
                        holder.tvLinkageAction.setText(tempArray[startup]);
                    }


                    // 显示开合状态 // 设备状态
                    String conStatus = LinkageUtils.getLinkageStringRes(mContext, condition, subType, condition.getConditionKey());

                    // An empty status ends the method here, leaving the status line hidden by the
                    // reset.
                    if (TextUtils.isEmpty(conStatus)) {
                        return;
                    }

                    //传感器
                    if (subType.equals("7003") || subType.equals("7004") || subType.equals("7007")) {// 所有的数据 值过来是一样的 手机端根据getSelectMode来显示内容单位

                        // Select mode "2" builds a range from the start and end values. For
                        // subtype 7003 an empty bound becomes the less_than_8 or greater_than_50
                        // text and a filled one gets "℃", so start "" and end "30" read as the
                        // less_than_8 text, the 'to' string and "30℃". Subtypes 7004 and 7007
                        // append "%" or "lux" with no empty-bound case.
                        if (condition.getConditionSelectMode().equals("2")) {
                            if (subType.equals("7003")) {
                                if (startConditionVal.isEmpty()) {
                                    startConditionVal = mContext.getString(R.string.less_than_8);
                                } else {
                                    startConditionVal = startConditionVal + "℃";
                                }

                                if (endConditionVal.isEmpty()) {
                                    endConditionVal = mContext.getString(R.string.greater_than_50);
                                } else {
                                    endConditionVal = endConditionVal + "℃";
                                }

                                holder.tvLinkageStatus.setText(startConditionVal + mContext.getResources().getString(R.string.to) + endConditionVal);
                            } else if (subType.equals("7004")) {
                                holder.tvLinkageStatus.setText(startConditionVal + "%" + mContext.getResources().getString(R.string.to) + endConditionVal + "%");

                            } else {
                                holder.tvLinkageStatus.setText(startConditionVal + "lux" + mContext.getResources().getString(R.string.to) + endConditionVal + "lux");
                            }
                        } else {
                            holder.tvLinkageStatus.setText(conStatus);
                        }
                    }
                    // 空调
                    else if (device.getType().equals("10006") || device.getType().equals("10004") ||
                            device.getType().equals("10005") || device.getType().equals("00007") ||
                            Utils.isMusicDevice(device.getSubType())// 存在模式
                            ) {
                        // These device types show the mode label; inside this "D" branch the
                        // condition type is "D", so the first test matches and kt_kg is used.
                        holder.tvLinkageMode.setVisibility(View.VISIBLE);
                        if (condition.getType().equals("D") || subType.equals("9106")) {
                            holder.tvLinkageMode.setText(R.string.kt_kg);
                        } else if (condition.getType().equals("R")) {// 插座
                            holder.tvLinkageMode.setText(R.string.wd);
                        }
                        holder.tvLinkageStatus.setText(conStatus);
                    } else {
                        holder.tvLinkageStatus.setText(conStatus);
                    }
                    // Reached only with a non-empty status, so the status line is shown after each
                    // of the sensor, mode and default paths.
                    holder.tvLinkageStatus.setVisibility(View.VISIBLE);


                }


                break;
            }
            // Same rendering as the "D" branch, but with condition type "R" the mode label becomes
            // kt_kg only for subtype 9106 and wd otherwise.
            case "R": {

                TbDevice device = condition.getDevice();

                if (device != null) {
                    String name = device.getName();
                    String roomName = device.getRoomName();
                    String floorNo = device.getFloorNo();
                    String subType = device.getSubType();
                    String customImageURL = device.getCustomImageURL();

                    if (name != null && !name.isEmpty()) {
                        holder.tvLinkageName.setText(name);
                    } else {
                        holder.tvLinkageName.setText("");
                    }


                    if (roomName != null && !roomName.equals(mContext.getResources().getString(R.string.all_controll))) {
                        String floorName = Utils.arabic3ChineseFloor(mContext, floorNo);
                        holder.tvLinkageRoomName.setText(floorName + roomName);
                        holder.tvLinkageRoomName.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvLinkageRoomName.setText("");
                        holder.tvLinkageRoomName.setVisibility(View.GONE);
                    }

                    String[] tempArray = mContext.getResources().getStringArray(R.array.startup);

                    int startup = 0;
                    if (subType.equals("9027") || device.getType().equals("10003")) { // 门锁 网关  永远显示打开
                        startup = 0;
                        holder.tvLinkageAction.setText(tempArray[startup]);
                    } else {
                        startup = Integer.valueOf(condition.getIsStartup()) == 1 ? 0 : 1;
                        holder.tvLinkageAction.setText(tempArray[startup]);
                    }


                    // 显示开合状态 // 设备状态
                    String conStatus = LinkageUtils.getLinkageStringRes(mContext, condition, subType, condition.getConditionKey());

                    if (TextUtils.isEmpty(conStatus)) {
                        return;
                    }

                    //传感器
                    if (subType.equals("7003") || subType.equals("7004") || subType.equals("7007")) {// 所有的数据 值过来是一样的 手机端根据getSelectMode来显示内容单位

                        if (condition.getConditionSelectMode().equals("2")) {
                            if (subType.equals("7003")) {
                                if (startConditionVal.isEmpty()) {
                                    startConditionVal = mContext.getString(R.string.less_than_8);
                                } else {
                                    startConditionVal = startConditionVal + "℃";
                                }

                                if (endConditionVal.isEmpty()) {
                                    endConditionVal = mContext.getString(R.string.greater_than_50);
                                } else {
                                    endConditionVal = endConditionVal + "℃";
                                }

                                holder.tvLinkageStatus.setText(startConditionVal + mContext.getResources().getString(R.string.to) + endConditionVal);
                            } else if (subType.equals("7004")) {
                                holder.tvLinkageStatus.setText(startConditionVal + "%" + mContext.getResources().getString(R.string.to) + endConditionVal + "%");

                            } else {
                                holder.tvLinkageStatus.setText(startConditionVal + "lux" + mContext.getResources().getString(R.string.to) + endConditionVal + "lux");
                            }
                        } else {
                            holder.tvLinkageStatus.setText(conStatus);
                        }
                    }
                    // 空调
                    else if (device.getType().equals("10006") || device.getType().equals("10004") ||
                            device.getType().equals("10005") || device.getType().equals("00007") ||
                            Utils.isMusicDevice(device.getSubType())// 存在模式
                            ) {
                        holder.tvLinkageMode.setVisibility(View.VISIBLE);
                        if (condition.getType().equals("D") || subType.equals("9106")) {
                            holder.tvLinkageMode.setText(R.string.kt_kg);
                        } else if (condition.getType().equals("R")) {// 插座
                            holder.tvLinkageMode.setText(R.string.wd);
                        }
                        holder.tvLinkageStatus.setText(conStatus);
                    } else {
                        holder.tvLinkageStatus.setText(conStatus);
                    }
                    holder.tvLinkageStatus.setVisibility(View.VISIBLE);

                }

                break;

            }
            case "L":
                // Location condition: key "1" shows the arrive label and any other key the leave
                // label; the position text goes into the field the reset made invisible.
                if (condition.getConditionKey().equals("1")) {//到达  离开地理位置
                    holder.tvLinkageName.setText(R.string.arrive);
                } else {
                    holder.tvLinkageName.setText(R.string.leave);
                }
                holder.leaveArrive.setVisibility(View.VISIBLE);
                holder.leaveArrive.setText(condition.getGeographicalPosition());
                break;
            case "E":
                // Outdoor data condition with the same startup text rule. typeNo "1" is
                // temperature, "2" humidity, "3" air quality and anything else weather; only
                // temperature and humidity show a range in select mode "2", and the temperature
                // range reuses the empty-bound texts of sensor 7003.
                String[] tempArray1 = mContext.getResources().getStringArray(R.array.startup);
                holder.tvLinkageAction.setText(tempArray1[Integer.valueOf(condition.getIsStartup()) == 1 ? 0 : 1]);
                String outcondition = LinkageUtils.getLinkageStringRes(mContext, condition, "E", condition.getConditionKey());//根据类型获取value

                if (condition.getTypeNo().equals("1")) {//温度
                    holder.tvLinkageName.setText(R.string.external_temperature);
                    if (!condition.getConditionSelectMode().equals("2")) {
                        holder.tvLinkageStatus.setText(outcondition);
                    } else {
                        if (startConditionVal.isEmpty()) {
                            startConditionVal = mContext.getString(R.string.less_than_8);
                        } else {
                            startConditionVal = startConditionVal + "℃";
                        }

                        if (endConditionVal.isEmpty()) {
                            endConditionVal = mContext.getString(R.string.greater_than_50);
                        } else {
                            endConditionVal = endConditionVal + "℃";
                        }

                        holder.tvLinkageStatus.setText(startConditionVal + mContext.getResources().getString(R.string.to) + endConditionVal);
                    }
                } else if (condition.getTypeNo().equals("2")) {//湿度
                    holder.tvLinkageName.setText(R.string.external_humidty);
                    if (!condition.getConditionSelectMode().equals("2")) {
                        holder.tvLinkageStatus.setText(outcondition);
                    } else {
                        holder.tvLinkageStatus.setText(startConditionVal + "%" + mContext.getResources().getString(R.string.to) + endConditionVal + "%");
                    }
                } else if (condition.getTypeNo().equals("3")) {//空气质量
                    holder.tvLinkageName.setText(R.string.external_air_quality);
                    holder.tvLinkageStatus.setText(outcondition);


                } else {
                    holder.tvLinkageName.setText(R.string.weather);
                    holder.tvLinkageStatus.setText(outcondition);
                }
                holder.tvLinkageStatus.setVisibility(View.VISIBLE);

                break;

            case "T":// 系统时间
                // Time conditions switch status and action to colour 4B4B4B and show the arrow,
                // the repeat days and the time line.
                holder.tvLinkageStatus.setTextColor(mContext.getResources().getColor(R.color.color_4B4B4B));
                holder.tvLinkageAction.setTextColor(mContext.getResources().getColor(R.color.color_4B4B4B));
                holder.ivArrow.setVisibility(View.VISIBLE);
                holder.tvLinkageName.setText(R.string.system_time);
                String[] tempArray = mContext.getResources().getStringArray(R.array.startup);
                holder.tvLinkageAction.setText(tempArray[Integer.valueOf(condition.getIsStartup()) == 1 ? 0 : 1]);
                holder.llStatus.setVisibility(View.VISIBLE);
                holder.tvWeekTab.setText(Utils.transferWeek(mContext, condition.getRepeat()));
                // Times are split at ":"; a missing minute part or a non-numeric piece makes the
                // parsing below throw.
                String[] split = condition.getStartTime().split(":");
                String[] split1 = condition.getEndTime().split(":");

                // With startup "0" a range is shown, and an end earlier than the start gets the
                // tomorrow label. Example 22:00 to 06:00: 22 > 6, so it reads 22:00, 'to',
                // tomorrow 06:00; 08:30 to 08:10 also crosses midnight because the hours tie and
                // 30 > 10. Any other startup value shows only the start time.
                if (Integer.valueOf(condition.getIsStartup()) == 0) {
                    if (Integer.parseInt(split[0]) <= Integer.parseInt(split1[0])) {
                        if (Integer.parseInt(split[0]) != Integer.parseInt(split1[0]) || Integer.parseInt(split[1]) <= Integer.parseInt(split1[1])) {
                            String time = condition.getStartTime() + " " + mContext.getResources().getString(R.string.to) + " " + condition.getEndTime();
                            holder.tvLinkageTime.setText(time);
                        } else {
                            String time = condition.getStartTime() + " " + mContext.getResources().getString(R.string.to) + " " + mContext.getResources().getString(R.string.tomorrow_time) + condition.getEndTime();
                            holder.tvLinkageTime.setText(time);
                        }
                    } else {
                        String time = condition.getStartTime() + " " + mContext.getResources().getString(R.string.to) + " " + mContext.getResources().getString(R.string.tomorrow_time) + condition.getEndTime();
                        holder.tvLinkageTime.setText(time);
                    }
                } else {
                    holder.tvLinkageTime.setText(condition.getStartTime());
                }
                break;

            // Sun-based time condition, drawn like "T" but with bounds that are minute offsets
            // from stored sunrise or sunset times.
            case "U"://太阳时间联动
                holder.tvLinkageStatus.setTextColor(mContext.getResources().getColor(R.color.color_4B4B4B));
                holder.tvLinkageAction.setTextColor(mContext.getResources().getColor(R.color.color_4B4B4B));
                holder.ivArrow.setVisibility(View.VISIBLE);
                holder.tvLinkageName.setText(R.string.sun_system_time);
                String[] tempArray2 = mContext.getResources().getStringArray(R.array.startup);
                holder.tvLinkageAction.setText(tempArray2[Integer.valueOf(condition.getIsStartup()) == 1 ? 0 : 1]);
                holder.llStatus.setVisibility(View.VISIBLE);
                holder.tvWeekTab.setText(Utils.transferWeek(mContext, condition.getRepeat()));


                // Epoch-millisecond values from shared preferences, 0L when nothing is stored, in
                // which case the offsets are applied to the epoch itself.
                long sunRiseTime = SharedPreferenceUtils.getSharedPreferenceLong(mContext, "sunRiseTime", "sunRiseTime", 0L);
                long sunSetTime = SharedPreferenceUtils.getSharedPreferenceLong(mContext, "sunSetTime", "sunSetTime", 0L);
                String sunriseTime = "";
                if (!startConditionVal.isEmpty()) {
                    // Start type "1" offsets from sunrise, anything else from sunset; "-30" gives
                    // thirty minutes before that time, formatted HH:mm in the default time zone.
                    // The end bound below follows the same rule with its own type.
                    if (condition.getStartType().equals("1")) {//日出
                        sunriseTime = new SimpleDateFormat("HH:mm").format(new Date(sunRiseTime + (Long.valueOf(startConditionVal) * 1000 * 60)));
                    } else {
                        sunriseTime = new SimpleDateFormat("HH:mm").format(new Date(sunSetTime + (Long.valueOf(startConditionVal) * 1000 * 60)));

                    }
                }
                String sunsetTime = "";
                if (!endConditionVal.isEmpty()) {
                    if (condition.getEndType().equals("1")) {
                        sunsetTime = new SimpleDateFormat("HH:mm").format(new Date(sunRiseTime + (Long.valueOf(endConditionVal) * 1000 * 60)));
                    } else {
                        sunsetTime = new SimpleDateFormat("HH:mm").format(new Date(sunSetTime + (Long.valueOf(endConditionVal) * 1000 * 60)));
                    }
                }
                // When both explicit start and end times are non-empty they replace the computed
                // ones entirely.
                if (!condition.getStartTime().isEmpty() && !condition.getEndTime().isEmpty()) {
                    sunriseTime = condition.getStartTime();
                    sunsetTime = condition.getEndTime();
                }

                String[] split2 = sunriseTime.split(":");
                String[] split3 = sunsetTime.split(":");
                // Same overnight rule as the "T" branch; both times must hold an hour and a minute
                // at this point.
                if (Integer.parseInt(split2[0]) <= Integer.parseInt(split3[0])) {
                    if (Integer.parseInt(split2[0]) != Integer.parseInt(split3[0]) || Integer.parseInt(split2[1]) <= Integer.parseInt(split3[1])) {
                        String time = sunriseTime + " " + mContext.getResources().getString(R.string.to) + " " + sunsetTime;
                        holder.tvLinkageTime.setText(time);
                    } else {
                        String time = sunriseTime + " " + mContext.getResources().getString(R.string.to) + " " + mContext.getResources().getString(R.string.tomorrow_time) + sunsetTime;
                        holder.tvLinkageTime.setText(time);
                    }
                } else {
                    String time = sunriseTime + " " + mContext.getResources().getString(R.string.to) + " " + mContext.getResources().getString(R.string.tomorrow_time) + sunsetTime;
                    holder.tvLinkageTime.setText(time);
                }
                break;

        }
    }

    /**
     * Fills an execute row by type: "R" and "F" devices, "M" notices, "V" phone reminders and "P"
     * scenes. Only a few fields are reset first, so name text from an earlier bind remains when a
     * branch does not set it.
     */
    private void updateExecuteData(LinkageExecuteViewHolder holder, LinkageExecute execute) {


        holder.tvLinkageRoomName.setText("");// 为空在房间名称那里单独显示
        holder.tvLinkageStatus.setTextColor(mContext.getResources().getColor(R.color.color_FFA200));
        holder.tvLinkageStatus.setVisibility(View.VISIBLE);
        holder.tvLinkageAction.setTextColor(mContext.getResources().getColor(R.color.color_FFA200));
        holder.ivArrow.setVisibility(View.GONE);
        holder.llStatus.setVisibility(View.GONE);

        // Device executes: name and floor-prefixed room, then the key text from the command
        // result, then the delay label; this branch returns early.
        if (execute.getType().equals("R") || execute.getType().equals("F")) {

            TbDevice device = execute.getDevice();

            DeviceCmdsResult deviceCmdsResult = execute.getDeviceCmdsResult();
            if (device != null) {
                String roomName = device.getRoomName();
                String floorNo = device.getFloorNo();
                // 名称        // 联动 全部房间也为空
                String name = device.getName();

                // 设备名称
                if (name != null && !name.isEmpty()) {
                    holder.tvLinkageName.setText(name);
                } else {
                    holder.tvLinkageName.setText("");
                }

                if (roomName != null && !roomName.equals(mContext.getResources().getString(R.string.all_controll))) {
                    String floorName = Utils.arabic3ChineseFloor(mContext, floorNo);
                    holder.tvLinkageRoomName.setText(floorName + roomName);
                    holder.tvLinkageRoomName.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLinkageRoomName.setText("");
                    holder.tvLinkageRoomName.setVisibility(View.GONE);
                }
            }


            //具体按键状态
            if (deviceCmdsResult != null && deviceCmdsResult.getIsMuti() != null) {
                // isMuti "0" shows the action name alone; "1" shows key name and action name on
                // two lines, or nothing when both are empty. A missing result or flag leaves the
                // status as it was.
                if (deviceCmdsResult.getIsMuti().equals("0")) {// 非红外
                    if (!execute.getActName().isEmpty()) {
                        holder.tvLinkageStatus.setText(execute.getActName());
                    } else {
                        holder.tvLinkageStatus.setText("");
                    }

                } else if (deviceCmdsResult.getIsMuti().equals("1")) {// 红外
                    if (execute.getKeyName().isEmpty() && execute.getActName().isEmpty()) {
                        holder.tvLinkageStatus.setText("");

                    } else {
                        holder.tvLinkageStatus.setText(execute.getKeyName() + "\n" + execute.getActName());
                    }
                }
            }

            //延时text
            int delayTime = Integer.valueOf(execute.getDelayTime());
            // Delay is in seconds: 0 reads immediately, under 180 as seconds, under 3600 as whole
            // minutes and otherwise as whole hours, truncated by integer division. Examples: 150
            // gives 150 seconds, 200 gives 3 minutes, 7300 gives 2 hours. A non-numeric delay
            // throws.
            if (delayTime == 0) {
                holder.tvLinkageAction.setText(mContext.getString(R.string.immediately));
            } else if (delayTime < 60 * 3) {
                holder.tvLinkageAction.setText(String.format(mContext.getString(R.string.seconds_later), String.valueOf(delayTime)));
            } else if (delayTime < 3600) {
                holder.tvLinkageAction.setText(String.format(mContext.getString(R.string.minutes_later), String.valueOf(delayTime / 60)));
            } else {
                holder.tvLinkageAction.setText(String.format(mContext.getString(R.string.hours_later), String.valueOf(delayTime / 3600)));
            }
            return;
        } else if (execute.getType().equals("M")) {
            // Notice executes: value "1" gets the app label and the arrow, "2" the email label and
            // "4" the message label; other values leave the name unchanged. An empty message shows
            // the hint text in colour 8E8E93, and the action line is cleared.
            String message = execute.getMessage();

            if (execute.getValue().equals("1")) {
                holder.tvLinkageName.setText(mContext.getResources().getString(R.string.linkage_app));
                holder.ivArrow.setVisibility(View.VISIBLE);
            } else if (execute.getValue().equals("2")) {
                holder.tvLinkageName.setText(R.string.linkage_email);
            } else if (execute.getValue().equals("4")) {
                holder.tvLinkageName.setText(R.string.linkage_message);
            }

            if (message.isEmpty()) {
                message = mContext.getResources().getString(R.string.linkage_message_hint);
            }
            holder.tvLinkageStatus.setText(message);
            holder.tvLinkageStatus.setTextColor(mContext.getResources().getColor(R.color.color_8E8E93));
            holder.tvLinkageAction.setText("");
        } else if (execute.getType().equals("V")) {
            // Phone reminder: the arrow shows only when judgeIsOrdinaryHouser is true. The status
            // reads not-set for a null or empty contact list, otherwise the formatted count, such
            // as 3 for three contacts.
            holder.tvLinkageName.setText(R.string.phone_reminder);
            //非普通用户不能点击添加提醒
            if(Utils.judgeIsOrdinaryHouser(mCurHouseInfo)){
                holder.ivArrow.setVisibility(View.VISIBLE);
            }else{
                holder.ivArrow.setVisibility(View.GONE);
            }

            holder.tvLinkageStatus.setTextColor(mContext.getResources().getColor(R.color.color_8E8E93));
            List<Contacts> contacts = execute.getContacts();
            if (contacts == null || contacts.size() == 0) {
                holder.tvLinkageStatus.setText(R.string.not_set);
            } else {
                holder.tvLinkageStatus.setText(String.format(mContext.getString(R.string.linkage_reminder_count), String.valueOf(contacts.size())));
            }
        } else if (execute.getType().equals("P")) {
            // Scene executes show the pattern name when present, the execute label as status and
            // the same delay wording as device executes.
            TbPattern pattern = execute.getPattern();
            if (pattern != null) {
                String name = pattern.getName();
                if (name != null && !name.isEmpty()) {
                    holder.tvLinkageName.setText(name);
                } else {
                    holder.tvLinkageName.setText("");
                }
            }

            holder.tvLinkageStatus.setText(mContext.getResources().getString(R.string.execute));

            //延时text
            int delayTime = Integer.valueOf(execute.getDelayTime());
            if (delayTime == 0) {
                holder.tvLinkageAction.setText(mContext.getString(R.string.immediately));
            } else if (delayTime < 60 * 3) {
                holder.tvLinkageAction.setText(String.format(mContext.getString(R.string.seconds_later), String.valueOf(delayTime)));
            } else if (delayTime < 3600) {
                holder.tvLinkageAction.setText(String.format(mContext.getString(R.string.minutes_later), String.valueOf(delayTime / 60)));
            } else {
                holder.tvLinkageAction.setText(String.format(mContext.getString(R.string.hours_later), String.valueOf(delayTime / 3600)));
            }
        }
    }

    /**
     * 描述    ：更新联动条件执行图标
     *
     * @param type      type
     * @param typeNo    typeNo
     * @param value     value
     * @param itemView  itemView
     * @param imgIcon   imgIcon
     * @param device    device
     * @param tbPattern tbPattern
     */
    private void updateLinkageIcon(String type, String typeNo, String value, View itemView, ImageView imgIcon, TbDevice device, TbPattern tbPattern) {//itemView  对应条件的矩形视图

        // Chooses the row icon from the type; a type not listed, an "E" typeNo outside 1 to 4, and
        // "M" values other than "1" leave the previous icon in place.
        switch (type) {
            case "D"://设备
            case "R": {//插座或开关
                // Device icons come from the numeric type and subtype through DeviceIconUtils and
                // load through Glide with the default icon as placeholder and error image; both
                // strings must parse as integers.
                if (device == null) return;
                //根据子类型获取本地图片
                int type1 = Integer.valueOf(device.getType());//设备类型
                int subType = Integer.parseInt(device.getSubType());//设备子类型
                int resInt = DeviceIconUtils.getDeviceIconRes(type1, subType);

                Glide.with(mContext).load(resInt).placeholder(R.drawable.icon_equipment_security_default_black).error(R.drawable.icon_equipment_security_default_black).into(imgIcon);

                break;
            }
            // Sets CENTER_INSIDE scaling, which stays on the reused view for later binds, as the
            // "M" app branch does too.
            case "S":{//副灯
                imgIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_equipment_other_switch_black));
                imgIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            }
            case "L":
                imgIcon.setImageResource(R.drawable.icon_equipment_security_diliweizhi_black);
                break;

            case "E":
                // A null typeNo would throw here, since Java cannot switch on a null string.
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
            case "T":
                imgIcon.setImageResource(R.drawable.icon_equipment_timing_black);
                break;
            case "U":
                imgIcon.setImageResource(R.drawable.icon_equipment_timing_sunriseandsunset);
                break;
            case "M":
                if (value.equals("1")) {
                    imgIcon.setImageResource(R.drawable.icon_equipment_app_black);
                    imgIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                } else if (value.equals("2")) {

                } else if (value.equals("4")) {

                }
                break;
            case "V":
                imgIcon.setImageResource(R.mipmap.icon_equipment_phone_black);
                break;
            case "P": {//场景
                // Without a pattern the icon is left as it was; otherwise a default scene icon
                // chosen by pattern type is loaded through Glide.
                if (tbPattern == null) return;
                int resInt = SceneIconUtils.getSceneDefalutIcon(tbPattern.getType());
                Glide.with(mContext).load(resInt).placeholder(R.drawable.icon_equipment_security_default_black).error(R.drawable.icon_equipment_security_default_black).into(imgIcon);


                break;
            }
        }
    }

    /**
     * Receives drag progress, with the condition index, and release velocities from condition rows
     * only; execute rows do not forward swipe events.
     */
    public interface OnLinkageSwipeLayoutItemListener {
        void onUpdate(SwipeLayout layout, int left, int top, int childPosition);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);

    }

    public void setOnLinkageSwipelayoutItemListener(OnLinkageSwipeLayoutItemListener onSwiplistener) {
        this.mSwipelayoutListener = onSwiplistener;
    }

    /**
     * 滑动
     */
    private class OnSwipeLayoutItemListener implements SwipeLayout.SwipeListener {
        /**
         * Holder and condition index captured at bind; the adapter replaces this listener on each
         * rebind so the index stays current.
         */
        LinkageConditionViewHolder holder;
        int position;

        private OnSwipeLayoutItemListener(LinkageConditionViewHolder conditionViewHolder, int p) {
            this.holder = conditionViewHolder;
            this.position = p;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
        }

        /**
         * An open row is kept out of recycling until it closes, so its swiped state is not reused
         * for another position.
         */
        @Override
        public void onOpen(SwipeLayout layout) {
            holder.setIsRecyclable(false);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            holder.setIsRecyclable(true);
        }

        /**
         * Forwards the offsets with the captured condition index; events are dropped while no
         * listener is set.
         */
        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            if (mSwipelayoutListener != null) {
                mSwipelayoutListener.onUpdate(layout, leftOffset, topOffset, position);
            }
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            if (mSwipelayoutListener != null) {
                mSwipelayoutListener.onHandRelease(layout, xvel, yvel);
            }
        }
    }

    /**
     * Changes the row count and types; the adapter must be notified afterwards for the list to
     * redraw.
     */
    public void setHideItem(boolean hideItem) {
        isHideLinkageItem = hideItem;
    }

    /*
    更新刷新数据
     */
    public void updateListView() {
        // Normalises and redraws before calling the listener, so the listener sees the reordered
        // conditions.
        notifyDatasetChanged();
        if (onLinkageAdapterUpdateDataListener != null) {
            onLinkageAdapterUpdateDataListener.onUpdated();
        }
    }

    public interface OnLinkageAdapterUpdateDataListener {
        void onUpdated();
    }


    public void setOnDataUpdateListener(OnLinkageAdapterUpdateDataListener l) {
        this.onLinkageAdapterUpdateDataListener = l;
    }

    /**
     * Counts relation "0" conditions among those with an original relation; exactly one gives -1
     * and any other count, zero included, gives 1. Example: [1,0,1] gives -1, [0,0] gives 1.
     */
    public int getErrorCode() {
        int count = 0;
        if (mConditions != null) {
            for (LinkageCondition lcs : mConditions) {
                if (lcs.getRelationOriginal() != null) {
                    if (lcs.getRelation().equals("0")) {
                        count++;
                    }
                }
            }
        }

        //获取错误码
        if (count == 1) {
            return -1;
        } else {
            return 1;
        }
    }


    /**
     * 返回 0 为第一个，-1 为最后一个（或仅有一个），1 为中间
     */
    public int getGroupType(LinkageCondition currentCondition) {
        // Builds the AND group (relation "0") in list order and places the condition by indexOf: a
        // group of one yields -1, otherwise index 0 yields 0, the last index -1 and anything else
        // 1. A condition outside a group of two or more gets 1; with an empty group, size - 1
        // equals the not-found -1, so the result is -1.
        List<LinkageCondition> tempList = new ArrayList();
        for (LinkageCondition condition : mConditions) {
            if (condition.getRelationOriginal() != null) {
                if (condition.getRelation().equals("0")) {
                    tempList.add(condition);
                }
            }
        }
        if (tempList.size() == 1) {
            return -1;
        }

        if (tempList.indexOf(currentCondition) == 0) {
            return 0;
        } else if (tempList.indexOf(currentCondition) == tempList.size() - 1) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Returns the adapter's own list field, so edits by callers change the rows directly.
     */
    public List<LinkageCondition> getConditions() {
        return mConditions;
    }

    /**
     * Replaces the list without sorting or normalising; the ordering rules apply only after the
     * next notifyDatasetChanged.
     */
    public void setConditions(List<LinkageCondition> mConditions) {
        this.mConditions = mConditions;
    }

    /**
     * 发送handle
     */
    private void sendMessage(int what, int arg1, Object obj) {
        // Packs the code into what, the list index into arg1, the item into obj, and this
        // adapter's UUID and parent index into a Bundle. sendToTarget queues the message on
        // mHandler, so handling runs later on that Handler's thread, not inside the click.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        Bundle data = new Bundle();
        data.putString("unique_uuid", UNIQUE_TAG);
        data.putInt("child_linkage_tag", parentP);
        msg.setData(data);
        msg.sendToTarget();
    }

    public LinkageSCs getLinkageSCs() {
        return mLinkage;
    }

    public String getUniqueTag() {
        return UNIQUE_TAG;
    }

    /**
     * True for a null or empty list, or for a single condition without a type; one entry with type
     * "" counts as empty, while two untyped entries do not.
     */
    public boolean isConditionEmpty() {
        return (mConditions == null ||
                mConditions.size() == 0 ||
                (mConditions.size() == 1 && (mConditions.get(0).getType() == null || mConditions.get(0).getType().isEmpty()))
        );
    }

    /**
     * Same rule for executes, except that mExecutes must be non-null.
     */
    public boolean isExecuteEmpty() {
        return mExecutes.size() == 0 || (mExecutes.size() == 1 && (mExecutes.get(0).getType() == null || mExecutes.get(0).getType().isEmpty()));
    }


    /**
     * Placeholder holder for type 1 and unhandled types; it wraps a bare View and declares no
     * bound fields.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(@NonNull View itemView) {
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
     * 条件
     */
    class LinkageConditionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_container)
        RelativeLayout llContainer;
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        @BindView(R.id.tv_linkage_name)
        HelveticaTextView tvLinkageName;
        @BindView(R.id.tv_linkage_room_name)
        HelveticaTextView tvLinkageRoomName;
        @BindView(R.id.tv_linkage_status)
        HelveticaTextView tvLinkageStatus;
        @BindView(R.id.tv_linkage_time)
        HelveticaTextView tvLinkageTime;
        @BindView(R.id.tv_week_tab)
        HelveticaTextView tvWeekTab;
        @BindView(R.id.iv_copy_image)
        ImageView ivCopyImage;
        @BindView(R.id.iv_del_btn)
        ImageView ivDelBtn;
        //Relation
        @BindView(R.id.iv_or)
        ImageView ivOR;
        @BindView(R.id.ll_status)
        LinearLayout llStatus;
        @BindView(R.id.ll_left_hidden)
        LinearLayout llLeftHidden;
        @BindView(R.id.ll_right_hidden)
        LinearLayout llRightHidden;
        @BindView(R.id.tv_linkage_action)
        HelveticaTextView tvLinkageAction;
        @BindView(R.id.tv_linkage_mode)
        HelveticaTextView tvLinkageMode;
        @BindView(R.id.leave_arrive)
        HelveticaTextView leaveArrive;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;
        @BindView(R.id.iv_top_image)
        ImageView ivTopImage;
        /**
         * Listener attached on the last bind, kept so the next bind can detach it.
         */
        OnSwipeLayoutItemListener swipeListener;

        public LinkageConditionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }


    /**
     * 执行
     */
    class LinkageExecuteViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shares the condition row's layout but declares no mode or time text, so execute rows
         * never set them.
         */
        @BindView(R.id.ll_container)
        RelativeLayout llContainer;
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        @BindView(R.id.tv_linkage_name)
        HelveticaTextView tvLinkageName;
        @BindView(R.id.tv_linkage_room_name)
        HelveticaTextView tvLinkageRoomName;
        @BindView(R.id.tv_linkage_status)
        HelveticaTextView tvLinkageStatus;
        @BindView(R.id.tv_linkage_action)
        HelveticaTextView tvLinkageAction;
        @BindView(R.id.tv_week_tab)
        HelveticaTextView tvWeekTab;
        @BindView(R.id.iv_copy_image)
        ImageView ivCopyImage;
        @BindView(R.id.iv_del_btn)
        ImageView ivDelBtn;
        //Relation
        @BindView(R.id.iv_or)
        ImageView ivOR;
        @BindView(R.id.ll_status)
        LinearLayout llStatus;
        @BindView(R.id.ll_left_hidden)
        LinearLayout llLeftHidden;
        @BindView(R.id.ll_right_hidden)
        LinearLayout llRightHidden;

        @BindView(R.id.leave_arrive)
        HelveticaTextView leaveArrive;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;
        @BindView(R.id.iv_top_image)
        ImageView ivTopImage;

        public LinkageExecuteViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Used for both add rows; only the add-condition row touches the warning views.
     */
    class LinkageAddViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tv_linkage_warning_info_one)
        TextView tvLinkageWarningInfoOne;
        @BindView(R.id.tv_linkage_warning_info_two)
        TextView tvLinkageWarningInfoTwo;
        @BindView(R.id.cl_linkage_condition_warning)
        ConstraintLayout clLinkageConditionWarning;
        @BindView(R.id.ll_linkage_warning_icon)
        LinearLayout llLinkageWarningIcon;
        @BindView(R.id.tv_add_device)
        TextView tvAddDevice;

        public LinkageAddViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
