/*
 * Binds a list of pattern items to rows that show an icon on a tinted round background, the item
 * name, an optional room name, an action label and a delay text. getView reuses rows through a
 * ViewHolder kept in the view tag. It picks the icon from the item's view type and condition type,
 * and it formats the delay through getDelay. The adapter keeps the caller's list by reference, so
 * removeItem changes that same list before it refreshes the rows.
 */
package com.telsanex.v3.main.pattern;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.model.PatternItem;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class PatterCombinationsAdapter extends BaseAdapter {
	private ImageLoader mImageLoader;
	private Context mContext;
	private List<PatternItem> mPatternItems;
	private LayoutInflater mInflater;
	/**
	 * Set again for every row that is bound, from that row's default image, so it holds the
	 * options of the last row drawn.
	 */
	private DisplayImageOptions mOptions;

	/**
	 * Keeps the child views of an inflated row so that a reused row does not need findViewById
	 * again.
	 */
	class ViewHolder {
		public HelveticaTextView roomNameTextView, nameTextView,
				actionTextView, statusTextView;
		public ImageView imageView;
	}

	public PatterCombinationsAdapter(Context context,
			List<PatternItem> patterns) {
		mContext = context;
		mPatternItems = patterns;
		mInflater = LayoutInflater.from(context);
		mImageLoader = MyApplication.getImageLoader(context);
	}

	/**
	 * Removes the item by equals from the shared list, so the activity that passed the list sees
	 * the removal as well.
	 */
	public void removeItem(PatternItem patternItem) {
		mPatternItems.remove(patternItem);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView, which assume a list, are not
		// reached.
		return mPatternItems == null ? 0 : mPatternItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mPatternItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the ids of later rows shift after a removal.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PatternItem patternItem = mPatternItems.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_pattern_combination, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_icon);
			viewHolder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_name);
			viewHolder.actionTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_action);
			viewHolder.statusTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_status);
			viewHolder.roomNameTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_room_name);
			// These two images are hidden only when the row is inflated; a reused row keeps them
			// hidden.
			convertView.findViewById(R.id.top_image).setVisibility(View.GONE);
			convertView.findViewById(R.id.bottom_image).setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Rows with a view type, or with condition "R", get a device colour and a device image.
		// Condition "T" gets a fixed colour and a time icon. Any other row keeps the icon and
		// colour its reused view already had.
		if (patternItem.getViewType().isEmpty() == false || patternItem.getConditionType().equals("R")) {

			// mutate() stops the colour change from reaching other rows that share the same
			// background drawable state.
			GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView.getBackground().mutate();
			bgShape.setColor(Utils.getDeviceColor(mContext,
					Utils.getClass(patternItem.getViewType())));

			int defaultImageRes = Utils.getDeviceImage(patternItem.getViewType());
			mOptions = Utils.getImageOptions(defaultImageRes, 10000);
			if (patternItem.isCustomImage() && patternItem.getImage().isEmpty() == false) {

				mImageLoader.displayImage(ImageUtils.getImageUrl(patternItem.getImage()),
						viewHolder.imageView, mOptions);
			} else {

				mImageLoader.displayImage("drawable://" + defaultImageRes, viewHolder.imageView,
						mOptions);
			}
		} else if (patternItem.getConditionType().equals("T")) {
			GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView.getBackground().mutate();
			bgShape.setColor(Utils.getDeviceColor(mContext, "05"));
			viewHolder.imageView.setImageResource(R.drawable.icon_ld_time);

		}

		viewHolder.nameTextView.setText(patternItem.getName());

		// "L" rows never show a room. Other rows show it only when it is not null and differs from
		// the all_controll string.
		if (patternItem.getType().equals("L"))
			viewHolder.roomNameTextView.setVisibility(View.GONE);
		else if (patternItem.getRoomName() != null
				&& patternItem.getRoomName().equals(
						mContext.getResources().getString(R.string.all_controll)) == false) {
			viewHolder.roomNameTextView.setVisibility(View.VISIBLE);
			viewHolder.roomNameTextView.setText(patternItem.getRoomName());
		} else {
			viewHolder.roomNameTextView.setVisibility(View.GONE);
		}

		// For "L" rows the action integer indexes pattern_item_enable, so action 1 shows the
		// second entry. For other rows each space in the act name becomes a line break.
		if (patternItem.getType().equals("L")) {
			String actionString = mContext.getResources().getStringArray(R.array.pattern_item_enable)[patternItem
					.getActionInt()];

			viewHolder.actionTextView.setText(actionString);
		} else {
			viewHolder.actionTextView.setText(patternItem.getActName().replace(" ", "\n"));
		}
		viewHolder.statusTextView.setText(getDelay(patternItem.getDelay()));

		return convertView;
	}

	/**
	 * Turns a delay in seconds, given as a decimal string, into text; a string that is not a
	 * number makes Integer.valueOf throw. Zero gives the first delay option, and values under 120
	 * stay in seconds. Values under 3600 are shown in whole minutes, so 300 gives 5. Anything
	 * larger is shown in whole hours, so 5400 gives 1.
	 */
	public String getDelay(String delay) {
		int delayInt = Integer.valueOf(delay);
		if (delayInt == 0) {
			return mContext.getResources().getStringArray(R.array.pattern_delay_options)[0];
		} else if (delayInt < 120) {
			return String.format(mContext.getResources().getString(R.string.seconds),
					String.valueOf(delayInt));
		} else if (delayInt < 3600) {
			return String.format(mContext.getResources().getString(R.string.minutes),
					String.valueOf((delayInt / 60)));
		} else {
			return String.format(mContext.getResources().getString(R.string.hours),
					String.valueOf((delayInt / 60 / 60)));
		}
	}
}
