/*
 * Lists the column names of the chapters view in an identity map, built once in a static
 * initializer when the class loads. Three keys come from SubjectsDbView column constants and the
 * rest are literals. getColumnMap returns that single shared map.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList;

import java.util.HashMap;

/*
 * Chapters DB view and column parameters
 */
public class ChaptersDbViewParams {

	// Chapters DB view constants
	public static final String chaptersViewName =
			EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.ChaptersDbView.getTitle();

    public static final String ezTabSubjectIdTitle =
    		SubjectsDbView.infoCategoryColumn;

    public static final String subjectTitleKey =
    		SubjectsDbView.syllabusColumn;

    public static final String chapterIdTitle =
    		SubjectsDbView.standardColumn;

    private static final HashMap<String, String> columnMap;

	// Chapters DB view constants
    static {

    	// Columns in the Chapters DB view
		String	tableTitle = chaptersViewName + "_title";
		String	tableIcon  = chaptersViewName + "_icon";

    	columnMap = new HashMap<String, String>();

    	// If a borrowed constant equals one of the literal names below, the later put overwrites
    	// an identical entry, leaving a single key.
    	columnMap.put(ezTabSubjectIdTitle,  ezTabSubjectIdTitle);
    	columnMap.put(subjectTitleKey,  subjectTitleKey);
    	columnMap.put(chapterIdTitle,  chapterIdTitle);
		columnMap.put("IcSyStId",  "IcSyStId");
		columnMap.put("SubjectId",  "SubjectId");
		columnMap.put("SubjectTitle",  "SubjectTitle");
		columnMap.put("IcSyStSubjectId",  "IcSyStSubjectId");
		columnMap.put("ChapterId",  "ChapterId");
		columnMap.put("ChapterTitle",  "ChapterTitle");
		columnMap.put("ChapterIcon",  "ChapterIcon");
		columnMap.put("ChapterContent",  "ChapterContent");
		columnMap.put("IcSyStSubChaptId",  "IcSyStSubChaptId");
    }


	/**
	 * Chapters DB view columns
	 * @return HashMap<String, String>
	 */
    public static HashMap<String, String> getColumnMap() {
		// Returns the static map itself, so a caller's change is seen by all others.
		return columnMap;
	}

}
