/*
 * Test activity that acts as both a click listener and an AP state listener, and both callbacks
 * ignore what they receive.
 */
package com.telsanex.v3.voice.wifiapconnection.testdemo;

import android.app.Activity;
import android.view.View;

import com.telsanex.v3.voice.wifiapconnection.box.IApStateListener;

/** 测试业务模块 */
public class TestBoxFunction extends Activity implements View.OnClickListener, IApStateListener {

	@Override
	/** AP 网卡状态回调 */
	public void apConfigWifiResult(int apState, String resultInfo) {
	}

	@Override
	public void onClick(View v) {
	}
}
