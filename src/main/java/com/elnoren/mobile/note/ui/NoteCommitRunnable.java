/*
 * Posted by NoteEditFragment.onNoteCommitFinish through the fragment's Handler, so it touches
 * views on that handler's thread. It hides the progress view, then closes the activity on success
 * or shows a no-network toast on failure.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.email.R;
import com.elnoren.mobile.note.model.NoteCommitFinishEvent;
import com.gartetor.util.ToastUtils;

class NoteCommitRunnable implements Runnable {
    final NoteEditFragment fragment;

    NoteCommitRunnable(NoteEditFragment noteeditfragment, NoteCommitFinishEvent event) {
        fragment = noteeditfragment;
        this.event = event;
    }

	@Override
	public void run() {
		fragment.progressView.setVisibility(View.GONE);
		if (this.event.isSuccess()) {
			fragment.activity.finish();
		} else {
			ToastUtils.show(fragment.activity, R.string.message_no_network);
		}
	}

    final NoteCommitFinishEvent event;
}
