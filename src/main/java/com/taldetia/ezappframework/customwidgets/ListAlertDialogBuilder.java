package com.taldetia.ezappframework.customwidgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezappframework.LayoutIds;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An alert dialog builder with a list of items that scrolls to the selected position when shown
 */
public class ListAlertDialogBuilder extends StyledAlertDialogBuilder implements DialogInterface.OnShowListener{
	/**
	 * -1 means no item is preselected.
	 */
	private int selectedIndex = -1;
	private boolean singleChoice = false;
	private boolean cancelable = false;
	private boolean alignTop  = false;
	private android.graphics.Typeface typeface = null;
	private View.OnClickListener clickListener = null;
	private View.OnLongClickListener longClickListener = null;
	private View.OnFocusChangeListener focusListener;
	private CustomTitleBar titleBar;

	// Debugging option of this class
	private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.BuilderForAlertDialogWithListView;

	/**
	 * Create an alert dialog box builder with list of items
	 * @param singleChoice Whether single or multi choice
	 * @param titleId String id of the title
	 */
	public ListAlertDialogBuilder(Context context, String[] items,
			boolean editable, boolean singleChoice, boolean cancelable,
			DialogInterface.OnClickListener dialogInterface, View.OnFocusChangeListener focusListener,
			View.OnClickListener clickListener,
			View.OnLongClickListener longClickListener, int titleId,
			Typeface typeface) {
		// The title resource is resolved to text before delegating.
		this(context, items, editable, singleChoice, cancelable, dialogInterface, focusListener,clickListener, longClickListener, 
				context.getText(titleId).toString(), typeface);
	}

	/**
	 * Create an alert dialog box builder with list of items
	 * @param singleChoice Whether single or multi choice
	 * @param typeface Typeface of the items, or null for the application typeface
	 */
	public ListAlertDialogBuilder(Context context, String[] items,
			boolean editable, boolean singleChoice, boolean cancelable,
			DialogInterface.OnClickListener dialogInterface, View.OnFocusChangeListener focusListener,
			View.OnClickListener clickListener,
			View.OnLongClickListener longClickListener, String title, Typeface typeface) {
		super(context);
		titleBar = CustomTitleBar.createWithText(context, title);

		setCustomTitle(titleBar);
		this.singleChoice = singleChoice;
		this.cancelable = cancelable;
		setCancelable(cancelable);
		this.focusListener = focusListener;
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;

		if(typeface != null){
			this.typeface = typeface;
		}
		else{
			this.typeface  = EzAppFrameworkApplication.getInstance().getTypeface();
		}

		// An editable layout wins, then single-choice rows, then plain rows. The items are copied
		// into a new ArrayList, so the adapter does not write back into the caller's array.
		ArrayAdapter<String> temp = new ArrayAdapter<String>(context, 
				editable ? LayoutIds.custom_edittext_listview_item: this.singleChoice ? android.R.layout.simple_list_item_single_choice: android.R.layout.simple_list_item_1, 
						new ArrayList<String>(Arrays.asList(items))){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view =  super.getView(position, convertView, parent);

				// The cast assumes every item layout's root view is a TextView.
				TextView tv = (TextView) view;
				if(tv != null){
					tv.setTypeface(ListAlertDialogBuilder.this.typeface);
					tv.setTextColor(Color.BLACK);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10.0f);

					AbsListView.LayoutParams lp = (AbsListView.LayoutParams) tv.getLayoutParams();
					// WRAP_CONTENT height lets long items wrap onto several lines.
					lp.height = AbsListView.LayoutParams.WRAP_CONTENT;
					tv.setLayoutParams(lp);
					
					// Set a tag
					tv.setTag(position);
					
					if(ListAlertDialogBuilder.this.focusListener != null){
						view.setOnFocusChangeListener(ListAlertDialogBuilder.this.focusListener);
					}

					if(ListAlertDialogBuilder.this.clickListener != null){
						// Set the click listener.
						// This click listener will be used in special scenario as we have set the onFocusChangeListener as well.
						view.setClickable(true);
						// The row now handles its own tap, and clickListener receives it; the tag
						// holds the row position.
						view.setOnClickListener(ListAlertDialogBuilder.this.clickListener);
					}

					if(ListAlertDialogBuilder.this.longClickListener != null){
						view.setLongClickable(true);
						view.setOnLongClickListener(ListAlertDialogBuilder.this.longClickListener);
					}
				}

				return view;
			}
		};

		if(!this.singleChoice){
			setAdapter(temp, null);
		}

		// Initially no item is checked. When a long-click listener is given, dialogInterface is
		// not passed on, so item selection goes only through the view listeners.
		setSingleChoiceItems(temp, -1, longClickListener != null ? null : dialogInterface);
	}

	/**
	 * Create the dialog box with the selected index, not aligned at the top
	 * @param selectedIndex -1 for none
	 */
	public AlertDialog create(int selectedIndex){
		// This is the same as createWithSelection with alignTop false.
		return createWithSelection(selectedIndex, false);
	}

	/**
	 * Creates the dialog box with selected index	
	 * @param selectedIndex -1 for none
	 * @param alignTop Whether the selected view is alinged at the top of the list view
	 */	 
	public AlertDialog createWithSelection(int selectedIndex, boolean alignTop){
		dialog = super.create();

		this.selectedIndex = selectedIndex;
		this.alignTop = alignTop;
		ListView listView = dialog.getListView();

		if(singleChoice){
			// Selection is applied in onShow, once the list has rows and visible positions.
			dialog.setOnShowListener(this);

			// The list and its rows do not take focus in single-choice mode.
			listView.setFocusable(false);
			listView.setFocusableInTouchMode(false);
			listView.setItemsCanFocus(false);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}

		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

		return dialog;
	}

	/**
	 * Removes the title bar from the dialog
	 */
	public void removeTitleBar(DialogInterface dialog) {
		((LinearLayout)titleBar.getParent()).removeView(titleBar);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		final ListView listView = ((AlertDialog)dialog).getListView();

		if(this.singleChoice && this.selectedIndex != -1){
			listView.setItemChecked(selectedIndex, true);

			// Scroll so that the selected index is in view
			int indexToBeSelected = selectedIndex - 1;

			if(!alignTop){
				indexToBeSelected -= listView.getLastVisiblePosition()-listView.getFirstVisiblePosition()-1;
			}

			// setSelection jumps to the row, then smoothScrollToPosition animates to it.
			listView.setSelection(indexToBeSelected);
			listView.smoothScrollToPosition(indexToBeSelected);			
		}
	}

}
