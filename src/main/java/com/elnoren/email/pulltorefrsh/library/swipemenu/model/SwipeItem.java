package com.elnoren.email.pulltorefrsh.library.swipemenu.model;

import android.content.Context;

/**
 * The menu of one list row, as the folder list's callbacks name it.
 */
public class SwipeItem extends com.elnoren.email.pulltorefrsh.library.swipemenu.bean.SwipeItem {

    public SwipeItem(Context context) {
        super(context);
    }
}
