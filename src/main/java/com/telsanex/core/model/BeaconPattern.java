/*
 * Subclass of Pattern that adds no members and inherits everything.
 */
package com.telsanex.core.model;

public class BeaconPattern extends Pattern {

}
