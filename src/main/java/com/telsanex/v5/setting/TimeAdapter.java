/*
 * Renders a list of TimeSetting entries as swipeable rows in one of two layouts, chosen per entry:
 * entries of type "R" get the two-action device row, all others the single-action pattern row.
 * Binding fills in times, action names, sun icons and a repeat label decoded from the entry's
 * eight-character trigger. It also wires the enable switch, row tap and delete button to post
 * Messages to the constructor's handler, with the row position in arg1 and the entry in obj. The
 * openSwipeLayout field is shared by every row, so opening one row closes the row that was open
 * before it. Editing, deleting and swiping need both permission flags false, while toggling is
 * blocked only for ordinary members.
 */
package com.telsanex.v5.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.timesetting.TimeSetting;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;

import java.util.List;

public class TimeAdapter extends BaseAdapter<TimeSetting> {

    /**
     * Row whose swipe layout is currently open, or null. onOpen sets it and closeOpenSwipeLayout
     * clears it. Row taps read it to decide whether to close the open row or to post a message.
     */
    SwipeLayout openSwipeLayout;

    /**
     * Only its null or non-null status is read here. It gates the switch and sun-icon binding of
     * device rows.
     */
    private DeviceCmdsResult cmdsResult;
    private boolean isOrdinaryMembers;
    private boolean isGuestUser;
    /**
     * Message "what" codes posted to the handler. A delete message carries the position in arg1
     * and the entry in obj. A switch message adds arg2, which is 1 for on and 0 for off.
     */
    public final static int MSG_LISTITEM_DELETE = 5;
    public static final int MSG_LISTITEM_ISUSE = 6;

    /**
     * View type values returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    public final static int ITEM_TYPE_DEVICE = 0x10;
    public final static int ITEM_TYPE_PATTERN = 0x11;

    /**
     * isOrdinaryMembers makes the switch unclickable and blocks tap, delete and swipe. isGuestUser
     * blocks tap, delete and swipe but leaves the switch clickable.
     */
    public TimeAdapter(Context context, Handler handler, boolean isOrdinaryMembers, boolean isGuestUser) {
        super(context, handler);
        this.isOrdinaryMembers = isOrdinaryMembers;
        this.isGuestUser = isGuestUser;
    }

    @Override
    public int getItemViewType(int position) {
        // The value 0 matches neither type constant, so onCreateViewHolder falls to its default
        // branch and onBindViewHolder binds nothing.
        if(position > getDataSetList().size()) return 0;
        String type = getDataSetList().get(position).getType();
        // Only the exact string "R" selects the device row. Any other type, including null, gives
        // the pattern row, because the constant is the receiver of equals.
        if("R".equals(type)) return ITEM_TYPE_DEVICE;
        else return ITEM_TYPE_PATTERN;
    }

    /**
     * Dispatches on the same view type used at creation, so the holder cast inside each bind
     * method matches the class that was inflated for that type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        super.onBindViewHolder(holder, position, payloads);
        int itemType = getItemViewType(position);
        switch (itemType){
            case ITEM_TYPE_DEVICE:
                onBindDeviceTimeViewHolder(holder, position, payloads);
                break;
            case ITEM_TYPE_PATTERN:
                onBindPatternTimeViewHolder(holder, position, payloads);
                break;
        }
    }

    /**
     * Each type inflates its own layout and holder class. Any other viewType falls back to the
     * device layout, so the returned holder is never null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case ITEM_TYPE_DEVICE:
                View itemLayout = LayoutInflater.from(context).inflate(R.layout.item_time_device, parent, false);
                holder = new TimeHolder(itemLayout);
                break;
            case ITEM_TYPE_PATTERN:
                itemLayout = LayoutInflater.from(context).inflate(R.layout.item_time_pattern, parent, false);
                holder = new PatternTimeHolder(itemLayout);
                break;
            default:
                itemLayout = LayoutInflater.from(context).inflate(R.layout.item_time_device, parent, false);
                holder = new TimeHolder(itemLayout);
                break;
        }
        return holder;
    }

    /**
     * The position and the entry are captured as final locals, so every listener created during
     * this bind posts the position and entry of this bind. A recycled holder gets new click and
     * check listeners each time it is rebound.
     */
    private void onBindDeviceTimeViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        final TimeHolder timeHolder = (TimeHolder) holder;
        final int location = position;
        final TimeSetting timeSetting = getDataSetList().get(position);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The first row gets a top margin of the dp_16 dimension and shows the top divider. Every
        // other row resets the margin to 0 and hides the divider, because a recycled holder keeps
        // the layout params of the row it showed before.
        if(location == 0) {
            layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.dp_16);;
            timeHolder.itemView.setLayoutParams(layoutParams);
            timeHolder.lineAllTop.setVisibility(View.VISIBLE);
        } else {
            layoutParams.topMargin = 0;
            timeHolder.itemView.setLayoutParams(layoutParams);
            timeHolder.lineAllTop.setVisibility(View.GONE);
        }

        // Only the last row shows lineAll. For example, with 3 entries only position 2 shows it.
        if(location == dataList.size() -1) {
            timeHolder.lineAll.setVisibility(View.VISIBLE);
        } else {
            timeHolder.lineAll.setVisibility(View.GONE);
        }

        String trigger = timeSetting.getTrigger();

        // The switch state, its listener and both sun icons are bound only once cmdsResult is
        // non-null. Until then these views keep whatever they last displayed.
        if(cmdsResult != null) {
            boolean isUse = timeSetting.isUse();
            // The listener is removed before setChecked so that applying the stored state does not
            // fire the previous listener and post a MSG_LISTITEM_ISUSE for a change the user never
            // made.
            timeHolder.swUse.setOnCheckedChangeListener(null);
            timeHolder.swUse.setChecked(isUse);
            if (!isOrdinaryMembers) {
                timeHolder.swUse.setClickable(true);
                // On toggle, posts MSG_LISTITEM_ISUSE with the position, 1 or 0, and the entry. It
                // then recolours the row at once instead of waiting for a rebind.
                timeHolder.swUse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Message message = handler.obtainMessage();
                        message.what = MSG_LISTITEM_ISUSE;
                        message.arg1 = location;
                        message.arg2 = isChecked ? 1 : 0;
                        message.obj = timeSetting;
                        message.sendToTarget();
                        changeTextColor(isChecked, timeHolder);
                    }
                });
            } else {
                // Ordinary members still see the switch state but cannot flip it.
                timeHolder.swUse.setClickable(false);
            }
            // Text colours follow the stored enabled state, which matches the checked state set
            // just above.
            changeTextColor(isUse, timeHolder);
            // Sun icon for the first action: "1" shows the sunrise drawable, "2" shows the sunset
            // drawable, and anything else hides it. INVISIBLE, unlike GONE, keeps the icon's space
            // in the layout.
            if(timeSetting.isUseSuntime_1()) {
                if(timeSetting.getIsUseSuntime_1().equals("1")) {
                    timeHolder.ivTop.setVisibility(View.VISIBLE);
                    timeHolder.ivTop.setImageResource(R.drawable.icon_timing_sunrise);
                }else if(timeSetting.getIsUseSuntime_1().equals("2")) {
                    timeHolder.ivTop.setVisibility(View.VISIBLE);
                    timeHolder.ivTop.setImageResource(R.drawable.icon_timing_sunset);
                }else {
                    timeHolder.ivTop.setVisibility(View.INVISIBLE);
                }
            }else {
                timeHolder.ivTop.setVisibility(View.INVISIBLE);
            }

            // Same mapping for the second action, applied to the centre icon.
            if(timeSetting.isUseSuntime_2()) {
                if(timeSetting.getIsUseSuntime_2().equals("1")) {
                    timeHolder.ivCenter.setVisibility(View.VISIBLE);
                    timeHolder.ivCenter.setImageResource(R.drawable.icon_timing_sunrise);
                }else if(timeSetting.getIsUseSuntime_2().equals("2")) {
                    timeHolder.ivCenter.setVisibility(View.VISIBLE);
                    timeHolder.ivCenter.setImageResource(R.drawable.icon_timing_sunset);
                }else {
                    timeHolder.ivCenter.setVisibility(View.INVISIBLE);
                }
            }else {
                timeHolder.ivCenter.setVisibility(View.INVISIBLE);
            }
        }

        // A leading "1" always means "once", whatever the other seven characters are. Going by
        // getTriggerDate's positions, "01111111" sets all seven days, "00000011" sets sat and sun,
        // and "01111100" sets mon to fri, each shown with its fixed label. Any other pattern is
        // spelled out; for example, "01010100" becomes the mon, wen and fri strings.
        if (trigger.startsWith("1")) {
            timeHolder.tvRepeat.setText(context.getString(R.string.timing_once));
        } else if ("01111111".equals(trigger)) {
            timeHolder.tvRepeat.setText(context.getString(R.string.timing_week_day));
        } else if ("00000011".equals(trigger)) {
            timeHolder.tvRepeat.setText(context.getString(R.string.timing_weekend));
        } else if ("01111100".equals(trigger)) {
            timeHolder.tvRepeat.setText(context.getString(R.string.timing_workday));
        } else {
            timeHolder.tvRepeat.setText(getTriggerDate(trigger));
        }

        // Each action block is shown only when its action flag is set. GONE also removes the
        // block's space, so a row with only the first action collapses.
        timeHolder.topLayout.setVisibility(timeSetting.isActionUse_1() ? View.VISIBLE : View.GONE);
        timeHolder.centerLayout.setVisibility(timeSetting.isActionUse_2() ? View.VISIBLE : View.GONE);
        String controlName1 = timeSetting.getActName_1();
        // Names longer than 6 characters keep only the text after the first colon. Without a
        // colon, indexOf returns -1 and substring(0) keeps the whole name. Remaining colons then
        // become spaces, so "Lamp:on:50" becomes "on:50" and then "on 50", while the short name
        // "A:on" becomes "A on".
        if(controlName1.length() > 6) {
            controlName1 = controlName1.substring(controlName1.indexOf(":") + 1, controlName1.length());
        }
        controlName1 = controlName1.replace(":", " ");
        timeHolder.tvTopControl.setText(controlName1);

        String controlName2 = timeSetting.getActName_2();
        if(controlName2.length() > 6) {
            controlName2 = controlName2.substring(controlName2.indexOf(":") + 1, controlName2.length());
        }
        controlName2 = controlName2.replace(":", " ");
        timeHolder.tvCenterControl.setText(controlName2);
        // Times are shown exactly as the entry's show-time getters format them.
        timeHolder.tvTopTime.setText(timeSetting.getShowTime_1());
        timeHolder.tvCenterTime.setText(timeSetting.getShowTime_2());

        // This tap handler is set fresh on every bind and replaced by the swipe listener while the
        // row opens or closes. For permitted users it posts message code 1 with the position and
        // entry, but only when no row is open.
        timeHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isOrdinaryMembers && !isGuestUser) {
                    //如果有打开的Item就把他关闭
                    if (openSwipeLayout != null) {
                        closeOpenSwipeLayout();
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.arg1 = location;
                        message.obj = timeSetting;
                        message.sendToTarget();
                    }
                }
            }
        });

        // Closes any open row before posting, so openSwipeLayout is null again when the handler
        // reacts to the delete. Uses the same permission test as the swipe flags below.
        timeHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isOrdinaryMembers && !isGuestUser) {
                    closeOpenSwipeLayout();
                    Message message = handler.obtainMessage();
                    message.what = MSG_LISTITEM_DELETE;
                    message.arg1 = location;
                    message.obj = timeSetting;
                    message.sendToTarget();
                }
            }
        });

        // Swiping in both directions is on only for users who are neither ordinary members nor
        // guests.
        timeHolder.swipeLayout.setRightSwipeEnabled(!isOrdinaryMembers && !isGuestUser);
        timeHolder.swipeLayout.setLeftSwipeEnabled(!isOrdinaryMembers && !isGuestUser);
        // Keeps openSwipeLayout pointing at the open row and swaps the row's tap listener to match
        // the swipe state.
        timeHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // While the row is opening, a tap only closes this row and posts nothing.
                timeHolder.constraintLayout.setOnClickListener(v -> timeHolder.swipeLayout.close());
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // If a different row is still open, it is closed first so that at most one row
                // stays open. Rows are told apart by the id set from their position.
                if(openSwipeLayout != null && openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close && openSwipeLayout.getId() != layout.getId()) {
                    openSwipeLayout.close();
                    openSwipeLayout = null;
                }
                openSwipeLayout = layout;
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Once closed, the tap handling from bind time returns: close any open row,
                // otherwise post code 1 with the position and entry.
                timeHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //如果有打开的Item就把他关闭
                        if (openSwipeLayout != null) {
                            closeOpenSwipeLayout();
                        } else {
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.arg1 = location;
                            message.obj = timeSetting;
                            message.sendToTarget();
                        }
                    }
                });
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }


        });
        // Sets the view id to the position so onOpen can compare rows. For example, rows 2 and 5
        // get ids 2 and 5.
        timeHolder.swipeLayout.setId(location);
    }

    /**
     * Follows the same flow as the device binding but shows only the first action, its time and
     * its sun icon. The switch and icon are bound whether or not cmdsResult is set.
     */
    private void onBindPatternTimeViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        final PatternTimeHolder timeHolder = (PatternTimeHolder) holder;
        final int location = position;
        final TimeSetting timeSetting = getDataSetList().get(position);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if(location == 0) {
            layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.dp_16);;
            timeHolder.itemView.setLayoutParams(layoutParams);
            timeHolder.lineAllTop.setVisibility(View.VISIBLE);
        } else {
            layoutParams.topMargin = 0;
            timeHolder.itemView.setLayoutParams(layoutParams);
            timeHolder.lineAllTop.setVisibility(View.GONE);
        }

        if(location == dataList.size() -1) {
            timeHolder.lineAll.setVisibility(View.VISIBLE);
        } else {
            timeHolder.lineAll.setVisibility(View.GONE);
        }

        String trigger = timeSetting.getTrigger();

        // Unlike device rows, the switch is bound here without any cmdsResult check.
        boolean isUse = timeSetting.isUse();
        timeHolder.swUse.setOnCheckedChangeListener(null);
        timeHolder.swUse.setChecked(isUse);
        if (!isOrdinaryMembers) {
            timeHolder.swUse.setClickable(true);
            timeHolder.swUse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Message message = handler.obtainMessage();
                    message.what = MSG_LISTITEM_ISUSE;
                    message.arg1 = location;
                    message.arg2 = isChecked ? 1 : 0;
                    message.obj = timeSetting;
                    message.sendToTarget();
                    // Uses the pattern variant, which recolours only the three text views this
                    // layout has.
                    changePatternTextColor(isChecked, timeHolder);
                }
            });
        } else {
            timeHolder.swUse.setClickable(false);
        }
        changePatternTextColor(isUse, timeHolder);
        // Only the first action has a sun icon in this layout. "1" shows sunrise, "2" shows
        // sunset, and anything else hides it.
        if(timeSetting.isUseSuntime_1()) {
            if(timeSetting.getIsUseSuntime_1().equals("1")) {
                timeHolder.ivTop.setVisibility(View.VISIBLE);
                timeHolder.ivTop.setImageResource(R.drawable.icon_timing_sunrise);
            }else if(timeSetting.getIsUseSuntime_1().equals("2")) {
                timeHolder.ivTop.setVisibility(View.VISIBLE);
                timeHolder.ivTop.setImageResource(R.drawable.icon_timing_sunset);
            }else {
                timeHolder.ivTop.setVisibility(View.INVISIBLE);
            }
        }else {
            timeHolder.ivTop.setVisibility(View.INVISIBLE);
        }

        // Same trigger decoding as device rows: "once" for a leading "1", three fixed patterns,
        // otherwise a spelled-out day list.
        if (trigger.startsWith("1")) {
            timeHolder.tvRepeat.setText(context.getString(R.string.timing_once));
        } else if ("01111111".equals(trigger)) {
            timeHolder.tvRepeat.setText(context.getString(R.string.timing_week_day));
        } else if ("00000011".equals(trigger)) {
            timeHolder.tvRepeat.setText(context.getString(R.string.timing_weekend));
        } else if ("01111100".equals(trigger)) {
            timeHolder.tvRepeat.setText(context.getString(R.string.timing_workday));
        } else {
            timeHolder.tvRepeat.setText(getTriggerDate(trigger));
        }

        // Only the first action block exists in this layout. It collapses when the first action
        // flag is off.
        timeHolder.topLayout.setVisibility(timeSetting.isActionUse_1() ? View.VISIBLE : View.GONE);
        String controlName1 = timeSetting.getActName_1();
        if(controlName1.length() > 6) {
            controlName1 = controlName1.substring(controlName1.indexOf(":") + 1, controlName1.length());
        }
        controlName1 = controlName1.replace(":", " ");
        timeHolder.tvTopControl.setText(controlName1);

        String controlName2 = timeSetting.getActName_2();
        if(controlName2.length() > 6) {
            controlName2 = controlName2.substring(controlName2.indexOf(":") + 1, controlName2.length());
        }
        timeHolder.tvTopTime.setText(timeSetting.getShowTime_1());

        // Same tap handling as device rows, including the permission test and the check for an
        // open row.
        timeHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isOrdinaryMembers && !isGuestUser) {
                    //如果有打开的Item就把他关闭
                    if (openSwipeLayout != null) {
                        closeOpenSwipeLayout();
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.arg1 = location;
                        message.obj = timeSetting;
                        message.sendToTarget();
                    }
                }
            }
        });

        timeHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isOrdinaryMembers && !isGuestUser) {
                    closeOpenSwipeLayout();
                    Message message = handler.obtainMessage();
                    message.what = MSG_LISTITEM_DELETE;
                    message.arg1 = location;
                    message.obj = timeSetting;
                    message.sendToTarget();
                }
            }
        });

        // Same swipe permission as device rows.
        timeHolder.swipeLayout.setRightSwipeEnabled(!isOrdinaryMembers && !isGuestUser);
        timeHolder.swipeLayout.setLeftSwipeEnabled(!isOrdinaryMembers && !isGuestUser);
        timeHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                timeHolder.constraintLayout.setOnClickListener(v -> timeHolder.swipeLayout.close());
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // openSwipeLayout is shared with device rows, and ids are positions in both cases.
                // Opening a pattern row therefore also closes an open device row.
                if(openSwipeLayout != null && openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close && openSwipeLayout.getId() != layout.getId()) {
                    openSwipeLayout.close();
                    openSwipeLayout = null;
                }
                openSwipeLayout = layout;
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                timeHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //如果有打开的Item就把他关闭
                        if (openSwipeLayout != null) {
                            closeOpenSwipeLayout();
                        } else {
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.arg1 = location;
                            message.obj = timeSetting;
                            message.sendToTarget();
                        }
                    }
                });
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
        // Id equals the position, as for device rows.
        timeHolder.swipeLayout.setId(location);
    }

    /**
     * Reads characters 0 to 7 of the trigger, so a shorter trigger makes substring throw
     * StringIndexOutOfBoundsException. Character 0 adds "single", and characters 1 to 7 add mon to
     * sun, each preceded by ", ". For example, "00000101" builds ", fri, sun" and returns "fri,
     * sun". "00000000" returns an empty string.
     */
    public String getTriggerDate(String trigger) {
        String data = "";
        if (trigger.substring(0, 1).equals("1")) {
            data += "" + context.getResources().getString(R.string.single);
        }
        if (trigger.substring(1, 2).equals("1")) {
            data += ", " + context.getResources().getString(R.string.mon);
        }
        if (trigger.substring(2, 3).equals("1")) {
            data += ", " + context.getResources().getString(R.string.tue);
        }
        if (trigger.substring(3, 4).equals("1")) {
            data += ", " + context.getResources().getString(R.string.wen);
        }
        if (trigger.substring(4, 5).equals("1")) {
            data += ", " + context.getResources().getString(R.string.thu);
        }
        if (trigger.substring(5, 6).equals("1")) {
            data += ", " + context.getResources().getString(R.string.fri);
        }
        if (trigger.substring(6, 7).equals("1")) {
            data += ", " + context.getResources().getString(R.string.sat);
        }
        if (trigger.substring(7, 8).equals("1")) {
            data += ", " + context.getResources().getString(R.string.sun);
        }
        // Removes the first ", " separator, which is the leading one when "single" is absent. The
        // pattern has no regex metacharacters, so it matches literally.
        return data.replaceFirst(", ", "");
    }

    /**
     * Enabled rows show both times in black and the action names and repeat label in color_666666.
     * Disabled rows grey all five views with color_999999.
     */
    private void changeTextColor(boolean isUseTiming, TimeAdapter.TimeHolder holder) {
        if (isUseTiming) {
            int color666666 = context.getResources().getColor(R.color.color_666666);
            holder.tvTopTime.setTextColor(Color.BLACK);
            holder.tvCenterTime.setTextColor(Color.BLACK);
            holder.tvTopControl.setTextColor(color666666);
            holder.tvCenterControl.setTextColor(color666666);
            holder.tvRepeat.setTextColor(color666666);
        } else {
            int color999999 = context.getResources().getColor(R.color.color_999999);
            holder.tvTopTime.setTextColor(color999999);
            holder.tvCenterTime.setTextColor(color999999);
            holder.tvTopControl.setTextColor(color999999);
            holder.tvCenterControl.setTextColor(color999999);
            holder.tvRepeat.setTextColor(color999999);
        }
    }

    /**
     * Same colour scheme as changeTextColor, but for the pattern row's single time, single action
     * name and repeat label.
     */
    private void changePatternTextColor(boolean isUseTiming, TimeAdapter.PatternTimeHolder holder) {
        if (isUseTiming) {
            int color666666 = context.getResources().getColor(R.color.color_666666);
            holder.tvTopTime.setTextColor(Color.BLACK);
            holder.tvTopControl.setTextColor(color666666);
            holder.tvRepeat.setTextColor(color666666);
        } else {
            int color999999 = context.getResources().getColor(R.color.color_999999);
            holder.tvTopTime.setTextColor(color999999);
            holder.tvTopControl.setTextColor(color999999);
            holder.tvRepeat.setTextColor(color999999);
        }
    }

    /**
     * Only stores the value and triggers no rebind. Device rows bound before this call keep their
     * old switch and icon state until they are bound again.
     */
    public void setCmdsResult(DeviceCmdsResult cmdsResult){
        this.cmdsResult = cmdsResult;
    }

    /**
     * Closes the recorded row unless it is already closed, then always clears the field. Clearing
     * it means the next row tap posts a message instead of closing a row.
     */
    public void closeOpenSwipeLayout() {
        if(openSwipeLayout != null && openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
            openSwipeLayout.close();
        }
        openSwipeLayout = null;
    }

    /**
     * Caches the views of the device layout. The outer adapter reads these fields directly during
     * binding and colouring.
     */
    class TimeHolder extends RecyclerView.ViewHolder {

        private TextView tvTopTime, tvCenterTime, tvTopControl, tvCenterControl;
        private TextView tvRepeat;

        private ImageView ivTop;

        private ImageView ivCenter;
        private Switch swUse;
        private LinearLayout topLayout, centerLayout;
        private View line;
        private View lineAll;
        ConstraintLayout constraintLayout;
        SwipeLayout swipeLayout;
        private ImageView delete;
        private View lineAllTop;

        public TimeHolder(View itemView) {
            super(itemView);
            tvTopTime = itemView.findViewById(R.id.tv_top_time);
            tvCenterTime = itemView.findViewById(R.id.tv_center_time);
            tvTopControl = itemView.findViewById(R.id.tv_top_control);
            tvCenterControl = itemView.findViewById(R.id.tv_center_control);
            tvRepeat = itemView.findViewById(R.id.tv_time_repeat);
            ivTop = itemView.findViewById(R.id.iv_top);
            ivCenter = itemView.findViewById(R.id.iv_center);
            swUse = itemView.findViewById(R.id.sw_time);
            topLayout = itemView.findViewById(R.id.ll_top);
            centerLayout = itemView.findViewById(R.id.ll_center);
            line = itemView.findViewById(R.id.v_line);
            lineAll = itemView.findViewById(R.id.v_line_all);
            constraintLayout = itemView.findViewById(R.id.cl_time);
            delete = itemView.findViewById(R.id.delete_image);
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipe_layout);
            lineAllTop = itemView.findViewById(R.id.v_line_all_top);
        }
    }

    /**
     * Caches the views of the pattern layout, which has a single action whose block is a
     * RelativeLayout.
     */
    class PatternTimeHolder extends RecyclerView.ViewHolder {

        private TextView tvTopTime;

        private TextView tvTopControl;

        private TextView tvRepeat;

        private ImageView ivTop;
        private Switch swUse;
        private RelativeLayout topLayout;
        private View line;
        private View lineAll;
        ConstraintLayout constraintLayout;
        SwipeLayout swipeLayout;
        private ImageView delete;
        private View lineAllTop;

        public PatternTimeHolder(View itemView) {
            super(itemView);
            tvTopTime = itemView.findViewById(R.id.tv_top_time);
            tvTopControl = itemView.findViewById(R.id.tv_top_control);
            tvRepeat = itemView.findViewById(R.id.tv_time_repeat);
            ivTop = itemView.findViewById(R.id.iv_top);
            swUse = itemView.findViewById(R.id.sw_time);
            line = itemView.findViewById(R.id.v_line);
            lineAll = itemView.findViewById(R.id.v_line_all);
            constraintLayout = itemView.findViewById(R.id.cl_time);
            delete = itemView.findViewById(R.id.delete_image);
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipe_layout);
            topLayout = itemView.findViewById(R.id.rl_top);
            lineAllTop = itemView.findViewById(R.id.v_line_all_top);
        }
    }
}
