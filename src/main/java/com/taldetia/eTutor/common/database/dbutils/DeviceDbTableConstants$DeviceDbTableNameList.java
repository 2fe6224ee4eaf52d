package com.taldetia.eTutor.common.database.dbutils;

/**
 * Device table names as bare constants; their name() and ordinal follow spelling and declaration
 * order.
 */
public enum DeviceDbTableConstants$DeviceDbTableNameList {
        DeviceSubscriptionDbTable,
        DeviceLocTrackDbTable,
        DeviceUpdateDbTable,
        DeviceLogXferDbTable,
        ;
    }
