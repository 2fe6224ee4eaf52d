package com.taldetia.prism.mw.kqmanager;

import android.database.Cursor;

import app.prism.database.UserDbHelper;

import com.taldetia.eTutor.common.unobfclasses.QuestionBase.KnowledgeLevel;
import com.taldetia.eTutor.common.unobfclasses.eTutorCommonXml;
import com.taldetia.eTutor.common.utils.QuestionUtils.eQaMcSetT1Columns;
import com.taldetia.eTutor.common.utils.QuestionUtils.eQaMcSetT2Columns;
import com.taldetia.eTutor.common.utils.QuestionUtils.eQaTypeMcColumns;
import com.taldetia.eTutor.common.utils.QuestionUtils.eQaTypeMfColumns;
import com.taldetia.eTutor.common.utils.TableDataStructure;
import com.taldetia.eTutor.common.utils.XmlUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eHintInfoInAttrib;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eHintWeightage;
import com.taldetia.prism.mw.htmlManager.HtmlTag;
import com.taldetia.prism.mw.htmlManager.HtmlHelper;
import com.taldetia.prism.mw.htmlManager.HtmlTableParser;
import com.taldetia.prism.mw.htmlManager.HtmlTableUtils;
import com.taldetia.prism.mw.util.GlossaryUtils;
import com.taldetia.prism.mw.util.IntPair;
import com.taldetia.prism.mw.util.PrismMwConstants;
import com.taldetia.prism.mw.util.PrismMwDebugUnit;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.htmlcleaner.TagNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A class that provides facilities for extracting "encoded" questions from various sources - sqlite
 * database or an xml, and to "decode" the extracted encoded questions into a "Question-Obj".
 */
public class QuestionLoader
{
	/**
	 * debugOption indicates the storage/display options for log entries
	 */
	final public static PrismMwDebugUnit.eDebugOptionInClass debugOption =
			PrismMwDebugUnit.eDebugOptionInClass.QuestionBank;

	/**
	 * Whether the common choices of a QA-Set question are appended to its description.
	 */
	private static boolean concatChoicesToDescr = false;

	/**
	 * The "filter" level for extracting Hints from the hint attributes. It is reset to Beginner
	 * before each question search.
	 */
	private static KnowledgeLevel currentKnowledgeLevel = KnowledgeLevel.Beginner;


	/**
	 * Parses the QA-SA HTML snippet to add "blanks"
	 * @param question - QA-SA question object
	 * @param blanksData - CDATA for the question description
	 */
	private static void loadBlanks( QATypeSA question, String blanksData )
	{
		// First, get all "input" tag elements that take student's answers
		final TagNode [] bln123Nodes =
				HtmlHelper.findElementsByName( blanksData, HtmlTag.INPUT.toString() );
		// The exception propagates to the caller of populateQuestion, which logs it and skips the
		// question.
		if( (null == bln123Nodes) || (bln123Nodes.length <= 0) )
		{
			throw new IllegalArgumentException( "Question type QA-SA has no \"blank\" attributes" );
		}

		// Number of blanks to be filled in...
		final int bln123Len = bln123Nodes.length;
		// The item count includes every input element, even those not tagged as qa-sa blanks.
		question.setNumItemsToAnswer( bln123Len );

		// Feed the alternative model answers for each item. Also feeds the free edit box flag
		for( int itm=0; (itm < bln123Len); ++itm )
		{
			TagNode thisBlnElem = bln123Nodes[ itm ];

			// Is this "blank" element tagged as qa-sa type ?
			boolean isQaSa =
					thisBlnElem.hasAttribute( eTutorCommonConstants.eTutorHtmlAttribs.blank_qasa.name() );
			// Inputs without the blank_qasa attribute add no blank but still take an item slot.
			// Hints therefore go by input position, not by the number of blanks added.
			if( isQaSa )
			{
				// Get all model answers, and add it as one item
				String modelAnsAttrib = thisBlnElem.getAttributeByName(
						eTutorCommonConstants.eTutorHtmlAttribs.ansset_indicies.name() );
				if( (null == modelAnsAttrib) || (modelAnsAttrib.length() <= 0) )
				{
					throw new IllegalArgumentException( "QA-SA question has no model answers set" );
				}

				// Add blanks
				boolean isUniqueAns = Boolean.valueOf(
						thisBlnElem.getAttributeByName( eTutorCommonConstants.eTutorHtmlAttribs.uniqueans.name() ) );
				question.addBlank( isUniqueAns, modelAnsAttrib );

				final String hintsInfo = thisBlnElem.getAttributeByName(
						eTutorCommonConstants.eTutorHtmlAttribs.hint_info.name() );
				question.setHintsToItem( itm, extractHints(hintsInfo) );
			}
		}
	}

	/**
	 * Parses the QA-SetType-SA HTML snippet to add "blanks"
	 * @param question - QA-SetType object
	 * @param itemIndex - index into the set, indicating the current sub-question index
	 * @param parsedSoFar - count of items parsed so far - to track overall index
	 * @param blanksData - CDATA for the question description
	 * @return number of blanks added for this sub-question
	 */
	private static int loadBlanksForSet( QATypeSet question, int itemIndex,
			int parsedSoFar, String blanksData )
	{
		// First, get all "input" tag elements that take student's answers
		final TagNode [] bln123Nodes =
				HtmlHelper.findElementsByName( blanksData, HtmlTag.INPUT.toString() );
		if( (null == bln123Nodes) || (bln123Nodes.length <= 0) )
		{
			throw new IllegalArgumentException( "Question type QA-SA has no \"blank\" attributes" );
		}

		// Number of blanks to be filled in...
		final int bln123Len = bln123Nodes.length;

		// Feed the alternative model answers for each item. Also feeds the free edit box flag
		for( int itm=0; (itm < bln123Len); ++itm )
		{
			TagNode thisBlnElem = bln123Nodes[ itm ];

			// Is this "blank" element tagged as qa-mc-set type ?
			boolean isQaMcSet =
					thisBlnElem.hasAttribute( eTutorCommonConstants.eTutorHtmlAttribs.blank_qamcset.name() );
			if( isQaMcSet )
			{
				// Get all model answers, and add it as one item
				String modelAnsAttrib = thisBlnElem.getAttributeByName(
						eTutorCommonConstants.eTutorHtmlAttribs.choice_indicies.name() );
				if( (null == modelAnsAttrib) || (modelAnsAttrib.length() <= 0) )
				{
					throw new IllegalArgumentException( "QA-Set question has no model answers set" );
				}

				// Add blanks
				boolean isUniqueAns = Boolean.valueOf(
						thisBlnElem.getAttributeByName( eTutorCommonConstants.eTutorHtmlAttribs.uniqueans.name() ) );
				question.addBlank( itemIndex, isUniqueAns, modelAnsAttrib );

				final String hintsInfo = thisBlnElem.getAttributeByName(
						eTutorCommonConstants.eTutorHtmlAttribs.hint_info.name() );
				// The hint slot is the overall item index across the whole set. If sub-question 1
				// had 2 inputs, the first input of sub-question 2 gets index 0 + 2 = 2, not 0.
				question.setHintsToItem( parsedSoFar+itm, extractHints(hintsInfo) );
			}
		}

		// The below value is needed to track the overall "index" as we progress over the set of
		// sub-questions in QA-Set type question
		return bln123Len;
	}

	/**
	 * For a QA-SA question, looks up the answer of each blank and hands the words found to the question.
	 * Nothing is done when the number of answers differs from the number of blanks.
	 * @param dbHelper - database helper used for the lookup
	 * @param question - question to process; only QA-SA questions are handled
	 */
	public static void loadBlankAnswerWords( UserDbHelper dbHelper, Question question )
	{
		if( question instanceof QATypeSA )
		{
			QATypeSA qaSaQuestion = (QATypeSA) question;
			final int numItems = qaSaQuestion.getNumItemsToAnswer();
			final ArrayList< String > answers = qaSaQuestion.getAnswersForBlanksQaSa();
			// When the number of answers and blanks differ, no words are added for any blank.
			if( numItems == answers.size() )
			{
				for( int itm=0; (itm < numItems); ++itm )
				{
					String answer = answers.get( itm );
					ArrayList< String > words = null;
					GlossaryUtils.GlossaryResult entry = GlossaryUtils.lookupGlossary( dbHelper, answer, null, true );
					// When the glossary has no entry, addWords is still called, with null words.
					if( null != entry )
					{
						words = entry.getHints();
					}
					QaSbQuestionBuilder.addHintsToQuestion( qaSaQuestion, itm, answer, words );
				}
			}
		}
	}

	/**
	 * Resets the hint filter to Beginner and returns the query cursor unchanged, which may be null
	 * or empty. The count is only logged.
	 */
	public static Cursor searchQuestionsForQuiz( UserDbHelper dbHelper,
												 KnowledgeLevel filterLevel1, KnowledgeLevel filterLevel2,
												 float filterPerc1, float filterPerc2,
												 long leavesCount, long randomIntervalBase, long excludeInFiveDays )
	{
		// Reset knowledge level, and then search the questions database
		currentKnowledgeLevel = KnowledgeLevel.Beginner;

		final Cursor questionCursor = dbHelper.queryQuestions(
				filterLevel1, filterLevel2, filterPerc1, filterPerc2, leavesCount, randomIntervalBase, excludeInFiveDays );
		if( (null != questionCursor) && (questionCursor.getCount() > 0) )
		{
			PrismMwDebugUnit.logDebug( debugOption, "collectAllQuestionsForSubjectLevelQuiz",
					"Searched database and found " + questionCursor.getCount() + " questions" );
		}
		else
		{
			PrismMwDebugUnit.logDebug( debugOption, "collectAllQuestionsForSubjectLevelQuiz",
					"Searched database and NO entries found" );
		}

		return questionCursor;
	}

	/**
	 * Decodes every Question element below topElem, at any depth. Questions that fail or have an
	 * unhandled type are left out, so the list may be shorter than the match count or empty.
	 */
	public static ArrayList< Question > collectQuestionsFromXml( Node topElem,
				int subjectId, int chapterId, boolean isFromDatabase )
	{
		// Collect all questions found below the given element
		final Element chapterElem = (Element) topElem;
		final NodeList chapterNodeList = chapterElem.getElementsByTagName(
				eTutorCommonXml.eTutorXmlTags.Question.name() );
		final ArrayList< Question > dcodedQuestions = new ArrayList<>();

		if( (null != chapterNodeList) )
		{
			final int nodesLen = chapterNodeList.getLength();

			for( int i=0; (i < nodesLen); ++i )
			{
				try
				{
					// The matched Question tag is the description child. Its parent is the
					// question element, and the parent's node name carries the question type that
					// populateQuestion reads.
					Element questionElem = (Element) chapterNodeList.item( i ).getParentNode();

					// Use a private helper routine to construct the populated question from the xml element
					Question qObj = Question.constructQuestionFromElem( subjectId, chapterId, questionElem );
					qObj = populateQuestion( qObj, questionElem, isFromDatabase );
					// populateQuestion returns null for tag constants that are not handled
					// question types, and such entries are left out.
					if( null != qObj )
					{
						dcodedQuestions.add( qObj );
					}
				}
				catch( Exception e )
				{
					PrismMwDebugUnit.logError( debugOption,
							"collectAllQuestionsForExercise", e.getMessage(), e );
				}
			}
		}

		return dcodedQuestions;
	}

	/**
	 * Same as searchQuestionsForQuiz, but the rows to leave out are given as an id list.
	 */
	public static Cursor searchQuestionsForQuizWithFilter( UserDbHelper dbHelper,
														   KnowledgeLevel filterLevel1, KnowledgeLevel filterLevel2,
														   float filterPerc1, float filterPerc2,
														   long leavesCount, long randomIntervalBase, ArrayList<IntPair> excludeIds )
	{
		// Reset knowledge level, and then search the questions database
		currentKnowledgeLevel = KnowledgeLevel.Beginner;

		final Cursor questionCursor = dbHelper.queryRandomQuestions(
				filterLevel1, filterLevel2, filterPerc1, filterPerc2, leavesCount, randomIntervalBase, excludeIds );
		if( (null != questionCursor) && (questionCursor.getCount() > 0) )
		{
			PrismMwDebugUnit.logDebug( debugOption, "collectAllQuestionsForSubjectLevelQuiz",
					"Searched database and found " + questionCursor.getCount() + " questions" );
		}
		else
		{
			PrismMwDebugUnit.logDebug( debugOption, "collectAllQuestionsForSubjectLevelQuiz",
					"Searched database and NO entries found" );
		}

		return questionCursor;
	}

	/**
	 * A private helper routine that constructs the HTML answer for the given QA-MC-Set question's CDATA HTML.
	 *
	 * @param questionObj - QA-Set question on which answer has to be populated
	 * @param strArrayMcChoices - String array of possible "A.B.Cetc" MC choices
	 * @param subQuestionsAlone - String array subquestions alone
	 */
	private static void buildSetDescription( QATypeSet questionObj,
											 String [] strArrayMcChoices, String [] subQuestionsAlone )
	{

		final int len = questionObj.getNumSubQuestions();

		final String originalDescr = questionObj.getQuestionDescr();

		// Strip off the portion from the last closing paragraph tag onwards
		int lastGoodExclusionPoint = originalDescr.lastIndexOf( "</p>" );
		// The description must contain "</p>". Without it lastIndexOf gives -1 and substring
		// throws. Everything from the last "</p>" on is re-appended after the sub-questions.
		String existingQues = originalDescr.substring( 0, lastGoodExclusionPoint );

		// Choices are added only when the global switch is on and the question has not disabled
		// concatenation through its table attribute.
		if( concatChoicesToDescr && !questionObj.isDisableChoiceConcatToQaDescr() )
		{
			final PrismMwConstants.s_colorsForTextView [] listOfColorsForTextView =
					PrismMwConstants.s_colorsForTextView.values();
			final String [] listOfChoices = questionObj.randomizeItems( strArrayMcChoices );

			existingQues += "<p>(";
			for( int c=0; (c < listOfChoices.length); ++c )
			{
				final String thisChoice = listOfChoices[ c ].replace("<p>", "").replace("</p>", "").trim();
				if( c > 0 )
					existingQues += ", ";

				// Colours repeat by position. With 4 colours, the fifth choice reuses the first
				// colour.
				existingQues +=
						"<font color=" +
								listOfColorsForTextView[ c % listOfColorsForTextView.length ].getColor() + ">" +
								thisChoice +
								"</font>";
			}

			existingQues += ")</p>";
		}


		// Now append the questions in a straight and simple manner as below
		// For example--
		//
		//		Can you identify -
		// <br/>
		// (1), the process used by plants to make food, and
		// 	<br/>
		//	(2) the major gas that they will use in this process.
		if( len == 1 )
		{
			// A single sub-question is added without the "(1)" numbering.
			existingQues += extractParagraphText( subQuestionsAlone[ 0 ] );
		}
		else
		{
			for( int i=0; (i < len); ++i )
			{
				if( i > 0 )
				{
					existingQues += "<br/>";
				}

				// Numbering is 1-based, so the first sub-question is shown as "(1) ".
				existingQues += "(" + Integer.toString( (i + 1) ) + ") " +
						extractParagraphText( subQuestionsAlone[ i ] );
			}
		}

		// Add back the stripped-off portion of the original description
		existingQues += originalDescr.substring( lastGoodExclusionPoint );

		// Always remove the CR-LF characters from the description
		existingQues = org.apache.commons.lang3.StringUtils.replace(
				existingQues, "\r\n", "" );
		questionObj.setQuestionDescr( existingQues );

	}
	/**
	 * Returns the "Hints" that are appropriate for the current filter level
	 *
	 * @param attrVal - attribute value in the form "hintid1%!@#~Level%!@#~Weightage%@~!#hintid2%!@#~Level%!@#~Weightage%@~!#"
	 * @return list of hints allowed at the current knowledge level
	 */
	private static ArrayList< Hint > extractHints( String attrVal )
	{
		final ArrayList< Hint > listOfFilteredHints = new ArrayList<>();
		if( null != attrVal )
		{
			// String.split drops trailing empty strings, so a closing separator adds no empty
			// hint. An empty attribute still gives one empty entry, which the id check below
			// skips.
			final String []	hintArray = attrVal.split( "%@~!#" );
			final int hintArrayLen = hintArray.length;

			// Parse each hint and filter if not of the current level
			for( int hi=0; (hi < hintArrayLen); ++hi )
			{
				try
				{
					String [] singleHint = hintArray[ hi ].split( "%!@#~" );
					// A hint with too few fields throws here. The catch below drops only that
					// hint, and the rest are still parsed.
					String hintIdAttr = singleHint[ eHintInfoInAttrib.HintID.ordinal() ];
					// An empty id or the literal "none" means the item has no hint, and this is
					// not an error.
					if( (null == hintIdAttr) || hintIdAttr.isEmpty() || hintIdAttr.equals( "none" ) )
					{
						PrismMwDebugUnit.logDebug( debugOption, "extractHintsInfo",
								"No hints provided for item # " + hi );
						continue;
					}

					// A non-numeric id, or a level or weightage name not in its enum, throws. Only
					// this hint is then skipped.
					int hintID = Integer.valueOf( singleHint[ eHintInfoInAttrib.HintID.ordinal() ] );
					KnowledgeLevel hintLevel = KnowledgeLevel.valueOf( singleHint[ eHintInfoInAttrib.MaxLevel.ordinal() ] );
					eHintWeightage hintWeightage = eHintWeightage.valueOf( singleHint[ eHintInfoInAttrib.Weightage.ordinal() ] );

					// Apply filter: keep the hint only if the current knowledge level does not
					// exceed the hint's maximum level
					if( QuestionLoader.currentKnowledgeLevel.ordinal() <= hintLevel.ordinal() )
					{
						listOfFilteredHints.add( new Hint( hintID, hintLevel, hintWeightage ) );
					}
					else
					{
						// Current knowledge level would deny giving this hint
						PrismMwDebugUnit.logDebug( debugOption, "extractHintsInfo",
								"Skipping hint for current knowledge level " + QuestionLoader.currentKnowledgeLevel.name()  );
					}
				}
				catch( Exception e )
				{
					PrismMwDebugUnit.logError( debugOption, "extractHintsInfo", e.getMessage(), e );
				}
			}
		}

		return listOfFilteredHints;
	}

	/**
	 * A helper routine that constructs the HTML answer for the given QA-MC question's CDATA HTML
	 * @param qaTableEncodedString - QA-Table-CDATA in question description section of Quiz XML
	 * @param baseQuestion - QA-MC question on which answer has to be populated
	 * @return The new QA-MC question object with the answer filled in
	 */
	public static QATypeMC buildQATypeMC( String qaTableEncodedString, Question baseQuestion )
	{
		// First check whether description has "disable pronunciation" attribute at root level, and then
		// pass it at time of construction
		TagNode qaMcDescrRoot = HtmlHelper.parseRoot( baseQuestion.getQuestionDescr() );
		// Only the presence of the attribute counts; its value is ignored. The same holds for the
		// table flags below.
		boolean disablePronunciationForDescr =
			(qaMcDescrRoot.getAttributeByName(
				eTutorCommonConstants.eTutorHtmlAttribs.qa_mc_disable_pronunciation_help_to_qadescr.name() ) != null);

		// Continue to parse the CDATA for Choices etc..
		final HtmlTableParser parser = HtmlTableUtils.parseTable( qaTableEncodedString );
		final TagNode tableNode = parser.getTableNode();

		// Do we need to disable a decoration attribute - automatic shuffling choices?
		boolean disableAutoMcShuffling = (null != tableNode.getAttributeByName(
				eTutorCommonConstants.eTutorHtmlAttribs.qamcdissuffle.name() ));

		// Do we need to disable dictionary access?
		boolean disableDictionaryAccess = (null != tableNode.getAttributeByName(
				eTutorCommonConstants.eTutorHtmlAttribs.qadisabledictionary.name() ));

		// Another decoration attribute indicating whether choices are given as narration
		boolean choicesTaggedAsNumbers = (null != tableNode.getAttributeByName(
				eTutorCommonConstants.eTutorHtmlAttribs.qamcchoicesasnarration.name() ));

		// Another decoration attribute indicating whether pronunciation is to be disabled or not!
		boolean disablePronunciationForChoices = (tableNode.getAttributeByName(
				eTutorCommonConstants.eTutorHtmlAttribs.qa_mc_disable_pronunciation_help_to_choices.name() ) != null);


		QATypeMC questionObj = new QATypeMC( baseQuestion, disablePronunciationForDescr, disablePronunciationForChoices,
				disableAutoMcShuffling, disableDictionaryAccess, choicesTaggedAsNumbers );

		// Row 0 is the header. The table needs at least that row, because zero rows makes the
		// array size -1 and throws.
		final int choiceCount = (parser.getRows() - 1);
		String [] possibleChoices = new String[ choiceCount ];
		String modelAnswer = "";

		//
		// Extract from row indicies # [1,choiceCount]
		//
		for( int r=1; (r < parser.getRows()); ++r )
		{
			possibleChoices[ (r-1) ] = parser.getText2( r, eQaTypeMcColumns.PossibleChoices.ordinal() );
			if( parser.isCellChecked(	r, eQaTypeMcColumns.CorrectChoices.ordinal() ) )
			{
				// 65 is 'A', so row 1 gives 'A' and row 3 gives 'C'. Several correct rows
				// concatenate in row order, for example "AC".
				modelAnswer += String.valueOf( (char)(65 + ( r - 1 )) );
			}
		}

		if( modelAnswer.length() == 0 )
			throw new IllegalArgumentException( "QA-MC question has no model answers set" );

		questionObj.setChoices( possibleChoices );
		questionObj.setModelAnswer( modelAnswer );

		return questionObj;
	}

	/**
	 * A helper routine that constructs the HTML answer for the given QA-MF question's CDATA HTML
	 *
	 * @param htmlString - QA-MF CDATA table containing possible items
	 * @param baseQuestion - QA-MF question on which answer has to be populated
	 * @return - The new QA-MF question object with the answer filled in
	 */
	public static QATypeMF buildQATypeMF( String htmlString, Question baseQuestion )
	{
		final HtmlTableParser parser = HtmlTableUtils.parseTable( htmlString );
		final TagNode tableNode = parser.getTableNode();

		boolean choicesTaggedAsNumbers = (null != tableNode.getAttributeByName(
				eTutorCommonConstants.eTutorHtmlAttribs.qamcchoicesasnarration.name() ));
		boolean leftColumnTaggedAsNumbers = false;
		boolean rightColumnTaggedAsNumbers = false;

		// The left and right narration flags are read only when choices are tagged as narration,
		// and are otherwise false.
		if( choicesTaggedAsNumbers )
		{
			leftColumnTaggedAsNumbers = (null != tableNode.getAttributeByName(
					eTutorCommonConstants.eTutorHtmlAttribs.qamfleftcolumnasnarration.name() ));
			rightColumnTaggedAsNumbers = (null != tableNode.getAttributeByName(
					eTutorCommonConstants.eTutorHtmlAttribs.qamfrightcolumnasnarration.name() ));
		}

		// Do we need to disable dictionary access?
		boolean disableDictionaryAccess = (null != tableNode.getAttributeByName(
				eTutorCommonConstants.eTutorHtmlAttribs.qadisabledictionary.name() ));

		QATypeMF questionObj =
				new QATypeMF( baseQuestion, choicesTaggedAsNumbers, disableDictionaryAccess,
						leftColumnTaggedAsNumbers, rightColumnTaggedAsNumbers );

		// Row 0 is the header, the remaining rows are the items
		final int itemsLen = (parser.getRows() - 1);
		if( itemsLen > 0 )
		{
			// Extract all known data from the parser
			questionObj.setNumItemsToAnswer( itemsLen );

			String [] leftColumnText = new String[ itemsLen ];
			String [] rightColumnText = new String[ itemsLen ];
			String [] modelAnswers = new String[ itemsLen ];
			// The model answer letter is the position of the matching cell in this column,
			// starting at row 1. For example, a match with the third entry gives 2, so 65 + 2 is
			// 'C'.
			String [] columnMatchingItems = parser.getCellStrings( 1, // 1st row
						eQaTypeMfColumns.MatchingAns.ordinal() );
			String [] hintsInfo = new String[ itemsLen ];

			final TagNode [] nodes = HtmlTableUtils.parseTableNodes( htmlString );
			// The hint texts come from the first table node, one entry per item.
			questionObj.extractHintAttribText( nodes[ 0 ], hintsInfo );

			//
			// Extract from row indicies # [1,itemsLen]
			//
			for( int r=0; (r < itemsLen); ++r )
			{
				leftColumnText[ r ] = parser.getText2( r + 1, eQaTypeMfColumns.PhraseToMatchLeft.ordinal() );
				rightColumnText[ r ] = parser.getText2( r + 1, eQaTypeMfColumns.PhraseToMatchRight.ordinal() );
				modelAnswers[ r ] =
						String.valueOf( (char)( 65 + indexOfIgnoreCase(
								parser.getCellDisplay( (r + 1), eQaTypeMfColumns.MatchingAns.ordinal() ),
								columnMatchingItems ) ) );
				// extractHints returns an empty list for a null entry, so items with no hint text
				// get no hints rather than an error.
				questionObj.setHintsToItem( r, extractHints(hintsInfo[ r ]) );
			}

			// Discard blank entries, if there had been...
			int actualItemsLen = itemsLen;
			int actualRightChoiceLen = itemsLen;

			// Only trailing rows whose left text is blank after removing spaces are dropped, and a
			// blank row in the middle stops nothing. For example, with 5 rows whose last two are
			// blank, the count becomes 3.
			for( int itm = (itemsLen - 1); (itm >= 0); --itm )
			{
				String normalized = HtmlHelper.normalizeText( leftColumnText[ itm ] );
				normalized = normalized.replaceAll( " ", "" ); // remove space chars, if present
				if ( normalized.length() == 0 )
				{
					--actualItemsLen;
				}
				else
				{
					break;
				}
			}

			// The right column is trimmed on its own, so it can end up with more choices than
			// there are left items.
			for( int choice = (itemsLen - 1); (choice >= 0); --choice )
			{
				String normalized = HtmlHelper.normalizeText( rightColumnText[ choice ] );
				normalized = normalized.replaceAll( " ", "" ); // remove space chars, if present
				if ( normalized.length() == 0 )
				{
					--actualRightChoiceLen;
				}
				else
				{
					break;
				}
			}

			// The arrays keep their full length, and only the counts passed with them mark the
			// usable entries.
			questionObj.setItemsAndModelAns( leftColumnText, actualItemsLen,
					rightColumnText, actualRightChoiceLen, modelAnswers );
		}

		return questionObj;
	}

	/**
	 * A helper routine that constructs the HTML answer for the given QA-SA question's CDATA HTML
	 * @param qaTableEncodedString - QA-Table-CDATA in question description section of Quiz XML
	 * @param baseQuestion - QA-SA question on which answer has to be populated
	 * @return The new QA-SA question object with the answer filled in
	 */
	public static QATypeSA buildQATypeSA( String qaTableEncodedString, Question baseQuestion,
			Element qaSaQuesElem, boolean isFromDatabase )
	{
		// Get ready....
		final TableDataStructure dataStruct = HtmlTableUtils.parseTable( qaTableEncodedString );

		QATypeSA questionObj = new QATypeSA( baseQuestion, isFromDatabase );

		//
		// Load the pure textual answers as arraylist of text answers. Each column
		// of the table is considered to be one possible answer.
		//
		final int columns = dataStruct.getCols();
		final int rows = dataStruct.getRows();
		// Each column is one set of alternative answers, with one entry per non-header row.
		for( int col=0; (col < columns); ++col )
		{
			// Absolute ZERO row is "header", so skip it
			String [] modelAnswers = new String[ rows - 1 ];
			for( int r=1; (r < rows); ++r )
			{
				modelAnswers[ r - 1 ] =
						dataStruct.getTrimmableText( r, col, true );
			}

			questionObj.addAnswerSet( HtmlHelper.normalizeTexts( modelAnswers ) );
		}

		//
		// Oh yes - the actual "blanks", or the places where a student can type-in
		// answers....they are equal to number of <input> nodes with id=blank1, blank2, ...
		//
		loadBlanks( questionObj, qaSaQuesElem.getTextContent() );

		// Return the fulfilled object
		return questionObj;
	}

	/**
	 * A helper routine that constructs the HTML answer for the given QA-MC-Set question's CDATA HTML
	 * @param algRootString - QA-SetType-CDATA in question description section of Quiz XML
	 * @param baseQuestion - QA-Set question on which answer has to be populated
	 * @param isFromDatabase - whether this question was extracted from XML or a sqlite database
	 * @return The new QA-Set question object with the answer filled in
	 */
	public static QATypeSet buildQATypeSet( String algRootString, Question baseQuestion, boolean isFromDatabase )
	{
		// Validate the inputs
		final TagNode [] tableNodes =
				HtmlTableUtils.parseTableNodes( algRootString );
		if( (null == tableNodes) || (0 == tableNodes.length) )
		{
			throw new IllegalArgumentException( "CDATA for QaSet has no tables!!" );
		}

		// Well, one is for MC choices of all questions. Other tables have
		// one table per one QaSb sub-question, with possible choices and
		// one or more model answers "chosen" out of these choices.
		if( tableNodes.length == 1 )
		{
			// At least two tables are needed: the common choices first, then the sub-questions.
			throw new IllegalArgumentException( "CDATA for QaSet has only one table!!" );
		}

		// Address first table which has common MC choices for all sub-questions,
		// and the order of choices is same for all sub-questions
		HtmlTableParser tableParser = HtmlTableUtils.parseTable( tableNodes[ 0 ] );

		// Decoration attribute to separate/disable choices concatenation with generic description
		final boolean disableChoicesConcat = (tableParser.getTableNode().getAttributeByName(
				eTutorCommonConstants.eTutorHtmlAttribs.qamcsetdisablechoicesconcat.name() ) != null);

		QATypeSet questionObj = new QATypeSet( baseQuestion, disableChoicesConcat );
		String [] possibleChoices_html, possibleChoices_text;
		int choiceCount = (tableParser.getRows() - 1);

		possibleChoices_html = new String[ choiceCount ];
		possibleChoices_text = new String[ choiceCount ];

		//
		// Extract from row indicies # [1,choiceCount]
		//
		for( int r=1; (r < tableParser.getRows()); ++r )
		{
			// Keep the choice as html, and also as text with the "span" elements stripped
			possibleChoices_html[ (r-1) ] =
					tableParser.getText2( r,
							eQaMcSetT1Columns.PossibleChoices.ordinal() );

			// The text form without span elements is stored as the choices. The HTML form is kept
			// for the description.
			possibleChoices_text[ (r-1) ] = com.taldetia.eTutor.common.utils.HtmlHelper.stripElements(
					possibleChoices_html[ (r-1) ],
					HtmlTag.SPAN.toString() );
		}
		// Normalize the choices
		questionObj.setChoices(	HtmlHelper.normalizeTexts( possibleChoices_text ) );

		//**********************************************************
		// TABLE # 2 : To get each sub-question and it's model answers
		//**********************************************************
		TableDataStructure t2DataStructure = HtmlTableUtils.parseTable( tableNodes[ 1 ] );

		// Number of items to answer is the number of input elements in table # 2
		questionObj.setNumItemsToAnswer( tableNodes[ 1 ].getElementsByName( HtmlTag.INPUT.toString(), true ).length );

		// Extract all sub-questions and their blanks
		int t2Rows = (t2DataStructure.getRows() - 1);
		String [] subQuestionsAlone = new String[ t2Rows ];
		int totalBlanksInSetSoFar = 0;

		// Rows run from 1 to t2Rows inclusive, because row 0 is the header.
		for( int row=1; (row <= t2Rows); ++row )
		{
			String subQuestionDescr =
					t2DataStructure.getTrimmableText( row, eQaMcSetT2Columns.SubQuestions.ordinal(), true );
			subQuestionsAlone[ (row-1) ] = subQuestionDescr;

			// Add the current subquestion to the Question Obj and blanks from the sub-question
			final int thisItemIndex = questionObj.addSubQuestion( isFromDatabase );
			int justAddedBlanks = loadBlanksForSet( questionObj, thisItemIndex, totalBlanksInSetSoFar, subQuestionDescr );
			// The running total gives the next sub-question its starting item index.
			totalBlanksInSetSoFar += justAddedBlanks;
		}

		// Form the entire description back and load the original qaSet item's description
		buildSetDescription( questionObj, possibleChoices_html, subQuestionsAlone );

		return questionObj;
	}

	/**
	 * Strip off everything between <p ...> ... </p> to extract the main paragraph text
	 * @param htmlString - Html string to be processed
	 * @return Formatting stripped off html string
	 */
	private static String extractParagraphText( String htmlString )
	{
		// Skip till the first occurrence of "<p" ...
		final int startFrom = htmlString.indexOf( "<p" );
		// For "<p class=x>Hello</p>", "<p" is at 0 and '>' at 10, so content starts at 11, ends at
		// 16, and gives "Hello". If there is no "<p", indexOf gets -1 and the search for '>'
		// starts from 0.
		final int contentBegins = 1 + htmlString.indexOf( ">", startFrom );
		// A fragment without "</p>" gives -1 here, and the substring call throws.
		final int contentEnds = htmlString.lastIndexOf( "</p>" );

		return htmlString.substring( contentBegins, contentEnds ).trim();
	}

	/**
	 * Get one question from the cursor, but if cursor is CLOSED, then just return without decoding
	 * @param subjectId - subject id for the constructed question
	 * @param cursor - cursor over the question rows
	 * @param queryRowIndex - row of the cursor to be decoded
	 * @param isFromDatabase - whether the question comes from the database
	 * @return - A Question derived object built from the cursor row, or null
	 */
	public static Question getNextQuestion( int subjectId, Cursor cursor, int queryRowIndex, boolean isFromDatabase )
	{
		Question newBaseQuestion = null;

		try
		{
			// A closed cursor gives null without decoding, the same as running past the last row.
			if( cursor.isClosed() )
			{
				PrismMwDebugUnit.logDebug( debugOption, "getNextQuestionForQuiz",
						"Quiz ended with cursor being closed before the queue becoming empty" );
				return null;
			}

			// A row index at or past the count also gives null.
			if( queryRowIndex < cursor.getCount() )
			{
				cursor.moveToPosition( queryRowIndex );
				final long questionDbId = cursor.getLong( cursor.getColumnIndex(
						"QuestionId" ) );

				final int chapterId = cursor.getInt(
						cursor.getColumnIndex( "ChapterId" ) );

				final String encodedQuestion = cursor.getString(
						cursor.getColumnIndex( "QuestionData" ) );

				// Get it back into the document node model
				Document doc = XmlUtils.parseXmlStream(
						new ByteArrayInputStream( encodedQuestion.getBytes() ), false );
				Element questionElem = doc.getDocumentElement();

				// Use a private helper routine to construct the populated question from the xml element
				newBaseQuestion = Question.constructQuestionFromElem( subjectId, chapterId, questionElem );
				// The database id replaces whatever id the element gave. It is set before
				// populateQuestion builds the typed question.
				newBaseQuestion.setQuestionID( questionDbId ); // use the database id

				// Well, get the fully populated deatiled question...
				newBaseQuestion = populateQuestion( newBaseQuestion, questionElem, isFromDatabase );
			}
		}
		catch( Exception e )
		{
			// Any failure, including a missing column whose index is -1, is logged and gives null.
			// The caller cannot tell this apart from the end of the rows.
			PrismMwDebugUnit.logError( debugOption, "getNextQuestionForQuiz", e.getMessage(), e );
			newBaseQuestion = null;
		}

		return newBaseQuestion;
	}

	/**
	 * Getter method to get the list index of an entry in the given list.
	 * @param element - text to look for, ignoring case
	 * @param searchArray - texts to search in
	 * @return index of the first match, or 0 when none matches
	 */
	private static int indexOfIgnoreCase( String element, String [] searchArray )
	{
		for( int i=0, searchArrayLen=searchArray.length; (i < searchArrayLen); ++i )
		{
			if( element.equalsIgnoreCase(searchArray[ i ]) )
			{
				return i;
			}
		}

		// A miss returns 0, the same as a match on the first entry. In buildQATypeMF an unmatched
		// answer therefore silently becomes 'A'.
		return 0;
	}

	/**
	 * A dispatcher function that calls the appropriate helper method to populate the
	 * Question and it's answer model.
	 *
	 * @param questionObj - base question constructed from the element
	 * @param questionElem - xml element of the question
	 * @param isFromDatabase - whether this question was extracted from XML or a sqlite database
	 * @return the populated question, or null for an unknown question type
	 */
	private static Question populateQuestion( Question questionObj,
											 Element questionElem, boolean isFromDatabase )
	{
		// Decide what to do on the QuestionType and delegate accordingly
		eTutorCommonXml.eTutorXmlTags questionType = eTutorCommonXml.eTutorXmlTags.valueOf( questionElem.getNodeName() );
		questionObj.setQuestionType( questionType );

		//
		// Overall "Question" description
		//
		NodeList nl = questionElem.getElementsByTagName(
				eTutorCommonXml.eTutorXmlTags.Question.name() );
		if( (null == nl) || (nl.getLength() <= 0) )
			throw new IllegalArgumentException( "Question description does not exist" );

		// Only the first Question element is used as the description.
		final String theQuestionDescr = nl.item( 0 ).getTextContent();
		questionObj.setQuestionDescr( theQuestionDescr );

		TagNode descrNode = HtmlHelper.parseRoot( theQuestionDescr );
		// The hint_info on the description root is used only by QA-MC. The other types read hints
		// per item.
		String hintsInfo = descrNode.getAttributeByName( eTutorCommonConstants.eTutorHtmlAttribs.hint_info.name() );

		//
		// Overall "Explanation" description
		//
		NodeList nlExplanation = questionElem.getElementsByTagName( eTutorCommonXml.eTutorXmlTags.Explanation.name() );
		if( (null != nlExplanation) && (nlExplanation.getLength() > 0) )
		{
			final String theQuestionExplanation = nlExplanation.item( 0 ).getTextContent();
			questionObj.setExplanation( theQuestionExplanation );
		}

		//
		// Finally, the QA-Table itself
		//
		String theQaTableText = null;
		NodeList nlQaTable = questionElem.getElementsByTagName( eTutorCommonXml.eTutorXmlTags.QaTable.name() );
		// When there is no QaTable, the table text stays null and goes to the builders as is.
		if( null != nlQaTable && (nlQaTable.getLength() > 0) )
		{
			theQaTableText =
					org.apache.commons.lang3.StringUtils.replace(
							nlQaTable.item( 0 ).getTextContent(), "\r\n", "" ).trim();
		}

		//
		// Delegate by question type
		//
		switch( questionType )
		{
			case QATypeMC:
				questionObj = QuestionLoader.buildQATypeMC( theQaTableText, questionObj );

				// A QA-MC question has exactly one item to answer
				questionObj.setNumItemsToAnswer( 1 );
				questionObj.setHintsToItem( 0, extractHints(hintsInfo) );

				break;

			case QATypeMF:
				questionObj = QuestionLoader.buildQATypeMF( theQaTableText, questionObj );
				break;

			case QATypeSet:
				questionObj = QuestionLoader.buildQATypeSet( theQaTableText, questionObj, isFromDatabase );
				break;

			case QATypeSA:
				// QA-SA blanks are the input elements inside the description text, so the Question
				// element is passed rather than the table.
				questionObj = QuestionLoader.buildQATypeSA( theQaTableText, questionObj, (Element) nl.item( 0 ), isFromDatabase );
				break;

			// QA-SB questions keep only the description, explanation and type set above, with no
			// answer model.
			case QATypeSB:
				break;

			// Reached only for tag constants that are not handled here. Node names outside the
			// enum already threw in valueOf above.
			default:
				questionObj = null;
				break;
		}

		return questionObj;
	}

	/**
	 * Use this method to set the "choices concatenation to description" switch
	 * programmatically
	 *
	 * @param shouldConcat - true, when choices have to be added; false otherwise
	 */
	public static void setConcatChoicesToDescr( boolean shouldConcat )
	{
		// The flag is static, so it affects every later QA-Set load in the process.
		concatChoicesToDescr = shouldConcat;
	}
}
