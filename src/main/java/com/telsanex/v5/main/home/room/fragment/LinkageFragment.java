/*
 * Lists a home's linkages for one scope, set by the fragment arguments as a type code plus a
 * value, and lets the user toggle, edit, long-press or drag-sort them. actionGetLinkages fetches
 * the list from the server. UpdateLinkageTask then attaches local device and pattern records on a
 * worker thread, and updateListView splits, orders and numbers the list before handing it to
 * LinkageListAdapter. mLinkageList holds the latest server list, mNewLinkageList keeps a copy that
 * updateIntelligenceList filters by room, and showLinkages holds the visible part. The flags
 * isGeting, isCheckPassword, patternIsVisibleToUser and isSortState decide when reloads and item
 * actions may run.
 */
package com.telsanex.v5.main.home.room.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.networkmodule.bean.linkage.LinkageExecute;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LinkageRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.uimodule.blursubaction.views.BlurMaskLayout;
import com.telsanex.uimodule.blursubaction.views.BlurMaskView;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.device.ys.YSFloatVideoService;
import com.telsanex.v5.linkage.LinkageEditActivity;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.home.room.ShowOrHideItemListener;
import com.telsanex.v5.main.home.room.adapter.LinkageItemTouchHelpCallback;
import com.telsanex.v5.main.home.room.adapter.LinkageListAdapter;
import com.telsanex.v5.util.MyRecycleview;
import com.telsanex.v5.widget.itemview.LinkageItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LinkageFragment extends BaseFragment{

    private static final String TAG = "LinkageFragment";

    /**
     * Scope codes given to newInstance. actionGetLinkages and actionAddDefault send the stored
     * code as its decimal string, so TYPE_ROOM goes out as "1".
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_CATEGORY = 2;
    public static final int TYPE_FLOOR = 3;
    public static final int TYPE_HOUSE = 4;
    public static final int TYPE_ROOM = 1;

    /**
     * Static, so every instance shares it. newInstance, initView, actionGetLinkages and
     * actionAddDefault each overwrite it, which is why request paths re-read their own arguments
     * just before use.
     */
    protected static int linkageType;
    protected static String linkageValue = "";

    @BindView(R.id.rv_room_list)
    RecyclerView rvRoomList;
    @BindView(R.id.tv_no_link)
    HelveticaTextView tvNOLink;
    @BindView(R.id.reload_ly)
    View reloadLy;
    @BindView(R.id.show_no_linkage_img)
    ImageView showNOLinkageImg;

    private LinkageListAdapter linkageListAdapter;
    /**
     * Visible (not hidden) linkages from the last getLinkageList call; linkageLongOperate checks
     * whether only one of them is left.
     */
    private List<Linkage> showLinkages = new ArrayList<>();
    /**
     * Server list for the current load, later replaced by the split and numbered list that
     * updateListView builds.
     */
    private List<Linkage> mLinkageList = new ArrayList<>();
    /**
     * Copy of the displayed list, kept so updateIntelligenceList can filter by room without
     * refetching.
     */
    private List<Linkage> mNewLinkageList = new ArrayList<>();
    /**
     * Set just before a request is sent and cleared in both onSuccess and onFail, so a second
     * actionGetLinkages call during a pending request is dropped.
     */
    private boolean isGeting = false;
    private Unbinder bind;

    private boolean isShowFloorInfo = false;    //包含楼层信息

    Activity parent;

    /**
     * 是否只显示指定房间中的联动
     */
    private boolean selectedRoom = false;
    /**
     * True once the page has loaded while visible. onPostExecute only fills the list while it is
     * true, and onPause clears it unless a password check is running, so leaving the page forces a
     * reload on return.
     */
    private boolean patternIsVisibleToUser;
    /**
     * Room filter last passed to updateIntelligenceList; null means no filter. It is reset before
     * each reload.
     */
    private List<TbRoom> tempRooms;

    /**
     * Time of the last accepted item click; onItemClick ignores clicks less than 2000 ms after it.
     */
    private long frontTimeMillis = 0;
    /**
     * True while the password page for a toggle is open. It stops onResume and setUserVisibleHint
     * from reloading when that page closes, and keeps patternIsVisibleToUser from being cleared.
     */
    boolean isCheckPassword = false;
    /**
     * Linkage returned by the last successful actionAddDefault call.
     */
    public Linkage addDefaultLinkage;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is bound before initView because initView uses the bound RecyclerView and text
        // views.
        View view = getFragmentView(R.layout.fragment_linkage, inflater, container);
        bind = ButterKnife.bind(this, view);
        // The current house is read here because every request method returns early without a home
        // ID.
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(activity);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the view references, which is why the async callbacks check reloadLy for
        // null.
        if (bind != null) {
            bind.unbind();
        }
    }

    @OnClick(R.id.reload_ly)
    void reloadLikageListData() {
        actionGetLinkages();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause caused by the password page keeps the flag, so returning from it does not
        // trigger a new load.
        if (!isCheckPassword)
            patternIsVisibleToUser = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        parent = getActivity();
        // In sort mode a resume does not reload, so the dragged order on screen is kept until
        // actionSortLinkage sends it.
        if (isSortState) {
            return;
        }
        // Only the page the user can see loads. tempRooms is cleared first so the fresh list
        // starts without a room filter.
        if (getUserVisibleHint() && !isCheckPassword) {
            patternIsVisibleToUser = true;
            tempRooms = null;
            actionGetLinkages();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isSortState) {
            return;
        }
        // Covers a page that becomes visible while already resumed. The !patternIsVisibleToUser
        // check stops a second load when onResume has already loaded. MainActivity is asked to
        // update its filter before the list is fetched.
        if (isVisibleToUser && isResumed() && !patternIsVisibleToUser && !isCheckPassword) {
            tempRooms = null;
            if (parent != null && parent instanceof MainActivity) {
                ((MainActivity) parent).updateLinkageFilter();
            }
            actionGetLinkages();
            patternIsVisibleToUser = true;
        }
    }

    /**
     * 获取所有联动后查询联动信息
     */
    private void actionGetLinkages() {
        // Guard against overlapping loads; the first request's callbacks clear the flag.
        if (isGeting) {
            return;
        }
        // The old list is cleared even when no house is available, so the next rebuild starts
        // empty.
        mLinkageList.clear();
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeNo = mCurHouseInfo.getHomeID();
        // Requests are only sent while the fragment is attached, since getArguments and getContext
        // are needed below.
        if (isAdded()) {
            isGeting = true;
            // The static scope fields are re-read from this instance's arguments because another
            // instance may have overwritten them.
            linkageType = getArguments().getInt("linkage_type");
            linkageValue = getArguments().getString("linkage_value");
            showWaitDialog(R.string.loading);
            LinkageRequestUtils.getLinkages(getContext(), homeNo, String.valueOf(linkageType), linkageValue, new MyObserver(getContext(), true) {
                @Override
                public void onSuccess(THResult thResult) {
                    if (reloadLy != null)
                        reloadLy.setVisibility(View.GONE);
                    isGeting = false;
                    // An empty or missing array leaves mLinkageList as the cleared list. The task
                    // still runs, so updateListView shows the empty state and closes the wait
                    // dialog.
                    JsonArray ja = thResult.getBody().get("linkages").getAsJsonArray();
                    if (ja != null && ja.size() > 0) {
                        Gson gson = new Gson();
                        mLinkageList = gson.fromJson(ja, new TypeToken<List<Linkage>>() {
                        }.getType());
                    }
                    // THREAD_POOL_EXECUTOR runs the database lookups in parallel with other
                    // AsyncTasks rather than on the default serial queue.
                    new UpdateLinkageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                @Override
                public void onFail(Throwable e, String message) {
                    // On failure the reload layout appears; tapping it calls reloadLikageListData,
                    // which starts actionGetLinkages again.
                    if (reloadLy != null)
                        reloadLy.setVisibility(View.VISIBLE);
                    hideWaitDialog();
                    isGeting = false;
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * 执行(停止)联动
     *
     * @param linkage 联动
     */
    final void actionOpenOrStop(final Linkage linkage, final Switch switchButton, final HelveticaTextView labelView, final int position) {
        // While NeedUDP is set the toggle is refused. The password flag is reset and the row is
        // rebound so the switch the user flipped is redrawn from adapter data.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
            isCheckPassword = false;
            if (parent != null && parent instanceof MainActivity)
                ((MainActivity) parent).setCheckPwd(false);
            linkageListAdapter.notifyItemChanged(position);
            return;
        }
        actionOpenOrStopLinkage(linkage, switchButton, labelView, position);
    }

    private void actionOpenOrStopLinkage(Linkage linkage, Switch switchButton, HelveticaTextView labelView, int position) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeNo = mCurHouseInfo.getHomeID();
        if (linkage == null || linkage.getLinkageNo() == null) {
            return;
        }
        final String linkageNo = linkage.getLinkageNo();
        // The switch state is read after the user has flipped it: checked sends "1", and unchecked
        // or a null switch sends "0".
        final String useFlag = (switchButton != null && switchButton.isChecked()) ? "1" : "0";
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        LinkageRequestUtils.openOrStopLinkage(activity, homeNo, linkageNo, useFlag, new MyObserver(activity) {
            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                isCheckPassword = false;
                if (parent != null && parent instanceof MainActivity)
                    ((MainActivity) parent).setCheckPwd(false);
                // Only on success does the linkage take the new flag. The label turns white for
                // "1" and grey for "0", and the row is rebound to match.
                linkage.setIsUse(useFlag);
                if (switchButton != null) {
                    switchButton.setChecked(useFlag.equals("1"));
                }
                if (labelView != null) {
                    labelView.setTextColor(ContextCompat.getColor(activity, useFlag.equals("1") ? R.color.color_FFFFFF : R.color.color_666666));
                }
                linkageListAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFail(Throwable e, String message) {
                hideWaitDialog();
                isCheckPassword = false;
                if (parent != null && parent instanceof MainActivity)
                    ((MainActivity) parent).setCheckPwd(false);
                // On failure the linkage's isUse is left unchanged and the row is rebound from it.
                linkageListAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFinish() {
            }
        });
    }
    /**
     * 根据联动列表, 获取隐藏/显示列表
     */
    private List<Linkage> getLinkageList(List<Linkage> tempLinkageList) {//都是重新引用, 实体对象还同一个
        // Drops entries that are null or have no linkage number, sorts visible and hidden entries
        // with LinkageOrder, and under MainActivity moves switch linkages first. The result is
        // visible entries, then one placeholder, then hidden entries. For example, visible A(order
        // 2) and B(0) with hidden C(1) give [B, A, placeholder, C]. showLinkages is refilled with
        // the visible part.
        List<Linkage> showList = new ArrayList<>();
        List<Linkage> hideList = new ArrayList<>();
        showLinkages.clear();
        for (Linkage linkage : tempLinkageList) {
            if (linkage != null && linkage.getLinkageNo() != null && !linkage.getLinkageNo().isEmpty()) {
                if (linkage.isHidden())//隐藏被的添加
                    hideList.add(linkage);
                else
                    showList.add(linkage);
            }
        }

        if (!showList.isEmpty())
            Collections.sort(showList, new LinkageOrder());
        if (!hideList.isEmpty())
            Collections.sort(hideList, new LinkageOrder());
        List<Linkage> linkageList = new ArrayList<>();
        if (hideList.size() > 0) {
            if(parent instanceof MainActivity) {
                showList = getOrderList(showList);
                hideList = getOrderList(hideList);
            }
            linkageList.addAll(showList);
            // The placeholder is built from a newly obtained Parcel and marks where the visible
            // part ends and the hidden part begins.
            Linkage linkage = Linkage.CREATOR.createFromParcel(Parcel.obtain());
            linkageList.add(linkage);
            linkageList.addAll(hideList);
            showLinkages.addAll(showList);
        } else {
            if(parent instanceof MainActivity)
                showList = getOrderList(showList);
            showLinkages.addAll(showList);
            linkageList.addAll(showList);
        }
        return linkageList;
    }

    /**
     * Stable split: any linkage with a condition whose type is "S" in either case goes first, and
     * the rest follow, each group keeping its order. For example, [A, Bs, C] becomes [Bs, A, C]. A
     * null condition list counts as a general linkage.
     */
    private List<Linkage> getOrderList(List<Linkage> showList) {
        List<Linkage> tempList = new ArrayList<>();
        List<Linkage> switchLinkages = new ArrayList<>();
        List<Linkage> generalLinkages = new ArrayList<>();
        List<LinkageCondition> conditions;
        for(Linkage linkage : showList){
            boolean isSwitch = false;
            conditions = linkage.getConditions();
            if (conditions != null) {
                for (LinkageCondition condition : conditions) {
                    if (condition.getType().toUpperCase().equals("S"))//如果是双键切换
                        isSwitch = true;
                }
            }
            if(isSwitch)
                switchLinkages.add(linkage);
            else
                generalLinkages.add(linkage);
        }
        tempList.addAll(switchLinkages);
        tempList.addAll(generalLinkages);
        return tempList;
    }

    private void initView() {
        // Setup needs the inflated root view.
        if (rootView == null) return;
        if (activity instanceof MainActivity) {
            // Under MainActivity, while selectedRoom is set, the list setup is skipped.
            if (selectedRoom) return;
        }
        linkageType = getArguments().getInt("linkage_type");
        linkageValue = getArguments().getString("linkage_value");
        MyRecycleview linearLayoutManager = new MyRecycleview(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvRoomList.setHasFixedSize(true);
        rvRoomList.setLayoutManager(linearLayoutManager);
        // The adapter starts with the current mLinkageList object; later rebuilds pass new lists
        // through setData.
        linkageListAdapter = new LinkageListAdapter(activity, rvRoomList, mLinkageList, linkageType, linkageValue);
        rvRoomList.setAdapter(linkageListAdapter);
        linkageListAdapter.setShowFloor(isShowFloorInfo);
        linkageListAdapter.setShowOrHideItemListener(new ShowOrHideItemListener() {
            @Override
            public void showChanged(boolean isShow, int position, int count) {
                // Scrolls to the position reported when the adapter shows or hides a section.
                rvRoomList.smoothScrollToPosition(position);
            }
        });
        linkageListAdapter.setListener(new LinkageItemView.OnLinkageItemClickListener() {
            @Override
            public void onCheckChangeListener(Linkage linkage, LinkageItemView linkageItemView, Switch switchButton, HelveticaTextView labelView, int position) {
                if (isSortState) return;
                onCheckChange(linkage, linkageItemView, switchButton, labelView, position);
            }

            @Override
            public void onItemClickListener(Linkage linkage, int position) {
                if (isSortState)return;
                onItemClick(linkage, position);
            }

            @Override
            public void onItemLongClickListener(View v, Linkage linkage, RecyclerView.ViewHolder viewHolder) {
                // In sort mode a drag starts only when there is no hidden section (position -1) or
                // the row sits above it, so hidden rows cannot be dragged. Drags are started by
                // hand through the helper that setSort creates.
                if (isSortState && (linkageListAdapter.getHidePosition() == -1 || (linkageListAdapter.getHidePosition() != -1 && viewHolder.getAdapterPosition() < linkageListAdapter.getHidePosition()))){
                    if(helper != null) {
                        linkageListAdapter.setCloseItem();
                        helper.startDrag(viewHolder);
                    }
                }
                if (isSortState)return;

                // Long-press actions, like toggling, are refused while NeedUDP is set.
                if (MyApp.NeedUDP) {
                    ToastUtils.myToast(activity, R.string.udp_conntected, false);
                    return;
                }
                //判断是否含有双键切换
                boolean isSwitch = false;
                List<LinkageCondition> conditions = linkage.getConditions();
                if (conditions != null) {
                    for (LinkageCondition condition : conditions) {
                        if (condition.getType().toUpperCase().equals("S"))//如果是双键切换
                            isSwitch = true;
                    }
                }
                linkageLongOperate(v, linkage, isSwitch);

            }

            @Override
            public void refreshListView() {
                // Under MainActivity the adapter's own copy of the list is re-filtered with the
                // current room filter; an empty room list is passed as null, meaning no filter.
                // Other hosts rebuild the whole list.
                if (parent instanceof MainActivity) {
                    mNewLinkageList.clear();
                    List<Linkage> linkages = linkageListAdapter.getLinkages();
                    mNewLinkageList.addAll(linkages);
                    updateIntelligenceList(tempRooms != null && tempRooms.size() == 0 ? null : tempRooms);
                } else {
                    updateListView();
                }
            }
        });
    }

    /**
     * The scope goes into the arguments bundle so it survives fragment recreation. The static
     * fields are also set right away.
     */
    public static LinkageFragment newInstance(int type, String value) {
        linkageType = type;
        linkageValue = value;
        Bundle bundle = new Bundle();
        bundle.putInt("linkage_type", type);
        bundle.putString("linkage_value", value);
        LinkageFragment fragment = new LinkageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens a blurred overlay with a copy of the pressed row and sub-action buttons. Under
     * MainActivity, and for hidden linkages under FloorAndRoomActivity, the menu opens only for an
     * enabled switch linkage (isUse "1" and isSwitch true). The same rule applies when only one
     * visible linkage remains.
     */
    private void linkageLongOperate(View view, Linkage linkage, boolean isSwitch){
        boolean isUse;
        isUse = "1".equals(linkage.getIsUse());
        if ((parent instanceof MainActivity || (parent instanceof FloorAndRoomActivity && linkage.isHidden()))
                && (!isUse || !isSwitch))
            return;
        if(showLinkages.size() == 1 && (!isUse || !isSwitch)) return;
            // A screenshot is blurred to serve as the overlay backdrop.
            Bitmap bitmap = captureScreen();
            BlurMaskView blurMaskView = new BlurMaskView(parent);
            blurMaskView.blurMaskBitmap(bitmap);

            LinkageItemView linkageItemView = new LinkageItemView(getActivity());
            linkageItemView.setLinkage(linkage, isShowFloorInfo, MyApp.NeedUDP);
            linkageItemView.setSort(true);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int screenHeight = DensityUtils.getScreenHeight(parent);
            // Rows whose top edge is in the upper half of the screen get -1, others 0. On a 1920
            // px screen, a top of 700 gives -1 and a top of 1200 gives 0.
            int rotateScaleDireciton = (location[1] < screenHeight / 2) ? -1 : 0;


            BlurMaskLayout blurLayout = new BlurMaskLayout(parent);
            blurLayout
                    .setBackView(blurMaskView)
                    .setRoate(rotateScaleDireciton, rotateScaleDireciton)
                    .setRaduis(getResources().getDimensionPixelSize(R.dimen.dp_180))
                    .setCurrentPage((parent instanceof FloorAndRoomActivity) ? true : false)
                    .setIsUse(isUse)
                    .setHideMode(linkage.isHidden())
                    .setShowSwitch(isSwitch)
                    .addLinkageListSubView(linkageItemView, location[0], location[1], view.getWidth(), view.getHeight());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The overlay fills the activity content. onClose removes it from its parent again.
            parent.addContentView(blurLayout, params);
            blurLayout.setOnSubBtnStateListener(new BlurMaskLayout.OnSubBtnStateListener() {
                @Override
                public void onOpen() {
                    subMenuOpen = true;
                }

                @Override
                public void onClose() {
                    if (blurLayout != null && blurLayout.getParent() != null) {
                        ((ViewGroup) blurLayout.getParent()).removeView(blurLayout);
                    }
                }
            });
            // Posting waits for the overlay's layout before opening the sub-menu. subMenuOpen
            // stays false until onOpen reports it.
            blurLayout.post(() -> {
                Log.e("lake", "onItemLongClickListener: ");
                subMenuOpen = false;
                blurLayout.showSub(true);
            });
            // Tapping the backdrop closes the menu only after it has opened.
            blurMaskView.setListener(() -> {
                if (!subMenuOpen) return;
                blurLayout.showSub(false);
            });
        // Action 1 enters sort mode: it stops the floating video service, locks the pager, marks
        // the adapter and attaches the drag helper. Action 0 sends the switch-setting request. In
        // both cases an open menu is then closed.
        blurLayout.setOnSubActionClickListener((v1, actionIndex) -> {
            if(actionIndex == 1) {
                YSFloatVideoService ysFloatVideoService = YSFloatVideoService.getInstance();
                if(ysFloatVideoService != null) ysFloatVideoService.stopService();
                isSortState = true;
                ((FloorAndRoomActivity) parent).dragPager(false);
                ((FloorAndRoomActivity) parent).setSortState();
                linkageListAdapter.setSortState(isSortState);
                setSort();
            }else if(actionIndex == 0){
                setSwitchLinkage(linkage);
            }
            if(!subMenuOpen) return;
            blurLayout.showSub(false);
        });

    }

    /**
     * Written from overlay callbacks and read by the backdrop and action listeners to tell whether
     * the menu is open.
     */
    volatile boolean subMenuOpen = false;

    /**
     * When a password is required, isCheckPassword is set so the password page does not cause a
     * reload. A correct password runs the toggle after 500 ms; a wrong one flips the switch back
     * and clears the flag after 1200 ms. Without a password the toggle runs at once.
     */
    private void onCheckChange(Linkage linkage, LinkageItemView linkageItemView, Switch switchButton, HelveticaTextView labelView, int position) {
        if (shouldCheckPassword()) {
            isCheckPassword = true;
            if (parent != null && parent instanceof MainActivity)
                ((MainActivity) parent).setCheckPwd(true);
            showPassWordPageWithListener(isCheckPass -> {
                if (isCheckPass) {
                    getmHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            actionOpenOrStop(linkage, switchButton, labelView, position);
                        }
                    }, 500);
                } else {
                    getmHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCheckPassword = false;
                            if (parent != null && parent instanceof MainActivity)
                                ((MainActivity) parent).setCheckPwd(false);
                        }
                    }, 1200);
                    linkageItemView.toggle();
                }
            });
        } else {
            actionOpenOrStop(linkage, switchButton, labelView, position);
            isCheckPassword = false;
            if (parent != null && parent instanceof MainActivity)
                ((MainActivity) parent).setCheckPwd(false);
        }
    }


    private void onItemClick(Linkage linkage, int position) {
        // Also rejects the empty placeholder entry and any click in sort mode.
        if (linkage == null || linkage.isEmptyLinkage() || isSortState) {
            return;
        }
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Debounce: with an accepted click at 10000 ms, a click at 11500 is ignored, while 12100
        // is accepted, because only accepted clicks update frontTimeMillis.
        if (currentTimeMillis - frontTimeMillis < 2000) return;
        selectedRoom = false;
        frontTimeMillis = currentTimeMillis;
        // Opens the editor in mode 1 with the full linkage. The category extra parses belongType
        // as an integer, so it must hold a decimal string.
        Intent intent = new Intent(activity, LinkageEditActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("linkage_type", linkage.getBelongType());
        intent.putExtra("linkage_belong_no", linkage.getBelongTypeNo());
        intent.putExtra("linkage", linkage);//修改现有的linkage
        intent.putExtra("category", Integer.valueOf(linkage.getBelongType()));
        startActivity(intent);
    }

    public void setSelectedRoom(boolean selectedRoom) {
        this.selectedRoom = selectedRoom;
    }

    public void showFloor(boolean showFloor) {
        isShowFloorInfo = showFloor;
    }

    /**
     * Null shows every saved linkage; an empty list shows the "no linkage" text. Any other list
     * collects, room by room: floor entries whose floorNo equals the linkage's belongTypeNo,
     * whole-house entries with belongType "0", and other rooms with belongType "1" and a matching
     * roomNo. The result is then regrouped by getLinkageList.
     */
    public void updateIntelligenceList(List<TbRoom> roomLIst) {
        // With nothing loaded, the empty image shows and the filter is not stored.
        if (mLinkageList.size() == 0) {
            tvNOLink.setText(R.string.no_all_linkage_intelligence);
            showNOLinkageImg.setVisibility(View.VISIBLE);
            return;
        }
        tempRooms = roomLIst;
        linkageListAdapter.notifyDataSetChanged();
        showNOLinkageImg.setVisibility(View.GONE);
        if (roomLIst == null) {
            if (mNewLinkageList.size() > 0) {
                tvNOLink.setVisibility(View.GONE);
                rvRoomList.setVisibility(View.VISIBLE);
                // mNewLinkageList is replaced by the regrouped list, placeholder included, and
                // that becomes the base for later filtering.
                mNewLinkageList = getLinkageList(mNewLinkageList);
                if (mNewLinkageList.size() == 0) {
                    updateUI();
                } else {
                    linkageListAdapter.setData(mNewLinkageList);
                }
            } else {
                updateUI();
            }
        } else {
            if(roomLIst.size() == 0) {
                tvNOLink.setText(getResources().getString(R.string.no_linkage));
                tvNOLink.setVisibility(View.VISIBLE);
                rvRoomList.setVisibility(View.GONE);
                return;
            }
            tvNOLink.setVisibility(View.GONE);
            rvRoomList.setVisibility(View.VISIBLE);
            List<Linkage> tempList = new ArrayList<>();
            for (int i = 0; i < roomLIst.size(); i++) {
                TbRoom room = roomLIst.get(i);
                for (int j = 0; j < mNewLinkageList.size(); j++) {
                    // Room kinds are told apart by comparing the room type with the localized
                    // floor and whole-house strings.
                    if (getResources().getString(R.string.floor_name).equals(room.getType())) {
                        if (room.getFloorNo().equals(mNewLinkageList.get(j).getBelongTypeNo())) {
                            tempList.add(mNewLinkageList.get(j));
                        }
                    }else if (room.getType().equals(getResources().getString(R.string.whole_house))) {
                        if ("0".equals(mNewLinkageList.get(j).getBelongType())) {
                            tempList.add(mNewLinkageList.get(j));
                        }
                    } else {
                        if ("1".equals(mNewLinkageList.get(j).getBelongType())) {
                            if (room.getRoomNo().equals(mNewLinkageList.get(j).getBelongTypeNo())) {
                                tempList.add(mNewLinkageList.get(j));
                            }
                        }
                    }
                }
            }
            if(tempList.size() > 0){
                List<Linkage> updateList = getLinkageList(tempList);
                linkageListAdapter.setData(updateList);
            }else{
                tvNOLink.setText(getResources().getString(R.string.no_linkage));
                tvNOLink.setVisibility(View.VISIBLE);
                rvRoomList.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 更新联动列表
     */
    public void updateListView() {
        // Rebuilds the whole list from mLinkageList and closes the wait dialog the load opened.
        hideWaitDialog();
        mNewLinkageList.clear();
        if (mLinkageList != null && mLinkageList.size() > 0) {
            mLinkageList = getLinkageList(mLinkageList);
            // Order numbers are rewritten to match display positions, placeholder included, so [B,
            // A, placeholder, C] becomes "0" to "3".
            for (int i = 0; i < mLinkageList.size(); i++) {
                mLinkageList.get(i).setOrderNo(String.valueOf(i));
            }
            linkageListAdapter.setData(mLinkageList);

            if(parent instanceof MainActivity){
                // Under MainActivity the adapter also gets a separate copy, which refreshListView
                // reads back for filtering.
                List<Linkage> linkages = new ArrayList<>(mLinkageList);
                linkageListAdapter.setLinkages(linkages);
            }
        } else {
            linkageListAdapter.setData(mLinkageList);
        }

        if (mLinkageList != null && mLinkageList.size() > 0) {
            tvNOLink.setVisibility(View.GONE);
            showNOLinkageImg.setVisibility(View.GONE);
            rvRoomList.setVisibility(View.VISIBLE);
        } else {
            if(parent instanceof MainActivity) {
                tvNOLink.setText(R.string.no_all_linkage_intelligence);
                showNOLinkageImg.setVisibility(View.VISIBLE);
            }else{
                tvNOLink.setText(getResources().getString(R.string.no_linkage));
                showNOLinkageImg.setVisibility(View.GONE);
            }
            tvNOLink.setVisibility(View.VISIBLE);
        }
        // Refills the filtering base with the list just shown; it was cleared at the start of this
        // method.
        mNewLinkageList.addAll(mLinkageList); //用于之后的筛选
    }

    /**
     * Runs off the main thread and attaches local records to each linkage. Conditions of type "R"
     * or "D" and executes of type "R" get a device, and executes of type "P" get a pattern.
     * Entries with a null type or number are skipped, and lookups that find nothing leave the
     * entry unchanged.
     */
    class UpdateLinkageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (mLinkageList != null && mLinkageList.size() > 0) {
                    for (Linkage linkage : mLinkageList) {
                        List<LinkageCondition> conditions = linkage.getConditions();
                        if (conditions != null && conditions.size() > 0) {
                            for (LinkageCondition condition : conditions) {
                                String type = condition.getType();
                                String typeNo = condition.getTypeNo();
                                //设置联动信息
                                if(type == null || typeNo == null)continue;
                                if (type.equals("R") || type.equals("D")) {
                                    TbDevice deviceFromDBByDeviceNo = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(typeNo);
                                    if (deviceFromDBByDeviceNo != null)
                                        condition.setDevice(deviceFromDBByDeviceNo);
                                }
                            }
                        }

                        List<LinkageExecute> executes = linkage.getExecutes();
                        if (executes != null && executes.size() > 0) {
                            for (LinkageExecute execute : executes) {
                                String type = execute.getType();
                                String typeNo = execute.getTypeNo();
                                if(type == null)continue;
                                if (type.equals("R") && typeNo != null) {
                                    TbDevice deviceFromDBByDeviceNo = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(typeNo);
                                    if (deviceFromDBByDeviceNo != null)
                                        execute.setDevice(deviceFromDBByDeviceNo);
                                } else if (type.equals("P") && typeNo != null) {
                                    //情景设置
                                    TbPattern patternFromDBByPatternNo = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(typeNo);
                                    if (patternFromDBByPatternNo != null)
                                        execute.setPattern(patternFromDBByPatternNo);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                hideWaitDialog();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // If the page was left during the lookups, only the dialog closes and the list waits
            // for the next load.
            if (!patternIsVisibleToUser) {
                hideWaitDialog();
                return;
            }
            updateListView();
        }
    }

    /**
     * Ascending by orderNo, which must be a decimal integer string. On equal numbers, a name
     * containing the new_linkage string sorts first; for example, two entries with order 3 named
     * "New linkage 2" and "Lights" compare as -1.
     */
    private class LinkageOrder implements Comparator<Linkage> {

        @Override
        public int compare(Linkage sourceLinkage, Linkage targetLinkage) {
            if (Integer.parseInt(sourceLinkage.getOrderNo()) - Integer.parseInt(targetLinkage.getOrderNo()) == 0) {
                if (sourceLinkage.getName().contains(getString(R.string.new_linkage)) && targetLinkage.getName().contains(getString(R.string.new_linkage))) {
                    return 0;
                } else if (sourceLinkage.getName().contains(getString(R.string.new_linkage))) {
                    return -1;
                } else if (targetLinkage.getName().contains(getString(R.string.new_linkage))) {
                    return 1;
                }
            }
            return Integer.parseInt(sourceLinkage.getOrderNo()) - Integer.parseInt(targetLinkage.getOrderNo());
        }
    }

    /**
     * Empty state: shows the image and the "no linkage" text and hides the list.
     */
    private void updateUI() {
        showNOLinkageImg.setVisibility(View.VISIBLE);
        tvNOLink.setText(R.string.no_all_linkage_intelligence);
        tvNOLink.setVisibility(View.VISIBLE);
        rvRoomList.setVisibility(View.GONE);
    }

    /** 联动排序
     *  上下拖动设置界面
     */
    private boolean isSortState = false;
    private ItemTouchHelper helper;
    /**
     * Swipe and drag are both switched off on the callback. Drags begin only through
     * helper.startDrag in the long-press handler, and actionSortLinkage detaches the helper when
     * sorting ends.
     */
    private void setSort() {
        LinkageItemTouchHelpCallback linkageItemTouchHelpCallback = new LinkageItemTouchHelpCallback(linkageListAdapter);
        linkageItemTouchHelpCallback.setSwipeEnable(false);
        linkageItemTouchHelpCallback.setDragEnable(false);
        helper = new ItemTouchHelper(linkageItemTouchHelpCallback);
        helper.attachToRecyclerView(rvRoomList);
    }

    /**
     * Sends the switch-setting trigger for one linkage; either result just closes the wait dialog
     * without changing the list.
     */
    private void setSwitchLinkage(Linkage linkage) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeNo = mCurHouseInfo.getHomeID();
        if (linkage == null || linkage.getLinkageNo() == null) {
            return;
        }
        String linkageNo = linkage.getLinkageNo();
        showWaitDialog(R.string.wait_info);
        LinkageRequestUtils.triggerSwitchSettingLinkage(activity, homeNo, linkageNo, new MyObserver(activity) {
            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String message) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Sends the adapter's sorted list. Only on success does the fragment leave sort mode, detach
     * the drag helper and unlock the pager, so after a failure the user stays in sort mode.
     */
    public void actionSortLinkage(){
        if(linkageListAdapter == null || linkageListAdapter.getSortLinkage() == null || linkageListAdapter.getSortLinkage().size() <= 0 || mCurHouseInfo.getHomeID() == null) return;
        showWaitDialog(R.string.wait_info);
        List<Linkage> linkageList = linkageListAdapter.getSortLinkage();
        LinkageRequestUtils.linkageSort(activity, mCurHouseInfo.getHomeID(), linkageList, new MyObserver(activity) {
            @Override
            public void onFail(Throwable e, String message) {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                isSortState = false;
                linkageListAdapter.setSortState(isSortState);
                if(helper != null){
                    helper.attachToRecyclerView(null);
                    helper = null;
                }
                ((FloorAndRoomActivity)parent).dragPager(true);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void addDefaultLinkage(Context mContext){
        actionAddDefault(mContext);
    }
    /**
     * Asks the server to create a default linkage in this fragment's scope with flag "1". The
     * given context is used for the request because activity may be null here.
     */
    private void actionAddDefault(Context mContext) {
        // The house is read again from the given context, since this can run before onCreateView
        // has set it.
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(mContext);
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeNo = mCurHouseInfo.getHomeID();
        if(activity != null)
            showWaitDialog(R.string.hiflying_smartlinker_waiting);
        linkageType = getArguments().getInt("linkage_type");
        linkageValue = getArguments().getString("linkage_value");
        LinkageRequestUtils.addDefaultLinkage(mContext, homeNo, String.valueOf(linkageType), linkageValue, "1", new MyObserver(mContext) {
            @Override
            public void onSuccess(THResult thResult) {
                if (activity != null) {
                    hideWaitDialog();
                    ((FloorAndRoomActivity) activity).initLinkageTab();
                }

                // On success the new linkage is inserted at index 0, and every entry is renumbered
                // from 0. The former first entry moves from "0" to "1", and the list is pushed to
                // the adapter only when one exists.
                JsonObject jsonObject = thResult.getBody().get("linkage").getAsJsonObject();
                if (jsonObject != null) {
                    addDefaultLinkage = new Gson().fromJson(jsonObject, Linkage.class);
                    if(addDefaultLinkage != null && !addDefaultLinkage.getLinkageNo().isEmpty() && linkageListAdapter != null){
                        mLinkageList.add(0, addDefaultLinkage);
                        showLinkages.add(addDefaultLinkage);
                        for(int i = 0; i < mLinkageList.size(); i++){
                            mLinkageList.get(i).setOrderNo(String.valueOf(i));
                        }
                        linkageListAdapter.setData(mLinkageList);
                    }
                }
                if (reloadLy != null)
                    reloadLy.setVisibility(View.GONE);
            }

            @Override
            public void onFail(Throwable e, String message) {
                if (activity != null)
                    hideWaitDialog();
                if (reloadLy != null)
                    reloadLy.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
