/*
 * Builds app-specific paths under one static base directory and manages the files kept there: a
 * saved copy of the user database, old logs, temp files, logcat dumps and streams for assets or
 * icons. initBaseDir has to run first, because every path getter joins onto the baseDir it stores,
 * and baseDir starts out null. The user database goes through saveLocalUserData, which copies it
 * from the upload dir into _local_ud, and later through restoreLocalUserData, which copies it back
 * and removes the saved copy. Most failures are logged and returned as false or null rather than
 * thrown.
 */
package com.taldetia.ezappframework.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants;
import com.taldetia.eTutor.common.utils.CustomFilenameFilter;
import com.taldetia.eTutor.common.utils.FileManagerUtils;
import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezappframework.EzAppFrameworkApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

/**
 * LocalStorageUtils
 * ------------------------------------------------------------------------------------------------
 *
 * Provides app-specific utility methods that determine app-specific directories and files.
 *
 * ------------------------------------------------------------------------------------------------
 *
 *
 */
public class LocalStorageUtils
{
    //-------------------------
    // Debug related of the class
    //-------------------------
    private final static EzAppLibraryDebugUnit.eDebugOptionInClass debugOption =
            EzAppLibraryDebugUnit.eDebugOptionInClass.EzAppLibraryFileUtils;

    //-------------------------
    // Local variables
    //-------------------------

    private static String baseDir = null;
    /**
     * deleteTempFile removes a file only if its name contains this prefix followed by at least one
     * more character.
     */
    private static String tempFilePrefix = "tmpfile.";

    //-------------------------
    // Methods
    //-------------------------

    /**
     * Copies previously saved user data back to the user db location.
     */
    public static boolean restoreLocalUserData() {

        boolean bResult = false;

        try {
            File srcZipFile = getLocalUserDbFile();
            boolean bSrcExists = srcZipFile.isFile();
            // Having no saved copy counts as success, since there is nothing to restore; if the
            // copy below fails, the result stays false.
            bResult = !bSrcExists;
            // Copies the saved file to DB pickup location and deletes local user data
            if (bSrcExists && FileManagerUtils.copyFileGuaranteed(srcZipFile, getUserDbFile())) {
                bResult = true;
                // Removing the saved copy matters because saveLocalUserData will not overwrite an
                // existing one, so a leftover copy would block the next save.
                srcZipFile.delete();
                // Deletes the encrypted file too if it exists.
                File encZipFile = getUserDbEncFile(true);
                if (encZipFile.isFile()) {
                    // From here on the result depends only on whether the encrypted file in the
                    // content download dir could be deleted; if there is no such file, it stays
                    // true.
                    bResult = encZipFile.delete();
                }
            }
        }
        catch (Exception ex) {
            bResult = false;
            EzAppLibraryDebugUnit.logException(debugOption, "restoreLocalUserData", ex.getMessage(), ex);
        }

        return(  bResult  );
    }


    /**
     * Copies user db to local storage
     */
    public static boolean saveLocalUserData() {

        boolean bResult = false;

        try {
            EzAppFrameworkApplication eTutorApp = EzAppFrameworkApplication.getInstance();
            // Called for its side effect: it creates the _local_ud directory so the copy below has
            // a parent folder. mkdir creates one level only, so the base dir must already exist.
            File localUdDir = getLocalUdDir();
            File destZipFile = getLocalUserDbFile();

            bResult = true;

            // The first saved copy is kept and the result stays true; restoreLocalUserData must
            // delete it before a new save can take effect.
            if (destZipFile.isFile()) {
                EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "saveLocalUserData",
                        "Local user db was saved in previous session. Overwriting of that file is NOT allowed", true);
            }
            else {
                bResult = FileManagerUtils.copyFileGuaranteed(getUserDbFile(), destZipFile);
            }
        }
        catch (Exception ex) {
            bResult = false;
            EzAppLibraryDebugUnit.logException(debugOption, "saveLocalUserData", ex.getMessage(), ex);
        }

        return(  bResult  );
    }


    //-----------------------------------------------------------------------------------------
    // Clears old log files
    //-----------------------------------------------------------------------------------------

    public static void purgeLogsBefore(String strLastDate) {

        String baseDir = getBaseDir();

        purgeLogsInDir(baseDir, strLastDate);
    }


    public static void purgeLogsInDir(String baseDir, String strLastDate) {

        // Sanity check 1
        File logsDir = new File(baseDir, EzMentorLinkConstants.eXferDataDir.APP_LOGS.getCodeName());
        if ( !logsDir.isDirectory() ) {
            return;
        }

        // Init latest date as earlier between "Now" and "Last date received"
        String strToday = DateUtils.formatToday("yyyy-MM-dd");
        // The cutoff is the earlier of today and strLastDate, with today used when strLastDate is
        // null. Comparing the strings works because yyyy-MM-dd strings sort in the same order as
        // the dates they hold.
        String strAbsoluteLatest = strToday;

        if (strLastDate != null) {
            if (strLastDate.compareTo(strToday) >= 0) {
                strAbsoluteLatest = strToday;
            }
            else {
                strAbsoluteLatest = strLastDate;
            }
        }

        final String CRUDE_START_DATE = "2018";

        // Both passes select eEarlierFiles in the logs dir, the first against the fixed value
        // "2018" and the second against the computed cutoff.
        FileManagerUtils.deleteMatchingFiles(logsDir.getAbsolutePath(), CRUDE_START_DATE, null, CustomFilenameFilter.eFileSelectionCriteria.eEarlierFiles);
        FileManagerUtils.deleteMatchingFiles(logsDir.getAbsolutePath(), strAbsoluteLatest, null, CustomFilenameFilter.eFileSelectionCriteria.eEarlierFiles);
    }


    public static String initBaseDir(Context ctx, boolean external) {
        File baseDirRef;

        // true puts the folder under the shared external storage root, named after the package;
        // false uses the app's own external files dir.
        if(external) {
            baseDirRef = new File(Environment.getExternalStorageDirectory(), ctx.getPackageName());
        }
        else {
            baseDirRef = ctx.getExternalFilesDir(null);
        }

        boolean dirExsits = true;
        if ( !baseDirRef.isDirectory() ) {
            dirExsits = baseDirRef.mkdirs();
        }

        // baseDir changes only when the folder exists or could be created; otherwise the previous
        // value is returned, which is null on a first call.
        if (dirExsits) {
            baseDir = baseDirRef.getAbsolutePath();
        }
        return baseDir;
    }

    private static File getLocalUdDir() {

        File localUdDir = new File(getBaseDir(), "_local_ud");
        localUdDir.mkdir();
        return localUdDir;
    }

    public static void clearTempDir(Context ctx) {
        EzAppRelatedUtils.resetDir( new File( getTempDirPath(ctx) ) );
    }


    /**
     *
     * Miscellaneous
     *
     **/
    public static void deleteTempFile(String path) {

        String fileName = FilenameUtils.getName(path);
        // Pattern.quote is needed because split takes a regex and the prefix contains a dot. For
        // example, "tmpfile.ab" splits into ["", "ab"] and is deleted, while "a.tmpfile." splits
        // into ["a"] because trailing empty parts are dropped, so it is kept.
        String arr[] = fileName.split(Pattern.quote(tempFilePrefix));
        if ( arr.length > 1) {
            new File(path).delete();
        }
    }


    /**
     * Writes logcat to a .log file.
     *
     */
    public static boolean saveLogcat(String dirPath) {

        boolean bResult = true;

        try {
            File logFile = FileManagerUtils.getOrCreateFile(dirPath, getLogcatFileName(),
                    false, false);
            // -d makes logcat write its current buffer and exit, so waitFor blocks only until that
            // dump is done.
            String cmd = "logcat -d -f" + logFile.getAbsolutePath();
            Runtime.getRuntime().exec(cmd).waitFor();
        }
        catch (Exception ex) {
            // Failures, including a thread interrupted while waiting, only return false and are
            // not logged.
            bResult = false;
        }

        return(  bResult  );
    }


    /**
     *
     * Getter methods for other directories
     *
     **/

    public static File getDataFile(Context ctx) {

        return  (new File(getBaseDir(), EzAppLibraryConstants.backupTag) );
    }


    public static String getConfigDir(Context ctx) {

        return( FilenameUtils.concat(getBaseDir(), EzMentorLinkConstants.eXferDataDir.CONFIG.getCodeName()) );
    }


    public static String getConfigFilePath(Context ctx, String fileName) {

        return( FilenameUtils.concat(getConfigDir(ctx), fileName+".xml") );
    }


    public static String getContentDbDownloadDir(Context ctx) {

        return( FilenameUtils.concat(getBaseDir(), EzMentorLinkConstants.eXferDataDir.CONTENT_DB_DL.getCodeName()) );
    }

    public static String getDbTableDownloadDir(Context ctx) {

        return( FilenameUtils.concat(getBaseDir(), EzMentorLinkConstants.eXferDataDir.DB_TBL_DL.getCodeName()) );
    }


    public static String getBaseDir() {

        return ( baseDir );
    }


    /**
     * Returns logs directory pathname
     */
    public static String getLogsDir(Context ctx) {

        return( FilenameUtils.concat(getBaseDir(), EzMentorLinkConstants.eXferDataDir.APP_LOGS.getCodeName()) );
    }


    public static String getLogFilePath(Context ctx, String logName) {

        // The name is today's yyyy-MM-dd date, an underscore, logName and ".log", so the date
        // comes first in the name.
        String fileName = DateUtils.formatToday("yyyy-MM-dd")
                + "_" + logName + ".log";

        String logsDir = getLogsDir(ctx);

        File f = new File(logsDir);
        //check if the directory exists already or not, if not create.
        if (!f.exists()) {
            f.mkdirs();
        }

        return ( FilenameUtils.concat(logsDir, fileName) );
    }

    // Returns the user db file in the user db upload dir
    public static File getUserDbFile() {

        // The file is named after the application's database name and sits in the user db upload
        // dir.
        return( new File(getUserDbDir(), EzAppFrameworkApplication.getInstance().getDatabaseName()) );
    }


    public static String getUserDbDir() {

        return( getUserDbUploadDir( EzAppFrameworkApplication.getInstance() ) );
    }


    public static String getUserDbUploadDir(Context ctx) {

        return( FilenameUtils.concat(getBaseDir(), EzMentorLinkConstants.eXferDataDir.USER_DB_UL.getCodeName()) );
    }


    public static File getUserDbEncFile(boolean bDownloadDirUsed) {

        EzAppFrameworkApplication eTutorApp = EzAppFrameworkApplication.getInstance();
        // true picks the content db download dir and false picks the upload dir; in both cases the
        // name is the database name with "enc" appended.
        String dirPath = bDownloadDirUsed? getContentDbDownloadDir(eTutorApp) : getUserDbUploadDir(eTutorApp);
        return ( new File(dirPath, eTutorApp.getDatabaseName() +"enc" ) );
    }

    /**
     * Get the log files path of other peer app.
     */
    public static String getPackageLogsDir(Context ctx, EzAppsCommonConstants.eEzAppCodes thatPeerAppCode) {

        File baseLogcatDirRef = ctx.getExternalFilesDir(null);
        String baseLogcatDir = (baseLogcatDirRef != null) ? baseLogcatDirRef.getAbsolutePath() : null;
        if (baseLogcatDir != null) {
            // The peer's path is built by putting the peer's package name in place of this app's
            // package name in its own external files path, then appending the logs dir name.
            // String.replace changes every occurrence of the name. The result is null when
            // getExternalFilesDir returns null.
            baseLogcatDir = baseLogcatDir.replace(ctx.getPackageName(), thatPeerAppCode.getPackageName());
            baseLogcatDir = FilenameUtils.concat(baseLogcatDir, EzMentorLinkConstants.eXferDataDir.APP_LOGS.getCodeName());
        }
        return baseLogcatDir;
    }


    //-----------------------------------------------------------------------------------------
    //
    // Methods to fetch to be displayed content
    //
    //-----------------------------------------------------------------------------------------

    public static InputStream openAssetFile(Context ctx, String dirName, String fileName) {

        InputStream assetIn = null;

        try {
            // A null directory or file name returns null without touching the AssetManager, just
            // as an open failure does; when a stream is returned, the caller must close it.
            if (fileName != null && dirName != null) {
                AssetManager assetMgr = ctx.getAssets();

                assetIn = assetMgr.open(FilenameUtils.concat(dirName, fileName));
            }
        } catch (Exception ex) {
            EzAppLibraryDebugUnit.logException(debugOption, "getInputStreamForAssetFile",
                    "Asset file could not be opened: " + ex.getMessage(), ex);

            assetIn = null;
        }

        return(  assetIn  );
    }


    // Opens an icon either from the "icons" assets folder or from the file system
    public static InputStream openIconFile(Context ctx, String filePath, boolean bIconFromAssets) {

        InputStream assetIn = null;

        try {
            if (filePath != null) {
                // Asset paths are resolved inside the "icons" asset folder, while other paths are
                // opened directly from the file system as given.
                if (bIconFromAssets) {
                    AssetManager assetMgr = ctx.getAssets();
                    assetIn = assetMgr.open(FilenameUtils.concat("icons", filePath));
                }
                else {
                    assetIn = new FileInputStream(filePath);
                }
            }
        } catch (Exception ex) {
            EzAppLibraryDebugUnit.logException(debugOption, "getInputStreamForIconFile", "Icon file could not be opened: ", ex);
            assetIn = null;
        }

        return(  assetIn  );
    }



    //-----------------------------------------------------------------------------------------
    // Helper methods
    //-----------------------------------------------------------------------------------------

    public static String getLogcatFileName() {

        String logFileName;

        // Timestamps down to the millisecond give each dump its own name unless two calls fall in
        // the same millisecond.
        logFileName = DateUtils.formatToday("yyyy_MM_dd_HH_mm_ss_SSS")
                + "_logcat.log";

        return( logFileName );
    }


    private static File getLocalUserDbFile() {

        EzAppFrameworkApplication eTutorApp = EzAppFrameworkApplication.getInstance();
        // This is the same location as getLocalUdDir but built without creating the folder, so
        // isFile checks on it do not have side effects.
        return ( new File(FilenameUtils.concat(getBaseDir(), "_local_ud"), eTutorApp.getDatabaseName()) );
    }



    //-----------------------------------------------------------------------------------------
    //
    // Temp file utility methods
    //
    //-----------------------------------------------------------------------------------------

    private static File getTempDir(Context ctx) {

        File tempDir = new File( FilenameUtils.concat(getBaseDir(), "temp") );
        boolean bReady = tempDir.exists() && tempDir.isDirectory();

        if (bReady == false)
        {
            // mkdir creates one level only and its result is not checked, so the returned File may
            // point to a folder that does not exist.
            tempDir.mkdir();
        }

        return ( tempDir );
    }


    public static String getTempDirPath(Context ctx) {

        File tempDirPath = getTempDir(ctx);
        return ( tempDirPath.getAbsolutePath() );
    }



}
