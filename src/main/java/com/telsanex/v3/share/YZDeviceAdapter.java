/*
 * Lists YZDevice items, each with a name label and a check mark showing whether it is shared. The
 * constructor loads the stored Device records once. getView matches each YZDevice to them by
 * device number to prefix its name with floor and room. A floor or room equal to the all_controll
 * string is left out of the prefix.
 */
package com.telsanex.v3.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.telsanex.core.model.Device;
import com.telsanex.core.model.YZDevice;
import com.telsanex.v3.R;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class YZDeviceAdapter extends BaseAdapter{

	private Context mContext;
    private LayoutInflater mInflater;
    private List<YZDevice> mDevices;
    
    /**
     * Snapshot taken at construction through Device.listAll. Records stored later are not seen by
     * this adapter.
     */
    private List<Device> devices;
    
    class ViewHolder{
    	CheckedTextView checkedTextView;
    	HelveticaTextView nameTextView;
    }

    public YZDeviceAdapter(Context context, List<YZDevice> devices){
        this.mContext = context;
        this.mDevices = devices;
        this.devices = Device.listAll(Device.class);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDevices == null ? 0 : mDevices.size();
    }

    @Override
    public Object getItem(int i) {
        return mDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        if(convertView == null){
        	convertView = mInflater.inflate(R.layout.item_yz_device, null);
        	holder = new ViewHolder();
        	holder.checkedTextView = (CheckedTextView)convertView.findViewById(R.id.tv_device);
        	holder.nameTextView = (HelveticaTextView)convertView.findViewById(R.id.tv_device_name);
        	convertView.setTag(holder);
        }else{
        	holder = (ViewHolder)convertView.getTag();
        }

        final YZDevice device = mDevices.get(i);
        
        holder.nameTextView.setText(device.getName());
        // Scans every stored device. If none match, the plain name from above stays. If several
        // share a number, the last match sets the label. For example, a floor equal to
        // all_controll with room "Kitchen" gives "Kitchen" followed by the name.
        for(int m = 0; m < devices.size(); m++){
			Device dev = devices.get(m);
			if (device.getDeviceNo().equals(dev.getDeviceNo())) {
				// Both room and floor must be non-null to build a prefix; otherwise the plain name
				// is shown.
				if (dev.getRoomName() != null && dev.getFloor() != null) {
					if (dev.getRoomName().equals(mContext.getString(R.string.all_controll))) {
						if (dev.getFloor().equals(mContext.getString(R.string.all_controll))) {
							holder.nameTextView.setText(device.getName());
						}else {
							holder.nameTextView.setText(Utils.arabic2ChineseFloor(mContext, dev.getFloor()) + device.getName());
						}														
					}else {
						if (dev.getFloor().equals(mContext.getString(R.string.all_controll))) {
							holder.nameTextView.setText(dev.getRoomName() + device.getName());
						}else {
							holder.nameTextView.setText(Utils.arabic2ChineseFloor(mContext, dev.getFloor()) + dev.getRoomName() + device.getName());
						}
					}
				}else {
					holder.nameTextView.setText(device.getName());
				}
			}
		}
        // When isShare is null, the check mark is not set. A recycled row then keeps the previous
        // row's check mark.
        if (device.getIsShare() != null) {
			// "1" shows the checked drawable, and any other non-null value shows the disabled one.
			if (device.getIsShare().equals("1")) {
				holder.checkedTextView.setCheckMarkDrawable(R.drawable.bg_checkbox_checked);
			}else {
				holder.checkedTextView.setCheckMarkDrawable(R.drawable.bg_checkbox_disable);
			}
		}
        
        return convertView;
    }
}
