/*
 * Shows a device's water use as a paged bar chart with running totals of consumption and cost,
 * fetched from the server for a day, week, month or year view. initPopupWindow calls
 * setupWaterChart, which wires the colours and the radio group and starts a timer; the timer at
 * once, and then every five minutes, posts a GetPowerStatisticsTask for the current record type.
 * On success the task stores powerRecords and calls setBarChartData and then setWaterValues.
 * Releasing a touch on the chart runs onWaterChartScrollEvent after 500 ms. It works out which of
 * the three loaded pages is in view, then updates the title, the legend label and the totals. The
 * fields page, pageSize, count, powerRecords, mRecordType and isRadioCheckedChanged carry this
 * state between the steps.
 */
package com.telsanex.v3.deviceblock.watermeter;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.gson.power.PowerPricing;
import com.telsanex.core.gson.power.PowerRecord;
import com.telsanex.core.gson.power.PowerResult;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.BaseActivity;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.MyMarkerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WaterMeterActivity extends BaseBlockActivity implements OnChartGestureListener,
		OnChartValueSelectedListener {

	/**
	 * Record types sent to the server as recordType; getRangeLabel matches them by their numeric
	 * values 1, 2, 3 and 5.
	 */
	public static final int TYPE_DAY = 0x01;
	public static final int TYPE_MONTH = 0x02;
	public static final int TYPE_YEAR = 0x03;

	public static final int TYPE_WEEK = 0x05;

	private RadioGroup mRadioGroup;
	private HelveticaTextView titleTextView, currentValueTextView, unitTextView;

	private HelveticaTextView valueTextView, evaluatePriceTextView, priceSymbolTextView;

	private FrameLayout mBarChartLayout;
	private BarChart barChart;
	private BarDataSet dataSet;
	/**
	 * Y-axis bounds computed by setBarChartMinMaxAxisValue from the current data and then applied
	 * to the left axis.
	 */
	private float mMaxAxisValue;
	private float mMinAxisValue;
	/**
	 * Replaced only after a successful fetch, so the periodic refresh keeps asking for the last
	 * type that loaded.
	 */
	private int mRecordType = TYPE_DAY;
	private String mTypeLabel = "";

	/**
	 * True from a radio change until the fetch it started finishes; while true,
	 * onWaterChartScrollEvent does nothing, so a touch in that gap does not relabel the chart with
	 * the old type's data.
	 */
	private boolean isRadioCheckedChanged = false;

	@Override
	public void initPopupWindow() {
		setupPopupWindow(R.layout.popup_window_water_meter);
		mBarChartLayout = (FrameLayout) findViewById(R.id.bar_chart);
		findViewById(R.id.btn_controller_down).setVisibility(View.GONE);
		soundButton.setVisibility(View.GONE);
		((View) soundButton.getParent()).setVisibility(View.GONE);

		// Set before setupWaterChart because getRangeLabel appends it to every title.
		mTypeLabel = getString(R.string.water_used);
		setupWaterChart();

		Log.v("WaterMeter", "value:" + device.getValue());

	}

	/**
	 * Throws away any previous chart and adds a new BarChart to the layout, so zoom and scroll
	 * position start fresh on every data load.
	 */
	private void initBarChart() {
		mBarChartLayout.removeAllViews();

		if (barChart != null) {
			barChart.clear();
			barChart.clearAllJobs();
			barChart.clearAnimation();
			barChart = null;
		}

		barChart = new BarChart(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		barChart.setLayoutParams(params);

		mBarChartLayout.addView(barChart);

		barChart.getRendererLeftYAxis().getSpecialPaint().setColor(ColorUtils.getColor(this, 1));
		barChart.getRendererRightYAxis().getSpecialPaint().setColor(ColorUtils.getColor(this, 1));

		barChart.setDrawMarkerViews(false);
		barChart.setScaleEnabled(false);
		barChart.setOnChartGestureListener(this);
		barChart.setOnChartValueSelectedListener(this);
		barChart.setDrawGridBackground(false);
		barChart.setDescription("");
		barChart.setHighlightEnabled(false);

		barChart.setTouchEnabled(true);
		barChart.setDragEnabled(true);
		// This later call overrides the setScaleEnabled(false) above, so scaling ends up enabled
		// together with pinch zoom.
		barChart.setScaleEnabled(true);
		barChart.setPinchZoom(true);

		MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
		barChart.setMarkerView(mv);

		barChart.setCustomChart(true);
		XAxis xAxis = barChart.getXAxis();
		xAxis.setLabelsToSkip(0);
		xAxis.setTextSize(8);
		xAxis.enableGridDashedLine(10f, 5f, 0f);
		xAxis.setGridColor(getResources().getColor(R.color.right_light_gray));
		xAxis.setTextColor(getResources().getColor(R.color.right_light_gray));
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setSpaceBetweenLabels(2);

		YAxis leftAxis = barChart.getAxisLeft();
		leftAxis.setSpaceTop(15f);
		leftAxis.setTextColor(getResources().getColor(R.color.right_light_gray));
		leftAxis.setLabelCount(10);
		leftAxis.setGridColor(getResources().getColor(R.color.right_light_gray));
		leftAxis.setDrawLimitLinesBehindData(true);

		YAxis rightAxis = barChart.getAxisRight();
		rightAxis.setEnabled(false);

		Legend legend = barChart.getLegend();
		legend.setXEntrySpace(4f);
		legend.setForm(Legend.LegendForm.LINE);

		// The event goes to the chart's own handler first so dragging still works; returning true
		// consumes it.
		barChart.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.onTouchEvent(event);

				// The page lookup runs 500 ms after the finger lifts, not at release, so the
				// lowest visible index is read only after that delay.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					final Handler handler = new Handler();

					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							onWaterChartScrollEvent();
						}
					}, 500);

				}
				return true;
			}
		});
	}

	@Override
	public void updateValues() {
		super.updateValues();
	}

	/**
	 * Three pages of pageSize slots each are loaded; count is their total, e.g. 3 × 24 = 72 hourly
	 * slots for the day view.
	 */
	public int page = 3, pageSize = 24, currentPage;
	public int count;
	public PowerPricing powerPricing;
	public ArrayList<PowerRecord> powerRecords;
	public TimerTask timertask;

	/**
	 * Runs from initPopupWindow and again from backSetting; each run creates a new Timer and
	 * assigns it to timer.
	 */
	private void setupWaterChart() {
		titleTextView = (HelveticaTextView) findViewById(R.id.tv_total_consumption);
		valueTextView = (HelveticaTextView) findViewById(R.id.tv_total_value);
		evaluatePriceTextView = (HelveticaTextView) findViewById(R.id.tv_total_cost_value);
		priceSymbolTextView = (HelveticaTextView) findViewById(R.id.tv_total_cost_unit);
		unitTextView = (HelveticaTextView) findViewById(R.id.tv_unit);

		currentValueTextView = (HelveticaTextView) findViewById(R.id.tv_current);
		currentValueTextView.setVisibility(View.GONE);

		ColorUtils.setDrawableColor(this, findViewById(R.id.total_consumption_layout).getBackground(), false);
		ColorUtils.setDrawableColor(this, findViewById(R.id.total_cost_layout).getBackground(), false);

		ColorUtils.setDrawableColor(this, ColorUtils.getColor(this, 0), titleTextView.getBackground(), true);
		// 第二种颜色
		ColorUtils.setDrawableColor(this, ColorUtils.getColor(this, 1),
				findViewById(R.id.tv_total_cost).getBackground(), true);
		// 第一种颜色
		((HelveticaTextView) findViewById(R.id.tv_total_value_unit)).setTextColor(ColorUtils
				.getColor(this, 0));
		priceSymbolTextView.setTextColor(ColorUtils.getColor(this, 0));

		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			View radio = mRadioGroup.getChildAt(i);
			if (radio instanceof RadioButton) {
				ColorUtils.setRadioButtonColor(this, radio);
			}
		}
		// The initial check happens before the listener is attached, so it starts no fetch; the
		// first load comes from the timer's zero-delay run.
		switch (mRecordType) {
			case TYPE_DAY:
				mRadioGroup.check(R.id.radio_day);
				break;
			case TYPE_MONTH:
				mRadioGroup.check(R.id.radio_month);
				break;
			case TYPE_YEAR:
				mRadioGroup.check(R.id.radio_year);
				break;
			case TYPE_WEEK:
				mRadioGroup.check(R.id.radio_week);
				break;
			default:
				mRadioGroup.check(R.id.radio_day);
				break;
		}

		// Each choice resets page to 3 and sets that type's slot count before fetching: 24 hours,
		// 7 days, 31 month slots or 12 months.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				isRadioCheckedChanged = true;
				for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
					View radio = mRadioGroup.getChildAt(i);
					if (radio instanceof RadioButton) {
						ColorUtils.setRadioButtonColor(WaterMeterActivity.this, radio);
					}
				}
				switch (checkedId) {
					case R.id.radio_day:
						page = 3;
						pageSize = 24;
						new GetPowerStatisticsTask(WaterMeterActivity.TYPE_DAY).executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
						break;
					case R.id.radio_week:
						page = 3;
						pageSize = 7;
						new GetPowerStatisticsTask(WaterMeterActivity.TYPE_WEEK).executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
						break;
					case R.id.radio_month:
						page = 3;
						pageSize = 31;
						new GetPowerStatisticsTask(WaterMeterActivity.TYPE_MONTH).executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
						break;
					case R.id.radio_year:
						page = 3;
						pageSize = 12;
						new GetPowerStatisticsTask(WaterMeterActivity.TYPE_YEAR).executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
						break;
				}
			}
		});
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + 1);
		calendar.add(Calendar.DAY_OF_WEEK, 6);
		// With no records yet this shows the no-data text; after backSetting it shows the totals
		// of the newest page from the records already held.
		setWaterValues(page);
		initBarChart();

		// The timer thread only posts to handler, so the task is created and started on the
		// handler's thread, and only while BaseActivity.sActive is set.
		TimerTask timertask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (BaseActivity.sActive)
							new GetPowerStatisticsTask(mRecordType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
					}
				});
			}
		};

		timer = new Timer();
		// Zero delay, then a period of 5 × 60 × 1000 = 300000 ms.
		timer.schedule(timertask, 0, 5 * 60 * 1000);
	}

	/**
	 * Pages are 1-based, with page 3 the newest. For non-month types the page covers indices
	 * pageSize*(page-1) up to pageSize*page-1, e.g. indices 48–71 for the day view's page 3.
	 * Records equal to -Float.MAX_VALUE are left out of the sums, and indices past the list end
	 * are skipped.
	 */
	private void setWaterValues(int page) {
		// 统计当前页内的用水量和花费
		float totalConsumption = 0, totalCost = 0;
		if (powerRecords != null) {
			if (mRecordType != TYPE_MONTH) {
				for (int i = pageSize * (page - 1); i < pageSize * page; i++) {
					if (i < powerRecords.size()) {
						PowerRecord powerRecord = powerRecords.get(i);
						if (powerRecord.getFloatValue() != -Float.MAX_VALUE)
							totalConsumption += powerRecord.getFloatValue();
						if (powerRecord.getFloatValue1() != -Float.MAX_VALUE)
							totalCost += powerRecord.getFloatValue1();
					}
				}
			} else {

				// The origin uses the field this.page, not the parameter: the first day of the
				// oldest loaded month, two months back when this.page is 3.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.add(Calendar.MONTH, -(this.page - 1));

				int days = 0;
				// Month pages are not a fixed width here: the offset adds the real length of each
				// earlier month going forwards from the oldest page. Example: page=2 in March adds
				// January's 31 days.
				for (int i = 0; i < page - 1; i++) {
					days += calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
					calendar.add(Calendar.MONTH, 1);
				}
				int daysOfThisMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				// Only the days of the page's calendar month are summed, counted from the offset
				// found above.
				for (int i = days; i < daysOfThisMonth + days; i++) {
					if (i < powerRecords.size()) {
						PowerRecord powerRecord = powerRecords.get(i);
						if (powerRecord.getFloatValue() != -Float.MAX_VALUE)
							totalConsumption += powerRecord.getFloatValue();
						if (powerRecord.getFloatValue1() != -Float.MAX_VALUE)
							totalCost += powerRecord.getFloatValue1();
					}
				}
			}
			// Both totals are float sums turned into strings and formatted by the shared decimal
			// formatter.
			valueTextView.setText(com.telsanex.core.util.Utils
					.getTelsaNexFormatDecimalNumber(String.valueOf(totalConsumption)));
			evaluatePriceTextView.setText(com.telsanex.core.util.Utils
					.getTelsaNexFormatDecimalNumber(String.valueOf(totalCost)));
		} else {
			valueTextView.setText(R.string.no_data);
			evaluatePriceTextView.setText(R.string.no_data);
		}
	}

	/**
	 * The offset is previewCount = (lowestIndex - 1 - (count - pageSize)) / pageSize with Java's
	 * truncation toward zero. For the day view (count 72, pageSize 24), lowestIndex 48 gives -1/24
	 * = 0, 24 gives -25/24 = -1 and 0 gives -49/24 = -2. These map to pages 3, 2 and 1 and to the
	 * three getRangeLabel titles.
	 */
	private void onWaterChartScrollEvent() {

		if (!isRadioCheckedChanged) {
			int lowestIndex = barChart.getLowestVisibleXIndex();
			String dateString = "";
			String title = "";
			int mCheckedRadioButtonId = mRadioGroup.getCheckedRadioButtonId();
			// The calendar uses Locale.CHINA with Monday as the first day, and each type shifts it
			// by previewCount of its own unit to build the legend text.
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
			int previewCount = (lowestIndex - 1 - (count - pageSize)) / pageSize;// 向前滑动得到的值（前进或者是后退）

			if (mCheckedRadioButtonId == R.id.radio_day) {
				calendar.add(Calendar.DAY_OF_WEEK, previewCount);
				dateString = new SimpleDateFormat("EEEE, MMM dd", Locale.CHINA)
						.format(calendar.getTime());
				title = getRangeLabel(TYPE_DAY, previewCount);

			} else if (mCheckedRadioButtonId == R.id.radio_week) {
				calendar.add(Calendar.WEEK_OF_YEAR, previewCount);
				dateString = getWeekDateFormatString(previewCount);

				title = getRangeLabel(TYPE_WEEK, previewCount);
			} else if (mCheckedRadioButtonId == R.id.radio_month) {
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.add(Calendar.MONTH, previewCount);
				dateString = new SimpleDateFormat("MMMM", Locale.CHINA)
						.format(calendar.getTime());
				title = getRangeLabel(TYPE_MONTH, previewCount);
			} else if (mCheckedRadioButtonId == R.id.radio_year) {
				calendar.add(Calendar.YEAR, previewCount);
				dateString = new SimpleDateFormat("yyyy", Locale.CHINA)
						.format(calendar.getTime());
				title = getRangeLabel(TYPE_YEAR, previewCount);
			}
			if (dataSet != null)
				dataSet.setLabel(dateString);
			titleTextView.setText(title);
			// Needed so the changed data set label shows in the legend.
			barChart.notifyDataSetChanged();

			if (powerRecords != null && powerRecords.size() > 0) {
				setWaterValues(page + previewCount);
			}
		}
	}

	/**
	 * Rebuilds the chart and resets page and pageSize for the type, so the later
	 * setWaterValues(page) and scroll offsets line up with the slots built here.
	 */
	private void setBarChartData(int type, ArrayList<PowerRecord> powerRecords) {
		initBarChart();

		barChart.animateY(1500);
		barChart.highlightValues(null);

		barChart.fitScreen();
		barChart.getRenderer().setValueNumber(powerRecords.size());

		ArrayList<String> xVals = new ArrayList<String>();
		List<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<String> yValues = new ArrayList<String>();

		Calendar calendar = Calendar.getInstance();

		String dateString = "";
		String title = "";

		if (type == TYPE_DAY) {
			page = 3;
			pageSize = 24;
			dateString = new SimpleDateFormat("EEEE, MMMd\u65e5", Locale.CHINA).format(calendar
					.getTime());
			title = getRangeLabel(TYPE_DAY, 0);

			count = pageSize * page;
			for (int index = 0; index < count; index++) {
				// Labels the hours 0–23 three times over the 72 slots.
				xVals.add(String.valueOf(index % 24));
			}

			XAxis xAxis = barChart.getXAxis();
			xAxis.setTextSize(8f);
			xAxis.setLabelsToSkip(0);
		} else if (type == TYPE_WEEK) {
			page = 3;
			pageSize = 7;
			dateString = getWeekDateFormatString(0);
			title = getRangeLabel(TYPE_WEEK, 0);

			count = pageSize * page;
			// Starts from the Monday of this week and steps back two weeks, so the 21 labels pair
			// a short weekday name with its day of month.
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			calendar.add(Calendar.DAY_OF_WEEK, -(page - 1) * pageSize);
			for (int index = 0; index < count; index++) {
				String date = "";
				date = date + getResources().getStringArray(R.array.simple_week_options)[index % pageSize];
				date = date + " " + calendar.get(Calendar.DAY_OF_MONTH);
				xVals.add(date);
				calendar.add(Calendar.DAY_OF_WEEK, 1);
			}

			XAxis xAxis = barChart.getXAxis();
			xAxis.setTextSize(8f);
			xAxis.setLabelsToSkip(0);
		} else if (type == TYPE_MONTH) {
			page = 3;
			pageSize = 31;
			// The renderer is told 31 × 2 slots for the two full pages plus today's day of month
			// for the current one.
			barChart.getRenderer().setValueNumber(pageSize * (page - 1) + calendar.get(Calendar.DAY_OF_MONTH));
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			count = pageSize * page;
			dateString = new SimpleDateFormat("MMMM", Locale.CHINA)
					.format(calendar.getTime());
			title = getRangeLabel(TYPE_MONTH, 0);

			// Steps back two months so the loop below starts at the first day of the oldest month.
			for (int index = 0; index < (page - 1); index++) {
				calendar.add(Calendar.MONTH, -1);
			}

			int index = 0;
			int value_index = 0;

			for (int i = 0; i < page; i++) {
				int daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

				int j = 0;
				for (; j < daysOfMonth; j++) {
					// Only Mondays (DAY_OF_WEEK 2) get a day-number label; other days get a blank
					// one.
					if (calendar.get(Calendar.DAY_OF_WEEK) == 2)
						xVals.add(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
					else
						xVals.add("");
					// In the current month, bars are added only up to today; index still counts
					// every real day so it stays aligned with powerRecords.
					if (i != page - 1
							|| j <= Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1) {
						if (index < powerRecords.size()) {
							String value = powerRecords.get(index).getValue();
							String viewType = device.getViewType();
							if (value == null || value.trim().isEmpty()) {
								yVals1.add(new BarEntry(powerRecords.get(index).getFloatValue(), value_index));
								yValues.add(value);
							} else {
								// For view types flagged by multiply100, the value is scaled by
								// 100 and truncated to an int, e.g. 0.347 becomes 34.
								if (com.telsanex.v3.util.Utils.multiply100(viewType)) {
									yVals1.add(new BarEntry(((int) (powerRecords.get(index).getFloatValue() * 100)), value_index));
									yValues.add(String.valueOf((int) (powerRecords.get(index).getFloatValue() * 100)));
								} else {
									yVals1.add(new BarEntry(powerRecords.get(index).getFloatValue(), value_index));
									yValues.add(value);
								}
							}
						} else {
							yVals1.add(new BarEntry((float) (0), value_index));
							yValues.add(null);
						}
					}

					index++;
					value_index++;

					calendar.add(Calendar.DAY_OF_MONTH, 1);
				}

				// pad each month up to pageSize slots
				for (int j2 = 0; j2 < pageSize - j; j2++) {
					xVals.add("");
					if (i != page - 1) {
						yVals1.add(new BarEntry((float) (0), value_index));
						yValues.add(null);
						value_index++;
					}
				}

			}

			XAxis xAxis = barChart.getXAxis();
			xAxis.setTextSize(11f);
			xAxis.setLabelsToSkip(0);


		} else if (type == TYPE_YEAR) {
			page = 3;
			pageSize = 12;
			dateString = new SimpleDateFormat("yyyy", Locale.CHINA).format(calendar
					.getTime());
			title = getRangeLabel(TYPE_YEAR, 0);

			count = pageSize * page;

			// Starts at January two years back, so the 36 labels run 1–12 for each of three years.
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
			calendar.add(Calendar.MONTH, -(page - 1) * pageSize);
			for (int index = 0; index < count; index++) {
				xVals.add(String.valueOf(calendar.get(Calendar.MONTH) + 1));
				calendar.add(Calendar.MONTH, 1);
			}

			XAxis xAxis = barChart.getXAxis();
			xAxis.setTextSize(11f);
			xAxis.setLabelsToSkip(0);
		}

		// Outside the month view each record sits at its own list position, so record i is bar i.
		if (type != TYPE_MONTH) {
			barChart.getRenderer().setValueNumber(powerRecords.size());
			barChart.getRenderer().setPageSize(page);
			for (int index = 0; index < powerRecords.size(); index++) {
				if (powerRecords.get(index).getFloatValue() < -0.0000001) {
				}
				String value = powerRecords.get(index).getValue();
				String viewType = device.getViewType();
				if (value == null || value.trim().isEmpty()) {
					yVals1.add(new BarEntry(powerRecords.get(index).getFloatValue(), index));
					yValues.add(value);
				} else {
					if (com.telsanex.v3.util.Utils.multiply100(viewType)) {
						yVals1.add(new BarEntry(((int) (powerRecords.get(index).getFloatValue() * 100)), index));
						yValues.add(String.valueOf((int) (powerRecords.get(index).getFloatValue() * 100)));
					} else {
						yVals1.add(new BarEntry(powerRecords.get(index).getFloatValue(), index));
						yValues.add(value);
					}
				}
			}
			barChart.setYValues(yValues);
			YAxis leftAxis = barChart.getAxisLeft();
			leftAxis.setStartAtZero(false);
		}

		// Zooming by the page count makes one page fill the width; moving to pageSize*(page-1),
		// e.g. 48 for days, shows the newest page first, matching previewCount 0.
		barChart.zoom(page, 0, 0, 0);
		barChart.moveViewToX(pageSize * (page - 1));
		currentPage = page;

		dataSet = new BarDataSet(yVals1, dateString);
		titleTextView.setText(title);
		dataSet.setColor(ColorUtils.getColor(this, 0));
		dataSet.setHighLightColor(ColorUtils.getColor(this, 0));

		dataSet.setBarSpacePercent(35f);

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(dataSet);

		BarData data = new BarData(xVals, dataSets);
		data.setValueTextSize(10f);

		// Data must be set first because the bounds come from its y maximum.
		barChart.setData(data);
		setBarChartMinMaxAxisValue();
		YAxis leftAxis = barChart.getAxisLeft();
		leftAxis.setAxisMaxValue(mMaxAxisValue);
		leftAxis.setAxisMinValue(mMinAxisValue);

		barChart.getLegend().setTextColor(
				getResources().getColor(R.color.right_light_gray));

		barChart.notifyDataSetChanged();
	}

	/**
	 * The minimum is always 0. When the highest bar is 0, the axis is fixed at 0 to 1. Otherwise
	 * the maximum is rounded up to the next step of the highest power of ten not above it: 347
	 * gives n = 100 and (3 + 1) × 100 = 400, and 0.35 gives n = 0.1 and 0.4.
	 */
	private void setBarChartMinMaxAxisValue() {
		float maxValue = barChart.getData().getYMax();
		float minValue = 0;

		if (maxValue == 0) {

			float maxOfPositiveAndNegative = 0;
			if (Math.abs(maxValue) >= Math.abs(minValue)) {
				maxOfPositiveAndNegative = maxValue;
			} else {
				maxOfPositiveAndNegative = minValue;
			}

			int val = (maxOfPositiveAndNegative == 0) ?
					1 : (int) Math.floor(Math.log10(Math.abs(maxOfPositiveAndNegative)));
			if (val < 0) {
				val = (int) Math.floor(Math.log10(Math.abs(maxValue)));
			}
			double n = Math.pow(10, val);
			if (minValue == 0) {
				mMaxAxisValue = 1;
				mMinAxisValue = 0;
			} else {
				mMaxAxisValue = 0;
				mMinAxisValue = (float) (Math.floor(minValue / n) * n);
			}

		} else {
			float maxOfPositiveAndNegative = 0;
			if (Math.abs(maxValue) >= Math.abs(minValue)) {
				maxOfPositiveAndNegative = maxValue;
			} else {
				maxOfPositiveAndNegative = minValue;
			}

			int val = (int) Math.floor(Math.log10(Math.abs(maxOfPositiveAndNegative)));
			if (val < 0) {
				val = (int) Math.floor(Math.log10(Math.abs(maxValue)));
			}
			double n = Math.pow(10, val);

			mMaxAxisValue = (float) ((Math.floor(maxValue / n) + 1) * n);

			mMinAxisValue = (float) (Math.floor(minValue / n) * n);
		}

		barChart.getData().setMaxMin(mMaxAxisValue, mMinAxisValue);
	}

	/**
	 * Rebuilds the whole chart screen on return, which also starts another refresh timer.
	 */
	@Override
	protected void backSetting() {
		super.backSetting();
		setupWaterChart();
	}

	/**
	 * stretchCount 0, -1 and -2 pick the labels for the newest, previous and oldest page; any
	 * other count or type leaves only mTypeLabel.
	 */
	private String getRangeLabel(int type, int stretchCount) {
		String label = "";
		switch (type) {
			case 1:
				if (stretchCount == 0)
					label = getString(R.string.day_1);
				else if (stretchCount == -1)
					label = getString(R.string.day_2);
				else if (stretchCount == -2)
					label = getString(R.string.day_3);
				break;
			case 2:
				if (stretchCount == 0)
					label = getString(R.string.month_1);
				else if (stretchCount == -1)
					label = getString(R.string.month_2);
				else if (stretchCount == -2)
					label = getString(R.string.month_3);
				break;
			case 3:
				if (stretchCount == 0)
					label = getString(R.string.year_1);
				else if (stretchCount == -1)
					label = getString(R.string.year_2);
				else if (stretchCount == -2)
					label = getString(R.string.year_3);
				break;
			case 5:
				if (stretchCount == 0)
					label = getString(R.string.week_1);
				else if (stretchCount == -1)
					label = getString(R.string.week_2);
				else if (stretchCount == -2)
					label = getString(R.string.week_3);
				break;
		}
		return label + mTypeLabel;
	}

	/**
	 * The gesture and selection callbacks are left empty; scrolling is handled through the touch
	 * listener set in initBarChart.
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
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

	}

	@Override
	public void onNothingSelected() {

	}

	/**
	 * Fetches statistics for one record type; the one-argument constructor always shows the
	 * progress bar.
	 */
	class GetPowerStatisticsTask extends AsyncTask<Void, Void, PowerResult> {
		int recordType;
		boolean showProgress;

		public GetPowerStatisticsTask(int recordType) {
			this(recordType, true);
		}

		public GetPowerStatisticsTask(int recordType, boolean showProgress) {
			this.recordType = recordType;
			this.showProgress = showProgress;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showProgress)
				progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected PowerResult doInBackground(Void... params) {
			// Sends the stored account and password, the device's resource number and the current
			// time formatted as yyyy-MM-dd HH:mm:ss.
			User user = new UserAct(WaterMeterActivity.this).getUser();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return new DeviceAct(WaterMeterActivity.this).getPowerStatisticsFromServer(user.getUserAccount(), user.getPassword(), device.getResourceNo(), recordType,
					sdf.format(new Date()), "1", "134");
		}

		@Override
		protected void onPostExecute(PowerResult result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);

			int code = result.getHead().getCode();
			// Only status 200 counts as success; on any other status the head's code goes to the
			// error dialog and the records are cleared, so the next setWaterValues shows no data.
			if (result.getHead().getStatus() == 200) {
				mRecordType = recordType;
				powerRecords = result.getBody().getPowerRecords();
				powerPricing = result.getBody().getPowerPricing();
				// setBarChartData runs first because it resets page, which setWaterValues then
				// uses to total the newest page.
				setBarChartData(recordType, powerRecords);
				setWaterValues(page);
			} else {
				powerRecords = null;
				AlertUtil.showDialog(WaterMeterActivity.this, code);
			}

			// Cleared on both outcomes so scrolling updates the labels again after any finished
			// fetch.
			isRadioCheckedChanged = false;
		}
	}
}
