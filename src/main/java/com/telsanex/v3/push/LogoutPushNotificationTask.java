/*
 * Unregisters push notifications for the given user on a background thread and logs the resulting
 * code. No request is made unless MyApplication.sUserId and the user are both set.
 */
package com.telsanex.v3.push;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.model.User;
import com.telsanex.v3.application.MyApplication;

public class LogoutPushNotificationTask extends AsyncTask<Void, Void, Integer> {
    private Context mContext;
    private User mUser;

    public LogoutPushNotificationTask(Context context, User user) {
        this.mContext = context;
        this.mUser = user;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // 10001 is returned with no request when the push user id or the user is missing, so the
        // log still shows a code.
        int code = 10001;

        if (MyApplication.sUserId != null && mUser != null) {
            DeviceAct deviceAct = new DeviceAct(mContext);
            // "3" is passed as a fixed argument, the same value RegisterPushNotificationTask
            // sends.
            code = deviceAct.logoutPushNotification(mUser.getUserAccount(), mUser.getPassword(),
                    "3", MyApplication.sUserId);
        }

        return code;
    }

    @Override
    protected void onPostExecute(Integer code) {
        super.onPostExecute(code);

        Log.d("PUSH", "logout: " + code);
    }
}
