/*
 * Group version of the seven-key wireless remote. Pressing a direction or center button shows its
 * highlight image and sends its key code at once, and releasing hides the highlights 100 ms later.
 * The power and menu checkboxes send keys "1" and "2" on click. Every call passes false as
 * controlDevice's second argument.
 */
package com.telsanex.v3.devicegroupblock.wireless;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.wireless.Wireless7KeysActivity;

public class DGWireless7KeysActivity extends Wireless7KeysActivity {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Direction commands go out on ACTION_DOWN rather than on click, so the code is sent as
        // soon as the finger touches: right "6", up "3", down "4", left "5", center "7". Other
        // actions, such as ACTION_MOVE, do nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.btn_right:
                        mRightImage.setVisibility(View.VISIBLE);
                        controlDevice("6", false);
                        break;
                    case R.id.btn_up:
                        mUpImage.setVisibility(View.VISIBLE);
                        controlDevice("3", false);
                        break;
                    case R.id.btn_down:
                        mDownImage.setVisibility(View.VISIBLE);
                        controlDevice("4", false);
                        break;
                    case R.id.btn_left:
                        mLeftImage.setVisibility(View.VISIBLE);
                        controlDevice("5", false);
                        break;
                    case R.id.btn_center:
                        mCenterImage.setVisibility(View.VISIBLE);
                        controlDevice("7", false);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Hiding is delayed by 100 ms so that even a very quick tap shows its highlight
                // briefly.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideBackgroundImages();
                    }
                }, 100);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own press and click handling
        // still runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.power_checkbox:
                controlDevice("1", false);
                break;
            case R.id.menu_checkbox:
                controlDevice("2", false);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
