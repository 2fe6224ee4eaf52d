package com.taldetia.eTutor.common.utils;

/**
 * Holds utility methods for the ContentFileMgr
 * 
 */
public class ContentFileManagerUtils {
	//------------------------------------------------------------------------------------------------
	//  Debug
	//------------------------------------------------------------------------------------------------
	private static eTutorCommonDebugUnit.eDebugOptionInClass	s_eDebugOption = eTutorCommonDebugUnit.eDebugOptionInClass.ContentFileManagerUtils;

	//------------------------------------------------------------------------------------------------
	//  Data
	//------------------------------------------------------------------------------------------------
	/**
	 *  This enumeration defines the main attributes in the content directory
	 */
	public enum eContentAttribs {
		SampleChapter,	
		InfoCategory,	
		Syllabus,
		Standard,
		Subject,
		ChapterNum,
		TopicId,
		ServerVersion,
		AppVersion,
		Distribution,
		Others
	};

	public enum eSemester {
		One,	
		Two,
		Other;
	}	
	
	//------------------------------------------------------------------------------------------------
	//  Methods
	//------------------------------------------------------------------------------------------------
	/**
	 * @return a filename built from the given parts, as given in content file
	 */
	public static String buildContentFileName(String pStrSyllabus, String pStrStandard, String pStrSubject, String pStrChapterNum, int pnHandoutNum, String lpcszUniqueFilename) {
		// Each part is appended only if every earlier part is present, and there are no
		// separators. With a null syllabus the result is "". For example, "A", "8", "Sci", "03",
		// 2, null gives "A8Sci03H02". A negative handout stops after the chapter.
		String lpcszFileNameInContent = "";
		
		if (null != pStrSyllabus) {
			lpcszFileNameInContent += pStrSyllabus;
			if (null != pStrStandard) {
				lpcszFileNameInContent += pStrStandard;
				if (null != pStrSubject) {
					lpcszFileNameInContent += pStrSubject;
					if (null != pStrChapterNum) {
						lpcszFileNameInContent += pStrChapterNum;
						if (pnHandoutNum >= 0) {
							lpcszFileNameInContent += ContentFileManagerUtils.formatHandoutCode(pnHandoutNum);

							if (null != lpcszUniqueFilename) {
								lpcszFileNameInContent += ContentFileManagerUtils.shortenToNineChars(lpcszUniqueFilename);	
							}
						}
					}
				}
			}
		}
		
		return lpcszFileNameInContent;
	}
	
	/**
	 * @return Handout code: "OCH" for none, otherwise "H" and 2 digits. One digit gets a 0
	 */
	public static String formatHandoutCode(int pnHandoutNumber) {
		// For example, 5 gives "H05", 12 gives "H12", 100 gives "H100", and 0 or a negative number
		// gives "OCH".
		String strFormattedHandoutCode = "OCH";
		
		if (pnHandoutNumber > 0) {
			if (pnHandoutNumber < 10) {
				strFormattedHandoutCode = "H0" + pnHandoutNumber;
			} else {
				strFormattedHandoutCode ="H" + pnHandoutNumber;
			}
		}
		
		return strFormattedHandoutCode;
	}	
	
	/**
	 * @return 9-chars long unique filename
	 */
	public static String shortenToNineChars(String pStrUniqueFilename) {
		String strNineCharsFilename = "A_000_000";
		if (null != pStrUniqueFilename) {
			// The name must have at least 9 characters, or substring throws
			// StringIndexOutOfBoundsException. Longer names are cut to their first 9.
			strNineCharsFilename = pStrUniqueFilename.substring(0, 9);
		}
		
		return strNineCharsFilename;
	}

	/**
	 * @return TopicID from the standardCode
	 */
	public static int parseMiddleTwoDigits(String pStrStandardCode) {
		// Characters at index 1 and 2 must be digits; for example, "S07x" gives 7. Shorter or
		// non-numeric input throws.
		String strTopicIDTwoDigits = pStrStandardCode.substring(1, 3);
		int nTopicIDMiddleTwoDigits = Integer.valueOf(strTopicIDTwoDigits);
		
		return nTopicIDMiddleTwoDigits;
	}
	/**
	 * @return last two digits of the topic number
	 */
	public static int parseLastTwoDigitsOfInt(int pnTopicNum) {
		String strTopicNum = String.valueOf(pnTopicNum);
		return parseLastTwoDigits(strTopicNum);	
	}
	
	/**
	 * @return int
	 */
	public static int parseLastTwoDigits(String pStrInTopicNum) {
		// The input needs at least two characters; for example, 1234 gives 34. A single digit such
		// as 5 makes the index -1 and throws.
		String strTopicIDLastTwoDigits = pStrInTopicNum.substring(pStrInTopicNum.length() - 2);
		int nInTopicNum = Integer.valueOf(strTopicIDLastTwoDigits);
		
		return nInTopicNum;	
	}

	/**
	 * @return long as:
	 * {Standard} * 1000000 + {TopicID}
	 */
	public static long makeUniqueId(long pliStandard, int pnTopicId) {
		// For example, standard 8 and topic 42 give 8000042. Topic IDs must stay below 1000000 to
		// keep the standard's digits apart, and a topic of 0 or less adds nothing.
		long liUniqueID = pliStandard * 1000* 1000; // Already 6 digits are occupied from the right
		// Only a positive topic ID is added
		if (pnTopicId > 0) {
			liUniqueID += pnTopicId;
		}
		return liUniqueID;
	}

}
