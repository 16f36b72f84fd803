// Stand-in for the iFlytek AIUI SDK's AIUIEvent: an event the AIUI agent reports.
package com.iflytek.aiui;

import android.os.Bundle;

public class AIUIEvent {
    public static final int EVENT_ERROR = 2;

    public final int eventType;
    public final int arg1;
    public final int arg2;
    public final String info;
    public final Bundle data;

    public AIUIEvent(int eventType, int arg1, int arg2, String info, Bundle data) {
        this.eventType = eventType;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.info = info;
        this.data = data;
    }
}
