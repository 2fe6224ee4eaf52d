/*
 * Renders each string item with the standard ArrayAdapter row, then recolors it from the colors
 * list at the same position and sets its text size in points; any failure is logged, and the row
 * is returned as built so far.
 */
package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

import java.util.ArrayList;

/**
 * Custom Array adapter class to support coloring the text
 *
 */
public class CustomArrayAdapter extends ArrayAdapter<String>{

	// Debugging option of this class
	public static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.CustomArrayAdaptor;

	/**
	 * Applied in points (COMPLEX_UNIT_PT), not sp, to every colored row.
	 */
	private int textSize = 12;

	// Colors to the items
	private ArrayList<Integer> colors;

	public CustomArrayAdapter(Context context, int textViewResourceId,
			ArrayList<String> objects, ArrayList<Integer> colors) {
		super(context, textViewResourceId, objects);
		this.colors = colors;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		try{
			view = super.getView(position, convertView, parent);

			// Colors is indexed by item position, so it needs at least as many entries as items; a
			// shorter list throws here and that row stays unstyled.
			if(colors != null && view instanceof TextView){
				TextView textView = (TextView) view;
				textView.setTextColor(colors.get(position));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSize);
			}

		}
		catch(Exception exception){
			EzAppLibraryDebugUnit.logException(debugOption, "CustomArrayAdaptor", exception.getMessage(), exception);			
		}

		// Null only when super.getView itself threw.
		return view;
	}

}
