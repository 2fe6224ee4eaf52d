package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

/**
 * An alert dialog builder class created to display and enable to user to multi select
 *
 */
public class MultiChoiceAlertDialogBuilder extends StyledAlertDialogBuilder{
	private String[] items = null;
	/**
	 * This is the caller's array, updated in place as boxes toggle, and getCheckedStates returns
	 * that same array. It needs one entry per item.
	 */
	private boolean[] checkedStates = null;
	private boolean cancelable = false;
	private CustomTitleBar titleBar;

	// Debugging option of this class
	private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.BuilderForMultiChoiceAlertDialog;


	/**
	 * Create an alert dialog box builder with list of items
	 * @param titleId String id of the title
	 */
	public MultiChoiceAlertDialogBuilder(Context context, String[] items, boolean[] checkedStates,
			int titleId) {
		// Dialogs built from a title resource are always cancelable.
		this(context, items, checkedStates, context.getText(titleId).toString());
	}

	/**
	 * Returns the checked states of the items
	 */
	public boolean[] getCheckedStates(){
		return checkedStates;
	}

	/**
	 * Create and show the multi choice dialog box
	 */	 
	public void createMultiChoice(int positiveClauseId, int neutralClauseId, int negativeClauseId, DialogInterface.OnClickListener dialogInterface){
		// Cancelability and the title are applied only now, at creation.
		setCancelable(cancelable);
		setCustomTitle(titleBar);
		setMultiChoiceItems(items, checkedStates, new DialogInterface.OnMultiChoiceClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				// which is the item position and indexes the shared checkedStates array.
				checkedStates[which] = isChecked;				
			}
		});
		dialog = super.create();
		ListView listView = dialog.getListView();
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// addButtons also shows the dialog, so this call displays it.
		addButtons(positiveClauseId, neutralClauseId, negativeClauseId, dialogInterface);
	}

	/**
	 * Create a cancelable alert dialog box builder with list of items
	 */
	public MultiChoiceAlertDialogBuilder(Context context, String[] items, boolean[] checkedStates,
			String title) {
		// This constructor always makes the dialog cancelable.
		this(context, items, checkedStates, true, title);
	}

	/**
	 * Create an alert dialog box builder with list of items
	 */
	public MultiChoiceAlertDialogBuilder(Context context, String[] items, boolean[] checkedStates, boolean cancelable, String title) {
		super(context);
		this.items = items;
		this.checkedStates = checkedStates;
		titleBar = CustomTitleBar.createWithText(context, title);
		this.cancelable = cancelable;		
	}
}
