/*
 * Holds the C2D_MESSAGE permission name string as a constant.
 */
package com.telsanex.v3;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.telsanex.v3.permission.C2D_MESSAGE";
    }
}
