package com.taldetia.ezandroidlib.apputils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants.eEzAppCodes;
import com.taldetia.ezandroidlib.utils.EzAndroidLibDebugUnit;
import com.taldetia.ezandroidlib.utils.EzAndroidLibDebugUnit.eDebugOptionInClass;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Static app helpers. Flags are kept as the presence of files under <controlDirPath>/_ctrl:
 * setting creates the file, clearing deletes it, and checks test isFile.
 */
public class EzAppRelatedUtils {

	/**
	 * Holds the most recently shown toast; each showToast replaces it.
	 */
	private static Toast toast = null;
	private static String controlDirPath = null;
	
	/**
	 * Starts the EzWatchService start activity as a new task.
	 * 
	 * @param context
	 * @param bStartService
	 *            : Passed to the activity as the START_SERVICE extra
	 * @return True for success, False for failure.
	 */
	public static boolean startEzAppInForeground(Context context, boolean bStartService) {

		boolean result = true;
		try {
			final String ACTIVITY_NAME_TO_START_IN_DEBUG_MODE = "com.taldetia.ezwatchservice.EzWatchServiceStartActivity";
			// The class name is used as an intent action, so the target must declare it in an
			// intent filter. Any failure, such as no matching activity, is logged and returns
			// false.
			Intent intent = new Intent(ACTIVITY_NAME_TO_START_IN_DEBUG_MODE);
			intent.putExtra("START_SERVICE", bStartService);
			// Make it start as a new task.
			intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

			// Start app in foreground
			context.startActivity(intent);
		} catch (Exception exception) {
			EzAndroidLibDebugUnit.logWithFlag(debugOption, "startEzAppInForeground", exception.getMessage(), true);
			result = false;
		}

		return result;
	}

	public static void startIntentAction(Context context, String strIntentAction) {

		// On API 19 only, the android-set flag file is set before starting, and the activity gets
		// NO_HISTORY so it is not kept in the back stack. The flag is not cleared here.
		boolean bAndroid44 = (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT);
		if (bAndroid44) {
			setAndroidSetFlag(true);
		}

		Intent intent;

		// Handle special situation for 4.4
		if (bAndroid44) {
			intent = new Intent(strIntentAction);
			// setFlags replaces all flags, so NO_HISTORY is the only one set.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		} else {
			intent = new Intent(strIntentAction);
		}
		context.startActivity(intent);
	}

	/*
	 * Installs the APK at the given path. Up to API 23 a VIEW intent with the package archive type is used; from API 24 the file is
	 * shared through the app's file provider and an INSTALL_PACKAGE intent is used.
	 */
	public static void installApk(Activity activity, String strFilePathWithScheme, String strApkFilePath, int iRequestCode) {

		final String APK_FILE_TYPE = "application/vnd.android.package-archive";
		File file = new File(strApkFilePath);
		Uri uri;
		Intent intent = null;

		int iApi = Build.VERSION.SDK_INT;
		final int KITKAT = 19;

		// Handle differently for different versions.
		if (iApi == KITKAT) {

			// For 4.4, do the below.
			uri = Uri.parse(strFilePathWithScheme);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setDataAndType(Uri.fromFile(file), APK_FILE_TYPE);
		} else if (iApi < 22) {
			uri = Uri.parse(strFilePathWithScheme);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setDataAndType(Uri.fromFile(file), APK_FILE_TYPE);
		} else {
			// For other API levels.
			if ((iApi == 22) || (iApi == 23)) {
				uri = Uri.parse(strFilePathWithScheme);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setDataAndType(Uri.fromFile(file), APK_FILE_TYPE);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				String strAuthority = activity.getApplication().getPackageName() + ".fileprovider";
				Uri data1 = FileProvider.getUriForFile(activity, strAuthority, file);
				intent = new Intent("android.intent.action.INSTALL_PACKAGE");
				intent.setData(data1);
				// The installer can read the content URI only with this grant.
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
		}

		// Every API level falls into one branch above, so intent is always set here. A request
		// code of 0 or less starts without expecting a result.
		if (iRequestCode > 0)
			// Start for result if requested.
			activity.startActivityForResult(intent, iRequestCode);
		else
			activity.startActivity(intent);
	}

	/**
	 * Backup all files in given folder path to given target path, if the source is dir.
	 * 
	 * @param sourceFolder
	 * @param backupTarget
	 * @param clearAfterCopy
	 * @return true : If backup is done with success. false : Any failure
	 */
	public static boolean backupDir(File sourceFolder, File backupTarget, boolean clearAfterCopy) {

		boolean result = false;

		try {
			// Copy if source is a folder and it not null
			if (sourceFolder.isDirectory() && (sourceFolder.listFiles() != null)) {
				// copyDirectoryToDirectory copies the folder itself, so the files land in
				// backupTarget/<source folder name>.
				FileUtils.copyDirectoryToDirectory(sourceFolder, backupTarget);
				result = true;

				// Clear this as successful copy has been done
				if (clearAfterCopy == true) {
					// The source is cleared only after the copy succeeded. result stays true even
					// if clearing does not.
					EzAppRelatedUtils.resetDir(sourceFolder);
					// And create new folder
					sourceFolder.mkdir();
				}
			}
		} catch (Exception exception) {
			EzAndroidLibDebugUnit.logWithException(debugOption, "backupAllFilesInDir", exception.getMessage(), exception);
		}

		return result;
	}

	public static void resetDir(File folderToReset) {

		if (folderToReset.isDirectory() && (folderToReset.listFiles() != null)) {
			// Delete the contents. First rename it. So, that next times, a clear directory we can create.
			File renamedFolder = new File(folderToReset.getAbsolutePath() + "_" + System.currentTimeMillis());
			// Renaming first frees the original path at once, so the mkdir below can recreate it
			// empty while the old contents are deleted. The time suffix keeps the renamed name
			// unique, e.g. "logs_1425560000000". If the rename fails nothing is deleted, and mkdir
			// finds the folder still there.
			boolean bSuccess = folderToReset.renameTo(renamedFolder);
			if (bSuccess)
				FileUtils.deleteQuietly(renamedFolder);
		}
		// Just ensure folder to reset is now newly created.
		folderToReset.mkdir();
	}

	/**
	 * Clears the skip flag.
	 */
	public static void clearSkipFlag() {
		// Deleting a missing file has no effect.
		File s1FileJustForHackingThings = getControlFile(FILENAME_S1);
		s1FileJustForHackingThings.delete();
	}

	/**
	 * Pops up a toast with given string.
	 * 
	 * @param refContext
	 * @param displayString
	 */
	public static void showToast(Context refContext, String displayString) {

		// Toast.makeText throws on a thread without a Looper. That and any other failure is
		// logged, not rethrown.
		try {
			// Create the toast and show it.
			final int DISPLAY_TIME = Toast.LENGTH_LONG;
			toast = Toast.makeText(refContext, displayString, DISPLAY_TIME);
			toast.show();

		} catch (Exception exception) {
			EzAndroidLibDebugUnit.logWithException(debugOption, "displayToast", displayString + " :: " + exception.getMessage(), exception);
		}

	}

	/**
	 * Gets current versionName.
	 * 
	 * @param myContext
	 * @return App versionName.
	 * @throws PackageManager.NameNotFoundException
	 */
	public static String getAppVersionName(Context myContext) throws PackageManager.NameNotFoundException {

		// Two nulls read the version of the calling app.
		return getVersionName(myContext, null, null);
	}

	/**
	 * Expect 3 parameter combinations -- only useful combinations :
	 * 
	 * @param myContext
	 * @param apkFilePath
	 *            // Defined only if you are looking in Downloaded apk.
	 * @param packageName
	 *            / Defined when you are looking for some installed app
	 *            
	 * (myContext) - for current App. 
	 * (myContext, null, null) - for current App.
	 * (myContext, null, packageName) - for given package name apps. 
	 * (myContext, apkFilePath, null) - for downloaded apkfilePath. (apkFilePath, packageName) - No need, as we can have
	 * defuault. (myContext, apkFilePath, packageName) - Not used.
	 * @return Version name.
	 * @throws PackageManager.NameNotFoundException
	 */
	public static String getVersionName(Context myContext, String apkFilePath, String packageName) throws PackageManager.NameNotFoundException {

		// Get package Manager
		PackageManager packageManager = myContext.getPackageManager();
		PackageInfo packageInfo;

		// Following are normal combilanations. For less relevant combinations, we don't have logic. 
		
		// Based on apk file, get info, 
		if (null != apkFilePath) {
			// File path of APK given. Get package info for APK
			packageInfo = packageManager.getPackageArchiveInfo(apkFilePath, 0);
			if (null == packageInfo)
				throw new PackageManager.NameNotFoundException(apkFilePath);
		} else {
			// APK file path null. Means, they are asking for version of an installed app.
			if (null == packageName)
				// Package name is null. Means they are asking for version of 'my app'
				packageName = myContext.getPackageName();

			// Get app information for given package and its version name
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		}

		String strVersionName = packageInfo.versionName;
		return strVersionName;
	}

	public static File getControlFile(String strFileNameWithExtn) {

		// A plain file at the control directory path is deleted and replaced by a directory, and
		// mkdirs also creates missing parents. The returned file itself is not created.
		File dir = getControlDir();

		// Ensure folder
		if (!dir.isDirectory()) {
			// Delete this dir, if it is a file.
			dir.delete();
			// And create new
			dir.mkdirs();
		}

		File controlFile = new File(dir, strFileNameWithExtn);
		return controlFile;
	}
	
	/**
	 * @return Last modified time of the installed apk file, or 0 on failure
	 */
	public static long getAppUpdateTime(Context context, String packageName){
		try {
			// sourceDir is the installed APK path. An unknown package or any other failure is
			// logged and gives 0, as does lastModified for a file it cannot read.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
			String sourceDir = ai.sourceDir;
			File file = new File(sourceDir);
			return file.lastModified();
		} catch (Exception e) {
			EzAndroidLibDebugUnit.logWithException(debugOption, "getDateOfUpdateForApp", e.getMessage(), e);
		}
		return 0;
	}

	/**
	 * @return the control directory named _ctrl
	 */
	public static File getControlDir() {
		// Without a setControlDir call the base path is null, and File then resolves "_ctrl"
		// relative to the working directory.
		File controlDir = new File(controlDirPath, CONTROL_DIR_NAME);
		return controlDir;
	}

	public static void openPlayStore(Activity activity, String strAppPackageName) {
		// ACTION_VIEW on the web URL lets the Play Store app or a browser handle it. The package
		// name is appended without encoding.
		String strUrl = "https://play.google.com/store/apps/details?id=" + strAppPackageName;
		activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(strUrl)));
	}

	/**
	 * False both when the file is absent and when a directory has that name.
	 */
	private static boolean hasControlFile(String fileNameWithExt) {
		return getControlFile(fileNameWithExt).isFile();
	}

	public static boolean isAppInstalled(Context context, eEzAppCodes enumPacakgeCode) {
		
		PackageManager packageManager = context.getPackageManager();
		boolean bInstalled = true;
		try {
			// Only NameNotFoundException counts as not installed; other exceptions propagate.
			packageManager.getPackageInfo(enumPacakgeCode.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			bInstalled = false;
		}
		return bInstalled;
	}

	/**
	 * @return true if the OOM flag file exists
	 */
	public static boolean isOomFlagSet() {
		return hasControlFile(FILENAME_OOM1);
	}

	/**
	 * @return true if the skip flag file exists
	 */
	public static boolean isSkipFlagSet() {
		return hasControlFile(FILENAME_S1);
	}

	/**
	 * Checks whether the device is in lock task mode (locked or pinned). Always false on 4.4.
	 * 
	 * @param context
	 * @return Boolean - true=In Lock Task mode
	 */
	public static boolean isInLockTaskMode(Context context) {

		ActivityManager systemService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
		int iAndroidOsVersion = Build.VERSION.SDK_INT;
		boolean bInLockState = false;

		// API 21 and other levels below 22 except 19 match no branch and also give false.
		if (iAndroidOsVersion == Build.VERSION_CODES.KITKAT) {
			bInLockState = false;
		} else if (iAndroidOsVersion == Build.VERSION_CODES.LOLLIPOP_MR1) {
			// In case of version 5.1
			bInLockState = systemService.isInLockTaskMode();
		} else if (iAndroidOsVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
			// In case of version above 5.1
			if (systemService.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_PINNED)
				bInLockState = true;
			else if (systemService.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_LOCKED)
				bInLockState = true;
		}
		return bInLockState;

	}

	/**
	 * Clears the OOM flag.
	 */
	public static void clearOomFlag() {
		File s1FileJustForHackingThings = getControlFile(FILENAME_OOM1);
		s1FileJustForHackingThings.delete();
	}

	public static void setAndroidSetFlag(boolean isOn) {
		setFlagFile(FILENAME_ANDROID_SET_FLAG, isOn);
	}

	public static void setInstallFlag(boolean isOn) {
		setFlagFile(FILENAME_INSTALL_FLAG, isOn);
	}

	/**
	 * Sets the base path under which the _ctrl directory is kept.
	 * 
	 * @param controlDirPath
	 */
	public static void setControlDir(String controlDirPath) {
		// Static: every later control-file lookup uses this base path.
		EzAppRelatedUtils.controlDirPath = controlDirPath;
	}
	
	private static void setFlagFile(String fileNameWithExtn, boolean isOn) {

		try {
			// createNewFile leaves an existing file alone, and delete ignores a missing one, so
			// either state can be set repeatedly. IO failures are only logged.
			File controlFile = getControlFile(fileNameWithExtn);
			if (isOn) {
				// Create if not created.
				controlFile.createNewFile();
			} else {
				// Delete if it is existing.
				controlFile.delete();
			}
		} catch (Exception exception) {
			EzAndroidLibDebugUnit.logWithException(debugOption, "setEzAppControlIndication", exception.getMessage(), exception);
		}

	}

	/**
	 * Sets or clears the OOM flag.
	 */
	public static void setOomFlag(boolean isOn) {
		setFlagFile(FILENAME_OOM1, isOn);
	}

	/**
	 * Sets or clears the skip flag.
	 */
	public static void setSkipFlag(boolean isOn) {
		setFlagFile(FILENAME_S1, isOn);
	}

	/**
	 * Starts App by Package name without any data
	 * 
	 * @param context
	 * @param packageName
	 */
	public static boolean startApp(Context context, String packageName) {
		return startAppWithBundle(context, packageName, null);
	}

	/**
	 * Starts App by Package name with bundle
	 * 
	 * @param context
	 * @param packageName
	 * @param bundle
	 */
	public static boolean startAppWithBundle(Context context, String packageName, Bundle bundle) {
		boolean result = false;
		try {
			EzAndroidLibDebugUnit.logWithException(debugOption, "startApplication", "Attempting to start app : " + packageName, null);

			// getLaunchIntentForPackage returns null for a package that is not installed or has no
			// launcher activity. The resulting NullPointerException is caught below like any other
			// failure.
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (null != bundle) {
				launchIntent.putExtras(bundle);
			}
			context.startActivity(launchIntent);

			EzAndroidLibDebugUnit.logWithException(debugOption, "startApplication", "Starting app afresh : " + packageName, null);
			result = true;
		} catch (Exception exception) {
			// Inform the user this is not expected.
			String message = "EzApp Watch : Internal Error #S202. Take Device to office";
			showToast(context, message);
			EzAndroidLibDebugUnit.logWithException(debugOption, "startApplication", exception.getMessage(), exception);
		}
		return result;
	}

	/**
	 * Starts the App given its enum constant
	 * 
	 * @param context
	 * @param enumPacakgeCode
	 * @param bundle
	 */
	public static boolean startAppForCode(Context context, eEzAppCodes enumPacakgeCode, Bundle bundle) {
		return startAppWithBundle(context, enumPacakgeCode.getPackageName(), bundle);
	}

	public enum eAndroidApkExpansionFileTypes {
		main, patch,
	}
	
	public enum eEzActivityCodes {
		
		
		// Device admin activity.
		addDeviceAdmin("com.android.settings.DeviceAdminAdd");
		
		private String m_strActivityClassName;
		
		
		eEzActivityCodes(String strActivityClassName){
			m_strActivityClassName = strActivityClassName;
		}
		
		/**
		 * @return the strActivityClassName
		 */
		public String getClassName() {
			return m_strActivityClassName;
		}
	}

	/**
	 * Each update type pairs a label with the name of its indication file.
	 */
	public enum eEzAppUpdateTypes {

		OverTheAir ("Ota", "update_u0.txt"),
		Manual("Manual", "update_u1.txt"),
		Local("Local","update_u2.txt"),
		GooglePlay("GooglePlay", "update_u3.txt"),
		;
		
		private String m_strUpdateType;
		private String m_strIndicationFilename;
		
		private eEzAppUpdateTypes(String strUpdateType, String strIndicationFIlename) {
			this.m_strUpdateType = strUpdateType;
			this.m_strIndicationFilename = strIndicationFIlename;
		}

		/**
		 * @return the strIndicationFilename
		 */
		public String getIndicationFilename() {
			return m_strIndicationFilename;
		}

		/**
		 * @return the update type
		 */
		public String getUpdateType() {
			return m_strUpdateType;
		}
	}
	
	/**
	 * Name of the folder under controlDirPath that holds all flag files.
	 */
	private static final String CONTROL_DIR_NAME = "_ctrl";

	/** Expect control files to have to following extension */
	/* package */final static String FILENAME_EXTN = ".txt";
	/* package */final static String FILENAME_ANDROID_SET_FLAG = "_andset_b1" + FILENAME_EXTN;
	/* package */final static String FILENAME_INSTALL_FLAG = "_inst_a1" + FILENAME_EXTN;
	/* package */final static String FILENAME_OOM1 = "_oom1" + FILENAME_EXTN;
	/* package */final static String FILENAME_S1 = "_skip_s1" + FILENAME_EXTN;

	private final static eDebugOptionInClass debugOption = eDebugOptionInClass.EzAppRelatedUtils;

}
