/*
 * Lists either the shared devices or the shared patterns, chosen by tp at construction, and binds
 * each row's name, room label, tinted icon background and an image loaded from a URL or a default
 * drawable. A long press opens a dialog, and confirming starts CancelDevicesTask on the thread
 * pool. The task captures the item at that position, asks the server to cancel the share on a
 * background thread using the stored user's credentials, and on a result of 1 removes that item
 * and refreshes. The adapter hands its own list objects to the task, so a removal there changes
 * what getCount reports.
 */
package com.telsanex.v3.share;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class ShareManagementAdapter extends BaseAdapter{
	
	private List<Device> mDevices;
	private List<Pattern> mPatterns;
	private Context mContext;
	private LayoutInflater mInflater;
	private String mIbeaconShareNo;
	private String mDPNo;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * Selects the backing list for getCount, getItem, getView and the cancel action: 0 reads
	 * mDevices, any other value reads mPatterns.
	 */
	private int tp = 0; // 0为单品分享 1为情景分享
	
	/**
	 * getView fills only itemLayout, imageView, nameTextView and roomNameTextView; the other
	 * fields stay null.
	 */
	class ViewHolder {
		RelativeLayout itemLayout;
		ImageView imageView;
		HelveticaTextView nameTextView,roomNameTextView,actionTextView,logicTextView,statusTextView,
        share,cancel;
		ImageView topImageView;
		LinearLayout mCancelShare;
	}
	
	/**
	 * The lists are stored by reference. Both may be given, but only the one chosen by tp is read.
	 * mOptions starts as a default and is replaced for each row in getView.
	 */
	public ShareManagementAdapter(Context context, ArrayList<Device> devices, ArrayList<Pattern> patterns, int tp) {
		this.mDevices = devices;
		this.mPatterns = patterns;
		this.mContext = context;
		this.tp = tp;
		
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = MyApplication.getImageLoader(context);
        mOptions = Utils.getImageOptions(0);
	}
	
	@Override
	public int getCount() {
		// Returns 0 when the chosen list is null. For example, tp 1 with a null pattern list gives
		// 0 even if the device list has items.
		int count = 0 ;
		if (tp == 0) {
			if (mDevices != null)
				count = mDevices.size();
		}else {
			if (mPatterns != null)
				count = mPatterns.size();
		}
		return count;
	}
	
	@Override
	public Object getItem(int position) {
		// Nothing is checked here, so position must be below getCount.
		return tp == 0 ? mDevices.get(position) : mPatterns.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// tv_status is hidden once, when the row is inflated. A recycled view keeps it hidden,
			// so binding does not touch it again.
			convertView = mInflater.inflate(R.layout.item_share_management, null);
			viewHolder = new ViewHolder();
			
			viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_device);
            viewHolder.roomNameTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_room);
            convertView.findViewById(R.id.tv_status).setVisibility(View.GONE);
            
            convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (tp == 0) { //0为单品分享
			Device d = mDevices.get(position);
			if (d != null) {
				mIbeaconShareNo = d.getIbeaconShareNo();
				String viewType = d.getViewType();
			    String image = d.getImage();
			    String isCustomImage = d.getIsCustomImage();
			    
			    viewHolder.nameTextView.setText(d.getName());
				// Floor text and room name are joined with no separator.
				viewHolder.roomNameTextView.setText(Utils.arabic2ChineseFloor(mContext, d.getFloor()) + d.getRoomName());
				
				// The icon's background must be a GradientDrawable in item_share_management, or
				// this cast throws.
				GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView.getBackground();
		        bgShape.setColor(Utils.getDeviceColor(mContext, Utils.getClass(viewType)));
				int defaultImageRes = Utils.getDeviceImage(viewType);
				// Options are rebuilt for every row so that the row's own default image is used as
				// the fallback.
				mOptions = Utils.getImageOptions(defaultImageRes, 10000);
				if (isCustomImage.equals("1") && !image.isEmpty()) {
		        	mImageLoader.displayImage(ImageUtils.getImageUrl(image), viewHolder.imageView, mOptions);
				} else {
					mImageLoader.displayImage("drawable://" + defaultImageRes, viewHolder.imageView, mOptions);
				}
			}
		}else {  //情景分享
			Pattern p = mPatterns.get(position);
			if (p != null) {
				mIbeaconShareNo = p.getIbeaconShareNo();
				viewHolder.nameTextView.setText(p.getName());
				//没有房间名
				viewHolder.roomNameTextView.setVisibility(View.GONE);
				GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView.getBackground();
		        bgShape.setColor(Utils.getSceneColor(mContext, p.getIdentifyIcon()));
				int defaultImageRes = Utils.getSceneImage(p.getIdentifyIcon());
				mOptions = Utils.getImageOptions(defaultImageRes, 10000);
				// For patterns a null isCustomImage falls through to the default image, but image
				// itself is still read unchecked.
				if (p.getIsCustomImage() != null && p.getIsCustomImage().equals("1") && !p.getImage().isEmpty()) {
		        	mImageLoader.displayImage(ImageUtils.getImageUrl(p.getImage()), viewHolder.imageView, mOptions);
				} else {
					mImageLoader.displayImage("drawable://" + defaultImageRes, viewHolder.imageView, mOptions);
				}
			}
			
		}
		// A new listener is set on every bind, so a recycled view's listener captures the position
		// it now shows.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// The first listener only dismisses the dialog. The second one confirms and starts
				// the cancel.
				AlertUtil.showDialog(mContext, R.string.cancel_share,
	                    new DialogInterface.OnClickListener() {

	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            dialog.dismiss();
	                        }
	                    },
	                    new DialogInterface.OnClickListener() {

	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                        	if (tp == 0) { // 0为单品分享
	                        		Device d = mDevices.get(position);
	                        		mIbeaconShareNo = d.getIbeaconShareNo();
	                        		mDPNo = mDevices.get(position).getDeviceNo();
			                        // The task captures the item at position when it is created. The
			                        // mIbeaconShareNo and mDPNo set here are not passed to it.
			                        new CancelDevicesTask(position, 0, mDevices, mPatterns).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	                        	}else {
	                        		Pattern p = mPatterns.get(position);
	                        		mIbeaconShareNo = p.getIbeaconShareNo();
	                        		mDPNo = p.getPatternNo();
			                        new CancelDevicesTask(position, 1, mDevices, mPatterns).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		                        }
	                        	// This runs as soon as the task is started, before the server
	                        	// answers. The list changes only in onPostExecute.
	                        	notifyDataSetChanged();
	                        }
	                    });
				return true;
			}
		});
		
		return convertView;
	}
	
	/**
	 * Cancels one share on the server and removes that item once the server confirms.
	 */
	class CancelDevicesTask extends AsyncTask<Void, Void, Integer> {
		
		int position;
		int tp;
		List<Device> mDevices;
		List<Pattern> mPatterns;
		/**
		 * Exactly one of device and pattern is non-null, depending on tp. The task keeps that
		 * object rather than the position.
		 */
		Device device;
		Pattern pattern;
		
		/**
		 * Runs on the UI thread and calls get(position) at once, so the position must still be
		 * valid when the user confirms. This tp shadows the adapter's field.
		 */
		CancelDevicesTask(int position, int tp, List<Device> devices, List<Pattern> patterns){
			this.position = position;
			this.tp = tp;
			this.mDevices = devices;
			this.mPatterns = patterns;
			this.device = tp == 0 ? devices.get(position) : null;
			this.pattern = tp == 0 ? null : patterns.get(position);
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected Integer doInBackground(Void... params) {
			// The stored user is read on each run, off the UI thread. The request carries a
			// one-element list of share numbers plus the item's number and tp. For a device, that
			// is [device.getIbeaconShareNo()] with dpNo set to its device number.
			User user = new UserAct(mContext).getUser();
			Integer result;
			if (tp == 0) { // 0为单品分享
				ArrayList<String> ibeaconShareNoList = new ArrayList<String>();
                ibeaconShareNoList.add(device.getIbeaconShareNo());
                
                String dpNo = device.getDeviceNo();
				result = new DeviceAct(mContext).getCancelShareManagementInfo(user.getUserAccount(),
                        user.getPassword(),ibeaconShareNoList,dpNo,tp);
			}else {
				ArrayList<String> ibeaconShareNoList = new ArrayList<String>();
				ibeaconShareNoList.add(pattern.getIbeaconShareNo());
				
				String dpNo = pattern.getPatternNo();
				result = new DeviceAct(mContext).getCancelShareManagementInfo(user.getUserAccount(),
						user.getPassword(),ibeaconShareNoList,dpNo,tp);
			}
			
			return result;
		}
		
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// result is unboxed here, so it must be non-null. Only 1 counts as success, and any
			// other value shows the failure alert.
			if (result == 1) {
				if (tp == 0) { // 0为单品分享
					// This removes the item captured when the task was created, so later changes
					// to the list do not affect which item is removed.
					mDevices.remove(device);
				}else {
					// remove(Object) deletes the first element equal to the captured pattern, not
					// whatever now sits at position.
					mPatterns.remove(pattern);
				}
                notifyDataSetChanged();
                Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
            } else {
            	AlertUtil.showAlert(mContext, R.string.cancel_share_fail);
            }
        }
	}

}
