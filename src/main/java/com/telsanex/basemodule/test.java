/*
 * Declares test, an empty public class with no fields or methods.
 */
package com.telsanex.basemodule;

public class test {
}
