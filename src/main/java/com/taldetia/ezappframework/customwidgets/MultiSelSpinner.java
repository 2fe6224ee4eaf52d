/*
 * Spinner that opens a multi-choice dialog instead of its own dropdown and keeps the check state
 * in a boolean array matched to items by index. performClick builds the dialog from items and
 * checkedItems, and onClick records each check and forwards it to the optional listener. Pressing
 * OK cancels the dialog; onCancel then joins the checked labels and writes them into row 0 through
 * replaceItem, which rebuilds the adapter. The items, itemValues and checkedItems must be
 * populated before performClick or replaceItem is used.
 */
package com.taldetia.ezappframework.customwidgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Spinner;

import java.util.ArrayList;

public class MultiSelSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {

    private ArrayList<String> items;
    private ArrayList<Integer> itemValues;
    
    /**
     * Passed to the dialog as its initial check state and updated in place as the user checks
     * items.
     */
    private boolean[] checkedItems;

    /**
     * When true, index 0 serves as the summary row: clicks on it are not recorded and it is left
     * out of the joined text.
     */
    private boolean skipFirst = false;
	/**
	 * Written into row 0 when nothing is checked.
	 */
	private String emptyText = "";

	private OnItemCheckListener itemCheckListener;
	
    public MultiSelSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Create a new adapter.
     */
    private void updateAdapter() {
    	
        // refresh text on spinner
        CustomArrayAdapter adapter = new CustomArrayAdapter( getContext(), com.taldetia.ezappframework.LayoutIds.simple_spinner_item, items, itemValues);
        setAdapter(adapter);
    }
    
    /**
     * Get text of selected items
     * 
     * @return comma separated text of the checked items
     */
    public String getSelectedItemsText() {

    	int startPos = (skipFirst ?1:0);
    	String curVal = "";
        // A null array gives an empty result.
        for(int i = startPos; checkedItems!=null && i < checkedItems.length; i++){
        	if(checkedItems[i]) {
     		   	Object strAdd = getItemAtPosition(i);

     		   	// Labels are joined with ", ". For example, checked rows 1 and 3 give "<row1>,
     		   	// <row3>".
     		   	curVal += (curVal.isEmpty() ? "" : ", ") + strAdd;
       	   }
        }
        return curVal;
    }
    
    /**
     * Replace item at position
     * 
     * @param position
     * @param text
     * @param value
     */
    public void replaceItem(int position, String text, int value) {
    	
    	// Positions at or past the end are ignored.
    	if( position < items.size()) {

	    	// Removing and re-adding at the same index leaves the other positions unchanged and
	    	// keeps items and itemValues aligned.
	    	items.remove(position);
	    	items.add(position, text);

	    	itemValues.remove(position);
	    	itemValues.add(position, value);
	    	
	    	updateAdapter();

    	}

    }
    
    public boolean[] getSelectedChoices() {
    	// Returns the live array, so changes made by the caller affect what the next dialog shows
    	// as checked.
    	return(checkedItems);
    }

    @Override
    public void onCancel(DialogInterface arg0) {
    	
        final String curVal = getSelectedItemsText();
        
        // The color is passed as row 0's value: magenta when something is checked, black with the
        // empty text when nothing is.
        int color = Color.MAGENTA;
        if(curVal.isEmpty() ) {
        	color = Color.BLACK;
        	replaceItem(0, emptyText, color);
        } else {
        	replaceItem(0, curVal, color);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    	
    	// With skipFirst, a click on index 0 changes neither the array nor notifies the listener.
    	if(which >= (skipFirst ?1:0)) {
    		
	      if (isChecked){
	        checkedItems[which] = true;
	      } else {
	        checkedItems[which] = false;
	      }
	      
	      if(itemCheckListener != null) itemCheckListener.onClick(dialog, which, isChecked);
	      
    	}
      // will update result in onCancel()
    }

    @Override
    public boolean performClick() {
    	
         AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
         builder.setMultiChoiceItems(items.toArray(new CharSequence[items.size()]), checkedItems, this);
         
         builder.setPositiveButton(android.R.string.ok,
             new DialogInterface.OnClickListener() {

             @Override
             public void onClick(DialogInterface dialog, int which) {
                 // cancel rather than dismiss is used, so the OnCancelListener runs and row 0 is
                 // rebuilt when OK is pressed.
                 dialog.cancel();
             }
         });
         
         builder.setOnCancelListener(this);
         builder.show();
         
        // super.performClick is not called, so the spinner's own dropdown never opens; the click
        // is reported as handled.
        return true;
   }

    /**
     * Listener notified when an item is checked or unchecked.
     */
    public interface OnItemCheckListener {
    	void onClick(DialogInterface dialog, int which, boolean isChecked);
    }
    
} /** end of class */
