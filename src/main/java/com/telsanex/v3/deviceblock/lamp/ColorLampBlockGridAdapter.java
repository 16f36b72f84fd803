/*
 * Backs a grid of preset lighting scenes: 9 cells for a color lamp, 6 otherwise. Each cell shows a
 * drawable, or a computed color swatch for the color lamp's last cell. A cell's name, image and
 * color can be overridden by a UICustom record read from the database; records are keyed by
 * position plus 10 (color lamp) or plus 30 (other lamps). Clicks change the selection, write the
 * chosen color into the Device, and report the position and cycle type back through
 * HandlerImagePickerInterface. Clicks on position 7 also turn off the vertical paging of the
 * owning ColorLampActivity.
 */
package com.telsanex.v3.deviceblock.lamp;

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
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

public class ColorLampBlockGridAdapter extends BaseAdapter {
	private Context mContext;

	private Device mDevice;

	private String mRgb;
	private int mLight;
	private int mSelectedPosition;
	/**
	 * Cycle type for color-lamp cell 7. It stays in 1..4, because clicks step it up until 4 and
	 * then reset it to 1.
	 */
	private int mType = 1;
	private boolean mIsColorLamp;

	private HandlerImagePickerInterface mInterface;

	private LayoutInflater mInflater;

	private ImageLoader mImageLoader;

	public ColorLampBlockGridAdapter(Context context, Device device, HandlerImagePickerInterface iFace, boolean isColorLamp) {
		mContext = context;
		mDevice = device;
		mInterface = iFace;
		mInflater = LayoutInflater.from(context);
		mImageLoader = MyApplication.getImageLoader(mContext);
		mIsColorLamp = isColorLamp;
		
		String uicustomKey = String.valueOf(mDevice.getUICustomKey());
		// Takes the last decimal digit of the device's UI custom key as the selected cell, so key
		// 17 selects cell 7.
		mSelectedPosition = Integer.valueOf(uicustomKey.substring(uicustomKey.length() - 1, uicustomKey.length()));
		
		// The cast requires the context to be a ColorLampActivity. Cell 7 turns vertical paging
		// off, and any other cell turns it on.
		if (mSelectedPosition == 7) {
			((ColorLampActivity) context).verticalPager.setPaging(false);
		} else {
			((ColorLampActivity) context).verticalPager.setPaging(true);
		}
	}
	
	/**
	 * Only stored, with no redraw. It is appended as the fourth field of default colors the next
	 * time one is built.
	 */
	public void setLight(int light) {
		mLight = light;
	}

	/**
	 * Expects "r:g:b" fields separated by colons, because getView reads the first three fields;
	 * the redraw makes the swatch show the new color.
	 */
	public void setCurrentColor(String rgb) {
		mRgb = rgb;
		notifyDataSetChanged();
	}
	
	public String getCurrentColor() {
		return mRgb;
	}
	
	/**
	 * With a selection the key is that cell plus the offset, e.g. cell 3 gives 13 (color lamp) or
	 * 33 (other lamp). With nothing selected (-1) it falls back to the cycle type.
	 */
	public int getKey() {
		if (mSelectedPosition >= 0) {
			if (mIsColorLamp) {
				return mSelectedPosition + 10;
			} else {
				return mSelectedPosition + 30;
			}
		}
		
		return mType;
	}
	
	public int getCurrentPosition() {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String uicustomKey;
		
		if (mIsColorLamp) {
			uicustomKey = String.valueOf(position + 10);
		} else {
			uicustomKey = String.valueOf(position + 30);
		}
		
		// One database lookup for every cell each time a view is requested.
		UICustom uiCustom = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), uicustomKey);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_color_lamp_image, null);

			ViewHolder holder = new ViewHolder();
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relative_layout);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.textView = (HelveticaTextView) convertView.findViewById(R.id.label);

			ColorUtils.setDrawableColor(mContext, holder.relativeLayout.getBackground(), false);
			
			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		
		// Cell 7 always uses the built-in label, so its name can follow the cycle type.
		if (uiCustom != null && !uiCustom.getName().isEmpty() && position != 7) {
			holder.textView.setText(uiCustom.getName());
		} else {
			holder.textView.setText(getLabel(position));
		}
		
		// getImageRes gives 0 only for color-lamp cell 8, so only that cell is painted as a color
		// swatch.
		if (getImageRes(position) == 0) {
			try {
				String[] values = getRgb(position).split(":");
				int light = 0;
				
				// Fields are "r:g:b:light".
				if (Integer.valueOf(values[3]) == 1) {
					// 值为“1”的时候，以100%显示
					light = 100;
				} else {
					light = Integer.valueOf(values[3]);
				}

				// Each channel is scaled by the light percentage, e.g. "255:0:0:50" gives red 127.
				int red = Integer.valueOf(values[0])*light/100;
				int green = Integer.valueOf(values[1])*light/100;
				int blue = Integer.valueOf(values[2])*light/100;
				
				// A current color, when set, overrides the stored one and is shown without light
				// scaling.
				if (mRgb != null) {
					int mRedC = Integer.valueOf(mRgb.split(":")[0]);
					int mGreenC = Integer.valueOf(mRgb.split(":")[1]);
					int mBlueC = Integer.valueOf(mRgb.split(":")[2]);
					
					holder.imageView.setImageDrawable(new ColorDrawable(Color.rgb(mRedC, mGreenC, mBlueC)));
				} else {
					holder.imageView.setImageDrawable(new ColorDrawable(Color.rgb(red, green, blue)));
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.color.white));
			}
		} else {
			// Cell 7 always keeps its cycle-type drawable and ignores a custom image.
			if (uiCustom != null && !uiCustom.getImage().isEmpty() && position != 7) {
				DisplayImageOptions options = Utils.getImageOptions(getImageRes(position), 0);
				mImageLoader.displayImage("http://img.vendor.example/" + uiCustom.getImage(), holder.imageView, options);
			} else {
				holder.imageView.setImageDrawable(mContext.getResources().getDrawable(getImageRes(position)));
			}
		}

		// The outline marks the selection only while the device is on.
		if ((position == mSelectedPosition) && mDevice.isOpen()) {
			holder.relativeLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.square_outline));
		} else {
			holder.relativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}

		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.addButtonSound(mContext, "sound/sb.WAV");

				// Trace for cell 7: clicking selects it with the type unchanged. Further clicks
				// step the type 1→2→3. The next click sets it to 4 and deselects. Clicking again
				// reselects the cell with type 4, and the click after that resets the type to 1.
				if (mSelectedPosition == position) {
					if (position == 7) {
						if (mType < 4) {
							if (mType == 3) {
								mSelectedPosition = -1;
							}
							
							mType++;
						} else {
							mType = 1;
						}
					} else {
						// Clicking an already selected cell other than 7 deselects it.
						mSelectedPosition = -1;
					}
				} else {
					mSelectedPosition = position;
				}
				
				if (position == 7) {
					((ColorLampActivity) mContext).verticalPager.setPaging(false);
				} else {
					((ColorLampActivity) mContext).verticalPager.setPaging(true);
				}
				
				// The device value is updated only for a real selection. The skipped cell is 7 on
				// a color lamp and 5 otherwise.
				if (mIsColorLamp) {
					if (mSelectedPosition != 7 && mSelectedPosition >= 0) {
						mDevice.setValue(getRgb(mSelectedPosition));
						mRgb = getRgb(mSelectedPosition);
					}
				} else {
					if (mSelectedPosition != 5 && mSelectedPosition >= 0) {
						mDevice.setValue(getRgb(mSelectedPosition));
						mRgb = getRgb(mSelectedPosition);
					}
				}

				// The listener is told the clicked position even when the click just deselected
				// it.
				mInterface.updateColorLampKey(position, mType);
				
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * A stored custom value wins over the built-in default color.
	 */
	private String getRgb(int position) {
		UICustom uiCustom;
		String rgb;
		
		uiCustom = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), String.valueOf(getKey()));
		
		if (uiCustom != null && !uiCustom.getValue().isEmpty()) {
			rgb = uiCustom.getValue();
		} else {
			rgb = getGridDefaultColor(position);
		}

		return rgb;
	}
	
	/**
	 * For position 3 on a color lamp with mLight 80, the result is "0:0:255:80". The last cell (8
	 * or 5) returns the current color or the device value without a light field, and a position
	 * outside the switch returns null.
	 */
	private String getGridDefaultColor(int position) {
		String color = null;
		
		if (mIsColorLamp) {
			switch (position) {
			case 0:
				color = "182:255:35";
				break;
			case 1:
				color = "255:255:0";
				break;
			case 2:
				color = "186:132:239";
				break;
			case 3:
				color = "0:0:255";
				break;
			case 4:
				color = "72:255:105";
				break;
			case 5:
				color = "0:255:0";
				break;
			case 6:
				color = "255:0:0";
				break;
			case 7:
				color = "255:255:35";
				break;
			case 8:
				if (mRgb != null) {
					return mRgb;
				} else {
					return mDevice.getValue();
				}
			}
		} else {
			switch (position) {
			case 0:
				color = "255:55:250";
				break;
			case 1:
				color = "151:255:145";
				break;
			case 2:
				color = "186:165:90";
				break;
			case 3:
				color = "104:255:0";
				break;
			case 4:
				color = "178:255:0";
				break;
			case 5:
				if (mRgb != null) {
					return mRgb;
				} else {
					return mDevice.getValue();
				}
			}
		}

		return color != null ? color + ":" + mLight : null;
	}

	/**
	 * A position outside the switch returns an empty label.
	 */
	public String getLabel(int position) {
		String label = "";

		if (mIsColorLamp) {
			switch (position) {
			case 0:
				label = mContext.getString(R.string.sunrise);
				break;
			case 1:
				label = mContext.getString(R.string.twilight);
				break;
			case 2:
				label = mContext.getString(R.string.purple_rain);
				break;
			case 3:
				label = mContext.getString(R.string.blue_sea);
				break;
			case 4:
				label = mContext.getString(R.string.pure_age);
				break;
			case 5:
				label = mContext.getString(R.string.green_day);
				break;
			case 6:
				label = mContext.getString(R.string.candlelight);
				break;
			case 7:
				if (mType == 1) {
					label = mContext.getString(R.string.clubbing);
				} else if (mType == 2) {
					label = mContext.getString(R.string.rainbow_heaven);
				} else if (mType == 3 || mType == 4) {
					label = mContext.getString(R.string.bright_neon);
				} else {
					label = mContext.getString(R.string.current_color);
				}
				break;
			case 8:
				label = mContext.getString(R.string.current_color);
				break;
			}
		} else {
			switch (position) {
			case 0:
				label = mContext.getString(R.string.fading);
				break;
			case 1:
				label = mContext.getString(R.string.afternoon_nuanyang);
				break;
			case 2:
				label = mContext.getString(R.string.sunflower);
				break;
			case 3:
				label = mContext.getString(R.string.winter_sonata);
				break;
			case 4:
				label = mContext.getString(R.string.magnificent);
				break;
			case 5:
				label = mContext.getString(R.string.brilliant_fireworks);
				break;
			}
		}

		return label;
	}

	/**
	 * 0 means the cell has no drawable and is shown as a color swatch.
	 */
	private int getImageRes(int position) {
		int imageRes = 0;

		if (mIsColorLamp) {
			switch (position) {
			case 0:
				imageRes = R.drawable.xike_ms1;
				break;
			case 1:
				imageRes = R.drawable.xike_ms2;
				break;
			case 2:
				imageRes = R.drawable.xike_ms3;
				break;
			case 3:
				imageRes = R.drawable.xike_ms4;
				break;
			case 4:
				imageRes = R.drawable.xike_ms5;
				break;
			case 5:
				imageRes = R.drawable.xike_ms6;
				break;
			case 6:
				imageRes = R.drawable.xike_ms7;
				break;
			case 7:
					if (mType == 1) {
						imageRes = R.drawable.ike_ms8_1;
					} else if (mType == 2) {
						imageRes = R.drawable.ike_ms8_2;
					} else if (mType == 3 || mType == 4) {
						imageRes = R.drawable.ike_ms8_3;
					}
				break;
			}
		} else {
			switch (position) {
			case 0:
				imageRes = R.drawable.xike_ngd_ms1;
				break;
			case 1:
				imageRes = R.drawable.xike_ngd_ms2;
				break;
			case 2:
				imageRes = R.drawable.xike_ngd_ms3;
				break;
			case 3:
				imageRes = R.drawable.xike_ngd_ms4;
				break;
			case 4:
				imageRes = R.drawable.xike_ngd_ms5;
				break;
			case 5:
				imageRes = R.drawable.xike_ngd_ms9;
				break;
			}
		}

		return imageRes;
	}

	/**
	 * Caches a recycled cell's views. The background tint is applied once, when the cell is first
	 * inflated.
	 */
	class ViewHolder {
		RelativeLayout relativeLayout;
		HelveticaTextView textView;
		ImageView imageView;
	}

	/**
	 * Receives the clicked position and the current cell-7 cycle type after every click.
	 */
	public interface HandlerImagePickerInterface {
		public void updateColorLampKey(int position, int type);
	}
}
