/*
 * Hands a fixed image list, captured at construction, to AtMeAdapter.showImages on every click,
 * always starting at position 0 with the given adapter.
 */
package com.elnoren.mobile.group;

import android.view.View;

import java.util.List;

class ImageListClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        AtMeAdapter.showImages(owner, imageList, 0);
    }

    final AtMeAdapter owner;
    final List imageList;

    ImageListClickListener(AtMeAdapter atmeadapter, List list)
    {
        owner = atmeadapter;
        imageList = list;
    }
}
