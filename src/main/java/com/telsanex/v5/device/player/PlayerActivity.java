/*
 * Shows a player remote as pages in a vertical pager and turns button messages into device control
 * calls. The PlayerPagerAdapter gets the inherited handler, and the MSG_ constants it defines are
 * handled in mainHandlerMessage. Most of them map to a fixed key, type and status string triple
 * that is sent through actionControlDevice, and only while the device is online. Two messages
 * instead move the pager between its first and second page. refreshDevice forwards nothing until
 * initView has created the adapter.
 */
package com.telsanex.v5.device.player;

import android.os.Message;

import butterknife.BindView;

import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;
import com.telsanex.v5.device.adapter.PlayerPagerAdapter;
import com.telsanex.v5.widget.VerticalViewPager;

/**
 * @description 播放器
 */
public class PlayerActivity extends BaseWirelessKeysActivity {
    /**
     * Stays null until initAdapter runs, and refreshDevice checks for that before forwarding the
     * device.
     */
    private PlayerPagerAdapter mAdapter;

    @BindView(R.id.vp_player)
    VerticalViewPager viewPager;

    @Override
    protected void refreshDevice() {
        if (mAdapter != null) {
            mAdapter.refeshDevice(device);
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_player;
    }

    @Override
    public boolean haveStudyMode() {
        // Returning false tells the base class this screen has no study mode.
        return false;
    }

    @Override
    public void initView() {
        initAdapter();
    }

    private void initAdapter() {
        // The adapter receives baseHandler so that clicks on its pages can be posted as messages
        // that the switch below handles.
        mAdapter = new PlayerPagerAdapter(this, device, baseHandler);
        // Calls setPaging(false) on the custom pager, and the page changes on this screen are made
        // by setCurrentItem in the handler.
        viewPager.setPaging(false);
        viewPager.setAdapter(mAdapter);
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        // The superclass sees every message first, and any what value without a case below falls
        // through the switch with no effect.
        super.mainHandlerMessage(msg);
        switch (msg.what) {
            case PlayerPagerAdapter.MSG_MENU_CLICK:
                updatePlayerState("49", "1", "1");
                break;
            case PlayerPagerAdapter.MSG_HOME_CLICK:
                updatePlayerState("49", "1", "2");
                break;
            // Power on, play, pause and power off call actionControlDevice directly with the same
            // online check that updatePlayerState applies, so they behave like the other commands.
            case PlayerPagerAdapter.MSG_POWERON_CLICK:
                if (isDeviceOnline()) {
                    actionControlDevice(device, "16", "1", "0", false, 0);
                }
                break;
            case PlayerPagerAdapter.MSG_UP_CLICK:
                updatePlayerState("49", "1", "4");
                break;
            case PlayerPagerAdapter.MSG_DOWN_CLICK:
                updatePlayerState("49", "1", "5");
                break;
            case PlayerPagerAdapter.MSG_LEFT_CLICK:
                updatePlayerState("49", "1", "6");
                break;
            case PlayerPagerAdapter.MSG_RIGHT_CLICK:
                updatePlayerState("49", "1", "7");
                break;
            case PlayerPagerAdapter.MSG_CENTER_CLICK:
                updatePlayerState("49", "1", "8");
                break;
            case PlayerPagerAdapter.MSG_RETURN_CLICK:
                updatePlayerState("49", "1", "3");
                break;
            case PlayerPagerAdapter.MSG_PLAY_CLICK:
                if (isDeviceOnline()) {
                    actionControlDevice(device, "80", "1", "1", false, 0);
                }
                break;
            case PlayerPagerAdapter.MSG_PAUSE_CLICK:
                if (isDeviceOnline()) {
                    actionControlDevice(device, "80", "1", "2", false, 0);
                }
                break;
            case PlayerPagerAdapter.MSG_STOP_CLICK:
                // Stop uses the same key "80" as play and pause but goes through the helper, which
                // has the same effect as the direct calls.
                updatePlayerState("80", "1", "0");
                break;
            case PlayerPagerAdapter.MSG_POWEROFF_CLICK:
                if (isDeviceOnline()) {
                    actionControlDevice(device, "16", "0", "0", false, 0);
                }
                break;
            case PlayerPagerAdapter.MSG_CAPTIONS_CLICK:
                updatePlayerState("49", "1", "10");
                break;
            case PlayerPagerAdapter.MSG_TRACK_CLICK:
                updatePlayerState("49", "1", "9");
                break;
            case PlayerPagerAdapter.MSG_PREVIOUS_CLICK:
                updatePlayerState("49", "1", "12");
                break;
            case PlayerPagerAdapter.MSG_NEXT_CLICK:
                updatePlayerState("49", "1", "11");
                break;
            case PlayerPagerAdapter.MSG_UP_PAGE_CLICK:
                updatePlayerState("49", "1", "13");
                break;
            case PlayerPagerAdapter.MSG_DOWN_PAGE_CLICK:
                updatePlayerState("49", "1", "14");
                break;
            case PlayerPagerAdapter.MSG_TO_FIRST_CLICK:
                // Indexes 0 and 1 are the adapter's first and second pages, and these two cases
                // send nothing to the device.
                viewPager.setCurrentItem(0);
                break;
            case PlayerPagerAdapter.MSG_TO_SECOND_CLICK:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Passes key, type and status unchanged, with the trailing false and 0 that every command on
     * this screen uses, and does nothing while the device is offline.
     */
    private void updatePlayerState(String key, String type, String status) {
        if (isDeviceOnline()) {
            actionControlDevice(device, key, type, status, false, 0);
        }
    }
}
