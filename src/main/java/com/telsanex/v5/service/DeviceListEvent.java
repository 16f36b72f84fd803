package com.telsanex.v5.service;

/**
 * 设备列表事件
 */
public class DeviceListEvent {
}
