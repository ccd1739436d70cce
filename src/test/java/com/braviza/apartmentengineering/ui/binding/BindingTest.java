/*
 * Follows one successful binding from a scanned label to the record on the server. A fake lock is
 * installed at a fixed address and a label made of the lock prefix and that address is scanned.
 * The lock is opened before the work order form appears. The form enables submit only when the
 * chosen door type's required fields are filled, and the confirm screen shows them again.
 * Confirming sends the binding with the lock's keys and version data and stores one completed
 * order locally.
 */
package com.braviza.apartmentengineering.ui.binding;

import android.view.View;

import com.braviza.apartmentengineering.AppTest;
import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.data.WorkOrderData;
import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.ui.module.main.MainActivity;
import com.braviza.apartmentengineering.ui.module.main.binding.ScanFragment;
import com.braviza.apartmentengineering.ui.module.main.binding.confirm.ConfirmWorkOrderFragment;
import com.braviza.apartmentengineering.ui.module.main.binding.write.WriteWorkOrderFragment;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubs.lock.FakeLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BindingTest extends AppTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    @Test
    public void scannedLockIsSetUpOpenedAndBoundToItsDoor() {
        MainActivity main = loginToMain(0);
        FakeLock lock = FakeLock.install(MAC);
        scan(main, "ANT" + MAC);
        shown(main, WriteWorkOrderFragment.class);
        // The lock has already been opened by the time the form shows.
        assertTrue(lock.isOpened());
        View form = main.getWindow().getDecorView();
        assertEquals(MAC, text(form, R.id.tv_mac));
        assertEquals("D1001", text(form, R.id.tv_mac_address));

        // No door type is chosen yet, so submit is disabled. A public door needs no further
        // fields.
        assertFalse(main.findViewById(R.id.btn_write_work_order).isClickable());
        click(main, R.id.rb_public_door);
        assertTrue(main.findViewById(R.id.btn_write_work_order).isClickable());
        // Choosing a room door shows the outer door row and disables submit. Floor and outer door
        // alone are not enough, and the door number completes the form.
        click(main, R.id.rb_room_door);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_outer_door).getVisibility());
        assertFalse(main.findViewById(R.id.btn_write_work_order).isClickable());
        type(main, R.id.et_floor, "7");
        type(main, R.id.et_outer_door, "B");
        assertFalse(main.findViewById(R.id.btn_write_work_order).isClickable());
        type(main, R.id.et_door_number, "702");
        assertTrue(main.findViewById(R.id.btn_write_work_order).isClickable());
        click(main, R.id.btn_write_work_order);

        ConfirmWorkOrderFragment confirm = shown(main, ConfirmWorkOrderFragment.class);
        View info = confirm.getView();
        assertEquals(main.getString(R.string.room_door), text(info, R.id.tv_door_type));
        assertEquals("702", text(info, R.id.tv_door_number));
        click(main, R.id.btn_work_order_info);
        shown(main, ScanFragment.class);

        // apartment_id 1 is the store picked by loginToMain(0), which is the first row.
        Map<String, String> bound = server.binding(MAC);
        assertEquals("1", bound.get("apartment_id"));
        assertEquals("3", bound.get("region_type"));
        assertEquals("7", bound.get("floor"));
        assertEquals("B", bound.get("outDoorNumber"));
        assertEquals("702", bound.get("doorNumber"));
        // Each lock value sent to the server must equal what the fake lock reported during setup.
        assertEquals(lock.mcu(), bound.get("lockMcu"));
        assertEquals(lock.firmware(), bound.get("firmware"));
        assertEquals(lock.imei(), bound.get("lockImei"));
        assertEquals(lock.aesKey(), bound.get("lockSkey"));
        assertEquals(lock.aesIv(), bound.get("lockSkeyIv"));
        assertEquals(lock.adminPassword(), bound.get("adminPwd"));
        List<WorkOrderInfo> done = WorkOrderData.getInstance().queryWorkOrderType(WorkOrderEnum.WorkOrderType.COMPLETED);
        // Exactly one completed order is stored locally, for this lock's address.
        assertEquals(1, done.size());
        assertEquals(MAC, done.get(0).getMacAddress());
    }
}
