package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList;

import java.util.HashMap;

/*
 * Chapters DB table and column parameters
 */
public class ChaptersDbTableParams {

	// Chapters DB table constants
	public static final String chaptersTableName =
			EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.ChaptersDbTable.getTitle();

    /**
     * Column names here are literals rather than enum titles, so a column rename has to be
     * repeated by hand. Each key maps to itself.
     */
    private static final HashMap<String, String> columnMap;

	// Chapters DB table constants
    static {

    	// Columns in the Chapters DB table
		String	tableTitle = chaptersTableName + "_title";
		String	tableIcon  = chaptersTableName + "_icon";

    	columnMap = new HashMap<String, String>();

    	columnMap.put("IcSyStSubChaptId",  "IcSyStSubChaptId");
		columnMap.put("IcSyStSubjectId",  "IcSyStSubjectId");
		columnMap.put("ChapterId",  "ChapterId");
		columnMap.put("ChapterTitle",  "ChapterTitle");
		columnMap.put("ChapterIcon",  "ChapterIcon");
		columnMap.put("ChapterContent",  "ChapterContent");
	}


	/**
	 * Chapters DB table columns
	 * @return HashMap<String, String>
	 */
    public static HashMap<String, String> getColumnMap() {
		// Returns the shared static map, so changes made by callers are visible everywhere.
		return columnMap;
	}

}
