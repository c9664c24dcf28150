/*
 * Supplies the ViewPager with GridView pages that were built beforehand. Each page is added to the
 * container when the pager asks for its position and removed again when that position is
 * destroyed.
 */
package com.elnoren.mobile.main.branch;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * GridPager适配器
 */

class GridPagerAdapter extends PagerAdapter {

    List<GridView> pages;

    GridPagerAdapter(List<GridView> pages) {
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gv = pages.get(position);
        container.addView(gv);
        return gv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the page view itself as its
        // key object.
        return view == object;
    }

}
