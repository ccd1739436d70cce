/*
 * Shows one single-button hint dialog at a time. Any hint still on screen is dismissed first. A
 * new view and dialog then replace the static fields, the texts are filled in, and the window is
 * sized and centred. The button handler dismisses whatever mDialog holds when it is clicked.
 */
package com.braviza.apartmentengineering.dialog;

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

import com.braviza.apartmentengineering.R;

public class HintDialog {

    private static View mView;

    public static Dialog mDialog;

    private static void initDialog(@NonNull Context context, @LayoutRes int resource, @StyleRes int style) {
        mView = LayoutInflater.from(context).inflate(resource, null);
        mDialog = new Dialog(context, style);
    }


    public static void showHintDialog(Context context, String title, String content, boolean canceledButtonOutside, OnClickButtonListener listener) {
        // mDialog is null before the first call. Closing the previous hint first keeps at most one
        // hint shown through this class.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        initDialog(context, R.layout.dialog_hint, R.style.HintDialog);

        Button okButton = mView.findViewById(R.id.btn_dialog_ok);
        TextView tvTitle = mView.findViewById(R.id.tv_dialog_warn_title);
        TextView tvContent = mView.findViewById(R.id.tv_dialog_warn_content);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickButton();
                }
                // Reads the public static field at click time rather than a captured copy, so it
                // targets the latest dialog.
                mDialog.dismiss();
            }
        });

        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width comes from a dimension resource truncated to whole pixels. It is applied
            // before setContentView and show in this method.
            lp.width = (int) context.getResources().getDimension(R.dimen.dp_312);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        mDialog.setCanceledOnTouchOutside(canceledButtonOutside);
        mDialog.setContentView(mView);
        mDialog.show();
    }

    public interface OnClickButtonListener {

        void clickButton();
    }
}
