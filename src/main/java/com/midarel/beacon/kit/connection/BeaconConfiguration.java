/*
 * Converts between the public configuration fields and the byte layout described below. toBytes
 * writes the fields in that order through a ByteBuffer and appends the URL behind its length byte;
 * fromBytes reads the same order back. Enums travel as one code byte, the eight switches as one
 * flag byte, and the Eddystone IDs as hex strings converted by hexBytes and hex.
 */
package com.midarel.beacon.kit.connection;

import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.TransmitPower;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.UUID;

/**
 * A beacon's configuration as the V4 protocol carries it, both in the read-configuration answer
 * and in the write-configuration command. Layout, multi-byte numbers big endian:
 * <pre>
 *  0      transmit power code        1      advertising interval code
 *  2      measured power (signed)    3      energy saving mode code
 *  4      flags: 0 shaking, 1 iBeacon, 2 background enhancement, 3 Eddystone UID, 4 URL, 5 TLM,
 *         6 EID, 7 AliBeacon
 *  5..20  proximity UUID             21..22 major        23..24 minor
 *  25..26 secure broadcast interval  27..28 temperature sampling interval
 *  29..30 light sampling interval    31     accelerometer sensitivity
 *  32..33 Eddystone TLM interval     34..43 Eddystone namespace   44..49 Eddystone instance
 *  50     URL length n               51..   URL (UTF-8)
 * </pre>
 */
public class BeaconConfiguration {
    /**
     * 50 fixed bytes plus the URL length byte, so an encoding with an empty URL is exactly 51
     * bytes long.
     */
    public static final int FIXED_LENGTH = 51;

    public TransmitPower transmitPower = TransmitPower.UNKNOWN;
    public AdvertisingInterval advertisingInterval = AdvertisingInterval.UNKNOWN;
    /**
     * Sent as one signed byte: -59 becomes 0xC5 and reads back as -59.
     */
    public int measuredPower;
    public EnergySavingMode energySavingMode = EnergySavingMode.UNKNOWN;
    public boolean shakingEnabled;
    public boolean iBeaconEnabled;
    public boolean backgroundEnhancementEnabled;
    public boolean eddystoneUIDEnabled;
    public boolean eddystoneURLEnabled;
    public boolean eddystoneTLMEnabled;
    public boolean eddystoneEIDEnabled;
    public boolean aliBeaconEnabled;
    /**
     * Must parse with UUID.fromString, or toBytes throws IllegalArgumentException.
     */
    public String proximityUUID = "00000000-0000-0000-0000-000000000000";
    public int major;
    public int minor;
    public int secureBroadcastInterval;
    public int temperatureSamplingInterval;
    public int lightSamplingInterval;
    public int accelerometerSensitivity;
    public int eddystoneTLMInterval;
    /** 10 bytes as 20 hex digits. */
    public String eddystoneNID = "00000000000000000000";
    /** 6 bytes as 12 hex digits. */
    public String eddystoneBID = "000000000000";
    public String eddystoneURL = "";

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(FIXED_LENGTH);
        // Enum codes are the constants' ordinals, so reordering an enum changes the bytes sent.
        buffer.put((byte) transmitPower.ordinal()).put((byte) advertisingInterval.ordinal())
                .put((byte) measuredPower).put((byte) energySavingMode.ordinal());
        // Array index i becomes bit i; with only iBeacon and TLM on, bits = 2 | 32 = 0x22.
        boolean[] flags = {shakingEnabled, iBeaconEnabled, backgroundEnhancementEnabled, eddystoneUIDEnabled,
                eddystoneURLEnabled, eddystoneTLMEnabled, eddystoneEIDEnabled, aliBeaconEnabled};
        int bits = 0;
        for (int i = 0; i < flags.length; i++) {
            bits |= flags[i] ? 1 << i : 0;
        }
        UUID uuid = UUID.fromString(proximityUUID);
        // Short casts keep the low 16 bits: a major of 70000 is sent as 4464.
        buffer.put((byte) bits).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).putShort((short) secureBroadcastInterval)
                .putShort((short) temperatureSamplingInterval).putShort((short) lightSamplingInterval)
                .put((byte) accelerometerSensitivity).putShort((short) eddystoneTLMInterval)
                .put(hexBytes(eddystoneNID, 10)).put(hexBytes(eddystoneBID, 6));
        byte[] url = eddystoneURL.getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The buffer has 51 bytes, but only the 50 filled ones are copied; the length byte follows
        // at index 50.
        out.write(buffer.array(), 0, FIXED_LENGTH - 1);
        // write(int) keeps only the low 8 bits of the length.
        out.write(url.length);
        out.write(url, 0, url.length);
        return out.toByteArray();
    }

    /** Reads the layout back; the data must hold at least FIXED_LENGTH bytes. */
    public static BeaconConfiguration fromBytes(byte[] data) {
        // wrap uses big-endian order, matching the order put by toBytes.
        ByteBuffer buffer = ByteBuffer.wrap(data);
        BeaconConfiguration config = new BeaconConfiguration();
        config.transmitPower = TransmitPower.getTransmitPower(buffer.get() & 0xff);
        config.advertisingInterval = AdvertisingInterval.getAdvertisingInterval(buffer.get() & 0xff);
        // A signed read restores negative powers.
        config.measuredPower = buffer.get();
        config.energySavingMode = EnergySavingMode.getEnergySavingMode(buffer.get() & 0xff);
        // The byte is sign-extended, but bits 0 to 7 are unchanged, so 0x82 still tests true for
        // 128 and 2.
        int bits = buffer.get();
        config.shakingEnabled = (bits & 1) != 0;
        config.iBeaconEnabled = (bits & 2) != 0;
        config.backgroundEnhancementEnabled = (bits & 4) != 0;
        config.eddystoneUIDEnabled = (bits & 8) != 0;
        config.eddystoneURLEnabled = (bits & 16) != 0;
        config.eddystoneTLMEnabled = (bits & 32) != 0;
        config.eddystoneEIDEnabled = (bits & 64) != 0;
        config.aliBeaconEnabled = (bits & 128) != 0;
        // Arguments evaluate left to right, so the first getLong is the most significant half.
        config.proximityUUID = new UUID(buffer.getLong(), buffer.getLong()).toString().toUpperCase(Locale.US);
        // Masking turns the signed short into 0..65535: 0xFFFF reads as 65535.
        config.major = buffer.getShort() & 0xffff;
        config.minor = buffer.getShort() & 0xffff;
        config.secureBroadcastInterval = buffer.getShort() & 0xffff;
        config.temperatureSamplingInterval = buffer.getShort() & 0xffff;
        config.lightSamplingInterval = buffer.getShort() & 0xffff;
        config.accelerometerSensitivity = buffer.get() & 0xff;
        config.eddystoneTLMInterval = buffer.getShort() & 0xffff;
        config.eddystoneNID = hex(buffer, 10);
        config.eddystoneBID = hex(buffer, 6);
        // The length is capped at the bytes left, so short data gives a shorter URL instead of an
        // underflow.
        byte[] url = new byte[Math.min(buffer.get() & 0xff, buffer.remaining())];
        buffer.get(url);
        config.eddystoneURL = new String(url);
        return config;
    }

    /**
     * Needs at least 2 * length characters: fewer throw StringIndexOutOfBoundsException, and
     * non-hex digits throw NumberFormatException; "ff" parses to 255 and is stored as byte -1.
     */
    static byte[] hexBytes(String hex, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Consumes length bytes from the buffer's position, two lowercase digits each; byte -1 formats
     * as "ff".
     */
    static String hex(ByteBuffer buffer, int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(String.format(Locale.US, "%02x", buffer.get()));
        }
        return builder.toString();
    }
}
