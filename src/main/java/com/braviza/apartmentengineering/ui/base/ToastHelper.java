/*
 * Shows short toasts by posting them to the given handler, so callers on any thread get the toast
 * on that handler's thread.
 */
package com.braviza.apartmentengineering.ui.base;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 在 UI 线程弹出 Toast
 */
public class ToastHelper {
    private Context mContext;
    private Handler mUiHandler;

    public ToastHelper(Context context, Handler uiHandler) {
        // The handler's thread must have a looper, since Toast is created there.
        mContext = context;
        mUiHandler = uiHandler;
    }

    public void showShortToast(final int resId) {
        mUiHandler.post(() -> Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show());
    }

    public void showShortToast(final String text) {
        mUiHandler.post(() -> Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show());
    }
}
