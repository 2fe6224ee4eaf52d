package com.taldetia.prism.app.spans;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;

import com.taldetia.ezappframework.customwidgets.CustomPopupWindow;
import com.taldetia.ezappframework.customwidgets.ListAlertDialogBuilder;
import com.taldetia.ezappframework.util.InputMethodHelper;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.customwidgets.EditStyledText;
import com.taldetia.prism.app.customwidgets.NarrationTextView;
import com.taldetia.prism.app.util.BlankData;
import com.taldetia.prism.app.util.BlankData.eBlankState;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.PrismColors;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.htmlManager.HtmlSpannable;

// A fill-in-the-blank span: answered either through a text editor popup or a list of choices.
public class BlankSpan extends ClickableSpan
						implements DialogInterface.OnClickListener, View.OnFocusChangeListener
{
	/**
	 * The eBlankState decides what this span does: eEnableUserInput accepts answers,
	 * eDisplayCorrectAnswers colours the blank and shows model answers.
	 */
	public static final PrismDebugUnit.eDebugOptionInClass
		debugOption = PrismDebugUnit.eDebugOptionInClass.BlankSpan;
	
	
	// Note that we insert a space to the left, and *two* spaces to the right of the blank index.
	private boolean inputEnabled = false;
	private int blankIndex = 0;
	private EditStyledText editor = null;
	private ListAlertDialogBuilder choiceList = null;
	private AlertDialog choiceDialog = null;
	private boolean answerChanged = false;
	private boolean filled = false;
	private int textColor = PrismColors.colorNavy;
	private BlankData blankData = null;
	private CustomPopupWindow editorPopup = null;
	private NarrationTextView parentText = null;
	private String[] choices = null;

	public BlankSpan(boolean inputEnabled, int blankIndex, String answer, BlankData blankData, NarrationTextView parentText)
	{
		// Initialize globals
		this.inputEnabled = inputEnabled;
		this.blankIndex = blankIndex;
		this.blankData = blankData;
		this.parentText = parentText;

		// Update globals
		if (answer != null && !answer.isEmpty())
		{
			// Only sets the initial underline state; updateText later keeps filled in step with
			// what is actually shown.
			filled = true;
		}

		// Create UI elements
		if (this.blankData.getState() == eBlankState.eEnableUserInput)
		{
			// In any other state no editor or choice list is built here, so onClick's choice
			// branch needs buildChoiceList (for example via showAllCorrectAnswers) to have run
			// first.
			if (inputEnabled)
			{
				setupEditor(answer);
				createPopup();
			}
			else
			{
				// With input disabled the blank is answered by picking from the choice list.
				buildChoiceList(R.string.selectCorrectAnswerTitle);
			}
		}
	}


	private void setupEditor(String answer)
	{
		// Prepare the TextView
		editor = new EditStyledText(parentText.getContext());
		editor.setWidth(DisplayScale.editorWidth);
		editor.setHeight(DisplayScale.editorHeight);
		editor.setPadding(DisplayScale.editorPadding, 0, DisplayScale.editorPadding, 0);
		editor.setGravity(Gravity.CENTER_VERTICAL);
		editor.applyDefaultStyle();
		// Keeps the keyboard from taking over the screen, so the popup and surrounding text stay
		// visible while typing.
		editor.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		if (answer != null && !answer.isEmpty())
		{
			editor.setText(answer);
		}

		editor.setOnFocusChangeListener(this);
	}

	private void createPopup()
	{
		// Prepare the popup
		editorPopup = new CustomPopupWindow(parentText.getContext(), editor, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true, true);
		editorPopup.setBackgroundDrawable(parentText.getContext().getResources().getDrawable(
				R.drawable.popup_full_bright));
		editorPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				try
				{
					String answer = "";
					Spannable value = editor.getText();
					// An empty editor stores an empty answer, which updateText turns back into a
					// blank line.
					if (value.length() > 0)
					{
						answer = value.toString();
					}
					blankData.setUserAnswer(blankIndex, answer);
					updateText(answer);
				}
				catch (Exception e)
				{
					PrismDebugUnit.logDebugError(debugOption, "CustomPopupWindow::onDismiss", e.getMessage(),
							e);
				}
			}
		});
	}

	// Build a list of choices of answer for this blank. The list is incorporated as items in an
	// AlertDialog.
	private void buildChoiceList(int dialogTitle)
	{
		boolean filterChoices = false;
		boolean useBorder = true;
		String[] choiceHolder;

		// Set a flag that indicates whether this blank has a correct or incorrect answer.
		// If it has been set, then this blank has the correct answer, otherwise it
		// has an incorrect answer.
		boolean correctAnswer = blankData.isBlankFlagged(blankIndex);

		// This branch reads the span's own range, so the span must already be attached to
		// parentText.
		if (blankData.getState() == eBlankState.eDisplayCorrectAnswers)
		{
			// Set the color of the blank based on whether answer is correct or not.
			textColor = (correctAnswer ? PrismColors.colorGreen : Color.RED);

			// Change color on the blank text
			Spannable holder = parentText.getText();
			int start = holder.getSpanStart(this);
			int end = holder.getSpanEnd(this);
			ForegroundColorSpan span = new ForegroundColorSpan(textColor);
			holder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The same array is kept in choices so the dialog's item index can be spoken back in
			// onClick.
			choiceHolder = choices = blankData.getModelAnswers(blankIndex);

			// The border is drawn only when the locale is available for speech.
			useBorder = EzPrismApp.getInstance2().isLocaleAvailable();
		}
		else
		// Show all choices to make a test.
		{
			choiceHolder = blankData.getCorrectAnswers();
		}

		// Create a ListAlertDialogBuilder, which itself is the builder to build a standard dialog that
		// uses an AlertDialog underneath.
		if (choiceHolder.length > 0)
		{
			// An empty list leaves choiceList null rather than building an empty dialog.
			choiceList = new ListAlertDialogBuilder(parentText.getContext(), choiceHolder, filterChoices, useBorder,
					true, this, null, null, null, dialogTitle, parentText.getTypeface());
		}
		else
		{
			choiceList = null;
		}
	}

	// Close this BlankSpan if it was previously opened and is showing.
	public boolean dismissIfShowing()
	{
		// Returns true only if something was closed; the editor popup is checked before the choice
		// dialog.
		boolean actionTaken = true;
		if (editorPopup != null && editorPopup.isShowing())
		{
			editorPopup.dismiss();
		}
		else if (choiceDialog != null && choiceDialog.isShowing())
		{
			choiceDialog.dismiss();
		}
		else
		{
			actionTaken = false;
		}
		return actionTaken;
	}

	public void showAllCorrectAnswers()
	{
		buildChoiceList(R.string.allCorrectAnswersTitle);
	}

	// Replaces the text covered by this span with the given answer, or with a blank line if it is empty.
	public void updateText(String content)
	{
		String newIndex;
		if (content.isEmpty())
		{
			newIndex = " ____________ ";
			filled = false;
		}
		else
		{
			// Create the string to replace indexToken with
			newIndex = " " + content.trim() + " ";
			filled = true;
		}

		// Replace the indexToken with the newIndex
		HtmlSpannable holder = parentText.getText();
		// Example: for content "cat", newIndex is " cat ". With the span at 10..15, inserting "
		// cat  " at 15 and re-spanning 14..21 leaves the span at 10..17 after the delete.
		int start = holder.getSpanStart(this);
		int end = holder.getSpanEnd(this);
		// The new text goes in after the old text, so start and end are still valid for the delete
		// that follows.
		holder.insert(end, newIndex + " ");
		// The span keeps the last old character, so it never covers an empty range while the old
		// text is removed.
		holder.setSpan(this, end - 1, end + newIndex.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.replace(start, end - 1, "");
	}

	// //// Implementation of ClickableSpan

	@Override
	public void onClick(View widget)
	{
		try
		{
			boolean userAnswerable = (blankData.getState() == eBlankState.eEnableUserInput);

			// In any other state, or when input is disabled, the click opens the choice list
			// instead.
			if (inputEnabled && userAnswerable)
			{
				// Cleared so that only edits made during this opening count.
				answerChanged = false;

				editorPopup.showAtLocation(widget, Gravity.CENTER, 0, 0);
				editor.requestFocus();
				// Called directly because requestFocus fires no focus change if the editor already
				// had focus, and the keyboard would not appear.
				onFocusChange(editor, true);
			}
			else
			{
				// Display the selection menu
				choiceDialog = choiceList.create(blankData.getAnswerAsInt(blankIndex));
				// The dialog is rebuilt on every click, with the current answer preselected.
				choiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						try
						{
							// The text is rewritten only when a different choice was picked.
							if (answerChanged)
							{
								updateText(blankData.getDisplayAnswer(blankIndex));
							}
							choiceList.removeTitleBar(dialog);
						}
						catch (Exception e)
						{
							PrismDebugUnit.logDebugError(debugOption, "AlertDialog::onDismiss", e.getMessage(),
									e);
						}
						finally
						{
							// Cleared even on failure, so dismissIfShowing does not see a closed
							// dialog.
							choiceDialog = null;
						}
					}
				});
				// Reset just before showing, so a stale flag from an earlier opening cannot cause
				// a rewrite.
				answerChanged = false;
				choiceDialog.show();
			}
		}
		catch (Exception e)
		{
			PrismDebugUnit.logDebugError(debugOption, "onClick", e.getMessage(), e);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus && v.equals(editor))
		{
			// Show keyboard
			Handler handler = new Handler();
			// The Handler binds to the calling thread's looper, so this has to run on the UI
			// thread.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					InputMethodHelper.showKeyboard(parentText.getContext(), editor);
				}
			}, 10);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		ds.setTypeface(parentText.getTypeface());
		// In eDisplayCorrectAnswers the colour comes from the ForegroundColorSpan added in
		// buildChoiceList.
		if (blankData.getState() != eBlankState.eDisplayCorrectAnswers)
		{
			ds.setColor(textColor);
		}

		// Only blanks holding an answer are underlined.
		ds.setUnderlineText(filled);
	}

	//
	// ///////////////////////
	// Implementation of AlertDialog interface

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// When answers are on display, picking an item only speaks it and leaves the dialog open.
		if (blankData.getState().equals(eBlankState.eDisplayCorrectAnswers))
		{
			// This speaks out the option in the dialog:
			EzPrismApp app = EzPrismApp.getInstance2();
			if (app.isLocaleAvailable())
			{
				app.speakText(choices[which], false);
			}
		}
		else
		{
			// When the user selects an option, close the current dialog so that the displayed
			// answer can be changed.
			dialog.dismiss();

			// Notify the calling layer that the answer has changed.
			if (which != blankData.getAnswerAsInt(blankIndex))
			{
				// An answer is stored only if it differs from the current one.
				blankData.setUserAnswerInt(blankIndex, which);
				// Read by the dismiss listener set up in onClick to decide whether to redraw the
				// blank.
				answerChanged = true;
			}
		}
	}

}
