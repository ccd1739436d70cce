/*
 * Asks for runtime permissions and reports the outcome through a single listener kept in a static
 * field. requestPermissions stores the listener and fires the request with a fixed code; the
 * activity must then pass its onRequestPermissionsResult here. A newer request replaces an older
 * listener, and results carrying any other code are ignored.
 */
package com.braviza.apartmentengineering.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：请求结果由 Activity 的 onRequestPermissionsResult 转到这里
 */
public class PermissionsUtil {
    private static final int REQUEST_CODE_PERMISSIONS = 0x0002;
    private static OnRequestListener onRequestListener;

    /**
     * 是否已有全部权限
     */
    public static boolean isPermissions(Activity activity, String... permissions) {
        // With no permissions passed the loop does not run and the answer is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, OnRequestListener listener, String... permissions) {
        onRequestListener = listener;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS || onRequestListener == null) {
            return;
        }
        OnRequestListener listener = onRequestListener;
        // The listener is cleared before any callback, so a callback that starts a new request
        // keeps its own listener and a repeated result is dropped.
        onRequestListener = null;
        // 请求被打断时结果为空
        if (grantResults.length == 0) {
            listener.onRefuse();
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // The first denied permission decides: if the system would still show a rationale
                // the user simply refused, otherwise further prompts are blocked and onNoLongerAsk
                // is reported.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    listener.onRefuse();
                } else {
                    listener.onNoLongerAsk();
                }
                return;
            }
        }
        listener.onGranted();
    }

    public interface OnRequestListener {
        /*全部允许*/
        void onGranted();

        /*拒绝并不再询问*/
        void onNoLongerAsk();

        /*拒绝*/
        void onRefuse();
    }
}
