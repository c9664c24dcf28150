/*
 * Score-popup listener that submits a newly chosen score through the controller unless it equals
 * the original rating. While a submission is still pending, it shows a wait toast instead of
 * submitting.
 */
package com.elnoren.mobile.group;

import android.content.Context;

import com.gartetor.util.ToastUtils;

class RatingCheckCallback implements ScorePopup.ScoreSelectListener {

	ScoreDialogController owner;
	double originalRating;
	Context context;
	String sid;
	String name;
	int messageType;

	RatingCheckCallback(ScoreDialogController owner, double originalRating, Context context, String sid, String name, int messageType) {
		this.owner = owner;
		this.originalRating = originalRating;
		this.context = context;
		this.sid = sid;
		this.name = name;
		this.messageType = messageType;
	}

	@Override
	public void onScoreSelected(int score) {
		// The int score is widened to double for the comparison, so an original rating such as 3.5
		// never matches and any pick is submitted.
		if (score != originalRating) {
			if (owner.submitting) {
				ToastUtils.showToast(context, "正在打分中请稍后...");
			} else {
				this.owner.submitScore(sid, name, "" + score, messageType);
			}
		}
	}
}
