/*
 * Scroll listener for the dynamic list that toggles the back-to-top button and can trigger the
 * module cover guide.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.AbsListView;

import com.elnoren.mobile.main.ModuleCoverGuide;

class NoteListScrollListener implements AbsListView.OnScrollListener {
    final DynamicListFragment owner;

    NoteListScrollListener(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button shows once the visible range reaches past the loaded item count, and only
        // when something is loaded. Example: loadedCount 20, firstVisibleItem 15 and 6 visible
        // gives 21 > 20, so it shows.
        if (firstVisibleItem + visibleItemCount > this.owner.loadedCount && totalItemCount > 0 && this.owner.loadedCount > 0) {
            this.owner.backTopView.setVisibility(View.VISIBLE);
        } else {
            this.owner.backTopView.setVisibility(View.GONE);
        }

        // An offset of -1 is skipped. The guide fires only beyond three screen heights and only
        // while it still needs showing, resetting its index to 0 before notifying.
        int headerOffset = this.owner.getHeaderOffset(firstVisibleItem);
        if (headerOffset != -1 && headerOffset > this.owner.screenHeight * 3 && ModuleCoverGuide.getInstance().needsModuleCover(this.owner.activity)) {
            ModuleCoverGuide.getInstance().setIndex(0);
            ModuleCoverGuide.getInstance().notifyListener();
        }

    }
}
