// Stand-in for SQLCipher for the JVM/Robolectric: SQLCipher's native code runs only on Android, so every
// call goes to Android's own SQLite (android.database.sqlite.SQLiteDatabase), unencrypted. A constraint
// failure is raised as net.sqlcipher's SQLiteConstraintException, as SQLCipher raises it.
package net.sqlcipher.database;

import android.content.Context;
import android.database.SQLException;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

public class SQLiteDatabase {

    final android.database.sqlite.SQLiteDatabase delegate;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    /** No native library to load. */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) throws SQLException {
        // Only constraint failures are converted here; any other error from Android's SQLite comes
        // out as Android's own exception class, whereas SQLCipher raises its own
        // net.sqlcipher.database exceptions.
        try {
            delegate.execSQL(sql);
        } catch (android.database.sqlite.SQLiteConstraintException e) {
            throw new SQLiteConstraintException(e.getMessage());
        }
    }

    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        try {
            delegate.execSQL(sql, bindArgs);
        } catch (android.database.sqlite.SQLiteConstraintException e) {
            throw new SQLiteConstraintException(e.getMessage());
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CursorWrapper(delegate.rawQuery(sql, selectionArgs));
    }

    public SQLiteStatement compileStatement(String sql) throws SQLException {
        return new SQLiteStatement(delegate.compileStatement(sql));
    }

    public void beginTransaction() {
        delegate.beginTransaction();
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        delegate.endTransaction();
    }

    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return delegate.isDbLockedByCurrentThread();
    }

    public boolean isOpen() {
        return delegate.isOpen();
    }

    public void close() {
        delegate.close();
    }

    public interface CursorFactory {
    }
}
