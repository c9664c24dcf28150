/*
 * Runnable that, when run, asks the note cache manager, got through the host loader's context, to
 * commit the captured note's cid with a null second argument.
 */
package com.elnoren.mobile.note;

import com.elnoren.mobile.note.sync.NoteCacheManager;

class NoteCommitRunnable implements Runnable {

    final NoteInfoLoader host;
    final NoteInfo info;

    NoteCommitRunnable(NoteInfoLoader host, NoteInfo info) {
        this.host = host;
        this.info = info;
    }

    @Override
    public void run() {
        NoteCacheManager.getInstance(host.getContext()).commitNote(info.getCid(), null);
    }
}
