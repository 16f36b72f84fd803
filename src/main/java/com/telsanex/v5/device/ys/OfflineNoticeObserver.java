/*
 * Hides the offline notice on YSLivePlayActivity once a network call succeeds. Failure and finish
 * are both ignored, so the notice keeps whatever visibility it had before the call.
 */
package com.telsanex.v5.device.ys;

import android.content.Context;
import android.view.View;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;

class OfflineNoticeObserver extends MyObserver {
    /**
     * Holds the activity so the success callback can reach its view field.
     */
    final YSLivePlayActivity activity;

    OfflineNoticeObserver(YSLivePlayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(THResult result) {
        this.activity.tvOffLineNotify.setVisibility(View.GONE);
    }

    @Override
    public void onFail(Throwable err, String isNetWorkError) {
    }

    @Override
    public void onFinish() {
    }
}
