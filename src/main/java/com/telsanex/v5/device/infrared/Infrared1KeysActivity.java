/*
 * Reuses the wireless one-key screen unchanged, adding no behaviour of its own.
 */
package com.telsanex.v5.device.infrared;

import com.telsanex.v5.device.wireless.Wireless1KeysActivity;

public class Infrared1KeysActivity extends Wireless1KeysActivity {
}
