// Stand-in for SQLCipher: stores no key, no encryption, hands on to android.database.sqlite.

package net.sqlcipher.database;

import java.util.Map;

/** Hands every call on to a framework SQLiteQueryBuilder. */
public class SQLiteQueryBuilder {

    private final android.database.sqlite.SQLiteQueryBuilder builder =
            new android.database.sqlite.SQLiteQueryBuilder();

    public SQLiteQueryBuilder() {
    }

    public void setTables(String tables) {
        builder.setTables(tables);
    }

    public void setProjectionMap(Map<String, String> columnMap) {
        builder.setProjectionMap(columnMap);
    }

    public void setDistinct(boolean distinct) {
        builder.setDistinct(distinct);
    }

    public net.sqlcipher.Cursor query(SQLiteDatabase db, String[] projection, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        return FrameworkCursor.wrap(builder.query(db.framework(), projection, selection,
                selectionArgs, groupBy, having, sortOrder, limit));
    }
}
