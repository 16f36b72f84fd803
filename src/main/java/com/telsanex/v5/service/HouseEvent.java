package com.telsanex.v5.service;

/**
 * 家庭列表事件
 */
public class HouseEvent {
}
