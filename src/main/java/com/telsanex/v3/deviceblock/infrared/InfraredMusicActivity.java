/*
 * Shows the infrared music popup layout and defers click handling to BaseBlockActivity, whose
 * onClick runs before this class's switch.
 */
package com.telsanex.v3.deviceblock.infrared;

import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;

public class InfraredMusicActivity extends BaseBlockActivity {

	@Override
	public void initPopupWindow() {
		// Only installs the layout; this class looks up no views and registers no listeners.
		setupPopupWindow(R.layout.popup_window_infrared_music);
	}

	@Override
	public void onClick(View v) {
        super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_1:
			break;
		case R.id.btn_2:
			break;
		case R.id.btn_3:
			break;
		case R.id.btn_4:
			break;
		case R.id.btn_5:
			break;
		case R.id.btn_6:
			break;
		case R.id.btn_7:
			break;
		case R.id.btn_8:
			break;
		case R.id.btn_9:
			break;
		case R.id.btn_10:
			break;
		}
	}
}
