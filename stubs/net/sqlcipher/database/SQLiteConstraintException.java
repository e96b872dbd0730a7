// Stand-in for SQLCipher for the JVM/Robolectric (its native code runs only on Android): thrown where
// Android's SQLite throws android.database.sqlite.SQLiteConstraintException (e.g. a UNIQUE violation).
package net.sqlcipher.database;

import android.database.SQLException;

public class SQLiteConstraintException extends SQLException {

    public SQLiteConstraintException(String error) {
        super(error);
    }
}
