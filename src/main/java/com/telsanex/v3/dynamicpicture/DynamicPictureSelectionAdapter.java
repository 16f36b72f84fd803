/*
 * Shows scene patterns and devices as checkable rows in one list for picking what a dynamic
 * picture uses. getView lays out three patterns, then every device, then the remaining patterns,
 * while getItem and getCount treat all patterns first and devices after. Tapping a row's check box
 * only reports the item through SelectionInterface. The owner changes the checked flag by calling
 * updateView, which toggles it and redraws the list.
 */
package com.telsanex.v3.dynamicpicture;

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
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class DynamicPictureSelectionAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private Context mContext;

	private List<Pattern> mPatterns;
	private List<Device> mDevices;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * Loaded once in the constructor; devices in this room get no room label text.
	 */
	private Room mOverallRoom;
	/**
	 * Picks the room label for devices outside the overall room: "1" hides it, "2" shows the room
	 * name, and any other value puts the floor before the room name.
	 */
	private String mType;

	private SelectionInterface mInterface;

	/**
	 * Callbacks fired when a row's check box is tapped; the adapter leaves the checked flag
	 * unchanged at that point.
	 */
	interface SelectionInterface {
		void updateSelection(Pattern pattern);
		void updateSelection(Device device);
	}

	public DynamicPictureSelectionAdapter(Context context, List<Device> device, List<Pattern> patterns, String type, SelectionInterface inter) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDevices = device;
		mPatterns = patterns;
		mImageLoader = MyApplication.getImageLoader(context);
		RoomAct mRoom = new RoomAct(context);
		mOverallRoom = mRoom.getOverallRoom();
		mType = type;
		mInterface = inter;
	}

	@Override
	public Object getItem(int position) {
		// Patterns take indices 0 to size-1 and devices follow, so with 4 patterns position 5
		// returns device 1.
		if( position < mPatterns.size()) {
			return mPatterns.get(position);
		} else {
			return mDevices.get(position - mPatterns.size());
		}
	}

	@Override
	public long getItemId(int position) {
		// The id follows whatever hashCode the Pattern or Device class defines.
		return getItem(position).hashCode();
	}

	@Override
	public int getCount() {
		return mPatterns.size() + mDevices.size();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// Rows are inflated once and their child views cached in a ViewHolder tag, so recycled
		// rows skip the view lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_add_linkage_device,
					null);
			mViewHolder = new ViewHolder();
			mViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.img_icon);
			mViewHolder.checkedTextView = (CheckedTextView) convertView
					.findViewById(R.id.tv_device);
			mViewHolder.nameTextView = (HelveticaTextView) convertView
					.findViewById(R.id.tv_device_name);
			mViewHolder.roomTextView = (HelveticaTextView) convertView
					.findViewById(R.id.tv_room);

			// Set only on first inflation; recycled rows keep this check mark drawable.
			ColorUtils.setCheckMarkDrawable(mContext,mViewHolder.checkedTextView);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may still show the previous item's text, so both labels are cleared and
		// the room label hidden before filling.
		mViewHolder.nameTextView.setText("");
		mViewHolder.roomTextView.setText("");
		mViewHolder.roomTextView.setVisibility(View.GONE);
		//前三个位置以及设备之后的位置是情景
		if((position == 0 || position == 1 || position == 2) || (position >= (mDevices.size() + 3))) {
			// Rows 0 to 2 and every row after the device block show patterns; with 5 devices, row
			// 8 maps to pattern 8 - 5 = 3, right after the three leading patterns.
			final Pattern pattern;
			if((position == 0 || position == 1 || position == 2)) {
				pattern = mPatterns.get(position);
			} else {
				pattern = mPatterns.get(position - mDevices.size());
			}
			mViewHolder.nameTextView.setText(pattern.getName());
			// The icon background is cast to a GradientDrawable and filled with the scene color
			// for the pattern's icon id.
			GradientDrawable gd = (GradientDrawable)mViewHolder.imageView.getBackground();
			gd.setColor(Utils.getSceneColor(mContext, pattern.getIdentifyIcon()));
			int WHICH_IMAGE = Utils.getSceneImage(pattern.getIdentifyIcon());
			mOptions = Utils.getImageOptions(WHICH_IMAGE,
					10000);
			if(pattern.getPatternNo().equals("A001")) {
				mViewHolder.imageView.setImageResource(	R.drawable.icon_dtbj_xz_dgqg);
			} else if (pattern.getPatternNo().equals("A002")) {
				mViewHolder.imageView.setImageResource(R.drawable.icon_dtbj_xz_dgqk);
			} else if (pattern.getPatternNo().equals("A003")) {
				mViewHolder.imageView.setImageResource(R.drawable.icon_dtbj_xz_sbqg);
			} else {
				if (pattern.getIsCustomImage() != null && pattern.getIsCustomImage().equals("1") && !pattern.getImage().isEmpty()) {
					mImageLoader.displayImage(
							ImageUtils.getImageUrl(pattern.getImage()),
							mViewHolder.imageView, mOptions);
				} else {
					mImageLoader.displayImage(
							"drawable://" + WHICH_IMAGE,
							mViewHolder.imageView, mOptions);
				}
			}
			// The row's check state changes only after the owner calls updateView(Pattern) and the
			// list redraws.
			mViewHolder.checkedTextView.setChecked(pattern.isChecked());
			mViewHolder.checkedTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mInterface.updateSelection(pattern);
				}
			});

		} else {
			//否则就是设备，设备占了3的位子
			final Device device = mDevices
					.get(position - 3);
			// Device rows sit at positions 3 to devices.size()+2, so row 4 shows device 1.
			mViewHolder.nameTextView.setText(device.getName());
			// For devices in the overall room the label stays visible but keeps the empty text set
			// above.
			mViewHolder.roomTextView.setVisibility(View.VISIBLE);
			if (!device.getRoomNo().equals(
					mOverallRoom.getRoomNo())) {
				if (mType.equals("1")) {
					mViewHolder.roomTextView
							.setVisibility(View.GONE);
				} else if (mType.equals("2")) {
					mViewHolder.roomTextView.setText(device
							.getRoomName());
				} else {
					mViewHolder.roomTextView.setText(Utils
							.arabic2ChineseFloor(mContext,
									device.getFloor())
							+ device.getRoomName());

				}
			}

			// Both the tint and the default icon come from the device's view type.
			GradientDrawable gd = (GradientDrawable)mViewHolder.imageView.getBackground();
			gd.setColor(Utils.getDeviceColor(mContext, Utils.getClass(device.getViewType())));
			int WHICH_IMAGE = Utils.getDeviceImage(device.getViewType());

			mOptions = Utils.getImageOptions(WHICH_IMAGE,
					10000);
			// A device's own image is used only when it is marked custom and its image path is
			// non-empty.
			if (device.isCustomImage() && !device.getImage().isEmpty()) {
				mImageLoader.displayImage(
						ImageUtils.getImageUrl(device.getImage()),
						mViewHolder.imageView, mOptions);
			} else {
				mImageLoader.displayImage("drawable://" +
								WHICH_IMAGE,
						mViewHolder.imageView, mOptions);
			}
			//这里是选择哪一个选项跟着变化的
			mViewHolder.checkedTextView.setChecked(device.isChecked());
			mViewHolder.checkedTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mInterface.updateSelection(device);
				}
			});
		}

		return convertView;
	}

	public void updateView(Pattern p) {
		// Flips the flag in place and redraws every visible row so the check box matches; calling
		// it twice restores the original state.
		p.setChecked(!p.isChecked());
		notifyDataSetChanged();
	}

	public void updateView(Device device) {
		device.setChecked(!device.isChecked());
		notifyDataSetChanged();
	}

	/**
	 * Holds the four child views of one row, stored as that row's tag.
	 */
	class ViewHolder {
		ImageView imageView;
		CheckedTextView checkedTextView;
		HelveticaTextView nameTextView;
		HelveticaTextView roomTextView;
	}
}
