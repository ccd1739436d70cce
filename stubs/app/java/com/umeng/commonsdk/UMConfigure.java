/*
 * Stand-in written for this project: the analytics library is not available here, so this plain
 * class only lets the app start. It is not the library and records nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
