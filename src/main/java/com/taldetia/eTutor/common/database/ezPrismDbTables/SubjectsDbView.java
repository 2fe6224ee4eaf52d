package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;

import java.util.HashMap;

/* ===========================================================================
View of subjects, with the Info-Category, Syllabus and Standard columns
that can be used to filter a database query.
*/ 
public class SubjectsDbView
{
    // Choose view name
    public static final String viewName = EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.SubjectsDbView.getTitle();
    
    // Additional column names in view of subjects to filter
    public static final String infoCategoryColumn = ContentFileManagerUtils.eContentAttribs.InfoCategory.name();
    /**
     * These three column names are enum constant names, so renaming an eContentAttribs constant
     * renames its column.
     */
    public static final String syllabusColumn = ContentFileManagerUtils.eContentAttribs.Syllabus.name();
    public static final String standardColumn = ContentFileManagerUtils.eContentAttribs.Standard.name();

    // Column names in the above Database view
    public static final String columnName_IcSyStId = SubjectsDbTable.columnName_IcSyStId;
    /**
     * Despite its name, this holds the table's SubjectId name, the string "SubjectId".
     */
    public static final String columnName_IcSubjectId = SubjectsDbTable.columnName_SubjectId;
    public static final String columnName_SubjectTitle = SubjectsDbTable.columnName_SubjectTitle;
    public static final String columnName_SubjectCode = SubjectsDbTable.columnName_SubjectCode;
    public static final String columnName_SubjectIcon = SubjectsDbTable.columnName_SubjectIcon;
    public static final String columnName_IcSyStSubjectId = SubjectsDbTable.columnName_IcSyStSubjectId;
    
    // This map contains the information of columns that may be queried from the database
    // Any new columns to be added, must have an entry with that column name in this map
    private static final HashMap<String, String> columnMap = new HashMap<String, String>();
    /**
     * The map holds nine entries: the three filter columns plus the six subject table columns. A
     * filter name equal to a table column name would collapse into one entry.
     */
    static
    {
        // DO NOT USE THE FOLLOWING SPECIAL NAMES
        String specialColNameTitle = viewName + "_title";
        String specialColNameIcon = viewName + "_icon";
        
        // Create a map of columns
        columnMap.put(infoCategoryColumn, infoCategoryColumn);
        columnMap.put(syllabusColumn, syllabusColumn);
        columnMap.put(standardColumn, standardColumn);
        columnMap.put(columnName_IcSyStId, columnName_IcSyStId);
        columnMap.put(columnName_IcSubjectId, columnName_IcSubjectId);
        columnMap.put(columnName_SubjectTitle, columnName_SubjectTitle);
        columnMap.put(columnName_SubjectCode, columnName_SubjectCode);
        columnMap.put(columnName_SubjectIcon, columnName_SubjectIcon);
        columnMap.put(columnName_IcSyStSubjectId, columnName_IcSyStSubjectId);
    }
    
    /**
     * Returns the shared map itself, not a copy, so a change made by one caller is seen by every
     * later caller.
     */
    public static HashMap<String, String> getColumnMap()
    {
        return columnMap;
    }
}
