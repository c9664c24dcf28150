/*
 * Keeps the gallery activity's current index and counter in step with the pager: each selected
 * page stores its position and refreshes the counter, while scroll events are ignored.
 */
package com.elnoren.mobile.group.ui;

import android.support.v4.view.ViewPager;

class AlbumPageChangeListener2 implements ViewPager.OnPageChangeListener {
    
    final AlbumGalleryActivity host;

    AlbumPageChangeListener2(AlbumGalleryActivity activity) {
        host = activity;
    }

    @Override
    public void onPageSelected(int pos) {
        host.currentIndex = pos;
        host.updateCounter(pos);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
