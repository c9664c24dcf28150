/*
 * Forwards each click to AtMeAdapter.showImages with the held adapter and the held AtMe's image
 * data, always starting at position 0.
 */
package com.elnoren.mobile.group;

import android.view.View;

class AtMeImageClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        AtMeAdapter.showImages(owner, atMe.getImg_data(), 0);
    }

    final AtMeAdapter owner;
    final AtMe atMe;

    AtMeImageClickListener(AtMeAdapter atmeadapter, AtMe atme)
    {
        owner = atmeadapter;
        atMe = atme;
    }
}
