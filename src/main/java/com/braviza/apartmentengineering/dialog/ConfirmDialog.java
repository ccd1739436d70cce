/*
 * Fills a custom layout into a new Dialog, wires its buttons to a listener and shows it. Each show
 * method starts with initDialog and then reads the static fields only within its own call.
 * showConfirmDialog offers two buttons and a fixed width. showUpdateDialog offers one button, can
 * be made impossible to dismiss, and returns the dialog to the caller.
 */
package com.braviza.apartmentengineering.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.braviza.apartmentengineering.R;

/**
 * Builds custom-layout dialogs. Only one dialog and one view are held at a time: each call
 * overwrites mDialog and mView, and each dialog's buttons dismiss that dialog.
 */
public class ConfirmDialog {

    private static Dialog mDialog;

    private static View mView;

    /**
     * The view is inflated without a parent, so its container is supplied later by setContentView.
     */
    private static void initDialog(@NonNull Context context, @LayoutRes int resource, @StyleRes int style) {
        mView = LayoutInflater.from(context).inflate(resource, null);
        mDialog = new Dialog(context, style);
    }

    public static void showConfirmDialog(Context context, String content, String rightTx, boolean canceledTouchOutside, OnConfirmListener listener) {
        initDialog(context, R.layout.dialog_warning, R.style.ConfirmDialog);

        TextView tvContent = mView.findViewById(R.id.tv_dialog_content);
        TextView tvLeft = mView.findViewById(R.id.tv_dialog_left);
        TextView tvRight = mView.findViewById(R.id.tv_dialog_right);

        // When content or the right label is empty, the text from the layout is kept.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(rightTx)) {
            tvRight.setText(rightTx);
        }
        // The lambdas capture this local instead of the field, so a later call that reassigns
        // mDialog does not send these clicks to a newer dialog.
        Dialog dialog = mDialog;
        tvLeft.setOnClickListener(v -> {
            // listener is invoked without a null check here, so callers must pass one. It runs
            // before the dialog is dismissed.
            listener.clickLeft();
            dialog.dismiss();
        });
        tvRight.setOnClickListener(v -> {
            listener.clickRight();
            dialog.dismiss();
        });

        mDialog.setCanceledOnTouchOutside(canceledTouchOutside);
        mDialog.setContentView(mView);
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // getDimension returns pixels as a float, so the width is truncated to whole pixels.
            // The height keeps the window default.
            lp.width = (int) context.getResources().getDimension(R.dimen.dp_271);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    public static Dialog showUpdateDialog(Activity activity, String versionName, String content, boolean isMustUpdate, OnUpdateListener listener) {
        initDialog(activity, R.layout.dialog_update_app, R.style.ConfirmDialog);

        TextView tvVersionName = mView.findViewById(R.id.tv_update_version_name);
        TextView tvContent = mView.findViewById(R.id.tv_update_content);
        Button updateButton = mView.findViewById(R.id.btn_update_app);

        if (!TextUtils.isEmpty(content)) {
            // Each literal <br> becomes a line break, so "Fixes<br>Speed" shows as two lines.
            // Other tags stay as plain text.
            String point = content.replaceAll("<br>", "\n");
            Logger.d(point);
            tvContent.setText(point);
        }

        if (!TextUtils.isEmpty(versionName)) {
            tvVersionName.setText(versionName);
        }

        Dialog dialog = mDialog;
        updateButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.update();
            }
            dialog.dismiss();
        });

        // A mandatory update cannot be closed by back press or by touching outside, so the update
        // button is the only way out.
        mDialog.setCancelable(!isMustUpdate);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(!isMustUpdate);

        // On a finishing activity the dialog is still fully configured but is returned without
        // being shown.
        if (!activity.isFinishing()) {
            mDialog.show();
        }

        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();

            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        // Returns the dialog built in this call so the caller can check isShowing or dismiss it.
        return mDialog;
    }

    public interface OnUpdateListener {
        void update();
    }

    public interface OnConfirmListener {

        void clickLeft();

        void clickRight();
    }
}
