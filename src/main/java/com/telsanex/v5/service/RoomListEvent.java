package com.telsanex.v5.service;

/**
 * 房间列表事件
 */
public class RoomListEvent {
}
