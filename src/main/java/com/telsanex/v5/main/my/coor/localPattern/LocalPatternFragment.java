/*
 * Shows the host coordinator's local patterns in a two-column grid and handles three gestures on
 * an item. The list is read from CoordinatorLocalPatternActivity on every resume, so it is re-read
 * after another screen closes. A tap runs the pattern on the server and ends the item's animation
 * with a success or error state and sound. Tapping the icon opens LocalPatternSettingActivity for
 * a result. A long press lays a blurred screenshot, a copy of the item and a sub-action menu over
 * the activity; the sub action opens the floor or room picker to copy the pattern. The overlay's
 * callbacks share subMenuOpen.
 */
package com.telsanex.v5.main.my.coor.localPattern;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LocalPatternRequestUtils;
import com.telsanex.uimodule.blursubaction.views.BlurMaskLayout;
import com.telsanex.uimodule.blursubaction.views.BlurMaskView;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.device.setting.SelectFloorOrRoomActivity;
import com.telsanex.v5.main.home.OnRecyclerCallback;
import com.telsanex.v5.main.my.coor.CoordinatorLocalPatternActivity;
import com.telsanex.v5.main.my.coor.adapter.LocalPatternListAdapter;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.itemview.LocalPatternItemView;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;

import java.util.List;

public class LocalPatternFragment extends BaseFragment {


    @BindView(R.id.rv_room_scene_list)
    RecyclerView rvRoomList;
    @BindView(R.id.show_no_scene)
    HelveticaTextView showNoScene;
    @BindView(R.id.show_no_scene_img)
    ImageView noSceneImg;

    private Activity activity;

    /**
     * Owned by the host activity and taken as is; it may be null.
     */
    private List<TbLocalPattern> tbPatterns;
    private LocalPatternListAdapter sceneListAdapter;
    /**
     * Set to false just before the menu is shown and to true by onOpen, so background taps and sub
     * actions close the menu only once it has fully opened.
     */
    volatile boolean subMenuOpen = false;
    /**
     * Request code passed when the settings screen is opened.
     */
    private static final int REQUEST_PATTERN = 10;

    /**
     * Passed both to the adapter and to the overlay's item copy, so both show floor info the same
     * way.
     */
    private boolean isShowFloorInfo = false;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = getFragmentView(R.layout.fragment_home_scene, inflater, container);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Reloading here rather than only on creation picks up changes made while another screen
        // was in front.
        initData();

    }

    private void initView(View rootView) {
        ButterKnife.bind(this, rootView);

        showNoScene.setText(R.string.no_scene);
        // Cached for the cast in initData, which requires the host to be a
        // CoordinatorLocalPatternActivity and otherwise throws ClassCastException.
        activity = getActivity();

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        int horizontalSpacing = DensityUtils.dip2px(getActivity(), 8.0F);
        int verticalSpacing = DensityUtils.dip2px(getActivity(), 8.0F);
        rvRoomList.setHasFixedSize(true);
        // Guards against adding a second spacing decoration when the RecyclerView already has one,
        // which would double the gaps between items.
        if (rvRoomList.getItemDecorationCount() == 0) {
            rvRoomList.addItemDecoration(new SpacesItemDecoration(horizontalSpacing, verticalSpacing));
        }
        // The adapter starts without a list; initData supplies it on each resume.
        sceneListAdapter = new LocalPatternListAdapter(getActivity(), null);
        sceneListAdapter.setHasStableIds(true);
        rvRoomList.setLayoutManager(layoutManager);
        rvRoomList.setAdapter(sceneListAdapter);

        initEvent();
    }


    private void initData() {
        tbPatterns = ((CoordinatorLocalPatternActivity) activity).getPatternData();


        sceneListAdapter.setPatterns(tbPatterns);
        sceneListAdapter.setShowFloor(isShowFloorInfo);
        sceneListAdapter.notifyDataSetChanged();

        // Both a null list and an empty list show the empty-state text.
        showNoScene.setVisibility((tbPatterns == null || tbPatterns.size() == 0) ? View.VISIBLE : View.GONE);

    }

    private void initEvent() {
        sceneListAdapter.setListener(new OnRecyclerCallback.OnNormalCallback<TbLocalPattern>() {
            @Override
            public void onItemIconClickListener(View view, TbLocalPattern pattern) {
                showPatternSettingView(pattern);
            }

            @Override
            public void onItemClickListener(View view, TbLocalPattern pattern, int position) {
                actionOperatePattern((LocalPatternItemView) view, pattern);
            }

            @Override
            public void onItemLongClickListener(View view, TbLocalPattern pattern, RecyclerView.ViewHolder viewHolder) {
                showBlurMask(view, pattern);
            }

        });
    }

    private void actionOperatePattern(LocalPatternItemView itemView, TbLocalPattern pattern) {
        synchronized (this) {
            // With no pattern, no current house or a detached fragment, a tap does nothing and no
            // dialog is shown.
            if (pattern != null && mCurHouseInfo != null && getActivity() != null) {
                String homeId = mCurHouseInfo.getHomeID();
                String patternNo = pattern.getLocalPatternNo();

                showWaitDialog(R.string.loading);
                // The animation starts before the request; onSuccess and onFail end it with true
                // or false respectively.
                itemView.translationAnimation();

                LocalPatternRequestUtils.operateLocalPattern(activity, homeId, patternNo, new MyObserver(activity) {
                    @Override
                    public void onSuccess(THResult thResult) {
                        LocalPatternFragment.this.hideWaitDialog();
                        itemView.showAnimationEndStatus(true);
                        Utils.sceneFinishSound(LocalPatternFragment.this.activity);

                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        LocalPatternFragment.this.hideWaitDialog();
                        itemView.showAnimationEndStatus(false);
                        Utils.sceneErrorSound(LocalPatternFragment.this.activity);
                    }

                    // Left empty because each outcome already hides the dialog itself.
                    @Override
                    public void onFinish() {

                    }
                });

            }
        }

    }

    private void showPatternSettingView(TbLocalPattern pattern) {
        Intent startLocalRule = new Intent(getActivity(), LocalPatternSettingActivity.class);
        // Same "pattern_no" extra key that the edit and more-setting screens read.
        startLocalRule.putExtra("pattern_no", pattern.getLocalPatternNo());
        startActivityForResult(startLocalRule, REQUEST_PATTERN);
    }

    private void showBlurMask(View view, final TbLocalPattern pattern) {
        Bitmap bitmap = captureScreen();
        BlurMaskView blurMaskView = new BlurMaskView(activity);
        blurMaskView.blurMaskBitmap(bitmap);

        LocalPatternItemView itemView = new LocalPatternItemView(getActivity());
        itemView.setPattern(pattern, isShowFloorInfo);

        int[] location = new int[2];
        // Screen coordinates are used both to place the overlay copy over the original item and to
        // choose the menu's rotation.
        view.getLocationOnScreen(location);

        // items in the upper half of the screen open their sub menu rotated the other way
        int rotate = 0;
        // Example: with a screen height of 1920 the middle is 960, so an item whose top is at
        // y=400 gets rotate -1 and one at y=1200 keeps 0.
        if (location[1] < DensityUtils.getScreenHeight(activity) / 2) {
            rotate = -1;
        }

        final BlurMaskLayout blurMaskLayout = new BlurMaskLayout(activity)
                .setBackView(blurMaskView)
                .setRoate(rotate, rotate)
                .setRaduis(getResources().getDimensionPixelSize(R.dimen.dp_180))
                .addLocalListSubView(itemView, location[0], location[1], view.getWidth(), view.getHeight());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Added over the whole activity content; onClose below removes it again.
        activity.addContentView(blurMaskLayout, layoutParams);

        blurMaskLayout.setOnSubBtnStateListener(new BlurMaskLayout.OnSubBtnStateListener() {
            @Override
            public void onOpen() {
                subMenuOpen = true;
            }

            @Override
            public void onClose() {
                // Checking the parent keeps a repeated close from trying to remove a view that is
                // already detached.
                if (blurMaskLayout != null && blurMaskLayout.getParent() != null) {
                    ((ViewGroup) blurMaskLayout.getParent()).removeView(blurMaskLayout);
                }
            }
        });

        // Posted so the menu opens only after the layout has been added to the activity.
        blurMaskLayout.post(() -> {
            Log.e("lake", "onItemLongClickListener: ");
            subMenuOpen = false;
            blurMaskLayout.showSub(true);
        });

        // Taps on the blurred background are ignored until onOpen has fired.
        blurMaskView.setListener(() -> {
            if (!subMenuOpen)
                return;

            blurMaskLayout.showSub(false);
        });

        // The position is ignored, so any sub action copies the pattern, and it copies even when
        // the menu has not finished opening.
        blurMaskLayout.setOnSubActionClickListener((hintView, position) -> {
            copyLocalPattern(pattern);
            if (!subMenuOpen)
                return;
            blurMaskLayout.showSub(false);

        });
    }

    private void copyLocalPattern(TbLocalPattern pattern) {
        actionCopyLocalPattern(pattern);
    }

    private void actionCopyLocalPattern(TbLocalPattern pattern) {
        // The picker receives only the pattern number; the copy itself is handled there.
        SelectFloorOrRoomActivity.startAct(getContext(),pattern.getLocalPatternNo());
    }
}
