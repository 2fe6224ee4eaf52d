package com.taldetia.ezappframework.customwidgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;

import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

/**
 * Dialog box creator. Supports different styles.
 */
public class StyledAlertDialogBuilder extends AlertDialog.Builder {
	protected AlertDialog dialog = null;

	// Debugging option of this class
	private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.BuilderForAlertDialog;

	public StyledAlertDialogBuilder(Context context) {
		super(context);
	}

	/**
	 * Styles the button
	 * @param dialog2 The dialog that is being displayed
	 * @param which Which button
	 */
	private void styleButton(AlertDialog dialog2, int which) {
		Button button = dialog2.getButton(which);

		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) button.getLayoutParams();
		if(params == null){
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		// Weight 1 makes the buttons share the bar width equally.
		params.weight = 1;
		
		// Add a margin after every button other than the positive button
		if( which != AlertDialog.BUTTON_POSITIVE ){
			// The margin is 10 raw pixels.
			params.setMarginEnd(10);
		}
		
		button.setLayoutParams(params);

		button.setBackgroundColor(Color.GRAY);
		button.setTextColor(Color.WHITE);
	}

	/**
	 * Sets the title of the dialog, creates it and adds the buttons
	 * @param titleId Title_id or 0
	 * @param yesId String id for positive clause or 0
	 * @param maybeId String id for neutral clause or 0
	 * @param noId String id for negative clause or 0
	 * @param listener OnclickListener for dialog events
	 */
	private void setupDialogWithTitle(int titleId, int yesId, int maybeId,
			int noId, DialogInterface.OnClickListener listener) {
		// Use our own title bar
		setCustomTitle(CustomTitleBar.createWithResource(getContext(), titleId));
		// Passing 0 removes the icon.
		setIcon(0);
		setCancelable(true);
		// The dialog is created first so addButtons can attach buttons. addButtons also shows it,
		// so buildWithMessage displays the dialog at once.
		dialog = super.create();
		addButtons(yesId, maybeId, noId, listener);
	}

	/**
	 * Builds dialog with message as content
	 */
	public void buildWithMessage(int titleId, int messageId, int yesId, int maybeId,
			int noId, DialogInterface.OnClickListener listener) {
		setMessage(messageId);
		setupDialogWithTitle(titleId, yesId, maybeId, noId, listener);
	}

	/**
	 * Adds buttons to the dialog and shows it
	 * @param yesId _stringId or 0
	 * @param maybeId _stringId or 0
	 * @param noId _stringId or 0
	 */
	protected void addButtons(int yesId, int maybeId, int noId,
			DialogInterface.OnClickListener listener) {
		// Clause 1 is provided
		if (yesId != 0) {
			// An id of 0 means that button is not added.
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext()
					.getText(yesId), listener);
		}

		// Clause 2 is provided
		if (maybeId != 0) {
			dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getContext().getText(
					maybeId), listener);
		}

		// Clause 3 is provided
		if (noId != 0) {
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getContext().getText(
					noId), listener);
		}

		// Show the alert dialog
		dialog.show();

		// Position all the buttons properly
		LinearLayout ll = (LinearLayout) dialog.getButton(AlertDialog.BUTTON_POSITIVE).getParent();
		// The positive button's parent is treated as the button bar and must be a LinearLayout.
		ll.setGravity(Gravity.CENTER_HORIZONTAL);

		// Hide the middle dummy space if panes only have ok and cancel
		if(ll.getChildCount() == 4){
			View v = ll.getChildAt(1);
			if(v instanceof Space){
				v.setVisibility(View.GONE);
			}
		}

		ll.setPadding(0, 0, 0, 0);

		// Style the buttons
		styleButton(dialog, AlertDialog.BUTTON_POSITIVE);
		styleButton(dialog, AlertDialog.BUTTON_NEUTRAL);
		styleButton(dialog, AlertDialog.BUTTON_NEGATIVE);		
	}
}
