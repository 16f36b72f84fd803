/*
 * Base for sessions; the constructor caches the runtime subclass's simple name.
 */
package app.ble.gatt;

public abstract class BleBaseSession {

    public final String className;

    public BleBaseSession() {
        this.className = getClass().getSimpleName();
    }
}
