package com.taldetia.ezappframework.updater;

import android.content.Context;
import android.content.res.Resources;

import com.taldetia.ezappframework.Dimens;

/**
 * Display Dimensions Management Class - Central storage of all measurements
 *
 * Loads the dp resources from Dimens as pixels and derives
 * layout sizes from them and from the screen size.
 *
 */
public class DisplayDimens {
    // Device Screen Dimens
    public static int screenWidth;  // to hold screen width
    public static int screenHeight; // to hold screen height

    // Device Independent Dimens in Dp, converted to pixels
    public static int twoDp;
    public static int threeDp;
    public static int fiveDp;
    public static int sixDp;
    public static int tenDp;
    public static int fifteenDp;
    public static int twentyDp;
    public static int twentyFiveDp;
    public static int thirtyDp;
    public static int thirtyTwoDp;
    public static int thirtyFiveDp;
    public static int fortyDp;
    public static int fiftyDp;
    public static int sixtyDp;
    public static int seventyDp;
    public static int seventyFiveDp;
    public static int eightyDp;
    public static int hundredDp;
    public static int hundredAndThirtyDp;
    public static int hundredAndFiftyDp;
    public static int hundredAndSeventyFiveDp;
    public static int twoHundredDp;
    public static int twoHundredAndFortyDp;
    public static int twoHundredAndFiftyDp;
    public static int threeHundredDp;
    public static int threeHundredAndFiftyDp;
    public static int fourHundredDp;

    public static int fourHundredAndFiftyDp;
    public static int fiveHundredAndSixtyDp;
    public static int sixHundredDp;
    public static int sevenHundredAndTwentyFiveDp;
    public static int largeDp;
    public static int maxViewWidth;
    public static int maxLayoutWidth;

    // Common Layout Dimensions
    public static int contentWidth;
    public static int contentHeight;
    public static int headerHeight;
    public static int headerPadding;
    public static float contentWidthRatio = 0.95f; // Content takes 95% of screen width

    // Tablet-specific Layout Dimensions
    public static int pageWidth;
    public static int tabletContentWidth;
    public static int wideWidth;

    // List Item Dimensions
    public static int listItemHeight;

    // Grid Item Dimensions
    public static int gridItemWidth;

    // Spacing
    public static int itemMargin;
    public static int itemPadding;

    // Button Heights
    public static int buttonHeight;
    public static int buttonHeightLarge;

    // Dialog Dimensions
    public static int dialogWidth;
    public static int dialogHeight;
    public static int dialogPadding;

    // Card Dimensions
    public static int cardMargin;
    public static int cardPadding;

    // Tab Bar Height
    public static int tabBarHeight;

    // Toolbar Dimensions
    public static int toolbarHeight;
    public static int toolbarPadding;
    public static int toolbarMargin;

    // Tab Dimensions
    public static int tabMargin;

    // Other measurements
    public static int iconSize;
    public static int baseButtonSize;
    public static int buttonMargin;

    // Text size hierarchy
    public static float baseTextSizeSmall;
    public static float baseTextSizeMedium;
    public static float baseTextSizeLarge;
    public static float baseTextSizeXLarge;

    // Icon and element sizes
    public static int baseBannerHeight;

    public static int baseIconSize;
    public static int baseLogoSize;

    public static int tabPadding;

    // Layout ratios and proportions
    public static float scaleStepSmall = 0.5f;
    public static float scaleStepMedium = 1.25f;

    public static float zoomMax = 2.5f;
    public static float zoomMin = 0.8f;

    // Additional base dimens
    public static int itemWidth;
    public static int sectionHeight;
    public static int sectionWidth;

    public static float scaleStepLarge = 1.25f;

    /**
    * Initialize dimensions
    *
    * @param context Application context
    * @param manageRotation If true and the screen height is greater than its width,
    *                       the height is used as width and the height becomes 90% of the original width.
    */
    public static void loadDimensions(Context context,
                                      boolean manageRotation) {
        // Set device dimensions
        screenWidth = DeviceInfo.getWidthPixels();
        screenHeight = DeviceInfo.getHeightPixels();

        if (manageRotation == true)
        {
            // set screen width with screen height if screen height is greater
            if (screenHeight > screenWidth) {
                int originalWidth = screenWidth;
                screenWidth = screenHeight;
                screenHeight = (int) (originalWidth * 0.9f); // set screen height as 90% of the original screen width
            }
        }

        // Set dimensions for content
        contentWidth = (int)(screenWidth * contentWidthRatio);

        // Tablet content width leaves 100px of the screen width
        tabletContentWidth = screenWidth - 100;

        // Convert the dp resources to pixels
        Resources r = context.getResources();

        twoDp = (int) r.getDimension(Dimens.two_dp);
        threeDp = (int) r.getDimension(Dimens.three_dp);
        fiveDp = (int) r.getDimension(Dimens.five_dp);
        sixDp = (int) r.getDimension(Dimens.six_dp);
        tenDp = (int) r.getDimension(Dimens.ten_dp);
        fifteenDp = (int) r.getDimension(Dimens.fifteen_dp);
        twentyDp = (int) r.getDimension(Dimens.twenty_dp);
        twentyFiveDp = (int) r.getDimension(Dimens.twenty_five_dp);
        thirtyDp = (int) r.getDimension(Dimens.thirty_dp);
        thirtyTwoDp = (int) r.getDimension(Dimens.thirty_two_dp);
        thirtyFiveDp = (int) r.getDimension(Dimens.thirty_five_dp);
        fortyDp = (int) r.getDimension(Dimens.forty_dp);
        fiftyDp = (int) r.getDimension(Dimens.fifty_dp);
        float fiftyFiveDp = r.getDimension(Dimens.fifty_five_dp);
        sixtyDp = (int) r.getDimension(Dimens.sixty_dp);
        seventyDp = (int) r.getDimension(Dimens.seventy_dp);
        seventyFiveDp = (int) r.getDimension(Dimens.seventy_five_dp);
        eightyDp = (int) r.getDimension(Dimens.eighty_dp);
        hundredDp = (int) r.getDimension(Dimens.hundred_dp);
        hundredAndThirtyDp = (int) r.getDimension(Dimens.hundred_and_thirty_dp);
        hundredAndFiftyDp = (int) r.getDimension(Dimens.hundred_and_fifty_dp);
        largeDp = (int) r.getDimension(Dimens.hundred_and_sixty_dp);
        largeDp = (int) r.getDimension(Dimens.hundred_and_seventy_dp);
        largeDp = (int) r.getDimension(Dimens.hundred_and_seventy_dp);
        hundredAndSeventyFiveDp = (int) r.getDimension(Dimens.hundred_and_seventy_five_dp);
        twoHundredDp = (int) r.getDimension(Dimens.two_hundred_dp);
        twoHundredAndFortyDp = (int) r.getDimension(Dimens.two_hundred_and_forty_dp);
        twoHundredAndFiftyDp = (int) r.getDimension(Dimens.two_hundred_and_fifty_dp);
        threeHundredDp = (int) r.getDimension(Dimens.three_hundred_dp);
        threeHundredAndFiftyDp = (int) r.getDimension(Dimens.three_hundred_and_fifty_dp);
        fourHundredDp = (int) r.getDimension(Dimens.four_hundred_dp);
        float myDp9 = r.getDimension(Dimens.four_hundred_and_twenty_dp);
        fourHundredAndFiftyDp = (int) r.getDimension(Dimens.four_hundred_and_fifty_dp);
        fiveHundredAndSixtyDp = (int) r.getDimension(Dimens.five_hundred_and_sixty_dp);
        sixHundredDp = (int) r.getDimension(Dimens.six_hundred_dp);
        maxViewWidth = (int) r.getDimension(Dimens.six_hundred_and_twenty_dp);
        sevenHundredAndTwentyFiveDp = (int) r.getDimension(Dimens.seven_hundred_and_twenty_five_dp);
        maxLayoutWidth = (int) r.getDimension(Dimens.eight_hundred_dp);

        // Wider grid item on low density screens
        if (DeviceInfo.getDensityDpi() <= 320)
            gridItemWidth = fourHundredDp;
        else
            gridItemWidth = twoHundredAndFiftyDp;

        itemMargin  = fortyDp;
        itemPadding = itemMargin;

        sectionHeight = hundredDp;
        sectionWidth  = sectionHeight;

        itemWidth = hundredDp;   // Main content area items

        if (DeviceInfo.getDensityDpi() <= 320){
            listItemHeight = sixtyDp;
        } else {
            listItemHeight = thirtyFiveDp;
        }


        // Tablet size values
        pageWidth   = (int)(screenWidth*1.0f);
        wideWidth  = sevenHundredAndTwentyFiveDp;

        // Common layout dimensions
        contentHeight  = (int)(screenHeight * 0.95f); // Take 95% of screen height
        headerPadding  = fifteenDp;
        headerHeight   = hundredDp;

        iconSize            = twentyDp;
        dialogHeight        = (int)(screenHeight * 0.45f);
        dialogWidth         = (int)(screenWidth * 0.92f);
        dialogPadding       = tenDp;
        buttonHeight        = (int)(thirtyDp);
        cardMargin          = twentyFiveDp;
        cardPadding         = twentyFiveDp;
        tabBarHeight        = seventyDp;
        if (DeviceInfo.getDensityDpi() >= 480)
            tabBarHeight = fortyDp;
        toolbarHeight       = twentyDp;
        toolbarPadding      = twentyDp;
        toolbarMargin       = tenDp;

        // Derive elements from base measurements
        baseButtonSize = eightyDp;
        buttonMargin = toolbarMargin;

        tabMargin = toolbarHeight;

        // Text size hierarchy derived from base dimensions
        baseTextSizeSmall   = sixDp;
        baseTextSizeMedium  = twoDp;
        baseTextSizeLarge   = tenDp;
        baseTextSizeXLarge  = threeDp;

        baseBannerHeight   = twoHundredDp;
        baseIconSize   = twentyFiveDp;
        baseLogoSize  = sixHundredDp;

        tabPadding   = fiveDp;
    }
}
