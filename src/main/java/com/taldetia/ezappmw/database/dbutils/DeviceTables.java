package com.taldetia.ezappmw.database.dbutils;

import app.device.db.DeviceLogXferDbTable;
import app.device.db.DeviceLocTrackDbTable;
import app.device.db.DeviceSubscriptionDbTable;
import app.device.db.DeviceUpdateDbTable;

import com.taldetia.ezappmw.util.EzAppMwDebugUnit;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Creates and lists the tables kept in the device database.
 */
public class DeviceTables {
  // For debug - class-level debugging option
  private static final EzAppMwDebugUnit.eDebugOptionInClass debugOption = EzAppMwDebugUnit.eDebugOptionInClass.CommonDeviceDbTableUtils;

  // static - global list of tables
  private static final HashMap<String, Object> tables = new HashMap<>();

  static {
    tables.put(DeviceSubscriptionDbTable.tableName, DeviceSubscriptionDbTable.getTitleMap());
    tables.put(DeviceLocTrackDbTable.tableName, DeviceLocTrackDbTable.getTitleMap());
    tables.put(DeviceUpdateDbTable.tableName, DeviceUpdateDbTable.getTitleMap());
    tables.put(DeviceLogXferDbTable.tableName, DeviceLogXferDbTable.getTitleMap());
  }

  /**
   * @return table names mapped to their title maps
   */
  public static HashMap<String, Object> getTables() {
    return tables;
  }

  /**
   * Create the list of tables in database.
   */
  public static void createTables(SQLiteDatabase db) {
    db.execSQL(DeviceSubscriptionDbTable.createTable());
    EzAppMwDebugUnit.log(debugOption, "onCreate", "Created DeviceSubscriptionDbTable table");
    db.execSQL(DeviceLocTrackDbTable.createTable());
    EzAppMwDebugUnit.log(debugOption, "onCreate", "Created DeviceLocTrackDbTable table");
    db.execSQL(DeviceUpdateDbTable.createTable());
    EzAppMwDebugUnit.log(debugOption, "onCreate", "Created DeviceUpdateDbTable table");
    db.execSQL(DeviceLogXferDbTable.createTable());
    EzAppMwDebugUnit.log(debugOption, "onCreate", "Created DeviceLogXferDbTable table");

  }


}
