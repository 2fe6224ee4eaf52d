package com.taldetia.ezappmw.database.dbutils;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.database.dbutils.DeviceDbTableConstants;
import com.taldetia.eTutor.common.utils.EzGamesUtils;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.taldetia.eTutor.common.database.dbutils.DeviceDbTableConstants.DeviceDbTableNameList;
import com.taldetia.eTutor.common.database.dbutils.DeviceDbTableConstants.eDeviceConfigItems;
import com.taldetia.eTutor.common.database.dbutils.DeviceDbTableConstants.eDeviceLocTrackItems;
import com.taldetia.eTutor.common.database.dbutils.DeviceDbTableConstants.eDeviceLogXferItems;
import com.taldetia.eTutor.common.database.dbutils.DeviceDbTableConstants.eDeviceUpdateItems;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.CriticalInfoAtEzTab;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzGamesScoreDetailsItems;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismUserDbTableNameList;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.UserAccountDetailsItems;
import com.taldetia.eTutor.common.utils.EzGamesUtils.eEzGamesType;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezappmw.util.EzAppMwDebugUnit;
import com.taldetia.ezappmw.util.EzGamesInterfaceUtils.EzGameScore;

import app.crypto.CryptoManager;
import app.device.db.DeviceSubscriptionDbTable;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.Cursor;

public class EzAppDatabaseHelper extends DatabaseHelper 
{
  private static final EzAppMwDebugUnit.eDebugOptionInClass debugOption2 = EzAppMwDebugUnit.eDebugOptionInClass.DatabaseHelperMw;
  
  /*
  * Flag that indicates whether the database helper is to be used readonly.
  */
  protected boolean readOnly = false;
  
  /**
  * Initialize a Database handler.
  * 
  * @param context Context to work with
  */
  public EzAppDatabaseHelper(Context context, eTutorCommonConstants.eTutorDataType dataType) 
  {
    super(context, dataType);
  } //- end constructor
  
  /**
  * Create an object of UserInfo with relevant user information.
  * @param cursor A Cursor object from which the data is to be read out
  * @return The UserInfo object with relevant info.
  */
  private synchronized UserInfo readUserInfo(Cursor cursor)
  {
    // The arguments must stay in the order of the UserInfo constructor parameters. The cursor must
    // already be on a row and must contain every column read here.
    UserInfo userInfo = new UserInfo(
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.DATE_TIME.getTitle())),
       cursor.getInt(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.ICSYST_ID.getTitle())),          
       cursor.getInt(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle())),
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.USER_NAME.getTitle())),
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.USER_GENDER.getTitle())),
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.USER_TYPE.getTitle())),
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.USER_ID.getTitle())),
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.PREFERRED_LOCALE.getTitle())),
       cursor.getInt(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.ENABLED.getTitle())) > 0, // Get the int from SQLite and convert numeric to boolean
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.SCHOOL_NAME.getTitle())),
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.VILLAGE.getTitle())),
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.TALUK.getTitle())),
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.DISTRICT.getTitle())),
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.STATE.getTitle())),
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.PIN_CODE.getTitle())),
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.MOBILE_NUMBER.getTitle())),
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.USER_ICON.getTitle())),
       cursor.getString(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.LAST_VISIT_ICSYST_SUBCHAPT_ID.getTitle())),
       cursor.getInt(cursor.getColumnIndex(EzPrismDbTableConstants.UserAccountDetailsItems.LAST_VISIT_TOPIC_ID.getTitle()))
    );
    return userInfo;
  } //- end method readUserInfo
    
  /**
  * Query all EzGameScore entries for the given game title and return a list of relevant info in them
  * 
  * @param strEzGameType
  * @param nIcSytId
  * @param nRollNumber
  * @param strEndDate Only the entry with date less than or equal to the supplied endDate is considered
  * @param columns
  * @param arrayKeys
  * @param arrayValues
  * @return An ArrayList<String> with relevant info taken for the columns. null if nothing is found.
  */
  private synchronized ArrayList<String> queryEzGameScoreItems(String strEzGameType, int nIcSytId, int nRollNumber, 
      String strEndDate, String[] columns, ArrayList<String> arrayKeys, ArrayList<String> arrayValues)
  {
    // Null when no row matches or when an exception is caught before the list is created.
    ArrayList<String> arrValues = null;
    Cursor cursor = null;
    try
    {
      // ICSYST_ID is always filtered, even when it is 0 or negative. The roll number filter
      // applies only for values >= 0, so a negative roll number matches every roll number.
      ArrayList<String> selectionArgs = new ArrayList<String>();
      
      // Filter for icSystId
      String selectionClause = EzPrismDbTableConstants.EzGamesScoreDetailsItems.ICSYST_ID.getTitle() + " = '" + nIcSytId + "'";
      // Filter for roll number
      if(nRollNumber >= 0)
        selectionClause += " AND " + EzPrismDbTableConstants.EzGamesScoreDetailsItems.ROLL_NUMBER.getTitle() + " = '" + nRollNumber + "'";
      // Filter for game type if specified
      if(strEzGameType != null)
      {
        selectionClause += " AND " + EzPrismDbTableConstants.EzGamesScoreDetailsItems.EZ_GAME_TYPE.getTitle() + " = ?";
        selectionArgs.add(strEzGameType);
      }
      
      //--- Apply the given filters
      // Default sort order: the latest entry first
      String outOrderBy = EzPrismDbTableConstants.EzGamesScoreDetailsItems.EZ_GAMES_SCORE_ID.getTitle() + " DESC ";
      // With an end date, the newest row on or before that date is returned. DATE_TIME is compared
      // and sorted as text, so the end date must use the same "yyyy-MM-dd" layout as the stored
      // rows for text order to match calendar order.
      if(strEndDate != null)
      {
        // We need the record with the latest date <= the supplied date.
        selectionClause += " AND " + EzPrismDbTableConstants.EzGamesScoreDetailsItems.DATE_TIME.getTitle() + " <= ?";
        selectionArgs.add(strEndDate);
        outOrderBy = EzPrismDbTableConstants.EzGamesScoreDetailsItems.DATE_TIME.getTitle() + " DESC ";
      }
      
      // Add filters (if present)
      for(int nIter = 0; arrayKeys != null && nIter < arrayKeys.size(); nIter++)
      {
        // Keys are put into the clause as column names exactly as given. arrayValues must have at
        // least as many entries as arrayKeys, because each value is read by its key's index.
        selectionClause += " AND " + arrayKeys.get(nIter) + "=?";
        selectionArgs.add(String.valueOf(arrayValues.get(nIter)));
      }
      
      // Limit "1": at most one row is read.
      cursor = queryRowsLimited(getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.EzGamesScoreDbTable.getTitle()),
          columns, selectionClause, (selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0])), outOrderBy, "1");
      //---
      if(cursor.moveToNext()) 
      {
        // An entry is found. Load all relevant info into out arrays
        arrValues = new ArrayList<String>();
        int nCursIdx, nIter;
        // With null columns, every EzGamesScoreDetailsItems column is read in the enum's
        // declaration order, so callers index the result by that order.
        if(columns == null)
        {
          for(EzPrismDbTableConstants.EzGamesScoreDetailsItems ezGame : EzPrismDbTableConstants.EzGamesScoreDetailsItems.values())
          {
            nCursIdx = cursor.getColumnIndex(ezGame.getTitle());
            String strCurData = cursor.getString(nCursIdx);
            arrValues.add(strCurData);
          } //- end for(each EzGames detail item)
        }
        else
        {
          for(nIter = 0; nIter < columns.length; nIter++)
          {
            nCursIdx = cursor.getColumnIndex(columns[nIter]);
            String strCurData = cursor.getString(nCursIdx);
            arrValues.add(strCurData);
          } //- end for(each column requested)
        }
      }
      //---
    } catch (Exception exp)
    {
      EzAppMwDebugUnit.logWithException(debugOption2, "getEzGameScoreItems", exp.getMessage(), exp);
    } finally
    {
      if(cursor != null)
        cursor.close();
    }
    return arrValues;
  } //- end method queryEzGameScoreItems

  /**
   * Generate a cursor over the successful update records, with filters selectively applied.
   * 
   * @param eUpdateType
   * @param strUpdatedStd
   * @param strLimits
   * @return
   */
  private synchronized Cursor queryUpdateRecords(EzAppRelatedUtils.eEzAppUpdateTypes eUpdateType, String strUpdatedStd, String strLimits)
  {
    // The caller owns the returned cursor and must close it. A null strLimits returns every
    // matching row, newest UPDATE_ID first.
    Cursor cursor = null;

    // Build the where clause.
    // Filter for result=SUCCESS
    String selectionClause = DeviceDbTableConstants.eDeviceUpdateItems.RESULT.getTitle()+ "= '1'";
    ArrayList<String> arrayKeys = new ArrayList<String>();
    
    if(eUpdateType != null)
    {
      // Filter for update type
      selectionClause += " AND " + DeviceDbTableConstants.eDeviceUpdateItems.UPDATE_TYPE.getTitle() + " LIKE ?";
      // LIKE with % on both sides is a substring match. A std of "5" also matches a stored "15" or
      // "5,6".
      arrayKeys.add("%" + eUpdateType.getUpdateType() + "%");
    }
    if(strUpdatedStd != null)
    {
      // Filter for updated std
      selectionClause += " AND " + DeviceDbTableConstants.eDeviceUpdateItems.STD_UPDATED.getTitle() + " LIKE ?";
      arrayKeys.add("%" + strUpdatedStd + "%");
    }
    //---
    // Order decending, from latest to earliest
    cursor =
        queryRowsLimited(getTableUri(DeviceDbTableConstants.DeviceDbTableNameList.DeviceUpdateDbTable.name()),
            null, selectionClause, (arrayKeys.isEmpty() ? null : arrayKeys.toArray(new String[1])), DeviceDbTableConstants.eDeviceUpdateItems.UPDATE_ID.getTitle() + " DESC", strLimits);

    //---
    return cursor;
  } //- end method queryUpdateRecords
  
  /**
   * Each filter is added only when its argument is positive or non-null. With no filter active the
   * selection is null and every row is returned. The caller must close the returned cursor.
   */
  private synchronized Cursor queryUserAccounts(int nIcSytId, int nRollNumber, eTutorCommonConstants.eDeviceUserType eUserType, boolean bEnabledOnly,
      String strOrderBy)
  {
    Cursor cursor = null;

    // Build the where clause.
    String selectionClause = "";
    // If asked for enabled users only
    if(bEnabledOnly)
    {
      // Filter for enabled users 
      //    If Enabled is 1, then ready for login.
      //    If Enabled is 0, then not ready for login.
      selectionClause += EzPrismDbTableConstants.UserAccountDetailsItems.ENABLED.getTitle()+ " = '1'";
    }
    
    if(nIcSytId > 0)
    {
      // Filter for iC Syst Id specified
      selectionClause += (selectionClause.isEmpty() ? "" : " AND ") + EzPrismDbTableConstants.UserAccountDetailsItems.ICSYST_ID.getTitle()+ " = '" + nIcSytId + "'";
    }
    
    if(nRollNumber > 0)
    {
      // Filter for RollNumber specified
      selectionClause += (selectionClause.isEmpty() ? "" : " AND ") + EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle()+ " = '" + nRollNumber + "'";
    }
    
    // If asked for a particular user type
    if(eUserType != null)
    {
      // Filter for user type specified
      selectionClause += (selectionClause.isEmpty() ? "" : " AND ") + EzPrismDbTableConstants.UserAccountDetailsItems.USER_TYPE.getTitle()+ " = '" + eUserType.name() + "'";
    }
        
    // Set the where clause parameters
    String[] selectionArgs = null;
    // Null - to give us back all columns
    String[] projection = null;

    // Order by String
    String sortOrder = strOrderBy;

    // Use the content uri to retrieve data
    cursor =
        queryRows(getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.UserAccountsDbTable
            .getTitle()), projection, (selectionClause.isEmpty() ? null : selectionClause), selectionArgs,
            sortOrder);

    //---
    return cursor;
  } //- end method queryUserAccounts

  /**
   * Add entry for the given EzGameScore detail.
   * 
   * @param nIcSytId
   * @param ezGameScore
   */
  public synchronized long addOrUpdateEzGameScore(int nIcSytId, int nRollNumber, EzGamesInterfaceUtils.EzGameScore ezGameScore)
  {
    // This stays -1 for a null score object, a rejected score or any caught exception. Otherwise
    // it holds the updateRows count or the addEntry result.
    long nStatus = -1;
    
    if(ezGameScore != null)
    {
      ContentValues values;
      
      try
      {
        final int nMaxAllowedScoreIncrement = 5000;
        // Populate as new entry or, part of existing entry
        
        // - For the supplied game type, check if an entry exists
        String strEzGameType = ezGameScore.m_strGameTitle;
        String [] strColumnNamesForQueryToCheckTodayEntry =
            new String[]{EzPrismDbTableConstants.EzGamesScoreDetailsItems.EZ_GAMES_SCORE_ID.getTitle(),
              EzPrismDbTableConstants.EzGamesScoreDetailsItems.DATE_TIME.getTitle(), EzPrismDbTableConstants.EzGamesScoreDetailsItems.SCORE.getTitle(),
              EzPrismDbTableConstants.EzGamesScoreDetailsItems.TOTAL_NUM_PROBLEMS.getTitle(), EzPrismDbTableConstants.EzGamesScoreDetailsItems.NUM_SKIPPED.getTitle()
              };
        // A null end date selects the latest row by EZ_GAMES_SCORE_ID. The values come back in the
        // order of the column array above, so indices 0 to 4 below are id, date, score, problems
        // and skipped. Change both together.
        ArrayList<String> arrLatestInfo =
        queryEzGameScoreItems(strEzGameType, nIcSytId, nRollNumber, null,
            strColumnNamesForQueryToCheckTodayEntry, null, null);
        int nPreviousEzGamesScoreId = -1;
        String strPreviousEntryDate = "";
        int nPreviousScore = 0;
        int nPreviousTotalNumProblems = 0;
        int nPreviousNumSkipped = 0;

        if(arrLatestInfo != null && arrLatestInfo.isEmpty() == false)
        {
          // An entry for the given game exists. Need to update, or insert as new one.
          nPreviousEzGamesScoreId = Integer.valueOf(arrLatestInfo.get(0)).intValue();
          strPreviousEntryDate = arrLatestInfo.get(1);
          nPreviousScore = Integer.valueOf(arrLatestInfo.get(2)).intValue();
          nPreviousTotalNumProblems = Integer.valueOf(arrLatestInfo.get(3)).intValue();
          nPreviousNumSkipped = Integer.valueOf(arrLatestInfo.get(4)).intValue();
        } //- end if(previous entry exists)

        int nCurrentEzGamesScore = ezGameScore.m_nGameScore,
            nCurrentTotalNumProblems = ezGameScore.m_nTotalNumProblems,
            nCurrentNumSkipped = ezGameScore.m_nNumSkipped;
        boolean bScoreCorrupted = false;
        // A score is rejected if it drops, rises by 5000 or more in one call, or if its problem or
        // skipped count drops. With no earlier row all previous values are 0, so a first score of
        // 5000 or more is rejected too. Example: previous 1200 and current 6199 is a rise of 4999
        // and passes; current 6200 is a rise of 5000 and is rejected.
        if(nPreviousScore > nCurrentEzGamesScore ||
            (nCurrentEzGamesScore - nPreviousScore) >= nMaxAllowedScoreIncrement ||
            nPreviousTotalNumProblems > nCurrentTotalNumProblems ||
            nPreviousNumSkipped > nCurrentNumSkipped)
          bScoreCorrupted = true;
        // A rejected score writes nothing and returns -1. It is logged only when the score itself
        // changed, so a rejection caused only by a drop in the problem or skipped count leaves no
        // log line.
        if(bScoreCorrupted)
        {
          // Only a changed score is reported
          if(nPreviousScore != nCurrentEzGamesScore)
            EzAppMwDebugUnit.logForced(debugOption2, "addOrUpdateEzGameScoreEntry", "Invalid EzGames Score with values"
            + "  EzGameType = " + strEzGameType 
            + ", Date = " + strPreviousEntryDate 
            + ", prevScore = " + nPreviousScore + ", curScore = " + nCurrentEzGamesScore
            + ", prevProblems = " + nPreviousTotalNumProblems + ", curProblems = " + nCurrentTotalNumProblems
            + ", prevSkipped = " + nPreviousNumSkipped + ", curSkipped = " + nCurrentNumSkipped, true);
          nStatus = -1;
        } else
        {
        // In all valid cases, execute and update the table
        String strTodayDate = DateUtils.formatToday("yyyy-MM-dd");
        // Rows are kept per day. The latest row is overwritten in place only when its DATE_TIME
        // equals today's "yyyy-MM-dd" text exactly. Any other date, or the empty string left when
        // no row exists, adds a new row. A game therefore builds up one row per day, and a row
        // stored in another date layout is never updated.
        if(strPreviousEntryDate.equals(strTodayDate))
        {
          // Update the score for current game type
          //
          values = new ContentValues();
          values.put(EzPrismDbTableConstants.EzGamesScoreDetailsItems.SCORE.getTitle(), nCurrentEzGamesScore);
          values.put(EzPrismDbTableConstants.EzGamesScoreDetailsItems.TOTAL_NUM_PROBLEMS.getTitle(), ezGameScore.m_nTotalNumProblems);
          values.put(EzPrismDbTableConstants.EzGamesScoreDetailsItems.NUM_SKIPPED.getTitle(), ezGameScore.m_nNumSkipped);
          // To update current entry, the where clause
          String strWhereForEntryToUpdate = EzPrismDbTableConstants.EzGamesScoreDetailsItems.EZ_GAMES_SCORE_ID.getTitle()
              + "='" + nPreviousEzGamesScoreId + "'";
          nStatus = updateRows(getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.EzGamesScoreDbTable.getTitle()),
              values, strWhereForEntryToUpdate, null);
        } else
        {
          // This must be an entry for the first time.
          int nTableRowCountBeforeInsert = getRowCount(EzPrismDbTableConstants.EzPrismUserDbTableNameList.EzGamesScoreDbTable.getTitle(), null);
          // Add initial values to the table
          values = new ContentValues();
          values.put(EzPrismDbTableConstants.EzGamesScoreDetailsItems.DATE_TIME.getTitle(), strTodayDate);
          values.put(EzPrismDbTableConstants.EzGamesScoreDetailsItems.ICSYST_ID.getTitle(), nIcSytId);
          values.put(EzPrismDbTableConstants.EzGamesScoreDetailsItems.ROLL_NUMBER.getTitle(), nRollNumber);
          values.put(EzPrismDbTableConstants.EzGamesScoreDetailsItems.EZ_GAME_TYPE.getTitle(), strEzGameType);
          values.put(EzPrismDbTableConstants.EzGamesScoreDetailsItems.SCORE.getTitle(), nCurrentEzGamesScore);
          values.put(EzPrismDbTableConstants.EzGamesScoreDetailsItems.TOTAL_NUM_PROBLEMS.getTitle(), ezGameScore.m_nTotalNumProblems);
          values.put(EzPrismDbTableConstants.EzGamesScoreDetailsItems.NUM_SKIPPED.getTitle(), ezGameScore.m_nNumSkipped);
          nStatus =
              addEntry(getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.EzGamesScoreDbTable.getTitle()),
                  values, "Added EzGames Score entry with params:");
          //---
          int nTableRowCountAfterInsert = getRowCount(EzPrismDbTableConstants.EzPrismUserDbTableNameList.EzGamesScoreDbTable.getTitle(), null);
          if(nTableRowCountAfterInsert <= nTableRowCountBeforeInsert)
            EzAppMwDebugUnit.logForced(debugOption2, "addOrUpdateEzGameScoreEntry", "Added EzGames Score with values " + values.valueSet()
                + " can not be found in the table "
                + getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.EzGamesScoreDbTable.getTitle()), true);
        } //- end if(previous entry exists or-not)
        } //- end if() else
      } catch (Exception exp)
      {
        EzAppMwDebugUnit.logWithException(debugOption2, "addOrUpdateEzGameScoreEntry", exp.getMessage(), exp);
      }
    } //- end if(mandatory acc. info present)
    //---
    return nStatus;
  } //- end method addOrUpdateEzGameScore

  
  /**
  * Add or Update the given key-value pair.
  * @param strKey
  * @param strValue
  * @return long id of the table row. -1 Error. 0 - no row added or updated.
  */
  public synchronized long addOrUpdateSubscription(String strKey, String strValue)
  {
    // Perform this operation in a try-catch to add better logging in case of any error
    Uri uriTable;
    // Returns -1 for a null or empty key or value (the throw below is caught here). Returns 0
    // after an update, whatever number of rows changed. Otherwise returns the addEntry result for
    // a new row. An empty value can never be stored or used to blank a key.
    long nRowId = -1;
    try
    {
      uriTable = getTableUri(DeviceDbTableConstants.DeviceDbTableNameList.DeviceSubscriptionDbTable.name());

      // If mandatory account information is present
      if(strKey != null && strKey.isEmpty() == false && strValue != null && strValue.isEmpty() == false)
      {
        // Create a new map of values, where column names are the keys
        ContentValues values;
        String strWhereClause;
        String[] selectionArgs;
        
        // For first time calls, creating a new row
        // For repeat and subsequent calls, we need to just replace the value.
        // If the key is not found, then create a new row. 
        // If the key is found, then update the existing row.
        if(getSubscriptionInfo(strKey, null/*strDefaultValue*/) == null)
        {
        // Create a new map of values, where column names are the keys
          values = new ContentValues();
          // Reached when the lookup with a null default found no usable value, including when the
          // lookup itself failed and logged.
          values.put(DeviceDbTableConstants.eDeviceConfigItems.PROP_KEY.getTitle(), strKey);
          values.put(DeviceDbTableConstants.eDeviceConfigItems.PROP_VALUE.getTitle(), strValue);
          String strFuncLog =
              "Added KEY = " + strKey + ", VALUE = " + strValue;
          //---
          nRowId = addEntry(uriTable, values, strFuncLog);
          //---
        } else
        {
          // Create a new map of values, where column names are the keys
          values = new ContentValues();
          // The key is bound as an argument, so every row with this key gets the new value.
          strWhereClause = DeviceDbTableConstants.eDeviceConfigItems.PROP_KEY.getTitle() + " = ?";
          selectionArgs = new String[]{ strKey };

          values.put(DeviceDbTableConstants.eDeviceConfigItems.PROP_VALUE.getTitle(), strValue);
          updateRows(uriTable, values, strWhereClause, selectionArgs);
          nRowId = 0;
        }
      } else
      {
        throw new IllegalArgumentException("Attempt to add a location with params " +
            " KEY = " + strKey +           " VALUE = " + strValue +
            " to table " + uriTable);
      }
    } catch (Exception ex)
    {
      EzAppMwDebugUnit.logWithException(debugOption2, "addOrUpdateSubscriptionInfo", ex.getMessage(), ex);
      nRowId = -1;
    }
    return nRowId;
  } //- end addOrUpdateSubscription
  
  /**
  * @param dateTime
  * @param nIcSytId
  * @param nRollNumber
  * @param strUserName
  * @param strUserGender
  * @param userType
  * @param strUserId
  * @param strUserIcon
  * @return true if added, else false
  */
  public synchronized boolean addUser(String dateTime, int nIcSytId, int nRollNumber, String strUserName,
                 String strUserGender, String userType, String strUserId, String strUserIcon)
  {
    return addUserFull(dateTime, null, nIcSytId, nRollNumber, strUserName,
                 strUserGender,  userType, strUserId,
                 null, null, null, null,
                 null, null, strUserIcon);
  } //- end addUser
  /**
  * @param dateTime
  * @param schoolName
  * @param nIcSytId
  * @param nRollNumber
  * @param strUserName
  * @param strUserGender
  * @param userType
  * @param strUserId
  * @param strVillage
  * @param strTaluka
  * @param strDistrict
  * @param strState
  * @param strPinCode
  * @param strMobileNumber
  * @param strUserIcon
  * @return true if added, else false
  */
  public synchronized boolean addUserFull(String dateTime, String schoolName, int nIcSytId, int nRollNumber, String strUserName,
                 String strUserGender, String userType, String strUserId, 
                 String strVillage, String strTaluka, String strDistrict, 
                 String strState, String strPinCode, String strMobileNumber, String strUserIcon)
  {
    // Throws IllegalArgumentException to the caller (nothing here catches it) when name, type or
    // id is null, or when either number is <= 0.
    boolean bStatus = false;
    
    // If mandatory account information is present
    if(strUserName == null || userType == null || strUserId == null || nIcSytId <= 0 || nRollNumber <= 0)
    {
      throw new IllegalArgumentException("Attempt to add a user with params " +
          " IcSySt Id = " + nIcSytId +
          " Roll # = " + nRollNumber +
          " User Name = " + strUserName +
          " User Type = " + userType +
          " User Id = " + strUserId +
          " gender = " + strUserGender +
          " to table " + getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.UserAccountsDbTable.getTitle()));
    }
    
    // An existing pair returns false and leaves the stored details as they are; this method never
    // overwrites. A user counts as existing whether enabled or not. ENABLED is written as true,
    // stored as 1, which the '1' filter in queryUserAccounts matches.
    if(userExists(nIcSytId, nRollNumber) == false)
    {

      // Create a new map of values, where column names are the keys
      ContentValues values = new ContentValues();
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.DATE_TIME.getTitle(), dateTime);
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.ICSYST_ID.getTitle(), nIcSytId);
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle(), nRollNumber);
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.USER_NAME.getTitle(), strUserName);
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.USER_TYPE.getTitle(), userType);
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.USER_ID.getTitle(), strUserId);
      // Preset gender. Can come as null.
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.USER_GENDER.getTitle(), strUserGender);

      // By default, user account is enabled
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.ENABLED.getTitle(), true);      

      // Optional columns are left out when null, so the table default applies. USER_ICON below is
      // always written, null included.
      if(schoolName != null)
        values.put(EzPrismDbTableConstants.UserAccountDetailsItems.SCHOOL_NAME.getTitle(), schoolName);            
      if(strVillage != null)
        values.put(EzPrismDbTableConstants.UserAccountDetailsItems.VILLAGE.getTitle(), strVillage);      
      if(strTaluka != null)
        values.put(EzPrismDbTableConstants.UserAccountDetailsItems.TALUK.getTitle(), strTaluka);    
      if(strDistrict != null)
        values.put(EzPrismDbTableConstants.UserAccountDetailsItems.DISTRICT.getTitle(), strDistrict);    
      if(strState != null)
        values.put(EzPrismDbTableConstants.UserAccountDetailsItems.STATE.getTitle(), strState);    
      if(strPinCode != null)
        values.put(EzPrismDbTableConstants.UserAccountDetailsItems.PIN_CODE.getTitle(), strPinCode);    
      if(strMobileNumber != null)
        values.put(EzPrismDbTableConstants.UserAccountDetailsItems.MOBILE_NUMBER.getTitle(), strMobileNumber);    
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.USER_ICON.getTitle(), strUserIcon);    
                  
      // Unspecified columns will be set to 'null'.

      String strFuncLog =
          "Added user with params:";
      //---
      addEntry(getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.UserAccountsDbTable.getTitle()),
         values, strFuncLog);
      
      //--- Check entry can be found
      if(userExists(nIcSytId, nRollNumber))
        bStatus = true;
      else
      {
        throw new IllegalArgumentException("Added user with params " + values.valueSet() +
            " can not be found in table " + getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.UserAccountsDbTable.getTitle()));
      }
    }
    // True only when the second lookup finds the new row. If it does not, the method throws
    // instead of returning false.
    return bStatus;
  } //- end method addUserFull

  /**
  * @param nIcSytId
  * @param nRollNumber
  * @return true if user exists, else false
  */
  public synchronized boolean userExists(int nIcSytId, int nRollNumber)
  {
    // Goes through getUserInfoComp, which drops a filter whose value is <= 0. With such a value,
    // any row matching the other filter (or any row at all) counts as existing. ROLL_NUMBER is
    // read because addUserFull always sets it; a NULL in that column would read as absent.
    return (getUserInfoComp(nIcSytId, nRollNumber, EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle()) != null);
  } //- end method userExists
  

  /**
  * Update selected users' details.
  * @param nIcSytId
  * @param nRollNumber
  * @param strUserName
  * @param strGender
  * @param userType
  * @param strScCndt3PromId
  * @return 0 - Nothing updated in case there is no change in the details.
  *         -1 - Error in the process
  *        > 0 - Number of rows updated to reflect the modified details.
  */
  public synchronized int updateUserDetails(int nIcSytId, int nRollNumber, String strUserName, String strGender, String userType, String strScCndt3PromId)
  {
    // -1 when the name is null or empty or no such user exists. Otherwise the updateRows count. A
    // null gender, type or id leaves that column unchanged.
    int nStatus = -1;
    
    if(strUserName != null && strUserName.isEmpty() == false
        && userExists(nIcSytId, nRollNumber))
    {
      // Create a new map of values, where column names are the keys
      ContentValues values = new ContentValues();
      
      if(strUserName != null)
        values.put(EzPrismDbTableConstants.UserAccountDetailsItems.USER_NAME.getTitle(), strUserName);            
      if(strGender != null)
        values.put(EzPrismDbTableConstants.UserAccountDetailsItems.USER_GENDER.getTitle(), strGender);      
      if(userType != null)
        values.put(EzPrismDbTableConstants.UserAccountDetailsItems.USER_TYPE.getTitle(), userType);    
      if(strScCndt3PromId != null)
        values.put(EzPrismDbTableConstants.UserAccountDetailsItems.USER_ID.getTitle(), strScCndt3PromId);    
      
      // The only criteria for updating
      String selectionClause = EzPrismDbTableConstants.UserAccountDetailsItems.ICSYST_ID.getTitle()+ " = '" + nIcSytId + "'"
          + " AND " + EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle()+ " = '" + nRollNumber + "'";
      String[] selectionArgs = null;

      int nNumUpdated =
          updateRows(getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.UserAccountsDbTable.getTitle()),
              values, selectionClause, selectionArgs);
      //---
      nStatus = nNumUpdated;
    }

    return nStatus;
  } //- end method updateUserDetails

  /**
  * Set the state of the user account - to: enabled / not-enabled. An entry with the supplied 
  * detials should be present in the table.
  * 
  * @param nIcSytId
  * @param nRollNumber
  * @param bIsEnabled
  * @return the number of rows updated
  */
  public synchronized int setUserEnabled(int nIcSytId, int nRollNumber, boolean bIsEnabled)
  {
    // No existence check: 0 when no row matches. The boolean is stored as 1 or 0, which the '1'
    // filter in queryUserAccounts and the > 0 test in readUserInfo rely on.
    int nStatus = 0;

    // Create a new map of values, where column names are the keys
    ContentValues values = new ContentValues();
    values.put(EzPrismDbTableConstants.UserAccountDetailsItems.ENABLED.getTitle(), bIsEnabled);      
      
    // The only criteria for updating
    String selectionClause = EzPrismDbTableConstants.UserAccountDetailsItems.ICSYST_ID.getTitle()+ " = '" + nIcSytId + "'"
        + " AND " + EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle()+ " = '" + nRollNumber + "'";
    String[] selectionArgs = null;

    int nNumUpdated =
        updateRows(getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.UserAccountsDbTable.getTitle()),
            values, selectionClause, selectionArgs);
    //---
    nStatus = nNumUpdated;
    return nStatus;
  } //- end method setUserEnabled
  
  /**
  * Get all users that match the criteria specified.
  * @param strOrderBy
  * @return An arrayList of all User Info for the given order.
  * Invalid criteria is not taken into account.
  */
  public synchronized ArrayList<UserInfo> getAllUserInfo(int nIcSytId, eTutorCommonConstants.eDeviceUserType eUserType,  boolean bEnabledOnly, String strOrderBy)
  {
    // Never null. On error it holds the users read before the exception.
    ArrayList<UserInfo> arrAllUserInfo = new ArrayList<UserInfo>();
    Cursor cursor = null;
    try
    {
      // Roll number -1 disables the roll filter. nIcSytId <= 0 and a null type disable theirs.
      cursor =  queryUserAccounts(nIcSytId, -1, eUserType, bEnabledOnly, strOrderBy);
      
      while(cursor.moveToNext())
      {
        arrAllUserInfo.add(readUserInfo(cursor));
      }
    } catch (Exception exp)
    {
      EzAppMwDebugUnit.logWithException(debugOption2, "getAllUserInfo", exp.getMessage(), exp);
    } finally
    {
      if(cursor != null)
        cursor.close();
    }
    return arrAllUserInfo;
  } //- end method getAllUserInfo

  /**
  * @return the configuration XML string saved during the previous execution. 
  * If not found, null is returned.
  */
  public synchronized String getConfigXmlData()
  {
    // Returns null when absent, unlike the "" default used for AppExpDate and DeviceConfig.
    String strConfigXmlData = getSubscriptionInfo("ConfigXmlData", null/*strDefResult*/);
    return strConfigXmlData;
  }

  /**
   * @return the database version
   */
  public int getDatabaseVersion() 
  {
    return DatabaseVersionInfo.getVersion();
  } //- end method getDatabaseVersion
  
  /**
   * Get the EzGameScore value saved for the given game & student combination.
   * If a entry of record-before-date does not exist in the table, return 0.
   * 
   * @param ezGamesType
   * @param icSystId
   * @param rollNumber
   * @param strDateReferenceBefore The date before/at which the last applicable action to be considered.
   * @return An integer value of the score. 0 when data is not present or error during access.
   */
  public synchronized int getEzGameScore(EzGamesUtils.eEzGamesType ezGamesType, int icSystId, int rollNumber, String strDateReferenceBefore)
  {
    // 0 when no row matches, for a null ezGamesType (the NullPointerException is caught), or for a
    // non-numeric stored score. A negative roll number matches any roll, and a null reference date
    // takes the latest row overall.
    int nGameScore = 0;
    
    try
    {
      String strEzGameType = ezGamesType.name();
      String [] strColumnNamesForQuery =
          new String[]{EzPrismDbTableConstants.EzGamesScoreDetailsItems.SCORE.getTitle()};
      ArrayList<String> arrSoreInfo =
      queryEzGameScoreItems(strEzGameType, icSystId, rollNumber, strDateReferenceBefore,
          strColumnNamesForQuery, null, null);

      if(arrSoreInfo != null && arrSoreInfo.isEmpty() == false)
      {
        // An entry for the given game exists.
        nGameScore = Integer.valueOf(arrSoreInfo.get(0)).intValue();
      }
    } catch (Exception exp)
    {
      EzAppMwDebugUnit.logWithException(debugOption2, "getEzGameScore", exp.getMessage(), exp);
    }
    
    return nGameScore;
  } //- end method getEzGameScore

  
  /**
  * Retrieve EzGameScore value saved for the given game & student combination, along with the last 
  * problems attempted and skipped.
  * If no entry exists in the table, a score of zeros is returned.
  * 
  * @param ezGamesType
  * @param icSystId
  * @param rollNumber
  * @return An EzGameScore object filled with info from device DB. Null on error.
  */
  public synchronized EzGamesInterfaceUtils.EzGameScore getEzGameScoreDetails(EzGamesUtils.eEzGamesType ezGamesType, int icSystId, int rollNumber)
  {
    // Null only after a caught exception, e.g. for a null ezGamesType. No matching row gives a
    // zero score, not null.
    EzGamesInterfaceUtils.EzGameScore ezGameScore = null;

    try
    {
      String strEzGameType = ezGamesType.name();
      String [] strColumnNamesForQuery =
          new String[]{EzPrismDbTableConstants.EzGamesScoreDetailsItems.SCORE.getTitle(),
            EzPrismDbTableConstants.EzGamesScoreDetailsItems.TOTAL_NUM_PROBLEMS.getTitle(),
            EzPrismDbTableConstants.EzGamesScoreDetailsItems.NUM_SKIPPED.getTitle()
            };
      ArrayList<String> arrSoreInfo =
          queryEzGameScoreItems(strEzGameType, icSystId, rollNumber, null,
              strColumnNamesForQuery, null, null);

      // Needs exactly the three requested values. Any other result is treated as no entry and
      // gives zeros.
      if(arrSoreInfo != null && arrSoreInfo.size() == 3)
      {
        // An entry for the given game exists.
        ezGameScore = new EzGamesInterfaceUtils.EzGameScore(strEzGameType, Integer.valueOf(arrSoreInfo.get(0)).intValue(),
            Integer.valueOf(arrSoreInfo.get(1)).intValue(), Integer.valueOf(arrSoreInfo.get(2)).intValue());
      } else
      {
        ezGameScore = new EzGamesInterfaceUtils.EzGameScore(strEzGameType, 0, 0, 0);
      }
    } catch (Exception exp)
    {
      EzAppMwDebugUnit.logWithException(debugOption2, "getEzGameScoreDetails", exp.getMessage(), exp);
    }
    
    return ezGameScore;
  } //- end method getEzGameScoreDetails
  
  /**
  * Retrieve the latest successful log transfer info. Null if not found
  * @return
  */
  public synchronized String[] getLatestLogXferRecord()
  {
    // This table's RESULT is compared with the text 'true', unlike the '1' used for the update
    // table.
    final String strSuccess = "true";
    String strRecordInfo[] = null;
    Cursor cursor = null;
    try
    {
      // Generate the where clause
      String selectionClause = DeviceDbTableConstants.eDeviceLogXferItems.RESULT.getTitle() + "='" + (strSuccess) + "'";
      // Use content URI to query the table
      cursor =
        queryRowsLimited(getTableUri(DeviceDbTableConstants.DeviceDbTableNameList.DeviceLogXferDbTable.name()),
            null/*projection to be taken for all columns*/, selectionClause, null,
            DeviceDbTableConstants.eDeviceLogXferItems.DATE_TIME.getTitle() + " DESC", String.valueOf(1)/*Limit of one row only for the latest record*/);
      if(cursor.moveToNext()) 
      {
        DeviceDbTableConstants.eDeviceLogXferItems[] logXferItems = DeviceDbTableConstants.eDeviceLogXferItems.values();
        // Array indices follow the declaration order of eDeviceLogXferItems.
        strRecordInfo = new String[logXferItems.length];
        for(int nIter = 0; nIter < logXferItems.length; nIter++)
        {
          strRecordInfo[nIter] = cursor.getString(cursor.getColumnIndex(logXferItems[nIter].getTitle()));
        }
      }
    } catch (Exception exp)
    {
      // Log
      EzAppMwDebugUnit.logWithException(debugOption2, "getLatestLogXferRecord", exp.getMessage(), exp);
    } finally
    {
      if(cursor != null)
        cursor.close();
    }
    return strRecordInfo;
  } //- end method getLatestLogXferRecord
  
  /**
   * Get the latest update record given the update type and the std for which the update is using.
   * 
   * @param eUpdateType Can use SQL "contains" operator.
   * @param strUpdatedStd Can use SQL "contains" operator.
   * @return  null if no record found. Else a non null array that will fit all elements of the enum eDeviceUpdateItems.
   */
  public synchronized String[] getLatestUpdateRecord(EzAppRelatedUtils.eEzAppUpdateTypes eUpdateType, String strUpdatedStd)
  {
    String strRecordInfo[] = null;
    Cursor cursor = null;
    try
    {
      // Return just one row among the matches found
      cursor =
          queryUpdateRecords(eUpdateType, strUpdatedStd, String.valueOf(1));

      // The newest record is picked by UPDATE_ID in queryUpdateRecords, not by date.
      if(cursor.moveToNext()) 
      {
        DeviceDbTableConstants.eDeviceUpdateItems[] arrUpdateInfo = DeviceDbTableConstants.eDeviceUpdateItems.values();
        // Array indices follow the declaration order of eDeviceUpdateItems.
        strRecordInfo = new String[arrUpdateInfo.length];
        for(int nIter = 0; nIter < arrUpdateInfo.length; nIter++)
        {
          strRecordInfo[nIter] = cursor.getString(cursor.getColumnIndex(arrUpdateInfo[nIter].getTitle()));
        }
      }
    } catch (Exception exp)
    {
      // Log
      EzAppMwDebugUnit.logWithException(debugOption2, "getLatestUpdateRecord", exp.getMessage(), exp);
    } finally
    {
      if(cursor != null)
        cursor.close();
    }
    return strRecordInfo;
  } //- end method getLatestUpdateRecord

  /**
  * Get the 'AppExpDate' from the subscription table - i.e. the expiry date of the app.
  * @return null if the entry is not present or an error occurs (callers then apply their
  *         fallback expiry date).
  */
  public synchronized String getAppExpDate()
  {
    String strAppExpDate = getSubscriptionInfo("AppExpDate", null /*strDefaultValue*/);
    return strAppExpDate;
  }

  /**
   * Get the 'DeviceConfig' from the subscription table - i.e. the device configuration info.
   * 
   * @return If the entry is not present then it will return an empty string (not null).
   *         If an error occur, then empty string is returned.
   */
  public synchronized String getDeviceConfig()
  {
    String strDeviceConfig = getSubscriptionInfo("DeviceConfig", "" /*strDefaultValue*/);
    return strDeviceConfig;
  }

  /**
  * Query for all successful update records that match the criteria specified.
  * @param eUpdateType
  * @param strUpdatedStd
  * @return The number of records that are present.
  * Invalid criteria is not taken into account.
  */
  public synchronized int getNumUpdateRecords(EzAppRelatedUtils.eEzAppUpdateTypes eUpdateType, String strUpdatedStd)
  {
    int nNumRecordsPresent =  0;
    Cursor cursor = null;
    try
    {
      // A null limit counts every match. 0 after an error cannot be told apart from no records.
      cursor =  queryUpdateRecords(eUpdateType, strUpdatedStd, (String) null/*Null to query for all records*/);
      
      nNumRecordsPresent = cursor.getCount();
    } catch (Exception exp)
    {
      // Log
      EzAppMwDebugUnit.logWithException(debugOption2, "getNumUpdateRecords", exp.getMessage(), exp);
      nNumRecordsPresent = 0;
    } finally
    {
      if(cursor != null)
        cursor.close();
    }
    return nNumRecordsPresent;
  } //- end method getNumUpdateRecords

  /**
  * Get the value stored for the given key in the subscription table.
  * 
  * @return If the entry is not present or an error occurs, the supplied default value.
  */
  public synchronized String getSubscriptionInfo(String strKey, String strDefaultValue)
  {
    // The default is returned both when the key is absent and when an exception is caught.
    String strConfigData = strDefaultValue;
    Cursor cursor = null;
    try
    {
      // Only key is the inquiry parameter - return value is the only value needed to be found 
      String[] columns = {
          DeviceDbTableConstants.eDeviceConfigItems.PROP_VALUE.getTitle(),
          };
      
      // Filter for key
      String selectionClause = DeviceDbTableConstants.eDeviceConfigItems.PROP_KEY.getTitle() + " = ?";
      
      // Set the where clause parameters
      String[] selectionArgs = new String[]{ String.valueOf(strKey) };
      // Order by String
      String sortOrder = null;

      // Only the first matching row is used. No sort order is given, so with duplicate keys the
      // database decides which row wins. A null key has already become the text "null" through
      // String.valueOf above.
      cursor =
          queryRows(getTableUri(DeviceSubscriptionDbTable.tableName), 
              columns, (selectionClause.isEmpty() ? null : selectionClause), selectionArgs, sortOrder);

      if(cursor.moveToNext()) 
      {
        // Leading and trailing spaces of the stored value are not returned. The supplied default
        // is returned untrimmed.
        String strDbValue = cursor.getString(cursor.getColumnIndex(DeviceDbTableConstants.eDeviceConfigItems.PROP_VALUE.getTitle()));
        strConfigData = strDbValue.trim();
        // Remove leading and trailing spaces
        strConfigData = strConfigData.trim();
      }
    } catch (Exception exp)
    {
      // Log
      EzAppMwDebugUnit.logWithException(debugOption2, "getSubscriptionInfo", exp.getMessage(), exp);
    } finally
    {
      if(cursor != null)
        cursor.close();
    }
    
    return strConfigData;
  } //- end method getSubscriptionInfo
  
  
  /**
  * Get the complete set of user info for the given Iconnect Id. 
  * If found only one will be found. Null if user is not found
  * @param nIcSytId
  * @param nRollNumber
  * @return
  */
  public synchronized UserInfo getUserInfo(int nIcSytId, int nRollNumber)
  {
    // Only enabled users are returned, so a disabled user gives null here while userExists still
    // reports it. Numbers <= 0 drop their filter, and then the first enabled match of any system
    // or roll is returned.
    UserInfo userInfo = null;
    
    Cursor cursor = null;
    try
    {
      String strOrderBy = null;
      
      // Only enabled users are considered
      cursor =  queryUserAccounts(nIcSytId, nRollNumber, null, true, strOrderBy);
      
      // Expect only one row
      if(cursor.moveToNext())
      {
        userInfo = readUserInfo(cursor);
      }
    } catch (Exception exp)
    {
      EzAppMwDebugUnit.logWithException(debugOption2, "getUserInfo", exp.getMessage(), exp);
      userInfo = null;
    } finally
    {
      if(cursor != null)
        cursor.close();
    }
    return userInfo;
  } //- end method getUserInfo
 
  /**
  * Get a particular field within the complete set of user info for the given Iconnect Id. 
  * If found only one will be found. Null if the field was not found or not applicable.
  * @param nIcSytId
  * @param nRollNumber
  * @return
  */
  public synchronized String getUserInfoComp(int nIcSytId, int nRollNumber, String strColumnName)
  {
    String strRes = null;
    
    // A null column name falls back to ROLL_NUMBER.
    if(strColumnName == null)
      strColumnName = EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle();
    
    // Specify the request for this param
    String [] sections = new String[]{ strColumnName };
    Cursor cursor = null;
    try
    {
      // Build the where clause & Rollno.
      String selectionClause = "";
      // Filter for icSystId
      if(nIcSytId > 0)
        selectionClause += EzPrismDbTableConstants.UserAccountDetailsItems.ICSYST_ID.getTitle() + " = '" + nIcSytId + "'";
      // Filter for roll number
      if(nRollNumber > 0)
        selectionClause += (selectionClause.isEmpty() ? "" : " AND ") + EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle() + " = '" + nRollNumber + "'";

      cursor = 
      queryRows(getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.UserAccountsDbTable.getTitle()),
          sections, (selectionClause.isEmpty() ? null : selectionClause), null, null/*sortOrder*/);
      
      // Expect only one row
      if(cursor.moveToNext()) 
      {
        // A NULL stored in the column also returns null, the same as no row.
        strRes = cursor.getString(cursor.getColumnIndex(strColumnName));
      }
    } catch (Exception exp)
    {
      EzAppMwDebugUnit.logWithException(debugOption2, "getUserInfoComp", exp.getMessage(), exp);
      strRes = null;
    } finally
    {
      if(cursor != null)
        cursor.close();
    }
    return strRes;
  } //- end method getUserInfoComp
  
  /**
  * Check if the stored DeviceId matches with the supplied one.
  * 
  * @param strDeviceId
  * @return true if match, else false.
  */
  public synchronized boolean isDeviceIdMatch(String strDeviceId)
  {
    boolean bDeviceIdMatch = false;
    
    String strAccountDeviceId = getSubscriptionInfo("DeviceId", null);
    // The match ignores case. It is false when no DeviceId is stored or when strDeviceId is null.
    if(strAccountDeviceId != null && strAccountDeviceId.equalsIgnoreCase(strDeviceId))
      bDeviceIdMatch = true;
    
    return bDeviceIdMatch;
  } //- end method isDeviceIdMatch
  
  /**
  * Check if the icon is being used by at least one user.
  * 
  * @param strUserIcon
  * @return true if the icon is already used by a user of our db. Else false
  */
  public synchronized boolean isUserIconInUse(String strUserIcon)
  {
    boolean bIconInUse = false;
    Cursor cursor = null;
    try
    {
      // Only following ancillary user info is to be used
      String[] columns = {
          EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle(),
          };
      
      // Filter for icon
      String selectionClause = EzPrismDbTableConstants.UserAccountDetailsItems.USER_ICON.getTitle() + " = ?";
      
      // Set the where clause parameters
      String[] selectionArgs = new String[]{ String.valueOf(strUserIcon) };
      // Order by String
      String sortOrder = null;
      
      // String.valueOf turns a null icon into the text "null", so only rows storing that text
      // match. Any caught exception also gives false.
      cursor = queryRows(getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.UserAccountsDbTable.getTitle()), 
              columns, selectionClause, selectionArgs, sortOrder);
      
      if(cursor.moveToNext()) 
      {
        bIconInUse = true;
      }
    } catch (Exception exp)
    {
      // Log
      EzAppMwDebugUnit.logWithException(debugOption2, "isUserIconInUse", exp.getMessage(), exp);
    } finally
    {
      if(cursor != null)
        cursor.close();
    }
    
    return bIconInUse;
  } //- end method isUserIconInUse
  
  /**
   * Set or record the 'AcademicYearStartDate' in the subscription table as today's date.
   * 
   * @return -1 if any error occurs. 0 if entry was updated. > 0 if entry was added. The returned value is the 
   * row id of the added or updated key-value pair.
   */
  public synchronized long setAcademicYearStartDate()
  {
    String strKey = EzPrismDbTableConstants.CriticalInfoAtEzTab.ACADEMIC_YEAR_START_DATE.getTitle();
    // Overwrites any earlier start date with today's, in the same "yyyy-MM-dd" layout as the game
    // score dates.
    String strValue = DateUtils.formatToday("yyyy-MM-dd");
    return addOrUpdateSubscription(strKey, strValue);
  } //- end method setAcademicYearStartDate

  /**
  * Set the 'AppExp Date' in the subscription table.
  * 
  * @param strAppExpDate Date with which to inform of App Expiry.
  * @return  -1 if any error. 0 if entry was updated. > 0 if entry was added. The returned value is the row id of the added or updated key-value pair.
  */
  public synchronized long setAppExpDate(String strAppExpDate)
  {
    long nStatus = -1;
    
    nStatus = addOrUpdateSubscription("AppExpDate", strAppExpDate);
    return nStatus;
  } //- end method setAppExpDate
   
  /**
  * @param strXmlData
  * @return -1 if any error occurs. 0 if entry was updated. > 0 if entry was added. The returned value is the 
  * row id of the added or updated key-value pair.
  */
  public synchronized long setConfigXmlData(String strXmlData)
  {
    return addOrUpdateSubscription("ConfigXmlData", strXmlData);
  }

  /**
   * Store the DeviceId in the subscription table.
   * 
   * @return -1 if any error occurs. 0 if entry was updated. > 0 if entry was added.
   */
  public synchronized long setDeviceId(String strDeviceId)
  {
    return addOrUpdateSubscription("DeviceId", strDeviceId);
  }
  
  /**
  * Add DeviceUpdateInfo
  * @param strDate
  * @param strUpdateType
  * @param bFullUpdate
  * @param strPackagesReceived
  * @param strSpecificTypeInfo
  * @param strFromVer
  * @param strToVer
  * @param strUpdatedStd
  * @param bResult
  */
  public synchronized void addDeviceUpdateInfo(String strDate, String strUpdateType, boolean bFullUpdate, String strPackagesReceived,
      String strSpecificTypeInfo, String strFromVer, String strToVer, String strUpdatedStd, boolean bResult)
  {
    Uri uriTable;
    String strFuncLog;
    
    uriTable = getTableUri(DeviceDbTableConstants.DeviceDbTableNameList.DeviceUpdateDbTable.name());
    
    // Only the date is required. The exception is not caught in this method.
    if(strDate == null)
    {
      throw new IllegalArgumentException("Attempt to add devUpdate info with params " +
          " Date = " + strDate +
          " Update Type = " + strUpdateType + 
          (bFullUpdate ? " Full Update " : " Incr Update ") +
          " Pkgs rxd = " + strPackagesReceived + 
          " App code = " + strSpecificTypeInfo +
          " From Ver = " + strFromVer +
          " To Ver = " + strToVer + 
          " Std updated = " + strUpdatedStd + 
          (bResult ? " SUCCESS " : " FAILURE ") +
          " to table " + uriTable);
    }
    
    // Create a new map of values, where column names are the keys
    ContentValues values = new ContentValues();
    values.put(DeviceDbTableConstants.eDeviceUpdateItems.DATE_TIME.getTitle(), strDate);
    values.put(DeviceDbTableConstants.eDeviceUpdateItems.UPDATE_TYPE.getTitle(), strUpdateType);
    values.put(DeviceDbTableConstants.eDeviceUpdateItems.FULL_UPDATE.getTitle(), bFullUpdate);
    values.put(DeviceDbTableConstants.eDeviceUpdateItems.PACKAGES_RECEIVED.getTitle(), strPackagesReceived);
    values.put(DeviceDbTableConstants.eDeviceUpdateItems.APP_CODE.getTitle(), strSpecificTypeInfo);
    values.put(DeviceDbTableConstants.eDeviceUpdateItems.FROM_VER.getTitle(), strFromVer);
    values.put(DeviceDbTableConstants.eDeviceUpdateItems.TO_VER.getTitle(), strToVer);
    values.put(DeviceDbTableConstants.eDeviceUpdateItems.STD_UPDATED.getTitle(), strUpdatedStd);
    // Stored as 1 or 0. queryUpdateRecords sees only rows with 1.
    values.put(DeviceDbTableConstants.eDeviceUpdateItems.RESULT.getTitle(), bResult);
    strFuncLog =  "Added device update info with params:";
    //---
    addEntry(uriTable, values, strFuncLog);
  } //- end method addDeviceUpdateInfo
  
  /**
  * @param strDate
  * @param location
  * @return Row ID of the added entry. If no entry was added due to location being empty, then it returns 0.
  */
  public synchronized long addDeviceLocation(String strDate, Location location)
  {
    // 0 means the location was null and nothing was written. A null date with a non-null location
    // throws to the caller.
    long lRowIdStatus = 0;
    Uri uriTable;
    String strFuncLog;
    
    if(location != null)
    {
      uriTable = getTableUri(DeviceDbTableConstants.DeviceDbTableNameList.DeviceLocTrackDbTable.name());
      
      if(strDate == null )
      {
        throw new IllegalArgumentException("Attempt to add a location with params " +
            " Date = " + strDate +
            " Latitude = " + location.getLatitude() + " Longitude = " + location.getLongitude() +
            " to table " + uriTable);
      }
      
      // Create a new map of values, where column names are the keys
      ContentValues values = new ContentValues();
      values.put(DeviceDbTableConstants.eDeviceLocTrackItems.DATE_TIME.getTitle(), strDate);
      values.put(DeviceDbTableConstants.eDeviceLocTrackItems.GPS_LATITUDE.getTitle(), location.getLatitude());
      values.put(DeviceDbTableConstants.eDeviceLocTrackItems.GPS_LONGITUDE.getTitle(), location.getLongitude());
      values.put(DeviceDbTableConstants.eDeviceLocTrackItems.GPS_ALTITUDE.getTitle(), location.getAltitude());
      values.put(DeviceDbTableConstants.eDeviceLocTrackItems.GPS_SPEED.getTitle(), location.getSpeed());
      values.put(DeviceDbTableConstants.eDeviceLocTrackItems.GPS_ACCURACY.getTitle(), location.getAccuracy());
      strFuncLog =  "Added GPS loc with params:";
      //---
      lRowIdStatus = addEntry(uriTable, values, strFuncLog);
    }
    return lRowIdStatus;
  } //- end method addDeviceLocation
  
  /**
  * Set or record the 'School Id' & 'School Name' in the subscription table.
  * 
  * @param strSchoolId
  * @param strSchoolName
  * @return -1 if any error occurs. 0 if entry was updated. > 0 if entry was added. The returned value is the 
  * row id of the added or updated key-value pair.
  */
  public synchronized long setSchoolInfo(String strSchoolId, String strSchoolName)
  {
    long lRowIdStatus;
    String strKey = EzPrismDbTableConstants.CriticalInfoAtEzTab.SCHOOL_ID.getTitle();
    String strValue = strSchoolId;
    // The status of storing the id is not kept. The value returned reflects only the school name,
    // so an id that is null or empty is only logged while the name may still be stored.
    addOrUpdateSubscription(strKey, strValue);
    
    strKey = EzPrismDbTableConstants.CriticalInfoAtEzTab.SCHOOL_NAME.getTitle();
    strValue = strSchoolName;
    lRowIdStatus = addOrUpdateSubscription(strKey, strValue);
    //---
    return lRowIdStatus;
  } //- end method setSchoolInfo

  
  /**
  * Applies sanityCheckTable to every device table.
  */
  protected synchronized void clearAllTables()
  {
    // Only the tables listed in DeviceDbTableNameList are visited, in declaration order.
    for(DeviceDbTableConstants.DeviceDbTableNameList deviceTableName : DeviceDbTableConstants.DeviceDbTableNameList.values())
    {
      Uri uriSpecific = getTableUri(deviceTableName.name());
      sanityCheckTable(uriSpecific);
    } //- end for every content URI
  } //- end method clearAllTables
   
  /**
   * @param readOnly the readOnly to set
   */
  public void setReadOnly(boolean readOnly) 
  {
    this.readOnly = readOnly;
  } //- end method setReadOnly
   
  /** 
  * This function sets the given column for any particular Icon Connect ID and 
  * roll number in the UserAccountDetailItems table.
  * 
  * @param nIcSytId
  * @param nRollNumber
  * @param strColName: refer enum UserAccountDetailsItems 
  * @param strUserAccInfo
  */
  protected synchronized void setUserInfoComp(int nIcSytId, int nRollNumber, String strColName, String strUserAccInfo)
  {
    try
    {
      // Update user info only when user exists
      if(userExists(nIcSytId, nRollNumber) == true)
      {
        // Put the 'value' for the 'column name'
        ContentValues cv = new ContentValues();
        // strColName is used as the column name exactly as given. No row changes unless the user
        // exists, and errors are only logged.
        cv.put(strColName, strUserAccInfo);

        // A user entry with matching 'icsystId' AND roll number must exist.
        String selectionClause = EzPrismDbTableConstants.UserAccountDetailsItems.ICSYST_ID.getTitle() + " = '" + nIcSytId + "'"
        + " AND " + EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle() + " = '" + nRollNumber + "'";
        // Set the where clause parameters
        String[] selectionArgs = null;
        
        // Update the row entries with given criteria with the new values
        updateRows(getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.UserAccountsDbTable.getTitle()), 
            cv, selectionClause, selectionArgs);
      } //- end if(user exists)
    } catch (Exception exp)
    {
      // Log
      EzAppMwDebugUnit.logWithException(debugOption2, "setUserInfoComp", exp.getMessage(), exp);
    }
  } //- end method setUserInfoComp
  
  /**
   * Import the given ENCRYPTED CSV file as a table entry into the database.
   * 
   * @param ezContentsDirectory
   * @param strDbFileName
   * @param strContentUriUnderDatabase
   * @param eDataType
   * @param strClearDataKey
   */
  public synchronized void updateEncCsvTable(File ezContentsDirectory, String strDbFileName, 
      String strContentUriUnderDatabase, eTutorCommonConstants.eTutorDataType eDataType, String strClearDataKey)
  {
    // The table name passed on is the same string as the content URI.
    final String strTableName = strContentUriUnderDatabase;
    //---
    updateEncCsvTableToDatabase(ezContentsDirectory, strDbFileName,
        strTableName, strContentUriUnderDatabase, eDataType, strClearDataKey);
  } //- end method updateEncCsvTable

  /**
  * To take the 'ENCRYPTED' CSV & update it to .db.
  * 
   * @param ezContentsDirectory
   * @param strDbFileName
   * @param strTableName
   * @param strContentUriUnderDatabase
  * @param eDataType
  * @param strClearDataKey
   * @return Success status.
  */
  public synchronized boolean updateEncCsvTableToDatabase(File ezContentsDirectory, String strDbFileName, 
      String strTableName, String strContentUriUnderDatabase, eTutorCommonConstants.eTutorDataType eDataType, String strClearDataKey)
  {
    boolean bResult = true;
    try
    {
      // A missing file returns false before the table is touched.
      File csvFileDecrypted = new File(ezContentsDirectory, strDbFileName); 

      // Do we have the file to be used as CSV for our purpose
      if(csvFileDecrypted.isFile() == false)
        return false;

      // The table is cleared before the import starts. If the import throws, the table stays as
      // recreateTable left it, the file is not deleted, and false is returned. A null
      // strClearDataKey appends to the existing rows. The file is deleted only after
      // importFromStream returns, and the result of delete is not checked.
      if(strClearDataKey != null)
      {
        // First remove existing table contents
        recreateTable(strContentUriUnderDatabase, strClearDataKey);
      }
      
      //--- Now, decrypt and read out from the file stream, through the normal path.
      importFromStream(
        CryptoManager.decryptFile(csvFileDecrypted.getAbsolutePath(), eDataType, strTableName, true),
        strContentUriUnderDatabase, false);
      //---
      // The file is no longer needed once imported
      csvFileDecrypted.delete();
      
      //-
      EzAppMwDebugUnit.log(debugOption2, "updateEncCsvTableToDatabase",
          strContentUriUnderDatabase + " is updated in ezMentor database");
    } catch (Exception exp)
    {
      EzAppMwDebugUnit.logWithException(debugOption2, "updateEncCsvTableToDatabase", exp.getMessage(), exp);
      bResult = false;
    }

    return bResult;
  } //- end method updateEncCsvTableToDatabase

  /**
  * Updates the stored details of the user with the same user id.
  * @param ui1
  */
  public synchronized boolean updateUser(UserInfo ui1)
  {
    boolean bSuccess = false;
    ContentValues values = new ContentValues();
    values.put(EzPrismDbTableConstants.UserAccountDetailsItems.USER_NAME.getTitle(), ui1.getUserName());
    values.put(EzPrismDbTableConstants.UserAccountDetailsItems.ICSYST_ID.getTitle(), ui1.getIcSyStId());
    values.put(EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle(), ui1.getRollNumber());
    // Only the language code is stored. A null locale throws NullPointerException out of this
    // method, because nothing here catches it.
    values.put(EzPrismDbTableConstants.UserAccountDetailsItems.PREFERRED_LOCALE.getTitle(), ui1.getDefaultLocale().getLanguage());
    
    // For the following, we allow for the control flow to work
    // even if individual values are not found
    if(ui1.getUserGender() != null)
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.USER_GENDER.getTitle(), ui1.getUserGender());
    if(ui1.getSchoolName() != null)
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.SCHOOL_NAME.getTitle(), ui1.getSchoolName());
    if(ui1.getVillage() != null)
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.VILLAGE.getTitle(), ui1.getVillage());
    if(ui1.getTaluk() != null)
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.TALUK.getTitle(), ui1.getTaluk());    
    if(ui1.getDisrtict() != null)
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.DISTRICT.getTitle(), ui1.getDisrtict());   
    if(ui1.getState() != null)
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.STATE.getTitle(), ui1.getState());
    if(ui1.getPinCode() != null)
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.PIN_CODE.getTitle(), ui1.getPinCode());
    if(ui1.getMobileNumber() != null)
      values.put(EzPrismDbTableConstants.UserAccountDetailsItems.MOBILE_NUMBER.getTitle(), ui1.getMobileNumber());

       
    // Rows are matched by USER_ID, so ICSYST_ID and ROLL_NUMBER of every matching row are
    // overwritten with the object's values. True when at least one row changed.
    String selectionClause = EzPrismDbTableConstants.UserAccountDetailsItems.USER_ID.getTitle() + " = ?";
    String[] selectionArgs = new String[]{ String.valueOf(ui1.getUserId()) };
    int nNumUpdated =  updateRows(getTableUri(EzPrismDbTableConstants.EzPrismUserDbTableNameList.UserAccountsDbTable.getTitle()),
         values, selectionClause, selectionArgs);
    if(nNumUpdated > 0) bSuccess = true;
    return bSuccess;
  } //- end method updateUser
  
} //- end class EzAppDatabaseHelper
