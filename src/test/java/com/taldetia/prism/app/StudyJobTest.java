package com.taldetia.prism.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.app.AlertDialog;
import android.widget.ListView;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import java.util.List;

import app.prism.database.UserDbHelper;

import com.taldetia.ezappframework.customwidgets.TwoPaneTextViewMarquee;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.spans.CustomImageSpan;
import com.taldetia.prism.app.spans.HighlightSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Study: home → subject list → chapter list → topic reading (paging, topic list, narration, glossary bar, highlight, note) → notes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudyJobTest
{
	@Before
	public void forgetLastApp()
	{
		PrismBaseActivity.prismApp = null;
	}

	private static void tapText(TextView text)
	{
		long now = SystemClock.uptimeMillis();
		text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper();
	}

	/** A finger goes down on one word and comes up on another. */
	private static void dragText(TextView text, String from, String to)
	{
		String shown = text.getText().toString();
		float y = text.getTotalPaddingTop() + 2, x0 = text.getTotalPaddingLeft() + 1;
		float x1 = x0 + text.getLayout().getPrimaryHorizontal(shown.indexOf(from)), x2 = x0 + text.getLayout().getPrimaryHorizontal(shown.indexOf(to));
		long now = SystemClock.uptimeMillis();
		text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_MOVE, x2, y, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, x2, y, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void subjectChapterTopicNotes() throws Exception
	{
		Activity home = ScreenWalk.toHome();
		ScreenWalk.click(home, R.id.studyIconId);
		Activity subjects = ScreenWalk.next("SHOW_SUBJECT_LIST");
		ScreenWalk.tapRow(subjects, "English");
		Activity chapters = ScreenWalk.next("SHOW_CHAPTER_LIST");
		// The lesson plan shows the chapters' release dates in a marquee
		ScreenWalk.click(chapters, R.id.lessonPlanButtonId);
		View plan = ScreenWalk.popup().getContentView();
		assertTrue(plan instanceof TwoPaneTextViewMarquee);
		assertTrue(ScreenWalk.texts(plan), ScreenWalk.texts(plan).contains("Light 20-12-2026"));
		ScreenWalk.popup().dismiss();
		ScreenWalk.tapRow(chapters, "Light");
		Activity topic = ScreenWalk.next("SHOW_TOPIC");
		ScreenWalk.settle();

		TextView text = (TextView) topic.findViewById(R.id.topicTextId);
		assertEquals("About light", text.getText().toString().trim());
		ScreenWalk.click(topic, R.id.nextButtonId);
		ScreenWalk.settle();
		assertEquals("The sun makes shadows of trees.", text.getText().toString().trim());

		// A long press on next lists the chapter's topics; a long press on one opens it
		topic.getWindow().getDecorView().findViewById(R.id.nextButtonId).performLongClick();
		AlertDialog topics = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = topics.getListView();
		View mirrors = list.getAdapter().getView(2, null, list);
		assertEquals("Mirrors", ((TextView) mirrors).getText().toString());
		mirrors.performLongClick();
		// Its picture is missing: the placeholder icon stands in its place
		assertEquals("A mirror reflects light.\n\uFFFC", text.getText().toString().trim());
		assertEquals(PrismBaseActivity.prismApp.getDefaultIcon(), ((Spanned) text.getText()).getSpans(0, text.length(), CustomImageSpan.class)[0].getDrawable());
		ScreenWalk.click(topic, R.id.prevButtonId);
		ScreenWalk.settle();

		// The config allows continuous reading: the whole topic is narrated
		ScreenWalk.click(topic, R.id.playNarrationButtonId);
		ScreenWalk.settle();
		List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
		assertTrue(spoken.toString(), spoken.contains("shadows") && spoken.contains("trees"));

		// Selecting a word puts the glossary bar up with its meaning
		int at = text.getText().toString().indexOf("shadows");
		Selection.setSelection((Spannable) text.getText(), at, at + "shadows".length());
		View bar = ((PrismBaseActivity) topic).getCustomView();
		assertNotNull("no glossary bar", bar);
		assertEquals("A dark shape made when light is blocked", ((TextView) bar.findViewById(R.id.meaning_text_view_id)).getText().toString());

		// A red highlight over the passage the finger moves across is stored for the user
		ScreenWalk.click(topic, R.id.insertRedHighLightButtonId);
		dragText(text, "sun", "trees");
		UserDbHelper db = PrismBaseActivity.prismApp.getDbHelper();
		int roll = PrismBaseActivity.prismApp.getCurrentUser().getRollNumber();
		assertEquals(1, db.getBookmarks(roll, -1, -1, -1, null).size());
		Spanned shown = (Spanned) text.getText();
		HighlightSpan mark = shown.getSpans(0, shown.length(), HighlightSpan.class)[0];
		assertEquals("sun makes shadows of trees", shown.subSequence(shown.getSpanStart(mark), shown.getSpanEnd(mark)).toString());

		// A note opens the notes editor; saving stores its text
		ScreenWalk.click(topic, R.id.insertNotesButtonId);
		tapText(text);
		Intent edit = shadowOf(topic).getNextStartedActivity();
		assertNotNull("no notes editor", edit);
		Activity notes = ScreenWalk.open(edit);
		TextView editor = (TextView) notes.findViewById(R.id.notesEditorId);
		editor.setText("Trees block light");
		View save = notes.getWindow().getDecorView().findViewById(R.id.saveNotesButtonId);
		save.performClick();
		assertTrue(db.getNoteByBookmarkId(roll, edit.getIntExtra(NotesActivity.bookmarkIdExtra, -1)).getLabel().contains("Trees block light"));
	}

	@Test
	public void aShortTapAtLoginReopensTheLastTopic() throws Exception
	{
		Activity topic = ScreenWalk.toLightTopic();
		ScreenWalk.click(topic, R.id.nextButtonId);
		ScreenWalk.settle();
		ScreenWalk.click(topic, R.id.nextButtonId);
		ScreenWalk.settle();

		// Back at the login screen, a short tap on the user goes home and on to that topic
		ScreenWalk.tapRow(ScreenWalk.open(new Intent(ScreenWalk.PKG + "SHOW_LOGIN_SCREEN")), null);
		ScreenWalk.next("SHOW_HOME_SCREEN");
		ScreenWalk.next("SHOW_SUBJECT_LIST");
		ScreenWalk.next("SHOW_CHAPTER_LIST");
		Activity again = ScreenWalk.next("SHOW_TOPIC");
		ScreenWalk.settle();
		assertEquals("A mirror reflects light.\n\uFFFC", ((TextView) again.findViewById(R.id.topicTextId)).getText().toString().trim());
	}
}
