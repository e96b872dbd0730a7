package com.seldera.db;

import android.database.Cursor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import timber.log.Timber;

/**
 * Rebuilds the given tables in the current schema and keeps their rows: each existing table is
 * copied to a temporary table, dropped and created again by its DAO, and the columns that the old
 * and the new table share are copied back. A NOT NULL column that the old table lacks gets 0.
 */
public class DbMigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    /**
     * Made on the first getInstance call under the class lock; the helper keeps no other state.
     */
    private static DbMigrationHelper instance;

    public static synchronized DbMigrationHelper getInstance() {
        if (instance == null) {
            instance = new DbMigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig gives each DAO's table name; all are built first so the names are known
            // before anything is dropped.
            configs.add(new DaoConfig(db, daoClass));
        }
        List<String> copied = new ArrayList<>();
        for (DaoConfig config : configs) {
            if (tableExists(db, config.tablename)) {
                String temp = config.tablename + TEMP_SUFFIX;
                // An existing table of the same name would make CREATE TABLE ... AS fail, so any
                // leftover backup is dropped first.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                // A TEMPORARY table lasts only for this database connection, so the backup is gone
                // if the connection closes before restore.
                db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + config.tablename + "\"");
                // Only tables that existed are restored later; a new table is simply created
                // empty.
                copied.add(config.tablename);
            }
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // true is greenDAO's ifExists flag, so a table that was never there raises no error.
            invoke(daoClass, "dropTable", db, true);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // false means the table must not exist yet, which holds because the pass above dropped
            // each one.
            invoke(daoClass, "createTable", db, false);
        }
        for (DaoConfig config : configs) {
            if (copied.contains(config.tablename)) {
                restore(db, config.tablename);
            }
        }
    }

    private void restore(Database db, String table) {
        String temp = table + TEMP_SUFFIX;
        // Names are read from a zero-row SELECT, so no data is fetched.
        List<String> oldColumns = Arrays.asList(columnNames(db, temp));
        StringBuilder into = new StringBuilder();
        StringBuilder select = new StringBuilder();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                String column = cursor.getString(cursor.getColumnIndex("name"));
                boolean notNull = cursor.getInt(cursor.getColumnIndex("notnull")) != 0;
                boolean key = cursor.getInt(cursor.getColumnIndex("pk")) != 0;
                String value;
                // Example: backup columns ID, NAME and new columns ID, NAME, AGE NOT NULL give
                // INSERT INTO (ID,NAME,AGE) SELECT ID,NAME,0 FROM the backup.
                if (oldColumns.contains(column)) {
                    value = "\"" + column + "\"";
                } else if (notNull && !key) {
                    value = "0";
                } else {
                    continue;
                }
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append('"').append(column).append('"');
                select.append(value);
            }
        } finally {
            cursor.close();
        }
        // When no column matches, no rows are copied back, but the backup is still dropped.
        if (into.length() > 0) {
            db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
        }
        db.execSQL("DROP TABLE \"" + temp + "\"");
        Timber.d("Migrated table %s", table);
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            // COUNT(*) returns one row; moveToFirst still guards the read.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static String[] columnNames(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return cursor.getColumnNames();
        } finally {
            cursor.close();
        }
    }

    private static void invoke(Class<? extends AbstractDao<?, ?>> daoClass, String methodName, Database db, boolean flag) {
        try {
            Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
            // The receiver is null because the DAO table methods are called as static ones.
            method.invoke(null, db, flag);
        } catch (ReflectiveOperationException e) {
            // Any lookup or call failure stops the migration with an unchecked exception; passes
            // already done are not undone.
            throw new IllegalStateException(methodName + " failed for " + daoClass.getSimpleName(), e);
        }
    }
}
