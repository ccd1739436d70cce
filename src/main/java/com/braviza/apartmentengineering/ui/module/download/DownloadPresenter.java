/*
 * Downloads an APK update through the system DownloadManager and starts the package installer when
 * it finishes. init gets the DownloadManager and removes any download whose id an earlier run
 * saved in preferences. startDownLoad either installs at once if this instance's download already
 * succeeded, or registers a receiver, enqueues the request and saves its id. When the receiver
 * sees success for that id, it reports through UserApi, marks first install in UserManager and
 * calls installApk, which starts the installer and unregisters the receiver. init must run before
 * startDownLoad, since only init sets downloadManager and the context.
 */
package com.braviza.apartmentengineering.ui.module.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.orhanobut.logger.Logger;
import com.braviza.apartmentengineering.api.UserApi;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.utils.PrefUtil;
import com.braviza.apartmentengineering.utils.Utils;

import java.lang.ref.WeakReference;

public class DownloadPresenter {
    private static DownloadPresenter downloadPresenter;
    /**
     * 0 means nothing has been enqueued by this instance yet.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    private Activity activity;
    private int version;
    private WeakReference<Context> mContext;


    private DownloadPresenter() {

    }

    public void init(Context context) {
        mContext = new WeakReference<>(context);
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        // A saved id other than 0 comes from an earlier download; removing it clears that entry
        // from DownloadManager.
        long prefId = PrefUtil.getLongValue(context, "download_id", 0);
        Logger.d(prefId);
        if (prefId != 0) {
            downloadManager.remove(prefId);
        }
    }

    public Context getContext() {
        // Throws instead of returning null when init never ran or the context has been collected.
        if (mContext == null || mContext.get() == null) {
            throw new NullPointerException("context is null");
        }
        return mContext.get();
    }

    public static DownloadPresenter getInstance() {
        if (downloadPresenter == null) {
            downloadPresenter = new DownloadPresenter();
        }
        return downloadPresenter;
    }

    public void startDownLoad(Activity activity, String url, int version) {
        this.activity = activity;
        this.version = version;
        // When this instance's download already succeeded, the installer starts without
        // downloading again.
        if (downloadId != 0 && getDownloadStatus() == DownloadManager.STATUS_SUCCESSFUL) {
            installApk();
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // Registered on the init context, the same one installApk later unregisters from.
        getContext().registerReceiver(downloadReceiver, intentFilter);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(true);
        // The file goes to the app's external-files Downloads folder under a fixed name.
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "ApartmentEngineering.apk");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        downloadId = downloadManager.enqueue(request);
        // Saving the id lets the next init remove this download.
        PrefUtil.setLongValue(activity, "download_id", downloadId);
    }

    public boolean isDownload() {
        if (downloadId == 0) {
            return false;
        }
        // Only STATUS_RUNNING counts, so a pending or paused download returns false.
        return DownloadManager.STATUS_RUNNING == getDownloadStatus();
    }

    private int getDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        try {
            if (c.moveToFirst()) {
                // Reads the status column of the single row matching downloadId; the cursor is
                // closed in finally on every path.
                return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            c.close();
        }
        // -1 means no row was found, for example after the download was removed.
        return -1;
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("下载完成");
            long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Skips broadcasts with no id, broadcasts for another download, and downloads whose
            // status is not successful.
            if (completedId == -1 || completedId != downloadId || getDownloadStatus() != DownloadManager.STATUS_SUCCESSFUL) {
                return;
            }
            //下载完成后回调
            UserApi.getInstance().downloadBack(Utils.getDeviceMac(), version);
            UserManager.getInstance().setInstallFirst(true);
            installApk();
        }
    };

    private void installApk() {
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        if (downloadManager != null) {
            uri = downloadManager.getUriForDownloadedFile(downloadId);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // On Android N and later the read flag lets the installer open the content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(install);
        // After the first install the receiver is unregistered and the field cleared, so this
        // block runs at most once per instance.
        if (downloadReceiver != null) {
            getContext().unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }

    }

}
