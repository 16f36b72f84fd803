/*
 * Builds the pages of a vertical pager for an air-conditioner screen. Page 0 holds the controls
 * for set temperature, wind speed, mode, lock or swing and power; page 1 holds a consumption chart
 * that the host activity fills. setValues reads the current Device and picks label arrays by
 * viewType; showNumberPicker and the click handlers index into those arrays, so setValues must run
 * first. A click either opens a picker or works out the next value directly, then runs
 * ControlDeviceTask, or ControlDeviceGroupTask when a DeviceGroup is set. On response code 1 the
 * task stores the value in the device, saves it and redraws the page. The adapter and
 * AirConditionerActivity share several views and flags: image1..3, progressBar, startSwitch and
 * verticalPager.
 */
package com.telsanex.v3.deviceblock.communication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.Arrays;
import java.util.List;

/**
 * The adapter is also the click listener for every control on both pages, and onClick tells the
 * controls apart by view id. Most of its state is held in fields that instantiateItem and
 * setValues fill.
 */
public class AirConditionerPagerAdapter extends PagerAdapter implements View.OnClickListener {

	/**
	 * These are picker kinds for showNumberPicker. The single-device temperature click passes the
	 * literal 0, which is the same as TYPE_TEMPERATURE.
	 */
	public static final int TYPE_TEMPERATURE = 0;
	public static final int TYPE_SPEED = 1;
	public static final int TYPE_MODE = 2;
	public static final int TYPE_DIRECTION = 3;
	public static final int TYPE_GROUP_CONTROL = 4;
	/**
	 * These are the page-0 views. They stay null until instantiateItem builds position 0, and
	 * setValues and setModeAndLock write to them without null checks.
	 */
	private HelveticaTextView mCurrentTemperatureTextView;
	private HelveticaTextView mSetTemperatureTextView;
	private HelveticaTextView mAirVolumeTextView;
    private HelveticaTextView mDirectionTextView;
	private CheckedTextView mLockTextView;
	private CheckedTextView mPowerTextView;
	private CheckedTextView mModeTextView;
	private LinearLayout mTemperatureLayout;
	private HelveticaButton mAddButton;
	private HelveticaButton mMinusButton;
    private HelveticaTextView mLockText;
	/**
	 * This is the same object as activity. The constructor stores it twice, once as a Context and
	 * once cast to the activity type.
	 */
	public Context context;
	public AirConditionerActivity activity;
	/**
	 * These label arrays are chosen per viewType by setValues and getSpeed. Picker rows and raw
	 * device codes are used as indexes into them. directions is loaded only for 9005, 9025, 9035
	 * and 9075; for any other type it keeps whatever was loaded before.
	 */
	private String[] directions;
	private String[] locks;
	private String[] modes;
	private String[] speeds;
	public LayoutInflater inflater;
    /**
     * This is the page-0 view. updateView and both tasks pass it to setValues to redraw the
     * controls.
     */
    public View detailView;
    public ImageButton upControllerButton;
    public ImageButton downControllerButton;
	/**
	 * viewType is read from the device once, when page 0 is built. updateDevice does not refresh
	 * it, so every later lookup keeps using that first type's arrays and code mappings.
	 */
	private String viewType;
    public Device device;
	/**
	 * A non-null group puts the adapter in group mode: there is one page, the up button is hidden,
	 * and every command goes through ControlDeviceGroupTask.
	 */
	public DeviceGroup deviceGroup;
    public RelativeLayout bgLayout;
	/**
	 * Each showNumberPicker call replaces this picker. The dialog's positive listener reads its
	 * value from this field, so it always sees the picker shown most recently.
	 */
	protected NumberPicker mNumberPicker;
    /**
     * This is the total-consumption title found on page 1. The adapter stores it but never writes
     * to it.
     */
    public HelveticaTextView titleTextView;
	/**
	 * 构造方法
	 * @param context 上下文
	 *
	 */
	public AirConditionerPagerAdapter(Context context,Device device,DeviceGroup deviceGroup) {
		// The cast means this adapter can only be created with an AirConditionerActivity as
		// context; any other Context throws ClassCastException here.
		this.context = context;
		this.activity = (AirConditionerActivity) context;
		inflater = LayoutInflater.from(context);
		this.device = device;
		this.deviceGroup = deviceGroup;

	}


	/**
	 * 更新设置
     *@param newDevice:最新的device
	 */
	public void updateDevice(Device newDevice,DeviceGroup newDeviceGroup) {
		// Both references are swapped before the redraw, so setValues and the group-visibility
		// check see the new pair. The page views and viewType stay as they were.
		this.device = newDevice;
		this.deviceGroup = newDeviceGroup;
		updateView();
	}

	/**
	 * 更新界面
	 *
	 */
	public void updateView() {
		// Page 0 may not be built yet. In that case only the stored device changes, and
		// instantiateItem calls updateView itself once it inflates the page.
		if(detailView != null) {
			setValues(detailView);
            if(deviceGroup != null) {
				if (upControllerButton != null)
					upControllerButton.setVisibility(View.GONE);//组控的话，把控制上拉的按钮设置隐藏掉
            }
        }
	}

	@Override
	public int getItemPosition(Object object) {  
	    // Returning POSITION_NONE makes the ViewPager treat every page as changed on
	    // notifyDataSetChanged, so it destroys and re-creates pages instead of reusing them.
	    return POSITION_NONE;  
	}


	@Override
	public int getCount() {
		// A single device gets two pages, controls and chart. In group mode only the control page
		// exists, so position 1 is never instantiated.
		return deviceGroup == null ? 2 : 1;
	}


	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated view itself as the page key, so comparing
		// references is enough here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
		if(position == 0) {
		    //操作界面
	        view = inflater.inflate(R.layout.pager_air_conditioner, null);
	        // The view is kept so that updateView and both command tasks can redraw this page
	        // after it is built.
	        detailView = view;
            //当前温度
	        mCurrentTemperatureTextView = (HelveticaTextView) view.findViewById(R.id.tv_current_temperature);
		    //设置温度
			mSetTemperatureTextView = (HelveticaTextView) view.findViewById(R.id.tv_set_temperature);
			mAirVolumeTextView = (HelveticaTextView) view.findViewById(R.id.tv_air_volume);
			mDirectionTextView = (HelveticaTextView) view.findViewById(R.id.tv_direction);
		    //锁
			mLockTextView = (CheckedTextView) view.findViewById(R.id.tv_lock);
            mLockText = (HelveticaTextView)view.findViewById(R.id.tv_lock_name);
			//开关
			mPowerTextView =(CheckedTextView) view.findViewById(R.id.tv_power);
			//模式
			mModeTextView = (CheckedTextView) view.findViewById(R.id.tv_mode);
			//添加
			mAddButton = (HelveticaButton) view.findViewById(R.id.btn_add);
			//减少
			mMinusButton = (HelveticaButton) view.findViewById(R.id.btn_minus);
			//温度布局
			mTemperatureLayout = (LinearLayout) view.findViewById(R.id.temperature_layout);
			//上面的控制按钮
	        upControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_up);
            bgLayout = (RelativeLayout) view.findViewById(R.id.bg);
            // viewType must be set before updateView below runs. setValues calls equals on it for
            // every known type and would throw on null.
            viewType = device.getViewType();
			// The activity keeps its own references to three image views of this page. This
			// adapter only looks them up and does not draw into them.
			activity.image1 = (ImageView)view.findViewById(R.id.img_1);
			activity.image2 = (ImageView)view.findViewById(R.id.img_2);
			activity.image3 = (ImageView)view.findViewById(R.id.img_3);

            mLockTextView.setOnClickListener(this);
			mPowerTextView.setOnClickListener(this);
			mAddButton.setOnClickListener(this);
			mMinusButton.setOnClickListener(this);
			mTemperatureLayout.setOnClickListener(this);
	        upControllerButton.setOnClickListener(this);
			mModeTextView.setOnClickListener(this);
			mAirVolumeTextView.setOnClickListener(this);
            mDirectionTextView.setOnClickListener(this);
			// These are the starting drawables for power and mode. setModeAndLock replaces the
			// mode drawables once the device's mode is known.
			ColorUtils.setCheckedTextViewTop(context, mPowerTextView, R.drawable.bg_air_conditioner_power_off_pressed, R.drawable.bg_air_conditioner_power_off);
			ColorUtils.setCheckedTextViewTop(context, mModeTextView, R.drawable.bg_air_conditioner_mode_cold_pressed, R.drawable.bg_air_conditioner_mode_cold);
			ColorUtils.setLayerDrawable(context, mAddButton, R.drawable.bg_btn_add_pressed, R.drawable.bg_btn_add);
			ColorUtils.setLayerDrawable(context, mMinusButton, R.drawable.bg_btn_minus_pressed, R.drawable.bg_btn_minus);
            // This fills the new page from the current device and hides the up button in group
            // mode.
            updateView();
        }else if(position == 1) {
	        // The chart page has a down button that returns to page 0. The activity draws the
	        // chart into this view.
	        view = inflater.inflate(R.layout.pager_block_chart, null);
            titleTextView = (HelveticaTextView) view.findViewById(R.id.tv_total_consumption);
	        downControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_down);
	        downControllerButton.setOnClickListener(this);
	        activity.setupChart(view);//设置图表
        }

		// The view is added to the pager's container and then returned as the key that
		// isViewFromObject compares against.
		container.addView(view);
		return view;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// This removes the same view instance that instantiateItem returned for this position.
		container.removeView((View) object);
	}



	/**
	 * 设置值
	 *@param view:设备块
	 */
	public void setValues(View view) {
		// The switch flag starts as on and is cleared below for an offline or closed device. It
		// then decides the background through setBlockOutline and setModeAndLock.
		boolean isSwitchOpen = true;
		// setModeAndLock reads this directions field only for 9005 and 9025; 9035 and 9075 load
		// their own local array there.
		if(viewType.equals("9005")) {
			directions = context.getResources().getStringArray(R.array.air_conditioner_direction_9005_options);
		}else if(viewType.equals("9025")) {
			directions = context.getResources().getStringArray(R.array.air_conditioner_direction_9025_options);
		}else if(viewType.equals("9035")) {
            directions = context.getResources().getStringArray(R.array.air_conditioner_direction_9035_options);
        }else if(viewType.equals("9075")) {
			directions = context.getResources().getStringArray(R.array.air_conditioner_direction_9075_options);
		}
        mCurrentTemperatureTextView.setText(device.getCurrentTemperature());//设置当前温度
		mSetTemperatureTextView.setText(device.getSetTemperature(viewType));//设置的温度
		
		//设置模式
		if(viewType.equals("9005") 
				|| viewType.equals("9012") 
				|| viewType.equals("9011")
				|| viewType.equals("9015")
				|| viewType.equals("9045")
				|| viewType.equals("9055")
				|| viewType.equals("9105")) {
			
			// The order of this array must match the mode codes. setModeAndLock shows codes
			// "1".."4" at indexes 0..3 and "6" at index 4, or at index 3 for 9075, and the mode
			// picker sends the same codes back by row.
			modes = context.getResources().getStringArray(R.array.air_conditioner_2_mode_options);
			
		}else if (viewType.equals("9025")) {
			
			modes = context.getResources().getStringArray(R.array.air_conditioner_9025_mode_options);
			
		}else if (viewType.equals("9065") 
				|| viewType.equals("9095")) {
			
			modes = context.getResources().getStringArray(R.array.air_conditioner_9065_mode_options);
			
		}else if (viewType.equals("9035")) {
			
			modes = context.getResources().getStringArray(R.array.air_conditioner_9035_mode_options);
			
		}else if (viewType.equals("9075")) {
			
			modes = context.getResources().getStringArray(R.array.air_conditioner_9075_mode_options);
			
		}else {
			// Any type not listed above, including unknown ones, falls back to this mode array.
			modes = context.getResources().getStringArray(R.array.air_conditioner_1_mode_options);
		}
		
		// locks is loaded only for these types, the same seven whose lock branch in setModeAndLock
		// reads it. A two-entry array makes the lock button toggle between codes "0" and "1" in
		// onClick.
		if(viewType.equals("9008") 
				|| viewType.equals("9045")) {
			locks = context.getResources().getStringArray(R.array.air_conditioner_2_lock_options);
		}else if (viewType.equals("9018")) {
			locks = context.getResources().getStringArray(R.array.air_conditioner_1_lock_options);
		}else if (viewType.equals("9065") 
				|| viewType.equals("9035") 
				|| viewType.equals("9075")) {
			locks = context.getResources().getStringArray(R.array.air_conditioner_3_lock_options);
        }else if (viewType.equals("9095")) {
			locks = context.getResources().getStringArray(R.array.air_conditioner_4_lock_options);
		}
		//设置风速
		if(getSpeed() != null) {
			mAirVolumeTextView.setText(String.format(context.getResources().getString(R.string.wind_speed), getSpeed()));
		}else {
			mAirVolumeTextView.setText(String.format(context.getResources().getString(R.string.wind_speed), "自动"));
		}

		// An offline device is drawn as switched off even when its stored state is open.
		if(!device.isOnline() || !device.isOpen()) {
			isSwitchOpen = false;
		}
		// Mode and lock are drawn first, inside setBlockOutline, and then the outlines are set.
		setBlockOutline(isSwitchOpen,view);


	}

	/**
	 * 设置块的外框
	 */
	public void setBlockOutline(boolean isSwitchOpen,View view) {
		// isSwitchOpen only reaches the background choice through setModeAndLock. The outlines set
		// below are the same closed style whether the unit is on or off.
		setModeAndLock(isSwitchOpen,view);
        mTemperatureLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_outline_close));
		mAirVolumeTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_outline_close));
        // right_layout is looked up on the view passed in rather than cached, so the caller must
        // pass the page-0 view.
        view.findViewById(R.id.right_layout).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_add_minus));

	}
	
	/**
	 * 得到风速
	 * @return 风速
	 */
	private String getSpeed() {
		
		// F is the device's raw wind-speed code. Each type maps its own codes to indexes in its
		// own array and keeps that array in speeds for the picker. For 9005, F "1".."5" gives
		// indexes 0..4, so F "3" shows speeds[2].
		String F = device.getF();
        String speed = null;
		if(viewType.equals("9005")) {
			
			speeds = context.getResources().getStringArray(R.array.air_conditioner_wind_speed_9005_options);
			
			if(F.equals("1")) {
				speed = speeds[0];
			}else if (F.equals("2")) {
				speed = speeds[1];
			}else if (F.equals("3")) {
				speed = speeds[2];
			}else if (F.equals("4")) {
				speed= speeds[3];
			}else if (F.equals("5")) {
				speed = speeds[4];
			}
			
		}else if(viewType.equals("9008") 
				|| viewType.equals("9095")) {
			
			// 9008 and 9095 share one array with zero-based codes, so the code equals the index.
			speeds = context.getResources().getStringArray(R.array.air_conditioner_wind_speed_9008_options);
			
			if(F.equals("0")) {
				speed = speeds[0];
			}else if (F.equals("1")) {
				speed = speeds[1];
			}else if (F.equals("2")) {
				speed = speeds[2];
			}else if (F.equals("3")) {
				speed= speeds[3];
			}

		}else if (viewType.equals("9012")) {
			
			// 9012 has three codes, "1" to "3", each one higher than its index.
			speeds = context.getResources().getStringArray(R.array.air_conditioner_wind_speed_9012_options);
			
			if(F.equals("1")) {
				speed = speeds[0];
			}else if (F.equals("2")) {
				speed = speeds[1];
			}else if (F.equals("3")) {
				speed = speeds[2];
			}
			
		}else if (viewType.equals("9011")) {
			
			// 9011 has four codes, "1" to "4", each one higher than its index.
			speeds = context.getResources().getStringArray(R.array.air_conditioner_wind_speed_9011_options);
			
			if(F.equals("1")) {
				speed = speeds[0];
			}else if (F.equals("2")) {
				speed = speeds[1];
			}else if (F.equals("3")) {
				speed = speeds[2];
			}else if (F.equals("4")) {
				speed = speeds[3];
			}
			
		}else if (viewType.equals("9015")) {
			
			// For 9015, code "4" is not mapped. Code "5" lands at index 4, and a device reporting
			// "4" gets null, which shows the fixed label.
			speeds = context.getResources().getStringArray(R.array.air_conditioner_wind_speed_9015_options);
			
			if(F.equals("0")) {
				speed = speeds[0];
			}else if (F.equals("1")) {
				speed = speeds[1];
			}else if (F.equals("2")) {
				speed = speeds[2];
			}else if (F.equals("3")) {
				speed = speeds[3];
			}else if (F.equals("5")) {
				speed = speeds[4];
			}
			
		}else if (viewType.equals("9018") 
				|| viewType.equals("9025")) {
			
			// 9018 and 9025 share one array with codes "0".."3" used directly as indexes.
			speeds = context.getResources().getStringArray(R.array.air_conditioner_wind_speed_9018_options);
			
			if(F.equals("0")) {
				speed = speeds[0];
			}else if (F.equals("1")) {
				speed = speeds[1];
			}else if (F.equals("2")) {
				speed = speeds[2];
			}else if (F.equals("3")) {
				speed= speeds[3];
			}

		}else if (viewType.equals("9035")) {
			
			// 9035 maps six codes, "0" to "5", directly to indexes.
			speeds = context.getResources().getStringArray(R.array.air_conditioner_wind_speed_9035_options);
			
			if(F.equals("0")) {
				speed = speeds[0];
			}else if (F.equals("1")) {
				speed = speeds[1];
			}else if (F.equals("2")) {
				speed = speeds[2];
			}else if (F.equals("3")) {
				speed= speeds[3];
			}else if (F.equals("4")) {
				speed = speeds[4];
			}else if (F.equals("5")) {
				speed = speeds[5];
			}
			
		}else if (viewType.equals("9045")) {
			
			// 9045, 9055, 9065 and 9075 each load their own array but use code-equals-index
			// mapping, with 9055 going up to "4".
			speeds = context.getResources().getStringArray(R.array.air_conditioner_wind_speed_9045_options);
			
			if(F.equals("0")) {
				speed = speeds[0];
			}else if (F.equals("1")) {
				speed = speeds[1];
			}else if (F.equals("2")) {
				speed = speeds[2];
			}else if (F.equals("3")) {
				speed = speeds[3];
			}
			
		}else if (viewType.equals("9055")) {
			
			speeds = context.getResources().getStringArray(R.array.air_conditioner_wind_speed_9055_options);
			
			if(F.equals("0")) {
				speed = speeds[0];
			}else if (F.equals("1")) {
				speed = speeds[1];
			}else if (F.equals("2")) {
				speed = speeds[2];
			}else if (F.equals("3")) {
				speed= speeds[3];
			}else if (F.equals("4")) {
				speed = speeds[4];
			}
			
		}else if (viewType.equals("9065")) {
			
			speeds = context.getResources().getStringArray(R.array.air_conditioner_wind_speed_9065_options);
			
			if(F.equals("0")) {
				speed = speeds[0];
			}else if (F.equals("1")) {
				speed = speeds[1];
			}else if (F.equals("2")) {
				speed = speeds[2];
			}else if (F.equals("3")) {
				speed= speeds[3];
			}
			
		}else if (viewType.equals("9075")) {

			speeds = context.getResources().getStringArray(R.array.air_conditioner_wind_speed_9075_options);

			if(F.equals("0")) {
				speed = speeds[0];
			}else if (F.equals("1")) {
				speed = speeds[1];
			}else if (F.equals("2")) {
				speed = speeds[2];
			}else if (F.equals("3")) {
				speed= speeds[3];
			}


		}else if (viewType.equals("9105")) {
			
			// 9105 runs from "1" to "6", each code one higher than its index.
			speeds = context.getResources().getStringArray(R.array.air_conditioner_wind_speed_9105_options);
			
			if(F.equals("1")) {
				speed = speeds[0];
			}else if (F.equals("2")) {
				speed = speeds[1];
			}else if (F.equals("3")) {
				speed = speeds[2];
			}else if (F.equals("4")) {
				speed= speeds[3];
			}else if (F.equals("5")) {
				speed = speeds[4];
			}else if (F.equals("6")) {
				speed = speeds[5];
			}
			
		}
		
		// The result is null when the type is unlisted or F matches none of that type's branches.
		return speed;
	}

	/**
	 * 改变背景色
	 * @param modeString:模式
	 * @param isSwitchOpen:开关是否打开
     * @param view:空调块
	 */
	public void setBackground(String modeString,boolean isSwitchOpen,View view) {
		// Every mode branch passes true only when the device is online and isSwitchOpen is set.
		// The background therefore depends on those two values alone, and modeString and view do
		// not change the outcome.
		if(modeString.equals("1")) {
			if(device.isOnline() && isSwitchOpen) {
                activity.showBackground(bgLayout, true);//制热
			}else {
                activity.showBackground(bgLayout,false);//离线
            }
        }else if (modeString.equals("2")) {//制冷
			if(device.isOnline() && isSwitchOpen) {
                activity.showBackground(bgLayout, true);
			}else {
                activity.showBackground(bgLayout,false);//离线
            }
        }else {
            if(device.isOnline() && isSwitchOpen) {
                activity.showBackground(bgLayout, true);
            }else {
                activity.showBackground(bgLayout,false);//离线
            }
		}
	}

	/**
	 * 设置模式和锁状态
	 *@param view:设备块
	 */
	private void setModeAndLock(boolean isSwitchOpen,View view) {
		
		//模式
		String modeString = device.getMode();
        // The background is set before the label. modes must already be loaded by setValues,
        // because it is indexed directly below.
        setBackground(modeString,isSwitchOpen,view);
		// Mode codes "1" to "4" use indexes 0 to 3. A code with no branch, such as "5", leaves the
		// previous label and icon unchanged.
		if(modeString.equals("1")) {//制热
			
			mModeTextView.setText(modes[0]);
			mModeTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_air_conditioner_mode_warm), null, null);
			ColorUtils.setCheckedTextViewTop(context, mModeTextView, R.drawable.bg_air_conditioner_mode_warm_pressed, R.drawable.bg_air_conditioner_mode_warm);
			
		} else if (modeString.equals("2")) {//制冷
			
			mModeTextView.setText(modes[1]);
			mModeTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_air_conditioner_mode_cold), null, null);
			ColorUtils.setCheckedTextViewTop(context, mModeTextView, R.drawable.bg_air_conditioner_mode_cold_pressed, R.drawable.bg_air_conditioner_mode_cold);
			
		}else if (modeString.equals("3")) {
			
			mModeTextView.setText(modes[2]);
			mModeTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_air_conditioner_mode_wind), null, null);
			ColorUtils.setCheckedTextViewTop(context, mModeTextView, R.drawable.bg_air_conditioner_mode_wind_pressed, R.drawable.bg_air_conditioner_mode_wind);
			
		}else if (modeString.equals("4")) {
			
			mModeTextView.setText(modes[3]);
			mModeTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_air_conditioner_mode_auto), null, null);
			ColorUtils.setCheckedTextViewTop(context, mModeTextView, R.drawable.bg_air_conditioner_mode_auto_pressed, R.drawable.bg_air_conditioner_mode_auto);
			
		}else if (modeString.equals("6")) {
			// For 9075, mode "6" uses index 3 instead of 4. This matches the picker and the send
			// mapping, where position 3 sends "6" for this type.
			if(viewType.equals("9075")) {
				mModeTextView.setText(modes[3]);
			}else {
				mModeTextView.setText(modes[4]);
			}
			mModeTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_air_conditioner_mode_clean_wet), null, null);
			ColorUtils.setCheckedTextViewTop(context, mModeTextView, R.drawable.bg_air_conditioner_mode_clean_wet_pressed, R.drawable.bg_air_conditioner_mode_clean_wet);
			
		}
		
		//锁
        String lockString = device.getValue("S");

		// These seven types show a lock button and hide the separate wind-direction label. S "0"
		// and "1" use locks[0] and locks[1]; S "2" uses locks[1] for 9065, 9035, 9075 and 9095 and
		// locks[2] for the rest.
		if(viewType.equals("9008") 
				|| viewType.equals("9018") 
				|| viewType.equals("9045") 
				|| viewType.equals("9065") 
				|| viewType.equals("9035")
                || viewType.equals("9075")
                || viewType.equals("9095")) {

            view.findViewById(R.id.tv_wind_direction).setVisibility(View.GONE);
			if(lockString.equals("0")) {
				
				mLockTextView.setText(locks[0]);
                mLockText.setText(locks[0]);
				mLockTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_air_conditioner_unlock), null, null);
				ColorUtils.setCheckedTextViewTop(context, mLockTextView, R.drawable.bg_air_conditioner_unlock_pressed, R.drawable.bg_air_conditioner_unlock);
				
			}else if (lockString.equals("1")) {
				
				mLockTextView.setText(locks[1]);
                mLockText.setText(locks[1]);
                mLockTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_air_conditioner_half_lock), null, null);
				ColorUtils.setCheckedTextViewTop(context, mLockTextView, R.drawable.bg_air_conditioner_half_lock_pressed, R.drawable.bg_air_conditioner_half_lock);
				
			}else if (lockString.equals("2")) {
				
				String lock = null;
				if(viewType.equals("9065") 
						|| viewType.equals("9035")
                        || viewType.equals("9075")
                        || viewType.equals("9095")) {
					lock = locks[1];
				}else {
					lock = locks[2];
				}
				mLockTextView.setText(lock);
                mLockText.setText(lock);
                mLockTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.btn_air_conditioner_lock), null, null);
				ColorUtils.setCheckedTextViewTop(context, mLockTextView, R.drawable.bg_air_conditioner_lock_pressed, R.drawable.bg_air_conditioner_lock);
				
			}
			
			// Only 9035 and 9075 also show a left-right swing label, and both use the 9035
			// direction array. W codes 6, 7, 9 and 10 map to entries 0..3; any other code leaves
			// the plain title set just before. W must hold an integer string, or Integer.valueOf
			// throws.
			if(viewType.equals("9035") || viewType.equals("9075")) {
                int direction = Integer.valueOf(device.getValue("W"));//左右摆风 W
                mDirectionTextView.setVisibility(View.VISIBLE);
                mDirectionTextView.setText(R.string.wind_direction);
                String[] directions = context.getResources().getStringArray(R.array.air_conditioner_direction_9035_options);
                if(direction == 6) {
                    mDirectionTextView.setText(String.format(context.getResources().getString(R.string.wind_direction_format), directions[0]));
                }else if(direction == 7) {
                    mDirectionTextView.setText(String.format(context.getResources().getString(R.string.wind_direction_format) , directions[1]));
                }else if (direction == 9) {
                    mDirectionTextView.setText(String.format(context.getResources().getString(R.string.wind_direction_format) , directions[2]));
                }else if (direction == 10) {
                    mDirectionTextView.setText(String.format(context.getResources().getString(R.string.wind_direction_format) , directions[3]));
                }
            }
		}else if(viewType.equals("9005") 
				|| viewType.equals("9015")
				|| viewType.equals("9025")) {
			
			// For these three types the lock button shows swing state instead of a lock. Its text
			// is cleared first, then the W code decides what is drawn.
			mLockTextView.setBackgroundResource(R.drawable.btn_round_white);
			ColorUtils.setLayerDrawable(context, mLockTextView, R.drawable.bg_circle_main_color, R.drawable.bg_thin_outline_white);
			view.findViewById(R.id.tv_wind_direction).setVisibility(View.GONE);
			mLockTextView.setText("");
            mLockText.setText("");
            // A W of 0 to 5 is a direct index into directions, so W "3" shows directions[3] on a
            // ring background. Codes 6 and 7 switch to the static and dynamic icons, and any other
            // value keeps the cleared text on the round background.
            int direction = Integer.valueOf(device.getValue("W"));//左右摆风 W
			if(viewType.equals("9015")) {
				// 9015 hides both the button and its caption, so nothing on this page shows its
				// swing state.
				mLockTextView.setVisibility(View.GONE);
                mLockText.setVisibility(View.GONE);

            }else {
                if (direction <= 5) {
                    mLockTextView.setText(directions[direction]);
                    mLockText.setText(directions[direction]);
                    mLockTextView.setBackgroundResource(R.drawable.bg_ring_white);
                } else if (direction == 6) {
                    mLockTextView.setBackgroundResource(R.drawable.btn_air_conditioner_direction_static);
                    ColorUtils.setLayerDrawable(context, mLockTextView, R.drawable.bg_air_conditioner_direction_static_pressed, R.drawable.bg_air_conditioner_direction_static);
                } else if (direction == 7) {
                    mLockTextView.setBackgroundResource(R.drawable.btn_air_conditioner_direction_dynamic);
                    ColorUtils.setLayerDrawable(context, mLockTextView, R.drawable.bg_air_conditioner_direction_dynamic_pressed, R.drawable.bg_air_conditioner_direction_dynamic);
                }
            }
		}else {
			// Any type with no lock or swing control hides the button and the wind-direction
			// label.
			mLockTextView.setVisibility(View.GONE);
			view.findViewById(R.id.tv_wind_direction).setVisibility(View.GONE);
		}
		
	}
	/**
	 * Sends one command for the single device. keyNo selects the setting, and action and value
	 * carry the argument. Power keys "16" and "4" start the activity's switch animation; every
	 * other key shows the progress bar.
	 */
	class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {
        String keyNo ;
        String action ;
        String value;
       
        public ControlDeviceTask(String keyNo,String action,String value){

			this.keyNo = keyNo;
			this.action = action;
			this.value = value;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // startSwitch is set before the animation starts and cleared in onPostExecute, so the
            // activity can tell a power change is in flight.
            if(keyNo.equals("16") || keyNo.equals("4")){
	            activity.startSwitch = true;
	            activity.startAnim(0);
            }else {
				activity.progressBar.setVisibility(View.VISIBLE);
            }

        }
        @Override
        protected Integer doInBackground(Void... args) {
        	 try {
	             // This runs on a pool thread. The user's account and password are read again for
	             // every command, and "5" is passed for a single device where the group task
	             // passes "9".
	             PlugAct satRelayAct = new PlugAct(context);
	             User user = new UserAct(context).getUser();
	             Integer authStr0x02 = satRelayAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),"5",device.getDeviceNo(), keyNo,action,value);
	           return authStr0x02;
	         } catch (Exception e) {
	             // Any exception becomes code 203, which is shown through AlertUtil.showDialog
	             // like any other code that is not 1.
	             return 203;
	         }
        }
        @Override
        protected void onPostExecute(Integer responeseCode) {
	        // Both indicators are cleared whichever one onPreExecute started.
	        activity.progressBar.setVisibility(View.GONE);
	        activity.startSwitch = false;
            if (responeseCode == 1) {

	            // Keys map to stored fields: "16"/"4" set the open flag from action, "32"/"5" set
	            // M, "48" F, "64" T, "80" W and "144" S. For example, pressing plus at 24 sends
	            // "64" with value "25", and T becomes "25" here.
	            if(keyNo.equals("16") || keyNo.equals("4")){
		            device.setOpen(action.equals("1"));
	            }else if(keyNo.equals("32") || keyNo.equals("5")){//模式
		            device.setValue(value, "M");
	            }else if (keyNo.equals("48")) {
		            device.setValue(value, "F");
	            }else if (keyNo.equals("64")) {
		            device.setValue(value, "T");
	            }else if (keyNo.equals("80")) {
		            device.setValue(value, "W");
	            }else if (keyNo.equals("144")) {
		            device.setValue(value, "S");

		            // The lock caption is also set directly from the new S code, using the same
		            // index rule as setModeAndLock for codes "0", "1" and "2".
		            if (value.equals("0") || value.equals("1")) {

			            mLockText.setText(locks[Integer.valueOf(value)]);

		            } else if (value.equals("2")) {

			            String lock = null;
			            if (viewType.equals("9065")
					            || viewType.equals("9035")
                                || viewType.equals("9095")) {
				            lock = locks[1];
			            }else {
				            lock = locks[2];
			            }
						mLockText.setText(lock);
		            }
	            }
	            // The changed device is saved before the redraw, so the stored copy matches what
	            // the page shows.
	            new DeviceAct(context).updateDevice(device);
	            setValues(detailView);
                // After the full redraw, the background is applied once more from the stored open
                // flag.
                setBackground(device.getMode(),device.isOpen(),detailView);
            } else {
            	AlertUtil.showDialog(context, responeseCode);
            }
        }
        
    }
    /**
     * Builds a new one-column picker dialog for the given type. The picker is stored in
     * mNumberPicker so the caller's OK listener can read the chosen row. The labels come from the
     * arrays setValues and getSpeed loaded. Cancel only dismisses, and OK runs listener.
     */
    public void showNumberPicker(int type,DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.single_number_picker, null);

        mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        // Blocking descendant focus keeps the picker's edit field from taking focus, so values are
        // chosen by scrolling rather than typing.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Temperature rows are plain integers between the device's limits, and the picker value is
        // sent as the temperature itself.
        if(type == TYPE_TEMPERATURE) {
            builder.setTitle(R.string.tempset);
            mNumberPicker.setMinValue(device.getMinTemperature());
            mNumberPicker.setMaxValue(device.getMaxTemperature());
            mNumberPicker.setValue(device.getIntegerSetTemperature());

        }else if(type == TYPE_SPEED) {//风速
            mNumberPicker.setDisplayedValues(speeds);
            mNumberPicker.setMinValue(0);
            mNumberPicker.setMaxValue(speeds.length - 1);
            List<String> speedList = Arrays.asList(speeds);//转List
            // The current row is found by matching getSpeed's label text against the same speeds
            // array that call has just reloaded.
            mNumberPicker.setValue(speedList.indexOf(getSpeed()));//设置当前的风速
        }else if(type == TYPE_MODE) {//模式
            mNumberPicker.setDisplayedValues(modes);
            mNumberPicker.setMinValue(0);
            mNumberPicker.setMaxValue(modes.length - 1);

            // This reverses the send mapping in onClick: modes "1".."4" go to rows 0..3, and "6"
            // goes to row 4, or to row 3 for 9075.
            String modeString = device.getMode();
            if(modeString.equals("1")) {
                mNumberPicker.setValue(0);
            }else if (modeString.equals("2")) {
                mNumberPicker.setValue(1);
            }else if (modeString.equals("3")) {
                mNumberPicker.setValue(2);
            }else if (modeString.equals("4")) {
                mNumberPicker.setValue(3);
            }else if (modeString.equals("6")) {
	            if(viewType.equals("9075")) {
		            mNumberPicker.setValue(3);
	            }else {
	                mNumberPicker.setValue(4);
	            }

            }
        }else if (type == TYPE_DIRECTION) {
            mNumberPicker.setDisplayedValues(directions);
            mNumberPicker.setMinValue(0);
            mNumberPicker.setMaxValue(directions.length - 1);
           
            // The W code is turned back into a row per type, the inverse of what the direction
            // listener sends. For 9005, W "6" selects row 5 because code 5 is skipped; a W with no
            // branch leaves the picker at its default row.
            String d = device.getValue("W");
            if(viewType.equals("9005")) {
            	
            	if(d.equals("0")) {
					mNumberPicker.setValue(0);
				}else if (d.equals("1")) {
					mNumberPicker.setValue(1);
				}else if (d.equals("2")) {
					mNumberPicker.setValue(2);
				}else if (d.equals("3")) {
					mNumberPicker.setValue(3);
				}else if (d.equals("4")) {
					mNumberPicker.setValue(4);
				}else if (d.equals("6")) {
					mNumberPicker.setValue(5);
				}else if (d.equals("7")) {
					mNumberPicker.setValue(6);
				}
            	
            }else if (viewType.equals("9015")) {
            	
            	// For 9015 the row is W minus one, covering codes "1" to "7".
            	if(d.equals("1")) {
            		mNumberPicker.setValue(0);
            	}else if (d.equals("2")) {
					mNumberPicker.setValue(1);
				}else if (d.equals("3")) {
					mNumberPicker.setValue(2);
				}else if (d.equals("4")) {
					mNumberPicker.setValue(3);
				}else if (d.equals("5")) {
					mNumberPicker.setValue(4);
				}else if (d.equals("6")) {
					mNumberPicker.setValue(5);
				}else if (d.equals("7")) {
					mNumberPicker.setValue(6);
				}
            	
            }else if (viewType.equals("9025")) {
            	
            	// For 9025 only codes "6" and "7" are listed, as rows 0 and 1.
            	if(d.equals("6")) {
					mNumberPicker.setValue(0);
				}else if (d.equals("7")) {
					mNumberPicker.setValue(1);
				}
            	
            }else if (viewType.equals("9035")) {
            	
            	// For 9035 the four codes 6, 7, 9 and 10 take rows 0 to 3 in that order.
            	if(d.equals("6")) {
					mNumberPicker.setValue(0);
				}else if (d.equals("7")) {
					mNumberPicker.setValue(1);
				}else if (d.equals("9")) {
					mNumberPicker.setValue(2);
				}else if (d.equals("10")) {
					mNumberPicker.setValue(3);
				}
            	
            }else if (viewType.equals("9075")) {
				if(d.equals("6")) {
					mNumberPicker.setValue(0);
				}else if (d.equals("7")) {
					mNumberPicker.setValue(1);
				}

			}
        }else if (type == TYPE_GROUP_CONTROL) {
			// There are two rows, open and close, each label formatted with the group name. The
			// starting row follows the open state of the group's first online device.
			final String[] controls = {String.format(context.getString(R.string.open_device_group), deviceGroup.getName()),String.format(context.getString(R.string.close_device_group), deviceGroup.getName())};
	        mNumberPicker.setDisplayedValues(controls);
	        mNumberPicker.setMaxValue(controls.length - 1);
			mNumberPicker.setValue(deviceGroup.getFirstOnlineDevice().isOpen() ? 0 : 1);
        }
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
         });
         builder.setPositiveButton(R.string.ok, listener);

         mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
         });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {

		// The arrow buttons switch the activity's vertical pager between the two pages. They are
		// handled before the group check and then drop through to the switch's default case.
		if(v.getId() == R.id.btn_controller_up) {
			activity.verticalPager.setCurrentItem(1);
		}else if(v.getId() == R.id.btn_controller_down) {
			activity.verticalPager.setCurrentItem(0);
		}

		// In the single-device branch every command is guarded by Utils.isDeviceOnline, and every
		// command except power also requires activity.isDeviceOpen().
		if(deviceGroup == null) {
	        switch (v.getId()) {
			case R.id.temperature_layout://当前温度
				
				if(activity.isDeviceOpen()) {
					// The temperature picker's value is the set temperature itself and is sent
					// under key "64".
					showNumberPicker(0, new android.content.DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                        if(Utils.isDeviceOnline(device)) {
								new ControlDeviceTask("64", "1", String.valueOf(mNumberPicker.getValue())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	                        }
	                    }
					});
				}
				break;

			case R.id.btn_add://加
				Utils.addButtonSound(context, "sound/sb.WAV");
				if(activity.isDeviceOpen()) {
					
					// The set temperature steps by one degree from its integer value. At 30 with a
					// maximum of 30, the step gives 31, so only the limit dialog is shown and
					// nothing is sent.
					int value = device.getIntegerSetTemperature() + 1;
				
					if(value > device.getMaxTemperature()) {
						AlertUtil.showDialog(context, context.getResources().getString(R.string.beyond_the_limited_temperature));
					}else {
						
						if(Utils.isDeviceOnline(device)) {
							new ControlDeviceTask("64", "1", String.valueOf(value)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				}
				break;

			case R.id.btn_minus://减
				Utils.addButtonSound(context, "sound/sb.WAV");
				if(activity.isDeviceOpen()) {
					
					// This mirrors the plus button, checked against the device's minimum
					// temperature.
					int value = device.getIntegerSetTemperature() - 1;
				
					if(value < device.getMinTemperature()) {
						AlertUtil.showDialog(context, context.getResources().getString(R.string.beyond_the_limited_temperature));
					}else {
						
						if(Utils.isDeviceOnline(device)) {
							new ControlDeviceTask("64","1",String.valueOf(value)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				}
				break;

			case R.id.tv_power://主按钮
	            Utils.addButtonSound(context, "sound/sb.WAV");
                if(Utils.isDeviceOnline(device)){
                    // This is a toggle: an open device is sent action "0" and a closed one action
                    // "1", with an empty value.
                    String action = device.isOpen() ? "0" : "1";
					new ControlDeviceTask("16",action,"").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
				break;
			case R.id.tv_lock://锁
            case R.id.tv_direction:
				Utils.addButtonSound(context, "sound/sb.WAV");
				if(activity.isDeviceOpen()) {
					
					// These cases open the swing picker: 9005, 9015 and 9025 from either view, and
					// 9035 and 9075 only from the direction label. Every other click on these two
					// views goes on to the lock toggle below.
					if((viewType.equals("9075") && v.getId() == R.id.tv_direction)|| 
							viewType.equals("9005") || 
							viewType.equals("9015") ||
							viewType.equals("9025") ||
							(viewType.equals("9035") && v.getId() == R.id.tv_direction)) {//左右摆风
						
						showNumberPicker(TYPE_DIRECTION, new android.content.DialogInterface.OnClickListener() {
		                    
							@Override
		                    public void onClick(DialogInterface dialog, int which) {
		                        dialog.dismiss();
		                        // Each type maps rows to W codes, the inverse of showNumberPicker.
		                        // 9005 skips code 5 so row 5 sends "6", 9015 adds one, 9025 adds
		                        // six, 9035 sends 6/7/9/10 and 9075 sends 6/7. Unlisted types send
		                        // "0".
		                        String value = "0";
                                int position = mNumberPicker.getValue();
		                        if(viewType.equals("9005")) {
		                        	
		                        	if(position < 5) {
										value = String.valueOf(position);
									}else {
										value =String.valueOf(position + 1);
									}
		                        	
		                        }else if (viewType.equals("9015")) {
		                        	
		                        	value = String.valueOf(position + 1);
		                        	
		                        }else if (viewType.equals("9025")) {
									
		                        	value = String.valueOf((position + 6));
		                        	
		                        }else if (viewType.equals("9035")) {
		                        	
		                        	value = "6";
		                        	if(position == 0) {
		                        		value = "6";
									}else if (position == 1) {
										value = "7";
									}else if (position == 2) {
										value = "9";
									}else if (position == 3) {
										value = "10";
									}
		                        	
		                        }else if (viewType.equals("9075")) {
		                        	value = "6";
		                        	if(position == 0) {
		                        		value = "6";
									}else if (position == 1) {
										value = "7";
									}
		                        }
                                if(Utils.isDeviceOnline(device)) {
								new ControlDeviceTask("80","1",value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
		                    }
					     });
						
						// This break leaves the switch, so the lock toggle below does not also
						// run.
						break;
					}

		            // For 9065, 9035 and 9095 the lock switches between "0" and "2". Other types
		            // step 0 to 1, 2 to 0, and 1 to 0 with a two-entry locks array or to 2
		            // otherwise. A type with three lock labels at S "1" therefore sends "2".
		            String value = "0";
		            if(viewType.equals("9065") ||viewType.equals("9035")
                            || viewType.equals("9095")) {
			            if(device.getValue("S").equals("0")) {//锁
				            value = "2";
			            }else {
				            value = "0";
			            }
		            }else {
			            if(device.getSValue().equals("0")) {
				            value = "1";
			            }else if (device.getSValue().equals("2")) {
				            value = "0";
			            }else if (device.getSValue().equals("1")) {
				            if(locks.length == 2) {
					            value = "0";
				            }else {
					            value = "2";
				            }
			            }
		            }
		            if(Utils.isDeviceOnline(device)) {
							new ControlDeviceTask("144","1",value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		            }

                }
				break;

			case R.id.tv_mode://工作模式
				if(activity.isDeviceOpen()) {
					showNumberPicker(TYPE_MODE, new android.content.DialogInterface.OnClickListener() {
	                    
						@Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                        
	                        String value = null;
	                        int position = mNumberPicker.getValue();
	                        // Positions 0..4 send modes "1","2","3","4","6". For 9075, position 3
	                        // sends "6", matching its shorter mode list.
	                        if(position == 0) {//制热
								value = "1";
							}else if (position == 1) {//制冷
								value = "2";
							}else if(position == 2) {//送风
								value = "3";
							}else if (position == 3) {//自动
		                        if(viewType.equals("9075")) {//独有的模式
			                        value = "6";
		                        }else {
			                        value = "4";
		                        }

							}else if (position == 4) {
								value = "6";
							}
						    if(Utils.isDeviceOnline(device)) {
									new ControlDeviceTask("32", "1", value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						    }
	                    }
					  });
				}

				break;
			case R.id.tv_air_volume://风速
				
				if(activity.isDeviceOpen()) {
					
					showNumberPicker(TYPE_SPEED, new android.content.DialogInterface.OnClickListener() {
	                    
						@Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                        // This is the inverse of getSpeed. Types whose codes start at "1" add
	                        // one to the row, zero-based types send the row as is, and 9015 maps
	                        // row 4 to "5". For example, 9105 row 2 sends "3".
	                        String value = "0";
	                        int position = mNumberPicker.getValue();
	                        if(viewType.equals("9005") 
	                        		|| viewType.equals("9012")
	                        		|| viewType.equals("9011") 
	                        		|| viewType.equals("9105")) {
	                        	value = String.valueOf(position + 1);
	                        }else if (viewType.equals("9008") 
	                        		|| viewType.equals("9018")
	                        		|| viewType.equals("9025")
	                        		|| viewType.equals("9035") 
	                        		|| viewType.equals("9045") 
	                        		|| viewType.equals("9055")
	                        		|| viewType.equals("9065")
                                    || viewType.equals("9075")
	                        		|| viewType.equals("9095")) {
	                        	value = String.valueOf(position);
	                        }else if (viewType.equals("9015")) {
	                        	if(position == 4) {
									value = String.valueOf(5);
								}else {
									value = String.valueOf(position);
								}
	                        }
					        // For 9095 in mode "3", speed "0" is refused with a hint and nothing
					        // is sent.
					        if(viewType.equals("9095")){
						        if(device.getMode().equals("3") && value.equals("0")){//送风
							       AlertUtil.showAlert(context, R.string.air_supply_modehint);
						        }else {
								    if(Utils.isDeviceOnline(device)) {
									    new ControlDeviceTask("48","1",value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								    }
						        }
					        }else {
						        if(Utils.isDeviceOnline(device)) {
								    new ControlDeviceTask("48","1",value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
					        }
	                    }
					});
				}

				break;
			default:
				break;
			}
		}else {
	        // In the group branch commands go to ControlDeviceGroupTask, and temperature limits
	        // come from the group's first online device. Only the lock and direction commands
	        // check that the adapter's own device is online.
	        switch (v.getId()) {
			case R.id.temperature_layout://当前温度

				if(activity.isDeviceOpen()) {
					showNumberPicker(TYPE_TEMPERATURE, new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							new ControlDeviceGroupTask("64", "1", String.valueOf(mNumberPicker.getValue())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					});
				}
				break;

			case R.id.btn_add://加
				Utils.addButtonSound(context, "sound/sb.WAV");
				if(activity.isDeviceOpen()) {

					// The one-degree step and the limit check use the group's first online device,
					// not the adapter's device.
					int value = deviceGroup.getFirstOnlineDevice().getIntegerSetTemperature() + 1;

					if(value > deviceGroup.getFirstOnlineDevice().getMaxTemperature()) {
						AlertUtil.showDialog(context, context.getResources().getString(R.string.beyond_the_limited_temperature));
					}else {
						new ControlDeviceGroupTask("64","1",String.valueOf(value)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				break;

			case R.id.btn_minus://减
				Utils.addButtonSound(context, "sound/sb.WAV");
				if(activity.isDeviceOpen()) {

					int value = deviceGroup.getFirstOnlineDevice().getIntegerSetTemperature() - 1;

					if(value < deviceGroup.getFirstOnlineDevice().getMinTemperature()) {
						AlertUtil.showDialog(context, context.getResources().getString(R.string.beyond_the_limited_temperature));
					}else {
						new ControlDeviceGroupTask("64","1",String.valueOf(value)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				break;

			case R.id.tv_power://主按钮
				Utils.addButtonSound(context, "sound/sb.WAV");

					// In group mode power opens a picker instead of toggling: row 0 sends action
					// "1" and row 1 sends "0". The OK listener does not call dismiss itself.
					showNumberPicker(TYPE_GROUP_CONTROL, new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							int value = mNumberPicker.getValue();
							if(value == 0) {//开
								new ControlDeviceGroupTask("16","1","").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}else if (value == 1){
								new ControlDeviceGroupTask("16","0","").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}
					});
				// The offline-count toast appears as soon as the dialog opens, before any choice
				// is made.
				if(deviceGroup.getOfflineDeviceCount() > 0) {
					Toast.makeText(context,String.format(context.getString(R.string.devices_not_online),String.valueOf(deviceGroup.getOfflineDeviceCount())), Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.tv_lock://锁
			case R.id.tv_direction:
				Utils.addButtonSound(context, "sound/sb.WAV");
				if(activity.isDeviceOpen()) {

					// In group mode 9075 reaches the swing picker from either view, because it is
					// also listed without the view-id condition.
					if((viewType.equals("9075") && v.getId() == R.id.tv_direction)||
							viewType.equals("9005") ||
							viewType.equals("9075") ||
							viewType.equals("9015") ||
							viewType.equals("9025") ||
							(viewType.equals("9035") && v.getId() == R.id.tv_direction)) {//左右摆风

						showNumberPicker(TYPE_DIRECTION, new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								String value = "0";
								int position = mNumberPicker.getValue();
								if(viewType.equals("9005")) {

									if(position < 5) {
										value = String.valueOf(position);
									}else {
										value =String.valueOf(position + 1);
									}

								}else if (viewType.equals("9015")) {

									value = String.valueOf(position + 1);

								}else if (viewType.equals("9025")) {

									value = String.valueOf((position + 6));

								}else if (viewType.equals("9035")) {

									value = "6";
									if(position == 0) {
										value = "6";
									}else if (position == 1) {
										value = "7";
									}else if (position == 2) {
										value = "9";
									}else if (position == 3) {
										value = "10";
									}

								}else if (viewType.equals("9075")) {
									value = "6";
									if(position == 0) {
										value = "6";
									}else if (position == 1) {
										value = "7";
									}
								}
								if(Utils.isDeviceOnline(device)) {
									new ControlDeviceGroupTask("80","1",value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
							}
						});

						break;
					}

					// The next lock code is worked out from the adapter's single device, not from
					// the group members, using the same rule as the single-device branch.
					String value = "0";
					if(viewType.equals("9065") ||viewType.equals("9035")
							|| viewType.equals("9095")) {
						if(device.getValue("S").equals("0")) {//锁
							value = "2";
						}else {
							value = "0";
						}
					}else {
						if(device.getSValue().equals("0")) {
							value = "1";
						}else if (device.getSValue().equals("2")) {
							value = "0";
						}else if (device.getSValue().equals("1")) {
							if(locks.length == 2) {
								value = "0";
							}else {
								value = "2";
							}
						}
					}
					if(Utils.isDeviceOnline(device)) {
						new ControlDeviceGroupTask("144","1",value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}

				}
				break;

			case R.id.tv_mode://工作模式
				if(activity.isDeviceOpen()) {
					showNumberPicker(TYPE_MODE, new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							String value = null;
							int position = mNumberPicker.getValue();
							if(position == 0) {//制热
								value = "1";
							}else if (position == 1) {//制冷
								value = "2";
							}else if(position == 2) {//送风
								value = "3";
							}else if (position == 3) {//自动
								if(viewType.equals("9075")) {//独有的模式
									value = "6";
								}else {
									value = "4";
								}

							}else if (position == 4) {
								value = "6";
							}
							// The group mode command is sent without an online check, under key
							// "32" with the code the row maps to.
							new ControlDeviceGroupTask("32", "1", value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					});
				}

				break;
			case R.id.tv_air_volume://风速

				if(activity.isDeviceOpen()) {

					showNumberPicker(TYPE_SPEED, new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							String value = null;
							int position = mNumberPicker.getValue();
							if(viewType.equals("9005")
									|| viewType.equals("9012")
									|| viewType.equals("9011")
									|| viewType.equals("9105")) {
								value = String.valueOf(position + 1);
							}else if (viewType.equals("9008")
									|| viewType.equals("9018")
									|| viewType.equals("9025")
									|| viewType.equals("9035")
									|| viewType.equals("9045")
									|| viewType.equals("9055")
									|| viewType.equals("9065")
									|| viewType.equals("9075")
									|| viewType.equals("9095")) {
								value = String.valueOf(position);
							}else if (viewType.equals("9015")) {
								if(position == 4) {
									value = String.valueOf(5);
								}else {
									value = String.valueOf(position);
								}
							}
							// The group speed command uses the same row-to-code rule as the
							// single-device branch and is sent without an online check.
							new ControlDeviceGroupTask("48","1",value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					});
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends one command to the whole group, using the group's device number and "9". On code 1 it
	 * writes the value into every member and saves each one, then updates the first online device
	 * and the adapter's own device so the page can redraw from them.
	 */
	class ControlDeviceGroupTask extends AsyncTask<Void, Void, Integer> {
		String keyNo ;
		String action ;
		String value;

		public ControlDeviceGroupTask(String keyNo,String action,String value){

			this.keyNo = keyNo;
			this.action = action;
			this.value = value;

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(keyNo.equals("16") || keyNo.equals("4")){
				activity.startSwitch = true;
				activity.startAnim(0);
			}else {
				activity.progressBar.setVisibility(View.VISIBLE);
			}

		}
		@Override
		protected Integer doInBackground(Void... args) {
			try {
				PlugAct satRelayAct = new PlugAct(context);
				User user = new UserAct(context).getUser();
				// Credentials are read again for each group command, the same way as in the
				// single-device task.
				Integer authStr0x02 = satRelayAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),"9",deviceGroup.getFDeviceNo(), keyNo,action,value);
				return authStr0x02;
			} catch (Exception e) {
				return 203;
			}
		}
		@Override
		protected void onPostExecute(Integer responeseCode) {
			activity.startSwitch = false;
			activity.progressBar.setVisibility(View.GONE);
			if (responeseCode == 1) {
				// Each member gets the field that matches keyNo, using the single-device task's
				// mapping, and keys "64" and "6" both set T here. Each member is saved in turn.
				for(Device device : deviceGroup.getDevices()) {
					if(keyNo.equals("16") || keyNo.equals("4")){
						device.setOpen(action.equals("1"));
					}else if(keyNo.equals("32") || keyNo.equals("5")){//模式
						device.setValue(value, "M");
					}else if (keyNo.equals("48")) {
						device.setValue(value, "F");
					}else if (keyNo.equals("64") || keyNo.equals("6")) {
						device.setValue(value, "T");
					}else if (keyNo.equals("80")) {
						device.setValue(value, "W");
					}else if (keyNo.equals("144")) {
						device.setValue(value, "S");
					}
					new DeviceAct(context).updateDevice(device);
				}
				// The first online device and the adapter's device are updated after the loop. The
				// redraw below reads device, so the screen follows it.
				if(keyNo.equals("16") || keyNo.equals("4")){
					deviceGroup.getFirstOnlineDevice().setOpen(action.equals("1"));
					device.setOpen(action.equals("1"));
				}else if(keyNo.equals("32") || keyNo.equals("5")){//模式
					deviceGroup.getFirstOnlineDevice().setValue(value, "M");
					device.setValue(value,"M");
				}else if (keyNo.equals("48")) {
					deviceGroup.getFirstOnlineDevice().setValue(value, "F");
					device.setValue(value,"F");
				}else if (keyNo.equals("64")) {
					deviceGroup.getFirstOnlineDevice().setValue(value, "T");
					device.setValue(value,"T");
				}else if (keyNo.equals("80")) {
					deviceGroup.getFirstOnlineDevice().setValue(value, "W");
					device.setValue(value,"W");
				}else if (keyNo.equals("144")) {
					deviceGroup.getFirstOnlineDevice().setValue(value, "S");
					device.setValue(value,"S");
				}
				// The page is redrawn from device, and its background is then set from the open
				// flag alone.
				setValues(detailView);
				setBackground(device.getMode(),device.isOpen(),detailView);
			} else {
				AlertUtil.showDialog(context, responeseCode);
			}
		}

	}


}
