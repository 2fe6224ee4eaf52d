/*
 * Serves one encrypted user database opened through net.sqlcipher, with a content database and an
 * auxiliary database attached to it for a chosen info category, syllabus and standard, and runs
 * the queries and writes the app makes over them. The two-argument constructor opens only the user
 * database. The five-argument constructor then calls attachContentDatabase, which attaches the
 * content files, resolves icSystId and the display names from the caller's codes, and builds the
 * views and glossary tables. A current subject, chapter and glossary language are kept in fields,
 * set by setUserContext, selectSubject, setChapterById and setRelChapterBySubChapter. Most lookups
 * for questions, chapters, bookmarks, notes, highlights and KQ records filter on those fields, so
 * the context must be set before calling them. Almost all public methods are synchronized on the
 * instance, which keeps the shared fields and the database handle consistent between threads.
 */
package app.prism.database;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.database.ezPrismDbTables.VocabularyDbTableConstants;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants;
import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.taldetia.eTutor.common.database.dbutils.CommonDatabaseTableUtils;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzMentorDetailsItems;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismIcSyStDetailsItems;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismUserDbTableNameList;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismUserDbViewsNameList;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.TopicLocationDetailsItems;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.UserAccountDetailsItems;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.eDatabaseType;
import com.taldetia.eTutor.common.database.ezPrismDbTables.BookmarkDbTableParams;
import com.taldetia.eTutor.common.database.ezPrismDbTables.BookmarkDbViewParams;
import com.taldetia.eTutor.common.database.ezPrismDbTables.ChaptersDbViewParams;
import com.taldetia.eTutor.common.database.ezPrismDbTables.ChaptersReleaseDatesDbTableParams;
import com.taldetia.eTutor.common.database.ezPrismDbTables.HighlightLocationView;
import com.taldetia.eTutor.common.database.ezPrismDbTables.KqTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.KqView;
import com.taldetia.eTutor.common.database.ezPrismDbTables.NotesView;
import com.taldetia.eTutor.common.database.ezPrismDbTables.QuestionBankView;
import com.taldetia.eTutor.common.database.ezPrismDbTables.SubjectsDbTable;
import com.taldetia.eTutor.common.database.ezPrismDbTables.SubjectsDbView;
import com.taldetia.eTutor.common.database.ezPrismDbTables.VocabularyDbTableConstants.GlossaryItems;
import com.taldetia.eTutor.common.database.ezPrismDbTables.VocabularyDbTableConstants.GlossaryPhraseItems;
import com.taldetia.eTutor.common.database.ezPrismDbTables.VocabularyDbTableConstants.GlossaryRootWordItems;
import com.taldetia.eTutor.common.database.ezPrismDbTables.VocabularyDbTableConstants.GlossarySyllablesItems;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eXferDbTablesAtEzTab;
import com.taldetia.eTutor.common.ezprismutils.DailyUsageCalculator;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions;
import com.taldetia.eTutor.common.unobfclasses.QuestionBase;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.eTutor.common.utils.EzGamesUtils.eEzGamesType;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezappmw.database.dbutils.EzAppDatabaseHelper;
import com.taldetia.ezappmw.database.dbutils.UserInfo;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils.EzGameScore;
import com.taldetia.prism.mw.kqmanager.Hint;
import com.taldetia.prism.mw.kqmanager.KqReport;
import com.taldetia.prism.mw.util.Bookmark;
import com.taldetia.prism.mw.util.GlossaryUtils;
import com.taldetia.prism.mw.util.IntPair;
import com.taldetia.prism.mw.util.PrismMwDebugUnit;
import com.taldetia.prism.mw.util.PrismUserActionLogs;
import app.db.tables.MentorDetailsSchema;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

///////////////////////////////////////////////////////////////////////////////////////////////////////////
public class UserDbHelper extends EzAppDatabaseHelper {

    /**
     * True after openDatabase or attachContentDatabase succeeds. A failed attach sets it back to
     * false even when the constructor had opened the user database, so isOpened reflects the last
     * attempt.
     */
    private boolean opened = false;

    /**
     * Debug category passed to every PrismMwDebugUnit log call in this class, so all of its
     * messages can be switched on or off together.
     */
    private static final PrismMwDebugUnit.eDebugOptionInClass debugOption3 =
            PrismMwDebugUnit.eDebugOptionInClass.DatabaseHelperForApps;


    /**
     * Value object returned by the glossary lookups. The constructor stores only the word and the
     * definition. readGlossaryEntry still parses both level columns before it gets here, so a bad
     * level name in a row fails before an entry is built.
     */
    public class GlossaryEntry
    {
        private String    word = null;
        private String    definition = null;

        public GlossaryEntry(String w, String d,
                             QuestionBase.KnowledgeLevel minLevel,
                             QuestionBase.KnowledgeLevel maxLevel)
        {
            this.word       = w;
            this.definition = d;
        }

        public String getWord() { return word; }
        public String getDefinition() { return definition; }
    }

    /**
     * Used for both subjects and chapters. getSubjects fills all four fields. queryChapters passes
     * a null code and puts the chapter id, title and icon in the other slots.
     */
    public class SubjectSummary {
        private int    id;
        private String code;
        private String title;
        private String icon;
        public SubjectSummary(int id, String c, String t, String i) {
            this.id    = id;
            this.code  = c;
            this.title = t;
            this.icon  = i;
        }

        public int getId() { return id; }
        public String getCode() { return code; }
        public String getTitle() { return title; }
        public String getIcon() {return icon; }
    }

    /**
     * Created in openDatabase. changeContentDatabase uses it to attach content files to the open
     * database handle. close2 closes it and sets it to null.
     */
    private EzDatabaseOpenHelper dbHelper;

    /**
     * The three codes are stored exactly as the caller passes them to attachContentDatabase or
     * changeStandardByCode. The matching names in infoCategory, syllabus and standard are filled
     * from the IcSySt table by initIcSyStUsingCodes. Most where clauses match on the names, while
     * table names and content file names are built from the codes.
     */
    private String  infoCategoryCode = null;
    private String  infoCategory = null;
    private String  syllabusCode = null;
    private String  syllabus = null;
    private String  standardCode = null;
    private String  standard = null;
    /**
     * Set only by determineEnglishMediumSyllabus. searchGlossaryMeanings adds the English glossary
     * table only when this is true.
     */
    private boolean englishMedium = false;
    /**
     * contentAttached is written by each changeContentDatabase call. auxAttached only ever goes
     * from false to true, so the auxiliary file is attached at most once for each instance.
     */
    private boolean contentAttached = false;
    private boolean auxAttached = false;
    /**
     * Holds -1 until initIcSyStUsingCodes finds a row. KQ, bookmark, note, highlight and game
     * queries all scope their rows by this id.
     */
    private int     icSystId = -1;
    /**
     * A value of -1 means no subject is selected. getKqEntries, countExercisesAttempted,
     * countKqRecords and getLessonPlanDates then drop the subject filter, but queryBookmarks,
     * queryNotes and queryHighlights always add it.
     */
    private int     subjectId = -1;
    private String  subjectTitle = null;
    /**
     * Selects which glossary, phrase, syllable and root tables are read, because it is formatted
     * into their names. selectSubject fills it with the subject code.
     */
    private String  glossaryLanguage = null;
    private String  subjectDisplayName = null;
    /**
     * Starts at 0, and setUserContext resets it to 0. It scopes queryQuestions, the bookmark, note
     * and highlight queries and the topic-location lookups.
     */
    private int     chapterId = 0;
    private String  chapterTitle = null;

    /**
     * Opens only the user database. When the open fails, the error is logged, opened stays false
     * and no exception reaches the caller, so callers must check isOpened.
     */
    public UserDbHelper(Context mContext, boolean readOnly) {
        super(mContext, eTutorCommonConstants.eTutorDataType.ezPrism);

        /* Creating the database going to be used */
        openDatabase(readOnly);

    }


    /**
     * Always opens the database writable, whatever the caller needs, then attaches the content for
     * the three codes. Any failure is recorded in opened and not thrown.
     */
    public UserDbHelper(Context context, boolean forceCreateTables,
                        String IcCode, String SyCode, String StCode)
    {
        /* Create the database first */
        this(context, false);
        attachContentDatabase(forceCreateTables, IcCode,  SyCode, StCode);
    }


    public boolean isOpened() { return opened; }


    /**
     * The user database is named through the user eDatabaseType with an empty name. The handle
     * comes from getWritableDatabase with the encryptionKey of the base helper, and opened is set
     * only if no exception happens before that point.
     */
    private void openDatabase(boolean readOnly) {

        try {

            PrismMwDebugUnit.logDebug(debugOption3, "DatabaseHelperForApps", "OpenDbHelper started");
            dbHelper = new EzDatabaseOpenHelper(context, "",
                                                EzPrismDbTableConstants.eDatabaseType.user, readOnly);
            database = dbHelper.getWritableDatabase(encryptionKey);
            PrismMwDebugUnit.logDebug(debugOption3, "openUserDatabase", "forceCreate user db completed");
            opened = true;
        }
        catch (Exception e)
        {
            opened = false;
            PrismMwDebugUnit.logError(debugOption3, "openUserDatabase", e.getMessage(), e);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    private String buildLevelClause(String levelColumn,
                                    QuestionBase.KnowledgeLevel minLevel,
                                    boolean isMaxLevel) {
        // Builds an OR list of equality tests on levelColumn over a contiguous range of
        // KnowledgeLevel ordinals. With isMaxLevel false the range runs from Beginner up to and
        // including minLevel. With isMaxLevel true it runs from minLevel up to and including
        // Expert. Example: minLevel Beginner with isMaxLevel false gives the half-open range
        // [Beginner, Beginner+1), so one term and the result "(MinLevel='Beginner' )".
        QuestionBase.KnowledgeLevel levels[] = QuestionBase.KnowledgeLevel.values();
        int firstIndex, lastIndex;
        int i;
        firstIndex = QuestionBase.KnowledgeLevel.Beginner.ordinal();
        lastIndex  = minLevel.ordinal() + 1;
        if (isMaxLevel) {
            // For a max clause the start moves to the given level and the end becomes Expert. The
            // parameter is still called minLevel here, although buildQuestionFilter passes the
            // maximum level into it.
            firstIndex = minLevel.ordinal();
            lastIndex  = QuestionBase.KnowledgeLevel.Expert.ordinal() + 1;
        }
        // Build clause
        String result = "";
        for (i = firstIndex; i < lastIndex; i++) {
            QuestionBase.KnowledgeLevel level = levels[i];
            // Puts " OR " before every term except the first, so the terms join without a leading
            // operator.
            if (!result.isEmpty())
                result = result + " OR ";
            // Each term compares the column with the quoted enum name, so the stored level text
            // must match name() exactly, including case.
            result = result + levelColumn + "=" + "'" + level.name() + "' ";
        }
        // The parentheses keep the OR group together when buildQuestionFilter appends it after "
        // AND ". Without them, AND would bind tighter than the ORs and the filter would change.
        result = "(" + result + ")";
        return result;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized String buildQuestionFilter(
                                    QuestionBase.KnowledgeLevel minLevel,
                                    QuestionBase.KnowledgeLevel maxLevel,
                                    float marks, float maxMarks,
                                    long minDuration, long maxDuration) {
        // The base clause always pins the current category, syllabus and standard names and the
        // subjectId field. Each optional bound is added only when it is set: a non-null level, or
        // a positive marks or duration. Zero or a negative number therefore means no bound.
        String result = QuestionBankView.infoCategoryColumn + " = '" + infoCategory + "' AND " +
                        QuestionBankView.syllabusColumn + " = '" + syllabus + "' AND " +
                        QuestionBankView.standardColumn + " = '" + standard + "' AND " +
                        "SubjectId = '" + subjectId + "'";
        // A row passes when its MinLevel is any level from Beginner up to the requested minimum.
        if (minLevel != null) {
            String levelClause = buildLevelClause("MinLevel", minLevel, false);
            result  = result + " AND " + levelClause;
        }
        // A row passes when its MaxLevel is any level from the requested maximum up to Expert.
        if (maxLevel != null) {
            String levelClause = buildLevelClause("MaxLevel", maxLevel, true);
            result  = result + " AND " + levelClause;
        }
        // Java turns the float into text such as "2.0" before it is quoted. Example: marks 2 and
        // maxMarks 0 add only " AND Marks >= '2.0'".
        if (marks > 0) {
            result = result + " AND Marks >= '" + marks + "'";
        }
        if (maxMarks > 0) {
            result = result + " AND Marks <= '" + maxMarks + "'";
        }
        // The duration bounds apply to AveTimeNeeded. Both bounds are inclusive, and each one is
        // dropped when its value is not positive.
        if (minDuration > 0) {
            result = result + " AND AveTimeNeeded >= '" + minDuration + "'";
        }
        if (maxDuration > 0) {
            result = result + " AND AveTimeNeeded <= '" + maxDuration + "'";
        }
        return result;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized Cursor queryQuestions(QuestionBase.KnowledgeLevel minLevel,
                            QuestionBase.KnowledgeLevel maxLevel,
                            float marks, float maxMarks,
                            long minDuration, long maxDuration, long limit) {
        // These are the columns the caller reads back from the question bank view. QuestionData is
        // the payload column, and the rest carry the metadata used for filtering and scoring.
        final String       selection[] = { "QuestionId",
                                      QuestionBankView.topicIdColumn,
                                      "ChapterId",
                                      "SubjectId",
                                      "QuestionType",
                                      "MinLevel",
                                      "MaxLevel",
                                      "Marks",
                                      "AveTimeNeeded",
                                      "SpellCheck",
                                      "GrammarCheck",
                                      "QuestionData" };

        // Adds the current chapterId field to the shared filter, so only questions of the selected
        // chapter are returned.
        String             selectionClause = buildQuestionFilter(minLevel, maxLevel, marks, maxMarks,
                                                 minDuration, maxDuration) +
               " AND ChapterId = '" + chapterId + "'";
        // A negative limit leaves limitClause null, which asks for no row limit. Zero is passed
        // through as "0".
        String limitClause = null;
        if (limit >= 0)
            limitClause = String.valueOf(limit);
        // The open cursor is returned to the caller, who must close it.
        return queryRowsLimited(this.getTableUri(
                        EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.QuestionBankDbView.getTitle()),
                             selection, selectionClause, null, null, limitClause);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized Cursor queryRandomQuestions(QuestionBase.KnowledgeLevel minLevel,
                                       QuestionBase.KnowledgeLevel maxLevel,
                                       float marks, float maxMarks,
                                       long minDuration, long maxDuration, ArrayList<IntPair> topics) {
        // Builds one randomly ordered, limited subquery for each IntPair and joins them with
        // UNION. The first element of a pair is the chapter id and the second is the number of
        // rows. Example: pairs (3,5) and (4,2) give "SELECT * FROM (SELECT * FROM view WHERE
        // filter AND ChapterId = '3' ORDER BY RANDOM() LIMIT '5') UNION SELECT * FROM (...
        // ChapterId = '4' ... LIMIT '2')". UNION also drops rows that are exact duplicates.
        String    prefixQuery = "SELECT * FROM (" +
                     "SELECT * FROM " +
                     EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.QuestionBankDbView.getTitle() +
                     " WHERE " +
                     buildQuestionFilter(minLevel, maxLevel,
                                               marks, maxMarks,
                                               minDuration, maxDuration);
        String    result = "", statement;
        int       i, count;
        count = topics.size();
        for (i = 0; i < count; i++) {
            IntPair topic = topics.get(i);
            // Each pass starts again from the prefix, so every chapter gets its own complete
            // subquery.
            statement = prefixQuery;
            statement = statement + " AND ChapterId = '" + topic.getFirst() + "'";
            // The closing parenthesis ends the subquery that the prefix opened. Inside a subquery,
            // ORDER BY RANDOM() and LIMIT apply to that one chapter. In a bare compound SELECT,
            // SQLite allows ORDER BY and LIMIT only once, at the end.
            statement = statement + " ORDER BY RANDOM() LIMIT '" + topic.getSecond() + "')";
            result = result + statement;
            // Puts UNION between pieces only, never after the last one.
            if (i < (count-1))
                result = result + " UNION ";
        }
        // Runs the statement directly on the database handle, without the URI mapping, and returns
        // a cursor the caller must close.
        return database.rawQuery(result, null);
    }

   //////////////////////////////////////////////////////////////////////////////////////////////
   public synchronized void close2() {
        // Closes the handle first, then the open helper, and then asks SQLCipher to release cached
        // memory. Both references are set to null afterwards, so the instance cannot run queries
        // again. dbHelper is used without a null check, so this is meant to be called once.
        if (database != null) {
            database.close();
            database = null;
        }
        dbHelper.close();
        dbHelper = null;
        SQLiteDatabase.releaseMemory();
    }

    ////////////////////////////////////////////
    public synchronized long getTopicLocationId(int topicId) {
        // Reads the TOPICLOC_ID column as text and parses it. A missing row gives -1. When there
        // is no sub-chapter, getTopicLocInfo returns the text "-1", which also parses to -1. Text
        // that is not a number makes Long.valueOf throw.
        String retString = getTopicLocInfo(topicId, true);
        return retString != null ? Long.valueOf(retString).longValue() : -1L;
    }

    ////////////////////////////////////////////
    public synchronized String getTopicLocTitle(int topicId) {

        // When no topic row exists, the title of the current chapter is returned, so a view always
        // has some title to show after a chapter is set.
        String retString = getTopicLocInfo(topicId, false);
        if (retString == null)
            retString = chapterTitle;

        return retString;
    }

    ////////////////////////////////////////////
    private synchronized String getTopicLocInfo(int topicId, boolean retId) {

        // Looks up the sub-chapter for the current subject and chapter, then reads the
        // TopicLocation row for that sub-chapter and the given topic. retId picks whether the
        // row's id column or its title column is returned. The where clause calls getSubChapterId
        // again, which runs the chapter lookup a second time.
        int subChaptId = getSubChapterId();
        String retString = null;

        if (subChaptId >= 0) {
            /* Build the column to be selected here */
            String[] projection = new String[1];
            projection[0] = EzPrismDbTableConstants.TopicLocationDetailsItems.TOPICLOC_ID.getTitle();
            if (!retId) {
                projection[0] = EzPrismDbTableConstants.TopicLocationDetailsItems.TOPIC_TITLE.getTitle();
            }

            Cursor cursor = queryRows(
                    getTableUri(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.TopicLocationDbTable.getTitle()),
                    projection,
                    EzPrismDbTableConstants.TopicLocationDetailsItems.ICSYST_SUBCHAPT_ID.getTitle() +
                            " = '" + getSubChapterId() + "' AND " +
                            EzPrismDbTableConstants.TopicLocationDetailsItems.TOPIC_ID.getTitle() +
                            " = '" + topicId + "'", null, null);

            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    // Only the first matching row is read, even when several rows match the
                    // sub-chapter and topic.
                    retString = cursor.getString(cursor.getColumnIndex(projection[0]));
                }
                cursor.close();
            }

            // A missing row is logged only when the debug option is enabled. The null result is
            // still returned to the caller.
            if (retString == null) {
                PrismMwDebugUnit.logDebugIfEnabled(debugOption3, "getTopicLocInfo",
                        "No entry found for Subject ID = " + subjectId +
                                ", Chapter ID = " + chapterId +
                                ", Topic ID = " + topicId,
                        true);
            }
        } else {
            // Without a sub-chapter, an id request gets "-1", so getTopicLocationId returns -1 and
            // does not throw. A title request gets null, which lets getTopicLocTitle fall back to
            // the chapter title.
            if ( retId ) {
                retString = "-1";
            }
        }
        return retString;
    }

    ////////////////////////////////////////////
    public static String getUserDbNameExt() {
        // Static, so callers can get the user database file extension without opening a helper.
        return EzPrismDbTableConstants.eDatabaseType.user.getDbNameExt();
    }

    //////////////////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList<String> getEnglishGlossaryWords() {
        // Reads from the English glossary table whatever glossaryLanguage is set to. It keeps only
        // words whose flags have the case-sensitive bit, takes every match because of the -1
        // limit, removes duplicate words and sorts them by word.
        String   word = VocabularyDbTableConstants.GlossaryItems.GLOSSARY_WORD.getTitle();
        // The mask is one bit at the enum ordinal. A row qualifies when its flags ANDed with the
        // mask are non-zero.
        return getGlossaryWordParams("ENG", word,
                                     (1 << eTutorCommonConstants.eGlossaryEntryFlags.eCaseSensitiveEntry.ordinal()),
                                     -1, null, word);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList<String> getGlossaryVariants(int numVariants) {
        // Returns up to numVariants variant spellings from words flagged as commonly used, in
        // random order. Duplicates are removed on the word column, and a numVariants of zero or
        // less means no limit.
        String   word = VocabularyDbTableConstants.GlossaryItems.GLOSSARY_WORD_VARIANT.getTitle();
        return getGlossaryWordParams(glossaryLanguage, word,
                                     (1 << eTutorCommonConstants.eGlossaryEntryFlags.eCommonlyUsedWord.ordinal()),
                                     numVariants, VocabularyDbTableConstants.GlossaryItems.GLOSSARY_WORD.getTitle(),
                                     "RANDOM()");
    }


    //////////////////////////////////////////////////////////////////////////////////////
    private synchronized GlossaryEntry readGlossaryEntry(Cursor cursor) {
        // Reads the word and definition, and parses the level columns with KnowledgeLevel.valueOf.
        // That throws when a column holds a name that is not in the enum, and also when it is
        // null. getGlossaryRelatedWords and getGlossaryPhrases both catch and log that exception,
        // so the list they return ends at the bad row.
        final GlossaryEntry     result = new GlossaryEntry(
                cursor.getString(cursor.getColumnIndex(VocabularyDbTableConstants.GlossaryItems.GLOSSARY_WORD.getTitle())),
                cursor.getString(cursor.getColumnIndex(VocabularyDbTableConstants.GlossaryItems.GLOSSARY_DEFN.getTitle())),
                QuestionBase.KnowledgeLevel.valueOf(cursor.getString(cursor.getColumnIndex(VocabularyDbTableConstants.GlossaryItems.MIN_LEVEL.getTitle()))),
                QuestionBase.KnowledgeLevel.valueOf(cursor.getString(cursor.getColumnIndex(VocabularyDbTableConstants.GlossaryItems.MAX_LEVEL.getTitle())))
        );
        return result;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList<GlossaryEntry> getGlossaryRelatedWords(String word) {

        // Finds glossary entries related to a word through the root-word table, leaving out the
        // word itself. The glossary table name is built from the category code, the syllabus code
        // and the language. The root table name is built from the language alone.
        ArrayList<GlossaryEntry> glossaryPhrases = new ArrayList<>();
        Cursor cursor = null;

        try {
            String tableName =
                    EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.GlossaryDbTable.getTitle();

            tableName = CommonDatabaseTableUtils.formatWithLowerCase(tableName,
                    this.infoCategoryCode, this.syllabusCode, this.glossaryLanguage);

            String ezprismDbName  = tableName;

            String rootDbTable   =
                    EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.GlossaryRootDbTable.getTitle();

            rootDbTable   = CommonDatabaseTableUtils.formatLower(rootDbTable,
                            this.glossaryLanguage );

            String ezprismRootDbTable   = rootDbTable;

            // The outer query keeps glossary rows other than the word whose word appears in the
            // inner set. The inner set holds words whose root is either the word's root or the
            // word itself, together with every root of the word. The scalar subquery inside the IN
            // list gives only its first root, while the UNION branch adds all roots. Rows come out
            // sorted by word.
            String queryString = "SELECT * FROM " + ezprismDbName + " WHERE " +
                    VocabularyDbTableConstants.GlossaryItems.GLOSSARY_WORD.getTitle() + "<>?" +
                    "  AND " +
                    VocabularyDbTableConstants.GlossaryItems.GLOSSARY_WORD.getTitle() +
                    " IN " +
                    " ( SELECT " +
                        VocabularyDbTableConstants.GlossaryItems.GLOSSARY_WORD.getTitle() +
                    " FROM " + ezprismRootDbTable +
                    " WHERE " +
                        VocabularyDbTableConstants.GlossaryRootWordItems.GLOSSARY_ROOT_WORD.getTitle() +
                    " IN " +
                    " (( SELECT " +
                        VocabularyDbTableConstants.GlossaryRootWordItems.GLOSSARY_ROOT_WORD.getTitle() +
                    " FROM " + ezprismRootDbTable +
                    " WHERE " +
                         VocabularyDbTableConstants.GlossaryRootWordItems.GLOSSARY_WORD.getTitle() + "= ?" +
                    "), ?) " +
                    " UNION " +
                    " SELECT " +
                        VocabularyDbTableConstants.GlossaryRootWordItems.GLOSSARY_ROOT_WORD.getTitle() +
                    " FROM " + ezprismRootDbTable +
                    " WHERE " +
                         VocabularyDbTableConstants.GlossaryRootWordItems.GLOSSARY_WORD.getTitle() + "= ?" +
                    ") " +
                    " ORDER BY " + VocabularyDbTableConstants.GlossaryItems.GLOSSARY_WORD.getTitle();

            // All four placeholders get the same word, matching the order of the ?s: the
            // exclusion, the root lookup, the word used as a root, and the root branch.
            cursor = database.rawQuery( queryString,
                                        new String[] { word, word, word, word } );

            while (cursor.moveToNext()) {
                GlossaryEntry entry = readGlossaryEntry(cursor);
                glossaryPhrases.add(entry);
             }
        }
        catch (Exception e)
        {
            // Errors are logged and not rethrown. The caller gets whatever entries were read
            // before the failure, which can be an empty list.
            PrismMwDebugUnit.logError(debugOption3, "getGlossaryRelatedWords", e.getMessage(), e);
        }
        finally {
            if (cursor != null) {
                // Need to close the Cursor
                cursor.close();
            }
        }
        return glossaryPhrases;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized byte[] getCurrentChapterContent() {
        // Returns the content of the chapter held in the chapterId field.
        return getChapterContent(chapterId);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized byte[] getChapterContent(int chapterId) {

        // Returns the ChapterContent blob for the given chapter under the current category,
        // syllabus, standard and subject. The parameter hides the chapterId field here.
        byte[] retString = null;
        Cursor cursor = null;

        /* Build the column to be selected here */
        String[] projection = new String[1];
        projection[0] = "ChapterContent";

        // The three ChaptersDbViewParams key columns are matched against the current category,
        // syllabus and standard names in that order, the same pairing that getIcSyStSubChaptIdFor
        // and queryChapters use.
        String whereClause = ChaptersDbViewParams.ezTabSubjectIdTitle + " = '" + infoCategory + "' AND " +
                             ChaptersDbViewParams.subjectTitleKey + " = '" + syllabus + "' AND " +
                             ChaptersDbViewParams.chapterIdTitle + " = '" + standard + "' AND " +
                             "SubjectId = '" + subjectId + "' AND " +
                             "ChapterId = '" + chapterId + "'";

        cursor = queryRows(this.getTableUri(
                        EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.ChaptersDbView.getTitle()),
                projection, whereClause, null, null);

        if (null != cursor) {
            if (cursor.moveToFirst()) {
                retString = cursor.getBlob(cursor.getColumnIndex(projection[0]));
            }
            cursor.close();
        }

        // Both a missing blob and an empty one are only logged. The caller receives them unchanged
        // and has to tell null apart from a zero-length array.
        if (retString == null || retString.length == 0) {
            PrismMwDebugUnit.logDebug(debugOption3, "getChapterContent",
                    "No content found for Subject ID = " + subjectId + ", Chapter ID = " + chapterId);
        }

        return retString;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized void setUserContext(int subjectId, String subTitle,
                                       String glLanguage, String subjectDisplayName) {
        // Switching subjects always resets the chapter to 0. chapterTitle is left unchanged, so
        // getCurrentChapterName can still return the previous chapter's title until a chapter is
        // set.
        this.subjectId       = subjectId;
        this.subjectTitle    = subTitle;
        this.glossaryLanguage = glLanguage;
        this.subjectDisplayName = subjectDisplayName;
        this.chapterId       = 0;
        // Records the new location for the action logs, using the subject title as the chapter
        // title for chapter 0 and the topic location of topic 0. chapterId is already 0 at this
        // point, so that lookup runs against chapter 0.
        PrismUserActionLogs.setCurrentLocation(subjectId, subTitle, 0, subTitle,
                                                    0, getTopicLocationId(0));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized void setChapterInfo(int chapId, String chapTitle ) {
        // Both fields are set before getTopicLocationId runs, because that lookup reads chapterId.
        // Setting them in the other order would log the location of the previous chapter.
        this.chapterId    = chapId;
        this.chapterTitle = chapTitle;
        PrismUserActionLogs.setCurrentLocation(subjectId, subjectTitle, chapId,
                                         chapTitle, 0, getTopicLocationId(0));
    }

    /**
     * Boolean functions
     */
    public boolean isContentDbAttached() { return contentAttached; }
    public boolean isAuxDbAttached() { return auxAttached; }
    public boolean isEnglishMedium() { return englishMedium; }

    /**
     * Only overwrites the flag and attaches nothing. Code that checks isContentDbAttached
     * afterwards relies on the caller's value.
     */
    public void setContentDbAttached(boolean contentAttached) {
        this.contentAttached = contentAttached;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Getter and Setter functions
     */
    public synchronized int getCurrentSubjectId() {
        return subjectId;
    }

    public synchronized int getChapterId() {
        return chapterId;
    }

    public synchronized String getCurrentChapterName() {
        return chapterTitle;
    }

    public synchronized String getSubjectTitle() {
        return subjectTitle;
    }

    /**
     * Returns the code given at attach time, not the name resolved from the IcSySt table.
     */
    public String getInfoCategoryCode() {
        return infoCategoryCode;
    }

    public String getSyllabusCode() {
        return syllabusCode;
    }

    /**
     * Returns the resolved standard name, which is null until initIcSyStUsingCodes finds a
     * matching row.
     */
    public String getStandard() {
        return standard;
    }

    public String getStandardCode() {
        return standardCode;
    }

    /**
     * Changes which language-specific glossary tables later lookups read, because the language is
     * part of each table name.
     */
    public void setGlossaryLanguage(String glossaryLanguage) {
        this.glossaryLanguage = glossaryLanguage;
    }

    public String getFontFace() {
        // Reads the single FONT_FACE value stored for the current category, syllabus and standard
        // names.
        final String fontFaceColumn = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.FONT_FACE.getTitle();
        String whereClause = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.INFO_CATEGORY.getTitle() +
                " = '" + infoCategory + "' AND " +
                EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.SYLLABUS.getTitle() +
                " = '" + syllabus + "' AND " +
                EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.STANDARD.getTitle() +
                " = '" + standard + "'";

        String fontFace = getColumnValue(
                EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.IcSyStDbTable.getTitle(),
                fontFaceColumn, whereClause);

        return fontFace;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////
    public synchronized boolean setRelChapterBySubChapter(int subChapterId) {

        // Loads the subject and chapter fields from the first chapters-view row that has the given
        // sub-chapter id, and returns true when such a row exists. A negative id returns false
        // without a query. Unlike setChapterInfo, nothing is sent to PrismUserActionLogs.
        // glossaryLanguage and subjectDisplayName are left untouched.
        boolean ret = false;
        Cursor cursor = null;

        if ( subChapterId >= 0 ) {
            try {
                String[] columns = new String[4];
                columns[0] = "SubjectId";
                columns[1] = "SubjectTitle";
                columns[2] = "ChapterId";
                columns[3] = "ChapterTitle";
                String whereClause = "IcSyStSubChaptId" + " = '" + subChapterId + "'";
                cursor = queryRowsLimited(this.getTableUri(ChaptersDbViewParams.chaptersViewName),
                                columns, whereClause, null, null, "1");
                // Fields are written only when a row is found, so on a miss the earlier context
                // stays as it was.
                if (cursor.moveToFirst()) {
                    subjectId = cursor.getInt(cursor.getColumnIndex(columns[0]));
                    subjectTitle = cursor.getString(cursor.getColumnIndex(columns[1]));
                    chapterId = cursor.getInt(cursor.getColumnIndex(columns[2]));
                    chapterTitle = cursor.getString(cursor.getColumnIndex(columns[3]));
                    ret = true;
                }
            } catch( Exception e ) {
                PrismMwDebugUnit.logError(debugOption3, "setRelChapterUsingIcSystSubChaptId", e.getMessage(), e);
            } finally {
                if (cursor != null) {
                    // Need to close the Cursor
                    cursor.close();
                }
            }
        }
        return ret;
    }


    public synchronized int getSubChapterId() {
        // Runs a query on every call. It returns -1 when the current subject and chapter have no
        // row in the chapters view.
        return  getIcSyStSubChaptId(chapterId);
    }

    private synchronized int getCurrentIcSyStSubjectId() {
        // Resolves the id from the current subject title. searchGlossaryMeanings uses it as a
        // guard before any lookup.
        return getIcSyStSubjectIdByTitle(subjectTitle);
    }

    public String getSubjectDisplayNames() {
        // Reads the SUBJECT_DISPLAY_NAMES column of the IcSySt row for the current category,
        // syllabus and standard names, and returns it as stored.
        String proxySubjects = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.INFO_CATEGORY.getTitle() +
                " = '" + infoCategory + "' AND " +
                EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.SYLLABUS.getTitle() +
                " = '" + syllabus + "' AND " +
                EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.STANDARD.getTitle() +
                " = '" + standard + "'";

        String subjectDbTable =
                EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.SUBJECT_DISPLAY_NAMES.getTitle();

        String retStr = getColumnValue(
                EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.IcSyStDbTable.getTitle(),
                subjectDbTable, proxySubjects);
        return retStr;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized int getIcSyStSubChaptId(int chapterId) {
        // Always uses the current subjectId field, so callers can pick only the chapter.
        return getIcSyStSubChaptIdFor(subjectId, chapterId);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized int getIcSyStSubChaptIdFor(int subId, int chapId) {
        // A negative chapter id returns -1 without querying. Otherwise the first matching row of
        // the chapters view gives the IcSyStSubChaptId.
        int ret = -1;
        if ( chapId >= 0 ) {
            String[] columns = new String[1];
            columns[0] = "IcSyStSubChaptId";
            String whereClause = ChaptersDbViewParams.ezTabSubjectIdTitle + " = '" + infoCategory + "' AND " +
                    ChaptersDbViewParams.subjectTitleKey + " = '" + syllabus + "' AND " +
                    ChaptersDbViewParams.chapterIdTitle + " = '" + standard + "' AND " +
                    "SubjectId = '" + subId + "' AND " +
                    "ChapterId = '" + chapId + "'";

            Cursor cursor = queryRowsLimited(this.getTableUri(
                            EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.ChaptersDbView.getTitle()),
                            columns, whereClause, null, null, "1");
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    ret = cursor.getInt(cursor.getColumnIndex(columns[0]));
                }
                cursor.close();
            }
        }

        // Both a miss and the negative-chapter case are logged at debug level and return -1.
        if (ret == -1) {
            PrismMwDebugUnit.logDebug(debugOption3, "getIcSyStSubChaptId",
                    "No entry found for Subject ID = " + subjectId + ", Chapter ID = " + chapId);
        }

        return ret;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized int fetchIcSyStId(String standard) {
        // Reads the ICSYST_ID of the row for the current category and syllabus names and the
        // standard name passed in. Text that is not a number is logged and gives -1, and so does a
        // missing row.
        int     icSyStId = -1;
        String  retString = getStandardParam(infoCategory, syllabus, standard,
                                             EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.ICSYST_ID.getTitle());
        if (retString != null) {
            try {
                icSyStId = Integer.valueOf(retString);
            } catch(Exception e) {
                PrismMwDebugUnit.logError(debugOption3, "getStandardId",
                        "Invalid IcSyStId = " + retString + " for Ic = " + infoCategory +
                                ", Sy = " + syllabus + ", Std = " + standard + "\n" + e.getMessage(), e);
            }
        }
        return icSyStId;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized int getStandardId( String standard ) {
        // Same lookup as fetchIcSyStId, but it reads the STD_ID column.
        int     stRetId = -1;
        String  retString = getStandardParam(infoCategory, syllabus, standard,
                                             EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.STD_ID.getTitle());
        if (retString != null) {
            try {
                stRetId = Integer.valueOf(retString);
            } catch(Exception e) {
                PrismMwDebugUnit.logError(debugOption3, "getStandardId",
                        "Invalid Standard Id = " + retString + "\n" + e.getMessage(), e);
            }
        }
        return stRetId;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * common function used for retrieving single column of a table
     */
    private synchronized String getStandardParam(String infoCategory, String syllabus,
                                            String standard, String column) {
        // Single-value reader for the IcSySt table that binds the three names as arguments.
        // String.valueOf turns a null name into the text "null", so a null argument searches for
        // that literal text. When several rows match, only the first is read.
        String    ret = null;
        Cursor    cursor = null;
        try {
            /* Build the column to be selected here */
            String[] projection = new String[1];
            projection[0] = column;
            String whereClause = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.INFO_CATEGORY.getTitle() +
                    " = ? AND " +
                    EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.SYLLABUS.getTitle() +
                    " = ? AND " +
                    EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.STANDARD.getTitle() +
                    " = ?";
            String[] whereArgs = new String[] { String.valueOf(infoCategory),
                                                String.valueOf(syllabus),
                                                String.valueOf(standard) };

            cursor = queryRowsLimited(this.getTableUri(
                                    EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.IcSyStDbTable.getTitle()),
                                            projection, whereClause, whereArgs, null, null);
            if (cursor.moveToNext()) {
                ret = cursor.getString(cursor.getColumnIndex(projection[0]));
            }
        } catch(Exception e) {
            // Query errors are logged and give null, the same result as a missing row.
            PrismMwDebugUnit.logError(debugOption3, "getStandardParam", e.getMessage(), e);
        }
        finally {
            if (cursor != null) {
                // Need to close the Cursor
                cursor.close();
            }
        }
        return ret;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList<String[]> getAllStandards() {

        // Returns one pair per standard, holding the name and the code, for the current category
        // and syllabus. The list is created only after the query succeeds, so a failing query
        // gives null and an empty table gives an empty list.
        Cursor cursor = null;
        ArrayList<String[]> standards = null;

        try {
            /* Build the column to be selected here */
            int selectedStandards = 2;
            String [] columns = new String[selectedStandards];
            columns[0] = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.STANDARD.getTitle();
            columns[1] = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.STANDARD_CODE.getTitle();

            String whereClause = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.INFO_CATEGORY.getTitle() +
                                " = '" + infoCategory + "' AND " +
                                EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.SYLLABUS.getTitle() +
                                " = '" + syllabus + "'";

            cursor = queryRowsLimited(
                    this.getTableUri(
                            EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.IcSyStDbTable.getTitle()),
                            columns, whereClause, null, null, null);

            String[] entry;

            standards = new ArrayList<String[]>();
            // Reading entries from database
            while (cursor.moveToNext()) {
                entry = new String[selectedStandards];
                entry[0] = cursor.getString(cursor.getColumnIndex(
                                    EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.STANDARD.getTitle()));
                entry[1] = cursor.getString(cursor.getColumnIndex(
                                    EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.STANDARD_CODE.getTitle()));
                standards.add(entry);
            }
        } catch(Exception e) {
            PrismMwDebugUnit.logError(debugOption3, "getAllStandards", e.getMessage(), e);
        }
        finally {
            if (cursor != null) {
                // Need to close the Cursor
                cursor.close();
            }
        }
        return standards;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public String getStandardCodeById(int standardId) {

        // Takes an IcSySt id despite the parameter name. changeStandardById relies on this to turn
        // an id into the code that changeStandardByCode expects.
        String whereClause = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.INFO_CATEGORY.getTitle() +
                " = '" + infoCategory + "' AND " +
                EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.SYLLABUS.getTitle() +
                " = '" + syllabus + "' AND " +
                EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.ICSYST_ID.getTitle() +
                " = '" + standardId + "'";

        String stdDbTable =
                EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.STANDARD_CODE.getTitle();

        String retStr = getColumnValue(
               EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.IcSyStDbTable.getTitle(),
               stdDbTable, whereClause);
        return retStr;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public String getStandardNameByCode(String stdCode) {
        // Turns a standard code into its name within the current category and syllabus. The column
        // is read by index 0 because the projection has one column. A missing row gives null.
        final String stdTitleColumn = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.STANDARD.getTitle();
        String whereClause = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.INFO_CATEGORY.getTitle() +
                " = ? AND " +
                EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.SYLLABUS.getTitle() +
                " = ? AND " +
                EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.STANDARD_CODE.getTitle() +
                " = ?";
        String[] whereArgs = new String[] { String.valueOf(infoCategory),
                                            String.valueOf(syllabus),
                                            String.valueOf(stdCode) };

        String stdTitle = null;
        Cursor cursor = queryRowsLimited(
                this.getTableUri(
                        EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.IcSyStDbTable.getTitle()),
                new String[] { stdTitleColumn }, whereClause, whereArgs, null, "1");
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                stdTitle = cursor.getString(0);
            }
            cursor.close();
        }

        return stdTitle;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized int getIcSyStSubjectIdByTitle(String subjectTitle) {
        // Parses IcSyStSubjectId from the subjects view for the current triple and the given
        // title, and returns -1 when no row matches.
        String retString = null;
        Cursor cursor = null;
        int     id = -1;

        /* Build the column to be selected here */
        String[] projection = new String[1];
        projection[0] = "IcSyStSubjectId";
        String whereClause = SubjectsDbView.infoCategoryColumn + " = ? AND " +
                SubjectsDbView.syllabusColumn + " = ? AND " +
                SubjectsDbView.standardColumn + " = ? AND " +
                "SubjectTitle = ?";
        String[] whereArgs = new String[] { String.valueOf(infoCategory),
                                            String.valueOf(syllabus),
                                            String.valueOf(standard),
                                            String.valueOf(subjectTitle) };

        cursor = queryRowsLimited(
                this.getTableUri(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.SubjectsDbView.getTitle()),
                projection, whereClause, whereArgs, null, null);

        if (null != cursor) {
            if (cursor.moveToFirst()) {
                retString = cursor.getString(cursor.getColumnIndex(projection[0]));
                id = Integer.valueOf(retString);
            }
            cursor.close();
        }

        if (id == -1) {
            PrismMwDebugUnit.logDebug(debugOption3, "getIcSyStSubjectId",
                    "No entry found for Subject  = " + subjectTitle);
        }

        return id;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized int getSubjectId(String subjectTitle) {

        // Integer.valueOf throws NumberFormatException when getSubjectParam returns null, and on
        // text that is not a number. Both cases are logged and give -1.
        int retVal;

        try {
            retVal = Integer.valueOf(getSubjectParam(subjectTitle, "SubjectId"));
        } catch(Exception e) {
            PrismMwDebugUnit.logError(debugOption3,
                    "getSubjectId", "No entry found for Subject  = " +
                            subjectTitle + " :: " + e.getMessage(), e);
            retVal = -1;
        }

        return retVal;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized String getSubjectCodeByTitle(String subjectTitle) {
        // Returns null when the subject title is unknown under the current icSystId.
        return getSubjectParam(subjectTitle, "SubjectCode");
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * common function used for retrieving single column of a table
     */
    private synchronized String getSubjectParam(String subjectTitle, String columnTitle) {
        // Unlike the name-based lookups, this one scopes by the icSystId field. It therefore finds
        // nothing until initIcSyStUsingCodes has resolved the id. Errors are logged and give null.
        String retString = null;
        Cursor cursor = null;

        try {
            /* Build the column to be selected here */
            String[] projection = new String[1];
            projection[0] = columnTitle;
            String whereClause = "IcSyStId = '" + icSystId + "' AND " +
                    "SubjectTitle = ?";

            cursor = queryRowsLimited(
                    this.getTableUri(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.SubjectsDbView.getTitle()),
                    projection, whereClause, new String[] { String.valueOf(subjectTitle) }, null, null);

            if (cursor.moveToFirst()) {
                retString = cursor.getString(cursor.getColumnIndex(projection[0]));
            }
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3, "getSubjectParam",
                    "No entry found for Subject  = " +
                            subjectTitle + " :: " + e.getMessage(), e);
        } finally {
            if (cursor != null) {
                // Need to close the Cursor
                cursor.close();
            }
        }
        return retString;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized HashMap<String, String> getHints(int chapterId) {
        // Maps hint ids to hint text for one chapter of the current subject. An unresolved
        // sub-chapter gives an empty map. Each key comes from Hint.formatKey with the chapter id
        // and the hint id, so two rows that produce the same key keep only the later text.
        HashMap<String, String> hintsMap = new HashMap<String, String>();
        int sectionId = getIcSyStSubChaptId(chapterId);
        if (sectionId >= 0) {
            String[] columns = new String[2];
            columns[0] = "HintID";
            columns[1] = "HintText";
            String whereClause = "IcSyStSubChaptId = '" + sectionId + "'";
            Cursor cursor = queryRows(
                            this.getTableUri(
                                    EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.HintsInChapterDbTable.getTitle()),
                            columns, whereClause, null, null);
            while(cursor.moveToNext()) {
                String hintId = cursor.getString(cursor.getColumnIndex(columns[0]));
                String hintText = cursor.getString(cursor.getColumnIndex(columns[1]));
                String key = Hint.formatKey(chapterId, hintId);
                hintsMap.put(key, hintText);
            }
            cursor.close();
        }

        return hintsMap;
    }


   ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList<SubjectSummary> getChapters(int subjectId, int[] enabled) {
        // The enabled array is an inclusive chapter-id range given as {low, high}, and no optional
        // range is used.
        return queryChapters(subjectId, enabled, null);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList<SubjectSummary> queryChapters(int subjectId,
                                                      int[] includedRange, int[] optionalRange) {

        // includedRange and optionalRange each need at least two entries, low then high, and
        // BETWEEN includes both ends. A negative subjectId lists the chapters of every subject in
        // the current triple. Example: {1,10} and {90,95} give "(ChapterId BETWEEN '1' AND '10' OR
        // ChapterId BETWEEN '90' AND '95')".
        ArrayList<SubjectSummary> chapters = new ArrayList<SubjectSummary>();
        Cursor cursor = null;

        try {
             /* Build the column to be selected here */
            String[] columns = new String[3];
            columns[0] = "ChapterId";
            columns[1] = "ChapterTitle";
            columns[2] = "ChapterIcon";

            String whereClause = ChaptersDbViewParams.ezTabSubjectIdTitle + " = '" + infoCategory + "' AND " +
                    ChaptersDbViewParams.subjectTitleKey + " = '" + syllabus + "' AND " +
                    ChaptersDbViewParams.chapterIdTitle + " = '" + standard + "'";
            if ( subjectId >= 0 ) {
                whereClause = whereClause + " AND " + "SubjectId = '" + subjectId + "'";
            }
            // The opening parenthesis here is closed only after the optional range, so the OR
            // between the ranges stays inside the AND chain.
            whereClause = whereClause + " AND " +
                    "(" +
                    "ChapterId BETWEEN '" + includedRange[0] + "' AND '" + includedRange[1] + "'";

            if (optionalRange != null)
                    whereClause = whereClause +
                            " OR " +
                            "ChapterId BETWEEN '" + optionalRange[0] + "' AND '" + optionalRange[1] + "'";
            whereClause = whereClause + ")";

            cursor = queryRowsLimited(this.getTableUri(
                                ChaptersDbViewParams.chaptersViewName),
                                    columns, whereClause, null, "ChapterId", null );

            SubjectSummary entry;
            // Reading entries from database
            while (cursor.moveToNext()) {
                // Chapters reuse SubjectSummary with a null code, so getCode is always null on
                // these entries.
                entry = new SubjectSummary(
                        cursor.getInt(cursor.getColumnIndex(columns[0])),
                        null,
                        cursor.getString(cursor.getColumnIndex(columns[1])),
                        cursor.getString(cursor.getColumnIndex(columns[2])));
                chapters.add(entry);
            }
        } catch (Exception e) {
            // Errors are logged and the chapters read so far are returned, which can be an empty
            // list.
            PrismMwDebugUnit.logError(debugOption3,
                    "getAllChaptersList", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chapters;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized String getChapterTitleForSubject(String subjectTitle, int chapterId) {
        // Looks the title up under the given subject title, not the current one.
        String retString = getChapterTitle(chapterId, "ChapterTitle",
                                                subjectTitle);
        return retString;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized String getCurrentChapterTitle(int chapterId) {

        // Uses the current subjectTitle, so the result depends on the last subject selection.
        return getChapterTitleForSubject(subjectTitle, chapterId);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized HashMap<Integer, String> getChapterTitleMap(ArrayList<IntPair> allowedChapters) {
        // Builds a map from chapter id to title for the listed chapters of the current subject,
        // using only the first element of each pair. Example: pairs (2,x) and (5,y) add
        // "(ChapterId = '2' OR ChapterId = '5')". An empty result is logged at debug level.
        Cursor cursor = null;
        HashMap<Integer, String> titlesList = new HashMap<Integer, String>();

        /* Build the column to be selected here */
        String[] projection = new String[2];
        projection[0] = "ChapterId";
        projection[1] = "ChapterTitle";

        String whereClause = ChaptersDbViewParams.ezTabSubjectIdTitle + " = ? AND " +
                ChaptersDbViewParams.subjectTitleKey + " = ? AND " +
                ChaptersDbViewParams.chapterIdTitle + " = ? AND " +
                "SubjectTitle = ? AND " + "(";
        String[] whereArgs = new String[] { String.valueOf(infoCategory),
                                            String.valueOf(syllabus),
                                            String.valueOf(standard),
                                            String.valueOf(subjectTitle) };

        int count = allowedChapters.size();
        for (int i = 0; i < count; i++) {
            IntPair subjectEntry = allowedChapters.get(i);
            whereClause = whereClause + "ChapterId = '" +
                                            subjectEntry.getFirst() + "'";
            // Puts " OR " between the chapter terms only, never after the last one.
            if (i < count-1)
                whereClause = whereClause + " OR ";
        }

        whereClause = whereClause + ")";
        cursor = queryRows(this.getTableUri(
                        EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.ChaptersDbView.getTitle()),
                                projection, whereClause, whereArgs, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                int chapterId = cursor.getInt(cursor.getColumnIndex(projection[0]));
                String chapterTitle = cursor.getString(cursor.getColumnIndex(projection[1]));
                // If a chapter id appears twice, its later title replaces the earlier one in the
                // map.
                titlesList.put(chapterId, chapterTitle);
            }
            cursor.close();
        }

        if (titlesList.isEmpty()) {
            PrismMwDebugUnit.logDebug(debugOption3, "getChapterIdTitleMap",
                    "No chapter titles found for Subject  = " + subjectTitle);
        }

        return titlesList;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized String getChapterTitle(int chapterId, String column, String subTitle) {
        // column picks which chapters-view column is returned, and subTitle picks the subject by
        // title. Only the first row is read. A null or empty value is logged and returned as it
        // is.
        String retString = null;
        Cursor cursor = null;

        /* Build the column to be selected here */
        String[] projection = new String[1];
        projection[0] = column;
        String whereClause = ChaptersDbViewParams.ezTabSubjectIdTitle + " = ? AND " +
                ChaptersDbViewParams.subjectTitleKey + " = ? AND " +
                ChaptersDbViewParams.chapterIdTitle + " = ? AND " +
                "SubjectTitle = ? AND " +
                "ChapterId = '" + chapterId + "'";
        String[] whereArgs = new String[] { String.valueOf(infoCategory),
                                            String.valueOf(syllabus),
                                            String.valueOf(standard),
                                            String.valueOf(subTitle) };

        cursor = queryRows(
                this.getTableUri(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.ChaptersDbView.getTitle()),
                projection, whereClause, whereArgs, null);

        if (null != cursor) {
            if (cursor.moveToFirst()) {
                retString = cursor.getString(cursor.getColumnIndex(projection[0]));
            }
            cursor.close();
        }

        if (retString == null || retString.length() == 0) {
            PrismMwDebugUnit.logDebug(debugOption3, "getChapterTitle",
                    "No title found for Subject ID = " + subjectId + ", Chapter ID = " + chapterId);
        }

        return retString;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized ArrayList<String> getSubjectCodes() {
        // Reads every SubjectCode in the subjects table, ordered by SubjectId, with a raw query
        // that has no category filter. attachContentDatabase creates one glossary table for each
        // code. Errors are logged, and the codes read so far are returned.
        ArrayList<String>  result = new ArrayList<>();
        Cursor cursor = null;
        try {
            String queryStmt = "SELECT SubjectCode FROM " + SubjectsDbTable.tableName +
                               " ORDER BY SubjectId";
            cursor = database.rawQuery(queryStmt, null );
            while (cursor.moveToNext()) {
                String subCode = cursor.getString(cursor.getColumnIndex("SubjectCode"));
                result.add(subCode);
            }
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3, "getListOfSubjectCodesUsingRawQuery", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                // Need to close the Cursor
                cursor.close();
            }
        }
        return result;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized long addKq(String testType, int rollNumber,  int topicId, long testRandSeed,
                                   String dateTimeStr,
                                   int numQns, int numAns, long timeTaken,
                                   long timeExpected, long timeTestDur, float marksObtained, float marksObtainedAbs,
                                   int hintsUsed, int hintsAvailable, float kq) {
        // Sanity check
        sanityCheckKqEntry(testType, rollNumber,  topicId, testRandSeed, dateTimeStr,
                           numQns, numAns, timeTaken, timeExpected,timeTestDur, marksObtained, marksObtainedAbs,
                           hintsUsed, hintsAvailable, kq);
        // Checks the arguments, resolves the topic location inside the current subject and
        // chapter, and builds the row. It then counts the KQ records for this user and chapter
        // before and after the insert. A negative location or a count that did not grow throws
        // IllegalArgumentException, so a successful return means the row can be read back through
        // the KQ view.
        final long topicLocId = getTopicLocationId(topicId);
        // Now insert the row
        final ContentValues values = new ContentValues();
        // The standard is taken from the icSystId field and not from an argument, so the row is
        // filed under the standard that is attached at the time.
        values.put( "IcSyStId", icSystId);
        values.put( KqTable.rollNumberColumn, rollNumber);
        values.put( KqTable.topicLocationIdColumn, topicLocId);
        values.put( "TestType", testType);
        values.put( "TestRandSeed", testRandSeed);
        values.put( "DateTime", dateTimeStr);
        values.put( "NumQuestions", numQns);
        values.put( "NumAnswers", numAns);
        values.put( "TimeTaken", timeTaken);
        values.put( "TimeExpected", timeExpected);
        values.put( "TimeTestDur", timeTestDur);
        // The first marks argument goes into MarksObtAbs and the second into MarksTotalAbs, the
        // same order in which sanityCheckKqEntry names them marksObtained and marksTotal.
        values.put( "MarksObtAbs", marksObtained);
        values.put( "MarksTotalAbs", marksObtainedAbs);
        values.put( "HintsTaken", hintsUsed);
        values.put( "HintsAvailable", hintsAvailable);
        values.put( "KnowledgeQuotient", kq);
        // The row values are built before this check, so the exception message can list them for
        // diagnosis.
        if ( topicLocId < 0) {
            throw new IllegalArgumentException("Attempted adding KQ with values "
                    + " Subject ID = " + subjectId
                    + ", Chapter ID = " + chapterId
                    + ", Topic ID = " + topicId + ", "
                    + values.valueSet()
                    + getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.KqDbTable.getTitle()));
        }
        // Take the initial snapshot
        int kqEntries = this.countKqRecords(rollNumber, chapterId);
        // First insert the row
        final long rowId = addEntry(getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.KqDbTable.getTitle()),
                values, "Added KQ entry with params:");
        // Now check if the entry can be retrieved
        int newKqEntries = this.countKqRecords(rollNumber, chapterId);
        // countKqRecords filters on the subjectId and chapterId fields. A row whose topic location
        // lies outside the current chapter would not be counted and would make this check throw.
        if ( newKqEntries <= kqEntries ) {
            throw new IllegalArgumentException("Added KQ with values "
                    + " Subject ID = " + subjectId
                    + ", Chapter ID = " + chapterId
                    + ", Topic ID = " + topicId + ", "
                    + values.valueSet()
                    + " can not be found in the table "
                    + getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.KqDbTable.getTitle()));
        }
        return rowId;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized void sanityCheckKqEntry(String testType, int rollNumber, int topicId, long testRandSeed,
                                                 String dateTimeStr, int numQns, int numAns, long timeTaken,
                                                 long timeExpected, long timeTestDur, float marksObtained,
                                                 float marksTotal, int hintsUsed, int hintsAvailable, float kq) {
        // Rejects a null or empty test type, a null date, any negative count, time, mark, hint or
        // KQ, more answers than questions, more marks obtained than the total, and more hints used
        // than available. A topicId of 0 passes, and addKqWithSubject relies on that.
        if (testType == null || testType.isEmpty() || rollNumber < 0 || topicId < 0 || dateTimeStr == null
                || numQns < 0 || numAns < 0 || numQns < numAns || timeTaken < 0L || timeExpected < 0L
                || timeTestDur < 0L || marksObtained < 0.0F || marksTotal < 0.0F || marksTotal < marksObtained
                || hintsUsed < 0 || hintsAvailable < 0 || hintsAvailable < hintsUsed || kq < 0.0F) {
            throw new IllegalArgumentException("sanityCheckKqEntry : Attempt to add KQ entry with params "
                    + " User Accounts Id = " + rollNumber
                    + " IcSySt Id = " + icSystId
                    + " Subject Id = " + subjectId
                    + " Chapter Id = " + chapterId
                    + " Topic Id = " + topicId
                    + " Test Rand Seed = " + testRandSeed
                    + " Date and Time = " + dateTimeStr
                    + " Number of questions = " + numQns
                    + " Number of answers = " + numAns
                    + " Time Taken = " + timeTaken
                    + " Time Expected = " + timeExpected
                    + " Time Test duration = " + timeTestDur
                    + " Marks Obtained (abs) = " + marksObtained
                    + " Marks Total (abs) = " + marksTotal
                    + " Hints taken = " + hintsUsed
                    + " Hints Available = " + hintsAvailable
                    + " Knowledge Quotient = " + kq
                    + " to table "
                    + getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.KqDbTable.getTitle()));
        }
        int timeComparison = timeTaken < timeTestDur ? -1 : timeTaken == timeTestDur ? 0 : 1;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized long updateKqEntry(int kqId, int numQns, int numAns, long timeTaken,
                                           long timeExpected, long timeTestDur, float marksObtained,
                                           float marksTotal, int hintsUsed, int hintsAvailable, float kq) {
        // Rewrites only the measurement columns of the row with this KqId. The test type, user,
        // location and date are left alone, and no argument check runs here, unlike addKq.
        final ContentValues values = new ContentValues();
        values.put( "NumQuestions", numQns);
        values.put( "NumAnswers", numAns);
        values.put( "TimeTaken", timeTaken);
        values.put( "TimeExpected", timeExpected);
        values.put( "TimeTestDur", timeTestDur);
        values.put( "MarksObtAbs", marksObtained);
        values.put( "MarksTotalAbs", marksTotal);
        values.put( "HintsTaken", hintsUsed);
        values.put( "HintsAvailable", hintsAvailable);
        values.put( "KnowledgeQuotient", kq);
        String whereClause = "KqId = '" + kqId + "'";
        // Returns the count that updateRows reports, so 0 means no row had that KqId.
        return updateRows(getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.KqDbTable.getTitle()),
                values, whereClause, null);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized long addKqWithSubject(String testType, int rollNumber,
                                            boolean forimpactEval,
                                            String dateTimeStr,
                                            int numQns, int numAns, long timeTaken,
                                            long timeExpected, long timeTestDur,
                                            float marksObtained, float marksObtainedAbs,
                                            int hintsUsed, int hintsAvailable, float kq) {
        // For an impact evaluation, the chapter is switched to the fixed subject-chapter id, taken
        // as an enum ordinal, so the entry is filed against that chapter. The finally block
        // restores the saved chapter even when addKq throws. Both switches go through
        // setChapterById, so each one also updates the logged location.
        int savedChapterId = chapterId;
        if ( forimpactEval ) {
            setChapterById(eTutorCommonConstants.eStandardChapterIds.eSubjectChapterId.ordinal());
        }
        long id;
        try {
            // Topic 0 and seed 0 make this a subject-level entry, which sanityCheckKqEntry
            // accepts.
            id = addKq(testType, rollNumber, 0, 0L, dateTimeStr, numQns, numAns, timeTaken,
                            timeExpected, timeTestDur, marksObtained, marksObtainedAbs,
                            hintsUsed, hintsAvailable, kq);
        } finally {
            if ( forimpactEval ) {
                setChapterById(savedChapterId);
            }
        }
        // return the ID
        return id;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized KqReport getKqEntry(
                        String testType, int rollNumber, int topicId, String dateTime) {
        // Returns the newest entry of one test type at or before dateTime, because the list is
        // sorted by KqId in descending order and dateTime is used as the upper date bound. topicId
        // is passed on as a chapter filter, so a negative value searches every chapter. A missing
        // entry gives null.
        ArrayList<KqReport> kqList;
        KqReport ret = null;
        String[] testTypes = new String[1];
        testTypes[0] = testType;
        kqList = getKqEntries(testTypes, rollNumber, topicId, true,
                                    true, null, dateTime );
        if ( kqList.size() > 0 ) {
            ret = kqList.get(0);
        }

        return ret;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList<KqReport> getKqEntries(
                String testTypes[], int rollNumber,  int topicId, boolean isKqId, boolean descending,
                String minDate, String maxDate) {

        // Reads KQ rows for the current standard in the chosen order. The optional filters are
        // user (only when greater than 0), subject (when subjectId is not -1), chapter (when
        // topicId is 0 or more), test types and dates.
        ArrayList<KqReport>     kqDetails = new ArrayList<KqReport>();
        Cursor cursor = null;

        try {
            String[] columns = new String[20];
            columns[0] = "KqId";
            columns[1] = "SubjectId";
            columns[2] = "SubjectTitle";
            columns[3] = "ChapterId";
            columns[4] = "ChapterTitle";
            columns[5] = KqView.topicIdColumn;
            columns[6] = KqView.topicTitleColumn;
            columns[7] = "TestType";
            columns[8] = "TestRandSeed";
            columns[9] = "DateTime";
            columns[10] = "NumQuestions";
            columns[11] = "NumAnswers";
            columns[12] = "TimeTestDur";
            columns[13] = "TimeExpected";
            columns[14] = "TimeTaken";
            columns[15] = "MarksObtAbs";
            columns[16] = "MarksTotalAbs";
            columns[17] = "HintsTaken";
            columns[18] = "HintsAvailable";
            columns[19] = "KnowledgeQuotient";
            ArrayList<String> whereArgs = new ArrayList<String>();
            String whereClause = "IcSyStId = '" + icSystId + "'";
            if (rollNumber > 0) {
                whereClause = whereClause + " AND " +
                                KqView.rollNumberColumn + " = '" + rollNumber + "'";
            }
            if (subjectId != -1) {
                whereClause = whereClause + " AND SubjectId = '" + subjectId + "'";
            }
            if (topicId >= 0 ) {
                whereClause = whereClause + " AND ChapterId = '" + topicId + "'";
            }
            // Blank or null test types are skipped, and the group is opened only for the first
            // real one. Example: {"A", "", "B"} add " AND ( TestType = ? OR TestType = ? ) " with
            // the arguments A and B. An array with only blanks adds nothing.
            if (testTypes != null) {
                boolean isFirst = false;
                for (int i = 0; i < testTypes.length; i ++) {
                    if ( (testTypes[i] != null) && (!testTypes[i].isEmpty()) ) {
                        if ( !isFirst ) {
                            whereClause = whereClause + " AND ( ";
                            isFirst = true;
                        }
                        else {
                            whereClause = whereClause + " OR ";
                        }
                        whereClause = whereClause + "TestType = ?";
                        whereArgs.add(testTypes[i]);
                    }
                }
                if  (isFirst)
                    whereClause = whereClause + " ) ";
            }

            // Both date bounds are inclusive. They are compared as text, which keeps time order
            // only when the stored and given dates share the same zero-padded format.
            if ( minDate != null && !minDate.isEmpty() ) {
                whereClause = whereClause + " AND DateTime >= ?";
                whereArgs.add(minDate);
            }

            if ( maxDate != null && !maxDate.isEmpty() ) {
                whereClause = whereClause + " AND DateTime <= ?";
                whereArgs.add(maxDate);
            }

            // isKqId sorts by the row id and otherwise by DateTime, and descending reverses the
            // order. getKqEntry relies on KqId DESC to take the newest row first.
            String sortParams = "DateTime";
            if ( isKqId ) {
                sortParams = "KqId";
            }
            if ( descending ) {
                sortParams = sortParams + " DESC ";
            } else {
                sortParams = sortParams + " ASC ";
            }

            cursor = queryRows(this.getTableUri(
                            EzPrismDbTableConstants.EzPrismUserDbViewsNameList.KqDbView.getTitle()),
                               columns, whereClause,
                               whereArgs.isEmpty() ? null : whereArgs.toArray(new String[0]), sortParams);

            // kqDetails is replaced only when readKqEntries finishes. Any exception leaves the
            // empty list, and the error is logged.
            kqDetails = readKqEntries(cursor);
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3, "getKqEntries", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                // Need to close the Cursor
                cursor.close();
            }
        }
        return kqDetails;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized ArrayList<KqReport> readKqEntries(Cursor cursor) {
        // Rows with a negative KQ are skipped. TestType must be an exact eDeviceKqType name, or
        // valueOf throws. ImpactEval rows use the enum name as both chapter and topic title in
        // place of the stored titles. subjectDisplayName comes from the field, not from the row.
        ArrayList<KqReport>     kqDetails = new ArrayList<KqReport>();
        while(cursor.moveToNext()) {
            eTutorCommonConstants.eDeviceKqType testType = eTutorCommonConstants.eDeviceKqType.valueOf(
                    cursor.getString(cursor.getColumnIndex("TestType")) );
            float kqval = cursor.getFloat(cursor.getColumnIndex("KnowledgeQuotient"));
            if (kqval >= 0) {
                KqReport kqDetail = new KqReport(testType,
                        cursor.getInt(cursor.getColumnIndex("KqId")),
                        cursor.getInt(cursor.getColumnIndex("SubjectId")),
                        cursor.getInt(cursor.getColumnIndex("ChapterId")),
                        cursor.getInt(cursor.getColumnIndex(KqView.topicIdColumn)),
                        cursor.getString(cursor.getColumnIndex("DateTime")),
                        cursor.getInt(cursor.getColumnIndex("NumQuestions")),
                        cursor.getInt(cursor.getColumnIndex("NumAnswers")),
                        cursor.getLong(cursor.getColumnIndex("TimeTestDur")),
                        cursor.getLong(cursor.getColumnIndex("TimeTaken")),
                        cursor.getLong(cursor.getColumnIndex("TimeExpected")),
                        cursor.getInt(cursor.getColumnIndex("HintsTaken")),
                        cursor.getInt(cursor.getColumnIndex("HintsAvailable")),
                        cursor.getFloat(cursor.getColumnIndex("MarksObtAbs")),
                        cursor.getFloat(cursor.getColumnIndex("MarksTotalAbs")),
                        kqval
                );
                String subTitle = cursor.getString(cursor.getColumnIndex("SubjectTitle"));
                String chapTitle = (testType.equals(eTutorCommonConstants.eDeviceKqType.ImpactEval))
                                 ? eTutorCommonConstants.eDeviceKqType.ImpactEval.name()
                                 : cursor.getString(cursor.getColumnIndex("ChapterTitle"));
                String topTitle = (testType.equals(eTutorCommonConstants.eDeviceKqType.ImpactEval))
                                ? eTutorCommonConstants.eDeviceKqType.ImpactEval.name()
                                : cursor.getString(cursor.getColumnIndex(KqView.topicTitleColumn));
                kqDetail.setDetails(subTitle, subjectDisplayName, chapTitle, topTitle);
                kqDetails.add(kqDetail);
            }
        }
        return kqDetails;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized boolean isEzMentorListEmpty() {

        // Returns true when the mentor table has no rows. A query error is logged and returns
        // false, which makes isEzMentor go on to check the specific device.
        boolean ret = true;

        Cursor cursor = null;
        try {
            String[] columns = new String[1];
            columns[0] = EzPrismDbTableConstants.EzMentorDetailsItems.DEVICE_ID.getTitle();
            cursor = queryRows(
                    getTableUri(MentorDetailsSchema.mentorDetailsTableName),
                    columns, null, null, null);

            if (cursor.getCount() != 0) {
                ret = false;
            }
        } catch(Exception e) {
            PrismMwDebugUnit.logError(debugOption3, "isEzMentorListEmpty", e.getMessage(), e);
            // The return inside catch still runs the finally block, so the cursor is closed on
            // this path too.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized boolean isEzMentor(String devId, boolean checkOnList) {

        // With checkOnList true and an empty mentor table, every device counts as a mentor.
        // Otherwise the result is whether devId appears in the table. A query error there is
        // logged and gives false.
        boolean ret = false;

        Cursor cursor = null;
        if (checkOnList)
            ret = isEzMentorListEmpty();

        if (ret == false) {
            try {
                String[] columns = new String[1];
                columns[0] = EzPrismDbTableConstants.EzMentorDetailsItems.DEVICE_ID.getTitle();
                String whereClause = EzPrismDbTableConstants.EzMentorDetailsItems.DEVICE_ID.getTitle() + " = ?";
                cursor = queryRows(
                        getTableUri(MentorDetailsSchema.mentorDetailsTableName),
                        columns, whereClause, new String[] { devId }, null);

                // Whether a first row exists is enough, because the device id is the only filter.
                ret = cursor.moveToNext();
            } catch (Exception e) {
                PrismMwDebugUnit.logError(debugOption3, "isEzMentor", e.getMessage(), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ret;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList<String[]> getLessonPlanDates(int[] chapters) {
        // Returns pairs of chapter title and release date for the current standard. The subject
        // filter is added only when subjectId is 0 or more. A non-null chapters array must have at
        // least two entries and gives an inclusive BETWEEN range. Errors are logged and the pairs
        // read so far are returned.
        Cursor cursor = null;
        ArrayList<String[]> relDates = new ArrayList<String[]>();
        try {
            /* Build the column to be selected here */
            String[] projection = new String[2];
            projection[0] = EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.CHAPTER_TITLE.getTitle();
            projection[1] = EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.CHAPTER_REL_DATE.getTitle();

            String whereClause = EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.ICSYST_ID.getTitle() +
                    " = '" + icSystId + "'";
            if (subjectId >= 0) {
                whereClause =  whereClause + " AND " +
                        EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.SUBJECT_ID.getTitle() +
                        " = '" + subjectId + "'";
            }
            if (chapters != null) {
                String chapterWhereClause =
                        EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.CHAPTER_ID.getTitle() +
                                " BETWEEN " +
                                "'" + chapters[0] + "'" + " AND " + "'" + chapters[1] + "'";
                whereClause =  whereClause + " AND " + chapterWhereClause;
            }
            cursor = queryRows(
                    getTableUri(ChaptersReleaseDatesDbTableParams.chaptersReleaseDatesTableName),
                    projection, whereClause, null, null);

            String data[];
            String  chapterTitle;
            while (cursor.moveToNext()) {
                chapterTitle = cursor.getString(cursor.getColumnIndex(projection[0]));
                data = new String[2];
                data[0] = chapterTitle;
                data[1] = cursor.getString(cursor.getColumnIndex(projection[1]));
                relDates.add(data);
            }
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3, "getLessonPlan", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return relDates;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList<DailyUsageCalculator.UsageLogEntry> queryUserActions(long tempIcSystId,
                                                                    final String user,
                                                                    final String startDate,
                                                                    final String endDate) {

        // Reads the type, state and time of user actions, sorted by DateTime. The start date is
        // inclusive and the end date is exclusive.
        final String columns[] = { UserActionDefinitions.eUserActionLogItems.USR_ACT_TYPE.getTitle(),
                                   UserActionDefinitions.eUserActionLogItems.USR_ACT_STATE.getTitle(),
                                   UserActionDefinitions.eUserActionLogItems.DATE_TIME.getTitle() };
        String selection = "";
        ArrayList<String> selectionArgs = new ArrayList<String>();
        if (startDate != null && !startDate.isEmpty()) {
            selection = UserActionDefinitions.eUserActionLogItems.DATE_TIME.getTitle() + " >= ?";
            selectionArgs.add(startDate);
        }
        if (endDate != null && !endDate.isEmpty()) {
            if (!selection.isEmpty())
                selection = selection + " AND ";
            selection = selection + UserActionDefinitions.eUserActionLogItems.DATE_TIME.getTitle() + " < ?";
            selectionArgs.add(endDate);
        }

        String user_selection = "";
        // The standard filter is used only when tempIcSystId is positive, and the user filter only
        // with it. A user given with a non-positive id is ignored.
        if (tempIcSystId > 0) {
            user_selection = UserActionDefinitions.eUserActionLogItems.ICSYST_ID.getTitle() + " = " + "'" + tempIcSystId + "'";
            if (user != null && !user.isEmpty()) {
                if (!user_selection.isEmpty())
                    user_selection = user_selection + " AND ";
                user_selection = user_selection + UserActionDefinitions.eUserActionLogItems.USER_ID.getTitle() + " = ?";
                selectionArgs.add(user);
            }
        }

        if (!selection.isEmpty()) {
            selection += " AND ";
        }

        // UserLogin and LastVisitedTopic rows must pass the standard and user filter, while App
        // rows pass whoever recorded them. Example with a start date, id 5 and a user: "DateTime
        // >= ? AND ( ( IcSyStId = '5' AND UserId = ? AND ( type == 'UserLogin' OR type ==
        // 'LastVisitedTopic' ) ) OR type == 'App' )".
        selection += " ( " +
                     "( " + user_selection +
                     ((user_selection.isEmpty()) ? "" : " AND ") +
                        " ( " + UserActionDefinitions.eUserActionLogItems.USR_ACT_TYPE.getTitle() +
                         " == '" + UserActionDefinitions.eUserActionType.UserLogin.name() + "'" +
                         " OR " + UserActionDefinitions.eUserActionLogItems.USR_ACT_TYPE.getTitle() +
                         " == '" + UserActionDefinitions.eUserActionType.LastVisitedTopic.name() + "' ) ) " +
                    " OR " + UserActionDefinitions.eUserActionLogItems.USR_ACT_TYPE.getTitle() +
                    " == '" + UserActionDefinitions.eUserActionType.App.name() + "' ) ";
        ArrayList<DailyUsageCalculator.UsageLogEntry>    result = null;
        final String sortOrder = UserActionDefinitions.eUserActionLogItems.DATE_TIME.getTitle();
        Cursor  cursor = queryRows(this.getTableUri("UserActionLogsDbTable"),
                columns, selection,
                selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]), sortOrder);
        // A null cursor gives null here, unlike the other list queries, which return empty lists.
        if (cursor != null) {
            result = new ArrayList<>();
            while (cursor.moveToNext()) {
                DailyUsageCalculator.UsageLogEntry entry = new DailyUsageCalculator.UsageLogEntry(
                       cursor.getString(cursor.getColumnIndex(UserActionDefinitions.eUserActionLogItems.USR_ACT_TYPE.getTitle())),
                       cursor.getString(cursor.getColumnIndex(UserActionDefinitions.eUserActionLogItems.USR_ACT_STATE.getTitle())),
                       cursor.getString(cursor.getColumnIndex(UserActionDefinitions.eUserActionLogItems.DATE_TIME.getTitle())));
                result.add(entry);
            }
            cursor.close();
        }
        return result;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized void addUserAction(String tCurDate, String user,
                                int tempIcSystId, int subjId, String subTitle, int chapId, String chTitle,
                                           int topicId, long topicLocId,
                                String actType, String actState, String addlnInfo) {

        // A row is written when the base readOnly flag is set or actType is one of the three types
        // that queryUserActions reads back. Any other type is dropped without an error. When
        // readOnly is false, a null actType throws at the first equals.
        if (readOnly
                || actType.equals(UserActionDefinitions.eUserActionType.UserLogin.name())
                || actType.equals(UserActionDefinitions.eUserActionType.LastVisitedTopic.name())
                || actType.equals(UserActionDefinitions.eUserActionType.App.name())) {
            // Create values
            ContentValues values = new ContentValues();
            values.put(UserActionDefinitions.eUserActionLogItems.DATE_TIME.getTitle(), tCurDate);
            values.put(UserActionDefinitions.eUserActionLogItems.USER_ID.getTitle(), user);
            values.put(UserActionDefinitions.eUserActionLogItems.ICSYST_ID.getTitle(), tempIcSystId);
            values.put(UserActionDefinitions.eUserActionLogItems.SUBJECT_ID.getTitle(), subjId);
            values.put(UserActionDefinitions.eUserActionLogItems.SUBJECT_TITLE.getTitle(), subTitle);
            values.put(UserActionDefinitions.eUserActionLogItems.CHAPTER_ID.getTitle(), chapId);
            values.put(UserActionDefinitions.eUserActionLogItems.CHAPTER_TITLE.getTitle(), chTitle);
            values.put(UserActionDefinitions.eUserActionLogItems.TOPIC_ID.getTitle(), topicId);
            values.put(UserActionDefinitions.eUserActionLogItems.TOPICLOC_ID.getTitle(), topicLocId);
            values.put(UserActionDefinitions.eUserActionLogItems.USR_ACT_TYPE.getTitle(), actType);
            values.put(UserActionDefinitions.eUserActionLogItems.USR_ACT_STATE.getTitle(), actState);
            values.put(UserActionDefinitions.eUserActionLogItems.USR_ACT_INFO.getTitle(), addlnInfo);
            // The false argument is passed on to addEntryLogged along with the table URI and the
            // message prefix.
            addEntryLogged(getTableUri("UserActionLogsDbTable"),
                           values, "Added user action record to ", false);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList<DailyUsageCalculator.UsageLogEntry> queryUserActionsForLogin(
                                                    String loginName, final String user,
                                                    final String startDate, final String endDate) {
        // loginName is treated as a standard name and resolved with fetchIcSyStId under the
        // current category and syllabus. A null name gives -1, which drops the standard and user
        // filters in queryUserActions.
        long tempIcSystId;
        if (loginName != null) {
            tempIcSystId = this.fetchIcSyStId(loginName);
        }
        else {
            tempIcSystId = -1L;
        }
        return queryUserActions(tempIcSystId, user, startDate, endDate);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList<Integer> getOverallKqChapterIds(int rollNumber, String dateTime) {
        // Returns each chapter id that has an OverallQuiz or OverallExercise entry for the current
        // standard and subject, optionally for one user and strictly before dateTime. The subject
        // filter is always added here, even when subjectId is -1.
        Cursor cursor = null;
        ArrayList<Integer> ids = new ArrayList<Integer>();
        try {
            String whereClause = "IcSyStId = '" + icSystId + "'";
            if (rollNumber > 0) {
                whereClause = whereClause + " AND " +
                        KqView.rollNumberColumn + " = '" + rollNumber + "'";
            }
            whereClause = whereClause + " AND SubjectId = '" + subjectId + "'";

            whereClause = whereClause + " AND " +
                    "(TestType = '" + eTutorCommonConstants.eDeviceKqType.OverallQuiz.name() + "'" +
                    " OR TestType = '" + eTutorCommonConstants.eDeviceKqType.OverallExercise.name() + "' ) ";
            String[] whereArgs = null;
            if (dateTime != null) {
                whereClause = whereClause + " AND DateTime < ?";
                whereArgs = new String[] { dateTime };
            }

            String[] columns = new String[1];
            // The DISTINCT keyword is put into the single projected column to get a SELECT
            // DISTINCT. The value is read by position 0 instead of by the alias.
            columns[0] = " DISTINCT ChapterId AS " + "DistinctChapterIds";
            cursor = queryRows(getTableUri(EzPrismDbTableConstants.EzPrismUserDbViewsNameList.KqDbView.getTitle()),
                    columns, whereClause, whereArgs, null);
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3,
                    "getLatestOverallKqEntries", e.getMessage(), e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return ids;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public int countExercisesAttempted(int rollNumber, int topicId, String dateTime,
                                                      boolean unique) {

        // Counts Exercise entries with a positive KQ for the current standard, leaving out topic
        // 0. With unique set, it counts distinct topic locations. Example: three qualifying rows,
        // two of them at the same location, give 2 with unique and 3 without. Errors are logged
        // and give 0.
        Cursor cursor = null;
        int   count = 0;

        try {
            String[] columns = new String[1];
            columns[0] = " COUNT " +
                         " ( " + ((unique) ? (" DISTINCT ") : ("")) + KqView.topicLocationIdColumn +
                         ") AS " + "NumExercisesAttempted";
            String whereClause = "TestType = '" + eTutorCommonConstants.eDeviceKqType.Exercise.name() + "'" +  " AND " +
                                 "IcSyStId = '" + icSystId + "'";

            if (rollNumber > 0) {
                whereClause = whereClause + " AND " + KqView.rollNumberColumn + " = '" + rollNumber + "'";
            }

            if ( subjectId != -1) {
                whereClause = whereClause + " AND SubjectId = '" + subjectId + "'";
            }

            // Only a positive topicId adds the chapter filter, so 0 here means all chapters.
            // getKqEntries, by contrast, treats 0 as a real chapter.
            if (topicId > 0 ) {
                whereClause = whereClause + " AND ChapterId = '" + topicId + "'";
            }
            // Leaves out the subject-level entries that addKqWithSubject stores with topic 0.
            whereClause = whereClause + " AND " + KqView.topicIdColumn +
                            " <> '" + 0 + "'";

            String[] whereArgs = null;
            if (dateTime != null ) {
                whereClause = whereClause + " AND DateTime < ?";
                whereArgs = new String[] { dateTime };
            }

            whereClause = whereClause + " AND KnowledgeQuotient > '" + 0 + "'";
            cursor = queryRows(getTableUri(EzPrismDbTableConstants.EzPrismUserDbViewsNameList.KqDbView.getTitle()),
                    columns, whereClause, whereArgs, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("NumExercisesAttempted"));
            }

        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3,
                    "getUniqueExercisesAttempted", e.getMessage(), e);
        } finally {
            if( cursor != null ) {
                cursor.close();
            }
        }
        return count;
    }

  ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized UserInfo getUserInfo(int userId) {
        // Reads the account for the given user under the attached standard.
        return getUserInfo(icSystId, userId);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized int[] getLastVisitedTopicDetails(int userId) {
        // Returns {sub-chapter id, topic id} from the user record, or null. A missing or
        // non-numeric stored value throws inside and is logged at debug level. A negative
        // sub-chapter id also gives null.
        int[] details = null;
        try {
            int subChapterId = Integer.valueOf(getUserInfoComp(icSystId, userId,
                    EzPrismDbTableConstants.UserAccountDetailsItems.LAST_VISIT_ICSYST_SUBCHAPT_ID.getTitle()));
            if (subChapterId >= 0) {
                details = new int[] { subChapterId,
                        Integer.valueOf(getUserInfoComp(icSystId, userId,
                                EzPrismDbTableConstants.UserAccountDetailsItems.LAST_VISIT_TOPIC_ID.getTitle())) };
            }
        } catch (Exception e) {
            PrismMwDebugUnit.logDebug(debugOption3, "getLastVisitedTopicDetails", e.getMessage());
        }
        return details;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized void saveLastVisitedTopic(int userId, int topicId) {
        // Saves the sub-chapter of the current subject and chapter together with the topic.
        // getLastVisitedTopicDetails reads them back, and setRelChapterBySubChapter can then
        // restore the chapter from the saved sub-chapter.
        setUserInfoComp(icSystId, userId,
                EzPrismDbTableConstants.UserAccountDetailsItems.LAST_VISIT_ICSYST_SUBCHAPT_ID.getTitle(),
                String.valueOf(getSubChapterId()));
        setUserInfoComp(icSystId, userId,
                EzPrismDbTableConstants.UserAccountDetailsItems.LAST_VISIT_TOPIC_ID.getTitle(),
                String.valueOf(topicId));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized EzGamesInterfaceUtils.EzGameScore getGameScore(EzGamesUtils.eEzGamesType gamesType, int accountId) {
        // The game score helpers below all pass the attached icSystId with the account id, so
        // scores are kept per standard.
        return getEzGameScoreDetails(gamesType, icSystId, accountId);
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized int getGameCount(EzGamesUtils.eEzGamesType gamesType, int accountId) {
        // A null additional-info argument is passed on, and getGameCountWithInfo supplies a
        // specific one.
        return getEzGameScore(gamesType, icSystId, accountId, null);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized int getGameCountWithInfo(EzGamesUtils.eEzGamesType gamesType, int accountId, String additionalInfo) {
        return getEzGameScore(gamesType, icSystId, accountId, additionalInfo);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized long saveGameScore(int accountId, EzGamesInterfaceUtils.EzGameScore score) {
        return addOrUpdateEzGameScore(icSystId, accountId, score);
   }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList<SubjectSummary> getSubjects() {
        // Lists subjects for the current category, syllabus and standard names. Subject titles are
        // trimmed before they are stored, so callers should compare trimmed titles.
        String[] columns = new String[4];
        columns[0] = "SubjectId";
        columns[1] = "SubjectCode";
        columns[2] = "SubjectTitle";
        columns[3] = "SubjectIcon";

        String whereClause = SubjectsDbView.infoCategoryColumn + " = '" + infoCategory + "' AND " +
                             SubjectsDbView.syllabusColumn + " = '" + syllabus + "' AND " +
                             SubjectsDbView.standardColumn + " = '" + standard + "'";

        Cursor cursor = queryRowsLimited(this.getTableUri(
                                    EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.SubjectsDbView.getTitle()),
                                            columns, whereClause, null, null, null);
        ArrayList<SubjectSummary> subjects = new ArrayList<SubjectSummary>();
        while (cursor.moveToNext()) {
            SubjectSummary item = new SubjectSummary(
                    cursor.getInt(cursor.getColumnIndex(columns[0])),
                    cursor.getString(cursor.getColumnIndex(columns[1])),
                    cursor.getString(cursor.getColumnIndex(columns[2])).trim(),
                    cursor.getString(cursor.getColumnIndex(columns[3])));
            subjects.add(item);
        }

        cursor.close();
        return subjects;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized boolean editNotes(int userAccountId, int bookmarkId, String noteText) {
        // Updates the note only when exactly one note matches this user and bookmark in the
        // current standard. It stamps the row with the current time and returns true only when
        // exactly one row changed. A user id of 0 or less gives a null cursor from findNotesCursor
        // and returns false.
        boolean retVal = false;
        try {
            Cursor cursor = findNotesCursor(userAccountId, bookmarkId, false);
            if (cursor != null) {
                boolean found = false;
                if (cursor.getCount() == 1) {
                    found = true;
                }
                cursor.close();
                if (found) {

                    final ContentValues  values = new ContentValues();
                    String tempCurDate = DateUtils.formatToday("yyyy-MM-dd HH:mm:ss.SSS");
                    values.put("DateTime", tempCurDate);
                    values.put("AssocText", noteText);
                    // The update matches on BookmarkId alone. The earlier lookup is what checks
                    // the user and the standard.
                    String whereClause = "BookmarkId=" + bookmarkId;
                    int count = updateRows(this.getTableUri(
                                        EzPrismDbTableConstants.EzPrismUserDbTableNameList.NotesDbTable.getTitle()),
                                        values, whereClause, null);
                    if (count == 1) {
                        retVal = true;
                    }
                }
            }
         } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3, "editNotes", e.getMessage(), e);
        }

        return retVal;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList<Bookmark> getBookmarks(int userAccountId, int topicLocId, int topicIndex,
                                                         int offset, BookmarkDbTableParams.eBookmarkType bookmarkType) {

        ArrayList<Bookmark>  bookmarks = new ArrayList<Bookmark>();
        // The second argument is passed on as the topic id filter. Negative filter values are
        // ignored, and the rows are limited to the current subject and chapter.
        Cursor cursor = queryBookmarks(userAccountId, topicLocId, topicIndex, offset, bookmarkType);
        while(cursor.moveToNext())
        {
            Bookmark bookmark = null;
            String typeStr = cursor.getString(cursor.getColumnIndex("BookmarkType"));
            BookmarkDbTableParams.eBookmarkType eackBookmarkType = BookmarkDbTableParams.eBookmarkType.valueOf(typeStr);
            int notesId = -1;
            int id    = cursor.getInt(cursor.getColumnIndex("BookmarkId"));
            int topId = cursor.getInt(cursor.getColumnIndex(BookmarkDbViewParams.topicIdTitle));
            int index = cursor.getInt(cursor.getColumnIndex("TopicIndex"));
            int textOffset = cursor.getInt(cursor.getColumnIndex("TextOffset"));
            // The bookmark view projection has no note id, end offset, text or color, so these
            // fixed values fill those fields.
            int endTextOffset = -1;
            String assocText = null;
            int color = -1;
            bookmark = new Bookmark(eackBookmarkType, notesId, id, topId, index, textOffset, endTextOffset,
                                    assocText, color);
            bookmarks.add(bookmark);
        }
        cursor.close();
        return bookmarks;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized int countBookmarks(int userAccountId, int topicLocId, int topicIndex, int offset,
                                                            BookmarkDbTableParams.eBookmarkType bookmarkType) {
        // Counts with the same filters as getBookmarks.
        Cursor cursor = queryBookmarks(userAccountId, topicLocId, topicIndex, offset, bookmarkType);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized boolean deleteBookmark(int userActId, int bookmarkId,
                                              BookmarkDbTableParams.eBookmarkType bookmarkType) {

        if (userActId < 0 || bookmarkId < 0 || bookmarkType == null ) {
            throw new IllegalArgumentException("Attempt to delete bookmark with User Account Id"
                                             + userActId + " and Bookmark ID = " + bookmarkId + "Bookmark type = " + bookmarkType.name());
        }

        // The deletion is limited to the current standard, the user, the bookmark id and the type,
        // so a matching id of another type stays. The result is true when at least one row was
        // removed.
        String whereClause = "IcSyStId = '" + icSystId + "' AND " +
                             BookmarkDbTableParams.rollNumberTitle + " = '" + userActId  + "' AND " +
                             "BookmarkId = '" + bookmarkId + "' AND " +
                             "BookmarkType = '" + bookmarkType.name() + "'";

        int num = deleteRows(this.getTableUri(
                                EzPrismDbTableConstants.EzPrismUserDbTableNameList.BookmarkDbTable.getTitle()),
                                                whereClause,null);
        if (num > 0) {
            PrismMwDebugUnit.logDebug(debugOption3,
                    "deleteBookmarkUsingId", "Deleted bookmark with ID = " + bookmarkId);
        }

        return num > 0;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized Bookmark getNoteById(int userActId, int notesId) {
        // Looks the note up by its NotesId column.
        return findNote(userActId, notesId, true);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized Bookmark getNoteByBookmarkId(int userActId, int bookmarkId) {
        // Looks the note up by the bookmark it is attached to.
        return findNote(userActId, bookmarkId, false);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized Bookmark findNote(int userActId,  int id, boolean isNotesId) {
        // Builds a Notes-type Bookmark from the first matching row, with no end offset and no
        // color. A null cursor or no row gives null.
        Bookmark bookmark = null;
        Cursor cursor = findNotesCursor(userActId, id, isNotesId);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                int notesId = cursor.getInt(cursor.getColumnIndex("NotesId"));
                int bookmarkId = cursor.getInt(cursor.getColumnIndex("BookmarkId"));
                int topicId = cursor.getInt(cursor.getColumnIndex(NotesView.topicIdColumn));
                int topicIndex = cursor.getInt(cursor.getColumnIndex("TopicIndex"));
                int textOffset = cursor.getInt(cursor.getColumnIndex("TextOffset"));
                int endTextOffset = -1;
                String assocText = cursor.getString(cursor.getColumnIndex("AssocText"));
                int color = -1;
                bookmark = new Bookmark(BookmarkDbTableParams.eBookmarkType.Notes, notesId, bookmarkId,
                        topicId, topicIndex, textOffset, endTextOffset, assocText, color);
            }
            cursor.close();
        }
        return bookmark;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized Cursor findNotesCursor(int userAccountId, int id, boolean isNotesId) {
        // Gives null without querying when the user id is 0 or less or the id is negative.
        // Otherwise the id is matched against NotesId or BookmarkId, depending on isNotesId.
        Cursor cursor = null;
        int noteId = id;
        if (userAccountId > 0 && noteId >= 0) {
            String[] columns = new String[6];
            columns[0] = "NotesId";
            columns[1] = "BookmarkId";
            columns[2] = NotesView.topicIdColumn;
            columns[3] = "TopicIndex";
            columns[4] = "TextOffset";
            columns[5] = "AssocText";
            String whereClause = "IcSyStId = '" + icSystId + "'";
            if (userAccountId > 0) {
                whereClause = whereClause + " AND " +
                        NotesView.rollNumberColumn + " = '" + userAccountId + "'";
            }
            whereClause = whereClause + " AND " +
                    ((isNotesId) ? ("NotesId") : ("BookmarkId")) + " = " + "'" + id + "'" ;

            cursor = queryRows(
                    getTableUri(EzPrismDbTableConstants.EzPrismUserDbViewsNameList.NotesDbView.getTitle()),
                    columns, whereClause, null, null);
        }
        return cursor;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized Cursor queryNotes(int userActId, int topicId, int topicIndex, long textOffset) {
        // Lists notes in the current subject and chapter for the standard, sorted by TextOffset. A
        // user id of 0 or less, or a negative topic, index or offset, drops that filter.
        String[] columns = new String[6];
        columns[0] = "NotesId";
        columns[1] = "BookmarkId";
        columns[2] = NotesView.topicIdColumn;
        columns[3] = "TopicIndex";
        columns[4] = "TextOffset";
        columns[5] = "AssocText";
        String whereClause = "IcSyStId = '" + icSystId + "'";
        if (userActId > 0) {
            whereClause = whereClause + " AND " + NotesView.rollNumberColumn + " = '" + userActId + "'";
        }
        whereClause = whereClause + " AND SubjectId = '" + subjectId + "' AND ChapterId = '" + chapterId + "'";
        if (topicId >= 0) {
            whereClause = whereClause + " AND " + NotesView.topicIdColumn + " = '" + topicId + "'";
        }
        if (topicIndex >= 0) {
            whereClause = whereClause + " AND TopicIndex = '" + topicIndex + "'";
        }
        if (textOffset >= 0) {
            whereClause = whereClause + " AND TextOffset = '" + textOffset + "'";
        }

        return queryRows(getTableUri(EzPrismDbTableConstants.EzPrismUserDbViewsNameList.NotesDbView.getTitle()),
                columns, whereClause, null, "TextOffset ASC ");
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public synchronized HashMap<String, String>  getProjectionMap(Uri uri) {
        // Maps a content URI to its column projection through PrismDatabaseSetup. The base query
        // helpers use it.
        return (PrismDatabaseSetup.getTableParams(uri));
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public synchronized Uri getTableUri(String tableName) {
        // Every getTableUri call in this class goes through here and turns a table or view name
        // into a content URI. The raw queries use table names directly.
        return PrismDatabaseSetup.buildContentUri(tableName);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized void setChapterById(int chapId) {
        // Looks the title up under the current subjectTitle. A miss still sets the chapter id,
        // with a null title.
        setChapterInfo(chapId, getCurrentChapterTitle(chapId));
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized int addBookmark(int userActId, int topicId, int topicIndex, int offset,
                            BookmarkDbTableParams.eBookmarkType type) {

        // Returns the id of the bookmark at this exact location and type. A new row is inserted
        // only when none exists, so repeated calls give the same id. The result is -1 when the
        // topic location cannot be resolved in the current chapter. If an inserted row cannot be
        // found by the same query, IllegalArgumentException is thrown.
        if (userActId < 0 || topicId < 0 || topicIndex < 0 || offset < 0 || type == null ) {
            throw new IllegalArgumentException("Attempt to add Bookmark with params "
                    + " User Account Id = " + userActId
                    + " IcSySt Id = " + icSystId
                    + " Subject Id = " + subjectId
                    + " Chapter Id = " + chapterId
                    + " Topic Id = " + topicId
                    + " Topic Index = " + topicIndex
                    + " Text Offset = " + offset
                    + "Bookmark type = " + type.toString()
                    + " to table "
                    + getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.BookmarkDbTable.name()));
        }
        int bookmarkId = -1;
        final long topicLocId = getTopicLocationId(topicId);
        if (topicLocId >= 0 ) {

            // This check against existing rows is what prevents duplicate bookmarks at one
            // location.
            Cursor cursor = queryBookmarks(userActId, topicId, topicIndex, offset, type);
            if (cursor == null || cursor.getCount() == 0 ) {
                if (cursor != null ) {
                    cursor.close();
                }
                // Entry doesn't exist : Create value
                final ContentValues values = new ContentValues();
                String  tCurDate = DateUtils.formatToday("yyyy-MM-dd HH:mm:ss.SSS");
                values.put( "DateTime", tCurDate);
                values.put( "IcSyStId", icSystId);
                values.put( BookmarkDbTableParams.rollNumberTitle, userActId);
                values.put( BookmarkDbTableParams.topicLocationIdTitle, topicLocId);
                values.put( "TopicIndex", topicIndex);
                values.put( "TextOffset", offset);
                values.put( "BookmarkType", type.name());
                addEntry(getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.BookmarkDbTable.getTitle()),
                        values, "Added Bookmark Location entry with params:");

                // Querying again both checks the insert and provides the new row's BookmarkId,
                // since this method does not keep the id returned by addEntry.
                cursor = queryBookmarks(userActId, topicId, topicIndex, offset, type);
                if (cursor == null || cursor.getCount() == 0 ) {
                    throw new IllegalArgumentException("Added Bookmark with values "
                            + values.valueSet()
                            + " can not be found in the table "
                            + getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.BookmarkDbTable.getTitle()));
                }
            }
            // With several matches, the last one in TopicIndex and TextOffset order is taken.
            if (cursor.moveToLast()) {
                bookmarkId = cursor.getInt(cursor.getColumnIndex("BookmarkId"));
            }
            cursor.close();
        }
        return bookmarkId;
     }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized Cursor queryBookmarks(int userActId, int topicId, int topicIndex, int textOffset,
                                               BookmarkDbTableParams.eBookmarkType type) {
        // Gives null when the user id is 0 or less. Otherwise it filters by standard, user and the
        // current subject and chapter. Negative topic, index or offset values and a null type drop
        // that filter. The rows come sorted by TopicIndex, then TextOffset.
        Cursor cursor = null;
        if (userActId > 0) {
            String[] columns = new String[5];
            columns[0] = "BookmarkId";
            columns[1] = BookmarkDbViewParams.topicIdTitle;
            columns[2] = "TopicIndex";
            columns[3] = "BookmarkType";
            columns[4] = "TextOffset";
            String whereClause = "IcSyStId = '" + icSystId + "' AND " +
                    BookmarkDbViewParams.rollNumberTitle + " = '" + userActId + "' AND " +
                    "SubjectId = '" + subjectId + "' AND ChapterId = '" + chapterId + "'";
            if (topicId >= 0) {
                whereClause = whereClause + " AND " + BookmarkDbViewParams.topicIdTitle + " = '" + topicId + "'";
            }
            if (topicIndex >= 0) {
                whereClause = whereClause + " AND TopicIndex = '" + topicIndex + "'";
            }
            if (textOffset >= 0) {
                whereClause = whereClause + " AND TextOffset = '" + textOffset + "'";
            }
            if (type != null) {
                whereClause = whereClause + " AND BookmarkType = '" + type.name() + "'";
            }
            cursor = queryRows(getTableUri(EzPrismDbTableConstants.EzPrismUserDbViewsNameList.BookmarkDbView.getTitle()),
                    columns, whereClause, null, "TopicIndex ASC , TextOffset ASC ");
        }
        return cursor;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized Bookmark getHighlightById(int userActId, int highlightId) {
        return findHighlight(userActId, highlightId, true);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized Bookmark getHighlightByBookmarkId(int userActId, int bookmarkId) {
        return findHighlight(userActId, bookmarkId, false);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private Bookmark findHighlight(int userActId, int id, boolean isHighlightId) {
        // Builds a Highlight-type Bookmark from the first matching row, including the end offset
        // and color. A null cursor or no row gives null.
        Cursor cursor = findHighlightCursor(userActId, id, isHighlightId);
        Bookmark bookmark = null;
        if (cursor != null ) {
            if (cursor.moveToNext()) {
                int midHlightId = cursor.getInt(cursor.getColumnIndex("HlightLocId"));
                int bookmarkId = cursor.getInt(cursor.getColumnIndex("BookmarkId"));
                int topicId = cursor.getInt(cursor.getColumnIndex(HighlightLocationView.topicIdColumn));
                int topicIndex = cursor.getInt(cursor.getColumnIndex("TopicIndex"));
                int textOffset = cursor.getInt(cursor.getColumnIndex("TextOffset"));
                int endTextOffset = cursor.getInt(cursor.getColumnIndex("EndTextOffset"));
                String assocText = null;
                int color = cursor.getInt(cursor.getColumnIndex("HlColor"));
                bookmark = new Bookmark(BookmarkDbTableParams.eBookmarkType.Highlight,
                        midHlightId, bookmarkId, topicId, topicIndex, textOffset, endTextOffset,
                        assocText, color);
            }
            cursor.close();
        }
        return bookmark;
    }

     ////////////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized Cursor findHighlightCursor(int userActId, int id, boolean isHighlightId) {

        // Gives null when the user id is 0 or less or the id is negative. Otherwise the id is
        // matched against HlightLocId or BookmarkId, depending on isHighlightId.
        Cursor cursor = null;
        int midHlightId = id;
        if (userActId > 0 && midHlightId >= 0) {
            String[] columns = new String[7];
            columns[0] = "HlightLocId";
            columns[1] = "BookmarkId";
            columns[2] = HighlightLocationView.topicIdColumn;
            columns[3] = "TopicIndex";
            columns[4] = "TextOffset";
            columns[5] = "EndTextOffset";
            columns[6] = "HlColor";
            String whereClause = "IcSyStId = '" + icSystId + "'";
            if (userActId > 0) {
                whereClause = whereClause + " AND " +
                        HighlightLocationView.rollNumberColumn + " = '" + userActId + "'";
            }

            whereClause = whereClause + " AND " +
                    ((isHighlightId) ? ("HlightLocId") : ("BookmarkId")) + " = " + "'" + id + "'" ;

            cursor = queryRows(
                    getTableUri(EzPrismDbTableConstants.EzPrismUserDbViewsNameList.HighlightLocationDbView.getTitle()),
                    columns, whereClause, null, null);
        }

        return cursor;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized Cursor queryHighlights(int userActId, int topicId, int topicIndex,
                                                      int textOffset) {
        // Lists highlights in the current subject and chapter for the standard, sorted by
        // TextOffset. A user id of 0 or less, or a negative topic, index or offset, drops that
        // filter.
        String[] columns = new String[7];
        columns[0] = "HlightLocId";
        columns[1] = "BookmarkId";
        columns[2] = HighlightLocationView.topicIdColumn;
        columns[3] = "TopicIndex";
        columns[4] = "TextOffset";
        columns[5] = "EndTextOffset";
        columns[6] = "HlColor";
        String whereClause = "IcSyStId = '" + icSystId + "'";
        if (userActId > 0) {
            whereClause = whereClause + " AND " +
                         HighlightLocationView.rollNumberColumn + " = '" + userActId + "'";
        }
        whereClause = whereClause + " AND SubjectId = '" + subjectId + "'";
        whereClause = whereClause + " AND ChapterId = '" + chapterId + "'";
        if (topicId >= 0) {
            whereClause = whereClause + " AND " + HighlightLocationView.topicIdColumn + " = '" + topicId + "'";
        }
        if (topicIndex >= 0) {
            whereClause = whereClause + " AND TopicIndex = '" + topicIndex + "'";
        }
        if (textOffset >= 0) {
            whereClause = whereClause + " AND TextOffset = '" + textOffset + "'";
        }
        String sortParams = "TextOffset ASC ";

        return queryRows(getTableUri(EzPrismDbTableConstants.EzPrismUserDbViewsNameList.HighlightLocationDbView.getTitle()),
                columns, whereClause,null,sortParams);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized int addHighlight(int userActId, int topicId, int topicIndex, int offset,
                            int endOffset, int color) {
        // Returns the new highlight row id. It returns -1 when a highlight already starts at this
        // location, and also when addBookmark cannot resolve the location. endOffset must be
        // positive, and the other positions must not be negative.
        int hlightLocId = -1;

        if (userActId < 0 || topicId < 0 || topicIndex < 0 || offset < 0 || endOffset <= 0 ) {
            throw new IllegalArgumentException("Attempt to add highlight with params "
                                                + " User Account Id = " + userActId
                                                + " IcSySt Id = " + icSystId
                                                + " Subject Id = " + subjectId
                                                + " Chapter Id = " + chapterId
                                                + " Topic Id = " + topicId
                                                + " Topic Index = " + topicIndex
                                                + " Text offset = " + offset
                                                + " End text offset = " + endOffset
                                                + " Color = " + color
                                                + " to table "
                                                + getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.HighlightLocationDbTable.getTitle()));
        }
        Cursor cursor = queryHighlights(userActId, topicId, topicIndex, offset);
        if (cursor == null || cursor.getCount() == 0 ) {
            if (cursor != null ) {
                cursor.close();
                cursor = null;
            }
            // The bookmark row is written first because the highlight row refers to it by
            // BookmarkId.
            int bookmarkId = addBookmark(userActId, topicId, topicIndex, offset,
                    BookmarkDbTableParams.eBookmarkType.Highlight);
            if (bookmarkId >= 0) {
                try {
                    final ContentValues values = new ContentValues();
                    String tCurDate = DateUtils.formatToday("yyyy-MM-dd HH:mm:ss.SSS");
                    values.put( "DateTime", tCurDate);
                    values.put( "BookmarkId", bookmarkId);
                    values.put( "EndTextOffset", endOffset);
                    values.put( "HlColor", color);
                    // The row id returned by addEntry is narrowed to an int.
                    hlightLocId = (int) addEntry(getTableUri(
                            EzPrismDbTableConstants.EzPrismUserDbTableNameList.HighlightLocationDbTable.getTitle()),
                            values, "Added Highlight Location entry with params:");
                } catch (Exception e) {
                    // Delete the bookmark if there are any errors
                    deleteBookmark(userActId, bookmarkId, BookmarkDbTableParams.eBookmarkType.Highlight);
                    throw e;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return hlightLocId;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized int addNotes(int userActId, int topicId, int topicIndex, int offset, String text) {

        // Returns the new note row id, or -1 when a note already exists at this location or the
        // location cannot be resolved. A failed note insert removes its bookmark and rethrows, the
        // same way addHighlight does.
        int notesId = -1;
        if (userActId < 0 || ( topicId < 0) || ( offset < 0 ) || (text == null)) {
            throw new IllegalArgumentException("Attempt to add Notes with params "
                                + " User Account Id = " + userActId
                                + " IcSySt Id = " + icSystId
                                + " Subject Id = " + subjectId
                                + " Chapter Id = " + chapterId
                                + " Topic Id = " + topicId
                                + " Topic Index = " + topicIndex
                                + " Text offset = " + offset
                                + " Text = " + text
                                + " to table "
                                + getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.NotesDbTable.getTitle()));
        }

        // The offset is widened to long to match the queryNotes parameter.
        Cursor cursor = queryNotes(userActId, topicId, topicIndex, offset);
        // The note is added only when no entry exists at this location
        if ( (cursor == null) || (cursor.getCount() == 0) ) {
            if( cursor != null ) {
                cursor.close();
                cursor = null;
            }
            // Update bookmark table and then the NotesDB view
            int bookmarkId = addBookmark(userActId, topicId, topicIndex, offset,
                    BookmarkDbTableParams.eBookmarkType.Notes);
            if( bookmarkId >= 0) {
                try {
                    // Now insert the row
                    final ContentValues values = new ContentValues();
                    String tCurDate = DateUtils.formatToday("yyyy-MM-dd HH:mm:ss.SSS");
                    values.put( "DateTime", tCurDate);
                    values.put( "BookmarkId", bookmarkId);
                    values.put( "AssocText", text);
                    notesId = (int) addEntry(getTableUri(
                            EzPrismDbTableConstants.EzPrismUserDbTableNameList.NotesDbTable.getTitle()), values,
                            "Added Notes :");
                } catch (Exception e) {
                    // Delete the bookmark if there are any errors and then throw an exception
                    deleteBookmark(userActId, bookmarkId, BookmarkDbTableParams.eBookmarkType.Notes);
                    throw e;
                }
            }
        }
        if(cursor != null ) {
            cursor.close();
        }
        return notesId;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized int addReviewPoint(int userActId, int topicId, int topicIndex, int offset) {
        // A review point is only a bookmark of type ReviewPoint, so its id is the bookmark id that
        // addBookmark returns.
        return addBookmark(userActId, topicId, topicIndex, offset, BookmarkDbTableParams.eBookmarkType.ReviewPoint);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    private int changeContentDatabase(String infoCategory, String syllabus, String standard) {

        // Attaches the content file named for the three codes, and returns the resulting icSystId.
        // Any failure keeps the id it had before. The auxiliary file name puts "AUX" in the
        // standard slot, so it is the same file for every standard of a category and syllabus and
        // is attached only once. initIcSyStUsingCodes runs only after a successful attach, because
        // it reads tables from the attached content.
        int retVal = icSystId;

        try {
            PrismMwDebugUnit.logDebug(debugOption3, "changeContentDatabase", "started");
            String dbName = ContentFileManagerUtils.buildContentFileName(
                                infoCategory, syllabus,  standard, null,
                                                    -1, null);

            // The last argument is false for the content file and true for the auxiliary file. It
            // is passed to dbHelper.attachContentDatabase for the attach.
            contentAttached = dbHelper.attachContentDatabase(this.database,
                                            dbName, encryptionKey, false);
            if (contentAttached) {
                if (!auxAttached) {
                    String auxDbName = ContentFileManagerUtils.buildContentFileName(
                                                infoCategory, syllabus,
                                                "AUX", null, -1, null);
                    auxAttached = dbHelper.attachContentDatabase(this.database,
                                                                auxDbName, encryptionKey, true);
                }

                retVal = initIcSyStUsingCodes(infoCategory, syllabus, standard);
            }
            PrismMwDebugUnit.logDebug(debugOption3, "changeContentDatabase", "Completed");

        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3,
                                    "changeContentDatabase",
                                    e.getMessage(), e);
        }

        return retVal;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized int initIcSyStUsingCodes(String infoCategoryCode,
                                     String syllabusCode, String standardCode) {

        // The codes are stored before the lookup, so they change even when no row matches. The
        // names and icSystId are read from the first IcSySt row whose category, syllabus and
        // standard codes all match.
        this.infoCategoryCode = infoCategoryCode;
        this.syllabusCode = syllabusCode;
        this.standardCode = standardCode;
        Cursor cursor = null;
        try {
            String[] projection = new String[4];
            projection[0] = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.INFO_CATEGORY.getTitle();
            projection[1] = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.SYLLABUS.getTitle();
            projection[2] = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.STANDARD.getTitle();
            projection[3] = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.ICSYST_ID.getTitle();

            // Entry in IcSyStCode table
            String whereClause =  EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.CATEGORY_CODE.getTitle() +
                    " = ? AND " +
                    EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.SYLLABUS_CODE.getTitle() +
                    " = ? AND " +
                    EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.STANDARD_CODE.getTitle() +
                    " = ?";
            String[] whereArgs = new String[] { String.valueOf(this.infoCategoryCode),
                                                String.valueOf(this.syllabusCode),
                                                String.valueOf(this.standardCode) };

            cursor = queryRowsLimited(
                    this.getTableUri(
                            EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.IcSyStDbTable.getTitle()),
                    projection, whereClause, whereArgs, null, "1");

            if (cursor.moveToNext())
            {
                infoCategory = cursor.getString(cursor.getColumnIndex(projection[0]));
                syllabus     = cursor.getString(cursor.getColumnIndex(projection[1]));
                standard     = cursor.getString(cursor.getColumnIndex(projection[2]));
                icSystId     = cursor.getInt(cursor.getColumnIndex(projection[3]));
                // Runs after the names are set, because determineEnglishMediumSyllabus queries by
                // the names.
                determineEnglishMediumSyllabus();
            }
            else {
                // If the Standard Id is not found for the Standard name requested
                throw new IllegalArgumentException("Illegal Values "
                        + ":::: InfoCategoryCode="+infoCategoryCode
                        + " SyllabusCode = " + syllabusCode + " StandardCode = "
                        + standardCode) ;
            }
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3,
                    "initIcSyStUsingCodes", e.getMessage(), e);
        }
        finally {
            if (cursor != null) {
                // Need to close the Cursor
                cursor.close();
            }
        }

        return icSystId;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean attachContentDatabase(boolean forceCreateTables, String icCode,
                                         String syCode, String stCode) {
        try {
            // Order matters. First attach the content database, then create the user views over it,
            // then the glossary table map for each subject code read from the attached data. Only after that
            // are the user tables cleared. forceCreateTables wipes every user table through
            // clearAllTables.
            changeContentDatabase(icCode, syCode, stCode);
            // The failed attach is logged only when debug is enabled, and opened becomes false
            // without an exception.
            if (!contentAttached) {
                PrismMwDebugUnit.logDebugIfEnabled(debugOption3, "attachContentDatabase",
                        "OpenDbHelper " + icCode + syCode + stCode + "aborted", true);
                opened = false;
                return false;
            }
            // The views are created only after the content is attached, because they are built
            // over it.
            PrismDatabaseSetup.createViews(database);
            ArrayList<String> subjectCodes = getSubjectCodes();
            // One glossary table is created for each subject code read from the attached content,
            // using the category and syllabus codes of this call.
            for (int i = 0; subjectCodes != null && i < subjectCodes.size(); i++) {
                PrismDatabaseSetup.createGlossaryTable(database, icCode, syCode, subjectCodes.get(i));
            }
            if (forceCreateTables) {
                clearAllTables();
            }
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3, "attachContentDatabase", e.getMessage(), e);
            opened = false;
            return false;
        }
        // opened becomes true only after every attach step has succeeded.
        try {
            PrismMwDebugUnit.logDebug(debugOption3, "attachContentDatabase", "OpenDbHelper Completed");
            opened = true;
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3, "attachContentDatabase", e.getMessage(), e);
            opened = false;
        }
        return true;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public int changeStandardByCode(String stCode) {
        // Attaches only when the code differs from the current one, compared without case.
        // Category and syllabus keep their current codes. A null code makes equalsIgnoreCase
        // throw, which is logged, and the current id is returned.
        int retVal = this.icSystId;
        try {
            if (!stCode.equalsIgnoreCase(standardCode)) {
                retVal = changeContentDatabase(infoCategoryCode, syllabusCode, stCode);
            }
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3, "changeContentDatabase", e.getMessage(), e);
        }
        return retVal;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public int changeStandardById(int newIcSystId) {
        // When the id is unchanged it is returned with no work done. Otherwise it is turned into a
        // standard code through getStandardCodeById, and the standard is changed by that code.
        return newIcSystId != icSystId ? changeStandardByCode(getStandardCodeById(newIcSystId)) : newIcSystId;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized void selectSubject(String subTitle) {
        // Sets the subject context from a title. The subject code becomes the glossary language,
        // and the title also serves as the display name. An unknown title gives subject id -1 and
        // a null glossary language.
        setUserContext(getSubjectId(subTitle), subTitle, getSubjectCodeByTitle(subTitle), subTitle);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public void setSubjectDisplayName(String displayName) {
        // Replaces only the display name that readKqEntries attaches to each report.
        this.subjectDisplayName = displayName;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean anyLogEntriesInDuration(String minStr, String maxStr) {
            // Takes dates as yyyy-MM-dd, reformats them to the timestamp format, and returns true
            // when at least one user action row falls between them, both bounds included. With
            // both dates null or empty the selection is null, so any row at all makes it true.
            // Errors are logged and give false.
            Cursor cursor = null;
            boolean retVal = false;
            try {
                final String columns[] = { UserActionDefinitions.eUserActionLogItems.REPORT_ID.getTitle() };
                String selection = "";
                ArrayList<String> selectionArgs = new ArrayList<String>();
                if ( minStr != null && !minStr.isEmpty() ) {
                    // The reformat is needed because DateTime holds full timestamps. Comparing
                    // them with a bare date would go by text order, not by time.
                    minStr = DateUtils.reformatDate(minStr, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss.SSS");
                    selection = UserActionDefinitions.eUserActionLogItems.DATE_TIME.getTitle() + " >= ?";
                    selectionArgs.add(String.valueOf(minStr));
                }
                if ( maxStr != null && !maxStr.isEmpty() ) {
                    maxStr = DateUtils.reformatDate(maxStr, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss.SSS");
                    selection = selection + ( (!selection.isEmpty()) ? (" AND ") : ("") );
                    selection = selection + UserActionDefinitions.eUserActionLogItems.DATE_TIME.getTitle() + " <= ?";
                    selectionArgs.add(String.valueOf(maxStr));
                }
                if ( selection.isEmpty() ) {
                    selection = null;
                }
                cursor = queryRowsLimited(
                        this.getTableUri("UserActionLogsDbTable"),
                                columns, selection,
                                selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]),
                                null, "1");

                retVal = cursor.moveToNext();

            } catch (Exception e) {
                PrismMwDebugUnit.logError(debugOption3,
                                          "anyLogEntriesInDuration",
                                          e.getMessage(), e);
            } finally {
                if (cursor != null) {
                    // Need to close the Cursor
                    cursor.close();
                }
            }
            return retVal;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized boolean isSubjectUnused(int userId, int subjectId) {
        // Save the same
        int savedSubjectId = this.subjectId;
        // Change the subject Id
        this.subjectId = subjectId;
        // The field is set to the argument so countKqRecords filters on that subject, and it is
        // restored right after. A chapter of -1 drops the chapter filter.
        int count = countKqRecords(userId, -1);
        // restore it
        this.subjectId = savedSubjectId;

        // True only when the user has no KQ records for that subject in the current standard.
        if (count == 0) {
            return true;
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized int countKqRecords(int userId, int chapterId) {
        // Counts rows in the KQ view for the current standard. A userId of 0 or less drops the
        // user filter, and a negative subjectId field or chapterId argument drops that filter.
        // addKq compares two of these counts, and isSubjectUnused checks one for zero.
        String whereClause = "IcSyStId = '" + icSystId + "'";
        if ( userId > 0 ) {
            whereClause =  whereClause + " AND " +
                           KqView.rollNumberColumn + " = '" + userId + "'";
        }

        if ( subjectId >= 0 ) {
            whereClause =  whereClause + " AND SubjectId = '" + subjectId + "'";
        }

        if ( chapterId >= 0 ) {
            whereClause =  whereClause + " AND ChapterId = '" + chapterId + "'";
        }

        return getRowCount(EzPrismDbTableConstants.EzPrismUserDbViewsNameList.KqDbView.getTitle(), whereClause);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized GlossaryUtils.GlossaryResult searchGlossaryMeanings(
                                            String word, boolean searchByWord, String primWord) {

        // Looks up glossary definitions. It returns null when the current subject is not found,
        // when neither glossary table exists, when nothing matches, or on error.
        GlossaryUtils.GlossaryResult result = null;
        Cursor cursor = null;

        try {
            if (getCurrentIcSyStSubjectId() < 0) {
                return result;
            }
            final String columns[] = new String[2];
            columns[0] = VocabularyDbTableConstants.GlossaryItems.GLOSSARY_WORD.getTitle();
            columns[1] = VocabularyDbTableConstants.GlossaryItems.GLOSSARY_DEFN.getTitle();
            ArrayList<String>      selecValues = new ArrayList<>();
            String selection;
            if (searchByWord) {
                // Matches the word as given or in lower case. Locale.ENGLISH keeps the lowering
                // the same on every device locale.
                selection = "(" + VocabularyDbTableConstants.GlossaryItems.GLOSSARY_WORD.getTitle() + " = ? OR " +
                        VocabularyDbTableConstants.GlossaryItems.GLOSSARY_WORD.getTitle() + " = ? ) ";
                // Add both forms
                selecValues.add(word);
                selecValues.add(word.toLowerCase(Locale.ENGLISH));
                // A primary word leaves out the rows whose variant equals it, so the word is not
                // offered as its own variant.
                if (primWord != null) {
                    selection = selection + " AND " +
                            VocabularyDbTableConstants.GlossaryItems.GLOSSARY_WORD_VARIANT.getTitle() + " <> ? ";
                    selecValues.add(primWord);
                }
                // In word mode the search term is cleared, so the result carries a null second
                // field. In variant mode it keeps the variant that was searched.
                word = null;
            }
            else
            {
                selection = VocabularyDbTableConstants.GlossaryItems.GLOSSARY_WORD_VARIANT.getTitle() + " = ? ";
                selecValues.add(word);
            }
            // Form the query
            String tableName = CommonDatabaseTableUtils.formatWithLowerCase(
                    EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.GlossaryDbTable.getTitle(),
                    this.infoCategoryCode, syllabusCode, glossaryLanguage);

            // Both glossary tables are looked for in the attached database, named from the
            // category and syllabus codes plus the language, or plus ENG for the second table.
            boolean isTableExists
                    = doesTableExist(EzDatabaseOpenHelper.getAttachName(true), tableName);

            // Now the Eng version
            String auxTableName = CommonDatabaseTableUtils.formatWithLowerCase(
                    EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.GlossaryDbTable.getTitle(),
                    this.infoCategoryCode, syllabusCode, "ENG");

            // The English glossary is searched only for English medium syllabi outside language subjects
            boolean isAuxTableExists = false;
            // subjectTitle must not be null here when englishMedium is true, because startsWith is
            // called on it.
            if (englishMedium && !subjectTitle.startsWith("Lang")
                    && doesTableExist(EzDatabaseOpenHelper.getAttachName(true), auxTableName)) {
                isAuxTableExists = true;
            }
            if ( isTableExists && isAuxTableExists ) {
                // Both SELECTs use the same selection, so the argument list is added twice to fill
                // both sets of placeholders. Example: word mode without a primary word has two
                // arguments, which become four. UNION also removes duplicate rows between the two
                // tables.
                String batchSelection = "SELECT * FROM " + tableName + " WHERE " + selection +
                        " UNION " +
                        "SELECT * FROM " + auxTableName + " WHERE " + selection;
                // Take another copy of the params
                ArrayList<String> temp = new ArrayList<String>();
                temp.addAll(selecValues);
                temp.addAll(selecValues);
                cursor = database.rawQuery(batchSelection, temp.toArray(new String[]{""}));
            }
            else if ((!isTableExists && !isAuxTableExists)) {
                cursor = null;
            }
            else {
                // With exactly one table present, it is queried alone through its URI with the
                // original arguments.
                String tab = (!isTableExists) ? auxTableName : tableName;
                cursor = queryRows(this.getTableUri(tab), columns, selection,
                                    (selecValues.toArray(new String[]{""})), null);
            }

            if (null != cursor) {
                String definition;
                String resultWord = null;
                ArrayList<String> defnList = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    // Reading results
                    resultWord = cursor.getString(cursor.getColumnIndex(columns[0]));
                    definition = cursor.getString(cursor.getColumnIndex(columns[1]));
                    defnList.add(definition);
                }
                if ( !defnList.isEmpty() ) {
                    result = new GlossaryUtils.GlossaryResult(resultWord, word, defnList);
                }
            }
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3,
                                "GlossaryMeaningsSearchResult",
                                    e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return result;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized ArrayList<GlossaryEntry> getGlossaryPhrases(String word) {

        // Finds phrases that contain the word as a whole space-separated token but are not the
        // word alone, leaving out sentence entries. Example: "cat" matches "cat nap", "black cat"
        // and "a cat nap" but not "catalog". The phrase table name comes from the language only.
        ArrayList<GlossaryEntry> glossaryPhrases = new ArrayList<>();
        Cursor cursor = null;

        try {
            String[] projection = new String[4];
            projection[0] = VocabularyDbTableConstants.GlossaryPhraseItems.GLOSSARY_WORD.getTitle();
            projection[1] = VocabularyDbTableConstants.GlossaryPhraseItems.GLOSSARY_DEFN.getTitle();
            projection[2] = VocabularyDbTableConstants.GlossaryPhraseItems.MIN_LEVEL.getTitle();
            projection[3] = VocabularyDbTableConstants.GlossaryPhraseItems.MAX_LEVEL.getTitle();

            final String  selection = " ( " + VocabularyDbTableConstants.GlossaryPhraseItems.GLOSSARY_WORD.getTitle() + " LIKE ? " +
                     " OR "   + VocabularyDbTableConstants.GlossaryPhraseItems.GLOSSARY_WORD.getTitle() + " LIKE ? " +
                     " OR "   + VocabularyDbTableConstants.GlossaryPhraseItems.GLOSSARY_WORD.getTitle() + " LIKE ? ) " +
                    " AND " + VocabularyDbTableConstants.GlossaryPhraseItems.GLOSSARY_SENTENCE_FLAG.getTitle() + " = '0'";
            ArrayList<String> params = new ArrayList<String>();
            // The three patterns are the word at the start followed by a space, at the end after a
            // space, and in the middle with a space on each side.
            params.add(word + " " + "%");
            params.add("%" + " " + word );
            params.add("%" + " " + word  + " " + "%");
            String[] selectionArgs = (params.toArray(new String[]{""}));

            String tableName =
                    EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.GlossaryPhraseTable.getTitle();
            String ezPrismDbName = CommonDatabaseTableUtils.formatLower(tableName, glossaryLanguage);
            cursor = queryRows(this.getTableUri(ezPrismDbName),
                                projection, selection, selectionArgs, null);

            while (cursor.moveToNext()) {
                GlossaryEntry entry = readGlossaryEntry(cursor);
                glossaryPhrases.add(entry);
             }
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3,
                    "getGlossaryPhrases", e.getMessage(), e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return glossaryPhrases;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    private synchronized ArrayList<String> getGlossaryWordParams(
                                            String glossaryLang,
                                            String columnToFetch, int BitFlagFilter, int howmany,
                                            String distinctColumn, String sortOrderParam) {
        // Reads one column of the glossary table for the given language, keeping rows whose bit
        // flags overlap the mask. Example: mask 4 keeps flags 6, since 6 & 4 = 4, and drops flags
        // 3. A missing table gives an empty list. A non-null distinctColumn turns on DISTINCT, and
        // a positive howmany becomes the row limit.
        ArrayList<String>      glossaryVars = new ArrayList<>();
        Cursor cursor = null;
        try {
            String  tableName = EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.GlossaryDbTable.getTitle();
            tableName = CommonDatabaseTableUtils.formatWithLowerCase(tableName,
                    this.infoCategoryCode, syllabusCode, glossaryLang);
            boolean isTableExists = doesTableExist(EzDatabaseOpenHelper.getAttachName(true), tableName);
            if ( isTableExists ) {

                final String[] columns = new String[1];
                columns[0] = columnToFetch;

                // Form the query
                final String selection = " (( " + VocabularyDbTableConstants.GlossaryItems.GLOSSARY_BIT_FLAGS.getTitle() +
                               " & '" + BitFlagFilter + "') <> " + "CAST('0' AS INTEGER) )";


                cursor = queryRowsDistinct((distinctColumn == null) ? (false): (true),
                                this.getTableUri(tableName), columns, selection, null,
                                  distinctColumn, sortOrderParam,
                                  (howmany > 0 ) ? (String.valueOf(howmany)) : (null));

                while (cursor.moveToNext()) {
                    // Reading results
                    glossaryVars.add(cursor.getString(cursor.getColumnIndex(columns[0])));
                }
            }
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3,
                        "getGlossaryWordParams",
                        e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return glossaryVars;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized String getGlossarySyllables(String word) {

        // Returns the syllable split of the first row for the word in the language's syllable
        // table. A missing word or an error gives null.
        Cursor cursor = null;
        String syllables = null;

        try {
            String ezPrismDbName =
                    EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.GlossarySyllableDbTable.getTitle();
            ezPrismDbName = CommonDatabaseTableUtils.formatLower(ezPrismDbName, glossaryLanguage);

            // Build the column to be selected here
            String[] columns = new String[1];
            columns[0] = VocabularyDbTableConstants.GlossarySyllablesItems.GLOSSARY_SYLLABLES.getTitle();
            final String selection = VocabularyDbTableConstants.GlossarySyllablesItems.GLOSSARY_WORD.getTitle() + " = ? ";
            ArrayList<String> params = new ArrayList<String>();
            params.add(word);
            String[] selectionArgs = (params.toArray(new String[]{""}));

            cursor = queryRows(this.getTableUri(ezPrismDbName),
                                columns, selection, selectionArgs, null);
            if (cursor.moveToFirst()) {
                // Reading results
                syllables = cursor.getString(cursor.getColumnIndex(columns[0]));
            }
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3,
                    "getGlossarySyllables", e.getMessage(), e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return syllables;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public synchronized void clearAllTables() {

        // Runs sanityCheckTable on every user table and view, then on the action log, mentor and
        // release-date tables, which are not in those lists. The base clear runs after all of
        // them.
        for (EzPrismDbTableConstants.EzPrismUserDbTableNameList db:
                EzPrismDbTableConstants.EzPrismUserDbTableNameList.values()) {
            sanityCheckTable(getTableUri(db.getTitle()));
        }
        for (EzPrismDbTableConstants.EzPrismUserDbViewsNameList dbView:
                EzPrismDbTableConstants.EzPrismUserDbViewsNameList.values()) {
            sanityCheckTable(getTableUri(dbView.getTitle()));
        }
        // User action logs table
        sanityCheckTable(getTableUri("UserActionLogsDbTable"));
        // Mentor details table
        sanityCheckTable(getTableUri(MentorDetailsSchema.mentorDetailsTableName));
        // Chapters release dates table
        sanityCheckTable(getTableUri(ChaptersReleaseDatesDbTableParams.chaptersReleaseDatesTableName));

        super.clearAllTables();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private void determineEnglishMediumSyllabus() {
        // Reset first, so a failed lookup leaves the syllabus marked as not English medium.
        englishMedium = false;
        final String countryColumn =
                EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.ENGLISH_MEDIUM.getTitle();
        try {
            String whereClause = EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.INFO_CATEGORY.getTitle() +
                             " = '" + this.infoCategory + "'" +
                             " AND "
                             + EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.SYLLABUS.getTitle() +
                             " = '" + this.syllabus + "'" +
                             " AND " +
                             EzPrismDbTableConstants.EzPrismIcSyStDetailsItems.STANDARD.getTitle() +
                             " = '" + this.standard + "'";
            String engMed =
                       getColumnValue(EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.IcSyStDbTable.getTitle(),
                       countryColumn, whereClause);
            // Only the exact text "1" counts as English medium. A null value throws, which the
            // catch logs, and the flag stays false.
            englishMedium = engMed.equals("1");
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3, "determineEnglishMediumSyllabus", e.getMessage(), e);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized void exportMentorTables( File dstFolder ) {
        // Writes the mentor details table and the chapter release-dates table to dstFolder through
        // updateEncCsvTable. Each one is passed with its transfer code name, its actual table name
        // and the SQL that creates it.
        updateEncCsvTable(dstFolder,
                     EzMentorLinkConstants.eXferDbTablesAtEzTab.ezTAB_MENTOR_DETAILS_DBTBL.getCodeName(),
                     EzMentorLinkConstants.eXferDbTablesAtEzTab.ezTAB_MENTOR_DETAILS_DBTBL.getActualName(),
                     eTutorCommonConstants.eTutorDataType.ezMentor,
                     MentorDetailsSchema.createTableSql());
        updateEncCsvTable(dstFolder,
                     EzMentorLinkConstants.eXferDbTablesAtEzTab.ezTAB_CHAPTERS_REL_DATES_DBTBL.getCodeName(),
                     EzMentorLinkConstants.eXferDbTablesAtEzTab.ezTAB_CHAPTERS_REL_DATES_DBTBL.getActualName(),
                     eTutorCommonConstants.eTutorDataType.ezMentor,
                     ChaptersReleaseDatesDbTableParams.getCreateTableSql());
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized int getIcSyStId() {
        // Fetched lazily: when the id is not positive, it is looked up from the current standard
        // name and cached when found.
        if (icSystId <= 0) {
            icSystId = fetchIcSyStId(standard);
        }
        return icSystId;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public synchronized int getImpactEvalChapter(String subTitle, String startDate, String endDate) {
        // Returns the first chapter id, 91 or 92, that has a release date inside the inclusive
        // range for the given subject title in the current standard, or -1. The dates are compared
        // as text, so they need the same format as the stored release dates. Errors are logged and
        // give -1.
        int chapterId = -1;
        Cursor cursor = null;
        try {
            /* Build the column to be selected here */
            String[] projection = new String[1];
            projection[0] = EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.CHAPTER_ID.getTitle();
            String whereClause = EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.ICSYST_ID.getTitle()
                    + " = '" + icSystId + "'"
                    + " AND "
                    + EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.SUBJECT_TITLE.getTitle() +
                    " = ?"
                    + " AND "
                    + "("
                    + EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.CHAPTER_ID.getTitle()
                    + " = '91'"
                    + " OR "
                    + EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.CHAPTER_ID.getTitle()
                    + " = '92'"
                    + " )"
                    + " AND "
                    + EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.CHAPTER_REL_DATE.getTitle()
                    + " >= ?"
                    + " AND "
                    + EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.CHAPTER_REL_DATE.getTitle()
                    + " <= ?";
            String[] whereArgs = new String[] { String.valueOf(subTitle),
                                                String.valueOf(startDate),
                                                String.valueOf(endDate) };
            cursor = queryRowsLimited(
                    getTableUri(ChaptersReleaseDatesDbTableParams.chaptersReleaseDatesTableName),
                    projection, whereClause, whereArgs, null, "1");
            if (cursor.moveToNext()) {
                chapterId = cursor.getInt(cursor.getColumnIndex(projection[0]));
            }
        } catch (Exception e) {
            PrismMwDebugUnit.logError(debugOption3, "getImpactEvalChapterReleased", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chapterId;
    }
}
