/*
 * Holds app-wide pixel sizes in public static fields that other code reads once
 * applyDisplayMetrics has filled them. The method loads the device dimensions for the given
 * context and derives scaleFactor from the density dpi. It scales the screen size by sizeRatio and
 * copies dp-based values from DisplayDimens into the remaining fields, choosing one of them by
 * density band. Until it runs, sizeRatio and scaleFactor keep their defaults and every other field
 * is 0. Each call reassigns every field except sizeRatio.
 */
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
    * Default used only until applyDisplayMetrics runs; it then becomes density dpi divided by 120,
    * so 240 dpi gives 2.0 and 160 dpi gives about 1.33.
    */
   public static float scaleFactor = 1.6f;
   /**
    * Never reassigned in this class, so changing it affects scaledWidth and scaledHeight only on
    * the next applyDisplayMetrics call.
    */
   public static float sizeRatio = 0.8f;            // Applied to the screen size

   /**
    * Screen width times sizeRatio, truncated toward zero by the int cast: with the default ratio a
    * 1080-pixel width gives 864.
    */
   public static int scaledWidth = 0;
   /**
    * Computed the same way from the screen height, so 1920 pixels gives 1536 with the default
    * ratio.
    */
   public static int scaledHeight = 0;

   /**
    * The only field whose value depends on a branch; the other sizes are copied from a single
    * DisplayDimens field regardless of density.
    */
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
   public static int editorWidth = 0;               // Editor popup of a blank
   public static int editorHeight = 0;
   public static int editorPadding = 0;
   public static int mediaWidth = 0;                // Audio/video icon in the text
   public static int mediaHeight = 0;
   public static int narrationWidth = 0;            // Speaker icon in the text
   public static int narrationHeight = 0;
   public static int iconEdgeInset = 0;             // Matching lines end this far inside the icons
   public static int x = 0;                         // Margins of a choice label from its box
   public static int y = 0;
   public static int windowTopOffset = 0;
   public static int hintPadding = 0;
   public static int hintBottomPadding = 0;
   public static int popupWidth = 0;
   public static int popupHeight = 0;
   public static int bottomBarHeight = 0;
   public static int searchMinWidth = 0;
   public static int searchMaxWidth = 0;
   public static int iconSize = 0;
   public static int iconMargin = 0;
   public static int listIconWidth = 0;
   public static int listIconHeight = 0;
   public static int listItemHeight = 0;
   public static int listItemPadding = 0;
   public static int iconWidth = 0;
   public static int iconHeight = 0;
   public static int CHAPTER_ICON_WIDTH = 0;
   public static int CHAPTER_ICON_HEIGHT = 0;
   public static float MARQUEE_TEXT_SIZE = 0;

    /**
     * Define the metrics of the display based on dpi
     */
    public static void applyDisplayMetrics(Context context)
    {
        // Runs before any DisplayDimens field is read below, so every copy in this method uses the
        // dimensions loaded for this context.
        DisplayDimens.loadDimensions(context, true);

        // Float division keeps the fraction, so 320 dpi gives about 2.67 rather than being cut to
        // 2.
        scaleFactor = DeviceInfo.getDensityDpi()/120.0f;

        scaledWidth = (int)(DisplayDimens.screenWidth * sizeRatio);
        scaledHeight = (int)(DisplayDimens.screenHeight * sizeRatio);

        int dateSelWidthMargin = DisplayDimens.fiftyDp;
        int dateSelHeightMargin = DisplayDimens.tenDp;
        int dialogWidthMargin = DisplayDimens.threeHundredDp;
        int dialogHeightMargin = DisplayDimens.fiftyDp;
        int peerTextHeight = DisplayDimens.twentyDp;
        int titleWidth = DisplayDimens.threeHundredDp;
        int tableRowHeight = DisplayDimens.twentyDp;

        // Each chained assignment stores one DisplayDimens value into both fields, so pairs such
        // as mediumAvatar and halfLargeAvatar are always equal after this method.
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

        // margin_1 through margin_4 all take this one value; margin_5 is set separately below from
        // threeHundredAndFiftyDp.
        int marginSize = DisplayDimens.hundredDp;
        margin_1 = marginSize;
        margin_2 = marginSize;
        margin_3 = marginSize;
        margin_4 = marginSize;

        // Both bounds are inclusive: 160 dpi takes twoHundredAndFiftyDp, 240 dpi takes
        // hundredAndSeventyFiveDp, and 320 dpi fails both tests and takes hundredAndThirtyDp.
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

        editorWidth = DisplayDimens.threeHundredDp;
        editorHeight = DisplayDimens.fiftyDp;
        editorPadding = DisplayDimens.tenDp;
        mediaWidth = mediaHeight = DisplayDimens.fortyDp;
        narrationWidth = narrationHeight = DisplayDimens.thirtyDp;
        iconEdgeInset = DisplayDimens.fiveDp;
        x = DisplayDimens.tenDp;
        y = DisplayDimens.fiveDp;
        windowTopOffset = DisplayDimens.hundredDp;
        hintPadding = DisplayDimens.twentyDp;
        hintBottomPadding = DisplayDimens.fortyDp;
        popupWidth = DisplayDimens.sixHundredDp;
        popupHeight = DisplayDimens.fourHundredDp;
        bottomBarHeight = DisplayDimens.eightyDp;
        searchMinWidth = DisplayDimens.twoHundredDp;
        searchMaxWidth = DisplayDimens.sixHundredDp;
        iconSize = DisplayDimens.hundredDp;
        iconMargin = DisplayDimens.twentyDp;
        listIconWidth = listIconHeight = DisplayDimens.sixtyDp;
        listItemHeight = DisplayDimens.eightyDp;
        listItemPadding = DisplayDimens.tenDp;
        iconWidth = iconHeight = DisplayDimens.fiftyDp;
        CHAPTER_ICON_WIDTH = CHAPTER_ICON_HEIGHT = DisplayDimens.eightyDp;
        // MARQUEE_TEXT_SIZE is the one float set here and is copied from baseTextSizeLarge rather
        // than from a dp field.
        MARQUEE_TEXT_SIZE = DisplayDimens.baseTextSizeLarge;
    }
}
