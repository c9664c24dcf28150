/*
 * Scrolls the album picker fragment back to the top on click, but only once its recycler view
 * exists.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class OptionalActionClickListener implements View.OnClickListener {
    final AlbumPickerFragment target;

    OptionalActionClickListener(AlbumPickerFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (target.recyclerView != null) {
            target.scrollToTop();
        }
    }
}
