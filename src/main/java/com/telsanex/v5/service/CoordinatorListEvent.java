package com.telsanex.v5.service;

/**
 * 网关列表事件
 */
public class CoordinatorListEvent {
}
