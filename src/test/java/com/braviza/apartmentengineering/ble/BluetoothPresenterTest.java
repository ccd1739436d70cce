package com.braviza.apartmentengineering.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;

import com.braviza.apartmentengineering.entity.BleEnum;
import com.braviza.apartmentengineering.eventbus.BluetoothScanDeviceEvent;
import com.braviza.apartmentengineering.eventbus.BluetoothScanStateEvent;
import com.braviza.apartmentengineering.eventbus.BluetoothSwitchStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPresenterTest {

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

    @Test
    public void aScanHandsOnItsDevicesEndsInTimeAndStopsWhenBluetoothGoesOff() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothPresenter presenter = BluetoothPresenter.getInstance();
        EventBus.getDefault().register(this);

        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        List<String> macs = Arrays.asList("AA:BB:CC:DD:EE:01", "AA:BB:CC:DD:EE:02");
        for (String mac : macs) {
            scanner.addScanResult(new ScanResult(adapter.getRemoteDevice(mac), null, -50, 0));
        }
        presenter.startScan(3);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(presenter.isScanning());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(presenter.isScanning());
        // the scanner hands its results on in no fixed order
        assertEquals(4, events.size());
        assertEquals(BleEnum.BleScanState.SCAN_IN, events.get(0));
        assertEquals(new HashSet<>(macs), new HashSet<>(events.subList(1, 3)));
        assertEquals(BleEnum.BleScanState.SCAN_COMPLETE, events.get(3));

        presenter.startScan();
        assertTrue(presenter.isScanning());
        events.clear();
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ShadowLooper.idleMainLooper();
        assertFalse(presenter.isScanning());
        assertTrue(scanner.getScanCallbacks().isEmpty());
        assertEquals(Arrays.asList(BleEnum.BleScanState.SCAN_COMPLETE, BleEnum.BleSwitchState.STATE_OFF), events);
        EventBus.getDefault().unregister(this);
    }
}
