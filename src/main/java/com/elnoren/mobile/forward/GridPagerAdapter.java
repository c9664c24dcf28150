/*
 * Pager adapter over a fixed list of prebuilt GridView pages. A page is added to the container
 * when the pager instantiates its position and removed when it is destroyed. The page view itself
 * serves as the key object.
 */
package com.elnoren.mobile.forward;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

class GridPagerAdapter extends PagerAdapter {

    List<GridView> pages;

    GridPagerAdapter(List<GridView> pages) {
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = pages.get(position);
        container.addView(view);
        // Returning the view itself lets isViewFromObject match pages by identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Looks the page up by position, so the list must not be reordered while pages are
        // attached.
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
