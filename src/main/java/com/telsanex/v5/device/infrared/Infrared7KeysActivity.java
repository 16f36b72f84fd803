/*
 * Behaves exactly as Wireless7KeysActivity, adding nothing to it.
 */
package com.telsanex.v5.device.infrared;

import com.telsanex.v5.device.wireless.Wireless7KeysActivity;

public class Infrared7KeysActivity extends Wireless7KeysActivity {
}
