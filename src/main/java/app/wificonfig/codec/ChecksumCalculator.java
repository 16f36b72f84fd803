package app.wificonfig.codec;

/**
 * CRC-8 (polynomial 0x31, reflected as 0x8C, initial value 0) over the first length bytes.
 */
public class ChecksumCalculator {

    public static byte calculate(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x01) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return (byte) crc;
    }
}
