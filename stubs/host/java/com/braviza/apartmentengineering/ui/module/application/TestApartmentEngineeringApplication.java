/*
 * Host stand-in, written for this project: Robolectric creates this Test-prefixed subclass in place
 * of the app's Application. It makes the emulated device a phone with Bluetooth LE and an enabled
 * adapter before the app's own onCreate initialises BluetoothPresenter; the app's code runs as is.
 */
package com.braviza.apartmentengineering.ui.module.application;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;

import static org.robolectric.Shadows.shadowOf;

public class TestApartmentEngineeringApplication extends ApartmentEngineeringApplication {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        shadowOf(bluetoothManager.getAdapter()).setEnabled(true);
        // the app targets SDK 28, where the install-time Bluetooth permissions cover connecting
        shadowOf(this).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        super.onCreate();
    }
}
