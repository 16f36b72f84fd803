/*
 * Plain holder for two lists, one of device entries and one of pattern entries, where each entry
 * pairs an identifier with a seq string; getters and setters pass the list references straight
 * through, with no copying or sorting.
 */
package com.telsanex.networkmodule.bean.room;

import java.util.List;

public class PopularBody {

    private List<DeviceInfo> devices;
    private List<PatternInfo> patterns;

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public List<PatternInfo> getPatterns() {
        return patterns;
    }

    public void setDevices(List<DeviceInfo> devices) {
        this.devices = devices;
    }

    public void setPatterns(List<PatternInfo> patterns) {
        this.patterns = patterns;
    }

    /**
     * Device entry; seq is kept as a string, so any ordering by it is left to callers.
     */
    public static class DeviceInfo {
        String deviceNo;
        String seq;

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getSeq() {
            return seq;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }
    }

    /**
     * Pattern entry, shaped like DeviceInfo but keyed by patternNo.
     */
    public static class PatternInfo {
        String patternNo;
        String seq;

        public String getPatternNo() {
            return patternNo;
        }

        public String getSeq() {
            return seq;
        }

        public void setPatternNo(String patternNo) {
            this.patternNo = patternNo;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }
    }
}
