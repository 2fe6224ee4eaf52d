package com.taldetia.prism.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.ezappframework.ViewIds;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.mw.util.PrismMwConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Login and home on the bundled default content: the start creates the standard's users, the login
 * screen lists them, a tapped user opens the home screen, whose buttons and menu open the modes.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHomeJobTest
{
	@Before
	public void forgetLastApp()
	{
		PrismBaseActivity.prismApp = null;
	}

	public static EzPrismApp app()
	{
		return (EzPrismApp) RuntimeEnvironment.getApplication();
	}

	/** From the launcher to the login screen on the bundled content. */
	static Activity login() throws Exception
	{
		AppStart.grantPermissions();
		AppStart.launch(AppStart.launcherIntent());
		return ScreenWalk.next("SHOW_LOGIN_SCREEN");
	}

	/** Logs the second user in with a long tap (the plain home screen). */
	public static Activity home() throws Exception
	{
		Activity login = login();
		ListView list = (ListView) login.findViewById(R.id.listViewId);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		Intent next = AppStart.nextStarted(5000);
		assertFalse(next.getBooleanExtra(EzPrismHomeScreenActivity.OpenLastVisitedTopicParam, false));
		return ScreenWalk.open(next);
	}

	@Test
	public void loginListsTheStandardsUsersAndLogsTheTappedOneIn() throws Exception
	{
		Activity login = login();
		assertEquals("Select a user of Fifth", ((TextView) login.findViewById(R.id.stdLabelId)).getText().toString());
		ListView list = (ListView) login.findViewById(R.id.listViewId);
		assertEquals(3, list.getCount());

		((RadioGroup) login.findViewById(R.id.semRadioGroupId)).check(R.id.secondSemRadioId);
		ScreenWalk.tapRow(login, "Student_501");
		Intent next = AppStart.nextStarted(5000);
		assertEquals(ScreenWalk.PKG + "SHOW_HOME_SCREEN", next.getAction());
		// A short tap asks the home screen to reopen the last visited topic.
		assertTrue(next.getBooleanExtra(EzPrismHomeScreenActivity.OpenLastVisitedTopicParam, false));
		assertEquals(501, app().getCurrentUser().getRollNumber());
		assertEquals(ContentFileManagerUtils.eSemester.Two, app().getSemester());
	}

	@Test
	public void homeButtonsAndMenuOpenTheModes() throws Exception
	{
		Activity home = home();
		home.findViewById(R.id.studyIconId).performClick();
		assertEquals(ScreenWalk.PKG + "SHOW_SUBJECT_LIST", AppStart.nextStarted(2000).getAction());
		assertEquals(PrismMwConstants.eMode.eStudy, app().getAppMode2());
		home.findViewById(R.id.testIconId).performClick();
		assertEquals(ScreenWalk.PKG + "SHOW_SUBJECT_LIST", AppStart.nextStarted(2000).getAction());
		assertEquals(PrismMwConstants.eMode.eQuiz, app().getAppMode2());

		// No test taken yet: the report says so and opens nothing.
		home.findViewById(R.id.reportIconId).performClick();
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(app().getString(R.string.noTestsTakenStrId),
				((TextView) toast.getView().findViewById(ViewIds.toastTextView)).getText().toString());
		// A long press shows the user's performance snapshot.
		home.findViewById(R.id.reportIconId).performLongClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// The games are the general edition's; this one hides the button.
		assertEquals(android.view.View.GONE, home.findViewById(R.id.gamesBtnId).getVisibility());

		home.findViewById(ViewIds.optionsBtnId).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		MenuItem wifi = popup.getMenu().findItem(R.id.connect_to_internet_menu_id);
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(wifi);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
	}

	/** A test screen nothing opens (started by its name, as a developer would): it shows the logged-in user's default icon. */
	@Test
	public void tableImageTestShowsTheDefaultIconOnceAUserIsLoggedIn() throws Exception
	{
		home();
		Activity test = AppStart.launch(new Intent().setClassName(app(), "com.taldetia.prism.test.TableImageTestActivity")).get();
		assertNotNull(app().getDefaultIcon());
		assertSame(app().getDefaultIcon(), ((ImageView) test.findViewById(R.id.tableImageId)).getDrawable());
	}
}
