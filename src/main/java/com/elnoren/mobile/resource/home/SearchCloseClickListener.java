/*
 * Click handler whose only action is calling the fragment's openSearchWeb when the view is tapped.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {

    final NewHomeSearchFragment fragment;

    SearchCloseClickListener(NewHomeSearchFragment newhomesearchfragment) {
        fragment = newhomesearchfragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSearchWeb();
    }
}
