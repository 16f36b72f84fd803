/*
 * Runs a Bluetooth LE configuration session: it connects to queued devices one at a time, packs
 * provisioning values into TLV frames and writes them chunk by chunk to a GATT characteristic.
 * Timers and callbacks go through a handler bound to the main looper, so dispatchMessage applies
 * state changes one message at a time on the main thread. connectDevice arms a 20 s connect
 * timeout and a 5 s connect-failed report; finish cancels the report and moves on via connectNext,
 * which polls pendingDevices. sendTlv and sendConfigInfo build a frame and pass it to
 * startSending, which resets sendIndex and schedules the first chunk write.
 */
package app.config.ble;

import static app.auth.web.ConfigPackets.bytesToHex;
import static app.auth.web.ConfigPackets.concat;
import static app.auth.web.ConfigPackets.intToBytes;
import static app.auth.web.ConfigPackets.reverseBytes;
import static app.auth.web.ConfigPackets.splitIntoPackets;

import app.ble.gatt.BleBaseSession;
import app.ble.gatt.BleGattManager;
import app.ble.gatt.BleMarker;
import app.ble.gatt.GattCharacteristicHolder;
import app.ble.gatt.GattServiceHolder;
import app.ble.gatt.ScanTask;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleDevice;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleScanCallback;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleTLV;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleRequest;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleService;

import java.lang.ref.WeakReference;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * ble一键配置session，消息在主线程处理
 */
public class BleConfigSession extends BleBaseSession {

  /**
   * 是否一键配网（需要发送wifi信息）
   */
  public boolean fullConfig = false;

  /**
   * ble控制器
   */
  public BleMarker bleManager;

  /**
   * ble设备, 当前所连接或待连接
   */
  public BleDevice device;

  /**
   * 写数据的characteristic
   */
  public GattCharacteristicHolder writeCharacteristic;

  /**
   * ble搜索结果回调
   */
  public BleScanCallback scanCallback;

  /**
   * session回调
   */
  public BleConfigCallback configCallback;

  //内部参数定义

  /**
   * session当前状态，为2时才连接待连接设备
   */
  public int state = 2;

  /**
   * 发送数据包索引
   */
  public int sendIndex;

  /**
   * 设备搜索，当前是否在搜索定义
   */
  public boolean scanning;

  /**
   * wifi连接的ssid以及密码
   */
  public String wifiSsid = "";
  public String wifiPassword = "";

  /**
   * 当前连接设备的地址
   */
  public String deviceAddress;

  /**
   * ble 绑定接口所需要的pk 和 ds
   */
  public String productKey;
  public String deviceSecret;

  /**
   * Message codes used as Message.what; cancelMessages removes queued messages by code, so each
   * delayed timeout can be cancelled on its own.
   */
  private static final int MSG_SEND_NEXT = 1;
  private static final int MSG_SEND_DONE = 2;
  private static final int MSG_WRITE_TIMEOUT = 3;
  private static final int MSG_CONNECT_TIMEOUT = 4;
  private static final int MSG_SCAN_RESULT = 5;
  private static final int MSG_WIFI_STATUS = 6;
  private static final int MSG_DEBUG_LOG = 7;
  private static final int MSG_WIFI_INFO_SENT = 9;
  private static final int MSG_CONNECT_FAILED = 10;

  public Handler handler;

  public int scanRetry = -1;
  public int connectRetry = -1;
  public int writeRetry = -1;
  public int notifyRetry = -1;

  public boolean connecting;
  public boolean sending;

  /**
   * 待发送的数据分包列表
   */
  public List<byte[]> dataChunks;
  public byte[] pendingData = null;

  /**
   * Its count is set in connectDevice from the device's security value, clamped so it is never
   * negative.
   */
  public AttemptCounter securityInfo = new AttemptCounter();

  /**
   * FIFO of devices waiting for a connection; connectNext takes the head only when no connection
   * is in progress.
   */
  public BlockingQueue<BleDevice> pendingDevices = new LinkedBlockingQueue<>();

  /**
   * 当前设备是否支持主动配网
   */
  public boolean activeAbility;

  /**
   * 配置模式，为2时写入WiFi信息成功后由app发送断开连接请求
   */
  public int configMode;

  public boolean bleConnected;

  /**
   * 接收数据的分包拼接状态，-1表示等待新的首包
   */
  public int packetIndex = -1;
  /**
   * All start at -1, matching the packetIndex rule above that -1 means no packet sequence is in
   * progress.
   */
  public int packetCount = -1;
  public int operateType = -1;
  public int dataLength = -1;
  public byte[] packetData;

  public BleConfigSession() {
    super();
    // Binding to the main looper makes every posted message run on the main thread; the handler
    // holds the session only weakly.
    handler = new WeakHandler2(this, Looper.getMainLooper());
  }

  public final void dispatchMessage(Message msg) {
    switch (msg.what) {
      case MSG_SEND_NEXT:
        // writeCharacteristic is looked up from the service on the first write and cached for
        // later chunks. The chunk at sendIndex is written, but the index is not advanced here.
        if (sendIndex < dataChunks.size()) {
          byte[] data = dataChunks.get(sendIndex);
          if (writeCharacteristic == null && null != bleManager) {
            GattServiceHolder service = ((BleGattManager) bleManager).findService(deviceAddress, BleUuids.serviceUuid);
            if (service != null) {
              writeCharacteristic = service.findCharacteristic(BleUuids.writeUuid);
            }
          }
          if (writeCharacteristic != null && null != bleManager) {
            if (data != null) {
              // The chunk goes through the SDK encoder before the write; if the encoder returns
              // null or an empty array, nothing is written but the 5 s write timeout is still
              // armed.
              data = JDSmartConfig.getInstance().encodeForJdJoylink2Ble(data);
            }
            if (data != null && data.length != 0) {
              postDebugLog("发送蓝牙数据：" + bytesToHex(data));
              // Only for the ANDROID SDK variant is the value stored on the platform
              // characteristic before the write is queued; the queued request itself carries an
              // empty string.
              if (writeCharacteristic.sdk == BleService.BleSDK.ANDROID) {
                writeCharacteristic.characteristic.setValue(data);
              }
              ((BleGattManager) bleManager).enqueueWrite(deviceAddress, writeCharacteristic, "");
            }
          }
          // 写入超时 5s
          postMessage(Message.obtain(handler, MSG_WRITE_TIMEOUT, null), 5000);
          break;
        }
        // Equality means every chunk has been sent, so MSG_SEND_DONE clears sending; an index past
        // the end posts nothing.
        if (sendIndex == dataChunks.size()) {
          postMessageNow(Message.obtain(handler, MSG_SEND_DONE, null));
        }
        break;
      case MSG_SEND_DONE:
        sending = false;
        break;
      // A write timeout ends the transfer, and only in full configuration mode is it reported to
      // the callback as status 3, the same code used for connect failures.
      case MSG_WRITE_TIMEOUT:
        sending = false;
        if (fullConfig && null != configCallback) {
          configCallback.onWiFiStatus(device, 3);
        }
        break;
      // After 20 s without finish or a failure, the busy flag is cleared and the next queued
      // device is tried; the current link is not disconnected here.
      case MSG_CONNECT_TIMEOUT:
        connecting = false;
        connectNext();
        break;
      case MSG_SCAN_RESULT:
        // Posters wrap arguments in an Object[]; a missing array or a wrong length is ignored
        // rather than cast.
        Object[] scanResultArgs = (Object[]) msg.obj;
        if (scanResultArgs != null && scanResultArgs.length == 1 && scanCallback != null) {
          scanCallback.onScanResult((BleDevice) scanResultArgs[0]);
        }
        break;
      case MSG_WIFI_STATUS:
        Object[] wifiStatusArgs = (Object[]) msg.obj;
        if (wifiStatusArgs != null && wifiStatusArgs.length == 2 && configCallback != null) {
          configCallback.onWiFiStatus((BleDevice) wifiStatusArgs[0], (Integer) wifiStatusArgs[1]);
        }
        break;
      case MSG_DEBUG_LOG: {
        Object[] debugLogArgs = (Object[]) msg.obj;
        if (debugLogArgs != null && debugLogArgs.length == 1 && configCallback != null) {
          configCallback.onDebugLog((String) debugLogArgs[0]);
        }
        break;
      }
      case MSG_WIFI_INFO_SENT:
        if (configCallback != null) {
          configCallback.onWiFiInfoSendSuccess(device);
        }
        break;
      // Fires 5 s after connectDevice unless finish or the immediate-failure path cancels it
      // first.
      case MSG_CONNECT_FAILED:
        if (configCallback != null) {
          configCallback.onWiFiStatus(device, 3);
        }
        break;
    }
  }

  /**
   * 启动设备搜索
   */
  public void startScan() {
    // API 21+ starts BluetoothLeScanner with a fresh callback; older systems start a ScanTask only
    // when none exists or the last one has finished.
    if (!scanning && null != bleManager) {
      BleGattManager gattManager = (BleGattManager) bleManager;
      if (gattManager.bluetoothAdapter != null) {
        if (Build.VERSION.SDK_INT >= 21) {
          gattManager.lollipopScanCallback = gattManager.new ScanCallback();
          BluetoothLeScanner scanner = gattManager.bluetoothAdapter.getBluetoothLeScanner();
          if (scanner != null) {
            try {
              scanner.startScan(gattManager.lollipopScanCallback);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        } else {
          // 低版本系统使用后台任务搜索
          AsyncTask<Void, Void, Boolean> task = gattManager.scanTask;
          if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
            (gattManager.scanTask = new ScanTask(gattManager)).execute(new Void[0]);
          }
        }
      }
    }
    // Set even when there is no manager or adapter, or startScan threw, so a later stopScan still
    // asks the manager to stop.
    scanning = true;
  }

  /**
   * 连接设备
   */
  public final void connectDevice(BleDevice pendingDevice) {
    if (pendingDevice == null) {
      return;
    }
    // The current scan and link are dropped before the new device is tried, so only one device is
    // handled at a time.
    stopScan();
    disconnectDevice(deviceAddress);
    if (null != bleManager) {
      device = pendingDevice;
      connecting = true;
      // Removing an earlier connect timeout first leaves exactly one 20 s timer armed.
      cancelMessages(MSG_CONNECT_TIMEOUT);
      postMessage(Message.obtain(handler, MSG_CONNECT_TIMEOUT, null), 20000);
      // 连接失败通知，超时时间 5s
      postMessage(Message.obtain(handler, MSG_CONNECT_FAILED, null), 5000);
      BleGattManager gattManager = (BleGattManager) bleManager;
      String address = pendingDevice.getAddress();
      BluetoothGatt gatt = gattManager.gatts.get(address);
      boolean success = true;
      // 已有gatt但没有服务时视为失败，否则加入连接请求
      if (gatt != null && gatt.getServices().size() == 0) {
        // An existing GATT with no discovered services counts as a failure, and no new connect
        // request is queued.
        success = false;
      } else {
        gattManager.service.addRequest(new BleRequest(BleRequest.RequestType.CONNECT_GATT, address));
      }
      if (success) {
        postDebugLog("正在请求连接：" + pendingDevice.getAddress());
        // A negative or zero security value becomes 0, so -1 gives 0 and 3 stays 3.
        this.securityInfo.count = pendingDevice.getSecurity() <= 0 ? 0 : pendingDevice.getSecurity();
      } else {
        // The failure is reported right away, so the delayed failure report is removed. After the
        // rescan and disconnect, connecting and its timeout are cleared so connectNext can go on;
        // repeated failures recurse through connectNext until the queue is empty.
        cancelMessages(MSG_CONNECT_FAILED);
        if (null != configCallback) {
          configCallback.onWiFiStatus(device, 3);
        }
        postDebugLog("请求连接失败：" + pendingDevice.getAddress());
        startScan();
        disconnectDevice(pendingDevice.getAddress());
        // 连接下一个设备
        connecting = false;
        cancelMessages(MSG_CONNECT_TIMEOUT);
        connectNext();
      }

    }
  }

  /**
   * 当前设备配置结束：清除它的超时并连接下一个待连接设备
   */
  public final void finish() {
    // Both pending failure reports are removed before the next device is connected, so neither
    // fires for the device that just finished.
    cancelMessages(MSG_CONNECT_FAILED);
    cancelMessages(MSG_WRITE_TIMEOUT);
    connecting = false;
    connectNext();
  }

  public final void postDebugLog(String log) {
    postMessage(Message.obtain(handler, MSG_DEBUG_LOG, new Object[]{log}), 0);
  }

  /**
   * 发送数据包
   */
  public final void sendTlv(int code, int type, BleTLV tlv) {
    // Frame layout: tag (2 bytes LE), length (1 byte), value; then 2-byte TLV length before it, a
    // type byte and a 0x00 byte before that, and a trailing 2-byte length of everything before it.
    // For example, a 3-byte value gives a 6-byte TLV, 8 bytes with its length, 10 with the type
    // and 0x00 bytes, and 12 once the trailing length 10 is appended.
    if (null == tlv) {
      return;
    }
    byte[] resultData = new byte[0];
    //构建TLV包
    resultData = concat(resultData, intToBytes(tlv.getTag(), 2, ByteOrder.LITTLE_ENDIAN));
    resultData = concat(resultData, intToBytes(tlv.getLength(), 1, ByteOrder.LITTLE_ENDIAN));
    resultData = concat(resultData, tlv.getValue());
    resultData = concat(intToBytes(resultData.length, 2, ByteOrder.LITTLE_ENDIAN), resultData);
    // 构建发送包
    resultData = concat(intToBytes(type, 1, ByteOrder.LITTLE_ENDIAN), resultData);
    resultData = concat(intToBytes(0x00, 1, ByteOrder.LITTLE_ENDIAN), resultData);
    List<byte[]> dataList = splitIntoPackets(code, concat(resultData, intToBytes(resultData.length, 2, ByteOrder.LITTLE_ENDIAN)));
    startSending(dataList);
  }

  /**
   * 发送配网信息
   */
  public final void sendConfigInfo(int code, int type) {
    ArrayList<BleTLV> tlvList = new ArrayList<>();
    // A null key or secret becomes an empty string, giving a TLV with length 0; getBytes uses the
    // platform default charset.
    byte[] productKeyValue = reverseBytes((this.productKey == null ? "" : this.productKey).getBytes());
    BleTLV productKey = new BleTLV(0xFEF7, productKeyValue);
    tlvList.add(productKey);

    byte[] deviceSecretValue = reverseBytes((this.deviceSecret == null ? "" : this.deviceSecret).getBytes());
    BleTLV deviceSecret = new BleTLV(0xFEF6, deviceSecretValue);
    tlvList.add(deviceSecret);

    // 当前时间戳转为8字节
    long currentTimeMillis = System.currentTimeMillis();
    // The order is fixed to little-endian, so only the first loop runs: byte i holds bits
    // 8i..8i+7, so 0x0102 becomes 02 01 00 00 00 00 00 00 before reverseBytes is applied, as it is
    // to every other value here.
    ByteOrder order = ByteOrder.LITTLE_ENDIAN;
    byte[] timeBytes = new byte[8];
    if (order == ByteOrder.LITTLE_ENDIAN) {
      for (int i = 0; i < 8; i++) {
        timeBytes[i] = (byte) (currentTimeMillis >> i * 8 & 0xffL);
      }
    } else {
      for (int i = 0; i < 8; i++) {
        timeBytes[i] = (byte) (currentTimeMillis >> (8 - i - 1) * 8 & 0xffL);
      }
    }
    byte[] deviceTime = reverseBytes(timeBytes);
    BleTLV deviceTimeTLV = new BleTLV(0xFEFA, deviceTime);
    tlvList.add(deviceTimeTLV);

    //wifiPwd和wifiSsid仅一键配置的时候传
    if (fullConfig) {
      // Under full configuration, an empty SSID or password is left out entirely instead of being
      // sent with length 0.
      if (!TextUtils.isEmpty(wifiSsid)) {
        byte[] wifiSsidValue = reverseBytes(wifiSsid.getBytes());
        BleTLV wifiSsidTLV = new BleTLV(0xFEFB, wifiSsidValue);
        tlvList.add(wifiSsidTLV);
      }

      if (!TextUtils.isEmpty(wifiPassword)) {
        byte[] wifiPasswordValue = reverseBytes(wifiPassword.getBytes());
        BleTLV wifiPasswordTLV = new BleTLV(0xFEFD, wifiPasswordValue);
        tlvList.add(wifiPasswordTLV);
      }
    }

    byte[] resultData = new byte[0];
    // The key, secret and time TLVs are always added, so the list is never empty here. All TLVs
    // share one outer length and one frame, built as in sendTlv.
    if (!tlvList.isEmpty()) {
      for (BleTLV tlv : tlvList) {
        // 构建TLV包
        resultData = concat(resultData, intToBytes(tlv.getTag(), 2, ByteOrder.LITTLE_ENDIAN));
        resultData = concat(resultData, intToBytes(tlv.getLength(), 1, ByteOrder.LITTLE_ENDIAN));
        resultData = concat(resultData, tlv.getValue());
      }
      resultData = concat(intToBytes(resultData.length, 2, ByteOrder.LITTLE_ENDIAN), resultData);
      // 构建发送包
      resultData = concat(intToBytes(type, 1, ByteOrder.LITTLE_ENDIAN), resultData);
      resultData = concat(intToBytes(0x00, 1, ByteOrder.LITTLE_ENDIAN), resultData);
      resultData = concat(resultData, intToBytes(resultData.length, 2, ByteOrder.LITTLE_ENDIAN));
    }
    List<byte[]> dataList = splitIntoPackets(code, resultData);
    startSending(dataList);
  }

  /**
   * 开始分包投送数据
   */
  public final void startSending(List<byte[]> dataList) {
    // A null or empty list is ignored and leaves any transfer already in progress untouched.
    if (dataList == null || dataList.isEmpty()) {
      return;
    }
    dataChunks = dataList;
    sending = true;
    sendIndex = 0;
    // Removing a write timeout left from an earlier transfer keeps it from ending this new one.
    cancelMessages(MSG_WRITE_TIMEOUT);
    postMessage(Message.obtain(handler, MSG_SEND_NEXT, null), 0);
  }

  /**
   * 配网结果反馈
   */
  public final void reportBindResult(BleDevice device, int status, String feedId) {
    // A non-empty feedId marks the device as bound (1) and stores the id before the status is
    // posted to the main thread.
    if (device != null) {
      if (!TextUtils.isEmpty(feedId)) {
        device.setBindStatus(1);
        device.setFeedId(feedId);
      }
    }
    postMessage(Message.obtain(handler, MSG_WIFI_STATUS, new Object[]{
            device,
            status
    }), 0);
  }

  /**
   * 连接下一个待连接设备
   */
  public final void connectNext() {
    // Only one connection attempt runs at a time; timeout, failure and finish clear this flag
    // before calling here again.
    if (connecting) {
      return;
    }
    // Queued devices are connected only while state is 2.
    if (state == 2 && pendingCount() > 0) {
      connectDevice(pendingDevices.poll());
    }
  }

  public final void cancelMessages(int what) {
    if (handler != null) {
      handler.removeMessages(what);
    }
  }

  public final void postMessage(Message msg, long delay) {

    // Without a handler the message is dispatched at once on the caller's thread, and the delay is
    // ignored.
    if (null == handler) {
      dispatchMessage(msg);
    } else {
      // On an interrupted thread the message is dropped silently.
      if (!Thread.currentThread().isInterrupted()) {
        handler.sendMessageDelayed(msg, delay);
      }
    }
  }

  public final void disconnectDevice(String address) {

    // Removing the write timeout first keeps a dropped link from reporting a write failure later.
    cancelMessages(MSG_WRITE_TIMEOUT);

    if (null != bleManager) {

      ((BleGattManager) bleManager).disconnect(address);
    }

  }

  /**
   * 获取待连接设备的数量
   */
  public final synchronized int pendingCount() {
    // Synchronized so the count can be read from threads other than the main one; a null queue
    // counts as 0.
    return pendingDevices == null ? 0 : pendingDevices.size();
  }

  public final void postMessageNow(Message msg) {
    postMessage(msg, 0);
  }

  public void stopScan() {
    // The manager is asked to stop only while a scan is believed active; the flag is cleared
    // either way.
    if (null != bleManager && scanning) {
      ((BleGattManager) bleManager).stopScan();
    }
    scanning = false;
  }

  /**
   * 避免内存泄漏，使用弱引用的handler
   */
  public static class WeakHandler2 extends Handler {
    public WeakReference<BleConfigSession> ownerRef;

    public WeakHandler2(BleConfigSession owner, Looper looper) {
      super(looper);
      this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
      // Once the session has been garbage collected, its queued messages are dropped without
      // effect.
      BleConfigSession owner = ownerRef.get();
      if (null != owner) {
        owner.dispatchMessage(msg);
      }
    }
  }

}
