/*
 * Abstract base activity that sends a Wi-Fi password to a device by encoding it in the lengths of
 * broadcast packets. Subclasses supply the views through renderView and handle results through
 * onSuccess and onSingleConfigTimeout. onCreate must call renderView before anything that touches
 * the view fields, then reads Wi-Fi state, wires the listeners and opens the PacketSender. onStart
 * reopens the sender and onStop closes it. sendConfigPackets sleeps between sends, so it blocks
 * its calling thread for the whole sequence.
 */
package com.velmevan.smartconfig.lib;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

public abstract class SmartConfigActivity extends Activity {
	protected EditText pwdEt;
	protected CheckBox showPwd;
	protected TextView ssidEt;
	protected Button connectBtn;
	protected ConfigStatus configStatus;
	private WifiHelper wifiHelper;
	private String ssid;
	protected String TIP_WIFI_NOT_CONNECTED;
	protected String TIP_CONFIGURING_DEVICE;
	protected String TIP_DEVICE_CONFIG_SUCCESS;
	SmartConfigActivity activity=this;
	PacketSender packetSender;
	String password;
	/**
	 * 广播地址
	 */
	String broadcastIp;
	protected RadioGroup deviceCountGroup;
	/**
	 * 发送开始的数据包个数
	 */
	int packetCount=200;
	/**
	 * 每个数据包之间的发送间隔. 单位毫秒
	 */
	int packetIntervalMs=10;
	/**
	 *  开始数据包的长度
	 */
	int payloadSize=76;
	/**
	 * 密码数据包发送的轮数
	 */
	int repeatCount=5;
	/**
	 *  每个字节之间的发送间隔. 单位毫秒
	 */
	int byteIntervalMs=50;
	/**
	 * 发送的一组数据包之间的时间间隔 . 单位毫秒
	 */
	int groupIntervalMs=100;
	/**
	 * 一轮完整数据包发送完后，下一轮数据包发送开始的时间间隔
	 */
	int checksumIntervalMs=500;
	/**
	 * Only the array length carries information; every byte is 0x05.
	 */
	static byte[] createFilledBytes(int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; ++i) {
            bytes[i] = (byte) 0x05;
        }
        return bytes;
    }
	private void refreshWifiState() {
		configStatus = new ConfigStatus();
		wifiHelper = new WifiHelper(activity);
		broadcastIp = wifiHelper.getBroadcastAddress();
		Log.i(tag, "broadcastIp: "+ broadcastIp);
		WifiInfo wifiInfo=wifiHelper.getConnectionInfo();
		ssid = wifiInfo.getSSID();
		if (!wifiHelper.getWifiManager().isWifiEnabled()
				|| "0x".equals(ssid)
				|| "<none>".equals(wifiInfo.getBSSID())) {
			Toast.makeText(activity, TIP_WIFI_NOT_CONNECTED, Toast.LENGTH_LONG).show();
			ssid="";
		}
		ssidEt.setText(ssid);
	}
	/**
	 * 用数据包的长度编码密码并发送: 开始包, 密码各字符, 校验值
	 */
	static void sendConfigPackets(SmartConfigActivity activity) {
		// Start phase: packetCount packets of payloadSize bytes each, 200 × 10 ms by default,
		// which takes at least about 2 s.
		byte[] startPacket = createFilledBytes(activity.payloadSize);
		for (int i = 1; i <= activity.packetCount; i++) {
			activity.packetSender.send(startPacket);
			try {
				Thread.sleep(activity.packetIntervalMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		String password = activity.password;
		Log.i(activity.tag, "pwd length:" + password.length());
		int[] lengths = new int[password.length() + 2];
		// Frame layout: length 89 opens, each character becomes char + 76, and 86 closes. Example:
		// "ab" gives [89, 173, 174, 86].
		lengths[0] = 89;
		int index = 1;
		for (int i = 0; i < password.length(); i++) {
			lengths[index] = password.charAt(i) + 76;
			index++;
		}
		lengths[lengths.length - 1] = 86;
		for (int round = 1; round <= activity.repeatCount; round++) {
			for (int i = 0; i < lengths.length; i++) {
				// 首尾标记包各发三次, 其余发一次
				int times = i != 0 && i != lengths.length - 1 ? 1 : 3;
				for (int t = 1; t <= times; t++) {
					activity.packetSender.send(createFilledBytes(lengths[i]));
					if (i != lengths.length) {
						try {
							Thread.sleep(activity.byteIntervalMs);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				if (i != lengths.length) {
					try {
						Thread.sleep(activity.byteIntervalMs);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				Thread.sleep(activity.groupIntervalMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The checksum depends only on password length: a 2-character password gives 2 + 256 +
			// 76 = 334, sent three times after each round.
			int checksum = password.length() + 256 + 76;
			Log.i(activity.tag, "checksum:" + checksum);
			for (int t = 1; t <= 3; t++) {
				activity.packetSender.send(createFilledBytes(checksum));
				if (t < 3) {
					try {
						Thread.sleep(activity.byteIntervalMs);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				Thread.sleep(activity.checksumIntervalMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Called first in onCreate; it must assign pwdEt, showPwd, ssidEt, connectBtn and
	 * deviceCountGroup, which are used right after.
	 */
	protected abstract void renderView( Bundle savedInstanceState);
	protected abstract void onSuccess(ConfigStatus configStatus);


	protected static final int DEVICE_COUNT_MULTIPLE = -1;
	protected static final int DEVICE_COUNT_ONE = 1;
	private int checkedDeviceCountId;

	public final Handler getHandler() {
		return handler;
	}
	private final String prefKey="smart_config";
	String tag=SmartConfigActivity.class.getSimpleName();
	/**
	 * 0x7530 equals 30000.
	 */
	protected int SMART_CONFIG_TIMEOUT=0x7530;
	protected int deviceCountMode=DEVICE_COUNT_ONE;
	Set knownDevices=new HashSet();
	Handler handler;
	Runnable timeoutTask=new TimeoutTask(this);

	protected abstract void onSingleConfigTimeout();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		renderView(savedInstanceState);
		refreshWifiState();
		showPwd.setOnCheckedChangeListener(new PasswordToggleListener(this));
		// The radio selection is captured once at creation; later changes are not read here.
		checkedDeviceCountId=deviceCountGroup.getCheckedRadioButtonId();
		packetSender =new PacketSender(this);
		packetSender.open();
		packetSender.startReceiving();

		connectBtn.setOnClickListener(new ConnectClickListener(this));
		// The handler is created last, so getHandler returns null until onCreate finishes.
		handler=new ConfigHandler(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		refreshWifiState();
		packetSender.open();
		packetSender.startReceiving();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Receiving stops before the socket is closed, the reverse of the open-then-receive order
		// in onStart.
		packetSender.stopReceiving();
		packetSender.close();
	}
}
