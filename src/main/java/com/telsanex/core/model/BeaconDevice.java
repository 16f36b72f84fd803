/*
 * Subclass of Device that adds no members and inherits everything.
 */
package com.telsanex.core.model;

public class BeaconDevice extends Device {

}
