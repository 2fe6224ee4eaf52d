/*
 * Binds a Spinner to a CustomArrayAdapter built from display strings and an optional parallel list
 * of integer content values, using the framework's spinner item and dropdown layouts. setupSpinner
 * tags the spinner and makes it focusable, then hands off to populateSpinner, which installs the
 * adapter and listener, turns off long clicks and selects the first entry.
 */
package com.taldetia.ezappframework.util;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.taldetia.ezappframework.LayoutIds;
import com.taldetia.ezappframework.customwidgets.CustomArrayAdapter;

import java.util.ArrayList;

public class SpinnerHelper {
	
	private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.SpinnerHelper;
	
	public static void setupSpinner(Context context,
			                        Spinner spinner, int id, ArrayList<String> list,
			                        AdapterView.OnItemSelectedListener listener)
	{		
		// Only a positive id is stored as the tag; zero or a negative id leaves any existing tag
		// in place.
		if (id > 0) spinner.setTag(id);
		
		spinner.setFocusable(true);
		spinner.setFocusableInTouchMode(true);       		
		
		// Passes null for the content list, so the adapter receives display strings only.
		populateSpinner(context, spinner, list, null, listener);        	        		     
	} //public static void setupSpinner(Context context,
	
	
	public static void populateSpinner(Context context,
			                           Spinner spinner,
                                       ArrayList<String> listDisplay,
                                       ArrayList<Integer> listContent,
                                       AdapterView.OnItemSelectedListener listener) {
		ArrayAdapter<String> adapter = new CustomArrayAdapter(context,
				LayoutIds.simple_spinner_item,
				listDisplay, listContent);
	     
		adapter.setDropDownViewResource(LayoutIds.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
        
        if (listener != null) {
        	spinner.setOnItemSelectedListener(listener);
        }
        spinner.setLongClickable(false);
        
        // Skipping this on an empty list avoids selecting position 0 when there is no item at that
        // position.
        if (!adapter.isEmpty()) {
        	spinner.setSelection(0);
        }
	     
	} //public void populateSpinner(Context context,
	
}
