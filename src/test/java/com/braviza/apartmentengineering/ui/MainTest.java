/*
 * Checks the main screen after login. It shows the account, the chosen apartment and the number of
 * stored work orders. Each entry opens its screen, and back returns to the main screen. Confirming
 * logout starts the login screen, finishes main and clears the token and the store. A second test
 * checks that the first start after install is reported to the server only once, even when another
 * main activity is created later.
 */
package com.braviza.apartmentengineering.ui;

import android.app.Dialog;
import android.content.Intent;

import com.braviza.apartmentengineering.AppTest;
import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.data.WorkOrderData;
import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.module.login.LoginActivity;
import com.braviza.apartmentengineering.ui.module.main.MainActivity;
import com.braviza.apartmentengineering.ui.module.main.MainFragment;
import com.braviza.apartmentengineering.ui.module.main.address.AddressFragment;
import com.braviza.apartmentengineering.ui.module.main.binding.ScanFragment;
import com.braviza.apartmentengineering.ui.module.main.record.WorkOrderFragment;
import com.braviza.apartmentengineering.ui.module.main.specification.SpecificationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTest {

    @Test
    public void mainScreenShowsTheLoginAndOpensItsEntries() {
        // The order is stored before login so that the main screen's count includes it.
        WorkOrderInfo order = new WorkOrderInfo();
        order.setUserName("installer01");
        order.setStoreId(2);
        order.setWorkOrderType(WorkOrderEnum.WorkOrderType.ABNORMAL);
        order.setCreateTime("2026-12-01 10:00:00");
        WorkOrderData.getInstance().insertWorkOrderInfo(order);

        // Row 1 is the second apartment, so the header shows the name that ends in 2.
        MainActivity main = loginToMain(1);
        shown(main, MainFragment.class);
        assertEquals("installer01", text(main.getWindow().getDecorView(), R.id.tv_account));
        assertEquals("Harbour Apartments 2", text(main.getWindow().getDecorView(), R.id.tv_main_address));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tv_work_order_sum));

        click(main, R.id.ll_main_address);
        shown(main, AddressFragment.class);
        main.onBackPressed();
        shown(main, MainFragment.class);

        click(main, R.id.fl_work_order);
        shown(main, WorkOrderFragment.class);
        main.onBackPressed();
        shown(main, MainFragment.class);

        click(main, R.id.ll_main_specification);
        shown(main, SpecificationFragment.class);
        // When opened from main, the specification button is clickable at once, without the
        // countdown seen on first login.
        assertTrue(main.findViewById(R.id.btn_specification).isClickable());
        click(main, R.id.btn_specification);
        shown(main, MainFragment.class);

        click(main, R.id.fl_main_binding);
        // The scan entry asks for runtime permissions, and granting them lets the scan screen
        // open.
        allowRequestedPermissions(main);
        shown(main, ScanFragment.class);
        main.onBackPressed();
        shown(main, MainFragment.class);

        // Logout asks for confirmation first, and the right dialog button confirms.
        click(main, R.id.tv_login_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_right).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", UserManager.getInstance().getAccessToken());
        assertEquals("", UserManager.getInstance().getStore());
    }

    @Test
    public void firstStartAfterInstallIsReportedOnce() throws Exception {
        loginToMain(0);
        // The install-first flag turns false once the report has been sent, so it marks when the
        // request is done.
        waitFor(() -> !UserManager.getInstance().getInstallFirst());
        assertEquals(1, server.firstBoots().size());
        assertEquals("3", server.firstBoots().get(0).get("version"));

        // A new main activity, given real and scheduler time for any background request, must not
        // send a second report.
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(300);
        advance(1);
        assertEquals(1, server.firstBoots().size());
    }
}
