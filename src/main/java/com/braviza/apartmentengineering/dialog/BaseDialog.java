/*
 * Static helpers that build and show stock Android dialogs. One is a progress dialog the user
 * cannot cancel, and its handle is returned to the caller. The others are alert dialogs with a
 * message and one or two buttons. The confirm variants differ only in where their button labels
 * come from. Each method builds, creates and shows its dialog in one call and keeps no reference
 * to it afterwards.
 */
package com.braviza.apartmentengineering.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.braviza.apartmentengineering.R;

public class BaseDialog {

    /**
     * 显示加载Dialog
     */
    public static ProgressDialog showLoadingDialog(Context context, String msg) {
        ProgressDialog loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(msg);
        // Back press cannot close it, so the caller must keep the returned instance and dismiss it
        // when loading ends.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 二级确认Dialog
     */
    public static void secondLevelConfirmDialog(Context context, String title, String hint, DialogInterface.OnClickListener okClick) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        // TextUtils.isEmpty treats both null and "" as empty, so either leaves the dialog with no
        // title rather than a blank one.
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setMessage(hint);
        builder.setPositiveButton(context.getString(R.string.ok), okClick);
        // A null listener still lets the button close the dialog on tap, but no code runs.
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * 二级确认Dialog,修改文字描述
     */
    public static void secondLevelConfirmDialog(Context context, String title, String hint, @StringRes int yes, DialogInterface.OnClickListener okClick, DialogInterface.OnClickListener negativeButtonOnClick) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setMessage(hint);
        // yes must be a string resource id; it is resolved through the context when the dialog is
        // built.
        builder.setPositiveButton(context.getString(yes), okClick);
        builder.setNegativeButton(context.getString(R.string.cancel), negativeButtonOnClick);
        builder.create().show();
    }

    /**
     * 二级确认Dialog,修改文字描述
     */
    public static void secondLevelConfirmDialog(Context context, String title, String hint,
                                                @StringRes int yes, @StringRes int no,
                                                DialogInterface.OnClickListener okClick,
                                                DialogInterface.OnClickListener negativeButtonOnClick) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setMessage(hint);
        builder.setPositiveButton(context.getString(yes), okClick);
        // Both labels come from caller-supplied resource ids, so no default label is used here.
        builder.setNegativeButton(context.getString(no), negativeButtonOnClick);
        builder.create().show();
    }

    /**
     * 二级确认提示Dialog
     */
    public static void secondLevelHintDialog(Context context, String title, DialogInterface.OnClickListener okClick) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        // The title argument is shown as the message body, and the single OK button is registered
        // as the negative button.
        builder.setMessage(title);
        builder.setNegativeButton(context.getString(R.string.ok), okClick);
        builder.create().show();
    }
}
