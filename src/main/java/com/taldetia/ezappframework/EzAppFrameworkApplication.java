/*
 * Base Application class for these apps: it publishes itself as a static singleton, prepares
 * storage, font, toasts and an application-wide message handler in onCreate, then identifies the
 * device on request. initEzApp creates the DeviceInfo that all device-id, battery and charging
 * calls use, so it must run before them, and it reports each outcome as a Handler message.
 * Database work (encrypted import and export, saved key/value info, expiry date) goes through the
 * subclass's getDatabase(). Most remaining methods are hooks returning null, false or "0" for
 * subclasses to override.
 */
package com.taldetia.ezappframework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.taldetia.eTutor.common.database.dbutils.CommonDatabaseTableUtils;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorPackageFactory;
import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.eTutor.common.utils.FileManagerUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezandroidlib.utils.AndroidLogHelper;
import com.taldetia.ezappframework.net.wifi.WifiBaseManager;
import com.taldetia.ezappframework.updater.DeviceInfo;
import com.taldetia.ezappframework.util.EzAppLibraryConstants;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappframework.util.InputMethodHelper;
import com.taldetia.ezappframework.util.LocalStorageUtils;
import com.taldetia.ezappframework.util.ToastHelper;
import com.taldetia.ezappmw.database.dbutils.EzAppDatabaseHelper;
import com.taldetia.ezappmw.database.dbutils.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This is the base application class that all EzApps requires
 */
public abstract class EzAppFrameworkApplication extends Application {
    /**
     * Set at the start of onCreate and never cleared, so getInstance returns null only before the
     * application object is created.
     */
    private static EzAppFrameworkApplication instance;
    private final static EzAppLibraryDebugUnit.eDebugOptionInClass debugOption =
            EzAppLibraryDebugUnit.eDebugOptionInClass.EzCommonBaseApplication;
    /**
     * Static and shared by every caller; created in onCreate, so the toast methods and
     * cancelToasts need onCreate to have reached that step.
     */
    protected static ToastHelper toaster = null;
    /**
     * Upper bound for the WiFi MAC read loop; with its 100 ms pause after each failure, 50
     * attempts wait about five seconds in total.
     */
    private static int maxReadAttempts = 50;

    public static EzAppFrameworkApplication getInstance() {
        return instance;
    }

    /**
     * Only source for getAppMode and getAppType: false gives "MARKET", true gives "MENTOR".
     */
    protected boolean mentorMode = false;
    protected boolean deviceManagerEnabled = false;
    /**
     * Changed only through setReady; nothing in this class sets it to true.
     */
    private boolean ready = false;
    protected String appVersion = null;
    protected Typeface typeface = null;
    /**
     * Null until initEzApp runs; every method that calls it needs that call first.
     */
    private DeviceInfo deviceManager = null;
    protected Handler handler = null;
    protected EzAppsCommonConstants.eEzAppCodes appCode = null;
    /**
     * Set by setCurrentActivity; when present, the language and locale setters apply the change to
     * this activity instead of the application context.
     */
    protected Activity currentActivity = null;
    protected String currentActivityName = null;
    protected Locale currentLocale = null;

    private void setWifiState(boolean state) {
        WifiBaseManager.setWifiEnabled(this, state);
    }

    public static void cancelToasts() {
        // Needs toaster to be set by onCreate; also reached through message 2016 on the
        // application handler.
        toaster.cancelToast();
    }

    public String readDeviceId() {
        return deviceManager.getDeviceId();
    }

    public void setLanguage(Context context, String language) {
        // Builds the locale from the language code alone, with no country part.
        Locale locale = new Locale(language);
        applyLocale(context, locale);
    }

    public String getDeviceIdentifier() {
        return readDeviceId();
    }

    public void applyLocale(Context context, Locale locale) {
        // Changes the process-wide default locale first, then the configuration of the given
        // context's resources. currentLocale records the last locale applied.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        currentLocale = locale;
        context.createConfigurationContext(config);
        // Applies the updated configuration to the resources of the context that was passed in,
        // which is why callers choose between the activity and the application.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public String getDeviceModel() {
        return DeviceInfo.getModel();
    }

    public void setAppLanguage(String language) {
        Context context = this;
        // Prefers the current activity so its resources get the new language; otherwise falls back
        // to the application itself.
        if (currentActivity != null) {
            context = currentActivity;
        }
        setLanguage(context, language);
    }

    public void setAppLocale(Locale locale) {
        Context context = this;
        if (currentActivity != null) {
            context = currentActivity;
        }
        applyLocale(context, locale);
    }

    public void saveDeviceId(String deviceId) {
        // Persists the id as key/value info first, then updates the in-memory copy held by the
        // device manager.
        saveCriticalInfo(EzPrismDbTableConstants.CriticalInfoAtEzTab.DEVICE_ID.getTitle(), deviceId);
        setDeviceId(deviceId);
    }

    public void setDeviceId(String deviceId) {
        deviceManager.setDeviceId(deviceId);
    }

    protected void notifyUser(String tag, boolean isDebugEnabled, boolean isExtraLogEnabled) {
        AndroidLogHelper.startFileLogging(tag, isDebugEnabled, isExtraLogEnabled);
    }

    public boolean isDeviceManagerEnabled() {
        return deviceManagerEnabled;
    }

    public String getAppMode() {
        return (mentorMode) ? "MENTOR" : "MARKET";
    }

    public String getAppType() {
        return (mentorMode) ? "MENTOR" : "MARKET";
    }

    /**
     * Decrypts an .enc database and either imports it into the app database
     * or writes it as is to the output directory.
     */
    protected boolean importEncDatabase (File encFile, File outputDir, boolean updateDb, boolean purge) {
        boolean ret = false;
        try {
            String fileName = encFile.getName();
            // Only regular files whose name ends in "enc" are handled; anything else returns false
            // without touching the file.
            if (encFile.isFile() && fileName.endsWith("enc")) {
                // De-encrypt the file
                File inFile = CommonDatabaseTableUtils.unpackDatabase (encFile, new File(getImportDir()));

                if (inFile != null && inFile.isFile()) {
                    String inPath = inFile.getAbsolutePath();
                    // databases have to be in a name_VERSION format (name_5)
                    String fName = inFile.getName();
                    // Expects name_VERSION. For example, "quiz_5" gives version 5 and "quiz" gives
                    // version 0. A non-numeric suffix such as "quiz_v5" is logged and the version
                    // stays 0.
                    String[] parts = fName.split("_");
                    String dbName = parts[0];
                    int ver = 0;
                    try {
                        if (parts.length > 1) {
                            ver = Integer.valueOf(parts[1]);
                        }
                    } catch (Exception ex) {
                        EzAppLibraryDebugUnit.logException(debugOption, "importEncDatabase",
                                ex.getMessage(), ex);
                    }

                    try {
                    // With updateDb the decrypted data is imported into the app database at the
                    // parsed version. Otherwise it is copied to outputDir under the encrypted
                    // file's name with the trailing "enc" removed.
                    if (updateDb) {
                        EzAppDatabaseHelper helper = getDatabase();
                        helper.importDatabase(inPath, ver);
                    } else {
                        // write as is to the target directory
                        if (!outputDir.isDirectory()) {
                            outputDir.mkdirs();
                        }
                        File outFile = new File (outputDir, StringUtils.removeEnd(encFile.getName(), "enc"));
                        // Deletes any earlier output file so the copy does not mix with old data.
                        FileManagerUtils.deleteFile(outFile.getAbsolutePath());
                        EzAppDatabaseHelper helper = getDatabase();
                        helper.importExportDatabase(inPath, outFile.getAbsolutePath(), true, null);
                    }
                    } finally {
                    // The decrypted temporary file is deleted whether the import succeeded or
                    // threw. If it threw, the exception then reaches the outer catch, so purge and
                    // ret = true are skipped.
                    FileManagerUtils.deleteFile(inPath);
                    }
                    // The source .enc file is removed only after a successful import and only when
                    // purge is requested.
                    if (purge) {
                        FileManagerUtils.deleteFile(encFile.getAbsolutePath());
                    }
                    EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "importEncDatabase",
                            "Completed dis-assembly of " + encFile.getName(), true);
                    ret = true;
                }
            }
        } catch (Exception ex) {
            EzAppLibraryDebugUnit.logException (debugOption, "importEncDatabase", ex.getMessage(),
                    ex);
        }
        return ret;
    }

    public void initEzApp(Handler handler) {
        // Creates a new device manager on every call, which replaces any id set earlier on the old
        // instance.
        deviceManager = new DeviceInfo(this);
        // With the device manager disabled, the success message 2005 is sent at once without
        // reading any id.
        if (deviceManagerEnabled) {
            // For a known vendor, the unique id is read synchronously on the calling thread and
            // the result is reported as 2005 or 2006.
            if (deviceManager.isKnownVendor()) {
                 if (deviceManager.readUniqueDeviceId()) {
                     EzAppLibraryDebugUnit.logMessage(debugOption, "initEzApp",
                             "Device manager read the device ID as " + deviceManager.getDeviceId());
                     handler.sendEmptyMessage(2005);
                 } else {
                     EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "initEzApp",
                             "Device manager could not read the device ID", true);
                     handler.sendEmptyMessage(2006);
                 }

            } else if (isWifiEnabled() || Build.VERSION.SDK_INT < 29) {
                WifiMacReaderTask task = new WifiMacReaderTask(handler);
                task.execute();
            } else {
                // wifi is off and the API level is 29 or above
                handler.sendEmptyMessage(2007);
            }
        } else {
            handler.sendEmptyMessage(2005);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnglishLocale() {
        // Compares only the language code, so "en_US" and "en_GB" both count as English.
        return getResources().getConfiguration().locale.getLanguage().
                equals(Locale.ENGLISH.getLanguage());
    }

    public boolean isDeviceReadable() {
        // Returns the device manager's charging state, so it needs initEzApp first.
        return deviceManager.isCharging(this);
    }

    public boolean isDeviceSupported() {
        return DeviceInfo.isTablet();
    }

    public boolean isDeviceManagerActive() {
        return deviceManagerEnabled;
    }

    public boolean isMentorMode() {
        return mentorMode;
    }

    public Toast showToast(int resId, boolean isLongDurationDesired) {
        return toaster.showInfoToast(resId, isLongDurationDesired);
    }

    public boolean isTabletDevice() {
        // Returns DeviceInfo.hasVendorQuirk() directly.
        return DeviceInfo.hasVendorQuirk();
    }

    public Toast showTypedToast(int resId, boolean isLongDurationDesired, EzAppLibraryConstants.eToastType toastType) {
        return toaster.showToastFromResource(resId,isLongDurationDesired, toastType);
    }

    public Toast showToastText(String text, boolean isLongDurationDesired) {
        return toaster.showToast(text, isLongDurationDesired);
    }

    public boolean isWifiEnabled() {
        return WifiBaseManager.isWifiEnabled(this);
    }

    public abstract int getDatabaseVersion();

    /**
     *
     * @return exported DB file path
     */
    public String exportUserDb () {
        String dbPath = null;
        try {
            EzAppDatabaseHelper helper = getDatabase();
            String dbName = getDatabaseName();
            File exportDir = this.getDatabasePath(dbName);
            String parentPath = exportDir.getParent();
            // The plain export goes beside the live database as name + "p_" + version. For
            // example, "users.db" at version 3 becomes "users.dbp_3" in the databases folder.
            String dbOutPath = FilenameUtils.concat(parentPath, dbName + "p_" +
                    helper.getDatabaseVersion());
            helper.exportDatabase(dbOutPath);

            // The packed, encrypted result is written into the same folder, and its path is
            // returned.
            dbPath = CommonDatabaseTableUtils.packAndEncryptDatabase(dbName, dbOutPath,
                    parentPath, eTutorCommonConstants.eTutorDataType.ezPrism);

            // Removes the unencrypted intermediate copy once packing returns. On any exception the
            // method logs it and returns null.
            FileManagerUtils.deleteFile(dbOutPath);
        } catch (Exception ex) {
            EzAppLibraryDebugUnit.logException(debugOption, "exportUserDbToEnc", ex.getMessage(), ex);
        }
        return dbPath;
    }

    public String getBackupPath() {
        return null;
    }

    public String getImportDir() {
        return null;
    }

    public abstract String getDatabaseName();

    protected abstract UserInfo getCurrentUser();

    public ArrayList<String> buildRecipientList(boolean saveScoreAtServer, boolean fetchRewards) {
        ArrayList<String> data = null;
        // Score upload takes precedence over the rewards check. Each case returns a two-item list:
        // the request tag followed by the device id. When both flags are false the result is null.
        if (saveScoreAtServer) {
            data = new ArrayList<>();
            String tag = EzGamesUtils.MarketDeviceInfo.EZ_CHALLENGE_SEND_SCORES.getTitle();
            data.add(tag);
            data.add(readDeviceId());
        } else if (fetchRewards) {
            data = new ArrayList<>();
            String tag = EzGamesUtils.MarketDeviceInfo.EZ_CHALLENGE_REWARD_STATUS_CHECK.getTitle();
            data.add(tag);
            data.add(readDeviceId());
        }
        return data;
    }

    public String getUserPrefix() {
        return "";
    }

    protected void registerHandler() {
        // Hands the application-wide handler to the input method helper along with this context.
        InputMethodHelper.forceSelectInputMethod(this, handler);
    }

    protected void restoreDeviceId() {
        EzAppDatabaseHelper helper = getDatabase();
        // Reads the saved device id from the key/value info that saveDeviceId writes.
        String deviceid = helper.getSubscriptionInfo(
                EzPrismDbTableConstants.CriticalInfoAtEzTab.DEVICE_ID.getTitle(), null);
        // Overrides the in-memory id only when a saved one exists; otherwise the value read by the
        // device manager is kept.
        if (deviceid != null) {
            setDeviceId(deviceid);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EzAppLibraryDebugUnit.logMessage(debugOption, "onConfigurationChanged",
                "Configuration changed " + newConfig.toString());
    }

    /**
     * Called by the system, before any other component of the system has started.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the try block, so getInstance works even if the setup below fails.
        instance = this;

        try {
            appVersion = EzAppRelatedUtils.getAppVersionName(this);
            // The storage base directory is set up first and passed on as the control directory
            // before anything else that may use it.
            String baseDir = LocalStorageUtils.initBaseDir(this, isLegacyDevice());
            EzAppRelatedUtils.setControlDir(baseDir);
            // The typeface must be loaded before the toast helper, because ToastHelper receives it
            // through getTypeface().
            typeface = Typeface.createFromAsset(getAssets(), "fonts/tunga.ttf");
            toaster  = new ToastHelper(this, getTypeface());

            // Handler for the application-wide messages
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Maps each message id to a long info toast; 2016 cancels toasts, and unlisted
                    // ids fall through to the default with no action.
                    switch (msg.what) {
                        case 2011: {
                            showToast(AppStringResourceIds.googleTtsInstallStrId, true);
                            break;
                        }
                        case 2013: {
                            showToast(AppStringResourceIds.imeInstallStrId, true);
                            break;
                        }
                        case 2012: {
                            showToast(AppStringResourceIds.ttsInitFiledStrId, true);
                            EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "onCreate",
                                    "TTS init failure - Restart app", true);
                            break;
                        }
                        case 2014: {
                            showToast(AppStringResourceIds.imeNotAvailableStrId, true);
                            break;
                        }
                        case 2015: {
                            showToast(AppStringResourceIds.imeSelectionSuggestionStrId, true);
                            break;
                        }
                        case 2017: {
                            showToast(AppStringResourceIds.imeSelectionIssueStrId, true);
                            break;
                        }
                        case 2056: {
                            showToast(AppStringResourceIds.dateCorrectionStrId, true);
                            break;
                        }

                        case 2057: {
                            showToast(AppStringResourceIds.dateInvalidStrId, true);
                            break;
                        }

                        case 2049: {
                            showToast(AppStringResourceIds.app_update_needed, true);
                            break;
                        }

                        case 2016: {
                            EzAppFrameworkApplication.cancelToasts();
                            break;
                        }

                        case 2055: {
                            // Acts only when the API level is exactly 19; on every other level
                            // this message does nothing.
                            if (Build.VERSION.SDK_INT == 19) {
                                // Turn-off Android 7 flag storage
                                EzAppRelatedUtils.setAndroidSetFlag(false);
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    super.handleMessage(msg);
                }
            };

        } catch (Exception ex) {
            EzAppLibraryDebugUnit.logException(debugOption, "onCreate", ex.getMessage(), ex);
        }
    }

    /**
     * OnLowMemory : just logs the low memory signal
     */
    @Override
    public void onLowMemory() {
        EzAppLibraryDebugUnit.logMessage (debugOption, "onLowMemory", "Low Memory signal is received ");
        super.onLowMemory();
    }

    protected boolean isLegacyDevice () {
        return false;
    }

    public EzAppsCommonConstants.eEzAppCodes getAppCode() {
        return appCode;
    }

    public void saveCriticalInfo(String key, String value) {
        // A null key or null value is silently ignored, so nothing is written.
        if (key != null && value != null) {
            EzAppDatabaseHelper helper = getDatabase();
            helper.addOrUpdateSubscription(key, value);
        }
    }

    public abstract boolean isRegistered();

    public ArrayList<String> buildLocationList(boolean fetchBoards,
                                               String boardName, String boardLocaleName) {
        return null;
    }

    public String getSessionId() {
        return null;
    }

    public void setNotificationToken(String notificationToken) {
    }

    protected String buildDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        // Concatenates brand, model, API level, app code name and version into one line.
        // getAppCode() must be set by the subclass before this runs.
        builder.append("Device Brand : " + getDeviceBrand())
                .append("Device Model: " + getDeviceModel())
                .append(", Android API: " + android.os.Build.VERSION.SDK_INT)
                .append (", " + getAppCode().name() + " " + getAppVersion());
        return builder.toString();
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPackageTitle() {
        return null;
    }

    public void logEvent(String eventName, String e) {
    }

    public int getDeviceStatus() {
        // Returns the battery percentage from the device manager, so initEzApp must have run.
        return deviceManager.getBatteryPercent();
    }

    public void postMessageDelayed(int msgId, long millis) {
        // Posts to the handler created in onCreate, so it needs onCreate to have completed that
        // step.
        handler.sendEmptyMessageDelayed(msgId, millis);
    }

    public String getCurrentActivityName() {
        return currentActivityName;
    }

    public String getAppTag() {
        return null;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean checkLocation(Location latest, String latitude) {
        return false;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
        // The activity must not be null, since its class name is read straight away.
        currentActivityName = activity.getClass().getName();
    }

    public int getFontSize() {
        // Language-based size: 14 for an English locale, 12 for any other.
        int size = (isEnglishLocale()) ? 14 : 12;
        return size;
    }

    protected void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public String getDeviceBrand() {
        return DeviceInfo.getBrand();
    }


    public String getLicenseKey() {
        return null;
    }

    public Location getLastLocation() {
        return null;
    }

    public String[] getPermissions() {
        return null;
    }


    public abstract EzAppDatabaseHelper getDatabase();

    public String[] getUpdateUrls(EzAppRelatedUtils.eEzAppUpdateTypes updateType, String urlFormat) {
        return null;
    }

    public String getDefaultVersion() {return "0"; }

    public String getDefaultBuild() {
        return "0";
    }

    public ArrayList<String> getAccountList() {
        return null;
    }

    public String getExtraInfo() {
        return null;
    }

    public UserInfo validateUser(UserInfo currentUserInfo) {
        return null;
    }

    public String getSecretKey() {
        return null;
    }

    public boolean isTrialMode() {
        return false;
    }

    public boolean isOfflineAllowed() {return false;}

    /**
     * Whether a device without the device manager updates from the server (the config names an
     * update server); otherwise the update menu starts a mentor update.
     */
    public boolean isServerUpdateAllowed() {
        // The base getExtraInfo returns null, so this is false unless a subclass supplies extra
        // info.
        return getExtraInfo() != null;
    }

    /**
     * Stores the app expiry date sent by the mentor or server; a null date is skipped.
     */
    public void saveAppExpDate(String appExpDate) {
        if (appExpDate != null) {
            // Writes through the subclass's database helper.
            getDatabase().setAppExpDate(appExpDate);
        }
    }

    public UserDataChartActivity.ChartDataSource getSettings(boolean isCacheLoad) {
        return null;
    }

    public ArrayList<EzMentorPackageFactory.ContentEntry> getSyncList(boolean useCache) {
        return null;
    }

    public boolean isUpdateRequired() {
        return false;
    }

    public void onSessionStart(String sessionData) {}
    public void onNetworkChanged(boolean available) {}


    /**
     * Reads the WiFi MAC address as the device id in the background,
     * switching WiFi on for the read when it is off.
     */
    class WifiMacReaderTask extends AsyncTask<Void, Void, Void> {
        Handler handler = null;

        WifiMacReaderTask(Handler hand) {
            handler = hand;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Remembers whether WiFi was on so it can be switched back off only when this task
                // turned it on.
                boolean isWifiEnabled = isWifiEnabled();
                if (!isWifiEnabled) {
                    setWifiState(true);
                }
                boolean isReadSuccess = false;
                // Tries up to maxReadAttempts times and stops at the first success. After each
                // failed attempt it sends 2004 and sleeps 100 ms, so up to 50 such messages may be
                // sent.
                for (int i = 0; i < maxReadAttempts; i++) {
                    if (!isReadSuccess) {
                        try {
                            isReadSuccess = deviceManager.readWifiMacAddress();
                        } catch (Exception ex) {
                            EzAppLibraryDebugUnit.logException(debugOption,"doInBackground", ex.getMessage(), ex);
                        }
                    }
                    if (!isReadSuccess) {
                        handler.sendEmptyMessage(2004);
                        Thread.sleep(100L);
                    } else {
                        break;
                    }
                }

                // Restores WiFi to off only after all read attempts, successful or not.
                if (!isWifiEnabled) {
                    setWifiState(false);
                }

                // Reports the final outcome once, using the same 2005 or 2006 ids as the
                // known-vendor path in initEzApp. An exception outside the per-read catch ends the
                // task with only a log entry.
                if (isReadSuccess) {
                    EzAppLibraryDebugUnit.logMessage(debugOption, "ReadWiFiMacAddrThread", "WiFi Address as Device Id = " + readDeviceId());
                    handler.sendEmptyMessage(2005);
                } else {
                    EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "ReadWiFiMacAddrThread", "WiFi Address read failed", true);
                    handler.sendEmptyMessage(2006);
                }
            } catch (Exception ex) {
                EzAppLibraryDebugUnit.logException(debugOption, "ReadWiFiMacAddrThread :: doInBackground", ex.getMessage(), ex);
            }
            return null;
        }
    }
}
