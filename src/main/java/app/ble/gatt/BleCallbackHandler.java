package app.ble.gatt;

@SuppressWarnings("unused")
public interface BleCallbackHandler {

    /**
     * Each operation receives the device address and returns whether it was started.
     */
    boolean connectGatt(String address);

    boolean setCharacteristicNotification(String address, GattCharacteristicHolder characteristic);

    boolean readCharacteristic(String address, GattCharacteristicHolder characteristic);

    boolean writeCharacteristic(String address, GattCharacteristicHolder characteristic);

}
