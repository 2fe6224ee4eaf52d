package com.taldetia.prism.app.customwidgets;

import android.view.ActionMode;
import android.view.View;

/**
 * Listeners of the text selection in a styled text view. {@link NarrationTextView.ActionListener}
 * and {@link NarrationTextView.SelectionListener} are these two types under the names the
 * screens implement.
 */
public interface StyledTextListeners
{
	/**
	 * Told about the selection action mode.
	 */
	public interface ClickListener
	{
		void onActionModeChanged(boolean started, ActionMode mode);

		void onActionModeRequested();

		View getCustomView();
	}

	/**
	 * Told about the selected text.
	 */
	public interface LongClickListener
	{
		void onSelectionChanged2(View anchorView, int selStart, int selEnd, String actionText, String searchText,
				boolean wordFilter, String whichText, String locale);

		void onWordVariant(String word, String variant);
	}
}
