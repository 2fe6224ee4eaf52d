package com.taldetia.prism.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezappframework.customwidgets.CustomListView;
import com.taldetia.ezappframework.customwidgets.HorizontalScrollableButtonBar;
import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.util.EzAppLibraryConstants;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.IconListItem;
import com.taldetia.prism.app.util.PrismAppDataUtils;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.util.PrismUserActionLogs;

import java.io.File;
import java.util.ArrayList;

/**
 * Login screen with one button per standard, the user list for the selected standard and an
 * optional semester choice. Tapping a user logs them in and opens the home screen or, in kiosk
 * mode, the games.
 */
public class EzPrismLoginScreenActivity extends PrismBaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, HorizontalScrollableButtonBar.OnButtonClickListener {

	// Debugging options
	public static final PrismDebugUnit.eDebugOptionInClass DEBUG_OPTION =
		PrismDebugUnit.eDebugOptionInClass.EzPrismLoginScreenActivity;


	private RadioGroup semesterGroup = null;
	private IconListItem selectedItem = null;


	/** Message handler used for custom messages */
	private Handler handler2 = new Handler() {

		// Runs on the thread that created this activity, so list building posted from onCreate
		// runs only after onCreate has returned.
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			// Build and display the standard and user lists
			case 1039: {
				displayStandardAndUserList();
				break;
			}

			// The user list has changed: repopulate it
			case 1040: {
				// The changed flag is cleared even when no current standard is set, so a null
				// standard skips the repopulate for good.
				String currStd = prismApp.getSelectedStandard();

				if (currStd != null) {
					populateUserList(currStd);
				}
				prismApp.clearUserInfoChanged();
				break;
			}
			default:
				break;
			}// switch

			super.handleMessage(msg);
		}
	};

	/**
	 * Rebuilds the bar from scratch and selects the current standard's button only if that
	 * standard is in the list. A standard that fails to add is logged and skipped; the rest are
	 * still added.
	 */
	private void addStandardButtons(String[] stdList, HorizontalScrollableButtonBar buttonBar,
			String currStd) {
		boolean isUserStdFound = false;
		String stdName = null;

		buttonBar.setOnButtonClickedListener(this);
		buttonBar.clearButtons();

		for (int i = 0; i < stdList.length; i++) {
			try {
				stdName = stdList[i];
				buttonBar.addButton(this, prismApp.getChapterIndexOf(stdName), prismApp.getSubjectIndex(stdName));

				// The button is already added before this comparison, so a failure here does not
				// remove it.
				if (stdName.compareTo(currStd) == 0) {
					isUserStdFound = true;
				}
			} catch (Exception e) {
				String msg = "Could not add " + stdList[i] + " to the standards list: " + e.getMessage();

				PrismDebugUnit.logDebugForced(DEBUG_OPTION, "createStandardList", msg, true);
			}
		}// for

		if (isUserStdFound) {
			buttonBar.selectButtonByTag(prismApp.getSubjectIndex(currStd), true);
		}
	}

	private void displayStandardAndUserList() {

		try {
			// Layout for the buttons
			LinearLayout buttonBarLayout = (LinearLayout) findViewById(R.id.buttonBarParentId);

			// The button bar itself!
			HorizontalScrollableButtonBar buttonBar = (HorizontalScrollableButtonBar) this
					.findViewById(R.id.standards_list);

			buttonBar.initButtonBar(this, LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL,
					DisplayDimens.iconSize, DisplayDimens.iconSize, true, false);

			// Populate the buttons, if there are valid list items!
			String[] stdList = prismApp.getStandardNames();

			// With zero or one standard the bar is hidden and a plain label is shown instead. A
			// null list throws and ends in the not-configured toast below.
			if (stdList.length > 1) {
				addStandardButtons(stdList, buttonBar, prismApp.getSelectedStandard());
				setTitle(R.string.selectUserStdNameStrId);
			} else {
				// No need of a button bar if there is only one standard
				buttonBar.setVisibility(View.GONE);

				TextView stdTv = (TextView) this.findViewById(R.id.stdLabelId);

				stdTv.setText(prismApp.getSelectionTitle());
				stdTv.setVisibility(View.VISIBLE);

				setTitle(R.string.selectUsernameStrId);
			}// else more than one standard

			// The radio buttons for semester selection
			RadioButton rbtn = (RadioButton) this.findViewById(R.id.firstSemRadioId);
			rbtn.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12);
			rbtn.setTextColor(Color.YELLOW);

			rbtn = (RadioButton) this.findViewById(R.id.secondSemRadioId);
			rbtn.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12);
			rbtn.setTextColor(Color.YELLOW);

			// Must be assigned before populateUserList below, which dereferences it without a null
			// check when semester selection is enabled.
			semesterGroup = (RadioGroup) this.findViewById(R.id.semRadioGroupId);
			restoreSemesterSelection();

			// The user group / list
			CustomListView userList = (CustomListView) this.findViewById(R.id.listViewId);
			userList.setBackgroundResource(android.R.color.transparent);

			userList.setOnItemClickListener(this);
			userList.setOnItemLongClickListener(this);

			// Populate the given user list
			populateUserList(prismApp.getSelectedStandard());

			// Show the home screen directly when the first time settings are pending
			if (prismApp.isFirstTimeSettingsPending()) {
				// Uses the same request code as a normal login. onActivityResult then marks the
				// first-time settings as shown and finishes this screen.
				startActivityForResultAction("com.taldetia.ezprism.scskkamkt.SHOW_HOME_SCREEN",
						100471);
			}

			PrismDebugUnit.logDebugForced(DEBUG_OPTION, "displayStandardAndUserList", "Completed", true);

		} catch (Exception e) {
			PrismDebugUnit.logDebugError(DEBUG_OPTION, "displayStandardAndUserList", e.getMessage(), e);

			prismApp.showTypedToast(R.string.appNotConfigured, true,
					EzAppLibraryConstants.eToastType.Error);
		}
	}// displayStandardAndUserList()

	/**
	 * Logs in the given user and opens the home screen or the games.
	 * @param currItem current user whose credentials are being entered
	 * @param isShortTouch Short touch of list item or a long touch
	 * @return true when an activity was launched for the user
	 */
	private boolean loginUser(IconListItem currItem, boolean isShortTouch) {
		boolean displayed = false;

		try {

			String subject = currItem.getLabel();
			PrismDebugUnit.logDebug(DEBUG_OPTION, "loginUser", "User name item touched :: " + subject);

			final int gradeId = currItem.getIconId();

			// An invalid user falls through with displayed still false, so the caller shows the
			// no-subjects toast.
			boolean validUser = prismApp.setCurrentUser(gradeId);
			if (validUser) {

				// Update the semester for the given user
				if ((semesterGroup != null) && (semesterGroup.getVisibility() == View.VISIBLE)) {

					int radioBtnId = semesterGroup.getCheckedRadioButtonId();

					// Any checked id other than the first radio button, including -1 when none is
					// checked, maps to semester Two.
					ContentFileManagerUtils.eSemester semester = ((radioBtnId == R.id.firstSemRadioId) ?
							ContentFileManagerUtils.eSemester.One : ContentFileManagerUtils.eSemester.Two);
					prismApp.setSemester(semester);
				}

				if (prismApp.isHomeScreenEnabled()) {
					Bundle myExtras = null;

					String msg = "User home activity launched :: " + subject;

					// A short touch reopens the last visited topic. A long touch passes null
					// extras and opens the plain home screen.
					if (isShortTouch) {
						// Set the extras for opening directly the last visited topic
						myExtras = new Bundle();
						myExtras.putBoolean(EzPrismHomeScreenActivity.OpenLastVisitedTopicParam, true);
					}

					PrismDebugUnit.logDebug(DEBUG_OPTION, "loginUser", msg);

					startActivityForResultWithExtras("com.taldetia.ezprism.scskkamkt.SHOW_HOME_SCREEN",
							100471, myExtras);

				} else {
					// With no home screen and no kiosk mode nothing is launched, and false is
					// returned.
					if (!prismApp.isDeviceManagerActive()) {
						return displayed;
					}
					startActivityForResultAction("com.taldetia.ezprism.scskkamkt.EZ_PRISM_GAMES",
							100571);
				}

				// Reached only after a launch call returns without throwing.
				displayed = true;
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(DEBUG_OPTION, "loginUser", e.getMessage(), e);
		}

		return displayed;
	}// loginUser()

	/**
	 * Logs and leaves the list view untouched when the standard has no user list. Semester
	 * settings are refreshed before visibility is decided, so switching standards can show or hide
	 * the radio group.
	 */
	private void populateUserList(String stdName) {

		ArrayList<CustomListView.ListItem> userList = prismApp.selectStandard(stdName);
		if (userList != null) {
			prismApp.updateSemesterSelection();

			if (prismApp.hasBothSemesters()) {
				semesterGroup.setVisibility(View.VISIBLE);
				restoreSemesterSelection();
			} else if (semesterGroup != null) {
				semesterGroup.setVisibility(View.GONE);
			}

			// The user group / list
			CustomListView userListView = (CustomListView) findViewById(R.id.listViewId);
			// Items are drawn in yellow with the default user icon at the display-scaled list icon
			// size.
			userListView.setItems(userList, 3, 18, false,
					Color.YELLOW,
					R.drawable.user, DisplayScale.listIconWidth, DisplayScale.listIconHeight);

		} else {
			PrismDebugUnit.logDebugForced(DEBUG_OPTION, "populateUserList",
					"userList is null for standard = " + stdName, true);
		}
	}

	/**
	 * Restores/retrieves the last semester selected by the user.
	 */
	private void restoreSemesterSelection() {
		ContentFileManagerUtils.eSemester semester = prismApp.getSemester();
		// Any semester other than One checks the second radio button. The caller must have
		// assigned semesterGroup first.
		semesterGroup.check(semester.compareTo(ContentFileManagerUtils.eSemester.One) == 0 ?
				R.id.firstSemRadioId : R.id.secondSemRadioId);
	}

	/**
	 * Shows the user list creating status.
	 * @param userListExists Whether the user list exists currently or not
	 */
	private void showUserListStatus(boolean userListExists) {

		if (userListExists) {
			// Indicate that the user list is being created
			setTextById(null, R.string.userListBeingCreatedStrId);

			// Build the lists and populate the UI
			handler2.sendEmptyMessage(1039);

		} else {
			setTextById(null, R.string.userListNotAvailableStrId);
		}
	}

	/**
	 * Opens the TTS settings on the device
	 */
	private void openTtsSettings() {
		Intent intent = new Intent();
		intent.setAction("com.android.settings.TTS_SETTINGS");
		// Opens the settings screen in its own task rather than on top of this activity's task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}


	@Override
	public void onButtonClick(int i) {
		try {
			String stdName = prismApp.getStandardNameById(i);

			if (stdName != null) {
				populateUserList(stdName);
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(DEBUG_OPTION, "onItemLongClick", e.getMessage(), e);
		}

	}

	@Override
	protected void addExpansionMenuOptions(Menu menu, int groupId, int userMenuStart) {

		// Add the TTS settings option only for this app code
		if (prismApp.getAppCode().name().equals(EzAppsCommonConstants.eEzAppCodes.EzPrismScsKkaMkt.name())) {
			menu.add(groupId, R.id.tts_settings_menu_id, userMenuStart, R.string.ttsSettingsMenuTitleStrId);
		}
	}

	@Override
	public void onConfirmationResult(boolean isYes, int requestCode) {

		// This request code is the close confirmation shown from onBackPressed. "No" leaves the
		// screen as it is.
		if (requestCode == 100371) {
			if (isYes) {
				PrismUserActionLogs.logAppState(UserActionDefinitions.eUserActionState.End);
				// Lock task is released before finishing so the device is not left pinned.
				setLockTask(false);
				finish();
			}
		} else {
			super.onConfirmationResult(isYes, requestCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Both the home screen and the games can change users, so settings are refreshed after
		// either one returns.
		if ((requestCode == 100471) ||
				(requestCode == 100571)) {

			// Refresh the settings after returning from the home screen or the games
			prismApp.logoutUser();
			prismApp.refreshLocale();

			if (prismApp.isUserInfoChanged()) {
				// The user list has changed. Hence we need to regenerate it!
				handler2.sendEmptyMessage(1040);
			}
		}

		if (requestCode == 100471) {

			// Only the first-time run ends here: the screen closes once the settings screen
			// returns.
			if (prismApp.isFirstTimeSettingsPending()) {
				// Mark the first time settings as shown
				prismApp.setFirstTimeSettingsShown();

				// Now exit the entire app
				finish();
			}

		}// if (requestCode == 100471)
		else {
			// Games results also reach the base class, after the refresh above. Home screen
			// results never do.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}// onActivityResult()


	@Override
	public void onBackPressed() {

		// A back press that closes a popup is consumed and does nothing else.
		boolean isDialogDismissed = dismissPopup();

		// Show the confirmation dialog only when no popup view was dismissed
		if (!isDialogDismissed) {
			// Do not ask to confirm when in kiosk mode, unless allowed
			if ((!PrismBaseActivity.prismApp.isDeviceManagerActive()) ||
					(PrismBaseActivity.prismApp.isCloseConfirmationAllowed())) {

				showConfirmationWithResId(getRootView2(),
						R.string.app_name, R.string.app_close_confirm,
						100371);
			}
		}
	}

	@Override
	protected boolean isFeatureEnabled() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		boolean isSuccess = false;

		try {
			super.onCreate(savedInstanceState);

			PrismDebugUnit.logDebug(DEBUG_OPTION, "onCreate", "Received");

			boolean userListExists = prismApp.isAppUsable();

			// Display the main activity
			setContentView(R.layout.login_layout);

			showUserListStatus(userListExists);

			if (userListExists) {
				prismApp.loadTtsWordLists();
			}//if (userListExists)

			// Install the watchdog if the OS level is KitKat and the
			// watchdog app is not available in the device
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
				// Outside kiosk mode the watchdog is treated as installed, so installation happens
				// only on KitKat in kiosk mode.
				boolean isWdInstalled = prismApp.isDeviceManagerActive() ?
						EzAppRelatedUtils.isAppInstalled(this, EzAppsCommonConstants.eEzAppCodes.EzWatchServiceApp) : true;

				// Proceed with install if the watch dog is not in the device
				if (!isWdInstalled) {
					// Watch dog installation sub-folder
					File apkFile = new File(PrismAppDataUtils.getDataDir(),
							EzMentorLinkConstants.eXferDataDir.APK.getCodeName());
					// Without a data directory, the installer folder is looked up under the work
					// directory instead.
					if (!PrismAppDataUtils.isDataDirPresent()) {
						apkFile = new File(PrismAppDataUtils.getWorkDir(), "_a1");
					}

					if (apkFile.isDirectory()) {
						installSpecificApplication(EzAppsCommonConstants.eEzAppCodes.EzWatchServiceApp,
								apkFile.getAbsolutePath());
					} else {
						String msg = "APK file path " + apkFile.getAbsolutePath() +
								" for ezWatchService does not exist";
						PrismDebugUnit.logDebug(DEBUG_OPTION, "onCreate", msg);
					}
				}// Install the watch Dog
			}// Install the Watchdog

			// A missing user list counts as a failed start and shows the not-configured toast,
			// even though the layout is displayed.
			isSuccess = userListExists;

		} catch (Exception e) {
			PrismDebugUnit.logDebugError(DEBUG_OPTION, "onCreate", e.getMessage(), e);
		}

		if (isSuccess) {
			PrismDebugUnit.logDebug(DEBUG_OPTION, "onCreate", "Completed");
		} else {
			prismApp.showTypedToast(R.string.appNotConfigured, true, EzAppLibraryConstants.eToastType.Error);
		}
	}// onCreate


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean displayed = false;

		try {
			// Only handle the selection once the user list exists
			if (prismApp.isAppUsable()) {
				CustomListView subjectsView = (CustomListView) parent;
				selectedItem = (IconListItem) subjectsView.getItemAtPosition(position);

				displayed = loginUser(selectedItem, true);
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(DEBUG_OPTION, "onItemClick", e.getMessage(), e);
		}

		// If nothing could be opened for the user, then display user message!
		if (!displayed) {
			prismApp.showTypedToast(R.string.noSubjectsMessageId, true,
					EzAppLibraryConstants.eToastType.Error);
		}
	}//onItemClick()


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean displayed = false;

		try {
			// Only handle the selection once the user list exists
			if (prismApp.isAppUsable()) {
				CustomListView gradeList = (CustomListView) parent;
				selectedItem = (IconListItem) gradeList.getItemAtPosition(position);

				displayed = loginUser(selectedItem, false);
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(DEBUG_OPTION, "onItemLongClick", e.getMessage(), e);
		}

		// If nothing could be opened for the user, then display user message!
		if (!displayed) {
			prismApp.showTypedToast(R.string.noSubjectsMessageId, true,
					EzAppLibraryConstants.eToastType.Error);
		}

		// Always consumes the long click, so onItemClick is not also fired for the same touch.
		return true;
	}//onItemLongClick()


	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean handled = true;

		if (item.getItemId() == R.id.tts_settings_menu_id) {
			openTtsSettings();
		} else {
			handled = super.onMenuItemClick(item);
		}

		return handled;
	}


	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}// onRestoreInstanceState()


	/**
	 * Persist additional data applicable to the Activity as required.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("AnimationStatus", 1012);
	}

}// class EzPrismLoginScreenActivity
