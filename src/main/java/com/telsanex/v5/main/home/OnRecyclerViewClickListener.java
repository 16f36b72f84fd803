/*
 * Lists callbacks that report item and icon taps by position, a floor-plan edit switch that
 * carries a name, and a floor-plan tap that carries the tapped TbRoom.
 */
package com.telsanex.v5.main.home;

import com.telsanex.networkmodule.bean.room.TbRoom;

public interface OnRecyclerViewClickListener {

    /**
     * 图标点击
     */
    void onItemIconClickListener(int position);

    /**
     * 条目点击
     */
    void onItemClickListener(int position);

    /**
     * 户型图编辑界面开关回调
     * */
    void onFloorPlanOpen(String name);

    /**
     * 户型图点击事件
     *
     * */
    void onFloorPlanItemClickListener(TbRoom tbRoom);
}
