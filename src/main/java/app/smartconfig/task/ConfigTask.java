package app.smartconfig.task;

import com.jd.smartcloudmobilesdk.utils.AsyncTask;

public class ConfigTask extends AsyncTask<Void, Void, Void> {
    public final RuleConfigTask owner;
    public final byte[] payload;
    /**
     * Set to end sending; SmartConfigThread checks it alongside cancelled before each send.
     */
    public boolean stopped;

    public ConfigTask(RuleConfigTask owner, byte[] payload) {
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Sends the payload on a SmartConfigThread until the task is stopped or cancelled; an
     * interrupt of the calling thread stops the sending too.
     */
    public static Void doInBackground(AsyncTask task, Object[] params) {
        ConfigTask configTask = (ConfigTask) task;
        SmartConfigThread sender = new SmartConfigThread(configTask);
        sender.start();
        try {
            sender.join();
        } catch (InterruptedException e) {
            configTask.stopped = true;
        }
        return null;
    }
}
