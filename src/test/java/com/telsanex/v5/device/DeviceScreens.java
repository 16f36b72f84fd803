package com.telsanex.v5.device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.service.ProductConfigService;
import com.telsanex.v5.util.dbmanager.AsyncDBManager;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Device screen tests: log in and sync house H1 the way LoginActivity does, open screens with the extras their callers pass. */
public final class DeviceScreens {
    private DeviceScreens() {
    }

    public static void login() throws Exception {
        testsupport.CloudSupport.start();
        Context ctx = RuntimeEnvironment.getApplication();
        int[] done = {0};
        AsyncDBManager.setIsSync(false);
        AsyncDBManager.loginAccount(ctx, 1, "13800000000", "demo1234", null, listener(done));
        await(() -> done[0] != 0);
        sync();
    }

    /** Fetches the house's devices and states again, as the device lists do. */
    public static void sync() throws Exception {
        int[] done = {0};
        AsyncDBManager.syncDataFromServer(RuntimeEnvironment.getApplication(), "H1", null,
                AsyncDBManager.SYNCS_DEFAULT_UNDER_HOME_ITEMS, false, listener(done));
        await(() -> done[0] == AsyncDBManager.getTypeCount() || done[0] < 0);
    }

    /** Fetches the models' product configs (modes, ranges) as MainActivity does, through ProductConfigService. */
    public static void productConfigs(String subType) throws Exception {
        Robolectric.buildService(ProductConfigService.class).create().startCommand(0, 1);
        await(() -> DeviceTaskHandler.getInstance().getDeviceConfigFromDbBySubtype(subType) != null);
    }

    /** The list's item at the position as its adapter binds it (a full-width item of a horizontal list may be off screen). */
    @SuppressWarnings("unchecked")
    public static View item(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static AsyncDBManager.SyncDataListener listener(int[] done) {
        return new AsyncDBManager.SyncDataListener() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onResult(int result) {
                done[0] = result;
            }
        };
    }

    /** Runs the main looper until the condition holds, 30 s at most. */
    public static void await(BooleanSupplier until) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; !until.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for about 5 s while the stand-in's replies land. */
    public static void settle() throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A device of the given type and subtype in the app's store, as the device sync writes it. */
    public static String device(String no, String type, String subType) {
        TbDevice d = new TbDevice();
        d.setDeviceNo(no);
        d.setType(type);
        d.setSubType(subType);
        d.setName(no);
        d.setRoomNo("R000000000000000000000001");
        d.setRoomName("Living room");
        d.setTerminalSequence("C0001");
        d.setCoordSequence("C0001");
        d.setState("1");
        d.setValue("loadsetting:0;variableratio:1;temperature:25;brightnessvalue:60");
        d.setIsOnline("1");
        d.setIsUse("1");
        DeviceTaskHandler.getInstance().put(d);
        return no;
    }

    /** Switches a seed device back through the app's operate request and waits for the answer. */
    public static void switchAtCloud(String no, String action) throws Exception {
        boolean[] done = {false};
        OperateRequestUtils.operateDevice(RuntimeEnvironment.getApplication(), "H1", no, "0", action, "", new MyObserver(RuntimeEnvironment.getApplication(), false) {
            @Override
            public void onSuccess(THResult result) {
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        in.setAction(extras.getAction());
        return Robolectric.buildActivity(screen, in).setup().get();
    }

    /** Opens each screen {class, type, subType} with a device of that kind and fails with those that crash. */
    public static void assertOpen(Object[][] screens, Intent extras) {
        List<String> crashed = new ArrayList<>();
        int n = 0;
        for (Object[] s : screens) {
            String no = device("T" + (n++), (String) s[1], (String) s[2]);
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> c = (Class<? extends Activity>) s[0];
                open(c, new Intent(extras).putExtra("device_no", no));
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                crashed.add(((Class<?>) s[0]).getSimpleName() + ": " + e);
            }
        }
        assertTrue(crashed.toString(), crashed.isEmpty());
    }
}
