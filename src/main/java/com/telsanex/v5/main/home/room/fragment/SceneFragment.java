/*
 * Shows a two-column grid of scenes (TbPattern) and device groups for whichever host activity
 * holds it, reading the list from the host or from PatternTaskHandler's database depending on the
 * host's type. Tapping a scene runs it on the server with an animation and a sound. Tapping a
 * group opens a device screen chosen by type and subtype, and tapping an icon opens the pattern
 * settings. A long press opens a blurred overlay menu for favourite, sort and timing actions.
 * While isSortState is set, clicks, list refreshes and onResume reloads are skipped until
 * actionSortScene succeeds; successful server changes update PatternTaskHandler and then call
 * initData.
 */
package com.telsanex.v5.main.home.room.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.pattern.TbDeviceGroup;
import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.event.SceneEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.request.SceneRequestUtils;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.uimodule.blursubaction.views.BlurMaskLayout;
import com.telsanex.uimodule.blursubaction.views.BlurMaskView;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.device.airconditioner.AirConditionActivity;
import com.telsanex.v5.device.curtain.BlindCurtainActivity;
import com.telsanex.v5.device.curtain.KHCurtainActivity;
import com.telsanex.v5.device.curtain.RollerCurtainActivity;
import com.telsanex.v5.device.floorheating.FloorHeatingActivity;
import com.telsanex.v5.device.lamp.DimmerLightsActivity;
import com.telsanex.v5.device.powersupply.DGPowerSupplyActivity;
import com.telsanex.v5.device.setting.belong.SceneBelongActivity;
import com.telsanex.v5.device.wireless.Wireless1KeysActivity;
import com.telsanex.v5.device.wireless.Wireless2KeysActivity;
import com.telsanex.v5.device.wireless.Wireless3KeysActivity;
import com.telsanex.v5.device.wireless.Wireless7KeysActivity;
import com.telsanex.v5.device.wireless.WirelessKHCurtainsActivity;
import com.telsanex.v5.device.wireless.WirelessRollerCurtainsActivity;
import com.telsanex.v5.device.ys.YSFloatVideoService;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.home.OnRecyclerCallback;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.home.room.adapter.SceneItemTouchHelpCallback;
import com.telsanex.v5.main.home.room.adapter.SceneListAdapter;
import com.telsanex.v5.scene.PatternSettingActivity;
import com.telsanex.v5.service.PatternListEvent;
import com.telsanex.v5.setting.TimeListActivity;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.itemview.SceneItemView;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 场景列表fragment
 *
 */
public class SceneFragment extends BaseFragment {

    /**
     * Request code passed to startActivityForResult in showPatternSettingView; onActivityResult
     * reloads only when this code comes back with result code 100.
     */
    private static final int REQUEST_PATTERN = 10;
    private static final String TAG = "SceneFragment";

    @BindView(R.id.rv_room_scene_list)
    RecyclerView rvRoomList;

    @BindView(R.id.show_no_scene)
    HelveticaTextView showNoScene;

    @BindView(R.id.show_no_scene_img)
    ImageView noSceneImg;

    private SceneListAdapter sceneListAdapter;
    private List<TbPattern> tbPatterns;
    /**
     * Rebuilt only in onResume by filtering tbPatterns. The long-press drag check indexes it by
     * adapter position, so it is read as if it follows the adapter's order.
     */
    private List<TbPattern> tbPatternsShow = new ArrayList<>();//展示的场景
    /**
     * Set in onAttach only for a FloorAndRoomActivity host, reassigned from getActivity in
     * initData, and cleared in onDetach.
     */
    private Activity parent;

    /**
     * Set true by the overlay's onOpen and reset to false just before the menu is asked to open;
     * backdrop taps and action clicks close the menu only while it is true.
     */
    volatile boolean subMenuShown = false;

    /**
     * Passed to the adapter and to the temporary SceneItemView in the long-press overlay; set for
     * SceneBelongActivity and MainActivity hosts.
     */
    private boolean isShowFloorInfo = false;
    /**
     * When true, the adapter hides the settings entry, and icon clicks and long presses are
     * ignored.
     */
    private boolean canNotSet = false;
    /**
     * Entered from the long-press menu and left only when actionSortScene succeeds; while true,
     * clicks, list updates and onResume reloads are skipped.
     */
    private boolean isSortState = false;
    /**
     * Created in setSort and detached and cleared after a successful sort; long presses start
     * drags through it only while it is non-null.
     */
    private ItemTouchHelper helper;
    /**
     * Captured in initView; used for sounds, toasts and starting device screens.
     */
    private Activity activity;

    /**
     * Picks the data source from the host type: FloorAndRoomActivity gives its patterns with its
     * groups added, SceneBelongActivity gives its patterns with floor info shown and settings
     * hidden, and MainActivity reads the ordered frequent scenes from the database. The three
     * checks are independent, so an unknown host leaves tbPatterns as it was. The list and flags
     * are then pushed into the adapter.
     */
    private void initData() {
        parent = getActivity();
        if (parent instanceof FloorAndRoomActivity) {
            showNoScene.setText(R.string.no_scene);
            tbPatterns = ((FloorAndRoomActivity) parent).getPatternData();
            List<TbDeviceGroup> patternGroup = ((FloorAndRoomActivity) parent).getPatternGroup();
            // Groups are appended to the end of the list object the host returned, so they appear
            // after the scenes in the grid.
            tbPatterns.addAll(patternGroup);
        }
        if (parent instanceof SceneBelongActivity) {
            showNoScene.setText(R.string.no_scene_belong);
            isShowFloorInfo = true;
            canNotSet = true;
            tbPatterns = ((SceneBelongActivity) parent).getPatternData();
        }
        if (parent instanceof MainActivity) {
            // True when the database holds any scene at all, even if none is frequent, so an empty
            // grid can show a different message and image depending on whether scenes exist.
            boolean hasData = hasPatternData();
            showNoScene.setText(hasData ? R.string.no_scene_intelligence : R.string.no_all_scene_intelligence);
            isShowFloorInfo = true;
            tbPatterns = getPatternData();
            noSceneImg.setImageResource(hasData ? R.mipmap.img_nocommonlusedscene : R.mipmap.img_nocommonladdscene);
            if (showNoScene != null) {
                showNoScene.setVisibility(tbPatterns == null || tbPatterns.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }
        // A null or empty list shows the "no scene" text; any entry hides it.
        if (showNoScene != null) {
            showNoScene.setVisibility(tbPatterns == null || tbPatterns.size() == 0 ? View.VISIBLE : View.GONE);
        }
        // The adapter is null until initView runs. The list and both flags are set before
        // notifyDataSetChanged so the redraw uses all of them.
        if (sceneListAdapter != null) {
            sceneListAdapter.setScenes(tbPatterns);
            sceneListAdapter.setShowFloor(isShowFloorInfo);
            sceneListAdapter.setHideSet(canNotSet);
            sceneListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs one scene on the server. The lock on the fragment covers only the checks and the start
     * of the request; the callbacks run later, outside it. It returns without any request when the
     * pattern, house info or activity is null, or when the pattern number or home ID is empty.
     */
    public void actionOperatePattern(final SceneItemView sceneIcon, TbPattern pattern) {
        synchronized (this) {
            if (pattern == null || mCurHouseInfo == null || getActivity() == null) {
                Log.e(TAG, "setPatternHide: tbPattern == null || mCurHouseInfo == null");
                return;
            }
            String homeID = mCurHouseInfo.getHomeID();
            String patternNo = pattern.getPatternNo();
            if (TextUtils.isEmpty(patternNo) || TextUtils.isEmpty(homeID)) {
                return;
            }
            // The icon animation starts before the request is sent; whichever callback arrives
            // ends it with a success or failure state and plays the matching sound.
            sceneIcon.translationAnimation();
            OperateRequestUtils.operatePattern(getActivity(), homeID, patternNo, "",
                    new MyObserver(getActivity()) {
                        @Override
                        public void onSuccess(THResult thResult) {
                            Log.e(TAG, "执行场景 onSuccess: ");
                            sceneIcon.showAnimationEndStatus(true);
                            Utils.sceneFinishSound(activity);
                        }
                        @Override
                        public void onFail(Throwable throwable, String s) {
                            sceneIcon.showAnimationEndStatus(false);
                            Utils.sceneErrorSound(activity);
                        }
                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }
    @Override
    public void patternListUpdate(PatternListEvent event) {
        super.patternListUpdate(event);
        // In sort mode the list being dragged is not replaced by an incoming update.
        if(isSortState) {
            return;
        }
        initData();
    }

    /**
     * Registers the adapter callbacks; it needs sceneListAdapter to exist, which is why initView
     * calls it only after creating the adapter.
     */
    private void initEvent() {
        sceneListAdapter.setListener(new OnRecyclerCallback.OnNormalCallback<TbPattern>() {
            @Override
            public void onItemClickListener(final View v, final TbPattern object, int positon) {
                if(isSortState) {
                    return;
                }
                // A group opens a device screen only if its pattern number contains "qz_"; any
                // other group does nothing. A plain scene runs only when the clicked view is a
                // SceneItemView, after a password prompt if shouldCheckPassword requires one.
                if (object instanceof TbDeviceGroup) {
                    if(object.getPatternNo().contains("qz_")){
                        startGroupActivity((TbDeviceGroup) object);
                    }
                } else if (v instanceof SceneItemView) {
                    if (shouldCheckPassword(object)) {
                        // The scene runs only when the password page reports confirm as true.
                        showPassWordPageWithListener(confirm -> {
                            if (confirm) {
                                actionOperatePattern((SceneItemView) v, object);
                            }
                        });
                    } else {
                        actionOperatePattern((SceneItemView) v, object);
                    }

                }
            }

            @Override
            public void onItemIconClickListener(View v, TbPattern object) {
                // Icon clicks are ignored when settings are hidden or during sorting; otherwise
                // the settings screen opens, behind a password prompt if one is required.
                if(canNotSet || isSortState) {
                    return;
                }
                if (shouldCheckPassword(object)) {
                    showPassWordPageWithListener(confirm -> {
                        if (confirm) {
                            showPatternSettingView(object);
                        }
                    });
                } else {
                    showPatternSettingView(object);
                }
            }

            @Override
            public void onItemLongClickListener(View v, TbPattern object, RecyclerView.ViewHolder holder) {
                Log.e(TAG,"onItemLongClickListener: " + object.getName());
                // In sort mode a long press starts a drag for a non-group item whose adapter
                // position lies inside tbPatternsShow; groups never move. The next check then
                // returns, so the menu is not opened while sorting.
                if(isSortState){
                    if(holder.getAdapterPosition() < tbPatternsShow.size()){
                        if(!(tbPatternsShow.get(holder.getAdapterPosition()) instanceof TbDeviceGroup)) {
                            if (helper != null) {
                                helper.startDrag(holder);
                            }
                        }
                    }
                }
                if(canNotSet || isSortState) {
                    return;
                }
                // While MyApp.NeedUDP is set, the long-press menu is refused with a toast, the
                // same rule showPatternSettingView applies.
                if (MyApp.NeedUDP) {//如果本地连着udp，不予设置
                    ToastUtils.myToast(activity, R.string.udp_conntected, false);
                    return;
                }
                patternLongOperate(v, object);
            }
        });
        // When an item is shown the grid scrolls to hidePosition, otherwise to showPosition.
        sceneListAdapter.setShowOrHideItemListener((isShow, hidePosition, showPosition) -> {
            if(isShow){
                rvRoomList.smoothScrollToPosition(hidePosition);
            } else {
                rvRoomList.smoothScrollToPosition(showPosition);
            }
        });
    }

    /**
     * Binds the views, builds a vertical grid with two columns and zero-dp spacing, and creates
     * the adapter with a null list; data arrives later through initData.
     */
    private void initView(View itemView) {
        ButterKnife.bind(this, itemView);

        showNoScene.setText(R.string.no_scene);

        activity = getActivity();
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        int spanVertical = DensityUtils.dip2px(getActivity(), 0);
        int spanHorizontal = DensityUtils.dip2px(getActivity(), 0);
        rvRoomList.setHasFixedSize(true);

        // Adding the decoration only when none exists keeps the spacing from stacking if this view
        // is set up again.
        if (rvRoomList.getItemDecorationCount() == 0) {
            rvRoomList.addItemDecoration(new SpacesItemDecoration(spanVertical, spanHorizontal));
        }
        sceneListAdapter = new SceneListAdapter(getActivity(), null);
        // The item at the adapter's hidePosition spans both columns and every other item spans
        // one; with hidePosition 3, item 3 takes a full row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(sceneListAdapter.getHidePosition() == position){
                    return 2;
                }
                return 1;
            }
        });
        rvRoomList.setLayoutManager(gridLayoutManager);
        rvRoomList.setAdapter(sceneListAdapter);

        initEvent();

    }

    /**
     * Builds the long-press menu: a blurred screenshot as the backdrop, a copy of the pressed item
     * placed at the same screen position, and the menu added over the whole activity content.
     */
    private void patternLongOperate(View view, TbPattern object) {
        Bitmap bitmap = captureScreen();
        BlurMaskView backView = new BlurMaskView(parent);
        backView.blurMaskBitmap(bitmap);

        SceneItemView tmpBtnView = new SceneItemView(getActivity());
        tmpBtnView.setPattern(object,isShowFloorInfo);
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int halfScreenHeight = DensityUtils.getScreenHeight(parent) / 2;
        // Items whose top lies above mid-screen get -1, the rest get 0; on a 1920 px screen the
        // half is 960, so an item at y=400 gets -1 and one at y=1200 gets 0.
        int roate = locations[1] < halfScreenHeight ? -1 : 0;
        boolean isOrdinaryMember = Utils.judgeIsOrdinaryMembers(mCurHouseInfo);
        final BlurMaskLayout blurMaskLayout = new BlurMaskLayout(parent).setBackView(backView).setRoate(roate, roate)
                .setRaduis(getResources().getDimensionPixelSize(R.dimen.dp_180)).setCurrentPage(parent instanceof FloorAndRoomActivity)
                .setFavourite(tmpBtnView.isFavourite())
                .setHideMode(tmpBtnView.isHide())
                .addListSubView(tmpBtnView,
                locations[0], locations[1], view.getWidth(), view.getHeight(), isOrdinaryMember);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added over the host's whole content; onClose removes it from its parent again so
        // overlays do not pile up.
        parent.addContentView(blurMaskLayout, lp);
        blurMaskLayout.setOnSubBtnStateListener(new BlurMaskLayout.OnSubBtnStateListener() {
            @Override
            public void onOpen() {
                subMenuShown = true;
            }
            //关闭时清除弹出的覆写层
            @Override
            public void onClose() {
                if (blurMaskLayout != null && blurMaskLayout.getParent() != null) {
                    ((ViewGroup) blurMaskLayout.getParent()).removeView(blurMaskLayout);
                }
            }
        });
        // Posting waits until the overlay is attached before opening the menu; the flag is reset
        // so that only the onOpen callback marks the menu as open.
        blurMaskLayout.post(() -> {
            Log.e("scene_dev","onItemLongClickListener: ");
            subMenuShown = false;
            blurMaskLayout.showSub(true);
        });
        // Backdrop taps close the menu only after onOpen has fired.
        backView.setListener(() -> {
            if(!subMenuShown){
                return;
            }
            blurMaskLayout.showSub(false);
        });
        // Position 1 enters sort mode: it stops the floating video service if one exists, locks
        // the host's pager, tells the host, switches the adapter and attaches the drag helper.
        // Position 0 sets the favourite flag to the opposite of the copy's current state, and
        // position 2 opens the timing list. The menu is then closed if it is open.
        blurMaskLayout.setOnSubActionClickListener((view1, position) -> {
            if(position == 1){
                YSFloatVideoService ysFloatVideoService = YSFloatVideoService.getInstance();
                if(ysFloatVideoService != null){
                    ysFloatVideoService.stopService();
                }

                isSortState = true;
                ((FloorAndRoomActivity)parent).dragPager(false);
                ((FloorAndRoomActivity)parent).setSortState();

                sceneListAdapter.setSortState(isSortState);
                setSort();
            } else if(position == 0){ //设置常用场景
                setFrequentlyPattern(object, !tmpBtnView.isFavourite());
            } else if(position == 2){ //定时执行
                showSceneTimingPage(object);
            }
            if(!subMenuShown){
                return;
            }
            blurMaskLayout.showSub(false);
        });
    }

    /**
     * Sends the favourite flag as "1" or "0" with item type "P". The wait dialog is closed in both
     * the success and failure callbacks.
     */
    private void setFrequentlyPattern(TbPattern object, boolean isHideSet){
        if(mCurHouseInfo == null ){
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if(TextUtils.isEmpty(homeId)){
            return;
        }
        showWaitDialog(R.string.loading_text_setting);
        SceneRequestUtils.setFrequentlyDeviceAndPattern(getActivity(), homeId, object.getPatternNo(), "P", isHideSet? "1":"0",
                new MyObserver(getActivity()) {
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        TbPattSetting setting = object.getSetting();
                        NetWorkModule.getInstance().setDaoSession(object);
                        setting.setIsFavorties(isHideSet ? "1" : "0");
                        // Marking a scene as favourite when it is not hidden changes nothing more.
                        // In every other case, such as removing the favourite or marking a hidden
                        // scene as favourite, the scene is shown locally and unhidden on the
                        // server. For example, isHideSet true with isHidden "1" unhides it, and
                        // isHideSet false always unhides it.
                        if(isHideSet && !"1".equals(setting.getIsHidden())){
                        } else {
                            setting.setIsHidden("0");
                            setPatternHide(object, false);
                        }
                        // The updated setting is stored before initData rebuilds the list from it.
                        PatternTaskHandler.getInstance().put(setting);
                        initData();
                    }

                    @Override
                    public void onFail(Throwable throwable, String code) {
                        hideWaitDialog();
                        // Only failure code "10071" shows a toast; any other failure just closes
                        // the dialog.
                        if ("10071".equals(code)) {
                            ToastUtils.myToast(getActivity(), R.string.scene_not_add, false);
                        }
                    }
                    @Override
                    public void onFinish() {

                    }
                });
    }
    /**
     * Sends the hidden flag to the server first. The local setting changes only on success,
     * followed by a list reload; failures are only logged.
     */
    private void setPatternHide(final TbPattern tbPattern, final boolean isHide) {
        if (tbPattern == null || mCurHouseInfo == null || getActivity() == null) {
            Log.e(TAG, "setPatternHide: tbPattern == null || mCurHouseInfo == null");
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        String patternNo = tbPattern.getPatternNo();
        if (TextUtils.isEmpty(patternNo) || TextUtils.isEmpty(homeID)) {
            return;
        }
        SceneRequestUtils.setHidden(getActivity(), homeID, patternNo, isHide ? "1" : "0",
                new MyObserver(getActivity()) {
                    @Override
                    public void onSuccess(THResult thResult) {
                        Log.e(TAG, "onSuccess: ");
                        TbPattSetting setting = tbPattern.getSetting();
                        setting.setIsHidden(isHide ? "1" : "0");
                        PatternTaskHandler.getInstance().put(setting);
                        initData();
                    }

                    @Override
                    public void onFail(Throwable throwable, String s) {
                        Log.e(TAG, "onFailure: ");
                    }

                    @Override
                    public void onFinish() {
                        Log.e(TAG, "onFinish: ");
                    }
                });
    }
    /**
     * Drag and swipe are both turned off on the callback, so dragging can start only through
     * startDrag in the long-press handler.
     */
    private void setSort(){
        SceneItemTouchHelpCallback callback = new SceneItemTouchHelpCallback(sceneListAdapter);
        callback.setSwipeEnable(false);
        callback.setDragEnable(false);
        helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rvRoomList);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the settings screen for REQUEST_PATTERN returns result code
        // 100.
        if (requestCode == REQUEST_PATTERN && resultCode == 100) {
            initData();
        }
    }

    /**
     * 跳转到场景设置页面
     *
     * @param pattern 当前场景对象
     */
    private void showPatternSettingView(TbPattern pattern) {
        // While MyApp.NeedUDP is set, the settings screen is refused with a toast.
        if (MyApp.NeedUDP) {//如果本地连着udp，不予设置
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
            return;
        }
        // isFastClick returning true suppresses a repeated launch.
        if (!BaseFragment.isFastClick()) {
            Intent intent = new Intent(getActivity(), PatternSettingActivity.class);
            intent.putExtra("pattern_no", pattern.getPatternNo());
            startActivityForResult(intent, REQUEST_PATTERN);
        }
    }

    //打开组合设备页面
    private void startGroupActivity(TbDeviceGroup object) {
        // The type comes from the group's first online device, falling back to the first device in
        // the group when it is null.
        String type = object.getFirstOnlineDevice().getType();
        if (type == null) {
            type = object.getDevices().get(0).getType();
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }

        // Type 2 goes to the dimmer screen, 1 to power supply, 3 to wireless panels, 7 to curtains
        // by subtype, 10006 to floor heating and 10005 to air conditioning; any other type opens
        // nothing.
        switch (Integer.parseInt(type)) {
            case 2:
                showLightDevice(object);
                break;
            case 1:
                showPowerSupply(object);
                break;
            case 3:
                showWirelessDevice(object);
                break;
            case 7:
                showElectricMachineDevice(object);
                break;
            case 10006:
                showFloorHeatingDevice(object);
                break;
            case 10005:
                showAirConditionDevice(object);
                break;
            default:
                break;
        }

    }


    /**
     * 空调
     */
    private void showAirConditionDevice(TbDeviceGroup object) {
        Intent intent = new Intent(activity, AirConditionActivity.class);
        intent.putExtra("device_group", object);
        // This extra is set only on the air-conditioner screen.
        intent.putExtra("do_not_need_replay", true);
        activity.startActivity(intent);
    }


    /**
     * 电动机
     */
    private void showElectricMachineDevice(TbDeviceGroup object) {
        // Subtype uses the same fallback as the type, from the first online device to the first
        // device.
        String subtype = object.getFirstOnlineDevice().getSubType();
        if (subtype == null) {
            subtype = object.getDevices().get(0).getSubType();
        }
        if (TextUtils.isEmpty(subtype)) {
            return;
        }
        Intent intent = null;
        // Each subtype set picks one of the three curtain screens; an unmatched subtype leaves
        // intent null, so nothing opens.
        if ("2102".equals(subtype) || subtype.equals("9021")) {
            intent = new Intent(activity, RollerCurtainActivity.class);
        } else if ("2101".equals(subtype) || subtype.equals("9020") || subtype.equals("9030")) {
            intent = new Intent(activity, KHCurtainActivity.class);
        } else if ("2103".equals(subtype) || subtype.equals("9022")) {
            intent = new Intent(activity, BlindCurtainActivity.class);
        }
        if (intent != null) {
            intent.putExtra("device_group", object);
            activity.startActivity(intent);
        }
    }

    /**
     * 地热控制
     */
    private void showFloorHeatingDevice(TbDeviceGroup object) {
        Intent intent = new Intent(activity, FloorHeatingActivity.class);
        intent.putExtra("device_group", object);
        activity.startActivity(intent);
    }

    /**
     * 调光灯
     */
    private void showLightDevice(TbDeviceGroup object) {
        Intent intent = new Intent(activity, DimmerLightsActivity.class);
        intent.putExtra("device_group", object);
        activity.startActivity(intent);
    }

    /**
     * 供电
     */
    private void showPowerSupply(TbDeviceGroup object) {
        String subtype = object.getFirstOnlineDevice().getSubType();
        if (subtype == null) {
            subtype = object.getDevices().get(0).getSubType();
        }
        if (TextUtils.isEmpty(subtype)) {
            return;
        }

        Integer.parseInt(subtype);
        Intent intent = new Intent(activity, DGPowerSupplyActivity.class);
        intent.putExtra("device_group", object);
        startActivity(intent);

    }

    /**
     * The timing list receives only the pattern number.
     */
    private void showSceneTimingPage(TbPattern pattern) {
        Intent intent = new Intent(getActivity(), TimeListActivity.class);
        intent.putExtra("pattern_no", pattern.getPatternNo());
        startActivity(intent);
    }

    /**
     * 无线面板
     */
    private void showWirelessDevice(TbDeviceGroup object) {
        String subtype = object.getFirstOnlineDevice().getSubType();
        if (subtype == null) {
            subtype = object.getDevices().get(0).getSubType();
        }
        if (TextUtils.isEmpty(subtype)) {
            return;
        }

        // Five subtypes map to specific screens; every other non-empty subtype falls back to the
        // two-key screen, so a screen always opens here.
        Intent intent = null;
        if (subtype.equals("5001")) {
            intent = new Intent(activity, WirelessKHCurtainsActivity.class);
        } else if (subtype.equals("5002")) {
            intent = new Intent(activity, Wireless1KeysActivity.class);
        } else if (subtype.equals("5005")) {
            intent = new Intent(activity, Wireless3KeysActivity.class);
        } else if (subtype.equals("5006")) {
            intent = new Intent(activity, Wireless7KeysActivity.class);
        } else if (subtype.equals("5010")) {
            intent = new Intent(activity, WirelessRollerCurtainsActivity.class);
        } else {
            intent = new Intent(activity, Wireless2KeysActivity.class);
        }

        intent.putExtra("device_group", object);
        activity.startActivity(intent);
    }

    /**
     * Reads the frequent scenes from the database using the order argument 0.
     */
    public List<TbPattern> getPatternData() {
        List<TbPattern> scene = PatternTaskHandler.getInstance().getFrequentlySceneFromDBByOrder(0);
        return scene;
    }

    /**
     * True when the database holds any scene, frequent or not.
     */
    public boolean hasPatternData(){
        List<TbPattern> scene = PatternTaskHandler.getInstance().getSceneAllFromDB();
        return scene.size() != 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only sets up the views; the data is loaded later by initData in onResume.
        View itemView = getFragmentView(R.layout.fragment_home_scene, inflater, container);
        initView(itemView);
        return itemView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Skipped in sort mode. Otherwise it reloads the data and rebuilds tbPatternsShow. With
     * NeedUDP set, every scene whose hidden flag is "1" is dropped. Without it, a scene is dropped
     * only when it is hidden "1" and favourite "0". Example: hidden "1" with favourite "1" stays
     * without UDP but is dropped with it. A null setting or null hidden flag always keeps the
     * scene.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isSortState){
            return;
        }
        initData();
        tbPatternsShow.clear();
        if(tbPatterns == null){
            return;
        }
        for (TbPattern pattern : tbPatterns) {
            if(pattern == null){
                continue;
            }
            NetWorkModule.getInstance().setDaoSession(pattern);
            TbPattSetting tbPattSetting = pattern.getSetting();
            if (MyApp.NeedUDP) {
                if (tbPattSetting == null ||
                        tbPattSetting.getIsHidden() == null ||
                        !"1".equals(tbPattSetting.getIsHidden())) {
                    tbPatternsShow.add(pattern);
                }
            } else {
                if (!(tbPattSetting != null && tbPattSetting.getIsHidden() != null &&
                        "1".equals(tbPattSetting.getIsHidden()) && "0".equals(tbPattSetting.getIsFavorties()))) {
                    tbPatternsShow.add(pattern);
                }
            }
        }
    }

    /**
     * Sends the adapter's current order to the server. On success it leaves sort mode, detaches
     * the drag helper, unlocks the host pager and saves the order numbers locally. On failure sort
     * mode stays on, so the user can try again. A missing home ID or sort list sends nothing.
     */
    public void actionSortScene(){
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        if(sceneListAdapter.getSortPattern() == null ){
            return;
        }
        showWaitDialog(R.string.wait_info);
        // The list is read once and used for both the request and the local save, so the saved
        // order matches what was sent.
        List sortPattern = sceneListAdapter.getSortPattern();
        SceneRequestUtils.sort(activity, mCurHouseInfo.getHomeID(), sortPattern,
                new MyObserver(activity) {
                    @Override
                    public void onSuccess(THResult thResult) {
                        hideWaitDialog();
                        isSortState = false;
                        sceneListAdapter.setSortState(false);
                        if(helper != null) {
                            helper.attachToRecyclerView(null);
                            helper = null;
                        }
                        ((FloorAndRoomActivity)parent).dragPager(true);
                        PatternTaskHandler.getInstance().putInTxJustOrderNo(sortPattern);
                    }

                    @Override
                    public void onFail(Throwable throwable, String s) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void updateScene(SceneEvent event) {
        // Reloads one scene from the database by its number and replaces the first matching entry
        // in tbPatterns in place. If nothing matches, nothing is replaced, but the adapter is
        // still redrawn.
        String sceneNo = event.getSceneNo();
        if(TextUtils.isEmpty(sceneNo)){
            return;
        }
        TbPattern pattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(sceneNo);
        for (int i = 0; i < tbPatterns.size(); i++) {
            if(sceneNo.equals(tbPatterns.get(i).getPatternNo())){
                tbPatterns.set(i, pattern);
                break;
            }
        }
        sceneListAdapter.notifyDataSetChanged();
        super.updateScene(event);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a FloorAndRoomActivity host is stored here; initData later reassigns parent from
        // getActivity for any host.
        if (context instanceof FloorAndRoomActivity) {
            parent = (FloorAndRoomActivity) context;
        }
    }

    @Override
    public void onDetach() {
        parent = null;
        super.onDetach();
    }
}
