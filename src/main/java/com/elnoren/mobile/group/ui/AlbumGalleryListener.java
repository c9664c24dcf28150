/*
 * Forwards photo preview callbacks to the gallery: dismissing the preview and resetting it both
 * finish the activity reached through the pager adapter, with its result.
 */
package com.elnoren.mobile.group.ui;

// 图片预览回调
class AlbumGalleryListener implements PhotoPreviewFragment.PhotoPreviewListener {

    final AlbumGalleryActivity.GalleryPagerAdapter galleryCallback;

    AlbumGalleryListener(AlbumGalleryActivity.GalleryPagerAdapter galleryCallback) {
        this.galleryCallback = galleryCallback;
    }

    @Override
    public void onPreviewDismissed() {
        galleryCallback.activity.finishWithResult();
    }

    @Override
    public void onPreviewReset() {
        galleryCallback.activity.finishWithResult();
    }
}
