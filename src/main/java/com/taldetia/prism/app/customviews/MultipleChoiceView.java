/*
 * Lays out one checkbox per answer option in a vertical stack and converts between checked states
 * and a string of option letters, where A is the first option, B the second and so on. setOptions
 * must run first, because it creates the checkboxes and sets the optionCount that the other
 * methods loop over. setAnswers restores a saved selection and getSelectedAnswers reads it back.
 * markAnswers colors each option against the correct letters and locks it.
 */
package com.taldetia.prism.app.customviews;

import android.content.Context;
import android.widget.RelativeLayout;

import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customwidgets.CustomCheckBox;
import com.taldetia.prism.app.customwidgets.NarrationTextView;
import com.taldetia.prism.app.util.PrismDebugUnit;

import java.util.ArrayList;

public class MultipleChoiceView extends RelativeLayout {

	static {
		PrismDebugUnit.eDebugOptionInClass debugOption =  PrismDebugUnit.eDebugOptionInClass.CustomQaTypeMcView;
	}

	/**
	 * Number of checkboxes created by the last successful setOptions; zero until then.
	 */
	private int optionCount = 0;

	private CustomCheckBox[] checkboxes = null;

	private Context context;
	
	public MultipleChoiceView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Letters come out in option order; for example, checking the first and third options gives
	 * "AC".
	 */
	public String getSelectedAnswers() {
		String selectedAnswers = "";
		for (int index = 0; index < optionCount; index++) {
			if(checkboxes[index].isChecked()) {
				selectedAnswers += (char)(index + (char)'A');
			}
		}
		return selectedAnswers;
	}

	public boolean setOptions(String[] options, boolean selectableOptions, 
			NarrationTextView.ActionListener actionListener,
			NarrationTextView.SelectionListener selectionListener, 
			boolean htmlEnabled, boolean allowNarration) {

		boolean success = false;
		RelativeLayout.LayoutParams layoutParams = null;
		int offsetId = 0;

		if (options != null) {
			int optionsLength = options.length;
			if (optionsLength > 0) {
				optionCount = optionsLength;
				checkboxes = new CustomCheckBox[optionsLength];
				CustomCheckBox newButton = null;
				String option = null;
				for (int index = 0; index < optionsLength; index++) {
					option = options[index]; 
					newButton = new CustomCheckBox(context);
					// Each checkbox gets view ID index + 100, so the next row can point its layout
					// rules at the previous row's ID.
					offsetId = index + 100;
					newButton.setId(offsetId);
					newButton.setBackgroundDrawables(R.drawable.checkbox_brick, 
							R.drawable.checkbox_brick_sel);
					newButton.setLabelHtml(option, htmlEnabled);
					newButton.setTextIsSelectable(selectableOptions);
					newButton.setLabel(actionListener, selectionListener);
					newButton.setAllowNarration(allowNarration);
					addView(newButton);
					layoutParams = (RelativeLayout.LayoutParams) newButton.getLayoutParams();
					layoutParams.width  = RelativeLayout.LayoutParams.MATCH_PARENT;
					layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					// Only the first row has the 25 pixel left margin; each later row aligns its
					// left edge to the row above, so it takes the same position.
					if (index == 0) {
						layoutParams.leftMargin = 25;
					} else {
						layoutParams.addRule(RelativeLayout.BELOW, offsetId - 1);
						layoutParams.addRule(RelativeLayout.ALIGN_LEFT, offsetId - 1);
					}
					checkboxes[index] = newButton;
				}
				success = true;
			}
		}

		return success;
	}

	/**
	 * Option indexes and answer letters are walked together, so the letters must be in ascending
	 * order. "AC" checks the first and third options, but "CA" checks only the third, because 'A'
	 * is never reached again. An answer longer than optionCount is ignored and every box is
	 * unchecked.
	 */
	public void setAnswers(String answer, boolean disable) {
		char[] answersAsChar = null;
		int length = 0;
		boolean arrayNull = true;
		int answerPosition = 0;
		if (answer != null && answer.length() > 0 && answer.length() <= optionCount) {
			length = answer.length();
			answersAsChar = answer.toCharArray();
			arrayNull = false;
		}
		for (int index = 0; index < optionCount; index++) {
			if (!arrayNull && answerPosition < length && 
					answersAsChar[answerPosition] == (char)(index + (char)'A')) {
				checkboxes[index].setChecked(true);
				answerPosition++;
			} else {
				checkboxes[index].setChecked(false);
			}
			if (disable) {
				checkboxes[index].setClickable(false);
			}
		}
	}

	/**
	 * Only the first string in correctAnswers is used, with its letters in ascending order as in
	 * setAnswers. Checked and correct shows green-selected, checked but wrong is unchecked and
	 * red, unchecked but correct is checked and green, and the rest get the plain drawable. Every
	 * box is then made unclickable. Returns false only for a null or empty list.
	 */
	public boolean markAnswers(ArrayList<String> correctAnswers) {
		boolean success = true;
		String answer = null;
		char[] answers = null;
		char[] enteredAnswers = null;
		if (correctAnswers != null && correctAnswers.size() > 0) {
			answer = correctAnswers.get(0);
			int length = answer.length();
			enteredAnswers = new char[length];
			answers = answer.toCharArray();
			int answerPosition = 0;
			for (int index = 0; index < optionCount; index++) {
				if (checkboxes[index].isChecked()) {
					if (answerPosition < length && answers[answerPosition] == (char)(index + (char)'A')) {
						checkboxes[index].setButtonDrawable(R.drawable.checkbox_green_sel);
						answerPosition++;
					} else {
						checkboxes[index].setCheckedAndDrawable(false, R.drawable.checkbox_red);
					}
				} else {
					if (answerPosition < length && answers[answerPosition] == (char)(index + (char)'A')) {
						checkboxes[index].setCheckedAndDrawable(true, R.drawable.checkbox_green);
						answerPosition++;
					} else {
						checkboxes[index].setButtonDrawable(R.drawable.checkbox_brick);
					}
				}
				checkboxes[index].setClickable(false);
			}
		} else {
			success = false;
		}
		return success;
	}

}
