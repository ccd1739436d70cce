/*
 * Application subclass that, on startup, stores itself in a static field and creates a main-looper
 * Handler and a toast helper. It then sets up logging, the user manager and database, the API, the
 * Bluetooth and download singletons and UMeng, in that order. Other code reaches these through
 * getAppInstance, getDaoSession, getToastHelper and runOnUIThread.
 */
package com.braviza.apartmentengineering.ui.module.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.umeng.commonsdk.UMConfigure;
import com.braviza.apartmentengineering.api.UserApi;
import com.braviza.apartmentengineering.ble.BluetoothPresenter;
import com.braviza.apartmentengineering.data.greendao.DaoSession;
import com.braviza.apartmentengineering.manager.GreenDaoManager;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.base.ToastHelper;
import com.braviza.apartmentengineering.ui.module.download.DownloadPresenter;

public class ApartmentEngineeringApplication extends Application {
    private DaoSession daoSession;
    private Handler mUiHandler;
    private static ApartmentEngineeringApplication application;
    private ToastHelper mToastHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls, so getAppInstance already returns this instance while
        // they run.
        application = this;
        mUiHandler = new Handler(Looper.getMainLooper());
        // The handler is created first because the toast helper is given it.
        mToastHelper = new ToastHelper(this, mUiHandler);
        initLogger();
        initManager();
        initApi();
        initPresenter();
        initUMeng();
    }

    //设置日志输出格式
    private void initLogger() {
        // Each log entry shows one method frame, no thread info, and a fixed tag.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .methodCount(1)
                .showThreadInfo(false)
                .tag("ApartmentEngineering")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    private void initManager() {
        UserManager.getInstance().init(this);
        /*初始化数据库*/
        GreenDaoManager.init(this);
        // GreenDaoManager.init runs before getInstance is asked for the session.
        daoSession = GreenDaoManager.getInstance().getDaoSession();
    }

    private void initApi() {
        UserApi.getInstance().init(this);
    }

    private void initPresenter() {
        BluetoothPresenter.getInstance().init(this);
        DownloadPresenter.getInstance().init(this);
    }

    private void initUMeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public ToastHelper getToastHelper() {
        return mToastHelper;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static ApartmentEngineeringApplication getAppInstance() {
        return application;
    }

    /**
     * Posts to the main looper's queue, so the runnable runs later on the UI thread even when
     * called from it; a null runnable is ignored.
     */
    public void runOnUIThread(Runnable runnable) {
        if (runnable != null) {
            this.mUiHandler.post(runnable);
        }
    }
}
