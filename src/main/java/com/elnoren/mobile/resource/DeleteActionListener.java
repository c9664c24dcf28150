/*
 * Result handler for the removal started by DeleteConfirmListener3. On success it calls the
 * DeleteCallback's onCancel; start and failure do nothing, so a failed removal reports nothing to
 * the caller.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import java.util.List;

class DeleteActionListener implements ResourceManager.OperationCallback {
    final DeleteConfirmListener3 parent;

    DeleteActionListener(DeleteConfirmListener3 o) {
        this.parent = o;
    }

    @Override
    public void onStart() {
    }

    public void onSuccess(Context context, List<Resource> resources, boolean bool, String s) {
        if (parent.callback != null) {
            parent.callback.onCancel();
        }
    }

    public void onFailure(Context context, List<Resource> resources, boolean bool, String s) {
    };
}
