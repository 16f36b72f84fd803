/*
 * Scans for BLE advertisements, keeps one BluetoothGatt per device address, and turns GATT
 * callbacks into completions of the BleService request queue and into steps of the current
 * BleConfigSession. Both scan paths feed leScanCallback, which filters advertisements and posts
 * matching devices to the session handler. A successful connect queues DISCOVER_SERVICE; discovery
 * queues an indication request, stores the write characteristic and sends the opening exchange.
 * Incoming notifications are decoded, reassembled from numbered packets, split into TLVs and
 * dispatched by operate type. The callbacks write session fields such as deviceAddress and the
 * packet state, and they cast service.configSession to BleConfigSession.
 */
package app.ble.gatt;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.util.SparseArray;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleDevice;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleTLV;
import com.jd.smartcloudmobilesdk.confignet.ble.core.AdRecord;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleRequest;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleService;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BluetoothLeDevice;

import app.auth.web.ConfigPackets;
import app.config.ble.BleConfigSession;
import app.config.ble.BleUuids;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * BLE扫描、连接与GATT读写管理
 */
@SuppressLint("NewApi")
public class BleGattManager implements BleMarker, BleCallbackHandler{

    /**
     * Left null when the BLE feature is missing or no adapter exists.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Supplies currentRequest, addRequest, completeRequest, removeRequests and the configSession
     * that the callbacks update, and serves as the Context for connectGatt.
     */
    public BleService service;
    public ScanCallback lollipopScanCallback;
    /**
     * Set by ScanTask.onPostExecute from the result of startLeScan; ScanTask reads it to decide
     * whether to stop a running scan first.
     */
    public boolean scanning;
    /**
     * A single counter shared by all devices: it grows with each re-enqueued failed write and
     * returns to 0 on any successful write.
     */
    public int writeRetryCount;//写入的重试次数
    /**
     * Shared by all addresses: it counts reconnects after status 133 and returns to 0 on any
     * connection callback with GATT_SUCCESS.
     */
    public int connectRetryCount;//连接的重试次数
    public AsyncTask<Void, Void, Boolean> scanTask;
    /**
     * One open BluetoothGatt per device address; reads, writes and lookups go through this map and
     * return false or null when the address has no entry.
     */
    public Map<String, BluetoothGatt> gatts;

    /**
     * When the BLE feature is missing it reports that and returns before the adapter and the gatts
     * map are set, so both stay null; a missing adapter is reported but gatts is still created.
     */
    public BleGattManager(BleService service) {
        this.service = service;
        if (!service.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            service.onBleNotSupported();
            return;
        }

        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) service.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            service.onBluetoothNotSupported();
        }

        gatts =  new HashMap<>();
    }

    /**
     * Legacy scan callback, also fed by ScanCallback.onScanResult, so both API paths share this
     * one filter.
     */
    public BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Every advertisement passes through here. A device is reported only when its complete
            // 16-bit service list equals BleUuids.magicBytes and it has at least 14 bytes of
            // manufacturer data.
            if (service != null) {
                BleBaseSession session = service.configSession;
                if (session != null) {
                    BleConfigSession configSession = (BleConfigSession) session;
                    // The address is stored for every advertisement seen, before the filter below,
                    // so it can name a device that is never reported.
                    configSession.deviceAddress = device.getAddress();
                    long now = System.currentTimeMillis();
                    // Parses the raw scan record into AD records; the SparseArray values are
                    // copied in ascending key order, and a missing store gives an empty list that
                    // skips all checks.
                    SparseArray adRecords = new BluetoothLeDevice(device, rssi, scanRecord, now).adRecordStore.records;
                    ArrayList list;
                    if (adRecords == null) {
                        list = new ArrayList<>();
                    } else {
                        list = new ArrayList<>(adRecords.size());
                        for (int index = 0; index < adRecords.size(); index++) {
                            list.add(adRecords.valueAt(index));
                        }
                    }
                    Collection collection = Collections.unmodifiableCollection(list);
                    if (collection.size() > 0) {
                        byte[] manufacturerData = null;
                        boolean serviceMatched = false;
                        for (AdRecord record : (Collection<AdRecord>) collection) {
                            int type = record.type;
                            //完整的16位服务UUID列表
                            if (type == 3) {
                                serviceMatched = Arrays.equals(record.data, BleUuids.magicBytes);
                                continue;
                            }
                            //厂商自定义数据
                            if (type == 255) {
                                manufacturerData = record.data;
                            }
                        }
                        // Example: a service match with 13 bytes of manufacturer data is dropped,
                        // while 14 or more builds a BleDevice.
                        if (serviceMatched && manufacturerData != null && manufacturerData.length >= 14) {
                            BleDevice bleDevice = new BleDevice(device, manufacturerData);
                            // The most recently reported device sets activeAbility, which later
                            // decides whether the session disconnects after Wi-Fi info is accepted
                            // or status 2 arrives.
                            configSession.activeAbility = bleDevice.hasActiveAbility();
                            Object[] objects = {bleDevice};
                            // Message what=5 carries the BleDevice wrapped in an Object array,
                            // posted with no delay.
                            configSession.postMessage(Message.obtain(configSession.handler, 5, objects), 0L);
                        }
                    }
                }
            }
        }
    };

    /**
     * On API 21+ this only stops a scan started with lollipopScanCallback and clears that callback
     * only when a scanner is available; older versions stop the legacy leScanCallback scan.
     * Exceptions from stopScan are printed and swallowed.
     */
    public void stopScan() {
        if(bluetoothAdapter == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            if(lollipopScanCallback != null) {
                final BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                if (bluetoothLeScanner != null) {
                    try {
                        bluetoothLeScanner.stopScan(lollipopScanCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared after the stop attempt, so further calls do nothing until a new
                    // callback is set.
                    lollipopScanCallback = null;
                }
            }
        } else {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * Returns null when no connection is cached for the address or the service is absent from the
     * last discovery; otherwise it wraps the platform service.
     */
    public GattServiceHolder findService(String address, UUID myBleUUID) {
        final BluetoothGatt gatt = gatts.get(address);
        if (gatt == null) {
            return null;
        }
        final BluetoothGattService service = gatt.getService(myBleUUID);
        if (service == null) {
            return null;
        }
        return new GattServiceHolder(service);
    }

    /**
     * Reads the request type from service.currentRequest, which must be non-null. It enables
     * notifications locally unless the type is CHARACTERISTIC_STOP_NOTIFICATION, then writes the
     * Client Characteristic Configuration descriptor; the outcome arrives in onDescriptorWrite,
     * and false means a step failed before the write started.
     */
    @Override
    public boolean setCharacteristicNotification(String address, GattCharacteristicHolder characteristic) {
        final BleRequest request = service.currentRequest;
        final BluetoothGatt gatt = gatts.get(address);
        if (gatt == null || characteristic == null) {
            return false;
        }
        final boolean enable = request.type != BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION;
        if (!gatt.setCharacteristicNotification(characteristic.characteristic, enable)) {
            return false;
        }
        //enable descriptor for the change
        final BluetoothGattDescriptor descriptor = characteristic.characteristic.getDescriptor(BleService.CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            return false;
        }
        //decide what value to write into descriptor based on the request type
        final BleRequest.RequestType type = request.type;
        // NOTIFICATION writes the enable-notification value, INDICATION the enable-indication
        // value, and any other type, such as STOP_NOTIFICATION, the disable value.
        final byte[] value = type == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : type == BleRequest.RequestType.CHARACTERISTIC_INDICATION ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        if (!descriptor.setValue(value)) {
            return false;
        }
        return gatt.writeDescriptor(descriptor);
    }

    /**
     * Starts an asynchronous read; true only means the platform accepted it, and the result
     * arrives in onCharacteristicRead. The holder must be non-null.
     */
    @Override
    public boolean readCharacteristic(String address, GattCharacteristicHolder characteristic) {
        final BluetoothGatt gatt = gatts.get(address);
        if (gatt == null) {
            return false;
        }
        return gatt.readCharacteristic(characteristic.characteristic);
    }

    /**
     * Sends whatever value is already set on the wrapped characteristic; true means the write
     * started, and onCharacteristicWrite reports the result. The holder must be non-null.
     */
    @Override
    public boolean writeCharacteristic(String address, GattCharacteristicHolder characteristic) {
        final BluetoothGatt gatt = gatts.get(address);
        if (gatt == null) {
            return false;
        }
        return gatt.writeCharacteristic(characteristic.characteristic);
    }

    /**
     * Opens a direct connection (autoConnect false) through gattCallback and caches it under the
     * address, replacing any earlier entry; a null result drops a stale entry. It needs a non-null
     * adapter, and getRemoteDevice throws IllegalArgumentException for a malformed address.
     */
    @Override
    public boolean connectGatt(String address) {
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        final BluetoothGatt gatt = device.connectGatt(service, false, gattCallback);
        if (gatt == null) {
            gatts.remove(address);
            return false;
        }
        gatts.put(address, gatt);
        return true;
    }

    /**
     * Enqueue a write command to given {@code characteristic}.
     *
     * @param deviceName     address of the Bluetooth device this characteristic belongs to
     * @param characteristic a wrapper class around the characteristic to write
     * @param value          value passed along with the write request
     * @return true if the command was successfully enqueued, false otherwise
     */
    public boolean enqueueWrite(final String deviceName, final GattCharacteristicHolder characteristic, final String value) {
        final BluetoothGatt gatt = gatts.get(deviceName);
        if (gatt == null || characteristic == null) {
            return false;
        }
        // The request carries the address read back from the cached gatt rather than the key;
        // BleService runs it later and the outcome arrives in onCharacteristicWrite.
        BleRequest request = new BleRequest(BleRequest.RequestType.WRITE_CHARACTERISTIC,
                gatt.getDevice().getAddress(), characteristic, value);
        service.addRequest(request);
        return true;
    }

    /**
     * The entry is removed before disconnecting so later lookups for this address find nothing;
     * close releases the client, and queued requests for the device are dropped.
     */
    public void disconnect(String deviceName) {
        if(gatts.containsKey(deviceName)) {
            BluetoothGatt gatt = gatts.remove(deviceName);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                service.removeRequests(gatt.getDevice());
            }
        }
    }

    /**
     * Starts service discovery on the cached Gatt of the device; disconnects it if discovery can't start.
     *
     * @param deviceName key of the Bluetooth Gatt stored in the cache
     * @return true if service discovery was started
     */
    public boolean discoverServices(String deviceName) {
        final BluetoothGatt gatt = gatts.get(deviceName);
        if (gatt == null) {
            return false;
        }
        // This only starts discovery; results come to onServicesDiscovered.
        final boolean discoverServices = gatt.discoverServices();
        if(!discoverServices) disconnect(deviceName);
        return discoverServices;
    }

    /**
     * Implements callback methods for GATT events that the app cares about.  For example,
     * connection change and Service discovery
     */
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            final String address = gatt.getDevice().getAddress();
            // Any non-success status clears queued requests for the device and releases the cached
            // connection before the retry decision.
            if(status != BluetoothGatt.GATT_SUCCESS) {
                //failure on connected
                service.removeRequests(gatt.getDevice());
                disconnect(address);
                gatt.close();

                //133为常见的GATT错误，重试连接
                if (status == 133 && connectRetryCount < 4) {
                    connectGatt(address);
                    connectRetryCount++;
                }
                return;
            }
            // Reached only with GATT_SUCCESS, so the connect retry budget starts over.
            connectRetryCount = 0;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                BluetoothDevice device = gatt.getDevice();
                BleBaseSession session = service.configSession;
                if (session != null) {
                    BleConfigSession configSession = (BleConfigSession) session;
                    // Pending what=10 messages on the session handler are dropped once the link is
                    // up.
                    configSession.cancelMessages(10);
                    configSession.postDebugLog("onConnected address = " + device.getAddress());
                    configSession.deviceAddress = device.getAddress();
                }
                // Connect success is reported before the DISCOVER_SERVICE request is passed to
                // service.addRequest.
                service.completeRequest(address, BleRequest.RequestType.CONNECT_GATT, true);
                final BleRequest request = new BleRequest(BleRequest.RequestType.DISCOVER_SERVICE, address);
                service.addRequest(request);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A clean disconnect also clears the queue for the device and releases its cached
                // connection.
                service.removeRequests(gatt.getDevice());
                //release the gatt
                disconnect(address);
                gatt.close();
            }
        }

        // Acts only when service.currentRequest, which must be set, is one of the three
        // notification types; other descriptor writes are ignored. On success the request
        // completes with the type that started it.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            final String address = gatt.getDevice().getAddress();
            final BleRequest request = service.currentRequest;
            final BleRequest.RequestType type = request.type;
            if (type == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION || type == BleRequest.RequestType.CHARACTERISTIC_INDICATION || type == BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    service.completeRequest(address, BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION, false);
                    return;
                }
                if (request.type == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION) {
                    service.completeRequest(address, BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION, true);
                } else if (request.type == BleRequest.RequestType.CHARACTERISTIC_INDICATION) {
                    service.completeRequest(address, BleRequest.RequestType.CHARACTERISTIC_INDICATION, true);
                } else {
                    service.completeRequest(address, BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION, true);
                }
            }
        }

        // On failure only DISCOVER_SERVICE is completed false. On success, with a session, an
        // indication request for notifyUuid is queued, the write characteristic is stored and the
        // opening exchange is sent, all before DISCOVER_SERVICE completes true; it completes true
        // even with no session or no matching service.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            String address = gatt.getDevice().getAddress();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                service.completeRequest(address, BleRequest.RequestType.DISCOVER_SERVICE, false);
                return;
            }
            BluetoothDevice device = gatt.getDevice();
            BleBaseSession session = service.configSession;
            if (session != null) {
                BleConfigSession configSession = (BleConfigSession) session;
                configSession.postDebugLog("onServicesDiscovered address = " + device.getAddress());
                configSession.deviceAddress = device.getAddress();
                // The service is looked up through the session's own manager, cast to
                // BleGattManager.
                GattServiceHolder serviceHolder = ((BleGattManager) configSession.bleManager).findService(device.getAddress(), BleUuids.serviceUuid);
                if (serviceHolder == null) {
                    new ClassCastException("ble gatt service is empty");
                } else {
                    GattCharacteristicHolder indicateCharacteristic = serviceHolder.findCharacteristic(BleUuids.notifyUuid);
                    if (indicateCharacteristic != null) {
                        BleGattManager manager = (BleGattManager) configSession.bleManager;
                        // The address comes from that manager's cached connection; with no entry
                        // for it, no indication request is queued.
                        BluetoothGatt configGatt = manager.gatts.get(device.getAddress());
                        if (configGatt != null) {
                            manager.service.addRequest(new BleRequest(BleRequest.RequestType.CHARACTERISTIC_INDICATION,
                                    configGatt.getDevice().getAddress(), indicateCharacteristic));
                        }
                    }
                    // The assignment stores the write characteristic on the session for later
                    // sends, null included.
                    if ((configSession.writeCharacteristic = serviceHolder.findCharacteristic(BleUuids.writeUuid)) == null) {
                        new ClassCastException("ble write character is empty");
                    } else if (configSession.securityInfo.count == 2) {
                        //加密模式下先发送App公钥
                        byte[] publicKey = JDSmartConfig.getInstance().getPublicKey();
                        if (publicKey != null) {
                            // The public key goes out as tag 65273 with arguments 0 and 3; a reply
                            // of operate type 17 with tag 65272 later leads to sharedSecret and
                            // sendConfigInfo. Nothing is sent when no key is available.
                            configSession.sendTlv(0, 3, new BleTLV(65273, publicKey));
                        }
                    } else {
                        // Any other security count sends config info at once, with no key
                        // exchange.
                        configSession.sendConfigInfo(configSession.securityInfo.getCount(), 3);
                    }
                }
            }
            service.completeRequest(address, BleRequest.RequestType.DISCOVER_SERVICE, true);
        }

        // Only completes READ_CHARACTERISTIC with the status outcome; the value stays on the
        // characteristic.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String address = gatt.getDevice().getAddress();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                service.completeRequest(address, BleRequest.RequestType.READ_CHARACTERISTIC, false);
                return;
            }
            service.completeRequest(address, BleRequest.RequestType.READ_CHARACTERISTIC, true);
        }

        // A failed write is re-enqueued while writeRetryCount is 0 or 1, so the third consecutive
        // failure completes the request false. The retry wraps the same characteristic in a new
        // holder with an empty value string.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String address = gatt.getDevice().getAddress();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (writeRetryCount < 2) {
                    enqueueWrite(address, new GattCharacteristicHolder(characteristic), "");
                    writeRetryCount ++;
                } else {
                    service.completeRequest(address, BleRequest.RequestType.WRITE_CHARACTERISTIC, false);
                }
                return;
            }
            writeRetryCount = 0;
            BluetoothDevice device = gatt.getDevice();
            BleBaseSession session = service.configSession;
            if (session != null) {
                BleConfigSession configSession = (BleConfigSession) session;
                configSession.deviceAddress = device.getAddress();
                // While the session is sending, each acknowledged write advances sendIndex,
                // cancels pending what=3 messages and posts what=1 at once, all before the write
                // request completes.
                if (configSession.sending) {
                    configSession.sendIndex++;
                    configSession.cancelMessages(3);
                    configSession.postMessage(Message.obtain(configSession.handler, 1, null), 0L);
                }
            }
            service.completeRequest(address, BleRequest.RequestType.WRITE_CHARACTERISTIC, true);

        }

        // Builds one message per operation from numbered packets, parses it as TLVs and acts on it
        // by operate type; packets that are too short or fail decoding are dropped without
        // touching the reassembly state.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BluetoothDevice device = gatt.getDevice();
            byte[] value = characteristic.getValue();
            BleBaseSession session = service.configSession;
            if (session == null) {
                return;
            }
            BleConfigSession configSession = (BleConfigSession) session;
            configSession.deviceAddress = device.getAddress();
            if (value == null || value.length < 5) {
                return;
            }
            // Decoding is done by the SDK config singleton; a null result or one under 2 bytes is
            // ignored.
            byte[] data = JDSmartConfig.getInstance().decodeForJdJoylink2Ble(value);
            if (data == null || data.length < 2) {
                return;
            }
            configSession.postDebugLog("接收蓝牙数据：" + ConfigPackets.bytesToHex(data));
            //分包拼接：第一个包带总包数、操作类型和数据长度
            int index = data[1] & 0xff;
            if (index == 0 && data.length >= 8) {
                configSession.packetIndex = index;
                configSession.packetCount = data[0] & 0xff;
                configSession.operateType = data[5] & 0xff;
                configSession.dataLength = ConfigPackets.bytesToInt(Arrays.copyOfRange(data, 6, 8), ByteOrder.LITTLE_ENDIAN);
                configSession.packetData = Arrays.copyOfRange(data, 8, data.length);
            } else if (index == configSession.packetIndex + 1 && data.length >= 4) {
                configSession.packetIndex = index;
                byte[] payload = Arrays.copyOfRange(data, 4, data.length);
                configSession.packetData = ConfigPackets.concat(configSession.packetData, payload);
            } else {
                // A packet that is out of sequence, or too short for its kind, resets the state to
                // -1 and null; packetCount-1 is then -2, which no index from 0 to 255 matches, so
                // nothing is parsed until a new index 0 packet arrives.
                configSession.packetCount = -1;
                configSession.packetIndex = -1;
                configSession.operateType = -1;
                configSession.dataLength = -1;
                configSession.packetData = null;
            }
            // Waits for the final packet, whose index is count-1.
            if (index != configSession.packetCount - 1) {
                return;
            }
            byte[] packetData = configSession.packetData;
            int operateType = configSession.operateType;
            int dataLength = configSession.dataLength;
            // Without a config callback the assembled data is not parsed.
            if (packetData == null || packetData.length == 0 || configSession.configCallback == null) {
                return;
            }
            //解析TLV：2字节tag（小端）、1字节长度、数据
            ArrayList<BleTLV> tlvs = new ArrayList<>();
            List<BleTLV> tlvList = tlvs;
            // dataLength bounds the parse as well as the buffer, so bytes past it are ignored.
            // Example: 01 00 02 AA BB gives tag 1, length 2, value AA BB and next offset 5.
            // Arrays.copyOfRange pads with zeros when a length runs past the end of the buffer.
            if (packetData.length != 0) {
                int offset = 0;
                while (offset < dataLength && offset < packetData.length) {
                    int tagEnd = offset + 2;
                    // Stops when no length byte follows the tag.
                    if (tagEnd >= packetData.length) {
                        break;
                    }
                    int tag = ConfigPackets.bytesToInt(Arrays.copyOfRange(packetData, offset, tagEnd), ByteOrder.LITTLE_ENDIAN);
                    int valueStart = tagEnd + 1;
                    int length = packetData[tagEnd] & 0xff;
                    // A zero tag with zero length ends the list, as padding would.
                    if (tag == 0 && length == 0) {
                        break;
                    }
                    offset = valueStart + length;
                    byte[] tlvValue = Arrays.copyOfRange(packetData, valueStart, offset);
                    tlvs.add(new BleTLV(tag, length, tlvValue));
                }
                tlvList = Collections.unmodifiableList(tlvList);
            }
            // Operate type 17 passes the first tag 65272 value to sharedSecret and then sends
            // config info; a null value or a missing tag ends handling without sending.
            if (operateType == 17) {
                //设备公钥
                for (BleTLV tlv : tlvList) {
                    if (tlv.getTag() == 65272) {
                        byte[] devPubKey = tlv.getValue();
                        if (devPubKey == null) {
                            return;
                        }
                        JDSmartConfig.getInstance().sharedSecret(devPubKey);
                        configSession.sendConfigInfo(configSession.securityInfo.getCount(), 3);
                        return;
                    }
                }
                return;
            }
            // Operate type 19 walks the tags in order and stops at the first one it completes:
            // 65273 is answered with an empty 65272 TLV, result 0 under 65271, 65270 or 65275
            // completes Wi-Fi info, and 65266 always disconnects but finishes only on result 0.
            // Nonzero results and other tags move on to the next TLV.
            if (operateType == 19) {
                for (BleTLV tlv : tlvList) {
                    if (tlv.getTag() == 65273) {
                        configSession.sendTlv(0, 1, new BleTLV(65272, 0, new byte[0]));
                        return;
                    }
                    if (tlv.getTag() != 65271 && tlv.getTag() != 65270 && tlv.getTag() != 65275) {
                        //收到BLE断开连接响应
                        if (tlv.getTag() == 65266) {
                            int result = ConfigPackets.bytesToInt(tlv.getValue(), ByteOrder.LITTLE_ENDIAN);
                            configSession.disconnectDevice(configSession.deviceAddress);
                            if (result == 0) {
                                configSession.bleConnected = false;
                                configSession.cancelMessages(4);
                                configSession.finish();
                                return;
                            }
                        }
                    } else {
                        //收到写入WiFi信息响应
                        int result = ConfigPackets.bytesToInt(tlv.getValue(), ByteOrder.LITTLE_ENDIAN);
                        if (result == 0) {
                            // A device without activeAbility is disconnected here, after a 65266
                            // TLV of 1 is sent when configMode is 2; what=9 is posted in either
                            // case.
                            if (!configSession.activeAbility) {
                                if (configSession.configMode == 2) {
                                    configSession.sendTlv(configSession.securityInfo.getCount(), 3, new BleTLV(65266, new byte[]{1}));
                                }
                                configSession.disconnectDevice(configSession.deviceAddress);
                            }
                            configSession.postMessage(Message.obtain(configSession.handler, 9, null), 0L);
                            return;
                        }
                    }
                }
                return;
            }
            // Operate types 22 and 23 report every 65265 Wi-Fi status; type 23 also acknowledges
            // with 65265 = 0 using argument 7, and status 2 on a device without activeAbility
            // sends the 65266 TLV of 1. Tag 65532 reports code 9 with its value as text. Every TLV
            // is visited, and all other operate types are ignored.
            if (operateType == 22 || operateType == 23) {
                for (BleTLV tlv : tlvList) {
                    if (tlv.getTag() == 65265) {
                        int wifiStatus = ConfigPackets.bytesToInt(tlv.getValue(), ByteOrder.LITTLE_ENDIAN);
                        configSession.reportBindResult(configSession.device, wifiStatus, "");
                        if (operateType == 23) {
                            configSession.sendTlv(configSession.securityInfo.getCount(), 7, new BleTLV(65265, new byte[]{0}));
                        }
                        if (!configSession.activeAbility && wifiStatus == 2) {
                            configSession.sendTlv(configSession.securityInfo.getCount(), 3, new BleTLV(65266, new byte[]{1}));
                        }
                        continue;
                    }
                    if (tlv.getTag() == 65264) {
                        ConfigPackets.hexToString(ConfigPackets.bytesToHex(tlv.getValue()));
                        continue;
                    }
                    if (tlv.getTag() == 65532) {
                        String message = ConfigPackets.hexToString(ConfigPackets.bytesToHex(tlv.getValue()));
                        configSession.reportBindResult(configSession.device, 9, message);
                    }
                }
            }
        }
    };

    /**
     * Scan callback for Lollipop and newer devices
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public class ScanCallback extends android.bluetooth.le.ScanCallback {
        /**
         * Scan failures are only passed to the superclass.
         */
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        /**
         * Forwards each result to leScanCallback so both API paths share the same filtering and
         * session updates.
         */
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (leScanCallback != null) {
                leScanCallback.onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
            }
        }
    }
}
