/*
 * Forwards any click on the view it is attached to to the search activity's handleClick, which
 * receives no view.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class SearchActivityClickListener implements View.OnClickListener {

    final PersonalMissionSearchActivity activity;

    SearchActivityClickListener(PersonalMissionSearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleClick();
    }
}
