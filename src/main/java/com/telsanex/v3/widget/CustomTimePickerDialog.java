package com.telsanex.v3.widget;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * Time picker for the power price periods. The listener hears only a confirmed time: closing
 * the dialog any other way reports nothing.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
                                  boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }
}
