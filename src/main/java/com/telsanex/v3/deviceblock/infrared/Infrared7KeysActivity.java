package com.telsanex.v3.deviceblock.infrared;

import com.telsanex.v3.deviceblock.wireless.Wireless7KeysActivity;

/**
 * 紅外線遙控-非相遙控器 ( 七個按鈕 )
 */
public class Infrared7KeysActivity extends Wireless7KeysActivity {

}
