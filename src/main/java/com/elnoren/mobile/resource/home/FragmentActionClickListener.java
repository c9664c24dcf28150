/*
 * Turns a view click into a call to the fragment's openSearchWeb; the fragment reference is its
 * only state.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

class FragmentActionClickListener implements View.OnClickListener {

    final NewHomeSearchFragment fragment;

    FragmentActionClickListener(NewHomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openSearchWeb();
    }
}
