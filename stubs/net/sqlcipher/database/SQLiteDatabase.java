// Stand-in for SQLCipher: stores no key, no encryption, hands on to android.database.sqlite.

package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps a framework SQLiteDatabase. The two SQLCipher-only statements the app uses are carried
 * out with plain SQLite: "ATTACH ... KEY ?" attaches without the key, and
 * "SELECT sqlcipher_export('target'[, 'source'])" copies the schema and rows itself.
 */
public class SQLiteDatabase {

    /** Only a parameter type for SQLiteOpenHelper; callers always pass null. */
    public interface CursorFactory {
    }

    /** An ATTACH statement ending in "KEY ?"; group 1 is the statement without that clause. */
    private static final Pattern ATTACH_WITH_KEY =
            Pattern.compile("^(\\s*ATTACH\\b.*?)\\s+KEY\\s+\\?\\s*;?\\s*$",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** SELECT sqlcipher_export('target') or SELECT sqlcipher_export('target', 'source'). */
    private static final Pattern EXPORT =
            Pattern.compile("^\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'((?:[^']|'')*)'\\s*"
                    + "(?:,\\s*'((?:[^']|'')*)'\\s*)?\\)\\s*;?\\s*$",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** An object name written "name", [name], `name`, 'name' or bare. */
    private static final String NAME =
            "(?:\"(?:[^\"]|\"\")*\"|\\[[^\\]]*\\]|`(?:[^`]|``)*`|'(?:[^']|'')*'|[^\\s.(\"\\[`']+)";

    /** The head of a CREATE statement up to and including the (maybe qualified) name, group 1. */
    private static final Pattern CREATE_HEAD =
            Pattern.compile("^\\s*CREATE\\s+(?:TEMP(?:ORARY)?\\s+)?(?:UNIQUE\\s+)?"
                    + "(?:TABLE|INDEX|VIEW|TRIGGER)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?"
                    + "((?:" + NAME + "\\s*\\.\\s*)?" + NAME + ")",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    android.database.sqlite.SQLiteDatabase framework() {
        return db;
    }

    /** Nothing to load: no native library is used. */
    public static void loadLibs(Context context) {
    }

    public static int releaseMemory() {
        return android.database.sqlite.SQLiteDatabase.releaseMemory();
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        if (bindArgs != null && bindArgs.length > 0) {
            Matcher m = ATTACH_WITH_KEY.matcher(sql);
            if (m.matches()) {
                // The key is the last placeholder; attach the plain file without it.
                db.execSQL(m.group(1), Arrays.copyOf(bindArgs, bindArgs.length - 1));
                return;
            }
        }
        db.execSQL(sql, bindArgs);
    }

    public void rawExecSQL(String sql) {
        Matcher m = EXPORT.matcher(sql);
        if (m.matches()) {
            String target = m.group(1).replace("''", "'");
            String source = m.group(2) == null ? "main" : m.group(2).replace("''", "'");
            export(target, source);
        } else {
            db.execSQL(sql);
        }
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return FrameworkCursor.wrap(db.rawQuery(sql, selectionArgs));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public boolean isReadOnly() {
        return db.isReadOnly();
    }

    public void close() {
        db.close();
    }

    /**
     * Copies every table (schema and rows), index, view and trigger of schema {@code source}
     * into schema {@code target}, plus the AUTOINCREMENT counters and user_version. Fails, like
     * SQLCipher, when a table to create already exists in the target (unless its CREATE says
     * IF NOT EXISTS).
     */
    private void export(String target, String source) {
        String t = quote(target);
        String s = quote(source);
        List<String[]> tables = new ArrayList<>();
        List<String[]> others = new ArrayList<>();
        try (android.database.Cursor c = db.rawQuery("SELECT type, name, sql FROM " + s
                + ".sqlite_master WHERE sql IS NOT NULL AND lower(substr(name, 1, 7)) <> 'sqlite_'"
                + " ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                String[] row = {c.getString(0), c.getString(1), c.getString(2)};
                ("table".equals(row[0]) ? tables : others).add(row);
            }
        }

        // Foreign keys are off for the copy (as in SQLCipher), so table order does not matter.
        // The pragma only takes effect outside a transaction.
        boolean foreignKeys = DatabaseUtils.longForQuery(db, "PRAGMA foreign_keys", null) != 0;
        if (foreignKeys) {
            db.execSQL("PRAGMA foreign_keys = OFF");
        }
        db.beginTransaction();
        try {
            for (String[] table : tables) {
                db.execSQL(qualify(table[2], t, table[1]));
            }
            for (String[] table : tables) {
                db.execSQL("INSERT INTO " + t + "." + quote(table[1])
                        + " SELECT * FROM " + s + "." + quote(table[1]));
            }
            if (hasSequence(s) && hasSequence(t)) {
                db.execSQL("DELETE FROM " + t + ".sqlite_sequence"
                        + " WHERE name IN (SELECT name FROM " + s + ".sqlite_sequence)");
                db.execSQL("INSERT INTO " + t + ".sqlite_sequence (name, seq)"
                        + " SELECT name, seq FROM " + s + ".sqlite_sequence");
            }
            // Indexes, views and triggers after the rows, so no trigger fires on the copy.
            for (String[] other : others) {
                db.execSQL(qualify(other[2], t, other[1]));
            }
            long version = DatabaseUtils.longForQuery(db, "PRAGMA " + s + ".user_version", null);
            db.execSQL("PRAGMA " + t + ".user_version = " + version);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (foreignKeys) {
                db.execSQL("PRAGMA foreign_keys = ON");
            }
        }
    }

    private boolean hasSequence(String schema) {
        return DatabaseUtils.longForQuery(db, "SELECT count(*) FROM " + schema
                + ".sqlite_master WHERE type = 'table' AND name = 'sqlite_sequence'", null) > 0;
    }

    /** Rewrites a CREATE statement so the object it names is created as schema."name". */
    private static String qualify(String createSql, String quotedSchema, String name) {
        Matcher m = CREATE_HEAD.matcher(createSql);
        if (!m.find()) {
            throw new SQLiteException("sqlcipher_export: cannot copy " + createSql);
        }
        return createSql.substring(0, m.start(1)) + quotedSchema + "." + quote(name)
                + createSql.substring(m.end(1));
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
