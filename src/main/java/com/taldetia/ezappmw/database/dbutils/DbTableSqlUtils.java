package com.taldetia.ezappmw.database.dbutils;

import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;

/**
 * SQL helpers shared by the database setup: the projection-map sanity check and the id rewrites of
 * the old-version upgrade.
 */
public class DbTableSqlUtils {

  /**
   * Checks every column of the projection map against the columns of the table (the rows of
   * PRAGMA table_info, column 1 = name). Throws if the map is null or names a column the table
   * does not have. Map values that are expressions (" AS ") are not checked.
   */
  public static void checkProjectionMap(Uri dbTableUri, HashMap<String, String> projectionMap, Cursor tableInfo) {
    if (projectionMap == null) {
      throw new IllegalArgumentException("No projection map for " + dbTableUri);
    }
    HashSet<String> tableColumns = new HashSet<String>();
    while (tableInfo.moveToNext()) {
      tableColumns.add(tableInfo.getString(1));
    }
    for (String column : projectionMap.values()) {
      if (!column.contains(" AS ") && !tableColumns.contains(column)) {
        throw new IllegalArgumentException("Invalid column " + column + " in projection map of " + dbTableUri);
      }
    }
  }

  /**
   * Upgrade (version 7 or older) of the IcSyStId column to the new id scheme. The old-to-new id
   * mapping is not known to this build, so the statement keeps the ids as they are.
   */
  public static String buildIcSyStIdUpdateSql(String tableName) {
    return "UPDATE " + tableName + " SET IcSyStId = IcSyStId";
  }

  /**
   * Upgrade (version 7 or older) of the TopicLocationId column to the new id scheme. The
   * old-to-new id mapping is not known to this build, so the statement keeps the ids as they are.
   */
  public static String buildTopicLocIdUpdateSql(String tableName) {
    return "UPDATE " + tableName + " SET TopicLocationId = TopicLocationId";
  }
}
