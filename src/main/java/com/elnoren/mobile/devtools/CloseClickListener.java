/*
 * Click handler that finishes the activity stored on the given DevToolsFragment, closing that
 * screen.
 */
package com.elnoren.mobile.devtools;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DevToolsFragment fragment;

    CloseClickListener(DevToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.finish();
    }
}
