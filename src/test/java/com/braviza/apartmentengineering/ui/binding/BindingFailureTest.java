/*
 * Covers the ways a lock binding can fail after a label is scanned from the main screen. Each
 * failure run through failsWith must show a warning dialog with its text and store one more
 * abnormal work order carrying a reason. Pressing OK then returns to the main screen. Fake lock
 * stubs installed per address supply a lock without an NB module and one whose bolt fails. The
 * stub server supplies unknown and already bound addresses and refuses an expired token. The last
 * test checks that leaving the main screen while a lock is awaited stops the wait from recording
 * an abnormal order later.
 */
package com.braviza.apartmentengineering.ui.binding;

import android.app.Dialog;
import android.view.KeyEvent;

import com.braviza.apartmentengineering.AppTest;
import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.data.WorkOrderData;
import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.module.main.MainActivity;
import com.braviza.apartmentengineering.ui.module.main.MainFragment;
import com.braviza.apartmentengineering.ui.module.main.binding.ScanFragment;
import com.braviza.apartmentengineering.ui.module.main.binding.confirm.ConfirmWorkOrderFragment;
import com.braviza.apartmentengineering.ui.module.main.binding.write.WriteWorkOrderFragment;
import com.braviza.apartmentengineering.ui.module.main.record.WorkOrderFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.lock.FakeLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BindingFailureTest extends AppTest {

    @Test
    public void labelThatIsNotALocksIsKeptAsAbnormal() {
        MainActivity main = loginToMain(0);
        // A label without the lock prefix and an address fails at the scan step, and here the
        // dialog text and the stored reason are the same string.
        failsWith(main, "HELLO", R.string.bluetooth_scan_text_fail, R.string.bluetooth_scan_text_fail);
    }

    @Test
    public void serverCheckRefusesUnknownAndBoundLocks() {
        MainActivity main = loginToMain(0);
        // The server does not know address 09 and already holds a binding for 03. No fake lock is
        // installed for either address.
        failsWith(main, "ANTAA:BB:CC:DD:EE:09", R.string.bluetooth_scan_mac_fail, R.string.scan_mac_empty);
        failsWith(main, "ANTAA:BB:CC:DD:EE:03", R.string.lock_had_bond, R.string.device_had_bond);
    }

    @Test
    public void lockWithoutNbOrWithAFailingBoltIsNotBound() {
        MainActivity main = loginToMain(0);
        FakeLock noNb = FakeLock.install("AA:BB:CC:DD:EE:01").setNoNbModule(true);
        failsWith(main, "ANTAA:BB:CC:DD:EE:01", R.string.no_support_nb, R.string.device_no_communication);
        // This failure ends the flow before the lock is opened.
        assertFalse(noNb.isOpened());
        FakeLock stuck = FakeLock.install("AA:BB:CC:DD:EE:02").setBoltFails(true);
        failsWith(main, "ANTAA:BB:CC:DD:EE:02", R.string.bluetooth_open_lock_fail, R.string.bluetooth_open_text_fail);
        assertFalse(stuck.isOpened());
        // The server must hold no binding for a lock whose bolt failed.
        assertNull(server.binding("AA:BB:CC:DD:EE:02"));
    }

    @Test
    public void bindRefusedByTheServerStaysUndoneAndLeadsToTheRecords() {
        MainActivity main = loginToMain(0);
        FakeLock.install("AA:BB:CC:DD:EE:01");
        scan(main, "ANTAA:BB:CC:DD:EE:01");
        shown(main, WriteWorkOrderFragment.class);
        click(main, R.id.rb_public_door);
        click(main, R.id.btn_write_work_order);
        shown(main, ConfirmWorkOrderFragment.class);
        // Replacing the token just before confirming makes the server refuse the bind request.
        UserManager.getInstance().setAccessToken("expired");
        click(main, R.id.btn_work_order_info);
        waitFor(() -> hint() != null);

        // The refused order is kept as undone, not abnormal. It carries the door type chosen on
        // the form and the dialog's text as its reason.
        List<WorkOrderInfo> undone = WorkOrderData.getInstance().queryWorkOrderType(WorkOrderEnum.WorkOrderType.UNDONE);
        assertEquals(1, undone.size());
        assertEquals(WorkOrderEnum.RegionType.PUBLIC_DOOR, undone.get(0).getDoorType());
        assertEquals(text(hint().getWindow().getDecorView(), R.id.tv_dialog_warn_content), undone.get(0).getAbnormalReason());
        hint().findViewById(R.id.btn_dialog_ok).performClick();
        // OK goes back to scanning, and back from there leads to the work order records.
        shown(main, ScanFragment.class);
        main.onBackPressed();
        shown(main, WorkOrderFragment.class);
    }

    @Test
    public void leavingWhileTheLockIsAwaitedEndsTheWait() {
        MainActivity main = loginToMain(0);
        // no lock answers on this address
        scan(main, "ANTAA:BB:CC:DD:EE:02");
        // With no lock answering, the waiting overlay stays up, which leaves time to act while the
        // wait is still running.
        waitFor(() -> main.findViewById(R.id.rl_wait).isShown());
        // back is held while the lock is awaited; other keys still work
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Counting abnormal orders first makes any order written by the abandoned wait show up as
        // growth.
        int before = abnormal().size();
        main.finish();
        mainController.pause().stop().destroy();
        // 180 s of scheduler time lets any pending timeout fire. None of them may add an abnormal
        // order once the screen is gone.
        advance(180);
        assertEquals(before, abnormal().size());
    }

    /** Scans the label; the failure's dialog shows, its abnormal order is stored, OK goes back. */
    private void failsWith(MainActivity main, String label, int dialogText, int reason) {
        // Comparing against the earlier count lets several failures run in one test. The last
        // order in the query result is taken to be the new one.
        int before = abnormal().size();
        scan(main, label);
        waitFor(() -> hint() != null);
        assertEquals(main.getString(dialogText), text(hint().getWindow().getDecorView(), R.id.tv_dialog_warn_content));
        List<WorkOrderInfo> abnormal = abnormal();
        assertEquals(before + 1, abnormal.size());
        assertEquals(main.getString(reason), abnormal.get(abnormal.size() - 1).getAbnormalReason());
        hint().findViewById(R.id.btn_dialog_ok).performClick();
        shown(main, MainFragment.class);
    }

    private static List<WorkOrderInfo> abnormal() {
        return WorkOrderData.getInstance().queryWorkOrderType(WorkOrderEnum.WorkOrderType.ABNORMAL);
    }

    /**
     * Returns the latest dialog only when it is showing and holds the OK button, and null
     * otherwise, so waiting on it ignores other dialogs.
     */
    private static Dialog hint() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_dialog_ok) != null ? dialog : null;
    }
}
