/*
 * Drives an expandable picker for linkage trigger conditions: system time, outside climate, and,
 * depending on constructor flags, leave/arrive and switch binding. Each child row is a checkable
 * item; tapping it flips its entry in selectedConditions, posts the condition's message code with
 * 1 or 0 to the supplied Handler, and refreshes the list. getGroupCount, getChildrenCount,
 * getGroupView and updateMainConditionData all branch on isShowLocation and isShowSwitchBinding,
 * so they must agree on which group index holds which section. Row contents are rebound from the
 * map on every getChildView call, so recycled views show the stored checked state rather than
 * whatever they last displayed.
 */
package com.telsanex.v5.linkage.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.linkage.AddLinkageConditionActivity;
import com.telsanex.v5.util.ColorUtils;

import java.util.HashMap;
import java.util.Map;

public class AddLinkageConditionAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private AddLinkageConditionActivity mContext;
    private TbRoom mOverallRoom;
    private Handler mHandler;
    /**
     * Values placed in Message.what, one per condition; each pairs with the map key equal to the
     * code minus 48, e.g. 51 goes with key "3" (outside humidity) and 56 with key "8" (switch
     * binding).
     */
    public static final int MSG_LINKAGE_SYSTEM_CONDITION = 48;
    public static final int MSG_LINKAGE_SUN_CONDITION = 49;
    public static final int MSG_LINKAGE_OUT_TEMP_CONDITION = 50;
    public static final int MSG_LINKAGE_OUT_HUMIDITY_CONDITION = 51;
    public static final int MSG_LINKAGE_QUALITY_CONDITION = 52;
    public static final int MSG_LINKAGE_WEATHER_CONDITION = 53;
    public static final int MSG_LINKAGE_LEAVE_CONDITION = 54;
    public static final int MSG_LINKAGE_ARRIVE_CONDITION = 55;
    public static final int MSG_LINKAGE_BIND_CONDITION = 56;
    /**
     * Checked state per condition, keyed "0" through "8"; a missing key reads as unchecked. It
     * outlives individual row views, so it is the record of selection when rows are recycled or
     * rebound.
     */
    private Map<String, Boolean> selectedConditions;
    private boolean isContainLock;
    private boolean isPlayerType;
    private boolean isShowSwitchBinding;
    private boolean isShowLocation;

    /**
     * The handler must be non-null, since every toggle posts through it; the room is looked up
     * once here through RoomTaskHandler rather than on each bind.
     */
    public AddLinkageConditionAdapter(AddLinkageConditionActivity context, int dialogType, Handler handler, String name, boolean isShowBinding, boolean isContainLock, boolean isPlayerType, boolean isShowLocation) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOverallRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        this.mHandler = handler;
        this.isShowSwitchBinding = isShowBinding;
        this.isShowLocation = isShowLocation;
        this.isContainLock = isContainLock;
        this.isPlayerType = isPlayerType;
        selectedConditions = new HashMap<>();

    }

    private View getNormalView() {
        // Inflated with no parent, for every condition row outside the device group.
        return mInflater.inflate(R.layout.item_add_linkage_condition, null);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // A new view is built only when the list has none to recycle; the device group (index 3
        // with location, 2 without) gets a different layout from the others.
        if (convertView == null) {
            if (isShowLocation) {
                if (groupPosition == 3) {
                    convertView = getDeviceView();
                } else {
                    convertView = getNormalView();
                }
            } else {
                if (groupPosition == 2) {
                    convertView = getDeviceView();
                } else {
                    convertView = getNormalView();
                }
            }
            holder = new ChildViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.device = (CheckedTextView) convertView.findViewById(R.id.tv_device);
            holder.deviceName = (HelveticaTextView) convertView.findViewById(R.id.tv_device_name);
            holder.geoInfo = (TextView) convertView.findViewById(R.id.tv_geo_info);
            // Applied once at inflation only, so a recycled view keeps the check mark set here.
            ColorUtils.setCheckMarkDrawable(mContext, holder.device, true);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Runs on every bind, new or recycled, because the holder's content must be reset for the
        // current position.
        if (isShowLocation) {
            if (groupPosition == 3) {
                updateDeviceData();
            }
        } else {
            if (groupPosition == 2) {
                updateDeviceData();
            }
            // Without the location section no row uses the geo line, so it is hidden regardless of
            // group.
            holder.geoInfo.setVisibility(View.GONE);
        }
        updateData(holder, groupPosition, childPosition);
        return convertView;
    }


    private void updateDeviceData() {
    }

    class ChildViewHolder {
        ImageView icon;
        CheckedTextView device;
        HelveticaTextView deviceName;
        TextView geoInfo;
    }

    private View getDeviceView() {
        return null;
    }

    /**
     * With location: group 0 has 2 rows, group 1 has 4, group 2 has 2 (leave, arrive), and any
     * later group has 1 row only when switch binding is shown, else 0. Without location: group 0
     * has 2 and every other group 4.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        if (isShowLocation) {
            if (groupPosition == 0) {
                return 2;
            } else if (groupPosition == 1) {
                return 4;
            } else if (groupPosition == 2) {
                return 2;
            } else {
                if (isShowSwitchBinding) {
                    return 1;
                }
                return 0;
            }
        } else {
            if (groupPosition == 0) {
                return 2;
            }
            return 4;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // Worked values: both flags true gives 5 groups; location off gives 3 whatever the binding
        // flag; location on with binding off gives 4.
        if (isShowSwitchBinding && isShowLocation) {
            return 5;
        } else if (!isShowLocation) {
            return 3;
        }
        return 4;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_linkage_add_condition_group, null);
            holder = new ParentViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.label = (HelveticaTextView) convertView.findViewById(R.id.icon_text);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }
        // Turns the group's arrow icon half a turn while expanded and back when collapsed, set on
        // each bind since the view may be recycled.
        holder.icon.setRotation(isExpanded ? 180f : 0f);
        // Label order must match the sections that getChildrenCount and updateMainConditionData
        // assume for each index.
        if (isShowLocation) {
            if (groupPosition == 0) {
                holder.label.setText(R.string.system_condition);
            } else if (groupPosition == 1) {
                holder.label.setText(R.string.external_climatic_conditions);
            } else if (groupPosition == 2) {
                holder.label.setText(R.string.leave_or_arrive);
            } else if (groupPosition == 3) {
                holder.label.setText(R.string.tb_device);
            } else {
                if (isShowSwitchBinding) {
                    holder.label.setText(R.string.others);
                }
            }
        } else {
            if (groupPosition == 0) {
                holder.label.setText(R.string.system_condition);
            } else if (groupPosition == 1) {
                holder.label.setText(R.string.external_climatic_conditions);
            } else {
                holder.label.setText(R.string.tb_device);
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means the list's own child-click handling is not used; selection happens
        // only through the click listener set on each row's CheckedTextView.
        return false;
    }

    class ParentViewHolder {
        ImageView icon;
        HelveticaTextView label;
    }


    /**
     * Single entry point for binding a child row; delegates to the main condition binder.
     */
    private void updateData(final ChildViewHolder holder, int groupPosition, final int position) {
        updateMainConditionData(holder, groupPosition, position);
    }


    /**
     * Binds one row by group and position: sets text and icon, restores the checked state from
     * selectedConditions, and installs a fresh click listener capturing this holder, replacing any
     * listener left from the view's previous position. Without location, groups past 1 get no
     * text, icon or listener from here.
     */
    private void updateMainConditionData(final ChildViewHolder holder, final int groupPosition, final int position) {
        if (groupPosition == 0) { // 时钟
            if (position == 0) {
                holder.deviceName.setText(R.string.system_time);
                holder.icon.setImageResource(R.drawable.icon_equipment_timing_black);
                // A null lookup becomes false, so conditions never toggled show unchecked.
                holder.device.setChecked(selectedConditions.get("0") != null ? selectedConditions.get("0") : false);
                holder.device.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map is written with the negated current state before the view flips,
                        // so map and view end equal. Example: unchecked row tapped, map "0"
                        // becomes true, view becomes checked, then isChecked() is true and 1 is
                        // sent.
                        selectedConditions.put("0", !holder.device.isChecked());
                        holder.device.setChecked(!holder.device.isChecked());
                        sendMessage(MSG_LINKAGE_SYSTEM_CONDITION, holder.device.isChecked() ? 1 : 0);
                        // Rebinds the visible rows so every row re-reads the map after the change.
                        notifyDataSetChanged();
                    }
                });

            } else {
                holder.deviceName.setText(R.string.sun_system_time);
                holder.icon.setImageResource(R.drawable.icon_equipment_timing_sunriseandsunset);
                holder.device.setChecked(selectedConditions.get("1") != null ? selectedConditions.get("1") : false);
                holder.device.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedConditions.put("1", !holder.device.isChecked());
                        holder.device.setChecked(!holder.device.isChecked());
                        sendMessage(MSG_LINKAGE_SUN_CONDITION, holder.device.isChecked() ? 1 : 0);
                        notifyDataSetChanged();

                    }
                });
            }
            // Hidden here because a recycled view may have shown the geo line while bound to the
            // arrive row.
            holder.geoInfo.setVisibility(View.GONE);
        } else if (groupPosition == 1) {
            // Four climate rows by position: temperature, humidity, air quality, and weather as
            // the fallback for any other position.
            if (position == 0) {
                holder.deviceName.setText(R.string.external_temperature);
                holder.icon.setImageResource(R.drawable.icon_sense_temperature_black);
                holder.device.setChecked(selectedConditions.get("2") != null ? selectedConditions.get("2") : false);
                holder.device.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedConditions.put("2", !holder.device.isChecked());
                        holder.device.setChecked(!holder.device.isChecked());
                        sendMessage(MSG_LINKAGE_OUT_TEMP_CONDITION, holder.device.isChecked() ? 1 : 0);
                        notifyDataSetChanged();

                    }
                });
            } else if (position == 1) {
                holder.deviceName.setText(R.string.external_humidty);
                holder.icon.setImageResource(R.drawable.icon_sense_humidity_black);
                holder.device.setChecked(selectedConditions.get("3") != null ? selectedConditions.get("3") : false);
                holder.device.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedConditions.put("3", !holder.device.isChecked());
                        holder.device.setChecked(!holder.device.isChecked());
                        sendMessage(MSG_LINKAGE_OUT_HUMIDITY_CONDITION, holder.device.isChecked() ? 1 : 0);
                        notifyDataSetChanged();

                    }
                });
            } else if (position == 2) {
                holder.deviceName.setText(R.string.external_air_quality);
                holder.icon.setImageResource(R.drawable.icon_equipment_weather_kongqizhiliang);
                holder.device.setChecked(selectedConditions.get("4") != null ? selectedConditions.get("4") : false);
                holder.device.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedConditions.put("4", !holder.device.isChecked());
                        holder.device.setChecked(!holder.device.isChecked());
                        sendMessage(MSG_LINKAGE_QUALITY_CONDITION, holder.device.isChecked() ? 1 : 0);
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.deviceName.setText(R.string.weather);
                holder.icon.setImageResource(R.drawable.icon_equipment_weather_tianqi);
                holder.device.setChecked(selectedConditions.get("5") != null ? selectedConditions.get("5") : false);
                holder.device.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedConditions.put("5", !holder.device.isChecked());
                        holder.device.setChecked(!holder.device.isChecked());
                        sendMessage(MSG_LINKAGE_WEATHER_CONDITION, holder.device.isChecked() ? 1 : 0);
                        notifyDataSetChanged();

                    }
                });
            }
            holder.geoInfo.setVisibility(View.GONE);
        } else {
            if (isShowLocation) {
                if (groupPosition == 2) {
                    // Both leave and arrive rows share one location icon; only the text, map key
                    // and message code differ.
                    holder.icon.setImageResource(R.drawable.icon_equipment_security_diliweizhi_black);
                    if (position == 0) {
                        holder.deviceName.setText(R.string.leave_somewhere);
                        holder.device.setChecked(selectedConditions.get("6") != null ? selectedConditions.get("6") : false);
                        holder.device.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedConditions.put("6", !holder.device.isChecked());
                                holder.device.setChecked(!holder.device.isChecked());
                                sendMessage(MSG_LINKAGE_LEAVE_CONDITION, holder.device.isChecked() ? 1 : 0);
                                notifyDataSetChanged();

                            }
                        });
                        // Only the arrive row shows the geo line, so leave must hide it explicitly
                        // to undo a recycled arrive view.
                        holder.geoInfo.setVisibility(View.GONE);
                    } else if (position == 1) {
                        holder.deviceName.setText(R.string.arrive_somewhere);
                        // Same null-means-unchecked rule as the other rows, written with the test
                        // reversed.
                        holder.device.setChecked(selectedConditions.get("7") == null ? false : selectedConditions.get("7"));
                        holder.device.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedConditions.put("7", !holder.device.isChecked());
                                holder.device.setChecked(!holder.device.isChecked());
                                sendMessage(MSG_LINKAGE_ARRIVE_CONDITION, holder.device.isChecked() ? 1 : 0);
                                notifyDataSetChanged();

                            }
                        });
                        // The extra geo line is made visible only for the arrive condition.
                        holder.geoInfo.setVisibility(View.VISIBLE);
                    }
                } else if (isShowSwitchBinding) {
                    holder.deviceName.setText(R.string.switch_bind);
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_equipment_other_switch_black);
                    holder.icon.setImageDrawable(drawable);
                    // Scale type is set only on this branch, so a view recycled from here keeps
                    // CENTER_INSIDE when rebound elsewhere.
                    holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.device.setChecked(selectedConditions.get("8") != null ? selectedConditions.get("8") : false);
                    holder.device.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedConditions.put("8", !holder.device.isChecked());
                            holder.device.setChecked(!holder.device.isChecked());
                            sendMessage(MSG_LINKAGE_BIND_CONDITION, holder.device.isChecked() ? 1 : 0);
                            notifyDataSetChanged();

                        }
                    });
                    holder.geoInfo.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Obtains the message from the handler so its target is set, puts the condition code in what
     * and a boxed Integer 1 (checked) or 0 (unchecked) in obj, then queues it to that handler.
     */
    private void sendMessage(int msg, int selected) {
        Message message = mHandler.obtainMessage();
        message.what = msg;
        message.obj = selected;
        message.sendToTarget();
    }
}
