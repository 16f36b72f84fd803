/*
 * Binds address Tip suggestions from the AMap services library from BaseAdapter's data list. Each
 * row shows the tip's name, with the first match of searchStr coloured color_ff6e00 through
 * StringDesignUtil, and hides the address row when the tip has no address. Binding reads
 * searchStr, so setSearchStr has to be called before the list is refreshed for the new text to be
 * highlighted.
 */
package com.telsanex.v5.main.house.manager.location;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.util.StringDesignUtil;

/**
 * The address suggestions under the house location search field: each tip's name, with the typed
 * text marked in it, and its address. A tap sends message 1 with the position and the tip, which
 * moves the map there.
 */
public class HouseLocationAdapter extends BaseAdapter<Tip> {

    /**
     * Empty means no highlight; the setter turns null into "" so the bind never calls isEmpty on
     * null.
     */
    private String searchStr = "";

    public HouseLocationAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr == null ? "" : searchStr;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LocationHolder(LayoutInflater.from(context).inflate(R.layout.item_house_location, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocationHolder locationHolder = (LocationHolder) holder;
        Tip tip = getDataSetList().get(position);
        String name = tip.getName() == null ? "" : tip.getName();
        // indexOf is case-sensitive and finds the first match only. For the name "Central Park
        // Road" and the search "Park", start is 8 and characters 8 to 12 are coloured; for "park",
        // start is -1 and plain text is shown.
        int start = searchStr.isEmpty() ? -1 : name.indexOf(searchStr);
        if (start >= 0) {
            locationHolder.name.setText(StringDesignUtil.getSpannableStringBuilder(name,
                    context.getResources().getColor(R.color.color_ff6e00), start, start + searchStr.length()));
        } else {
            locationHolder.name.setText(name);
        }
        locationHolder.address.setText(tip.getAddress());
        // A null or empty address hides its row, leaving the name alone.
        locationHolder.address.setVisibility(TextUtils.isEmpty(tip.getAddress()) ? View.GONE : View.VISIBLE);
        // The position is captured at bind time and sent with the tip.
        locationHolder.itemView.setOnClickListener(v -> sendMessage(1, position, tip));
    }

    static class LocationHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;

        LocationHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_location_name);
            address = itemView.findViewById(R.id.tv_location_address);
        }
    }
}
