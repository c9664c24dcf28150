package com.elnoren.mobile.note.ui;

/**
 * A Runnable that first calls CreateNoteFragment.setEditMode with true and then refreshes the
 * fragment's content, in that order.
 */
class NoteRefreshTask implements Runnable {
    final CreateNoteFragment owner;

    NoteRefreshTask(CreateNoteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setEditMode(true);
        owner.scrollToEditPos();
    }
};
