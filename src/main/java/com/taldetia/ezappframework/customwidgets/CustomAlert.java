package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezappframework.LayoutIds;
import com.taldetia.ezappframework.ViewIds;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

/**********************************************************************
 * CustomAlert class
 * Purpose: Custom alert dialog that is a popup window
 *******************************************************************/
public class CustomAlert {
   // Private variables
   private CustomPopupWindow popup;
   private ImageButton posButton;
   private ImageButton negButton;
   private boolean positiveClicked;

   // Debug option
   private static final EzAppLibraryDebugUnit.eDebugOptionInClass sDebugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.CustomPopupAlert;

   /**********************************************************
    * Construct by providing the context and message strings
    * @param context - context instance
    *        width - width of popup
    *        height - height of popup
    *        titleStrId - resource id of title string
    *        messageStr - message string
    *        clickListener - instance of click listener from caller
    *        
    *******************************************************/
   // Constructor
   public CustomAlert(Context context, int width, int height, int titleStrId, String messageStr, View.OnClickListener clickListener) {
      this(context, width, height, titleStrId, messageStr, clickListener, null);
   }
   
   /**********************************************************
    * Construct by providing the context and message strings
    * @param context - context instance
    *        width - width of popup
    *        height - height of popup
    *        titleStrId - resource id of title string
    *        messageStr - message string
    *        clickListener - instance of click listener from caller
    *        suffixStr - suffix string to be shown after the message
    *******************************************************/
   // Constructor
   public CustomAlert(Context context, int width, int height, int titleStrId, String messageStr, View.OnClickListener clickListener, String suffixStr) {
      // With no caller listener, a default one records whether the positive button was pressed and
      // then dismisses the popup. With a caller-supplied listener, this class does not dismiss the
      // popup on click.
      if (clickListener == null) {
          clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set on every click, so a negative click clears it again. The popup field is
                    // read only at click time, and the constructor has assigned it by then.
                    positiveClicked = (v.getId() == ViewIds.posButton);
                    popup.dismiss();
                }
            };
      }

      // Create the content view
      RelativeLayout contentView = (RelativeLayout) View.inflate(context,LayoutIds.custom_alert_view, null);
      
      // Set the title string
      CustomTitleBar.findInView(contentView, titleStrId) ;
      
      // Set the message string
      TextView messageText = (TextView) contentView.findViewById(ViewIds.messageTextId);
      messageText.setTypeface(EzAppFrameworkApplication.getInstance().getTypeface());
      messageText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12);
      messageText.setTextColor(Color.BLACK);
      // A suffix is appended with no separator, so "Saved" plus " (2)" shows "Saved (2)". A null
      // suffix shows the message alone.
      messageText.setText(suffixStr == null ? messageStr : messageStr + suffixStr);
      
      // Both buttons share one listener. The default listener tells them apart by view id, not by
      // tag.
      posButton = (ImageButton) contentView.findViewById(ViewIds.posButton);
      posButton.setOnClickListener(clickListener);
      negButton = (ImageButton) contentView.findViewById(ViewIds.negButton);
      negButton.setOnClickListener(clickListener);
      
      // Focusable so the popup takes key input. outsideTouchable is false, so CustomPopupWindow
      // adds no transparent background here.
      popup = new CustomPopupWindow(context, contentView, width, height, true, false);
   }

   public void dismiss() {
       popup.dismiss();      
   }

   /**
    * GONE rather than INVISIBLE, so the remaining button can take over the freed layout space.
    */
   public void hideButton(boolean positive) {
       if (positive) {
           posButton.setVisibility(View.GONE);
       }
       else {
           negButton.setVisibility(View.GONE);
       }
   }

   public boolean isShowing() {
       return popup != null && popup.isShowing();      
   }

   public void show(View parent, int gravity, int x, int y) {
       popup.showAtLocation(parent, gravity, x, y);
   }
}
