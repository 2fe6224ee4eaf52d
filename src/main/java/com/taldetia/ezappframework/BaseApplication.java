/*
 * Extends the framework application with checks that decide whether the app may run, and with
 * persistence of update, shutdown and subscription data. On creation it registers a receiver that
 * writes a timestamped marker file into the control directory at device shutdown;
 * getLastShutdownTime later scans those markers for the newest one. applyPendingUpdates consumes
 * update indication files and records each one in the database. checkDateValidity compares today
 * with the stored expiry and last-valid dates. canRunApp and requestEzAppPermissions share
 * checkInstallPermissions, which builds on hasEzMktPermissions.
 */
package com.taldetia.ezappframework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.taldetia.eTutor.common.ezmentorutils.EzMentorPackageFactory.ContentEntry;
import com.taldetia.eTutor.common.utils.CustomFilenameFilter;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils.eEzAppUpdateTypes;
import com.taldetia.ezandroidlib.utils.AndroidLogHelper;
import com.taldetia.ezappframework.updater.DeviceInfo;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappmw.database.dbutils.EzAppDatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Common base application.
 */
public abstract class BaseApplication extends EzAppFrameworkApplication {

	private final static EzAppLibraryDebugUnit.eDebugOptionInClass debugOption9 = EzAppLibraryDebugUnit.eDebugOptionInClass.EzAppsBaseApplication;

	/**
	 * Cached list returned by getSyncList; it stays null until the first call with reset set to
	 * true.
	 */
	private ArrayList<ContentEntry> entries = null;
	/**
	 * Set by checkDateValidity, to either the stored last valid date or today; null until that
	 * method finds a stored expiry date.
	 */
	protected String validityDate = null;
	/**
	 * Reported by isTrialMode and changed only through setEnabled.
	 */
	protected boolean enabled = true;

	/**
	 * Inner class so it can read the enclosing appCode when naming the marker file.
	 */
	public class ShutdownReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
				// The name must end with the 14-digit yyyyMMddHHmmss stamp as its last
				// underscore-separated token, because getLastShutdownTime splits on underscores
				// and parses only that token.
				String currentFilename = appCode.name() + "_APP_OFF_" + DateUtils.formatToday("yyyyMMddHHmmss");
				String currentPath = EzAppRelatedUtils.getControlDir().getAbsolutePath();

				File controlDir = new File(currentPath, currentFilename);
				try {
					// A failure to create the empty marker is swallowed, so the thread-id step
					// below still runs.
					controlDir.createNewFile();
				} catch (Exception e) {
					// ignored
				}
				
				try {
					AndroidLogHelper.setLogThreadId();
				} catch (Exception e) {
					// ignored
				}
			}

		}

	}

	/**
	 * Looks for one indication file named from the app code and the type's indication filename. If
	 * it exists, its modification time becomes the version string, an optional AppExpDate property
	 * may replace the stored expiry date, and an update row is written. The file is then deleted.
	 * Returns true only when the file existed.
	 */
	private boolean applyIndicationFile(eEzAppUpdateTypes type) {

		boolean ret = false;
		String controlFilename = getAppCode().name() + "_" + type.getIndicationFilename();

		File controlDir = EzAppRelatedUtils.getControlFile(controlFilename);

		if (controlDir.isFile()) {

			// The version is read before the delete below, because a deleted file no longer has a
			// modification time.
			String version = DateUtils.formatMillis(controlDir.lastModified(), "yyyy-MM-dd HH:mm:ss.SSS");

			try {
				Properties prop = new Properties();
				FileInputStream fis = new FileInputStream(controlDir);
				prop.load(fis);
				fis.close();

				// Only a non-null result replaces the stored expiry date; an exception while
				// reading or parsing is absorbed by the catch below.
				String newExpDate = DateUtils.reformatDate(prop.getProperty("AppExpDate"), "yyyy-MM-dd", "yyyy-MM-dd");
				if (newExpDate != null) {
					getDatabase().setAppExpDate(newExpDate);
				}

			} catch (Exception ex) {
				// an unreadable indication file still counts as an update
			}

			// Written even when the properties could not be read. The update type fills two
			// arguments, and the version name is a fixed placeholder.
			getDatabase().addDeviceUpdateInfo(version,
					type.getUpdateType(),
					true,
					type.getUpdateType(),
					getAppCode().name(),
					"R_000_000_UNKNOWN_VER",
					readDeviceId(),
					getString(AppStringResourceIds.ezAppUnknownStdUpdateStrId),
					true);

			// Deleting the file makes the next call for this type return false until a new
			// indication file appears.
			controlDir.delete();

			ret = true;

		}

		return ret;
	}

	/**
	 * True only when both the base permission set and the install capability are present. On API
	 * 22 or lower (KitKat included) the base set counts as granted. Otherwise hasEzMktPermissions,
	 * coarse location, external storage write and network state must all be granted. Any exception
	 * shows a toast, is logged and yields false.
	 */
	private boolean checkInstallPermissions() {

		boolean ret = false;
		boolean eularPermissions = false;

		try {
			if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT
                    || android.os.Build.VERSION.SDK_INT <= 22) {
                eularPermissions = true;
			} else {
				if (hasEzMktPermissions()) {
					if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
							== PackageManager.PERMISSION_GRANTED) {
						if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
								== PackageManager.PERMISSION_GRANTED) {
							if (checkSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
									== PackageManager.PERMISSION_GRANTED) {
								eularPermissions = true;
							}
						}
					}
				}
			}

			boolean customerPermissions = true;

			boolean xiaomiRestriction = false;

			// Devices reporting this brand skip the install-capability check, so
			// customerPermissions stays true.
			if (DeviceInfo.getBrand().equals("xiaomi")) {
				xiaomiRestriction = true;
			}

			// install permissions are only checked on non-Xiaomi devices above API 22, except KitKat
			if (!xiaomiRestriction
					&& android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.KITKAT
					&& android.os.Build.VERSION.SDK_INT > 22) {
				// API 23 and 24 check the named install permission. API 25 matches neither branch,
				// so customerPermissions stays true. API 26 and above ask the package manager
				// whether package installs may be requested.
				if (android.os.Build.VERSION.SDK_INT <= 24) {
					customerPermissions = checkSelfPermission("install_non_market_apps") == PackageManager.PERMISSION_GRANTED;
				} else {

					if (android.os.Build.VERSION.SDK_INT >= 26) {
						customerPermissions = getPackageManager().canRequestPackageInstalls();
					}

				}
			}

			ret = eularPermissions && customerPermissions;

		} catch (Exception e) {
			showToast(AppStringResourceIds.reqPermissionErrrorStrId, true);

			EzAppLibraryDebugUnit.logMessageWithFlag(debugOption9, "checkEzAppManifestPermissions",
					"Need permissions for the app", true);
		}

		return ret;
	}

	/**
	 * Returns true when no expiry date is stored, or when the stored expiry date is later than
	 * today and the last-valid-date checks allow normal use. Dates are yyyy-MM-dd strings, so
	 * string comparison orders them chronologically.
	 */
	protected boolean checkDateValidity() {

		boolean ret = false;
		try {

			boolean differentDate = true;
			boolean normalAppUse = true;

			EzAppDatabaseHelper database = getDatabase();

			String previousStoredDate = database.getAppExpDate();

			String todayDate = DateUtils.formatToday("yyyy-MM-dd");

			if (previousStoredDate != null) {

				// A stored expiry date equal to or earlier than today ends the check with false.
				differentDate = previousStoredDate.compareToIgnoreCase(todayDate) > 0;

				if (!differentDate) {
					return ret;
				}

				DateUtils.daysBetween(todayDate, previousStoredDate);

				// With the empty default, the first run compares today against an empty string and
				// gets a positive result. validDate is then false, the branch below is skipped,
				// and today is saved as the last valid date.
				String lastValidDate = database.getSubscriptionInfo("LastValidDate", "");
				int dateComparison = todayDate.compareTo(lastValidDate);
				boolean validDate = dateComparison < 0;

				if (validDate) {

					String startDate = database.getSubscriptionInfo("StartDate", "");

					// When the start date sorts after the last valid date, validityDate keeps the
					// last valid date, message 2057 is posted with no delay, and the method
					// returns false.
					validDate = startDate.compareTo(lastValidDate) > 0;
					if (validDate) {
						this.validityDate = lastValidDate;
						postMessageDelayed(2057, 0L);
						normalAppUse = false;
					}

				}

				if (!normalAppUse) {
					return ret;
				}

				// Normal use: today becomes the validity date, and it is saved as the last valid
				// date only when it differs from the stored one.
				validityDate = todayDate;

				if (dateComparison != 0) {
					database.addOrUpdateSubscription("LastValidDate",
						DateUtils.formatToday("yyyy-MM-dd"));
				}

			}

			ret = true;

		} catch (Exception e) {
			EzAppLibraryDebugUnit.logException(debugOption9, "checkDateValidity", e.getMessage(), e);
		}

		return ret;
	}

	public boolean applyPendingUpdates() {

		boolean ret = false;

		// Short-circuit evaluation consumes at most one indication file per call, in the order
		// over-the-air, manual, local; any others wait for later calls.
		ret = applyIndicationFile(eEzAppUpdateTypes.OverTheAir)
				|| applyIndicationFile(eEzAppUpdateTypes.Manual)
				|| applyIndicationFile(eEzAppUpdateTypes.Local);

		return ret;
	}

	public boolean canRunApp() {

		boolean ret = true;

		// API 22 and below always return true. Above that, write-settings access is required first
		// when device management is on, then checkInstallPermissions when needsPermissionCheck
		// agrees.
		if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.KITKAT
                && android.os.Build.VERSION.SDK_INT > 22) {

			if (deviceManagerEnabled) {
				ret = Settings.System.canWrite(this);
			}

			if(ret && needsPermissionCheck()) {
				// check for manifest permissions
				ret = checkInstallPermissions();
			}

		}

		return ret;
	}

	/**
	 * Above API 22, fine location, Wi-Fi state read and change, and internet must all be granted;
	 * any exception shows a toast and returns false.
	 */
	public boolean hasEzMktPermissions() {

		boolean ret = false;
		try {

			if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT
					|| android.os.Build.VERSION.SDK_INT <= 22) {
				ret = true;
			} else {
				if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
						== PackageManager.PERMISSION_GRANTED) {
					if (checkSelfPermission(android.Manifest.permission.ACCESS_WIFI_STATE)
							== PackageManager.PERMISSION_GRANTED) {
						if (checkSelfPermission(android.Manifest.permission.CHANGE_WIFI_STATE)
								== PackageManager.PERMISSION_GRANTED) {
							if (checkSelfPermission(android.Manifest.permission.INTERNET)
									== PackageManager.PERMISSION_GRANTED) {

								ret = true;
							}
						}
					}
				}
			}

		} catch (Exception e) {
			showToast(AppStringResourceIds.reqPermissionErrrorStrId, true);

			EzAppLibraryDebugUnit.logMessageWithFlag(debugOption9, "checkEzMktAppManifestPermissions",
					"Need permissions for the app", true);

		}

		return ret;
	}

	public String getValidityDate() {
		return validityDate;
	}

	/**
	 * Returns the newest shutdown marker stamp for this app code, in yyyy-MM-dd HH:mm:ss.SSS form,
	 * or null when no marker is found or the scan throws. The format is fixed-width, so string
	 * comparison selects the latest time.
	 */
	public String getLastShutdownTime() {

		String ret = null;

		try {

			String controlDir = EzAppRelatedUtils.getControlDir().getAbsolutePath();
			CustomFilenameFilter filter = new CustomFilenameFilter(controlDir,
					appCode.name() + "_APP_OFF_",
					null,
					CustomFilenameFilter.eFileSelectionCriteria.eStartsWith);

			File parent = new File(controlDir);

			String[] selectedFileNames = parent.list(filter);

			for (int i = 0; i < selectedFileNames.length; i++) {

				// Only the last token is parsed, so an app code that contains underscores still
				// yields the timestamp.
				String[] tokens = selectedFileNames[i].split("_");

				String currentFormatted = DateUtils.reformatDate(tokens[tokens.length - 1],
						"yyyyMMddHHmmss",
						"yyyy-MM-dd HH:mm:ss.SSS");

				if (ret == null) {
					ret = currentFormatted;
				} else {
					if (ret.compareToIgnoreCase(currentFormatted) < 0) {
						ret = currentFormatted;
					}
				}

			}

		} catch (Exception e) {
			// no shutdown marker could be read
		}

		return ret;
	}

	/**
	 * The new-task flag is needed because the intent is started from the application context
	 * rather than from an activity.
	 */
	public Intent createPackageSettingsIntent(String intentAction) {

		Intent ret = new Intent(intentAction);

		ret.setData(Uri.parse("package:" + getPackageName()));
		ret.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return ret;
	}

    /**
     * Whether {@link #requestEzAppPermissions()} should request manifest permissions.
     */
	protected boolean needsPermissionCheck() {
		// Subclasses can override this to require or skip the check independently of
		// deviceManagerEnabled.
		return deviceManagerEnabled;
	}

	public void setCoordinates(Double d) {
		setCoordinatesWithSource(d, null);
	}

	/**
	 * Wraps the value in a gps Location with zero altitude, speed and accuracy, and passes it to
	 * checkLocation with the given source.
	 */
	public void setCoordinatesWithSource(Double d, String source) {
		Location location = new Location("gps");
		location.setLatitude(d);
		location.setLongitude(d);
		location.setAltitude(0);
		location.setSpeed(0);
		location.setAccuracy(0);
		checkLocation(location, source);
	}

	@Override
	public String getPackageTitle() {
		EzAppDatabaseHelper helper = getDatabase();
		// Reads the entry stored by logEvent; returns null when it is absent.
		return helper.getSubscriptionInfo("WiFiPasswordForServerConnection", null);
	}

	/**
	 * Sends the user to at most one settings screen. Write-settings access takes precedence; the
	 * app details screen opens only when write access is present or not required and
	 * checkInstallPermissions fails. Any redirect is followed by a toast and a log entry.
	 */
	public void requestEzAppPermissions() {

		boolean redirect = false;

		if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.KITKAT
                && android.os.Build.VERSION.SDK_INT > 22) {
			if(needsPermissionCheck()) {
                if (deviceManagerEnabled && !Settings.System.canWrite(this)) {

                    startActivity(createPackageSettingsIntent(Settings.ACTION_MANAGE_WRITE_SETTINGS));

                    redirect = true;
                } else {

                    if (!checkInstallPermissions()) {
                        startActivity(createPackageSettingsIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
                        redirect = true;

                    }
                }
            }

		}

		if (redirect) {

			showToast(AppStringResourceIds.reqPermissionStrId, true);

			EzAppLibraryDebugUnit.logMessageWithFlag(debugOption9, "requestEzAppPermissions",
					"Need permissions for the app", true);
		}

	}

	@Override
	public String getAppTag() {
		EzAppDatabaseHelper helper = getDatabase();
		return helper.getSubscriptionInfo("WiFiSsidForServerConnection", null);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void initEzApp(Handler handler) {
		// On KitKat with device management enabled, the library flag is set before superclass
		// initialization runs.
		if(deviceManagerEnabled && android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
			EzAppRelatedUtils.setAndroidSetFlag(true);
		}
		super.initEzApp(handler);
	}

	@Override
	public boolean isTrialMode() {
		// Returns the enabled flag, which defaults to true and changes only through setEnabled.
		return enabled;
	}

	public boolean acceptFix(Location location) {
		return checkLocation(location, null);
	}

	@Override
	public void setNotificationToken(String token) {
		EzAppDatabaseHelper helper = getDatabase();
		helper.setDeviceId(readDeviceId());
		// The device id is stored on every call, but the token replaces the expiry date only when
		// it is a valid yyyy-MM-dd date.
		if (DateUtils.isValidDate(token, "yyyy-MM-dd")) {
			helper.setAppExpDate(token);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
			ShutdownReceiver receiver = new ShutdownReceiver();
			// Registered at runtime, so shutdown markers are written only while this process is
			// alive. A registration failure is logged and startup continues.
			registerReceiver(receiver, filter);
		} catch (Exception e) {
			EzAppLibraryDebugUnit.logException(debugOption9, "onCreate", e.getMessage(), e);
		}

	}

	@Override
	public ArrayList<ContentEntry> getSyncList(boolean reset) {
		// Reset installs a fresh empty list. Without reset, the existing list, which may still be
		// null, is returned for callers to fill.
		if (reset) {
			this.entries = new ArrayList<ContentEntry>();
		}
		return this.entries;
	}

	@Override
	public void logEvent(String ssid, String password) {
		// Both values are stored as subscription entries, which getAppTag and getPackageTitle read
		// back.
		EzAppDatabaseHelper helper = getDatabase();
		helper.addOrUpdateSubscription("WiFiSsidForServerConnection", ssid);
		helper.addOrUpdateSubscription("WiFiPasswordForServerConnection", password);
	}
	
}
