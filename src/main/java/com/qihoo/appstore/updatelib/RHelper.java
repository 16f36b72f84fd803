package com.qihoo.appstore.updatelib;

import android.content.Context;

/**
 * Reads the update dialog's strings by resource name, formatted with args; a missing string
 * gives its name.
 */
class RHelper {

    static String getString(Context context, String name, Object... args) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id, args);
    }
}
