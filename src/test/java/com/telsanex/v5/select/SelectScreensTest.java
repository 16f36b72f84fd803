package com.telsanex.v5.select;

import android.content.Context;
import android.content.Intent;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.PatternLinkageItem;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.launch.SignIn;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectScreensTest {

    @Test
    public void everyScreenOpensWithTheExtrasItsCallerPasses() throws Exception {
        Context c = SignIn.demo();
        ArrayList<TbDevice> all = new ArrayList<>(DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB());
        SignIn.open(
                new Intent(c, SelectDeviceActivity.class).putExtra("pattern_no", "P1").putExtra("select_type", 256),
                new Intent(c, SelectDeviceActivity.class).putExtra("select_type", 258),
                new Intent(c, SearchDeviceActivity.class).putParcelableArrayListExtra("all_device_search", all),
                new Intent(c, SearchK8DeviceActivity.class).putParcelableArrayListExtra("all_device_search", all),
                new Intent(c, SelectLinkageActivity.class).putExtra("pattern_no", "P1"),
                new Intent(c, SearchLinkageActivity.class).putParcelableArrayListExtra("all_linkage_search", new ArrayList<PatternLinkageItem>()));
    }
}
