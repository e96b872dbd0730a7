// Stand-in for SQLCipher for the JVM/Robolectric (its native code runs only on Android): hands out a cursor
// of Android's own SQLite as a net.sqlcipher.Cursor.
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {

    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
