/*
 * Has only a private constructor and an unset static instance field.
 */
package com.telsanex.v5.device.lamp.manager;

public class DeviceNetOperateManager {

    private static DeviceNetOperateManager instance;

    private DeviceNetOperateManager() {}
}
