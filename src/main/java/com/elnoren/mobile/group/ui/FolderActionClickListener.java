/*
 * One click listener shared by four views of an ImageViewerFragment, which it tells apart by
 * identity. The progress text starts a download of the original image into its cache path, and the
 * cancel image stops that download. The close button cancels the cloud upload and hides the upload
 * view, and the reload button runs the upload task again.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.gartetor.cache.CachePaths;

class FolderActionClickListener implements View.OnClickListener {
    final ImageViewerFragment owner;
    FolderActionClickListener(ImageViewerFragment owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        if (v == owner.progressText) {
            String filePath = CachePaths.getOriginalImagePath(owner.imageUrl);
            owner.downloadTask = owner.new DownloadTask2(filePath, owner.originalSize);
            owner.downloadTask.execute(owner.originalUrl);
        } else if (v == owner.cancelImage) {
            // Relies on downloadTask having been set by an earlier progress-text click.
            if (!owner.downloadTask.isCancelled()) {
                owner.downloadTask.cancel(true);
            }
        } else if(v == owner.closeButton) {
            if(owner.cloudUploadTask != null) {
                owner.cloudUploadTask.onCancelled();
            }
            owner.uploadView.setVisibility(View.GONE);
        } else if(v == owner.reloadButton){
            if(owner.cloudUploadTask != null) {
                owner.cloudUploadTask.execute();
            }
        }
    }
}
