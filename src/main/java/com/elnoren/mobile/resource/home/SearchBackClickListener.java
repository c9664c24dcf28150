/*
 * Makes HomeSearchActivity's on-screen back button behave exactly like the system back key.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener
{
    final HomeSearchActivity activity;

    SearchBackClickListener(HomeSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
