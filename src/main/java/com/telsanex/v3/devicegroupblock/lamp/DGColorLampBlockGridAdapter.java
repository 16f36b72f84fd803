/*
 * Grid of lamp scenes: nine cells for a colour lamp and six otherwise. Each cell shows a saved
 * custom name and image, or a built-in label and drawable. On a colour lamp the last cell is a
 * swatch of the current colour. Tapping a cell changes the selected position or cycles the mode of
 * the dynamic cell, writes the scene's colour into the device, and reports the tap through
 * HandlerImagePickerInterface before redrawing. mSelectedPosition, mType, mRgb and mLight are
 * shared between getView, the click handler and the colour helpers, and getKey turns them into the
 * key used for saved custom values.
 */
package com.telsanex.v3.devicegroupblock.lamp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.UICustomAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.UICustom;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

public class DGColorLampBlockGridAdapter extends BaseAdapter{

	private Context mContext;
	private Device mDevice;
	private LayoutInflater mInflater;
	private boolean mIsColorLamp;
	/**
	 * The selected cell index, or -1 when nothing is selected. It starts from the last digit of
	 * the device's custom key.
	 */
	private int mSelectedPosition;
	private HandlerImagePickerInterface mInterface;
	private String mRgb;
	private ImageLoader mLoader;
	/**
	 * Mode of colour-lamp cell 7. The click handler keeps it in the range 1 to 4.
	 */
	private int mType = 1;
	/**
	 * Brightness appended to the built-in colours. It is 0 until setLight is called.
	 */
	private int mLight;
	
	public interface HandlerImagePickerInterface{
		void updateColorLampKey(int currentPosition, int type);
	}

	public DGColorLampBlockGridAdapter(Context context, Device device, HandlerImagePickerInterface handlerInterface) {
		mContext = context;
		mDevice = device;
		mInterface = handlerInterface;
		mInflater = LayoutInflater.from(mContext);
		mLoader = MyApplication.getImageLoader(context);
		mIsColorLamp = device.getViewType().equals("9092") ? true : false;
		String currentKey = String.valueOf(device.getUICustomKey());
		// For example, custom key 13 gives position 3.
		mSelectedPosition = Integer.valueOf(currentKey.substring(currentKey.length() - 1, currentKey.length()));
	}
	
	
	public void setLight(int light){
		mLight = light;
	}
	
	public void setCurrentColor(String rgb){
		mRgb = rgb;
		notifyDataSetChanged();
	}
	
	public String getCurrentColor(){
		return mRgb;
	}
	
	public int getKey(){
		// Colour lamps map position p to key p+10 and other lamps to p+30, so position 3 gives 13
		// or 33. With no selection the key is the mode number instead.
		return mSelectedPosition >= 0 ? mIsColorLamp ? mSelectedPosition + 10 : mSelectedPosition + 30 : mType;
	}
	
	public int getCurrentPosition(){
		return mSelectedPosition;
	}
	
	@Override
	public int getCount() {
		return mIsColorLamp ? 9 : 6;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		String key = mIsColorLamp ? String.valueOf(position + 10) : String.valueOf(position + 30);
		// Custom entries are looked up by device number, view type and this cell's key.
		UICustom uiCustom = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), key);
		
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_color_lamp_image, null);
			viewHolder = new ViewHolder();
			viewHolder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.relative_layout);
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.image);
			viewHolder.textView = (HelveticaTextView)convertView.findViewById(R.id.label);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		if(uiCustom != null && !uiCustom.getName().isEmpty()){
			viewHolder.textView.setText(uiCustom.getName());
		}else{
			viewHolder.textView.setText(getLabel(position));
		}
		// A result of 0 means the cell is a colour swatch. Only colour-lamp cell 8 gives 0,
		// because mType never leaves 1 to 4.
		if(getImageRes(position) != 0){
			if(uiCustom != null && !uiCustom.getImage().isEmpty()){
				DisplayImageOptions options = Utils.getImageOptions(getImageRes(position), 0);
				// The saved image name is appended to a fixed remote base and loaded
				// asynchronously, with the built-in drawable passed into the display options.
				mLoader.displayImage("http://img.lamp-vendor.example/"+uiCustom.getImage(), viewHolder.imageView, options);
			}else{
				viewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(getImageRes(position)));
			}
		}else{
			try {
				// Colour strings have the form r:g:b:light, and a light of 1 counts as 100. For
				// example, "200:100:50:50" scales to 100, 50, 25.
				String rgb = getRgb(position);
				String[] rgbArray = rgb.split(":");
				int light = 	Integer.valueOf(rgbArray[3]);
				if(light == 1){
					light = 100;
				} else {
					light = 	Integer.valueOf(rgbArray[3]);
				}
				int r = Integer.valueOf(rgbArray[0])  * light /100;
				int g = Integer.valueOf(rgbArray[1])  * light /100;
				int b = Integer.valueOf(rgbArray[2])  * light /100;
				// Once a colour has been chosen, the swatch shows mRgb's first three parts without
				// brightness scaling.
				if(mRgb != null){
					viewHolder.imageView.setImageDrawable(new ColorDrawable(Color.rgb(
							Integer.valueOf(mRgb.split(":")[0]),Integer.valueOf(mRgb.split(":")[1]),Integer.valueOf(mRgb.split(":")[2]))));
				}else{
					viewHolder.imageView.setImageDrawable(new ColorDrawable(Color.rgb(r,g,b)));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A null colour string, a missing brightness part or a non-numeric part all end
				// here, and the cell is painted white.
				viewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.color.white));
			}
		}
		
		
		// The outline marks the selection only while the device is open.
		if(position == mSelectedPosition && mDevice.isOpen()){
			viewHolder.relativeLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.square_outline));
		}else{
			viewHolder.relativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}
		
		viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Utils.addButtonSound(mContext, "sound/sb.WAV");
				
				// Tapping another cell selects it, and tapping the selected cell clears the
				// selection. Cell 7 instead cycles the mode. Starting at mode 1 it goes to 2, then
				// to 3, then the next tap clears the selection and sets 4. Tapping cell 7 again
				// selects it in mode 4, and one more tap returns to mode 1.
				if(mSelectedPosition == position){
					if(position == 7){
						if(mType < 4){
							if(mType == 3){
								mSelectedPosition = -1;
							}
							mType ++;
						}else{
							mType = 1;
						}
					}else{
						mSelectedPosition = -1;
					}
				}else{
					mSelectedPosition = position;
				}
				
				if(mIsColorLamp){
					// The dynamic cell (7 on colour lamps, 5 otherwise) and a cleared selection
					// leave the device value unchanged. getRgb reads getKey, so it already sees
					// the new selection.
					if(mSelectedPosition != 7 && mSelectedPosition >= 0){
						mDevice.setValue(getRgb(mSelectedPosition));
						mRgb = getRgb(mSelectedPosition);
					}
				}else{
					if(mSelectedPosition != 5 && mSelectedPosition >= 0){
						mDevice.setValue(getRgb(mSelectedPosition));
						mRgb = getRgb(mSelectedPosition);
					}
				}
				
				// Reports the tapped position, not the resulting selection, together with the
				// current mode.
				mInterface.updateColorLampKey(position, mType);
				notifyDataSetChanged();
			}
		});
		
		
		return convertView;		}
	
	/**
	 * The saved value is looked up under the selected key from getKey, not this cell's key. The
	 * position only chooses the default colour.
	 */
	private String getRgb(int position){
		UICustom uiCustom = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(),
				mDevice.getViewType(), String.valueOf(getKey()));
		if(uiCustom != null && !uiCustom.getValue().isEmpty()){
			return uiCustom.getValue();
		}else{
			return getGridDefaultColor(position);
		}
	}
	
	/**
	 * The last cell returns the current colour or the device value as it is. Built-in colours get
	 * the brightness appended, and an unknown position gives null.
	 */
	private String getGridDefaultColor(int position){
		String rgb = null;
		if(mIsColorLamp){
			switch (position) {
			case 0:
				rgb = "182:255:35";
				break;
			case 1:
				rgb = "255:255:0";
				break;
			case 2:
				rgb = "186:132:239";
				break;
			case 3:
				rgb = "0:0:255";
				break;
			case 4:
				rgb = "72:255:105";
				break;
			case 5:
				rgb = "0:255:0";
				break;
			case 6:
				rgb = "255:0:0";
				break;
			case 7:
				rgb = "255:255:35";
				break;
			case 8:
				return mRgb == null ? mDevice.getValue() : mRgb;
			default:
				break;
			}
		}else{
			switch (position) {
			case 0:
				rgb = "255:55:250";
				break;
			case 1:
				rgb = "151:255:145";
				break;
			case 2:
				rgb = "186:165:90";
				break;
			case 3:
				rgb = "104:255:0";
				break;
			case 4:
				rgb = "178:255:0";
				break;
			case 5:
				return mRgb == null ? mDevice.getValue() : mRgb;
			default:
				break;
			}
		}
		
		// For example, "0:0:255" with mLight 80 gives "0:0:255:80".
		return rgb != null ? rgb +":"+mLight : null;
	}
	
	public String getLabel(int position){
		if(mIsColorLamp){
			switch (position) {
			case 0:
				return mContext.getString(R.string.sunrise);
			case 1:
				return mContext.getString(R.string.twilight);
			case 2:
				return mContext.getString(R.string.purple_rain);
			case 3:
				return mContext.getString(R.string.blue_sea);
			case 4:
				return mContext.getString(R.string.pure_age);
			case 5:
				return mContext.getString(R.string.green_day);
			case 6:
				return mContext.getString(R.string.candlelight);
			case 7:
				// mType stays in 1 to 4, so one of these branches always returns before case 8.
				if(mType == 1){
					return mContext.getString(R.string.clubbing);
				}else if(mType == 2){
					return mContext.getString(R.string.rainbow_heaven);
				}else if(mType == 3 || mType == 4){
					return mContext.getString(R.string.bright_neon);
				}
			case 8:
				return mContext.getString(R.string.current_color);
			default:
				break;
			}
		}else{
			switch (position) {
			case 0:
				return mContext.getString(R.string.fading);
			case 1:
				return mContext.getString(R.string.afternoon_nuanyang);
			case 2:
				return mContext.getString(R.string.sunflower);
			case 3:
				return mContext.getString(R.string.winter_sonata);
			case 4:
				return mContext.getString(R.string.magnificent);
			case 5:
				return mContext.getString(R.string.brilliant_fireworks);
			default:
				break;
			}
		}
		// Positions outside the grid get an empty label.
		return "";
	}
	
	private int getImageRes(int position){
		int res = 0;
		if(mIsColorLamp){
			switch (position) {
			case 0:
				res = R.drawable.xike_ms1;
				break;
			case 1:
				res = R.drawable.xike_ms2;
				break;
			case 2:
				res = R.drawable.xike_ms3;
				break;
			case 3:
				res = R.drawable.xike_ms4;
				break;
			case 4:
				res = R.drawable.xike_ms5;
				break;
			case 5:
				res = R.drawable.xike_ms6;
				break;
			case 6:
				res = R.drawable.xike_ms7;
				break;
			case 7:
				if(mType == 1){
					res = R.drawable.ike_ms8_1;
				}else if(mType == 2){
					res = R.drawable.ike_ms8_2;
				}else if(mType == 3 || mType == 4){
					res = R.drawable.ike_ms8_3;
				}
				break;
			}
		}else{
			switch (position) {
			case 0:
				res = R.drawable.xike_ngd_ms1;
				break;
			case 1:
				res = R.drawable.xike_ngd_ms2;
				break;
			case 2:
				res = R.drawable.xike_ngd_ms3;
				break;
			case 3:
				res = R.drawable.xike_ngd_ms4;
				break;
			case 4:
				res = R.drawable.xike_ngd_ms5;
				break;
			case 5:
				res = R.drawable.xike_ngd_ms9;
				break;
			}
		}
		return res;
	}
	
	/**
	 * Cached child views are stored in each row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		RelativeLayout relativeLayout;
		ImageView imageView;
		HelveticaTextView textView;
	}

}
