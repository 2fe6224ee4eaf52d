package com.taldetia.eTutor.common.database.dbutils;

public enum DeviceDbTableConstants$eDeviceConfigItems {

        /**
         * PropKey is UNIQUE with REPLACE, so inserting an existing key replaces that row. A NULL
         * key or value aborts the statement.
         */
        PROP_KEY    ("PropKey", " VARCHAR (32) NOT NULL ON CONFLICT ABORT "
                                + " UNIQUE ON CONFLICT REPLACE "),
        PROP_VALUE  ("PropValue", " VARCHAR (1024) NOT NULL ON CONFLICT ABORT "),
        ;

        private String m_strTitle;
        private String m_strDbTableElemAttrib;

        // Constructor
        DeviceDbTableConstants$eDeviceConfigItems(String strTitle, String strDbTableAttrib) {
            m_strTitle             = strTitle;
            m_strDbTableElemAttrib = strDbTableAttrib;
        }

        // Non-default accessor functions
        public String getTitle() { return m_strTitle; }
        public String getDbTableElemAttrib() { return m_strDbTableElemAttrib; }
        public static String getDbTableAddlConditions() {
            return "";
        }
    }
