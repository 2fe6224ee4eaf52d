package com.taldetia.ezappmw.database.dbutils;

/**
 * Schema version of the user database (the version EzDatabaseOpenHelper opens it with): the export
 * names its file after it and the import sets it so that onUpgrade runs for older copies.
 */
public class DatabaseVersionInfo {
  private static final int VERSION = 9;

  public static int getVersion() {
    return VERSION;
  }
}
