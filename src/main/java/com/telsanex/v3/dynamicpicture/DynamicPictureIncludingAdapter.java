/*
 * Binds a list of devices to list rows that show an icon, the device name and a room label. The
 * constructor looks up the overall room once, and getView compares each device's room number
 * against it, using the type string to decide how the label of a device in another room is shown.
 * The icon background is tinted with the colour of the device's class, and the icon itself is
 * loaded through the shared image loader, either from the device's custom image or from its
 * built-in drawable. updateView flips a device's checked flag and asks the list to rebind its
 * rows.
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
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class DynamicPictureIncludingAdapter extends BaseAdapter {

	private List<Device> mDevices;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private Room mOverallRoom;
	private String mType;

	class ViewHolder {
		ImageView imageView;
		HelveticaTextView nameTextView;
		HelveticaTextView roomTextView;
		CheckedTextView checkedTextView;
	}
	
	/**
	 * The overall room is fetched only here, so every row is compared with this one snapshot for
	 * the adapter's whole life.
	 */
	public DynamicPictureIncludingAdapter(Context context, List<Device> devices, String type) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDevices = devices;
        mImageLoader = MyApplication.getImageLoader(context);
		mOverallRoom = new RoomAct(context).getOverallRoom();
		mType = type;
    }

    @Override  
    public Object getItem(int position) {  
        return mDevices.get(position);
    }
    @Override  
    public long getItemId(int position) {  
        return getItem(position).hashCode();  
    }  
    @Override  
    public int getCount() {  
        return mDevices.size();  
    }  
    @Override  
    public boolean hasStableIds() {  
        return true;  
    }
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;  
  
        // A recycled row carries its ViewHolder in its tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (convertView == null) {  
    		convertView = mInflater.inflate(R.layout.item_add_linkage_device, null);
            viewHolder = new ViewHolder();
    		viewHolder.imageView = (ImageView)convertView.findViewById(R.id.img_icon);
    		viewHolder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.tv_device);
    		viewHolder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_device_name);
    		viewHolder.roomTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_room);
    		convertView.setTag(viewHolder);
        } else {  
	        viewHolder = (ViewHolder) convertView.getTag();  
        }
        ColorUtils.setCheckMarkDrawable(mContext, viewHolder.checkedTextView);
        
    	// Rows are recycled, so text and visibility are reset before binding; without this a label
    	// left by the previous device in this row could still show.
    	viewHolder.nameTextView.setText("");
    	viewHolder.roomTextView.setText("");
    	viewHolder.roomTextView.setVisibility(View.GONE);
    	viewHolder.checkedTextView.setVisibility(View.GONE);
        
		Device device = mDevices.get(position);
		viewHolder.nameTextView.setText(device.getName());
		viewHolder.roomTextView.setVisibility(View.VISIBLE);
		// Devices in the overall room keep the label visible but empty; the
		// label is only rewritten or hidden for devices in another room.
		if (!device.getRoomNo().equals(mOverallRoom.getRoomNo())){
			// The type must not be null here: "1" hides the label, "2" shows the room name alone,
			// and any other value puts the floor, converted by Utils.arabic2ChineseFloor, in front
			// of the room name.
			if (mType.equals("1")){
				viewHolder.roomTextView.setVisibility(View.GONE);
			} else if (mType.equals("2")){
				viewHolder.roomTextView.setText(device.getRoomName());
			} else {
				viewHolder.roomTextView.setText(Utils.arabic2ChineseFloor(mContext,device.getFloor())+device.getRoomName());
			}
		}

		// The cast requires the icon's background to be a GradientDrawable; its fill takes the
		// colour that belongs to the class derived from the device's view type.
		GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView.getBackground();
		bgShape.setColor(Utils.getDeviceColor(mContext, Utils.getClass(device.getViewType())));

        // This drawable id is both the placeholder passed in the display options and the image
        // shown when the device has no custom image.
        int defaultBackgroundId = Utils.getDeviceImage(device.getViewType());
        mOptions = Utils.getImageOptions(defaultBackgroundId,10000);

		if(device.isCustomImage() && !device.getImage().isEmpty()){
			mImageLoader.displayImage(ImageUtils.getImageUrl(device.getImage()), viewHolder.imageView, mOptions);
		}
		else{
            mImageLoader.displayImage("drawable://" + defaultBackgroundId, viewHolder.imageView, mOptions);
		}
		return convertView;  
	}

	/**
	 * The checked state lives on the Device model, not on the row view, so notifyDataSetChanged is
	 * needed to make the list rebind its rows.
	 */
	public void updateView(Device model){
		model.setChecked(!model.isChecked());
		notifyDataSetChanged();
	}
}
