/*
 * Send-button handler that trims the input and submits it, or shows a red "cannot be empty" error
 * instead. Taps are ignored while no discussion is set.
 */
package com.elnoren.fanya.aphone.view;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class ReplyClickListener implements View.OnClickListener {
	final DiscussReplyView replyView;

	ReplyClickListener(DiscussReplyView replyView) {
		this.replyView = replyView;
	}

	@Override
	public void onClick(View v) {
		if (replyView.discuss != null) {
			String reply = replyView.replyInput.getText().toString().trim();
			if (!"".equals(reply)) {
				replyView.submitReply(reply);
			} else {
				String mustInputHint = String.format("<font color=#cc0000>%s</font>", replyView.getContext().getString(R.string.cannot_empty));
				Spanned spanned = Html.fromHtml(mustInputHint);
				replyView.replyInput.setError(spanned);
				// Clearing the text also removes input that held only whitespace.
				replyView.replyInput.setText("");
			}
		}
	}
}
