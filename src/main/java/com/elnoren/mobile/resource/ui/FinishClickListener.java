/*
 * Click handler that finishes the fragment's host activity; getActivity() must not be null when
 * the click fires.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FolderShelfFragment fragment;

    FinishClickListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
