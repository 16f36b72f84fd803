/*
 * An empty subclass of WarmActivity, so all behaviour comes from the parent.
 */
package com.telsanex.v3.devicegroupblock.communication;

import com.telsanex.v3.deviceblock.communication.WarmActivity;

public class DGWarmActivity extends WarmActivity{

}
