/*
 * Feeds a swipeable, drag-sortable RecyclerView of linkages and keeps two lists: mLinkages, the
 * rows on screen, and totalLinkages, a separate list that delete and copy also update. setData
 * counts the hidden linkages and sets hidePosition, the index just before them. getItemCount, row
 * binding and onMove all use hidePosition to collapse or protect the tail, and showHide opens that
 * tail. Each row's swipe menu offers hide/show, copy and delete; these call the server through
 * LinkageRequestUtils, change the lists on success and ask the OnLinkageItemClickListener to
 * refresh. setSortState switches rows into a wobbling, non-swipeable sort mode.
 */
package com.telsanex.v5.main.home.room.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.AnimationHelper;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.networkmodule.bean.linkage.LinkageExecute;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LinkageRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.dynamicpicture.adapter.ItemTouchHelpInterface;
import com.telsanex.v5.main.home.room.ShowOrHideItemListener;
import com.telsanex.v5.widget.itemview.LinkageItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LinkageListAdapter extends RecyclerSwipeAdapter implements ItemTouchHelpInterface {

    private Context context;
    private LayoutInflater layoutInflater;
    private BaseActivity mActivity;
    private RecyclerView mRvRoomList;
    private List<Linkage> mLinkages;
    /**
     * Held apart from mLinkages and can be replaced wholesale through setLinkages, so the two
     * lists can differ in content.
     */
    private List<Linkage> totalLinkages = new ArrayList<>();
    private boolean mHorizontalScrolling;
    private boolean mVerticalScrolling;
    private LinkageItemView.OnLinkageItemClickListener listener;
    private TbHouseSetting mCurHouseSetting;
    private TbHouseListInfo mCurHouseInfo;
    public boolean showVisibleDevices;
    protected int extraInt = 0;
    protected String extraString = "";
    private boolean isNeedResetSwitch = true;
    /**
     * Set by setData: the number of linkages whose isHidden() is true.
     */
    public int invisibleCount;
    /**
     * -1 means nothing is hidden. Otherwise it is the last index shown while the hidden tail is
     * collapsed, e.g. 5 linkages with 2 hidden gives 2.
     */
    int hidePosition = -1;
    /**
     * True while the hidden tail is expanded. The hide row's click toggles it, and entering sort
     * mode resets it.
     */
    boolean showHide = false;
    public boolean isSorting;
    private boolean isSort = false;
    private boolean showFloorInfo = false;
    ShowOrHideItemListener showOrHideItemListener;

    /**
     * The context must be a BaseActivity, because it is cast here and later used for wait and
     * warning dialogs. linkages must not be null, since setData iterates over it.
     */
    public LinkageListAdapter(Context context, RecyclerView rvRoomList, List<Linkage> linkages, int i, String Str){

        this.context = context;
        mRvRoomList = rvRoomList;
        mActivity = (BaseActivity) context;
        mLinkages = linkages;
        layoutInflater = LayoutInflater.from(context);
        mHorizontalScrolling = false;
        mVerticalScrolling = false;
        mCurHouseSetting= HomeTaskHandler.getInstance().getCurHouseSetting(context);
        // The cached house info supplies the home id for copy and hide; delete re-reads it before
        // each request.
        mCurHouseInfo= HomeTaskHandler.getInstance().getCurHouse(context);//获取当前房子信息
        extraInt = i;
        extraString = Str;
        setData(linkages);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With hidden items collapsed, only indexes 0..hidePosition are exposed. For example, 5
     * linkages with 2 hidden gives hidePosition 2 and a count of 3. Items after hidePosition are
     * treated as the hidden ones, so the list is expected to hold its hidden linkages at its end.
     */
    @Override
    public int getItemCount() {
        if (mLinkages != null) {
            if (showHide){
                return mLinkages.size();
            }else {
                if (hidePosition != -1){
                    return hidePosition + 1;
                }else {
                    return mLinkages.size();
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * Type 0 is a real linkage row and needs a non-empty linkageNo. Type 1, a null entry or one
     * without a number, becomes the hide toggle row. Type 2 for an empty list also falls to the
     * hide row in onCreateViewHolder, because only type 0 is special-cased.
     */
    @Override
    public int getItemViewType(int position) {
        if (mLinkages.size() == 0){
            return 2;
        }else {
            if (mLinkages.get(position) != null && mLinkages.get(position).getLinkageNo() != null && !mLinkages.get(position).getLinkageNo().isEmpty()){
                return 0;
            }else {
                return 1;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0){
            View view = layoutInflater.inflate(R.layout.item_linkage_list, parent, false);
            return new LinkageViewHolder(view);
        }else {
            View view = layoutInflater.inflate(R.layout.item_hide_list, parent, false);
            return new HideViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // With no linkages, a hide-type row is still bound but its button is removed from layout,
        // and nothing else is bound.
        if (mLinkages.size() == 0){
            if (holder instanceof HideViewHolder){
                HideViewHolder hideViewHolder = (HideViewHolder) holder;
                hideViewHolder.btnHide.setVisibility(View.GONE);
            }
            return;
        }
        Linkage linkage = mLinkages.get(position);
        if (holder instanceof HideViewHolder) {
            final HideViewHolder hideViewHolder = (HideViewHolder) holder;
            hideViewHolder.btnHide.setVisibility(View.VISIBLE);
            // The arrow's resting angle comes from showHide on every rebind, because the click
            // animation below does not keep its end state.
            hideViewHolder.btnHide.setRotation(showHide ? 180 : 0);

            hideViewHolder.btnHide.setOnClickListener(v -> {
                // The toggle is ignored in sort mode so the hidden tail cannot be expanded while
                // rows are being reordered.
                if (isSort){
                    return;
                }
                hideViewHolder.showRotaAnimation(() -> {
                    showHide = !showHide;
                    notifyDataSetChanged();
                    if (showOrHideItemListener != null){
                        // The state has already flipped, so getItemCount reflects the new mode.
                        // For example, with 10 items, hidePosition 6 and showHide now true, the
                        // target is min(9, 11) = 9.
                        showOrHideItemListener.showChanged(showHide,Math.min(getItemCount() - 1,hidePosition + 5),hidePosition);
                    }
                });
            });

        } else if (holder instanceof LinkageViewHolder) {
            final LinkageViewHolder linkageViewHolder = (LinkageViewHolder) holder;

            // Rows past hidePosition are hidden linkages and get the show icon, so the swipe
            // action reads as unhide. Every other row gets the hide icon.
            if (hidePosition != -1){
                linkageViewHolder.seeImage.setImageDrawable(context.getResources().getDrawable(position > hidePosition ? R.drawable.icon_edit_show : R.drawable.icon_edit_hide));
            }else {
                linkageViewHolder.seeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_edit_hide));
            }
            linkageViewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, linkageViewHolder.seeLayout);
            linkageViewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, linkageViewHolder.actionLayout);
            // Acts only when a swipe menu is open. The hide request is deferred to the
            // closed-listener, so it runs after the menu has finished closing.
            linkageViewHolder.seeImageBtn.setOnClickListener(v -> {
                if (mItemManger.hasOpen()) {
                    mItemManger.setClosedListener(() -> {
                        actionHideLinkage(position,linkage);
                    });
                    mItemManger.closeAllItems();
                }
            });

            // The same close-then-act sequence as hide, so the copy request starts only after the
            // open menu has closed.
            linkageViewHolder.copyBtn.setOnClickListener(v -> {
                if (mItemManger.hasOpen()) {
                    mItemManger.setClosedListener(() -> {
                        actionCopyLinkage(linkage);
                    });
                    mItemManger.closeAllItems();
                }
            });

            // Unlike hide and copy, delete closes menus without waiting and opens the confirmation
            // dialog straight away.
            linkageViewHolder.delBtn.setOnClickListener(v -> {
                mItemManger.closeAllItems();
                showDeleteTimeDialog(linkage);
            });

            // Hidden rows collapse to GONE unless the tail is expanded. When nothing is hidden,
            // every row is forced visible, so a recycled row that was collapsed shows again.
            if (hidePosition != -1){
                if (position > hidePosition){
                    if (showHide){
                        linkageViewHolder.swipeLayout.setVisibility(View.VISIBLE);
                    }else {
                        linkageViewHolder.swipeLayout.setVisibility(View.GONE);
                    }
                }
            }else {
                linkageViewHolder.swipeLayout.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linkageViewHolder.linkageItem.getLayoutParams();

            // Only the first row gets a 6dp top gap; every other row is reset to zero because
            // holders are recycled across positions.
            if (position == 0){
                params.topMargin = DensityUtils.dip2px(context,6f);
            }else {
                params.topMargin = DensityUtils.dip2px(context,0f);
            }
            linkageViewHolder.linkageItem.setLayoutParams(params);

            linkageViewHolder.linkageItem.setLinkage(linkage, showFloorInfo,MyApp.NeedUDP);
            linkageViewHolder.linkageItem.setSort(isSort);

            // Swiping is disabled in sort mode so drag-to-reorder gestures are not taken by the
            // swipe menu.
            linkageViewHolder.swipeLayout.setSwipeEnabled(!isSort);

            // Only rows with a linkage number are registered with the swipe item manager, which
            // then closes any menu left open from earlier binds.
            if (mLinkages.get(position) != null && mLinkages.get(position).getLinkageNo() != null && !mLinkages.get(position).getLinkageNo().isEmpty()){
                mItemManger.bind(linkageViewHolder.itemView, position);
                if (mItemManger.hasOpen()){
                    mItemManger.closeAllItems();
                }
            }

            linkageViewHolder.linkageItem.setOnSwitchCheckChangeListener((switchWidget, tvState) -> {
                if (null!=listener)
                    listener.onCheckChangeListener(linkage,linkageViewHolder.linkageItem,switchWidget,tvState,position);
            });

            linkageViewHolder.linkageItem.setOnLongClickListener(v -> false);

            linkageViewHolder.linkageItem.setOnClickListener(v -> {
                if (null!=listener)
                    listener.onItemClickListener(linkage,position);
            });

            // A view keeps a single long-click listener, so this one replaces the one set above.
            // Returning true consumes the long press.
            linkageViewHolder.linkageItem.setOnLongClickListener(v -> {
                if (null!=listener)
                    listener.onItemLongClickListener(v,linkage,linkageViewHolder);
                return true;
            });
            // The attach listener from the previous bind is kept in the view's tag and removed
            // here. Without this, a recycled row would pile up listeners that each apply their own
            // old position.
            if (linkageViewHolder.itemView.getTag() != null){
                linkageViewHolder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) linkageViewHolder.itemView.getTag());
            }
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    // Rows at or after hidePosition get the zero-angle animation and stay still in
                    // sort mode, while rows above it wobble to show they can be dragged.
                    if (hidePosition != -1){
                        if (position >= hidePosition){
                            setDefaultSortAnimate(isSort, linkageViewHolder.llLinkageItem);
                        }else {
                            setSortAnimate(isSort, linkageViewHolder.llLinkageItem);
                        }
                    }else {
                        setSortAnimate(isSort, linkageViewHolder.llLinkageItem);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {

                }
            };
            linkageViewHolder.itemView.addOnAttachStateChangeListener(listener);
            linkageViewHolder.itemView.setTag(listener);

            mRvRoomList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                    // Any open swipe menu closes as soon as the user starts dragging the list.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                        if (mItemManger.hasOpen()){
                            mItemManger.closeAllItems();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSwipe(int position) {

    }

    public List<Linkage> getSortLinkage(){
        return mLinkages;
    }

    /**
     * Entering sort mode collapses the hidden tail, and the full refresh rebinds every row with
     * the new swipe, wobble and hide-button state.
     */
    public void setSortState(boolean state){
        isSort = state;
        if (isSort){
            showHide = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onSelectedChange(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {

    }

    /**
     * Moves that touch hidePosition or anything after it are dropped, so only rows above the
     * hidden tail can be reordered. The size check ignores out-of-range indexes.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (hidePosition != -1){
            if (toPosition >= hidePosition || fromPosition >= hidePosition){
                return;
            }
        }

        if (mLinkages.size() > fromPosition && mLinkages.size() > toPosition){
            // The two entries are swapped rather than shifted, and refreshSort then renumbers
            // every index in the range between them.
            Collections.swap(mLinkages,fromPosition,toPosition);
            refreshSort(fromPosition,toPosition);
            notifyItemMoved(fromPosition,toPosition);
        }
    }

    /**
     * Sort-mode wobble: a rotation from -1 to 1 degree about the view's centre, reversing every 70
     * ms without end. When sort mode is off, any running animation is cleared.
     */
    private void setSortAnimate(boolean isAnimate, LinearLayout view){
        if (isAnimate) {
            Animation anim = new RotateAnimation(-1f, 1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setDuration(70);
            view.setAnimation(anim);
            anim.startNow();
        }else {
            view.clearAnimation();
        }
    }

    /**
     * Rotates from 0 to 0 degrees, so rows in the hidden tail keep an animation attached in sort
     * mode without visibly moving.
     */
    private void setDefaultSortAnimate(boolean isAnimate, LinearLayout view){
        if (isAnimate) {
            Animation anim = new RotateAnimation(0f, 0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setDuration(60);
            view.setAnimation(anim);
            anim.startNow();
        }else {
            view.clearAnimation();
        }
    }

    /**
     * Writes each affected item's index as its orderNo. For example, a move from 1 to 3 sets the
     * orderNo of indexes 1, 2 and 3 to "1", "2" and "3"; indexes outside the range keep their old
     * values.
     */
    private void refreshSort(int fromPosition,int toPosition){
        if (fromPosition<toPosition){
            for (int i = fromPosition;i<=toPosition;i++){
                mLinkages.get(i).setOrderNo(String.valueOf(i));
            }
        }else {
            for (int i = toPosition;i<=fromPosition;i++){
                mLinkages.get(i).setOrderNo(String.valueOf(i));
            }
        }
    }

    public void setVerticalScrolling(boolean isScrolling) {
        mVerticalScrolling = isScrolling;
    }

    public boolean isScrolling(){
        return  mVerticalScrolling || mHorizontalScrolling;
    }

    /**
     * The list must not be null. The hidden count gives hidePosition as size - hidden - 1, for
     * example 7 items with 3 hidden gives 3; with none hidden it is -1, and every row shows.
     */
    public void setData(List<Linkage> pattern) {
        mLinkages = pattern;
        mHorizontalScrolling = false;
        mVerticalScrolling = false;
        invisibleCount = 0;
        for (Linkage linkage :mLinkages){
            if (linkage.isHidden()) {
                invisibleCount++;
            }
        }
        if (invisibleCount > 0){
            hidePosition = mLinkages.size() - invisibleCount - 1;
        }else {
            hidePosition = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * 关闭已打开的滑动菜单
     */
    public void setCloseItem() {
        // Only closes when a menu is actually open, so calling it with nothing open does nothing.
        if (mItemManger.hasOpen()) {
            mItemManger.closeAllItems();
        }
    }

    public void setShowFloor(boolean showFloor){
        this.showFloorInfo = showFloor;
    }

    public void setListener(LinkageItemView.OnLinkageItemClickListener listener){
        this.listener = listener;
    }

    public interface OnAnimationEndListener{
        void animationEndListener();
    }

    private void showDeleteTimeDialog(Linkage linkage) {

        // While the app is in UDP mode, deleting is refused with a toast before any dialog
        // appears.
        if(MyApp.NeedUDP){
            ToastUtils.myToast(context, R.string.udp_conntected,false);
            return;
        }

        DialogUtil.showWarningDialog( mActivity, R.string.prompt, R.string.delete_message_linkage,
                (di, i) -> di.dismiss(),
                (di, i) -> {
                    actionDeleteLinkage(linkage);
                });

    }

    private void actionDeleteLinkage(final Linkage linkage) {


        // The house is re-read before the request, so the delete uses the current home id rather
        // than the one cached at construction.
        mCurHouseInfo= HomeTaskHandler.getInstance().getCurHouse(context);//获取当前房子信息
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {

            String homeID =mCurHouseInfo.getHomeID();

            if (linkage != null && linkage.getLinkageNo() != null) {
                String linkageNo = linkage.getLinkageNo();
                mActivity.showWaitDialog( R.string.hiflying_smartlinker_waiting);
                LinkageRequestUtils.deleteLinkage(context,homeID, linkageNo, new MyObserver(context) {
                    @Override
                    public void onSuccess(THResult rslt) {
                        mActivity.hideWaitDialog();
                        // The same object is removed from both lists, and the listener is then
                        // asked to redraw. A failed request only closes the wait dialog.
                        mLinkages.remove(linkage);
                        totalLinkages.remove(linkage);
                        if (null!= listener)
                            listener.refreshListView();
                    }

                    @Override
                    public void onFail(Throwable e, String s) {
                        mActivity.hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }

    }

    /**
     * Called from the swipe menu's closed-listener. It is blocked in UDP mode and needs a home id
     * and linkage number, otherwise it returns without a request.
     */
    final void actionCopyLinkage(final Linkage linkage) {

        if(MyApp.NeedUDP){
            ToastUtils.myToast(context, R.string.udp_conntected,false);
            return;
        }

        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {

            String homeID = mCurHouseInfo.getHomeID();

            if (linkage != null && linkage.getLinkageNo() != null) {
                String linkageNo = linkage.getLinkageNo();
                mActivity.showWaitDialog( R.string.hiflying_smartlinker_waiting);
                LinkageRequestUtils.copyLinkage(context,homeID, linkageNo, new MyObserver(context) {
                    @Override
                    public void onSuccess(THResult rslt) {
                        mActivity.hideWaitDialog();
                        // Any missing piece (result, body, "linkage" element or parsed object)
                        // ends the callback quietly after the wait dialog has closed.
                        if(rslt==null||rslt.getBody()==null) {
                            return;
                        }

                        JsonElement jsonElement = rslt.getBody().get("linkage");

                        if(jsonElement==null) {
                            return;
                        }

                        Gson gson = new Gson();
                        // The copy is taken from the server response, not cloned locally, so it
                        // carries the server-assigned data.
                        Linkage linkage = gson.fromJson(jsonElement, Linkage.class);
                        if(linkage==null) {
                            return;
                        }

                        List<LinkageCondition> conditionList = linkage.getConditions();

                        if(conditionList!=null&&conditionList.size()>0) {
                            for(LinkageCondition condition: conditionList) {
                                String type = condition.getType();
                                String typeNo = condition.getTypeNo();
                                // Conditions of type R or D with a type number get their device
                                // object from the local database. Other condition types keep
                                // whatever Gson produced.
                                if(type!=null&&(type.equals("R")||type.equals("D"))&&typeNo !=null) {
                                    condition.setDevice(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(typeNo));
                                }
                            }
                        }

                        List<LinkageExecute> linkageExecuteList = linkage.getExecutes();
                        if(linkageExecuteList!=null&&linkageExecuteList.size()>0) {
                            for(LinkageExecute execute : linkageExecuteList) {
                                String type = execute.getType();
                                String typeNo = execute.getTypeNo();
                                if(type!=null) {
                                    // Executes of type R get a device and type P a pattern, both
                                    // looked up locally by their number. Other types are left as
                                    // parsed.
                                    if(type.equals("R")&&typeNo!=null) {
                                        execute.setDevice(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(typeNo));
                                    }
                                    else if (type.equals("P")&&typeNo!=null) {
                                        execute.setPattern(PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(typeNo));
                                    }
                                }
                            }
                        }

                        // The new linkage is appended to the end of both lists before the refresh.
                        mLinkages.add(linkage);
                        totalLinkages.add(linkage);
                        if (null != listener)
                            listener.refreshListView();
                    }

                    @Override
                    public void onFail(Throwable e, String s) {
                        mActivity.hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }

    }


    /**
     * Runs after the swipe menu closes and toggles the hidden state: a hidden linkage is sent "0"
     * and a visible one "1". It is blocked in UDP mode and needs a home id and linkage number.
     */
    final void actionHideLinkage(final int position, final Linkage linkage) {

        if(MyApp.NeedUDP){
            ToastUtils.myToast(context, R.string.udp_conntected,false);
            return;
        }

        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {

            String homeID = mCurHouseInfo.getHomeID();

            if (linkage != null && linkage.getLinkageNo() != null) {
                String linkageNo = linkage.getLinkageNo();
                String isHidden = linkage.isHidden() ? "0" : "1";
                mActivity.showWaitDialog( R.string.hiflying_smartlinker_waiting);
                LinkageRequestUtils.getLinkagesHidden(context,homeID, linkageNo, isHidden, new MyObserver(context) {
                    @Override
                    public void onSuccess(THResult rslt) {
                        mActivity.hideWaitDialog();
                        // The local flag changes only after the server accepts the request, so a
                        // failure leaves the row as it was.
                        linkage.setIsHidden(isHidden);
                        mLinkages.set(position, linkage);
                        for (int i = 0; i < totalLinkages.size();i++){
                            if (totalLinkages.get(i).getLinkageNo().equals(mLinkages.get(position).getLinkageNo())){
                                totalLinkages.set(i,totalLinkages.get(i));
                            }
                        }
                        // hidePosition is not recomputed here; the hidden tail is only rebuilt
                        // when setData runs again.
                        if (null!= listener)
                            listener.refreshListView();
                    }

                    @Override
                    public void onFail(Throwable e, String s) {
                        mActivity.hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }

    }

    public int getHidePosition() {
        return hidePosition;
    }

    public void setShowOrHideItemListener(ShowOrHideItemListener showOrHideItemListener)
    {
        this.showOrHideItemListener = showOrHideItemListener;
    }

    /**
     * Replaces the totalLinkages reference with the list passed in, so later delete and copy calls
     * change that list too.
     */
    public void setLinkages(List<Linkage> linkages){
        this.totalLinkages = linkages;
    }

    public List<Linkage> getLinkages(){
        return totalLinkages;
    }

    /**
     * Holder for the expand/collapse toggle row. Its single button is bound by ButterKnife in the
     * constructor.
     */
    class HideViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_hide_framlayout)
        FrameLayout btnHide;

        public HideViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        /**
         * The rotation does not fill after, so the button snaps back when it ends. The lasting
         * angle comes from setRotation when the adapter rebinds after the listener fires.
         */
        public void showRotaAnimation(final OnAnimationEndListener listener) {

            RotateAnimation rotate = (RotateAnimation) AnimationHelper.makeRotateAnimation(0 ,180,300);
            rotate.setFillAfter(false);
            rotate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The adapter's toggle logic runs only once the animation ends, so the full
                    // list refresh does not cut the rotation short.
                    listener.animationEndListener();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            btnHide.startAnimation(rotate);
        }
    }

    class LinkageViewHolder  extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_linkage_item)
        LinearLayout llLinkageItem;
        @BindView(R.id.linkage_item)
        LinkageItemView linkageItem;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.see_layout)
        LinearLayout seeLayout;
        @BindView(R.id.action_layout)
        LinearLayout actionLayout;
        @BindView(R.id.copy_btn)
        ImageView copyBtn;
        @BindView(R.id.del_btn)
        ImageView delBtn;
        @BindView(R.id.see_image)
        ImageView seeImage;
        @BindView(R.id.see_image_btn)
        FrameLayout seeImageBtn;
        public OnAnimationEndListener onAnimationEndListener;

        public LinkageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
