/*
 * Drives an infrared amplifier popup built on TelsaNexMusicActivity, with a volume seek bar, a
 * power toggle and twelve input-source buttons. initPopupWindow installs the layout and calls
 * updateViews. updateViews reads the device's current values to set the title and the seek bar,
 * then wires the listeners and backgrounds. Each action becomes a ControlDeviceTask with three
 * string arguments, run on AsyncTask's thread pool. Power reads the stored "P" value to choose
 * what to send, and volume sends the seek bar's progress when the user lets go.
 */
package com.telsanex.v3.deviceblock.infrared;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SeekBar;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.communication.TelsaNexMusicActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

public class InfraredAmplifierActivity extends TelsaNexMusicActivity {

	@Override
	public void initPopupWindow() {
		// updateViews looks up views in this layout, so it must run after setupPopupWindow.
		setupPopupWindow(R.layout.popup_window_infrared_amplifier);
        updateViews();
	}

	@Override
	public void updateViews() {
        // Each call re-reads the device values and re-attaches the listeners. setOnClickListener
        // and setOnSeekBarChangeListener replace any earlier listener, so repeated calls do not
        // stack handlers.
        HelveticaTextView tvName = (HelveticaTextView) findViewById(R.id.tv_music_name);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seek_bar);
        String name = device.getValue("N");
        device.getValue("P");
        int volume = device.getIntegerValue("V");
        if(!device.getValue("S").equals("10")){

        }
        // Only values from 0 to 100 are applied; a reading such as 150 or -1 leaves the bar at its
        // previous progress.
        if(volume >= 0 && volume <= 100) {
            seekBar.setProgress(volume);
        }
        // Title precedence: the group name wins whenever deviceGroup is set. Otherwise a device
        // "N" value of "" or "0" shows blank, and any other text is shown as is.
        if(deviceGroup != null) {
            tvName.setText(deviceGroup.getName());
        } else if(name.isEmpty() || name.equals("0")) {
            tvName.setText("");
        } else {
            tvName.setText(name);
        }

        // Every button is routed to onClick below, which dispatches by view id.
        findViewById(R.id.btn_power).setOnClickListener(this);
        findViewById(R.id.btn_blue).setOnClickListener(this);
        findViewById(R.id.btn_dvd).setOnClickListener(this);
        findViewById(R.id.btn_tv).setOnClickListener(this);
        findViewById(R.id.btn_game).setOnClickListener(this);
        findViewById(R.id.btn_aux).setOnClickListener(this);
        findViewById(R.id.btn_cd).setOnClickListener(this);
        findViewById(R.id.btn_usb).setOnClickListener(this);
        findViewById(R.id.btn_fm).setOnClickListener(this);
        findViewById(R.id.btn_net).setOnClickListener(this);
        findViewById(R.id.btn_mpl).setOnClickListener(this);
        findViewById(R.id.btn_cbl).setOnClickListener(this);
        findViewById(R.id.btn_ira).setOnClickListener(this);

        // set background
        ColorUtils.setLayerDrawable(this, (HelveticaButton) findViewById(R.id.btn_power), R.drawable.bg_7_keys_power_pressed, R.drawable.bg_7_keys_power);
        ColorUtils.setLayerDrawable(this, (HelveticaButton) findViewById(R.id.btn_blue), R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, (HelveticaButton) findViewById(R.id.btn_dvd), R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, (HelveticaButton) findViewById(R.id.btn_tv), R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, (HelveticaButton) findViewById(R.id.btn_game), R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, (HelveticaButton) findViewById(R.id.btn_aux), R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, (HelveticaButton) findViewById(R.id.btn_cd), R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, (HelveticaButton) findViewById(R.id.btn_usb), R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, (HelveticaButton) findViewById(R.id.btn_fm), R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, (HelveticaButton) findViewById(R.id.btn_net), R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, (HelveticaButton) findViewById(R.id.btn_mpl), R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, (HelveticaButton) findViewById(R.id.btn_cbl), R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, (HelveticaButton) findViewById(R.id.btn_ira), R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);

        // Only the release of a drag sends a command; the other two callbacks are left empty.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
                // The sound plays on every release, while the volume command is sent only when
                // isDeviceOnline is true. For example, dragging to 40 and releasing sends ("48",
                // "1", "40").
                Utils.addButtonSound(InfraredAmplifierActivity.this, "sound/sb.WAV");
                if(isDeviceOnline()) {
                    new ControlDeviceTask("48", "1", String.valueOf(seekBar.getProgress())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
			}
			
			// No command is sent while the drag is in progress, so one drag produces at most one
			// volume command.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
	}

	@Override
	public void onClick(View v) {
        // The base class handles the click first; unmatched ids do nothing further here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_power:
            {
                // Toggles on the stored power value: "1" sends "2", and any other value, including
                // empty, sends "1". The result depends on how recently the device's "P" value was
                // refreshed.
                String powerState = device.getValue("P");
                String switchState = "1";
                if(powerState.equals("1")) {
                    switchState = "2";
                }
                // THREAD_POOL_EXECUTOR lets tasks from rapid taps run concurrently instead of
                // queuing serially.
                new ControlDeviceTask("80", "1", switchState).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case R.id.btn_blue:
            {
                // Every input button sends "32" and "1" and differs only in the third code shown
                // in its case. Unlike the seek bar, these sends are not gated on isDeviceOnline.
                new ControlDeviceTask("32", "1", "17").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case R.id.btn_dvd:
            {
                new ControlDeviceTask("32", "1", "3").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case R.id.btn_tv:
            {
                new ControlDeviceTask("32", "1", "5").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case R.id.btn_game:
            {
                new ControlDeviceTask("32", "1", "20").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case R.id.btn_aux:
            {
                new ControlDeviceTask("32", "1", "6").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case R.id.btn_cd:
            {
                new ControlDeviceTask("32", "1", "13").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case R.id.btn_usb:
            {
                new ControlDeviceTask("32", "1", "1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case R.id.btn_fm:
            {
                new ControlDeviceTask("32", "1", "2").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case R.id.btn_net:
            {
                new ControlDeviceTask("32", "1", "19").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case R.id.btn_mpl:
            {
                new ControlDeviceTask("32", "1", "18").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case R.id.btn_cbl:
            {
                new ControlDeviceTask("32", "1", "16").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case R.id.btn_ira:
            {
                new ControlDeviceTask("32", "1", "11").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
        }
	}
}
