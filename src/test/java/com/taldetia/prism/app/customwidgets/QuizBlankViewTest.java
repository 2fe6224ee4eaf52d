/*
 * Tests the blanks that StyledTextView builds from input tags. For a Set question, tapping a blank
 * opens a dialog of choices. The picked index becomes that blank's answer, and the blank then
 * shows the choice text. For an SA question shown evaluated, the typed answers appear green or red
 * by correctness, and tapping a wrong blank lists its model answers. The second test puts a user
 * database on the app object before rendering.
 */
package com.taldetia.prism.app.customwidgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import app.prism.database.UserDbHelper;

import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.spans.BlankSpan;
import com.taldetia.prism.app.util.BlankData.eBlankState;
import com.taldetia.prism.app.util.PrismColors;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The blanks of Set and SA questions: answering them, and showing them evaluated. */
@RunWith(RobolectricTestRunner.class)
public class QuizBlankViewTest
{
	@Test
	public void pickedChoiceFillsTheBlankAndIsTheAnswer()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StyledTextView view = new StyledTextView(activity);
		// Each blank_qamcset input becomes one BlankSpan shown as underscores, and choice_indicies
		// points into the two-string choices array.
		view.setBlankContent(false, "<html><body><p>Light is <input blank_qamcset=\"true\" choice_indicies=\"0\"/> and"
				+ " <input blank_qamcset=\"true\" choice_indicies=\"1\"/>.</p></body></html>", eBlankState.eEnableUserInput, 2,
				new String[] {"fast", "bright"}, null, null, null);

		Spanned text = view.getText();
		BlankSpan[] blanks = text.getSpans(0, text.length(), BlankSpan.class);
		assertEquals(text.toString(), 2, blanks.length);
		assertTrue(text.toString(), text.toString().startsWith("Light is  ____________   and"));

		// Tap the first blank and pick the second choice
		blanks[0].onClick(view);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Picking index 1 ("bright") answers the first blank with "1"; the untouched second blank
		// stays an empty string.
		blanks[0].onClick(dialog, 1);
		ShadowLooper.idleMainLooper();

		assertArrayEquals(new String[] {"1", ""}, view.getUserInputFromBlanks());
		text = view.getText();
		// The span stays over the new text, which is padded with spaces, hence the trim.
		assertEquals("bright", text.subSequence(text.getSpanStart(blanks[0]), text.getSpanEnd(blanks[0])).toString().trim());
	}

	@Test
	public void evaluatedBlanksShowRightAndWrongWithTheModelAnswers()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The user database the app opens at login
		EzPrismApp app = EzPrismApp.getInstance2();
		// Reflection writes the helper straight into the app singleton's private dbHelper field.
		ReflectionHelpers.setField(app, "dbHelper", new UserDbHelper(app, false));
		StyledTextView view = new StyledTextView(activity);
		ArrayList<ArrayList<String>> models = new ArrayList<ArrayList<String>>();
		models.add(new ArrayList<String>(Arrays.asList("seven")));
		models.add(new ArrayList<String>(Arrays.asList("white", "colourless")));
		// Typed answers "seven" and "red" carry correctness flags true and false; models holds one
		// list of accepted answers per blank, in blank order.
		view.setBlankContent(true, "<html><body><p>A rainbow has <input blank_qasa=\"true\" ansset_indicies=\"0\"/> colours of"
				+ " <input blank_qasa=\"true\" ansset_indicies=\"1\"/> light.</p></body></html>", eBlankState.eDisplayCorrectAnswers, 2,
				null, new String[] {"seven", "red"}, new boolean[] {true, false}, models);

		Spanned text = view.getText();
		assertTrue(text.toString(), text.toString().startsWith("A rainbow has  seven   colours of  red "));
		BlankSpan[] blanks = text.getSpans(0, text.length(), BlankSpan.class);
		ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		// Exactly two colour spans, in text order: green for the right blank and plain red for the
		// wrong one.
		assertEquals(2, colours.length);
		assertEquals(PrismColors.colorGreen, colours[0].getForegroundColor());
		assertEquals(Color.RED, colours[1].getForegroundColor());

		// Tapping the wrong blank lists its model answers
		blanks[1].onClick(view);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the dialog list is the second model answer of the second blank.
		assertEquals("colourless", dialog.getListView().getAdapter().getItem(1).toString());
	}
}
