/*
 * Backs a grid of 1600 cells drawn over a floor plan, highlighting the cells that belong to one
 * room. The constructor loads the FloorArea rows for one floor; each row gives a room number and a
 * comma-separated list of cell indices, and all of those indices are collected into mAllAreas.
 * setCheck and getRoom look up a tapped cell, take the first area that contains it and store all
 * of its cells in mCurrentAreas; getView paints those cells with the checked background. setCheck
 * can also pass the room number to IntentInterface, while getRoom returns the Room read from the
 * database.
 */
package com.telsanex.v3.main.room;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.FloorArea;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间平面图gridview适配器
 */
public class RoomPlanGridViewAdapter extends BaseAdapter{

    /**
     * Areas of this floor; each gives a room number and its comma-separated cell indices.
     */
    private List<FloorArea> mFloorAreas;
    //选中区域
    private List<String> mCurrentAreas;
    //所有区域
    private List<String> mAllAreas;
    //选中的背景
    private GradientDrawable checkedDrawable;
    //没选中的背景
    private GradientDrawable normalDrawable;
    //从布局中创建view的对象
    private LayoutInflater mInflater;
    private Context mContext;
    private String mFloorId;
    private IntentInterface mInterface;
    //屏幕宽度
    private int mWidth;

    //用来跳转页面的必须的一个接口
    interface IntentInterface{
        void startIntent(String roomNo);
    }

    public RoomPlanGridViewAdapter(Context context,int width,String floor,IntentInterface interface_){
        mInterface = interface_;
        mContext = context;
        mWidth = width;
        mFloorId = floor;
        mInflater = LayoutInflater.from(context);
        mFloorAreas = FloorArea.find(FloorArea.class, "floor_id = ?",floor);
        mAllAreas = new ArrayList<String>();
        // Splits every area, so "3,4,43" adds "3", "4" and "43". Duplicates are kept; the list is
        // only used for contains checks.
        for(FloorArea area:mFloorAreas){
            String[] mAreas = area.getSelectedArea().split(",");
            for(String mArea:mAreas){
                mAllAreas.add(mArea);
            }
        }
        // A 0.5 dp border converted to pixels and truncated, so it is 0 px at density 1 and 1 px
        // at density 3.
        int border = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5F,
                context.getResources().getDisplayMetrics());

        checkedDrawable = new GradientDrawable();
        checkedDrawable.setStroke(border, context.getResources().getColor(R.color.transparent));
        // Each cell background is width/40 on a side, so a width of 1080 gives 27 px.
        checkedDrawable.setSize(width/40, width/40);
        checkedDrawable.setColor(context.getResources().getColor(R.color.house_disable_color));

        normalDrawable = new GradientDrawable();
        normalDrawable.setStroke(border, context.getResources().getColor(R.color.transparent));
        normalDrawable.setSize(width/40, width/40);
        normalDrawable.setColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * Rebuilds mCurrentAreas on every call, so any earlier highlight is dropped and a cell that is
     * in no area clears the highlight. The first area listing the cell wins. For example, cell 6
     * in an area "5,6" highlights cells 5 and 6. When touch is true the cells are only
     * highlighted; when it is false the room number is also sent to startIntent.
     */
    public void setCheck(int position,String floor,boolean touch){
        String RoomNo = null;
        mCurrentAreas = new ArrayList<String>();
        if(mAllAreas.contains(String.valueOf(position))){
            for(FloorArea area:mFloorAreas){
                String[] mAreas = area.getSelectedArea().split(",");
                for(String mArea:mAreas){
                    if(RoomNo==null&&mArea.equals(String.valueOf(position))){
                        RoomNo = area.getRoomNo();
                        for(String Area:mAreas){
                            mCurrentAreas.add(Area);
                        }
                    }
                }
            }
        }
        if(RoomNo!=null&&!touch){
            //进入intent
            mInterface.startIntent(RoomNo);

        }
        notifyDataSetChanged();
    }

    /**
     * Runs the same lookup and also replaces mCurrentAreas, but does not call
     * notifyDataSetChanged. It returns null when no area holds the cell or the database has no
     * such room.
     */
    public Room getRoom(int position){
        String RoomNo = null;
        mCurrentAreas = new ArrayList<String>();
        if(mAllAreas.contains(String.valueOf(position))){
            for(FloorArea area:mFloorAreas){
                String[] mAreas = area.getSelectedArea().split(",");
                for(String mArea:mAreas){
                    if(RoomNo==null&&mArea.equals(String.valueOf(position))){
                        RoomNo = area.getRoomNo();
                        for(String Area:mAreas){
                            mCurrentAreas.add(Area);
                        }
                    }
                }
            }
        }
        if(RoomNo!=null){
            Room r = new RoomAct(mContext).getRoomFromDB(RoomNo);
            if(r!=null){
                return r;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // The cell count is fixed at 1600 whatever the floor holds; the position itself serves as
        // both item and id.
        return 1600;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_house_grid_view, null);
            holder  = new ViewHolder();

            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.image_view);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();


        }
        // Before the first setCheck or getRoom, mCurrentAreas is null and every cell is drawn with
        // the normal background.
        if (mCurrentAreas != null){
            if (mCurrentAreas.contains(String.valueOf(position))) {
                holder.imageView.setBackgroundDrawable(checkedDrawable);
            } else {
                holder.imageView.setBackgroundDrawable(normalDrawable);
            }
        }else{
            holder.imageView.setBackgroundDrawable(normalDrawable);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;

    }

}
