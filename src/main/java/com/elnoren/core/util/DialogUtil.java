/*
 * Builds and shows alert and confirm dialogs from resource ids or plain text. Alerts get one
 * button that cancels them and cannot be dismissed otherwise. Confirms route both buttons and
 * cancellation through a DialogCallback. Every dialog passes through showDialog, which shifts it
 * upward, shows it and reports it to WindowTracker.
 */
package com.elnoren.core.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.elnoren.core.ResourceHelper;

/**
 * Utility class dealing with dialogs.
 * 
 */
public final class DialogUtil {
	private DialogUtil() {}
	
    /**
     * Show a dialog with a single button that simply closes the dialog.
     * 
     * @param ctx the context
     * @param msg the message resource to display.
     */
    public static void showAlert(Context ctx, int msg) {
        // The title and button labels are looked up by resource name at run time, not through
        // generated constants.
        showAlertWithMessage(ctx, ResourceHelper.getResourceId(ctx, "string", "dialog_alert_title"), msg);
    }
    
    /**
     * Show a dialog with confirm and cancel buttons.
     * 
     * @param ctx the context
     * @param msgId the message resource to display.
     * @param callback notified when the dialog is confirmed or cancelled.
     */
    public static void showConfirm(Context ctx, int msgId, DialogCallback callback) {
        showConfirmWithMessage(ctx, ResourceHelper.getResourceId(ctx, "string", "dialog_alert_title"), msgId, callback);
    }

	public static void showAlertWithMessage(Context ctx, int titleId, int msgId) {
	    AlertDialog dialog = configureAlert(ctx, new AlertDialog.Builder(ctx))
	    		.setTitle(titleId)
	    		.setMessage(msgId)
	    		.create();
        showDialog(dialog);
	}

    public static void showConfirmWithMessage(Context ctx, int titleId, int msgId, DialogCallback callback) {
        AlertDialog dialog = configureConfirm(ctx, new AlertDialog.Builder(ctx), callback)
                .setTitle(titleId)
                .setMessage(msgId)
                .create();
        showDialog(dialog);
    }
    
	public static void showAlertText(Context ctx, CharSequence msg) {
        // A null title leaves the dialog without a title.
        showAlertTitleText(ctx, null, msg);
	}

	public static void showAlertTitleText(Context ctx, CharSequence title, CharSequence msg) {
		AlertDialog dialog = configureAlert(ctx, new AlertDialog.Builder(ctx)).setTitle(title).setMessage(msg).create();
        showDialog(dialog);
	}

	public static void showConfirmText(Context ctx, CharSequence msg, DialogCallback callback) {
        showConfirmTitleText(ctx, null, msg, callback);
	}

	public static void showConfirmTitleText(Context ctx, CharSequence title, CharSequence msg, DialogCallback callback) {
		AlertDialog dialog = configureConfirm(ctx, new AlertDialog.Builder(ctx), callback).setTitle(title).setMessage(msg).create();
        showDialog(dialog);
	}
	
    /**
     * Non-cancelable, so a back press or an outside touch cannot close an alert; only the positive
     * button can.
     */
    private static AlertDialog.Builder configureAlert(Context ctx, AlertDialog.Builder builder) {
		builder.setCancelable(false)
		    .setPositiveButton(ResourceHelper.getResourceId(ctx, "string", "yes"),
		            new CancelOnClickListener());
		return builder;
	}

    /**
     * Stays cancelable, so a back press reaches the callback through CallbackCancelListener, just
     * as the negative button reaches cancelDialog.
     */
    private static AlertDialog.Builder configureConfirm(Context ctx, AlertDialog.Builder builder, DialogCallback callback) {
		builder.setPositiveButton(ResourceHelper.getResourceId(ctx, "string", "yes"), new CallbackPositiveListener(callback))
				.setNegativeButton(ResourceHelper.getResourceId(ctx, "string", "cancel"), new CallbackNegativeListener(callback))
		        .setOnCancelListener(new CallbackCancelListener(callback));
		return builder;
	}

    private static void showDialog(AlertDialog dialog) {
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Sets a 100 px upward offset from the default position before show, so the offset is in
        // place when the window first appears.
        attributes.y = -100;
        dialog.show();
        WindowTracker.getInstance().onDialogShown(dialog);
    }

	/**
	 * Subclasses must supply onConfirm. The default cancelDialog cancels the dialog and ignores
	 * null.
	 */
	public static abstract class DialogCallback {
	    public abstract void onConfirm(DialogInterface dialog);
	    public void cancelDialog(DialogInterface dialog) {
	        if (dialog != null) {
	            dialog.cancel();
	        }
	    }
	}
}
