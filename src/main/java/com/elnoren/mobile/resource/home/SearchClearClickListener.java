/*
 * Empties HomeSearchActivity's keyword box without submitting a search or touching the stored
 * history.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener
{
    final HomeSearchActivity activity;

    SearchClearClickListener(HomeSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.keywordInput.setText("");
    }

}
