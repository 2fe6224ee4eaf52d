package com.taldetia.prism.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.prism.database.UserDbHelper;

import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The rules the start rests on: the OOM flag and the boot receiver, the stored config, the content
 * code found from the files, the device registration.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest
{
	@Before
	public void forgetLastApp()
	{
		PrismBaseActivity.prismApp = null;
	}

	private static EzPrismApp app()
	{
		return (EzPrismApp) RuntimeEnvironment.getApplication();
	}

	private static File base()
	{
		return app().getExternalFilesDir(null);
	}

	/** Opens the user database before the start, as an earlier run or a content update left it. */
	private static UserDbHelper userDb()
	{
		return new UserDbHelper(app(), false);
	}

	/**
	 * The record a content update leaves (the start then unpacks no bundled content over the files in
	 * place), its content folder and the config it brings: the bundled one, with the changes given as
	 * pairs of texts.
	 */
	private static File updateContent(UserDbHelper db, String... changes) throws Exception
	{
		new File(base(), "_cd").mkdirs();
		db.addDeviceUpdateInfo("2026-12-01 10:00:00.000", EzAppRelatedUtils.eEzAppUpdateTypes.OverTheAir.getUpdateType(), true,
				"DEFAULT05ec", app().getAppCode().name(), "0", app().getAppVersion(), "T05", true);
		String config = FileUtils.readFileToString(new File("src/main/bundle/_cfg/ezPrismConfig.xml"), StandardCharsets.UTF_8);
		for (int i = 0; i < changes.length; i += 2)
			config = config.replace(changes[i], changes[i + 1]);
		File file = new File(base(), "_cfg/ezPrismConfig.xml");
		FileUtils.writeStringToFile(file, config, StandardCharsets.UTF_8);
		return file;
	}

	/** A content database of the configured category and syllabus (IN/KS/<code>) in _cd with the standard's row. */
	private static void contentDb(String code, int icSyStId, String name) throws Exception
	{
		File file = new File(base(), "_cd/INKS" + code + "ec");
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		String schema = FileUtils.readFileToString(new File("src/main/assets/sql/content_schema.sql"), StandardCharsets.UTF_8)
				.replaceAll("(?m)^--.*$", "");
		for (String statement : schema.split(";\\s*\n"))
		{
			if (!statement.trim().isEmpty())
				db.execSQL(statement);
		}
		db.execSQL("INSERT INTO IcSyStDbTable VALUES (?, 2, 'India', 'IN', 1, 'Karnataka State', 'KS', 0, 'tunga.ttf', '', '', '', '', ?, ?, ?)",
				new Object[] {icSyStId, icSyStId % 100, name, code});
		db.close();
	}

	private static Intent start() throws Exception
	{
		AppStart.grantPermissions();
		AppStart.launch(AppStart.launcherIntent());
		return AppStart.nextStarted(20000);
	}

	@Test
	public void clearingOldBackupsKeepsTodaysAndOtherFolders() throws Exception
	{
		String tag = com.taldetia.ezappframework.util.EzAppLibraryConstants.backupTag;
		File older = new File(base(), tag + "2026-11-30");
		File today = new File(base(), tag + "2026-12-01");
		File userDb = new File(base(), "_ud");
		for (File dir : new File[] {older, today, userDb})
			dir.mkdirs();

		com.taldetia.prism.app.util.PrismAppDataUtils.clearOldBackupFiles("2026-12-01");

		assertFalse(older.exists());
		assertTrue(today.isDirectory());
		assertTrue(userDb.isDirectory());
	}

	@Test
	public void oomFlagEndsTheStartUntilTheBootReceiverClearsIt() throws Exception
	{
		AppStart.grantPermissions();
		EzAppRelatedUtils.setOomFlag(true);
		AppStart.launch(AppStart.launcherIntent());
		assertNull("a start after running out of memory only asks for a restart", AppStart.nextStarted(2000));
		// The start clears the flag itself; set it again, as another crash would.
		EzAppRelatedUtils.setOomFlag(true);

		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertFalse(EzAppRelatedUtils.isOomFlagSet());
	}

	@Test
	public void aMissingConfigFileFallsBackToTheStoredConfig() throws Exception
	{
		UserDbHelper db = userDb();
		File file = updateContent(db, "<start_activity name=\"ezPrism\"/>", "<start_activity name=\"ezPrismDebugSelector\"/>");
		db.close2();

		assertEquals(ScreenWalk.PKG + "SHOW_DEBUG_SELECTOR", start().getAction());
		assertFalse("the start keeps the config in the user database and deletes the file", file.exists());

		// The start-up runs again without the file: the stored config still names the selector.
		final List<Integer> results = new ArrayList<>();
		app().startReload(new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				results.add(msg.what);
			}
		});
		for (int i = 0; i < 500 && results.isEmpty(); i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals("[2002]", results.toString());
		assertEquals(ScreenWalk.PKG + "SHOW_DEBUG_SELECTOR", app().getLoginAction());
	}

	@Test
	public void withoutTheConfiguredStandardsFileTheFirstContentFileIsAttached() throws Exception
	{
		UserDbHelper db = userDb();
		updateContent(db);
		db.close2();
		contentDb("T05", 105, "Fifth");

		start();
		assertEquals("T05", app().getDbHelper().getStandardCode());
	}

	@Test
	public void theLastUsedStandardIsAttachedWhenItsFileIsThere() throws Exception
	{
		UserDbHelper db = userDb();
		updateContent(db);
		db.addOrUpdateSubscription("LastUsedStdCode", "T06");
		db.close2();
		contentDb("T05", 105, "Fifth");
		contentDb("T06", 106, "Sixth");

		start();
		assertEquals("T06", app().getDbHelper().getStandardCode());
	}

	@Test
	public void aMarketTabletRegisteredToAnotherDeviceIsRegisteredToThisOne() throws Exception
	{
		UserDbHelper db = userDb();
		db.setDeviceId("another-device");
		db.close2();

		assertEquals(ScreenWalk.PKG + "SHOW_LOGIN_SCREEN", start().getAction());
		assertTrue(app().getDbHelper().isDeviceIdMatch(app().readDeviceId()));
		// The user database stays in use: the standard's users are there.
		assertNotNull(app().selectStandard("Fifth"));
		assertEquals(3, app().selectStandard("Fifth").size());
	}
}
