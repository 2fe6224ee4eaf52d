/*
 * Runs two quiz sessions over a test content database built from the XML questions this class
 * assembles. The first test loads a quiz, queues it, answers each question with its right answer
 * while taking hints, then checks the saved and returned KQ report. The second test loads a
 * three-question exercise and checks how hints, glossary looks and time change the KQ. Both tests
 * use openDb, and both call loadQuizQuestions or loadExerciseQuestions, setTimeLimit and
 * addQuestionsToQueue before takeNextQuestion.
 */
package com.taldetia.prism.mw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.prism.database.UserDbHelper;

import com.taldetia.eTutor.common.unobfclasses.eTutorCommonXml.eTutorXmlTags;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eDeviceKqType;
import com.taldetia.prism.mw.kqmanager.Hint;
import com.taldetia.prism.mw.kqmanager.KqReport;
import com.taldetia.prism.mw.kqmanager.QATypeMC;
import com.taldetia.prism.mw.kqmanager.QATypeSA;
import com.taldetia.prism.mw.kqmanager.QATypeSet;
import com.taldetia.prism.mw.kqmanager.QaSbQuestionBuilder;
import com.taldetia.prism.mw.kqmanager.Question;
import com.taldetia.prism.mw.kqmanager.QuestionAnswerState;
import com.taldetia.prism.mw.kqmanager.QuizSession;

import com.taldetia.eTutor.common.utils.XmlUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;
import org.w3c.dom.Element;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A quiz over the content database: load, build each question type, hints, evaluate, KQ report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuizJobTest
{
	/**
	 * Builds one table cell with its row and column indexes, which the question parsers read from
	 * attributes.
	 */
	static String cell(int r, int c, String html)
	{
		return "<td rowindex=\"" + r + "\" colindex=\"" + c + "\">" + html + "</td>";
	}

	/**
	 * Wraps a description and its answer tables in CDATA under an element named by the question
	 * type, always worth 1 mark with 30 s average time.
	 */
	static String question(String type, String descr, String table)
	{
		return "<" + type + " Marks=\"1\" AveTimeNeeded=\"30\"><Question><![CDATA[" + descr + "]]></Question>"
				+ "<QaTable><![CDATA[" + table + "]]></QaTable></" + type + ">";
	}

	/**
	 * Multiple choice whose checked box is on the Sun row, so the model answer names the second
	 * choice.
	 */
	static final String MC = question("QATypeMC",
			"<html hint_info=\"5%!@#~Expert%!@#~One\"><body><p>Which gives light?</p></body></html>",
			"<table tabletype=\"QaMcTable\" numrows=\"3\" numcolumns=\"2\"><tr>" + cell(0, 0, "Choice") + cell(0, 1, "Right") + "</tr>"
			+ "<tr>" + cell(1, 0, "Moon") + cell(1, 1, "<input type=\"checkbox\"/>") + "</tr>"
			+ "<tr>" + cell(2, 0, "Sun") + cell(2, 1, "<input type=\"checkbox\" checked=\"checked\"/>") + "</tr></table>");

	static final String SELECT_A = "<select><option selected=\"selected\">A</option><option>B</option></select>";
	static final String SELECT_B = "<select><option>A</option><option selected=\"selected\">B</option></select>";
	/**
	 * Matching table where item 1 (hot) selects B, which is fire, and item 2 (cold) selects A,
	 * which is ice.
	 */
	static final String MF_TABLE = "<table tabletype=\"QaMfTable\" numrows=\"3\" numcolumns=\"6\"><tr>" + cell(0, 0, "#") + cell(0, 1, "Item") + cell(0, 2, "Ans")
			+ cell(0, 3, "") + cell(0, 4, "#") + cell(0, 5, "Match") + "</tr>"
			+ "<tr>" + cell(1, 0, "1") + cell(1, 1, "hot") + cell(1, 2, SELECT_B) + cell(1, 3, "") + cell(1, 4, "A") + cell(1, 5, "ice") + "</tr>"
			+ "<tr>" + cell(2, 0, "2") + cell(2, 1, "cold") + cell(2, 2, SELECT_A) + cell(2, 3, "") + cell(2, 4, "B") + cell(2, 5, "fire") + "</tr></table>";
	static final String MF = question("QATypeMF", "<html><body><p>Match them.</p></body></html>", MF_TABLE);

	/**
	 * Fill-in blank that points at answer set 0, which is the row holding "bright".
	 */
	static final String SA = question("QATypeSA",
			"<html><body><p>The sun is <input type=\"text\" blank_qasa=\"true\" ansset_indicies=\"0\"/>.</p></body></html>",
			"<table tabletype=\"QaSaTable\" numrows=\"2\" numcolumns=\"1\"><tr>" + cell(0, 0, "Answers") + "</tr><tr>" + cell(1, 0, "bright") + "</tr></table>");

	/**
	 * The first table lists the choices. The blank's choice_indicies of 1 picks the second choice,
	 * "transparent".
	 */
	static final String SET = question("QATypeSet", "<html><body><p>Choose the right word.</p></body></html>",
			"<table tabletype=\"QaMcSetTableType1\" numrows=\"3\" numcolumns=\"2\"><tr>" + cell(0, 0, "#") + cell(0, 1, "Choice") + "</tr>"
			+ "<tr>" + cell(1, 0, "1") + cell(1, 1, "opaque") + "</tr><tr>" + cell(2, 0, "2") + cell(2, 1, "transparent") + "</tr></table>"
			+ "<table tabletype=\"QaMcSetTableType2\" numrows=\"2\" numcolumns=\"2\"><tr>" + cell(0, 0, "#") + cell(0, 1, "Sub question") + "</tr>"
			+ "<tr>" + cell(1, 0, "1") + cell(1, 1, "<p>Glass is <input blank_qamcset=\"true\" choice_indicies=\"1\"/></p>") + "</tr></table>");

	static UserDbHelper openDb() throws Exception
	{
		// One row per question type plus one glossary entry. The spelling question in the first
		// test comes from that glossary entry.
		UserDbHelper db = ContentDb.open(
				new String[][] {{"QATypeMC", MC}, {"QATypeMF", MF}, {"QATypeSA", SA}, {"QATypeSet", SET}},
				new String[][] {{"shadows", "shadow", "A dark shape made when light is blocked"}});
		return db;
	}

	@Test
	public void quizLoadsEvaluatesAndSavesItsReport() throws Exception
	{
		UserDbHelper db = openDb();

		// As QuizActivity reads the questions
		QuizSession quiz = new QuizSession(db, ContentDb.ROLL, eDeviceKqType.Quiz, true, false, false, -1, 11L);
		quiz.loadQuizQuestions(10);
		quiz.setTimeLimit(600 * 1000L);
		// Clearing the cache first means takeHintCache returns only hints built while this queue
		// is filled.
		QaSbQuestionBuilder.clearHintCache();
		HashMap<String, String> hints = new HashMap<>();
		assertTrue(quiz.addQuestionsToQueue(true));
		hints.putAll(QaSbQuestionBuilder.takeHintCache());
		hints.putAll(db.getHints(ContentDb.CHAPTER));
		// Refills until addQuestionsToQueue reports false, so every question is queued before
		// answering starts.
		while (quiz.addQuestionsToQueue(false))
			;

		ArrayList<QuestionAnswerState> answers = new ArrayList<>();
		HashSet<String> kinds = new HashSet<>();
		for (Question q = quiz.takeNextQuestion(); !Question.isEndOfTest(q); q = quiz.takeNextQuestion())
		{
			String[] answer;
			if (q.isQaSbQuestion())
			{
				kinds.add("spelling");
				// Each of the two hinted questions takes one hint, which gives the report's hint
				// count of 2.
				assertEquals("6  letters", hints.get(Hint.buildKey((int) q.getChapterID(), q.getNextHintId(0))));
				q.incrementHintTakenCount(0);
				answer = ((QATypeSA) q).getAnswerSets().get(0);
			}
			else
			{
				kinds.add(q.getQuestionType().name());
				if (q instanceof QATypeMC)
				{
					assertEquals("Look at the sky", hints.get(Hint.buildKey((int) q.getChapterID(), q.getNextHintId(0))));
					q.incrementHintTakenCount(0);
					answer = new String[] {q.getModelAnswers().get(0)};
					// Turns the letter into a choice index. For example, "B" minus 'A' gives 1,
					// which is "Sun".
					assertEquals("Sun", ((QATypeMC) q).getChoices()[answer[0].charAt(0) - 'A']);
				}
				else if (q instanceof QATypeSet)
					answer = new String[] {String.valueOf(Arrays.asList(((QATypeSet) q).getChoices()).indexOf("transparent"))};
				else if (q instanceof QATypeSA)
					answer = new String[] {"Bright"};
				else
					answer = q.getModelAnswers().toArray(new String[0]);
			}
			QuestionAnswerState state = new QuestionAnswerState(q);
			state.setUserAnswers(answer);
			state.addTime(20);
			state.evaluate();
			// A full result equals the number of items, so every question here must be answered
			// wholly right.
			assertEquals(q.getNumItemsToAnswer(), state.getEvaluationResult());
			answers.add(state);
		}
		// Five kinds: the four content types plus the spelling question built from the glossary.
		assertEquals(new HashSet<>(Arrays.asList("spelling", eTutorXmlTags.QATypeMC.name(), eTutorXmlTags.QATypeMF.name(),
				eTutorXmlTags.QATypeSA.name(), eTutorXmlTags.QATypeSet.name())), kinds);

		quiz.evaluateAnswers(answers, false);
		KqReport report = quiz.saveAndBuildReport("Session 1", answers.size(), "2026-12-16 10:00:00.000", 60000L);
		assertEquals(100f, report.getKqPercent(), 0.01f);
		assertEquals(5, report.getQuestionCount());
		assertEquals(6f, report.getMarksPossible(), 0.01f);
		assertEquals(2, report.getHintsTaken());
		assertEquals("English", report.getSubjectName());
		assertEquals("Light", report.getDeviceId());
		assertEquals("Light and shade", report.getChapterName());

		KqReport saved = db.getKqEntry(eDeviceKqType.OverallQuiz.name(), ContentDb.ROLL, ContentDb.CHAPTER, null);
		assertNotNull(saved);
		assertEquals(5, saved.getQuestionCount());
		assertEquals(100f, saved.getKqPercent(), 0.01f);
	}

	@Test
	public void kqWeighsMarksByHintsGlossaryAndTime() throws Exception
	{
		UserDbHelper db = openDb();
		// Doubles the marks, so three questions give 6 possible marks.
		String mc = MC.replace("Marks=\"1\"", "Marks=\"2\"");
		Element exercise = XmlUtils.parseXmlStream(new ByteArrayInputStream(("<Exercise>" + mc + mc + mc + "</Exercise>")
				.getBytes(StandardCharsets.UTF_8)), false).getDocumentElement();

		QuizSession session = new QuizSession(db, ContentDb.ROLL, eDeviceKqType.Exercise, false, false, false, -1, 5L);
		session.loadExerciseQuestions(exercise);
		session.setTimeLimit(600 * 1000L);
		session.addQuestionsToQueue(true);
		while (session.addQuestionsToQueue(false))
			;
		// Correct in 60 s of 30 allowed with a hint and two glossary looks; wrong; correct in 10 s
		long[] times = {60, 20, 10};
		ArrayList<QuestionAnswerState> answers = new ArrayList<>();
		for (int i = 0; i < 3; i++)
		{
			Question q = session.takeNextQuestion();
			String right = q.getModelAnswers().get(0);
			if (i == 0)
			{
				q.incrementHintTakenCount(0);
				q.incrementGlossaryHelpTakenCount();
				q.incrementGlossaryHelpTakenCount();
			}
			QuestionAnswerState state = new QuestionAnswerState(q);
			// Question 1 swaps the model letter between A and B, so it is the one wrong answer.
			state.setUserAnswers(new String[] {i == 1 ? (right.equals("A") ? "B" : "A") : right});
			state.addTime(times[i]);
			state.evaluate();
			answers.add(state);
		}
		// Exactly three questions were queued, so the fourth take is the end marker.
		assertTrue(Question.isEndOfTest(session.takeNextQuestion()));

		session.evaluateAnswers(answers, true);
		KqReport report = session.buildReportOnly("Session 2", 3, "2026-12-16 11:00:00.000");
		// 2 x (1 - 0.05 hint - 2 x 0.025 glossary) x 1.1 time + 0 + 2 x 1.2 time = 4.38 of 6
		assertEquals(73f, report.getKqPercent(), 0.01f);
		// Raw marks leave out the weighting: two right answers at 2 marks each.
		assertEquals(4f, report.getMarksObtained(), 0.01f);
		assertEquals(6f, report.getMarksPossible(), 0.01f);
		assertEquals(3, report.getHintsTaken());
		assertEquals(5, report.getHintsAvailable());
		// The 90 s taken is 60 + 20 + 10. The 90 s allowed is three questions at 30 s each.
		assertEquals(90L, report.getTimeTaken());
		assertEquals(90L, report.getAllowedTime());
	}
}
