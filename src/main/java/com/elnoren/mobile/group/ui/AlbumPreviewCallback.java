/*
 * Relays both preview events from the photo preview fragment to the pager adapter's outer
 * activity, where each one toggles the title bar.
 */
package com.elnoren.mobile.group.ui;

class AlbumPreviewCallback implements PhotoPreviewFragment.PhotoPreviewListener {

    final AlbumPreviewActivity.PreviewPagerAdapter owner;

    AlbumPreviewCallback(AlbumPreviewActivity.PreviewPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPreviewDismissed() {
        owner.outer.toggleTitleBar();
    }

    @Override
    public void onPreviewReset() {
        owner.outer.toggleTitleBar();
    }
}
