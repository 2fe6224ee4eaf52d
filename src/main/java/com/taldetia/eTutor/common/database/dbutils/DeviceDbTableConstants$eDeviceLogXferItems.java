package com.taldetia.eTutor.common.database.dbutils;

public enum DeviceDbTableConstants$eDeviceLogXferItems {

        /**
         * LogXferId is assigned by SQLite. A second row with the same DateTime aborts, and every
         * column must be supplied. Result is BOOLEAN, which SQLite stores as an integer.
         */
        LOG_XFER_ID     ("LogXferId", " INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT"
                                    + " NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT "),
        DATE_TIME       ("DateTime", " DATETIME  NOT NULL ON CONFLICT ABORT "
                                    + " UNIQUE ON CONFLICT ABORT "),


        LOG_START_DATE  ("LogStartDate",  " DATETIME  NOT NULL ON CONFLICT ABORT "),
        RESULT          ("Result", " BOOLEAN NOT NULL ON CONFLICT ABORT "),

        ;


        private String m_strTitle;
        private String m_strDbTableElemAttrib;

        // Constructor
        DeviceDbTableConstants$eDeviceLogXferItems(String strTitle, String strDbTableAttrib) {
            m_strTitle             = strTitle;
            m_strDbTableElemAttrib = strDbTableAttrib;
        }

        // Non-default accessor functions
        public String getTitle() { return m_strTitle; }
        public String getDbTableElemAttrib() { return m_strDbTableElemAttrib; }
        public static String getDbTableAddlConditions() { return ""; }
    }
