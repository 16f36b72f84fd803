// Stands in for the smart-home cloud server: REST and WebSocket on 127.0.0.1, state in memory from a seed file.
package cloudstub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One port serves both: POST {baseUrl}{path} with a JSON body answers the REST path, and a
 * WebSocket upgrade on any path opens the push channel. On the channel the app sends
 * "LINK {accessToken, homeID, ...}" (answered with namespace TelsaNex.RTM.Link, result
 * success or fail) and "KEEPALIVE" (echoed); device changes come as
 * {"namespace": "TelsaNex.RTM.DeviceInfoPush", "body": {...}} text frames. A POST with a SOAPAction
 * header is a SOAP call of the older app (SoapApi), answered from the same state. The smart-cloud SDK's
 * paths (jd.cloud.url) and the EZVIZ camera SDK's (ezviz.cloud.url) are served on the same port.
 * The older app's device push link (telsanex.link.host) has a port of its own ({@link #linkHost}):
 * frames end with "&excision&"; the stand-in asks for the sign-in (head code 100000, status 100), the
 * app sends "#LINK#{head, body: {authentication}}#" (answered 100000 with status 200 for a known
 * account, else 204) and "#KEEPALIVE##"; a device's new state goes to the signed-in links of its
 * house as head code 100001 with {"device": {...}} in the older screens' form.
 */
public final class CloudServer {
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket server;
    private final ServerSocket link;
    private final File seedFile;
    private volatile CloudApi api;
    private volatile SoapApi soap;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<Session> links = new CopyOnWriteArrayList<>();

    private static final class Session {
        final Socket socket;
        volatile String homeID;

        Session(Socket socket) {
            this.socket = socket;
        }
    }

    private CloudServer(int port, File seed) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        seedFile = seed;
        reset();
        Thread t = new Thread(this::acceptLoop, "cloudstub-accept");
        t.setDaemon(true);
        t.start();
        link = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread l = new Thread(this::linkLoop, "cloudstub-link");
        l.setDaemon(true);
        l.start();
    }

    /** Starts on the port (0 = any free port) with the seed file stubs/cloudstub/seed.json, or the file named by -Dcloudstub.seed. */
    public static CloudServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("cloudstub.seed", "stubs/cloudstub/seed.json")));
    }

    public static CloudServer start(int port, File seed) throws IOException {
        return new CloudServer(port, seed);
    }

    /** Drops every change and holds the seed file's state again (the older app's push links it signed in are closed). */
    public synchronized void reset() throws IOException {
        for (Session s : links) {
            close(s.socket);
        }
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        if (api != null) api.countDowns.cancel();
        CloudApi fresh = new CloudApi(JsonParser.parseString(text).getAsJsonObject(), this::push);
        soap = new SoapApi(fresh);
        fresh.root = baseUrl();
        fresh.files = new File(seedFile.getAbsoluteFile().getParentFile(), "files");
        api = fresh;
    }

    /** The device commands carried out since the last reset, each as "deviceNo/key/action/value". */
    public List<String> commands() {
        CloudApi a = api;
        List<String> out = new ArrayList<>();
        synchronized (a) {
            for (JsonObject c : a.commands) {
                out.add(CloudApi.s(c, "deviceNo") + "/" + CloudApi.s(c, "key") + "/" + CloudApi.s(c, "action") + "/" + CloudApi.s(c, "value"));
            }
        }
        return out;
    }

    /** Takes in an item that reaches the cloud from outside the app (e.g. a gateway's alarm message) into the list named. */
    public void receive(String list, JsonObject item) {
        CloudApi a = api;
        synchronized (a) {
            a.state.getAsJsonArray(list).add(item);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The REST base URL; every path of the app's REST interface is relative to it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The WebSocket address (any path is accepted). */
    public String wsUrl() {
        return "ws://127.0.0.1:" + port() + "/";
    }

    /** The older app's push link, "host:port". */
    public String linkHost() {
        return "127.0.0.1:" + link.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
            link.close();
        } catch (IOException ignored) {
        }
        for (Session s : sessions) {
            close(s.socket);
        }
        sessions.clear();
        for (Session s : links) {
            close(s.socket);
        }
        links.clear();
    }

    public static void main(String[] args) throws Exception {
        CloudServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("cloudstub: REST " + s.baseUrl() + "  WebSocket " + s.wsUrl());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "cloudstub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            while (true) {
                String head = readHead(in);
                if (head == null) break;
                String[] lines = head.split("\r\n");
                String[] request = lines[0].split(" ");
                Map<String, String> headers = new HashMap<>();
                for (int i = 1; i < lines.length; i++) {
                    int c = lines[i].indexOf(':');
                    if (c > 0) headers.put(lines[i].substring(0, c).trim().toLowerCase(Locale.ROOT), lines[i].substring(c + 1).trim());
                }
                if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                    webSocket(socket, in, out, headers.get("sec-websocket-key"));
                    return;
                }
                byte[] body = readFully(in, Integer.parseInt(headers.getOrDefault("content-length", "0")));
                String path = request.length > 1 ? request[1] : "/";
                int q = path.indexOf('?');
                path = (q >= 0 ? path.substring(0, q) : path).replaceFirst("^/+", "");
                byte[] answer;
                String status;
                String type = "application/json";
                if ("POST".equals(request[0]) && headers.containsKey("soapaction")) {
                    String envelope = soap.answer(path, new String(body, StandardCharsets.UTF_8));
                    status = envelope.contains("<soap:Fault>") ? "500 Internal Server Error" : "200 OK";
                    type = "text/xml";
                    answer = envelope.getBytes(StandardCharsets.UTF_8);
                } else if ("POST".equals(request[0])) {
                    status = "200 OK";
                    String jd = api.jdAnswer(path, new String(body, StandardCharsets.UTF_8));
                    if (jd == null) jd = api.ezvizAnswer(path, new String(body, StandardCharsets.UTF_8));
                    answer = (jd != null ? jd : api.answer(path, new String(body, StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
                } else if ("GET".equals(request[0]) && (answer = api.file(path)) != null) {
                    status = "200 OK";
                    type = "image/jpeg";
                } else if ("GET".equals(request[0]) && api.image(path) != null) {
                    status = "200 OK";
                    type = "image/png";
                    answer = api.image(path);
                } else {
                    status = "405 Method Not Allowed";
                    answer = new byte[0];
                }
                boolean close = "close".equalsIgnoreCase(headers.get("connection"));
                out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "; charset=utf-8\r\nContent-Length: "
                        + answer.length + "\r\nConnection: " + (close ? "close" : "keep-alive") + "\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.write(answer);
                out.flush();
                if (close) break;
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent what is not HTTP; the connection just ends
        } finally {
            close(socket);
        }
    }

    private void linkLoop() {
        while (!link.isClosed()) {
            try {
                Socket socket = link.accept();
                Thread t = new Thread(() -> serveLink(socket), "cloudstub-link-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One push link: asks for the sign-in, answers it, and reads the keep-alives (each frame "#KIND#...#"). */
    private void serveLink(Socket socket) {
        Session session = new Session(socket);
        links.add(session);
        try {
            sendLink(socket, CloudApi.obj("head", CloudApi.obj("code", "100000", "status", "100")).toString());
            Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder frame = new StringBuilder();
            for (int c, marks = 0; (c = in.read()) >= 0; ) {
                frame.append((char) c);
                if (c == '#' && ++marks == 3) {
                    if (frame.indexOf("#LINK#") == 0) {
                        session.homeID = soap.link(frame.substring(6, frame.length() - 1));
                        sendLink(socket, CloudApi.obj("head", CloudApi.obj("code", "100000", "status", session.homeID != null ? 200 : 204)).toString());
                    }
                    frame.setLength(0);
                    marks = 0;
                }
            }
        } catch (IOException | RuntimeException e) {
            // the app closed the link
        } finally {
            links.remove(session);
            close(socket);
        }
    }

    private static void sendLink(Socket socket, String frame) throws IOException {
        OutputStream out = socket.getOutputStream();
        synchronized (socket) {
            out.write((frame + "&excision&").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** Reads up to the empty line that ends the request head; null at end of stream. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int state = 0;
        while (state < 4) {
            int c = in.read();
            if (c < 0) return null;
            b.write(c);
            state = (c == '\r' && state % 2 == 0) || (c == '\n' && state % 2 == 1) ? state + 1 : (c == '\r' ? 1 : 0);
        }
        return b.toString("ISO-8859-1");
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0; off < n; ) {
            int r = in.read(b, off, n - off);
            if (r < 0) throw new EOFException();
            off += r;
        }
        return b;
    }

    // ---------------------------------------------------------------- WebSocket (RFC 6455, server side)

    private void webSocket(Socket socket, InputStream in, OutputStream out, String key) throws IOException {
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        Session session = new Session(socket);
        sessions.add(session);
        try {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) return;
                int opcode = b0 & 0x0F;
                long len = b1 & 0x7F;
                if (len == 126) len = ((in.read() & 0xFF) << 8) | (in.read() & 0xFF);
                else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) len = (len << 8) | (in.read() & 0xFF);
                }
                byte[] mask = (b1 & 0x80) != 0 ? readFully(in, 4) : null;
                byte[] data = readFully(in, (int) len);
                for (int i = 0; mask != null && i < data.length; i++) data[i] ^= mask[i % 4];
                if (opcode == 8) {
                    send(socket, 8, data);
                    return;
                } else if (opcode == 9) {
                    send(socket, 10, data);
                } else if (opcode == 0 || opcode == 1) {
                    message.write(data);
                    if ((b0 & 0x80) != 0) {
                        onText(session, message.toString("UTF-8"));
                        message.reset();
                    }
                }
            }
        } finally {
            sessions.remove(session);
        }
    }

    private void onText(Session session, String text) throws IOException {
        if (text.equals("KEEPALIVE")) {
            sendText(session.socket, "KEEPALIVE");
        } else if (text.startsWith("LINK")) {
            JsonObject link;
            try {
                link = JsonParser.parseString(text.substring(4).trim()).getAsJsonObject();
            } catch (RuntimeException e) {
                link = new JsonObject();
            }
            String homeID = CloudApi.s(link, "homeID");
            boolean ok = api.link(CloudApi.s(link, "accessToken"), homeID);
            session.homeID = ok ? homeID : null;
            JsonObject answer = new JsonObject();
            answer.addProperty("namespace", "TelsaNex.RTM.Link");
            answer.addProperty("result", ok ? "success" : "fail");
            sendText(session.socket, answer.toString());
        }
    }

    /** Sends a push to every linked client of the house (a device's new state also on the older app's links). */
    private void push(String homeID, String namespace, JsonObject body) {
        for (Session s : links) {
            if (homeID.equals(s.homeID) && namespace.equals("TelsaNex.RTM.DeviceInfoPush")) {
                JsonObject device = soap.pushed(CloudApi.s(CloudApi.o(body, "device"), "deviceNo"));
                try {
                    sendLink(s.socket, CloudApi.obj("head", CloudApi.obj("code", "100001", "status", "200"),
                            "body", CloudApi.obj("device", device)).toString());
                } catch (IOException e) {
                    close(s.socket);
                }
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("namespace", namespace);
        message.add("body", body);
        for (Session s : sessions) {
            if (homeID.equals(s.homeID)) {
                try {
                    sendText(s.socket, message.toString());
                } catch (IOException e) {
                    close(s.socket);
                }
            }
        }
    }

    private static void sendText(Socket socket, String text) throws IOException {
        send(socket, 1, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(Socket socket, int opcode, byte[] data) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (data.length < 126) {
            frame.write(data.length);
        } else if (data.length < 65536) {
            frame.write(126);
            frame.write(data.length >>> 8);
            frame.write(data.length & 0xFF);
        } else {
            frame.write(127);
            for (int i = 7; i >= 0; i--) frame.write((int) (((long) data.length >>> (8 * i)) & 0xFF));
        }
        frame.write(data);
        OutputStream out = socket.getOutputStream();
        synchronized (socket) {
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
