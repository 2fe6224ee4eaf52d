/*
 * Names a content-database table, looked up by title in the content table name list. Once, at
 * class initialization, it builds a map keyed and valued by each of the table's column names and
 * shares it through getColumnMap.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.TopicLocationDetailsItems;

import java.util.HashMap;

//==================================================================================================
public class QuestionBankTable
{
    /** The table name */
    public static final String              tableName = EzPrismContentDatabaseTableNameList.QuestionBankDbTable.getTitle();

    /**
     * Reuses the topic location id name, so this column carries the same name as in the topic
     * location constants that KqTable also uses.
     */
    public static final String       topicLocationIdColumn      = TopicLocationDetailsItems.TOPICLOC_ID.getTitle();

    /** Column titles of this table, keyed by title */
    private static final HashMap<String, String> columnMap = new HashMap<String, String>();

    //----------------------------------------------------------------------------------------------
    static
    {
        String                              titleName        = tableName + "_title";
        String                              iconName         = tableName + "_icon";

        // Apart from that constant, the column names are literals, and QuestionBankView lists many
        // of the same literals, so a rename here must be repeated there. HashMap keeps no
        // insertion order.
        columnMap.put(            "QuestionId"
                    ,             "QuestionId"                                          );
        columnMap.put(            "IcSyStSubChaptId"
                    ,             "IcSyStSubChaptId"                                    );
        columnMap.put(            topicLocationIdColumn
                    ,             topicLocationIdColumn                                 );
        columnMap.put(            "QuestionType"
                    ,             "QuestionType"                                        );
        columnMap.put(            "MinLevel"
                    ,             "MinLevel"                                            );
        columnMap.put(            "MaxLevel"
                    ,             "MaxLevel"                                            );
        columnMap.put(            "AveTimeNeeded"
                    ,             "AveTimeNeeded"                                       );
        columnMap.put(            "Marks"
                    ,             "Marks"                                               );
        columnMap.put(            "SpellCheck"
                    ,             "SpellCheck"                                          );
        columnMap.put(            "GrammarCheck"
                    ,             "GrammarCheck"                                        );
        columnMap.put(            "QuestionData"
                    ,             "QuestionData"                                        );
    }

    //----------------------------------------------------------------------------------------------
    public static HashMap<String, String> getColumnMap()
    {
        // Returns the one shared map rather than a copy, so every caller sees changes made by any
        // other.
        return columnMap;
    } // public static HashMap<String, String> getColumnMap()


} // public class QuestionBankTable
//==================================================================================================
