/*
 * Base for app-level Robolectric tests: each test gets an emptied work-order table and a running
 * InstallServer. Its static helpers drive screens as a user would, by typing, clicking, showing
 * the camera a label and granting permissions. Most helpers idle the main looper after acting so
 * posted work runs before the next step. waitFor mixes looper time with real sleeps so work off
 * the main thread can finish.
 */
package com.braviza.apartmentengineering;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braviza.apartmentengineering.ui.module.application.ApartmentEngineeringApplication;
import com.braviza.apartmentengineering.ui.module.login.LoginActivity;
import com.braviza.apartmentengineering.ui.module.main.MainActivity;
import com.braviza.apartmentengineering.ui.module.main.address.AddressFragment;
import com.braviza.apartmentengineering.ui.module.main.binding.ScanFragment;
import com.braviza.apartmentengineering.ui.module.main.specification.SpecificationFragment;
import com.braviza.apartmentengineering.utils.FragmentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.camera.QrLabelCamera;
import stubs.server.InstallServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone would, from its launcher activity, against the installation server
 * stand-in started for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Created in startServer and stopped in stopServer, so each test talks to its own server on
     * InstallServer.PORT.
     */
    protected InstallServer server;
    /** The main screen that openRow started last. */
    protected static ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws Exception {
        // the app's database stays open across the tests of one run: each starts with no orders
        ApartmentEngineeringApplication.getAppInstance().getDaoSession().getWorkOrderInfoDao().deleteAll();
        server = new InstallServer();
        server.start(InstallServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static LoginActivity launch() {
        // The launch intent comes from the package manager so the app starts through the same
        // entry a phone launcher uses; setup() then runs create, start and resume.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** Runs the main looper, its clock going with the time, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The 15-second limit is wall-clock time, while each round moves the looper clock only 10
        // ms, so delayed main-thread work falls due as rounds pass.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The sleep gives threads other than the main one time to progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void advance(int seconds) {
        // Moves the looper clock forward at once and runs each task that falls due in that span,
        // with no real waiting.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // Returns the visible fragment once it is of the requested type; waitFor fails the test if
        // that takes over 15 seconds.
        waitFor(() -> type.isInstance(FragmentUtil.getVisibleFragment(activity)));
        return type.cast(FragmentUtil.getVisibleFragment(activity));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets handlers the click posted run before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void login(LoginActivity activity, String account, String password) {
        type(activity, R.id.et_phone, account);
        type(activity, R.id.et_password, password);
        click(activity, R.id.btn_login);
    }

    /** The first login through the specification screen and the apartment list to the main screen. */
    protected static MainActivity loginToMain(int apartmentRow) {
        LoginActivity login = launch();
        login(login, "installer01", "123456");
        shown(login, SpecificationFragment.class);
        // Ten seconds of looper time pass on the specification screen, so any delayed work there
        // runs before its button is pressed.
        advance(10);
        click(login, R.id.btn_specification);
        AddressFragment address = shown(login, AddressFragment.class);
        // The list must hold at least 20 rows before openRow picks one by index.
        waitFor(() -> address.getView().<android.support.v7.widget.RecyclerView>findViewById(R.id.rv_address)
                .getAdapter().getItemCount() >= 20);
        return openRow(login, apartmentRow);
    }

    /** The phone's permission dialog: the user allows what the app asked for last. */
    protected static void allowRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as allowed.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    /** From the main screen to the scan screen, where the camera is shown the given label text. */
    protected static ScanFragment scan(MainActivity main, String label) {
        click(main, R.id.fl_main_binding);
        // getLastRequestedPermission is null when the app asked for nothing, and then no dialog is
        // answered.
        if (shadowOf(main).getLastRequestedPermission() != null) {
            allowRequestedPermissions(main);
        }
        ScanFragment scan = shown(main, ScanFragment.class);
        QrLabelCamera.surfaceCreated(main.findViewById(R.id.sv_share_device_scan));
        // frames go on until the app has decoded one and closed the camera
        waitFor(() -> !QrLabelCamera.showQrCode(label));
        return scan;
    }

    protected static MainActivity openRow(FragmentActivity activity, int row) {
        android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.rv_address);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is
        // scrolled and idled first.
        list.scrollToPosition(row);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The row click only asks for MainActivity; Robolectric records that intent, and the test
        // builds the activity from it itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        return mainController.get();
    }

    protected static void scrollToEnd(android.support.v7.widget.RecyclerView list) {
        // Jumping to the top and then to the last row, with 100 ms of looper time after each, lets
        // layout and scroll listeners run for both jumps.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
