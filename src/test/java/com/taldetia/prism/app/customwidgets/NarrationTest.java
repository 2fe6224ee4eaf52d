/*
 * Tests sentence narration in StyledTextView through the app's text-to-speech wrapper. The
 * wrapper's engine is declared ready by calling its init listener with SUCCESS. A touch offset
 * then narrates only the enclosing sentence: each word is queued as its own utterance and the
 * start-to-end map of its words is filled. An engine start callback carrying an utterance id
 * reaches the listener as that word's start.
 */
package com.taldetia.prism.app.customwidgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.taldetia.ezappframework.util.TextToSpeechWrapper;
import com.taldetia.prism.app.EzPrismApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Narration of the sentence at a touch: each word is one utterance, reported back by its start for highlighting. */
@RunWith(RobolectricTestRunner.class)
public class NarrationTest
{
	@Test
	public void sentenceIsSpokenWordByWordWithTheirRanges()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextToSpeechWrapper tts = EzPrismApp.getInstance2().getTtsManager();
		TextToSpeech engine = ReflectionHelpers.getField(tts, "tts");
		// The shadow engine never initialises by itself, so success is signalled by hand before
		// anything is spoken.
		shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);

		StyledTextView view = new StyledTextView(activity);
		view.setHtml("<html><body><p>Light bends. Prisms split it!</p></body></html>");
		final List<Integer> started = new ArrayList<Integer>();
		TextToSpeechWrapper.UtteranceListener listener = new TextToSpeechWrapper.UtteranceListener()
		{
			public void onUtteranceStart(int wordStart) { started.add(wordStart); }
			public void onUtteranceDone(int wordStart) { }
			public void onUtteranceError(int wordStart) { }
		};
		HashMap<Integer, Integer> words = new HashMap<Integer, Integer>();

		// A touch inside "split" narrates its sentence only
		int last = view.narrateSentenceAt(22, listener, words, false);
		// Offset 22 falls inside "split" (20 to 25) of the second sentence "Prisms split it!",
		// which starts at 13; the returned 26 is the start of its last word "it".
		assertEquals(26, last);
		assertEquals(3, words.size());
		// Word ends exclude spaces and punctuation: "Prisms" spans 13 to 19, and "it" spans 26 to
		// 28, leaving the "!" out.
		assertEquals(Integer.valueOf(19), words.get(13));
		assertEquals(Integer.valueOf(28), words.get(26));
		// Three words give three utterances queued on the engine.
		assertEquals(3, shadowOf(engine).getSpokenTextList().size());

		// The engine reports an utterance by its id, which is the word's start
		UtteranceProgressListener progress = shadowOf(engine).getUtteranceProgressListener();
		// "20" is the start of "split"; the listener sees it as an Integer only after the main
		// looper is idled.
		progress.onStart("20");
		ShadowLooper.idleMainLooper();
		assertEquals(Integer.valueOf(20), started.get(0));
	}
}
