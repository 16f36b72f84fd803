/*
 * Registers the stored user for push notifications with the channel id and user id held in
 * MyApplication, off the UI thread, then logs the code. Both ids must already be set or no request
 * is made.
 */
package com.telsanex.v3.push;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.v3.application.MyApplication;

public class RegisterPushNotificationTask extends AsyncTask<Void, Void, Integer> {
    private Context mContext;

    public RegisterPushNotificationTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        UserAct userAct = new UserAct(mContext);
        // The user is read before the id check but is used only inside the branch.
        User user = userAct.getUser();

        // Same default code as LogoutPushNotificationTask, returned when either id is null.
        int code = 10001;

        if (MyApplication.sChannelId != null && MyApplication.sUserId != null) {
            Log.d("PUSH", "channelId: " + MyApplication.sChannelId);
            Log.d("PUSH", "userId: " + MyApplication.sUserId);

            DeviceAct deviceAct = new DeviceAct(mContext);
            code = deviceAct.registerPushNotification(user.getUserAccount(), user.getPassword(), "3",
                    MyApplication.sUserId, MyApplication.sChannelId);
        }

        return code;
    }

    @Override
    protected void onPostExecute(Integer code) {
        super.onPostExecute(code);

        Log.d("PUSH", "Register: " + code);
    }
}
