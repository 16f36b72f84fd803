/*
 * Displays MB panel route slots as swipeable rows and reports taps on a row or its clear icon to
 * the owning screen through a Handler. The row count comes only from the type string, either eight
 * or one, and the row at position p reads devices.get(p), so a non-empty list must hold at least
 * that many entries. Each message carries the row position in arg1 and the slot's binding in obj,
 * or null for an empty slot, and the receiver decides what to do with them.
 */
package com.telsanex.v5.main.my.coor.mb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.widget.ItemTextArrow;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class MBListAdapter extends RecyclerSwipeAdapter {

    /**
     * Values of Message.what that the receiving handler switches on to tell a row tap from a clear
     * tap.
     */
    public static final int MSG_LISTITEM_ITEM_CLICK = 0x801;
    public static final int MSG_LISTITEM_ITEM_DELETE = 0x802;

    protected Handler handler;
    private LayoutInflater layoutInflater;
    private ArrayList<SwitchPanelBinding> devices;
    private Context context;
    private String type;
    private String typeName;
    /**
     * type drives the row count and the dividers. typeName is the label prefix and must not be
     * null, since onBindViewHolder calls isEmpty on it.
     */
    public MBListAdapter(Context context, ArrayList<SwitchPanelBinding> devices, String type, String typeName, Handler handler){
        this.context = context;
        this.devices = devices;
        this.type = type;
        this.typeName = typeName;
        this.handler = handler;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    /**
     * Types "0" and "1" show eight routes. Any other type, including null, shows one row, which
     * reads only slot 0.
     */
    @Override
    public int getItemCount() {
        if ("0".equals(type) || "1".equals(type)) {
            return 8;
        }else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MBViewHolder holder = (MBViewHolder) viewHolder;
        String finalTypeName;
        // An empty prefix falls back to the formatted panel string. Otherwise the 1-based number
        // is appended directly, so the prefix "MB" at position 2 gives "MB3".
        if (typeName.isEmpty()) {
            finalTypeName = String.format(context.getString(R.string.panel), position + 1);
        }else {
            finalTypeName = typeName + (position + 1);
        }
        holder.itaMBDevice.setTitle(finalTypeName);
        // In the eight-row list every row but the last shows the inset divider and the last shows
        // the full-width one. The single row always shows the full line.
        if ("0".equals(type) || "1".equals(type)) {
            if (position == 0) { // first
                holder.itaMBDevice.setBottomPaddingLineVisibility(View.VISIBLE);
                holder.itaMBDevice.setBottomFullLineVisibility(View.GONE);
            } else if (position == 7) { // last
                holder.itaMBDevice.setBottomPaddingLineVisibility(View.GONE);
                holder.itaMBDevice.setBottomFullLineVisibility(View.VISIBLE);
            } else {
                holder.itaMBDevice.setBottomPaddingLineVisibility(View.VISIBLE);
                holder.itaMBDevice.setBottomFullLineVisibility(View.GONE);
            }
        }else {
            holder.itaMBDevice.setBottomFullLineVisibility(View.VISIBLE);
        }
        // Registers the row with the swipe manager and closes any row left open, so a recycled
        // view does not appear swiped open.
        mItemManger.bind(holder.itemView, position);
        if (mItemManger.hasOpen()) {
            mItemManger.closeAllItems();
        }
        // Both branches set both listeners, so a recycled holder never keeps callbacks that carry
        // a previous row's binding. A slot counts as empty when it has no route number.
        if (devices == null || devices.size() == 0 || devices.get(position).getPanelRouteNum() == null) { // no binding in this slot
            holder.itaMBDevice.setOnClickListener(view -> {
                if (mItemManger.hasOpen()) {
                    mItemManger.closeAllItems();
                }
                Message msg = handler.obtainMessage();
                msg.what = MSG_LISTITEM_ITEM_CLICK;
                msg.arg1 = position;
                msg.obj = null;
                msg.sendToTarget();
            });

            holder.clearMBImage.setOnClickListener(view -> {
                if (mItemManger.hasOpen()) {
                    mItemManger.closeAllItems();
                }
                Message msg = handler.obtainMessage();
                msg.what = MSG_LISTITEM_ITEM_DELETE;
                msg.arg1 = position;
                msg.obj = null;
                msg.sendToTarget();
            });
            holder.itaMBDevice.setValue(context.getResources().getString(R.string.no_bind));
        }else {
            SwitchPanelBinding device = devices.get(position);
            // Looks up the bound device by its bound type number and value. The shown value is its
            // floor and room text, followed by the device name when the device is found.
            TbDevice getDevice = DeviceTaskHandler.getInstance().getDeviceForDbByCoordtionRouteNum(device.getBoundTypeNo(), device.getBoundTypeValue());
            String place = FloorRoomNameParse.getDeviceFloorRoomName(context,getDevice);
            if (getDevice != null) {
                place = place + " " + getDevice.getName();
            }
            holder.itaMBDevice.setValue(place);
            holder.itaMBDevice.setOnClickListener(view -> {
                if (mItemManger.hasOpen()) {
                    mItemManger.closeAllItems();
                }
                Message msg = handler.obtainMessage();
                msg.what = MSG_LISTITEM_ITEM_CLICK;
                msg.arg1 = position;
                msg.obj = device;
                msg.sendToTarget();
            });
            holder.clearMBImage.setOnClickListener(view -> {
                if (mItemManger.hasOpen()) {
                    mItemManger.closeAllItems();
                }
                Message msg = handler.obtainMessage();
                msg.what = MSG_LISTITEM_ITEM_DELETE;
                msg.arg1 = position;
                msg.obj = device;
                msg.sendToTarget();
            });
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_mb_list, parent, false);
        return new MBViewHolder(view);
    }

    /**
     * Only swaps the reference; the caller must notify the adapter afterwards, as the activity
     * does.
     */
    public void setData(ArrayList<SwitchPanelBinding> devices) {
        this.devices = devices;
    }

    class MBViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.clear_mb_image)
        ImageView clearMBImage;
        @BindView(R.id.ita_mb_device)
        ItemTextArrow itaMBDevice;

        public MBViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the three annotated fields through MBListAdapter$MBViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
