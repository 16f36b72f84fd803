/*
 * Callback that receives the position of a tapped bottom energy tab.
 */
package com.telsanex.v5.main.home.energy;

public interface OnBottomTabClickListener {

    public void onClick(int position);
}
