/*
 * Saves a guest record for MyApplication.sGuestAccount over a start/end time range on a background
 * thread. The result code is not used after doInBackground returns.
 */
package com.telsanex.v3.push;

import android.content.Context;
import android.os.AsyncTask;

import com.telsanex.core.act.UserAct;
import com.telsanex.v3.application.MyApplication;

public class GuestRecordTask extends AsyncTask<Void, Void, Integer>{
    Context context;
    String type;
    String startTime;
    String endTime;

    public GuestRecordTask (Context context, String type, String startTime, String endTime)
    {
        this.context = context;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void[] voids) {

        // -1 is returned with no request when either time is null.
        Integer code  = -1;
        if(startTime != null && endTime != null){
            code = new UserAct(context).saveGuestRecord(MyApplication.sGuestAccount,type,startTime, endTime);
        }

        return code;    }

    @Override
    protected void onPostExecute(Integer code) {
        super.onPostExecute(code);
    }
}
