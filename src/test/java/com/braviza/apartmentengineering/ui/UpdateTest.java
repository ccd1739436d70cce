/*
 * Checks the in-app update on the main screen against the release that the stub server offers. A
 * release numbered above the installed version opens an update dialog that cannot be cancelled.
 * Accepting the update queues a download with the system download manager and keeps its id in
 * preferences under download_id. A successful download is reported to the server with the device
 * MAC and version and then starts the package installer. A failed download does neither, and an
 * older release shows no dialog.
 */
package com.braviza.apartmentengineering.ui;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.braviza.apartmentengineering.AppTest;
import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.ui.module.download.DownloadPresenter;
import com.braviza.apartmentengineering.ui.module.main.MainActivity;
import com.braviza.apartmentengineering.utils.PrefUtil;
import com.braviza.apartmentengineering.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    /** The download singleton outlives a test: each test starts with a new one, set up as the app does. */
    @Before
    public void newDownloadPresenter() throws Exception {
        // Clearing the private static field by reflection drops the previous test's instance, so
        // getInstance builds a new one and init wires it to the application.
        Field instance = DownloadPresenter.class.getDeclaredField("downloadPresenter");
        instance.setAccessible(true);
        instance.set(null, null);
        DownloadPresenter.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newerReleaseIsDownloadedReportedAndInstalled() {
        server.setRelease(4, "V1.0.4", 1);
        MainActivity main = loginToMain(0);
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("V1.0.4", text(dialog.getWindow().getDecorView(), R.id.tv_update_version_name));
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btn_update_app).performClick();
        Context app = RuntimeEnvironment.getApplication();
        // The presenter saved the download id under this key. 0 is the fallback when no id was
        // saved.
        long id = PrefUtil.getLongValue(app, "download_id", 0);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://api.example:8001/download/apartment-engineering.apk",
                shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());

        // The report reaches the server asynchronously, so the test waits until it arrives.
        endDownload(DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> server.downloadBacks().size() == 1);
        assertEquals(Utils.getDeviceMac(), server.downloadBacks().get(0).get("androidId"));
        assertEquals("4", server.downloadBacks().get(0).get("version"));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // A view intent with the APK MIME type hands the downloaded file to the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedDownloadIsNeitherReportedNorInstalled() throws Exception {
        server.setRelease(4, "V1.0.4", 1);
        MainActivity main = loginToMain(0);
        waitFor(() -> updateDialog() != null);
        updateDialog().findViewById(R.id.btn_update_app).performClick();
        endDownload(DownloadManager.STATUS_FAILED);
        // Nothing should happen here, so the test gives background work a short real sleep and a
        // second of scheduler time before it asserts that nothing did.
        Thread.sleep(300);
        advance(1);
        assertTrue(server.downloadBacks().isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void olderReleaseShowsNoUpdate() throws Exception {
        server.setRelease(2, "V1.0.2", 1);
        loginToMain(0);
        // The first-boot report shows that the startup requests have run, and the test then allows
        // extra time in which an update dialog would have appeared.
        waitFor(() -> server.firstBoots().size() == 1);
        Thread.sleep(300);
        advance(1);
        assertNull(updateDialog());
    }

    /** The download manager ends the app's download with this status and says so. */
    private static void endDownload(int status) {
        Context app = RuntimeEnvironment.getApplication();
        long id = PrefUtil.getLongValue(app, "download_id", 0);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The status must be set before the completion broadcast with the same id, because the app
        // reads the download's outcome when that broadcast arrives.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /**
     * Returns the latest dialog only if it is showing and holds the update button, and null
     * otherwise, so that a different dialog shown last is not taken for it.
     */
    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_update_app) != null ? dialog : null;
    }
}
