/*
 * Lazily opens the app's GreenDao database through MyOpenHelper and keeps one shared DaoMaster and
 * DaoSession for the process. The static init must run first with a Context, because the
 * singleton's constructor builds the master and session at once, and that needs getContext. The
 * context is held weakly, so once it has been collected getContext throws.
 */
package com.braviza.apartmentengineering.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.braviza.apartmentengineering.data.greendao.DaoMaster;
import com.braviza.apartmentengineering.data.greendao.DaoSession;

import java.lang.ref.WeakReference;

public class GreenDaoManager {

    public Context getContext() {
        if (mContext == null || mContext.get() == null) {
            throw new NullPointerException("context is null");
        }
        return mContext.get();
    }

    private static WeakReference<Context> mContext;

    public static void init(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    private final static String DB_NAME = "ApartmentEngineer.db";

    private DaoMaster daoMaster;
    private SQLiteDatabase db;
    private DaoSession daoSession;

    private static class LazyHolder {

        private final static GreenDaoManager INSTANCE = new GreenDaoManager();

    }

    public static GreenDaoManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private GreenDaoManager() {
        getDaoMaster();
        getDaoSession();
    }

    private DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            synchronized (GreenDaoManager.class) {
                if (daoMaster == null) {
                    // Reaching here with no live context throws NullPointerException inside the
                    // holder's static initializer, which leaves LazyHolder unusable, so later
                    // getInstance calls fail as well.
                    MyOpenHelper helper = new MyOpenHelper(getContext(), DB_NAME, null);
                    db = helper.getWritableDatabase();
                    daoMaster = new DaoMaster(db);
                }
            }
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (GreenDaoManager.class) {
                daoSession = getDaoMaster().newSession();
            }
        }
        return daoSession;
    }

}
