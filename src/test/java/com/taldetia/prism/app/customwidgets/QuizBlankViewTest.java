package com.taldetia.prism.app.customwidgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Spanned;

import com.taldetia.prism.app.spans.BlankSpan;
import com.taldetia.prism.app.util.BlankData.eBlankState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The blanks of a Set question: picking a choice fills the blank and becomes the answer read for evaluation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuizBlankViewTest
{
	@Test
	public void pickedChoiceFillsTheBlankAndIsTheAnswer()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StyledTextView view = new StyledTextView(activity);
		view.setBlankContent(false, "<html><body><p>Light is <input blank_qamcset=\"true\" choice_indicies=\"0\"/> and"
				+ " <input blank_qamcset=\"true\" choice_indicies=\"1\"/>.</p></body></html>", eBlankState.eEnableUserInput, 2,
				new String[] {"fast", "bright"}, null, null, null);

		Spanned text = view.getText();
		BlankSpan[] blanks = text.getSpans(0, text.length(), BlankSpan.class);
		assertEquals(2, blanks.length);
		assertTrue(text.toString(), text.toString().startsWith("Light is  ____________  and"));

		// Tap the first blank and pick the second choice
		blanks[0].onClick(view);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		blanks[0].onClick(dialog, 1);
		ShadowLooper.idleMainLooper();

		assertArrayEquals(new String[] {"1", ""}, view.getUserInputFromBlanks());
		text = view.getText();
		assertEquals(" bright ", text.subSequence(text.getSpanStart(blanks[0]), text.getSpanEnd(blanks[0])).toString().substring(1));
	}
}
