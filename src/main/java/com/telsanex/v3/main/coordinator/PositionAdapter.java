/*
 * Draws each bitmap of a list shared with the position screen as a square grid cell a quarter of
 * the screen wide, with rounded corners. The list is held by reference, so the owner must call
 * notifyDataSetChanged after changing it. Each bitmap is rescaled on every getView call.
 */
package com.telsanex.v3.main.coordinator;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telsanex.v3.R;
import com.telsanex.v3.util.ImageUtils;

import java.util.ArrayList;

public class PositionAdapter extends BaseAdapter{

	private ArrayList<Bitmap> arrayList;
	private Context context;
	DisplayMetrics display;
	private int screenW,screenH;

	public PositionAdapter(Context context,ArrayList<Bitmap> arrayList) {
		this.context = context;
		this.arrayList=arrayList;
		// On a 1080-pixel-wide screen each cell is 270 by 270 pixels.
		screenW = context.getResources().getDisplayMetrics().widthPixels/4;
		screenH=screenW;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}
	/**
	 * Swaps the backing list; the grid redraws only after notifyDataSetChanged.
	 */
	public void setDate(ArrayList<Bitmap> arrayList){
		this.arrayList=arrayList;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Items are used by position; the activity's click listener reads only the position.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Each bitmap is first scaled to 120 by 120 whatever its shape, then stretched to the cell
		// by FIT_XY.
		Bitmap bmp = Bitmap.createScaledBitmap(arrayList.get(position), 120, 120, false);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_position,
					null);
			viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		viewHolder.imageView.setLayoutParams(
			new LinearLayout.LayoutParams(screenW, screenH));

        // The tag stores the scaled size, so it is always {120, 120}.
        int[] parameter = {bmp.getWidth(), bmp.getHeight()};
        viewHolder.imageView.setTag(parameter);
        // The corner radius is 120 / 16 = 7 pixels, after integer division.
        viewHolder.imageView.setImageBitmap(ImageUtils.getRoundedCornerBitmap(bmp, bmp.getWidth() / 16));
		return convertView;
	}

    class ViewHolder {
        ImageView imageView;
    }
}
