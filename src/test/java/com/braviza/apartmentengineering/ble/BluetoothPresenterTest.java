/*
 * Checks the shared BluetoothPresenter against Robolectric's Bluetooth shadows and FakeLock. It
 * covers scans that end on time or stop when Bluetooth switches off, connections that fail, drop
 * and are made again, and two overlapping sends split into packets. The test registers itself on
 * the default EventBus, and each subscriber appends what its event carries to one list. Assertions
 * therefore compare states and addresses in arrival order. It sits in the ble package and reads
 * the presenter's mapBleConnect field directly.
 */
package com.braviza.apartmentengineering.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;

import com.braviza.apartmentengineering.AppTest;
import com.braviza.apartmentengineering.entity.BleEnum;
import com.braviza.apartmentengineering.eventbus.BluetoothConnectStateEvent;
import com.braviza.apartmentengineering.eventbus.BluetoothScanDeviceEvent;
import com.braviza.apartmentengineering.eventbus.BluetoothScanStateEvent;
import com.braviza.apartmentengineering.eventbus.BluetoothSwitchStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.lock.FakeLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BluetoothPresenterTest extends AppTest {

    private static final String MAC = "AA:BB:CC:DD:EE:01";

    /**
     * JUnit makes a new instance per test method, so the list starts empty in each test; it mixes
     * enum states with address strings.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onScanState(BluetoothScanStateEvent event) {
        events.add(event.getBleScanState());
    }

    @Subscribe
    public void onScanDevice(BluetoothScanDeviceEvent event) {
        events.add(event.getBluetoothDevice().getAddress());
    }

    @Subscribe
    public void onSwitchState(BluetoothSwitchStateEvent event) {
        events.add(event.getBleSwitchState());
    }

    @Subscribe
    public void onConnectState(BluetoothConnectStateEvent event) {
        events.add(event.getBleConnectState());
    }

    @Test
    public void aScanHandsOnItsDevicesEndsInTimeAndStopsWhenBluetoothGoesOff() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothPresenter presenter = BluetoothPresenter.getInstance();
        EventBus.getDefault().register(this);

        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        List<String> macs = Arrays.asList("AA:BB:CC:DD:EE:01", "AA:BB:CC:DD:EE:02");
        for (String mac : macs) {
            // Each result has no scan record, RSSI -50 and timestamp 0; only the device address is
            // checked later.
            scanner.addScanResult(new ScanResult(adapter.getRemoteDevice(mac), null, -50, 0));
        }
        presenter.startScan(3);
        // After 2 of the 3 seconds the scan is still running; one more second reaches the limit
        // and ends it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(presenter.isScanning());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(presenter.isScanning());
        // the scanner hands its results on in no fixed order
        assertEquals(4, events.size());
        // Expected in total: SCAN_IN, each of the two addresses once, then SCAN_COMPLETE.
        assertEquals(BleEnum.BleScanState.SCAN_IN, events.get(0));
        assertEquals(new HashSet<>(macs), new HashSet<>(events.subList(1, 3)));
        assertEquals(BleEnum.BleScanState.SCAN_COMPLETE, events.get(3));

        // No duration is given here, so the STATE_OFF broadcast ends the scan rather than a timer.
        presenter.startScan();
        assertTrue(presenter.isScanning());
        events.clear();
        // Only the broadcast is sent while the adapter itself stays enabled, so the presenter must
        // react to the event alone, reporting SCAN_COMPLETE before STATE_OFF and dropping its scan
        // callback.
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ShadowLooper.idleMainLooper();
        assertFalse(presenter.isScanning());
        assertTrue(scanner.getScanCallbacks().isEmpty());
        assertEquals(Arrays.asList(BleEnum.BleScanState.SCAN_COMPLETE, BleEnum.BleSwitchState.STATE_OFF), events);

        // switched off for real on a phone that does not scan with Bluetooth off: no scanner is left
        presenter.startScan();
        events.clear();
        shadowOf(adapter).setBleScanAlwaysAvailable(false);
        adapter.disable();
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ShadowLooper.idleMainLooper();
        assertFalse(presenter.isScanning());
        assertEquals(Arrays.asList(BleEnum.BleScanState.SCAN_COMPLETE, BleEnum.BleSwitchState.STATE_OFF), events);
        // Unregistering keeps this instance from receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aFailedOrDroppedConnectionIsReleasedAndCanBeMadeAgain() {
        BluetoothPresenter presenter = BluetoothPresenter.getInstance();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        EventBus.getDefault().register(this);
        // setNotifyFails(true) leads this first attempt to end in CONNECTION_FAILED, and the test
        // waits for that event rather than a fixed time.
        FakeLock lock = FakeLock.install(MAC).setNotifyFails(true);
        presenter.connect(MAC);
        waitFor(() -> events.contains(BleEnum.BleConnectState.CONNECTION_FAILED));

        lock.setNotifyFails(false);
        // The same device is connected again after the failure, so the failed attempt must not
        // prevent a new one.
        presenter.connect(MAC);
        waitFor(() -> presenter.isConnected(device));
        BluetoothGatt gatt = presenter.mapBleConnect.get(device).getBluetoothGatt();
        // the lock drops the link
        shadowOf(gatt).notifyDisconnection(MAC);
        // The drop is checked with no looper idling, so DISCONNECTED must already be the newest
        // event and the GATT closed; a third connect must then succeed.
        assertEquals(BleEnum.BleConnectState.DISCONNECTED, events.get(events.size() - 1));
        assertTrue(shadowOf(gatt).isClosed());
        presenter.connect(MAC);
        waitFor(() -> presenter.isConnected(device));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aSendStartedDuringAnotherWritesAllPacketsOfBoth() {
        BluetoothPresenter presenter = BluetoothPresenter.getInstance();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        FakeLock lock = FakeLock.install(MAC);
        presenter.connect(MAC);
        waitFor(() -> presenter.isConnected(device));
        // 45 bytes of 1s and 25 of 2s; the expected packets are at most 20 bytes, so 45 splits
        // into 20, 20 and 5, and 25 into 20 and 5.
        byte[] first = new byte[45];
        byte[] second = new byte[25];
        Arrays.fill(first, (byte) 1);
        Arrays.fill(second, (byte) 2);
        presenter.sendData(device, first);
        // The second send starts before the first has finished writing; 100 ms of looper time then
        // lets both complete.
        presenter.sendData(device, second);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<String> sent = new ArrayList<>();
        for (byte[] packet : lock.packets()) {
            sent.add(Arrays.toString(packet));
        }
        // Both lists are sorted as strings, so the check counts each packet however the two sends
        // interleave.
        Collections.sort(sent);
        List<String> expected = new ArrayList<>();
        for (int[] part : new int[][]{{1, 20}, {1, 20}, {1, 5}, {2, 20}, {2, 5}}) {
            byte[] packet = new byte[part[1]];
            Arrays.fill(packet, (byte) part[0]);
            expected.add(Arrays.toString(packet));
        }
        Collections.sort(expected);
        assertEquals(expected, sent);
    }
}
