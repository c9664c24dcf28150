package com.elnoren.mobile.resource;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Positive-button handler for the removal dialog; it dismisses the dialog and then asks
 * ResourceManager to remove the resource.
 */
class DeleteConfirmListener3 implements DialogInterface.OnClickListener {
    DeleteConfirmListener3(ResourceManager m, Context ctx, Resource r, ResourceManager.DeleteCallback callback2) {
        manager = m;
        context = ctx;
        resource = r;
        callback = callback2;
    }

    final ResourceManager.DeleteCallback callback;
    final Context context;
    final Resource resource;
    final ResourceManager manager;

    public void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
        ResourceManager.getInstance().removeResource(context, resource, new DeleteActionListener(this));
    }
}
