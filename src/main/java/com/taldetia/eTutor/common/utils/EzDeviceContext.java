/*
 * Holds the state of one device across a link session: identity fields inherited from DeviceInfo,
 * school details, status flags, GPS location, and the progress of the current data transfer.
 * Transfer counters, the transfer type and the access time get their starting values from
 * resetTransferState, which runs only when the object is built from, or re-initialised with, a
 * DeviceInfo. Two cursored lists drive the steps: assigned IcSy codes, read in order by
 * getIcSyCode, and progress report request packages, picked by index. Setters keep the caller's
 * list and array objects, so later changes by the caller show through here.
 */
package com.taldetia.eTutor.common.utils;

import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class EzDeviceContext extends EzMentorLinkPackageClasses.DeviceInfo {
	public final static String s_strDEF_MKT_DEVICE_ID = "EdZilla";
	
	/**
	 * Identifies this class to the debug logger; setXferSkipFlags passes it with each log message.
	 */
	final public static eTutorCommonDebugUnit.eDebugOptionInClass eClassName = eTutorCommonDebugUnit.eDebugOptionInClass.EzDeviceContext;
	
	private boolean m_bEzSchoolDevice = false;
	private boolean m_bNewDeviceIdAllotted = false;
	private boolean m_bNewDeviceIndexAllotted = false;
	private boolean m_bDeviceUnknown = false;
	private boolean	m_bDeviceContextInitialized = false;
	private boolean m_bNewEzTabWithNoData = false;
	private boolean m_bFreshAssignedEzTab = false;
	/**
	 * Stays null until setPrevDevUserDbFileForIndex is called.
	 */
	private String m_strPrevDevUserDbFileForIndex = null;
	/**
	 * Null means no replacement id; isReplaceDeviceIdAvailable tests exactly this.
	 */
	private String	m_strReplaceDeviceId = null;
	private boolean m_bDeviceAppVerIncompatible = false;
	private boolean  m_bReqDevProgressReportsUplink = false;
	private String m_strInfoCategoryCode = "";
	private String m_strSyllabusCode = "";
	
	// For Data Transfer...
	private int m_nIcSyListIndex = 0;
	/**
	 * Stays null until setAssignedIcSyList or setContentParams is called, and getIcSyCode reads
	 * its size, so one of them must come first.
	 */
	private ArrayList<String> m_alstrAssignedIcSyList;
	private String m_strTimeOfUpdateInfoRx;  
	private EzMentorLinkConstants.eXferDataTypes m_xferDataType;
	private String m_strXferDataSubTypes = "";
	/**
	 * Set to 1 by resetTransferState and replaced through setTotalNumPkgsInDataType.
	 */
	private int m_nNumXfersOfSameTypeExp;
	private int m_nXferIndexOfSameType;
	private int m_nFragIndexInXfer;
	private File[] m_xferFileList = null;
	private boolean m_bSessionComplete = false;
	private boolean m_bSessionSuccessful = false;
	/**
	 * Bit set read by isSkipXfer, where bit n answers for transfer position n.
	 */
	private int m_nXferSkipFlags = 0;
	private EzFtpHelper m_deviceEzFtpHelper;	

	private boolean m_bEzDeviceAlreadyUptodate = false;

	private int m_nDeviceConfigFlags = 0;
	private String m_strSchoolIdFromDevice = null;
	private String m_strSchoolId = null;
	private String m_strSchoolName = null;
	/**
	 * Stays 0 until setDeviceIndex is called.
	 */
	private int m_nDeviceIndex = 0;
	private int m_nSchoolPrivileges = 0;
	private ArrayList<String> m_alstrStandardCodesSupported;
	private ArrayList<String> m_alstrStdDateOfUpdate;
	
	/**
	 * Epoch milliseconds from setLastAccessTime; 0 means it has not been stamped yet.
	 */
	private long m_lnLastAccessTime = 0;
	
	//For Location of Device/Mentor
	private Double m_lfGpsLatitude = 0.0;  			//Gps Latitude
	private Double m_lfGpsLongitude = 0.0;  			//Gps Longitude
	private Double m_lfGpsAltitude = 0.0;  			//Gps Altitude
	private Float m_fGpsAccuracy = 0.0f;
	
	//To receive edited list of users
	private ArrayList<EzMentorLinkPackageClasses.UserInfoForXfer> m_alUserDetails = null;
	
	//Transfers actually on air
	private ArrayList<String> m_alstrListOfActualXfersOnAir = null;
	
	//Fields For Bunch of Progress Report Requests
	private ArrayList<ArrayList<String[]>> m_alstrProgressReportRequestList = null;
	/**
	 * Records the package index last picked by getProgressReportReqPackage;
	 * setProgressReportReqPackages resets it to 0.
	 */
	private int m_nProgressReportReqIndex = 0;

	//EzChallenge Fields
	private boolean m_bEzChallengeSendScores = false;
	private boolean m_bEzChallengeRewardStatusCheck = false;
	
	//EzMirror Fields
	private boolean m_bEzMirrorUserUpdateRequested = false;
	/**
	 * Starts at -1 until setEzMirrorUserId stores a value.
	 */
	private int m_nEzMirrorUserId = -1;
	private String m_strEzMirrorUserPassword = null;
	
	/**
	 * Puts the transfer back at its start: the type becomes IntroInfo, one package of that type is
	 * expected, and the package and fragment indexes return to 0. It also stamps the receive time
	 * with millisecond precision and refreshes the last access time. The DeviceInfo constructor
	 * and initDeviceContext call it after the inherited fields are filled.
	 */
	private void resetTransferState() {
		
		// For Data Transfer...
		m_strTimeOfUpdateInfoRx = DateUtils.formatToday("yyyy-MM-dd HH:mm:ss.SSS");  
		m_xferDataType = EzMentorLinkConstants.eXferDataTypes.IntroInfo;
		m_nNumXfersOfSameTypeExp = 1;
		m_nXferIndexOfSameType = 0;
		m_nFragIndexInXfer = 0;

		//Set the last access time
		setLastAccessTime();
	}
	
	// Constructor
	public EzDeviceContext() {
        super("", "", "", "", "", "","","", null);
	}
	public EzDeviceContext(String strAppCode) {
        // The app code goes in the second argument position; isEzSchoolMentor and
        // isMarketSchoolMentor later compare m_strAppCode against app code names.
        super("", strAppCode, "", "", "", "","","", null);
	}

	public EzDeviceContext(EzMentorLinkPackageClasses.DeviceInfo xmlDeviceInfo) {
        super(xmlDeviceInfo);
        this.resetTransferState();
	}
    
	public void addActualXferOnAirToList(String strXferOnAir) {
		this.m_alstrListOfActualXfersOnAir.add(strXferOnAir);
	}
	
	public void clearListOfActualXfersOnAir() {
		this.m_alstrListOfActualXfersOnAir = new ArrayList<String>();
	}
	
	public int getCurIndexOfFragsInPkg() {
		return this.m_nFragIndexInXfer;
	}

	public int getCurIndexOfPkgInDataType() {
		return this.m_nXferIndexOfSameType;
	}

	public int getDeviceConfig() {
		return this.m_nDeviceConfigFlags;
	}

	public Float getDeviceGpsAccuracy() {
		return m_fGpsAccuracy;
	}

	public Double getDeviceGpsAltitude() {
		return m_lfGpsAltitude;
	}
	
	public Double getDeviceGpsLatitude() {
		return m_lfGpsLatitude;
	}

	public Double getDeviceGpsLongitude() {
		return m_lfGpsLongitude;
	}

	public int getDeviceIndex() {
		return m_nDeviceIndex;
	}
	
	public ArrayList<EzMentorLinkPackageClasses.UserInfoForXfer> getEditedUserDetails(){
		return m_alUserDetails;
	}
	
	public EzFtpHelper getEzFtpHelper() {
		return m_deviceEzFtpHelper;
	}
	
	public int getEzMirrorUserId() {
		return this.m_nEzMirrorUserId;
	}
	
	/**
	 * Either peeks at or consumes the next assigned code. With a two-entry list,
	 * getIcSyCode(false) returns entry 0 and leaves the cursor alone. Two calls with true return
	 * entries 0 and then 1. Every later call returns null, because the cursor then equals the
	 * size.
	 */
	public String getIcSyCode(boolean bIncrementFlag) {
		
		String strIcSyCode;
		
		if (this.m_nIcSyListIndex < this.m_alstrAssignedIcSyList.size()) {
			strIcSyCode = this.m_alstrAssignedIcSyList.get(this.m_nIcSyListIndex);
			if (bIncrementFlag) {
				this.m_nIcSyListIndex++;
			}
		} else {
			strIcSyCode = null;
		}
		
		return strIcSyCode;
	}
	
	public String getInfoCategoryCode() {
		return this.m_strInfoCategoryCode;
	}

	public long getLastAccessTime() {
		return m_lnLastAccessTime;
	}

	public ArrayList<String> getListOfActualXfersOnAir() {
		return this.m_alstrListOfActualXfersOnAir;
	}

	public String getPrevDevUserDbFileForIndex() {
		return m_strPrevDevUserDbFileForIndex;
	}
		
	/**
	 * Returns the package at nIndex and records it as current. Returns null, leaving the recorded
	 * index unchanged, when no list is set or when nIndex is at or past the list's size; for a
	 * list of 3, nIndex 3 gives null.
	 */
	public ArrayList<String[]> getProgressReportReqPackage(int nIndex) {
		
		ArrayList<String[]> alstrProgressReportRequest = null;
		
		if (
				(this.m_alstrProgressReportRequestList != null) &&
				(nIndex < this.m_alstrProgressReportRequestList.size())
			) {
			this.m_nProgressReportReqIndex = nIndex;
			alstrProgressReportRequest = this.m_alstrProgressReportRequestList.get(m_nProgressReportReqIndex);
		}
		
		return alstrProgressReportRequest;
	}

	public String getReplaceDeviceId()
	{
		return m_strReplaceDeviceId;
	}

	public String getSchoolId() {
		return m_strSchoolId;
	}

	public String getSchoolIdRxdFromDevice() {
		return m_strSchoolIdFromDevice;
	}

	public String getSchoolName() {
		return m_strSchoolName;
	}

	public int getSchoolPrivileges() {
		return this.m_nSchoolPrivileges;
	}
	
	public ArrayList<String> getStandardCodesSupported() {
		return m_alstrStandardCodesSupported;
	}
	
	public ArrayList<String> getStdDateOfUpdate() { 
		return m_alstrStdDateOfUpdate;
	}
	
	public String getSyllabusCode() {
		return this.m_strSyllabusCode;
	}
	
	public String getTimeOfUpdateInfoRx() {
		return m_strTimeOfUpdateInfoRx;
	}
	
	public int getTotalNumPkgsInDataType() {
		return this.m_nNumXfersOfSameTypeExp;
	}

	public String getXferDataSubTypes() {
		return m_strXferDataSubTypes;
	}

	public EzMentorLinkConstants.eXferDataTypes getXferDataType() {
		return m_xferDataType;
	}

	public File[] getXferFileList() {
		return m_xferFileList;
	}
	
	/**
	 * Fills the inherited fields from the given DeviceInfo and then restarts the transfer state.
	 * This lets one context object be reused for a new session without being built again.
	 */
	public void initDeviceContext(EzMentorLinkPackageClasses.DeviceInfo xmlDeviceInfo) {
        super.initDeviceInfo(xmlDeviceInfo);
        this.resetTransferState();
	}
    
	public boolean isDeviceAlreadyUptodate() {
		return this.m_bEzDeviceAlreadyUptodate;
	}
	
	public boolean isDeviceAppVerIncompatible() {
		return m_bDeviceAppVerIncompatible;
	}
	
	public boolean isDeviceContextInitialized() {
		return this.m_bDeviceContextInitialized;
	}
	
	public boolean isDeviceUnknown() {
		return this.m_bDeviceUnknown;
	}

	public boolean isEzChallengeRewardStatusCheck() {
		return this.m_bEzChallengeRewardStatusCheck;
	}		

	public boolean isEzChallengeSendScores() {
		return this.m_bEzChallengeSendScores;
	}		

	public boolean isEzMirrorUserUpdateRequested() {
		return this.m_bEzMirrorUserUpdateRequested;
	}		

	public boolean isEzSchoolDevice() {
		return this.m_bEzSchoolDevice;
	}
	
	public boolean isEzSchoolMentor() {
		// Calls equals on the inherited m_strAppCode, so the app code must not be null when this
		// runs. It is true only for a school device whose app code is the EzMentor name.
		return this.m_bEzSchoolDevice && this.m_strAppCode.equals(EzAppsCommonConstants.eEzAppCodes.EzMentor.name());
	}
	
	public boolean isFreshAssignedEzTab() {
		return m_bFreshAssignedEzTab;
	}

	/**
	 * Any device not flagged as a school device counts here, including the default state, because
	 * m_bEzSchoolDevice starts false.
	 */
	public boolean isMarketSchoolDevice() {
		return (! this.isEzSchoolDevice());
	}

	public boolean isMarketSchoolMentor() {
		// Works like isEzSchoolMentor but with the school flag inverted and compared against the
		// EzMentorScsKka name, so at most one of the two can be true for one object.
		return (! this.isEzSchoolDevice()) && this.m_strAppCode.equals(EzAppsCommonConstants.eEzAppCodes.EzMentorScsKka.name());
	}
	
	public boolean isNewDeviceIdAllotted() {
		return this.m_bNewDeviceIdAllotted;
	}

	public boolean isNewDeviceIndexAllotted() {
		return this.m_bNewDeviceIndexAllotted;
	}

	public boolean isNewEzTabWithNoData() {
		return m_bNewEzTabWithNoData;
	}

	public boolean isReplaceDeviceIdAvailable()
	{
		return (this.m_strReplaceDeviceId != null);
	}

	public boolean isReqDevProgressReportsUplink() {
		return m_bReqDevProgressReportsUplink;
	}
	
	public boolean isSessionComplete() {
		return this.m_bSessionComplete;
	}

	public boolean isSessionSuccessful() {
		return this.m_bSessionSuccessful;
	}

	public boolean isSkipXfer(int nXferBitMask) {
		// The argument is a bit position, not a mask. With flags 5 (binary 101), position 2 gives
		// 4 & 5 = 4, which is true, and position 1 gives 2 & 5 = 0, which is false. Java uses only
		// the low five bits of the shift count, so position 33 tests the same bit as position 1.
		return ((1<<nXferBitMask) & this.m_nXferSkipFlags) != 0;
	}

	/**
	 * True when either mentor check passes, so it needs a non-null app code just as they do.
	 */
	public boolean isTargetEzMentor() {
		return this.isEzSchoolMentor() || this.isMarketSchoolMentor();
	}
	
	public void setAssignedIcSyList(ArrayList<String> alstrAssignedIcSyList) {
		
		//Store the list
		this.m_alstrAssignedIcSyList = alstrAssignedIcSyList;

	    //Reset the index of the list
	    this.m_nIcSyListIndex = 0;
	}
	
	/**
	 * Stores both codes and then makes a one-entry IcSy list from their concatenation, for example
	 * "A1" and "B2" become "A1B2". The cursor restarts, so the next getIcSyCode call returns that
	 * combined code.
	 */
	public void setContentParams(String strInfoCategoryCode, String strSyllabusCode) {
		
		this.m_strInfoCategoryCode = strInfoCategoryCode;
		this.m_strSyllabusCode = strSyllabusCode;
		
		// Form the array list
		ArrayList<String> alstrIcSyCode = new ArrayList<String>();
		alstrIcSyCode.add(m_strInfoCategoryCode + m_strSyllabusCode);
		
		this.setAssignedIcSyList(alstrIcSyCode);
	}
	
	public void setCurIndexOfFragsInPkg(int nFragIndex) {
		this.m_nFragIndexInXfer = nFragIndex;
	}
	
	public void setCurIndexOfPkgInDataType(int nCurIndexOfPkgs) {
		this.m_nXferIndexOfSameType = nCurIndexOfPkgs;
	}
	
	public void setDeviceAlreadyUptodate(boolean bValue) {
		this.m_bEzDeviceAlreadyUptodate = bValue;
	}

	public void setDeviceAppVerIncompatible(boolean bValue) {
		m_bDeviceAppVerIncompatible = bValue;
	}

	public void setDeviceConfig(int nDeviceConfigFlags) {
		this.m_nDeviceConfigFlags = nDeviceConfigFlags;
	}
	
	public void setDeviceContextInitialized(boolean bFlag) {
		this.m_bDeviceContextInitialized = bFlag;
	}

	public void setDeviceIndex(int nDeviceIndex) {
		this.m_nDeviceIndex = nDeviceIndex;
	}
	
	/**
	 * Stores the four values exactly as given; the parameters are boxed types, so a null passes
	 * straight through to the getters.
	 */
	public void setDeviceLocationDetails(Double lfGpsLatitude, Double lfGpsLongitude, Double lfGpsAltitude, Float fGpsAccuracy) {
		//Store the fields
		this.m_lfGpsLatitude = lfGpsLatitude;
		this.m_lfGpsLongitude = lfGpsLongitude;
		this.m_lfGpsAltitude = lfGpsAltitude;
		this.m_fGpsAccuracy = fGpsAccuracy;
	}
	
	public void setDeviceUnknown(boolean bValue) {
		this.m_bDeviceUnknown = bValue;
	}
	
	public void setEditedUserDetails(ArrayList<EzMentorLinkPackageClasses.UserInfoForXfer> alUserDetails){
		this.m_alUserDetails = alUserDetails;
	}
	
	public void setEzChallengeRewardStatusCheck(boolean bFlag) {
		this.m_bEzChallengeRewardStatusCheck = bFlag;
	}		
	
	public void setEzChallengeSendScores(boolean bFlag) {
		this.m_bEzChallengeSendScores = bFlag;
	}		

	public void setEzFtpHelper(EzFtpHelper ezFtpHelper) {
		this.m_deviceEzFtpHelper = ezFtpHelper;
	}

	public void setEzMirrorUserId(int nEzMirrorUserId) {
		this.m_nEzMirrorUserId = nEzMirrorUserId;
	}		

	public void setEzMirrorUserUpdateRequested(boolean bFlag) {
		this.m_bEzMirrorUserUpdateRequested = bFlag;
	}		

	public void setEzSchoolDevice(boolean bIsEzSchoolDevice) {
		this.m_bEzSchoolDevice = bIsEzSchoolDevice;
	}
	
	public void setFreshAssignedEzTab(boolean bFlag) {
		this.m_bFreshAssignedEzTab = bFlag;
	}

	/**
	 * Records the current wall-clock time in epoch milliseconds.
	 */
	public void setLastAccessTime() {
		// Get current time stamp
		Date currentDate = new Date();
		
		// Get time in millis
		this.m_lnLastAccessTime = currentDate.getTime();
	}
	
	public void setNewDeviceIdAllotted(boolean bValue) {
		this.m_bNewDeviceIdAllotted = bValue;
	}

	public void setNewDeviceIndexAllotted(boolean bValue) {
		this.m_bNewDeviceIndexAllotted = bValue;
	}

	public void setNewEzTabWithNoData(boolean bFlag) {
		this.m_bNewEzTabWithNoData = bFlag;
	}

	public void setPrevDevUserDbFileForIndex(
			String strPrevDevUserDbFileForIndex) {
		this.m_strPrevDevUserDbFileForIndex = strPrevDevUserDbFileForIndex;
	}
	
	/**
	 * The outer list holds one entry per package. Replacing it restarts the recorded index at 0,
	 * but getProgressReportReqPackage still picks each package by the index it is given.
	 */
	public void setProgressReportReqPackages(ArrayList<ArrayList<String[]>> alstrProgressReportReqList) {
		
		this.m_alstrProgressReportRequestList = alstrProgressReportReqList;
		this.m_nProgressReportReqIndex = 0;
	}
	
	public void setReplaceDeviceId(String strReplaceDeviceId)
	{
		m_strReplaceDeviceId = strReplaceDeviceId;
	}

	public void setReqDevProgressReportsUplink(
				boolean bReqDevProgressReportsUplink
			) {
		m_bReqDevProgressReportsUplink = bReqDevProgressReportsUplink;
	}
	
	public void setSchoolId(String strSchoolId) {
		this.m_strSchoolId = strSchoolId;
	}

	public void setSchoolIdRxdFromDevice(String strSchoolId) {
		this.m_strSchoolIdFromDevice = strSchoolId;
	}

	public void setSchoolName(String strSchoolName) {
		this.m_strSchoolName = strSchoolName;
	}

	/**
	 * Stores the given value unchanged as the privileges field that getSchoolPrivileges returns.
	 */
	public void setSchoolPrivileges(int nSchoolGrade) {
		this.m_nSchoolPrivileges = nSchoolGrade;
	}

	/**
	 * Always marks the session as finished; the argument only records whether it succeeded. A
	 * completed session can therefore still show isSessionSuccessful as false.
	 */
	public void setSessionComplete(boolean bSessionSuccess) {
		this.m_bSessionComplete = true;
		m_bSessionSuccessful = bSessionSuccess;
	}

	public void setStandardCodesSupported(ArrayList<String> alstrStdCodes) {
		this.m_alstrStandardCodesSupported = alstrStdCodes;
	}
	
	public void setStdDateOfUpdate(ArrayList<String> alstrStdDateOfUpdate) {
		this.m_alstrStdDateOfUpdate = alstrStdDateOfUpdate;
	}
	
	public void setTotalNumPkgsInDataType(int nNumXferFilePkgs) {
		this.m_nNumXfersOfSameTypeExp = nNumXferFilePkgs;
	}
	
	public void setXferDataSubTypes(String strXferDataSubTypes) {
		this.m_strXferDataSubTypes = strXferDataSubTypes;
	}
	
	public void setXferDataType(EzMentorLinkConstants.eXferDataTypes xferDataType) {
		this.m_xferDataType = xferDataType;
	}
	
	public void setXferFileList(File[] xferFileList) {
		this.m_xferFileList = xferFileList;
	}
	
	/**
	 * Replaces the whole bit set rather than adding to it. It then logs the inherited device id
	 * with the new value, so each change of skip flags can be traced per device.
	 */
	public void setXferSkipFlags(int nSkipFlag) {
		this.m_nXferSkipFlags = nSkipFlag;
		eTutorCommonDebugUnit.logMessage(eClassName, "setXferSkipFlags", "Device Id = " + this.m_strDeviceId 
																					+ " :: Setting xferSkipFlag = " + this.m_nXferSkipFlags);
	}	
}
