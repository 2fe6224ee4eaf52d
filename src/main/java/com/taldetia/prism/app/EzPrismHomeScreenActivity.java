/*
 * Runs the app's home screen: it builds the layout, shows or hides optional buttons, and sends
 * each button press to the subject list, the performance report, games or an impact-evaluation
 * quiz. The numbers passed along with each view are the values that onClick and onLongClick switch
 * on through the view's tag. In mentor mode the home layout is skipped: the subject list opens at
 * once, and this activity finishes when that list returns. A long press on the title icon opens a
 * credentials dialog kept in credentialsDialog; onDismiss reads it, saves the credentials and
 * starts an update. The expansion menu adds Wi-Fi and voice-data options, and when a voice-data
 * download returns, a toast asks the user to turn Wi-Fi off.
 */
package com.taldetia.prism.app;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.prism.database.UserDbHelper;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants;
import com.taldetia.ezappframework.customwidgets.CustomPopupWindow;
import com.taldetia.ezappframework.customwidgets.MultiImageButton;
import com.taldetia.ezappframework.customwidgets.TwoFieldInputPrompter;
import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.util.EzAppLibraryConstants;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customviews.reportview.ReportUtils;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.mw.util.PrismMwConstants;
import com.taldetia.prism.mw.util.PrismUserActionLogs;

/**
 * Home page of EzPrism.
 */

public class EzPrismHomeScreenActivity extends PrismBaseActivity implements PopupWindow.OnDismissListener 
{
	/**
	 * Class-specific option passed to every PrismDebugUnit logging call in this activity.
	 */
	public static final PrismDebugUnit.eDebugOptionInClass debugOption16 = PrismDebugUnit.eDebugOptionInClass.EzPrismHomeScreenActivity;

	/**
	 * Set when the credentials case of onLongClick runs, read by onDismiss when the dialog closes,
	 * and reset to null there.
	 */
	private TwoFieldInputPrompter credentialsDialog = null;

	/**
	 * Intent parameter Key-value for opening last-visited Topic 
	 */
	public static String OpenLastVisitedTopicParam= "OpenLastVisitedTopic";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			PrismDebugUnit.logDebug(debugOption16, "onCreate", "started");
			super.onCreate(savedInstanceState);
			PrismDebugUnit.logDebug(debugOption16, "onCreate", "Received");

			// In mentor mode the method returns before setContentView, so no home buttons exist;
			// onActivityResult finishes the activity when the subject list returns.
			if( prismApp.isMentorMode2() )
			{
				startMentorTrainingSession();
				return;
			}

			// Any earlier HomeScreen action is closed before a new Start is logged.
			setUserAction( UserActionDefinitions.eUserActionType.HomeScreen, UserActionDefinitions.eUserActionState.End );
			PrismUserActionLogs.logAction(UserActionDefinitions.eUserActionType.HomeScreen, UserActionDefinitions.eUserActionState.Start);

			prismApp.prepareHomeScreen();
			setContentView(R.layout.home_screen);
			View view = View.inflate(this, R.layout.home_screen_title_button_view, null);
			setTitleFromResource(view, R.string.home_screen_title);

			// The title icon gets a long-click handler only when mirror credentials are enabled;
			// tag 1222 selects the credentials dialog case in onLongClick.
			if( prismApp.isMirrorCredentialsEnabled() )
			{
				final ImageButton   titleIconButton = (ImageButton) findViewById(R.id.titleIconId);
				if( titleIconButton != null )
				{
					titleIconButton.setLongClickable(true);
					titleIconButton.setTag(Integer.valueOf(1222));
					titleIconButton.setOnLongClickListener(this);
				}
			}

			// The NMMS button is bound whether or not content exists, and its visibility then
			// follows hasNmmsContent.
			ImageButton btnView = findImageButtonIn(view, R.id.nmmsBtnId, 1224, this, prismApp.hasNmmsContent());
			btnView.setVisibility(prismApp.hasNmmsContent() ? View.VISIBLE : View.GONE);

			// The games button is animated only for the EzPrism app code; for any other app code
			// it is hidden.
			configureGamesButton (prismApp.getAppCode().equals( EzAppsCommonConstants.eEzAppCodes.EzPrism));

			// Each evaluation quiz button is made visible only when its subject's prompt is due;
			// otherwise it keeps the visibility given in the layout.
			if( prismApp.shouldShowEvalPrompt("English") != false )
			{
				showViewById(R.id.englishImpactEvalQuizBtnId, 1225);
			}

			if( prismApp.shouldShowEvalPrompt("Mathematics") != false )
			{
				showViewById(R.id.mathImpactEvalQuizBtnId, 1226);
			}

			disableImageButton(R.id.logoIconId);
			findAndBindViewById(R.id.studyIconId, 1219);
			findAndBindViewById(R.id.testIconId, 1220);
			// The report icon also takes a long press, which shows the performance snapshot popup
			// instead of the full report.
			findAndBindViewById(R.id.reportIconId, 1221).setOnLongClickListener(this);

			// restoreLastVisitedTopic returns -1 when there is nothing to restore, in which case
			// the home screen stays as it is.
			if( getIntent().getBooleanExtra(OpenLastVisitedTopicParam,false) == true )
			{
				if( prismApp.restoreLastVisitedTopic() != -1 )
				{
					displayLastVisitedTopic();
					PrismUserActionLogs.logActionWithDetails(UserActionDefinitions.eUserActionType.LastVisitedTopic,
							UserActionDefinitions.eUserActionState.Start,
							new String[]{
									String.valueOf( prismApp.getSubjectId() ),
									String.valueOf( prismApp.getChapterId() ),
									String.valueOf( prismApp.getTopicId() ) } );
				}
			}
		}
		catch(Exception e)
		{
			// Any exception is logged and swallowed, so the activity stays open with whatever
			// setup finished before the failure.
			PrismDebugUnit.logDebugError( debugOption16, "onCreate", e.getMessage(), e );
		}
		return;
	}

	/**
	 * This function used to configure the Games button, if enabled, 
	 * then setup layout parameter, animated images and start the animation
	 * @param enabled
	 */
	private void configureGamesButton(boolean enabled)
	{
		// Binding happens before the enabled check, so the button carries tag 1223 in both cases.
		MultiImageButton gamesBtn = (MultiImageButton)findAndBindViewById(R.id.gamesBtnId, 1223);
		if( gamesBtn == null )
			return;

		if( enabled )
		{
			// This can scale image with contents retained 
			gamesBtn.setAdjustViewBounds(true);
			gamesBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			// Setting the layout parameters
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayScale.iconSize, DisplayScale.iconSize);
			params.rightMargin = DisplayScale.iconMargin;
			gamesBtn.setLayoutParams(params);
			gamesBtn.setPadding(0,0, 0,0);
			gamesBtn.addImage(R.drawable.kannada_spelling_bee_1);
			gamesBtn.addImage(R.drawable.spelling_bee_a);
			gamesBtn.addImage(R.drawable.addition);
			// A delay of 0 starts cycling through the three images added above at once.
			gamesBtn.startAnimationDelayed(0);
		}
		else
		{
			gamesBtn.setVisibility(View.GONE);
		}
		return;
	}

	/**
	 * This function will show view with specified id and set on-click listener
	 * @param viewId
	 * @param idNumber
	 */
	private void showViewById(int viewId, int idNumber)
	{
		// A view that is not found is silently skipped.
		View view = findAndBindViewById(viewId, idNumber);
		if( view != null  )
		{
			view.setVisibility(View.VISIBLE);
		}

		return;
	}

	/**
	 * This function would start Mentor Training session. 
	 * @return true
	 */
	private boolean startMentorTrainingSession()
	{
		// The caller ignores the returned true.
		prismApp.switchStandard();
		prismApp.setAppMode(PrismMwConstants.eMode.eStudy);
		showResumeTopicText(true);
		// Request code 101471 is shared with normal subject-list launches; onActivityResult checks
		// mentor mode to decide whether to finish.
		startActivityForResultAction("com.taldetia.ezprism.scskkamkt.SHOW_SUBJECT_LIST", 101471);

		setUserAction( UserActionDefinitions.eUserActionType.MentorTrainingSesion, UserActionDefinitions.eUserActionState.End );
		PrismUserActionLogs.logActionWithDetails(UserActionDefinitions.eUserActionType.MentorTrainingSesion,
				UserActionDefinitions.eUserActionState.Start,
				new String[]{
						String.valueOf( prismApp.getSubjectId() ),
						String.valueOf( prismApp.getChapterId() ),
						String.valueOf( prismApp.getTopicId() ) } );

		return true;
	}

	/**
	 * Open Android speech TTS engine for downloading voice data files.
	 */
	private void launchTtsDataInstall()
	{
		Intent intent = new Intent();
		intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		// Request code 101971 brings the result back to onActivityResult, which then checks
		// whether Wi-Fi is still on.
		startActivityForResult(intent, 101971);
	}

	/**
	 * Open the device's WiFi settings activity.
	 */
	private void openWifiSettings()
	{
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_WIFI_SETTINGS);
		startActivity(intent);
		return;
	}

	/**
	 * This function, to display last visited Topic 
	 */
	private void displayLastVisitedTopic()
	{
		PrismDebugUnit.logDebug(debugOption16, "onCreate", "displayLastVisitedTopic started");
		// A topic id of -1 means there is no topic to open, so nothing is launched.
		if( prismApp.getTopicId() == -1 )
			return;

		prismApp.setAppMode(PrismMwConstants.eMode.eStudy);
		// This flag keeps onResume from hiding the resume-topic text.
		prismApp.setOpenLastVisitedTopic(true);

		showResumeTopicText(false);
		startActivityForResultAction("com.taldetia.ezprism.scskkamkt.SHOW_SUBJECT_LIST", 101471);
	}

	@Override
	public boolean onLongClick(View v)
	{
		try
		{
			// The tag holds the numeric id given when the view was bound, for example 1221 for the
			// report icon.
			int     idNumber = (Integer)v.getTag();

			switch( idNumber )
			{
				case 1221:
					UserDbHelper userDbHelper = prismApp.getDbHelper();
					// The database version is passed to the snapshot as the current class.
					int currentClass = prismApp.getDatabaseVersion();
					String currentSubjectTitle = prismApp.getUserPrefix();

					// True only for the EzPrism app code; it is passed to the snapshot as the
					// report-card flag.
					boolean isUserReportCard = prismApp.getAppCode().equals( EzAppsCommonConstants.eEzAppCodes.EzPrism);
					PopupWindow popup = CustomPopupWindow.createWithRows(
							this, /* context */
							( currentSubjectTitle + " :: " + getText(R.string.perfDetailsStrId) ),
							ReportUtils.createPerfSnapshotForDisplay(this /* context */,
									userDbHelper,
									currentClass, /* Current Class */
									currentSubjectTitle, /* SubjectTitle */
									prismApp.getYearRange(ContentFileManagerUtils.eSemester.One), /* Semester 1 */
									prismApp.getYearRange(ContentFileManagerUtils.eSemester.Two), /* Semester 2 */
									isUserReportCard ),
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							R.drawable.about_dialog_bgnd,
							0.7f,
							1,
							0 );
					// The popup is centred on the activity's root view with no offset.
					popup.showAtLocation(getRootView2(), Gravity.CENTER, 0, 0);
					break;

				case 1222:
					credentialsDialog = new TwoFieldInputPrompter(
							this, /* context */
							DisplayDimens.baseLogoSize,
							DisplayDimens.baseBannerHeight,
							R.string.EzMirrorUserCredentialsStrId,
							R.string.userIDStrId,
							R.string.passwordStrId,
							this /* onDismiss Listener */,
							prismApp.getMirrorUserId(),
							prismApp.getMirrorPassword(),
							true );
					credentialsDialog.showAtLocation(getRootView2(), Gravity.CENTER, 0, 0);
					break;
			}
		}
		catch(RuntimeException theExp)
		{
			PrismDebugUnit.logDebugError( debugOption16, "onLongClick", theExp.getMessage(), theExp );
		}
		catch(Exception theExp)
		{
			PrismDebugUnit.logDebugError( debugOption16, "onLongClick", theExp.getMessage(), theExp );
		}
		// Returns true for every tag, so the long press is consumed even when no case matches.
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// Only the two items added in addExpansionMenuOptions are handled here; any other item
		// goes to the base class.
		if (item.getItemId() == R.id.connect_to_internet_menu_id)
		{   // bring up Wi-Fi network selection for an Internet connection
			openWifiSettings();
		}
		else if (item.getItemId() == R.id.tts_download_voicedata_menu_id)
		{   // download the speech synthesis voice data files
			launchTtsDataInstall();
		}
		else
		{
			return super.onMenuItemClick(item);
		}
		return true;
	}

	/**
	 * Add menu option items hidden behind the expansion arrow
	 */
	@Override
	protected void addExpansionMenuOptions(Menu menu, int menuType, int idBase)
	{
		// Both items share menuType and take consecutive orders idBase and idBase + 1, so Wi-Fi
		// comes first.
		if (prismApp.isOnlineMenuEnabled())
		{
			// add a menu option to bring up an Internet connection dialog
			menu.add(menuType, R.id.connect_to_internet_menu_id, idBase, R.string.connectToInternetMenuTitleStrId);
			// add a menu option to download the speech synthesis voice data files
			menu.add(menuType, R.id.tts_download_voicedata_menu_id, idBase + 1, R.string.ttsDownloadVoiceDataMenuTitleStrId);
		}
		return;
	}

	@Override
	public void onClick(View v)
	{
		int bID = (Integer)v.getTag();
		switch( bID )
		{
			case 1224:
				if( prismApp.getLanguageCode().equals("kn") != false )
					showImageFromResource(R.drawable.nmms_scheme_info_ka);
				else
					showImageFromResource(R.drawable.nmms_scheme_info);
				break;

			case 1219:
			case 1220:
				// Tag 1219 opens the subject list in study mode and tag 1220 in quiz mode; both
				// use the same action and request code.
				PrismMwConstants.eMode mode = (bID == 1219)? PrismMwConstants.eMode.eStudy : PrismMwConstants.eMode.eQuiz;
				((EzPrismApp)getApplication()).setAppMode(mode);
				startActivityForResultAction("com.taldetia.ezprism.scskkamkt.SHOW_SUBJECT_LIST", 101471);
				break;

			case 1221:
				UserDbHelper userDbHelper = prismApp.getDbHelper();
				// A -1 subject is passed to ask about all subjects; if the current user has taken
				// no tests, an error toast is shown and the report is not opened.
				if(userDbHelper.isSubjectUnused(prismApp.getCurrentUser().getRollNumber(), -1) != false)
				{
					prismApp.showTypedToast(R.string.noTestsTakenStrId, true, EzAppLibraryConstants.eToastType.Error );
					break;
				}

				((EzPrismApp)getApplication()).setAppMode(PrismMwConstants.eMode.eReport);
				startActivity(new Intent("com.taldetia.ezprism.scskkamkt.SHOW_PERF_REPORT_VIEW"));
				break;

			case 1223:
				startActivityAction("com.taldetia.ezprism.scskkamkt.EZ_PRISM_GAMES");
				break;

			case 1225:
				prismApp.startImpactEvalQuiz("English", this);
				break;

			case 1226:
				prismApp.startImpactEvalQuiz("Mathematics", this);
				break;

			// Tags not handled here, such as those of base-class buttons, are passed to the base
			// class.
			default:
				super.onClick(v);
				break;
		}
		return;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Outside mentor mode the result from the subject list is ignored, and the user returns to
		// the home screen.
		if( requestCode == 101471 )
		{
			if( prismApp.isMentorMode2() )
			{
				finish();
			}
		}
		else if( requestCode == 101971 )
		{
			// After a voice-data download, if Wi-Fi is still on, a toast asks the user to turn it
			// off and the Wi-Fi settings screen is opened.
			if( prismApp.isWifiEnabled() )
			{
				prismApp.showToast(R.string.turnOffWiFiAfterVoiceDataDownloadStrId, true);
				openWifiSettings();
			}
		}
		else
			super.onActivityResult(requestCode, resultCode, data);
		return;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Unless a last-visited topic is being reopened, the resume-topic text is hidden each time
		// the screen resumes.
		if( prismApp.isOpenLastVisitedTopic() == false)
			hideResumeTopicText();
		return;
	}

	@Override
	protected boolean showEditProfileOption()
	{
		// Editing is offered only when the profile is not locked and profile editing is enabled.
		return (prismApp.isProfileLocked()  == false) && (prismApp.isEditProfileEnabled() != false)? true : false;
	}

	@Override
	public void onDismiss()
	{
		// All three flags are passed to startUpdateWithUser as fixed values: save the password,
		// save the base URL, and mirror not changed.
		boolean savePassword = true;
		boolean saveBaseUrl = true;
		boolean mirrorChanged = false;

		// When the dialog is closed without confirming, nothing is saved; only the field is
		// cleared below.
		if( (credentialsDialog != null) && (credentialsDialog.isConfirmed() != false) )
		{
			String userID = credentialsDialog.getFirstValue();
			String password = credentialsDialog.getSecondValue();

			// A null or empty user ID skips both saving and the update, while an empty password is
			// still accepted.
			if( (userID != null)&& (userID.isEmpty() == false) )
			{
				prismApp.setMirrorCredentials(userID, password);
				startUpdateWithUser(savePassword, saveBaseUrl, mirrorChanged, userID, password);
			}
		}
		// Cleared so that a later dismissal cannot reuse the values of an old dialog.
		credentialsDialog = null;
		return;
	}
}
