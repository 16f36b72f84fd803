/*
 * Runs real Retrofit calls through MyObserver against a local JDK HttpServer and checks which
 * callbacks the observer gets for a good reply, a service error code and an HTTP 500. The server
 * starts once per class on a free loopback port. Its URL goes into the system property and
 * NetConstants.BaseUrl before any service is built, and the server stops after the last test. The
 * login handler keeps the raw request body in a shared static, so the first test can inspect the
 * envelope that body() builds. No scheduler is set and RxJava2CallAdapterFactory.create() gives
 * synchronous calls, so every assertion runs right after subscribe without waiting.
 */
package com.telsanex.networkmodule.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.sun.net.httpserver.HttpServer;
import com.telsanex.networkmodule.bean.BaseResponse;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.event.HouseNonExistent;
import com.telsanex.networkmodule.network.factory.CustomizeGsonConverterFactory;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A real Retrofit call to a small HTTP server on 127.0.0.1, reached through the telsanex.baseUrl
 * setting; each path answers as the service would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyObserverTest {

    /**
     * The paths are relative, so Retrofit resolves them against the base URL, which has to end in
     * a slash.
     */
    interface Service {
        @POST("user/login")
        Observable<BaseResponse> login(@Body RequestBody body);

        @POST("house/get")
        Observable<BaseResponse> house(@Body RequestBody body);

        @POST("broken")
        Observable<BaseResponse> broken(@Body RequestBody body);
    }

    private static HttpServer server;
    /**
     * Only the login handler sets this, on the server's thread. Its value stays from whichever
     * login call came last.
     */
    private static String lastRequest;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, read back below. A backlog of 0 means the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user/login", exchange -> {
            lastRequest = read(exchange.getRequestBody());
            // The login reply is a JSON array holding one envelope with code 10000 and a body
            // carrying accessToken "t1". The test expects it to reach onSuccess with that body.
            reply(exchange, 200, "[{\"id\":\"1\",\"result\":{\"code\":\"10000\",\"msg\":\"OK\",\"body\":{\"accessToken\":\"t1\"}}}]");
        });
        // Code 10015 with no body. The test expects onFail with "10015", no Throwable, and one
        // HouseNonExistent event on the default EventBus.
        server.createContext("/house/get", exchange -> reply(exchange, 200, "{\"id\":\"2\",\"result\":{\"code\":\"10015\",\"msg\":\"no house\"}}"));
        // A 500 with a plain-text body, so the failure comes from the HTTP layer rather than from
        // a parsed envelope.
        server.createContext("/broken", exchange -> reply(exchange, 500, "down"));
        server.start();
        // The trailing slash is needed so the relative @POST paths append to it rather than
        // replace its last segment.
        System.setProperty("telsanex.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        NetConstants.BaseUrl = System.getProperty("telsanex.baseUrl"); // read once per JVM; an earlier test may have set it
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Reads until read returns -1 at end of stream (or 0), then decodes the collected bytes as
     * UTF-8.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The exact byte count becomes Content-Length. Headers must go out before the body is
        // written, and closing the stream ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A new Retrofit is built on each call and reads NetConstants.BaseUrl at that moment, so it
     * only works after startServer has set it. CustomizeGsonConverterFactory turns the reply text
     * into BaseResponse.
     */
    private static Service service() {
        return new Retrofit.Builder()
                .baseUrl(NetConstants.BaseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomizeGsonConverterFactory.create())
                .build().create(Service.class);
    }

    private static RequestBody body(JSONObject params) {
        // The params are wrapped by NetConstants.getJsonObject. The first test shows the sent JSON
        // has an "id" and the params nested under "params".
        return RequestBody.create(NetConstants.getJsonObject(params).toString(), MediaType.parse("application/json"));
    }

    /** Records what the observer was told. */
    static class Recorder extends MyObserver<THResult> {
        /**
         * Each callback appends a string, so one assertion checks both which callbacks ran and
         * that "finish" came last.
         */
        final List<String> calls = new ArrayList<>();
        THResult result;
        Throwable error;

        Recorder() {
            super(null);
        }

        @Override
        public void onSuccess(THResult result) {
            this.result = result;
            calls.add("success");
        }

        @Override
        public void onFail(Throwable e, String errorMsg) {
            error = e;
            // The message is part of the record. A service error gives its code here ("10015"),
            // and an HTTP failure gives a message starting "HTTP 500".
            calls.add("fail " + errorMsg);
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    public static class HouseEvents {
        int count;

        @Subscribe
        public void on(HouseNonExistent event) {
            count++;
        }
    }

    @Test
    public void successfulReplyReachesOnSuccessWithItsBody() throws Exception {
        Recorder recorder = new Recorder();
        service().login(body(new JSONObject().put("userAccount", "ann"))).subscribe(recorder);

        // Exactly one success followed by finish, with no fail in between.
        assertEquals("[success, finish]", recorder.calls.toString());
        // The body comes from the first element of the login reply array.
        assertEquals("t1", recorder.result.getBody().get("accessToken").getAsString());
        // Checks what the client sent: the envelope built by body() holds an "id" and the given
        // params under "params".
        JSONObject sent = new JSONObject(lastRequest);
        assertNotNull(sent.getString("id"));
        assertEquals("ann", sent.getJSONObject("params").getString("userAccount"));
    }

    @Test
    public void serviceErrorCodeGoesToOnFailAndIsAnnounced() throws Exception {
        HouseEvents events = new HouseEvents();
        // Registered before the call so the event posted during subscribe is counted. The finally
        // block unregisters it so the shared default bus keeps no subscriber for later tests.
        EventBus.getDefault().register(events);
        try {
            Recorder recorder = new Recorder();
            service().house(body(new JSONObject())).subscribe(recorder);
            assertEquals("[fail 10015, finish]", recorder.calls.toString());
            // A service-level error code gives onFail a null Throwable, unlike the transport
            // failure below.
            assertNull(recorder.error);
            // Exactly one HouseNonExistent event is posted for the 10015 reply.
            assertEquals(1, events.count);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void transportErrorGoesToOnFailWithTheError() {
        Recorder recorder = new Recorder();
        service().broken(body(new JSONObject())).subscribe(recorder);
        assertEquals(2, recorder.calls.size());
        // Only the prefix is checked, since the message text after the status code can vary.
        assertTrue(recorder.calls.get(0).startsWith("fail HTTP 500"));
        assertNotNull(recorder.error);
        assertEquals("finish", recorder.calls.get(1));
    }
}
