/*
 * Runs the phone-side steps of handing Wi-Fi settings to a device through its hotspot: finding the
 * hotspot by scan, joining it, sending a length-prefixed JSON record over TCP and reading the
 * reply, rejoining the user's earlier network, then waiting for the device's UDP announcement and
 * answering it by unicast. Each request method takes a fresh id from a static counter and stores
 * the caller's callback under it; most also store a state value and a worker thread in two more
 * maps. Worker loops poll their state entry on every pass and stop once it is missing or changed,
 * which is how cancelRequest stops them. Results, apart from the empty-serial case in
 * checkBoxConnectWifiState, go through notifyUpLayer, which on the main thread clears all three
 * entries before calling the callback.
 */
package com.telsanex.v3.voice.wifiapconnection.assi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.telsanex.v3.voice.wifiapconnection.ConnectWifiStateInfo;
import com.telsanex.v3.voice.wifiapconnection.TranSportInfo;
import com.telsanex.v3.voice.wifiapconnection.util.AsyncUdpReceiver;
import com.telsanex.v3.voice.wifiapconnection.util.AsyncUdpSender;
import com.telsanex.v3.voice.wifiapconnection.util.WifiSecurity;
import com.telsanex.v3.voice.wifiapconnection.util.WifiUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ids come from a static counter, so they are unique across every instance in the process, while
 * the three maps belong to one instance.
 */
public class ApConnectionClient {
	private final static String LOGTAG = "ApConnectionClient";
	
	/**
	 * TCP connect timeout in milliseconds for sendWifiInfoToBox; any connect failure is reported
	 * as SEND_WIFI_INFO_CONN_TIMEOUT.
	 */
	private final static int socketConnTimeout = 5000;
	/**
	 * Read timeout set with setSoTimeout; a reply read that waits longer throws
	 * SocketTimeoutException, reported as SEND_WIFI_INFO_REV_TIMEOUT.
	 */
	private final static int socketRevTimeout = 10000;
	private Context context;
	/**
	 * Callback per request id, put by the calling thread and removed either by notifyUpLayer on
	 * the main thread or by cancelRequest.
	 */
	private Map<Integer, ApConnectionNotifyCallbk> mCallbkMap;
	/**
	 * Current phase per request id; each worker loop compares it only with its own constant, so
	 * reconnect and connect can share the value 3.
	 */
	private Map<Integer, Integer> mStateMap;
	/**
	 * Worker thread per request id, kept so cancelRequest can interrupt it; an interrupted sleep
	 * is caught and the loop then finds its state gone.
	 */
	private Map<Integer, Thread> mThreadMap;
	/*========================search ap==============================*/
	private final static int 	searchApTimeout 		= 15000;
	private final static int 	SEARCH_STATE_SEARCHING 	= 1;
	
	/*================================connect ap===========================*/
	private final static int connectApTimeout = 30000;
	private final static int CONNECT_STATE_CONNECTING = 3;
	
	/*================================re connect normal wifi===========================*/
	private final static int reconnectNormalTimeout = 40000;
	private final static int RE_CONNECT_NORMAL_WIFI_STATE_CONNECTING = 3;
	
	/*===================================check box connect wifi state====================*/
	private final static int checkBoxWifiStateTimeout = 50000;
	private final static int CHECK_BOX_CONNECT_WIFI_STATE_RUNNING = 4;
	/**
	 * Local port the UDP receiver listens on for the device's announcement.
	 */
	private final static int broadcastReceivePort  = 20000;
	/**
	 * Port the unicast replies are sent to at the device's announced address.
	 */
	private final static int singleCastSendPort  = 10001;
	/**
	 * Number of unicast rounds before CHECK_BOX_CONNECT_WIFI_STATE_OK is reported; each round
	 * sends the same datagram twice.
	 */
	private final static int  sendSingleCastTime = 5;
	/**
	 * Minimum milliseconds between rounds; the first round goes at once because lastSendTime
	 * starts at 0, so five rounds span at least about 4 s.
	 */
	private final static int  sendSingleCastTimeSpan = 1000;
	/**
	 * 
	 * @param context
	 */
	
	public ApConnectionClient(Context context) {
		super();
		this.context = context;
		// A scan is requested as soon as the client exists, before any search starts.
		WifiUtils.startScan(context);
		this.mCallbkMap = new HashMap<Integer, ApConnectionClient.ApConnectionNotifyCallbk>();
		this.mThreadMap = new ConcurrentHashMap<Integer, Thread>();
		this.mStateMap = new ConcurrentHashMap<Integer, Integer>();
		Log.i(LOGTAG, "==>ApConnectionClient::init<>::");
	}

	/**
	 * 启动线程查询是否有smallzhi-ap热点
	 * @param apConnectionNotifyCallbk
	 * @return
	 */
	public int startSearchAp(ApConnectionNotifyCallbk apConnectionNotifyCallbk){
		// Returns the id at once; the thread later reports SEARCH_HAVE_AP or SEARCH_NOT_HAVE_AP,
		// or nothing if cancelled first.
		final int  requestId = generateId();
		addCallBack(requestId, apConnectionNotifyCallbk);
		addState(requestId, SEARCH_STATE_SEARCHING);
		final long period = 1000;
		Thread t = new Thread() {
			public void run() {
				WifiUtils.startScan(context);
				boolean scanApResult = false;
				long lastScanTime = 0;
				try {
					// The 15 s timeout is measured from after this 2 s wait, so a fruitless search
					// runs about 17 s in all.
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				long startTime = System.currentTimeMillis();
				while (true) {
					Integer state = ApConnectionClient.this.getState(requestId);
					// Null means cancelRequest, release or notifyUpLayer has removed the entry.
					if (state == null || state != SEARCH_STATE_SEARCHING) {
						Log.i(LOGTAG, "==>ApConnectionClient::startSearchAp():: search stoped");
						break;
					}
					// Looks for the fixed hotspot SSID in the latest scan results; a hit ends the
					// loop at once.
					scanApResult = WifiUtils.searchWifi(context, "smallzhi-ap");
					if (scanApResult) {
						Log.i(LOGTAG, "==>ApConnectionClient::startSearchAp():: have ap");
						notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEARCH_HAVE_AP, null);
						break;
					}
					long currentTime = System.currentTimeMillis();
					if (currentTime - startTime 
							>= searchApTimeout) {
						Log.i(LOGTAG, "==>ApConnectionClient::startSearchAp():: not have ap");
						notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEARCH_NOT_HAVE_AP, null);
						break;
					}
					Log.i(LOGTAG, "==>ApConnectionClient::startSearchAp():: Searching wait");
					try {
						Thread.sleep(period);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					currentTime = System.currentTimeMillis();
					// lastScanTime starts at 0, so the first pass rescans; after that a new scan
					// is requested at most every 3 s, about every third 1 s pass.
					if (currentTime - lastScanTime >= (period * 3)) {
						lastScanTime = currentTime;
						WifiUtils.startScan(context);
						Log.i(LOGTAG, "==>ApConnectionClient::startSearchAp():: start scan");
					}
				}
			}

		};
		addThread(requestId, t);
		t.start();
		return requestId;
	}
	
	/**
	 * 取消任何请求
	 * @param requestId
	 */
	public void cancelRequest(int requestId){
		Log.i(LOGTAG, "==>ApConnectionClient::cancelRequest::requestId:"+requestId);
		// Removing the state is what stops the polling loops; the interrupt only cuts short a
		// sleep. With the callback gone, an event already posted by notifyUpLayer is dropped.
		removeCallBack(requestId);
		removeState(requestId);
		Thread t = removeThread(requestId);
		if(t != null)
			t.interrupt();;
	}
	
	/**
	 * 启动线程连接smallzhi-ap热点
	 * @param apConnectionNotifyCallbk
	 * @return
	 */
	public int startConnectAp(ApConnectionNotifyCallbk apConnectionNotifyCallbk){
		final int  requestId = generateId();
		addCallBack(requestId, apConnectionNotifyCallbk);
		boolean connectOptSuccess = false;
		// The cipher type comes from the current scan results for the hotspot SSID, so the result
		// depends on the hotspot having been seen in a scan.
		int encrpytType = WifiSecurity.getCipherTypeFromScanResult(context, "smallzhi-ap");
		connectOptSuccess = WifiUtils.connectWifi(context,
				"smallzhi-ap",
				"12345678",
				encrpytType);
		Log.i(LOGTAG, "==>ApConnectionClient::startConnectAp()::"+
				" connect_ap::ssid:"+"smallzhi-ap"
				+";password:"+"12345678"
				+";encrpytType:"+encrpytType);
		// A false return is reported at once as CONNECT_AP_OPERATE_FAIL and no thread starts; true
		// only begins the polling below.
		if (!connectOptSuccess) {
			Log.i(LOGTAG, "==>ApConnectionClient::startConnectAp():: connect_ap_operate_fail");
			// The event is posted to the main looper, so a caller on the main thread gets the
			// request id back before onEvent runs.
			notifyUpLayer(requestId, ApConnectionNotifyCallbk.CONNECT_AP_OPERATE_FAIL, null);
		}else{
			addState(requestId, CONNECT_STATE_CONNECTING);
			final long period = 1000;
			Thread t = new Thread() {
				public void run() {
					boolean connectResult = false;
					long startTime = System.currentTimeMillis();
					while(true){
						Integer state = ApConnectionClient.this.getState(requestId);
						if(state == null || state != CONNECT_STATE_CONNECTING){
							Log.i(LOGTAG, "==>ApConnectionClient::startConnectAp():: connect ap stoped");
							break;
						}
						// Polled once per second; with the 30 s limit that is about 30 checks
						// before CONNECT_AP_TIMEOUT.
						connectResult = WifiUtils.isConnectWifi(context, "smallzhi-ap");
						if (connectResult) {
							Log.i(LOGTAG, "==>ApConnectionClient::startConnectAp()::connect ap success");
							notifyUpLayer(requestId, ApConnectionNotifyCallbk.CONNECT_AP_SUCCESS, null);
							break;
						}
						long currentTime = System.currentTimeMillis();
						if(currentTime - startTime >= connectApTimeout){
							Log.i(LOGTAG, "==>ApConnectionClient::startConnectAp():: connect ap timeout");
							notifyUpLayer(requestId, ApConnectionNotifyCallbk.CONNECT_AP_TIMEOUT, null);
							break;
						}
						Log.i(LOGTAG, "==>ApConnectionClient::startConnectAp():: connecting wait");
						try {
							Thread.sleep(period);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			t.start();
			addThread(requestId, t);
		}
		return requestId;
	}
	
	/**
	 * 
	 * @param ssid
	 * @param netWorkId
	 */
	public boolean reConnectNormalWifiNotCheck(final String ssid, int netWorkId){
		Log.i(LOGTAG, "==>ApConnectionClient::reConnectNormalWifiNotCheck():: connect_normal_wifi:"+ssid
				+";netWorkId:"+netWorkId);
		// Drops the saved hotspot configuration, then asks to join the stored network by id; the
		// return only says whether that request was accepted, and no polling or callback follows.
		WifiUtils.removeWifiConfiguration(context, "smallzhi-ap");
		return WifiUtils.connectToConfigredWifi(context, ssid, netWorkId);
	}
	
	/**
	 * 重新连接用户自己之前的的wifi网络
	 * 
	 * @param ssid
	 *            WIFI ||ssid
	 * @param netWorkId
	 *            networkId
	 */
	public int reConnectNormalWifi(final String ssid, int netWorkId,
			ApConnectionNotifyCallbk apConnectionNotifyCallbk) {
		int requestId = generateId();
		addCallBack(requestId, apConnectionNotifyCallbk);
		Log.i(LOGTAG,
				"==>ApConnectionClient::reConnectNormalWifi():: connect_normal_wifi:" + ssid + ";netWorkId:"
						+ netWorkId);
		// Same order as reConnectNormalWifiNotCheck: the hotspot configuration is removed before
		// the join request.
		WifiUtils.removeWifiConfiguration(context, "smallzhi-ap");
		boolean connectOptSuccess = WifiUtils.connectToConfigredWifi(context, ssid, netWorkId);
		if (!connectOptSuccess) {
			Log.i(LOGTAG, "==>ApConnectionClient::reConnectNormalWifi():: connect_normal_wifi_operate_fail");
			notifyUpLayer(requestId, ApConnectionNotifyCallbk.CONNECT_NORMAL_WIFI_OPERATE_FAIL, null);
		}else{
			addState(requestId, RE_CONNECT_NORMAL_WIFI_STATE_CONNECTING);
			final long period = 1000;
			Thread t = new Thread() {
				public void run() {
					boolean connectResult = false;
					long startTime = System.currentTimeMillis();
					while(true){
						Integer state = ApConnectionClient.this.getState(requestId);
						if(state == null || state != RE_CONNECT_NORMAL_WIFI_STATE_CONNECTING){
							Log.i(LOGTAG, "==>ApConnectionClient::reConnectNormalWifi():: connect normal wifi stoped");
							break;
						}
						// Checks the given ssid each second; the 40 s limit allows about 40 checks
						// before CONNECT_NORMAL_WIFI_TIMEOUT.
						connectResult = WifiUtils.isConnectWifi(context, ssid);
						if (connectResult) {
							Log.i(LOGTAG, "==>ApConnectionClient::reConnectNormalWifi()::connect_normal_wifi success");
							notifyUpLayer(requestId, ApConnectionNotifyCallbk.CONNECT_NORMAL_WIFI_SUCCESS, null);
							break;
						}
						long currentTime = System.currentTimeMillis();
						if(currentTime - startTime >= reconnectNormalTimeout){
							Log.i(LOGTAG, "==>ApConnectionClient::reConnectNormalWifi():: connect_normal_wifi timeout");
							notifyUpLayer(requestId, ApConnectionNotifyCallbk.CONNECT_NORMAL_WIFI_TIMEOUT, null);
							break;
						}
						Log.i(LOGTAG, "==>ApConnectionClient::reConnectNormalWifi():: connect_normal_wifi wait");
						try {
							Thread.sleep(period);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			t.start();
			addThread(requestId, t);
		}
		return requestId;
	}
	
	/**
	 * 发送用户需要连接的网络信息
	 * @param isSendData
	 * @param tranSportInfo
	 * @param apConnectionNotifyCallbk
	 * @return
	 */
	public int sendWifiInfoToBox(final boolean isSendData,
			final TranSportInfo tranSportInfo,
			ApConnectionNotifyCallbk apConnectionNotifyCallbk) {
		// No state entry is stored, so cancelRequest only drops the callback and interrupts; the
		// exchange still runs to its end and its event finds no callback.
		int requestId = generateId();
		addCallBack(requestId, apConnectionNotifyCallbk);
		Thread t = new Thread() {
			public void run() {
				Socket socket = new Socket();
				try {
					socket.setSoTimeout(socketRevTimeout);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Fixed host and port; the 5 s limit applies to connect only.
					socket.connect(new InetSocketAddress("192.168.43.1",
							9099),
							socketConnTimeout);
				} catch (Exception e) {
					Log.e(LOGTAG, "==>ApConnectionClient::sendWifiInfoToBox():: connection timeout");
					notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEND_WIFI_INFO_CONN_TIMEOUT, null);
					return;
				}
				DataOutputStream dos = null;
				DataInputStream dis  = null;
				ByteArrayOutputStream baos = null;
				try {
					// With isSendData false nothing is written and only the device's reply is
					// read.
					if(isSendData){
						String jsonData = new Gson().toJson(tranSportInfo);
						Log.i(LOGTAG, "==>ApConnectionClient::sendWifiInfoToBox()::send data json length:"+jsonData.length());
						// Framing is a 4-byte big-endian length from writeInt followed by the
						// UTF-8 bytes; a 120-byte body goes as 00 00 00 78 then 120 bytes. The
						// logged length counts chars, which differs from bytes for non-ASCII text.
						byte[] data = jsonData.getBytes("UTF-8");
						dos = new DataOutputStream(socket.getOutputStream());
						dos.writeInt(data.length);
						dos.write(data);
						dos.flush();
					}
					InputStream in = socket.getInputStream();
					dis = new DataInputStream(in);
					// The reply uses the same framing; reads repeat until the declared size is
					// reached or the stream ends, since one read may return fewer bytes.
					int revDataSize = dis.readInt();
					baos = new ByteArrayOutputStream();
					byte[] buff = new byte[1024];
					int count = 0;
					int total = 0;
					while ((count = dis.read(buff)) != -1) {
						baos.write(buff, 0, count);
						total += count;
						// For a declared size of 1500, the first read may return 1024 and the
						// second 476, making total 1500 and ending the loop.
						if (total >= revDataSize) {
							break;
						}
					}
					baos.flush();
					// Decodes the first revDataSize bytes with the platform default charset; if
					// the stream ended early there are fewer bytes, the range check throws, and
					// the outer catch reports SEND_WIFI_INFO_OTHER_EXCEPTION.
					String revJsonData =  new String(baos.toByteArray(), 0, revDataSize);
					Log.i(LOGTAG, "==>ApConnectionClient::sendWifiInfoToBox()::rev data json:"+revJsonData);
					try {
						TranSportInfo obj = new Gson().fromJson(revJsonData, TranSportInfo.class);
						// Only state code 801 counts as success and passes the parsed object on;
						// any other code, or a null result from Gson, ends as
						// SEND_WIFI_INFO_DATA_ERROR with null.
						if (obj.getStateCode() == 801) {
							notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEND_WIFI_INFO_SUCCESS, obj);
						} else {
							notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEND_WIFI_INFO_DATA_ERROR, null);
						}
						Log.i(LOGTAG, "==>ApConnectionClient::sendWifiInfoToBox()::rev obj:"+obj);
					} catch (Exception e) {
						e.printStackTrace();
						notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEND_WIFI_INFO_DATA_ERROR, null);
						Log.e(LOGTAG, "==>ApConnectionClient::sendWifiInfoToBox()::rev data error:");
					}
				}catch(SocketTimeoutException e){
					Log.e(LOGTAG, "==>ApConnectionClient::sendWifiInfoToBox():: rev timeout");
					notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEND_WIFI_INFO_REV_TIMEOUT, null);
				}catch (Exception e) {
					e.printStackTrace();
					Log.e(LOGTAG, "==>ApConnectionClient::sendWifiInfoToBox():: other exception");
					notifyUpLayer(requestId, ApConnectionNotifyCallbk.SEND_WIFI_INFO_OTHER_EXCEPTION, null);
				} finally {
					// A stream is still null when the failure came before it was made; each close
					// sits in its own try so one failure does not skip the rest.
					try {
						dos.close();
					} catch (Exception e) {
					}
					try {
						dis.close();
					} catch (Exception e) {
					}
					try {
						baos.close();
					} catch (Exception e) {
					}
				}
				try {
					socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
		addThread(requestId, t);
		return requestId;
	}
	
	/**
	 * 检查盒子是否成功连接上家里的wifi网络
	 * 
	 * @param boxSn
	 *            盒子序列号
	 * @param apConnectionNotifyCallbk
	 *            回调监听
	 * @return 请求ID
	 */
	public int checkBoxConnectWifiState(final String boxSn,
			ApConnectionNotifyCallbk apConnectionNotifyCallbk) {
		// An empty or null serial gets an immediate, synchronous callback on the caller's thread
		// and return value 0; no id is used, and real ids start at 1.
		if(TextUtils.isEmpty(boxSn)){
			Log.e(LOGTAG, "==>ApConnectionClient::checkBoxConnectWifiState():: boxSn is null");
			apConnectionNotifyCallbk.onEvent(
					ApConnectionNotifyCallbk.CHECK_BOX_CONNECT_WIFI_STATE_DATA_ERROR,
					"boxSn is null");
			return 0;
		}
		final int requestId = generateId();
		addCallBack(requestId, apConnectionNotifyCallbk);
		Log.i(LOGTAG, "==>ApConnectionClient::checkBoxConnectWifiState():: boxSn:"+boxSn);
		addState(requestId, CHECK_BOX_CONNECT_WIFI_STATE_RUNNING);
		// Two phases: receive announcements until one carries this serial and a non-empty IP, then
		// close the receiver and send unicast rounds to that IP.
		Thread t = new Thread() {
			public void run() {
				long startTime = System.currentTimeMillis();
				long lastSendTime = 0;
				int sendSingleCastCount = 0;
				InetAddress assiInetAddress = null;
				AsyncUdpReceiver  asyncUdpReceiver = null;
				AsyncUdpSender    asyncUdpSender   = null;
				try {
					// A failure creating either socket lands in the outer catch as
					// CHECK_BOX_CONNECT_WIFI_STATE_ERROR.
					asyncUdpReceiver = new AsyncUdpReceiver(context,
							broadcastReceivePort);
					asyncUdpSender = new AsyncUdpSender(singleCastSendPort);
					ArrayList<ByteBuffer>  receivePacketList = new ArrayList<ByteBuffer>();
					while (true) {
						Integer state = ApConnectionClient.this.getState(requestId);
						if (state == null
								|| state != CHECK_BOX_CONNECT_WIFI_STATE_RUNNING) {
							closeUdpSocket(asyncUdpReceiver, asyncUdpSender);
							Log.i(LOGTAG, "==>ApConnectionClient::checkBoxConnectWifiState():: check task stoped 1");
							break;
						}
						if (assiInetAddress != null && asyncUdpSender != null) {
							if(asyncUdpReceiver != null){
								asyncUdpReceiver.close();
							}
							// Setting the receiver to null keeps closeUdpSocket from touching it
							// again and skips the receive block below from now on.
							asyncUdpReceiver = null;
							if (asyncUdpSender.isClosed()) {
								closeUdpSocket(asyncUdpReceiver, asyncUdpSender);
								Log.e(LOGTAG, "==>ApConnectionClient::checkBoxConnectWifiState():: sender is closed:");
								notifyUpLayer(
										requestId,
										ApConnectionNotifyCallbk.CHECK_BOX_CONNECT_WIFI_STATE_ERROR,
										"sender is closed");
								return;
							} else {
								long currentTime = System
										.currentTimeMillis();
								if (currentTime - lastSendTime >= sendSingleCastTimeSpan) {
									ConnectWifiStateInfo connectWifiStateInfo = new ConnectWifiStateInfo();
									connectWifiStateInfo.setBoxSn(boxSn);
									connectWifiStateInfo.setErrorCode(810);
									connectWifiStateInfo.setAssistantIp(getLocalAddress());
									// Each round sends the same JSON twice but counts once; the
									// serial, the value 810 and this phone's Wi-Fi address go in
									// the payload.
									asyncUdpSender.send(new Gson().toJson(connectWifiStateInfo)
											.getBytes(), assiInetAddress);
									asyncUdpSender.send(new Gson().toJson(connectWifiStateInfo)
											.getBytes(), assiInetAddress);
									Log.i(LOGTAG, "==>ApConnectionClient::checkBoxConnectWifiState():: ip:"
											+assiInetAddress
											+";send data:"
											+new Gson().toJson(connectWifiStateInfo));
									lastSendTime = System
											.currentTimeMillis();
									sendSingleCastCount++;
									// After five rounds the serial is passed as the event object
									// with CHECK_BOX_CONNECT_WIFI_STATE_OK.
									if (sendSingleCastCount >= sendSingleCastTime) {
										closeUdpSocket(asyncUdpReceiver, asyncUdpSender);
										Log.i(LOGTAG, "==>ApConnectionClient::checkBoxConnectWifiState():: send data complete:");
										notifyUpLayer(
												requestId,
												ApConnectionNotifyCallbk.CHECK_BOX_CONNECT_WIFI_STATE_OK,
												boxSn);
										return;
									}
								}
							}
						}
						// The state is checked again between phases, so a cancel during sending is
						// noticed before the receive step.
						state = ApConnectionClient.this.getState(requestId);
						if (state == null
								|| state != CHECK_BOX_CONNECT_WIFI_STATE_RUNNING) {
							closeUdpSocket(asyncUdpReceiver, asyncUdpSender);
							Log.i(LOGTAG, "==>ApConnectionClient::checkBoxConnectWifiState():: check task stoped 2");
							break;
						}
						if(assiInetAddress == null && asyncUdpReceiver != null){
							if (asyncUdpReceiver.isClosed()) {
								closeUdpSocket(asyncUdpReceiver, asyncUdpSender);
								Log.e(LOGTAG, "==>ApConnectionClient::checkBoxConnectWifiState()::  receiver is closed:");
								notifyUpLayer(
										requestId,
										ApConnectionNotifyCallbk.CHECK_BOX_CONNECT_WIFI_STATE_ERROR,
										"receiver is closed");
								return;
							}
							// The receiver fills the reused list and returns how many buffers hold
							// packets in this batch.
							int receiverPacketSize = asyncUdpReceiver.receiver(receivePacketList);
							Log.i(LOGTAG, "==>ApConnectionClient::checkBoxConnectWifiState()::receive packet size:"+receiverPacketSize);
							for (int i = 0; i < receiverPacketSize; i++) {
								// Only the first matching packet is used; later packets in the
								// same batch are ignored.
								if(assiInetAddress != null){
									break;
								}
								ByteBuffer byteBuffer = receivePacketList.get(i);
								// position() is taken as the packet length, so each buffer must be
								// left positioned just after its data.
								int byteBufferLength = byteBuffer.position();
								byte[] packetByteArray = byteBuffer.array();
								try {
									String remoteDataStr = new String(
													packetByteArray, 0,
													byteBufferLength);
									Log.i(LOGTAG, "==>ApConnectionClient::checkBoxConnectWifiState()::receive json Data:"+remoteDataStr);
									ConnectWifiStateInfo connectWifiStateInfo = null;
									connectWifiStateInfo = new Gson().fromJson(remoteDataStr,
											ConnectWifiStateInfo.class);
									// A null serial in the packet makes equals return false; text
									// that is not JSON of this shape throws and that packet is
									// skipped.
									if (boxSn
											.equals(connectWifiStateInfo
													.getBoxSn())
											&& !TextUtils
													.isEmpty(connectWifiStateInfo
															.getBoxIp())) {
										assiInetAddress = InetAddress
												.getByName(connectWifiStateInfo
														.getBoxIp());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// clear resets each buffer's position to 0, so the next batch writes
							// from the start and position() measures only the new data.
							for (ByteBuffer byteBuffer : receivePacketList) {
								byteBuffer.clear();
							}
						}
						long currentTime = System.currentTimeMillis();
						// The 50 s limit applies only while no address is known; once found, the
						// send phase ends by its round count.
						if (assiInetAddress == null&& currentTime - startTime >= checkBoxWifiStateTimeout) {
							Log.i(LOGTAG, "==>ApConnectionClient::checkBoxConnectWifiState()::check task timeout");
							closeUdpSocket(asyncUdpReceiver, asyncUdpSender);
							notifyUpLayer(requestId, ApConnectionNotifyCallbk.CHECK_BOX_CONNECT_WIFI_STATE_TIMEOUT, null);
							return;
						}
						try {
							// Each pass sleeps 500 ms, which sets the polling rate for both
							// phases.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					// The exception's string form is passed as the event object.
					e.printStackTrace();
					notifyUpLayer(requestId,
							ApConnectionNotifyCallbk.CHECK_BOX_CONNECT_WIFI_STATE_ERROR,
							e+"");
					Log.e(LOGTAG, "==>ApConnectionClient::checkBoxConnectWifiState()::runtimeException:"+e);
				}finally{
					// Runs on every exit, including the returns inside the loop, so both sockets
					// are closed again here.
					closeUdpSocket(asyncUdpReceiver, asyncUdpSender);
				}
			}
			
			// Belongs to the anonymous thread and skips either socket that is null.
			private void closeUdpSocket(AsyncUdpReceiver  asyncUdpReceiver,
					AsyncUdpSender    asyncUdpSender){
				if (asyncUdpSender != null) {
					asyncUdpSender.close();
				}
				if (asyncUdpReceiver != null) {
					asyncUdpReceiver.close();
				}
			}

		};
		t.start();
		addThread(requestId, t);

		return requestId;
	}
	
	/**
	 * 发送用户需要连接的网络信息
	 * @param tranSportInfo
	 * @param apConnectionNotifyCallbk
	 * @return
	 */
	public int sendWifiInfoToBox(final TranSportInfo tranSportInfo,
			ApConnectionNotifyCallbk apConnectionNotifyCallbk) {
		// Always sends the record before reading the reply.
		return sendWifiInfoToBox(true, tranSportInfo, apConnectionNotifyCallbk);
	}
	
	/**
	 * At most one onEvent comes per request id, since notifyUpLayer removes the callback before
	 * calling it. The object is the parsed reply for SEND_WIFI_INFO_SUCCESS, the serial for
	 * CHECK_BOX_CONNECT_WIFI_STATE_OK, a message string for CHECK_BOX_CONNECT_WIFI_STATE_ERROR and
	 * CHECK_BOX_CONNECT_WIFI_STATE_DATA_ERROR, and null otherwise.
	 */
	public  interface ApConnectionNotifyCallbk{
		static final int SEARCH_HAVE_AP = 1;
		static final int SEARCH_NOT_HAVE_AP = 2;
		
		static final int CONNECT_AP_OPERATE_FAIL = 3;
		static final int CONNECT_AP_SUCCESS = 4;
		static final int CONNECT_AP_TIMEOUT = 5;
		
		static final int CONNECT_NORMAL_WIFI_OPERATE_FAIL = 6;
		static final int CONNECT_NORMAL_WIFI_SUCCESS = 7;
		static final int CONNECT_NORMAL_WIFI_TIMEOUT = 8;
		
		static final int SEND_WIFI_INFO_SUCCESS = 9;
		static final int SEND_WIFI_INFO_CONN_TIMEOUT = 10;
		static final int SEND_WIFI_INFO_REV_TIMEOUT = 11;
		static final int SEND_WIFI_INFO_DATA_ERROR = 12;
		static final int SEND_WIFI_INFO_OTHER_EXCEPTION = 13;
		
		static final int CHECK_BOX_CONNECT_WIFI_STATE_OK = 14;
		static final int CHECK_BOX_CONNECT_WIFI_STATE_ERROR = 15;
		static final int CHECK_BOX_CONNECT_WIFI_STATE_TIMEOUT = 16;
		static final int CHECK_BOX_CONNECT_WIFI_STATE_DATA_ERROR = 17;
		public void onEvent(int evenId, Object object);
	}
	
	/**
	 * After the maps are nulled, every helper does nothing or returns null, so running loops stop
	 * at their next state check and no further callbacks are delivered.
	 */
	public  synchronized void release(){
		if(mCallbkMap != null){
			mCallbkMap.clear();
		}
		mCallbkMap = null;
		if(mStateMap != null){
			mStateMap.clear();
		}
		mStateMap = null;
		if(mThreadMap != null){
			mThreadMap.clear();
		}
		mThreadMap = null;
	}
	
	/**
	 * The removals happen on the main thread just before the callback, so a cancel between posting
	 * and running suppresses the event.
	 */
	private synchronized void notifyUpLayer(final int requestId,final int type,final Object obj){
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				ApConnectionNotifyCallbk  apConnectionNotifyCallbk = removeCallBack(requestId);
				removeState(requestId);
				removeThread(requestId);
				// Null when the request was cancelled, already notified, or the client released.
				if(apConnectionNotifyCallbk != null){
					apConnectionNotifyCallbk.onEvent(type, obj);
				}
			}
		});
	}
	
	
	private void addCallBack(int requestId, ApConnectionNotifyCallbk orderNotifyCallbk){
		if(mCallbkMap != null){
			mCallbkMap.put(requestId, orderNotifyCallbk);
		}
	}
	
	private ApConnectionNotifyCallbk removeCallBack(int requestId){
		ApConnectionNotifyCallbk apConnectionNotifyCallbk = null;
		if(mCallbkMap != null){
			apConnectionNotifyCallbk = mCallbkMap.remove(requestId);
		}
		return apConnectionNotifyCallbk;
	}
	
	private void addState(int requestId, int state){
		if(mStateMap != null){
			mStateMap.put(requestId, state);
		}
	}
	
	private Integer removeState(int requestId){
		Integer state = null;
		if(mStateMap != null){
			state = mStateMap.remove(requestId);
		}
		return state;
	}
	
	/**
	 * Returns null both after removal and after release; every loop treats null as a stop.
	 */
	private Integer getState(int requestId){
		Integer state = null;
		if(mStateMap != null){
			state =  mStateMap.get(requestId);
		}
		return state;
	}
	
	private void addThread(int requestId, Thread t){
		if(mThreadMap != null){
			mThreadMap.put(requestId, t);
		}
	}
	
	private Thread removeThread(int requestId){
		Thread t = null;
		if(mThreadMap != null){
			t = mThreadMap.remove(requestId);
		}
		return t;
	}
	
	private Thread getThread(int requestId){
		Thread t = null;
		if(mThreadMap != null){
			t = mThreadMap.get(requestId);
		}
		return t;
	}
	
	private ApConnectionNotifyCallbk getCallBack(int requestId){
		ApConnectionNotifyCallbk notifyCallbk = null;
		if(mCallbkMap != null){
			notifyCallbk = mCallbkMap.get(requestId);
		}
		return notifyCallbk;
	}
	
	/**
	 * 获取手机ip
	 * 
	 * @return ip
	 */
	private String getLocalAddress() {
		String assistantIp = "0.0.0.0";
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifiManager.getConnectionInfo();
			int assiIntIp = wifiinfo.getIpAddress();
			byte[] ipByte = new byte[4];
			// The int holds the first octet in its lowest byte; 0x04030201 becomes bytes 1, 2, 3,
			// 4 and the text 1.2.3.4.
			ipByte[0] = (byte) (assiIntIp & 0xff);
			ipByte[1] = (byte) ((assiIntIp >> 8) & 0xff);
			ipByte[2] = (byte) ((assiIntIp >> 16) & 0xff);
			ipByte[3] = (byte) ((assiIntIp >> 24) & 0xff);
			InetAddress ia = InetAddress.getByAddress(ipByte);
			assistantIp = ia.getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return assistantIp;
	}
	
	private static int increment_id = 0;
	
	 /**
	  * Static and synchronized so concurrent callers on any instance never get the same id;
	  * pre-increment makes the first id 1.
	  */
	 private synchronized static int generateId() {
         return ++increment_id;
	 }
}
