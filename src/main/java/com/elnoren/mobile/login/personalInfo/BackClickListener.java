/*
 * Click listener that treats any click as a back press on the activity held by its
 * HisActivesFragment owner.
 */
package com.elnoren.mobile.login.personalInfo;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final HisActivesFragment activity;

    BackClickListener(HisActivesFragment owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View view) {
        activity.activity.onBackPressed();
    }
}
