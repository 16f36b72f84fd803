package app.ble.gatt;

/**
 * Gatt Mark
 */
@SuppressWarnings("unused")
public interface BleMarker {
}
