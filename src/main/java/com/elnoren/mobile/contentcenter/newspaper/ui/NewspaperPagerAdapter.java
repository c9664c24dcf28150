/*
 * Pager adapter that reports a very large page count and maps every position onto the registered
 * pages by position modulo 3, so the pager can be swiped as if endless. Pages are registered with
 * addPage, and each page is built through Fragment.instantiate from its stored class and
 * arguments.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class NewspaperPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<PageEntry> pages = new ArrayList<PageEntry>();
    private final Context context;
    /**
     * Public and mutable; getCount returns whatever value it holds at the time of the call.
     */
    public static int pageCount = Integer.MAX_VALUE;

    static final class PageEntry {

        private final String title;
        private final Class<?> fragmentClass;
        private final Bundle arguments;

        PageEntry(String title, Class<?> fragmentClass, Bundle arguments) {
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }
    }

    public NewspaperPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        context = activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 7 maps to 7 % 3 = 1, the second page added; at least three pages must be
        // registered, or some positions index past the list and throw.
        return pages.get(position % 3).title;
    }

    public void addPage(Class<?> cls, Bundle bundle, String title) {
        pages.add(new PageEntry(title, cls, bundle));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        PageEntry entry = pages.get(position % 3);
        return Fragment.instantiate(context, entry.fragmentClass.getName(), entry.arguments);
    }
}
