/*
 * Checks that the database upgrade keeps work orders that were written under the previous schema
 * version. An anonymous helper creates the older work order table at one version below the current
 * schema, inserts two rows and closes. MyOpenHelper then opens the same file, which moves it to
 * the current version. The orders are read back through a new DAO session to confirm that their
 * fields survived.
 */
package com.braviza.apartmentengineering.manager;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braviza.apartmentengineering.data.greendao.DaoMaster;
import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Test
    public void ordersStoredAtTheOlderSchemaSurviveTheUpgrade() {
        // The version is one below the current schema, so the later open of the same file must run
        // an upgrade instead of a fresh create.
        SQLiteOpenHelper older = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "old.db", null,
                DaoMaster.SCHEMA_VERSION - 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // the older table had no lock fields
                db.execSQL("CREATE TABLE \"work_order_info\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "\"user_name\" TEXT,\"work_order_type\" INTEGER,\"mac_address\" TEXT,"
                        + "\"store_id\" INTEGER NOT NULL,\"create_time\" TEXT)");
            }

            // Left empty because this helper only opens the file at its own version, so it has
            // nothing to upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // store_id is NOT NULL in the old table, so each row must set it. The two rows differ only
        // in the last character of the mac address and the create time.
        for (int i = 1; i <= 2; i++) {
            ContentValues row = new ContentValues();
            row.put("user_name", "installer01");
            row.put("work_order_type", WorkOrderEnum.WorkOrderType.UNDONE.getCode());
            row.put("mac_address", "AA:BB:CC:DD:EE:0" + i);
            row.put("store_id", 7);
            row.put("create_time", "2026-12-0" + i + " 09:00:00");
            older.getWritableDatabase().insert("work_order_info", null, row);
        }
        // Closing releases the file, so the next helper opens it anew and reads the stored version
        // from it.
        older.close();

        SQLiteDatabase db = new MyOpenHelper(RuntimeEnvironment.getApplication(), "old.db", null).getWritableDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        List<WorkOrderInfo> orders = new DaoMaster(db).newSession().getWorkOrderInfoDao().loadAll();
        assertEquals(2, orders.size());
        // Index 1 is the second inserted row, whose mac address ends in 02.
        assertEquals("AA:BB:CC:DD:EE:02", orders.get(1).getMacAddress());
        assertEquals(WorkOrderEnum.WorkOrderType.UNDONE, orders.get(1).getWorkOrderType());
        assertEquals(7, orders.get(1).getStoreId());
    }
}
