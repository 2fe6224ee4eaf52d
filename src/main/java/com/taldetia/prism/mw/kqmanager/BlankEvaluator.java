package com.taldetia.prism.mw.kqmanager;

import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.prism.mw.util.PrismMwDebugUnit;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Evaluator for the Question of type-number: Blanks
 */
public class BlankEvaluator 
{
	public static final PrismMwDebugUnit.eDebugOptionInClass debugOption = PrismMwDebugUnit.eDebugOptionInClass.QATypeBlanks;
	// Preparsed subQuestion details
	private ArrayList<BlankChoice> blanks = new ArrayList<>();

	// User entries that are valid : answerLists[i] is corresponding to
	// blanks[i]
	private ArrayList<ArrayList<String>> answerLists = new ArrayList<>();

	// Whether each blank was answered correctly
	private boolean[] correctFlags;
	
	//Default index
	private int defaultIndex = -1;
	
	// Whether special characters needs to be normalized or not
	private boolean normalizeChars = false;
	
	/**
	 * Blank based evaluator
	 * @param normalizeSpecialChars whether special characters are normalized
	 */
	public BlankEvaluator(boolean normalizeSpecialChars) {
		normalizeChars = normalizeSpecialChars;
	}

	/**
	 * A correct unique blank is marked wrong when a later correct unique blank has the same index.
	 * Because flags are cleared as the scan goes, only the last blank of such a group stays
	 * correct. For example, three unique blanks all answered with index 3 count as 1. correctFlags
	 * is changed in place, so getCorrectFlags shows the result after this step.
	 */
	private int countUniqueCorrect(boolean[] uniqueFlags, int[] answerIndexes) {
		int totalBlanks = uniqueFlags.length;
		int countOfCorrectAnswers = 0;
		int i;
		int j;

		// Remove unique answers corresponding to a particular selected choice 
		// where there are more than one unique ans for the same blank
		
		// Go through all selected uniques
		for (i = 0; i < totalBlanks; i++) 
		{
			if (uniqueFlags[i] && correctFlags[i]) {
			
				// Ignore the unique for this blank if another correct unique blank has the same answer index
				for (j = 0; j < totalBlanks; j++) {
					if (i == j)
						continue;
					if (uniqueFlags[j] && correctFlags[j] && (answerIndexes[i] == answerIndexes[j])) 
					{
						correctFlags[i] = false;
						break;
					}
				}
			}

			if(correctFlags[i]) {
				countOfCorrectAnswers++;
			}
		}

		return countOfCorrectAnswers;
	}
	
	/**
	 * Add blank for further evaluation
	 * 
	 * @param unique
	 *            is true if only one choice per item is possible
	 * @param modelAnsChoiceString
	 *            Correct ans: If only one, then its the int representation of
	 *            the index, else colon <:> separated ints...
	 */
	public void addBlank(boolean unique, String modelAnsChoiceString) {
		blanks.add(new BlankChoice(modelAnsChoiceString, unique));
	}

	/**
	 * Evaluate the answers with the choice options. Evaluated results can be
	 * retrieved using getter functions
	 * 
	 * @param userAnswers - User selected options
	 * 
	 * @param choices - Probable choice list
	 */
	public int evaluateChoiceAnswers(String[] userAnswers, String[] choices) {
		// userAnswers needs an entry for every blank, and each non-empty entry must be an integer,
		// otherwise this throws. answerLists is appended to and never cleared, so repeated calls
		// keep growing it.
		int numOfBlanks = blanks.size();

		int[] correctChoices;
		boolean[] uniqueFlags = new boolean[numOfBlanks];
		correctFlags = new boolean[numOfBlanks];
		int[] answerIndexes = new int[numOfBlanks];


		for (int index = 0; index < numOfBlanks; index++) {
			BlankChoice blkChoice = blanks.get(index);
			correctChoices = blkChoice.getModelChoices();
			uniqueFlags[index] = blkChoice.isUnique();
			correctFlags[index] = false;
			
			if ((userAnswers != null)
					&& ((userAnswers[index] != null) && (userAnswers[index].length() > 0)))
			{
				answerIndexes[index] = Integer.valueOf(userAnswers[index]);
			}
			else 
			{
				answerIndexes[index] = defaultIndex;
			}

			ArrayList<String> modelAnswers = new ArrayList<String>();

			if (correctChoices == null) 
			{					
				// The placeholder still gives the blank an entry in answerLists.
				modelAnswers.add(" ");
				PrismMwDebugUnit.logError(debugOption, "evalUserAnswerQaSetSubQ", "Found no ans being set for a blank : adding empty ans", new Exception());
			}
			
			for (int ansIdx = 0; (correctChoices != null) && (ansIdx < correctChoices.length); ansIdx++) 
			{
				// Model indexes past the end of choices are logged and skipped.
				if (correctChoices[ansIdx] < choices.length)
				{
					modelAnswers.add(choices[correctChoices[ansIdx]]);
					if (answerIndexes[index] == correctChoices[ansIdx]) 
					{
						correctFlags[index] = true;
					}
				}
				else
				{
					PrismMwDebugUnit.logDebug(debugOption, "evalUserAnswerQaSetSubQ", 
							"Ignoring model-ans-index = "+correctChoices[ansIdx]+" while the numChoices = "+choices.length);
				}
			}

			if( modelAnswers.size() == 0)
			{
				PrismMwDebugUnit.logDebug(debugOption, "evalUserAnswerQaSetSubQ", "ZZERO model-ans found");
			}

			this.answerLists.add(modelAnswers);
			
		}

		return countUniqueCorrect(uniqueFlags, answerIndexes);
	}
	/**
	 * Evaluate user answers where the blanks are filled-up with text
	 * 
	 * @param userAnswers - User selected options
	 * @param answerSets - Answers
	 * @return Number of correct answers
	 */
	public int evaluateTextAnswers(String[] userAnswers, ArrayList<String[]> answerSets) 
	{
		String thisChoice;
		int totalBlanks = blanks.size();
		int countOfCorrectAnswers = 0;
		// answerSets must not be null.
		int countOfAnswerSets = answerSets.size();
		boolean[] uniqueFlags = new boolean[totalBlanks];
		correctFlags = new boolean[totalBlanks];
		int[] answerIndexes = new int[totalBlanks];
		String curAns;
		String ansCompValue;

		// With no blanks or no answer sets the result is 0, correctFlags is all false and
		// answerLists is unchanged.
		if ((totalBlanks <= 0) || (countOfAnswerSets <= 0)) 
		{
			countOfCorrectAnswers = 0;
		} 
		else 
		{

			for (int index = 0; index < totalBlanks; index++)
			{
				uniqueFlags[index] = false;
				correctFlags[index] = false;
				answerIndexes[index] = defaultIndex;

				// Blanks past the end of userAnswers are compared as "".
				if (userAnswers != null && index < userAnswers.length) 
				{
					thisChoice = userAnswers[index].trim();

					// Remove spaces
					thisChoice = thisChoice.replaceAll(" ", "");

					// Replace any normalized characters
					if(normalizeChars)
					{
						thisChoice = StringUtils.replaceChars(thisChoice, '\u00d7', 'x');
						thisChoice = StringUtils.replaceChars(thisChoice, '\u00f7', '/');
						// '*' is read as 'x', so "3*4" matches a model answer written "3x4".
						thisChoice = StringUtils.replaceChars(thisChoice, '*', 'x');
					}
					
					// Remove the blank joiner and non-joiner characters
					thisChoice = StringUtils.remove(thisChoice, eTutorCommonConstants.zeroWidthJoiner);
					thisChoice = StringUtils.remove(thisChoice, eTutorCommonConstants.zeroWidthNonJoiner);
							
					PrismMwDebugUnit.logDebug(debugOption, "evaluateUserAnswersQaSa", "Current answer after replacement "+thisChoice);
				} 
				else 
				{
					thisChoice = "";
				}

				ArrayList<String> alModelAnsList = new ArrayList<String>();

				int[] correctChoices = blanks.get(index).getModelChoices();
				uniqueFlags[index] = blanks.get(index).isUnique();

				if (correctChoices == null) 
				{
					String szMessage;

					// With a single answer set, use it as the answer
					if (countOfAnswerSets == 1) 
					{
						szMessage = "Found no ans being set for a blank : assigning the only set as ans";
						correctChoices = new int[1];
						correctChoices[0] = 0;
					} 
					else 
					{
						szMessage = "Found no ans being set for a blank : adding empty ans";
						alModelAnsList.add(" ");
					}

					PrismMwDebugUnit.logDebug(debugOption, "evaluateUserAnswersQaSa", szMessage + new Exception());
				}

				for (int ansIdx = 0; (correctChoices != null)
						&& (ansIdx < correctChoices.length); ansIdx++) 
				{
					String[] szModelAnsStringArray = null;
					int nAnsIndex = correctChoices[ansIdx];

					if (nAnsIndex < countOfAnswerSets)
					{
						szModelAnsStringArray = answerSets.get(nAnsIndex);
					}
					else
					{
						PrismMwDebugUnit.logDebug(debugOption, "evaluateUserAnswersQaSa", "Ignoring model-ans-index = "+
								nAnsIndex +" while the numAnsSets = "+countOfAnswerSets);
					}

					if ((szModelAnsStringArray != null) && (szModelAnsStringArray.length > 0)) 
					{
						for (int ansSetIdx = 0; ansSetIdx < szModelAnsStringArray.length; ansSetIdx++) 
						{
							curAns = szModelAnsStringArray[ansSetIdx];
							curAns = curAns.replaceAll(" ", "");//check zero length string after removing the blanks

							curAns	= StringUtils.remove(curAns, eTutorCommonConstants.zeroWidthJoiner);
							curAns	= StringUtils.remove(curAns, eTutorCommonConstants.zeroWidthNonJoiner);
							if(normalizeChars)
							{
								curAns = StringUtils.replaceChars(curAns, '\u00d7', 'x');
								curAns = StringUtils.replaceChars(curAns, '\u00f7', '/');
								curAns = StringUtils.replaceChars(curAns, '*', 'x');
							}
							// Entries that are empty after stripping are skipped, so an empty user
							// answer cannot match them.
							if (curAns.isEmpty()) 
							{
								continue;
							}
							ansCompValue = curAns;

							// Add to the list for comparison
							alModelAnsList.add(szModelAnsStringArray[ansSetIdx]);

							// Case is ignored and the first match wins. answerIndexes records the
							// answer set that matched, so two unique blanks that both match set 2
							// count only once.
							if (!correctFlags[index] 
							           && ansCompValue.equalsIgnoreCase(thisChoice)) 
							{
								correctFlags[index] = true;
								answerIndexes[index] = nAnsIndex;
							}
						}
					}
				}

				answerLists.add(alModelAnsList);

			}

			countOfCorrectAnswers = countUniqueCorrect(uniqueFlags, answerIndexes);
		}

		return countOfCorrectAnswers;
	}
	
	public boolean[] getCorrectFlags() {
		return correctFlags;
	}

	/**
	 * Helper function - to get answers for the blanks
	 * @param answerSets
	 * @return List of answers for the specified answer sets
	 */
	public ArrayList<String> getAnswersForBlanks(ArrayList<String[]> answerSets) {
		// Uses the first answer set named by each blank and the first entry of that set that is
		// not blank after trimming. If any blank lacks a model choice or a non-blank entry, the
		// whole result is null.
		ArrayList<String> alStr = new ArrayList<String>();

		try
		{
			int totalBlanks = blanks.size();
			
			// Go thorough each blank and fetch the first non-empty answer of its first answer set
			for (int index = 0; index < totalBlanks; index++) 
			{
				int nIndex = 0;
				String ssAnswer = "";
	
				String[] szAnswerSetArray = answerSets.get(blanks.get(index).getModelChoices()[0]);

				while(ssAnswer.isEmpty())
				{	
					ssAnswer	= szAnswerSetArray[nIndex++].trim();
					if(!ssAnswer.isEmpty())
					{
						alStr.add(ssAnswer);
					} // End if
				} // End while
			} // End for
		}
		catch(Exception e)
		{
			alStr	= null;
			PrismMwDebugUnit.logError(debugOption, "getAnswersForBlanksQaSa", e.getMessage(), e);
		}

		return alStr;
	}

	public ArrayList<BlankChoice> getBlanks() {
		return blanks;
	}

	public ArrayList<ArrayList<String>> getAnswerLists() {
		return answerLists;
	}

	/**
	 * @return Number of blanks associated with this valuator
	 */
	public int getBlankCount()
	{
		return(blanks.size());
	}
}
