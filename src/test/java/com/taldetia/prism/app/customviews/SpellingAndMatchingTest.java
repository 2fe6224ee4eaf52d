/*
 * Two screen tests. The first starts the spelling animation with a word and its syllable groups.
 * It checks that the marked letter gets a colour span, and that pressing back stops the timed
 * syllable sequence. The second answers a MatchingQuizView by touching views of its rows. It
 * checks the letter answers that result, and that touches change nothing once correct answers are
 * set.
 */
package com.taldetia.prism.app.customviews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customanimation.SpellingAnimationActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The spelling animation screen of a glossary word, and answering a matching question. */
@RunWith(RobolectricTestRunner.class)
public class SpellingAndMatchingTest
{
	@Test
	public void spellingAnimationColoursTheMarkedLetters()
	{
		// The @ in "pr@is" marks the letter after it: the @ is dropped from the shown text "pris",
		// and that letter, at index 2, must get the outline colour.
		Intent intent = new Intent("com.taldetia.ezprism.scskkamkt.SPELLING_ANIMATION").putExtra("Word", "prism")
				.putExtra("SyllablesGroup", new String[] {"pr@is", "m"});
		Activity activity = Robolectric.buildActivity(SpellingAnimationActivity.class, intent).setup().get();

		TextView syllable = (TextView) activity.findViewById(R.id.syllableTextViewId);
		assertEquals("pris", syllable.getText().toString());
		Spanned text = (Spanned) syllable.getText();
		int outline = activity.getResources().getColor(R.color.glossary_outline);
		boolean marked = false;
		for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
		{
			// Any one span with the outline colour over exactly [2, 3) satisfies the check, since
			// other spans may also be present.
			marked |= span.getForegroundColor() == outline && text.getSpanStart(span) == 2 && text.getSpanEnd(span) == 3;
		}
		assertTrue(marked);

		// Back while the next syllable is pending: nothing more is shown or spoken after the screen closes
		TextView built = (TextView) activity.findViewById(R.id.wordBeingBuiltViewId);
		// Idles in 100 ms steps, at most 50 steps (5 s), until the word-being-built view shows its
		// first syllable, so that the back press lands while the second syllable is still pending.
		for (int i = 0; i < 50 && built.getText().length() == 0; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		activity.onBackPressed();
		// Four more seconds would let any pending step run; both texts still reading "pris" shows
		// that the pending steps were dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("pris", syllable.getText().toString());
		assertEquals("pris", built.getText().toString());
	}

	/**
	 * Sends only ACTION_DOWN at (1, 1) with no matching up event; the views in this test are
	 * answered by the down alone.
	 */
	private static void press(View view)
	{
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void matchingAnswersFollowTheIconsTouched()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MatchingQuizView view = new MatchingQuizView(activity);
		// Three left rows and three right rows, each with its text.
		view.setupRows(3, 3, new String[] {"Red", "Green", "Blue"}, new String[] {"Grass", "Sky", "Blood"}, null, null,
				false, false, false, new int[] {1, 1, 1}, new int[] {0, 0, 0}, 1309, null);
		activity.setContentView(view);

		// Row texts and row containers have ids of their own
		assertTrue(view.findViewById(100) instanceof TextView);
		// Four touches on views found by id set two answers: the first row ends as C and the third
		// as B.
		press(view.findViewById(125));
		press(view.findViewById(152));
		press(view.findViewById(127));
		press(view.findViewById(151));
		String[] answers = view.getAnswers();
		assertEquals("C", answers[0]);
		assertEquals("B", answers[2]);

		// Setting the correct answers returns true here, after which the two further touches must
		// leave the answers unchanged.
		assertTrue(view.setCorrectAnswers(new java.util.ArrayList<String>(Arrays.asList("C", "A", "B"))));
		press(view.findViewById(126));
		press(view.findViewById(150));
		assertArrayEquals(answers, view.getAnswers());
	}
}
