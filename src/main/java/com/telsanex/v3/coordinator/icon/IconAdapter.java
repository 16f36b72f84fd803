/*
 * Shows one selectable row per view-type code. Each row has that type's device image on a circle
 * tinted with its class colour, the type's display name, and a check mark when the code matches
 * the device's current view type. getView reuses recycled rows through the ViewHolder kept in each
 * view's tag, so each bind only resets colour, image, text and checked state.
 */
package com.telsanex.v3.coordinator.icon;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;

import java.util.List;

public class IconAdapter extends ArrayAdapter<String> {

	private Context mContext;
	private List<String> mViewTypes;
	private LayoutInflater mInflater;
	private Device mDevice;
	/**
	 * Reassigned on every getView call with the options for the row being bound, so it holds
	 * whatever the last bound row used.
	 */
	public DisplayImageOptions options;
	public ImageLoader imageLoader;

	public IconAdapter(Context context, Device device, List<String> viewTypes) {
		super(viewTypes);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDevice = device;
		mViewTypes = viewTypes;
		imageLoader = MyApplication.getImageLoader(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		String viewType = mViewTypes.get(position);

		// A null convertView means no recycled row is available. The layout is inflated, its child
		// views are looked up once and cached in the tag, and the check-mark drawable is applied
		// only here because recycled rows keep it.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_add_device, null);

			viewHolder = new ViewHolder();

			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.img_icon);
			viewHolder.checkedTextView = (CheckedTextView) convertView
					.findViewById(R.id.tv_device);
			ColorUtils.setCheckMarkDrawable(mContext,
					viewHolder.checkedTextView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView
				.getBackground();
		bgShape.setColor(Utils.getDeviceColor(mContext,
				Utils.getClass(viewType)));
		int defaultImageRes = Utils.getDeviceImage(viewType);
		options = Utils.getImageOptions(defaultImageRes, 10000);
		imageLoader.displayImage("drawable://" + defaultImageRes,
				viewHolder.imageView, options);
		viewHolder.checkedTextView.setText(mContext.getString(Utils
				.getViewTypeName(viewType)));
		// A row is checked whenever its code equals the device's view type; if that type is not in
		// the list, no row is checked.
		viewHolder.checkedTextView.setChecked(viewType.equals(mDevice
				.getViewType()));
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		CheckedTextView checkedTextView;
	}
}
