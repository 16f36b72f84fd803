/*
 * Renders one row per category entry of the form "id|name", with the name, a position-based icon
 * on a coloured background and an optional count string. CategoryActivity supplies the entries at
 * construction and later passes counts through setCountStrings, which triggers a redraw. getItem
 * returns the raw entry so the click handler can pass it on unchanged.
 */
package com.telsanex.v3.main.category;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

public class CategoryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private String[] mCategories;
	private String[] mCountStrings;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public CategoryAdapter(Context context, String[] categories) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mCategories = categories;
		mImageLoader = MyApplication.getImageLoader(context);
	}

	/**
	 * The array is stored as given and the list is redrawn, so the new counts appear on the next
	 * getView pass.
	 */
	public void setCountStrings(String[] countStrings) {
		mCountStrings = countStrings;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCategories.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the full "id|name" string, not just the name.
		return mCategories[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each entry must contain a "|". tags[1] is the display name, and an entry without a pipe
		// throws when it is read.
		String[] tags = mCategories[position].split("\\|");
		ViewHolder viewHolder;
		// Rows are recycled: a view is inflated only when none is passed in. Its child views are
		// cached in a ViewHolder tag so that later calls skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_arrow, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.name);
			viewHolder.valueTextView = (HelveticaTextView) convertView.findViewById(R.id.value);
			viewHolder.iconImageView = (ImageView) convertView.findViewById(R.id.left_image);
			viewHolder.valueTextView.setVisibility(View.VISIBLE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		setCategoryImage(mContext, viewHolder.iconImageView, position);
		viewHolder.nameTextView.setText(tags[1]);

		HelveticaTextView countTextView = viewHolder.valueTextView;
		// Counts are drawn only when the array length matches the number of categories, so a
		// missing or partial array leaves the value text as it was.
		if (mCountStrings != null && mCountStrings.length == mCategories.length) {
			countTextView.setText(mCountStrings[position]);
		}

		return convertView;
	}

	/**
	 * Picks an icon by list position rather than by category id. Positions 0 to 7 each get their
	 * own drawable, and any later position keeps the initial icon_sb_dg.
	 */
	private void setCategoryImage(Context context, ImageView imageView, int position) {
		int imgResId = R.drawable.icon_sb_dg;
		switch (position) {
		case 0:
			imgResId = R.drawable.icon_sb_dg;
			break;
		case 1:
			imgResId = R.drawable.button_sb_sdy;
			break;
		case 2:
			imgResId = R.drawable.icon_sb_cl2;
			break;
		case 3:
			imgResId = R.drawable.icon_sb_yy;
			break;
		case 4:
			imgResId = R.drawable.icon_sb_hj;
			break;
		case 5:
			imgResId = R.drawable.icon_sb_ykq;
			break;
		case 6:
			imgResId = R.drawable.icon_sb_af;
			break;
		case 7:
			imgResId = R.drawable.icon_sb_jk;
			break;
		}
		mOptions = Utils.getImageOptions(imgResId, 10000);
		mImageLoader.displayImage("drawable://" + imgResId, imageView, mOptions);
		// The icon's background must be a GradientDrawable. Its fill comes from ColorUtils at
		// position + 1, so position 0 uses colour index 1.
		GradientDrawable bgShape = (GradientDrawable) imageView.getBackground();
		bgShape.setColor(ColorUtils.getColor(mContext, position + 1));
	}

	public class ViewHolder {
		HelveticaTextView nameTextView, valueTextView;
		ImageView iconImageView;
	}

}
