// Stand-in for SQLCipher: stores no key, no encryption, hands on to android.database.sqlite.

package net.sqlcipher;

/** The cursor type the net.sqlcipher API returns; adds nothing to the framework cursor. */
public interface Cursor extends android.database.Cursor {
}
