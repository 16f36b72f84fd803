/*
 * Shows one checkable row per scene category, with its icon drawn by Utils.setSceneIcon and its
 * name as the row text. The row whose identify icon equals the given current code is checked.
 * Views are recycled through a ViewHolder kept in the tag, so the view lookups, hiding the
 * custom-image view and setting the check-mark drawable happen only at inflation.
 */
package com.telsanex.v3.coordinator.icon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.telsanex.core.model.Pattern;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder") public class SceneCategoryAdapter extends ArrayAdapter<Pattern> {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Compared with each pattern's identify icon; if it matches no pattern, no row is checked.
	 */
	private String mCurrentRoomIdentifyIcon;
	private List<Pattern> mPatterns;

	public SceneCategoryAdapter(Context context,
			String currentRoomIdentifyIcon, ArrayList<Pattern> patterns) {
		super(patterns);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mCurrentRoomIdentifyIcon = currentRoomIdentifyIcon;
		mPatterns = patterns;
	}

	@SuppressWarnings("deprecation") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		Pattern pattern = mPatterns.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_add_device, null);

			viewHolder = new ViewHolder();

			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.img_icon);
			// Hidden once at inflation; recycled rows keep it hidden.
			convertView.findViewById(R.id.img_icon_custom).setVisibility(View.GONE);
			viewHolder.checkedTextView = (CheckedTextView) convertView
					.findViewById(R.id.tv_device);
			ColorUtils.setCheckMarkDrawable(mContext,
					viewHolder.checkedTextView);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Utils.setSceneIcon(mContext, pattern.getIdentifyIcon(), viewHolder.imageView, true);
		viewHolder.checkedTextView.setText(pattern.getName());
		// equals is called on the pattern's code, so a null current code only leaves rows
		// unchecked.
		viewHolder.checkedTextView.setChecked(pattern.getIdentifyIcon().equals(
				mCurrentRoomIdentifyIcon));
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		CheckedTextView checkedTextView;
	}
}
