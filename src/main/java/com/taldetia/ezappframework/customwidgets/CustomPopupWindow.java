package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;

import com.taldetia.ezappframework.util.ColorConstants;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

import java.util.ArrayList;

/**********************************************************************
 * CustomPopupWindow class
 * Purpose: Custom implementation of PopupWindow class that overrides functionalities, as needed
 *******************************************************************/
   public class CustomPopupWindow extends PopupWindow {
    // Debug option
    private static final EzAppLibraryDebugUnit.eDebugOptionInClass sDebugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.CustomPopupWindow;

    /***********************************************************
     * Constructor
     * @param context - context instance
     *        contentView - view contained in this popup
     *        width - width of popup
     *        height - height of popup
     *        focusable - flag indicating if popup should be focusable
     *        outsideTouchable - flag indicating if popup should be touch sensitive
     **********************************************************/
    //Constructor
    public CustomPopupWindow(Context context, View contentView, int width, int height, boolean focusable, boolean outsideTouchable) {
       // The three-argument PopupWindow constructor leaves focus and outside-touch off; the flags
       // passed in are applied right after.
       super(contentView, width, height);
       // Set the flags
       setFocusable(focusable);
       // Always touchable, whatever the flags, so buttons inside the content view receive clicks.
       setTouchable(true);
       setOutsideTouchable(outsideTouchable);
       // Ensure the background of the popup is defined, especially in case of an outside touch event
       if (outsideTouchable && getBackground() == null) {
           setBackgroundResource(context, android.R.color.transparent);
       }
    }
    
    /***********************************************************
     * Create the popup window with a given marquee to show and background
     * @param context - context instance
     *        marquee - view to display in the popup
     *        width - width of popup
     *        height - height of popup
     *        bgndResId - resource ID to set the background for this popup
     * @return the popup window instance
     **********************************************************/
    private static CustomPopupWindow createWithBackground(Context context, TwoPaneTextViewMarquee marquee, int width, int height, int bgndResId) {
       // Marquee popups are always focusable and outside-touchable, so a touch outside closes
       // them.
       CustomPopupWindow popup = new CustomPopupWindow(context, marquee, width, height, true, true);
       // Replaces the transparent background the constructor set, and keeps outside-touch
       // dismissal working.
       popup.setBackgroundResource(context, bgndResId);
       return popup;
    }

    /***********************************************************
     * Create the popup window with a given title and pane message contents
     * @param context - context instance
     *        title - title text to show
     *        paneMsgStrList - pane message list to display
     *        width - width of popup
     *        height - height of popup
     *        bgndResId - resource ID to set the background for this popup
     * @return the popup window instance
     **********************************************************/
    public static CustomPopupWindow createWithRows(Context context, String title, ArrayList<ArrayList<String>> paneMsgStrList, int width, int height, int bgndResId,
          float leftPaneWeight, int leftPaneTypefaceStyle, int rightPaneTypefaceStyle) {
       // Create the marquee
       TwoPaneTextViewMarquee marquee = createMarquee(context, title, leftPaneWeight, leftPaneTypefaceStyle, rightPaneTypefaceStyle);
       
       // Set the text list
       ArrayList<String> leftPaneMsgStrList = paneMsgStrList.get(0);
       // paneMsgStrList needs at least two lists: index 0 is the left pane and index 1 is the
       // right pane. The number of rows follows the left list. The right list needs at least as
       // many entries or get() throws; extra right entries are ignored. An empty left list gives
       // no rows.
       ArrayList<String> rightPaneMsgStrList = paneMsgStrList.get(1);
       for (int ii = 0; ii < leftPaneMsgStrList.size(); ++ii) {
          marquee.addPane(leftPaneMsgStrList.get(ii), rightPaneMsgStrList.get(ii));
       }
       
       // Create the popup window now
       return createWithBackground(context, marquee, width, height, bgndResId);
   }
    
    /******************************************
     * Create the marquee to handle the text view control
     * @param context - context instance
     *        title - optional title text to display
     *        leftPaneWeight - left pane weight
     *        leftPaneTypefaceStyle - typeface style for left pane
     *        rightPaneTypefaceStyle - typeface style for right pane
     * @return Marquee instance created
     ******************************************/
    private static TwoPaneTextViewMarquee createMarquee(Context context, String title, float leftPaneWeight, int leftPaneTypefaceStyle, int rightPaneTypefaceStyle) {
        // Create the marquee
        TwoPaneTextViewMarquee marquee = new TwoPaneTextViewMarquee(context);

        // Hide the title if none is given, else show it
        if (title == null || title.isEmpty()) {
            // A null or empty title hides the title area instead of showing a blank one.
            marquee.hideTitle();
        }
        else {
            marquee.setTitle (title, Color.BLACK);
        }

        // Set some marquee properties now
        marquee.setLeftPaneWeight (leftPaneWeight);
        marquee.setPaneTypefaceStyles(leftPaneTypefaceStyle, rightPaneTypefaceStyle);
        marquee.setPaneColors(Color.BLACK, ColorConstants.colorBlue);
        marquee.setId (90001);
        return marquee;
    }
 
    /** Set the background resource for the popup window */
    public void setBackgroundResource(Context context, int bgndResId) {
        // Goes through setBackgroundDrawable so the popup gets a background, which outside-touch
        // dismissal depends on.
        setBackgroundDrawable (context.getResources().getDrawable(bgndResId));
    }
   };
