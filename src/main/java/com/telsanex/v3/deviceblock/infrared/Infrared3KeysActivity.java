package com.telsanex.v3.deviceblock.infrared;

import com.telsanex.v3.deviceblock.wireless.WirelessShutterActivity;

/**
 * 紅外線遙控-非相遙控器 ( 三個按鈕 )
 */
public class Infrared3KeysActivity extends WirelessShutterActivity {

}
