/*
 * Adds nothing to BaseSmartAPActivity; all of its behaviour comes from that base class.
 */
package com.telsanex.v5.main.my.coor.add.rseries.smartap;

import com.telsanex.v5.main.my.coor.add.BaseSmartAPActivity;

public class RSeriesSmartAPActivity extends BaseSmartAPActivity {
}
