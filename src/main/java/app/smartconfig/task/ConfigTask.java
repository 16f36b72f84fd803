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
}
