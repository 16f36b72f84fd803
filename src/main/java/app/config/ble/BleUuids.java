/*
 * Static BLE identifiers for configuration code: service, write and notify UUIDs, plus a two-byte
 * marker array.
 */
package app.config.ble;

import java.util.UUID;

public class BleUuids {

    public static final UUID serviceUuid = UUID.fromString("");

    public static final UUID writeUuid = UUID.fromString("");


    public static final UUID notifyUuid = UUID.fromString("");

    public static final byte[] magicBytes = new byte[] { 0x70, (byte)0xFE };
}
