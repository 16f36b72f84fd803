/*
 * Holds no fields or methods, so an instance carries nothing beyond its type.
 */
package com.telsanex.networkmodule.event;

public class AsyncDataEvent {
}
