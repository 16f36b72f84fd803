/*
 * Wraps the configuration carried in a read-configuration answer: the constructor decodes the
 * payload once, and each getter forwards one field of the resulting BeaconConfiguration. The type
 * and result code go to the CmdResponse01 superclass.
 */
package com.midarel.beacon.kit.connection;

import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.TransmitPower;

/**
 * The answer to the read-configuration command; its payload is a BeaconConfiguration.
 */
public class CmdReadConfigurationResponse extends CmdResponse01 {
    /**
     * Never null: either decoded or a default BeaconConfiguration.
     */
    public final BeaconConfiguration config;

    public CmdReadConfigurationResponse(int type, int resultCode, byte[] payload) {
        super(type, resultCode);
        // Decoding needs result code 0 and at least 51 bytes, the 50 fixed bytes plus the URL
        // length byte read by fromBytes; with any other result or a shorter payload, the getters
        // return the BeaconConfiguration defaults, such as UNKNOWN enums and zero numbers.
        this.config = resultCode == 0 && payload.length >= BeaconConfiguration.FIXED_LENGTH
                ? BeaconConfiguration.fromBytes(payload) : new BeaconConfiguration();
    }

    public TransmitPower getTransmitPower() {
        return config.transmitPower;
    }

    public AdvertisingInterval getAdvertisingInterval() {
        return config.advertisingInterval;
    }

    public int getMeasuredPower() {
        return config.measuredPower;
    }

    public EnergySavingMode getEnergySavingMode() {
        return config.energySavingMode;
    }

    public boolean isShakingEnabled() {
        return config.shakingEnabled;
    }

    public boolean isIBeaconEnabled() {
        return config.iBeaconEnabled;
    }

    /**
     * Uppercase with dashes when decoded.
     */
    public String getProximityUUID() {
        return config.proximityUUID;
    }

    public int getMajor() {
        return config.major;
    }

    public int getMinor() {
        return config.minor;
    }

    public int getSecureBroadcastInterval() {
        return config.secureBroadcastInterval;
    }

    public boolean isBackgroundEnhancementEnabled() {
        return config.backgroundEnhancementEnabled;
    }

    public int getTemperatureSamplingInterval() {
        return config.temperatureSamplingInterval;
    }

    public int getLightSamplingInterval() {
        return config.lightSamplingInterval;
    }

    public int getAccelerometerSensitivity() {
        return config.accelerometerSensitivity;
    }

    public boolean isEddystoneUIDEnabled() {
        return config.eddystoneUIDEnabled;
    }

    public boolean isEddystoneURLEnabled() {
        return config.eddystoneURLEnabled;
    }

    public boolean isEddystoneTLMEnabled() {
        return config.eddystoneTLMEnabled;
    }

    /**
     * Twenty lowercase hex digits when decoded, twelve for getEddystoneBID.
     */
    public String getEddystoneNID() {
        return config.eddystoneNID;
    }

    public String getEddystoneBID() {
        return config.eddystoneBID;
    }

    public String getEddystoneURL() {
        return config.eddystoneURL;
    }

    public int getEddystoneTLMInterval() {
        return config.eddystoneTLMInterval;
    }

    public boolean isEddystoneEIDEnabled() {
        return config.eddystoneEIDEnabled;
    }

    public boolean isAliBeaconEnabled() {
        return config.aliBeaconEnabled;
    }
}
