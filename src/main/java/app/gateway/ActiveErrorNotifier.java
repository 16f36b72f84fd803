package app.gateway;

/**
 * Hands a batch activation error to the app's scan callback; posted to the main thread.
 */
public class ActiveErrorNotifier implements Runnable {
    public final ScanController controller;
    public final int errorCode;
    public final String errorInfo;

    public ActiveErrorNotifier(ScanController controller, int errorCode, String errorInfo) {
        this.controller = controller;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    @Override
    public void run() {
        controller.scanCallback.onError(errorCode, errorInfo);
    }
}
