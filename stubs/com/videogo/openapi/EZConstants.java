// Stand-in for the EZVIZ camera SDK's EZConstants: PTZ, video level and Wi-Fi config enums.
package com.videogo.openapi;

public class EZConstants {

    public enum EZPTZAction {EZPTZActionSTART, EZPTZActionSTOP}

    public enum EZPTZCommand {EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight}

    /** Levels in rising quality; getVideoLevel is the number the camera takes (0 to 3). */
    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET, VIDEO_LEVEL_BALANCED, VIDEO_LEVEL_HD, VIDEO_LEVEL_SUPERCLEAR;

        public int getVideoLevel() {
            return ordinal();
        }
    }

    public enum EZWifiConfigStatus {DEVICE_WIFI_CONNECTING, DEVICE_WIFI_CONNECTED, DEVICE_PLATFORM_REGISTED, TIME_OUT}
}
