/*
 * Test activity that is its own click listener, with a handler that ignores clicks.
 */
package com.telsanex.v3.voice.wifiapconnection.testdemo;

import android.app.Activity;
import android.view.View;

/** 测试功能模块 */
public class TestAssistantFuncation extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}

}
