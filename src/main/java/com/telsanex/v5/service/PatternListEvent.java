package com.telsanex.v5.service;

/**
 * 情景列表事件
 */
public class PatternListEvent {
}
