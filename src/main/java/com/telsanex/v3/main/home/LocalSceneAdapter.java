/*
 * Lists the local scene patterns stored for one coordinator sequence and runs a pattern when its
 * action view is tapped. The constructor and setData load patterns whose belong column matches the
 * sequence. getView binds each row's name, colour, icon and sync dot, and it tags the action views
 * with their pattern so onClick can read it back. onClick throttles repeated taps, plays a sound,
 * and then either shows a password dialog or starts ControlLocalPatternTask on the thread pool.
 * The task shows the caller's progress bar while it runs the pattern in the background, and
 * afterwards it flags the home screen for refresh or shows a result dialog.
 */
package com.telsanex.v3.main.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ClickUtils;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

/**
 * 本地场景列表适配器
 */
public class LocalSceneAdapter extends BaseAdapter  implements View.OnClickListener{

	/**
	 * 上下文环境
	 */
	private Context mContext;
	/**
	 * 上下布局加载器
	 */
	private LayoutInflater mInflater;

	
	/**
	 * Patterns for the current coordinator; setData replaces the whole list.
	 */
	private List<LocalPattern> mPatterns;
	
	private ImageLoader mImageLoader;
	
	/**
	 * Rebuilt in each getView, so it always carries the fallback drawable of the row just bound.
	 */
	private DisplayImageOptions mOptions;

	/**
	 * Progress bar owned by the caller; the task shows it while it runs and hides it when it
	 * finishes.
	 */
	private ProgressBar mProgressBar;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public LocalSceneAdapter(Context context, String coordSequence, ProgressBar progressBar) {
		mContext = context;
		// 初始化布局加载器
		mInflater = LayoutInflater.from(context);

		mPatterns = LocalPattern.find(LocalPattern.class, "belong = ?", coordSequence);
		mImageLoader = MyApplication.getImageLoader(context);
		
		mProgressBar = progressBar;
	}
	
	/**
	 * Reloads the patterns for another coordinator and tells the list to rebind its rows.
	 */
	public void setData(String coordSequence) {
		mPatterns = LocalPattern.find(LocalPattern.class, "belong = ?", coordSequence);
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (mPatterns == null) ? 0 : mPatterns.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions fall back to the first pattern, so with three patterns position 5
		// returns the one at index 0.
		if (position < 0 || position >= mPatterns.size()) {
			position = 0;
		}

		return mPatterns.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the pattern's hashCode, not from its position, and getItem is called
		// twice.
		return (getItem(position) == null) ? 0 : getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The view holder type is borrowed from DeviceAdapter and is created only when a fresh row
		// is inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_local_scene, null);

			DeviceAdapter.ViewHolder viewHolder = new DeviceAdapter.ViewHolder();
			viewHolder.deviceImage = (ImageView) convertView.findViewById(R.id.img_icon);
			viewHolder.statusButton = (ImageButton) convertView.findViewById(R.id.btn_status);
			viewHolder.bgButton = (HelveticaButton) convertView.findViewById(R.id.btn_bg);
			viewHolder.deviceTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_device);
			viewHolder.statusTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_status);
			viewHolder.bottomValueTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_bottom_value);
			viewHolder.redImageView = (ImageView) convertView.findViewById(R.id.red_dot);

			convertView.setTag(viewHolder);
		}

		convertView.setId(position);
		DeviceAdapter.ViewHolder viewHolder = (DeviceAdapter.ViewHolder) convertView.getTag();
		LocalPattern localPattern = mPatterns.get(position);
		
		// 名字
		viewHolder.deviceTextView.setText(localPattern.getName());
		
		// 初始化Tag区
		viewHolder.statusTextView.setVisibility(View.VISIBLE);
		// Recycled rows keep the state of their last binding, so every view's visibility, colour,
		// drawables and listeners are reset before this pattern is applied.
		viewHolder.statusTextView.setTextSize(18);
		viewHolder.statusButton.setVisibility(View.GONE);
		viewHolder.statusButton.setEnabled(true);
		viewHolder.statusTextView.setEnabled(true);
		viewHolder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.right_light_gray));
		viewHolder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		viewHolder.statusButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.device_item_btn_close));
		viewHolder.statusTextView.setText(R.string.go);
		viewHolder.statusTextView.setTextColor(ColorUtils.getColor(mContext, 0));
		viewHolder.statusTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.device_item_btn_close));
		viewHolder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		viewHolder.statusTextView.setOnClickListener(this);
		viewHolder.statusButton.setOnClickListener(this);
		viewHolder.bgButton.setOnClickListener(this);
		
		// 图标
		viewHolder.deviceImage.setTag(convertView);
		
		// onClick recovers the pattern from the clicked view's tag.
		viewHolder.statusTextView.setTag(localPattern);
		viewHolder.statusButton.setTag(localPattern);
		viewHolder.bgButton.setTag(localPattern);
		// All three action views are hidden, and then only statusTextView is shown again.
		// statusButton and bgButton stay gone but keep their listeners and tags.
		viewHolder.statusTextView.setVisibility(View.GONE);
		viewHolder.statusButton.setVisibility(View.GONE);
		viewHolder.bgButton.setVisibility(View.GONE);
		
		viewHolder.deviceImage.setOnClickListener(this);
		// 再让点击按钮生效
		viewHolder.statusTextView.setVisibility(View.VISIBLE);
		// The cast assumes the icon background is a GradientDrawable, which is tinted with the
		// scene colour chosen by identifyIcon.
		GradientDrawable bgShape = (GradientDrawable) viewHolder.deviceImage.getBackground();
		
		
		bgShape.setColor(Utils.getSceneColor(mContext, localPattern.getIdentifyIcon()));

		ColorUtils.setDrawableColor(mContext, viewHolder.statusTextView.getBackground(), false);
		
		int resId = Utils.getSceneImage(localPattern.getIdentifyIcon());
		mOptions = Utils.getImageOptions(resId, 10000);
		if (localPattern.getIsCustomImage() != null && localPattern.getIsCustomImage().equals("1") && !localPattern.getImage().isEmpty()) {
			mImageLoader.displayImage(ImageUtils.getImageUrl(localPattern.getImage()), viewHolder.deviceImage, mOptions);
		} else {
			mImageLoader.displayImage("drawable://" + resId, viewHolder.deviceImage, mOptions);
		}
		
		// A red dot marks patterns that still need syncing.
		if (localPattern.needSync()) {
			viewHolder.redImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.redImageView.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		User user = new UserAct(mContext).getUser();
		if (v.getId() == R.id.tv_status || v.getId() == R.id.btn_status || v.getId() == R.id.btn_bg) {
			LocalPattern localPattern = (LocalPattern) v.getTag();
			// 过滤重复点击
			if (ClickUtils.isPatternFastClick(localPattern.getPatternNo()) && !localPattern.getPatternNo().contains("qz_")) {
				AlertUtil.showAlert(mContext, R.string.control_pattern_too_frequently);
			} else {
				Utils.addButtonSound(mContext, "sound/sb.WAV");
				// When the password has expired and the user has a single-lock setting, the task
				// is handed to the password dialog unstarted instead of being run at once.
				if (Utils.isExpiredPassword(mContext) && user.isLockSingle()) {
					DialogUtils.showPasswordDialog(mContext, 1, new ControlLocalPatternTask(localPattern.getPatternNo()), null, null, null);
				} else {
					new ControlLocalPatternTask(localPattern.getPatternNo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		} else if (v.getId() == R.id.img_icon) {
		}
	}

	class ControlLocalPatternTask extends AsyncTask<Void, Void, Integer> {
	    String patternNo;

		public ControlLocalPatternTask(String patternNo) {
	        this.patternNo = patternNo;
        }

        @Override
        protected void onPreExecute() {
	        super.onPreExecute();

	        mProgressBar.setVisibility(View.VISIBLE);
        }

		@Override
		protected Integer doInBackground(Void... params) {
			int resultNo;

			// Returns 10000 if cancelled before starting. Any exception from loading the user or
			// running the pattern becomes 203, so onPostExecute always receives a code.
			if (!isCancelled()) {
				try {
					User user = new UserAct(mContext).getUser();
					PatternAct act = new PatternAct(mContext);
					resultNo = act.executeLocalPattern(user.getUserAccount(), user.getPassword(), this.patternNo);
				} catch (Exception e) {
					resultNo = 203;
				}

			} else {
				resultNo = 10000;
			}

			return resultNo;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mProgressBar.setVisibility(View.GONE);

			// Only result 1 counts as success and sets the home screen's refresh flag; every other
			// code is shown in a dialog.
			if (result == 1) {
			    HomeFragment.sNeedUpdate = true;
			} else {
				AlertUtil.showDialog(mContext, result);
			}
		}
	}

}
