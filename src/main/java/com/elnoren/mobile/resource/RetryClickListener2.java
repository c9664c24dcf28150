/*
 * Retry click for the reload view: it restarts the ResourceManager load with the fragment's
 * resourceChangeListener. It reaches the fragment through the LoadStateListener that installed it.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    final LoadStateListener listener;

    RetryClickListener2(LoadStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        ResourceManager.getInstance(listener.fragment.getContext()).load(listener.fragment.getContext(), listener.fragment.resourceChangeListener);
    }
}
