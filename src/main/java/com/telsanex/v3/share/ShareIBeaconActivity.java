/*
 * Shows one device or one scene (pattern) and a list of beacon-linked devices, lets the user tick
 * or untick each of them, and sends the resulting share and unshare changes to the server.
 * onCreate reads the "device" or "pattern" extra, sets mType to "R" or "P" and mDPNum to that
 * item's number, draws its image and name, and then calls init, which starts GetYZDevicesTask to
 * fill the list. Row taps toggle IBeaconShared entries in shares (new shares, isShare "1") and
 * cancelShares (withdrawals, isShare "0"). The toolbar save action hands both lists, with mType
 * and mDPNum, to ShareBeaconTask. Each AsyncTask returns a status code where 200 means success,
 * and any other code is shown through AlertUtil.showDialog.
 */
package com.telsanex.v3.share;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.midarel.beacon.kit.Beacon;
import com.midarel.beacon.kit.BeaconManagerListener;
import com.midarel.cloud.MidarelManager;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.IBeaconShare;
import com.telsanex.core.model.IBeaconShared;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.User;
import com.telsanex.core.model.YZDevice;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.AllDeviceFragment;
import com.telsanex.v3.main.home.DeviceSettingActivity;
import com.telsanex.v3.main.home.SceneFragment;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareIBeaconActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Filled from the intent extras. When both are present the device wins, because onCreate tests
     * mDevice first.
     */
    private Device mDevice;
    private Pattern mPattern;
    /**
     * mType is "R" for a device and "P" for a pattern, and mDPNum is that item's number. Both are
     * set in onCreate before init runs, because GetYZDevicesTask and ShareBeaconTask send them to
     * the server.
     */
    private String mType, mDPNum;
    private LinearLayout mBeaconLayout;
    private ImageView mImageView;
    private GridView mGridView;
    private HelveticaEditText mDescriptionEditText;
    private HelveticaButton mShareButton;
    private ProgressBar mProgressBar;
    private ListView mListView;
    private YZDeviceAdapter mYZAdapter;
    private int mClickPosition = 0;

    /**
     * Built in GetYZDevicesTask.onPostExecute and handed to YZDeviceAdapter in the same order, so
     * list row i maps to mYZDevices.get(i) in the item click handler.
     */
    private List<YZDevice> mYZDevices;

    /**
     * Set by a beacon checkbox in BeaconAdaper. The btn_share branch of onClick refuses to share
     * while it is null.
     */
    private Beacon mSelectedBeacon;

    private ShareIBeaconAdapter mAdapter;
    //搜索Beacon的管理类
    private MidarelManager midarelManager;

    private BeaconManagerListener beaconManagerListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_ibeacon);

        // A missing extra gives null here, and the branches below rely on that to tell the device
        // case from the pattern case.
        mDevice = (Device) getIntent().getSerializableExtra("device");
        mPattern = (Pattern) getIntent().getSerializableExtra("pattern");

        //初始化sdk管理
        midarelManager = MidarelManager.getInstance(getApplicationContext());

        initToolbar();
        setToolbarTitle(R.string.share_to_ibeacon);
        setToolbarLeftButton();
        // Save adds the pending shares and cancellations. With none it just closes; with any it
        // sends them. For example, two ticked devices plus one unticked one give a count of 3, and
        // ShareBeaconTask runs with the trimmed description.
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String description = mDescriptionEditText.getText().toString().trim();
				int count = shares.size();
				if(cancelShares != null || cancelShares.size() > 0){
					count += cancelShares.size();
				}

				if (count < 1) {
                    finish();
                }else if(count > 0) {
                    new ShareBeaconTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, description);
                }
            }
        });

        // The title and navigation icon are set again directly on the toolbar views. The back
        // arrow goes through onBackPressed, which here only finishes the activity.
        HelveticaTextView textView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setText(R.string.share_to_ibeacon);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mImageView = (ImageView) findViewById(R.id.img_device);
        ColorUtils.setDrawableColor(this, mImageView.getBackground(), true);
        mBeaconLayout = (LinearLayout) findViewById(R.id.beacon_layout);
        mDescriptionEditText = (HelveticaEditText) findViewById(R.id.et_share_description);

        ImageLoader imageLoader = MyApplication.getImageLoader(this);

        if (mDevice != null) {
            mType = "R";
            mDPNum = mDevice.getDeviceNo();
            // The background is cast to GradientDrawable, so the layout must give img_device a
            // shape background or this throws ClassCastException; the fill color then follows the
            // device's view type.
            GradientDrawable drawable = (GradientDrawable) mImageView.getBackground();
            drawable.setColor(Utils.getDeviceColor(this, Utils.getClass(mDevice.getViewType())));
            int image = Utils.getDeviceImage(mDevice.getViewType());
            DisplayImageOptions options = Utils.getImageOptions(image, 10000);
            if (mDevice.isCustomImage() && !mDevice.getImage().isEmpty()) {
                imageLoader.displayImage(ImageUtils.getImageUrl(mDevice.getImage()), mImageView, options);
            } else {
                imageLoader.displayImage("drawable://" + image, mImageView, options);
            }
                HelveticaTextView textView1 = (HelveticaTextView) findViewById(R.id.tv_name);
                // Floor text, room name and device name are joined with no separator.
                textView1.setText(Utils.arabic2ChineseFloor(this, mDevice.getFloor()) + mDevice.getRoomName() + mDevice.getName());
        } else if (mPattern != null) {
            mType = "P";
            mDPNum = mPattern.getPatternNo();
            HelveticaTextView textView1 = (HelveticaTextView) findViewById(R.id.tv_name);
            textView1.setText(mPattern.getName());
            GradientDrawable drawable = (GradientDrawable) mImageView.getBackground();
            drawable.setColor(Utils.getSceneColor(this, mPattern.getIdentifyIcon()));
            int image = Utils.getSceneImage(mPattern.getIdentifyIcon());
            DisplayImageOptions options = Utils.getImageOptions(image, 10000);
            // The custom flag is a string here and counts only when it equals "1". The null test
            // comes first so equals is never called on null.
            if (mPattern.getIsCustomImage() != null && mPattern.getIsCustomImage().equals("1") && !mPattern.getImage().isEmpty()) {
                String url = ImageUtils.getImageUrl(mPattern.getImage());
                imageLoader.displayImage(url, mImageView, options);
            } else {
                imageLoader.displayImage("drawable://" + image, mImageView, options);
            }
        }

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mListView = (ListView) findViewById(R.id.list_view);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the beacon service started in startMidarelService and drops the manager reference.
        if (midarelManager != null) {
            midarelManager.stopService();
            midarelManager = null;
        }
    }

    private static final int REQUEST_ENABLE_BT = 200;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The service starts only when the user accepted the enable-Bluetooth request sent with
        // REQUEST_ENABLE_BT, the device runs API 18 or later (where BluetoothManager exists), and
        // the adapter reports it is on.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
            if (Build.VERSION.SDK_INT >= 18) {
                BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter adapter = bluetoothManager.getAdapter();
                boolean bluetoothEnable = adapter.isEnabled();
                if (bluetoothEnable) {
                    startMidarelService();
                }
            }
        }
    }

    /**
     * Registers a receiver for Bluetooth state changes that starts the beacon service once the
     * state reaches STATE_ON. A missing state extra defaults to STATE_OFF, which starts nothing.
     */
    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                    if (state == BluetoothAdapter.STATE_ON) {
                        startMidarelService();
                    }
                }
            }
        };
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onResume() {
        if (Build.VERSION.SDK_INT >= 18) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            bluetoothAdapter.isEnabled();
        }
        super.onResume();
    }

    /**
     * Does nothing below API 18. The listener is attached before startService so callbacks have a
     * target from the start. Any exception is only printed, which leaves scanning off without
     * telling the user.
     */
    private void startMidarelService() {
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                //初始化监听
                midarelManager.setBeaconManagerListener(beaconManagerListener);
                //启动服务
                midarelManager.startService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Pending changes shared by the row click handler and ShareBeaconTask. shares holds unshared
	 * devices the user ticked, and cancelShares holds shared devices the user unticked. A second
	 * tap on the same row removes the entry, so a device sits at most once in either list.
	 */
	List<IBeaconShared> shares = new ArrayList<IBeaconShared>();
	List<IBeaconShared> cancelShares = new ArrayList<IBeaconShared>();
    @Override
    public void init() {
        // Runs from onCreate and again after GetSharedListTask succeeds. Each run starts a new
        // list load and replaces the row click listener.
        GetYZDevicesTask getYZDevicesTask = new GetYZDevicesTask();
        getYZDevicesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
			
                CheckedTextView tv_device = (CheckedTextView) view.findViewById(R.id.tv_device);
			    // position indexes mYZDevices directly, which matches the order given to
			    // YZDeviceAdapter.
			    YZDevice yzDevice = mYZDevices.get(position);
			    	
			    	// The server flag is "0" for not yet shared and "1" for already shared. A null
			    	// flag or any other value leaves the row unchanged.
			    	String is_share = yzDevice.getIsShare();
	            	if(is_share != null) {
					if(is_share.equals("0")){
						// Toggle trace: with shares holding A and B, tapping C finds no match at i
						// = 0 or at the last index i = 1, so C is added and its box is ticked.
						// Tapping B then matches at i = 1, removes it and restores the unticked
						// drawable. The break matters because size was read before the loop and
						// the list just shrank.
						if (shares.size() > 0) {
			            		int size = shares.size();
	
			            		for(int i = 0; i < size; i++){
			            			String deviceNo = shares.get(i).getDeviceNo();
			            			if(deviceNo != null && deviceNo.equals(yzDevice.getDeviceNo())){
									tv_device.setCheckMarkDrawable(R.drawable.bg_checkbox_disable);
									shares.remove(i);
									break;
			            			}else{
			            				if(i == (size-1)){
											tv_device.setCheckMarkDrawable(R.drawable.bg_checkbox_checked);
			            		    	    IBeaconShared share = new IBeaconShared();
			            		    	    share.setDeviceNo(yzDevice.getDeviceNo());
			            				    share.setIsShare("1");
			            					shares.add(share);
			            				}
			            			}
			            		}
			            		
					    } else {
							// Empty list: the first tick queues a share with no search needed.
							tv_device.setCheckMarkDrawable(R.drawable.bg_checkbox_checked);
							IBeaconShared share = new IBeaconShared();
		        			share.setDeviceNo(yzDevice.getDeviceNo());
						    share.setIsShare("1");
							shares.add(share);
					    }	
	            	
					}else if(is_share.equals("1")){
						// Mirror of the branch above for devices already shared. The first tap
						// queues a cancellation and shows the box unticked, and a second tap drops
						// that cancellation and shows it ticked again.
						if(cancelShares.size() > 0){
							int size = cancelShares.size();
							for(int i = 0; i < size; i++){
	                            String deviceNo = cancelShares.get(i).getDeviceNo();
	                            if(deviceNo !=null && deviceNo.equals(yzDevice.getDeviceNo())){
									tv_device.setCheckMarkDrawable(R.drawable.bg_checkbox_checked);
									cancelShares.remove(i);
									break;
	                            }else{
	                            	if (i == (size - 1)){
									   tv_device.setCheckMarkDrawable(R.drawable.bg_checkbox_disable);
	                                   IBeaconShared share = new IBeaconShared();
	                        		   share.setDeviceNo(yzDevice.getDeviceNo());
	                        	       share.setIsShare("0");
	                        		   cancelShares.add(share);
	                            	}
	                            }
							}
						}else{
			    	       // Empty list: the first untick queues a cancellation directly.
			    	       tv_device.setCheckMarkDrawable(R.drawable.bg_checkbox_disable);
			    	        IBeaconShared share = new IBeaconShared();
			    	         share.setDeviceNo(yzDevice.getDeviceNo());
			    	          share.setIsShare("0");
			    	            cancelShares.add(share);
					}
				}
			}
		}
        });

    }

    /**
     * Treats the long-pressed item as an IBeaconShare and offers the delete_choices strings.
     * Choice 0 (drawn red) deletes the share, and every other choice only dismisses the dialog.
     */
    private void showLongClickItems(AdapterView<?> parent, View view, int position, long id) {
        final IBeaconShare share = (IBeaconShare) parent.getAdapter().getItem(position);
        final String[] choices = getResources().getStringArray(R.array.delete_choices);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_image_option, choices) {
            @Override
            public String getItem(int position) {
                return choices[position];
            }

            @Override
            public int getCount() {
                return choices.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(ShareIBeaconActivity.this);
                // A row with choice 0 colored red is inflated and then passed to super.getView as
                // the recycled view, so the base adapter fills in the choice text on that same
                // view.
                View view = inflater.inflate(R.layout.item_image_option, null);
                HelveticaTextView textView = (HelveticaTextView) view.findViewById(R.id.item_id);
                if (position == 0) {
                    textView.setTextColor(getResources().getColor(R.color.red));
                }
                return super.getView(position, view, parent);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        UserAct userAct = new UserAct(ShareIBeaconActivity.this);
                        // When the password has expired and the user's lock setting is on, the
                        // task is handed to the password dialog to run after entry instead of
                        // being started here.
                        if (Utils.isExpiredPassword(ShareIBeaconActivity.this) && (userAct.getUser().isLockSetting())) {
                            DialogUtils.showPasswordDialog(ShareIBeaconActivity.this, 1, new DeleteShareTask(share), null, null, null);
                        } else {
                            new DeleteShareTask(share).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                    break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sharing needs a selected beacon and a non-empty trimmed description. Otherwise an
            // alert is shown and the switch is left without starting a task.
            case R.id.btn_share: {
                String description = mDescriptionEditText.getText().toString().trim();
                if (mSelectedBeacon == null) {
                    AlertUtil.showAlert(this, R.string.at_least_one_beacon);
                    break;
                }
                if (description.isEmpty()) {
                    AlertUtil.showAlert(this, R.string.empty_name);
                    break;
                }
                new ShareBeaconTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, description);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Holds a row's views so a recycled row skips findViewById.
     */
    class ViewHolder {
        CheckBox checkBox;
        TextView idTextView;
        TextView snTextView;
    }

    /**
     * Lists scanned beacons with a radio-style checkbox, an ID line and an SN line. getItem
     * returns the position, not the Beacon. The three bitmaps are decoded once, in the
     * constructor.
     */
    class BeaconAdaper extends BaseAdapter {

        ArrayList<Beacon> beacons;
        LayoutInflater layoutInflater;
        Bitmap a0Bitmap, b0Bitmap, c0Bitmap;

        BeaconAdaper(ArrayList<Beacon> beacons) {
            this.beacons = beacons;
            layoutInflater = LayoutInflater.from(ShareIBeaconActivity.this);
            a0Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yunzi_a0);
            b0Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yunzi_b0);
            c0Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yunzi_4aa);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return beacons == null ? 0 : beacons.size();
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
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_beacon, null);
                viewHolder = new ViewHolder();
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                viewHolder.idTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_id);
                viewHolder.snTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_sn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Beacon beacon = beacons.get(position);
            if (beacon == null) {
                convertView = null;
            } else {

                // The listener is attached again on every bind because holders are reused, and it
                // captures this bind's position. A check change records mSelectedBeacon and copies
                // its ID and SN into mBeaconLayout.
                viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        buttonView.setButtonDrawable(R.drawable.bg_circle_white_blue);
                        mBeaconLayout.setVisibility(View.VISIBLE);
                        Beacon beacon = beacons.get(position);
                        mSelectedBeacon = beacon;
                        HelveticaTextView idTv = (HelveticaTextView) mBeaconLayout.findViewById(R.id.tv_id);
                        // Major and minor print as four-digit lowercase hex. For example, major 1
                        // and minor 255 give "ID:0001-00ff".
                        String id = String.format("ID:%04x-%04x", beacon.getMajor(), beacon.getMinor());
                        idTv.setText(id);
                        HelveticaTextView snTv = (HelveticaTextView) mBeaconLayout.findViewById(R.id.tv_sn);
                        String sn = String.format("SN:%s", beacon.getSerialNumber());
                        snTv.setText(sn);
                        ((HelveticaTextView) mBeaconLayout.findViewById(R.id.tv_id)).setTextColor(getResources().getColor(R.color.gray));
                        ((HelveticaTextView) mBeaconLayout.findViewById(R.id.tv_sn)).setTextColor(getResources().getColor(R.color.gray));
                    }
                });
                // The selected look is matched on proximity UUID only, so every listed beacon with
                // the same UUID as the selection is drawn selected.
                if (mSelectedBeacon != null && mSelectedBeacon.getProximityUUID().equals(beacon.getProximityUUID())) {
                    viewHolder.checkBox.setButtonDrawable(R.drawable.bg_circle_white_blue);
                } else {
                    viewHolder.checkBox.setButtonDrawable(R.drawable.bg_circle_white);
                }
                String id = String.format("ID:%04x-%04x", beacon.getMajor(), beacon.getMinor());
                viewHolder.idTextView.setText(id);
                String sn = String.format("SN:%s", beacon.getSerialNumber());
                viewHolder.snTextView.setText(sn);
            }
            return convertView;
        }
    }

    /**
     * Sends all pending share changes in one request and closes the screen when it succeeds.
     */
    class ShareBeaconTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            UserAct userAct = new UserAct(ShareIBeaconActivity.this);
            User user = userAct.getUser();
            // The sent list copies shares and then cancelShares, in that order. Each entry carries
            // isShare "1" or "0", so one request carries both kinds of change.
            List<IBeaconShared> all = new ArrayList<IBeaconShared>(shares);
            all.addAll(cancelShares);
            return new DeviceAct(ShareIBeaconActivity.this).shareToIBeaconYZ(user.getUserAccount(), user.getPassword(), all, mType, mDPNum);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            // On success the static AllDeviceFragment.isShared and SceneFragment.isSceneShared
            // flags are raised before the screen closes.
            if (integer == 200) {
                AllDeviceFragment.isShared = true;
                SceneFragment.isSceneShared = true;
                onBackPressed();
            } else {
                AlertUtil.showDialog(ShareIBeaconActivity.this, integer);
            }
        }
    }

    /**
     * Fetches the existing beacon shares. A device uses type "R" with deviceNo, and a pattern uses
     * type "P" with pno; the other number stays null. On 200 it calls init, which reloads the
     * device list.
     */
    class GetSharedListTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(ShareIBeaconActivity.this);
            User user = userAct.getUser();
            String type;
            String deviceNo = null;
            String pno = null;
            if (mDevice != null) {
                type = "R";
                deviceNo = mDevice.getDeviceNo();
            } else {
                type = "P";
                pno = mPattern.getPatternNo();
            }
            return new DeviceAct(ShareIBeaconActivity.this).getIBeaconSharedListFromServer(user.getUserAccount(),
                    user.getPassword(), type, deviceNo, pno);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer == 200) {
                init();
            } else {
                AlertUtil.showDialog(ShareIBeaconActivity.this, integer);
            }
        }
    }

    /**
     * Asks the server for the beacon-linked devices of this item, then reads the stored YZDevice
     * records back and shows those that match a local device.
     */
    class GetYZDevicesTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(ShareIBeaconActivity.this);
            User user = userAct.getUser();
            String account = user.getUserAccount();
            String password = user.getPassword();
            return new DeviceAct(ShareIBeaconActivity.this).getYZDevices(account, password, mDPNum, mType);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer == 200) {
                // The rows come from YZDevice.listAll after the server call and are not the call's
                // return value, which is only a status code.
                mYZDevices = YZDevice.listAll(YZDevice.class);
                if(mYZDevices.size() > 0){
                    // drop yunzi devices that have no matching local device
                    Iterator<YZDevice> iterator = mYZDevices.iterator();
                    while (iterator.hasNext()) {
                        YZDevice yzDevice = iterator.next();
                        List<Device> devices =  Device.find(Device.class, "device_no=?",
                            yzDevice.getDeviceNo());
                        if (devices.size() <= 0) {
                            iterator.remove();
                        }
                    }
                }
                Log.d("flag","-------------->onPostExecute: yzDevice111===" + mYZDevices.size());
                mYZAdapter = new YZDeviceAdapter(getApplicationContext(), mYZDevices);
                mListView.setAdapter(mYZAdapter);
            }
        }
    }

    /**
     * Cancels one existing share by its share number. There is no progress indicator while it
     * runs.
     */
    class DeleteShareTask extends AsyncTask<Void, Void, Integer> {

        IBeaconShare share;

        public DeleteShareTask(IBeaconShare share) {
            this.share = share;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(ShareIBeaconActivity.this);
            User user = userAct.getUser();
            return new DeviceAct(ShareIBeaconActivity.this).cancelBeaconShareApp(user.getUserAccount(), user.getPassword(), share.getIbeaconShareNo());
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // On success the share leaves mAdapter and the static
            // DeviceSettingActivity.sNeedUpdate flag is raised; any other code is shown in a
            // dialog.
            if (integer == 200) {
                mAdapter.removeItem(share);
                DeviceSettingActivity.sNeedUpdate = true;
            } else {
                AlertUtil.showDialog(ShareIBeaconActivity.this, integer);
            }
        }
    }
}
