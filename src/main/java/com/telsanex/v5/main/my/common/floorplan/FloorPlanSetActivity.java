/*
 * Lets the user mark which cells of a floor-plan image belong to one room, then saves them
 * together with the other rooms' areas on the same floor. Cells are stored as a comma-separated
 * list of indices, where each index is row times 40 plus column. getTitleText loads the room,
 * initView reads the floor and its cached plan and loads the image into the grid, and initData
 * draws this room's saved cells and then the other rooms' cells. Saving passes an optional
 * password check, merges this room's area into the floor's list in getCurAreaList, posts the list,
 * and caches it on success.
 */
package com.telsanex.v5.main.my.common.floorplan;

import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.Constants;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorArea;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorPlan;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.FloorPlanRequestUtils;
import com.telsanex.networkmodule.network.task.FloorPlanTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.uimodule.touchimageview.GridLineImageView;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

import java.util.ArrayList;
import java.util.List;

/*
 *
 * 功    能:设置房间区域
 * 文件名称：FloorPlanSetActivity.java
 *
 */
public class FloorPlanSetActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.grid_line_view)
    GridLineImageView gridLineView;
    @BindView(R.id.iv_clear_floor_plan)
    ImageView ivClearFloorPlan;
    /**
     * Cached plan of the floor from the intent; when it is null, the save list holds only this
     * room's area.
     */
    private TbFloorPlan tbFloorPlan;
    /**
     * This room's area, taken from the cache in initData or created on first save in
     * getCurAreaList; its selection is overwritten with the grid's current cells on every save.
     */
    private TbFloorArea tbFloorArea;
    private String roomNo;
    /**
     * Loaded in getTitleText; a newly created area takes its floor number from this room, not from
     * the floor_no extra.
     */
    private TbRoom tbRoom;
    private String floorNo;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_floor_plan_set;
    }

    /**
     * Clears the cells drawn on the grid; nothing is saved until the save button or the back
     * dialog is used.
     */
    @OnClick({R.id.iv_clear_floor_plan})
    public void onViewClicked(View view) {
        gridLineView.clearPintArea();
    }

    /**
     * 区域设置
     */
    private List<TbFloorArea> getCurAreaList() {
        if (tbFloorArea == null) {
            tbFloorArea = new TbFloorArea();
            tbFloorArea.setFloorNo(tbRoom.getFloorNo());
            tbFloorArea.setRoomNo(roomNo);
        }
        tbFloorArea.setSelectArea(gridLineView.getCurValues());
        if (tbFloorPlan !=null){
            tbFloorArea.setFloorAreasId(tbFloorPlan.getId());
        }
        List<TbFloorArea> tbFloorAreaList = new ArrayList<>();
        //当前楼层的平面图有其他移动房间区域，需要综合以前的
        if (tbFloorPlan == null || tbFloorPlan.getFloorareas() == null || tbFloorPlan.getFloorareas().size() ==0){
            tbFloorAreaList.add(tbFloorArea);
        }else {
            tbFloorArea.setFloorAreasId(tbFloorPlan.getId());
            List<TbFloorArea> floorareas = new ArrayList<>(tbFloorPlan.getFloorareas());
            boolean isContain = false;
            for (int i = 0; i < floorareas.size(); i++) {
                TbFloorArea bean = floorareas.get(i);
                // Only the first match is replaced; a later entry with the same room number stays
                // in the list.
                if (roomNo.equals(bean.getRoomNo())) {
                    floorareas.set(i, tbFloorArea);
                    isContain = true;
                    break;
                }
            }
            if (!isContain){
                floorareas.add(tbFloorArea);
            }
            // The returned list is a copy of the floor plan's list, so the cached plan is only
            // updated through the success path.
            tbFloorAreaList = floorareas;
        }
        return tbFloorAreaList;
    }

    private void saveFloorPlanAreaSetValue(final List<TbFloorArea> tbFloorAreaList) {
        // Without a house setting or home id the method returns before the wait dialog, so nothing
        // is sent and no message appears.
        if (mCurHouseSetting == null) {
            return;
        }
        final String homeId = mCurHouseSetting.getHomeID();
        if (TextUtils.isEmpty(homeId)) {
            return;
        }

        showWaitDialog(R.string.loading_text_setting);
        FloorPlanRequestUtils.floorPlanAreaSet(this, homeId, tbFloorAreaList, new MyObserver(this) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                FloorPlanTaskHandler.getInstance().putAreaList(tbFloorAreaList);
                finish();
            }

            @Override
            public void onFail(Throwable throwable, String errorMsg) {
                hideWaitDialog();
                ToastUtils.myToast(FloorPlanSetActivity.this, R.string.set_failed, false);
            }
        });
    }

    @Override
    public void checkPassWordState(boolean checkSuc) {
        super.checkPassWordState(checkSuc);
        if (checkSuc) {
            saveFloorPlanAreaSetValue(getCurAreaList());
        }
    }

    @Override
    protected void initData() {
        //初始预选区域
        List<TbFloorArea> floorTbAreaList = FloorPlanTaskHandler.getInstance().getAreasByFloorNo(floorNo);
        if (floorTbAreaList == null || floorTbAreaList.size() == 0) {
            return;
        }
        tbFloorArea = FloorPlanTaskHandler.getInstance().getByRoomNo(roomNo);
        if (tbFloorArea != null) {
            String selectArea = tbFloorArea.getSelectArea();
            List<Point> points = new ArrayList<>();
            Log.e("areaset", "initData: " + selectArea);
            if (!TextUtils.isEmpty(selectArea)) {
                // Each token is a cell index decoded on a 40-wide grid; for example 85 gives x =
                // 85 % 40 = 5 and y = floor(85 / 40) = 2.
                String[] ss = selectArea.split(",");
                for (String s : ss) {
                    Point point = new Point();
                    int parseInt = Integer.parseInt(s);
                    point.x = parseInt % 40;
                    point.y = (int) Math.floor(parseInt / 40.00);
                    points.add(point);
                }
            }
            // Called with an empty list when this room's stored selection is empty.
            gridLineView.initPintArea(points);
        }
        //其他房间预选区域
        List<String> selectAreas = new ArrayList<>();
        for (TbFloorArea bean : floorTbAreaList) {
            if (roomNo.equals(bean.getRoomNo())) {
                continue;
            }
            selectAreas.add(bean.getSelectArea());
        }
        List<Point> otherSelectedPoints = new ArrayList<>();
        for (String selectArea : selectAreas) {
            String[] ss = selectArea.split(",");
            for (String s : ss) {
                // Skips empty tokens, such as those made by two commas in a row.
                if (s.isEmpty()) {
                    continue;
                }
                Point point = new Point();
                int parseInt = Integer.parseInt(s);
                point.x = parseInt % 40;
                point.y = (int) Math.floor(parseInt / 40.00);
                otherSelectedPoints.add(point);
            }
        }
        gridLineView.addOtherPointArea(otherSelectedPoints);
    }

    @Override
    protected void initView() {
        gridLineView.setZoomEnabled(false);
        setRightTextColor(true);
        // Save needs at least one selected cell; an empty selection shows a prompt and sends
        // nothing.
        setToolbarRightTextView(R.string.save, v -> {
            if (TextUtils.isEmpty(gridLineView.getCurValues())) {
                DialogUtil.showPormptDialog(this, R.string.at_leaset_one_set_values);
                return;
            }

            if (shouldCheckPassword()) {
                showPassWordPage();
            } else {
                saveFloorPlanAreaSetValue(getCurAreaList());
            }
        });
        Intent intent = getIntent();
        floorNo = intent.getStringExtra("floor_no");
        // Cached plan looked up by the floor_no extra; getCurAreaList merges with the other rooms'
        // areas held in it.
        tbFloorPlan = FloorPlanTaskHandler.getInstance().getByFloorNo(floorNo);
        //展示平面图
        String imageUrl = intent.getStringExtra(Constants.IMAGE_PATH);
        showWaitDialog(R.string.loading);
        // Both listener methods return false, so Glide still puts the loaded image or the error
        // drawable into the grid view; they only close the loading dialog.
        Glide.with(this).load(imageUrl).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                hideWaitDialog();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                hideWaitDialog();
                return false;
            }
        }).placeholder(R.mipmap.img_wuhuxingtu).error(R.mipmap.img_wuhuxingtu).into(gridLineView);

        //显示区域设置提示页面
        if (!SharedPreferenceUtils.getFloorPlanPromptState(this)) {
            DialogUtil.showFloorPlanPromptDialog(this);
        }
    }

    @Override
    protected String getTitleText() {
        Intent intent = getIntent();
        roomNo = intent.getStringExtra("room_no");
        tbRoom = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(roomNo);
        return tbRoom.getName() + getResources().getString(R.string.room_area_set);
    }

    @Override
    public void onBackPressed() {
        DialogUtil.showMessageDialog(this, R.string.prompt, R.string.save_floor_plan_message, R.string.cancel,
                R.string.save, (dialog, which) -> super.onBackPressed(), (dialog, which) -> {
                    if (TextUtils.isEmpty(gridLineView.getCurValues())) {
                        DialogUtil.showPormptDialog(this, R.string.at_leaset_one_set_values);
                        return;
                    }
                    if (shouldCheckPassword()) {
                        showPassWordPage();
                    } else {
                        saveFloorPlanAreaSetValue(getCurAreaList());
                    }
                });
    }
}
