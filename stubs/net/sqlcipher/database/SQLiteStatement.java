// Stand-in for SQLCipher for the JVM/Robolectric: SQLCipher's native code runs only on Android, so this
// runs on Android's own android.database.sqlite.SQLiteStatement and raises net.sqlcipher's
// SQLiteConstraintException where that one raises Android's.
package net.sqlcipher.database;

public class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement delegate;

    SQLiteStatement(android.database.sqlite.SQLiteStatement delegate) {
        this.delegate = delegate;
    }

    public void bindNull(int index) {
        delegate.bindNull(index);
    }

    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        delegate.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        delegate.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        delegate.bindBlob(index, value);
    }

    public void clearBindings() {
        delegate.clearBindings();
    }

    public void execute() {
        try {
            // As in SQLiteDatabase, only constraint failures change type; other errors keep
            // Android's exception classes.
            delegate.execute();
        } catch (android.database.sqlite.SQLiteConstraintException e) {
            throw new SQLiteConstraintException(e.getMessage());
        }
    }

    public long executeInsert() {
        try {
            return delegate.executeInsert();
        } catch (android.database.sqlite.SQLiteConstraintException e) {
            throw new SQLiteConstraintException(e.getMessage());
        }
    }

    public long simpleQueryForLong() {
        return delegate.simpleQueryForLong();
    }

    public void close() {
        delegate.close();
    }
}
