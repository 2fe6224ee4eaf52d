package com.taldetia.prism.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.taldetia.ezprism.scskkamkt.R;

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
		ScreenWalk.playChapterQuiz(home);
		ScreenWalk.click(home, R.id.reportIconId);
		Activity reports = ScreenWalk.next("SHOW_PERF_REPORT_VIEW");
		ScreenWalk.settle();
		ScreenWalk.tapRow(reports, null);
		Intent chart = AppStart.nextStarted(2000);
		assertEquals(ScreenWalk.PKG + "EZPRISM_DATA_CHART_VIEWER", chart.getAction());
		assertEquals("PERFORMANCE", chart.getStringExtra("CHART_TYPE"));
		Activity view = ScreenWalk.open(chart);
		ScreenWalk.settle();
		assertEquals(EzPrismDataChartActivity.class, view.getClass());
		String title = ((TextView) view.findViewById(R.id.titleTextId)).getText().toString();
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
}
