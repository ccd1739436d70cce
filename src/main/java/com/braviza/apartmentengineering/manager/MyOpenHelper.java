/*
 * Opens the database through DaoMaster's helper and, on any schema version change, hands the
 * upgrade to MigrationHelper for WorkOrderInfoDao only.
 */
package com.braviza.apartmentengineering.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.braviza.apartmentengineering.data.greendao.DaoMaster;
import com.braviza.apartmentengineering.data.greendao.WorkOrderInfoDao;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {
    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * oldVersion and newVersion are ignored; the same migration runs for every upgrade.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.getInstance().migrate(db, WorkOrderInfoDao.class);
    }
}
