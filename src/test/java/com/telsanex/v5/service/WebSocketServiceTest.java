package com.telsanex.v5.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.launch.SignIn;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {

    final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(DeviceEvent e) {
        events.add(e.getDeviceNo());
    }

    @Test
    public void backgroundServicesStart() throws Exception {
        SignIn.demo();
        Robolectric.buildService(ProductConfigService.class).create().startCommand(0, 1);
        Robolectric.buildService(AIUIUploadService.class).create().startCommand(0, 1);
        SignIn.settle();
    }

    @Test
    public void aDeviceStatePushedByTheCloudReachesTheAppsEvent() throws Exception {
        Context c = SignIn.demo();
        EventBus.getDefault().register(this);
        Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1);
        SignIn.settle();
        // a command to the cloud (as from another phone) comes back to every linked app as a push
        OperateRequestUtils.operateDevice(c, "H1", "D1", "1", "1", "", new MyObserver<THResult>(c) {
            public void onSuccess(THResult result) {
            }

            public void onFail(Throwable e, String errorMsg) {
            }

            public void onFinish() {
            }
        });
        for (int i = 0; i < 40 && !events.contains("D1"); i++) SignIn.settle();
        EventBus.getDefault().unregister(this);
        assertEquals("1", DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo("D1").getState());
    }
}
