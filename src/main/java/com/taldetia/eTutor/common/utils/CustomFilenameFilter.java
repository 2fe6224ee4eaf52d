/*
 * Accepts or rejects file names for a directory listing by first checking the directory against an
 * optional path, then applying one selection rule chosen at construction. The constructors store
 * path, prefix and suffix in lower case, and accept either lowercases each candidate name or
 * compares ignoring case, so all matching is case-insensitive. A null path, prefix or suffix drops
 * that condition.
 */
package com.taldetia.eTutor.common.utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File name filter that integrates different filters into one, so that
 * the startsWith, endsWith functionalities can be combined. 
 * 
 */
public class CustomFilenameFilter implements FilenameFilter {
	////////////////////////////////////////////////////////////////////////////////////
	// Hidden
	////////////////////////////////////////////////////////////////////////////////////
	//DebugRoutines: Start
	private static eTutorCommonDebugUnit.eDebugOptionInClass s_eDebugOption = eTutorCommonDebugUnit.eDebugOptionInClass.CustomFilenameFilter;
	//DebugRoutines: End


	public enum eFileSelectionCriteria {
		eStartsWith,
		eExactMatch,
		eRecentFiles,
		eEarlierFiles,
		eEndsWith;
	}
	
	//-----------------------------------------------------------------------------------------------
	//	Data
	//-----------------------------------------------------------------------------------------------
	private String filePath = null;
	/**
	 * Lower-cased at construction; used as a start string for eStartsWith, as the whole name for
	 * eExactMatch, or as a sort bound for eRecentFiles and eEarlierFiles.
	 */
	private String namePrefix = null;
	private String nameSuffix = null;
	private eFileSelectionCriteria criteria = null;
	
	//-----------------------------------------------------------------------------------------------
	//	Methods
	//-----------------------------------------------------------------------------------------------

	//-----------------------------------------------------------------------------------------------
	//	Methods -- External
	//-----------------------------------------------------------------------------------------------
	@Override
	public boolean accept(File directory, String checkFileName) {
		boolean isLegal = false;
		boolean isDirectoryMatch = false;
		
		// Without a path every directory matches; otherwise the directory's absolute path must
		// equal it, ignoring case.
		if (filePath == null) {
			isDirectoryMatch = true;
		}
		else if (filePath.equalsIgnoreCase(directory.getAbsolutePath()))
		{
			isDirectoryMatch = true;
		}
		
		if (isDirectoryMatch) {
			switch (criteria) {
			// Exact match compares the whole name with the prefix only; the suffix plays no part
			// here.
			case eExactMatch:
				if ((namePrefix == null) || namePrefix.equalsIgnoreCase(checkFileName)) {
					isLegal = true;
				}		
				break;
			case eStartsWith:
				// The name is lowercased here because the stored prefix and suffix are already
				// lower case, e.g. prefix "ch" and suffix ".xml" accept "Ch01.XML".
				if (((namePrefix == null) || checkFileName.toLowerCase().startsWith(namePrefix))
					&& ((nameSuffix == null) || checkFileName.toLowerCase().endsWith(nameSuffix))) {
					isLegal = true;
				}
				break;
			case eEndsWith:
				if (((nameSuffix == null) || checkFileName.toLowerCase().endsWith(nameSuffix))) {
					isLegal = true;
				}
				break;
			// Keeps names that end in the suffix and sort at or after the prefix, ignoring case;
			// with no suffix, prefix "b" accepts "b" and "c.txt" but not "a.txt".
			case eRecentFiles:
				// We are checking if the new file name is later in date by doing this string comparison!!
				if (((nameSuffix == null) || checkFileName.toLowerCase().endsWith(nameSuffix))
					&& ((namePrefix == null) || (checkFileName.compareToIgnoreCase(namePrefix) >= 0))) {
					isLegal = true;
				}				
				break;
			// Mirror of eRecentFiles: keeps names that sort at or before the prefix in
			// case-insensitive order.
			case eEarlierFiles:
				if (((nameSuffix == null) || checkFileName.toLowerCase().endsWith(nameSuffix))
					&& ((namePrefix == null) || (checkFileName.compareToIgnoreCase(namePrefix) <= 0))) {
					isLegal = true;
				}				
				break;
			default:
				break;			
			}
		}	
		
		return isLegal;
	}


	//-----------------------------------------------------------------------------------------------
	//	Methods -- Construction 
	//-----------------------------------------------------------------------------------------------
	public CustomFilenameFilter(String filePath, String namePrefix, String nameSuffix, boolean isExactMatch) {
		// true selects eExactMatch; false selects eStartsWith.
		this(
				filePath,
				namePrefix,
				nameSuffix,
				(isExactMatch)
					? eFileSelectionCriteria.eExactMatch
					: eFileSelectionCriteria.eStartsWith
			);
	}
		
	public CustomFilenameFilter(String filePath, String namePrefix, String nameSuffix, eFileSelectionCriteria criteria)	{
			if (filePath != null) {
				this.filePath = filePath.toLowerCase();
			}
			if (namePrefix != null) {
				this.namePrefix = namePrefix.toLowerCase();
			}
			if (nameSuffix != null) {
				this.nameSuffix = nameSuffix.toLowerCase();
			}
			this.criteria = criteria;
		}	
}
