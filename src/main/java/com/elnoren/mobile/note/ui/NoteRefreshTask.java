package com.elnoren.mobile.note.ui;

/**
 * A Runnable that first calls CreateNoteFragment.access$8200 with true and then refreshes the
 * fragment's content, in that order.
 */
class NoteRefreshTask implements Runnable {
    final CreateNoteFragment owner;

    NoteRefreshTask(CreateNoteFragment onTouchListenerImpl) {
        this.owner = onTouchListenerImpl;
    }

    @Override
    public void run() {
        owner.setEditMode(true);
        owner.scrollToEditPos();
    }
};
