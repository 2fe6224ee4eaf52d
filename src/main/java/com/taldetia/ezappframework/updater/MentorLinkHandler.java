package com.taldetia.ezappframework.updater;

import android.location.Location;

import com.taldetia.eTutor.common.database.dbutils.CommonDatabaseTableUtils.eEzAppCommands;
import com.taldetia.eTutor.common.database.dbutils.DeviceDbTableConstants.eDeviceLogXferItems;
import com.taldetia.eTutor.common.database.dbutils.DeviceDbTableConstants.eDeviceUpdateItems;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.CriticalInfoAtEzTab;
import com.taldetia.eTutor.common.ezmentorutils.CommandPayloadUtils;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eReqRespType;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eXferDataDir;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eXferDataTypes;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eXferDbTablesAtEzTab;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorPackageFactory;
import com.taldetia.eTutor.common.utils.EzDeviceContext;
import com.taldetia.eTutor.common.utils.EzFtpHelper;
import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.eTutor.common.utils.FileManagerUtils;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils.eEzAppUpdateTypes;
import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezappframework.AppStringResourceIds;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit.eDebugOptionInClass;
import com.taldetia.ezappframework.util.EzLauncherConfigUpdater;
import com.taldetia.ezappframework.util.LocalStorageUtils;
import com.taldetia.ezappmw.util.EzMentorXferPackageFactory;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses.DeviceInfo;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses.EzLinkPacketPayloadForLogReq;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses.EzMentorXferPackage;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPacket;
import com.taldetia.weblib.ezlinkprotocol.EzLinkPacketPayload;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * This class is used to perform the update processing for EZ-Tab/EZ-Mentor/EZ-PrismClient
 *
 */
public class MentorLinkHandler implements EzFtpHelper.EzFtpPathProvider, CommandPayloadUtils.CommandHandler
{
	// Reference to EzApp for library access and other details
	private EzAppFrameworkApplication app               = null;			
	private AppDataBridge dataBridge                    = null;
	private String deviceId                             = null;
	
	// Device information -- for download updates to Tabs etc.
	private EzDeviceContext deviceContext = null;

	// Extra pieces of information (as opposed to standard critical info) 
	private HashMap<String, String> extraInfo 	        = null;
	
	// Whether update has been allowed for the session
	private boolean allowUpdate                         = false;

	// Debug options
	public static final eDebugOptionInClass debugOption = eDebugOptionInClass.EzUpdateReceiver;			
	
	/**
	 * Interface to allow application-specific functions from generic updater code without creating a dependency
	 *
	 */
	public interface AppDataBridge
	{
		// Common functions
		public Object getUserInfoObject(String xferContent);
		public Object buildProgressReport(String reportType, ArrayList<String[]> reportSpec);
		public void applyUserInfoList(ArrayList<?> userInfoList);
		public boolean isFtpEnabled();
		public boolean isCheckScholarship();
		public boolean isSendScore();
		public void setIncrementalUpdate(boolean incrementalUpdate);		
		public void setDeviceUnlocked(boolean isUnlocked);
		public void logEvent(int eventId, String variantMsg);

		// Functions to list files to be uplinked
		public ArrayList<File> getUserDbFiles();
		public ArrayList<File> getAppLogFiles(String logSpec);
		public ArrayList<File> getLogReqFiles(ArrayList<EzLinkPacketPayloadForLogReq> logReqs);
		public ArrayList<File> getUserArtFiles(String artSpec);
		
		// Update type, management of the entire DB table or other app-specific functions
		public boolean isFullUpdate();
		public void allowDateChange(String[] dates);
		public void resetUserDb(String[] dates);
		public void deleteContent(String[] contentNames);
		
		// Update code, needed to indicate whether and what type of an update occurs
		public int getUpdateCode();
	}
	
	public MentorLinkHandler(EzAppFrameworkApplication app, AppDataBridge dataBridge)
	{
		this.app = app;
		this.dataBridge = dataBridge;
	}
	
	public EzDeviceContext getDeviceContext()
	{
		return deviceContext;
	}
	public String getDeviceId()
	{
		return deviceId;
	}
	
	public boolean isAllowUpdate()
	{
		return allowUpdate;
	}
	public void setAllowUpdate(boolean allow)
	{
		allowUpdate = allow;
	}

	public static boolean copyConfigFiles(String srcDirPath, String destDirPath, boolean isPrism)
	{
		try
		{
			File srcConfigDir = new File(srcDirPath, eXferDataDir.CONFIG.getCodeName());
			File tgtConfigDir = new File(destDirPath, eXferDataDir.CONFIG.getCodeName());
			// Create dir if missing
			tgtConfigDir.mkdir();

			// Copy EzApp config file if present (the directory may also hold the launcher config)
			File ezAppConfigFileSrc = new File(srcConfigDir, isPrism ? "ezPrismConfig.xml" :
				                                                       "ezMentorConfig.xml");
			if (ezAppConfigFileSrc.isFile())
				FileUtils.copyFileToDirectory(ezAppConfigFileSrc, tgtConfigDir);

			// Also copy over launcher config for prism if present
			if (isPrism)
			{
				File launcherConfigFileSrc = new File(srcConfigDir, "ezLauncherConfig.xml");
				if (launcherConfigFileSrc.isFile())
					FileUtils.copyFileToDirectory(launcherConfigFileSrc, tgtConfigDir);
			}
			return true;
		}
		catch (Exception excp)
		{
			EzAppLibraryDebugUnit.logException(debugOption, "copyEzAppConfigFile", excp.getMessage(), excp);
			return false;
		}
	}	
	
	/**
	 * Retrieve app sub-directories such as user icons, clip arts etc. 
	 */
	public static boolean copyAppDirectory(String srcDirPath, String destDirPath, eXferDataDir dataDir, boolean performFreshInstall)
	{
		try
		{
			String subDirName = dataDir.getCodeName();
			File srcSubdirObj = new File(srcDirPath, subDirName);
			if (srcSubdirObj.isDirectory())
			{
				// Create the directory if missing
				File destSubDirObj = new File(destDirPath, subDirName);
				destSubDirObj.mkdir();
								
				// Fresh install uses a guaranteed copy
				if (performFreshInstall)
					return FileManagerUtils.copyDirectoryGuaranteed(srcSubdirObj, destSubDirObj);
				else
					FileUtils.copyDirectory(srcSubdirObj, destSubDirObj);
			}
			return true;
		}
		catch (Exception excp)
		{
			EzAppLibraryDebugUnit.logException(debugOption, "copyEzAppFiles", excp.getMessage(), excp);
			return false;
		}
	}	

	private static void copyDbTables(String srcDirPath, String destDirPath, boolean performFreshInstall)
			throws IOException
	{
		File srcDirObj = new File(srcDirPath, eXferDataDir.DB_TBL_DL.getCodeName());
		File desDirObj = new File(destDirPath, eXferDataDir.DB_TBL_DL.getCodeName());

		if (srcDirObj.isDirectory())
		{
			// Create the directory if missing
			desDirObj.mkdir();
						
			// Clear existing files and copy again
			if (performFreshInstall)
				FileUtils.cleanDirectory(desDirObj);
			for (eXferDbTablesAtEzTab eXferTableAtEzTab : eXferDbTablesAtEzTab.values())
			{
				File filePkged = new File(srcDirObj, eXferTableAtEzTab.getCodeName());
				if (filePkged.isFile())
					FileUtils.copyFileToDirectory(filePkged, desDirObj);
			}
		}
		return;
	}

	public static boolean copyUpdateFiles(String srcDirPath, String destDirPath, int updateFlags)
			throws IOException
	{
		// Icons, clip art and config files
		boolean returnStatus = copyAppDirectory(srcDirPath, destDirPath, eXferDataDir.USER_ICON, (updateFlags & (1 << eXferDataDir.USER_ICON.ordinal())) != 0);
		if (returnStatus)
			returnStatus = copyAppDirectory(srcDirPath, destDirPath, eXferDataDir.CLIP_ART, (updateFlags & (1 << eXferDataDir.CLIP_ART.ordinal())) != 0);

		if (returnStatus)
		{
			// DB Tables
			copyDbTables(srcDirPath, destDirPath, (updateFlags & (1 << eXferDataDir.DB_TBL_DL.ordinal())) != 0);

			// ContentDB
			returnStatus = copyAppDirectory(srcDirPath, destDirPath, eXferDataDir.CONTENT_DB_DL, (updateFlags & (1 << eXferDataDir.CONTENT_DB_DL.ordinal())) != 0); 
			if (returnStatus)
				returnStatus = copyConfigFiles(srcDirPath, destDirPath, true);
		}	
		
		return returnStatus;
	}
	
	
	private String resolveLogPath(File xferFile)
	{
		String strPath;
		if (xferFile.getAbsolutePath().contains(eXferDataDir.FIELD_LOGS.getCodeName()))
		{
			String strBaseDir = LocalStorageUtils.getBaseDir();
			File baseDir = new File(strBaseDir);
			java.net.URI uriBaseDir = baseDir.toURI();
			java.net.URI uriXferFile = xferFile.toURI();
							
			strPath = FilenameUtils.getPath(uriBaseDir.relativize(uriXferFile).getPath());
		}
		else
		{
			// For EzTab logs, just take parent
			File parentDir = xferFile.getParentFile();
			strPath = parentDir.getName();
		}
		return strPath;		
	}
	
	/**
	 * Based on relevant requests in payload, list files to be uplinked, without duplicates and sorted
	 */
	private File[] listUplinkFiles(EzMentorXferPackage reqPackage)
	{
		File[] xferFiles = null;
		
		if (reqPackage.m_objAddlInfo instanceof EzLinkPacketPayload)
		{
			EzLinkPacketPayload payload = (EzLinkPacketPayload)reqPackage.m_objAddlInfo;
			ArrayList<File> fileList = new ArrayList<File>();
			
			// Handle relevant instructions
			for (int instructIndex = 0; payload.getElement(instructIndex) != null; instructIndex++)
			{
				try
				{
					if (payload.getElement(instructIndex) instanceof ArrayList<?>)
					{
						// Typical commands from Mentor to Tab intended to be handled in Tab
						ArrayList<?> nextElement = (ArrayList<?>)payload.getElement(instructIndex);
						if (nextElement.get(0) instanceof String)
						{
							String bufCmd = (String)nextElement.get(0);
							String bufParam = (String)nextElement.get(1);
							if (bufCmd.compareToIgnoreCase(eXferDataDir.USER_DB_UL.getCodeName()) == 0)
							{															
								fileList.addAll(dataBridge.getUserDbFiles());
							}
							else if (bufCmd.compareToIgnoreCase(eXferDataDir.APP_LOGS.getCodeName()) == 0)
							{															
								fileList.addAll(dataBridge.getAppLogFiles(bufParam));
							}
							else if (bufCmd.compareToIgnoreCase(eXferDataDir.USER_ART.getCodeName()) == 0)
							{															
								fileList.addAll(dataBridge.getUserArtFiles(bufParam));
							}
						}
						// Log requests
						else if (nextElement.get(0) instanceof EzLinkPacketPayloadForLogReq)
						{
							fileList.addAll(dataBridge.getLogReqFiles((ArrayList<EzLinkPacketPayloadForLogReq>)nextElement));
						}
					}
				}
				catch (Exception excp)
				{
					EzAppLibraryDebugUnit.logException(debugOption, "listAllUplinkFilesToEzMentor", excp.getMessage(), excp);
				}
			}
						
			if (!fileList.isEmpty())
			{
				// Transfer to a set to remove duplicates and convert back to array
				Set<File> fileListSet = new LinkedHashSet<File>();
				fileListSet.addAll(fileList);			
				xferFiles = fileListSet.toArray(new File[1]);
				
				// Sort the files
				Arrays.sort(xferFiles);
			}		
		}
		return xferFiles;
	}
	
	/**
	 * Build the payload for critical info
	 */
	private EzLinkPacketPayload buildInfoPayload(ArrayList<String> mktDevInfo)
	{
		// Update critical info
		String schoolId = app.getAppMode();
		if (app.isMentorMode())
			schoolId = "MENTOR";
		else if (schoolId == null || schoolId.isEmpty())
			schoolId = "UN-ASSIGNED";
		
		// Construct payload
		ArrayList<String> criticalInfoList = new ArrayList<>();
		criticalInfoList.add(CriticalInfoAtEzTab.SCHOOL_ID.getTitle());
		criticalInfoList.add(schoolId);

		// Device index
		String devIndex = app.getDefaultBuild();
		int nDevIndex = -1;
		try
		{
			nDevIndex = Integer.valueOf(devIndex);
		}
		catch (Exception excp)
		{																	
		}										
		
		if (nDevIndex > 0)
		{
			criticalInfoList.add(CriticalInfoAtEzTab.DEVICE_INDEX.getTitle());
			criticalInfoList.add(devIndex);
		}
				
		// Create payload
		EzLinkPacketPayload payload = new EzLinkPacketPayload();
		payload.addElement(CommandPayloadUtils.buildPayloadList(eEzAppCommands.CRITICAL_INFO.getCommand(), criticalInfoList));
		
		// Market device info
		if (mktDevInfo != null)
			payload.addElement(CommandPayloadUtils.buildPayloadList(eEzAppCommands.MARKET_DEV_INFO.getCommand(), mktDevInfo));

		// Send last known GPS location if available		
		Location lastLoc = app.getLastLocation();
		if (lastLoc != null)
		{
			ArrayList<String> gpsInfo = new ArrayList<String>();
			gpsInfo.add(String.valueOf(lastLoc.getLatitude()));
			gpsInfo.add(String.valueOf(lastLoc.getLongitude()));
			gpsInfo.add(String.valueOf(lastLoc.getAltitude()));
			gpsInfo.add(String.valueOf(lastLoc.getAccuracy()));
			payload.addElement(CommandPayloadUtils.buildPayloadList(eEzAppCommands.GPS_COORDINATES.getCommand(), gpsInfo));
		}
		return payload;
	}
	
	/**
	 * Build accept package function to respond to mentor/updater request
	 */
	public EzMentorLinkPacket buildAcceptPacket(ArrayList<String> mktDevInfo)
	{					
		// Retrieve device info pack
		String deviceModelNo = app.getDeviceModel();
		
		// Date time of last over-the-air update from device manager table		
		String overTheAirUpdateTime = null;
		if (!dataBridge.isFullUpdate())
		{
			String[] overTheAirTableEntry = app.getUpdateUrls(eEzAppUpdateTypes.OverTheAir, null);
			if (overTheAirTableEntry != null)
				overTheAirUpdateTime = overTheAirTableEntry[eDeviceUpdateItems.DATE_TIME.ordinal()];		
		}
		
		// Entry holding date time of last TXN
		String[] permissions = app.getPermissions();

		// Retrieve and pack critical info
		String appVer = app.getAppVersion();

		String txnDateTime = null;
		if (!dataBridge.isFullUpdate() && permissions != null)
			txnDateTime = permissions[eDeviceLogXferItems.DATE_TIME.ordinal()];
		String currentDateTime = DateUtils.formatToday("yyyy-MM-dd HH:mm:ss.SSS");		
		EzMentorXferPackage pkgToSend = EzMentorPackageFactory.createIntroPackage(app.readDeviceId(), deviceModelNo,
					  																app.getAppCode().name(), app.getDefaultVersion(), appVer,
				                                                              		overTheAirUpdateTime, txnDateTime, currentDateTime,
				                                                              		buildInfoPayload(mktDevInfo));
    	
		// Compose into a packet and send
		return new EzMentorLinkPacket(app.readDeviceId(), eReqRespType.AcceptPackage.name(), (int)0, (Object)pkgToSend);
	}
	
	private EzMentorXferPackage prepareFilePackage(EzMentorXferPackage reqPackage)
			throws IOException
	{
		// We support only uplink within this method
		eXferDataTypes xferDataType = eXferDataTypes.FilesUplink;

		// Get ftp helper instance and related info to prepare fragment file
		EzFtpHelper ftpHelper = deviceContext.getEzFtpHelper();
		int reqFragIndex = reqPackage.m_nFragIndexInXfer;
		int reqXferIndex = reqPackage.m_nXferIndexOfSameType;
		EzMentorXferPackage mentorXferPkg = null;		
		
		File ffrFile = null;
		File[] xferFiles = null;
		
		// First fragment of a new transfer
		if (reqFragIndex == 0)
		{
			// Reset fragment index in payload
			deviceContext.setCurIndexOfFragsInPkg(0);
						
			// Reset FTP helper for fresh transfer
			ftpHelper.reset();
		    					
			// First package? -- perform listing
			if (reqXferIndex == 0)
			{
				// List all files , this may be time consuming
				xferFiles = listUplinkFiles(reqPackage);
				
				// First file
				if (xferFiles != null)
				{
					File fileToSend = xferFiles[0];
					// Update device context
					deviceContext.setXferDataType(xferDataType);
					deviceContext.setXferFileList(xferFiles);						
					deviceContext.setCurIndexOfPkgInDataType(0);	
					deviceContext.setTotalNumPkgsInDataType((xferFiles == null ? 0 : xferFiles.length));
				}
			}
			// Following packages
			else if (xferDataType.equals(deviceContext.getXferDataType()) && reqXferIndex == (deviceContext.getCurIndexOfPkgInDataType() + 1))
			{						
				// Increment in device context
				deviceContext.setCurIndexOfPkgInDataType(reqXferIndex);
				xferFiles = deviceContext.getXferFileList();
				File fileToSend = (xferFiles != null && xferFiles.length > reqXferIndex ? xferFiles[reqXferIndex] : null);
			}
			
			// Create transfer related data
			if (xferFiles != null)
			{
				mentorXferPkg = new EzMentorXferPackage();
				mentorXferPkg.m_strXferDataType = xferDataType.name();
					
				// This will populate mentor xfer package associated with this fragment of this file 
				ffrFile = ftpHelper.prepareXfer(deviceContext, mentorXferPkg);			   
			}
		}
		// Subsequent packages
		else if (xferDataType.equals(deviceContext.getXferDataType()) && reqXferIndex == deviceContext.getCurIndexOfPkgInDataType())
		{
			// Verify if the next package is intended; if so, increment current package index
			if (reqFragIndex == (deviceContext.getCurIndexOfFragsInPkg() + 1))
			{
				// Progress to next fragment
				deviceContext.setCurIndexOfFragsInPkg(reqFragIndex);
				
				// Fetch next fragment file not MentorXferPackage
				ffrFile = ftpHelper.getFragmentFile(reqFragIndex);						
			}
		}
		
		// Next fragment file was found; create xferPackage
		if ((ffrFile != null) && ffrFile.isFile())
		{
			// Create the package corresponding to the fragment
			mentorXferPkg = EzMentorXferPackageFactory.createFilePackage(xferDataType, ffrFile, null);
			
			// Update payload fields
			mentorXferPkg.m_nFragIndexInXfer = reqFragIndex;
			mentorXferPkg.m_nNumFragsInXfer = ftpHelper.getNumFragments();
			mentorXferPkg.m_nXferIndexOfSameType = reqXferIndex;
			mentorXferPkg.m_nNumXfersOfSameTypeExp = deviceContext.getTotalNumPkgsInDataType();

			// Final fragment? -- send relative path of original file in payload
			if (reqFragIndex == (ftpHelper.getNumFragments() - 1))
			{
				File xferFile = deviceContext.getXferFileList()[reqXferIndex];
				String relativeXferPath = resolveLogPath(xferFile);
				mentorXferPkg.m_objAddlInfo = EzFtpHelper.createPayload(relativeXferPath, false);
			}
		}
		
		// Return the MentorXferPackage to transmit
		return mentorXferPkg;
	}
	
	/**
	 * Process the package received if required
	 */
	private void receiveFilePackage(EzMentorXferPackage mentorXferPkg)
	{
		String message = "xferDataTypeRxd = " + mentorXferPkg.m_strXferDataType + ", File name = " + mentorXferPkg.m_strFilename
                + ", m_nXferIndexOfSameType = " + mentorXferPkg.m_nXferIndexOfSameType
                + ", m_nFragIndexInXfer = " + mentorXferPkg.m_nFragIndexInXfer;
		EzAppLibraryDebugUnit.logMessage(debugOption, "processReceivedPackage", message);

		// Check if this is the first fragment of the first package; if so, set fragment index
		EzFtpHelper ftpHelper = deviceContext.getEzFtpHelper();				    					
		if (mentorXferPkg.m_nFragIndexInXfer == 0)
		{
			ftpHelper.reset();
			
			// Copy number of fragments in package
			ftpHelper.setNumFragments(mentorXferPkg.m_nNumFragsInXfer);
			
			// First package? -- Copy number of xfers of same type
			if (mentorXferPkg.m_nXferIndexOfSameType == 0)
				deviceContext.setTotalNumPkgsInDataType(mentorXferPkg.m_nNumXfersOfSameTypeExp);
		}
		
		// Set current fragment and package indices
		deviceContext.setCurIndexOfFragsInPkg(mentorXferPkg.m_nFragIndexInXfer);
		deviceContext.setCurIndexOfPkgInDataType(mentorXferPkg.m_nXferIndexOfSameType);		
		
		// Either add a new fragment or write the file to disk
		ftpHelper.processReceivedXfer(deviceContext, mentorXferPkg);
		
		// Mark the received data type
	    deviceContext.setXferDataType(eXferDataTypes.FilesDownlink);	
	}
	
	@Override
	public void executeCommand(EzDeviceContext devCtx, eEzAppCommands commandId, int numArgs, ArrayList<String> payloadInfo)
	{
		// Match the critical info commands, perform processing
		switch (commandId)
		{
		case CRITICAL_INFO:
			String infoArg = null;
			for (int elemIndex = 0; elemIndex < numArgs; elemIndex += 2)
			{
				infoArg = payloadInfo.get(elemIndex);
				String infoVal = payloadInfo.get(elemIndex + 1);				
				if (infoArg!= null && !infoArg.isEmpty() && infoVal != null)
				{
					// Update device ID
					if (infoArg.equals(CriticalInfoAtEzTab.DEVICE_ID.getTitle()))
					{
						if (!app.isDeviceManagerActive())
							app.saveDeviceId(infoVal);
					}
					else
					{
						// Create the list if not already created
						if (extraInfo == null)
							extraInfo = new HashMap<>();
						extraInfo.put(infoArg, infoVal);
					}
				}
			}
			break;

		case INCR_UPDATE:
			dataBridge.setIncrementalUpdate(true);
			break;
			
		case ALLOW_DATE_CHANGE:
			dataBridge.allowDateChange(payloadInfo.toArray(new String[1]));
			break;
			
		case EZTAB_USER_DB_RESET:
			dataBridge.resetUserDb(payloadInfo.toArray(new String[1]));
			break;
			
		case DELETE_CONTENT:
			dataBridge.deleteContent(payloadInfo.toArray(new String[1]));
			break;
			
		case EZTAB_UNLOCK_DEVICE:
			EzAppRelatedUtils.setSkipFlag(true);
            dataBridge.setDeviceUnlocked(true);
            break;    							    				    			            				    			        								
			
		case MARKET_DEV_INFO:
			for (int elemIndex = 0; elemIndex < numArgs; elemIndex += 2)
			{
				infoArg = payloadInfo.get(elemIndex);
				String infoVal = payloadInfo.get(elemIndex + 1);				

				if (infoArg!= null && !infoArg.isEmpty() && infoVal != null)
				{
					// Certificate to be provided
					if (infoArg.equals(EzGamesUtils.MarketDeviceInfo.EZ_CHALLENGE_PROVIDE_CERTIFICATE.getTitle()))
						app.onNetworkChanged(true);
					else if (infoArg.equals(EzGamesUtils.MarketDeviceInfo.EZ_CHALLENGE_REWARD_MESSAGE.getTitle()))
						app.onSessionStart(infoVal);
				}
			}
			break;

		default:
			break;
		}					  						
	}

	@Override
	public String getRelativeDirectory(EzDeviceContext devCtx, File file)
	{
		return(resolveLogPath(file));
	}						

	@Override
	public File getTargetFile(EzDeviceContext devCtx, String dirName, String filename, int fileXferIndex)
	{
		File tempDir = new File(LocalStorageUtils.getTempDirPath(app));
		File xferDir = new File(tempDir, dirName);
		try
		{
			if (!isWithinDir(tempDir, xferDir) || (filename != null && !isWithinDir(tempDir, new File(xferDir, filename))))
			{
				EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "getTargetFile", "Invalid target path " + dirName, true);
				return null;
			}
		}
		catch (IOException excp)
		{
			EzAppLibraryDebugUnit.logException(debugOption, "getTargetFile", excp.getMessage(), excp);
			return null;
		}
		
		// Create directory path if required
		xferDir.mkdirs();
		
		return (xferDir);
	}
	
	private static boolean isWithinDir(File baseDir, File file) throws IOException
	{
		String basePath = baseDir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.equals(basePath) || filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}
	
	/**
	 * Update DB on completion
	 */
	private void recordDeviceUpdateInfo()
	{
		String offlineUpdFileDateTime = null;
		
		// Update is complete -- update table if applicable
		try
		{
			// Check if APK has been updated
			if (isAllowUpdate())
			{
				String apkName = app.getSyncList(false).get(0).getName();
				if (FilenameUtils.getName(apkName).equals(app.getAppCode().getApkFileName()))
				{
					File apkFile = new File(apkName);
					offlineUpdFileDateTime = EzAppRelatedUtils.getVersionName(app, apkFile.getAbsolutePath(), app.getAppCode().getPackageName());
				}
			}
		}
		catch (Exception excp)
		{
			EzAppLibraryDebugUnit.logException(debugOption, "recordDeviceUpdateInfo", excp.getMessage(), excp);
		}
		String updateTypeDate = DateUtils.formatToday("yyyy-MM-dd HH:mm:ss.SSS");
		String appVersion = app.getAppVersion();
		String schoolId;
		if (app.isDeviceManagerActive())
			schoolId = app.getString(AppStringResourceIds.ezAppAllStdUpdateStrId);
		else
		{
			schoolId = (dataBridge.isSendScore() ? app.getString(AppStringResourceIds.sendScoreStrId) : "");
			if (dataBridge.isCheckScholarship())
				schoolId = app.getString(AppStringResourceIds.checkScholarshipStrId);
			else
			{
	     		ArrayList<String> accDNameList = app.getAccountList();
	     		for (int userIndex = 0; accDNameList != null && userIndex < accDNameList.size(); userIndex++)
	     			schoolId += (userIndex == 0 ? "" : "_") + accDNameList.get(userIndex);										
			}
		}
				
		// Add record to DB
		app.getDatabase().addDeviceUpdateInfo(updateTypeDate, eEzAppUpdateTypes.OverTheAir.getUpdateType(),
				   		           dataBridge.isFullUpdate(), String.format("%04X", dataBridge.getUpdateCode()), app.getAppCode().name(), appVersion,
				                   (offlineUpdFileDateTime == null ? appVersion : offlineUpdFileDateTime),
	                               schoolId, true);				
	}
	
	/**
	 * Process Instruction from updater, typically EzTabUpdate 
	 */
	public EzMentorLinkPacket processMentorInstruction(EzMentorLinkPacket mentorLinkPkt, boolean acceptAnySession)
	{
		EzMentorLinkPacket responsePkt = null;
		
		// Whether an unknown-request response is to be sent
		boolean sendError = false;
		
		// Process packet
		eReqRespType reqType = null;
		boolean isBlankOrUnknownReq = false;
		try
		{
			// Validate the sender's device ID against this session 
			if ((mentorLinkPkt.getDeviceId() != null) && (acceptAnySession || mentorLinkPkt.getDeviceId().equals(deviceId)))			
			{
				// Indicate if the request is unknown 
				try
				{
					reqType = eReqRespType.valueOf(mentorLinkPkt.getRequest());
				}
				catch (Exception excp)
				{
					reqType = null;
					isBlankOrUnknownReq = true;
					sendError = true;
				}
				
				if (!isBlankOrUnknownReq)
				{
					EzAppLibraryDebugUnit.logMessage(debugOption, "processMentorInstruction", "Received req type " +
				                                      (reqType != null ? reqType.name() : null));
					
					// Process the request
					switch (reqType)
					{					
						case RemoteCommand:
							EzMentorXferPackage reqPackage = (EzMentorXferPackage)mentorLinkPkt.getReqPackage();
							CommandPayloadUtils.processCommands(null, reqPackage.m_objAddlInfo, this);
							responsePkt = new EzMentorLinkPacket(app.readDeviceId(), eReqRespType.Acknowledge.name(), (int)0, null);
							break;
							
						case SendPackage:
							// Request specific package -- response expected is package corresponding to the request/data type 
							responsePkt = preparePacket(mentorLinkPkt.getRequest(), (EzMentorXferPackage) mentorLinkPkt.getReqPackage());
							break;						
								
						case AcceptPackage:
							EzMentorXferPackage xferPkg = (EzMentorXferPackage)mentorLinkPkt.getReqPackage();
							if (mentorLinkPkt.getReqPackage() != null)							
							{
								// Response to handshake initiated from Mentor
								responsePkt = processReceivedPackage(xferPkg, mentorLinkPkt.getFlags());
							}
							break;
	
						case EndOfSession:
							dataBridge.logEvent(2047, null);
							break;
							
						case UpdateNotPossible:
							EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "processMentorInstruction", reqType.name() + " message received from updater", true);
							dataBridge.logEvent(2050, null);
							break;
							
						default:
							sendError = true;				
							break;
					}
				}
			}
			else
			{
				EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "processMentorInstruction", "Received invalid pkt from " +
                                      mentorLinkPkt.getDeviceId(), true);
			}
		}
		catch (Exception excp)
		{			
			if (reqType == null)
				sendError = true;
			EzAppLibraryDebugUnit.logException(debugOption, "processMentorInstruction", excp.getMessage(), excp);
		}
		finally
		{
			mentorLinkPkt.clearPackage();

			// Send unknown request response if required
			if (sendError)
				responsePkt = prepareUnknownRequest(mentorLinkPkt.getRequest(), null);
		}
		
		return (responsePkt);
	}

	private EzMentorLinkPacket preparePacket(String requestType, EzMentorXferPackage reqPackage)
	{
		EzMentorLinkPacket responsePkt = null;
		boolean unknownRequest = false;
		try
		{
			// Retrieve transfer data use it for processing
			eXferDataTypes xferDataType = null;
			try
			{
				xferDataType = eXferDataTypes.valueOf(reqPackage.m_strXferDataType);
				unknownRequest = false;
			}
			catch (Exception excp)
			{
				xferDataType = null;
				unknownRequest = true; 
			}
			
			// Process xfer data type, create mentor data package and send
			EzMentorXferPackage mentorXferPkg = null;				
			if (unknownRequest)
				responsePkt = prepareUnknownRequest(requestType, reqPackage.m_strXferDataType);
			else 
			{
				// Match request types; update corresponding information for relevant types
				if (xferDataType.equals(eXferDataTypes.ProgressReport))
				{
					// Retrieve object from helper and pass along
					Object progReportPkg = null;
					@SuppressWarnings("unchecked")
					ArrayList<String[]> progReportSpec = null;
					try
					{
						progReportSpec = (ArrayList<String[]>)reqPackage.m_objXferContent;
					}
					catch (Exception excp){}
					
					// Find matching report type
					progReportPkg = dataBridge.buildProgressReport(reqPackage.m_strStartDate, progReportSpec);
					if (progReportPkg != null)
					{
						deviceContext.setXferDataType(xferDataType);								
						deviceContext.setCurIndexOfPkgInDataType(reqPackage.m_nXferIndexOfSameType);
						deviceContext.setTotalNumPkgsInDataType(reqPackage.m_nNumXfersOfSameTypeExp);
						mentorXferPkg = EzMentorXferPackageFactory.createContentPackage(xferDataType, progReportPkg);
					}
				}
				else if (xferDataType.equals(eXferDataTypes.UserInfoListUplink))
				{
					deviceContext.setXferDataType(xferDataType);
					Object userInfoPkg = dataBridge.getUserInfoObject((String)reqPackage.m_objXferContent);
					if (userInfoPkg != null)
						mentorXferPkg = EzMentorXferPackageFactory.createContentPackage(xferDataType, userInfoPkg);
				}
				else if (xferDataType.equals(eXferDataTypes.FilesUplink))
				{
					mentorXferPkg = prepareFilePackage(reqPackage);						
				}

				// No data can be provided for request-type
				if (mentorXferPkg != null)
					responsePkt = new EzMentorLinkPacket(app.readDeviceId(), eReqRespType.AcceptPackage.name(), (int)0, (Object)mentorXferPkg);					
				else
					responsePkt = new EzMentorLinkPacket(app.readDeviceId(), eReqRespType.EndOfData.name(), (int)0, null);
			}			
		}
		catch (Exception excp)
		{
			EzAppLibraryDebugUnit.logException(debugOption, "preparePacketToSend", excp.getMessage(), excp);
			responsePkt = prepareUnknownRequest(requestType, null);
		}
		return (responsePkt);
	}
	
	private EzMentorLinkPacket prepareUnknownRequest(String requestType, String xferDataTypeStr)
	{
		// Description
		String descr = "Req-type = " + requestType + (xferDataTypeStr == null ? "" : " XferDataType = " + xferDataTypeStr) + " received from updater";
        EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "prepareUnknownReqPkgXfer", descr, true);

		// We send an unknown request indicator so that updater is aware of this error
		EzMentorLinkPacket responsePkt = EzMentorPackageFactory.createUnknownRequestPacket(app.readDeviceId(), requestType, xferDataTypeStr);
		dataBridge.logEvent(2046, xferDataTypeStr);
		
		return (responsePkt);
	}
	
	/**
	 * Save extra items based on values parsed
	 */
	public void finishUpdate(String baseDir)
	{
		// Save expiry date
		app.saveAppExpDate(deviceContext.getAppExpDate());
		
		// Record the update in devices DB
		recordDeviceUpdateInfo();
		
		// Also save any other critical information sent within request parameters (if present)
		if (app.isTrialMode() && (extraInfo != null) && !extraInfo.isEmpty())
		{
			for (Entry<String, String> currItem : extraInfo.entrySet())
			{
				String configEntry = currItem.getKey();
				String configVal   = currItem.getValue();
				if (configEntry != null && !configEntry.isEmpty() && configVal != null)
				{					
					// Signature goes into the launcher config
					if (configEntry.equalsIgnoreCase("Signature"))
					{
						File configFileObj = new File(new File(baseDir, eXferDataDir.CONFIG.getCodeName()), "ezLauncherConfig.xml");
						EzLauncherConfigUpdater.updateSignatureInLauncherConfig(configFileObj, configVal);
					}
					else
						app.saveCriticalInfo(configEntry, configVal);
				}
			}
		}
		return;
	}
	
	private EzMentorLinkPacket processReceivedPackage(EzMentorXferPackage mentorXferPkg, int updateFlags)
	{
		boolean sendAck = true;
		EzMentorLinkPacket mentorPkt = null;			
		
		// Retrieve transfer data use it for processing
		eXferDataTypes xferDataTypeRxd = null;
		try
		{
			xferDataTypeRxd = eXferDataTypes.valueOf(mentorXferPkg.m_strXferDataType);
			
			// Handshake to start the device session
			if (xferDataTypeRxd.equals(eXferDataTypes.IntroInfo))
			{
				initDeviceSession(mentorXferPkg);
			}
			// Updated list of users
			else if (xferDataTypeRxd.equals(eXferDataTypes.UserInfoListDownlink))
			{
				if (mentorXferPkg.m_objAddlInfo instanceof ArrayList<?>)
					dataBridge.applyUserInfoList((ArrayList<?>)mentorXferPkg.m_objAddlInfo);
				// Update transfer data type to confirm reception
				deviceContext.setXferDataType(xferDataTypeRxd);				
			}
			else if (xferDataTypeRxd.equals(eXferDataTypes.Apk))
			{
				// Create temporary Apk file
				File tempApkFile = new File(LocalStorageUtils.getTempDirPath(app), eXferDataDir.APK.getCodeName());
				if (mentorXferPkg.m_strFilename != null && !isWithinDir(tempApkFile, new File(tempApkFile, mentorXferPkg.m_strFilename)))
					throw new IOException("Invalid file name " + mentorXferPkg.m_strFilename);
				FileManagerUtils.createFile(tempApkFile, mentorXferPkg.m_strFilename, (byte[])(mentorXferPkg.m_objXferContent));
				
				// Update package type to confirm receipt 
				deviceContext.setXferDataType(xferDataTypeRxd);
			}
			else if (xferDataTypeRxd.equals(eXferDataTypes.FilesDownlink))
			{
				// File packages						    				    							    				
				receiveFilePackage(mentorXferPkg);
			}
			else
			{
				sendAck = false;
				EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "processReceivedPackage", "Unknown data type " +
                                                                    "xferDataTypeRxd = " + xferDataTypeRxd.name() + " received", true);
			}
		}
		catch (Exception excp)
		{
			sendAck = false;
			// Log event for an unknown data type
			if (xferDataTypeRxd == null)
				dataBridge.logEvent(2046, eReqRespType.AcceptPackage.name() + " :: " + mentorXferPkg.m_strXferDataType);
			EzAppLibraryDebugUnit.logException(debugOption, "processReceivedPackage", excp.getMessage(), excp);
		}
		finally
		{
			// Send response	    			
			if (sendAck)
			{
				mentorPkt = new EzMentorLinkPacket(app.readDeviceId(), eReqRespType.Acknowledge.name(), (int)0, null);
			}
			else			
			{
				mentorPkt = EzMentorPackageFactory.createUnknownRequestPacket(app.readDeviceId(), eReqRespType.AcceptPackage.name(), mentorXferPkg.m_strXferDataType);
			}
		}
		
		return (mentorPkt);
	}				
			
	private void initDeviceSession(EzMentorXferPackage mentorXferPkg)
	{
		// Retrieve the device info pkt sent
		DeviceInfo deviceInfo = (DeviceInfo)mentorXferPkg.m_objXferContent;

		deviceContext = new EzDeviceContext(deviceInfo);
		deviceContext.setDeviceContextInitialized(true);
		
		// Update device ID
		deviceId = deviceContext.getDeviceId();
		
		// Create a file transfer helper with a device-specific prefix
		EzFtpHelper ezFtpHelper = new EzFtpHelper(LocalStorageUtils.getTempDirPath(app), deviceId.replace(":", "_") + "_ftp", 
				                                  dataBridge.isFtpEnabled(),
				                                  (dataBridge.isFtpEnabled() || app.isMentorMode()), 
				                                  this);
		// Set FTP Helper
		deviceContext.setEzFtpHelper(ezFtpHelper);
		
		// Clear temp folder
		LocalStorageUtils.clearTempDir(app);	
		
		// Process commands sent with the intro and log whether the device ID changed
		String oldDevId = app.readDeviceId();
		CommandPayloadUtils.processCommands(null, mentorXferPkg.m_objAddlInfo, this);
		if (oldDevId.equals(app.readDeviceId()))
			dataBridge.logEvent(2043, deviceId);
		else
			dataBridge.logEvent(2044, deviceId);			
	}
}
