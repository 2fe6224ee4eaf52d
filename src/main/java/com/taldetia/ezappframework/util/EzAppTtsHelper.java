package com.taldetia.ezappframework.util;

import com.taldetia.eTutor.common.database.ezPrismDbTables.VocabularyDbTableConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Helps in "normalizing" the text so that the TTS text-to-speech play-back works as expected. 
 *
 */
public class EzAppTtsHelper
{
	public static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.EzAppTtsHelper;

	private static HashMap<String, String> replaceWords = new HashMap<String, String>();
	private static HashMap<String, String> specialWords = new HashMap<String, String>();
	/**
	 * A lone character whose UTF-16 value falls in this inclusive range is blanked by
	 * blankIfSymbol.
	 */
	private static int symbolRangeStart = 8224;
	private static int symbolRangeEnd = 10059;

	/**
	 * Strips the last character if it is the first digit found in the text
     *
	 * @param strOriginal - Input text
	 *
	 * @return input string with last digit removed
	 */
	private static String stripTrailingDigit(String strOriginal)
	{
		boolean lastCharIsDigit = false;
		int lastAlphaIndex = -1;

        try
		{
            // Captures the first digit in the text. It is stripped only when that digit is also
            // the last character: "abc1" becomes "abc", but "a1b2" is unchanged because its first
            // digit is at 1 and its last character at 3.
            Pattern pattern = Pattern.compile( "^\\D*(\\d)" );
            Matcher matcher = pattern.matcher( strOriginal );
            // With no digit, find() fails and start(1) throws. The catch leaves lastAlphaIndex at
            // -1, so a non-empty string comes back unchanged.
            matcher.find();
            lastAlphaIndex = matcher.start(1);
		}
		catch(Exception ex)
		{
		}

		int indexOfLastDigit = strOriginal.length()-1;
		if(lastAlphaIndex == indexOfLastDigit)
		{
			lastCharIsDigit = true;
		}

		return lastCharIsDigit ? strOriginal.substring(0, strOriginal.length()-1) : strOriginal;
	}
	
	/**
	 * Loads original/replacement word pairs into a hash map for faster processing.
     *
	 * @param arrWords
	 */
	public static void loadReplaceWords(ArrayList<String[]> arrWords)
	{
		// Clearing first makes each load replace the whole set, and a duplicate original keeps the
		// last row's replacement. Lookups use lowercased words, so an original with capitals never
		// matches.
		replaceWords.clear();
		
		//	Original word is kept at index # ORIGINAL_WORD
		//	Replacement word is kept at index # REPLACEMENT_WORD
		for (int counter=0, counterMax=arrWords.size(); counter < counterMax; counter++)
		{
			String[] arrItems = arrWords.get(counter);
			replaceWords.put(arrItems[VocabularyDbTableConstants.TtsReplaceWordsItems.ORIGINAL_WORD.ordinal()],
	                         arrItems[VocabularyDbTableConstants.TtsReplaceWordsItems.REPLACEMENT_WORD.ordinal()]);
		}
	}

	/**
	 * Loads special/replacement word pairs into a hash map for faster processing.
     *
	 * @param arrWords -
	 */
	public static void loadSpecialWords(ArrayList<String[]> arrWords)
	{
		// Each load replaces the whole set. Special words replace substrings case-sensitively in
		// already lowercased text, so only lowercase keys can match.
		specialWords.clear();
		
		//	Special word is kept at index # SPECIAL_WORD
		//	Replacement word is kept at index # REPLACEMENT_WORD
		for (int counter=0, counterMax=arrWords.size(); counter < counterMax; counter++)
		{
			String[] arrItems = arrWords.get(counter);
			specialWords.put(arrItems[VocabularyDbTableConstants.TtsSpecialWordsItems.SPECIAL_WORD.ordinal()],
							 arrItems[VocabularyDbTableConstants.TtsSpecialWordsItems.REPLACEMENT_WORD.ordinal()]);
		}
	}

	/**
	 * Process the input text for TTS: lower-cases it, replaces special words,
	 * strips trailing digits and replaces words.
	 *
	 * @param text - Text to be processed
	 * @param isWordText - Whether it is a single word
     * @param nextText - Text following the text to be synthesized
	 *
	 * @return Processed text
	 */
	public static String processTextForTts(String text, boolean isWordText, String nextText)
	{
		// Null, empty and cached single words come back untouched. Otherwise the result may be
		// null when the text reduces to " ,".
		if((text == null) ||
		   (text.length() <= 0) ||
		   (isWordText && TextToSpeechWrapper.isCached(text)))
		{
			return text;
		}

		String processedString = normalizeText(text, isWordText, nextText);

		return processedString;
	}

	/**
	 * Normalizes the text for TTS and collapses repeated whitespace.
	 * Returns null if the text reduces to " ,".
	 */
	private static String normalizeText(String text, boolean isWordText, String nextText)
	{
		if(text == null || text.length() <= 0)
		{
			return text;
		}

		try
		{
			text = text.trim().toLowerCase(Locale.ENGLISH);

			//	Replace all special words found in the input string
			String[] arrKey = new String[1];
			// With an empty map, toArray keeps the one-slot array, but numKeys is 0 so it is never
			// read. HashMap order is unspecified, so overlapping special words may be replaced in
			// any order.
			arrKey = specialWords.keySet().toArray(arrKey);
			int numKeys = specialWords.size();
			for(int count = 0; count < numKeys; count++)
			{
				String strSpecialWord = arrKey[count];
				String strReplacementWord = specialWords.get(strSpecialWord);
				text = StringUtils.replace(text, strSpecialWord, strReplacementWord);
			}

			if(text.compareTo(" ,") == 0)
			{
				return null;
			}

			if(isWordText)
			{
				if(text.length() == 1)
				{
					text = blankIfSymbol(text);
				}
				else
				{
					text = stripTrailingDigit(text);

					// "the" becomes "the_" when nextText's first character is not one of
					// "aeiouAEIOU".
					if ((nextText != null) && (!nextText.isEmpty()) && (text.equalsIgnoreCase("the"))) {
						int indexOfNextVowel = "aeiouAEIOU".indexOf(nextText.charAt(0));
						if (indexOfNextVowel < 0) {
							// the next is not a vowel
							text = text + "_";
						}
					}
				}
			}
			else
			{
				// Process each word of the text
				int startIndex = 0;
				int endIndex;
				String word;

				while(startIndex < text.length())
				{
					startIndex = TextBoundaryUtils.findWordStart(text, startIndex);
					endIndex = TextBoundaryUtils.findWordEnd(text, startIndex);

					if (startIndex < 0)
					{
						startIndex = 0;
					}

					if((endIndex <= text.length()) && (endIndex > startIndex))
					{
						word = text.substring(startIndex, endIndex);

						if(word.length() == 1)
						{
							word = blankIfSymbol(word);
						}
						else
						{
							// Cached words keep their trailing digit.
							if(!TextToSpeechWrapper.isCached(word))
							{
								word = stripTrailingDigit(word);
							}
						
							String replaceWord = replaceWords.get(word);
		
							if(replaceWord!=null)
							{
								word = replaceWord;
							}
						}

						text = text.substring(0, startIndex) + word + text.substring(endIndex);
						// A replacement can change the text's length, so endIndex is recomputed
						// and the scan resumes right after the new word. Replacing a 2-character
						// word with 6 characters shifts the rest of the text by 4.
						endIndex = startIndex + word.length();
					}
					// Continue after the end of the current word
					startIndex = endIndex + 1;
				}
				if(text.compareTo(" ,") == 0)
				{
					return null;
				}
			}

			if(text != null)
			{
				// Collapses runs of whitespace, including blanks left by blankIfSymbol: "a  b"
				// becomes "a b".
				text = text.replaceAll("\\s+", " ");
			}
		}
		catch(Exception ex)
		{
			// On any exception the text is returned as far as it had been processed.
			EzAppLibraryDebugUnit.logException(debugOption, "processTextForTTS", ex.getMessage(), ex);
		}

		return(text);
	}
	
	private static String blankIfSymbol(String str)
	{
		char ch = str.charAt(0);
		if((ch >= symbolRangeStart) && (ch <= symbolRangeEnd))
		{
			return " ";
		}
		else
		{
			return str;
		}
	}
	
	protected enum eTTSShortFormsWithPeriod
	{
		dr_period("Dr."),
		mr_period("Mr."),
		sr_period("Sr."),
		jr_period("Jr."),
		brig_period("Brig."),
		mt_period("Mt.")
		;

		private String m_strValue;

		eTTSShortFormsWithPeriod(String strValue)
		{
			m_strValue = strValue;
		}

		public String getValue()
		{
			return (m_strValue);
		}

	};
}
