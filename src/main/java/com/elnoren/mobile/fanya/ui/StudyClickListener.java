/*
 * Switches the owning fragment to the study tab. It sets tabType to 1 first, so later class picks
 * reload the study page, then loads it.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class StudyClickListener implements View.OnClickListener {

    final ClassSelectFragment owner;

    StudyClickListener(ClassSelectFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.tabType = 1;
        owner.loadStudyPage();
    }
}
