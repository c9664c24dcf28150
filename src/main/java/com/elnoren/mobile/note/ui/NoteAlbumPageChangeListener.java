/*
 * Keeps the gallery activity in step with the pager. Each time a page is selected, the activity's
 * current index is set to that position and its counter is refreshed with the same position.
 */
package com.elnoren.mobile.note.ui;

import android.support.v4.view.ViewPager;

class NoteAlbumPageChangeListener implements ViewPager.OnPageChangeListener {
    final NoteAlbumGalleryActivity activity;

    NoteAlbumPageChangeListener(NoteAlbumGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int
            positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.updateCounter(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
