/*
 * Score-popup listener that forwards a chosen score to the controller whenever it differs from the
 * original rating, without checking for a submission already in flight.
 */
package com.elnoren.mobile.group;

class RatingSubmitCallback implements ScorePopup.ScoreSelectListener {

	ScoreDialogController owner;
	double originalRating;
	String sid;
	String name;
	int messageType;

	RatingSubmitCallback(ScoreDialogController owner, double originalRating, String sid, String name, int messageType) {
		this.owner = owner;
		this.originalRating = originalRating;
		this.sid = sid;
		this.name = name;
		this.messageType = messageType;
	}


	@Override
	public void onScoreSelected(int score) {
		if (score != originalRating) {
			// The score is passed on as a decimal string, so 4 becomes "4".
			this.owner.submitScore(sid, name, "" + score, messageType);
		}
	}
}
