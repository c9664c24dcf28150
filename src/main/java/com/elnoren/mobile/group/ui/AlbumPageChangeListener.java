/*
 * Keeps an album preview activity in step with paging: each time a page is selected, the
 * activity's current index, check state and OK button are updated, and the original size is shown
 * too when the original checkbox is ticked.
 */
package com.elnoren.mobile.group.ui;

import android.support.v4.view.ViewPager;

class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {
    final AlbumPreviewActivity activity;
    AlbumPageChangeListener(AlbumPreviewActivity activity) {
        this.activity = activity;
    }
    public void onPageScrollStateChanged(int state) {}

    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.updateCheckState(position);
        activity.updateOkButton();
        if (activity.originalCheckBox.isChecked()) {
            activity.showOriginalSize(position);
        }
    }
}
