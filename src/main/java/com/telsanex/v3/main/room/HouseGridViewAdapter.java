/*
 * Drives a fixed 1600-cell grid in which a room's area on a floor plan is picked cell by cell.
 * Cells are named by their position as a decimal string. mCurrentAreas holds the cells of the room
 * being edited and draws them checked; mSelectedAreas holds cells already taken, draws them
 * disabled, and setCheck refuses them. setCheck toggles a cell and writes the comma-joined current
 * cells into the FloorArea that getSelectedFloorPlan returns. setData switches to another room and
 * redraws the cells that change.
 */
package com.telsanex.v3.main.room;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.telsanex.core.model.FloorArea;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HouseGridViewAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private List<String> mSelectedAreas;
	private List<String> mCurrentAreas;
	private Context mContext;
	/**
	 * Takes the first given FloorArea, or a new one when the given list is empty; it stays null
	 * when the list is null.
	 */
	private FloorArea mCurrentFloorArea;
	private String mFloorId;
	private String mRoomNo;
	private int mWidth;
	private GradientDrawable normalDrawable;
	private GradientDrawable checkedDrawable;
	private  GradientDrawable disableDrawable;
	
	public HouseGridViewAdapter(Context context,String floorId,String roomNo,int width,List<String> selectedAreas,List<String> currentArea,List<FloorArea> currentFloorAreas)
	{
		mContext = context;
		mFloorId = floorId;
		mRoomNo = roomNo;
		mWidth = width;
		mSelectedAreas = selectedAreas;
		mInflater = LayoutInflater.from(context);
		mCurrentAreas = currentArea;
		if (currentFloorAreas != null) {
			if (currentFloorAreas.size() > 0) {
				mCurrentFloorArea = currentFloorAreas.get(0);
			} else {
				mCurrentFloorArea = new FloorArea();
				// The new area number is a random value from 0 to 99.
				mCurrentFloorArea.setAreaNo(String.valueOf(new Random().nextInt(100)));
				mCurrentFloorArea.setFloorId(floorId);
				mCurrentFloorArea.setRoomNo(roomNo);
				mCurrentFloorArea.setSelectedArea("");
				Time now = new Time();
				now.setToNow();
				mCurrentFloorArea.setTime(now.format("%Y-%m-%d %H:%M:%S"));
			}
		}
		
		if (mSelectedAreas==null) {
			mSelectedAreas = new ArrayList<String>();
		}
		
		if (mCurrentAreas == null) {
			mCurrentAreas = new ArrayList<String>();
		}
		
		if (currentFloorAreas == null) {
			currentFloorAreas = new ArrayList<FloorArea>();
		}
		// A half-dp border converted to pixels, truncated to an int.
		int borderSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics());
		checkedDrawable = new GradientDrawable();
		checkedDrawable.setStroke(borderSize, ColorUtils.getColor(context, 0));
		// Each cell drawable is a square of mWidth/40 pixels, so 40 cells span mWidth, and 1600 is
		// 40 × 40.
		checkedDrawable.setSize(mWidth/40, mWidth/40);
		// Keeps the colour's RGB and sets alpha 0x88; for example, 0xFF3366CC becomes "#883366CC",
		// about 53% opaque.
		checkedDrawable.setColor(Color.parseColor(String.format("#88%06X", (0xFFFFFF & ColorUtils.getColor(context, 0)))));

		
        normalDrawable = new GradientDrawable(); 
        normalDrawable.setStroke(borderSize, context.getResources().getColor(R.color.light_gray));
        normalDrawable.setSize(mWidth/40,mWidth/40);
        normalDrawable.setColor(context.getResources().getColor(R.color.transparent));

        
        disableDrawable = new GradientDrawable();
        disableDrawable.setStroke(borderSize, context.getResources().getColor(R.color.light_gray));
        disableDrawable.setSize(mWidth/40,mWidth/40);
        disableDrawable.setColor(context.getResources().getColor(R.color.house_disable_color));

	}
	
	public void setData(String roomNo,List<String> selectedAreas,List<String> currentArea,List<FloorArea> currentFloorAreas,GridView mGridView)
	{
		// The cells drawn for the previous room are redrawn too, after the new lists are set.
		List<String> oldAreas = new ArrayList<String>(mSelectedAreas);
		oldAreas.addAll(mCurrentAreas);
		mRoomNo = roomNo;
		mSelectedAreas = selectedAreas;
		mCurrentAreas = currentArea;
		if (currentFloorAreas != null) {
			if (currentFloorAreas.size() > 0) {
				mCurrentFloorArea = currentFloorAreas.get(0);
			} else {
				mCurrentFloorArea = new FloorArea();
				mCurrentFloorArea.setAreaNo(String.valueOf(new Random().nextInt(100)));
				mCurrentFloorArea.setFloorId(mFloorId);
				mCurrentFloorArea.setRoomNo(roomNo);
				mCurrentFloorArea.setSelectedArea("");
				Time now = new Time();
				now.setToNow();
				mCurrentFloorArea.setTime(now.format("%Y-%m-%d %H:%M:%S"));
			}
		}
		
		if (mSelectedAreas==null) {
			mSelectedAreas = new ArrayList<String>();
		}
		
		if (mCurrentAreas == null) {
			mCurrentAreas = new ArrayList<String>();
		}
		
		if (currentFloorAreas == null) {
			currentFloorAreas = new ArrayList<FloorArea>();
		}		
		
		for (String sSelected : mSelectedAreas) {
			// Every entry must parse as an int, or parseInt throws NumberFormatException.
			updateSingleRow(mGridView, Integer.parseInt(sSelected));
		}
		
		for (String sCurrent : mCurrentAreas) {
			updateSingleRow(mGridView, Integer.parseInt(sCurrent));
		}

		for (String sOld : oldAreas) {
			updateSingleRow(mGridView, Integer.parseInt(sOld));
		}
	}

	public FloorArea getSelectedFloorPlan() {
		return mCurrentFloorArea;
	}

	public void setCheck(int position,GridView mGridView) 
	{
		
	
		// Any cell that is taken and not part of the current room is left unchanged; every other
		// cell toggles.
		if (!(mSelectedAreas.contains(String.valueOf(position)) && !mCurrentAreas.contains(String.valueOf(position)))) {
			
			if (mCurrentAreas.contains(String.valueOf(position))) {
				mCurrentAreas.remove(String.valueOf(position));
			}else{
				// Added cells go at the end, so the joined text keeps click order; for example,
				// clicking 3 and then 41 gives "3,41", and clicking 3 again gives "41".
				mCurrentAreas.add(String.valueOf(position));
			}
			String sSelectedPlan = "";
			for (String sArea : mCurrentAreas) {
				if (sSelectedPlan.isEmpty()) {
					sSelectedPlan += sArea;
				}else{
					sSelectedPlan += ("," +sArea);
				}
			}
			
			if (mCurrentFloorArea != null) {
				mCurrentFloorArea.setSelectedArea(sSelectedPlan);
			}
			
			updateSingleRow(mGridView,position);
		}
		
	}


	
	/**
	 * Does nothing when no grid is given; otherwise it rebinds the child view at that index
	 * through getView.
	 */
	private void updateSingleRow(GridView gridView, int postion) {

		if (gridView != null) {
			View view = gridView.getChildAt(postion);
			getView(postion, view, gridView);
		}
	}

	@Override
	public int getCount()
	{
		// The grid always has 1600 cells, and each position is its own item and id.
		return 1600;
	}
	
	@Override
	public Object getItem(int position)
	{
		return position;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_house_grid_view,null);
			holder = new ViewHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.image_view);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.imageView.setEnabled(true);
		// The normal look is set first, so a recycled view never keeps the look of its previous
		// cell.
		holder.imageView.setBackgroundDrawable(normalDrawable);
		// A cell in both lists shows as checked, because the current room wins.
		if (mCurrentAreas != null && mCurrentAreas.contains(String.valueOf(position))) {
			holder.imageView.setBackgroundDrawable(checkedDrawable);
		}else if(mSelectedAreas != null && mSelectedAreas.contains(String.valueOf(position))){
			holder.imageView.setBackgroundDrawable(disableDrawable);
		}

		return convertView;	
	}
	
	class ViewHolder
	{
		ImageView imageView;
	}

	/**
	 * Builds the same three looks as in the constructor, sized the same way, and installs them as
	 * a check box button.
	 */
	public void setCheckBoxButton(Context context,CheckBox mCheckBox) 
	{
		int borderSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics());
		GradientDrawable checkedDrawable = new GradientDrawable();
		checkedDrawable.setStroke(borderSize, ColorUtils.getColor(context, 0));
		checkedDrawable.setSize(mWidth/40, mWidth/40);
		checkedDrawable.setColor(Color.parseColor(String.format("#88%06X", (0xFFFFFF & ColorUtils.getColor(context, 0)))));

		
        GradientDrawable normalDrawable = new GradientDrawable(); 
        normalDrawable.setStroke(borderSize, context.getResources().getColor(R.color.light_gray));
        normalDrawable.setSize(mWidth/40,mWidth/40);
        normalDrawable.setColor(context.getResources().getColor(R.color.transparent));

        
        GradientDrawable disableDrawable = new GradientDrawable();
        disableDrawable.setStroke(borderSize, context.getResources().getColor(R.color.light_gray));
        disableDrawable.setSize(mWidth/40,mWidth/40);
        disableDrawable.setColor(context.getResources().getColor(R.color.house_disable_color));
        
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_checked}, checkedDrawable);
        states.addState(new int[] { - android.R.attr.state_enabled}, disableDrawable);
        // A StateListDrawable uses the first state that matches. This empty set matches every
        // state, so it has to come after the checked and disabled entries.
        states.addState(new int[] { }, normalDrawable);
        states.addState(new int[] {android.R.attr.enabled}, normalDrawable);
        mCheckBox.setButtonDrawable(states);
	}
}
