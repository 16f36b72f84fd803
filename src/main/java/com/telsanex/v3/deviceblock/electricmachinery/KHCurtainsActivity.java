/*
 * Drives a curtain device from a popup screen: it shows the open percentage, sends open, pause and
 * close keys from three buttons, turns horizontal drags on the curtain view into an absolute
 * position, and offers a menu for check-code and motor-reverse commands. mSeekBar holds the closed
 * share (100 minus the open percent), and onProgressChanged copies it onto two disabled
 * half-curtain bars. A button press sends its key through ControlPCTask and starts a Timer that
 * moves mSeekBar one step every INTERVAL ms until an end is reached or cancelTask runs. A drag
 * moves mSeekBar directly, and on release setValue sends the new percentage through
 * ControlDeviceTask. Server push messages are merged into the stored device record and passed to
 * updateDevice.
 */
package com.telsanex.v3.deviceblock.electricmachinery;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Toast;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.DelaySetting;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.SimpleResponse;
import com.telsanex.core.model.User;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class KHCurtainsActivity extends BaseBlockActivity implements SeekBar.OnSeekBarChangeListener{
	/**
	 * Timer period in milliseconds; each tick also adds this amount to mRunningTime.
	 */
	private final static int INTERVAL = 100;
	/**
	 * Offset for the half-curtain bars: their secondary progress is scaled to 0..95 and their
	 * progress sits DECIMAL above it, so it spans 5..100.
	 */
	private final static int DECIMAL = 5;
	private Timer mTimer;
	private TimerTask mTask;
	/**
	 * True from the moment a timer animation starts until cancelTask clears it; a touch on the
	 * curtain view checks it to stop a running animation.
	 */
	private boolean mIsRunning;
	/**
	 * Milliseconds counted by timer ticks, reset to 0 whenever an animation is stopped.
	 */
	private int mRunningTime;
	private long mEventTime;		
	private HelveticaButton mOpenButton;
	private HelveticaButton mPauseButton;
	private HelveticaButton mCloseButton;
	private HelveticaTextView mPercentageTextView;
	private SeekBar mLeftSeekBar;
	private SeekBar mRightSeekBar;
    /**
     * Limits the check-code prompt below to one showing per activity instance, even if
     * initPopupWindow runs again.
     */
    private boolean mShowCheckCodeDialog;
    /**
     * Progress is the closed share: 0 means fully open and 100 fully closed; the label always
     * shows 100 minus this value.
     */
    private SeekBar mSeekBar;

	@Override
	public void initPopupWindow() {
		// Stops any animation left from an earlier showing before the views are rebuilt.
		mRunningTime = 0;
		cancelTask();		
		setupPopupWindow(R.layout.popup_window_kh_curtains);
		String percent = device.getVValue();
		// Drops the fractional part so Integer.valueOf can parse it, e.g. "37.5" becomes "37"; a
		// string with a decimal point would throw NumberFormatException.
		if(percent.contains(".")) {
			percent = percent.split("\\.")[0];
		}
		// A device whose state is "0" is shown as 0% open, whatever its stored value.
		if (device.getState().equals("0")) {
			percent = "0";
		}
		mPercentageTextView = (HelveticaTextView) findViewById(R.id.tv_progress);
		mPercentageTextView.setText(percent + "%");
		mLeftSeekBar = (SeekBar) findViewById(R.id.seek_bar_horizontal_left);
		mRightSeekBar = (SeekBar) findViewById(R.id.seek_bar_horizontal_right);
		mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
		// Example with percent 40: closed share 60, secondary (60 * 95) / 100 = 57, bar progress
		// 62, and mSeekBar set to 60.
		mLeftSeekBar.setSecondaryProgress(((100 - Integer.valueOf(percent)) * (100 - DECIMAL)) / 100);
		mRightSeekBar.setSecondaryProgress(((100 - Integer.valueOf(percent)) * (100 - DECIMAL)) / 100);
		mLeftSeekBar.setProgress(mLeftSeekBar.getSecondaryProgress() + DECIMAL);
		// Reads the left bar's secondary progress, which equals the right one since both were
		// computed from the same expression.
		mRightSeekBar.setProgress(mLeftSeekBar.getSecondaryProgress() + DECIMAL);
		mSeekBar.setProgress(100 - Integer.valueOf(percent));
		findViewById(R.id.btn_sound).setVisibility(View.GONE);
		((View) findViewById(R.id.btn_sound).getParent()).setVisibility(View.GONE);
		mOpenButton = (HelveticaButton) findViewById(R.id.btn_preview);
		mPauseButton = (HelveticaButton) findViewById(R.id.btn_pause);
		mCloseButton = (HelveticaButton) findViewById(R.id.btn_next);
		mOpenButton.setOnClickListener(this);
		mPauseButton.setOnClickListener(this);
		mCloseButton.setOnClickListener(this);
		
		// Devices of view type "9030" get a two-entry menu: entry 0 reverses the motor and entry 1
		// dismisses.
		if (device.getViewType().equals("9030")) {
			editButton.setVisibility(View.VISIBLE);
			editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String[] items = getResources().getStringArray(R.array.check_codes_options3);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(KHCurtainsActivity.this, 
							R.layout.item_image_option, items);
					AlertDialog.Builder builder = new AlertDialog.Builder(KHCurtainsActivity.this)  
		            .setAdapter(adapter, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								// Shared devices may not send this command, so only an alert is
								// shown.
								if (device.isSharedDevice()) {
									AlertUtil.showAlert(KHCurtainsActivity.this, 
											R.string.invalid_operator_shared_device);
								} else {
									// 电机换向
									new MotorReverseTask("176", "1", "1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
								break;
							case 1:
								dialog.dismiss();
								break;
							default:
								break;
							}
						}
					});
					AlertDialog dialog = builder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();	
				}
			});						
		} else {
			editButton.setVisibility(View.VISIBLE);
				editButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When no check code is needed the second array is used, and entry 1 then
						// means motor reverse instead of dismiss.
						String[] items = getResources().getStringArray(R.array.check_codes_options);
						if (!device.isNeedCheckCode()) {
							items = getResources().getStringArray(R.array.check_codes_options2);
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(KHCurtainsActivity.this, 
								R.layout.item_image_option, items);
						AlertDialog.Builder builder = new AlertDialog.Builder(KHCurtainsActivity.this)  
			            .setAdapter(adapter, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									if (device.isSharedDevice()) {
										AlertUtil.showAlert(KHCurtainsActivity.this, 
												R.string.invalid_operator_shared_device);
									} else {
										// Sends the check code and then polls up to 8 times, 5000
										// ms apart, so the worst case waits about 40 seconds.
										new CheckCodeTask("1", 5000, 8).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
									break;
								case 1:
									if (!device.isNeedCheckCode()) {
										if (device.isSharedDevice()) {
											AlertUtil.showAlert(KHCurtainsActivity.this, 
													R.string.invalid_operator_shared_device);
										} else {
											// 电机换向
											new MotorReverseTask("176", "1", "1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
										}
									} else {
										dialog.dismiss();
									}
									break;
								case 2:
									dialog.dismiss();
									break;
								default:
									break;
								}
							}
						});
						AlertDialog dialog = builder.create();
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
					}
				});
		}
		// The half-curtain bars only display the position; the drag handler below sets mSeekBar
		// itself.
		mLeftSeekBar.setEnabled(false);
		mRightSeekBar.setEnabled(false);
		mSeekBar.setOnSeekBarChangeListener(this);
		
		// Asks at once for a check code when the device needs one, except for view type "9030".
		if (device.isNeedCheckCode() && !mShowCheckCodeDialog 
				&& !device.getViewType().equals("9030")) {
	      mShowCheckCodeDialog = true;
	      new AlertDialog.Builder(this)
	      .setMessage(R.string.check_code_message)
	      .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	              dialog.dismiss();
	          }
	      })
	      .setPositiveButton(R.string.check_code, new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	              // check code
	        	  if (device.isSharedDevice()) {
						AlertUtil.showAlert(KHCurtainsActivity.this, 
								R.string.invalid_operator_shared_device);
					} else {					
						new CheckCodeTask("1", 5000, 8).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
	          }
	      })
	      .create()
	      .show();
		}

        findViewById(R.id.horizontal_curtain).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event ) {   
            	// Any touch stops a button-started animation, so the drag works from where the
            	// animation left the bar.
            	if (mIsRunning) {
            		mRunningTime = 0;
        			cancelTask();            		
            	}
            	// Pixels per progress step; on a 1000 px wide view a step is 5 px.
            	int distance = v.getWidth() / 200;
                switch (event.getAction()) {
	                case MotionEvent.ACTION_DOWN: {
	                	startX = event.getX();
	                	// The half where the gesture starts fixes the direction for the whole
	                	// gesture: from the left half, dragging right closes; from the right half,
	                	// dragging right opens.
	                	if (startX < v.getWidth() / 2) 
	                		isActionLeft = true;	                	
	                	else 
	                		isActionLeft = false;
	                }break;
	                case MotionEvent.ACTION_UP: {
	                	mEventTime = System.currentTimeMillis();
	                	endX = event.getX();
	                	// The cast applies to the pixel difference and integer division then
	                	// truncates toward zero. Example with a 5 px step: a 25 px drag to the
	                	// right that started on the right half takes progress from 60 to 55, so
	                	// the label shows 45%.
	                	int progress = mSeekBar.getProgress() - (int)(endX - startX) / distance;
	                	if (isActionLeft) 
	                		progress = mSeekBar.getProgress() + (int)(endX - startX) / distance;
	                	if (progress < 0)
	                		progress = 0;
	                	else if (progress > 100)
	                		progress = 100;
	                	mSeekBar.setProgress(progress);
	                	mPercentageTextView.setText((100 - progress) + "%");
	                	// Only the release sends a command; moves just update the bars and the
	                	// label.
	                	setValue();
	                }break;
	                case MotionEvent.ACTION_MOVE: {
	                	mEventTime = System.currentTimeMillis();
	                	endX = event.getX();
	                	// Steps are applied only once the finger has moved more than one step.
	                	// startX then jumps to endX, so any movement smaller than a step is
	                	// dropped.
	                	if(Math.abs(endX - startX) > distance) {
		                	int progress = mSeekBar.getProgress() - (int)(endX - startX) / distance ;
		                	if (isActionLeft) 
		                		progress = mSeekBar.getProgress() + (int)(endX - startX) / distance;
		                 	if (progress < 0)
		                		progress = 0;
		                	else if (progress > 100)
		                		progress = 100;
		                 	mSeekBar.setProgress(progress);
		                 	mPercentageTextView.setText((100 - progress) + "%");
		                	startX = endX;
	                	}
	                }break;
	                default:
	                	break;
	                
                }       
                // Consuming every event, ACTION_DOWN included, is what lets this listener receive
                // the later move and up events.
                return true;  
            }
        });
	}
	
    /**
     * Set on ACTION_DOWN and read on move and up events of the same gesture.
     */
    boolean isActionLeft = false;
	private float startX;
	private float endX;

	/**
	 * Clears the label, sends key "1", then lowers the closed share by one every 100 ms. From
	 * fully closed that takes at most 100 ticks, or 10 seconds, before the task stops itself at 0.
	 */
	private void openCurtains() {		
		mPercentageTextView.setText("");
		cancelTask();		
		new ControlPCTask("1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		mTimer = new Timer();
		mTask = new TimerTask() {
			
			@Override
			public void run() {
            	if (mSeekBar.getProgress() > 0) {
            		mEventTime = System.currentTimeMillis();
            		mRunningTime += INTERVAL;
            		mSeekBar.setProgress(mSeekBar.getProgress() - 1);
            	} else {
            		mRunningTime = 0;
            		cancelTask();
            	}
			}
		};
		// Zero delay, so the first step happens right away.
		mTimer.schedule(mTask, 0, INTERVAL);
		mIsRunning = true;
	}
	
	/**
	 * Mirror of openCurtains: sends key "3" and raises the closed share by one per tick until it
	 * reaches 100.
	 */
	private void closeCurtains() {		
		mPercentageTextView.setText("");
		cancelTask();		
		new ControlPCTask("3").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		mTimer = new Timer();
		mTask = new TimerTask() {
			
			@Override
			public void run() {
            	if (mSeekBar.getProgress() < 100) {
            		mEventTime = System.currentTimeMillis();
            		mRunningTime += INTERVAL;
            		mSeekBar.setProgress(mSeekBar.getProgress() + 1);
            	} else {
            		mRunningTime = 0;
            		cancelTask();
            	}
			}
		};
		mTimer.schedule(mTask, 0, INTERVAL);
		mIsRunning = true;
	}
	
	/**
	 * Stops the animation only if one is running, but always sends key "2" to the device.
	 */
	private void pauseCurtains() {
		if (mIsRunning) {
			mRunningTime = 0;				
			cancelTask();
		}
		new ControlPCTask("2").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	// receives the device data sent by server
	private BroadcastReceiver socketReceiver = new BroadcastReceiver() {
		// Reacts only to the device-update action; any exception while handling the message is
		// printed and dropped.
		public void onReceive(Context context, Intent intent) {
			try {
				final String action = intent.getAction();
				if (action.equals("com.telsanex.v3.updatedevicestcp")) {
					String str = intent.getStringExtra("socket_string");
					handleSocketResponse(str);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void handleSocketResponse(String response) {
		// One broadcast can carry several JSON messages joined by this separator; each is handled
		// on its own.
		String[] responseStrings = response.split("&excision&");
		DeviceAct deviceAct = new DeviceAct(this);
		for (String str : responseStrings) {
			Log.d("SOCKET", "socket Response: " + str);
			SimpleResponse simpleRes = HttpUtils.getJsonData(str,
					SimpleResponse.class);
			// Only messages whose head code is "100001" carry a device update; the rest are logged
			// and skipped.
			if (simpleRes != null && simpleRes.getHead().getCode().equals("100001")) {
				try {
					JSONObject object = new JSONObject(str);
					JSONObject body = object.getJSONObject("body");
					JSONObject devObject = body.getJSONObject("device");
					Device device = HttpUtils.getJsonData(devObject, Device.class);
					DeviceAct dAct = new DeviceAct(this);
					// Merges the pushed state into the stored record found by resource number;
					// devices not in the local store are ignored.
					Device oldDevice = dAct.getDeviceByResourceNoFromDB(device.getResourceNoStr());
					if (oldDevice != null) {
						oldDevice.setState(device.getState());
						oldDevice.setValue(device.getValue());
						oldDevice.setIsOnline(device.getIsOnline());
						// A device reported as not open also loses its delay-setting flag.
						if (!device.isOpen()) {
							oldDevice.setIsDelaySetting("0");
						} 
						// Stored DelaySetting rows matching the device number are removed for
						// every processed update, not only when the device is closed.
						DelaySetting.deleteAll(DelaySetting.class, "type_no = ?", device.getDeviceNo());
						deviceAct.updateDevice(oldDevice);
						updateDevice(oldDevice);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("SOCKET", "received: " + e.toString());
				}
			}
		}
	}
	
	/**
	 * Cancels and nulls both the Timer and its task, so repeated calls do nothing more, and clears
	 * mIsRunning. It is also called from inside the timer task when an end is reached.
	 */
	private void cancelTask() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
		mIsRunning = false;
	}
	
	/**
	 * Fires for every mSeekBar change, whether from the timer, a drag or initPopupWindow.
	 * Examples: progress 100 gives secondary 95 and progress 100; progress 0 gives secondary 0 and
	 * progress 5.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		mLeftSeekBar.setSecondaryProgress((progress * (100 - DECIMAL)) / 100);
		mRightSeekBar.setSecondaryProgress((progress * (100 - DECIMAL)) / 100);
		mLeftSeekBar.setProgress(mLeftSeekBar.getSecondaryProgress() + DECIMAL);
		mRightSeekBar.setProgress(mLeftSeekBar.getSecondaryProgress() + DECIMAL);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	
	/**
	 * View type "9020" devices that still need a check code get an alert instead of a command.
	 * Offline devices only stop the animation. Otherwise the open percent is sent, e.g. progress
	 * 30 sends "70".
	 */
	private void setValue() {
		if (device.isNeedCheckCode() && device.getViewType().equals("9020")) {
			cancelTask();
			AlertUtil.showAlert(this, R.string.check_code_first);
		} else {
			if (Utils.isDeviceOnline(device)) {
				controlCurtains(String.valueOf(100 - mSeekBar.getProgress()));
			} else {
				cancelTask();
			}
		}
	}

	/**
	 * Sends the open percentage; a group's screen sends it to the group instead.
	 */
	protected void controlCurtains(String value) {
		// The task reports failures with a dialog and caches the value locally on success.
		new ControlDeviceTask(value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles its own click targets first; the three curtain buttons are then
		// dispatched below.
		super.onClick(v);
		mEventTime = System.currentTimeMillis();
		switch (v.getId()) {
		case R.id.btn_preview:
			openCurtains();
			break;
		case R.id.btn_pause:
			pauseCurtains();
			break;
		case R.id.btn_next:
			closeCurtains();
			break;			
		default:
			break;
		}
	}
	
    /**
     * Sends one curtain key ("1" open, "2" pause, "3" close) under key number "16".
     */
    class ControlPCTask extends AsyncTask<Void, Void, Integer> {

        String doCode;

        public ControlPCTask(String doCode) {
            this.doCode = doCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                PlugAct plugAct = new PlugAct(KHCurtainsActivity.this);
                UserAct uAct = new UserAct(KHCurtainsActivity.this);
                User user = uAct.getUser();
                // A group's page sends the key to each device of the group (action type 9).
                int result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                        deviceGroup != null ? "9" : "5", deviceGroup != null ? deviceGroup.getFDeviceNo() : device.getDeviceNo(), "16", doCode, null);
                return result;
            } catch (Exception e) {
                // Any exception in the request is reported as code 203.
                return 203;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A result of 1 counts as success; any other code stops the local animation and is
            // shown in a dialog.
            if (result != 1) {
            	cancelTask();
                AlertUtil.showDialog(KHCurtainsActivity.this, result);
            }
        }
    }
	
    /**
     * Sends an absolute open percentage under key "16" with action code "5", always to the single
     * device.
     */
    class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {

        String value;

        public ControlDeviceTask(String value) {
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                PlugAct plugAct = new PlugAct(KHCurtainsActivity.this);
                UserAct uAct = new UserAct(KHCurtainsActivity.this);
                User user = uAct.getUser();
                int result = plugAct.handleDeviceSwitch(user.getUserAccount(),
                        user.getPassword(), "5", device.getDeviceNo(), "16", "5", value);
                return result;
            } catch (Exception e) {
                return 203;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // On success the percentage is cached as the device's value and saved, so the next
            // popup starts from it.
            if (result == 1) {
            	device.setVValue(value);
            	new DeviceAct(KHCurtainsActivity.this).updateDevice(device);
            } else {
            	cancelTask();
                AlertUtil.showDialog(KHCurtainsActivity.this, result);
            }
        }
    }
	
	/**
	 * First asks the device (by resource number, key "160") to perform the action. If that returns
	 * 1, it polls checkCode until it returns 200 or the attempts run out.
	 */
	class CheckCodeTask extends AsyncTask<Void, Void, Integer> {
		
		int milliseconds = 5000;
		int time = 8;
		String action;
		
		public CheckCodeTask(String action, int milliseconds, int time) {
			this.action = action;
			this.milliseconds = milliseconds;
			this.time = time;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				PlugAct plugAct = new PlugAct(KHCurtainsActivity.this);
				UserAct uAct = new UserAct(KHCurtainsActivity.this);
				User user = uAct.getUser();
				int result = plugAct.handleDeviceSwitch(user.getUserAccount(),
						user.getPassword(), "1", String.valueOf(device.getResourceNo()),
						"160", action, "");
				if (result == 1) {
					int errorCode = -1;
					// Returns the last non-200 code after all attempts, or -1 if time is 0. A
					// sleep also follows the final failed attempt, so 8 attempts wait 40 seconds
					// in all.
					for (int i = 0; i < time; i++) {
						DeviceAct dAct = new DeviceAct(KHCurtainsActivity.this);
						result = dAct.checkCode(
								user.getUserAccount(), user.getPassword(), 
								device.getDeviceNo(), action);
						if (result == 200) {
							return result;
						} else {						
							errorCode = result;
							Thread.sleep(milliseconds);
						}
					}
					return errorCode;
				} else {
					return result;
				}
			} catch (Exception e) {
				return 203;
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			progressBar.setVisibility(View.GONE);
			if (result == 200) {
				// A confirmed action is stored under key "C" and saved, and the popup is closed.
				device.setValue("C", action);
		    	DeviceAct dAct = new DeviceAct(KHCurtainsActivity.this);
		    	dAct.updateDevice(device);		    	
		    	if (action.equals("1")) {
		    		Toast.makeText(KHCurtainsActivity.this, R.string.check_code_success, Toast.LENGTH_SHORT).show();
		    	} else {
		    		Toast.makeText(KHCurtainsActivity.this, R.string.clear_code_success, Toast.LENGTH_SHORT).show();
		    	}
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			} else if (result < 0) {
				if (action.equals("1")) {
					if (device.getViewType().equals("9020")) {
						if (result == -101) {
							device.setValue("C", action);
					    	DeviceAct dAct = new DeviceAct(KHCurtainsActivity.this);
					    	dAct.updateDevice(device);
							AlertUtil.showAlert(KHCurtainsActivity.this, R.string.check_code_timeout);	
						}
						if (result == -100) {
							AlertUtil.showAlert(KHCurtainsActivity.this, R.string.check_code_failed);
						}
					} else {
						AlertUtil.showAlert(KHCurtainsActivity.this, R.string.check_code_failed);
					}
				} else {								
					AlertUtil.showAlert(KHCurtainsActivity.this, R.string.clear_code_failed);
				}
			} else {
				// Positive codes other than 200 go to the generic result dialog.
				AlertUtil.showDialog(KHCurtainsActivity.this, result);
			}
		}
	}
	
	/**
	 * Sends a single key, action and value to the device; only a result other than 1 is reported.
	 */
	class MotorReverseTask extends AsyncTask<Void, Void, Integer> {
		
		String value;
		String action;		
		String keyNumber;
		
		public MotorReverseTask(String keyNumber, String action, String value) {
			this.value = value;
			this.action = action;
			this.keyNumber = keyNumber;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				PlugAct plugAct = new PlugAct(KHCurtainsActivity.this);
				UserAct uAct = new UserAct(KHCurtainsActivity.this);
				User user = uAct.getUser();
				int result = plugAct.handleDeviceSwitch(user.getUserAccount(), 
						user.getPassword(), "5", device.getDeviceNo(), 
						keyNumber, action, value);
				return result;
			} catch (Exception e) {
				return 203;
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Hides the progress bar shown in onPreExecute before any result is reported.
			progressBar.setVisibility(View.GONE);
			if (result != 1) {				
				AlertUtil.showDialog(KHCurtainsActivity.this, result);
			}
		}
	}
	
	
}
