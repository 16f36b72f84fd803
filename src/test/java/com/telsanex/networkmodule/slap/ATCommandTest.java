/*
 * Drives ATCommand over a real UdpUnicast against a fake module: a thread on a loopback UDP
 * socket. Two blocking queues record what the module received and what the listener reported, so
 * the tests can wait with timeouts instead of sleeping. startModule must run before command(),
 * which reads the module's port. The last test calls APUtils.decodePackets on hand-built packets,
 * with no socket at all.
 */
package com.telsanex.networkmodule.slap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The SmartAP exchange with a module played by a UDP socket on 127.0.0.1: it answers the scan
 * code with "ip,mac,id" and every AT command with "+ok".
 */
public class ATCommandTest {

    /**
     * Every datagram text the fake module received, in arrival order, including the client's own
     * "+ok" acknowledgement.
     */
    private final BlockingQueue<String> moduleGot = new LinkedBlockingQueue<>();
    /**
     * Listener callbacks as strings, filled from whatever thread ATCommand calls them on.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private DatagramSocket module;
    private UdpUnicast unicast;

    private void startModule(boolean answers) throws Exception {
        // Port 0 gives a free port, bound to loopback only.
        module = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        // The loop only ends when close() closes the socket, which makes receive throw into the
        // catch below.
        new Thread(() -> {
            byte[] buf = new byte[512];
            try {
                while (true) {
                    DatagramPacket in = new DatagramPacket(buf, buf.length);
                    module.receive(in);
                    // The text is taken from the received length at once, because the shared
                    // buffer is overwritten by the next receive.
                    String text = new String(in.getData(), 0, in.getLength());
                    moduleGot.add(text);
                    // The scan code gets an "ip,mac,id" line and any AT+ command gets "+ok". Other
                    // texts, such as the client's "+ok", get no answer.
                    String answer = text.equals("HF-A11ASSISTHREAD") ? "127.0.0.1,ACCF23A1B2C3,HF-LPB100"
                            : text.startsWith("AT+") ? "+ok\r\n\r\n" : null;
                    // With answers false the module stays silent, which is how the retry test
                    // makes every attempt fail.
                    if (answers && answer != null) {
                        byte[] out = answer.getBytes();
                        // The answer goes back to the sender's address, which is the UdpUnicast
                        // socket under test.
                        module.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                    }
                }
            } catch (Exception closed) {
                // the test is over
            }
        }).start();
    }

    private ATCommand command() {
        unicast = new UdpUnicast();
        unicast.setIp("127.0.0.1");
        // Uses the module's port, so the module has to be started first.
        unicast.setPort(module.getLocalPort());
        unicast.open();
        ATCommand at = new ATCommand(unicast, "HF-A11ASSISTHREAD");
        at.setListener(new ATCommandListener() {
            public void onEnterCMDMode(boolean isSuccess) { events.add("enter " + isSuccess); }
            public void onSendFile(boolean isFirstSend) { }
            public void onResponseOfSendFile(String response) { }
            public void onResponse(String response) { events.add("response " + response.trim()); }
            public void onExitCMDMode(boolean isSuccess, NetworkProtocol protocol) { }
            public void onReset(boolean isSuccess) { }
            public void onReload(boolean isSuccess) { }
        });
        return at;
    }

    @After
    public void close() {
        // Both null checks are needed because the decode test opens neither socket.
        if (unicast != null) {
            unicast.close();
        }
        if (module != null) {
            module.close();
        }
    }

    @Test
    public void entersCommandModeAndGetsCommandReplies() throws Exception {
        startModule(true);
        ATCommand at = command();
        at.enterCMDMode();
        // poll returns null on timeout, which fails the assertion rather than hanging.
        assertEquals("enter true", events.poll(5, TimeUnit.SECONDS));
        assertEquals("HF-A11ASSISTHREAD", moduleGot.poll(1, TimeUnit.SECONDS));
        // Entering command mode is a three-step exchange: the scan code out, the id line back,
        // then "+ok" out from the client.
        assertEquals("+ok", moduleGot.poll(1, TimeUnit.SECONDS));

        at.send(APUtils.generateWsssid("Home"));
        // generateWsssid("Home") produces "AT+WSSSID=Home\r". The module's "+ok\r\n\r\n" reaches
        // onResponse and is trimmed to "+ok" by the listener.
        assertEquals("AT+WSSSID=Home\r", moduleGot.poll(5, TimeUnit.SECONDS));
        assertEquals("response +ok", events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void silentModuleFailsCommandModeAfterThreeTries() throws Exception {
        startModule(false);
        command().enterCMDMode();
        // The timeout covers all three unanswered attempts.
        assertEquals("enter false", events.poll(10, TimeUnit.SECONDS));
        // Exactly three datagrams, all the scan code, so nothing else was sent after the failed
        // tries.
        assertEquals(3, moduleGot.size());
        assertTrue(moduleGot.stream().allMatch("HF-A11ASSISTHREAD"::equals));
    }

    @Test
    public void decodesModuleRepliesAndSkipsOtherTexts() throws Exception {
        InetAddress host = InetAddress.getByName("127.0.0.1");
        // An echo of the scan code, a reply line with a lowercase MAC and trailing CRLF, and
        // "+ok". Only the middle one should become a Module.
        List<DatagramPacket> packets = Arrays.asList(
                packet("HF-A11ASSISTHREAD", host), packet("10.10.100.254,accf23a1b2c3,HF-LPB100\r\n", host),
                packet("+ok", host));
        List<Module> modules = APUtils.decodePackets(null, packets, "HF-A11ASSISTHREAD");
        assertEquals(1, modules.size());
        // The trailing CRLF does not appear in the decoded module's text.
        assertEquals("10.10.100.254,accf23a1b2c3,HF-LPB100", modules.get(0).toString());
        // "accf23a1b2c3" becomes upper-case pairs joined by colons.
        assertEquals("AC:CF:23:A1:B2:C3", APUtils.formatMac(modules.get(0).getMac()));
    }

    private static DatagramPacket packet(String text, InetAddress host) {
        byte[] data = text.getBytes();
        return new DatagramPacket(data, data.length, host, UdpBroadcast.PORT);
    }
}
