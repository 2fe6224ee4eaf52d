/*
 * Tests middleware rules without the UI. HtmlHelper parses a table into a cell parser.
 * BlankEvaluator scores typed and chosen answers, with and without maths normalisation, and with
 * unique blanks. QATypeMF builds a matching question whose right column is shuffled by the seeded
 * RandomHelper. Each evaluation returns a count of correct blanks or pairs, and the evaluator also
 * keeps per-blank flags.
 */
package com.taldetia.prism.mw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldetia.prism.mw.htmlManager.HtmlHelper;
import com.taldetia.prism.mw.htmlManager.HtmlTableParser;
import com.taldetia.eTutor.common.unobfclasses.QuestionBase.KnowledgeLevel;
import com.taldetia.eTutor.common.unobfclasses.eTutorCommonXml.eTutorXmlTags;
import com.taldetia.prism.mw.kqmanager.BlankEvaluator;
import com.taldetia.prism.mw.kqmanager.QATypeMF;
import com.taldetia.prism.mw.kqmanager.Question;
import com.taldetia.prism.mw.kqmanager.QuestionLoader;
import com.taldetia.prism.mw.util.RandomHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules of the middleware: table parsing, blank evaluation, matching answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MwRulesTest
{
	/**
	 * Three rows by two columns with width 300, and only column 1 given a width; the cells hold
	 * spaced bold text, a checked checkbox, and a select whose second option is selected.
	 */
	static final String TABLE = "<table tabletype=\"GenericTable\" numrows=\"3\" numcolumns=\"2\" width=\"300\" colwidth1=\"60\">"
			+ "<tr><th rowindex=\"0\" colindex=\"0\">Word</th><th rowindex=\"0\" colindex=\"1\">Pick</th></tr>"
			+ "<tr><td rowindex=\"1\" colindex=\"0\"> <b>sun</b> </td>"
			+ "<td rowindex=\"1\" colindex=\"1\"><input type=\"checkbox\" checked=\"checked\"/></td></tr>"
			+ "<tr><td rowindex=\"2\" colindex=\"0\">moon</td>"
			+ "<td rowindex=\"2\" colindex=\"1\"><select><option>day</option><option selected=\"selected\">night</option></select></td></tr>"
			+ "</table>";

	@Test
	public void tableCellsAreParsedFromHtmlcleanerNodes()
	{
		HtmlTableParser parser = HtmlHelper.parse("<html><body><p>before</p>" + TABLE + "</body></html>");
		assertEquals(3, parser.getRows());
		assertEquals(2, parser.getCols());
		assertEquals(300, parser.getTableWidth());
		// Column 0 has no colwidth0 attribute, and the parser reports 10 for it.
		assertEquals(10, parser.getColumnWidth(0));
		assertEquals(60, parser.getColumnWidth(1));
		assertEquals("Word", parser.getText2(0, 0));
		// The cell's markup is kept, and only the spaces around it are trimmed.
		assertEquals("<b>sun</b>", parser.getTrimmableText(1, 0, true));
		assertTrue(parser.isCellChecked(1, 1));
		assertArrayEquals(new String[] {"day", "night"}, parser.getCellStrings(2, 1));
		// getCellStrings lists every option of the select; getCellDisplay gives only the selected
		// one.
		assertEquals("night", parser.getCellDisplay(2, 1));

		// A table without its table attributes, or no table at all, gives no parser
		assertNull(HtmlHelper.parse("<html><body><table><tr><td>x</td></tr></table></body></html>"));
		assertNull(HtmlHelper.parse("<html><body><p>no table</p></body></html>"));
	}

	@Test
	public void blankTextAnswersWithAndWithoutNormalisation()
	{
		ArrayList<String[]> answerSets = new ArrayList<>(Arrays.asList(new String[] {"3x4"}, new String[] {"8/2", "4"}));
		String[] typed = {" 3 \u00d7 4 ", "8\u00f72"};

		// With normalisation, ×, x and * read alike, as do ÷ and /, and spaces are dropped, so " 3
		// × 4 " matches "3x4" and "8÷2" matches "8/2".
		BlankEvaluator maths = new BlankEvaluator(true);
		// Each addBlank gives the index of the answer set accepted by that blank; "0:1" lists two
		// sets.
		maths.addBlank(false, "0");
		maths.addBlank(false, "1");
		assertEquals(2, maths.evaluateTextAnswers(typed, answerSets));
		assertEquals(2, maths.evaluateTextAnswers(new String[] {"3*4", "4"}, answerSets));
		// Model answers written with the signs are read the same way
		ArrayList<String[]> signed = new ArrayList<>(Arrays.asList(new String[] {"3\u00d74"}, new String[] {"2*5"}));
		assertEquals(2, maths.evaluateTextAnswers(new String[] {"3x4", "2*5"}, signed));

		BlankEvaluator plain = new BlankEvaluator(false);
		plain.addBlank(false, "0");
		plain.addBlank(false, "1");
		// Without normalisation neither typed answer matches; "3X4" still matches "3x4", so case
		// is ignored, while "5" fails, leaving only flag 0 true.
		assertEquals(0, plain.evaluateTextAnswers(typed, answerSets));
		assertEquals(1, plain.evaluateTextAnswers(new String[] {"3X4", "5"}, answerSets));
		assertTrue(plain.getCorrectFlags()[0]);
		assertFalse(plain.getCorrectFlags()[1]);
	}

	@Test
	public void uniqueBlanksCountOneAnswerOnce()
	{
		// Two unique blanks that both accept either set: the same answer twice counts once
		ArrayList<String[]> answerSets = new ArrayList<>(Arrays.asList(new String[] {"red"}, new String[] {"blue"}));
		BlankEvaluator evaluator = new BlankEvaluator(false);
		evaluator.addBlank(true, "0:1");
		evaluator.addBlank(true, "0:1");
		// Unique blanks share the sets: the first "red" uses set 0, and the second finds it
		// already used, giving 1; "blue" then "red" uses both sets, giving 2.
		assertEquals(1, evaluator.evaluateTextAnswers(new String[] {"red", "red"}, answerSets));
		assertEquals(2, evaluator.evaluateTextAnswers(new String[] {"blue", "red"}, answerSets));

		// Choice blanks (Set questions) compare the chosen index with the model choices
		BlankEvaluator choices = new BlankEvaluator(false);
		// Choice blanks compare the chosen index with their listed indices: "2" and then "1"
		// (inside 0:1) score 2, while "1" against 2 and an empty answer score 0.
		choices.addBlank(false, "2");
		choices.addBlank(true, "0:1");
		assertEquals(2, choices.evaluateChoiceAnswers(new String[] {"2", "1"}, new String[] {"a", "b", "c"}));
		assertEquals(0, choices.evaluateChoiceAnswers(new String[] {"1", ""}, new String[] {"a", "b", "c"}));
	}

	@Test
	public void matchingAnswersFollowTheShuffledRightColumn()
	{
		// Seeding keeps the shuffle repeatable, but the test reads the order back from the model
		// answers instead of fixing it.
		RandomHelper.setSeed(3L); // as QuizSession seeds it
		Question base = new Question(3, 1, 0, KnowledgeLevel.Beginner, KnowledgeLevel.Expert, 1f, 30, false, false,
				eTutorXmlTags.QATypeMF);
		QATypeMF mf = QuestionLoader.buildQATypeMF(QuizJobTest.MF_TABLE, base);
		assertArrayEquals(new String[] {"hot", "cold"}, mf.getLeftColumn());
		ArrayList<String> model = mf.getModelAnswers();
		String[] right = mf.getRightColumn();
		// Each model answer is a letter, and the letter minus 'A' is its index in the shuffled
		// right column; for example "B" gives 1.
		assertEquals("fire", right[model.get(0).charAt(0) - 'A']);
		assertEquals("ice", right[model.get(1).charAt(0) - 'A']);

		assertEquals(2, mf.evaluateUserAnswers(new String[] {model.get(0), model.get(1)}));
		assertEquals(0, mf.evaluateUserAnswers(new String[] {model.get(1), model.get(0)}));
		// An array with one answer scores only the first pair.
		assertEquals(1, mf.evaluateUserAnswers(new String[] {model.get(0)}));
	}
}
