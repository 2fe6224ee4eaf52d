package com.taldetia.ezappframework.util;

import android.graphics.Color;

/**
 * A central place for some of the colors for use in drawing
 */
public class ColorConstants {

    /**
     * Color.rgb sets alpha to 255, so these are fully opaque, the same as the argb(255, ...)
     * forms.
     */
    public static final int colorYellowDark = Color.rgb(220, 220, 0);

    // Generic colors
    public static final int colorBlack = Color.argb(255, 0, 0, 0);
    public static final int colorDarkRed = Color.rgb(192, 0, 0);
    public static final int colorOrange = Color.argb(255, 255, 120, 30);
    public static final int colorAmber = Color.rgb(255, 128, 0);

    /**
     * Packs to 0xFF0000FF: alpha in the top byte, then red, green, blue.
     */
    public static final int colorBlue = Color.argb(255, 0, 0, 255);

    public static final int colorGreen = Color.argb(255, 0, 128, 0);
    public static final int colorOlive = Color.argb(255, 192, 192, 0);
    public static final int colorGold = Color.rgb(255, 187, 51);

    // Text of a list on the dark screen background, as on the login screen
    public static final int listTextColor = Color.rgb(255, 255, 0);

    // Further color values that are computed but not exposed
    static {
        Color.argb(255, 255, 192, 0);
        Color.argb(255, 255, 255, 0);
        Color.argb(255, 255, 0, 128);
        Color.argb(255, 0, 176, 80);
        Color.argb(255, 0, 192, 0);
        Color.argb(255, 0, 255, 0);
        Color.argb(255, 0, 255, 128);
        Color.argb(255, 9, 131, 231);
        Color.argb(255, 0, 255, 255);
        Color.rgb(192, 192, 192);
        Color.rgb(255, 255, 0);
        Color.rgb(255, 255, 0);
        Color.rgb(0, 255, 0);
        Color.rgb(0, 255, 0);
    }
}
