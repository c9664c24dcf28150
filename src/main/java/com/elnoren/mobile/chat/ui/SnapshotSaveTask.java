/*
 * Background work for one map snapshot, run on its own thread started by MapSnapshotCallback. It
 * crops the bitmap, builds a location attachment for the held place and uploads both through the
 * activity.
 */
package com.elnoren.mobile.chat.ui;

import android.graphics.Bitmap;

import com.elnoren.mobile.group.Attachment;

class SnapshotSaveTask implements Runnable  {
    final MapSnapshotCallback owner;
    final Bitmap bitmap;

    SnapshotSaveTask(MapSnapshotCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Bitmap modifiedBitmap = owner.activity.cropSnapshot(bitmap);
        Attachment attachment = owner.activity.buildLocationAttachment(owner.poiInfo);
        owner.activity.uploadLocationSnapshot(modifiedBitmap, attachment);
    }
}
