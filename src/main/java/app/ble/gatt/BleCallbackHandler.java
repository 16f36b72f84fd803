package app.ble.gatt;

@SuppressWarnings("unused")
public interface BleCallbackHandler {

    /**
     * Each predicate receives the advertised device name, letting one handler filter several
     * device types.
     */
    boolean isNameMatch(String deviceName);

    boolean isCharacteristicMatch(String deviceName, GattCharacteristicHolder characteristicHolder);

    boolean isNotifyMatch(String deviceName, GattCharacteristicHolder characteristicHolder);

    boolean isWriteMatch(String deviceName, GattCharacteristicHolder characteristicHolder);

}
