/*
 * Calls the mission fragment's loadMissions when the retry view is clicked.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class RetryClickListener5 implements View.OnClickListener {
    final MissionFragment owner;

    RetryClickListener5(MissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadMissions();
    }
}
