/*
 * Renders one entry of a time-line list from a TimeAxisInfo. setTimeAxisInfo stores the entry,
 * decides whether the switch is clickable and calls initData, which fills the action text, marker
 * icon, card colours, switch state, the upper and lower line segments and the room label. The
 * entry's type string picks the branch throughout: "R" entries show a device icon and a command
 * name looked up from the device's command list, "P" entries show a pattern icon and an execute
 * label, and any other type is styled as a linkage. The switch writes its state back into the
 * shared TimeAxisInfo as "1" or "0", restyles the card and forwards the change to the optional
 * OnCheckChangeListener.
 */
package com.telsanex.v5.widget.itemview;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.device.DeviceAct;
import com.telsanex.networkmodule.bean.device.DeviceActChild;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.bean.timesetting.TimeAxisInfo;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.DeviceIconUtils;
import com.telsanex.v5.util.PatternIconUtil;

import java.util.List;

/**
 * Acts as its own switch listener; every change made from code detaches it first, so only user
 * toggles reach onCheckedChanged.
 */
public class TimeLineItemView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.rl_time_line)
    public RelativeLayout rlTimeLine;
    @BindView(R.id.iv_time_line)
    ImageView ivTimeLine;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.linkage_switch_tv)
    TextView linkageSwitchTv;
    @BindView(R.id.sw_action)
    Switch swAction;
    @BindView(R.id.cl_time_action_item)
    ConstraintLayout clTimeActionItem;
    @BindView(R.id.rl_time_line_bottom)
    RelativeLayout rlTimeLineBottom;
    @BindView(R.id.v_line)
    View vLine;

    /**
     * Entry currently shown; it is null until setTimeAxisInfo runs. initData does nothing while it
     * is null, but onCheckedChanged, setDefault, initItemStates and the other helpers dereference
     * it, so they must only run after an entry is set.
     */
    private TimeAxisInfo timeAxisInfo;
    /**
     * Optional receiver for user toggles; while it is null a toggle only updates the entry and the
     * card style.
     */
    private OnCheckChangeListener listener;

    /**
     * Inflates the layout and binds views in the same way as the attrs constructor.
     */
    public TimeLineItemView(Context context) {
        super(context);
        // Inflation and binding happen here, before any data call, because every other method uses
        // the bound view fields.
        initView(context);
    }


    public TimeLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    /**
     * Called after the entry's isUse value and the card style have already been updated for the
     * new switch state.
     */
    public interface OnCheckChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    public TimeAxisInfo getTimeAxisInfo() {
        return timeAxisInfo;
    }

    /**
     * Rebuilds every visible part from timeAxisInfo. initItemStates reads isUse to style the card,
     * and initSwitch then mirrors the same isUse into the switch without firing the listener.
     */
    private void initData() {
        if (timeAxisInfo != null) {
            initAction();
            initIconStates();
            initItemStates();
            initSwitch();

            // Only the current entry shows the top segment, and only the last entry shows the
            // bottom segment.
            if (timeAxisInfo.isNow()) {
                rlTimeLine.setVisibility(View.VISIBLE);
            } else {
                rlTimeLine.setVisibility(View.GONE);
            }

            if (timeAxisInfo.isLast()) {
                rlTimeLineBottom.setVisibility(View.VISIBLE);
            } else {
                rlTimeLineBottom.setVisibility(View.GONE);
            }

            // The marker and the time text are hidden or shown together; the text is still set
            // below, so it is correct if a later bind shows it again.
            if (timeAxisInfo.isHideTime()) {
                ivTimeLine.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
            } else {
                ivTimeLine.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.VISIBLE);
            }

            tvTime.setText(timeAxisInfo.getTime());

            // The default room is read from the database on every bind.
            TbRoom defaultRoomFromDB = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
            String floor = FloorRoomNameParse.parseFloorNo(getContext(), timeAxisInfo.getFloor());
            //如果是默认房间,则不显示楼层名称
            String roomName = floor + timeAxisInfo.getRoom();
            // The floor prefix is dropped when the belong type is "0" or when the entry's belong
            // number equals the default room's number. Otherwise floor and room are joined with no
            // separator, e.g. a parsed floor "F1" and room "Hall" give "F1Hall".
            if ("0".equals(timeAxisInfo.getBelongType()) || (defaultRoomFromDB != null && defaultRoomFromDB.getRoomNo().equals(timeAxisInfo.getBelongTypeNo()))) {
                tvRoom.setText(timeAxisInfo.getRoom());
            } else {
                tvRoom.setText(roomName);
            }
        }
    }

    /**
     * Set actionName action name
     */
    private void initAction() {
        // "R" shows the name plus the command name from getCmdInfo after a space, leaving a
        // trailing space when no command matches. "P" shows the name plus the execute string. Any
        // other type shows the name alone, with the linkage label visible only when
        // isSwitchSettingLinkage is "1".
        if ("R".equals(timeAxisInfo.getType())) {
            tvAction.setText(timeAxisInfo.getName() + " " + getCmdInfo(timeAxisInfo));
            linkageSwitchTv.setVisibility(GONE);

        } else if ("P".equals(timeAxisInfo.getType())) {
            tvAction.setText(timeAxisInfo.getName() + " " + getResources().getText(R.string.execute));
            linkageSwitchTv.setVisibility(GONE);
        } else {
            tvAction.setText(timeAxisInfo.getName());//模式的执行连锁的名称
            if ("1".equals(timeAxisInfo.getIsSwitchSettingLinkage())){
                linkageSwitchTv.setVisibility(View.VISIBLE);
            }else{
                linkageSwitchTv.setVisibility(GONE);
            }
        }

    }

    /**
     * 根据指令取指令对应的名称
     */
    private String getCmdInfo(TimeAxisInfo timeAxisInfo) {
        // Maps the entry's key, action and value to a display name from the device's command list,
        // returning "" when data is missing or nothing matches.
        DeviceCmdsResult cmds = timeAxisInfo.getDeviceCmdsResult();
        if (timeAxisInfo == null || timeAxisInfo.getTypeNo() == null || cmds == null || cmds == null)
            return "";

        String key, action, value, isMuti;
        List<DeviceAct> deviceActs;

        key = timeAxisInfo.getKey();
        action = timeAxisInfo.getAction();
        value = timeAxisInfo.getValue();

        isMuti = cmds.getIsMuti();
        deviceActs = cmds.getDevacts();
        // A missing multi flag or an empty act list gives "" at once.
        if (isMuti == null || deviceActs == null || deviceActs.size() <= 0) {
            return "";
        }
        // For isMuti "0" with exactly one act, all of its children are searched; with several
        // acts, only the first child of each act is compared, in list order.
        if (isMuti.equals("0")) {
            int devActSize = deviceActs.size();

            if (devActSize == 1) {
                List<DeviceActChild> deviceActChildren = deviceActs.get(0).getChildren();//获取指令列表
                String keyTemParse = deviceActs.get(0).getKey();

                if (deviceActChildren != null && deviceActChildren.size() > 0) {
                    for (int i = 0; i < deviceActChildren.size(); i++) {
                        DeviceActChild item = deviceActChildren.get(i);
                        // The key test compares the act's own key, so a key mismatch rejects every
                        // child; the first child matching both action and value wins.
                        if (item != null && item.getAction().equals(action) && item.getValue().equals(value) && keyTemParse.equals(key)) {
                            return item.getName();
                        }
                    }
                }
            } else if (devActSize > 1) {//获取每个act的第一个指令
                for (int i = 0; i < deviceActs.size(); i++) {
                    DeviceAct deviceActTem = deviceActs.get(i);
                    // An act with a null or empty child list has no first command and is skipped.
                    List<DeviceActChild> actChildren = deviceActTem.getChildren();
                    DeviceActChild deviceActChild = (actChildren == null || actChildren.isEmpty()) ? null : actChildren.get(0);
                    String keyTemParse = deviceActs.get(i).getKey();
                    if (deviceActChild != null && deviceActChild.getAction().equals(action) && deviceActChild.getValue().equals(value) && keyTemParse.equals(key)) {
                        return deviceActChild.getName();
                    }

                }
            }
        } else if (isMuti.equals("1")) {
            // For isMuti "1" the device is looked up by the command result's deviceNo for each
            // act; if it is not in the database, no name is returned.
            if (deviceActs != null && deviceActs.size() > 0) {
                for (int j = 0; j < deviceActs.size(); j++) {
                    DeviceAct deviceActTem = deviceActs.get(j);
                    DeviceAct deviceAct = deviceActTem;
                    TbDevice deviceFromDB = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(cmds.getDeviceNo());
                    if (deviceFromDB != null) {
                        // Sub type "9189" matches on action and value only, ignoring the key, and
                        // searches the children of every act in order.
                        if (deviceFromDB.getSubType().equals("9189")) {//解析9189
                            List<DeviceActChild> deviceActChildList = deviceAct.getChildren();
                            if (deviceActChildList != null && deviceActChildList.size() > 0) {
                                for (int i = 0; i < deviceActChildList.size(); i++) {
                                    DeviceActChild item = deviceActChildList.get(i);
                                    if (item != null && item.getAction().equals(action) && item.getValue().equals(value)) {
                                        return item.getName();
                                    }

                                }
                            }
                        } else {//解析其他设备
                            // For other devices, acts with a different key are skipped. The first
                            // act whose key matches decides the result: it returns "" if none of
                            // its children match, without trying later acts.
                            if (deviceAct == null || !deviceAct.getKey().equals(key)) {
                                continue;//键值不对则跳过
                            }
                            List<DeviceActChild> deviceActChildList = deviceAct.getChildren();
                            if (deviceActChildList != null && deviceActChildList.size() > 0) {
                                for (int i = 0; i < deviceActChildList.size(); i++) {
                                    DeviceActChild item = deviceActChildList.get(i);
                                    if (item != null && item.getAction().equals(action) && item.getValue().equals(value)) {
                                        return item.getName();
                                    }
                                }
                            }
                            return "";
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * The oval background is grey for history and white otherwise, then yellow overrides it for
     * the current entry. The image follows the same rule, with isNow forcing the active variant.
     */
    private void initIconStates() {
        if (timeAxisInfo.isHistory()) {
            ivTimeLine.setBackgroundResource(R.drawable.oval_d7d7d7);
        } else {
            ivTimeLine.setBackgroundResource(R.drawable.oval_white);
        }

        if (timeAxisInfo.isNow()) {
            ivTimeLine.setBackgroundResource(R.drawable.oval_yellow);
        }

        if ("R".equals(timeAxisInfo.getType())) {

            TbDevice tbDevice = timeAxisInfo.getTbDevice();
            if (tbDevice != null) {
                // Type and sub type are parsed as integers, so a non-numeric value throws
                // NumberFormatException.
                int type = Integer.parseInt(tbDevice.getType());
                int subType = Integer.parseInt(tbDevice.getSubType());
                if (timeAxisInfo.isHistory()) {
                    ivTimeLine.setImageResource(DeviceIconUtils.getTimeLineStatesDeviceIconRes(true, type, subType));
                } else {
                    ivTimeLine.setImageResource(DeviceIconUtils.getTimeLineStatesDeviceIconRes(false, type, subType));
                }

                if (timeAxisInfo.isNow()) {
                    ivTimeLine.setImageResource(DeviceIconUtils.getTimeLineStatesDeviceIconRes(true, type, subType));
                }
            } else {
                // Without a device, type 0 and sub type 0 select the icon.
                if (timeAxisInfo.isHistory()) {
                    ivTimeLine.setImageResource(DeviceIconUtils.getTimeLineStatesDeviceIconRes(true, 0, 0));
                } else {
                    ivTimeLine.setImageResource(DeviceIconUtils.getTimeLineStatesDeviceIconRes(false, 0, 0));
                }

                if (timeAxisInfo.isNow()) {
                    ivTimeLine.setImageResource(DeviceIconUtils.getTimeLineStatesDeviceIconRes(true, 0, 0));
                }
            }
        } else if ("P".equals(timeAxisInfo.getType())) {
            // The pattern is loaded from the database by typeNo; its type picks the scene icon,
            // and "1" is used when the pattern is not found.
            TbPattern pattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(timeAxisInfo.getTypeNo());
            if (pattern != null) {

                if (timeAxisInfo.isHistory()) {
                    ivTimeLine.setImageResource(PatternIconUtil.getSceneIconWhite(pattern.getType()));
                } else {
                    ivTimeLine.setImageResource(PatternIconUtil.getSceneIconGary(pattern.getType()));
                }

                if (timeAxisInfo.isNow()) {
                    ivTimeLine.setImageResource(PatternIconUtil.getSceneIconWhite(pattern.getType()));
                }
            } else {
                if (timeAxisInfo.isHistory()) {
                    ivTimeLine.setImageResource(PatternIconUtil.getSceneIconWhite("1"));

                } else {
                    ivTimeLine.setImageResource(PatternIconUtil.getSceneIconGary("1"));
                }

                if (timeAxisInfo.isNow()) {
                    ivTimeLine.setImageResource(PatternIconUtil.getSceneIconWhite("1"));
                }
            }
        } else {
            // Any other type uses the fixed linkage icons.
            if (timeAxisInfo.isHistory()) {
                ivTimeLine.setImageResource(R.drawable.icon_applinkage_moren_activate);
            } else {
                ivTimeLine.setImageResource(R.drawable.icon_applinkage_moren_black);
            }

            if (timeAxisInfo.isNow()) {
                ivTimeLine.setImageResource(R.drawable.icon_applinkage_moren_activate);
            }
        }
    }

    /**
     * isUse "1" checks the switch, and any other value, including null, unchecks it. setChecked
     * detaches the listener, so binding never triggers onCheckedChanged.
     */
    private void initSwitch() {
        if ("1".equals(timeAxisInfo.getIsUse())) {
            setChecked(true);
        } else {
            setChecked(false);
        }

        swAction.setOnCheckedChangeListener(this);

    }

    private void initView(Context context) {

        // Inflating with this view as the parent attaches the layout's children to it, so root is
        // this view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.item_time_line, this);

        root.setLayerType(LAYER_TYPE_SOFTWARE, null);         //开启View的软件渲染


        ButterKnife.bind(this, root);

    }

    /**
     * Changes the switch without notifying this view, so restoring state from data neither
     * rewrites isUse nor calls the outer listener.
     */
    private void setChecked(boolean isChecked) {
        swAction.setOnCheckedChangeListener(null);
        swAction.setChecked(isChecked);
        swAction.setOnCheckedChangeListener(this);
    }


    private void setDeviceSwitch() {
        swAction.setThumbResource(R.drawable.switch_thumb);
        swAction.setTrackResource(R.drawable.switch_track);
    }

    private void setHistorySwitch() {
        swAction.setThumbResource(R.drawable.switch_thumb_history);
        swAction.setTrackResource(R.drawable.switch_track_history);
    }

    private void setLinkageSwitch() {
        swAction.setThumbResource(R.drawable.linkage_thumb_selector);
        swAction.setTrackResource(R.drawable.linkage_track_selector);
    }

    /**
     * White text and outline are used on coloured cards; grey (color_666666) is used on white
     * cards.
     */
    private void setTextColorWhite(boolean isWhite) {
        if (isWhite) {
            tvAction.setTextColor(Color.WHITE);
            tvRoom.setTextColor(Color.WHITE);
            linkageSwitchTv.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            linkageSwitchTv.setBackgroundResource(R.drawable.rectangle_bg_ffffff);
        } else {
            tvAction.setTextColor(getContext().getResources().getColor(R.color.color_666666));
            tvRoom.setTextColor(getContext().getResources().getColor(R.color.color_666666));
            linkageSwitchTv.setTextColor(getResources().getColor(R.color.color_666666));
            linkageSwitchTv.setBackgroundResource(R.drawable.rectangle_bg_666666);
        }
    }

    /**
     * The history style wins over the type. Device entries always get a white card, while pattern
     * and linkage cards are coloured only while isUse is "1"; onCheckedChanged calls this again so
     * the card follows the switch.
     */
    public void initItemStates() {
        if (timeAxisInfo.isHistory()) {
            clTimeActionItem.setBackgroundResource(R.drawable.bg_timeline_d7d7d7);
            setTextColorWhite(true);
            setHistorySwitch();
        } else if ("R".equals(timeAxisInfo.getType())) {
            clTimeActionItem.setBackgroundResource(R.drawable.bg_timeline_white);
            setTextColorWhite(false);
            setDeviceSwitch();
        } else if ("P".equals(timeAxisInfo.getType())) {
            setLinkageSwitch();
            if ("1".equals(timeAxisInfo.getIsUse())) {
                clTimeActionItem.setBackgroundResource(R.drawable.bg_timeline_pattern);
                setTextColorWhite(true);
            } else {
                clTimeActionItem.setBackgroundResource(R.drawable.bg_timeline_white);
                setTextColorWhite(false);
            }
        } else {
            setLinkageSwitch();
            if ("1".equals(timeAxisInfo.getIsUse())) {
                clTimeActionItem.setBackgroundResource(R.drawable.bg_timeline_linkage);
                setTextColorWhite(true);
            } else {
                clTimeActionItem.setBackgroundResource(R.drawable.bg_timeline_white);
                setTextColorWhite(false);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The new state is written into the shared entry first, so initItemStates reads the
        // updated value.
        timeAxisInfo.setIsUse(isChecked ? "1" : "0");
        initItemStates();

        if (listener != null)
            listener.onCheckedChanged(buttonView, isChecked);
    }

    /**
     * Copies the switch position back into the entry, the reverse of initSwitch, without restyling
     * or notifying anyone.
     */
    public void setDefault() {
        timeAxisInfo.setIsUse(swAction.isChecked() ? "1" : "0");
    }

    public void setListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * History entries get a non-clickable switch; the entry is stored before initData reads it.
     */
    public void setTimeAxisInfo(TimeAxisInfo timeAxisInfo, boolean isHistory) {
        this.timeAxisInfo = timeAxisInfo;
        swAction.setClickable(!isHistory);
        initData();
    }

    /**
     * Flips the switch silently: the entry's isUse and the card style stay unchanged until
     * setDefault or a rebind.
     */
    public void toggle() {
        swAction.setOnCheckedChangeListener(null);
        swAction.toggle();
        swAction.setOnCheckedChangeListener(this);
    }
}
