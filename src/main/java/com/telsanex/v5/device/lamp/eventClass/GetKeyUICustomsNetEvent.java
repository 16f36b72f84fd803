/*
 * Declares an empty class with no fields or methods.
 */
package com.telsanex.v5.device.lamp.eventClass;

public class GetKeyUICustomsNetEvent {
}
