/*
 * Group version of the three-key wireless screen: buttons 1 to 3 send keys "1" to "3" with indexes
 * 0 to 2 through the inherited controlDevice, and other clicks go to the parent. Both onCreate
 * overloads hide the inherited checkbox once the parent has built the screen.
 */
package com.telsanex.v3.devicegroupblock.wireless;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.wireless.Wireless3KeysActivity;

public class DGWireless3KeysActivity extends Wireless3KeysActivity {
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_1:
                controlDevice("1", true, 0);
                break;
            case R.id.btn_2:
                controlDevice("2", true, 1);
                break;
            case R.id.btn_3:
                controlDevice("3", true, 2);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the parent has had its chance to assign checkBox; a null
        // checkBox is skipped rather than dereferenced.
        if (checkBox != null) {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * The persistable-state overload of onCreate hides the checkbox as well.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        if (checkBox != null) {
            checkBox.setVisibility(View.GONE);
        }
    }
}
