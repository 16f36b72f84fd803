/*
 * Declares an empty activity class with no members or behavior.
 */
package com.telsanex.v5.main.home.room.activity;

public class DeviceActivity {}
