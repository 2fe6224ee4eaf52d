package com.taldetia.weblib.ezMentorLinkProtocol;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class holds the packages which are sent by EzMentor over the EzLink link.
**/
public class EzMentorLinkPackageClasses {
	
	/** This is the information that is sent for the whole xfer. */
	public static class EzMentorXferPackage implements Serializable {
		/** Serialization: Changing this will invalidate the old data on server. */
		private static final long serialVersionUID = -7476803112891841544L;

		/** The actual data being sent over the link channel. */
		public Object	m_objXferContent = null;
		
		/** The type of data being sent over the link channel. */
		public String	m_strXferDataType	= null;
		/** Name of the file. */
		public String	m_strFilename		= null;
		
		/** Start date of the data being transferred. */
		public String	m_strStartDate = null;
		
		/** Some additional information provided by the sender about the payload data. */
		public Object	m_objAddlInfo = null;
		
		/** This is the number of xfers we expect of the same type. */ 
		public int		m_nNumXfersOfSameTypeExp = 1;
		
		/** Number of the xfer in the same type (which is usually 0 for the first chunk). */
		public int		m_nXferIndexOfSameType = 0;
		
		/** If the current chunk is sent in multiple fractions, this is the number of frags in the chunk. */
		public int		m_nNumFragsInXfer	= 1;
		
		/** If multiple fragments are sent, this variable denotes the serial number of the fragment. */
		public int		m_nFragIndexInXfer	= 0;
	}
	
	/** This class encodes one learner's all progress report data. */
	public static class LearnerProgressReport implements Serializable {
		/** Serialization: Changing this will invalidate the old data on server. */
		private static final long serialVersionUID = 1L;

		/** The IC-SY-St-ID, roll number of the student. */
		public int m_nIcSyStId;
		public int m_nRollNumber;

		/** This is the array list of all data. */
		public ArrayList<String[]> m_alProgressReportRecords;
	}
	
	/** This class is used to encode a file that needs to be transferred from client to server */
	public static class EzFtpAggregatedFile implements Serializable {
		/** Serialization: Changing this will invalidate the old data on server. */
		private static final long serialVersionUID = 1L;

		/** Filename of the file relative to the account's root dir. */		
		public String m_strRelPathFileName;

		/** File data */
		public byte[]	m_byteArrayFileContent;
		
		/** Constructor */
		public EzFtpAggregatedFile(String strRelPathFileName, byte[] byteArrayFileContent) {
			m_strRelPathFileName = strRelPathFileName;
			m_byteArrayFileContent = byteArrayFileContent;
		}
	}
	
	/** This will contain the information about the device from which the progress is sent */
	public static class DeviceInfo implements Serializable {
		
		/** Serialization: Changing this will invalidate the old data on server. */
		private static final long serialVersionUID = 225202254074950267L;
		
		/** This is the information about the device that sent that data. */
		protected String m_strDeviceId ;
		
		/** Get some information about the model, if possible */
		protected String m_strDeviceModel ;
		
		/** The APP's code */
		protected String m_strAppCode ;
		
		/** Expiry date for the user. */
		protected String m_strAppExpDate ;
	
		/** Current date in the EzMentor APP. */
		protected String m_strCurDate ;
		
		/** Update version. */
		protected String m_strUpdateVersion ;
		
		/** Date of last update. */
		protected String m_strDateOfUpdate ;
		
		/** Date of last report. */
		protected String m_strDateOfLastReport ;
		
		/** Add'l info about the device, just for reference. */
		protected ArrayList<String> m_alstrAddlInfo;

		/** Copy constructor */
		public DeviceInfo(DeviceInfo ddiSrc) {
			initDeviceInfo(ddiSrc);
		}

		/** Constructor */
		public DeviceInfo(String strCurDate, String strDeviceId, String strDeviceModel, String strAppCode, String strAppExpDate, String strUpdateVersion, String strDateOfUpdate, String strDateOfLastReport, ArrayList<String> alstrAddlInfo) {
			m_strDeviceId			= strDeviceId;
			m_strDeviceModel		= strDeviceModel;
			m_strAppCode			= strAppCode;
			m_strAppExpDate			= strAppExpDate;
			m_strCurDate			= strCurDate;
			m_strUpdateVersion		= strUpdateVersion;
			m_strDateOfUpdate		= strDateOfUpdate;
			m_strDateOfLastReport	= strDateOfLastReport;
			m_alstrAddlInfo			= alstrAddlInfo;
		}

		/** Convenience function */
		public void initDeviceInfo(DeviceInfo ddiSrc) {
			m_strDeviceId			= ddiSrc.m_strDeviceId;
			m_strDeviceModel		= ddiSrc.m_strDeviceModel;
			m_strAppExpDate			= ddiSrc.m_strAppExpDate;
			m_strAppCode			= ddiSrc.m_strAppCode;
			m_strCurDate			= ddiSrc.m_strCurDate;
			m_strUpdateVersion		= ddiSrc.m_strUpdateVersion;
			m_strDateOfUpdate		= ddiSrc.m_strDateOfUpdate;
			m_strDateOfLastReport	= ddiSrc.m_strDateOfLastReport;
			m_alstrAddlInfo			= ddiSrc.m_alstrAddlInfo;
		}

		/** Another convenience function */
		public void setDeviceId(String strDeviceId) {
			m_strDeviceId = strDeviceId;
		}
		
		/** @{ */
		/** Accessors */
		public String getDeviceId() {return m_strDeviceId;}
		public String getDeviceModel() {return m_strDeviceModel;}
		public String getAppExpDate() {return m_strAppExpDate;}
		public String getAppCode() {return m_strAppCode;}
		public String getCurDate() {return m_strCurDate;}
		public String getUpdateVersion() {return m_strUpdateVersion;}
		public String getDateOfUpdate() {return m_strDateOfUpdate;}
		public String getDateOfLastReport() {return m_strDateOfLastReport;}
		public ArrayList<String> getAddlInfo() {return m_alstrAddlInfo;}
		/** @}  */
	}
	
	/**
	 * The class is used for data transfer between EzMentor and the Taldetia console
	 * This same class must be maintained in both the APP and the console for serialization to work
	 */
	public static class UserInfoForXfer implements Serializable {
		
		/** Serialization: Changing this will invalidate the old data on server. */
		private static final long serialVersionUID = 1L;

		/** These will be exported */
		public String	m_strDateTimeAddition;
		
		public int		m_nIcSyStId;
		public int		m_nRollNumber;
		
		public String	m_strUserName;
		public String	m_strUserGender;
		public String	m_strUserType;
		public String	m_strUserId;
		
		public boolean	m_bEnabled;
		
		/** Constructor */
		public UserInfoForXfer(
				String strDateTimeAddition,
				int nIcSyStId,
				int nRollNumber,
				String strUserName,
				String strUserGender,
				String strUserType,
				String strUserId,
				boolean bEnabled ) {
			
				m_strDateTimeAddition = strDateTimeAddition;

				m_nIcSyStId = nIcSyStId;
				m_nRollNumber = nRollNumber;

				m_strUserName = strUserName;
				m_strUserGender = strUserGender;
				m_strUserType = strUserType;
				m_strUserId = strUserId;
				
				m_bEnabled = bEnabled;
		}
		
		/** Accessors. */
		public String getDateOfAddition() {
			return m_strDateTimeAddition;
		}
		
		public int getIcSyStId() {
			return m_nIcSyStId;
		}
		
		public int getRollNumber() {
			return m_nRollNumber;
		}
		
		public String getUserGender() {
			return m_strUserGender;
		}
		
		public String getUserId() {
			return m_strUserId;
		}
		
		public String getUserName() {
			return m_strUserName;
		}
		
		public String getUserType() {
			return m_strUserType;
		}
		
		/** Copy constructor */
		public UserInfoForXfer (UserInfoForXfer uifx) {
			m_strDateTimeAddition = uifx.m_strDateTimeAddition;
			
			m_nIcSyStId	= uifx.m_nIcSyStId;
			m_nRollNumber	= uifx.m_nRollNumber;
			
			m_strUserName = uifx.m_strUserName;
			m_strUserGender = uifx.m_strUserGender;
			m_strUserType = uifx.m_strUserType;
			m_strUserId = uifx.m_strUserId;
			
			m_bEnabled = uifx.m_bEnabled;
		}
	}
	
	/**
	 * This information will be sent as part of the payload in the link packet for students and logs.
	 */
	public static class EzLinkPacketPayloadForLogReq implements Serializable {
		
		/** Serialization: Changing this will invalidate the old data on server. */
		private static final long serialVersionUID = 1L;
		
		// Basic information
		public String m_strSchoolId;
		public int	  m_nDeviceIndex;
		
		// Type and sub type of the requested data.
		public String m_strXferDataType;
		public String m_strXferDataSubType;
		
		// This is the starting date from which the data is being requested.
		public String	m_strDataReqFromDate;
		
		/** Is this an EzPrism requested data. */
		public boolean m_bEzPrismData;
		
		/** Constructor */
		public EzLinkPacketPayloadForLogReq(String strSchoolId, int nDeviceIndex, String strXferDataType, String strXferDataSubType, String strDataReqFromDate, boolean bEzPrismData) {
			m_strSchoolId = strSchoolId;
			m_nDeviceIndex = nDeviceIndex;
			m_strXferDataType = strXferDataType;
			m_strXferDataSubType = strXferDataSubType;
			m_strDataReqFromDate = strDataReqFromDate;
			m_bEzPrismData		= bEzPrismData;
		}
	}
}

// End class related to EzMentorLinkProtocol
