/*
 * Names a content-database view, looked up by title in the content table name list. Once, at class
 * initialization, it builds a map keyed and valued by every column name the view exposes and
 * shares it through getColumnMap. Four of those names come from TopicLocationDbView constants; the
 * rest are literals, many of them matching QuestionBankTable's columns.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList;

import java.util.HashMap;

//==================================================================================================
public class QuestionBankView
{
    /** The view name */
    public static final String              viewName = EzPrismContentDatabaseTableNameList.QuestionBankDbView.getTitle();

    /**
     * These are copied from TopicLocationDbView so the columns carry the same names there and
     * here. They are declared above the static block, so they already hold their values when the
     * block reads them.
     */
    public static final String       infoCategoryColumn        = TopicLocationDbView.infoCategoryColumn;
    public static final String       syllabusColumn            = TopicLocationDbView.syllabusColumn;
    public static final String       standardColumn            = TopicLocationDbView.standardColumn;
    public static final String       topicIdColumn             = TopicLocationDbView.topicIdColumn;

    /** Column titles of this view, keyed by title */
    private static final HashMap<String, String> columnMap = new HashMap<String, String>();

    //----------------------------------------------------------------------------------------------
    static
    {
        String                              titleName        = viewName + "_title";
        String                              iconName         = viewName + "_icon";

        // Unlike QuestionBankTable's map, this one has no IcSyStSubChaptId or topic location id
        // entry. Instead it adds the four TopicLocationDbView-derived names plus SubjectId and
        // ChapterId.
        columnMap.put(              "QuestionId"
                    ,               "QuestionId"                                        );
        columnMap.put(              infoCategoryColumn
                    ,               infoCategoryColumn                                  );
        columnMap.put(              syllabusColumn
                    ,               syllabusColumn                                      );
        columnMap.put(              standardColumn
                    ,               standardColumn                                      );
        columnMap.put(              "SubjectId"
                    ,               "SubjectId"                                         );
        columnMap.put(              "ChapterId"
                    ,               "ChapterId"                                         );
        columnMap.put(              topicIdColumn
                    ,               topicIdColumn                                       );
        columnMap.put(              "QuestionType"
                    ,               "QuestionType"                                      );
        columnMap.put(              "MinLevel"
                    ,               "MinLevel"                                          );
        columnMap.put(              "MaxLevel"
                    ,               "MaxLevel"                                          );
        columnMap.put(              "AveTimeNeeded"
                    ,               "AveTimeNeeded"                                     );
        columnMap.put(              "Marks"
                    ,               "Marks"                                             );
        columnMap.put(              "SpellCheck"
                    ,               "SpellCheck"                                        );
        columnMap.put(              "GrammarCheck"
                    ,               "GrammarCheck"                                      );
        columnMap.put(              "QuestionData"
                    ,               "QuestionData"                                      );
    }

    //----------------------------------------------------------------------------------------------
    public static HashMap<String, String> getColumnMap()
    {
        // Returns the shared instance, so a change made by one caller is visible to all. HashMap
        // iteration does not follow the order of the puts above.
        return columnMap;
    } // public static HashMap<String, String> getColumnMap()


} // public class QuestionBankView
//==================================================================================================
