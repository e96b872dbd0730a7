// Stand-in for SQLCipher for the JVM/Robolectric (its native code runs only on Android): the cursor type
// that SQLiteDatabase.rawQuery returns.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
