/*
 * Drives the RecyclerView on the pattern settings screen as one flat list: a header, collapsible
 * device and linkage sections each with a drop row and an add row, and a footer. Every user action
 * becomes a Message on the supplied Handler instead of being handled here. getItemCount and
 * getItemViewType map positions to row kinds from the two item lists and the two collapse flags.
 * getItemViewType also refreshes deviceCount and linkageCount, which the bind methods then use to
 * turn an adapter position into a list index. When isOrdinaryMembers or isGuestUser is set, only
 * the header and footer rows appear.
 */
package com.telsanex.v5.scene.adapter;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.PatternDeviceItem;
import com.telsanex.networkmodule.bean.pattern.PatternLinkageItem;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.scene.PatternSettingActivity;
import com.telsanex.v5.util.DeviceIconUtils;
import com.telsanex.v5.util.PatternIconUtil;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.ItemIconArrow;
import com.telsanex.v5.widget.ItemTextArrow;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends RecyclerSwipeAdapter so device and linkage rows can be swiped open to reveal their
 * delete images (and copy for devices). mItemManger, used by the bind methods, comes from that
 * parent.
 */
public class PatternDeviceAdapter extends RecyclerSwipeAdapter {

    /**
     * Row kinds that getItemViewType returns and onCreateViewHolder switches on; each value maps
     * to exactly one holder class.
     */
    public static final int ITEM_TYPE_HEAD              = 1;
    public static final int ITEM_TYPE_DROP              = 2;
    public static final int ITEM_TYPE_ADD              = 3;
    public static final int ITEM_TYPE_DEVICE              = 4;
    public static final int ITEM_TYPE_LINKAGE             = 5;
    public static final int ITEM_TYPE_FOOTER             = 6;
    /**
     * Message.what codes sent through mHandler. arg1 carries the item's index within its own list
     * (0 for header, footer and add rows), and obj carries the item or null.
     */
    public static final int MSG_LISTITEM_ITEM_CLICK      = 1;

    public static final int MSG_LISTITEM_ITEM_DELETE_DEVICE      = 48;

    public static final int MSG_LISTITEM_ITEM_COPY_DEVICE      = 49;
    public static final int MSG_LISTITEM_ITEM_NAME      = 50;
    public static final int MSG_LISTITEM_ITEM_TYPE      = 51;
    public static final int MSG_LISTITEM_ITEM_SETTING_PATTERN      = 52;
    public static final int MSG_LISTITEM_ITEM_DELETE_PATTERN      = 53;
    public static final int MSG_LISTITEM_ITEM_ADD_DEVICE      = 54;
    public static final int MSG_LISTITEM_ITEM_ADD_LINKAGE      = 55;

    public static final int MSG_LISTITEM_ITEM_DELETE_LINKAGE      = 56;
    public static final int MSG_LISTITEM_ITEM_LINKAGE_CLICK      = 57;
    public static final int MSG_LISTITEM_ITEM_BOOK = 64;

    private PatternSettingActivity mContext;
    private Handler mHandler;

    private SwipeLayout openSwipeLayout;

    private boolean isOrdinaryMembers;//是否是普通成员
    private boolean isGuestUser;//是否是访客用户

    /**
     * Collapse state of the device and linkage sections. True removes that section's item rows and
     * its add row but keeps its drop row, and both sections start expanded.
     */
    private boolean isHideDeviceItem = false;
    private boolean isHideLinkageItem = false;

    /**
     * Visible item counts cached by getItemViewType: the list size, or 0 when the section is
     * collapsed. The bind methods read them, so they match the data only after getItemViewType has
     * run for it.
     */
    int deviceCount = 0;
    int linkageCount = 0;
    int unusedCount = 0;

    /**
     * Backing lists for device and linkage rows. The setters replace them by reference, and
     * getItemCount replaces them with empty lists for restricted users.
     */
    List<PatternDeviceItem> deviceItems = new ArrayList<>();
    List<PatternLinkageItem> linkageItems = new ArrayList<>();
    private TbPattern mPattern;

    /**
     * pattern may be null; the header then keeps its default texts but still gets its click
     * listeners.
     */
    public PatternDeviceAdapter(PatternSettingActivity context, Handler handler, TbPattern pattern, boolean isOrdinaryMembers, boolean isGuestUser) {
        this.mContext = context;
        this.mHandler = handler;
        this.mPattern = pattern;
        this.isOrdinaryMembers = isOrdinaryMembers;
        this.isGuestUser = isGuestUser;
    }
    /**
     * Device and linkage row layouts both use the id swipe_layout, so one id serves every
     * position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    @Override
    public int getItemCount() {
        // Restricted users get only the header (position 0) and the footer (position 1). The lists
        // are also emptied, so later lookups see no items.
        if (isOrdinaryMembers || isGuestUser) {
            deviceItems = new ArrayList<>();
            linkageItems = new ArrayList<>();
            return 2;
        }
        // The 6 fixed rows are the header, two drop rows, two add rows and the footer. Collapsing
        // a section removes its item rows and its add row. For example, 3 devices and 2 linkages with nothing
        // collapsed gives 3 + 2 + 6 = 11 rows.
        if (isHideDeviceItem && isHideLinkageItem){
            return 4;
        } else if (!isHideDeviceItem && !isHideLinkageItem){
            return deviceItems.size() + linkageItems.size() + 6;
        } else if (isHideDeviceItem){
            // One add row is gone. For example, devices collapsed with 2 linkages gives 2 + 5 = 7
            // rows.
            return linkageItems.size() + 5;
        } else {
            return deviceItems.size() + 5;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Refreshing the counts here keeps them in step with the lists and flags; both the
        // position ranges below and the later bind calls depend on them.
        if (isHideDeviceItem){
            deviceCount = 0;
        } else {
            deviceCount = deviceItems.size();
        }

        if (isHideLinkageItem){
            linkageCount = 0;
        } else {
            linkageCount = linkageItems.size();
        }

        if (isOrdinaryMembers || isGuestUser) {
            if (position == 0) {
                return ITEM_TYPE_HEAD;
            } else if (position == 1){
                return ITEM_TYPE_FOOTER;
            }
        } else {
            if (position == 0) {
                return ITEM_TYPE_HEAD;
            } else if (position == 1) {
                return ITEM_TYPE_DROP;
            }
            // With devices shown, devices occupy positions 2 to deviceCount+1, the device add row
            // is at deviceCount+2 and the linkage drop row at deviceCount+3. With 3 devices that
            // is rows 2–4, then 5 and 6.
            if (!isHideDeviceItem){
                if ((position > 1) && (position < deviceCount + 2)) {
                    return ITEM_TYPE_DEVICE;
                } else if (position == deviceCount + 1 +1) {
                    return ITEM_TYPE_ADD;
                } else if (position == deviceCount + 1 + 1 + 1) {
                    return ITEM_TYPE_DROP;
                }
                // Linkages follow from deviceCount+4. With 3 devices and 2 linkages: rows 7–8 are
                // linkages, 9 is the linkage add row and 10 the footer, matching the 11 rows
                // counted.
                if (!isHideLinkageItem) {
                    if ((position > deviceCount + 1 + 1 + 1) && (position < deviceCount + 1 + 1 + 1 + 1 + linkageCount)) {
                        return ITEM_TYPE_LINKAGE;
                    } else if (position == deviceCount + 1 + 1 + 1 + linkageCount + 1) {
                        return ITEM_TYPE_ADD;
                    } else if (position == deviceCount + 1 + 1 + 1 + linkageCount + 2) {
                        return ITEM_TYPE_FOOTER;
                    }
                } else if (position == deviceCount + 1 + 1 + 1 + linkageCount + 1) {
                    // Reached when linkages are collapsed. linkageCount is 0, so the footer is at
                    // deviceCount+4, the last of deviceCount+5 rows.
                    return ITEM_TYPE_FOOTER;
                }

            } else {
                // Devices collapsed, so deviceCount is 0. The linkage drop row moves up to 2,
                // linkages take 3 to linkageCount+2, the add row is at linkageCount+3 and the
                // footer at linkageCount+4. With linkages also collapsed, the footer sits at 3.
                if (position == deviceCount + 1 + 1) {
                    return ITEM_TYPE_DROP;
                }
                if (!isHideLinkageItem) {
                    if ((position > deviceCount + 1 + 1) && (position < deviceCount + 1 + 1 + 1 + linkageCount)) {
                        return ITEM_TYPE_LINKAGE;
                    } else if (position == deviceCount + 1 + 1 + 1 + linkageCount) {
                        return ITEM_TYPE_ADD;
                    } else if (position == deviceCount + 1 + 1 + 1 + linkageCount + 1) {
                        return ITEM_TYPE_FOOTER;
                    }
                } else if (position == deviceCount + 1 + 1 + linkageCount + 1) {
                    return ITEM_TYPE_FOOTER;
                }
            }
        }
        // Positions that match no range above fall through to the parent's type.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder class created here is what onBindViewHolder later dispatches on.
        switch (viewType){
            case ITEM_TYPE_FOOTER:
                return onCreatePatternFooterViewHolder(parent);
            case ITEM_TYPE_HEAD:
                return onCreatePatternHeaderViewHolder(parent);
            case ITEM_TYPE_DROP:
                return onCreatePatternDropViewHolder(parent);
            case ITEM_TYPE_ADD:
                return onCreatePatternAddViewHolder(parent);
            case ITEM_TYPE_DEVICE:
                return onCreatePatternDeviceViewHolder(parent);
            case ITEM_TYPE_LINKAGE:
                return onCreatePatternLinkageViewHolder(parent);
        }
        // Unknown types get a bare empty View so creation never returns null; onBindViewHolder
        // does nothing for such a holder.
        return new DefaultViewHolder(new View(mContext));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class. Header and footer ignore the position, while every other
        // row derives its role or list index from it.
        if (holder instanceof PatternHeaderViewHolder){
            onBindPatternHeadViewHolder((PatternHeaderViewHolder)holder, mPattern);
        } else if (holder instanceof PatternFooterViewHolder){
            onBindPatternFooterViewHolder((PatternFooterViewHolder)holder, mPattern);
        } else if (holder instanceof PatternDropViewHolder){
            onBindPatternDropViewHolder((PatternDropViewHolder)holder, position);
        } else if (holder instanceof PatternAddViewHolder){
            onBindPatternAddViewHolder((PatternAddViewHolder)holder, position);
        } else if (holder instanceof PatternDeviceViewHolder){
            onBindPatternDeviceViewHolder((PatternDeviceViewHolder)holder, position);
        }else if (holder instanceof PatternLinkageViewHolder){
            onBindPatternLinkageViewHolder((PatternLinkageViewHolder)holder, position);
        }
    }


    /**
     * Closes the tracked swipe row if it is open or partly open, then drops the reference in every
     * case.
     */
    public void closeOpenSwipeLayout(){
        if(openSwipeLayout != null && openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close){
            openSwipeLayout.close();
        }
        openSwipeLayout = null;
    }

    /**
     * Fallback holder for unrecognised view types; it declares no bound fields.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder{
        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Packs an action into a Message taken from mHandler's pool and queues it on that handler. The
     * receiver therefore handles it later on the handler's thread, not inside the click.
     */
    private void sendMessage(int what, int position, Object data){
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = position;
        message.obj = data;
        message.sendToTarget();
    }

    private PatternHeaderViewHolder onCreatePatternHeaderViewHolder(@NonNull ViewGroup parent){
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_pattern_setting_head, parent, false);
        return new PatternHeaderViewHolder(headerView);
    }

    class PatternHeaderViewHolder extends RecyclerView.ViewHolder{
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

    /**
     * The restricted-user flag is passed to both widgets together with the pattern name and an
     * icon resource picked by pattern type. The click messages are attached for every user, with
     * position 0 and no data.
     */
    private void onBindPatternHeadViewHolder(PatternHeaderViewHolder holder, TbPattern tbPattern){
        if (tbPattern != null){
            holder.itPatternName.showMemberValue(isOrdinaryMembers || isGuestUser, tbPattern.getName());
            holder.itPatternIcon.showMemberIcon(isOrdinaryMembers || isGuestUser,PatternIconUtil.getSceneIconGary(tbPattern.getType()));
        }
        holder.itPatternName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(MSG_LISTITEM_ITEM_NAME, 0, null);
            };
        });

        holder.itPatternIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(MSG_LISTITEM_ITEM_TYPE, 0, null);
            };
        });

        holder.itMsgBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(MSG_LISTITEM_ITEM_BOOK, 0, null);
            }
        });

    }

    private PatternDropViewHolder onCreatePatternDropViewHolder(@NonNull ViewGroup parent){
        View dropView = LayoutInflater.from(mContext).inflate(R.layout.item_drop, parent, false);
        return new PatternDropViewHolder(dropView);
    }

    class PatternDropViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_device_combinations)
        TextView tvDeviceCombinations;
        @BindView(R.id.cb_drop_device)
        ImageView cbDropDevice;

        public PatternDropViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    private void onBindPatternDropViewHolder(PatternDropViewHolder holder, int position){
        // Position 1 is always the device drop row. Any other drop position is the linkage drop
        // row, which moves as the device section grows or collapses.
        if (position == 1) {
            holder.tvDeviceCombinations.setText(R.string.device_combinations);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow rotation follows the new state: 0 when collapsing, 180 when
                    // expanding.
                    if (!isHideDeviceItem) {
                        holder.cbDropDevice.setRotation(0);
                        isHideDeviceItem = true;
                    } else {
                        holder.cbDropDevice.setRotation(180);
                        isHideDeviceItem = false;
                    }
                    // A full refresh is needed because collapsing changes the row count and shifts
                    // every later position.
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.tvDeviceCombinations.setText(R.string.linkage_combinations);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isHideLinkageItem) {
                        holder.cbDropDevice.setRotation(0);
                        isHideLinkageItem = true;
                    } else {
                        holder.cbDropDevice.setRotation(180);
                        isHideLinkageItem = false;
                    }
                    notifyDataSetChanged();
                }
            });


        }
    }

    private PatternAddViewHolder onCreatePatternAddViewHolder(@NonNull ViewGroup parent){
        View addView = LayoutInflater.from(mContext).inflate(R.layout.item_pattern_add, parent, false);
        return new PatternAddViewHolder(addView);
    }

    class PatternAddViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_add_device)
        TextView tvAddDevice;
        @BindView(R.id.divider_top)
        View lineView;

        public PatternAddViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Passing true hides the divider; false shows it.
         */
        public void hideTopLine(boolean isVisible){
            lineView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }
    private void onBindPatternAddViewHolder(PatternAddViewHolder holder, int itemPostion){
        // The add row's role comes from comparing its position with the cached counts. The device
        // add row sits at deviceCount+2, and its divider is hidden when no devices are above it.
        if (!isHideDeviceItem){
            if (itemPostion == deviceCount + 1 + 1){
                holder.hideTopLine(deviceCount == 0);
                holder.tvAddDevice.setText(R.string.add_device);
                holder.tvAddDevice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMessage(MSG_LISTITEM_ITEM_ADD_DEVICE, 0, null);
                    }
                });
            }

            if (!isHideLinkageItem){
                // Linkage add row with both sections open is at deviceCount+4+linkageCount, for
                // example 9 for 3 devices and 2 linkages.
                if (itemPostion == deviceCount + 1 + 1 + 1 + linkageCount + 1){
                    holder.hideTopLine(linkageCount== 0);
                    holder.tvAddDevice.setText(R.string.add_linkage);
                    holder.tvAddDevice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendMessage(MSG_LISTITEM_ITEM_ADD_LINKAGE, 0, null);
                        }
                    });
                }
            }

        } else {
            if (!isHideLinkageItem){
                // Devices collapsed, so deviceCount is 0 and the linkage add row is at
                // linkageCount+3, for example 5 for 2 linkages.
                if (itemPostion == deviceCount + 1 + 1 + 1 + linkageCount){
                    holder.hideTopLine(linkageCount == 0);
                    holder.tvAddDevice.setText(R.string.add_linkage);
                    holder.tvAddDevice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendMessage(MSG_LISTITEM_ITEM_ADD_LINKAGE, 0, null);
                        }
                    });
                }
            }
        }
    }

    private PatternFooterViewHolder onCreatePatternFooterViewHolder(@NonNull ViewGroup parent){
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.item_pattern_setting_footer, parent, false);
        return new PatternFooterViewHolder(footerView);
    }

    class PatternFooterViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.it_pattern_more)
        ItemTextArrow itPatternMore;
        @BindView(R.id.ll_pattern_delete)
        RelativeLayout llPatternDelete;

        public PatternFooterViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void onBindPatternFooterViewHolder(PatternFooterViewHolder holder, TbPattern tbPattern){
        holder.itPatternMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(MSG_LISTITEM_ITEM_SETTING_PATTERN, 0, null);
            }
        });

        // Delete is shown only when neither restricted flag is set.
        holder.llPatternDelete.setVisibility((!isOrdinaryMembers && !isGuestUser) ? View.VISIBLE : View.GONE);

        holder.llPatternDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(MSG_LISTITEM_ITEM_DELETE_PATTERN, 0, null);
            }
        });
    }

    private PatternDeviceViewHolder onCreatePatternDeviceViewHolder(@NonNull ViewGroup parent){
        View deviceView = LayoutInflater.from(mContext).inflate(R.layout.item_pattern_device, parent, false);
        return new PatternDeviceViewHolder(deviceView);
    }

    class PatternDeviceViewHolder extends RecyclerView.ViewHolder{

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
        @BindView(R.id.tv_delay)
        TextView tvDealy;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.cl_device)
        ConstraintLayout constraintLayout;
        @BindView(R.id.divider_top)
        View dividerTop;

        public PatternDeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * b is true for the last device row, and in that case the top divider is hidden.
         */
        public void setValues(PatternDeviceItem item, TbDevice tbDevice, boolean b){
            // The icon is set only when both type strings are non-empty, and they must then parse
            // as integers or parseInt throws NumberFormatException. Otherwise ivDevice is left
            // unchanged.
            if (!TextUtils.isEmpty(tbDevice.getType()) && !TextUtils.isEmpty(tbDevice.getSubType())) {
                int iconId = DeviceIconUtils.getDeviceIconRes(Integer.parseInt(tbDevice.getType()), Integer.parseInt(tbDevice.getSubType()));
                ivDevice.setImageResource(iconId);
            }
            String roomName = FloorRoomNameParse.getDeviceFloorRoomName(mContext,tbDevice);
            tvRoom.setText(roomName);
            // The room line is hidden when no floor/room name is returned.
            tvRoom.setVisibility(TextUtils.isEmpty(roomName) ? View.GONE : View.VISIBLE);
            String name = tbDevice.getName();
            // Falls back to the default name when the custom name is null or empty.
            name =  TextUtils.isEmpty(name) ? tbDevice.getDefaultName() : name;
            tvDeviceName.setText(name);
            String isMuti = null;
            DeviceCmdsResult deviceCmdsResult = item.getDeviceCmdsResult();
            if (deviceCmdsResult != null) {
                isMuti = deviceCmdsResult.getIsMuti();
            }
            String keyName = item.getKeyName();
            String actionName = item.getActionName();
            keyName = keyName == null ? "" : keyName;
            actionName = actionName == null ? "" : actionName;
            String delayTime = item.getDelayTime();
            // When the command result's isMuti is "0", only the action name is shown. An empty
            // action name is replaced by a default picked from Utils.getDeviceClass: class 9 gets
            // the wireless_close string, class 2 gets "0%", and any other class stays blank. Any
            // other isMuti, including a missing command result, shows key and action together.
            if (isMuti != null && isMuti.equals("0")) {
                if (TextUtils.isEmpty(actionName)) {
                    if (Utils.getDeviceClass(tbDevice.getType()) == 9) {
                        actionName = mContext.getString(R.string.wireless_close);
                    } else if (Utils.getDeviceClass(tbDevice.getType()) == 2) {
                        actionName = "0%";
                    } else {
                        actionName = "";
                    }
                    tvAction.setText(actionName);
                } else {
                    tvAction.setText(actionName);
                }
            } else {
                // Two spaces separate the parts, so key "A" and action "B" show "A  B". With both
                // null, the text is just the two spaces.
                String action = keyName + "  " + actionName;
                tvAction.setText(action);
            }

            tvDealy.setText(getDelay(delayTime));
            // The last row in the device list hides its top divider.
            dividerTop.setVisibility(b? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Formats a delay in seconds for display. time must be a decimal integer string, or
     * Integer.valueOf throws NumberFormatException, null included. Zero uses the first entry of
     * pattern_delay_options_later. Below 120 the seconds are shown as is, below 3600 whole minutes
     * rounded down, and above that whole hours. For example, 90 gives seconds with 90, 150 gives
     * minutes with 2, and 7300 gives hours with 2.
     */
    public String getDelay(String time){
        int delay = Integer.valueOf(time);
        if (delay == 0){
            return mContext.getResources().getStringArray(R.array.pattern_delay_options_later)[0];
        } else if (delay < 120){
            return String.format(mContext.getResources().getString(R.string.seconds_later), String.valueOf(delay));
        } else if (delay < 60 * 60){
            return String.format(mContext.getResources().getString(R.string.minutes_later), String.valueOf(delay / 60));
        } else {
            return String.format(mContext.getResources().getString(R.string.hours_later), String.valueOf(delay / 60 / 60));
        }
    }


    private void onBindPatternDeviceViewHolder(PatternDeviceViewHolder holder, int itemPostion){
        // Device rows start after the header and the device drop row, so position 2 maps to index
        // 0.
        final int realPostion = itemPostion - 2;
        final PatternDeviceItem item = deviceItems.get(realPostion);
        // A null entry ends binding before any listener or swipe registration.
        if (item == null) return;
        // The device is read from the local database by its number. When none is found, the text
        // and icon are not updated, but the listeners below are still attached.
        TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(item.getDeviceNo());
        if (tbDevice != null){
            holder.setValues(item, tbDevice, realPostion == deviceCount - 1);
        }

        // While a row is swiped open, it is marked non-recyclable so RecyclerView keeps it instead
        // of reusing it for another position. Closing the row makes it recyclable again.
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener(){
            @Override
            public void onOpen(SwipeLayout layout) {
                holder.setIsRecyclable(false);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                holder.setIsRecyclable(true);
            }
        });

        // Delete and copy report the index within deviceItems together with the item, then close
        // every open swipe row.
        holder.deleteImage.setOnClickListener(v -> {
            sendMessage(MSG_LISTITEM_ITEM_DELETE_DEVICE, realPostion, item);
            mItemManger.closeAllItems();
        });

        holder.copyImage.setOnClickListener(v -> {
            sendMessage(MSG_LISTITEM_ITEM_COPY_DEVICE, realPostion, item);
            mItemManger.closeAllItems();
        });

        holder.constraintLayout.setOnClickListener(v -> {
            // A tap on the row body while any row is open only closes the open rows; the click
            // message is sent only when nothing is open.
            if (mItemManger.hasOpen()) {
                mItemManger.closeAllItems();
            } else {
                sendMessage(MSG_LISTITEM_ITEM_CLICK, realPostion, item);
            }
        });
        // Registers the row's view with the inherited item manager under its adapter position.
        mItemManger.bind(holder.itemView, itemPostion);
    }


    private PatternLinkageViewHolder onCreatePatternLinkageViewHolder(@NonNull ViewGroup parent){
        View linkageView = LayoutInflater.from(mContext).inflate(R.layout.item_pattern_linkage, parent, false);
        return new PatternLinkageViewHolder(linkageView);
    }

    class PatternLinkageViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.delete_linkage_image)
        ImageView deleteLinkageImage;
        @BindView(R.id.see_linkage_layout)
        LinearLayout seeLinkageLayout;
        @BindView(R.id.tv_linkage_name)
        TextView tvLinkageName;
        @BindView(R.id.tv_linkage_action)
        TextView tvLinkageAction;
        @BindView(R.id.tv_linkage_delay)
        TextView tvLinkageDelay;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.cl_linkage)
        ConstraintLayout clLinkage;
        @BindView(R.id.divider_top)
        View dividerTop;

        public PatternLinkageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setValues(PatternLinkageItem item, boolean isLast){
            tvLinkageName.setText(item.getLinkageName());
            // An action of exactly "1" shows the first label; anything else, including null, shows
            // the second.
            tvLinkageAction.setText(("1".equals(item.getAction())) ? "启用" : "停用");
            tvLinkageDelay.setText(getDelay(item.getDelayTime()));
            dividerTop.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }
    }


    private void onBindPatternLinkageViewHolder(PatternLinkageViewHolder holder, int itemPostion){
        // Subtracts the header, the device drop row, the visible devices, and the rows between
        // them and the first linkage. That is 2 when devices are shown (device add row plus
        // linkage drop row) and 1 when they are collapsed (linkage drop row only). For example,
        // with 3 devices, position 7 gives 7-2-3-2 = 0; with devices collapsed, position 3 gives
        // 3-2-0-1 = 0.
        final int realPostion = itemPostion - 2 - deviceCount - (isHideDeviceItem? 1 : 2);
        final PatternLinkageItem item = linkageItems.get(realPostion);
        // The last linkage row hides its top divider.
        holder.setValues(item, realPostion == linkageCount -1);
        holder.deleteLinkageImage.setOnClickListener(v -> {
            sendMessage(MSG_LISTITEM_ITEM_DELETE_LINKAGE, realPostion, item);
            mItemManger.closeAllItems();
        });

        // Unlike device rows, a tap on the body always sends the click message and then closes any
        // open rows.
        holder.clLinkage.setOnClickListener(v -> {
            sendMessage(MSG_LISTITEM_ITEM_LINKAGE_CLICK, realPostion, item);
            mItemManger.closeAllItems();
        });
        mItemManger.bind(holder.itemView, itemPostion);
    }

    /**
     * Stores the caller's list by reference and does not refresh, so rows change only after the
     * next notify call. The list must not be null, because getItemCount calls size() on it for
     * unrestricted users.
     */
    public void setDeviceItemData(List<PatternDeviceItem> deviceItemData){
        deviceItems = deviceItemData;

    }

    /**
     * Replaces the linkage list, with the same reference and refresh rules as setDeviceItemData.
     */
    public void setPatternItemData(List<PatternLinkageItem> itemData){
        linkageItems = itemData;
    }

    /**
     * Replaces the pattern that header and footer binding receive; it shows only once those rows
     * are bound again.
     */
    public void setmPattern(TbPattern mPattern){
        this.mPattern = mPattern;
    }

}
