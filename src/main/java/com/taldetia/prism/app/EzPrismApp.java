/*
 * Runs as the application object for this edition and holds the shared state the screens use. That
 * state includes the user database helper, the parsed config, the selected standard, subject,
 * chapter and topic, the logged-in user and the text-to-speech wrapper. Start-up goes through
 * startReload, which runs StartupTask or ReloadTask off the main thread. That task imports pending
 * databases, reopens the user database, checks registration, builds the per-standard user lists
 * and reports 2002 or 2003 to the caller's handler. After that, screens call selectStandard,
 * setCurrentUser, selectSubject and setChapterIndex in that order. The dbHelper field is closed,
 * nulled and replaced by many methods, so callers must fetch it again through getDbHelper instead
 * of keeping an old reference.
 */
package com.taldetia.prism.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.MimeTypeMap;

import app.prism.database.UserDbHelper;

import com.taldetia.eTutor.common.database.dbutils.CommonDatabaseTableUtils;
import com.taldetia.eTutor.common.database.dbutils.DeviceDbTableConstants;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.database.ezPrismDbTables.VocabularyDbTableConstants;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants;
import com.taldetia.eTutor.common.ezprismutils.DailyUsageCalculator;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions;
import com.taldetia.eTutor.common.unobfclasses.QuestionBase;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.eTutor.common.utils.CustomFilenameFilter;
import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.eTutor.common.utils.FileManagerUtils;
import com.taldetia.eTutor.common.utils.ZipUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezappframework.BaseApplication;
import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezappframework.ChartDataSource;
import com.taldetia.ezappframework.customwidgets.CustomImageButton;
import com.taldetia.ezappframework.customwidgets.CustomListView;
import com.taldetia.ezappframework.util.EzAppLibraryConstants;
import com.taldetia.ezappframework.util.EzAppTtsHelper;
import com.taldetia.ezappframework.util.InputMethodHelper;
import com.taldetia.ezappframework.util.LocalStorageUtils;
import com.taldetia.ezappframework.util.TextToSpeechWrapper;
import com.taldetia.ezappmw.database.dbutils.EzAppDatabaseHelper;
import com.taldetia.ezappmw.database.dbutils.UserInfo;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils;
import com.taldetia.ezappmw.util.GpsLocationTracker;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customviews.CustomAudioPlayer;
import com.taldetia.prism.app.customviews.CustomMediaPlayerActivity;
import com.taldetia.prism.app.customviews.reportview.UsageReportAnalyser;
import com.taldetia.prism.app.imageviewer.ImageViewerActivity;
import com.taldetia.prism.app.usermarks.UserMarkingsManager;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.IconListItem;
import com.taldetia.prism.app.util.PrismAppDataUtils;
import com.taldetia.prism.app.util.PrismConfig;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.app.util.ExamTypes;
import com.taldetia.prism.app.util.StandardDetailsMap;
import com.taldetia.prism.app.util.SubjectDisplayNames;
import com.taldetia.prism.mw.util.GlossaryUtils;
import com.taldetia.prism.mw.util.IntPair;
import com.taldetia.prism.mw.util.PrismMwConstants;
import com.taldetia.prism.mw.util.PrismUserActionLogs;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Node;

/**
 * Also acts as the GPS tracker's location callback and as the recorder that PrismUserActionLogs
 * writes through. recordUserAction and the location methods below are where those calls arrive,
 * and each of them writes into the user database through dbHelper.
 */
public class EzPrismApp extends BaseApplication implements GpsLocationTracker.LocationCallback,
		PrismUserActionLogs.UserActionRecorder {
	
	/**
	 * Set in onCreate only after super.onCreate returns, so it is null before then. The static
	 * helpers handleResource and createGenericPopupMenu read it, because they have no instance of
	 * their own.
	 */
	private static EzPrismApp instance2;

	public static final PrismDebugUnit.eDebugOptionInClass debugOption13 = PrismDebugUnit.eDebugOptionInClass.EzPrismApp;
	
	// Days added to the APK install date to derive the default app expiry date
	private static int appExpiryDays = 180;

	/**
	 * Parallel to popupSeparatorIds and indexed by eGenericPopupMenuOptions ordinal. The -1 in the
	 * separator array means the third button has no separator to hide along with it.
	 */
	private static final int[] popupViewIds = { R.id.viewMenuItemId, R.id.editMenuItemId, R.id.deleteMenuItemId };
	private static final int[] popupSeparatorIds = { R.id.separator1Id, R.id.separator2Id, -1 };

	private ChartDataSource viewCallback;
	/**
	 * Written only by checkDeviceRegistration, as registered-and-not-expired. isAppUsable also
	 * treats tab viewer mode as usable when this is false.
	 */
	private boolean dbUsable = false;
	private PrismConfig config = null;
	private UserDbHelper dbHelper = null;
	/**
	 * Element type is checked at runtime in transferPendingUsers, which skips anything that is not
	 * a UserInfoForXfer and then sets this back to null.
	 */
	private ArrayList<?> pendingUsers = null;
	/**
	 * Created only on managed devices by createLocationHelper. getLastLocation returns null while
	 * this is null.
	 */
	private GpsLocationTracker locationHelper = null;
	private long locationMinTimeMs = 1800000L;	// 30 minutes
	private float locationMinDistance = 25.0f;		// 25 meters
	private UserInfo currentUser = null;
	/**
	 * Set by validateUser (name change only) and by onUserDbImported, and cleared only through
	 * clearUserInfoChanged.
	 */
	private boolean userInfoChanged = false;
	
	private UserMarkingsManager dataListener = null;
	private Drawable defaultIcon = null;
	
	private StandardDetailsMap standardMapper = null;
	private SubjectDisplayNames topicMapper = null;
	/**
	 * Drives saveLastRoll (a topic is only kept in study mode), checkLocation (nothing is recorded
	 * in quiz or update mode) and the NMMS question-paper rule in isVisibleSubject.
	 */
	private PrismMwConstants.eMode appMode = PrismMwConstants.eMode.eStudy;
	
	/**
	 * Display name of the standard, kept in step with currentContentCode (its code).
	 * selectStandard, resetSelection, switchStandard and initStandardMapper update both together.
	 */
	private String selectedStandard = null;
	private String currentContentCode = null;
	/**
	 * Supplied from outside through setStandardCodes. It is returned by getAccountList and drives
	 * the per-standard entries of buildLocationList.
	 */
	private ArrayList<String> standardCodes = null;
	/**
	 * Derived in initAppIdentity from the app code. recordRecentUpdate opens this asset as the zip
	 * of bundled content.
	 */
	private String assetZipName = null;
	private int subjectId = 0;
	private String subjectName = null;
	private int chapterId = 0;
	private String chapterTitle = "";
	private boolean sessionActive = false;
	/**
	 * Stays null until reopenUserDb or setSemester runs. getYearRange falls back to this value
	 * when no semester is passed in.
	 */
	private ContentFileManagerUtils.eSemester semester = null;
	/**
	 * The value -1 means no topic has been restored, which is what restoreLastVisitedTopic returns
	 * on failure. resetTopicState sets it to 0 instead.
	 */
	private int topicId = -1;
	private Node configNode = null;
	private TextToSpeechWrapper ttsManager = null;

	// User lists per standard
	private HashMap<String, ArrayList<CustomListView.ListItem> > userListsByStandard = new HashMap<String, ArrayList<CustomListView.ListItem> >();

	/**
	 * These flags narrow the semester in updateSemesterSelection and are combined in
	 * hasBothSemesters. onCreate turns semester two off when NMMS or stories mode is on.
	 */
	public boolean hasSemesterOne = true;
	public boolean hasSemesterTwo = false;

	// Mentor app fields
	private String launchMode = null;
	/**
	 * A non-null value marks mentor mode for isMentorMode2. It is set together with the chapter id
	 * and output file only when all three launch extras are valid, and resetSelection clears all
	 * three.
	 */
	private String mentorStandardCode = null;
	private int mentorChapterId = -1;
	private String mentorOutputFile = null;
	/**
	 * Set only in tab viewer mode. It changes what getDeviceIdentifier shows and lets
	 * getDefaultBuild, getAppMode and getAppType read the database even when mentorMode is on.
	 */
	private String tabDeviceId = null;
	private boolean allowSwitchBack = false;
	
	/**
	 * Built in onCreate by initMessageHandler. sendUiMessage throws if it is called before that.
	 */
	private Handler messageHandler = null;
	private ArrayList<IntPair> transferList = null;
	private Drawable selectedIcon = null;
	private boolean openLastVisitedTopic = false;
	private boolean firstTimeSettingsPending = false;

	/**
	 * Builds the login list for one standard code, returning an empty or partial list rather than
	 * null on failure. If the standard has no users yet, it first seeds them: guest and teacher
	 * accounts on managed devices, or three student slots on market devices. It then turns each
	 * user row into an IconListItem with the user's icon.
	 */
	private ArrayList<CustomListView.ListItem> prepareUserList(String stdCode)
	{
		ArrayList<CustomListView.ListItem> a = new ArrayList<CustomListView.ListItem>();
		try
		{
			int iStandardIndex = dbHelper.fetchIcSyStId(stdCode);
			// Passing roll number -1 asks whether this standard has any user at all. Seeding
			// happens only on that empty case, so an existing list is never added to here.
			if (!dbHelper.userExists(iStandardIndex, -1))
			{
				if (deviceManagerEnabled)
				{
					addDefaultUsers(iStandardIndex);
				}
				else
				{
					addMarketUsers(iStandardIndex);
				}
			}
			ArrayList<UserInfo> userData = dbHelper.getAllUserInfo(iStandardIndex, null, true, EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle());
			int numUsers = userData.size();
			for (int ii = 0; ii < numUsers; ii++)
			{
				UserInfo user = userData.get(ii);
				Bitmap iconValue;
				try
				{
					// The stored USER_ICON value is turned into a full path. If no file exists
					// there, the file's base name is tried as a drawable resource instead.
					String iconNameWithPath = PrismAppDataUtils.getUserIconPath(dbHelper.getUserInfoComp(iStandardIndex, user.getRollNumber(), EzPrismDbTableConstants.UserAccountDetailsItems.USER_ICON.getTitle()));
					if (new File(iconNameWithPath).exists())
					{
						iconValue = BitmapFactory.decodeFile(iconNameWithPath);
					}
					else
					{
						// Fall back to a drawable resource having the icon's base name
						int iconId = getResources().getIdentifier(FilenameUtils.getBaseName(iconNameWithPath), "drawable", getPackageName());
						// getIdentifier returns 0 when no resource has that name, and the item
						// then gets a null icon.
						if (iconId != 0)
						{
							iconValue = BitmapFactory.decodeResource(getResources(), iconId);
						}
						else
						{
							iconValue = null;
						}
					}	
				}
				catch (Exception ex)
				{
					// The catch is per user, so one unreadable icon costs only that user's picture
					// and the user still appears in the list.
					PrismDebugUnit.logDebugError(debugOption13, "prepareUserListForStandard", ex.getMessage(), ex);
					iconValue = null;
				}
				
				// refreshCurrentUserInList later finds items by comparing getIconId() with the
				// roll number, so the argument order here matters to that lookup.
				a.add(new IconListItem(user.getUserName(), ii, iconValue, user.getRollNumber()));
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption13, "prepareUserListForLogin", e.getMessage(), e);
		}

		return a;
	}

	/**
	 * Synchronized with openUserDb, checkDeviceRegistration and the other synchronized methods, so
	 * a close cannot land in the middle of them. Nulling the field lets openUserDb tell that a
	 * fresh helper is needed.
	 */
	private synchronized void closeDbHelper()
	{
		if (dbHelper != null)
		{
			dbHelper.close2();
			dbHelper = null;
		}
	}

	private void initMessageHandler() {
		// A Handler built with no Looper binds to the thread that creates it. onCreate builds this
		// one on the main thread, so background tasks and the broadcast receiver can show toasts
		// through it.
		messageHandler = new Handler()
		{
		    @Override
		    public void handleMessage(Message msg)
		    {
		    	int activityCode = msg.what;
		    	
		    	// Message indicates that new user db has been received and accepted / rejected
		    	if (activityCode == 1049)
		    	{
		    		// Sent by importUserDbFromEnc, with arg1 carrying the string resource id of
		    		// the accepted or rejected message.
		    		showToast(msg.arg1, true);
		    	}
		    	
		    	// Message indicates that game start / end has been received from GAMES app
		    	else if (activityCode == 1051)
		    	{
		    		UserActionDefinitions.eUserActionType scoreType = null;
		    		UserActionDefinitions.eUserActionState scoreSign;
		    		// arg1 comes from the games app broadcast. For example, 10003 becomes
		    		// EnglishWordGames with state Start and 10004 the same type with End. Any
		    		// other value leaves scoreType null.
		    		switch (msg.arg1)
		    		{
		    			case 10001:
		    				scoreType = UserActionDefinitions.eUserActionType.MathOpsGame;
		    				scoreSign = UserActionDefinitions.eUserActionState.Start;
		    				break;
		    			case 10002:
		    				scoreType = UserActionDefinitions.eUserActionType.MathOpsGame;
		    				scoreSign = UserActionDefinitions.eUserActionState.End;
		    				break;
		    			case 10003:
		    				scoreType = UserActionDefinitions.eUserActionType.EnglishWordGames;
		    				scoreSign = UserActionDefinitions.eUserActionState.Start;
		    				break;
		    			case 10004:
		    				scoreType = UserActionDefinitions.eUserActionType.EnglishWordGames;
		    				scoreSign = UserActionDefinitions.eUserActionState.End;
		    				break;
		    			case 10005:
		    				scoreType = UserActionDefinitions.eUserActionType.IndicWordGame;
		    				scoreSign = UserActionDefinitions.eUserActionState.Start;
		    				break;
		    			case 10006:
		    				scoreType = UserActionDefinitions.eUserActionType.IndicWordGame;
		    				scoreSign = UserActionDefinitions.eUserActionState.End;
		    				break;
		    			default:
		    				scoreSign = null;
		    				break;
		    		}
					
					if (scoreType == null) 
					{
						// Unknown codes, including the 0 that GameScoreReceiver sends when the
						// extra is missing, only record a pending action and log no game type.
						PrismUserActionLogs.recordPendingAction();
					}
					else
					{
						PrismUserActionLogs.logUserAction(scoreType, scoreSign);
					}
		    	}
		    	
		    	super.handleMessage(msg);
		    }
		};
	}
	
	/**
	 * Needs both dbHelper and config. The standard list combines the database's standards with the
	 * config's, and selectedStandard is then resolved from the current content code.
	 */
	private void initStandardMapper() {
		if (dbHelper != null)
		{
			standardMapper = new StandardDetailsMap(dbHelper.getAllStandards(), config.getStandards());
			selectedStandard = standardMapper.getStandardNameByCode(currentContentCode);
		}
	}

	private void initTopicMapper() {
		if (dbHelper != null)
		{
			topicMapper = new SubjectDisplayNames(dbHelper.getSubjects(), dbHelper.getSubjectDisplayNames());
		}
	}

	/**
	 * Always replaces config with a fresh PrismConfig built from the device model and the stored
	 * device config, even when the XML is null or empty. The caller therefore always ends with a
	 * config object unless the constructor throws. It returns the parsed config text, or null on
	 * empty input, invalid entries or any exception.
	 */
	private String readConfig(String xmlConfig) 
	{
		String parsedConfig = null;
		try 
		{
			config = new PrismConfig(getDeviceModel(), dbHelper.getDeviceConfig());
			if ((xmlConfig != null) && !xmlConfig.isEmpty())
			{
				parsedConfig = config.parseConfig(xmlConfig, isStoriesMode(), isNmmsMode()); 
				if (parsedConfig != null)
				{
					// Only a successful parse can clear the notification token, and only when the
					// config allows it.
					if (config.isAllowRecreateEt())
					{
						setNotificationToken(null);
					}
				}
				else
				{
					PrismDebugUnit.logDebug(debugOption13, "readConfig", "Prism Config file contains invalid entries");
				}
			}
		}
		catch (Exception ex)
		{
			PrismDebugUnit.logDebugError(debugOption13, "readConfig", ex.getMessage(), ex);
		}
		
		return parsedConfig;
	}

	/**
	 * Runs before super.onCreate, so appCode and deviceManagerEnabled are already set when the
	 * base class starts. As an example, the code EzPrismScsKkaMkt lowercases to ezprismscskkamkt,
	 * loses the ezprism part and gives scskkamkt.zip.
	 */
	private void initAppIdentity()
	{
		deviceManagerEnabled = false;
		appCode = EzAppsCommonConstants.eEzAppCodes.valueOf("EzPrismScsKkaMkt");
		assetZipName = appCode.name().toLowerCase().replace("EzPrism".toLowerCase(), "") + ".zip";
	}

	/**
	 * Picks the content database code to attach. It tries the last used standard code saved in
	 * subscription info, with the config standard as the default when none is saved. If no content
	 * file exists for that code, it takes the first file in the settings folder matching the
	 * infoCategory plus syllabus prefix followed by T, and if there is none it uses T00.
	 */
	private String findContentDbCode() {
		String selectedSyllabusCode = dbHelper.getSubscriptionInfo(
				EzPrismDbTableConstants.CriticalInfoAtEzTab.LAST_USED_STD_CODE.getTitle(), config.getStandard());

		// With the defaults DEF and AUL the prefix is DEFAUL. The file looked for is then DEFAUL
		// plus the code plus the content attach name.
		String fileNamePrefix = getInfoCategory() + getSyllabusCode();
		File file = null;
		if (selectedSyllabusCode != null) {
			file = new File(PrismAppDataUtils.getAppSetting(),
					fileNamePrefix + selectedSyllabusCode
							+ EzPrismDbTableConstants.eDatabaseType.content.getDbAttachName());
		}

		// Content db for the saved standard is not available, so pick the first available one
		if (file == null || !file.isFile()) {
			CustomFilenameFilter filter = new CustomFilenameFilter(
					PrismAppDataUtils.getAppSetting(), fileNamePrefix + "T",
					EzPrismDbTableConstants.eDatabaseType.content.getDbAttachName(), false);
			String list[] = new File(PrismAppDataUtils.getAppSetting()).list(filter);
			if (list.length == 0) {
				selectedSyllabusCode = "T00";
			} else {
				// Stripping the prefix and the attach name from the matched file name leaves just
				// the code, so the result has the same form as a saved code.
				selectedSyllabusCode = list[0].replace(fileNamePrefix, "")
						.replace(EzPrismDbTableConstants.eDatabaseType.content.getDbAttachName(), "");
			}
		}
		return selectedSyllabusCode;
	}

	/**
	 * Called only on market devices at start-up. It opens its own helper and always closes it in
	 * finally. When there is no update record, or the app version sorts after the last recorded
	 * TO_VER, it logs an update entry and unpacks the bundled content zip.
	 */
	private void recordRecentUpdate() {
		try {
			boolean bNoUpdateRecord = false;
			String[] updateRecord = (dbHelper = new UserDbHelper(this, false)).getLatestUpdateRecord(null, null);
			if (updateRecord == null) {
				bNoUpdateRecord = true;
			}
			String appVersion = getAppVersion();
			// The comparison is lexical on version strings, so equal-width fields such as
			// R_021_005 against R_022_000 compare in the intended order. The bNoUpdateRecord test
			// comes first so a null record is never indexed.
			if (bNoUpdateRecord || appVersion.compareTo(updateRecord[DeviceDbTableConstants.eDeviceUpdateItems.TO_VER.ordinal()]) > 0) {
				dbHelper.addDeviceUpdateInfo(DateUtils.formatToday("yyyy-MM-dd HH:mm:ss.SSS"),
						EzAppRelatedUtils.eEzAppUpdateTypes.GooglePlay.getUpdateType(), false,
						getString(R.string.ezAppUnknownPkgsRxdStrId), getAppCode().name(),
						bNoUpdateRecord ? "0" : updateRecord[DeviceDbTableConstants.eDeviceUpdateItems.TO_VER.ordinal()], appVersion,
						getString(R.string.ezAppUnknownStdUpdateStrId), true);
				// Versions sorting before this fixed version also get a notice, and their
				// downloaded content databases are emptied, before the bundled content is
				// unpacked.
				if (appVersion.compareToIgnoreCase("R_022_000") < 0) {
					showToast(R.string.updateContentNeededStrId, true);
					File contentDbDir = new File(LocalStorageUtils.getBaseDir(),
							EzMentorLinkConstants.eXferDataDir.CONTENT_DB_DL.getCodeName());
					if (contentDbDir.isDirectory()) {
						FileUtils.cleanDirectory(contentDbDir);
					}
				}
				// Unpack the content bundled with the app
				try (ZipInputStream bundle = new ZipInputStream(getAssets().open(assetZipName))) {
					ZipUtils.extractAll(bundle, LocalStorageUtils.getBaseDir());
				}
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption13, "recordRecentUpdateToApp", e.getMessage(), e);
		} finally {
			closeDbHelper();
		}
	}

	/**
	 * Removes the files the filter matches for the DEF prefix in the settings folder. StartupTask
	 * calls this only after registration passes, which clears the fallback database that
	 * checkDeviceRegistration opens with DEF when the app is unusable.
	 */
	private void deleteDefaultDbFiles() {
		String absolutePathSettingDir = PrismAppDataUtils.getAppSetting();
		CustomFilenameFilter filter = new CustomFilenameFilter(absolutePathSettingDir, "DEF", null, false);
		File[] list = new File(absolutePathSettingDir).listFiles(filter);
		for (int ii = 0; list != null && ii < list.length; ii++) {
			list[ii].delete();
		}
	}

	private void disableStudentSlots(int icSyStId) {
		// These are the same roll numbers addMarketUsers creates. For example, if
		// parseLastTwoDigitsOfInt yields 7, slots 700, 701 and 702 are disabled.
		int standardNumber = ContentFileManagerUtils.parseLastTwoDigitsOfInt(icSyStId);
		for (int ii = 0; ii < 3; ii++) {
			dbHelper.setUserEnabled(icSyStId, standardNumber * 100 + ii, false);
		}
	}

	/**
	 * Can be called from any thread because messageHandler runs on the main thread. It throws if
	 * onCreate has not yet built the handler.
	 */
	private void sendUiMessage(int messageType, int messageDetails)
	{
		Message msg = new Message();
		msg.what = messageType;
		msg.arg1 = messageDetails;
		messageHandler.sendMessage(msg);
	}

	/**
	 * Opens a content file picked by its extension and MIME type. Known media extensions go to the
	 * animation screen, video to the media player and images to the image viewer, audio plays in
	 * place, and anything else gets a generic VIEW intent. Only the audio case returns a player,
	 * which the caller then owns. A missing file or any exception shows the error toast and
	 * returns null.
	 */
	public static CustomAudioPlayer handleResource(Uri uri, Context context, View view) {
		EzAppFrameworkApplication app = getInstance2();
		CustomAudioPlayer audioPlayer = null;
		try {
			File file = new File(uri.getPath());
			if (uri != null && file.exists()) {
				String extension = FilenameUtils.getExtension(uri.getLastPathSegment());
				String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				Intent intent = new Intent();
				if (FileManagerUtils.isKnownMediaExtension(extension)) {
					intent.setAction("com.taldetia.ezprism.scskkamkt.ANIMATION_VIEW");
					intent.putExtra("AnimationUri", uri.toString());
					context.startActivity(intent);
				} else if (mimeType.contains("video")) {
					intent.setAction("com.taldetia.ezprism.scskkamkt.PLAY_MEDIA");
					intent.putExtra(CustomMediaPlayerActivity.videoUriExtra, uri.toString());
					context.startActivity(intent);
				} else if (mimeType.contains("audio")) {
					audioPlayer = new CustomAudioPlayer(uri, context, null, false, true, view, false);
				} else if (mimeType.contains("image")) {
					intent.setAction("com.taldetia.ezprism.scskkamkt.VIEW_IMAGE");
					intent.putExtra(ImageViewerActivity.imageUriKey, uri.toString());
					context.startActivity(intent);
				} else {
					intent.setAction("android.intent.action.VIEW");
					intent.setDataAndType(uri, mimeType);
					context.startActivity(intent);
				}
			} else {
				app.showTypedToast(R.string.imageZoomErrorStrId, true, EzAppLibraryConstants.eToastType.Error);
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption13, "handleResource", "Resource could not be displayed " + e.getMessage(), e);
			app.showTypedToast(R.string.imageZoomErrorStrId, true, EzAppLibraryConstants.eToastType.Error);
		}
		return audioPlayer;
	}

	/**
	 * If an encrypted user database is waiting in the settings folder, it is imported first;
	 * otherwise a plain helper is opened. That helper is needed by importEncDatabase for each
	 * downloaded content file. The helper is closed at the end, so callers must reopen the
	 * database afterwards, as both tasks do.
	 */
	private void importPendingContentDbs() {
		String appSettingDir = PrismAppDataUtils.getAppSetting();
		String encFileName = UserDbHelper.getUserDbNameExt() + "enc";
		File encFile = new File(appSettingDir, encFileName);
		if (encFile.isFile()) {
			importUserDbFromEnc(encFile);
		} else {
			dbHelper = new UserDbHelper(this, false);
		}
		File contentDbDir = new File(LocalStorageUtils.getBaseDir(),
				EzMentorLinkConstants.eXferDataDir.CONTENT_DB_DL.getCodeName());
		if (contentDbDir.isDirectory()) {
			File dbDir = new File(PrismAppDataUtils.getAppSetting());
			File listFiles[] = contentDbDir.listFiles();
			for (int ii = 0; ii < listFiles.length; ii++) {
				importEncDatabase(listFiles[ii], dbDir, false, true);
			}
		}
		closeDbHelper();
	}
	
	/**
	 * All three extras must be present and the chapter id must be non-negative. Otherwise the
	 * earlier mentor selection is kept as it was.
	 */
	private void readMentorIntentExtras(Intent intent)
	{
		String mentorStandard = intent.getStringExtra("StandardCode");
		int mentorChapter = intent.getIntExtra("ChapterId", -1);
		String mentorDestination = intent.getStringExtra("OutputFilename");

		if (mentorStandard != null && mentorChapter >= 0 && mentorDestination != null)
		{
			mentorStandardCode = mentorStandard;
			mentorChapterId = mentorChapter;
			mentorOutputFile = mentorDestination;
		}
	}

	/**
	 * Tried when the device id does not match. It swaps in the backed-up user database and reports
	 * whether that backup belongs to this device. If no backup is restored, dbHelper stays null
	 * and false is returned, and checkDeviceRegistration then falls back to the default database.
	 */
	private boolean acceptBackupUserDb() {
		closeDbHelper();
		boolean bLastVersionUsed = PrismAppDataUtils.restoreUserDatabase();
		boolean regId = false;
		if (bLastVersionUsed) {
			reopenUserDb(false, false);
			regId = dbHelper.isDeviceIdMatch(readDeviceId());
			String activityDetailText = "Using user-db from backup ::  dated " + PrismAppDataUtils.getUserDatabaseModifiedDate() + " db size = " + PrismAppDataUtils.getUserDatabaseSize();
			if (regId) 
			{
				PrismUserActionLogs.logUserActionDetails(
						UserActionDefinitions.eUserActionType.App, UserActionDefinitions.eUserActionState.Start, 
						new String[] { activityDetailText });
			}
			PrismDebugUnit.logDebugForced(debugOption13, "acceptUserDatabaseFromBackup", activityDetailText + " DeviceReg=" + regId, true);
		}

		return regId;
	}

	/**
	 * A null MIME type for an unknown extension gives false rather than throwing.
	 */
	public static boolean isAudioResource(Uri uri) {
		String extension = FilenameUtils.getExtension(uri.getLastPathSegment());
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		return mimeType != null && mimeType.contains("audio");
	}

	/**
	 * Looks at the 15 days ending on getValidityDate(). A positive result is treated as an
	 * evaluation type by shouldShowEvalPrompt and as a chapter id by startImpactEvalQuiz.
	 */
	private int countRecentDays(String std) {
		String tillDate = getValidityDate();
		String fromDate = DateUtils.addDays(tillDate, "yyyy-MM-dd", -15);
		return dbHelper.getImpactEvalChapter(std, fromDate, tillDate);
	}
	
	/**
	 * Returns true when an ImpactEval entry already exists for the current user and this type,
	 * meaning the evaluation has been taken. The user context is switched to the standard first,
	 * and currentUser must be set.
	 */
	private boolean recordImpactEval(String std, int evalType)
	{
		dbHelper.setUserContext(getStandardIndex(std), std, getTopicCode(std), getTopicName(std));
		return dbHelper.getKqEntry(eTutorCommonConstants.eDeviceKqType.ImpactEval.name(), currentUser.getRollNumber(), evalType, null) != null;
	}

	public static EzPrismApp getInstance2() {
		return instance2;
	}

	private boolean isNmmsCode(String p_StandardCode)
	{
		// The check is a case-insensitive substring match, so any standard code containing nmms in
		// any case counts.
		return (p_StandardCode != null) && p_StandardCode.toLowerCase().contains("NMMS".toLowerCase());
	}

	/**
	 * Only the list of the selected standard is searched, and the loop stops at the first item
	 * whose icon id equals the current roll number.
	 */
	private void refreshCurrentUserInList() {
		ArrayList<CustomListView.ListItem> userItems = userListsByStandard.get(selectedStandard);
		if (userItems != null) {
			int numUsers = userItems.size();
			for (int ii = 0; ii < numUsers; ii++) {
				IconListItem aListItem = (IconListItem) userItems.get(ii);
				if (aListItem.getIconId() == currentUser.m_nRollNumber) {
					aListItem.setTitle(currentUser.m_strUserName);
					return;
				}
			}
		}
	}

	/**
	 * commandIds is indexed by eGenericPopupMenuOptions ordinal, and a value of -1 hides that
	 * button and its separator (8 is View.GONE). If the array is null or shorter than the number
	 * of options, every button stays as inflated, with no listener or tag. Each tagged button
	 * carries its command id as an Integer for the listener to read.
	 */
	public static View createGenericPopupMenu(int[] commandIds, View.OnClickListener listener) {
		View view = View.inflate(getInstance2(), R.layout.generic_popup_menu, null);
		int numOptions = eGenericPopupMenuOptions.values().length;
		if (commandIds != null && commandIds.length >= numOptions) {
			for (int ii = 0; ii < numOptions; ii++) {
				CustomImageButton button = (CustomImageButton) view.findViewById(popupViewIds[ii]);
				if (commandIds[ii] != -1) {
					button.setTag(Integer.valueOf(commandIds[ii]));
					button.setOnClickListener(listener);
					button.setNormalColorResourceId(R.color.title_background);
				} else {
					button.setVisibility(8);
					if (popupSeparatorIds[ii] != -1) {
						view.findViewById(popupSeparatorIds[ii]).setVisibility(8);
					}
				}
			}
		}
		return view;
	}

	private void addUserRecord(int icSyStId, int rollNumber, eTutorCommonConstants.eDeviceUserType userType, String userName) {
		// The id has the form 00_ then the standard id then the roll number. For example, standard
		// id 5 with roll 1000 gives 00_5_1000.
		String userId = "00_" + icSyStId + "_" + String.valueOf(rollNumber);
		String[] iconNames = PrismAppDataUtils.listUserIcons();
		// Seeding from the current time means icon choices differ between runs. pickRandomName
		// still avoids icons already assigned in the database where it can.
		Random aRandom = new Random(Calendar.getInstance().getTimeInMillis());
		dbHelper.addUser(DateUtils.formatToday("yyyy-MM-dd HH:mm:ss.SSS"), icSyStId, rollNumber, userName,
				CommonDatabaseTableUtils.eEzUserGender.USER_UNKNOWN.getGender(), userType.name(), userId,
				pickRandomName(iconNames, aRandom));
	}

	/**
	 * Roll number 1000 is the guest account, which switchStandard logs in on managed devices.
	 */
	private void addDefaultUsers(int icSyStId) {
		addUserRecord(icSyStId, 1000, eTutorCommonConstants.eDeviceUserType.Guest, "Guest");
		addUserRecord(icSyStId, 2000, eTutorCommonConstants.eDeviceUserType.Teacher, "English Teacher");
		addUserRecord(icSyStId, 2001, eTutorCommonConstants.eDeviceUserType.Teacher, "Mathematics Teacher");
	}

	private void addMarketUsers(int icSyStId) {
		// Stores MARKET as the school info, which isMarketDevice later checks through getAppMode.
		dbHelper.setSchoolInfo("MARKET", "MARKET");
		int standardNumber = ContentFileManagerUtils.parseLastTwoDigitsOfInt(icSyStId);
		PrismAppDataUtils.listUserIcons();
		for (int ii = 0; ii < 3; ii++) {
			int rollNumber = standardNumber * 100 + ii;
			// The user names follow the roll numbers, so standard 7 gets Student_700, Student_701
			// and Student_702.
			addUserRecord(icSyStId, rollNumber, eTutorCommonConstants.eDeviceUserType.Default, "Student_" + rollNumber);
		}
	}

	/**
	 * Opens the user database and rebuilds everything that depends on it, in this order: academic
	 * year start date, config (from the config file when asked, otherwise from the stored XML),
	 * app language, semester, read-only flag, content code, and finally the attached content
	 * database. The font and the mappers are refreshed only when the content database attaches.
	 */
	private void reopenUserDb(boolean bReadConfigFile, boolean gotUpdate) {
		// Release R_020_200 replaces an unusable user db with a fresh one (after backing up the old one)
		if (!(dbHelper = new UserDbHelper(this, false)).isOpened() && getAppVersion().equals("R_020_200"))
		{
			String loginActiontime = DateUtils.formatToday("yyyy-MM-dd");
			PrismAppDataUtils.clearOldBackupFiles(loginActiontime);
			backupUserDb();
			LocalStorageUtils.purgeLogsBefore(loginActiontime);
			if ((dbHelper = new UserDbHelper(this, false)).isOpened())
			{
				dbHelper.setDeviceId(readDeviceId());
				PrismDebugUnit.logDebugForced(debugOption13, "openDBHelper", "earler user db is backed up and new one is created", true);
			} else {
				PrismDebugUnit.logDebugError(debugOption13, "openDBHelper", "user db clean process failed", new Exception());
			}
		}

		if (getSessionId() == null) {
			// A missing ACADEMIC_YEAR_START_DATE entry, which getSessionId reads, means a new
			// database, so the start date is set once here.
			dbHelper.setAcademicYearStartDate();
		}
		String xmlConfiguration = bReadConfigFile ? readConfigFile(new File(PrismAppDataUtils.getConfigPath())) : null;
		// A config file that is missing, unreadable or invalid yields null, and the XML saved in
		// the database is parsed instead.
		if (xmlConfiguration == null)
		{
			readConfig(dbHelper.getConfigXmlData());
		}
		setAppLanguage(config.getLocaleName());
		// valueOf throws IllegalArgumentException if the config semester is not an enum constant
		// name. The start-up tasks catch this and report failure.
		semester = ContentFileManagerUtils.eSemester.valueOf(config.getSemester());
		// Managed devices open the user database read-only.
		dbHelper.setReadOnly(deviceManagerEnabled);

		currentContentCode = findContentDbCode();
		if (dbHelper.attachContentDatabase(gotUpdate, getInfoCategory(), getSyllabusCode(), currentContentCode)) 
		{
			applyAppFont();
		}
	}

	/**
	 * Decides whether the user database may be used and stores the answer in dbUsable. On a market
	 * device a mismatched device id is simply adopted, so only managed devices can fail
	 * registration, and then a backup database is tried. Expiry is then checked against
	 * getDefaultVersion. When the result is unusable, the app data is backed up and the fallback
	 * database DEF/AUL/T00 is opened instead.
	 */
	private synchronized boolean checkDeviceRegistration() {
		boolean devRegId = false;
		try {
			devRegId = dbHelper.isDeviceIdMatch(readDeviceId());
			if (!devRegId && !deviceManagerEnabled) {
				devRegId = true;
				dbHelper.setDeviceId(readDeviceId());
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption13, "checkDeviceSubscription", e.getMessage(), e);
		}

		if (devRegId) {
			EzAppRelatedUtils.setInstallFlag(true);
		} else {
			PrismDebugUnit.logDebugForced(debugOption13, "checkDeviceSubscription",
					"Device Brand: " + getDeviceBrand()
							+ " Device Model: " + getDeviceModel()
							+ " DeviceId=" + readDeviceId() + " xx "
							+ dbHelper.getSubscriptionInfo("DeviceId", null)
							+ " API ver " + Build.VERSION.SDK_INT
							+ " is NOT registered", true);

			devRegId = acceptBackupUserDb();
		}

		boolean bAppExpired;
		if (devRegId) {
			// An expiry date on or before today counts as expired. A null date from a managed
			// device with no stored date is left to this utility to handle.
			bAppExpired = com.taldetia.ezappframework.util.DateUtils.isDateNotAfterToday(getDefaultVersion());
			// An expired market app only shows the expiry dialog and stays usable
			if (bAppExpired && !deviceManagerEnabled) {
				// On a market device, expiry only posts message 2049 to the UI and the database
				// stays usable.
				postMessageDelayed(2049, 0L);
				bAppExpired = false;
			}
		} else {
			bAppExpired = true;
		}

		dbUsable = devRegId && !bAppExpired;
		if (!dbUsable) {
			PrismDebugUnit.logDebugForced(debugOption13, "checkDeviceSubscription",
					"Backup started :: User db unusable. bDeviceRegistered=" + devRegId + " bAppExpired="
							+ bAppExpired, true);
			
			closeDbHelper();
			PrismAppDataUtils.backupAppData();
			openUserDb("DEF", "AUL", "T00", false);
		}
		return dbUsable;
	}

	/**
	 * Moves the live user database into the data folder under a timestamp suffix in
	 * yyyy_MM_dd_HH_mm_ss_SSS form. A new UserUserDbHelper opened afterwards therefore starts from
	 * an empty file.
	 */
	private void backupUserDb() {
		String userDbFileName = UserDbHelper.getUserDbNameExt();
		File currUserDbFile = PrismAppDataUtils.getUserDatabaseFile();
		PrismAppDataUtils.getDataDir().mkdir();
		currUserDbFile.renameTo(new File(PrismAppDataUtils.getDataDir(), userDbFileName
				+ "_" + DateUtils.formatToday("yyyy_MM_dd_HH_mm_ss_SSS")));
	}

	/**
	 * Rebuilds the topic and standard mappers from the newly attached database before loading the
	 * typeface from assets under fonts/ plus the database's font face. A missing font is only
	 * logged, and the previous typeface stays in place.
	 */
	private synchronized void applyAppFont()
	{
		initTopicMapper();
		initStandardMapper();
		
		String fontDir = "fonts/" + dbHelper.getFontFace();
		try 
		{
			setTypeface(Typeface.createFromAsset(getAssets(), fontDir));
		} catch (Exception ex) 
		{
			PrismDebugUnit.logDebugError(debugOption13, "postOpenDbHelperInit", "Font could not be set : " + fontDir + " :: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Sets topicId to 0 here, whereas restoreLastVisitedTopic uses -1 for no topic.
	 */
	public void resetTopicState() {
		chapterId = 0;
		chapterTitle = "";
		topicId = 0;
		dbHelper.setChapterById(0);
	}

	/**
	 * Reads standardMapper's id for the given code. getStandardIndex, by contrast, goes through
	 * topicMapper.
	 */
	public int getSubjectIndex(String subjectCode) {
		return standardMapper.getStandardId(subjectCode);
	}

	/**
	 * Rebuilds the list for each configured standard, keyed by what getStandardCode returns for
	 * it. selectStandard and refreshCurrentUserInList read from this map, so it must be rebuilt
	 * after users change.
	 */
	public void reloadUserLists()
	{
		// Clear the earlier list before re-populating them
		userListsByStandard.clear();
		
		String [] standards = config.getStandards();
		for (String standard : standards)
		{
			String standardCode = getStandardCode(standard);
			ArrayList<CustomListView.ListItem> listData = prepareUserList(standardCode);
			if (listData != null)
			{
				userListsByStandard.put(standardCode, listData);
			}
		}
	}

	@Override
	public String getDeviceIdentifier() {
		String deviceId = readDeviceId();
		// In tab viewer mode the viewed tablet's id comes first, with this device's own id in
		// brackets after it.
		return tabDeviceId != null ? tabDeviceId + "  (" + deviceId + ")" : deviceId;
	}
	
	public void closeApp()
	{
		setReady(false);
		closeDbHelper();

		// Leaving a launch mode clears the tab device id. A normal close only drops the
		// switch-back permission.
		if (launchMode != null)
		{
			PrismDebugUnit.logDebugForced(debugOption13, "closeApp", "Stopping EzPrism in " + launchMode, true);
			launchMode = null;
			tabDeviceId = null;
		}
		
		// This will ensure that we donot stay in allowSwitchBack mode for long
		else 
		{
			allowSwitchBack = false;
		}
	}

	public String getSelectionTitle()
	{
		String msg;
		if (isStoriesMode())
		{
			msg = getText(R.string.selStoriesStrId).toString();
		}
		else if (isNmmsMode())
		{
			msg = getText(R.string.selNmmsStrId).toString();
		}
		else
		{
			// Neither mode is on, so the title names the first standard from standardMapper, which
			// must already be built.
			msg = String.format(getText(R.string.selStandardStrId).toString(), standardMapper.getStandardNames()[0]);
		}
		return msg;
	}

	public String getStandardCode(String standardName) {
		return standardMapper.getStandardNameByCode(standardName);
	}

	/**
	 * Sets up the launch mode from the intent and returns false when the app must not start.
	 * Normal launches restore local user data and read the switch-back flag. Tab viewer launches
	 * save local user data and write the received bytes out as the encrypted user database. Mentor
	 * training launches restore the data and take the mentor selection. Any other AppMode value is
	 * rejected.
	 */
	public boolean processLaunchIntent(Intent intent) throws IOException
	{
		launchMode = intent.getStringExtra("AppMode");
		if (launchMode == null)
		{
			if (!LocalStorageUtils.restoreLocalUserData())
			{
				return false;
			}
			allowSwitchBack = intent.getBooleanExtra("AllowSwitchingBackToCaller", false);
		}
		else if (launchMode.equals("EzTabDataViewerMode"))
		{
			if (!LocalStorageUtils.saveLocalUserData())
			{
				return false;
			}
			tabDeviceId = intent.getStringExtra("SelectedSchoolTabDeviceId");
			byte[] importDataFileData = intent.getByteArrayExtra("EzTabDataForView");
			// The third argument false makes FileUtils overwrite rather than append, so an earlier
			// viewer file is replaced.
			FileUtils.writeByteArrayToFile(LocalStorageUtils.getUserDbEncFile(true), importDataFileData, false);
			PrismDebugUnit.logDebugForced(debugOption13, "processLaunchIntent", "Starting EzPrism in " + launchMode + " for tab device Id :" + tabDeviceId, true);
		}
		else
		{
			if (!launchMode.equals("MentorTrainingMode"))
			{
				return false;
			}
			PrismDebugUnit.logDebugForced(debugOption13, "processLaunchIntent", "Starting EzPrism in " + launchMode, true);
			if (!LocalStorageUtils.restoreLocalUserData())
			{
				return false;
			}
			readMentorIntentExtras(intent);
		}
		
		return true;
	}

	public void createLocationHelper() {
		try {
			// Only managed devices track location, using at least 30 minutes and 25 metres between
			// updates.
			if (deviceManagerEnabled) {
				locationHelper = new GpsLocationTracker(this, getDeviceModel(),
						this, locationMinTimeMs, locationMinDistance, false);
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption13, "createLocationHelper", e.getClass()
					.getName() + " :: " + e.getMessage(), e);
		}
	}

	public String getStandardNameById(int standardIdx) {
		return standardMapper.getStandardNameById(standardIdx);
	}

	/**
	 * Starts a new user database for a new academic year, but only when there are log entries in
	 * the window before that date. The window runs back from the given date by the number of days
	 * in the current month, so a 30-day month gives 30 days. With no entries there, it returns
	 * true without resetting. It returns false for a null or empty date and on any exception.
	 */
	public synchronized boolean processUserDbResetRequest(String newAcademicYearDate) {
		boolean bResult = false;
		boolean bResetAttempted = false;
		boolean bResetCompleted = false;
		PrismDebugUnit.logDebugForced(debugOption13, "processUserDbResetRequest", "Started", false);
		try
		{
			if (newAcademicYearDate != null && !newAcademicYearDate.isEmpty())
			{
				String lastMonthString = DateUtils.addDays(newAcademicYearDate, "yyyy-MM-dd",
						DateUtils.getDaysInCurrentMonth() * -1);
				if (!dbHelper.anyLogEntriesInDuration(lastMonthString, newAcademicYearDate))
				{
					bResult = true;
				}
				else
				{
					bResetAttempted = true;
					PrismAppDataUtils.clearOldBackupFiles(newAcademicYearDate);

					// Keep the critical info so that it can be carried over to the new user db
					HashMap<String, String> initialCriticalInfo = new HashMap<String, String>();
					// Every CriticalInfoAtEzTab value that exists is copied out before the backup,
					// so the device id, school and last standard survive into the new database.
					EzPrismDbTableConstants.CriticalInfoAtEzTab[] criticalInfoList = EzPrismDbTableConstants.CriticalInfoAtEzTab.values();
					for (int ii = 0; ii < criticalInfoList.length; ii++)  
					{
						String keyName = criticalInfoList[ii].getTitle();
						String keyValue = dbHelper.getSubscriptionInfo(keyName, null);
						if (keyValue != null)
						{
							initialCriticalInfo.put(keyName, keyValue);
						}
					}
					
					// Backup current userdb and create a new one
					closeDbHelper();
					backupUserDb();
					dbHelper = new UserDbHelper(this, false);
					
					for (int ii = 0; ii < criticalInfoList.length; ii++)  
					{
						String keyName = criticalInfoList[ii].getTitle();
						String keyValue = initialCriticalInfo.get(keyName);
						if (keyValue != null)
						{
							saveCriticalInfo(keyName, keyValue);
						}
					}
					closeDbHelper();
					// Reopening with the config file and updates rebuilds the config, semester and
					// content attachment for the new database.
					reopenUserDb(true, true);
					bResetCompleted = true;
					bResult = true;
				}
			}
		}
		catch(Exception ex)
		{
			PrismDebugUnit.logDebugError(debugOption13, "processUserDbResetRequest", ex.getMessage(), ex);
		}
		finally
		{
			PrismDebugUnit.logDebugForced(debugOption13, "processUserDbResetRequest", "AY-date = " + newAcademicYearDate
					+ (bResetAttempted ? (bResetCompleted ? " Completed" : " Attempted, but NOT completed") : " Ignored"), true);
		}
		return bResult;
	}

	public String[] getStandardNames() 
	{
		String ar[] = null;
		// Returns null until a content database has attached and applyAppFont has built the
		// mapper.
		if (standardMapper != null)
		{
			ar = standardMapper.getStandardNames();
		}
		
		return ar;
	}

	public void setPendingUsers(ArrayList<?> pendingUsers) {
		this.pendingUsers = pendingUsers;
	}

	@Override
	public Location getLastLocation() {
		return locationHelper != null ? locationHelper.getLastLocation() : null;
	}

	public String getTopicCode(String subjectTitle) {
		return topicMapper.getSubjectCodeUsingTitle(subjectTitle);
	}

	/**
	 * Merges users received from the mentor into the user database. Existing users are updated and
	 * disabled when flagged off, and new users are added only if enabled. On a market device, any
	 * successful add also disables that standard's three placeholder student slots. The user lists
	 * are rebuilt and the pending list is cleared at the end.
	 */
	public void transferPendingUsers() {
		if (pendingUsers != null) {
			
			String [] iconNames = PrismAppDataUtils.listUserIcons();
			Random aRandom = new Random(Calendar.getInstance().getTimeInMillis());	
			for (int ii = 0; ii < pendingUsers.size(); ii++)
			{
				if (!(pendingUsers.get(ii) instanceof EzMentorLinkPackageClasses.UserInfoForXfer)) {
					continue;
				}
				
				EzMentorLinkPackageClasses.UserInfoForXfer xferUser = (EzMentorLinkPackageClasses.UserInfoForXfer) pendingUsers.get(ii);
				
				int iSyllabus = xferUser.m_nIcSyStId;
				int iRollNumber = xferUser.m_nRollNumber;
				
				if (dbHelper.userExists(iSyllabus, iRollNumber))
				{
					dbHelper.updateUserDetails(iSyllabus, iRollNumber, xferUser.m_strUserName, xferUser.m_strUserGender, xferUser.m_strUserType, xferUser.m_strUserId);
					if (!xferUser.m_bEnabled)
					{
						dbHelper.setUserEnabled(iSyllabus, iRollNumber, false);
					}
				}
				// Don't add disabled users
				else if (xferUser.m_bEnabled && dbHelper.addUser(xferUser.m_strDateTimeAddition, iSyllabus, iRollNumber, xferUser.m_strUserName, xferUser.m_strUserGender, xferUser.m_strUserType, xferUser.m_strUserId, pickRandomName(iconNames, aRandom))
						&& !deviceManagerEnabled)
				{
					disableStudentSlots(iSyllabus);
				}
			}
			
			// Clear the user list and then re-populate it again
			reloadUserLists();
			pendingUsers = null;
		}
	}

	@Override
	public String[] getPermissions() {
		return dbHelper.getLatestLogXferRecord();
	}

	public int getStandardIndex(String standardName) {
		return topicMapper.getSubjectId(standardName);
	}

	@Override
	public String[] getUpdateUrls(EzAppRelatedUtils.eEzAppUpdateTypes updateType, String version){
		return dbHelper.getLatestUpdateRecord(updateType, version);
	}

	@Override
	public boolean isDeviceManagerEnabled() {
		// Also reports managed mode when the school name is anything other than MARKET, which
		// includes the MENTOR value that getAppType returns in mentor mode.
		return deviceManagerEnabled || !getAppType().equals("MARKET");
	}

	public void initTtsManager()
	{
		// Created once, because onCreate and any later callers share the same wrapper.
		if (ttsManager == null) 
		{
			ttsManager = new TextToSpeechWrapper(this, StringResourceIds.class.getDeclaredFields(), handler);
		}
	}

	public String getSyllabusCode()
	{
		String syllabusCode = config.getSyllabus();
		// AUL is the same syllabus used for the fallback database in checkDeviceRegistration.
		return (syllabusCode == null) ? "AUL" : syllabusCode;
	}

	/**
	 * Parses a config file dropped into the config path and saves the result into the database.
	 * The file is deleted after reading, whether or not it parsed, so it is applied only once.
	 * Later starts use the saved XML through reopenUserDb instead.
	 */
	public String readConfigFile(File configFile) {
		String parsedConfig = null;
		try {
			if (configFile.exists() && configFile.isFile()) {
				parsedConfig = readConfig(FileUtils.readFileToString(configFile, "UTF-8"));
				if (parsedConfig != null && !parsedConfig.isEmpty()) {
					dbHelper.setConfigXmlData(parsedConfig);
				}
				configFile.delete();
			}
		} catch (Exception ex) {
			PrismDebugUnit.logDebugError(debugOption13, "readConfigFile", "Prism Config file is corrupted : " + ex.getMessage(), ex);
		}
		return parsedConfig;
	}

	/**
	 * Returns the app expiry date, with a stored date always taking priority. A market device with
	 * no stored date uses the APK file's modification date plus appExpiryDays and saves the
	 * result. For example, an APK dated day D expires on D plus 180 in yyyy-MM-dd form. A managed
	 * device with no stored date gets null.
	 */
	@Override
	public String getDefaultVersion() {
		String defDate = dbHelper.getAppExpDate();
		if (!deviceManagerEnabled && defDate == null) {
			try {
				String apkPath = getPackageManager().getApplicationInfo(getPackageName(), 0).sourceDir;
				if (apkPath == null) {
					return defDate;
				}
				// Expiry date is counted from the APK file date
				defDate = DateUtils.addDays(DateUtils.formatMillis(new File(apkPath).lastModified(), "yyyy-MM-dd"),
						"yyyy-MM-dd", appExpiryDays);
			} catch (Exception e1) {
				return defDate;
			}
			try {
				dbHelper.setAppExpDate(defDate);
			} catch (Exception ex) {
			}
		}
		return defDate;
	}

	public TextToSpeechWrapper getTtsManager()
	{
		return ttsManager;
	}

	public void setMirrorCredentials(String ezUserId, String ezPassword)
	{
		dbHelper.addOrUpdateSubscription("EzMirrorUserId", ezUserId);
		dbHelper.addOrUpdateSubscription("EzMirrorUserPassword", ezPassword);
	}

	@Override
	public String getDefaultBuild() {
		// Device index from critical info. Mentor mode without a viewed tablet has none.
		return !mentorMode || tabDeviceId != null ? dbHelper.getSubscriptionInfo(EzPrismDbTableConstants.CriticalInfoAtEzTab.DEVICE_INDEX.getTitle(), null) : null;
	}

	public Drawable getSelectedIcon() {
		return selectedIcon;
	}

	@Override
	public String getAppMode() {
		// School id, which addMarketUsers sets to MARKET. In mentor mode without a viewed tablet
		// the fixed value MENTOR is returned instead.
		return mentorMode && tabDeviceId == null ? "MENTOR"
				: dbHelper.getSubscriptionInfo(EzPrismDbTableConstants.CriticalInfoAtEzTab.SCHOOL_ID.getTitle(), null);
	}

	public boolean isUserInfoChanged() {
		return userInfoChanged;
	}

	public PrismConfig.TestSelectorSettings getConfigGroup() {
		return config.getTestSelector();
	}

	@Override
	public String getAppType() {
		return mentorMode && tabDeviceId == null ? "MENTOR"
				: dbHelper.getSubscriptionInfo(EzPrismDbTableConstants.CriticalInfoAtEzTab.SCHOOL_NAME.getTitle(), null);
	}

	// Picks a random name, retrying (at most once per name) while the picked one is already in use
	public String pickRandomName(String[] names, Random random) {
		int length = names.length;
		// nextInt() % length lies between -(length-1) and length-1, and abs brings it into range.
		// For example, -7 % 5 is -2, which gives index 2. An empty array throws
		// ArithmeticException on the modulo.
		int index = Math.abs(random.nextInt() % length);
		// At most length extra draws are made. If every draw hits an icon in use, the last one is
		// returned anyway.
		for (int ii = 0; ii < length && dbHelper.isUserIconInUse(names[index]); ii++) {
			index = Math.abs(random.nextInt() % length);
		}
		return names[index];
	}

	public void clearUserInfoChanged() {
		userInfoChanged = false;
	}

	@Override
	public ArrayList<String> getAccountList() {
		return standardCodes;
	}

	/**
	 * Needs the auxiliary database attached. English always qualifies. Other subjects also need an
	 * English-medium database and a subject name that does not start with Lang.
	 */
	public boolean isStandardAvailable()
	{
		if (dbHelper.isAuxDbAttached())
		{
			if (!isEnglishSubject())
			{
				if (!dbHelper.isEnglishMedium())
				{
					return false;
				}
				if (subjectName == null || subjectName.startsWith("Lang"))
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public String getDeviceTitle() {
		String title = "";
		// Only managed devices get a title. For example, school ABC with device index 3 becomes
		// ABC - , the device index label, 3, then :: and the identifier.
		if (deviceManagerEnabled) {
			String deviceIdentifier = getDeviceIdentifier();
			String schoolName = getAppType();
			String deviceIndex = getDefaultBuild();
			if (schoolName != null) {
				if (deviceIndex != null) {
					title = schoolName + " - " + getText(R.string.deviceIndexStrId) + deviceIndex;
				} else {
					title = schoolName;
				}
			}
			title = title + " :: " + deviceIdentifier;
		}
		return title;
	}

	@Override
	public String getExtraInfo() {
		return config.getServerAddr();
	}

	/**
	 * Clearing the mentor code ends mentor mode for isMentorMode2. The standard is then taken from
	 * the saved or first available content database.
	 */
	public void resetSelection() {
		mentorStandardCode = null;
		mentorChapterId = -1;
		mentorOutputFile = null;
		currentContentCode = findContentDbCode();
		selectedStandard = dbHelper.getStandardNameByCode(currentContentCode);
	}

	public ArrayList<CustomListView.ListItem> selectStandard(String standard) {
		// The content code is looked up only when the standard changes. The return value is that
		// standard's cached user list, or null if none was built.
		if (standard != selectedStandard)
		{
			selectedStandard = standard;
			currentContentCode = standardMapper.getStandardCode(standard);
		}
		return userListsByStandard.get(standard);
	}

	/**
	 * Logs in the user with this roll number under the selected standard. If the database is on
	 * another standard, its content database is switched first; otherwise the current one is
	 * marked attached. The user is then loaded, the login is logged, the locale is applied and the
	 * standard is remembered. It returns false with a toast when no content is attached or no such
	 * user exists.
	 */
	public boolean setCurrentUser(int rollNum)
	{
		PrismDebugUnit.logDebug(debugOption13, "setCurrentUser", "started");
		boolean bCurrentUserSet = true;
		boolean bUpdatedCurrentContent = !dbHelper.getStandard().equals(selectedStandard);
		
		// Change the content database identified by selected standard
		if (bUpdatedCurrentContent)
		{
			dbHelper.changeStandardByCode(currentContentCode);
		}
		else
		{
			dbHelper.setContentDbAttached(true);
		}
		
		if (dbHelper.isContentDbAttached())
		{
			currentUser = dbHelper.getUserInfo(rollNum);
			if (currentUser != null)
			{
				int syllabusCode = currentUser.getIcSyStId();
				PrismUserActionLogs.setUserId(currentUser.getUserId());
				PrismUserActionLogs.setIcSyStId(syllabusCode);
				PrismUserActionLogs.logUserActionDetails(
						UserActionDefinitions.eUserActionType.UserLogin, 
						UserActionDefinitions.eUserActionState.Start, 
						new String[] { selectedStandard, getDeviceModel(), readDeviceId(), getAppVersion(),
						String.valueOf(getDeviceStatus()) });
				
				defaultIcon = getResources().getDrawable(android.R.drawable.star_off);
				defaultIcon.setBounds(0, 0, DisplayScale.scaledWidth, DisplayScale.scaledHeight);
				
				// Users without their own locale take the config locale, so applyUserLocale does
				// not fall through to English for them.
				if (currentUser.getDefaultLocale() == null)
				{
					Locale defaultLocale = config.getLocale();
					currentUser.setDefaultLocale(defaultLocale);
				}
				
				// Apply the locale for the current user
				applyUserLocale();
				initTopicMapper();
				
				// Save standard-code as "Last-used-standard-code" as critical info
				if (!isMentorMode2() && bUpdatedCurrentContent)
				{
					dbHelper.addOrUpdateSubscription(EzPrismDbTableConstants.CriticalInfoAtEzTab.LAST_USED_STD_CODE.getTitle(), currentContentCode);
				}
				
				PrismDebugUnit.logDebug(debugOption13, "setCurrentUser", currentUser.getUserName() + " logged in at " + DateUtils.formatToday("yyyy-MM-dd HH:mm:ss"));
			}
			else
			{
				PrismDebugUnit.logDebugForced(debugOption13, "setCurrentUser", "User Info not available for standard =" + selectedStandard + ", Roll number = " + rollNum, true);
				showToast(R.string.appNotConfigured, true);
				bCurrentUserSet = false;
			}
		}
		else
		{
			PrismDebugUnit.logDebugForced(debugOption13, "setCurrentUser", "No content is available for standard =" + selectedStandard + ", Roll number = " + rollNum, true);
			showToast(R.string.noSubjectsMessageId, true);
			bCurrentUserSet = false;
		}
		
		PrismDebugUnit.logDebug(debugOption13, "setCurrentUser", "completed");
		return bCurrentUserSet;
	}

	public String getLoginAction() {
		String appConfigName = config.getName();
		// The debug selector config sends login to the debug screen instead of the normal login
		// screen.
		return appConfigName != null && appConfigName.equals("ezPrismDebugSelector") ? "com.taldetia.ezprism.scskkamkt.SHOW_DEBUG_SELECTOR"
				: "com.taldetia.ezprism.scskkamkt.SHOW_LOGIN_SCREEN";
	}

	public UserMarkingsManager getDataListener() {
		return dataListener;
	}

	public void applyKannadaLocale() {
		// Keep a default as Kannada locale
		setAppLanguage("kn");
	}

	@Override
	public int getDatabaseVersion() {
		// Returns the current user's roll number and throws if no one is logged in.
		return currentUser.getRollNumber();
	}

	public boolean isDownloadAllowed() {
		return config.isEditFreeHandDrawing();
	}

	public void refreshLocale() {
		applyUserLocale();
	}

	public void applyUserLocale()
	{
		Locale prevLocale = null;
		if (currentUser != null)
		{
			prevLocale = currentUser.getDefaultLocale();
		}
		// With no user or no user locale set, the app falls back to English.
		setAppLocale(prevLocale != null ? prevLocale : Locale.ENGLISH);
	}

	@Override
	public String getBackupPath() {
		// When no TTS wrapper exists yet, the fixed string 000.000 is returned.
		return ttsManager != null ? ttsManager.getEngineStatus() : "000.000";
	}

	public int[] getCurrentRange() {
		return getSubjectRange(subjectName);
	}

	public void setConfigNode(Node node) {
		configNode = node;
	}

	@Override
	public String getImportDir() {
		return PrismAppDataUtils.getWorkDir();
	}

	public int[] getYearRange(ContentFileManagerUtils.eSemester someSemester) {
		int semesterRange[];

		// In mentor mode the range is pinned to the one chosen chapter, so chapter 12 gives {12,
		// 12}.
		if (isMentorMode2())
		{
			semesterRange = new int[2];
			semesterRange[1] = semesterRange[0] = chapterId;
		}
		else
		{
			// If input semester isn't valid, use the current global value
			semesterRange = config.getSemesterRange(someSemester == null ? semester : someSemester);
		}
		
		return semesterRange;
	}

	public void setTransferList(ArrayList<IntPair> transferList) {
		this.transferList = transferList;
	}

	@Override
	public String getDatabaseName() {
		return UserDbHelper.getUserDbNameExt();
	}

	public int[] getSubjectRange(String standardName) {
		// NMMS standards always use semester One's range; other standards use the current
		// semester.
		return getYearRange(isNmmsCode(standardName) ? ContentFileManagerUtils.eSemester.One : null);
	}

	/**
	 * Replaces the user database with an encrypted one received in an update. The live file is
	 * first moved to the work folder as a tmp copy. The helper is opened in import mode to decrypt
	 * and import the file, then reopened normally. If the import fails, the finally block puts the
	 * old file back and reopens it. Either way, message 1049 tells the UI whether the database was
	 * accepted.
	 */
	public boolean importUserDbFromEnc(File userdbEnc)
	{
		File userDbInAppRootDir = new File(PrismAppDataUtils.getAppRootDir(), getDatabaseName());
		File oldUserDb = new File(PrismAppDataUtils.getWorkDir(), getDatabaseName() + "tmp");
		boolean bImported = false;

		try
		{
			closeDbHelper();
			// Save the existing user db to working dir
			if (userDbInAppRootDir.isFile())
			{
				// Any tmp file left from an earlier attempt is deleted first so the rename can
				// succeed.
				oldUserDb.delete();
				userDbInAppRootDir.renameTo(oldUserDb);
			}
			
			String dbFileDate = DateUtils.formatMillis(userdbEnc.lastModified(), "yyyy-MM-dd HH:mm:ss");
			long dbFileSize = userdbEnc.length();
			
			dbHelper = new UserDbHelper(this, true);
			boolean bFileImported = importEncDatabase(userdbEnc, null, true, true);
			closeDbHelper();
			// This reopen runs whether or not the import worked. The finally block may then close
			// it again to restore the old file.
			reopenUserDb(false, false);
			
			if (bFileImported)
			{
				// The imported database came from another source, so it is stamped with this
				// device's id. checkDeviceRegistration then finds a match.
				dbHelper.setDeviceId(readDeviceId());

				String activityDetailText = "Using user-db from Update ::  dated " + dbFileDate + " db size = " + dbFileSize;
				PrismUserActionLogs.logUserActionDetails(
						UserActionDefinitions.eUserActionType.App, UserActionDefinitions.eUserActionState.Start, 
						new String[] { activityDetailText });

				PrismDebugUnit.logDebugForced(debugOption13, "importUserDbFromEnc", activityDetailText, true);				
			}
			bImported = bFileImported;
		}
		catch (Exception ex)
		{
			PrismDebugUnit.logDebugError(debugOption13, "importUserDbFromEnc", ex.getMessage(), ex);
		}
		finally
		{
			// If we failed to import the new database, then restore the old database
			try
			{
				if (!bImported && oldUserDb.isFile())
				{
					closeDbHelper();
					userDbInAppRootDir.delete();
					oldUserDb.renameTo(userDbInAppRootDir);
					reopenUserDb(false, false);
				}
			}
			catch (Exception ex)
			{
				PrismDebugUnit.logDebugError(debugOption13, "importUserDbFromEnc", ex.getMessage(), ex);
			}
			
			sendUiMessage(1049, bImported ? R.string.newUserDbAcceptedStrId : R.string.newUserDbRejectedStrId);
		}
		
		return bImported;
	}

	public void saveLastRoll() {
		dbHelper.saveLastVisitedTopic(currentUser.getRollNumber(),
				appMode == PrismMwConstants.eMode.eStudy ? topicId : -1);
	}

	@Override
	public UserInfo getCurrentUser()
	{
		return currentUser;
	}

	public UserDbHelper getDbHelper() {
		return dbHelper;
	}

	public void applyLocaleForUser()
	{
		// An English subject forces English for the UI and for TTS when the user's locale is
		// something else. Otherwise the user's locale is applied, and TTS switches only if that
		// voice is installed.
		if (isEnglishSubject() && !currentUser.getDefaultLocale().equals(Locale.ENGLISH))
		{
			setAppLocale(Locale.ENGLISH);
			if (ttsManager != null) 
			{
				ttsManager.setLanguage(Locale.ENGLISH);
			}
		}
		else
		{
			applyUserLocale();
			if (ttsManager.isLocaleInstalled(currentUser.getDefaultLocale())) {
				ttsManager.setLanguage(currentUser.getDefaultLocale());
			}
		}
	}

	@Override
	public String getUserPrefix()
	{
		return currentUser.getUserName();
	}

	public int getIconSize(){
		PrismConfig.TtsSettings currentTtsSettings = config.getTtsSettings();
		// Falls back to 250 when the config has no TTS settings.
		return currentTtsSettings != null ? currentTtsSettings.getMaxDelay() : 250;
	}

	public void startReload(Handler handler) {
		// Both tasks report 2002 on success or 2003 on failure to the given handler from their
		// finally block.
		if (isTabViewerMode()) {
			new ReloadTask(handler).execute(new Void[0]);
		} else {
			new StartupTask(handler).execute(new Void[0]);
		}
	}

	/**
	 * Moves into the mentor's chosen standard and chapter. It first logs in the default user of
	 * the currently selected standard: roll 1000 on managed devices, otherwise standard id times
	 * 100, so id 7 gives 700, the first market student slot. It then switches the content database
	 * and, if that attaches, selects English with a Kannada UI locale and the chapter topic.
	 */
	public void switchStandard() {
		int stdIdx = dbHelper.getStandardId(selectedStandard);
		setCurrentUser(deviceManagerEnabled ? 1000 : stdIdx * 100);
		applyUserLocale();

		selectedStandard = standardMapper.getStandardNameByCode(mentorStandardCode);
		currentContentCode = mentorStandardCode;
		dbHelper.changeStandardByCode(currentContentCode);
		if (dbHelper.isContentDbAttached())
		{
			setAppLocale(new Locale("kn"));
			dbHelper.selectSubject("English");
			subjectId = getStandardIndex(subjectName = dbHelper.getSubjectTitle());
			dbHelper.setChapterById(mentorChapterId);
			chapterId = mentorChapterId;
			chapterTitle = dbHelper.getCurrentChapterName();
			topicId = eTutorCommonConstants.eStandardTopicIds.eChapterTopicID.ordinal();
		}
	}

	public ArrayList<DailyUsageCalculator.UsageLogEntry> getChapterList(String dateString1, String dateString2, String dateString3)
	{
		return dbHelper.queryUserActionsForLogin(dateString1, null, dateString2, dateString3);
	}

	public void loadTtsWordLists() {
		// The replace-word and special-word tables and the glossary cache all live in the
		// auxiliary database, so nothing is loaded when it is not attached.
		if (dbHelper.isAuxDbAttached()) {
			EzAppTtsHelper.loadReplaceWords(dbHelper.getAllRows(
					EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.TtsReplaceWordsDbTable.getTitle(),
					VocabularyDbTableConstants.TtsReplaceWordsItems.ORIGINAL_WORD.getTitle()));
			EzAppTtsHelper.loadSpecialWords(dbHelper.getAllRows(
					EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList.TtsSpecialWordsDbTable.getTitle(),
					VocabularyDbTableConstants.TtsSpecialWordsItems.ORDER_INDEX.getTitle()));
			GlossaryUtils.rebuildGlossaryCache(dbHelper);
		}
	}

	public void setStandardCodes(ArrayList<String> stadardCodes2) {
		standardCodes = stadardCodes2;
	}

	public String getCurrentTopicName() {
		return getTopicName(subjectName);
	}

	/**
	 * Only managed devices with a learner or guest user are checked. A prompt is due when
	 * countRecentDays returns a positive type and that evaluation has not been taken. Types 91 and
	 * 92 also show their own toast. Any exception, including a missing current user, gives false.
	 */
	public boolean shouldShowEvalPrompt(String std) {
		boolean show = false;
		try
		{
			if (deviceManagerEnabled && (currentUser.getUserType().equalsIgnoreCase(eTutorCommonConstants.eDeviceUserType.Learner.name())
					|| currentUser.getUserType().equalsIgnoreCase(eTutorCommonConstants.eDeviceUserType.Guest.name())))
			{
				int evalType = countRecentDays(std);
				if (evalType > 0) {
					show = !recordImpactEval(std, evalType);
				}

				// 91 = baseline evaluation, 92 = endline evaluation
				if (show && (evalType == 91 || evalType == 92)) {
					showToast(evalType == 91 ? R.string.baselineEvalPendingStrId : R.string.endlineEvalPendingStrId, true);
				}
			}
		} catch (Exception ex)
		{
		}

		return show;
	}

	public void setViewCallback(ChartDataSource callback) {
		viewCallback = callback;
	}

	public String getTopicName(String subjectTitle) {
		return topicMapper.getDisplayNameForSubject(subjectTitle);
	}

	public void setSessionActive(boolean sessionActive) 
	{
		this.sessionActive = sessionActive;
		// Starting a session re-applies the locale, because the subject may need English.
		if (sessionActive)
		{
			applyLocaleForUser();
		}
	}

	public boolean isTestModeEnabled() {
		return config.isAllowContinuousRead();
	}

	public boolean hasAvailableContent() {
		// Subject -1 asks for chapters across all subjects within the current semester range.
		return hasNmmsContent()
				|| !dbHelper.getChapters(-1, getCurrentRange()).isEmpty();
	}

	public void setChapterFromDb(int chapterId) {
		setChapterIndex(chapterId, dbHelper.getCurrentChapterTitle(chapterId));
	}

	public Node getConfigNode() {
		return configNode;
	}

	public boolean isAppUsable() {
		// Tab viewer mode is usable even when checkDeviceRegistration found the database unusable.
		return dbUsable || isTabViewerMode();
	}

	public void setChapterIndex(int index, String title) {
		chapterId = index;
		chapterTitle = title;
		dbHelper.setChapterById(index);
	}

	@Override
	public void onGpsEnabledChanged(boolean p_bGpsEnabled) {
		// The GPS on/off state is recorded as special latitude values, through the same path as
		// real coordinates.
		setCoordinates(p_bGpsEnabled ? eTutorCommonConstants.eGpsLocSpecialEvent.eLocEnabled.getGpsLatitudeValue()
				: eTutorCommonConstants.eGpsLocSpecialEvent.eLocDisabled.getGpsLatitudeValue());
	}

	public String getMirrorPassword() {
		return dbHelper.getSubscriptionInfo("EzMirrorUserPassword", null);
	}

	public boolean isSpecialStandard() {
		return isNmmsMode() || currentContentCode.equals("T08");
	}

	public void setAppMode(PrismMwConstants.eMode appmode) {
		appMode = appmode;
	}

	public String getMirrorUserId() {
		return dbHelper.getSubscriptionInfo("EzMirrorUserId", null);
	}

	public boolean isScsKkaMkt() {
		return getAppCode().equals(EzAppsCommonConstants.eEzAppCodes.EzPrismScsKkaMkt);
	}

	public void setSemester(ContentFileManagerUtils.eSemester semester) {
		this.semester = semester;
	}

	public float getDisplayScale() {
		return DisplayScale.scaleFactor;
	}

	public void updateSemesterSelection() {
		semester = ContentFileManagerUtils.eSemester.valueOf(config.getSemester());
		// The semester starts from the config. When the selected standard has a user list and
		// neither mode is on, it is narrowed to whichever semester is available, or kept when both
		// are.
		if (!isStoriesMode() && !isNmmsMode() && selectStandard(selectedStandard) != null) {
			if (hasSemesterOne && hasSemesterTwo) {
				semester = ContentFileManagerUtils.eSemester.valueOf(config.getSemester());
			} else if (hasSemesterOne) {
				semester = ContentFileManagerUtils.eSemester.One;
			} else if (hasSemesterTwo) {
				semester = ContentFileManagerUtils.eSemester.Two;
			}
		}
	}

	@Override
	public void recordUserAction(String dateTime, String userId, int icSyStId, int rollNumber, String subject, int chapter,
			String details, int topic, long duration, String actionType, String actionState, String extraInfo) {
		// The field is read once so the null check and the call use the same helper. While no
		// helper is open, the action is dropped.
		UserDbHelper helper = dbHelper;
		if (helper != null) {
			helper.addUserAction(dateTime, userId, icSyStId, rollNumber, subject, chapter, details, topic, duration,
					actionType, actionState, extraInfo);
		}
	}

	/**
	 * Sets the subject and derives its index and topic names from topicMapper. The locale is
	 * applied before the database user context is updated.
	 */
	public void selectSubject(String subjectCode)
	{
		subjectName = subjectCode;
		subjectId = getStandardIndex(subjectCode);
		applyLocaleForUser();
		dbHelper.setUserContext(subjectId, subjectName, getTopicCode(subjectName), getCurrentTopicName());
	}

	public String getInfoCategory()
	{
		String infoCategory = config.getInfoCategory();
		// DEF is also the prefix of the fallback database files that deleteDefaultDbFiles removes.
		return (infoCategory == null) ? "DEF" : infoCategory;
	}

	/**
	 * Only pTopicId is kept; startId has no effect.
	 */
	public void setTopicId(int pTopicId, int startId) {
		topicId = pTopicId;
	}

	@Override
	public boolean isOfflineAllowed() {
		return !deviceManagerEnabled;
	}

	public ArrayList<IntPair> getTransferList() {
		return transferList;
	}

	public boolean isMentorMode2() 
	{
		return mentorStandardCode != null;
	}

	@Override
	public boolean isUpdateRequired() {
		// Only this app code can need an update, and only when its config locale is not English.
		if (getAppCode().equals(EzAppsCommonConstants.eEzAppCodes.EzPrismScsKkaMkt))
		{
			if (config != null && !config.getLocaleName().equals(Locale.ENGLISH.getLanguage())) {
				return true;
			}
		}
		return false;
	}

	public boolean hasNmmsContent() {
		boolean bAvailable = false;
		// NMMS content exists only under content code T08. Each NMMS subject id is tried until one
		// has chapters in semester One's range.
		if (currentContentCode.equals("T08"))
		{
			ArrayList<Integer> levels = topicMapper.getSubjectIdUsingCode("NMMS");
			for (int i = 0; !bAvailable && i < levels.size(); i++)
			{
				// NMMS questions are looked up for the first semester only
				bAvailable = !dbHelper.getChapters(levels.get(i).intValue(), getYearRange(ContentFileManagerUtils.eSemester.One)).isEmpty();
			}
		}
		
		return bAvailable;
	}

	public void setDataListener(UserMarkingsManager dataListener) {
		this.dataListener = dataListener;
	}

	/**
	 * Overrides the Context lookup that SQLite helpers use to place their files. The user database
	 * goes in the app root folder and every other database in the settings folder.
	 */
	@Override
	public File getDatabasePath(String p_strDbName) 
	{
		String dbDir = p_strDbName.equals(UserDbHelper.getUserDbNameExt()) ? PrismAppDataUtils.getAppRootDir()
				: PrismAppDataUtils.getAppSetting();
		new File(dbDir).mkdirs();	// as the framework's getDatabasePath makes the folder of a full path
		return new File(dbDir, p_strDbName);
	}

	/**
	 * Restores the current user's last topic along with its subject and chapter, and returns the
	 * topic id or -1. A saved chapter outside the semester range is ignored; for example, range
	 * {1, 10} and chapter 14 restores nothing. Any exception also gives -1.
	 */
	public int restoreLastVisitedTopic() {
		// Reset the topicId before looking for the last visited topic
		topicId = -1;
		
		int lastVisited[] = null;
		try {
			if (dbHelper != null) {
				lastVisited = dbHelper.getLastVisitedTopicDetails(currentUser.getRollNumber());
			}
			if ((lastVisited != null) && dbHelper.setRelChapterBySubChapter(lastVisited[0])) {
				int currentChapterId = dbHelper.getChapterId();
				int strRange[] = config.getSemesterRange(semester);
				if ((strRange == null) || (currentChapterId >= strRange[0] && currentChapterId <= strRange[1])) {
					subjectId = getStandardIndex(subjectName = dbHelper.getSubjectTitle());
					dbHelper.setGlossaryLanguage(getTopicCode(subjectName));
					dbHelper.setSubjectDisplayName(getTopicName(subjectName));
					chapterId = currentChapterId;
					chapterTitle = dbHelper.getCurrentChapterName();
					topicId = lastVisited[1]; 
				}
			}
		} 
		catch (Exception ex) {
			topicId = -1;
			PrismDebugUnit.logDebugError(debugOption13, "getLastVisitedTopic", ex.getMessage(), ex);
		}

		return topicId;
	}

	public boolean needsLocaleSwitch()
	{
		// Only market devices whose current locale is not English need a switch.
		return !deviceManagerEnabled && !currentLocale.equals(Locale.ENGLISH);
	}

	public String getLanguageCode() {
		return config.getLocaleName();
	}

	public boolean isLocaleAvailable()
	{
		return isLocaleReady(currentLocale);
	}

	/**
	 * Starts the impact evaluation quiz for the standard using the chapter that countRecentDays
	 * returns. If that evaluation is already recorded, it only shows a toast. The quiz runs with
	 * fixed time, level and answer-blocking extras, and seeds its randomness with the current
	 * time.
	 */
	public void startImpactEvalQuiz(String std, Context ctx) {
		try
		{
			selectSubject(std);
			chapterId = -1;
			chapterTitle = "";

			int evalId = countRecentDays(std);
			if (!recordImpactEval(std, evalId)) {
				setChapterFromDb(evalId);
				Intent intent = new Intent();
				intent.setAction("com.taldetia.ezprism.scskkamkt.PLAY_QUIZ");
				intent.putExtra("DEVICE_TEST_TYPE", eTutorCommonConstants.eDeviceKqType.ImpactEval.name());
				intent.putExtra(ContentFileManagerUtils.eContentAttribs.TopicId.name(), eTutorCommonConstants.eStandardTopicIds.eChapterTopicID.ordinal());
				intent.putExtra("TEST_LEVEL", QuestionBase.KnowledgeLevel.Beginner.name());
				intent.putExtra("TEST_TIME", 900);
				intent.putExtra("SB_TIME_IN_TEST", 30);
				intent.putExtra("BLOCK_ANSWERS_VIEW", true);
				intent.putExtra("RAND_SEED", DateUtils.currentTimeMillis());
				ctx.startActivity(intent);
			}
			else
			{
				showToast(R.string.quizTakenAlreadyTitleStrId, true);
			}
		} catch (Exception ex)
		{
			PrismDebugUnit.logDebugError(debugOption13, "startImpactEvalQuiz", ex.getMessage(), ex);
		}
	}

	@Override
	protected boolean needsPermissionCheck()
	{
		return deviceManagerEnabled;
	}

	public String getOutputFile() {
		return mentorOutputFile;
	}

	public boolean isLocaleReady(Locale p_Locale)
	{
		// A locale counts as ready only when the auxiliary database is attached and the TTS engine
		// is ready with that voice installed.
		if (dbHelper.isAuxDbAttached())
		{
			if (ttsManager != null && ttsManager.isReady() && ttsManager.isLocaleInstalled(p_Locale))
			{
				return true;
			}
		}
		return false;
	}

	public void stopTts()
	{
		if (ttsManager.isReady())
		{
			ttsManager.stopSpeaking();
		}
	}

	public Drawable getDefaultIcon()
	{
		return defaultIcon;
	}

	public boolean isTestConfigEnabled() {
		return config.isQuizQbQuestionsOnly();
	}

	/**
	 * Builds a flat key/value list for market devices and returns null on managed ones. Mirror
	 * credentials are added only when both are given. After them come category, syllabus, then
	 * three entries for each standard code: its key, the code and its last over-the-air update
	 * time (or null). Without credentials, two codes give 4 + 6 = 10 entries. An exception midway
	 * leaves a partial list.
	 */
	@Override
	public ArrayList<String> buildLocationList(boolean bSkipUpdateDates, String mirrorUserId, String mirrorPassword) {
		ArrayList<String> payload = null;
		if (!deviceManagerEnabled) {
			payload = new ArrayList<String>();
			if (mirrorUserId != null && mirrorPassword != null) {
				payload.add(EzGamesUtils.MarketDeviceInfo.EZ_MIRROR_USER_CREDENTIALS.getTitle());
				payload.add(mirrorUserId);
				payload.add(mirrorPassword);
			}
			payload.add(EzGamesUtils.MarketDeviceInfo.CATEGORY_CODE.getTitle());
			payload.add(config.getInfoCategory());
			payload.add(EzGamesUtils.MarketDeviceInfo.SYLLABUS_CODE.getTitle());
			payload.add(config.getSyllabus());
			int ii = 0;
			try {
				for (; standardCodes != null && ii < standardCodes.size(); ii++) {
					payload.add(EzGamesUtils.MarketDeviceInfo.STANDARD_CODE.getTitle());
					payload.add(standardCodes.get(ii));
					String[] updateRecord;
					String updateDateTime;
					if (!bSkipUpdateDates && (updateRecord = dbHelper.getLatestUpdateRecord(EzAppRelatedUtils.eEzAppUpdateTypes.OverTheAir, standardCodes.get(ii))) != null) {
						updateDateTime = updateRecord[DeviceDbTableConstants.eDeviceUpdateItems.DATE_TIME.ordinal()];
					} else {
						updateDateTime = null;
					}
					payload.add(updateDateTime);
				}
			} catch (Exception e) {
				PrismDebugUnit.logDebugError(debugOption13, "prepareMarketDevInfoPayload", e.getMessage(), e);
			}
		}
		return payload;
	}

	public boolean hasTtsFont() {
		// True when the config is in QB-only quiz mode or the current subject's topic code is an
		// NMG or NMS exam.
		return config.isQuizQbQuestionsOnly() || ExamTypes.isNmgOrNms(getTopicCode(subjectName));
	}

	public int getStandardMode(boolean quiz) {
		return ExamTypes.getQuestionTimeLimit(getTopicCode(subjectName), quiz);
	}

	public boolean isTabViewerMode()
	{
		return (launchMode != null) && launchMode.equals("EzTabDataViewerMode");
	}

	public boolean isSessionActive() {
		return sessionActive;
	}

	public boolean isEnglishSubject()
	{
		// Throws if no subject has been selected yet.
		return subjectName.equals("English");
	}

	@Override
	public String getSessionId() {
		return dbHelper.getSubscriptionInfo(EzPrismDbTableConstants.CriticalInfoAtEzTab.ACADEMIC_YEAR_START_DATE.getTitle(), null);
	}

	public int getChapterId()
	{
		return chapterId;
	}

	/**
	 * In NMMS mode only subjects starting with NMMS are shown, minus question papers in study
	 * mode. Stories mode shows only English. When neither mode is on, every subject is visible.
	 */
	public boolean isVisibleSubject(String subjectCode)
	{
		boolean bVisible;
		if (isNmmsMode())
		{
			bVisible = subjectCode.startsWith("NMMS");

			// Question papers are not shown in study mode
			if (getAppMode2().equals(PrismMwConstants.eMode.eStudy) && subjectCode.equals("NMMS Question papers"))
			{
				bVisible = false;
			}
		}
		else
		{
			bVisible = isStoriesMode() ? subjectCode.equals("English") : true;
		}
		
		return bVisible;
	}

	@Override
	public void onCreate() {
		// Sets appCode and deviceManagerEnabled before the base class runs its onCreate.
		initAppIdentity();
		super.onCreate();
		// Set before any start-up work so the static helpers can reach the app from then on.
		instance2 = this;
		if (canRunApp()) {
			try
			{
				notifyUser(PrismAppDataUtils.getPrismDataDir(), false, false);
				PrismUserActionLogs.initialize(this, false, false);
				PrismDebugUnit.logDebugForced(debugOption13, "onCreate", " EzPrism version " + EzAppRelatedUtils.getAppVersionName(this), true);
				applyKannadaLocale();
				initMessageHandler();

				// Register broadcast receiver for messages from the games app
				IntentFilter filter = new IntentFilter("com.taldetia.ezgames.BROADCAST");
				// Registered on the application context, so the receiver lives as long as the
				// process. Game start and end codes from the broadcast reach messageHandler, which
				// has just been created.
				registerReceiver(new GameScoreReceiver(), filter);
				initTtsManager();
				hasSemesterTwo = !isNmmsMode() && !isStoriesMode();
			} 
			catch (Exception ex)
			{
				currentUser = null;
				PrismDebugUnit.logDebugError(debugOption13, "onCreate", ex.getMessage(), ex);
			}
		}
	}
	
	@Override
	public void onLowMemory() {
		PrismDebugUnit.logDebug(debugOption13, "onLowMemory", "Low memory situation encountered");
		super.onLowMemory();
	}

	/**
	 * Stores a location fix in the user database, skipped in quiz and update modes. A null or
	 * empty timestamp is replaced by the current time. It returns true when the insert returned a
	 * non-negative row id. The power-on and power-off marker values are stored but not logged.
	 */
	@Override
	public boolean checkLocation(Location location, String timestamp) {
		boolean bRecorded = false;
		if (!appMode.equals(PrismMwConstants.eMode.eQuiz) && !appMode.equals(PrismMwConstants.eMode.eUpdate)) {
			try {
				String recordTime = timestamp == null || timestamp.isEmpty()
						? DateUtils.formatToday("yyyy-MM-dd HH:mm:ss.SSS") : timestamp;
				if (dbHelper.addDeviceLocation(recordTime, location) >= 0L) {
					bRecorded = true;
				}

				if (location.getLatitude() != eTutorCommonConstants.eGpsLocSpecialEvent.eLocAtPowerOn.getGpsLatitudeValue()
						&& location.getLongitude() != eTutorCommonConstants.eGpsLocSpecialEvent.eLocAtPowerOff.getGpsLatitudeValue()) {
					PrismDebugUnit.logDebug(debugOption13, "recordLocation",
							"Latitude = " + location.getLatitude() + ", Longitude = " + location.getLongitude()
									+ "Location is " + (bRecorded ? "" : "NOT") + " recorded");
				}
			} catch (Exception e) {
				PrismDebugUnit.logDebugForced(debugOption13, "recordLocation", e.getMessage(), true);
			}
		}

		return bRecorded;
	}

	public String getChapterName() {
		return chapterTitle;
	}

	public boolean canDownloadContent() {
		// Market devices may download only once an over-the-air update has been recorded for the
		// current content code.
		return deviceManagerEnabled || isStoriesMode() || isNmmsMode()
				|| dbHelper.getNumUpdateRecords(EzAppRelatedUtils.eEzAppUpdateTypes.OverTheAir, currentContentCode) > 0;
	}

	public PrismMwConstants.eMode getAppMode2() {
		return appMode;
	}

	public boolean hasBothSemesters() {
		return hasSemesterOne && hasSemesterTwo;
	}

	@Override
	public EzAppDatabaseHelper getDatabase() {
		return dbHelper;
	}

	public ContentFileManagerUtils.eSemester getSemester() {
		return semester;
	}

	/**
	 * True only when the device index parses to 0 and the school id is MARKET. A null or
	 * non-numeric index throws and gives false.
	 */
	public boolean isMarketDevice()
	{
		boolean bMarketDevice = false;
		try
		{
			// Market devices have device index 0 and school id "MARKET"
			if (Integer.valueOf(getDefaultBuild()).intValue() == 0 && getAppMode().equals("MARKET"))
			{
				bMarketDevice = true;
			}
		}
		catch (Exception ex)
		{
		}
		
		return bMarketDevice;
	}

	public String getSelectedStandard() {
		return selectedStandard;
	}

	public boolean isNotNmms() {
		return !isNmmsMode();
	}

	/**
	 * Saves name or language edits for the current user, updates the database and renames the user
	 * in the cached login list. It returns the current user when something changed, and null when
	 * nothing changed or on error. userInfoChanged reflects name changes only.
	 */
	@Override
	public UserInfo validateUser(UserInfo tempUser) {
		UserInfo u = null;
		try {
			userInfoChanged = currentUser.m_strUserName.compareTo(tempUser.m_strUserName) != 0;
			boolean languageChanged = currentUser.getDefaultLocale().getLanguage().compareTo(tempUser.getDefaultLocale().getLanguage()) != 0;
			if (userInfoChanged || languageChanged) {
				currentUser.m_strUserName = tempUser.m_strUserName;
				currentUser.setDefaultLocale(tempUser.getDefaultLocale());
				dbHelper.updateUser(currentUser);
				UserInfo savedUser = currentUser;
				refreshCurrentUserInList();
				u = savedUser;
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption13, "saveUserInfo",
					"Exception while saving user info :: " + e.getMessage(), e);
		}
		return u;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void logoutUser()
	{
		// The UserLogin End entry is written before the user id is cleared, so it is still
		// attributed to the user.
		PrismUserActionLogs.logUserAction(
				UserActionDefinitions.eUserActionType.UserLogin, 
				UserActionDefinitions.eUserActionState.End);
		PrismUserActionLogs.setUserId(null);
		currentUser = null;
	}

	public String getCurrentTopicCode() {
		return getTopicCode(subjectName);
	}

	public boolean needsDefaultLocaleChange() {
		return needsLocaleChange(false);
	}

	public int getSubjectId() {
		return subjectId;
	}

	public boolean needsLocaleChange(boolean ignoreLocaleCode)
	{
		// True only on an active managed device whose user locale is not English and whose TTS
		// engine still needs that language installed. It needs a current user and the TTS manager.
		return isDeviceManagerActive() && !currentUser.getDefaultLocale().equals(Locale.ENGLISH)
				&& ttsManager.needsLanguageInstall(currentUser.getDefaultLocale(), ignoreLocaleCode);
	}

	@Override
	public ChartDataSource getSettings(boolean bReport) {
		return bReport ? UsageReportAnalyser.getInstance(this) : viewCallback;
	}

	public boolean isMentorModeActive() {
		return isMentorMode();
	}

	public int getTopicId() {
		return topicId;
	}

	/**
	 * Keeps the open helper when it is already on this standard code; otherwise it closes it and
	 * opens a new one. If any argument is null, the failure is only logged and dbHelper stays
	 * null.
	 */
	public synchronized void openUserDb(String infoCategory, String syllabusCode, String standardCode, boolean gotUpdates)
	{
		if (dbHelper == null || !dbHelper.getStandardCode().equals(standardCode))
		{		
			closeDbHelper();
			if (infoCategory != null && syllabusCode != null && standardCode != null)
			{
				dbHelper = new UserDbHelper(this, gotUpdates, infoCategory, syllabusCode, standardCode);
				applyAppFont();
			}
			else
			{
				String message = "Invalid inputs to DB creation :  InfoCategory = " + infoCategory + " Syllabus = " +
						syllabusCode + " Standard = " + standardCode;
				PrismDebugUnit.logDebugForced(debugOption13, "openDBHelper", message, true);
			}
		}
	}

	public boolean isSwitchBackAllowed()
	{
		return isMentorMode() && allowSwitchBack;
	}

	public boolean isConfigPending() {
		return config.isShowAddArticlesButton();
	}

	public String[] getConfiguredStandards() {
		return config.getStandards();
	}

	public void speakText(String p_strSpeechText, boolean p_bQueueText)
	{
		// Speaks only when the current locale is ready. The text goes through the TTS word
		// replacement rules, and the queue flag decides whether it waits for earlier speech.
		if (isLocaleAvailable() && ttsManager.isReady())
		{
			ttsManager.speak(EzAppTtsHelper.processTextForTts(p_strSpeechText, p_bQueueText, null));
		}
	}

	public int getChapterIndexOf(String standard)
	{
		// Returns the standard's icon resource id from standardMapper.
		return standardMapper.getStandardIconResId(standard);
	}

	@Override
	public String getLicenseKey() {
		// Returns the action string of the apps list activity.
		return "com.taldetia.ezprism.scskkamkt.EZ_APPS_LIST_ACTIVITY";
	}

	@Override
	public String getSecretKey() {
		// Returns the action string of the profile activity.
		return "com.taldetia.ezprism.scskkamkt.EZ_PROFILE_ACTIVITY";
	}

	@Override
	public void onLocationRecorded(String p_SourceInfo, String loc, Location location) {
	}

	public boolean isNmmsMode() 
	{
		return false;
	}

	public boolean isStoriesMode()
	{
		return false;
	}

	public void attachHandler(Handler p_Handler)
	{
	}

	@Override
	public boolean isRegistered() {
		return true;
	}

	// Start-up hook run by the start screen before anything else; this edition has no pre-processing
	public void preProcessStartup()
	{
	}

	/**
	 * The home screen only needs the user's locale applied.
	 */
	public void prepareHomeScreen()
	{
		applyUserLocale();
	}

	// Set on the home screen to open the last visited topic: the subject and chapter lists pass
	// straight through and the topic screen clears it once it has restored the topic
	public void setOpenLastVisitedTopic(boolean open)
	{
		openLastVisitedTopic = open;
	}

	public boolean isOpenLastVisitedTopic()
	{
		return openLastVisitedTopic;
	}

	public boolean isFirstTimeSettingsPending()
	{
		return firstTimeSettingsPending;
	}

	public void setFirstTimeSettingsShown()
	{
		firstTimeSettingsPending = false;
	}

	public boolean isHomeScreenEnabled()
	{
		return true;
	}

	// In kiosk mode the app is not closed from the login screen
	public boolean isCloseConfirmationAllowed()
	{
		return false;
	}

	// EzMirror credentials go only into a market device's payload (buildLocationList)
	public boolean isMirrorCredentialsEnabled()
	{
		return !deviceManagerEnabled;
	}

	public boolean isOnlineMenuEnabled()
	{
		return !deviceManagerEnabled;
	}

	// Profiles of a managed tablet come from the mentor
	public boolean isProfileLocked()
	{
		return deviceManagerEnabled;
	}

	public boolean isEditProfileEnabled()
	{
		return currentUser != null;
	}

	public boolean isLessonPlanDisabled()
	{
		return isNmmsMode() || isStoriesMode();
	}

	public boolean isLessonPlanUnavailable()
	{
		return dbHelper.getLessonPlanDates(getCurrentRange()).isEmpty();
	}

	public boolean isNonPlayStoreInstall()
	{
		// Any installer other than the Play Store's package, including a null installer name for
		// side-loaded installs, counts as a non-store install.
		return !"com.android.vending".equals(getPackageManager().getInstallerPackageName(getPackageName()));
	}

	// Server updates and the privacy policy need a server address from the config
	public boolean isServerBlocked()
	{
		return getExtraInfo() == null;
	}

	public boolean isMentorBlocked()
	{
		// Mentor functions are blocked while viewing a tablet's data or during a mentor chapter
		// session.
		return isTabViewerMode() || isMentorMode2();
	}

	public boolean isNotesEnabled()
	{
		return true;
	}

	public boolean isNotesListEnabled()
	{
		return true;
	}

	// Nothing in the app turns extended quiz time on, so a quiz keeps the time it is started with
	public boolean isExtendedTimeMode()
	{
		return false;
	}

	public boolean isReadingReportEnabled()
	{
		return true;
	}

	// Hint and glossary help taken lower the quiz score
	public boolean getEvaluationMode()
	{
		return true;
	}

	// A quiz session is named by its date
	public String getSessionName()
	{
		return DateUtils.formatToday("yyyy-MM-dd");
	}

	public boolean isPremiumEdition()
	{
		return deviceManagerEnabled;
	}

	// A user db received in an update replaces the user lists
	public void onUserDbImported(boolean imported)
	{
		// Only a successful import rebuilds the login lists and marks user info as changed.
		if (imported)
		{
			reloadUserLists();
			userInfoChanged = true;
		}
	}

	/**
	 * Receives broadcasts from the games app. A message without a score is forwarded as code 1051
	 * with the game's event code, or 0 when none is given. A score is saved only if it belongs to
	 * the user who is logged in now.
	 */
	public class GameScoreReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.taldetia.ezgames.BROADCAST"))
			{
				Serializable scoreExtra = intent.getSerializableExtra("EzGameScoreMsg");
				if (scoreExtra == null)
				{
					sendUiMessage(1051, intent.getIntExtra("EzGamesMsg", 0));
				}
				else if (scoreExtra instanceof EzGamesInterfaceUtils.EzGameScoreForXfer)
				{
					EzGamesInterfaceUtils.EzGameScoreForXfer scoreDetailsForXfer = (EzGamesInterfaceUtils.EzGameScoreForXfer) scoreExtra;
					int nSyllabus = scoreDetailsForXfer.m_nIcSyStId;
					int nRollNumber = scoreDetailsForXfer.m_nRollNumber;
					
					// Save the score only if it belongs to the current user
					if ((currentUser != null) && (nSyllabus == currentUser.m_nIcSyStId) && (nRollNumber == currentUser.m_nRollNumber))
					{
						dbHelper.addOrUpdateEzGameScore(nSyllabus, nRollNumber, scoreDetailsForXfer.m_gameScore);
					}
				}
			}
		}
	}

	/**
	 * Full start-up sequence for a normal launch. It records the app update (market only), checks
	 * for a Kannada keyboard, imports pending databases and reopens the user database with the
	 * config file. It then restores the device id (market only), sets mentor mode, logs the
	 * previous shutdown and this power-on, applies pending updates and checks registration. Except
	 * under the debug selector config, it then exports mentor tables, prepares folders and builds
	 * the user lists.
	 */
	class StartupTask extends AsyncTask<Void, Void, Void> {
		Handler handler;

		StartupTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public Void doInBackground(Void... params) {
			int resultMessage = 2003;
			try {
				if (!deviceManagerEnabled) {
					recordRecentUpdate();
				}
				
				// Check if kannada keyboard is present
				if (!InputMethodHelper.hasKeyboardSubtypeForLocale(EzPrismApp.this, "kn"))
				{
					if (deviceManagerEnabled)
					{
						registerHandler();
					}
					else 
					{
						postMessageDelayed(2013, 0L);
					}
				}
				
				// Must come before reopenUserDb, because it closes the helper after importing.
				importPendingContentDbs();
				reopenUserDb(true, true);
				
				if (!deviceManagerEnabled) {
					restoreDeviceId();
				}

				// mentorMode is decided only after the database is open, and getAppMode,
				// getAppType and getDefaultBuild depend on it.
				mentorMode = dbHelper.isEzMentor(readDeviceId(), false);

				String lastShutdownTime = getLastShutdownTime();
				if (lastShutdownTime != null) {
					// The stored shutdown time becomes an App End entry with no user, before this
					// run's App Start is logged.
					dbHelper.addUserAction(lastShutdownTime, "NoUser", -1, 0, "", 0, "", 0, 0L,
							UserActionDefinitions.eUserActionType.App.name(),
							UserActionDefinitions.eUserActionState.End.name(),
							null);

					// Record previous device power off time
					setCoordinatesWithSource(eTutorCommonConstants.eGpsLocSpecialEvent.eLocAtPowerOff.getGpsLatitudeValue(), lastShutdownTime);
					PrismDebugUnit.logDebugForced(debugOption13, "doInBackground", 
							"Device powering ON. Prev Shutdown time " + lastShutdownTime, true);
				}
				
				// Record current device power on time
				setCoordinates(eTutorCommonConstants.eGpsLocSpecialEvent.eLocAtPowerOn.getGpsLatitudeValue());
				
				applyPendingUpdates();
				
				if (checkDeviceRegistration()) {
					checkDateValidity();
					deleteDefaultDbFiles();
				}
				
				String deviceModel = getDeviceModel();
				PrismUserActionLogs.logUserActionDetails(UserActionDefinitions.eUserActionType.App,
						UserActionDefinitions.eUserActionState.Start,
						new String[] { deviceModel, getAppVersion(), String.valueOf(getDeviceStatus()) });
				
				PrismDebugUnit.logDebugForced(debugOption13, "doInBackground", buildDeviceInfo(), true);
				
				String appConfigName = config.getName();
				if (appConfigName == null || !appConfigName.equals("ezPrismDebugSelector")) {
					dbHelper.exportMentorTables(new File(PrismAppDataUtils.getAppSettingName()));

					if (deviceManagerEnabled) {
						PrismAppDataUtils.clearScreenshots();
					}
					PrismAppDataUtils.ensureAppDirectories();

					EzAppRelatedUtils.clearSkipFlag();
					EzAppRelatedUtils.setInstallFlag(false);
					reloadUserLists();
				}
				resultMessage = 2002;
			} catch (Exception e) {
				PrismDebugUnit.logDebugError(debugOption13, "doInBackground", e.getMessage(), e);
			} finally {
				// The handler always gets a message; 2002 arrives only when every step above
				// completed.
				handler.sendEmptyMessage(resultMessage);
			}
			return null;
		}
	}
	
	/**
	 * Reload for tab viewer mode. It closes the current helper, imports the received user database
	 * and reopens without the config file. It then forces mentor mode, so the viewed tablet's data
	 * is shown read through the mentor paths, and rebuilds the user lists.
	 */
	class ReloadTask extends AsyncTask<Void, Void, Void> {
		Handler handler;

		ReloadTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public Void doInBackground(Void... params) {
			int resultMessage = 2003;
			try {
				closeDbHelper();
				importPendingContentDbs();
				reopenUserDb(false, true);
				mentorMode = true;
				if (deviceManagerEnabled) {
					PrismAppDataUtils.clearScreenshots();
				}
				PrismAppDataUtils.ensureAppDirectories();

				EzAppRelatedUtils.clearSkipFlag();
				EzAppRelatedUtils.setInstallFlag(false);
				reloadUserLists();
				resultMessage = 2002;
			} catch (Exception e) {
				PrismDebugUnit.logDebugError(debugOption13, "doInBackground", e.getMessage(), e);
			} finally {
				handler.sendEmptyMessage(resultMessage);
			}
			return null;
		}
	}

	/**
	 * Ordinals index popupViewIds, popupSeparatorIds and the commandIds passed to
	 * createGenericPopupMenu, so the order of these constants must match those arrays.
	 */
	public static enum eGenericPopupMenuOptions {
		eView,
		eEdit,
		eDelete
	};
}
