package com.elnoren.email.pulltorefrsh.library.swipemenu.bean;

import android.content.Context;

/**
 * The menu of one list row, as the mail list's callbacks name it.
 */
public class SwipeItem extends com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItem {

    public SwipeItem(Context context) {
        super(context);
    }
}
