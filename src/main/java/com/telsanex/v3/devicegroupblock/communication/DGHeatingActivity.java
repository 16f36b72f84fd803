/*
 * Reuses HeatingActivity's behavior unchanged under a separate activity class, adding no members.
 */
package com.telsanex.v3.devicegroupblock.communication;

import com.telsanex.v3.deviceblock.communication.HeatingActivity;

public class DGHeatingActivity extends HeatingActivity {
}
