/*
 * Shows a score popup and submits the chosen score in the background, reporting progress to a
 * ScoreListener. The popup's callback calls submitScore, which builds a request URL from the
 * message type and starts a ScoreFetchTask on a new thread. That task posts start, score or error,
 * and finish messages through the shared handler, which passes them to the listener. The handler
 * is created with the controller, so it is bound to the Looper of the constructing thread, and
 * listener callbacks run on that thread. The submitting flag is shared: the callbacks read it and
 * the handler clears it.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.bean.ScoreItem;
import com.gartetor.util.StringUtils3;

public class ScoreDialogController {
	ScoreHandler handler = new ScoreHandler();
	private ScorePopup ratingDialog;
	private ScoreListener listener;

	/**
	 * These values equal ScoreHandler.MSG_SCORE and MSG_ERROR, which the send methods use.
	 */
	public static final int MSG_ITEM = 1;
	public static final int MSG_ERROR = 2;
	/**
	 * Set by submitScore and reset by the handler on any message it processes while a listener is
	 * set; RatingCheckCallback reads it to refuse overlapping submissions.
	 */
	boolean submitting = false;

	public void showRatingDialog(Context context, View anchor, String sid, String name, int messageType, double originalRating, float max, float min) {
		ratingDialog = new ScorePopup();
		ratingDialog.setScoreRange(min, max);
		ratingDialog.setScore(originalRating);
		// Each call replaces the popup held in ratingDialog.
		ratingDialog.setListener(new RatingSubmitCallback(this, originalRating, sid, name, messageType));
		ratingDialog.show(anchor, context);
	}

	public void showSimpleRatingDialog(Context context, View anchor, String sid, String name, int messageType, double initialScore) {
		ratingDialog = new ScorePopup();
		ratingDialog.setScore(initialScore);
		ratingDialog.setListener(new RatingCheckCallback(this, initialScore, context, sid, name, messageType));
		ratingDialog.show(anchor, context);
	}

	public void submitScore(String sid, String name, String score, int messageType) {
		String messageText;
		// Without a listener nothing is sent, so setListener must be called before a score is
		// submitted.
		if (listener != null) {
			submitting = true;
			messageText = buildScoreMessage(messageType, name, sid, score);

			// Message types other than 1 and 2 yield null, and then no request thread starts.
			if (!StringUtils3.isBlank(messageText)) {
				new Thread(new ScoreFetchTask(this, messageText)).start();
			}
		}
	}

	public void sendErrorMessage(String errorText) {
		Message message = Message.obtain();
		message.what = ScoreHandler.MSG_ERROR;
		message.obj = errorText;
		handler.sendMessage(message);
	}

	public void sendScoreResult(ScoreItem item, String msg) {
		Message message = Message.obtain();
		message.what = ScoreHandler.MSG_SCORE;
		Bundle bundle = new Bundle();
		// The keys "msg" and "data" must match the ones handleMessage reads back.
		bundle.putString("msg", msg);
		bundle.putParcelable("data", item);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	public String buildScoreMessage(int messageType, String name, String sid, String score) {
		String messageText = null;

		switch (messageType) {
			case 1:
				messageText = ApiUrls.topicReplyScoreUrl(name, sid, score);
				break;
			case 2:
				messageText = ApiUrls.replyScoreUrl(name, sid, score);
				break;
		}

		return messageText;
	}

	public void setListener(ScoreListener listener) {
		this.listener = listener;
	}

	public interface ScoreListener {
		void onStart();

		void onScore(ScoreItem item, String msg);

		void onError(String error);

		void onFinish();
	}

	public class ScoreHandler extends Handler {
		public static final int MSG_START = 0;
		public static final int MSG_SCORE = 1;
		public static final int MSG_ERROR = 2;
		public static final int MSG_FINISH = 3;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (listener != null) {
				submitting = false;

				switch (msg.what) {
					case MSG_START:
						listener.onStart();
						break;
					case MSG_SCORE:
						Bundle data = msg.getData();
						String text = data.getString("msg");
						ScoreItem item = (ScoreItem) data.getParcelable("data");
						// A null item is dropped, so onScore is not called for it.
						if (item != null) {
							listener.onScore(item, text);
						}
						break;
					case MSG_ERROR:
						String error = (String) msg.obj;
						listener.onError(error);
						break;
					case MSG_FINISH:
						listener.onFinish();
						break;
				}
			}
		}
	}
}
