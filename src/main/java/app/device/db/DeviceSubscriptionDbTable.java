/*
 * Builds, without running it, the CREATE TABLE text for the subscription table, whose columns come
 * from eDeviceConfigItems. It also keeps a static map from each column title to itself.
 */
package app.device.db;

import com.taldetia.eTutor.common.database.dbutils.DeviceDbTableConstants;
import com.taldetia.eTutor.common.database.dbutils.DeviceDbTableConstants.eDeviceConfigItems;

import java.util.HashMap;

public class DeviceSubscriptionDbTable {
    private final static HashMap<String, String> titleMap;
    public static final String tableName = DeviceDbTableConstants.DeviceDbTableNameList.DeviceSubscriptionDbTable.name();
    static {
        titleMap = new HashMap<String, String>();
        eDeviceConfigItems[] fields = eDeviceConfigItems.values();
        for(int i = 0; i < fields.length; i++) {
            titleMap.put(fields[i].getTitle(), fields[i].getTitle());
        }
    }

    /**
     * With the two config items this yields "CREATE TABLE DeviceSubscriptionDbTable ( PropKey
     * VARCHAR (32) ... , PropValue  VARCHAR (1024) ... );", because the extra-constraint string is
     * empty.
     */
    public static String createTable() {
        String sql = "CREATE TABLE " + tableName + " ( " ;
        eDeviceConfigItems[] fields = eDeviceConfigItems.values();
        for (int i = 0;i < fields.length;i++) {
            if (i != 0) {
                sql += " , ";
            }
            sql += fields[i].getTitle() + " " + fields[i].getDbTableElemAttrib();
        }

        // Additional constraints excluding the item specific ones (e.g. Primary Key, Unique etc)
        String additionalConstraints = eDeviceConfigItems.getDbTableAddlConditions();
        // A whitespace-only constraint string is skipped too, because appending it would leave a
        // comma with nothing after it.
        if((null != additionalConstraints) && (!additionalConstraints.trim().isEmpty())) {
            sql += " , " + additionalConstraints;
        }
        sql += " );";

        return sql;
    }

    /**
     * Every caller gets the same map instance.
     */
    public static HashMap<String, String> getTitleMap() {
        return titleMap;
    }

}
