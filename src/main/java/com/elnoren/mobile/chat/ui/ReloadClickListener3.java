/*
 * Click handler for the reload view shown after a failed first load; it calls loadMessages on the
 * fragment behind the loader callbacks.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class ReloadClickListener3 implements View.OnClickListener {
    final SearchResultFragment.MessageLoaderCallbacks callbacks;

    ReloadClickListener3(SearchResultFragment.MessageLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View view) {
        callbacks.fragment.loadMessages();
    }
}
