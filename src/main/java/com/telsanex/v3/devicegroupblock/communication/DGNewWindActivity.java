/*
 * An empty subclass of NewWindActivity, so all behaviour comes from the parent.
 */
package com.telsanex.v3.devicegroupblock.communication;

import com.telsanex.v3.deviceblock.communication.NewWindActivity;

public class DGNewWindActivity extends NewWindActivity {

}
