/*
 * Checks the report screens opened from home and from a topic, each starting from the logged-in
 * home screen that ScreenWalk reaches. The first test plays a chapter quiz so the performance list
 * has a row, then opens that row's chart. The second opens the reading chart from a topic's
 * options menu. The third replaces the app's standards with Ninth and Tenth, checks that the
 * reading chart still loads, and calls the private updateBounds by reflection.
 */
package com.taldetia.prism.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.taldetia.eTutor.common.ezprismutils.DailyUsageCalculator.DailyUsage;
import com.taldetia.ezappframework.ViewIds;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customviews.reportview.UsageReportAnalyser;
import com.taldetia.prism.app.util.StandardDetailsMap;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.commons.lang3.reflect.FieldUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * After a quiz: home report → performance report list (one row per subject) → the subject's
 * performance chart; and the reading (usage) chart from a topic's options menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest
{
	@Before
	public void forgetLastApp()
	{
		PrismBaseActivity.prismApp = null;
	}

	@Test
	public void reportListThenChart() throws Exception
	{
		Activity home = ScreenWalk.toHome();
		// Without a quiz result there would be no performance report to list.
		ScreenWalk.playChapterQuiz(home);
		ScreenWalk.click(home, R.id.reportIconId);
		Activity reports = ScreenWalk.next("SHOW_PERF_REPORT_VIEW");
		// The list is given time to fill before a row is tapped.
		ScreenWalk.settle();
		ScreenWalk.tapRow(reports, null);
		Intent chart = AppStart.nextStarted(2000);
		assertEquals(ScreenWalk.PKG + "EZPRISM_DATA_CHART_VIEWER", chart.getAction());
		assertEquals("PERFORMANCE", chart.getStringExtra("CHART_TYPE"));
		Activity view = ScreenWalk.open(chart);
		ScreenWalk.settle();
		assertEquals(EzPrismDataChartActivity.class, view.getClass());
		String title = ((TextView) view.findViewById(R.id.titleTextId)).getText().toString();
		// The chart's title names the subject of the quiz played.
		assertTrue(title, title.contains("English"));
	}

	@Test
	public void readingReportFromTopicMenu() throws Exception
	{
		Activity topic = ScreenWalk.toLightTopic();
		ScreenWalk.click(topic, R.id.optionsBtnId);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.go_to_reading_report_menu_id));
		Intent chart = AppStart.nextStarted(2000);
		assertEquals(ScreenWalk.PKG + "EZPRISM_DATA_CHART_VIEWER", chart.getAction());
		Activity view = ScreenWalk.open(chart);
		ScreenWalk.settle();
		assertEquals(EzPrismDataChartActivity.class, view.getClass());
		assertEquals(PrismBaseActivity.prismApp.getDeviceTitle(), ((TextView) view.findViewById(R.id.titleTextId)).getText().toString());
	}

	/**
	 * Only Fifth to Eighth get a path of their own: with several standards and none of those, the reading report still
	 * shows its summary. A day's out-of-hours time that only a later standard has is kept for the summary.
	 */
	@Test
	public void readingReportOfStandardsWithoutPathsOfTheirOwn() throws Exception
	{
		ScreenWalk.toHome();
		ArrayList<String[]> standards = new ArrayList<>();
		standards.add(new String[] {"Ninth", "T09"});
		standards.add(new String[] {"Tenth", "T10"});
		// Replaces the private standardMapper with two standards outside Fifth to Eighth.
		FieldUtils.writeField(PrismBaseActivity.prismApp, "standardMapper", new StandardDetailsMap(standards, new String[] {"T09", "T10"}), true);
		Activity view = ScreenWalk.open(new Intent(ScreenWalk.PKG + "EZPRISM_DATA_CHART_VIEWER"));
		// Settles at most 20 times, stopping once the previous button is enabled or the activity
		// is finishing; finishing means the report failed.
		for (int i = 0; i < 20 && !view.findViewById(ViewIds.prevButtonId).isEnabled() && !view.isFinishing(); i++)
			ScreenWalk.settle();
		assertFalse("the reading report failed", view.isFinishing());

		UsageReportAnalyser usage = UsageReportAnalyser.getInstance(view);
		Method bounds = UsageReportAnalyser.class.getDeclaredMethod("updateBounds", String[].class, DailyUsage.class);
		bounds.setAccessible(true);
		String[] day = {"2024-05-02"};
		// Both bounds are cleared first so that the checks see only what the two calls set.
		FieldUtils.writeField(usage, "minDates", null, true);
		FieldUtils.writeField(usage, "maxDates", null, true);
		// The first day has 0 minutes and no times; the second has 30 minutes from 06:10 to 21:40,
		// and those times must end up as the bounds.
		bounds.invoke(usage, day, new DailyUsage(day, new int[] {0}, new String[1], new String[1]));
		bounds.invoke(usage, day, new DailyUsage(day, new int[] {30}, new String[] {"06:10"}, new String[] {"21:40"}));
		assertEquals("06:10", ((String[]) FieldUtils.readField(usage, "minDates", true))[0]);
		assertEquals("21:40", ((String[]) FieldUtils.readField(usage, "maxDates", true))[0]);
	}
}
