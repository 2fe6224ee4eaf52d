/*
 * Builds the SQL for a temporary view over a glossary table. The view repeats every glossary
 * column and adds each word's length as a computed column. A static lookup of the view's column
 * names is also kept.
 */
package app.db.tables;

import com.taldetia.eTutor.common.database.ezPrismDbTables.VocabularyDbTableConstants;
import com.taldetia.eTutor.common.database.ezPrismDbTables.VocabularyDbTableConstants.GlossaryItems;

import java.util.HashMap;

public class GlossaryViewSchema {

    /**
     * Keys and values are the same title. There is one entry per GlossaryItems column plus the
     * computed WordLen column, and a title repeated in the enum collapses to one entry.
     */
    private static final HashMap<String, String> columnMap = new HashMap<String, String>();
    static {
        VocabularyDbTableConstants.GlossaryItems glossaryItems[] = VocabularyDbTableConstants.GlossaryItems.values();
        for (int jLoopCnt = 0; jLoopCnt < glossaryItems.length; jLoopCnt++) {
            columnMap.put(glossaryItems[jLoopCnt].getTitle(), glossaryItems[jLoopCnt].getTitle());
        }

        // Also map the computed word length column of the view
        columnMap.put("WordLen", "WordLen");
    }

    public static String createViewSql(String glossaryTableName) {
        String strCreateViewSql =
                "CREATE TEMP VIEW IF NOT EXISTS GlossaryEngWordLenDbView AS SELECT ";

        // Create the columns in this view
        VocabularyDbTableConstants.GlossaryItems glossaryItems[] = VocabularyDbTableConstants.GlossaryItems.values();
        for (int loopCnt = 0; loopCnt < glossaryItems.length; loopCnt++) {
            // Every column, the last one included, gets a trailing comma because the LENGTH column
            // always follows. With titles A and B and table T the result is SELECT A, B,
            // LENGTH(<word column>) AS WordLen FROM T; with a trailing space.
            strCreateViewSql += glossaryItems[loopCnt].getTitle() + ", "    ;
        }

        // Add the word length column
        strCreateViewSql += "LENGTH(" + VocabularyDbTableConstants.GlossaryItems.GLOSSARY_WORD.getTitle() + ") AS WordLen" ;

        // Add the FROM clause
        strCreateViewSql += " FROM " + glossaryTableName + "; ";

        return strCreateViewSql;
    }
}
