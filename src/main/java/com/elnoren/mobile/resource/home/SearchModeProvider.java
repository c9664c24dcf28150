/*
 * Supplies HomeSearchAdapter's count by reading the fragment's marketTotal on every call, so the
 * adapter sees the current value rather than a copy.
 */
package com.elnoren.mobile.resource.home;

class SearchModeProvider implements HomeSearchAdapter.CountProvider {

    final NewHomeSearchFragment fragment;

    SearchModeProvider(NewHomeSearchFragment newhomesearchfragment){
        super();
        fragment = newhomesearchfragment;
    }

    @Override
    public int count() {
        return fragment.marketTotal;
    }
}
