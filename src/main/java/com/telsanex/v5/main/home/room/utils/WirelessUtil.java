/*
 * Maps an integer device type code, together with online or on flags and a device's integer state,
 * to the status text and icon resource ids shown for a device. A single lazily created instance,
 * reached through getInstance, has no instance fields, so its methods can be called in any order.
 * getDeviceValue reads string resources through the supplied Context, while the three icon methods
 * return resource ids for the caller to load. For every type code, the offline icon from
 * getTypeIcon, the result of getTypeDefaultIcon and the off icon from getTimeLineTypeIcon are the
 * same black drawable.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;

/**
 * Each result depends only on the arguments and the app's resources, so the shared instance serves
 * only as a way to reach these methods.
 */
public class WirelessUtil {
    /**
     * volatile makes the reference written inside the lock visible to threads doing the unlocked
     * first check in getInstance, so they do not see a partly constructed instance.
     */
    private volatile static WirelessUtil util;
    /**
     * Private lock object used only by getInstance, so code outside the class cannot synchronize
     * on the same monitor.
     */
    private static final Object object = new Object();

    /**
     * Private so that other classes must go through getInstance.
     */
    private WirelessUtil() {
    }

    public static WirelessUtil getInstance() {
        // The first check runs without locking, so calls made after creation return at once
        // without synchronizing.
        if (util == null) {
            synchronized (object) {
                // The second check inside the lock matters when two threads both saw null above:
                // the first to enter creates the instance and the second reuses it.
                if (util == null) {
                    util = new WirelessUtil();
                }
            }
        }
        // Every call after the first returns the same instance.
        return util;
    }

    /**
     * 获取需要展示的无线模块开关状态
     *
     * @param isOnline 设备是否在线
     */
    public String getDeviceValue(Context context, TbDevice device, boolean isOnline, int type) {
        // Offline is checked first, and then neither type nor device is read, so device may be
        // null in that case. Online, the type code selects one of four rules: a fixed open text, a
        // two-state reading of getStateInt, a three-state reading, or the plain online text for
        // any other code.
        if (isOnline) {
            // Type 5002 always reports open while online, without consulting the device state.
            if (type == 5002) {
                return context.getResources().getString(R.string.device_open);
            } else if (type == 5003 || type == 5004 || type == 5011 || type == 5012 || type == 5035) {
                // device must be non-null here because getStateInt is called on it.
                int valueInt = device.getStateInt();
                // Only state 1 reads as open, so 0, 2 or any other value gives the close text.
                if (valueInt==1){
                    return context.getResources().getString(R.string.device_open);
                }else {
                    return context.getResources().getString(R.string.device_close);
                }
           } else if (type == 5001 || type == 5010) {
                // For these two codes the device state is read as three-way, so device must be
                // non-null here too.
                int valueInt = device.getStateInt();
                // States 0 and 1 both mean open and 2 means pause; for example, state 2 gives the
                // pause text, while 3 or -1 falls through to the close text.
                if (valueInt == 0 || valueInt == 1) {
                    return context.getResources().getString(R.string.device_open);
                } else if (valueInt == 2) {
                    return context.getResources().getString(R.string.device_pause);
                } else {
                    return context.getResources().getString(R.string.device_close);
                }
            } else {
                // Every online code not matched above, such as 5005 or 5020, shows the generic
                // online text instead of a switch state, and its device state is not read.
                return context.getResources().getString(R.string.device_online);
            }
        } else {
            // The offline title does not depend on the type, so all offline devices show the same
            // text.
            return context.getResources().getString(R.string.device_offline_title);
        }
    }

    /**
     * Chooses an icon by exact match on the type code. Each code has an on drawable for online and
     * a black drawable for offline, and the result is a drawable resource id for the caller to
     * load.
     */
    public int getTypeIcon(boolean isOnline, int type) {
        if (type == 5001) {
            return isOnline ? R.drawable.icon_equipment_curtain_rfchuanglian_on : R.drawable.icon_equipment_curtain_rfchuanglian_black;
        } else if (type == 5002) {
            return isOnline ? R.drawable.icon_equipment_remote_rfwuxianyijian_on : R.drawable.icon_equipment_remote_rfwuxianyijian_black;
        } else if (type == 5003) {
            return isOnline ? R.drawable.icon_equipment_remote_rfpower_on : R.drawable.icon_equipment_remote_rfpower_black;
        } else if (type == 5004) {
            return isOnline ? R.drawable.icon_equipment_remote_rfwuxianerjian_on : R.drawable.icon_equipment_remote_rfwuxianerjian_black;
        } else if (type == 5005) {
            return isOnline ? R.drawable.icon_equipment_remote_rfwuxiansanjian_on : R.drawable.icon_equipment_remote_rfwuxiansanjian_black;
        } else if (type == 5006) {
            return isOnline ? R.drawable.icon_equipment_remote_rfwuxianqijian_on : R.drawable.icon_equipment_remote_rfwuxianqijian_black;
        } else if (type == 5010) {
            return isOnline ? R.drawable.icon_equipment_curtain_rfjuanlian_on : R.drawable.icon_equipment_curtain_rfjuanlian_black;
        } else if (type == 5011) {
            return isOnline ? R.drawable.icon_equipment_light_rfdefault_on : R.drawable.icon_equipment_light_rfdefault_black;
        } else if (type == 5012) {
            return isOnline ? R.drawable.icon_equipment_light_rfshedeng_on : R.drawable.icon_equipment_light_rfshedeng_black;
        } else if (type == 5013) {
            return isOnline ? R.drawable.icon_equipment_light_rfbideng_on : R.drawable.icon_equipment_light_rfbideng_black;
        } else if (type == 5014) {
            return isOnline ? R.drawable.icon_equipment_light_rfdengdai_on : R.drawable.icon_equipment_light_rfdengdai_black;
        } else if (type == 5015) {
            return isOnline ? R.drawable.icon_equipment_light_rfshuijingdeng_on : R.drawable.icon_equipment_light_rfshuijingdeng_black;
        } else if (type == 5016) {
            return isOnline ? R.drawable.icon_equipment_light_rfxingkongdeng_on : R.drawable.icon_equipment_light_rfxingkongdeng_black;
        } else if (type == 5017 || type == 5029) {
            return isOnline ? R.drawable.icon_equipment_light_rfjingdeng_on : R.drawable.icon_equipment_light_rfjingdeng_black;
        } else if (type == 5019) {
            return isOnline ? R.drawable.icon_equipment_remote_rfyinshuiji_on : R.drawable.icon_equipment_remote_rfyinshuiji_black;
        } else if (type == 5020) {
            return isOnline ? R.drawable.icon_equipment_remote_rfdianfengshan_on : R.drawable.icon_equipment_remote_rfdianfengshan_black;
        } else if (type == 5021) {
            return isOnline ? R.drawable.icon_equipment_remote_rfdianfanbao_on : R.drawable.icon_equipment_remote_rfdianfanbao_black;
        } else if (type == 5022) {
            return isOnline ? R.drawable.icon_equipment_remote_rfpaifnegshan_on : R.drawable.icon_equipment_remote_rfpaifnegshan_black;
        } else if (type == 5023) {
            return isOnline ? R.drawable.icon_equipment_remote_rfjiashiqi_on : R.drawable.icon_equipment_remote_rfjiashiqi_black;
        } else if (type == 5024) {
            return isOnline ? R.drawable.icon_equipment_remote_rfreshuiqi_on : R.drawable.icon_equipment_remote_rfreshuiqi_black;
        } else if (type == 5025) {
            return isOnline ? R.drawable.icon_equipment_remote_rfshexiangtou_on : R.drawable.icon_equipment_remote_rfshexiangtou_black;
        } else if (type == 5026) {
            return isOnline ? R.drawable.icon_equipment_remote_rfbaojingqi_on : R.drawable.icon_equipment_remote_rfbaojingqi_black;
        } else if (type == 5027) {
            return isOnline ? R.drawable.icon_equipment_light_rfbeijingdeng_on : R.drawable.icon_equipment_light_rfbeijingdeng_black;
        } else if (type == 5028) {
            return isOnline ? R.drawable.icon_equipment_light_rfdideng_on : R.drawable.icon_equipment_light_rfdideng_black;
        } else if (type == 5030) {
            return isOnline ? R.drawable.icon_equipment_light_rfludeng_on : R.drawable.icon_equipment_light_rfludeng_black;
        } else if (type == 5031) {
            return isOnline ? R.drawable.icon_equipment_light_rflvhuadeng_on : R.drawable.icon_equipment_light_rflvhuadeng_black;
        } else if (type == 5032) {
            return isOnline ? R.drawable.icon_equipment_light_rftaideng_on : R.drawable.icon_equipment_light_rftaideng_black;
        } else if (type == 5033) {
            return isOnline ? R.drawable.icon_equipment_light_rftongdeng_on : R.drawable.icon_equipment_light_rftongdeng_black;
        } else if (type == 5034) {
            return isOnline ? R.drawable.icon_equipment_light_rfyuanbideng_on : R.drawable.icon_equipment_light_rfyuanbideng_black;
        } else if (type == 5035) {
            return isOnline ? R.drawable.icon_equipment_audio_rftouyingmu_on : R.drawable.icon_equipment_audio_rftouyingmu_black;
        } else {
            return isOnline ? R.drawable.icon_equipment_light_rfdefault_on : R.drawable.icon_equipment_light_rfdefault_black;
        }
    }

    /**
     * Offline-only counterpart of getTypeIcon: for every type code it returns the same black
     * drawable as getTypeIcon(false, type). A code added to one chain must also be added to the
     * other to keep the two matching.
     */
    public int getTypeDefaultIcon(int type) {
        if (type == 5001) {
            return R.drawable.icon_equipment_curtain_rfchuanglian_black;
        } else if (type == 5002) {
            return R.drawable.icon_equipment_remote_rfwuxianyijian_black;
        } else if (type == 5003) {
            return R.drawable.icon_equipment_remote_rfpower_black;
        } else if (type == 5004) {
            return R.drawable.icon_equipment_remote_rfwuxianerjian_black;
        } else if (type == 5005) {
            return R.drawable.icon_equipment_remote_rfwuxiansanjian_black;
        } else if (type == 5006) {
            return R.drawable.icon_equipment_remote_rfwuxianqijian_black;
        } else if (type == 5010) {
            return R.drawable.icon_equipment_curtain_rfjuanlian_black;
        } else if (type == 5011) {
            return R.drawable.icon_equipment_light_rfdefault_black;
        } else if (type == 5012) {
            return R.drawable.icon_equipment_light_rfshedeng_black;
        } else if (type == 5013) {
            return R.drawable.icon_equipment_light_rfbideng_black;
        } else if (type == 5014) {
            return R.drawable.icon_equipment_light_rfdengdai_black;
        } else if (type == 5015) {
            return R.drawable.icon_equipment_light_rfshuijingdeng_black;
        } else if (type == 5016) {
            return R.drawable.icon_equipment_light_rfxingkongdeng_black;
        } else if (type == 5017 || type == 5029) {
            return R.drawable.icon_equipment_light_rfjingdeng_black;
        } else if (type == 5019) {
            return R.drawable.icon_equipment_remote_rfyinshuiji_black;
        } else if (type == 5020) {
            return R.drawable.icon_equipment_remote_rfdianfengshan_black;
        } else if (type == 5021) {
            return R.drawable.icon_equipment_remote_rfdianfanbao_black;
        } else if (type == 5022) {
            return R.drawable.icon_equipment_remote_rfpaifnegshan_black;
        } else if (type == 5023) {
            return R.drawable.icon_equipment_remote_rfjiashiqi_black;
        } else if (type == 5024) {
            return R.drawable.icon_equipment_remote_rfreshuiqi_black;
        } else if (type == 5025) {
            return R.drawable.icon_equipment_remote_rfshexiangtou_black;
        } else if (type == 5026) {
            return R.drawable.icon_equipment_remote_rfbaojingqi_black;
        } else if (type == 5027) {
            return R.drawable.icon_equipment_light_rfbeijingdeng_black;
        } else if (type == 5028) {
            return R.drawable.icon_equipment_light_rfdideng_black;
        } else if (type == 5030) {
            return R.drawable.icon_equipment_light_rfludeng_black;
        } else if (type == 5031) {
            return R.drawable.icon_equipment_light_rflvhuadeng_black;
        } else if (type == 5032) {
            return R.drawable.icon_equipment_light_rftaideng_black;
        } else if (type == 5033) {
            return R.drawable.icon_equipment_light_rftongdeng_black;
        } else if (type == 5034) {
            return R.drawable.icon_equipment_light_rfyuanbideng_black;
        } else if (type == 5035) {
            return R.drawable.icon_equipment_audio_rftouyingmu_black;
        } else {
            return R.drawable.icon_equipment_light_rfdefault_black;
        }
    }

    /**
     * The on result is an R.mipmap id and the off result an R.drawable id, so the caller must load
     * the returned int in a way that works for both resource kinds. For every code, the off icons
     * are the same as those from getTypeDefaultIcon.
     */
    public int getTimeLineTypeIcon(boolean isOn, int type){
        // For 5001, 5003, 5010, 5011 and the fallback, the on icon is a _group image, and every
        // other listed code uses an _on2 image.
        if (type == 5001) {
            return isOn ? R.mipmap.icon_equipment_curtain_rfchuanglian_group : R.drawable.icon_equipment_curtain_rfchuanglian_black;
        } else if (type == 5002) {
            return isOn ? R.mipmap.icon_equipment_remote_rfwuxianyijian_on2 : R.drawable.icon_equipment_remote_rfwuxianyijian_black;
        } else if (type == 5003) {
            return isOn ? R.mipmap.icon_equipment_remote_rfpower_group : R.drawable.icon_equipment_remote_rfpower_black;
        } else if (type == 5004) {
            return isOn ? R.mipmap.icon_equipment_remote_rfwuxianerjian_on2 : R.drawable.icon_equipment_remote_rfwuxianerjian_black;
        } else if (type == 5005) {
            return isOn ? R.mipmap.icon_equipment_remote_rfwuxiansanjian_on2 : R.drawable.icon_equipment_remote_rfwuxiansanjian_black;
        } else if (type == 5006) {
            return isOn ? R.mipmap.icon_equipment_remote_rfwuxianqijian_on2 : R.drawable.icon_equipment_remote_rfwuxianqijian_black;
        } else if (type == 5010) {
            return isOn ? R.mipmap.icon_equipment_curtain_rfjuanlian_group : R.drawable.icon_equipment_curtain_rfjuanlian_black;
        } else if (type == 5011) {
            return isOn ? R.mipmap.icon_equipment_light_rfdefault_group : R.drawable.icon_equipment_light_rfdefault_black;
        } else if (type == 5012) {
            return isOn ? R.mipmap.icon_equipment_light_rfshedeng_on2 : R.drawable.icon_equipment_light_rfshedeng_black;
        } else if (type == 5013) {
            return isOn ? R.mipmap.icon_equipment_light_rfbideng_on2 : R.drawable.icon_equipment_light_rfbideng_black;
        } else if (type == 5014) {
            return isOn ? R.mipmap.icon_equipment_light_rfdengdai_on2 : R.drawable.icon_equipment_light_rfdengdai_black;
        } else if (type == 5015) {
            return isOn ? R.mipmap.icon_equipment_light_rfshuijingdeng_on2 : R.drawable.icon_equipment_light_rfshuijingdeng_black;
        } else if (type == 5016) {
            return isOn ? R.mipmap.icon_equipment_light_rfxingkongdeng_on2 : R.drawable.icon_equipment_light_rfxingkongdeng_black;
        } else if (type == 5017 || type == 5029) {
            return isOn ? R.mipmap.icon_equipment_light_rfjingdeng_on2 : R.drawable.icon_equipment_light_rfjingdeng_black;
        } else if (type == 5019) {
            return isOn ? R.mipmap.icon_equipment_remote_rfyinshuiji_on2 : R.drawable.icon_equipment_remote_rfyinshuiji_black;
        } else if (type == 5020) {
            return isOn ? R.mipmap.icon_equipment_remote_rfdianfengshan_on2 : R.drawable.icon_equipment_remote_rfdianfengshan_black;
        } else if (type == 5021) {
            return isOn ? R.mipmap.icon_equipment_remote_rfdianfanbao_on2 : R.drawable.icon_equipment_remote_rfdianfanbao_black;
        } else if (type == 5022) {
            return isOn ? R.mipmap.icon_equipment_remote_rfpaifnegshan_on2 : R.drawable.icon_equipment_remote_rfpaifnegshan_black;
        } else if (type == 5023) {
            return isOn ? R.mipmap.icon_equipment_remote_rfjiashiqi_on2 : R.drawable.icon_equipment_remote_rfjiashiqi_black;
        } else if (type == 5024) {
            return isOn ? R.mipmap.icon_equipment_remote_rfreshuiqi_on2 : R.drawable.icon_equipment_remote_rfreshuiqi_black;
        } else if (type == 5025) {
            return isOn ? R.mipmap.icon_equipment_remote_rfshexiangtou_on2 : R.drawable.icon_equipment_remote_rfshexiangtou_black;
        } else if (type == 5026) {
            return isOn ? R.mipmap.icon_equipment_remote_rfbaojingqi_on2 : R.drawable.icon_equipment_remote_rfbaojingqi_black;
        } else if (type == 5027) {
            return isOn ? R.mipmap.icon_equipment_light_rfbeijingdeng_on2 : R.drawable.icon_equipment_light_rfbeijingdeng_black;
        } else if (type == 5028) {
            return isOn ? R.mipmap.icon_equipment_light_rfdideng_on2 : R.drawable.icon_equipment_light_rfdideng_black;
        } else if (type == 5030) {
            return isOn ? R.mipmap.icon_equipment_light_rfludeng_on2 : R.drawable.icon_equipment_light_rfludeng_black;
        } else if (type == 5031) {
            return isOn ? R.mipmap.icon_equipment_light_rflvhuadeng_on2 : R.drawable.icon_equipment_light_rflvhuadeng_black;
        } else if (type == 5032) {
            return isOn ? R.mipmap.icon_equipment_light_rftaideng_on2 : R.drawable.icon_equipment_light_rftaideng_black;
        } else if (type == 5033) {
            return isOn ? R.mipmap.icon_equipment_light_rftongdeng_on2 : R.drawable.icon_equipment_light_rftongdeng_black;
        } else if (type == 5034) {
            return isOn ? R.mipmap.icon_equipment_light_rfyuanbideng_on2 : R.drawable.icon_equipment_light_rfyuanbideng_black;
        } else if (type == 5035) {
            return isOn ? R.mipmap.icon_equipment_audio_rftouyingmu_on2 : R.drawable.icon_equipment_audio_rftouyingmu_black;
        } else {
            // Unlisted codes such as 5018 share the pair used by 5011, so here they show the same
            // on and off icons as that code.
            return isOn ? R.mipmap.icon_equipment_light_rfdefault_group : R.drawable.icon_equipment_light_rfdefault_black;
        }
    }
}
