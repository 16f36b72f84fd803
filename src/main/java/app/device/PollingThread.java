/*
 * Runs ConfigTask.doInBackground for a task on its own background-priority thread, then posts
 * message 1 with no payload to the task's main handler.
 */
package app.device;

import android.os.Message;
import android.os.Process;

import app.smartconfig.task.ConfigTask;

import com.jd.smartcloudmobilesdk.utils.AsyncTask;

public class PollingThread extends Thread {

    public final AsyncTask task;

    public final Object[] params;

    public PollingThread(AsyncTask task, Object[] params) {
        this.task = task;
        this.params = params;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        Message message = task.mainHandler.obtainMessage();
        ConfigTask.doInBackground(task, params);

        message.obj = null;
        message.what = 1;
        // A delay of 0 queues the message at once, so the handler learns that the background work
        // has finished.
        task.mainHandler.sendMessageDelayed(message, 0);
    }
}
