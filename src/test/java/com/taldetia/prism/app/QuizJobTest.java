package com.taldetia.prism.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import app.prism.database.UserDbHelper;
import com.taldetia.eTutor.common.database.ezPrismDbTables.ChaptersReleaseDatesDbTableParams;

import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.mw.kqmanager.KqReport;

import java.io.File;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quizzes: a chapter quiz from the chapter list (played and saved), a subject's multi-chapter quiz, a topic's exercise, a school's impact evaluation. */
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
		Activity home = ScreenWalk.toHome();
		// A question left without a right choice is rejected, and the quiz goes on with the next
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "_cd/INCBT08ec").getPath(), null, 0);
		db.execSQL("INSERT INTO QuestionBankDbTable VALUES (9, 101, 1012, 'QATypeMC', 'Beginner', 'Expert', 30, 1, 0, 0, ?)",
				new Object[] {ScreenWalk.MC.replace(" checked=\"checked\"", "")});
		db.execSQL("UPDATE QuestionBankDbTable SET QuestionData = ? WHERE QuestionId = 1",
				new Object[] {ScreenWalk.MC.replace("</QATypeMC>", "<Explanation>The Sun is a star.</Explanation></QATypeMC>")});
		db.close();
		List<String> shown = ScreenWalk.playChapterQuiz(home);
		// The chapter's three questions (besides those made from the glossary), each answered right
		assertEquals(shown.toString(), 3, Collections.frequency(shown, "Which gives light?"));
		int roll = PrismBaseActivity.prismApp.getCurrentUser().getRollNumber();
		KqReport saved = PrismBaseActivity.prismApp.getDbHelper().getKqEntry("OverallQuiz", roll, 0, null);
		assertNotNull("no quiz result saved", saved);
		assertEquals(3, saved.getMarksObtained(), 0.01);

		// Reviewing the model answers, each question shows its own explanation and one without shows none
		Activity quiz = ScreenWalk.lastQuiz;
		ScreenWalk.click(quiz, R.id.modelAnsViewButton);
		List<String> explanations = new java.util.ArrayList<>();
		for (int q = 0; q < shown.size(); q++)
		{
			ScreenWalk.question(quiz);
			explanations.add(((android.widget.TextView) quiz.findViewById(R.id.qExplanationView)).getText().toString());
			ScreenWalk.click(quiz, R.id.qNextButton);
		}
		assertEquals(explanations.toString(), 1, Collections.frequency(explanations, "The Sun is a star."));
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
		Activity topic = ScreenWalk.toLightTopic();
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

	/**
	 * The school edition's home screen offers a learner the English baseline evaluation (chapter 91 of the lesson
	 * plan, released in the last 15 days, not yet taken); its button starts the impact-evaluation quiz.
	 */
	@Test
	public void impactEvaluationFromSchoolHome() throws Exception
	{
		ScreenWalk.prepareContent();
		// What a school's mentor update leaves: the evaluation chapter in the content, the app's expiry date, a learner, the baseline released today
		File base = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(base, "_cd/INCBT08ec").getPath(), null, 0);
		db.execSQL("INSERT INTO ChaptersDbTable VALUES (191, 11, 91, 'Baseline', '', NULL)");
		db.execSQL("INSERT INTO TopicLocationDbTable VALUES (9, 1910, 191, 0, 'Baseline')");
		db.close();
		UserDbHelper user = new UserDbHelper(RuntimeEnvironment.getApplication(), false);
		user.setAppExpDate("2099-12-31");
		user.addUser("2026-12-01 10:00:00.000", 108, 801, "Asha", "", "Learner", "00_108_801", "u1.png");
		user.close2();
		db = SQLiteDatabase.openDatabase(new File(base, "_ud/et").getPath(), null, 0);
		db.execSQL("INSERT INTO " + ChaptersReleaseDatesDbTableParams.chaptersReleaseDatesTableName
				+ " VALUES ('India', 'CBSE', 'Eighth', 108, 'English', 3, 'Baseline', 91, ?)", new Object[] {LocalDate.now().toString()});
		db.close();
		AppStart.launch(AppStart.launcherIntent());
		Activity login = ScreenWalk.next("SHOW_LOGIN_SCREEN");
		// The school (device-managed) edition; this market build sets it off in initAppIdentity
		FieldUtils.writeField(PrismBaseActivity.prismApp, "deviceManagerEnabled", true, true);
		ListView users = (ListView) login.findViewById(R.id.listViewId);
		users.getOnItemLongClickListener().onItemLongClick(users, users.getAdapter().getView(0, null, users), 0, 0);
		Activity home = ScreenWalk.next("SHOW_HOME_SCREEN");
		assertEquals(View.VISIBLE, home.findViewById(R.id.englishImpactEvalQuizBtnId).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.mathImpactEvalQuizBtnId).getVisibility());
		ScreenWalk.click(home, R.id.englishImpactEvalQuizBtnId);
		Intent play = AppStart.nextStarted(2000);
		assertEquals("ImpactEval", play.getStringExtra("DEVICE_TEST_TYPE"));
		Activity quiz = ScreenWalk.open(play);
		// Questions made from the glossary words: the word is spoken and spelt
		assertTrue(ScreenWalk.question(quiz).startsWith("The word is"));
		for (int q = 0; q < 10 && ScreenWalk.popup() == null; q++)
			ScreenWalk.click(quiz, R.id.qNextButton);
		ScreenWalk.confirm();
		ScreenWalk.settle();
		// Filed as the learner's baseline evaluation, which the home screen then no longer offers
		assertNotNull(PrismBaseActivity.prismApp.getDbHelper().getKqEntry("ImpactEval", 801, 91, null));
	}
}
