/*
 * Builds spelling questions from glossary words. Each candidate word is drawn at random and looked
 * up in the glossary. It becomes a single-blank short-answer question only if its hint steps fit
 * the remaining time budget. createQaSbQuestions draws candidates from the glossary's variants,
 * and createQaSbQuestionsFromDescription reads them from a comma-separated question description;
 * both end in createQaSaQuestionsForWords. Every question's hint texts go into one static map
 * keyed by chapter and hint ID, so clearHintCache or takeHintCache must run before any builder
 * call; takeHintCache then hands the collected texts to the caller.
 */
package com.taldetia.prism.mw.kqmanager;

import com.taldetia.eTutor.common.unobfclasses.QuestionBase;
import com.taldetia.eTutor.common.unobfclasses.eTutorCommonXml;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.prism.mw.htmlManager.HtmlHelper;
import com.taldetia.prism.mw.htmlManager.HtmlTemplates;
import com.taldetia.prism.mw.util.GlossaryUtils;
import com.taldetia.prism.mw.util.PrismMwConstants;
import com.taldetia.prism.mw.util.PrismMwDebugUnit;
import com.taldetia.prism.mw.util.RandomHelper;

import app.prism.database.UserDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;


public class QaSbQuestionBuilder
{
	/**
	 * Error logs from this builder are tagged SpellingBeeUtils.
	 */
	public static final PrismMwDebugUnit.eDebugOptionInClass debugOption = PrismMwDebugUnit.eDebugOptionInClass.SpellingBeeUtils;
	
	/**
	 * Stays null until clearHintCache or takeHintCache runs, and addHintsForItem writes into it,
	 * so one of those must be called before any hints are built.
	 */
	private static HashMap<String, String> hintCache = null;
	
	public static void addHintsToQuestion(QATypeSA question, int selectedIter, String word, ArrayList<String> hints)
	{
		// Hint IDs: question ID scaled by 10000, offset into the hint range, 100 IDs reserved per item
		long startHintID = 10000L*question.getQuestionID() + 
				2000000000000000000L + selectedIter * 100;
		// Example: question ID 5 and item 2 give a first hint ID of 2000000000000050200, and the
		// item's further hints take the IDs that follow. Every hint gets the question's maximum
		// level.
		addHintsForItem(question, selectedIter, startHintID, word, hints, question.getMaximumLevel());
	}
	
	public static void clearHintCache()
	{
		hintCache = new HashMap<String, String>(); 
	}
	
	/**
	 * Computes 1 + ceil((n - 4) / 3) for words longer than four letters, and 1 otherwise. A
	 * ten-letter word gives 1 + 8/3 = 3 steps, which createQaSaQuestionsForWords charges as 180
	 * seconds.
	 */
	public static int countHintSteps(String word)
	{
		int nNumHintSteps = 1; 
		int nNumchars = word.length();
		if (nNumchars > 4)
		{
			int nNum3CharCount = (nNumchars - 4 + (3 - 1)) / 3;
			nNumHintSteps += nNum3CharCount;
		}
		
		return nNumHintSteps;
	}

	/**
	 * Puts a space on each side of every character, so {'c','_','t'} becomes " c  _  t " and
	 * adjacent blanks stay visually separate.
	 */
	private static String spacedChars(char chars[])
	{
		StringBuilder newWord = new StringBuilder("");
		for (int i = 0; i < chars.length; i++)
		{
			newWord.append(" ");
			newWord.append(chars[i]);
			newWord.append(" ");
		}
		
		return newWord.toString();
	}

	/**
	 * Returns the hint texts in order: the letter count, any glossary hints, a mask showing only
	 * the first letter and hyphens, then one mask per further revealed letter. word needs at least
	 * one character, since its first letter is always shown.
	 */
	private static ArrayList<String> buildHints(String word, ArrayList<String> hints)
	{
		ArrayList<String> hintAndHelp = new ArrayList<String>();
		
		int nNumLetters = word.length();
		
		hintAndHelp.add(nNumLetters + "  letters");
		
		if (hints != null)
			hintAndHelp.addAll(hints);

		char wordToDisplay[] = new char[nNumLetters];
		
		ArrayList<Integer> charIndices = new ArrayList<Integer>(); 
		// Starts at one for the already shown first letter, so it counts every position left out
		// of charIndices.
		int nNumHyphens = 1;
		wordToDisplay[0] = word.charAt(0);
		for (int ctr = 1; ctr < nNumLetters; ctr++)
		{
			// Hyphens are matched against the first character of the special hyphen replacement;
			// they stay visible and are never offered as letters to reveal.
			String hyphenToSearch = eTutorCommonConstants.eSpecialUnicodeChars.hyphen.getReplacement();
			char charHypenToSearch = hyphenToSearch.charAt(0);
			if (word.charAt(ctr) == charHypenToSearch)
			{
				wordToDisplay[ctr] = charHypenToSearch;
				nNumHyphens++;
			}
			else
			{
				charIndices.add(ctr);
				wordToDisplay [ctr] = "_".charAt(0);
			}
		}
		
		// The shuffle decides which hidden letters are revealed first.
		Collections.shuffle(charIndices);
		
		String newWord = spacedChars(wordToDisplay);
		hintAndHelp.add(newWord);
		
		// Equals the number of hidden positions, the size of charIndices.
		int nLettersToInsert = (nNumLetters - nNumHyphens);
		int nNumHintsLeft = 0;
		// With two or fewer hidden letters no reveal steps are added.
		if (nLettersToInsert > 2)
		{
			// Reveals about half the hidden letters, rounded up, but never more than all but two.
			// "elephant" has 7 hidden letters, giving min(4, 5) = 4 reveal steps; three hidden
			// letters give one.
			int nNumHintsNow = (int)(0.5f + (nLettersToInsert * 0.5f));
			nNumHintsLeft = nLettersToInsert - 2;
			nNumHintsNow = Math.min(nNumHintsLeft, nNumHintsNow);
			
			// wordToDisplay is changed in place, so each step shows all earlier reveals plus one
			// new letter.
			for (int ctr = 0; ctr < nNumHintsNow; ctr++)
			{
				int idx = charIndices.get(ctr);
				wordToDisplay[idx] = word.charAt(idx);
				newWord = spacedChars(wordToDisplay);
				hintAndHelp.add(newWord);
			}

		}
		
		return hintAndHelp;
	}
	
	/**
	 * Stores each hint text in hintCache under the question's chapter ID and a consecutive hint ID
	 * starting at startHintID. It then attaches Hint objects with weight One to item selectedIter,
	 * the i-th text and i-th Hint sharing an ID.
	 */
	private static void addHintsForItem(Question question, int selectedIter, long startHintID, String word,
			ArrayList<String> hints, QuestionBase.KnowledgeLevel level)
	{
		ArrayList<String> hintAndHelp = buildHints(word, hints);
		
		long nHintID = startHintID;
		
		ArrayList<Hint> hintsForItem = new ArrayList<Hint>();	
		int subjectID = (int) question.getChapterID();
		for (int ctr = 0; ctr < hintAndHelp.size(); ctr++)
		{
			hintCache.put(Hint.buildKey(subjectID, nHintID), hintAndHelp.get(ctr));
			
			Hint tempHint = new Hint(nHintID, level, eTutorCommonConstants.eHintWeightage.One);
			hintsForItem.add(tempHint);
			
			nHintID++;
		}
		
		question.addHintsToItem(selectedIter, hintsForItem);
	}

	/**
	 * Copies the template question into a single-item short-answer question whose only accepted
	 * answer is word and whose hint IDs start at questionID.
	 */
	private static Question createQaSaQuestion(Question question, int selectedIter, long questionID, String word,
											   ArrayList<String> hints, String webSearch)
	{
		QATypeSA tempQsta = new QATypeSA(question, false);
		
		tempQsta.setQuestionType(eTutorCommonXml.eTutorXmlTags.QATypeSA);

		tempQsta.setQuestionID(questionID);
		
		tempQsta.setQaSbQuestion(true);

		tempQsta.setNumItemsToAnswer(1);
		
		String wordToDisplay = word;
		// webSearch is the looked-up text. Whatever remains after removing word, e.g. "ning" for
		// "running" against "run", is appended in a glossary span, and the word is shown twice in
		// the description.
		if (webSearch != null)
		{
			String webSearchMoreThanWordItself = "";
			String tempCheck = webSearch.replace(word, "");
			if ((tempCheck != null) && (tempCheck.isEmpty() == false))
				webSearchMoreThanWordItself = HtmlTemplates.wrapInGlossarySpan(tempCheck);

			wordToDisplay = word + webSearchMoreThanWordItself;
		}

		// The text colour cycles through the colour table by selectedIter, wrapping when the table
		// runs out.
		int nColor = PrismMwConstants.s_colorsForTextView.values()[selectedIter % PrismMwConstants.s_colorsForTextView.values().length].getColor();
		tempQsta.setQuestionDescr("<html> <head> </head> <body> " + HtmlTemplates.PARAGRAPH_11_OPEN + wordToDisplay + 
								"</p><p>" + "<font color=" + nColor + HtmlTemplates.SPELLING_QUESTION_TEMPLATE + HtmlTemplates.PARAGRAPH_22_OPEN + wordToDisplay + "</p>" + "</body> </html>");

		tempQsta.addAnswerSet(new String[] {word});
		
		tempQsta.addBlank(true, "0");
		
		// Hint IDs begin at the question ID itself; the caller steps question IDs by 100, giving
		// each question its own block.
		addHintsForItem(tempQsta, 0, questionID, word, hints, question.getMaximumLevel());
		
		return tempQsta; 
	}
	
	/**
	 * Consumes uniquewords: every visited word is removed from the caller's list, whether or not a
	 * question was built. The loop stops when the words run out or less than 60 seconds remain.
	 */
	private static ArrayList<Question> createQaSaQuestionsForWords(UserDbHelper prismDbHelper, Question question, ArrayList<String> uniquewords, long timeInSecs)
	{
		ArrayList<Question> arrQuestions = new ArrayList<Question>();		
		try
		{
			int nIterCtr = 0;
			// Question IDs: question ID scaled by 10000, offset into the QA_SB range, 100 IDs reserved per question
			long qstionID = 10000L*question.getQuestionID() + 1000000000000000000L;
			
			// Each hint step of a word is allotted 60 seconds
			while ((uniquewords.size() > 0) && (timeInSecs >= 60L))
			{
				int selectedIter = RandomHelper.nextRandomInt(uniquewords.size());
				
				String selectedWord = uniquewords.get(selectedIter);
				
				String selectedWordString = StringUtils.trimToEmpty(selectedWord).toLowerCase(Locale.ENGLISH);
				
				String UseSelectedwordAsWebSearch = selectedWordString;
				// An exact lookup of the trimmed lower-case word comes first. Only if it fails is
				// the normalized word searched with the flag set, and then no web-search text is
				// shown.
				GlossaryUtils.GlossaryResult result = prismDbHelper.searchGlossaryMeanings(selectedWordString, false, null);
				if (result == null)
				{
					String fullWord = GlossaryUtils.normalizeWord(selectedWord, true);
					result = prismDbHelper.searchGlossaryMeanings(fullWord, true, null);
					UseSelectedwordAsWebSearch = null;
				}
				if (result != null)
				{
					// The glossary's own spelling becomes the answer and sets the time cost.
					String selectedWordTemp = result.getWord();
					
					int nNumHintSteps = countHintSteps(selectedWordTemp);
					
					long nTime = 60 * nNumHintSteps;
					// A word too long for the remaining time is skipped, but shorter later words
					// may still fit. Example: with 300 seconds, "elephant" costs 180 and leaves
					// 120.
					if (nTime <= timeInSecs)
					{
						Question tempQuestion = null;
						try
						{
							ArrayList<String> hints = result.getHints();
							tempQuestion = QaSbQuestionBuilder.createQaSaQuestion(question, nIterCtr, qstionID, selectedWordTemp, hints, UseSelectedwordAsWebSearch);
						}
						catch (Exception eCustomizingQuestion)
						{
							// A failure while building one question skips only that word. An
							// exception outside it reaches the outer catch, which ends the loop
							// and returns the questions built so far.
							PrismMwDebugUnit.logError(debugOption, "createQaSaQuestionsForWords", "Ignoring a word in QA_SB question due to an exception", eCustomizingQuestion);
						}
						
						if (tempQuestion != null)
						{
							arrQuestions.add(tempQuestion);
							// The budget and the next question ID advance only for questions
							// actually added.
							timeInSecs -= nTime;
							qstionID += 100L;
						}
					}
				}

				uniquewords.remove(selectedIter);
				// Counts every visited word, including skipped ones; it only drives the colour
				// choice.
				nIterCtr++;
			}
		}
		catch (Exception e)
		{
			PrismMwDebugUnit.logError(debugOption, "createQaSaQuestionsForWords", e.getMessage(), e);
		}
		
		return arrQuestions;
	}
	
	/**
	 * Uses up to numGlossaryWords glossary variants and a template question for the current
	 * subject and chapter, with subjectStartQuestionID seeding the generated IDs. A null or empty
	 * variant list yields an empty list.
	 */
	public static ArrayList<Question> createQaSbQuestions(UserDbHelper prismDbHelper, long timeInSecs, int numGlossaryWords, long subjectStartQuestionID)
	{
		ArrayList<Question> qbForSubject = new ArrayList<Question>();
		
		ArrayList<String> arrGlossaryWords = prismDbHelper.getGlossaryVariants(numGlossaryWords);
		if ((arrGlossaryWords != null) && (arrGlossaryWords.size() > 0))
		{
			Question dummyQuestion = new Question(prismDbHelper.getCurrentSubjectId(), prismDbHelper.getChapterId(),
					eTutorCommonConstants.eStandardTopicIds.eChapterTopicID.ordinal(), QuestionBase.KnowledgeLevel.Beginner,
					QuestionBase.KnowledgeLevel.Expert, 1.0f, 1L, true, false,
					eTutorCommonXml.eTutorXmlTags.QATypeSB);
			
			dummyQuestion.setQuestionID(subjectStartQuestionID);
			
			qbForSubject = QaSbQuestionBuilder.createQaSaQuestionsForWords(prismDbHelper, dummyQuestion, arrGlossaryWords, timeInSecs);
		}
		
		return qbForSubject;
	}

	/**
	 * Splits the question's body text on commas, e.g. "apple, pear" gives two candidates, each
	 * passed through normalizeText, and uses the question itself as template.
	 */
	public static ArrayList<Question> createQaSbQuestionsFromDescription(UserDbHelper prismDbHelper, Question question, long timeInSecs)
	{
		String allWords = HtmlHelper.getBodyText(question.getQuestionDescr());
		
		String[] wordsListArray = allWords.split(",");
		
		ArrayList<String> wordsList = new ArrayList<String>();
		for (int wordsCnt = 0; wordsCnt < wordsListArray.length; wordsCnt++)
			wordsList.add(HtmlHelper.normalizeText(wordsListArray[wordsCnt]));
		
		return QaSbQuestionBuilder.createQaSaQuestionsForWords(prismDbHelper, question, wordsList, timeInSecs);
	}
	
	/**
	 * Installs a fresh empty map and returns the previous one, which is null if no clear happened
	 * before.
	 */
	public static HashMap<String, String> takeHintCache()
	{
		HashMap<String, String> hintCacheTemp = hintCache;
		clearHintCache();
		
		return hintCacheTemp;
	}	
}
