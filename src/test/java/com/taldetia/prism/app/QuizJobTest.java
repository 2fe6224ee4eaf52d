package com.taldetia.prism.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.mw.kqmanager.KqReport;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quizzes: a chapter quiz from the chapter list (played and saved), a subject's multi-chapter quiz, a topic's exercise. */
@RunWith(RobolectricTestRunner.class)
public class QuizJobTest
{
	@Before
	public void forgetLastApp()
	{
		PrismBaseActivity.prismApp = null;
	}

	private static Activity quizHome() throws Exception
	{
		Activity home = ScreenWalk.toHome();
		ScreenWalk.click(home, R.id.testIconId);
		return ScreenWalk.next("SHOW_SUBJECT_LIST");
	}

	@Test
	public void chapterQuizIsPlayedAndSaved() throws Exception
	{
		List<String> shown = ScreenWalk.playChapterQuiz(ScreenWalk.toHome());
		// The chapter's three questions (besides those made from the glossary), each answered right
		assertEquals(shown.toString(), 3, Collections.frequency(shown, "Which gives light?"));
		int roll = PrismBaseActivity.prismApp.getCurrentUser().getRollNumber();
		KqReport saved = PrismBaseActivity.prismApp.getDbHelper().getKqEntry("OverallQuiz", roll, 0, null);
		assertNotNull("no quiz result saved", saved);
		assertEquals(3, saved.getMarksObtained(), 0.01);
	}

	@Test
	public void subjectMultiChapterQuiz() throws Exception
	{
		Activity subjects = quizHome();
		ScreenWalk.tapRow(subjects, "NMMS SAT");
		android.widget.PopupWindow popup = ScreenWalk.popup();
		((RadioButton) popup.getContentView().findViewById(R.id.multiChapterRadioId)).setChecked(true);
		ScreenWalk.confirm();
		Intent play = AppStart.nextStarted(2000);
		assertEquals("MultiChaptQuiz", play.getStringExtra("DEVICE_TEST_TYPE"));
		assertTrue(ScreenWalk.reaches(ScreenWalk.open(play), "Which gives light?"));
	}

	@Test
	public void topicExercise() throws Exception
	{
		Activity home = ScreenWalk.toHome();
		ScreenWalk.click(home, R.id.studyIconId);
		ScreenWalk.tapRow(ScreenWalk.next("SHOW_SUBJECT_LIST"), "English");
		ScreenWalk.tapRow(ScreenWalk.next("SHOW_CHAPTER_LIST"), "Light");
		Activity topic = ScreenWalk.next("SHOW_TOPIC");
		ScreenWalk.settle();
		for (int i = 0; i < 3; i++)
		{
			ScreenWalk.click(topic, R.id.nextButtonId);
			ScreenWalk.settle();
		}
		ScreenWalk.confirm();
		Intent play = AppStart.nextStarted(2000);
		assertEquals("Exercise", play.getStringExtra("DEVICE_TEST_TYPE"));
		assertTrue(ScreenWalk.reaches(ScreenWalk.open(play), "Which gives light?"));
	}
}
