// Stand-in for SQLCipher: stores no key, no encryption, hands on to android.database.sqlite.

package net.sqlcipher.database;

import android.database.CursorWrapper;

/** A framework cursor presented as a net.sqlcipher.Cursor. */
final class FrameworkCursor extends CursorWrapper implements net.sqlcipher.Cursor {

    private FrameworkCursor(android.database.Cursor cursor) {
        super(cursor);
    }

    static net.sqlcipher.Cursor wrap(android.database.Cursor cursor) {
        return cursor == null ? null : new FrameworkCursor(cursor);
    }
}
