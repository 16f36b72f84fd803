/*
 * Shows linkages as checkable rows in the item_add_device layout, with its custom icon view
 * hidden. Rows with condition type "R" get a background colour and default image from the
 * linkage's view type. Rows with type "T" get a fixed colour and a time icon. Tapping a row
 * toggles that Linkage's checked flag in the shared list and redraws. The activity builds its save
 * request from those flags.
 */
package com.telsanex.v3.main.pattern;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.model.Linkage;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;

import java.util.List;

public class AddPatternLinkageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Linkage> mLinkages;
	/**
	 * Rebuilt on every "R" row bind, so it only holds the options of the last row drawn.
	 */
	public DisplayImageOptions options;
	public ImageLoader imageLoader;

	public AddPatternLinkageAdapter(Context context, List<Linkage> linkages) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLinkages = linkages;
		imageLoader = MyApplication.getImageLoader(context);
	}

	@Override
	public int getCount() {
		return mLinkages.size();
	}

	@Override
	public Linkage getItem(int position) {
		return mLinkages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
        //当view==null 创建View 否则直接使用
        ViewHolder viewHolder;
		// Setup, including hiding the custom icon and drawing the checkmark, runs only for newly
		// inflated rows. Recycled rows reuse it through the tag.
		if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_add_device, null);

			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.img_icon);

			//隐藏自定义图标
			convertView.findViewById(R.id.img_icon_custom).setVisibility(View.GONE);

			viewHolder.checkedTextView = (CheckedTextView)convertView.findViewById(R.id.tv_device);

			ColorUtils.setCheckMarkDrawable(mContext, viewHolder.checkedTextView); //绘制 checkbox

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Linkage linkage = getItem(position);
        if (linkage.getConditionType().equals("R")) { //如果是设备
            // mutate() keeps the colour change on this row's own drawable instead of every row
            // sharing it.
            GradientDrawable roundRectShape = (GradientDrawable) viewHolder.imageView.getBackground().mutate();
            int color = Utils.getDeviceColor(mContext, Utils.getClass(linkage.getViewType()));
            // When the colour is colour 1 and the view type is empty, colour 0 is used instead.
            if(color == ColorUtils.getColor(mContext, 1)  && linkage.getViewType().isEmpty()){
                roundRectShape.setColor(ColorUtils.getColor(mContext, 0));
            }else{
                roundRectShape.setColor(color);
            }

			int devImg = Utils.getDeviceImage(linkage.getViewType()) ;
			// Replaced by 0 when the lookup gives icon_sb_mr for any view type other than "1001".
			// The value is used in both the options and the drawable URI.
			if(devImg==R.drawable.icon_sb_mr && !linkage.getViewType().equals("1001"))
				devImg = 0;

			options = Utils.getImageOptions(devImg, 10000);
			imageLoader.displayImage("drawable://" + devImg, viewHolder.imageView, options);
        } else if (linkage.getConditionType().equals("T")) { //如果是定时任务
            GradientDrawable roundRectShape = (GradientDrawable) viewHolder.imageView.getBackground().mutate();
            roundRectShape.setColor(Utils.getDeviceColor(mContext, "05"));
            viewHolder.imageView.setImageResource(R.drawable.icon_ld_time);
        }
        viewHolder.checkedTextView.setText(linkage.getName());
        viewHolder.checkedTextView.setChecked(linkage.isChecked());
		// The listener is set on the whole row and replaced on each bind, so a recycled row
		// toggles the linkage it now shows rather than the previous one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				linkage.setChecked(!linkage.isChecked());
				notifyDataSetChanged();
			}
		});
        return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		CheckedTextView checkedTextView;
	}
}
