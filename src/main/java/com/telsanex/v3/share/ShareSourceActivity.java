/*
 * Shows who shared a device or pattern with the current user. init reads the "device" and
 * "pattern" intent extras, fills the header name and tinted icon, and finds the progress bar.
 * onCreate then starts GetShareSourceTask, which shows the progress bar and fetches the share
 * source with the stored credentials. On code 200 it parses the message into Share and fills the
 * owner's image, account and share time.
 */
package com.telsanex.v3.share;

import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.BaseResponse;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Share;
import com.telsanex.core.model.User;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

public class ShareSourceActivity extends ToolbarActivity {

	private Device mDevice;
	private Pattern mPattern;
	private ProgressBar mProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_source);
		
		init();
		// init must run first: the task reads mDevice, mPattern and mProgressBar.
		new GetShareSourceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	public void init() {
		// One of the two extras must be present, because the task reads mPattern whenever mDevice
		// is null. If both are present, the device wins.
		mDevice = (Device) getIntent().getSerializableExtra("device");
        mPattern = (Pattern) getIntent().getSerializableExtra("pattern");
        
        initToolbar();
        setToolbarTitle(R.string.share_source);
        setToolbarLeftButton();
        HelveticaTextView tv_share = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        tv_share.setText(R.string.share_source);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        HelveticaTextView tv_name = (HelveticaTextView) findViewById(R.id.tv_name);
        ImageView img = (ImageView)findViewById(R.id.img);
        ImageLoader loader = MyApplication.getImageLoader(this);
        if (mDevice != null) {
        	// Floor text, room and device name are joined with no separators.
        	tv_name.setText(Utils.arabic2ChineseFloor(this, mDevice.getFloor()) + mDevice.getRoomName() + mDevice.getName());
        	
        	// img's background must be a GradientDrawable in activity_share_source for this cast.
        	GradientDrawable bgShape = (GradientDrawable)img.getBackground();
	        bgShape.setColor(Utils.getDeviceColor(this, Utils.getClass(mDevice.getViewType())));
        	
        	int defaultImageRes = Utils.getDeviceImage(mDevice.getViewType());

            DisplayImageOptions mOptions = Utils.getImageOptions(defaultImageRes, 10000);
        	// The device path asks isCustomImage(), while the pattern path compares
        	// getIsCustomImage() with "1". Both fall back to the default resource when the image
        	// path is empty.
        	if (mDevice.isCustomImage() && !mDevice.getImage().isEmpty()) {
        		loader.displayImage(ImageUtils.getImageUrl(mDevice.getImage()), img, mOptions);
        	}else {
        		loader.displayImage("drawable://" + defaultImageRes, img, mOptions);
        	}
		}else if (mPattern != null) {
			tv_name.setText(mPattern.getName());
			
			GradientDrawable bgShape = (GradientDrawable)img.getBackground();
	        bgShape.setColor(Utils.getSceneColor(this, mPattern.getIdentifyIcon()));
	        
	        int defaultImageRes = Utils.getSceneImage(mPattern.getIdentifyIcon());

            DisplayImageOptions mOptions = Utils.getImageOptions(defaultImageRes, 10000);
            if (mPattern.getIsCustomImage()!=null && mPattern.getIsCustomImage().equals("1")&& !mPattern.getImage().isEmpty()) {
        		loader.displayImage(ImageUtils.getImageUrl(mPattern.getImage()), img, mOptions);
        	}else {
        		loader.displayImage("drawable://" + defaultImageRes, img, mOptions);
        	}
		}
        
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	@Override
	public void onBackPressed() {
		// Leaves with no result set.
		finish();
	}
	
	class GetShareSourceTask extends AsyncTask<Void, Void, BaseResponse> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected BaseResponse doInBackground(Void... params) {
			User user = new UserAct(ShareSourceActivity.this).getUser();
	        String account = user.getUserAccount();
	        String password = user.getPassword();
			BaseResponse response;
			if (mDevice != null) {
				// Both calls differ only in the last argument: the device number or the pattern
				// number.
				response = new DeviceAct(ShareSourceActivity.this)
			        .getShareSourceFromServer(account, password,"1",mDevice.getDeviceNo());
			} else {
				response = new DeviceAct(ShareSourceActivity.this)
			        .getShareSourceFromServer(account, password,"1",mPattern.getPatternNo());
			}
			
			return response;
		}
		
		@Override
        protected void onPostExecute(BaseResponse response) {
            super.onPostExecute(response);
            mProgressBar.setVisibility(View.GONE);
            
            // Only code 200 is treated as success. Any other code goes to AlertUtil.showDialog to
            // be shown.
            if (response.getCode() == 200) {
            	Share share = HttpUtils.getJsonData(response.getMessage(), Share.class);
            	ImageView profile = (ImageView)findViewById(R.id.profile);
            	ImageLoader mLoader = MyApplication.getImageLoader(ShareSourceActivity.this);
        		mLoader.displayImage(ImageUtils.getImageUrl(share.getFamilyImage()), profile, Utils.getImageOptions(0));
        	
            	HelveticaTextView tv_account = (HelveticaTextView)findViewById(R.id.tv_account);
            	HelveticaTextView tv_share_time = (HelveticaTextView)findViewById(R.id.tv_share_time);
            	tv_account.setText(share.getMasterAccount());
            	
            	String shareTimeString;
            	// Share type "1" or "2" picks share_wechat_time_options, and any other type picks
            	// share_time_options. getShareTimeIndex must fall inside the chosen array; index
            	// 2, for example, gives its third entry. getShareType must be non-null.
            	if(share.getShareType().equals("1") || share.getShareType().equals("2")){
            		shareTimeString = getResources().getStringArray(R.array.share_wechat_time_options)[share.getShareTimeIndex()];
            	}else{
            		shareTimeString = getResources().getStringArray(R.array.share_time_options)[share.getShareTimeIndex()];
            	}
				// Shown as the start time, one space, then the duration label.
				tv_share_time.setText(share.getStartTime() + " " + shareTimeString);
    
            } else {
            	AlertUtil.showDialog(ShareSourceActivity.this, response.getCode());
            }
        }
	}

}
