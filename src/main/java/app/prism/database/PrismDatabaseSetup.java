/*
 * Keeps a registry of column maps for the app's tables and views, and holds the CREATE and
 * migration helpers for the user database file. A static map from table or view name to that
 * table's column map is filled at class load. getTableParams looks entries up by the last path
 * segment of a content Uri, and buildContentUri makes such Uris, so a name passed to one is found
 * by the other. createAllTables, called from EzDatabaseOpenHelper.onCreate, creates the user, log
 * and device/content tables in that order. The public single-step helpers are the migrations that
 * onUpgrade picks by old version. createGlossaryTable adds a locale-specific entry to the map at
 * run time.
 */
package app.prism.database;

import android.database.Cursor;
import android.net.Uri;

import app.device.db.DeviceLocTrackDbTable;
import app.device.db.DeviceUpdateDbTable;
import app.db.tables.GlossaryViewSchema;
import app.db.tables.MentorDetailsSchema;

import com.taldetia.eTutor.common.database.dbutils.CommonDatabaseTableUtils;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzGamesScoreDetailsItems;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.UserAccountDetailsItems;
import com.taldetia.eTutor.common.database.ezPrismDbTables.BookmarkDbTableParams;
import com.taldetia.eTutor.common.database.ezPrismDbTables.BookmarkDbViewParams;
import com.taldetia.eTutor.common.database.ezPrismDbTables.ChaptersDbTableParams;
import com.taldetia.eTutor.common.database.ezPrismDbTables.ChaptersDbViewParams;
import com.taldetia.eTutor.common.database.ezPrismDbTables.UserActionLogsSchema;
import com.taldetia.eTutor.common.database.ezPrismDbTables.ChaptersReleaseDatesDbTableParams;
import com.taldetia.eTutor.common.database.ezPrismDbTables.GamesScoreTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.GlossaryItemTitles;
import com.taldetia.eTutor.common.database.ezPrismDbTables.GlossaryPhraseTitles;
import com.taldetia.eTutor.common.database.ezPrismDbTables.GlossaryRootWordTitles;
import com.taldetia.eTutor.common.database.ezPrismDbTables.GlossarySyllableTitles;
import com.taldetia.eTutor.common.database.ezPrismDbTables.HighlightLocationTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.HighlightLocationView;
import com.taldetia.eTutor.common.database.ezPrismDbTables.HintsInChapterTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.IcSyStTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.KqTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.KqView;
import com.taldetia.eTutor.common.database.ezPrismDbTables.NotesTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.NotesView;
import com.taldetia.eTutor.common.database.ezPrismDbTables.QuestionBankTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.QuestionBankView;
import com.taldetia.eTutor.common.database.ezPrismDbTables.SubjectsDbTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.SubjectsDbView;
import com.taldetia.eTutor.common.database.ezPrismDbTables.TopicLocationDbTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.TopicLocationDbView;
import com.taldetia.eTutor.common.database.ezPrismDbTables.TtsReplaceWordsDbTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.TtsSpecialWordsDbTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.UserAccountsDbTable;
import com.taldetia.ezappmw.database.dbutils.DbTableSqlUtils;
import com.taldetia.ezappmw.database.dbutils.DeviceTables;
import com.taldetia.prism.mw.util.PrismMwDebugUnit;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class PrismDatabaseSetup {
    /**
     * Values are held as Object because they come from different schema classes; getTableParams
     * casts them to HashMap<String, String>. The map is written after class load by
     * createGlossaryTable, and it is a plain HashMap with no locking.
     */
    private static HashMap<String, Object> tableParamsMap = new HashMap<String, Object>();
    final static public PrismMwDebugUnit.eDebugOptionInClass debugOption = PrismMwDebugUnit.eDebugOptionInClass.DatabaseTableUtils;

    static {
        // Each put is keyed by the name used as the Uri's last path segment. A later put with an
        // equal key replaces the earlier value.
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.IcSyStDbTable.getTitle(), IcSyStTable.getTitleMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.SubjectsDbTable.getTitle(), SubjectsDbTable.getColumnMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.ChaptersDbTable.getTitle(), ChaptersDbTableParams.getColumnMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.TopicLocationDbTable.getTitle(), TopicLocationDbTable.getColumnMap());

        // Glossary keys are built with formatLower and the "ENG" locale, so only the English
        // variant of these tables is registered here.
        tableParamsMap.put(CommonDatabaseTableUtils.formatLower(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.GlossaryRootDbTable.getTitle(), "ENG"), GlossaryRootWordTitles.getTitleMap());
        tableParamsMap.put(CommonDatabaseTableUtils.formatLower(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.GlossarySyllableDbTable.getTitle(), "ENG"), GlossarySyllableTitles.getTitleMap());
        tableParamsMap.put(CommonDatabaseTableUtils.formatLower(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.GlossaryPhraseTable.getTitle(), "ENG"), GlossaryPhraseTitles.getTitleMap());

        tableParamsMap.put(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.TtsReplaceWordsDbTable.getTitle(), TtsReplaceWordsDbTable.getColumnMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.TtsSpecialWordsDbTable.getTitle(), TtsSpecialWordsDbTable.getColumnMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.HintsInChapterDbTable.getTitle(), HintsInChapterTable.getTitleMap());

        tableParamsMap.put(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.QuestionBankDbTable.getTitle(), QuestionBankTable.getColumnMap());



        tableParamsMap.put(EzPrismDbTableConstants.EzPrismUserDbTableNameList.UserAccountsDbTable.getTitle(), UserAccountsDbTable.getColumnMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismUserDbTableNameList.BookmarkDbTable.getTitle(), BookmarkDbTableParams.getColumnMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismUserDbTableNameList.NotesDbTable.getTitle(), NotesTable.getColumnMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismUserDbTableNameList.HighlightLocationDbTable.getTitle(), HighlightLocationTable.getTitleMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismUserDbTableNameList.KqDbTable.getTitle(), KqTable.getColumnMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismUserDbTableNameList.EzGamesScoreDbTable.getTitle(), GamesScoreTable.getTitleMap());     // gameScores maintaned in the users own database
        // This key is a literal rather than a constant; upgradeIndexesAndResetVisits uses the same
        // literal as the table name.
        tableParamsMap.put("UserActionLogsDbTable", UserActionLogsSchema.getColumnMap());               // user log table maintained in user database


        // views
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.SubjectsDbView.getTitle(), SubjectsDbView.getColumnMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.ChaptersDbView.getTitle(), ChaptersDbViewParams.getColumnMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.TopicLocationDbView.getTitle(), TopicLocationDbView.getColumnMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.QuestionBankDbView.getTitle(), QuestionBankView.getColumnMap());

        tableParamsMap.put(EzPrismDbTableConstants.EzPrismUserDbViewsNameList.BookmarkDbView.getTitle(), BookmarkDbViewParams.getColumnMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismUserDbViewsNameList.NotesDbView.getTitle(), NotesView.getColumnMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismUserDbViewsNameList.HighlightLocationDbView.getTitle(), HighlightLocationView.getColumnMap());
        tableParamsMap.put(EzPrismDbTableConstants.EzPrismUserDbViewsNameList.KqDbView.getTitle(), KqView.getColumnMap());


        // device database tables
        tableParamsMap.putAll(DeviceTables.getTables());
        tableParamsMap.put(MentorDetailsSchema.mentorDetailsTableName, MentorDetailsSchema.getTitleMap());
        tableParamsMap.put(ChaptersReleaseDatesDbTableParams.chaptersReleaseDatesTableName, ChaptersReleaseDatesDbTableParams.getColumnMap());
    }

    /**
     * Creates the device tables, then mentor details, then chapter release dates. createAllTables
     * runs this in the user database after the user and log tables.
     */
    private static void createContentTables(SQLiteDatabase db) {
        DeviceTables.createTables(db);
        db.execSQL(MentorDetailsSchema.createTableSql());
        PrismMwDebugUnit.logDebug(debugOption, "deviceDatabaseOnCreate", "Created EzMentorDetailsDbTableSchema table");

        db.execSQL(ChaptersReleaseDatesDbTableParams.getCreateTableSql());
        PrismMwDebugUnit.logDebug(debugOption, "DatabaseTableCommonUtils", "Created ChaptersReleaseDatesDbTableSchema table");
    }
    public static HashMap<String, String> getTableParams(Uri uri) {
        // For a Uri from buildContentUri("X"), this yields "X". An unregistered name gives null,
        // and so does a Uri without a path, since getLastPathSegment then returns null.
        String tableName = uri.getLastPathSegment();
        HashMap<String, String> params = (HashMap<String, String>) tableParamsMap.get(tableName);

        return params;
    }

    /**
     * The table name is appended unencoded. It must not contain "/", or getTableParams would look
     * up only the part after the last slash.
     */
    public static Uri buildContentUri(String tableName) {
        String content = "content";
        String url = "com.taldetia.prism.app.database";
        String scheme =  content + "://" + url + "/" + tableName;

        Uri uri = Uri.parse(scheme);
        return uri;
    }

    public static void createGlossaryTable(SQLiteDatabase db, String databaseNamePart1, String databaseNamePart2, String localeName) {
        // The key combines the glossary title, both name parts and the locale. Each distinct
        // combination therefore gets its own registry entry pointing to the shared glossary column
        // map.
        String glossaryTableName = CommonDatabaseTableUtils.formatWithLowerCase(EzPrismContentDatabaseTableNameList.GlossaryDbTable.getTitle(), databaseNamePart1, databaseNamePart2, localeName);
        tableParamsMap.put(glossaryTableName, GlossaryItemTitles.getTitleMap());

        // localeName must be non-null, or equals throws. Only the English locale gets the
        // word-length view; other locales are only registered.
        if(localeName.equals("ENG")) {
            db.execSQL(GlossaryViewSchema.createViewSql(glossaryTableName));
            PrismMwDebugUnit.logDebug(debugOption, "DatabaseTableCommonUtils", "Created GlossaryEngWordLenDbViewSchema table");
        }
    }

    private static void createLogsTable(SQLiteDatabase db) {
        db.execSQL(UserActionLogsSchema.getCreateTableSql());
        PrismMwDebugUnit.logDebug(debugOption, "logsDatabaseOnCreate", "Created UserActionLogsDbTableParams table");
    }

    /**
     * The order is user tables, log table, then device/content tables. onCreate reaches this only
     * for the non-auxiliary user file.
     */
    public static void createAllTables(SQLiteDatabase db) {
        createUserTables(db);
        createLogsTable(db);
        createContentTables(db);
    }

    // helper function for adding a single table during an upgrade
    public static void createGamesScoreTable(SQLiteDatabase db) {
        db.execSQL(GamesScoreTable.createSql());
        PrismMwDebugUnit.logDebug(debugOption, "userDatabaseOnCreate", "Created EzGamesScoreDbTableParams table");
    }

    public static void recreateAccountTables(SQLiteDatabase db) {
        // IF EXISTS lets this run whether or not the table is present. Dropping discards all
        // existing account rows before the current definition is created.
        db.execSQL("DROP TABLE IF EXISTS " + UserAccountsDbTable.tableName + ";");
        db.execSQL(UserAccountsDbTable.buildCreateTableSql());

        // The location-tracking table is reset the same way, losing its rows.
        db.execSQL("DROP TABLE IF EXISTS " + DeviceLocTrackDbTable.tableName + ";");
        db.execSQL(DeviceLocTrackDbTable.createTable());
    }

    /**
     * Adds the columns TOTAL_NUM_PROBLEMS and NUM_SKIPPED to the games score table.
     */
    public static void addGamesScoreColumns(SQLiteDatabase db) {
        // Rows from before the upgrade read '0' for both columns. A column that already exists
        // is skipped.
        if (!hasColumn(db, GamesScoreTable.tableName, EzGamesScoreDetailsItems.TOTAL_NUM_PROBLEMS.getTitle())) {
        // The DEFAULT lets the column be added to a table that already holds rows.
        db.execSQL("ALTER TABLE " + GamesScoreTable.tableName + " ADD COLUMN "
                + EzGamesScoreDetailsItems.TOTAL_NUM_PROBLEMS.getTitle() + " "
                + EzGamesScoreDetailsItems.TOTAL_NUM_PROBLEMS.getDbTableElemAttrib()
                + " DEFAULT '0'");
        }
        if (!hasColumn(db, GamesScoreTable.tableName, EzGamesScoreDetailsItems.NUM_SKIPPED.getTitle())) {
        db.execSQL("ALTER TABLE " + GamesScoreTable.tableName + " ADD COLUMN "
                + EzGamesScoreDetailsItems.NUM_SKIPPED.getTitle() + " "
                + EzGamesScoreDetailsItems.NUM_SKIPPED.getDbTableElemAttrib() + " DEFAULT '0'");
        }
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", (String[]) null);
        try {
            int nameIdx = c.getColumnIndex("name");
            while (c.moveToNext()) {
                if (column.equalsIgnoreCase(c.getString(nameIdx))) {
                    return true;
                }
            }
            return false;
        } finally {
            c.close();
        }
    }

    /**
     * Unlike addGamesScoreColumns, this does no column check and relies on the version-4 step
     * running once.
     */
    public static void addDeviceUpdateColumns(SQLiteDatabase db) {
        DeviceUpdateDbTable.addUpgradeColumns(db);
    }

    public static void recreateUserAccountsTable(SQLiteDatabase db) {
        // Drops and recreates the accounts table, losing its rows. Steps 5 and 6 each call one of
        // these two identical methods.
        db.execSQL("DROP TABLE IF EXISTS " + UserAccountsDbTable.tableName);
        db.execSQL(UserAccountsDbTable.buildCreateTableSql());
    }
    public static void recreateUserAccountsTableAlt(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + UserAccountsDbTable.tableName);
        db.execSQL(UserAccountsDbTable.buildCreateTableSql());
    }
    // upgrade indexes and reset the visit values in the account table
    public static void upgradeIndexesAndResetVisits(SQLiteDatabase db) {
        db.execSQL(DbTableSqlUtils.buildIcSyStIdUpdateSql(EzPrismDbTableConstants.EzPrismUserDbTableNameList.BookmarkDbTable.getTitle()));
        db.execSQL(DbTableSqlUtils.buildTopicLocIdUpdateSql(EzPrismDbTableConstants.EzPrismUserDbTableNameList.BookmarkDbTable.getTitle()));

        db.execSQL(DbTableSqlUtils.buildIcSyStIdUpdateSql(GamesScoreTable.tableName));

        db.execSQL(DbTableSqlUtils.buildIcSyStIdUpdateSql(EzPrismDbTableConstants.EzPrismUserDbTableNameList.KqDbTable.getTitle()));
        db.execSQL(DbTableSqlUtils.buildTopicLocIdUpdateSql(EzPrismDbTableConstants.EzPrismUserDbTableNameList.KqDbTable.getTitle()));

        db.execSQL(DbTableSqlUtils.buildIcSyStIdUpdateSql(UserAccountsDbTable.tableName));

        // reset the visit tracking data.
        db.execSQL("UPDATE " + UserAccountsDbTable.tableName +
                " SET " + UserAccountDetailsItems.LAST_VISIT_ICSYST_SUBCHAPT_ID.getTitle() + "='" + 0 + "'," +
                UserAccountDetailsItems.LAST_VISIT_TOPIC_ID.getTitle() + "='" + 0 + "'");

        db.execSQL(DbTableSqlUtils.buildIcSyStIdUpdateSql("UserActionLogsDbTable"));
        db.execSQL(DbTableSqlUtils.buildTopicLocIdUpdateSql("UserActionLogsDbTable"));
    }

    /**
     * Runs at the end of every user upgrade, whatever the old version. The hasColumn check makes
     * repeat calls return without changes.
     */
    public static void addPreferredLocaleColumn(SQLiteDatabase db) {
        if (hasColumn(db, UserAccountsDbTable.tableName, UserAccountDetailsItems.PREFERRED_LOCALE.getTitle())) {
            return;
        }
        // Existing rows read NULL in the new column unless the attribute text supplies a DEFAULT.
        db.execSQL("ALTER TABLE " + UserAccountsDbTable.tableName + " ADD COLUMN " + UserAccountDetailsItems.PREFERRED_LOCALE.getTitle()
                + " "
                + UserAccountDetailsItems.PREFERRED_LOCALE.getDbTableElemAttrib());
    }

    // creates all the user tables, used only during createAllTables.
    private static void createUserTables(SQLiteDatabase db) {
        // The accounts table is created first, before the bookmark, highlight, notes,
        // knowledge-question and games score tables that follow.
        db.execSQL(UserAccountsDbTable.buildCreateTableSql());
        PrismMwDebugUnit.logDebug(debugOption, "userDatabaseOnCreate", "Created UserAccountsDbTableParams table");

        // Create user data related table(s)
        db.execSQL(BookmarkDbTableParams.getCreateTableSql());
        PrismMwDebugUnit.logDebug(debugOption, "userDatabaseOnCreate", "Created BookmarkDbTableParams table");
        db.execSQL(HighlightLocationTable.createSql());
        PrismMwDebugUnit.logDebug(debugOption, "userDatabaseOnCreate", "Created HighlightLocationDbTableParams table");
        db.execSQL(NotesTable.createSql());
        PrismMwDebugUnit.logDebug(debugOption, "userDatabaseOnCreate", "Created NotesDbTableParams table");
        db.execSQL(KqTable.createSql());
        PrismMwDebugUnit.logDebug(debugOption, "userDatabaseOnCreate", "Created KqDbTableParams table");
        db.execSQL(GamesScoreTable.createSql());
        PrismMwDebugUnit.logDebug(debugOption, "userDatabaseOnCreate", "Created EzGamesScoreDbTableParams table");
    }

    /**
     * createAllTables does not call this, so these four user views are created only where some
     * caller invokes it after the tables exist.
     */
    public static void createViews(SQLiteDatabase db) {
        // user data related view(s)
        db.execSQL(BookmarkDbViewParams.getCreateViewSql());
        PrismMwDebugUnit.logDebug(debugOption, "DatabaseTableCommonUtils", "Created BookmarkDbViewParams table");
        db.execSQL(HighlightLocationView.createViewSql());
        PrismMwDebugUnit.logDebug(debugOption, "DatabaseTableCommonUtils", "Created HighlightLocationDbViewParams table");
        db.execSQL(NotesView.createViewSql());
        PrismMwDebugUnit.logDebug(debugOption, "DatabaseTableCommonUtils", "Created NotesDbViewParams table");
        db.execSQL(KqView.createViewSql());
        PrismMwDebugUnit.logDebug(debugOption, "DatabaseTableCommonUtils", "Created KqDbViewParams table");
    }
}
