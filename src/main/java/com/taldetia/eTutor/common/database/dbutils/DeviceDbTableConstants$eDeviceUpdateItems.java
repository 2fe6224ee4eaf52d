package com.taldetia.eTutor.common.database.dbutils;

public enum DeviceDbTableConstants$eDeviceUpdateItems {

        /**
         * Every column here is NOT NULL with ABORT, so an insert must supply all of them. SQLite
         * does not enforce the VARCHAR(32) length, so longer strings are stored in full.
         * FullUpdate and Result are BOOLEAN, stored as integers. DateTime must be unique.
         */
        UPDATE_ID       ("UpdateId", " INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT"
                                + " NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT "),
        DATE_TIME       ("DateTime", " DATETIME  NOT NULL ON CONFLICT ABORT "
                                + " UNIQUE ON CONFLICT ABORT "),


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
        DeviceDbTableConstants$eDeviceUpdateItems(String strTitle, String strDbTableAttrib) {
            m_strTitle             = strTitle;
            m_strDbTableElemAttrib = strDbTableAttrib;
        }

        // Non-default accessor functions
        public String getTitle() { return m_strTitle; }
        public String getDbTableElemAttrib() { return m_strDbTableElemAttrib; }
        public static String getDbTableAddlConditions() { return ""; }
    }
