/*
 * Holds the arguments of a deferred share-range rebuild and runs applyShareRange with them once
 * GroupManager reports a successful group load. A failed load leaves the notebook unchanged.
 */
package com.elnoren.mobile.note.util;

import android.content.Context;

import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.note.NoteBook;

final class RangeGroupCallback implements GroupManager.LoadCallback {
    final Context context;
    final String[] gids;
    final String[] cids;
    final NoteBook noteBook;

    RangeGroupCallback(Context context, String[] gids, String[] cids, NoteBook noteBook) {
        this.context = context;
        this.gids = gids;
        this.cids = cids;
        this.noteBook = noteBook;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(boolean success, String msg) {
        if (success) {
            NoteBookRangeUtil.applyShareRange(context, gids, cids, noteBook);
        }
    }
}
