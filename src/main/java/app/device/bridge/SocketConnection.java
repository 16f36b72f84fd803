/*
 * Keeps one line-based TLS connection to host:port, using a certificate-pinned socket factory
 * built from app assets. connectTask opens it, writes listener.initAuth() and starts a
 * MessageReader on the shared executor, which hands each received line to listener.readMsg.
 * heartbeatTask reposts itself on handler, sends heartbeats, and reconnects when a write gets no
 * reply within 5000 ms. It closes everything once stopped is set or the idle timeout passes.
 * Failed writes and failed connects wait one second and then go through reconnectTask.
 */
package app.device.bridge;

import android.content.Context;
import android.os.Handler;

import app.device.ExecutorConfig;

import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SocketConnection {

    public String host = "socket.service.example"; //socket服务器的主机地址，此处可以填域名
    public int port = 2000;  //socket服务器的主机端口号
    public long heartbeatInterval = 25000; //心跳包时间发送间隔
    public long lastSendTime = 0;  //上次发送消息的时间
    public long idleTimeout = 600000; //距开始空闲的时间超过此值即断开连接
    public long idleSince = 0;  // 开始空闲的时间，为0时不检查
    /**
     * Set on each successful write; heartbeatTask uses it for the 5000 ms reply check.
     */
    public long lastWriteTime = 0;
    public SSLSocket socket;
    public MessageReader reader;
    public MessageListener listener;
    public Context context;
    /**
     * True from a successful write until the next received line or a reconnect.
     */
    public boolean awaitingResponse;
    public boolean stopped;

    public String lineTerminator = "\r\n";  //服务器之间以回车换行作为分隔标志

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * heartbeat ticks run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * 回调接口
     */
    public interface MessageListener {
        void readMsg(String message);
        /**
         * Builds outgoing commands; the heartbeat calls it with an empty command name and
         * "heartbeat".
         */
        String connectionMsg(String commandName,String message);
        String initAuth();
    }

    public SocketConnection(MessageListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    // 在WiFi连接时关闭旧连接并重新连接
    public Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // Without Wi-Fi the task returns and leaves the current socket untouched.
            if (!CommonUtil.isWifiConnected()) {
                return;
            }
            awaitingResponse = false;
            idleSince = 0;
            // Pending ticks are dropped; connectTask does not post heartbeatTask again.
            handler.removeCallbacks(heartbeatTask);
            if (reader != null)
                reader.stop();
            // reader.stop() already closes the reader's socket; closeSocket skips a closed socket
            // and covers the case where no reader exists.
            closeSocket(SocketConnection.this, socket);
            ExecutorConfig.executor.execute(connectTask);
        }
    };

    public void reconnect() {
        ExecutorConfig.executor.execute(reconnectTask);
    }

    /**
     * Writes synchronously on the caller's thread. It returns false with no retry when there is no
     * open socket; on an IOException it sleeps one second, queues reconnect() and returns false.
     */
    public boolean sendMessage(String message) {
        if (socket == null) {
            return false;
        }
        if (socket.isClosed() || socket.isOutputShutdown()) {
            String errorLog = socket.getInetAddress() + ":" + socket.getPort() + "socket通讯过程中发生异常";
            return false;
        }
        OutputStream out;
        try {
            /* 写数据到缓冲区 */
            out = socket.getOutputStream();
            // A message that itself contains CRLF would reach the peer as two lines.
            out.write((message + lineTerminator).getBytes());
            out.flush();
            awaitingResponse = true;
            lastWriteTime = System.currentTimeMillis();
        } catch (IOException e) {
            String errorLog = "数据发送失败" + e.toString();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
            }
            reconnect();
            e.printStackTrace();
            return false;
        }
        lastSendTime = System.currentTimeMillis();
        return true;
    }

    public Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            connectAttempts = 100;
            awaitingResponse = false;
            try {
                // A null factory ends the task with no socket and no retry.
                SSLSocketFactory factory = CertPinnedSocketFactory.createFromAssets(context);
                if (factory != null) {
                    socket = (SSLSocket) factory.createSocket();
                    InetSocketAddress addr = new InetSocketAddress(host, port);
                    // connect without a timeout blocks this executor thread until the connection
                    // succeeds or fails.
                    socket.connect(addr);
                    socket.setKeepAlive(true);
                    socket.setTcpNoDelay(true);
                    // Linger on with zero time makes close() reset the connection and drop unsent
                    // data.
                    socket.setSoLinger(true, 0);
                    socket.startHandshake();
                    String socketTest = "socket===========" + socket.toString();
                    sendMessage(listener.initAuth());
                    reader = new MessageReader(socket);
                    ExecutorConfig.executor.execute(reader);
                }
            } catch (Exception e) {
                // Any failure waits one second and retries through reconnectTask, so attempts
                // repeat while Wi-Fi is up.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                reconnect();
                e.printStackTrace();
            }
        }
    };

    public static void closeSocket(SocketConnection connection, SSLSocket socket) {
        try {
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public class MessageReader implements Runnable {
        public boolean running = true;
        public SSLSocket socket;

        public MessageReader(SSLSocket socket) {
            this.socket = socket;
        }

        /**
         * Closing the socket makes a readLine() blocked in run() throw, which ends the loop;
         * running is only checked between lines.
         */
        public void stop() {
            running = false;
            closeSocket(SocketConnection.this, socket);
        }

        @Override
        public void run() {
            if (socket == null)
                return;
            try {
                InputStream in = socket.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String line;
                while (!socket.isClosed() && !socket.isInputShutdown() && running) {
                    line = br.readLine();
                    // null means the peer closed the stream; the reader ends without notifying the
                    // listener.
                    if (line == null) break;
                    awaitingResponse = false;
                    listener.readMsg(line);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public int connectAttempts;

    // 心跳包线程
    public Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // Example: with idleSince = t, now = t + 600000 and the default idleTimeout, the
            // connection is torn down; an idleSince of 0 disables this check. Returning skips the
            // repost, so ticks stop.
            if (stopped || (idleSince != 0 && System.currentTimeMillis() - idleSince >= idleTimeout)) {
                Runnable close = new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(heartbeatTask);
                        // A reader exists only once connectTask got far enough to create one.
                        if (reader != null)
                            reader.stop();
                        SocketConnection.closeSocket(SocketConnection.this, socket);
                        idleSince = 0;
                    }
                };
                // The close runs on the executor, which keeps socket work off the Handler's
                // thread.
                ExecutorConfig.executor.execute(close);
                return;
            }
            //取当前时间
            long nowTime = System.currentTimeMillis();
            // 检查并重连
            if (awaitingResponse && nowTime - lastWriteTime >= 5000) {
                // Example: a write at t with no line back by t + 5000 triggers a reconnect, and
                // this tick is not reposted.
                reconnect();
                return;
            }
            if (nowTime - lastSendTime >= heartbeatInterval) {
                //如果已经超过了间隔时间，则发送心跳包
                Runnable cmdHeartBeat = new Runnable() {
                    @Override
                    public void run() {
                        String cmdString = listener.connectionMsg("", "heartbeat");
                        // On a failed heartbeat this stops the heartbeat and closes the connection;
                        // sendMessage has already queued the reconnect.
                        if (!sendMessage(cmdString)) {
                            handler.removeCallbacks(heartbeatTask);
                            reader.stop();
                            SocketConnection.closeSocket(SocketConnection.this, socket);
                        }
                    }
                };
                ExecutorConfig.executor.execute(cmdHeartBeat);
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            handler.postDelayed(this, heartbeatInterval);
        }
    };
}
