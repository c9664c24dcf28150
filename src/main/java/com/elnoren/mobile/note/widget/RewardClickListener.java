/*
 * Forwards a tap on the reward button to the note body listener's onRewardClicked, ignoring it
 * when no listener is set.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class RewardClickListener implements View.OnClickListener
{
    final NoteBodyView noteBody;

    RewardClickListener(NoteBodyView noteBody)
    {
        this.noteBody = noteBody;
    }

	@Override
	public void onClick(View v) {
		if (noteBody.bodyListener != null) {
			noteBody.bodyListener.onRewardClicked();
    	}
	}

}
