package com.taldetia.ezappframework.util;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import java.util.List;

/**
 * Static helpers around InputMethodManager for choosing, showing and hiding the soft keyboard, and
 * for checking enabled keyboard subtypes.
 */
public class InputMethodHelper {

	private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.MessageHelper;
	  
	// INPUT: Current context
	// NOTE:   Ensures that AnySoftKeyboard (ASK) is chosen to be the active input method -- forcefully.
	//         Waits in thread: So call it from a separate thread because this might take a few seconds.
	
	public static void forceSelectInputMethod(Context currentContext, Handler callbackHandler) {
		// ASK keyboard is not available
		int msgId = 2014;
		
		// Both flags start false, so an exception anywhere in the try block still falls through to
		// the outcome report below instead of escaping.
		boolean isASKKbdSelected = false, isAskKbdInstalled = false;
		
		try {
			InputMethodManager imeManager = (InputMethodManager) currentContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> mInputMethodProperties = imeManager.getInputMethodList();
            
            // Check in the available IMEs
            //
            for(int i=0;i<mInputMethodProperties.size() && !isAskKbdInstalled;i++) {
                InputMethodInfo imi = mInputMethodProperties.get(i);
                // Matching is by substring of the IME id, so any id that contains this text counts
                // as ASK.
                if (imi.getId().contains("anysoftkeyboard")){ 
                    isAskKbdInstalled = true;
                    break;
                }
            }
			
            // Validate whether ASK KBD is selected
            //
            if (isAskKbdInstalled) {
				// At most 20 prompt rounds with a 2 second sleep each, plus a final read, so the call
				// can block for about 40 seconds if the user never picks ASK.
				int maxTries = 20, numTries = 0;
	            while (numTries <= maxTries && !isASKKbdSelected) {
	            	// The default IME is read again each round because the user may change it in
	            	// the picker between rounds. A null setting makes contains throw, and the
	            	// catch ends the loop.
	            	String selectedIme = Settings.Secure.getString(
	            			                 currentContext.getContentResolver(),
	            			                 Settings.Secure.DEFAULT_INPUT_METHOD);
	            	isASKKbdSelected = selectedIme.contains("anysoftkeyboard");
	            	
	            	if(!isASKKbdSelected && numTries < maxTries){
	            		if (callbackHandler != null) {
	            			// Ask the user to select the input method now
	            			callbackHandler.sendEmptyMessage(2015);
	            		}
	            		imeManager.showInputMethodPicker();
	                    
	            		// Soak for some time while the user makes the choice
	            		Thread.sleep(2000L);
	            	}
	            	++numTries;
	            }
            } //if (isAskKbdInstalled) 
            
		} catch (Exception e) {
			// The exception is only logged; the outcome message below is still sent.
			EzAppLibraryDebugUnit.logException(debugOption, "forceSelectInputMethod", e.getMessage(), e);
		}
		
        if (isASKKbdSelected) {
        	// ASK keyboard is selected
        	msgId = 2016;
	    	EzAppLibraryDebugUnit.logMessage(debugOption, "forceSelectInputMethod", "ASK kbd is selected");
        } else {
        	// Could not get ASK kbd selected
        	if (isAskKbdInstalled) {
        		// ASK keyboard not selected by the user
        		msgId = 2017;
        		EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "forceSelectInputMethod",
        				"User did not select ASK kbd even though it was available", true);
        	} else {
        		EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "forceSelectInputMethod",
        				"ASK Keyboard is not available", true);
        	}
        }
		
		// One outcome message is sent per call, after any prompt messages sent from inside the
		// loop.
		if (callbackHandler != null) {
			callbackHandler.sendEmptyMessage(msgId);
		}
		
	} //public void forceSelectInputMethod(Context currentContext, Handler callbackHandler)
	
	
	//
	// INPUT: View that is currently drawn (foreground!)
	//
	public static void hideKeyboard(Context currentContext, View view) {
		// The view supplies the window token, so it has to be attached to a shown window.
		InputMethodManager imm = (InputMethodManager) currentContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	//
	// INPUT: View that is currently drawn (foreground!)
	//
	public static void showKeyboard(Context currentContext, View view) {
		InputMethodManager imm = (InputMethodManager) currentContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
	
	
	//
	// INPUT
	//   locale ID 
	//
	public static boolean hasKeyboardSubtypeForLocale(Context currentContext, final String language) {
		boolean isIMEFound = false;
		InputMethodManager imeManager = (InputMethodManager)currentContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> readyIMEs = imeManager.getEnabledInputMethodList();
        
        for (InputMethodInfo imi : readyIMEs) {
            List<InputMethodSubtype> subtypes = imeManager.getEnabledInputMethodSubtypeList(imi, true);
            for (InputMethodSubtype subtype : subtypes) {
                // Only keyboard-mode subtypes count. Locale matching is by substring, so "en" also
                // matches "en_US".
                if(subtype.getMode().equals("keyboard") && subtype.getLocale().contains(language)) {
                	isIMEFound = true;
                    // This break leaves only the subtype loop; the remaining IMEs are still
                    // scanned, but the result stays true.
                    break;
                }
            }
        }
        return isIMEFound;
    }
	
}
