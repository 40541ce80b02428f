/*
 * A static block sets a constant to zero and fetches this class's loader.
 */
package com.google.android.gms.internal.base;

public class zac {
    public static final int $r8$clinit;

    static {
        $r8$clinit = 0;
        zac.class.getClassLoader();
    }
}
