// Stand-in for Alibaba push's AndroidPopupActivity: the screen a system push notification opens.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes the opening intent's "title" and "summary" extras, and its other string extras as the
 * extra map, to onSysNoticeOpened.
 */
public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Map<String, String> extraMap = new HashMap<>();
        String title = null;
        String summary = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if ("title".equals(key)) {
                    title = String.valueOf(value);
                } else if ("summary".equals(key)) {
                    summary = String.valueOf(value);
                } else if (value instanceof String) {
                    extraMap.put(key, (String) value);
                }
            }
        }
        onSysNoticeOpened(title, summary, extraMap);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
