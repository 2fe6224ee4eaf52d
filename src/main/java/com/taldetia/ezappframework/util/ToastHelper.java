package com.taldetia.ezappframework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taldetia.ezappframework.LayoutIds;
import com.taldetia.ezappframework.ViewIds;
import com.taldetia.ezappframework.updater.DeviceInfo;

/**
 * Keeps at most one of its own toasts on screen: each new toast cancels the previous one held in
 * the toast field.
 */
public class ToastHelper {
	  private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.MessageHelper;
	  
	  private Typeface typeface      = null;	  
	  protected Toast toast          = null;
	  private Context context;
	  
	  //TODO: Get resources through a separate function, similar to MessageHelper
	  /**
	   * @param context
	   * @param typeface typeface of the toast text
	   */
	  public ToastHelper(Context context, Typeface typeface)  {
		  this.context = context;
		  this.typeface = typeface;
	  }
	  
	  //TODO: Get colors for background, and other configuration from Display Dimens
	  //TODO: Get colors and sizes etc. from application configuration readout
	  @SuppressLint("ShowToast") 
	  private Toast buildToast(String text, boolean showLong, int textColor, int textSize, int bgColor) {
		  // Built on the application context rather than the context passed to the constructor.
		  Toast toast = new Toast(context.getApplicationContext());
	      
		  int duration = showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		  toast.setDuration(duration);
		  // By default the toast sits at the bottom at full width; showToast may override the
		  // gravity.
		  toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
	      
	      //Both these layout and text view ids are present in EzAppFramework
	      View layout = View.inflate(context.getApplicationContext(), LayoutIds.custom_toast_view, null);
	      TextView textView = (TextView) layout.findViewById(ViewIds.toastTextView);
	      textView.setTypeface(typeface);
	      // Text size is in points: 14 on tablets and 10 otherwise.
	      textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, DeviceInfo.isTablet() ? 14 : 10); 
	      textView.setTextColor(textColor);
	      textView.setBackgroundColor(Color.DKGRAY);
	      textView.setText(text);
	      
	      toast.setView(layout);
	      
	      return toast;
	  } //private Toast buildToast(String text, boolean showLong, int textColor, int textSize, int bgColor) {
	  
	  /**
	   * @param resourceId
	   * @param showLong
	   * @return 
	   */
	  public Toast showInfoToast(int resourceId, boolean showLong) {
		  return showToastFromResource(resourceId, showLong, EzAppLibraryConstants.eToastType.Info);
	  }
	  
	  
	  public Toast showToastFromResource(int resourceId, boolean showLong, EzAppLibraryConstants.eToastType toastType) {
		  String text = context.getResources().getText(resourceId).toString();
		  return showToast(text, showLong, toastType, -1);
	  }
	  
	  /**Shows an Toast Alert - info type
	   * @param text
	   * @param showLong
	   */
	  public Toast showToast(String text, boolean showLong) {
		  return showToast(text, showLong, EzAppLibraryConstants.eToastType.Info, -1);
	  }
	  
	  public Toast showToast(String text, boolean showLong, EzAppLibraryConstants.eToastType toastType, int gravityAllignment) {
		  //TODO: Unify this code with the code in DialogHelper as much as possible.
		  try {           
			  // Cancelling first removes the previous toast from this helper before the new one is
			  // shown.
			  cancelToast();
		      int textColor = Color.YELLOW;
		      int textSize = -2;
		      
			  // Only Error changes the text colour, to amber; every other type keeps yellow.
			  switch(toastType) {
			  case Error: 
				  textColor = ColorConstants.colorAmber;
				  break;

			  default: 
				  break;
			  } //switch(toastType)
	          
	          this.toast = buildToast(text, showLong, textColor, textSize, -2);
	          // A negative value keeps the default bottom, full-width placement; the other
	          // overloads pass -1 for this.
	          if(gravityAllignment >= 0) {
	        	  toast.setGravity(gravityAllignment, 0, 0);
	          }
        	  this.toast.show();
	      } catch(Exception e) {
	    	  // If building fails, the method returns null, because cancelToast has already
	    	  // cleared the field.
	    	  EzAppLibraryDebugUnit.logMessage(debugOption, "displayToast", "Failed for message " + text);
	      }
		  
		  return this.toast;
	  } //showToast()
	  
	  public void cancelToast(){
	      if(toast!=null) {
	          toast.cancel();
	          // Clearing the reference makes repeated cancels harmless.
	          toast = null;
	      }
	  } //cancelToast()
	
} //public class ToastHelper
