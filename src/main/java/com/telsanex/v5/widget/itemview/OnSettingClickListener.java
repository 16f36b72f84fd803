/*
 * Declares a single callback that receives the clicked View.
 */
package com.telsanex.v5.widget.itemview;

import android.view.View;

public interface OnSettingClickListener {
    void onClick(View view);
}
