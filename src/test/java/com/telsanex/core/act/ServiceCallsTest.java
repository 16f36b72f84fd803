/*
 * Runs core's SOAP calls against a local HttpServer on a free port and checks the request each
 * call sends and how each reply is parsed or stored. The handler records the path, SOAPAction
 * header and body of the last request. It answers with whatever JSON the test put in answer,
 * wrapped in a SOAP envelope. The server's address goes into the telsanex.ws.host system property
 * before each test and is cleared after it. The Sugar tests point Sugar at the core model package
 * and terminate it at the end.
 */
package com.telsanex.core.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.orm.SugarContext;
import com.sun.net.httpserver.HttpServer;
import com.telsanex.core.handler.ActionHandler;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Devact;
import com.telsanex.core.model.LocalPatternItem;
import com.telsanex.core.model.PatternItem;
import com.telsanex.core.result.CoordResult;
import com.telsanex.core.result.PatternResult;
import com.telsanex.core.result.SwitchBindingResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SOAP calls of core, sent through the telsanex.ws.host setting to a server on this machine
 * that answers with the JSON a test gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceCallsTest {

    private HttpServer server;
    /**
     * Read by the handler on every request, which calls replace on it, so each test that reaches
     * the server sets it first.
     */
    private String answer;
    private String request;
    private String path;
    private String action;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the host property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            action = exchange.getRequestHeaders().getFirst("SOAPAction");
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                // Reads the body byte by byte to the end of the stream, then decodes it as UTF-8,
                // so request holds the whole SOAP envelope.
                for (int b; (b = in.read()) >= 0; ) {
                    buf.write(b);
                }
                request = buf.toString("UTF-8");
            }
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><serviceResponse xmlns=\"http://www.homecloud.example/\"><serviceResult>"
                    + answer.replace("&", "&amp;").replace("<", "&lt;")
                    + "</serviceResult></serviceResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set only after start(), because getAddress() then has the real port.
        System.setProperty("telsanex.ws.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so the host does not leak into other test classes.
        System.clearProperty("telsanex.ws.host");
    }

    @Test
    public void coordinatorLookupReachesTheSetHostAndParsesTheReply() {
        answer = "{\"head\":{\"code\":\"3108\",\"status\":200},\"body\":{\"coord\":{\"FCoordSequence\":\"C-01\",\"FName\":\"Hall\"}}}";
        CoordResult result = new CoordAct(RuntimeEnvironment.getApplication()).getCoordRegWay("13800000000", "pw", "SN-123");

        assertEquals("/wsi/sync/SyncWebService.asmx", path);
        assertEquals("\"http://www.homecloud.example/service\"", action);
        // The serial number is checked in its XML-escaped form inside the request envelope.
        assertTrue(request.contains("&quot;FSN&quot;:&quot;SN-123&quot;"));
        // A status of 200 in the reply head becomes code 1 in the result. The second call shows
        // that any other status, such as 9001, is passed through as the code.
        assertEquals(1, result.getCode());
        assertEquals("C-01", result.getCoord().getCoordSequence());

        answer = "{\"head\":{\"code\":\"3108\",\"status\":9001},\"body\":{}}";
        assertEquals(9001, new CoordAct(RuntimeEnvironment.getApplication()).getCoordRegWay("13800000000", "pw", "SN-123").getCode());
    }

    @Test
    public void unreachableHostIsCode10001() {
        // With the server stopped the connection fails, and the call reports 10001 instead of
        // throwing.
        server.stop(0);
        assertEquals(10001, new CoordAct(RuntimeEnvironment.getApplication()).checkCoordIsConnected("13800000000", "pw", "C-01"));
    }

    @Test
    public void addableLocalPatternDevicesAreStoredWithTheFirstChoicePreset() {
        // Sugar builds tables only for the core models, without loading every other class.
        Application app = RuntimeEnvironment.getApplication();
        // Sugar reads DOMAIN_PACKAGE_NAME from the application meta-data, so it is written into
        // the package info before SugarContext.init.
        Bundle meta = new Bundle();
        meta.putString("DOMAIN_PACKAGE_NAME", "com.telsanex.core.model");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        SugarContext.init(app);
        answer = "{\"head\":{\"code\":\"124\",\"status\":200},\"body\":{\"localPatternItems\":[{\"FDeviceNo\":\"D1\",\"FName\":\"Lamp\",\"FIsMuti\":\"2\","
                + "\"devacts\":[{\"FKey\":\"1\",\"FValue\":\"Mode\",\"FChilds\":[{\"FKey\":\"11\",\"FValue\":\"Warm\"},{\"FKey\":\"12\",\"FValue\":\"Cold\"}]}]}]}}";
        // Unlike the other calls, this one returns the raw reply status, 200, rather than 1.
        int code = new PatternAct(RuntimeEnvironment.getApplication()).getLocalPatternAddableDeviceItemsFromServer("13800000000", "pw", "1", "C-01");

        assertEquals(200, code);
        assertEquals("/wsi/advanced/AdvancedWebService.asmx", path);
        List<LocalPatternItem> items = LocalPatternItem.listAll(LocalPatternItem.class);
        assertEquals(1, items.size());
        assertEquals("D1", items.get(0).getTypeNo());
        // The stored item takes the key of its first action as its action, and the key of that
        // action's first child, 11, as its value.
        assertEquals("1", items.get(0).getAction());
        assertEquals("11", items.get(0).getValue());
        // The device's actions are saved as Devact rows keyed by its device number. Mode is the
        // one action, so there is one row.
        assertEquals(1, Devact.find(Devact.class, "device_no = ?", "D1").size());
        SugarContext.terminate();
    }

    @Test
    public void sortedCoordinatorsAreStoredInTheOrderSent() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("DOMAIN_PACKAGE_NAME", "com.telsanex.core.model");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        SugarContext.init(app);
        List<Coordinator> coords = new ArrayList<>();
        // Saved as T2 then T1, so their order in the list is the reverse of their names.
        for (String no : new String[]{"T2", "T1"}) {
            Coordinator coord = new Coordinator();
            coord.setTerminalSequence(no);
            coord.setCoordSequence(no);
            coord.save();
            coords.add(coord);
        }
        answer = "{\"head\":{\"code\":\"134\",\"status\":200},\"body\":{}}";
        assertEquals(1, new CoordAct(app).sortCoordsFromServer("13800000000", "pw", coords));
        // After a successful sort each coordinator's sequence is its 1-based position in the list
        // sent: T2 gets 1, T1 gets 2.
        assertEquals(1, Coordinator.find(Coordinator.class, "terminal_sequence = ?", "T2").get(0).getSequence());
        assertEquals(2, Coordinator.find(Coordinator.class, "terminal_sequence = ?", "T1").get(0).getSequence());
        SugarContext.terminate();
    }

    @Test
    public void aLocalSceneRunCarriesTheChosenSceneNumber() {
        // Builds the JSON locally, with no server. The scene number passed here must appear as
        // FActionNo.
        String run = new ActionHandler("13800000000", "pw", "8", "P1", "0", "1", "").makeUpExecuteLocalPatternJsonStr(120, "P2");
        assertTrue(run.contains("\"FActionNo\":\"P2\""));
    }

    @Test
    public void anEditedSceneItemIsSentWithItsOwnKeyNumber() {
        answer = "{\"head\":{\"code\":\"1615\",\"status\":200},\"body\":{}}";
        PatternItem item = new PatternItem();
        // The item's own key number is the one that must reach the request.
        item.setKeyNum("2");
        assertEquals(1, new PatternAct(RuntimeEnvironment.getApplication()).updatePatternDeviceItemFromServer("13800000000", "pw", item));
        assertTrue(request.contains("&quot;FKeyNum&quot;:&quot;2&quot;"));
    }

    @Test
    public void bindingInfoKeepsAnActionWhoseChildrenHaveNoParentKey() {
        // The only action has no FKey, and the test expects it and its child to be kept anyway.
        answer = "{\"head\":{\"code\":\"3184\",\"status\":200},\"body\":{\"devacts\":[{\"FValue\":\"Mode\","
                + "\"FChilds\":[{\"FKey\":\"11\",\"FValue\":\"Warm\"}]}]}}";
        SwitchBindingResult result = new SwitchBindingAct(RuntimeEnvironment.getApplication()).getSwtichBindingInfo("13800000000", "pw", "1", "D1");

        assertEquals(1, result.getCode());
        assertEquals(1, result.getDevacts().size());
        assertEquals("Warm", result.getDevacts().get(0).getChildren().get(0).getValue());
    }

    @Test
    public void aScenesTimerKeepsItsSecondActionApartFromItsName() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("DOMAIN_PACKAGE_NAME", "com.telsanex.core.model");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        SugarContext.init(app);
        // The timer's FAction1 must land in action1, kept apart from its name.
        answer = "{\"head\":{\"code\":\"165\",\"status\":200},\"body\":{\"timesettings\":[{\"FTimeSettingNo\":\"T1\",\"FAction1\":\"0\"}]}}";
        PatternResult result = new PatternAct(app).getPatternFromServer("13800000000", "pw", "P1");

        assertEquals(1, result.getCode());
        assertEquals("0", result.getTimeSettings().get(0).getAction1());
        SugarContext.terminate();
    }
}
