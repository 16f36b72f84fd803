/*
 * Holds what is known about one BLE device found in a scan. The constructor decodes a 14-byte
 * advertisement block into product id, MAC, security and chip fields, and setters fill in binding
 * and account details later. The object can be passed across Android components as a Parcelable;
 * equality and hashing are based on the Bluetooth address.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.base;

import app.auth.web.ConfigPackets;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

public class BleDevice implements Serializable, Parcelable {

    public BluetoothDevice device; //系统自带扫描结果中的BluetoothDevice参数
    public String productUuid; //设备的productUuid
    public String deviceMac; //设备的deviceMac
    public int version; //协议版本号
    public int chipMode; //芯片模式
    public int reserved; //预留
    public int security; //安全模式
    public int chipType; //芯片类型
    public int wifiStatus; //WIFI连接状态
    public int bindStatus; //绑定状态
    public String[] bindUsers; //绑定用户昵称
    public String feedId;
    public String accessKey;
    public String deviceName;
    public String device_id;
    /**
     * token and url start as empty strings rather than null, and the Parcel constructor keeps
     * these defaults because neither is written to a parcel.
     */
    public String token = "";
    public String url = "";

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public BleDevice(BluetoothDevice device, byte[] data) {
        this.device = device;
        // Any other length, including null, leaves every field except device at its default: null
        // strings, zero ints, and empty token and url.
        if (data != null && data.length == 14) {
            byte[] productIdByte = ConfigPackets.reverseBytes(Arrays.copyOfRange(data, 0, 6));
            byte[] macAddrByte = ConfigPackets.reverseBytes(Arrays.copyOfRange(data, 6, 12));
            byte[] secure = ConfigPackets.reverseBytes(Arrays.copyOfRange(data, 12, 13));
            byte[] chip = ConfigPackets.reverseBytes(Arrays.copyOfRange(data, 13, 14));
            // Bytes 0–5 become productUuid, with the bytes converted in the default charset.
            this.productUuid = new String(productIdByte);
            this.deviceMac = ConfigPackets.bytesToHex(macAddrByte);
            // Byte 12 packs four fields: bits 0–1 security, bit 2 reserved, bit 3 chipMode, bits
            // 4–7 version. For 0x5A that gives security 2, reserved 0, chipMode 1 and version 5;
            // the masks keep each value within range even though >> sign-extends negative bytes.
            this.security = secure[0] & 0x03;
            this.reserved = (secure[0] >> 2) & 0x01;
            this.chipMode = (secure[0] >> 3) & 0x01;
            this.version = (secure[0] >> 4) & 0x0F;
            // Byte 13 has wifiStatus in its low nibble and chipType in its high nibble, so 0x52
            // gives wifiStatus 2 and chipType 5.
            this.wifiStatus = chip[0] & 0x0F;
            this.chipType = (chip[0] >> 4) & 0x0F;
        }
    }

    public BleDevice(Parcel in) {
        // The read order must match writeToParcel exactly, and accessKey, device_id, token and url
        // are not carried across.
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        productUuid = in.readString();
        deviceMac = in.readString();
        version = in.readInt();
        chipMode = in.readInt();
        reserved = in.readInt();
        security = in.readInt();
        chipType = in.readInt();
        wifiStatus = in.readInt();
        bindStatus = in.readInt();
        bindUsers = in.createStringArray();
        feedId = in.readString();
        deviceName = in.readString();
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    public String getAccessKey() {
        return accessKey;
    }

    //获取蓝牙设备地址
    public String getAddress() {
        // An empty string rather than null when there is no BluetoothDevice, so two device-less
        // objects compare equal.
        if (device != null) {
            return device.getAddress();
        }
        return "";
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public String[] getBindUsers() {
        return bindUsers;
    }

    public int getChipMode() {
        return chipMode;
    }

    public int getChipType() {
        return chipType;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getProductUuid() {
        return productUuid;
    }

    public int getReserved() {
        return reserved;
    }

    public int getSecurity() {
        return security;
    }

    public int getVersion() {
        return version;
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setBindUsers(String[] bindUsers) {
        this.bindUsers = bindUsers;
    }

    public void setChipMode(int chipMode) {
        this.chipMode = chipMode;
    }

    public void setChipType(int chipType) {
        this.chipType = chipType;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    @Override
    public String toString() {
        return "BleDevice{" +
                "device=" + device +
                ", productUuid='" + productUuid + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", version=" + version +
                ", chipMode=" + chipMode +
                ", reserved=" + reserved +
                ", security=" + security +
                ", chipType=" + chipType +
                ", wifiStatus=" + wifiStatus +
                ", sn=" + device.getName() +
                '}';
    }

    @Override
    public int hashCode() {
        return device.getAddress().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BleDevice) {
            // Two scan results with the same address are equal even if their other decoded fields
            // differ.
            return getAddress().equals(((BleDevice) obj).getAddress());
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor; adding a field means adding
        // it at the same position in both methods.
        dest.writeParcelable(device, flags);
        dest.writeString(productUuid);
        dest.writeString(deviceMac);
        dest.writeInt(version);
        dest.writeInt(chipMode);
        dest.writeInt(reserved);
        dest.writeInt(security);
        dest.writeInt(chipType);
        dest.writeInt(wifiStatus);
        dest.writeInt(bindStatus);
        dest.writeStringArray(bindUsers);
        dest.writeString(feedId);
        dest.writeString(deviceName);
    }

    //判断是否支持主动配网
    public boolean hasActiveAbility() {
        // This one product id needs chipType 5 or higher.
        if ("8DB557".equals(productUuid)) {
            if (chipType >= 5) {
                return true;
            }
            return false;
        } else {
            // For any other product, a chipType below 4, including zero and negatives, gives
            // false, and 4 or higher gives true.
            if ((chipType > 0 && chipType < 4) || chipType < 4) {
                return false;
            }
        }
        return true;
    }
}
