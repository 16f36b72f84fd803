package com.telsanex.v3.main.setting.color;

/**
 * The click listener of the colour setting screen: a view click listener.
 */
public interface OnClickListener extends android.view.View.OnClickListener {
}
