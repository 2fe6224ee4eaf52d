package com.taldetia.prism.app.util;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismIcSyStDetailsItems;
import app.prism.database.UserDbHelper.SubjectSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps each subject's summary title to an entry with its id, code and display name. Public lookups
 * use the exact title as the key, while alias matching ignores case.
 */
public class SubjectDisplayNames
{
	// Debug
	public static final PrismDebugUnit.eDebugOptionInClass DEBUG_OPTION = PrismDebugUnit.eDebugOptionInClass.SubjectDetailsMap;

	///////////////////////////////////////////////////////////////
	// Inner class for capturing the properties of the subject
	///////////////////////////////////////////////////////////////
	public static class SubjectEntry
	{
		private int id = 0;					 // Subject's id
		private String title = null;
		private String code = null;
		private String displayName = null;	 // Name being displayed onscreen

		public SubjectEntry(int id, String title, String code, String displayName)
		{
			this.id = id;
			this.title = title;
			this.code = code;
			this.displayName = displayName;
		}

		public String getTitle() { return title; }
		public String getDisplayName() { return displayName; }
		public int getId() { return id; }
		public String getCode() { return code; }
		public void setDisplayName(String displayName) { this.displayName = displayName; }
	} // inner class SubjectEntry
	///////////////////////////////////////////////////////////////


	///////////////////////////////////////////////////////
	// Variables
	///////////////////////////////////////////////////////
	private HashMap<String, SubjectEntry> subjectEntries = null;	// subject summary title to entry

	/**
	 * Construct from the incoming details, for catering to the number of subjects the class has.
	 * Note: Attaches Display Names (aliases) if available
	 *
	 * subjectSummary: List of subjects
	 * displayNames: string containing aliases (display names) for the subjects
	 */
	public SubjectDisplayNames(ArrayList<SubjectSummary> subjectSummary, String displayNames)
	{
		String subjectTitle = "";
		String[] parts = null;
		SubjectSummary summary = null;

		subjectEntries = new HashMap<String, SubjectEntry>();

		// Create the entries
		for (int index = 0; index < subjectSummary.size(); index++)
		{
			summary = subjectSummary.get(index);
			subjectTitle = summary.getTitle();

			// Each entry starts with its title as its display name, so a subject without an alias
			// still shows its title. If two summaries share a title, the later one replaces the
			// earlier.
			subjectEntries.put(subjectTitle, new SubjectEntry(summary.getId(), subjectTitle, summary.getCode(), subjectTitle));
		}

		// Apply Display Name for these subjects, if exists
		if (null != displayNames && !displayNames.isEmpty())
		{
			// String.split takes a regular expression, so both separators are read as regex
			// patterns. The outer split gives the pairs, and the inner split divides each pair
			// into the original title and its alias.
			parts = displayNames.split(EzPrismIcSyStDetailsItems.getDisplayNamesSeperator(true));
			for (int index = 0; index < parts.length; index++)
			{
				// This is the original title and the display name
				String[] split = parts[index].split(EzPrismIcSyStDetailsItems.getDisplayNamesSeperator(false));

				// A part with no inner separator is skipped, and any fields after the second are
				// dropped.
				if (split.length >= 2)		// There are two parts
				{
					// Aliases for titles that match no entry are ignored. If a title appears
					// twice, the later alias wins.
					setDisplayName(split[0], split[1]);
				}
			}
		}
	}

	/**
	 * Get the subject definition, given the name
	 */
	private SubjectEntry findEntryByTitle(String title)
	{
		// Unlike the keyed lookups, this scans every entry and matches case-insensitively. If
		// several entries match, the first one in HashMap order wins, and that order is
		// unspecified.
		SubjectEntry result = null;

		try
		{
			Iterator it = subjectEntries.entrySet().iterator();
			while (it.hasNext() && null == result)
			{
				Map.Entry<String, SubjectEntry> pair = (Map.Entry<String, SubjectEntry>)it.next();
				SubjectEntry entry = pair.getValue();

				if (entry.getTitle().equalsIgnoreCase(title))
				{
					result = entry;
				}
			}
		}
		catch(Exception e)
		{
			// On any exception the error is logged and null is returned.
			PrismDebugUnit.logDebugError(DEBUG_OPTION, "setSubjectDisplayName", "Invalid subject = " + title + " :: " + e.getMessage(), e);
		}

		return result;
	}

	/**
	 * Set subject display name
	 */
	private void setDisplayName(String title, String displayName)
	{
		SubjectEntry entry;

		try
		{
			entry = findEntryByTitle(title);

			if (null != entry)
			{
				entry.setDisplayName(displayName);
			}
		}
		catch (Exception e)
		{
			PrismDebugUnit.logDebugError(DEBUG_OPTION, "setSubjectDisplayName", "Invalid subject = " +
																title + " and Subject Display Name = " +
																displayName + " :: " +
																e.getMessage(), e);
		}
	}

	/**
	 * Get a subject's display name
	 */
	public String getDisplayNameForSubject(String subject)
	{
		try
		{
			// The key match is exact and case-sensitive. An unknown subject gives a null detail,
			// and the resulting exception is logged, so the caller gets back the subject it passed
			// in.
			SubjectEntry detail = subjectEntries.get(subject);
			subject = detail.getDisplayName();
		}
		catch(Exception e)
		{
			PrismDebugUnit.logDebugError(DEBUG_OPTION, "getDisplayNameForSubject", "Invalid subject = " + subject + " :: " + e.getMessage(), e);
		}

		return subject;
	}

	/**
	 * Get a subject's code name, using the title
	 */
	public String getSubjectCodeUsingTitle(String subject)
	{
		try
		{
			// An unknown subject is logged and yields null.
			SubjectEntry detail = subjectEntries.get(subject);
			subject = detail.getCode();
		}
		catch(Exception e)
		{
			PrismDebugUnit.logDebugError(DEBUG_OPTION, "getSubjectCodeUsingTitle", "Invalid subject = " + subject + " :: " + e.getMessage(), e);
			subject = null;
		}

		return subject;
	}

	/**
	 * Get a subject's Id, from the title
	 */
	public int getSubjectId(String subject)
	{
		int subjectId = -1;

		try
		{
			// An unknown subject is logged and yields -1.
			SubjectEntry detail = subjectEntries.get(subject);
			subjectId = detail.getId();
		}
		catch(Exception e)
		{
			PrismDebugUnit.logDebugError(DEBUG_OPTION, "getSubjectId", "Invalid subject = " + subject + " :: " + e.getMessage(), e);
		}

		return subjectId;
	}

	/**
	 * Get a subject's Id, using the code name
	 */
	public ArrayList<Integer> getSubjectIdUsingCode(String subjectCode)
	{
		SubjectEntry item = null;
		ArrayList<Integer> subjectIds = new ArrayList<Integer>();

		try
		{
			// Returns every entry whose code contains subjectCode, ignoring case, so one code may
			// give several ids, ordered as the HashMap yields them. An exception, such as from a
			// null code, ends the scan and returns the ids gathered so far.
			ArrayList<SubjectEntry> allItems = new ArrayList<SubjectEntry>(subjectEntries.values());

			for (int index = 0; index < allItems.size(); index++)
			{
				item = allItems.get(index);
				if (item.getCode().toLowerCase().contains(subjectCode.toLowerCase()))
				{
					subjectIds.add(item.getId());
				}
			}
		}
		catch(Exception e)
		{
			PrismDebugUnit.logDebugError(DEBUG_OPTION, "getSubjectIdUsingCode", e.getMessage(), e);
		}

		return subjectIds;
	}
}
