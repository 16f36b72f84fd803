/*
 * Static lookup tables for music play modes and music sources, keyed by numeric code strings. One
 * map gives each play-mode code from 1 to 6 a label and an icon, another gives each source code a
 * label and an icon, and a third gives the same source codes their label alone. Each call builds
 * and returns a new HashMap, so a caller can change its copy without affecting later calls. The
 * nested MusicSouce holds a label, a drawable resource id and its own code, which repeats the map
 * key.
 */
package com.telsanex.v5.util;

import com.telsanex.v5.R;

import java.util.HashMap;
import java.util.Map;

public class MusicOperateValueUtils {
    /**
     * The mode map has six entries, keys "1" through "6" with no gaps. Each entry also stores its
     * key, so an entry taken out of the map still knows its code.
     */
    public static Map<String, MusicSouce> getMusicModeBeanMap() {
        Map<String, MusicSouce> musicModeBeanMap = new HashMap<>();
        musicModeBeanMap.put("1", new MusicSouce("单曲播放", R.mipmap.icon_devicecontrol_music_one, "1"));
        musicModeBeanMap.put("2", new MusicSouce("单曲循环", R.mipmap.icon_devicecontrol_music_onecycle, "2"));
        musicModeBeanMap.put("3", new MusicSouce("顺序播放", R.mipmap.icon_devicecontrol_music_order, "3"));
        musicModeBeanMap.put("4", new MusicSouce("目录播放", R.mipmap.icon_devicecontrol_music_catalog, "4"));
        musicModeBeanMap.put("5", new MusicSouce("随机播放", R.mipmap.icon_devicecontrol_music_random, "5"));
        musicModeBeanMap.put("6", new MusicSouce("全部循环", R.mipmap.icon_devicecontrol_music_allcycle, "6"));
        return musicModeBeanMap;
    }

    /**
     * The 23 source codes are sparse (1, 3, 6, 7 … 55), so looking up a missing code such as "2"
     * returns null and callers must handle an absent key.
     */
    public static Map<String, MusicSouce> getMusicSourceBeanMap() {
        Map<String, MusicSouce> musicModeBeanMap = new HashMap<>();
        musicModeBeanMap.put("1", new MusicSouce("USB", R.mipmap.icon_devicecontrol_music_usb, "1"));
        musicModeBeanMap.put("3", new MusicSouce("DVD", R.mipmap.icon_devicecontrol_music_dvd, "3"));
        musicModeBeanMap.put("6", new MusicSouce("AUX", R.mipmap.icon_devicecontrol_music_aux, "6"));
        musicModeBeanMap.put("7", new MusicSouce("IPOD", R.mipmap.icon_devicecontrol_music_ipod, "7"));
        musicModeBeanMap.put("8", new MusicSouce("SD", R.mipmap.icon_devicecontrol_music_sd, "8"));
        musicModeBeanMap.put("9", new MusicSouce("FM", R.mipmap.icon_devicecontrol_music_fm, "9"));
        musicModeBeanMap.put("10", new MusicSouce("BLUE", R.mipmap.icon_devicecontrol_music_bluetooth, "10"));
        musicModeBeanMap.put("19", new MusicSouce("NET1", R.mipmap.icon_devicecontrol_music_net1, "19"));
        musicModeBeanMap.put("21", new MusicSouce("内存", R.mipmap.icon_devicecontrol_music_neicun, "21"));
        musicModeBeanMap.put("22", new MusicSouce("全部", R.mipmap.icon_devicecontrol_music_all, "22"));
        musicModeBeanMap.put("23", new MusicSouce("AUX2", R.mipmap.icon_devicecontrol_music_aux2, "23"));
        musicModeBeanMap.put("24", new MusicSouce("NET2", R.mipmap.icon_devicecontrol_music_net2, "24"));
        musicModeBeanMap.put("25", new MusicSouce("NET3", R.mipmap.icon_devicecontrol_music_net3, "25"));
        musicModeBeanMap.put("36", new MusicSouce("NET-RADIO", R.mipmap.icon_devicecontrol_music_netradio, "36"));
        musicModeBeanMap.put("37", new MusicSouce("CLOUD-MUSIC", R.mipmap.icon_devicecontrol_music_cloudmusic, "37"));
        // Codes 48 to 55 carry style and setting labels rather than input names such as USB or FM.
        musicModeBeanMap.put("48", new MusicSouce("轻音乐", R.mipmap.icon_devicecontrol_music_qingyinyue, "48"));
        musicModeBeanMap.put("49", new MusicSouce("流行", R.mipmap.icon_devicecontrol_music_liuxing, "49"));
        musicModeBeanMap.put("50", new MusicSouce("古典", R.mipmap.icon_devicecontrol_music_gudian, "50"));
        musicModeBeanMap.put("51", new MusicSouce("摇滚", R.mipmap.icon_devicecontrol_music_yaogun, "51"));
        musicModeBeanMap.put("52", new MusicSouce("会客", R.mipmap.icon_devicecontrol_music_huike, "52"));
        musicModeBeanMap.put("53", new MusicSouce("就餐", R.mipmap.icon_devicecontrol_music_jiucan, "53"));
        musicModeBeanMap.put("54", new MusicSouce("娱乐", R.mipmap.icon_devicecontrol_music_yule, "54"));
        musicModeBeanMap.put("55", new MusicSouce("休闲", R.mipmap.icon_devicecontrol_music_xiuxian, "55"));
        return musicModeBeanMap;
    }

    /**
     * Holds the same keys and labels as getMusicSourceBeanMap, without icons. Nothing links the
     * two lists, so a code added to one is not added to the other.
     */
    public static Map<String, String> getMusicSourceMap() {
        Map<String, String> musicModeBeanMap = new HashMap<>();
        musicModeBeanMap.put("1", "USB");
        musicModeBeanMap.put("3", "DVD");
        musicModeBeanMap.put("6", "AUX");
        musicModeBeanMap.put("7", "IPOD");
        musicModeBeanMap.put("8", "SD");
        musicModeBeanMap.put("9", "FM");
        musicModeBeanMap.put("10", "BLUE");
        musicModeBeanMap.put("19", "NET1");
        musicModeBeanMap.put("21", "内存");
        musicModeBeanMap.put("22", "全部");
        musicModeBeanMap.put("23", "AUX2");
        musicModeBeanMap.put("24", "NET2");
        musicModeBeanMap.put("25", "NET3");
        musicModeBeanMap.put("36", "NET-RADIO");
        musicModeBeanMap.put("37", "CLOUD-MUSIC");
        musicModeBeanMap.put("48", "轻音乐");
        musicModeBeanMap.put("49", "流行");
        musicModeBeanMap.put("50", "古典");
        musicModeBeanMap.put("51", "摇滚");
        musicModeBeanMap.put("52", "会客");
        musicModeBeanMap.put("53", "就餐");
        musicModeBeanMap.put("54", "娱乐");
        musicModeBeanMap.put("55", "休闲");
        return musicModeBeanMap;
    }

    /**
     * A mutable holder; setKey can give an entry a code that no longer matches the map key it was
     * stored under.
     */
    public static class MusicSouce {
        private String name;
        /**
         * A drawable id from R.mipmap, used for the icon shown with the label.
         */
        private int res;
        private String key;

        public MusicSouce(String name, int res, String key) {
            this.name = name;
            this.res = res;
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public int getRes() {
            return res;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRes(int res) {
            this.res = res;
        }
    }
}
