/*
 * Click handler for the search button. It does nothing, and initViews leaves that button hidden.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class ExamSearchClickListener implements View.OnClickListener {
    private final ExamListFragment fragment;

    ExamSearchClickListener(ExamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
