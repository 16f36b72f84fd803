/*
 * Shows a list of TimeSetting schedules as rows and lets the user turn each schedule on or off.
 * getView fills or reuses a row through ViewHolder, then sets the sun icons, a frequency label
 * taken from the 8-character trigger string, and the two action sections. A click on a row's
 * switch may first require a 4-digit password dialog. It then starts SwitchTimingTask, which shows
 * the shared progress bar and calls TimeSettingAct.updateTimeSettingState off the UI thread. On
 * any result other than 1, the task restores the schedule's isUse flag and rebinds the list. Every
 * method and task reads the same mTimingSettings list.
 */
package com.telsanex.v3.main.coordinator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.telsanex.core.act.TimeSettingAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.TimeSetting;
import com.telsanex.core.model.User;
import com.telsanex.core.util.EncryptUtil;
import com.telsanex.v3.R;
import com.telsanex.v3.launch.IntroActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class TimingAdapter extends BaseAdapter {
	/**
	 * The list passed in is kept as is, not copied, so removeTiming also changes the caller's
	 * list.
	 */
	private List<TimeSetting> mTimingSettings;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Shown in SwitchTimingTask.onPreExecute and hidden in onPostExecute.
	 */
	private ProgressBar mProgressBar;
	private boolean mIsPattern;

	
	public TimingAdapter(List<TimeSetting> timingSettings, Context context, ProgressBar progressBar, boolean isPattern){
		this.mTimingSettings = timingSettings;
		this.mContext = context;
		this.mProgressBar = progressBar;
		this.mInflater= LayoutInflater.from(context);
		this.mIsPattern = isPattern;
	}

	/**
	 * Replaces the backing list reference and redraws every row.
	 */
	public void setData(List<TimeSetting> timingSettings) {
		this.mTimingSettings = timingSettings;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Throws if the list is null; isTimeSetting is the only method that checks for null.
		return mTimingSettings.size();
	}

	/**
	 * True as soon as one schedule reports isUse(). Returns false for a null or empty list.
	 */
	public boolean isTimeSetting(){
		boolean isTimeSetting = false;
		if(mTimingSettings!=null&&mTimingSettings.size()>0){
			for (TimeSetting timeSetting :mTimingSettings) {
				if(timeSetting.isUse()){
					isTimeSetting = true;
					break;
				}
			}
		}

		return isTimeSetting;
	}

	/**
	 * Removes the first entry equal to the argument. The list is redrawn even when nothing
	 * matched.
	 */
	public void removeTiming(TimeSetting timeSetting) {
		this.mTimingSettings.remove(timeSetting);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mTimingSettings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift after removeTiming and are not stable.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final TimeSetting timeSetting = mTimingSettings.get(position);
		// A ViewHolder is made only when no recycled view is given. Recycled rows reuse the views
		// stored in their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_timing_setting, null);
			viewHolder.openLayout = (LinearLayout) convertView.findViewById(R.id.start_time_layout);
			viewHolder.closeLayout = (LinearLayout) convertView.findViewById(R.id.close_layout);
			viewHolder.openTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_open_time);
			viewHolder.closeTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_close_time);

			viewHolder.frequencyTextView = (HelveticaTextView)convertView.findViewById(R.id.tv_frequency);

			viewHolder.modelTextView1 = (HelveticaTextView)convertView.findViewById(R.id.tv_open);
			viewHolder.modelTextView2 = (HelveticaTextView)convertView.findViewById(R.id.tv_close);
			viewHolder.timingSwitch = (Switch)convertView.findViewById(R.id.switch_view);
			viewHolder.sunriseImage = (ImageView) convertView.findViewById(R.id.img_sunrise);
			viewHolder.sunsetImage = (ImageView) convertView.findViewById(R.id.img_sunset);
			// Switch styling is applied once, when the row is created, not on each bind.
			ColorUtils.setSwitchDrawable(mContext, viewHolder.timingSwitch);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final String trigger = timeSetting.getcTrigger();
		// setChecked runs before the click listener is attached and does not fire a click, so
		// binding never starts a SwitchTimingTask.
		viewHolder.timingSwitch.setChecked(timeSetting.isUse());
		// Each branch sets visibility explicitly, so a recycled row cannot keep an icon from an
		// earlier schedule. Only the values "1" and "2" show an icon; any other value hides it.
		if(timeSetting.isUseSunTime()){
			if(timeSetting.getIsUseSunTime().equals("1")){
				viewHolder.sunriseImage.setVisibility(View.VISIBLE);
				viewHolder.sunriseImage.setImageResource(R.drawable.icon_rc);
			}else if(timeSetting.getIsUseSunTime().equals("2")){
				viewHolder.sunriseImage.setVisibility(View.VISIBLE);
				viewHolder.sunriseImage.setImageResource(R.drawable.icon_rl);
			}else{
				viewHolder.sunriseImage.setVisibility(View.GONE);
			}
		}else{
			viewHolder.sunriseImage.setVisibility(View.GONE);
		}
		if(timeSetting.isUseSunTime1()){
			if(timeSetting.getIsUseSunTime1().equals("1")){
				viewHolder.sunsetImage.setVisibility(View.VISIBLE);
				viewHolder.sunsetImage.setImageResource(R.drawable.icon_rc);
			}else if(timeSetting.getIsUseSunTime1().equals("2")){
				viewHolder.sunsetImage.setVisibility(View.VISIBLE);
				viewHolder.sunsetImage.setImageResource(R.drawable.icon_rl);
			}else{
				viewHolder.sunsetImage.setVisibility(View.GONE);
			}
		}else{
			viewHolder.sunsetImage.setVisibility(View.GONE);
		}

		// The first character takes priority: any trigger starting with "1" shows the once label.
		// After that, three exact 8-character patterns have their own labels, and every other
		// trigger is listed day by day through getTriggerDate.
		if (trigger.startsWith("1")) {
			viewHolder.frequencyTextView.setText(mContext.getString(R.string.timing_once));
		} else if ("01111111".equals(trigger)) {
			viewHolder.frequencyTextView.setText(mContext.getString(R.string.timing_week_day));
		} else if ("00000011".equals(trigger)) {
			viewHolder.frequencyTextView.setText(mContext.getString(R.string.timing_weekend));
		} else if ("01111100".equals(trigger)) {
			viewHolder.frequencyTextView.setText(mContext.getString(R.string.timing_workday));
		}else{
			viewHolder.frequencyTextView.setText(getTriggerDate(timeSetting.getcTrigger()));
		}

		// Each action section is hidden when its action flag is off.
		viewHolder.openLayout.setVisibility(timeSetting.isActionUse() ? View.VISIBLE : View.GONE);
		viewHolder.closeLayout.setVisibility(timeSetting.isActionUse1() ? View.VISIBLE : View.GONE);

		// Colons in the action names are shown as spaces.
		viewHolder.modelTextView1.setText(timeSetting.getActName().replace(":"," "));
		viewHolder.modelTextView2.setText(timeSetting.getActName1().replace(":"," "));

		viewHolder.openTextView.setText(timeSetting.getShowTime());
		viewHolder.closeTextView.setText(timeSetting.getShowTime1());
		// The listener is attached again on every bind, so it captures the timeSetting for this
		// position, not the one a recycled row showed before.
		viewHolder.timingSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The Switch has already toggled itself before onClick runs, so isChecked is the
				// newly requested state.
				final boolean isChecked = ((Switch)view).isChecked();
				User user = new UserAct(mContext).getUser();
				// The password dialog appears only when the user has lock setting on and Utils
				// reports the password as expired. Otherwise the task starts at once.
				if(user.isLockSetting() && Utils.isExpiredPassword(mContext)) {
					// create dialog which to confirm password
					final View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_password,null);
					final AlertDialog dialog = Utils.getPasswordDialog(mContext, v);
					final HelveticaEditText editText = (HelveticaEditText) v.findViewById(R.id.et_password);
					editText.requestFocus();
					Utils.showKeyboard(mContext);
					editText.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							String password = s.toString();
							// Checking starts only when exactly 4 characters are entered. The MD5
							// of the input is compared, ignoring case, with the stored lock value.
							if (password.length() == 4) {
								User lockUser = new UserAct(mContext).getUser();
								String realPassword = lockUser.getPassWordLock();
								if (realPassword != null && EncryptUtil.getMD5ofStr(password).equalsIgnoreCase(realPassword)) {
									dialog.dismiss();
									// The cast requires mContext to be an Activity.
									Utils.hideSoftKeyboard((Activity) mContext);
									// A correct entry resets the remaining-attempts counter to 5
									// and records the unlock time.
									SharedPreferenceUtils.saveSharedPreference(mContext,
											"wrong_times_name", "wrong_times_key"
											, 5);
									SharedPreferenceUtils.saveSharedPreference(mContext,
											"lock_name", "lock_key", System.currentTimeMillis());
									new SwitchTimingTask(timeSetting).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isChecked ? "1" : "0");
								} else {
									HelveticaTextView viewById = (HelveticaTextView) v.findViewById(R.id.wrong_password_hint);
									viewById.setVisibility(View.VISIBLE);
									// The attempts counter defaults to 5 and is decremented on
									// each wrong entry. For example, the first wrong entry with
									// nothing stored gives 5 - 1 = 4, which is saved and shown in
									// the hint.
									int wrongPasswordTimes = SharedPreferenceUtils.getSharedPreferenceInt(mContext,
											"wrong_times_name", "wrong_times_key", 5) - 1;
									// When attempts run out, the counter resets to 5, all User
									// records are deleted, and IntroActivity starts in a cleared
									// task.
									if (wrongPasswordTimes == 0) {
										Utils.hideSoftKeyboard((Activity) mContext);
										SharedPreferenceUtils.saveSharedPreference(mContext,
												"wrong_times_name", "wrong_times_key"
												, 5);
										User.deleteAll(User.class);
										Intent intent = new Intent(mContext, IntroActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
												Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(intent);
									} else {
										viewById.setText(mContext.getResources().getString(R.string.password_wrong_hint, wrongPasswordTimes));
										SharedPreferenceUtils.saveSharedPreference(mContext,
												"wrong_times_name", "wrong_times_key", wrongPasswordTimes);
										// Clearing the text fires afterTextChanged again with
										// length 0, and that call does nothing.
										editText.setText("");
									}
								}
							}
						}
					});
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					dialog.show();
					// Cancelling leaves isUse unchanged. Redrawing the list sets the switch back
					// to the stored state.
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							notifyDataSetChanged();
						}
					});
				}else{
					new SwitchTimingTask(timeSetting).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isChecked ? "1" : "0");
				}
			}
		});

		return convertView;
	}

	/**
	 * Expects at least 8 characters; a shorter string throws StringIndexOutOfBoundsException. Each
	 * position set to "1" appends ", " plus its resource string, and one leading ", " is removed
	 * at the end. For example, "00000101" matches positions 5 and 7, which builds ", five, seven"
	 * and returns "five, seven" in the resource text.
	 */
	public String getTriggerDate(String cTriger){
		String sTriggerDate = "";
		// Position 0 is appended without a separator. getView never passes a trigger whose first
		// character is "1", though.
		if (cTriger.substring(0, 1).equals("1")) {
			sTriggerDate = sTriggerDate +mContext.getResources().getString(R.string.single);
		}
		if (cTriger.substring(1, 2).equals("1")) {
			sTriggerDate = sTriggerDate +", " + mContext.getResources().getString(R.string.one);
		}
		if (cTriger.substring(2, 3).equals("1")) {
			sTriggerDate = sTriggerDate +", " + mContext.getResources().getString(R.string.two);
		}
		if (cTriger.substring(3, 4).equals("1")) {
			sTriggerDate = sTriggerDate +", " + mContext.getResources().getString(R.string.three);
		}
		if (cTriger.substring(4, 5).equals("1")) {
			sTriggerDate = sTriggerDate +", " + mContext.getResources().getString(R.string.four);
		}
		if (cTriger.substring(5, 6).equals("1")) {
			sTriggerDate = sTriggerDate +", " + mContext.getResources().getString(R.string.five);
		}
		if (cTriger.substring(6, 7).equals("1")) {
			sTriggerDate = sTriggerDate +", " + mContext.getResources().getString(R.string.six);
		}
		if (cTriger.substring(7, 8).equals("1")) {
			sTriggerDate = sTriggerDate +", " + mContext.getResources().getString(R.string.seven);
		}

		if (sTriggerDate.startsWith(", ")){
			sTriggerDate = sTriggerDate.substring(2, sTriggerDate.length());
		}
		return sTriggerDate;
	}
	
	
	class ViewHolder{
		HelveticaTextView openTextView;
		HelveticaTextView closeTextView;
		HelveticaTextView frequencyTextView;
		HelveticaTextView modelTextView1;
		HelveticaTextView modelTextView2;
		LinearLayout openLayout;
		LinearLayout closeLayout;

		Switch timingSwitch;
		ImageView sunriseImage;
		ImageView sunsetImage;
	}

	/**
	 * Sends the new on/off state for one schedule. params[0] is "1" or "0".
	 */
	class SwitchTimingTask extends AsyncTask<String, Void, Integer> {
		String checked;
		TimeSetting timeSetting;

		public SwitchTimingTask(TimeSetting timeSetting){
			this.timeSetting = timeSetting;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(String... params) {
			UserAct act = new UserAct(mContext);
			User user = act.getUser();
			Integer id;
			// With no stored user, no request is made and 204 becomes the result code.
			if (user != null) {
				TimeSettingAct timeSettingAct = new TimeSettingAct(mContext);
				checked = params[0];
				id = timeSettingAct.updateTimeSettingState(user.getUserAccount(), user.getPassword(),
						timeSetting.getTimeSettingNo(), checked);
			} else {
				id = 204;
			}

			return id;
		}

		@Override
		protected void onPostExecute(Integer id) {
			mProgressBar.setVisibility(View.GONE);
			// Any code other than 1 counts as failure. isUse is set to the opposite of the
			// requested state, which is the state before the click, and the rebind moves the
			// switch back. AlertUtil then shows a message for that code.
			if(id != 1) {
				timeSetting.setIsUse(checked.equals("1") ? "0" : "1");
				notifyDataSetChanged();
				AlertUtil.showDialog(mContext, id);
				return;
			}

			// On success, the requested state is stored. No redraw is needed because the switch
			// already shows it.
			timeSetting.setIsUse(checked);

		}
	}
}
