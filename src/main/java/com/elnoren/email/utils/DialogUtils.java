/*
 * Builds and shows the module's dialogs, each helper passing the caller's click listener through.
 * Only the latest confirmation and the latest progress dialog are remembered, in static fields
 * that dismissDialog and dismissProgressDialog close and forget. The instance from getInstance
 * holds no state of its own.
 */
package com.elnoren.email.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.view.ActionSheet;
import com.elnoren.email.view.DeleteConfirmDialog;

/**
 * Shows the mail module's dialogs; the last confirmation and progress shown can be closed from
 * here.
 */
public class DialogUtils {

    private static final DialogUtils INSTANCE = new DialogUtils();
    /**
     * Replaced by each showConfirmDialog, so an older confirmation can no longer be closed through
     * dismissDialog.
     */
    private static Dialog confirmDialog;
    private static ProgressDialog progressDialog;

    public static DialogUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the dialog, then returns the same one so callers can keep it.
     */
    private static Dialog show(Dialog dialog) {
        dialog.show();
        return dialog;
    }

    public static Dialog showDeleteDialog(Activity activity, View.OnClickListener listener) {
        return show(new DeleteConfirmDialog(activity, activity.getString(R.string.email_delete_confirm), listener));
    }

    public static Dialog showDialog(Activity activity, View.OnClickListener listener) {
        // Same as showDeleteDialog.
        return showDeleteDialog(activity, listener);
    }

    public static Dialog showAttachmentDialog(Activity activity, View.OnClickListener listener) {
        return show(new AttachmentOptionDialog(activity, listener));
    }

    public static Dialog showMailAddressDialog(Activity activity, View.OnClickListener listener, String address) {
        return show(new MailAddressDialog(activity, listener, address));
    }

    public static Dialog showMarkDialog(Activity activity, View.OnClickListener listener) {
        return show(new MarkDialog.MarkDialogBuilder(activity, listener).create());
    }

    public static Dialog showEditDialog(Activity activity, View.OnClickListener listener, String title,
                                        String name, TextWatcher watcher) {
        return show(new FolderNameDialog(activity, listener, title, name, watcher));
    }

    /** tv_cancel and tv_confirm go to the listener. */
    public static Dialog showConfirmDialog(Activity activity, View.OnClickListener listener, String title,
                                           String cancelText, String confirmText, String message) {
        confirmDialog = show(new ActionSheet(activity, title, message, new int[]{R.id.tv_confirm, R.id.tv_cancel},
                new String[]{confirmText, cancelText}, listener));
        return confirmDialog;
    }

    public static void dismissDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a second call does nothing.
        confirmDialog = null;
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        // Built but not shown, so the caller must show it; it replaces any earlier one held here.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The back key cannot close it; only dismiss calls can.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
