/*
 * Checks that a device block's control and refresh tasks reach a web service and apply its answer.
 * The tests use a GasValveActivity and an ElectricMachineryActivity against a local HttpServer.
 * That server records each request and wraps the current answer in a SOAP envelope. setUp starts
 * the server and points the telsanex.ws.host property at it. It also gives Sugar ORM its model
 * package, starts the database and saves a user. tearDown undoes these steps in turn. Each test
 * sets answer before it starts a task, waits on get(), then idles the main looper so the task's
 * main-thread result step runs.
 */
package com.telsanex.v3.deviceblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import com.orm.SugarContext;
import com.sun.net.httpserver.HttpServer;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.deviceblock.electricmachinery.ElectricMachineryActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Sounds;

/**
 * A device block's commands and refreshes go through core's SOAP calls to a server on this
 * machine, and the block keeps what the server answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseBlockActivityTest {

    private HttpServer server;
    /**
     * The answer is volatile because the server's handler thread reads it while the test thread
     * sets it; the same holds for the request and the path.
     */
    private volatile String answer;
    private volatile String request;
    private volatile String path;
    /**
     * Every request body is kept, in arrival order; a copy-on-write list lets the test iterate
     * while the handler thread appends.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                // The body is copied one byte at a time until read returns -1.
                for (int b; (b = in.read()) >= 0; ) {
                    buf.write(b);
                }
                request = buf.toString("UTF-8");
                requests.add(request);
            }
            // The & is escaped before the <, so the "&lt;" added second is not turned into
            // "&amp;lt;".
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><serviceResponse xmlns=\"http://www.homecloud.example/\"><serviceResult>"
                    + answer.replace("&", "&amp;").replace("<", "&lt;")
                    + "</serviceResult></serviceResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            // The length sent is the exact byte count of the UTF-8 body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("telsanex.ws.host", "http://127.0.0.1:" + server.getAddress().getPort());

        Application app = RuntimeEnvironment.getApplication();
        MyApplication.sApplicationContext = app;
        Bundle meta = new Bundle();
        // Sugar ORM reads DOMAIN_PACKAGE_NAME from the application metadata to find its model
        // classes, so this must be in place before SugarContext.init.
        meta.putString("DOMAIN_PACKAGE_NAME", "com.telsanex.core.model");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        SugarContext.init(app);
        // A saved user account gives the tasks a login to send with their calls.
        User user = new User();
        user.setUserAccount("13800000000");
        user.setPassword("pw");
        user.save();
        Sounds.know();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("telsanex.ws.host");
        SugarContext.terminate();
    }

    /**
     * Saves device D1 as closed ("0") and online, then hands it to the screen as the "device"
     * extra; only create() runs, so the screen is not resumed.
     */
    private <T extends BaseBlockActivity> T open(Class<T> screen, String viewType) {
        Device device = new Device();
        device.setDeviceNo("D1");
        device.setName("Valve");
        device.setViewType(viewType);
        device.setState("0");
        device.setIsOnline("1");
        device.save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("device", device);
        return Robolectric.buildActivity(screen, intent).create().get();
    }

    @Test
    public void controlTaskSendsTheKeyAndKeepsTheStateOnlyOnSuccess() throws Exception {
        GasValveActivity activity = open(GasValveActivity.class, "9027");

        // A status other than 200 counts as a failure, so D1 must still read "0" from the database
        // afterwards.
        answer = "{\"head\":{\"code\":\"120\",\"status\":9001},\"body\":{}}";
        activity.new ControlDeviceTask(activity.device, "33", "1", "D1", "", false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        // get() waits only for the background work; the result step is posted to the main looper,
        // and idling runs it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", new DeviceAct(activity).getDeviceFromDB("D1").getState());

        answer = "{\"head\":{\"code\":\"120\",\"status\":200},\"body\":{}}";
        activity.new ControlDeviceTask(activity.device, "33", "1", "D1", "", false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/wsi/action/ActionWebService.asmx", path);
        // The request is SOAP XML, so the quotes of the JSON command arrive escaped as &quot;.
        assertTrue(request.contains("&quot;FKeyNum&quot;:&quot;33&quot;"));
        assertEquals("1", new DeviceAct(activity).getDeviceFromDB("D1").getState());
    }

    @Test
    public void updateTaskShowsTheStateTheServerHolds() throws Exception {
        GasValveActivity activity = open(GasValveActivity.class, "9027");
        // The server's FState of "1" should turn the screen's device to open.
        answer = "{\"head\":{\"code\":\"126\",\"status\":200},\"body\":{\"device\":{\"FValue\":\"\",\"FState\":\"1\"}}}";
        activity.new UpdateDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.device.isOpen());
    }

    @Test
    public void shutterKeysOfAMotorSendItsOwnCommand() throws Exception {
        ElectricMachineryActivity activity = open(ElectricMachineryActivity.class, "9004");
        answer = "{\"head\":{\"code\":\"120\",\"status\":200},\"body\":{}}";
        activity.findViewById(R.id.btn_2).performClick();
        // a block left open by an earlier test may still refresh through this server: find the command among the requests
        String command = null;
        // The command is searched for up to 100 times at 100 ms apart, about 10 seconds in all.
        for (int i = 0; i < 100 && command == null; i++) {
            for (String each : requests) {
                if (each.contains("FKeyNum")) {
                    command = each;
                }
            }
            Thread.sleep(100);
        }
        assertTrue(command.contains("&quot;FKeyNum&quot;:&quot;1&quot;"));
        assertTrue(command.contains("&quot;FAction&quot;:&quot;2&quot;"));
    }
}
