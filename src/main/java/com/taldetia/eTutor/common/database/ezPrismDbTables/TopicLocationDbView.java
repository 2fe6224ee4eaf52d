package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.TopicLocationDetailsItems;

import java.util.HashMap;

/* ===========================================================================
View of topic locations, with the Info-Category, Syllabus and Standard columns
that can be used to filter a database query.
*/ 
public class TopicLocationDbView 
{
    // Choose view name
    public static final String viewName = EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.TopicLocationDbView.getTitle();
    
    // Additional column names in view of topic locations to filter
    public static final String infoCategoryColumn = ChaptersDbViewParams.ezTabSubjectIdTitle;
    /**
     * The filter columns follow ChaptersDbViewParams, so renaming them there renames them here.
     */
    public static final String syllabusColumn = ChaptersDbViewParams.subjectTitleKey;
    public static final String standardColumn = ChaptersDbViewParams.chapterIdTitle;
    /**
     * Also present in TopicLocationDbTable's map, since both read the same enum.
     */
    public static final String topicIdColumn = EzPrismDbTableConstants.TopicLocationDetailsItems.TOPIC_ID.getTitle();
    public static final String topicTitleColumn = EzPrismDbTableConstants.TopicLocationDetailsItems.TOPIC_TITLE.getTitle();
    public static final String topicLocIdColumn = EzPrismDbTableConstants.TopicLocationDetailsItems.TOPICLOC_ID.getTitle();
    
    // This map contains the information of columns that may be queried from the database
    // Any new columns to be added, must have an entry with that column name in this map
    private static final HashMap<String, String> columnMap = new HashMap<String, String>();
    static
    {
        // DO NOT USE THE FOLLOWING SPECIAL NAMES
        String specialColNameTitle = viewName + "_title";
        String specialColNameIcon = viewName + "_icon";
        
        // Create a map of columns
        columnMap.put(infoCategoryColumn, infoCategoryColumn);
        columnMap.put(syllabusColumn, syllabusColumn);
        columnMap.put(standardColumn, standardColumn);
        
        // Subject columns reuse the SubjectsDbTable constants and follow any rename there.
        columnMap.put(SubjectsDbTable.columnName_SubjectId, SubjectsDbTable.columnName_SubjectId);  
        columnMap.put(SubjectsDbTable.columnName_SubjectTitle, SubjectsDbTable.columnName_SubjectTitle);
        // These chapter columns and "IcSyStSubChaptId" are literals, so a rename elsewhere will
        // not reach them.
        columnMap.put("ChapterId", "ChapterId");
        columnMap.put("ChapterTitle", "ChapterTitle");

        columnMap.put(topicIdColumn, topicIdColumn);
        columnMap.put(topicTitleColumn, topicTitleColumn);
        columnMap.put(topicLocIdColumn, topicLocIdColumn);
        columnMap.put("IcSyStSubChaptId", "IcSyStSubChaptId");
    }
    
    /**
     * Returns the shared map itself, not a copy; caller changes are seen by everyone.
     */
    public static HashMap<String, String> getColumnMap()
    {
        return columnMap;
    }
}
