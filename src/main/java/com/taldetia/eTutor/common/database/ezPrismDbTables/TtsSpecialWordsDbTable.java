package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList;

import java.util.HashMap;

/**
 * The table name comes from the EzPrism content list, but the columns come from
 * VocabularyDbTableConstants.TtsSpecialWordsItems.
 */
public class TtsSpecialWordsDbTable 
{
    // Choose Database table name
    public static final String tableName = EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.TtsSpecialWordsDbTable.getTitle();
    
    // Column names in the above Database table
     // These are defined in the enum
    
    // This map contains the information of columns that may be queried from the database
    // Any new columns to be added, must have an entry with that column name in this map
    private static final HashMap<String, String> columnMap = new HashMap<String, String>();
    static
    {
        // DO NOT USE THE FOLLOWING SPECIAL NAMES
        String specialColNameTitle = tableName + "_title";
        String specialColNameIcon = tableName + "_icon";
        
        // Create a map of columns
        for(VocabularyDbTableConstants.TtsSpecialWordsItems item: VocabularyDbTableConstants.TtsSpecialWordsItems.values())
        {
            // Each item's title is both key and value. Adding an enum item adds a column, and
            // equal titles collapse to one entry.
            columnMap.put(item.getTitle(), item.getTitle());
        }
    }
    
    /**
     * Returns the shared map itself, not a copy; caller changes are seen by everyone.
     */
    public static HashMap<String, String> getColumnMap()
    {
        return columnMap;
    }
}
