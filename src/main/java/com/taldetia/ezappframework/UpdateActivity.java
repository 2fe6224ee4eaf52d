/*
 * Runs one update session on the device. onCreate reads the intent extras into flags and picks a
 * transport: a wifi direct peer chosen from a list, a hotspot joined with typed-in credentials, or
 * a server address. It then waits for numbered messages on one shared Handler. Connector callbacks
 * and the background UpdateReceiveThread post these messages. The handler starts the thread once,
 * refreshes the two-pane progress view every five seconds while it runs, and sends completion or
 * failure into finishUpdate. finishUpdate tears down the transport, optionally applies the temp
 * files, stores a status string id in the result intent and finishes the activity.
 */
package com.taldetia.ezappframework;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eXferDataDir;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorPackageFactory;
import com.taldetia.eTutor.common.utils.EzDeviceContext;
import com.taldetia.eTutor.common.utils.FileManagerUtils;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants.eEzAppCodes;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezappframework.customwidgets.ListAlertDialogBuilder;
import com.taldetia.ezappframework.customwidgets.TwoFieldInputPrompter;
import com.taldetia.ezappframework.customwidgets.TwoPaneTextView;
import com.taldetia.ezappframework.net.tcp.TcpSocketHelper;
import com.taldetia.ezappframework.net.server.ServerConnector;
import com.taldetia.ezappframework.net.wifi.WifiConnectionManager;
import com.taldetia.ezappframework.net.wifi.WifiDirectManager;
import com.taldetia.ezappframework.updater.DeviceInfo;
import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.updater.MentorLinkHandler;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappframework.util.LocalStorageUtils;
import com.taldetia.ezappframework.util.UpdateProgressTextBuilder;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPacket;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

/**
 * Activity on the student's device that receives updates, either from an ezMentor device
 * (over wifi direct or a hotspot) or from the server.
 */
public class UpdateActivity extends EzAppUpdateActivity implements MentorLinkHandler.AppDataBridge,
                                                            PopupWindow.OnDismissListener
{
    /**************************************************************************************************
     * Constants
     */
    public static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption6 = EzAppLibraryDebugUnit.eDebugOptionInClass.EzAppUpdateReceiveBaseActivity;


    /**************************************************************************************************
     * Member variables
     */
    protected MentorLinkHandler updateSession = null;

    // p2p session variables
    private WifiDirectManager p2pConnector;
    /**
     * Peers from the latest discovery; rebuilt each time the list dialog is built, and indexed by
     * the row tag when a row is long-pressed.
     */
    private ArrayList<WifiDirectManager.Peer> p2pDeviceList;
    /**
     * Dialog listing the peers; dismissed either when a peer is picked or when message 2035
     * arrives.
     */
    private AlertDialog deviceListDialog;

    // packet transfer variables
    private boolean forceFull = false, sendGameScores = false, checkRewardStatus = false,
            fromServer = false, usingHotspot = false;
    /**
     * Passed to buildLocationList by the receive thread; a null mirrorUserId also picks which
     * status text message 2050 reports.
     */
    private String mirrorUserId = null,  mirrorUserPassword = null;
    /**
     * Holds the id array last given to resetUserDb, replacing any earlier one.
     */
    protected String[] extraInfo = null;
    /**
     * Created on the first deleteContent call; in each entry, index 0 goes to deleteAppLogs and
     * index 1 is read as an eXferDataDir code name.
     */
    private ArrayList<String[]> deleteRequests = null;
    /**
     * Set once a peer has been long-pressed, after which showEzMentorListForUpdate stops
     * rebuilding the list; message 2035 clears it.
     */
    private boolean listDialogShowing = false;
    /**
     * Non-null only while the credentials prompt is open; onDismiss reads it and then drops it, so
     * the next prompt is always a new one.
     */
    private TwoFieldInputPrompter wifiCredentialsDialog = null;
    /**
     * Created by startHotspotUpdate; stopUpdateSource stops it and nulls it, so a second teardown
     * skips it.
     */
    private WifiConnectionManager hotspotConnector = null;
    /**
     * Every connector and the receive thread post to this handler, so all UI work happens on the
     * thread that created it in onCreate.
     */
    private Handler eventHandler = null;
    /**
     * Socket helper for the wifi paths; finishUpdate closes it, which also ends a blocked read in
     * the receive thread.
     */
    private TcpSocketHelper packetReader = null;
    /**
     * Server-side transport, set only when the receive thread runs exchangeOverServer.
     */
    private ServerConnector packetTransport = null;

    // UI display & access variables
    private boolean updateInProgress = false, updateFinished = false;

    /**
     * Bit mask of content folders to delete: processDeleteRequests sets bit n for the eXferDataDir
     * with ordinal n, e.g. ordinal 3 sets the value 8.
     */
    protected int deleteFlags = 0;

    /**
     * Left pane shows the line titles in cyan and the right pane shows their values in white,
     * split half and half.
     */
    private TwoPaneTextView progressView = null;
    /**
     * True from startUpdateTask until doInBackground returns; it blocks a second start and ends
     * the 2051 refresh loop once cleared.
     */
    private boolean updateRunning = false;
    /**
     * Kept so message 2044 can mark the running task cancelled before aborting.
     */
    private UpdateReceiveThread receiveTask = null;


    /**************************************************************************************************
     * Overridden/Interface methods
     */
    @Override
    public boolean isFullUpdate()
        {
        // Taken from the UPDATE_FORCE_FULL extra; it also selects the full sync list in
        // buildLocationList.
        return forceFull;
        }
    @Override
    public boolean isSendScore()
        {
        return sendGameScores;
        }
    @Override
    public boolean isCheckScholarship()
        {
        return checkRewardStatus;
        }
    @Override
    public boolean isFtpEnabled()
        {
        // Reports true only when the update comes from the server.
        return fromServer;
        }
    @Override
    public void setDeviceUnlocked(boolean unlock)
        {
        // The flag is inverted: unlocking the device turns task lock off, and locking it turns
        // task lock on.
        setLockTask(!unlock);
        }
    @Override
    public void setIncrementalUpdate(boolean value)
        {
        // Not needed here
        }
    @Override
    public void resetUserDb(String[] readIdArray)
        {
        // Stores the ids only; nothing is reset at this point.
        extraInfo = readIdArray;
        }
    @Override
    public void deleteContent(String[] dirAndCodenameArray)
        {
        // Requests are only queued here; they are acted on later by processDeleteRequests inside
        // finishUpdate.
        if (deleteRequests == null)
            {
            deleteRequests = new ArrayList<String[]>();
            }
        deleteRequests.add(dirAndCodenameArray);
        }
    @Override
    public void allowDateChange(String[] syncTimeStampStr)
        {
        // Compares the device clock with the first timestamp in the array, parsed as yyyy-MM-dd
        // HH:mm:ss.
        long refTime = DateUtils.currentTimeMillis();
        long tmpMillis = DateUtils.getTimeMillis(syncTimeStampStr[0], "yyyy-MM-dd HH:mm:ss");
        // The absolute value makes the device clock running either ahead or behind count the same
        // way.
        long delta = Math.abs(refTime - tmpMillis);
        // 15 × 60 × 1000 = 900000 ms; a device at 10:20:00 against a sync time of 10:00:00 is
        // 1200000 ms off, so the date settings open.
        final long DESIRED_TIME_WINDOW = 15L * 60L * 1000L;

        if (delta > DESIRED_TIME_WINDOW)
            {
            // Invoke Android Settings window
            EzAppRelatedUtils.startIntentAction(this, Settings.ACTION_DATE_SETTINGS);

            // Additionally - send delayed messages for this check again
            app.postMessageDelayed(2056, 0L);
            // A second check is queued 60000 ms later through the app, so the clock is tested
            // again after the user has had time to correct it.
            app.postMessageDelayed(2055, 60L * 1000L);
            }
        }
    @Override
    public void applyUserInfoList(ArrayList<?> userInfoList)
    {
        // no-op
    }
    @Override
    public Object getUserInfoObject(String userId)
        {
        return null;
        }
    @Override
    public ArrayList<File> getUserDbFiles()
        {
        // exportUserDb gives a path or null; the list holds only a non-empty regular file, and is
        // empty otherwise.
        String backupName = app.exportUserDb();
        ArrayList<File> fileList = new ArrayList<File>();
        if (backupName != null)
            {
            File dbFileObj = new File(backupName);
            if (dbFileObj.isFile() && dbFileObj.length() > 0)
                {
                fileList.add(dbFileObj);
                }
            }

        return fileList;
        }
    @Override
    public ArrayList<File> getUserArtFiles(String type)
        {
        // Not relevant here
        return new ArrayList<File>();
        }
    @Override
    public ArrayList<File> getAppLogFiles(String fromDate)
        {
        // Build list of Logs
        ArrayList<File> logFiles = FileManagerUtils.getRecentFiles(LocalStorageUtils.getLogsDir(app), fromDate,
                                                    "yyyy-MM-dd", false);
        // With the device manager enabled, logs from the three game packages are appended after
        // the app's own logs.
        if (app.deviceManagerEnabled)
            {
            logFiles.addAll(FileManagerUtils.getRecentFiles(
                    LocalStorageUtils.getPackageLogsDir(app, eEzAppCodes.EzMathGame), fromDate,
                                "yyyy-MM-dd", false));
            logFiles.addAll(FileManagerUtils.getRecentFiles(
                    LocalStorageUtils.getPackageLogsDir(app, eEzAppCodes.EzWordGamesEnglishInKn), fromDate,
                                "yyyy-MM-dd", false));
            logFiles.addAll(FileManagerUtils.getRecentFiles(
                    LocalStorageUtils.getPackageLogsDir(app, eEzAppCodes.EzWordGameKannada), fromDate,
                                "yyyy-MM-dd", false));
            }

        return logFiles;
        }
    @Override
    public ArrayList<File> getLogReqFiles(ArrayList<EzMentorLinkPackageClasses.EzLinkPacketPayloadForLogReq> logReqList)
    {
        // this is not applicable here at present
        return new ArrayList<File>();
    }
    @Override
    public Object buildProgressReport(String uplinkProgress, ArrayList<String[]> txInfo)
        {
        return null;
        }
    @Override
    public void logEvent(int eventCode, String extraInfo)
        {
        // A null string becomes an empty message; otherwise the string rides in Message.obj, so
        // the handler can log it.
        if (extraInfo == null)
            {
            eventHandler.sendEmptyMessage(eventCode);
            }
        else
            {
            sendMessageToHandler(eventCode, extraInfo);
            }
        }
    @Override
    public int getUpdateCode()
        {
        return -1;
        }


    @Override
    public void onDismiss()
        {
        boolean userDbUpdate = false;
        // Runs whenever the credentials popup closes. Messages 2034 and 2042 remove this listener
        // before they dismiss it, so only a user close ends up here.
        if (wifiCredentialsDialog != null && wifiCredentialsDialog.isConfirmed())
            {
            String wifiSSID = wifiCredentialsDialog.getFirstValue();
            String wifiPwd = wifiCredentialsDialog.getSecondValue();
            // A confirmed prompt with an empty SSID is treated like a cancel.
            if ((wifiSSID != null) && (!wifiSSID.isEmpty()))
                {
                userDbUpdate = true;
                app.logEvent(wifiSSID, wifiPwd);
                // From here the update continues through the hotspot connector's own messages to
                // eventHandler.
                hotspotConnector.startWifiConnection(wifiSSID, wifiPwd);
                }
            }

        wifiCredentialsDialog = null; // to remove reference. next time new one has to be formed

        // Any close without a usable SSID removes the saved networks and returns RESULT_CANCELED
        // with the cancelled status id.
        if (!userDbUpdate)
            {
            hotspotConnector.removeSavedNetworks();
            Intent intent = getIntent();
            intent.putExtra("UPDATE_COMPLETE_STATUS", AppStringResourceIds.updateCancelledStrId);
            setResult(RESULT_CANCELED, intent);
            finish();
            }
        }


    /**************************************************************************************************
     * Inherited methods
     */
    protected boolean verifyFiles(File tempDir)
        {
        // finishUpdate calls this before applying files; false keeps the files from being applied
        // and reports updateFilesNotApplied.
        return true;
        }
    protected boolean checkUserDbReset()
        {
        // Returning false only swaps the status id to the reset-failed text; the files are still
        // applied.
        return true;
        }
    @Override
    public void onBackPressed ()
    {
        // updateInProgress is set only while finishUpdate runs. At other times a back press asks
        // for confirmation with id 100050, and onConfirmationResult ends the update when the
        // answer is yes.
        if (!updateInProgress)
            {
            showConfirmationWithResId(getRootView2(), AppStringResourceIds.app_name, AppStringResourceIds.ezAppUpdateExitPromptStrId, 100050);
            }
    }
    @Override
    protected boolean showOptionsButton()
    {
        return false;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Each flag defaults to false when the extra is absent, which leads to the wifi direct
        // path below.
        forceFull = intent.getBooleanExtra("UPDATE_FORCE_FULL", false);
        fromServer = intent.getBooleanExtra("UPDATE_FROM_SERVER", false);
        usingHotspot = intent.getBooleanExtra("UPDATE_USING_HOTSPOT", false);
        sendGameScores = intent.getBooleanExtra("UPDATE_SEND_GAME_SCORES", false);
        checkRewardStatus = intent.getBooleanExtra("UPDATE_CHECK_REWARD_STATUS", false);
        mirrorUserId = intent.getStringExtra("EZ_MIRROR_USER_ID");
        mirrorUserPassword = intent.getStringExtra("EZ_MIRROR_USER_PASSWORD");

        // Build the session to talk to UI
        updateSession = new MentorLinkHandler(app, this);

        // Must come before the transport selection below, because those branches post delayed
        // messages to the handler right away.
        createEventHandler();

        // set up the displays
        setContentView(LayoutIds.ezapp_update_activity);
        String title = String.format(
                getText(AppStringResourceIds.ezAppUpdateActivityTitleStrId).toString(),
                getText(AppStringResourceIds.app_name));
        setupTitleBar(null, title);

        TextView updateTabText = (TextView)findViewById(ViewIds.tabUpdateTextId);
        updateTabText.setTypeface(app.getTypeface());
        updateTabText.setSelected(true);
        updateTabText.setText((fromServer? AppStringResourceIds.ezAppConnectingToInternetStrId
                        : AppStringResourceIds.ezAppConnectingToMentorTabStrId));

        progressView = ((TwoPaneTextView) findViewById(ViewIds.tabUpdateProgressViewId));
        progressView.setPaneTextColor(true, Color.CYAN);
        progressView.setPaneTextColor(false, Color.WHITE);
        progressView.setLeftPaneWeight(0.5f);

        // Clear the tmp folder
        LocalStorageUtils.clearTempDir(app);

        // check for an active "connection" to ezMentor
        if (fromServer)
            {
            // Server path: without an active and supported device manager, the task starts
            // directly 200 ms after a connected network is found, and the update ends at once if
            // there is none. Otherwise the update goes through the hotspot prompt.
            if (!app.isDeviceManagerActive() || !app.isDeviceSupported())
                {
                // get the Wifi credentials to set up hotspot connection.
                if (WifiDirectManager.isNetworkConnected(this))
                    {
                    eventHandler.sendEmptyMessageDelayed(2038, 200);
                    }
                else
                    {
                    // Abort update process
                    endUpdate(false, AppStringResourceIds.internetConnectionNotAvailableStrId);
                    }
                }
            else
                {
                startHotspotUpdate();
                }
            }
        else
            {
            // Mentor path: the hotspot is used only when the device manager is active and the
            // hotspot extra was set; every other case uses wifi direct.
            if (app.isDeviceManagerActive())
                {
                if (usingHotspot)
                    {
                    startHotspotUpdate();
                    }
                else
                    {
                    connectToMentor();
                    }
                }
            else
                {
                connectToMentor();
                }
            }

        // Check for low battery charge
        if (!app.isDeviceReadable() && app.getDeviceStatus() < DeviceInfo.defaultLimit)
            {
            app.showToast(AppStringResourceIds.updateLowBatteryWarningStrId, true);
            }
        }

    @Override
    public void onDestroy()
    {
        EzAppLibraryDebugUnit.logMessage(debugOption6, "onDestroy ", "received");
        // terminate if initiated
        if (!updateFinished)
            {
            endUpdate(false, AppStringResourceIds.updateCancelledStrId);
            }
        super.onDestroy();
    }
    @Override
    public void finish()
        {
        // The transport is torn down before every finish, whether or not finishUpdate already did
        // it.
        stopUpdateSource();
        super.finish();
        }
    @Override
    public void onPause()
        {
        // Nothing to be done here for now
        super.onPause();
        }
    @Override
    public void onStop()
        {
        super.onStop();
        }

    /**
     * Fills the sync list with APK entries found under baseDir, then sets the session's allow flag
     * from whether the list has any entries.
     */
    protected void addApkPackages(String baseDir, boolean full)
        {
        String fileName;
        File apkFile;

        // APKs are looked for in the APK transfer subfolder of baseDir.
        String dir = FilenameUtils.concat(baseDir, eXferDataDir.APK.getCodeName());
        // If this list is null, the loop below never runs and updates are marked not allowed.
        ArrayList<EzMentorPackageFactory.ContentEntry> list = app.getSyncList(full);
        boolean devMgrAppInUse = app.isDeviceManagerActive();
        eEzAppCodes[] apkArray = eEzAppCodes.values();

        // collect the apk files with matching app code
        for (int i = 0; (list != null) && (i < apkArray.length); i++)
            {
            eEzAppCodes appId = apkArray[i];
            // With the device manager active, only school-deployment apps count; without it, only
            // market-deployment apps count.
            if ((devMgrAppInUse && appId.isForSchoolDeployment()) || (!devMgrAppInUse && appId.isForMktDeployment()))
                {
                fileName = appId.getApkFileName();
                apkFile = new File(dir, fileName);
                // Apps whose APK file is missing are skipped silently.
                if (apkFile.isFile())
                    {
                    // build the list entry
                    EzMentorPackageFactory.ContentEntry entry
                            = new EzMentorPackageFactory.ContentEntry(apkFile.getAbsolutePath(), appId.getPackageName(), false);

                    // if this is the current app, add to start of list
                    if (fileName.equals(app.getAppCode().getApkFileName()))
                        {
                        list.add(0, entry);
                        }
                    else // add to end of list
                        {
                        list.add(entry);
                        }
                    }
                }
            }

        // Both null and empty lists give false, and isAllowUpdate later decides between RESULT_OK
        // and RESULT_CANCELED.
        updateSession.setAllowUpdate((list != null) && (list.size() > 0));
        }

    protected void deleteAppLogs(String applicId)
        {
        // The value is the first element of a queued delete request.
        LocalStorageUtils.purgeLogsBefore(applicId);
        }

    protected void endUpdate(boolean displayToast, int toastMsgId)
        {
        // The boolean becomes finishUpdate's createFileToUnzip. True, as sent from message 2052,
        // applies the temp files; false, as on every cancel path, skips them.
        finishUpdate(displayToast, toastMsgId, false);
        }

    protected void finishUpdate(boolean createFileToUnzip, int toastMsgId, boolean restart)
        {
        // Stays RESULT_CANCELED unless the file-applying branch reaches the isAllowUpdate check.
        int retVal = RESULT_CANCELED;
        try
            {
            boolean filesApplied = createFileToUnzip;
            // Set so that onBackPressed ignores presses until the finally block clears it.
            updateInProgress = true;

            // The below actions are carried out irrespective of the value of 'createFileToUnzip'
            stopUpdateSource();

            if (packetReader != null)
                {
                packetReader.close();
                }

            //Apply files to the ezStudentApp
            File tempDir = new File(LocalStorageUtils.getTempDirPath(app));
            // Files are applied only when asked and when the temp folder exists and holds at least
            // one entry; otherwise the result is RESULT_CANCELED with the given status id.
            if (createFileToUnzip && tempDir.isDirectory() && tempDir.listFiles().length > 0)
                {
                // The checks run in order and each failure overwrites the status id, so the last
                // failing check wins; e.g. a delete failure followed by a verify failure reports
                // files-not-applied.
                if (!checkUserDbReset())
                    {
                    toastMsgId = AppStringResourceIds.updateUserDbResetFailedStrId;
                    }
                if (!processDeleteRequests())
                    {
                    toastMsgId = AppStringResourceIds.updateDeleteContentFailedStrId;
                    }
                // Only a failed verification stops the files from being applied; the other two
                // failures change the status text but not the outcome.
                if (!verifyFiles(tempDir))
                    {
                    filesApplied = false;
                    toastMsgId = AppStringResourceIds.updateFilesNotAppliedStrId;
                    }

                // a failure during the remaining steps is reported as a cleanup failure
                int resultStrId = toastMsgId;
                toastMsgId = AppStringResourceIds.updateCleanupFailedStrId;
                // OK depends on the session's allow flag, which addApkPackages sets from whether
                // its list is non-empty.
                retVal = (updateSession.isAllowUpdate() ? RESULT_OK : RESULT_CANCELED);
                if (filesApplied)
                    {
                    updateSession.finishUpdate(getUpdateDirPath());
                    }

                // Delete the encrypted DB
                deleteEncryptedDatabase();
                // Restored only after both steps succeed; an exception in between leaves the
                // cleanup-failed id for the finally block to report.
                toastMsgId = resultStrId;

                EzAppLibraryDebugUnit.logMessage(debugOption6, "endOfUpdate", "setResult = " + retVal);
                }
            }
        catch (Exception e)
            {
            EzAppLibraryDebugUnit.logException(debugOption6, "endOfUpdate", e.getMessage(), e);
            }
        finally
            {
            // Runs even after an exception, so the status id, the optional restart extra and the
            // result code are always written before finish.
            updateFinished = true;
            updateInProgress = false;
            Intent intent = getIntent();
            intent.putExtra("UPDATE_COMPLETE_STATUS", toastMsgId);
            if (restart)
                {
                // Set only by abortUpdate callers that pass restart, which is message 2044 in this
                // activity.
                intent.putExtra("RESTART_UPDATE_PROCESS", true);
                }

            setResult(retVal, intent);
            finish();
            }
        }

    protected void deleteEncryptedDatabase()
        {
        String dbName = app.getDatabaseName();
        // Deletes the file named as the database name plus enc, inside the database's own folder.
        FileManagerUtils.deleteFile(FilenameUtils.concat(app.getDatabasePath(dbName).getParent(), dbName + "enc"));
        }

    @Override
    public void onConfirmationResult(boolean userChoice, int typeOfConfirmation)
        {
        // check the type of confirmation dialog before cancelling update
        if (userChoice && typeOfConfirmation == 100050)
            {
            // Log this event
            final String logMsg = "User terminated the update process";
            // The log flag marks this user cancel for logging; files are not applied because
            // endUpdate is given false.
            EzAppLibraryDebugUnit.logMessageWithFlag(debugOption6, "confirmationAlertResponse", logMsg, true);
            endUpdate(false, AppStringResourceIds.updateCancelledStrId);
            }
        }

    protected String getUpdateDirPath()
        {
        // finishUpdate passes this folder to the session when it applies files.
        return LocalStorageUtils.getBaseDir();
        }

    /**************************************************************************************************
     * Methods
     */
    private void stopUpdateSource()
        {
        // Only the connector of the mode in use is torn down: the hotspot one for hotspot or
        // server updates, and the wifi direct one otherwise.
        if (usingHotspot || fromServer)
            {
            // disconnect and disable wireless access network
            if (hotspotConnector != null)
                {
                hotspotConnector.removeSavedNetworks();
                hotspotConnector.stop();
                hotspotConnector = null;
                }
            }
        else
            {
            // disconnect and disable p2p network
            if (p2pConnector != null)
                {
                // The wifi direct connector is not nulled, so repeat calls tear it down again.
                p2pConnector.teardown();
                }
            }
        }

    private void createEventHandler()
        {
        // define an event handler for responding to intents and other events
        eventHandler = new Handler()
            {
            @Override
            public void handleMessage(Message event)
                {
                try
                    {
                    EzAppLibraryDebugUnit.logMessage(debugOption6, "createUpdateEventHandler::handleMessage Message=", "Received Message : " + event.what + ", " + event.obj);
                    // Holds the server address suffix for log lines; it stays empty on the wifi
                    // paths.
                    String sd = "";
                    if (fromServer)
                        {
                        sd = app.getExtraInfo();
                        sd = ", Sever addr = " + (sd == null ? "http://server.example" : sd);
                        }
                    switch (event.what)
                        {
                        // Polls once a second until wifi is on, then starts discovery; the
                        // connector is created in connectToMentor just before the first poll.
                        case 2027:
                            // start once wifi is enabled, otherwise check again later
                            if (p2pConnector.isWifiEnabled3())
                                {
                                p2pConnector.start();
                                }
                            else
                                {
                                eventHandler.sendEmptyMessageDelayed(2027, 1000);
                                }
                            break;

                        // Both codes show the same discovery-failed toast and leave the activity
                        // open.
                        case 2030:
                        case 2032:
                            app.showToast(AppStringResourceIds.wifiP2pDiscoveryFailedStrId, true);
                            break;

                        case 2033:
                            // launch Mentor Unit list for user's choice
                            showEzMentorListForUpdate();
                            break;

                        // Clears the list state so a later 2033 can build the dialog again, and
                        // shows the failed-connection text on the tab.
                        case 2035:
                            if (deviceListDialog != null)
                                {
                                deviceListDialog.dismiss();
                                deviceListDialog = null;
                                }
                            listDialogShowing = false;
                            ((TextView)findViewById(ViewIds.tabUpdateTextId)).setText(AppStringResourceIds.ezAppConnectionToMentorTabFailedStrId);
                            break;

                        // The prompt's dismiss listener is removed before dismissing, because
                        // onDismiss would otherwise treat the close as a cancel and finish the
                        // activity.
                        case 2034:
                            String msgStr;
                            if (wifiCredentialsDialog != null)
                                {
                                wifiCredentialsDialog.setOnDismissListener(null); // to prevent callback
                                wifiCredentialsDialog.dismiss();
                                wifiCredentialsDialog = null;
                                }
                            // Used only for the log line; on wifi, Message.obj is appended after
                            // MENTOR.
                            msgStr = ((fromServer)? "ezMentor---" + sd
                                    : "MENTOR" + String.valueOf(event.obj));
                            EzAppLibraryDebugUnit.logMessage(debugOption6, "createUpdateEventHandler::handleMessage ", " Update started with " + msgStr);
                            startUpdateTask();
                            break;

                        // Opens the SSID and password prompt centred on the root view; onDismiss
                        // acts on whatever the user enters.
                        case 2037:
                            // ask for the wifi credentials
                            wifiCredentialsDialog
                                    = new TwoFieldInputPrompter(UpdateActivity.this, DisplayDimens.baseLogoSize, DisplayDimens.baseBannerHeight,
                                    AppStringResourceIds.wifiSettingsStrId, AppStringResourceIds.wifiSSIDStrId, AppStringResourceIds.wifiPasswordStrId,
                                    UpdateActivity.this, app.getAppTag(), app.getPackageTitle(), true);
                            wifiCredentialsDialog.showAtLocation(getRootView2(), Gravity.CENTER, 0, 0);
                            break;

                        // There is no break, so after closing the prompt this case falls through
                        // into 2038 and starts the receive task.
                        case 2042:
                            if (wifiCredentialsDialog != null)
                                {
                                wifiCredentialsDialog.setOnDismissListener(null); // to prevent callback
                                wifiCredentialsDialog.dismiss();
                                wifiCredentialsDialog = null;
                                }
                        case 2038:
                            // On the wifi path the text always reads MENTORnull, because there is
                            // no obj here.
                            msgStr = (fromServer)?("ezMentor---" + sd):("MENTOR" + null);
                            EzAppLibraryDebugUnit.logMessage(debugOption6, "createUpdateEventHandler::handleMessage ", " Update started with " + msgStr);
                            startUpdateTask();
                            break;

                        case 2043:
                            EzAppLibraryDebugUnit.logMessageWithFlag(debugOption6, "createUpdateEventHandler::handleMessage", "Update started with Updater Device ID = " + event.obj + sd
                                                        + ", Local Battery level = "
                                                        + app.getDeviceStatus() + "%", true);
                            // Starts the five-second progress refresh, which keeps re-posting
                            // itself while updateRunning is true.
                            eventHandler.sendEmptyMessageDelayed(2051, 5000L);
                            break;

                        case 2044:
                            // Marking the task cancelled first stops its catch blocks from posting
                            // 2048 when finishUpdate closes the connection under it.
                            receiveTask.setCancelled(true);
                            // Passes restart as true, so the caller receives
                            // RESTART_UPDATE_PROCESS together with the registration status.
                            abortUpdate(AppStringResourceIds.updateRegistrationCompleteStrId, "Registration done. Allotted Device ID = " + app.readDeviceId(), true);
                            break;

                        case 2047:
                            EzAppLibraryDebugUnit.logMessageWithFlag(debugOption6, "createUpdateEventHandler::handleMessage", "Update completed. Updater Device ID = " + updateSession.getDeviceId() + sd, true);
                            // Shows the completed text before 2052 ends the update, so the final
                            // screen reads as transferred.
                            if (app.isDeviceManagerActive())
                                {
                                showUpdateProgress(true);
                                }
                            else
                                {
                                showMarketDevProgress(true);
                                }
                            eventHandler.sendEmptyMessage(2052);
                            break;

                        case 2048:
                            abortUpdate(AppStringResourceIds.updateCancelledStrId, "Local error occurred", false);
                            break;

                        case 2050:
                            // With the device manager active, the status is cancelled. Otherwise
                            // it is the reinstall text when no mirror user was given, and invalid
                            // credentials when one was.
                            abortUpdate((app.isDeviceManagerActive() ?
                                        AppStringResourceIds.updateCancelledStrId
                                        : (mirrorUserId == null ? AppStringResourceIds.appReinstallTextId
                                            : AppStringResourceIds.InvalidEzMirrorUserCredentialsStrId)),
                                    "Update NOT possible message received", false);
                            break;

                        case 2046:
                            EzAppLibraryDebugUnit.logMessageWithFlag(debugOption6, "createUpdateEventHandler::handleMessage", "Unknown request rxd = " + event.obj, true);
                            break;

                        // The loop ends itself: once the receive task clears updateRunning, no
                        // further refresh is posted.
                        case 2051:
                            // refresh the progress display while the update runs
                            if (updateRunning)
                                {
                                if (app.isDeviceManagerActive())
                                    {
                                    showUpdateProgress(false);
                                    }
                                else
                                    {
                                    showMarketDevProgress(false);
                                    }
                                eventHandler.sendEmptyMessageDelayed(2051, 5000L);
                                }
                            break;

                        case 2052:
                            // This is the one place that applies files. The status order is score
                            // transfer, then reward status, then the plain completed text; e.g.
                            // with both flags set, the score text wins.
                            endUpdate(true, (sendGameScores?
                                        AppStringResourceIds.updateScoreTransferCompleteStrId
                                        : (checkRewardStatus ? AppStringResourceIds.ezChallengeScholStatusStrId
                                            : AppStringResourceIds.updateCompletedStrId)));
                            break;
                        }

                    // Runs for every message, including codes this switch ignores.
                    super.handleMessage(event);
                    }
                catch (Exception e)
                    {
                    // Any exception while handling a message is logged and swallowed, so one bad
                    // message does not stop the handler.
                    EzAppLibraryDebugUnit.logException(debugOption6, "createUpdateEventHandler::handleMessage Message=" + event.what + " ", e.getMessage(), e);
                    }
                }
            };
        }
    private void startUpdateTask()
        {
        // Messages 2034, 2038 and 2042 may all arrive; the flag lets only the first one start a
        // task, and later ones are just logged.
        if (!updateRunning)
            {
            setTabConnected(true);
            receiveTask = new UpdateReceiveThread();
            // Set before execute, so a second start request on the main thread is rejected even
            // before the task begins.
            updateRunning = true;
            // Uses the thread-pool executor so the task is not queued behind other AsyncTasks on
            // the serial executor.
            receiveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            }
        else
            {
            EzAppLibraryDebugUnit.logMessageWithFlag(debugOption6, "initiateUpdateProcess", "start req received again", true);
            }
        }
    private void startHotspotUpdate()
        {
        // Start Hotspot manager
        hotspotConnector = new WifiConnectionManager(app, eventHandler);
        // The credentials prompt is posted 200 ms later, while wifi is being switched on.
        eventHandler.sendEmptyMessageDelayed(2037, 200);
        hotspotConnector.setWifiEnabled(true);
        }
    private boolean processDeleteRequests()
        {
        // Returns true when every request was handled, including when there are none; the first
        // exception stops the loop and returns false.
        boolean success = false;
        String strArray[];
        eXferDataDir dirItem;

        try
            {
            for (int index = 0; (deleteRequests != null) && (index < deleteRequests.size()); index++)
                {
                strArray = deleteRequests.get(index);
                dirItem = eXferDataDir.getItemUsingCodeName(strArray[1]);
                // App-log requests delete right away; every other folder is only flagged in
                // deleteFlags for later handling.
                if (dirItem.equals(eXferDataDir.APP_LOGS))
                    {
                    deleteAppLogs(strArray[0]);
                    }
                else
                    {
                    // Bits accumulate across requests; e.g. ordinals 1 and 4 give 2 | 16 = 18.
                    deleteFlags |= (1 << dirItem.ordinal());
                    }
                }

            success = true;
            }
        catch (Exception e)
            {
            EzAppLibraryDebugUnit.logException(debugOption6, "processDeleteContentRequest", e.getMessage(), e);
            }

        return success;
        }
    private void sendMessageToHandler(int event, Object messageObj)
        {
        // Sent without delay; handleMessage then receives the string as Message.obj.
        Message msgObj = new Message();
        msgObj.what = event;
        msgObj.obj = messageObj;
        eventHandler.sendMessage(msgObj);
        }
    /**
     * Rebuilds the peer dialog from the latest discovery, unless a peer has already been picked.
     */
    private synchronized void showEzMentorListForUpdate()
        {
        try
            {
            View.OnLongClickListener deviceSelectedHandler = new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // Set before the dismiss, so later discovery messages do not reopen the list
                    // while the connection is being made.
                    listDialogShowing = true;
                    if (deviceListDialog != null)
                        {
                        deviceListDialog.dismiss();
                        }

                    // connect to the selected device
                    int index = (Integer) v.getTag();
                    p2pConnector.connectToPeer(p2pDeviceList.get(index).getDeviceAddress());
                    return true;
                }
            };
            String[] mentorUnitNames;
            WifiDirectManager.Peer locationItem;

            // Skipped after a pick until message 2035 clears the flag.
            if (!listDialogShowing)
                {
                if (deviceListDialog != null)
                    {
                    deviceListDialog.dismiss();
                    }

                //Build the list of recipients
                p2pDeviceList = p2pConnector.getPeers();
                if ((p2pDeviceList != null) && (!p2pDeviceList.isEmpty()))
                    {
                    // Prepare the list for display
                    mentorUnitNames = new String[p2pDeviceList.size()];
                    for (int inx = 0; inx < p2pDeviceList.size(); inx++)
                        {
                        locationItem = p2pDeviceList.get(inx);
                        // Each row shows the device name and address joined by three dashes.
                        mentorUnitNames[inx] = (locationItem.getDeviceName()) + "---" + locationItem.getDeviceAddress();
                        }

                    // Now display the list dialog
                    ListAlertDialogBuilder dialogBuilder = new ListAlertDialogBuilder(this,
                                mentorUnitNames, false, true, true, null, null, null, deviceSelectedHandler,
                                AppStringResourceIds.wifiP2pUpdaterDevListStrId, app.getTypeface());

                    // The first peer is preselected, but connecting still needs a long press.
                    deviceListDialog = dialogBuilder.createWithSelection(0, true); // select first device
                    deviceListDialog.setCanceledOnTouchOutside(true);
                    deviceListDialog.show();
                    }
                else
                    {
                    // An empty or null peer list shows only a toast and leaves any old dialog
                    // dismissed.
                    app.showToast(AppStringResourceIds.wifiP2pDiscoveryFailedStrId, true);
                    }
                }
            }
        catch (Exception e)
            {
            EzAppLibraryDebugUnit.logException(debugOption6, "showEzMentorListForUpdate", e.getMessage(), e);
            }
        }
    /**
     * Logs the reason, marks the tab not connected, and finishes without applying files; it does
     * nothing more if the update has already finished.
     */
    private void abortUpdate(int messageId, String logMsg, boolean restart)
        {
        EzAppLibraryDebugUnit.logMessageWithFlag(debugOption6, "createUpdateEventHandler::handleMessage", logMsg, true);

        // terminate if initiated
        setTabConnected(false);
        if (!updateFinished)
            {
            finishUpdate(false, messageId, restart);
            }
        }
    private void connectToMentor()
        {
        // On Android Q and later, with wifi off, this only opens the connectivity panel and shows
        // a toast; no connector is created and no poll is posted.
        if (!app.isWifiEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
            startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
            app.showToast(AppStringResourceIds.turnOnWifiStrId, true);
            }
        else if (checkLocationPermission())
            {
            p2pConnector = new WifiDirectManager(this, eventHandler, false);
            // On older versions wifi may still be off here; message 2027 keeps polling once a
            // second until it is on.
            eventHandler.sendEmptyMessageDelayed(2027, 1000);
            }
        else
            {
            // Without the location permission, the activity closes without setting a result here;
            // finish still tears down the update source.
            finish();
            }
        }
    /**
     * The connected state shows the ongoing text; the disconnected state goes back to the
     * connecting-to-mentor text, even on the server path.
     */
    private void setTabConnected(boolean isConnected)
        {
        ((ImageView)findViewById(ViewIds.tabUpdateIconId))
                .setImageResource((isConnected?
                        DrawableIds.tab_update_connected
                        : DrawableIds.tab_update_not_connected));
        ((TextView)findViewById(ViewIds.tabUpdateTextId))
                .setText((isConnected? AppStringResourceIds.ezAppUpdateOngoingStrId
                        : AppStringResourceIds.ezAppConnectingToMentorTabStrId));
        }

    /**
     * Builds two parallel line lists: titles on the left and values on the right, for the updater
     * device, this device, then the progress lines.
     */
    private void showUpdateProgress(boolean setCompleted)
        {
        try
            {
            if (updateSession != null)
                {
                EzDeviceContext deviceObj = updateSession.getDeviceContext();

                String mentorId = updateSession.getDeviceId();
                String deviceId = app.readDeviceId();

                String[] paneText = new String[2];
                StringBuilder paneTitle = new StringBuilder();
                paneTitle.append(getText(AppStringResourceIds.updaterDeviceStrId) + "\n");
                paneTitle.append(getText(AppStringResourceIds.updatedDeviceStrId) + "\n");
                paneTitle.append(UpdateProgressTextBuilder.getUplinkProgressText(this));

                StringBuilder paneContent = new StringBuilder();
                paneContent.append(mentorId + "\n");
                paneContent.append(deviceId + "\n");
                if (setCompleted)
                    {
                    String cmpTxt = String.valueOf(getText(AppStringResourceIds.updateProgressTransferredStrId));
                    // When completed, the transferred text is repeated three times, one per
                    // progress line.
                    paneContent.append(cmpTxt + "\n" + cmpTxt + "\n" + cmpTxt);
                    }
                else
                    {
                    paneContent.append(UpdateProgressTextBuilder.getUpdateProgressText(this, deviceObj));
                    }

                paneText[0] = paneTitle.toString();
                paneText[1] = paneContent.toString();
                progressView.setText(paneText);
                }
            }
        catch (Exception e)
            {
            EzAppLibraryDebugUnit.logException(debugOption6, "updateProgressTextDisplay", e.getMessage(), e);
            }
        }

    /**
     * Displays the update status for market devices.
     *
     * @param setCompleted boolean
     */
    private void showMarketDevProgress(boolean setCompleted)
        {
        // Market-device version of the display; it shows the single downlink progress line and
        // does nothing while the session has no device context.
        try
            {
            if (updateSession != null)
                {
                EzDeviceContext deviceObj = updateSession.getDeviceContext();

                if (deviceObj != null)
                    {
                    String[] paneText = new String[2];
                    StringBuilder paneTitle = new StringBuilder();
                    paneTitle.append(getText(AppStringResourceIds.updaterDeviceStrId) + "\n");
                    paneTitle.append(getText(AppStringResourceIds.updatedDeviceStrId) + "\n");
                    paneTitle.append(getText(AppStringResourceIds.updateProgressContentDownlinkStrId));

                    StringBuilder paneContent = new StringBuilder();
                    paneContent.append(updateSession.getDeviceId() + "\n");
                    paneContent.append(app.readDeviceId() + "\n");
                    if (setCompleted)
                        {
                        paneContent.append(getText(AppStringResourceIds.updateProgressTransferredStrId));
                        }
                    else
                        {
                        paneContent.append(UpdateProgressTextBuilder.getTransferStatusText(this, deviceObj));
                        }

                    paneText[0] = paneTitle.toString();
                    paneText[1] = paneContent.toString();
                    progressView.setText(paneText);
                    }
                }
            }
        catch (Exception e)
            {
            EzAppLibraryDebugUnit.logException(debugOption6, "updateProgressTextDisplayMarketDev", e.getMessage(), e);
            }
        }


    /**************************************************************************************************
     * Inner classes
     */
    class UpdateReceiveThread extends AsyncTask<Void, Void, Void>
        {
        /**
         * Written from the main thread by message 2044 and read in this task's catch blocks.
         */
        private boolean cancelled = false;

        @Override
        public Void doInBackground(Void... unused)
            {
            try
                {
                EzMentorLinkPacket ezlinkPkt;

                // add the list of items to send back to ezMentor according to the request type.
                ArrayList<String> ezMirrorList;
                // Score or reward requests build a recipient list; every other request builds the
                // location list from forceFull and the mirror credentials.
                if (sendGameScores || checkRewardStatus)
                    {
                    ezMirrorList = app.buildRecipientList(sendGameScores, checkRewardStatus);
                    }
                else // all other cases including ezMirror
                    {
                    ezMirrorList = app.buildLocationList(forceFull, mirrorUserId, mirrorUserPassword);
                    }

                ezlinkPkt = updateSession.buildAcceptPacket(ezMirrorList);

                // send the packet to ezMentor and await the first reply
                EzAppLibraryDebugUnit.logMessage(debugOption6, "doInBackground", "Sending Intro Packet : req type " + ezlinkPkt.getRequest());
                // The transport is fixed for the session by the UPDATE_FROM_SERVER extra.
                if (fromServer)
                    {
                    exchangeOverServer(ezlinkPkt);
                    }
                else // over wifi
                    {
                    exchangeWithMentor(ezlinkPkt);
                    }
                }
            catch (Exception e)
                {
                // Errors after finishUpdate or a cancel are expected, since closing the connection
                // breaks the pending read, so they are neither logged nor reported.
                if (!updateFinished && !cancelled)
                    {
                    // An InterruptedIOException is logged as a timeout and anything else as an
                    // error; both post 2048, which aborts the update as cancelled.
                    EzAppLibraryDebugUnit.logException(debugOption6, "UpdateReceiveThread::doInBackground", ((e instanceof InterruptedIOException) ? "Timeout " : "Error") + " while updating. ::: " + e.getMessage(), e);
                    eventHandler.sendEmptyMessage(2048);
                    }
                }
            catch (Throwable err)
                {
                // Errors are wrapped in an Exception with the same stack trace so they can go
                // through the same logger; only the cancelled flag is checked here.
                if (!cancelled)
                    {
                    Exception exComplete = new Exception(err);
                    exComplete.setStackTrace(err.getStackTrace());
                    EzAppLibraryDebugUnit.logException(debugOption6, "UpdateReceiveThread::doInBackground",
                                                err.getClass().getName() + " " + err.getMessage(), exComplete);
                    eventHandler.sendEmptyMessage(2048);
                    }
                }
            finally
                {
                // Always cleared, even after an error, so the 2051 refresh loop stops and a later
                // start request is accepted.
                updateRunning = false;
                }

            return null;
            }

        private void exchangeWithMentor(EzMentorLinkPacket ezlinkPkt)
                throws IOException, ClassNotFoundException
            {
            // send packets to ezMentor and await response until addressing is no longer needed
            packetReader = new TcpSocketHelper();
            // The hotspot path connects to the connector's server address; wifi direct connects to
            // the group owner's address.
            packetReader.connect(usingHotspot ? hotspotConnector.getServerInetAddress() : p2pConnector.getGroupOwnerAddress());
            boolean firstPair = true;
            // Each reply produces the next request. The exchange ends when the session returns no
            // next packet or when the reply read is null. firstPair is true only for the first
            // reply.
            while (ezlinkPkt != null)
                {
                packetReader.send(ezlinkPkt);
                EzMentorLinkPacket replyPkt = (EzMentorLinkPacket) packetReader.receive();
                if (replyPkt != null)
                    {
                    ezlinkPkt = updateSession.processMentorInstruction(replyPkt, firstPair);
                    firstPair = false;
                    }
                else
                    {
                    break;
                    }
                }
            }

        private void exchangeOverServer(EzMentorLinkPacket ezlinkPkt)
                throws IOException, ClassNotFoundException
            {
            // retrieve the server address
            String sAddress = app.getExtraInfo();

            // send packets to the server and await response until addressing is no longer needed
            packetTransport = new ServerConnector(sAddress, "DeviceId", app.readDeviceId());
            boolean firstPair = true;
            while (ezlinkPkt != null)
                {
                // send the request packet and read the reply from the downlink data stream
                EzMentorLinkPacket replyPkt = EzMentorLinkPacket.readInputPacket(
                        packetTransport.sendPacket(ezlinkPkt).getInputStream());

                // clear the outgoing request packet contents
                ezlinkPkt.clearPackage();

                if (replyPkt != null)
                    {
                    ezlinkPkt = updateSession.processMentorInstruction(replyPkt, firstPair);
                    firstPair = false;
                    }
                else
                    {
                    break;
                    }
                }
            }

        /**
         * Only message 2044 calls this, just before abortUpdate closes the connection.
         */
        public void setCancelled(boolean status)
            {
            this.cancelled = status;
            }

        } // end of UpdateReceiveThread

    } // end of UpdateActivity
