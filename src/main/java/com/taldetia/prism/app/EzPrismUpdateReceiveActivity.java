package com.taldetia.prism.app;

import android.os.Bundle;

import app.prism.database.UserDbHelper;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants;
import com.taldetia.eTutor.common.utils.FileManagerUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezappframework.UpdateActivity;
import com.taldetia.ezappframework.updater.MentorLinkHandler;
import com.taldetia.ezappframework.util.LocalStorageUtils;
import com.taldetia.ezappmw.database.dbutils.UserInfo;
import com.taldetia.prism.app.util.PrismAppDataUtils;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.util.ProgressReportUtils;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses;

import java.io.File;
import java.util.ArrayList;

/** This Activity class receives uplink update files
 *  and applies them.
 */
public class EzPrismUpdateReceiveActivity extends UpdateActivity {

    /// Debug options
    public static final PrismDebugUnit.eDebugOptionInClass debugOption
                                    = PrismDebugUnit.eDebugOptionInClass.EzPrismUpdateReceiveActivity;

    // Application instance, cached on first creation
    private static EzPrismApp prismApp = null;

    //
    // Overridden virtual APIs of UpdateActivity start
    //
    @Override
    protected boolean verifyFiles(File updateDir) {
        // The result stays false unless the copy succeeds, and any exception below also makes it
        // false.
        boolean verified = false;
        try {
            // Copy the received update files
            verified = MentorLinkHandler.copyUpdateFiles(
                    updateDir.getAbsolutePath(), LocalStorageUtils.getBaseDir(), deleteFlags);

            // Nothing else is applied unless every received file was copied first.
            if (verified) {
                // Add APK packages from the update directory
                addApkPackages(updateDir.getAbsolutePath(), true);

                // Import the encrypted user database from the update files, if present
                String encUserDbPath = UserDbHelper.getUserDbNameExt() + "enc";
                // The encrypted user database is looked for at updateDir/<USER_DB_UL code
                // name>/<user db name>enc.
                File userDbSrc = new File(
                        new File(updateDir, EzMentorLinkConstants.eXferDataDir.USER_DB_UL.getCodeName()),
                        encUserDbPath);
                // If that file is absent, the result of the copy stands. If it is present, the
                // import result replaces it.
                if (userDbSrc.isFile()) {
                    verified = prismApp.importUserDbFromEnc(userDbSrc);
                    prismApp.onUserDbImported(verified);
                }

                // Transfer the pending users
                prismApp.transferPendingUsers();
            }
        } catch (Exception e) {
            verified = false;
            PrismDebugUnit.logDebugError(debugOption, "applyReceivedAppFiles", e.getMessage(), e);
        }
        return verified;
    }

    @Override
    protected boolean checkUserDbReset() {
        // A missing extraInfo returns true. Only its first element is passed on.
        boolean dbResetDone = false;
        try {
            dbResetDone = (extraInfo != null) ? prismApp.processUserDbResetRequest(extraInfo[0]) : true;
        } catch (Exception e) {
            PrismDebugUnit.logDebugError(debugOption, "processUserDbResetRequest", e.getMessage(), e);
        }
        return dbResetDone;
    }

    @Override
    public ArrayList<File> getUserArtFiles(String userListMD5) {
        // Keyed by the user list MD5, with file dates in yyyy-MM-dd form.
        return FileManagerUtils.getRecentFiles(PrismAppDataUtils.getUserArtDir(),
                userListMD5, "yyyy-MM-dd", true);
    }

    @Override
    public int getUpdateCode() {
        // Bitmask of received transfer directories, one bit per enum ordinal. For example,
        // directories with ordinals 0 and 2 give 0b101 = 5. Ordinals must stay below 32, because
        // Java masks the shift count and ordinal 32 would set bit 0 again.
        int eXferDataDirCodes = 0;
        // listFiles gives null when the temp directory is missing, and the loop then returns 0.
        File downloadedDirs[] = new File(LocalStorageUtils.getTempDirPath(prismApp)).listFiles();
        for (int i = 0; (downloadedDirs != null) && (i < downloadedDirs.length); i++) {
            try {
                // Set one bit per received transfer data directory
                EzMentorLinkConstants.eXferDataDir codeName =
                        EzMentorLinkConstants.eXferDataDir.getItemUsingCodeName(downloadedDirs[i].getName());
                eXferDataDirCodes |= 1 << codeName.ordinal();
            } catch (Exception e) {
                // A directory whose name does not resolve to a transfer code adds no bit.
                ;
            }
        }
        return eXferDataDirCodes;
    }

    @Override
    public Object getUserInfoObject(String existingDB) {
        // Build active user list for uplink transfer
        ArrayList<EzMentorLinkPackageClasses.UserInfoForXfer> activeUserInfoList = new ArrayList<>();

        try {
            // existingDB is a yyyy-MM-dd date. The window starts one current-month length before
            // it, so with 30 days in the month it covers the 30 days up to existingDB. Users are
            // only sent when that window has no log entries.
            if ((existingDB != null) && !existingDB.isEmpty()) {
                // Get old date
                String oldDate = DateUtils.addDays(existingDB,
                        "yyyy-MM-dd", (DateUtils.getDaysInCurrentMonth() * -1));
                UserDbHelper userDbHelper = prismApp.getDbHelper();

                // Check if any entries exist in this duration
                if (!userDbHelper.anyLogEntriesInDuration(oldDate, existingDB)) {
                    // Create filter string
                    final String filter = EzPrismDbTableConstants.UserAccountDetailsItems.ICSYST_ID.getTitle() + ","
                            + EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle();

                    // Get all users
                    ArrayList<UserInfo> userList = userDbHelper.getAllUserInfo(-1, eTutorCommonConstants.eDeviceUserType.Learner, false, filter);

                    // Create transfer package structure
                    for (int i = 0; i < userList.size(); i++) {
                        // Add only active users
                        EzMentorLinkPackageClasses.UserInfoForXfer userInfo =
                                new EzMentorLinkPackageClasses.UserInfoForXfer(userList.get(i));
                        // Only roll numbers below 100 count as active.
                        if (userInfo.m_nRollNumber < 100) {
                            activeUserInfoList.add(userInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            PrismDebugUnit.logDebugError(debugOption, "getUserInfoListToUplinkXfer", e.getMessage(), e);
        }

        // An empty list, including one left empty by an exception, is returned as null.
        return activeUserInfoList.isEmpty() ? null : activeUserInfoList;
    }

    @Override
    public Object buildProgressReport(String serverId, ArrayList<String[]> activeUserInfo) {
        return ProgressReportUtils.getProgressReportSnapshot(
                EzPrismApp.getInstance2().getDbHelper(), activeUserInfo);
    }
    //
    // Overridden virtual APIs of UpdateActivity end
    //


    //
    // Overridden APIs of Activity start
    //
    /** Called when Activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cache app instance for Update Activity
        if (prismApp == null) {
            // Static, so it is set by the first instance and shared by all later ones. Every other
            // method uses it, so onCreate must run first.
            prismApp = (EzPrismApp) getApplication();
        }
    }
    //
    // Overridden APIs of Activity end
    //

    //
    // Overridden APIs hooked to Prism-specific Callback functions in UpdateActivity start
    //
    @Override
    public void applyUserInfoList(ArrayList<?> activeUserList) {
        prismApp.setPendingUsers(activeUserList);
    }
    //
    // Overridden APIs hooked to Prism-specific Callback functions in UpdateActivity end
    //
}
