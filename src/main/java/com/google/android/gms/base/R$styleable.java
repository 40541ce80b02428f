/*
 * Holds one int array of attribute ids for the SignInButton styleable.
 */
package com.google.android.gms.base;

public final class R$styleable {
    public static final int[] SignInButton = {2130968694, 2130968791, 2130969224};
}
