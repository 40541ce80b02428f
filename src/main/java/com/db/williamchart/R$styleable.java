/*
 * Groups twelve attribute resource ids into one array, ChartAttrs, read together as a style set.
 */
package com.db.williamchart;

public final class R$styleable {

    public static final int[] ChartAttrs = new int[] { 2130968708, 2130968709, 2130968710, 2130968711, 2130968713, 2130968714, 2130968715, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721 };
}
