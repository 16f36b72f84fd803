/*
 * Holds a public attempt count whose getter reports any negative value as zero.
 */
package app.config.ble;

public class AttemptCounter {

    public int count = 0;

    public int getCount() {
        if (count > 0){
            return count;
        } else {
            return 0;
        }
    }
}
