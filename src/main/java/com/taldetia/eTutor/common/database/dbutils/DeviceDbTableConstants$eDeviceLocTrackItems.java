package com.taldetia.eTutor.common.database.dbutils;

public enum DeviceDbTableConstants$eDeviceLocTrackItems {

        /**
         * AUTOINCREMENT lets SQLite assign LocId without reusing earlier ids. DATE_TIME is UNIQUE
         * with ABORT, so a second fix with the same timestamp is rejected. Only latitude and
         * longitude are required; altitude, speed and accuracy may be NULL.
         */
        LOC_ID   ("LocId", " INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT"
                                + " NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT "),
        DATE_TIME       ("DateTime", " DATETIME  NOT NULL ON CONFLICT ABORT "
                                + " UNIQUE ON CONFLICT ABORT "),


        GPS_LATITUDE    ("GpsLatitude",  " DOUBLE  NOT NULL ON CONFLICT ABORT "),
        GPS_LONGITUDE   ("GpsLongitude", " DOUBLE  NOT NULL ON CONFLICT ABORT "),
        GPS_ALTITUDE    ("GpsAltitude",  " DOUBLE "),
        GPS_SPEED       ("GpsSpeed", " FLOAT "),
        GPS_ACCURACY    ("GpsAccuracy", " FLOAT "),
        ;

        private String m_strTitle;
        private String m_strDbTableElemAttrib;

        // Constructor
        DeviceDbTableConstants$eDeviceLocTrackItems(String strTitle, String strDbTableAttrib) {
            m_strTitle             = strTitle;
            m_strDbTableElemAttrib = strDbTableAttrib;
        }

        // Non-default accessor functions
        public String getTitle() { return m_strTitle; }
        public String getDbTableElemAttrib() { return m_strDbTableElemAttrib; }
        public static String getDbTableAddlConditions() { return ""; }
    }
