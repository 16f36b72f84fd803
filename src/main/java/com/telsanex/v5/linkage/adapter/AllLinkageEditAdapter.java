/*
 * Drives a swipeable, drag-sortable list that edits one main linkage and its sub-linkages.
 * Position 0 is a header hosting a nested list for the main linkage, the last position is a footer
 * with hide, add and delete controls, and each position between maps to childList at index
 * position - 1. Nested adapters are rebuilt on each bind, so setters take effect only when the
 * affected rows rebind. Footer and delete actions are posted to the handler as coded messages,
 * while name, enable and expansion edits are written straight into the LinkageSCs objects.
 */
package com.telsanex.v5.linkage.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.bean.linkage.LinkageSCs;
import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;
import com.telsanex.uimodule.swipelayout.implments.SwipeItemMangerImpl;
import com.telsanex.v5.R;
import com.telsanex.v5.dynamicpicture.adapter.ItemTouchHelpInterface;
import com.telsanex.v5.util.MyRecycleview;
import com.telsanex.v5.widget.ChildItemDecorationForDrawBitmapOverNextItem;
import com.telsanex.v5.widget.EditTextLengthFilter;
import com.telsanex.v5.widget.ItemDecorationForDrawBitmapOverNextItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AllLinkageEditAdapter extends RecyclerSwipeAdapter implements ItemTouchHelpInterface {


    private Context context;
    private Handler handler;

    private Linkage mainLinkage;

    private String belongNo;
    private int category;
    private int switchBindingCount;
    public TbHouseListInfo mCurHouseInfo; //当前房屋信息对象

    /**
     * Sub-linkages shown between header and footer. This may stay null until setDataSetList is
     * called, in which case only header and footer are counted. The caller's list is kept and
     * reordered in place when rows are dragged.
     */
    private List<LinkageSCs> childList;
    private OnItemLongClickListener listener;

    private Map<String, DeviceCmdsResult> allCmdsResultsMap;
    private RecyclerView rvLinkageAll;
    //初始时需要手动显示 FooterView 和 HeaderView
    private boolean showFooter = false;
    /**
     * Both flags are read only when the footer binds, and showFooter and showAddSub do not notify,
     * so a change appears on the next footer bind.
     */
    private boolean showAddSub = false;
    /**
     * Header and footer types are returned only once at least one of mHeaderView or mFooterView
     * has been set.
     */
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_FOOTER = 1;
    public final static int TYPE_NORMAL = 2;
    private View mHeaderView;
    private View mFooterView;

    public AllLinkageEditAdapter(Context context, Handler handler, Linkage linkage, RecyclerView rvLinkageAll, int category, String belongNo, int switchBindingCount, Map<String, DeviceCmdsResult>  allCmdsResultsMap, TbHouseListInfo curHouseInfo) {
        this.context = context;
        this.handler = handler;
        this.mainLinkage = linkage;
        this.rvLinkageAll = rvLinkageAll;
        this.belongNo = belongNo;
        this.switchBindingCount = switchBindingCount;
        this.category = category;
        this.allCmdsResultsMap = allCmdsResultsMap;
        this.mCurHouseInfo = curHouseInfo;

    }

    /**
     * 拖动改变数据源中的order
     */
    private void refreshSort(int form, int to) {
        // Rewrites orderNo as the string index for every child from the lower to the higher of the
        // two indices, inclusive. Both branches run the same ascending loop. For example, after
        // children 2 and 0 are swapped, children 0, 1 and 2 get orderNo "0", "1" and "2".
        int min = to;
        int max = form;
        if (min >= max) {
            min = form;
            max = to;
            for (int i = min; i <= max; i++) {
                LinkageSCs child = childList.get(i);
                child.setOrderNo(String.valueOf(i));
            }
        } else {
            for (int i = min; i <= max; i++) {
                LinkageSCs child = childList.get(i);
                child.setOrderNo(String.valueOf(i));
            }
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    /**
     * Posts code, arg1 and obj to the handler given to the constructor, so handler must be
     * non-null. The message is handled later on that handler's thread, not during this call.
     */
    final void sendMessage(int code, int arg1, Object o) {
        Message msg = handler.obtainMessage();
        msg.what = code;
        msg.arg1 = arg1;
        msg.obj = o;
        msg.sendToTarget();
    }

    /**
     *  设置 Footer 时需要调用此方法
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount always reserves the last slot, so this notifies the footer at that
        // position.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 设置 Header 时需要调用此方法
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    @Override
    public int getItemCount() {
        // Header and footer are always counted, so an empty or null list yields 2 and three
        // children yield 5.
        if(childList == null || childList.size() == 0)
            return 2;
        return childList.size() + 2;
    }

    public List<LinkageSCs> getDataSetList() {
        // A null list yields a new empty list, so anything added to it never reaches the adapter.
        return childList == null ? new ArrayList<LinkageSCs>() : childList;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item's id changes when it is dragged.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // If neither a header nor a footer view is set, every position, including 0 and the last,
        // is treated as a child row.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    public void setDataSetList(List<LinkageSCs> dataSet) {
        this.childList = dataSet;
    }

    @Override
    public void onSwipe(int position) {
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the single views passed to setHeaderView and
        // setFooterView. Every other type inflates a new sub-linkage row.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new HeaderHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new FooterHolder(mFooterView);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.item_sub_linkage, parent, false);
        return new SortViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if(viewType == TYPE_HEADER) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // Without a main linkage, the header keeps whatever it showed before.
            if (mainLinkage == null) {
                return;
            }

            headerHolder.rvLinkageEdit.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            headerHolder.rvLinkageEdit.setNestedScrollingEnabled(false);
            headerHolder.rvLinkageEdit.setFocusableInTouchMode(false);
            // A new adapter is created on every header bind, so it picks up the current
            // mainLinkage, command map and switch count.
            LinkageEditAdapter mLinkageEditAdapter
                    = new LinkageEditAdapter(context, handler, mainLinkage, category, belongNo, allCmdsResultsMap, switchBindingCount, mCurHouseInfo);

            // Existing decorations are removed before one tied to the new adapter is added,
            // because each decoration draws from the adapter it was built with.
            int itemCount = headerHolder.rvLinkageEdit.getItemDecorationCount();
            if (itemCount != 0) {
                for (int i = 0; i < itemCount; i++) {
                    headerHolder.rvLinkageEdit.removeItemDecorationAt(i);
                }
            }
            headerHolder.rvLinkageEdit.addItemDecoration(new
                    ItemDecorationForDrawBitmapOverNextItem(context, mLinkageEditAdapter));
            // The info text is shown only when at least one sub-linkage exists.
            if(childList != null && childList.size() > 0)headerHolder.tvLinkageInfo.setVisibility(View.VISIBLE);
            else headerHolder.tvLinkageInfo.setVisibility(View.GONE);
            headerHolder.rvLinkageEdit.setAdapter(mLinkageEditAdapter);
            mLinkageEditAdapter.notifyDatasetChanged();
        }
        else if(getItemViewType(position) == TYPE_FOOTER) {
            FooterHolder footerHolder = (FooterHolder) holder;
            if (mainLinkage == null) {
                return;
            }
            footerHolder.rlLinkageFooter.setVisibility(showFooter ? View.VISIBLE : View.GONE);
            if(mainLinkage != null && mainLinkage.getConditions() != null &&mainLinkage.getConditions().size() > 0){
                if(mainLinkage.getConditions().get(0).getType() != null) {
                    footerHolder.rlAddSubLinkage.setVisibility(View.VISIBLE);
                }else{
                    footerHolder.rlAddSubLinkage.setVisibility(View.GONE);
                }
            }

            // The final visibility of the add row follows showAddSub.
            footerHolder.rlAddSubLinkage.setVisibility(showAddSub ? View.VISIBLE : View.GONE);

            // The switch reflects the main linkage's hidden flag. Toggling it posts code 53 with
            // arg1 set to 1 for on and 0 for off.
            footerHolder.swLinkageHide.setChecked(mainLinkage.isHidden());
            footerHolder.swLinkageHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    sendMessage(53, b ? 1 : 0, mainLinkage);
                }
            });
            // Add and delete only post codes 54 and 55 with the main linkage, read from the field
            // at click time. The handler does the actual work.
            footerHolder.rlAddSubLinkage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendMessage(54, 0, mainLinkage);
                }
            });
            footerHolder.rlLinkageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendMessage(55, 0, mainLinkage);
                }
            });
        }
        else {

            // 子联动
            final SortViewHolder sortHolder = (SortViewHolder) holder;
            if (childList == null) {
                return;
            }
            // Position 1 is the first child, so the header is skipped by subtracting one.
            final LinkageSCs mLinkageData = childList.get(position - 1);
            if (mLinkageData == null) {
                return;
            }

            // The old listener is detached before setChecked so that a recycled row cannot write
            // this state into the child it showed before. getIsUse must be non-null, and the value
            // "1" means checked.
            sortHolder.scSubLinkage.setOnCheckedChangeListener(null);
            sortHolder.scSubLinkage.setChecked(mLinkageData.getIsUse().equals("1"));
            sortHolder.scSubLinkage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    mLinkageData.setIsUse(b ? "1" : "0");
                }
            });
            sortHolder.etSubLinkageName.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Only makes the cursor visible on press. Returning false lets the EditText
                    // still take focus and place the cursor.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // 获得焦点
                        sortHolder.etSubLinkageName.setCursorVisible(true);
                    }
                    return false;
                }
            });


            sortHolder.ivDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion proceeds only while a swipe row is open. The message is sent from
                    // the closed callback after all rows close, and arg1 is the holder's position
                    // at that moment rather than the bound position.
                    if (mItemManger.hasOpen()){
                        mItemManger.setClosedListener(new SwipeItemMangerImpl.ClosedListener() {
                            @Override
                            public void closed() {
                                sendMessage(52, sortHolder.getAdapterPosition(), mLinkageData);
                            }
                        });
                        mItemManger.closeAllItems();
                    }
                }
            });

            // The watcher stored in the tag by the previous bind is removed first. Otherwise
            // setText in bindNameEditText would fire it and write this child's name into the child
            // the row showed before.
            if(null != sortHolder.etSubLinkageName.getTag() && sortHolder.etSubLinkageName.getTag() instanceof TextWatcher) {
                sortHolder.etSubLinkageName.removeTextChangedListener((TextWatcher)(sortHolder.etSubLinkageName.getTag()));
            }
            bindNameEditText(mLinkageData.getName(), sortHolder.etSubLinkageName, new OnEditTextTextChangeListener() {
                @Override
                public void onTextChanged(String text) {
                    mLinkageData.setName(text);
                }
            });

            // The nested adapter is rebuilt on every bind with this row's position. Its layout
            // manager has scrolling turned off, so the nested list does not scroll on its own.
            final ChildLinkageEditAdapter childLinkageEditAdapter
                    = new ChildLinkageEditAdapter(context, handler, mLinkageData, category, belongNo, allCmdsResultsMap,position,mCurHouseInfo);
            MyRecycleview recycleview = new MyRecycleview(context, LinearLayoutManager.VERTICAL, false);
            //禁止滑动
            recycleview.setScrollEnabled(false);
            sortHolder.rvSubLinkage.setHasFixedSize(true);
            sortHolder.rvSubLinkage.setLayoutManager(recycleview);
            sortHolder.rvSubLinkage.setNestedScrollingEnabled(false);
            sortHolder.rvSubLinkage.setAdapter(childLinkageEditAdapter);
            // The count is read here and used below to remove the previous bind's decorations
            // before one for the new adapter is added.
            int itemCount = sortHolder.rvSubLinkage.getItemDecorationCount();
            // Expansion is stored in the data as "1" or "0", so a rebound row restores it. "1"
            // shows the nested list with the arrow rotated 180 degrees; any other value hides the
            // list.
            if ("1".equals(mLinkageData.getIsExpand())) {
                childLinkageEditAdapter.setHideItem(false);
                sortHolder.rvSubLinkage.setVisibility(View.VISIBLE);
                sortHolder.ivDropDevice.setRotation(180);
            } else {
                sortHolder.rvSubLinkage.setVisibility(View.GONE);
            }

            // Registers the row with the swipe manager for this position, then closes any open row
            // so that rows bind in the closed state.
            mItemManger.bind(sortHolder.itemView, position);
            if (mItemManger.hasOpen()) {
                mItemManger.closeAllItems();
            }

            if (itemCount != 0) {
                for (int i = 0; i < itemCount; i++) {
                    sortHolder.rvSubLinkage.removeItemDecorationAt(i);
                }
            }
            sortHolder.rvSubLinkage.addItemDecoration(new ChildItemDecorationForDrawBitmapOverNextItem(context, childLinkageEditAdapter));
            childLinkageEditAdapter.notifyDatasetChanged();

            // Tapping the left area toggles the nested list and writes the new state to isExpand,
            // which the bind above reads back.
            sortHolder.llLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sortHolder.rvSubLinkage.getVisibility() == View.VISIBLE) {
                        sortHolder.rvSubLinkage.setVisibility(View.GONE);
                        childLinkageEditAdapter.setHideItem(false);
                        sortHolder.ivDropDevice.setRotation(0);
                        mLinkageData.setIsExpand("0");
                    } else {
                        childLinkageEditAdapter.setHideItem(false);
                        // 防止重复设置必先判断是否存在
                        if (sortHolder.rvSubLinkage.getAdapter() != null) {
                            sortHolder.rvSubLinkage.setVisibility(View.VISIBLE);
                            sortHolder.ivDropDevice.setRotation(180);
                        } else {
                            // The adapter is set only if the nested list has none.
                            sortHolder.rvSubLinkage.setAdapter(childLinkageEditAdapter);
                            sortHolder.rvSubLinkage.setVisibility(View.VISIBLE);
                            sortHolder.ivDropDevice.setRotation(180);
                        }
                        mLinkageData.setIsExpand("1");
                        childLinkageEditAdapter.notifyDataSetChanged();
                    }
                }
            });

            sortHolder.llLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press is refused, and the event not consumed, while any sub-linkage
                    // is expanded. Otherwise the data and holder go to the registered listener,
                    // and the press is consumed even when no listener is set.
                    for (LinkageSCs linkage : childList) {
                        if ("1".equals(linkage.getIsExpand())) {
                            return false;
                        }
                    }
                    if (listener != null) {
                        listener.onLongClickListener(mLinkageData, sortHolder);
                    }
                    return true;
                }
            });

            // Closes open swipe rows as soon as the user starts dragging the outer list. A
            // listener is added on each bind of a child row.
            rvLinkageAll.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (mItemManger.hasOpen()) {
                            mItemManger.closeAllItems();
                        }
                    }
                }
            });


        }
    }

    @Override
    public void onSelectedChange(@Nullable RecyclerView.ViewHolder viewHolder, int i) {
    }

    class HeaderHolder extends RecyclerView.ViewHolder{
        private RecyclerView rvLinkageEdit;
        private TextView tvLinkageInfo;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up by id inside the header view, so it must contain rv_linkage_edit
            // and tv_linkage_info.
            rvLinkageEdit = itemView.findViewById(R.id.rv_linkage_edit);
            tvLinkageInfo = itemView.findViewById(R.id.tv_linkage_info);
        }


    }
    class FooterHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rlLinkageFooter;
        private RelativeLayout rlAddSubLinkage;
        private Switch swLinkageHide;
        private RelativeLayout rlLinkageDelete;

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
            // The footer view must contain all four of these ids for the footer bind to work.
            rlLinkageFooter = itemView.findViewById(R.id.rl_linkage_footer);
            rlAddSubLinkage = itemView.findViewById(R.id.rl_add_sub_linkage);
            swLinkageHide = itemView.findViewById(R.id.sw_linkage_hide);
            rlLinkageDelete = itemView.findViewById(R.id.rl_linkage_delete);
        }
    }

    class SortViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_left)
        FrameLayout llLeft;
        @BindView(R.id.iv_drop_device)
        ImageView ivDropDevice;
        @BindView(R.id.et_sub_linkage_name)
        EditText etSubLinkageName;
        @BindView(R.id.sc_sub_linkage)
        Switch scSubLinkage;
        @BindView(R.id.rv_sub_linkage)
        RecyclerView rvSubLinkage;
        @BindView(R.id.iv_del_btn)
        ImageView ivDelBtn;

        SortViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields through the generated binding class for this
            // holder.
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * The text is set before the watcher is attached, so loading a name does not echo back through
     * listener. The length limit comes from the edit_text_name_max_length integer resource, and
     * the watcher is kept in the tag so the next bind can remove it.
     */
    protected void bindNameEditText(String name, EditText et, OnEditTextTextChangeListener listener) {
        et.setText(name);
        ChildNameTextWatcher tw = new ChildNameTextWatcher(listener);
        et.addTextChangedListener(tw);
        int length = context.getResources().getInteger(R.integer.edit_text_name_max_length);
        et.setFilters(new InputFilter[] {new EditTextLengthFilter(length)});
        et.setTag(tw);
    }

    /**
     * Forwards the full text after each edit; the other two callbacks do nothing.
     */
    private class ChildNameTextWatcher implements TextWatcher {

        private OnEditTextTextChangeListener listener;

        ChildNameTextWatcher(OnEditTextTextChangeListener listener) {
            this.listener = listener;
        }
        @Override
        public void afterTextChanged(Editable s) {
            listener.onTextChanged(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    public interface OnEditTextTextChangeListener {
        void onTextChanged(String text);
    }

    @Override
    public void onMove(int srcPosition, int targetPosition) {
        // A negative source or a move onto the header at position 0 is ignored.
        if (srcPosition < 0 || targetPosition <= 0) {
            return;
        }

        if (targetPosition == getItemCount() - 1) {//footview
            return;
        }

        // Adapter positions are shifted to child indices, checked against the list size, swapped
        // and renumbered, then shifted back for notifyItemMoved. For example, a move from position
        // 1 to 3 swaps children 0 and 2 and renumbers children 0 to 2. childList must be non-null
        // here.
        srcPosition -= 1;
        targetPosition -= 1;
        if (childList.size() > srcPosition && childList.size() > targetPosition) {
            Collections.swap(childList, srcPosition, targetPosition);
            refreshSort(srcPosition, targetPosition);
            srcPosition += 1;
            targetPosition += 1;
            notifyItemMoved(srcPosition, targetPosition);
        }

    }

    /**
     * Stored for the next header bind, where it is passed to the new LinkageEditAdapter; no
     * refresh is triggered.
     */
    public void setSwitchCount(int switchCount) {
        this.switchBindingCount = switchCount;
    }
    public void showFooter(boolean show) {
        this.showFooter = show;
    }

    public void showAddSub(boolean show) {
        this.showAddSub = show;
    }

    public void setCloseItem() {
        // Closes every open swipe row, and does nothing if none is open.
        if (mItemManger.hasOpen()) {
            mItemManger.closeAllItems();
        }
    }

    public interface OnItemLongClickListener {
        void onLongClickListener(LinkageSCs devCmds, RecyclerView.ViewHolder viewHolder);
    }

    public void setOnLongClickListener(OnItemLongClickListener listener) {
        this.listener = listener;
    }

    public void setCmdMap(Map<String, DeviceCmdsResult> mMapAllCmds) {
        // Only adapters created in later binds see the new map.
        this.allCmdsResultsMap = mMapAllCmds;
    }

    public void setMainLinkage(Linkage linkage) {
        // Used by later header and footer binds and read by footer messages when they are sent.
        // Rows already bound are not refreshed.
        this.mainLinkage = linkage;
    }
}
