package com.telsanex.core;

import android.app.Activity;
import android.os.Bundle;

public class TelsaNex_CoreActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity sets no content view, so it shows nothing.
        super.onCreate(savedInstanceState);
    }
}
