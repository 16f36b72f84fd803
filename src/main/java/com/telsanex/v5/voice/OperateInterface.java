package com.telsanex.v5.voice;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbPattern;

/**
 * Receives commands parsed from voice results; isOpen is always true for adjustment intents, and
 * slot name and value may be empty.
 */
public interface OperateInterface {

    /**
     * 操作设备
     * @param device                设备
     * @param slotsName             名字
     * @param slotsValue            值
     */
    void onOperateDevicePower(TbDevice device, boolean isOpen, String slotsName, String slotsValue);

    /**
     * 操作设备暂停
     */
    void onOperateDevicePause(TbDevice device);

    /**
     * 操作场景
     */
    void onOperatePattern(TbPattern pattern);
}
