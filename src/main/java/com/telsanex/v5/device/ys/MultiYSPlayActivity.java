package com.telsanex.v5.device.ys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.device.ys.fragment.YSMultiFragment;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;

/**
 * Plays the house's cameras ("ys_multi") four to a page; a tap picks a camera and OK hands its
 * serial back as "ThinkID" for the live view to switch to. A camera that needs its verify code
 * opens the code screen; the code, and the screen going off, restart the picked camera.
 */
public class MultiYSPlayActivity extends BaseSmallToolbarActivity {

    /** Cameras per page, one per surface of the page. */
    static final int PAGE_SIZE = 4;
    public static final String ACTION_VERIFY_CODE = "com.telsanex.v3.ys.verify.code";

    private ViewPager viewPager;
    private final ArrayList<YSMultiFragment> pages = new ArrayList<>();
    private String selectedDevice = "";
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (viewPager != null && viewPager.getCurrentItem() < pages.size()) {
                pages.get(viewPager.getCurrentItem()).startPlay(intent);
            }
        }
    };

    @Override
    protected int getItemLayout() {
        return R.layout.activity_multi_ys_play;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setToolbarRightTextView(R.string.ok, v -> {
            setResult(RESULT_OK, new Intent().putExtra("ThinkID", selectedDevice));
            finish();
        });
        String deviceNo = getIntent().getStringExtra("device_no");
        TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        if (device != null) {
            TbCoordinator coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(device.getTerminalSequence());
            if (coordinator != null && coordinator.getThinkID() != null) selectedDevice = coordinator.getThinkID();
        }
        ArrayList<EZDeviceInfo> cameras = getIntent().getParcelableArrayListExtra("ys_multi");
        if (cameras != null) {
            for (int i = 0; i < cameras.size(); i += PAGE_SIZE) {
                ArrayList<EZDeviceInfo> page = new ArrayList<>(cameras.subList(i, Math.min(i + PAGE_SIZE, cameras.size())));
                pages.add(YSMultiFragment.newInstance(page, deviceNo, null));
            }
        }
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        IntentFilter filter = new IntentFilter(ACTION_VERIFY_CODE);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public String getSelectedDevice() {
        return selectedDevice;
    }

    /**
     * Picks the camera with the serial; needsCode says it asked for its verify code, which the
     * code screen then takes.
     */
    public void setSelectedDevice(String serial, boolean needsCode) {
        selectedDevice = serial;
        if (needsCode) startActivity(new Intent(this, YSVerifyCodeActivity.class));
    }
}
