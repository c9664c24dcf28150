/*
 * Click handler that asks the owning note body fragment to scroll its list back to the top.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final NoteBodyFragment owner;

    ActionClickListener(NoteBodyFragment bodyFragment) {
        this.owner = bodyFragment;
    }
    @Override
    public void onClick(View v) {
        owner.scrollListToTop();
    }
}
