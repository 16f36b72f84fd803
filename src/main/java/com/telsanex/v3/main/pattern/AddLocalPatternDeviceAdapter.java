/*
 * Backs the device list used when adding to a local pattern. The constructor reads every stored
 * LocalPatternItem, looks up each one's device in the local database and keeps only the devices it
 * finds. getView draws one row per device and toggles that device's checked flag on tap.
 * getSelectedItems then maps the checked devices back to the stored LocalPatternItem rows that
 * reference them, and the activity sends those to the server.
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
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.LocalPatternItem;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class AddLocalPatternDeviceAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * One entry per stored item whose device exists locally; its order follows listAll and defines
	 * row positions.
	 */
	private List<Device> mDevices;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private List<LocalPatternItem> mPatternItems;
	/**
	 * Rebuilt on every getView call from the current row's default image.
	 */
	private DisplayImageOptions mOptions;
	public AddLocalPatternDeviceAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = MyApplication.getImageLoader(mContext);
		mDevices = new ArrayList<Device>();
		mPatternItems = LocalPatternItem.listAll(LocalPatternItem.class);
		for (LocalPatternItem localPatternItem : mPatternItems) {
			Device device = new DeviceAct(context)
				.getDeviceFromDB(localPatternItem.getDeviceNo());
			// Items whose device number has no local device are dropped, so getCount can be lower
			// than the number of stored items.
			if (device != null) {
				mDevices.add(device);
			}
		}
	}
	
	/**
	 * Checked state lives on the Device objects. This walks mDevices and, for each checked one,
	 * queries every stored item with that device_no; with nothing checked it returns an empty
	 * list.
	 */
	public List<LocalPatternItem> getSelectedItems() {
		List<LocalPatternItem> patternItems = new ArrayList<LocalPatternItem>();
		for (Device device : mDevices) {
			if (device.isChecked()) {
				patternItems.addAll(LocalPatternItem.find(LocalPatternItem.class, 
						"device_no = ?", device.getDeviceNo()));
			}
		}
		return patternItems;
	}
	
	@Override
	public int getCount() {
		return mDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return mDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; hasStableIds returns false, so the list does not rely on
		// ids across data changes.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Device device = mDevices.get(position);
		ViewHolder holder = null;
		// Views are inflated and cached only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_add_device, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.img_icon);
			holder.checkedTextView = (CheckedTextView)convertView.findViewById(R.id.tv_device);
			holder.roomTextView = (HelveticaTextView)convertView.findViewById(R.id.tv_room);
			ColorUtils.setCheckMarkDrawable(mContext, holder.checkedTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		String deviceName = device.getName();
		String floorName = "";
		// The floor name is always empty here; the two colours and sizes 16 and 13 are passed to
		// Utils.getMultiplyText as given.
		holder.checkedTextView.setText(Utils.getMultiplyText(mContext, deviceName, floorName, R.color.dimgray, R.color.right_light_gray, 16, 13));
		String roomName = device.getRoomName();
		// An empty room name or the fixed label compared here shows blank room text instead.
		if (roomName.equals("") || roomName.equals("全部控制")) {
			holder.roomTextView.setText("");
		} else {
			holder.roomTextView.setVisibility(View.VISIBLE);
			holder.roomTextView.setText(device.getRoomName());
		}
		
		// mutate() gives this view its own drawable state, so recolouring one row's background
		// does not recolour other rows that share the same resource.
		GradientDrawable drawable = (GradientDrawable)holder.imageView.getBackground().mutate();
		drawable.setColor(Utils.getDeviceColor(mContext, Utils.getClass(device.getViewType())));
		
		final int defaultImageId = Utils.getDeviceImage(device.getViewType());
		mOptions = Utils.getImageOptions(defaultImageId, 10000);
		if (!device.isCustomImage() || device.getImage().isEmpty()) {
			mImageLoader.displayImage("drawable://" + defaultImageId, holder.imageView, mOptions);
		} else {
			mImageLoader.displayImage(ImageUtils.getImageUrl(device.getImage()), holder.imageView, mOptions);
		}
		
		// The check mark is set from the device on every bind, since a recycled row may still show
		// the previous device's state.
		holder.checkedTextView.setChecked(device.isChecked());
		holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggling the model and then calling notifyDataSetChanged redraws the rows, so
				// the check mark matches what getSelectedItems reads later.
				device.setChecked(!device.isChecked());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		ImageView imageView;
		CheckedTextView checkedTextView;
		HelveticaTextView roomTextView;
	}
}
