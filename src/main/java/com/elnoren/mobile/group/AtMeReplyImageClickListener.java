/*
 * On each click, opens the image data of the held AtMe's reply through AtMeAdapter.showImages at
 * position 0; getReply() must be non-null then.
 */
package com.elnoren.mobile.group;

import android.view.View;

class AtMeReplyImageClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        AtMeAdapter.showImages(owner, atMe.getReply().getImg_data(), 0);
    }

    final AtMeAdapter owner;
    final AtMe atMe;

    AtMeReplyImageClickListener(AtMeAdapter atmeadapter, AtMe atme)
    {
        owner = atmeadapter;
        atMe = atme;
    }
}
