/*
 * Dialog button handler that takes no action when clicked.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {
    final CourseGroupDetailFragment fragment;

    NoopClickListener(CourseGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
