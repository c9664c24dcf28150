/*
 * Posts one message to the feedback send URL on a worker thread. A thrown exception or a null
 * reply marks the message failed (state 2), sends it with handler message 4 and removes it via
 * removeMessage. A reply is parsed into the message and handler message 3 follows.
 */
package com.elnoren.mobile.feedback;

import com.elnoren.mobile.AppUrls;

class FeedbackMessageSendTask implements Runnable {
    final FeedbackActivity activity;
    final FeedbackMessage message;
    FeedbackMessageSendTask(final FeedbackActivity activity, final FeedbackMessage message) {
        this.activity = activity;
        this.message = message;
    }
    @Override
    public void run() {
        final String result;
        try {
            result = activity.postMessage(AppUrls.FEEDBACK_SEND_URL, message);
        } catch (Exception e) {
            message.setState(2);
            activity.handler.obtainMessage(4, message).sendToTarget();
            activity.removeMessage(message);
            e.printStackTrace();
            return;
        }

        if (result == null) {
            message.setState(2);
            activity.handler.obtainMessage(4, message).sendToTarget();
            activity.removeMessage(message);
        } else {
            activity.parseResponse(message, result);
            activity.handler.obtainMessage(3).sendToTarget();
            // The message is removed only when parsing left it in state 0; any other state keeps
            // it.
            if (message.getState() == 0) {
                activity.removeMessage(message);
            }
        }
    }
}
