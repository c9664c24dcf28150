/*
 * Retry handler for the fragment: it reloads channels when a network connection is available and
 * otherwise only shows the no-network toast.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.view.View;

import com.elnoren.video.net.HttpClient2;
import com.gartetor.util.ToastUtils;

class FragmentClickListener implements View.OnClickListener {
    
    NPExpandableListFragmentActivity.NPExpandableListFragment fragment;

    FragmentClickListener(NPExpandableListFragmentActivity.NPExpandableListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (HttpClient2.isNetworkAvailable(this.fragment.getActivity())) {
            this.fragment.loadChannels();
        } else {
            ToastUtils.showNoNetwork(this.fragment.getActivity());
        }
    }

}
