// Stand-in for SQLCipher: stores no key, no encryption, hands on to android.database.sqlite.

package net.sqlcipher.database;

import android.content.Context;
import android.database.sqlite.SQLiteException;

/**
 * Open helper over a framework SQLiteOpenHelper. The framework helper resolves the file through
 * context.getDatabasePath(name), so any routing the context does there still applies. Keys are
 * accepted and ignored.
 */
public abstract class SQLiteOpenHelper {

    private final Helper helper;
    private SQLiteDatabase wrapper;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        helper = new Helper(context, name, version);
    }

    public SQLiteDatabase getWritableDatabase(String key) {
        return wrap(helper.getWritableDatabase());
    }

    public synchronized void close() {
        helper.close();
        wrapper = null;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " + oldVersion
                + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }

    /** One wrapper per framework database, so callbacks and callers see the same object. */
    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapper == null || wrapper.framework() != db) {
            wrapper = new SQLiteDatabase(db);
        }
        return wrapper;
    }

    private final class Helper extends android.database.sqlite.SQLiteOpenHelper {

        Helper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion,
                int newVersion) {
            SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion,
                int newVersion) {
            SQLiteOpenHelper.this.onDowngrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onOpen(wrap(db));
        }
    }
}
