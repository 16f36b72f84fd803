/*
 * Shows one pattern's settings as a single swipe-enabled list: a header with the pattern's name
 * and icon, a toggle row that collapses or expands the device list, one row per device step, an
 * add-device row and a footer. Positions are mapped to row kinds in getItemViewType, which also
 * refreshes deviceItemCount for the bind helpers to read afterwards. Taps never act directly. Each
 * is turned into a Message carrying a code from the MSG constants, the list index in arg1 and the
 * device item in obj, and is posted to the handler given at construction. Callers replace data
 * through the two setters and must then request a refresh themselves.
 */
package com.telsanex.v5.main.my.coor.localPattern.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.LocalPatternDeviceItem;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.DeviceIconUtils;
import com.telsanex.v5.util.PatternIconUtil;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.ItemIconArrow;
import com.telsanex.v5.widget.ItemTextArrow;

import java.util.ArrayList;
import java.util.List;

public class LocalPatternDeviceAdapter extends RecyclerSwipeAdapter {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value yields an empty default row.
     */
    public static final int ITEM_TYPE_HEAD = 1;
    public static final int ITEM_TYPE_DROP = 2;
    public static final int ITEM_TYPE_ADD = 3;
    public static final int ITEM_TYPE_DEVICE = 4;
    public static final int ITEM_TYPE_FOOTER= 5;
    /**
     * Message.what codes sent to the handler; only the device-row codes carry an index and an
     * item, and the rest send 0 and null.
     */
    public static final int MSG_LISTITEM_ITEM_CLICK = 1;
    public static final int MSG_LISTITEM_ITEM_DELETE_DEVICE = 48;
    public static final int MSG_LISTITEM_ITEM_COPY_DEVICE = 49;
    public static final int MSG_LISTITEM_ITEM_NAME = 50;
    public static final int MSG_LISTITEM_ITEM_TYPE = 51;
    public static final int MSG_LISTITEM_ITEM_SETTING_PATTERN = 52;
    public static final int MSG_LISTITEM_ITEM_DELETE_PATTERN = 53;
    public static final int MSG_LISTITEM_ITEM_ADD_DEVICE = 54;
    public static final int MSG_LISTITEM_ITEM_BOOK = 64;
    /**
     * Flipped by tapping the toggle row; while true, the device and add rows are left out of the
     * position map.
     */
    private boolean isHideDeviceItem = false;
    /**
     * Recomputed on every getItemViewType call and read by the add and device bind helpers, which
     * rely on it matching the current list and toggle state.
     */
    int deviceItemCount = 0;
    private Context context;
    private Handler handler;
    private TbLocalPattern tbLocalPattern;
    /**
     * Starts empty so counts work before setDeviceItemData is called; the setter replaces this
     * reference rather than copying the list.
     */
    private List<LocalPatternDeviceItem> localPatternDeviceItems = new ArrayList<>();

    public LocalPatternDeviceAdapter(Context context, Handler handler, TbLocalPattern tbLocalPattern) {
        this.context = context;
        this.handler = handler;
        this.tbLocalPattern = tbLocalPattern;
    }

    /**
     * Reserves six fixed slots plus one per device when expanded. With three devices that makes
     * nine positions: 0 header, 1 toggle, 2 to 4 devices, 5 add, 6 footer, and 7 and 8 fall
     * through to the base view type. Collapsed, the count is six: header, toggle, footer at 2,
     * then three base-type slots.
     */
    @Override
    public int getItemCount() {
        if (isHideDeviceItem) {
            return 6;
        } else {
            return localPatternDeviceItems.size() + 6;
        }
    }

    /**
     * Reports the device row's swipe container id for every position, whatever the row kind.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHideDeviceItem) {
            deviceItemCount = 0;
        } else {
            deviceItemCount = localPatternDeviceItems.size();
        }
        // The header and toggle rows are fixed at 0 and 1 whether or not devices are hidden.
        if (position == 0) {
            return ITEM_TYPE_HEAD;
        } else if (position == 1) {
            return ITEM_TYPE_DROP;
        } else if (!isHideDeviceItem) {
            // Device rows occupy positions 2 to 1 + count, so with a count of 0 this range is
            // empty and position 2 becomes the add row.
            if (position > 1 && position < 2 + deviceItemCount) {
                return ITEM_TYPE_DEVICE;
            } else if (position == 1 + deviceItemCount + 1) {
                return ITEM_TYPE_ADD;
            } else if (position == 1 + deviceItemCount + 1 + 1) {
                return ITEM_TYPE_FOOTER;
            }
        } else if (position == 1 + deviceItemCount + 1) {
            return ITEM_TYPE_FOOTER;
        }

        // Positions past the footer reach here and get the base class's type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than position, so each helper receives the row kind
        // chosen earlier by getItemViewType.
        if (holder instanceof PatternDeviceViewHolder) {
            onBindPatternDeviceViewHolder((PatternDeviceViewHolder) holder, position);
        } else if (holder instanceof PatternHeaderViewHolder) {
            onBindPatternHeadViewHolder((PatternHeaderViewHolder) holder, tbLocalPattern);
        } else if (holder instanceof PatternFooterViewHolder) {
            onBindPatternFooterViewHolder((PatternFooterViewHolder) holder, tbLocalPattern);
        } else if (holder instanceof PatternDropViewHolder) {
            onBindPatternDropViewHolder((PatternDropViewHolder) holder, position);
        } else if (holder instanceof PatternAddViewHolder) {
            onBindPatternAddViewHolder((PatternAddViewHolder) holder, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_HEAD:
                return onCreatePatternHeaderViewHolder(parent);
            case ITEM_TYPE_FOOTER:
                return onCreatePatternFooterViewHolder(parent);
            case ITEM_TYPE_DEVICE:
                return onCreatePatternDeviceViewHolder(parent);
            case ITEM_TYPE_DROP:
                return onCreatePatternDropViewHolder(parent);
            case ITEM_TYPE_ADD:
                return onCreatePatternAddViewHolder(parent);
            default:
                // Catches the base type used for the padding positions; a bare View gives a blank
                // row.
                return new DefaultViewHolder(new View(context));
        }
    }

    /**
     * Layouts are inflated with attachToRoot false so RecyclerView can add the row itself while
     * the parent's layout params still apply.
     */
    private PatternDeviceViewHolder onCreatePatternDeviceViewHolder(@NonNull ViewGroup parent) {
        View itemPattern = LayoutInflater.from(context).inflate(R.layout.item_pattern_device, parent, false);
        return new PatternDeviceViewHolder(itemPattern);
    }

    private PatternHeaderViewHolder onCreatePatternHeaderViewHolder(@NonNull ViewGroup parent) {
        View itemDevice = LayoutInflater.from(context).inflate(R.layout.item_pattern_setting_head, parent, false);
        return new PatternHeaderViewHolder(itemDevice);
    }

    private PatternFooterViewHolder onCreatePatternFooterViewHolder(@NonNull ViewGroup parent) {
        View itemPatternFooter = LayoutInflater.from(context).inflate(R.layout.item_pattern_setting_footer, parent, false);
        return new PatternFooterViewHolder(itemPatternFooter);
    }


    private PatternDropViewHolder onCreatePatternDropViewHolder(@NonNull ViewGroup parent) {
        View itemDrop = LayoutInflater.from(context).inflate(R.layout.item_drop, parent, false);
        return new PatternDropViewHolder(itemDrop);
    }

    private PatternAddViewHolder onCreatePatternAddViewHolder(@NonNull ViewGroup parent) {
        View itemAdd = LayoutInflater.from(context).inflate(R.layout.item_pattern_add, parent, false);
        return new PatternAddViewHolder(itemAdd);
    }

    /**
     * Default  viewHolder
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder {
        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class PatternAddViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_add_device)
        TextView tvAddDevice;
        @BindView(R.id.divider_top)
        View lineView;

        public PatternAddViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Hides the divider above the add row, which is done when no device rows sit above it.
         */
        public void hideTopLine(boolean isHide) {
            if (isHide) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    class PatternDropViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_drop_device)
        ImageView cbDropDevice;
        @BindView(R.id.tv_device_combinations)
        TextView tvDeviceCombinations;

        public PatternDropViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 设备列表
     */
    class PatternDeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.copy_image)
        ImageView copyImage;
        @BindView(R.id.delete_image)
        ImageView deleteImage;
        @BindView(R.id.iv_device)
        ImageView ivDevice;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_room)
        TextView tvRoom;
        @BindView(R.id.tv_action)
        TextView tvAction;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.tv_delay)
        TextView tvDealy;
        @BindView(R.id.cl_device)
        ConstraintLayout constraintLayout;
        @BindView(R.id.divider_top)
        View dividerTop;

        public PatternDeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills one device row from the step and its database device; deviceLeaf marks the last
         * device, whose top divider is hidden.
         */
        public void setValues(LocalPatternDeviceItem patternDeviceItem, TbDevice patternDevice, boolean deviceLeaf) {
            // The icon changes only when both type and subtype are present, and both must then be
            // numeric or parseInt throws; otherwise the image stays as it was.
            if (!TextUtils.isEmpty(patternDevice.getType()) && !TextUtils.isEmpty(patternDevice.getSubType())) {
                int deviceIconResourceId = DeviceIconUtils.getDeviceIconRes(Integer.parseInt(patternDevice.getType()), Integer.parseInt(patternDevice.getSubType()));
                ivDevice.setImageResource(deviceIconResourceId);
            }
            String floorName = FloorRoomNameParse.getDeviceFloorRoomName(context, patternDevice);
            tvRoom.setText(floorName);
            // An empty floor/room name hides the room line instead of leaving a blank gap.
            tvRoom.setVisibility(TextUtils.isEmpty(floorName) ? View.GONE : View.VISIBLE);
            String deviceName = patternDevice.getName();
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = patternDevice.getDefaultName();
            }
            tvDeviceName.setText(deviceName);
            DeviceCmdsResult deviceCmdsResult = patternDeviceItem.getDeviceCmdsResult();
            // Stays null when the step has no command result, which sends the action text down the
            // combined key-and-action branch below.
            String isMuti = null;
            if (deviceCmdsResult != null) {
                isMuti = deviceCmdsResult.getIsMuti();
            }
            String keyName = patternDeviceItem.getKeyName();
            String actionName = patternDeviceItem.getActionName();

            // Null names become empty strings so the combined text never shows the word null.
            if (keyName == null) {
                keyName = "";
            }
            if (actionName == null) {
                actionName = "";
            }
            String delayTime = patternDeviceItem.getDelayTime();
            // With the "0" flag only the action name is shown. When that name is empty, a
            // placeholder is chosen by device class: 9 gives the close string, 2 gives "0%", and
            // any other class gives an empty label.
            if (isMuti != null && isMuti.equals("0")) {
                if (TextUtils.isEmpty(actionName)) {
                    String actionStr = "";
                    if (Utils.getDeviceClass(patternDevice.getType()) == 9) {
                        actionStr = context.getString(R.string.wireless_close);
                    } else if (Utils.getDeviceClass(patternDevice.getType()) == 2) {
                        actionStr = "0%";
                    }
                    tvAction.setText(actionStr);
                } else {
                    tvAction.setText(actionName);
                }
            } else {
                // Otherwise key and action are joined by two spaces, so key "K1" and action "On"
                // give "K1  On".
                tvAction.setText(keyName + "  " + actionName);
            }
            // The delay text comes from getDelay, so the step's delay must be a numeric string.
            tvDealy.setText(getDelay(delayTime));

            dividerTop.setVisibility(deviceLeaf ? View.GONE : View.VISIBLE);

        }
    }


    class PatternHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.it_pattern_name)
        ItemTextArrow itPatternName;
        @BindView(R.id.it_pattern_icon)
        ItemIconArrow itPatternIcon;
        @BindView(R.id.setting_msg_more)
        View itMsgBook;

        public PatternHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    class PatternFooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.it_pattern_more)
        ItemTextArrow itPatternMore;
        @BindView(R.id.ll_pattern_delete)
        RelativeLayout llPatternDelete;

        public PatternFooterViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


    /**
     * Repeats the add-row position check from getItemViewType; with two devices, only position 4
     * passes.
     */
    private void onBindPatternAddViewHolder(PatternAddViewHolder holder, int position) {
        if (position == 1 + deviceItemCount + 1) {
            holder.hideTopLine(deviceItemCount == 0);
            holder.tvAddDevice.setText(R.string.add_device);
            holder.tvAddDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessage(MSG_LISTITEM_ITEM_ADD_DEVICE, 0, null);
                }

            });

        }
    }

    private void onBindPatternDeviceViewHolder(PatternDeviceViewHolder holder, int position) {
        // Device rows start at position 2, so adapter position 4 maps to list index 2.
        int itemPosition = position - 2;
        LocalPatternDeviceItem patternDeviceItem = localPatternDeviceItems.get(itemPosition);

        // The device is re-read from the database by number on each bind; if none is found, the
        // row's texts are not updated.
        TbDevice patternDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(patternDeviceItem.getDeviceNo());
        if (patternDevice != null) {
            // The last list index, count minus one, is the leaf whose top divider is hidden.
            holder.setValues(patternDeviceItem, patternDevice, itemPosition == deviceItemCount - 1);
        }


        // An open row is kept from being recycled, so its swiped state is not shown on another
        // step; closing it makes it recyclable again.
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {
                holder.setIsRecyclable(true);
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                holder.setIsRecyclable(false);
            }
        });

        // Delete and copy report the list index and the item, then close every open swipe row.
        holder.deleteImage.setOnClickListener(v -> {
            sendMessage(MSG_LISTITEM_ITEM_DELETE_DEVICE, itemPosition, patternDeviceItem);
            mItemManger.closeAllItems();
        });
        holder.copyImage.setOnClickListener(v -> {
            sendMessage(MSG_LISTITEM_ITEM_COPY_DEVICE, itemPosition, patternDeviceItem);
            mItemManger.closeAllItems();
        });

        // A tap while any row is open only closes the open rows; the step click is sent only when
        // none is open.
        holder.constraintLayout.setOnClickListener(v -> {
            if (mItemManger.hasOpen()) {
                mItemManger.closeAllItems();
            } else {
                sendMessage(MSG_LISTITEM_ITEM_CLICK, itemPosition, patternDeviceItem);
            }

        });

        // Registers the row with the swipe item manager under its adapter position.
        mItemManger.bind(holder.itemView, position);
    }

    /**
     * The toggle row is the only place that changes isHideDeviceItem.
     */
    private void onBindPatternDropViewHolder(PatternDropViewHolder holder, int position) {
        holder.tvDeviceCombinations.setText(R.string.device_combinations);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing sets the arrow to 0 degrees and expanding sets it to 180.
                if (!isHideDeviceItem) {
                    holder.cbDropDevice.setRotation(0);
                    isHideDeviceItem = true;
                } else {
                    holder.cbDropDevice.setRotation(180);
                    isHideDeviceItem = false;
                }

                // A full refresh is needed because the item count, and the type of every later
                // position, change with the toggle.
                notifyDataSetChanged();

            }
        });
    }

    private void onBindPatternHeadViewHolder(PatternHeaderViewHolder holder, TbLocalPattern tbLocalPattern) {
        // With no pattern, the header keeps its previous values and gets no click listeners.
        if (tbLocalPattern == null) {
            return;
        }

        holder.itPatternName.setValue(tbLocalPattern.getName());
        // The icon is looked up from the pattern's type.
        holder.itPatternIcon.setValue(PatternIconUtil.getSceneIconGary(tbLocalPattern.getType()));
        holder.itPatternName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(MSG_LISTITEM_ITEM_NAME, 0, null);
            }
        });

        holder.itPatternIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(MSG_LISTITEM_ITEM_TYPE, 0, null);
            }
        });

        holder.itMsgBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(MSG_LISTITEM_ITEM_BOOK, 0, null);
            }
        });
    }

    private void onBindPatternFooterViewHolder(PatternFooterViewHolder holder, TbLocalPattern tbLocalPattern) {
        // Both footer actions refer to the whole pattern, so they send 0 and null.
        holder.itPatternMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(MSG_LISTITEM_ITEM_SETTING_PATTERN, 0, null);
            }
        });

        holder.llPatternDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(MSG_LISTITEM_ITEM_DELETE_PATTERN, 0, null);

            }
        });
    }

    /**
     * Builds the message from the handler's pool and posts it to that same handler, which receives
     * it on its own looper thread.
     */
    private void sendMessage(int msgId, int position, Object object) {
        Message msg = handler.obtainMessage();
        msg.what = msgId;
        msg.arg1 = position;
        msg.obj = object;
        msg.sendToTarget();
    }

    /**
     * Turns a delay in seconds into a label. A delay of 0 uses the first entry of the delay
     * options array, under 120 shows seconds, under 3600 shows whole minutes, and anything longer
     * shows whole hours. For example, 90 gives 90 seconds, 150 gives 2 minutes because integer
     * division drops the 30, and 5400 gives 1 hour.
     */
    public String getDelay(String delayTime) {
        String result = "";
        // Integer.valueOf throws NumberFormatException for a null or non-numeric string, which
        // would fail the bind.
        int delaySeconds = Integer.valueOf(delayTime);
        if (delaySeconds == 0) {
            String[] delayNowStr = context.getResources().getStringArray(R.array.pattern_delay_options_later);
            return delayNowStr[0];
        } else if (delaySeconds < 120) {
            result = String.format(context.getResources().getString(R.string.seconds_later), String.valueOf(delaySeconds));
        } else if (delaySeconds < 60 * 60) {
            result = String.format(context.getResources().getString(R.string.minutes_later), String.valueOf(delaySeconds / 60));
        } else {
            result = String.format(context.getResources().getString(R.string.hours_later), String.valueOf(delaySeconds / 60 / 60));
        }

        return result;
    }


    /**
     * Swaps in the new list without notifying; the caller must trigger a refresh so counts and
     * positions are recomputed.
     */
    public void setDeviceItemData(List<LocalPatternDeviceItem> localPatternDeviceItems) {
        this.localPatternDeviceItems = localPatternDeviceItems;
    }

    /**
     * Only the reference changes; the header shows the new pattern after its next rebind.
     */
    public void setLocalPattern(TbLocalPattern tbLocalPattern) {
        this.tbLocalPattern = tbLocalPattern;
    }
}
