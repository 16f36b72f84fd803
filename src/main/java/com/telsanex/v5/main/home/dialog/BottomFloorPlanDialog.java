/*
 * Bottom sheet that shows the floor plans of one home and opens a room page when a cell of a plan
 * is tapped. initData builds three index-aligned collections from the database: floor titles,
 * floor numbers, and a map from title to plan. initState then picks a layout from the house
 * setting, whether any floor plans are in use, and the member type. When plans exist, initListView
 * links a horizontal list of floor titles to the plan image, and each selection reloads the image
 * and its room grid. The settings buttons open FloorPlansActivity and close the sheet.
 */
package com.telsanex.v5.main.home.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorArea;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorPlan;
import com.telsanex.networkmodule.bean.house.SettingBean;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.FloorPlanTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.uimodule.touchimageview.GridLineImageNoScaleView;
import com.telsanex.v5.R;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.home.adapter.FloorTitleAdapter;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.main.my.common.floorplan.FloorPlansActivity;
import com.telsanex.v5.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：选择房间的dialog
 */

public class BottomFloorPlanDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * showRoomPage casts this to MainActivity, so room navigation works only when the dialog was
     * built with that activity.
     */
    private Context context;
    GridLineImageNoScaleView floorPlanImage;
    RecyclerView floorListView;

    /**
     * Keyed by parsed floor title in insertion order, so iterating it matches the order of floors;
     * floors and floorNos share indices with it.
     */
    Map<String, TbFloorPlan> floorPlanMap = new LinkedHashMap<>();
    private final ArrayList<String> floors = new ArrayList<> ();//楼层标题的集合
    private final ArrayList<String> floorNos = new ArrayList<> ();//楼层号集合
    private FloorTitleAdapter floorTitleAdapter;
    ImageView floorSettingButton;
    HelveticaButton openFloorPlanSetButton;
    TbHouseSetting houseSetting;
    TbFloorPlan currentFloorPlan;
    private String homeId;

    TbHouseListInfo houseInfo;

    public BottomFloorPlanDialog(@NonNull Context context, String homeId) {
        super(context);
        this.context = context;
        this.homeId = homeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout selection happens here, so the content view is set once the dialog is first
        // created rather than in the constructor.
        initData();
    }


    public void initData() {
        floorPlanMap.clear();
        floors.clear();
        List<TbFloorPlan> allByHomeId = FloorPlanTaskHandler.getInstance().getAllByHomeId(homeId);
        houseInfo = HomeTaskHandler.getInstance().getHouseListByHomeIdFromDB(homeId);
        houseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(context);
        // Walks the floors known to the room database. A floor is listed only if some plan of this
        // home has the same floor number and isUse "1"; the inner break keeps at most one plan per
        // floor.
        for (Map.Entry entry : RoomTaskHandler.getInstance().getFloorRoomsMapFromDB().entrySet()) {
            // Skips the floor keyed "999" and any empty floor key, so neither gets a title or a
            // plan.
            if (String.valueOf(999).equals(entry.getKey())) continue;
            if (TextUtils.isEmpty((CharSequence) entry.getKey())) continue;
            for (TbFloorPlan tbFloorPlan : allByHomeId) {
                if (tbFloorPlan.getFloorNo().equals(entry.getKey())) {
                    if ("1".equals(tbFloorPlan.getIsUse())) {
                        // The parsed, display-ready title becomes both the list label and the map
                        // key.
                        String s = FloorRoomNameParse.parseFloorNo(context, (String) entry.getKey());
                        floors.add(s);
                        floorNos.add((String) entry.getKey());
                        floorPlanMap.put(s, tbFloorPlan);
                        break;
                    }
                }
            }
        }
        // Assumes the current house setting is available; its SettingBean decides which layout is
        // shown.
        initState(houseSetting.getSetting());
    }

    /**
     * Chooses a layout. With floor plans switched on and at least one usable plan, the list layout
     * is used. With plans switched on but none usable, or with plans switched off, ordinary
     * members get a message layout without a wired button, and other members get a message layout
     * whose button opens plan settings.
     */
    private void initState(SettingBean setting) {

        if ("1".equals(setting.getIsUseFloorPlan())) {
            Log.e("lake", "initState: " + floorPlanMap.size());
            //打开了户型图
            if (floorPlanMap.size() == 0) {
                if (Utils.judgeIsOrdinaryMembers(houseInfo)){
                    setContentView(R.layout.floor_plan_bottom_no_floor_putong_msg);
                }else {
                    setContentView(R.layout.floor_plan_bottom_no_floor_msg);
                    initMsgView();
                }
            } else {
                setContentView(R.layout.floor_plan_bottom_layout);
                initListView();
            }
        } else {
            if (Utils.judgeIsOrdinaryMembers(houseInfo)){
                setContentView(R.layout.floor_plan_bottom_no_floor_putong_msg);
            }else {
                setContentView(R.layout.floor_plan_bottom_open_msg);
                initMsgView();

            }
        }
    }

    /**
     * Only called after layouts that contain open_floor_paln_set; the ordinary-member layout is
     * never passed here.
     */
    private void initMsgView() {
        openFloorPlanSetButton = (HelveticaButton) findViewById(R.id.open_floor_paln_set);
        openFloorPlanSetButton.setOnClickListener(this);

    }

    private void initListView() {
        floorListView = (RecyclerView) findViewById(R.id.rv_floor_plan_floor_list);
        floorSettingButton = (ImageView) findViewById(R.id.floor_plan_setting);
        floorPlanImage = (GridLineImageNoScaleView) findViewById(R.id.huxingtu_img);
        floorSettingButton.setOnClickListener(this);


        // Ordinary members lose both the settings icon and its container, so the only way to reach
        // plan settings from this sheet is removed for them.
        if (Utils.judgeIsOrdinaryMembers(houseInfo)){
            floorSettingButton.setVisibility(View.GONE);
            ((View) floorSettingButton.getParent()).setVisibility(View.GONE);
        }
        LinearLayoutManager linear = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        floorListView.setLayoutManager(linear);
        floorTitleAdapter = new FloorTitleAdapter(context, floorListView, floors);
        floorListView.setAdapter(floorTitleAdapter);
        // Safe to index 0 because initState only reaches initListView when floorPlanMap, and so
        // floors, is non-empty.
        floorTitleAdapter.setSelectedP(0);
        //展示第一个
        Glide.with(context).load(floorPlanMap.get(floors.get(0)).getFloorplanImageURL())
                .placeholder(R.mipmap.img_wuhuxingtu)
                .error(R.mipmap.img_wuhuxingtu).into(floorPlanImage);
        // The image URL comes from the cached map entry, but the grid uses a plan reloaded by
        // floor number, so both must describe the same floor.
        currentFloorPlan = FloorPlanTaskHandler.getInstance().getByFloorNo(floorNos.get(0));
        // position indexes floors and floorNos together, relying on the two lists staying aligned.
        floorTitleAdapter.setRecyclerViewOnClick(position -> {
            Glide.with(context).load(floorPlanMap.get(floors.get(position)).getFloorplanImageURL())
                    .placeholder(R.mipmap.img_wuhuxingtu)
                    .error(R.mipmap.img_wuhuxingtu).into(floorPlanImage);
            currentFloorPlan = FloorPlanTaskHandler.getInstance().getByFloorNo(floorNos.get(position));
            initImgGrid(currentFloorPlan);
        });

        initImgGrid(currentFloorPlan);
    }

    /**
     * Builds the tap map for a plan. Each area's selectArea is a comma-separated list of cell
     * indices on a 40-column grid, and every cell maps to that area's room number. Point compares
     * by x and y, so a cell listed by two areas ends up with the later area's room. A non-numeric
     * entry throws NumberFormatException from parseInt.
     */
    private void initImgGrid(TbFloorPlan tbFloorPlan) {
        List<TbFloorArea> floorareas = tbFloorPlan.getFloorareas();
        Map<Point, String> points = new HashMap<>();
        for (TbFloorArea floorarea : floorareas) {
            String roomNo = floorarea.getRoomNo();
            String s = floorarea.getSelectArea();
            String[] split = s.split(",");
            for (String s1 : split) {
                Point point = new Point();
                int i = Integer.parseInt(s1);
                // Row-major decoding: index 87 gives x = 87 % 40 = 7 and y = floor(87 / 40) = 2.
                point.x = (i % 40);
                point.y = (int) Math.floor(i / 40d);
                points.put(point, roomNo);
            }
        }
        floorPlanImage.initPintArea(points);

        // The view reports the room number of the tapped cell. An empty value means the cell
        // belongs to no room and is ignored; otherwise the room is looked up, its page opened, and
        // the sheet dismissed.
        floorPlanImage.setOnImageClickListener(position -> {
            if (!TextUtils.isEmpty(position)) {
                Log.e("lake", "initImgGrid: "+position);
                TbRoom roomFromDbByRoomNo = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(position);
                showRoomPage(roomFromDbByRoomNo);
                dismiss();
            }
        });

    }

    /**
     * Every layout swap passes through here. super must run first because the design_bottom_sheet
     * container is only found after the content is set; it is then made transparent, full width,
     * wrap height and anchored to the bottom.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        Window window=getWindow();
        window.findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Both branches pass floorNo. roomNo is added only when the room type does not match the
     * localized whole-house or floor-name strings, so those entries open at floor level.
     */
    private void showRoomPage(TbRoom roomsFromDB) {
        Intent intent = new Intent(context, FloorAndRoomActivity.class);
        if (context.getResources().getString(R.string.whole_house).equals(roomsFromDB.getType())
                || context.getResources().getString(R.string.floor_name).equals(roomsFromDB.getType())) {
            intent.putExtra("floorNo", roomsFromDB.getFloorNo());
        } else {
            intent.putExtra("floorNo", roomsFromDB.getFloorNo());
            intent.putExtra("roomNo", roomsFromDB.getRoomNo());
        }
        intent.putExtra("areaSettingImageURL", roomsFromDB.getAreaSettingImageURL());
        intent.putExtra("allRoomsFromDB", roomsFromDB);
        ((MainActivity) context).startRoomActivity(intent);
    }

    /**
     * The icon from the list layout and the button from the message layouts share one action: open
     * FloorPlansActivity and close the sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floor_plan_setting:
            case R.id.open_floor_paln_set:
                context.startActivity(new Intent(context, FloorPlansActivity.class));
                dismiss();
                break;
            default:
                break;
        }
    }
}
