package app.ble.gatt;

@SuppressWarnings("unused")
public interface BleCallbackHandler {

    /**
     * Each predicate receives the advertised device name, letting one handler filter several
     * device types.
     */
    boolean isNameMatch(String deviceName);

    boolean isCharacteristicMatch(String deviceName, GattCharacteristicHolder characteristicHolder);

    boolean readCharacteristic(String deviceName, GattCharacteristicHolder characteristicHolder);

    boolean writeCharacteristic(String deviceName, GattCharacteristicHolder characteristicHolder);

}
