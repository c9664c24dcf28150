package com.elnoren.reader.bookreader;

import android.view.MotionEvent;

/**
 * The reader's notes: drawing a page's notes, the long press that starts one, and saving them.
 */
public interface NoteInteractionListener {

	void drawCurPageNote(DrawParams params);

	void onLongPress(MotionEvent e);

	void onLongPressMove(MotionEvent e);

	void onLongPressUp(MotionEvent e);

	void onSaveNoteComplete(boolean success, int flag);
}
