/*
 * Click listener that passes a tap on the bar's back button to the viewer fragment's own back
 * handling, whichever view was clicked.
 */
package com.elnoren.mobile.webapp.ui;

import android.view.View;

class BackClickListener
    implements android.view.View.OnClickListener
{

    final WebAppViewerWithBarFragment fragment;

    BackClickListener(WebAppViewerWithBarFragment webappviewerwithbarfragment)
    {
        fragment = webappviewerwithbarfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.onBackPressed();
    }
}
