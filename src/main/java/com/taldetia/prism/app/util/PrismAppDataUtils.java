/*
 * Static helpers over the app's local storage: they resolve folders through LocalStorageUtils
 * using the EzPrismApp singleton, keep copies of the user database, make dated backup folders and
 * prune old ones, name media files and decrypt clip art. The live user database sits under
 * getAppRootDir and a second copy sits in getDataDir. dailyBackupOfUserDatabase copies live to
 * data dir, and restoreUserDatabase copies it back through replaceUserDatabase. Most operations
 * catch exceptions and log them under the PrismFileUtils option, so callers see false, null or
 * nothing rather than an exception.
 */
package com.taldetia.prism.app.util;

import android.os.Environment;

import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eXferDataDir;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.eTutor.common.utils.CustomFilenameFilter;
import com.taldetia.eTutor.common.utils.FileManagerUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezappframework.util.EzAppLibraryConstants;
import com.taldetia.ezappframework.util.LocalStorageUtils;
import com.taldetia.prism.app.EzPrismApp;
import app.prism.database.UserDbHelper;
import app.crypto.CryptoManager;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Utility unit for application data related features; eTutor library calls targeted towards
 * ezPrism devices or data-structures.
 */
public class PrismAppDataUtils
{
    /**
     * Log switch and tag used by every log call in this class.
     */
    public static final PrismDebugUnit.eDebugOptionInClass eDebugEnum =
            PrismDebugUnit.eDebugOptionInClass.PrismFileUtils;

    /**
     * Only a case-sensitive prefix test on the scheme. A null path throws NullPointerException.
     */
    public static boolean isContentOrFileUri( String strFilePath ) {
        return strFilePath.startsWith("content://")
                || strFilePath.startsWith("file://");
    }

    //
    // Database related operations
    //
    public static boolean replaceUserDatabase(final File plainTextUserDatabase )
    {
        // Stays false unless both the delete and the copy finish.
        boolean bSuccess = false;

        try
        {
            //
            // Delete existing database files, if any
            //
            File file = getUserDatabaseFile();
            // The old file is deleted before the copy. If the copy then throws, the live database
            // is already gone and false is returned.
            if (file.isFile()) {
                FileManagerUtils.deleteFile(file.getAbsolutePath());
            }

            // Copy the new file
            FileUtils.copyFile(plainTextUserDatabase, file);

            bSuccess = true;
        }
        catch (Exception e)
        {
            PrismDebugUnit.logDebugError( eDebugEnum, "moveToNewUserDatabase", e.getMessage(), e  );
        }

        return bSuccess;
    }

    //
    // Data export related operations
    //
    /**
     * Two backup operations: (a) Backup the user data, (b) Backup the logs
     */
    public static void backupAppData()
    {
        try
        {
            //
            // Backup only if there is no backup today.
            //
            File rootDirFileHandle = new File( LocalStorageUtils.getBaseDir() );
            // Entries in the base dir whose names start with backupTag plus today in yyyyMMdd
            // form. If the base dir is missing, list returns null and the length check below
            // throws, which is caught and logged.
            String[] appBackupFiles = rootDirFileHandle.list(
                    new CustomFilenameFilter(
                            LocalStorageUtils.getBaseDir(),
                            EzAppLibraryConstants.backupTag + DateUtils.formatToday("yyyyMMdd"),
                            null,
                            CustomFilenameFilter.eFileSelectionCriteria.eStartsWith ) );

            if( appBackupFiles.length == 0 )     // Backup folders found today ?? NO
            {
                // The folder is named with today's date in yyyy-MM-dd form.
                File prismDataBackupFolder = new File(
                        LocalStorageUtils.getBaseDir(),
                        EzAppLibraryConstants.backupTag + DateUtils.formatToday( "yyyy-MM-dd" )
                );

                // If today's yyyy-MM-dd folder already exists, nothing is copied, so a second call
                // on the same day is skipped.
                if( prismDataBackupFolder.isDirectory() == false )  // No backup directory created today after verification ?
                {
                    // The mkdir result is not checked. If it fails, the copy steps below throw and
                    // the error is logged.
                    prismDataBackupFolder.mkdir();  // backup directory created just now..

                    // Directory whose contents are copied into the backup folder after logcat and
                    // the database.
                    String appLogsDirPath = FilenameUtils.concat(
                            LocalStorageUtils.getBaseDir(),
                            eXferDataDir.APP_LOGS.getCodeName()
                    );

                    File appLogsDir = new File( appLogsDirPath );

                    // Save user logs
                    LocalStorageUtils.saveLogcat( prismDataBackupFolder.getAbsolutePath() );

                    // Copy user-db file
                    FileUtils.copyFileToDirectory(
                            getUserDatabaseFile(),
                            prismDataBackupFolder
                    );

                    // Copy logs folder
                    EzAppRelatedUtils.backupDir( appLogsDir, prismDataBackupFolder, false );
                }
            }
        }
        catch( Exception e )
        {
            PrismDebugUnit.logDebugError( eDebugEnum, "backupAppData", e.getMessage(), e );
        }
    }

    // Cleanup old backup files
    public static void clearOldBackupFiles( String strToDateExclusive )
    {
        try
        {
            // Expects strToDateExclusive in yyyy-MM-dd form, because it is reparsed with that
            // pattern below.
            String appRootDirPath = getDataDir().getAbsolutePath();

            //
            // Filenames with the given date appended
            //
            FileManagerUtils.deleteMatchingFiles(
                    appRootDirPath,
                    UserDbHelper.getUserDbNameExt() + strToDateExclusive,
                    null,
                    CustomFilenameFilter.eFileSelectionCriteria.eEarlierFiles );

            //
            // Filenames with a timestamp - yyyy_MM_dd_HH_mm_ss_SSS
            //
            String strNewDateFormat = DateUtils.reformatDate(
                    strToDateExclusive,
                    "yyyy-MM-dd",
                    "yyyy_MM_dd_HH_mm_ss_SSS"
            );

            // Second pass for database copies named with an underscore and a full timestamp, using
            // the same cutoff date rewritten in that timestamp format.
            FileManagerUtils.deleteMatchingFiles(
                    appRootDirPath,
                    UserDbHelper.getUserDbNameExt() + "_" + strNewDateFormat,
                    null,
                    CustomFilenameFilter.eFileSelectionCriteria.eEarlierFiles );

            //
            // Backup folders - yyyy-MM-dd
            //
            File externalStorageDir = new File( LocalStorageUtils.getBaseDir() );
            // Matches every directory named backupTag followed by '2', the first year digit of the
            // yyyy-MM-dd suffix; the loop deletes those dated before strToDateExclusive.
            File[] backupDirs = externalStorageDir.listFiles(
                    new CustomFilenameFilter(
                            externalStorageDir.getAbsolutePath(),
                            EzAppLibraryConstants.backupTag + "2",
                            null,
                            CustomFilenameFilter.eFileSelectionCriteria.eStartsWith ) );

            // listFiles returns null when the base dir is missing or unreadable, and the loop
            // guard covers that.
            for( int index = 0;     backupDirs != null && index < backupDirs.length;      index++ )
            {
                // Plain string comparison works as a date comparison because yyyy-MM-dd sorts the
                // same way lexically and chronologically. The folder for strToDateExclusive itself
                // compares equal, not less, so it is kept.
                if( backupDirs[ index ].isDirectory()
                        && backupDirs[ index ].getName().compareTo( EzAppLibraryConstants.backupTag + strToDateExclusive ) < 0 )
                {
                    try
                    {
                        FileUtils.deleteQuietly( backupDirs[ index ] ); // Ignore errors
                    }
                    catch( Exception e )
                    {
                        // Ignore any errors related to deleting old backup folders
                    }
                }
            }
        }
        catch (Exception e )
        {
            // Errors from either database-copy pass end up here, and the remaining passes are
            // skipped.
            PrismDebugUnit.logDebugError( eDebugEnum, "clearOldBackupFiles", e.getMessage(), e );
        }
    }

    // Creates a user art file named with the current timestamp
    public static File createUserArtFile( PrismConstants.eMediaType mediaType )
    {
        // The name has one-second resolution, so two calls within the same second produce the same
        // file name.
        String timeStampString = DateUtils.formatDate( new Date(), "yyyyMMddHHmmss" );

        return buildUserArtFile( mediaType, timeStampString );
    }

    public static File buildUserArtFile( PrismConstants.eMediaType mediaType, String baseFileName )
    {
        // The art folder is on external storage, so nothing is built unless that storage is
        // mounted.
        boolean mediaMounted = Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED );
        File userArtFile = null;

        if( mediaMounted == true )
        {
            File artDirectory = new File ( PrismAppDataUtils.getUserArtDir() );
            boolean userArtFolderPresent = artDirectory.exists();

            if( userArtFolderPresent == false )
            {
                // mkdir creates only the last level, so the base dir must already exist. A true
                // result means the folder now exists.
                userArtFolderPresent = artDirectory.mkdir();
                // userArtFolderPresent is true means user art dir is a creation.. so if it wasn't there before and is there now, we are fine
            }

            if( userArtFolderPresent == true )
            {
                String fileExtension = null;

                // Only audio, picture and video get an extension. Any other type leaves it null
                // and the method returns null.
                switch( mediaType )
                {
                    case MEDIA_TYPE_AUDIO:
                        fileExtension = ".amr";
                        break;

                    case MEDIA_TYPE_PICTURE:
                        fileExtension = ".jpg";
                        break;

                    case MEDIA_TYPE_VIDEO:
                        fileExtension = ".mp4";
                        break;

                    default:
                        break;
                }

                if( fileExtension == null )
                {
                    PrismDebugUnit.logDebug( eDebugEnum, "createUserArtFilename", "Unrecognized file type: " + mediaType.toString() );
                }
                else
                {
                    // Only the path is built. No file is created on disk.
                    userArtFile = new File( FilenameUtils.concat( artDirectory.getPath(), baseFileName + fileExtension ) );
                }
            }
            else
            {
                PrismDebugUnit.logDebug( eDebugEnum, "createUserArtFilename", "System directory does not exist: " + artDirectory.getAbsolutePath() );
            }
        }
        else
        {
            PrismDebugUnit.logDebug( eDebugEnum, "createUserArtFilename", "Media is not mounted: " );
        }

        // Null when storage is not mounted, the folder could not be made, or the media type is
        // unknown.
        return userArtFile;
    }

    public static void dailyBackupOfUserDatabase()
    {
        try
        {
            // The copy kept in the data dir, not the live database under getAppRootDir.
            File originalUserDb = new File( getDataDir(), UserDbHelper.getUserDbNameExt() );
            // If the copy does not exist, lastModified is 0 and its date is never today, so a
            // fresh copy is made.
            String strFileModifiedDate = DateUtils.formatMillis( originalUserDb.lastModified(), "yyyy-MM-dd" );
            String strToday = DateUtils.formatToday( "yyyy-MM-dd" );

            // The copy is refreshed at most once per day. Once today's copy is written, its
            // modified date equals today and later calls skip.
            if( strFileModifiedDate.compareToIgnoreCase( strToday ) != 0 ) // Not equal ?? Ok, then I want to take backup once today
            {
                File currentlyUsedUserDb = getUserDatabaseFile();

                //
                // Important Check: Should I backup the current file ?? This is to get around the problem
                // of a backup overwriting the valid data and storing garbage instead !!
                //
                if( ( currentlyUsedUserDb.length() < originalUserDb.length() )
                        &&
                        ( currentlyUsedUserDb.length() < 100 * 1000 )
                        )
                {
                    // Now you are suspicious.. some serious problem
                    // Backup the original file before proceeding
                    FileUtils.moveFile( originalUserDb, new File( originalUserDb.getAbsolutePath() + strToday )  );
                }

                // Overwrites the data-dir copy with the live database.
                FileUtils.copyFile( currentlyUsedUserDb, originalUserDb );
            }
        }
        catch( Exception e )
        {
            PrismDebugUnit.logDebugError( eDebugEnum, "dailyBackupOfUserDatabase", e.getMessage(), e  );
        }
    }

    //
    // Mobile data clean-up operations after user exits the app
    //
    public static void clearScreenshots()
    {
        // Points at the shared screenshots folder on external storage. cleanDirectory empties it
        // but keeps the folder itself.
        File screenShotsDir = new File(
                FilenameUtils.concat(
                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                        "Pictures/Screenshots" // TODO - Shall we use constants, or a dynamic approach ?
                )
        );

        try
        {
            FileUtils.cleanDirectory( screenShotsDir );
        }
        catch( Exception e )
        {
            // Error not important
        }
    }

    //
    // Application folder/files relational operations
    //
    public static void ensureAppDirectories() {
        // Its only action is clearing the temp directory through LocalStorageUtils.
        LocalStorageUtils.clearTempDir(EzPrismApp.getInstance2());
    }

    public static void deleteAppFile(String fileName) {
        LocalStorageUtils.deleteTempFile(fileName);
    }

    // Whether the app data directory exists
    public static boolean isDataDirPresent() {
        return getDataDir().isDirectory();
    }

    /**
     * Folder that holds the dated copy of the user database used by dailyBackupOfUserDatabase and
     * restoreUserDatabase.
     */
    public static File getDataDir() {
        File root = LocalStorageUtils.getDataFile(EzPrismApp.getInstance2());
        return root;
    }

    public static String getConfigPath() {
        return LocalStorageUtils
                .getConfigFilePath(EzPrismApp.getInstance2(), "ezPrismConfig");
    }

    public static String getAppSetting() {
        return LocalStorageUtils.getContentDbDownloadDir(EzPrismApp.getInstance2());
    }

    public static String getAppSettingName() {
        return LocalStorageUtils
                .getDbTableDownloadDir(EzPrismApp.getInstance2());
    }

    public static String getPrismDataDir() {
        return LocalStorageUtils
                .getLogFilePath(EzPrismApp.getInstance2(), "ezPrism");
    }

    /*
     * UserIcon, Backup, and Database files
     */
    public static File getUserDatabaseFile() {
        // The live user database. replaceUserDatabase, backupAppData and the size and date helpers
        // all read or write this path.
        return new File(getAppRootDir(), UserDbHelper.getUserDbNameExt());
    }

    public static String getAppRootDir() {
        return LocalStorageUtils.getUserDbUploadDir(EzPrismApp.getInstance2());
    }

    public static InputStream openDataStream(String filePath, String fileName) {
        return LocalStorageUtils.openAssetFile(EzPrismApp.getInstance2(),  filePath, fileName);
    }

    public static InputStream openFileStream(String path, boolean isIconPath) {
        return LocalStorageUtils.openIconFile(EzPrismApp.getInstance2(), path, isIconPath);
    }

    public static String getUserArtDir() {
        String userArtDirPath = FilenameUtils.concat(LocalStorageUtils.getBaseDir(),
                eXferDataDir.USER_ART.getCodeName());
        return userArtDirPath;
    }

    public static String getUserIconPath(String filePath) {
        return FilenameUtils.concat(getUserIconDir(), filePath);
    }

    public static String getUserIconDir() {
        String userIconDirPath = FilenameUtils.concat(LocalStorageUtils.getBaseDir(),
                eXferDataDir.USER_ICON.getCodeName());
        return userIconDirPath;
    }

    public static File extractClipArt( String strImageFilename )
    {
        File clipArtContentFile = new File( LocalStorageUtils.getBaseDir(), eXferDataDir.CLIP_ART.getCodeName() );
        // The encrypted file is stored under the base name without its extension. The decrypted
        // result uses the full given name.
        File encryptedImageFile = new File( clipArtContentFile, FilenameUtils.getBaseName( strImageFilename ) );   // Path = baseDir + clip art dir + baseName
        File imageFileTempWork = null;

        if( encryptedImageFile.isFile() )
        {
            UserDbHelper dbHelper = EzPrismApp.getInstance2().getDbHelper();

            // Built from the current user's info category and syllabus codes and passed to
            // decryptFileToFile with the ezPrism data type.
            String strContentFileName = ContentFileManagerUtils.buildContentFileName(
                    dbHelper.getInfoCategoryCode(),
                    dbHelper.getSyllabusCode(),
                    null,   // bookId
                    null,   // chapterId
                    -1,     // iTopicNd,
                    null    // file extension
            );

            //
            // Now, create workDirFile object, and make sure after usage, the file is deleted
            // using app life-cycle
            imageFileTempWork = new File( getWorkDir(), strImageFilename );
            imageFileTempWork.deleteOnExit();

            //
            // Extract the clip art file into the working folder
            //
            CryptoManager.decryptFileToFile(
                    encryptedImageFile,
                    imageFileTempWork,
                    eTutorCommonConstants.eTutorDataType.ezPrism,
                    strContentFileName,
                    true
            );
        }

        // Null when no encrypted clip art file exists for that base name.
        return imageFileTempWork;
    }

    public static String getWorkDir() {
        return  LocalStorageUtils.
                getTempDirPath(EzPrismApp.
                        getInstance2());
    }

    /**
     * The live database's last-modified time as yyyy-MM-dd. A missing file gives time 0.
     */
    public static String getUserDatabaseModifiedDate() {
        return DateUtils.formatMillis(
                getUserDatabaseFile().lastModified(), "yyyy-MM-dd");
    }

    public static boolean restoreUserDatabase()
    {
        boolean bSuccess = false;

        // Restores from the data-dir copy. Returns false when that copy is absent or the replace
        // fails.
        File userDbAppDataFile = new File( getDataDir(), UserDbHelper.getUserDbNameExt() );

        if( userDbAppDataFile.isFile() )
        {
            bSuccess = replaceUserDatabase(userDbAppDataFile );
        }

        return bSuccess;
    }

    public static long getUserDatabaseSize() {
        return getUserDatabaseFile().length();
    }

    public static String[] listUserIcons() {
        String[] fileNames = null;
        final String iconPath = PrismAppDataUtils.getUserIconDir();
        File iconDir = new File(iconPath);
        // Null when the icon folder does not exist. File.list can also return null for an
        // unreadable folder.
        if (iconDir.exists())
            fileNames = iconDir.list();
        return fileNames;
    }
}
