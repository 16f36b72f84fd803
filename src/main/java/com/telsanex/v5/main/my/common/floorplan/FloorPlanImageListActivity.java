/*
 * Screen listing the floor-plan templates of the current home. initView wires a horizontal title
 * strip (FloorTitleAdapter over floors) and a vertical image list (FloorPlanImageAdapter over
 * floorPlanTemplateImages, posting clicks to baseHandler). initData reads floor_no and requests
 * the templates. On success the JSON body is parsed and initImageList builds an "all" tab plus one
 * tab per template, each linked to its images. Choosing a tab refills the shared image list.
 * Tapping an image opens FloorPlanImageScaleActivity, and a result of 513 closes this screen too.
 */
package com.telsanex.v5.main.my.common.floorplan;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import com.telsanex.networkmodule.Constants;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.floorPlan.FloorPlanTemplate;
import com.telsanex.networkmodule.bean.floorPlan.FloorPlanTemplateBody;
import com.telsanex.networkmodule.bean.floorPlan.FloorPlanTemplateImage;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.FloorPlanRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.home.adapter.FloorTitleAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 户型图模板界面
 */
public class FloorPlanImageListActivity extends BaseSmallToolbarActivity {


    @BindView(R.id.rv_floor_type_list)
    RecyclerView rvFloorTypeList;
    @BindView(R.id.image_list)
    RecyclerView imageList;
    private FloorTitleAdapter floorTitleAdapter;
    /**
     * Tab titles with "all" at index 0. The same list instance is handed to FloorTitleAdapter, so
     * it is rebuilt in place and the adapter is notified.
     */
    private ArrayList<String> floors = new ArrayList<>();
    /**
     * Maps each tab title to its images. Two templates with the same name get two tabs, but both
     * show the later template's images because the second put overwrites the first.
     */
    private Map<String, List<FloorPlanTemplateImage>> floorPlanTemplateImageMap = new LinkedHashMap<>();
    private FloorPlanImageAdapter floorPlanImageAdapter;
    private static final int SHOW_SINGLE_IMG = 0x101;

    private String floorNo;
    private final List<FloorPlanTemplate> floorPlanTemplateLis = new ArrayList<>();
    /**
     * Backing list of the image adapter. updateImageList clears and refills it rather than
     * replacing the reference.
     */
    private final List<FloorPlanTemplateImage> floorPlanTemplateImages = new ArrayList<>();

    /**
     * 获取模板图片
     */
    private void getFloorPlanImages() {
        // With no house setting or home id, it returns before the wait dialog is shown, and the
        // lists stay empty.
        if (mCurHouseSetting == null) {
            return;
        }
        String homeId = mCurHouseSetting.getHomeID();
        if (TextUtils.isEmpty(homeId)) {
            return;
        }

        showWaitDialog(R.string.loading);
        FloorPlanRequestUtils.getFloorPlanTemplates(this, homeId, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // A null result or body only hides the dialog; the current lists are left as they
                // are.
                if (null != result && null != result.getBody()) {

                    FloorPlanTemplateBody floorPlanTemplateBody = new Gson()
                            .fromJson(result.getBody(), FloorPlanTemplateBody.class);
                    // Clearing first makes a repeated load replace the templates instead of
                    // appending to them.
                    floorPlanTemplateLis.clear();
                    floorPlanTemplateLis.addAll(floorPlanTemplateBody.getFloorPlanTemplates());
                    initImageList();
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // On failure the dialog is hidden and the lists keep their previous content.
                hideWaitDialog();

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initImageList() {
        floors.clear();

        List<FloorPlanTemplateImage> allImages = new ArrayList<>();
        floors.add(getResources().getString(R.string.all));
        for (FloorPlanTemplate floorPlanTemplate : floorPlanTemplateLis) {
            floors.add(floorPlanTemplate.getTemplateName());
            // Each template name becomes both a tab title and a map key for its images.
            floorPlanTemplateImageMap.put(floorPlanTemplate.getTemplateName(), floorPlanTemplate.getFloorPlanTemplateImages());
            allImages.addAll(floorPlanTemplate.getFloorPlanTemplateImages());
        }
        // "all" holds every template's images, concatenated in template order.
        floorPlanTemplateImageMap.put(getResources().getString(R.string.all), allImages);

        floorTitleAdapter.notifyDataSetChanged();

        // Selects the first tab ("all") and shows its images below.
        floorTitleAdapter.setSelectedP(0);
        floorTitleAdapter.setRecyclerViewOnClick(position -> {
            // A tab click looks up the tab's title and then that title's images in the map.
            updateImageList(floorPlanTemplateImageMap.get(floors.get(position)));
        });
        updateImageList(floorPlanTemplateImageMap.get(floors.get(0)));

    }

    private void showScaleImagePage(FloorPlanTemplateImage floorPlanTemplateImage) {
        Intent intent = new Intent(this, FloorPlanImageScaleActivity.class);
        // Passes the selected tab value as image_name, the image URL, and the floor_no this screen
        // received.
        intent.putExtra("image_name", floorTitleAdapter.getSelectValues());
        intent.putExtra(Constants.IMAGE_PATH, floorPlanTemplateImage.getImageUrl());

        intent.putExtra("floor_no", floorNo);
        startActivityForResult(intent, SHOW_SINGLE_IMG);
    }

    private void updateImageList(List<FloorPlanTemplateImage> floorPlanTemplateImages) {
        // The adapter holds this exact list, so it is copied into rather than reassigned.
        this.floorPlanTemplateImages.clear();
        this.floorPlanTemplateImages.addAll(floorPlanTemplateImages);
        floorPlanImageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        floorNo = getIntent().getStringExtra("floor_no");
        getFloorPlanImages();
    }

    @Override
    protected void initView() {
        rvFloorTypeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        floorTitleAdapter = new FloorTitleAdapter(this, floors, 1);
        rvFloorTypeList.setAdapter(floorTitleAdapter);

        imageList.setLayoutManager(new LinearLayoutManager(this));
        floorPlanImageAdapter = new FloorPlanImageAdapter(this, baseHandler);
        floorPlanImageAdapter.setDataSetList(floorPlanTemplateImages);
        imageList.setAdapter(floorPlanImageAdapter);

    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        FloorPlanTemplateImage floorPlanTemplateImage = (FloorPlanTemplateImage) msg.obj;
        switch (msg.what) {
            case FloorPlanImageAdapter.ITEM_IMAGE_CLICK:
                // Opens the enlarged view for the tapped image carried in msg.obj.
                showScaleImagePage(floorPlanTemplateImage);
                break;
        }
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.floor_plan_templates);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_floor_plan_image_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of 513 from the enlarged view closes this list as well.
        if (requestCode == SHOW_SINGLE_IMG && resultCode == 513) {
            onBackPressed();
        }
    }
}
