/*
 * Binds the home page's room rows. Positions are offset by headerCount(), so subclasses can put
 * rows before the rooms, and showsPicture() lets them drop the background. A bind with no payloads
 * sets name, icon, picture and click listeners. Every bind, full or partial, then applies the
 * summary map that key(room) looks up in formatValue. The fragment replaces rooms, summaries,
 * floor and member type through the setters; none of them notifies the list, so the caller
 * refreshes it.
 */
package com.telsanex.v5.main.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.OnRecyclerViewClickListener;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home page's rooms as pictures: the whole house, a header per floor and the rooms, each on
 * its background with its icon, name and the summary the fragment computed for it (keyed by floor
 * number for floors, room number otherwise): switched-on devices of all, temperature, lights on
 * and someone present. Ordinary members see only the names and counts. A device push redraws
 * only a row's summary ("socketUpdate" payload).
 */
public class RoomPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    protected List<TbRoom> rooms;
    protected boolean isOrdinary;
    /**
     * Selected floor, read by subclasses; empty until set.
     */
    protected String floorNo = "";
    /**
     * May be null; every click checks it first.
     */
    protected OnRecyclerViewClickListener itemClickListener;
    /**
     * Floor or room key to summary values; setFormatValue only ever swaps in a non-null map, so
     * lookups need no null check on the map itself.
     */
    private HashMap<String, HashMap<String, Object>> formatValue = new HashMap<>();
    /**
     * Read in the constructor and again only through setmCurHouseInfo; it names a row whose own
     * name is empty.
     */
    private TbHouseListInfo mCurHouseInfo;

    public RoomPicAdapter(Context context, List<TbRoom> rooms, boolean isOrdinary) {
        this.context = context;
        this.rooms = rooms;
        this.isOrdinary = isOrdinary;
        setmCurHouseInfo();
    }

    public void setOrdinary(boolean ordinary) {
        isOrdinary = ordinary;
    }

    public void setItemClickListener(OnRecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setRooms(List<TbRoom> rooms) {
        this.rooms = rooms;
    }

    public void setmCurHouseInfo() {
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(context);
    }

    public void setFormatValue(HashMap<String, HashMap<String, Object>> formatValue) {
        // A null map is ignored, so the previous summaries stay on screen.
        if (formatValue != null) this.formatValue = formatValue;
    }

    public void setCurrentSelectedFloor(String floorNo) {
        this.floorNo = floorNo;
    }

    /**
     * Rows shown before the rooms; the rooms' positions count after them.
     */
    protected int headerCount() {
        return 0;
    }

    /**
     * Whether rows show the room's background picture.
     */
    protected boolean showsPicture() {
        return true;
    }

    @Override
    public int getItemCount() {
        // With one header and 5 rooms the list has 6 positions, and position 0 is the header.
        return rooms.size() + headerCount();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from type plus key, so a row keeps its id when the list is reordered. The
        // position must be at or after the headers, which a subclass with headers answers itself.
        TbRoom room = rooms.get(position - headerCount());
        return (room.getType() + key(room)).hashCode();
    }

    private boolean isFloor(TbRoom room) {
        // A row is a floor header when its type equals the localized floor name, so the check
        // follows the app's current language.
        return context.getString(R.string.floor_name).equals(room.getType());
    }

    /**
     * Floor headers are summed by floor number, every other row by room number.
     */
    private String key(TbRoom room) {
        return isFloor(room) ? room.getFloorNo() : room.getRoomNo();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the room layout here; subclasses inflate their own types before
        // calling this.
        return new RoomHolder(LayoutInflater.from(context).inflate(R.layout.item_home_room, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Delegates with an empty payload list, so a plain bind is a full bind.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        RoomHolder roomHolder = (RoomHolder) holder;
        // Turns the adapter position into a rooms index; with one header, position 3 is rooms
        // index 2.
        int index = position - headerCount();
        TbRoom room = rooms.get(index);
        // Any payload, such as "socketUpdate", skips the static parts and redraws only the summary
        // below.
        if (payloads.isEmpty()) {
            bindRoom(roomHolder, room, index);
        }
        bindValues(roomHolder, formatValue.get(key(room)));
    }

    private void bindRoom(RoomHolder holder, TbRoom room, int index) {
        String name = room.getName();
        // Floors show their parsed floor number; an unnamed room falls back to the house name, and
        // stays empty if no house is known.
        if (isFloor(room)) {
            name = FloorRoomNameParse.parseFloorNo(context, room.getFloorNo());
        } else if (TextUtils.isEmpty(name) && mCurHouseInfo != null) {
            name = mCurHouseInfo.getName();
        }
        holder.name.setText(name);
        // A null type is looked up as an empty string.
        holder.icon.setImageResource(Utils.getRoomImageRes(room.getType() == null ? "" : room.getType()));
        holder.background.setVisibility(showsPicture() ? View.VISIBLE : View.GONE);
        if (showsPicture()) {
            // The default image shows while loading and when loading fails.
            Glide.with(context).load(room.getAreaSettingImageURL())
                    .placeholder(R.mipmap.img_room_default_default)
                    .error(R.mipmap.img_room_default_default)
                    .into(holder.background);
        }
        // The listeners report the rooms index, captured at full bind; a payload bind does not
        // replace them.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemClickListener(index);
        });
        holder.light.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemIconClickListener(index);
        });
    }

    private void bindValues(RoomHolder holder, Map<String, Object> values) {
        // No summary for this key blanks both texts and hides the light and sensor icons.
        if (values == null) {
            holder.devices.setText("");
            holder.temperature.setText("");
            holder.light.setVisibility(View.INVISIBLE);
            holder.sensor.setVisibility(View.GONE);
            return;
        }
        // Shown as the two counts over each other, e.g. 3/8.
        holder.devices.setText(values.get("onlineNum") + "/" + values.get("totalNum"));
        // Ordinary members get no temperature and no light icon; the sensor icon shows for
        // everyone.
        holder.temperature.setText(isOrdinary ? "" : String.valueOf(values.get("deviceTemp")));
        // Only Boolean.TRUE counts; a missing or non-Boolean value hides the icon.
        holder.light.setVisibility(!isOrdinary && Boolean.TRUE.equals(values.get("isShowLight")) ? View.VISIBLE : View.INVISIBLE);
        holder.sensor.setVisibility(Boolean.TRUE.equals(values.get("sensorState")) ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the views of item_home_room, found once per created holder.
     */
    static class RoomHolder extends RecyclerView.ViewHolder {
        final ImageView background;
        final ImageView icon;
        final ImageView light;
        final ImageView sensor;
        final TextView name;
        final TextView devices;
        final TextView temperature;

        RoomHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.iv_room_bg);
            icon = itemView.findViewById(R.id.iv_room_icon);
            light = itemView.findViewById(R.id.iv_room_light);
            sensor = itemView.findViewById(R.id.iv_room_sensor);
            name = itemView.findViewById(R.id.tv_room_name);
            devices = itemView.findViewById(R.id.tv_room_devices);
            temperature = itemView.findViewById(R.id.tv_room_temp);
        }
    }
}
