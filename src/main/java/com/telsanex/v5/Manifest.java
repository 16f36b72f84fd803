/*
 * Holds permission name strings as constants so code can refer to them without retyping the
 * literal text.
 */
package com.telsanex.v5;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.telsanex.v3.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.telsanex.v3.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.telsanex.v3.permission.MIPUSH_RECEIVE";
  }
}
