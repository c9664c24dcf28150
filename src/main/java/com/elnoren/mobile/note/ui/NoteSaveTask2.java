/*
 * Sync callback given by saveNote. When the sync completes it hides the progress view, then closes
 * the activity if the returned TData result is 1 and otherwise shows a no-network toast. A null
 * result only hides progress.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.email.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

class NoteSaveTask2 extends AsyncTaskBase {

	NoteSaveTask2(NoteEditFragment noteeditfragment) {
		super();
		this.fragment = noteeditfragment;
	}

	@Override
	public void onPostExecute(Object res) {
		fragment.progressView.setVisibility(View.GONE);
		if (res != null) {
			TData data = (TData) res;
			if (data.getResult() == 1) {
				fragment.activity.finish();
			} else {
				ToastUtils.show(fragment.activity, R.string.message_no_network);
			}
		}
	}

	final NoteEditFragment fragment;
}
