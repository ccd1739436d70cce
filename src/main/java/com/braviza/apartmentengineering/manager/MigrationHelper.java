/*
 * Upgrades the schema of each given greenDAO table without losing its rows. An existing table is
 * copied into a quoted "<name>_temp" table, then dropped and recreated through the DAO's static
 * methods, then refilled from the copy. Only columns found both in the old copy and in the DAO's
 * new column list are carried over: new columns take their defaults and removed columns lose their
 * data. Tables are handled one at a time in the order passed, and the shared instance keeps no
 * state between calls.
 */
package com.braviza.apartmentengineering.manager;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级：保留各表数据。先复制到临时表，删表重建，再把新旧表都有的列复制回来，最后删除临时表
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_temp";

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and once, with the JVM's class initialization doing the locking.
     */
    private static class LazyHolder {
        private static final MigrationHelper INSTANCE = new MigrationHelper();
    }

    public static MigrationHelper getInstance() {
        return LazyHolder.INSTANCE;
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            // Double quotes make the names SQL identifiers, so table names that are keywords still
            // work in the statements below.
            String tableName = "\"" + daoConfig.tablename + "\"";
            String tempTableName = "\"" + daoConfig.tablename + TEMP_SUFFIX + "\"";
            // The check uses the bare name, as sqlite_master stores it. A table that does not
            // exist yet is just created and nothing is copied.
            boolean exists = isTableExists(db, daoConfig.tablename);
            List<String> oldColumns = new ArrayList<>();
            if (exists) {
                //复制到临时表
                db.execSQL("DROP TABLE IF EXISTS " + tempTableName);
                // CREATE TABLE AS SELECT copies rows and column names but not keys or constraints.
                // A leftover temp table is dropped first so this statement cannot collide with it.
                db.execSQL("CREATE TABLE " + tempTableName + " AS SELECT * FROM " + tableName);
                // LIMIT 0 returns no rows; the cursor is read only for the old column names.
                Cursor cursor = db.rawQuery("SELECT * FROM " + tempTableName + " LIMIT 0", null);
                oldColumns.addAll(Arrays.asList(cursor.getColumnNames()));
                cursor.close();
            }
            //删表重建
            invokeStatic(daoClass, "dropTable", db, true);
            invokeStatic(daoClass, "createTable", db, false);
            if (exists) {
                //复制新旧表都有的列
                StringBuilder columns = new StringBuilder();
                // Example: old columns _id, NAME, AGE and new columns _id, NAME, PHONE give
                // "_id","NAME". AGE data is lost and PHONE starts empty.
                for (String column : daoConfig.allColumns) {
                    if (oldColumns.contains(column)) {
                        if (columns.length() > 0) {
                            columns.append(",");
                        }
                        columns.append("\"").append(column).append("\"");
                    }
                }
                // With no shared columns the insert is skipped, and the old rows go away with the
                // temp table.
                if (columns.length() > 0) {
                    db.execSQL("INSERT INTO " + tableName + " (" + columns + ") SELECT " + columns + " FROM " + tempTableName);
                }
                db.execSQL("DROP TABLE " + tempTableName);
            }
        }
    }

    private boolean isTableExists(Database db, String tableName) {
        // The name is passed as a parameter, not spliced into the SQL. The count is 1 when a table
        // of that name exists and 0 otherwise.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
        boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
        cursor.close();
        return exists;
    }

    /*调用 Dao 的静态 createTable / dropTable*/
    private void invokeStatic(Class<? extends AbstractDao<?, ?>> daoClass, String methodName, Database db, boolean flag) {
        try {
            // Looks up a public static method taking (Database, boolean) and calls it with a null
            // receiver. Any lookup or call failure is rethrown unchecked, which ends the loop and
            // leaves later DAO classes unmigrated.
            daoClass.getMethod(methodName, Database.class, boolean.class).invoke(null, db, flag);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
