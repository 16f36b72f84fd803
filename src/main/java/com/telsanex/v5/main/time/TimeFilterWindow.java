/*
 * Drops a full-screen popup under an anchor that filters the timeline either by a kind of timer,
 * picked from a three-column grid, or by a set of rooms, picked in the room view. Each pick is
 * reported to the optional listener, and the window then closes. The state the parts share is
 * selectedType. A grid tap sets it, a room pick resets it to ALL_TYPE, and the adapter reads it to
 * colour the current kind. showAsDropDown sizes the window to the space left below the anchor and
 * rebinds the grid before showing, so the highlight matches the last pick.
 */
package com.telsanex.v5.main.time;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.itemview.MultiSelectRoomView;

import java.util.ArrayList;
import java.util.List;

/**
 * The timeline's filter, dropped below the title: a kind of timer (scenes, automations, devices
 * or a device kind) or a choice of rooms. The choice goes to the listener and closes the window;
 * a tap below it closes it unchanged.
 */
public class TimeFilterWindow extends PopupWindow {

    /**
     * May stay null. Every callback checks it first, so a pick still closes the window even when
     * nothing is told.
     */
    private OnFilterListener onFilterListener;
    /**
     * Lives as long as the window does, so it carries over between showings. It starts at
     * ALL_TYPE.
     */
    private SelectType selectedType = SelectType.ALL_TYPE;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> typeAdapter;
    /**
     * Holds the kinds with a nonzero label, in enum order: 12 of the 14. It is built once here, so
     * a grid position indexes straight into this list.
     */
    private final List<SelectType> shownTypes = new ArrayList<>();

    public TimeFilterWindow(Activity activity) {
        // The height given here is replaced in showAsDropDown. The true makes the window
        // focusable, so it takes key input while shown.
        super(LayoutInflater.from(activity).inflate(R.layout.view_filter_time, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View content = getContentView();
        for (SelectType type : SelectType.values()) {
            // A label of 0 means there is no text to show, so WIRELESS_TYPE and INFRARED_TYPE are
            // skipped.
            if (type.label != 0) shownTypes.add(type);
        }
        RecyclerView typeList = content.findViewById(R.id.rv_time_type);
        // Three columns, so the 12 kinds fill four rows.
        typeList.setLayoutManager(new GridLayoutManager(activity, 3));
        typeAdapter = new TypeAdapter();
        typeList.setAdapter(typeAdapter);
        MultiSelectRoomView multiRoom = content.findViewById(R.id.multi_room);
        multiRoom.setListener(new MultiSelectRoomView.OnSelectRoomListener() {
            @Override
            public void noRooms() {
                // No rooms means no filter at all. selectedType is left as it was here.
                if (onFilterListener != null) onFilterListener.onClearFilter();
                dismiss();
            }

            @Override
            public void onSelectRooms(List<TbRoom> rooms) {
                // A room filter replaces the type filter, so the highlight goes back to ALL_TYPE
                // for the next showing.
                selectedType = SelectType.ALL_TYPE;
                if (onFilterListener != null) onFilterListener.onFilterRoom(rooms);
                dismiss();
            }
        });
        // This view closes the window without telling the listener.
        content.findViewById(R.id.fl_back).setOnClickListener(v -> dismiss());
        setBackgroundDrawable(new BitmapDrawable());
        // Together with the background drawable set just above, a touch outside the window's
        // bounds closes it with no callback.
        setOutsideTouchable(true);
    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    /**
     * Fills the screen below the anchor, so the dimmed part under the filter closes it.
     */
    @Override
    public void showAsDropDown(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The height is the root view's height minus the anchor's bottom edge on screen. For
        // example, a 1920 px root with an anchor at y 200 that is 144 px tall gives 1576 px.
        setHeight(anchor.getRootView().getHeight() - location[1] - anchor.getHeight());
        // Rebinds every cell, since a room pick may have moved selectedType back to ALL_TYPE since
        // the last showing.
        typeAdapter.notifyDataSetChanged();
        super.showAsDropDown(anchor, 0, 0, Gravity.START);
    }

    /**
     * Records the kind so the next showing highlights it, reports it, then closes.
     */
    private void selectType(SelectType type) {
        selectedType = type;
        if (onFilterListener != null) onFilterListener.onFilterType(type);
        dismiss();
    }

    private class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is a plain centred TextView padded by dp_10 on all sides. The holder is an
            // empty anonymous subclass because RecyclerView.ViewHolder is abstract.
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            int padding = parent.getResources().getDimensionPixelSize(R.dimen.dp_10);
            text.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SelectType type = shownTypes.get(position);
            TextView text = (TextView) holder.itemView;
            text.setText(type.label);
            // The selected kind is drawn in color_ff6e00 and the rest in color_333333.
            text.setTextColor(text.getResources().getColor(type == selectedType ? R.color.color_ff6e00 : R.color.color_333333));
            // The click handler is set again on every bind, so a recycled cell reports the kind it
            // now shows.
            text.setOnClickListener(v -> selectType(type));
        }

        @Override
        public int getItemCount() {
            return shownTypes.size();
        }
    }

    /**
     * The kinds of timer the timeline can be narrowed to. Wireless and infrared devices have no
     * label of their own among the app's texts, so they are not offered in the window.
     */
    public enum SelectType {
        ALL_TYPE(R.string.all),
        ALL_PATTERN(R.string.type_select_allpattern),
        ALL_LINKAGE(R.string.type_select_alllinkage),
        ALL_DEVICE(R.string.type_select_alldevice),
        LIGHT_TYPE(R.string.type_select_light),
        CURTAIN_TYPE(R.string.cl),
        AIRCON_TYPE(R.string.type_select_airconditioner),
        FLOORHEAT_TYPE(R.string.type_select_floorheat),
        AIRFRESH_TYPE(R.string.type_select_airfresh),
        MUSIC_TYPE(R.string.type_select_music),
        POWER_TYPE(R.string.type_select_power),
        REMOTE_TYPE(R.string.type_select_remote),
        WIRELESS_TYPE(0),
        INFRARED_TYPE(0);

        /**
         * A string resource id. 0 keeps the kind out of the grid.
         */
        private final int label;

        SelectType(int label) {
            this.label = label;
        }
    }

    /**
     * A single pick makes one of the three calls. Closing through fl_back or an outside touch
     * makes none.
     */
    public interface OnFilterListener {
        void onFilterType(SelectType type);

        void onFilterRoom(List<TbRoom> list);

        void onClearFilter();
    }
}
