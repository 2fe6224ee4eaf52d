/*
 * Checks, under Robolectric, rules that framework helpers keep: training results surviving a
 * rewrite of their file, date checks and month lengths, the launcher signature rewrite, update
 * indication file names, density-scaled dimensions, a month's chart range, and the refusal of a
 * clock set behind the last valid date. Each test builds its own input, in the temporary folder or
 * the app's database, and reads the result back through the app's own helpers.
 */
package com.taldetia.ezappframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taldetia.eTutor.common.database.dbutils.CommonTrainingUtils;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils.eEzAppUpdateTypes;
import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.util.EzLauncherConfigUpdater;
import com.taldetia.ezappframework.util.UserDataAnalyserBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rules the framework's jobs rest on: expiry dates, month lengths, dimensions, chart ranges, the server link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FrameworkRulesTest
{
	/**
	 * Gives each test a fresh folder that JUnit deletes when the test ends, so files written by
	 * one test never reach another.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void trainingResultsKeepKannadaTitlesWhenTheFileIsRewritten() throws Exception
	{
		File dir = tmp.newFolder("control");
		// The same file is written twice; the second call rewrites it, and the checks below read
		// it as UTF-8, so the non-Latin title from the first call must still be there intact.
		CommonTrainingUtils.storeTestResults(dir.getPath(), "training.txt", 0, 0, 0, 0f, 1, "\u0cac\u0cc6\u0cb3\u0c95\u0cc1", 1, "Mirrors", 80);
		CommonTrainingUtils.storeTestResults(dir.getPath(), "training.txt", 0, 0, 0, 0f, 2, "Shadows", 1, "Shade", 60);
		String text = new String(Files.readAllBytes(new File(dir, "training.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("\u0cac\u0cc6\u0cb3\u0c95\u0cc1"));
		assertTrue(text, text.contains("Shadows"));
	}

	@Test
	public void expiryDateCountsAsPassedOnlyWhenNotAfterToday()
	{
		String today = DateUtils.formatToday("yyyy-MM-dd");
		// Today and yesterday count as passed and tomorrow does not, so the boundary includes
		// today.
		assertTrue(com.taldetia.ezappframework.util.DateUtils.isDateNotAfterToday(today));
		assertTrue(com.taldetia.ezappframework.util.DateUtils.isDateNotAfterToday(DateUtils.addDays(today, "yyyy-MM-dd", -1)));
		assertFalse(com.taldetia.ezappframework.util.DateUtils.isDateNotAfterToday(DateUtils.addDays(today, "yyyy-MM-dd", 1)));
		// An empty expiry (the helper's default) is not an expired one.
		assertFalse(com.taldetia.ezappframework.util.DateUtils.isDateNotAfterToday(""));
		assertFalse(com.taldetia.ezappframework.util.DateUtils.isDateNotAfterToday(null));
	}

	@Test
	public void daysInMonthAreThoseOfTheMonth()
	{
		// 2024 is a leap year, so February has 29 days; April 2023 shows a 30-day month.
		assertEquals(29, DateUtils.getDaysInMonth("2024-02-10", "yyyy-MM-dd"));
		assertEquals(30, DateUtils.getDaysInMonth("2023-04-03", "yyyy-MM-dd"));
		// Callers step back one month with it: 2024-03-15 minus March's 31 days is in February.
		assertEquals("2024-02-13", DateUtils.addDays("2024-03-15", "yyyy-MM-dd", -DateUtils.getDaysInMonth("2024-03-15", "yyyy-MM-dd")));
	}

	@Test
	public void millisBetweenDatesMonthsApartDoesNotWrap()
	{
		// May 1 to August 1 is 31 + 30 + 31 = 92 days, or 7,948,800,000 ms, which is above the int
		// limit of 2,147,483,647, so any int arithmetic on the way would give a wrong value.
		assertEquals(92L * 24 * 3600 * 1000, DateUtils.millisBetween("2024-05-01", "2024-08-01", "yyyy-MM-dd"));
	}

	@Test
	public void launcherSignatureReplacesEverySignature() throws Exception
	{
		File cfg = tmp.newFile("ezLauncherConfig.xml");
		Files.write(cfg.toPath(), ("<config><signature value=\"a\"/><signature value=\"b\"/>"
				+ "<signature value=\"c\"/><app name=\"x\"/></config>").getBytes(StandardCharsets.UTF_8));
		// The config starts with three signature elements and one app element; afterwards there
		// must be a single signature holding the new value, with the app element untouched.
		EzLauncherConfigUpdater.updateSignatureInLauncherConfig(cfg, "School 12");
		String xml = new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8);
		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is
		// exactly the number of times the tag occurs.
		assertEquals(1, xml.split("<signature", -1).length - 1);
		assertTrue(xml.contains("value=\"School 12\""));
		assertTrue(xml.contains("<app name=\"x\"/>"));
	}

	@Test
	public void indicationFilesAreTextFiles()
	{
		for (eEzAppUpdateTypes type : eEzAppUpdateTypes.values())
			assertTrue(type.getIndicationFilename(), type.getIndicationFilename().matches("update_u\\d\\.txt"));
	}

	@Test
	public void dimensionsLoadFromTheDpResources()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		float density = ctx.getResources().getDisplayMetrics().density;
		// The expected values are dp sizes times the display density, truncated by the int cast;
		// for example, 800 dp at density 1.5 gives 1200 px.
		DisplayDimens.loadDimensions(ctx, false);
		assertEquals((int) (800 * density), DisplayDimens.maxLayoutWidth);
		assertEquals((int) (620 * density), DisplayDimens.maxViewWidth);
		assertEquals((int) (725 * density), DisplayDimens.wideWidth);
		assertEquals((int) (80 * density), DisplayDimens.baseButtonSize);
		assertEquals(DisplayDimens.screenWidth, DisplayDimens.pageWidth);
	}

	/** A data source whose own data adds nothing to the base series. */
	static class PlainAnalyser extends UserDataAnalyserBase
	{
		PlainAnalyser(Context context) { super(context); }
		/**
		 * Nothing is added here, so the chart series checked below come only from the base class's
		 * loading.
		 */
		@Override protected void onDataLoaded() { }
	}

	@Test
	public void chartSeriesCoversTheRequestedMonth() throws Exception
	{
		final List<Integer> messages = new ArrayList<>();
		PlainAnalyser analyser = new PlainAnalyser(RuntimeEnvironment.getApplication());
		analyser.registerHandler(new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) { messages.add(msg.what); }
		});
		assertTrue(analyser.requestData("2024-02-01", "2024-03-01", "yyyy-MM-dd"));
		// Polls for up to 500 rounds of 10 ms, about five seconds. Each round idles the main
		// looper so that posted messages reach the handler, and the loop stops at the first
		// message.
		for (int i = 0; i < 500 && messages.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[2053]", messages.toString());
		// February 2024 has 29 days, so the first series holds one point per day of the requested
		// month.
		assertEquals(29, analyser.getChartSeries().get(0).getPoints().size());
		// The chart's x range runs from the first of the month (min) to the first of the next (max).
		assertEquals(DateUtils.getTimeMillis("2024-03-01", "yyyy-MM-dd"), analyser.getStartTime());
		assertEquals(DateUtils.getTimeMillis("2024-02-01", "yyyy-MM-dd"), analyser.getEndTime());
	}

	@Test
	@Config(application = com.taldetia.prism.app.EzPrismApp.class)
	public void clockBehindTheLastValidDateIsRefusedOnlyAfterAStartDate() throws Exception
	{
		// Clears the static app reference so the start below builds a new app, not one kept from
		// an earlier test.
		com.taldetia.prism.app.PrismBaseActivity.prismApp = null;
		FrameworkJobsTest.startApp();
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		com.taldetia.ezappmw.database.dbutils.EzAppDatabaseHelper db = app.getDatabase();
		String today = DateUtils.formatToday("yyyy-MM-dd"), later = DateUtils.addDays(today, "yyyy-MM-dd", 10);
		String invalid = app.getString(AppStringResourceIds.dateInvalidStrId);
		// The expiry is set a year ahead so the expiry check passes and the date comparisons are
		// reached.
		app.saveAppExpDate(DateUtils.addDays(today, "yyyy-MM-dd", 365));
		// The clock is behind the last valid date, but no start date is stored (the tree writes none):
		// today is taken and becomes the last valid date.
		db.addOrUpdateSubscription("LastValidDate", later);
		assertTrue(app.checkDateValidity());
		assertEquals(today, app.getValidityDate());
		assertEquals(today, db.getSubscriptionInfo("LastValidDate", ""));
		// A start date after the last valid date (as mentor-sent critical info): the date is refused.
		db.addOrUpdateSubscription("LastValidDate", later);
		app.saveCriticalInfo("StartDate", DateUtils.addDays(today, "yyyy-MM-dd", 20));
		assertFalse(app.checkDateValidity());
		// Idling the main looper lets the posted toast appear before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(later, app.getValidityDate());
		assertEquals(later, db.getSubscriptionInfo("LastValidDate", ""));
		assertEquals(invalid, FrameworkJobsTest.toastTexts().get(FrameworkJobsTest.toastTexts().size() - 1));
		// An expiry of today has passed: the check stops before the dates, the last valid date stays.
		String yesterday = DateUtils.addDays(today, "yyyy-MM-dd", -1);
		db.addOrUpdateSubscription("LastValidDate", yesterday);
		app.saveAppExpDate(today);
		assertFalse(app.checkDateValidity());
		assertEquals(yesterday, db.getSubscriptionInfo("LastValidDate", ""));
	}
}
