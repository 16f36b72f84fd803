/*
 * Runnable meant to be posted to a Handler; when run, it passes the stored error text to the
 * owner's callback onFailure, which must be non-null by then.
 */
package app.gateway;

public class FailureNotifier implements Runnable {
    public final GatewayBinder owner;
    public final String error;

    @Override
    public void run() {
        owner.callback.onFailure(error);
    }

    public FailureNotifier(GatewayBinder owner, String error) {
        this.owner = owner;

        this.error = error;
    }
}
