package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList;

import java.util.HashMap;

/**
 * Names of the subjects table and its columns, and the map of columns that queries may use. Each
 * map entry uses the column name as both key and value.
 */
public class SubjectsDbTable 
{
    // Choose Database table name
    public static final String tableName = EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.SubjectsDbTable.getTitle();
    
    // Column names in the above Database table
    public static final String columnName_IcSyStId = "IcSyStId"; 
    /**
     * SubjectsDbView copies these names, so renaming one here also renames it in the view.
     */
    public static final String columnName_IcSyStSubjectId = "IcSyStSubjectId";        
    public static final String columnName_SubjectId = "SubjectId";
    public static final String columnName_SubjectTitle = "SubjectTitle";    
    public static final String columnName_SubjectCode = "SubjectCode";    
    public static final String columnName_SubjectIcon = "SubjectIcon";
    
    // This map contains the information of columns that may be queried from the database
    // Any new columns to be added, must have an entry with that column name in this map
    private static final HashMap<String, String> columnMap = new HashMap<String, String>();
    static
    {
        // DO NOT USE THE FOLLOWING SPECIAL NAMES
        String specialColNameTitle = tableName + "_title";
        String specialColNameIcon = tableName + "_icon";
        
        // Create a map of columns
        columnMap.put(columnName_IcSyStId, columnName_IcSyStId);
        columnMap.put(columnName_IcSyStSubjectId, columnName_IcSyStSubjectId);
        columnMap.put(columnName_SubjectId, columnName_SubjectId);
        columnMap.put(columnName_SubjectTitle, columnName_SubjectTitle);        
        columnMap.put(columnName_SubjectCode, columnName_SubjectCode);
        columnMap.put(columnName_SubjectIcon, columnName_SubjectIcon);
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
