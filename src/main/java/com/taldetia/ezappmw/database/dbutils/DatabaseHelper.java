package com.taldetia.ezappmw.database.dbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.crypto.CryptoManager;

import com.taldetia.eTutor.common.database.dbutils.CsvLoader;
import com.taldetia.eTutor.common.utils.FileManagerUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.ezappmw.util.EzAppMwDebugUnit;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

import org.apache.commons.io.FilenameUtils;

/**
 * Base database utility functions which interface with the SqlLite database
 */
public class DatabaseHelper implements CsvLoader.RowHandler {
  // For debug - class-level debugging option
  private static final EzAppMwDebugUnit.eDebugOptionInClass debugOption = EzAppMwDebugUnit.eDebugOptionInClass.DatabaseHelperBase;

  // Key for the encrypted database
  protected String encryptionKey = null;

  // Context the helper was created with
  protected Context context = null;

  protected SQLiteDatabase database = null;

  public DatabaseHelper(Context context, eTutorCommonConstants.eTutorDataType eDatabaseType) {

    try {
      this.context = context;

      // Load the SQLCipher native libraries before accessing the database
      SQLiteDatabase.loadLibs(context);
      encryptionKey = CryptoManager.placeholderText(eDatabaseType);

    } catch (Exception e) {
      EzAppMwDebugUnit.logWithException(debugOption, "DatabaseHelperBase", e.getMessage(), e);
    }

  }

  /**
   * Return names of tables
   */
  static synchronized public ArrayList<String> getTableNames(SQLiteDatabase db, String schemaName) {

    ArrayList<String> myArrTables = new ArrayList<String>();

    // If no schema, leave blank
    String schemaPrefix = "";
    if (schemaName != null) {
      schemaPrefix = schemaName + ".";
    }

    String sql = "SELECT name FROM " + schemaPrefix + "sqlite_master WHERE type='table'";
    Cursor cursor = db.rawQuery(sql, null);

    while (cursor.moveToNext()) {
      myArrTables.add(cursor.getString(cursor.getColumnIndex("name")));
    }
    cursor.close();

    return myArrTables;
  }


  /*  This function checks if the projection map names for the columns in a table are correct with real database table.
   * It first obtains the table information from the datbase.
   * Then verifies with the projectionMap associated with the table Uri provided.
   * @return true if the table has passed validation, false otherwise
   */
  synchronized public boolean sanityCheckTable(Uri dbTableUri) {
    net.sqlcipher.Cursor tableInfoCursor = null;
    boolean fSanityCheckCompleted = false;
    try {

      // Get table info
      tableInfoCursor = getTableInfo(dbTableUri);
      // if we have a cursor check the the column names with the projection Map. Throw an exception if failed
      DbTableSqlUtils.checkProjectionMap(dbTableUri, getProjectionMap(dbTableUri), tableInfoCursor);

      fSanityCheckCompleted = true;
      EzAppMwDebugUnit.log(debugOption, "SanityCheckDbTable", "Sanity check is complete for table " + dbTableUri);

    } catch (Exception e) {
      EzAppMwDebugUnit.logWithException(debugOption, "SanityCheckDbTable", dbTableUri + " ::::" + e.getMessage(), e);

    } finally {

      if (tableInfoCursor != null) {

        tableInfoCursor.close();
      }

    }
    return fSanityCheckCompleted;
  }

  @Override
  synchronized public boolean handleRow(String tableName, String columns, String values) {
    boolean isRowInserted = false;
    try {
      String sql = "INSERT INTO " + tableName + " (" + columns + ") VALUES (" + values + ")";
      database.execSQL(sql);
      isRowInserted = true;
    } catch (Exception e) {
      EzAppMwDebugUnit.logWithException(debugOption, "insertDbTableEntry", e.getMessage(), e);
    }
    return isRowInserted;
  }

  /**
   * Add (insert) entry to a database table specified by uri.
   */
  protected synchronized long addEntry(Uri uri, ContentValues values, String entryName) {

    return addEntryLogged(uri, values, entryName, true);
  }

  protected synchronized long addEntryLogged(Uri uri, ContentValues values, String entryName, boolean isLogged) {

    // Add / insert entry to table
    long newId = insertRow(uri, values);
    if (newId < 0) {
      throw new IllegalArgumentException("Database Error: Adding entry to " + uri + " with values " + values.valueSet() + "failed");
    } else {
      String detail = (isLogged == false) ? entryName : entryName + " " + values.valueSet();
      EzAppMwDebugUnit.log(debugOption, "addEntryToDbTable", detail + " to " + uri);
    }
    return newId;
  }

  /**
   * Deletes rows from a database table by uri specification.
   */
  synchronized protected int deleteRows(Uri uri, String selection, String[] selectionArgs) {

    int rowsDeleted = 0;
    try {
      String table = uri.getLastPathSegment();

      // Need to remove all relevant rows
      rowsDeleted = database.delete(table, selection, selectionArgs);

    } catch (Exception e) {
      EzAppMwDebugUnit.logWithException(debugOption, "dbDelete", e.getMessage(), e);
    }
    return rowsDeleted;
  }

  /**
   * Inserts a row into a database table by uri specification.
   */
  synchronized protected long insertRow(Uri uri, ContentValues values) {

    long newId = -1L;
    try {
      String table = uri.getLastPathSegment();
      newId = database.insert(table, null, new ContentValues(values));

    } catch (Exception e) {
      EzAppMwDebugUnit.logWithException(debugOption, "dbInsert", e.getMessage(), e);
    }
    return newId;
  }

  /**
   * Query a database table by uri specification.
   */
  synchronized protected net.sqlcipher.Cursor queryRows(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

    return queryRowsLimited(uri, projection, selection, selectionArgs, sortOrder, null);
  }

  /**
   * Query a limited number of entries of a database table by uri specification.
   */
  synchronized protected net.sqlcipher.Cursor queryRowsLimited(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
                                                 String limit) {

    // Non-distinct query without grouping
    return queryRowsDistinct(false, uri, projection, selection, selectionArgs, null, sortOrder, limit);
  }

  /**
   * Query a distinct set of database table entries.
   */
  synchronized protected net.sqlcipher.Cursor queryRowsDistinct(boolean isDistinct, Uri uri, String[] projection, String selection, String[] selectionArgs, String groupBy, String sortOrder, String limit) {

    net.sqlcipher.Cursor cursor;

    HashMap<String, String> projectionMap = getProjectionMap(uri);

    String table = uri.getLastPathSegment();

    SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
    queryBuilder.setTables(table);
    queryBuilder.setProjectionMap(projectionMap);
    queryBuilder.setDistinct(isDistinct);

    cursor = queryBuilder.query(database, projection, selection, selectionArgs, groupBy, null, sortOrder, limit);
    return cursor;
  }

  /**
   * Updates a set of entries in a database table by uri specification.
   */
  synchronized protected int updateRows(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      int rowsUpdated = 0;
      try {
        String table = uri.getLastPathSegment();
        rowsUpdated = database.update(table, values, selection, selectionArgs);

        if (rowsUpdated <= 0) {
          EzAppMwDebugUnit.log(debugOption, "dbUpdate", uri.getLastPathSegment() + ": Failed to insert / update row with values " + values.valueSet());
        }

      } catch (Exception e) {
        EzAppMwDebugUnit.logWithException(debugOption, "dbUpdate", e.getMessage(), e);
     }

      return rowsUpdated;
  }

  synchronized public boolean doesTableExist(String schemaName, String dbTableName) {

    boolean isTableFound = false;
    // If no schema, leave blank
    String schemaPrefix = "";
    if (schemaName != null) {
      schemaPrefix = schemaName + ".";
    }

    try {

      String sql = "SELECT name FROM " + schemaPrefix + "sqlite_master WHERE type='table' AND name=?;";
      Cursor tableCursor = database.rawQuery(sql, new String[] {dbTableName});
      try {
        isTableFound = tableCursor.moveToNext();
      } finally {
        tableCursor.close();
      }

    } catch (Exception e) {
      EzAppMwDebugUnit.logWithException(debugOption, "doesTableExist", e.getMessage(), e);
    }
    return isTableFound;
  }

  /**
   * Drops the given table if it exists.
   */
  synchronized public void dropTable(String tableName) {

    // Need to delete existing table
    String sql = "DROP TABLE IF EXISTS '" + tableName + "'";
    database.execSQL(sql);
  }

  public void exportDatabase(String filePath) {

    EzAppMwDebugUnit.logForced(debugOption, "exportDatabase", "started", true);

    String fileName = FilenameUtils.getName(filePath);

    // Delete old file
    FileManagerUtils.deleteFile(filePath);

    // Attach temporary database
    String queryFormatString = "ATTACH DATABASE ? AS " + fileName + " KEY ? ";
    database.execSQL(queryFormatString, new String[] {filePath, ""});

    // Copy database contents
    database.rawExecSQL("SELECT sqlcipher_export('" + fileName + "')");

    // Detach temporary database
    database.execSQL("DETACH DATABASE " + fileName);

    EzAppMwDebugUnit.logForced(debugOption, "exportDatabase", "completed", true);
  }

  synchronized public ArrayList<String[]> getAllRows(final String tableName, final String orderByColumn) {

    final ArrayList<String[]> values = new ArrayList<String[]>();
    Cursor cursor = null;

    try {
      cursor = queryTable(tableName, orderByColumn);
      int count = cursor.getColumnCount();

      // Extract string values
      while (cursor.moveToNext()) {
        String[] textValues = new String[count];
        for (int i = 0; i < count; ++i) {
          String textValue;
          try {
            textValue = cursor.getString(i);
          } catch (Exception e) {
            textValue = "** Unable to convert. Blob? **";
          }
          textValues[i] = textValue;
        }
        values.add(textValues);
      }


    } catch (Exception e) {
      EzAppMwDebugUnit.logWithException(debugOption, "getAllRows", e.getMessage(), e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return values;
  }

  /**
   * Get the cursor on the database connection, for the table name given.
   */
  synchronized public net.sqlcipher.Cursor queryTable(String tableName, String orderByColumn) {

    net.sqlcipher.Cursor tableCursor = queryTablePage(tableName, orderByColumn, -1, -1, null);
    return tableCursor;

  }

  /**
   * Get the cursor on the table name given.
   *
   * @param orderBy - can be null to have no sorting order, otherwise the column names to order by
   * @param limit   - -1 for no limit
   * @param offset  - -1 for no offset
   * @param where   - to specify filter if necessary. can be null
   */
  synchronized public net.sqlcipher.Cursor queryTablePage(String tableName, String orderBy, int limit, int offset, String where) {

    String sql = "SELECT * FROM " + tableName;
    if (where != null) {
      sql += " WHERE " + where;
    }
    if (orderBy != null) {
      sql += " ORDER BY " + orderBy;
    }
    if (limit > 0) {
      sql += " LIMIT " + limit;
    }
    if (offset > 0) {
      sql += " OFFSET " + offset;
    }
    net.sqlcipher.Cursor tableCursor = database.rawQuery(sql, null);
    return tableCursor;

  }

  /**
   * Returns value of the column name from database for the first row fetched.
   */
  public String getColumnValue(String tableName, String columnName, String whereClause) {

    String value = null;
    Cursor cursor = null;

    try {

      // Get the uri for this table
      Uri tableUri = getTableUri(tableName);
      String COLS[] = {columnName};

      cursor = queryRows(tableUri, COLS, whereClause, null, null);
      if (cursor.moveToNext()) {
        value = cursor.getString(cursor.getColumnIndex(columnName));
      }
    } catch (Exception e) {
      EzAppMwDebugUnit.logWithException(debugOption, "getColValue", e.getMessage(), e);
    } finally {

      if (cursor != null) {

        cursor.close();
      }

    }
    return value;
  }

  /**
   * Get column names for the specified table or null if not found
   */
  synchronized public String[] getColumnNames(String tableName) {

    String[] columnNames = null;
    Cursor cursor = null;
    try {

      cursor = getTableInfo(getTableUri(tableName));

      // Extract column names
      columnNames = new String[cursor.getCount()];
      int i = 0;
      while (cursor.moveToNext()) {
        columnNames[i++] = cursor.getString(1);
      }

    } catch (Exception e) {
      EzAppMwDebugUnit.logWithException(debugOption, "getColumnNames", e.getMessage(), e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return columnNames;
  }

  /**
   * Get the table content specification.
   */
  synchronized public net.sqlcipher.Cursor getTableInfo(Uri tableUri) {

    String table = tableUri.getLastPathSegment();
    String sql = "PRAGMA table_info (" + table + ")";
    net.sqlcipher.Cursor cursor = database.rawQuery(sql, null);
    return cursor;
  }

  protected synchronized int getRowCount(String tableName, String where) {
    int rowCount = 0;
    Cursor cursor = null;
    try {
      String sql = "SELECT COUNT(*) FROM " + tableName;
      if (where != null && !where.isEmpty()) {
        sql += " WHERE " + where;
      }
      cursor = database.rawQuery(sql, null);
      cursor.moveToFirst();
      rowCount = cursor.getInt(0);
    } catch (Exception e) {
      EzAppMwDebugUnit.logWithException(debugOption, "getRowsCount", e.getMessage(), e);

    } finally {

      if (cursor != null) {
        cursor.close();
      }
    }

    return rowCount;
  }

  /**
   * Imports the content from plain text file that is in the format of
   * header describes the column names followed by the lines having the actual row data.
   *
   * @throws IOException
   */
  synchronized public int importFromStream(InputStream databaseStream, String tableName, boolean truncate)
    throws IOException {

    if (truncate) {
      // Delete table
      Uri tableUri = getTableUri(tableName);
      deleteRows(tableUri, null, null);
    }

    return CsvLoader.importCsvRows(databaseStream, tableName, this);
  }

  // imports database in plain text, setting version if non-zero
  public void importDatabase(String filePath, int dbVersion) {

    EzAppMwDebugUnit.logForced(debugOption, "importDatabase", "started", true);

    String fileName = FilenameUtils.getName(filePath);

    // Attach temporary database
    String queryFormatString = "ATTACH DATABASE ? AS " + fileName + " KEY ? ";
    database.execSQL(queryFormatString, new String[] {filePath, ""});

    // Merge database contents; the package brings its own android_metadata, which the open
    // created in main too and which would make the export fail
    database.execSQL("DROP TABLE IF EXISTS android_metadata");
    database.rawExecSQL("SELECT sqlcipher_export('main','"+ fileName + "')");

    // Detach temporary database
    database.execSQL("DETACH DATABASE " + fileName);

    // Set database version
    if (dbVersion != 0) database.setVersion(dbVersion);

    EzAppMwDebugUnit.logForced(debugOption, "importDatabase", "completed", true);
  }

  // exports or imports between encrypted and plain text according to srcPlainText,
  // using the key of the given dataType (if null then use current database encryption key instead)
  public void importExportDatabase(String srcFilePath, String dstFilePath, boolean srcPlainText, eTutorCommonConstants.eTutorDataType dataType) {

    String userHash = dataType != null ? CryptoManager.placeholderText(dataType) : encryptionKey;
    EzAppMwDebugUnit.log(debugOption, "importExportDatabase", "started");

    String srcFile = FilenameUtils.getName(srcFilePath);
    String dstFile = FilenameUtils.getName(dstFilePath);

    // Delete old file
    FileManagerUtils.deleteFile(dstFilePath);

    // Attach source database
    String queryFormatString = "ATTACH DATABASE ? AS " + srcFile + " KEY ? ";
    database.execSQL(queryFormatString, new String[] {srcFilePath, srcPlainText ? "" : userHash});

    // Attach destination database
    queryFormatString = "ATTACH DATABASE ? AS " + dstFile + " KEY ? ";
    database.execSQL(queryFormatString, new String[] {dstFilePath, srcPlainText ? userHash : ""});

    // Copy database contents
    database.rawExecSQL("SELECT sqlcipher_export('" + dstFile +"','" + srcFile + "')");

    // Detach databases
    database.execSQL("DETACH DATABASE " + srcFile);
    database.execSQL("DETACH DATABASE " + dstFile);

    EzAppMwDebugUnit.log(debugOption, "importExportDatabase", "completed");
  }

  protected synchronized void recreateTable(String tableName, String sql) {
    if (sql != null) {
      // Need to delete existing table
      dropTable(tableName);
      // Recreate default
      database.execSQL(sql);
    }
  }

  /**
   * Here to be overriden by the derived classes
   */
  public HashMap<String, String> getProjectionMap(Uri dbTableUri) {
    throw null;
  }

  /**
   * Here to be overriden by the derived classes
   */
  public Uri getTableUri(String tableName) {
    throw null;
  }
}
