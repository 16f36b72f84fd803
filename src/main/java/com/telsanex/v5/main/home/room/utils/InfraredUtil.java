/*
 * Maps a device's class code and its online or on state to a status string and to icon resource
 * ids. One lazily created shared instance is handed out by getInstance. The class has no instance
 * fields, so each method's result depends only on its arguments. getDeviceValue reads the device's
 * state integer only for a few type codes. The three icon methods pick from the same set of class
 * codes, and each falls back to a default icon for any code not listed. For each code, the offline
 * icon from getTimeLineTypeIcon and the off icon from getTypeIcon are the same black drawable that
 * getTypeDefaultIcon returns.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;

public class InfraredUtil {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check of getInstance also
     * sees the fully constructed object.
     */
    private static volatile InfraredUtil util;
    /**
     * Lock used only by getInstance; because it is private, outside code cannot take the same
     * monitor.
     */
    private static final Object object = new Object();

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private InfraredUtil() {
    }

    /**
     * Double-checked locking: the first null test skips the lock once the instance exists. The
     * second test, inside the lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static InfraredUtil getInstance() {
        if (util == null) {
            synchronized (object) {
                if (util == null) {
                    util = new InfraredUtil();
                }
            }
        }

        return util;
    }

    /**
     * Returns the offline string whenever isOnline is false, whatever the type. When online, the
     * type code picks the text, and only types 4032 and 4026 call tbDevice.getStateInt().
     */
    public String getDeviceValue(Context context, TbDevice tbDevice, boolean isOnline, boolean isOn, int type) {
        String result;
        if (isOnline) {
            // Types 4006 and 4030 show the open string whenever online, whatever the device state.
            if (type == 4006 || type == 4030) {
                result = context.getResources().getString(R.string.device_open);
            } else if (type == 4032) {
                // State 1 gives the close string; any other state, such as 0 or 2, gives the
                // infrared_default string.
                if (tbDevice.getStateInt() == 1) {
                    result = context.getResources().getString(R.string.device_close);
                } else {
                    result = context.getResources().getString(R.string.infrared_default);
                }
            } else if (type == 4026) {
                // States 0 and 1 both map to the open string and 2 maps to pause; anything else,
                // for example 3 or -1, falls to the close string.
                switch (tbDevice.getStateInt()) {
                    case 0:
                    case 1:
                        result = context.getResources().getString(R.string.device_open);
                        break;
                    case 2:
                        result = context.getResources().getString(R.string.device_pause);
                        break;
                    default:
                        result = context.getResources().getString(R.string.device_close);
                        break;
                }
            } else {
                // Every other online type, including codes not listed anywhere in this class,
                // shows the generic online string.
                result = context.getResources().getString(R.string.device_online);
            }
        } else {
            result = context.getResources().getString(R.string.device_offline_title);
        }
        return result;
    }


    /**
     * Online icons come from the mipmap resources with the on2 suffix, offline ones from the
     * drawable black set. An unlisted code such as 4001 falls through to the default pair at the
     * end.
     */
    public int getTimeLineTypeIcon(boolean isOnline, int deviceClass) {
        if (deviceClass == 4002) {
            if (isOnline) return R.mipmap.icon_equipment_audio_ritv_on2;
            else return R.drawable.icon_equipment_audio_ritv_black;
        } else if (deviceClass == 4003) {
            if (isOnline)
                return R.mipmap.icon_equipment_remote_rihongwaikongtiaoyaokong_on2;
            else return R.drawable.icon_equipment_remote_rihongwaikongtiaoyaokong_black;
        } else if (deviceClass == 4006) {
            if (isOnline) return R.mipmap.icon_equipment_remote_rihongwaiyijian_on2;
            else return R.drawable.icon_equipment_remote_rihongwaiyijian_black;
        } else if (deviceClass == 4007) {
            if (isOnline) return R.mipmap.icon_equipment_remote_rihongwaiqijian_on2;
            else return R.drawable.icon_equipment_remote_rihongwaiqijian_black;
        } else if (deviceClass == 4009) {
            if (isOnline) return R.mipmap.icon_equipment_remote_rihongwaijiujian_on2;
            else return R.drawable.icon_equipment_remote_rihongwaijiujian_black;
        } else if (deviceClass == 4018) {
            if (isOnline) return R.mipmap.icon_equipment_remote_rihongwaishibajian_on2;
            else return R.drawable.icon_equipment_remote_rihongwaishibajian_black;
        } else if (deviceClass == 4024) {
            if (isOnline) return R.mipmap.icon_equipment_remote_rihongwaiershisijian_on2;
            else return R.drawable.icon_equipment_remote_rihongwaiershisijian_black;
        } else if (deviceClass == 4025) {
            if (isOnline) return R.mipmap.icon_equipment_audio_ribofangqi_on2;
            else return R.drawable.icon_equipment_audio_ribofangqi_black;
        } else if (deviceClass == 4026) {
            if (isOnline) return R.mipmap.icon_equipment_audio_ritouyingmu_on2;
            else return R.drawable.icon_equipment_audio_ritouyingmu_black;
        } else if (deviceClass == 4027) {
            if (isOnline) return R.mipmap.icon_equipment_audio_ritouyingyi_on2;
            else return R.drawable.icon_equipment_audio_ritouyingyi_black;
        } else if (deviceClass == 4028) {
            if (isOnline) return R.mipmap.icon_equipment_audio_rigongfang_on2;
            else return R.drawable.icon_equipment_audio_rigongfang_black;
        } else if (deviceClass == 4029) {
            if (isOnline) return R.mipmap.icon_equipment_audio_rimusic_on2;
            else return R.drawable.icon_equipment_audio_rimusic_black;
        } else if (deviceClass == 4030) {
            if (isOnline) return R.mipmap.icon_equipment_remote_rihongwainuanqipian_on2;
            else return R.drawable.icon_equipment_remote_rihongwainuanqipian_black;
        } else if (deviceClass == 4032) {
            if (isOnline) return R.mipmap.icon_equipment_remote_rihongwaizhongyangkongtiao_on2;
            else return R.drawable.icon_equipment_remote_rihongwaizhongyangkongtiao_black;
        } else {
            // Fallback for any code not matched above, in both online and offline state.
            if (isOnline) return R.mipmap.icon_equipment_remote_rihongwaidefault_on2;
            else return R.drawable.icon_equipment_remote_ridefault_black;
        }
    }

    /**
     * Uses the same code table as getTimeLineTypeIcon but ignores state, always returning the
     * black drawable that method gives when offline.
     */
    public int getTypeDefaultIcon(int deviceClass) {
        if (deviceClass == 4002) {
            return R.drawable.icon_equipment_audio_ritv_black;
        } else if (deviceClass == 4003) {
            return R.drawable.icon_equipment_remote_rihongwaikongtiaoyaokong_black;
        } else if (deviceClass == 4006) {
            return R.drawable.icon_equipment_remote_rihongwaiyijian_black;
        } else if (deviceClass == 4007) {
            return R.drawable.icon_equipment_remote_rihongwaiqijian_black;
        } else if (deviceClass == 4009) {
            return R.drawable.icon_equipment_remote_rihongwaijiujian_black;
        } else if (deviceClass == 4018) {
            return R.drawable.icon_equipment_remote_rihongwaishibajian_black;
        } else if (deviceClass == 4024) {
            return R.drawable.icon_equipment_remote_rihongwaiershisijian_black;
        } else if (deviceClass == 4025) {
            return R.drawable.icon_equipment_audio_ribofangqi_black;
        } else if (deviceClass == 4026) {
            return R.drawable.icon_equipment_audio_ritouyingmu_black;
        } else if (deviceClass == 4027) {
            return R.drawable.icon_equipment_audio_ritouyingyi_black;
        } else if (deviceClass == 4028) {
            return R.drawable.icon_equipment_audio_rigongfang_black;
        } else if (deviceClass == 4029) {
            return R.drawable.icon_equipment_audio_rimusic_black;
        } else if (deviceClass == 4030) {
            return R.drawable.icon_equipment_remote_rihongwainuanqipian_black;
        } else if (deviceClass == 4032) {
            return R.drawable.icon_equipment_remote_rihongwaizhongyangkongtiao_black;
        } else {
            return R.drawable.icon_equipment_remote_ridefault_black;
        }
    }

    /**
     * Keyed on isOn rather than online state, with every icon taken from drawables. On gives the
     * _on icon; off gives the black icon that getTypeDefaultIcon returns for the same code.
     * Unlisted codes get the default pair.
     */
    public int getTypeIcon(boolean isOn, int deviceClass) {
        if (deviceClass == 4002) {
            if (isOn) return R.drawable.icon_equipment_audio_ritv_on;
            else return R.drawable.icon_equipment_audio_ritv_black;
        } else if (deviceClass == 4003) {
            if (isOn) return R.drawable.icon_equipment_remote_rihongwaikongtiaoyaokong_on;
            else return R.drawable.icon_equipment_remote_rihongwaikongtiaoyaokong_black;
        } else if (deviceClass == 4006) {
            if (isOn) return R.drawable.icon_equipment_remote_rihongwaiyijian_on;
            else return R.drawable.icon_equipment_remote_rihongwaiyijian_black;
        } else if (deviceClass == 4007) {
            if (isOn) return R.drawable.icon_equipment_remote_rihongwaiqijian_on;
            else return R.drawable.icon_equipment_remote_rihongwaiqijian_black;
        } else if (deviceClass == 4009) {
            if (isOn) return R.drawable.icon_equipment_remote_rihongwaijiujian_on;
            else return R.drawable.icon_equipment_remote_rihongwaijiujian_black;
        } else if (deviceClass == 4018) {
            if (isOn) return R.drawable.icon_equipment_remote_rihongwaishibajian_on;
            else return R.drawable.icon_equipment_remote_rihongwaishibajian_black;
        } else if (deviceClass == 4024) {
            if (isOn) return R.drawable.icon_equipment_remote_rihongwaiershisijian_on;
            else return R.drawable.icon_equipment_remote_rihongwaiershisijian_black;
        } else if (deviceClass == 4025) {
            if (isOn) return R.drawable.icon_equipment_audio_ribofangqi_on;
            else return R.drawable.icon_equipment_audio_ribofangqi_black;
        } else if (deviceClass == 4026) {
            if (isOn) return R.drawable.icon_equipment_audio_ritouyingmu_on;
            else return R.drawable.icon_equipment_audio_ritouyingmu_black;
        } else if (deviceClass == 4027) {
            if (isOn) return R.drawable.icon_equipment_audio_ritouyingyi_on;
            else return R.drawable.icon_equipment_audio_ritouyingyi_black;
        } else if (deviceClass == 4028) {
            if (isOn) return R.drawable.icon_equipment_audio_rigongfang_on;
            else return R.drawable.icon_equipment_audio_rigongfang_black;
        } else if (deviceClass == 4029) {
            if (isOn) return R.drawable.icon_equipment_audio_rimusic_on;
            else return R.drawable.icon_equipment_audio_rimusic_black;
        } else if (deviceClass == 4030) {
            if (isOn) return R.drawable.icon_equipment_remote_rihongwainuanqipian_on;
            else return R.drawable.icon_equipment_remote_rihongwainuanqipian_black;
        } else if (deviceClass == 4032) {
            if (isOn) return R.drawable.icon_equipment_remote_rihongwaizhongyangkongtiao_on;
            else return R.drawable.icon_equipment_remote_rihongwaizhongyangkongtiao_black;
        } else {
            if (isOn) return R.drawable.icon_equipment_remote_rihongwaidefault_on;
            else return R.drawable.icon_equipment_remote_ridefault_black;
        }
    }
}
