/*
 * Builds the SQL for the device-update table from the eDeviceUpdateItems enum, where each constant
 * supplies a column title and its type text. The static initializer fills a map keyed by column
 * title for getTitleMap. createTable returns the CREATE statement for a new database.
 * addUpgradeColumns adds four columns to a table that was created before they existed.
 */
package app.device.db;

import com.taldetia.eTutor.common.database.dbutils.DeviceDbTableConstants;
import com.taldetia.eTutor.common.database.dbutils.DeviceDbTableConstants.eDeviceUpdateItems;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class DeviceUpdateDbTable {
    /**
     * Maps each column title to itself. It is filled once at class load, and getTitleMap returns
     * this same instance, so every caller shares it.
     */
    private final static HashMap<String, String> titleMap;
    public static final String tableName = DeviceDbTableConstants.DeviceDbTableNameList.DeviceUpdateDbTable.name();
    static {
        String titleTag = tableName + "_title";
        String iconTag = tableName + "_icon";
        titleMap = new HashMap<String, String>();
        eDeviceUpdateItems[] fields = eDeviceUpdateItems.values();
        for(int i = 0; i < fields.length; i++) {
            titleMap.put(fields[i].getTitle(), fields[i].getTitle());
        }
    }

    /**
     * Joins one "title attribute" pair per enum constant, in declaration order, with " , " before
     * every pair but the first. Two constants a TEXT and b INTEGER give "CREATE TABLE <name> ( a
     * TEXT , b INTEGER );".
     */
    public static String createTable() {
        String sql = "CREATE TABLE " + tableName + " ( " ;
        eDeviceUpdateItems[] fields = eDeviceUpdateItems.values();
        for (int i = 0;i < fields.length;i++) {
            if (i != 0) {
                sql += " , ";
            }
            sql += fields[i].getTitle() + " " + fields[i].getDbTableElemAttrib();
        }

        // Additional constraints excluding the item specific ones (e.g. Primary Key, Unique etc)
        String additionalConstraints = eDeviceUpdateItems.getDbTableAddlConditions();
        // A null or blank constraint string adds nothing, so no separator is left dangling before
        // the closing parenthesis.
        if((null != additionalConstraints) && (!additionalConstraints.trim().isEmpty())) {
            sql += " , " + additionalConstraints;
        }
        sql += " );";

        return sql;
    }

    public static HashMap<String, String> getTitleMap() {
        return titleMap;
    }

    /**
     * Each ALTER adds one column, and existing rows take its DEFAULT. A statement throws if its
     * column already exists, so this must run only against a table that lacks all four columns.
     */
    public static void addUpgradeColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                + eDeviceUpdateItems.PACKAGES_RECEIVED.getTitle() + " "
                + eDeviceUpdateItems.PACKAGES_RECEIVED.getDbTableElemAttrib()
                + " DEFAULT 'Old entry'");
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                + eDeviceUpdateItems.FULL_UPDATE.getTitle() + " "
                + eDeviceUpdateItems.FULL_UPDATE.getDbTableElemAttrib()
                + " DEFAULT '" + 0 + "'");
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                + eDeviceUpdateItems.APP_CODE.getTitle() + " "
                + eDeviceUpdateItems.APP_CODE.getDbTableElemAttrib()
                + " DEFAULT 'Old entry'");
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                + eDeviceUpdateItems.STD_UPDATED.getTitle() + " "
                + eDeviceUpdateItems.STD_UPDATED.getDbTableElemAttrib()
                + " DEFAULT 'Old entry'");
    }

}
