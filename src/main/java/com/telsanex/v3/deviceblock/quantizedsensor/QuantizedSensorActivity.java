/*
 * Shows a sensor device's current reading and a line chart of its history over day, week, month or
 * year ranges. setupChart (or setupChart(View)) binds the views and starts GetParametersTask,
 * whose threshold settings setStandardLine draws as limit lines. It also schedules a Timer that
 * posts GetPowerStatisticsTask for mRecordType every five minutes while sActive is set. A
 * successful fetch calls setLineChartData, which rebuilds the chart from three value series across
 * three periods, and then setValues for the current-value text. Releasing a touch triggers
 * onChartScrollEvent, which relabels whichever period is visible; page, pageSize, count, the
 * yValues lists and the threshold and axis bounds are shared by all of these steps.
 */
package com.telsanex.v3.deviceblock.quantizedsensor;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Highlight;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.gson.power.PowerPricing;
import com.telsanex.core.gson.power.PowerRecord;
import com.telsanex.core.gson.power.PowerResult;
import com.telsanex.core.model.BaseResponse;
import com.telsanex.core.model.SensorSetting;
import com.telsanex.core.model.User;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.MyMarkerView;
import com.telsanex.v3.widget.VerticalViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as both the gesture listener and the value-selection listener on each new
 * chart, but every callback body is empty; panning and relabelling are handled by the touch
 * listener set in initLineChart.
 */
public class QuantizedSensorActivity extends BaseBlockActivity implements
		OnChartGestureListener, OnChartValueSelectedListener {
	/**
	 * Record type codes. Each is sent unchanged as recordType to getPowerStatisticsFromServer, and
	 * setLineChartData uses it to choose how the x axis is laid out.
	 */
	public static final int TYPE_DAY = 1;
	public static final int TYPE_MONTH = 2;
	public static final int TYPE_YEAR = 3;
	public static final int TYPE_WEEK = 5;

    /**
     * Type of the last successfully loaded range; only a status-200 response in
     * GetPowerStatisticsTask changes it, so a failed switch leaves the timer refreshing the
     * previous range.
     */
    private int mRecordType = TYPE_DAY;
    /**
     * Suffix that getRangeLabel appends to the period name; setValues sets it per view type and
     * leaves it unchanged for 7001 and 7010.
     */
    private String mTypeLabel = "";
	/**
	 * Preferred display mode, with true meaning dataSet3 is shown alone; setLineChartData honours
	 * it only when the mode button is visible.
	 */
	private boolean mIsAverage = true;
	
	/**
	 * Number of periods loaded side by side; the chart holds page * pageSize x slots and is zoomed
	 * by page, so exactly one period fills the width.
	 */
	public int page = 3;
	/**
	 * Slots per period: 24 for day, 7 for week, 31 for month and 12 for year, as set by both the
	 * radio listener and setLineChartData.
	 */
	public int pageSize = 24;
	
	/**
	 * Copied from page after each rebuild in setLineChartData.
	 */
	public int currentPage;
	public VerticalViewPager verticalPager;
	/**
	 * Total x slots (pageSize * page, for example 72 for the day view); onChartScrollEvent needs
	 * it to work out which period is visible.
	 */
	public int count; 
	public LineChart lineChart;
	public FrameLayout mLineChartLayout;
	
	public RadioGroup radioGroup;
	
	public PowerPricing powerPricing;
	/**
	 * Records from the last successful fetch; set to null when the server reports an error status,
	 * which onChartScrollEvent checks.
	 */
	public ArrayList<PowerRecord> powerRecords;
	
	private HelveticaTextView mCurrentValueTextView;
	private HelveticaTextView mCurrentTitleTextView;
	private HelveticaTextView mCurrentStatusTextView;

	private HelveticaTextView mRangeLabelTextView;
	private HelveticaTextView mRangeValueTextView;
	private HelveticaTextView mUnitTextView;
	
	private HelveticaButton mModelButton;

	/**
	 * Settings parsed by GetParametersTask; setStandardLine reads the thresholds from the entry at
	 * index 1.
	 */
	private SensorSetting[] mSensorSettings;
	/**
	 * Current threshold lines on the left axis; they are kept so a later call can remove them
	 * before adding new ones.
	 */
	private LimitLine highestLine; 
    private LimitLine lowestLine;
	/**
	 * Threshold limits cached by setStandardLine; setMinMaxAxisValue merges them into every axis
	 * range so both lines stay in view. They stay 0 until settings arrive.
	 */
	private float max;
	private float min;
	
	 /**
	  * Series rebuilt on every setLineChartData call: dataSet1 holds value1, dataSet2 value2 and
	  * dataSet3 value3. The mode button shows either 1 and 2 together or 3 alone.
	  */
	 public LineDataSet dataSet1, dataSet2, dataSet3;
	 public TimerTask timertask;
	
	/**
	 * The popup layout is inflated first because setupChart looks up its views with findViewById;
	 * the down button and the sound controls with their parent are hidden for this device type.
	 */
	@Override
	public void initPopupWindow() {
		setupPopupWindow(R.layout.popup_window_quantized_sensor);
		findViewById(R.id.btn_controller_down).setVisibility(View.GONE);
		soundButton.setVisibility(View.GONE);
		((View) soundButton.getParent()).setVisibility(View.GONE);
		
		setupChart();
	}
	
	/**
	 * Set when the user picks another range and cleared when a fetch returns a non-null result;
	 * while it is set, onChartScrollEvent returns at once so the new pageSize is never applied to
	 * the chart still showing the old range.
	 */
	private boolean isRadioCheckedChanged = false;
	
	/**
	 * Replaces the chart with a fresh LineChart on every call (from setupChart and from each
	 * setLineChartData). Anything configured on the old chart, such as limit lines and axis
	 * bounds, is lost, so callers must re-apply it afterwards.
	 */
	private void initLineChart() {
		mLineChartLayout.removeAllViews();
		
		// Clears the old chart's data, pending jobs and animation before the reference is dropped
		// and a new chart is added to the emptied layout.
		if (lineChart != null) {
			lineChart.clear();
			lineChart.clearAllJobs();
			lineChart.clearAnimation();
			lineChart = null;
		}
		lineChart = new LineChart(this);
		
		lineChart.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mLineChartLayout.addView(lineChart);  
	    
	    // Both Y axis renderers get their special paint in theme colour index 1 from ColorUtils.
	    lineChart.getRendererLeftYAxis().getSpecialPaint().setColor(ColorUtils.getColor(this, 1));
	    lineChart.getRendererRightYAxis().getSpecialPaint().setColor(ColorUtils.getColor(this, 1));
		lineChart.setDrawMarkerViews(false);
		lineChart.setOnChartGestureListener(this);
		
		lineChart.setOnChartValueSelectedListener(this);
		lineChart.setDrawGridBackground(false); 
		lineChart.setDescription("");
		// Highlighting and scaling are off but dragging stays on, so users can only pan sideways
		// between periods; the zoom level itself is set in code by setLineChartData.
		lineChart.setHighlightEnabled(false);
		lineChart.setTouchEnabled(true);
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(false);
		lineChart.setPinchZoom(true);

		MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
		lineChart.setMarkerView(mv);
		
		lineChart.setCustomChart(true);
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setLabelsToSkip(0);
		xAxis.setTextSize(8f);
		xAxis.enableGridDashedLine(10f, 5f, 0f); 
		xAxis.setGridColor(getResources().getColor(R.color.right_light_gray));
		xAxis.setTextColor(getResources().getColor(R.color.right_light_gray));

		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		
		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setTextColor(getResources().getColor(R.color.right_light_gray));
		leftAxis.setLabelCount(10);
		
		leftAxis.setGridColor(getResources().getColor(R.color.right_light_gray));
		leftAxis.setDrawLimitLinesBehindData(true);
		
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.NULL);
		// Forwards each event to the chart's own onTouchEvent so dragging keeps working, then
		// returns true to consume it. On release, onChartScrollEvent runs 500 ms later through a
		// Handler created on the UI thread, which is where touch events arrive.
		lineChart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.onTouchEvent(event);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// refresh labels once the scroll has settled
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							onChartScrollEvent();
						}
					}, 500);
				}
				return true;
			}
		});
	}
	

	/**
	 * Empty hook that updateValues calls after the reading has been refreshed.
	 */
	public void setValues() {
	}
	
	
	/**
	 * After the base class has refreshed the device, redraws the current-value texts for the range
	 * type that is currently loaded.
	 */
	@Override
	public void updateValues() {
		super.updateValues();
		
		setValues(null, mRecordType);
		setValues();
	}

	
	/**
	 * Starts the settings fetch first, then binds the views, wires the mode button and radio
	 * group, and builds an empty chart. The final Timer run at delay 0 performs the first data
	 * load, so nothing is charted until that fetch returns.
	 */
	public void setupChart() {
		new GetParametersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		mLineChartLayout = (FrameLayout) findViewById(R.id.line_chart);

		mCurrentValueTextView = (HelveticaTextView) findViewById(R.id.tv_current);
		mCurrentTitleTextView = (HelveticaTextView) findViewById(R.id.tv_title);
		mCurrentStatusTextView = (HelveticaTextView) findViewById(R.id.tv_device_status);
		
		mUnitTextView = (HelveticaTextView) findViewById(R.id.tv_range_unit);
		
		mRangeLabelTextView = (HelveticaTextView) findViewById(R.id.tv_range_title);
		mRangeValueTextView = (HelveticaTextView) findViewById(R.id.tv_range_value);
		mModelButton = (HelveticaButton) findViewById(R.id.btn_mode);
		
		
		mCurrentTitleTextView.setBackgroundColor(ColorUtils.getColor(this, 1));
		findViewById(R.id.tv_range_title).setBackgroundColor(ColorUtils.getColor(this, 0));
		ColorUtils.setDrawableColor(this, findViewById(R.id.total_consumption_layout).getBackground(), false);
		ColorUtils.setDrawableColor(this, findViewById(R.id.range_layout).getBackground(), false);

		mModelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dataSet3 stays null until the first setLineChartData, so before any data arrives
				// the button does nothing.
				if (dataSet3 != null) {
					LineData lineData = lineChart.getLineData();
				
					// Switching to range mode fits the axis to all the data; switching to average
					// mode fits it to data set index 2, which is dataSet3 because of the order in
					// which setLineChartData adds the sets.
					if (dataSet3.isVisible()) {		
						mIsAverage = false;
						mModelButton.setText(R.string.range);
						dataSet1.setVisible(true);
						dataSet2.setVisible(true);
						dataSet3.setVisible(false);
						setMinMaxAxisValue(lineChart.getData().getYMax(), lineChart.getData().getYMin());
					} else {			
						mIsAverage = true;
						mModelButton.setText(R.string.average);
						dataSet1.setVisible(false);
						dataSet2.setVisible(false);
						dataSet3.setVisible(true);
						setMinMaxAxisValue(((LineDataSet)lineData.getDataSets().get(2)).getYMax(), ((LineDataSet)lineData.getDataSets().get(2)).getYMin());
					}
					lineChart.invalidate();
				}
			}
		});
		
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			View view = radioGroup.getChildAt(i);
			if (view instanceof RadioButton) {
				ColorUtils.setRadioButtonColor(this, view);
			}
		}
		// The initial selection is checked before a listener is attached, so on the first call it
		// starts no fetch; the timer loads the data.
		switch (mRecordType) {
		case TYPE_DAY:
			radioGroup.check(R.id.radio_day);
			break;
		case TYPE_MONTH:
			radioGroup.check(R.id.radio_month);
			break;
		case TYPE_YEAR:
			radioGroup.check(R.id.radio_year);
			break;
		case TYPE_WEEK:
			radioGroup.check(R.id.radio_week);
			break;
		default:
			radioGroup.check(R.id.radio_day);
			break;
		}
		
		// Resets page and pageSize at once and fetches the chosen type; mRecordType is left alone
		// here and only changes when that fetch succeeds.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				isRadioCheckedChanged = true;
				for (int i = 0; i < radioGroup.getChildCount(); i++) {
					View view = radioGroup.getChildAt(i);
					if (view instanceof RadioButton) {
						ColorUtils.setRadioButtonColor(QuantizedSensorActivity.this, view);
					}
				}
				switch (checkedId) {
				case R.id.radio_day:
					page = 3;
					pageSize = 24;
					new GetPowerStatisticsTask(TYPE_DAY).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
					
				case R.id.radio_week:
					page = 3;
					pageSize = 7;
					new GetPowerStatisticsTask(QuantizedSensorActivity.TYPE_WEEK).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
					
				case R.id.radio_month:
					page = 3;
					pageSize = 31;
					new GetPowerStatisticsTask(QuantizedSensorActivity.TYPE_MONTH).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
					
				case R.id.radio_year:
					page = 3;
					pageSize = 12;
					new GetPowerStatisticsTask(QuantizedSensorActivity.TYPE_YEAR).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
				}
			}
		});
		
		
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + 1);	
		calendar.add(Calendar.DAY_OF_WEEK, 6);
		
		// Fills the current-value texts straight away; the range text has no "~" yet, so the
		// widening step in setValues is skipped.
		setValues(null, TYPE_DAY);
		
		initLineChart();
		
		// The task runs on the Timer's thread and posts to handler so that the AsyncTask is
		// created and started on the main thread. Its period is 5 * 60 * 1000 = 300000 ms, and
		// ticks are ignored while sActive is false.
		TimerTask timertask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						if (sActive) {
							new GetPowerStatisticsTask(mRecordType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							
						}
					}
				});
			}
		};
		timer = new Timer();
		timer.schedule(timertask, 0, 5 * 60 * 1000);
	}
	

	public void setStatus(String status, int onOff) {
		mCurrentStatusTextView.setText(status);
	}

	/**
	 * Does the same setup as setupChart() but looks up every view inside the given view. The timer
	 * it schedules passes showProgress false, so its periodic refreshes do not show the progress
	 * bar.
	 */
	public void setupChart(View view) {
		new GetParametersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		
		mLineChartLayout = (FrameLayout) view.findViewById(R.id.line_chart);

		mCurrentValueTextView = (HelveticaTextView) view.findViewById(R.id.tv_current);
		mCurrentTitleTextView = (HelveticaTextView) view.findViewById(R.id.tv_title);
		mCurrentStatusTextView = (HelveticaTextView) view.findViewById(R.id.tv_device_status);
		
		mUnitTextView = (HelveticaTextView) view.findViewById(R.id.tv_range_unit);
		
		mRangeLabelTextView = (HelveticaTextView) view.findViewById(R.id.tv_range_title);
		mRangeValueTextView = (HelveticaTextView) view.findViewById(R.id.tv_range_value);
		mModelButton = (HelveticaButton) view.findViewById(R.id.btn_mode);
		
		mCurrentTitleTextView.setBackgroundColor(ColorUtils.getColor(this, 1));
		view.findViewById(R.id.tv_range_title).setBackgroundColor(ColorUtils.getColor(this, 0));
		ColorUtils.setDrawableColor(this, view.findViewById(R.id.total_consumption_layout).getBackground(), false);
		ColorUtils.setDrawableColor(this, view.findViewById(R.id.range_layout).getBackground(), false);
		
		radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			View child = radioGroup.getChildAt(i);
			if (child instanceof RadioButton) {
				ColorUtils.setRadioButtonColor(this, child);
			}
		}
		
		mModelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here the line data is read before the dataSet3 check, so this handler calls
				// lineChart.getLineData() even before any data has been charted.
				LineData lineData = lineChart.getLineData();
				if (dataSet3 != null) {
					if (dataSet3.isVisible()) {		
						mIsAverage = false;
						mModelButton.setText(R.string.range);
						dataSet1.setVisible(true);
						dataSet2.setVisible(true);
						dataSet3.setVisible(false);
						setMinMaxAxisValue(lineChart.getData().getYMax(), lineChart.getData().getYMin());
					} else {			
						mIsAverage = true;
						mModelButton.setText(R.string.average);
						dataSet1.setVisible(false);
						dataSet2.setVisible(false);
						dataSet3.setVisible(true);
						setMinMaxAxisValue(((LineDataSet)lineData.getDataSets().get(2)).getYMax(), ((LineDataSet)lineData.getDataSets().get(2)).getYMin());
					}
					lineChart.invalidate();
				}
			}
		});

		
		switch (mRecordType) {
		case TYPE_DAY:
			radioGroup.check(R.id.radio_day);
			break;
		case TYPE_MONTH:
			radioGroup.check(R.id.radio_month);
			break;
		case TYPE_YEAR:
			radioGroup.check(R.id.radio_year);
			break;
		case TYPE_WEEK:
			radioGroup.check(R.id.radio_week);
			break;
		default:
			radioGroup.check(R.id.radio_day);
			break;
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				isRadioCheckedChanged = true;
				for (int i = 0; i < radioGroup.getChildCount(); i++) {
					View view = radioGroup.getChildAt(i);
					if (view instanceof RadioButton) {
						ColorUtils.setRadioButtonColor(QuantizedSensorActivity.this, view);
					}
				}
				switch (checkedId) {
				case R.id.radio_day:
					page = 3;
					pageSize = 24;
					new GetPowerStatisticsTask(TYPE_DAY).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
					
				case R.id.radio_week:
					page = 3;
					pageSize = 7;
					new GetPowerStatisticsTask(TYPE_WEEK).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
					
				case R.id.radio_month:
					page = 3;
					pageSize = 31;
					new GetPowerStatisticsTask(TYPE_MONTH).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
					
				case R.id.radio_year:
					page = 3;
					pageSize = 12;
					new GetPowerStatisticsTask(TYPE_YEAR).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					break;
				}
			}
		});
		
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + 1);	
		calendar.add(Calendar.DAY_OF_WEEK, 6);
		
		setValues(null, TYPE_DAY);
		
		initLineChart();
	
		TimerTask timertask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						if (sActive) {
							// Background refresh that does not show the progress bar.
							new GetPowerStatisticsTask(mRecordType, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				});
			}
		};
		timer = new Timer();
		timer.schedule(timertask, 0, 5 * 60 * 1000);
	}
	
	/**
	 * Needs at least two settings and an existing chart. The thresholds are parsed with
	 * Float.parseFloat, so a non-numeric setting throws NumberFormatException. Line colours depend
	 * on the view type, and view types that match no branch keep the library's default colour.
	 */
	private void setStandardLine() {
		if (mSensorSettings != null&&mSensorSettings.length > 1 ) {
			YAxis leftAxis = lineChart.getAxisLeft();
			
			// Old lines are removed only when both exist, so the same axis never carries two pairs
			// of threshold lines.
			if (highestLine != null && lowestLine != null) {
				leftAxis.removeLimitLine(highestLine);
				leftAxis.removeLimitLine(lowestLine);
			}	
			
			// Thresholds come from the second setting entry, so the guard requires at least two
			// entries.
			highestLine = new LimitLine(Float.parseFloat(mSensorSettings[1].getEndValue().toString()));
	        lowestLine = new LimitLine(Float.parseFloat(mSensorSettings[1].getStartValue().toString())); 
	        
	        String viewType = device.getViewType();
	        
			if (viewType.equals("6001")
					|| viewType.equals("6002")
					|| viewType.equals("6003")
					|| viewType.equals("6005")
					|| viewType.equals("6006")
					|| viewType.equals("6008")
					|| viewType.equals("6009")
					|| viewType.equals("6010")
					|| viewType.equals("6011")
					|| viewType.equals("6004")
					) {
				lowestLine.setLineColor(ColorUtils.getColor(this, 0));
				highestLine.setLineColor(ColorUtils.getColor(this, 0));
	        } else if (viewType.equals("7004")) {
	        	lowestLine.setLineColor(Color.parseColor("#E5BE9C"));
	        	highestLine.setLineColor(Color.parseColor("#CCED9A"));
	        } else if (viewType.equals("7003") || Utils.getResourceTypeCode(device.getViewType()).equals("10005")|| Utils.getResourceTypeCode(device.getViewType()).equals("10006")) {
	        	lowestLine.setLineColor(Color.parseColor("#29ABE2"));
	        	highestLine.setLineColor(Color.parseColor("#F99755"));
	        } else if (viewType.equals("7007")) {
	        	// For 7007, 7006 and 7005 the thresholds are multiplied by 100; for example, a
	        	// setting of 0.35 draws a line at 35.
	        	highestLine = new LimitLine(Float.parseFloat(mSensorSettings[1].getEndValue().toString())*100);
	        	lowestLine = new LimitLine(Float.parseFloat(mSensorSettings[1].getStartValue().toString())*100);
	        	highestLine.setLineColor(Color.parseColor("#EEEEEE"));
	        	lowestLine.setLineColor(Color.parseColor("#AAAAAA"));
	        } else if (viewType.equals("7006")) {
	        	highestLine = new LimitLine(Float.parseFloat(mSensorSettings[1].getEndValue().toString())*100);
	        	lowestLine = new LimitLine(Float.parseFloat(mSensorSettings[1].getStartValue().toString())*100);
	        	lowestLine.setLineColor(getResources().getColor(R.color.normal_air_color));
	        	highestLine.setLineColor(getResources().getColor(R.color.bad_air_color));
	        } else if (viewType.equals("7005")) {
	        	highestLine = new LimitLine(Float.parseFloat(mSensorSettings[1].getEndValue().toString())*100);
	        	lowestLine = new LimitLine(Float.parseFloat(mSensorSettings[1].getStartValue().toString())*100);
	        	lowestLine.setLineColor(getResources().getColor(R.color.normal_air_color));
	        	highestLine.setLineColor(getResources().getColor(R.color.bad_air_color));
	        } else if (viewType.equals("7001")) {
	        	lowestLine.setLineColor(getResources().getColor(R.color.normal_air_color));
	        	highestLine.setLineColor(getResources().getColor(R.color.bad_air_color));
	        } else if (viewType.equals("7010")) {
	        	lowestLine.setLineColor(getResources().getColor(R.color.normal_air_color));
	        	highestLine.setLineColor(getResources().getColor(R.color.bad_air_color));
	        } else if (viewType.equals("7009")) {
	        	lowestLine.setLineColor(getResources().getColor(R.color.noise_1));
	        	highestLine.setLineColor(getResources().getColor(R.color.noise_3));
	        }
	        leftAxis.addLimitLine(highestLine);
	        leftAxis.addLimitLine(lowestLine);
	        
	        // Caches the final limits, including any scaling by 100, so that setMinMaxAxisValue
	        // keeps both lines within the axis range.
	        max = highestLine.getLimit();
	        min = lowestLine.getLimit();
	        lineChart.notifyDataSetChanged();
		}
	}

	/**
	 * Returning from the settings screen rebuilds everything, including a fresh settings fetch, so
	 * changed thresholds are picked up.
	 */
	@Override
	protected void backSetting() {
		super.backSetting();
		setupChart();
	}

	/**
	 * Works out which of the three loaded periods is showing and updates the legend label, the
	 * range title and the min ~ max text. Exceptions, such as those thrown before dataSet1 exists,
	 * are caught and printed.
	 */
	public void onChartScrollEvent() {
		if (isRadioCheckedChanged) {
			return;
		}
		try {
			int lowestIndex = lineChart.getLowestVisibleXIndex();
			int highestIndex = lineChart.getHighestVisibleXIndex();
			
			String label = "";
			String rangeLabel = "";
			int checkedRadioId = radioGroup.getCheckedRadioButtonId();
			Calendar calendar = Calendar.getInstance(getResources().getConfiguration().locale);
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
			// Java integer division truncates toward zero. In the day view (count 72, pageSize
			// 24), a lowest visible index of 48 gives (48-1-48)/24 = 0 (newest), 24 gives -25/24 =
			// -1, and 0 gives -49/24 = -2 (oldest).
			int preview = (lowestIndex - 1 - (count - pageSize)) / pageSize; 

			if (checkedRadioId == R.id.radio_day) {
				calendar.add(Calendar.DAY_OF_WEEK, preview);
				// Formats dates with Locale.CHINA whatever the device locale is; the calendar has
				// been moved back by preview days.
				label = new SimpleDateFormat("EEEE, MMMd日", Locale.CHINA).format(calendar.getTime());
				rangeLabel = getRangeLabel(TYPE_DAY, preview);
			} else if (checkedRadioId == R.id.radio_week) {
				calendar.add(Calendar.WEEK_OF_YEAR, preview);
				label = getWeekDateFormatString(preview);
				rangeLabel = getRangeLabel(TYPE_WEEK, preview);
			} else if (checkedRadioId == R.id.radio_month) {
				// The date is set to the 1st before months are subtracted, so the day of month
				// cannot roll over; for example, 31 March minus one month gives 1 February.
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.add(Calendar.MONTH, preview);
				label = new SimpleDateFormat("MMMM", Locale.CHINA).format(calendar.getTime());
				rangeLabel = getRangeLabel(TYPE_MONTH, preview);
			} else if (checkedRadioId == R.id.radio_year) {
				calendar.add(Calendar.YEAR, preview);
				label = new SimpleDateFormat("yyyy", Locale.CHINA).format(calendar.getTime());
				rangeLabel = getRangeLabel(TYPE_YEAR, preview);
			}
			dataSet1.setLabel(label);
			mRangeLabelTextView.setText(rangeLabel);
			// The visible index range is passed so that the min ~ max text reflects only what is
			// on screen.
			mRangeValueTextView.setText(getMaxMinValue(lowestIndex, highestIndex));
			lineChart.notifyDataSetChanged();
			
			if (powerRecords != null && powerRecords.size() > 0) {
				setTotalValues(page + preview);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * -1 means no range has been recorded yet; setMinMaxAxisValue stores each widened range here,
	 * and once both values are non-negative, later calls can only widen the axis, even across
	 * range switches.
	 */
	private float mMinDataValue = -1;
	private float mMaxDataValue = -1;
	/**
	 * Takes the maximum of yValues1 and the minimum of yValues2 over the inclusive index range,
	 * which is clipped to the list size; null and blank entries are passed over. Returns no_data
	 * for an empty list or when no maximum was found. setValues splits this text on "~", so the
	 * "min ~ max" format must be kept.
	 */
	private CharSequence getMaxMinValue(int lowestIndex, int highestIndex) {
		String min = "";
		String max = "";
		if (yValues2.size() == 0) {
			return getString(R.string.no_data);
		} else {
			for (int i = lowestIndex; i <= highestIndex; i++) {
				if (i >= yValues2.size()) {
					break;
				}
				String value1 = yValues1.get(i);
				String value2 = yValues2.get(i);
				// A blank current maximum is replaced by whatever value1 holds, even null, so the
				// first real value seen becomes the starting point.
				if (max == null || max.trim().isEmpty()) {
					max = value1;
				} else if (value1 != null && !value1.trim().isEmpty()){
					if (Float.valueOf(max) < Float.valueOf(value1)) {
						max = value1;
					}
				}
				if (min == null || min.trim().isEmpty()) {
					min = value2;
				} else if (value2 != null && !value2.trim().isEmpty()){
					if (Float.valueOf(min) > Float.valueOf(value2)) {
						min = value2;
					}
				}
			}
		}
		if (max == null || max.isEmpty()) {
			return getString(R.string.no_data);
		}
		// Except for 7001 and 7010, both ends are rounded to whole numbers; for example, visible
		// values1 of 3.2 and 5.7 with values2 of 1.1 and 0.4 give "0 ~ 6".
		if (!device.getViewType().equals("7001") && !device.getViewType().equals("7010")) {
			min = String.valueOf(Math.round(Float.valueOf(min)));
			max = String.valueOf(Math.round(Float.valueOf(max)));
		}
		// The minimum is coloured with theme colour 0 and the maximum with colour 1, the same
		// pairing setValues uses when it widens the range.
		SpannableString minSpan = new SpannableString(min);
		minSpan.setSpan(new ForegroundColorSpan(ColorUtils.getColor(this, 0)), 0, min.length(), 0); 
		SpannableString maxSpan = new SpannableString(max);
		maxSpan.setSpan(new ForegroundColorSpan(ColorUtils.getColor(this, 1)), 0, max.length(), 0); 
		return TextUtils.concat(minSpan, " ~ ", maxSpan);
	}
	
	/**
	 * Maps preview 0, -1 and -2 (newest to oldest period) to three strings per type, then appends
	 * mTypeLabel; any other preview or type gives just the suffix.
	 */
	private String getRangeLabel(int type, int preview) {
		String label = "";
		switch (type) {
		case TYPE_DAY:
			if (preview == 0) {
				label = getString(R.string.day_1);
			} else if (preview == -1) {
				label = getString(R.string.day_2);
			} else if (preview == -2) {
				label = getString(R.string.day_3);
			}
			break;
		case TYPE_MONTH:
			if (preview == 0) {
				label = getString(R.string.month_1);
			} else if (preview == -1) {
				label = getString(R.string.month_2);
			} else if (preview == -2) {
				label = getString(R.string.month_3);
			}
			break;
		case TYPE_WEEK:
			if (preview == 0) {
				label = getString(R.string.week_1);
			} else if (preview == -1) {
				label = getString(R.string.week_2);
			} else if (preview == -2) {
				label = getString(R.string.week_3);
			}
			break;
		case TYPE_YEAR:
			if (preview == 0) {
				label = getString(R.string.year_1);
			} else if (preview == -1) {
				label = getString(R.string.year_2);
			} else if (preview == -2) {
				label = getString(R.string.year_3);
			}
			break;
		}
		return label + mTypeLabel;
	}
	
	private void setTotalValues(int page) {
	}
	
	/**
	 * Returns early until the views have been bound. The current reading is scaled by 100 and
	 * rounded when Utils.multiply100 holds for the view type, and then formatted per type: 7010 to
	 * three decimals, 7001 to two, 7003 and 7004 to one, and the other listed types as whole
	 * numbers. A non-numeric value makes Float.valueOf throw.
	 */
	public void setValues(PowerResult result, int recordType) {
		if(mCurrentStatusTextView == null || mCurrentTitleTextView == null) {
			return;
		}
		String viewType = device.getViewType();
		String notNullValue = device.getNotNullFValue();
    	
		if (Utils.multiply100(viewType)) {
			notNullValue = String.valueOf(Math.round(Float.valueOf(notNullValue) * 100));
		}
		
		if (viewType.equals("7001") || viewType.equals("7010")) {
			mCurrentTitleTextView.setText(R.string.current_quality_title);
			if (viewType.equals("7010")) {
				mCurrentValueTextView.setText(String.format(Locale.US, "%.03f", Float.valueOf(notNullValue)));
			} else {
				mCurrentValueTextView.setText(String.format(Locale.US, "%.02f", Float.valueOf(notNullValue)));
			}
			mUnitTextView.setText("mg/m³");
		} else if (viewType.equals("7002")) {
			mCurrentTitleTextView.setText(R.string.co_two_current_concentration_title);
			mTypeLabel = getString(R.string.concentration_title);
			mCurrentValueTextView.setText(String.valueOf(Math.round(Float.valueOf(notNullValue))));
			mUnitTextView.setText("ppm");
		} else if (viewType.equals("7003")) {
			mCurrentTitleTextView.setText(R.string.current_temperature_title);
			mTypeLabel = getString(R.string.temperature_title);
			mCurrentValueTextView.setText(String.format(Locale.US, "%.01f", Float.valueOf(notNullValue)));
			mUnitTextView.setText("℃");
		} else if (viewType.equals("7004")) {
			mCurrentTitleTextView.setText(R.string.current_humidity_title);
			mTypeLabel = getString(R.string.humidity_title);
			mCurrentValueTextView.setText(String.format(Locale.US, "%.01f", Float.valueOf(notNullValue)));
			mUnitTextView.setText("%");
		} else if (viewType.equals("7005")) {
			mCurrentTitleTextView.setText(R.string.pm_25_current_concentration_title);	
			mTypeLabel = getString(R.string.concentration_title);
			mCurrentValueTextView.setText(String.valueOf(String.valueOf(Math.round(Float.valueOf(notNullValue)))));
			mUnitTextView.setText("ug/m³");
		} else if (viewType.equals("7006")) {
			mCurrentTitleTextView.setText(R.string.co_two_current_concentration_title);		
			mTypeLabel = getString(R.string.concentration_title);
			mCurrentValueTextView.setText(String.valueOf(Math.round(Float.valueOf(notNullValue))));
			mUnitTextView.setText("ppm");
        } else if (viewType.equals("7007")) {
			mCurrentTitleTextView.setText(R.string.current_illumination_title);			
			mTypeLabel = getString(R.string.illumination_title);
			mCurrentValueTextView.setText(String.valueOf(Math.round(Float.valueOf(notNullValue))));
			mUnitTextView.setText("lux");
        } else if (viewType.equals("7009")) {
			mCurrentTitleTextView.setText(R.string.current_noise_title);			
			mTypeLabel = getString(R.string.noise_title);
			mCurrentValueTextView.setText(String.valueOf(Math.round(Float.valueOf(notNullValue))));
			mUnitTextView.setText("dB");
        } else if(Utils.getDeviceClass(viewType).equals("00008")){
        	mCurrentTitleTextView.setText(R.string.current_temperature_title);
			mTypeLabel = getString(R.string.temperature_title);
			mCurrentValueTextView.setText(String.valueOf(Math.round(Float.valueOf(device.getValue("V")))));
			mUnitTextView.setText("℃");
        }
		 
		// The no_data override comes after formatting, so the parsing above still runs on
		// notNullValue even when the raw value is empty.
		if (device.getValue() == null || device.getValue().trim().isEmpty()) {
			mCurrentValueTextView.setText(R.string.no_data);
		}

		
		// widen the shown range when the current value lies outside it
		CharSequence dayRangeValueSpan =mRangeValueTextView.getText();
		// Only a range written by getMaxMinValue contains "~"; the no_data text and an empty view
		// are skipped, as is a current value of no_data.
		if (dayRangeValueSpan != null && dayRangeValueSpan.toString().contains("~")) {
			if(!mCurrentValueTextView.getText().toString().equals(getString(R.string.no_data))){
	        	if (viewType.equals("7001") || viewType.equals("7010")) {
	        		float number = Float.valueOf(mCurrentValueTextView.getText().toString());
	    			float propertyMin = Float.valueOf((dayRangeValueSpan.toString().split("~"))[0].trim());
	    			float propertyMax = Float.valueOf((dayRangeValueSpan.toString().split("~"))[1].trim());
	    			if(number < propertyMin){
	    				SpannableString minSpan = new SpannableString(String.valueOf(number));
	    				minSpan.setSpan(new ForegroundColorSpan(ColorUtils.getColor(QuantizedSensorActivity.this, 0)), 0, String.valueOf(number).length(), 0);
	    				SpannableString maxSpan = new SpannableString(String.valueOf(propertyMax));
	    				maxSpan.setSpan(new ForegroundColorSpan(ColorUtils.getColor(QuantizedSensorActivity.this, 1)), 0, String.valueOf(propertyMax).length(), 0);
	    				mRangeValueTextView.setText(TextUtils.concat(minSpan, " ~ ", maxSpan));
	    			} else if (number > propertyMax) {
	    				SpannableString minSpan = new SpannableString(String.valueOf(propertyMin));
	    				minSpan.setSpan(new ForegroundColorSpan(ColorUtils.getColor(QuantizedSensorActivity.this, 0)), 0, String.valueOf(propertyMin).length(), 0);
	    				SpannableString maxSpan = new SpannableString(String.valueOf(number));
	    				maxSpan.setSpan(new ForegroundColorSpan(ColorUtils.getColor(QuantizedSensorActivity.this, 1)), 0, String.valueOf(number).length(), 0);
	    				mRangeValueTextView.setText(TextUtils.concat(minSpan, " ~ ", maxSpan));
	    			}
	        	} else {
		        	// For example, a range of "18 ~ 25" with a current value of 27 becomes "18 ~
		        	// 27", and one of 15 gives "15 ~ 25"; at most one end changes.
		        	int number = Math.round(Float.valueOf(mCurrentValueTextView.getText().toString()));
	    			int propertyMin = Math.round(Float.valueOf((dayRangeValueSpan.toString().split("~"))[0].trim()));
	    			int propertyMax = Math.round(Float.valueOf((dayRangeValueSpan.toString().split("~"))[1].trim()));
	    			if(number < propertyMin){
	    				SpannableString minSpan = new SpannableString(String.valueOf(number));
	    				minSpan.setSpan(new ForegroundColorSpan(ColorUtils.getColor(QuantizedSensorActivity.this, 0)), 0, String.valueOf(number).length(), 0);
	    				SpannableString maxSpan = new SpannableString(String.valueOf(propertyMax));
	    				maxSpan.setSpan(new ForegroundColorSpan(ColorUtils.getColor(QuantizedSensorActivity.this, 1)), 0, String.valueOf(propertyMax).length(), 0);
	    				mRangeValueTextView.setText(TextUtils.concat(minSpan, " ~ ", maxSpan));
	    			} else if (number > propertyMax) {
	    				SpannableString minSpan = new SpannableString(String.valueOf(propertyMin));
	    				minSpan.setSpan(new ForegroundColorSpan(ColorUtils.getColor(QuantizedSensorActivity.this, 0)), 0, String.valueOf(propertyMin).length(), 0);
	    				SpannableString maxSpan = new SpannableString(String.valueOf(number));
	    				maxSpan.setSpan(new ForegroundColorSpan(ColorUtils.getColor(QuantizedSensorActivity.this, 1)), 0, String.valueOf(number).length(), 0);
	    				mRangeValueTextView.setText(TextUtils.concat(minSpan, " ~ ", maxSpan));
	    			}
	        	}
			}
		}
        // The status text is replaced only when the device reports a non-empty sensor state.
        if (device.getSensorStateValue() != null && !device.getSensorStateValue().isEmpty()) {
        	mCurrentStatusTextView.setText(Utils.getDeviceStatusRes(device));
        }
	}
	
	/**
	 * Calendar months are zero-based, so getDate(0, 5) gives "1.5".
	 */
	private String getDate(int month, int date) {
		return (month + 1) + "." + date;
	}
	
	/**
	 * String forms of the chart values, kept parallel to the entry lists by x slot, with null for
	 * padding slots; getMaxMinValue and the renderer read them.
	 */
	private ArrayList<String> yValues1;
	private ArrayList<String> yValues2;
	private ArrayList<String> yValues3;
	/**
	 * Does nothing when records is null. Otherwise it rebuilds the chart, re-applies the threshold
	 * lines that initLineChart discarded, lays out x labels and entries for the chosen type, then
	 * builds the three data sets, the range texts, the axis bounds and the mode state.
	 */
	public void setLineChartData(int type, ArrayList<PowerRecord> powerRecords) {
		if (powerRecords == null) {
			return;
		}
		
		initLineChart();
		setStandardLine();
		lineChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
		lineChart.highlightValues(null);
		
		lineChart.fitScreen();
		// Tells the renderer how many values exist; the month branch replaces this count with its
		// own slot-based figure.
		lineChart.getRenderer().setValueNumber(powerRecords.size());
		
		ArrayList<String> xVals = new ArrayList<String>(); //时间x坐标
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();
		ArrayList<Entry> yVals3 = new ArrayList<Entry>();
		yValues1 = new ArrayList<String>();
		yValues2 = new ArrayList<String>();
		yValues3 = new ArrayList<String>();
		
		String label = "";
		String rangeLabel = "";
		int k = 0;
		// Gives 72 hour labels, "0" to "23" three times over; k = 0 selects the newest period's
		// labels.
		if (type == TYPE_DAY) {
			page = 3;
			pageSize = 24;
			Calendar calendar = Calendar.getInstance();
			label = new SimpleDateFormat("EEEE, MMMd日", Locale.CHINA).format(calendar.getTime());
			rangeLabel = getRangeLabel(TYPE_DAY, k);
			count = pageSize * page;
			for (int i = 0; i < count; i++) {
				xVals.add(String.valueOf(i % 24));
			}
			XAxis xAxis = lineChart.getXAxis();
			xAxis.setTextSize(8f);
			xAxis.setLabelsToSkip(0);
		} else if (type == TYPE_WEEK) {
			page = 3;
			pageSize = 7;
			Calendar calendar = Calendar.getInstance();
			label = getWeekDateFormatString(k);
			rangeLabel = getRangeLabel(TYPE_WEEK, k);
			count = pageSize * page;
			// The week start is set to Monday, then moved back two full weeks
			// so that the 21 labels end with the current week.
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);	
			calendar.add(Calendar.DAY_OF_WEEK, -((page - 1) * pageSize));
			for (int i = 0; i < count; i++) {  
				String xVal = "";
				// Each label is a weekday name from the array, indexed by i % 7, followed by the
				// day of the month, for example "Mon 3"; the array needs at least seven entries.
				xVal += getResources().getStringArray(R.array.simple_week_options)[i % pageSize];
				xVal += " " + calendar.get(Calendar.DATE);
				xVals.add(xVal);
				calendar.add(Calendar.DATE, 1);
			}
			XAxis xAxis = lineChart.getXAxis();
			xAxis.setTextSize(8f);
			xAxis.setLabelsToSkip(0);
		} else if (type == TYPE_MONTH) {
			page = 3;
			pageSize = 31;
			Calendar calendar = Calendar.getInstance();
			lineChart.getRenderer().setValueNumber(pageSize * (page - 1) + calendar.get(Calendar.DAY_OF_MONTH));
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			count = pageSize * page;
			label = new SimpleDateFormat("MMMM", Locale.CHINA).format(calendar.getTime());
			rangeLabel = getRangeLabel(TYPE_MONTH, k);
			for (int i = 0; i < page - 1; i++) {
				calendar.add(Calendar.MONTH, -1);
			}
			int date = 0;
			int index = 0;
			// index walks the records one per real calendar day, while date counts slots including
			// padding; after a 30-day month, padding fills slot 30 and the next record lands on
			// slot 31, the first day of the following month.
			for (int i = 0; i < page; i++) {
				int actualMaxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				for (int j = 0; j < actualMaxDate; j++) {
					// Only Mondays carry a date label, so the month axis shows roughly one number
					// per week.
					if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
						xVals.add(String.valueOf(calendar.get(Calendar.DATE)));
					} else {
						xVals.add("");
					}
					// days after today in the current month get no entries
					if(i == page - 1) {
						if (j > Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1){
							index ++;
							date ++;
							calendar.add(Calendar.DATE, 1);
							continue;
						}
					}
					// Days with no record still get an entry at -Float.MAX_VALUE and a null
					// string, which keeps every later slot aligned.
					if (index < powerRecords.size()) {
						String viewType = device.getViewType();
						String value1 = powerRecords.get(index).getValue1(viewType.equals("7010"));
						String value2 = powerRecords.get(index).getValue2(viewType.equals("7010"));
						String value3 = powerRecords.get(index).getValue3(viewType.equals("7010"));
						// When multiply100 holds, a non-empty value is scaled and truncated to an
						// int, for example 0.347 becomes 34; blank values fall through to the
						// unscaled getter.
						if (value1 != null && !value1.trim().isEmpty()) {
							if (Utils.multiply100(viewType)) {
								yVals1.add(new Entry((int) (powerRecords.get(index).getFloatValue1() * 100), date));
								yValues1.add(String.valueOf((int) (powerRecords.get(index).getFloatValue1() * 100)));
							} else {
								yVals1.add(new Entry(powerRecords.get(index).getFloatValue1(viewType.equals("7010")), date));
								yValues1.add(value1);
							}
						} else {
							yVals1.add(new Entry(powerRecords.get(index).getFloatValue1(viewType.equals("7010")), date));
							yValues1.add(value1);
						}
						if (value2 != null && !value2.trim().isEmpty()) {
							if (Utils.multiply100(viewType)) {
								yVals2.add(new Entry((int) (powerRecords.get(index).getFloatValue2() * 100), date));
								yValues2.add(String.valueOf((int) (powerRecords.get(index).getFloatValue2() * 100)));
							} else {
								yVals2.add(new Entry(powerRecords.get(index).getFloatValue2(viewType.equals("7010")), date));
								yValues2.add(value2);
							}
						} else {
							yVals2.add(new Entry(powerRecords.get(index).getFloatValue2(viewType.equals("7010")), date));
							yValues2.add(value2);
						}
						if (value3 != null && !value3.trim().isEmpty()) {
							if (Utils.multiply100(viewType)) {
								yVals3.add(new Entry((int) (powerRecords.get(index).getFloatValue3(index, false) * 100), date));
								yValues3.add(String.valueOf((int) (powerRecords.get(index).getFloatValue3(index, false) * 100)));
							} else {
								yVals3.add(new Entry(powerRecords.get(index).getFloatValue3(index, viewType.equals("7010")), date));
								yValues3.add(value3);
							}
						} else {
							yVals3.add(new Entry(powerRecords.get(index).getFloatValue3(index, viewType.equals("7010")), date));
							yValues3.add(value3);
						}
					} else {
						yVals1.add(new Entry(-Float.MAX_VALUE, date));
						yValues1.add(null);
						yVals2.add(new Entry(-Float.MAX_VALUE, date));
						yValues2.add(null);
						yVals3.add(new Entry(-Float.MAX_VALUE, date));
						yValues3.add(null);
					}				
					index ++;
					date ++;
					calendar.add(Calendar.DATE, 1);
				}
				// pad shorter months to a full page
				for (int j = 0; j < pageSize - actualMaxDate; j++) {
					xVals.add("");
					if(i == page - 1) {
						continue;
					} else {
						yVals1.add(new Entry(-Float.MAX_VALUE, date));
						yValues1.add(null);
						yVals2.add(new Entry(-Float.MAX_VALUE, date));
						yValues2.add(null);
						yVals3.add(new Entry(-Float.MAX_VALUE, date));
						yValues3.add(null);
						date ++;
					}
				}
			}
			XAxis barXAxis = lineChart.getXAxis();
			barXAxis.setTextSize(11f);
			barXAxis.setLabelsToSkip(0);
		} else if (type == TYPE_YEAR) {
			page = 3;
			pageSize = 12;
			Calendar calendar = Calendar.getInstance();
			label = new SimpleDateFormat("yyyy", Locale.CHINA).format(calendar.getTime());
			rangeLabel = getRangeLabel(TYPE_YEAR, k);
			count = pageSize * page;
			calendar.set(Calendar.MONTH, 0);
			calendar.add(Calendar.MONTH, -((page - 1) * pageSize));
			for (int i = 0; i < count; i ++) {
				xVals.add(String.valueOf(calendar.get(Calendar.MONTH) + 1));
				calendar.add(Calendar.MONTH, 1);
			}
			XAxis xAxis = lineChart.getXAxis();
			xAxis.setTextSize(11f);
			xAxis.setLabelsToSkip(0);
		} 
		// Outside the month view, each record becomes an entry at x = its list index, so record
		// order maps directly to slot order, starting with the oldest period.
		if (type != TYPE_MONTH) {
			lineChart.getRenderer().setValueNumber(powerRecords.size());
			lineChart.getRenderer().setPageSize(page);
			for (int i = 0; i < powerRecords.size(); i++) {
	
				if (!(powerRecords.get(i).getFloatValue1() < -0.0000001) && powerRecords.get(i).getFloatValue2() < -0.0000001) {
				}
				String viewType = device.getViewType();
				String value1 = powerRecords.get(i).getValue1(viewType.equals("7010"));
				String value2 = powerRecords.get(i).getValue2(viewType.equals("7010"));
				String value3 = powerRecords.get(i).getValue3(viewType.equals("7010"));
				// Scaling by 100 applies only to non-empty values for view types where multiply100
				// holds; every other value goes in as the getter returns it.
				if (value1 != null && !value1.trim().isEmpty() && Utils.multiply100(viewType)) {
					yVals1.add(new Entry((int) (powerRecords.get(i).getFloatValue1() * 100), i));
					yValues1.add(String.valueOf((int) (powerRecords.get(i).getFloatValue1() * 100)));
				} else {
					yVals1.add(new Entry(powerRecords.get(i).getFloatValue1(viewType.equals("7010")), i));
					yValues1.add(value1);
				}
				if (value2 != null && !value2.trim().isEmpty() && Utils.multiply100(viewType)) {
					yVals2.add(new Entry((int) (powerRecords.get(i).getFloatValue2() * 100), i));
					yValues2.add(String.valueOf((int) (powerRecords.get(i).getFloatValue2() * 100)));
				} else {
					yVals2.add(new Entry(powerRecords.get(i).getFloatValue2(viewType.equals("7010")), i));
					yValues2.add(value2);
				}
				if (value3 != null && !value3.trim().isEmpty() && Utils.multiply100(viewType)) {
					yVals3.add(new Entry((int) (powerRecords.get(i).getFloatValue3() * 100), i));
					yValues3.add(String.valueOf((int) (powerRecords.get(i).getFloatValue3() * 100)));
				} else {
					yVals3.add(new Entry(powerRecords.get(i).getFloatValue3(viewType.equals("7010")), i));
					yValues3.add(value3);
				}
			}
			// Turning off startAtZero lets the axis start above zero; setMinMaxAxisValue sets the
			// actual bounds.
			lineChart.setYValues(yValues1);
			YAxis leftAxis = lineChart.getAxisLeft();
			leftAxis.setStartAtZero(false);
		}
		// Zooming x by page makes one period fill the screen, and the view then moves to the first
		// slot of the newest period: 48 for day, 14 for week, 62 for month and 24 for year.
		lineChart.zoom(page, 0f, 0f, 0f);
		lineChart.moveViewToX(pageSize * (page - 1)); 
		currentPage = page;
		
		dataSet1 = new LineDataSet(yVals1, label);
		
		mRangeLabelTextView.setText(rangeLabel);
		
		if (mRecordType != TYPE_MONTH) {
			// For example, the day view scans slots 48 to 72; getMaxMinValue stops at the end of
			// the list.
			mRangeValueTextView.setText(getMaxMinValue(pageSize * (page - 1), pageSize * page));
		} else {
			Calendar calendar = Calendar.getInstance();
			int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			int day = 0;
			for (int i = 0; i < page - 1; i++) {
				calendar.add(Calendar.MONTH, -1);
				day += calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			}
			mRangeValueTextView.setText(getMaxMinValue(day, maxDate + day));
		}

		dataSet1.setColor(ColorUtils.getColor(this, 1));
        dataSet1.setHighLightColor(ColorUtils.getColor(this, 1));
        dataSet1.setCircleColor(ColorUtils.getColor(this, 1));
		dataSet1.setFillColor(ColorUtils.getColor(this, 1));
		dataSet1.setLineWidth(2f);
		
		dataSet1.setCircleSize(3f);
		dataSet1.setDrawCircleHole(false);

		dataSet2 = new LineDataSet(yVals2, "");

		dataSet2.setColor(ColorUtils.getColor(this, 0));
		dataSet2.setHighLightColor(ColorUtils.getColor(this, 0));
        dataSet2.setCircleColor(ColorUtils.getColor(this, 0));
		dataSet2.setFillColor(getResources().getColor(R.color.right_light_gray));
		dataSet2.setLineWidth(2f);
		dataSet2.setCircleSize(3f);
		dataSet2.setDrawCircleHole(false);

        dataSet3 = new LineDataSet(yVals3, "");
        
        dataSet3.setColor(ColorUtils.getColor(this, 1));
        dataSet3.setHighLightColor(ColorUtils.getColor(this, 1));
        dataSet3.setCircleColor(ColorUtils.getColor(this, 1));
        dataSet3.setFillColor(getResources().getColor(R.color.right_light_gray));
        dataSet3.setLineWidth(2f);
        dataSet3.setCircleSize(3f);
        dataSet3.setDrawCircleHole(false);
        
        // Order matters: the mode-button handlers and the fit below fetch data set index 2 as
        // dataSet3.
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(dataSet2);
        dataSets.add(dataSet1); // add the datasets
        dataSets.add(dataSet3);
        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        data.setValueTextSize(10f);
  
        lineChart.setData(data);	
      
        // First fits the axis to all the series; the mode branch at the end may refit it to
        // dataSet3 alone.
        setMinMaxAxisValue(lineChart.getData().getYMax(), lineChart.getData().getYMin());
        lineChart.getAxisLeft();
        lineChart.getLegend().setTextColor(getResources().getColor(R.color.right_light_gray));
		((LineChartRenderer)lineChart.getRenderer()).setLastDotBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_zbd));
		// The renderer receives all three string lists together with the bitmap for the last dot.
		ArrayList<ArrayList<String>> yValues = new ArrayList<ArrayList<String>>();
		yValues.add(yValues1);
		yValues.add(yValues2);
		yValues.add(yValues3);
		((LineChartRenderer)lineChart.getRenderer()).setYValues(yValues);
		
		// The mode button is shown only if some value3 string is non-empty, so only sensors that
		// report a third series can switch modes.
		mModelButton.setVisibility(View.GONE);
		ColorUtils.setDrawableColor(this, mModelButton.getBackground(), false);
		lineChart.getAxisLeft().setLabelCount(10);
		lineChart.notifyDataSetChanged();
		
		for (String string : yValues3) {
			if (string != null && !string.trim().isEmpty()) {
				mModelButton.setVisibility(View.VISIBLE);
				break;
			}
		}
		
		LineData lineData = lineChart.getLineData();
		
		if (mIsAverage && mModelButton.getVisibility() == View.VISIBLE) {
			dataSet1.setVisible(false);
			dataSet2.setVisible(false);
			dataSet3.setVisible(true);
			setMinMaxAxisValue(((LineDataSet)lineData.getDataSets().get(2)).getYMax(), ((LineDataSet)lineData.getDataSets().get(2)).getYMin());
		} else {
			dataSet1.setVisible(true);
			dataSet2.setVisible(true);
			dataSet3.setVisible(false);
			setMinMaxAxisValue(lineChart.getData().getYMax(), lineChart.getData().getYMin());
		}
	}
	
	private float mMinAxisValue;
	private float mMaxAxisValue;
	/**
	 * Merges the given data range with the threshold limits and, once recorded, the previous
	 * range, then rounds outward to the power of ten of the larger magnitude. For example, max
	 * 47.3 and min 12 with thresholds 35 and 10 give a mask of 10, an axis max of (4+1)*10 = 50
	 * and an axis min of 10. A max of exactly 50 would give 60.
	 */
	private void setMinMaxAxisValue(float maxVal, float minVal) {
		if (mMaxDataValue < 0 || mMinDataValue < 0) {
			maxVal = max > maxVal? max : maxVal;
			minVal = min < minVal? min : minVal;
		} else {
			maxVal = Math.max(mMaxDataValue, Math.max(max, maxVal));
			minVal = Math.min(mMinDataValue, Math.min(min, minVal));
		}

		// A maximum of zero gets its own case: if both ends are zero the axis becomes 0 to 1,
		// otherwise the top is fixed at 0 and the bottom is rounded down.
		if (maxVal == 0) {
			int magnitude = (int) Math.floor(Math.log10(Math.abs(Math.abs(maxVal) >= Math.abs(minVal)? maxVal : minVal)));
			if (magnitude < 0) {
				magnitude = (int) Math.floor(Math.log10(Math.abs(maxVal)));
			}
			
			double mask = Math.pow(10, magnitude);
			if (minVal == 0) {
				mMaxAxisValue = 1;
				mMinAxisValue = 0;
			} else {
				mMaxAxisValue = 0;
				mMinAxisValue = (float) (Math.floor(minVal / mask) * mask);
			}		
		} else {
			int magnitude = (int) Math.floor(Math.log10(Math.abs(Math.abs(maxVal) >= Math.abs(minVal)? maxVal : minVal)));
			// For values below 1 the magnitude is negative; for example, max 0.5 and min 0.2 give
			// a mask of 0.1, an axis max of 0.6 and an axis min of 0.2.
			if (magnitude < 0) {
				magnitude = (int) Math.floor(Math.log10(Math.abs(maxVal)));
			}
			double mask = Math.pow(10, magnitude);
			mMaxAxisValue = (float) ((Math.floor(maxVal / mask) + 1) * mask);
			mMinAxisValue = (float) (Math.floor(minVal / mask) * mask);	

		}
		
		// Stores the merged range so that the next call starts from it.
		mMaxDataValue = maxVal;
		mMinDataValue = minVal;
		
		// The bounds are written both to the data and to the left axis, with ten labels, before
		// the chart is refreshed.
		lineChart.getData().setMaxMin(mMaxAxisValue, mMinAxisValue);
		lineChart.getAxisLeft().setLabelCount(10);
		lineChart.getAxisLeft().setAxisMaxValue(mMaxAxisValue);
		lineChart.getAxisLeft().setAxisMinValue(mMinAxisValue);
		lineChart.notifyDataSetChanged();
	}
	
    /**
     * Fetches linkage parameters for the device with the stored account credentials, showing the
     * progress bar while it runs. On code 200 it parses the message as a SensorSetting array and
     * draws the thresholds on the current chart; any other code shows a dialog. Each later
     * setLineChartData re-applies the lines to its new chart.
     */
    class GetParametersTask extends AsyncTask<Void, Void, BaseResponse> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected BaseResponse doInBackground(Void... params) {
			User user = new UserAct(QuantizedSensorActivity.this).getUser();
			return new DeviceAct(QuantizedSensorActivity.this).getLinkageParameters(user.getUserAccount(), user.getPassword(), device.getDeviceNo());
		}
		
		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			if (result.getCode() == 200) {
				mSensorSettings = HttpUtils.getJsonData(result.getMessage(), SensorSetting[].class);
				Log.e("mSensorSettings ", mSensorSettings.toString());
				// onPostExecute already runs on the UI thread, so runOnUiThread executes
				// setStandardLine immediately.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setStandardLine();
					}
			    });

			} else {
				AlertUtil.showDialog(QuantizedSensorActivity.this, result.getCode());
			}
		}
	}

	/**
	 * Loads statistics for one record type. The one-argument constructor shows the progress bar,
	 * and timer refreshes from setupChart(View) pass false.
	 */
	class GetPowerStatisticsTask extends AsyncTask<Void, Void, PowerResult> {
		int recordType;
		boolean showProgress;
		
		public GetPowerStatisticsTask(int recordType) {
			this(recordType, true);
		}
		
		public GetPowerStatisticsTask(int recordType, boolean showProgress) {
			super();
			this.recordType = recordType;
			this.showProgress = showProgress;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showProgress) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected PowerResult doInBackground(Void... params) {
			User user = new UserAct(QuantizedSensorActivity.this).getUser();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Returns null when no device is set; the request carries the current local time in
			// "yyyy-MM-dd HH:mm:ss" format.
			return device == null ? null : new DeviceAct(QuantizedSensorActivity.this).getPowerStatisticsFromServer(user.getUserAccount(),
					user.getPassword(), device.getResourceNo(), recordType, sdf.format(new Date()),
					"1", "134");
		}

		@Override
		protected void onPostExecute(PowerResult result) {
			super.onPostExecute(result);
			// A null result changes nothing, so the progress bar stays visible and
			// isRadioCheckedChanged stays set.
			if (result != null){
				isRadioCheckedChanged  = false;
				progressBar.setVisibility(View.GONE);
				int code = result.getHead().getCode();
				int status = result.getHead().getStatus();
				if (status == 200) {
					// mRecordType is updated before setLineChartData because that method reads it
					// to choose the range-text window. setValues then runs afterwards so that the
					// range text already contains "~" for its widening check.
					mRecordType = recordType;
					powerRecords = result.getBody().getPowerRecords();
					powerPricing = result.getBody().getPowerPricing();
					setLineChartData(recordType, powerRecords);
						
					setValues(result, recordType);
				} else {
					// On an error status the dialog is given the head code rather than the status.
					powerRecords = null;
					AlertUtil.showDialog(QuantizedSensorActivity.this, code);
				}
			}
		}
	}
	
	/**
	 * These gesture and selection callbacks exist only to satisfy the two listener interfaces;
	 * none of them reacts.
	 */
	@Override
	public void onChartLongPressed(MotionEvent me) {
		
	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {
	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {
	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
			float velocityY) {
	}

	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
	}

	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY) {
	}
	
	@Override
	public void onNothingSelected() {
		
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		
	}
}
