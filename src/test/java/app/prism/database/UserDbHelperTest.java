/*
 * Exercises UserDbHelper against a fresh ContentDbFixture database and the user database the
 * helper opens. It covers creation and upgrade, reads from the attached content, learner records,
 * markings, action logs, subscriptions, device records, encrypted export and import, mentor CSV
 * loading and projection checks. Each test gets a new fixture and a helper opened with the
 * fixture's three names. Tests that reopen the helper assign the field, so the close2 in close()
 * acts on the last instance. Expected counts follow from the fixture rows, for example two
 * subjects and one question.
 */
package app.prism.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import app.crypto.CryptoManager;

import com.taldetia.eTutor.common.database.dbutils.CommonDatabaseTableUtils;
import com.taldetia.eTutor.common.database.dbutils.DeviceDbTableConstants.eDeviceUpdateItems;
import com.taldetia.eTutor.common.database.ezPrismDbTables.BookmarkDbTableParams.eBookmarkType;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eUserActionState;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eUserActionType;
import com.taldetia.eTutor.common.utils.EzGamesUtils.eEzGamesType;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eDeviceKqType;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eTutorDataType;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils.eEzAppUpdateTypes;
import com.taldetia.ezappmw.database.dbutils.DatabaseVersionInfo;
import com.taldetia.ezappmw.database.dbutils.UserInfo;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils.EzGameScore;
import com.taldetia.prism.mw.kqmanager.KqReport;
import com.taldetia.prism.mw.util.PrismUserActionLogs;

import android.location.Location;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDbHelperTest {
    private Context context;
    private UserDbHelper helper;

    /**
     * The content database is rebuilt before the helper opens, and the three names passed here
     * make the helper attach it, which the content reads need.
     */
    @Before
    public void open() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ContentDbFixture.create(context);
        helper = new UserDbHelper(context, false, ContentDbFixture.IC, ContentDbFixture.SY, ContentDbFixture.ST);
    }

    @After
    public void close() {
        helper.close2();
    }

    @Test
    public void userDatabaseIsCreatedInTheFilesDirAndKeepsUsers() {
        // Closed first so the user database file is not held open while it is deleted and created
        // again.
        helper.close2();
        File et = new File(context.getExternalFilesDir(null), "_ud/et");
        // delete() returns true only if the file existed, so this also proves the setup created
        // the user database at _ud/et.
        assertTrue("no user DB at _ud/et", et.delete());
        // The constructor without content names opens the user database alone and has to create it
        // again, which the next two checks confirm.
        helper = new UserDbHelper(context, false);
        assertTrue(helper.isOpened());
        assertTrue(et.isFile());
        assertTrue(helper.addUser("2026-01-05 10:00:00", ContentDbFixture.ICSYST_ID, 501, "Asha", "Female",
                "Learner", "asha", "icon1"));
        assertTrue(helper.userExists(ContentDbFixture.ICSYST_ID, 501));
        ArrayList<UserInfo> users = helper.getAllUserInfo(ContentDbFixture.ICSYST_ID, null, false, null);
        assertEquals(1, users.size());
        assertEquals("Asha", users.get(0).getUserName());
    }

    @Test
    public void userDatabaseOfAnEarlierReleaseIsUpgradedAndOpens() {
        helper.close2();
        // Opened directly rather than through the helper so the stored version can be lowered; the
        // next helper open then finds an older version and upgrades it.
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                new File(context.getExternalFilesDir(null), "_ud/et").getPath(), null, 0);
        // Version 6: the upgrade rebuilds the accounts table, then adds the preferred-locale column
        db.setVersion(6);
        db.close();
        helper = new UserDbHelper(context, false);
        assertTrue(helper.isOpened());
    }

    @Test
    public void contentDatabaseIsAttachedAndRead() {
        assertTrue(helper.isContentDbAttached());
        assertEquals(ContentDbFixture.ICSYST_ID, helper.getIcSyStId());
        // The fixture has two subjects, MAT and SCI, under id 10205.
        assertEquals(2, helper.getSubjects().size());
        helper.setUserContext(1, "Mathematics", "MAT", "Maths");
        // Subject 1 owns chapters 11 and 12 in the fixture, so two chapters come back.
        assertEquals(2, helper.getChapters(1, new int[] {0, 99}).size());
        helper.setChapterById(1);
        // After setChapterById(1), topic 1 resolves to the row with location id 1102 and title
        // Counting; the single hint H1 also belongs to chapter 11.
        assertEquals("Counting", helper.getTopicLocTitle(1));
        assertEquals(1102L, helper.getTopicLocationId(1));
        assertEquals(1, helper.getHints(1).size());
        // With no filters the query returns the fixture's only question; the cursor is closed here
        // because nothing else owns it.
        Cursor questions = helper.queryQuestions(null, null, 0, 0, 0, 0, -1);
        assertEquals(1, questions.getCount());
        questions.close();
        // the user views over the attached content exist
        assertEquals(0, helper.countBookmarks(501, -1, -1, -1, null));
    }

    /**
     * Adds user 501 and selects subject 1 and chapter 1, the context that addKq and the markings
     * tests need.
     */
    private void learnerInMathsChapterOne() {
        helper.addUser("2026-01-05 10:00:00", ContentDbFixture.ICSYST_ID, 501, "Asha", "Female", "Learner", "asha", "icon1");
        helper.setUserContext(1, "Mathematics", "MAT", "Maths");
        helper.setChapterById(1);
    }

    /**
     * Only the KQ percent varies: user 501, topic 1 and the counts are fixed, and the return value
     * is the new row id.
     */
    private long addExercise(float kq) {
        return helper.addKq(eDeviceKqType.Exercise.name(), 501, 1, 7L, "2026-01-05 10:00:00.000",
                10, 8, 100, 120, 300, 8f, 10f, 1, 3, kq);
    }

    @Test
    public void kqResultsGameScoresAndLastVisitAreKept() {
        learnerInMathsChapterOne();
        long kqId = addExercise(80f);
        // The report's chapter name is the title of topic location 1102, Counting.
        KqReport report = helper.getKqEntry(eDeviceKqType.Exercise.name(), 501, 1, null);
        assertEquals("Counting", report.getChapterName());
        assertEquals(1, helper.countExercisesAttempted(501, 1, null, true));

        // Stored under the game type's name and read back by enum; 7 is the second constructor
        // argument.
        helper.saveGameScore(501, new EzGameScore(eEzGamesType.addition.name(), 7, 10, 1));
        assertEquals(7, helper.getGameScore(eEzGamesType.addition, 501).m_nGameScore);

        helper.saveLastVisitedTopic(501, 1);
        // Topic 1 comes back as chapter id 11 together with topic 1.
        assertArrayEquals(new int[] {11, 1}, helper.getLastVisitedTopicDetails(501));
        assertTrue(kqId > 0);
    }

    @Test
    public void markingsLogsAndCriticalInfoAreKept() {
        learnerInMathsChapterOne();
        int notesId = helper.addNotes(501, 1, 0, 5, "first");
        // editNotes, getNoteByBookmarkId and deleteBookmark take the note's getStartIndex value as
        // the bookmark id.
        int bookmarkId = helper.getNoteById(501, notesId).getStartIndex();
        assertTrue(helper.editNotes(501, bookmarkId, "second"));
        assertEquals("second", helper.getNoteByBookmarkId(501, bookmarkId).getLabel());
        assertTrue(helper.addHighlight(501, 1, 0, 9, 20, 3) > 0);
        // The note and the highlight make two bookmarks; after the note is deleted one is left.
        assertEquals(2, helper.getBookmarks(501, -1, -1, -1, null).size());
        assertTrue(helper.deleteBookmark(501, bookmarkId, eBookmarkType.Notes));
        assertEquals(1, helper.countBookmarks(501, -1, -1, -1, null));

        // Routes the action log into helper.addUserAction, so queryUserActions reads what
        // logUserAction kept.
        PrismUserActionLogs.initialize(helper::addUserAction, false, false);
        PrismUserActionLogs.setUserId("asha");
        PrismUserActionLogs.setIcSyStId(ContentDbFixture.ICSYST_ID);
        PrismUserActionLogs.logUserAction(eUserActionType.UserLogin, eUserActionState.Start);
        PrismUserActionLogs.logUserAction(eUserActionType.Topic, eUserActionState.Start);   // not kept: not a usage type
        String today = DateUtils.formatToday("yyyy-MM-dd");
        // The window from today to tomorrow holds only the login entry, since the Topic entry was
        // not kept.
        assertEquals(1, helper.queryUserActions(ContentDbFixture.ICSYST_ID, "asha", today,
                DateUtils.addDays(today, "yyyy-MM-dd", 1)).size());
        assertTrue(helper.anyLogEntriesInDuration(today, DateUtils.addDays(today, "yyyy-MM-dd", 1)));

        assertNull(helper.getAppExpDate());
        // The later addOrUpdateSubscription on the AppExpDate key replaces this value, so the read
        // returns 2027-06-30.
        helper.setAppExpDate("2027-03-31");
        helper.addOrUpdateSubscription("AppExpDate", "2027-06-30");
        assertEquals("2027-06-30", helper.getAppExpDate());
    }

    @Test
    public void deviceRecordsAreKept() {
        helper.addDeviceUpdateInfo("2026-01-05 10:00:00", eEzAppUpdateTypes.Manual.getUpdateType(), true, "ec",
                "EzPrism", "1.0", "1.1", "T05", true);
        assertEquals(1, helper.getNumUpdateRecords(eEzAppUpdateTypes.Manual, "T05"));
        // With both filters null the latest record comes back as an array indexed by the
        // eDeviceUpdateItems ordinals.
        assertEquals("1.1", helper.getLatestUpdateRecord(null, null)[eDeviceUpdateItems.TO_VER.ordinal()]);

        Location location = new Location("gps");
        location.setLatitude(12.9);
        location.setLongitude(77.6);
        assertTrue(helper.addDeviceLocation("2026-01-05 10:00:00", location) > 0);
        assertEquals(1, helper.getAllRows("DeviceLocTrackDbTable", null).size());
        // No log transfer has been recorded, so there is no latest record.
        assertNull(helper.getLatestLogXferRecord());
    }

    @Test
    public void userDatabaseTravelsAsEncPackage() throws Exception {
        helper.addUser("2026-01-05 10:00:00", ContentDbFixture.ICSYST_ID, 501, "Asha", "Female", "Learner", "asha", "icon1");
        String dbName = UserDbHelper.getUserDbNameExt();
        File dir = context.getDatabasePath(dbName).getParentFile();
        // The export is named with p_ and the version. The import below parses the version from
        // the second underscore-separated part of the unpacked file's name.
        String plainExport = new File(dir, dbName + "p_" + helper.getDatabaseVersion()).getPath();
        helper.exportDatabase(plainExport);
        String enc = CommonDatabaseTableUtils.packAndEncryptDatabase(dbName, plainExport, dir.getPath(), eTutorDataType.ezPrism);
        // The plain copy is removed and the helper closed before the database file itself is
        // deleted.
        new File(plainExport).delete();
        helper.close2();

        // as on import: an empty user database is filled from the package
        context.getDatabasePath(dbName).delete();
        // Reopened after the file was deleted, so the database starts empty and userExists below
        // can pass only through the import.
        helper = new UserDbHelper(context, true);
        File importDir = new File(dir, "import");
        importDir.mkdirs();
        File part = CommonDatabaseTableUtils.unpackDatabase(new File(enc), importDir);
        helper.importDatabase(part.getPath(), Integer.parseInt(part.getName().split("_")[1]));
        assertTrue(helper.userExists(ContentDbFixture.ICSYST_ID, 501));
        // The imported data ends at the current database version.
        assertEquals(DatabaseVersionInfo.getVersion(), helper.getDatabaseVersion());
    }

    @Test
    public void mentorCsvTablesAreLoaded() throws Exception {
        File dir = new File(context.getFilesDir(), "mentor");
        dir.mkdirs();
        File csv = new File(dir, "mentors.csv");
        // A header row and one mentor row for device dev42, each field quoted.
        Files.write(csv.toPath(), "\"SerialNum\",\"DeviceId\",\"MentorId\"\n\"1\",\"dev42\",\"7\"\n"
                .getBytes(StandardCharsets.UTF_8));
        // Encrypted to _ezmdt with the table name as the user text. isEzMentor stays false until
        // exportMentorTables reads this folder and loads the table.
        CryptoManager.encryptFile(csv, new File(dir, "_ezmdt"), eTutorDataType.ezMentor, "EzMentorDetailsDbTable", null);
        assertFalse(helper.isEzMentor("dev42", false));
        helper.exportMentorTables(dir);
        assertTrue(helper.isEzMentor("dev42", false));
    }

    @Test
    public void projectionMapsMatchTheSchemaAndAMissingColumnIsRefused() throws Exception {
        // Each listed table or view must match its projection map.
        for (String table : new String[] {"IcSyStDbTable", "SubjectsDbView", "ChaptersDbView", "TopicLocationDbView",
                "QuestionBankDbView", "HintsInChapterDbTable", "TtsReplaceWordsDbTable", "KqDbView", "BookmarkDbView",
                "UserActionLogsDbTable", "DeviceSubscriptionDbTable", "DeviceLogXferDbTable"}) {
            assertTrue(table, helper.sanityCheckTable(helper.getTableUri(table)));
        }
        // A table with no schema entry fails the check.
        assertFalse(helper.sanityCheckTable(helper.getTableUri("NoSuchDbTable")));

        helper.close2();
        // DEFAULT05ec is the fixture's content file; the helper is closed first so a table can be
        // replaced.
        android.database.sqlite.SQLiteDatabase content = android.database.sqlite.SQLiteDatabase.openDatabase(
                context.getDatabasePath("DEFAULT05ec").getPath(), null, 0);
        content.execSQL("DROP TABLE HintsInChapterDbTable");
        // The new hints table lacks the HintText column that the fixture filled, so after the
        // helper reopens, the check for this table fails.
        content.execSQL("CREATE TABLE HintsInChapterDbTable (HintEntryId INTEGER, HintID TEXT, IcSyStSubChaptId INTEGER)");
        content.close();
        helper = new UserDbHelper(context, false, ContentDbFixture.IC, ContentDbFixture.SY, ContentDbFixture.ST);
        assertFalse(helper.sanityCheckTable(helper.getTableUri("HintsInChapterDbTable")));
    }

    @Test
    public void kqEntriesAreCountedPerTopicAndUpdatedInPlace() {
        learnerInMathsChapterOne();
        // Three exercises for topic 1 at 80, 60 and 0 percent: the count with false is 2 and with
        // true is 1.
        long first = addExercise(80f);
        addExercise(60f);
        addExercise(0f);
        assertEquals(2, helper.countExercisesAttempted(501, 1, null, false));
        assertEquals(1, helper.countExercisesAttempted(501, 1, null, true));

        // One row changes, and reading the entries back shows the first entry's KQ percent is now
        // 100.
        assertEquals(1, helper.updateKqEntry((int) first, 10, 10, 90, 120, 300, 10f, 10f, 0, 3, 100f));
        assertEquals(100f, helper.getKqEntries(new String[] {eDeviceKqType.Exercise.name()}, 501, 1, true, false,
                null, null).get(0).getKqPercent(), 0f);
        // Topic 5 has no topic location, so the add must throw IllegalArgumentException and leave
        // the count of 2 unchanged.
        try {
            helper.addKq(eDeviceKqType.Exercise.name(), 501, 5, 7L, "2026-01-05 11:00:00.000",
                    10, 8, 100, 120, 300, 8f, 10f, 1, 3, 50f);   // topic 5 has no location
            throw new AssertionError("KQ of an unknown topic was added");
        } catch (IllegalArgumentException expected) {
            assertEquals(2, helper.countExercisesAttempted(501, 1, null, false));
        }
    }

    @Test
    public void encPackageOpensOnlyUnderItsOwnName() throws Exception {
        File dir = context.getDatabasePath("et").getParentFile();
        // The plain export takes the name-p_-version form, here version 9.
        String plainExport = new File(dir, "etp_9").getPath();
        helper.exportDatabase(plainExport);
        File enc = new File(CommonDatabaseTableUtils.packAndEncryptDatabase("et", plainExport, dir.getPath(),
                eTutorDataType.ezPrism));
        File renamed = new File(dir, "euenc");
        assertTrue(enc.renameTo(renamed));
        File importDir = new File(dir, "wrongkey");
        importDir.mkdirs();
        // A package renamed from et to euenc does not unpack, so unpackDatabase returns null.
        assertNull(CommonDatabaseTableUtils.unpackDatabase(renamed, importDir));
    }
}
