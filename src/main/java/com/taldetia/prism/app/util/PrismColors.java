/*
 * Shared colour constants as packed ARGB ints: three named colours and a ten-entry palette given
 * as raw signed int values.
 */
package com.taldetia.prism.app.util;

import android.graphics.Color;

public class PrismColors
{
    /**
     * Color.rgb sets alpha to 255, the same alpha the two argb colours below use.
     */
    public static final int colorYellow = Color.rgb(220, 220, 0);
    public static final int colorNavy   = Color.argb(255, 0, 0, 128);
    public static final int colorGreen  = Color.argb(255, 0, 128, 0);

    public static final int[] colorPalette = new int[] {
            -15658735,
            -15658735,
            -15658735,
            -15658735,
            -1462098,
            -16217870,
            -14592,
            -16730285,
            -15658735,
            -15658735
    };
}
