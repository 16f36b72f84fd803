package com.telsanex.v5.device.setting.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v3.wxapi.WXEntryActivity;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.device.setting.options.SettingRows;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceShareTest {

    @Before
    public void login() throws Exception {
        DeviceScreens.login();
    }

    private static ShareListActivity friendShares() throws Exception {
        DeviceShareActivity ways = SettingRows.open("D80", R.id.setting_share, DeviceShareActivity.class);
        assertEquals("2", SettingRows.value(ways, R.id.setting_wechat));
        return SettingRows.next(ways, R.id.setting_wechat, ShareListActivity.class);
    }

    @Test
    public void cancelledShareLeavesTheCloudAndTheCount() throws Exception {
        ShareListActivity a = friendShares();
        RecyclerView list = a.rvSharing;
        list.layout(0, 0, 480, 1600);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_image).performClick();
        SettingRows.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        a.onBackPressed();
        assertEquals("1", SettingRows.value(SettingRows.settings("D80"), R.id.setting_share));
    }

    @Test
    public void shareToWeChatHandsTheDeviceAndTimeToWeChat() throws Exception {
        WXShareActivity a = SettingRows.next(friendShares(), R.id.tv_add_share, WXShareActivity.class);
        a.findViewById(R.id.tv_share).performClick();
        Intent wx = shadowOf(a).getNextStartedActivity();
        assertEquals(1, wx.getIntExtra("share_type", 0));
        assertEquals("10", wx.getStringExtra("share_time")); // the first duration, in minutes
        assertEquals("D80", ((TbDevice) wx.getParcelableExtra("device")).getDeviceNo());
        // WeChat answers; the share screen closes
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
        shadowOf(a).receiveResult(wx, shadowOf(entry).getResultCode(), null);
        assertTrue(a.isFinishing());
    }
}
