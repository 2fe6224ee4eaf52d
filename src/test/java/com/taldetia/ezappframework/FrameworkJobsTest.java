/*
 * Drives the app framework under Robolectric the way the app reaches it. startApp grants
 * permissions, launches the launcher intent and returns the intent that start-up opens. Each test
 * then launches screens by PKG-prefixed intent actions, clicks views and reads toasts, popups and
 * started activities from the shadows. Control files in _ctrl are written before the start so
 * start-up reads them, and a shutdown broadcast leaves a marker there. The profile tests log in
 * through LoginHomeJobTest and check both the screen and the user database.
 */
package com.taldetia.ezappframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezappframework.customwidgets.CustomListView;
import com.taldetia.prism.app.AppStart;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

/** The framework's jobs, reached as the app reaches them: its start, the options menu, intent actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class FrameworkJobsTest
{
	/**
	 * Prefix of every intent action the tests launch or expect, such as SHOW_LOGIN_SCREEN.
	 */
	private static final String PKG = "com.taldetia.ezprism.scskkamkt.";

	/** Each test has a new Application; the screens' static reference must not keep the last one. */
	@Before
	public void forgetLastApp()
	{
		com.taldetia.prism.app.PrismBaseActivity.prismApp = null;
	}

	private static EzAppFrameworkApplication app()
	{
		return (EzAppFrameworkApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Creates _ctrl under the external files dir on each call; tests put pending update files
	 * there and find the shutdown markers there.
	 */
	private static File controlDir()
	{
		File dir = new File(app().getExternalFilesDir(null), "_ctrl");
		dir.mkdirs();
		return dir;
	}

	/** Starts the app from the launcher, its user-data dir in place as the starter content leaves it; returns the screen the start-up opens. */
	static Intent startApp() throws Exception
	{
		new File(app().getExternalFilesDir(null), "_ud").mkdirs();
		AppStart.grantPermissions();
		AppStart.launch(AppStart.launcherIntent());
		// Waits with a bound of 20000 for the next screen; a null result means start-up opened
		// nothing, which the assert reports.
		Intent next = AppStart.nextStarted(20000);
		assertNotNull("the start-up opens no screen", next);
		return next;
	}

	static List<String> toastTexts()
	{
		List<String> texts = new ArrayList<>();
		// Texts come back in the order the toasts were shown, which the refusal test relies on
		// when it compares a list.
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
			texts.add(((TextView) toast.getView().findViewById(ViewIds.toastTextView)).getText().toString());
		return texts;
	}

	@Test
	public void appStartAppliesIndicationFilesAndRecordsShutdowns() throws Exception
	{
		String code = app().getAppCode().name();
		// The u0 and u2 files hold different dates, so the stored expiry shows which file was
		// applied.
		File ota = new File(controlDir(), code + "_update_u0.txt"), local = new File(controlDir(), code + "_update_u2.txt");
		Files.write(ota.toPath(), "AppExpDate=2031-05-06\n".getBytes(StandardCharsets.UTF_8));
		Files.write(local.toPath(), "AppExpDate=2032-01-02\n".getBytes(StandardCharsets.UTF_8));

		startApp();
		assertNotNull(app().getTypeface());
		assertNotNull(app().getAppVersion());
		// One pending file is applied per start, over-the-air first, and removed; the local one waits.
		assertFalse(ota.exists());
		assertTrue(local.exists());
		// The expiry comes from the over-the-air file.
		assertEquals("2031-05-06", app().getDatabase().getAppExpDate());
		// Date check with a valid expiry: today becomes the last valid date.
		String today = DateUtils.formatToday("yyyy-MM-dd");
		assertEquals(today, ((BaseApplication) app()).getValidityDate());
		assertEquals(today, app().getDatabase().getSubscriptionInfo("LastValidDate", ""));

		app().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		// Idling the main looper lets the shutdown receiver run before the markers are listed.
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one marker named with the app code and _APP_OFF_ is expected for the one
		// shutdown.
		String[] markers = controlDir().list((d, n) -> n.startsWith(code + "_APP_OFF_"));
		assertEquals(1, markers.length);
		assertNotNull(((BaseApplication) app()).getLastShutdownTime());
	}

	@Test
	public void expiredMarketAppSaysAnUpdateIsNeeded() throws Exception
	{
		// A u1 file whose expiry has already passed.
		Files.write(new File(controlDir(), app().getAppCode().name() + "_update_u1.txt").toPath(),
				"AppExpDate=2020-01-01\n".getBytes(StandardCharsets.UTF_8));
		Intent next = startApp();
		shadowOf(Looper.getMainLooper()).idle();
		// The failure message lists every toast that was shown.
		assertTrue(toastTexts().toString(), toastTexts().contains(app().getString(AppStringResourceIds.app_update_needed)));
		// A market app stays usable: the start-up goes on to the login screen.
		assertEquals(PKG + "SHOW_LOGIN_SCREEN", next.getAction());
		// The date check stops at the passed expiry: no validity date is set.
		assertNull(((BaseApplication) app()).getValidityDate());
	}

	@Test
	public void optionsMenuShowsTheAboutDialog() throws Exception
	{
		ActivityController<? extends Activity> login = AppStart.launch(startApp());
		View options = login.get().findViewById(ViewIds.optionsBtnId);
		assertEquals(View.VISIBLE, options.getVisibility());
		options.performClick();

		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		Menu menu = popup.getMenu();
		assertTrue(menu.findItem(ViewIds.about_menu_id).isVisible());
		// The placeholder and send-score items are absent from this build's menu altogether.
		assertNull(menu.findItem(ViewIds.placeholder_menu_id));
		assertNull(menu.findItem(ViewIds.send_score_menu_id));
		// The listener is called directly with the About item, as a tap on the popup would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(ViewIds.about_menu_id));

		PopupWindow about = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(about.isShowing());
		View content = about.getContentView();
		String title = ((TextView) content.findViewById(ViewIds.aboutDialogTitleId)).getText().toString();
		// The title is the app name, a space, then the version string formatted with
		// getAppVersion.
		assertEquals(app().getString(AppStringResourceIds.app_name) + " "
				+ String.format(app().getString(AppStringResourceIds.app_versionStrId), app().getAppVersion()), title);
		assertTrue(((TextView) content.findViewById(ViewIds.deviceSerialNumId)).getText().toString()
				.startsWith(app().getDeviceIdentifier()));
		// Market build: the school rows are hidden.
		assertEquals(View.GONE, content.findViewById(ViewIds.schoolNameId).getVisibility());

		content.findViewById(ViewIds.aboutCloseButtonId).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void appsListOpensTheStorePageOfATappedApp() throws Exception
	{
		startApp();
		ActivityController<? extends Activity> list = AppStart.launch(new Intent(PKG + "EZ_APPS_LIST_ACTIVITY"));
		CustomListView listView = (CustomListView) list.get().findViewById(ViewIds.listViewId);
		int count = listView.getAdapter().getCount();
		// At least six apps are listed, and the loop below checks that none is tagged with this
		// app's own code.
		assertTrue("apps listed: " + count, count >= 6);
		for (int i = 0; i < count; i++) {
			CustomListView.ListItem item = (CustomListView.ListItem) listView.getAdapter().getItem(i);
			assertFalse(app().getAppCode().equals(((com.taldetia.ezappframework.util.CustomListItem) item).getTag()));
		}
		// Tapping the first app opens a confirm popup; its positive button starts a view intent on
		// a store details page.
		listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		confirm.getContentView().findViewById(ViewIds.posButton).performClick();

		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString(), store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.taldetia."));
	}

	@Test
	public void dbViewerShowsTheRowsOfATable() throws Exception
	{
		startApp();
		// DB_TABLE_NAME picks the table whose rows the viewer shows; the title repeats that name.
		Intent intent = new Intent(PKG + "TEST_DB_VIEW").putExtra("DB_TABLE_NAME", "DeviceSubscriptionDbTable");
		ActivityController<? extends Activity> viewer = AppStart.launch(intent);
		assertEquals("DeviceSubscriptionDbTable", ((TextView) viewer.get().findViewById(ViewIds.table_title)).getText().toString());
		TableLayout table = (TableLayout) viewer.get().findViewById(ViewIds.data_table);
		// More than two rows are needed; the search skips row 0 and looks in each later row for a
		// cell reading DeviceId.
		assertTrue(table.getChildCount() > 2);
		boolean deviceIdRow = false;
		for (int r = 1; r < table.getChildCount(); r++) {
			TableRow row = (TableRow) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++)
				deviceIdRow |= "DeviceId".equals(((TextView) row.getChildAt(c)).getText().toString());
		}
		assertTrue(deviceIdRow);
	}

	/** Runs the main looper and the background tasks until the text shows, or 10 s pass. */
	private static void waitForText(TextView view, String text) throws InterruptedException
	{
		// At most 500 passes of 20 ms each, the 10 s bound; each pass idles the main looper so
		// posted results reach the view.
		for (int i = 0; i < 500 && !text.equals(view.getText().toString()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Compares once more so a timeout fails and shows the last text.
		assertEquals(text, view.getText().toString());
	}

	@Test
	public void usageChartLoadsMonthsAndShowsAPointsDetails() throws Exception
	{
		startApp();
		Activity chart = AppStart.launch(new Intent(PKG + "EZPRISM_DATA_CHART_VIEWER")).get();
		TextView month = (TextView) chart.findViewById(ViewIds.reportChartXaxisTitle);
		java.util.Calendar now = java.util.Calendar.getInstance();
		// The x-axis title first shows the current month and year.
		waitForText(month, DateUtils.getMonthYearLabel(now.get(java.util.Calendar.MONTH), now.get(java.util.Calendar.YEAR)));

		// The previous button moves the title back one month, and the chart stays open.
		chart.findViewById(ViewIds.prevButtonId).performClick();
		now.add(java.util.Calendar.MONTH, -1);
		waitForText(month, DateUtils.getMonthYearLabel(now.get(java.util.Calendar.MONTH), now.get(java.util.Calendar.YEAR)));
		assertFalse(chart.isFinishing());

		// A touch near a point opens the popup with the point's rows.
		View chartView = chart.findViewById(ViewIds.reportChart);
		PopupWindow details = null;
		// Sweeps 1280 by 800 in steps of 10, sending a touch-down at each point, until a popup is
		// showing.
		for (int x = 0; x < 1280 && details == null; x += 10)
			for (int y = 0; y < 800 && details == null; y += 10) {
				chartView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
				PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				if (latest != null && latest.isShowing())
					details = latest;
			}
		assertNotNull("no point answers a touch", details);
	}

	@Test
	public void baseScreenLocksOrientationAndSharesImagesThroughTheFileProvider() throws Exception
	{
		BaseActivity login = (BaseActivity) AppStart.launch(startApp()).get();
		// The base screen requests landscape orientation.
		assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, login.getRequestedOrientation());

		// Showing a drawable starts an image view intent whose content URI comes from the app's
		// file provider and grants read permission.
		login.showImageFromResource(DrawableIds.taldetia_logo);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertEquals("content", view.getData().getScheme());
		assertEquals("com.taldetia.ezprism.scskkamkt.fileprovider", view.getData().getAuthority());
		assertTrue(view.getData().getPath().endsWith("/taldetia_logo.png"));
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void credentialsPrompterFillsShowsAndReturnsItsFields() throws Exception
	{
		Activity login = AppStart.launch(startApp()).get();
		// An array so the dismiss lambda can set the flag.
		final boolean[] dismissed = { false };
		// Prefilled with ezMentor42 and secret; the password field starts masked.
		com.taldetia.ezappframework.customwidgets.TwoFieldInputPrompter prompt =
				new com.taldetia.ezappframework.customwidgets.TwoFieldInputPrompter(login,
						com.taldetia.ezappframework.updater.DisplayDimens.baseLogoSize,
						com.taldetia.ezappframework.updater.DisplayDimens.baseBannerHeight,
						AppStringResourceIds.wifiSettingsStrId, AppStringResourceIds.wifiSSIDStrId, AppStringResourceIds.wifiPasswordStrId,
						() -> dismissed[0] = true, "ezMentor42", "secret", true);
		prompt.showAtLocation(login.getWindow().getDecorView(), android.view.Gravity.CENTER, 0, 0);
		View content = prompt.getContentView();
		assertEquals(login.getString(AppStringResourceIds.wifiSettingsStrId), ((TextView) content.findViewById(ViewIds.textValue)).getText().toString());
		assertEquals(login.getString(AppStringResourceIds.wifiSSIDStrId), ((TextView) content.findViewById(ViewIds.firstFieldLabelId)).getText().toString());
		assertEquals("ezMentor42", ((TextView) content.findViewById(ViewIds.firstFieldTextId)).getText().toString());

		android.widget.EditText password = (android.widget.EditText) content.findViewById(ViewIds.secondFieldTextId);
		assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
		// The view button switches the field from masked text to shown text.
		content.findViewById(ViewIds.pwdViewButton).performClick();
		assertTrue(password.getTransformationMethod() instanceof android.text.method.HideReturnsTransformationMethod);

		password.setText("new-secret");
		// The positive button runs the dismiss callback, marks the prompt confirmed and keeps the
		// edited second field.
		content.findViewById(ViewIds.posButton).performClick();
		assertTrue(dismissed[0]);
		assertTrue(prompt.isConfirmed());
		assertEquals("new-secret", prompt.getSecondValue());
	}

	/** Logs in and opens Edit profile from the home screen's options menu. */
	private static Activity openProfile() throws Exception
	{
		Activity home = com.taldetia.prism.app.LoginHomeJobTest.home();
		home.findViewById(ViewIds.optionsBtnId).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		android.view.MenuItem edit = popup.getMenu().findItem(ViewIds.edit_profile_menu_id);
		assertTrue(edit.isVisible());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(edit);
		// The started intent must carry EZ_PROFILE_ACTIVITY, and the returned screen is launched
		// from it.
		Intent next = AppStart.nextStarted(2000);
		assertEquals(PKG + "EZ_PROFILE_ACTIVITY", next.getAction());
		return AppStart.launch(next).get();
	}

	@Test
	public void editProfileSavesTheLoggedInUsersNewName() throws Exception
	{
		Activity profile = openProfile();
		android.widget.EditText name = (android.widget.EditText) profile.findViewById(ViewIds.userNameTextId);
		// The logged-in user 501 starts with the name Student_501.
		assertEquals("Student_501", name.getText().toString());
		name.setText("Asha Rao");
		// The form shows the user's standard (5th, from IcSyStId 10105) and medium (other): on a device
		// the first layout reports them to the screen. Robolectric's spinner reports the hint already
		// inside setSelection(0), which clears them; report them again as the layout would.
		((android.widget.Spinner) profile.findViewById(ViewIds.standardSpinnerId)).setSelection(3);
		((android.widget.Spinner) profile.findViewById(ViewIds.mediumSpinnerId)).setSelection(3);
		// A valid save finishes the screen and updates both the current user in memory and the row
		// in the user database.
		profile.findViewById(ViewIds.saveButtonId).performClick();
		assertTrue(profile.isFinishing());
		com.taldetia.prism.app.EzPrismApp app = com.taldetia.prism.app.LoginHomeJobTest.app();
		assertEquals("Asha Rao", app.getCurrentUser().getUserName());
		assertEquals("Asha Rao", app.getDbHelper().getUserInfo(501).getUserName());
	}

	@Test
	public void editProfileRefusesInvalidFieldsAndSavesNothing() throws Exception
	{
		Activity profile = openProfile();
		android.widget.EditText name = (android.widget.EditText) profile.findViewById(ViewIds.userNameTextId);
		android.widget.Spinner standard = (android.widget.Spinner) profile.findViewById(ViewIds.standardSpinnerId);
		View save = profile.findViewById(ViewIds.saveButtonId);
		String nameLabel = app().getText(AppStringResourceIds.userNameLabelStrId).toString();
		// Toasts already shown are skipped, so only those from these saves are compared.
		int shown = toastTexts().size();
		// An empty name; a name under 5 characters; a name but no standard (the hint row).
		name.setText("");
		save.performClick();
		name.setText("Asha");
		save.performClick();
		name.setText("Asha Rao");
		standard.setSelection(0);
		save.performClick();
		// For a scholarship every field is filled, but the mobile number is confirmed wrongly.
		standard.setSelection(3);
		((android.widget.Spinner) profile.findViewById(ViewIds.mediumSpinnerId)).setSelection(3);
		((android.widget.CheckBox) profile.findViewById(ViewIds.considerForScholarshipCheckboxId)).setChecked(true);
		((android.widget.Spinner) profile.findViewById(ViewIds.userGenderSpinnerId)).setSelection(1);
		// Every info field except the name gets the same ten digits; the confirmation then swaps
		// the last two, so only the mobile check fails.
		for (com.taldetia.ezappframework.util.UserInfoHelper.eUserInfoItems item : com.taldetia.ezappframework.util.UserInfoHelper.eUserInfoItems.values())
			if (item.getEditTextId() != ViewIds.userNameTextId)
				((TextView) profile.findViewById(item.getEditTextId())).setText("9876543210");
		((TextView) profile.findViewById(ViewIds.confirmMobileNumTextId)).setText("9876543201");
		save.performClick();

		List<String> expected = new ArrayList<>();
		expected.add(String.format(app().getText(AppStringResourceIds.enterValidDataStrId).toString(), nameLabel));
		expected.add(String.format(app().getText(AppStringResourceIds.inputTooShortStrId).toString(), nameLabel, 5));
		expected.add(String.format(app().getText(AppStringResourceIds.selectValidDataStrId).toString(),
				app().getText(AppStringResourceIds.standardLabelStrId).toString()));
		expected.add(app().getString(AppStringResourceIds.mobileNumIncorrectStrId));
		// The four toasts must appear in this order: empty name, name shorter than 5, no standard,
		// mobile mismatch.
		assertEquals(expected, toastTexts().subList(shown, toastTexts().size()));
		assertFalse(profile.isFinishing());
		// Nothing was saved, so the stored name is still Student_501.
		assertEquals("Student_501", com.taldetia.prism.app.LoginHomeJobTest.app().getDbHelper().getUserInfo(501).getUserName());
	}
}
