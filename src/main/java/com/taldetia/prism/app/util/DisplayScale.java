package com.taldetia.prism.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.taldetia.ezappframework.updater.DeviceInfo;
import com.taldetia.ezappframework.updater.DisplayDimens;

/**
 * Display sizes of the app, derived from the device density and the loaded dimension values.
 */

public class DisplayScale
{
   /**
    * All fields are static and shared, keep these defaults until applyDisplayMetrics runs, and are
    * overwritten on every call.
    */
   public static float scaleFactor = 1.6f;
   public static float sizeRatio = 0.8f;            // Applied to the screen size

   public static int scaledWidth = 0;
   public static int scaledHeight = 0;

   public static int densityDimen = 0;              // Depends on the density dpi
   public static int stickyNoteHeight = 0;
   public static int stickyNoteWidth = 0;
   public static int calendarItemSize = 0;
   public static int cel4TitleWidth = 0;
   public static int dTableHeight = 0;
   public static int dTableHeightRatio = 0;
   public static int smallAvatar = 0;
   public static int mediumAvatar = 0;
   public static int largeAvatar = 0;
   public static int halfLargeAvatar = 0;
   public static int hugeAvatar = 0;
   public static int continueDialogWidth = 0;
   public static int continueDialogHeight = 0;
   public static int dateSelWindowWidth = 0;
   public static int dateSelWindowHeight = 0;
   public static int margin_1 = 0;
   public static int margin_2 = 0;
   public static int margin_3 = 0;
   public static int margin_4 = 0;
   public static int margin_5 = 0;
   public static int marginM_1 = 0;
   public static int marginM_2 = 0;
   public static int marginM_3 = 0;
   public static int marginM_4 = 0;
   public static int marginM_5 = 0;
   public static int marginM_6 = 0;
   public static int marginM_7 = 0;
   public static int textViewPeerHeight = 0;
   public static int learnerAreaTitleWidth = 0;
   public static int learnerAreaTitleHeight = 0;
   public static int testHeadTitleWidth = 0;
   public static int learResourceI5 = 0;

    /**
     * Define the metrics of the display based on dpi
     */
    public static void applyDisplayMetrics(Context context)
    {
        // The DisplayDimens values must be loaded before any of the fields below are read.
        DisplayDimens.loadDimensions(context, true);

        // The float divisor avoids integer truncation. For example, 120 dpi gives 1.0, 160 gives
        // about 1.33, 240 gives 2.0 and 480 gives 4.0.
        scaleFactor = DeviceInfo.getDensityDpi()/120.0f;

        // This takes 80% of each screen side, truncated, so 1280x800 becomes 1024x640.
        scaledWidth = (int)(DisplayDimens.screenWidth * sizeRatio);
        scaledHeight = (int)(DisplayDimens.screenHeight * sizeRatio);

        int dateSelWidthMargin = DisplayDimens.fiftyDp;
        int dateSelHeightMargin = DisplayDimens.tenDp;
        int dialogWidthMargin = DisplayDimens.threeHundredDp;
        int dialogHeightMargin = DisplayDimens.fiftyDp;
        int peerTextHeight = DisplayDimens.twentyDp;
        int titleWidth = DisplayDimens.threeHundredDp;
        int tableRowHeight = DisplayDimens.twentyDp;

        // The chained assignments give both fields the same value.
        halfLargeAvatar = mediumAvatar = DisplayDimens.sixtyDp;
        cel4TitleWidth = smallAvatar = DisplayDimens.hundredDp;
        dTableHeightRatio = largeAvatar = DisplayDimens.fiftyDp;
        int halfLargeSize = DisplayDimens.twentyDp;
        hugeAvatar = DisplayDimens.sixtyDp;
        marginM_1 = DisplayDimens.tenDp;
        int wideMargin = DisplayDimens.twoHundredAndFortyDp;
        int mediumMargin = DisplayDimens.hundredAndThirtyDp;
        marginM_4 = DisplayDimens.fourHundredDp;
        stickyNoteWidth = DisplayDimens.seventyFiveDp;
        learResourceI5 = DisplayDimens.fiveDp;
        marginM_2 = DisplayDimens.tenDp;
        marginM_3 = DisplayDimens.twentyDp;
        marginM_5 = DisplayDimens.hundredDp;
        marginM_6 = DisplayDimens.twoHundredAndFiftyDp;
        marginM_7 = DisplayDimens.fiveDp;
        continueDialogHeight = continueDialogWidth = DisplayDimens.hundredDp;
        testHeadTitleWidth = DisplayDimens.thirtyFiveDp;
        int avatarSize = DisplayDimens.sixtyDp;
        textViewPeerHeight = DisplayDimens.twentyDp;
        calendarItemSize = DisplayDimens.tenDp;

        int marginSize = DisplayDimens.hundredDp;
        margin_1 = marginSize;
        margin_2 = marginSize;
        margin_3 = marginSize;
        margin_4 = marginSize;

        // Densities up to 160 dpi (DENSITY_MEDIUM) use the 250dp value, those up to 240 dpi
        // (DENSITY_HIGH) use 175dp, and higher densities use 130dp.
        if (DeviceInfo.getDensityDpi() <= DisplayMetrics.DENSITY_MEDIUM)
            densityDimen = DisplayDimens.twoHundredAndFiftyDp;
        else if (DeviceInfo.getDensityDpi() <= DisplayMetrics.DENSITY_HIGH)
            densityDimen = DisplayDimens.hundredAndSeventyFiveDp;
        else
            densityDimen = DisplayDimens.hundredAndThirtyDp;

        dateSelWindowHeight = dateSelWindowWidth = DisplayDimens.hundredDp;
        learnerAreaTitleHeight = DisplayDimens.twentyDp;
        stickyNoteHeight = DisplayDimens.seventyFiveDp;
        learnerAreaTitleWidth = DisplayDimens.fiftyDp;
        dTableHeight = DisplayDimens.largeDp;
        margin_5 = DisplayDimens.threeHundredAndFiftyDp;
    }
}
