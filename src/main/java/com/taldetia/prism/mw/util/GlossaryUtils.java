/*
 * Normalizes selected words and looks them up in the glossary through UserDbHelper. A static set
 * of English glossary words, filled by rebuildGlossaryCache, lets normalizeWord keep a known
 * word's stored spelling and lower-case all others. lookupGlossary searches a variant and the
 * normalized selection and merges their hints into one result.
 */
package com.taldetia.prism.mw.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.prism.database.UserDbHelper;

import org.apache.commons.lang3.StringUtils;

public class GlossaryUtils
{
	public static final PrismMwDebugUnit.eDebugOptionInClass debugOption = PrismMwDebugUnit.eDebugOptionInClass.GlossaryHelper;
	
	/**
	 * Maps each English glossary word to itself, so a hit returns its stored spelling; empty until
	 * rebuildGlossaryCache runs.
	 */
	private static HashMap<String, String> glossaryCache = new HashMap<String, String>();
	
	/**
	 * Null stays null, and other text is trimmed. With bUseCache, a cached word is returned as
	 * stored and anything else is lower-cased: " Apple " gives "Apple" if cached, "apple" if not.
	 * Without the cache only trimming applies.
	 */
	public static String normalizeWord(String newWord, boolean bUseCache)
	{
		String outString = newWord;
		if (newWord == null)
			outString = null;
		else
			outString = StringUtils.trimToEmpty(newWord);
			
		if ((outString != null) && (outString.isEmpty() == false))
		{
			if (bUseCache)
			{
				String outStringTemp = (glossaryCache != null) ? glossaryCache.get(outString) : null;
				if (outStringTemp != null)
				{
					outString = outStringTemp;
				}
				else
				{
					outString = outString.toLowerCase(Locale.ENGLISH);
				}
			}
		}
		return outString;
	}
	
	/**
	 * Searches the variant with the flag off, then the normalized selection with the flag on,
	 * passing the variant along. When both match, the second result's hints are appended to the
	 * first result's own list. Returns null if neither input is usable or nothing matches, and
	 * whatever was found before an exception.
	 */
	public static GlossaryResult lookupGlossary(UserDbHelper prismDbHelper, String selectedText, String variant, boolean bDisplayHint)
	{
		GlossaryResult result = null;

		try
		{
			String normalizedVariant = null;
			if (variant == null)
				normalizedVariant = null;
			else
				normalizedVariant = StringUtils.trimToEmpty(variant).toLowerCase(Locale.ENGLISH);
			
			String normalizedGlossaryQuery = null;
			if (selectedText == null)
				normalizedGlossaryQuery = null;
			else
				normalizedGlossaryQuery = normalizeWord(selectedText, bDisplayHint);
			
			String writeThis = "Invalid word selected for glossary view";
			if (((normalizedGlossaryQuery != null) && (normalizedGlossaryQuery.isEmpty() == false)) || 
				((normalizedVariant != null) && (normalizedVariant.isEmpty() == false)))
			{
				writeThis = "Glossary handling completed";

				ArrayList<String> listHints = new ArrayList<String>();
				
				if (normalizedVariant != null)
					result = prismDbHelper.searchGlossaryMeanings(normalizedVariant, false, null);
				
				// Only null is skipped here, so a blank selection is still searched when a
				// non-blank variant let the guard pass.
				if (normalizedGlossaryQuery != null)
				{
					GlossaryResult resultTemp2 = prismDbHelper.searchGlossaryMeanings(normalizedGlossaryQuery, true, normalizedVariant);
					if (result == null)
						result = resultTemp2;
					else if (resultTemp2 != null)
						result.getHints().addAll(resultTemp2.getHints());
				}
			}
			
			PrismMwDebugUnit.logDebug(debugOption, "GlossaryHandlerForActionMode", writeThis);
		}
		catch (Exception e123)
		{
			PrismMwDebugUnit.logError(debugOption, "GlossaryHandlerForActionMode", e123.getMessage(), e123);
		}
		
		return result;
	}
	
	public static void rebuildGlossaryCache(UserDbHelper prismDbHelper)
	{
		ArrayList<String> wordlist = prismDbHelper.getEnglishGlossaryWords();

		// Clearing first drops words the database no longer returns.
		glossaryCache.clear();
		for (int ctr = 0; ctr < wordlist.size(); ctr++)
		{
			String wordToPut = wordlist.get(ctr);
			glossaryCache.put(wordToPut, wordToPut);
		}
	}
	
	/**
	 * Carries a matched word, its key and its hint list. The list is kept as passed in, so
	 * lookupGlossary's merge changes it in place.
	 */
	public static class GlossaryResult
	{
		public GlossaryResult(String word, String key, ArrayList<String> hints)
		{
			super();
			
			this.word = word;
			this.key = key;
			this.hints = hints;
		}
	
		public String getWord()
		{
			return word;
		}
	
		public ArrayList<String> getHints()
		{
			return hints;
		}

		public String getKey()
		{
			return key;
		}
	
		private String word;
	
		private ArrayList<String> hints;

		private String key;
	};
}
