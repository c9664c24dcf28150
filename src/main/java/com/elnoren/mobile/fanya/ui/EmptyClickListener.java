/*
 * Click handler whose onClick does nothing, so the search button it is attached to reacts to no
 * tap.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final HomeworkListFragment fragment;

    EmptyClickListener(HomeworkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
