/*
 * Defines the table names and the column lists of the device database tables as enums. Each column
 * constant carries its title and the SQLite column-constraint text, which the table classes join
 * into a CREATE TABLE statement. Each column enum has a static getDbTableAddlConditions for
 * table-wide constraints, and all four return an empty one. Column order in each statement follows
 * constant declaration order.
 */
package com.taldetia.eTutor.common.database.dbutils;

/** Holder of the nested DeviceDbTableConstants types. */
public class DeviceDbTableConstants
{
	/**
	 * The table classes use name() of these constants as the SQL table name, so renaming a
	 * constant renames its table.
	 */
	public enum DeviceDbTableNameList {
	        DeviceSubscriptionDbTable,
	        DeviceLocTrackDbTable,
	        DeviceUpdateDbTable,
	        DeviceLogXferDbTable,
	        ;
	    }

	public enum eDeviceConfigItems {

	        /**
	         * UNIQUE ON CONFLICT REPLACE makes an insert with an existing PropKey replace that row
	         * instead of failing, so each key holds at most one value.
	         */
	        PROP_KEY    ("PropKey", " VARCHAR (32) NOT NULL ON CONFLICT ABORT "
	                                + " UNIQUE ON CONFLICT REPLACE "),
	        PROP_VALUE  ("PropValue", " VARCHAR (1024) NOT NULL ON CONFLICT ABORT "),
	        ;

	        /**
	         * These fields are set only by the constructor. The attribute text starts with a space
	         * and is appended after the title and another space, which SQL accepts.
	         */
	        private String m_strTitle;
	        private String m_strDbTableElemAttrib;

	        // Constructor
	        eDeviceConfigItems(String strTitle, String strDbTableAttrib) {
	            m_strTitle             = strTitle;
	            m_strDbTableElemAttrib = strDbTableAttrib;
	        }

	        // Non-default accessor functions
	        public String getTitle() { return m_strTitle; }
	        public String getDbTableElemAttrib() { return m_strDbTableElemAttrib; }
	        /**
	         * Returns an empty string, which createTable treats as no extra table constraint.
	         */
	        public static String getDbTableAddlConditions() {
	            return "";
	        }
	    }

	public enum eDeviceLocTrackItems {

	        /**
	         * INTEGER PRIMARY KEY with AUTOINCREMENT lets the database assign increasing ids, so
	         * an insert can leave LocId out.
	         */
	        LOC_ID   ("LocId", " INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT"
	                                + " NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT "),
	        /**
	         * UNIQUE ON CONFLICT ABORT makes a second row with the same DateTime fail rather than
	         * replace the first.
	         */
	        DATE_TIME       ("DateTime", " DATETIME  NOT NULL ON CONFLICT ABORT "
	                                + " UNIQUE ON CONFLICT ABORT "),


	        GPS_LATITUDE    ("GpsLatitude",  " DOUBLE  NOT NULL ON CONFLICT ABORT "),
	        GPS_LONGITUDE   ("GpsLongitude", " DOUBLE  NOT NULL ON CONFLICT ABORT "),
	        /**
	         * Altitude, speed and accuracy have no NOT NULL, so a row may leave them empty, while
	         * latitude and longitude are required.
	         */
	        GPS_ALTITUDE    ("GpsAltitude",  " DOUBLE "),
	        GPS_SPEED       ("GpsSpeed", " FLOAT "),
	        GPS_ACCURACY    ("GpsAccuracy", " FLOAT "),
	        ;

	        private String m_strTitle;
	        private String m_strDbTableElemAttrib;

	        // Constructor
	        eDeviceLocTrackItems(String strTitle, String strDbTableAttrib) {
	            m_strTitle             = strTitle;
	            m_strDbTableElemAttrib = strDbTableAttrib;
	        }

	        // Non-default accessor functions
	        public String getTitle() { return m_strTitle; }
	        public String getDbTableElemAttrib() { return m_strDbTableElemAttrib; }
	        public static String getDbTableAddlConditions() { return ""; }
	    }

	public enum eDeviceLogXferItems {

	        LOG_XFER_ID     ("LogXferId", " INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT"
	                                    + " NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT "),
	        DATE_TIME       ("DateTime", " DATETIME  NOT NULL ON CONFLICT ABORT "
	                                    + " UNIQUE ON CONFLICT ABORT "),


	        /**
	         * Every non-key column here is NOT NULL with ABORT, so an insert missing LogStartDate
	         * or Result fails.
	         */
	        LOG_START_DATE  ("LogStartDate",  " DATETIME  NOT NULL ON CONFLICT ABORT "),
	        RESULT          ("Result", " BOOLEAN NOT NULL ON CONFLICT ABORT "),

	        ;


	        private String m_strTitle;
	        private String m_strDbTableElemAttrib;

	        // Constructor
	        eDeviceLogXferItems(String strTitle, String strDbTableAttrib) {
	            m_strTitle             = strTitle;
	            m_strDbTableElemAttrib = strDbTableAttrib;
	        }

	        // Non-default accessor functions
	        public String getTitle() { return m_strTitle; }
	        public String getDbTableElemAttrib() { return m_strDbTableElemAttrib; }
	        public static String getDbTableAddlConditions() { return ""; }
	    }

	/**
	 * Column list for the table named DeviceUpdateDbTable above. It follows the same id and
	 * DateTime pattern as the location and log-transfer tables.
	 */
	public enum eDeviceUpdateItems {

	        UPDATE_ID       ("UpdateId", " INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT"
	                                + " NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT "),
	        DATE_TIME       ("DateTime", " DATETIME  NOT NULL ON CONFLICT ABORT "
	                                + " UNIQUE ON CONFLICT ABORT "),


	        /**
	         * All six VARCHAR(32) columns and both BOOLEAN columns are required, and a missing
	         * value aborts the insert.
	         */
	        UPDATE_TYPE         ("UpdateType", " VARCHAR( 32 ) NOT NULL ON CONFLICT ABORT "),
	        PACKAGES_RECEIVED   ("PackagesReceived", " VARCHAR( 32 ) NOT NULL ON CONFLICT ABORT "),
	        FULL_UPDATE         ("FullUpdate", " BOOLEAN NOT NULL ON CONFLICT ABORT "),

	        APP_CODE            ("AppCode", " VARCHAR( 32 ) NOT NULL ON CONFLICT ABORT "),
	        FROM_VER            ("FromVer", " VARCHAR( 32 ) NOT NULL ON CONFLICT ABORT "),
	        TO_VER              ("ToVer", " VARCHAR( 32 ) NOT NULL ON CONFLICT ABORT "),

	        STD_UPDATED         ("StdUpdated", " VARCHAR( 32 ) NOT NULL ON CONFLICT ABORT "),
	        RESULT              ("Result", " BOOLEAN NOT NULL ON CONFLICT ABORT "),
	        ;

	        private String m_strTitle;
	        private String m_strDbTableElemAttrib;

	        // Constructor
	        eDeviceUpdateItems(String strTitle, String strDbTableAttrib) {
	            m_strTitle             = strTitle;
	            m_strDbTableElemAttrib = strDbTableAttrib;
	        }

	        // Non-default accessor functions
	        public String getTitle() { return m_strTitle; }
	        public String getDbTableElemAttrib() { return m_strDbTableElemAttrib; }
	        public static String getDbTableAddlConditions() { return ""; }
	    }
}
