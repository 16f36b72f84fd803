/*
 * Runs the app side of a packet handshake with a device over UDP or TCP: it exchanges key material
 * and then sends encrypted Wi‑Fi credentials. Receive loops on executor threads pass each datagram
 * or read into handlePacket. handlePacket checks the magic prefix, advances lastType through the
 * packet types and answers through buildPacket and sendAsync. After writing, sendPacket posts a
 * 2-second timeout to MessageHandler on the main looper, which resends up to twice and then either
 * reports success or resets and replays the stored device key packet. Socket fields, lastType,
 * retryCount and the keys are shared by receiver threads, send threads and the main-thread
 * handler.
 */
package app.smartconfig.task;

import android.content.Context;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.smart.jdlink.model.EccKeyInfo;
import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.auth.web.ConfigPackets;
import app.config.SoftApConfigLogger;

/**
 * Callers set ssid, password, the optional url and token, listener and, if wanted, network before
 * packets flow; url and token reach the device only when both are non-null.
 */
public class ConfigSocketClient {
    public String url;
    public String token;
    public String ssid;
    public String password;
    /**
     * Filled from random32 on the first mode-0 key packet only when null or empty, then kept, so a
     * restarted handshake reuses the same value.
     */
    public byte[] appKey;
    /**
     * Encrypts the Wi‑Fi info and decrypts the device answer: in a non-zero mode it is the shared
     * secret, and in mode 0 it is the session key derived after a type 3 packet.
     */
    public byte[] sessionKey;
    /**
     * Holds the whole type 1 packet, header and CRC included, so MessageHandler can feed it back
     * into handlePacket when restarting.
     */
    public byte[] devicePubKey;
    /**
     * When non-null, both sockets are bound to this network on API 23 and above before use.
     */
    public Network network;
    /**
     * Four-byte prefix that starts every packet built here and every packet handlePacket accepts.
     */
    public static final byte[] MAGIC_HEADER = new byte[]{0x4a, 0x59, 0x41, 0x50};
    public int transportFlag = 0;      // 数据包传输方式标志 0:TCP 其他:UDP
    public DatagramSocket udpSocket;   // UDP客户端
    public Socket tcpSocket;           // TCP客户端
    public int retryCount = 0;         // 数据包重发计数
    public Handler handler;            // 发送超时及配网结果处理器
    public int lastType = 0;           // 上次收发的数据包类型
    public ExecutorService executor;   // UDP/TCP异步接收消息和发送消息
    public InetAddress deviceAddress;  // 设备地址
    public byte[] pendingPacket;       // 待发送数据包
    public ConfigListener listener;
    public Context context;

    public ConfigSocketClient(Context context) {
        this.context = context;
        // No core threads, no upper limit and a SynchronousQueue, so each submitted task starts at
        // once on an idle or new thread; the blocking receive loops and the sends never queue
        // behind each other, and idle threads exit after 60 seconds.
        this.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        // The handler runs on the main looper, so timeouts, retries and listener.onComplete all
        // execute on the main thread.
        this.handler = new MessageHandler(Looper.getMainLooper(), this);
    }

    /**
     * Clears the pending packet, closes both sockets and nulls their fields, which ends the
     * receive loops, and drops every queued handler message, including pending timeouts and
     * results; lastType and retryCount are left for the caller to clear.
     */
    public void reset() {
        pendingPacket = null;
        closeUdpSocket();
        try {
            if (tcpSocket != null) {
                tcpSocket.close();
                tcpSocket = null;
            }
        } catch (Exception e) {
            String log = "closeTcpSocket e: " + e;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 发送数据包: transportFlag为0时用TCP，否则用UDP
     */
    private void sendPacket(byte[] content) {
        if (transportFlag == 0) { /*TCP*/
            // Opens and connects the socket on first use; later sends reuse it.
            createTcpSocket();
            if (tcpSocket != null) {
                try {
                    OutputStream os = tcpSocket.getOutputStream();
                    os.write(content);
                    os.flush();
                    String log = "tcpSendPacket: " + toHex(content);
                    // content[4] is the type byte that buildPacket places right after the
                    // four-byte magic prefix.
                    SoftApConfigLogger.getInstance().addExtraMessage("send:type=" + content[4]
                            + " localIp=" + tcpSocket.getLocalAddress()
                            + " remoteIp=" + tcpSocket.getInetAddress());
                } catch (Exception e) {
                    String log = "tcpSendPacket e: " + e;
                    SoftApConfigLogger.getInstance().addExtraMessage("send:type=" + content[4]
                            + " localIp=" + tcpSocket.getLocalAddress()
                            + " remoteIp=" + tcpSocket.getInetAddress() + " e=" + e);
                }
                // Posted whether or not the write succeeded, so a failed send is resent by
                // MessageHandler after 2 seconds.
                postMessage(2, null, 2000L);
            }
        } else { /*UDP*/
            createUdpSocket();
            if (udpSocket != null && content != null) {
                int length = content.length;
                DatagramPacket udpPacket = new DatagramPacket(content, length);
                // Remote port for UDP packets; the local side always uses port 9999 from
                // createUdpSocket.
                udpPacket.setPort(4320);
                try {
                    // The first send and the first retry (retryCount 0 or 1) go to the known
                    // device address or the Wi‑Fi gateway; the second retry (retryCount 2) goes to
                    // the limited broadcast address.
                    InetAddress gateway = (retryCount <= 1) ? getGatewayAddress() :
                            InetAddress.getByName("255.255.255.255");
                    udpPacket.setAddress(gateway);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (udpSocket != null) {
                        udpSocket.send(udpPacket);
                    }
                    String log = "udpSendPacket: " + toHex(content);
                    SoftApConfigLogger.getInstance().addExtraMessage("send:type=" + content[4]
                            + " localIp=/" + getLocalIpString(context)
                            + " remoteIp=" + udpPacket.getAddress());
                } catch (Exception e) {
                    String log = "udpSendPacket e: " + e;
                    SoftApConfigLogger.getInstance().addExtraMessage("send:type=" + content[4]
                            + " localIp=/" + getLocalIpString(context)
                            + " remoteIp=" + udpPacket.getAddress() + " e=" + e);
                }
                // Same 2-second send timeout as the TCP path.
                postMessage(2, null, 2000L);
            }
        }
    }


    /**
     * TCP 接收
     */
    public final void startTcpReceiver() {
        // Needs its own executor thread because the loop blocks on reads until the stream ends or
        // fails.
        executor.execute(this::tcpReceiveLoop);
    }

    /**
     * UDP 接收
     */
    public final void startUdpReceiver() {
        executor.execute(this::udpReceiveLoop);
    }

    /**
     * 延迟发送Handler消息
     */
    public final void postMessage(int what, Object object, long delay) {
        // Nothing is posted once handler is null; what 1 carries the Boolean result for the
        // listener, and what 2 is the send timeout.
        if (handler != null) {
            Message message = Message.obtain(handler, what, object);
            handler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * UDP 绑定网络
     */
    public final void bindUdpSocket(Network network, DatagramSocket socket) {
        try {
            // Network.bindSocket exists only from API 23; on older versions the socket uses the
            // default network, and binding errors are only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (null != network && socket != null) {
                    network.bindSocket(socket);
                }
            }
        } catch (IOException e) {
            String log = "networkBindUdpSocket e: " + e;
        }
    }

    /**
     * TCP 绑定网络
     */
    public final void bindTcpSocket(Network network, Socket tcpSocket) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Binding is only done on a socket that is not yet connected, so createTcpSocket
                // calls this between constructing and connecting.
                if (null != network && tcpSocket != null && !tcpSocket.isConnected()) {
                    network.bindSocket(tcpSocket);
                }
            }
        } catch (IOException e) {
            String log = "networkBindTcpSocket e: " + e;
        }
    }

    /**
     * 获取设备地址，未知时取网关地址
     */
    public final InetAddress getGatewayAddress() throws UnknownHostException {
        // udpReceiveLoop sets deviceAddress to the sender of the latest datagram with a valid
        // prefix, and once set it takes priority over the gateway.
        InetAddress address = deviceAddress;
        if (address == null) {
            // Used as the address when there is no context.
            String gatewayHost = "255.255.255.255";
            if (context != null) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    // DhcpInfo.gateway is an int address, which ConfigPackets.longToIpString turns
                    // into dotted text for getByName.
                    gatewayHost = ConfigPackets.longToIpString(wifiManager.getDhcpInfo().gateway);
                }
            }
            address = InetAddress.getByName(gatewayHost);
        }
        return address;
    }

    /**
     * 创建TCP Socket
     */
    public final synchronized void createTcpSocket() {
        try {
            if (tcpSocket == null) {
                String log = "createTcpSocket address: " + getGatewayAddress();
                tcpSocket = new Socket();
                bindTcpSocket(network, tcpSocket);
                // Connects to device port 3000 with no explicit timeout, blocking this thread and
                // any other caller of this synchronized method until the connect finishes.
                tcpSocket.connect(new InetSocketAddress(getGatewayAddress(), 3000));
                String socketLog = "createTcpSocket tcpSocket: " + tcpSocket;
            }
        } catch (Exception e) {
            String log = "createTcpSocket e: " + e;
        }
    }

    /**
     * 关闭UDP Socket
     */
    public final void closeUdpSocket() {
        try {
            if (udpSocket != null) {
                udpSocket.close();
                udpSocket = null;
            }
        } catch (Exception e) {
            String log = "closeUdpSocket e: " + e;
        }
    }

    /**
     * 创建UDP Socket
     */
    public final synchronized void createUdpSocket() {
        try {
            if (udpSocket == null) {
                // Fixed local port 9999, shared by all UDP sends and by udpReceiveLoop through
                // this single socket.
                udpSocket = new DatagramSocket(9999);
                udpSocket.setReuseAddress(true);
                bindUdpSocket(network, udpSocket);
                String log = "createUdpSocket udpSocket: " + udpSocket;
            }
        } catch (Exception e) {
            String log = "createUdpSocket e: " + e.toString();
            SoftApConfigLogger.getInstance().addExtraMessage("createUdpSocket e:" + e.toString());
        }
    }


    /**
     * 校验header
     */
    public final boolean checkHeader(byte[] header) {
        // Returns true only for arrays of at least four bytes whose first four equal MAGIC_HEADER;
        // null or shorter input gives false.
        int headerLen = MAGIC_HEADER.length;
        if (header != null && header.length >= headerLen) {
            for (int i = 0; i < headerLen; i++) {
                if (MAGIC_HEADER[i] != header[i]) {
                    return false;
                }
            }
            return true;

        }
        return false;
    }

    /**
     * 字节数组转换十六进制字符串
     */
    public final String toHex(byte[] bytes) {
        final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder();
        int len = bytes != null ? bytes.length : 0;
        for (int i = 0; i < len; i++){
            // Masking with 0xFF maps the signed byte to 0..255, so (byte) 0xFF indexes 15 twice
            // and gives "FF"; for example {0x0A, 0x3C} becomes "0A3C", and null gives "".
            int v = bytes[i] & 0xFF;
            sb.append(HEX_ARRAY[v >> 4]);
            sb.append(HEX_ARRAY[v & 0x0F]);
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    /**
     * Returns the phone's own Wi‑Fi address from DhcpInfo, or an empty string without a context or
     * WifiManager; it is only used in log text.
     */
    public final String getLocalIpString(Context context) {
        if (context != null) {
            WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (mWifiManager != null) {
                return ConfigPackets.longToIpString(mWifiManager.getDhcpInfo().ipAddress);
            }
        }
        return "";
    }


    /**
     * 异步发送数据包
     *
     * @param buffer 数据
     */
    public final void sendAsync(byte[] buffer) {
        if (buffer != null) {
            // Stored before sending so the timeout handler can resend exactly this packet; a null
            // buffer is ignored and leaves the previous pending packet in place.
            pendingPacket = buffer;
            executor.execute(() -> sendPacket(buffer));
        }
    }

    /**
     * 根据数据包类型封装数据包
     *
     * @param type    类型
     * @param content 内容
     */
    public final byte[] buildPacket(byte type, byte[] content) {
        // Layout is magic (4), type (1), length (1), content, then CRC (2, low byte first); a
        // 3-byte content gives 4+1+1+3 = 9 bytes before the CRC and 11 in all. content must not be
        // null.
        byte[] header = MAGIC_HEADER;
        int socketType = 1;
        byte[] bType = new byte[]{type};
        // The length field is content.length cast to one byte; handlePacket does not read it and
        // takes the body size from the packet length instead.
        byte[] length = new byte[]{(byte) content.length};
        int protolLength = header.length + socketType + length.length + content.length;
        //拼接包
        byte[] protol = new byte[protolLength];
        System.arraycopy(header, 0, protol, 0, header.length);
        System.arraycopy(bType, 0, protol, header.length, socketType);
        System.arraycopy(length, 0, protol, header.length + socketType, length.length);
        System.arraycopy(content, 0, protol, header.length + socketType + length.length, content.length);
        //生成packetCrc
        short crc = JDSmartConfig.getInstance().packCRC(protol, protolLength);
        byte[] packetCrc = new byte[2];
        for (int i = 0; i < packetCrc.length; i++) {
            // i = 0 takes the low 8 bits and i = 1 the next 8, so crc 0x1234 is stored as 0x34
            // then 0x12.
            packetCrc[i] = (byte) (crc >>> (i * 8));
        }
        byte[] all = new byte[protolLength + packetCrc.length];
        System.arraycopy(protol, 0, all, 0, protolLength);
        System.arraycopy(packetCrc, 0, all, protolLength, packetCrc.length);
        return all;
    }

    /**
     * 处理接收包
     */
    public final synchronized void handlePacket(byte[] packet) {
        // Drops null input, packets without the prefix and packets with no byte at index 4, so
        // packet[4] below is always readable.
        if (!checkHeader(packet) || packet.length <= MAGIC_HEADER.length) {
            return;
        }
        // 接收到正确包
        byte socketType = packet[4];
        // A packet one above lastType is the reply to the last packet sent (0→1 at the start, then
        // 2→3, 4→5 and 6→7), so the retry counter is cleared and the pending 2-second timeout is
        // cancelled.
        if (socketType == lastType + 1) {
            retryCount = 0;
            if (handler != null) {
                handler.removeMessages(2);
            }
        }

        if (socketType == 1) {
            // 避免重复处理devicePubKey包
            if (lastType >= 1) {
                String message = "重复收到设备pubKey数据包 socketType: " + lastType;
                return;
            }
            // Needs 6 bytes of magic, type and length plus the 33-byte key that starts at index 6.
            if (packet.length < 6 + 33) {
                return;
            }
            String message = "收到设备pubKey数据包：" + toHex(packet);
            devicePubKey = packet;

            lastType = 1;
            SoftApConfigLogger.getInstance().addExtraMessage("receive:type=" + lastType);
            final JDSmartConfig config = JDSmartConfig.getInstance();
            int packetLen = packet.length;
            int modeFlag;
            // 42 bytes leave room for the flag byte at index 39 after the key and for the trailing
            // 2-byte CRC; a flag byte 0x10 gives transportFlag 0 (TCP) and modeFlag 1. Shorter
            // packets keep the current transportFlag and use mode 0.
            if (packetLen >= 42) {
                // 0为tcp，其他为udp
                transportFlag = packet[39] & 0x0f;
                // 0:先交换appKey再协商sessionKey，其他:直接用共享密钥加密wifi信息
                modeFlag = packet[39] >> 4 & 0x0f;
            } else {
                modeFlag = 0;
            }
            String flagMessage = "tcpUdpFlag = " + transportFlag + " modeFlag = " + modeFlag;
            if (transportFlag == 0) { // 开启TCP客户端
                // TCP mode drops the UDP socket, which ends udpReceiveLoop once this call returns,
                // and starts the TCP receiver, which connects and reads replies.
                closeUdpSocket();
                startTcpReceiver();
            }
            byte[] pubKey = new byte[33];
            System.arraycopy(packet, 6, pubKey, 0, pubKey.length);
            // Mode 0 sends type 2: appKey encrypted with the shared secret from secretKey,
            // followed by the app public key. The device then answers with type 3, from which the
            // session key is derived.
            if (modeFlag == 0) {
                byte[] devicePubKey = config.packCRCZoomOUT(pubKey);
                String devicePubKeyLog = "devicePubKey：" + toHex(devicePubKey);
                EccKeyInfo eccKeyInfo = new EccKeyInfo();
                EccKeyInfo appKeyInfo = config.uEccMakeKey(eccKeyInfo);
                byte[] sharedKey = config.secretKey(devicePubKey, appKeyInfo.getPrikey());
                String sharedKeyLog = "sharedKey：" + toHex(sharedKey);
                if (null == appKey || appKey.length == 0) {
                    appKey = config.random32();
                }
                byte[] appKeySign = config.aesEncode(appKey, sharedKey);
                byte[] appPubKey = config.packCRCZoomIN(appKeyInfo.getPubkey());
                String appPubKeyLog = "appPubKey：" + toHex(appPubKey);
                byte[] data = new byte[appKeySign.length + appPubKey.length];
                System.arraycopy(appKeySign, 0, data, 0, appKeySign.length);
                System.arraycopy(appPubKey, 0, data, appKeySign.length, appPubKey.length);
                byte[] resp = buildPacket((byte) 2, data);
                // Set before sending, so the expected reply type 3 matches lastType + 1.
                lastType = 2;
                sendAsync(resp);
            } else {
                byte[] devicePubKey = config.packCRCZoomOUT(pubKey);
                String devicePubKeyLog = "devicePubKey：" + toHex(devicePubKey);
                // 生成app密钥
                EccKeyInfo eccKeyInfo = new EccKeyInfo();
                EccKeyInfo appKeyInfo = config.uEccMakeKey(eccKeyInfo);
                byte[] appPubKey = config.packCRCZoomIN(appKeyInfo.getPubkey());
                String appPubKeyLog = "appPubKey：" + toHex(appPubKey);
                byte[] sharedKey = config.secretKey(devicePubKey, appKeyInfo.getPrikey());
                String sharedKeyLog = "sharedKey：" + toHex(sharedKey);
                sessionKey = sharedKey;
                byte[] wifiInfo = buildWifiInfo(sharedKey);
                byte[] data = new byte[appPubKey.length + wifiInfo.length];
                System.arraycopy(appPubKey, 0, data, 0, appPubKey.length);
                System.arraycopy(wifiInfo, 0, data, appPubKey.length, wifiInfo.length);
                byte[] resp = buildPacket((byte) 6, data);
                lastType = 6;
                sendAsync(resp);
            }
        } else if (socketType == 3) {
            String message = "收到设备R2数据包：" + toHex(packet);
            if (packet.length < 8) {
                return;
            }
            lastType = 3;
            SoftApConfigLogger.getInstance().addExtraMessage("receive:type=" + lastType);
            // The body is everything between the 6-byte prefix and the 2-byte CRC, so a 40-byte
            // packet gives 32 bytes; packets under 8 bytes were rejected above, so the length is
            // never negative.
            int length = packet.length - 8;
            byte[] encR2 = new byte[length];
            System.arraycopy(packet, 6, encR2, 0, encR2.length);
            JDSmartConfig config = JDSmartConfig.getInstance();
            // R2 is decrypted with appKey, which the device received in the type 2 packet;
            // sessionKey then combines appKey and R2.
            byte[] r2 = config.aesDecode(encR2, appKey);
            byte[] sessionKey = config.sessionKey(appKey, r2);
            String s = "sessionKey: " + toHex(sessionKey);
            this.sessionKey = sessionKey;
            // The Wi‑Fi info goes out as type 4, and lastType 4 expects answer type 5; if that
            // answer never arrives, MessageHandler still reports success for lastType 4.
            byte[] sessionPubKeySign = buildWifiInfo(sessionKey);
            byte[] resp = buildPacket((byte) 4, sessionPubKeySign);
            lastType = 4;
            sendAsync(resp);
        } else if (socketType == 5 || socketType == 7) {
            String message = "收到发送Wifi应答包：" + toHex(packet);
            if (packet.length < 8) {
                return;
            }
            // Types 5 and 7 both answer the Wi‑Fi info and are handled alike; the body is
            // decrypted with sessionKey, which either mode has set by this point.
            lastType = socketType;
            SoftApConfigLogger.getInstance().addExtraMessage("receive:type=" + lastType);
            int length = packet.length - 8;
            byte[] encWifiAnswer = new byte[length];
            System.arraycopy(packet, 6, encWifiAnswer, 0, encWifiAnswer.length);
            JDSmartConfig config = JDSmartConfig.getInstance();
            byte[] wifiAnswer = config.aesDecode(encWifiAnswer, sessionKey);
            String s = "解密Wifi应答包: " + toHex(wifiAnswer);
            try {
                if (wifiAnswer != null && wifiAnswer.length != 0) {
                    // The first decrypted byte is the answer code and the rest is JSON text; only
                    // codes 0 and 1 are parsed, and any other code is just logged.
                    int type = wifiAnswer[0];
                    String msg = "wifi应答包 code:" + type;
                    switch (type) {
                        case 0:
                            String strCheckMsg = new String(wifiAnswer, 1, wifiAnswer.length - 1);
                            msg = "wifi应答包 message:" + strCheckMsg;
                            JSONObject jsonComfirm = new JSONObject(strCheckMsg);
                            String msgCheck = jsonComfirm.optString("msg");
                            SoftApConfigLogger.getInstance().addExtraMessage("check:msg=" + msgCheck);
                            break;
                        case 1:
                            String strCheck = new String(wifiAnswer, 1, wifiAnswer.length - 1);
                            msg = "wifi应答包 message:" + strCheck;
                            JSONObject jsonCheck = new JSONObject(strCheck);
                            String ssid = jsonCheck.optString("ssid");
                            String password = jsonCheck.optString("password");
                            String url = jsonCheck.optString("url");
                            String token = jsonCheck.optString("token");
                            // Code 1 echoes the credentials back; each is compared with the value
                            // sent, and the results only go to the logger and do not change the
                            // reported result.
                            boolean ssidCheckValue = this.ssid.equals(ssid) && this.password.equals(password);
                            boolean urlCheckValue = this.url != null && this.url.equals(url);
                            boolean tokenCheckValue = this.token != null && this.token.equals(token);
                            String checkRespMsg = "wifi=" + ssidCheckValue + " url=" + urlCheckValue + " token=" + tokenCheckValue;
                            String checkMsg = "wifi应答包校验 check:" + checkRespMsg;
                            SoftApConfigLogger.getInstance().addExtraMessage("check:" + checkRespMsg);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // JSON or decoding errors are only printed; the result below is still posted.
                e.printStackTrace();
            }
            // Reports true to the listener on the main thread for every answer packet that passes
            // the length check, whatever its code.
            postMessage(1, true, 0L);
        }
    }

    /**
     * 配网结果事件回调接口
     */
    public interface ConfigListener {
        void onComplete(boolean result);
    }



    /**
     * 创建wifi密码数据
     */
    public final byte[] buildWifiInfo(byte[] sessionPubKey) {
        // Layout is ssid length, password length, ssid bytes, password bytes, and then url length,
        // url, token length and token when both url and token are set. For example, ssid "ab",
        // password "123" and no url give [2, 3, 'a', 'b', '1', '2', '3'], which is 7 bytes before
        // encryption.
        ByteBuffer buffer = ByteBuffer.allocate(256);
        // getBytes uses the platform default charset; each length is stored as one byte, and put
        // throws BufferOverflowException once the total passes 256 bytes.
        byte[] ssid = this.ssid != null ? this.ssid.getBytes() : new byte[0];
        byte[] password = this.password != null ? this.password.getBytes() : new byte[0];
        buffer.put((byte) ssid.length)
                .put((byte) password.length)
                .put(ssid)
                .put(password);
        if (this.url != null && this.token != null) {
            byte[] url = this.url.getBytes();
            byte[] token = this.token.getBytes();
            buffer.put((byte) url.length)
                    .put(url)
                    .put((byte) token.length)
                    .put(token);
        }
        // flip sets the limit to the number of bytes written, so arr holds exactly the encoded
        // fields.
        buffer.flip();
        byte[] arr = new byte[buffer.limit()];
        buffer.get(arr);
        JDSmartConfig config = JDSmartConfig.getInstance();
        return config.aesEncode(arr, sessionPubKey);
    }

    public final void udpReceiveLoop() {
        createUdpSocket();
        // Keeps running until closeUdpSocket nulls the field; a receive blocked on the closed
        // socket throws, the exception is swallowed, and the loop condition then ends the loop.
        while (udpSocket != null) {
            try {
                byte[] buf = new byte[512];
                // receive replaces this address and port with the sender's, and that is the
                // address deviceAddress picks up.
                DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length,
                        InetAddress.getByName("255.255.255.255"), 4320);
                if (udpSocket != null && !udpSocket.isClosed()) {
                    udpSocket.receive(datagramPacket);
                }
                // getLength is the size of this datagram, so dps drops the unused tail of the
                // 512-byte buffer; longer datagrams are cut to 512 bytes.
                int length = datagramPacket.getLength();
                byte[] dps = new byte[length];
                System.arraycopy(buf, 0, dps, 0, length);

                String log = "udpSocket收到数据包: " + toHex(dps);

                // Only prefixed datagrams update deviceAddress, so later unicast sends go to the
                // latest sender of a prefixed packet.
                if (checkHeader(dps)) {
                    deviceAddress = datagramPacket.getAddress();
                }
                handlePacket(dps);
            } catch (Exception e) {
                String log = "udpSocketReceiver e: " + e;
            }
        }
    }

    public final void tcpReceiveLoop() {
        createTcpSocket();
        // Each successful read goes to handlePacket as one packet; read returns -1 at end of
        // stream, and that or any exception, such as the socket being closed by reset, ends the
        // loop.
        while (tcpSocket != null && tcpSocket.isConnected()) {
            try {
                byte[] buffer = new byte[512];
                int i = tcpSocket.getInputStream().read(buffer);
                if (i < 0) {
                    break;
                }
                if (i > 0) {
                    byte[] dps = new byte[i];
                    System.arraycopy(buffer, 0, dps, 0, i);
                    String log = "tcpSocket收到数据包: " + toHex(dps);
                    handlePacket(dps);
                }
            } catch (Exception e) {
                String log = "tcpSocketReceiver e: " + e;
                break;
            }
        }
    }

    /**
     * Static and holding a weak reference, so delayed messages queued on the main looper do not
     * keep the client reachable; messages for a collected client are ignored.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<ConfigSocketClient> owner;

        public MessageHandler(Looper looper, ConfigSocketClient owner) {
            super(looper);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: { // 配网结果
                    ConfigSocketClient outer = owner.get();
                    if (outer != null) {
                        boolean success = (Boolean) msg.obj;
                        if (outer.listener != null) {
                            outer.listener.onComplete(success);
                        }
                    }
                    break;
                }

                case 2: { // 发送超时
                    // 发送数据包超时时间2S，默认重新发送两次数据包
                    ConfigSocketClient outer = owner.get();
                    if (outer == null) {
                        return;
                    }
                    // Counts this timeout: counts 1 and 2 resend pendingPacket, and a third
                    // consecutive timeout with no matching reply gives up, about 6 seconds after
                    // the first send.
                    int retryCount = ++outer.retryCount;
                    if (retryCount <= 2) {
                        String s = "重发数据包计数: " + outer.retryCount;
                        byte[] packet = outer.pendingPacket;
                        outer.sendAsync(packet);
                    } else {
                        // lastType 4 means the Wi‑Fi info was already sent in mode 0, so a missing
                        // answer is reported as success instead of restarting.
                        if (outer.lastType == 4) {
                            outer.postMessage(1, true, 0L);
                        } else {
                            // 重试次数用尽，重新开始配网
                            outer.reset();
                            outer.lastType = 0;
                            outer.retryCount = 0;
                            outer.pendingPacket = null;
                            outer.startUdpReceiver();
                            outer.handlePacket(outer.devicePubKey);
                        }
                    }
                    break;
                }

                default:
            }
        }
    }
}
