package com.telsanex.v3.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orm.SugarContext;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.handler.JsonBaseHandler;
import com.telsanex.core.model.User;
import com.telsanex.v3.common.Constants;
import com.telsanex.v3.main.home.AllDeviceFragment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The state the v3 screens share: the user's session flags, the open device lists, the image
 * loader, the local database (Sugar, models of com.telsanex.core.model) and the device push link
 * (a TCP socket speaking "#LINK#...#" and "#KEEPALIVE##"; received frames are broadcast as
 * "com.telsanex.v3.updatedevicestcp").
 */
public class MyApplication extends Application {

    public static Context sApplicationContext;
    public static boolean sHasSocket;
    public static boolean sIsFluent;
    public static boolean sIsTablet;
    public static boolean sVerify;
    public static boolean sAlertBluetooth;
    public static boolean sChangeHouseChart;
    public static long sLastTimeClick;
    public static String sUserId;
    public static String sChannelId;
    public static String sGuestAccount;
    public static final List<AllDeviceFragment> sDeviceFragments = new ArrayList<>();

    private Timer mTimer;
    /** The push link, opened by {@link #connectService} on the home screen once logged in. */
    private Socket mSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplicationContext = this;
        sIsTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        SugarContext.init(this);
    }

    @Override
    public void onTerminate() {
        SugarContext.terminate();
        super.onTerminate();
    }

    public static Context getContext() {
        return sApplicationContext;
    }

    public static ImageLoader getImageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    /** Runs the keep-alive of the push link; a new one after each disconnect. */
    public Timer getTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        return mTimer;
    }

    /** The link's sign-in: head code 100000 with the stored user's authentication. */
    public String makeHandShakeJsonStr() {
        User user = new UserAct(this).getUser();
        return new JsonBaseHandler(user.getUserAccount(), user.getPassword()).makeUpJsonStr(100000);
    }

    /**
     * Opens the push link at the setting telsanex.link.host ("host:port") and broadcasts what it
     * receives; the screens answer its sign-in request (BaseActivity.handleSocketResponse).
     */
    public void connectService() {
        if (mSocket != null) {
            return;
        }
        final Socket socket = new Socket();
        mSocket = socket;
        new Thread() {
            @Override
            public void run() {
                String[] address = System.getProperty("telsanex.link.host", "m.service.example:" + Constants.SOCKET_SEND_PORT).split(":");
                try {
                    socket.connect(new InetSocketAddress(address[0], Integer.parseInt(address[1])), Constants.SOCKET_TIMEOUT);
                    sHasSocket = true;
                    sendBroadcast(new Intent("com.telsanex.v3.updateui").putExtra("socket_connected", true));
                    Reader in = new InputStreamReader(socket.getInputStream(), "UTF-8");
                    StringBuilder received = new StringBuilder();
                    char[] buffer = new char[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        received.append(buffer, 0, n);
                        int end = received.lastIndexOf("&excision&");
                        if (end >= 0) {
                            sendBroadcast(new Intent("com.telsanex.v3.updatedevicestcp").putExtra("socket_string", received.substring(0, end)));
                            received.delete(0, end + "&excision&".length());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (mSocket == socket) {
                    disconnectService();
                }
            }
        }.start();
    }

    public void sendSocketStr(final String str) {
        final Socket socket = mSocket;
        if (socket == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write(str.getBytes("UTF-8"));
                    out.flush();
                } catch (IOException e) {
                    disconnectService();
                }
            }
        }.start();
    }

    /** Closes the push link and its keep-alive, and tells the open screens. */
    public void disconnectService() {
        sHasSocket = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
            mSocket = null;
        }
        sendBroadcast(new Intent("com.telsanex.v3.updateui").putExtra("socket_connected", false));
    }
}
