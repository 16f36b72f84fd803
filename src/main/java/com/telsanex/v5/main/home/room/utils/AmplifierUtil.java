/*
 * Turns an audio device's online and open flags and its type code into a status string and a
 * drawable id for display. Callers get the one shared instance from getInstance and pass the
 * Context, device and flags on every call. The object holds no per-device state, so each result
 * depends only on the arguments. getDeviceValue prefers a mapped sound-source label over generic
 * open text, and getTypeIcon picks an on, off or black icon for each type code.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;
import com.telsanex.v5.util.MusicOperateValueUtils;

public class AmplifierUtil {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile AmplifierUtil util = null;
    private static final Object object = new Object();
    private AmplifierUtil(){

    }
    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static AmplifierUtil getInstance() {
        if(util==null){
            synchronized (object){
                if(util==null){
                    util = new AmplifierUtil ();
                }
            }
        }
        return util;
    }

    /**
     *
     * @param isOnLine  是否在线
     * @param isOpen    是否开启
     */
    public String getDeviceValue(Context context, TbDevice device, boolean isOnLine, boolean isOpen, int type) {
        String value;
        if (isOnLine) {//在线
            // These four types always show the plain online text, so their open or closed state
            // never appears in the status.
            if (9149 == type || 9169 == type || 9179 == type || 9189 == type) {
                value = context.getResources().getString(R.string.device_online);
            } else {
                if (isOpen) {
                    // An empty soundsource skips the map lookup. An unmapped key leaves source
                    // null. In both cases the code falls through to the play, pause or open text.
                    String soundsource = device.getValue("soundsource");
                    String source = null;
                    if (!TextUtils.isEmpty(soundsource)) {
                        source = MusicOperateValueUtils.getMusicSourceMap().get(soundsource);
                    }
                    if (!TextUtils.isEmpty(source)) {
                        value = source;
                    } else {
                        // Only type 9159 reads playstate; exactly "1" gives the play text and any
                        // other value gives the pause text.
                        if (9159 == type) {
                            String playstate = device.getValue("playstate");
                            if (playstate.equals("1")) {
                                value = context.getResources().getString(R.string.yz_play);//播放状态
                            } else {
                                value = context.getResources().getString(R.string.yz_pause);//暂停状态
                            }
                        } else {
                            value = context.getResources().getString(R.string.device_open);
                        }
                    }
                } else {
                    value = context.getResources().getString(R.string.device_close);
                }
            }
        } else {
            // Offline wins over both type and isOpen.
            value = context.getResources().getString(R.string.device_offline_title);
        }
        return value;
    }

    /**
     * isOpen only matters for 9159, 9149 and unlisted types. 9169, 9179 and 9189 choose on or off
     * from online state alone and have no black icon. For example, type 9169 online and closed
     * gives the gongfang_on icon.
     */
    public int getTypeIcon(boolean isOnline, boolean isOpen, int type) {
        int icon;
        if (type == 9159) {
            //播放器
            if (isOnline) {
                if (isOpen) {
                    icon = R.drawable.icon_equipment_audio_bofangqi_on;
                } else {
                    icon = R.drawable.icon_equipment_audio_bofangqi_off;
                }
            } else {
                icon = R.drawable.icon_equipment_audio_bofangqi_black;
            }
        } else if (type == 9169) {
            //功放
            if (isOnline) {
                icon = R.drawable.icon_equipment_audio_gongfang_on;
            } else {
                icon = R.drawable.icon_equipment_audio_gongfang_off;
            }
        } else if (type == 9179) {
            //投影仪
            if (isOnline) {
                icon = R.drawable.icon_equipment_audio_touyingyi_on;
            } else {
                icon = R.drawable.icon_equipment_audio_touyingyi_off;
            }
        } else if (type == 9189) {
            //视讯
            if (isOnline) {
                icon = R.drawable.icon_equipment_audio_shixuqi_on;
            } else {
                icon = R.drawable.icon_equipment_audio_shixuqi_off;
            }

        } else if (type == 9149) {
            //音响
            if (isOnline) {
                if (isOpen) {
                    icon = R.drawable.icon_equipment_audio_music_on;
                } else {
                    icon = R.drawable.icon_equipment_audio_music_off;
                }

            } else {
                icon = R.drawable.icon_equipment_audio_music_black;
            }
        } else {
            //音响
            if (isOnline) {
                // Any unlisted type code lands here and gets the same music icons as 9149. For
                // example, type 0 offline gives music_black.
                if (isOpen) {
                    icon = R.drawable.icon_equipment_audio_music_on;
                } else {
                    icon = R.drawable.icon_equipment_audio_music_off;
                }

            } else {
                icon = R.drawable.icon_equipment_audio_music_black;
            }
        }
        return icon;
    }
}
