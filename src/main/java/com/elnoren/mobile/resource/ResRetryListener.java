/*
 * Click handler for the retry view: it reaches the fragment through its ResPageLoadCallback owner
 * and asks it to reload the subject folders.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ResRetryListener implements View.OnClickListener {

    final ResPageLoadCallback owner;

    ResRetryListener(ResPageLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.reloadResources();
    }
}
