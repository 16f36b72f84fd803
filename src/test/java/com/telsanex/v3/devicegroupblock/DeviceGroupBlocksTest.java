package com.telsanex.v3.devicegroupblock;

import static org.junit.Assert.assertEquals;

import com.telsanex.v3.V3Session;
import com.telsanex.v3.deviceblock.DeviceBlocksTest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every device-group block opens on a synced device of its kind. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupBlocksTest {

    @Test
    public void everyGroupBlockOpens() throws Exception {
        V3Session.login();
        for (String pkg : new String[]{"", ".communication", ".electricmachinery", ".infrared", ".lamp", ".powersupply", ".wireless"}) {
            assertEquals(Collections.emptyList(),
                    V3Session.openPackage("com.telsanex.v3.devicegroupblock" + pkg, DeviceBlocksTest.VIEW_TYPES));
        }
    }
}
