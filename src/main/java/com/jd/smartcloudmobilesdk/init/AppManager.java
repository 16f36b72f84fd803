/*
 * Process-wide singleton that holds app identity and login state and computes package facts from
 * the context JDSmartSDK keeps. Each package fact (APK SHA-256, label, signing-certificate SHA-1,
 * package name, device UUID, version code and name) is cached in a static DeviceId field and
 * served from there once it is non-empty. String getters return "" when nothing could be read.
 * Key, channel, token and user fields have plain setters and null-free getters. getAuthIdentity
 * and getAuthSignature hash those facts with the app key and a caller's random key. The validated
 * flag is mirrored into preferences under hashed names scoped to the app key.
 */
package com.jd.smartcloudmobilesdk.init;

import app.auth.web.ConfigPackets;
import app.util.HashUtil;
import app.device.DeviceId;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.utils.JLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

/**
 * app管理类
 */
public class AppManager {

    // 应用项目的appKey
    public String appKey;
    // 应用渠道
    public String channel;

    // 判断app是否正常授权，true 授权
    public boolean validated;

    /**
     * Kept only in memory; getAccessToken turns null into "".
     */
    public String accessToken;

    /**
     * Set only by callers; each getter turns null into "".
     */
    public String userName;
    public String userPin;
    public String userTgt;

    // 静态内部类实现单列
    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first touched, which the JVM class-initialization rules
         * make thread-safe without locking.
         */
        public final static AppManager instance = new AppManager();
    }

    public static AppManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取应用安装包的 SHA-256 摘要
     */
    public String getAppDigest() {
        // A cached digest skips the file read, while an empty or null cache triggers a new
        // attempt.
        if (!TextUtils.isEmpty(DeviceId.cachedBssid)) {
            return DeviceId.cachedBssid;
        }

        Context mContext = JDSmartSDK.getInstance().getContext();
        if (mContext != null) {
            String digest = null;
            // Path of the installed APK whose bytes are hashed.
            String sourceDir = mContext.getPackageResourcePath();
            File file = new File(sourceDir);
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                FileInputStream fis = new FileInputStream(file);
                FileChannel ch = fis.getChannel();
                // The whole APK is memory-mapped read-only and hashed in a single update.
                MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
                messageDigest.update(byteBuffer);
                fis.close();
                ch.close();
                // BigInteger hex drops leading zeros, so the result can be shorter than 64
                // characters; digest bytes starting 0x0A... give 'A...'.
                digest = (new BigInteger(1, messageDigest.digest())).toString(16).toUpperCase();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Stored even when hashing failed and digest is null, so the next call tries again.
            DeviceId.cachedBssid = digest;
        }

        return DeviceId.cachedBssid == null?"":DeviceId.cachedBssid;
    }

    /**
     * 获取app 的名字
     */
    public String getAppName() {
        if (!TextUtils.isEmpty(DeviceId.cachedNetworkName)) {
            return DeviceId.cachedNetworkName;
        }

        Context mContext = JDSmartSDK.getInstance().getContext();
        PackageInfo packageInfo = DeviceId.getPackageInfo2(16384);
        if (mContext != null && packageInfo != null) {
            // A label resource id wins; otherwise PackageManager supplies the label.
            String appName = packageInfo.applicationInfo.labelRes != 0
                    ? mContext.getResources().getString(packageInfo.applicationInfo.labelRes)
                    : mContext.getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString();
            DeviceId.cachedNetworkName = appName;
        }

        return DeviceId.cachedNetworkName == null?"":DeviceId.cachedNetworkName;
    }

    /**
     * 获取签名信息
     */
    public String getAppSignature() {
        if (!TextUtils.isEmpty(DeviceId.cachedSsid)) {
            return DeviceId.cachedSsid;
        }

        try {
            // Only signatures[0] is hashed, so an app with several signing certificates is
            // identified by the first one.
            PackageInfo packageInfo = DeviceId.getPackageInfo2(64);
            if (packageInfo != null) {
                byte[] b = packageInfo.signatures[0].toByteArray();
                ByteArrayInputStream bis = new ByteArrayInputStream(b);
                CertificateFactory cf = CertificateFactory.getInstance("X509");
                X509Certificate c = (X509Certificate) cf.generateCertificate(bis);
                // SHA1 runs over the whole DER-encoded certificate.
                MessageDigest md = MessageDigest.getInstance("SHA1");
                byte[] publicKey = md.digest(c.getEncoded());
                String result = "";
                if (publicKey != null) {
                    StringBuilder sb = new StringBuilder();

                    // Each byte becomes two uppercase hex digits, high nibble first: 0x3F gives
                    // '3F', so a 20-byte SHA-1 yields 40 characters.
                    for (int i = 0; i < publicKey.length; ++i) {
                        sb.append("0123456789ABCDEF".charAt((publicKey[i] & 255) >> 4));
                        sb.append("0123456789ABCDEF".charAt(publicKey[i] & 15));
                    }

                    result = sb.toString().trim().toUpperCase(Locale.US);
                }

                // Cached only when package info was found; otherwise a later call tries again.
                DeviceId.cachedSsid = result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return DeviceId.cachedSsid == null ? "" : DeviceId.cachedSsid;
    }

    /**
     * 获取设备 id
     */
    public String getDeviceUUID(){
        // The first non-empty result of DeviceId.getDeviceUuid is cached and reused.
        if (!TextUtils.isEmpty(DeviceId.deviceUuid)) {
            return DeviceId.deviceUuid;
        } else {
            DeviceId.deviceUuid = DeviceId.getDeviceUuid();
            return DeviceId.deviceUuid == null ? "" : DeviceId.deviceUuid;
        }
    }

    /**
     * 获取应用的包名
     */
    public String getPackageName() {
        if (!TextUtils.isEmpty(DeviceId.cachedDeviceId)) {
            return DeviceId.cachedDeviceId;
        }

        Context mContext = JDSmartSDK.getInstance().getContext();
        if (mContext != null) {
            String packageName = mContext.getPackageName();
            DeviceId.cachedDeviceId = packageName;
        }

        return DeviceId.cachedDeviceId == null?"":DeviceId.cachedDeviceId;
    }

    /**
     * 获取app 的版本号
     */
    public int getVersionCode() {

        // -1 in DeviceId.connState is treated as not yet read. If package info is missing it stays
        // -1, and -1 is returned.
        if (DeviceId.connState == -1) {
            PackageInfo pInfo = DeviceId.getPackageInfo2(16384);
            if (pInfo != null) {
                DeviceId.connState = pInfo.versionCode;
            }
        }

        return DeviceId.connState;
    }

    /**
     * 获取app 版本名称
     */
    public String getVersionName() {

        // Version name is cached the same way as the other string facts.
        if (!TextUtils.isEmpty(DeviceId.cachedMacAddress)) {
            return DeviceId.cachedMacAddress;
        } else {
            PackageInfo packageInfo = DeviceId.getPackageInfo2(16384);
            if (packageInfo != null) {
                DeviceId.cachedMacAddress = packageInfo.versionName;
            }

            return DeviceId.cachedMacAddress == null?"":DeviceId.cachedMacAddress;
        }
    }

    //================================= 获取属性信息 ===============================================

    /**
     * 获取 token 信息
     */
    public String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    public String getAppKey() {
        return appKey == null ? "" : appKey;
    }

    /**
     * 获取身份认证信息
     */
    public String getAuthIdentity(String randomKey) {
        // The hash input is packageName + randomKey + appKey + randomKey. With package 'p', key
        // 'k' and random 'r', the string 'prkr' is hashed and then upper-cased.
        String appId = getPackageName();
        String appKey = getAppKey();
        String paramStr=  appId + randomKey +appKey + randomKey;
        return HashUtil.hashHex(paramStr).toUpperCase();
    }

    /**
     * 获取应用签名的信息
     */
    public String getAuthSignature(String randomKey){
        // Same layout as getAuthIdentity with the certificate fingerprint in place of the package
        // name; an empty fingerprint still produces a hash.
        String appSignature = getAppSignature();
        String appKey = getAppKey();
        String paramStr = appSignature + randomKey + appKey + randomKey;
        return HashUtil.hashHex(paramStr).toUpperCase();
    }

    /**
     * 获取信道信息
     */
    public String getChannel() {
        // Unlike the other getters, a null channel maps to a fixed default instead of "".
        return channel == null ? "jd" : channel;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public String getUserPin() {
        return userPin == null ? "" : userPin;
    }

    public String getUserTgt() {
        return userTgt == null ? "" : userTgt;
    }

    /**
     * 是否授权
     */
    public boolean isValidated() {
        // A true flag is never re-read, but a false one is reloaded from preferences on each call,
        // defaulting to false. The preference names hash the app key, so a different key reads a
        // different store.
        if(!validated){
            Context context = JDSmartSDK.getInstance().getContext();
            String preName = HashUtil.hashHex(getAppKey() + "validated");
            String nameKey = HashUtil.hashHex("validated");
            validated = ConfigPackets.getFromPreferences(context,preName,nameKey,false);
        }
        return validated;
    }

    //================================= 设置app 属性 =============================================
    /**
     * 设置 token 信息
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        // Only the event is logged, not the token value.
        JLog.i("setAccessToken accessToken " );
    }

    /**
     * 设置应用的key信息
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
        JLog.i("setAppKey appKey = " + this.appKey);
    }

    /**
     * 设置应用渠道信息
     */
    public void setChannel(String appChannel) {
        channel = appChannel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public void setUserTgt(String userTgt) {
        this.userTgt = userTgt;
    }

    /**
     * 设置授权信息
     */
    public void setValidated(boolean isValidate) {
        // Updates memory first, then persists under the same hashed names that isValidated reads,
        // using the context held by JDSmartSDK.
        validated = isValidate;
        Context context = JDSmartSDK.getInstance().getContext();
        String preName = HashUtil.hashHex(getAppKey() + "validated");
        String nameKey = HashUtil.hashHex("validated");
        ConfigPackets.saveToPreferences(context,preName,nameKey,validated);
    }
}
