/*
 * Supplies the pattern icon picker. Item names come from the pattern_options string array by
 * position, and rows use the item_icon_pattern layout. A stored icon value is turned into a
 * drawable through getIconRes, which passes it on to getIconResource.
 */
package com.telsanex.v5.scene;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSelectIconAdapter;

public class PatternIconAdapter extends BaseSelectIconAdapter {

    public PatternIconAdapter(Context context, Handler mHandler, String value) {
        super(context, mHandler, value);
    }

    @Override
    protected String getItemName(int i) {
        // The array is fetched from resources on every call, and i must be a valid index into
        // pattern_options.
        return context.getResources().getStringArray(R.array.pattern_options)[i];
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_icon_pattern;
    }

    @Override
    protected int getIconRes(String patternIcon) {
        return getIconResource(patternIcon);
    }

    /**
     * Maps a stored icon code to a drawable. Null or empty returns the default image, and "1" also
     * yields the default. "2" to "13" each pick their own image; for example, "3" gives
     * icon_appscene_outhome_black. Any other integer, such as "0" or "14", matches no case and
     * keeps the default. The value must parse as an int, since text that does not makes
     * Integer.parseInt throw NumberFormatException.
     */
    protected int getIconResource(String patternIcon) {
        int iconRes = R.drawable.icon_appscene_moren_black;
        if (TextUtils.isEmpty(patternIcon)) {
            return iconRes;
        }
        switch (Integer.parseInt(patternIcon)) {
            case 1:
                iconRes = R.drawable.icon_appscene_moren_black;
                break;
            case 2:
                iconRes = R.drawable.icon_appscene_home_black;
                break;
            case 3:
                iconRes = R.drawable.icon_appscene_outhome_black;
                break;
            case 4:
                iconRes = R.drawable.icon_appscene_meet_black;
                break;
            case 5:
                iconRes = R.drawable.icon_appscene_guests_black;
                break;
            case 6:
                iconRes = R.drawable.icon_appscene_room_black;
                break;
            case 7:
                iconRes = R.drawable.icon_appscene_outroom_black;
                break;
            case 8:
                iconRes = R.drawable.icon_appscene_night_black;
                break;
            case 9:
                iconRes = R.drawable.icon_appscene_cozy_black;
                break;
            case 10:
                iconRes = R.drawable.icon_appscene_romantic_black;
                break;
            case 11:
                iconRes = R.drawable.icon_appscene_movie_black;
                break;
            case 12:
                iconRes = R.drawable.icon_appscene_safe_black;
                break;
            case 13:
                iconRes = R.drawable.icon_appscene_nosafe_black;
                break;
        }
        return iconRes;
    }
}
