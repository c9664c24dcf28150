/*
 * Switches the owning fragment to the score tab. It sets tabType to 2 first, so later class picks
 * reload the score page, then loads it.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class ScoreClickListener implements View.OnClickListener {

    final ClassSelectFragment owner;

    ScoreClickListener(ClassSelectFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.tabType = 2;
        owner.loadScorePage();
    }
}
